/*
 * Manages two character slots, 0 and 1, from loading through animation, VRAM readiness and
 * drawing. SetCharInit reads a chara.pak block into a TCharacter as offset views into that block
 * and saves the original palette in the slot's fade work. CharControl advances frame counters and
 * the entry slide on each call. GX_LoadOBJCHAR, on VBlank, sends frame-change and reload requests
 * to PE_ResMgr, and it sets isVRAMLoad once the slot's palette fade count reaches 256. CharDraw
 * draws nothing until then, and CharFree returns a slot to an empty TCharacter.
 */
package game.conan.draw;

import game.conan.backup.backup;
import game.conan.backup.backup.TBackup;
import game.conan.dummy;
import game.conan.kernel.fade_control;
import game.conan.kernel.font;
import game.conan.kernel.system_mess.TAnimData;
import game.conan.kernel.system_mess.TCharaAnimData;
import game.conan.kernel.system_mess.TCharaData;

import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.PE_Util.TexuterData;
import ralnovia.Engine.pjs.ADRDATA;
import ralnovia.Engine.pjs.Pfontdata;

public class character {

    private static final String LOG_TAG = character.class.getSimpleName();


    /**
     * Capacity of the per-piece arrays; SetCharInit indexes them up to animdata_max, which must
     * therefore stay at or below 8.
     */
    public static final int CHARACTER_DATA_MAX = 8;

    /**
     * Capacity of pAnimData; animset_max must stay at or below 4, matching chk_work's first four
     * counters.
     */
    public static final int CHARACTER_ANIM_MAX = 4;

    /**
     * The only status bit SetCharInit keeps when a slot is reloaded.
     */
    public static final int CHARACTER_STATUS_FADE = (1 << 0);

    /**
     * GX_LoadOBJCHAR acts on this bit once: it requests deletion of the slot's buffer, then clears
     * it.
     */
    public static final int CHARACTER_STATUS_RELOAD = 0x10;

    public static final int CHARACTER_ANIM_MODE_MOVE = 1; /* 登場移動中 */

    public static final int CHARACTER_ANIM_MODE_STOP = 2; /* 停止 */

    public static final int CHARACTER_PRIORITY = 512; /* 背景より前、ウィンドウより後ろ */

    public static int[] CharVramTbl = {8, 16384, 10, 65536}; /* パレット番号, VRAM位置 (キャラA, キャラB) */

    /* 登場移動の開始オフセット [アニメ番号][(移動種類-1)*2 + XY] 1:左から 2:右から 3:下から */
    public static int[][] Char_Move_Tbl = {
            {-64, 0, 64, 0, 0, 64}, {-64, 0, 64, 0, 0, 64}, {-64, 0, 64, 0, 0, 64}, {-64, 0, 64, 0, 0, 64},
            {-64, 0, 64, 0, 0, 64}, {-64, 0, 64, 0, 0, 64}, {-64, 0, 64, 0, 0, 64}, {-64, 0, 64, 0, 0, 64},
            {-64, 0, 64, 0, 0, 64}, {-64, 0, 64, 0, 0, 64},
    };

    public static character instance = new character();
    public fadeControlObj.TFadeData[] gtCharaFadeObj = new fadeControlObj.TFadeData[2];
    /**
     * The ID selects SPF_FLG_VIB_CHAR_A for slot 0 (B otherwise) in CharDraw and fade entry
     * FADE_COLOR_OBJ256_0 + ID.
     */
    public TCharacter[] gtCharacter = new TCharacter[2];


    public static class TCharacter {
        /**
         * Every other ADRDATA in the slot is built from this one with an offset; CharControl,
         * CharDraw and GX_LoadOBJCHAR skip the slot while its data is null.
         */
        public ADRDATA pBuff = new ADRDATA(0);
        public ADRDATA pColor = new ADRDATA(0); /* 16色パレット */
        public ADRDATA pColor256 = new ADRDATA(0); /* 256色パレット */

