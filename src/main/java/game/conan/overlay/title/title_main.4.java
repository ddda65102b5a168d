package game.conan.overlay.title;

import game.conan.backup.backup;
import game.conan.draw.polyobj;
import game.conan.draw.screenbg;
import game.conan.draw.screenobj;
import game.conan.file.file;
import game.conan.kernel.fade_control;
import game.conan.kernel.system_mess;

import java.io.UnsupportedEncodingException;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

public class title_main {
    private static final String LOG_TAG = title_main.class.getSimpleName();

    private static title_main ins = new title_main();

    public static int[] Debug_CharaViewNumTbl;
    public static int[] Debug_BgNoViewIdTbl;

    static void Title_Tex_Clear() {
        // TPolyObj
        polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

        int i;
        for (i = 0; i < pPolyObj[1].pCharaAnimData.animdata_max; i++) {
            pPolyObj[1].pCharaData[i].animmode = 2;
            pPolyObj[1].pCharaData[i].priority = 0;
        }
        for (i = 0; i < pPolyObj[1].pCharaAnimData.data_mode; i++) {
            pPolyObj[1].PoryTblStatus[i].status = 2;
            pPolyObj[1].PoryTblStatus[i].alpha = 0;
        }
    }

    public static int Title_Tex_AlphaSetSub(int mode, int title_Tex_AlphaSet_State) {
        int ok = 1;
        int value = 0;
        // TPolyObj
        polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

        if ((title_Tex_AlphaSet_State & 0x01) > 0) {
            value = pPolyObj[1].pCharaData[0].priority;
        } else if ((title_Tex_AlphaSet_State & 0x02) > 0) {
            value = pPolyObj[1].PoryTblStatus[0].alpha;
        }

        if (mode == 0) {
            value += 2;
            if (value >= 31) {
                value = 31;
            }
        } else if (mode == 2) {
            value = 31;
        } else {
            value -= 2;
            if (value <= 0) {
                value = 0;
            }
        }

        int j;


        if ((title_Tex_AlphaSet_State & 0x01) > 0) {
            for (j = 0; j < pPolyObj[1].pCharaAnimData.animdata_max; j++) {
                pPolyObj[1].pCharaData[j].priority = value;
            }
        }

        if ((title_Tex_AlphaSet_State & 0x02) > 0) {
            for (j = 0; j < pPolyObj[1].pCharaAnimData.data_mode; j++) {
                pPolyObj[1].PoryTblStatus[j].alpha = value;
            }
        }

        if (!(mode == 0 && value == 31) && !(mode == 1 && value == 0)) {
            return 0;
        } else {
            return ok;
        }
    }

    public static int Title_Tex_AlphaSet(int mode) {
        return Title_Tex_AlphaSetSub(mode, 0x03);
    }

    public static int Title_GetMarkPoint(pjs.ADRDATA pBuff, int obj_x_max, int obj_y_max, int max_x, int max_y,
                                         int x, int y) {
        int value;
        if (x >= 0 && y >= 0 && x < (max_x * obj_x_max) && (y < (obj_y_max * max_y))) {
            int LX = x / obj_x_max;
            int LY = y / obj_y_max;
            int MX = (x % obj_x_max) / 8;
            int MY = (y % obj_y_max) / 8;
            int SX = x % 8;
            int SY = y % 8;
            int pos = (LX * (obj_x_max * obj_y_max) + LY * ((obj_x_max * obj_y_max) * max_x) + MX * (8 * 8)
                    + MY * (obj_x_max * 8) + SY * 8 + SX) / 2;

            if (x % 2 == 0) {
                value = pBuff.data[pos] & 0xF & 0xFF;
            } else {
                value = pBuff.data[pos] & 0xF0 & 0xFF;
            }
        } else {
            value = 0;
        }
        return value;
    }

