/*
 * Serializable data holder for one health service product. It keeps an id, a name, detail text,
 * two prices, four service person fields, a picture list and an IM user name, each with a getter
 * and setter pair. Two public string constants sit beside the fields, and their text matches the
 * product_detail and product_pics field names. toString prints every field in declaration order.
 */
package com.lorriza.docchat.c.bean.zlyhealth;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：zly健康服务产品Item的Bean类               <br>
 */
public class ZlyHealthProductBean implements Serializable {

    //健康服务产品详情传递的常量
    public static final String final_product_detail = "product_detail";
    /**
     * Its text is the same as the product_pics field name, and no code in this class reads either
     * constant.
     */
    public static final String final_product_pics = "product_pics";
    private String product_id;
    private String product_name;
    private String product_detail;
    /**
     * Held as a float, so a price such as 0.1 is stored as the nearest binary float and not
     * exactly as one tenth.
     */
    private float marketing_price;
    /**
     * Kept apart from marketing_price, and no code here relates the two, so nothing keeps
     * real_price at or below marketing_price.
     */
    private float real_price;
    /**
     * The four service person fields are independent strings with no format check, each null until
     * its setter runs.
     */
    private String service_people_id;
    private String service_people_call;
    private String service_people_name;
    private String service_people_chat_num;
    /**
     * Null until set, and the setter keeps the caller's list reference rather than a copy.
     */
    private List<String> product_pics;
    private String im_user_name;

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

    /**
     * Prices print through Float.toString, so 99 shows as 99.0. A null string field prints as
     * 'null' inside quotes, while a null product_pics list prints as bare null.
     */
    @Override
    public String toString() {
        return "ZlyHealthProductBean{" +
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
