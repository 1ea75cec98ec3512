/*
 * Event for channel edits whose meaning depends on Type; all fields are public and filled once by
 * the constructor, and fields a given Type does not use hold whatever the sender passed.
 */
package com.drabetro.cloud.entities;

import java.util.ArrayList;

/**
 * 编辑频道的事件：Type 0 增加频道 entity，1 删除频道 entity，2 频道重新排序为 lists（entity 为当前频道），
 * 3 切换到 position
 */
public class EBCategoryEntity {

    public int Type;
    public MenuChildEntity entity;
    public ArrayList<MenuChildEntity> lists;
    public int position;

    public EBCategoryEntity(int type, MenuChildEntity entity, ArrayList<MenuChildEntity> lists, int position) {
        this.Type = type;
        this.entity = entity;
        this.lists = lists;
        this.position = position;
    }

    public MenuChildEntity getEntity() {
        return entity;
    }
}
