// Stands in for the YouZan SDK's com.youzan.androidsdk.model.goods.GoodsMessageModel: one message field a buyer fills in for a goods item (type text, tel, email, date, time, id_no, image).
// Parsed by Gson from the shop API's JSON, keys in snake_case (name, type, multiple, required).
package com.youzan.androidsdk.model.goods;

public class GoodsMessageModel {
    private String name;
    private String type;
    private int multiple;
    private int required;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getMultiple() {
        return multiple;
    }

    public int getRequired() {
        return required;
    }
}
