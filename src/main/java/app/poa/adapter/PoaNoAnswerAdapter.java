/*
 * Lists questions that have no reply yet. Each row is inflated from one layout, and its holder
 * looks up the avatar, name, question, date and hint views once. Binding fills them from the
 * POAItemEntity at that position and loads the avatar image through ImageLoadUtils.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import support.app.common.image.ImageLoadUtils;
import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.wondertek.cj_yun.R;

/**
 * 政务账号
 * 显示未回复问题的Adapter
 */
public class PoaNoAnswerAdapter extends BaseRecyclerAdapter<POAItemEntity>
{
    public PoaNoAnswerAdapter(Context context)
    {
        // The constructor only stores the context in the inherited field. onCreateViewHolder needs
        // it for LayoutInflater, so it must not be null.
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position)
    {
        ((NoAnswerHolder) holder).bindItem(dataList.get(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating against parent with attachToRoot false applies the layout's own size
        // attributes and leaves attaching the view to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.poa_no_answer_item, parent,
                false);
        return new NoAnswerHolder(view);
    }

    class NoAnswerHolder extends BaseViewHolder
    {
        ImageView avatarView;
        TextView nameView;
        TextView questionView;
        TextView dateView;
        TextView hintView;

        public NoAnswerHolder(View convertView)
        {
            super(convertView, null);
            avatarView = convertView.findViewById(R.id.platform_ask_img);
            nameView = convertView.findViewById(R.id.platform_ask_name);
            questionView = convertView.findViewById(R.id.platform_question);
            dateView = convertView.findViewById(R.id.platform_ask_date);
            hintView = convertView.findViewById(R.id.paltform_question_img_hint);
        }

        /**
         * Every view is rewritten on each bind, because holders move between items.
         */
        public void bindItem(POAItemEntity entity)
        {
            ImageLoadUtils.displayImage(entity.getMemberAvatar(), avatarView, ImageOptionsUtils
                    .getListOptions(16));
            nameView.setText(entity.getNickname());
            questionView.setText(entity.getQuestion());
            dateView.setText(entity.getCreatedStr());
            // The hint shows only for questions that have thumbnails. Both branches set
            // visibility, so a reused row does not keep the last item's state.
            if (entity.isHasQuestionThumbs()) {
                hintView.setVisibility(View.VISIBLE);
            } else {
                hintView.setVisibility(View.GONE);
            }
        }
    }
}
