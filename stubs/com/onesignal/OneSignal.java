// Stand-in for the push-notification SDK: its log levels (there is no push service here).
package com.onesignal;

public class OneSignal {

    public enum LOG_LEVEL { NONE, VERBOSE }

    public static LOG_LEVEL logLevel, visualLevel;

    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLevel) {
        OneSignal.logLevel = logLevel;
        OneSignal.visualLevel = visualLevel;
    }
}
