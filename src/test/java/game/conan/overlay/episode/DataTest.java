/*
 * Runs the game's readers over the shipped data under Robolectric. A background must load as 640 x
 * 480. Each start-menu part must hit-test coloured on its last shown column and empty just past
 * it. An episode script, stepped frame by frame, must set bit 0x10 of status and leave its first
 * line's first character in the buffer. Each test first gives PE_Util the app context and creates
 * the Texture instance.
 */
package game.conan.overlay.episode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import game.conan.backup.backup;
import game.conan.draw.polyobj;
import game.conan.draw.screenbg;
import game.conan.draw.screenobj;
import game.conan.file.file;
import game.conan.kernel.fade_control;
import game.conan.kernel.font;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ralnovia.Engine.PE_Util;
import ralnovia.Engine.Texture;
import ralnovia.Engine.View_3DRenderer;

/** The data that tools/GenData.java ships, read through the game's own readers. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
    @Before
    public void context() {
        PE_Util.setContex(RuntimeEnvironment.getApplication());
        Texture.createIns(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aBackgroundIsA640x480Picture() {
        // Entry 418 is one of the 640 x 480 pictures that GenData writes; it is loaded into
        // screen-background slot 1.
        screenbg.SetScreenBgInit(file.FileLoadPack("/pack/background.pak", null, null, 418, 1), 1);
        assertEquals(640, screenbg.getIns().gtScreenBg[1].X_SIZE);
        assertEquals(480, screenbg.getIns().gtScreenBg[1].Y_SIZE);
    }

    @Test
    public void theStartMenuButtonsAreHitWhereTheyStandAndNowhereElse() {
        polyobj.PolyObjInitAlloc();
        polyobj.SetPolyObjInit(1, file.FileLoadWorkSet("iStartMenu.zzz"));
        polyobj.TPolyObj menu = polyobj.getIns().pPolyObj[1];
        assertEquals(6, menu.pCharaAnimData.animdata_max);
        for (int i = 0; i < 6; i++) {
            // w is the stored row width that calcSquare32bit gives for the part's width minus 1; x
            // = width - 1 is the last coloured column and x = width the first empty one.
            int w = PE_Util.calcSquare32bit(menu.oam_size32[i][0] - 1), h = menu.oam_size32[i][1];
            assertNotEquals(0, font.ChkSetTexColorPoint(menu.pCharData[i], w, h, menu.oam_size32[i][0] - 1, h / 2, 255, 0));
            assertEquals(0, font.ChkSetTexColorPoint(menu.pCharData[i], w, h, menu.oam_size32[i][0], h / 2, 255, 0));
        }
    }

    @Test
    public void anEpisodeScriptShowsItsLineAndWaitsForATap() {
        new View_3DRenderer(RuntimeEnvironment.getApplication());
        episode_main.getIns().pEpisode = new episode_main.TEpisode();
        screenobj.SetScreenObjInit(file.FileLoadWorkSet("/menu/sub_menu0.zzz"), 0);
        backup.BackupInit_Player(1);	// a new game's data (the statics outlive other tests)
        backup.TDataSet set = backup.getInsBackup().DataSet;
        set.FileName[1][0] = 1;
        episode_fontword_sub.FontDataReset(0);
        font.FontClear(0);
        set.WaitMode = 30;
        // The loop stops as soon as bit 0x10 is set, after at most 60 frames, so the assertion
        // below tells a finished line apart from running out of frames.
        for (int frame = 0; frame < 60 && (set.status & 0x10) == 0; frame++) {
            episode_fontword_sub.E_FontWordSub();
            set.meswin_y = set.meswin_y_back;	// the window and the fade-in finish at once
            fade_control.getTFade()[0].status = fade_control.getTFade()[1].status = 0;
        }
        assertEquals(0x10, set.status & 0x10);
        assertEquals(0x8264, set.buff[0][0]);	// full-width E of "EPISODE 1"
    }
}
