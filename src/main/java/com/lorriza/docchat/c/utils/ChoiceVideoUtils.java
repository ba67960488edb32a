/*
 * Opens the PictureSelector gallery limited to videos, so the user picks exactly one video, with
 * the given list preselected. The result returns to the activity under request code 909, and the
 * caller must handle that code.
 */
package com.lorriza.docchat.c.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class ChoiceVideoUtils {

    public void choiceVideo(Activity activity, List<LocalMedia> chooseMedia) {
        // isCamera(false) hides the camera entry, so only existing videos can be chosen. A minimum
        // and maximum of 1 make the selection mandatory and single, and chooseMedia makes earlier
        // picks appear checked.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/CustomPath")
                .enableCrop(false)
                .compress(false)
                .compressMode(1)
                .glideOverride(200, 200)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(true)
                .selectionMedia(chooseMedia)
                .previewEggs(true)
                .compressMaxKB(10)
                .videoQuality(1)
                .videoSecond(300)
                .recordVideoSecond(24)
                .forResult(909);
    }
}
