package lib.assist.com.appassist.config;

/**
 * Switches of the viewer engine.
 */
public class AppLog {
    /** When false, the host screen shows no list. */
    public static boolean enabled = true;
}
