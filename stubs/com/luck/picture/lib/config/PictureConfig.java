// Stand-in for the PictureSelector library's PictureConfig (com.luck.picture.lib.config): the
// selection mode and request code the callers use, and the result Intent's extra.
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** selectionMode: one item only. */
    public static final int SINGLE = 1;

    /** The request code the app's picker calls pass to forResult (see InfoBgPhotoUtils). */
    public static final int CHOOSE_REQUEST = 188;

    /**
     * Extra of the result Intent: an ArrayList of LocalMedia (Serializable), read by
     * PictureSelector.obtainMultipleResult.
     */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
