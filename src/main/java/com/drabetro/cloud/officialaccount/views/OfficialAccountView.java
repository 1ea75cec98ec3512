/*
 * TextView that shows an account's name, optionally followed by its description.
 */
package com.drabetro.cloud.officialaccount.views;

import android.content.Context;
import android.widget.TextView;

import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;

/**
 * 公号问答列表的头部：公号的名称和简介
 */
public class OfficialAccountView extends TextView {

    public OfficialAccountView(Context context) {
        super(context);
    }

    /**
     * The description goes on a second line only when showDesc is true and desc is non-null, e.g.
     * "A" and "B" give "A\nB"; accountId is not read, and a null entity leaves the text as it was.
     */
    public void setAccountData(PlatformDetailEntity entity, boolean showDesc, String accountId) {
        if (entity != null) {
            setText(showDesc && entity.getDesc() != null ? entity.getName() + "\n" + entity.getDesc() : entity.getName());
        }
    }
}
