/*
 * Shows a live event's posts in a pull-to-refresh list, with pinned items shown as a list header
 * and a floating day label that follows scrolling. requestContent fetches either newer posts (type
 * 0, boundary is the top item's id) or older posts (type 1, boundary is the bottom item's id). The
 * response passes through onRequestFinished and showContentEntity, which thin out repeated day
 * labels before the items reach the adapter. Every response or failure schedules another type-0
 * request ten seconds later, so the list polls until the tab is paused or the fragment is
 * destroyed. Like counts and the member's liked flags arrive separately as handler messages.
 */
package app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.drabetro.cloud.adapters.LiveContentAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.LiveContentEntity;
import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.helper.LikeHelper;
import com.drabetro.cloud.listener.LiveScrollListener;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.xjmty.kepingxian.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LiveContentFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<ListView> {
		private int liveId;
		private ListView contentListView;
		private LinearLayout headerLayout;
		private TextView fixedDayText;
		private LoadingView loadingView;
		private LiveContentAdapter adapter;
		private PullToRefreshListView refreshListView;
		private OpenCmsClient contentClient;
		private String contentId;
		private String title;
		/**
		 * Latest liked flags from a 101 message; kept so they can be reapplied after new items are
		 * added in showContentEntity.
		 */
		private HashMap<Integer, Boolean> likedMap;
		private LiveScrollListener scrollListener;
		/**
		 * Stored in seconds, so it is multiplied by 1000 before being formatted as a label.
		 */
		private long lastRefreshTime;
		private String shareSiteId;
		/**
		 * Set by the pull callbacks and cleared in onRequestFinished, so a pull gesture never
		 * starts a second request while one is running.
		 */
		private boolean isLoading;
		/**
		 * While true, requestContent returns at once, which also stops the ten-second polling
		 * chain.
		 */
		private boolean paused = false;
		/**
		 * Only the first request shows the full loading view and decides hasMore from the first
		 * page.
		 */
		private boolean firstLoad = true;
		/**
		 * Cleared when a page has fewer than 5 posts; onPullUpToRefresh then ends the gesture
		 * without a request.
		 */
		private boolean hasMore = true;

		/**
		 * Receives results from LikeHelper: what 101 carries a map of liked flags, what 103
		 * carries a like list, and both are forwarded to the adapter if it exists.
		 */
		private Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
								case 101:
										likedMap = (HashMap<Integer, Boolean>) msg.obj;
										if (adapter != null) {
												adapter.updateLikedMap(likedMap);
										}
										break;

								case 103:
										ArrayList likeList = (ArrayList) msg.obj;
										if (adapter != null) {
												adapter.updateLikeList(likeList);
										}
										break;

								default:
										break;
						}
				}
		};

		@Override
		protected int getLayoutId() {
				return com.wondertek.cj_yun.R.layout.live_fragment_layout;
		}

		@Override
		public boolean isEnableLazyLoad() {
				return false;
		}

		@Override
		protected void initData(Bundle savedInstanceState) {
				if (getArguments() != null) {
						liveId = getArguments().getInt("liveId");
						title = getArguments().getString("title");
						contentId = getArguments().getString("contentid");
						shareSiteId = getArguments().getString("shareSiteId");
				}
		}

		@Override
		protected void initView(View rootView) {
				loadingView = findView(R.id.loading_view);
				loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
						@Override
						public void onFailedClick() {
								// Retrying after a failure reloads from the top.
								requestContent(0);
						}
				});
				refreshListView = findView(com.wondertek.cj_yun.R.id.live_listview);
				refreshListView.setPullLoadEnabled(false);
				refreshListView.setScrollLoadEnabled(true);
				refreshListView.setOnRefreshListener(this);
				contentListView = refreshListView.getRefreshableView();
				contentListView.setVerticalScrollBarEnabled(false);
				contentListView.setBackgroundColor(getResources().getColor(com.wondertek.cj_yun.R.color.color_f0f0f0));
				refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {
								fixedDayText.setVisibility(View.VISIBLE);
						}

						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
								// Reaching the first row while this tab is visible tells the
								// listener the list is back at the top.
								if (firstVisibleItem == 0 && getUserVisibleHint() && scrollListener != null) {
										scrollListener.onStateChanged(1, false);
								}
								updateFixedDate();
						}
				});
			refreshListView.setOnViewPullDownListener(new PullToRefreshBases.OnViewPullDownListener() {
					@Override
					public void onPullDownEnd() {
							fixedDayText.setVisibility(View.VISIBLE);
					}

					@Override
					public void onPullDownStart() {
							fixedDayText.setVisibility(View.GONE);
					}
			});
				// The adapter is built here, so liveId, title, contentId and shareSiteId must
				// already be set by initData.
				adapter = new LiveContentAdapter(currentActivity, liveId, TextUtils.isEmpty(title) ? "" : title, contentId, shareSiteId);
				contentListView.setAdapter(adapter);
				headerLayout = new LinearLayout(currentActivity);
				headerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				headerLayout.setOrientation(LinearLayout.VERTICAL);
				// Shows the time of the last refresh saved by any earlier visit, or the epoch if
				// none was saved.
				lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue("LIVE_REFRESH_TIME", 0L);
				if (refreshListView != null) {
						String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
						refreshListView.setLastUpdatedLabel(label);
				}
				fixedDayText = findView(com.wondertek.cj_yun.R.id.live_fixed_day);
		}

		private void requestContent(final int type) {
				// Skips the call while a request is in flight or the tab is paused, so polling and
				// pull gestures never overlap.
				if (loadingView.isLoading() || paused) {
						return;
				}
				// With an empty adapter the boundary stays 0 for both directions.
				int boundaryid = 0;
				if (adapter.getCount() > 0) {
						if (type == 0) {
								boundaryid = adapter.getItem(0).getId(true);
						} else {
								boundaryid = adapter.getItem(adapter.getCount() - 1).getId(true);
						}
				}
				// Later requests only mark the view as loading, so existing items stay on screen.
				if (firstLoad) {
						loadingView.showLoading();
				} else {
						loadingView.setIsLoading(true);
				}
				contentClient = CTMediaCloudRequest.getInstance().requestLiveContent(liveId, boundaryid, type, shareSiteId, false, LiveContentEntity.class,
								new CmsBackgroundSubscriber<LiveContentEntity>(currentActivity) {
										@Override
										public void onSuccess(LiveContentEntity entity) {
												// Because && binds tighter than ||, content is shown
												// when the entity has posts or pinned items, or when
												// the adapter already holds items; in that last case
												// entity may be null, hence the check below.
												if (entity != null && (entity.getData() != null && entity.getData().size() != 0 || entity.getStaticed() != null && entity.getStaticed().size() != 0) || adapter.getCount() != 0) {
														loadingView.showContent();
														onRequestFinished(entity, type);
														if (entity != null) {
																showContentEntity(entity, type);
														}
														// Each outcome reschedules, so polling goes on after
														// empty results and failures too.
														scheduleRefresh();
														return;
												}
												loadingView.showEmpty(com.wondertek.cj_yun.R.drawable.no_data_live, com.wondertek.cj_yun.R.string.no_live_data);
												onRequestFinished(null, type);
												scheduleRefresh();
										}

										@Override
										public void onFailure(String msg) {
												onRequestFinished(null, type);
												if (adapter.getCount() == 0) {
														loadingView.showFailed();
												} else {
														loadingView.showContent();
												}
												scheduleRefresh();
										}
								});
		}

		public void setScrollListener(LiveScrollListener scrollListener) {
				this.scrollListener = scrollListener;
		}

		/**
		 * Pinned items are rebuilt on every response; posts go to the top for type 0 and to the
		 * bottom otherwise.
		 */
		private void showContentEntity(LiveContentEntity entity, int type) {
				showStaticList(entity.getStaticed());
				if (entity.getData() != null && entity.getData().size() > 0) {
						if (type == 0) {
								if (scrollListener != null) {
										scrollListener.onStateChanged(1, true);
								}
								refreshDateLabels(entity.getData());
						} else {
								updateDateLabels(entity.getData());
						}
						if (likedMap != null) {
								adapter.updateLikedMap(likedMap);
						}
				}
		}

		// 同一天的相邻条目只保留一个日期标签
		private void updateDateLabels(List<LiveMetaDataEntity> items) {
				if (items == null) {
						return;
				}
				LiveMetaDataEntity newLast = null;
				LiveMetaDataEntity oldLast = null;
				// Walking from the end, each item clears the label of the later item when both
				// share a day, so only the earliest item of each run keeps a label: days [A, A, B]
				// become [A, null, B].
				for (int i = items.size() - 1; i >= 0; i--) {
						newLast = items.get(i);
						newLast.date = formatDate(newLast.getPublished_ts());
						if (oldLast != null && oldLast.date.equals(newLast.date)) {
								oldLast.date = null;
						}
						oldLast = newLast;
				}
				oldLast = null;
				// Finds the bottom-most adapter item that still has a label, which is the day
				// currently shown at the end of the list.
				for (int i = adapter.getCount() - 1; i >= 0; i--) {
						oldLast = adapter.getItem(i);
						if (oldLast != null && oldLast.date != null) {
								break;
						}
				}
				// If the appended block starts on that same day, its first label is dropped so the
				// day appears only once.
				if (oldLast != null && oldLast.date != null && oldLast.date.equals(newLast.date)) {
						newLast.date = null;
				}
				adapter.addItems(items);
		}

		private void refreshDateLabels(List<LiveMetaDataEntity> items) {
				if (items == null) {
						return;
				}
				LiveMetaDataEntity newFirst = null;
				LiveMetaDataEntity newLast = null;
				boolean firstAssigned = true;
				// Same backward walk as in updateDateLabels: newFirst is always the item visited
				// just before, which has the higher index, so for a day run only its earliest item
				// keeps a label.
				for (int i = items.size() - 1; i >= 0; i--) {
						newLast = items.get(i);
						newLast.date = formatDate(newLast.getPublished_ts());

						if (newFirst != null && newFirst.date.equals(newLast.date)) {
								newFirst.date = null;
						} else if (firstAssigned) {
								firstAssigned = false;
								newFirst = newLast;
						}

						newFirst = newLast;
				}
				if (newFirst == null) {
						newFirst = newLast;
				}
				LiveMetaDataEntity oldLast = null;
				// Finds the first labelled item already in the list.
				for (int i = 0, size = adapter.getCount(); i < size; i++) {
						oldLast = adapter.getItem(i);
						if (oldLast != null && oldLast.date != null) {
								break;
						}
				}
				// If the last new post falls on that day, the old label is cleared because the new
				// block placed above now begins that day: new [C, B] over old [B, B] leaves only
				// the new B labelled.
				if (oldLast != null && oldLast.date != null && oldLast.date.equals(formatDate(items.get(items.size() - 1).getPublished_ts()))) {
						oldLast.date = null;
				}
				adapter.addItemsToTop(items);
		}

		private String formatDate(String publishedTs) {
				try {
						// published_ts is in seconds; for example "86400" becomes 1970-01-02 in a
						// UTC zone. Input that cannot be parsed, including null, is returned as it
						// is.
						long timeStamp = Long.parseLong(publishedTs);
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
						return dateFormat.format(new Date(timeStamp * 1000));
				} catch (Exception e) {
						return publishedTs;
				}
		}

		private void onRequestFinished(LiveContentEntity entity, int type) {
				isLoading = false;
				// Only the indicator for the direction that was requested is closed.
				if (type == 0) {
						refreshListView.onPullDownRefreshComplete();
				}
				if (type == 1) {
						refreshListView.onPullUpRefreshComplete();
				}

				if (firstLoad) {
						firstLoad = false;
						if (entity != null) {
								// A page of fewer than 5 posts is taken as the last page; after
								// the first load, only load-more responses change this.
								if (entity.getData() != null && entity.getData().size() >= 5) {
										refreshListView.setHasMoreData(true);
								} else {
										refreshListView.setHasMoreData(false);
										hasMore = false;
								}
						}
				} else {
						if (entity != null && type == 1) {
								if (entity.getData() != null && entity.getData().size() >= 5) {
										refreshListView.setHasMoreData(true);
								} else {
										refreshListView.setHasMoreData(false);
										hasMore = false;
								}
						}
				}
				// Called on success, on empty results and on failure, so the label shows the last
				// attempt, not the last new data.
				saveRefreshTime();
		}

		private void saveRefreshTime() {
				String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
				// Saved in seconds to match the reading in initView.
				lastRefreshTime = System.currentTimeMillis() / 1000;
				XmlUtils.getInstance(currentActivity).saveKey("LIVE_REFRESH_TIME", lastRefreshTime);
				refreshListView.setLastUpdatedLabel(label);
		}

		private Runnable refreshTask = new Runnable() {
				@Override
				public void run() {
						requestContent(0);
				}
		};

		private void scheduleRefresh() {
				// Removing before posting keeps at most one pending refresh.
				handler.removeCallbacks(refreshTask);
				handler.postDelayed(refreshTask, 10 * 1000);
		}

		/**
		 * Handles no clicks.
		 */
		@Override
		public void onClick(View v) {

		}

		@Override
		public void onDestroy() {
				super.onDestroy();
				// Cancelling the request and clearing the handler keeps the callback, the poll and
				// the like messages from running after destruction.
				cancelApiRequest(contentClient);
				if (handler != null) {
						handler.removeCallbacksAndMessages(null);
				}
				if (adapter != null) {
						adapter.destroy();
				}
				EventBus.getDefault().unregister(this);
		}

		@Override
		protected void afterViewInit() {
				// Unregistering first keeps a repeated afterViewInit from registering this
				// fragment twice.
				EventBus.getDefault().unregister(this);
				EventBus.getDefault().register(this);
				// Member likes are fetched only when the user is logged in; both like results
				// arrive later through the handler.
				requestMemberLikes();
				requestLikes();
				requestContent(0);
		}

