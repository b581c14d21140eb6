/*
 * Holds a list of product items and a total count that is stored separately from the list's size.
 * The list getter creates and stores an empty list when the field is null. The name and model
 * getters return empty strings instead of null, and the property flags read false when no
 * properties object is set.
 */
package com.mm.android.mobilecommon.entity.deviceadd;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.ArrayList;

/**
 * 具体产品展示
 */
public class DevProductInfo extends DataInfo{

    ArrayList<ProductItemBean> item ;
    /**
     * Set independently of item, so it need not equal getItem().size().
     */
    int totalCount;

    public ArrayList<ProductItemBean> getItem() {
        if (item == null){
            item = new ArrayList<>();
        }
        return item;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setItem(ArrayList<ProductItemBean> item) {
        this.item = item;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public static class ProductItemBean extends DataInfo{
        String productId;
        String name;
        String icon;
        String model;
        String wifiConfigMode;
        ProductPropertiesInfo productProperties;

        public String getIcon() {
            return icon;
        }

        public String getModel() {
            // Like getName, returns an empty string for a null model, while toString prints the
            // raw field.
            return model == null ? "" : model;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getProductId() {
            return productId;
        }

        public ProductPropertiesInfo getProductProperties() {
            return productProperties;
        }

        public String getWifiConfigMode() {
            return wifiConfigMode;
        }

        public boolean isProductPropertiesSnInvisible() {
            return productProperties != null && productProperties.isSnInvisible();
        }

        /**
         * Like isProductPropertiesSnInvisible, this returns false when productProperties is null.
         * An item without properties is therefore treated as neither SN-invisible nor able to
         * batch add.
         */
        public boolean isSupportBatchAdd() {
            return productProperties != null && productProperties.isSupportBatchAdd();
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setModel(String model) {
            this.model = model;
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

        public void setWifiConfigMode(String wifiConfigMode) {
            this.wifiConfigMode = wifiConfigMode;
        }

        /**
         * Debug string of all fields, with productProperties rendered through its own toString or
         * as null.
         */
        @Override
        public String toString() {
            return "ProductItemBean{" +
                    "productId='" + productId + '\'' +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", model='" + model + '\'' +
                    ", wifiConfigMode='" + wifiConfigMode + '\'' +
                    ", productProperties='" + (productProperties != null ? productProperties.toString() : "null") + '\'' +
                    '}';
        }
    }
}
