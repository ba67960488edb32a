// Stand-in for the Bugtags crash-report SDK's BugtagsOptions: the settings its builder takes, which
// nothing reads here (no crash reports are sent).
package com.bugtags.library;

/**
 * Every Builder setter ignores its argument and returns the same builder so that calls chain, and
 * build() returns a new BugtagsOptions that carries none of the settings.
 */
public class BugtagsOptions {
    private BugtagsOptions() {
    }

    public static class Builder {
        public Builder trackingLocation(boolean value) {
            return this;
        }

        public Builder trackingCrashLog(boolean value) {
            return this;
        }

        public Builder trackingConsoleLog(boolean value) {
            return this;
        }

        public Builder trackingUserSteps(boolean value) {
            return this;
        }

        public Builder crashWithScreenshot(boolean value) {
            return this;
        }

        public Builder trackingAnr(boolean value) {
            return this;
        }

        public Builder trackingBackgroundCrash(boolean value) {
            return this;
        }

        public Builder versionName(String value) {
            return this;
        }

        public Builder versionCode(int value) {
            return this;
        }

        public Builder trackingNetworkURLFilter(String value) {
            return this;
        }

        public Builder enableUserSignIn(boolean value) {
            return this;
        }

        public Builder startAsync(boolean value) {
            return this;
        }

        public Builder startCallback(Object callback) {
            return this;
        }

        public Builder remoteConfigDataMode(int value) {
            return this;
        }

        public Builder remoteConfigCallback(Object callback) {
            return this;
        }

        public Builder enableCapturePlus(boolean value) {
            return this;
        }

        public Builder extraOptions(String key, int value) {
            return this;
        }

        public BugtagsOptions build() {
            return new BugtagsOptions();
        }
    }
}
