/*
 * Binds menu list responses into a news list fragment and tracks paging; the hooks below are
 * called by BaseNewsFragment and share its pageNumber, pageSize, cacheKey, menuEntity, refreshView
 * and loadingView. showData binds an entity or, when it holds neither list items nor slides, asks
 * refreshIfStale with true. replaceData clears the list before binding, and appendData adds a page
 * after the rows already shown. onLoadFinished then sets the loading state and whether more pages
 * exist. Subclasses decide how items reach their adapter through bindItems.
 */
package app.fragment;

import android.view.View;

import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.listener.OnNewsActionListener;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;

import java.util.List;

public abstract class MenuListBase<T extends View> extends BaseNewsFragment<T, MenuListEntity> implements
        LoadingView.OnFailedClickListener, OnNewsActionListener, PullToRefreshBases.OnRefreshListener {
    /**
     * 加载下一页前列表的条数（"阅读至此"所在的位置）
     */
    protected int lastItemCount;

    /**
     * 根据下拉刷新得到的数据，重新赋值savedFileName 和 RootMenuId
     *
     * @param menuListEntity 下拉刷新的数据
     */
    private List<NewItem> prepareNewItems(MenuListEntity menuListEntity) {
        // Only called from replaceData after isListEmpty returned false, so the wrapper and its
        // inner list are known to be non-null here.
        List<NewItem> newItemslist = menuListEntity.getList().getLists();

        // Mutates the items of the entity in place and returns that same list, not a copy.
        for (NewItem item : newItemslist) {
            item.savedFileName = cacheKey;
            item.setRootMenuId(menuEntity.getParentid());
        }
        return newItemslist;

    }

    /**
     * True when the entity, its list wrapper or the inner list is null, or when the inner list has
     * zero items.
     */
    protected boolean isListEmpty(MenuListEntity mMenuListEntity) {
        if (mMenuListEntity == null ||
                mMenuListEntity.getList() == null ||
                mMenuListEntity.getList().getLists() == null ||
                mMenuListEntity.getList().getLists().size() == 0) {
            return true;
        }
        return false;
    }

    protected boolean isSlideEmpty(MenuListEntity mMenuListEntity) {
        if (mMenuListEntity == null ||
                mMenuListEntity.getSlide() == null ||
                mMenuListEntity.getSlide().getLists() == null ||
                mMenuListEntity.getSlide().getLists().size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * An entity with slides but no list items, or the reverse, does not count as empty.
     */
    private boolean isEntityEmpty(MenuListEntity mMenuListEntity) {
        return isListEmpty(mMenuListEntity) && isSlideEmpty(mMenuListEntity);
    }

    private SlideNewsEntity removeNullSlides(SlideNewsEntity mSlideNewsEntity) {
        if (mSlideNewsEntity != null && mSlideNewsEntity.getLists() != null) {
            List<NewItem> list = mSlideNewsEntity.getLists();
            // Walks backwards so that removing index k never shifts an element that has not been
            // checked yet; for [a, null, null], index 2 is removed, then index 1.
            for (int k = list.size() - 1; k >= 0; k--) {
                NewItem item = list.get(k);
                if (item == null) {
                    list.remove(k);
                }
            }
        }
        return mSlideNewsEntity;
    }

    @Override
    protected void showData(MenuListEntity mMenuListEntity) {
        // Nothing is bound in the empty case; refreshIfStale gets true here and false after a
        // bind.
        if (isEntityEmpty(mMenuListEntity)) {
            refreshIfStale(true);
        } else {
            setSlideEntity(mMenuListEntity.getSlide());
            bindServices(mMenuListEntity.getService_list());
            bindTopBanner(mMenuListEntity.getTop_list());
            bindRoll(mMenuListEntity.getKuaixun_list());
            if (mMenuListEntity.getList() != null && mMenuListEntity.getList().getLists() != null) {
                List<NewItem> mlistItems = mMenuListEntity.getList().getLists();
                bindItems(mlistItems);
                // pageNumber advances only when the bound list is at least a full page, e.g. 20
                // items with pageSize 20; a shorter list leaves it unchanged.
                if (mlistItems.size() >= pageSize) {
                    pageNumber++;
                }
            }
            refreshIfStale(false);
        }
    }

    @Override
    protected void replaceData(MenuListEntity mMenuListEntity) {
        SlideNewsEntity mSlideNewsEntity = mMenuListEntity.getSlide();
        mSlideNewsEntity = removeNullSlides(mSlideNewsEntity);
        setSlideEntity(mSlideNewsEntity);
        bindServices(mMenuListEntity.getService_list());
        bindTopBanner(mMenuListEntity.getTop_list());
        bindRoll(mMenuListEntity.getKuaixun_list());
        boolean itemEmpty = isListEmpty(mMenuListEntity);
        // Both branches clear the list, so an empty response removes the old rows while the slide,
        // services, banner and roll are still replaced.
        if (itemEmpty) {
            clearList();
        } else {
            //先清空现有的items 再绑定新的
            clearList();
            bindItems(prepareNewItems(mMenuListEntity));
        }

    }

    @Override
    protected void appendData(MenuListEntity mMenuListEntity) {
        if (mMenuListEntity.getList() != null) {
            //隐藏最后一条'阅读至此'
            if (getCount() > lastItemCount) {
                getItem(lastItemCount).setShow_read_label(false);
            }

            if (mMenuListEntity.getList().getLists() != null) {
                List<NewItem> listItems = mMenuListEntity.getList().getLists();
                for (NewItem newitem : listItems) {
                    // Appended items get the root menu id but, unlike prepareNewItems, no
                    // savedFileName.
                    newitem.setRootMenuId(menuEntity.getParentid());
                }
                // Recorded before bindItems, so it is the index of the first appended row; with 20
                // rows shown and 15 appended, it becomes 20.
                lastItemCount = getCount();
                bindItems(listItems);
            }
        }

    }

    @Override
    protected void onLoadFinished(MenuListEntity mMenuListEntity) {
        // On page 1 the load state is cleared through showLoadState; on later pages loadingView
        // switches to its content.
        if (pageNumber == 1) {
            showLoadState(false);
        } else {
            loadingView.showContent();
        }
        //分页控制
        if (mMenuListEntity.getList() != null) {
            // The server's next-page flag advances pageNumber; without it, or without a list at
            // all, refreshView is told there is no more data.
            if (mMenuListEntity.getList().isNextpage()) {
                pageNumber++;
            } else {
                refreshView.setHasMoreData(false);
            }
        } else {
            refreshView.setHasMoreData(false);
        }
    }

    /**
     * Receives items to display; called by showData, by replaceData after clearList, and by
     * appendData after the rows already shown.
     */
    protected abstract void bindItems(List<NewItem> listItems);


}
