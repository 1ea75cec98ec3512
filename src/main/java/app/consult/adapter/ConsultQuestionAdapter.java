/*
 * Lists question area entries, with holder creation and binding delegated to QuestionAreaUtils.
 * The layoutType field picks between two binding paths.
 */
package app.consult.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.consult.ui.QuestionAreaUtils;

import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class ConsultQuestionAdapter extends RefreshListenerHost<ConsultQuestionAreaEntity> {

    /**
     * A positive value selects the width-aware binding and is passed to it. Zero or below uses the
     * plain binding.
     */
    private int layoutType = 0;

    public ConsultQuestionAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return QuestionAreaUtils.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        if (layoutType > 0) {
            QuestionAreaUtils.bindViewHolderWithWidth(holder, list.get(position), layoutType);
        } else {
            QuestionAreaUtils.bindViewHolder(holder, list.get(position));
        }
    }
}
