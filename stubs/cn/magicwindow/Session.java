// Stand-in for the MagicWindow deep-link SDK's Session: session tracking, a no-op here.
package cn.magicwindow;

import android.app.Application;

public class Session {
    public static void setAutoSession(Application application) {
    }
}
