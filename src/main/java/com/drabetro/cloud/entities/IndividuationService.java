package com.drabetro.cloud.entities;

/**
 * 个性化频道版块里的一项服务
 */
public class IndividuationService extends PersonalServiceItemEntity {
}
