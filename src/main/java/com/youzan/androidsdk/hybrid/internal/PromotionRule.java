/*
 * Turns a PromotionModel into a list of PromotionMeta display entries plus summary state that the
 * getters read. parsePromotion walks the order promotions, then the single item promotion, then
 * the points exchange, and builds one meta for each through a switch on its type id. That switch
 * decides availability, whether the entry appears in the dialog, and its rule text. Along the way
 * the item promotion's identifiers are saved, tip keywords accumulate in tips, and the first
 * unavailable entry sets url and noPromotion. hasDialogItems, getTips and the other getters are
 * meaningful only after parsePromotion has run.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.androidsdk.model.ump.PromotionItemModel;
import com.youzan.androidsdk.model.ump.PromotionModel;
import com.youzan.androidsdk.model.ump.PromotionOrderModel;
import com.youzan.androidsdk.model.ump.PromotionPointsExchangeModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 营销活动规则.
 */
public class PromotionRule {

    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private static final int TYPE_4 = 4;
    private static final int TYPE_5 = 5;
    private static final int TYPE_6 = 6;
    private static final int TYPE_7 = 7;
    private static final int TYPE_10 = 10;
    private static final int TYPE_11 = 11;
    private static final int TYPE_101 = 101;
    private static final int TYPE_102 = 102;

    /**
     * Appended after the date range in the rule text for TYPE_2 and TYPE_102 entries.
     */
    private static final String TIP_TEXT_NOTICE = "1、通过【微信支付】付款，返现金额将通过 【微信退款】发放，请注意查收；\n"
            + "2、通过【银行卡】付款，返现金额将在3天内，原路发放至银行卡账户；\n"
            + "3、最高返现金额不超过您的现金支付金额；\n"
            + "4、如订单使用红包，返现金额将扣除相应比例的红包金额（红包作废）；";
    private static final String TIP_KEYWORD_A = "满减";
    private static final String TIP_KEYWORD_B = "返现";
    private static final String TIP_KEYWORD_C = "包邮";
    private static final String TIP_KEYWORD_D = "赠";

    /**
     * 秒杀url前缀.
     */
    private static final String SECKILL_URL_PREFIX = "https://h5.shop.example/v2/seckill/";


    /**
     * 促销类型.
     */
    private int promotionType;
    private String promotionName;
    private String promotionId;
    private String promotionAlias;
    private List<PromotionMeta> metas;
    private List<String> tips;
    private String url;
    /**
     * Starts true and is set to false only when a parsed entry is unavailable; a parse that yields
     * no entries resets it to true.
     */
    private Boolean noPromotion = true;

    /**
     * 格式化营销活动信息为UI显示信息.
     */
    public void parsePromotion(final PromotionModel promotion,
                               final String shopDomain) {
        buildMetas(promotion, shopDomain);
    }

    private void buildMetas(final PromotionModel promotion,
                            final String domain) {
        List<PromotionMeta> results = new ArrayList<>();
        // The promotion argument must be non-null, but each of its three sources may be null or
        // empty and is then skipped.
        final List<PromotionOrderModel> orderItems = promotion.getOrderPromotions();
        // 订单活动.
        if (orderItems != null && orderItems.size() > 0) {
            String name;
            String desc;
            String startDate;
            String endDate;
            for (PromotionOrderModel item : orderItems) {
                name = item.getPromotionName();
                desc = item.getDesc();
                startDate = item.getStartDate();
                endDate = item.getEndDate();
                final PromotionMeta meta = createMeta(
                        item.getPromotionTypeId(),
                        name, desc, startDate, endDate, domain, null);
                results.add(meta);
            }
        }
        // 单品活动.
        final PromotionItemModel goodsItem = promotion.getItemPromotion();
        if (goodsItem != null) {
            final String name = goodsItem.getPromotionName();
            final String desc = goodsItem.getDesc();
            final String startDate = goodsItem.getStartDate();
            final String endDate = goodsItem.getEndDate();
            // Only the item promotion fills promotionName, promotionId, promotionType and
            // promotionAlias; without one, these fields keep their earlier values or defaults.
            saveItemPromotion(goodsItem);
            final PromotionMeta meta = createMeta(
                    goodsItem.getPromotionTypeId(),
                    name, desc, startDate, endDate, domain, goodsItem.getPromotionAlias());
            results.add(meta);
        }

        // 积分活动.
        final PromotionPointsExchangeModel goodsPoints = promotion.getGoodsPoints();
        if (goodsPoints != null) {
            final String name = goodsPoints.getPromotionName();
            final String startDate = goodsPoints.getStartDate();
            final String endDate = goodsPoints.getEndDate();
            final PromotionMeta meta = createMeta(
                    goodsPoints.getPromotionTypeId(), name,
                    null, startDate, endDate, domain, null);
            results.add(meta);
        }
        // 生成所有的营销活动.
        if (results.size() > 0) {
            metas = results;
            // 取第一个不可用的活动.
            for (PromotionMeta item : results) {
                if (!item.available) {
                    noPromotion = false;
                    // url comes from the first unavailable entry in list order. For example, order
                    // promotions of TYPE_101 then TYPE_3 give the TYPE_3 entry's url, which is the
                    // shop domain.
                    url = item.url;
                    break;
                }
            }
        } else {
            noPromotion = true;
            url = null;
        }
    }

