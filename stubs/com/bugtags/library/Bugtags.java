// Stand-in for the Bugtags crash-report SDK's Bugtags: sends nothing; start and the user data are
// only kept in memory.
package com.bugtags.library;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class Bugtags {
    private static final Map<String, String> sUserData = new HashMap<String, String>();
    private static boolean sStarted;

    public static synchronized void start(String appKey, Application application, int invokeEvent, BugtagsOptions options) {
        // Only a flag is set; appKey, invokeEvent and options are ignored.
        sStarted = true;
    }

    public static synchronized void setUserData(String key, String value) {
        sUserData.put(key, value);
    }
}
