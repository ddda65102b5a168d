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

/**
 * Holds the per-frame driver plus a few static switches and tables that it reads. The static
 * SetInfoMess at the bottom forwards to the instance returned by getIns(), so the info screen can
 * be refreshed without holding an instance.
 */
public class episode_screenobj {
    /**
     * Latch read only in case 30. When it is 1 and no message advance happened that frame, the
     * backlog is opened through mode 32 and the latch is set back to 0. Nothing in this method
     * sets it to 1; its value must come from elsewhere.
     */
    public static int SELECT_DAMM;
    private static final String LOG_TAG = episode_screenobj.class.getSimpleName();
    /**
     * When false, the log-button backlog shortcut in the position-button block is never tested.
     * The SELECT path in case 30 and the SELECT_DAMM path do not look at this switch, so the
     * backlog can still open through them.
     */
    public static boolean USE_BACKLOG = true;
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
    /**
     * Read only in the log-button backlog path. When true, Ep_SetBear(0) is skipped if the mode
     * saved in BackupMenuWaite is 11 or 62. When false, the call depends only on layer 2 having a
     * first table (pTableData[0] non-null).
     */
    public static boolean BUG_563 = true;
    /**
     * Slot positions for the talk person list, indexed [Hum_MaxCount - 1][slot * 2 + 0 for x, + 1
     * for y]. Hum_MaxCount runs 1–4 and slots 0–3, so it needs at least four rows of eight ints.
     * Case 33 mode 3 adds 256 to x so the slots start off to the right. The companion items 19–22
     * use x + 248 and y - 40.
     */
    public static int[][] InfoxyTbl;
    /**
     * Row y positions for the talk message list, indexed [Mes_Max - 1][row]. Mes_Max is 1–4, so
     * row r of the table must hold at least r + 1 values. The read-marker item of a row is placed
     * 16 px below the value taken from here.
     */
    public static int[][] aryTalkSelectTbl;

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
                    if ((gPad.tp.touch & 2) != 0) {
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
                        if (((gPad.button & dummy.PAD_BUTTON_L) != 0) || ((gPad.tp.touch & 2) != 0)) {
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
                if (((gPad.tp.touch & 2) > 0) &&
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

                if (((gPad.tp.touch & 2) > 0) &&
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
                                            ((gPad.tp.touch & 2) != 0 &&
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
                                } else if ((gPad.tp.touch & 2) != 0) {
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

                        if ((gPad.tp.touch & 2) != 0) {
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
                        if ((gPad.tp.touch & 2) != 0) {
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
                        if ((gPad.tp.touch & 2) == 0) {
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

                    if ((pEpisode.Mov_Select < 3) && (pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[pEpisode.Mov_SelectPos] * 3 + 3) * 2) != 0)) {
                        gtCharacter[0].pCharaData[1].animmode = 0;
                        gtCharacter[0].anim_no_c[1] = pEpisode.pFlowData.getShortVal((pEpisode.MovBgNo[pEpisode.Mov_SelectPos] * 3 + 3) * 2) - 1;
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
                } else if ((gPad.tp.touch & 2) != 0) {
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
                        if ((gPad.tp.touch & 2) == 0) {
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
                        if ((gPad.tp.touch & 2) == 0) {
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
                if ((gPad.tp.touch & 2) != 0) {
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
                        if ((gPad.tp.touch & 2) == 0) {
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

                if ((gPad.tp.touch & 2) != 0) {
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
                    } else if (((gPad.tp.touch & 2) != 0) ||
                            (gPad.touch_repeat != 0)) {
                        if ((gPad.tp.touch & 2) != 0) {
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
}
