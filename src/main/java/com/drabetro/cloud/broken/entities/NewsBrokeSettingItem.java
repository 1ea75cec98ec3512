package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * 爆料的配置
 */
public class NewsBrokeSettingItem implements Serializable {
}
