/*
 * Wraps one page of posts in a list that is null until set. The end of the list is marked by a
 * Post carrying msg, not by a separate flag, so callers must check msg on entries before treating
 * them as real posts.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 一页微博或微信文章；列表到头时是一条只有 msg 的
 */
public class RalroFenEntity implements Serializable {

    private List<Post> list;

    public List<Post> getList() {
        return list;
    }

    public void setList(List<Post> list) {
        this.list = list;
    }

    /** 一条：账号名、标题、时间；msg 表示列表到头 */
    public static class Post implements Serializable {

        private String name;
        private String title;
        /**
         * A display string; nothing here parses it or orders posts by it.
         */
        private String time;
        private String msg;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
