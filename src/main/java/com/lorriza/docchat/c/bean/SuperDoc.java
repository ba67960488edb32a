/*
 * Reply listing member services. HttpObject holds the ItemsBean categories, and each category
 * holds its own product list.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The senior-member services, by category.
 */
public class SuperDoc extends HttpObject<SuperDoc.ItemsBean> implements Serializable {

    /**
     * A category and its products.
     */
    public static class ItemsBean implements Serializable {
        /**
         * Products reuse VipHealthBean's product type through the empty subclass below, so both
         * parse the same fields.
         */
        private List<ProductsBean> products;

        public List<ProductsBean> getProducts() {
            return products;
        }

        /**
         * A product of a category; the same as VipHealthBean's products.
         */
        public static class ProductsBean extends VipHealthBean.SubItemsBean.ProductsBean {
        }
    }
}
