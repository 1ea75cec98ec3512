package com.drabetro.cloud.broken.entities;

import com.drabetro.cloud.consult.entity.ConsultNewsItem;

/**
 * 以咨询条目显示的爆料
 */
public class NewBrokeItem extends ConsultNewsItem {
}
