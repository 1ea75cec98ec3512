/*
 * Runs a keyword search as two chained requests and builds its tabs only after they finish. The
 * first request fetches political consultation results (15 per page, page 1). On success, a second
 * request fetches information results (20 per page, page 1) and copies its information list into
 * the first result. Whatever the outcome, showResult builds three pages: the first receives the
 * result, and the other two get only the keyword and are asked to reload if empty when their tab
 * is selected.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.TabPagesActivity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultListEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import app.platform.qa.PoaConsultSearchFragment;
import app.platform.qa.PoaInfoSearchFragment;
import app.platform.qa.PoaSearchNewsFragment;

/**
 * 政务搜索（extra "keyWord"）：全部（政务号、咨询、信息）、咨询、信息三个标签
 */
public class POASearchActivity extends TabPagesActivity {

    private String keyWord;
    private PoaConsultSearchFragment consultFragment;
    private PoaInfoSearchFragment infoFragment;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // May be null when the extra is missing; it is passed on unchanged to both requests and to
        // every page.
        keyWord = getIntent().getStringExtra("keyWord");
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void afterViewInit() {
        // Read once and captured by both callbacks, so both requests search as the same member.
        String memberId = AccountUtils.getMemberId(this);
        CTMediaCloudRequest.getInstance().requestPOAConsultSearchResultPolitics(memberId, keyWord, 15, 1, POASearchResultListEntity.class,
                new CmsSubscriber<POASearchResultListEntity>(this) {
                    @Override
                    public void onSuccess(final POASearchResultListEntity result) {
                        // Nested in onSuccess, so the second request starts only after the first
                        // has succeeded.
                        CTMediaCloudRequest.getInstance().requestPOAConsultSearchResultInformation(memberId, keyWord, 20, 1,
                                POASearchResultListEntity.class, new CmsSubscriber<POASearchResultListEntity>(activity) {
                                    @Override
                                    public void onSuccess(POASearchResultListEntity information) {
                                        // Only the information part is copied across; gov and
                                        // politics stay as the first response set them.
                                        result.setInformation(information.getInformation());
                                        showResult(result);
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        // A failed second request still shows the first result,
                                        // without information data.
                                        showResult(result);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(String message) {
                        // With no result at all the pages are still built, and the "all" page
                        // receives a null entity.
                        showResult(null);
                    }
                });
    }

    /**
     * Exactly one path calls this per search, which matters because each call adds three more
     * pages and another page listener.
     */
    private void showResult(POASearchResultListEntity result) {
        Bundle all = new Bundle();
        all.putSerializable("entity", result);
        all.putString("keyWord", keyWord);
        Bundle search = new Bundle();
        search.putString("keyWord", keyWord);
        addPage(R.string.poa_search_all, new PoaSearchNewsFragment()).setArguments(all);
        consultFragment = addPage(R.string.politics_question, new PoaConsultSearchFragment());
        consultFragment.setArguments(search);
        infoFragment = addPage(R.string.information, new PoaInfoSearchFragment());
        infoFragment.setArguments(search);
        showPages();
        // Positions 1 and 2 follow the order the pages were added, consult then info; position 0
        // already received its data in its arguments.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    consultFragment.reloadIfEmpty();
                } else if (position == 2) {
                    infoFragment.reloadIfEmpty();
                }
            }
        });
    }
}