        public TCharaAnimData pCharaAnimData = new TCharaAnimData();
        public TCharaData[] pCharaData = new TCharaData[CHARACTER_DATA_MAX];
        public TAnimData[] pAnimData = new TAnimData[CHARACTER_ANIM_MAX];

        public ADRDATA[] pCharData = new ADRDATA[CHARACTER_DATA_MAX];
        public int[] CharDataSize = new int[CHARACTER_DATA_MAX];

        /**
         * Current frame per piece, written by CharAnimSet and CharControl and used by CharDraw to
         * offset into the piece's frame data.
         */
        public int[] anim_no_c = new int[CHARACTER_DATA_MAX];
        /**
         * Frame GX_LoadOBJCHAR saw last; SetCharInit seeds 0xff so its first pass treats each
         * piece as changed.
         */
        public int[] anim_no_c_back = new int[CHARACTER_DATA_MAX];
        public int[] chk_work = new int[6]; /* 0-3:アニメセット毎のカウンタ */
        public int[] xy_Move = new int[2]; /* 登場移動オフセット */
        public int MoveStatus;
        public int anim_mode;
        public int status; /* 1:フェードアウト済み 0x10:再転送 */

        public TCharacter() {
            int i;

            for (i = 0; i < CHARACTER_DATA_MAX; i++) {
                pCharaData[i] = new TCharaData();
                pCharData[i] = new ADRDATA(0);
            }
            for (i = 0; i < CHARACTER_ANIM_MAX; i++) {
                pAnimData[i] = new TAnimData();
            }
        }
    }

    character() {
        for (int i = 0; i < 2; i++) {
            gtCharaFadeObj[i] = new fadeControlObj.TFadeData();
            gtCharacter[i] = new TCharacter();
        }
    }

    static public character getIns() {
        return instance;
    }

    /**
     * 関数名 : CharInit 機能 : フェード用ワークを初期化する 引数 : 戻り値 : 補足 :
     */
    public static void CharInit() {
        fadeControlObj.TFadeData[] gtCharaFadeObj = getIns().gtCharaFadeObj;

        // Only the fade work is reset here; unlike CharFree, the TCharacter data is left in place.
        for (int i = 0; i < 2; i++) {
            PE_Util.OS_FREE(gtCharaFadeObj[i].pWorkData);
            gtCharaFadeObj[i].isVRAMLoad = false;
            gtCharaFadeObj[i].workSize = 0;
        }
    }

    /**
     * 関数名 : CharFreeAll 機能 : 全キャラクターを解放する 引数 : 戻り値 : 補足 :
     */
    public static void CharFreeAll() {
        for (int i = 0; i < 2; i++) {
            CharFree(i);
        }
    }

    /**
     * 関数名 : CharFree 機能 : キャラクターを解放する 引数 : ID=キャラ番号 戻り値 : なし 補足 :
     */
    public static void CharFree(int ID) {
        fade_control.TFade[] gtFade = fade_control.getTFade();
        TCharacter[] gtCharacter = getIns().gtCharacter;
        fadeControlObj.TFadeData[] gtCharaFadeObj = getIns().gtCharaFadeObj;

        // Releases PE_ResMgr's entries for this buffer before the slot object that refers to it is
        // replaced.
        PE_ResMgr.deleteReqestBuffAdr(gtCharacter[ID].pBuff, 1);
        PE_ResMgr.deleteFontAdrMst(gtCharacter[ID].pBuff);

        PE_Util.OS_FREE(gtCharaFadeObj[ID].pWorkData);
        gtCharaFadeObj[ID].isVRAMLoad = false;
        gtCharaFadeObj[ID].workSize = 0;

        // Clears the palette reference SetCharInit placed in the fade table's OBJ256 entry for
        // this ID.
        gtFade[1].PalsetAll[fade_control.FADE_COLOR_OBJ256_0 + ID] = null;
        gtCharacter[ID] = new TCharacter();
    }

