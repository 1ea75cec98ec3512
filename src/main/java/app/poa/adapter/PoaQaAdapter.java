/*
 * Shows questions paired with their first answer. Each row inflates one layout that holds a
 * POAQuestionView and a POAAnswerView, cached in a QaHolder stored under the layout id as tag key.
 * Binding sets the question, then either binds the first answer or hides the answer view.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.adapters.BaseEntityAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAAnswerView;
import com.drabetro.cloud.politicalofficialaccount.view.POAQuestionView;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 政务账号
 * 问答列表Adapter
 */
public class PoaQaAdapter extends BaseEntityAdapter<POAItemEntity>
{
    public PoaQaAdapter(Context context, List<POAItemEntity> listEntities)
    {
        init(context, listEntities);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent)
    {
        QaHolder vh;
        // Keying the tag by the layout id means a view is reused only if it carries this holder
        // under that key; any other view is replaced by a fresh inflation.
        if (convertView == null || convertView.getTag(R.layout.poa_qa_item) == null) {
            convertView = View.inflate(context, R.layout.poa_qa_item, null);
            vh = new QaHolder(convertView);
            convertView.setTag(R.layout.poa_qa_item, vh);
        } else {
            vh = (QaHolder) convertView.getTag(R.layout.poa_qa_item);
        }
        POAItemEntity entity = dataList.get(position);
        vh.questionView.setEntity(entity);
        // A null entity, a null answer list and an empty answer list all hide the answer view. A
        // null entity is still passed to setEntity first.
        if (entity == null || entity.getAnswers() == null || entity.getAnswers().size() <= 0) {
            vh.answerView.setVisibility(View.GONE);
        } else {
            // Only the first answer is shown, even when the entity holds several.
            vh.answerView.setAnswer(dataList.get(position).getAnswers().get(0));
        }
        return convertView;
    }

    class QaHolder
    {
        POAQuestionView questionView;
        POAAnswerView answerView;

        /**
         * Styles are applied once here because they are the same for every row.
         */
        public QaHolder(View convertView)
        {
            questionView = convertView.findViewById(R.id.poa_question_view);
            answerView = convertView.findViewById(R.id.poa_answer_view);
            questionView.setStyle(true, false);
            answerView.setStyle(true, true);
        }
    }
}
