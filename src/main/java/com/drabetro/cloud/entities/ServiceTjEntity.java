package com.drabetro.cloud.entities;

/**
 * 服务大厅里的一项服务
 */
public class ServiceTjEntity extends PersonalServiceItemEntity {
}
