/*
 * Row showing a recording's length and a delete mark; bindAudio tags this view with the file path,
 * and delete clicks go to a listener.
 */
package com.drabetro.cloud.broken.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 爆料已选的一段录音：时长和删除
 */
public class BrokeAudioView extends LinearLayout {

    public interface OnDeleteAudioClickListener {
        void onDeleteAudioClick(View view);
    }

    private final TextView timeView;
    private final TextView deleteView;

    public BrokeAudioView(Context context) {
        super(context);
        timeView = new TextView(context);
        deleteView = new TextView(context);
        deleteView.setText("×");
        addView(timeView);
        addView(deleteView);
    }

    public void bindAudio(String path, int audioTime, boolean playing) {
        setTag(path);
        // For an audioTime of 12 the label reads 12 followed by a double quote.
        timeView.setText(audioTime + "\"");
    }

    public void setOnDeleteAudioClickListener(final OnDeleteAudioClickListener listener) {
        // The listener receives the delete TextView, whose parent is this view holding the path
        // tag; a null listener throws NullPointerException here because the bound method reference
        // evaluates it.
        deleteView.setOnClickListener(listener::onDeleteAudioClick);
    }
}
