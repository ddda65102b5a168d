/*
 * Drives the game frame by frame and turns its state into a text log that callers search. start
 * builds the activity and seeds last with closed and hidden states. step idles the main looper and
 * calls report, which compares the overlay, mode, banner, ticker, dialog and save files with last,
 * logs each change through say and also logs any started activity. until reads log from the shared
 * cursor seen, so a match consumes lines. tap, go and apply inject touch, key and dialog input
 * between steps.
 */
package bng.conan.google2;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import game.conan.backup.backup;
import game.conan.konan_main;
import game.conan.overlay.boot.boot_main;
import game.conan.overlay.title.title_main;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ralnovia.Engine.PEViewManager;

/**
 * Runs ConanActivity under Robolectric with a person's input; not a test (surefire leaves it out).
 *   mvn -q test -Dtest=Play -Dplay="frames=600;tap@120=160,300;back@400;button@420=YES"
 * frames=N game frames to run; tap@F=X,Y touch at screen pixel X,Y (320x480: upper screen y 0-239, lower touch
 * screen y 240-479) held 5 frames; back@F the BACK key; button@F=TEXT clicks the shown dialog's button TEXT;
 * text@F=TEXT types TEXT into the shown dialog's text field; swipe@F=X1,Y1,X2,Y2 touches X1,Y1, moves to X2,Y2 the
 * next frame and lets go there 5 frames after the touch.
 * Prints each change of overlay, boot/title/episode mode, ad banner, news ticker, shown dialog, started activity
 * and the save files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class Play {
    /**
     * Indexed by konan_main.OverlayNo[0]; report prints the raw number for any index outside 0-4.
     */
    private static final String[] OVERLAY = { "boot", "episode", "minigame", "title", "none" };

    /**
     * Set by start; apply and report use it, so start must come first.
     */
    ConanActivity act;
    /**
     * Every line said, in order; until walks it from seen.
     */
    final List<String> log = new ArrayList<String>();
    /**
     * Last value per key ("overlay", "mode", "ad", "news", "dialog", "finishing", and "file NAME"
     * mapped to a size/mtime stamp).
     */
    private final Map<String, String> last = new HashMap<String, String>();
    /**
     * Copied from the engine's counter, not counted here, so it is printed with each line.
     */
    private int frame;
    /**
     * Index in log of the next line until checks; it only grows.
     */
    private int seen;

    @Test
    public void play() {
        int frames = 600;
        // Keyed by frame so pollFirstEntry yields the earliest due events; events sharing a frame
        // keep their order.
        TreeMap<Integer, List<String[]>> input = new TreeMap<Integer, List<String[]>>();
        // Example: "tap@120=160,300" gives kv ["tap@120", "160,300"] and ka ["tap", "120"].
        for (String part : System.getProperty("play", "").split(";")) {
            part = part.trim();
            if (part.isEmpty()) continue;
            String[] kv = part.split("=", 2);
            if (kv[0].equals("frames")) {
                frames = Integer.parseInt(kv[1].trim());
                continue;
            }
            String[] ka = kv[0].split("@");
            int f = Integer.parseInt(ka[1].trim());
            String arg = kv.length > 1 ? kv[1].trim() : "";
            add(input, f, ka[0].trim(), arg);
            // A tap gets its release 5 frames later at the same point: down at 120, up at 125.
            if (ka[0].trim().equals("tap")) add(input, f + 5, "up", arg);
            if (ka[0].trim().equals("swipe")) {
                // The limit of 3 keeps the end point whole: "150,402,150,315" gives "150,315",
                // moved to at f+1 and released at f+5.
                String to = arg.split(",", 3)[2];
                add(input, f + 1, "move", to);
                add(input, f + 5, "up", to);
            }
        }

        start();
        while ((frame = PEViewManager.testCountert) < frames) {
            // The check is <= so events due at earlier frames, such as frame 0 when the counter
            // has already passed it, still fire before the next step.
            while (!input.isEmpty() && input.firstKey() <= frame) {
                for (String[] ev : input.pollFirstEntry().getValue()) apply(ev[0], ev[1]);
            }
            step();
            // Stops before running frames for an activity that has begun finishing.
            if (act.isFinishing()) break;
        }
    }

    /** Starts ConanActivity. The driver that the tests share: start, step, until, tap, go, apply. */
    Play start() {
        // With these seeds, the first report prints the dialog, banner and ticker only when they
        // differ from closed or hidden.
        last.put("dialog", "dialog closed");
        last.put("ad", "ad banner hidden");
        last.put("news", "news ticker hidden");
        // setup drives the activity through create, start and resume.
        act = Robolectric.buildActivity(ConanActivity.class).setup().get();
        View screen = act.findViewById(R.id.View_3D);
        System.out.println("screen " + screen.getWidth() + "x" + screen.getHeight());
        return this;
    }

    /** One game frame, then prints what changed. */
    void step() {
        // Advances the paused main looper by 16 ms, running whatever became due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        frame = PEViewManager.testCountert;
        report();
    }

    /** Runs frames until a line after the last one found contains text (fails after 1500 frames). */
    void until(String text) {
        // Unseen lines are drained before each step, so a line logged by an earlier step or apply
        // matches without stepping. The limit counts steps only.
        for (int i = 0; i < 1500; i++) {
            while (seen < log.size()) {
                // seen advances past the match too, so waiting twice for the same text needs two
                // such lines.
                if (log.get(seen++).contains(text)) return;
            }
            step();
        }
        throw new AssertionError("no \"" + text + "\" in 1500 frames");
    }

    /** Lets the screen settle for 20 frames, as a person looks before tapping, then touches x,y for 5 frames. */
    void tap(int x, int y) {
        frames(20);
        apply("tap", x + "," + y);
        frames(5);
        apply("up", x + "," + y);
    }

    /** Lets the screen settle (screens slide in, lines type out), taps x,y, then runs until text (if given). */
    void go(int x, int y, String text) {
        frames(60);
        tap(x, y);
        if (text != null) until(text);
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) step();
    }

    private static void add(TreeMap<Integer, List<String[]>> input, int f, String kind, String arg) {
        if (!input.containsKey(f)) input.put(f, new ArrayList<String[]>());
        input.get(f).add(new String[] { kind, arg });
    }

    void apply(String kind, String arg) {
        // The dialog is looked up first so that back and button go to it rather than to the
        // activity.
        Dialog d = shownDialog();
        if (kind.equals("tap") || kind.equals("swipe") || kind.equals("move") || kind.equals("up")) {
            String[] xy = arg.split(",");
            long t = SystemClock.uptimeMillis();
            int action = kind.equals("up") ? MotionEvent.ACTION_UP
                    : kind.equals("move") ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_DOWN;
            // Single pointer, meta state 0, down time equal to event time.
            MotionEvent ev = MotionEvent.obtain(t, t, action, Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()), 0);
            act.dispatchTouchEvent(ev);
            ev.recycle();
            // Only tap and swipe are logged; move and up are sent silently.
            if (kind.equals("tap")) say("tap " + arg);
            // A swipe needs four coordinates here, but it sends only ACTION_DOWN at X1,Y1; the
            // move and the release are separate events.
            if (kind.equals("swipe")) say("swipe " + xy[0].trim() + "," + xy[1].trim() + " " + xy[2].trim() + "," + xy[3].trim());
        } else if (kind.equals("back")) {
            // Sends DOWN then UP, to the shown dialog if there is one, else to the activity.
            for (int a : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
                KeyEvent ev = new KeyEvent(a, KeyEvent.KEYCODE_BACK);
                if (d != null) d.dispatchKeyEvent(ev);
                else act.dispatchKeyEvent(ev);
            }
            say("BACK");
        } else if (kind.equals("button")) {
            // Needs an exact, shown text match. Otherwise it only logs "no button", and a later
            // until times out.
            Button b = d == null ? null : find(d.getWindow().getDecorView(), Button.class, arg);
            say(b == null ? "no button " + arg : "button " + arg);
            if (b != null) b.performClick();
        } else if (kind.equals("text")) {
            EditText e = d == null ? null : find(d.getWindow().getDecorView(), EditText.class, null);
            say(e == null ? "no text field for " + arg : "typed " + arg);
            // append adds to any text already in the field.
            if (e != null) e.append(arg);
        } else {
            say("unknown input " + kind);
        }
    }

    private void report() {
        int ov = konan_main.OverlayNo[0];
        change("overlay", "overlay " + (ov >= 0 && ov < OVERLAY.length ? OVERLAY[ov] : ov));
        String mode = "";
        // With pTitle still null the mode is empty, which change stores without printing, so the
        // next real title mode prints again.
        if (ov == konan_main.OVERLAY_TITLE_MAIN && title_main.getIns().pTitle != null) {
            mode = "title mode " + title_main.getIns().pTitle.iMode;
        } else if (ov == konan_main.OVERLAY_EPISODE_MAIN) {
            // The episode mode is read from the save data's WaitMode.
            mode = "episode wait mode " + backup.getInsBackup().DataSet.WaitMode;
        } else if (ov == konan_main.OVERLAY_BOOT_MAIN && boot_main.getIns().pBoot != null) {
            mode = "boot " + boot_main.getIns().pBoot.iMode;
        }
        change("mode", mode);
        change("ad", ConanActivity.madView.getVisibility() == View.VISIBLE ? "ad banner shown" : "ad banner hidden");
        // The ticker counts as shown only while marqueeText is attached to a parent.
        change("news", guiOpeParam.marqueeText != null && guiOpeParam.marqueeText.getParent() != null
                ? "news ticker \"" + guiOpeParam.marqueeText.getText() + "\"" : "news ticker hidden");
        Dialog d = shownDialog();
        String dlg = "dialog closed";
        if (d != null) {
            // The line joins the title, an AlertDialog's message and the visible button texts, so
            // until can match any leading part, such as the title alone.
            dlg = "dialog \"" + shadowOf(d).getTitle() + "\"";
            if (d instanceof AlertDialog) dlg += " \"" + shadowOf((AlertDialog) d).getMessage() + "\"";
            List<String> buttons = new ArrayList<String>();
            buttons(d.getWindow().getDecorView(), buttons);
            dlg += " buttons " + buttons;
        }
        change("dialog", dlg);
        // getNextStartedActivity consumes the intent, so each start is logged once, and repeated
        // identical starts are each logged.
        Intent started = shadowOf(act).getNextStartedActivity();
        if (started != null) say("started " + started);
        if (act.isFinishing()) change("finishing", "activity finishing");
        // listFiles gives null when the directory is missing, which is skipped.
        File[] files = act.getFilesDir().listFiles();
        if (files != null) {
            for (File f : files) {
                String stamp = f.length() + "/" + f.lastModified();
                // put returns the old stamp; a new file (null) or a changed size or time logs
                // "save written". A rewrite with the same size and time goes unnoticed.
                if (!stamp.equals(last.put("file " + f.getName(), stamp))) {
                    say("save written " + f.getName() + " (" + f.length() + " bytes)");
                }
            }
        }
    }

    private static Dialog shownDialog() {
        // Only the most recently created dialog is checked; if it is dismissed, an older one still
        // showing is not found.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The first shown view of the kind under v (with that text, unless text is null). */
    private static <T extends TextView> T find(View v, Class<T> kind, String text) {
        // Depth first, the view before its children, the first match in child order wins.
        if (kind.isInstance(v) && v.isShown() && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return kind.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), kind, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void buttons(View v, List<String> out) {
        // Collects visible button texts in the same depth-first order.
        if (v instanceof Button && v.isShown()) out.add(((Button) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) buttons(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private void change(String key, String value) {
        // A key seen for the first time compares against null, so it prints unless empty.
        if (!value.equals(last.get(key))) {
            last.put(key, value);
            // An empty value is stored but not printed.
            if (!value.isEmpty()) say(value);
        }
    }

    private void say(String s) {
        log.add(s);
        System.out.println("frame " + frame + ": " + s);
    }
}
