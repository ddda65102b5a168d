/*
 * Robolectric tests of the activity layer: the sound dialog and BGM, the back-key exit dialog,
 * chapter purchase through billing, serial-code and news requests against a local HttpServer, and
 * the crash report offered at the next start. Work finishes asynchronously, so waitFor repeatedly
 * idles the main looper and polls a condition, failing after about three seconds.
 */
package bng.conan.google2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ToggleButton;

import com.android.vending.billing.utils.PaidBillingService;
import com.sun.net.httpserver.HttpServer;

import game.conan.backup.backup;
import game.conan.sound.sound;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AppLayerTest {
    /**
     * Counts the requests the local server answered, so a test can tell whether a request was sent
     * at all.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;

    /**
     * Stops the server and clears both URL properties so that no test sees another test's
     * endpoint.
     */
    @After
    public void stopServer() {
        if (server != null) server.stop(0);
        System.clearProperty("news.url");
        System.clearProperty("serial.url");
    }

    @Test
    public void soundDialogSavesItsTogglesAndBgmFollows() throws Exception {
        // Every data source gets default media info so players can be prepared under Robolectric,
        // and the create listener keeps the most recently created player as the BGM player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MediaPlayer[] bgm = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> bgm[0] = player);
        ConanActivity act = start();
        // Broadcasts the normal ringer mode and idles the looper so the activity has handled it
        // before BGM starts.
        act.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
                .putExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_NORMAL));
        shadowOf(Looper.getMainLooper()).idle();
        // The test expects 0 while BGM plays and 1 after the toggle is switched off.
        backup.getInsBackup().SysSet.SoundBGM_ONOFF = 0;
        sound.SoundPlayBgm(1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(bgm[0]).getState());
        act.ShowSoundDialog();
        waitFor(() -> act.dialog.isShowing());
        ((ToggleButton) act.dialog.findViewById(R.id.toggleButton1)).setChecked(false);
        act.dialog.findViewById(R.id.btnOK).performClick();
        // After OK, the setting reads 1 and the BGM player has ended.
        assertEquals(1, backup.getInsBackup().SysSet.SoundBGM_ONOFF);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(bgm[0]).getState());
        // The in-memory value is reset so that reading 1 back through BackupLoad shows the setting
        // was saved.
        backup.getInsBackup().SysSet.SoundBGM_ONOFF = 0;
        backup.BackupLoad(0);
        assertEquals(1, backup.getInsBackup().SysSet.SoundBGM_ONOFF);
    }

    @Test
    public void backAsksToExitAndYesFinishes() throws Exception {
        ConanActivity act = start();
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Passing null waits for any dialog that is showing.
        AlertDialog d = newDialog(null);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(act::isFinishing);
    }

    @Test
    public void aPurchaseEndsUnpaidAndLeavesTheChapterLocked() throws Exception {
        ConanActivity act = start();
        // The chapter is locked first so the check shows that a purchase through the default
        // billing service leaves it at 0.
        backup.getInsBackup().SysSet.Episod[2] = 0;
        buy(act, 2);
        assertEquals(0, backup.getInsBackup().SysSet.Episod[2]);
    }

    @Test
    public void aPaidStoreUnlocksTheChapterAndSaves() throws Exception {
        ConanActivity act = start();
        // The private billing service field is replaced by reflection with one that reports a paid
        // purchase.
        Field store = ConanActivity.class.getDeclaredField("mBillingService");
        store.setAccessible(true);
        store.set(act, new PaidBillingService());
        backup.getInsBackup().SysSet.Episod[2] = 0;
        buy(act, 2);
        assertEquals(1, backup.getInsBackup().SysSet.Episod[2]);
        backup.getInsBackup().SysSet.Episod[2] = 0;
        backup.BackupLoad(0);
        assertEquals(1, backup.getInsBackup().SysSet.Episod[2]);
    }

    @Test
    public void serialDialogRefusesAnEmptyCodeAndReportsTheServersRefusal() throws Exception {
        // The server answers every serial request with "0".
        System.setProperty("serial.url", serve("/serial", "0") + "/serial");
        start();
        // execPresent returns 0 while the dialog is pending and non-zero once it has finished.
        assertEquals(0, guiOpeParam.execPresent());
        AlertDialog d = newDialog(null);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> guiOpeParam.execPresent() != 0);
        assertEquals(0, guiOpeParam.PresentID);
        // An empty code ends the dialog without any request reaching the server.
        assertEquals(0, hits.get());

        // This call opens a new serial dialog, which newDialog waits for as distinct from the
        // first.
        guiOpeParam.execPresent();
        d = newDialog(d);
        guiOpeParam.etId.setText("A1B2C3");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> guiOpeParam.execPresent() != 0);
        assertEquals(0, guiOpeParam.PresentID);
        // With a code entered, exactly one request is sent, and the server's reply "0" leaves
        // PresentID at 0.
        assertEquals(1, hits.get());
    }

    @Test
    public void execLineNewsReadsTheLineAndFailsWithoutAServer() throws Exception {
        // The first line of the body is the news text and the second line is its link.
        System.setProperty("news.url", serve("/news", "Line of news\nhttp://127.0.0.1/more\n") + "/news");
        guiOpeParam.init();
        waitFor(() -> guiOpeParam.execLineNews() == 1);
        assertEquals("Line of news", guiOpeParam.postNewsDataStr);
        assertEquals("http://127.0.0.1/more", guiOpeParam.postNewsUrl);

        // With the server stopped, the next read fails and execLineNews reports -1.
        server.stop(0);
        guiOpeParam.init();
        waitFor(() -> guiOpeParam.execLineNews() == -1);
    }

    @Test
    public void aCrashReportIsOfferedAtTheNextStart() throws Exception {
        start();
        try {
            // Calls the installed default handler directly; a NullPointerException from that call
            // is caught and ignored.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("crash"));
        } catch (NullPointerException noNextHandlerOffAndroid) {
        }
        start();
        // The second start has to show a dialog titled ERROR.
        assertEquals("ERROR", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    private static ConanActivity start() {
        // setup drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(ConanActivity.class).setup().get();
    }

    private static void buy(ConanActivity act, int id) throws Exception {
        // auBuy is called again on each poll until it returns true.
        waitFor(() -> act.auBuy(id));
    }

    private static AlertDialog newDialog(AlertDialog old) throws Exception {
        // Waits until the latest dialog differs from old and is showing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != old && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String serve(String path, String body) throws Exception {
        // Port 0 lets the system choose a free port, and the returned base URL includes it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, ex -> {
            hits.incrementAndGet();
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count of the UTF-8 body.
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 300 rounds of running queued main-looper tasks, checking the condition and
        // sleeping 10 ms, about three seconds in all.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
