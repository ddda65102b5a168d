package game.conan.overlay.episode;

import game.conan.backup.backup;
import game.conan.draw.character;
import game.conan.draw.fadeControlObj;
import game.conan.draw.polyobj;
import game.conan.draw.screenbg;
import game.conan.draw.screenobj;
import game.conan.dummy;
import game.conan.file.file;
import game.conan.kernel.TPad;
import game.conan.kernel.fade_control;
import game.conan.kernel.font;
import game.conan.kernel.pad;
import game.conan.kernel.system_mess;
import game.conan.sound.sound;

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_Util;

public class episode_mode_flow {
    // Handles the episode's info-selection flow: cursor movement, page changes,
    // touch and button input, and the mode changes that follow them.
    void InfoSelectMiyaburiChk0() {
        font.TFont tfont = font.getIns().tfont;
        system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
        fadeControlObj.TFadeData[] ITC_WORKp_FADE_OBJ = polyobj.getIns().pPolyFadeObj;
        polyobj.TPolyObj[] ITC_WORKp_POLYOBJ = polyobj.getIns().pPolyObj;
        backup.TBackup gBackup = backup.getInsBackup();
        screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        screenobj.getScreenFadeObj();
        fade_control.TFade[] ITC_FADE_TBL = fade_control.getTFade();
        dummy.getIns();
        dummy.GStackData[] gGData = dummy.gGData;
        fadeControlObj.TFadeData[] ITC_WORKp_FADE_BG = screenbg.getIns().gtBGFadeObj;
        screenbg.TScreenBg[] ITC_WORK_BG = screenbg.getIns().gtScreenBg;
        fadeControlObj.TFadeData[] ITC_WORKp_FADE = character.getIns().gtCharaFadeObj;
        character.TCharacter[] ITC_WORK = character.getIns().gtCharacter;
        TPad gPad = pad.getInstance().gPad;
        episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
        PE_DATA.getIns();
        if (pEpisode.miyaburi_hannin_move_flag > 0) {
            if ((gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1] != null)
                    && (gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].xy[0] < 320)) {
                ITC_WORK[0].pCharaData[0].xy[0] += 64;
                gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].xy[0] += 64;
                gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD2].xy[0] += 64;
            } else {
                character.CharFreeAll();
                screenobj.ScreenObjFree(0);
                PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
                PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);
                PE_Util.OS_FREE(pEpisode.pMain_Data[9]);
                character.CharVramTbl[1] = 0x4000;
                character.CharVramTbl[3] = 0x10000;
                screenobj.ScreenObjVramTbl[1] = 0;
                pEpisode.pMain_Data[9] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[(gBackup.DataSet.ConaKinFlg
                        * 33) + 2]);
                screenobj.SetScreenObjInit(pEpisode.pMain_Data[9], 0);
                gtScreenObj[0].pCharaData[0].animmode = 2;
                gtScreenObj[0].pCharaData[1].animmode = 2;
                gtScreenObj[0].pCharaData[6].animmode = 2;
                gtScreenObj[0].pCharaData[7].animmode = 2;
                episode_screenobj.SetInfoMess(pEpisode.miyaburi_hannin_move_flag);
                pEpisode.InfoWaite = 2;
                pEpisode.miyaburi_hannin_move_flag = 0;
            }
        } else {
            if ((gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] < 3) && ((gBackup.DataSet.WaitModeInit != 10) || (pEpisode.FlowStatus == 2))) {
                if (ITC_WORK[0].pCharaData[0].xy[0] < 0) {
                    ITC_WORK[0].pCharaData[0].xy[0] += 32;
                    ITC_WORK[0].pCharaData[1].xy[0] += 32;
                    ITC_WORK[0].pCharaData[2].xy[0] += 32;
                    ITC_WORK[1].pCharaData[0].xy[0] += 32;
                    ITC_WORK[1].pCharaData[1].xy[0] += 32;
                    gSystemMess.Puse_Req_Set = 1;
                    return;
                }
            } else {
                if (pEpisode.miyaburi_dispsub_character == 0) {
                    if (ITC_WORK[0].pCharaData[0].xy[0] > -288) {
                        ITC_WORK[0].pCharaData[0].xy[0] -= 32;
                        ITC_WORK[0].pCharaData[1].xy[0] -= 32;
                        ITC_WORK[0].pCharaData[2].xy[0] -= 32;
                        ITC_WORK[1].pCharaData[0].xy[0] -= 32;
                        ITC_WORK[1].pCharaData[1].xy[0] -= 32;
                        gSystemMess.Puse_Req_Set = 1;
                        return;
                    }
                    pEpisode.miyaburi_dispsub_character = 1;
                    episode_screenobj.E_ModeMiyaburiAttack_ResetSubSub(false);
                    return;
                } else {
                    episode_screenobj.E_ModeMiyaburiAttack_ResetSub_Chara();
                    gBackup.DataSet.FlowMode = 0;
                }
            }

            if (((ITC_FADE_TBL[0].status & 7) != 0) || ((ITC_FADE_TBL[1].status & 7) != 0)) {
                return;
            }
            if (ITC_WORKp_POLYOBJ[2].pCharaData[10].xy[0] > 0) {
                if (pEpisode.MenuWaite[0] < 8) {
                    pEpisode.MenuWaite[0]++;
                } else {
                    if (ITC_WORKp_POLYOBJ[2].pCharaData[10].xy[0] > 0) {
                        for (int i = 0; i < 11; i++) {
                            ITC_WORKp_POLYOBJ[2].pCharaData[i].xy[0] -= 16;
                        }
                        for (int i = 0; i < 4; i++) {
                            ITC_WORKp_POLYOBJ[2].PoryTblStatus[i].x_pos -= 16;
                        }
                        return;
                    }
                }
            } else {
                if ((gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] < 3) && (pEpisode.FlowStatus == 0)) {
                    ITC_WORKp_POLYOBJ[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE].palette_offset = 19;
                } else {
                    ITC_WORKp_POLYOBJ[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE].palette_offset = 13;
                }
                if (pEpisode.InfoWaite != 0) {
                    pEpisode.InfoWaite--;
                } else {
                    if ((gPad.tp.touch & 2) != 0) {
                        int i = episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN;
                        // return / decide buttons
                        while (i <= episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE) {
                            int iXSize = PE_Util.calcSquare32bit(ITC_WORKp_POLYOBJ[2].oam_size32[i][0] - 1);
                            if ((ITC_WORKp_POLYOBJ[2].pCharaData[i].animmode == 0)
                                    && (font.ChkSetTexColorPoint(ITC_WORKp_POLYOBJ[2].pCharData[i], iXSize, ITC_WORKp_POLYOBJ[2].oam_size32[i][1],
                                    (int) ((gPad.tp.x - ITC_WORKp_POLYOBJ[2].pCharaData[i].xy[0])
                                            * 2.5f),
                                    (int) ((gPad.tp.y - ITC_WORKp_POLYOBJ[2].pCharaData[i].xy[1])
                                            * 2.5f),
                                    255, ITC_WORKp_POLYOBJ[2].pCharaData[i].palet_mode) != 0)) {
                                if (i == episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN) {
                                    Chk_FlowSet(0);
                                } else if (pEpisode.FlowStatus == 0) {
                                    Chk_FlowSet(1);
                                }
                                break;
                            }
                            i++;
                        }
                        i = 0;
                        while (i < 2) {
                            int iXSize = PE_Util.calcSquare32bit(ITC_WORKp_POLYOBJ[2].oam_size32[i][0] - 1);
                            if ((ITC_WORKp_POLYOBJ[2].pCharaData[i].animmode == 0)
                                    && (font.ChkSetTexColorPoint(ITC_WORKp_POLYOBJ[2].pCharData[i], iXSize, ITC_WORKp_POLYOBJ[2].oam_size32[i][1],
                                    (int) ((gPad.tp.x - ITC_WORKp_POLYOBJ[2].pCharaData[i].xy[0])
                                            * 2.5f),
                                    (int) ((gPad.tp.y - ITC_WORKp_POLYOBJ[2].pCharaData[i].xy[1])
                                            * 2.5f),
                                    255, ITC_WORKp_POLYOBJ[2].pCharaData[i].palet_mode) != 0)) {   // page arrows

                                int iPageMax = (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] + 3) / 4 - 1;

                                if (i == 0) {
                                    if (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] != 0) {
                                        gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]--;
                                    } else {
                                        gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] = iPageMax;
                                    }
                                    gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 5;
                                    sound.SoundPlaySe(15);
                                }
                                if (i == 1) {
                                    if (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] >= iPageMax) {
                                        gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] = 0;
                                    } else {
                                        gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]++;
                                    }
                                    gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 6;
                                    sound.SoundPlaySe(15);
                                }
                                gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
                                if (ITC_WORK[0].pCharaData != null) {
                                    episode_screenobj.SetInfoMess(1);
                                } else {
                                    pEpisode.miyaburi_hannin_move_flag = 1;
                                }
                                break;
                            }
                            i++;
                        }
                        i = episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE;
                        while (i <= episode_main.POLYOBJ_KEYWORD_BOTTUN_WORD) {
                            int iXSize = PE_Util.calcSquare32bit(ITC_WORKp_POLYOBJ[2].oam_size32[i][0] - 1);
                            if ((ITC_WORKp_POLYOBJ[2].pCharaData[i].animmode == 0)
                                    && (font.ChkSetTexColorPoint(ITC_WORKp_POLYOBJ[2].pCharData[i], iXSize, ITC_WORKp_POLYOBJ[2].oam_size32[i][1],
                                    (int) ((gPad.tp.x - ITC_WORKp_POLYOBJ[2].pCharaData[i].xy[0])
                                            * 2.5f),
                                    (int) ((gPad.tp.y - ITC_WORKp_POLYOBJ[2].pCharaData[i].xy[1])
                                            * 2.5f),
                                    255, ITC_WORKp_POLYOBJ[2].pCharaData[i].palet_mode) != 0)) {
                                if ((ITC_WORKp_POLYOBJ[2].pCharaData[i].animmode == 0) && (gBackup.DataSet.InfoSetMax[i - episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE] != 0)) { //情報種類
                                    if (gBackup.DataSet.InfoSelectMode != i - episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE) {
                                        gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
                                        gBackup.DataSet.InfoSelectMode = i - episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE;
                                        sound.SoundPlaySe(15);
                                        if (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] >= 4) {
                                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4;
                                        }
                                        if (ITC_WORK[0].pCharaData != null) {
                                            episode_screenobj.SetInfoMess(1);
                                        } else {
                                            pEpisode.miyaburi_hannin_move_flag = 1;
                                        }
                                        polyobj.Set_Color_ChangeTexRed(2, 11 * 16, 12 * 16, 11 * 16, 16, 0);
                                    }
                                    break;
                                }
                            }

                            i++;
                        }
                        for (i = episode_main.POLYOBJ_KEYWORD_BOARD_0; i <= episode_main.POLYOBJ_KEYWORD_BOARD_3; i++) {
                            int iXSize = PE_Util.calcSquare32bit(ITC_WORKp_POLYOBJ[2].oam_size32[i][0] - 1);
                            if ((font.ChkSetTexColorPoint(ITC_WORKp_POLYOBJ[2].pCharData[i], iXSize, ITC_WORKp_POLYOBJ[2].oam_size32[i][1],
                                    (int) ((gPad.tp.x - ITC_WORKp_POLYOBJ[2].pCharaData[i].xy[0] + 32)
                                            * 2.5f),
                                    (int) ((gPad.tp.y - ITC_WORKp_POLYOBJ[2].pCharaData[i].xy[1] + 32)
                                            * 2.5f),
                                    255, ITC_WORKp_POLYOBJ[2].pCharaData[i].palet_mode) != 0)
                                    && (ITC_WORKp_POLYOBJ[2].pCharaData[i].animmode == 0)) {
                                if ((gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] != gBackup.DataSet.InfoSelectMode)
                                        || (gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1] != pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 + (i - 3)][0])) {
                                    gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = i - 3;
                                    gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = gBackup.DataSet.InfoSelectMode;
                                    gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0];
                                    pEpisode.miyaburi_hannin_move_flag = 2;
                                    sound.SoundPlaySe(14);
                                } else {
                                    if (pEpisode.FlowStatus == 0) {
                                        Chk_FlowSet(1);
                                    }
                                }
                                return;
                            }
                        }
                        return;
                    } else if ((gPad.button & dummy.PAD_BUTTON_R) != 0) {
                        int iZahyouMax = 0;
                        for (int i = 0; i < 3; i++) {
                            if (gBackup.DataSet.InfoSetMax[i] != 0) {
                                iZahyouMax++;
                            }
                        }
                        if (iZahyouMax >= 2) {
                            do {
                                gBackup.DataSet.InfoSelectMode++;
                                if (gBackup.DataSet.InfoSelectMode >= 3) {
                                    gBackup.DataSet.InfoSelectMode = 0;
                                }
                            } while (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] == 0);
                            sound.SoundPlaySe(15);
                            if (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] >= 4) {
                                gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4;
                            }
                            if (ITC_WORK[0].pCharaData != null) {
                                episode_screenobj.SetInfoMess(1);
                            } else {
                                pEpisode.miyaburi_hannin_move_flag = 1;
                            }
                            polyobj.Set_Color_ChangeTexRed(2, 11 * 16, 12 * 16, 11 * 16, 16, 0);
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
                        }
                    }
                    if ((gPad.button & dummy.PAD_BUTTON_L) != 0) {
                        int iZahyouMax = 0;
                        for (int i = 0; i < 3; i++) {
                            if (gBackup.DataSet.InfoSetMax[i] != 0) {
                                iZahyouMax++;
                            }
                        }
                        if (iZahyouMax >= 2) {
                            do {
                                if (gBackup.DataSet.InfoSelectMode != 0) {
                                    gBackup.DataSet.InfoSelectMode--;
                                } else {
                                    gBackup.DataSet.InfoSelectMode = 2;
                                }
                            } while (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] == 0);
                            sound.SoundPlaySe(15);
                            if (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] >= 4) {
                                gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4;
                            }
                            if (ITC_WORK[0].pCharaData != null) {
                                episode_screenobj.SetInfoMess(1);
                            } else {
                                pEpisode.miyaburi_hannin_move_flag = 1;
                            }
                            polyobj.Set_Color_ChangeTexRed(2, 11 * 16, 12 * 16, 11 * 16, 16, 0);
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
                        }
                    } else if (((gPad.button & dummy.PAD_KEY_LEFT) != 0)) {
                        if ((gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 4) || (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 5) || (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 6)) {
                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 0;
                            if (pEpisode.Mov_SelectMax <= 1) {
                            } else {
                                if (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] < (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] + 1) * 4) {
                                    gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] % 4 - 1;
                                } else {
                                    gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 3;
                                }
                            }
                            sound.SoundPlaySe(14);
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = gBackup.DataSet.InfoSelectMode;
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0];
                            pEpisode.miyaburi_hannin_move_flag = 2;
                        } else if ((gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 1) || (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 2) || (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 3)) {
                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]--;
                            sound.SoundPlaySe(14);
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = gBackup.DataSet.InfoSelectMode;
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0];
                            pEpisode.miyaburi_hannin_move_flag = 2;
                        } else {
                            if (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] > 4) {
                                int iPageMax = (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] + 3) / 4 - 1;
                                if (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] != 0) {
                                    gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]--;
                                } else {
                                    gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] = iPageMax;
                                }
                                if (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] < (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] + 1) * 4) {
                                    gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] % 4 - 1;
                                } else {
                                    gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 3;
                                }
                                sound.SoundPlaySe(15);
                                gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = gBackup.DataSet.InfoSelectMode;
                                gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0];
                                pEpisode.miyaburi_hannin_move_flag = 3;
                            }
                        }
                    } else if ((gPad.button & dummy.PAD_KEY_RIGHT) != 0) {
                        if ((gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 4) || (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 5) || (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 6)) {
                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 0;
                            sound.SoundPlaySe(14);
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = gBackup.DataSet.InfoSelectMode;
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0];
                            pEpisode.miyaburi_hannin_move_flag = 2;
                        } else if (((gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 0) && (pEpisode.Mov_SelectMax > 1)) || (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] < (pEpisode.Mov_SelectMax - 1))) {
                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]++;
                            sound.SoundPlaySe(14);
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = gBackup.DataSet.InfoSelectMode;
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0];
                            pEpisode.miyaburi_hannin_move_flag = 2;
                        } else if (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] > 4) {
                            int iPageMax = (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] + 3) / 4 - 1;
                            if (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] >= iPageMax) {
                                gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] = 0;
                            } else {
                                gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]++;
                            }
                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 0;
                            sound.SoundPlaySe(15);
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = gBackup.DataSet.InfoSelectMode;
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0];
                            pEpisode.miyaburi_hannin_move_flag = 3;
                        }
                    } else {
                        int button = gPad.button;
                    }
                }
            }
        }
    }
}
