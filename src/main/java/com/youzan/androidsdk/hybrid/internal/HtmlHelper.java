package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;

import com.youzan.androidsdk.hybrid.R;

final class HtmlHelper {
    /**
     * A plain case-sensitive substring match, so the text video anywhere in a tag, an attribute or
     * the prose counts. Null or empty content returns false.
     */
    public static boolean isVideoContent(String content) {
        if(TextUtils.isEmpty(content)) {
            return false;
        }
        return content.contains("video");
    }

    /**
     * There are two layouts. Non-empty content goes in a flowing container with a minimum height,
     * followed by the footer. Empty content gets a full-height body with a fixed placeholder
     * paragraph and a footer positioned absolutely at the bottom. Content is inserted as it is,
     * without escaping.
     */
    public static String buildHtml(Context context, String content) {
        String copyright = context.getResources().getString(R.string.yzappsdk_copyright);
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>");
        sb.append("<html lang=\"zh-cmn-Hans\">");
        sb.append("<head>");
        sb.append("<meta charset=\"utf-8\">");
        sb.append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1\">"); // maximum-scale=1  不允许放大
        sb.append("<style>");
        sb.append("html,iframe{width:auto;height:100%;margin:0;padding:0;border:0;font:inherit;vertical-align:baseline;max-width:100%}");
        // Images are forced to fit the page width and keep their aspect ratio; !important
        // overrides any inline sizes.
        sb.append("img{max-width: 100% !important;width:auto !important;height:auto !important;margin:0;padding:0;border:0;font:inherit;vertical-align:baseline;max-width:100%}");
        sb.append("ol,ul{list-style:none;padding:0}");
        sb.append("a{text-decoration:none}");

        sb.append(".fixed-body{margin:0;padding:0;width:auto;position:relative;height:100%}");
        sb.append("body{margin:0;padding:0;width:auto;position:relative;min-height:100%}");
        sb.append(".container{margin:8px 8px 0 8px;position:relative;min-height:640px;}");
        sb.append(".fixed-container{margin:8px 8px 0 8px;height:100%}");
        sb.append(".edui-faked-video{width:100%;height:255px}");
        sb.append(".foot-copyright{position:relative;width:100%;bottom:0;z-index:1;background-color:#f8f8f8;color:#999;font-size:12px;line-height:16px;border-top-width:1px}");
        sb.append(".fixed-foot-copyright{position:absolute;width:100%;bottom:0;z-index:1;background-color:#f8f8f8;color:#999;font-size:12px;line-height:16px;border-top-width:1px}");
        sb.append(".foot-copyright-text{margin:0;color:#ccc;text-align:center;padding:24px 0 24px}");

        sb.append(".empty-hint-text{font-size:16pt;text-align:center;color:#888;margin:0 auto;position:relative;top:40%}");

        sb.append("</style></head>");
        sb.append("\n");
        final boolean isEmpty = TextUtils.isEmpty(content);
        if(isEmpty) {
            sb.append("<body class=\"fixed-body\"><div class=\"fixed-container\"><p class=\"empty-hint-text\">店主很忙, 什么也没留下</p>");
            sb.append(content);
            sb.append("</div><div class=\"fixed-foot-copyright\"><p class=\"foot-copyright-text\">");
        } else {
            sb.append("<body>");
            sb.append("<div class=\"container\">");
            sb.append(content);
            sb.append("</div>");
            sb.append("<div class=\"foot-copyright\"><p class=\"foot-copyright-text\">");
        }
        sb.append(copyright == null ? "" : copyright);
        sb.append("</p></div></body></html>");
        return sb.toString();
    }
}
