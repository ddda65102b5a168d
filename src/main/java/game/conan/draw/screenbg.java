/*
 * Manages two 8-bit screen images: slot 0 is the message window and slot 1 the background. Each is
 * a 512-byte palette followed by 640-pixel-wide index rows. SetScreenBgInit loads a slot and
 * builds its shown palette from the original. SetBGVramLoad, on VBlank, rebuilds that palette on
 * request and marks the slot loaded once its fade count reaches 256. BGDraw and WinDraw place the
 * images, and ScreenBgDraw draws only loaded slots. ScreenBGControl slides the window toward its
 * target offset, while ScreenBG1WindowOnOff jumps there at once.
 */
package game.conan.draw;

import game.conan.backup.backup;
import game.conan.backup.backup.TBackup;
import game.conan.dummy;
import game.conan.kernel.fade_control;
import game.conan.kernel.font;

import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.PE_Util.TexuterData;
import ralnovia.Engine.pjs.ADRDATA;

public class screenbg {

    private static final String LOG_TAG = screenbg.class.getSimpleName();

    public static final int SCREENBG_PALETTE_SIZE = 512; /* 256色パレット、その後ろに8bit画像 */

    public static final int SCREENBG_X_SIZE = 640; /* 画像の横幅 */

    /**
     * Cleared by each SetBGVramLoad pass over a loaded slot.
     */
    public static final int SCREENBG_STATUS_SCROLL = (1 << 0);

    /**
     * The next SetBGVramLoad rebuilds pColor from pBuffBG, asks PE_ResMgr to drop the buffer, then
     * clears this bit.
     */
    public static final int SCREENBG_STATUS_PAL_LOAD = (1 << 3);

    public static final int SCREENBG_MESWIN_HIDE = 70; /* ウィンドウ退避位置 */

    /**
     * Pixels per ScreenBGControl call; moving from 0 to SCREENBG_MESWIN_HIDE takes 7 calls.
     */
    public static final int SCREENBG_MESWIN_SPEED = 10;

    public static final int SCREENBG_PRIORITY_BG = 0;

    public static final int SCREENBG_PRIORITY_WIN = 768; /* キャラより前、画面キャラより後ろ */

    public static screenbg instance = new screenbg();
    public fadeControlObj.TFadeData[] gtBGFadeObj = new fadeControlObj.TFadeData[2];
    public TScreenBg[] gtScreenBg = new TScreenBg[2]; /* 0:メッセージウィンドウ 1:背景 */


    public static class TScreenBg {
        public ADRDATA pBuff = new ADRDATA(0); /* データ */
        /**
         * Built from pData at offset 0 like pBuff but typed short; its first 256 values are the
         * palette.
         */
        public ADRDATA pBuffBG = new ADRDATA(0); /* 元パレット */
        public ADRDATA pColor = new ADRDATA(0); /* 表示パレット */
        public int status; /* 処理ステータス */
        public int[] ScrollOffsetXY = new int[2]; /* スクロール値 */
        /**
         * X_SIZE is always 640 once loaded; Y_SIZE comes from the data length in SetScreenBgInit.
         */
        public int X_SIZE; /* 画像サイズ */
        public int Y_SIZE;
    }

    screenbg() {
        for (int i = 0; i < 2; i++) {
            gtBGFadeObj[i] = new fadeControlObj.TFadeData();
            gtScreenBg[i] = new TScreenBg();
        }
    }

    static public screenbg getIns() {
        return instance;
    }

    /**
     * 関数名 : ScreenBgInit 機能 : フェード用ワークを初期化する 引数 : 戻り値 : 補足 :
     */
    public static void ScreenBgInit() {
        fadeControlObj.TFadeData[] gtBGFadeObj = getIns().gtBGFadeObj;

        for (int i = 0; i < 2; i++) {
            PE_Util.OS_FREE(gtBGFadeObj[i].pWorkData);
            gtBGFadeObj[i].isVRAMLoad = false;
            gtBGFadeObj[i].workSize = 0;
        }
    }

    /**
     * 関数名 : ScreenBgFreeAll 機能 : 全画面のＢＧを解放する 引数 : 戻り値 : 補足 :
     */
    public static void ScreenBgFreeAll() {
        for (int i = 0; i < 2; i++) {
            ScreenBgFree(i);
        }
    }

    /**
     * Mode doubles as the offset from FADE_COLOR_BG1 in the fade table.
     */
    static void ScreenBgFree(int Mode) {
        fade_control.TFade[] gtFade = fade_control.getTFade();
        TScreenBg[] gtScreenBg = getIns().gtScreenBg;
        fadeControlObj.TFadeData[] gtBGFadeObj = getIns().gtBGFadeObj;

        PE_ResMgr.deleteReqestBuffAdr(gtScreenBg[Mode].pBuff, 1);

        PE_Util.OS_FREE(gtBGFadeObj[Mode].pWorkData);
        gtBGFadeObj[Mode].isVRAMLoad = false;
        gtBGFadeObj[Mode].workSize = 0;

        gtFade[1].PalsetAll[fade_control.FADE_COLOR_BG1 + Mode] = null;
        // The fresh TScreenBg clears status and scroll offsets and leaves pBuff empty for the null
        // checks elsewhere.
        gtScreenBg[Mode] = new TScreenBg();
    }