    /**
     * 関数名 : SetCharInit 機能 : キャラクターを初期化して割り当てる 引数 : pData=chara.pakのデータ, ID=キャラ番号, animNo=アニメ番号
     * 戻り値 : なし 補足 : データの並びは screenobj と同じ
     */
    public static void SetCharInit(ADRDATA pData, int ID, int animNo) {
        fade_control.TFade[] gtFade = fade_control.getTFade();
        TCharacter[] gtCharacter = getIns().gtCharacter;
        fadeControlObj.TFadeData[] gtCharaFadeObj = getIns().gtCharaFadeObj;

        int i, ofs, tempOfs;
        ADRDATA pHead;

        if (pData != null) {
            // The fade bit is saved because CharFree below zeroes status along with the rest of
            // the slot.
            int status = gtCharacter[ID].status & CHARACTER_STATUS_FADE;
            CharFree(ID);
            TCharacter pChar = gtCharacter[ID];
            pChar.status = status;
            pChar.pBuff = new ADRDATA(pData, 0, "");

            // アニメセット
            pHead = new ADRDATA(pChar.pBuff, pChar.pBuff.getIntVal(4), "");
            // The int at byte 4 of the block is the animation header's offset; the int at byte 8,
            // read next, is the palette's offset.
            pChar.pCharaAnimData = new TCharaAnimData(pHead);

            // パレット
            tempOfs = pChar.pBuff.getIntVal(8);
            // More than 16 palettes means a 256-colour palette (256 shorts, 512 bytes) comes
            // first, followed by the 16-colour ones.
            if (pChar.pCharaAnimData.palette_max > 16) {
                pChar.pColor256 = new ADRDATA(pChar.pBuff, tempOfs, "short");
                pChar.pColor = new ADRDATA(pChar.pBuff, tempOfs + 2 * 256, "short");
                gtCharaFadeObj[ID].workSize = 2 * 256;
                // ofs is the int index of piece 0's data offset in the block's table; e.g.
                // palette_max 20 gives 2 + 1 + 4 = 7, the int at byte 28.
                ofs = 2 + 1 + (pChar.pCharaAnimData.palette_max - 16);
            } else {
                pChar.pColor = new ADRDATA(pChar.pBuff, tempOfs, "short");
                // Each 16-colour palette is 16 shorts, 32 bytes; e.g. palette_max 3 saves 96 bytes
                // and gives ofs 5, so piece i's offset is the int at byte (5 + i) * 4.
                gtCharaFadeObj[ID].workSize = pChar.pCharaAnimData.palette_max * 32;
                ofs = 2 + pChar.pCharaAnimData.palette_max;
            }
            // 元パレットを退避
            gtCharaFadeObj[ID].pWorkData = new ADRDATA(gtCharaFadeObj[ID].workSize);
            // Keeps a copy of the palette bytes as loaded in the slot's fade work.
            System.arraycopy(pChar.pBuff.data, pChar.pBuff.ofs + tempOfs, gtCharaFadeObj[ID].pWorkData.data, 0,
                    gtCharaFadeObj[ID].workSize);

            // キャラデータ
            for (i = 0; i < pChar.pCharaAnimData.animdata_max; i++) {
                pChar.pCharData[i] = new ADRDATA(pChar.pBuff, pChar.pBuff.getIntVal((ofs + i) * 4), "short");
                // Size is the gap to the next table entry, so the table needs animdata_max + 1
                // offsets; CharDraw divides it by anim_piece to get one frame's length.
                pChar.CharDataSize[i] = pChar.pBuff.getIntVal((ofs + i + 1) * 4) - pChar.pBuff.getIntVal((ofs + i) * 4);

                // Piece records are 16 bytes each, after a 4-byte header at pHead.
                pChar.pCharaData[i] = new TCharaData(new ADRDATA(pHead, 4 + i * 16, ""));
                // CharDraw divides CharDataSize by anim_piece, so a zero here would throw
                // ArithmeticException.
                if (pChar.pCharaData[i].anim_piece == 0) {
                    pChar.pCharaData[i].anim_piece = 1; /* エラー処理 */
                }
                // CharDraw masks xy_piece with 0x3f, so this 0x80 bit never changes the computed
                // image size.
                if (PE_Util.getMergeMode()) {
                    pChar.pCharaData[i].xy_piece[0] |= 0x80;
                }
                // Unless a piece's frame is 255, this makes the first GX_LoadOBJCHAR pass see a
                // change and send that piece's one-time table deletion request.
                pChar.anim_no_c_back[i] = 0xff;
            }
            // その下にアニメデータ
            for (i = 0; i < pChar.pCharaAnimData.animset_max; i++) {
                // Animation-set records are 12 bytes each, after the piece records; e.g.
                // animdata_max 2 puts set 0 at pHead + 36 and set 1 at pHead + 48.
                pChar.pAnimData[i] = new TAnimData(new ADRDATA(pHead, 4 + pChar.pCharaAnimData.animdata_max * 16 + i * 12, ""));
            }

            /* パレット設定 */
            if (gtFade[1].PalsetAll[fade_control.FADE_COLOR_OBJ256_0 + ID] == null)
                gtFade[1].PalsetAll[fade_control.FADE_COLOR_OBJ256_0 + ID] = new ADRDATA(0);
            // For a 16-colour-only character, pColor256 is still the empty ADRDATA left by
            // CharFree.
            gtFade[1].PalsetAll[fade_control.FADE_COLOR_OBJ256_0 + ID].init(pChar.pColor256);

            // xy_Move is still 0 from CharFree, so the slot starts in stop mode with no entry
            // slide.
            CharAnimSet(ID, animNo);
            pChar.anim_mode = CHARACTER_ANIM_MODE_STOP;
        }
    }

