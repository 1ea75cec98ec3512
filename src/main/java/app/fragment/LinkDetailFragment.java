/*
 * Opens the link item passed under "newItem". Some items are shown straight from their own fields;
 * others first fetch a NewsDetailEntity from the CMS. Either way showDetail places a LinkFragment
 * in link_frame, while a LoadingView shows the loading, failed, empty or content state. The
 * request handle is kept so onDestroy can cancel it.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.xjmty.kepingxian.R;

public class LinkDetailFragment extends BaseFragment {

    private LinkFragment webFragment;
    private NewItem newItem;
    private LoadingView loadingView;
    private OpenCmsClient requestHandle;

    @Override
    protected void afterViewInit() {
        // The requestTj call is made only when the content id is not "0", does not start with "#",
        // and appid is not 10.
        if (!"0".equals(newItem.getContentid()) && !newItem.getContentid().startsWith("#") && newItem.getAppid() != 10) {
            CTMediaCloudRequest.getInstance().requestTj(newItem.getContentid(), newItem.getAppid(), AppConfig.TJs[3]);
        }
        // Content id "0" or "#…", or appid 8, 12 or 13, needs no fetch, so the entity is built
        // from the item. For example, appid 3 with content id "123" goes to loadContent instead.
        if ("0".equals(newItem.getContentid()) || newItem.getAppid() == 8 || newItem.getAppid() == 12 || newItem.getAppid() == 13 || newItem.getContentid().startsWith("#")) {

            NewsDetailEntity entity = new NewsDetailEntity();
            entity.setUrl(newItem.getUrl());
            entity.setTitle(newItem.getTitle());
            entity.setContentid(newItem.getContentid());
            entity.setSharesiteId(newItem.getSiteid());
            // For appid 8, every "?client=1" in the share URL becomes "?client=0", so
            // "…/a?client=1" is shared as "…/a?client=0"; a null URL stays null.
            if (newItem.getAppid() == 8)
                entity.setShare_url(newItem.getUrl() == null ? null : newItem.getUrl().replace("?client=1", "?client=0"));
            else
                entity.setShare_url(newItem.getUrl());
            entity.setShare_image(newItem.getThumb());
            entity.setSummary(newItem.getSummary());
            entity.setPoster_id(newItem.getPoster_id());
            showDetail(entity);
        } else {
            loadContent();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        newItem = (NewItem) getArguments().getSerializable("newItem");
        if (newItem != null) {
            if (StringUtils.isEmpty(newItem.getContentid())) {

            }
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        loadingView.setOnTouchListener(this);
        // Retry is skipped while a load is running, and for content id "0" or appid 8, which
        // afterViewInit shows without a request.
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                // 加载失败后点击重试
                if (!loadingView.isLoading() && !newItem.getContentid().equals("0") && newItem.getAppid() != 8) {
                    loadContent();
                }
            }
        });

    }

    /**
     * Only appid 3 (link content with location areas) and appid 10 (special content with member
     * id) send a request; any other appid leaves the loading state showing.
     */
    private void loadContent() {
        loadingView.showLoading();
        if (newItem.getAppid() == 3) {
            requestHandle = CTMediaCloudRequest.getInstance().requestLinkContentData(newItem.getContentid(), newItem.getSiteid(), LocationUtils.getInstance().getAreas(), NewsDetailEntity.class, new CmsSubscriber<NewsDetailEntity>(currentActivity) {
                @Override
                public void onSuccess(NewsDetailEntity data) {
                    onContentLoaded(data);
                }

                @Override
                public void onFailure(String message) {
                    onLoadFailed(message);
                }
            });
        } else if (newItem.getAppid() == 10) {
            requestHandle = CTMediaCloudRequest.getInstance().requestSpecialContentData(newItem.getContentid(), newItem.getSiteid(), AccountUtils.getMemberId(currentActivity), NewsDetailEntity.class, new CmsSubscriber<NewsDetailEntity>(currentActivity) {
                @Override
                public void onSuccess(NewsDetailEntity data) {
                    onContentLoaded(data);
                }

                @Override
                public void onFailure(String message) {
                    onLoadFailed(message);
                }
            });
        }
    }


    @Override
    protected int getLayoutId() {
        return com.wondertek.cj_yun.R.layout.link_detail_fragment;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webFragment is set only by showDetail, so it stays null if content never loaded.
        if (webFragment != null && webFragment.getWebView() != null) {
            webFragment.pauseWebView();
        }
        // Hands the last request handle to the base class for cancelling; it is null when
        // loadContent never ran.
        cancelApiRequest(requestHandle);
    }

    private void showDetail(NewsDetailEntity entity) {
        if (entity != null) {
            loadingView.showContent();
            webFragment = new LinkFragment();
            webFragment.setShareListener((hasInfo, shareEntity) -> webFragment.refreshBottomView());
            Bundle args = new Bundle();
            // Only appid 3 is flagged as link content.
            if (newItem.getAppid() == 3) {
                args.putBoolean("isLinkContent", true);
            }
            args.putString("url", entity.getUrl());
            args.putSerializable("entity", entity);
            args.putString("siteid", newItem.getSiteid());
            args.putInt("appid", newItem.getAppid());
            args.putSerializable("newItem", newItem);
            args.putString("pageSource", newItem.getPageSource());
            webFragment.setArguments(args);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(com.wondertek.cj_yun.R.id.link_frame, webFragment);
            // commitAllowingStateLoss lets the swap go ahead even when it runs from a network
            // callback after the activity saved its state.
            transaction.commitAllowingStateLoss();
            if (newItem.getPoster_id() != 0)
                ActivityUtils.getPoster(currentActivity, newItem.getPoster_id(), false);
        } else {
            // A null entity, such as a null success result, shows the empty state rather than the
            // failed one.
            loadingView.showEmpty();
        }
    }

    public void onLoadFailed(String message) {
        loadingView.showFailed();
    }

    public void onContentLoaded(NewsDetailEntity entity) {
        if (entity != null) {
            // Fetched entities take the list item's thumbnail, replacing any thumb in the
            // response.
            entity.setThumb(newItem.getThumb());
        }
        showDetail(entity);
    }
}
