/*
 * Fills rows for member questions on an official account that have no answer yet, binding each
 * PlatformQAEntity in dataList to an inflated poa_no_answer_item row. The avatar loads through
 * ImageLoadUtils with the list image options. The nickname, question and created-time string go
 * into three text views. The question image hint is hidden on every bind, so a recycled row never
 * keeps it visible.
 */
package app.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformQAEntity;
import com.wondertek.cj_yun.R;

import support.app.common.image.ImageLoadUtils;

/**
 * 会员未得到回答的公号提问：头像、昵称、问题、时间
 */
public class PlatformQaAdapter extends BaseRecyclerAdapter<PlatformQAEntity> {

    /**
     * Stored in the inherited field because onCreateViewHolder inflates rows from this context
     * rather than from the parent's.
     */
    public PlatformQaAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row takes its layout params from the
        // RecyclerView, which attaches it itself.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.poa_no_answer_item, parent, false), null);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // position is used directly as an index into dataList, with no offset for headers.
        PlatformQAEntity entity = dataList.get(position);
        View view = holder.itemView;
        ImageLoadUtils.displayImage(entity.getMemberAvatar(), view.findViewById(R.id.platform_ask_img), ImageOptionsUtils.getListOptions(16));
        ((TextView) view.findViewById(R.id.platform_ask_name)).setText(entity.getNickname());
        ((TextView) view.findViewById(R.id.platform_question)).setText(entity.getQuestion());
        ((TextView) view.findViewById(R.id.platform_ask_date)).setText(entity.getCreatedStr());
        view.findViewById(R.id.paltform_question_img_hint).setVisibility(View.GONE);
    }
}
