/*
 * Reports whether a like record exists in the "zans" table, either by content id (optionally
 * narrowed by site id) or by url, using DbManager.isExist.
 */
package com.drabetro.cloud.helper;

import android.content.Context;

import com.drabetro.cloud.entities.ZanData;
import com.cmstopcloud.librarys.utils.StringUtils;

import dbkit.sqlite.core.helper.DbManager;
import dbkit.orm.core.dao.SqlDao;

public class ZanQuery {

    public static boolean queryZanBySite(Context context, SqlDao<ZanData> zanDao, String contentid, String siteid) {
        // Both the where clause and the argument array follow the same empty-siteid test, so
        // placeholders and arguments stay aligned. Example: ("12", "") matches a contentid 12 row
        // for any site.
        String whereSql = StringUtils.isEmpty(siteid) ? " where contentid = ?" : " where contentid = ? and siteid = ?";
        String[] whereArgs = StringUtils.isEmpty(siteid) ? new String[]{contentid} : new String[]{contentid, siteid};
        return DbManager.getInstance(context).isExist(zanDao, ZanData.class, "zans", whereSql, whereArgs);
    }

    public static boolean queryZanByUrl(Context context, SqlDao<ZanData> zanDao, String url) {
        return DbManager.getInstance(context).isExist(zanDao, ZanData.class, "zans", " where url = ?", new String[]{url});
    }
}
