/*
 * Checks that the message window, put at y 70 by ScreenBG1WindowOnOff(0), slides toward
 * meswin_y_back one step per ScreenBGControl call rather than jumping, and reaches 0 within eleven
 * calls.
 */
package game.conan.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.conan.backup.backup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenbgTest {
    @Test
    public void messageWindowSlidesFromHiddenToShownOverFrames() {
        backup.TDataSet set = backup.getInsBackup().DataSet;
        screenbg.ScreenBG1WindowOnOff(0);
        assertEquals(70, set.meswin_y);

        // as the script does when text starts: target 0, then one ScreenBGControl per frame
        set.meswin_y_back = 0;
        screenbg.ScreenBGControl();
        // A value strictly between 70 and 0 after one call shows the move is gradual; a jump
        // straight to the target would fail here.
        assertTrue(set.meswin_y > 0 && set.meswin_y < 70);
        for (int frame = 0; frame < 10; frame++) {
            screenbg.ScreenBGControl();
        }
        assertEquals(0, set.meswin_y);
    }
}
