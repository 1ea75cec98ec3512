/*
 * List adapter over PlatformQAEntity. Each row shows the nickname and question in the question
 * view. The answer view is filled every time but visible only when hasAnswer is true.
 */
package app.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.adapters.BaseEntityAdapter;
import com.drabetro.cloud.officialaccount.entity.PlatformQAEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAAnswerView;
import com.drabetro.cloud.politicalofficialaccount.view.POAQuestionView;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 公号问答的列表：问题，有回答（hasAnswer）时下面是回答
 */
public class PlatformMyAnswerAdapter extends BaseEntityAdapter<PlatformQAEntity> {

    public PlatformMyAnswerAdapter(Context context, List<PlatformQAEntity> list) {
        init(context, list);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no convertView is offered; otherwise the old row is
            // reused.
            convertView = View.inflate(context, R.layout.poa_qa_item, null);
        }
        PlatformQAEntity entity = dataList.get(position);
        POAQuestionView questionView = convertView.findViewById(R.id.poa_question_view);
        POAAnswerView answerView = convertView.findViewById(R.id.poa_answer_view);
        // Joined with a full-width colon: nickname A and question Q give A：Q.
        questionView.setText(entity.getNickname() + "：" + entity.getQuestion());
        answerView.setText(entity.getAnswer());
        // Visibility is set on every bind, so a reused row does not keep another row's answer.
        answerView.setVisibility(entity.isHasAnswer() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
