/*
 * Converts image path strings into LocalMedia items, in the same order, with each path passed
 * through ImageLoaderHelper.addCDN(context, str, true); null or empty input yields a new empty
 * list.
 */
package com.lorriza.docchat.c.utils;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;
import com.lorriza.docchat.c.common.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class FormatImgUrlUtils {
    public FormatImgUrlUtils() {
    }

    public List<LocalMedia> String2LocalMedia(Context context,List<String> strList) {
        List<LocalMedia> list = new ArrayList<>();
        if(strList==null || strList.size()==0)
            return list;
        for(String str : strList) {
            LocalMedia media = new LocalMedia();
            media.setPath(ImageLoaderHelper.addCDN(context,str,true));
            list.add(media);
        }
        return list;
    }
}