    static void InitSetLoadData(int count /*是 slot 号*/) {
        // TPolyObj
        polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

        // TBackup
        backup.TBackup gBackup = backup.getInsBackup();

        int j;
        int x;
        byte[] tempBuff = new byte[2];

        int slot;

        slot = count;

        pPolyObj[1].PoryTblStatus[slot + 0].status = 2;
        if ((gBackup.DataSetHed[slot].flag & 2) > 0) {
            pPolyObj[1].PoryTblStatus[slot + 0].status = 0;
        }

        PE_ResMgr.eraseFontAdr(pPolyObj[1].pCharData[slot + 10]);

        if ((gBackup.DataSetHed[slot].flag & 1) > 0) {
            ins.pTitle.Save_EpNo[slot] = gBackup.DataSetHed[slot].episode_no + 1;
            if ((gBackup.DataSetHed[slot].status & 0x40) > 0) {
                ins.pTitle.Save_EpNo[slot] = gBackup.DataSetHed[slot].episode_no + 13;
            }
        } else {
            ins.pTitle.Save_EpNo[slot] = 0;
        }

        pjs.ADRDATA pBuff = file.FileLoadPack("/pack/system_mess.pak", null, null,
                18 + ins.pTitle.Save_EpNo[slot], 0);

        int font_offsetX = 24;

        // 词条坐标
        int font_offsetY2 = 28;

        j = 0;
        if (ins.pTitle.Save_EpNo[slot] == 0) {
        }

        String str;
        if (count == 0) {
            str = "１　　：";
        } else if (count == 1) {
            str = "２　　：";
        } else {
            str = "オート：";
        }

        pjs.ADRDATA slotStr = new pjs.ADRDATA(0);
        try {
            slotStr.data = str.getBytes("Shift_JIS");
        } catch (UnsupportedEncodingException e) {
            PE_Util.PLog_e(LOG_TAG, "ERR InitSetLoadData enco.String");
        }

        int nn;

        int writeFontNum=0;

        for (nn = 0; nn < 4; nn++) {
            slotStr.rp = nn * 2;
            tempBuff[0] = slotStr.data[slotStr.ofs + slotStr.rp];
            tempBuff[1] = slotStr.data[slotStr.ofs + slotStr.rp + 1];
            PE_ResMgr.regFontAdrTuo(
                    pPolyObj[1].pBuff,
                    pPolyObj[1].pCharData[slot + 10],
                    tempBuff,
                    50 + writeFontNum * 30 +
                            1,
                    25,
                    1,
                    30,
                    "");
            writeFontNum++;
        }

        do {
            tempBuff[0] = pBuff.data[pBuff.ofs + pBuff.rp];
            tempBuff[1] = pBuff.data[pBuff.ofs + pBuff.rp + 1];
            PE_ResMgr.regFontAdr(pPolyObj[1].pBuff, pPolyObj[1].pCharData[slot + 10], tempBuff,
                    50 + writeFontNum * 30, 25, 1, 30, "");
            writeFontNum++;
            j = j + 2;
            pBuff.rp = j;
        } while ((pBuff.data[j] != 13) || (pBuff.data[j + 1] != 10));
        pBuff.claer();


        if (ins.pTitle.Save_EpNo[slot] != 0) {
            pBuff = file.FileLoadPack("/pack/system_mess.pak", null, null,
                    31, 0);
            x = 0;
            j = 0;
            font_offsetY2 -= 2;
            do {
                tempBuff[0] = (byte) pBuff.getU8Val(j);
                tempBuff[1] = (byte) pBuff.getU8Val(j + 1);
                PE_ResMgr.regFontAdr(pPolyObj[1].pBuff, pPolyObj[1].pCharData[slot + 10], tempBuff,
                        (int) ((x * 13 + 80 + font_offsetX) * 2.5f), (int) (font_offsetY2 * 2.5f), 1, 30, "");

                j = j + 2;
                x++;
            } while ((pBuff.data[j] != 13) || (pBuff.data[j + 1] != 10));

            pBuff.claer();

            // digit glyphs, two bytes per digit
            pBuff = file.FileLoadPack("/pack/system_mess.pak", null, null,
                    30, 0);

            j = gBackup.DataSetHed[slot].TotalTime / (60 * 60 * 60) / 10;
            if (j != 0) {
                tempBuff[0] = (byte) pBuff.getU8Val(j * 2);
                tempBuff[1] = (byte) pBuff.getU8Val(j * 2 + 1);
                PE_ResMgr.regFontAdr(pPolyObj[1].pBuff, pPolyObj[1].pCharData[slot + 10], tempBuff, (int) (104 * 2.5F),
                        (int) (font_offsetY2 * 2.5f), 1, 30, "");
            }

            j = gBackup.DataSetHed[slot].TotalTime / (60 * 60 * 60) % 10;
            tempBuff[0] = (byte) pBuff.getU8Val(j * 2);
            tempBuff[1] = (byte) pBuff.getU8Val(j * 2 + 1);
            PE_ResMgr.regFontAdr(pPolyObj[1].pBuff, pPolyObj[1].pCharData[slot + 10], tempBuff, (int) (117 * 2.5F),
                    (int) (font_offsetY2 * 2.5f), 1, 30, "");

            j = (gBackup.DataSetHed[slot].TotalTime / 3600 % 60) / 10;
            if (j != 0) {
                tempBuff[0] = (byte) (pBuff.getU8Val(j * 2));
                tempBuff[1] = (byte) pBuff.getU8Val(j * 2 + 1);
                PE_ResMgr.regFontAdr(pPolyObj[1].pBuff, pPolyObj[1].pCharData[slot + 10], tempBuff, (int) (156 * 2.5F),
                        (int) (font_offsetY2 * 2.5f), 1, 30, "");
            }

            j = (gBackup.DataSetHed[slot].TotalTime / 3600 % 60) % 10;
            tempBuff[0] = (byte) pBuff.getU8Val(j * 2);
            tempBuff[1] = (byte) pBuff.getU8Val(j * 2 + 1);
            PE_ResMgr.regFontAdr(pPolyObj[1].pBuff, pPolyObj[1].pCharData[slot + 10], tempBuff, (int) (169 * 2.5F),
                    (int) (font_offsetY2 * 2.5f), 1, 30, "");
            pBuff.claer();
        }
        PE_ResMgr.RegFontBgAdr(pPolyObj[1].pCharData[slot + 10]);
        pPolyObj[1].anim_no_back[slot + 10] = 255;

        pPolyObj[1].PoryTblStatus[slot + 6].status = 0;
    }

