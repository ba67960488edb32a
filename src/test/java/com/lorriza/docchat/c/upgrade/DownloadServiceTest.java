/*
 * Robolectric tests of the login screen's version check, run against the local ApiServer. The
 * server answers /androidVersion-c.json from the temporary data folder. The positive button starts
 * DownloadService with the apk's URL in UPGRADE_URL. Each test then builds and runs that service
 * by hand and checks what it leads to: an install screen, or a "下载失败" toast. The helper version()
 * sets the version file's answer, openLogin() opens a fresh login screen, and upgradeDialog()
 * waits for the dialog the check shows.
 */
package com.lorriza.docchat.c.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.ui.Screens;
import com.lorriza.docchat.c.ui.account.LoginInputPhoneActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J57: the login screen checks the version file; a newer version is downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * A new folder per test, handed to AppTestSupport.server and answer, so answers set in one
     * test never reach another.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private static LoginInputPhoneActivity openLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before setup(), so the activity sees them from its first
        // lifecycle call.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() drives the activity through create, start and resume, so the version check has
        // begun when this returns.
        return Robolectric.buildActivity(LoginInputPhoneActivity.class).setup().get();
    }

    private void version(String json) {
        AppTestSupport.answer(data.getRoot(), "GET", "/androidVersion-c.json", 200, json);
    }

    private static AlertDialog upgradeDialog() {
        // The dialog appears only after the server's answer arrives on another thread. This waits
        // until the latest dialog is an AlertDialog that is also showing, so an earlier, dismissed
        // dialog does not end the wait.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // Code 99 is above the installed version and 1 is the minCode; there is no badCode. The
        // url points back at this server, so the download is served by the answer set just below.
        version("{\"code\":99,\"minCode\":1,\"name\":\"6.2.0\",\"desc\":\"修复若干问题\",\"url\":\""
                + server.url() + "/apk/lorriza.apk\"}");
        // The apk is only a text body; the test checks that this text ends up in the downloaded
        // file, not that it is a real package.
        AppTestSupport.answer(data.getRoot(), "GET", "/apk/lorriza.apk", 200, "{\"apk\":\"bytes of the new version\"}");
        LoginInputPhoneActivity login = openLogin();
        AlertDialog dialog = upgradeDialog();
        String text = Screens.dialogText();
        // The message shows the name and desc, but not the stopped-version notice, so this update
        // can be declined.
        assertTrue(text, text.contains("版本更新") && text.contains("6.2.0") && text.contains("修复若干问题")
                && !text.contains("当前版本已停用"));

        AppTestSupport.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService removes the intent from the queue, so each test sees only the
        // service it started itself.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(server.url() + "/apk/lorriza.apk", download.getStringExtra(DownloadService.UPGRADE_URL));
        // Once the button is tapped, the dialog turns into a progress message.
        assertTrue(Screens.dialogText().contains("正在连接…"));

        // Robolectric only records startService; the service is created here from the captured
        // intent, and startCommand(0, 1) passes flags 0 and startId 1.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        AppTestSupport.idleUntil(() -> {
            // peek leaves the intent queued, so getNextStartedActivity below takes the same
            // install intent.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data is a file path; the file is named after the last segment of
        // the URL and holds the served body.
        File apk = new File(install.getData().getPath());
        assertEquals("lorriza.apk", apk.getName());
        assertTrue(new String(readAll(apk), StandardCharsets.UTF_8).contains("bytes of the new version"));
        // Handing off to the installer leaves the login open, unlike cancelling a stopped version.
        assertFalse(login.isFinishing());

        // The same day, an optional version is not offered again.
        int shown = ShadowDialog.getShownDialogs().size();
        openLogin();
        // Waiting for the second fetch of the version file shows the check ran again, so an
        // unchanged dialog count means it was skipped, not that it came late.
        AppTestSupport.idleUntil(() -> server.requests().stream().filter(r -> r.path.equals("/androidVersion-c.json")).count() == 2);
        AppTestSupport.tap(login.getWindow().getDecorView());
        // No dialog has been added since the count taken above.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aStoppedVersionMustBeUpdatedAndCancellingClosesTheScreen() {
        AppTestSupport.server(data.getRoot());
        // badCode lists "86,87". With that field present, the dialog text changes to the
        // stopped-version notice checked below.
        version("{\"code\":99,\"minCode\":1,\"badCode\":\"86,87\",\"name\":\"6.2.0\",\"desc\":\"修复\",\"url\":\"http://x/a.apk\"}");
        LoginInputPhoneActivity login = openLogin();
        AlertDialog dialog = upgradeDialog();
        assertTrue(Screens.dialogText().contains("当前版本已停用，请更新后使用"));
        // For a stopped version, the negative button finishes the login screen instead of just
        // closing the dialog.
        AppTestSupport.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(login.isFinishing());
    }

    @Test
    public void theSameVersionOffersNothingAndAFailedDownloadSaysSo() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // Code 87 is the same version the badCode list above names.
        version("{\"code\":87,\"minCode\":1,\"name\":\"6.1.1\",\"url\":\"http://x/a.apk\"}");
        openLogin();
        // Waiting for the request first means the null check below follows a finished check, not
        // one still in flight.
        AppTestSupport.idleUntil(() -> server.last("GET", "/androidVersion-c.json") != null);
        // No dialog was shown for this version.
        assertNull(ShadowDialog.getLatestDialog());

        // A download that cannot connect.
        version("{\"code\":99,\"minCode\":1,\"name\":\"6.2.0\",\"url\":\"http://127.0.0.1:1/lorriza.apk\"}");
        // The stored check date is overwritten before the second login. As the first test shows,
        // an optional version is otherwise offered only once a day, so without this step no dialog
        // would appear.
        UpgradeUtil.setCheckDate(RuntimeEnvironment.getApplication(), "");
        openLogin();
        AppTestSupport.tap(upgradeDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // The wait also ends if an activity is started, so a download that wrongly succeeds fails
        // the assertion below instead of hanging the wait.
        AppTestSupport.idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadTheServerDoesNotHaveSaysSo() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // No answer is set for /apk/gone.apk, so the server replies 404 with its JSON error body.
        version("{\"code\":99,\"minCode\":1,\"name\":\"6.2.0\",\"url\":\"" + server.url() + "/apk/gone.apk\"}");
        openLogin();
        AppTestSupport.tap(upgradeDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        AppTestSupport.idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed download, the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * IOException is wrapped in an unchecked exception, so the helper can be used inside an
     * assertion in a test method that declares no throws.
     */
    private static byte[] readAll(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
