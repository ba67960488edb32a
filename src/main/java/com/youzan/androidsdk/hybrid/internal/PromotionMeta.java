/*
 * Holds one promotion's display data. New instances start available and hidden from the dialog,
 * and PromotionRule sets each field according to the promotion type.
 */
package com.youzan.androidsdk.hybrid.internal;

public class PromotionMeta {

    /**
     * 营销活动名称.
     */
    public String name;

    /**
     * 营销活动描述.
     */
    public String desc;

    /**
     * 营销活动内容.
     */
    public String content;

    /**
     * 营销活动跳转链接.
     */
    public String url;

    /**
     * 营销活动是否可用.
     */
    public boolean available = true;

    /**
     * 是否需要在弹窗中展示.
     */
    public boolean showInDialog = false;
}
