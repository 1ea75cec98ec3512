/*
 * Shows a combined search result as one flat list with up to three sections: public accounts,
 * politics questions and information, each led by a category header row. The result arrives either
 * serialized in the arguments, which afterViewInit reads, or through setSearchResult.
 * buildSearchItems turns it into list rows and tags each entry with the keyword. Taps go to
 * itemClick, which opens a consult detail, an account or a news detail depending on the row's item
 * type. All pull and scroll loading is off, so the list changes only through setData and
 * clearList.
 */
package app.platform.qa;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.politicalofficialaccount.entity.CategoryEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAAccountEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultListEntity;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import app.consult.ui.ConsultNewsItemUtils;
import app.poa.adapter.PoaSearchResultAdapter;
import app.poa.ui.PoaAccountHelper;
import app.poa.ui.PoaNewsItemHolders;
import app.poa.ui.SearchResultHolders;

public class PoaSearchNewsFragment extends BaseFragment implements RefreshListenerHost.OnItemClickListener {

    protected PullToRefreshRecyclerView refreshView;
    protected RecyclerViewWithHeaderFooter recyclerView;
    protected PoaSearchResultAdapter searchAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected void initView(View rootView) {
        // Pull-down, pull-up and scroll loading are all disabled, and the list is filled once per
        // result.
        refreshView = findView(R.id.newslistview);
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(false);
        refreshView.setPullRefreshEnabled(false);
        recyclerView = refreshView.getRefreshableView();

        searchAdapter = new PoaSearchResultAdapter(recyclerView, currentActivity);
        recyclerView.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void itemClick(int position, View rootView) {
        // Nothing happens when the list is empty. Otherwise the row at position is dispatched by
        // its type.
        if (searchAdapter != null && searchAdapter.getList() != null && searchAdapter.getList().size() > 0) {
            POASearchResultItemEntity item = searchAdapter.getList().get(position);
            int itemType = SearchResultHolders.getItemType(item);
            // Type 2 rows hold a consult item and type 3 rows hold an account. Any other type is
            // opened as an information item.
            if (itemType == 2) {
                ConsultNewsItemUtils.openDetail(currentActivity, item.getConsult(), rootView);
            } else if (itemType == 3) {
                PoaAccountHelper.openAccount(currentActivity, item.getAccount());
            } else {
                PoaNewsItemHolders.openNewsDetail(currentActivity, item.getInfo(), rootView);
            }
        }
    }

    /**
     * Empties the list so that the next setSearchResult call can fill it again.
     */
    public void clearData() {
        if (searchAdapter != null) {
            searchAdapter.clearList();
        }
    }

    public void setSearchResult(POASearchResultListEntity result, String keyWord) {
        // Fills only an empty list. A second result is ignored until clearData has run.
        if (searchAdapter != null && searchAdapter.getDataSize() == 0) {
            searchAdapter.setData(buildSearchItems(result, keyWord));
        }
    }


    /**
     * Builds rows in a fixed order: accounts, then politics questions, then information. A section
     * is added only when its data list is non-empty. For example, 2 accounts, no questions and 1
     * information item give 5 rows: header, account, account, header, information. The entities
     * from result are changed in place: the keyword is set on each, and the last one in each
     * section has its bottom marked hidden.
     */
    private List<POASearchResultItemEntity> buildSearchItems(POASearchResultListEntity result, String keyWord) {
        List<POASearchResultItemEntity> items = new ArrayList<>();
        if (!isGovEmpty(result)) {
            POASearchResultItemEntity item = new POASearchResultItemEntity();
            CategoryEntity category = new CategoryEntity();
            category.setName(currentActivity.getResources().getString(R.string.political_official_account));
            // The accounts header hides both its top and its bottom, while the two later headers
            // show them.
            category.setIsBottomVisible(false);
            category.setIsTopVisible(false);
            item.setCategory(category);
            items.add(item);

            List<POAAccountEntity> accountEntities = result.getGov().getData();
            for (int i = 0; i < accountEntities.size(); i++) {
                POAAccountEntity accountEntity = accountEntities.get(i);
                // The last entry of the section is set to hide its bottom.
                if (i == accountEntities.size() - 1)
                    accountEntity.setIsBottomVisible(false);
                accountEntity.setHighlightWord(keyWord);
                POASearchResultItemEntity accItem = new POASearchResultItemEntity();
                accItem.setAccount(accountEntity);
                items.add(accItem);
            }
        }
        if (!isPoliticsEmpty(result)) {
            POASearchResultItemEntity item = new POASearchResultItemEntity();
            CategoryEntity category = new CategoryEntity();
            category.setName(currentActivity.getResources().getString(R.string.politics_question));
            category.setIsBottomVisible(true);
            category.setIsTopVisible(true);
            item.setCategory(category);
            items.add(item);

            List<ConsultNewsItem> consultItems = result.getPolitics().getData();
            for (int i = 0; i < consultItems.size(); i++) {
                ConsultNewsItem consultItem = consultItems.get(i);
                if (i == consultItems.size() - 1)
                    consultItem.setIsBottomVisible(false);
                consultItem.highlightWord = keyWord;
                POASearchResultItemEntity consultItemEntity = new POASearchResultItemEntity();
                consultItemEntity.setConsult(consultItem);
                items.add(consultItemEntity);
            }
        }
        if (!isInformationEmpty(result)) {
            POASearchResultItemEntity item = new POASearchResultItemEntity();
            CategoryEntity category = new CategoryEntity();
            category.setName(currentActivity.getResources().getString(R.string.information));
            category.setIsBottomVisible(true);
            category.setIsTopVisible(true);
            item.setCategory(category);
            items.add(item);

            List<POAInfoItemEntity> infoItems = result.getInformation().getData();
            for (int i = 0; i < infoItems.size(); i++) {
                POAInfoItemEntity infoItem = infoItems.get(i);
                if (i == infoItems.size() - 1)
                    infoItem.setIsBottomVisible(false);
                infoItem.highlightWord = keyWord;
                POASearchResultItemEntity infoItemEntity = new POASearchResultItemEntity();
                infoItemEntity.setInfo(infoItem);
                items.add(infoItemEntity);
            }
        }

        return items;
    }

    @Override
    protected void afterViewInit() {
        // With no arguments or no serialized entity, the list stays empty until setSearchResult is
        // called.
        POASearchResultListEntity result = null;
        String keyWord = null;
        if (getArguments() != null) {
            result = (POASearchResultListEntity) getArguments().getSerializable("entity");
            keyWord = getArguments().getString("keyWord");
        }

        if (result != null) {
            // Unlike setSearchResult, this sets the rows without first checking that the list is
            // empty.
            searchAdapter.setData(buildSearchItems(result, keyWord));
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Returns true for a null result, a null section, a null data list or an empty one. The two
     * methods below apply the same test to their own sections.
     */
    private boolean isGovEmpty(POASearchResultListEntity result) {
        return result == null || result.getGov() == null || result.getGov().getData() == null || result.getGov().getData().size() <= 0;
    }

    private boolean isPoliticsEmpty(POASearchResultListEntity result) {
        return result == null || result.getPolitics() == null || result.getPolitics().getData() == null || result.getPolitics().getData().size() <= 0;
    }

    private boolean isInformationEmpty(POASearchResultListEntity result) {
        return result == null || result.getInformation() == null || result.getInformation().getData() == null || result.getInformation().getData().size() <= 0;
    }


}
