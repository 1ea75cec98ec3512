/*
 * Shows the pop-up dialogs of the account pages: a "more" menu, a service list, a department
 * drop-down and a centred evaluation dialog. Each method inflates its own layout into a
 * CustomDialog that closes on back or on an outside touch, and gives it a white rounded
 * background. It then wires clicks that report to the caller and dismiss the dialog, and sets the
 * window's position before show(). Three of the dialogs are placed from the anchor's on-screen
 * location and measured size, so the anchor must already be laid out. Choices reach the caller
 * either as int codes through OnOptionClickListener or as positions through an
 * AdapterView.OnItemClickListener.
 */
package app.poa.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.helper.ShareDialogHelper;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAStarView;
import com.drabetro.cloud.widget.CustomDialog;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.wondertek.cj_yun.R;
import com.zt.player.CTUtils;

import app.poa.adapter.ConsultDepartmentAdapter;
import app.poa.adapter.PoaServiceAdapter;
import app.util.DisplayUtils;

import java.util.List;

/**
 * 政务号弹框
 */
public class PoaDialogs {

    /**
     * 更多弹框
     */
    public static void showMoreDialog(Context context, View anchor, NewsDetailEntity entity, OnOptionClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.poa_more_dialog_view, null);
        Dialog dialog = new CustomDialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.more_dialog_layout).setBackgroundDrawable(ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP), Color.WHITE));
        //分享
        BgTool.setTextColorAndIcon(context, view.findViewById(R.id.share_icon), R.string.text_icon_five_share);
        // Sharing is handled here, directly with the entity, and never reaches the listener.
        view.findViewById(R.id.share_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialogHelper.showBottomShareDialog(context, entity, null, null);
                dialog.dismiss();
            }
        });
        //反馈建议
        BgTool.setTextColorAndIcon(context, view.findViewById(R.id.suggest_icon), R.string.text_icon_suggestion);
        view.findViewById(R.id.suggest_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; the dialog still closes either way.
                if (listener != null) {
                    // In this dialog, option 1 means feedback and option 2 means rating.
                    listener.onClickOption(1);
                }
                dialog.dismiss();
            }
        });
        //评分
        BgTool.setTextColorAndIcon(context, view.findViewById(R.id.rating_icon), R.string.text_icon_rating);
        view.findViewById(R.id.rate_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickOption(2);
                }
                dialog.dismiss();
            }
        });
        // getLocationOnScreen fills location with the anchor's x and y in display coordinates,
        // counted from the very top of the screen, status bar included.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Window window = dialog.getWindow();
        // With RIGHT gravity, params.x is an inset from the right edge, so the menu sits 10dp in
        // from the right of the screen.
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.x = (int) context.getResources().getDimension(R.dimen.DIMEN_10DP);
        // The menu's top sits 10dp above the anchor's bottom edge, with the status-bar height
        // taken off the screen y. Example: anchor top 100px, status bar 60px, anchor height 120px
        // and 10dp = 30px give y = 100 - 60 + 120 - 30 = 130.
        params.y = location[1] - CTUtils.getStatusBarHeight(context) + anchor.getMeasuredHeight() - (int) context.getResources().getDimension(R.dimen.DIMEN_10DP);
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * 服务
     */
    public static void showServiceDialog(Context context, View anchor, List<POAServiceEntity> list, AdapterView.OnItemClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.poa_service_dialog_view, null);
        Dialog dialog = new CustomDialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.rl_background).setBackgroundDrawable(ShapeUtils.createRectangleGradientDrawableWithBorder(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP), context.getResources().getColor(R.color.color_dedede), Color.WHITE, context.getResources().getDimensionPixelSize(R.dimen.DIMEN_D5P)));
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        PoaServiceAdapter adapter = new PoaServiceAdapter(context);
        adapter.setData(list);
        adapter.setOnItemClickListener(new RefreshListenerHost.OnItemClickListener() {
            @Override
            public void itemClick(int position, View v) {
                if (listener != null) {
                    // Only the clicked view and the position carry information; the parent passed
                    // is null and the id is 0.
                    listener.onItemClick(null, v, position, 0);
                }
                dialog.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of 0 leaves the screen behind this small pop-up undimmed.
        params.dimAmount = 0.f;
        params.width = (int) context.getResources().getDimension(R.dimen.DIMEN_100DP);
        // Measuring with UNSPECIFIED specs gives the content's natural, uncapped height before the
        // window is sized.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int max = (int) context.getResources().getDimension(R.dimen.DIMEN_190DP);
        // A list shorter than 190dp wraps its content. A longer one is capped at 190dp, and the
        // RecyclerView scrolls inside it.
        if (view.getMeasuredHeight() < max) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = max;
        }
        // Centres the 100dp-wide pop-up over the anchor. Example: anchor x 200, anchor width 120
        // and dialog width 300 give x = 200 + 60 - 150 = 110.
        params.x = location[0] + anchor.getMeasuredWidth() / 2 - params.width / 2;
        // With BOTTOM gravity, y is the distance up from the screen bottom, so the pop-up's bottom
        // sits 5dp above the anchor's top. Example: screen height 2000px, anchor top 1800px and
        // 5dp = 15px give y = 215.
        params.y = DisplayUtils.getScreenHeight(context) - location[1] + context.getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
        window.setAttributes(params);
        dialog.show();
    }

    public static void showRankDialog(Context context, View anchor, List<ConsultDepartmentEntity> list, AdapterView.OnItemClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.poa_rank_dialog_view, null);
        Dialog dialog = new CustomDialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.rl_background).setBackgroundDrawable(ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP), Color.WHITE));
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ConsultDepartmentAdapter adapter = new ConsultDepartmentAdapter(context);
        adapter.setData(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RefreshListenerHost.OnItemClickListener() {
            @Override
            public void itemClick(int position, View v) {
                // The clicked department's selected flag is set before the listener runs and the
                // dialog closes.
                adapter.getItem(position).setSelected(true);
                if (listener != null) {
                    listener.onItemClick(null, v, position, 0);
                }
                dialog.dismiss();
            }
        });
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();
        // The drop-down takes the anchor's width and left edge, so it lines up directly beneath
        // the anchor.
        params.width = anchor.getMeasuredWidth();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.x = location[0];
        // The drop-down's top meets the anchor's bottom edge, with the status-bar height taken off
        // the screen y as in showMoreDialog.
        params.y = location[1] - CTUtils.getStatusBarHeight(context) + anchor.getMeasuredHeight();
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * 评价对话框
     */
    public static void showEvaluationDialog(Context context, OnOptionClickListener listener, POAStarView.OnStarClickListener starClickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.poa_detail_evaluation_dialog_view, null);
        Dialog dialog = new CustomDialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout layout = view.findViewById(R.id.ll_background);
        layout.setBackgroundDrawable(ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP), Color.WHITE));
        POAStarView starView = view.findViewById(R.id.poa_star_view);
        // Star taps go straight to starClickListener and do not close the dialog.
        starView.setOnStarClickListener(starClickListener);
        view.findViewById(R.id.certain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Here 0 means confirm, 1 means go to feedback and 2 means cancel. Codes 1 and
                    // 2 mean something different in showMoreDialog.
                    listener.onClickOption(0);
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.go_to_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickOption(1);
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickOption(2);
                }
                dialog.dismiss();
            }
        });
        // This dialog has no anchor, so it is simply centred.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * 选项点击回调
     */
    public interface OnOptionClickListener {
        /**
         * What option means depends on which dialog reports it, as set in each dialog's click
         * handlers.
         */
        void onClickOption(int option);
    }
}
