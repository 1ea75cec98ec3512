/*
 * Header text for a question list: it shows the entity's name, and adds the description on a
 * second line when showDesc is set and a description exists.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.widget.TextView;

import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;

/**
 * 政务号问答列表的头部：政务号的名称和介绍
 */
public class POAView extends TextView {

    public POAView(Context context) {
        super(context);
    }

    public void setData(POADetailEntity entity, boolean showDesc, String accountId) {
        // A null entity leaves the previous text in place.
        if (entity != null) {
            setText(showDesc && entity.getDesc() != null ? entity.getName() + "\n" + entity.getDesc() : entity.getName());
        }
    }
}
