/*
 * Shows a location-aware local news list topped by a city, weather and temperature bar. No request
 * is made until there is a device fix or a city picked by the user. refreshIfStale first takes one
 * Tencent location fix, and only then defers to the base staleness check. Coordinates or the
 * chosen city are passed with every list request. EventBus item-click events mark entries as read.
 * Vertical swipes show or hide the location bar.
 */
package app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.ChangeLocalCityActivity;
import com.drabetro.cloud.adapters.LocalNewsAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ReadedItemUtils;
import com.drabetro.cloud.entities.LocationEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewReadedItem;
import com.drabetro.cloud.helper.ContentRequester;
import com.drabetro.cloud.listener.ItemClickEvent;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.SlideNewsView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.wondertek.cj_yun.R;

import app.utils.ItemTransitionHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 地方fragment(列表视图)
 */
public abstract class LocalFragment<T extends View> extends MenuListBase<T> implements
        TencentLocationListener {

    private RelativeLayout locationLayout;
    private TextView degreesView;
    private TextView weatherIconView;
    private String longitude;
    private String latitude;
    //请求城市名
    private String cityName;
    private TencentLocationManager locationManager = null;
    private TencentLocationRequest locationRequest;
    protected LocalNewsAdapter adapter;
    private float touchDownX;
    private float touchDownY;
    private ImageView weatherImageView;
    private TextView cityButton;

    /**
     * Combined with the menu id in the base initData to form the preference key for the last
     * refresh time.
     */
    public static String refreshKeyPrefix = "lbs_list_refresh_";

    /**
     * Combined with the menu id to form the cache key for this list's offline data.
     */
    public static String cacheFilePrefix = "lbs_list_file_";

    /**
     * An empty result list triggers a pull-refresh. Any entry in it leaves the empty view showing
     * instead.
     */
    private BaseFragment.PermissionCallback permissionCallback = new BaseFragment.PermissionCallback() {
        @Override
        public void noPermission(List<String> permissionResults) {
            if (permissionResults.size() == 0) {
                refreshView.doPullRefreshing(true, 500);
            } else {
                loadingView.showEmpty();
            }

        }
    };

    /**
     * Requests updates every 5000 ms at administrative-area precision, with this fragment as the
     * listener. The updates run until onLocationChanged removes them or the fragment is destroyed.
     */
    private void startLocation() {
        locationManager = TencentLocationManager.getInstance(currentActivity);

        // 创建定位请求
        locationRequest = TencentLocationRequest.create();

        locationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);

        locationManager.requestLocationUpdates(TencentLocationRequest.create()
                .setInterval(5000)
                .setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA), this);
    }

    /**
     * With no coordinates and no city, this starts location tracking when fine location permission
     * is granted, and always returns without refreshing. The refresh comes later from
     * onLocationChanged or the city picker.
     */
    @Override
    protected void refreshIfStale(boolean force) {

        if (longitude == null && latitude == null && TextUtils.isEmpty(cityName)) {
            String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            boolean allGranted = checkPerms(permissions);
            if (allGranted) {
                startLocation();
            }
            return;
        }
        super.refreshIfStale(force);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Only a successful fix is used. Errors leave the fields untouched and updates keep
        // coming.
        if (error == TencentLocation.ERROR_OK) {
            longitude = Double.toString(tencentLocation.getLongitude());
            latitude = Double.toString(tencentLocation.getLatitude());
            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                loadingView.showContent();
                // Updates are stopped after the first usable fix. The forced refresh then passes
                // the coordinate check and goes through the base refresh path.
                locationManager.removeUpdates(LocalFragment.this);
                refreshIfStale(true);
            } else {
                TencentLocationRequest.copy(locationRequest, locationRequest);
            }
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        // Registers with EventBus for onEventMainThread. onDestroy unregisters to balance this.
        EventBus.getDefault().register(this);
        setPermissionCallback(permissionCallback);
    }

    @Override
    protected NewItem getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    protected void clearList() {
        adapter.clearData();
    }

    @Override
    protected List<NewItem> getList() {
        return adapter.getData();
    }

    @Override
    protected int getCount() {
        return adapter.getCount();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        locationLayout = findView(R.id.location_layout);
        weatherImageView = findView(R.id.weather_image);
        degreesView = findView(R.id.degrees);
        weatherIconView = findView(R.id.weather_icon);
        cityButton = findView(R.id.btn_city);
        View cityLayout = findView(R.id.city_switch_layout);
        cityLayout.setOnClickListener(this);

    }

    @Override
    public String getRefreshKeyPrefix() {
        return refreshKeyPrefix;
    }

    @Override
    protected String getCacheKeyPrefix() {
        return cacheFilePrefix;
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new SlideNewsView(currentActivity);
    }

    /**
     * Request code 100 matches the city picker started in onClick. A non-empty city forces a
     * reload for that city.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    cityName = data.getStringExtra("cityName");
                    if (!TextUtils.isEmpty(cityName)) {
                        refreshIfStale(true);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.city_switch_layout:
                Intent intent = new Intent(currentActivity, ChangeLocalCityActivity.class);
                intent.putExtra("strCatID", menuId);
                // Passes the menu id and the current coordinates. Either coordinate can still be
                // null if no fix has arrived.
                intent.putExtra("longitue", longitude);
                intent.putExtra("latitude", latitude);
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Delivered on the main thread by EventBus. An entry is saved as read with state 1 and redrawn
     * only if its content id is not already in the stored read set, so repeat taps do nothing.
     */
    public void onEventMainThread(ItemClickEvent event) {
        NewItem entity = adapter.getData().get(event.position);
        if (!ReadedItemUtils.getInstance().getAllReadStrings(currentActivity).contains(entity.getContentid())) {
            ItemTransitionHelper.saveReadedItem(currentActivity, new NewReadedItem(entity.getContentid(), 1));
            entity.setIsReaded(1);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Compares the press-down and release points. When the vertical move dominates, a downward
     * swipe shows the location bar and an upward one hides it. For example, down at y=100 and up
     * at y=160 with 10 px of horizontal move gives 60 > 10, so the bar is shown.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float moveX = event.getRawX() - touchDownX;
                float moveY = event.getRawY() - touchDownY;
                if (Math.abs(moveY) > Math.abs(moveX)) {
                    locationLayout.setVisibility(moveY > 0 ? View.VISIBLE : View.GONE);
                }
                break;
        }

        return super.onTouch(v, event);
    }

    @Override
    protected void bindItems(List<NewItem> items) {
        this.adapter.addData(items);
    }

    /**
     * The city label changes only when an area name is present. Weather text and degrees are
     * blanked when missing, and the weather image is loaded only when a thumb URL exists.
     */
    @Override
    protected void replaceData(MenuListEntity entity) {
        super.replaceData(entity);
        LocationEntity location = entity.getLocation();
        if (location != null && !TextUtils.isEmpty(location.getAreaname())) {
            cityButton.setText(location.getAreaname());
        }
        weatherIconView.setText(location != null && !TextUtils.isEmpty(location.getWeather()) ? location.getWeather() : "");
        degreesView.setText(location != null && !TextUtils.isEmpty(location.getDegrees()) ? location.getDegrees() : "");
        if (location != null && !TextUtils.isEmpty(location.getThumb()))
            imageLoader.displayImage(location.getThumb(), weatherImageView, ImageOptionsUtils.getListOptions(9));
    }

    /**
     * Uses the same request as fetchRefresh. Only pageNumber, which refreshData resets to 1, tells
     * the two apart.
     */
    @Override
    protected void fetchNextPage(ContentRequester.ListCallback callback) {
        ContentRequester.getInstance().requestLocalMenuList(currentActivity, menuEntity, pageNumber, pageSize, cityName, longitude, latitude, callback);
    }

    @Override
    protected void fetchRefresh(ContentRequester.ListCallback callback) {
        ContentRequester.getInstance().requestLocalMenuList(currentActivity,
                menuEntity, pageNumber, pageSize, cityName, longitude, latitude, callback);
    }
}
