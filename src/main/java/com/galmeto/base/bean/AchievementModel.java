/*
 * Holds the parsed medals response behind read-only getters: MedalsItemsBean wraps a list of
 * ItemsBean, and each item carries a medal's field, name, image and category.
 */
package com.galmeto.base.bean;

import java.util.List;

/**
 * The user's medals (medalsItems.items, each in a category) and the one worn: onuse names its field, with
 * onuse_vip_level for a VIP medal ("vip" + level).
 */
public class AchievementModel {
    private MedalsItemsBean medalsItems;
    private String onuse;
    private String onuse_vip_level;

    public MedalsItemsBean getMedalsItems() {
        return medalsItems;
    }

    public String getOnuse() {
        return onuse;
    }

    public String getOnuse_vip_level() {
        return onuse_vip_level;
    }

    public static class MedalsItemsBean {
        /**
         * No default is given, so this stays null when the response has no items list.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String field;
            private String name;
            private String img;
            private String new_category;
            /**
             * transient, so Java serialization and Gson's default rules skip it; it starts false
             * on each parsed item and changes only through setOnWeared.
             */
            private transient boolean isOnWeared;

            public String getField() {
                return field;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public String getNew_category() {
                return new_category;
            }

            public boolean isOnWeared() {
                return isOnWeared;
            }

            public void setOnWeared(boolean onWeared) {
                isOnWeared = onWeared;
            }
        }
    }
}
