package dbkit.orm.core.dao;

import java.util.List;

/**
 * 实体的增删查：一个实体类对应一张表，列为实体的字段，第一个字段为主键。
 * where 子句可带也可不带开头的 "where"。
 */
public interface SqlDao<T> {

    /** 插入，主键相同的旧行被替换 */
    void save(T entity);

    /** 按主键删除 */
    void delete(T entity);

    /** 按 where 删除；table 为空时用实体类的表名 */
    void delete(Class<T> clazz, String table, String where, String[] whereArgs);

    /** 按 where 查询整行 */
    List<T> query(Class<T> clazz, String table, String where, String[] whereArgs);
}