    /**
     * 関数名 : SetScreenBgInit 機能 : ＢＧを初期化して割り当てる 引数 : pData=データ(パレット512byte+8bit画像), Mode=0:ウィンドウ 1:背景
     * 戻り値 : なし 補足 :
     */
    public static void SetScreenBgInit(ADRDATA pData, int Mode) {
        fade_control.TFade[] gtFade = fade_control.getTFade();
        TScreenBg[] gtScreenBg = getIns().gtScreenBg;

        if (pData != null) {
            ScreenBgFree(Mode);
            gtScreenBg[Mode].pBuff = new ADRDATA(pData, 0, "");
            gtScreenBg[Mode].pBuffBG = new ADRDATA(pData, 0, "short");
            gtScreenBg[Mode].pColor = new ADRDATA(SCREENBG_PALETTE_SIZE);
            // pColor is a separate 512-byte buffer, so the shown palette can change while pBuffBG
            // keeps the loaded colours.
            fade_control.Set_Color_Change(gtScreenBg[Mode].pBuffBG, gtScreenBg[Mode].pColor, 0, 256, 0, 64,
                    gtFade[1].Mode[fade_control.FADE_COLOR_BG1 + Mode]);

            gtScreenBg[Mode].X_SIZE = SCREENBG_X_SIZE;
            // Rows = (bytes after ofs minus the palette) / 640; e.g. 307712 bytes at ofs 0 give
            // 480, and any remainder is dropped.
            gtScreenBg[Mode].Y_SIZE = (pData.data.length - pData.ofs - SCREENBG_PALETTE_SIZE) / SCREENBG_X_SIZE;

            /* パレット設定 */
            if (gtFade[1].PalsetAll[fade_control.FADE_COLOR_BG1 + Mode] == null)
                gtFade[1].PalsetAll[fade_control.FADE_COLOR_BG1 + Mode] = new ADRDATA(0);
            // The fade table gets the original palette view, not pColor.
            gtFade[1].PalsetAll[fade_control.FADE_COLOR_BG1 + Mode].init(gtScreenBg[Mode].pBuffBG);
        }
    }

    /**
     * 関数名 : SetBGVramLoad 機能 : ＢＧのVRAMロード状態を更新する 引数 : なし 戻り値 : なし 補足 : VBlank
     */
    public static void SetBGVramLoad() {
        fade_control.TFade[] gtFade = fade_control.getTFade();
        TScreenBg[] gtScreenBg = getIns().gtScreenBg;
        fadeControlObj.TFadeData[] gtBGFadeObj = getIns().gtBGFadeObj;

        for (int Mode = 0; Mode < 2; Mode++) {
            if (gtScreenBg[Mode].pBuff.data == null)
                continue;

            if ((gtScreenBg[Mode].status & SCREENBG_STATUS_PAL_LOAD) != 0) {
                fade_control.Set_Color_Change(gtScreenBg[Mode].pBuffBG, gtScreenBg[Mode].pColor, 0, 256, 0, 64,
                        gtFade[1].Mode[fade_control.FADE_COLOR_BG1 + Mode]);
                PE_ResMgr.deleteReqestBuffAdr(gtScreenBg[Mode].pBuff, 1);
                gtScreenBg[Mode].status ^= SCREENBG_STATUS_PAL_LOAD;
            }
            // The scroll bit lasts at most until the next VBlank pass.
            gtScreenBg[Mode].status &= ~SCREENBG_STATUS_SCROLL;

            // Once set, isVRAMLoad stays true until ScreenBgInit or ScreenBgFree resets it.
            if (gtFade[1].count[fade_control.FADE_COLOR_BG1 + Mode] == 256) {
                gtBGFadeObj[Mode].isVRAMLoad = true;
            }
        }
    }