    public static int Chk_ColorSetEnd(int[] Count /* 1 element */, int mode) {
        int ok = 1;
        // TPolyObj
        polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

        if (Count[0] < 18) {
            Count[0]++;
        }

        if ((pPolyObj[1].ColorChk[0][1] == 0) && (pPolyObj[1].ColorChk[1][1] == 0)
                && (pPolyObj[1].ColorChk[2][1] == 0) && (pPolyObj[1].ColorChk[3][1] == 0)) {
            if (Count[0] < 17) {
                return 0;
            }
            if (Count[0] == 17) {
                if (mode != 0) {
                    if (mode == 1) {
                        fade_control.FadeControl_Init(1, 1);
                    }
                    fade_control.FadeControl_Init(1, 0);
                }
            }
            return ok;
        } else {
            if (Count[0] >= 16) {
                polyobj.Color_Change_StopTex(1, 0);
            }
            return 0;
        }
    }

    static void Title_Init_Obj() {

        screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        // TPolyObj
        polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

        if (gtScreenObj[1].pCharaData[0] != null) {
            gtScreenObj[1].pCharaData[0].animmode = 0;
        }
        if (gtScreenObj[1].pCharaData[1] != null) {
            gtScreenObj[1].pCharaData[1].xy[0] = 50;
        }
        if (gtScreenObj[1].pCharaData[2] != null) {
            gtScreenObj[1].pCharaData[2].xy[0] = -50;
        }
        if ((pPolyObj[1] != null) && (pPolyObj[1].pCharaData[1] != null)) {
            pPolyObj[1].pCharaData[1].priority = 31;
        }

        ins.pTitle.Chk_Waite[2] = 462;

        ins.pTitle.Bg_Data_Buff[0].claer();
        ins.pTitle.Bg_Data_Buff[0] = null;

        system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
        gSystemMess.Bg3_File_No = 0x1A2;
        ins.pTitle.Bg_Data_Buff[0] = file.FileLoadPack("/pack/background.pak", null, null,
                gSystemMess.Bg3_File_No,
                1);
        screenbg.SetScreenBgInit(ins.pTitle.Bg_Data_Buff[0], 1);
    }

