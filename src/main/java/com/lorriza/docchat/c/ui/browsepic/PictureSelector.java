/*
 * Opens BrowsePicturesActivity on a list of LocalMedia, passing only their paths, the starting
 * index and a false flag. create ties the selector to the activity that will launch the browser.
 */
package com.lorriza.docchat.c.ui.browsepic;

import android.app.Activity;

import com.luck.picture.lib.entity.LocalMedia;
import com.lorriza.docchat.c.ui.BrowsePicturesActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a moment's pictures full screen in the app's own picture browser, starting at one of them.
 */
public class PictureSelector {

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * Opens the browser on the medias' paths at position, to look at only (no deleting).
     */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        ArrayList<String> paths = new ArrayList<>();
        // A null list opens the browser with no paths, and position is passed on without a range
        // check.
        if (medias != null) {
            for (LocalMedia media : medias) {
                paths.add(media.getPath());
            }
        }
        mActivity.startActivity(BrowsePicturesActivity.getStartActivity(mActivity, paths, position, false));
    }
}
