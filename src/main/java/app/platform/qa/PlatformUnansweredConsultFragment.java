package app.platform.qa;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * Same consult list as the answered fragment, with the request flag false, 15 items per page and
 * the ask entry hidden.
 */
public class PlatformUnansweredConsultFragment extends ConsultNewsListFragment {

    @Override
    protected void requestList(int pageIndex, CmsSubscriber<ConsultListDataEntity> subscriber) {
        CTMediaCloudRequest.getInstance().requestPOAMyConsultList(AccountUtils.getMemberId(currentActivity), false, pageIndex, 15, ConsultListDataEntity.class, subscriber);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Uses the same cacheKey value as the answered list.
        cacheKey = "POA_MY_CONSULT_LIST";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        askLayout.setVisibility(View.GONE);
    }
}
