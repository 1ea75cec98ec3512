/*
 * One shared instance, whatever context getInstance is given, passes each call straight to the
 * SqlDao or OrmHelper it receives and keeps no state. Its one added rule turns an empty query
 * result into null, which isExist builds on.
 */
package dbkit.sqlite.core.helper;

import android.content.Context;

import java.util.List;

import dbkit.orm.core.dao.SqlDao;

/**
 * 通过 SqlDao 读写本地数据库的入口。
 */
public class DbManager {

    private static final DbManager instance = new DbManager();

    public static DbManager getInstance(Context context) {
        return instance;
    }

    /** 符合条件的行；没有时为 null */
    public <T> List<T> queryList(SqlDao<T> dao, Class<T> clazz, String table, String where, String[] whereArgs) {
        List<T> list = dao.query(clazz, table, where, whereArgs);
        // Callers must test for null, not emptiness: no matching rows gives null, never an empty
        // list.
        return list.isEmpty() ? null : list;
    }

    public <T> boolean isExist(SqlDao<T> dao, Class<T> clazz, String table, String where, String[] whereArgs) {
        return queryList(dao, clazz, table, where, whereArgs) != null;
    }

    /** 删除实体类表中符合条件的行 */
    public <T> void deleteWhere(SqlDao<T> dao, Class<T> clazz, String where, String[] whereArgs) {
        // A null table lets the dao pick one; with OrmHelper that is the class's TABLE_NAME.
        dao.delete(clazz, null, where, whereArgs);
    }

    public <T> void saveEntity(SqlDao<T> dao, T entity) {
        dao.save(entity);
    }

    public <T> void deleteEntity(SqlDao<T> dao, T entity) {
        dao.delete(entity);
    }

    /** 清空一个表 */
    public <T> void clearTable(OrmHelper<T> helper, String table) {
        helper.clear(table);
    }
}
