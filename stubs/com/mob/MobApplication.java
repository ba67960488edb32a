// Stand-in for the Mob SDK's MobApplication: an Application class the code tests its context against.
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
}
