/*
 * Base for fragments that render a PersonalEntity made of slides, a grid of services and a news
 * list. Data arrives by three paths: showData and PersonalEntity events both go through
 * bindEntity, and replaceData also rebuilds the shown, hidden and not-recommended service lists.
 * Shown services are capped at number * 8 - 1 entries, filled with recommends first. Stored
 * service entries are refreshed from, or dropped when absent from, the current recommends and
 * services. Subclasses draw the news list through renderNewItems. Scroll loading is off and
 * fetchNextPage does nothing.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;

import com.drabetro.cloud.activities.PersonalMoreActivity;
import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.cloud.helper.ContentRequester;
import com.drabetro.cloud.helper.ModuleNavigator;
import com.drabetro.cloud.views.PersonalServiceView;
import com.cmstopcloud.librarys.utils.AnimationUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class PersonalFragment<T extends View> extends BaseNewsFragment<T, PersonalEntity> implements PersonalServiceView.OnServiceClickListener {
    protected PersonalEntity currentEntity;
    /**
     * Key prefixes returned to the base class for refresh times and cache files. They are public
     * static and non-final, so a change applies to every instance.
     */
    public static String refreshKeyPrefix = "personal_list_refresh_";
    public static String fileKeyPrefix = "personal_list_file_";

    /**
     * Fills showServices from recommends and the stored not-recommended shown list, and leaves the
     * hidden list alone. With number 2 the cap is 2 * 8 - 1 = 15. Twenty recommends show only the
     * first 15. Four recommends show all 4 followed by every stored not-recommended item, which is
     * not capped here.
     */
    private void resolveShowServices(PersonalEntity personalEntity) {
        if (isServicesEmpty(personalEntity) && isRecommendsEmpty(personalEntity))
            return;

        List<PersonalServiceItemEntity> recommends = new ArrayList<>();
        int recommendSize = 0;
        if (!isRecommendsEmpty(personalEntity)) {
            recommends = personalEntity.getMenu().getService().getServices().getRecommends();
            recommendSize = recommends.size();
        }

        // The early return happens only when both lists are empty, and either non-empty check
        // already proves getMenu().getService() is non-null at this point.
        int line = personalEntity.getMenu().getService().getNumber();
        int showCount = line * 8 - 1;

        List<PersonalServiceItemEntity> items = personalEntity.getMenu().getService().getServices().getNotRecommendShowServices();
        if (items == null) {
            items = new ArrayList<>();
        }
        List<PersonalServiceItemEntity> showItems = new ArrayList<>();
        if (recommendSize >= showCount) {
            for (int i = 0; i < showCount; i++) {
                showItems.add(recommends.get(i));
            }
        } else {
            showItems.addAll(recommends);
            showItems.addAll(items);
        }
        personalEntity.getMenu().getService().getServices().setShowServices(showItems);
    }

    /**
     * Rebuilds the shown, hidden and not-recommended shown lists from fresh data, in one of three
     * cases. If recommends fill the cap, everything after them is hidden. If there is no stored
     * shown list, services fill the remaining slots in order. If there is a stored shown list, its
     * size limits how many services are shown: with cap 15, 4 recommends and 3 stored shown items,
     * the first 3 services are shown.
     */
    private void resolveServiceLists(PersonalEntity personalEntity) {
        if (isServicesEmpty(personalEntity) && isRecommendsEmpty(personalEntity))
            return;
        List<PersonalServiceItemEntity> recommendServices = new ArrayList<>();
        if (!isRecommendsEmpty(personalEntity)) {
            recommendServices = personalEntity.getMenu().getService().getServices().getRecommends();
        }
        List<PersonalServiceItemEntity> oldServices = new ArrayList<>();
        if (!isServicesEmpty(personalEntity)) {
            oldServices = personalEntity.getMenu().getService().getServices().getService();
        }

        int recommendSize = recommendServices.size();
        int line = personalEntity.getMenu().getService().getNumber();
        int totalSize = recommendServices.size() + oldServices.size();

        int showCount = line * 8 - 1;

        List<PersonalServiceItemEntity> allServices = new ArrayList<>();
        allServices.addAll(recommendServices);
        allServices.addAll(oldServices);

        List<PersonalServiceItemEntity> noRecommendShows = null;
        List<PersonalServiceItemEntity> noRecommendHides = null;
        List<PersonalServiceItemEntity> allNotRecommends = new ArrayList<>();

        // The stored shown and hidden lists come from the field entity, the one last passed to
        // bindEntity, not from the personalEntity argument.
        if (!isNotRecommendShowEmpty(entity)) {
            noRecommendShows = entity.getMenu().getService().getServices().getNotRecommendShowServices();
        }
        if (!isHideServicesEmpty(entity)) {
            noRecommendHides = entity.getMenu().getService().getServices().getNotRecommendHideServices();
        } else {
            noRecommendHides = new ArrayList<>();
        }

        if (noRecommendShows != null) {
            allNotRecommends.addAll(noRecommendShows);
        }
        allNotRecommends.addAll(noRecommendHides);

        List<PersonalServiceItemEntity> showItems = new ArrayList<>();
        List<PersonalServiceItemEntity> hideItems = new ArrayList<>();

        // Worked case with cap 15, 18 recommends and 5 services: recommends 0 to 14 are shown, and
        // combined indexes 15 to 22 are hidden, which is three recommends followed by all five
        // services.
        if (recommendSize >= showCount) {
            for (int i = 0; i < showCount; i++) {
                showItems.add(recommendServices.get(i));
            }
            for (int i = showCount; i < totalSize; i++) {
                hideItems.add(allServices.get(i));
            }
        } else {
            showItems.addAll(recommendServices);

            if (noRecommendShows == null) {
                noRecommendShows = new ArrayList<>();
                for (int i = 0; i < showCount - recommendSize; i++) {
                    if (i < oldServices.size()) {
                        noRecommendShows.add(oldServices.get(i));
                    }
                }

                // Hides everything past the cap in recommends-then-services order. When the total
                // is at or below the cap, nothing is hidden.
                for (int i = showCount; i < totalSize; i++) {
                    hideItems.add(allServices.get(i));
                }
            } else {
                int oldShowSize = noRecommendShows.size();
                noRecommendShows = new ArrayList<>();
                for (int i = 0; i < showCount - recommendSize; i++) {
                    if (i >= oldShowSize) {
                        break;
                    }
                    if (i < oldServices.size()) {
                        noRecommendShows.add(oldServices.get(i));
                    }
                }

                // The hidden list starts with the stored shown-then-hidden items that lie past the
                // new shown count. Any service not already in either list is then appended, so
                // services new to the data end up hidden.
                for (int i = noRecommendShows.size(); i < allNotRecommends.size(); i++) {
                    hideItems.add(allNotRecommends.get(i));
                }


                List<PersonalServiceItemEntity> allNotInHide = new ArrayList<>();
                for (int i = 0; i < oldServices.size(); i++) {
                    if (containsServiceId(hideItems, oldServices.get(i)))
                        continue;
                    if (containsServiceId(noRecommendShows, oldServices.get(i)))
                        continue;
                    allNotInHide.add(oldServices.get(i));
                }

                hideItems.addAll(allNotInHide);
                // Both lists are pruned, in place, of ids that are no longer offered, and the
                // remaining entries get current names and icons.
                removeMissingServices(personalEntity, noRecommendShows);
                removeMissingServices(personalEntity, hideItems);
            }

            showItems.addAll(noRecommendShows);
        }

        if (!isRecommendsEmpty(personalEntity) || !isServicesEmpty(personalEntity)) {
            personalEntity.getMenu().getService().getServices().setNotRecommendShowServices(noRecommendShows);
            personalEntity.getMenu().getService().getServices().setNotRecommendHideServices(hideItems);
            personalEntity.getMenu().getService().getServices().setShowServices(showItems);
        }
    }

    /**
     * Removes from items every entry whose id matches neither a recommend nor a service. Each
     * match is updated in place through mergeServiceItem. An id present in both lists is merged
     * twice, so the service values win.
     */
    private void removeMissingServices(PersonalEntity personalEntity, List<PersonalServiceItemEntity> items) {
        if (isRecommendsEmpty(personalEntity) && isServicesEmpty(personalEntity))
            return;

        if (items == null || items.size() == 0)
            return;

        List<PersonalServiceItemEntity> recommends = personalEntity.getMenu().getService().getServices().getRecommends();
        List<PersonalServiceItemEntity> services = personalEntity.getMenu().getService().getServices().getService();

        List<PersonalServiceItemEntity> missing = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            boolean offered = false;
            for (int j = 0; recommends != null && j < recommends.size(); j++) {
                if (mergeServiceItem(items.get(i), recommends.get(j))) {
                    offered = true;
                }
            }
            for (int j = 0; services != null && j < services.size(); j++) {
                if (mergeServiceItem(items.get(i), services.get(j))) {
                    offered = true;
                }
            }
            if (!offered) {
                missing.add(items.get(i));
            }
        }
        items.removeAll(missing);
    }

    /**
     * When the ids match, copies name, icons, from and recommend flag from source onto item and
     * returns true. Otherwise it leaves item untouched and returns false.
     */
    private boolean mergeServiceItem(PersonalServiceItemEntity item, PersonalServiceItemEntity source) {
        if (item.getId() == source.getId()) {
            item.setName(source.getName());
            item.setIco(source.getIco());
            item.setFrom(source.getFrom());
            item.setBig_ico(source.getBig_ico());
            item.setRecommend(source.getRecommend());
            item.setFrom(source.getFrom());
            return true;
        }
        return false;
    }

    /**
     * Null entries are skipped, and a null list counts as not containing the id.
     */
    private boolean containsServiceId(List<PersonalServiceItemEntity> items, PersonalServiceItemEntity oldService) {
        if (items == null) {
            return false;
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null) {
                if (items.get(i).getId() == oldService.getId())
                    return true;
            }

        }
        return false;
    }

    /**
     * The entity last passed to bindEntity. resolveServiceLists reads the stored shown and hidden
     * lists from this field.
     */
    private PersonalEntity entity;

    /**
     * With neither slides nor news, nothing is drawn and refreshIfStale(true) is called instead.
     * Otherwise, news replaces the list, and pageNumber advances only when at least pageSize items
     * arrived.
     */
    private void bindEntity(PersonalEntity personalEntity) {
        entity = personalEntity;
        currentEntity = entity;
        if (isSlidesAndNewsEmpty(entity)) {
            refreshIfStale(true);
            return;
        } else {
            if (!isSlidesEmpty(entity)) {
                setSlideEntity(entity.getMenu().getSlides());
            }

            resolveShowServices(entity);

            if (!isNewItemsEmpty(entity)) {
                List<PersonalNewItem> items = entity.getMenu().getPersonalNewItems();
                clearList();
                renderNewItems(items);
                if (items.size() >= pageSize) {
                    pageNumber++;
                }
            }
        }
    }

    private boolean isSlidesAndNewsEmpty(PersonalEntity personalEntity) {
        return isSlidesEmpty(personalEntity) && isNewItemsEmpty(personalEntity);
    }

    /**
     * Each of these checks guards the whole getter chain, so a null at any level counts as empty.
     */
    protected boolean isSlidesEmpty(PersonalEntity personalEntity) {
        return personalEntity == null
                || personalEntity.getMenu() == null
                || personalEntity.getMenu().getSlides() == null
                || personalEntity.getMenu().getSlides().getLists() == null
                || personalEntity.getMenu().getSlides().getLists().size() == 0;
    }

    protected boolean isNewItemsEmpty(PersonalEntity personalEntity) {
        return personalEntity == null
                || personalEntity.getMenu() == null
                || personalEntity.getMenu().getPersonalNewItems() == null
                || personalEntity.getMenu().getPersonalNewItems().size() == 0;
    }

    protected boolean isServicesEmpty(PersonalEntity personalEntity) {
        return personalEntity == null
                || personalEntity.getMenu() == null
                || personalEntity.getMenu().getService() == null
                || personalEntity.getMenu().getService().getServices() == null
                || personalEntity.getMenu().getService().getServices().getService() == null
                || personalEntity.getMenu().getService().getServices().getService().size() == 0;
    }

    /**
     * Unlike the other checks, an empty but non-null list counts as present here.
     * resolveServiceLists then takes the stored-list branch and shows no services after the
     * recommends.
     */
    protected boolean isNotRecommendShowEmpty(PersonalEntity personalEntity) {
        return personalEntity == null
                || personalEntity.getMenu() == null
                || personalEntity.getMenu().getService() == null
                || personalEntity.getMenu().getService().getServices() == null
                || personalEntity.getMenu().getService().getServices().getNotRecommendShowServices() == null;
    }

    protected boolean isHideServicesEmpty(PersonalEntity personalEntity) {
        return personalEntity == null
                || personalEntity.getMenu() == null
                || personalEntity.getMenu().getService() == null
                || personalEntity.getMenu().getService().getServices() == null
                || personalEntity.getMenu().getService().getServices().getNotRecommendHideServices() == null
                || personalEntity.getMenu().getService().getServices().getNotRecommendHideServices().size() == 0;
    }

    protected boolean isRecommendsEmpty(PersonalEntity personalEntity) {
        return personalEntity == null
                || personalEntity.getMenu() == null
                || personalEntity.getMenu().getService() == null
                || personalEntity.getMenu().getService().getServices() == null
                || personalEntity.getMenu().getService().getServices().getRecommends() == null
                || personalEntity.getMenu().getService().getServices().getRecommends().size() == 0;
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Turns off loading more on scroll, consistent with fetchNextPage doing nothing.
        refreshView.setScrollLoadEnabled(false);
        refreshView.setScrollLoadEnabled(false);
    }

    public void onEventMainThread(PersonalEntity entity) {
        updateState(entity);
    }

    /**
     * Entities without a menu are ignored. Otherwise the event follows the same path as showData,
     * but without the refreshIfStale call.
     */
    public void updateState(PersonalEntity entity) {
        if (entity == null || entity.getMenu() == null) {
            return;
        }
        bindEntity(entity);
        isNewItemsEmpty(entity);
    }

    @Override
    protected void showData(PersonalEntity entity) {
        bindEntity(entity);
        refreshIfStale(false);
    }

    /**
     * Emptiness is judged on slides and news only, so an entity that has services but neither
     * slides nor news shows the empty view.
     */
    @Override
    protected void onLoadFinished(PersonalEntity entity) {
        if (isSlidesAndNewsEmpty(entity)) {
            loadingView.showEmpty();
        } else {
            loadingView.showContent();
        }
    }

    @Override
    protected void appendData(PersonalEntity entity) {
    }

    /**
     * Unlike bindEntity, this never changes pageNumber, and it clears the list even when the new
     * entity has no news.
     */
    @Override
    protected void replaceData(PersonalEntity entity) {
        currentEntity = entity;

        if (!isSlidesEmpty(entity)) {
            setSlideEntity(entity.getMenu().getSlides());
        }

        resolveServiceLists(entity);

        if (isNewItemsEmpty(entity)) {
            clearList();
        } else {
            clearList();
            renderNewItems(entity.getMenu().getPersonalNewItems());
        }

        isNewItemsEmpty(entity);
    }

    protected abstract void renderNewItems(List<PersonalNewItem> items);

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the more screen with currentEntity, the one last bound or replaced, and then applies
     * activity animation 0.
     */
    @Override
    public void openMoreScreen() {
        Intent intent = new Intent(currentActivity, PersonalMoreActivity.class);
        intent.putExtra("entity", currentEntity);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    @Override
    protected String getRefreshKeyPrefix() {
        return refreshKeyPrefix;
    }

    @Override
    protected String getCacheKeyPrefix() {
        return fileKeyPrefix;
    }

    @Override
    protected void fetchRefresh(ContentRequester.ListCallback listCallback) {
        ContentRequester.getInstance().requestPersonal(currentActivity, menuId, listCallback);
    }

    @Override
    protected void fetchNextPage(ContentRequester.ListCallback listCallback) {
    }

    /**
     * A null item is ignored. The target page is chosen from the item's name, from and local
     * fields together with this fragment's pageSource.
     */
    @Override
    public void onServiceItemClick(View view, int position, PersonalServiceItemEntity item) {
        if (item == null) return;
        ModuleNavigator.openTargetPage(currentActivity, item.getName(), item.getFrom(), item.getLocal(), pageSource);
    }
}
