/*
 * Fills an adapter-backed list with answers. Each row is a POAAnswerView created in code, with its
 * holder kept in the view tag for reuse. Binding hands the answer at that position to the view.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.adapters.BaseEntityAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAAnswerEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAAnswerView;

import java.util.List;

/**
 * 政务账号回答列表Adapter
 */
public class PoaAnswerAdapter extends BaseEntityAdapter<POAAnswerEntity>
{
    public PoaAnswerAdapter(Context context, List<POAAnswerEntity> listEntities)
    {
        init(context, listEntities);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent)
    {
        AnswerHolder vh;
        // A recycled convertView already carries its holder in the tag, so no view is built and
        // only the answer is rebound.
        if (convertView == null) {
            convertView = new POAAnswerView(context);
            vh = new AnswerHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (AnswerHolder) convertView.getTag();
        }
        vh.answerView.setAnswer(dataList.get(position));
        return convertView;
    }

    class AnswerHolder
    {
        POAAnswerView answerView;

        public AnswerHolder(View view)
        {
            // If the view is not a POAAnswerView, answerView stays null.
            if (view instanceof POAAnswerView)
                answerView = (POAAnswerView) view;
        }
    }
}
