package com.lorriza.docchat.c.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.DocMomentBean;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.message.TopicMomentActivity;
import com.lorriza.docchat.c.view.CenterAlignImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds one spannable text from moment fragments, making #topics#, links and the forwarded author
 * name clickable.
 */
public class MomentUtils {
    public SpannableStringBuilder parseTextInList(final Context mContext, List<DocMomentBean> mlist, boolean indent) {
        return parseTextInList(mContext, mlist, indent, false, "", "");
    }

    public SpannableStringBuilder parseTextInList(final Context mContext, List<DocMomentBean> mlist, boolean indent, boolean isTransfer, final String originalName, final String originalId) {
        if (null == mlist) {
            mlist = new ArrayList<>();
        }

        final Pattern pattern = Pattern.compile("#[^#]+#");

        // A forward starts with "@name:", which is name length + 2 characters; the author span and
        // the first index offset below both use that length.
        final StringBuffer str = new StringBuffer(isTransfer ? ("@" + originalName + ":") : "");

        for (DocMomentBean beans : mlist) {
            if (TextUtils.isEmpty(beans.getUrl())) {
                str.append(beans.getText());
            } else {
                // Link fragments get one leading placeholder character that the image span below
                // covers; index must advance by 1 for it.
                str.append("和" + beans.getText().toString());
            }

        }
        final SpannableStringBuilder builder = new SpannableStringBuilder(str.toString());

        int index = 0;
        if (isTransfer) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                public void onClick(View widget) {
                    if (!StringUtil.isNullOrEmpty(originalId))
                        mContext.startActivity(DoctorInfoNewActivity.getStartIntent(mContext, originalId));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.all_color));
                    ds.setUnderlineText(false);
                }
            };
            builder.setSpan(clickableSpan, 0, originalName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index += (originalName.length() + 2);
        }

        // index tracks where each fragment starts in the joined text, so it must grow by exactly
        // what was appended above.
        for (int i = 0; i < mlist.size(); i++) {
            final DocMomentBean docMomentBean = mlist.get(i);

            if (TextUtils.isEmpty(docMomentBean.getUrl())) {
                int end = 0;
                String s = docMomentBean.getText().toString();
                Matcher m = pattern.matcher(s);
                while (m.find()) {
                    String code = m.group();
                    // Searching from end keeps a repeated topic mapped to its own position rather
                    // than the first occurrence.
                    end += s.substring(end).indexOf(code);
                    final int finalIndex = index + end;
                    final int finalEnd = index + end + code.length();
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.all_color));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            // The topic text passed on includes both # marks, e.g. "#abc#".
                            mContext.startActivity(TopicMomentActivity.getStartIntent(mContext, str.substring(finalIndex, finalEnd)));
                        }
                    };
                    builder.setSpan(clickableSpan, finalIndex, finalEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    end += code.length();
                }
                index += docMomentBean.getText().toString().length();
            } else {
                CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(mContext, R.drawable.web_link, 1);
                builder.setSpan(imageSpan, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index += 1;
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(mContext.getResources().getColor(R.color.all_color));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse(docMomentBean.getUrl().toString().trim()));
                        mContext.startActivity(intent);
                    }
                };
                // The click span covers the link text after the icon, not the icon itself.
                builder.setSpan(clickableSpan, index, docMomentBean.getText().toString().length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index += docMomentBean.getText().toString().length();
            }

        }
        return builder;
    }
}
