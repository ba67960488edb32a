/*
 * Models a three-level tree. A VipHealthBean has a type and a list of SubItemsBean, and each
 * SubItemsBean has a sub_type and a list of ProductsBean. Each ProductsBean holds one product's
 * id, name, detail, two prices, service contact fields, an IM user name and a list of picture
 * strings. Every level is Serializable and is built only from getters and setters, with no checks.
 * Lists are stored and returned as given, so a caller sees, and can change, the same list the bean
 * holds.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Has no toString, so printing the root shows the default Object form, while SubItemsBean and
 * ProductsBean print their fields.
 */
public class VipHealthBean implements Serializable {

    private String type;
    /**
     * Java serialization of this object also writes the list, so the runtime list and every
     * SubItemsBean in it must be Serializable; java.util.List itself does not extend Serializable.
     */
    private List<SubItemsBean> sub_items;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<SubItemsBean> getSub_items() {
        return sub_items;
    }

    public void setSub_items(List<SubItemsBean> sub_items) {
        this.sub_items = sub_items;
    }

    /**
     * A static nested class, so it holds no reference to an outer VipHealthBean and can be created
     * or deserialized on its own.
     */
    public static class SubItemsBean implements Serializable{

        private String sub_type;
        private List<ProductsBean> products;

        public String getSub_type() {
            return sub_type;
        }

        public void setSub_type(String sub_type) {
            this.sub_type = sub_type;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        @Override
        public String toString() {
            // Prints products through the list's toString, which in turn calls each ProductsBean's
            // toString.
            return "SubItemsBean{" +
                    "sub_type='" + sub_type + '\'' +
                    ", products=" + products +
                    '}';
        }

        public static class ProductsBean implements Serializable {
            /**
             * These two constants spell exactly the names of the product_detail and product_pics
             * fields, so renaming either field without its constant would make them differ.
             */
            public static final String final_product_detail = "product_detail";
            public static final String final_product_pics = "product_pics";

            private String product_id;
            private String product_name;
            private String product_detail;
            /**
             * Both prices are floats with no check relating them, so real_price may exceed
             * marketing_price; a float also stores decimals approximately, for example 0.1f is not
             * exactly one tenth.
             */
            private float marketing_price;
            private float real_price;
            /**
             * The four service_people fields and im_user_name are separate strings; nothing
             * requires them to be filled together.
             */
            private String service_people_id;
            private String service_people_call;
            private String service_people_name;
            private String service_people_chat_num;
            private String im_user_name;
            /**
             * The same serialization rule applies as for the outer list: the runtime list must be
             * Serializable for the bean to serialize.
             */
            private List<String> product_pics;

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getProduct_detail() {
                return product_detail;
            }

            public void setProduct_detail(String product_detail) {
                this.product_detail = product_detail;
            }

            public float getMarketing_price() {
                return marketing_price;
            }

            public void setMarketing_price(float marketing_price) {
                this.marketing_price = marketing_price;
            }

            public float getReal_price() {
                return real_price;
            }

            public void setReal_price(float real_price) {
                this.real_price = real_price;
            }

            public String getService_people_id() {
                return service_people_id;
            }

            public void setService_people_id(String service_people_id) {
                this.service_people_id = service_people_id;
            }

            public String getService_people_call() {
                return service_people_call;
            }

            public void setService_people_call(String service_people_call) {
                this.service_people_call = service_people_call;
            }

            public String getService_people_name() {
                return service_people_name;
            }

            public void setService_people_name(String service_people_name) {
                this.service_people_name = service_people_name;
            }

            public String getService_people_chat_num() {
                return service_people_chat_num;
            }

            public void setService_people_chat_num(String service_people_chat_num) {
                this.service_people_chat_num = service_people_chat_num;
            }

            public List<String> getProduct_pics() {
                return product_pics;
            }

            public void setProduct_pics(List<String> product_pics) {
                this.product_pics = product_pics;
            }

            public String getIm_user_name() {
                return im_user_name;
            }

            public void setIm_user_name(String im_user_name) {
                this.im_user_name = im_user_name;
            }

            @Override
            public String toString() {
                return "ProductsBean{" +
                        "product_id='" + product_id + '\'' +
                        ", product_name='" + product_name + '\'' +
                        ", product_detail='" + product_detail + '\'' +
                        ", marketing_price=" + marketing_price +
                        ", real_price=" + real_price +
                        ", service_people_id='" + service_people_id + '\'' +
                        ", service_people_call='" + service_people_call + '\'' +
                        ", service_people_name='" + service_people_name + '\'' +
                        ", service_people_chat_num='" + service_people_chat_num + '\'' +
                        ", product_pics=" + product_pics +
                        ", im_user_name='" + im_user_name + '\'' +
                        '}';
            }
        }
    }

}
