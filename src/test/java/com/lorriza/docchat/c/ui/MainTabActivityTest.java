package com.lorriza.docchat.c.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.support.v4.view.ViewPager;

import apiserver.ApiServer;

import com.lorriza.docchat.c.R;

import com.lorriza.docchat.c.AppTestSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's start: MainTabActivity against the API stand-in serving stubs/api-data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabActivityTest {

    @Test
    public void startShowsTheHomePageFromTheServer() throws Exception {
        ApiServer server = AppTestSupport.server(new File("stubs/api-data"));
        final MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final ViewPager banners = (ViewPager) activity.findViewById(R.id.view_pager);
        AppTestSupport.idleUntil(() -> banners.getAdapter().getCount() == 2);
        String text = AppTestSupport.screenText(activity);
        System.out.println("---- main screen ----\n" + text + "---- requests ----\n" + server.requests()
                + "\n---------------------");
        AppTestSupport.savePicture(activity, new File("target/main-screen.png"));
        assertTrue(text, text.contains("首页") && text.contains("消息"));
        assertEquals("1", Uri.parse("?" + server.last("GET", "/1/common/the_banners").query).getQueryParameter("lastUpdate"));
    }
}
