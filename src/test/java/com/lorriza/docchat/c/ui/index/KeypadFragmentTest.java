/*
 * Drives the dial pad and the hotline search under Robolectric against an ApiServer rooted in a
 * fresh temporary folder. Each test follows the same order: start the server, register canned
 * answers for the paths it needs, sign a user in, build the activity, then tap or type. It then
 * waits on the main looper for the screen to change and checks both the views and the requests the
 * server recorded. The user's number pattern decides which dialled strings are treated as hotlines
 * and looked up.
 */
package com.lorriza.docchat.c.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.Screens;
import com.lorriza.docchat.c.ui.addresslist.FakeContacts;
import com.lorriza.docchat.c.ui.doctor.CallDoctorWaitActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J31: the dial pad (MainTabActivity's keypad tab) and the hotline search (KeypadNewActivity). */
@RunWith(RobolectricTestRunner.class)
public class KeypadFragmentTest {

    /**
     * A new folder per test holds that test's server root and canned answers, so one test's
     * answers never leak into the next.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() {
    }

    /** Hotline numbers are 8 digits starting with 8 for this user. */
    private static final String USER = "{\"_id\":\"u1\",\"name\":\"Me\",\"phoneNum\":\"13900000000\","
            + "\"sys_info_doc_chat_num_regex\":[\"8\\\\d{7}\"]}";
    /**
     * The number 80012345 matches the user's pattern, an 8 followed by seven digits, so handing it
     * to the keypad triggers a lookup. Name and position, and hospital and department, are
     * expected on screen joined by two spaces, a bar and two spaces.
     */
    private static final String DOCTOR = "{\"_id\":\"doc7\",\"name\":\"张医生\",\"docChatNum\":\"80012345\","
            + "\"isFavorite\":false,\"doctorRef\":{\"_id\":\"dr7\",\"position\":\"主任医师\",\"hospital\":\"协和医院\","
            + "\"department\":\"心内科\"}}";

    /**
     * Always reads the same phone_number view, so the assertions see the formatted text rather
     * than the raw digits.
     */
    private static TextView phoneNumber(MainTabActivity main) {
        return (TextView) main.findViewById(R.id.phone_number);
    }

    /**
     * Index i of the array is the key for digit i. Each character's offset from '0' picks the key:
     * '8' - '0' = 8 gives keyboard_eight. Only digit strings are passed; any other character would
     * index outside the array.
     */
    private static void dial(MainTabActivity main, String digits) {
        int[] keys = {R.id.keyboard_zero, R.id.keyboard_one, R.id.keyboard_two, R.id.keyboard_three,
                R.id.keyboard_four, R.id.keyboard_five, R.id.keyboard_six, R.id.keyboard_seven,
                R.id.keyboard_eight, R.id.keyboard_nine};
        for (char c : digits.toCharArray()) {
            AppTestSupport.tap(main.findViewById(keys[c - '0']));
        }
    }

    @Test
    public void aHotlineHandedToTheKeypadShowsAndFollowsTheDoctor() throws Exception {
        // The server must exist before answers are registered into its folder and before sign-in.
        ApiServer server = AppTestSupport.server(dir.getRoot());
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/publicInfoByDocChatNum", 200, DOCTOR);
        AppTestSupport.answer(dir.getRoot(), "PUT", "/1/customer/favoriteDoc", 200, "{}");
        AppTestSupport.signIn(USER);

        // As the doctor's card opens it: MainTabActivity with showKeypad and docChatNum.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .putExtra("showKeypad", true).putExtra("docChatNum", "80012345");
        // The intent carries showKeypad and the number, so the number is on the pad as soon as
        // setup returns, with no dialling.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        assertEquals("80012345", phoneNumber(main).getText().toString());
        final View collect = main.findViewById(R.id.collect_btn);
        // The favourite button turns selected only after the PUT is answered, so the test idles
        // until it does instead of asserting at once.
        AppTestSupport.idleUntil(() -> collect.isSelected());
        String text = AppTestSupport.screenText(main);
        assertTrue(text, text.contains("张医生  |  主任医师") && text.contains("协和医院  |  心内科"));
        // The lookup sends the number unformatted as the only query parameter.
        assertEquals("docChatNum=80012345", server.last("GET", "/1/customer/publicInfoByDocChatNum").query);
        assertEquals("{\"docChatNum\":\"80012345\"}", server.last("PUT", "/1/customer/favoriteDoc").body);

        AppTestSupport.tap(main.findViewById(R.id.call_layout));
        // Robolectric records started intents rather than launching them, so nextScreen shows
        // where tapping call_layout would go.
        Intent card = AppTestSupport.nextScreen(main);
        assertEquals(DoctorInfoNewActivity.class.getName(), card.getComponent().getClassName());
    }

    @Test
    public void aDialledPhoneNumberShowsItsContactAndCallsFree() throws Exception {
        ApiServer server = AppTestSupport.server(dir.getRoot());
        AppTestSupport.answer(dir.getRoot(), "POST", "/1/customer/freePhone", 200, "{}");
        AppTestSupport.signIn(USER);
        FakeContacts.install("王芳", "13800138000", "Alice", "13900001111");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AppTestSupport.tap(main.findViewById(R.id.tab_keypad));
        dial(main, "13800138000");
        // Eleven digits are shown grouped 3-4-4: 13800138000 becomes 138-0013-8000.
        assertEquals("138-0013-8000", phoneNumber(main).getText().toString());
        TextView localName = (TextView) main.findViewById(R.id.local_name);
        assertEquals(View.VISIBLE, localName.getVisibility());
        // The contact name appears only because FakeContacts was installed and READ_CONTACTS
        // granted before the activity was built.
        assertEquals("王芳", localName.getText().toString());

        // Delete drops the last digit: 1380013800 shows as 138-0013-800, and the contact name
        // hides since no contact has that number.
        AppTestSupport.tap(main.findViewById(R.id.delete_btn));
        assertEquals("138-0013-800", phoneNumber(main).getText().toString());
        assertEquals(View.GONE, localName.getVisibility());
        // Dialling 0 again restores the full number before calling.
        dial(main, "0");

        AppTestSupport.tap(main.findViewById(R.id.call_layout));
        Dialog choice = ShadowDialog.getLatestDialog();
        AppTestSupport.tap(choice.findViewById(R.id.free_phone));
        // The wait screen is chosen only after the free-phone POST is answered, so the test idles
        // until it appears.
        AppTestSupport.idleUntil(() -> CallDoctorWaitActivity.class.getName().equals(Screens.nextName(main)));
        // The body carries the plain digits, not the dashed form, and an empty customerName.
        assertEquals("{\"customerName\":\"\",\"customerPhone\":\"13800138000\"}",
                server.last("POST", "/1/customer/freePhone").body);
    }

    @Test
    public void anUnknownHotlineIsReportedAndCannotBeCalled() throws Exception {
        AppTestSupport.server(dir.getRoot());
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/publicInfoByDocChatNum", 400,
                "{\"code\":1503,\"msg\":\"not found\"}");
        AppTestSupport.signIn(USER);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AppTestSupport.tap(main.findViewById(R.id.tab_keypad));
        // 80000001 fits the hotline pattern, so a lookup is sent. The 400 answer makes the app
        // show the not-found toast.
        dial(main, "80000001");
        AppTestSupport.idleUntil(() -> "该医聊号不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The doctor row stays invisible rather than gone, keeping its space on the pad.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.doctor_item).getVisibility());
        AppTestSupport.tap(main.findViewById(R.id.call_layout));
        // Calling an unresolved hotline is refused with a toast, and no screen is started, as the
        // next line checks.
        assertEquals("请输入正确的热线号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppTestSupport.nextScreen(main));
    }

    @Test
    public void theHotlineSearchOpensTheDoctorOrSaysNoneFound() throws Exception {
        ApiServer server = AppTestSupport.server(dir.getRoot());
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/publicInfoByDocChatNum", 200, DOCTOR);
        AppTestSupport.signIn(USER);
        // As the contacts page opens it.
        KeypadNewActivity search = Robolectric.buildActivity(KeypadNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KeypadNewActivity.class)).setup().get();
        // The field is focused and made the activity's current focus before typing, so the Enter
        // key below reaches it.
        EditText field = (EditText) search.findViewById(R.id.search_et);
        field.requestFocus();
        shadowOf(search).setCurrentFocus(field);
        // Surrounding spaces are typed on purpose. The query checked further down shows the search
        // trims them.
        field.setText(" 80012345 ");
        // Only a key-up Enter is dispatched, and that alone starts the search.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent[] card = new Intent[1];
        // A lambda can only capture effectively final locals, so a one-element array carries the
        // intent out of the wait condition.
        AppTestSupport.idleUntil(() -> (card[0] = AppTestSupport.nextScreen(search)) != null);
        assertEquals(DoctorInfoNewActivity.class.getName(), card[0].getComponent().getClassName());
        // The doctor card is opened with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((card[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        final View none = search.findViewById(R.id.none_search);
        assertEquals(View.GONE, none.getVisibility());
        assertEquals("docChatNum=80012345", server.last("GET", "/1/customer/publicInfoByDocChatNum").query);

        // A number nobody has: the "none found" line shows.
        new File(dir.getRoot(), "GET/1/customer/publicInfoByDocChatNum.json").delete();
        // The stored success answer file is removed first, so this 400 answer is what the next
        // search gets.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/publicInfoByDocChatNum", 400,
                "{\"code\":1503,\"msg\":\"not found\"}");
        field.setText("80000001");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The not-found line appears only after the 400 answer arrives, hence the wait.
        AppTestSupport.idleUntil(() -> none.getVisibility() == View.VISIBLE);
    }
}
