/*
 * Shows a row of promotion keyword tags and a short description inside an ArrowHintLayout, and on
 * tap opens a DataFrame that lists the full promotion rules. setData reads a parsed PromotionRule.
 * Its tips become red tag views, and the descriptions of dialog entries are joined into one line.
 * The dialog entries are then handed to the DataFrame before the click listener is installed.
 * Until setData receives a rule with dialog entries, no listener is set and taps do nothing.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PromotionTagView extends ArrowHintLayout implements View.OnClickListener {

    /**
     * 营销活动窗口.
     */
    private DataFrame promotionDialog;

    public PromotionTagView(final Context context) {
        super(context);
        initLayouts(context);
    }

    public PromotionTagView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initLayouts(context);
    }

    private void initLayouts(final Context context) {
        // Created once and reused; each bindPromotions call gives it fresh data.
        promotionDialog = new DataFrame(context);
    }

    /**
     * 设置数据.
     *
     * @param rule PromotionRule携带当前页面的营销信息.
     */
    public void setData(final PromotionRule rule) {
        // A rule without dialog entries leaves the existing content and listener untouched.
        if (rule.hasDialogItems()) {
            final Context context = getContext();
            final StringBuilder desc = new StringBuilder();
            final List<PromotionMeta> metas = rule.getMetas();
            final List<String> tips = rule.getTips();

            // Earlier tags and text are removed so that repeated calls do not stack content.
            clearContent();
            // 设置所有营销标签.
            if (tips != null) {
                for (String item : tips) {
                    if (!TextUtils.isEmpty(item)) {
                        final TextView view = createTipView(context, item);
                        addContent(view);
                    }
                }
            }

            // 设置文字描述.
            if (metas != null) {
                for (PromotionMeta item : metas) {
                    if (item.showInDialog) {
                        if (!TextUtils.isEmpty(item.desc)) {
                            // 紧凑处理
                            if (desc.length() < 20) {
                                desc.append(item.desc);
                            }
                        }
                    }
                }
            }
            if (desc.length() > 0) {
                final TextView descTv = new TextView(context);
                descTv.setEllipsize(TextUtils.TruncateAt.END);
                descTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                descTv.setSingleLine();
                descTv.setText(desc.toString());
                descTv.setTextColor(0xff333333);
                addContent(descTv);
            }
            // 初始化准备活动窗口.
            bindPromotions(rule.getMetas());
        }
    }

    /**
     * 初始化窗口数据.
     *
     * @param promotions List<PromotionMeta>作为数据来源.
     */
    private void bindPromotions(final List<PromotionMeta> promotions) {
        // 整理营销活动的内容.
        final Map<String, String> content = new LinkedHashMap<>();
        for (PromotionMeta item : promotions) {
            if (item.showInDialog) {
                // Entries are keyed by name, so entries that share a name keep the last content
                // but the position of the first.
                content.put(item.name, item.content);
            }
        }
        promotionDialog.setData(content);
        // 设置营销窗口的点击事件.
        setOnClickListener(this);
    }

    /**
     * 创建标签.
     *
     * @param context  Context.
     * @param content  标签文字
     * @return TextView
     */
    private TextView createTipView(final Context context,
                                   final String content) {
        // 1 dp of padding on each side keeps the red filled background just wider than the text.
        final int gap = Ui.DimenUtils.dpToPx(1);
        final TextView tv = new TextView(context);
        tv.setText(content);
        tv.setSingleLine();
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTextColor(0xffffffff);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(gap, 0, gap, 0);
        tv.setBackgroundDrawable(Ui.DrawableFactory.createFilledBorderedShape(
                1, 0xffff4444, 0xffff4444));
        return tv;
    }

    @Override
    public void onClick(final View v) {
        // The listener is set only on this view, so the check matches taps on it.
        if (v == this) {
            promotionDialog.show();
        }
    }
}
