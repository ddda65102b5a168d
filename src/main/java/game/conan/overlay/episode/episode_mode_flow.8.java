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

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

public class episode_mode_flow {

    void SetInfoDataSub0(int Pos, int mode, int No) {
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
        int tex_no;
        if (gBackup.DataSet.FlowMode == 4) {
            if (mode < 3) {
                pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_main.pak", null, null, system_mess.InfoMessCharMainTbl[mode] + No, 1);
                System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs, gtScreenObj[1].pColor256.data, gtScreenObj[1].pColor256.ofs, 32 * 2);
                pjs.ADRDATA temp = new pjs.ADRDATA(pEpisode.pMain_Data[11], 32 * 2, "");
                for (int x = 0; x < 160; x++) {
                    for (int y = 0; y < 160; y++) {
                        tex_no = font.ChkSetTexColorPoint(temp, 160, 160, x, y, 255, 1);
                        font.FontSetMarkPoint(gtScreenObj[1].pCharData[0], 64, 64, 4, 3, x, y, tex_no, 2);
                    }
                }
                PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
            } else {
                System.arraycopy(gtScreenObj[1].pColor256.data, gtScreenObj[1].pColor256.ofs + (13 + gBackup.DataSet.Tsk_Top_Count[Pos * 2][2]) * 32 * 2, gtScreenObj[1].pColor256.data, gtScreenObj[1].pColor256.ofs + 0, 32 * 2);
                System.arraycopy(gtScreenObj[1].pCharData[0].data, gtScreenObj[1].pCharData[0].ofs + 64 * 64, gtScreenObj[1].pCharData[0].data, gtScreenObj[1].pCharData[0].ofs + 0, 64 * 64);
            }
            gtFade[1].count[3] -= gtFade[1].fade_speed;
            if (pEpisode.FlowStatus == 0) {
                gtScreenObj[1].anim_no_back[0] = 255;
            }
        } else {
            if (mode < 3) {
                pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_main.pak", null, null, system_mess.InfoMessCharMainTbl[mode] + No, 1);
                System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs, gtScreenObj[1].pColor256.data, gtScreenObj[1].pColor256.ofs + (Pos + 1) * 32 * 2, 32 * 2);
                pjs.ADRDATA temp = new pjs.ADRDATA(pEpisode.pMain_Data[11], 32 * 2, "");
                for (int x = 0; x < 160; x++) {
                    for (int y = 0; y < 160; y++) {
                        tex_no = font.ChkSetTexColorPoint(temp, 160, 160, x, y, 255, 1) + (Pos + 1) % 8 * 32;
                        font.FontSetMarkPoint(gtScreenObj[1].pCharData[Pos + 1], 160, 160, 4, 3, x, y, tex_no, 2);
                    }
                }
                PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
            } else {
                System.arraycopy(gtScreenObj[1].pColor256.data, gtScreenObj[1].pColor256.ofs + (13 + gBackup.DataSet.Tsk_Top_Count[Pos * 2][2]) * 32 * 2, gtScreenObj[1].pColor256.data, gtScreenObj[1].pColor256.ofs + (Pos + 1) * 32 * 2, 32 * 2);
                pjs.ADRDATA temp = new pjs.ADRDATA(gtScreenObj[1].pCharData[0], 4096, "");
                for (int x = 0; x < 64; x++) {
                    for (int y = 0; y < 64; y++) {
                        tex_no = (font.FontSetMarkPoint(temp, 64, 64, 1, 1, x, y, 255, 1)) + (Pos + 1) % 8 * 32;
                        font.FontSetMarkPoint(gtScreenObj[1].pCharData[Pos + 1], 64, 64, 1, 1, x, y, tex_no, 2);
                    }
                }
            }
            gtFade[1].count[(Pos + 1) / 8 + 3] -= gtFade[1].fade_speed;
            if (pEpisode.FlowStatus == 0) {
                gtScreenObj[1].anim_no_back[Pos + 1] = 255;
            }
        }
        gtFade[1].status |= 1;
        gtFade[1].mode = 0;
    }

    public static void E_ModeDebugFlow_Init() {
        getIns().E_ModeDebugFlow_Init0();
    }

    void E_ModeDebugFlow_Init0() {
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
        pEpisode.backlog_not_fontclear = 1;
        if ((gtFade[0].status & 1) == 0) {
            episode_screenobj.FLCTexInitLoad();
            episode_screenobj.InfoInit();
            pEpisode.FLCScreenOffset_x = 0;
            pEpisode.FLCScreenOffset_y = 0;
            pEpisode.FLCbScrolling = false;
            pEpisode.FLCScroll_Target_x = 0;
            pEpisode.FLCScroll_Target_y = 0;
            episode_screenobj.AutoFlowSetInfoMess(0);
            pPolyObj[2].pCharaData[12].animmode = 0;
            pEpisode.MenuWaite[0] = 0;
            if (0L != (gBackup.DataSet.FlgData[0] & 0x2000000L)) {
                int i = 0;
                if (0L != (gBackup.DataSet.FlgData[0] & 0x2000000L)) {
                    for (i = 0; i < 15; i++) {
                        if (gBackup.DataSet.Mess_Top_Count[i] == 15) {
                            break;
                        }
                    }
                }
                gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];
                if ((gBackup.DataSet.status & 2) != 0) {
                    gBackup.DataSet.status ^= 2;
                }
                gBackup.DataSet.FlowMode = 0;
                gBackup.DataSet.NextMode = 1;
                gBackup.DataSet.WaitMode = 96;
                pEpisode.FstChk = 0;
            } else {
                gBackup.DataSet.FlowMode = 0;
                gBackup.DataSet.NextMode = 0;
                pEpisode.FstChk = 1;
                gBackup.DataSet.WaitMode = 95;
            }
            gSystemMess.Puse_Req_Set = 1;
        }
    }

    public static void E_ModeDebugFlow_MAIN() {
        getIns().E_ModeDebugFlow_MAIN0();
    }

    void E_ModeDebugFlow_MAIN0() {
        font.TFont gFont = font.getIns().tfont;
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
        PE_DATA.getIns();
        switch (gBackup.DataSet.FlowMode) {
            case 0:
                if ((gBackup.DataSet.status & 2) != 0) {
                    gBackup.DataSet.FlowMode++;
                    gBackup.DataSet.NextMode = 0;
                }
                gFont.flag |= font.FONT_FLAG_NO_CLEAR;
                break;
            case 1: {
                int i = gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0];
                gSystemMess.Puse_Req_Set = 0;
                AutoFlowModeChk();
                break;
            }
        }
    }

    public static void E_ModeDebugFlow_MAIN_TACH() {
        getIns().E_ModeDebugFlow_MAIN_TACH0();
    }

    void E_ModeDebugFlow_MAIN_TACH0() {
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
        gSystemMess.Puse_Req_Set = 1;
        switch (gBackup.DataSet.NextMode) {
            case 0:
                if (episode_screenobj.Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 0) != 0) {
                    if (0 != (gFont.flag & font.FONT_FLAG_NO_CLEAR)) {
                        gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
                    }
                    gBackup.DataSet.NextMode = 1;
                    gBackup.DataSet.NextWaitMode = 23;
                    if ((gBackup.DataSet.status & 2) != 0) {
                        gBackup.DataSet.status ^= 2;
                    }
                }
                break;
            case 1:
                gtFade[0].count_point[0] = 256;
                if (pEpisode.FLCbScrolling) {
                    episode_screenobj.sub_DoScroll();
                    break;
                }
                PE_ResMgr.setFadeFlg(false, 2);
                if ((gBackup.DataSet.status & 16) != 0) {
                    episode_main.subUpdateSusumeru();
                    if (episode_main.subCheckSusumeru()) {
                        gBackup.DataSet.status ^= 16;
                        episode_screenobj.backlog_kaigyouFunc();
                        font.FontClear(2);
                        if ((gBackup.DataSet.status & 2) != 0) {
                            gBackup.DataSet.status ^= 2;
                        }
                        break;
                    }
                    if ((gPad.tp.touch & 2) != 0) {
                        gBackup.DataSet.status ^= 16;
                        episode_screenobj.backlog_kaigyouFunc();
                        font.FontClear(2);
                        if ((gBackup.DataSet.status & 2) != 0) {
                            gBackup.DataSet.status ^= 2;
                        }
                    }
                }
                break;
            case 2:
                if (0 != (gFont.flag & font.FONT_FLAG_NO_CLEAR)) {
                    gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
                }
                if (pEpisode.FstChk != 0) {
                    int i;
                    for (i = 0; i < 15; i++) {
                        if (gBackup.DataSet.Mess_Top_Count[i] == 15) {
                            break;
                        }
                    }
                    gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];
                    if ((gBackup.DataSet.status & 2) != 0) {
                        gBackup.DataSet.status ^= 2;
                    }
                    pEpisode.FstChk = 0;
                    gBackup.DataSet.NextMode = 1;
                    gBackup.DataSet.FlowMode = 0;
                    break;
                } else {
                    pEpisode.FstChk = 1;
                    pEpisode.MenuWaite[0] = 0;
                    gBackup.DataSet.NextMode = 0;
                    fade_control.FadeControl_Init(0, 0);
                    gBackup.DataSet.NextMode = 0;
                    gBackup.DataSet.WaitMode = 95;
                    break;
                }
        }
    }

    public static void InfoSelectMiyaburiChk() {
        getIns().InfoSelectMiyaburiChk0();
    }
}
