/*
 * Lists consult items for one account, taken from the "accountId" fragment argument, 15 per page,
 * and records its own last update time under a separate cache key.
 */
package app.platform.qa;

import android.os.Bundle;

import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

public class ConsultPoaFragment extends PlatformAnsweredConsultFragment {

    private String accountId;

    @Override
    protected void requestList(int page, CmsSubscriber<ConsultListDataEntity> subscriber) {
        CTMediaCloudRequest.getInstance().requestPOAConsultList(
                accountId,
                page,
                15,
                ConsultListDataEntity.class,
                subscriber
        );
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cacheKey = "POA_ACCOUNT_CONSULT_LIST";
        // getArguments() is null when the fragment was created without a Bundle, so one holding
        // "accountId" must be supplied.
        accountId = getArguments().getString("accountId");
    }
}
