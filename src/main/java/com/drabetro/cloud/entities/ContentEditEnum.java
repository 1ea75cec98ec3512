/*
 * Event enum with a single constant, BROKE_ADD, for switches or equality checks.
 */
package com.drabetro.cloud.entities;

/**
 * 内容改动的事件（EventBus）：BROKE_ADD 发了一条爆料
 */
public enum ContentEditEnum {
    BROKE_ADD
}
