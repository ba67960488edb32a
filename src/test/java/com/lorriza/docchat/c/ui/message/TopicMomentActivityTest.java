package com.lorriza.docchat.c.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.ListView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J19: the topic page lists the moments of one #topic# with its counts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TopicMomentActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    static final String MOMENTS = "{\"items\":["
            + "{\"moment\":{\"_id\":\"m1\",\"isOriginal\":true,\"pics\":[],\"videos\":[],\"zanCount\":3,\"displayURL\":[{\"text\":\"#cold# tea helps\"}]},"
            + "\"momentUser\":{\"userId\":\"u2\",\"name\":\"Dr Wang\"}},"
            + "{\"moment\":{\"_id\":\"m2\",\"isOriginal\":true,\"pics\":[],\"videos\":[],\"displayURL\":[{\"text\":\"#cold# rest well\"}]},"
            + "\"momentUser\":{\"userId\":\"u3\",\"name\":\"Dr Li\"}}]}";

    @Test
    public void topicPageShowsCountsAndMomentsOfTheTopic() {
        UserManager.getInstance().logout();
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "GET", "/1/topic/moments_users_count", 200,
                "{\"moments_count\":12345,\"users_count\":7}");
        AppTestSupport.answer(data.getRoot(), "GET", "/1/moment/topic_moment_list", 200, MOMENTS);

        final TopicMomentActivity activity = Robolectric.buildActivity(TopicMomentActivity.class,
                TopicMomentActivity.getStartIntent(RuntimeEnvironment.getApplication(), "cold")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() >= 3 && AppTestSupport.screenText(activity).contains("1.2万"));

        String text = AppTestSupport.screenText(activity);
        assertTrue(text, text.contains("#cold#") && text.contains("Dr Wang") && text.contains("Dr Li")
                && text.contains("tea helps") && text.contains("7"));
        assertEquals("cold", Uri.parse("?" + server.last("GET", "/1/moment/topic_moment_list").query).getQueryParameter("topic"));
        assertEquals("cold", Uri.parse("?" + server.last("GET", "/1/topic/moments_users_count").query).getQueryParameter("topic"));
    }
}
