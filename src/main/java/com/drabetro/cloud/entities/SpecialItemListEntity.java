/*
 * Describes a topic page: top-level id, title, description, link, thumbnail, layout type and a
 * time value, a Toparea for the header, and a list of TagListEntity groups, each a tag with its
 * NewItem entries. Every nested type is Serializable, so the whole topic can be stored or passed
 * through Java serialization in one piece. The header's toptype decides which of its fields is
 * meant to be read, but the class does not enforce this, so readers branch on it.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 专题：标题、简介、顶部区域（图片、幻灯或视频），按标签分组的条目（type 1 有标签栏，2 没有）；存在本地
 */
public class SpecialItemListEntity implements Serializable {

    private String contentid;
    private String title;
    private String desc;
    private String link;
    private String thumb;
    private int type;
    /**
     * A long value stored exactly as given; nothing in this class compares or checks it.
     */
    private long qtime;
    private Toparea toparea;
    /**
     * Null or empty means no groups; each group's own list may also be null.
     */
    private List<TagListEntity> list;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getQtime() {
        return qtime;
    }

    public void setQtime(long qtime) {
        this.qtime = qtime;
    }

    public Toparea getToparea() {
        return toparea;
    }

    public void setToparea(Toparea toparea) {
        this.toparea = toparea;
    }

    public List<TagListEntity> getList() {
        return list;
    }

    public void setList(List<TagListEntity> list) {
        this.list = list;
    }

    /** 顶部区域：toptype 1 图片（thumb），2 幻灯（thumbs），3 视频（stream） */
    public static class Toparea implements Serializable {

        private int toptype;
        /**
         * Id of the header's own item, separate from the topic's contentid above.
         */
        private String contentid;
        private String thumb;
        private List<NewItem> thumbs;
        /**
         * A count sent separately from thumbs, so it can differ from thumbs.size(); use the list's
         * size when indexing into it.
         */
        private int thumbstotal;
        private String stream;

        public int getToptype() {
            return toptype;
        }

        public void setToptype(int toptype) {
            this.toptype = toptype;
        }

        public String getContentid() {
            return contentid;
        }

        public void setContentid(String contentid) {
            this.contentid = contentid;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public List<NewItem> getThumbs() {
            return thumbs;
        }

        public void setThumbs(List<NewItem> thumbs) {
            this.thumbs = thumbs;
        }

        public int getThumbstotal() {
            return thumbstotal;
        }

        public void setThumbstotal(int thumbstotal) {
            this.thumbstotal = thumbstotal;
        }

        public String getStream() {
            return stream;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }
    }

    /** 一个标签下的条目 */
    public static class TagListEntity implements Serializable {

        /**
         * Group label; lists holds that group's NewItem entries and may be null or empty.
         */
        private String tag;
        private List<NewItem> lists;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public List<NewItem> getLists() {
            return lists;
        }

        public void setLists(List<NewItem> lists) {
            this.lists = lists;
        }
    }
}
