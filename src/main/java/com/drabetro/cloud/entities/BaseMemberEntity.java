package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 会员操作（退出登录）的回答：只看是否成功，不带数据
 */
public class BaseMemberEntity implements Serializable {
}
