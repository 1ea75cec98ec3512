package app.consult.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.consult.ui.QuestionAreaUtils;

import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class ConsultQuestionAdapter extends RefreshListenerHost<ConsultQuestionAreaEntity> {

    private int layoutType = 0;

    public ConsultQuestionAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return QuestionAreaUtils.createViewHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        if (layoutType > 0) {
            QuestionAreaUtils.bindViewHolderWithWidth(holder, dataList.get(position), layoutType);
        } else {
            QuestionAreaUtils.bindViewHolder(holder, dataList.get(position));
        }
    }
}
