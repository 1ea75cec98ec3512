/*
 * Shows the signed-in member's consultation list with its boolean filter set to true. Paging,
 * caching and item display come from the parent list fragment, and the ask entry is hidden.
 */
package app.platform.qa;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import app.consult.ui.ConsultNewsItemUtils;

public class PlatformAnsweredConsultFragment extends ConsultNewsListFragment {

    @Override
    protected void requestList(int pageIndex, CmsSubscriber<ConsultListDataEntity> subscriber) {
        // Passes true where the unanswered list passes false. The page size is fixed at 15, and
        // pageIndex comes from the parent's paging.
        CTMediaCloudRequest.getInstance().requestPOAMyConsultList(AccountUtils.getMemberId(currentActivity), true, pageIndex, 15, ConsultListDataEntity.class, subscriber);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The unanswered list sets this same cache key.
        cacheKey = "POA_MY_CONSULT_LIST";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        askLayout.setVisibility(View.GONE);
    }

    @Override
    public void itemClick(int position, View view) {
        // Opens the detail for the tapped item. The unanswered list does not override this.
        ConsultNewsItemUtils.openDetail(currentActivity, adapter.getItem(position), view);
    }
}
