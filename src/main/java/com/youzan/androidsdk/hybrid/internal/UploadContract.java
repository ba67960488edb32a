/*
 * Pairs the upload view's progress callbacks with the presenter that performs and cancels uploads.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.net.Uri;

interface UploadContract {

    interface UploadView extends ViewHost {

        void onUploadStarted(String uri);

        void onUploadFailed(Exception e);

        void onUploadSuccess(String url);

    }

    interface UploadPresenter extends Startable {

        void cancel();

        void upload(Uri contentURI);

    }
}