    /**
     * 関数名 : char_anim_Init 機能 : 現在のアニメ番号でアニメを初めからにする 引数 : ID=キャラ番号 戻り値 : なし 補足 :
     */
    public static void char_anim_Init(int ID) {
        TBackup gBackup = backup.getInsBackup();

        CharAnimSet(ID, gBackup.DataSet.animation_no_now[ID]);
    }

    /**
     * Points each animation set at its first frame for animNo; only animNo % 10 selects, because
     * index 10 holds the cycle length that CharControl uses.
     */
    static void CharAnimSet(int ID, int animNo) {
        TCharacter pChar = getIns().gtCharacter[ID];

        for (int i = 0; i < pChar.pCharaAnimData.animset_max; i++) {
            pChar.anim_no_c[i] = pChar.pAnimData[i].animset_datano[animNo % 10];
        }
    }

    /**
     * 関数名 : CharControl 機能 : キャラクターのアニメと登場移動を進める 引数 : ID=キャラ番号 戻り値 : なし 補足 :
     */
    public static void CharControl(int ID) {
        TCharacter pChar = getIns().gtCharacter[ID];
        TBackup gBackup = backup.getInsBackup();
        int i, animNo, speed;

        if (pChar.pBuff.data == null)
            return;

        animNo = gBackup.DataSet.animation_no_now[ID] % 10;
        for (i = 0; i < pChar.pCharaAnimData.animset_max; i++) {
            TAnimData pAnim = pChar.pAnimData[i];
            // Mode 0 would divide by zero below, and a cycle of at most one frame has nothing to
            // advance, so both keep their frame.
            if (pAnim.animsetmode == 0 || pAnim.animset_datano[10] <= 1)
                continue;
            pChar.chk_work[i]++;
            // Frame = first + (ticks / mode) % cycle; e.g. first 5, mode 4, cycle 3: ticks 1-3
            // give 5, 4-7 give 6, 8-11 give 7, and 12 gives 5 again.
            pChar.anim_no_c[i] = pAnim.animset_datano[animNo] + (pChar.chk_work[i] / pAnim.animsetmode) % pAnim.animset_datano[10];
        }

        // Each axis of the entry offset shrinks toward 0 by speed and snaps to 0 once within
        // speed; e.g. -64 at speed 10 runs -54, -44, ..., -4, 0 over 7 calls. Speed 0 or less ends
        // the slide at once.
        speed = gBackup.DataSet.CharMoveSpeed;
        for (i = 0; i < 2; i++) {
            if (speed <= 0 || Math.abs(pChar.xy_Move[i]) <= speed)
                pChar.xy_Move[i] = 0;
            else
                pChar.xy_Move[i] -= (pChar.xy_Move[i] > 0) ? speed : -speed;
        }
        // The slot stays in CHARACTER_ANIM_MODE_MOVE exactly while either axis is non-zero.
        if (pChar.xy_Move[0] == 0 && pChar.xy_Move[1] == 0) {
            pChar.MoveStatus = 0;
            pChar.anim_mode = CHARACTER_ANIM_MODE_STOP;
        } else {
            pChar.anim_mode = CHARACTER_ANIM_MODE_MOVE;
        }
    }

