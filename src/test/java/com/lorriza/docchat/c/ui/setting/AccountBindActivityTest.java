/*
 * Robolectric tests of AccountBindActivity, reached from the settings screen. It loads the bound
 * accounts with GET /1/third/user and shows each nickname or an unbound label. A bound account is
 * unbound after a confirmation dialog, while an unbound one starts that service's sign-in. A
 * failed load hides the content, toasts the server message and shows a retry view that repeats the
 * request; because answers are files, the retry test swaps them by deleting the error file and
 * writing a success.
 */
package com.lorriza.docchat.c.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J12: bound third-party accounts; unbind one, start binding another (the sign-in stand-in cancels). */
@RunWith(RobolectricTestRunner.class)
public class AccountBindActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void unbindWechatAndCancelledQqBinding() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // qq has an empty openid and nickname, and the screen shows it as unbound; wechat and
        // weibo carry nicknames.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/third/user", 200,
                "{\"wechat\":{\"openid\":\"wx-open-1\",\"nickname\":\"微信小张\"},\"qq\":{\"openid\":\"\",\"nickname\":\"\"},"
                        + "\"weibo\":{\"openid\":\"wb-open-1\",\"nickname\":\"微博小张\"}}");
        AppTestSupport.answer(data.getRoot(), "GET", "/1/third/unbundling", 200, "{}");
        AppTestSupport.signIn(SettingScreens.USER);
        final AccountBindActivity screen = SettingScreens.tap(SettingScreens.openSettings(), R.id.bind_layout,
                AccountBindActivity.class);
        final TextView wechat = (TextView) screen.findViewById(R.id.weixin_tv);
        AppTestSupport.idleUntil(() -> "微信小张".equals(wechat.getText().toString()));
        assertEquals("未绑定", ((TextView) screen.findViewById(R.id.qq_tv)).getText().toString());
        assertEquals("微博小张", ((TextView) screen.findViewById(R.id.weibo_tv)).getText().toString());

        // Tapping a bound account asks for confirmation; button1 confirms, and only then is the
        // unbind request sent.
        screen.findViewById(R.id.weixin_layout).performClick();
        SettingScreens.idle();
        assertEquals("确定要解除与微信的绑定吗？", SettingActivityTest.dialogMessage());
        SettingScreens.tapDialog(R.id.button1);
        AppTestSupport.idleUntil(() -> "未绑定".equals(wechat.getText().toString()));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // The unbind query names the account type and its openid as loaded from /1/third/user.
        Uri sent = Uri.parse("?" + server.last("GET", "/1/third/unbundling").query);
        assertEquals("wechat", sent.getQueryParameter("third_type"));
        assertEquals("wx-open-1", sent.getQueryParameter("openid"));

        // QQ is not bound: the tap goes to the QQ sign-in, which the user cancels.
        screen.findViewById(R.id.qq_layout).performClick();
        AppTestSupport.idleUntil(() -> "取消".equals(ShadowToast.getTextOfLatestToast()));
        // The cancelled sign-in sends no binding request, and the label stays unbound.
        assertNull(server.last("POST", "/1/third/bundling"));
        assertEquals("未绑定", ((TextView) screen.findViewById(R.id.qq_tv)).getText().toString());
    }

    @Test
    public void failedLoadShowsTheMessageAndRetries() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "GET", "/1/third/user", 500, "{\"code\":1001,\"msg\":\"服务器繁忙\"}");
        AppTestSupport.signIn(SettingScreens.USER);
        final AccountBindActivity screen = Robolectric.buildActivity(AccountBindActivity.class).setup().get();
        final View retry = screen.findViewById(R.id.retry_layout);
        AppTestSupport.idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.content_layout).getVisibility());

        // The error file must exist and be removed before the success answer is written, so the
        // retry is answered with the 200 file.
        assertTrue(new File(data.getRoot(), "GET/1/third/user.500.json").delete());
        AppTestSupport.answer(data.getRoot(), "GET", "/1/third/user", 200, "{\"wechat\":{\"openid\":\"wx-open-1\",\"nickname\":\"微信小张\"}}");
        retry.performClick();
        AppTestSupport.idleUntil(() -> "微信小张".equals(((TextView) screen.findViewById(R.id.weixin_tv)).getText().toString()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.content_layout).getVisibility());
        // Exactly two loads: the first one and the single retry.
        assertEquals(2, server.requests().stream().filter(r -> r.path.equals("/1/third/user")).count());
    }
}
