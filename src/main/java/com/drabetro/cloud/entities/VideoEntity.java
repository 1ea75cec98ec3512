/*
 * Holds a local video's path and duration and can be passed either as Serializable or as
 * Parcelable. The Parcel constructor reads the fields in the same order that writeToParcel writes
 * them: path, then duration.
 */
package com.drabetro.cloud.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 选取或录制的本地视频：路径及时长
 */
public class VideoEntity implements Serializable, Parcelable {

    private String path;
    private long duration;

    public VideoEntity() {
    }

    /**
     * Reads must match the order in writeToParcel exactly; swapping them, or adding a field on one
     * side only, corrupts every value read.
     */
    protected VideoEntity(Parcel in) {
        path = in.readString();
        duration = in.readLong();
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<VideoEntity> CREATOR = new Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel in) {
            return new VideoEntity(in);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(duration);
    }
}
