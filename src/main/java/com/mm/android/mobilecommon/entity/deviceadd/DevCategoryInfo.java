/*
 * Models a two-level catalogue: a list of categories, each with a name, a sort weight and a list
 * of section items. Each section item carries product identifiers, display fields, a type string
 * and optional product properties. List getters replace a null list with an empty one, so callers
 * can iterate without null checks, while setters store whatever they receive, including null. The
 * type string drives the boolean helpers, which compare it exactly against fixed values. Property
 * flags fall back to false when no properties object is present.
 */
package com.mm.android.mobilecommon.entity.deviceadd;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.ArrayList;

/**
 * 大分类--》细分类
 */
public class DevCategoryInfo extends DataInfo {

    ArrayList<CategoryItemBean> items ;

    /**
     * Creates and stores a new empty list when the field is null, so items added to the returned
     * list stay in this object. After setItems(null), the next call makes a fresh list.
     */
    public ArrayList<CategoryItemBean> getItems() {
        if (items == null){
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(ArrayList<CategoryItemBean> items) {
        this.items = items;
    }

    /**
     * One category. Its weight is the sort value, but nothing in this class sorts by it.
     */
    public static class CategoryItemBean extends DataInfo{
        String categoryName; //大类描述
        int weight;  //大类排序数值
        ArrayList<SectionTypeItemBean> items;  //细目集合

        public String getCategoryName() {
            return categoryName;
        }

        /**
         * Uses the same lazy creation as the outer getItems: a null list becomes a stored empty
         * list.
         */
        public ArrayList<SectionTypeItemBean> getItems() {
            if (items == null){
                items = new ArrayList<>();
            }
            return items;
        }

        public int getWeight() {
            return weight;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setItems(ArrayList<SectionTypeItemBean> items) {
            this.items = items;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }

    public static class SectionTypeItemBean extends DataInfo{
        String productId;
        String sectionId;
        String identifier;
        int weight;
        String name;
        String icon;
        String type;
        boolean defaultAddEnable;  //下发 默认添加方式的标识位
        String communicate;
        String wifiConfigMode;
        ProductPropertiesInfo productProperties;

        public String getCommunicate() {
            return communicate;
        }

        public String getIcon() {
            return icon;
        }

        public String getIdentifier() {
            return identifier;
        }

        /**
         * Returns an empty string instead of null, so display code can use the name directly.
         * toString still prints the raw field and shows null when the name is unset.
         */
        public String getName() {
            return name == null ? "" : name;
        }

        public String getProductId() {
            return productId;
        }

        public ProductPropertiesInfo getProductProperties() {
            return productProperties;
        }

        public String getSectionId() {
            return sectionId;
        }

        public String getType() {
            return type;
        }

        public int getWeight() {
            return weight;
        }

        public String getWifiConfigMode() {
            return wifiConfigMode;
        }

        /**
         * True only when type is exactly "section". TextUtils.equals accepts null, so a null type
         * makes this check and the other type checks return false.
         */
        public boolean hasSubcategory(){
            return TextUtils.equals(type, "section");
        }

        public boolean isDefaultAddEnable() {
            return defaultAddEnable;
        }

        public boolean isIotDev(){
            return TextUtils.equals(type, "iotDevice");
        }

        /**
         * Matches only the literal "passDevice". Any other spelling or letter case returns false.
         */
        public boolean isPaasDev(){
            return TextUtils.equals(type, "passDevice");
        }

        /**
         * False when productProperties is null; otherwise returns whatever the properties object
         * reports.
         */
        public boolean isProductPropertiesSnInvisible() {
            return productProperties != null && productProperties.isSnInvisible();
        }

        public boolean isSupportBatchAdd() {
            return productProperties != null && productProperties.isSupportBatchAdd();
        }

        public void setCommunicate(String communicate) {
            this.communicate = communicate;
        }

        public void setDefaultAddEnable(boolean defaultAddEnable) {
            this.defaultAddEnable = defaultAddEnable;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductProperties(ProductPropertiesInfo productProperties) {
            this.productProperties = productProperties;
        }

        public void setSectionId(String sectionId) {
            this.sectionId = sectionId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setWifiConfigMode(String wifiConfigMode) {
            this.wifiConfigMode = wifiConfigMode;
        }

        /**
         * Builds a one-line debug string of every field. productProperties is printed through its
         * own toString, or as the word null, and is quoted like the string fields.
         */
        @Override
        public String toString() {
            return "SectionTypeItemBean{" +
                    "productId='" + productId + '\'' +
                    ", sectionId='" + sectionId + '\'' +
                    ", identifier='" + identifier + '\'' +
                    ", weight=" + weight +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", type='" + type + '\'' +
                    ", defaultAddEnable=" + defaultAddEnable +
                    ", communicate='" + communicate + '\'' +
                    ", wifiConfigMode='" + wifiConfigMode + '\'' +
                    ", productProperties='" + (productProperties != null ? productProperties.toString() : "null") + '\'' +
                    '}';
        }
    }


}
