/*
 * Lists FAQ entries fetched for one account and the current member in a pull-to-refresh list, or
 * shows a login prompt instead. initData takes the account id and the login flag from the
 * arguments. afterViewInit restores the refresh label and calls updateLoginHint, which either
 * hides the prompt and starts a refresh or shows the prompt. Each refresh runs loadList, whose
 * callbacks stop the indicators and pick the empty, content or failed state. They then run
 * bindData and updatePaging against the shared page counter. hideLoginHintIfLoaded lets a caller
 * switch to the logged-in state once the views exist.
 */
package app.platform.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.entity.PlatformAskBarEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformQAEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import app.platform.adapter.PlatformMyAnswerAdapter;

/**
 * 我的回答
 */
public class PlatformMyAnswerFragment2 extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBases.OnRefreshListener<ListView> {
    /**
     * Account whose entries are requested; stays null when no arguments were passed.
     */
    private String accountId;
    /**
     * Member id cached by getMemberId after the first successful lookup.
     */
    private String memberId;

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private PlatformMyAnswerAdapter adapter;
    private LoadingView loadingView;
    private RelativeLayout loginHintLayout;
    private TextView loginButton;

    private int page = 1;
    private int pageSize = 20;
    private long lastRefreshTime = 0;
    /**
     * True when there are no arguments or the "isLogin" argument is true. When false, every entry
     * loses its answer flag and the login prompt is shown.
     */
    private boolean isLoggedIn;
    private boolean hasMore;
    /**
     * Raw list handed to the adapter at creation; later changes go through adapter.clearData and
     * addData.
     */
    private List dataList;

    private OpenCmsClient listRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_my_answer;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.platform_login_in) {
            // Starts login with the type constant belonging to this screen.
            ActivityUtils.startLoginActivity(currentActivity, LoginType.PLATFORMHOMEMYQA);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            accountId = args.getString("accountid");
        }
        // Missing arguments count as logged in, so a bare instance loads as soon as its views are
        // ready.
        if (args == null || args.getBoolean("isLogin")) {
            isLoggedIn = true;
        } else {
            isLoggedIn = false;
        }
        dataList = new ArrayList();
    }

    @Override
    protected void initView(View rootView) {
        loginHintLayout = findView(R.id.rl_login_hint);
        loginButton = findView(R.id.platform_login_in);
        loginButton.setOnClickListener(this);

        loadingView = findView(com.xjmty.kepingxian.R.id.loading_view);
        // Retrying after a failure re-runs updateLoginHint, which reloads only when logged in.
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                updateLoginHint();
            }
        });

        refreshListView = findView(R.id.lv_platform_my_answer);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setPullLoadEnabled(false);

        listView = refreshListView.getRefreshableView();
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(currentActivity, R.color.color_f4f4f4)));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP));
        adapter = new PlatformMyAnswerAdapter(currentActivity, dataList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        // Stored in seconds under a fixed key shared by every instance of this screen, defaulting
        // to 0; the label needs milliseconds, hence the factor of 1000.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue("PLATFORM_MY_QA", 0);
        if (refreshListView != null) {
            String freshDate = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshListView.setLastUpdatedLabel(freshDate);
        }
        updateLoginHint();
    }

    /**
     * Does nothing until the base class marks the view as loaded, because the views it touches are
     * created in initView. After that it sets the logged-in flag, hides the prompt and starts a
     * refresh.
     */
    public void hideLoginHintIfLoaded() {
        if (mViewLoaded) {
            isLoggedIn = true;
            loginHintLayout.setVisibility(View.GONE);
            refreshListView.doPullRefreshing(true, 50);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the in-flight list request through the base class.
        cancelApiRequest(listRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Page 1 makes bindData clear the adapter and lets loadList show the empty state.
        page = 1;
        loadList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // With no next page, no request is sent: both indicators are completed and the footer is
        // marked as exhausted.
        if (hasMore) {
            loadList();
        } else {
            refreshListView.onPullDownRefreshComplete();
            refreshListView.onPullUpRefreshComplete();
            refreshListView.setHasMoreData(false);
        }
    }

    private void updateLoginHint() {
        if (isLoggedIn) {
            loginHintLayout.setVisibility(View.GONE);
            refreshListView.doPullRefreshing(true, 50);
        } else {
            loginHintLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateRefreshTime() {
        String timeString = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey("PLATFORM_MY_QA", lastRefreshTime);
        refreshListView.setLastUpdatedLabel(timeString);
    }

    /**
     * A null result is not cached, so the account is looked up again on the next call.
     */
    private String getMemberId() {
        if (memberId != null) {
            return memberId;
        }

        AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
        if (accountEntity != null) {
            memberId = accountEntity.getMemberid();
        }
        return memberId;
    }

    private void loadList() {
        // Hides the loading view so only the list's own refresh indicator shows progress.
        this.loadingView.setVisibility(View.GONE);
        // Passes the account id, member id and current page; the client is kept so onDestroy can
        // cancel it.
        this.listRequest = CTMediaCloudRequest.getInstance().requestOAFaqList(accountId, getMemberId(), null, 1, page, pageSize, PlatformAskBarEntity.class, new CmsSubscriber<PlatformAskBarEntity>(currentActivity) {
            @Override
            public void onSuccess(PlatformAskBarEntity entity) {
                finishLoading(true);
                // The empty view appears only for an empty first page. An empty later page still
                // goes through bindData and updatePaging, appending nothing and ending paging if
                // the server reports no next page.
                if ((entity == null || entity.getData() == null || entity.getData().size() == 0) && page == 1) {
                    loadingView.showEmpty();
                } else {
                    loadingView.showContent();
                    bindData(entity);
                    updatePaging(entity);
                }
            }

            @Override
            public void onFailure(String code) {
                finishLoading(false);
                // A failed first page swaps the list for the failed view, whose retry runs
                // updateLoginHint; a failed later page keeps the existing rows and only shows a
                // toast.
                if (page == 1) {
                    loadingView.showFailed();
                } else {
                    ToastUtils.show(currentActivity, currentActivity.getString(R.string.load_fail));
                }
            }
        });
    }

    private void bindData(PlatformAskBarEntity entity) {
        if (entity != null) {
            ArrayList<PlatformQAEntity> list = entity.getData();
            if (list != null) {
                // Page 1 replaces the rows; this check works because bindData runs before
                // updatePaging increments page.
                if (page == 1) {
                    adapter.clearData();
                }
                adapter.addData(applyLoginState(list));
            }
        }
    }

    private ArrayList<PlatformQAEntity> applyLoginState(ArrayList<PlatformQAEntity> list) {
        // Entities are changed in place and the same list object is handed to the adapter.
        for (int i = 0; i < list.size(); i++) {
            PlatformQAEntity entity = list.get(i);
            // 未登录时一律视为无回答
            entity.setHasAnswer(entity.isHasAnswer() && isLoggedIn);
            list.set(i, entity);
        }
        return list;
    }

    private void updatePaging(PlatformAskBarEntity entity) {
        // A null entity means no more pages; the page counter advances regardless.
        hasMore = entity != null && entity.isNextpage();
        page++;
        if (!hasMore) {
            refreshListView.setHasMoreData(false);
        }
    }

    /**
     * Shared by both callbacks; the stored refresh time changes only on success.
     */
    private void finishLoading(boolean isSuccess) {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        if (isSuccess) {
            updateRefreshTime();
        }
    }
}
