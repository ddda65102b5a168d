package game.conan.overlay.episode;

import game.conan.backup.backup;
import game.conan.draw.character;
import game.conan.draw.fadeControlObj;
import game.conan.draw.polyobj;
import game.conan.draw.screenbg;
import game.conan.draw.screenobj;
import game.conan.dummy;
import game.conan.kernel.TPad;
import game.conan.kernel.fade_control;
import game.conan.kernel.font;
import game.conan.kernel.pad;
import game.conan.kernel.system_mess;
import game.conan.sound.sound;

import ralnovia.Engine.PE_DATA;

public class episode_mode_flow {

    void E_ModeAgatha_END0() {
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
        PE_DATA.getIns();

        // Wait until both fades have finished
        if (((gtFade[0]).status & 0x7) == 0 && ((gtFade[1]).status & 0x7) == 0) {
            (gtFade[1]).no_clear_character = 0;
            if (0L != (gFont.flag & font.FONT_FLAG_NO_CLEAR)) gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
            if (pEpisode.Logic_Now == 0) {
                (gBackup.DataSet).WaitMode = 18;
                (gBackup.DataSet).MenuMode = 16;
            } else {
                (gBackup.DataSet).WaitMode = 0;
                (gBackup.DataSet).MenuMode = -1;
                if (0 != ((gBackup.DataSet).status & 0x2)) (gBackup.DataSet).status ^= 2;
            }
            if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 4096L)) gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 4096L);
            gSystemMess.Puse_Req_Set = 0;
            if (1 == pEpisode.AGA_BG_modosu) {
                episode_screenobj.E_BG_Load_Set();
                pEpisode.AGA_Tuushinchuu = false;
            } else {
                episode_screenobj.E_BG_Load_Set_AGASA();
            }
            pEpisode.backlog_not_fontclear = 0;
        }
    }

    public static void AgathaModeChk() {
        getIns().AgathaModeChk0();
    }

    void AgathaModeChk0() {
        font.TFont tfont = font.getIns().tfont;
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
        PE_DATA.getIns();

        if (gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] < 3
                && ((gBackup.DataSet.WaitModeInit != 10) || (pEpisode.FlowStatus == 2))
                && gtCharacter[0].pCharaData[0].xy[0] < 0) {
            // Slide the characters in from the left edge
            (gtCharacter[0]).pCharaData[0].xy[0] += 32;
            (gtCharacter[0]).pCharaData[1].xy[0] += 32;
            (gtCharacter[0]).pCharaData[2].xy[0] += 32;
            (gtCharacter[1]).pCharaData[0].xy[0] += 32;
            (gtCharacter[1]).pCharaData[1].xy[0] += 32;
            gSystemMess.Puse_Req_Set = 1;
        } else if (((gtFade[0]).status & 0x7) == 0 && ((gtFade[1]).status & 0x7) == 0) {
            if (pPolyObj[0].pCharaData[0].xy[0] > 0) {
                if (pEpisode.MenuWaite[0] < 8) {
                    pEpisode.MenuWaite[0]++;
                }
            }
            else if (pEpisode.InfoWaite != 0) {
                pEpisode.InfoWaite = (pEpisode.InfoWaite - 1);
            }
            else if ((gPad.tp.touch & 2) == 0) {
                // Number of info categories that have entries
                int set_max_use = 0;

                if ((gPad.button & dummy.PAD_BUTTON_L) != 0) {
                    for (int i = 0; 3 > i; i++) {
                        if (0 != gBackup.DataSet.InfoSetMax[i]) set_max_use++;
                    }
                    if (2 <= set_max_use) {
                        // Step back to the previous non-empty category, wrapping around
                        do {
                            if (gBackup.DataSet.InfoSelectMode != 0) (gBackup.DataSet).InfoSelectMode = (gBackup.DataSet.InfoSelectMode - 1);
                            else
                                (gBackup.DataSet).InfoSelectMode = 2;
                        }
                        while (0 == gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode]);

                        if (gBackup.DataSet.WaitMode == 120) {
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
                        }
                        sound.SoundPlaySe(15);

                        if (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] >= 4) {
                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4;
                        }

                        episode_screenobj.AgathaSetInfoMess(1);

                        polyobj.Set_Color_ChangeTex(2, 176, 192, 176, 16, 0);

                        gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
                    }
                } else if ((gPad.button & dummy.PAD_BUTTON_R) != 0) {
                    for (int i = 0; 3 > i; i++) {
                        if (0 != gBackup.DataSet.InfoSetMax[i]) set_max_use++;
                    }
                    if (2 <= set_max_use) {
                        // Step forward to the next non-empty category, wrapping around
                        do {
                            gBackup.DataSet.InfoSelectMode++;

                            if (gBackup.DataSet.InfoSelectMode >= 3) {
                                gBackup.DataSet.InfoSelectMode = 0;
                            }
                        } while (0 == gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode]);

                        if (gBackup.DataSet.WaitMode == 120) {
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
                        }
                        sound.SoundPlaySe(15);

                        if (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] >= 4) {
                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4;
                        }

                        episode_screenobj.AgathaSetInfoMess(1);

                        polyobj.Set_Color_ChangeTex(2, 176, 192, 176, 16, 0);

                        gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
                    }
                }

                Chk_AutoFlowSet(1);
            }
        }
    }
}
