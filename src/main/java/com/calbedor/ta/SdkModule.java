package com.calbedor.ta;

/**
 * 模块标记接口
 */
public interface SdkModule {
}
