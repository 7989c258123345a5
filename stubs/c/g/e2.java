// Stand-in for the push-notification SDK: its log levels (there is no push service here).
package c.g;

public class e2 {

    public enum p { NONE, VERBOSE }

    public static p logLevel, visualLevel;

    public static void y(p logLevel, p visualLevel) {
        e2.logLevel = logLevel;
        e2.visualLevel = visualLevel;
    }
}
