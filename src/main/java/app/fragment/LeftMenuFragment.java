/*
 * Shows the side menu built from the splash menu configuration, and reports taps on its entries to
 * a listener set from outside. A tap highlights the chosen row before the entry and its position
 * are passed on. The settings icon and its label both open the settings screen.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.activities.SettingActivity;
import com.drabetro.cloud.adapters.LeftMenuAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.listener.OnMenuItemSelectedListener;
import com.drabetro.cloud.views.DynamicListView;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 左边菜单Fragment
 */
public class LeftMenuFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Optional. When it is null, taps still highlight the row but nothing else happens.
     */
    private OnMenuItemSelectedListener onMenuItemSelectedListener;
    private LeftMenuAdapter menuAdapter;

    private ImageView backgroundImage;
    private TextView settingIcon;
    private List<MenuEntity> menuItems = null;

    /**
     * 菜单列表适配器控件
     */
    private DynamicListView menuListView;

    public void setOnMenuItemSelectedListener(
            OnMenuItemSelectedListener onMenuItemSelectedListener) {
        this.onMenuItemSelectedListener = onMenuItemSelectedListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_left;
    }

    /**
     * Starts from an empty list, so the adapter has a list even when no splash menu is stored.
     * initView builds the adapter from this field, so this method must run first.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        menuItems = new ArrayList<MenuEntity>();
        SplashMenuEntity splashMenu = AppData.getInstance().getSplashMenuEntity(currentActivity);
        if (splashMenu != null) {
            menuItems = splashMenu.getMenu();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_icon:
            case R.id.setting_tv:
                // The settings icon and text share this branch. Animation type 0 is applied right
                // after the activity starts.
                Intent settingIntent = new Intent(currentActivity, SettingActivity.class);
                startActivity(settingIntent);
                AnimationUtil.setActivityAnimation(currentActivity, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(View view) {
        menuListView = findView(R.id.frameleft_listview);
        menuAdapter = new LeftMenuAdapter(currentActivity, menuItems);
        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener(this);
        findView(R.id.setting_tv).setOnClickListener(this);
        backgroundImage = findView(R.id.frameleft_bg);
        // The background image comes from the stored splash start configuration.
        ActivityUtils.setThemeBg(currentActivity, AppData.getInstance().getSplashStartEntity(currentActivity), backgroundImage);
        settingIcon = findView(R.id.setting_icon);
        settingIcon.setOnClickListener(this);
        // Draws the settings icon as an icon-font glyph in white.
        BgTool.setTextBgIcon(currentActivity, settingIcon, R.string.txicon_setting, R.color.color_ffffff);
    }

    @Override
    protected void afterViewInit() {

    }

    /**
     * Updates the selected position first and redraws, so the highlight changes even without a
     * listener. The listener receives the entry from the same menuItems list the adapter was
     * given.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        menuAdapter.setSelectedPosition(position);
        menuAdapter.notifyDataSetChanged();
        if (onMenuItemSelectedListener != null) {
            onMenuItemSelectedListener.onMenuItemSelected(menuItems.get(position), position);
        }
    }

}
