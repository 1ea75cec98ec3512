/*
 * Keeps the ids of read news in a lazily loaded in-memory list backed by the readed_items table.
 * The first call to either method loads the table once. After that, reads come from memory, and
 * saves go to both the list and the database.
 */
package com.drabetro.cloud.base;

import android.content.Context;

import com.drabetro.cloud.entities.NewReadedItem;

import java.util.ArrayList;
import java.util.List;

import dbkit.orm.core.dao.SqlDao;
import dbkit.sqlite.core.helper.DbManager;
import dbkit.sqlite.core.helper.OrmHelper;

/**
 * 已读标记：存在本地数据库（表 readed_items），第一次读出后留在内存里
 */
public class ReadedItemUtils {

    private static final ReadedItemUtils INSTANCE = new ReadedItemUtils();

    private List<String> readStrings;

    public static ReadedItemUtils getInstance() {
        return INSTANCE;
    }

    /** 读过的新闻的 contentid */
    public synchronized List<String> getAllReadStrings(Context context) {
        if (readStrings == null) {
            readStrings = new ArrayList<>();
            List<NewReadedItem> items = DbManager.getInstance(context).queryList(dao(context), NewReadedItem.class, null, null, null);
            // The null check turns a query that returns no list into an empty list instead of an
            // exception.
            for (int i = 0; items != null && i < items.size(); i++) {
                readStrings.add(items.get(i).getContentid());
            }
        }
        return readStrings;
    }

    public synchronized void saveReadedItem(Context context, NewReadedItem item) {
        // Calling getAllReadStrings first also loads the list, so readStrings is not null at the
        // add. The contains check keeps each id only once in memory.
        if (!getAllReadStrings(context).contains(item.getContentid())) {
            readStrings.add(item.getContentid());
        }
        DbManager.getInstance(context).saveEntity(dao(context), item);
    }

    private static SqlDao<NewReadedItem> dao(Context context) {
        return new OrmHelper<>(context);
    }
}
