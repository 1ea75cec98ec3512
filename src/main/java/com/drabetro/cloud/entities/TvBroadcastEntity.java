/*
 * Holds a station's channel lists, one for TV streams and one for radio, with the type code the
 * class comment describes. The type is stored apart from the lists, so callers choose which list
 * to show from it.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 电视和广播的频道：type 1 只有电视，2 只有广播，3 两者都有
 */
public class TvBroadcastEntity implements Serializable {

    private int type;
    /**
     * TV channels; null until set.
     */
    private List<TvBroadcastItemEntity> stream;
    /**
     * Radio channels; null until set, and it may be unset when type names TV only.
     */
    private List<TvBroadcastItemEntity> radio;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<TvBroadcastItemEntity> getStream() {
        return stream;
    }

    public void setStream(List<TvBroadcastItemEntity> stream) {
        this.stream = stream;
    }

    public List<TvBroadcastItemEntity> getRadio() {
        return radio;
    }

    public void setRadio(List<TvBroadcastItemEntity> radio) {
        this.radio = radio;
    }
}
