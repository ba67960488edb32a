/*
 * Only renames the library's circle displayer; the no-argument constructor takes the library's
 * default settings.
 */
package com.lorriza.docchat.c.view;

/**
 * Shows loaded images cut to a circle (avatars). The drawing is the image loader library's own
 * circle displayer.
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {

    public CircleBitmapDisplayer() {
        super();
    }
}
