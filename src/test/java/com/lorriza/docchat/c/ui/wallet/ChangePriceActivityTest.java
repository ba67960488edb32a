/*
 * Covers the screen where a doctor views the current price of a call and picks another price
 * level. setUp loads the current price and a two-entry level list; open() waits until the screen
 * shows its current-price line. Each test then opens the level dialog, may drag its wheel,
 * confirms, and checks both the PUT body and what the screen shows afterwards. The wheel is moved
 * by raw touch events scaled to its measured height.
 */
package com.lorriza.docchat.c.ui.wallet;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J41: a doctor sees the price of a call to them and picks another price level on a wheel. */
@RunWith(RobolectricTestRunner.class)
public class ChangePriceActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() {
        // Starts the server over this test's folder.
        AppTestSupport.server(dir.getRoot());
        // Signs in with docChatNum 800123456; the screen check below only looks for 800.
        WalletTests.signIn("\"docChatNum\":\"800123456\"");
        // Current price: 5 for the first 3 minutes, then 2 a minute, with up to 50 owed. Levels
        // are free first and L2 second, so the wheel starts on free and one step up reaches L2.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/callPrice", 200, "{\"callPrice\":{"
                + "\"doctorInitiateTime\":3,\"initiateIncome\":5,\"incomePerMin\":2,\"canLackMoney\":true,\"lackedMoney\":50},"
                + "\"priceLevelList\":[{\"level\":\"free\",\"title\":\"免费\"},"
                + "{\"level\":\"L2\",\"title\":\"前3分钟10元\",\"extra\":\"最多可欠费100元\"}]}");
    }

    /** Nothing in the app starts this screen; the test starts it as an Intent would. */
    private ChangePriceActivity open() {
        // A plain Intent with no extras.
        final ChangePriceActivity screen = Robolectric.buildActivity(ChangePriceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePriceActivity.class)).setup().get();
        // Waits until the price answer is shown before any test reads the screen.
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(screen).contains("当前价格"));
        return screen;
    }

    /** A finger drags the wheel up by a little more than one item. */
    private static void dragUpOneItem(View wheel) {
        // The touch goes down at the wheel's centre.
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // The drag treats a fifth of the wheel's height as one item.
        float item = wheel.getHeight() / 5f;
        // All three events share down time t, and their event times step 50 apart.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving up by 1.2 items is enough to pass one item without reaching the next, so the
        // wheel settles one step from the start.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - item * 1.2f, 0));
        // The finger lifts at the moved point, ending the drag there.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - item * 1.2f, 0));
    }

    @Test
    public void doctorPicksTheSecondPriceLevel() {
        final ChangePriceActivity screen = open();
        String text = AppTestSupport.screenText(screen);
        // The line is built from initiateIncome 5, doctorInitiateTime 3 and incomePerMin 2, and
        // the owed line from lackedMoney 50.
        assertTrue(text, text.contains("当前价格：前3分钟5元，之后每分钟2元") && text.contains("最多可欠费50元")
                && text.contains("800"));

        // Set before opening the dialog, so the confirm finds a success answer.
        AppTestSupport.answer(dir.getRoot(), "PUT", "/1/customer/updateChargeLevel", 200, "{}");
        AppTestSupport.tap(screen.findViewById(R.id.change_price));
        View dialog = WalletTests.latestDialog();
        // One step up from free lands on L2.
        dragUpOneItem(dialog.findViewById(R.id.price_level));
        AppTestSupport.tap(dialog.findViewById(R.id.confirm));
        // After success the label takes the picked level's title, under a different prefix than
        // the starting line.
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(screen).contains("当前咨询定价:前3分钟10元"));
        // The level's extra text is shown as well.
        assertTrue(AppTestSupport.screenText(screen).contains("最多可欠费100元"));
        String body = ApiServer.get().last("PUT", "/1/customer/updateChargeLevel").body;
        // The body names the signed-in user u1 and the level code L2, not its title.
        assertTrue(body, body.contains("\"userId\":\"u1\"") && body.contains("\"chargeLevel\":\"L2\""));
    }

    /**
     * Confirms without moving the wheel, so the request carries the first level.
     */
    @Test
    public void aRefusedChangeShowsTheServersMessageAndKeepsThePrice() {
        final ChangePriceActivity screen = open();
        // A 400 whose msg becomes the toast.
        AppTestSupport.answer(dir.getRoot(), "PUT", "/1/customer/updateChargeLevel", 400,
                "{\"code\":1701,\"msg\":\"认证医生才能调价\"}");
        AppTestSupport.tap(screen.findViewById(R.id.change_price));
        AppTestSupport.tap(WalletTests.latestDialog().findViewById(R.id.confirm));
        AppTestSupport.idleUntil(() -> "认证医生才能调价".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the old price line stays.
        assertTrue(AppTestSupport.screenText(screen).contains("当前价格：前3分钟5元"));
        // Without a drag the wheel's first level, free, is what gets sent.
        assertTrue(ApiServer.get().last("PUT", "/1/customer/updateChargeLevel").body.contains("\"chargeLevel\":\"free\""));
    }
}
