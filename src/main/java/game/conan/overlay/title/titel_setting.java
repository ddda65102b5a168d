/*
 * Holds three static int values shared by all callers; exec returns true on every call, and
 * deleteButton sets endflg to 1.
 */
package game.conan.overlay.title;

public class titel_setting {
    private static final String LOG_TAG = titel_setting.class.getSimpleName();

    public static int endflg;
    public static int bgm;
    public static int se;

    public static void init() {
    }

    public static void dealloc() {
    }

    void hoge() {
    }

    public static boolean exec() {
        return true;
    }

    void hoge2() {
    }

    public static void deleteButton() {
        endflg = 1;
    }
}
