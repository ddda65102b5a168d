/*
 * Builds ConanActivity under Robolectric and checks that the game starts in the boot overlay. It
 * then checks that the game reaches the title overlay within at most 1500 further 16 ms looper
 * steps.
 */
package bng.conan.google2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import game.conan.konan_main;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConanActivityTest {
    @Test
    public void startsAndLeavesBootForTheTitle() {
        Robolectric.buildActivity(ConanActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        assertEquals(konan_main.OVERLAY_BOOT_MAIN, konan_main.OverlayNo[0]);
        // The loop stops as soon as the title overlay is up. If 1500 steps pass without it, the
        // assertion below fails.
        for (int i = 0; i < 1500 && konan_main.OverlayNo[0] != konan_main.OVERLAY_TITLE_MAIN; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(konan_main.OVERLAY_TITLE_MAIN, konan_main.OverlayNo[0]);
    }
}
