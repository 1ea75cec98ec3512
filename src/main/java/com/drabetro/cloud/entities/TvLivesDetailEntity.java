/*
 * Holds one channel's program list and works out where each program stands. A program keeps an
 * explicit status once one is set; otherwise getProgramStatus derives it on each call from the
 * playing and replay flags and from the device clock, so the same unset item can move from RESERVE
 * to a look-back state as time passes. ContentItem and TvLiveVideo are inner, non-static classes,
 * so each needs an enclosing instance to be created.
 */
package com.drabetro.cloud.entities;

import com.zt.player.VideoQuality;

import java.io.Serializable;
import java.util.List;

/**
 * 一个频道某段时间的节目单
 */
public class TvLivesDetailEntity implements Serializable {

    private List<ContentItem> list;

    public List<ContentItem> getList() {
        return list;
    }

    public void setList(List<ContentItem> list) {
        this.list = list;
    }

    /** 节目在节目单上的状态 */
    public enum TvLivesProgramStatus {
        /** 正在直播，未在看 */
        LIVE,
        /** 正在直播，在看 */
        LIVE_IN,
        /** 已播完，可回看 */
        ENABLE_LOOK_BACK,
        /** 已播完，不能回看 */
        DISABLE_LOOK_BACK,
        /** 正在回看 */
        BACK_LIVE,
        /** 未播，可预约 */
        RESERVE,
        /** 未播，已预约 */
        RESERVED,
        /** 没有节目：停止播放 */
        DESTROY
    }

    /** 一个节目：起止时间（秒），是否正在直播（服务器答复时），是否可回看，回看的视频 */
    public class ContentItem implements Serializable {

        private String title;
        private long starttime;
        /**
         * Seconds; getProgramStatus multiplies it by 1000 to compare it with
         * System.currentTimeMillis.
         */
        private long endtime;
        private boolean playing;
        private boolean replay;
        private List<TvLiveVideo> video;
        /**
         * Null means the status is derived from the other fields; once set, it overrides them
         * until it is set back to null.
         */
        private TvLivesProgramStatus programStatus;

        public ContentItem() {
        }

        /**
         * Fixes the status up front and leaves every other field at its default.
         */
        public ContentItem(TvLivesProgramStatus programStatus) {
            this.programStatus = programStatus;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public boolean isReplay() {
            return replay;
        }

        public void setReplay(boolean replay) {
            this.replay = replay;
        }

        public List<TvLiveVideo> getVideo() {
            return video;
        }

        public void setVideo(List<TvLiveVideo> video) {
            this.video = video;
        }

        /** 设置过的状态；没有时按服务器的答复：直播中、已播（可否回看）、未播 */
        public TvLivesProgramStatus getProgramStatus() {
            if (programStatus == null) {
                // The playing flag wins over the clock: an item flagged playing stays LIVE even
                // after its end time passes, because the flag is never recomputed here.
                if (playing) {
                    return TvLivesProgramStatus.LIVE;
                }
                // Example: endtime 1000 is 1,000,000 ms; from currentTimeMillis 1,000,000 onward
                // the program counts as finished and replay picks ENABLE_LOOK_BACK or
                // DISABLE_LOOK_BACK, while before that it is RESERVE. An end equal to now counts
                // as finished. LIVE_IN, BACK_LIVE, RESERVED and DESTROY never come from this path,
                // only from a set status.
                return endtime * 1000 <= System.currentTimeMillis()
                        ? (replay ? TvLivesProgramStatus.ENABLE_LOOK_BACK : TvLivesProgramStatus.DISABLE_LOOK_BACK)
                        : TvLivesProgramStatus.RESERVE;
            }
            return programStatus;
        }

        public void setProgramStatus(TvLivesProgramStatus programStatus) {
            this.programStatus = programStatus;
        }

        /** 一路视频：清晰度名称和地址（播放器的 VideoQuality） */
        public class TvLiveVideo extends VideoQuality {

            public TvLiveVideo() {
            }

            /**
             * As an inner class of the inner ContentItem, creating one needs a ContentItem
             * instance, as in item.new TvLiveVideo(name, url).
             */
            public TvLiveVideo(String name, String url) {
                super(name, url);
            }
        }
    }
}
