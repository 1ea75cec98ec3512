/*
 * Lists the logged-in member's consult items for the account passed as "accountId", requested with
 * the flag true, 15 per page. It shares the MY_POA_CONSULT_LIST update-time key with
 * MyConsultAllFragment.
 */
package app.platform.qa;

import android.os.Bundle;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

public class MyConsultPoaFragment extends PlatformAnsweredConsultFragment {

    private String accountId;

    @Override
    protected void requestList(int page, CmsSubscriber<ConsultListDataEntity> subscriber) {
        CTMediaCloudRequest.getInstance().requestMyConsultPOAList(
                accountId,
                AccountUtils.getMemberId(currentActivity),
                true,
                page,
                15,
                ConsultListDataEntity.class,
                subscriber
        );
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cacheKey = "MY_POA_CONSULT_LIST";
        // Requires arguments holding "accountId"; getArguments() returns null without them.
        accountId = getArguments().getString("accountId");
    }
}