    private void saveItemPromotion(@NonNull final PromotionItemModel item) {
        promotionName = item.getPromotionName();
        promotionId = item.getPromotionId();
        promotionType = item.getPromotionTypeId();
        promotionAlias = item.getPromotionAlias();
    }

    @Nullable
    private PromotionMeta createMeta(final int type,
                                     final String name,
                                     final String desc,
                                     @Nullable final String startDate,
                                     @Nullable final String endDate,
                                     final String shopDomain,
                                     final String promotionAlias) {
        // Before the switch the meta is available, its url is the shop domain, and showInDialog
        // keeps its false default; each case then overrides these.
        final PromotionMeta meta = new PromotionMeta();
        meta.available = true;
        meta.desc = desc;
        meta.name = name;
        meta.url = shopDomain;

        // TYPE_2, TYPE_101 and TYPE_102 are the only cases that set showInDialog to true and the
        // only ones that fill content, which is what the dialog displays.
        switch (type) {
            case TYPE_2: {
                meta.available = true;
                meta.showInDialog = true;
                meta.content = String.format("活动规则: %s至%s期间, 在本店%s;\n%s", startDate, endDate, desc, TIP_TEXT_NOTICE);
                break;
            }
            case TYPE_3: {
                meta.available = false;
                meta.showInDialog = false;
                break;
            }
            case TYPE_4: {
                Date current = new Date();
                Date start = parseDate(startDate);
                Date end = parseDate(endDate);
                // A missing or unparsable date makes the entry available rather than treating the
                // time window as active.
                if (start == null || end == null) {
                    meta.available = true;
                } else if (current.compareTo(start) < 0 || !current.before(end)) {
                    // 在营销活动时间之前或之后
                    meta.available = true;
                } else {
                    // The entry is unavailable only while the current time lies in [start, end).
                    // For example, with start 10:00 and end 12:00, 11:00 gives unavailable and
                    // 12:00 gives available again.
                    meta.available = false;
                }
                meta.showInDialog = false;
                break;
            }
            case TYPE_5: {
                meta.available = false;
                meta.showInDialog = false;
                break;
            }
            // 秒杀
            case TYPE_6: {
                meta.available = false;
                meta.showInDialog = false;
                if (!TextUtils.isEmpty(shopDomain)) {
                    // The shop domain is replaced with the fixed prefix plus the alias only when a
                    // non-empty domain was given.
                    meta.url = SECKILL_URL_PREFIX + promotionAlias;
                }
                break;
            }
            case TYPE_7: {
                meta.available = false;
                meta.showInDialog = false;
                break;
            }
            case TYPE_10: {
                meta.available = true;
                meta.showInDialog = false;
                break;
            }
            case TYPE_11: {
                meta.available = true;
                meta.showInDialog = false;
                break;
            }
            // 满减
            case TYPE_101: {
                meta.available = true;
                meta.showInDialog = true;
                // Tips are deduplicated, so several entries of this type add the keyword only
                // once.
                addTip(TIP_KEYWORD_A);
                // At most one extra keyword is added: TIP_KEYWORD_C wins over TIP_KEYWORD_D when
                // the description contains both.
                addTipFromDesc(desc);
                meta.content = String.format("活动规则: %s至%s期间, 在本店%s.", startDate, endDate, desc);
                break;
            }
            // 返现
            case TYPE_102: {
                meta.available = true;
                meta.showInDialog = true;
                addTip(TIP_KEYWORD_B);
                meta.content = String.format("活动规则: %s至%s期间, 在本店%s;\n%s", startDate, endDate, desc, TIP_TEXT_NOTICE);
                break;
            }
            // Any type id outside the listed cases gives an unavailable entry that stays out of
            // the dialog.
            default: {
                // 未知营销类型
                meta.available = false;
                meta.showInDialog = false;
                break;
            }
        }
        return meta;
    }

    private void addTipFromDesc(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            if (desc.contains(TIP_KEYWORD_C)) {
                addTip(TIP_KEYWORD_C);
            } else if (desc.contains(TIP_KEYWORD_D)) {
                addTip(TIP_KEYWORD_D);
            }
        }
    }

    private void addTip(String content) {
        // tips is created lazily and never cleared, so keywords from earlier parsePromotion calls
        // remain.
        if (tips == null) {
            tips = new ArrayList<>();
        }
        if (!tips.contains(content)) {
            tips.add(content);
        }
    }

    private Date parseDate(@Nullable final String content) {
        Date result = null;
        try {
            // Uses the 24-hour "HH" pattern. Any parse failure, including null input, yields null.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            result = dateFormat.parse(content);
        } catch (Exception ex) {
            // Ignore
        }
        return result;
    }

    /**
     * 获取营销活动的lists.
     *
     * @return List<PromotionMeta>
     */
    @Nullable
    public List<PromotionMeta> getMetas() {
        return metas;
    }

    /**
     * 是否有可以在Dialog展示的活动.
     *
     * @return Bool
     */
    public boolean hasDialogItems() {
        // Returns true as soon as one entry is marked for the dialog; null or empty metas give
        // false.
        if (metas != null && metas.size() > 0) {
            for (PromotionMeta item : metas) {
                if (item.showInDialog) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getUrl() {
        return url;
    }

    public Boolean getNoPromotion() {
        return noPromotion;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getPromotionAlias() {
        return promotionAlias;
    }

    public int getPromotionType() {
        return promotionType;
    }

    /**
     * Returns null until some parsed entry adds a keyword.
     */
    public List<String> getTips() {
        return tips;
    }
}
