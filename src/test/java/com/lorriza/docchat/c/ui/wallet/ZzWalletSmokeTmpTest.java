package com.lorriza.docchat.c.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZzWalletSmokeTmpTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void smoke() throws Exception {
        AppTestSupport.server(dir.getRoot());
        WalletTests.signIn("");
        String[][] kinds = {{"payment","transfer"},{"payment","withdrawali"},{"payment","hongbao"},{"payment","other"},
            {"income","transfer"},{"income","incomeByFavorited"},{"income","hongbaoRefund"},{"income","rechargeBoss"},{"income",null}};
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < kinds.length; i++) {
            items.append(i == 0 ? "" : ",").append("{\"innerTradeNo\":\"t").append(i).append("\",\"title\":\"T").append(i)
                .append("\",\"memo\":\"M").append(i).append("\",\"cash\":-").append(i + 1).append(".5,\"topType\":\"").append(kinds[i][0]).append("\"")
                .append(kinds[i][1] == null ? "" : ",\"subType\":\"" + kinds[i][1] + "\"").append(",\"createdAt\":1500000000000}");
        }
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/transactions", 200, "{\"items\":[" + items + "]}");
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/order", 200, "{\"orderNo\":\"ON\",\"doctorRealName\":\"DR\",\"customerName\":\"CN\",\"payType\":\"wx_pay\",\"productCode\":\"PC\",\"memo\":\"MM\",\"createdAt\":1500000000000}");
        final WalletIoActivity io = Robolectric.buildActivity(WalletIoActivity.class, new Intent(RuntimeEnvironment.getApplication(), WalletIoActivity.class)).setup().get();
        final ListView list = (ListView) io.findViewById(R.id.list_view);
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() >= 9);
        for (int i = 0; i < kinds.length; i++) {
            shadowOf(list).performItemClick(i);
            Intent next = WalletTests.nextScreen(io);
            System.out.println("SMOKE " + kinds[i][0] + "/" + kinds[i][1] + " -> " + next.getComponent().getShortClassName());
            try {
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                final Activity a = Robolectric.buildActivity(c, next).setup().get();
                try { AppTestSupport.idleUntil(() -> AppTestSupport.screenText(a).contains("ON") || AppTestSupport.screenText(a).contains("T")); } catch (AssertionError e) {}
                System.out.println("SMOKE   " + AppTestSupport.screenText(a).replace("\n", " | "));
            } catch (Throwable t) {
                System.out.println("SMOKE   FAIL " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
