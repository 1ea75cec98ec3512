/*
 * Holds the personal channel: a Menu with slides, a list of news and the channel's Service, which
 * holds a count and the Services lists. Menu's news getter attaches the channel's Service to every
 * news item each time the list is read, so the items carry the service without it being stored per
 * item. Services keeps the recommended and the other services, and separate lists of shown and
 * hidden ones.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * ContentRequester 的请求结果类型；字段为读取它的界面（详情、图集、个人频道）所用
 */
public class PersonalEntity implements Serializable {

    private Menu menu;

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    /** 个人频道：滚动图、新闻和服务 */
    public static class Menu implements Serializable {
        private SlideNewsEntity slides;
        private List<PersonalNewItem> lists;
        private Service service;

        public SlideNewsEntity getSlides() {
            return slides;
        }

        public void setSlides(SlideNewsEntity slides) {
            this.slides = slides;
        }

        /** 新闻，每条带着本频道的服务 */
        public List<PersonalNewItem> getPersonalNewItems() {
            // A null list is returned as null unchanged, and an empty list comes back empty.
            if (lists != null) {
                // Runs on every call, so a Service set later with setService reaches the items on
                // the next read. The items are changed in place, not copied.
                for (PersonalNewItem item : lists) {
                    // Every item gets the same Service instance; if service is null, each item's
                    // service becomes null.
                    item.setService(service);
                }
            }
            return lists;
        }

        public void setLists(List<PersonalNewItem> lists) {
            this.lists = lists;
        }

        public Service getService() {
            return service;
        }

        public void setService(Service service) {
            this.service = service;
        }
    }

    /** 服务：显示 number×8−1 项和"更多" */
    public static class Service implements Serializable {
        /**
         * Drives how many items are shown: for number 2 the view shows 2×8−1 = 15 items and then
         * "more".
         */
        private int number;
        private Services services;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public Services getServices() {
            return services;
        }

        public void setServices(Services services) {
            this.services = services;
        }
    }

    /** 推荐的和其它的服务；显示和隐藏的由界面按它们排出 */
    public static class Services implements Serializable {
        private List<PersonalServiceItemEntity> recommends;
        private List<PersonalServiceItemEntity> service;
        /**
         * These lists are plain fields set from outside; nothing here keeps them consistent with
         * recommends and service.
         */
        private List<PersonalServiceItemEntity> notRecommendShowServices;
        private List<PersonalServiceItemEntity> notRecommendHideServices;
        private List<PersonalServiceItemEntity> showServices;

        public List<PersonalServiceItemEntity> getRecommends() {
            return recommends;
        }

        public void setRecommends(List<PersonalServiceItemEntity> recommends) {
            this.recommends = recommends;
        }

        public List<PersonalServiceItemEntity> getService() {
            return service;
        }

        public void setService(List<PersonalServiceItemEntity> service) {
            this.service = service;
        }

        public List<PersonalServiceItemEntity> getNotRecommendShowServices() {
            return notRecommendShowServices;
        }

        public void setNotRecommendShowServices(List<PersonalServiceItemEntity> notRecommendShowServices) {
            this.notRecommendShowServices = notRecommendShowServices;
        }

        public List<PersonalServiceItemEntity> getNotRecommendHideServices() {
            return notRecommendHideServices;
        }

        public void setNotRecommendHideServices(List<PersonalServiceItemEntity> notRecommendHideServices) {
            this.notRecommendHideServices = notRecommendHideServices;
        }

        public List<PersonalServiceItemEntity> getShowServices() {
            return showServices;
        }

        public void setShowServices(List<PersonalServiceItemEntity> showServices) {
            this.showServices = showServices;
        }
    }
}
