/*
 * Runs an image upload in three steps and reports each outcome to its view. ImageUploader first
 * turns the content URI into a local file, a token request follows, and the file is then sent with
 * that token, the returned string going to onUploadSuccess. A failure at any step reaches
 * onUploadFailed, and cancel stops whichever HTTP call is still pending.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.YouzanLog;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.loader.http.interfaces.HttpCall;
import com.youzan.androidsdk.query.UploadQiniuQuery;
import com.youzan.androidsdk.query.UploadTokenQuery;

import java.io.File;

final class UploadPresenterImpl implements UploadContract.UploadPresenter {

    private UploadContract.UploadView view;
    /**
     * Handles of the pending HTTP calls, kept so cancel can stop them.
     */
    private HttpCall tokenRequest, uploadRequest;
    /**
     * Set before the token request starts, because that request's success callback reads this
     * field to send the file.
     */
    private File uploadedFile;

    public UploadPresenterImpl(UploadContract.UploadView view) {
        this.view = view;
    }

    @Override
    public void upload(Uri contentURI) {
        Context context = view.getContext();
        ImageUploader.getInstance(context).upload(contentURI, new ImageUploader.UploadCallback() {
            @Override
            public void onResult(@Nullable File response, @Nullable Exception error) {
                if (response != null) {
                    // The view hears that the upload started only once the local file exists, and
                    // it shows that file's URI as a preview.
                    view.onUploadStarted(Uri.fromFile(response).toString());
                    uploadedFile = response;
                    requestUploadToken();
                } else {
                    view.onUploadFailed(error);
                }
            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void cancel() {
        // Each handle is nulled after it is cancelled, so a second call does nothing.
        if (tokenRequest != null) {
            tokenRequest.cancel();
            tokenRequest = null;
        }
        if (uploadRequest != null) {
            uploadRequest.cancel();
            uploadRequest = null;
        }
    }

    private void requestUploadToken() {
        tokenRequest = Http.attach(view.getContext()).with(new UploadTokenQuery() {
            @Override
            public void onSuccess(@NonNull Object o) {
                // The success value is cast to String and passed on as the token for the file
                // upload.
                handleToken((String) o);
            }

            public void handleToken(@NonNull String data) {
                uploadToQiniu(data, uploadedFile);
            }

            @Override
            public void onFailure(@NonNull YouzanException error) {
                view.onUploadFailed(error);
                YouzanLog.i(error.getMessage());
            }
        });
    }

    private void uploadToQiniu(String token, File file) {
        uploadRequest = Http.attach(view.getContext()).put("token", token).put("file", file).with(new UploadQiniuQuery() {
            @Override
            public void onSuccess(@NonNull Object o) {
                // The returned string is handed to the view as the uploaded file's URL.
                handleUploadResult((String) o);
            }

            public void handleUploadResult(@NonNull String data) {
                view.onUploadSuccess(data);
            }

            @Override
            public void onFailure(@NonNull YouzanException error) {
                view.onUploadFailed(error);
                YouzanLog.i(error.getMessage());
            }
        });
    }
}
