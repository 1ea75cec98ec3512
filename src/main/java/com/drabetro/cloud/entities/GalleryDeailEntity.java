package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * ContentRequester 的请求结果类型；字段为读取它的界面（详情、图集、个性化）所用
 */
public class GalleryDeailEntity implements Serializable {
}
