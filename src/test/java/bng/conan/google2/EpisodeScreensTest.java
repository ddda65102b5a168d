package bng.conan.google2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.conan.backup.backup;
import game.conan.draw.polyobj;
import game.conan.overlay.episode.episode_main;
import game.conan.overlay.episode.episode_screenobj;


import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ralnovia.Engine.PEViewManager;

/**
 * The episode screens that episode 0's script reaches beyond the menu bar, and chapter 1's puzzle piece, from
 * ConanActivity's start with taps where a person taps (Play's driver; until fails when a screen is not reached).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class EpisodeScreensTest {
    private Play p;

    /** As after installing and starting afresh (the game's statics outlive a test here). */
    @Before
    public void freshInstall() {
        PEViewManager.instance().init();
        episode_main.getIns().pEpisode = null;
        backup.getInsBackup().SysSet.clear();
        for (int i = 1; i <= 3; i++) backup.BackupInit_Player(i);
    }

    @Test
    public void backlogFourChoiceGameOverInfoPointCulpritMiyaburiAttackResultPartnerAndSuspectSelect() {
        loadScreen();
        play();
        message();
        p.tap(25, 465);	// the log button
        p.until("episode wait mode 93");
        p.tap(236, 258);
        p.until("episode wait mode 30");
        question();
        p.tap(150, 383);	// the wrong answer empties the gauge
        p.until("episode wait mode 81");	// game over
        frames(60);
        p.tap(160, 362);	// End (retry needs a save)
        play();
        question();
        p.tap(150, 331);	// the right answer
        message();
        p.tap(160, 400);
        p.until("episode wait mode 12");	// info point
        choose();
        p.until("episode wait mode 28");	// culprit naming
        choose();
        p.until("episode wait mode 105");	// miyaburi: stop at line 1, then answer it
        message();
        p.tap(37, 440);
        message();
        p.tap(160, 400);
        p.until("episode wait mode 104");
        frames(60);
        p.tap(150, 384);
        p.until("episode wait mode 106");
        message();
        p.tap(160, 400);
        p.until("episode wait mode 108");	// its attack: pick person 0 (read every other frame), swipe the board up
        waitFor(() -> backup.getInsBackup().DataSet.FlowMode == 1);
        p.tap(150, 330);
        waitFor(() -> backup.getInsBackup().DataSet.FlowMode == 1);
        p.tap(260, 458);
        p.until("episode wait mode 111");
        frames(60);
        p.apply("swipe", "150,402,150,315");
        p.step();
        p.apply("move", "150,315");
        frames(5);
        p.apply("up", "150,315");
        p.until("episode wait mode 112");
        message();
        p.tap(160, 400);
        p.until("episode wait mode 79");	// result
        frames(300);
        p.tap(265, 455);
        p.until("episode wait mode 30");
        message();
        p.tap(160, 400);
        p.until("episode wait mode 101");	// partner select: pick partner 0, then confirm it
        frames(60);
        p.tap(62, 302);
        frames(60);
        p.tap(62, 302);
        p.until("episode wait mode 103");
        message();
        p.tap(160, 400);
        p.until("episode wait mode 114");	// suspect select: its line again, then it closes
        p.until("episode wait mode 115");
        message();
        p.tap(160, 400);
        p.until("episode wait mode 116");
    }

    @Test
    public void flowChart() {
        talk(396);	// the third topic shows the flow chart; its OK button goes back to the script
        p.until("episode wait mode 59");
        frames(60);
        p.tap(250, 460);
        p.until("episode wait mode 60");
        p.until("episode wait mode 0");
        message();
    }

    @Test
    public void ending() {
        talk(324);	// the second topic plays the ending
        p.until("episode wait mode 89");
        frames(9500);	// photos and credits; then a tap ends it
        p.tap(160, 400);
        p.until("episode wait mode 90");
        p.until("episode wait mode 0");
    }

    @Test
    public void lookRevealsPuzzlePieceOnce() {
        chapterOne();	// its look point hides piece 2
        message();
        p.tap(160, 400);
        look();
        waitFor(() -> episode_main.getIns().pEpisode.PuzzleStat == 2);	// the piece is up and its line written
        p.tap(160, 400);
        p.until("episode wait mode 30");	// the panel gone, the point's line
        assertTrue(episode_screenobj.GetPuzzlePieceFlag(2));
        message();
        p.tap(160, 400);
        look();	// the same point again: its line, no second reveal
        p.until("episode wait mode 30");
        assertEquals(0, episode_main.getIns().pEpisode.PuzzleStat);
    }

    @Test
    public void secondLineAutoSavesAndSlotThreePlaysAtOnce() {
        chapterOne();
        p.until("save written 30.txt");	// its second line waits for a tap
        assertEquals(1, backup.getInsBackup().DataSet.FileName[0][0]);
        p.tap(160, 400);
        waitFor(() -> polyobj.getIns().pPolyObj[1].pCharaData[4].xy[1] == 0);
        p.go(292, 465, "episode wait mode 123");	// the pause menu: quit to the title
        p.go(140, 431, null);
        p.go(77, 430, "title mode 15");
        backup.getInsBackup().DataSet.FileName[0][0] = 0;
        p.tap(125, 410);
        p.until("title mode 64");
        p.until("overlay episode");
        assertEquals(1, backup.getInsBackup().DataSet.FileName[0][0]);
    }

    /** From the start, a new game of chapter 1 (chapter select), at its first line. */
    private void chapterOne() {
        loadScreen();
        newGame();
        p.tap(160, 372);
        p.until("title mode 18");
        frames(30);
        p.tap(160, 262);
        p.until("overlay episode");
        message();
        p.tap(160, 400);
    }

    /** From the menu bar: look, then pick the point and confirm it. */
    private void look() {
        waitFor(() -> polyobj.getIns().pPolyObj[1].pCharaData[4].xy[1] == 0);
        p.tap(159, 271);
        p.until("episode wait mode 39");
        frames(60);
        p.tap(160, 360);
        p.tap(160, 360);
        p.until("episode wait mode 40");
    }

    /** From the start, a new game of episode 0: talk to person 0 and pick the topic at y. */
    private void talk(int y) {
        loadScreen();
        play();
        message();
        p.tap(160, 400);
        waitFor(() -> polyobj.getIns().pPolyObj[1].pCharaData[4].xy[1] == 0);
        p.tap(31, 271);
        p.until("episode wait mode 33");
        frames(60);
        p.tap(187, 402);
        frames(60);
        p.tap(157, y);
    }

    /** From the start: press start, then Start for the load screen. */
    private void loadScreen() {
        p = new Play().start();
        p.until("title mode 14");
        p.tap(160, 360);
        p.until("title mode 53");
        p.tap(160, 266);
    }

    /** From the load screen: the empty slot 1 starts a new game, at mode select. */
    private void newGame() {
        p.until("title mode 15");
        p.tap(135, 298);
        p.until("title mode 17");
    }

    /** From the load screen: a new game of episode 0 from mode select. */
    private void play() {
        newGame();
        p.tap(160, 329);
        p.until("episode wait mode 30");
    }

    /** From a message line: the other action's line, then the 4-choice select. */
    private void question() {
        message();
        p.tap(160, 400);
        waitFor(() -> polyobj.getIns().pPolyObj[1].pCharaData[4].xy[1] == 0);	// the menu bar is down
        p.tap(285, 270);
        p.until("episode wait mode 45");
        frames(60);
        p.tap(140, 355);
        p.until("episode wait mode 30");
        message();
        p.tap(160, 400);
        p.until("episode wait mode 48");
        frames(60);
    }

    /** On the info point's board: pick the first item (the right one), decide, and read its line. */
    private void choose() {
        p.until("episode wait mode 65");
        frames(60);
        p.tap(150, 330);
        frames(30);
        p.tap(260, 458);
        p.until("episode wait mode 66");
        message();
        p.tap(160, 400);
        p.until("episode wait mode 67");
    }

    private void message() {
        waitFor(() -> (backup.getInsBackup().DataSet.status & 0x10) != 0);
        frames(90);
    }

    private void waitFor(BooleanSupplier c) {
        for (int i = 0; !c.getAsBoolean(); i++) {
            if (i == 1500) throw new AssertionError("not reached in 1500 frames");
            p.step();
        }
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) p.step();
    }
}
