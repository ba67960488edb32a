/*
 * Robolectric tests of picking a picture from the phone's album, with native graphics so the PNGs
 * really encode, decode and draw. The Album provider stands in for the phone's picture store.
 * Registered under MediaStore.AUTHORITY, it lists every file of a static folder as rows with only
 * a DATA column. picture() writes the PNGs into that folder. The first test follows the avatar
 * from the form to the album, then the crop screen, then the upload, and checks the file left on
 * disk. The second test checks that the grid fills once the read permission asked for is granted.
 */
package com.lorriza.docchat.c.view.photoPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ReadOnlyProvider;
import com.lorriza.docchat.c.bean.CdnInfo;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.ui.authentication.ApplyAuthActivity;
import com.lorriza.docchat.c.ui.doctormessage.ProfileScreens;
import com.lorriza.docchat.c.utils.photo.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J54: a picture picked from the phone's album and cropped square, as the shop's avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickerViewTest {

    /**
     * The folder holds both the album folder and the server's data folder for a test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The phone's picture store: the pictures of one folder. */
    public static class Album extends ReadOnlyProvider {
        /**
         * The provider instance is created by Robolectric, so its folder is passed in through this
         * static field. Each test sets the field before calling setupContentProvider.
         */
        static File folder;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The projection, selection, arguments and order are ignored: every query gets one
            // DATA row per file in the folder.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (File f : folder.listFiles()) {
                rows.addRow(new Object[]{f.getAbsolutePath()});
            }
            return rows;
        }
    }

    /** A red picture, blue in its middle half. */
    private void picture(File folder, String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // The blue band runs from a quarter to three quarters of the width and covers the full
        // height. For 400x200, that is x 100 to 300.
        new Canvas(bitmap).drawRect(width / 4, 0, width * 3 / 4, height, blue);
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            // PNG is lossless and ignores the quality value, so the pixels read back are exactly
            // red and blue.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aPickedPictureIsCroppedSquareAndUploaded() throws Exception {
        Album.folder = dir.newFolder("DCIM");
        // A wide 400x200 picture, the one to be cropped, and a small square second picture.
        picture(Album.folder, "a.png", 400, 200);
        picture(Album.folder, "b.png", 40, 40);
        // Robolectric's native graphics can hang when a sandbox's first decodes come from several
        // threads at once (the album's thumbnails load on three): the first is made here.
        BitmapFactory.decodeFile(new File(Album.folder, "b.png").getAbsolutePath());
        // Registered under MediaStore's authority, so the picker's image query reaches Album.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The read permission is granted in advance here; the second test grants it only when the
        // picker asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CdnInfo cdn = new CdnInfo();
        cdn.setToken("upload-token");
        SharedPreferencesManager.getInstance().setCdn(cdn);
        AppTestSupport.server(dir.getRoot());
        AppTestSupport.signIn("{\"_id\":\"u1\",\"sessionToken\":\"tok1\",\"name\":\"张三\"}");
        ApplyAuthActivity form = Robolectric.buildActivity(ApplyAuthActivity.class,
                ApplyAuthActivity.getStartIntent(RuntimeEnvironment.getApplication(), null, false, 0)).setup().get();

        // The avatar's menu: the album.
        ProfileScreens.click(form, R.id.auth_avatar);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        // The form's album request is captured as a start-for-result rather than run; its intent
        // is used to build the picker.
        org.robolectric.shadows.ShadowActivity.IntentForResult album = ProfileScreens.nextScreenForResult(form);
        assertEquals(AppConstants.REQUEST_CODE_LAUNCH_ALBUM, album.requestCode);
        final PhotoPickerView picker = Robolectric.buildActivity(PhotoPickerView.class, album.intent).setup().get();
        final GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
        // The grid's adapter is set only once the album has loaded on other threads.
        AppTestSupport.idleUntil(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("2张", ProfileScreens.text(picker, R.id.id_total_count));
        // The order of listFiles is not fixed, so the index of a.png is looked up rather than
        // assumed.
        int wide = ((ImageBean) grid.getAdapter().getItem(0)).getAbsolutePath().endsWith("/a.png") ? 0 : 1;
        AppTestSupport.tap(grid.getAdapter().getView(wide, null, grid).findViewById(R.id.id_item_select));
        ProfileScreens.click(picker, R.id.top_right);
        // The picker's result is delivered to the form, which then starts the crop screen.
        ProfileScreens.returnResult(picker, form, PhotoPickerView.class);

        // The crop screen frames a square of the picture; done, the square is the avatar sent.
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = ProfileScreens.nextScreenForResult(form);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen is started with the picker's request code.
        assertEquals(PhotoPicker.REQUEST_CODE_PHOTO_PICKED, crop.requestCode);
        // Only one crop screen may have been started for the one pick.
        assertNull("the crop opened twice", ProfileScreens.nextScreenForResult(form));
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ProfileScreens.click(cropper, R.id.top_right);
        assertTrue(cropper.isFinishing());
        ProfileScreens.returnResult(cropper, form, CropImageActivity.class);
        // The upload runs asynchronously; the success toast marks its end.
        AppTestSupport.idleUntil(() -> "认证头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The cropped square was written over the picked file, so a.png is read back.
        Bitmap avatar = BitmapFactory.decodeFile(new File(Album.folder, "a.png").getAbsolutePath());
        assertEquals(96, avatar.getWidth());
        assertEquals(96, avatar.getHeight());
        // A centred square of the 400x200 picture is x 100 to 300, which is all blue, so pixel (0,
        // 48) is blue. A square taken from the left edge would be red there.
        assertEquals(Color.BLUE, avatar.getPixel(0, 48));
    }

    @Test
    public void theAlbumFillsOnceReadingIsAllowedAtTheAsk() throws Exception {
        Album.folder = dir.newFolder("DCIM");
        picture(Album.folder, "a.png", 40, 40);
        // Decoded on the test thread first, for the same reason as in the test above.
        BitmapFactory.decodeFile(new File(Album.folder, "a.png").getAbsolutePath());
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The read permission is not granted beforehand, so the picker asks for it when it opens.
        final PhotoPickerView picker = Robolectric.buildActivity(PhotoPickerView.class,
                PhotoPickerView.getStartIntent(RuntimeEnvironment.getApplication(), new ArrayList<String>())).setup().get();

        // The user allows reading the pictures when the system asks.
        ShadowActivity.PermissionsRequest ask = shadowOf(picker).getLastRequestedPermission();
        // The permission is granted in the application's shadow too, so later permission checks
        // agree with the result delivered below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        // One PERMISSION_GRANTED entry for each permission that was asked for.
        int[] granted = new int[ask.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric does not answer permission requests, so the result is delivered to the
        // activity directly.
        picker.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
        final GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
        AppTestSupport.idleUntil(() -> grid.getAdapter() != null);
        // The single picture in the folder fills the grid.
        assertEquals(1, grid.getAdapter().getCount());
    }
}
