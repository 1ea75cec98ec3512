/*
 * Serializable holder for one content item: document fields, link and display fields, and nested
 * channel, atlas, video and mini-program objects. Each nested type is a static class that also
 * implements Serializable, so the whole object graph can go through Java serialization. Storing a
 * non-serializable object in any field would make serialization throw NotSerializableException.
 * The class performs no validation: int fields stay 0 and references stay null until their setters
 * are called.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class TrsOriginEntity implements Serializable {

    /**
     * jumpPath is public, unlike every other field, so callers can read or write it directly as
     * well as through getJumpPath and setJumpPath.
     */
    public String jumpPath;
    /**
     * The int fields (linkStyle, digg, appid, docId, clickType) default to 0, so an unset value
     * cannot be told apart from an explicit 0.
     */
    private int linkStyle;
    private String url;
    private String trsurl;
    private ChannelDTO channel;
    private String docTitle;
    private String docUrl;
    private String docJsonUrl;
    private String docTime;
    private String docContent;
    private String docSource;
    private int digg;
    private int appid;
    private int docId;
    private int clickType;
    /**
     * The field name keeps its underscore, and its accessors getWechat_mini and setWechat_mini
     * follow the same spelling.
     */
    private WechatMini wechat_mini;
    private String pictureScale;
    private String showType;
    private AtlasDTO atlas;
    private String docTag;
    private VideoDTO video;
    /**
     * Declared as the List interface, so it serializes only if the concrete list assigned is
     * itself Serializable.
     */
    private List<String> docImages;

    /**
     * Static nested type holding two string identifiers. Being static, it keeps no reference to an
     * outer TrsOriginEntity and serializes on its own. Both fields are null until set.
     */
    public static class WechatMini implements Serializable {
        private String originId;
        private String appId;

        public String getOriginId() {
            return originId;
        }

        public String getAppId() {
            return appId;
        }

        public void setOriginId(String originId) {
            this.originId = originId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }

    /**
     * Channel details nested inside the entity: title, icon, url and numeric id. channelId
     * defaults to 0 when never set.
     */
    public static class ChannelDTO implements Serializable {

        private String channelTitle;
        private String channelIcon;
        private String channelUrl;
        private int channelId;

        public String getChannelTitle() {
            return channelTitle;
        }

        public void setChannelTitle(String channelTitle) {
            this.channelTitle = channelTitle;
        }

        public String getChannelIcon() {
            return channelIcon;
        }

        public void setChannelIcon(String channelIcon) {
            this.channelIcon = channelIcon;
        }

        public String getChannelUrl() {
            return channelUrl;
        }

        public void setChannelUrl(String channelUrl) {
            this.channelUrl = channelUrl;
        }

        public int getChannelId() {
            return channelId;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }
    }

    /**
     * Atlas details: item count, id and url. Both counts default to 0 until set.
     */
    public static class AtlasDTO implements Serializable {

        private int atlasCount;
        private int atlasId;
        private String atlasUrl;

        public int getAtlasCount() {
            return atlasCount;
        }

        public void setAtlasCount(int atlasCount) {
            this.atlasCount = atlasCount;
        }

        public int getAtlasId() {
            return atlasId;
        }

        public void setAtlasId(int atlasId) {
            this.atlasId = atlasId;
        }

        public String getAtlasUrl() {
            return atlasUrl;
        }

        public void setAtlasUrl(String atlasUrl) {
            this.atlasUrl = atlasUrl;
        }
    }

    /**
     * Wraps a single video url string. It is null until setVideoUrl is called.
     */
    public static class VideoDTO implements Serializable {

        private String videoUrl;

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

    public int getAppid() {
        return appid;
    }

    public AtlasDTO getAtlas() {
        return atlas;
    }

    public ChannelDTO getChannel() {
        return channel;
    }

    public int getClickType() {
        return clickType;
    }

    public int getDigg() {
        return digg;
    }

    public String getDocContent() {
        return docContent;
    }

    public int getDocId() {
        return docId;
    }

    /**
     * Returns the stored list reference itself, not a copy, so a caller's changes to it show up in
     * this entity.
     */
    public List<String> getDocImages() {
        return docImages;
    }

    public String getDocJsonUrl() {
        return docJsonUrl;
    }

    public String getDocSource() {
        return docSource;
    }

    public String getDocTag() {
        return docTag;
    }

    public String getDocTime() {
        return docTime;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public String getJumpPath() {
        return jumpPath;
    }

    public int getLinkStyle() {
        return linkStyle;
    }

    public String getPictureScale() {
        return pictureScale;
    }

    public String getShowType() {
        return showType;
    }

    public String getTrsurl() {
        return trsurl;
    }

    public String getUrl() {
        return url;
    }

    public VideoDTO getVideo() {
        return video;
    }

    public WechatMini getWechat_mini() {
        return wechat_mini;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setAtlas(AtlasDTO atlas) {
        this.atlas = atlas;
    }

    public void setChannel(ChannelDTO channel) {
        this.channel = channel;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setDigg(int digg) {
        this.digg = digg;
    }

    public void setDocContent(String docContent) {
        this.docContent = docContent;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    /**
     * Stores the caller's list reference as given; later changes to that list remain visible
     * through getDocImages.
     */
    public void setDocImages(List<String> docImages) {
        this.docImages = docImages;
    }

    public void setDocJsonUrl(String docJsonUrl) {
        this.docJsonUrl = docJsonUrl;
    }

    public void setDocSource(String docSource) {
        this.docSource = docSource;
    }

    public void setDocTag(String docTag) {
        this.docTag = docTag;
    }

    public void setDocTime(String docTime) {
        this.docTime = docTime;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public void setJumpPath(String jumpPath) {
        this.jumpPath = jumpPath;
    }

    public void setLinkStyle(int linkStyle) {
        this.linkStyle = linkStyle;
    }

    public void setPictureScale(String pictureScale) {
        this.pictureScale = pictureScale;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setTrsurl(String trsurl) {
        this.trsurl = trsurl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo(VideoDTO video) {
        this.video = video;
    }

    public void setWechat_mini(WechatMini wechat_mini) {
        this.wechat_mini = wechat_mini;
    }
}
