/*
 * On first creation it asks a camera app for a video. The result arrives in onActivityResult,
 * which copies the returned content on a worker thread into a new mp4 under the app's files
 * directory. Back on the main thread it either opens PushVideoActivity with the file's path or
 * shows a toast. It finishes itself on every path.
 */
package com.lorriza.docchat.c.ui.shortvideo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records a short video for a new moment with the device's camera app, keeps it as an mp4 file of
 * this app, and hands its path to PushVideoActivity, which previews it and posts it to
 * MessageActivity. MessageActivity checks the camera permissions before starting this screen.
 */
public class TakeVideoActivity extends BaseActivity {

    /**
     * Lets onActivityResult ignore the results of any other request.
     */
    private static final int REQUEST_CODE_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the capture request is already open, so it is not sent a second time.
        if (savedInstanceState == null) {
            try {
                // If no app handles video capture, ActivityNotFoundException ends the screen with
                // a toast.
                startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_CODE_CAPTURE);
            } catch (ActivityNotFoundException e) {
                showToast(R.string.photoselect_cameraNotFound);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CAPTURE) {
            return;
        }
        // A cancelled recording just closes the screen without a message.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // A null intent or a null uri means the camera app returned no video.
        final Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            showToast(R.string.take_video_missing);
            finish();
            return;
        }
        showProgressDialog(R.string.waiting);
        // The camera app hands back a content uri; the player and the upload need a file path.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getExternalFilesDir returns null when shared storage is not available, and the
                // file then goes to internal storage.
                File dir = getExternalFilesDir(null);
                // The millisecond time in the name gives each recording its own file.
                final File file = new File(dir != null ? dir : getFilesDir(), "video_" + System.currentTimeMillis() + ".mp4");
                final boolean copied = copy(uri, file);
                // Dialogs, toasts and starting activities have to run on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if (copied) {
                            PushVideoActivity.start(TakeVideoActivity.this, file.getAbsolutePath());
                        } else {
                            showToast(R.string.take_video_missing);
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Returns true only when the whole stream was copied. A null stream or an IOException gives
     * false, and after an IOException the partial file is deleted. Example: a 20000-byte video
     * might be read in chunks of 8192, 8192 and 3616 bytes.
     */
    private boolean copy(Uri uri, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            file.delete();
            return false;
        } finally {
            // Closing happens in finally, so it also runs after the early return and after an
            // error.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