    /**
     * 関数名 : BGDraw 機能 : 背景を描画する 引数 : なし 戻り値 : なし 補足 :
     */
    public static void BGDraw() {
        TScreenBg[] gtScreenBg = getIns().gtScreenBg;
        TBackup gBackup = backup.getInsBackup();
        font.TFont gFont = font.getIns().tfont;

        // The image moves opposite to its scroll offset: offset (100, 0) draws it at x -100.
        int x_pos = -gtScreenBg[1].ScrollOffsetXY[0];
        int y_pos = -gtScreenBg[1].ScrollOffsetXY[1];
        if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, backup.SPF_FLG_VIB_BG)) {
            x_pos -= gFont.x_pos;
            y_pos -= gFont.y_pos;
        }
        ScreenBgDraw(1, x_pos, y_pos, SCREENBG_PRIORITY_BG, false);
    }

    /**
     * 関数名 : WinDraw 機能 : メッセージウィンドウを描画する 引数 : なし 戻り値 : なし 補足 : 画面下端から meswin_y 下げる
     */
    public static void WinDraw() {
        TScreenBg[] gtScreenBg = getIns().gtScreenBg;
        TBackup gBackup = backup.getInsBackup();
        font.TFont gFont = font.getIns().tfont;

        int x_pos = 0;
        // Sits on the 192-line bottom edge at 0.4 scale, lowered by meswin_y; e.g. Y_SIZE 160
        // places it at 128 when shown and at 198 when meswin_y is 70. At 70, any window up to 175
        // rows lies fully below.
        int y_pos = 192 - (int) (gtScreenBg[0].Y_SIZE * 0.4f) + gBackup.DataSet.meswin_y;
        if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, backup.SPF_FLG_VIB_WIN)) {
            x_pos -= gFont.x_pos;
            y_pos -= gFont.y_pos;
        }
        // Only the window is drawn with transparence true; both slots go to screen 2.
        ScreenBgDraw(0, x_pos, y_pos, SCREENBG_PRIORITY_WIN, true);
    }

    static void ScreenBgDraw(int Mode, int x_pos, int y_pos, int priority, boolean transparence) {
        TScreenBg[] gtScreenBg = getIns().gtScreenBg;
        fadeControlObj.TFadeData[] gtBGFadeObj = getIns().gtBGFadeObj;

        // The image stays hidden until SetBGVramLoad sees the fade count reach 256.
        if (!gtBGFadeObj[Mode].isVRAMLoad || gtScreenBg[Mode].pBuff.data == null)
            // VRAMに展開されてない場合は、なにもしない
            return;

        // Index data starts right after the 512-byte palette.
        ADRDATA indexBuff = new ADRDATA(gtScreenBg[Mode].pBuff, SCREENBG_PALETTE_SIZE, "");
        // If PE_ResMgr reports no match, a 640 x Y_SIZE texture is built, and it is registered
        // only when its id is below 512.
        if (!PE_ResMgr.isSameDataExBuffAdr(gtScreenBg[Mode].pBuff, gtScreenBg[Mode].pColor, indexBuff, 2, priority, 31,
                x_pos, y_pos, 0, 1)) {
            TexuterData texData = PE_Util.createTexureToDataEx(true, transparence, gtScreenBg[Mode].pColor, indexBuff, 31,
                    gtScreenBg[Mode].X_SIZE, gtScreenBg[Mode].Y_SIZE);
            if (texData.texID < 512) {
                PE_ResMgr.setDataImage(texData, gtScreenBg[Mode].pBuff, gtScreenBg[Mode].pColor, indexBuff, 2, priority, 31,
                        x_pos, y_pos, 0, 1);
            }
        }
    }

    /**
     * 関数名 : ScreenBGControl 機能 : メッセージウィンドウを目標位置(meswin_y_back)へ動かす 引数 : なし 戻り値 : なし 補足 : 0:表示 70:退避
     */
    public static void ScreenBGControl() {
        TBackup gBackup = backup.getInsBackup();

        // Moves meswin_y at most 10 toward meswin_y_back without overshooting; e.g. 65 toward 70
        // lands on 70, and equal values stay put.
        if (gBackup.DataSet.meswin_y < gBackup.DataSet.meswin_y_back) {
            gBackup.DataSet.meswin_y = Math.min(gBackup.DataSet.meswin_y + SCREENBG_MESWIN_SPEED, gBackup.DataSet.meswin_y_back);
        } else if (gBackup.DataSet.meswin_y > gBackup.DataSet.meswin_y_back) {
            gBackup.DataSet.meswin_y = Math.max(gBackup.DataSet.meswin_y - SCREENBG_MESWIN_SPEED, gBackup.DataSet.meswin_y_back);
        }
    }

    /**
     * 関数名 : ScreenBG1WindowOnOff 機能 : メッセージウィンドウをすぐに表示/消去する 引数 : on_off=0以外で表示 戻り値 : なし 補足 :
     */
    public static void ScreenBG1WindowOnOff(int on_off) {
        TBackup gBackup = backup.getInsBackup();

        // Showing targets 0 and passes bit 1L to SETFLG64OR; hiding targets 70 and passes it to
        // SETFLG64INV.
        if (on_off != 0) {
            gBackup.DataSet.meswin_y_back = 0;
            gBackup.DataSet.SPF_Flg = dummy.SETFLG64OR(gBackup.DataSet.SPF_Flg, 1L);
        } else {
            gBackup.DataSet.meswin_y_back = SCREENBG_MESWIN_HIDE;
            gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 1L);
        }
        // With current equal to target, ScreenBGControl has nothing to slide, so the change shows
        // at once.
        gBackup.DataSet.meswin_y = gBackup.DataSet.meswin_y_back;
    }

    /**
     * 関数名 : Chk_BGSize 機能 : 背景の画像サイズを確認する(デバッグ表示) 引数 : bgNo=背景番号 戻り値 : なし 補足 :
     */
    public static void Chk_BGSize(int bgNo) {
        TScreenBg[] gtScreenBg = getIns().gtScreenBg;

        // Always reports slot 1, the background; bgNo only labels the log line.
        PE_Util.PLog_d(LOG_TAG, "BG" + bgNo + " : " + gtScreenBg[1].X_SIZE + "x" + gtScreenBg[1].Y_SIZE);
    }
}
