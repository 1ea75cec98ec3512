/*
 * Base for the app's fragments that builds its view once and keeps it. On the first call,
 * onCreateView runs initData, inflates getLayoutId(), then runs initView and afterViewInit; on
 * later calls it hands back the same view. Hosts drive subclasses through hooks that do nothing by
 * default, such as bindData, onFragmentPause or goBack, and read isNeedBack and isEnableLazyLoad.
 * checkPerms requests any missing permissions, and onRequestPermissionsResult passes the denied
 * ones to the PermissionCallback.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.ctmediacloud.OpenCmsClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有Fragment的基类：initData，填充 getLayoutId() 到 currentView，然后 initView、afterViewInit（只做一次）
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Request code used by checkPerms; onRequestPermissionsResult ignores results that carry any
     * other code.
     */
    private static final int PERMISSION_REQUEST = 0x51;

    /**
     * Set in onAttach by casting the context, so the fragment must be attached to an Activity;
     * toasts and permission checks rely on it.
     */
    protected Activity currentActivity;
    /**
     * Kept after the view is destroyed so onCreateView can reuse it instead of rebuilding it.
     */
    protected View currentView;
    /** Whether the view has been made and initialised */
    protected boolean mViewLoaded;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /** 二级导航在顶部时标题栏的高度（-1：不定） */
    protected boolean secondNavIsTop;
    protected int topTitleHeight = -1;
    /** 网页频道切换的回调、频道翻页的回调（宿主给出，可空） */
    protected ChangeViewByLink changeViewByLink;
    protected OnPageChangedListener pageChangedListener;

    public void setChangeViewByLink(ChangeViewByLink changeViewByLink) {
        this.changeViewByLink = changeViewByLink;
    }

    public interface ChangeViewByLink {
        void onChannelChanged();
    }

    public interface OnPageChangedListener {
        void onPageChanged(int position, int count);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails if the host context is not an Activity.
        currentActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (currentView != null) {
            // 再次显示（如翻页后回来）：用原来的界面，不再初始化
            if (currentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) currentView.getParent()).removeView(currentView);
            }
            // It was detached from its old parent above, because Android throws
            // IllegalStateException when adding a view that already has a parent.
            return currentView;
        }
        // initData runs before inflation, so any state it sets is ready for initView. currentView
        // is assigned before initView, which lets findView(int) work inside initView.
        initData(savedInstanceState);
        currentView = inflater.inflate(getLayoutId(), container, false);
        initView(currentView);
        afterViewInit();
        // Set only after afterViewInit returns, so it stays false while the first setup is still
        // running.
        mViewLoaded = true;
        return currentView;
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract void afterViewInit();

    protected <T extends View> T findView(int id) {
        // Searches currentView, so it only works after onCreateView has inflated the layout.
        return currentView.findViewById(id);
    }

    protected <T extends View> T findView(View parent, int id) {
        return parent.findViewById(id);
    }

    /** 宿主给出菜单 */
    public void bindData(MenuEntity menuEntity) {
    }

    /** 宿主界面暂停/恢复、所在的频道标签被切走/切回 */
    public void onFragmentPause() {
    }

    public void onFragmentResume() {
    }

    public void onTabPauseFragment() {
    }

    public void onTabResumeFragment() {
    }

    public void reloadData() {
    }

    public void pauseWebView() {
    }

    /** 返回键：isNeedBack() 为真时宿主调用 goBack() 而不关闭界面 */
    public boolean isNeedBack() {
        return false;
    }

    public void goBack() {
    }

    @Override
    public void onClick(View v) {
    }

    /** 是否在第一次显示时才加载（直播间的标签页关掉它） */
    public boolean isEnableLazyLoad() {
        return true;
    }

    /** 触摸不往下传给背后的界面（加载视图、网页） */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    protected void showToast(int resId) {
        ToastUtils.show(currentActivity, resId);
    }

    protected void showToast(String message) {
        ToastUtils.show(currentActivity, message);
    }

    /** 界面关闭时停止还在进行的请求 */
    protected void cancelApiRequest(OpenCmsClient client) {
        if (client != null) {
            // Accepts null so callers can pass a client that was never created.
            client.cancelRequests();
        }
    }

    /** 权限申请的结果：没有得到的权限（全部得到时为空） */
    public interface PermissionCallback {
        void noPermission(List<String> permissionResults);
    }

    private PermissionCallback permissionCallback;

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    /** 权限都已得到时为真；否则去申请，结果交给 PermissionCallback */
    protected boolean checkPerms(String[] permissions) {
        // Only permissions not yet granted are requested. When all are already granted, nothing is
        // requested and the callback is not called.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(currentActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        // Returns false at once; the outcome arrives later through onRequestPermissionsResult.
        requestPermissions(denied.toArray(new String[0]), PERMISSION_REQUEST);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || permissionCallback == null) {
            return;
        }
        // The callback gets an empty list when every requested permission was granted.
        permissionCallback.noPermission(deniedPermissions(permissions, grantResults));
    }

    /** 申请结果里没有得到的权限 */
    static List<String> deniedPermissions(String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        // Pairs each permission with the grant result at the same index. For example, [CAMERA,
        // RECORD_AUDIO] with [GRANTED, DENIED] yields [RECORD_AUDIO].
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        return denied;
    }
}
