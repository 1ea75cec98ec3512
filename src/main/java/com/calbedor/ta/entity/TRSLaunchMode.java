package com.calbedor.ta.entity;

/**
 * 应用启动方式, 也可作为 Intent 的 Serializable extra(键为类名)传入
 */
public enum TRSLaunchMode {
    DEFAULT,
    FROM_BACKGROUND
}