    /**
     * 関数名 : CharDraw 機能 : キャラクターを描画する 引数 : one=画面番号(1:上画面), ID=キャラ番号 戻り値 : なし 補足 :
     */
    public static void CharDraw(int one, int ID) {
        try {
            TCharacter pChar = getIns().gtCharacter[ID];
            fadeControlObj.TFadeData[] gtCharaFadeObj = getIns().gtCharaFadeObj;
            TBackup gBackup = backup.getInsBackup();
            font.TFont gFont = font.getIns().tfont;
            int j, x_pos, y_pos, imageX, imageY, priority, alpha;
            boolean is256, registRet;

            // isVRAMLoad is set by GX_LoadOBJCHAR once the palette fade count reaches 256.
            if (!gtCharaFadeObj[ID].isVRAMLoad || pChar.pBuff.data == null)
                // VRAMに展開されてない場合は、なにもしない
                return;

            ADRDATA colorBuff = new ADRDATA(0);
            ADRDATA indexBuff = new ADRDATA(0);

            for (j = 0; j < pChar.pCharaAnimData.animdata_max; j++) {
                TCharaData pData = pChar.pCharaData[j];
                if (pData.animmode == 2)
                    continue;

                x_pos = pData.xy[0] + pChar.xy_Move[0];
                y_pos = pData.xy[1] + pChar.xy_Move[1];
                // When ISFLG64 reports the slot's flag set in SPF_Flg, the piece is shifted by the
                // font's current x_pos and y_pos.
                if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, ID == 0 ? backup.SPF_FLG_VIB_CHAR_A : backup.SPF_FLG_VIB_CHAR_B)) {
                    x_pos -= gFont.x_pos;
                    y_pos -= gFont.y_pos;
                }
                // Drawn size is piece count (low 6 bits) times tile size, scaled by 0.4; e.g. 4
                // pieces of 64 give 102.
                imageX = (int) ((pData.xy_piece[0] & 0x3f) * pData.oam_xysize[0] * 0.4f);
                imageY = (int) ((pData.xy_piece[1] & 0x3f) * pData.oam_xysize[1] * 0.4f);
                // Skips pieces wholly outside 256 x 192; e.g. with imageX 102, x -102 is kept and
                // x -103 is skipped.
                if (x_pos >= 256 || x_pos < -imageX || y_pos < -imageY || y_pos >= 192)
                    continue;

                is256 = (pData.palet_mode != 0);
                if (is256)
                    colorBuff.init(pChar.pColor256);
                else {
                    colorBuff.init(pChar.pColor);
                    // Picks a 16-colour palette of 32 bytes; e.g. palette_offset 2 starts 64 bytes
                    // in.
                    colorBuff.ofs += pData.palette_offset * 32;
                }
                colorBuff.rp = 0;

                indexBuff.init(pChar.pCharData[j]);
                // Each frame is CharDataSize / anim_piece bytes; e.g. 4096 bytes in 4 frames puts
                // frame 2 at 2048.
                indexBuff.ofs += pChar.anim_no_c[j] * (pChar.CharDataSize[j] / pData.anim_piece);
                indexBuff.rp = 0;

                priority = CHARACTER_PRIORITY - pData.priority;
                alpha = 31;
                // Mode 3 calls coerceSepAlpha(true) and uses alpha 25 instead of 31; the call
                // after the piece turns it off again.
                if (pData.animmode == 3) { // セパアルファ
                    PE_ResMgr.coerceSepAlpha(true);
                    alpha = 25;
                }

                // If this returns false and no font entry matches, a texture is built for the
                // piece; the screen is passed as one + 1.
                registRet = PE_ResMgr.isSameDataExBuffAdr(pChar.pBuff, colorBuff, indexBuff, one + 1, priority, alpha, x_pos, y_pos, 0, 1);

                int fontIdx = PE_ResMgr.isFontAdr(indexBuff);
                if (fontIdx != -1) {
                    Pfontdata fontData = PE_ResMgr.getFontAdr(fontIdx);
                    PE_ResMgr.setFontData(fontData, pChar.pBuff, fontData.buff, one + 1, priority + 1, alpha, x_pos, y_pos);
                } else if (!registRet) {
                    TexuterData texData = PE_Util.createTextureToSplitDataEx1(is256, true, colorBuff, indexBuff, 31,
                            pData.oam_xysize[0], pData.oam_xysize[1], pData.xy_piece[0], pData.xy_piece[1], 0, 0);
                    // Texture ids of 512 or more are not registered.
                    if (texData.texID < 512) {
                        PE_ResMgr.setDataImage(texData, pChar.pBuff, colorBuff, indexBuff, one + 1, priority, alpha, x_pos, y_pos, 0, 1);
                    }
                }
                PE_ResMgr.coerceSepAlpha(false);
            }
        } catch (Exception e) {
            // Any exception ends this character's drawing for the frame and is logged with its ID.
            e.printStackTrace();
            PE_Util.PLog_e(LOG_TAG, "CharDraw" + ID);
        }
    }

    /**
     * 関数名 : GX_LoadOBJCHAR 機能 : キャラクターデータのVRAMロード状態を更新する 引数 : なし 戻り値 : なし 補足 : VBlank
     */
    public static void GX_LoadOBJCHAR() {
        fade_control.TFade[] gtFade = fade_control.getTFade();
        TCharacter[] gtCharacter = getIns().gtCharacter;
        fadeControlObj.TFadeData[] gtCharaFadeObj = getIns().gtCharaFadeObj;

        for (int ID = 0; ID < 2; ID++) {
            TCharacter pChar = gtCharacter[ID];
            if (pChar.pBuff.data == null)
                continue;

            for (int i = 0; i < pChar.pCharaAnimData.animdata_max; i++) {
                if (pChar.anim_no_c[i] != pChar.anim_no_c_back[i]) { // 変更されたもの
                    // A previous value of 0xff marks the first pass after SetCharInit, so the
                    // table deletion is requested only then; later changes only update the record.
                    if (pChar.anim_no_c_back[i] == 0xff) {
                        PE_ResMgr.deleteReqestTblAdr(pChar.pCharData[i], pChar.CharDataSize[i], 1);
                    }
                    pChar.anim_no_c_back[i] = pChar.anim_no_c[i];
                }
            }
            if ((pChar.status & CHARACTER_STATUS_RELOAD) != 0) {
                PE_ResMgr.deleteReqestBuffAdr(pChar.pBuff, 1);
                // The bit is known to be set here, so XOR clears it and the reload is requested
                // once.
                pChar.status ^= CHARACTER_STATUS_RELOAD;
            }

            // 16色キャラは OBJ16 のフェードに従う
            if (gtFade[1].count[pChar.pColor256.data != null ? fade_control.FADE_COLOR_OBJ256_0 + ID : fade_control.FADE_COLOR_OBJ16] == 256) {
                // A slot with no 256-colour palette follows the FADE_COLOR_OBJ16 count; once set,
                // isVRAMLoad stays true until CharInit or CharFree resets it.
                gtCharaFadeObj[ID].isVRAMLoad = true;
            }
        }
    }
}
