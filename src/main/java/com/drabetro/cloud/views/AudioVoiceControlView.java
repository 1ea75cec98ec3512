/*
 * Text bar for the news voice reader: it shows the current item's title and is activated exactly
 * when the state's status equals 1.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabetro.cloud.entities.EBAudioVoiceVisiEntity;
import com.drabetro.common.VoiceControlState;

/**
 * 新闻列表上的语音播报控制条：显示正在播报（或暂停）的新闻
 */
public class AudioVoiceControlView extends TextView {

    public AudioVoiceControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioEntity(EBAudioVoiceVisiEntity entity) {
        // A missing item clears the text; the entity itself must not be null.
        setText(entity.newItem == null ? null : entity.newItem.getTitle());
    }

    public void onUpdateUI(VoiceControlState state) {
        setActivated(state.status == 1);
    }
}
