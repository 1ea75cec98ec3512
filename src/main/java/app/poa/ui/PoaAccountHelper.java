/*
 * Static helpers that build and fill rows sharing the poa_account_item layout, for either an
 * account or a service. createViewHolder inflates the row. One bindViewHolder overload fills it
 * from an account, with a keyword-highlighted name and a description. The other fills it from a
 * service, with only an icon and a name. Both show or hide the bottom divider from the entity's
 * own flag, and openAccount launches the detail screen by account id.
 */
package app.poa.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.politicalofficialaccount.activity.POADetailActivity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAAccountEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;
import com.drabetro.cloud.views.FiveNewsItemTopView;
import com.wondertek.cj_yun.R;

import java.util.List;

import support.app.common.image.ImageLoadUtils;

/**
 * 政务号的一行：头像、名称（标出关键词）、简介，isBottomVisible 时的分隔线；点击打开政务号
 */
public class PoaAccountHelper {

    /** 一行里的政务号数：min(size, spanCount) */
    public static int getItemSpan(List<POAAccountEntity> list, int position, int spanCount) {
        // position is not read, so every row of one list gets the same span: 2 items with
        // spanCount 3 give 2, and 5 items give 3.
        return Math.min(list.size(), spanCount);
    }

    public static RecyclerViewWithHeaderFooter.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewWithHeaderFooter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_account_item, parent, false));
    }

    public static void bindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, POAAccountEntity account, int span) {
        View view = holder.itemView;
        ImageLoadUtils.displayImage(account.getAvatar(), view.findViewById(R.id.poa_account_avatar), ImageOptionsUtils.getListOptions(16));
        ((TextView) view.findViewById(R.id.poa_account_name)).setText(FiveNewsItemTopView.highlight(view.getContext(), account.getName(), account.getHighlightWord()));
        ((TextView) view.findViewById(R.id.poa_account_desc)).setText(account.getDesc());
        // Set to either state on every bind, so a recycled row never keeps the previous entity's
        // divider.
        view.findViewById(R.id.poa_account_line).setVisibility(account.isIsBottomVisible() ? View.VISIBLE : View.GONE);
    }

    /** 服务卡片：图标、名称，isBottomVisible 时的分隔线 */
    public static void bindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, POAServiceEntity service) {
        View view = holder.itemView;
        // A service icon loads into the same avatar view that an account row uses.
        ImageLoadUtils.displayImage(service.getIco(), view.findViewById(R.id.poa_account_avatar), ImageOptionsUtils.getListOptions(16));
        ((TextView) view.findViewById(R.id.poa_account_name)).setText(service.getName());
        view.findViewById(R.id.poa_account_line).setVisibility(service.isIsBottomVisible() ? View.VISIBLE : View.GONE);
    }

    public static void openAccount(Context context, POAAccountEntity account) {
        Intent intent = new Intent(context, POADetailActivity.class);
        // The detail screen receives only the account id, under the "accountId" key.
        intent.putExtra("accountId", account.getAccountId());
        context.startActivity(intent);
        AnimationUtil.setActivityAnimation(context, 0);
    }
}
