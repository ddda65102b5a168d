/*
 * Holds constants, switch flags and coordinate tables for the episode overlay's screen objects,
 * plus helpers that read the three info tabs from the backup data set. The static initializer
 * creates one instance and fills the tables. Each public static method forwards to a
 * package-private instance method on that instance through getIns(). The tab helpers read
 * InfoSetMax and InfoSelectMode from backup.getInsBackup(), so their results follow whatever the
 * backup holds at the time of the call.
 */
package game.conan.overlay.episode;

import game.conan.backup.backup;
import game.conan.draw.character;
import game.conan.draw.polyobj;
import game.conan.draw.screenbg;
import game.conan.draw.screenobj;
import game.conan.dummy;
import game.conan.file.file;
import game.conan.kernel.TPad;
import game.conan.kernel.fade_control;
import game.conan.kernel.font;
import game.conan.kernel.pad;
import game.conan.kernel.rand;
import game.conan.kernel.system_mess;
import game.conan.konan_main;
import game.conan.sound.sound;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;
import game.conan.draw.fadeControlObj;
import java.util.Arrays;
import java.lang.reflect.Array;
import ralnovia.Engine.PE_DATA;

public class episode_screenobj
{

	/**
	 * Tag for the debug log lines written around the character reload in
	 * E_ModeMiyaburiAttack_ResetSub_Chara.
	 */
	private static final String LOG_TAG = episode_screenobj.class.getSimpleName();

	public static final int HIBI_MAX_SPEED = 512;

	public static final int HIBI_MIN_SPEED = 448;

	public static final float HIBI_YOKO_MIN_SPEED = 6.4F;

	public static final int HIBI_YOKO_MAX_SPEED = 128;

	public static final int HIBI_START_KANKAKU = 3;

	public static final int HIBI_SPEED_RATE = 64;

	public static final int DEBUGOFFSET = 0;

	public static final int MOVE_SPD = 8;

	boolean bearInit = false;

	/**
	 * When false, the log-button backlog shortcut in the position-button block is never tested.
	 * The SELECT path in case 30 and the SELECT_DAMM path do not look at this switch, so the
	 * backlog can still open through them.
	 */
	public static boolean USE_BACKLOG = true;

	public static boolean BUG_397 = true;

	public static boolean BUG_28 = true;

	public static boolean BUG_58 = true;

	public static boolean BUG_329 = true;

	public static boolean BUG_208 = true;

	public static boolean BUG_375 = true;

	public static boolean BUG_451 = true;

	public static boolean BUG_463 = true;

	public static boolean BUG_REQ_294 = true;

	public static boolean BUG_48 = true;

	/**
	 * Read only in case 40 with NextMode 0. When true, and the look cursor is not on a hit object,
	 * the look decide button is pushed back down 4 px per frame and clamped at 192. When false,
	 * the button stays wherever it was.
	 */
	public static boolean BUG_485 = true;

	/**
	 * Read only at the end of case 94. When true, gBackup.DataSet.wait_time_Com is set to 0 as the
	 * backlog closes, so a command wait that was pending before the backlog opened does not carry
	 * over.
	 */
	public static boolean BUG_466 = true;

	public static boolean BUG_543 = false;

	public static boolean BUG_562 = true;

	/**
	 * Read only in the log-button backlog path. When true, Ep_SetBear(0) is skipped if the mode
	 * saved in BackupMenuWaite is 11 or 62. When false, the call depends only on layer 2 having a
	 * first table (pTableData[0] non-null).
	 */
	public static boolean BUG_563 = true;

	public static boolean NEW_BUTTON_MENU_LOOK = true;

	/**
	 * Resting y for the return and decide buttons. They move toward it by 8 per frame during the
	 * slide-in and by 4 per frame afterwards, and are clamped to it so they never pass it.
	 */
	public static int NEW_BUTTON_MENU_LOOK_POS_Y = 171;

	public static int[] TotchOk_XPosTbl = { 0, 1, 2, 3, 4 };

	public static int[] InfoMessTbl = { 0, 25, 50, 0 };

	public static int[][] InfoSizeTbl;

	/**
	 * Slot positions for the talk person list, indexed [Hum_MaxCount - 1][slot * 2 + 0 for x, + 1
	 * for y]. Hum_MaxCount runs 1–4 and slots 0–3, so it needs at least four rows of eight ints.
	 * Case 33 mode 3 adds 256 to x so the slots start off to the right. The companion items 19–22
	 * use x + 248 and y - 40.
	 */
	/**
	 * Indexed [Hum_MaxCount-1][i*2] for x and [i*2+1] for y of portrait i, so row r must hold at
	 * least (r+1)*2 values for up to four people.
	 */
	public static int[][] InfoxyTbl;

	/**
	 * Board positions indexed as [max_count-1][slot*2] for x and [max_count-1][slot*2+1] for y, so
	 * each row gives the layout for a page showing 1 to 4 boards.
	 */
	public static int[][] KeywordxyTbl;

	/**
	 * Same shape as KeywordxyTbl; used only to place the selection frame when WaitModeInit is not
	 * 4 and the current FlowSelect entry is below 3.
	 */
	public static int[][] FlowxyTbl;

	/**
	 * Indexed [Mov_SelectMax][i] to give the y of move button i, so rows 1 to 3 are read.
	 */
	public static int[][] MoveSelectTbl;

	/**
	 * Row y positions for the talk message list, indexed [Mes_Max - 1][row]. Mes_Max is 1–4, so
	 * row r of the table must hold at least r + 1 values. The read-marker item of a row is placed
	 * 16 px below the value taken from here.
	 */
	public static int[][] aryTalkSelectTbl;

	/**
	 * Latch read only in case 30. When it is 1 and no message advance happened that frame, the
	 * backlog is opened through mode 32 and the latch is set back to 0. Nothing in this method
	 * sets it to 1; its value must come from elsewhere.
	 */
	public static int SELECT_DAMM;

	public static final int LPGAGE_OFFSET_X = 42;

	public static final int LPGAGE_OFFSET_Y = 3;

	public static final int MIYABURI_KEYWORD_SPEED = 6;

	public static final int MIYABURI_RUBI_MAX = 4;

	public static final int LP_POINT_MAX_NAZO = 78;

	public static final int LP_POINT_MAX = 80;

	public static final int MiyaburiAttackKeyword_Reduction_StartScale = 4096;

	public static final int MiyaburiAttackKeyword_Reduction_EndScale = 409;

	public static final int MiyaburiAttackKeyword_ReductionFrameNum = 10;

	public static final int FLC_COLOR_CHANGE_FLG = 0;

	public static final int FLC_COLOR_CHANGE_SPEED = 2;

	public static final int FLC_COLOR_CHANGE_WORK_NUM = 6;

	public static final int TALKSELECT_CHECKMARK_OFFSET_X = 0;

	public static final int TALKSELECT_CHECKMARK_OFFSET_Y = 16;

	public static int[][] PartnerSelectxyTbl;

	/**
	 * 各行: BGファイル番号, 選択肢の位置（判定時にひとつプラスする）, パズルピースのID
	 */
	public static int[][] aryPuzzlePieceTbl;

	/**
	 * Alpha of the full-screen overlay rect drawn in states 4 to 7; it is reset to 0 in state 3
	 * and rises by 1 per frame, capped at 31.
	 */
	public static int pseBgAlpha = 0;

	/**
	 * Assigned once in the static block, so a getIns call, which triggers class initialization,
	 * always receives this instance.
	 */
	private static episode_screenobj ins;

	public static episode_screenobj getIns()
	{
		return ins;
	}

	public static int sub_YuukounaTabNoKosu()
	{
		return getIns().sub_YuukounaTabNoKosu0();
	}

	/**
	 * Counts the entries among the first three of InfoSetMax that are nonzero, so the result
	 * ranges from 0 to 3.
	 */
	int sub_YuukounaTabNoKosu0()
	{
		int Kosu = 0;
		backup.TBackup gBackup = backup.getInsBackup();
		for (int i = 0; i < 3; i++)
		{
			if (gBackup.DataSet.InfoSetMax[i] != 0)
			{
				Kosu++;
			}
		}
		return Kosu;
	}

	public static int sub_TonariNoTabID(int Zure)
	{
		return getIns().sub_TonariNoTabID0(Zure);
	}

	int sub_TonariNoTabID0(int Zure)
	{
		backup.TBackup gBackup = backup.getInsBackup();
		// Adding 3 before the modulus keeps the index nonnegative for a Zure of -1; for example,
		// InfoSelectMode 0 with Zure -1 gives (0 + 3 - 1) % 3 = 2.
		int CheckID = (gBackup.DataSet.InfoSelectMode + 3 + Zure) % 3;
		// Tries at most two candidates, each one step of Zure further on; with InfoSelectMode 1
		// and Zure 1 it checks tab 2 and then tab 0, never returning to tab 1.
		for (int i = 0; i < 2; i++)
		{
			if (gBackup.DataSet.InfoSetMax[CheckID] != 0)
			{
				return CheckID;
			}
			CheckID = (CheckID + 3 + Zure) % 3;
		}
		// When neither candidate has a nonzero InfoSetMax, tab 0 is returned whether or not its
		// own entry is set.
		CheckID = 0;
		return CheckID;
	}

	public static void subSetScreenSaverTimer()
	{
		getIns().subSetScreenSaverTimer0();
	}

	void subSetScreenSaverTimer0()
	{
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		// Writes 300 into slot 2 of ChkWork on the TEpisode held by the episode_main instance.
		pEpisode.ChkWork[2] = 300;
	}

	public static int E_ScreenObjControl()
	{
		return getIns().E_ScreenObjControl0();
	}

	static
	{
		ins = new episode_screenobj();
		// InfoSizeTbl has three rows of four values each.
		InfoSizeTbl = new int[][] { { 32, 64, 8, 64 }, { 64, 64, 6, 64 }, { 32, 128, 4, 80 } };
		// In InfoxyTbl, KeywordxyTbl and FlowxyTbl, row n holds n + 1 coordinate pairs, and the
		// unused trailing slots are zero.
		InfoxyTbl = new int[][] { { 132, 112, 0, 0, 0, 0, 0, 0 }, { 101, 112, 161, 112, 0, 0, 0, 0 }, { 72, 112, 132, 112, 192, 112, 0, 0 },
				{ 41, 112, 101, 112, 161, 112, 221, 112 } };
		KeywordxyTbl = new int[][] { { 133, 66, 0, 0, 0, 0, 0, 0 }, { 102, 66, 162, 66, 0, 0, 0, 0 }, { 73, 66, 133, 66, 193, 66, 0, 0 },
				{ 42, 66, 102, 66, 162, 66, 222, 66 } };
		FlowxyTbl = new int[][] { { 128, 111, 0, 0, 0, 0, 0, 0 }, { 88, 111, 167, 111, 0, 0, 0, 0 }, { 88, 72, 167, 72, 128, 144, 0, 0 },
				{ 88, 72, 167, 72, 88, 144, 167, 144 } };
		// Row n uses its first n + 1 entries; MoveSelectTbl steps by 27 and aryTalkSelectTbl by
		// 49.
		MoveSelectTbl = new int[][] { { 80, 0, 0, 0 }, { 80, 107, 0, 0 }, { 80, 107, 134, 0 }, { 80, 107, 134, 161 } };
		aryTalkSelectTbl = new int[][] { { 15, 0, 0, 0 }, { 15, 64, 0, 0 }, { 15, 64, 113, 0 }, { 15, 64, 113, 162 } };
		// Row n holds n + 1 coordinate pairs, with zeros after them.
		PartnerSelectxyTbl = new int[][] { { 2, 2, 0, 0, 0, 0 }, { 2, 2, 130, 2, 0, 0 }, { 2, 2, 130, 2, 66, 97 } };
		// There are 24 triples, and their third values cover 0 to 23 exactly once each.
		aryPuzzlePieceTbl = new int[][] { { 2, 1, 2 }, { 9, 1, 3 }, { 13, 2, 12 }, { 17, 2, 13 }, { 27, 0, 4 }, { 25, 4, 5 }, { 26, 4, 22 }, {
				29, 2, 23 }, { 32, 2, 0 }, { 39, 0, 1 }, { 41, 0, 18 }, { 86, 2, 19 }, { 50, 2, 10 }, { 47, 2, 11 }, { 48, 1, 16 }, {
				215, 5, 17 }, { 62, 2, 6 }, { 64, 1, 7 }, { 55, 1, 20 }, { 59, 3, 21 }, { 72, 1, 8 }, { 81, 1, 9 }, { 19, 2, 14 }, { 70, 1,
				15 } };
	}

    /*
     * Runs the episode screen one frame at a time through E_ScreenObjControl0, and
     * gBackup.DataSet.WaitMode selects what each frame does. Each call first animates the shared
     * overlay pieces (the place-name plate, the five-button menu bar, the log and position buttons)
     * and reads taps on them. It then enters the WaitMode switch. Init cases build a sub-screen and
     * jump to its working mode. Working modes animate and read input, and exit modes slide out, wait
     * for fades and copy NextWaitMode into WaitMode. All state lives in shared singletons, so the
     * order of writes across frames matters: a mode below 30 gets its layout loaded in the same call,
     * before its init case runs.
     */
    /**
     * Holds the per-frame driver plus a few static switches and tables that it reads. The static
     * SetInfoMess at the bottom forwards to the instance returned by getIns(), so the info screen can
     * be refreshed without holding an instance.
     */

    // Per-frame control of the episode screen: place name, menu bars, backlog and the wait-mode state machine.
    int E_ScreenObjControl0() {
        // Fetch the singletons once per frame. pPolyObj[1] holds the menu bar (items 0–4) and the
        // log and position buttons. pPolyObj[2] holds whatever sub-screen layout was last loaded
        // into pMain_Data[3]: case 32 clears it and the WaitModeInit block below reloads it.
        font.TFont gFont = font.getIns().tfont;
        system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
        polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
        backup.TBackup gBackup = backup.getInsBackup();
        screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        fade_control.TFade[] gtFade = fade_control.getTFade();
        screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
        character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
        TPad gPad = pad.getInstance().gPad;
        episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

        // The place-name text (screen object 0, item 4) is pinned this many pixels right of its
        // plate (item 5) in every top-of-method branch that moves them. Case 2 writes the two
        // items the other way round when it parks them at -128.
        int PLACE_MOJI_OFFSET_X = 16;

        // Taken before E_BG_Color_Change and the logic updates run, so every test of the skip flag
        // in this frame sees the same value even if those calls change pEpisode.
        boolean comProcSkipFlg_SCREENOBJ_MODE_SUB_CHANGE = pEpisode.comProcSkipFlg_SCREENOBJ_MODE_SUB_CHANGE;

        //場所名の表示制御
        if ((pEpisode.miyaburi_mode == 0) &&
                (gBackup.DataSet.WaitMode != 19) &&
                (gBackup.DataSet.WaitMode != 83) &&
                (gBackup.DataSet.WaitMode != 84) &&
                (!comProcSkipFlg_SCREENOBJ_MODE_SUB_CHANGE)) {
            // SPF_Flg bit 8 is the plate request. While it is set, and WaitModeInit is not 2 or 4,
            // the plate slides in and is held. Once the bit is cleared, by the hold counter or by
            // a menu press below, the else-if branches slide it back out.
            if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 8L) &&
                    (gBackup.DataSet.WaitModeInit != 2) &&
                    (gBackup.DataSet.WaitModeInit != 4)) {
                // Nothing moves until fade 1 has no status bits 0–2 set and its count[6] equals
                // 256. The plate therefore appears only after the lower screen has finished
                // fading.
                if (((gtFade[1].status & 7) == 0) && (gtFade[1].count[6] == 256)) {
                    // Slide in at 4 px per frame while the plate is left of 0. From the parked
                    // -128 this takes 32 frames to reach exactly 0, and the text follows 16 px to
                    // the right. Each frame also pins both y values to 0 and both animmodes to 0.
                    if (gtScreenObj[0].pCharaData[5].xy[0] < 0) {
                        PE_Util.PLog_d(LOG_TAG, "背景表示準備中 : " + gtScreenObj[0].pCharaData[4].xy[0]);

                        gtScreenObj[0].pCharaData[5].xy[0] += 4;
                        gtScreenObj[0].pCharaData[4].xy[0] = (gtScreenObj[0].pCharaData[5].xy[0] + PLACE_MOJI_OFFSET_X);

                        gtScreenObj[0].pCharaData[4].xy[1] = 0;
                        gtScreenObj[0].pCharaData[5].xy[1] = 0;
                        gtScreenObj[0].pCharaData[4].animmode = 0;
                        gtScreenObj[0].pCharaData[5].animmode = 0;
                    } else if ((pEpisode.MenuLookScroolMode <= 0) &&
                            ((gtScreenBg[1].status & 1) <= 0)) {
                        // Once fully in (x 0, animmode 0), the text is re-pinned to the plate so
                        // any drift is corrected before the hold count starts.
                        if ((gtScreenObj[0].pCharaData[5].xy[0] == 0) &&
                                (gtScreenObj[0].pCharaData[5].animmode == 0)) {
                            gtScreenObj[0].pCharaData[4].animmode = 0;
                            gtScreenObj[0].pCharaData[5].animmode = 0;
                            gtScreenObj[0].pCharaData[4].xy[0] = (gtScreenObj[0].pCharaData[5].xy[0] + PLACE_MOJI_OFFSET_X);
                        }

                        // Hold counter. It advances only in this branch, which needs the look
                        // scroll mode off and background 1 status bit 1 clear. The frame where it
                        // passes 180 (the 181st counted frame) clears request bit 8 and resets the
                        // counter to 0. The slide-out branch then runs from the next frame.
                        pEpisode.BG_NameOffCount++;
                        if (pEpisode.BG_NameOffCount > 180) {
                            if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 8L)) {
                                gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 8L);
                            }

                            pEpisode.BG_NameOffCount = 0;
                        }
                    } else {
                        // While the look screen is scrolling or background 1 has status bit 1 set
                        // (case 2 sets it), both pieces are held at animmode 0 and the hold
                        // counter is frozen.
                        gtScreenObj[0].pCharaData[4].animmode = 0;
                        gtScreenObj[0].pCharaData[5].animmode = 0;
                    }
                }
            } else if (gtScreenObj[0].pCharaData[4].animmode == 2) {
                gtScreenObj[0].pCharaData[4].animmode = 0;
                gtScreenObj[0].pCharaData[5].animmode = 0;
            } else if (gtScreenObj[0].pCharaData[5].xy[0] > -128) {
                gtScreenObj[0].pCharaData[5].xy[0] -= 4;
                gtScreenObj[0].pCharaData[4].xy[0] = (gtScreenObj[0].pCharaData[5].xy[0] + PLACE_MOJI_OFFSET_X);
            }
        }

        E_BG_Color_Change();

        // Modes 92–94 are the backlog. While one of them is active, or while the skip flag
        // snapshot is set, E_Rogic_Main and E_Love_Main are not called. E_BG_Color_Change above
        // still runs every frame.
        if ((gBackup.DataSet.WaitMode < 92) || (gBackup.DataSet.WaitMode > 94)) { //バックログ画面のときに実行しない
            if (!comProcSkipFlg_SCREENOBJ_MODE_SUB_CHANGE) {
                E_Rogic_Main();

                E_Love_Main();
            }
        }

        // Menu bar slides in or out
        if (((gBackup.DataSet.CommandSelectFlg == 1) &&
                (gBackup.DataSet.MenuMode < 5)) || ((gBackup.DataSet.MenuMode != 2) && (pEpisode.MenuTalkMode == 0) && (gBackup.DataSet.MenuMode != -1) &&
                (gBackup.DataSet.MenuMode < 5) && (gBackup.DataSet.WaitMode < 92) &&
                (gBackup.DataSet.WaitMode < 42) && (gBackup.DataSet.WaitMode < 44))) {

            // Menu bar slide-down: items 0–4 move 6 px per frame while item 4 is above 0. Outside
            // command selection the bar needs Menu_OnOff above 0. In command selection it only
            // comes down in mode 30. The outer test lets it come down in command selection with
            // MenuMode below 5, or with no sub-screen menu active in modes below 42.
            if (((gBackup.DataSet.CommandSelectFlg != 1) || (gBackup.DataSet.WaitMode == 30)) &&
                    ((gBackup.DataSet.Menu_OnOff > 0) || (gBackup.DataSet.CommandSelectFlg == 1)) &&
                    (pPolyObj[1].pCharaData[4].xy[1] < 0)) {
                for (int i = 0; i < 5; i++) {
                    pPolyObj[1].pCharaData[i].xy[1] += 6;
                }
            }
        } else {
            // Otherwise the bar rises 6 px per frame while item 4 is below -52. It only rises once
            // Chk_ColorSetEnd_Mode reports nonzero, or at once in backlog display mode 93. From 0
            // it passes -48 and stops at -54 after nine frames.
            if ((pPolyObj[1].pCharaData[4].xy[1] > -52) &&
                    ((Chk_ColorSetEnd_Mode() > 0) || (gBackup.DataSet.WaitMode == 93))) {
                boolean bNegativeGaitouMachiMode;
                // Modes in this list hold the bar still even when it would otherwise rise: init
                // modes 3 and 5, transition 32, and the screen modes 35, 36, 41 and 44–47. Adding
                // a mode here keeps the bar visible behind that screen.
                switch (gBackup.DataSet.WaitMode) {
                    case 3:
                    case 32:
                    case 35:
                    case 36:
                    case 41:
                    case 44:
                    case 45:
                    case 46:
                    case 47:
                    case 5:
                        bNegativeGaitouMachiMode = true;
                        break;
                    default:
                        bNegativeGaitouMachiMode = false;
                }

                boolean bTmp1;
                // In look mode 39 the bar also waits until MenuWaite[0] reaches 8. Below that
                // count, bTmp1 is false and the rise is skipped.
                if ((gBackup.DataSet.WaitMode == 39) && (pEpisode.MenuWaite[0] < 8)) {
                    bTmp1 = false;
                } else {
                    bTmp1 = true;
                }

                if ((!bNegativeGaitouMachiMode) && (bTmp1)) {
                    for (int i = 0; i < 5; i++) {
                        pPolyObj[1].pCharaData[i].xy[1] -= 6;
                    }
                }
            }
        }

        //システムメッセージバー上下アニメーション
        if (((gBackup.DataSet.FlgData[0] & 0x200L) == 0L) &&
                (pEpisode.BLG_button == 0) && (!pEpisode.AGA_Tuushinchuu) && ((gBackup.DataSet.WaitMode == 30) ||
                (gBackup.DataSet.WaitMode == 31) ||
                (gBackup.DataSet.WaitMode == 32))) {

            // The log button, and the position button while no outline request is pending, rise 6
            // px per frame toward y 169. From 192 they go 186, 180, 174, 168. On the fifth frame
            // they are clamped to 169, since 168 is no longer above 169.
            if (pEpisode.miyaburi_mode == 0) {
                if (pPolyObj[1].pCharaData[episode_main.POLYOBJ_MAIN_BOTTUN_LOG].xy[1] > 169) {
                    pPolyObj[1].pCharaData[episode_main.POLYOBJ_MAIN_BOTTUN_LOG].xy[1] -= 6;
                    if (gSystemMess.Outline_Req_Set == 0) {
                        pPolyObj[1].pCharaData[episode_main.POLYOBJ_MAIN_BOTTUN_POS].xy[1] -= 6;
                    }
                } else {
                    pPolyObj[1].pCharaData[episode_main.POLYOBJ_MAIN_BOTTUN_LOG].xy[1] = 169;
                    if (gSystemMess.Outline_Req_Set == 0) {
                        pPolyObj[1].pCharaData[episode_main.POLYOBJ_MAIN_BOTTUN_POS].xy[1] = 169;
                    }
                }
            }
        } else {
            // In any other state, including bit 0x200 set, a pending backlog request or the AGA
            // flag, both buttons sink 6 px per frame and are clamped at 192.
            if (pPolyObj[1].pCharaData[episode_main.POLYOBJ_MAIN_BOTTUN_LOG].xy[1] < 192) {
                pPolyObj[1].pCharaData[episode_main.POLYOBJ_MAIN_BOTTUN_LOG].xy[1] += 6;
                pPolyObj[1].pCharaData[episode_main.POLYOBJ_MAIN_BOTTUN_POS].xy[1] += 6;
            } else {
                pPolyObj[1].pCharaData[episode_main.POLYOBJ_MAIN_BOTTUN_LOG].xy[1] = 192;
                pPolyObj[1].pCharaData[episode_main.POLYOBJ_MAIN_BOTTUN_POS].xy[1] = 192;
            }
        }
        // An outline request makes the rise above skip the position button. Here that button alone
        // is pushed back toward 192, even in a frame where the log button rose.
        if (gSystemMess.Outline_Req_Set == 1) {
            if (pPolyObj[1].pCharaData[episode_main.POLYOBJ_MAIN_BOTTUN_POS].xy[1] < 192) {
                pPolyObj[1].pCharaData[episode_main.POLYOBJ_MAIN_BOTTUN_POS].xy[1] += 6;
            } else {
                pPolyObj[1].pCharaData[episode_main.POLYOBJ_MAIN_BOTTUN_POS].xy[1] = 192;
            }
        }

        //位置情報ボタン押下チェック
        boolean bTmp1;
        // bTmp1 keeps modes whose distance from 30 leaves remainder 0 or 1 when divided by 3. So
        // 30, 31, 33, 34, 36, 37, 39, 40, 42, 43, 45 and 46 pass, while 32, 35, 38, 41, 44 and 47
        // fail. Modes below 30 give a remainder of 0 or less and would pass too, but the test
        // below also requires WaitMode of at least 30.
        int bTmp3 = (gBackup.DataSet.WaitMode - 30);
        if ((bTmp3 % 3) <= 1) {
            bTmp1 = true;
        } else {
            bTmp1 = false;
        }
        boolean bTmp2;
        // bTmp2 is true while FlgData[0] bit 0x200 is clear. The same bit switches off most touch
        // input here and enables the scripted ValueData[10] handling in the tutorial block and the
        // NextMode 1 exit paths.
        if ((gBackup.DataSet.FlgData[0] & 0x200L) == 0L) {
            bTmp2 = true;
        } else {
            bTmp2 = false;
        }

        // Touches on the position, log and menu buttons are read in the passing modes above, or in
        // mode 62 regardless of bit 0x200. The same passing modes also let a menu press below step
        // a sub-screen into its exit mode.
        if (((gBackup.DataSet.WaitMode >= 30) && bTmp1 && bTmp2) || (gBackup.DataSet.WaitMode == 62)) {
            int i;
            // Further gates: both fades idle, bit 0x200 clear, and no outline request unless the
            // epilogue flag is 1. The command-selection pass further down does not depend on
            // these.
            if (((gtFade[0].status & 7) == 0) &&
                    ((gtFade[1].status & 7) == 0) &&
                    ((gBackup.DataSet.FlgData[0] & 0x200L) == 0L) &&
                    ((gSystemMess.Outline_Req_Set == 0) || (pEpisode.epilogue_flag == 1))) {
                // The position button is live in four situations. Overlay 1 with status bit 0x10,
                // WaitModeInit 0 and no pause. Overlay 2 with a pause request. Overlay 1 with any
                // bit of the tested SPF_Flg mask, WaitModeInit 1–14 and no pause. Or overlay 1 in
                // command selection at mode 30 with fade 0 count[0] at 256 and fade 1 count[6]
                // nonzero.
                if (((konan_main.OverlayNo[0] == 1) && ((gBackup.DataSet.status & 0x10) != 0) && (gBackup.DataSet.WaitModeInit == 0) && (gSystemMess.Puse_Req_Set == 0)) ||
                        ((konan_main.OverlayNo[0] == 2) && (gSystemMess.Puse_Req_Set == 1)) ||
                        ((konan_main.OverlayNo[0] == 1) && dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 180388659168L) &&
                                (gBackup.DataSet.WaitModeInit < 15) && (gBackup.DataSet.WaitModeInit >= 1) &&
                                (gSystemMess.Puse_Req_Set == 0)) ||
                        ((konan_main.OverlayNo[0] == 1) && (gBackup.DataSet.CommandSelectFlg == 1) &&
                                (gBackup.DataSet.WaitMode == 30) && (gtFade[0].count[0] == 256) && (gtFade[1].count[6] != 0))) {

                    // Hit test used all through this method: the touch point relative to the
                    // item's top-left corner is multiplied by 2.5 and passed, with the item's size
                    // values, to font.ChkSetTexColorPoint. A nonzero result is a hit. A tap 10 px
                    // right of and 4 px below an item at (100, 50) passes (25, 10).
                    int imageXsize = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[episode_main.POLYOBJ_MAIN_BOTTUN_POS][0] - 1);
                    if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0) {
                        boolean _isChkProc;
                        if (0 != font.ChkSetTexColorPoint(
                                pPolyObj[1].pCharData[episode_main.POLYOBJ_MAIN_BOTTUN_POS],
                                imageXsize,
                                pPolyObj[1].oam_size32[episode_main.POLYOBJ_MAIN_BOTTUN_POS][1],
                                (int) ((gPad.tp.x - pPolyObj[1].pCharaData[episode_main.POLYOBJ_MAIN_BOTTUN_POS].xy[0]) * 2.5f),
                                (int) ((gPad.tp.y - pPolyObj[1].pCharaData[episode_main.POLYOBJ_MAIN_BOTTUN_POS].xy[1]) * 2.5f),
                                255, pPolyObj[1].pCharaData[episode_main.POLYOBJ_MAIN_BOTTUN_POS].palet_mode)) {
                            _isChkProc = true;
                        } else {
                            _isChkProc = false;
                        }
                        // A hit stores the current mode in BackupMenuWaite, sets WaitMode to 123
                        // and raises system_mess.SET_Start. The frame carries on with WaitMode
                        // already 123, so the backlog shortcut below, which needs 30–32 or 62,
                        // cannot also fire on the same tap.
                        if (_isChkProc) {
                            pEpisode.BackupMenuWaite = gBackup.DataSet.WaitMode;
                            gBackup.DataSet.WaitMode = 123;
                            system_mess.SET_Start = 1;
                        }
                    }

                    //バックログボタン
                    if ((USE_BACKLOG) &&
                            ((gBackup.DataSet.FlgData[0] & 0x200L) == 0L) &&
                            (pEpisode.BLG_button == 0) && (!pEpisode.AGA_Tuushinchuu) && ((gBackup.DataSet.WaitMode == 30) ||
                            (gBackup.DataSet.WaitMode == 31) ||
                            (gBackup.DataSet.WaitMode == 32) ||
                            (gBackup.DataSet.WaitMode == 62)) &&
                            (pEpisode.miyaburi_mode == 0)) {
                        imageXsize = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[5][0] - 1);
                        if (((gPad.button & dummy.PAD_BUTTON_L) != 0) || ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0)) {
                            boolean _isChkProc;
                            if (0 != font.ChkSetTexColorPoint(
                                    pPolyObj[1].pCharData[5],
                                    imageXsize,
                                    pPolyObj[1].oam_size32[5][1],
                                    (int) ((gPad.tp.x - pPolyObj[1].pCharaData[5].xy[0]) * 2.5f),
                                    (int) ((gPad.tp.y - pPolyObj[1].pCharaData[5].xy[1]) * 2.5f),
                                    255, pPolyObj[1].pCharaData[5].palet_mode)) {
                                _isChkProc = true;
                            } else {
                                _isChkProc = false;
                            }
                            // Opening the backlog. Everything it is about to overwrite is first
                            // saved for case 94 to copy back: the mode, MenuMode, fade 1's seven
                            // count points, the 256 colours of screen object 0, both fade
                            // black-check flags, NextWaitMode, CommandSelectFlg and copies of both
                            // characters' slot data.
                            if (_isChkProc) {

                                pEpisode.BackupMenuWaite = gBackup.DataSet.WaitMode;
                                pEpisode.backlog_MenuMode = gBackup.DataSet.MenuMode;

                                int k;
                                for (k = 0; k < 7; k++) {
                                    gBackup.DataSet.count_point[k] = gtFade[1].count_point[k];
                                }
                                System.arraycopy(gtScreenObj[0].pColor16.data, gtScreenObj[0].pColor16.ofs, pEpisode.backlog_Color16, 0,
                                        256);

                                //----フェードアウト
                                gtFade[0].fade_speed = 24;
                                // Both fades are started with speed 24 and first argument 1, the
                                // form used everywhere in this method before a screen is torn
                                // down. Fade 1's character black-check is forced to 1 after its
                                // old value has been saved.
                                fade_control.FadeControl_Init(1, 0);

                                gtFade[1].fade_speed = 24;
                                pEpisode.backlog_char_fadeblackchk[0] = gtFade[0].char_fadeblackchk;
                                pEpisode.backlog_char_fadeblackchk[1] = gtFade[1].char_fadeblackchk;
                                gtFade[1].char_fadeblackchk = 1;
                                fade_control.FadeControl_Init(1, 1);

                                // SPF_Flg bit 1 is cleared and meswin_y_back set to 70, as every
                                // menu entry in this method does. Case 94 sets bit 1 again and
                                // writes 0 to meswin_y_back when the backlog closes.
                                if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 1L)) {
                                    gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 1L);
                                }
                                gBackup.DataSet.meswin_y_back = 70;

                                //メニュー反応無効
                                pEpisode.MenuLookScroolFlg = 0;
                                // Clearing the look-scroll flag makes the next look entry re-save
                                // the background scroll. Menu_OnOff 0 keeps the menu bar from
                                // sliding down while the backlog is up.
                                gBackup.DataSet.Menu_OnOff = 0;

                                // Go straight to backlog init (92) instead of through transition
                                // mode 32. NextWaitMode is also set to 92 after its old value has
                                // been saved for case 94.
                                gBackup.DataSet.WaitMode = 92;
                                pEpisode.backlog_NextWaitMode = gBackup.DataSet.NextWaitMode;
                                gBackup.DataSet.NextWaitMode = 92;

                                pEpisode.MenuWaite[0] = 0;
                                // MenuMode 16 is at least 5, so the slide-down test at the top
                                // fails and the bar rises on later frames. Case 94 puts back the
                                // saved backlog_MenuMode.
                                gBackup.DataSet.MenuMode = 16;

                                pEpisode.backlog_CommandSelectFlg = gBackup.DataSet.CommandSelectFlg;
                                gBackup.DataSet.CommandSelectFlg = 0;
                                sound.SoundPlaySe(11);

                                // The pause request is raised here. Case 93 uses it to swallow
                                // touch input for one frame after the fade-in, so the opening tap
                                // cannot also hit a backlog button.
                                gSystemMess.Puse_Req_Set = 1;

                                // With BUG_563 true, Ep_SetBear(0) is skipped when the backlog was
                                // opened from mode 11 or 62. Either way the call needs layer 2 to
                                // have a first table.
                                if (BUG_563) {
                                    if ((pEpisode.BackupMenuWaite != 11) && (pEpisode.BackupMenuWaite != 62)
                                            && (pPolyObj[2].pTableData[0] != null)) {
                                        Ep_SetBear(0);
                                    }
                                } else if (pPolyObj[2].pTableData[0] != null) {
                                    Ep_SetBear(0);
                                }

                                // backlog_not_fontclear stays 1 until a message advance in case 30
                                // sets it back to 0.
                                pEpisode.backlog_not_fontclear = 1;

                                // Save character state to restore after the backlog
                                PE_Util.ArrayClear(pEpisode.backlog_CharaData_nullflag);
                                PE_Util.ArrayClear(pEpisode.backlog_AnimData_nullflag);
                                // Each non-null character slot (8 chara, 4 anim per character) is
                                // copied into a new object and its null flag set to 1. Case 94
                                // copies flagged slots back and sets the rest to null, so a slot
                                // empty now is empty again after the backlog.
                                for (k = 0; k < 8; k++) {
                                    pEpisode.backlog_CharaData[0][k] = null;
                                    pEpisode.backlog_CharaData[1][k] = null;
                                    if (gtCharacter[0].pCharaData[k] != null) {
                                        pEpisode.backlog_CharaData_nullflag[0][k] = 1;
                                        pEpisode.backlog_CharaData[0][k] = new system_mess.TCharaData();
                                        gtCharacter[0].pCharaData[k].copy(pEpisode.backlog_CharaData[0][k]);
                                    }
                                    if (gtCharacter[1].pCharaData[k] != null) {
                                        pEpisode.backlog_CharaData_nullflag[1][k] = 1;
                                        pEpisode.backlog_CharaData[1][k] = new system_mess.TCharaData();
                                        gtCharacter[1].pCharaData[k].copy(pEpisode.backlog_CharaData[1][k]);
                                    }
                                }
                                for (k = 0; k < 4; k++) {
                                    pEpisode.backlog_AnimData[1][k] = null;
                                    if (gtCharacter[0].pAnimData[k] != null) {
                                        pEpisode.backlog_AnimData_nullflag[0][k] = 1;
                                        pEpisode.backlog_AnimData[0][k] = new system_mess.TAnimData();
                                        gtCharacter[0].pAnimData[k].copy(pEpisode.backlog_AnimData[0][k]);
                                    }
                                    if (gtCharacter[1].pAnimData[k] != null) {
                                        pEpisode.backlog_AnimData_nullflag[1][k] = 1;
                                        pEpisode.backlog_AnimData[1][k] = new system_mess.TAnimData();
                                        gtCharacter[1].pAnimData[k].copy(pEpisode.backlog_AnimData[1][k]);
                                    }
                                }
                                // Return 0 at once. The menu-selection scans, the tutorial block
                                // and the WaitModeInit block then do not run this frame. Case 92
                                // runs on a later call, once its layout has been loaded and the
                                // fades are idle.
                                return 0;
                            }
                        }
                    }
                }

                //メニュー選択
                if (((gPad.tp.touch & pad.PAD_TP_TRIG_ON) > 0) &&
                        (pPolyObj[1].pCharaData[4].xy[1] == 0) &&
                        (gBackup.DataSet.WaitMode != 62) && (pEpisode.epilogue_flag == 0) && (pEpisode.ModeReqFlg == 0) &&
                        ((gBackup.DataSet.status & 2) > 0)) {
                    // Menu buttons are items 0–4 of layer 1. They respond only when the bar is
                    // fully down (item 4 at y 0), outside mode 62 and the epilogue, with no
                    // pending mode request and status bit 2 set. Button i sets NextWaitMode i + 1,
                    // leading to init case 1 talk, 2 move, 3 look, 4 info or 5 other.
                    for (i = 0; i < 5; i++) {
                        int imageXsize = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[i][0] - 1);
                        if (0 != font.ChkSetTexColorPoint(
                                pPolyObj[1].pCharData[i],
                                imageXsize,
                                pPolyObj[1].oam_size32[i][1],
                                (int) ((gPad.tp.x - pPolyObj[1].pCharaData[i].xy[0]) * 2.5f),
                                (int) ((gPad.tp.y - pPolyObj[1].pCharaData[i].xy[1]) * 2.5f),
                                255, pPolyObj[1].pCharaData[i].palet_mode)) {
                            // Tapping the button of the menu already active is ignored, except
                            // during command selection, where MenuMode only marks the highlight.
                            if ((gBackup.DataSet.MenuMode == i) && (gBackup.DataSet.CommandSelectFlg != 1)) {
                                break;
                            }
                            // NextMode 0 sends the exit mode down its normal path. Mov_Select 4
                            // means no destination is highlighted when the move screen next opens.
                            gBackup.DataSet.NextMode = 0;
                            pEpisode.Mov_Select = 4;

                            // For move (button 1) and check (button 2), bit 0x8000 of the per-file
                            // word means a scripted message replaces the sub-screen. Buff_Now is
                            // pointed at entry 15 of MoveMessTop or ChkMessTop and NextWaitMode is
                            // set to 0, so the flow goes back through case 0 to mode 30 with that
                            // text.
                            if ((i == 1) && ((gBackup.DataSet.CmfMoveOnOff[gBackup.DataSet.FileName[0][2]] & 0x8000L) > 0L)) {
                                gBackup.DataSet.NextWaitMode = 0;
                                // WaitMode++ is relative. From 30 it becomes 31, which hands over
                                // to 32. From a sub-screen working mode that passes the filter
                                // above (33, 36, 39, 42, 45) it becomes that screen's exit mode
                                // (34, 37, 40, 43, 46), which later switches to the new
                                // NextWaitMode.
                                gBackup.DataSet.WaitMode++;
                                pEpisode.MenuWaite[0] = 0;
                                gBackup.DataSet.Buff_Now = gBackup.DataSet.MoveMessTop[15];
                                gBackup.DataSet.MenuMode = 1;

                                if (gBackup.DataSet.CommandSelectFlg == 1) {
                                    // In command selection the command wait becomes 20. Status bit
                                    // 2 is flipped with XOR only when it is set, so the XOR can
                                    // only clear it.
                                    gBackup.DataSet.wait_time_Com = 20;

                                    if ((gBackup.DataSet.status & 2) > 0) {
                                        gBackup.DataSet.status ^= 2;
                                    }
                                }
                            } else if ((i == 2) && (0L != (gBackup.DataSet.CmfChkOnOff[gBackup.DataSet.FileName[0][2]] & 0x8000L))) {
                                gBackup.DataSet.NextWaitMode = 0;
                                gBackup.DataSet.WaitMode++;
                                pEpisode.MenuWaite[0] = 0;
                                gBackup.DataSet.Buff_Now = gBackup.DataSet.ChkMessTop[15];
                                gBackup.DataSet.MenuMode = 2;

                                if (gBackup.DataSet.CommandSelectFlg == 1) {
                                    gBackup.DataSet.wait_time_Com = 20;

                                    if ((gBackup.DataSet.status & 2) > 0) {
                                        gBackup.DataSet.status ^= 2;
                                    }
                                }
                            } else if (i == 4) {
                                // The other-menu button (4) is ignored unless bit 1 of CmfEtcOnOff
                                // for the current file is set. The break leaves the scan with no
                                // sound and no state change.
                                if ((gBackup.DataSet.CmfEtcOnOff[gBackup.DataSet.FileName[0][2]] & 1L) <= 0L) {
                                    break;
                                }
                                //メニュー反応無効
                                pEpisode.MenuLookScroolFlg = 0;
                                // Menu_OnOff 2 is what the slide-down test sees while a sub-screen
                                // is open. Case 0 sets it back to 0 when the flow returns.
                                gBackup.DataSet.Menu_OnOff = 2;

                                gBackup.DataSet.WaitMode++;
                                gBackup.DataSet.NextWaitMode = (i + 1);
                                pEpisode.MenuWaite[0] = 0;
                                gBackup.DataSet.MenuMode = i;
                                gBackup.DataSet.CommandSelectFlg = 0;

                                Chk_MenuColor(2);

                                if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 8L)) {
                                    gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 8L);
                                }
                            } else {
                                // Talk (0) needs at least one person in Hum_Max. Info (3) needs at
                                // least one entry in any of its three InfoSetMax tabs. If the
                                // button's list is empty, the tap is ignored silently.
                                if (((i == 0) && (gBackup.DataSet.Hum_Max == 0)) ||
                                        ((i == 3) && (gBackup.DataSet.InfoSetMax[0] == 0) &&
                                                (gBackup.DataSet.InfoSetMax[1] == 0) &&
                                                (gBackup.DataSet.InfoSetMax[2] == 0))) {
                                    break;
                                }
                                //メニュー反応無効
                                pEpisode.MenuLookScroolFlg = 0;
                                gBackup.DataSet.Menu_OnOff = 2;

                                gBackup.DataSet.WaitMode++;
                                // For talk, look and info, NextWaitMode i + 1 is the init case
                                // that case 32 (or the current exit mode) switches to once its
                                // fades finish.
                                gBackup.DataSet.NextWaitMode = (i + 1);
                                pEpisode.MenuWaite[0] = 0;

                                if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 8L)) {
                                    gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 8L);
                                }
                                // Going into move or info from another menu clears SPF_Flg bit 1
                                // and resets meswin_y_back to 70. MenuMode is written only after
                                // this test, so the comparison sees the menu being left.
                                if (((gBackup.DataSet.MenuMode != 1) && (gBackup.DataSet.MenuMode != 3)) &&
                                        ((i == 1) || (i == 3))) {
                                    if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 1L)) {
                                        gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 1L);
                                    }
                                    gBackup.DataSet.meswin_y_back = 70;
                                }
                                gBackup.DataSet.MenuMode = i;
                            }

                            // Common tail for every accepted button: leave command selection,
                            // restart the menu colours with Chk_MenuColor(2), play SE 11 and stop
                            // the scan so at most one button is handled per tap.
                            gBackup.DataSet.CommandSelectFlg = 0;
                            Chk_MenuColor(2);
                            sound.SoundPlaySe(11);

                            break;
                        }
                    }
                }
            }

            // Command-selection pass for mode 30. It runs even when the fade and outline gates
            // above failed, and it does not exclude mode 62 or the epilogue. An accepted tap in
            // the first pass clears CommandSelectFlg, so the same tap cannot be handled twice.
            if ((gBackup.DataSet.CommandSelectFlg == 1) &&
                    (gBackup.DataSet.WaitMode == 30) &&
                    ((gBackup.DataSet.FlgData[0] & 0x200L) == 0L)) {

                if (((gPad.tp.touch & pad.PAD_TP_TRIG_ON) > 0) &&
                        (pPolyObj[1].pCharaData[4].xy[1] == 0) &&
                        (pEpisode.ModeReqFlg == 0) &&
                        ((gBackup.DataSet.status & 2) > 0)) {
                    // Same per-button rules as the first pass: repeated press, 0x8000 script
                    // shortcut, other-menu enable bit and empty-list checks. A change to one pass
                    // should be mirrored in the other.
                    for (i = 0; i < 5; i++) {
                        int imageXsize = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[i][0] - 1);
                        if (0 != font.ChkSetTexColorPoint(
                                pPolyObj[1].pCharData[i],
                                imageXsize,
                                pPolyObj[1].oam_size32[i][1],
                                (int) ((gPad.tp.x - pPolyObj[1].pCharaData[i].xy[0]) * 2.5f),
                                (int) ((gPad.tp.y - pPolyObj[1].pCharaData[i].xy[1]) * 2.5f),
                                255, pPolyObj[1].pCharaData[i].palet_mode)) {

                            if ((gBackup.DataSet.MenuMode == i) && (gBackup.DataSet.CommandSelectFlg != 1)) {
                                break;
                            }
                            gBackup.DataSet.NextMode = 0;
                            pEpisode.Mov_Select = 4;

                            if ((i == 1) && ((gBackup.DataSet.CmfMoveOnOff[gBackup.DataSet.FileName[0][2]] & 0x8000L) > 0L)) {
                                gBackup.DataSet.NextWaitMode = 0;
                                gBackup.DataSet.WaitMode++;
                                pEpisode.MenuWaite[0] = 0;
                                gBackup.DataSet.Buff_Now = gBackup.DataSet.MoveMessTop[15];
                                gBackup.DataSet.MenuMode = 1;

                                if (gBackup.DataSet.CommandSelectFlg == 1) {
                                    gBackup.DataSet.wait_time_Com = 20;

                                    if ((gBackup.DataSet.status & 2) > 0) {
                                        gBackup.DataSet.status ^= 2;
                                    }
                                }
                            } else if ((i == 2) && ((gBackup.DataSet.CmfChkOnOff[gBackup.DataSet.FileName[0][2]] & 0x8000L) > 0L)) {
                                gBackup.DataSet.NextWaitMode = 0;
                                gBackup.DataSet.WaitMode++;
                                pEpisode.MenuWaite[0] = 0;
                                gBackup.DataSet.Buff_Now = gBackup.DataSet.ChkMessTop[15];
                                gBackup.DataSet.MenuMode = 2;

                                if (gBackup.DataSet.CommandSelectFlg == 1) {
                                    gBackup.DataSet.wait_time_Com = 20;

                                    if ((gBackup.DataSet.status & 2) > 0) {
                                        gBackup.DataSet.status ^= 2;
                                    }
                                }
                            } else if (i == 4) {
                                if ((gBackup.DataSet.CmfEtcOnOff[gBackup.DataSet.FileName[0][2]] & 1L) <= 0L) {
                                    break;
                                }
                                //メニュー反応無効
                                pEpisode.MenuLookScroolFlg = 0;
                                gBackup.DataSet.Menu_OnOff = 2;

                                gBackup.DataSet.WaitMode++;
                                gBackup.DataSet.NextWaitMode = (i + 1);
                                pEpisode.MenuWaite[0] = 0;
                                gBackup.DataSet.MenuMode = i;
                                gBackup.DataSet.CommandSelectFlg = 0;

                                Chk_MenuColor(2);

                                if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 8L)) {
                                    gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 8L);
                                }
                            } else {
                                if (((i == 0) && (gBackup.DataSet.Hum_Max == 0)) ||
                                        ((i == 3) && (gBackup.DataSet.InfoSetMax[0] == 0) &&
                                                (gBackup.DataSet.InfoSetMax[1] == 0) &&
                                                (gBackup.DataSet.InfoSetMax[2] == 0))) {
                                    break;
                                }
                                //メニュー反応無効
                                pEpisode.MenuLookScroolFlg = 0;
                                gBackup.DataSet.Menu_OnOff = 2;

                                gBackup.DataSet.WaitMode++;
                                gBackup.DataSet.NextWaitMode = (i + 1);
                                pEpisode.MenuWaite[0] = 0;

                                if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 8L)) {
                                    gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 8L);
                                }
                                if (((gBackup.DataSet.MenuMode != 1) && (gBackup.DataSet.MenuMode != 3)) &&
                                        ((i == 1) || (i == 3))) {
                                    if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 1L)) {
                                        gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 1L);
                                    }
                                    gBackup.DataSet.meswin_y_back = 70;
                                }
                                gBackup.DataSet.MenuMode = i;
                            }

                            gBackup.DataSet.CommandSelectFlg = 0;
                            Chk_MenuColor(2);
                            sound.SoundPlaySe(11);

                            break;
                        }
                    }
                }

                if ((gBackup.DataSet.CommandSelectFlg == 1) &&
                        (gBackup.DataSet.WaitMode == 30) &&
                        ((gBackup.DataSet.FlgData[0] & 0x200L) == 0L)) {

                    // Command selection with no menu chosen (MenuMode negative, as case 0 leaves
                    // it) highlights talk if Hum_Max is above 0, otherwise move.
                    if (gBackup.DataSet.MenuMode < 0) {
                        if ((gBackup.DataSet.Hum_Max >> 0) > 0) {
                            gBackup.DataSet.MenuMode = 0;
                        } else {
                            gBackup.DataSet.MenuMode = 1;
                        }
                    }

                    if (((gPad.button & dummy.PAD_KEY_LEFT) <= 0) && ((gPad.button & dummy.PAD_KEY_RIGHT) <= 0)) {
                    }
                }
            }
        }

        // Tutorial: open the menu requested by the script
        if (((gBackup.DataSet.FlgData[0] & 0x200L) > 0L) && (pEpisode.TutModeFlg == 0)) {
            // When bit 0x200 is set and TutModeFlg is 0, script values 6–9 open menus 0–3 (talk,
            // move, look, info) just as a button press would, without the SPF_Flg handling.
            // TutModeFlg stays 1 until a NextMode 1 exit path sees a value of 1–5 or 24 and resets
            // it.
            switch (gBackup.DataSet.ValueData[10]) {
                case 6:
                case 7:
                case 8:
                case 9: {
                    // Example: ValueData[10] = 8 gives i = 2, so NextWaitMode 3 and MenuMode 2,
                    // the look screen.
                    int i = (gBackup.DataSet.ValueData[10] - 6);
                    //メニュー反応無効
                    pEpisode.MenuLookScroolFlg = 0;
                    gBackup.DataSet.Menu_OnOff = 2;

                    gBackup.DataSet.WaitMode++;
                    gBackup.DataSet.NextWaitMode = (i + 1);
                    pEpisode.MenuWaite[0] = 0;
                    gBackup.DataSet.MenuMode = i;
                    gBackup.DataSet.CommandSelectFlg = 0;

                    Chk_MenuColor(2);
                    sound.SoundPlaySe(11);

                    pEpisode.TutModeFlg = 1;
                    break;
                }
                default:
                    break;
            }
        }

        // Status bit 0x08 is set in every mode except 0 and 30. In those two it is cleared, with
        // XOR used only when the bit is set, so it always ends up off.
        if ((gBackup.DataSet.WaitMode != 0) && (gBackup.DataSet.WaitMode != 30)) {
            gBackup.DataSet.status |= 0x08;
        } else if ((gBackup.DataSet.status & 0x08) > 0) {
            gBackup.DataSet.status ^= 0x08;
        }

        // Modes 10, 18, 20, 23, 27 and 29 only record WaitModeInit here. No lower-screen layout is
        // loaded for them by this block.
        if ((gBackup.DataSet.WaitMode == 23) ||
                (gBackup.DataSet.WaitMode == 10) ||
                (gBackup.DataSet.WaitMode == 29) ||
                (gBackup.DataSet.WaitMode == 18) ||
                (gBackup.DataSet.WaitMode == 20)) {
            gBackup.DataSet.WaitModeInit = gBackup.DataSet.WaitMode;
        } else {
            if (gBackup.DataSet.WaitMode == 27) {
                gBackup.DataSet.WaitModeInit = gBackup.DataSet.WaitMode;
            } else if (gBackup.DataSet.WaitMode < 30) {
                if (pEpisode.pMain_Data[3] != null) {
                    PE_Util.OS_FREE(pEpisode.pMain_Data[3]);
                }
                pEpisode.pMain_Data[3] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[(gBackup.DataSet.WaitMode + 3) + (gBackup.DataSet.ConaKinFlg * 33)]);
                polyobj.SetPolyObjInit(2, pEpisode.pMain_Data[3]);

                gBackup.DataSet.WaitModeInit = gBackup.DataSet.WaitMode;
            } else if (gBackup.DataSet.WaitMode == 92) {
                if (((gtFade[0].status & 7) > 0) || ((gtFade[1].status & 7) > 0)) {
                    return 0;
                }
                PE_Util.OS_FREE(pEpisode.pMain_Data[3]);
                if (gBackup.DataSet.ConaKinFlg == 0) {
                    pEpisode.pMain_Data[3] = file.FileLoadWorkSet("/menu/pm_backlog.zzz");
                } else {
                    pEpisode.pMain_Data[3] = file.FileLoadWorkSet("/menu/pm_backlog1.zzz");
                }
                polyobj.SetPolyObjInit(2, pEpisode.pMain_Data[3]);
                gBackup.DataSet.WaitModeInit = gBackup.DataSet.WaitMode;
                PE_Util.PLog_d(LOG_TAG, "NowFrame:" + rand.Get_FlameCount() + " 下画面画像ロード");
            }
        }

        // Main state machine, one case per WaitMode. Init cases mostly return 1. Working and exit
        // cases break, and the labelled breaks leave nested NextMode or MenuTalkMode switches
        // straight to the final return 0.
        waitModeSwitch:
        switch (gBackup.DataSet.WaitMode) {
            // Return to idle. ModeReqFlg is raised for this frame and Menu_OnOff cleared. Outside
            // command selection MenuMode becomes -1, so the bar test at the top and case 30's
            // default highlight both see no menu. In command selection the message window settings
            // are reset instead.
            case 0:
                pEpisode.ModeReqFlg = 1;
                gBackup.DataSet.Menu_OnOff = 0;

                if (gBackup.DataSet.CommandSelectFlg == 0) {
                    gBackup.DataSet.MenuMode = -1;
                } else {
                    if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 1L)) {
                        gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 1L);
                    }
                    gBackup.DataSet.meswin_y_back = 70;
                }

                // If any bit of the tested SPF_Flg mask is set, screen 0 fades in whenever its
                // count[0] is 0. Otherwise the fade-in also needs fade 1's count[0] to be nonzero.
                if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 146028920768L)) {
                    if (gtFade[0].count[0] == 0) {
                        fade_control.FadeControl_Init(0, 0);
                    }
                } else {
                    if ((gtFade[1].count[0] != 0) && (gtFade[0].count[0] == 0)) {
                        fade_control.FadeControl_Init(0, 0);
                    }
                }

                // Enter mode 30. ChkWork[2] = 300 is the countdown case 30 uses: it calls
                // Ep_SetBear(2) while the count is nonzero and Ep_SetBear(1) afterwards.
                // Ep_SetBear(0) is called here first.
                pEpisode.MenuWaite[0] = 0;
                gBackup.DataSet.WaitMode = 30;

                if ((gBackup.DataSet.CommandSelectFlg == 1) && ((gBackup.DataSet.FlgData[0] & 0x200L) == 0L)) {
                    Chk_MenuColor(1);
                }
                Ep_SetBear(0);
                pEpisode.ChkWork[2] = 300;
                gSystemMess.Puse_Req_Set = 1;

                return 1;
            // Talk init. Selection is restored from the saved backup values so the talk screen
            // reopens where it was left. Every talk item is then parked off to the right for case
            // 33 to reveal and slide in.
            case 1: {
                pEpisode.ModeReqFlg = 1;
                Chk_MenuColor(0);
                gBackup.DataSet.Menu_OnOff = 2;
                gBackup.DataSet.MenuMode = 0;
                pEpisode.MenuTalkMode = 0;
                gBackup.DataSet.Hum_Select = 4;
                pEpisode.MenuWaite[0] = 0;

                // FlgData[0] bit 1 forces message choice 0 and the first listed person,
                // HumSetNo[0], before the search below.
                if ((gBackup.DataSet.FlgData[0] & 1L) > 0L) {
                    gBackup.DataSet.MenuTalkMesSelect = 0;
                    gBackup.DataSet.MenuTalkSelectNo = pEpisode.HumSetNo[0];
                }
                int i;
                if (gBackup.DataSet.MenuTalkMesSelect < 4) {
                    // If a message was picked last time (MenuTalkMesSelect below 4) and the
                    // remembered person still has any of message bits 0–14, the list reopens on
                    // that person: MenuTalkMode 1, MenuWaite 16. The break leaves only the bit
                    // loop. Slot and page come from the index, so index 6 gives page 1, slot 2.
                    for (i = 0; i < gBackup.DataSet.Hum_Max; i++) {
                        if (gBackup.DataSet.MenuTalkSelectNo == pEpisode.HumSetNo[i]) {
                            for (int j = 0; j < 15; j++) {
                                if ((gBackup.DataSet.CmfMessOnOff[gBackup.DataSet.FileName[0][2]][pEpisode.HumScrptNo[i]] & (1L << j)) > 0L) {
                                    gBackup.DataSet.MenuTalkSelect = i;
                                    gBackup.DataSet.MenuTalkSelectNo = pEpisode.HumSetNo[gBackup.DataSet.MenuTalkSelect];

                                    pEpisode.MenuTalkMode = 1;
                                    pEpisode.MenuWaite[0] = 16;
                                    gBackup.DataSet.Hum_Select = gBackup.DataSet.MenuTalkSelect % 4;
                                    gBackup.DataSet.Hum_Page = gBackup.DataSet.MenuTalkSelect / 4;

                                    break;
                                }
                            }
                        }
                    }
                }
                // If the screen was last left while choosing a message (MenuTalkMode_back 2) and
                // the search found nothing, the list still reopens on the remembered person. The
                // message bits are not checked on this path.
                if ((gBackup.DataSet.MenuTalkMode_back == 2) && (pEpisode.MenuTalkMode == 0)) {
                    pEpisode.MenuTalkMode = 1;
                    pEpisode.MenuWaite[0] = 16;
                    for (i = 0; i < gBackup.DataSet.Hum_Max; i++) {
                        if (gBackup.DataSet.MenuTalkSelectNo == pEpisode.HumSetNo[i]) {
                            gBackup.DataSet.MenuTalkSelect = i;
                            gBackup.DataSet.Hum_Select = gBackup.DataSet.MenuTalkSelect % 4;
                            gBackup.DataSet.Hum_Page = gBackup.DataSet.MenuTalkSelect / 4;

                            break;
                        }
                    }
                }

                E_TalkSet();

                // List items 0–11 and 14–26 are moved 256 px right. Case 33 mode 0 reveals items
                // 0–7 and 11–13 one per frame, then slides items 0–6, 11, 18 and 19–26 left 32 px
                // per frame, eight frames for 256.
                for (i = 0; i < 12; i++) {
                    pPolyObj[2].pCharaData[i].xy[0] += 256;
                }
                for (i = 14; i < 27; i++) {
                    pPolyObj[2].pCharaData[i].xy[0] += 256;
                    pPolyObj[2].z_pos[i] = 120;
                }
                // anim_no_back is cleared for items 3–17. Case 33 sets the shown items to 255 one
                // per frame while MenuWaite[0] counts up to 11.
                for (i = 3; i < 18; i++) {
                    pPolyObj[2].anim_no_back[i] = 0;
                }

                // The cursor (item 2) starts hidden and item 13 shown. The pause request holds the
                // text engine while the list animates.
                pPolyObj[2].pCharaData[2].animmode = 2;
                pPolyObj[2].pCharaData[13].animmode = 0;
                gBackup.DataSet.WaitMode = 33;
                gSystemMess.Puse_Req_Set = 1;
                return 1;
            }
            // Move init. Destinations are the set bits 0–14 of CmfMoveOnOff for the current file.
            // They are packed in bit order into MovBgNo (location number) and MovScrptNo (bit
            // index), and Mov_Max counts them. An empty word leaves Mov_Max at 0, yet MovBgNo[0]
            // is still read below.
            case 2: {
                gBackup.DataSet.meswin_y_back = 70;
                pEpisode.ModeReqFlg = 1;
                pEpisode.Mov_Max = 0;

                int i;
                //移動準備
                for (i = 0; i < 15; i++) {
                    if ((gBackup.DataSet.CmfMoveOnOff[gBackup.DataSet.FileName[0][2]] & (1L << i)) > 0L) {
                        pEpisode.MovBgNo[pEpisode.Mov_Max] = gBackup.DataSet.Move_LocaNo[i];
                        pEpisode.MovScrptNo[pEpisode.Mov_Max] = i;
                        pEpisode.Mov_Max++;
                    }
                }
                // The current background number is saved so case 38 can load it again when the
                // move is cancelled or comes back through command selection.
                gBackup.DataSet.bg3_back = gBackup.DataSet.Bg3_File_No[1];

                if (pEpisode.pFlowData != null) {
                    PE_Util.OS_FREE(pEpisode.pFlowData);
                }
                // bg_namexy is read as four 16-bit values per location number, fetched by byte
                // offset (location * 4 + field) * 2. Fields 0 and 1 are the x and y the character
                // walks to. Field 2 is used both as Bg3_File_No and in a chara file number. Field
                // 3 minus 1 is a character animation.
                pEpisode.pFlowData = file.FileLoadWorkSet("/tbl/bg_namexy.zzz");

                // The background scroll is saved into both ScrollOffsetXY (restored by case 38)
                // and ScrollOffsetXYMove before any branch below resets it.
                gBackup.DataSet.ScrollOffsetXY[0] = gtScreenBg[1].ScrollOffsetXY[0];
                gBackup.DataSet.ScrollOffsetXY[1] = gtScreenBg[1].ScrollOffsetXY[1];
                gBackup.DataSet.ScrollOffsetXYMove[0] = gtScreenBg[1].ScrollOffsetXY[0];
                gBackup.DataSet.ScrollOffsetXYMove[1] = gtScreenBg[1].ScrollOffsetXY[1];

                // Field 2 of the first destination picks MoveUpSetFlg. Values of 606 or more give
                // flag 3 and chara file top + 28. Values 600–605 give flag 2 and top + 27.
                // Anything lower gives flag 1 for 515, 516, 521, 548 or 549, otherwise flag 0,
                // with top + 3. So a field 2 of 603 gives flag 2.
                int j = episode_fontword_sub.GetCharFileTopNo(99);
                if (pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[0] * 4 + 2) * 2) >= 606) {
                    gBackup.DataSet.char_file_no[0] = j + 28;
                    pEpisode.MoveUpSetFlg = 3;
                } else if (pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[0] * 4 + 2) * 2) >= 600) {
                    pEpisode.MoveUpSetFlg = 2;

                    gBackup.DataSet.char_file_no[0] = j + 27;
                } else {
                    pEpisode.MoveUpSetFlg = 1;
                    if ((pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[0] * 4 + 2) * 2) != 515) &&
                            (pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[0] * 4 + 2) * 2) != 516) &&
                            (pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[0] * 4 + 2) * 2) != 521) &&
                            (pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[0] * 4 + 2) * 2) != 548) &&
                            (pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[0] * 4 + 2) * 2) != 549)) {
                        pEpisode.MoveUpSetFlg = 0;
                    }

                    // Only flags 0 and 1 replace the lower background here: the old buffer is
                    // freed and background.pak entry field 2 is loaded and set up. Flags 2 and 3
                    // keep the background and copy a picture into character 0's pCharData[2]
                    // instead.
                    PE_Util.OS_FREE(pEpisode.pBg_Data_Buff);

                    gBackup.DataSet.char_file_no[0] = j + 3;
                    gBackup.DataSet.Bg3_File_No[1] = pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[0] * 4 + 2) * 2);

                    pEpisode.pBg_Data_Buff = file.FileLoadPack("/pack/background.pak", null, null, gBackup.DataSet.Bg3_File_No[1], 1);

                    screenbg.SetScreenBgInit(pEpisode.pBg_Data_Buff, 1);
                }

                //キャラだけロード
                PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
                // Only character slot 0 is reloaded, at animation 0. Slot 1 keeps whatever it had,
                // and case 38 frees both buffers when the move screen closes.
                pEpisode.pChara_Data_Buff[0] = file.FileLoadPack("/pack/chara.pak", null,
                        null, gBackup.DataSet.char_file_no[0], 1);
                gBackup.DataSet.animation_no_now[0] = 0;
                E_SetCharInit(0, gBackup.DataSet.animation_no_now[0]);

                switch (pEpisode.MoveUpSetFlg) {
                    // Flag 0: no scroll, and the walking character is hidden (animmode 2), so case
                    // 36 moves nothing visible.
                    case 0:
                        gtScreenBg[1].ScrollOffsetXY[0] = 0;
                        gtScreenBg[1].ScrollOffsetXY[1] = 0;
                        gtCharacter[0].pCharaData[0].animmode = 2;
                        break;
                    // Flag 1: scroll reset, and the character starts at the location of the
                    // current script bit taken from FileName[1][2]. Case 36 then walks it toward
                    // the highlighted destination. The local w is read but not used.
                    case 1: {
                        gtCharacter[0].pCharaData[0].animmode = 0;
                        gtScreenBg[1].ScrollOffsetXY[0] = 0;
                        gtScreenBg[1].ScrollOffsetXY[1] = 0;
                        int gdfn = gBackup.DataSet.FileName[1][2];

                        int w = gBackup.DataSet.Move_LocaNo[0];
                        int ppldofs = gBackup.DataSet.Move_LocaNo[gdfn] * 4;
                        pEpisode.LocationXY[0] = pEpisode.pFlowData.getShortVal((ppldofs + 0) * 2);
                        pEpisode.LocationXY[1] = pEpisode.pFlowData.getShortVal((ppldofs + 1) * 2);

                        gtCharacter[0].pCharaData[0].xy[0] = pEpisode.LocationXY[0];
                        gtCharacter[0].pCharaData[0].xy[1] = pEpisode.LocationXY[1];
                        break;
                    }
                    // Flag 2: the start comes from FileName[0][2] with no scroll reset. The
                    // picture file is GetCharFileTopNo(99) + 18 + field 2 - 600, so field 2 = 602
                    // loads top + 20. Its first 49152 bytes from the buffer offset go into
                    // pCharData[2], and anim_no_c_back[2] = 255.
                    case 2: {
                        gtCharacter[0].pCharaData[0].animmode = 0;
                        int gdfn = gBackup.DataSet.FileName[0][2];
                        int ppldofs = gBackup.DataSet.Move_LocaNo[gdfn] * 4;

                        pEpisode.LocationXY[0] = pEpisode.pFlowData.getShortVal((ppldofs + 0) * 2);
                        pEpisode.LocationXY[1] = pEpisode.pFlowData.getShortVal((ppldofs + 1) * 2);

                        gtCharacter[0].anim_no_c[1] = pEpisode.pFlowData.getShortVal((ppldofs + 3) * 2) - 1;
                        gtCharacter[0].pCharaData[0].xy[0] = pEpisode.LocationXY[0];
                        gtCharacter[0].pCharaData[0].xy[1] = pEpisode.LocationXY[1];

                        i = episode_fontword_sub.GetCharFileTopNo(99) + 18
                                + pEpisode.pFlowData.getShortVal((ppldofs + 2) * 2) - 600;

                        pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/chara.pak", null, null, i, 1);
                        System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs,
                                gtCharacter[0].pCharData[2].data, gtCharacter[0].pCharData[2].ofs, 49152);
                        PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
                        gtCharacter[0].anim_no_c_back[2] = 255;
                        break;
                    }
                    // Flag 3: the animation comes from FileName[0][2], the position from
                    // FileName[1][2] with y + 32. The x is then split between the character and
                    // two background halves, items 2 and 3, placed 256 px apart.
                    case 3: {
                        int gdfn = gBackup.DataSet.FileName[0][2];
                        int ppldofs = gBackup.DataSet.Move_LocaNo[gdfn] * 4;

                        int gdfn1 = gBackup.DataSet.FileName[1][2];
                        int ppldofs1 = gBackup.DataSet.Move_LocaNo[gdfn1] * 4;

                        gtCharacter[0].anim_no_c[1] = pEpisode.pFlowData.getShortVal((ppldofs + 3) * 2) - 1;

                        gtScreenBg[1].ScrollOffsetXY[0] = 0;
                        gtScreenBg[1].ScrollOffsetXY[1] = 0;

                        pEpisode.LocationXY[0] = pEpisode.pFlowData.getShortVal((ppldofs1 + 0) * 2);
                        pEpisode.LocationXY[1] = pEpisode.pFlowData.getShortVal((ppldofs1 + 1) * 2) + 32;

                        gtCharacter[0].pCharaData[0].xy[0] = pEpisode.LocationXY[0];
                        gtCharacter[0].pCharaData[0].xy[1] = pEpisode.LocationXY[1];

                        // Split: x in 129–383 keeps the character at 128 and shifts the halves by
                        // 128 - x. x of 128 or less needs no shift. x of 384 or more uses the full
                        // -256 shift and x - 256. So x = 200 gives character 128 and halves at -72
                        // and 184, while x = 400 gives 144, -256 and 0.
                        int x = pEpisode.LocationXY[0];
                        int y;

                        if ((x > 128) && (x < 384)) {
                            y = 128 - x;
                            x = 128;
                        } else if (x <= 128) {
                            y = 0;
                        } else {
                            y = -256;
                            x = x - 384 + 128;
                        }
                        gtCharacter[0].pCharaData[0].xy[0] = (short) x;
                        gtCharacter[0].pCharaData[2].xy[0] = (short) y;
                        gtCharacter[0].pCharaData[3].xy[0] = (short) (y + 256);

                        gdfn = gBackup.DataSet.FileName[0][2];
                        ppldofs = gBackup.DataSet.Move_LocaNo[gdfn] * 4;
                        i = episode_fontword_sub.GetCharFileTopNo(99) + 18
                                + pEpisode.pFlowData.getShortVal((ppldofs + 2) * 2) - 600;

                        pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/chara.pak", null, null, i, 1);
                        // Unlike flag 2, 65536 bytes are copied from offset 0 of the loaded data.
                        // Both half images get anim_no_c_back 255 before the buffer is freed.
                        System.arraycopy(pEpisode.pMain_Data[11].data, 0, gtCharacter[0].pCharData[2].data, gtCharacter[0].pCharData[2].ofs, 65536);
                        gtCharacter[0].anim_no_c_back[2] = 255;

                        gtCharacter[0].anim_no_c_back[3] = 255;
                        PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
                        break;
                    }
                    default:
                        break;
                }

                // Background 1 status bit 1 also freezes the place-name hold counter at the top of
                // the method while the move screen is open.
                gtScreenBg[1].status |= 1;

                // Every move item except decide and back is parked 256 px right. Case 36 waits
                // five frames, then slides them left 16 px per frame, sixteen frames for 256.
                // Decide and back move only vertically.
                for (i = 0; i < episode_main.POLYOBJ_MOVE_ALL; i++) {
                    if ((i != episode_main.POLYOBJ_MOVE_KETTEI) &&
                            (i != episode_main.POLYOBJ_MOVE_MODORU)) {
                        pPolyObj[2].pCharaData[i].xy[0] += 256;
                    }
                }

                // Page 0 with nothing highlighted (Mov_Select 4). E_MoveSet draws the page from
                // these values, so they must be set before the call.
                pEpisode.Mov_Page = 0;
                pEpisode.Mov_Select = 4;
                pEpisode.Mov_SelectPos = 16;
                E_MoveSet();

                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_MOVE_KETTEI] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_MOVE_MODORU] = 0;

                // If screen 1 is not fully faded in (count[6] below 256), it fades in at speed 24.
                // Flags 2 and 3 then set count_point[6] to 64.
                if (gtFade[1].count[6] < 256) {
                    gtFade[1].fade_speed = 24;
                    fade_control.FadeControl_Init(0, 1);
                    switch (pEpisode.MoveUpSetFlg) {
                        case 2:
                        case 3:
                            gtFade[1].count_point[6] = 64;
                            break;
                        default:
                            break;
                    }
                }
                polyobj.Set_Color_ChangeTex(2, 0, 16, 0, 2, 255);
                polyobj.Set_Color_ChangeTexGreen(2, 32, 48, 32, 2, 255);

                // The place-name plate is parked at x -128 with its text at -112, both at y 0,
                // ready for the slide-in at the top of the method.
                gtScreenObj[0].pCharaData[4].xy[1] = 0;
                gtScreenObj[0].pCharaData[5].xy[1] = 0;
                gtScreenObj[0].pCharaData[4].xy[0] = -128;
                gtScreenObj[0].pCharaData[5].xy[0] = (gtScreenObj[0].pCharaData[4].xy[0] + 16);

                // Menu bar z drops by 30 while the move screen is up. Case 38 adds the 30 back on
                // the frame it leaves, so the two must stay paired.
                for (i = 0; i < 5; i++) {
                    pPolyObj[1].z_pos[i] -= 30;
                }
                gBackup.DataSet.WaitMode = 36;
                pEpisode.MenuWaite[0] = 0;
                gSystemMess.Puse_Req_Set = 1;
                return 1;
            }
            // Look init. ChkOkNo[i] copies bits 0–15 of CmfChkOnOff for the current file. The
            // return and decide buttons start at y 192 and item BG015_1 at z -120.
            case 3:
                pEpisode.ModeReqFlg = 1;
                for (int i = 0; i < 16; i++) {
                    if ((gBackup.DataSet.CmfChkOnOff[gBackup.DataSet.FileName[0][2]] & 1 << i) != 0) {
                        pEpisode.ChkOkNo[i] = 1;
                    } else {
                        pEpisode.ChkOkNo[i] = 0;
                    }
                }
                pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_RETURN].xy[1] = 192;
                pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] = 192;
                pPolyObj[2].z_pos[episode_main.POLYOBJ_LOOK_BG015_1] = -120;
                pEpisode.MenuLookScroolMode = 0;
                // The first look entry since the scroll flag was last cleared saves the current
                // background scroll. Menu presses and backlog entry clear that flag, while
                // look-to-look re-entries keep the first saved value.
                if (pEpisode.MenuLookScroolFlg == 0) {
                    pEpisode.MenuLookScroolFlg = 1;
                    gBackup.DataSet.ScrollOffsetXY[0] = gtScreenBg[1].ScrollOffsetXY[0];
                    gBackup.DataSet.ScrollOffsetXY[1] = gtScreenBg[1].ScrollOffsetXY[1];
                    gBackup.DataSet.ScrollOffsetXYMove[0] = gtScreenBg[1].ScrollOffsetXY[0];
                    gBackup.DataSet.ScrollOffsetXYMove[1] = gtScreenBg[1].ScrollOffsetXY[1];
                }
                if (gBackup.DataSet.Bg3_File_No[1] == 1) {
                    pEpisode.MenuLookModeFlg = 0;
                } else {
                    pEpisode.MenuLookMode = 0;
                    pEpisode.MenuLookModeFlg = 0;
                    // Wide backgrounds scroll horizontally, tall ones vertically
                    if (gtScreenBg[1].X_SIZE * 0.4f > 256.0f) {
                        pEpisode.MenuLookModeFlg = 1;
                        if (gtScreenBg[1].ScrollOffsetXY[0] != 0) {
                            pEpisode.MenuLookMode = 1;
                        }
                    } else if (gtScreenBg[1].Y_SIZE * 0.4f > 192.0f) {
                        pEpisode.MenuLookModeFlg = 2;
                        if (gtScreenBg[1].ScrollOffsetXY[1] != 0) {
                            pEpisode.MenuLookMode = 1;
                        }
                    }
                }
                // Horizontal scroll brings the left and right arrows forward (z 120), widens
                // BG015_1 to 512 and starts table 1's u at the current scroll x. Vertical scroll
                // does the same with the up and down arrows and y.
                if (pEpisode.MenuLookModeFlg == 1) {
                    pPolyObj[2].z_pos[episode_main.POLYOBJ_LOOK_INV_L] = 120;
                    pPolyObj[2].z_pos[episode_main.POLYOBJ_LOOK_INV_R] = 120;
                    pPolyObj[2].xy_size[episode_main.POLYOBJ_LOOK_BG015_1][0] = 512;
                    pPolyObj[2].pTableData[1].uv[0] = (short) gtScreenBg[1].ScrollOffsetXY[0];
                }
                if (pEpisode.MenuLookModeFlg == 2) {
                    pPolyObj[2].z_pos[episode_main.POLYOBJ_LOOK_INV_U] = 120;
                    pPolyObj[2].z_pos[episode_main.POLYOBJ_LOOK_INV_D] = 120;
                    pPolyObj[2].pTableData[1].uv[1] = (short) gtScreenBg[1].ScrollOffsetXY[1];
                    pPolyObj[2].xy_size[episode_main.POLYOBJ_LOOK_BG015_1][1] = 512;
                }
                // The four arrows are lifted 208 px and both tables placed at y -208, then
                // re-initialised with SetTblPolyInit. MenuLookXy starts at 256, 256, which case 40
                // compares against.
                pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_U].xy[1] -= 208;
                pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_D].xy[1] -= 208;
                pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_L].xy[1] -= 208;
                pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_R].xy[1] -= 208;
                pPolyObj[2].pTableData[0].xy[1] = -208;
                pPolyObj[2].pTableData[1].xy[1] = -208;
                polyobj.SetTblPolyInit(2, 0);
                polyobj.SetTblPolyInit(2, 1);
                pEpisode.MenuLookXy[0] = 256;
                pEpisode.MenuLookXy[1] = 256;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_LOOK_BG015_1] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_LOOK_BG015_2] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_LOOK_BG015b] = 0;
                pEpisode.MenuWaite[0] = 0;
                // Mode 39 is run by sub_WAITE_MODE_LOOK_MAIN. Layer 2 text is cleared and the hit
                // flag reset so the look screen starts with no target.
                gBackup.DataSet.WaitMode = 39;
                gSystemMess.Puse_Req_Set = 1;
                font.FontClear(2);
                pEpisode.MenuLookHitObjFlg = 0;
                return 1;
            // Info init. Fade 1 channels 1 and 2, both count and Mode, are saved into
            // pEpisode.count and FadeMode and their Modes set to 0. Case 44 writes all four back
            // on exit.
            case 4:
                pEpisode.ModeReqFlg = 1;
                pEpisode.count[0] = gtFade[1].count[1];
                pEpisode.count[1] = gtFade[1].count[2];
                pEpisode.FadeMode[0] = gtFade[1].Mode[1];
                pEpisode.FadeMode[1] = gtFade[1].Mode[2];
                gtFade[1].Mode[1] = 0;
                gtFade[1].Mode[2] = 0;

                for (int i = 0; i < 3; i++) {
                    // A remembered position above 4 (5 and 6 are the scroll arrows) is clamped to
                    // 4 in every tab before the first draw.
                    if (gBackup.DataSet.InfoSelectPos[i] > 4) {
                        gBackup.DataSet.InfoSelectPos[i] = 4;
                    }
                }

                // InfoInit runs before SetInfoMess(0), since the message fill uses the layout it
                // prepares.
                InfoInit();
                SetInfoMess(0);

                // Fade 1 starts toward count_point 160 in mode 1. Case 44 later sends it to 256 in
                // mode 0 before sliding the screen out.
                gtFade[1].count_point[6] = 160;
                gtFade[1].status = 1;
                gtFade[1].mode = 1;
                // Every keyword item starts with anim_no_back 0. Case 42 reveals them in groups,
                // one group per frame, as MenuWaite[0] counts 1–10.
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_ARROW_L] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_ARROW_R] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_ESFRAME] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOTTUN_ITEM] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOTTUN_WORD] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_TITLE] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_WINDOW] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_TITLE_BAR] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_NEW] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_TITLE_PEOPLE] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_TITLE_ITEM] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_TITLE_WORD] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE_PUSH] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOTTUN_ITEM_PUSH] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOTTUN_WORD_PUSH] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN_PUSH] = 0;
                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE_PUSH] = 0;
                pEpisode.MenuWaite[0] = 0;
                gBackup.DataSet.WaitMode = 42;
                gSystemMess.Puse_Req_Set = 1;
                return 1;

            // Other-menu init. EtcMessNo 0–7 picks anim 0, 1, 2 (7 when ConaKinFlg is set), 0, 4,
            // 5, 3, 6. Any other value keeps the previous anim_no[0].
            case 5: {
                pEpisode.ModeReqFlg = 1;
                switch (gBackup.DataSet.EtcMessNo) {
                    case 0:
                        pPolyObj[2].anim_no[0] = 0;
                        break;
                    case 1:
                        pPolyObj[2].anim_no[0] = 1;
                        break;
                    case 2:
                        if (gBackup.DataSet.ConaKinFlg == 0) {
                            pPolyObj[2].anim_no[0] = 2;
                        } else {
                            pPolyObj[2].anim_no[0] = 7;
                        }
                        break;
                    case 3:
                        pPolyObj[2].anim_no[0] = 0;
                        break;
                    case 4:
                        pPolyObj[2].anim_no[0] = 4;
                        break;
                    case 5:
                        pPolyObj[2].anim_no[0] = 5;
                        break;
                    case 6:
                        pPolyObj[2].anim_no[0] = 3;
                        break;
                    case 7:
                        pPolyObj[2].anim_no[0] = 6;
                        break;
                    default:
                        break;
                }
                // etc_color_table maps the anim number to a 512-byte palette block in
                // m_b_etc_color. EtcMessNo 6 gives anim 3, block 4, byte offset 2048. Index 0
                // keeps its default 0, so anim 0 uses the first block.
                int[] etc_color_table = new int[8];
                etc_color_table[1] = 1;
                etc_color_table[2] = 2;
                etc_color_table[3] = 4;
                etc_color_table[4] = 5;
                etc_color_table[5] = 3;
                etc_color_table[6] = 6;
                etc_color_table[7] = 7;

                pEpisode.pMain_Data[11] = file.FileLoadWorkSet("/menu/m_b_etc_color.zzz");
                // The palette is copied into layer 2 before the file buffer is freed, and layer-2
                // status bit 0x04 is set after the overwrite.
                System.arraycopy(pEpisode.pMain_Data[11].data, etc_color_table[pPolyObj[2].anim_no[0]] * 512,
                        pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs, 512);
                pPolyObj[2].status |= 0x04;
                PE_Util.OS_FREE(pEpisode.pMain_Data[11]);

                // The three table polygons move 256 px right and their reveal flags reset. Case 45
                // reveals them over three frames, then slides them back 16 px per frame.
                for (int i = 0; i < 3; i++) {
                    pPolyObj[2].PoryTblStatus[i].x_pos += 256;
                    pPolyObj[2].anim_no_back[i] = 0;
                }

                // NextMode 0 and Etc_SelectFlg 0 mean nothing is highlighted yet. Case 45 sets the
                // flag on the first direction key or tap.
                gBackup.DataSet.NextMode = 0;
                pEpisode.MenuWaite[0] = 0;
                gBackup.DataSet.WaitMode = 45;
                pEpisode.Etc_SelectFlg = 0;

                gSystemMess.Puse_Req_Set = 1;
                return 1;
            }
            // Init modes for screens handled in other classes or helpers. The 4sel and flow inits
            // return 1 like the menus above. Look, result, gameover, miyaburi and PSel (16, 17,
            // 18, 24, 26) break and return 0.
            case 6:
                episode_mode_4sel.E_Mode4Sel_Init(0);
                return 1;
            case 9:
                episode_mode_flow.E_ModeStop_Init();
                return 1;
            case 10:
                episode_mode_flow.E_ModeFlow_Init();
                return 1;
            case 12:
                episode_mode_flow.E_ModePoint_Init();
                return 1;
            case 16:
                episode_mode_flow.E_ModeLook_Init();
                break;
            case 17:
                episode_mode_result.E_ModeResult_Init();
                break;
            case 18:
                episode_mode_gameover.E_ModeGameover_Init();
                break;
            case 21:
                episode_mode_flow.E_ModeFlowMove_Init();
                return 1;
            case 22:
                episode_mode_ending.E_ModeEnding_Init();
                return 1;
            case 23:
                episode_mode_flow.E_ModeDebugFlow_Init();
                return 1;
            case 24:
                E_ModeMiyaburi_Init();
                break;
            case 25:
                episode_mode_4sel.E_Mode4Sel_Init(1);
                return 1;
            case 26:
                E_ModePSel_Init();
                break;
            case 27:
                episode_mode_flow.E_ModeYougisha_Init();
                return 1;
            case 28:
                episode_mode_flow.E_ModePoint_Init();
                return 1;
            case 29:
                episode_mode_flow.E_ModeAgatha_Init();
                return 1;

            // Idle mode, shown after case 0. It drives the bear countdown, the message-advance
            // input, and SELECT or SELECT_DAMM backlog entry.
            case 30:
                pEpisode.ModeReqFlg = 0;
                if (pEpisode.ChkWork[2] != 0) {
                    // Values above 300 also reset the screen-saver timer each frame while the
                    // count runs down.
                    if (pEpisode.ChkWork[2] > 300) {
                        subSetScreenSaverTimer();
                    }
                    pEpisode.ChkWork[2]--;
                    Ep_SetBear(2);
                } else {
                    Ep_SetBear(1);
                }

                // The body runs when bit 0x200 is clear and either character slot shows char 99
                // animation 44–46, or when layer-2 item 2 has already sunk to y 192. Otherwise
                // item 2 is pushed down further below.
                if (((gBackup.DataSet.FlgData[0] & 0x200L) == 0L &&
                        (((gBackup.DataSet.char_no[0] == 99) &&
                                (gBackup.DataSet.char_anim_no[0] >= 44) && (gBackup.DataSet.char_anim_no[0] <= 46)) ||
                                ((gBackup.DataSet.char_no[1] == 99) &&
                                        (gBackup.DataSet.char_anim_no[1] >= 44) && (gBackup.DataSet.char_anim_no[1] <= 46)))) ||
                        (pPolyObj[2].pCharaData[2].xy[1] >= 192)) {
                    // With bit 0x200 set, script value 24 selects menu 0 with colour mode 3 and
                    // clears the value, so it acts on one frame only.
                    if ((gBackup.DataSet.FlgData[0] & 0x200L) != 0L) {
                        switch (gBackup.DataSet.ValueData[10]) {
                            case 24:
                                gBackup.DataSet.MenuMode = 0;
                                Chk_MenuColor(3);
                                gBackup.DataSet.ValueData[10] = 0;
                                break;
                            default:
                                break;
                        }
                    }
                    // The screen-saver timer stays reset during command selection and while menu
                    // bar item 4 is lower than -40.
                    if (gBackup.DataSet.CommandSelectFlg == 1) {
                        subSetScreenSaverTimer();
                    }
                    if (pPolyObj[1].pCharaData[4].xy[1] > -40) {
                        subSetScreenSaverTimer();
                    }

                    // Input is read only once screen 0 has a nonzero fade count.
                    if (gtFade[0].count[0] != 0) {
                        // In command selection only SELECT is examined, and the break at the end
                        // of this block runs whether or not it was pressed. No message input is
                        // read here during command selection.
                        if ((gBackup.DataSet.CommandSelectFlg == 1) &&
                                ((gBackup.DataSet.FlgData[0] & 0x200L) == 0L)) {
                            // SELECT opens the backlog
                            if ((pEpisode.BLG_button == 0) &&
                                    (gPad.button == dummy.PAD_BUTTON_SELECT) &&
                                    ((gBackup.DataSet.episode_no >= 1) &&
                                            (gBackup.DataSet.episode_no <= 8)) &&
                                    (((gBackup.DataSet.status & 2) == 0) || (gBackup.DataSet.CommandSelectFlg == 1))) {
                                // Same saving as the log-button path, plus WaitModeInitBack. The
                                // route here is mode 32 with NextWaitMode 19 instead of going
                                // straight to 92. Color_Change_StopTex also stops layer 1's colour
                                // cycle.
                                gBackup.DataSet.WaitModeInitBack = gBackup.DataSet.WaitModeInit;
                                int i;
                                for (i = 0; i < 7; i++) {
                                    gBackup.DataSet.count_point[i] = gtFade[1].count_point[i];
                                }
                                System.arraycopy(gtScreenObj[0].pColor16.data, gtScreenObj[0].pColor16.ofs, pEpisode.backlog_Color16, 0,
                                        256);

                                pEpisode.backlog_char_fadeblackchk[0] = gtFade[0].char_fadeblackchk;
                                pEpisode.backlog_char_fadeblackchk[1] = gtFade[1].char_fadeblackchk;
                                gtFade[1].char_fadeblackchk = 1;
                                fade_control.FadeControl_Init(1, 1);

                                if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 1L)) {
                                    gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 1L);
                                }
                                gBackup.DataSet.meswin_y_back = 70;

                                pEpisode.backlog_CommandSelectFlg = gBackup.DataSet.CommandSelectFlg;
                                gBackup.DataSet.CommandSelectFlg = 0;

                                //メニュー反応無効
                                pEpisode.MenuLookScroolFlg = 0;
                                gBackup.DataSet.Menu_OnOff = 0;

                                gSystemMess.Puse_Req_Set = 1;
                                if (pPolyObj[2].pTableData[0] != null) {
                                    Ep_SetBear(0);
                                }

                                pEpisode.backlog_not_fontclear = 1;

                                PE_Util.ArrayClear(pEpisode.backlog_CharaData_nullflag);
                                PE_Util.ArrayClear(pEpisode.backlog_AnimData_nullflag);
                                for (i = 0; i < 8; i++) {
                                    pEpisode.backlog_CharaData[0][i] = null;
                                    pEpisode.backlog_CharaData[1][i] = null;
                                    if (gtCharacter[0].pCharaData[i] != null) {
                                        pEpisode.backlog_CharaData_nullflag[0][i] = 1;
                                        pEpisode.backlog_CharaData[0][i] = new system_mess.TCharaData();
                                        gtCharacter[0].pCharaData[i].copy(pEpisode.backlog_CharaData[0][i]);
                                    }
                                    if (gtCharacter[1].pCharaData[i] != null) {
                                        pEpisode.backlog_CharaData_nullflag[1][i] = 1;
                                        pEpisode.backlog_CharaData[1][i] = new system_mess.TCharaData();
                                        gtCharacter[1].pCharaData[i].copy(pEpisode.backlog_CharaData[1][i]);
                                    }
                                }
                                for (i = 0; i < 4; i++) {
                                    pEpisode.backlog_AnimData[1][i] = null;
                                    if (gtCharacter[0].pAnimData[i] != null) {
                                        pEpisode.backlog_AnimData_nullflag[0][i] = 1;
                                        pEpisode.backlog_AnimData[0][i] = new system_mess.TAnimData();
                                        gtCharacter[0].pAnimData[i].copy(pEpisode.backlog_AnimData[0][i]);
                                    }
                                    if (gtCharacter[1].pAnimData[i] != null) {
                                        pEpisode.backlog_AnimData_nullflag[1][i] = 1;
                                        pEpisode.backlog_AnimData[1][i] = new system_mess.TAnimData();
                                        gtCharacter[1].pAnimData[i].copy(pEpisode.backlog_AnimData[1][i]);
                                    }
                                }

                                gtFade[0].fade_speed = 24;
                                fade_control.FadeControl_Init(1, 0);
                                pEpisode.backlog_NextWaitMode = gBackup.DataSet.NextWaitMode;
                                gBackup.DataSet.NextWaitMode = 19;

                                gBackup.DataSet.WaitMode = 32;
                                sound.SoundPlaySe(12);
                                pEpisode.MenuWaite[0] = 1;

                                polyobj.Color_Change_StopTex(1, 0);

                                gSystemMess.Puse_Req_Set = 1;
                            }
                            break;
                        }

                        // The pause request is held only while both character slots use the first
                        // two files from GetCharFileTopNo(99). Otherwise it is lifted.
                        int char_file_top = episode_fontword_sub.GetCharFileTopNo(99);
                        if ((gBackup.DataSet.char_file_no[0] == char_file_top) && (gBackup.DataSet.char_file_no[1] == char_file_top + 1)) {
                            gSystemMess.Puse_Req_Set = 1;
                        } else {
                            gSystemMess.Puse_Req_Set = 0;
                        }

                        // Status bit 0x10 is the bit the message checks test, and advancing clears
                        // it. While NextWaite is nonzero it counts down and input is ignored.
                        if ((gBackup.DataSet.status & 0x10) != 0) {
                            if (pEpisode.NextWaite != 0) {
                                pEpisode.NextWaite--;
                                break;
                            }
                            // For char 99 animations 44–46 the advance is an on-screen button.
                            // Item 2 rises 4 px per frame to 160. A or a hit on it first switches
                            // it to palette 2 with SE 14. A second press clears bit 0x10, clears
                            // layer-2 text and plays SE 11.
                            if ((gBackup.DataSet.FlgData[0] & 0x200L) == 0L &&
                                    (((gBackup.DataSet.char_no[0] == 99) &&
                                            (gBackup.DataSet.char_anim_no[0] >= 44) && (gBackup.DataSet.char_anim_no[0] <= 46)) ||
                                            ((gBackup.DataSet.char_no[1] == 99) &&
                                                    (gBackup.DataSet.char_anim_no[1] >= 44) && (gBackup.DataSet.char_anim_no[1] <= 46)))) {
                                if (pPolyObj[2].pCharaData[2].xy[1] > 160) {
                                    pPolyObj[2].pCharaData[2].xy[1] -= 4;
                                } else {
                                    int imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[2][0] - 1);
                                    if (((gPad.button & dummy.PAD_BUTTON_A) != 0) ||
                                            ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0 &&
                                                    0 != font.ChkSetTexColorPoint(pPolyObj[2].pCharData[2],
                                                            imageXsize,
                                                            pPolyObj[2].oam_size32[2][1],
                                                            (int) ((gPad.tp.x - pPolyObj[2].pCharaData[2].xy[0]) * 2.5f),
                                                            (int) ((gPad.tp.y - pPolyObj[2].pCharaData[2].xy[1]) * 2.5f),
                                                            255, pPolyObj[2].pCharaData[2].palet_mode))) {
                                        if (pPolyObj[2].pCharaData[2].palette_offset != 2) {
                                            pPolyObj[2].pCharaData[2].palette_offset = 2;

                                            //透明度変更停止
                                            polyobj.Color_Change_StopTex(2, 0);
                                            polyobj.Set_Color_ChangeTex(2, 32, 48, 32, 2, 255);
                                            sound.SoundPlaySe(14);
                                        } else {
                                            pPolyObj[2].pCharaData[2].palette_offset = 2;
                                            //透明度変更停止
                                            polyobj.Color_Change_StopTex(2, 0);
                                            polyobj.Set_Color_ChangeTex(2, 32, 48, 32, 16, 2);
                                            gBackup.DataSet.status ^= 0x10;
                                            font.FontClear(2);

                                            sound.SoundPlaySe(11);
                                        }
                                    }
                                }
                                subSetScreenSaverTimer();
                            } else {
                                // Otherwise the message advances when subCheckSusumeru, called
                                // right after subUpdateSusumeru, reports true, or on any touch.
                                // Bit 0x10 is cleared, the text wiped, backlog_kaigyouFunc called
                                // and backlog_not_fontclear set back to 0.
                                boolean NextMessFlg = false;
                                episode_main.subUpdateSusumeru();
                                if (episode_main.subCheckSusumeru()) {
                                    gBackup.DataSet.status ^= 0x10;
                                    font.FontClear(2);
                                    backlog_kaigyouFunc();

                                    pEpisode.backlog_not_fontclear = 0;

                                    NextMessFlg = true;
                                } else if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0) {
                                    gBackup.DataSet.status ^= 0x10;
                                    font.FontClear(2);
                                    backlog_kaigyouFunc();

                                    pEpisode.backlog_not_fontclear = 0;

                                    NextMessFlg = true;
                                }

                                // Delayed backlog request through SELECT_DAMM, only on frames with
                                // no advance. State is saved only when CheckBacklogSaveTxt reports
                                // nonzero. The fade-out and the move to mode 32 with NextWaitMode
                                // 19 happen either way.
                                if (((gBackup.DataSet.FlgData[0] & 0x200L) == 0L) &&
                                        (gSystemMess.Outline_Req_Set == 0) &&
                                        (pEpisode.BLG_button == 0) && (SELECT_DAMM == 1) &&
                                        ((gBackup.DataSet.episode_no >= 1) &&
                                                (gBackup.DataSet.episode_no <= 8)) &&
                                        (((gBackup.DataSet.status & 2) == 0) || (gBackup.DataSet.CommandSelectFlg == 1)) &&
                                        (!NextMessFlg)) {
                                    SELECT_DAMM = 0;
                                    gBackup.DataSet.WaitModeInitBack = gBackup.DataSet.WaitModeInit;
                                    if (episode_fontword_sub.CheckBacklogSaveTxt() != 0) {
                                        int i;
                                        for (i = 0; i < 7; i++) {
                                            gBackup.DataSet.count_point[i] = gtFade[1].count_point[i];
                                        }
                                        System.arraycopy(gtScreenObj[0].pColor16.data, gtScreenObj[0].pColor16.ofs,
                                                pEpisode.backlog_Color16, 0, 256);

                                        pEpisode.backlog_char_fadeblackchk[0] = gtFade[0].char_fadeblackchk;
                                        pEpisode.backlog_char_fadeblackchk[1] = gtFade[1].char_fadeblackchk;
                                        gtFade[1].char_fadeblackchk = 1;
                                        fade_control.FadeControl_Init(1, 1);

                                        if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 1L)) {
                                            gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 1L);
                                        }
                                        gBackup.DataSet.meswin_y_back = 70;

                                        pEpisode.backlog_CommandSelectFlg = gBackup.DataSet.CommandSelectFlg;
                                        gBackup.DataSet.CommandSelectFlg = 0;

                                        //メニュー反応無効
                                        pEpisode.MenuLookScroolFlg = 0;
                                        gBackup.DataSet.Menu_OnOff = 0;

                                        gSystemMess.Puse_Req_Set = 1;
                                        if (pPolyObj[2].pTableData[0] != null) {
                                            Ep_SetBear(0);
                                        }

                                        pEpisode.backlog_not_fontclear = 1;

                                        PE_Util.ArrayClear(pEpisode.backlog_CharaData_nullflag);
                                        PE_Util.ArrayClear(pEpisode.backlog_AnimData_nullflag);
                                        for (i = 0; i < 8; i++) {
                                            pEpisode.backlog_CharaData[0][i] = null;
                                            pEpisode.backlog_CharaData[1][i] = null;
                                            if (gtCharacter[0].pCharaData[i] != null) {
                                                pEpisode.backlog_CharaData_nullflag[0][i] = 1;
                                                pEpisode.backlog_CharaData[0][i] = new system_mess.TCharaData();
                                                gtCharacter[0].pCharaData[i].copy(pEpisode.backlog_CharaData[0][i]);
                                            }
                                            if (gtCharacter[1].pCharaData[i] != null) {
                                                pEpisode.backlog_CharaData_nullflag[1][i] = 1;
                                                pEpisode.backlog_CharaData[1][i] = new system_mess.TCharaData();
                                                gtCharacter[1].pCharaData[i].copy(pEpisode.backlog_CharaData[1][i]);
                                            }
                                        }
                                        for (i = 0; i < 4; i++) {
                                            if (gtCharacter[0].pAnimData[i] != null) {
                                                pEpisode.backlog_AnimData_nullflag[0][i] = 1;
                                                pEpisode.backlog_AnimData[0][i] = new system_mess.TAnimData();
                                                gtCharacter[0].pAnimData[i].copy(pEpisode.backlog_AnimData[0][i]);
                                            }
                                            if (gtCharacter[1].pAnimData[i] != null) {
                                                pEpisode.backlog_AnimData_nullflag[1][i] = 1;
                                                pEpisode.backlog_AnimData[1][i] = new system_mess.TAnimData();
                                                gtCharacter[1].pAnimData[i].copy(pEpisode.backlog_AnimData[1][i]);
                                            }
                                        }
                                    }
                                    gtFade[0].fade_speed = 24;
                                    fade_control.FadeControl_Init(1, 0);

                                    gBackup.DataSet.NextWaitMode = 19;
                                    gBackup.DataSet.WaitMode = 32;
                                    sound.SoundPlaySe(12);
                                    pEpisode.MenuWaite[0] = 1;

                                    gSystemMess.Puse_Req_Set = 1;
                                }
                            }

                            // A key or touch resets the screen-saver timer. A frame with no input
                            // leaves it running.
                            if ((gPad.key == 0) && (gPad.tp.touch == 0)) {
                                break;
                            }
                            subSetScreenSaverTimer();
                            break;
                        }
                        // With no message waiting (bit 0x10 clear), the screen-saver timer is
                        // reset every frame.
                        subSetScreenSaverTimer();
                    }
                    break;
                }
                // Outside the advance-button state, item 2 sinks 4 px per frame and takes palette
                // 1 at 192. From then on the body above runs, because the y test passes.
                pPolyObj[2].pCharaData[2].xy[1] += 4;
                if (pPolyObj[2].pCharaData[2].xy[1] >= 192) {
                    pPolyObj[2].pCharaData[2].palette_offset = 1;
                }
                break;
            // Step reached from mode 30 by a menu press. NextMode is reset so the next exit mode
            // uses its normal path, and control passes on to 32.
            case 31:
                pEpisode.ModeReqFlg = 1;
                gSystemMess.Puse_Req_Set = 1;

                gBackup.DataSet.NextMode = 0;
                gBackup.DataSet.WaitMode = 32;
                break;
            // Transition out of mode 30. It waits for Chk_ColorSetEnd_Mode, and on its first frame
            // starts a screen-1 fade-out when the target is move. Once both fades are idle and the
            // message window y is 70 or 0, it switches to NextWaitMode and clears layer 2. The
            // next call loads that mode's layout before its init case runs.
            case 32:
                gSystemMess.Puse_Req_Set = 1;

                Ep_SetBear(2);

                if (Chk_ColorSetEnd_Mode() != 0) {

                    if (pEpisode.MenuWaite[0] == 0) {

                        if (gBackup.DataSet.NextWaitMode == 2) {
                            gtFade[1].fade_speed = 24;
                            fade_control.FadeControl_Init(1, 1);
                        }
                        pEpisode.MenuWaite[0] = 1;
                    }

                    if (((gtFade[0].status & 7) == 0) &&
                            ((gtFade[1].status & 7) == 0) &&
                            ((gBackup.DataSet.meswin_y == 70) || (gBackup.DataSet.meswin_y == 0))) {
                        gBackup.DataSet.WaitMode = gBackup.DataSet.NextWaitMode;
                        if (pEpisode.pMain_Data[3] != null) {
                            PE_Util.OS_FREE(pEpisode.pMain_Data[3]);
                        }
                        polyobj.PolyObjClear(2);
                    }
                }
                break;

            case 33://会話
                // MenuTalkMode is copied every frame. Case 1 can then reopen the message list if
                // the screen was left while choosing a message (value 2).
                gBackup.DataSet.MenuTalkMode_back = pEpisode.MenuTalkMode;
                switch (pEpisode.MenuTalkMode) {
                    case 0://送り先選択
                        // Person list. While item 11 is right of 0 the screen is still entering.
                        // MenuWaite 1–11 each reveal one item (0–7, then 11–13). From 12 on, the
                        // list slides left 32 px per frame and input is not read.
                        pPolyObj[2].anim_no[11] = 0;
                        if (pPolyObj[2].pCharaData[11].xy[0] > 0) {
                            gSystemMess.Puse_Req_Set = 1;

                            if (pEpisode.MenuWaite[0] < 12) {
                                switch (pEpisode.MenuWaite[0]) {
                                    case 1:
                                        pPolyObj[2].anim_no_back[0] = 255;
                                        break;
                                    case 2:
                                        pPolyObj[2].anim_no_back[1] = 255;
                                        break;
                                    case 3:
                                        pPolyObj[2].anim_no_back[2] = 255;
                                        break;
                                    case 4:
                                        pPolyObj[2].anim_no_back[3] = 255;
                                        break;
                                    case 5:
                                        pPolyObj[2].anim_no_back[4] = 255;
                                        break;
                                    case 6:
                                        pPolyObj[2].anim_no_back[5] = 255;
                                        break;
                                    case 7:
                                        pPolyObj[2].anim_no_back[6] = 255;
                                        break;
                                    case 8:
                                        pPolyObj[2].anim_no_back[7] = 255;
                                        break;
                                    case 9:
                                        pPolyObj[2].anim_no_back[11] = 255;
                                        break;
                                    case 10:
                                        pPolyObj[2].anim_no_back[12] = 255;
                                        break;
                                    case 11:
                                        pPolyObj[2].anim_no_back[13] = 255;
                                        break;
                                    default:
                                        break;
                                }

                                pEpisode.MenuWaite[0]++;
                                break waitModeSwitch;
                            }
                            int i;
                            for (i = 0; i < 7; i++) {
                                pPolyObj[2].pCharaData[i].xy[0] -= 32;
                            }
                            pPolyObj[2].pCharaData[11].xy[0] -= 32;
                            pPolyObj[2].pCharaData[18].xy[0] -= 32;
                            for (i = 19; i < 27; i++) {
                                pPolyObj[2].pCharaData[i].xy[0] -= 32;
                            }
                            break waitModeSwitch;
                        }
                        // Fully entered: pause lifted and ModeReqFlg cleared. With bit 0x200 set,
                        // input is skipped and exit mode 34 with NextMode 1 waits for the script
                        // instead.
                        pEpisode.ModeReqFlg = 0;
                        gSystemMess.Puse_Req_Set = 0;

                        if (0L != (gBackup.DataSet.FlgData[0] & 0x200L)) {
                            gBackup.DataSet.NextMode = 1;
                            gBackup.DataSet.WaitMode = 34;
                            break waitModeSwitch;
                        }

                        // Item 13 sinks 4 px per frame toward 192 while no person is highlighted
                        // (Hum_Select 4 or above).
                        if ((gBackup.DataSet.Hum_Select >= 4) && (pPolyObj[2].pCharaData[13].xy[1] < 192)) {
                            pPolyObj[2].pCharaData[13].xy[1] += 4;
                        }

                        // InfoWaite debounces page changes. While nonzero it counts down and the
                        // frame ends before input.
                        if (pEpisode.InfoWaite != 0) {
                            pEpisode.InfoWaite--;
                            break waitModeSwitch;
                        }

                        if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0) {
                            //送り先の矢印が押された時の処理
                            int i;
                            // Arrows (items 0 and 1) page through groups of four with wrap-around.
                            // The last page is (Hum_Max + 3) / 4 - 1, so with 9 people, going back
                            // from page 0 lands on page 2. Hum_Select becomes 5 or 6 to mark the
                            // arrow as highlighted. Hidden arrows (animmode not 0) are skipped.
                            for (i = 0; i < 2; i++) {
                                int imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0] - 1);
                                if ((0 == font.ChkSetTexColorPoint(pPolyObj[2].pCharData[i],
                                        imageXsize,
                                        pPolyObj[2].oam_size32[i][1],
                                        (int) ((gPad.tp.x - pPolyObj[2].pCharaData[i].xy[0]) * 2.5f),
                                        (int) ((gPad.tp.y - pPolyObj[2].pCharaData[i].xy[1]) * 2.5f),
                                        255, pPolyObj[2].pCharaData[i].palet_mode))
                                        || (pPolyObj[2].pCharaData[i].animmode != 0)) {
                                    continue;
                                }

                                if (i == 0) {
                                    if (gBackup.DataSet.Hum_Page != 0) {
                                        gBackup.DataSet.Hum_Page--;
                                    } else {
                                        gBackup.DataSet.Hum_Page = (((gBackup.DataSet.Hum_Max + 3) / 4) - 1);
                                    }
                                    gBackup.DataSet.Hum_Select = 5;//5は上 6が下
                                    sound.SoundPlaySe(15);

                                    //透明度変更停止
                                    polyobj.Color_Change_StopTex(2, 0);
                                    polyobj.Set_Color_ChangeTex(2, 16, 32, 16, 2, 255);
                                    E_TalkSet();
                                }
                                if (i == 1) {
                                    if (gBackup.DataSet.Hum_Page < (((gBackup.DataSet.Hum_Max + 3) / 4) - 1)) {
                                        gBackup.DataSet.Hum_Page++;
                                    } else {
                                        gBackup.DataSet.Hum_Page = 0;
                                    }
                                    gBackup.DataSet.Hum_Select = 6;//5は上 6が下
                                    sound.SoundPlaySe(15);

                                    //透明度変更停止
                                    polyobj.Color_Change_StopTex(2, 0);
                                    polyobj.Set_Color_ChangeTex(2, 16, 32, 16, 2, 255);
                                    E_TalkSet();
                                }

                                // After an arrow hit the cursor (item 2) is hidden and the scan
                                // stops. The person loop below still runs on the same tap.
                                pPolyObj[2].pCharaData[2].animmode = 2;
                                gBackup.DataSet.Hum_Select_back = gBackup.DataSet.Hum_Select;
                                break;
                            }

                            //送り先が押された時の処理
                            for (i = 0; i < pEpisode.Hum_MaxCount; i++) {
                                int imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i + 3][0] - 1);
                                if ((0 != font.ChkSetTexColorPoint(pPolyObj[2].pCharData[i + 3],
                                        imageXsize,
                                        pPolyObj[2].oam_size32[i + 3][1],
                                        (int) ((gPad.tp.x - pPolyObj[2].pCharaData[i + 3].xy[0] + 32) * 2.5f),
                                        (int) ((gPad.tp.y - pPolyObj[2].pCharaData[i + 3].xy[1] + 32) * 2.5f),
                                        255, pPolyObj[2].pCharaData[i + 3].palet_mode))
                                        && (pPolyObj[2].pCharaData[i + 3].animmode == 0)) {

                                    //透明度変更停止
                                    polyobj.Color_Change_StopTex(2, 0);
                                    gBackup.DataSet.Hum_Select = i;

                                    if (gBackup.DataSet.Hum_Select == i) {
                                        polyobj.Set_Color_ChangeTex(2, (gBackup.DataSet.Hum_Select * 2 + 3) * 16,
                                                (gBackup.DataSet.Hum_Select * 2 + 3) * 16 + 32,
                                                (gBackup.DataSet.Hum_Select * 2 + 3) * 16, 16, 255);
                                        polyobj.Set_Color_ChangeTex(2, 16, 32, 256, 2, 255);

                                        gBackup.DataSet.Hum_Select = i;
                                        gBackup.DataSet.MenuTalkSelect = ((gBackup.DataSet.Hum_Page * 4) + i);
                                        gBackup.DataSet.MenuTalkSelectNo = pEpisode.HumSetNo[gBackup.DataSet.MenuTalkSelect];

                                        // Bit 0x8000 in the person's message word means a scripted
                                        // talk. Buff_Now gets entry 15 of that person's message
                                        // tops and exit mode 34 follows. Otherwise MenuTalkMode 1
                                        // builds the message list.
                                        if (0L != (gBackup.DataSet.CmfMessOnOff[gBackup.DataSet.FileName[0][2]][pEpisode.HumScrptNo[(gBackup.DataSet.Hum_Page * 4) + i]] & 0x8000L)) {//メッセージがセットされるか否かの判定
                                            pEpisode.MenuTalkMode = 0;
                                            gBackup.DataSet.Buff_Now = gBackup.DataSet.Tark_CharaHumMesTop[pEpisode.HumScrptNo[(gBackup.DataSet.Hum_Page * 4) + i]][15];

                                            gBackup.DataSet.NextWaitMode = 0;
                                            gBackup.DataSet.NextMode = 0;
                                            gBackup.DataSet.WaitMode = 34;
                                            pEpisode.MenuWaite[0] = 0;
                                        } else {
                                            pEpisode.MenuTalkMode = 1;
                                        }
                                        pEpisode.MenuWaite[0] = 0;
                                        sound.SoundPlaySe(11);

                                        //透明度変更停止
                                        polyobj.Color_Change_StopTex(2, 0);
                                        polyobj.Set_Color_ChangeTex(2, (gBackup.DataSet.Hum_Select * 2 + 3) * 16,
                                                (gBackup.DataSet.Hum_Select * 2 + 3) * 16 + 32,
                                                (gBackup.DataSet.Hum_Select * 2 + 3) * 16, 16, 255);
                                        polyobj.Set_Color_ChangeTex(2, 240, 256, 240, 16, 255);

                                        gSystemMess.Puse_Req_Set = 1;
                                        pEpisode.ModeReqFlg = 1;
                                    } else {
                                        gBackup.DataSet.Hum_Select = i;

                                        polyobj.Set_Color_ChangeTexRed(2, (i * 2 + 3) * 16, (i * 2 + 3) * 16 + 32,
                                                (i * 2 + 3) * 16, 2, 255);
                                        gBackup.DataSet.Hum_Select_back = gBackup.DataSet.Hum_Select;
                                        sound.SoundPlaySe(14);
                                    }
                                }
                            }

                            //戻るが押された時の処理
                            i = 13;
                            // A hit on item 13 confirms the highlighted person (Hum_Select 0–3)
                            // the same way, and ends the frame even when nothing is highlighted.
                            int imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0] - 1);
                            if (0 != font.ChkSetTexColorPoint(pPolyObj[2].pCharData[i],
                                    imageXsize,
                                    pPolyObj[2].oam_size32[i][1],
                                    (int) ((gPad.tp.x - pPolyObj[2].pCharaData[i].xy[0]) * 2.5f),
                                    (int) ((gPad.tp.y - pPolyObj[2].pCharaData[i].xy[1]) * 2.5f),
                                    255, pPolyObj[2].pCharaData[i].palet_mode)) {
                                if (gBackup.DataSet.Hum_Select < 4) {
                                    //透明度変更停止
                                    polyobj.Color_Change_StopTex(2, 0);

                                    polyobj.Set_Color_ChangeTex(2, (gBackup.DataSet.Hum_Select * 2 + 3) * 16,
                                            (gBackup.DataSet.Hum_Select * 2 + 3) * 16 + 32,
                                            (gBackup.DataSet.Hum_Select * 2 + 3) * 16, 16, 255);
                                    polyobj.Set_Color_ChangeTex(2, 240, 256, 240, 16, 255);

                                    gBackup.DataSet.MenuTalkSelect = gBackup.DataSet.Hum_Select + (gBackup.DataSet.Hum_Page * 4);
                                    gBackup.DataSet.MenuTalkSelectNo = pEpisode.HumSetNo[gBackup.DataSet.MenuTalkSelect];

                                    if (0L != (gBackup.DataSet.CmfMessOnOff[gBackup.DataSet.FileName[0][2]][pEpisode.HumScrptNo[(gBackup.DataSet.Hum_Page * 4) +
                                            gBackup.DataSet.Hum_Select]] & 0x8000L)) {//メッセージがセットされるか否かの判定
                                        pEpisode.MenuTalkMode = 0;
                                        gBackup.DataSet.Buff_Now = gBackup.DataSet.Tark_CharaHumMesTop[pEpisode.HumScrptNo[(gBackup.DataSet.Hum_Page *
                                                4) + gBackup.DataSet.Hum_Select]][15];
                                        gBackup.DataSet.NextWaitMode = 0;
                                        gBackup.DataSet.NextMode = 0;
                                        gBackup.DataSet.WaitMode = 34;
                                        pEpisode.MenuWaite[0] = 0;
                                    } else {
                                        pEpisode.MenuTalkMode = 1;
                                    }

                                    gSystemMess.Puse_Req_Set = 1;
                                    pEpisode.ModeReqFlg = 1;
                                    pEpisode.MenuWaite[0] = 0;
                                    sound.SoundPlaySe(11);
                                }
                                break waitModeSwitch;
                            }
                        } else if (((gPad.button & dummy.PAD_BUTTON_B) == 0) && (gBackup.DataSet.Hum_Max != 0)) {
                            if ((gBackup.DataSet.Hum_Max != 0) && ((gPad.button & dummy.PAD_KEY_UP) == 0)
                                    && ((gPad.button & dummy.PAD_KEY_DOWN) == 0)) {
                                // Left from slot 0 with more than four people goes to the previous
                                // page, wrapping, and picks its last filled slot. With 6 people,
                                // page 0 wraps to page 1 where 2 remain, so slot 1. Slots 1–3
                                // simply step left. From back or an arrow the selection jumps to
                                // slot Hum_MaxCount - 1, or 0 for values outside 1–4.
                                if ((gPad.button & dummy.PAD_KEY_LEFT) != 0) {//左
                                    if ((gBackup.DataSet.Hum_Select != 4) && (gBackup.DataSet.Hum_Select != 5) && (gBackup.DataSet.Hum_Select != 6)) {
                                        if ((gBackup.DataSet.Hum_Select != 1) && (gBackup.DataSet.Hum_Select != 2) && (gBackup.DataSet.Hum_Select != 3)) {
                                            if (gBackup.DataSet.Hum_Max > 4) {
                                                if (gBackup.DataSet.Hum_Page != 0) {
                                                    gBackup.DataSet.Hum_Page--;
                                                } else {
                                                    gBackup.DataSet.Hum_Page = (((gBackup.DataSet.Hum_Max + 3) / 4) - 1);
                                                }

                                                if (gBackup.DataSet.Hum_Max - (gBackup.DataSet.Hum_Page * 4) < 4) {
                                                    gBackup.DataSet.Hum_Select = (gBackup.DataSet.Hum_Max - (gBackup.DataSet.Hum_Page * 4)) - 1;
                                                } else {
                                                    gBackup.DataSet.Hum_Select = 3;
                                                }
                                                sound.SoundPlaySe(15);

                                                //透明度変更停止
                                                polyobj.Color_Change_StopTex(2, 0);
                                                polyobj.Set_Color_ChangeTexRed(2, (gBackup.DataSet.Hum_Select * 2 + 3) * 16,
                                                        (gBackup.DataSet.Hum_Select * 2 + 3) * 16 + 32,
                                                        (gBackup.DataSet.Hum_Select * 2 + 3) * 16, 2, 255);
                                                E_TalkSet();

                                                pPolyObj[2].pCharaData[2].animmode = 2;
                                                gBackup.DataSet.Hum_Select_back = gBackup.DataSet.Hum_Select;
                                            }
                                        } else {
                                            gBackup.DataSet.Hum_Select--;

                                            //透明度変更停止
                                            polyobj.Color_Change_StopTex(2, 0);
                                            polyobj.Set_Color_ChangeTexRed(2, (gBackup.DataSet.Hum_Select * 2 + 3) * 16,
                                                    (gBackup.DataSet.Hum_Select * 2 + 3) * 16 + 32,
                                                    (gBackup.DataSet.Hum_Select * 2 + 3) * 16, 2, 255);

                                            sound.SoundPlaySe(14);
                                        }
                                    } else {//もどるの場合
                                        gBackup.DataSet.Hum_Select = 0;

                                        int tmpID;
                                        switch (pEpisode.Hum_MaxCount) {
                                            case 1:
                                                tmpID = 0;
                                                break;
                                            case 2:
                                                tmpID = 1;
                                                break;
                                            case 3:
                                                tmpID = 2;
                                                break;
                                            case 4:
                                                tmpID = 3;
                                                break;
                                            default:
                                                PE_Util.PLog_e(LOG_TAG, "switch not proc");
                                                tmpID = 0;
                                                break;
                                        }
                                        gBackup.DataSet.Hum_Select = tmpID;
                                        //透明度変更停止
                                        polyobj.Color_Change_StopTex(2, 0);
                                        polyobj.Set_Color_ChangeTexRed(2, (gBackup.DataSet.Hum_Select * 2 + 3) * 16,
                                                (gBackup.DataSet.Hum_Select * 2 + 3) * 16 + 32,
                                                (gBackup.DataSet.Hum_Select * 2 + 3) * 16, 2, 255);

                                        sound.SoundPlaySe(14);
                                    }
                                } else if ((gPad.button & dummy.PAD_KEY_RIGHT) != 0) {//右
                                    // Right advances while the next slot holds someone, checked
                                    // against Hum_MaxCount. Otherwise, with more than four people,
                                    // it goes to slot 0 of the next page, wrapping to page 0. From
                                    // back or an arrow it goes to slot 0.
                                    if ((gBackup.DataSet.Hum_Select != 4) && (gBackup.DataSet.Hum_Select != 5) && (gBackup.DataSet.Hum_Select != 6)) {
                                        if (((gBackup.DataSet.Hum_Select == 0) && (pEpisode.Hum_MaxCount > 1)) ||
                                                ((gBackup.DataSet.Hum_Select == 1) && (pEpisode.Hum_MaxCount > 2)) ||
                                                ((gBackup.DataSet.Hum_Select == 2) && (pEpisode.Hum_MaxCount == 4))) {
                                            gBackup.DataSet.Hum_Select++;

                                            //透明度変更停止
                                            polyobj.Color_Change_StopTex(2, 0);
                                            polyobj.Set_Color_ChangeTexRed(2, (gBackup.DataSet.Hum_Select * 2 + 3) * 16,
                                                    (gBackup.DataSet.Hum_Select * 2 + 3) * 16 + 32,
                                                    (gBackup.DataSet.Hum_Select * 2 + 3) * 16, 2, 255);
                                            sound.SoundPlaySe(14);
                                        } else if (gBackup.DataSet.Hum_Max > 4) {
                                            if (gBackup.DataSet.Hum_Page < (((gBackup.DataSet.Hum_Max + 3) / 4) - 1)) {
                                                gBackup.DataSet.Hum_Page++;
                                            } else {
                                                gBackup.DataSet.Hum_Page = 0;
                                            }
                                            gBackup.DataSet.Hum_Select = 0;
                                            sound.SoundPlaySe(15);

                                            //透明度変更停止
                                            polyobj.Color_Change_StopTex(2, 0);
                                            polyobj.Set_Color_ChangeTexRed(2, (gBackup.DataSet.Hum_Select * 2 + 3) * 16,
                                                    (gBackup.DataSet.Hum_Select * 2 + 3) * 16 + 32,
                                                    (gBackup.DataSet.Hum_Select * 2 + 3) * 16, 2, 255);
                                            E_TalkSet();

                                            pPolyObj[2].pCharaData[2].animmode = 2;
                                            gBackup.DataSet.Hum_Select_back = gBackup.DataSet.Hum_Select;
                                        }
                                    } else {//もどるの場合
                                        gBackup.DataSet.Hum_Select = 0;
                                        //透明度変更停止
                                        polyobj.Color_Change_StopTex(2, 0);
                                        polyobj.Set_Color_ChangeTexRed(2, (gBackup.DataSet.Hum_Select * 2 + 3) * 16,
                                                (gBackup.DataSet.Hum_Select * 2 + 3) * 16 + 32,
                                                (gBackup.DataSet.Hum_Select * 2 + 3) * 16, 2, 255);
                                        sound.SoundPlaySe(14);
                                    }
                                } else if ((gPad.button & dummy.PAD_BUTTON_A) != 0) {//決定の場合
                                    if (gBackup.DataSet.Hum_Select == 5) {
                                        if (gBackup.DataSet.Hum_Page != 0) {
                                            gBackup.DataSet.Hum_Page--;
                                        } else {
                                            gBackup.DataSet.Hum_Page = (((gBackup.DataSet.Hum_Max + 3) / 4) - 1);
                                        }
                                        //透明度変更停止
                                        polyobj.Color_Change_StopTex(2, 0);
                                        polyobj.Set_Color_ChangeTex(2, 16, 32, 16, 2, 255);
                                        E_TalkSet();
                                        sound.SoundPlaySe(15);
                                    } else if (gBackup.DataSet.Hum_Select == 6) {
                                        if (gBackup.DataSet.Hum_Page < (((gBackup.DataSet.Hum_Max + 3) / 4) - 1)) {
                                            gBackup.DataSet.Hum_Page++;
                                        } else {
                                            gBackup.DataSet.Hum_Page = 0;
                                        }
                                        //透明度変更停止
                                        polyobj.Color_Change_StopTex(2, 0);
                                        polyobj.Set_Color_ChangeTex(2, 16, 32, 16, 2, 255);
                                        E_TalkSet();
                                        sound.SoundPlaySe(15);
                                    } else if (gBackup.DataSet.Hum_Select != 4) {
                                        //透明度変更停止
                                        polyobj.Color_Change_StopTex(2, 0);
                                        int i = gBackup.DataSet.Hum_Select;
                                        polyobj.Set_Color_ChangeTex(2, (i * 2 + 3) * 16, (i * 2 + 3) * 16 + 32, (i * 2 + 3) * 16, 16, 255);
                                        polyobj.Set_Color_ChangeTex(2, 240, 256, 240, 16, 255);

                                        gBackup.DataSet.Hum_Select = i;
                                        gBackup.DataSet.MenuTalkSelect = ((gBackup.DataSet.Hum_Page * 4) + i);
                                        gBackup.DataSet.MenuTalkSelectNo = pEpisode.HumSetNo[gBackup.DataSet.MenuTalkSelect];

                                        if (0L != (gBackup.DataSet.CmfMessOnOff[gBackup.DataSet.FileName[0][2]][pEpisode.HumScrptNo[(gBackup.DataSet.Hum_Page * 4) + i]] & 0x8000L)) {//メッセージがセットされるか否かの判定
                                            pEpisode.MenuTalkMode = 0;
                                            gBackup.DataSet.Buff_Now = gBackup.DataSet.Tark_CharaHumMesTop[pEpisode.HumScrptNo[(gBackup.DataSet.Hum_Page * 4) + i]][15];

                                            gBackup.DataSet.NextWaitMode = 0;
                                            gBackup.DataSet.NextMode = 0;
                                            gBackup.DataSet.WaitMode = 34;
                                            pEpisode.MenuWaite[0] = 0;
                                        } else {
                                            pEpisode.MenuTalkMode = 1;
                                        }
                                        pEpisode.MenuWaite[0] = 0;
                                        sound.SoundPlaySe(11);

                                        gSystemMess.Puse_Req_Set = 1;
                                        pEpisode.ModeReqFlg = 1;
                                    }
                                }
                            }
                        } else if ((gBackup.DataSet.FlgData[0] & 1L) == 0L) {
                            // B pressed, or nobody to talk to: back to the menu
                            gBackup.DataSet.Hum_Select = 4;
                            gBackup.DataSet.Hum_Select_back = gBackup.DataSet.Hum_Select;

                            //透明度変更停止
                            polyobj.Color_Change_StopTex(2, 0);

                            gBackup.DataSet.CommandSelectFlg = 1;
                            gBackup.DataSet.NextWaitMode = 0;
                            gBackup.DataSet.NextMode = 0;
                            gBackup.DataSet.WaitMode = 34;
                            gSystemMess.Puse_Req_Set = 1;
                            pEpisode.ModeReqFlg = 1;
                            pEpisode.MenuWaite[0] = 0;
                            if (gBackup.DataSet.Hum_Max != 0) {
                                sound.SoundPlaySe(13);
                            }

                            polyobj.Set_Color_ChangeTex(2, 224, 240, 224, 16, 255);
                        }

                        // The cursor (item 2) sits 3 px up and left of the highlighted person's
                        // item and is hidden otherwise. The arrow items then get palette 1 on the
                        // highlighted arrow and 0 on the other.
                        if (gBackup.DataSet.Hum_Select < 4) {
                            pPolyObj[2].pCharaData[2].xy[0] = (short) (pPolyObj[2].pCharaData[gBackup.DataSet.Hum_Select + 3].xy[0] - 3);
                            pPolyObj[2].pCharaData[2].xy[1] = (short) (pPolyObj[2].pCharaData[gBackup.DataSet.Hum_Select + 3].xy[1] - 3);
                            pPolyObj[2].pCharaData[2].animmode = 0;
                        } else {
                            pPolyObj[2].pCharaData[2].animmode = 2;
                        }

                        //上下スクロール矢印
                        if (gBackup.DataSet.Hum_Select == 5) {
                            pPolyObj[2].pCharaData[0].palette_offset = 1;
                            pPolyObj[2].pCharaData[1].palette_offset = 0;
                            break waitModeSwitch;
                        }
                        if (gBackup.DataSet.Hum_Select == 6) {
                            pPolyObj[2].pCharaData[0].palette_offset = 0;
                            pPolyObj[2].pCharaData[1].palette_offset = 1;
                            break waitModeSwitch;
                        }
                        pPolyObj[2].pCharaData[0].palette_offset = 0;
                        pPolyObj[2].pCharaData[1].palette_offset = 0;
                        break waitModeSwitch;
                    case 1: {//メッセージリスト表示
                        // Message list build. It first waits for the colour change, using
                        // MenuWaite as the counter, while raising item 13 toward 172. Then the
                        // person list slides right 32 px per frame until item 11 reaches 256. Only
                        // after that are the message rows filled.
                        pEpisode.ModeReqFlg = 1;
                        gSystemMess.Puse_Req_Set = 1;

                        if (0L != (gBackup.DataSet.FlgData[0] & 1L)) {
                            pPolyObj[2].pCharaData[12].xy[1] = 192;
                        }

                        if (Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 0) == 0) {
                            if ((gBackup.DataSet.Hum_Select < 4) && (pPolyObj[2].pCharaData[13].xy[1] > 172)) {
                                pPolyObj[2].pCharaData[13].xy[1] -= 4;
                            }
                            break waitModeSwitch;
                        }

                        int j;
                        // All person slots and their companions are hidden except the chosen one
                        // (3 + Hum_Select), and the arrows are hidden too.
                        for (j = 0; j < pEpisode.Hum_MaxCount; j++) {
                            pPolyObj[2].pCharaData[j + 3].animmode = 2;
                            pPolyObj[2].anim_no_back[j + 3] = 0;

                            pPolyObj[2].pCharaData[j + 19].animmode = 2;
                            pPolyObj[2].anim_no_back[j + 19] = 0;
                        }
                        pPolyObj[2].pCharaData[gBackup.DataSet.Hum_Select + 3].animmode = 0;
                        pPolyObj[2].anim_no_back[gBackup.DataSet.Hum_Select + 3] = 0;
                        pPolyObj[2].pCharaData[0].animmode = 2;
                        pPolyObj[2].pCharaData[1].animmode = 2;

                        if (pPolyObj[2].pCharaData[11].xy[0] < 256) {
                            if (pPolyObj[2].pCharaData[13].xy[1] < 192) {
                                pPolyObj[2].pCharaData[13].xy[1] += 4;
                            }
                            int i;
                            for (i = 0; i < 7; i++) {
                                pPolyObj[2].pCharaData[i].xy[0] += 32;
                            }
                            for (i = 23; i < 27; i++) {
                                pPolyObj[2].pCharaData[i].xy[0] += 32;
                            }
                            pPolyObj[2].pCharaData[11].xy[0] += 32;
                            pPolyObj[2].pCharaData[18].xy[0] += 32;

                            break waitModeSwitch;
                        }

                        pEpisode.MenuTalkMode = 2;
                        gBackup.DataSet.MenuTalkMesSelect = 4;

                        pPolyObj[2].pCharaData[0].animmode = 2;
                        pPolyObj[2].pCharaData[1].animmode = 2;

                        int i;
                        // Message rows (items 7–10) and their markers are hidden until filled
                        // below, and items 11–13 are shown.
                        for (i = 7; i < 11; i++) {
                            pPolyObj[2].pCharaData[i].animmode = 2;
                            pPolyObj[2].pCharaData[i + 14 - 7].animmode = 2;
                        }
                        for (i = 11; i < 14; i++) {
                            pPolyObj[2].pCharaData[i].animmode = 0;
                        }

                        // Collect up to four available messages
                        pEpisode.Mes_Max = 0;
                        // Messages are the set bits 0–14 of the person's word, lowest first, and
                        // the scan stops at four. Mes_Max stays 0 for an empty word, and no rows
                        // are drawn.
                        for (i = 0; i < 15; i++) {
                            if (0L != (gBackup.DataSet.CmfMessOnOff[gBackup.DataSet.FileName[0][2]][pEpisode.HumScrptNo[gBackup.DataSet.MenuTalkSelect]] &
                                    (1L << i))) {
                                pEpisode.MesScrptNo[pEpisode.Mes_Max] = i;
                                pEpisode.Mes_Max++;
                                if (pEpisode.Mes_Max == 4) {
                                    break;
                                }
                            }
                        }
                        // Text is 16-bit big-endian codes read from the font buffer. A RUB_CHK
                        // pair opens and closes a ruby span, which is skipped whole, and ENT_CHK
                        // ends the first line. line_count[i] ends at 1 for every row, so the draw
                        // below uses y ((2 - 1) * 8 + 8) * 2.5 = 40.
                        int[] line_count = new int[4];
                        //行を抜き取り
                        for (i = 0; i < pEpisode.Mes_Max; i++) {
                            j = 0;
                            int k = 0;
                            do {
                                if (((gFont.pBuff.getU8Val(gBackup.DataSet.Tark_CharaHumMesTop[pEpisode.HumScrptNo[gBackup.DataSet.MenuTalkSelect]][pEpisode.MesScrptNo[i]] + j) * 256) +
                                        gFont.pBuff.getU8Val(gBackup.DataSet.Tark_CharaHumMesTop[pEpisode.HumScrptNo[gBackup.DataSet.MenuTalkSelect]][pEpisode.MesScrptNo[i]] + j + 1)) == episode_main.RUB_CHK) {//RUBY
                                    j += 2;
                                    while (((gFont.pBuff.getU8Val(gBackup.DataSet.Tark_CharaHumMesTop[pEpisode.HumScrptNo[gBackup.DataSet.MenuTalkSelect]][pEpisode.MesScrptNo[i]] + j) *
                                            256) +
                                            gFont.pBuff.getU8Val(gBackup.DataSet.Tark_CharaHumMesTop[pEpisode.HumScrptNo[gBackup.DataSet.MenuTalkSelect]][pEpisode.MesScrptNo[i]] + j + 1)) != episode_main.RUB_CHK) {
                                        j += 2;
                                    }
                                    j += 2;
                                }
                                j += 2;

                                k++;
                            } while (((gFont.pBuff.getU8Val(gBackup.DataSet.Tark_CharaHumMesTop[pEpisode.HumScrptNo[gBackup.DataSet.MenuTalkSelect]][pEpisode.MesScrptNo[i]] +
                                    j) * 256) +
                                    gFont.pBuff.getU8Val(gBackup.DataSet.Tark_CharaHumMesTop[pEpisode.HumScrptNo[gBackup.DataSet.MenuTalkSelect]][pEpisode.MesScrptNo[i]] +
                                            j + 1)) != episode_main.ENT_CHK);
                            line_count[i]++;
                        }

                        //文字をセット
                        for (i = 0; i < pEpisode.Mes_Max; i++) {
                            // The row's font area is erased, then each code of the first line is
                            // drawn. Code k goes at x (k * 13 + 10) * 2.5, which is 25 for the
                            // first code and 57 for the second (57.5 truncated). Ruby spans are
                            // skipped before each copy.
                            j = 0;
                            int k = 0;
                            PE_ResMgr.eraseFontAdr(pPolyObj[2].pCharData[i + 7]);
                            do {
                                if (((gFont.pBuff.getU8Val(gBackup.DataSet.Tark_CharaHumMesTop[pEpisode.HumScrptNo[gBackup.DataSet.MenuTalkSelect]][pEpisode.MesScrptNo[i]] + j) * 256) +
                                        gFont.pBuff.getU8Val(gBackup.DataSet.Tark_CharaHumMesTop[pEpisode.HumScrptNo[gBackup.DataSet.MenuTalkSelect]][pEpisode.MesScrptNo[i]] + j + 1)) == episode_main.RUB_CHK) {//RUBY
                                    j += 2;
                                    while (((gFont.pBuff.getU8Val(gBackup.DataSet.Tark_CharaHumMesTop[pEpisode.HumScrptNo[gBackup.DataSet.MenuTalkSelect]][pEpisode.MesScrptNo[i]] + j) *
                                            256) +
                                            gFont.pBuff.getU8Val(gBackup.DataSet.Tark_CharaHumMesTop[pEpisode.HumScrptNo[gBackup.DataSet.MenuTalkSelect]][pEpisode.MesScrptNo[i]] + j + 1)) != episode_main.RUB_CHK) {
                                        j += 2;
                                    }
                                    j += 2;
                                }
                                byte[] destFontByteData = new byte[]{
                                        (byte) gFont.pBuff.getU8Val(gBackup.DataSet.Tark_CharaHumMesTop[pEpisode.HumScrptNo[gBackup.DataSet.MenuTalkSelect]][pEpisode.MesScrptNo[i]] + j),
                                        (byte) gFont.pBuff.getU8Val(gBackup.DataSet.Tark_CharaHumMesTop[pEpisode.HumScrptNo[gBackup.DataSet.MenuTalkSelect]][pEpisode.MesScrptNo[i]] + j + 1),
                                };
                                PE_ResMgr.regFontAdrTuo(pPolyObj[2].pBuff, pPolyObj[2].pCharData[i + 7],
                                        destFontByteData,
                                        (int) ((k * 13 + 10) * 2.5f),
                                        (int) (((2 - line_count[i]) * 8 + 8) * 2.5f), 1, 30, "");
                                j += 2;

                                k++;
                            } while (((gFont.pBuff.getU8Val(gBackup.DataSet.Tark_CharaHumMesTop[pEpisode.HumScrptNo[gBackup.DataSet.MenuTalkSelect]][pEpisode.MesScrptNo[i]] +
                                    j) * 256) +
                                    gFont.pBuff.getU8Val(gBackup.DataSet.Tark_CharaHumMesTop[pEpisode.HumScrptNo[gBackup.DataSet.MenuTalkSelect]][pEpisode.MesScrptNo[i]] +
                                            j + 1)) != episode_main.ENT_CHK);
                            pPolyObj[2].pCharaData[i + 7].animmode = 0;

                            PE_ResMgr.RegFontBgAdr(pPolyObj[2].pCharData[i + 7]);
                            // Row y comes from aryTalkSelectTbl[Mes_Max - 1][i]. If the message's
                            // bit in CmfMessSet for this person is already set, marker item 14 + i
                            // is shown 16 px below the row.
                            pPolyObj[2].pCharaData[i + 7].xy[1] = aryTalkSelectTbl[pEpisode.Mes_Max - 1][i];
                            if (0L != (gBackup.DataSet.CmfMessSet[gBackup.DataSet.FileName[0][2]][pEpisode.HumScrptNo[(gBackup.DataSet.Hum_Page * 4) +
                                    gBackup.DataSet.Hum_Select]] & (1L << pEpisode.MesScrptNo[i]))) {
                                pPolyObj[2].pCharaData[i + 14].animmode = 0;
                                pPolyObj[2].pCharaData[i + 14].xy[1] = aryTalkSelectTbl[pEpisode.Mes_Max - 1][i] + 16;
                            }
                        }

                        // Person slots and companions are parked at x 304 and 296 (y 52 and 12).
                        // Mode 2 moves them left 16 px per frame together with the rows.
                        for (i = 0; i < 4; i++) {
                            pPolyObj[2].pCharaData[i + 3].xy[0] = 304;
                            pPolyObj[2].pCharaData[i + 3].xy[1] = 52;
                            pPolyObj[2].pCharaData[i + 19].xy[0] = 296;
                            pPolyObj[2].pCharaData[i + 19].xy[1] = 12;
                        }
                        pPolyObj[2].anim_no[11] = 1;
                        pEpisode.MenuWaite[0] = 0;

                        for (i = 7; i < 18; i++) {
                            pPolyObj[2].anim_no_back[i] = 0;
                        }

                        break waitModeSwitch;
                    }
                    case 2: {//表示メッセージ選択
                        // Entry for 12 frames. Frame 0 reveals the chosen person, frames 1–11
                        // reveal items 7–17, and frame 11 starts a green colour cycle. Then the
                        // list slides left 16 px per frame until item 11 reaches 0.
                        if (pEpisode.MenuWaite[0] < 12) {
                            gSystemMess.Puse_Req_Set = 1;

                            if (pEpisode.MenuWaite[0] > 0) {
                                pPolyObj[2].anim_no_back[pEpisode.MenuWaite[0] + 6] = 255;
                            }
                            if (pEpisode.MenuWaite[0] == 0) {
                                pPolyObj[2].anim_no_back[gBackup.DataSet.Hum_Select + 3] = 255;
                            }
                            if (pEpisode.MenuWaite[0] == 11) {
                                polyobj.Set_Color_ChangeTexGreen(2, 176, 192, 176, 2, 255);
                            }

                            pEpisode.MenuWaite[0]++;
                            break waitModeSwitch;
                        }
                        gSystemMess.Puse_Req_Set = 0;

                        if (pPolyObj[2].pCharaData[11].xy[0] > 0) {
                            pPolyObj[2].anim_no[11] = 1;
                            int i;
                            for (i = 0; i < 4; i++) {
                                pPolyObj[2].pCharaData[i + 3].xy[0] -= 16;
                                pPolyObj[2].pCharaData[i + 19].animmode = 0;
                                pPolyObj[2].pCharaData[i + 19].xy[0] -= 16;
                            }
                            for (i = 7; i < 12; i++) {
                                pPolyObj[2].pCharaData[i].xy[0] -= 16;
                            }
                            for (i = 14; i < 18; i++) {
                                pPolyObj[2].pCharaData[i].xy[0] -= 16;
                            }
                            break waitModeSwitch;
                        }

                        pEpisode.ModeReqFlg = 0;
                        int i;
                        // Tapping a shown row marks the message in CmfMessSet, in all 11 file
                        // slots when FlgData[0] bit 0x100000 is set, otherwise only the current
                        // file. Buff_Now is then moved past the first ENT_CHK, so playback starts
                        // after the line shown in the list, and exit mode 34 follows.
                        if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0) {
                            for (i = 0; i < 4; i++) {
                                int imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i + 7][0] - 1);
                                if ((0 == font.ChkSetTexColorPoint(pPolyObj[2].pCharData[i + 7],
                                        imageXsize,
                                        pPolyObj[2].oam_size32[i + 7][1],
                                        (int) ((gPad.tp.x - pPolyObj[2].pCharaData[i + 7].xy[0]) * 2.5f),
                                        (int) ((gPad.tp.y - pPolyObj[2].pCharaData[i + 7].xy[1]) * 2.5f),
                                        255, pPolyObj[2].pCharaData[i + 7].palet_mode))
                                        || (pPolyObj[2].pCharaData[i + 7].animmode != 0)) {
                                    continue;
                                }

                                gBackup.DataSet.MenuTalkMesSelect = i;
                                if (gBackup.DataSet.MenuTalkMesSelect == i) {
                                    // Mark the message as read
                                    if (0L != (gBackup.DataSet.FlgData[0] & 0x100000L)) {
                                        for (int j = 0; j < 11; j++) {
                                            gBackup.DataSet.CmfMessSet[j][pEpisode.HumScrptNo[(gBackup.DataSet.Hum_Page * 4) + gBackup.DataSet.Hum_Select]] |= 1L <<
                                                    pEpisode.MesScrptNo[i];
                                        }
                                    } else {
                                        gBackup.DataSet.CmfMessSet[gBackup.DataSet.FileName[0][2]][pEpisode.HumScrptNo[(gBackup.DataSet.Hum_Page * 4) +
                                                gBackup.DataSet.Hum_Select]] |= 1L << pEpisode.MesScrptNo[i];
                                    }

                                    //透明度変更停止
                                    polyobj.Color_Change_StopTex(2, 0);

                                    gBackup.DataSet.Buff_Now = gBackup.DataSet.Tark_CharaHumMesTop[pEpisode.HumScrptNo[gBackup.DataSet.MenuTalkSelect]][pEpisode.MesScrptNo
                                            [gBackup.DataSet.MenuTalkMesSelect]];
                                    while (((gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now) * 256) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now + 1)) !=
                                            episode_main.ENT_CHK) {
                                        gBackup.DataSet.Buff_Now += 2;
                                    }
                                    gBackup.DataSet.Buff_Now += 2;

                                    gBackup.DataSet.NextWaitMode = 0;
                                    gBackup.DataSet.NextMode = 0;
                                    gBackup.DataSet.WaitMode = 34;
                                    pEpisode.MenuWaite[0] = 0;
                                    sound.SoundPlaySe(11);

                                    //透明度変更
                                    polyobj.Set_Color_ChangeTex(2, 240, 256, 240, 16, 255);
                                    polyobj.Set_Color_ChangeTex(2, 176, 192, 176, 16, 255);

                                    gSystemMess.Puse_Req_Set = 1;
                                    break;
                                }
                                gBackup.DataSet.MenuTalkMesSelect = i;
                                sound.SoundPlaySe(14);
                                break;
                            }

                            //戻るが押された時の処理
                            for (i = 12; i < 14; i++) {
                                int imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0] - 1);
                                if (0 != font.ChkSetTexColorPoint(pPolyObj[2].pCharData[i],
                                        imageXsize,
                                        pPolyObj[2].oam_size32[i][1],
                                        (int) ((gPad.tp.x - pPolyObj[2].pCharaData[i].xy[0]) * 2.5f),
                                        (int) ((gPad.tp.y - pPolyObj[2].pCharaData[i].xy[1]) * 2.5f),
                                        255, pPolyObj[2].pCharaData[i].palet_mode)) {

                                    //透明度変更停止
                                    polyobj.Color_Change_StopTex(2, 0);

                                    if (i == 12) {
                                        gBackup.DataSet.MenuTalkMesSelect = 4;//もどる
                                        pEpisode.MenuWaite[0] = 0;
                                        pEpisode.MenuTalkMode = 3;
                                        sound.SoundPlaySe(13);

                                        polyobj.Set_Color_ChangeTex(2, 224, 240, 224, 16, 255);
                                        gSystemMess.Puse_Req_Set = 1;
                                        break;
                                    }

                                    if (gBackup.DataSet.MenuTalkMesSelect < pEpisode.Mes_Max) {
                                        if (0L != (gBackup.DataSet.FlgData[0] & 0x100000L)) {
                                            for (int j = 0; j < 11; j++) {
                                                gBackup.DataSet.CmfMessSet[j][pEpisode.HumScrptNo[(gBackup.DataSet.Hum_Page * 4) + gBackup.DataSet.Hum_Select]] |=
                                                        1L << pEpisode.MesScrptNo[gBackup.DataSet.MenuTalkMesSelect];
                                            }
                                        } else {
                                            gBackup.DataSet.CmfMessSet[gBackup.DataSet.FileName[0][2]][pEpisode.HumScrptNo[(gBackup.DataSet.Hum_Page * 4) +
                                                    gBackup.DataSet.Hum_Select]] |= 1L << pEpisode.MesScrptNo[gBackup.DataSet.MenuTalkMesSelect];
                                        }

                                        gBackup.DataSet.Buff_Now = gBackup.DataSet.Tark_CharaHumMesTop[pEpisode.HumScrptNo[gBackup.DataSet.MenuTalkSelect]][pEpisode.MesScrptNo
                                                [gBackup.DataSet.MenuTalkMesSelect]];
                                        while (((gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now) * 256) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now + 1)) !=
                                                episode_main.ENT_CHK) {
                                            gBackup.DataSet.Buff_Now += 2;
                                        }
                                        gBackup.DataSet.Buff_Now += 2;
                                        gBackup.DataSet.NextWaitMode = 0;
                                        gBackup.DataSet.NextMode = 0;
                                        gBackup.DataSet.WaitMode = 34;
                                        pEpisode.MenuWaite[0] = 0;
                                        sound.SoundPlaySe(11);

                                        //透明度変更
                                        polyobj.Set_Color_ChangeTex(2, 240, 256, 240, 16, 255);
                                        polyobj.Set_Color_ChangeTex(2, 176, 192, 176, 16, 255);

                                        gSystemMess.Puse_Req_Set = 1;
                                    }
                                    break;
                                }
                            }
                        } else if ((gPad.button & dummy.PAD_KEY_UP) != 0) {//上
                            if (gBackup.DataSet.MenuTalkMesSelect == 4) {
                                gBackup.DataSet.MenuTalkMesSelect = 0;
                                sound.SoundPlaySe(14);
                            } else {
                                gBackup.DataSet.MenuTalkMesSelect--;
                                if (gBackup.DataSet.MenuTalkMesSelect < 0) {
                                    gBackup.DataSet.MenuTalkMesSelect = (pEpisode.Mes_Max - 1);
                                }

                                if (pEpisode.Mes_Max > 1) {
                                    sound.SoundPlaySe(14);
                                }
                            }
                        } else if ((gPad.button & dummy.PAD_KEY_DOWN) != 0) {//下
                            if (gBackup.DataSet.MenuTalkMesSelect == 4) {
                                gBackup.DataSet.MenuTalkMesSelect = 0;
                                sound.SoundPlaySe(14);
                            } else {
                                gBackup.DataSet.MenuTalkMesSelect++;
                                if (gBackup.DataSet.MenuTalkMesSelect >= pEpisode.Mes_Max) {
                                    gBackup.DataSet.MenuTalkMesSelect = 0;
                                }

                                if (pEpisode.Mes_Max > 1) {
                                    sound.SoundPlaySe(14);
                                }
                            }
                        } else if ((gPad.button & dummy.PAD_BUTTON_A) != 0) {//決定ボタン
                            // A confirms the highlighted row exactly like a tap, and does nothing
                            // while back (4) is selected.
                            if (gBackup.DataSet.MenuTalkMesSelect != 4) {
                                if (0L != (gBackup.DataSet.FlgData[0] & 0x100000L)) {
                                    for (int j = 0; j < 11; j++) {
                                        gBackup.DataSet.CmfMessSet[j][pEpisode.HumScrptNo[(gBackup.DataSet.Hum_Page * 4) + gBackup.DataSet.Hum_Select]] |=
                                                1L << pEpisode.MesScrptNo[gBackup.DataSet.MenuTalkMesSelect];
                                    }
                                } else {
                                    gBackup.DataSet.CmfMessSet[gBackup.DataSet.FileName[0][2]][pEpisode.HumScrptNo[(gBackup.DataSet.Hum_Page * 4) +
                                            gBackup.DataSet.Hum_Select]] |= 1L << pEpisode.MesScrptNo[gBackup.DataSet.MenuTalkMesSelect];
                                }

                                //透明度変更停止
                                polyobj.Color_Change_StopTex(2, 0);

                                gBackup.DataSet.Buff_Now = gBackup.DataSet.Tark_CharaHumMesTop[pEpisode.HumScrptNo[gBackup.DataSet.MenuTalkSelect]][pEpisode.MesScrptNo
                                        [gBackup.DataSet.MenuTalkMesSelect]];
                                while (((gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now) * 256) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now + 1)) !=
                                        episode_main.ENT_CHK) {
                                    gBackup.DataSet.Buff_Now += 2;
                                }
                                gBackup.DataSet.Buff_Now += 2;

                                gBackup.DataSet.NextWaitMode = 0;
                                gBackup.DataSet.NextMode = 0;
                                gBackup.DataSet.WaitMode = 34;
                                pEpisode.MenuWaite[0] = 0;
                                sound.SoundPlaySe(11);

                                //透明度変更
                                polyobj.Set_Color_ChangeTex(2, 240, 256, 240, 16, 255);
                                polyobj.Set_Color_ChangeTex(2, 176, 192, 176, 16, 255);

                                gSystemMess.Puse_Req_Set = 1;
                            }
                        } else if (((gPad.button & dummy.PAD_BUTTON_B) != 0) && ((gBackup.DataSet.FlgData[0] & 1L) == 0L)) {//戻るボタン
                            gBackup.DataSet.MenuTalkMesSelect = 4;
                            //透明度変更停止
                            polyobj.Color_Change_StopTex(2, 0);

                            pEpisode.MenuTalkMode = 3;
                            pEpisode.MenuWaite[0] = 0;
                            sound.SoundPlaySe(13);

                            polyobj.Set_Color_ChangeTex(2, 224, 240, 224, 16, 255);
                            gSystemMess.Puse_Req_Set = 1;
                        }

                        //選択中のメッセージはCOLOR変更
                        for (i = 0; i < pEpisode.Mes_Max; i++) {
                            if (i == gBackup.DataSet.MenuTalkMesSelect) {
                                pPolyObj[2].pCharaData[gBackup.DataSet.MenuTalkMesSelect + 7].palette_offset = 11;
                            } else {
                                pPolyObj[2].pCharaData[i + 7].palette_offset = 12;
                            }
                        }

                        // Item 12 is hidden at 192 while bit 1 forces the choice and otherwise
                        // shown at 172. Item 13 shows at 172 only while a row is highlighted.
                        if (0L != (gBackup.DataSet.FlgData[0] & 1L)) {
                            if (pPolyObj[2].pCharaData[12].xy[1] < 192) {
                                pPolyObj[2].pCharaData[12].xy[1] += 4;
                            }
                        } else if (pPolyObj[2].pCharaData[12].xy[1] > 172) {
                            pPolyObj[2].pCharaData[12].xy[1] -= 4;
                        }
                        if (gBackup.DataSet.MenuTalkMesSelect < 4) {
                            if (pPolyObj[2].pCharaData[13].xy[1] > 172) {
                                pPolyObj[2].pCharaData[13].xy[1] -= 4;
                            }
                            break waitModeSwitch;
                        }
                        if (pPolyObj[2].pCharaData[13].xy[1] < 192) {
                            pPolyObj[2].pCharaData[13].xy[1] += 4;
                        }
                        break waitModeSwitch;
                    }
                    case 3://送り先選択へ戻る
                        // Back to people. After the colour change, the message list slides right
                        // 32 px per frame until item 11 reaches 256. Then the person page is
                        // redrawn, reveals cleared, and slots placed from InfoxyTbl 256 px right,
                        // so mode 0 replays its entry.
                        pEpisode.ModeReqFlg = 1;
                        gSystemMess.Puse_Req_Set = 1;

                        if (pPolyObj[2].pCharaData[13].xy[1] < 192) {
                            pPolyObj[2].pCharaData[13].xy[1] += 4;
                        }

                        if (Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 0) != 0) {
                            if (pPolyObj[2].pCharaData[11].xy[0] < 256) {
                                int i;
                                for (i = 0; i < 4; i++) {
                                    pPolyObj[2].pCharaData[i + 3].xy[0] += 32;
                                    pPolyObj[2].pCharaData[i + 19].xy[0] += 32;
                                }
                                for (i = 7; i < 12; i++) {
                                    pPolyObj[2].pCharaData[i].xy[0] += 32;
                                }
                                for (i = 14; i < 18; i++) {
                                    pPolyObj[2].pCharaData[i].xy[0] += 32;
                                }

                                pPolyObj[2].pCharaData[12].xy[1] += 4;
                            } else {
                                E_TalkSet();

                                int i;
                                for (i = 0; i < 14; i++) {
                                    pPolyObj[2].anim_no_back[i] = 0;
                                }
                                gBackup.DataSet.Hum_Select = 4;
                                pPolyObj[2].pCharaData[2].animmode = 2;
                                pPolyObj[2].pCharaData[13].animmode = 0;
                                // Arrows and items 23–26 are shown only when there are more than
                                // four people.
                                if (gBackup.DataSet.Hum_Max > 4) {
                                    pPolyObj[2].pCharaData[0].animmode = 0;
                                    pPolyObj[2].pCharaData[1].animmode = 0;
                                    pPolyObj[2].pCharaData[23].animmode = 0;
                                    pPolyObj[2].pCharaData[24].animmode = 0;
                                    pPolyObj[2].pCharaData[25].animmode = 0;
                                    pPolyObj[2].pCharaData[26].animmode = 0;
                                }
                                for (i = 0; i < pEpisode.Hum_MaxCount; i++) {
                                    pPolyObj[2].pCharaData[i + 3].animmode = 0;
                                    pPolyObj[2].pCharaData[i + 19].animmode = 0;
                                }

                                for (i = 0; i < 4; i++) {
                                    pPolyObj[2].pCharaData[i + 3].xy[0] = InfoxyTbl[pEpisode.Hum_MaxCount - 1][(i * 2) + 0] + 256;
                                    pPolyObj[2].pCharaData[i + 3].xy[1] = InfoxyTbl[pEpisode.Hum_MaxCount - 1][(i * 2) + 1];

                                    pPolyObj[2].pCharaData[i + 19].xy[0] = InfoxyTbl[pEpisode.Hum_MaxCount - 1][(i * 2) + 0] + 248;
                                    pPolyObj[2].pCharaData[i + 19].xy[1] = InfoxyTbl[pEpisode.Hum_MaxCount - 1][(i * 2) + 1] - 40;
                                }

                                pPolyObj[2].anim_no[11] = 0;
                                pEpisode.MenuWaite[0] = 0;
                                pEpisode.MenuTalkMode = 0;
                            }
                        }
                        break waitModeSwitch;
                    default:
                        break waitModeSwitch;
                }
            // Talk exit. NextMode 0 waits for the colour change, counted in MenuWaite, then goes
            // to 35.
            case 34:
                pEpisode.ModeReqFlg = 1;
                gSystemMess.Puse_Req_Set = 1;

                switch (gBackup.DataSet.NextMode) {
                    case 0: {
                        int i = gBackup.DataSet.Hum_Select;
                        if ((gBackup.DataSet.Hum_Select == 4) && (pPolyObj[2].pCharaData[13].xy[1] < 172)) {
                            pPolyObj[2].pCharaData[13].xy[1] += 4;
                        }
                        if (Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 0) == 0) {
                            break waitModeSwitch;
                        }
                        gBackup.DataSet.WaitMode = 35;
                        break waitModeSwitch;
                    }
                    case 1:
                        // NextMode 1 is the scripted path. Script values 1–5 choose menu value - 1
                        // with command selection and go on to 35. Value 24 does the same with
                        // colour mode 3. Meanwhile a waiting message (bit 0x10) can be advanced.
                        if (0L != (gBackup.DataSet.FlgData[0] & 0x200L)) {
                            switch (gBackup.DataSet.ValueData[10]) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    gBackup.DataSet.MenuMode = gBackup.DataSet.ValueData[10] - 1;
                                    Chk_MenuColor(1);
                                    pEpisode.TutModeFlg = 0;

                                    gBackup.DataSet.NextWaitMode = 0;
                                    gBackup.DataSet.WaitMode = 35;
                                    gBackup.DataSet.CommandSelectFlg = 1;
                                    gBackup.DataSet.NextMode = 0;
                                    break;
                                case 24:
                                    Chk_MenuColor(3);
                                    pEpisode.TutModeFlg = 0;

                                    gBackup.DataSet.NextWaitMode = 0;
                                    gBackup.DataSet.WaitMode = 35;
                                    gBackup.DataSet.CommandSelectFlg = 1;
                                    gBackup.DataSet.NextMode = 0;
                                    break;
                                default:
                                    break;
                            }
                        }

                        //メッセージ表示中チェック
                        if ((gBackup.DataSet.status & 0x10) == 0) {
                            break waitModeSwitch;
                        }
                        // Advancing here also clears status bit 2, and the XOR runs only when the
                        // bit is set.
                        episode_main.subUpdateSusumeru();
                        if (episode_main.subCheckSusumeru()) {
                            gBackup.DataSet.status ^= 0x10;
                            backlog_kaigyouFunc();
                            font.FontClear(2);
                            if ((gBackup.DataSet.status & 2) != 0) {
                                gBackup.DataSet.status ^= 2;
                            }
                            break waitModeSwitch;
                        }
                        if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) == 0) {
                            break waitModeSwitch;
                        }
                        gBackup.DataSet.status ^= 0x10;
                        backlog_kaigyouFunc();
                        font.FontClear(2);
                        if ((gBackup.DataSet.status & 2) != 0) {
                            gBackup.DataSet.status ^= 2;
                        }
                        break waitModeSwitch;
                    default:
                        break waitModeSwitch;
                }
            // Slide the talk screen right 32 px per frame while item 11 is at most 256. From 0,
            // item 11 reaches 288 after nine steps. The next frame sets it to 257 and does nothing
            // else, and only after that are the fades and the message window checked.
            case 35:
                pEpisode.ModeReqFlg = 1;
                gSystemMess.Puse_Req_Set = 1;

                if (Chk_ColorSetEnd_Mode() != 0) {
                    if (pPolyObj[2].pCharaData[11].xy[0] <= 256) {
                        int i;
                        for (i = 0; i < 12; i++) {
                            pPolyObj[2].pCharaData[i].xy[0] += 32;
                        }
                        for (i = 14; i < 27; i++) {
                            pPolyObj[2].pCharaData[i].xy[0] += 32;
                        }
                        pPolyObj[2].pCharaData[12].xy[1] += 4;
                        pPolyObj[2].pCharaData[13].xy[1] += 4;

                        // For a move target, screen 1 fades out as soon as the slide reaches 256.
                        if ((pPolyObj[2].pCharaData[11].xy[0] >= 256) && (gBackup.DataSet.NextWaitMode == 2)) {
                            gtFade[1].fade_speed = 24;
                            fade_control.FadeControl_Init(1, 1);
                        }
                        break;
                    }
                    if (pPolyObj[2].pCharaData[11].xy[0] == 288) {
                        pPolyObj[2].pCharaData[11].xy[0] = 257;
                        break;
                    }

                    if (((gtFade[0].status & 7) == 0) &&
                            ((gtFade[1].status & 7) == 0) &&
                            ((gBackup.DataSet.meswin_y == 70) || (gBackup.DataSet.meswin_y == 0))) {
                        pEpisode.MenuTalkMode = 0;
                        gBackup.DataSet.WaitMode = gBackup.DataSet.NextWaitMode;

                        // Returning to mode 0 outside command selection clears status bit 2.
                        if ((gBackup.DataSet.WaitMode == 0) && (gBackup.DataSet.CommandSelectFlg == 0)
                                && ((gBackup.DataSet.status & 2) != 0)) {
                            gBackup.DataSet.status ^= 2;
                        }

                        font.FontClear(2);
                        // The menu highlight colour is restored for command selection: mode 3
                        // under bit 0x200, otherwise 1.
                        if (gBackup.DataSet.CommandSelectFlg == 1) {
                            if (0L != (gBackup.DataSet.FlgData[0] & 0x200L)) {
                                Chk_MenuColor(3);
                            } else {
                                Chk_MenuColor(1);
                            }
                        }

                        gBackup.DataSet.MenuTalkMode_back = 0;
                    }
                }
                break;
            case 36: {//移動先選択
                // Character walk. Flags 1 and 2 move character 0 toward LocationXY by at most 8 px
                // per axis per frame. A target 30 px away takes 8, 8, 8, 6, which is four frames.
                // Flag 1 skips an axis that is already equal.
                switch (pEpisode.MoveUpSetFlg) {
                    case 1:
                        if (pEpisode.LocationXY[0] != gtCharacter[0].pCharaData[0].xy[0]) {
                            int i = pEpisode.LocationXY[0] - gtCharacter[0].pCharaData[0].xy[0];
                            if (i > 8) {
                                i = 8;
                            }
                            if (i < -8) {
                                i = -8;
                            }
                            gtCharacter[0].pCharaData[0].xy[0] += i;
                        }
                        if (pEpisode.LocationXY[1] != gtCharacter[0].pCharaData[0].xy[1]) {
                            int i = pEpisode.LocationXY[1] - gtCharacter[0].pCharaData[0].xy[1];
                            if (i > 8) {
                                i = 8;
                            }
                            if (i < -8) {
                                i = -8;
                            }
                            gtCharacter[0].pCharaData[0].xy[1] += i;
                        }

                        // Scripted value 10 under bit 0x200 shows character item 1 with a small
                        // jitter, x 141–144 and y 48 down to 45, stepping every 6 frames.
                        if ((0L != (gBackup.DataSet.FlgData[0] & 0x200L)) && (gBackup.DataSet.ValueData[10] == 10)) {
                            gtCharacter[0].pCharaData[1].animmode = 0;
                            gtCharacter[0].pCharaData[1].xy[0] = (rand.Get_FlameCount() / 6) % 4 + 141;
                            gtCharacter[0].pCharaData[1].xy[1] = 48 - (rand.Get_FlameCount() / 6) % 4;
                        }
                        break;

                    case 2: {
                        int i = pEpisode.LocationXY[0] - gtCharacter[0].pCharaData[0].xy[0];
                        if (i > 8) {
                            i = 8;
                        }
                        if (i < -8) {
                            i = -8;
                        }
                        gtCharacter[0].pCharaData[0].xy[0] += i;

                        i = pEpisode.LocationXY[1] - gtCharacter[0].pCharaData[0].xy[1];
                        if (i > 8) {
                            i = 8;
                        }
                        if (i < -8) {
                            i = -8;
                        }
                        gtCharacter[0].pCharaData[0].xy[1] += i;
                        break;
                    }
                    case 3: {
                        // Flag 3 scrolls the background halves instead of walking far. The case 2
                        // split gives the targets, minus 15 for the character and minus 16 for
                        // half 2, each approached by at most 8 px per frame. Half 3 is kept 256
                        // right of half 2.
                        gtCharacter[0].pCharaData[0].xy[1] = pEpisode.LocationXY[1];
                        int x = pEpisode.LocationXY[0];
                        int y;
                        if ((x > 128) && (x < 384)) {
                            y = 128 - x;
                            x = 128;
                        } else if (x <= 128) {
                            y = 0;
                        } else {
                            y = -256;
                            x = x - 384 + 128;
                        }
                        x = x - 15 - gtCharacter[0].pCharaData[0].xy[0];
                        y = y - 16 - gtCharacter[0].pCharaData[2].xy[0];

                        if (x > 8) {
                            x = 8;
                        }
                        if (x < -8) {
                            x = -8;
                        }
                        if (y > 8) {
                            y = 8;
                        }
                        if (y < -8) {
                            y = -8;
                        }

                        gtCharacter[0].pCharaData[0].xy[0] += x;
                        gtCharacter[0].pCharaData[2].xy[0] += y;
                        gtCharacter[0].pCharaData[3].xy[0] = (short) (gtCharacter[0].pCharaData[2].xy[0] + 256);
                        break;
                    }
                    default:
                        break;
                }
                // The walk animation cycles 0–3, changing every 6 frames.
                gtCharacter[0].anim_no_c[0] = (rand.Get_FlameCount() / 6) % 4;

                //移動先のキャラ設定
                if ((pEpisode.Mov_Select < 5) && (pEpisode.MoveUpSetFlg != 0)) {
                    gtCharacter[0].pCharaData[0].animmode = 0;

                    if ((pEpisode.Mov_Select < 3) && (pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[pEpisode.Mov_SelectPos] * 4 + 3) * 2) != 0)) {
                        gtCharacter[0].pCharaData[1].animmode = 0;
                        gtCharacter[0].anim_no_c[1] = pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[pEpisode.Mov_SelectPos] * 4 + 3) * 2) - 1;
                    } else {
                        gtCharacter[0].pCharaData[1].animmode = 2;
                    }
                } else {
                    gtCharacter[0].pCharaData[1].animmode = 2;
                }
                // Entry: five frames of delay, and frame 2 reveals decide and back. Then the move
                // items slide left 16 px per frame until the window reaches x 0.
                if (pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_WINDOW].xy[0] > 0) {
                    if (pEpisode.MenuWaite[0] < 5) {
                        pEpisode.MenuWaite[0]++;

                        if (pEpisode.MenuWaite[0] == 2) {
                            pPolyObj[2].anim_no_back[episode_main.POLYOBJ_MOVE_KETTEI] = 255;
                            pPolyObj[2].anim_no_back[episode_main.POLYOBJ_MOVE_MODORU] = 255;
                        }
                        break;
                    }
                    for (int i = 0; i < episode_main.POLYOBJ_MOVE_ALL; i++) {
                        if ((i != episode_main.POLYOBJ_MOVE_KETTEI) &&
                                (i != episode_main.POLYOBJ_MOVE_MODORU)) {
                            pPolyObj[2].pCharaData[i].xy[0] -= 16;
                        }
                    }
                    break;
                }
                // Fully entered: input enabled, unless bit 0x200 sends the screen to exit mode 37
                // with NextMode 1 to wait for the script.
                pEpisode.ModeReqFlg = 0;
                gSystemMess.Puse_Req_Set = 0;

                if (0L != (gBackup.DataSet.FlgData[0] & 0x200L)) {
                    gBackup.DataSet.NextMode = 1;
                    gBackup.DataSet.WaitMode = 37;
                    gSystemMess.Puse_Req_Set = 1;
                    break;
                }

                // InfoWaite is decremented here and again at the end of this case. A 4 set by a
                // page change therefore blocks touches for two frames.
                if (pEpisode.InfoWaite != 0) {
                    pEpisode.InfoWaite--;
                } else if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0) {
                    //決定
                    int imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[episode_main.POLYOBJ_MOVE_KETTEI][0] - 1);
                    // Decide is honoured only with a destination highlighted. It and back both
                    // fade screen 1 out and go to exit mode 37, and back also turns command
                    // selection on.
                    if ((0 != font.ChkSetTexColorPoint(pPolyObj[2].pCharData[episode_main.POLYOBJ_MOVE_KETTEI],
                            imageXsize,
                            pPolyObj[2].oam_size32[episode_main.POLYOBJ_MOVE_KETTEI][1],
                            (int) ((gPad.tp.x - pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_KETTEI].xy[0]) * 2.5f),
                            (int) ((gPad.tp.y - pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_KETTEI].xy[1]) * 2.5f),
                            255, pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_KETTEI].palet_mode)) && (pEpisode.Mov_Select < 4)) {

                        polyobj.Color_Change_StopTex(2, 0);
                        polyobj.Set_Color_ChangeTex(2, 32, 48, 32, 16, 255);
                        polyobj.Set_Color_ChangeTex(2, 64, 80, 64, 16, 255);

                        gBackup.DataSet.NextWaitMode = 0;
                        gBackup.DataSet.NextMode = 0;
                        gBackup.DataSet.WaitMode = 37;
                        gSystemMess.Puse_Req_Set = 1;
                        pEpisode.ModeReqFlg = 1;

                        gtFade[1].fade_speed = 24;
                        fade_control.FadeControl_Init(1, 1);
                        sound.SoundPlaySe(11);
                    }

                    //もどる
                    imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[episode_main.POLYOBJ_MOVE_MODORU][0] - 1);
                    if (0 != font.ChkSetTexColorPoint(pPolyObj[2].pCharData[episode_main.POLYOBJ_MOVE_MODORU],
                            imageXsize,
                            pPolyObj[2].oam_size32[episode_main.POLYOBJ_MOVE_MODORU][1],
                            (int) ((gPad.tp.x - pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_MODORU].xy[0]) * 2.5f),
                            (int) ((gPad.tp.y - pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_MODORU].xy[1]) * 2.5f),
                            255, pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_MODORU].palet_mode)) {
                        polyobj.Color_Change_StopTex(2, 0);
                        polyobj.Set_Color_ChangeTex(2, 80, 96, 80, 16, 255);

                        gBackup.DataSet.CommandSelectFlg = 1;
                        gBackup.DataSet.NextWaitMode = 0;
                        gBackup.DataSet.NextMode = 0;
                        gBackup.DataSet.WaitMode = 37;
                        pEpisode.ModeReqFlg = 1;

                        gtFade[1].fade_speed = 24;
                        fade_control.FadeControl_Init(1, 1);
                        gSystemMess.Puse_Req_Set = 1;
                        sound.SoundPlaySe(13);
                    }

                    //移動先ボタン
                    int i;
                    // Destination buttons, skipped when hidden. A first tap highlights a button
                    // and moves the walk target, and for flags 2 and 3 the marker too, via
                    // SetMove_Obj. A tap on the button already highlighted confirms it like
                    // decide.
                    for (i = 0; i < 4; i++) {
                        imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[episode_main.POLYOBJ_MOVE_BUTTON1 + i][0] - 1);
                        if ((0 == font.ChkSetTexColorPoint(pPolyObj[2].pCharData[episode_main.POLYOBJ_MOVE_BUTTON1 + i],
                                imageXsize,
                                pPolyObj[2].oam_size32[episode_main.POLYOBJ_MOVE_BUTTON1 + i][1],
                                (int) ((gPad.tp.x - pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_BUTTON1 + i].xy[0]) * 2.5f),
                                (int) ((gPad.tp.y - pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_BUTTON1 + i].xy[1]) * 2.5f),
                                255, pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_BUTTON1 + i].palet_mode))
                                || (pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_BUTTON1 + i].animmode != 0)) {
                            continue;
                        }
                        if (pEpisode.Mov_Select != i) {
                            pEpisode.Mov_Select = i;
                            // Mov_SelectPos = Mov_Select + page * 3, so button 1 on page 2 is
                            // destination 7.
                            pEpisode.Mov_SelectPos = pEpisode.Mov_Select + (pEpisode.Mov_Page * 3);
                            switch (pEpisode.MoveUpSetFlg) {
                                case 1:
                                    pEpisode.LocationXY[0] = pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[pEpisode.Mov_SelectPos] * 4 + 0) * 2);
                                    pEpisode.LocationXY[1] = pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[pEpisode.Mov_SelectPos] * 4 + 1) * 2);
                                    break;
                                case 2:
                                    pEpisode.LocationXY[0] = pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[pEpisode.Mov_SelectPos] * 4 + 0) * 2);
                                    pEpisode.LocationXY[1] = pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[pEpisode.Mov_SelectPos] * 4 + 1) * 2);
                                    gtCharacter[0].anim_no_c[1] = pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[pEpisode.Mov_SelectPos] * 4 + 3) * 2) - 1;
                                    SetMove_Obj();
                                    break;
                                case 3:
                                    pEpisode.LocationXY[0] = pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[pEpisode.Mov_SelectPos] * 4 + 0) * 2);
                                    pEpisode.LocationXY[1] = pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[pEpisode.Mov_SelectPos] * 4 + 1) * 2);
                                    gtCharacter[0].anim_no_c[1] = pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[pEpisode.Mov_SelectPos] * 4 + 3) * 2) - 1;
                                    SetMove_Obj();
                                    break;
                                default:
                                    break;
                            }
                            sound.SoundPlaySe(14);
                        } else {
                            polyobj.Color_Change_StopTex(2, 0);
                            polyobj.Set_Color_ChangeTex(2, 64, 80, 64, 16, 255);
                            polyobj.Set_Color_ChangeTex(2, 32, 48, 32, 16, 255);

                            gBackup.DataSet.NextWaitMode = 0;
                            gBackup.DataSet.NextMode = 0;
                            gBackup.DataSet.WaitMode = 37;
                            gSystemMess.Puse_Req_Set = 1;
                            pEpisode.ModeReqFlg = 1;

                            gtFade[1].fade_speed = 24;
                            fade_control.FadeControl_Init(1, 1);
                            sound.SoundPlaySe(11);
                        }
                        break;
                    }

                    //ページ送り矢印
                    if ((pEpisode.Mov_Max > 3) && (pEpisode.InfoWaite == 0)) {
                        for (i = 0; i < 2; i++) {
                            imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0] - 1);
                            if (0 != font.ChkSetTexColorPoint(pPolyObj[2].pCharData[i],
                                    imageXsize,
                                    pPolyObj[2].oam_size32[i][1],
                                    (int) ((gPad.tp.x - pPolyObj[2].pCharaData[i].xy[0]) * 2.5f),
                                    (int) ((gPad.tp.y - pPolyObj[2].pCharaData[i].xy[1]) * 2.5f),
                                    255, pPolyObj[2].pCharaData[i].palet_mode)) {
                                if (i == 0) {
                                    if (pEpisode.Mov_Page != 0) {
                                        pEpisode.Mov_Page--;
                                    } else {
                                        pEpisode.Mov_Page = (((pEpisode.Mov_Max + 2) / 3) - 1);
                                    }
                                    pEpisode.Mov_Select = 5;
                                    E_MoveSet();
                                    sound.SoundPlaySe(15);

                                    pEpisode.InfoWaite = 4;
                                }
                                if (i == 1) {
                                    if (pEpisode.Mov_Page < ((pEpisode.Mov_Max - 1) / 3)) {
                                        pEpisode.Mov_Page++;
                                    } else {
                                        pEpisode.Mov_Page = 0;
                                    }
                                    pEpisode.Mov_Select = 6;
                                    E_MoveSet();
                                    sound.SoundPlaySe(15);

                                    pEpisode.InfoWaite = 4;
                                }
                                break;
                            }
                        }
                    }
                } else if ((gPad.button & dummy.PAD_KEY_UP) != 0) {//上
                    if ((pEpisode.Mov_Select != 4) && (pEpisode.Mov_Select != 6)) {
                        if ((pEpisode.Mov_Select < 4) && (pEpisode.Mov_Select > 0)) {
                            pEpisode.Mov_Select--;
                            sound.SoundPlaySe(14);
                            SetMove_Obj();
                        } else if (pEpisode.Mov_Max > 3) {
                            if (pEpisode.Mov_Page != 0) {
                                pEpisode.Mov_Page--;
                            } else {
                                pEpisode.Mov_Page = (((pEpisode.Mov_Max + 2) / 3) - 1);
                            }
                            E_MoveSet();
                            sound.SoundPlaySe(15);

                            if (pEpisode.Mov_Page == (((pEpisode.Mov_Max + 2) / 3) - 1)) {
                                pEpisode.Mov_Select = (pEpisode.Mov_SelectMax - 1);
                            } else {
                                pEpisode.Mov_Select = 2;
                            }
                            sound.SoundPlaySe(15);
                        }
                    } else {//もどるの場合
                        pEpisode.Mov_Select = (pEpisode.Mov_SelectMax - 1);
                        sound.SoundPlaySe(14);
                        SetMove_Obj();
                    }
                } else if ((gPad.button & dummy.PAD_KEY_DOWN) != 0) {//下
                    if ((pEpisode.Mov_Select != 4) && (pEpisode.Mov_Select != 5)) {
                        if (pEpisode.Mov_Select < (pEpisode.Mov_SelectMax - 1)) {
                            pEpisode.Mov_Select++;
                            sound.SoundPlaySe(14);
                            SetMove_Obj();
                        } else if (pEpisode.Mov_Max > 3) {
                            if (pEpisode.Mov_Page < ((pEpisode.Mov_Max - 1) / 3)) {
                                pEpisode.Mov_Page++;
                            } else {
                                pEpisode.Mov_Page = 0;
                            }
                            pEpisode.Mov_Select = 0;
                            E_MoveSet();
                            sound.SoundPlaySe(15);
                        }
                    } else {//もどるの場合
                        pEpisode.Mov_Select = 0;
                        sound.SoundPlaySe(14);
                        SetMove_Obj();
                    }
                } else if ((gPad.button & dummy.PAD_BUTTON_A) != 0) {//決定ボタン
                    // A on an arrow pages the list, respecting InfoWaite. On a highlighted
                    // destination it confirms. On back (4) it does nothing.
                    if (pEpisode.Mov_Select == 5) {
                        if (pEpisode.InfoWaite == 0) {
                            if (pEpisode.Mov_Page != 0) {
                                pEpisode.Mov_Page--;
                            } else {
                                pEpisode.Mov_Page = (((pEpisode.Mov_Max + 2) / 3) - 1);
                            }
                            E_MoveSet();

                            sound.SoundPlaySe(15);

                            pEpisode.InfoWaite = 4;
                        }
                    } else if (pEpisode.Mov_Select == 6) {
                        if (pEpisode.InfoWaite == 0) {
                            if (pEpisode.Mov_Page < ((pEpisode.Mov_Max - 1) / 3)) {
                                pEpisode.Mov_Page++;
                            } else {
                                pEpisode.Mov_Page = 0;
                            }
                            E_MoveSet();

                            sound.SoundPlaySe(15);

                            pEpisode.InfoWaite = 4;
                        }
                    } else if (pEpisode.Mov_Select < 4) {//移動
                        polyobj.Color_Change_StopTex(2, 0);
                        polyobj.Set_Color_ChangeTex(2, 32, 48, 32, 16, 255);
                        polyobj.Set_Color_ChangeTex(2, 64, 80, 64, 16, 255);

                        gBackup.DataSet.NextWaitMode = 0;
                        gBackup.DataSet.NextMode = 0;
                        gBackup.DataSet.WaitMode = 37;
                        pEpisode.ModeReqFlg = 1;
                        gSystemMess.Puse_Req_Set = 1;

                        gtFade[1].fade_speed = 24;
                        fade_control.FadeControl_Init(1, 1);
                        sound.SoundPlaySe(11);
                    }
                } else if ((gPad.button & dummy.PAD_BUTTON_B) != 0) {//戻る
                    // B cancels: command selection on, fade screen 1 out, exit through 37.
                    polyobj.Color_Change_StopTex(2, 0);
                    polyobj.Set_Color_ChangeTex(2, 80, 96, 80, 16, 255);

                    gBackup.DataSet.CommandSelectFlg = 1;
                    gBackup.DataSet.NextWaitMode = 0;
                    gBackup.DataSet.NextMode = 0;
                    gBackup.DataSet.WaitMode = 37;
                    pEpisode.ModeReqFlg = 1;

                    gtFade[1].fade_speed = 24;
                    fade_control.FadeControl_Init(1, 1);
                    gSystemMess.Puse_Req_Set = 1;
                    sound.SoundPlaySe(13);
                }

                // Palettes are redrawn every frame: arrows 1, buttons 3, the highlighted button 2
                // and a highlighted arrow 0. The walk target is recomputed from the highlight, and
                // flag 3 adds 32 to y.
                int i;
                for (i = episode_main.POLYOBJ_MOVE_UP; i <= episode_main.POLYOBJ_MOVE_DOWN; i++) {
                    pPolyObj[2].pCharaData[i].palette_offset = 1;
                }
                for (i = episode_main.POLYOBJ_MOVE_BUTTON1; i <= episode_main.POLYOBJ_MOVE_BUTTON4; i++) {
                    pPolyObj[2].pCharaData[i].palette_offset = 3;
                }

                if (pEpisode.Mov_Select < 4) {
                    pEpisode.Mov_SelectPos = pEpisode.Mov_Select + (pEpisode.Mov_Page * 3);
                    switch (pEpisode.MoveUpSetFlg) {
                        case 1:
                            pEpisode.LocationXY[0] = pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[pEpisode.Mov_SelectPos] * 4 + 0) * 2);
                            pEpisode.LocationXY[1] = pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[pEpisode.Mov_SelectPos] * 4 + 1) * 2);
                            break;
                        case 2:
                            pEpisode.LocationXY[0] = pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[pEpisode.Mov_SelectPos] * 4 + 0) * 2);
                            pEpisode.LocationXY[1] = pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[pEpisode.Mov_SelectPos] * 4 + 1) * 2);
                            gtCharacter[0].anim_no_c[1] = pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[pEpisode.Mov_SelectPos] * 4 + 3) * 2) - 1;
                            break;
                        case 3:
                            pEpisode.LocationXY[0] = pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[pEpisode.Mov_SelectPos] * 4 + 0) * 2);
                            pEpisode.LocationXY[1] = pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[pEpisode.Mov_SelectPos] * 4 + 1) * 2) + 32;
                            gtCharacter[0].anim_no_c[1] = pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[pEpisode.Mov_SelectPos] * 4 + 3) * 2) - 1;
                            break;
                        default:
                            break;
                    }
                    if (pEpisode.Mov_Select < 4) {
                        pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_BUTTON1 + pEpisode.Mov_Select].palette_offset = 2;
                    }
                    // Decide and back rise 4 px per frame to 170 while a destination is
                    // highlighted, and sink toward 192 otherwise.
                    if (pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_KETTEI].xy[1] > 170) {
                        pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_KETTEI].xy[1] -= 4;
                        pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_MODORU].xy[1] -= 4;
                    } else {
                        pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_KETTEI].xy[1] = 170;
                        pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_MODORU].xy[1] = 170;
                    }
                } else {
                    if (pEpisode.Mov_Select == 5) {
                        pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_UP].palette_offset = 0;
                    }
                    if (pEpisode.Mov_Select == 6) {
                        pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_DOWN].palette_offset = 0;
                    }
                    if (pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_KETTEI].xy[1] < 192) {
                        pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_KETTEI].xy[1] += 4;
                        pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_MODORU].xy[1] += 4;
                    }
                }

                if (pEpisode.InfoWaite != 0) {
                    pEpisode.InfoWaite--;
                }
                break;
            }
            // Move exit. With NextMode 0, item 6 slides to 214 if a destination was confirmed, or
            // back toward 256, and the colour change is waited out before mode 38.
            case 37:
                pEpisode.ModeReqFlg = 1;
                gSystemMess.Puse_Req_Set = 1;

                switch (gBackup.DataSet.NextMode) {
                    case 0:
                        if (pEpisode.Mov_Select < 4) {
                            if (pPolyObj[2].pCharaData[6].xy[0] > 214) {
                                pPolyObj[2].pCharaData[6].xy[0] -= 4;
                            } else {
                                pPolyObj[2].pCharaData[6].xy[0] = 214;
                            }
                        } else if (pPolyObj[2].pCharaData[6].xy[0] < 256) {
                            pPolyObj[2].pCharaData[6].xy[0] += 4;
                        }

                        if (Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 0) == 0) {
                            break waitModeSwitch;
                        }
                        pEpisode.MenuWaite[0] = 0;
                        gBackup.DataSet.WaitMode = 38;
                        break waitModeSwitch;
                    case 1:
                        // NextMode 1 is the scripted path, as in case 34, and the walk animation
                        // keeps cycling while it waits.
                        gtCharacter[0].anim_no_c[0] = (rand.Get_FlameCount() / 6) % 4;
                        if (0L != (gBackup.DataSet.FlgData[0] & 0x200L)) {
                            switch (gBackup.DataSet.ValueData[10]) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    gBackup.DataSet.MenuMode = gBackup.DataSet.ValueData[10] - 1;
                                    Chk_MenuColor(1);
                                    pEpisode.TutModeFlg = 0;

                                    gBackup.DataSet.NextWaitMode = 0;
                                    gBackup.DataSet.WaitMode = 38;
                                    gBackup.DataSet.CommandSelectFlg = 1;
                                    gBackup.DataSet.NextMode = 0;
                                    break;
                                case 24:
                                    Chk_MenuColor(3);
                                    pEpisode.TutModeFlg = 0;

                                    gBackup.DataSet.NextWaitMode = 0;
                                    gBackup.DataSet.WaitMode = 38;
                                    gBackup.DataSet.CommandSelectFlg = 1;
                                    gBackup.DataSet.NextMode = 0;
                                    break;
                                default:
                                    break;
                            }
                        }

                        //メッセージ表示中チェック
                        if ((gBackup.DataSet.status & 0x10) == 0) {
                            break waitModeSwitch;
                        }
                        episode_main.subUpdateSusumeru();
                        if (episode_main.subCheckSusumeru()) {
                            gBackup.DataSet.status ^= 0x10;
                            backlog_kaigyouFunc();
                            font.FontClear(2);
                            if ((gBackup.DataSet.status & 2) != 0) {
                                gBackup.DataSet.status ^= 2;
                            }
                            break waitModeSwitch;
                        }
                        if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) == 0) {
                            break waitModeSwitch;
                        }
                        gBackup.DataSet.status ^= 0x10;
                        backlog_kaigyouFunc();
                        font.FontClear(2);
                        if ((gBackup.DataSet.status & 2) != 0) {
                            gBackup.DataSet.status ^= 2;
                        }
                        break waitModeSwitch;
                    default:
                        break waitModeSwitch;
                }
            case 38:
                gSystemMess.Puse_Req_Set = 1;
                // The slide-out needs Chk_ColorSetEnd_Mode, plus either a target mode, command
                // selection or the finished MenuWaite colour check. Items move 32 px per frame and
                // screen 1 fades out once the window reaches 256. One frame is then spent at 257
                // before teardown.
                if ((Chk_ColorSetEnd_Mode() != 0) && ((gBackup.DataSet.NextWaitMode != 0)
                        || (gBackup.DataSet.CommandSelectFlg != 0) || (Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 0) != 0))) {
                    if (pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_WINDOW].xy[0] < 256) {
                        for (int i = 0; i < episode_main.POLYOBJ_MOVE_ALL; i++) {
                            if ((i != episode_main.POLYOBJ_MOVE_KETTEI) &&
                                    (i != episode_main.POLYOBJ_MOVE_MODORU)) {
                                pPolyObj[2].pCharaData[i].xy[0] += 32;
                            }
                        }
                        pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_KETTEI].xy[1] += 4;
                        pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_MODORU].xy[1] += 4;
                        if (pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_WINDOW].xy[0] >= 256) {
                            gtFade[1].fade_speed = 24;
                            fade_control.FadeControl_Init(1, 1);
                        }
                        break;
                    }
                    if (pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_WINDOW].xy[0] == 256) {
                        pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_WINDOW].xy[0] = 257;
                        break;
                    }

                    polyobj.Color_Change_StopTex(2, 0);

                    // Teardown needs both fades idle, the message window at 70 or 0, and the
                    // place-name plate at y -32 or 0. Character buffers are freed, and fade 1's
                    // speed comes from FadeSpeedBack, or 24 if that is 0.
                    if (((gtFade[0].status & 7) == 0) &&
                            ((gtFade[1].status & 7) == 0) &&
                            ((gBackup.DataSet.meswin_y == 70) || (gBackup.DataSet.meswin_y == 0)) &&
                            ((gtScreenObj[0].pCharaData[5].xy[1] == -32) || (gtScreenObj[0].pCharaData[5].xy[1] == 0))) {
                        PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
                        PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);

                        character.CharFreeAll();

                        gtFade[1].fade_speed = gBackup.DataSet.FadeSpeedBack;
                        if (gtFade[1].fade_speed == 0) {
                            gtFade[1].fade_speed = 24;
                        }

                        // A confirmed move (NextWaitMode 0, no command selection) with a
                        // highlighted destination sets FileName[1][2] to its script bit and resets
                        // font data. Without a highlight it restores the saved background and
                        // scroll and fades screen 1 in. A cancel always restores them and
                        // re-applies the menu colour.
                        if ((gBackup.DataSet.NextWaitMode == 0) &&
                                (gBackup.DataSet.CommandSelectFlg == 0)) {
                            if ((gBackup.DataSet.status & 2) != 0) {
                                gBackup.DataSet.status ^= 2;
                            }
                            if (pEpisode.Mov_Select < 4) {
                                gBackup.DataSet.FileName[1][2] = pEpisode.MovScrptNo[pEpisode.Mov_Select + (pEpisode.Mov_Page * 3)];
                                episode_fontword_sub.FontDataReset(0);
                            } else {
                                // Cancelled: restore the previous background
                                gBackup.DataSet.Bg3_File_No[1] = gBackup.DataSet.bg3_back;
                                PE_Util.OS_FREE(pEpisode.pBg_Data_Buff);

                                pEpisode.pBg_Data_Buff = file.FileLoadPack("/pack/background.pak", null, null, gBackup.DataSet.Bg3_File_No[1], 1);
                                pEpisode.pColorBuff = new pjs.ADRDATA(pEpisode.pBg_Data_Buff, 0, "");
                                screenbg.SetScreenBgInit(pEpisode.pBg_Data_Buff, 1);
                                gtScreenBg[1].ScrollOffsetXY[0] = gBackup.DataSet.ScrollOffsetXY[0];
                                gtScreenBg[1].ScrollOffsetXY[1] = gBackup.DataSet.ScrollOffsetXY[1];

                                font.FontClear(2);

                                gtFade[1].fade_speed = 24;
                                fade_control.FadeControl_Init(0, 1);
                            }
                        } else {
                            gBackup.DataSet.Bg3_File_No[1] = gBackup.DataSet.bg3_back;
                            PE_Util.OS_FREE(pEpisode.pBg_Data_Buff);

                            pEpisode.pBg_Data_Buff = file.FileLoadPack("/pack/background.pak", null, null, gBackup.DataSet.Bg3_File_No[1], 1);
                            pEpisode.pColorBuff = new pjs.ADRDATA(pEpisode.pBg_Data_Buff, 0, "");
                            screenbg.SetScreenBgInit(pEpisode.pBg_Data_Buff, 1);
                            gtScreenBg[1].ScrollOffsetXY[0] = gBackup.DataSet.ScrollOffsetXY[0];
                            gtScreenBg[1].ScrollOffsetXY[1] = gBackup.DataSet.ScrollOffsetXY[1];

                            font.FontClear(2);

                            gtFade[1].fade_speed = 24;
                            fade_control.FadeControl_Init(0, 1);

                            if (gBackup.DataSet.CommandSelectFlg == 1) {
                                if (0L != (gBackup.DataSet.FlgData[0] & 0x200L)) {
                                    Chk_MenuColor(3);
                                } else {
                                    Chk_MenuColor(1);
                                }
                            }
                        }
                        // The location table is freed, the mode switched, and the menu bar's z
                        // raised by the 30 that case 2 removed.
                        if (pEpisode.pFlowData != null) {
                            PE_Util.OS_FREE(pEpisode.pFlowData);
                        }
                        gBackup.DataSet.WaitMode = gBackup.DataSet.NextWaitMode;
                        for (int i = 0; i < 5; i++) {
                            pPolyObj[1].z_pos[i] += 30;
                        }
                    }
                }
                break;

            // The look screen's main loop (39) and end (41) live in helper methods. Case 40
            // between them handles the exit wait and the scripted path.
            case 39:
                sub_WAITE_MODE_LOOK_MAIN();
                break;

            case 40:
                pEpisode.ModeReqFlg = 1;
                gSystemMess.Puse_Req_Set = 1;

                switch (gBackup.DataSet.NextMode) {
                    case 0:
                        // Look exit. The decide button rises while MenuLookXy[0] is below 256, the
                        // cursor has its on palette and MenuLookHitObjFlg is 1. Otherwise, with
                        // BUG_485 true, it sinks and is clamped at 192. The cursor rotation is
                        // zeroed until the colour change ends, then mode 41.
                        if ((pEpisode.MenuLookXy[0] < 256) &&
                                (pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_CURSOR_1].palette_offset == episode_main.POLYOBJ_LOOK_CURSOR_ON_PALLET_ID) &&
                                (pEpisode.MenuLookHitObjFlg == 1)) {
                            if (pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] > 192) {
                                pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] -= 4;
                            }
                        } else if (BUG_485) {
                            if (pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] < 192) {
                                pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] += 4;
                            } else {
                                pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] = 192;
                            }
                        }

                        if (Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 0) == 0) {
                            pPolyObj[2].rot[episode_main.POLYOBJ_LOOK_CURSOR_1] = 0;
                            break waitModeSwitch;
                        }
                        gBackup.DataSet.WaitMode = 41;
                        break waitModeSwitch;
                    case 1:
                        // The scripted path stays in mode 40. It resets MenuWaite, starts a colour
                        // change and plays SE 13, and the NextMode 0 path then finishes the exit.
                        if (0L != (gBackup.DataSet.FlgData[0] & 0x200L)) {
                            switch (gBackup.DataSet.ValueData[10]) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    gBackup.DataSet.MenuMode = gBackup.DataSet.ValueData[10] - 1;
                                    Chk_MenuColor(1);
                                    pEpisode.TutModeFlg = 0;

                                    gBackup.DataSet.NextWaitMode = 0;
                                    gBackup.DataSet.CommandSelectFlg = 1;
                                    gBackup.DataSet.NextMode = 0;

                                    pEpisode.MenuWaite[0] = 0;
                                    polyobj.Set_Color_ChangeTex(2, 0, 16, 0, 16, 2);
                                    sound.SoundPlaySe(13);
                                    break;
                                case 24:
                                    Chk_MenuColor(3);
                                    pEpisode.TutModeFlg = 0;

                                    gBackup.DataSet.NextWaitMode = 0;
                                    gBackup.DataSet.CommandSelectFlg = 1;
                                    gBackup.DataSet.NextMode = 0;

                                    pEpisode.MenuWaite[0] = 0;
                                    polyobj.Set_Color_ChangeTex(2, 0, 16, 0, 16, 2);
                                    sound.SoundPlaySe(13);
                                    break;
                                default:
                                    break;
                            }
                        }

                        //メッセージ表示中チェック
                        if ((gBackup.DataSet.status & 0x10) == 0) {
                            break waitModeSwitch;
                        }
                        episode_main.subUpdateSusumeru();
                        if (episode_main.subCheckSusumeru()) {
                            gBackup.DataSet.status ^= 0x10;
                            backlog_kaigyouFunc();
                            font.FontClear(2);
                            if ((gBackup.DataSet.status & 2) != 0) {
                                gBackup.DataSet.status ^= 2;
                            }
                            break waitModeSwitch;
                        }
                        if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) == 0) {
                            break waitModeSwitch;
                        }
                        gBackup.DataSet.status ^= 0x10;
                        backlog_kaigyouFunc();
                        font.FontClear(2);
                        if ((gBackup.DataSet.status & 2) != 0) {
                            gBackup.DataSet.status ^= 2;
                        }
                        break waitModeSwitch;
                    default:
                        break waitModeSwitch;
                }

            case 41:
                sub_WAITE_MODE_LOOK_END();
                break;

            case 42://情報
                // Entry: MenuWaite 1–10 reveal the keyword groups one per frame. Then items below
                // KEYWORD_NEW, the four table polygons, buttons, numbers, title bar, titles and
                // pressed images slide left 16 px per frame until the window reaches x 0.
                if (pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_WINDOW].xy[0] > 0) {
                    if (pEpisode.MenuWaite[0] < 11) {
                        switch (pEpisode.MenuWaite[0]) {
                            case 1:
                                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_ARROW_L] = 255;
                                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_ARROW_R] = 255;
                                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_ESFRAME] = 255;
                                break;
                            case 2:
                                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE] = 255;
                                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOTTUN_ITEM] = 255;
                                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOTTUN_WORD] = 255;
                                break;
                            case 3:
                                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN] = 255;
                                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE] = 255;
                                break;
                            case 4:
                                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_TITLE] = 255;
                                break;
                            case 5:
                                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_WINDOW] = 255;
                                break;
                            case 6:
                                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_TITLE_BAR] = 255;
                                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_NEW] = 255;
                                break;
                            case 7:
                                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_TITLE_PEOPLE] = 255;
                                break;
                            case 8:
                                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_TITLE_ITEM] = 255;
                                break;
                            case 9:
                                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_TITLE_WORD] = 255;
                                break;
                            case 10:
                                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE_PUSH] = 255;
                                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOTTUN_ITEM_PUSH] = 255;
                                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOTTUN_WORD_PUSH] = 255;
                                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN_PUSH] = 255;
                                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE_PUSH] = 255;
                                break;
                            default:
                                break;
                        }
                        pEpisode.MenuWaite[0]++;
                        break;
                    }
                    if (pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_WINDOW].xy[0] > 0) {
                        int i;
                        for (i = 0; i < episode_main.POLYOBJ_KEYWORD_NEW; i++) {
                            pPolyObj[2].pCharaData[i].xy[0] -= 16;
                        }
                        for (i = 0; i < 4; i++) {
                            pPolyObj[2].PoryTblStatus[i].x_pos -= 16;
                        }

                        for (i = episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN; i <= episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE; i++) {
                            pPolyObj[2].pCharaData[i].xy[0] -= 16;
                        }

                        for (i = episode_main.POLYOBJ_KEYWORD_NO_00; i <= episode_main.POLYOBJ_KEYWORD_NO_2; i++) {
                            pPolyObj[2].pCharaData[i].xy[0] -= 16;
                        }

                        pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_TITLE_BAR].xy[0] -= 16;
                        for (i = episode_main.POLYOBJ_KEYWORD_TITLE_PEOPLE; i <= episode_main.POLYOBJ_KEYWORD_TITLE_WORD; i++) {
                            pPolyObj[2].pCharaData[i].xy[0] -= 16;
                        }

                        for (i = episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE_PUSH; i <= episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE_PUSH; i++) {
                            pPolyObj[2].pCharaData[i].xy[0] -= 16;
                        }
                    }
                    break;
                }

                // Once in place, PE_ResMgr.setAllFadeInit(false, 2, 0, -1) is called every frame
                // before input. With both fades idle it is called again with 1 before touch is
                // read.
                PE_ResMgr.setAllFadeInit(false, 2, 0, -1);
                pEpisode.ModeReqFlg = 0;

                // Bit 0x200 skips input and sends the screen to exit mode 43 with NextMode 1.
                if (0L != (gBackup.DataSet.FlgData[0] & 0x200L)) {
                    gBackup.DataSet.NextMode = 1;
                    gBackup.DataSet.WaitMode = 43;
                    gSystemMess.Puse_Req_Set = 1;
                    break;
                }

                if (pEpisode.InfoWaite != 0) {
                    pEpisode.InfoWaite--;
                    break;
                }

                gSystemMess.Puse_Req_Set = 0;

                //情報枠入れ替え
                if (pEpisode.MenuWaite[0] >= 4) {
                    if (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] < 4) {
                        if (gtCharacter[0].pCharaData[0].xy[0] < 0) {
                            gtCharacter[0].pCharaData[0].xy[0] += 32;
                            gtCharacter[0].pCharaData[1].xy[0] += 32;
                            gtCharacter[0].pCharaData[2].xy[0] += 32;

                            gtCharacter[1].pCharaData[0].xy[0] += 32;
                            gtCharacter[1].pCharaData[2].xy[0] += 32;

                            gSystemMess.Puse_Req_Set = 1;

                            break;
                        }
                    } else if (gtCharacter[0].pCharaData[0].xy[0] > -256) {
                        gtCharacter[0].pCharaData[0].xy[0] -= 32;
                        gtCharacter[0].pCharaData[1].xy[0] -= 32;
                        gtCharacter[0].pCharaData[2].xy[0] -= 32;

                        gtCharacter[1].pCharaData[0].xy[0] -= 32;
                        gtCharacter[1].pCharaData[2].xy[0] -= 32;

                        gSystemMess.Puse_Req_Set = 1;

                        break;
                    }
                }

                if (((gtFade[0].status & 7) != 0) || ((gtFade[1].status & 7) != 0)) {
                    break;
                }
                PE_ResMgr.setAllFadeInit(false, 1, 0, -1);

                // Return, scroll arrows, tabs and entry frames are each tested in turn on the same
                // tap. Each loop stops at its first hit, and the case ends after the last loop.
                if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0) {
                    int imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN][0] - 1);
                    //戻る
                    if ((pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN].animmode == 0) &&
                            (0 != font.ChkSetTexColorPoint(pPolyObj[2].pCharData[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN],
                                    imageXsize,
                                    pPolyObj[2].oam_size32[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN][1],
                                    (int) ((gPad.tp.x - pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN].xy[0]) *
                                            2.5f),
                                    (int) ((gPad.tp.y - pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN].xy[1]) *
                                            2.5f),
                                    255, pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN].palet_mode))) {
                        // Return swaps in its pressed image and exits through mode 43 with command
                        // selection. The later tests still run this frame.
                        pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN].animmode = 2;
                        pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN_PUSH].animmode = 0;

                        polyobj.Color_Change_StopTex(2, 0);
                        gBackup.DataSet.CommandSelectFlg = 1;
                        gBackup.DataSet.NextWaitMode = 0;
                        gBackup.DataSet.WaitMode = 43;
                        gSystemMess.Puse_Req_Set = 1;
                        pEpisode.ModeReqFlg = 1;

                        gBackup.DataSet.NextMode = 0;
                        pEpisode.MenuWaite[0] = 0;
                        sound.SoundPlaySe(13);
                    }

                    //スクロールボタン
                    int i;
                    for (i = 0; i < 2; i++) {
                        imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0] - 1);
                        if ((pPolyObj[2].pCharaData[i].animmode != 0) || (0 == font.ChkSetTexColorPoint(
                                pPolyObj[2].pCharData[i],
                                imageXsize,
                                pPolyObj[2].oam_size32[i][1],
                                (int) ((gPad.tp.x - pPolyObj[2].pCharaData[i].xy[0]) * 2.5f),
                                (int) ((gPad.tp.y - pPolyObj[2].pCharaData[i].xy[1]) * 2.5f),
                                255, pPolyObj[2].pCharaData[i].palet_mode))) {
                            continue;
                        }

                        // Last page of the tab j = (InfoSetMax + 3) / 4 - 1, so 10 entries give
                        // pages 0–2. Both arrows wrap and set position 5 (up) or 6 (down).
                        int j = (((gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] + 3) / 4) - 1);
                        if (i == 0) {
                            if (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] != 0) {
                                gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]--;
                            } else {
                                gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] = j;
                            }
                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 5;
                        }
                        if (i == 1) {
                            if (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] >= j) {
                                gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] = 0;
                            } else {
                                gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]++;
                            }
                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 6;
                        }
                        sound.SoundPlaySe(15);
                        SetInfoMess(1);

                        break;
                    }

                    //タブ変更
                    for (i = 7; i < 10; i++) {
                        // Tabs are items 7–9 for modes 0–2. Empty tabs and the active one are
                        // ignored, and the new tab's remembered position is clamped to 4.
                        imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0] - 1);
                        if ((0 == font.ChkSetTexColorPoint(
                                pPolyObj[2].pCharData[i],
                                imageXsize,
                                pPolyObj[2].oam_size32[i][1],
                                (int) ((gPad.tp.x - pPolyObj[2].pCharaData[i].xy[0]) * 2.5f),
                                (int) ((gPad.tp.y - pPolyObj[2].pCharaData[i].xy[1]) * 2.5f),
                                255, pPolyObj[2].pCharaData[i].palet_mode))
                                || (gBackup.DataSet.InfoSetMax[i - 7] == 0)
                                || (gBackup.DataSet.InfoSelectMode == (i - 7))) {
                            continue;
                        }

                        gBackup.DataSet.InfoSelectMode = (i - 7);
                        if (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] > 4) {
                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4;
                        }

                        SetInfoMess(1);
                        sound.SoundPlaySe(15);

                        break;
                    }

                    //情報枠が押された時の処理
                    for (i = 3; i < 7; i++) {
                        // Entry frames are items 3–6 for positions 0–3, hit-tested with the same
                        // 32 px shift as the talk list. Tapping the current one does nothing.
                        imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0] - 1);
                        if ((0 != font.ChkSetTexColorPoint(pPolyObj[2].pCharData[i],
                                imageXsize,
                                pPolyObj[2].oam_size32[i][1],
                                (int) ((gPad.tp.x - pPolyObj[2].pCharaData[i].xy[0] + 32) * 2.5f),
                                (int) ((gPad.tp.y - pPolyObj[2].pCharaData[i].xy[1] + 32) * 2.5f),
                                255, pPolyObj[2].pCharaData[i].palet_mode)) && (pPolyObj[2].pCharaData[i].animmode == 0)) {
                            if (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == (i - 3)) {
                                break;
                            }
                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = (i - 3);

                            sound.SoundPlaySe(14);

                            SetInfoMess(2);
                            break;
                        }
                    }
                    break;
                }
                // Up and down are ignored. L and R move to the neighbouring tab via
                // sub_TonariNoTabID, L as -1 and R as +1, when sub_YuukounaTabNoKosu reports at
                // least two.
                if (((gPad.button & dummy.PAD_KEY_UP) != 0) ||
                        ((gPad.button & dummy.PAD_KEY_DOWN) != 0)) {
                    break;
                }
                if ((gPad.button & (dummy.PAD_BUTTON_L | dummy.PAD_BUTTON_R)) != 0) {
                    int Houkou = 1;
                    if ((gPad.button & dummy.PAD_BUTTON_L) != 0) {
                        Houkou = -1;
                    }
                    if (2 > sub_YuukounaTabNoKosu()) {
                        break;
                    }
                    gBackup.DataSet.InfoSelectMode = sub_TonariNoTabID(Houkou);
                    SetInfoMess(1);
                    sound.SoundPlaySe(15);
                    break;
                }

                // Left on positions 1–3 steps left. On 0 with more than four entries it goes to
                // the previous page, wrapping, and picks its last filled slot: InfoSetMax % 4 - 1
                // on a short page, otherwise 3. With 10 entries, wrapping to page 2 gives position
                // 1. From 4–6 it goes to Mov_SelectMax - 1.
                if ((gPad.button & dummy.PAD_KEY_LEFT) != 0) {//左
                    if ((gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] != 4) &&
                            (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] != 5) &&
                            (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] != 6)) {
                        if ((gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] != 1) &&
                                (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] != 2) &&
                                (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] != 3)) {
                            if (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] <= 4) {
                                break;
                            }
                            int j = (((gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] + 3) / 4) - 1);
                            if (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] != 0) {
                                gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]--;
                            } else {
                                gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] = j;
                            }

                            if (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] < ((gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] + 1) * 4)) {
                                gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] % 4) - 1;
                            } else {
                                gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 3;
                            }

                            sound.SoundPlaySe(15);

                            SetInfoMess(1);
                            break;
                        }
                        gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]--;

                        sound.SoundPlaySe(14);
                        SetInfoMess(2);
                        break;
                    }
                    //もどるの場合
                    gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 0;
                    if (pEpisode.Mov_SelectMax > 1) {
                        if (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] < ((gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] + 1) *
                                4)) {
                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] % 4) - 1;
                        } else {
                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 3;
                        }
                    }
                    int tmpID;
                    switch (pEpisode.Mov_SelectMax) {
                        case 1:
                            tmpID = 0;
                            break;
                        case 2:
                            tmpID = 1;
                            break;
                        case 3:
                            tmpID = 2;
                            break;
                        case 4:
                            tmpID = 3;
                            break;
                        default:
                            PE_Util.PLog_e(LOG_TAG, "switch not proc");
                            tmpID = 0;
                            break;
                    }
                    gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = tmpID;

                    sound.SoundPlaySe(14);

                    SetInfoMess(2);
                    break;
                }
                // Right steps while the next slot is within Mov_SelectMax. Otherwise, with more
                // than four entries, it goes to slot 0 of the next page, wrapping. From positions
                // 4–6 it goes to slot 0.
                if ((gPad.button & dummy.PAD_KEY_RIGHT) != 0) {//右
                    if ((gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] != 4) &&
                            (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] != 5) &&
                            (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] != 6)) {
                        if (((gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 0) &&
                                (pEpisode.Mov_SelectMax > 1)) ||
                                ((gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 1) &&
                                        (pEpisode.Mov_SelectMax > 2)) ||
                                ((gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 2) &&
                                        (pEpisode.Mov_SelectMax == 4))) {
                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]++;

                            sound.SoundPlaySe(14);

                            SetInfoMess(2);
                            break;
                        }
                        if (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] <= 4) {
                            break;
                        }
                        int j = (((gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] + 3) / 4) - 1);
                        if (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] >= j) {
                            gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] = 0;
                        } else {
                            gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]++;
                        }
                        gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 0;

                        sound.SoundPlaySe(15);

                        SetInfoMess(1);
                        break;
                    }
                    //もどるの場合
                    gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 0;

                    sound.SoundPlaySe(14);

                    SetInfoMess(2);
                    break;
                }
                // A on an arrow position pages like a tap and does nothing elsewhere. B, handled
                // after this, behaves like the return button.
                if ((gPad.button & dummy.PAD_BUTTON_A) != 0) {
                    if (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 5) {
                        int j = (((gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] + 3) / 4) - 1);
                        if (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] != 0) {
                            gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]--;
                        } else {
                            gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] = j;
                        }

                        SetInfoMess(1);

                        sound.SoundPlaySe(15);
                        break;
                    }
                    if (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] != 6) {
                        break;
                    }
                    int j = (((gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] + 3) / 4) - 1);
                    if (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] >= j) {
                        gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] = 0;
                    } else {
                        gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]++;
                    }
                    SetInfoMess(1);

                    sound.SoundPlaySe(15);
                    break;
                }
                if ((gPad.button & dummy.PAD_BUTTON_B) == 0) {
                    break;
                }
                pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN].animmode = 2;
                pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN_PUSH].animmode = 0;

                polyobj.Color_Change_StopTex(2, 0);
                gBackup.DataSet.CommandSelectFlg = 1;
                gBackup.DataSet.NextWaitMode = 0;
                gBackup.DataSet.WaitMode = 43;
                gSystemMess.Puse_Req_Set = 1;
                pEpisode.ModeReqFlg = 1;

                gBackup.DataSet.NextMode = 0;
                pEpisode.MenuWaite[0] = 0;
                sound.SoundPlaySe(13);
                break;

            // Info exit, shaped like case 34. NextMode 0 waits for the colour change, then goes to
            // 44. NextMode 1 handles the scripted values and message advance.
            case 43:
                pEpisode.ModeReqFlg = 1;
                gSystemMess.Puse_Req_Set = 1;
                switch (gBackup.DataSet.NextMode) {
                    case 0:
                        if (Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 0) == 0) {
                            break waitModeSwitch;
                        }
                        pEpisode.MenuWaite[0] = 0;
                        gBackup.DataSet.WaitMode = 44;
                        break waitModeSwitch;

                    case 1:
                        if (0L != (gBackup.DataSet.FlgData[0] & 0x200L)) {
                            switch (gBackup.DataSet.ValueData[10]) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    gBackup.DataSet.MenuMode = gBackup.DataSet.ValueData[10] - 1;
                                    Chk_MenuColor(1);
                                    pEpisode.TutModeFlg = 0;

                                    gBackup.DataSet.NextWaitMode = 0;
                                    gBackup.DataSet.WaitMode = 44;
                                    gBackup.DataSet.CommandSelectFlg = 1;
                                    gBackup.DataSet.NextMode = 0;
                                    break;
                                case 24:
                                    Chk_MenuColor(3);
                                    pEpisode.TutModeFlg = 0;

                                    gBackup.DataSet.NextWaitMode = 0;
                                    gBackup.DataSet.WaitMode = 44;
                                    gBackup.DataSet.CommandSelectFlg = 1;
                                    gBackup.DataSet.NextMode = 0;
                                    break;
                                default:
                                    break;
                            }
                        }
                        if ((gBackup.DataSet.status & 0x10) == 0) {
                            break waitModeSwitch;
                        }
                        episode_main.subUpdateSusumeru();
                        if (episode_main.subCheckSusumeru()) {
                            gBackup.DataSet.status ^= 0x10;
                            backlog_kaigyouFunc();
                            font.FontClear(2);
                            if ((gBackup.DataSet.status & 2) != 0) {
                                gBackup.DataSet.status ^= 2;
                            }
                            break waitModeSwitch;
                        }
                        if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) == 0) {
                            break waitModeSwitch;
                        }
                        gBackup.DataSet.status ^= 0x10;
                        backlog_kaigyouFunc();
                        font.FontClear(2);
                        if ((gBackup.DataSet.status & 2) != 0) {
                            gBackup.DataSet.status ^= 2;
                        }
                        break waitModeSwitch;
                    default:
                        break waitModeSwitch;
                }

            case 44:
                gSystemMess.Puse_Req_Set = 1;
                // After the colour change, fade 1 is sent once to count_point 256 in mode 0, the
                // reverse of case 4, and the slide waits until both fades are idle.
                if (Chk_ColorSetEnd_Mode() == 0) {
                    break;
                }
                if (pEpisode.MenuWaite[0] == 0) {
                    gtFade[1].count_point[6] = 256;
                    gtFade[1].status = 1;
                    gtFade[1].mode = 0;
                    pEpisode.MenuWaite[0]++;
                }

                if (((gtFade[0].status & 7) != 0) || ((gtFade[1].status & 7) != 0)) {
                    break;
                }

                // Info items slide right 32 px per frame, screen object 0 item 0 moves 46 px left
                // per frame, and the characters go toward -256. At 256, screen 1 fades out for a
                // move target and back in otherwise.
                if (pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_WINDOW].xy[0] < 256) {
                    int i;
                    for (i = 0; i < episode_main.POLYOBJ_KEYWORD_NEW; i++) {
                        pPolyObj[2].pCharaData[i].xy[0] += 32;
                    }
                    for (i = 0; i < 4; i++) {
                        pPolyObj[2].PoryTblStatus[i].x_pos += 32;
                    }

                    for (i = episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN; i <= episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE; i++) {
                        pPolyObj[2].pCharaData[i].xy[0] += 32;
                    }

                    for (i = episode_main.POLYOBJ_KEYWORD_NO_00; i <= episode_main.POLYOBJ_KEYWORD_NO_2; i++) {
                        pPolyObj[2].pCharaData[i].xy[0] += 32;
                    }

                    pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_TITLE_BAR].xy[0] += 32;
                    for (i = episode_main.POLYOBJ_KEYWORD_TITLE_PEOPLE; i <= episode_main.POLYOBJ_KEYWORD_TITLE_WORD; i++) {
                        pPolyObj[2].pCharaData[i].xy[0] += 32;
                    }

                    for (i = episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE_PUSH; i <= episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE_PUSH; i++) {
                        pPolyObj[2].pCharaData[i].xy[0] += 32;
                    }

                    gtScreenObj[0].pCharaData[0].xy[0] -= 46;

                    if (gtCharacter[0].pCharaData[0].xy[0] > -256) {
                        gtCharacter[0].pCharaData[0].xy[0] -= 32;
                        gtCharacter[0].pCharaData[1].xy[0] -= 32;
                        gtCharacter[0].pCharaData[2].xy[0] -= 32;
                        gtCharacter[1].pCharaData[0].xy[0] -= 32;
                        gtCharacter[1].pCharaData[2].xy[0] -= 32;
                    }

                    if (pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_WINDOW].xy[0] < 256) {
                        break;
                    }
                    if (gBackup.DataSet.NextWaitMode == 2) {
                        gtFade[1].fade_speed = 24;
                        fade_control.FadeControl_Init(1, 1);
                        break;
                    }
                    fade_control.FadeControl_Init(0, 1);
                    break;
                }
                // One extra frame is spent at 257. Then, with the message window at 70 or 0, the
                // buffers are freed and the fade channels saved by case 4 restored before
                // switching mode.
                if (pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_WINDOW].xy[0] == 256) {
                    pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_WINDOW].xy[0] = 257;
                    break;
                }

                if ((gBackup.DataSet.meswin_y != 70) && (gBackup.DataSet.meswin_y != 0)) {
                    break;
                }

                PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
                PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);
                character.CharFreeAll();

                gtFade[1].count[1] = pEpisode.count[0];
                gtFade[1].count[2] = pEpisode.count[1];
                gtFade[1].count_point[1] = pEpisode.count[0];
                gtFade[1].count_point[2] = pEpisode.count[1];
                gtFade[1].Mode[1] = pEpisode.FadeMode[0];
                gtFade[1].Mode[2] = pEpisode.FadeMode[1];

                gBackup.DataSet.WaitMode = gBackup.DataSet.NextWaitMode;

                if ((gBackup.DataSet.WaitMode == 0) && (gBackup.DataSet.CommandSelectFlg == 0)
                        && ((gBackup.DataSet.status & 2) != 0)) {
                    gBackup.DataSet.status ^= 2;
                }

                if (gBackup.DataSet.CommandSelectFlg != 1) {
                    break;
                }
                if (0L != (gBackup.DataSet.FlgData[0] & 0x200L)) {
                    Chk_MenuColor(3);
                    break;
                }
                Chk_MenuColor(1);
                break;

            case 45: {//その他
                // Entry: MenuWaite 1–3 reveal items 0–2, then the three tables slide left 16 px
                // per frame until table 2 reaches 0. After that the pause is lifted and input
                // read.
                if (pPolyObj[2].PoryTblStatus[2].x_pos > 0) {
                    if (pEpisode.MenuWaite[0] > 3) {
                        for (int i = 0; i < 3; i++) {
                            pPolyObj[2].PoryTblStatus[i].x_pos -= 16;
                        }
                        break;
                    }
                    if (pEpisode.MenuWaite[0] > 0) {
                        pPolyObj[2].anim_no_back[pEpisode.MenuWaite[0] - 1] = 255;
                    }
                    pEpisode.MenuWaite[0]++;
                    break;
                }
                gSystemMess.Puse_Req_Set = 0;
                pEpisode.ModeReqFlg = 0;

                if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0) {
                    int i = 0;
                    int imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0] - 1);
                    if (0 == font.ChkSetTexColorPoint(pPolyObj[2].pCharData[i],
                            imageXsize,
                            pPolyObj[2].oam_size32[i][1],
                            (int) ((gPad.tp.x - pPolyObj[2].pCharaData[i].xy[0]) * 2.5f),
                            (int) ((gPad.tp.y - pPolyObj[2].pCharaData[i].xy[1]) * 2.5f),
                            255, pPolyObj[2].pCharaData[i].palet_mode)) {
                        break;
                    }

                    // A tap on item 0 confirms at once with SE 5. Table 0 moves onto table 1's
                    // position, a colour change starts and the flow goes to 46 with chk_mode 1.
                    pEpisode.Etc_SelectFlg = 1;
                    if (pEpisode.Etc_SelectFlg == 1) {
                        sound.SoundPlaySe(5);

                        gBackup.DataSet.NextWaitMode = 0;
                        pPolyObj[2].PoryTblStatus[0].x_pos = pPolyObj[2].PoryTblStatus[1].x_pos;
                        pPolyObj[2].PoryTblStatus[0].y_pos = pPolyObj[2].PoryTblStatus[1].y_pos;
                        polyobj.Color_Change_StopTex(2, 0);
                        polyobj.Set_Color_ChangeTex(2, 0, 256, 0, 16, 255);

                        gBackup.DataSet.WaitMode = 46;
                        pEpisode.ModeReqFlg = 1;
                        gSystemMess.Puse_Req_Set = 1;
                        pEpisode.MenuWaite[0] = 0;
                        pEpisode.chk_mode = 1;
                        break;
                    }
                    pEpisode.Etc_SelectFlg = 1;
                    polyobj.Set_Color_ChangeTex(2, 0, 256, 0, 2, 255);

                    sound.SoundPlaySe(14);
                    break;
                }
                if (((gPad.button & dummy.PAD_KEY_UP) == 0) &&
                        ((gPad.button & dummy.PAD_KEY_DOWN) == 0) &&
                        ((gPad.button & dummy.PAD_KEY_LEFT) == 0) &&
                        ((gPad.button & dummy.PAD_KEY_RIGHT) == 0)) {
                    // With no direction key, A confirms once something is highlighted and B
                    // cancels with chk_mode 0, so case 47 skips the other-menu message. Any
                    // direction key only highlights.
                    if ((gPad.button & dummy.PAD_BUTTON_A) != 0) {//決定ボタン
                        if (pEpisode.Etc_SelectFlg != 1) {
                            break;
                        }
                        sound.SoundPlaySe(12);

                        gBackup.DataSet.NextWaitMode = 0;

                        pPolyObj[2].PoryTblStatus[0].x_pos = pPolyObj[2].PoryTblStatus[1].x_pos;
                        pPolyObj[2].PoryTblStatus[0].y_pos = pPolyObj[2].PoryTblStatus[1].y_pos;
                        polyobj.Color_Change_StopTex(2, 0);
                        polyobj.Set_Color_ChangeTex(2, 0, 256, 0, 16, 255);

                        gBackup.DataSet.WaitMode = 46;
                        pEpisode.ModeReqFlg = 1;
                        gSystemMess.Puse_Req_Set = 1;
                        pEpisode.MenuWaite[0] = 0;
                        pEpisode.chk_mode = 1;
                        break;
                    }
                    if ((gPad.button & dummy.PAD_BUTTON_B) == 0) {
                        break;
                    }
                    pEpisode.Etc_SelectFlg = 0;
                    gBackup.DataSet.CommandSelectFlg = 1;
                    gBackup.DataSet.NextWaitMode = 0;
                    gBackup.DataSet.WaitMode = 46;
                    pEpisode.ModeReqFlg = 1;
                    gSystemMess.Puse_Req_Set = 1;
                    pEpisode.MenuWaite[0] = 0;
                    sound.SoundPlaySe(13);
                    pEpisode.chk_mode = 0;
                    break;
                }
                if (pEpisode.Etc_SelectFlg != 0) {
                    break;
                }
                pEpisode.Etc_SelectFlg = 1;
                polyobj.Set_Color_ChangeTex(2, 0, 256, 0, 2, 255);

                sound.SoundPlaySe(14);
                break;
            }
            // Waits for the colour change, then 20 more frames (MenuWaite counting 1–20) before
            // mode 47.
            case 46:
                pEpisode.ModeReqFlg = 1;
                gSystemMess.Puse_Req_Set = 1;
                switch (gBackup.DataSet.NextMode) {
                    case 0:
                        if (Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 0) == 0) {
                            break waitModeSwitch;
                        }
                        pEpisode.MenuWaite[0] = 0;
                        gBackup.DataSet.NextMode = 1;
                        break waitModeSwitch;

                    case 1:
                        pEpisode.MenuWaite[0]++;
                        if (pEpisode.MenuWaite[0] < 20) {
                            break waitModeSwitch;
                        }

                        gBackup.DataSet.WaitMode = 47;
                        pEpisode.MenuWaite[0] = 0;
                        break waitModeSwitch;
                    default:
                        break waitModeSwitch;
                }
            // Tables slide right 16 px per frame until table 2 reaches 256. On a confirm (chk_mode
            // 1) the menu bar also rises 6 px per frame to -52. A move target fades screen 1 out
            // at the end, then one frame is spent at 257.
            case 47:
                gSystemMess.Puse_Req_Set = 1;

                if ((Chk_ColorSetEnd_Mode() == 0) ||
                        ((gBackup.DataSet.meswin_y != 70) && (gBackup.DataSet.meswin_y != 0))) {
                    break;
                }
                if (pPolyObj[2].PoryTblStatus[2].x_pos < 256) {
                    int i;
                    for (i = 0; i < 3; i++) {
                        pPolyObj[2].PoryTblStatus[i].x_pos += 16;
                    }
                    if ((1 == pEpisode.chk_mode) && (pPolyObj[1].pCharaData[4].xy[1] > -52)) {
                        for (i = 0; i < 5; i++) {
                            pPolyObj[1].pCharaData[i].xy[1] -= 6;
                        }
                    }
                    if ((pPolyObj[2].PoryTblStatus[2].x_pos < 256) || (gBackup.DataSet.NextWaitMode != 2)) {
                        break;
                    }
                    gtFade[1].fade_speed = 24;
                    fade_control.FadeControl_Init(1, 1);
                    break;
                }
                if (pPolyObj[2].PoryTblStatus[2].x_pos == 256) {
                    pPolyObj[2].PoryTblStatus[2].x_pos = 257;
                    break;
                }

                if (((gtFade[0].status & 7) != 0) || ((gtFade[1].status & 7) != 0)) {
                    break;
                }
                // On return to mode 0, a confirm points Buff_Now at EtcMessTop and clears status
                // bit 2. If Buff_Now is at the check or move message top, bit 2 is cleared as
                // well.
                gBackup.DataSet.WaitMode = gBackup.DataSet.NextWaitMode;
                if (gBackup.DataSet.WaitMode == 0) {
                    if (pEpisode.chk_mode == 1) {
                        gBackup.DataSet.Buff_Now = gBackup.DataSet.EtcMessTop;
                        if ((gBackup.DataSet.status & 2) != 0) {
                            gBackup.DataSet.status ^= 2;
                        }
                    }
                    if (((gBackup.DataSet.Buff_Now == gBackup.DataSet.ChkMessTop[15]) ||
                            (gBackup.DataSet.Buff_Now == gBackup.DataSet.MoveMessTop[15])) &&
                            ((gBackup.DataSet.status & 2) != 0)) {
                        gBackup.DataSet.status ^= 2;
                    }
                }

                pEpisode.chk_mode = 0;
                pEpisode.MenuWaite[0] = 0;
                if (gBackup.DataSet.CommandSelectFlg == 1) {
                    if (0L != (gBackup.DataSet.FlgData[0] & 0x200L)) {
                        Chk_MenuColor(3);
                    } else {
                        Chk_MenuColor(1);
                    }
                }
                gSystemMess.Puse_Req_Set = 0;
                break;

            // Working, touch and end modes of screens implemented elsewhere. The argument shows
            // the pairing: 48–50 continue init case 6 (argument 0) and 98–100 continue init case
            // 25 (argument 1).
            case 48:
                episode_mode_4sel.E_Mode4Sel_MAIN(0);
                break;
            case 49:
                episode_mode_4sel.E_Mode4Sel_MAIN_TACH(0);
                break;
            case 50:
                episode_mode_4sel.E_Mode4Sel_END(0);
                break;
            case 57:
                episode_mode_flow.E_ModeStop_MAIN();
                break;
            case 58:
                episode_mode_flow.E_ModeStop_END();
                break;
            case 59:
                episode_mode_flow.E_ModeFlow_MAIN();
                break;
            case 60:
                episode_mode_flow.E_ModeFlow_MAIN_TACH();
                break;
            case 61:
                episode_mode_flow.E_ModeFlow_END();
                break;
            case 65:
                episode_mode_flow.E_ModePoint_MAIN();
                break;
            case 66:
                episode_mode_flow.E_ModePoint_MAIN_TACH();
                break;
            case 67:
                episode_mode_flow.E_ModePoint_END();
                break;
            case 77:
                episode_mode_flow.E_ModeLook_MAIN();
                break;
            case 78:
                episode_mode_flow.E_ModeLook_END();
                break;
            case 79:
                episode_mode_result.E_ModeResult_MAIN();
                break;
            case 80:
                episode_mode_result.E_ModeResult_END();
                break;
            case 81:
                episode_mode_gameover.E_ModeGameover_MAIN();
                break;
            case 82:
                episode_mode_gameover.E_ModeGameover_END();
                break;
            case 87:
                episode_mode_flow.E_ModeFlowMove_MAIN();
                break;
            case 88:
                episode_mode_flow.E_ModeFlowMove_END();
                break;
            case 89:
                episode_mode_ending.E_ModeEnding_MAIN();
                break;
            case 90:
                episode_mode_ending.E_ModeEnding_END();
                break;
            case 92://バックログ初期化
                PE_Util.PLog_d(LOG_TAG, "バックログ初期化処理通過中・・・・");
                // Once both fades are idle, the character buffers are freed. If command selection
                // was on at entry, backlog_count and backlogpos[0] drop by 1 and
                // backlog_scroll_max by 3, and case 94 adds them back. Then the backlog is set up
                // and drawn, returning 1. While fades run it returns 0.
                if (((gtFade[0].status & 7) == 0) &&
                        ((gtFade[1].status & 7) == 0)) {

                    PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
                    PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);
                    character.CharFreeAll();
                    if (pEpisode.backlog_CommandSelectFlg == 1) {
                        pEpisode.backlog_count--;
                        pEpisode.backlogpos[0]--;
                        pEpisode.backlog_scroll_max--;
                        pEpisode.backlog_scroll_max--;
                        pEpisode.backlog_scroll_max--;
                    }
                    InitBackLogMode();

                    pEpisode.ModeReqFlg = 1;
                    gBackup.DataSet.WaitMode = 93;
                    DrawBackLog();
                    return 1;
                }
                return 0;

            case 93://バックログ表示中
                // Both screens fade in when screen 0's count is 0. Once idle, the first frame with
                // a pending pause request only clears it, which swallows input for one frame. Item
                // 4 starts the exit (mode 94, backlog_mode 0).
                if (gtFade[0].count[0] == 0) {
                    fade_control.FadeControl_Init(0, 0);
                    fade_control.FadeControl_Init(0, 1);
                }

                if (((gtFade[0].status & 7) == 0) &&
                        ((gtFade[1].status & 7) == 0)) {

                    if (gSystemMess.Puse_Req_Set == 1) {
                        gSystemMess.Puse_Req_Set = 0;
                    } else if (((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0) ||
                            (gPad.touch_repeat != 0)) {
                        if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0) {
                            //戻る
                            int imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[4][0] - 1);
                            if (0 != font.ChkSetTexColorPoint(
                                    pPolyObj[2].pCharData[4],
                                    imageXsize,
                                    pPolyObj[2].oam_size32[4][1],
                                    (int) ((gPad.tp.x - pPolyObj[2].pCharaData[4].xy[0]) * 2.5f),
                                    (int) ((gPad.tp.y - pPolyObj[2].pCharaData[4].xy[1]) * 2.5f),
                                    255, pPolyObj[2].pCharaData[4].palet_mode)) {
                                sound.SoundPlaySe(13);

                                polyobj.Set_Color_ChangeTex(2, 144, 160, 144, 16, 255);

                                gSystemMess.Puse_Req_Set = 1;
                                gBackup.DataSet.WaitMode = 94;
                                pEpisode.backlog_mode = 0;
                                break;
                            }
                        }
                        //スクロールボタン
                        for (int i = 0; i < 2; i++) {
                            int imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0] - 1);
                            if (0 != font.ChkSetTexColorPoint(
                                    pPolyObj[2].pCharData[i],
                                    imageXsize,
                                    pPolyObj[2].oam_size32[i][1],
                                    (int) ((gPad.tp.x - pPolyObj[2].pCharaData[i].xy[0]) * 2.5f),
                                    (int) ((gPad.tp.y - pPolyObj[2].pCharaData[i].xy[1]) * 2.5f),
                                    255, pPolyObj[2].pCharaData[i].palet_mode)) {
                                if (i == 0) {
                                    BackLog_PageUp();
                                    DrawBackLog();
                                } else {
                                    BackLog_PageDown();
                                    DrawBackLog();
                                }
                            }
                        }
                    }

                    // Palette offsets are rewritten every idle frame.
                    pPolyObj[2].pCharaData[0].palette_offset = 0;
                    pPolyObj[2].pCharaData[2].palette_offset = 6;
                    pPolyObj[2].pCharaData[1].palette_offset = 3;
                    pPolyObj[2].pCharaData[3].palette_offset = 6;

                    if (((gPad.key & dummy.PAD_KEY_UP) != 0) ||
                            ((gPad.key & dummy.PAD_KEY_DOWN) != 0)) {
                        break;
                    }
                    int touch = gPad.tp.touch;
                    break;
                }
                PE_Util.PLog_d(LOG_TAG, "NowFrame:" + rand.Get_FlameCount() + "バックログのフェード待ち");
                break;
            case 94://バックログ終了
                PE_Util.PLog_d(LOG_TAG, "バックログ終了理通過中・・・・");
                // backlog_mode 0 waits for the colour change, then fades both screens out. Mode 1
                // waits for the fades and restores everything the opening path saved, returning 0
                // meanwhile.
                switch (pEpisode.backlog_mode) {
                    case 0:
                        if (Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 0) == 0) {
                            break waitModeSwitch;
                        }
                        pEpisode.backlog_mode = 1;
                        gtFade[0].fade_speed = 24;
                        fade_control.FadeControl_Init(1, 0);
                        gtFade[1].fade_speed = 24;
                        fade_control.FadeControl_Init(1, 1);
                        break waitModeSwitch;

                    case 1:
                        if (((gtFade[0].status & 7) == 0) &&
                                ((gtFade[1].status & 7) == 0)) {
                            screenobj.ScreenObjFree(1);
                            polyobj.PolyObjClear(2);
                            gBackup.DataSet.CommandSelectFlg = pEpisode.backlog_CommandSelectFlg;
                            gBackup.DataSet.MenuMode = pEpisode.backlog_MenuMode;
                            gBackup.DataSet.NextWaitMode = pEpisode.backlog_NextWaitMode;

                            // Restore the characters saved when the backlog was opened
                            for (int i = 0; i < 2; i++) {
                                // A saved file number of 65535 leaves that character slot alone.
                                // Otherwise the chara file is reloaded and set up at the saved
                                // animation. Each slot is then copied back from its saved object,
                                // or set to null when its flag is 0, and the movement offsets are
                                // zeroed.
                                if (pEpisode.backlog_char_file_no[i] != 65535) {
                                    PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[i]);
                                    gBackup.DataSet.char_file_no[i] = pEpisode.backlog_char_file_no[i];
                                    gBackup.DataSet.char_no[i] = pEpisode.backlog_char_no[i];
                                    pEpisode.pChara_Data_Buff[i] = file.FileLoadPack("/pack/chara.pak", null, null, pEpisode.backlog_char_file_no[i], 1);
                                    E_SetCharInit(i, pEpisode.backlog_animation_no_now[i]);

                                    gtCharacter[i].pCharaData[0].animmode = pEpisode.backlog_char_animmode[i];
                                    gtCharacter[i].xy_Move[0] = 0;
                                    gtCharacter[i].xy_Move[1] = 0;

                                    int j;
                                    for (j = 0; j < 8; j++) {
                                        if (pEpisode.backlog_CharaData_nullflag[i][j] == 1) {
                                            pEpisode.backlog_CharaData[i][j].copy(gtCharacter[i].pCharaData[j]);
                                        } else {
                                            gtCharacter[i].pCharaData[j] = null;
                                        }
                                    }
                                    for (j = 0; j < 4; j++) {
                                        if (pEpisode.backlog_AnimData_nullflag[i][j] == 1) {
                                            pEpisode.backlog_AnimData[i][j].copy(gtCharacter[i].pAnimData[j]);
                                        } else {
                                            gtCharacter[i].pAnimData[j] = null;
                                        }
                                    }
                                }
                            }

                            // Both screen objects are drawn and all video data reloaded (polys,
                            // fades, backgrounds, screen chars, OBJ chars) before screen object 1
                            // is freed again.
                            screenobj.ScreenObjDraw(0);
                            screenobj.ScreenObjDraw(1);

                            polyobj.SetPolyCharaVramLoad();
                            fade_control.FadeControlLoad();
                            screenbg.SetBGVramLoad();
                            screenobj.SetCharaVramLoad();
                            character.GX_LoadOBJCHAR();

                            screenobj.ScreenObjFree(1);

                            // Only bit 0x01 of character 0's status is kept. The fade black-check
                            // flags come back from the values saved at entry.
                            gtCharacter[0].status &= 0x01;

                            gtFade[0].char_fadeblackchk = pEpisode.backlog_char_fadeblackchk[0];
                            gtFade[1].char_fadeblackchk = pEpisode.backlog_char_fadeblackchk[1];

                            gBackup.DataSet.meswin_y_back = 0;

                            // SPF_Flg bit 1 is set and meswin_y_back is 0, the reverse of the
                            // opening path. Screen object 0's palette is copied back after
                            // anim_no_back[3] is set to 255.
                            gBackup.DataSet.SPF_Flg = dummy.SETFLG64OR(gBackup.DataSet.SPF_Flg, 1L);

                            gtScreenObj[0].anim_no_back[3] = 255;
                            System.arraycopy(pEpisode.backlog_Color16, 0, gtScreenObj[0].pColor16.data, gtScreenObj[0].pColor16.ofs, 256);

                            // Opened from mode 62: the mode is rebuilt by hand. Layout entry 14 +
                            // ConaKinFlg * 33 is loaded, the entry WaitMode 11 would load, and
                            // WaitModeInit set to 11. Then E_ModeMix_Init runs, the return button
                            // gets palette 13, info position 6 is set and FlowSelect at FlowPos
                            // becomes 3, 0. Any other origin goes back through case 0.
                            if (pEpisode.BackupMenuWaite == 62) {
                                gBackup.DataSet.WaitMode = pEpisode.BackupMenuWaite;
                                if (pEpisode.pMain_Data[3] != null) {
                                    PE_Util.OS_FREE(pEpisode.pMain_Data[3]);
                                }
                                pEpisode.pMain_Data[3] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[(gBackup.DataSet.ConaKinFlg * 33) + 14]);
                                polyobj.SetPolyObjInit(2, pEpisode.pMain_Data[3]);
                                gBackup.DataSet.WaitModeInit = 11;

                                episode_mode_flow.E_ModeMix_Init();

                                pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN].palette_offset = 13;
                                gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 6;

                                gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
                                gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1] = 0;
                            } else {
                                gBackup.DataSet.WaitMode = 0;
                            }

                            // With BUG_466 true the command wait timer is cleared on return.
                            if (BUG_466) {
                                gBackup.DataSet.wait_time_Com = 0;
                            }

                            fade_control.FadeControl_Init(0, 0);
                            fade_control.FadeControl_Init(0, 1);

                            // Undoes case 92's counter changes when command selection was on at
                            // entry.
                            if (pEpisode.backlog_CommandSelectFlg != 1) {
                                break waitModeSwitch;
                            }
                            pEpisode.backlog_count++;
                            pEpisode.backlogpos[0]++;
                            pEpisode.backlog_scroll_max++;
                            pEpisode.backlog_scroll_max++;
                            pEpisode.backlog_scroll_max++;
                            break waitModeSwitch;
                        }
                        return 0;
                    default:
                        break waitModeSwitch;
                }

            case 95:
                episode_mode_flow.E_ModeDebugFlow_MAIN();
                break;
            case 96:
                episode_mode_flow.E_ModeDebugFlow_MAIN_TACH();
                break;
            case 97:
                episode_mode_flow.E_ModeDebugFlow_END();
                break;
            case 98:
                episode_mode_4sel.E_Mode4Sel_MAIN(1);
                break;
            case 99:
                episode_mode_4sel.E_Mode4Sel_MAIN_TACH(1);
                break;
            case 100:
                episode_mode_4sel.E_Mode4Sel_END(1);
                break;
            case 101:
                E_ModePSel_MAIN();
                break;
            case 102:
                E_Mode4Pel_MAIN_TACH();
                break;
            case 103:
                E_ModePSel_END();
                break;
            case 104:
                E_ModeMiyaburi_Main();
                break;
            case 105:
                E_ModeMiyaburi_Main_Tach();
                break;
            case 106:
                E_ModeMiyaburi_End();
                break;
            case 107:
                E_ModeMiyaburiAttack_Init();
                break;
            case 108:
                E_ModeMiyaburiAttack_MAIN();
                break;
            case 109:
                E_ModeMiyaburiAttack_MAIN_TACH();
                break;
            case 110:
                E_ModeMiyaburiAttack_Init2();
                break;
            case 111:
                E_ModeMiyaburiAttack_MAIN2();
                break;
            case 112:
                E_ModeMiyaburiAttack_MAIN_TACH2();
                break;
            case 113:
                E_ModeMiyaburiAttack_END();
                break;
            case 114:
                episode_mode_flow.E_ModeYougisha_MAIN();
                break;
            case 115:
                episode_mode_flow.E_ModeYougisha_MAIN_TACH();
                break;
            case 116:
                episode_mode_flow.E_ModeYougisha_END();
                break;
            case 117:
                episode_mode_flow.E_ModePoint_MAIN();
                break;
            case 118:
                episode_mode_flow.E_ModePoint_MAIN_TACH();
                break;
            case 119:
                episode_mode_flow.E_ModePoint_END();
                break;
            case 120:
                episode_mode_flow.E_ModeAgatha_MAIN();
                break;
            case 121:
                episode_mode_flow.E_ModeAgatha_MAIN_TACH();
                break;
            case 122:
                episode_mode_flow.E_ModeAgatha_END();
                break;

            // Modes with no case here, including 19 and 123 set above, do nothing in this switch.
            default: {
                int i = gBackup.DataSet.WaitMode;
                break;
            }
        }
        return 0;
    }

    /**
     * Static entry used in this class with mode 0 (case 4, after InfoInit), 1 (page or tab change)
     * and 2 (slot change). It forwards to SetInfoMess0 on the instance returned by getIns().
     */
    public static void SetInfoMess(int mode) {
        getIns().SetInfoMess0(mode);
    }

	/*
	 * Rebuilds the info/keyword selection screen on polygon object 2 from the saved selection state in
	 * the backup data: the mode, page and cursor position for the current info category. SetInfoMess0
	 * first sets visibility, palette offsets and depth for buttons, titles and page digits. Depending
	 * on the low nibble of mode, it then reloads up to four board images and palettes from the info
	 * pack. It then places the "new" markers and the selection frame, clears the new-flags of the
	 * chosen entry, and may reload the two character buffers and redraw the info text. Shared state
	 * lives in the polyobj, episode_main, backup, system_mess and fade_control singletons, so the
	 * method must run after those are set up.
	 */
	/**
	 * Holds the layout tables and the routine that lays out the info screen; the tables are static and
	 * must be filled before SetInfoMess0 runs.
	 */
	
	/**
	 * The low nibble of mode (0..15) chooses how much is reloaded: board images when below 2, or 3
	 * with miyaburi_mode 1; character buffers on 0, or on 2/3 in miyaburi mode. A non-zero high
	 * nibble skips the info text redraw in the non-miyaburi path.
	 */
	void SetInfoMess0(int mode)
	{
	    polyobj.TPolyObj[] pPolyObj                 = polyobj.getIns().pPolyObj;
	    episode_main.TEpisode pEpisode              = episode_main.getIns().pEpisode;
	    system_mess.TSystemMess gSystemMess         = system_mess.getIns().gSystemMess;
	    backup.TBackup gBackup                      = backup.getInsBackup();
	    fade_control.TFade[] gtFade = fade_control.getTFade();
	    fadeControlObj.TFadeData[] pPolyFadeObj   = polyobj.getIns().pPolyFadeObj;

		int	i,max_count;
	
		gSystemMess.Puse_Req_Set  = 1;
		pEpisode.InfoWaite = 4;
		// Every object below the first category button starts with animmode 0; the three titles
		// are forced to 2 here and the selected title is set back to 0 further down.
		for( i = 0; i < episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE; i++ )
		{
			pPolyObj[2].pCharaData[i].animmode    = 0;
		}
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_TITLE_PEOPLE].animmode = 2;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_TITLE_ITEM].animmode   = 2;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_TITLE_WORD].animmode   = 2;
		// All four marker slots start at status 2; only entries whose new-flag is set get status 0
		// in the marker loop below.
		for( i = 0; i < 4; i++ )
		{
			pPolyObj[2].PoryTblStatus[i].status = 2;
		}
		// With 4 or fewer entries in the category there is only one page, so both page arrows get
		// animmode 2.
		if( gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] <= 4 )
		{
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ARROW_L].animmode = 2;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ARROW_R].animmode = 2;
		}	
		// Counts boards on the current page. Example: InfoSetMax 10, page 2 gives (2+1)*4 = 12 >
		// 10, so max_count = 10 % 4 = 2; page 0 or 1 gives 4.
		if( gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] < ( gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] + 1 ) * 4 )
		{
			max_count = gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] % 4;
		}	
		else
		{
			max_count = 4;
		}
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_NO_00].animmode = 0;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_NO_01].animmode = 0;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_NO_10].animmode = 0;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_NO_11].animmode = 0;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_NO_2].animmode  = 0;
		// Page number is shown 1-based as two digits: page 1 gives tens 0 and ones 2.
		pPolyObj[2].anim_no[episode_main.POLYOBJ_KEYWORD_NO_00] = (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] + 1) / 10;
		pPolyObj[2].anim_no[episode_main.POLYOBJ_KEYWORD_NO_01] = (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] + 1) % 10;
		// Total pages is InfoSetMax rounded up to whole pages of 4. Example: 10 entries gives
		// (10+3)/4 = 3, shown as digits 0 and 3.
		pPolyObj[2].anim_no[episode_main.POLYOBJ_KEYWORD_NO_10] = (((gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] + 3) / 4) / 10);
		pPolyObj[2].anim_no[episode_main.POLYOBJ_KEYWORD_NO_11] = (((gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] + 3) / 4) % 10);
		pPolyObj[2].anim_no[episode_main.POLYOBJ_KEYWORD_NO_2]  = 0;
		pEpisode.Mov_SelectMax = max_count;
		// Board slots past max_count get animmode 2, so a page of 2 entries leaves boards 2 and 3
		// at 2.
		for( i = 0; i < 4; i++ )
		{
			if( i >= max_count )
			{
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOARD_0 + i].animmode = 2;
			}
		}
		// Per category button: an empty category gets palette 13 and only the plain button is
		// active. The selected category gets palette 11 and shows its pushed variant. Any other
		// category gets palette 12 with the plain button active.
		for( i = 0; i < 3; i++ )
		{
			if( gBackup.DataSet.InfoSetMax[i] == 0 )
			{
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE + i].palette_offset = 13;
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE + i].animmode     = 0;
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE_PUSH + i].animmode   = 2;
			}
			else
			{
				if( gBackup.DataSet.InfoSelectMode == i )
				{
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE + i].palette_offset = 11;
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE + i].animmode   = 2;
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE_PUSH + i].animmode = 0;
				}
				else
				{
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE + i].palette_offset = 12;
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE + i].animmode   = 0;
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE_PUSH + i].animmode = 2;
				}
			}
			// Buttons, digits and title parts are each stacked 2 above the object they sit on, so
			// they draw above the title bar or window regardless of the earlier z values.
			pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE + i]      = pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_TITLE] + 2;
			pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE_PUSH + i] = pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_TITLE] + 2;
		}
		for( i = 0; i < 5; i++ )
		{
			pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_NO_00 + i] = pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_WINDOW] + 2;
		}
		// Decide button gets palette 19 only when all four conditions hold; any one failing gives
		// palette 13.
		if( gBackup.DataSet.WaitMode != 77 && gBackup.DataSet.WaitModeInit != 4 && gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] < 3 && pEpisode.FlowStatus == 0 )
		{
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE].palette_offset = 19;
		}
		else
		{
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE].palette_offset = 13;
		}
		// For these WaitModeInit values the return button is forced to palette 13; otherwise its
		// palette_offset is left as it was.
		if( gBackup.DataSet.WaitModeInit == 12 || gBackup.DataSet.WaitModeInit == 107 || gBackup.DataSet.WaitModeInit == 108 || gBackup.DataSet.WaitModeInit == 109 || gBackup.DataSet.WaitModeInit == 111 )
		{
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN].palette_offset = 13;
		}
		pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN]      = pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_TITLE] + 2;
		pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE]      = pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_TITLE] + 2;
		pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN_PUSH] = pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_TITLE] + 2;
		pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE_PUSH] = pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_TITLE] + 2;

		pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_TITLE_BAR] = pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_TITLE] + 2;

		for( i = 0; i < 3; i++ ) 
		{	
			if( gBackup.DataSet.InfoSelectMode == i ) 
			{	
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_TITLE_PEOPLE + i].animmode = 0;
			}
			else 
			{	
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_TITLE_PEOPLE + i].animmode = 2;
			}
			pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_TITLE_PEOPLE + i] = pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_TITLE_BAR] + 2;
		}
	
		// Board images are reloaded only for mode low nibble 0 or 1, or 3 in miyaburi mode. With
		// other modes the boards keep their earlier contents while positions and flags are still
		// updated.
		if( ( mode & 0x0f ) < 2 || ( pEpisode.miyaburi_mode == 1 && (mode & 0x0f) == 3 ) )
		{
			// Preselects the first entry of the page; this is overwritten below when the cursor
			// sits on a board (position below 4).
			gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + 0][0];
	
			for( i = 0; i < 4 ; i++ )
			{	
				if( i < max_count )
				{
					// Pack index is the category's base from InfoMessCharMainTbl plus the entry's
					// id, so each entry has its own file in all_info_main.pak.
					pEpisode.pMain_Data[11] = file.FileLoadPack( "/pack/all_info_main.pak", null, null, system_mess.InfoMessCharMainTbl[gBackup.DataSet.InfoSelectMode] + pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + i][0], 1 );
					// The first 64 bytes of the loaded file go into the palette at 2*(BOARD_0*16 +
					// i*32). Each board's slot therefore starts 64 bytes after the previous one,
					// and boards never overlap.
					System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs,
							pPolyObj[2].pColor.data,   pPolyObj[2].pColor.ofs + 2 * ( (episode_main.POLYOBJ_KEYWORD_BOARD_0 * 16) + ( i * 32 ) ),
							64);

					// Image pixels start 512 bytes into the loaded file; the rp cursors of both
					// ADRDATA objects start at 0.
					pjs.ADRDATA srcImageAdr = new pjs.ADRDATA( pEpisode.pMain_Data[11], 512, "");
					pjs.ADRDATA destImageAdr = new pjs.ADRDATA( pPolyObj[2].pCharData[episode_main.POLYOBJ_KEYWORD_BOARD_0 + i], 0, "" );
					// The whole 0x10000-byte destination is zeroed first, so everything outside
					// the 160x160 copy stays 0.
					Arrays.fill(destImageAdr.data, destImageAdr.ofs, destImageAdr.ofs + 0x10000, (byte)0);
					
					// copy a 160x160 image, rows 256 bytes apart
					for( int nn = 0; nn < 160; nn++ )
					{	
						// Each pass copies one 160-byte row, then both cursors advance by 256, so
						// source and destination share a 256-byte stride.
						System.arraycopy( srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp,
								destImageAdr.data, destImageAdr.ofs + destImageAdr.rp, 160 );
						
						srcImageAdr.rp += 256;
						destImageAdr.rp += 256;
					}	
					// Copies the same 64 bytes from pColor into fade object 2 at the same offset,
					// so the fade data matches the new board palette.
					polyobj.IChange_Ptl( pPolyFadeObj[2], 2 * ( (episode_main.POLYOBJ_KEYWORD_BOARD_0 * 16) + ( i * 32 ) ), pPolyObj[2].pColor, 2 * ( (episode_main.POLYOBJ_KEYWORD_BOARD_0 * 16) + ( i * 32 ) ), 64, false );
					PE_ResMgr.deleteReqestTblAdr( pPolyObj[2].pCharData[episode_main.POLYOBJ_KEYWORD_BOARD_0+i],pPolyObj[2].CharDataSize[episode_main.POLYOBJ_KEYWORD_BOARD_0+i], 1 );
					// anim_no_back is set to 0xff for each rebuilt board, here and in the
					// empty-slot branch below.
					pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOARD_0+i] = 0xff;	
					// The loaded file is freed once its palette and pixels are copied, so slot 11
					// of pMain_Data is reused on the next board.
					PE_Util.OS_FREE( pEpisode.pMain_Data[11] );
					pPolyObj[2].status |= 0x4;

					// Positions come from the row for the current board count, e.g. max_count 2
					// uses KeywordxyTbl[1], with slot i at columns 2i and 2i+1.
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOARD_0 + i].xy[0] = KeywordxyTbl[max_count-1][(i * 2)+0];
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOARD_0 + i].xy[1] = KeywordxyTbl[max_count-1][(i * 2)+1];
				}	
				else
				{
					// Unused slots have only the first 0x1000 bytes of their character data
					// cleared, not the full 0x10000 cleared for filled slots.
					Arrays.fill( pPolyObj[2].pCharData[episode_main.POLYOBJ_KEYWORD_BOARD_0 + i].data,
							pPolyObj[2].pCharData[episode_main.POLYOBJ_KEYWORD_BOARD_0 + i].ofs,
							pPolyObj[2].pCharData[episode_main.POLYOBJ_KEYWORD_BOARD_0 + i].ofs + 0x1000, (byte)0 );
					pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOARD_0 + i] = 0xff;	
				}	
			}
			// PalLoadCount is a start/end pair: a partial reload uses 3..11, while mode low nibble
			// 0 reloads from 0 up to palette_max.
			if( ( mode & 0x0f ) != 0 )
			{
				pPolyObj[2].PalLoadCount[0] = 3;
				pPolyObj[2].PalLoadCount[1] = 11;
			}
			else
			{
				pPolyObj[2].PalLoadCount[0] = 0;
				pPolyObj[2].PalLoadCount[1] = pPolyObj[2].pCharaAnimData.palette_max;
			}
		}
		// Entry ids map to new-flag bits as word id/32, bit id%32. Example: id 37 tests bit 5 of
		// word 1. A set bit puts the marker at the board position minus 32 on both axes, at z 120.
		for( i = 0; i < max_count; i++ )
		{	
			// show the "new" marker on entries whose new-flag bit is set
			if( ( gBackup.DataSet.InfoGetNewFlg[gBackup.DataSet.InfoSelectMode][( pEpisode.InfoSet[ gBackup.DataSet.InfoSelectMode ][ ( gBackup.DataSet.InfoSelectPage[ gBackup.DataSet.InfoSelectMode ] * 4 ) + i ][ 0 ]/32)] & (1L<<( pEpisode.InfoSet[ gBackup.DataSet.InfoSelectMode ][ ( gBackup.DataSet.InfoSelectPage[ gBackup.DataSet.InfoSelectMode ] * 4 ) + i ][ 0 ]%32) ) ) != 0L )
			{
				pPolyObj[2].PoryTblStatus[i].status = 0;	
				pPolyObj[2].PoryTblStatus[i].x_pos  = (short)(pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOARD_0 + i].xy[0]-32);
				pPolyObj[2].PoryTblStatus[i].y_pos  = (short)(pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOARD_0 + i].xy[1]-32);
				pPolyObj[2].PoryTblStatus[i].z_pos  = 120;
			}	
		}
		// Channels 1 and 2 of fade slot 1 get count and count_point both 256 before colour changes
		// for object 2 are stopped.
		gtFade[1].count[1] = 256;
		gtFade[1].count_point[1] = 256;
		gtFade[1].count[2] = 256;
		gtFade[1].count_point[2] = 256;

		polyobj.Color_Change_StopTex( 2 , 0);
	
		// Cursor positions 0 to 3 are board slots; 5 and 6 are tested below as the left and right
		// arrows.
		if( gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] < 4 )
		{	
			// Selecting a board records its entry id as the category's current InfoSetNo.
			gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0];
			if( gBackup.DataSet.WaitModeInit != 4 )
			{
				if( gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] < 3 )
				{
					// The selection frame sits 3 pixels up and left of the table position for the
					// cursor slot; when FlowSelect is 3 or more, only x is set, to 296.
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ESFRAME].xy[0] = (short)(FlowxyTbl[max_count-1][(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]*2)+0]-3);
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ESFRAME].xy[1] = (short)(FlowxyTbl[max_count-1][(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]*2)+1]-3);
				}	
				else
				{
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ESFRAME].xy[0] = 296;
				}	
			}	
			else
			{
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ESFRAME].xy[0] = (short)(KeywordxyTbl[max_count-1][(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]*2)+0]-3);
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ESFRAME].xy[1] = (short)(KeywordxyTbl[max_count-1][(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]*2)+1]-3);
			}	
			// Highlights palette range base to base+32 with base = (pos*2+3)*16, e.g. pos 1 gives
			// 80 to 112.
			polyobj.Set_Color_ChangeTexRed( 2, ((gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] * 2) + 3)*16, ((gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] * 2) + 3)*16+32, ((gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] * 2) + 3)*16, 2, 255);
			// The selected entry's new-flag is consumed unless WaitMode is 62, or WaitMode is 59
			// with FlowStatus 0.
			if( ( gBackup.DataSet.WaitMode != 59 || pEpisode.FlowStatus != 0 ) && ( gBackup.DataSet.WaitMode != 62 ) )
			{
				if( ( gBackup.DataSet.InfoGetNewFlg[gBackup.DataSet.InfoSelectMode][( pEpisode.InfoSet[ gBackup.DataSet.InfoSelectMode ][ ( gBackup.DataSet.InfoSelectPage[ gBackup.DataSet.InfoSelectMode ] * 4 ) + gBackup.DataSet.InfoSelectPos[ gBackup.DataSet.InfoSelectMode ] ][ 0 ]/32)] & (1L<<( pEpisode.InfoSet[ gBackup.DataSet.InfoSelectMode ][ ( gBackup.DataSet.InfoSelectPage[ gBackup.DataSet.InfoSelectMode ] * 4 ) + gBackup.DataSet.InfoSelectPos[ gBackup.DataSet.InfoSelectMode ] ][ 0 ]%32) ) ) != 0L )
				{
					// The bit is tested before the XOR, so the XOR only ever clears it; its marker
					// gets status 2.
					pPolyObj[2].PoryTblStatus[gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]].status = 2;
					gBackup.DataSet.InfoGetNewFlg[gBackup.DataSet.InfoSelectMode][pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0]/32] ^=  (1L<<( pEpisode.InfoSet[ gBackup.DataSet.InfoSelectMode ][ ( gBackup.DataSet.InfoSelectPage[ gBackup.DataSet.InfoSelectMode ] * 4 ) + gBackup.DataSet.InfoSelectPos[ gBackup.DataSet.InfoSelectMode ] ][ 0 ]%32));
				
					// In category 0, ids 0 and 1 are bits 1 and 2 of word 0, so viewing either
					// clears both new-flags together.
					if( ( gBackup.DataSet.InfoSelectMode == 0 && pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0] == 0 ) || ( gBackup.DataSet.InfoSelectMode == 0 && pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0] == 1 ) )
					{
						if( (gBackup.DataSet.InfoGetNewFlg[0][0] & 1) != 0 )
						{
							gBackup.DataSet.InfoGetNewFlg[0][0] ^= 1;
						}	
						if( (gBackup.DataSet.InfoGetNewFlg[0][0] & 2) != 0 )
						{
							gBackup.DataSet.InfoGetNewFlg[0][0] ^= 2;
						}	
					}	
					// Same grouping for category 0 ids 3, 4 and 5 (bits 8, 16 and 32): viewing one
					// clears all three.
					if( ( gBackup.DataSet.InfoSelectMode == 0 && pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0] == 3 ) || ( gBackup.DataSet.InfoSelectMode == 0 && pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0] == 4 ) || ( gBackup.DataSet.InfoSelectMode == 0 && pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0] == 5 ) )
					{
						if( (gBackup.DataSet.InfoGetNewFlg[0][0] & 8) != 0 )
						{
							gBackup.DataSet.InfoGetNewFlg[0][0] ^= 8;
						}	
						if( (gBackup.DataSet.InfoGetNewFlg[0][0] & 16) != 0 )
						{
							gBackup.DataSet.InfoGetNewFlg[0][0] ^= 16;
						}	
						if( (gBackup.DataSet.InfoGetNewFlg[0][0] & 32) != 0 )
						{
							gBackup.DataSet.InfoGetNewFlg[0][0] ^= 32;
						}	
					}	
					// In category 2, ids 10 and 11 are bits 0x400 and 0x800 of word 0 and are
					// cleared together.
					if( ( gBackup.DataSet.InfoSelectMode == 2 && pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0] == 10 ) || ( gBackup.DataSet.InfoSelectMode == 2 && pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0] == 11 ) )
					{
						if( (gBackup.DataSet.InfoGetNewFlg[2][0] & 0x400) != 0 )
						{
							gBackup.DataSet.InfoGetNewFlg[2][0] ^= 0x400;
						}	
						if( (gBackup.DataSet.InfoGetNewFlg[2][0] & 0x800) != 0 )
						{
							gBackup.DataSet.InfoGetNewFlg[2][0] ^= 0x800;
						}	
					}						
				}	
			}				
		}	
		else
		{
			// Positions 5 and 6 both highlight palette range 16 to 32; for any position of 4 or
			// more the frame x is set to 296.
			if( gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 5 )
			{
				polyobj.Set_Color_ChangeTex( 2, 16, 32, 16, 2, 255);
			}
			if( gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 6 )
			{
				polyobj.Set_Color_ChangeTex( 2, 16, 32, 16, 2, 255);
			}
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ESFRAME].xy[0] = 296;
		}	
		// The arrow under the cursor gets palette_offset 1 and the other 0; any other position
		// resets both to 0.
		if( gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 5 )
		{
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ARROW_L].palette_offset = 1;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ARROW_R].palette_offset = 0;	
		}	
		else if( gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 6 )
		{
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ARROW_L].palette_offset = 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ARROW_R].palette_offset = 1;
		}	
		else
		{
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ARROW_L].palette_offset = 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ARROW_R].palette_offset = 0;
		}

		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		// Both branches skip all character and text work for WaitModeInit 11, 23 and 27.
		if( pEpisode.miyaburi_mode == 0 )
		{
			if( gBackup.DataSet.WaitModeInit != 11 && gBackup.DataSet.WaitModeInit != 23 && gBackup.DataSet.WaitModeInit != 27 )
			{
				if( ( mode & 0x0f ) == 0 )
				{
					int chara_no;
					// The two character files are consecutive pack indices starting at the number
					// returned for 99.
					chara_no = episode_fontword_sub.GetCharFileTopNo(99);
					gBackup.DataSet.char_file_no[0] = chara_no + 0;
					gBackup.DataSet.char_file_no[1] = chara_no + 1;
					// The old buffers are freed before reloading so each call replaces both
					// buffers.
					PE_Util.OS_FREE( pEpisode.pChara_Data_Buff[0] );
					PE_Util.OS_FREE( pEpisode.pChara_Data_Buff[1] );
					pEpisode.pChara_Data_Buff[0] = file.FileLoadPack( "/pack/chara.pak" , null, null, gBackup.DataSet.char_file_no[0], 1 );
					pEpisode.pChara_Data_Buff[1] = file.FileLoadPack( "/pack/chara.pak" , null, null, gBackup.DataSet.char_file_no[1], 1 );
					gBackup.DataSet.animation_no_now[0] = 0;
					gBackup.DataSet.animation_no_now[1] = 0;
					// Animation indices are reset to 0 before E_SetCharInit is called for each
					// character.
					E_SetCharInit(0,gBackup.DataSet.animation_no_now[0]);
					E_SetCharInit(1,gBackup.DataSet.animation_no_now[1]);
				}	
				// The text area is redrawn only when the high nibble of mode is zero. It also
				// requires either WaitModeInit other than 4 or a cursor below 5, and either
				// WaitModeInit other than 10 or FlowStatus 2.
				if( ( gBackup.DataSet.WaitModeInit != 4  || gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] < 5 ) && (( gBackup.DataSet.WaitModeInit != 10 ) || pEpisode.FlowStatus == 2) && ( (mode & 0xf0) < 1 ) )
				{
					// 10240 bytes of the first character's second data block are cleared before
					// Set_Info_Sub writes the entry text.
					Arrays.fill( gtCharacter[0].pCharData[1].data, gtCharacter[0].pCharData[1].ofs,
							gtCharacter[0].pCharData[1].ofs + 10240, (byte)0 );
					
					// Set_Info_Sub receives the category plus both fields of the selected InfoSet
					// entry; index 0 is the same id used for the new-flags.
					episode_fontword_sub.Set_Info_Sub( gBackup.DataSet.InfoSelectMode, pEpisode.InfoSet[ gBackup.DataSet.InfoSelectMode ][ ( gBackup.DataSet.InfoSelectPage[ gBackup.DataSet.InfoSelectMode ] * 4 ) + gBackup.DataSet.InfoSelectPos[ gBackup.DataSet.InfoSelectMode ] ][ 0 ], pEpisode.InfoSet[ gBackup.DataSet.InfoSelectMode ][ ( gBackup.DataSet.InfoSelectPage[ gBackup.DataSet.InfoSelectMode ] * 4 ) + gBackup.DataSet.InfoSelectPos[ gBackup.DataSet.InfoSelectMode ] ][ 1 ] );
				}	
				if( ( mode & 0x0f ) == 0 )
				{	
					// With WaitMode 4, all listed screen parts and the four marker slots are moved
					// 256 to the right in one pass.
					if( gBackup.DataSet.WaitMode == 4 )
					{	
						for( i = 0; i < episode_main.POLYOBJ_KEYWORD_NEW; i++ )
						{
							pPolyObj[2].pCharaData[i].xy[0] += 256;
						}
						for( i = 0; i < 4; i++ )
						{
							pPolyObj[2].PoryTblStatus[i].x_pos += 256;
						}
						for( i = episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN; i <= episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE; i++ )
						{	
							pPolyObj[2].pCharaData[i].xy[0] += 256;
						}	
						for( i = episode_main.POLYOBJ_KEYWORD_NO_00; i <= episode_main.POLYOBJ_KEYWORD_NO_2; i++ )
						{
							pPolyObj[2].pCharaData[i].xy[0] += 256;
						}
						pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_TITLE_BAR].xy[0] += 256;
						for( i = episode_main.POLYOBJ_KEYWORD_TITLE_PEOPLE; i <= episode_main.POLYOBJ_KEYWORD_TITLE_WORD; i++ )
						{	
							pPolyObj[2].pCharaData[i].xy[0] += 256;
						}	
						for( i = episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE_PUSH; i <= episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE_PUSH; i++ )
						{	
							pPolyObj[2].pCharaData[i].xy[0] += 256;
						}	
					}	
					// Bit 0x10 is set on both characters' status only on a full (low nibble 0)
					// call.
					gtCharacter[0].status |= 0x10;
					gtCharacter[1].status |= 0x10;
				}
			}	 
		}
		else 
		{
			if( gBackup.DataSet.WaitModeInit != 11 && gBackup.DataSet.WaitModeInit != 23 && gBackup.DataSet.WaitModeInit != 27 )
			{
				// In miyaburi mode, low nibble 2 or 3 releases screen object 1 and pMain_Data slot
				// 6 before reloading the character pair. It also resets miyaburi_dispsub_character
				// to 0.
				if( ( mode & 0x0f ) == 2 || ( mode & 0x0f ) == 3 )
				{	
					screenobj.ScreenObjFree( 1 );
					PE_Util.OS_FREE( pEpisode.pMain_Data[6] );
					int chara_no;
					chara_no = episode_fontword_sub.GetCharFileTopNo(99);
					gBackup.DataSet.char_file_no[0] = chara_no + 0;
					gBackup.DataSet.char_file_no[1] = chara_no + 1;
					PE_Util.OS_FREE( pEpisode.pChara_Data_Buff[0] );
					PE_Util.OS_FREE( pEpisode.pChara_Data_Buff[1] );
					pEpisode.pChara_Data_Buff[0] = file.FileLoadPack( "/pack/chara.pak" , null, null, gBackup.DataSet.char_file_no[0], 1 );
					pEpisode.pChara_Data_Buff[1] = file.FileLoadPack( "/pack/chara.pak" , null, null, gBackup.DataSet.char_file_no[1], 1 );
					gBackup.DataSet.animation_no_now[0] = 0;
					gBackup.DataSet.animation_no_now[1] = 0;
					E_SetCharInit(0,gBackup.DataSet.animation_no_now[0]);
					E_SetCharInit(1,gBackup.DataSet.animation_no_now[1]);
					pEpisode.miyaburi_dispsub_character = 0;
				}
				// Text is redrawn only when the cursor is on a board, with the same WaitModeInit
				// 10 / FlowStatus 2 rule as the other branch; here 102400 bytes are cleared first.
				if( ( (mode & 0x0f) == 2 || (mode & 0x0f) == 3 ) && gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] < 4 && ( gBackup.DataSet.WaitModeInit != 10  || pEpisode.FlowStatus == 2 ) )
				{
					Arrays.fill( gtCharacter[0].pCharData[1].data, gtCharacter[0].pCharData[1].ofs,
							gtCharacter[0].pCharData[1].ofs + 102400, (byte)0 );
					
					episode_fontword_sub.Set_Info_Sub( gBackup.DataSet.InfoSelectMode, pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0], pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][1] );
				}	
				// Low nibble 0 sets bit 0x10 on both characters, but in this branch it does not
				// reload them.
				if( ( mode & 0x0f ) == 0  )
				{
					gtCharacter[0].status |= 0x10;
					gtCharacter[1].status |= 0x10;
				}
			}
		}
	}

	/*
	 * Builds the episode screen's graphics and lists from saved game state. A background number is
	 * chosen from the menu mode and loaded with its palette into poly object 0; move-destination
	 * buttons (with map names drawn glyph by glyph) and talk portraits are set up in poly object 2.
	 * InfoInit builds the three keyword lists from backup flag bits. The static entry points forward
	 * to the instance from getIns(). The shared state is backup.DataSet, episode_main's pEpisode and
	 * the polyobj arrays, and the pMain_Data[11] slot is used as a scratch buffer that each method
	 * frees before returning.
	 */

	public static void sub_E_BG_Load_Set(final int fileNo) {
		getIns().sub_E_BG_Load_Set0(fileNo);
	}
	
	/**
	 * Reloads only when fileNo differs from Bg3_File_No[0]. The pack entry begins with a 512-byte
	 * palette followed by 640-byte pixel rows, which are placed in a buffer with a 1024-byte row
	 * stride.
	 */
	void sub_E_BG_Load_Set0(final int fileNo) {
		final fade_control.TFade[] gtFade = fade_control.getTFade();
		final backup.TBackup gBackup = backup.getInsBackup();
		final polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		// Callers can preset Bg3_File_No[0] (E_BG_Load_Set0 writes 520) so that a request for that
		// same number skips the load.
		if (gBackup.DataSet.Bg3_File_No[0] != fileNo) {
			gBackup.DataSet.Bg3_File_No[0] = fileNo;

			/*
			 *	背景ロード先
			 */
			pjs.ADRDATA pBuff = file.FileLoadPack("/pack/background.pak", null, null, fileNo, 1);

			// Offset 512 skips the palette header, so pixels start right after it.
			pjs.ADRDATA srcImageAdr = new pjs.ADRDATA(pBuff, 512/*16*32*/, "");
			pjs.ADRDATA destImageAdr = new pjs.ADRDATA(pPolyObj[0].pCharData[0], 0, "");

			// Row nn is read from byte 512+640*nn and written at 1024*nn; for example, the last
			// row (479) reads from 307072.
			for (int nn = 0; nn < 480; nn++) {
				System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data, destImageAdr.ofs + destImageAdr.rp, 640);
				srcImageAdr.rp += 640;
				destImageAdr.rp += 1024;
			}

			/*
			 *	データをキャラクタとして登録
			 */
			pPolyObj[0].anim_no_back[0] = 255;
			// The 512-byte palette at the start of the entry goes into the second half of pColor
			// (entries 256 to 511), which E_BG_Color_Change0 later rotates.
			System.arraycopy(pBuff.data, pBuff.ofs, pPolyObj[0].pColor.data
					, pPolyObj[0].pColor.ofs + 512/*16*2*16*/, 512/*16*32*/);
			// フェードイン中、背景が途中で切り替わる場合はパレット切替を許可
			if (gtFade[0].count[0] != 0) {
				pPolyObj[0].status |= 4;	//---パレット変更許可
			}
			// pBuff is no longer read after both copies, so it is released here inside the reload
			// branch.
			PE_Util.OS_FREE(pBuff);


		}
		// Runs on every call, whether or not the image was reloaded.
		PE_ResMgr.deleteReqestBuffAdr(pPolyObj[0].pBuff, 1);
	}

	public static void E_BG_Load_Set() {
		getIns().E_BG_Load_Set0();
	}

	/**
	 * Maps MenuMode to a background number. An unlisted mode, or mode 12 with ValueData[5] outside
	 * 0 to 4, leaves i at 0, and 0 is what gets requested.
	 */
	void E_BG_Load_Set0() {
		final backup.TBackup gBackup = backup.getInsBackup();
		int i = 0;

		/*
		 *	背景セット
		 */

		switch (gBackup.DataSet.MenuMode) {
			case -1: {
				// The number follows ConaKinFlg; for example, 3 gives 512. With flag bit 0x100
				// set, 520 is marked as current, so a result of 520 is not reloaded.
				i = gBackup.DataSet.ConaKinFlg + 509;
				if (0 != (gBackup.DataSet.FlgData[0] & 0x100L)) {
					gBackup.DataSet.Bg3_File_No[0] = 520;
				}
				break;
			}
			case 0: {
				i = 605;
				break;
			}
			case 5: {
				// Below 1000 a fixed 550 is used; otherwise this behaves exactly as mode -1.
				if (gBackup.DataSet.ValueData[5] < 1000) {
					i = 550;
				} else {
					i = gBackup.DataSet.ConaKinFlg + 509;
					if (0 != (gBackup.DataSet.FlgData[0] & 0x100L)) {
						gBackup.DataSet.Bg3_File_No[0] = 520;
					}
				}
				break;
			}
			case 6: {
				i = 555;
				break;
			}
			case 7: {
				i = 552;
				break;
			}
			case 8: {
				// Modes 8, 9 and 13 take the entry after Bg3_File_No[1]; for example, 40 gives 41.
				i = gBackup.DataSet.Bg3_File_No[1] + 1;
				break;
			}
			case 9: {
				i = gBackup.DataSet.Bg3_File_No[1] + 1;
				break;
			}
			case 12: {
				switch (gBackup.DataSet.ValueData[5]) {
					case 0: {
						i = 553;
						break;
					}
					case 1: {
						i = 560;
						break;
					}
					case 2: {
						i = 561;
						break;
					}
					case 3: {
						i = 562;
						break;
					}
					case 4: {
						i = 561;
						break;
					}
				}
				break;
			}
			case 13: {
				i = gBackup.DataSet.Bg3_File_No[1] + 1;
				break;
			}
			case 14: {
				i = 567;
				break;
			}
			case 15: {
				i = 499;
				break;
			}
			case 16: {
				i = 514;
				break;
			}
			case 17: {
				i = 514;
				break;
			}
			case 21: {
				i = 411;
				break;
			}
			case 23:
				i = 605;
				break;
			case 24: {
				i = (gBackup.DataSet.ConaKinFlg + 509);
				break;
			}
			case 25: {
				i = 554;
				break;
			}
		}
		//---背景ファイルセット
		sub_E_BG_Load_Set(i);
		return;
	}

	public static void E_BG_Load_Set_AGASA() {
		getIns().E_BG_Load_Set_AGASA0();
	}

	void E_BG_Load_Set_AGASA0() {
		int i = 502;

		sub_E_BG_Load_Set(i);

		return;
	}

	public static void E_BG_Color_Change() {
		getIns().E_BG_Color_Change0();
	}

	/**
	 * Acts only while background 559 is current, shifting part of the second palette bank by one
	 * colour per call.
	 */
	void E_BG_Color_Change0() {
		final fade_control.TFade[] gtFade = fade_control.getTFade();
		final backup.TBackup gBackup = backup.getInsBackup();
		final polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		int j;

		if (gBackup.DataSet.Bg3_File_No[0] == 559) {
			// Byte 1022 is entry 511, the last colour, saved before the shift overwrites it.
			j = pPolyObj[0].pColor.getShortVal(1022);
			switch (gBackup.DataSet.Bg3_File_No[0]) {
				case 559: {
					// パレットを1色ずつ後ろへずらし、末尾の色を先頭へ回す
					for (int i = 254; i > 92; i--) {
						pPolyObj[0].pColor.set16Val(
								(short) pPolyObj[0].pColor.getShortVal((i + 256) * 2), (i + 256 + 1) * 2);
					}
					pPolyObj[0].pColor.set16Val((short) j, 349 * 2);
					break;
				}
			}
			// The palette change is flagged only when the low three fade status bits are clear.
			if ((gtFade[0].status & 7) == 0) {
				pPolyObj[0].status |= 4;	//---パレット変更許可
			}
		}
		return;
	}

	public static void E_MoveSet() {
		getIns().E_MoveSet0();
	}

	/**
	 * Shows up to three destination buttons for page Mov_Page and writes each one's name from
	 * bg_name.zzz into its character data.
	 */
	void E_MoveSet0() {
		final episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		final polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		int i;

		//---移動マップセット
		pEpisode.InfoWaite = 4;
		int k;
		// k is the first destination index on this page; for example, page 2 gives 6.
		k = pEpisode.Mov_Page * 3;

		//---マップ名読み込み


		pEpisode.pMain_Data[11] = file.FileLoadWorkSet("/tbl/bg_name.zzz");

		//---非表示にする
		for (i = 0; i <= episode_main.POLYOBJ_MOVE_BUTTON4; i++) {
			pPolyObj[2].pCharaData[i].animmode = 2;
		}
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_PAGE_BACK].animmode = 2;

		pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_NO_0].animmode = 2;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_NO_1].animmode = 2;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_NO_2].animmode = 2;

		//---"きりかえ"表示
		if (pEpisode.Mov_Max > 3) {
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_UP].animmode = 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_DOWN].animmode = 0;

			pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_PAGE_BACK].animmode = 0;

			pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_NO_0].animmode = 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_NO_1].animmode = 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_NO_2].animmode = 0;
		}

		//---移動先設定
		pEpisode.Mov_SelectMax = pEpisode.Mov_Max - pEpisode.Mov_Page * 3;
		if (pEpisode.Mov_SelectMax > 3) {
			pEpisode.Mov_SelectMax = 3;
		}
		for (i = 0; i < pEpisode.Mov_SelectMax; i++) {
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_BUTTON1 + i].animmode = 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_BUTTON1 + i].xy[1] = MoveSelectTbl[pEpisode.Mov_SelectMax][i];
		}

		int n;
		// n is the button slot and i the destination. The loop breaks once n reaches
		// Mov_SelectMax-1, so at most three buttons are filled.
		for (n = 0, i = k; i < pEpisode.Mov_Max; i++, n++) {
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_BUTTON1 + n].animmode = 0;

			int o = 0;

			// 改行(CR LF)を数えて該当するマップ名の先頭まで進める
			int m;
			// The text is scanned in 2-byte units, counting CR LF pairs that start on even
			// offsets, until MovBgNo[i] lines are passed; with 0 the name starts at offset 0.
			for (m = 0; m != pEpisode.MovBgNo[i]; ) {
				if (pEpisode.pMain_Data[11].getU8Val(o) == 13) {
					if (pEpisode.pMain_Data[11].getU8Val(o + 1) == 10) {
						m++;
					}
				}
				o += 2;
			}

			m = 0;
			// Copies 16384 bytes from the second half of button 1's character data over the start
			// of button n's, before the glyphs are drawn.
			System.arraycopy(pPolyObj[2].pCharData[episode_main.POLYOBJ_MOVE_BUTTON1].data,
					pPolyObj[2].pCharData[episode_main.POLYOBJ_MOVE_BUTTON1].ofs + 16384,
					pPolyObj[2].pCharData[episode_main.POLYOBJ_MOVE_BUTTON1 + n].data,
					pPolyObj[2].pCharData[episode_main.POLYOBJ_MOVE_BUTTON1 + n].ofs, 16384);

			PE_ResMgr.eraseFontAdr(pPolyObj[2].pCharData[episode_main.POLYOBJ_MOVE_BUTTON1 + n]);
			do {
				// RUB_CHKで囲まれた部分は読み飛ばす
				if (((pEpisode.pMain_Data[11].getU8Val(o) << 8) + pEpisode.pMain_Data[11].getU8Val(o + 1)) == episode_main.RUB_CHK) {
					o += 2;
					for (; ((pEpisode.pMain_Data[11].getU8Val(o) << 8) + pEpisode.pMain_Data[11].getU8Val(o + 1)) != episode_main.RUB_CHK; o += 2) {
					}
					o += 2;
				}
				final byte wk[] = { (byte) pEpisode.pMain_Data[11].getU8Val(o), (byte) pEpisode.pMain_Data[11].getU8Val(o + 1) };
				// Character m goes at x = (m*13+10)*2.5, truncated; for example, m=0 gives 25 and
				// m=1 gives 57.
				PE_ResMgr.regFontAdrTuo(pPolyObj[2].pBuff, pPolyObj[2].pCharData[episode_main.POLYOBJ_MOVE_BUTTON1 + n],
						wk, (int) ((m * 13 + 10) * 2.5f), 12, 1, 30, "");
				m++;
				o += 2;
			} while ((pEpisode.pMain_Data[11].getU8Val(o) != 13) || (pEpisode.pMain_Data[11].getU8Val(o + 1) != 10));

			PE_ResMgr.RegFontBgAdr(pPolyObj[2].pCharData[episode_main.POLYOBJ_MOVE_BUTTON1 + n]);
			pPolyObj[2].anim_no_back[episode_main.POLYOBJ_MOVE_BUTTON1 + n] = 255;

			if (n >= pEpisode.Mov_SelectMax - 1) {
				break;
			}
		}
		PE_Util.OS_FREE(pEpisode.pMain_Data[11]);

		for (i = 0; i < 3; i++) {
			// All three buttons get palette offset 3, even the ones left hidden.
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_BUTTON1 + i].palette_offset = 3;	//---パレット使用
		}

		if (pEpisode.Mov_Max > 3) {
			//---ページ数セット
			pPolyObj[2].anim_no[episode_main.POLYOBJ_MOVE_NO_0] = pEpisode.Mov_Page + 1;
			// Shows the current page counted from 1, and the page total as Mov_Max divided by 3
			// rounded up; for example, 7 gives 3.
			pPolyObj[2].anim_no[episode_main.POLYOBJ_MOVE_NO_1] = (pEpisode.Mov_Max + 2) / 3;
			pPolyObj[2].anim_no[episode_main.POLYOBJ_MOVE_NO_2] = 0;
		}

		return;
	}

	public static void E_TalkSet() {
		getIns().E_TalkSet0();
	}

	/**
	 * Shows up to four people from page Hum_Page. Slots 3 to 6 hold portraits, 19 to 22 their
	 * headers, 0, 1 and 23 to 26 the page controls, and slot 11 stays visible only when someone is
	 * listed.
	 */
	public void E_TalkSet0() {
		final fade_control.TFade[] gtFade = fade_control.getTFade();
		final system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		final backup.TBackup gBackup = backup.getInsBackup();
		final episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		final character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		final polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		final fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;

		int i;

		//---人物セット
		pEpisode.InfoWaite = 4;
		// For example, Hum_Max 6 on page 1 leaves 2 people.
		pEpisode.Hum_MaxCount = gBackup.DataSet.Hum_Max - gBackup.DataSet.Hum_Page * 4;
		if (pEpisode.Hum_MaxCount > 4) {
			pEpisode.Hum_MaxCount = 4;
		}

		//---非表示にする
		for (i = 0; i < 7; i++) {
			pPolyObj[2].pCharaData[i].animmode = 2;
		}
		for (i = 19; i < 27; i++) {
			pPolyObj[2].pCharaData[i].animmode = 2;
		}
		pPolyObj[2].pCharaData[11].animmode = 0;

		//---"きりかえ"表示
		if (gBackup.DataSet.Hum_Max > 4) {
			pPolyObj[2].pCharaData[0].animmode = 0;
			pPolyObj[2].pCharaData[1].animmode = 0;

			pPolyObj[2].pCharaData[23].animmode = 0;
			pPolyObj[2].pCharaData[24].animmode = 0;
			pPolyObj[2].pCharaData[25].animmode = 0;
			pPolyObj[2].pCharaData[26].animmode = 0;
			pPolyObj[2].anim_no[23] = 0;
			pPolyObj[2].anim_no[24] = gBackup.DataSet.Hum_Page + 1;
			pPolyObj[2].anim_no[25] = gBackup.DataSet.Hum_Max / 4 + 1;
			pPolyObj[2].anim_no[26] = 0;
		}

		//---拡張枠先決定
		if (pEpisode.Hum_MaxCount == 0) {
			pPolyObj[2].pCharaData[11].animmode = 2;
			return;
		}

		for (i = 0; i < pEpisode.Hum_MaxCount; i++) {
			//---ヘッダーセット
			pPolyObj[2].pCharaData[i + 3].animmode = 0;				//---表示ON
			pPolyObj[2].pCharaData[i + 19].animmode = 0;				//---表示ON

			//---キャラクタセット
			pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/talk_char.pak", null, null,
					pEpisode.HumSetNo[gBackup.DataSet.Hum_Page * 4 + i], 1);

			final pjs.ADRDATA srcImageAdr = new pjs.ADRDATA(pEpisode.pMain_Data[11], 0, "");
			// Person i gets 32 colours from entry 48+i*32; for example, i=1 writes from byte 160.
			final pjs.ADRDATA destImageAdr = new pjs.ADRDATA(pPolyObj[2].pColor, (48 + i * 32) * 2, "");

			System.arraycopy(srcImageAdr.data, srcImageAdr.ofs, destImageAdr.data, destImageAdr.ofs, 16 * 2 * 2);

			//---キャラクタをクリア
			final pjs.ADRDATA srcImageAdr1 = new pjs.ADRDATA(pEpisode.pMain_Data[11], 512, "");
			final pjs.ADRDATA destImageAdr1 = new pjs.ADRDATA(pPolyObj[2].pCharData[i + 3], 0, "");

			// Clears the whole 256 by 256, 2-byte-per-pixel portrait buffer, since only two
			// 160-row blocks are copied afterward.
			Arrays.fill(destImageAdr1.data, destImageAdr1.ofs, destImageAdr1.ofs + 256 * 256 * 2, (byte) 0);

			int nn;
			// Copies 160 rows of 160 bytes at a 256-byte stride. The first block ends at 40960,
			// and adding 0x6000 moves both sides to 65536 for the second block.
			for (nn = 0; nn < 0xa0/*10*16*/; nn++) {
				System.arraycopy(srcImageAdr1.data, srcImageAdr1.ofs + srcImageAdr1.rp, destImageAdr1.data, destImageAdr1.ofs + destImageAdr1.rp, 0xa0/*10*16*/);
				srcImageAdr1.rp += 256;
				destImageAdr1.rp += 256;
			}
			destImageAdr1.rp += 0x6000;
			srcImageAdr1.rp += 0x6000;
			for (nn = 0; nn < 0xa0/*10*16*/; nn++) {
				System.arraycopy(srcImageAdr1.data, srcImageAdr1.ofs + srcImageAdr1.rp, destImageAdr1.data, destImageAdr1.ofs + destImageAdr1.rp, 0xa0/*10*16*/);
				srcImageAdr1.rp += 256;
				destImageAdr1.rp += 256;
			}

			// Passes the same 64-byte palette range to fade object 2.
			polyobj.IChange_Ptl(pPolyFadeObj[2], (48 + i * 32) * 2,
					pPolyObj[2].pColor, (48 + i * 32) * 2, 16 * 2 * 2, false);
			PE_ResMgr.deleteReqestTblAdr(pPolyObj[2].pCharData[i + 3], pPolyObj[2].CharDataSize[i + 3], 1);
			pPolyObj[2].anim_no_back[i + 3] = 255;
			PE_Util.OS_FREE(pEpisode.pMain_Data[11]);

			//---座標決定
			pPolyObj[2].pCharaData[i + 3].xy[0] = InfoxyTbl[pEpisode.Hum_MaxCount - 1][i * 2 + 0];
			pPolyObj[2].pCharaData[i + 3].xy[1] = InfoxyTbl[pEpisode.Hum_MaxCount - 1][i * 2 + 1];

			//---パレットデータセット
			pPolyObj[2].anim_no[i + 3] = 0;						//---パレット番号セット

			//---座標決定
			pPolyObj[2].pCharaData[i + 19].xy[0] = InfoxyTbl[pEpisode.Hum_MaxCount - 1][i * 2 + 0] - 8;
			pPolyObj[2].pCharaData[i + 19].xy[1] = InfoxyTbl[pEpisode.Hum_MaxCount - 1][i * 2 + 1] - 32 - 8;
			pPolyObj[2].anim_no[i + 19] = 0;

			//***************************************************************************************
			//						(iCON)面談時のデータが「すでにきかれている」時
			//***************************************************************************************
			if (0 != (gBackup.DataSet.FlgData[0] & (1L << (pEpisode.HumScrptNo[gBackup.DataSet.Hum_Page * 4 + i] + 10))))
			{
				pPolyObj[2].anim_no[i + 3] = 1;						//---パレット番号セット
			}
		}

//		--- パレットの更新指定 ---
		pPolyObj[2].status |= 4;			//---パレット変更許可
		// Requests a palette reload across the full range from 0 to palette_max.
		pPolyObj[2].PalLoadCount[0] = 0;
		pPolyObj[2].PalLoadCount[1] = pPolyObj[2].pCharaAnimData.palette_max;

		return;
	}

	/**
	 * Builds lists of acquired entries for three categories. Each id's switch is one bit in a
	 * 32-bit word, and its level is two bits, four ids per word. For example, id 37 uses bit 5 of
	 * switch word 1 and bits 2 to 3 of level word 9.
	 */
	public static void InfoInit() {
		final backup.TBackup gBackup = backup.getInsBackup();
		final episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		final int[] aryKeywordMax = { 100/*摸査*/, 100/*証拠*/, 82/*キャラ*/};

		int i;

		gBackup.DataSet.InfoSetMax[0] = 0;
		for (i = 0; i < aryKeywordMax[0]; i++) {
			if (0 != (gBackup.DataSet.InfoKey_Sw[i / 32] & (1L << (i % 32)))) {
				//---No
				pEpisode.InfoSet[0][gBackup.DataSet.InfoSetMax[0]][0] = i;

				//---lev
				pEpisode.InfoSet[0][gBackup.DataSet.InfoSetMax[0]][1] = (gBackup.DataSet.InfoKey_Lev[i / 4] & (3 << ((i % 4) * 2))) >> ((i % 4) * 2);

				gBackup.DataSet.InfoSetMax[0]++;
			}
		}

		gBackup.DataSet.InfoSetMax[1] = 0;
		for (i = 0; i < aryKeywordMax[1]; i++) {
			if (0 != (gBackup.DataSet.InfoProof_Sw[i / 32] & (1L << (i % 32)))) {
				//---No
				pEpisode.InfoSet[1][gBackup.DataSet.InfoSetMax[1]][0] = i;

				//---lev
				pEpisode.InfoSet[1][gBackup.DataSet.InfoSetMax[1]][1] = (gBackup.DataSet.InfoProof_Lev[i / 4] & (3 << ((i % 4) * 2))) >> ((i % 4) * 2);

				gBackup.DataSet.InfoSetMax[1]++;
			}
		}

		gBackup.DataSet.InfoSetMax[2] = 0;
		for (i = 0; i < aryKeywordMax[2]; i++) {
			if (0 != (gBackup.DataSet.InfoChara_Sw[i / 32] & (1L << (i % 32)))) {
				//---No
				pEpisode.InfoSet[2][gBackup.DataSet.InfoSetMax[2]][0] = i;

				//---lev
				pEpisode.InfoSet[2][gBackup.DataSet.InfoSetMax[2]][1] = (gBackup.DataSet.InfoChara_Lev[i / 4] & (3 << ((i % 4) * 2))) >> ((i % 4) * 2);

				gBackup.DataSet.InfoSetMax[2]++;
			}
		}

		// Some wait modes empty particular categories after collection so they cannot be selected.
		if ((gBackup.DataSet.WaitMode == 10) || (gBackup.DataSet.WaitMode == 59)) {
			if (gBackup.DataSet.Tsk_Top_Count[gBackup.DataSet.FlowPos * 2][2] == 2) {
				gBackup.DataSet.InfoSetMax[0] = 0;
				gBackup.DataSet.InfoSetMax[1] = 0;
			} else {
				gBackup.DataSet.InfoSetMax[2] = 0;
			}
		}

		if ((gBackup.DataSet.WaitMode == 11) || (gBackup.DataSet.WaitMode == 62)) {
			gBackup.DataSet.InfoSetMax[2] = 0;
		}

		if (gBackup.DataSet.WaitMode == 28) {
			gBackup.DataSet.InfoSetMax[0] = 0;
			gBackup.DataSet.InfoSetMax[1] = 0;
		}

		//---カーソル位置初期化
		if (gBackup.DataSet.WaitModeInit != 4) {
			for (i = 0; i < 3; i++) {
				gBackup.DataSet.InfoSelectPos[i] = 4;
			}
		}

		//---現在のページのデータを取得 or それが無い場合(前回のキーワードが使えない)はなにもない場所にカーソルを移動
		boolean resetPageCursolFlg = false;
		// The last page index is the entry count divided by 4 rounded up, minus one; for example,
		// 9 entries give 2 and 0 entries give -1, so any stored page forces the reset branch.
		int max_page = (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] + 3) / 4 - 1;
		if (max_page < gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]) {
			resetPageCursolFlg = true;
		}
		if (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] != 0 && !resetPageCursolFlg) {
			if (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] < 4) {		//---キーワードが選択されていた時のみ
				for (i = 0; i < gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode]; i++) {
					// Each id is added at most once, so at most one entry matches; index 9, for
					// example, restores page 2, position 1.
					if (gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode] == pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][i][0]) {
						gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = i % 4;
						gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] = i / 4;
					}
				}
			}
		} else {
			//データのあるモードのうち番号の小さいものを選択する
			if (gBackup.DataSet.InfoSetMax[2] != 0)
				gBackup.DataSet.InfoSelectMode = 2;
			if (gBackup.DataSet.InfoSetMax[1] != 0)
				gBackup.DataSet.InfoSelectMode = 1;
			if (gBackup.DataSet.InfoSetMax[0] != 0)
				gBackup.DataSet.InfoSelectMode = 0;
			gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4;
			gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] = 0;
		}

	}

	/*
	 * Builds the episode screen's menu colours, info lists, movie-select character data and the logic
	 * and love gauges, all by reading and writing shared state. That state is the backup DataSet, the
	 * episode_main TEpisode and the polyobj, screenobj, character and fade tables. Chk_MenuColor
	 * decides which menu items are enabled, disabled or selected and copies matching 32-byte palettes.
	 * The Chk_ColorSetEnd checks report when palette animations have finished. The E_Rogic and E_Love
	 * Init routines bring their gauges down to the saved level, and E_Love_Main then steps the love
	 * gauge by one unit per call.
	 */
	/**
	 * Helpers that set up episode info, colour changes, movement objects and
	 * the logic and love-state updates for the episode screen.
	 */


	/**
	 * Lists the rows of Tsk_Top_Count for info page 2. Row 0 is always taken, and listing stops at
	 * the first later row whose four counts are all zero. For example, if rows 1 and 2 have counts
	 * and row 3 is empty, InfoSetMax[2] becomes 3 and InfoSet[2][0..2][0] hold 0, 1, 2. Pages 0
	 * and 1 are emptied.
	 */
	public static void NazasiInfoInit(){
		backup.TBackup gBackup = backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		gBackup.DataSet.InfoSetMax[2] = 0;
		for (int i = 0; i < 20; i++) {
			if (i > 0 &&
				gBackup.DataSet.Tsk_Top_Count[i][0] == 0 &&
				gBackup.DataSet.Tsk_Top_Count[i][1] == 0 &&
				gBackup.DataSet.Tsk_Top_Count[i][2] == 0 &&
				gBackup.DataSet.Tsk_Top_Count[i][3] == 0)
				break;
			pEpisode.InfoSet[2][gBackup.DataSet.InfoSetMax[2]][0] = i;
			gBackup.DataSet.InfoSetMax[2]++;
		}
		gBackup.DataSet.InfoSetMax[0] = 0;
		gBackup.DataSet.InfoSetMax[1] = 0;
	}

	/**
	 * Count[0] is a caller-held frame counter capped at 18. While polyobj 2 still has a colour
	 * change active, the change is stopped once the counter reaches 16, and the method returns 0.
	 */
	public static int Chk_ColorSetEnd_Change(int Count[], int mode){
		int ret = 1;
		fade_control.TFade[] gtFade = fade_control.getTFade();
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		if (Count[0] < 18)
			Count[0]++;
		if (pPolyObj[2].ColorChk[0][1]!=0 ||
			pPolyObj[2].ColorChk[1][1]!=0 ||
			pPolyObj[2].ColorChk[2][1]!=0 ||
			pPolyObj[2].ColorChk[3][1]!=0) {
			if (Count[0] >= 16)
				polyobj.Color_Change_StopTex(2, 0);
		}
		else {
			// Once the colour change is over and the counter reaches 17, the method returns 1. The
			// fade for the given mode starts only on the call where the counter is exactly 17, so
			// later calls at 18 return 1 without restarting it.
			if (Count[0] >= 17) {
				if (Count[0] == 17 && mode == 1)
					fade_control.FadeControl_Init(1, 0);
				else if (Count[0] == 17 && mode == 2) {
					gtFade[1].fade_speed = 24;
					fade_control.FadeControl_Init(1, 0);
					fade_control.FadeControl_Init(1, 1);
				}
				return ret;
			}
		}
		return 0;
	}

	public static int Chk_ColorSetEnd_Mode() { return getIns().Chk_ColorSetEnd_Mode0(); }
	/**
	 * Returns 1 only when none of polyobj 1's four colour-change slots is active.
	 */
	int Chk_ColorSetEnd_Mode0(){
		int ret = 0;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		if (pPolyObj[1].ColorChk[0][1]==0 &&
			pPolyObj[1].ColorChk[1][1]==0 &&
			pPolyObj[1].ColorChk[2][1]==0 &&
			pPolyObj[1].ColorChk[3][1]==0) {
			ret = 1;
		}
		return ret;
	}

	public static void Chk_MenuColor(int mode) { getIns().Chk_MenuColor0(mode); }
	/**
	 * colorwork holds one state per menu item: 1 is normal, 2 is disabled and 0 is the selected
	 * item. Each item's palette source is its own 96-byte block of three 32-byte variants, so the
	 * offset is the block plus colorwork times 32.
	 */
	void Chk_MenuColor0(int mode){
		int i;
		backup.TBackup gBackup = backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		int colorwork[] = new int[5];
		if (gBackup.DataSet.MenuMode < 0 || gBackup.DataSet.MenuMode < 5) {
			int MenuMode_back = gBackup.DataSet.MenuMode;
			if (gBackup.DataSet.MenuMode < 0)
				gBackup.DataSet.MenuMode = 0;
			if (gBackup.DataSet.MenuMode > 5)
				gBackup.DataSet.MenuMode = 0;
			for (i = 0; i < 5; i++) {
				colorwork[i] = 1;
				pPolyObj[1].anim_no[i] = 0;
			}
			// If bit 0 of the CmfEtcOnOff entry for the current file is clear, item 4 is disabled
			// and a selection on it moves to item 0. Otherwise item 4's animation numbers come
			// from EtcMessNo, with 3 treated as 0, and ConaKinFlg is added when EtcMessNo is 2.
			if ((gBackup.DataSet.CmfEtcOnOff[gBackup.DataSet.FileName[0][2]] & 1L) == 0L) {
				colorwork[4] = 2;
				if (gBackup.DataSet.MenuMode == 4)
					gBackup.DataSet.MenuMode = 0;
				pPolyObj[1].anim_no[6] = gBackup.DataSet.MenuMode;
			} else {
				i = gBackup.DataSet.EtcMessNo;
				if (i == 3)
					i = 0;
				pPolyObj[1].anim_no[4] = i + 2;
				pPolyObj[1].anim_no[6] = i + 5;
				if (gBackup.DataSet.EtcMessNo == 2) {
					pPolyObj[1].anim_no[4] += (gBackup.DataSet.ConaKinFlg);
					pPolyObj[1].anim_no[6] += (gBackup.DataSet.ConaKinFlg);
				}
			}
			// A selection on item 3 is moved away when all three info pages are empty after
			// InfoInit.
			InfoInit();
			if ((gBackup.DataSet.InfoSetMax[0]) == 0 &&
				(gBackup.DataSet.InfoSetMax[1]) == 0 &&
				(gBackup.DataSet.InfoSetMax[2]) == 0) {
				colorwork[3] = 2;
				if (gBackup.DataSet.MenuMode == 3)
					gBackup.DataSet.MenuMode = 0;
			}
			// Collects each character whose bit is set in this file's CmfHumOnOff mask, in order
			// of bit index. If none is set, item 0 is disabled and the selection moves to item 1.
			gBackup.DataSet.Hum_Max = 0;
			for (i = 0; i < 10; i++) {
				if (0 != ((gBackup.DataSet.CmfHumOnOff[gBackup.DataSet.FileName[0][2]]) & (1L << i))) {
					pEpisode.HumSetNo[gBackup.DataSet.Hum_Max] = gBackup.DataSet.Tark_CharaHumNo[i];
					pEpisode.HumScrptNo[gBackup.DataSet.Hum_Max] = i;
					gBackup.DataSet.Hum_Max++;
				}
			}
			if (gBackup.DataSet.Hum_Max == 0) {
				colorwork[0] = 2;
				if (gBackup.DataSet.MenuMode == 0)
					gBackup.DataSet.MenuMode = 1;
			}
			if (gBackup.DataSet.MenuMode >= 0 && gBackup.DataSet.MenuMode <= 4)
				colorwork[gBackup.DataSet.MenuMode] = 0;
			for (i = 0; i < 5; i++) {
				int color_table[] = { 960, 1056, 1152, 960, 864, 672, 768, 1344 };
				// These two checks run on the first pass, so they decide item 0's palette before
				// it is copied. Mode 3 unhighlights item 0, and mode 4 does the same when the
				// selection changed.
				if (mode == 3 && colorwork[0] == 0)
					colorwork[0] = 1;
				if (mode == 4 && MenuMode_back != gBackup.DataSet.MenuMode)
					colorwork[0] = 1;
				// Animation numbers 4 and 5 for item 4 take a block chosen by ConaKinFlg,
				// (ConaKinFlg+12)*96. Other values of 2 or more use color_table[anim_no-2]; for
				// example, animation number 3 reads from 1056.
				if (i == 4 && (pPolyObj[1].anim_no[4] == 4 || pPolyObj[1].anim_no[4] == 5)) {
					System.arraycopy(pEpisode.pMain_Data[8].data, pEpisode.pMain_Data[8].ofs + ((gBackup.DataSet.ConaKinFlg + 12) * 96 + colorwork[i] * 32), pPolyObj[1].pColor.data, pPolyObj[1].pColor.ofs + i * 16 * 2, 32);
				} else if (i == 4 && pPolyObj[1].anim_no[4] >= 2) {
					System.arraycopy(pEpisode.pMain_Data[8].data, pEpisode.pMain_Data[8].ofs + (color_table[pPolyObj[1].anim_no[4] - 2] + colorwork[i] * 32), pPolyObj[1].pColor.data, pPolyObj[1].pColor.ofs + i * 16 * 2, 32);
				} else {
					System.arraycopy(pEpisode.pMain_Data[8].data, pEpisode.pMain_Data[8].ofs + (i * 96 + colorwork[i] * 32), pPolyObj[1].pColor.data, pPolyObj[1].pColor.ofs + i * 16 * 2, 32);
				}
			}
			// Any running change on polyobj 1 is stopped before the new one is set. Each mode then
			// pulses the 16 palette entries of the selected item, MenuMode*16 to (MenuMode+1)*16.
			// Modes 1 and 4 pass 2 and 255, while mode 2 passes 16 and 2. Mode 4 starts the pulse
			// only when the selection did not move.
			pPolyObj[1].status |= 4;
			polyobj.Color_Change_StopTex(1, 0);
			switch (mode) {
			case 0:
				break;
			case 2:
				polyobj.Set_Color_ChangeTex(1, (gBackup.DataSet.MenuMode) * 16, (gBackup.DataSet.MenuMode + 1) * 16, (gBackup.DataSet.MenuMode) * 16, 16, 2);
				break;
			case 1:
				polyobj.Set_Color_ChangeTex(1, (gBackup.DataSet.MenuMode) * 16, (gBackup.DataSet.MenuMode + 1) * 16, (gBackup.DataSet.MenuMode) * 16, 2, 255);
				break;
			case 4:
				if (MenuMode_back == gBackup.DataSet.MenuMode)
					polyobj.Set_Color_ChangeTex(1, (gBackup.DataSet.MenuMode) * 16, (gBackup.DataSet.MenuMode + 1) * 16, (gBackup.DataSet.MenuMode) * 16, 2, 255);
				break;
			default:
				break;
			}
		}
	}

	public static void SetMove_Obj() { getIns().SetMove_Obj0(); }
	void SetMove_Obj0(){
		int i;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		// The slot is Mov_Select plus three per page; for example, page 2 with selection 1 gives
		// slot 7. Slots from 16 up load nothing.
		pEpisode.Mov_SelectPos = (pEpisode.Mov_Select) + (pEpisode.Mov_Page) * 3;
		if (pEpisode.Mov_SelectPos < 16) {
			switch (pEpisode.MoveUpSetFlg) {
			case 2:
				// The pack entry is the base for 99, plus 18, plus the 16-bit flow value at short
				// index 2+MovBgNo*4, minus 600. The loaded buffer is freed once its bytes have
				// been copied into character 0's data slot 2.
				i = episode_fontword_sub.GetCharFileTopNo(99) + 18 + (pEpisode.pFlowData.getShortVal((2+pEpisode.MovBgNo[pEpisode.Mov_SelectPos]*4)*2)) - 600;
				pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/chara.pak", null, null, i, 1);
				System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs, gtCharacter[0].pCharData[2].data, gtCharacter[0].pCharData[2].ofs, 96*1024);
				PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
				gtCharacter[0].anim_no_c_back[2] = 255;
				break;
			case 3:
				i = episode_fontword_sub.GetCharFileTopNo(99) + 18 + (pEpisode.pFlowData.getShortVal((2+pEpisode.MovBgNo[pEpisode.Mov_SelectPos]*4)*2)) - 600;
				pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/chara.pak", null, null, i, 1);
				// Mode 3 copies only 64 KiB, against 96 KiB for mode 2, and also sets the back
				// number for slot 3 to 255.
				System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs, gtCharacter[0].pCharData[2].data, gtCharacter[0].pCharData[2].ofs, 64*1024);
				gtCharacter[0].anim_no_c_back[2] = 255;
				gtCharacter[0].anim_no_c_back[3] = 255;
				PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
				break;
			default:
				break;
			}
		}
	}

	public static void Ep_SetBear(int mode) { getIns().Ep_SetBear0(mode); }
	void Ep_SetBear0(int mode){
	}

	public static void E_Rogic_Init(int mode) { getIns().E_Rogic_Init0(mode); }
	/**
	 * Modes below 2 park sprites 6 and 7 at y -36 and -32. Other modes set animmode 2 on sprites 8
	 * and 9 and animmode 0 on sprites 6 and 7.
	 */
	void E_Rogic_Init0(int mode){
		backup.TBackup gBackup = backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		if (mode < 2) {
			gtScreenObj[0].pCharaData[6].xy[1] = -36;
			gtScreenObj[0].pCharaData[7].xy[1] = -32;
		} else {
			gtScreenObj[0].pCharaData[8].animmode = 2;
			gtScreenObj[0].pCharaData[9].animmode = 2;
			gtScreenObj[0].pCharaData[6].animmode = 0;
			gtScreenObj[0].pCharaData[7].animmode = 0;
			gtScreenObj[0].anim_no_back[6] = 255;
			gtScreenObj[0].anim_no_back[7] = 255;
		}
		pEpisode.Logic_Now = 80;
		pEpisode.Logic_Waite = 0;
		// Restores the first 7680 bytes of graphic 7 from the copy held just after them. The bar
		// is then redrawn from that full-gauge image.
		System.arraycopy(gtScreenObj[0].pCharData[7].data, gtScreenObj[0].pCharData[7].ofs + 7680, gtScreenObj[0].pCharData[7].data, gtScreenObj[0].pCharData[7].ofs, 7680);
		gtScreenObj[0].anim_no_back[7] = 255;
		// Mode 0 resets both saved values to 80, and a zero ValueData[8] is also reset to 80.
		if (mode == 0) {
			gBackup.DataSet.ValueData[7] = 80;
			gBackup.DataSet.ValueData[8] = 80;
		}
		if (gBackup.DataSet.ValueData[8] == 0)
			gBackup.DataSet.ValueData[8] = 80;
		int i, j, k;
		if (gBackup.DataSet.ValueData[7] != 0 && gBackup.DataSet.ValueData[7] != 80) {
			while (true) {
				j = 0;
				// Each pass lowers Logic_Now by one and repaints columns from Logic_Now*200/80 up
				// to 199 over 48 rows. The colour is read at column 201 of the saved copy. With a
				// target of 78, the pass at 80 starts at column 200 and paints nothing, and the
				// pass at 79 paints columns 197 to 199. The loop stops when Logic_Now is no longer
				// above the target.
				if (gBackup.DataSet.ValueData[7] < pEpisode.Logic_Now) {
					k = 80 - pEpisode.Logic_Now;
					i = (int)((float)(pEpisode.Logic_Now) * (200.0f / 80.0f));
					// Fill the bar from the current level onward with the background colour
					for (int y = 0; y < 48; y++)
						for (int x = i; x < 200; x++) {
							int bgcolorPos = 200 + 1;
							pjs.ADRDATA bgcolor = new pjs.ADRDATA(gtScreenObj[0].pCharData[7], 7680, "");
							j = font.FontSetMarkPoint(bgcolor, 32, 16, 10, 3, bgcolorPos, y, 255, 0);
							font.FontSetMarkPoint(gtScreenObj[0].pCharData[7], 32, 16, 10, 3, x, y, j, 0);
						}
					pEpisode.Logic_Now--;
					j = 1;
				}
				if (j == 0)
					break;
			}
			gtScreenObj[0].anim_no_back[7] = 255;
			if (pEpisode.Logic_Now > 25) {
				if (pEpisode.Logic_Now > 50) {
					int tmp = pEpisode.Logic_Now;
				}
			}
		} else {
			// A saved value of 0 or 80 skips the drawing and leaves the value at 80.
			gBackup.DataSet.ValueData[7] = 80;
		}
	}

	public static void E_Love_Init(int mode) { getIns().E_Love_Init0(mode); }
	/**
	 * Mirrors E_Rogic_Init for sprites 8 and 9. Love_Now is lowered to ValueData[7] without
	 * redrawing any pixels.
	 */
	void E_Love_Init0(int mode){
		fade_control.getTFade();
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		if (mode < 2) {
			gtScreenObj[0].pCharaData[8].xy[1] = -36;
			gtScreenObj[0].pCharaData[9].xy[1] = -32;
		} else {
			gtScreenObj[0].pCharaData[6].animmode = 2;
			gtScreenObj[0].pCharaData[7].animmode = 2;
			gtScreenObj[0].pCharaData[8].animmode = 0;
			gtScreenObj[0].pCharaData[9].animmode = 0;
			gtScreenObj[0].anim_no_back[8] = 255;
			gtScreenObj[0].anim_no_back[9] = 255;
		}
		pEpisode.Love_Now = 80;
		pEpisode.Love_Waite = 0;
		gtScreenObj[0].anim_no_back[9] = 255;
		if (mode == 0) {
			gBackup.DataSet.ValueData[7] = 80;
			gBackup.DataSet.ValueData[8] = 80;
		}
		if (gBackup.DataSet.ValueData[8] == 0)
			gBackup.DataSet.ValueData[8] = 80;
		int j;
		if (gBackup.DataSet.ValueData[7] != 0 && gBackup.DataSet.ValueData[7] != 80) {
			while (true) {
				j = 0;
				if (gBackup.DataSet.ValueData[7] < pEpisode.Love_Now) {
					pEpisode.Love_Now--;
					j = 1;
				}
				if (j == 0)
					break;
			}
		} else {
			gBackup.DataSet.ValueData[7] = 80;
		}
		gtScreenObj[0].anim_no_back[9] = 255;
	}

	public static void E_Love_Main() { getIns().E_Love_Main0(); }
	void E_Love_Main0(){
		fade_control.TFade[] gtFade = fade_control.getTFade();
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		// Compares the target in ValueData[12] with Love_Now. While the target is lower,
		// LoveCount[0] counts 30 lead-in calls before the gauge moves, then Love_Now drops by one
		// per call.
		if (gBackup.DataSet.ValueData[12] < pEpisode.Love_Now) {
			if (pEpisode.LoveCount[0] < 30) {
				// When this SPF_Flg bit is set, sprite 8 shakes by Get_Rand(6) minus 3 for the
				// first 16 calls, then rests at 0x80, 1. Sprite 9 follows at +42, +3. A looping
				// sound plays from call 1 until call 30.
				if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 17179869184L)) {
					if (pEpisode.LoveCount[0] < 0x10) {
						gtScreenObj[0].pCharaData[8].xy[0] = 0x80 + (rand.Get_Rand(6)) - 3;
						gtScreenObj[0].pCharaData[8].xy[1] = (1 + rand.Get_Rand(6)) - 3;
					} else {
						gtScreenObj[0].pCharaData[8].xy[0] = 0x80;
						gtScreenObj[0].pCharaData[8].xy[1] = 1;
					}
					screenobj.SubChangeSetX(9, screenobj.SubChangeGetX(8) + 42);
					screenobj.SubChangeSetY(9, screenobj.SubChangeGetY(8) + 3);
				}
				pEpisode.LoveCount[0]++;
				if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 17179869184L)) {
					if (pEpisode.LoveCount[0] == 1)
						sound.SoundPlayLoopSe(121);
					if (pEpisode.LoveCount[0] == 30) {
						sound.SoundStopLoopSe();
						gBackup.DataSet.loop_se_no = 255;
					}
					if (pEpisode.LoveCount[0] == 30)
						sound.SoundPlaySe(0x1c);
				}
				// LoveCount[1] = 64 starts the flash countdown handled at the end of the method.
				if (pEpisode.LoveCount[0] == 30)
					pEpisode.LoveCount[1] = 64;
			} else {
				gtScreenObj[0].anim_no_back[9] = 255;
				pEpisode.Love_Now--;
				// Crossing 25, 50 or 75 restarts fade 1 at count 252, unless a flash is already
				// running. A rising gauge also flashes at 80.
				if (pEpisode.LoveCount[1] == 0) {
					switch (pEpisode.Love_Now) {
					case 0x19:
						gtFade[1].count[0] = 252;
						gtFade[1].status |= 1;
						break;
					case 0x32:
						gtFade[1].count[0] = 252;
						gtFade[1].status |= 1;
						break;
					case 0x4b:
						gtFade[1].count[0] = 252;
						gtFade[1].status |= 1;
						break;
					}
				}
			}
		} else if (gBackup.DataSet.ValueData[12] > pEpisode.Love_Now) {
			gtScreenObj[0].anim_no_back[9] = 255;
			pEpisode.Love_Now++;
			if (pEpisode.LoveCount[1] == 0) {
				switch (pEpisode.Love_Now) {
				case 0x19:
					gtFade[1].count[0] = 252;
					gtFade[1].status |= 1;
					break;
				case 0x32:
					gtFade[1].count[0] = 252;
					gtFade[1].status |= 1;
					break;
				case 0x4b:
					gtFade[1].count[0] = 252;
					gtFade[1].status |= 1;
					break;
				case 0x50:
					gtFade[1].count[0] = 252;
					gtFade[1].status |= 1;
					break;
				}
			}
		} else {
			// At the target the lead-in counter resets. Sprites 8 and 9 then slide by 2 per call:
			// down to y 1 when the flag bit is set, otherwise up to -36.
			pEpisode.LoveCount[0] = 0;
			if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 17179869184L)) {
				if (gtScreenObj[0].pCharaData[8].xy[1] < 1) {
					gtScreenObj[0].pCharaData[8].xy[1] += 2;
					gtScreenObj[0].pCharaData[9].xy[1] += 2;
				} else {
					gtScreenObj[0].pCharaData[8].xy[1] = 1;
					gtScreenObj[0].pCharaData[9].xy[1] = gtScreenObj[0].pCharaData[8].xy[1] + 3;
				}
			} else if (gtScreenObj[0].pCharaData[8].xy[1] > -36) {
				gtScreenObj[0].pCharaData[8].xy[1] -= 2;
				gtScreenObj[0].pCharaData[9].xy[1] -= 2;
			}
		}
		// LoveCount[1] falls by 2 per call, so 64 gives 32 calls that each restart fade 1 at 252.
		if (pEpisode.LoveCount[1] != 0) {
			if (pEpisode.Love_Now > 0x4b) {
			} else if (pEpisode.Love_Now > 0x32) {
			} else if (pEpisode.Love_Now > 0x19) {
			}
			gtFade[1].count[0] = 252;
			gtFade[1].status |= 1;
			if (pEpisode.LoveCount[1] != 0)
				pEpisode.LoveCount[1] -= 2;
		}
	}

	/**
	 * Static entry that forwards to the instance method through getIns(), like the other public
	 * wrappers here.
	 */
	public static void E_Rogic_Main() { getIns().E_Rogic_Main0(); }

	/*
	 * Runs the per-frame screen-object logic for an episode overlay. It drives a shrinking wipe of
	 * screen object 0's character slot 7, a look-position selector that reads a packed 4-bit region
	 * map and highlights the chosen region on poly object 2, and the backlog view on screen object 1.
	 * Every method works on shared singletons (backup data, episode state, screen and poly object
	 * arrays, fades) rather than parameters, and each static entry point forwards to the instance
	 * through getIns(). InitBackLogMode loads the backlog menu data into screen object 1 before
	 * DrawBackLog and BackLog_PageUp use it. Paging changes backlog_scroll_pos, which DrawBackLog
	 * reads to pick the ring-buffer entries it shows.
	 */

	/**
	 * Compares the target ValueData[7] with Logic_Now to choose a direction, then runs the shared
	 * palette, fade and completion steps. The do/while(false) lets each branch break out to those
	 * steps.
	 */
	void E_Rogic_Main0() {
		{
			fade_control.TFade[] gtFade = fade_control.getTFade();

			backup.TBackup gBackup = backup.getInsBackup();

			screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();

			episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

			// -* 描画ロジック *-
			do {
				// The target is below the current value, so this is the OUT direction: 30 counted
				// frames of jitter and sound first, then one wipe step per frame.
				if (gBackup.DataSet.ValueData[7] < pEpisode.Logic_Now) {
					// -* OUT方向 *-
					if (pEpisode.LogicCount[0] < 30) {
						if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 33554432L) == true) {
							if (pEpisode.LogicCount[0] < 16) {
								// While the flag is set and fewer than 16 frames have passed,
								// piece 6 is shaken by Get_Rand(6) - 3 around (128, 1). After that
								// it is held exactly at (128, 1).
								gtScreenObj[0].pCharaData[6].xy[0] = rand.Get_Rand(6) + 128 - 3;
								gtScreenObj[0].pCharaData[6].xy[1] = rand.Get_Rand(6) + 1 - 3;
							} else {
								gtScreenObj[0].pCharaData[6].xy[0] = 128;
								gtScreenObj[0].pCharaData[6].xy[1] = 1;
							}

							// Piece 7 is kept at +42, +3 from piece 6 so the two parts move as
							// one.
							screenobj.SubChangeSetX(7, screenobj.SubChangeGetX(6) + 42);
							screenobj.SubChangeSetY(7, screenobj.SubChangeGetY(6) + 3);
						}

						pEpisode.LogicCount[0]++;

						if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 33554432L) == true) {
							// -* 発光ＳＥを再生 *-
							if (pEpisode.LogicCount[0] == 1) {
								sound.SoundPlayLoopSe(121);
							}

							// On the 30th frame the looping SE stops and loop_se_no is set to
							// 0xFF, and a one-shot SE follows.
							if (pEpisode.LogicCount[0] == 30) {
								sound.SoundStopLoopSe();
								gBackup.DataSet.loop_se_no = 0xFF;
							}

							if (pEpisode.LogicCount[0] == 30) {
								sound.SoundPlaySe(48);
							}
						}

						// Starts the palette-fade countdown handled further down. It drops by 2
						// per frame from 0x40, so it lasts 32 frames.
						if (pEpisode.LogicCount[0] == 30) {
							pEpisode.LogicCount[1] = 0x40;
						}
					} else {
						// -* クロスＯＵＴ *-
						int i = 80 - pEpisode.Logic_Now;
						// Scales logic units to pixel columns, e.g. Logic_Now 40 gives 100.
						// Columns 100..199 of every one of the 48 rows are then painted with the
						// colour read at column 201 of the saved copy.
						int nowLen = (int) (pEpisode.Logic_Now * 2.5f);

						// temp0 addresses the saved copy stored 32*48*5 bytes past the displayed
						// image, and temp1 addresses the displayed image itself.
						pjs.ADRDATA temp0 = new pjs.ADRDATA(gtScreenObj[0].pCharData[7], 32 * 48 * 5, "");
						pjs.ADRDATA temp1 = new pjs.ADRDATA(gtScreenObj[0].pCharData[7], 0, "");
						if (nowLen != 0) {
							for (int y = 0; y < 48; y++) {
								for (int x = nowLen; x < 200; x++) {
									int bgcolorPos = 201;
									int color = font.FontSetMarkPoint(temp0, 32, 16, 10, 3, bgcolorPos, y, 0xFF, 0);
									font.FontSetMarkPoint(temp1, 32, 16, 10, 3, x, y, color, 0);
								}
							}
						} else {
							// When nowLen reaches 0, the whole displayed area is zeroed instead of
							// painted column by column.
							Arrays.fill(gtScreenObj[0].pCharData[7].data, gtScreenObj[0].pCharData[7].ofs, (gtScreenObj[0].pCharData[7].ofs + 32 * 48 * 5), (byte) 0);
						}
						PE_ResMgr.deleteReqestTblAdr(gtScreenObj[0].pCharData[7], 1);
						// As after every buffer write in this class, anim_no_back for the slot is
						// set to 255 alongside the change.
						gtScreenObj[0].anim_no_back[7] = 255;

						pEpisode.Logic_Now--;

						// Runs only when no countdown is active. Fade 1 is restarted as Logic_Now
						// crosses 75, 50 and 25, the same thresholds that change palette_offset
						// below.
						if (pEpisode.LogicCount[1] == 0) {
							switch (pEpisode.Logic_Now) {
							case 25:
								gtFade[1].count[0] = 252;
								gtFade[1].status |= 1;
								break;

							case 50:
								gtFade[1].count[0] = 252;
								gtFade[1].status |= 1;
								break;

							case 75:
								gtFade[1].count[0] = 252;
								gtFade[1].status |= 1;
								break;

							default:
								break;
							}
						}
					}

					break;
				}

				// IN direction: one copy restores the full image from the saved half and Logic_Now
				// jumps straight to 80, so this direction has no animation.
				if (gBackup.DataSet.ValueData[7] > pEpisode.Logic_Now) {
					// -* IN方向 *-

					System.arraycopy(gtScreenObj[0].pCharData[7].data, gtScreenObj[0].pCharData[7].ofs + (32 * 48 * 5), gtScreenObj[0].pCharData[7].data, gtScreenObj[0].pCharData[7].ofs + 0, (32 * 48 * 5));

					gtScreenObj[0].anim_no_back[7] = 255;

					pEpisode.Logic_Now = 80;

					break;
				}

				// Values are equal, so the frame counter is reset and pieces 6 and 7 slide by 2
				// per frame. With the flag set, y rises toward 1 (e.g. -5, -3, -1, 1) and is then
				// clamped to 1, with piece 7 at 4. With the flag clear, y falls until it passes
				// -36.
				pEpisode.LogicCount[0] = 0;

				if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 33554432L) == true) {
					if (gtScreenObj[0].pCharaData[6].xy[1] < 1) {
						gtScreenObj[0].pCharaData[6].xy[1] += 2;
						gtScreenObj[0].pCharaData[7].xy[1] += 2;
					} else {
						gtScreenObj[0].pCharaData[6].xy[1] = 1;
						gtScreenObj[0].pCharaData[7].xy[1] = gtScreenObj[0].pCharaData[6].xy[1] + 3;
					}
				} else {
					if (gtScreenObj[0].pCharaData[6].xy[1] > -36) {
						gtScreenObj[0].pCharaData[6].xy[1] -= 2;
						gtScreenObj[0].pCharaData[7].xy[1] -= 2;
					}
				}
			} while (false);

			final int i;

			// Picks the palette by quarter of the 80-step range: 76..80 gives 7, 51..75 gives 8,
			// 26..50 gives 9, and anything lower gives 10.
			if (pEpisode.Logic_Now > 75) {
				i = 7;
			} else if (pEpisode.Logic_Now > 50) {
				i = 8;
			} else if (pEpisode.Logic_Now > 25) {
				i = 9;
			} else {
				i = 10;
			}

			gtScreenObj[0].pCharaData[7].palette_offset = i;

			// While the countdown is positive, fade 1 is re-triggered every frame with count 252
			// and the palette is reapplied.
			if (pEpisode.LogicCount[1] > 0) {
				int palletNumFade;
				if (pEpisode.Logic_Now > 75) {
					palletNumFade = 7;
				} else if (pEpisode.Logic_Now > 50) {
					palletNumFade = 8;
				} else if (pEpisode.Logic_Now > 25) {
					palletNumFade = 9;
				} else {
					palletNumFade = 10;
				}

				gtScreenObj[0].pCharaData[7].palette_offset = palletNumFade;

				gtFade[1].count[0] = 252;
				gtFade[1].status |= 1;

				if (pEpisode.LogicCount[1] > 0) {
					pEpisode.LogicCount[1] -= 2;
				}
			}

			// Once the wipe reaches 0, status bit 2 is set and 30 frames are counted. Then the
			// wait and menu modes change, both fades restart at speed 8 and WaitMode advances.
			// Setting NextWaitMode to 18 keeps this block from running again.
			if (pEpisode.Logic_Now == 0 && gBackup.DataSet.NextWaitMode != 18) {
				gBackup.DataSet.status |= 2;

				pEpisode.Logic_Waite++;

				if (pEpisode.Logic_Waite >= 30) {
					pEpisode.Logic_Waite = 0;

					gBackup.DataSet.NextWaitMode = 18;
					gBackup.DataSet.MenuMode = 16;

					gtFade[0].fade_speed = 8;
					gtFade[1].fade_speed = 8;

					fade_control.FadeControl_Init(1, 1 - 1);
					fade_control.FadeControl_Init(1, 2 - 1);

					gBackup.DataSet.WaitMode++;
				}
			}

		}
	}

	public static void E_SetCharInit(int ID, int anim_no) {
		getIns().E_SetCharInit0(ID, anim_no);
	}

	/**
	 * -* キャラクターデータの初期化用 *-
	 */
	void E_SetCharInit0(int ID, int anim_no) {
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;

		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

		// Status bit 0 is set on the character before it is initialised from its buffer in
		// pChara_Data_Buff.
		gtCharacter[ID].status |= 1;
		character.SetCharInit(pEpisode.pChara_Data_Buff[ID], ID, anim_no);
	}

	public static void E_SetLookPos() {
		getIns().E_SetLookPos0();
	}

	/**
	 * Acts only while MenuLookXy[0] is below 0x100. The cursor is scaled by 2.5 into the map in
	 * pMain_Data[11], which holds 512 bytes per row with two nibbles per byte. For example, (10,
	 * 4) scales to (25, 10), giving byte (10240+25)/2 = 5132; x is odd, so the low nibble is used.
	 */
	void E_SetLookPos0() {
		backup.TBackup gBackup = backup.getInsBackup();

		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;

		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

		// -* 表示位置の変更SEを鳴らす *-
		if (pEpisode.MenuLookXy[0] < 0x100) {
			pjs.ADRDATA pBuff8 = new pjs.ADRDATA(pPolyObj[2].pCharData[3], 0, "");

			int sclX = (int) (pEpisode.MenuLookXy[0] * 2.5f);
			int sclY = (int) (pEpisode.MenuLookXy[1] * 2.5f);

			int imageXchk = sclX;

			int ImageYchk = sclY * 512 * 2;

			// two 4-bit map entries per byte
			int i = pEpisode.pMain_Data[11].getU8Val((ImageYchk + imageXchk) / 2);

			if (imageXchk % 2 == 0) {
				i >>= 4;
			} else {
				i &= 0x0F;
			}

			// A region 1..15 is kept only if ChkOkNo allows it. With Bg3 file 163 or 164, region 7
			// at scroll 96 and region 6 at scroll 0 are also dropped to 0.
			if (i >= 1) {
				if (pEpisode.ChkOkNo[i - 1] == 0) {
					i = 0;
				}

				if ((gBackup.DataSet.Bg3_File_No[1] == 163 || gBackup.DataSet.Bg3_File_No[1] == 164) && gtScreenBg[1].ScrollOffsetXY[1] == 96 && i == 7) {
					i = 0;
				}

				if ((gBackup.DataSet.Bg3_File_No[1] == 163 || gBackup.DataSet.Bg3_File_No[1] == 164) && gtScreenBg[1].ScrollOffsetXY[1] == 0 && i == 6) {
					i = 0;
				}
			} else {
				i = 0;
			}

			// The SE and the rebuild happen only when the selected region changes, so holding the
			// cursor inside one region costs nothing per frame.
			if (pEpisode.ChkSelectNo != i) {
				sound.SoundPlaySe(14);

				pEpisode.ChkSelectNo = i;

				// -* 移動可能位置のデータをＬＩＮＫ座標にＣＨＥＣＫ *-
				if (pEpisode.ChkSelectNo == 0) {
					// Region 0 clears all 256*256*4 highlight bytes.
					Arrays.fill(pPolyObj[2].pCharData[3].data, pPolyObj[2].pCharData[3].ofs, (pPolyObj[2].pCharData[3].ofs + (256 * 256 * 4)), (byte) 0);
				} else {
					pBuff8 = new pjs.ADRDATA(pPolyObj[2].pCharData[3], 0, "");

					// yoff + xoff equals i, so each highlight byte comes from the map byte at the
					// same index. A low-nibble match gives 2 and a high-nibble match gives 0x20.
					// For example, with region 3, map byte 0x31 yields 0x20. MenuLookSelsect ends
					// holding k from the last nonzero map byte.
					for (i = 0; i < (256 * 256 * 4); i++) {
						int xSize = gtScreenBg[1].X_SIZE;
						int yoff = (i / 512) * 512;
						int xoff = (i % 512);
						int j = pEpisode.pMain_Data[11].getU8Val(yoff + xoff);

						if (j == 0) {
							pBuff8.set8Val((byte) 0x00, i);
						} else {
							int k = 0;
							if ((0x0f & j) == pEpisode.ChkSelectNo) {
								k = 2;
							}

							j &= 0xF0;
							if (j == pEpisode.ChkSelectNo << 4) {
								k |= 0x20;
							}
							pBuff8.set8Val((byte) k, i);
							pEpisode.MenuLookSelsect = k;
						}
					}
				}

				// After the buffer rewrite, table 0 of poly object 2 is reset to animmode 0 and
				// re-initialised.
				pPolyObj[2].anim_no_back[3] = 255;

				if (pEpisode.MenuLookXy[0] < 0x100) {
					pPolyObj[2].pTableData[0].animmode = 0;

					polyobj.SetTblPolyInit(2, 0);
				}

			}
		}

	}

	public static void InitBackLogMode() {
		getIns().InitBackLogMode0();
	}

	/*****************************
	* バックログ初期化
	*****************************/
	void InitBackLogMode0() {
		PE_Util.PLog_d(LOG_TAG, "NowFrame:" + rand.Get_FlameCount()  + "バックログ初期化開始");

		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();

		int i;

		int tmp_pos;

		// Scrolling restarts at the newest entry each time the backlog opens.
		pEpisode.backlog_scroll_pos = 0;

		for( i = 0; i < 4; i++ ) {
			pPolyObj[2].pCharaData[i].animmode = 0;
		}

		pPolyObj[2].pCharaData[0].animmode = 2;
		pPolyObj[2].pCharaData[1].animmode = 2;
		pPolyObj[2].pCharaData[4].animmode = 0;

		// The previous menu data is freed before pMain_Data[12] is reassigned to the freshly
		// loaded backlog menu file.
		PE_Util.OS_FREE(pEpisode.pMain_Data[12]);

		// -* MENUアニメファイルの取り込み *-
		pEpisode.pMain_Data[12] = file.FileLoadWorkSet( "/menu/sub_backlog.zzz" );

		// -* MENUアニメのパレット類の取り込み *-
		screenobj.SetScreenObjInit(pEpisode.pMain_Data[12], 1);

		gtScreenObj[1].status |= 2;

		// With more than two entries, poly characters 0 and 2 get animmode 0. Otherwise screen
		// character 8 gets animmode 2.
		if (pEpisode.backlog_count > 2) {
			pPolyObj[2].pCharaData[0].animmode = 0;
			pPolyObj[2].pCharaData[2].animmode = 0;
		} else {
			gtScreenObj[1].pCharaData[8].animmode = 2;
		}

		// Fills the four name boards from the newest entry backwards, wrapping through
		// BACKLOG_MAX; for example, backlogpos[0] = 1 visits 1, 0, MAX-1, MAX-2. char_name 255
		// leaves a board empty. pMain_Data[11] is overwritten here as scratch for each 0x1800-byte
		// name image and freed after the copy.
		for (i = 0; i < 4; i++) {
			tmp_pos = pEpisode.backlogpos[0] - i;
			gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + i].animmode = 2;
			if (tmp_pos < 0)
				tmp_pos += episode_main.BACKLOG_MAX;

			if (pEpisode.char_name[tmp_pos] != 255) {
				pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/talk_name.pak", null, null, pEpisode.char_name[tmp_pos], 1);
				System.arraycopy(
						pEpisode.pMain_Data[11].data,
						pEpisode.pMain_Data[11].ofs,
						gtScreenObj[1].pCharData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + i].data,
						gtScreenObj[1].pCharData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + i].ofs,
						0x1800);
				gtScreenObj[1].anim_no_back[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + i] = 255;
				PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
			}
		}

		/* 無名のＰＯＬＹＯＢＪメニュー再生開始 */
		pPolyObj[2].PoryTblStatus[0].status = 2;

		// Character 0 is placed at the origin with animmode 0, and characters 1 and 2 get animmode
		// 2.
		gtScreenObj[1].pCharaData[0].animmode = 0;
		gtScreenObj[1].pCharaData[0].xy[0] = 0;
		gtScreenObj[1].pCharaData[0].xy[1] = 0;

		gtScreenObj[1].pCharaData[1].animmode = 2;
		gtScreenObj[1].pCharaData[2].animmode = 2;
	}

	/*****************************
	* バックログ表示
	*****************************/
	public static void DrawBackLog() {
		getIns().DrawBackLog0();
	}

	/**
	 * PageUp moves 3 scroll units per entry, so the first entry shown is backlogpos[0] minus
	 * scroll_pos/3; for example, 10 and 6 give 8.
	 */
	void DrawBackLog0() {
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();

		int i, j, k;

		int tmp_start;

		tmp_start = pEpisode.backlogpos[0];

		if (pEpisode.backlog_scroll_pos / 3 > 0) {
			tmp_start -= (pEpisode.backlog_scroll_pos / 3);
		}

		for (i = episode_main.BACKLOG_SCREEN_NAME_BOARD_0; i <= episode_main.BACKLOG_SCREEN_NAME_BOARD_3; i++) {
			gtScreenObj[1].pCharaData[i].animmode = 2;
		}

		// Draws up to four entries and stops once k exceeds backlog_count, so a count of 1 draws
		// boards 0 and 1.
		for (k = 0; k < 4; k++, tmp_start--) {
			if (k > pEpisode.backlog_count)
				break;

			if (tmp_start < 0)
				tmp_start += episode_main.BACKLOG_MAX;

			if (pEpisode.char_name[tmp_start] == 255) {
				gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + k].animmode = 2;
			} else {
				gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + k].animmode = 0;
			}

			// Each name board follows its text board's y and gets animmode 2 when it leaves the
			// 0..175 band.
			gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + k].xy[1] = gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_FOMT_BOARD_0 + k].xy[1];
			if (gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + k].xy[1] < 0 || gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + k].xy[1] >= 176) {
				gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + k].animmode = 2;
			}

			// The old glyphs are erased before up to two lines of 20 two-byte characters are
			// redrawn. A zero first byte ends the line. Positions follow j/2*13+16 and i*20+26, so
			// the third character of line two lands at (42, 46).
			PE_ResMgr.eraseFontAdr(gtScreenObj[1].pCharData[episode_main.BACKLOG_SCREEN_FOMT_BOARD_0 + k]);

			for (i = 0; i < 2; i++) {
				for (j = 0; j < 40; j += 2) {
					if (pEpisode.backlog_message[tmp_start][i][j] == 0) {
						int lineY = i * 16 + 16;
						break;
					}
					BackLog_SetFontVramData(k, j / 2 * 13 + 16, i * 20 + 26, pEpisode.backlog_message[tmp_start][i][j], pEpisode.backlog_message[tmp_start][i][j + 1], 6, 12, episode_main.BACKLOG_SCREEN_FOMT_BOARD_0);
				}
			}

			gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_LINE_0 + k].animmode = 2;
		}

		for (int nn = 0; nn < 4; nn++) {
			gtScreenObj[1].anim_no_back[episode_main.BACKLOG_SCREEN_FOMT_BOARD_0 + nn] = 255;
		}

		// スクロールバーの位置
	       if (pEpisode.backlog_scroll_max == 0) {
			// The bar sits at 0x7A minus scroll_pos*112/max, e.g. 0x7A - 56 for pos 6 of 12. A max
			// of 0 divides by 1 instead, avoiding a division by zero.
			gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_SCROLL_BAR].xy[1] = 0x7A - (pEpisode.backlog_scroll_pos * 112 / 1);
	        } else {
	    	   gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_SCROLL_BAR].xy[1] = 0x7A - (pEpisode.backlog_scroll_pos * 112 / pEpisode.backlog_scroll_max);
	        }

		gtScreenObj[1].pCharaData[0].animmode = 0;
		gtScreenObj[1].pCharaData[0].xy[0] = 0;
		gtScreenObj[1].pCharaData[0].xy[1] = 0;

		gtScreenObj[1].pCharaData[1].animmode = 2;
		gtScreenObj[1].pCharaData[2].animmode = 2;

		// Screen 0 is drawn before screen 1, so the backlog appears over the episode screen.
		screenobj.ScreenObjDraw(0);
		screenobj.ScreenObjDraw(1);
	}

	/*****************************
	* バックログ設定
	*****************************/
	public static void BackLog_SetFontVramData(int draw_pos, int x, int y, int Up, int Down, int color, int font, int obj_num) {
		getIns().BackLog_SetFontVramData0(draw_pos, x, y, Up, Down, color, font, obj_num);
	}

	void BackLog_SetFontVramData0(int draw_pos, int x, int y, int Up, int Down, int color, int font, int obj_num) {
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();

		byte[] fontset = { (byte) Up, (byte) Down };
		// The character's two bytes go in as one entry, and positions get the same 2.5 scale used
		// elsewhere, so x 42 becomes 105.
		PE_ResMgr.regFontAdr(gtScreenObj[1].pBuff, gtScreenObj[1].pCharData[obj_num + draw_pos], fontset, (int) (x * 2.5), (int) (y * 2.5f), 1, 30, "");
	}

	/*****************************
	* バックログのシーン移動
	*****************************/
	public static void BackLog_PageUp() {
		getIns().BackLog_PageUp0();
	}

	/**
	 * Does nothing at the maximum. Otherwise the four text boards move down 0x40, the position
	 * advances 3 units and is clamped to the maximum, and the arrow characters are swapped. Below
	 * the maximum, the wait counter is set to 20.
	 */
	void BackLog_PageUp0() {
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();

		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		int j;

		int tmp_start;
		int[] steps = { 20, 20, 24 };
		if (pEpisode.backlog_scroll_pos >= pEpisode.backlog_scroll_max) {
			return;
		}

		for (j = 0; j <= 3; j++) {
			gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_FOMT_BOARD_0 + j].xy[1] += 0x40;
		}

		pEpisode.backlog_scroll_pos += 3;
		if (pEpisode.backlog_scroll_pos >= pEpisode.backlog_scroll_max) {// 最大ワクを越えている
			pPolyObj[2].pCharaData[0].animmode = 2;
			pPolyObj[2].pCharaData[2].animmode = 0;
			pEpisode.backlog_scroll_pos = pEpisode.backlog_scroll_max;
		} else {
			pEpisode.BackLogWaitCounter[0] = 20;
		}

		if (pEpisode.backlog_scroll_pos >= 1) {
			pPolyObj[2].pCharaData[1].animmode = 0;
			pPolyObj[2].pCharaData[3].animmode = 2;
		}

		// When board 3 lands at y 0, the boards reset to 0x80, 0x40, 0, -0x40 and the name images
		// are reloaded for the new first entry.
		if (gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_FOMT_BOARD_3].xy[1] == 0) {
			for (j = 0; j <= 3; j++) {

				gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_FOMT_BOARD_0 + j].xy[1] = 0x80 - j * 0x40;
			}

			tmp_start = pEpisode.backlogpos[0];

			if (pEpisode.backlog_scroll_pos / 3 > 0) {
				tmp_start -= (pEpisode.backlog_scroll_pos / 3);
			}

			if (tmp_start < 0)
				tmp_start += episode_main.BACKLOG_MAX;

			for (j = 0; j < 4; j++) {

				if (tmp_start - j < 0)
					tmp_start += episode_main.BACKLOG_MAX;

				pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/talk_name.pak", null, null, (pEpisode.char_name[tmp_start - j]), 1);

				System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs, gtScreenObj[1].pCharData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + j].data, gtScreenObj[1].pCharData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + j].ofs, 0x1800);

				gtScreenObj[1].anim_no_back[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + j] = 255;
				gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + j].animmode = 2;

				PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
			}
		}
	}

	/*****************************
	* バックログのシーン移動
	*****************************/
	public static void BackLog_PageDown() {
		getIns().BackLog_PageDown0();
	}

	/*
	 * Scrolls a back-log view and prepares three parallel info panels on the episode screen. Each
	 * public static entry hands its arguments to an instance method on the object returned by
	 * getIns(). That method reads shared episode state, backup data, poly objects, fade counters and
	 * characters, and edits them in place. The three SetInfoMess methods run the same steps in order.
	 * They set the pause request and the wait count, then park icons off-screen at x = -256 when mode
	 * is below 2 and reset fade counters. Last, unless WaitModeInit is excluded, they reload the two
	 * character buffers (mode 0 only) and redraw the selected info text.
	 */


	/**
	 * Acts only while backlog_scroll_pos is positive and lowers it by 3 per call. The position
	 * therefore moves in steps of three, and pos/3 is how many entries the view sits behind
	 * backlogpos[0].
	 */
	void BackLog_PageDown0() {
		screenobj.TScreenObj	gtScreenObj[]			=screenobj.getScreenObj();
		episode_main.TEpisode					pEpisode				=episode_main.getIns().pEpisode;
		polyobj.TPolyObj			pPolyObj[]				=polyobj.getIns().pPolyObj;
		int i,j;
		int tmp_start;
		int backlogpos[]=
			 new int[]{
				 20,
				 20,
				 24,
			};
		if(pEpisode.backlog_scroll_pos>0){
			pEpisode.backlog_scroll_pos-=3;
			// A drop to zero or below is clamped to 0 and flips the animmode of chara data 1 and
			// 3. Any other result instead sets BackLogWaitCounter[1] to 20.
			if(pEpisode.backlog_scroll_pos<=0){
                    pPolyObj[2].pCharaData[1].animmode=2;
                    pPolyObj[2].pCharaData[3].animmode=0;
				pEpisode.backlog_scroll_pos=0;
			}else{
				pEpisode.BackLogWaitCounter[1]=20;
			}
			// Once the position is below backlog_scroll_max, chara data 0 and 2 get their animmode
			// values, so both branches above can be followed by this one.
			if(pEpisode.backlog_scroll_pos<=(pEpisode.backlog_scroll_max-1)){
                    pPolyObj[2].pCharaData[0].animmode=0;
                    pPolyObj[2].pCharaData[2].animmode=2;
			}
			for(i=0;i<=3;i++){
			}
			// The start entry wraps around the ring. For example, with backlogpos[0] = 2 and a
			// scroll position of 9, 2 - 3 = -1, which becomes BACKLOG_MAX - 1.
			tmp_start=pEpisode.backlogpos[0];
			if((pEpisode.backlog_scroll_pos/3)>0){
				tmp_start-=(pEpisode.backlog_scroll_pos/3);
			}
			if(tmp_start<0){
				tmp_start+=episode_main.BACKLOG_MAX;
			}
			// Fills four name boards, newest first, walking back from tmp_start. The wrap on the
			// next line raises tmp_start itself, so later rows keep using the raised base. From
			// tmp_start = 1, rows read entries 1, 0, BACKLOG_MAX-1 and BACKLOG_MAX-2.
			for(j=0;j<4;j++){
				if((tmp_start-j)<0){tmp_start+=episode_main.BACKLOG_MAX;}
				// pMain_Data[11] is used as a scratch slot. It is loaded from the name pack, 6144
				// bytes of it are copied into screen object 1's board, and it is freed before the
				// next row loads into it again.
				pEpisode.pMain_Data[11]=file.FileLoadPack("/pack/talk_name.pak", null, null, pEpisode.char_name[tmp_start-j], 1);
				System.arraycopy(pEpisode.pMain_Data[11].data,pEpisode.pMain_Data[11].ofs,gtScreenObj[1].pCharData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0+j].data,gtScreenObj[1].pCharData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0+j].ofs, 6144);
				gtScreenObj[1].anim_no_back[episode_main.BACKLOG_SCREEN_NAME_BOARD_0+j]=0xff;
				gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0+j].animmode=2;
				PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
			}
		}
	}

	public static void AutoFlowSetInfoMess(int mode) {
		getIns().AutoFlowSetInfoMess0(mode);
	}

	/**
	 * Mode 0 also reloads the character buffers and sets their status bit. Mode 1 pushes the
	 * selection past the text rows. Mode 2 skips the icon, relation and arrow reset at the top.
	 */
	void AutoFlowSetInfoMess0(int mode) {
		fade_control.TFade				gtFade[]				=fade_control.getTFade();
		system_mess.TSystemMess		gSystemMess			=system_mess.getIns().gSystemMess;
		backup.TBackup				gBackup				=backup.getInsBackup();
		character.TCharacter			gtCharacter[]			=character.getIns().gtCharacter;
		episode_main.TEpisode					pEpisode				=episode_main.getIns().pEpisode;
		int i;
		gSystemMess.Puse_Req_Set=1;	// ポーズ要求セット
		pEpisode.InfoWaite=4;
		// In mode 1, unless WaitModeInit is 4, all three InfoSelectPos entries are raised to at
		// least 4. The pos < 4 test further down then fails for the current mode, so no info text
		// is redrawn.
		if((mode==1)&&(gBackup.DataSet.WaitModeInit!=4)){
			for(i=0;i<3;i++){
				if(gBackup.DataSet.InfoSelectPos[i]<4){
					gBackup.DataSet.InfoSelectPos[i]=4;
				}
			}
		}
		int max_count=4;
		pEpisode.Mov_SelectMax=max_count;
		{//start of first initialize
			if(mode<2){
				// Records the first entry of the current page, row page*4 + 0. For example, page 2
				// reads row 8 of InfoSet for the selected mode.
				gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode]=pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]*4+0][0];

				for(i=0;i<episode_main.POLYOBJ_AUTOFLOW_BOARD_NUM;i++){
					SetFLCIconImage(i,0,0);
					SetFLCIconPos(i, -256, 0);
				}
				for(i=0;i<episode_main.POLYOBJ_AUTOFLOW_RERATION_NUM;i++){
					SetFLCRelationImage(i,i);
				}
				for(i=0;i<episode_main.POLYOBJ_AUTOFLOW_ARROW_H_NUM;i++){
					SetFLCArrowHImage(i,i);
				}
				for(i=0;i<episode_main.POLYOBJ_AUTOFLOW_ARROW_V_NUM;i++){
					SetFLCArrowVImage(i,i);
				}
			}
			// Frames, spotlights and batsu markers are parked at x = -256 in every mode, including
			// mode 2.
			for(i=0;i<episode_main.FLC_WAKU_KOSU;i++){
				SetFLCWakuPos(i, -256, 0, -10, 120);
			}
			for(i=0;i<episode_main.FLC_SPOTLIGHT_KOSU;i++){
				SetFLCSpotLightPos(i, -256, 0);
			}
			for(i=0;i<episode_main.FLC_BATSU_KOSU;i++){
				SetFLCBatsuPos(i, -256, 0);
			}
			SetFLCUkiagari(1);
			// Fade counts 1 and 2 of gtFade[1] and their count points are both forced to 256.
			gtFade[1].count[1]=gtFade[1].count[2]=256;
			gtFade[1].count_point[1]=gtFade[1].count_point[2]=256;
			// These loops run in every mode. They park relations and horizontal and vertical
			// arrows at x = -256 and set their image to 0, with each index made relative to its
			// BEGIN constant.
			for(i=episode_main.POLYOBJ_AUTOFLOW_RERATION_BEGIN;i<=episode_main.POLYOBJ_AUTOFLOW_RERATION_END;i++){
				SetFLCRelationPos(i-episode_main.POLYOBJ_AUTOFLOW_RERATION_BEGIN, -256, 0);
				SetFLCRelationImage(i-episode_main.POLYOBJ_AUTOFLOW_RERATION_BEGIN,0);
			}
			for(i=episode_main.POLYOBJ_AUTOFLOW_ARROW_H_BEGIN;i<=episode_main.POLYOBJ_AUTOFLOW_ARROW_H_END;i++){
				SetFLCArrowHPos(i-episode_main.POLYOBJ_AUTOFLOW_ARROW_H_BEGIN, -256, 0);
				SetFLCArrowHImage(i-episode_main.POLYOBJ_AUTOFLOW_ARROW_H_BEGIN,0);
			}
			for(i=episode_main.POLYOBJ_AUTOFLOW_ARROW_V_BEGIN;i<=episode_main.POLYOBJ_AUTOFLOW_ARROW_V_END;i++){
				SetFLCArrowVPos(i-episode_main.POLYOBJ_AUTOFLOW_ARROW_V_BEGIN, -256, 0);
				SetFLCArrowVImage(i-episode_main.POLYOBJ_AUTOFLOW_ARROW_V_BEGIN,0);
			}
		}//end of first initialize
		// WaitModeInit values 11, 23 and 27 skip the buffer reload and the text redraw entirely.
		if	((gBackup.DataSet.WaitModeInit!=11)&&
				(gBackup.DataSet.WaitModeInit!=23)&&
				(gBackup.DataSet.WaitModeInit!=27)){
			// Both chara buffers are freed before being reloaded as files j and j+1. The old data
			// is therefore replaced rather than left allocated, and each slot's animation restarts
			// at 0.
			if(mode==0){
				int	j;
				// ファイルナンバーセット
				j=episode_fontword_sub.GetCharFileTopNo(99);	//flc character
				gBackup.DataSet.char_file_no[0]=j+0;
				gBackup.DataSet.char_file_no[1]=j+1;
				PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
				PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);
				pEpisode.pChara_Data_Buff[0]=file.FileLoadPack("/pack/chara.pak", null, null, gBackup.DataSet.char_file_no[0], 1);
				pEpisode.pChara_Data_Buff[1]=file.FileLoadPack("/pack/chara.pak", null, null, gBackup.DataSet.char_file_no[1], 1);
				gBackup.DataSet.animation_no_now[0]=0;
				gBackup.DataSet.animation_no_now[1]=0;
				E_SetCharInit(0,gBackup.DataSet.animation_no_now[0]);
				E_SetCharInit(1,gBackup.DataSet.animation_no_now[1]);
			}
			// The text is redrawn only while the selection is on one of the four rows of the page.
			// With WaitModeInit 10 and FlowStatus other than 2, the existing text is kept.
			if(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]<4){
				if	((gBackup.DataSet.WaitModeInit==10)
					&&(pEpisode.FlowStatus!=2)
					){
					//not reset
				}else{
					// Clears 64*80*2 = 10240 bytes of character 0's second char data before
					// Set_Info_Sub draws into it. The row is page*4 + pos, so page 1, pos 2 reads
					// row 6.
					Arrays.fill(gtCharacter[0].pCharData[1].data, gtCharacter[0].pCharData[1].ofs, gtCharacter[0].pCharData[1].ofs+(64*80*2), (byte) 0);	// クリア
					episode_fontword_sub.Set_Info_Sub(gBackup.DataSet.InfoSelectMode, pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]*4+gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0], pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]*4+gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][1]);
				}
			}
			// Bit 0x10 is added to both characters' status only in mode 0, after the buffers were
			// reloaded above.
			if(mode==0){
				gtCharacter[	0	].status|=0x10;
				gtCharacter[	1	].status|=0x10;
			}
		}
	}



	public static void AgathaSetInfoMess(int mode) {
		getIns().AgathaSetInfoMess0(mode);
	}

	/**
	 * Runs the same sequence as the auto-flow panel, except that only the icon boards are reset
	 * when mode is below 2.
	 */
	void AgathaSetInfoMess0(int mode) {
		font.TFont tfont=font.getIns().tfont;
		TPad gPad=pad.getInstance().gPad;
		fade_control.TFade		gtFade[]			=fade_control.getTFade();
		system_mess.TSystemMess	gSystemMess			=system_mess.getIns().gSystemMess;
		backup.TBackup			gBackup				=backup.getInsBackup();
		dummy.getIns();
		dummy.GStackData		gGData[]			=dummy.gGData;
		polyobj.TPolyObj		pPolyObj[]			=polyobj.getIns().pPolyObj;
		screenbg.TScreenBg		gtScreenBg[]		=screenbg.getIns().gtScreenBg;
		character.TCharacter	gtCharacter[]		=character.getIns().gtCharacter;
		screenobj.TScreenObj	gtScreenObj[]		=screenobj.getScreenObj();
		episode_main.TEpisode	pEpisode			=episode_main.getIns().pEpisode;
		int			i;
		gSystemMess.Puse_Req_Set=1;	// ポーズ要求セット
		pEpisode.InfoWaite=4;
		if((mode==1)&&(gBackup.DataSet.WaitModeInit!=4)){
			for(i=0;i<3;i++){
				if(gBackup.DataSet.InfoSelectPos[i]<4){
					gBackup.DataSet.InfoSelectPos[i]=4;
				}
			}
		}
		int max_count=4;
		pEpisode.Mov_SelectMax=max_count;
		{//start of first initialize
			if(mode<2){
				gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode]=pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]*4+0][0];

				for(i=0;i<episode_main.POLYOBJ_AGATHA_BOARD_NUM;i++){
					SetAGAIconImage(i,0,0);
					SetAGAIconPos(i, -256, 0);
				}
			}
		}//end of first initialize

		// In every mode, the login, text, dot and line elements get a y of 320-128 = 192.
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_0].xy[ 1]=(320-128);
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_1].xy[ 1]=(320-128);
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_2].xy[ 1]=(320-128);
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT].xy[ 1]=(320-128);
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT0].xy[ 1]=(320-128);
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT1].xy[ 1]=(320-128);
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT2].xy[ 1]=(320-128);
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LINE].xy[ 1]=(320-128);
		gtFade[1].count[1]=gtFade[1].count[2]=256;
		gtFade[1].count_point[1]=gtFade[1].count_point[2]=256;
		// The exclusion list uses 29 where the other two panels use 27.
		if	((gBackup.DataSet.WaitModeInit!=11)&&
			(gBackup.DataSet.WaitModeInit!=23)&&
			(gBackup.DataSet.WaitModeInit!=29)){
			if(mode==0){
				int	j;
				// ファイルナンバーセット
				j=episode_fontword_sub.GetCharFileTopNo(99);	//aga character
				gBackup.DataSet.char_file_no[0]=j+0;
				gBackup.DataSet.char_file_no[1]=j+1;
				PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
				PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);
				pEpisode.pChara_Data_Buff[0]=file.FileLoadPack("/pack/chara.pak", null, null, gBackup.DataSet.char_file_no[0], 1);
				pEpisode.pChara_Data_Buff[1]=file.FileLoadPack("/pack/chara.pak", null, null,gBackup.DataSet.char_file_no[1], 1);
				gBackup.DataSet.animation_no_now[0]=0;
				gBackup.DataSet.animation_no_now[1]=0;
				E_SetCharInit(0,gBackup.DataSet.animation_no_now[0]);
				E_SetCharInit(1,gBackup.DataSet.animation_no_now[1]);
			}
			if(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]<4){
				if	((gBackup.DataSet.WaitModeInit==10)
					&&(pEpisode.FlowStatus!=2)
					){
					//not reset
				}else{
					// This panel clears 80*80*2 = 12800 bytes, more than the 10240 the other two
					// panels clear.
					Arrays.fill(gtCharacter[0].pCharData[1].data, gtCharacter[0].pCharData[1].ofs, gtCharacter[0].pCharData[1].ofs+(80*80*2), (byte) 0);	// クリア
					episode_fontword_sub.Set_Info_Sub(gBackup.DataSet.InfoSelectMode, pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]*4+gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0], pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]*4+gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][1]);
				}
			}
			if(mode==0){
				gtCharacter[	0	].status|=0x10;
				gtCharacter[	1	].status|=0x10;
			}
		}
	}

	public static void YougishaSetInfoMess(int mode) {
		getIns().YougishaSetInfoMess0(mode);
	}

	/**
	 * Follows the auto-flow sequence with only boards, relations and spotlights. SetYOUUkiagari
	 * takes two arguments here.
	 */
	void YougishaSetInfoMess0(int mode) {
		fade_control.TFade					gtFade[]				=fade_control.getTFade();
		system_mess.TSystemMess		gSystemMess			=system_mess.getIns().gSystemMess;
		backup.TBackup				gBackup				=backup.getInsBackup();
		character.TCharacter			gtCharacter[]			=character.getIns().gtCharacter;
		episode_main.TEpisode					pEpisode				=episode_main.getIns().pEpisode;
		int i;
		gSystemMess.Puse_Req_Set=1;	// ポーズ要求セット
		pEpisode.InfoWaite=4;
		if((mode==1)&&(gBackup.DataSet.WaitModeInit!=4)){
			for(i=0;i<3;i++){
				if(gBackup.DataSet.InfoSelectPos[i]<4){
					gBackup.DataSet.InfoSelectPos[i]=4;
				}
			}
		}
		int max_count=4;
		pEpisode.Mov_SelectMax=max_count;
		{//start of first initialize
			if(mode<2){
				gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode]=pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]*4+0][0];

				for(i=0;i<episode_main.POLYOBJ_YOUGISHA_BOARD_NUM;i++){
					SetYOUIconImage(i,0,0);
					SetYOUIconPos(i, -256, 0);
				}
				for(i=0;i<episode_main.POLYOBJ_YOUGISHA_RERATION_NUM;i++){
					SetYOURelationImage(i,i);
				}
			}
			// Spotlights are parked in every mode, while board and relation images are reset only
			// when mode is below 2.
			for(i=0;i<episode_main.YOU_SPOTLIGHT_KOSU;i++){
				SetYOUSpotLightPos(i, -256, 0);
			}
			SetYOUUkiagari(1,1);
			gtFade[1].count[1]=gtFade[1].count[2]=256;
			gtFade[1].count_point[1]=gtFade[1].count_point[2]=256;
			for(i=episode_main.POLYOBJ_YOUGISHA_RERATION_BEGIN;i<=episode_main.POLYOBJ_YOUGISHA_RERATION_END;i++){
				SetYOURelationPos(i-episode_main.POLYOBJ_YOUGISHA_RERATION_BEGIN, -256, 0);
				SetYOURelationImage(i-episode_main.POLYOBJ_YOUGISHA_RERATION_BEGIN,0);
			}
		}//end of first initialize
		// Values 11, 23 and 27 skip the reload and redraw, as in the auto-flow panel.
		if	((gBackup.DataSet.WaitModeInit!=11)&&
			(gBackup.DataSet.WaitModeInit!=23)&&
			(gBackup.DataSet.WaitModeInit!=27)){
			if(mode==0){
				int	j;
				// ファイルナンバーセット
				j=episode_fontword_sub.GetCharFileTopNo(99);	//you character
				gBackup.DataSet.char_file_no[0]=j+0;
				gBackup.DataSet.char_file_no[1]=j+1;
				PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
				PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);
				pEpisode.pChara_Data_Buff[0]=file.FileLoadPack("/pack/chara.pak", null, null, gBackup.DataSet.char_file_no[0], 1);
				pEpisode.pChara_Data_Buff[1]=file.FileLoadPack("/pack/chara.pak", null, null, gBackup.DataSet.char_file_no[1], 1);
				gBackup.DataSet.animation_no_now[0]=0;
				gBackup.DataSet.animation_no_now[1]=0;
				E_SetCharInit(0,gBackup.DataSet.animation_no_now[0]);
				E_SetCharInit(1,gBackup.DataSet.animation_no_now[1]);
			}
			if(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]<4){
				if	((gBackup.DataSet.WaitModeInit==10)
					&&(pEpisode.FlowStatus!=2)
					){
					//not reset
				}else{
					// Uses the same 10240-byte clear as the auto-flow panel before drawing the
					// selected row.
					Arrays.fill(gtCharacter[0].pCharData[1].data, gtCharacter[0].pCharData[1].ofs, gtCharacter[0].pCharData[1].ofs+(64*80*2), (byte) 0);	// クリア
					episode_fontword_sub.Set_Info_Sub(gBackup.DataSet.InfoSelectMode, pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]*4+gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0], pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]*4+gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][1]);
				}
			}
			if(mode==0){
				gtCharacter[	0	].status|=0x10;
				gtCharacter[	1	].status|=0x10;
			}
		}
	}

	public static void SetFLCIconPos(int TargetID, int x, int y) {
		getIns().SetFLCIconPos0(TargetID,x,y);
	}

	/**
	 * TargetID is added to POLYOBJ_AUTOFLOW_BOARD_0 with no range check. The stored position is
	 * the screen position minus the FLC screen offset, so x = 100 with an offset of 20 is stored
	 * as 80.
	 */
	void SetFLCIconPos0(int TargetID, int x, int y) {
		polyobj.TPolyObj					pPolyObj[]				=polyobj.getIns().pPolyObj;
		episode_main.TEpisode					pEpisode				=episode_main.getIns().pEpisode;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AUTOFLOW_BOARD_0+TargetID].xy[0] = x - pEpisode.FLCScreenOffset_x;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AUTOFLOW_BOARD_0+TargetID].xy[1] = y - pEpisode.FLCScreenOffset_y;
	}

	public static void SetYOUIconPos(int TargetID, int x, int y) {
		getIns().SetYOUIconPos0(TargetID,x,y);
	}

	/**
	 * Subtracts the same FLCScreenOffset_x and FLCScreenOffset_y as the FLC icons, so the three
	 * panels share one offset.
	 */
	void SetYOUIconPos0(int TargetID, int x, int y) {
		polyobj.TPolyObj					pPolyObj[]				=polyobj.getIns().pPolyObj;
		episode_main.TEpisode					pEpisode				=episode_main.getIns().pEpisode;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_YOUGISHA_BOARD_0+TargetID].xy[0] = x - pEpisode.FLCScreenOffset_x;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_YOUGISHA_BOARD_0+TargetID].xy[1] = y - pEpisode.FLCScreenOffset_y;
	}

	public static void SetAGAIconPos(int TargetID, int x, int y) {
		getIns().SetAGAIconPos0(TargetID,x,y);
	}

	/**
	 * A parked icon at x = -256 ends up at -256 - FLCScreenOffset_x, so any nonzero offset shifts
	 * the parking position too.
	 */
	void SetAGAIconPos0(int TargetID, int x, int y) {
		polyobj.TPolyObj					pPolyObj[]				=polyobj.getIns().pPolyObj;
		episode_main.TEpisode					pEpisode				=episode_main.getIns().pEpisode;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_BOARD_0+TargetID].xy[0] = x - pEpisode.FLCScreenOffset_x;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_BOARD_0+TargetID].xy[1] = y - pEpisode.FLCScreenOffset_y;
	}

	/*
	 * Places and moves the sprites of the episode screen, which are held in slot 2 of the shared
	 * polyobj array, and handles one palette and fade step. Most public static methods only forward to
	 * a same-named instance method on getIns(). There are two kinds of sprite entry: PoryTblStatus
	 * entries (position, rotation, status, depth, alpha) and pCharaData entries (xy only). Set*
	 * methods take absolute coordinates and subtract the shared FLCScreenOffset_x/y from TEpisode to
	 * get screen positions. sub_Move* methods add raw deltas. The icon effect is armed once by
	 * sub_SetAGAParts and then advanced by calling sub_UpdateAGAEffect each frame.
	 */


	/**
	 * Arms an icon move and resets its endpoints. With display 1, progress starts at 0 and rises
	 * by Henka each update, so the icon moves from begin to end. Any other display value starts
	 * progress at 100 and steps by -Henka, so the icon moves from end back to begin.
	 */
	public static void sub_SetAGAParts( int display , int EFFECT_ID ,int TargetID , int Henka , int beginX , int beginY , int endX , int endY )    { getIns().sub_SetAGAParts0( display ,  EFFECT_ID , TargetID ,  Henka ,  beginX ,  beginY ,  endX ,  endY );}   void sub_SetAGAParts0( int display , int EFFECT_ID ,int TargetID , int Henka , int beginX , int beginY , int endX , int endY )
	{
		//終点座標リセット
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		episode_main.tagAgasaEffect pAga = pEpisode.aryAGAEffect[ EFFECT_ID ];
		pAga.AGAIconMove = true ;
		if( 1 == display )
		{
			pAga.AGAIconTarget = 0 ;
			pAga.AGAIconIdou = Henka ;
		}else
		{
			pAga.AGAIconTarget = 100 ;
			pAga.AGAIconIdou = -Henka ;
		}
		pAga.LIconX[ 0 ] = beginX ;
		pAga.LIconY[ 0 ] = beginY ;
		pAga.LIconX[ 1 ] = endX ;
		pAga.LIconY[ 1 ] = endY ;

		pAga.TargetID = TargetID ;
	}

	/**
	 * Integer interpolation, with s as a percentage from 0 to 100. For example, x=10, y=50, s=25
	 * gives (1000 + 40*25)/100 = 20. The division truncates toward zero, and x*100 overflows when
	 * |x| is above about 21 million.
	 */
	public static int lerp100( int  x,    int   y ,    int s){ return getIns().lerp100_0(  x,      y ,     s);}   int lerp100_0( int  x,    int   y ,    int s)
	{
		int ret = ((x*100) + ((y-x)*s))/100 ;
		return ret ;
	}
	public static void sub_UpdateAGAEffect(  int EFFECT_ID)    { getIns().sub_UpdateAGAEffect0(   EFFECT_ID);}   void sub_UpdateAGAEffect0(  int EFFECT_ID)
	{
		//エフェクト進行
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		episode_main.tagAgasaEffect pAga = pEpisode.aryAGAEffect[ EFFECT_ID ];
		if( pAga.AGAIconMove )
		{
			// Progress is clamped to 0..100 before it is interpolated, so the frame that
			// overshoots still lands exactly on the endpoint. For example, 90 + 15 = 105 is
			// clamped to 100, and moving stops. If Henka is 0, progress never changes and
			// AGAIconMove stays true.
			pAga.AGAIconTarget += pAga.AGAIconIdou ; // = (1-t)*a + t*b の一次関数でいく
			if( pAga.AGAIconTarget < 0 )
			{
				pAga.AGAIconTarget = 0 ;
				pAga.AGAIconMove = false ;
			}
			if( 100 < pAga.AGAIconTarget )
			{
				pAga.AGAIconTarget = 100 ;
				pAga.AGAIconMove = false ;
			}
			int tmpX = lerp100( pAga.LIconX[ 0 ] , pAga.LIconX[ 1 ] , pAga.AGAIconTarget );
			int tmpY = lerp100( pAga.LIconY[ 0 ] , pAga.LIconY[ 1 ] , pAga.AGAIconTarget );
			// The result goes straight into pCharaData[TargetID] of polyobj 2 with no
			// FLCScreenOffset subtraction, unlike the Set* methods. LIconX/LIconY are therefore
			// used as already being in screen space.
			pPolyObj[2].pCharaData[ pAga.TargetID ].xy[ 0 ] = tmpX;
			pPolyObj[2].pCharaData[ pAga.TargetID ].xy[ 1 ] = tmpY;
		}
	}

	/**
	 * Writes one frame part. The absolute position minus the scroll offset becomes the screen
	 * position. The part also gets the given rotation, status 0 and a fixed depth of -30, while
	 * spotlights use -60.
	 */
	public static void SetFLCWakuPartPos( int TargetID ,   int x , int y , int rot)    { getIns().SetFLCWakuPartPos0(   TargetID ,    x ,  y ,  rot);}   void SetFLCWakuPartPos0( int TargetID ,    int x , int y , int rot)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		pPolyObj[2].PoryTblStatus[ TargetID ].x_pos = x - pEpisode.FLCScreenOffset_x ;
		pPolyObj[2].PoryTblStatus[ TargetID ].y_pos = y - pEpisode.FLCScreenOffset_y ;
		pPolyObj[2].PoryTblStatus[ TargetID ].Rotate = rot ;
	pPolyObj[2].PoryTblStatus[ TargetID ].status = 0 ;
		pPolyObj[2].PoryTblStatus[ TargetID ].z_pos = -30 ;

	}

	/**
	 * Returns its results through one-element arrays. The horizontal run starts FLC_WAKU_HABA to
	 * the right of xmin and ends where CalcEndChipPos places it for xmin..xmax.
	 */
	void sub_CalcFLCWakuYokoMinMaxPos( int[] oxmin , int[] oxmax ,              int xmin , int xmax)
	{
		oxmin[0] = episode_main.FLC_WAKU_HABA + xmin ;
		oxmax[0] = CalcEndChipPos( xmin , xmax , episode_main.FLC_WAKU_HABA ) ;
	}
	/**
	 * Picks the x positions of the four horizontal pieces. If the span is under 128, only two are
	 * used, and ox2/ox3 are set to -256. Example: x1=100, x2=180 gives 100, 116, -256, -256.
	 * Otherwise, with x1=100 and x2=400, ox0=100, ox1=164, ox3=272, and ox2 is the midpoint of x1
	 * and ox3, (100+272)*0.5 = 186.
	 */
	void sub_CalfFLCWakuX(int []ox0 , int []ox1 , int []ox2 , int []ox3 ,              int x1 , int x2)
	{
	    int [][]ary = (int[][]) Array.newInstance(int.class, new int[]{episode_main.FLC_WAKU_TOTAL_PARTS_NUM, 2});  // ｘ座標、ｙ座標

	    if( (x2 - x1) < 128 )
	    {
	        ox0[0] = x1 ;
	        ox1[0] = x2-64 ;
	        ox2[0] = -256;
	        ox3[0] = -256 ;
	    }else{
	        ox0[0] = x1 ;
	        ox1[0] = x1 + 64 ;
	        ox3[0] = x2 - 128 ;
	        ox2[0] = (int) ((x2-128+x1) * 0.5) ;
	    }
	}

	public static void SetFLCWakuPos ( int TargetID ,   int tx1 , int ty1 , int tx2 , int ty2)    { getIns().SetFLCWakuPos0(   TargetID ,    tx1 ,  ty1 ,  tx2 ,  ty2);}

	/**
	 * Builds a table of absolute positions with one row per FLC_WAKU_ID_* part, then places every
	 * part through SetFLCWakuPartPos. The table has FLC_WAKU_TOTAL_PARTS_NUM rows, so
	 * FLC_WAKU_ID_NUM and every FLC_WAKU_ID_* index must fit within it.
	 */
	void SetFLCWakuPos0 ( int TargetID ,    int tx1 , int ty1 , int tx2 , int ty2)  // 座標単位は絶対座標で指定（スクロール分は中で調整）
	{
	    // setup
	    int [][]ary = (int[][]) Array.newInstance(int.class, new int[]{episode_main.FLC_WAKU_TOTAL_PARTS_NUM, 2});  // ｘ座標、ｙ座標

	    // Each frame owns a block of FLC_WAKU_ID_NUM consecutive slots. For example, TargetID 2
	    // starts at slot 2*FLC_WAKU_ID_NUM.
	    int beginID = TargetID * episode_main.FLC_WAKU_ID_NUM ;

	    // 始点&終点
	    int x1 = tx1 ;
	    int y1 = ty1 ;
	    // The far corner is snapped by CalcEndChipPos rather than taken as given, so the corners
	    // and edges line up on the chip grid derived from the near corner.
	    int x2 = CalcEndChipPos( tx1 , tx2 , episode_main.FLC_WAKU_HABA );
	    int y2 = CalcEndChipPos( ty1 , ty2 , episode_main.FLC_WAKU_HABA );

	    ary[ episode_main.FLC_WAKU_ID_CORNER1 ][0] = x1 ;
	    ary[ episode_main.FLC_WAKU_ID_CORNER1 ][1] = y1 ;

	    ary[ episode_main.FLC_WAKU_ID_CORNER2 ][0] = x2 ;
	    ary[ episode_main.FLC_WAKU_ID_CORNER2 ][1] = y1 ;

	    ary[ episode_main.FLC_WAKU_ID_CORNER3 ][0] = x1 ;
	    ary[ episode_main.FLC_WAKU_ID_CORNER3 ][1] = y2 ;

	    ary[ episode_main.FLC_WAKU_ID_CORNER4 ][0] = x2 ;
	    ary[ episode_main.FLC_WAKU_ID_CORNER4 ][1] = y2 ;

	    // Each vertical edge uses two pieces. One starts FLC_WAKU_HABA below the top corner, and
	    // the other ends 64 above the bottom corner, so together they cover the space between the
	    // corners.
	    ary[ episode_main.FLC_WAKU_ID_LINE_L1 ][0] = x1 + 0  ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_L1 ][1] = episode_main.FLC_WAKU_HABA + y1 ;

	    ary[ episode_main.FLC_WAKU_ID_LINE_L2 ][0] = x1 ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_L2 ][1] = y2 - 64 ;

	    ary[ episode_main.FLC_WAKU_ID_LINE_R1 ][0] = x2 + 0  ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_R1 ][1] = episode_main.FLC_WAKU_HABA + y1 ;

	    ary[ episode_main.FLC_WAKU_ID_LINE_R2 ][0] = x2 ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_R2 ][1] = y2 - 64 ;

	    //  ｘ座標

	    int yoko_xmin[] = new int[1];
	    int yoko_xmax[] = new int[1];

	    int ox0[] = new int[1];
	    int ox1[] = new int[1];
	    int ox2[] = new int[1];
	    int ox3[] = new int[1];

	    // どこに配置するか
	    sub_CalcFLCWakuYokoMinMaxPos( yoko_xmin ,yoko_xmax ,       tx1 , tx2  );
	    sub_CalfFLCWakuX( ox0 ,ox1 ,ox2 ,ox3 ,     yoko_xmin[0] , yoko_xmax[0] );

	    ary[ episode_main.FLC_WAKU_ID_LINE_U0 ][0] = ox0[0] ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_U1 ][0] = ox1[0] ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_U2 ][0] = ox2[0] ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_U3 ][0] = ox3[0] ;

	    ary[ episode_main.FLC_WAKU_ID_LINE_U0 ][1] = y1 + 0 ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_U1 ][1] = y1 ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_U2 ][1] = y1;
	    ary[ episode_main.FLC_WAKU_ID_LINE_U3 ][1] = y1 ;

	    ary[ episode_main.FLC_WAKU_ID_LINE_D0 ][0] = ox0[0] ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_D1 ][0] = ox1[0] ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_D2 ][0] = ox2[0] ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_D3 ][0] = ox3[0] ;

	    ary[ episode_main.FLC_WAKU_ID_LINE_D0 ][1] = y2 + 0 ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_D1 ][1] = y2 ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_D2 ][1] = y2 ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_D3 ][1] = y2 ;

		// パーツ位置決め

		for( int i = 0 ; i< episode_main.FLC_WAKU_ID_NUM ; i++ )
		{
			// Slot i + beginID receives row i, so the row order in ary must match the slot order
			// of the frame block. Every part is placed with rotation 0.
			SetFLCWakuPartPos( i + beginID , ary[i][0]  , ary[i][1]  , 0 );
		}

	}


	public static void SetFLCSpotLightPos( int TargetID ,   int x , int y)    { getIns().SetFLCSpotLightPos0(   TargetID ,   x , y);}

	void SetFLCSpotLightPos0( int TargetID ,   int x , int y)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		// Slots are counted backward from the last spotlight slot. With FLC_SPOTLIGHT_KOSU 3,
		// TargetID 0 maps to FLC_SPOTLIGHT_BEGIN_ID + 2, and TargetID 2 maps to
		// FLC_SPOTLIGHT_BEGIN_ID.
		int ID = episode_main.FLC_SPOTLIGHT_KOSU -1 -TargetID   + episode_main.FLC_SPOTLIGHT_BEGIN_ID ;

		pPolyObj[2].PoryTblStatus[ ID ].x_pos = x - pEpisode.FLCScreenOffset_x;
		pPolyObj[2].PoryTblStatus[ ID ].y_pos = y - pEpisode.FLCScreenOffset_y;
	pPolyObj[2].PoryTblStatus[ ID ].status = 0 ;
		pPolyObj[2].PoryTblStatus[ ID ].z_pos = -60 ;
		pPolyObj[2].PoryTblStatus[ ID ].alpha = 15 ;

	}

	public static void SetYOUSpotLightPos( int TargetID ,   int x , int y)    { getIns().SetYOUSpotLightPos0(   TargetID ,   x , y);}

	void SetYOUSpotLightPos0( int TargetID ,   int x , int y)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		// Each target uses four consecutive slots. For example, TargetID 1 uses
		// YOU_SPOTLIGHT_BEGIN_ID + 4 to + 7.
		int ID = TargetID * 4+ episode_main.YOU_SPOTLIGHT_BEGIN_ID ;

		for( int j = 0 ;j<4 ; j++ )
		{
			int subx = x ;
			int suby = y ;
			int rot = 0;

			// The four pieces form a 2x2 block from rotated copies. Piece 0 sits at (x,y) with
			// rotation 0, piece 1 is 64 right with rotation 270, piece 2 is below with rotation
			// 90, and piece 3 is diagonal with rotation 180. Targets 0 and 1 use a vertical step
			// of 65, and all others use 64.
			if( j == 1 ){subx += 64; rot = 270 ;}
			if( j == 2 ){if( (TargetID == 0) || (TargetID == 1)  ){suby += 65;}else{ suby += 64;  }rot = 90; }
			if( j == 3 ){subx += 64; if( (TargetID == 0) || (TargetID == 1)  ){suby += 65;}else{ suby += 64;  } rot = 180; }

			pPolyObj[2].PoryTblStatus[ ID + j].x_pos = subx - pEpisode.FLCScreenOffset_x;
			pPolyObj[2].PoryTblStatus[ ID + j].y_pos = suby - pEpisode.FLCScreenOffset_y;
			pPolyObj[2].PoryTblStatus[ ID + j].Rotate = rot ;
		pPolyObj[2].PoryTblStatus[ ID + j].status = 0 ;
			pPolyObj[2].PoryTblStatus[ ID + j].z_pos = -60;
			pPolyObj[2].PoryTblStatus[ ID + j].alpha = 15 ;

		}

	}
	public static void SetFLCRelationPos( int TargetID ,   int x , int y)    { getIns().SetFLCRelationPos0(   TargetID ,   x , y);}

	void SetFLCRelationPos0( int TargetID ,   int x , int y)
	{
	    polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
	    episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
	    // Relation sprites use pCharaData xy instead of PoryTblStatus, so only their position is
	    // set, with the same scroll offset subtracted.
	    pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_RERATION_BEGIN + TargetID ].xy[0] = x - pEpisode.FLCScreenOffset_x;
	    pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_RERATION_BEGIN + TargetID ].xy[1] = y - pEpisode.FLCScreenOffset_y;
	}

	public static void SetFLCBatsuPos( int TargetID ,    int x , int y)    { getIns().SetFLCBatsuPos0(   TargetID ,    x , y);}   void SetFLCBatsuPos0( int TargetID ,    int x , int y)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		// Only the position is written here. Status, depth and alpha keep whatever values the slot
		// already had.
		int ID = episode_main.FLC_BATSU_BEGIN_ID + TargetID ;
		pPolyObj[2].PoryTblStatus[ ID ].x_pos = x - pEpisode.FLCScreenOffset_x;
		pPolyObj[2].PoryTblStatus[ ID ].y_pos = y - pEpisode.FLCScreenOffset_y;
	}

	public static void sub_MoveFLCBatsuPos( int TargetID ,   int dx , int dy)    { getIns().sub_MoveFLCBatsuPos0(   TargetID ,   dx , dy);}   void sub_MoveFLCBatsuPos0( int TargetID ,   int dx , int dy)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		// The delta is added to the stored screen position and no offset is subtracted. A move
		// therefore shifts the sprite by exactly dx, dy whatever the current scroll is.
		pPolyObj[2].PoryTblStatus[ episode_main.FLC_BATSU_BEGIN_ID + TargetID ].x_pos += dx ;
		pPolyObj[2].PoryTblStatus[ episode_main.FLC_BATSU_BEGIN_ID + TargetID ].y_pos += dy ;
	}

	public static void SetYOURelationPos( int TargetID ,   int x , int y)    { getIns().SetYOURelationPos0(   TargetID ,   x , y);}

	void SetYOURelationPos0( int TargetID ,   int x , int y)
	{
	    polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
	    episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
	    pPolyObj[2].pCharaData[ episode_main.POLYOBJ_YOUGISHA_RERATION_BEGIN + TargetID ].xy[0] = x- pEpisode.FLCScreenOffset_x;
	    pPolyObj[2].pCharaData[ episode_main.POLYOBJ_YOUGISHA_RERATION_BEGIN + TargetID ].xy[1] = y- pEpisode.FLCScreenOffset_y;
	}

	public static void SetFLCArrowHPos( int TargetID ,   int x , int y)    { getIns().SetFLCArrowHPos0(  TargetID ,    x , y);}   void SetFLCArrowHPos0( int TargetID ,    int x , int y)
	{
	    polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
	    episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
	    pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_ARROW_H_BEGIN + TargetID ].xy[0] = x- pEpisode.FLCScreenOffset_x;
	    pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_ARROW_H_BEGIN + TargetID ].xy[1] = y- pEpisode.FLCScreenOffset_y;
	}

	public static void SetFLCArrowVPos( int TargetID ,   int x , int y)    { getIns().SetFLCArrowVPos0(  TargetID ,    x , y);}   void SetFLCArrowVPos0( int TargetID ,    int x , int y)
	{
	    polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
	    episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
	    pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_ARROW_V_BEGIN + TargetID ].xy[0] = x- pEpisode.FLCScreenOffset_x;
	    pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_ARROW_V_BEGIN + TargetID ].xy[1] = y- pEpisode.FLCScreenOffset_y;
	}

	public static void sub_MoveFLCIconPos( int TargetID ,   int dx , int dy)    { getIns().sub_MoveFLCIconPos0(   TargetID ,   dx , dy);}   void sub_MoveFLCIconPos0( int TargetID ,   int dx , int dy)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		// Board icons are indexed from POLYOBJ_AUTOFLOW_BOARD_0 in pCharaData.
		pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_BOARD_0 + TargetID ].xy[0] += dx ;
		pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_BOARD_0 + TargetID ].xy[1] += dy ;
	}
	public static void sub_MoveFLCRelationPos( int TargetID ,   int dx , int dy)    { getIns().sub_MoveFLCRelationPos0(   TargetID ,   dx , dy);}   void sub_MoveFLCRelationPos0( int TargetID ,   int dx , int dy)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_RERATION_BEGIN + TargetID ].xy[0] += dx ;
		pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_RERATION_BEGIN + TargetID ].xy[1] += dy ;
	}
	public static void sub_MoveFLCArrowHPos( int TargetID ,   int dx , int dy)    { getIns().sub_MoveFLCArrowHPos0(   TargetID ,   dx , dy);}   void sub_MoveFLCArrowHPos0( int TargetID ,   int dx , int dy)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_ARROW_H_BEGIN + TargetID ].xy[0] += dx ;
		pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_ARROW_H_BEGIN + TargetID ].xy[1] += dy ;
	}
	public static void sub_MoveFLCArrowVPos( int TargetID ,   int dx , int dy)    { getIns().sub_MoveFLCArrowVPos0(   TargetID ,   dx , dy);}   void sub_MoveFLCArrowVPos0( int TargetID ,   int dx , int dy)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_ARROW_V_BEGIN + TargetID ].xy[0] += dx ;
		pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_ARROW_V_BEGIN + TargetID ].xy[1] += dy ;
	}
	public static void sub_MoveFLCWakuPos( int TargetID ,   int dx , int dy)    { getIns().sub_MoveFLCWakuPos0(   TargetID ,   dx , dy);}   void sub_MoveFLCWakuPos0( int TargetID ,   int dx , int dy)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		// TargetID is a raw PoryTblStatus slot, not a frame number as in SetFLCWakuPos. Shifting a
		// whole frame takes one call for each of its FLC_WAKU_ID_NUM slots.
		pPolyObj[2].PoryTblStatus[ TargetID ].x_pos += dx ;
		pPolyObj[2].PoryTblStatus[ TargetID ].y_pos += dy ;
	}
	public static void sub_MoveFLCSpotLightPos( int TargetID ,   int dx , int dy)    { getIns().sub_MoveFLCSpotLightPos0(   TargetID ,   dx , dy);}   void sub_MoveFLCSpotLightPos0( int TargetID ,   int dx , int dy)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		// The slot is counted forward as FLC_SPOTLIGHT_BEGIN_ID + TargetID, while
		// SetFLCSpotLightPos counts backward from the last slot. Callers must pass the index that
		// matches the slot they mean.
		pPolyObj[2].PoryTblStatus[ episode_main.FLC_SPOTLIGHT_BEGIN_ID + TargetID ].x_pos += dx ;
		pPolyObj[2].PoryTblStatus[ episode_main.FLC_SPOTLIGHT_BEGIN_ID + TargetID ].y_pos += dy ;
	}

	public static void SetUkiagariSub( int noudo , int UkiagariType)    { getIns().SetUkiagariSub0(   noudo ,  UkiagariType);}

	/**
	 * Works only on fade entry 0 and palette set 0. noudo is accepted but not read here.
	 */
	void SetUkiagariSub0( int noudo , int UkiagariType)
{
	fade_control.TFade[] gtFade = fade_control.getTFade();
    polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
	fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
	int ID = 0 ;
	int LCD_ID=0;
	int fade_color_id = 0 ;
boolean fadeOut = false ;
	// A fade counts as running if mode is 1 or 3, if the count for colour set 0 is not 256, or if
	// bit 0 of the status is set. The palette step below runs only when none of these hold.
	if(  (gtFade[ LCD_ID].mode == 1 ) || ( gtFade[ LCD_ID].mode == 3 ) || ( gtFade[ LCD_ID].count[ fade_color_id ] != 256 ) || ( (gtFade[ LCD_ID].status & 1) != 0 ) ){	fadeOut = true ;	}
	switch(UkiagariType){
	case 0:
		// Only type 0 loads the background. Other types skip straight to the palette and animation
		// steps.
		FLCLoadBg();
		break;

	}
	pjs.ADRDATA adrdata =gtFade[ LCD_ID].PalsetAll[ fade_color_id ];

	if( false == fadeOut )
	{
		PE_ResMgr.deleteReqestBuffAdr( pPolyObj[ID].pBuff , 1 );
		// The palette range of polyobj 0 is given in 32-unit blocks from PalLoadCount. With counts
		// 2 and 5, the call gets a start of 64 and a length of (5-2)*32 = 96.
		polyobj.IChange_Ptl( pPolyFadeObj[ ID ] ,(pPolyObj[ID].PalLoadCount[ 0 ] * 32 ),  gtFade[ LCD_ID].PalsetAll[ fade_color_id ] , 0 ,        (pPolyObj[ID].PalLoadCount[ 1 ] - pPolyObj[ID].PalLoadCount[ 0 ] ) * 32 , false );
	}


	// アニメを停止
	system_mess.TCharaData pTCharaData = pPolyObj[ 0 ].pCharaData[0] ;
	// The animation stops only when polyobj 0 has its first character entry. Otherwise nothing
	// further happens.
	if( pTCharaData != null )
	{
		pTCharaData.animmode = 0 ;
	}

	}


	public static void SetFLCUkiagari( int noudo)    { getIns().SetFLCUkiagari0(   noudo);}

	void SetFLCUkiagari0( int noudo)
	{
		// Always uses type 0, so this path always loads the background.
		SetUkiagariSub( noudo , 0 );
	}


	public static void SetYOUUkiagari( int noudo , int UkiagariType)    { getIns().SetYOUUkiagari0(   noudo ,  UkiagariType);}

	void SetYOUUkiagari0( int noudo , int UkiagariType)
	{
		// The type is passed through unchanged. Only 0 loads the background, and every other value
		// just does the palette and animation steps.
		SetUkiagariSub( noudo , UkiagariType );
	}

	/*
	 * Drives the episode flowchart screen, which is polygon object 2. It scrolls the chart by moving
	 * every flowchart element group when the shared screen offset changes. It loads icon, relation and
	 * arrow images from pack files into that object's palette and character slots. It turns palette
	 * colour cycling on or off to light individual boards, relations and arrows. All state lives in
	 * the shared episode record: the screen offset, the scroll target and scrolling flag, and the
	 * pMain_Data[11] scratch buffer, which every image setter loads and frees within one call. To
	 * scroll, call SetFLCScroll once, then call sub_DoScroll every frame until it returns true.
	 */


	/**
	 * Static entry point that forwards to the instance method; every public static method below
	 * follows the same pattern through getIns().
	 */
	public static void SetFLCScreenPos(int x, int y) {
		getIns().SetFLCScreenPos0(x, y);
	}

	/**
	 * Jumps the chart to an absolute offset: it records the new offset and shifts each element
	 * group by the opposite of the change, so elements already on screen stay consistent with the
	 * offset.
	 */
	void SetFLCScreenPos0(int x, int y) {
		int i;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		int dif_x, dif_y;
		// The delta is narrowed to a signed 16-bit value. For example, an old x of 100 and a new x
		// of 300 give dif_x 200, so every element moves 200 to the left.
		dif_x = (short)(x - pEpisode.FLCScreenOffset_x);
		dif_y = (short)(y - pEpisode.FLCScreenOffset_y);
		// The offset must be stored before the loops so that a later call computes its delta from
		// this position.
		pEpisode.FLCScreenOffset_x = x;
		pEpisode.FLCScreenOffset_y = y;

		// The same negated delta goes to every group (boards, relations, both arrow kinds, frame
		// parts, spotlights and batsu marks), so they keep their relative layout.
		for (i = 0; i < episode_main.POLYOBJ_AUTOFLOW_BOARD_NUM; i++) {
			sub_MoveFLCIconPos(i, -dif_x, -dif_y);
		}

		for (i = 0; i < episode_main.POLYOBJ_AUTOFLOW_RERATION_NUM; i++) {
			sub_MoveFLCRelationPos(i, -dif_x, -dif_y);
		}

		for (i = 0; i < episode_main.POLYOBJ_AUTOFLOW_ARROW_H_NUM; i++) {
			sub_MoveFLCArrowHPos(i, -dif_x, -dif_y);
		}

		for (i = 0; i < episode_main.POLYOBJ_AUTOFLOW_ARROW_V_NUM; i++) {
			sub_MoveFLCArrowVPos(i, -dif_x, -dif_y);
		}

		for (i = 0; i < episode_main.FLC_WAKU_TOTAL_PARTS_NUM; i++) {
			sub_MoveFLCWakuPos(i, -dif_x, -dif_y);
		}

		for (i = 0; i < episode_main.FLC_SPOTLIGHT_KOSU; i++) {
			sub_MoveFLCSpotLightPos(i, -dif_x, -dif_y);
		}

		for (i = 0; i < episode_main.FLC_BATSU_KOSU; i++) {
			sub_MoveFLCBatsuPos(i, -dif_x, -dif_y);
		}
	}

	public static void SetFLCScroll(int x, int y) {
		getIns().SetFLCScroll0(x, y);
	}

	/**
	 * Only records the target and raises the scrolling flag; nothing moves until sub_DoScroll is
	 * called.
	 */
	void SetFLCScroll0(int x, int y) {
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		pEpisode.FLCScroll_Target_x = x;
		pEpisode.FLCScroll_Target_y = y;
		pEpisode.FLCbScrolling = true;
	}

	public static boolean sub_DoScroll() {
		return getIns().sub_DoScroll0();
	}

	// Moves the screen one step toward the scroll target; returns true once the target is reached.
	boolean sub_DoScroll0() {
		int d_x, d_y;
		int tmp_x, tmp_y;
		// Step size for distances of two or more; a distance of exactly one uses a step of 1 so
		// the offset lands on the target instead of passing it.
		int inc = 2;
		boolean bRet = false;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

		if (pEpisode.FLCbScrolling) {
			d_x = pEpisode.FLCScreenOffset_x - pEpisode.FLCScroll_Target_x;
			d_y = pEpisode.FLCScreenOffset_y - pEpisode.FLCScroll_Target_y;
			// The call that reaches the target still returns false; the next call sees zero
			// distance, clears the flag and returns true. Example: offset 10, target 5 moves
			// 10→8→6→5 over three calls, and the fourth call returns true.
			if (d_x == 0 && d_y == 0) {
				pEpisode.FLCbScrolling = false;
				bRet = true;
			} else {
				tmp_x = pEpisode.FLCScreenOffset_x;
				tmp_y = pEpisode.FLCScreenOffset_y;
				// Each axis is handled on its own, so a diagonal scroll can finish one axis before
				// the other.
				switch (d_x) {
					case -1:
					case 1:
						if (pEpisode.FLCScreenOffset_x < pEpisode.FLCScroll_Target_x) {
							tmp_x++;
						} else if (pEpisode.FLCScreenOffset_x > pEpisode.FLCScroll_Target_x) {
							tmp_x--;
						}
						break;
					case 0:
						break;
					default:
						if (pEpisode.FLCScreenOffset_x < pEpisode.FLCScroll_Target_x) {
							tmp_x += inc;
						} else if (pEpisode.FLCScreenOffset_x > pEpisode.FLCScroll_Target_x) {
							tmp_x -= inc;
						}
						break;
				}
				switch (d_y) {
					case -1:
					case 1:
						if (pEpisode.FLCScreenOffset_y < pEpisode.FLCScroll_Target_y) {
							tmp_y++;
						} else if (pEpisode.FLCScreenOffset_y > pEpisode.FLCScroll_Target_y) {
							tmp_y--;
						}
						break;
					case 0:
						break;
					default:
						if (pEpisode.FLCScreenOffset_y < pEpisode.FLCScroll_Target_y) {
							tmp_y += inc;
						} else if (pEpisode.FLCScreenOffset_y > pEpisode.FLCScroll_Target_y) {
							tmp_y -= inc;
						}
						break;
				}
				// Goes through SetFLCScreenPos so the chart elements move along with the offset.
				SetFLCScreenPos(tmp_x, tmp_y);
			}
		}

		return bRet;
	}

	public static void SetFLCIconImage(int TargetID, int CategoryID, int GazoID) {
		getIns().SetFLCIconImage0(TargetID, CategoryID, GazoID);
	}

	/**
	 * Loads one flowchart board icon. It picks entry InfoMessCharMainTbl[CategoryID] + GazoID from
	 * the info pack, copies its colours and pixels into board slot TargetID of object 2, then
	 * frees the loaded buffer.
	 */
	void SetFLCIconImage0(int TargetID, int CategoryID, int GazoID) {
		backup.TBackup gBackup = backup.getInsBackup();
		polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		int Count, PolyObjBeginID, GazoCopySize;
		// Records the info set number for the current select mode, taken from the first of the
		// four entries on the current page. For example, page 2 reads row 8 of InfoSet.
		gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4) + 0][0];

		Count = system_mess.InfoMessCharMainTbl[CategoryID] + GazoID;
		pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_main.pak", null, null, Count, 1);
		PolyObjBeginID = episode_main.POLYOBJ_AUTOFLOW_BOARD_0;
		GazoCopySize = 64 * 1024;
		// The first 32*2 elements of the entry are its colours. Each TargetID step moves 32
		// colours further into pColor, so one board takes two 16-colour palettes; this matches the
		// BoardID * 2 palette range in SetFLCIconLighting0.
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 0, pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs + (PolyObjBeginID * 16 + TargetID * 32) * 2, 32 * 2);
		// The pixel data starts 512 elements into the entry, and 64 * 1024 elements of it are
		// copied into the board's own character slot.
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 512, pPolyObj[2].pCharData[PolyObjBeginID + TargetID].data, pPolyObj[2].pCharData[PolyObjBeginID + TargetID].ofs + 0, GazoCopySize);
		pPolyObj[2].anim_no_back[PolyObjBeginID + TargetID] = 0xFF;
		// The scratch buffer is freed here, so pMain_Data[11] holds nothing usable after this
		// method returns.
		PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
		pPolyObj[2].status |= 4;
		// Sets the palette reload range to run from 0 up to palette_max of the animation data,
		// together with the status bit set above.
		pPolyObj[2].PalLoadCount[0] = 0;
		pPolyObj[2].PalLoadCount[1] = pPolyObj[2].pCharaAnimData.palette_max;
	}

	public static void SetAGAIconImage(int TargetID, int CategoryID, int GazoID) {
		getIns().SetAGAIconImage0(TargetID, CategoryID, GazoID);
	}

	/**
	 * Works the same way as SetFLCIconImage0, but the slots start at POLYOBJ_AGATHA_BOARD_0.
	 */
	void SetAGAIconImage0(int TargetID, int CategoryID, int GazoID) {
		polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		int Count, PolyObjBeginID, GazoCopySize;
		gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4) + 0][0];

		Count = system_mess.InfoMessCharMainTbl[CategoryID] + GazoID;
		pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_main.pak", null, null, Count, 1);
		PolyObjBeginID = episode_main.POLYOBJ_AGATHA_BOARD_0;
		GazoCopySize = 64 * 1024;
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 0, pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs + (PolyObjBeginID * 16 + TargetID * 32) * 2, 32 * 2);
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 512, pPolyObj[2].pCharData[PolyObjBeginID + TargetID].data, pPolyObj[2].pCharData[PolyObjBeginID + TargetID].ofs + 0, GazoCopySize);
		pPolyObj[2].anim_no_back[PolyObjBeginID + TargetID] = 0xFF;
		PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
		pPolyObj[2].status |= 4;
		pPolyObj[2].PalLoadCount[0] = 0;
		pPolyObj[2].PalLoadCount[1] = pPolyObj[2].pCharaAnimData.palette_max;
	}

	public static void SetYOUIconImage(int YOU_TeamBoardID, int CategoryID, int GazoID) {
		getIns().SetYOUIconImage0(YOU_TeamBoardID, CategoryID, GazoID);
	}

	/**
	 * Works the same way as SetFLCIconImage0, but uses the slots from POLYOBJ_YOUGISHA_BOARD_0.
	 * Here the base ID is also multiplied by 32 when the palette position is computed.
	 */
	void SetYOUIconImage0(int YOU_TeamBoardID, int CategoryID, int GazoID) {
		polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		int Count, PolyObjBeginID, GazoCopySize;
		gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4) + 0][0];

		Count = system_mess.InfoMessCharMainTbl[CategoryID] + GazoID;
		pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_main.pak", null, null, Count, 1);
		PolyObjBeginID = episode_main.POLYOBJ_YOUGISHA_BOARD_0;
		GazoCopySize = 64 * 1024;
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 0, pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs + (PolyObjBeginID * 32 + YOU_TeamBoardID * 32) * 2, 32 * 2);
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 512, pPolyObj[2].pCharData[PolyObjBeginID + YOU_TeamBoardID].data, pPolyObj[2].pCharData[PolyObjBeginID + YOU_TeamBoardID].ofs + 0, GazoCopySize);
		pPolyObj[2].anim_no_back[PolyObjBeginID + YOU_TeamBoardID] = 0xFF;
		PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
		pPolyObj[2].status |= 4;
		pPolyObj[2].PalLoadCount[0] = 0;
		pPolyObj[2].PalLoadCount[1] = pPolyObj[2].pCharaAnimData.palette_max;
	}

	public static void SetFLCIconLighting(int BoardID, boolean bOn) {
		getIns().SetFLCIconLighting0(BoardID, bOn);
	}

	/**
	 * Lights a board by cycling its two palettes, or stops the cycling. Example: BoardID 3 cycles
	 * colours (BEGIN+6)*16 up to (BEGIN+8)*16.
	 */
	void SetFLCIconLighting0(int BoardID, boolean bOn) {
		polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
		int start_pal, end_pal;
		int Speed, Flip;
		int workno;

		start_pal = episode_main.POLYOBJ_AUTOFLOW_BOARD_BEGIN + BoardID * 2;
		end_pal = start_pal + 2;
		Flip = 0;
		Speed = 2;

		if (bOn) {
			// Returns a cycling work number, or -1 if none was started. In that case the counters
			// are left alone.
			workno = polyobj.Set_Color_ChangeTex(2, start_pal * 16, end_pal * 16, start_pal * 16, Speed, Flip);
			if (workno != -1) {
				int cnt, flg, workpolyobjno;
				cnt = 0;
				flg = 0;
				workpolyobjno = 2;
				// Sync the new color cycle with one that is already running
				for (int i = 0; i < 6; i++) {
					if (pPolyObj[workpolyobjno].ColorChk[i][1] != 0) {
						cnt = pPolyObj[workpolyobjno].ColorCount[i];
						flg = pPolyObj[workpolyobjno].ColorCountFlg[i];
						break;
					}
				}

				// The six cycling channels are indexed by workno % 6. Copying the count and flag
				// of the first active channel makes the new board blink in phase with the others;
				// if no channel is active, both start at zero.
				pPolyObj[workpolyobjno].ColorCount[workno % 6] = cnt;
				pPolyObj[workpolyobjno].ColorCountFlg[workno % 6] = flg;
			}
		} else {
			// Stopping uses the same colour range that was used to start, so on and off calls for
			// one BoardID always match up.
			polyobj.Color_Change_StopTex2(2, start_pal * 16, end_pal * 16, start_pal * 16);
		}
	}

	public static void SetFLCArrowHLighting(int Board_ID, boolean bOn) {
		getIns().SetFLCArrowHLighting0(Board_ID, bOn);
	}

	void SetFLCArrowHLighting0(int Board_ID, boolean bOn) {
		polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
		int start_pal, end_pal;
		int Speed, Flip;
		int workno;

		// Horizontal arrow palettes come after one palette per board, with one palette per arrow.
		// This is the same index that SetFLCArrowHImage0 writes its colours to.
		start_pal = episode_main.POLYOBJ_AUTOFLOW_ARROW_H_BEGIN + episode_main.POLYOBJ_AUTOFLOW_BOARD_NUM * 1 + Board_ID * 1;
		end_pal = start_pal + 1;

		Flip = 0;
		Speed = 2;

		if (bOn) {
			workno = polyobj.Set_Color_ChangeTex(2, start_pal * 16, end_pal * 16, start_pal * 16, Speed, Flip);
			if (workno != -1) {
				int cnt, flg, workpolyobjno;
				cnt = 0;
				flg = 0;
				workpolyobjno = 2;
				int arrowNum = episode_main.POLYOBJ_AUTOFLOW_ARROW_H_NUM + episode_main.POLYOBJ_AUTOFLOW_ARROW_V_NUM;
				// Sync the new color cycle with one that is already running
				for (int i = 0; i < 6; i++) {
					if (pPolyObj[workpolyobjno].ColorChk[i][1] != 0) {
						cnt = pPolyObj[workpolyobjno].ColorCount[i];
						flg = pPolyObj[workpolyobjno].ColorCountFlg[i];
						break;
					}
				}
				pPolyObj[workpolyobjno].ColorCount[workno % 6] = cnt;
				pPolyObj[workpolyobjno].ColorCountFlg[workno % 6] = flg;
			}
		} else {
			polyobj.Color_Change_StopTex2(2, start_pal * 16, end_pal * 16, start_pal * 16);
		}
	}

	public static void SetFLCArrowVLighting(int Board_ID, boolean bOn) {
		getIns().SetFLCArrowVLighting0(Board_ID, bOn);
	}

	// Vertical arrows follow the horizontal ones in the palette layout.
	void SetFLCArrowVLighting0(int Board_ID, boolean bOn) {
		// Example: vertical arrow 0 lights palette index POLYOBJ_AUTOFLOW_ARROW_H_NUM in the
		// horizontal arrow sequence.
		SetFLCArrowHLighting(episode_main.POLYOBJ_AUTOFLOW_ARROW_H_NUM + Board_ID, bOn);
	}

	public static void SetFLCRerationLighting(int Board_ID, boolean bOn) {
		getIns().SetFLCRerationLighting0(Board_ID, bOn);
	}

	void SetFLCRerationLighting0(int Board_ID, boolean bOn) {
		polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
		int start_pal, end_pal;
		int Speed, Flip;
		int workno;

		// Each relation has one 16-colour palette, starting at POLYOBJ_AUTOFLOW_RERATION_BEGIN.
		// This matches where SetFLCRelationImage0 stores its colours.
		start_pal = episode_main.POLYOBJ_AUTOFLOW_RERATION_BEGIN + Board_ID * 1;
		end_pal = start_pal + 1;
		Flip = 0;
		Speed = 2;

		if (bOn) {
			workno = polyobj.Set_Color_ChangeTex(2, start_pal * 16, end_pal * 16, start_pal * 16, Speed, Flip);
			if (workno != -1) {
				int cnt, flg, workpolyobjno;
				cnt = 0;
				flg = 0;
				workpolyobjno = 2;
				// Sync the new color cycle with one that is already running
				for (int i = 0; i < 6; i++) {
					if (pPolyObj[workpolyobjno].ColorChk[i][1] != 0) {
						cnt = pPolyObj[workpolyobjno].ColorCount[i];
						flg = pPolyObj[workpolyobjno].ColorCountFlg[i];
						break;
					}
				}

				pPolyObj[workpolyobjno].ColorCount[workno % 6] = cnt;
				pPolyObj[workpolyobjno].ColorCountFlg[workno % 6] = flg;
			}
		} else {
			polyobj.Color_Change_StopTex2(2, start_pal * 16, end_pal * 16, start_pal * 16);
		}
	}

	public static void SetFLCRelationImage(int RelationID, int RelationImageID) {
		getIns().SetFLCRelationImage0(RelationID, RelationImageID);
	}

	/**
	 * Loads a relation image from entry InfoAutoFlowTbl[0] + RelationImageID. It has a single
	 * 16-colour palette, with pixels starting at element 32, and the image is smaller than a board
	 * icon.
	 */
	void SetFLCRelationImage0(int RelationID, int RelationImageID) {
		polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		int Count, PolyObjBeginID, GazoCopySize;
		gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4) + 0][0];

		Count = system_mess.InfoAutoFlowTbl[0] + RelationImageID;
		pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_main.pak", null, null, Count, 1);
		PolyObjBeginID = episode_main.POLYOBJ_AUTOFLOW_RERATION_BEGIN;
		// 8 * 1024 elements are copied; the size of each slot kind is fixed in the code, not read
		// from the loaded entry.
		GazoCopySize = 8 * 1024;
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 0, pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs + (PolyObjBeginID * 16 + RelationID * 16) * 2, 16 * 2);
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 32, pPolyObj[2].pCharData[PolyObjBeginID + RelationID].data, pPolyObj[2].pCharData[PolyObjBeginID + RelationID].ofs + 0, GazoCopySize);
		pPolyObj[2].anim_no_back[PolyObjBeginID + RelationID] = 0xFF;
		PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
		pPolyObj[2].status |= 4;
		pPolyObj[2].PalLoadCount[0] = 0;
		pPolyObj[2].PalLoadCount[1] = pPolyObj[2].pCharaAnimData.palette_max;
	}

	public static void SetYOURelationImage(int RelationID, int RelationImageID) {
		getIns().SetYOURelationImage0(RelationID, RelationImageID);
	}

	/**
	 * Uses yougisha_cut.pak, where RelationImageID is the entry index directly without any table
	 * base. It copies 32 colours and 128 * 1024 pixel elements into the yougisha relation slots.
	 */
	void SetYOURelationImage0(int RelationID, int RelationImageID) {
		polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		int Count, PolyObjBeginID, GazoCopySize;
		gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4) + 0][0];

		Count = RelationImageID;
		pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/yougisha_cut.pak", null, null, Count, 1);
		PolyObjBeginID = episode_main.POLYOBJ_YOUGISHA_RERATION_BEGIN;
		GazoCopySize = 128 * 1024;
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 0, pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs + (PolyObjBeginID * 32 + RelationID * 32) * 2, 32 * 2);
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 512, pPolyObj[2].pCharData[PolyObjBeginID + RelationID].data, pPolyObj[2].pCharData[PolyObjBeginID + RelationID].ofs + 0, GazoCopySize);
		pPolyObj[2].anim_no_back[PolyObjBeginID + RelationID] = 0xFF;
		PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
		pPolyObj[2].status |= 4;
		pPolyObj[2].PalLoadCount[0] = 0;
		pPolyObj[2].PalLoadCount[1] = pPolyObj[2].pCharaAnimData.palette_max;
	}

	public static void SetFLCArrowHImage(int Board_ID, int ArrowImageID) {
		getIns().SetFLCArrowHImage0(Board_ID, ArrowImageID);
	}

	/**
	 * Loads a horizontal arrow image from entry InfoAutoFlowTbl[1] + ArrowImageID. The pixels go
	 * to character slot ARROW_H_BEGIN + Board_ID, but the colours go to a palette index shifted by
	 * the board count.
	 */
	void SetFLCArrowHImage0(int Board_ID, int ArrowImageID) {
		polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		int Count, PolyObjBeginID, PolyObjBeginPaletteID, GazoCopySize;
		gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4) + 0][0];

		Count = system_mess.InfoAutoFlowTbl[1] + ArrowImageID;
		pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_main.pak", null, null, Count, 1);
		PolyObjBeginID = episode_main.POLYOBJ_AUTOFLOW_ARROW_H_BEGIN;
		// The palette index is shifted past the board palettes, so it differs from the character
		// slot index. SetFLCArrowHLighting0 uses this same shifted index.
		PolyObjBeginPaletteID = episode_main.POLYOBJ_AUTOFLOW_ARROW_H_BEGIN + episode_main.POLYOBJ_AUTOFLOW_BOARD_NUM * 1;
		GazoCopySize = 16 * 1024;
		// One 16-colour palette per arrow; the pixels start at element 32 and 16 * 1024 elements
		// are copied.
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 0, pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs + (PolyObjBeginPaletteID * 16 + Board_ID * 16) * 2, 16 * 2);
		System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 32, pPolyObj[2].pCharData[PolyObjBeginID + Board_ID].data, pPolyObj[2].pCharData[PolyObjBeginID + Board_ID].ofs + 0, GazoCopySize);
		pPolyObj[2].anim_no_back[PolyObjBeginID + Board_ID] = 0xFF;
		PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
		pPolyObj[2].status |= 4;
		pPolyObj[2].PalLoadCount[0] = 0;
		pPolyObj[2].PalLoadCount[1] = pPolyObj[2].pCharaAnimData.palette_max;
	}

	/**
	 * Static entry point for vertical arrow images, forwarding through getIns() like the others.
	 */
	public static void SetFLCArrowVImage(int Board_ID, int ArrowImageID) {
		getIns().SetFLCArrowVImage0(Board_ID, ArrowImageID);
	}

	/*
	 * Builds and drives the episode menu screens that are made of poly objects: it loads background
	 * and texture packs into the shared polyobj slots, fills a title bar with message glyphs, and
	 * handles input on a multiple-choice answer screen. The Load methods free the old buffer in
	 * pEpisode.pMain_Data, load a new one, hand it to polyobj.SetPolyObjInit, and then set depth and
	 * geometry on the objects that were built. FLCTexInitLoad0 must run after both of its loads so
	 * that its palette scan sees every object. The answer screen keeps its state in
	 * pEpisode.miyaburi_* and hands control on by writing Buff_Now, WaitMode and NextMode in the
	 * backup data set.
	 */

	/**
	 * Loads one image from the info pack into the vertical-arrow slot TargetID of poly object 2.
	 * The pack entry is InfoAutoFlowTbl[2] + GazoID. The slot's palette and its 16384-byte image
	 * are overwritten in place, and the loaded buffer is freed once both have been copied.
	 */
	void SetFLCArrowVImage0(int TargetID, int GazoID )
	{
		polyobj.TPolyObj[]	pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup		gBackup  = backup.getInsBackup();
		episode_main.TEpisode	pEpisode = episode_main.getIns().pEpisode;

		// Records the first entry of the current page for the current select mode; each page holds
		// four entries, so page 2 reads InfoSet[mode][8][0].
		gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4) + 0][0];
		int Count = system_mess.InfoAutoFlowTbl[2] + GazoID;

		pEpisode.pMain_Data[ 11 ] = file.FileLoadPack("/pack/all_info_main.pak", null, null, Count, 1 );

		int PolyObjBeginID = episode_main.POLYOBJ_AUTOFLOW_ARROW_V_BEGIN;

		// The palette slots follow the board slots. The byte offset is (palette index * 16) * 2,
		// and the 32 bytes copied are one block of 16 two-byte entries; with TargetID 1 the copy
		// starts at (Begin + BOARD_NUM + 1) * 32.
		int PolyObjBeginPaletteID = (episode_main.POLYOBJ_AUTOFLOW_ARROW_V_BEGIN + (episode_main.POLYOBJ_AUTOFLOW_BOARD_NUM * 1));

		int GazoCopySize = 16384;

		/*poly_color */
		System.arraycopy(pEpisode.pMain_Data[ 11 ].data , pEpisode.pMain_Data[ 11 ].ofs + (0), pPolyObj[ 2 ].pColor.data , pPolyObj[ 2 ].pColor.ofs + ((PolyObjBeginPaletteID * 16) + (TargetID * 16)) * 2 , 32);

		/*gazo */
		System.arraycopy(pEpisode.pMain_Data[ 11 ].data , pEpisode.pMain_Data[ 11 ].ofs + (32), pPolyObj[ 2 ].pCharData[ PolyObjBeginID + TargetID ].data , pPolyObj[ 2 ].pCharData[ PolyObjBeginID + TargetID ].ofs + (0), GazoCopySize);

		// 0xFF in anim_no_back marks the slot so that its image is set up again on the next
		// update.
		pPolyObj[ 2 ].anim_no_back[ PolyObjBeginID + TargetID ] = 0xFF;
		// Freed only after both arraycopy calls, since they read from this buffer.
		PE_Util.OS_FREE(pEpisode.pMain_Data[ 11 ] );

		pPolyObj[ 2 ].status |= 4;

		// The palette reload range runs from entry 0 to palette_max of object 2.
		pPolyObj[ 2 ].PalLoadCount[ 0 ] = 0;
		pPolyObj[ 2 ].PalLoadCount[ 1 ] = pPolyObj[ 2 ].pCharaAnimData.palette_max;
	}

	public static void FLCLoadBg() { getIns().FLCLoadBg0(); }

	/**
	 * Replaces the auto-flow background in object 0, choosing between two files by ConaKinFlg (0
	 * gives the first, any other value the second).
	 */
	void FLCLoadBg0()
	{
		polyobj.TPolyObj[]	pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup		gBackup  = backup.getInsBackup();
		episode_main.TEpisode	pEpisode = episode_main.getIns().pEpisode;

		// The old buffer in slot 1 is freed before the load so that it is not kept alive once
		// replaced.
		PE_Util.OS_FREE(pEpisode.pMain_Data[ 1 ] );

		if (gBackup.DataSet.ConaKinFlg == 0){ pEpisode.pMain_Data[ 1 ] = file.FileLoadWorkSet("/menu/pm_menu_autoflow_bg.zzz"); }
		else { pEpisode.pMain_Data[ 1 ] = file.FileLoadWorkSet("/menu/pm_menu_autoflow_bg1.zzz"); }

		polyobj.SetPolyObjInit(0, pEpisode.pMain_Data[ 1 ]);

		// Guarded because object 0 may be null after initialisation, and then every setting is
		// skipped.
		if (pPolyObj[ 0 ]!= null)
		{
			// Layer 0 sits at depth -126 and layer 1 at -127.
			pPolyObj[ 0 ].z_pos[ 0 ] = -126;

			if (pPolyObj[ 0 ].pCharaData[ 0 ]!= null ) { pPolyObj[ 0 ].pCharaData[ 0 ].animmode = 2; }
		}
	
		if (pPolyObj[ 0 ]!= null)
		{
			pPolyObj[ 0 ].z_pos[ 1 ] = -127;

			// Four x,y corner pairs for layer 1: (0,0), (4,0), (0,-3), (4,-3).
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 0 * 2 + 0 ] = 0;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 0 * 2 + 1 ] = 0;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 1 * 2 + 0 ] = 4;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 1 * 2 + 1 ] = 0;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 2 * 2 + 0 ] = 0;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 2 * 2 + 1 ] = -3;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 3 * 2 + 0 ] = 4;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 3 * 2 + 1 ] = -3;
		}
	}

	public static void YOULoadBg( String pFileName ) { ins._YOULoadBg( pFileName );}
	
	/**
	 * Same setup as FLCLoadBg0, but the background file comes from the caller, so the caller picks
	 * which screen is shown.
	 */
	public void _YOULoadBg( String pFileName )
	{
		polyobj.TPolyObj[]	pPolyObj = polyobj.getIns().pPolyObj;
		episode_main.TEpisode	pEpisode = episode_main.getIns().pEpisode;
	
		PE_Util.OS_FREE(pEpisode.pMain_Data[ 1 ] );

		pEpisode.pMain_Data[ 1 ] = file.FileLoadWorkSet(pFileName);
		polyobj.SetPolyObjInit(0, pEpisode.pMain_Data[ 1 ]);
	
		if(pPolyObj[ 0 ]!= null)
		{
			pPolyObj[ 0 ].z_pos[ 0 ] = -126;
	
			if(pPolyObj[ 0 ].pCharaData[ 0 ] != null)
				pPolyObj[ 0 ].pCharaData[ 0 ].animmode = 2;
		}
	
		if (pPolyObj[ 0 ]!= null)
		{
			pPolyObj[ 0 ].z_pos[ 1 ] = -127;

			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 0 * 2 + 0 ] = 0;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 0 * 2 + 1 ] = 0;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 1 * 2 + 0 ] = 4;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 1 * 2 + 1 ] = 0;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 2 * 2 + 0 ] = 0;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 2 * 2 + 1 ] = -3;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 3 * 2 + 0 ] = 4;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 3 * 2 + 1 ] = -3;
		}
	}

	public static void FLCTexInitLoad() { getIns().FLCTexInitLoad0(); }

	void FLCTexInitLoad0()
	{
		polyobj.TPolyObj[]	pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup		gBackup  = backup.getInsBackup();
		fade_control.TFade[]	gtFade   = fade_control.getTFade();
		episode_main.TEpisode	pEpisode = episode_main.getIns().pEpisode;

		PE_Util.OS_FREE(pEpisode.pMain_Data[ 3 ] );
		// The file table keeps one block of 33 names for each ConaKinFlg value; WaitMode 2 with
		// ConaKinFlg 1 reads index 2 + 3 + 33 = 38.
		pEpisode.pMain_Data[ 3 ] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[ gBackup.DataSet.WaitMode + 3 + ( gBackup.DataSet.ConaKinFlg * 33 ) ]);
		polyobj.SetPolyObjInit(2, pEpisode.pMain_Data[ 3 ]);
		// The background is loaded into object 0 before the scan below, so its palettes are
		// counted too.
		FLCLoadBg();

		/* highest palette slot in use by the loaded objects */
		int j = 0;

		// For objects 0 to 3 that have colour data loaded, j becomes the largest value of VRAM
		// table start plus palette_max. If no object has colours, j stays 0.
		for (int i = 0; i < 4; ++i)
		{
			if (pPolyObj[ i ] != null)
			{
				if(pPolyObj[ i ].pColor != null)
				{
					if(pPolyObj[ i ].pColor.data != null)
					{
						if ( j < (polyobj.PolyObjVramTbl[ i * 2 ] + pPolyObj[ i ].pCharaAnimData.palette_max ) ) { j = (polyobj.PolyObjVramTbl[ i * 2 ] + pPolyObj[ i ].pCharaAnimData.palette_max ); }
					}
				}
			}
		}

		// The fade system is asked to load j palette slots; status bit 1 flags the request,
		// PalComp[0] is zeroed, and FadeControlLoad then applies it.
		gtFade[ 0 ].LoadReqTex = j;
		gtFade[ 0 ].status |= 1;

		Arrays.fill(gtFade[ 0 ].PalComp[ 0 ].data , (byte) 0x0);
		fade_control.FadeControlLoad();
	}
	
	public static void YOUTexInitLoad() { getIns().YOUTexInitLoad0(); }

	/**
	 * Same texture load as FLCTexInitLoad0, but with a fixed background and no palette scan or
	 * fade request.
	 */
	void YOUTexInitLoad0()
	{
		backup.TBackup		gBackup  = backup.getInsBackup();
		episode_main.TEpisode	pEpisode = episode_main.getIns().pEpisode;
	
		PE_Util.OS_FREE(pEpisode.pMain_Data[ 3 ] );
		
		pEpisode.pMain_Data[ 3 ] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[ gBackup.DataSet.WaitMode + 3 + ( gBackup.DataSet.ConaKinFlg * 33 ) ]);
		polyobj.SetPolyObjInit(2, pEpisode.pMain_Data[ 3 ]);
		
		YOULoadBg("/menu/pm_menu_yougisha_bg.zzz");
	}
	
	public static void E_ModeMiyaburi_Init() { getIns().E_ModeMiyaburi_Init0(); }

	/**
	 * Renders message 0 glyph by glyph into the title bar object and resets the answer screen
	 * state. Text is read as big-endian two-byte codes starting at Mess_Top_Pos[0].
	 */
	void E_ModeMiyaburi_Init0()
	{
		font.TFont		gFont    = font.getIns().tfont;
		system_mess.TSystemMess	gSystemMess = system_mess.getIns().gSystemMess;
		polyobj.TPolyObj[]	pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup		gBackup  = backup.getInsBackup();
		episode_main.TEpisode	pEpisode = episode_main.getIns().pEpisode;

		gBackup.DataSet.MenuMode = 0;

		int j = 0;
		int k = 0;

		// The bar's old glyphs are erased before the new ones are registered.
		PE_ResMgr.eraseFontAdr( pPolyObj[ 2 ].pCharData[ episode_main.POLYOBJ_MIYABURI_SELF_BAR ] );

 		byte[] workData = new byte[2];

		while (true)
		{
			/* skip ruby text enclosed by RUB_CHK markers */
			if ((( gFont.pBuff.getU8Val(gBackup.DataSet.Mess_Top_Pos[ 0 ] + j ) << 8 ) + 
					  gFont.pBuff.getU8Val(gBackup.DataSet.Mess_Top_Pos[ 0 ] + j + 1 ) ) == episode_main.RUB_CHK)
			{
				j += 2;

				// Scans ahead to the closing RUB_CHK, and the step after the loop moves past it,
				// so ruby text is never drawn.
				while ((( gFont.pBuff.getU8Val(gBackup.DataSet.Mess_Top_Pos[ 0 ] + j ) << 8 ) + 
						  gFont.pBuff.getU8Val(gBackup.DataSet.Mess_Top_Pos[ 0 ] + j + 1 ) ) != episode_main.RUB_CHK)
				{
					j += 2;
				}

				j += 2;
			}

			workData[0] = (byte) gFont.pBuff.getU8Val(gBackup.DataSet.Mess_Top_Pos[ 0 ] + j );
			workData[1] = (byte) gFont.pBuff.getU8Val(gBackup.DataSet.Mess_Top_Pos[ 0 ] + j + 1 );

			// Each glyph is placed at x = (int)((k*13 + 32) * 2.5); the cast truncates, so k=0
			// gives 80 and k=1 gives 112.
			PE_ResMgr.regFontAdrTitle( pPolyObj[ 2 ].pBuff, pPolyObj[ 2 ].pCharData[ episode_main.POLYOBJ_MIYABURI_SELF_BAR ], workData, (int)((k*13 +31+1)*2.5F), 17, 15, 30, "" );
			
			j += 2;
			k++;

			// The end marker is tested only after a glyph is registered, so the first code is
			// always drawn even when ENT_CHK comes right away.
			if(episode_main.ENT_CHK == 
					(( gFont.pBuff.getU8Val(gBackup.DataSet.Mess_Top_Pos[ 0 ] + j ) << 8 ) +
					  gFont.pBuff.getU8Val(gBackup.DataSet.Mess_Top_Pos[ 0 ] + j + 1)) )break;
		}

		PE_ResMgr.RegFontBgAdr( pPolyObj[ 2 ].pCharData[ episode_main.POLYOBJ_MIYABURI_SELF_BAR ] );

		pPolyObj[ 2 ].anim_no_back[ episode_main.POLYOBJ_MIYABURI_SELF_BAR ] = 0xFF;

		// ValueData[5] gives the number of choices; Buff_Now shows choice 1, and miyaburi_pos then
		// becomes 2, so miyaburi_pos - 1 is always the choice on screen.
		pEpisode.miyaburi_max 		  = gBackup.DataSet.ValueData[ 5 ];
		pEpisode.miyaburi_pos 		  = 1;

		pEpisode.miyaburi_push_num 	  = 5;
		pEpisode.miyaburi_mode 		  = 1;
		pEpisode.miyaburi_back_flag   = 0;
		pEpisode.miyaburi_penanime_counter = 0;
		pEpisode.miyaburi_line_scrollpos   = 128;
		pEpisode.miyaburi_stop_flag 	   = 0;
		pEpisode.miyaburi_wait_timer 	   = 0;
		pEpisode.miyaburi_return_flag 	   = 0;

		gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[ pEpisode.miyaburi_pos ];
		pEpisode.miyaburi_pos++;
		pEpisode.MenuWaite[ 0 ] = 0;
		gBackup.DataSet.NextMode   = 1;
		gBackup.DataSet.NextWaitMode = 24;

		font.FontClear( 2 );
			
		// XOR applied only while bit 2 is set, so the bit ends up cleared.
		if( (gBackup.DataSet.status & 2) != 0)
		{
			gBackup.DataSet.status ^= 2;
		}
		
		// These assignments come after the earlier ones and override them, so the method leaves
		// NextMode 1, WaitMode 105, NextWaitMode 0 and miyaburi_push_num 2.
		gBackup.DataSet.NextMode   = 1;
		gBackup.DataSet.WaitMode	 = 105;
 		gSystemMess.Puse_Req_Set = 1;

		gBackup.DataSet.NextWaitMode = 0;
		
		pEpisode.miyaburi_push_num = 2;
	}

	public static void E_ModeMiyaburi_SetBtnColor() { }

	void E_ModeMiyaburi_SetBtnColor0()
	{
	}

	public static void E_ModeMiyaburi_Main() { getIns().E_ModeMiyaburi_Main0(); }

	/**
	 * Handles one frame of the answer screen. A touch is checked against the centre, stop and hint
	 * objects in turn; the A button acts only when there is no touch, and then by
	 * miyaburi_push_num.
	 */
	void E_ModeMiyaburi_Main0()
	{
		font.TFont		tfont  = font.getIns().tfont;
		system_mess.TSystemMess	gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[]	pPolyFadeObj  = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[]	pPolyObj =  polyobj.getIns().pPolyObj;
		backup.TBackup		gBackup  =  backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[] gGData  = dummy.gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj  = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg		 = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj  = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter		  = character.getIns().gtCharacter;
		TPad		gPad     = pad.getInstance().gPad;
		episode_main.TEpisode	pEpisode = episode_main.getIns().pEpisode;

		PE_DATA.getIns();
		// The clip rectangle follows the line-0 object: x is its depth plus 720, and y is (its y +
		// 6) * 2, so y 10 gives 32.
		PE_ResMgr.setRect( 1,
				pPolyObj[ 2 ].z_pos[ episode_main.POLYOBJ_MIYABURI_LINE_0 ] + 848 - 128,
				0,
				(int)((pPolyObj[ 2 ].pCharaData[ episode_main.POLYOBJ_MIYABURI_LINE_0 ].xy[ 1 ] + 6) * 2.0F),
				640,
				80,
				6,
				31 );
	
		if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0)
		{
			if(CheckPolyObjTouch(2, episode_main.POLYOBJ_MIYABURI_CENTER_BOTTUN) != 0)
			{
				pEpisode.miyaburi_push_num = 0;

				if (pEpisode.miyaburi_push_num == 0)
				{
					sound.SoundPlaySe( 11 );
					
					pPolyObj[ 2 ].pCharaData[ episode_main.POLYOBJ_MIYABURI_CENTER_BOTTUN ].palette_offset = 16;
	
					// The choice on screen is right when ValueData[11] equals miyaburi_pos - 1; a
					// right answer shows message 21 and any other answer shows message 22.
					if (gBackup.DataSet.ValueData[ 11 ] == (pEpisode.miyaburi_pos - 1)  )
					{
						gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[ 21 ];
					}
					else
					{
						gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[ 22 ];
					}
	
					pEpisode.MenuWaite[ 0 ] = 0;
					gBackup.DataSet.NextMode   = 0;
					gBackup.DataSet.WaitMode	 = 105;
	 				gSystemMess.Puse_Req_Set = 1;
					gBackup.DataSet.NextWaitMode = 0;
					font.FontClear( 2 );
	
					polyobj.Color_Change_StopTex(2, 0);
					polyobj.Set_Color_ChangeTex(2, 256,512,256,16,255 );
				}
				else
				{
					sound.SoundPlaySe( 14 );
					
					pEpisode.miyaburi_push_num = 0;
						
					E_ModeMiyaburi_SetBtnColor();

					pPolyObj[ 2 ].pCharaData[ episode_main.POLYOBJ_MIYABURI_CENTER_BOTTUN ].palette_offset = 16;
					polyobj.Color_Change_StopTex(2, 0);
					polyobj.Set_Color_ChangeTex( 2, 256,512,256, 2 , 255);
				}
			}

			// Plain if rather than else-if, so one touch can trigger more than one button if
			// several of them report it.
			if(CheckPolyObjTouch(2, episode_main.POLYOBJ_MIYABURI_STOP) != 0)
			{
				pEpisode.miyaburi_push_num = 4;

				if (pEpisode.miyaburi_push_num == 4)
				{
					sound.SoundPlaySe( 11 );
	
					gBackup.DataSet.NextMode   = 0;
					gBackup.DataSet.WaitMode	 = 105;
					pEpisode.MenuWaite[ 0 ] = 0;
	
					polyobj.Color_Change_StopTex(2, 0);
					polyobj.Set_Color_ChangeTex(2, 784,800,784,16, 255);
				}
				else
				{
					sound.SoundPlaySe( 14 );
					
					pEpisode.miyaburi_push_num = 4;
	
					polyobj.Color_Change_StopTex(2, 0);
					polyobj.Set_Color_ChangeTex(2, 784,800,784,2, 255);
				}
			}

			if(CheckPolyObjTouch(2, episode_main.POLYOBJ_MIYABURI_HINT) != 0)
			{
				pEpisode.miyaburi_push_num = 3;

				if (pEpisode.miyaburi_push_num == 3)
				{
					// Hint: shows message 20 and sets Quiz_Hint before handing control to wait
					// mode 105.
					gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[ 20 ];
					gBackup.DataSet.Quiz_Hint = 1;

					sound.SoundPlaySe( 11 );
					pEpisode.MenuWaite[ 0 ] = 0;
					gBackup.DataSet.NextMode   = 0;
					gBackup.DataSet.WaitMode	 = 105;
					gSystemMess.Puse_Req_Set = 1;
					gBackup.DataSet.NextWaitMode = 0;
					
					polyobj.Color_Change_StopTex(2, 0);
					polyobj.Set_Color_ChangeTex( 2, 848,880,864 , 16 ,255 );
				}
				else
				{
					sound.SoundPlaySe( 14 );
					
					pEpisode.miyaburi_push_num = 3;
					polyobj.Color_Change_StopTex(2, 0);
					polyobj.Set_Color_ChangeTex(2, 848,864,848,2,255);
				}
			}
		}
		else if ((gPad.button & dummy.PAD_BUTTON_A) != 0 )
		{
			// A repeats the action of the button selected in miyaburi_push_num. Only 0 (answer)
			// and 3 (hint) do anything; 2, the value set by initialisation, and 4 are ignored.
			if( pEpisode.miyaburi_push_num == 0 )
			{
				sound.SoundPlaySe( 11 );
					
				pPolyObj[ 2 ].pCharaData[ episode_main.POLYOBJ_MIYABURI_CENTER_BOTTUN ].palette_offset = 16;

				if (gBackup.DataSet.ValueData[ 11 ] == (pEpisode.miyaburi_pos - 1)  )
				{
					gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[ 21 ];
				}
				else
				{
					gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[ 22 ];
				}
				pEpisode.MenuWaite[ 0 ] = 0;

				gBackup.DataSet.NextMode   = 0;
				gBackup.DataSet.WaitMode	 = 105;

				gSystemMess.Puse_Req_Set = 1;

				gBackup.DataSet.NextWaitMode = 0;

				font.FontClear( 2 );
				
				polyobj.Color_Change_StopTex(2, 0);
				polyobj.Set_Color_ChangeTex( 2, 256,512,256 , 16 ,255 );
			}
			else if( pEpisode.miyaburi_push_num == 3 )
			{
				pPolyObj[ 2 ].pCharaData[ episode_main.POLYOBJ_MIYABURI_HINT ].palette_offset = 52;
	
				gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[ 20 ];
				gBackup.DataSet.Quiz_Hint = 1;

				sound.SoundPlaySe( 11 );
				pEpisode.MenuWaite[ 0 ] = 0;
				gBackup.DataSet.NextMode   = 0;
				gBackup.DataSet.WaitMode	 = 105;
				gSystemMess.Puse_Req_Set = 1;
				gBackup.DataSet.NextWaitMode = 0;
					
				polyobj.Color_Change_StopTex(2, 0);
				polyobj.Set_Color_ChangeTex( 2, 832,848,816,16 ,255 );
			}
		}
	}

	public static void E_ModeMiyaburi_Main_Tach() { getIns().E_ModeMiyaburi_Main_Tach0(); }

    /*
     * Runs the per-frame logic of the miyaburi screen. Each call advances a state machine kept in
     * gBackup.DataSet.NextMode: it waits on fades and colour changes, scrolls three line objects of
     * poly layer 2, steps Buff_Now through Mess_Top_Pos one line at a time, and reacts to touches on
     * the stop and hint buttons. All progress lives in shared singletons (the backup data set,
     * pEpisode, gtFade and the poly objects), so the order of calls across frames is what moves the
     * screen from state to state. CheckPolyObjTouch is the hit test for those buttons.
     * E_ModeMiyaburi_End picks the next WaitMode, releases the screen's resources and saves character
     * and animation data for the backlog.
     */


    void E_ModeMiyaburi_Main_Tach0() {
        font.TFont tfont			= font.getIns().tfont;
        system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
        fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
        polyobj.TPolyObj[] pPolyObj	= polyobj.getIns().pPolyObj;

        backup.TBackup gBackup = backup.getInsBackup();
        screenobj.getScreenObj();
        screenobj.getScreenFadeObj();
        fade_control.TFade[] gtFade = fade_control.getTFade();

        dummy.getIns();
        dummy.GStackData[] gGData = dummy.gGData;
        fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
        screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
        fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
        character.TCharacter[] gtCharacter	= character.getIns().gtCharacter;
        TPad gPad = pad.getInstance().gPad;
        episode_main.TEpisode	 pEpisode = episode_main.getIns().pEpisode;
        PE_DATA.getIns();

        // Set on every call before any early return, so a pause is requested for each frame this
        // screen runs.
        gSystemMess.Puse_Req_Set = 1;	//一時停止する

        // col_num follows the LINE_0 palette: 51 is the running look set in NextMode 0 and 6 and
        // gives 5; any other value, such as 52 after the stop button, keeps 6.
        int col_num = 6;
        if(pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_0].palette_offset == 51) 
            col_num = 5;	
        // Rectangle 1 tracks LINE_0. For z_pos 0 and xy[1] 100 the call gets 0 + 848 - 128 = 720
        // as its second argument and (100 + 6) * 2 = 212 as its fourth, with a fixed 640 by 80
        // size.
        PE_ResMgr.setRect(1, pPolyObj[2].z_pos[episode_main.POLYOBJ_MIYABURI_LINE_0] + 848 - 128
                             , 0, (int)((pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_0].xy[1] + 6) * 2.0F) , 640, 80, col_num, 31	);

        switch( gBackup.DataSet.NextMode){
        case 0:
            // Nothing below runs until Chk_ColorSetEnd_Change returns nonzero for MenuWaite;
            // returning keeps NextMode at 0, so the wait repeats each call.
            if( Chk_ColorSetEnd_Change( pEpisode.MenuWaite, 0 )==0){return;}	//カラーセット終了待
		
            // Push counts other than 0, 2, 3 and 4 (for example 5) leave NextMode at 0, so this
            // state idles until push_num changes.
            switch( pEpisode.miyaburi_push_num ){
            case 0:
                // When ValueData[11] equals miyaburi_pos - 1, the fade-in path of NextMode 3 to 5
                // is taken instead of text output. For example, ValueData[11] 4 with miyaburi_pos
                // 5 takes it.
                if( gBackup.DataSet.ValueData[11] == pEpisode.miyaburi_pos-1 ){
                    gBackup.DataSet.NextMode	= 3;

                    //文字列ﾗｽﾀｰクリアしない！
                    pEpisode.backlog_not_fontclear	= 1;
                    if( dummy.ISFLG64( gBackup.DataSet.SPF_Flg, 1L ) )
                        gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV( gBackup.DataSet.SPF_Flg, 1L );
        		    
                    gBackup.DataSet.meswin_y_back	= 70;
                    gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV( gBackup.DataSet.SPF_Flg, 33554432L );
                    break;
                }

                // Otherwise text output is prepared: FontClear(2) is called and status bit 2 is
                // removed before NextMode 1 draws.
                gBackup.DataSet.NextWaitMode	= 24;
                font.FontClear(2);
                // Testing before the XOR makes it only ever clear bit 2; an unconditional XOR
                // would set the bit when it was clear.
                if( (gBackup.DataSet.status & 2)!=0 )
                    gBackup.DataSet.status^=2;

                gBackup.DataSet.NextMode = 1;
                break;
            case 2:
            case 3:
                // Push counts 2 and 3 also start fade 1,0 and set fade 0's count_point[0] to 120,
                // then do the same text setup as the path above.
                fade_control.FadeControl_Init(1,0);
                gtFade[0].count_point[0]	= 120;

                gBackup.DataSet.NextWaitMode	= 24;
                font.FontClear(2);
                if( (gBackup.DataSet.status & 2)!=0 )
                    gBackup.DataSet.status^=2;

                gBackup.DataSet.NextMode = 1;
                break;
            case 4:
                // Push count 4 skips text output and goes straight to the timed stepping of
                // NextMode 2. The buttons and lines get the running palettes 32, 48 and 51, the
                // same set NextMode 6 applies.
                gBackup.DataSet.NextMode = 2;
                pEpisode.miyaburi_stop_flag = 0;

                //ボタンの色変更
                pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_CENTER_BOTTUN].palette_offset = 32;
                pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_STOP].palette_offset	= 48;	//ストップ
                pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_0].palette_offset = 51;
                pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_1].palette_offset = 51;
                pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_2].palette_offset = 51;
                // If the position has already passed miyaburi_max, return_flag makes NextMode 2
                // start closing on its first frame.
                if( pEpisode.miyaburi_pos > pEpisode.miyaburi_max )
                {
                    pEpisode.miyaburi_return_flag = 1;
                }
                break;
            }
            break;
        case 1:	//文字出力
            // count_point[0] of fade 0 is forced on every call before the fade check: 256 while
            // bit 0x200 of FlgData[0] is set, 120 for push count 3, otherwise left as set earlier.
            if( (gBackup.DataSet.FlgData[0]&0x200L)!=0L )	//文字描画から復帰した時の拡縮は発生しない
                gtFade[0].count_point[0]	= 256;
            else if (pEpisode.miyaburi_push_num==3)							
                gtFade[0].count_point[0]	= 120;
            // Any of the low three status bits set keeps NextMode at 1 until they are all clear.
            if( (gtFade[0].status & 7) != 0 )	return;			//フェードが終了しているかチェックする
        
            // Touch handling and scrolling run only for push counts other than 0 and 3, and only
            // while meswin_y is 0.
            if(!(pEpisode.miyaburi_push_num==3 || pEpisode.miyaburi_push_num==0 ) )
            {
                if( gBackup.DataSet.meswin_y==0 )		//メッセージｳｨﾝﾄﾞｳが全開位置の時しか描画しない
                {
                    // Both button tests see the same touch. A touch hitting both areas applies
                    // both branches, and the hint's NextMode 0 wins because it is written last.
                    if( (gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0 ){		//メッセージウィンドウタッチ
                        // Stop moves to NextMode 2 with stop_flag 1, which routes that state into
                        // its stopped branch, and recolours the buttons and lines to the stopped
                        // set 16, 49 and 52.
                        if( CheckPolyObjTouch( 2, episode_main.POLYOBJ_MIYABURI_STOP ) !=0 ){					//ストップボタン
                            sound.SoundPlaySe( 11 );
                            pEpisode.miyaburi_stop_flag = 1;							//停止ﾌﾗｸﾞOn
                            gBackup.DataSet.MessAuto = 1;
                            gBackup.DataSet.NextMode = 2;
				
                            //ボタンの色変更
                            pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_CENTER_BOTTUN].palette_offset = 16;
                            pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_STOP].palette_offset	= 49;	//ストップ
                            pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_0].palette_offset = 52;
                            pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_1].palette_offset = 52;
                            pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_2].palette_offset = 52;

                            polyobj.Color_Change_StopTex( 2, 0 );
                            polyobj.Set_Color_ChangeTex( 2, 256,512,256,8, 0 );
                        }
                        if( CheckPolyObjTouch( 2, episode_main.POLYOBJ_MIYABURI_HINT  )!=0  ){						//ヒントボタン
                            // The hint moves the read position to Mess_Top_Pos[20] and returns to
                            // NextMode 0 with push count 3, so that state's count 3 path runs once
                            // the layer 2 colour change ends.
                            gBackup.DataSet.Buff_Now =  gBackup.DataSet.Mess_Top_Pos[20];									//クイズの部分へ
                            gBackup.DataSet.Quiz_Hint = 1;																		//ヒントFLG

                            sound.SoundPlaySe( 11 );

                            pEpisode.MenuWaite[0] = 0;
                            gBackup.DataSet.NextMode = 0;
                            gBackup.DataSet.WaitMode = 105;
                    		
                            gSystemMess.Puse_Req_Set = 1;	//一時停止する
                            gBackup.DataSet.NextWaitMode	= 0;	//次の待ちﾓｰﾄﾞ初期化

                            //ボタンの色変更
                            polyobj.Color_Change_StopTex( 2, 0 );
                            polyobj.Set_Color_ChangeTex( 2, 848, 880, 864, 16, 255 );
                    		
                            pEpisode.miyaburi_push_num = 3;
                        }
                    }

                    //ラインのスクロール
                    pEpisode.miyaburi_line_scrollpos--;
                    if( pEpisode.miyaburi_line_scrollpos <=0)
                    {
                        pEpisode.miyaburi_line_scrollpos+=128;
                        for(int k=episode_main.POLYOBJ_MIYABURI_LINE_0; k<=episode_main.POLYOBJ_MIYABURI_LINE_2; k++)
                            pPolyObj[2].pCharaData[k].xy[0] +=127;			//１つ前の場所へ
                    }
                    else
                    {
                        for(int k=episode_main.POLYOBJ_MIYABURI_LINE_0; k<=episode_main.POLYOBJ_MIYABURI_LINE_2; k++)
                            pPolyObj[2].pCharaData[k].xy[0]--;
                    }
			
                }
            }
		
            // Status bit 0x10 holds the text until subCheckSusumeru returns true or the message
            // window is touched. Either way the bit is cleared, backlog_kaigyouFunc runs and
            // FontClear(2) is called.
            if( (gBackup.DataSet.status & 0x10)!=0)
            {
                episode_main.subUpdateSusumeru();
                if( episode_main.subCheckSusumeru() )
                {
                    gBackup.DataSet.status^=0x10;
                    backlog_kaigyouFunc();
                    font.FontClear(2);
                    if( (gBackup.DataSet.status & 2)!=0 ) gBackup.DataSet.status^=2;
                }
                else if( (gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0 ){
                    gBackup.DataSet.status^=0x10;
                    backlog_kaigyouFunc();
                    font.FontClear(2);
                    if( (gBackup.DataSet.status & 2)!=0 ) gBackup.DataSet.status^=2;
                }
            }
            break;
        case 2:
            //終わりだったら閉じる
            if( (pEpisode.miyaburi_pos > pEpisode.miyaburi_max)&&(pEpisode.miyaburi_stop_flag==0)){	
                pEpisode.miyaburi_return_flag = 1;
            }

		
            if( pEpisode.miyaburi_push_num==0||pEpisode.miyaburi_push_num==3|| pEpisode.miyaburi_return_flag==1) 
            {
                gBackup.DataSet.NextMode = 6;					//閉じる
        		
                if( dummy.ISFLG64( gBackup.DataSet.SPF_Flg, 1L ) )
                    gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV( gBackup.DataSet.SPF_Flg, 1L );
                gBackup.DataSet.meswin_y_back	= 70;
        		
                gtFade[0].fade_speed = 8;
                gtFade[1].chk = 0;
                gtFade[1].fade_speed = 8;
                fade_control.FadeControl_Init(3, 1);
                fade_control.FadeControl_Init(3, 0);
                pEpisode.miyaburi_push_num=5;

                pEpisode.miyaburi_return_flag=0;

                break;
            }
		
            if( pEpisode.miyaburi_stop_flag==0)
            {
                //ラインのスクロール
                pEpisode.miyaburi_line_scrollpos--;
                // The same looping scroll as in NextMode 1.
                if( pEpisode.miyaburi_line_scrollpos <=0)
                {
                    pEpisode.miyaburi_line_scrollpos+=128;
                    for(int k=episode_main.POLYOBJ_MIYABURI_LINE_0; k<=episode_main.POLYOBJ_MIYABURI_LINE_2; k++)
                        pPolyObj[2].pCharaData[k].xy[0] +=127;		//１つ前の場所へ
                }
                else
                {
                    for(int k=episode_main.POLYOBJ_MIYABURI_LINE_0; k<=episode_main.POLYOBJ_MIYABURI_LINE_2; k++)
                        pPolyObj[2].pCharaData[k].xy[0]--;
                }
		
                //一定時間立ったら次の行へ移行する
                pEpisode.miyaburi_wait_timer ++;						//ウエイトタイマー更新
                // After MIYABURI_WAIT_TIME calls the next line is loaded: Buff_Now takes
                // Mess_Top_Pos at the current pos, pos then increments, and NextMode 1 draws it.
                // With pos 3, the text at Mess_Top_Pos[3] is shown and pos becomes 4.
                if( pEpisode.miyaburi_wait_timer >= episode_main.MIYABURI_WAIT_TIME)
                {
                    pEpisode.miyaburi_wait_timer = 0;	//ウエイトタイマー初期化
			
                    gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[pEpisode.miyaburi_pos];					//1つ先の行へ
                    pEpisode.miyaburi_pos++;		//1つカウントを進める

                    pEpisode.MenuWaite[0] = 0;
                    gBackup.DataSet.NextMode = 1;
			
                    gBackup.DataSet.NextWaitMode	= 24;
                    font.FontClear(2);
                    if( (gBackup.DataSet.status & 2)!=0 )
                        gBackup.DataSet.status^=2;
			
                    gSystemMess.Puse_Req_Set = 1;	//一時停止する
                    gBackup.DataSet.NextWaitMode	= 0;	//次の待ちﾓｰﾄﾞ初期化
			
                    // Push count 2 records an automatic advance; the stopped branch treats 1 or 2
                    // as the signal to leave through WaitMode 104.
                    pEpisode.miyaburi_push_num=2;
                }
            }
            else
            {
                // In the stopped branch nothing runs until the colour change ends.
                if( Chk_ColorSetEnd_Change( pEpisode.MenuWaite, 0 ) == 0) return;	//カラーセット終了待

                // With Mess_Top_Count[15] equal to 15 and FstChk 1, the text at Mess_Top_Pos[15]
                // is shown through NextMode 1. FstChk is then cleared, so this runs once until the
                // branch below sets FstChk again.
                if( gBackup.DataSet.Mess_Top_Count[15]==15 && pEpisode.FstChk==1)
                {
                    gBackup.DataSet.Buff_Now =  gBackup.DataSet.Mess_Top_Pos[15];
                    if( (gBackup.DataSet.status & 2)!=0 ) gBackup.DataSet.status^=2;
                    pEpisode.FstChk = 0;
                    gBackup.DataSet.NextMode = 1;
                    break;
                }
                //あらすじに戻る
                if( pEpisode.miyaburi_push_num==1 || pEpisode.miyaburi_push_num==2||pEpisode.miyaburi_back_flag !=0)
                {
                    // Push counts 1 or 2, or a back_flag left by the else branch, leave the
                    // screen. FstChk is rearmed, the hint gets palette 53, fade 0,0 starts, and
                    // WaitMode 104 takes over with push count 5.
                    pEpisode.miyaburi_back_flag = 0;
                    pEpisode.FstChk = 1;
			
                    polyobj.Color_Change_StopTex( 2, 0 );
                    pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_HINT].palette_offset = 53;		//ヒント
			
                    fade_control.FadeControl_Init(0,0);		//フェードインさせる
                    gBackup.DataSet.NextMode = 0;
                    gBackup.DataSet.WaitMode = 104;
                    pEpisode.miyaburi_push_num=5;
                    E_ModeMiyaburi_SetBtnColor();
                    polyobj.Color_Change_StopTex( 2, 0 );
			
                    break;
                }
                //再描画せずに次の行へ
                else
                {
                    // Otherwise the current line is loaded without a redraw and back_flag is set,
                    // so the next time this stopped branch runs it takes the exit above. This
                    // return also skips the background refresh at the end of the method.
                    gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[pEpisode.miyaburi_pos];					//1つ先の行へ
                    pEpisode.miyaburi_back_flag = 1;
                    gBackup.DataSet.NextMode = 0;
                    gtFade[1].count[1] = 256;
			
                    return;
                }
            }
    		
            break;
        case 3:		//フェードイン
            // The fade-in runs at speed 24 on both fade 3 channels. no_clear_character keeps
            // characters drawn during it and is reset in NextMode 5.
            gtFade[1].fade_speed = 24;
            //ＦＥＩＤ中はキャラクタは消さない
            gtFade[1].no_clear_character=1;

            fade_control.FadeControl_Init(3,1);
            fade_control.FadeControl_Init(3,0);
            gBackup.DataSet.NextMode++;
            break;
        case 4:		//フェードイン完了待
            if( (gtFade[1].status & 7) != 0)return;				//フェードが終了しているかチェックする
            gBackup.DataSet.NextMode++;
            break;

        case 5:
            // This step leaves NextMode at 5, so every further call that reaches this method
            // repeats it after the fade check.
            if( (gtFade[1].status & 7) != 0)	return;			//フェードが終了しているかチェックする
           
            if((gBackup.DataSet.status & 2)!=0 ) gBackup.DataSet.status^=2;

            gtFade[1].no_clear_character=0;
            gBackup.DataSet.NextWaitMode = 0;
            gBackup.DataSet.WaitMode = 106;
            break;

        case 6:
            // Closing step. Once fade 1 ends, fades 2,1 and 2,0 start, pos restarts at 1, and
            // NextMode 2 scrolls again with the running palettes, so the lines replay from the
            // first one.
            if( (gtFade[1].status & 7) != 0)	return;			//フェードが終了しているかチェックする

            fade_control.FadeControl_Init(2,1);
            fade_control.FadeControl_Init(2,0);

            pEpisode.miyaburi_pos = 1;
            gBackup.DataSet.NextMode = 2;
            pEpisode.miyaburi_push_num=5;
            pEpisode.miyaburi_stop_flag = 0;

            //ボタンの色変更
            pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_CENTER_BOTTUN].palette_offset = 32;
            pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_STOP].palette_offset = 48;	//ストップ
            pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_0].palette_offset = 51;
            pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_1].palette_offset	= 51;
            pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_2].palette_offset	= 51;

            if((gBackup.DataSet.status & 2)!=0 ) gBackup.DataSet.status^=2;
            break;
        default:
            break;
        }
	
	
        //背景は常に書き換え
        gtScreenBg[1].status|=1;
    }


    /**
     * Leaves the miyaburi screen. It chooses the next WaitMode, stops the layer 2 colour change,
     * frees pMain_Data[3] and clears poly layer 2, then saves characters 0 and 1 for the backlog
     * and empties miyaburi_Mess_Top_Pos.
     */
    void E_ModeMiyaburi_End () { //ミャブリ終了処理

        font.TFont tfont			= font.getIns().tfont;
        system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
        fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
        polyobj.TPolyObj[] pPolyObj	= polyobj.getIns().pPolyObj;

        backup.TBackup gBackup = backup.getInsBackup();

        screenobj.getScreenObj();
        screenobj.getScreenFadeObj();
        fade_control.getTFade();

        dummy.getIns();
        dummy.GStackData[] gGData = dummy.gGData;

        fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
        screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;

        fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
        character.TCharacter[] gtCharacter	= character.getIns().gtCharacter;


        TPad gPad = pad.getInstance().gPad;

        episode_main.TEpisode	 pEpisode = episode_main.getIns().pEpisode;

        PE_DATA.getIns();

        //※MENUから呼ばれている時
        if( gBackup.DataSet.NextWaitMode==0 )
        {
            //⇒自動分岐をMENUに戻す
            gBackup.DataSet.WaitMode = 0;
        }
        //メイン画面から呼べれている時
        else if( pEpisode.Logic_Now==0 )
        {
            //ロジック値が０の時は、システム選択肢を出してから、分岐をＭＥＮＵに戻す
            gBackup.DataSet.WaitMode = 18;
            //システム選択肢表示を指定
            gBackup.DataSet.MenuMode = 16;
        }
        //ロジック値をもっている時
        else
        {
            //ロジック値の指定している分岐に飛ばす
            gBackup.DataSet.NextMode = 0;
            // Only this branch resets NextMode and removes status bit 2. The other two set only
            // WaitMode: 0 when NextWaitMode is 0, or 18 with MenuMode 16 when Logic_Now is 0.
            gBackup.DataSet.MenuMode = -1;
            if( (gBackup.DataSet.status & 2)!=0) gBackup.DataSet.status^=2;

            gBackup.DataSet.WaitMode = 0;
        }

        //色のリセット
        polyobj.Color_Change_StopTex( 2, 0 );

        // pMain_Data[3] is passed to OS_FREE; the array slot itself is not reset here.
        PE_Util.OS_FREE(pEpisode.pMain_Data[3]);

        //エピソードテクスチャ消去
        polyobj.PolyObjClear( 2 );

        //バックログ作成用のキャラクタデータを移す
        PE_Util.ArrayClear(pEpisode.backlog_CharaData_nullflag);
        // Both flag arrays are cleared first, so a slot left at its cleared value marks a null
        // source entry; only non-null entries get flag 1 and a copy call.
        PE_Util.ArrayClear(pEpisode.backlog_AnimData_nullflag);
	
        // Characters 0 and 1 each get 8 character slots and 4 animation slots. If
        // gtCharacter[1].pCharaData[5] is null, backlog_CharaData_nullflag[1][5] keeps its cleared
        // value and that backlog slot is never passed to copy.
        for(int k=0;k<8; k++)
        {
            if( gtCharacter[0].pCharaData[k] != null )
            {
                pEpisode.backlog_CharaData_nullflag[0][k] = 1;
                gtCharacter[0].pCharaData[k].copy(pEpisode.backlog_CharaData[0][k]);
            }
            if( gtCharacter[1].pCharaData[k] != null )
            {
                pEpisode.backlog_CharaData_nullflag[1][k] = 1;
                gtCharacter[1].pCharaData[k].copy(pEpisode.backlog_CharaData[1][k]);
            }
        }

        for(int k=0;k<4; k++)
        {
            if( gtCharacter[0].pAnimData[k] != null )
            {
                pEpisode.backlog_AnimData_nullflag[0][k] = 1;
                gtCharacter[0].pAnimData[k].copy(pEpisode.backlog_AnimData[0][k]);
            }
            if( gtCharacter[1].pAnimData[k] != null )
            {
                pEpisode.backlog_AnimData_nullflag[1][k] = 1;
                gtCharacter[1].pAnimData[k].copy(pEpisode.backlog_AnimData[1][k]);
            }
        }
        // miyaburi_Mess_Top_Pos is cleared only after the backlog copies are done.
        PE_Util.ArrayClear(pEpisode.miyaburi_Mess_Top_Pos);


    }




    /*
                                ポリゴンオブジェクトのタッチチェック
                                引数　：　PolyObjのインデックス番号
                                          タッチチェックをとるデータ番号を指定する
                                戻り値：　タッチ範囲に入っていれば、１　入ってなければ０が帰る
                */
    int  CheckPolyObjTouch( int screentex_mode_num,int polyobj_num ) {
        font.TFont tfont			= font.getIns().tfont;
        system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
        fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
        polyobj.TPolyObj[] pPolyObj	= polyobj.getIns().pPolyObj;

        backup.getInsBackup();
        screenobj.getScreenObj();
        screenobj.getScreenFadeObj();
        fade_control.getTFade();

        dummy.getIns();
        dummy.GStackData[] gGData = dummy.gGData;

        fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
        screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;

        fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
        character.TCharacter[] gtCharacter	= character.getIns().gtCharacter;
        TPad gPad = pad.getInstance().gPad;
        episode_main.TEpisode	 pEpisode = episode_main.getIns().pEpisode;

        PE_DATA.getIns();

        int Return_Num;
        // imageXsize is calcSquare32bit applied to the object's first oam_size32 entry minus one;
        // the second entry is passed unchanged as the other size.
        int imageXsize = PE_Util.calcSquare32bit(pPolyObj[screentex_mode_num].oam_size32[polyobj_num][0] - 1) ;		//テクスチャイメージサイズ算出
        // The touch point is made relative to the object's top-left xy and scaled by 2.5. A touch
        // at x 110 on an object at x 100 gives (110 - 100) * 2.5 = 25. A touch one unit left gives
        // -2.5, which the cast truncates toward zero to -2.
        Return_Num = font.ChkSetTexColorPoint(pPolyObj[screentex_mode_num].pCharData[polyobj_num],
                imageXsize,
                pPolyObj[screentex_mode_num].oam_size32[polyobj_num][1],												//指定テクスチャの座標当たり判定
            (int)((gPad.tp.x-pPolyObj[screentex_mode_num].pCharaData[polyobj_num].xy[0]) * 2.5F)						//タッチ対象データの左上からの距離をセット
        ,(int)((gPad.tp.y-pPolyObj[screentex_mode_num].pCharaData[polyobj_num].xy[1]) * 2.5F)						//タッチ対象データの左上からの距離をセット
        ,255
        ,pPolyObj[screentex_mode_num].pCharaData[polyobj_num].palet_mode
    );

        // Any nonzero result of ChkSetTexColorPoint becomes 1, so callers only ever see 0 or 1.
        if( Return_Num != 0 )	return 1;
        else					return 0;
    }

	/*
	 * Drives the "Miyaburi attack" episode screen: loading its menu and character data, drawing its
	 * message onto a board, and the per-frame sliding and fade steps that move into and out of it.
	 * E_ModeMiyaburiAttack_Init loads the menu data, rebuilds the board through
	 * E_ModeMiyaburiAttack_ResetSubSub0, and picks the starting FlowMode, NextMode and WaitMode.
	 * E_ModeMiyaburiAttack_MAIN and E_ModeMiyaburiAttack_MAIN_TACH0 are then stepped once per frame
	 * and switch on FlowMode and NextMode. All state is shared through singletons such as the backup
	 * data set, the episode record, the fade table and the screen and character objects, so call order
	 * matters. In particular, Init sets miyaburi_attack_init only after its own reset has run.
	 */

	/**
	 * Draws one two-byte glyph into screen object 0 at character slot obj_num + draw_pos.
	 * Coordinates are scaled by 2.5 and truncated, so x = 13 becomes 32 and y = 12 becomes 30. The
	 * colour index passed on is color + 1. Most of the locals fetched below are unused here.
	 */
	void Miyaburi_SetFontVramData(int draw_pos, int x, int y, int Up,
			int Down, int color, int _font, int obj_num) {
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA.getIns();
		int i;

		byte[] fontset = new byte[2];

		fontset[0] = (byte) Up;
		fontset[1] = (byte) Down;

		// Look the character up in the 12-dot font table; fall back to 129/161 if absent
		int test1 = 11;

		// The inner break leaves only the column loop, so the row scan continues and test1 ends as
		// the last matching row rather than the first.
		for (i = 0; i < 11; i++) {
			for (int j = 0; j < 4; j++) {
				if ((font.FontNoTbl12[i][j] == fontset[0])
						&& (font.FontNoTblMOde[i][j] == _font)) {
					test1 = i;
					break;
				}
			}
		}
		// A value of 11 means no row matched the lead byte together with the font mode, so the
		// glyph is replaced by the 129/161 pair.
		if (test1 == 11) {
			fontset[0] = (byte) 129;
			fontset[1] = (byte) 161;

		}

		if (((byte) 129 != (fontset[0])) || ((byte) 161 != (fontset[1]))) {
			PE_ResMgr.regFontAdrTuo(gtScreenObj[0].pBuff,
					gtScreenObj[0].pCharData[obj_num + draw_pos], fontset,
					(int) (x * 2.5f), (int) (y * 2.5f), color + 1, 30, "");
		}
	}

	/**
	 * Static entry point that forwards to the instance's reset. charaLoad decides whether the
	 * character pack is reloaded.
	 */
	public static void E_ModeMiyaburiAttack_ResetSubSub(boolean charaLoad) {
		episode_screenobj.getIns().E_ModeMiyaburiAttack_ResetSubSub0(charaLoad);
	}

	/**
	 * Frees and reloads the board's screen data, then lays out up to two lines of message text on
	 * board 1. When charaLoad is true it also reloads the upper character. The walk through the
	 * text has no length bound, so every message line must end with an ENT_CHK code.
	 */
	void E_ModeMiyaburiAttack_ResetSubSub0(boolean charaLoad) {
		font.TFont gFont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA.getIns();

		int i, j;
		int y;
		int rubi_offset = 0;

		int chk_work;

		// The old buffers are freed before the fixed VRAM offsets below are reassigned and new
		// data is loaded into the same slots.
		PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
		PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);
		character.CharFreeAll();
		PE_Util.OS_FREE(pEpisode.pMain_Data[9]);

		character.CharVramTbl[1] = 0;
		character.CharVramTbl[3] = 49152;
		screenobj.ScreenObjVramTbl[1] = 49152;

		if (charaLoad) {
			// The pack index is ValueData[11] plus the base number that GetCharFileTopNo derives
			// from ValueData[5].
			chk_work = episode_fontword_sub.GetCharFileTopNo(gBackup.DataSet.ValueData[5]);
			pEpisode.pChara_Data_Buff[0] = file.FileLoadPack("/pack/chara.pak", null, null,
					gBackup.DataSet.ValueData[11] + chk_work, 1);
			E_SetCharInit(0, 2);
		}

		pEpisode.pMain_Data[9] = file.FileLoadWorkSet("/menu/sub_miyaburi1.zzz");
		screenobj.SetScreenObjInit(pEpisode.pMain_Data[9], 0);

		i = 0;
		j = 0;
		y = 0;
		// Clears the board's old glyphs before new text is written into the same character slot.
		PE_ResMgr.eraseFontAdr(gtScreenObj[0].pCharData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1]);
		// i is the byte offset within the current line, j the column, and y the line (0 or 1).
		// Each code is read as a big-endian 16-bit value from gFont.pBuff starting at
		// miyaburi_Mess_Top_Pos[y].
		while (true)
		{
			// skip ruby text enclosed in RUB_CHK markers
			if ((((gFont.pBuff.getU8Val(pEpisode.miyaburi_Mess_Top_Pos[y] + i) << 8)) + gFont.pBuff.getU8Val(pEpisode.miyaburi_Mess_Top_Pos[y] + i + 1)) == episode_main.RUB_CHK)
			{
				// Skips the opening marker, then steps two bytes at a time to the closing marker
				// and past it, so ruby text is never drawn.
				i += 2;
				while ((((gFont.pBuff.getU8Val(pEpisode.miyaburi_Mess_Top_Pos[y] + i) << 8)) + gFont.pBuff.getU8Val(pEpisode.miyaburi_Mess_Top_Pos[y] + i + 1)) != episode_main.RUB_CHK)
				{
					i += 2;
				}
				i += 2;
			}
			// Column j is placed at x = j*13 + 13 and line y at y*13 + 12 plus the ruby offset.
			// For example, the second line with an 8-pixel offset sits at 13 + 12 + 8 = 33 before
			// scaling. A character is drawn before the ENT_CHK test, so an ENT_CHK at the very
			// start of a line would be drawn as a glyph.
			Miyaburi_SetFontVramData(0, j * 13 + 11 + 2, y * 13 + 12 + rubi_offset,
					gFont.pBuff.getU8Val(pEpisode.miyaburi_Mess_Top_Pos[y] + i), gFont.pBuff.getU8Val(pEpisode.miyaburi_Mess_Top_Pos[y] + i + 1), 14, 12, episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1);
			i += 2;
			j++;
			if ((((gFont.pBuff.getU8Val(pEpisode.miyaburi_Mess_Top_Pos[y] + i) << 8)) + gFont.pBuff.getU8Val(pEpisode.miyaburi_Mess_Top_Pos[y] + i + 1)) == episode_main.ENT_CHK)
			{
				// Moves to a second line only if one exists (its start offset is non-zero) and the
				// first line is still being drawn. Any later ENT_CHK ends the loop.
				if ((pEpisode.miyaburi_Mess_Top_Pos[1] != 0) && (y == 0))
				{
					y++;
					i = 0;
					j = 0;
					// When status bit 0 is clear, the second line is shifted down 8 pixels.
					if (((gBackup.DataSet.status & 1) == 0))
					{
						rubi_offset = 8;
					}
					continue;
				}
				break;
			}
		}
		// Registers the filled font area as the board's background once all glyphs are written.
		PE_ResMgr.RegFontBgAdr(gtScreenObj[0].pCharData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1]);
		pPolyObj[2].anim_no_back[1] = 255;

		pEpisode.miyaburi_upchara_init_pos_x = 0;
		// After the first Init, miyaburi_attack_init is 1, so a reset starts the boards and the
		// upper character 256 to the right. E_ModeMiyaburiAttack_MAIN then slides them back to 0.
		if (pEpisode.miyaburi_attack_init == 1) {
			pEpisode.miyaburi_upchara_init_pos_x += 256;
			gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].xy[0] += 256;
			gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD2].xy[0] += 256;
		}
		if (charaLoad)
			gtCharacter[0].pCharaData[0].xy[0] = pEpisode.miyaburi_upchara_init_pos_x;

		return;
	}



	public static void E_ModeMiyaburiAttack_ResetSub() {
		E_ModeMiyaburiAttack_ResetSubSub(true);
	}



	/**
	 * Reloads the upper character only when its buffer or the buffer's data is null, using the
	 * same pack index as the full reset. Returns true only if a load happened, and leaves the
	 * board untouched.
	 */
	public static boolean E_ModeMiyaburiAttack_ResetSub_Chara() {
		font.TFont gFont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA.getIns();

		int chk_work;

		boolean ret = false;

		if (pEpisode.pChara_Data_Buff[0] == null || pEpisode.pChara_Data_Buff[0].data == null) {
			chk_work = episode_fontword_sub.GetCharFileTopNo(gBackup.DataSet.ValueData[5]);
			PE_Util.PLog_d(LOG_TAG, " 《start》　　E_ModeMiyaburiAttack_ResetSub_Chara()-----");
			pEpisode.pChara_Data_Buff[0] = file.FileLoadPack("/pack/chara.pak", null, null,	gBackup.DataSet.ValueData[11] + chk_work, 1);
			E_SetCharInit(0, 2);
			PE_Util.PLog_d(LOG_TAG, " 《 end 》　　E_ModeMiyaburiAttack_ResetSub_Chara()-----");

			// Restores the character's x to the start position last chosen by the board reset.
			gtCharacter[0].pCharaData[0].xy[0] = pEpisode.miyaburi_upchara_init_pos_x;
			ret = true;
		}

		return ret;
	}

	/**
	 * One-time setup for the mode. It reloads the flow menu data into polygon object 2 and
	 * rebuilds the board with the character. It then chooses between resuming a message (WaitMode
	 * 109, NextMode 1) and a fresh start (WaitMode 108, NextMode 0).
	 */
	public static void E_ModeMiyaburiAttack_Init() {
		font.TFont gFont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA.getIns();

		int i;
		// --------------------------------------------------------
		// ファイル読み出し
		// --------------------------------------------------------
		PE_Util.OS_FREE(pEpisode.pMain_Data[3]);
		pEpisode.pMain_Data[3] = file.FileLoadWorkSet("/menu/pm_menu_flow.zzz");
		// Keeps the current WaitMode in WaitModeInit before it is overwritten below.
		polyobj.SetPolyObjInit(2, pEpisode.pMain_Data[3]);
		// --------------------------------------------------------
		gBackup.DataSet.WaitModeInit = gBackup.DataSet.WaitMode;
		// ----------------------------------------
		E_ModeMiyaburiAttack_ResetSub();
		InfoInit();
		SetInfoMess(0);
		// フェード初期化
		gtFade[1].fade_speed = 24;
		// Fade slot 1 gets speed 24 and zeroed counters after FadeControl_Init. The order matters,
		// because the counters are cleared after the init call.
		fade_control.FadeControl_Init(2, 1);
		gtFade[1].count[1] = 0;
		gtFade[1].count[2] = 0;
		pPolyObj[2].pCharaData[12].animmode = 0;
		fade_control.FadeControl_Init(0, 0);
		pEpisode.MenuWaite[0] = 0;
		// Either flag bit resumes an interrupted message. The XOR runs only when bit 0x2000000 is
		// set, so it always clears that bit and never sets it.
		if(((gBackup.DataSet.FlgData[0] & 0x200L) != 0) || ((gBackup.DataSet.FlgData[0] & 0x2000000L) != 0)){
			if((gBackup.DataSet.FlgData[0] & 0x2000000L) != 0){
				gBackup.DataSet.FlgData[0] = (gBackup.DataSet.FlgData[0] ^ 0x2000000L);
			}
			// Finds the first message slot whose count is 15 and resumes the buffer from that
			// slot's top position.
			for(i=0;i<15;i++){
				if(gBackup.DataSet.Mess_Top_Count[i] == 15){
					break;
				}
			}
			gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];
			// Clears status bit 2. MAIN does not start the board's slide-in until that bit is set
			// again.
			if((gBackup.DataSet.status & 2) != 0){
				gBackup.DataSet.status = gBackup.DataSet.status ^ 2;
			}
			gBackup.DataSet.FlowMode = 0;
			gBackup.DataSet.NextMode = 1;
			gBackup.DataSet.WaitMode = 109;
			pEpisode.FstChk = 0;
		} else {
			gBackup.DataSet.FlowMode = 0;
			gBackup.DataSet.NextMode = 0;
			pEpisode.FstChk = 1;
			gBackup.DataSet.WaitMode = 108;
		}
		// ポーズメニュー許可
		gSystemMess.Puse_Req_Set = 1;
		// サブキャラ追加チェック
		pEpisode.miyaburi_dispsub_character = 1;
		// Set last, so the ResetSub call above in this first Init places the board at x 0. Only
		// later resets apply the 256 shift.
		pEpisode.miyaburi_attack_init = 1;
	}






	/**
	 * Per-frame step for the board phase, chosen by FlowMode.
	 */
	public static void E_ModeMiyaburiAttack_MAIN() {

		font.TFont gFont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA.getIns();

		switch (gBackup.DataSet.FlowMode) {
			case 0:
				if(((gBackup.DataSet.status & 2) != 0)){
					// Slides the upper character and both boards 64 left per frame while board 1
					// is still right of 0. For example, from 256 it takes four frames (192, 128,
					// 64, 0), and the fifth frame advances FlowMode.
					if(((gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1] != null) && (gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].xy[0]>0))){
						gtCharacter[0].pCharaData[0].xy[0]-=64;
						gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].xy[0]-=64;
						gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD2].xy[0]-=64;
					} else {
						gBackup.DataSet.FlowMode++;
						gBackup.DataSet.NextMode = 0;
					}
				}
				// Set every frame in phase 0 so that the drawn text stays in place.
				gFont.flag |= font.FONT_FLAG_NO_CLEAR;
				break;

			case 1:
				// Disables the pause menu while the selection check runs.
				gSystemMess.Puse_Req_Set =0;
				episode_mode_flow.InfoSelectMiyaburiChk();
				break;

			default:
				break;
		}
	}





	/**
	 * Static entry point for the exit sequence that forwards to the instance method.
	 */
	public static void E_ModeMiyaburiAttack_MAIN_TACH() {
		getIns().E_ModeMiyaburiAttack_MAIN_TACH0();
	}

	/**
	 * Per-frame exit step chosen by NextMode. It waits for the colour change to finish, then
	 * slides the characters off while the fades run.
	 */
	void E_ModeMiyaburiAttack_MAIN_TACH0() {
		font.TFont gFont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA.getIns();

		// Allows the pause menu again on every call.
		gSystemMess.Puse_Req_Set =1;

		switch(gBackup.DataSet.NextMode) {
			case 0:
				// Starts fade 1 once Chk_ColorSetEnd_Change reports completion for MenuWaite index
				// 0.
				if (Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 0) != 0) {
					fade_control.FadeControl_Init(1, 0);
					gBackup.DataSet.NextMode++;
				}
				break;

			case 1:
				// Only character 0's first part is tested, and all five parts move 32 per frame.
				// Starting from 0, they reach -256 after eight frames and then stop.
				if (gtCharacter[0].pCharaData[0].xy[0] > -256) {
					gtCharacter[0].pCharaData[0].xy[0] -= 32;
					gtCharacter[0].pCharaData[1].xy[0] -= 32;
					gtCharacter[0].pCharaData[2].xy[0] -= 32;
					gtCharacter[1].pCharaData[0].xy[0] -= 32;
					gtCharacter[1].pCharaData[1].xy[0] -= 32;
				}
				// Waits until the low three status bits of both fades are clear, then resets the
				// wait counter and hands over to WaitMode 110.
				if (((gtFade[0].status & 7) == 0) && ((gtFade[1].status & 7) == 0)) {
					pEpisode.FstChk = 1;
					pEpisode.MenuWaite[0] = 0;
					gBackup.DataSet.NextMode = 0;
					fade_control.FadeControl_Init(1, 0);
					gBackup.DataSet.NextMode=0;
					gBackup.DataSet.WaitMode = 110;
				}
				break;
		}
	}

	/**
	 * Static entry point that forwards to the instance obtained from getIns.
	 */
	public static void sub_WAITE_MODE_LOOK_MAIN() {
		getIns().sub_WAITE_MODE_LOOK_MAIN0();
	}

   /*
    * Runs one frame of the episode's look-around screen, driven by the step counter
    * pEpisode.MenuWaite[0] and by the y position of polygon object 2's first table. While that table
    * is above y 0, each frame performs one loading step: the background image, then the palette, then
    * the hit-check map. After that the panel slides down. Once it is in place, the method handles
    * scrolling, touch and pad input, and then positions the cursor and arrows. All state lives in
    * shared singletons (backup DataSet, pEpisode, screen background 1, polygon object 2), so the
    * method must be called once per frame. Every exit resets MenuWaite[0] to 0, which makes the next
    * entry replay the whole loading sequence.
    */

   /* エピソード/見回す/メイン */
   public void sub_WAITE_MODE_LOOK_MAIN0()
   {
      TPad	pPad;
      int 		i;

      // Local references to shared singletons. Every write below goes straight into them and
      // therefore persists into later frames.
      fade_control.TFade[] gtFade = fade_control.getTFade();
      backup.TBackup gBackup = backup.getInsBackup();
      episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
      polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
      screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
      system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;

      pPad= pad.getInstance().gPad;

      /* 画面が出てくるまで：数フレームに分けて準備してからスライドイン */
      if(pPolyObj[2].pTableData[0].xy[1] < 0){
         // Slide-in phase. MenuWaite[0] values 0 to 7 are loading steps, one per frame. From 8 on,
         // the panel moves down 16 per frame; for example, a table starting at y -64 reaches 0
         // after 4 frames, and input handling begins on the frame after that.
         if(pEpisode.MenuWaite[0] >= 8)
         {
            // Both tables and the four arrows move by the same amount so their layout stays
            // intact. SetTblPolyInit then writes the new positions into the polygon definitions;
            // without it the move would not take effect.
            pPolyObj[2].pTableData[0].xy[1] += 16;
            pPolyObj[2].pTableData[1].xy[1] += 16;
            for(i=episode_main.POLYOBJ_LOOK_INV_U;i<=episode_main.POLYOBJ_LOOK_INV_R;i++)
            {
               pPolyObj[2].pCharaData[i].xy[1] += 16;
            }
            polyobj.SetTblPolyInit(2,0);//定義情報書き込み
            polyobj.SetTblPolyInit(2,1);
            // The return button rises 8 per frame and is clamped at the resting y, so for example
            // 187 becomes 179 and then 171.
            if(pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_RETURN].xy[1] > NEW_BUTTON_MENU_LOOK_POS_Y)
            {
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_RETURN].xy[1] -= 8;
            }else{
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_RETURN].xy[1] = NEW_BUTTON_MENU_LOOK_POS_Y;
            }
            // 100 lies outside the 1 to 99 range the decide button accepts, and it differs from
            // every map nibble (0 to 15). The first tap on the picture therefore always counts as
            // a new selection.
            pEpisode.ChkSelectNo = 100;
            // Returning here means no input is read until the panel has finished sliding.
            return;
         }
         // Loading steps advance only while bit 0x200 of FlgData[0] or bit 2 of status is set.
         // Otherwise MenuWaite[0] stays where it is and the panel waits. Steps 0, 1 and any value
         // not listed do nothing, but they still advance the counter.
         if(0!=(gBackup.DataSet.FlgData[0]&0x200L) || 0!=(gBackup.DataSet.status&2))
         {
            switch(pEpisode.MenuWaite[0])
            {
               case 2:
                  // Step 2: if bit 0x4000 is set in the CmfChkOnOff entry chosen by
                  // FileName[0][2], the message pointer moves to ChkMessTop[14]. The XOR below
                  // runs only when status bit 2 is set, so it can only clear that bit.
                  if(0L!=(gBackup.DataSet.CmfChkOnOff[gBackup.DataSet.FileName[0][2]]&0x4000L))
                  {
                     gBackup.DataSet.Buff_Now=gBackup.DataSet.ChkMessTop[14];
                     if(0!=(gBackup.DataSet.status&2))
                     {
                        gBackup.DataSet.status ^= 2;
                     }
                  }
                  break;
               case 3:
                  //背景画像を転送
                  pEpisode.pMain_Data[11] = new pjs.ADRDATA(gtScreenBg[1].pBuff, 0, "");
                  // Step 3: pMain_Data[11] now wraps background 1's buffer. The copy skips its
                  // first 512 bytes, then moves 480 rows of 640 bytes into a texture with
                  // 1024-byte rows; for example, row 2 reads from offset 512+1280 and writes at
                  // offset 2048.
                  if(pEpisode.MenuLookModeFlg != 0)
                  {
                     pjs.ADRDATA srcImageAdr = new pjs.ADRDATA(pEpisode.pMain_Data[11], 512, "");
                     pjs.ADRDATA destImageAdr = new pjs.ADRDATA(pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_BG015_1], 0, "");
                     for(int nn=0;nn<480;nn++)
                     {
                        System.arraycopy(srcImageAdr.data, srcImageAdr.ofs+srcImageAdr.rp, destImageAdr.data, destImageAdr.ofs+destImageAdr.rp, 640);
                        srcImageAdr.rp += 640;
                        destImageAdr.rp += 1024;
                     }
                  }
                  else
                  {
                     pjs.ADRDATA srcImageAdr = new pjs.ADRDATA(pEpisode.pMain_Data[11], 512, "");
                     pjs.ADRDATA destImageAdr = new pjs.ADRDATA(pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_BG015_1], 0, "");
                     for(int nn=0;nn<480;nn++)
                     {
                        System.arraycopy(srcImageAdr.data, srcImageAdr.ofs+srcImageAdr.rp, destImageAdr.data, destImageAdr.ofs+destImageAdr.rp, 640);
                        srcImageAdr.rp += 640;
                        destImageAdr.rp += 1024;
                     }
                  }
                  // Each texture write in this method is followed by setting the matching
                  // anim_no_back slot to 255.
                  pPolyObj[2].anim_no_back[episode_main.POLYOBJ_LOOK_BG015_1] = 255;
                  break;
               case 4:
                  // Step 4, scrolling screens only: copies the next 49152 bytes of the image.
                  // 49664 is 512 + 49152, so the copy resumes right after the first 49152 image
                  // bytes.
                  if(pEpisode.MenuLookModeFlg != 0)
                  {
                     System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs+49664,
                             pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_BG015_2].data,
                             pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_BG015_2].ofs, 49152);
                     pPolyObj[2].anim_no_back[episode_main.POLYOBJ_LOOK_BG015_2] = 255;
                  }
                  break;
               case 5:
                  // Step 5: runs only when scrolling is on and the background is taller than 384.
                  // It releases the BG015b resource request, then copies 262144 bytes (512 * 512)
                  // starting after the same 512-byte lead-in.
                  if(pEpisode.MenuLookModeFlg != 0 && gtScreenBg[1].Y_SIZE > 384)
                  {
                     PE_ResMgr.deleteReqestTblAdr(pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_BG015b], 1);
                     System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs+512,
                             pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_BG015b].data,
                             pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_BG015b].ofs, 262144);
                     pPolyObj[2].anim_no_back[episode_main.POLYOBJ_LOOK_BG015b] = 255;
                  }
                  break;
               case 6:
               {
                  //パレット設定
                  new pjs.ADRDATA(pPolyObj[2].pColor, 128, "");
                  // Step 6: converts palette data from the background buffer into pColor at offset
                  // 128 using the current fade mode, and sets status bit 4. Clearing
                  // pMain_Data[11] afterwards frees the slot for step 7.
                  fade_control.Set_Color_Change(pEpisode.pMain_Data[11],
                          new pjs.ADRDATA(pPolyObj[2].pColor, 128, ""), 0, 256, 0, 64, gtFade[1].Mode[6]);
                  pPolyObj[2].status |= 4;
                  pEpisode.pMain_Data[11] = null;
                  break;
               }
               // Step 7: loads the hit-check map for Bg3_File_No[1] from the pack into
               // pMain_Data[11]. The touch code below reads this map as 4 bits per pixel.
               case 7:
                  //当たり判定データ読み込み
                  pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/bg_chk.pak", null, null, gBackup.DataSet.Bg3_File_No[1], 1);
                  break;
               default:
                  break;
            }
            // Incrementing after the switch makes each step run exactly once and in order.
            // Reaching 8 starts the slide.
            pEpisode.MenuWaite[0]++;
         }
         return;
      }
      // Once the panel is in place, the pause request and mode request are cleared every frame.
      // The exit paths below set Puse_Req_Set back to 1.
      gSystemMess.Puse_Req_Set=0;
      pEpisode.ModeReqFlg=0;

      /****************************************************************************************/
      /*-----おわり--------------------------------------------------------------------------*/
      /****************************************************************************************/
      if(!(0==(gBackup.DataSet.FlgData[0]&(1<<9))))
      {
         // When bit 9 of FlgData[0] is set (1<<9 is the same 0x200 tested during loading), the
         // screen leaves at once with NextMode 1, and no input is handled.
         gBackup.DataSet.NextMode=1;
         gBackup.DataSet.WaitMode=40;
         return;
      }
      else if(pEpisode.MenuLookScroolMode!=0){
         // Automatic scroll. MenuLookModeFlg 1 scrolls horizontally across a 256-wide window and 2
         // scrolls vertically across a 192-high window, 8 per frame. MenuLookMode 0 moves toward
         // the far end and 1 moves back to 0. At the clamp, the mode flips and the scroll stops;
         // for example, X_SIZE 512 gives a limit of 256, reached from 0 in 32 frames.
         if(pEpisode.MenuLookModeFlg==1)
         {
            if(0==pEpisode.MenuLookMode)
            {
               if(gtScreenBg[1].ScrollOffsetXY[0] < (gtScreenBg[1].X_SIZE-256))gtScreenBg[1].ScrollOffsetXY[0] += 8;
               if(gtScreenBg[1].ScrollOffsetXY[0] >= (gtScreenBg[1].X_SIZE-256))
               {
                  gtScreenBg[1].ScrollOffsetXY[0] = gtScreenBg[1].X_SIZE-256;
                  pEpisode.MenuLookScroolMode=0;
                  pEpisode.MenuLookMode=1;
               }
            }
            else
            {
               if(gtScreenBg[1].ScrollOffsetXY[0] > 0)gtScreenBg[1].ScrollOffsetXY[0] -= 8;
               if(gtScreenBg[1].ScrollOffsetXY[0] <= 0)
               {
                  gtScreenBg[1].ScrollOffsetXY[0]  = 0;
                  pEpisode.MenuLookScroolMode=0;
                  pEpisode.MenuLookMode=0;
               }
            }
            // Status bit 1 is set on the background, and the scroll offset is copied into table
            // 1's uv so the polygon samples the scrolled region. SetTblPolyInit commits the
            // change.
            gtScreenBg[1].status |= 1;
            pPolyObj[2].pTableData[1].uv[0] = (short) gtScreenBg[1].ScrollOffsetXY[0];
            polyobj.SetTblPolyInit(2,1);//定義情報書き込み
         }
         if(pEpisode.MenuLookModeFlg==2)
         {
            if(0==pEpisode.MenuLookMode)
            {
               if(gtScreenBg[1].ScrollOffsetXY[1] < (gtScreenBg[1].Y_SIZE-192))gtScreenBg[1].ScrollOffsetXY[1] += 8;
               if(gtScreenBg[1].ScrollOffsetXY[1] >= (gtScreenBg[1].Y_SIZE-192))
               {
                  gtScreenBg[1].ScrollOffsetXY[1] = gtScreenBg[1].Y_SIZE-192;
                  pEpisode.MenuLookScroolMode=0;
                  pEpisode.MenuLookMode=1;
               }
            }
            else
            {
               if(gtScreenBg[1].ScrollOffsetXY[1] > 0)gtScreenBg[1].ScrollOffsetXY[1] -= 8;
               if(gtScreenBg[1].ScrollOffsetXY[1] <= 0)
               {
                  gtScreenBg[1].ScrollOffsetXY[1] = 0;
                  pEpisode.MenuLookScroolMode=0;
                  pEpisode.MenuLookMode=0;
               }
            }
            gtScreenBg[1].status |= 1;
            pPolyObj[2].pTableData[1].uv[1] = (short) gtScreenBg[1].ScrollOffsetXY[1];
            polyobj.SetTblPolyInit(2,1);//定義情報書き込み
         }
         //背景画像
         pPolyObj[2].pTableData[0].animmode = 2;
         polyobj.SetTblPolyInit(2,0);//定義情報書き込み
         //タッチ座標スルーセット
         pEpisode.MenuLookXy[0] = (256);
         // Forcing x to 256 makes every "< 256" test below and in later frames treat the touch as
         // off the picture. Resetting ChkSelectNo to 100 makes the next tap select again.
         pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_CURSOR_1].animmode = 2;
         pEpisode.ChkSelectNo = 100;
      }
      else
      {
         // Bit 2 of touch takes the tap path. Bit 1 alone takes the held path, as its comment
         // says. With neither bit set, the idle and pad path runs.
         if(0!=(pPad.tp.touch&pad.PAD_TP_TRIG_ON))
         {
            // Set once a button or arrow has used this tap, so the later hit tests are skipped.
            int	pToch=0; //すとっぷ
            /*【ボタン当たり判定】*/
            for(i=episode_main.POLYOBJ_LOOK_BOTTUN_RETURN;i<=episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE;i++)
            {
               // Button test: the texture width comes from calcSquare32bit of oam_size32[i][0]-1,
               // and the touch offset from the sprite origin is scaled by 2.5 into texture pixels.
               // For example, a tap 10 px right of the sprite checks texture x 25.
               int	ImageXchk = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0]-1);
               int	ImageYchk = pPolyObj[2].oam_size32[i][1];

               if(0!=font.ChkSetTexColorPoint(pPolyObj[2].pCharData[i],ImageXchk,ImageYchk, (int)((pPad.tp.x-pPolyObj[2].pCharaData[i].xy[0])*2.5f),(int)((pPad.tp.y-pPolyObj[2].pCharaData[i].xy[1])*2.5f),255, pPolyObj[2].pCharaData[i].palet_mode))
               {
                  // Index 0 is handled as the return button. Leaving this way also resets
                  // MenuWaite[0] so the loading sequence replays on the next entry.
                  if(i==0)
                  {
                     polyobj.Set_Color_ChangeTex(2,0,16,0,16, 0xff);
                     gBackup.DataSet.CommandSelectFlg = 1;
                     //戻る
                     gBackup.DataSet.NextWaitMode=0;
                     gBackup.DataSet.WaitMode=40;
                     gSystemMess.Puse_Req_Set=1;
                     gBackup.DataSet.NextMode=0;
                     pEpisode.MenuWaite[0] = 0;
                     sound.SoundPlaySe(13);
                     if(pEpisode.MenuLookScroolFlg!=0) pEpisode.MenuLookScroolFlg=0;
                     pToch=1;
                     /* 元の絵とは違うのでスクロール再開位置調整 */
                     if((gBackup.DataSet.ScrollOffsetXY[0]!=gtScreenBg[1].ScrollOffsetXY[0])||
                        (gBackup.DataSet.ScrollOffsetXY[1]!=gtScreenBg[1].ScrollOffsetXY[1]))
                     {
                        // If the stored scroll position differs from the one shown now, scroll
                        // mode is switched on as the screen exits.
                        pEpisode.MenuLookScroolMode=1;
                     }
                     // Leaves the loop so the decide button is not tested on the same tap.
                     break;
                  }
                  else if(pEpisode.ChkSelectNo > 0 && pEpisode.ChkSelectNo<100)
                  {
                     // The decide button acts only when ChkSelectNo is between 1 and 99. FindNo is
                     // a one-element out array filled by sub_ChkPuzzlePiece. A piece that
                     // GetPuzzlePieceFlag reports as unset is flagged and PuzzleFind starts its reveal.
                     short[] FindNo = new short[1];

                     pEpisode.PuzzleFind=false;
                     pEpisode.PuzzleStat=0;
                     pEpisode.PuzzleCounter=0;
                     if(sub_ChkPuzzlePiece(FindNo))
                     {
                        if(!GetPuzzlePieceFlag(FindNo[0]))
                        {
                           /*	発見したキャラの場所をフラグで管理する	*/
                           SetPuzzlePieceFlag(FindNo[0]);
                           pEpisode.PuzzleFind=true;
                        }
                     }
                     polyobj.Set_Color_ChangeTex(2,16,32,16,16, 0xff);

                     pToch=1;
                     // ChkSelectNo is 1-based, so area 3 opens message ChkMessTop[2].
                     gBackup.DataSet.Buff_Now=gBackup.DataSet.ChkMessTop[pEpisode.ChkSelectNo-1];
                     sound.SoundPlaySe(11);
                     gBackup.DataSet.NextWaitMode=0;
                     gBackup.DataSet.WaitMode=40;
                     gSystemMess.Puse_Req_Set=1;

                     gBackup.DataSet.NextMode=0;
                     pEpisode.MenuWaite[0] = 0;
                  }
               }
            }
            /*【矢印当たり判定】*/
            if(pToch==0){
               // The tap rectangle (108 to 148, 4 to 32) does not depend on i. Which arrow reacts
               // depends only on its animmode being 0 and on MenuLookMode: U and L act when the
               // mode is 1, and D and R act when it is 0.
               for(i=episode_main.POLYOBJ_LOOK_INV_U;i<=episode_main.POLYOBJ_LOOK_INV_R;i++){
                  if((108<pPad.tp.x && 148>pPad.tp.x && 4<pPad.tp.y && 32>pPad.tp.y )){
                     if(pPolyObj[2].pCharaData[i].animmode==0&&pEpisode.MenuLookModeFlg!=0)
                     {
                        if((i==episode_main.POLYOBJ_LOOK_INV_U || i==episode_main.POLYOBJ_LOOK_INV_L)&&pEpisode.MenuLookMode==1)
                        {
                           pEpisode.MenuLookScroolMode=1;
                           sound.SoundPlaySe(14);
                           polyobj.Set_Color_ChangeTex(2,(336),352,(336),16, 0x04);
                           // Clears the first 512*48 = 24576 bytes of the font board texture so no
                           // highlight remains during the scroll.
                           Arrays.fill(pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_FONTBOARD].data,pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_FONTBOARD].ofs,pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_FONTBOARD].ofs+(512*48),(byte) 0);
                           pPolyObj[2].anim_no_back[episode_main.POLYOBJ_LOOK_FONTBOARD] = 255;
                           pToch=1;
                        }
                        else if((i==episode_main.POLYOBJ_LOOK_INV_D || i==episode_main.POLYOBJ_LOOK_INV_R)&&pEpisode.MenuLookMode==0)
                        {
                           pEpisode.MenuLookScroolMode=1;
                           sound.SoundPlaySe(14);
                           polyobj.Set_Color_ChangeTex(2,(352),368,(352),16, 0x04);
                           Arrays.fill(pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_FONTBOARD].data,pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_FONTBOARD].ofs,pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_FONTBOARD].ofs+(512*48),(byte) 0);
                           pPolyObj[2].anim_no_back[episode_main.POLYOBJ_LOOK_FONTBOARD] = 255;
                           pToch=1;
                        }
                     }
                  }
               }
            }
            /*【その他】*/
            if(pToch==0){
               // Otherwise the tap is a look point. Only x below 256 is looked up in the map.
               pEpisode.MenuLookXy[0] = pPad.tp.x;
               pEpisode.MenuLookXy[1] = pPad.tp.y;
               if(pEpisode.MenuLookXy[0] < 256)
               {
                  int	BgXSize = gtScreenBg[1].X_SIZE;
                  // Map lookup: screen coordinates times 2.5 give map pixels, rows are 1024 pixels
                  // wide, and each byte holds two pixels, so the byte index is (y*1024+x)/2. For
                  // example, a tap at (10,4) gives x 25 and y 10, so byte (10240+25)/2 = 5132, and
                  // because x is odd the low nibble is used.
                  int	ImageXchk = (int)(pEpisode.MenuLookXy[0]*2.5f);
                  int	ImageYchk = (int)(pEpisode.MenuLookXy[1]*2.5f)*1024;

                  //	１ドットにつき４ビット（１バイトに２ドット）
                  int	By = pEpisode.pMain_Data[11].getU8Val((ImageYchk+ImageXchk)/2);
                  if(ImageXchk%2==0)By>>=4; //上位4ビット
                  else By&=0x0f;
                  // Nibble 0 means no area. Area n (1 to 15) counts only if ChkOkNo[n-1] is
                  // nonzero, otherwise it is treated as 0.
                  if(By>0)
                  {
                     if(pEpisode.ChkOkNo[By-1]==0)
                     {
                        By=0;
                     }
                  }
                  else
                  {
                     By=0;
                  }
                  // For backgrounds 163 and 164, area 7 is ignored at vertical scroll 96 and area
                  // 6 is ignored at vertical scroll 0.
                  if(((gBackup.DataSet.Bg3_File_No[1]==163)||(gBackup.DataSet.Bg3_File_No[1]==164))&&gtScreenBg[1].ScrollOffsetXY[1]==96&&By==7)
                  {
                     By=0;
                  }
                  if(((gBackup.DataSet.Bg3_File_No[1]==163)||(gBackup.DataSet.Bg3_File_No[1]==164))&&gtScreenBg[1].ScrollOffsetXY[1]==0&&By==6)
                  {
                     By=0;
                  }
                  // A tap on a different area selects it, plays sound 14 and rebuilds the
                  // highlight. Tapping the same nonzero area again takes the confirm path below,
                  // so confirming takes two taps.
                  if(pEpisode.ChkSelectNo!=By)
                  {
                     sound.SoundPlaySe(14);
                     pEpisode.ChkSelectNo=By;
                     if(pEpisode.ChkSelectNo==0)
                     {
                        // When nothing is selected, the whole 262144-byte board is zeroed.
                        Arrays.fill(pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_FONTBOARD].data,pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_FONTBOARD].ofs,pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_FONTBOARD].ofs+262144,(byte)00);
                     }
                     else
                     {
                        //選択中の場所だけ色を付ける
                        pjs.ADRDATA	pBuff8=new pjs.ADRDATA( pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_FONTBOARD], 0, "");
                        // 245760 bytes is 480 rows of 512 bytes, and YReg+XReg equals i, so map
                        // byte i is read directly. A matching low nibble sets 2 and a matching
                        // high nibble sets 0x20; for example, byte 0x75 gives 2 when area 5 is
                        // selected and 0x20 when area 7 is. MenuLookSelsect ends up holding the
                        // value of the last nonzero byte.
                        for(i=0;i<245760;i++)
                        {
                           int	YReg=i/512*512;
                           int	XReg=i%512;
                           int	j = pEpisode.pMain_Data[11].getU8Val((YReg)+(XReg));

                           if(0==j){
                              pBuff8.set8Val((byte)0, i);
                           }
                           else
                           {
                              int Col=0;

                              if((j&0x0f)==pEpisode.ChkSelectNo) //下位4ビット
                                 Col=2;
                              if((j&0xf0)==(pEpisode.ChkSelectNo<<4)) //上位4ビット
                                 Col|=0x20;

                              pBuff8.set8Val((byte)Col, i);
                              pEpisode.MenuLookSelsect = Col;
                           }
                        }
                     }
                     pPolyObj[2].anim_no_back[episode_main.POLYOBJ_LOOK_FONTBOARD] = 255;
                     if(pEpisode.MenuLookXy[0] < (256))
                     {
                        // After a reselection, table 0 goes back to animmode 0 and is committed.
                        pPolyObj[2].pTableData[0].animmode = 0;
                        polyobj.SetTblPolyInit(2, 0); //定義情報書き込み
                     }
                  }
                  else if(pEpisode.ChkSelectNo!=0)
                  {
                     // Confirm on a second tap. It runs the same sequence as the decide button:
                     // the puzzle flag update, the message chosen by ChkSelectNo-1, sound 11 and
                     // the exit.
                     short[] FindNo = new short[1];

                     pEpisode.PuzzleFind=false;
                     pEpisode.PuzzleStat=0;
                     pEpisode.PuzzleCounter=0;
                     if(sub_ChkPuzzlePiece( FindNo))
                     {
                        if(!GetPuzzlePieceFlag(FindNo[0]))
                        {
                           /*	発見したキャラの場所をフラグで管理する	*/
                           SetPuzzlePieceFlag(FindNo[0]);
                           pEpisode.PuzzleFind=true;
                        }
                     }
                     polyobj.Set_Color_ChangeTex(2,16,32,16,16, 0xff);

                     gBackup.DataSet.Buff_Now=gBackup.DataSet.ChkMessTop[pEpisode.ChkSelectNo-1];
                     sound.SoundPlaySe(11);
                     gBackup.DataSet.NextWaitMode=0;
                     gBackup.DataSet.WaitMode=40;
                     gSystemMess.Puse_Req_Set=1;

                     gBackup.DataSet.NextMode=0;
                     pEpisode.MenuWaite[0]=0;
                  }
               }
            }
         }
         else if(0!=(pPad.tp.touch&pad.PAD_TP_TOUCH_ON))
         {
            //タッチしたまま
            pEpisode.MenuLookXy[0] = pPad.tp.x;
            pEpisode.MenuLookXy[1] = pPad.tp.y;
            // While the touch is held, the cursor follows the finger and the decide button sinks 4
            // per frame until y 192. E_SetLookPos runs every held frame, after MenuLookXy is
            // updated.
            if(pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] < 192)
            {
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] += 4;
            }
            E_SetLookPos();
         }
         else
         {
            /*【決定ボタン上げ】*/
            if(pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_RETURN].xy[1]  > NEW_BUTTON_MENU_LOOK_POS_Y)
            {
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_RETURN].xy[1] -=4;
            }else{
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_RETURN].xy[1]  = NEW_BUTTON_MENU_LOOK_POS_Y;
            }

            // Idle frame. The return button rises 4 per frame to its rest. The decide button rises
            // only when the cursor is on the picture with the "on" palette and MenuLookHitObjFlg,
            // set by the previous frame's entry block, is 1; otherwise it sinks to 192.
            if(pEpisode.MenuLookXy[0] < 256 && polyobj.getIns().pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_CURSOR_1].palette_offset == episode_main.POLYOBJ_LOOK_CURSOR_ON_PALLET_ID && pEpisode.MenuLookHitObjFlg==1)
            {
               if(pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] > NEW_BUTTON_MENU_LOOK_POS_Y)
               {
                  pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] -=4;
               }else{
                  pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1]  = NEW_BUTTON_MENU_LOOK_POS_Y;
               }
            }
            else if(pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] < 192)
            {
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] +=4;
            }
            //キャンセルボタンで逃がす
            if(0!=(pPad.button&dummy.PAD_BUTTON_B))
            {
               // The B button leaves like the return button, but first restores ScrollOffsetXY
               // from ScrollOffsetXYMove. Scroll mode is switched on only if the restored value
               // differs from the current background offset.
               polyobj.Set_Color_ChangeTex(2,0,16,0,16, 0xff);
               gBackup.DataSet.CommandSelectFlg = 1;
               gBackup.DataSet.NextWaitMode=0;
               gBackup.DataSet.WaitMode=40;
               gSystemMess.Puse_Req_Set=1;
               pEpisode.MenuWaite[0] = 0;
               gBackup.DataSet.NextMode=0;
               sound.SoundPlaySe(13);
               if(pEpisode.MenuLookScroolFlg!=0) pEpisode.MenuLookScroolFlg=0;
               gBackup.DataSet.ScrollOffsetXY[0]=gBackup.DataSet.ScrollOffsetXYMove[0];/* 巻き戻し */
               gBackup.DataSet.ScrollOffsetXY[1]=gBackup.DataSet.ScrollOffsetXYMove[1];
               if((gBackup.DataSet.ScrollOffsetXY[0]!=gtScreenBg[1].ScrollOffsetXY[0])||
                       (gBackup.DataSet.ScrollOffsetXY[1]!=gtScreenBg[1].ScrollOffsetXY[1]))
               {
                  pEpisode.MenuLookScroolMode=1;
               }
            }
            else{
            //左右スクロール
            ////////////////////////////////////////////////////////////////////////////
            if(pEpisode.MenuLookModeFlg!=0)
            {
               PE_Util.PLog_d("調査","ここきたらマズイんじゃ、、、その１");
               // The L and R buttons start the same scrolls as the arrow taps, under the same
               // MenuLookMode conditions, but they leave the font board contents as they are.
               if(0!=(pPad.button&dummy.PAD_BUTTON_L) && pEpisode.MenuLookMode==1) {
                  pEpisode.MenuLookScroolMode=1;
                  sound.SoundPlaySe(14);
                  polyobj.Set_Color_ChangeTex(2,(336),352,(336),16, 0x04);
                  pPolyObj[2].anim_no_back[episode_main.POLYOBJ_LOOK_FONTBOARD] = 255;
               }
               else if(0!=(pPad.button&dummy.PAD_BUTTON_R) && pEpisode.MenuLookMode==0){
                  pEpisode.MenuLookScroolMode=1;
                  sound.SoundPlaySe(14);
                  polyobj.Set_Color_ChangeTex(2,(352),368,(352),16, 0x04);
                  pPolyObj[2].anim_no_back[episode_main.POLYOBJ_LOOK_FONTBOARD] = 255;
               }
            }
            ////////////////////////////////////////////////////////////////////////////
            } //else
         }
         /****************************************************************************************/
         /*-----エントリ------------------------------------------------------------------------*/
         /****************************************************************************************/
         if(pEpisode.MenuLookXy[0] < 256){//本表示時のみ
            // Runs after every input branch. The cursor moves to the touch point, and it gets the
            // "on" palette and a set MenuLookHitObjFlg only when ChkOkNo for the selected area
            // equals exactly 1, which is stricter than the nonzero test used when the map is read.
            pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_CURSOR_1].xy[0]=pEpisode.MenuLookXy[0];//カーソル位置設定
            pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_CURSOR_1].xy[1]=pEpisode.MenuLookXy[1];
            if(pEpisode.ChkSelectNo != 0 && pEpisode.ChkOkNo[pEpisode.ChkSelectNo-1] == 1)//エリア＆カーソルが合っているなら！
            {
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_CURSOR_1].palette_offset = episode_main.POLYOBJ_LOOK_CURSOR_ON_PALLET_ID;
               pEpisode.MenuLookHitObjFlg = 1;
            }
            else
            {
               // When there is no hit, rot[2] of the whole object is reset to 0 along with the
               // cursor palette.
               pPolyObj[2].rot[2]=0;
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_CURSOR_1].palette_offset = episode_main.POLYOBJ_LOOK_CURSOR_OFF_PALLET_ID;
               pEpisode.MenuLookHitObjFlg = 0;
            }
            pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_CURSOR_1].animmode = 0;
         }
         else{
            // The cursor gets animmode 2 whenever x is 256 or more, including the 256 forced
            // during scrolling.
            pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_CURSOR_1].animmode = 2;
         }
         //矢印アニメ
         if(pEpisode.MenuLookMode==0)
         {
            // In mode 0, L or U gets animmode 2 and R or D gets 0, and mode 1 reverses this.
            // Because arrow taps need animmode 0, only the arrow pointing toward the unscrolled
            // end can start a scroll.
            if(pEpisode.MenuLookModeFlg==1){
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_L].animmode = 2;
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_R].animmode = 0;
            }
            if(pEpisode.MenuLookModeFlg==2){
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_U].animmode = 2;
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_D].animmode = 0;
            }
         }
         else
         {
            if(pEpisode.MenuLookModeFlg==1){
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_L].animmode = 0;
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_R].animmode = 2;
            }
            if(pEpisode.MenuLookModeFlg==2){
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_U].animmode = 0;
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_D].animmode = 2;
            }
         }
         //パズルピースは画面外へ
         pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_PUZZLE].xy[0] = -256;
         // The puzzle piece is parked at (-256,-256), and table z_pos is set to -100, every frame
         // on this screen.
         pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_PUZZLE].xy[1] = -256;
         pPolyObj[2].PoryTblStatus[0].z_pos = -100;

         // The phase index changes every 8 frames; for example, frame 37 gives 37/8 = 4 and 4%4 =
         // 0, and frame 90 gives 11%4 = 3. U and L subtract the offset while D and R add it, so
         // opposite arrows move apart and together symmetrically around y 8 and x 112.
         pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_U].xy[1] = (8 - TotchOk_XPosTbl[(rand.Get_FlameCount()/8)%4]);
         pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_D].xy[1] = (TotchOk_XPosTbl[(rand.Get_FlameCount()/8)%4] + 8);

         pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_L].xy[0] =(112 - TotchOk_XPosTbl[(rand.Get_FlameCount()/8)%4]);
         pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_R].xy[0] = (TotchOk_XPosTbl[(rand.Get_FlameCount()/8)%4] + 112);
      }
   }

    /*
     * Runs a touch-driven episode screen as two per-frame state machines keyed on
     * gBackup.DataSet.NextMode, with a looping background scroll shared by both. The setup routine
     * releases and reloads poly object 2, slides the boards in, and copies palette and image blocks
     * from two pack files into poly object 2 and screen object 0. It then waits for fade 0 before
     * bumping WaitMode and resetting NextMode to 0. The main routine randomizes an effect each frame
     * and handles return, swipe, attack and exit stages; every exit path ends with WaitMode changed
     * and NextMode reset to 0. All state lives in the global singletons, so both routines must be
     * called once per frame and never interleaved.
     */



    /**
     * Static entry for the background scroll; both state machines call it at the top of every
     * frame, so the scroll keeps moving while loads and fades are in progress.
     */
    public static void MiyaburiTexBgScroll() {
        getIns().MiyaburiTexBgScroll0();
    }

    /**
     * Moves the background up 2 pixels per call and places two stacked tiles from its position so
     * the loop has no gap.
     */
    void MiyaburiTexBgScroll0()
    {
        font.TFont gFont = font.getIns().tfont;
        final system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
        final fadeControlObj.TFadeData[] pPolyFadeObj= polyobj.getIns().pPolyFadeObj;
        final polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
        final backup.TBackup gBackup = backup.getInsBackup();
        final screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        screenobj.getScreenFadeObj();
        final fade_control.TFade[] gtFade = fade_control.getTFade();
        dummy.getIns();
        final dummy.GStackData[] gGData = dummy.gGData;
        final fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
        final screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
        final fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
        final character.TCharacter[] gtCharacter =  character.getIns().gtCharacter;
        TPad gPad = pad.getInstance().gPad;
        final episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

        PE_DATA.getIns();

        // The entry can be null before poly object 2 has been set up with this slot, and the
        // scroll then does nothing.
        system_mess.TCharaData pData = pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_BG];
        if( pData!=null )
        {
            pData.xy[1] -= 2;
            // Wrap example, starting from the -256 written at setup: after 128 calls the value is
            // -512, which is not below -512; the next call gives -514 and it snaps back to -256.
            // The loop therefore covers 129 positions from -256 to -512.
            if( pData.xy[1] < -256*2 )
            {
                pData.xy[1] = -256;
            }
            // Tile 0 is drawn 256 above the stored value, so it runs from 0 to -256, and tile 1
            // always sits exactly one 256-pixel tile below it.
            pPolyObj[2].PoryTblStatus[0].y_pos = pData.xy[1] + 256;
            pPolyObj[2].PoryTblStatus[1].y_pos = pPolyObj[2].PoryTblStatus[0].y_pos + 256;
        }
    }

    /**
     * Static entry for the setup state machine; it is called once per frame until stage 3 bumps
     * WaitMode.
     */
    public static void E_ModeMiyaburiAttack_Init2() {
        getIns().E_ModeMiyaburiAttack_Init2_0();
    }

    /**
     * Each stage mostly waits for fade 0 to be idle (low three status bits clear) before it does
     * its work and advances NextMode by one.
     */
    void E_ModeMiyaburiAttack_Init2_0()
    {

        final system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
        final polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
        final backup.TBackup gBackup = backup.getInsBackup();
        final screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        final fade_control.TFade[] gtFade = fade_control.getTFade();
        final character.TCharacter[] gtCharacter =  character.getIns().gtCharacter;
        final episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

        MiyaburiTexBgScroll();

        // Written on every call, whatever the stage.
        gSystemMess.Puse_Req_Set = 1;
        switch(gBackup.DataSet.NextMode)
        {
            // Stage 0 stops the colour change on poly object 2 and releases what it was showing,
            // so that stage 1 can load new data into the same slot 3.
            case 0:
                if( (gtFade[0].status&7)==0 )
                {
                    polyobj.Color_Change_StopTex( 2, 0 );

                    PE_Util.OS_FREE(pEpisode.pMain_Data[3]);

                    polyobj.PolyObjClear( 2 );

                    gBackup.DataSet.NextMode++;
                }
                break;
            //キャラクタBGロード
            case 1:
                if( (gtFade[0].status&7)==0 )
                {
                    // Loads the screen's archive into slot 3 and builds poly object 2 from it; the
                    // background entry is then set to -256, the start of the scroll loop.
                    PE_Util.OS_FREE(pEpisode.pMain_Data[3]);
                    pEpisode.pMain_Data[3] = file.FileLoadWorkSet( "/menu/pm_miyaburi_attack.zzz" );
                    polyobj.SetPolyObjInit(2, pEpisode.pMain_Data[3] );

                    //背景初期化
                    pPolyObj[ 2].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_BG].xy[1] = -256;

                    int tmpx;
                    int tmpy;
                    // Exchanges the first and second coordinate pairs of tile 0's geometry. This
                    // comes after SetPolyObjInit so it acts on the freshly built table.
                    tmpx = pPolyObj[2].PoryTblStatus[0].Geometry_xy[0];
                    tmpy = pPolyObj[2].PoryTblStatus[0].Geometry_xy[1];
                    pPolyObj[2].PoryTblStatus[0].Geometry_xy[0] = pPolyObj[2].PoryTblStatus[0].Geometry_xy[2];
                    pPolyObj[2].PoryTblStatus[0].Geometry_xy[1] = pPolyObj[2].PoryTblStatus[0].Geometry_xy[3];
                    pPolyObj[2].PoryTblStatus[0].Geometry_xy[2] = tmpx;
                    pPolyObj[2].PoryTblStatus[0].Geometry_xy[3] = tmpy;

                    E_ModeMiyaburiAttack_ResetSubSub(false);

                    gBackup.DataSet.NextMode++;
                }
                break;
            case 2:
                E_ModeMiyaburiAttack_ResetSub_Chara();

                // Slides character 0 and both boards left by 64 per frame while board 1 is right
                // of 0, leaving the stage early each time. From x 320 this takes five frames: 320,
                // 256, 192, 128, 64, 0.
                if( gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].xy[0] > 0 )
                {
                    gtCharacter[0].pCharaData[0].xy[0] -= 64;
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].xy[0] -= 64;
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD2].xy[0] -= 64;
                    break;
                }

                // The loads below also wait for backup status bit 2 to be set.
                if( (gBackup.DataSet.status&2)==0 )
                {
                    break;
                }


                //キーワード画像
                //ｷｬﾗｸﾀ情報ﾛｰﾄﾞ
                pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_main.pak", null, null, system_mess.InfoMessCharMainTbl[gBackup.DataSet.InfoSelectMode]+gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1], 1);
                // The pack entry is InfoMessCharMainTbl[InfoSelectMode] plus the block number of
                // the current flow step. Its first 0x40 bytes go to the board's palette at
                // BOARD*0x20 in pColor, and 0x10000 bytes from offset 0x200 go to the board's
                // image buffer.
                System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 0, pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs+episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD* 0x20, 0x40);
                System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 0x200, pPolyObj[2].pCharData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD].data, pPolyObj[2].pCharData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD].ofs + 0, 0x10000);

                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD] = 0xff;

                // The pack buffer is released right after copying because slot 11 is reused for
                // the second pack just below.
                PE_Util.OS_FREE(pEpisode.pMain_Data[11]);

                //パレット書き換え
                pPolyObj[2].status|=4;
                pPolyObj[2].PalLoadCount[0] = 1;
                pPolyObj[2].PalLoadCount[1] = 3;

                //キャラクタ情報ﾛｰﾄﾞ
                int blockNo=gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1];
                int vbl = gBackup.DataSet.InfoSelectMode;
                // The second pack uses the same block number as the first, offset by
                // InfoSubCharTbl for the same select mode, so both images belong to one flow step.
                pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_sub.pak", null, null, system_mess.InfoSubCharTbl[vbl]+blockNo, 1);

                // 0x200 bytes fill screen object 0's 256-colour palette, and the following 0x6400
                // bytes are the keyword image.
                System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 0x0000, gtScreenObj[0].pColor256.data,gtScreenObj[0].pColor256.ofs + 0, 0x200);
                System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 0x0200, gtScreenObj[0].pCharData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].data, gtScreenObj[0].pCharData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].ofs + 0, 0x6400);
                gtScreenObj[0].anim_no_back[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD] = 0xff;

                PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
                gtScreenObj[0].status|=2;

                // Fade 0 is started in the same frame that the stage advances, so stage 3 waits
                // for this fade to finish.
                gBackup.DataSet.NextMode++;
                fade_control.FadeControl_Init(0,0);
                break;
            // Hands control on: WaitMode moves to the next mode and NextMode restarts at 0. The
            // touch flag and last point are cleared so a press left over from before is not taken
            // as the start of a swipe.
            case 3:
                if( (gtFade[0].status&7)==0 )
                {
                    gBackup.DataSet.WaitMode++;
                    gBackup.DataSet.NextMode = 0;
                    pEpisode.miyaburi_touch_flag = 0;
                    pEpisode.miyaburi_last_touch_xy[0] = 0;
                    pEpisode.miyaburi_last_touch_xy[1] = 0;
                }
                break;
        }
    }

    /**
     * Static entry for the main state machine, called once per frame.
     */
    public static void E_ModeMiyaburiAttack_MAIN2() { getIns().E_ModeMiyaburiAttack_MAIN2_0(); }

    /**
     * Before the switch, each call re-picks the effect look and advances the pen animation as
     * counter/8 mod 4. Counter values 0 to 7 show frame 0, 8 to 15 frame 1, and 32 returns to
     * frame 0, so one cycle lasts 32 calls.
     */
    void E_ModeMiyaburiAttack_MAIN2_0()
    {
        final font.TFont gFont = font.getIns().tfont;
        final system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
        final polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
        final backup.TBackup gBackup = backup.getInsBackup();
        final screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        final fade_control.TFade[] gtFade = fade_control.getTFade();
        final character.TCharacter[] gtCharacter =  character.getIns().gtCharacter;
        TPad gPad = pad.getInstance().gPad;
        final episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

        // Row i of flip_table is the horizontal and vertical sign pair for poly object 2, and
        // flip_screen_table[i] is the matching screen-object flip code. Index 0 maps to (1,1) and
        // 0, while index 2 maps to (1,-1) and 1.
        final int[][] flip_table = { {1,1},{-1,1},{1,-1},{-1,-1}};
        final int[] flip_screen_table = new int[4];
        flip_screen_table[1] = 100;
        flip_screen_table[2] = 1;
        flip_screen_table[3] = 2;

        // Both random values index fixed tables (four flip rows and three effect animations), so
        // they must stay below 4 and 3.
        int flip_rand = rand.Get_Rand(4);
        int anim_rand = rand.Get_Rand(3);
        //ﾗﾝﾀﾞﾑにｱﾆﾒ&撃つ順にﾌﾘｯﾌﾟ
        pPolyObj[2].anim_no[episode_main.POLYOBJ_MIYABURI_ATTACK_EFFECT]  = anim_rand;
        // The poly effect and the screen effect get the same animation number and the same table
        // row, so the two stay matched.
        pPolyObj[2].flip_status[episode_main.POLYOBJ_MIYABURI_ATTACK_EFFECT][0] = flip_table[flip_rand][0];
        pPolyObj[2].flip_status[episode_main.POLYOBJ_MIYABURI_ATTACK_EFFECT][1] = flip_table[flip_rand][1];
        gtScreenObj[0].anim_no[episode_main.SCREENOBJ_MIYABURI_ATTACK_EFFECT] = anim_rand;
        gtScreenObj[0].flip_effect[episode_main.SCREENOBJ_MIYABURI_ATTACK_EFFECT] = flip_screen_table[flip_rand];

        //ﾍﾟﾝｱﾆﾒ
        pPolyObj[2].anim_no[episode_main.POLYOBJ_MIYABURI_ATTACK_ANIME] = pEpisode.miyaburi_penanime_counter ++ / 8%4;

        MiyaburiTexBgScroll();


        // Stages 4 and 5 have no branch, so in those stages nothing past the scroll happens.
        switch(gBackup.DataSet.NextMode)
        {
            //入力待ち＆戻るボタンチェック
            case 0:
                // While the touch state has mask 2, the touch is hit-tested against the return
                // button and then the board. Touch offsets from each sprite origin are scaled by
                // 2.5 to texel units.
                if( (gPad.tp.touch&pad.PAD_TP_TRIG_ON)!=0 )
                {
                    // The width given to the hit test comes from PE_Util.calcSquare32bit of the
                    // stored width minus one; a nonzero result from ChkSetTexColorPoint counts as
                    // a hit.
                    int imageXsize = PE_Util.calcSquare32bit(pPolyObj[ 2 ].oam_size32[episode_main.POLYOBJ_MIYABURI_ATTACK_RETURN][0]-1);
                    if( font.ChkSetTexColorPoint( pPolyObj[2].pCharData[episode_main.POLYOBJ_MIYABURI_ATTACK_RETURN], imageXsize, pPolyObj[2].oam_size32[episode_main.POLYOBJ_MIYABURI_ATTACK_RETURN][1], (int)((gPad.tp.x -pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_RETURN].xy[0])*2.5f),
                            (int)((gPad.tp.y -pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_RETURN].xy[1])*2.5f), 0xff, pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_RETURN].palet_mode)!=0 )
                    {
                        // The last write of 6 is the one that holds, sending the next frame to the
                        // colour-change wait. MenuWaite[0] is zeroed because stage 6 passes it to
                        // Chk_ColorSetEnd_Change, and the board check below still runs in this
                        // same frame.
                        polyobj.Set_Color_ChangeTex( 2, 0x40, 0x50, 0x40, 0x10, 0xff );
                        gBackup.DataSet.NextMode = 0;
                        pEpisode.MenuWaite[0] = 0;
                        sound.SoundPlaySe(13);
                        gBackup.DataSet.NextMode = 6;//メニューに戻る
                    }
                    // The board test adds 32 before scaling, so a touch exactly at the board
                    // origin maps to texel (80, 80).
                    imageXsize = PE_Util.calcSquare32bit(pPolyObj[ 2 ].oam_size32[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD][0]-1);
                    if( font.ChkSetTexColorPoint( pPolyObj[2].pCharData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD], imageXsize, pPolyObj[2].oam_size32[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD][1], (int)((gPad.tp.x -pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD].xy[0] + 32)*2.5f),
                            (int)((gPad.tp.y -pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD].xy[1] + 32)*2.5f), 0xff, pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD].palet_mode)!=0 )
                    {
                        // Only the first in-board point of a press is stored; later frames of the
                        // same press keep that swipe start.
                        if( pEpisode.miyaburi_touch_flag == 0 )
                        {
                            pEpisode.miyaburi_touch_flag = 1;
                            pEpisode.miyaburi_touch_xy[0] = gPad.tp.x;
                            pEpisode.miyaburi_touch_xy[1] = gPad.tp.y;
                        }
                    }
                    // The last point is updated on every pressed frame, whether or not anything
                    // was hit.
                    pEpisode.miyaburi_last_touch_xy[0] = gPad.tp.x;
                    pEpisode.miyaburi_last_touch_xy[1] = gPad.tp.y;
                }
                else if( (gPad.button&(dummy.PAD_BUTTON_B))!=0 )
                {
                    // Button B takes the same exit as the return button, but only on frames with
                    // no mask-2 touch.
                    polyobj.Set_Color_ChangeTex( 2, 0x40, 0x50, 0x40, 0x10, 0xff );
                    gBackup.DataSet.NextMode = 0;
                    pEpisode.MenuWaite[0] = 0;
                    sound.SoundPlaySe(13);
                    gBackup.DataSet.NextMode = 6;//メニューに戻る
                }
                else if( (gPad.tp.touch&pad.PAD_TP_TOUCH_ON)!=0 )
                {
                    // A swipe counts only if it began on the board and ends higher than it
                    // started. A start at y 150 and an end at y 120 attacks, while an end at 160
                    // does nothing. The flag is cleared either way.
                    if( pEpisode.miyaburi_touch_flag == 1 )
                    {
                        if( gPad.tp.y < pEpisode.miyaburi_touch_xy[1] )
                        {
                            sound.SoundPlaySe(56);
                            gBackup.DataSet.NextMode = 3;
                        }
                    }
                    pEpisode.miyaburi_touch_flag = 0;

                }
                break;
            //ビジュアルシーンへ
            case 1:
                // Slides both boards right by 64 per frame while screen object 1's board is left
                // of 320.
                if( gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1] != null &&
                        gtScreenObj[1].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].xy[0] < 320 )
                {
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].xy[0] += 64;
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD2].xy[0] += 64;
                }

                // Sets bit 1 of fade 0 until its count reaches 120, the target rewritten to
                // count_point every frame.
                if( gtFade[0].count[0] != 120 )
                {
                    gtFade[0].status|=1;
                }
                gtFade[0].count_point[0] = 120;


                // Once fade 0 is idle and status bit 0x10 is set, the text is advanced and closed
                // when it finishes or on a touch. XOR is used to clear bits, which works only
                // because each bit is known to be set on that path.
                if( (gtFade[0].status&7)==0 )
                {
                    if( (gBackup.DataSet.status&0x10)!=0 )
                    {
                        //進行
                        episode_main.subUpdateSusumeru();
                        //終了
                        if( episode_main.subCheckSusumeru() )
                        {
                            gBackup.DataSet.status ^= 0x10;
                            backlog_kaigyouFunc();
                            font.FontClear(2);
                            if( (gBackup.DataSet.status&2)!=0 )
                            {
                                gBackup.DataSet.status ^= 2;
                            }
                            // Leaving here skips the touch check, so the cleanup cannot run twice
                            // in one frame; a second XOR would set bit 0x10 again.
                            break;
                        }
                        //タッチ
                        if( (gPad.tp.touch&pad.PAD_TP_TRIG_ON)!=0 )
                        {
                            gBackup.DataSet.status ^= 0x10;
                            backlog_kaigyouFunc();
                            font.FontClear(2);
                            if( (gBackup.DataSet.status&2)!=0 )
                            {
                                gBackup.DataSet.status ^= 2;
                            }
                        }
                    }
                }
                break;
            case 2://キャラ登場・モード　出合いセット
                // The flag is a long, and it is XOR-cleared only when it is set.
                if( 0L!=(gFont.flag&font.FONT_FLAG_NO_CLEAR) )
                {
                    gFont.flag^=font.FONT_FLAG_NO_CLEAR;
                }

                // The stage alternates on FstChk. With FstChk set, it rewinds the message buffer
                // to Mess_Top_Pos[4] and drops back to stage 1. On the next visit it parks the
                // sprites and exits through stage 6.
                if( pEpisode.FstChk!=0 )
                {
                    gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[4];
                    if( (gBackup.DataSet.status&2)!=0 )
                    {
                        gBackup.DataSet.status ^= 2;
                    }
                    pEpisode.FstChk = 0;
                    gBackup.DataSet.NextMode--;
                    gBackup.DataSet.FlowMode = 0;
                }
                else
                {
                    // These x values match where the setup slide starts: 320 steps to 0 in five
                    // moves of 64, and character 0 moves from 384 to 64.
                    gtCharacter[0].pCharaData[0].xy[0] = 384;
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].xy[0] = 320;
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD2].xy[0] = 320;
                    if( 0L!=(gFont.flag&font.FONT_FLAG_NO_CLEAR) )
                    {
                        gFont.flag^=font.FONT_FLAG_NO_CLEAR;
                    }
                    pEpisode.FstChk = 1;
                    gBackup.DataSet.NextMode = 6;
                    pEpisode.MenuWaite[0] = 0;
                }
                break;

            //攻撃
            case 3:
                // The board rises 6 per frame until y is -64 or less, and then its animmode
                // switches to 2.
                if( pPolyObj[ 2 ].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD].xy[1] > -64 )
                {
                    pPolyObj[ 2 ].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD].xy[1] -= 6;
                }
                else
                {
                    pPolyObj[ 2 ].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD].animmode = 2;
                }
                // The keyword starts rising, unzoomed and with animmode 0, once the board's y
                // falls below the board's flame value. For example, y -10 with flame 5 gives -15,
                // which is negative.
                int ax = pPolyObj[ 2 ].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD].xy[1];
                int bx = pPolyObj[ 2 ].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD].flame;
                int cx = ax - bx;
                if( (ax-bx)<0 )
                {
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].animmode = 0;
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].zoom_no = 0;
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].xy[1] -= 6;
                }

                // The effect follows the same pattern with a -128 limit and drives the screen
                // effect the same way.
                if( pPolyObj[ 2 ].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_EFFECT].xy[1] > -128 )
                {
                    pPolyObj[ 2 ].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_EFFECT].xy[1] -= 6;
                }
                else
                {
                    pPolyObj[ 2 ].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_EFFECT].animmode = 2;
                }
                ax = pPolyObj[ 2 ].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_EFFECT].xy[1];
                bx = pPolyObj[ 2 ].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_EFFECT].flame;
                cx = ax - bx;
                if( cx<0 )
                {
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_EFFECT].animmode = 0;
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_EFFECT].xy[1] -= 6;
                }

                // The attack ends when the keyword's y is below 96. Both outcomes set NextMode to
                // 0 and WaitMode to 112; only Flow_SelectNo 0 starts fade 3 and resets the cut-in
                // counters, while other values reset the screen effect and the keyword counter
                // instead.
                if( gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].xy[1] < 96 )
                {
                    if( pEpisode.Flow_SelectNo == 0 )
                    {
                        //CGぬるぬる
                        sound.SoundPlaySe(137);
                        gBackup.DataSet.NextMode = 0;
                        fade_control.FadeControl_Init(3,1);
                        gBackup.DataSet.WaitMode = 112;
                        pEpisode.miyaburi_hibi_check_CutIn = 0;
                        pEpisode.miyaburi_hibi_check_SPF_17count = 0;
                    }
                    else
                    {
                        //ぬるぬるしない
                        sound.SoundPlaySe(58);
                        gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_EFFECT].animmode = 2;
                        gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_EFFECT].xy[1] = 192;
                        pEpisode.miyaburi_AttackKeyword_Reduction_Counter = 0;

                        gBackup.DataSet.NextMode = 0;
                        gBackup.DataSet.WaitMode = 112;

                    }
                }
                break;


            //戻り
            //色変更中
            case 6:
                // Waits until Chk_ColorSetEnd_Change reports the colour change started on the way
                // out as done, then starts fade 1 and moves to stage 7.
                if( Chk_ColorSetEnd_Change(pEpisode.MenuWaite,0)!=0 )
                {
                    fade_control.FadeControl_Init(1,0);
                    gBackup.DataSet.NextMode++;
                }
                break;
            //フェードアウト待ち
            case 7:
                // Waits for both fades to be idle, then replaces poly object 2's data in slot 3
                // with the flow menu archive.
                if( (gtFade[0].status&7)==0 && (gtFade[1].status&7)==0 )
                {
                    polyobj.Color_Change_StopTex( 2, 0 );

                    PE_Util.OS_FREE(pEpisode.pMain_Data[3]);

                    polyobj.PolyObjClear( 2 );


                    pEpisode.pMain_Data[3] = file.FileLoadWorkSet( "/menu/pm_menu_flow.zzz" );
                    polyobj.SetPolyObjInit(2, pEpisode.pMain_Data[3] );

                    // WaitModeInit must take WaitMode before it is overwritten with 108 below;
                    // otherwise it would record 108.
                    gBackup.DataSet.WaitModeInit = gBackup.DataSet.WaitMode;

                    InfoInit();

                    SetInfoMess(0);

                    //起動状態へ
                    pPolyObj[2].pCharaData[12].animmode = 0;

                    // Fade 0 is restarted and the flow, menu and first-check state is reset so
                    // that the next mode begins from its first stage.
                    fade_control.FadeControl_Init(0,0);

                    pEpisode.MenuWaite[0] = 0;
                    gBackup.DataSet.FlowMode = 0;
                    gBackup.DataSet.NextMode = 0;
                    pEpisode.FstChk = 1;
                    gBackup.DataSet.WaitMode = 108;
                    gSystemMess.Puse_Req_Set = 1;

                    pEpisode.miyaburi_dispsub_character = 1;
                    pEpisode.miyaburi_attack_init = 1;//一応登場台詞止める
                }
                break;
        }
    }

	/*
	 * Runs a four-step, once-per-call state machine for the Miyaburi attack screen, keyed on
	 * gBackup.DataSet.NextMode, plus helpers that feed it counters kept in pEpisode. Each public
	 * static entry point forwards to the shared instance from getIns. Step 0 waits for a color change
	 * to end, reloads images and sets up 18 table pieces of screen object 1. Step 1 manages the fade
	 * target, releases and moves those pieces, and waits for the message to advance. Step 2 either
	 * rewinds the message buffer or starts a fade-out, and step 3 reloads the flow overlay and fades
	 * back in with NextMode 0.
	 */


	public static void SetObjZoomAffine(float Zoom, int No) 
	{
	    getIns().SetObjZoomAffine0(Zoom, No);

	}
	/**
	 * Builds a 2x2 affine matrix from a fixed zero angle and the zoom, and writes it to OBJ affine
	 * slot 0.
	 */
	void SetObjZoomAffine0(float Zoom, int No) 
	{
		font.TFont 				tfont = font.getIns().tfont;
		system_mess.TSystemMess	gSystemMess = system_mess.getIns().gSystemMess; 
		fadeControlObj.TFadeData[] fadeData = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] gtPolyObj = polyobj.getIns().pPolyObj;
		
		float Rot;
		float sin;
		float cos;
		dummy.MtxFx22 sAffineTbl = new dummy.MtxFx22();
		
		Rot = 0.0f;

		sin = dummy.FX_SinIdx(Rot);
		cos = dummy.FX_CosIdx(Rot);
		
		// Each product is truncated to int and then shifted right by 12, which divides by 4096 as
		// fixed-point scaling; _10 is the negated sine term.
		sAffineTbl._00	= (int)(cos * Zoom)>>12;
		sAffineTbl._01	= (int)(sin * Zoom)>>12;
		sAffineTbl._10	= -(float)((int)(sin * Zoom)>>12);
		sAffineTbl._11	= (int)(cos * Zoom)>>12;
		
		dummy.G2_SetOBJAffine(0,sAffineTbl);
	}
	public static void MiyaburiAttackKeyword_Reduction()
	{
	    getIns().MiyaburiAttackKeyword_Reduction0();
	}
	/**
	 * Steps the attack keyword's shrink once per call, through
	 * pEpisode.miyaburi_AttackKeyword_Reduction_Counter.
	 */
	void MiyaburiAttackKeyword_Reduction0()
	{

		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		float	zoom =	1f;
		
		// Does nothing while the keyword object is absent or already has animmode 2, so calls
		// after it finishes are harmless.
		if(gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD] == null)		return;
		if(gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].animmode == 2)	return;
		

		// The counter maps linearly from 0 to 10: counter 0 gives 10*3687/10+409 = 4096, and
		// counter 10 gives 409.
		zoom = (10-pEpisode.miyaburi_AttackKeyword_Reduction_Counter)*3687/10 + 409;
		gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].zoom_no = 1;

		
		pEpisode.miyaburi_AttackKeyword_Reduction_Counter++;
		// Starting from 0, the eleventh call pushes the counter to 11. It is clamped back to 10,
		// the keyword gets animmode 2 and y 192, and fade setup starts once.
		if(pEpisode.miyaburi_AttackKeyword_Reduction_Counter > 10){
			pEpisode.miyaburi_AttackKeyword_Reduction_Counter = 10;
			gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].animmode	= 2;
			gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].xy[1]	= 192;
			fade_control.FadeControl_Init_Set(3,1);			//	フェード処理初期化（初期設定
		}

	}

	public static void MiyaburiCheckScrict()
	{
	    getIns().MiyaburiCheckScrict0();
	    
	}
	/**
	 * Each call adds one to the cut-in count; step 1 starts moving pieces only once this count
	 * reaches 2.
	 */
	void MiyaburiCheckScrict0()
	{

		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

		pEpisode.miyaburi_hibi_check_CutIn++;

	}
	public static void MiyaburiCheckSPFscrictStart()
	{
	    getIns().MiyaburiCheckSPFscrictStart0();
	}
	void MiyaburiCheckSPFscrictStart0()
	{

		backup.TBackup gBackup = backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		
	    // Only counts when bit 17 (value 131072) of SPF_Flg is set. In step 1, a count of exactly
	    // 1 applies hibi_animmode_dat, and 2 or more sets every piece to animmode 0.
	    if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 131072L))
	    {
	    	pEpisode.miyaburi_hibi_check_SPF_17count++;
	    }

	}
	public static void E_ModeMiyaburiAttack_MAIN_TACH2()
	{
	    getIns().E_ModeMiyaburiAttack_MAIN_TACH2_0();
	}
	void E_ModeMiyaburiAttack_MAIN_TACH2_0()
	{
		font.TFont gFont = font.getIns().tfont;
		system_mess.TSystemMess	gSystemMess = system_mess.getIns().gSystemMess; 
		fadeControlObj.TFadeData[] fadeData = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] gtPolyObj = polyobj.getIns().pPolyObj;
		
		
		int				i = 0,val_work;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		screenobj.getScreenFadeObj();

		fade_control.TFade[] gtFade = fade_control.getTFade();

		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;

		fadeControlObj.TFadeData[] pObjData = screenbg.getIns().gtBGFadeObj;

		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;

		fadeControlObj.TFadeData[] fadeData_C = character.getIns().gtCharaFadeObj;
		character.TCharacter[] 	gtCharacter = character.getIns().gtCharacter;
		
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		
		// Per-piece animmode for the 18 pieces, applied when the SPF count is 1.
		int[] hibi_animmode_dat =
		{
			2,2,0,0,0,2,0,0,2,2,2,2,2,0,0,0,2,0,
		};
		// Release order for the pieces, alternating from the outer ends inward: 0, 17, 1, 16 and
		// so on.
		int[] start_id_dat =
		{
			 0,17, 1,16, 2,15, 3,14, 4,13, 5,12, 6,11, 7,10, 8, 9,
		};

		PE_DATA.getIns();

			
		// Runs before every step, every call.
		gSystemMess.Puse_Req_Set = 1;

		MiyaburiTexBgScroll();

		// When Flow_SelectNo is nonzero, the keyword shrink advances first. The state machine is
		// skipped entirely while the keyword's animmode is 0.
		if(pEpisode.Flow_SelectNo != 0)
		{
			PE_ResMgr.setFadeFlg(false,2);
			MiyaburiAttackKeyword_Reduction();
			if(gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].animmode == 0)			return;
		}

		switch(gBackup.DataSet.NextMode)
		{
			//	フェード待ち
			case 0:

				// While this check returns 0, the step only waits. Once MenuWaite[0] reaches 8, it
				// also gives the character and both attack boards animmode 2.
				val_work = Chk_ColorSetEnd_Change(pEpisode.MenuWaite,0);		//	カラー値処理の終了確認

				if(val_work == 0)
				{
					if(pEpisode.MenuWaite[0] >= 8){
						if(gtCharacter[0].pCharaData[0] != null)
							gtCharacter[0].pCharaData[0].animmode = 2;

						gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].animmode	= 2;
						gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD2].animmode	= 2;
					}
					break;
				}
				// Testing before the XOR makes the XOR clear the flag, never set it. The same
				// pattern is used for status bit 2 below.
				if( 0 != (gFont.flag & font.FONT_FLAG_NO_CLEAR) ){													//	連続実行保留
					gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
				}
				
				// This path, for Flow_SelectNo 0, rebuilds both screen objects with different VRAM
				// offsets than the other path. Old buffers are freed before new loads are stored
				// into the same slots.
				if(pEpisode.Flow_SelectNo == 0)
				{
					character.CharFreeAll();															//	キャラクター解放
					screenobj.ScreenObjFree(0);															//	背景角度修正無し画面解放

				    PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);												//	立ち絵・頬染め絵
				    PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);												//	立ち絵・頬染め絵

				    PE_Util.OS_FREE(pEpisode.pMain_Data[9]);														//	立ち絵・頬染め絵

					character.CharVramTbl[1] = 32768;
					character.CharVramTbl[3] = 98304;

					screenobj.ScreenObjVramTbl[1]	= 0;
					
					character.CharVramTbl[0]		= 9;
					character.CharVramTbl[2]		= 11;
					
				    // The file name index is ConaKinFlg*33+2, so each ConaKinFlg value selects its
				    // own block of 33 names.
				    pEpisode.pMain_Data[9] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[(gBackup.DataSet.ConaKinFlg*33)+2]);			//	立ち絵・頬染め絵
				    screenobj.SetScreenObjInit(pEpisode.pMain_Data[9],0 );


					//	タスクを停止する
					gtScreenObj[0].pCharaData[0].animmode	= 2;
					// Stops both parts of screen object 0 right after it is initialised.
					gtScreenObj[0].pCharaData[1].animmode	= 2;

				    PE_Util.OS_FREE(pEpisode.pMain_Data[11]);														//	立ち絵・頬染め絵
				    PE_Util.OS_FREE(pEpisode.pMain_Data[13]);														//	立ち絵・頬染め絵

					//	画像読み込み	

				    pEpisode.pMain_Data[13] = file.FileLoadWorkSet("/menu/sub_miyaburi2.zzz");					//	ミヤビーサブ画像セット
				    screenobj.SetScreenObjInit(pEpisode.pMain_Data[13],1 );

					
					// Every piece ends these loops with anim_start 0 and animmode 2, so none move
					// until step 1 releases them. Pieces 9 to 17 are also flipped.
					for(i =0;i<18;i++){
						gtScreenObj[1].pTableData[i].animmode	= 0;
					}

					for(i =9;i<18;i++){
						gtScreenObj[1].pTableData[i].flip_effect	= 2;
					}

					for(i =0;i<18;i++){
						pEpisode.miyaburi_hibi_anim_start[i]	= 0;
						gtScreenObj[1].pTableData[i].animmode = 2;
					}
					
					for(i =0;i<18;i++){
						
						int xy0_dir;
						
						// Pieces 0 to 8 drift left (-1) and pieces 9 to 17 drift right (+1).
						xy0_dir = ((i >= 9.0f) ? 1 : -1);					//	画面左右判定
						
						pEpisode.miyaburi_hibi_anim_movespeed_xy[i][1] = 448 + rand.Get_Rand(3);							//	微妙に速度を変える
						// The horizontal speed is the truncated sum with the side's sign. For
						// example, if Get_Rand(121) yields 50 on the left side, the speed is -56,
						// which is -56/64 pixel per frame.
						pEpisode.miyaburi_hibi_anim_movespeed_xy[i][0] = xy0_dir * (int)(6.4f + rand.Get_Rand(121));			//	初速度を変える
						
						// Positions are kept in 1/64-pixel units, so the screen coordinates are
						// multiplied by 64 here and divided by 64 when written back.
						pEpisode.miyaburi_hibi_anim_xy[i][0] = gtScreenObj[1].pTableData[i].xy[0]*64;						//	初期値調整
						pEpisode.miyaburi_hibi_anim_xy[i][1] = gtScreenObj[1].pTableData[i].xy[1]*64;						//	初期値調整
					}

					
					// The pack entry is ValueData[11] plus the character file top number found
					// from ValueData[5].
					val_work = episode_fontword_sub.GetCharFileTopNo((gBackup.DataSet.ValueData[5]));					//	キャラクター№取得
				    pEpisode.pChara_Data_Buff[0] = file.FileLoadPack("/pack/chara.pak",null,null,gBackup.DataSet.ValueData[11] + val_work, 1);  	

					//	キャラクター表示
					E_SetCharInit(0,2);
				
					fade_control.FadeControl_Init(2,1);		//	フェード処理初期化(すぐ実行

					// Moves on to step 1 with a fade count point of 120.
					gBackup.DataSet.NextMode = 1;									//	次へ
					gtFade[0].count_point[0] = 120;
					gBackup.DataSet.NextWaitMode = 0x71;


					font.FontClear(2);
					if ((gBackup.DataSet.status & 2) != 0 ){
						gBackup.DataSet.status ^= 2;
					}
					
					break;
				}

				
				// This path, for a nonzero Flow_SelectNo, hides the keyword by moving it to y 192
				// and reloads screen object 0 with smaller VRAM offsets.
				gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].animmode	= 2;
				gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].xy[1]	= 192;
				// キャラクター解放
				character.CharFreeAll();
				screenobj.ScreenObjFree(0);															//	背景角度修正無し画面解放
				
				PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);												//	頬染め絵
				PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);												//	頬染め絵

				PE_Util.OS_FREE(pEpisode.pMain_Data[9]);														//	頬染め絵

				character.CharVramTbl[1] = 16384;
				character.CharVramTbl[3] = 65536;
				
				screenobj.ScreenObjVramTbl[1]	= 0;

				pEpisode.pMain_Data[9] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[(gBackup.DataSet.ConaKinFlg*33)+2]);			//	頬染め絵
				// SetScreenObjInit runs with miyaburi_mode 0; the mode becomes 1 only after it
				// returns.
				pEpisode.miyaburi_mode = 0;
				screenobj.SetScreenObjInit(pEpisode.pMain_Data[9],0 );
				pEpisode.miyaburi_mode = 1;

				//	タスクを停止する
				gtScreenObj[0].pCharaData[0].animmode	= 2;
				gtScreenObj[0].pCharaData[1].animmode	= 2;

				gBackup.DataSet.NextMode = 1;									//	次へ
				gtFade[0].count_point[0] = 120;
				font.FontClear(2);

				if ((gBackup.DataSet.status & 2) != 0 ){
					gBackup.DataSet.status ^= 2;
				}
				break;

			//	白→黒待ち
			case 1:
				// With FlgData bit 0x200 set, the fade starts once count[0] exceeds 256 and the
				// target is clamped to 256. Otherwise 120 is used as both threshold and target.
				if((gBackup.DataSet.FlgData[0] & 0x200L) != 0){
					if(gtFade[0].count[0] > 256){
						gtFade[0].status |= 1;		//	フェード開始
						gtFade[0].count_point[0] = 256;
					}
				}
				else{
					if(gtFade[0].count[0] > 120){
						if(gtFade[0].count[0] != 120){
							gtFade[0].status |= 1;		//	フェード開始
						}
						gtFade[0].count_point[0] = 120;
					}
				}

				if(pEpisode.Flow_SelectNo == 0){

					// The SPF count chooses the animmode pattern again on every call, so it
					// overrides any earlier pattern while it applies.
					if(pEpisode.miyaburi_hibi_check_SPF_17count == 1)
					{
						for(i =0;i<18;i++){
							gtScreenObj[1].pTableData[i].animmode	= hibi_animmode_dat[i];
						}
					}

					if(pEpisode.miyaburi_hibi_check_SPF_17count >= 2)
					{
						for(i =0;i<18;i++){
							gtScreenObj[1].pTableData[i].animmode	= 0;
						}
					}
					
					if(pEpisode.miyaburi_hibi_check_CutIn >= 2)
					{
						// The counter stops at 54, so val_work = counter/3 reaches at most 18. At
						// 18, every piece is released.
						if(pEpisode.miyaburi_hibi_counter < 54){
							pEpisode.miyaburi_hibi_counter += 1;
						}
						val_work = pEpisode.miyaburi_hibi_counter/3;
						for(i =0;i<18;i++){
							if(18 <= val_work){
								pEpisode.miyaburi_hibi_anim_start[i]	= 1;
							}
							else{
								// Below 18, the first val_work entries of start_id_dat are
								// released. For example, counter 9 gives val_work 3, which
								// releases pieces 0, 17 and 1.
								if(i < val_work){
									pEpisode.miyaburi_hibi_anim_start[start_id_dat[i]]	= 1;
								}
							}
						}
						
						// Also releases the piece whose index is counter/3 mod 18. Counter 9
						// releases piece 3, and counter 54 wraps around to piece 0.
						val_work = pEpisode.miyaburi_hibi_counter/3;
						val_work %= 18;
						pEpisode.miyaburi_hibi_anim_start[val_work]	= 1;
						
						for(i =0;i<18;i++){
							if(pEpisode.miyaburi_hibi_anim_start[i] == 1){
								// A released piece moves only while its y is below 192. For
								// example, with a vertical speed of 448 it falls 7 pixels per call
								// until it reaches 192.
								if(gtScreenObj[1].pTableData[i].xy[1] < 192)
								{
									gtScreenObj[1].pTableData[i].animmode	= 0;
									for(int j =0;j<2;j++){
										pEpisode.miyaburi_hibi_anim_xy[i][j] += pEpisode.miyaburi_hibi_anim_movespeed_xy[i][j];
										gtScreenObj[1].pTableData[i].xy[j] = pEpisode.miyaburi_hibi_anim_xy[i][j]/64;
									}
								}
							}
						}
					}
				}
				

				//	メッセージ送り待ち

				if ((gtFade[0].status & 0x7)==0 && (gBackup.DataSet.status & 0x10) != 0 ){					// フェードが無い場合は実行する
					episode_main.subUpdateSusumeru();

					// Runs only when fade status bits 0 to 2 are clear and status bit 0x10 is set.
					// Either the advance check or touch bit 2 clears 0x10, adds a backlog line
					// break, clears font layer 2 and clears status bit 2.
					if(episode_main.subCheckSusumeru()){
						gBackup.DataSet.status ^= 0x10;
						backlog_kaigyouFunc();
						font.FontClear(2);
						if ((gBackup.DataSet.status & 2) != 0 ){
							gBackup.DataSet.status ^= 2;
						}
					}
					else{
						if((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0){
							gBackup.DataSet.status ^= 0x10;
							backlog_kaigyouFunc();
							font.FontClear(2);
							if ((gBackup.DataSet.status & 2) != 0 ){
								gBackup.DataSet.status ^= 2;
							}
						}
					}
				}

				break;

			//	終了状態
			case 2:
				// FstChk alternates between the two paths. When it is nonzero, Buff_Now is reset
				// to the position of the first Mess_Top_Count entry equal to 15 and the flow
				// returns to step 1. When it is zero, FstChk is set to 1 and a fade-out starts,
				// leading to step 3.
				if( 0 != (gFont.flag & font.FONT_FLAG_NO_CLEAR) ){												//	連続実行保留
					gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
				}
				if(pEpisode.FstChk != 0){
					for(i =0;i<15;i++){
						if(gBackup.DataSet.Mess_Top_Count[i] == 15){
							break;
						}
					}
					gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];
					if ((gBackup.DataSet.status & 2) != 0 ){
						gBackup.DataSet.status ^= 2;
					}
					pEpisode.FstChk = 0;
					gBackup.DataSet.NextMode = 1;
					gBackup.DataSet.FlowMode = 0;
					break;
				}

				pEpisode.FstChk = 1;
				gBackup.DataSet.NextMode = 3;									//	次へ

				fade_control.FadeControl_Init(1,0);							//	フェードアウトセット
				break;

			//	フェードアウト待ち
			case 3:
				// Waits until the fade status bits 0 to 2 are clear. It then frees overlay slot 3
				// before reloading it with the flow data, resets the screen, and sets both fades
				// to speed 24. The fade-ins start before NextMode returns to 0.
				if((gtFade[0].status & 7) == 0){

					polyobj.Color_Change_StopTex(2,0);    																//	256色カラーエリア停止
					polyobj.PolyObjClear(2);

					PE_Util.OS_FREE(pEpisode.pMain_Data[3]);						//	オーバーレイ
					pEpisode.pMain_Data[3] = file.FileLoadWorkSet("/menu/pm_menu_flow.zzz");			//　フローデータ
					polyobj.SetPolyObjInit(2, pEpisode.pMain_Data[3]);      				//	オーバーレイ

					pEpisode.miyaburi_dispsub_character = 1;

					gBackup.DataSet.FlowMode = 0;
					E_ModeMiyaburiAttack_ResetSub();
					
					InfoInit();
					SetInfoMess(0);		//	表示設定

					gtFade[0].fade_speed	= 24;							//	フェード初期化		
					gtFade[1].fade_speed	= 24;							//	フェード初期化
					gtFade[1].count[1]	= 0;
					gtFade[1].count[2]	= 0;
					pEpisode.MenuWaite[0] = 0;
					fade_control.FadeControl_Init(0,0);			//	フェードイン処理初期化(すぐ実行
					fade_control.FadeControl_Init(0,1);			//	フェードイン処理初期化(すぐ実行

					PE_ResMgr.setFadeFlg(false,2);

					gBackup.DataSet.NextMode = 0;									//	次へ
					gBackup.DataSet.WaitMode = 0x6c;									//	待ちガード
				}
				break;
		}


	}
	public static void E_ModeMiyaburiAttack_END()
	{
	    // Forwards to the shared instance, like the other static entry points.
	    getIns().E_ModeMiyaburiAttack_END0();
	}

    /*
     * Tears down the episode screen after a miyaburi attack and sets up a partner-selection screen.
     * E_ModeMiyaburiAttack_END0 waits for both fades to go idle, then frees screen, character and file
     * buffers, resets the VRAM tables, reloads the main screen file and picks the next wait and menu
     * modes. E_ModePSel_Init0 loads the background and the slot-1 character, then calls
     * PSel_LoadCharacter for slot 0. It then scans Partner_Data to fill up to three buttons and name
     * plates through PSel_LoadBtn and PSel_LoadName. SetPSelChar and sub_SelectedPartnerVoice react to
     * a choice. All of them share pEpisode, gBackup.DataSet, pPolyObj[2], gtCharacter and gtFade, and
     * they reuse pMain_Data[11] as a scratch buffer that is freed after every load.
     */
    /**
     * Episode mode and partner-selection routines: clearing after a miyaburi attack,
     * loading partner characters, buttons and names, and playing partner voices.
     */


    /**
     * Does nothing until neither fade has any of its low three status bits set, so it can be
     * called every frame until both fades finish; i starts as a copy of Logic_Now but is later
     * reused as a loop counter.
     */
    void E_ModeMiyaburiAttack_END0() {
        font.TFont gFont = font.getIns().tfont;
        system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
        fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
        polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
        backup.TBackup gBackup = backup.getInsBackup();
        screenobj.getScreenObj();
        screenobj.getScreenFadeObj();
        fade_control.TFade[] gtFade = fade_control.getTFade();
        dummy.getIns();
        dummy.GStackData[] gGData = dummy.gGData;
        fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
        screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
        fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
        character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
        TPad gPad = pad.getInstance().gPad;
        episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
        PE_DATA Engine_Data = PE_DATA.getIns();

	int		i = pEpisode.Logic_Now;
        // Only once both fades have finished
        if ( !(0 != (gtFade[0].status & 7)) && !( 0 != (gtFade[1].status & 7)) ) {
            {
               
                {
                    // The XOR runs only after the bit test, so the flag is cleared rather than
                    // toggled.
                    if (0 != (gFont.flag & font.FONT_FLAG_NO_CLEAR)) {
                        gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
                    }

                    pEpisode.miyaburi_mode = 0;

                    {
                        fade_control.TFade gtab;

                        gtab = gtFade[1];
                        gtab.no_clear_character = 0;

                        // Frees in order: screen objects, the main buffers, every character, both
                        // character data buffers, then pMain_Data[9], which is reloaded just
                        // below.
                        screenobj.ScreenObjFree(0);
                        screenobj.ScreenObjFree(1);
                        PE_Util.OS_FREE(pEpisode.pMain_Data[6]);
                        PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
                    //	キャラクターバイナリ全てをクリアーします。
                        character.CharFreeAll();
                        PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
                        PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);
                        PE_Util.OS_FREE(pEpisode.pMain_Data[9]);

                        // The character and screen VRAM tables are reset before SetScreenObjInit
                        // and the partner loaders run; PSel_LoadName later reads CharVramTbl[2]
                        // (10) as its palette base.
                        character.CharVramTbl[1]	= 16384;
                        character.CharVramTbl[3]	= 65536;
                        screenobj.ScreenObjVramTbl[1] = 0;
                        character.CharVramTbl[0]	= 8;
                        character.CharVramTbl[2]	= 10;
                        //	OSファイル構造体配列にファイルを読み込みます。 
                        pEpisode.pMain_Data[9]	= file.FileLoadWorkSet( episode_main.Main_Mode_FileName[ gBackup.DataSet.ConaKinFlg * 33 + 2 ]);
                        //	obj を初期化します。
                        screenobj.SetScreenObjInit( pEpisode.pMain_Data[9] ,0);
                        polyobj.Color_Change_StopTex( 2, 0 );

                        // pMain_Data[3] is released and poly object 2 cleared only after its
                        // colour-change texture has been stopped.
                        PE_Util.OS_FREE(pEpisode.pMain_Data[3]);
                        polyobj.PolyObjClear( 2 );

                        // With Logic_Now 0 the next state is WaitMode 0x12 (18) with MenuMode 16;
                        // any other value gives WaitMode 0 and MenuMode -1 and also clears status
                        // bit 2.
                        if (pEpisode.Logic_Now == 0) {
                            gBackup.DataSet.WaitMode	= 0x12;
                            gBackup.DataSet.MenuMode		= 16;
                        } else {
                            gBackup.DataSet.WaitMode	= 00;
                            gBackup.DataSet.MenuMode	= -1;
                            if( 0 != (gBackup.DataSet.status&2) ){
                                gBackup.DataSet.status  ^= 2;
                            }
                        }
                        // SETFLG64INV is called only when ISFLG64 reports bit 4096 of SPF_Flg as
                        // set.
                        if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 4096L) ){
                            gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 4096L);
                        }
                        
                        
                        gSystemMess.Puse_Req_Set = 0;
                        font.FontClear(0x02);
                        pEpisode.backlog_not_fontclear = 0;

                        // Fills PalComp entries 5 and 6 of fade 0 with 256 halfwords of 0x8000
                        // each, written at byte offsets 0 to 510.
                        for (i = 5; i <= 6; i++) {
                            for (int j = 0; j < 256; j++) {
                                gtFade[0].PalComp[i].set16Val((short)0x8000, j * 2);
                            }
                        }
                    }
                  
                }

            }
           
        }


	}

	/**
	 * Static entry point that forwards to the instance method through getIns; the other public
	 * static wrappers below work the same way.
	 */
	public static void PSel_LoadCharacter( int num) { getIns().PSel_LoadCharacter0(  num);}
	void PSel_LoadCharacter0( int num)
	{
        int file_top_no;
        // Maps a partner index 0 to 9 to the id passed to GetCharFileTopNo; for example, partner
        // index 2 gives id 1. An index above 9 throws ArrayIndexOutOfBoundsException.
        final int PSelCharaList[] = new int[] {
            8, 3, 1, 4, 11, 12, 2, 18, 44, 1
        };


		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA Engine_Data = PE_DATA.getIns();

		// Reads Partner_SelectedNum[num], so that entry must already hold a partner index.
		file_top_no = episode_fontword_sub.GetCharFileTopNo(PSelCharaList[pEpisode.Partner_SelectedNum[num]]);
		gBackup.DataSet.char_file_no[0] = file_top_no;
		PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
		
		// Partner index 7 takes the file seven entries past its top number; for example, a top
		// number of 100 becomes 107.
		if(pEpisode.Partner_SelectedNum[num]==7) gBackup.DataSet.char_file_no[0] = gBackup.DataSet.char_file_no[0] +7;
	
		// The slot-0 buffer is freed just above, before this reload, so the old pack is not kept
		// alongside the new one.
		pEpisode.pChara_Data_Buff[0] = file.FileLoadPack("/pack/chara.pak", null, null, gBackup.DataSet.char_file_no[0], 1);	// キャラロード

		gBackup.DataSet.animation_no_now[0] = 0;
		E_SetCharInit(0, gBackup.DataSet.animation_no_now[0]);


        // Puts every partner sprite at x 256. Among the three slot-1 entries, which hold the name
        // plates written by PSel_LoadName, only entry num is left at animmode 0 and the others get
        // 2, so num must be 0 to 2.
        gtCharacter[0].pCharaData[0].xy[0] = 256;		//Ｘ座標設定する
		for(int i= 0;i<3;i++){
		gtCharacter[1].pCharaData[i].xy[0] = 256;		//Ｘ座標設定する
		gtCharacter[1].pCharaData[i].animmode= 2;
		}
		gtCharacter[1].pCharaData[num].animmode= 0;
		
		
		// Records which name plate is showing.
		pEpisode.Pattner_Nameplate=num;	  
	}
	public static void PSel_LoadBtn( int num,int chara) { getIns().PSel_LoadBtn0(  num,chara);}
	void PSel_LoadBtn0( int num,int chara)
	{
	
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA Engine_Data = PE_DATA.getIns();

			// Partner numbers above 9 share the entries for 9.
			if(chara>9)chara=9;
		
			// Each partner has two button images: palette (512 bytes) followed by pixel data
			pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/partner_btn.pak", null, null, (chara*2), 1);
			// Pack entries chara*2 and chara*2+1 fill the two images of button num; for example,
			// chara 3 reads entries 6 and 7. For num 1, the palettes go to byte offsets 1024 and
			// 1536 of pColor, and 262144 bytes of pixels go into each image.
			System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs, pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs + num*256*2*2, 256*2);				
			System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs+256*2,  pPolyObj[2].pCharData[episode_main.POLYOBJ_PARTNER_SELECT_000 +(2*num)].data, pPolyObj[2].pCharData[episode_main.POLYOBJ_PARTNER_SELECT_000 +(2*num)].ofs + 0, 262144);

			// After each copy, anim_no_back is set to 0xff and status bit 4 is raised. The pack is
			// freed at once, so pMain_Data[11] never holds one across calls.
			pPolyObj[2].anim_no_back[episode_main.POLYOBJ_PARTNER_SELECT_000 +(2*num)] = 0xff;
			PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
			pPolyObj[2].status |= 4;

			pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/partner_btn.pak", null, null, (chara*2)+1, 1);
			System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs, pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs + ((num*2)+1)*256*2, 256*2);				
			System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs+256*2,  pPolyObj[2].pCharData[episode_main.POLYOBJ_PARTNER_SELECT_000 +(2*num)+1].data, pPolyObj[2].pCharData[episode_main.POLYOBJ_PARTNER_SELECT_000 +(2*num)+1].ofs + 0, 262144);
			pPolyObj[2].anim_no_back[episode_main.POLYOBJ_PARTNER_SELECT_000 +(2*num)+1] = 0xff;
			PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
			pPolyObj[2].status |= 4;
  
	}
	public static void PSel_LoadName( int num,int chara) { getIns().PSel_LoadName0(  num,chara);}
	void PSel_LoadName0( int num,int chara)
	{
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA Engine_Data = PE_DATA.getIns();
		
			// Palette slots for name plates start at CharVramTbl[2]. For example, with num 1 and
			// ch 10 the fade palette gets entries 176 to 191, at byte offset 352.
			int ch=character.CharVramTbl[2];
			
			if(chara>9)chara=9;
			// Releases whatever pMain_Data[11] holds before loading the name pack into it.
			PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
			pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/partner_name.pak", null, null, chara, 1);
			
			// Palette (32 bytes) followed by the name plate pixel data
			System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs+0, gtCharacter[1].pColor.data, gtCharacter[1].pColor.ofs + num*16*2, 16*2);
			// Copies 8192 bytes of plate pixels into gtCharacter[1].pCharData[num]. The same
			// 32-byte palette goes both to the character palette at num*32 and to the fade
			// palette, so fading shows the plate in its real colours.
			System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs+32,  gtCharacter[1].pCharData[num].data, gtCharacter[1].pCharData[num].ofs + 0, 32*256);
			System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs+0,  gtFade[1].PalComp[0].data, gtFade[1].PalComp[0].ofs + (num+ch)*16*2, 16*2);
			
			// ふぇいとぱらりょくあっぷでぇと〜〜〜
			int offset = (num+ch) * 16;
			for( int ii = 0; ii < 16; ii++ ){
				// Chara16PalSet gets the same 16 colours, read as halfwords relative to the loaded
				// buffer.
				gtFade[1].Chara16PalSet[ offset + ii ] = pEpisode.pMain_Data[11].getShortVal( ii*2 );
			}
			
			PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
			
			// Raises status bits 1, 2, 4 and 0x10 on character 1 once all of its plate data is in
			// place.
			gtCharacter[1].status |= 1;
			gtCharacter[1].status |= 2;
			gtCharacter[1].status |= 4;
	    	gtCharacter[1].status |= 0x10;

		
	}

	/********************************************************************************/
	/*									*/
	/*			E_ModePSel_TASK								*/
	/*									*/
	/********************************************************************************/
	public static void E_ModePSel_Init(){ getIns().E_ModePSel_Init0();}
	 /**
	  * The order matters: the background, then character slot 1, then slot 0, and only then the
	  * buttons and names, which overwrite pMain_Data[11] and the palettes.
	  */
	 void E_ModePSel_Init0(){

		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		font.TFont gFont = font.getIns().tfont;
		TPad gPad = pad.getInstance().gPad;
		fade_control.TFade[] gtFade = fade_control.getTFade();
		backup.TBackup gBackup = backup.getInsBackup();
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
	
        E_BG_Load_Set();
			if( 0 != (gFont.flag&font.FONT_FLAG_NO_CLEAR) ){
				gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
			}
			//	キャラクターのデータを読み込みます。-----------------------------------------------------
			int		file_top_no;
			// The slot-1 character is always the file 52 entries past the top number for id 99.
			file_top_no = episode_fontword_sub.GetCharFileTopNo( 99 );
			gBackup.DataSet.char_file_no[1] = file_top_no + 52;
		
			PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);
			
			
			pEpisode.pChara_Data_Buff[1] = file.FileLoadPack("/pack/chara.pak", null, null, gBackup.DataSet.char_file_no[1], 1);	// キャラロード

			gBackup.DataSet.animation_no_now[1]  = 0;
			E_SetCharInit( 1 ,gBackup.DataSet.animation_no_now[1]);
			
			// This runs before the loop below fills Partner_SelectedNum, so slot 0 uses whatever
			// value entry 0 already holds.
			PSel_LoadCharacter( 0);

			// Load up to three partners from the set bits of Partner_Data
			int p;
			p=0;
			// Walks bits 0 to 15 and stops after three partners. For example, Partner_Data 0b10110
			// puts partners 1, 2 and 4 into slots 0, 1 and 2.
			for(int i=0; p<3 && i<16;i++)	{
				if((pEpisode.Partner_Data&(1L <<i))!=0  ){
					PSel_LoadBtn( p,i);
					pEpisode.Partner_SelectedNum[p]=i;
					// The first image of each loaded button is given animmode 0.
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_000+(p*2)].animmode= 0;
				
					PSel_LoadName( p,i);
					p++;
				}
			}
			
				// SelectPos 5 lies outside the 0 to 2 button range. Fade 0 and fade 1 are started,
				// with fade 1 running at speed 4<<6, which is 256.
				pEpisode.SelectPos=5;
				fade_control.FadeControl_Init(0, 0);
				fade_control.FadeControl_Init_Set(1, 0);
				gtFade[1].fade_speed = 4<<6;
				// Bit 0x2000000 of FlgData[0] is cleared only if set. NextMode restarts at 0 and
				// is incremented by SetPSelChar when a choice is made.
				if( 0 != ( gBackup.DataSet.FlgData[0] & 0x2000000L) ){
					gBackup.DataSet.FlgData[0] ^= 0x2000000L;
				}
				gBackup.DataSet.FlowMode	= 0;
				gBackup.DataSet.NextMode	= 0;
				
				pEpisode.FstChk	=1;

				// Pause requests are switched off while the selection screen waits in mode 101.
				gBackup.DataSet.WaitMode	=101;
				gSystemMess.Puse_Req_Set = 0;	// 今回は無効
				backlog_kaigyouFunc();
				
				if( 0 == (gBackup.DataSet.status&2) ){
				}
				
		
	}

	public static void SetPSelChar( int num) { getIns().SetPSelChar0(  num);}

	/**
	 * First, every button whose focus entry has animmode 0 is reset to base 0 and focus 2. Then
	 * select_table turns num into a pCharaData index at 0, 2 or 4; for example, num 1 sets index 2
	 * to animmode 2 and index 3 to 0, and sets Partner_Selected to 2. num must be 0 to 2.
	 */
	void SetPSelChar0( int num)
	{
		backup.TBackup gBackup = backup.getInsBackup();
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

		int[] select_table= {0,2,4};
		
		if(pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_000_FOCUS].animmode==0){
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_000].animmode= 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_000_FOCUS].animmode= 2;
			}
			
		if(pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_001_FOCUS].animmode==0){
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_001].animmode= 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_001_FOCUS].animmode= 2;
			}
		if(pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_002_FOCUS].animmode==0){
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_002].animmode= 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_002_FOCUS].animmode= 2;
			}
		
	
		    pPolyObj[2].pCharaData[select_table[num]].animmode= 2;
			pPolyObj[2].pCharaData[select_table[num]+1].animmode= 0;
			pEpisode.SelectPos=num;
			pEpisode.Partner_Selected=select_table[num];
			// Advances NextMode by one and plays sound effect 14 as confirmation.
			gBackup.DataSet.NextMode += 1;
			sound.SoundPlaySe(14);

			
	}
	public static void sub_SelectedPartnerVoice( int id) { getIns().sub_SelectedPartnerVoice0(  id);}	

	/**
	 * Maps ids 0 to 6 to fixed sound-effect numbers; any other id plays nothing.
	 */
	void sub_SelectedPartnerVoice0(int id) {
		switch (id) {
		case 0:
			sound.SoundPlaySe(158); 
			break;
		case 1:
			sound.SoundPlaySe(159);
			break;
		case 2:
			sound.SoundPlaySe(152);
			break;
		case 3:
			sound.SoundPlaySe(160);
			break;
		case 4:
			sound.SoundPlaySe(157);
			break;
		case 5:
			sound.SoundPlaySe(162);
			break;
		case 6:
			sound.SoundPlaySe(155);
			break;
		}
		return;
	}		
	/**
	 * Static entry point for the selection screen's per-frame routine.
	 */
	public static void E_ModePSel_MAIN() { getIns().E_ModePSel_MAIN0();}

	/*
	 * Runs the partner-select screen of the episode overlay as a per-frame state machine keyed on
	 * gBackup.DataSet.NextMode, then tears the screen down once the fades finish. It also holds small
	 * helpers for chip layout, bit flags for puzzle pieces, a puzzle-piece table lookup, and drawing
	 * one font glyph into screen-object VRAM. The select flow is: slide-in and touch selection (0),
	 * slide-out and reload (1), wait for the colour change (2), fade out the other entries (3), move
	 * the chosen portrait (4), voice and hold (5), wait for colour checks and start the fade (6), then
	 * request pause (7). pseBgAlpha carries the background overlay alpha from state 3 through 7.
	 */

	/**
	 * Called once per frame; each case does one frame of work and moves NextMode forward when its
	 * condition is met.
	 */
	void E_ModePSel_MAIN0()
	{
		int i, j;

		character.TCharacter[] gtCharacter= character.getIns().gtCharacter;
		polyobj.TPolyObj[] pPolyObj= polyobj.getIns().pPolyObj;
		episode_main.TEpisode pEpisode= episode_main.getIns().pEpisode;
		TPad gPad= pad.getInstance().gPad;
		backup.TBackup gBackup= backup.getInsBackup();
		fade_control.TFade [] gtFade = fade_control.getTFade();
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;

		// Stays true only while no portrait is still sliding in this frame, so taps during the
		// slide can move the cursor but cannot confirm.
		boolean dummy_flag=true;

		// The confirm button slides down 4 px per frame to 192 in states above 2, and otherwise
		// rises toward 170. From 192 it steps 188, 184 … 172, 168, so the next check clamps it to
		// 169.
		if( gBackup.DataSet.NextMode > 2 )
		{
			if( pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI].xy[1] < 192 )
			{
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI].xy[1] += 4;
			}
		}
		else
		{
			if( pEpisode.SelectPos != 5 )
			{
				if( pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI].xy[1] > 170 )
				{
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI].xy[1] -= 4;
				}
				if( pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI].xy[1] <= 169 )
				{
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI].xy[1] = 169;

				}
			}
		}

		switch( gBackup.DataSet.NextMode )
		{
			case 0://すろっと

				if( pEpisode.SelectPos != 5 )
				{
					if(pEpisode.Partner_SelectedNum[pEpisode.SelectPos] == 3 )
					{
						// A selected number of 3 parks the portrait at x 64 and any other at x
						// 128; each moves 16 px per frame.
						if( gtCharacter[0].pCharaData[0].xy[0] > 64 )
						{
							gtCharacter[0].pCharaData[0].xy[0] -= 16;
							dummy_flag=false;
						}
					}
					else
					{
						if( gtCharacter[0].pCharaData[0].xy[0] > 128 )
						{
							gtCharacter[0].pCharaData[0].xy[0] -= 16;
							dummy_flag=false;
						}
					}

					// The three nameplates with animmode 0 slide left to 256-32-1-64 = 159. The
					// clamp catches the overshoot of the 16 px steps.
					for( i = 0, j=3; i < j; i++ )
					{
						if( gtCharacter[1].pCharaData[i].animmode == 0 )
						{
							if( gtCharacter[1].pCharaData[i].xy[0] > (256-32-1-64) )
							{
								gtCharacter[1].pCharaData[i].xy[0] -= 16;
							}
							if( gtCharacter[1].pCharaData[i].xy[0] < (256-32-1-64) )
							{
								gtCharacter[1].pCharaData[i].xy[0] = (256-32-1-64);
							}
						}
					}
				}

				// Bit 0x02 of the touch flags starts a hit test. Touch offsets from each sprite's
				// origin are scaled by 2.5 before the pixel test on the texture.
				if( (gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0 )
				{
					int imageXsize;
					// The three choices are polyobj 2 entries 0, 2 and 4, so the loop index i is
					// the cursor position, not the entry index.
					int select_table[]={0,2,4};
					int loop_max=3;

					for( i = 0, j=loop_max; i < j; i++ )
					{
						imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[select_table[i]][0]-1);
						if( font.ChkSetTexColorPoint(pPolyObj[2].pCharData[select_table[i]],imageXsize,pPolyObj[2].oam_size32[select_table[i]][1],
								(int)((gPad.tp.x-pPolyObj[2].pCharaData[select_table[i]].xy[0])*2.5f),(int)((gPad.tp.y-pPolyObj[2].pCharaData[select_table[i]].xy[1])*2.5f),255,pPolyObj[2].pCharaData[select_table[i]].palet_mode) != 0 )
						{
							// Tapping another choice only moves the cursor. Tapping the current
							// choice again confirms it: the colour cycle restarts, sound 87 plays,
							// and the state goes to 2.
							if( pEpisode.SelectPos != i )	//カーソルを動かす
							{
								SetPSelChar( i );
							}
							else if(dummy_flag)
							{
								polyobj.Color_Change_StopTex( 2,0 );
								polyobj.Set_Color_ChangeTex( 2,0x4e0,0x4f0,0x4e0,16,255 );
								gBackup.DataSet.NextMode =2;

								sound.SoundPlaySe( 87 );
								pEpisode.Partner_SelectedID = pEpisode.Partner_SelectedNum[i];
							}
						}
					}

					imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI][0]-1);
					if( font.ChkSetTexColorPoint(pPolyObj[2].pCharData[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI],imageXsize,pPolyObj[2].oam_size32[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI][1],
							(int)((gPad.tp.x - pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI].xy[0])*2.5f),(int)((gPad.tp.y-pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI].xy[1])*2.5f),255,pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI].palet_mode) != 0 )
					{
						// The confirm button confirms whatever the cursor holds; SelectPos 5 never
						// confirms here.
						if(pEpisode.SelectPos != 5 && dummy_flag)
						{
							polyobj.Color_Change_StopTex( 2,0 );
							polyobj.Set_Color_ChangeTex( 2,0x4e0,0x4f0,0x4e0,16,255 );
							gBackup.DataSet.NextMode =2;
							sound.SoundPlaySe( 87 );

							pEpisode.Partner_SelectedID = pEpisode.Partner_SelectedNum[pEpisode.SelectPos];
						}

					}
				}
			break;
			case 1://あうとろっど
				// With no character in slot 0 the slide is skipped. Otherwise both the portrait
				// and the nameplate move right 16 px per frame until both reach x 256. The state
				// then returns to 0, reloads the character for Partner_Selected / 2 and starts a
				// fade.
				if( gtCharacter[0].pCharaData[0] != null)
				{
					if( gtCharacter[0].pCharaData[0].xy[0] < 256 || gtCharacter[1].pCharaData[pEpisode.Pattner_Nameplate].xy[0] < 256 )
					{
						gtCharacter[0].pCharaData[0].xy[0] += 16 ;
						gtCharacter[1].pCharaData[pEpisode.Pattner_Nameplate].xy[0] += 16 ;
					}
					else
					{
						gBackup.DataSet.NextMode--;
						PSel_LoadCharacter( pEpisode.Partner_Selected / 2 );
						fade_control.FadeControl_Init_Set( 1,0 );
					}
				}
				else
				{
					gBackup.DataSet.NextMode--;
					PSel_LoadCharacter( pEpisode.Partner_Selected / 2 );
					fade_control.FadeControl_Init_Set( 1,0 );
				}
			break;
			case 2://カラーチェンジ完了待ち

				// Once the colour change ends, the move is set up. It starts at the entry's
				// current position and its delta reaches (66,50); for example, from x 166 movex is
				// 100. The palette ranges for the white-half effect are chosen from
				// Partner_Selected.
				if( Chk_ColorSetEnd_Change( pEpisode.MenuWaite,0 ) != 0 )
				{
					gBackup.DataSet.Buff_Now= gBackup.DataSet.Mess_Top_Pos[pEpisode.Partner_Selected / 2];
					pEpisode.Partner_movePos=0;
					pEpisode.Partner_Beforex=pPolyObj[2].pCharaData[pEpisode.Partner_Selected].xy[0];
					pEpisode.Partner_Beforey=pPolyObj[2].pCharaData[pEpisode.Partner_Selected].xy[1];
					pEpisode.Partner_movex=pPolyObj[2].pCharaData[pEpisode.Partner_Selected].xy[0]-66;
					pEpisode.Partner_movey=pPolyObj[2].pCharaData[pEpisode.Partner_Selected].xy[1]-50;
					polyobj.Set_Color_ChangeTexWhiteHalf( 2,0x100*(pEpisode.Partner_Selected+1),
							  0x100*(pEpisode.Partner_Selected+2),0x100*(pEpisode.Partner_Selected+1),1,255 );
					gBackup.DataSet.NextMode ++ ;
				}
			break;
			case 3:
				// Priority drops by one per frame on every entry up to the focus entry, except the
				// selected pair. When any one reaches 0, all the others are zeroed at once so they
				// vanish together. The break then leaves the scan; i was reused by the inner loop.
				for(i=0,j=episode_main.POLYOBJ_PARTNER_SELECT_002_FOCUS;i<=j;i++)
				{
					if( i != pEpisode.Partner_Selected&&i != pEpisode.Partner_Selected+1 && pPolyObj[2].pCharaData[i].priority > 0 && pPolyObj[2].pCharaData[i].animmode == 0 )
					{
						pPolyObj[2].pCharaData[i].priority--;
						if( pPolyObj[2].pCharaData[i].priority == 0 ){
							gBackup.DataSet.NextMode ++ ;
		PE_Util.PLog_d(LOG_TAG,("\u30d1\u30fc\u30c8\u30ca\u30fc\u30bb\u30ec\u30af\u30c8\u7528\u3000\u80cc\u666f\u30d5\u30a7\u30fc\u30c9\u4e2d\uff1f\u3000\u958b\u59cb\uff1f"));
							pseBgAlpha=0;
							polyobj.Color_Change_StopTex( 0,0 );

							for(i=0,j=episode_main.POLYOBJ_PARTNER_SELECT_002_FOCUS;i<=j;i++){
								if( i != pEpisode.Partner_Selected&&i != pEpisode.Partner_Selected+1 ){
									pPolyObj[2].pCharaData[i].priority=0;
								}
							}

							break;
						}
					}
				}
			break;
			case 4:
				for(i=0,j=episode_main.POLYOBJ_PARTNER_SELECT_ALL;i<j;i++)
				{
					// Linear move over 30 frames: position = before - delta*movePos/30.
					// Multiplying before dividing keeps integer precision. With x 166 and movex
					// 100, frame 15 gives 116. At 30 it snaps to (66,50).
					if( i == pEpisode.Partner_Selected +1)
					{
						pPolyObj[2].pCharaData[i].xy[0]=pEpisode.Partner_Beforex-pEpisode.Partner_movex*pEpisode.Partner_movePos/30;
						pPolyObj[2].pCharaData[i].xy[1]=pEpisode.Partner_Beforey-pEpisode.Partner_movey*pEpisode.Partner_movePos/30;
						pEpisode.Partner_movePos++;
						if(pEpisode.Partner_movePos==30)
						{
							pPolyObj[2].pCharaData[i].xy[0]=66;
							pPolyObj[2].pCharaData[i].xy[1]=50;
							gBackup.DataSet.NextMode ++ ;
							pEpisode.Pattner_wait=0;
						}
					}
				}
				pseBgAlpha++;
				// 0x1f is the same 31 cap used in state 5.
				if(pseBgAlpha>0x1f){pseBgAlpha=0x1f;}
				// The rect's depth is 849 above polyobj 0's first z_pos.
				PE_ResMgr.setRect(1,pPolyObj[0].z_pos[0]+320+528+1,0,0,640,480,1,pseBgAlpha);
			break;
			case 5:
				pseBgAlpha++;
				if(pseBgAlpha>31)pseBgAlpha=31;

				PE_ResMgr.setRect(1,pPolyObj[0].z_pos[0]+320+528+1,0,0,640,480,1,pseBgAlpha);
				pEpisode.Pattner_wait++;
				// The partner voice plays once, on the second frame of the wait. The state
				// advances after 106 frames.
				if(pEpisode.Pattner_wait==2) sub_SelectedPartnerVoice(pEpisode.Partner_SelectedID);

				if(pEpisode.Pattner_wait>105)
				{
					pEpisode.Pattner_wait=0;
					gBackup.DataSet.NextMode ++ ;

				}
			break;
			case 6:
				// Waits until all four colour-check channels of polyobj 0 report 0. It then holds
				// for 31 frames, sets fade 1 speed to 8 and starts the fade. The break skips the
				// log line below.
				if( pPolyObj[0].ColorChk[0][1]==0&&pPolyObj[0].ColorChk[1][1]==0&&pPolyObj[0].ColorChk[2][1]==0&&pPolyObj[0].ColorChk[3][1]==0)
				{

					PE_ResMgr.setRect(1,pPolyObj[0].z_pos[0]+320+528+1,0,0,640,480,1,pseBgAlpha);
					pEpisode.Pattner_wait++;
					if( pEpisode.Pattner_wait > 30 )
					{
						pPolyObj[2].ColorType3_Stop=1;
						    gtFade[1].fade_speed = 8;

		polyobj.Color_Change_StopTex( 0,0 );
						fade_control.FadeControl_Init( 3,1 );
						gBackup.DataSet.NextMode ++ ;
					}
					break;
				}

		    PE_Util.PLog_d(LOG_TAG,("\u30d1\u30fc\u30c8\u30ca\u30fc\u30bb\u30ec\u30af\u30c8\u80cc\u666f\u306e\u30d5\u30a7\u30fc\u30c9"));
			break;
			case 7:
		PE_ResMgr.setRect(1,pPolyObj[0].z_pos[0]+320+528+1,0,0,640,480,1,pseBgAlpha);
				// Only when both fades have idle low three status bits is the pause wait mode
				// requested; until then this frame just redraws the overlay.
				if( (gtFade[0].status & 7) == 0 && (gtFade[1].status & 7) == 0 )
				{
					gBackup.DataSet.WaitMode = 0x67;	//ﾎﾟｰｽﾞ
					gSystemMess.Puse_Req_Set = 1;
					gBackup.DataSet.NextWaitMode =gBackup.DataSet.WaitMode;
				}

		break;
		}
	return;
	}

	public static void E_Mode4Pel_MAIN_TACH(){getIns().E_Mode4Pel_MAIN_TACH0();}
	void E_Mode4Pel_MAIN_TACH0()
	{
	}
	/**
	 * Safe to call every frame: nothing happens until both fades are idle.
	 */
	public static void E_ModePSel_END(){getIns().E_ModePSel_END0();}
	void E_ModePSel_END0()
	{
		backup.TBackup gBackup = backup.getInsBackup();
		fade_control.TFade [] gtFade = fade_control.getTFade();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;

		//フェードが終わってたら
		if( (gtFade[0].status & 7) == 0 && (gtFade[1].status & 7) == 0 )
		{
			PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
			PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);


			//キャラクタの全解放
			character.CharFreeAll();
			polyobj.PolyObjClear(2);
			polyobj.Color_Change_StopTex( 0,0 );	//選択肢カラーチェンジ停止
			// XOR toggles, so this bit is flipped only when it is set, which leaves it cleared.
			// The status bit 2 below uses the same pattern.
			if(0!=(gBackup.DataSet.FlgData[0]&0x2000000L))
			{
				gBackup.DataSet.FlgData[0]^=0x2000000L;
			}
			gBackup.DataSet.FlowMode=0;
			gBackup.DataSet.NextMode	=0;
			gBackup.DataSet.WaitMode	=0;
			gBackup.DataSet.MenuMode = -1;
			gBackup.DataSet.NextWaitMode = 0;
			pEpisode.FstChk = 1;
			gSystemMess.Puse_Req_Set = 0;

			gtFade[0].fade_speed = 24;

			font.FontClear( 2 );		// フォントクリア

			if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 1L)) {
			gBackup.DataSet.SPF_Flg=dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 1L)	;
			}
			gBackup.DataSet.SPF_Flg	^=1L;
			if( (gBackup.DataSet.status & 2) != 0 )
			{
			gBackup.DataSet.status	^=2;
			}
		}
	}

	public static int CalcEndChipPos( int posS, int posE, int ChipSize ){
	return getIns().CalcEndChipPos0(posS,posE,ChipSize); }

	/**
	 * Returns the start of the last ChipSize-wide chip ending at posE, which works out to posE -
	 * ChipSize + 1. For example, 0..99 with chips of 32 gives pixNum 100 and kosu 3. ret is 64
	 * plus the remainder 4, so 68, and 68..99 is 32 pixels.
	 */
	int CalcEndChipPos0( final int posS, final int posE, final int ChipSize )
	{
		int pixNum = posE-posS+1;
		int kosu = pixNum/ChipSize;
		int ret = posS+(kosu-1)*ChipSize;
		int amari = pixNum%ChipSize;
		if( amari > 0 ) { kosu++; ret+=amari; }
		return ret;
	}

	public static void SetPuzzlePieceFlag( short id ){ getIns().SetPuzzlePieceFlag0(id); }
	void SetPuzzlePieceFlag0( short id )
	{
		// Sixteen flags per word, starting at word 1, so word 0 is never touched. Id 35 sets bit 3
		// of word 3.
		short index = (short)(id / 16 + 1);
		short shift = (short)(id % 16);
		backup.TBackup gBackup = backup.getInsBackup();
		gBackup.DataSet.Mini04_DATA[index] |= 1 << shift;
	}

	public static boolean GetPuzzlePieceFlag( int id ){ return getIns().GetPuzzlePieceFlag0(id); }
	boolean GetPuzzlePieceFlag0( int id )
	{
		backup.TBackup gBackup = backup.getInsBackup();
		short index = (short)(id / 16 + 1);
		short shift = (short)(id % 16);
		// Shift binds tighter than &, so only the flag bit is kept. Bit 15 makes the short
		// negative, but it is still non-zero, so it reads as true.
		short tmp = (short)(gBackup.DataSet.Mini04_DATA[index] & 1 << shift);
		return tmp != 0;
	}

	/**
	 * aryPuzzlePieceTbl must hold at least 24 rows before this is called. On a match the piece id
	 * is written to retID[0]; otherwise retID is left unchanged.
	 */
	boolean sub_ChkPuzzlePiece( short[] retID )
	{
		boolean found = false;
		backup.TBackup gBackup = backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		short i;

		// 現在のBGファイルに対応するエントリを探す
		for( i = 0; i < 24 && aryPuzzlePieceTbl[i][0] != gBackup.DataSet.Bg3_File_No[1]; i++ ) {}
		// i equal to 24 means no row matched the current BG file.
		if( i != 24 && pEpisode.ChkSelectNo == aryPuzzlePieceTbl[i][1] + 1 )
		{
			retID[0] = (short)aryPuzzlePieceTbl[i][2];
			found = true;
		}
		return found;
	}

	public static void sub_Look_SetFontVramData( int x, int y, int color, int font, int fontset0, int fontset1 ){
	getIns().sub_Look_SetFontVramData0(x,y,color,font,fontset0,fontset1); }

	/**
	 * Draws one _font-by-_font glyph, found by its code pair and font mode, into screen object 0's
	 * character data at (x,y) using palette index color+1.
	 */
	void sub_Look_SetFontVramData0( int x, int y, int color, int _font, int fontset0, int fontset1)
	{
		int i, j, color_set;
		int test1, test2 = 0, test3;
		int fontset[] = new int[2];

		font.TFont gFont= font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj ;
		polyobj.TPolyObj[] pPolyObj= polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj	[]gtScreenObj = screenobj.getScreenObj();
		fadeControlObj.TFadeData[] gtScreenFadeObj = screenobj.getScreenFadeObj();
		fade_control.TFade [] gtFade = fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter= character.getIns().gtCharacter;
		TPad gPad= pad.getInstance().gPad;
		episode_main.TEpisode pEpisode= episode_main.getIns().pEpisode;
		PE_DATA.getIns();

		fontset[0] = fontset0;
		fontset[1] = fontset1;

		test1 = 11;
		// The break leaves only the inner loop, so a match in a later row replaces an earlier one.
		// test1 stays 11 when nothing matches.
		for(i = 0; i < 11; i++)
		{
			for(j = 0; j < 4; j++)
			{
				if((font.FontNoTbl12[i][j] == (byte) fontset[0]) && (font.FontNoTblMOde[i][j] == _font))
				{
					test1 = i;
					test2 = j;
					break;
				}
			}
		}

		// Unmatched glyphs fall back to a default table slot and the pair 0x81/0xa1. The check
		// below suppresses drawing for that pair, so nothing is drawn.
		if(test1 == 11) // テーブルに見つからなかった場合
		{
			if(_font == 12)
			{
				test1 = 0;
				test2 = 0;
			}
			else
			{
				test1 = 5;
				test2 = 1;
			}
			fontset[0] = 0x81;
			fontset[1] = 0xa1;
		}

		// Each glyph takes 128 bytes, indexed by the second code byte minus 0x40, inside a
		// 24576-byte block per table row. For example, row 0 with code byte 0xa1 starts at offset
		// 97*128 = 12416.
		test3 = fontset[1] - 0x0040;

		for( i = 0 ; i < _font ; i++ )
		{
			for( j = 0 ; j < _font ; j++ )
			{
				// Reads one source pixel and keeps the bit plane chosen by test2, shifted down to
				// bit 0.
				color_set = (font.FontSetMarkPoint(
						new pjs.ADRDATA(gFont.pFont_Data_Buff, (test1 * 16*16*16*12 / 2 + test3 * 128) ,""), 16, 16, 1, 1, i, j, 255 ,0)
						& font.FontMaskTbl12[test2]) >> test2;
				if(color_set > 0 && (0x81 != fontset[0] || 0xa1 != fontset[1]))
				{
					font.FontSetMarkPoint(
							gtScreenObj[0].pCharData[3],
							64,
							64,
							4, 1,
							x + i,
							y + j,
							color + 1, 0);
				}
			}
		}

		// Flag 0x200 picks which back-animation slot is set to 255: polyobj 0 slot 2 when set,
		// screen object 0 slot 3 otherwise.
		if( (gBackup.DataSet.FlgData[0] & 0x200L)>0L )
		{
			pPolyObj[0].anim_no_back[2] = 255;
		}
		else{
		gtScreenObj[0].anim_no_back[3] = 255;
		}
	}

	public static void sub_WAITE_MODE_LOOK_END(){getIns().sub_WAITE_MODE_LOOK_END0();}

	/*
	 * Runs once per frame to close the episode "look" screen. While it runs it holds a pause request.
	 * It plays a puzzle-piece reveal as a small state machine kept in pEpisode.PuzzleStat and
	 * PuzzleCounter, slides the look panel away, optionally scrolls background 1, and finally hands
	 * control back to NextWaitMode. sub_PuzzleKosu loads or frees the piece character in a character
	 * slot of the shared backup data, and backlog_kaigyouFunc closes the current backlog line of a
	 * ring buffer after text has been appended to it. All state lives in shared singletons, so the
	 * sequence is carried across frames by those fields rather than by calls within one frame.
	 */

	void sub_WAITE_MODE_LOOK_END0()
	{
		font.TFont pFont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;				//背景フェードオブジェ
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA.getIns();
		int count;
		int i;
		
		// Raised on every frame this handler runs and cleared only when control is handed back at
		// the end, so the pause request covers the whole sequence.
		gSystemMess.Puse_Req_Set = 1;
		
//		colorセットが終わったか？
		if( Chk_ColorSetEnd_Mode() == 0 ) return;
		
//　ここでパズルを出す。	
		
		if( pPolyObj[2].pTableData[0].xy[1] > -192 )
		{
			// Table polygon 0 is still on screen (its y is above -192), so this branch either
			// plays the puzzle reveal or, once PuzzleFind is false, slides the panel away.
			if( pEpisode.PuzzleFind )
			{
				switch(pEpisode.PuzzleStat)
				{
				// Stage 0 lasts 64 frames. The piece rises one pixel per frame from MenuLookXy,
				// clamped at y 20, and spins 4096 units per frame while both buttons drop 16
				// pixels per frame, so after 64 frames they are 1024 pixels lower.
				case 0://パズル出てきた。
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_PUZZLE].xy[0] = pEpisode.MenuLookXy[0];		//パズルx座標
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_PUZZLE].xy[1] = pEpisode.MenuLookXy[1] - pEpisode.PuzzleCounter;	//パズルｙ座標
					if( pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_PUZZLE].xy[1] < 20 )
					{
						pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_PUZZLE].xy[1] = 20;
					}
					pPolyObj[2].rot[episode_main.POLYOBJ_LOOK_PUZZLE] += 4096;		//回転
					pEpisode.PuzzleCounter++;

					pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_RETURN].xy[1] += 16;
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] += 16;
					
					// On the 64th frame this moves to stage 1, sets SPF bit 1, clears bit 4 only
					// if it is set, and shows the piece picture for the chapter's piece count
					// minus one.
					if( pEpisode.PuzzleCounter >= 64 )
					{
						polyobj.Set_Color_ChangeTex(2,48,64,48,16,6);
						pEpisode.PuzzleStat = 1;
						pEpisode.PuzzleCounter = 0;
						sound.SoundPlaySe(32);
						gBackup.DataSet.meswin_y_back = 0;
						gBackup.DataSet.SPF_Flg = dummy.SETFLG64OR(gBackup.DataSet.SPF_Flg,1L);
						if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg,4L)){
							gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg,4L);
						}
						// A count of 1 gives offset 0 and animation 87 in sub_PuzzleKosu0; offsets
						// outside 0..3 keep the default animation 3.
						sub_PuzzleKosu(system_mess.GetHasPuzzlePieceNum_Capter(gBackup.DataSet.episode_no)-1,true);
					}
					break;
					
				case 1://パズルコメント出す。
					// The message is drawn only on the first frame of stage 1; the remaining
					// frames just wait.
					if( 0 == pEpisode.PuzzleCounter )
					{
						int ziList[][] = new int[][] {
							{131,112},
							{131,89},
							{131,139},
							{131,115},
							{129,91},
							{131,88},
							{130,240},
							{140,169},
							{130,194},
							{130,175},
							{130,220},
							{130,181},
							{130,189},
							{129,73},
						};
						font.FontClear(2);

						for( count=0;count <14;count++ )
						{
							// Each code pair is drawn 13 pixels right of the previous one,
							// starting at x 16, and the same pair is appended to the current
							// backlog line, advancing the column by 2, so the 14 pairs fill 28
							// cells.
							sub_Look_SetFontVramData((count*13) + 16,25,1,12,ziList[count][0],ziList[count][1]);
							
							pEpisode.backlog_message[pEpisode.backlogpos[0]][pEpisode.backlogpos[1]][pEpisode.backlogpos[2]]   = ziList[count][0];
							pEpisode.backlog_message[pEpisode.backlogpos[0]][pEpisode.backlogpos[1]][pEpisode.backlogpos[2]+1] = ziList[count][1];
							pEpisode.backlogpos[2] += 2;
						}
						// Closes the backlog line so this message becomes one entry with its own
						// speaker name.
						backlog_kaigyouFunc();
					}

					pEpisode.PuzzleCounter++;
					// The counter runs 1..61, so stage 2 starts after 61 frames.
					if( pEpisode.PuzzleCounter > 60 )
					{
						pEpisode.PuzzleStat = 2;
						pEpisode.PuzzleCounter = 0;
					}
					break;
					
				case 2://タッチ待ち
			        // Touch bit 2 or the A button ends the wait; sub_PuzzleKosu(0,false) hides and
			        // frees the piece character, and its offset is ignored when hiding.
			        if( (gPad.tp.touch & pad.PAD_TP_TRIG_ON)> 0 || (gPad.button & dummy.PAD_BUTTON_A) > 0){
						sound.SoundPlaySe(11);
						pEpisode.PuzzleCounter = 0;
						sub_PuzzleKosu(0,false);	//0番目、notパズル表示。
						pEpisode.PuzzleStat = 3;
	
					}
					break;
				case 3://お引取り
					// Restoring meswin_y_back to 70 and placing the piece at 288,224 moves it off
					// view. The counter is tested before it increments, so stage 4 starts on the
					// 22nd frame.
					gBackup.DataSet.meswin_y_back = 70;
					if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg,1L)){
						gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg,1L);
					}
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_PUZZLE].xy[1] = 224;		//パズルｙ座標
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_PUZZLE].xy[0] = 288;		//パズルx座標
					if( pEpisode.PuzzleCounter > 20 )
					{
						pEpisode.PuzzleStat = 4;
						pEpisode.PuzzleCounter = 0;
				    }
		        	pEpisode.PuzzleCounter++;
					break;									
				case 4:
					// Stage 4 clears PuzzleFind, so from the next frame the slide-away branch
					// below runs instead.
					gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg,4L);
					pEpisode.PuzzleFind = false;
					break;
				}
			
			}
			else
			{
				// On each slide-away frame both table polygons and character 2 rise 33 pixels, the
				// buttons drop 16, and characters 7 to 10 rise 192. SetTblPolyInit follows each
				// table change so the new position is applied.
				pPolyObj[2].pTableData[0].xy[1] -= 33;
				pPolyObj[2].pTableData[1].xy[1] -= 33;
				polyobj.SetTblPolyInit(2,0);
				polyobj.SetTblPolyInit(2,1);
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_RETURN].xy[1] += 16;
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] += 16;
				pPolyObj[2].pCharaData[2].xy[1] -= 33;

				for( i=7; i<11; i++)
				{
					pPolyObj[2].pCharaData[i].xy[1] -= 192;
				}
			}
		}
		else
		{
			
			// Nudging -198 to -199 makes this branch fire only once; the next frame falls through
			// to the scroll or exit checks.
			if(pPolyObj[2].pTableData[0].xy[1] == -198){
				pPolyObj[2].pTableData[0].xy[1] = -199; //背景がスクロールするので、とりあえず上に送って…
			}
			else if( pEpisode.MenuLookScroolMode == 1 )
			{
				// Scrolls horizontally in steps of 8 between 0 and X_SIZE-256; with X_SIZE 512,
				// for example, the end offset 256 is reached in 32 frames. Reaching either end
				// clears MenuLookScroolMode and flips MenuLookMode so the next scroll goes the
				// other way.
				if( pEpisode.MenuLookModeFlg == 1 )
				{//横スクロール
					if( pEpisode.MenuLookMode == 0 )
					{
						if( gtScreenBg[1].ScrollOffsetXY[0] < (gtScreenBg[1].X_SIZE-256) ) gtScreenBg[1].ScrollOffsetXY[0] += 8;//right
						if( gtScreenBg[1].ScrollOffsetXY[0] >= (gtScreenBg[1].X_SIZE-256) )
						{
							gtScreenBg[1].ScrollOffsetXY[0] = gtScreenBg[1].X_SIZE-256;
							pEpisode.MenuLookScroolMode	= 0;
							pEpisode.MenuLookMode		= 1;
						}
					}
					else
					{
						if( gtScreenBg[1].ScrollOffsetXY[0] > 0) gtScreenBg[1].ScrollOffsetXY[0] -= 8;		//left
						if( gtScreenBg[1].ScrollOffsetXY[0] <= 0 )
						{
							gtScreenBg[1].ScrollOffsetXY[0] = 0;
							pEpisode.MenuLookScroolMode	= 0;
							pEpisode.MenuLookMode		= 0;
						}
					}
					gtScreenBg[1].status |= 1;
					// The offset is copied into table polygon 1's u coordinate so the textured
					// panel follows the background.
					pPolyObj[2].pTableData[1].uv[0] = (short) gtScreenBg[1].ScrollOffsetXY[0];		//背景。
					polyobj.SetTblPolyInit(2,1);
				}

				// Same as the horizontal case, but on the vertical axis with Y_SIZE-192 as the end
				// offset.
				if( pEpisode.MenuLookModeFlg == 2 )
				{//縦スクロール
					if( pEpisode.MenuLookMode == 0 )
					{
						if( gtScreenBg[1].ScrollOffsetXY[1] < (gtScreenBg[1].Y_SIZE-192) ) gtScreenBg[1].ScrollOffsetXY[1] += 8;//down
						if( gtScreenBg[1].ScrollOffsetXY[1] >= (gtScreenBg[1].Y_SIZE-192) )
						{
							gtScreenBg[1].ScrollOffsetXY[1] = gtScreenBg[1].Y_SIZE-192;
							pEpisode.MenuLookScroolMode = 0;
							pEpisode.MenuLookMode = 1;
						}
					}
					else
					{
						if( gtScreenBg[1].ScrollOffsetXY[1] > 0 ) gtScreenBg[1].ScrollOffsetXY[1] -= 8;		//up
						if( gtScreenBg[1].ScrollOffsetXY[1] <= 0 )
						{
							gtScreenBg[1].ScrollOffsetXY[1] = 0;
							pEpisode.MenuLookScroolMode	= 0;
							pEpisode.MenuLookMode		= 0;
						}
					}
					gtScreenBg[1].status |= 1;
					pPolyObj[2].pTableData[1].uv[1] = (short) gtScreenBg[1].ScrollOffsetXY[1];		//背景。
					polyobj.SetTblPolyInit(2,1);
				}

				// On every scroll frame the panel polygon and character 2 are hidden (animmode 2),
				// MenuLookXy x is pushed to 256 and ChkSelectNo is set to 100.
				pPolyObj[2].pTableData[0].animmode = 2;					//背景のポリゴンを消す
				polyobj.SetTblPolyInit(2,0);
				pEpisode.MenuLookXy[0] = 256;										//次に進むボタンを消すためにx座標を画面外へ
				pPolyObj[2].pCharaData[2].animmode = 2;	//次に進むボタンを消す。
				pEpisode.ChkSelectNo = 100;

			}
			else if( gBackup.DataSet.meswin_y == 70 ||
					 gBackup.DataSet.meswin_y == 0  )
			{
				// Exits once the message window sits at 70 or 0: it frees the puzzle data, starts
				// fade 5 at speed 24 and resumes NextWaitMode.
				PE_Util.OS_FREE(pEpisode.pMain_Data[11]);			//パズルの部分を開放します。
					
					gtFade[1].fade_speed = 24;
					fade_control.FadeControl_Init_Set(5,0);
					gBackup.DataSet.WaitMode = gBackup.DataSet.NextWaitMode;

					font.FontClear(2);
					//制御を戻すボタンを変更
					if( gBackup.DataSet.WaitMode == 0 &&
						gBackup.DataSet.CommandSelectFlg == 0						&&
						(gBackup.DataSet.status & 2) > 0 )
					{
						// The XOR here can only clear bit 2, because the condition just checked
						// that it was set.
						gBackup.DataSet.status ^= 2;
					}

					// With a command menu active, bit 0x200 of FlgData[0] chooses menu colour 3
					// over 1.
					if( gBackup.DataSet.CommandSelectFlg == 1 )
					{
						if( (gBackup.DataSet.FlgData[0] & 0x200L) > 0L )
						{
							Chk_MenuColor(3);
						}
						else
						{
							Chk_MenuColor(1);
						}
					}
					
					// Releasing the pause request raised at the top ends the sequence.
					gSystemMess.Puse_Req_Set = 0;

			}
		}
	}
	
	//PuzzleKosuの部分にポリゴンを表示させます。
	public static void sub_PuzzleKosu(int offset,boolean hyouji)
	{
		getIns().sub_PuzzleKosu0( offset, hyouji);
	}
	
	void sub_PuzzleKosu0(int offset,boolean hyouji)
	{
		backup.TBackup gBackup = backup.getInsBackup();
		character.TCharacter[] gtCharacter	= character.getIns().gtCharacter;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		
	    // aryBuff[1] is the character number and aryBuff[2] the animation number. Showing uses
	    // character 93 with animation 87 plus the offset for offsets 0 to 3, so offset 2 gives 89.
	    int[] aryBuff = {0,0,3};

	    if( hyouji )
	    {
	    	aryBuff[1] = 93;
	    	switch(offset)
	    	{
	    	case 0:
	    		aryBuff[2] = 87;
	    		break;
	    	case 1:
	    		aryBuff[2] = 88;
	    		break;
	    	case 2:
	    		aryBuff[2] = 89;
	    		break;
	    	case 3:
	    		aryBuff[2] = 90;
	    		break;
	    	}

			// Showing always uses character slot 1, whereas the hide branch uses whatever slot
			// char_flg holds at that moment.
			gBackup.DataSet.char_flg = 1;
	    	gBackup.DataSet.char_no[gBackup.DataSet.char_flg] = aryBuff[1];
	    	gBackup.DataSet.char_anim_no[gBackup.DataSet.char_flg] = aryBuff[2];
		    // The file number is the character's first file number plus the animation number. The
		    // pack is reloaded only when this differs from the file already recorded for the slot;
		    // otherwise the loaded character's animation state is reset and restarted.
		    int chk_work = episode_fontword_sub.GetCharFileTopNo(gBackup.DataSet.char_no[gBackup.DataSet.char_flg]);
		    if( gBackup.DataSet.char_file_no[gBackup.DataSet.char_flg] != (aryBuff[2] + chk_work) )
		    {
		    	gBackup.DataSet.char_file_no[gBackup.DataSet.char_flg] = (aryBuff[2] + chk_work);
		    	
		    	// The slot's old buffer is freed before its replacement is loaded into the same
		    	// slot.
		    	PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[gBackup.DataSet.char_flg]);
		    	pEpisode.pChara_Data_Buff[gBackup.DataSet.char_flg] = file.FileLoadPack("/pack/chara.pak",null,null,gBackup.DataSet.char_file_no[gBackup.DataSet.char_flg],1);
		    	gBackup.DataSet.animation_no_now[gBackup.DataSet.char_flg] = 0;
		        E_SetCharInit(gBackup.DataSet.char_flg,gBackup.DataSet.animation_no_now[gBackup.DataSet.char_flg]);
		    }
		    else
		    {
		    	gBackup.DataSet.animation_no_now[gBackup.DataSet.char_flg] = 0;
		    	gtCharacter[gBackup.DataSet.char_flg].chk_work[0] = 0;
				gtCharacter[gBackup.DataSet.char_flg].chk_work[1] = 0;
				gtCharacter[gBackup.DataSet.char_flg].chk_work[2] = 0;
				gtCharacter[gBackup.DataSet.char_flg].chk_work[3] = 0;
		        character.char_anim_Init(gBackup.DataSet.char_flg);
		    }
	    }
	    else
	    {
	    	// Hiding moves the character to x 256 and writes the markers 0xffff and 0xff into the
	    	// slot's file and character numbers before freeing its data.
	    	gtCharacter[gBackup.DataSet.char_flg].pCharaData[0].xy[0] = 256;
	    	gBackup.DataSet.char_file_no[gBackup.DataSet.char_flg] = 0xffff;
	    	gBackup.DataSet.char_no[gBackup.DataSet.char_flg] = 0xff;
	    	character.CharFree(gBackup.DataSet.char_flg);
	    	
	    }
	}


	//バックログ用に改行の処理のみを行います。
	public static void backlog_kaigyouFunc()
	{
		getIns().backlog_kaigyouFunc0();
	}
	
	void backlog_kaigyouFunc0()
	{
		// Works only when CheckBacklogSaveTxt is non-zero and the first cell of the current line
		// is non-zero; otherwise a call changes nothing.
		backup.TBackup gBackup			= backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

//		改行の対応
		if( episode_fontword_sub.CheckBacklogSaveTxt() != 0 && pEpisode.backlog_message[pEpisode.backlogpos[0]][0][0] != 0)
	    { 
//			backlog_message発動時のキャラ名を保存しないとあかんね。
			if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,4L) && gBackup.DataSet.char_name != 0x50)	
			{
				// The finished line keeps the speaker name only when SPF bit 4 is set and the name
				// is not 0x50; otherwise it stores 255.
				pEpisode.char_name[pEpisode.backlogpos[0]] = gBackup.DataSet.char_name;
			}
			else
			{
				pEpisode.char_name[pEpisode.backlogpos[0]] = 255;
			}
			
			// The line index wraps to 0 after BACKLOG_MAX-1, and both column indices restart at 0.
			pEpisode.backlogpos[0] = (pEpisode.backlogpos[0]+1) % episode_main.BACKLOG_MAX;	//改行
			pEpisode.backlogpos[1] = 0;
			pEpisode.backlogpos[2] = 0;																//文字数リセット
			pEpisode.backlog_linecount[pEpisode.backlogpos[0]] = 0;
			// backlog_count stops growing at BACKLOG_MAX-1.
			if( pEpisode.backlog_count < episode_main.BACKLOG_MAX -1 )
			{
				pEpisode.backlog_count++;
			}
			if( pEpisode.backlog_count > 2 )
			{//backlogはバッファ分も含めて一番古くなってる分は使えないので-1ずつずれる
				// The scroll limit is three units for each line beyond two, so a count of 5 gives
				// 9.
				pEpisode.backlog_scroll_max = (pEpisode.backlog_count-2)*3;
			}
			
			//キャラ名の引き継ぎ
			int tmp_pos = pEpisode.backlogpos[0]-1;
			if( tmp_pos < 0 )
			{
				tmp_pos = tmp_pos + episode_main.BACKLOG_MAX;
			}
			pEpisode.char_name[pEpisode.backlogpos[0]] = pEpisode.char_name[tmp_pos];

			// A reused ring slot may still hold an old line, so it is zeroed before writing
			// resumes, and the ruby buffers are cleared with it.
			if( pEpisode.backlog_message[pEpisode.backlogpos[0]][0][0] != 0 )
			{
				PE_Util.ArrayClear(pEpisode.backlog_message[pEpisode.backlogpos[0]]);									//セットしたバックログメッセージの中身を0でクリア
			}

			PE_Util.ArrayClear(pEpisode.rubiBuff);
			PE_Util.ArrayClear(pEpisode.rubi_Max);
	    }
	}

}
