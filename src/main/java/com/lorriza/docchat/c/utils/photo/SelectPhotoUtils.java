/*
 * Opens the picture-selector library's image gallery in multi-select mode, seeded with the
 * caller's current picks. The picked list comes back through the activity's result callback,
 * tagged with REQUEST_CODE.
 */
package com.lorriza.docchat.c.utils.photo;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Picture picker for a new moment: up to 9 pictures, the ones already chosen pre-selected. The
 * result comes back to the activity with request code 188.
 */
public class SelectPhotoUtils {

    public static final int REQUEST_CODE = 188;
    private static final int MAX_PICTURES = 9;

    public void commonSelect(Activity activity, List<LocalMedia> selected) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(MAX_PICTURES)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)// 多选
                .previewImage(true)
                .isCamera(true)
                .compress(false)
                .selectionMedia(selected)
                .forResult(REQUEST_CODE);
    }
}