    static void Title_BG_PalSet() {
        // TPolyObj
        polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

        int i;
        byte lastByte = pPolyObj[0].pColor.data[pPolyObj[0].pColor.ofs + 255];
        for (i = 254; i >= 1; i--) {
            pPolyObj[0].pColor.data[pPolyObj[0].pColor.ofs + i + 1] = pPolyObj[0].pColor.data[pPolyObj[0].pColor.ofs + i];
        }
        pPolyObj[0].pColor.data[pPolyObj[0].pColor.ofs + 1] = lastByte;
        pPolyObj[0].status |= 1 << 2;
    }

    static void Title_SetBear(int mode) {
        // TPolyObj
        polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

        ins.pTitle.ObiCount[0]++;

        if (ins.pTitle.ObiCount[0] >= 128) {
            ins.pTitle.ObiCount[0] = 0;
        }

        ins.pTitle.ObiCount[1]++;
        if (ins.pTitle.ObiCount[1] >= 160) {
            ins.pTitle.ObiCount[1] = 0;
        }

        if (mode != 0) {
            if (pPolyObj[1].pTableData[9].xy[0] < 1) {
                pPolyObj[1].pTableData[9].xy[0]++;
            }

            if (pPolyObj[1].pTableData[10].xy[0] > (240)) {
                pPolyObj[1].pTableData[10].xy[0]--;
            }

            pPolyObj[1].xy_size[20][1] = 512;
            pPolyObj[1].xy_size[21][1] = 512;

            pPolyObj[1].pTableData[9].animmode = 0;
            pPolyObj[1].pTableData[10].animmode = 0;

            pPolyObj[1].pTableData[9].uv[1] = ins.pTitle.ObiCount[0];
            pPolyObj[1].pTableData[10].uv[1] = 320 - (ins.pTitle.ObiCount[1]);
        } else {
            pPolyObj[1].pTableData[9].xy[0] = -15;
            pPolyObj[1].pTableData[10].xy[0] = 256;

            pPolyObj[1].pTableData[9].animmode = 2;
            pPolyObj[1].pTableData[10].animmode = 2;
        }

        polyobj.SetTblPolyInit(1, 9);
        polyobj.SetTblPolyInit(1, 10);
    }

    public static boolean CheckChar_No() {
        boolean result = false;
        int no = ins.pTitle.Char_No;
        int char_no = 0;

        while (system_mess.CharaLoadPosTbl[char_no] <= no) {
            no -= system_mess.CharaLoadPosTbl[char_no];
            if (++char_no >= 100) {
                result = true;
                return result;
            }
        }
        final int hyoujyou_no = no;

        // chara no
        if (char_no < 81) {
            if (Debug_CharaViewNumTbl[char_no] > hyoujyou_no) {
                switch (char_no) {
                    case 0:
                        if (hyoujyou_no > 18 && hyoujyou_no < 31) {
                        } else {
                            result = true;
                        }
                        break;

                    default:
                        result = true;
                        break;
                }
            }
        }
        return result;
    }

    public static void CheckChar_Proc(int dir) {
        while (!CheckChar_No()) {
            ins.pTitle.Char_No += dir;
            if (ins.pTitle.Char_No >= 557) {
                ins.pTitle.Char_No -= 557;
            }

            if (ins.pTitle.Char_No < 0) {
                ins.pTitle.Char_No += 557;
            }
        }
    }

    public static boolean CheckBg_No() {
        boolean result = false;
        int no = ins.pTitle.Bg_No;

        if (no >= 270) {
            result = false;
            return result;
        } else if ((no > 96) && (no < 200)) {
            return result;
        }
        // numbers listed in the table are skipped
        for (int i = 0; Debug_BgNoViewIdTbl[i] != -1; i++) {
            if (Debug_BgNoViewIdTbl[i] == no) {
                result = false;
                return result;
            }
        }
        result = true;
        return result;
    }

    public static void CheckBg_Proc(int dir) {
        while (!CheckBg_No()) {
            ins.pTitle.Bg_No += dir;
            if (ins.pTitle.Bg_No < 0) {
                ins.pTitle.Bg_No += 326;
            }

            if ((ins.pTitle.Bg_No >= 326)) {
                ins.pTitle.Bg_No -= 326;
            }
        }
    }
}
