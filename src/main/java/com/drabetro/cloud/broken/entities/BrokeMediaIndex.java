package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * 爆料已选的一个媒体文件（图片、音频、视频）
 */
public class BrokeMediaIndex implements Serializable {
}