@Override
		public void onTabPauseFragment() {
				super.onTabPauseFragment();
				paused = true;
				if (handler != null) {
						// Also drops the pending poll and any like messages not yet delivered.
						handler.removeCallbacksAndMessages(null);
				}
		}

		@Override
		public void onTabResumeFragment() {
				super.onTabResumeFragment();
				paused = false;
				// Reloading from the top also restarts polling through scheduleRefresh.
				requestContent(0);
		}

		private void requestLikes() {
				LikeHelper.requestLikes(currentActivity, shareSiteId, contentId, handler);
		}

		private void requestMemberLikes() {
				if (AccountUtils.isLogin(currentActivity)) {
						LikeHelper.requestMemberLikes(currentActivity, shareSiteId, AccountUtils.getMemberId(currentActivity), contentId , liveId, handler);
				}
		}

		/**
		 * 登录之后设置账户数据
		 *
		 * @param entity LoginAccountEntity
		 */
		public void onEventMainThread(LoginAccountEntity entity) {
				afterLogin(entity);
		}

		public void afterLogin(LoginAccountEntity entity) {
				// Only a successful login reloads the member's liked flags.
				if (entity.loginType == LoginType.LOGIN && entity.isSuccess) {
						requestMemberLikes();
				}
		}

		public void scrollToTop() {
				if (scrollListener != null) {
						scrollListener.onStateChanged(1, false);
				}
				contentListView.setSelection(0);
		}

		private void showStaticList(List<LiveMetaDataEntity> items) {
				// The old header is removed and emptied first, so pinned items are never shown
				// twice.
				if (contentListView.getHeaderViewsCount() > 0) {
						contentListView.removeHeaderView(headerLayout);
						headerLayout.removeAllViews();
				}
				ArrayMap<Integer, LiveMetaDataEntity> entityMap = new ArrayMap<>();
				if ((items == null || items.size() == 0)) {
						adapter.setStaticMap(entityMap);
						return;
				}
				// Walks backward, so the header shows the pinned items in reverse list order.
				for (int i = items.size() - 1; i >= 0; i--) {
						LiveMetaDataEntity entity = items.get(i);
						entity.date = formatDate(entity.getPublished_ts());
						entityMap.put(entity.getId(true), items.get(i));
						LiveContentAdapter.HeaderItemView view = adapter.new HeaderItemView(currentActivity);
						LiveMetaDataEntity cacheEntity = null;
						// Carries the liked state over from the previous pinned map by id, so a
						// refresh keeps what the user already liked.
						if (adapter.getEntityMap() != null) {
								cacheEntity = adapter.getEntityMap().get(entity.getId(true));
						}
						if (cacheEntity != null) {
								entity.setLiked(cacheEntity.isLiked());
						}
						view.bindData(entity, true);
						headerLayout.addView(view);
				}
				adapter.setStaticItems(items);
				contentListView.addHeaderView(headerLayout);
				adapter.setStaticMap(entityMap);
		}

		private void updateFixedDate() {
				if (contentListView == null || adapter == null || adapter.getCount() == 0) {
						return;
				}

				int firstVisibleItem = contentListView.getFirstVisiblePosition();
				// The first visible position counts the header row, so it is checked against the
				// adapter size before it is used as an index.
				if (firstVisibleItem < 0 || firstVisibleItem >= adapter.getCount()) {
						return;
				}

				LiveMetaDataEntity entity;
				// Positions inside the header range read pinned items; positions after it are
				// shifted back by the header count.
				if (firstVisibleItem < contentListView.getHeaderViewsCount()) {
						entity = adapter.getStaticItems().get(firstVisibleItem);
				} else {
						entity = adapter.getItem(firstVisibleItem - contentListView.getHeaderViewsCount());
				}

				// Only the first post of each day has a label, so rows without one leave the
				// previous day on display.
				if (entity == null || TextUtils.isEmpty(entity.date)) {
						return;
				}
				fixedDayText.setText(entity.date);
		}

@Override
		public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
				if (!isLoading) {
						isLoading = true;
						requestContent(0);
				}
		}

		/**
		 * 加载更多
		 *
		 * @param refreshView
		 */
		@Override
		public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
				if (!isLoading) {
						// With no more pages, both indicators are closed and the footer stays in
						// its no-more state.
						if (!hasMore) {
								refreshListView.onPullDownRefreshComplete();
								refreshListView.onPullUpRefreshComplete();
								refreshListView.setHasMoreData(false);
								return;
						}
						isLoading = true;
						requestContent(1);
				}
		}
}
