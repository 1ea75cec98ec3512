/*
 * Loads the related content of a live event and attaches one child fragment chosen by the
 * response's type: a link page for "3", a detail view for "1" and a list for "2". When the
 * template level is 5 or more, different detail and list fragment classes are used. Pause and
 * resume are passed on to the child, and video calls reach it only when it is a
 * SpecialListFragment.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.LiveCommonEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

public class LiveRelatedFragment extends BaseFragment {
		private int liveId;
		private String siteId;
		private LoadingView loadingView;
		private OpenCmsClient contentClient;
		private LiveCommonEntity liveEntity;
		private BaseFragment childFragment;

		@Override
		protected void initData(Bundle savedInstanceState) {
				if (getArguments() != null) {
						liveId = getArguments().getInt("liveId");
						siteId = getArguments().getString("shareSiteId");
				}
		}

		@Override
		protected void initView(View rootView) {
				loadingView = findView(com.xjmty.kepingxian.R.id.loading_view);
				loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
						@Override
						public void onFailedClick() {
									// Retries the same request after a failure.
									requestRelatedContent();
						}
				});
		}

		/**
		 * Template level 5 and above use a different list fragment class.
		 */
		private LiveRelatedFragment2 createListFragment() {
				if(TemplateManager.getTemplates(currentActivity) >= 5) {
						return new NewsItemFragment();
				}
				return new NewsItemListFragment();
		}
		private BaseFragment createDetailFragment() {
				if(TemplateManager.getTemplates(currentActivity) >= 5) {
						return new FiveSpecialFragment();
				}
				return new SpecialFragment();
		}

		private void attachChildFragment() {
				BaseFragment fragment;
				String tag = LiveRelatedFragment.class.getName();
				FragmentManager fragmentManager = getChildFragmentManager();
				// The fixed tag lets an existing child, for example one restored by the fragment
				// manager, be reused instead of creating a second one.
				fragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
				Bundle bundle = new Bundle();
				String type = liveEntity.getType();
				if (fragment == null) {
						// Arguments are set only on a newly created child; any type other than
						// "1", "2" or "3" leaves fragment null and nothing is added.
						if ("3".equals(type)) {
								fragment = new LinkFragment();
								bundle.putString("url", liveEntity.getUrl());
						}
						if ("1".equals(type)) {
								fragment = createDetailFragment();
								NewItem newItem = new NewItem();
								newItem.setContentid("" + liveEntity.getId());
								newItem.setSiteid(siteId);
								bundle.putSerializable("entity",newItem);
								bundle.putBoolean("isFromLive",true);
						}
						if ("2".equals(type)) {
								fragment = createListFragment();
								// A type "2" child gets the related list together with liveId and
								// shareSiteId.
								bundle.putSerializable("entity", liveEntity.getList());
								bundle.putInt("liveId", liveId);
								bundle.putString("shareSiteId", siteId);
						}
						if(fragment != null) {
								fragment.setArguments(bundle);
						}
				}
				// A child that is already added is only remembered, not added again.
				if (fragment != null && !fragment.isAdded()) {
						FragmentTransaction transaction = fragmentManager.beginTransaction();
						transaction.add(R.id.live_related_content, fragment, tag);
						transaction.show(fragment);
						transaction.commit();
				}
				this.childFragment = fragment;
		}

		private void requestRelatedContent() {
				// Skips the call while a request is running, so a retry tap cannot start a second
				// one.
				if (loadingView.isLoading()) {
						return;
				}
				loadingView.showLoading();
				contentClient = CTMediaCloudRequest.getInstance().requestLiveRelatedContent(liveId, siteId, 0, LiveCommonEntity.class, new CmsSubscriber<LiveCommonEntity>(currentActivity) {
						@Override
						public void onSuccess(LiveCommonEntity result) {
								// A null result shows the empty state and attaches no child.
								if (result == null) {
										loadingView.showEmpty();
										return;
								}
								loadingView.showContent();
								liveEntity = result;
								attachChildFragment();
						}

						@Override
						public void onFailure(String msg) {
								// Failure shows the retry view, whose click calls this method
								// again.
								loadingView.showFailed();
						}
				});
		}

		@Override
		public void onDestroy() {
				super.onDestroy();
				cancelApiRequest(contentClient);
		}

		@Override
		public void onClick(View v) {

		}

		@Override
		protected int getLayoutId() {
				return R.layout.live_related_content;
		}

		@Override
		public boolean isEnableLazyLoad() {
				return false;
		}

		@Override
		protected void afterViewInit() {
				requestRelatedContent();
		}

		@Override
		public void onFragmentPause() {
				super.onFragmentPause();
				if (childFragment != null) {
						childFragment.onFragmentPause();
				}
		}

		@Override
		public void onFragmentResume() {
				super.onFragmentResume();
				if (childFragment != null) {
						childFragment.onFragmentResume();
				}
		}

		public void pauseChildVideo() {
				// Video control works only when the child is a SpecialListFragment; other children
				// ignore these calls.
				if (childFragment instanceof SpecialListFragment) {
						SpecialListFragment fragment = (SpecialListFragment) this.childFragment;
						fragment.pauseVideoIfPlaying();
				}
		}

		public void resumeChildVideo() {
				if (childFragment instanceof SpecialListFragment) {
						SpecialListFragment fragment = (SpecialListFragment) this.childFragment;
						fragment.resumeVideo();
				}
		}
}
