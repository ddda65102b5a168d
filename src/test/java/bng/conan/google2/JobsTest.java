package bng.conan.google2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import game.conan.backup.backup;
import game.conan.draw.polyobj;
import game.conan.kernel.system_mess;
import game.conan.overlay.episode.episode_main;
import game.conan.overlay.title.menu_com_proc;
import game.conan.overlay.title.title_main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The title's and the episode's jobs, run from ConanActivity's start with taps where a person taps (Play's driver).
 * Points on the 320x480 screen; the lower (touch) screen starts at y 240.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class JobsTest {
    /** As after installing, before and after each test: the game's statics outlive a test here, its files do not. */
    @Before
    @After
    public void freshInstall() {
        backup.getInsBackup().SysSet.clear();
        for (int i = 1; i <= 3; i++) backup.BackupInit_Player(i);
        episode_main.getIns().pEpisode = null; // no episode left running, as quitting it leaves none
    }

    @Test
    public void startMenuEntriesAndPurchase() {
        Play p = new Play().start();
        p.until("title mode 14");
        p.until("ad banner shown");
        p.tap(160, 360);
        p.until("ad banner hidden");
        p.until("title mode 53");
        p.tap(160, 354); // News
        p.until("started Intent { act=android.intent.action.VIEW");
        p.until("title mode 53");
        p.tap(160, 397); // Sound
        p.until("dialog \"サウンドオプション\"");
        p.apply("back", "");
        p.step();
        assertTrue(p.act.dialog.isShowing());
        p.apply("button", "OK");
        p.until("title mode 53");

        p.tap(160, 310); // Purchase: chapters 2-6 and all (chapter 1 is free), the code, OK, Return
        p.until("title mode 59");
        assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 6, 7, 9, 8 }, buttons());
        p.tap(80, 292); // chapter 2 through the store: unpaid
        p.until("title mode 59");
        assertEquals(0, backup.getInsBackup().SysSet.Episod[1]);
        p.tap(220, 362); // serial code: no server answers, refused
        p.until("dialog \"シリアルコード認証\"");
        guiOpeParam.etId.setText("A1B2C3");
        p.apply("button", "送信");
        p.until("dialog \"\" \"シリアルエラー\"");
        p.apply("button", "OK");
        p.until("title mode 59");
        p.tap(60, 462); // Return
        p.until("title mode 53");

        p.apply("back", "");
        p.until("dialog \"アプリ終了確認\"");
        p.apply("button", "NO");
        p.until("dialog closed");
        assertFalse(p.act.isFinishing());

        p.tap(60, 455); // Return: press start again, the banner back while nothing is bought
        p.until("title mode 14");
        p.until("ad banner shown");
        backup.getInsBackup().SysSet.Episod[3] = 1;
        p.tap(160, 360);
        p.until("title mode 53");
        p.tap(60, 455);
        p.until("title mode 14");
        p.frames(30);
        assertEquals(View.GONE, ConanActivity.madView.getVisibility());
    }

    @Test
    public void loadDeleteAndModeSelect() {
        Play p = new Play().start();
        p.until("title mode 14");
        save(0, 1234);
        save(2, 99);
        p.tap(160, 360);
        p.until("title mode 53");
        p.tap(160, 266); // Start
        p.until("title mode 15");
        p.tap(124, 451); // Delete, slot 1, no
        p.until("title mode 16");
        p.tap(125, 297);
        p.until("title mode 9");
        p.frames(15); // yes and no fade in
        p.tap(227, 392);
        p.until("title mode 15");
        assertEquals(1, title_main.getIns().pTitle.Save_EpNo[0]);

        p.tap(125, 297); // slot 1: its game loaded, mode select
        p.until("title mode 17");
        assertEquals(1234, backup.getInsBackup().DataSet.TotalTime);
        p.tap(160, 416); // info dictionary and its Return
        p.until("title mode 29");
        p.frames(40); // the dictionary slides in
        p.tap(45, 462);
        p.until("title mode 17");
        p.tap(160, 372); // chapter select: chapter 2 is not bought, so no button
        p.until("title mode 18");
        p.tap(160, 294);
        p.frames(30);
        assertEquals(18, title_main.getIns().pTitle.iMode);
        p.tap(42, 462);
        p.until("title mode 17");
        p.tap(60, 455); // Return
        p.until("title mode 15");

        p.tap(124, 451); // Delete, slot 1, yes: cleared and saved, the list shows it empty
        p.until("title mode 16");
        p.tap(125, 297);
        p.until("title mode 9");
        p.frames(15);
        p.tap(100, 392);
        p.until("save written 10.txt");
        p.until("title mode 12");
        assertEquals(0, title_main.getIns().pTitle.Save_EpNo[0]);
        backup.BackupLoad(1);
        assertEquals(0, backup.getInsBackup().DataSetHed[0].flag);
        p.tap(162, 392);
        p.until("title mode 15");
        p.tap(125, 297); // the empty slot 1 starts a new game from mode select
        p.until("title mode 17");
        assertEquals(0, backup.getInsBackup().DataSet.TotalTime);
        p.tap(60, 455);
        p.until("title mode 15");
        p.tap(125, 410); // the auto-save plays at once
        p.until("title mode 64");
        assertEquals(99, backup.getInsBackup().DataSet.TotalTime);
        p.until("overlay episode");
    }

    @Test
    public void modeSelectPlaysEpisodeFileZero() {
        Play p = new Play().start();
        p.until("title mode 14");
        p.tap(160, 360);
        p.until("title mode 53");
        p.tap(160, 266);
        p.until("title mode 15");
        p.tap(125, 354); // slot 2
        p.until("title mode 17");
        p.tap(160, 285); // play episode file 0
        p.until("overlay episode");
        assertEquals(0, system_mess.getIns().gSystemMess.FileName[0]);
    }

    @Test
    public void episodeMessageMenuBarPauseAndUnboughtChapter() {
        Play p = new Play().start();
        p.until("title mode 14");
        backup.TBackup b = backup.getInsBackup();
        b.SysSet.Episod[1] = 1; // chapter 2 bought, as a paid store answers
        p.go(160, 360, "title mode 53");
        p.go(160, 266, "title mode 15");
        p.go(125, 297, "title mode 17"); // slot 1, chapter select, chapter 2
        p.go(160, 372, "title mode 18");
        p.go(160, 294, "overlay episode");

        p.frames(60); // the first line waits for a tap, then the menu bar comes down
        int at = b.DataSet.Buff_Now;
        p.tap(160, 360);
        p.frames(30);
        assertTrue(b.DataSet.Buff_Now > at);
        assertEquals(0, polyobj.getIns().pPolyObj[1].pCharaData[4].xy[1]);

        p.go(31, 271, "episode wait mode 33"); // talk: person, topic, its line, the list again, Return
        p.go(187, 402, null);
        p.go(157, 284, "episode wait mode 30");
        p.go(160, 360, "episode wait mode 33");
        p.go(45, 465, null);
        p.go(95, 271, "episode wait mode 36"); // move: a tap marks the place, a second goes there
        p.go(140, 355, null);
        p.tap(140, 355);
        p.until("episode wait mode 30");
        p.go(160, 360, null);
        p.go(159, 271, "episode wait mode 39"); // look: the point plays its line
        p.go(160, 360, null);
        p.tap(160, 360);
        p.until("episode wait mode 30");
        p.go(160, 360, "episode wait mode 33");
        p.go(286, 271, "episode wait mode 45"); // other: the action plays its line
        p.go(140, 355, "episode wait mode 30");
        p.go(160, 360, "episode wait mode 33");
        p.go(222, 271, "episode wait mode 42"); // info and its Return, to the menu bar
        p.go(45, 462, "episode wait mode 30");

        system_mess.TSystemMess m = system_mess.getIns().gSystemMess;
        p.go(292, 465, "episode wait mode 123"); // POS: the pause menu; resume
        p.frames(20);
        assertEquals(system_mess.SYSM_MODE_CHK_MAIN, m.iMode);
        p.tap(140, 289);
        p.frames(40);
        assertEquals(system_mess.SYSM_MODE_CHK_INIT, m.iMode);
        p.go(292, 465, null); // save to slot 1, yes, OK
        p.go(140, 336, null);
        p.go(135, 306, null);
        p.go(100, 430, "save written 10h.txt");
        p.until("save written 10.txt");
        p.go(162, 430, null);
        p.go(140, 384, "dialog \"サウンドオプション\""); // the pause menu again: sound, quit to the title
        p.apply("button", "OK");
        p.until("dialog closed");
        p.go(140, 431, null);
        p.go(77, 430, "overlay title");

        p.go(125, 297, "title mode 17"); // slot 1 goes on in chapter 2; refunded, a move checks it
        p.go(160, 329, "overlay episode");
        assertEquals(2, b.DataSet.FileName[0][0]);
        b.SysSet.Episod[1] = 0;
        p.go(95, 271, "episode wait mode 36");
        p.go(140, 355, null);
        p.tap(140, 355);
        p.until("dialog \"\" \"次章が未購入です。");
        p.apply("button", "OK");
        p.until("title mode 59"); // the purchase screen
    }

    /** A game saved in slot (0-2) as the pause menu saves it; no standing picture, as an episode starts. */
    private static void save(int slot, int time) {
        backup.TBackup b = backup.getInsBackup();
        b.DataSet.TotalTime = time;
        b.DataSet.char_file_no[0] = b.DataSet.char_file_no[1] = 0xFFFF;
        system_mess.Save_InitSet(slot, 0);
        backup.BackupSave(0);
        backup.BackupSave(slot + 1);
    }

    /** The results of the buttons of the menu on screen. */
    private static int[] buttons() {
        menu_com_proc.stMenuComProc m = title_main.GetMenuCompProcSt();
        int[] r = new int[m.btnDatNum];
        for (int i = 0; i < r.length; i++) r[i] = m.btnDat[i].pushBtnResult;
        return r;
    }
}
