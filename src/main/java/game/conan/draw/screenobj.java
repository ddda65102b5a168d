/*
 * Loads, tracks and draws the character animations of two screen slots, 0 and 1, that live in one
 * shared singleton and are picked by the Mode or ID argument. SetScreenObjInit parses a raw data
 * block into a slot: it finds its header, palettes, per-character pixel data, character records
 * and table records, and registers the palettes in fade_control's gtFade[1].PalsetAll. It then
 * sets the INIT_END status bit. SetCharaVramLoad runs once per pass and notes which animation
 * frames have changed. After the PAL_LOAD status bit is set, it raises the isVRAMLoad flag that
 * ScreenObjDraw needs before it draws anything. ScreenObjDraw hands each visible character and
 * table entry to PE_ResMgr and builds a texture when no cached image matches. ScreenObjFree and
 * ScreenObjFreeAll release a slot's registrations and replace it with an empty TScreenObj, so a
 * slot must be initialized again before it draws.
 */
package game.conan.draw;

import game.conan.backup.backup;
import game.conan.backup.backup.TBackup;
import game.conan.dummy;
import game.conan.kernel.fade_control;
import game.conan.kernel.font;
import game.conan.kernel.system_mess.TCharaAnimData;
import game.conan.kernel.system_mess.TCharaData;
import game.conan.kernel.system_mess.TTableDataObj;
import game.conan.konan_main;
import game.conan.overlay.episode.episode_main;
import game.conan.overlay.episode.episode_main.TEpisode;
import game.conan.overlay.title.title_main;
import game.conan.overlay.title.title_main.TTitle;

import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.PE_Util.TexuterData;
import ralnovia.Engine.pjs.ADRDATA;
import ralnovia.Engine.pjs.Pfontdata;

/**
 * Keeps all state in the static instance; every public method is static and reaches that state
 * through getScreenObj and getScreenFadeObj.
 */
public class screenobj {

    private static final String LOG_TAG = screenobj.class.getSimpleName();


    /**
     * Length of the per-table arrays (pTableData and the per-animation int arrays); clear() walks
     * pTableData with SCREENOBJ_TBL_MAX, so the two sizes must stay equal.
     */
    public static final int SCREENOBJ_DATA_MAX = 52;

    /**
     * Length of the per-character arrays pCharaData, pCharData and CharDataSize; SubChangeSetX and
     * SubChangeGetY log an error for any index at or above this value.
     */
    public static final int SCREENOBJ_TBL_MAX = 52;

    /**
     * Status bit set when SetScreenObjInit finishes parsing; ScreenObjFree frees fade work only
     * when it is set, and SetCharaVramLoad skips slots without it.
     */
    public static final int SCREENOBJ_STATUS_INIT_END = (1 << 0);

    public static final int SCREENOBJ_MODE_MAX = 2;

    public static final int SCREENOBJ_MODE_SUB_CHANGE = 0;

    public static final int SCREENOBJ_MODE_SUB_FLOW = 1;

    /**
     * Status bit tested by SetCharaVramLoad, which sets the isVRAMLoad flags and then clears this
     * bit with XOR once the slot has a 256-colour palette.
     */
    public static final int SCREENOBJ_STATUS_PAL_LOAD = (1 << 1);

    public static final int SCREENOBJ_VRAMTBL_OFFSET = 2;

    public static int[] ScreenObjVramTbl = {0, 0, 10, 14976};

    /**
     * Singleton built when the class loads; the constructor fills both slots, so the arrays never
     * hold null until a free method swaps a slot.
     */
    public static screenobj instance = new screenobj();
    /**
     * One fade record per slot; its isVRAMLoad flag gates ScreenObjDraw and its pWorkData is
     * released whenever the slot is freed or set up again.
     */
    public fadeControlObj.TFadeData[] gtScreenFadeObj = new fadeControlObj.TFadeData[2];
    /**
     * Index 0 and 1 are the Mode/ID values used throughout; the SubChange accessors and the cursor
     * code work only on slot 0.
     */
    public TScreenObj[] gtScreenObj = new TScreenObj[2];


    /**
     * Holds one parsed data block: pBuff is the whole block, and the other ADRDATA fields are
     * built from pBuff at offsets read from its header.
     */
    public static class TScreenObj {
        public ADRDATA pBuff = new ADRDATA(0);
        public ADRDATA pColor16 = new ADRDATA(0);
        public ADRDATA pColor256 = new ADRDATA(0);

        /**
         * Character records, read by SetScreenObjInit at a 16-byte stride; only the first
         * animdata_max entries are meaningful.
         */
        public TCharaData[] pCharaData = new TCharaData[SCREENOBJ_TBL_MAX];
        /**
         * Table records, read at a 32-byte stride; data_mode of them are used, and each one names
         * a character record through cd_no.
         */
        public TTableDataObj[] pTableData = new TTableDataObj[SCREENOBJ_DATA_MAX];

        /**
         * Start of each character's pixel data, with its byte size taken as the difference between
         * two consecutive header offsets.
         */
        public ADRDATA[] pCharData = new ADRDATA[SCREENOBJ_TBL_MAX];
        public int[] CharDataSize = new int[SCREENOBJ_TBL_MAX];

        /**
         * anim_vram holds cumulative start offsets, anim_vramsize the bytes per frame, anim_no the
         * frame currently shown, and anim_no_back the frame last seen by SetCharaVramLoad, where
         * 0xff means not seen yet.
         */
        public int[] anim_vram = new int[SCREENOBJ_DATA_MAX];
        public int[] anim_vramsize = new int[SCREENOBJ_DATA_MAX];
        public int[] anim_no = new int[SCREENOBJ_DATA_MAX];
        public int[] anim_no_back = new int[SCREENOBJ_DATA_MAX];
        public int[][] xy_inc = new int[SCREENOBJ_DATA_MAX][2]; /* XY軸増分座標値 */
        public int[] xy_offset = new int[2]; /* XY軸オフセット座標値 */
        public int status; /* 処理ステータス */
        /**
         * When 1, every drawn position is shifted by minus the font's x_pos and y_pos.
         */
        public int vibFlg; /* 振動フラグ */
        public int[] flip_effect = new int[SCREENOBJ_DATA_MAX]; /* エフェクトの種類 */
        public TCharaAnimData pCharaAnimData; /* キャラクターデータ */

        /**
         * Fills every array slot with an empty object so that later code can dereference entries
         * without checking for null.
         */
        public TScreenObj() {
            pCharaAnimData = new TCharaAnimData();
            int i;

            for (i = 0; i < SCREENOBJ_TBL_MAX; i++) {
                pCharaData[i] = new TCharaData();
                pCharData[i] = new ADRDATA(0);
            }
            for (i = 0; i < SCREENOBJ_DATA_MAX; i++) {
                pTableData[i] = new TTableDataObj();
            }
        }

        /**
         * Releases the three buffers and each pixel-data view with OS_FREE, swaps in empty ADRDATA
         * objects, and zeroes the counters and status; callers throw the object away right after
         * calling this.
         */
        public void clear(){
            PE_Util.OS_FREE(pBuff);
            PE_Util.OS_FREE(pColor16);
            PE_Util.OS_FREE(pColor256);

            pBuff = new ADRDATA(0);
            pColor16 = new ADRDATA(0);
            pColor256 = new ADRDATA(0);

            // One loop clears both record arrays, relying on the two length constants being equal.
            for (int i = 0; i < SCREENOBJ_TBL_MAX; i++) {
                PE_Util.OS_FREE(pCharData[i]);
                pCharData[i] = new ADRDATA(0);
                if (pCharaData[i] != null) {
                    pCharaData[i].clear();
                }
                if (pTableData[i] != null) {
                    pTableData[i].clear();
                }
            }

            PE_Util.ArrayClear( CharDataSize );
            PE_Util.ArrayClear( anim_vram );
            PE_Util.ArrayClear( anim_no );
            PE_Util.ArrayClear( anim_no_back );
            PE_Util.ArrayClear( xy_inc );
            PE_Util.ArrayClear( xy_offset );
            PE_Util.ArrayClear( flip_effect );
            status = 0;
            vibFlg = 0;

            if( pCharaAnimData != null ){
                pCharaAnimData.clear();
            }
        }
    }

    /**
     * Package-private; builds the two fade records and the two empty slots for the singleton.
     */
    screenobj() {
        for (int i = 0; i < 2; i++) {
            gtScreenFadeObj[i] = new fadeControlObj.TFadeData();
            gtScreenObj[i] = new TScreenObj();
        }
    }

    static public TScreenObj[] getScreenObj() {
        return instance.gtScreenObj;
    }

    static public fadeControlObj.TFadeData[] getScreenFadeObj() {
        return instance.gtScreenFadeObj;
    }

    /**
     * 関数名 : ScreenObjInit 機能 : フェード用ワークを初期化する 引数 : 戻り値 : 補足 :
     */
    public static void ScreenObjInit() {

        getScreenObj();
        fadeControlObj.TFadeData[] gtScreenFadeObj = getScreenFadeObj();

        // Drops only the fade work memory and the VRAM-loaded flag of both slots; slot contents
        // and status bits are left untouched.
        for (int i = 0; i < 2; i++) {
            PE_Util.OS_FREE(gtScreenFadeObj[i].pWorkData);
            gtScreenFadeObj[i].isVRAMLoad = false;
            gtScreenFadeObj[i].workSize = 0;
        }
    }

    /**
     * 関数名 : ScreenObjFreeAll 機能 : 全画面のキャラオブジェクトを解放する 引数 : 戻り値 : 補足 :
     */
    public static void ScreenObjFreeAll() {
        // Unlike ScreenObjFree, this resets the fade data and clears PalsetAll[3] and [4] whether
        // or not a slot was initialized.
        fade_control.TFade[] gtFade = fade_control.getTFade();
        TScreenObj[] gtScreenObj = getScreenObj();
        fadeControlObj.TFadeData[] gtScreenFadeObj = getScreenFadeObj();

        for( int i=0; i < 2; i++){
            // Resource-manager registrations are keyed on the current pBuff, so they are removed
            // before clear() replaces it with an empty buffer.
            PE_ResMgr.deleteReqestBuffAdr(gtScreenObj[i].pBuff,1);
            PE_ResMgr.deleteFontAdrMst(gtScreenObj[i].pBuff);

            PE_Util.OS_FREE( gtScreenFadeObj[i].pWorkData);
            gtScreenFadeObj[i].isVRAMLoad = false;
            gtScreenFadeObj[i].workSize = 0;

            // The cleared object is then replaced with a new one, so any reference still held to
            // the old slot no longer affects drawing.
            gtScreenObj[i].clear();
            gtScreenObj[i] =null;
            gtScreenObj[i] = new TScreenObj();
        }
        gtFade[1].PalsetAll[3] = null;
        gtFade[1].PalsetAll[4] = null;
    }


    /**
     * 関数名 : ScreenObjFree 機能 : 画面ID別にキャラオブジェクトを解放する 引数 : ID=画面ID 戻り値 : なし 補足 :
     */
    public static void ScreenObjFree(int ID) {

        // Frees one slot; SetScreenObjInit also calls this before loading new data into the same
        // slot.
        fade_control.TFade[] gtFade = fade_control.getTFade();

        TScreenObj[] gtScreenObj = getScreenObj();
        fadeControlObj.TFadeData[] gtScreenFadeObj = getScreenFadeObj();
        TEpisode pEpisode = episode_main.getIns().pEpisode;

        // Deregistration runs even for a slot that was never initialized; it then works on the
        // empty pBuff from the constructor.
        PE_ResMgr.deleteReqestBuffAdr( gtScreenObj[ID].pBuff, 1 );
        PE_ResMgr.deleteFontAdrMst(gtScreenObj[ID].pBuff);

        // Fade work and shared palette entries are touched only after a completed init, so freeing
        // an empty slot leaves the other slot's palettes alone.
        if ((gtScreenObj[ID].status & SCREENOBJ_STATUS_INIT_END) != 0) {

            PE_Util.OS_FREE( gtScreenFadeObj[ID].pWorkData);
            gtScreenFadeObj[ID].isVRAMLoad = false;
            gtScreenFadeObj[ID].workSize = 0;


            // Example: palette_max 20 clears gtFade[1].PalsetAll[3] and [4]; palette_max 8 leaves
            // them in place.
            if( gtScreenObj[ID].pCharaAnimData.palette_max >= 16 ){
                gtFade[1].PalsetAll[3] = null;
                gtFade[1].PalsetAll[4] = null;
            }
        }
        // The slot is cleared and replaced, so status drops to 0 and the slot stops drawing until
        // it is set up again.
        gtScreenObj[ID].clear();
        gtScreenObj[ID] = null;
        gtScreenObj[ID] = new TScreenObj();
    }

    /**
     * 関数名 : SetScreenObjInit 機能 : 画面ID別にキャラオブジェクトを初期化して割り当てる 引数 : pData=データ, Mode=画面ID 戻り値
     * : なし 補足 :
     */
    public static void SetScreenObjInit(ADRDATA pData, int Mode) {
        // A null pData does nothing. Header words are 4-byte ints: the word at byte 4 locates the
        // anim-set header and the word at byte 8 locates the palettes; ofs counts header words and
        // ends up on the first character-data offset.
        fade_control.TFade[] gtFade = fade_control.getTFade();
        TScreenObj[] gtScreenObj = getScreenObj();
        fadeControlObj.TFadeData[] gtScreenFadeObj = getScreenFadeObj();
        TEpisode pEpisode = episode_main.getIns().pEpisode;
        TTitle pTitle = title_main.getIns().pTitle;

        int i, ofs = 0;
        int tempOfs;
        ADRDATA tempAdr;
        ADRDATA pBuff = new ADRDATA(0);


        if (pData != null) {
            // The old contents of the slot are released first, and only then does pBuff point at
            // the new block.
            ScreenObjFree(Mode);
            ofs = 1;
            gtScreenObj[Mode].pBuff = new ADRDATA(pData, 0, "");

            tempAdr = new ADRDATA(0); // アニメセット
            // Dividing by 4 and multiplying by 4 again rounds the header offset down to a 4-byte
            // boundary.
            tempOfs = gtScreenObj[Mode].pBuff.getIntVal(4) / 4;
            tempAdr = new ADRDATA(gtScreenObj[Mode].pBuff, tempOfs * 4, "");
            gtScreenObj[Mode].pCharaAnimData = new TCharaAnimData(tempAdr);

            // ofs is now 2, the word after the palette offset; each branch below moves it past the
            // palette entries.
            ofs++;

            // パレット
            tempOfs = gtScreenObj[Mode].pBuff.getIntVal(8) / 4;
            gtScreenObj[Mode].pColor16 = new ADRDATA(gtScreenObj[Mode].pBuff, tempOfs * 4, "short");

            // More than 16 palettes means a 256-colour set sits at the start of the palette area,
            // followed by the 16-colour palettes.
            if (gtScreenObj[Mode].pCharaAnimData.palette_max > 16) {
                // Title overlay 3 from iMode 46: the 256 set comes first, and ofs = palette_max -
                // 13; for example palette_max 20 gives ofs 7.
                if( konan_main.OverlayNo[0] == 3 && pTitle.iMode >= 46 ) {
                    gtScreenObj[Mode].pColor256 = new ADRDATA(gtScreenObj[Mode].pColor16, 0, "short");
                    ofs = 1 + (gtScreenObj[Mode].pCharaAnimData.palette_max + 1) - 16 + 1;
                    if( gtScreenObj[Mode].pCharaAnimData.palette_max - 16 != 0 ) {
                        // 2 * 256 bytes skips one 256-entry set of shorts, so pColor16 starts
                        // right after it.
                        gtScreenObj[Mode].pColor16.ofs += 2 * 256;
                    }
                    else {
                        gtScreenObj[Mode].pColor16 = null;
                    }
                }
                else if( konan_main.OverlayNo[0] == 1 && pEpisode.miyaburi_mode == 1 && Mode == 1) {
                    gtScreenObj[Mode].pColor256 = new ADRDATA(gtScreenObj[Mode].pColor16, 0, "short");
                    ofs = 1 + (gtScreenObj[Mode].pCharaAnimData.palette_max + 1) - 16 + 1;
                    if( gtScreenObj[Mode].pCharaAnimData.palette_max - 16 != 0 )
                        gtScreenObj[Mode].pColor16.ofs += 2 * 256;
                    else
                        gtScreenObj[Mode].pColor16 = null;
                }
                else {
                    // Slot 1 otherwise holds two 256 sets: ofs = palette_max - 28, and pColor16
                    // skips 1024 bytes. For example, palette_max 34 gives ofs 6, and palette_max
                    // 32 gives ofs 4 with no 16-colour palette.
                    if( Mode == 1 ){
                        gtScreenObj[Mode].pColor256 = new ADRDATA(gtScreenObj[Mode].pColor16, 0, "short");
                        ofs = 2 + (gtScreenObj[Mode].pCharaAnimData.palette_max + 2) - 32;
                        if( gtScreenObj[Mode].pCharaAnimData.palette_max -32 != 0 )
                            gtScreenObj[Mode].pColor16.ofs += 2 * 256 * 2;
                        else
                            gtScreenObj[Mode].pColor16 = null;
                    }
                    else{
                        gtScreenObj[Mode].pColor256 = new ADRDATA(gtScreenObj[Mode].pColor16, 0, "short");
                        // Slot 0 with anim sets: the 16-colour palettes are located from pBuff at
                        // the palette word offset plus 128 words, which is 512 bytes past the 256
                        // set.
                        if( gtScreenObj[Mode].pCharaAnimData.animset_max != 0 ){
                            ofs = 1 + (gtScreenObj[Mode].pCharaAnimData.palette_max + 1) - 16 + 1;

                            tempOfs = gtScreenObj[Mode].pBuff.getIntVal(8) / 4 + 128;
                            gtScreenObj[Mode].pColor16 = new ADRDATA(gtScreenObj[Mode].pBuff, 0, "short");
                            gtScreenObj[Mode].pColor16.ofs += tempOfs * 4;

                        }
                        else{
                            // With no anim sets, ofs = 3 + (palette_max - 16) / 16 (integer
                            // division); for example palette_max 48 gives 5, and slot 0 gets no
                            // 16-colour palette.
                            ofs = 2 + ((gtScreenObj[Mode].pCharaAnimData.palette_max - 16) / 16) + 1;
                            gtScreenObj[Mode].pColor16 = null;
                        }
                    }
                }
            }
            else{
                // 16 palettes or fewer: in this episode miyaburi case on slot 0, a 256 set still
                // precedes the palettes, and ofs grows by palette_max.
                if( konan_main.OverlayNo[0] == 1 && pEpisode.miyaburi_mode == 1 && Mode == 0) { // 見破り
                    gtScreenObj[Mode].pColor256 = new ADRDATA(gtScreenObj[Mode].pColor16, 0, "short");
                    // The loop is the same as ofs += palette_max, and it leaves ofs unchanged when
                    // palette_max is 0 or negative.
                    for( i=0; i < gtScreenObj[Mode].pCharaAnimData.palette_max; i++)
                        ofs++;
                    {
                        PE_Util.PLog_d(LOG_TAG,"見破り用特殊処理実行！　　パレット数：" + gtScreenObj[Mode].pCharaAnimData.palette_max + "   ofs:" + ofs);
                    }
                    gtScreenObj[Mode].pColor16.ofs += 2 * 256;
                }
                else{
                    gtScreenObj[Mode].pColor256 = null;
                    // Plain case with no 256 set: for example palette_max 3 gives ofs 5, so the
                    // character offsets start at byte 20.
                    for( i=0; i < gtScreenObj[Mode].pCharaAnimData.palette_max; i++)
                        ofs++;
                }
            }

            // さらに、その下にキャラデータのオフセット
            for( i=0; i < gtScreenObj[Mode].pCharaAnimData.animdata_max; i++){
                // Each character's size is the next offset minus its own, so the header holds
                // animdata_max + 1 offsets. For example ofs 5 and two characters read the words at
                // bytes 20, 24 and 28.
                tempOfs = gtScreenObj[Mode].pBuff.getIntVal(ofs*4) / 4;
                gtScreenObj[Mode].pCharData[i] = new ADRDATA(gtScreenObj[Mode].pBuff,tempOfs*4,"short");
                gtScreenObj[Mode].CharDataSize[i] = gtScreenObj[Mode].pBuff.getIntVal( (ofs+1)*4 ) -
                        gtScreenObj[Mode].pBuff.getIntVal( (ofs)*4 );
                ofs++;
            }
            // その下にオフセットのオフセット
            tempOfs = (gtScreenObj[Mode].pBuff.getIntVal(4) + 4) / 4;

            // Points the local pBuff at the slot buffer and moves it to the first record; the
            // slot's own pBuff keeps its offset.
            pBuff.init( gtScreenObj[Mode].pBuff );
            pBuff.ofs += tempOfs * 4;		/* アドレス */

            // キャラデータ
            ofs = 0;
            for( i=0; i < gtScreenObj[Mode].pCharaAnimData.animdata_max; i++){

                // tempAdr is reused for every record and positioned at records start + ofs;
                // records are 16 bytes apart.
                tempAdr.init( pBuff );
                tempAdr.ofs = pBuff.ofs + ofs;

                gtScreenObj[Mode].pCharaData[i] = null;
                gtScreenObj[Mode].pCharaData[i] = new TCharaData( tempAdr );

                tempAdr.rp = 0;

                ofs += 16;
            }

            // Table records follow the last character record straight away, because ofs keeps
            // running; for example 3 characters put the first table 48 bytes after the records
            // start.
            tempAdr.init( pBuff );
            for( i=0; i < gtScreenObj[Mode].pCharaAnimData.data_mode; i++){
                tempAdr.ofs = pBuff.ofs + ofs;

                gtScreenObj[Mode].pTableData[i] = new TTableDataObj( tempAdr );

                ofs += 32;
            }

            /* パレット設定 */
            if( gtScreenObj[Mode].pColor16 != null && gtScreenObj[Mode].pColor16.data != null ){
                if( gtFade[1].PalsetAll[0] == null )
                    gtFade[1].PalsetAll[0] = new ADRDATA(0);
                gtFade[1].PalsetAll[0].init( gtScreenObj[Mode].pColor16 );

                if( konan_main.OverlayNo[0] == 3 && pTitle.iMode >= 46 ) {
                    System.arraycopy(gtScreenObj[Mode].pColor16.data, gtScreenObj[Mode].pColor16.ofs, gtFade[1].PalComp[0].data, gtFade[1].PalComp[0].ofs, gtScreenObj[Mode].pCharaAnimData.animset_max * 32);
                }
            }
            // The 256-colour palette goes into PalsetAll[3]; ScreenObjFree and ScreenObjFreeAll
            // later clear these shared entries.
            if( gtScreenObj[Mode].pColor256 != null && gtScreenObj[Mode].pColor256.data != null ) {

                // The title case also copies the 512-byte 256 set into PalComp[3].
                if( konan_main.OverlayNo[0] == 3 && pTitle.iMode >= 46 ) {
                    if( gtFade[1].PalsetAll[3] == null )
                        gtFade[1].PalsetAll[3] = new ADRDATA(0);
                    gtFade[1].PalsetAll[3].init( gtScreenObj[Mode].pColor256 );
                    System.arraycopy(gtScreenObj[Mode].pColor256.data, gtScreenObj[Mode].pColor256.ofs, gtFade[1].PalComp[3].data, gtFade[1].PalComp[3].ofs, 512);
                }
                else if( konan_main.OverlayNo[0] == 1 && pEpisode.miyaburi_mode == 1 && Mode == 1) {
                    if( gtFade[1].PalsetAll[3] == null )
                        gtFade[1].PalsetAll[3] = new ADRDATA(0);
                    gtFade[1].PalsetAll[3].init( gtScreenObj[Mode].pColor256 );
                }
                else if( Mode == 1) { // パレットが2セット有り
                    if( gtFade[1].PalsetAll[3] == null )
                        gtFade[1].PalsetAll[3] = new ADRDATA(0);
                    if( gtFade[1].PalsetAll[4] == null )
                        gtFade[1].PalsetAll[4] = new ADRDATA(0);
                    gtFade[1].PalsetAll[3].init( gtScreenObj[Mode].pColor256 );
                    gtFade[1].PalsetAll[4].init( gtScreenObj[Mode].pColor256 );

                    gtFade[1].PalsetAll[4].ofs += 2 * 256;
                }
                else {
                    if( gtFade[1].PalsetAll[3] == null )
                        gtFade[1].PalsetAll[3] = new ADRDATA(0);
                    gtFade[1].PalsetAll[3].init( gtScreenObj[Mode].pColor256 );
                }

            }

            /* VRAMアドレス計算 */
            for( i=0; i<gtScreenObj[Mode].pCharaAnimData.animdata_max; i++)
            {
                // anim_no_back is set to 0xff so that SetCharaVramLoad treats every character as
                // changed on its next pass and runs its first-time release for it.
                gtScreenObj[Mode].anim_no[i] =0;
                gtScreenObj[Mode].anim_no_back[i] = 0xff;
            }

            for( i=0; i < gtScreenObj[Mode].pCharaAnimData.animdata_max; i++){

                // An anim_piece of 0 is forced to 1 so that the division below cannot divide by
                // zero.
                if( gtScreenObj[Mode].pCharaData[i].anim_piece == 0 ) {
                    gtScreenObj[Mode].pCharaData[i].anim_piece = 1; /* エラー処理 */
                }

                // Bytes per frame: for example CharDataSize 4096 with anim_piece 4 gives 1024, and
                // anim_vram[i + 1] = anim_vram[i] + 1024.
                int datasize = (gtScreenObj[Mode].CharDataSize[i] / gtScreenObj[Mode].pCharaData[i].anim_piece);
                gtScreenObj[Mode].anim_vramsize[i] = datasize;

                if ((i + 1) < gtScreenObj[Mode].pCharaAnimData.animdata_max) {
                    gtScreenObj[Mode].anim_vram[i + 1] = gtScreenObj[Mode].anim_vram[i] + datasize;
                }
            }

            // Marks the slot as parsed; ScreenObjFree and SetCharaVramLoad act on the slot only
            // when this bit is set.
            gtScreenObj[Mode].status |= SCREENOBJ_STATUS_INIT_END;
            int paletteSize = gtScreenObj[Mode].pCharaAnimData.palette_max * 32;

            // isVRAMLoad is cleared, so ScreenObjDraw skips this slot until SetCharaVramLoad sets
            // the flag again.
            PE_Util.OS_FREE(gtScreenFadeObj[Mode].pWorkData);
            gtScreenFadeObj[Mode].isVRAMLoad = false;

            // In merge mode, bit 0x80 in xy_piece[0] tells ScreenObjDraw to treat each character
            // as a single 1×1 piece.
            if (PE_Util.getMergeMode()) {
                for (i = 0; i < gtScreenObj[Mode].pCharaAnimData.animdata_max; i++) {
                    gtScreenObj[Mode].pCharaData[i].xy_piece[0] |= 0x80;
                }
            }
        }
    }

    /**
     * 関数名 : ScreenObjDraw 機能 : 指定画面のキャラクタ/テーブルを描画する 引数
     * : Mode=画面ID 戻り値 :
     * 補足 :
     *
     * @return void
     */
    public static void ScreenObjDraw(int Mode) {

        // Any exception is logged with the slot number, and the rest of this call's entries are
        // skipped.
        try {
            int i, j, k;
            int x_pos, y_pos, imageX, imageY;

            boolean is256;
            int PtlOffset, TblOffset;
            int priority;
            int m;
            int PieceNo;
            int LoopY;
            int alpha;

            ADRDATA colorBuff;
            ADRDATA indexBuff;

            fade_control.getTFade();
            TScreenObj[] gtScreenObj = getScreenObj();
            fadeControlObj.TFadeData[] gtScreenFadeObj = getScreenFadeObj();
            TBackup gBackup = backup.getInsBackup();
            font.TFont gFont = font.getIns().tfont;
            dummy d = dummy.getIns();
            dummy.GStackData[] gGData = d.gGData;

            ADRDATA buff;

            // Nothing is drawn until SetCharaVramLoad has marked this slot as loaded.
            if( gtScreenFadeObj[Mode].isVRAMLoad == false)
                // VRAMに展開されてない場合は、なにもしない
                return;

            // Scratch views are reset with init for each entry instead of being allocated again.
            colorBuff = new ADRDATA(0);
            indexBuff = new ADRDATA(0);
            buff = new ADRDATA(0);

            int mode = 0;

            if( gtScreenObj[Mode].pBuff != null) {
                // Character pass: only piece (0,0) of each character is drawn, so the cell-size
                // terms in the positions below are zero.
                for( j = 0; j < gtScreenObj[Mode].pCharaAnimData.animdata_max; j++){ // キャラ表示

                    // animmode 2 means hidden.
                    if( gtScreenObj[Mode].pCharaData[j].animmode == 2 )
                        continue;
                    // The low 6 bits give the piece count per row; with bit 0x80 set, both counts
                    // become 1.
                    PieceNo = gtScreenObj[Mode].pCharaData[j].xy_piece[0] & 0x3f;
                    LoopY = gtScreenObj[Mode].pCharaData[j].xy_piece[1];
                    if( (gtScreenObj[Mode].pCharaData[j].xy_piece[0] & 0x80) != 0) {
                        LoopY = PieceNo = 1;
                    }

                    // 先頭のピースのみ描画する
                    m = 0;
                    i = 0;

                    // animmode 0 and 1 draw normally, and animmode 3 selects mode 1, which means
                    // separate alpha: alpha 25 with coerceSepAlpha on.
                    if( gtScreenObj[Mode].pCharaData[j].animmode == 0 )
                        mode = 0;
                    if( gtScreenObj[Mode].pCharaData[j].animmode == 1 )
                        mode = 0;
                    if( gtScreenObj[Mode].pCharaData[j].animmode == 3 ) // セパアルファ
                        mode = 1;

                    x_pos = gtScreenObj[Mode].pCharaData[j].xy[0]
                            +gtScreenObj[Mode].pCharaData[j].oam_xysize[0]*i
                            +gtScreenObj[Mode].xy_inc[j][0]
                            +gtScreenObj[Mode].xy_offset[0];

                    y_pos = gtScreenObj[Mode].pCharaData[j].xy[1]
                            +gtScreenObj[Mode].pCharaData[j].oam_xysize[1]*m
                            +gtScreenObj[Mode].xy_inc[j][1]
                            +gtScreenObj[Mode].xy_offset[1];

                    // When this SPF_Flg bit is set, the first two characters shift by the font
                    // offset, and vibFlg below can shift them a second time.
                    if( dummy.ISFLG64( gBackup.DataSet.SPF_Flg, 262144L ) &&
                            j < 2 ){
                        x_pos -= gFont.x_pos;
                        y_pos -= gFont.y_pos;
                    }

                    if( gtScreenObj[Mode].vibFlg == 1 )
                    {
                        x_pos -= gFont.x_pos;
                        y_pos -= gFont.y_pos;
                    }
                    // Culling margin: for example 4 pieces of 32 pixels give 4 * 32 * 0.4 = 51, so
                    // x_pos may go down to -51.
                    imageX = (int) ((gtScreenObj[Mode].pCharaData[j].xy_piece[0]&0x3f) * gtScreenObj[Mode].pCharaData[j].oam_xysize[0]*0.4f);
                    imageY = (int) ((gtScreenObj[Mode].pCharaData[j].xy_piece[1]&0x3f) * gtScreenObj[Mode].pCharaData[j].oam_xysize[1]*0.4f);

                    // The character is drawn only while x is in [-imageX, 256) and y is in
                    // [-imageY, 192).
                    if(x_pos < 256 && x_pos >= -imageX && y_pos >= -imageY && y_pos < 192) {

                        is256 = true;
                        // palet_mode 0 uses the 16-colour palettes at palette_offset * 32 bytes
                        // (offset 3 gives 96); other values use the 256 set from its start and
                        // ignore palette_offset.
                        if( gtScreenObj[Mode].pCharaData[j].palet_mode == 0 )
                            is256 = false;
                        {
                            PtlOffset = gtScreenObj[Mode].pCharaData[j].palette_offset;

                            if( is256 )
                                colorBuff.init(gtScreenObj[Mode].pColor256);
                            else{
                                PtlOffset *= 32;
                                colorBuff.init(gtScreenObj[Mode].pColor16);
                                colorBuff.ofs += PtlOffset;
                            }

                            colorBuff.rp = 0;

                            // Frame data begins at anim_no * anim_vramsize; for example frame 2
                            // with 1024-byte frames starts 2048 bytes in.
                            TblOffset = (gtScreenObj[Mode].anim_no[j])*gtScreenObj[Mode].anim_vramsize[j];
                            indexBuff.init( gtScreenObj[Mode].pCharData[j] );
                            indexBuff.ofs += TblOffset;
                            indexBuff.rp =0;

                            float f = 4096.0f / gGData[1].mat._00;
                            // The priority is inverted, so a higher record priority gives a lower
                            // value passed to the resource manager.
                            priority = 1024 - gtScreenObj[Mode].pCharaData[j].priority;
                            alpha = 31;
                            if( mode == 1 ){
                                PE_ResMgr.coerceSepAlpha(true);
                                alpha = 25;
                            }
                            // 上画面のキャラ0/1/6は特定の状態では描画しない
                            if (Mode != 0 || !((j == 0 || 1 == j)
                                    ? (32 == gtScreenObj[0].pCharaData[0].oam_xysize[0]
                                    && 16 == gtScreenObj[0].pCharaData[0].oam_xysize[1]
                                    && 136 == gtScreenObj[0].pCharaData[0].xy_piece[0]
                                    && 3 == gtScreenObj[0].pCharaData[0].xy_piece[1]
                                    && (y_pos >= 190 || gtScreenObj[0].pCharaData[5].animmode == 2 || gBackup.DataSet.char_name == 80))
                                    : (6 == j
                                    && y_pos == -36
                                    && x_pos == 128))) {
                                // This registers the draw and returns true when a matching image
                                // is already cached; in that case no texture is built below.
                                boolean registRet = PE_ResMgr.isSameDataExBuffAdr(gtScreenObj[Mode].pBuff, colorBuff, indexBuff, (gtScreenObj[Mode].pCharaData[j].xy_piece[0]) * m + i, 2, priority, alpha, x_pos, y_pos, 0, 1);

                                // When the index data matches a registered font, the font image is
                                // also drawn one priority step above.
                                int fontIdx = PE_ResMgr.isFontAdr(indexBuff);
                                Pfontdata fontData = PE_ResMgr.getFontAdr(fontIdx);

                                if( fontIdx != -1 ) {
                                    PE_ResMgr.setFontData(fontData, gtScreenObj[Mode].pBuff, fontData.buff, 2, priority + 1, alpha, x_pos, y_pos);
                                }
                                // 8×8 cells in a single row are not turned into textures, and
                                // separate alpha is reset before the continue so it does not carry
                                // over to the next entry.
                                if( 8 == gtScreenObj[Mode].pCharaData[j].oam_xysize[0]
                                        && 8 == gtScreenObj[Mode].pCharaData[j].oam_xysize[1]
                                        && 1 == gtScreenObj[Mode].pCharaData[j].xy_piece[1] ) {
                                    // 無視
                                    PE_ResMgr.coerceSepAlpha(false);
                                    continue;
                                }
                                // イメージキャッシュに登録されている場合は、何もしない
                                if( !registRet ) {

                                    TexuterData texData = null;
                                    // A texture is built only for data that is not a font and for
                                    // shapes other than 8×8 cells with 8 rows; texture IDs of 512
                                    // or more are not registered.
                                    if( fontIdx == -1 &&
                                            ( gtScreenObj[Mode].pCharaData[j].oam_xysize[0] != 8 ||
                                            gtScreenObj[Mode].pCharaData[j].oam_xysize[1] != 8 ||
                                            gtScreenObj[Mode].pCharaData[j].xy_piece[1] != 8)) {
                                        texData = PE_Util.createTextureToSplitDataEx1(is256, true, colorBuff, indexBuff, 31,
                                                gtScreenObj[Mode].pCharaData[j].oam_xysize[0], gtScreenObj[Mode].pCharaData[j].oam_xysize[1],
                                                gtScreenObj[Mode].pCharaData[j].xy_piece[0], gtScreenObj[Mode].pCharaData[j].xy_piece[1], i, m);
                                    }

                                    // 新テクスチャ生成
                                    if( texData != null && texData.texID < 512) {
                                        PE_ResMgr.setDataImage(texData, gtScreenObj[Mode].pBuff,
                                                colorBuff, indexBuff, (gtScreenObj[Mode].pCharaData[j].xy_piece[0]) * m + i, 2, priority, alpha, x_pos, y_pos, 0, 1);
                                    }
                                }
                                PE_ResMgr.coerceSepAlpha(false);
                            }
                        }
                    }
                }

                // Table pass: each record reuses character record cd_no for pixel data and cell
                // sizes, and every piece is submitted at the table's position.
                for(int n=0; n < gtScreenObj[Mode].pCharaAnimData.data_mode; n++ ){ // テーブル表示

                    if( gtScreenObj[Mode].pTableData[n].animmode == 2 )
                        continue;
                    j = gtScreenObj[Mode].pTableData[n].cd_no;
                    PieceNo = gtScreenObj[Mode].pCharaData[j].xy_piece[0] & 0x3f;
                    LoopY = gtScreenObj[Mode].pCharaData[j].xy_piece[1];
                    if( (gtScreenObj[Mode].pCharaData[j].xy_piece[0] & 0x80) != 0)
                        PieceNo = LoopY = 1;
                    if( 8 == gtScreenObj[Mode].pCharaData[j].oam_xysize[0]
                            && 8 == gtScreenObj[Mode].pCharaData[j].oam_xysize[1]
                            && 1 == gtScreenObj[Mode].pCharaData[j].xy_piece[1] ) {
                        // 無視
                        continue;
                    }

                    // The piece index passed on is xy_piece[0] * m + i; for example xy_piece[0] 4,
                    // m 1 and i 2 give 6.
                    for( m = 0; m < LoopY; m++){

                        for( i = 0; i < PieceNo; i++){
                                // Overlay 2 takes the draw mode from the table record; other
                                // overlays take it from the character record.
                                if( konan_main.OverlayNo[0] == 2 )
                                    k = gtScreenObj[Mode].pTableData[n].animmode;
                                else
                                    k = gtScreenObj[Mode].pCharaData[j].animmode;

                                if( k == 0 ) // ノーマル
                                    mode = 0;
                                if( k == 2 ) // 表示しない
                                    mode = 0;
                                if( k == 1 )
                                    mode = 0;
                                if( k == 3 ){
                                    mode = 1;
                                }

                                x_pos = gtScreenObj[Mode].pTableData[n].xy[0]
                                        +gtScreenObj[Mode].xy_inc[j][0]
                                        +gtScreenObj[Mode].xy_offset[0];

                                y_pos = gtScreenObj[Mode].pTableData[n].xy[1]
                                        +gtScreenObj[Mode].xy_inc[j][1]
                                        +gtScreenObj[Mode].xy_offset[1];
                                if( gtScreenObj[Mode].vibFlg == 1 )
                                {
                                    x_pos -= gFont.x_pos;
                                    y_pos -= gFont.y_pos;
                                }

                                // The culling box is fixed and wider than in the character pass: x
                                // in [-256, 256), y in [-192, 192).
                                if(x_pos < 256 && x_pos >= -256 && y_pos >= -192 && y_pos < 192)
                                {
                                    is256 = true;
                                    if( gtScreenObj[Mode].pCharaData[j].palet_mode == 0 )
                                        is256 = false;

                                    int p_offset = gtScreenObj[Mode].pTableData[n].palette_offset;

                                    if( is256 )
                                        colorBuff.init(gtScreenObj[Mode].pColor256);
                                    else {
                                        p_offset *= 32;
                                        colorBuff.init(gtScreenObj[Mode].pColor16);
                                        colorBuff.ofs += p_offset;
                                    }

                                    // The piece is skipped when the selected palette has no data,
                                    // for example when that slot was set up without a 16-colour
                                    // palette.
                                    if( colorBuff == null || colorBuff.data == null ) {
                                        continue;
                                    }

                                    priority = 1024 - gtScreenObj[Mode].pTableData[n].priority;

                                    float f = 4096.0f / gGData[1].mat._00;
                                    alpha = 31;
                                    if( mode == 1 ){
                                        PE_ResMgr.coerceSepAlpha(true);
                                        alpha = 25;
                                    }
                                    // Pixel data comes from the start of the character's data,
                                    // without an anim_no frame offset.
                                    if( !PE_ResMgr.isSameDataExBuffAdr(gtScreenObj[Mode].pBuff, colorBuff, gtScreenObj[Mode].pCharData[j], (gtScreenObj[Mode].pCharaData[j].xy_piece[0]) * m + i, 2, priority, alpha, x_pos, y_pos, 0, 1)) {

                                        TexuterData texData = PE_Util.createTextureToSplitDataEx1(is256, true, colorBuff, gtScreenObj[Mode].pCharData[j], 31,
                                                gtScreenObj[Mode].pCharaData[j].oam_xysize[0], gtScreenObj[Mode].pCharaData[j].oam_xysize[1],
                                                gtScreenObj[Mode].pCharaData[j].xy_piece[0], gtScreenObj[Mode].pCharaData[j].xy_piece[1], i, m);
                                        // 新テクスチャ生成
                                        if( texData.texID < 512) {
                                            PE_ResMgr.setDataImage(texData, gtScreenObj[Mode].pBuff,
                                                    colorBuff, gtScreenObj[Mode].pCharData[j],
                                                    (gtScreenObj[Mode].pCharaData[j].xy_piece[0]) * m + i, 2,
                                                    priority, alpha, x_pos, y_pos, 0, 1);
                                        }
                                    }
                                    PE_ResMgr.coerceSepAlpha(false);

                                }
                            }
                    }
                }
            }
        }
        catch( Exception e ){
            e.printStackTrace();
            PE_Util.PLog_e(LOG_TAG,"ScreenObjDFraw" + Mode);
        }
    }

    /**
     * 関数名 : SetNextCorsol_onoff 機能 : 次へカーソルの表示を切り替える 引数 : on_off=0以外で表示 戻り値 : なし 補足 :
     *
     * @return void
     */
    public static void SetNextCorsol_onoff(int on_off) {
        int iUsePatternID;
        fade_control.getTFade();
        TScreenObj[] gtScreenObj = getScreenObj();
        getScreenFadeObj();
        font.TFont gFont = font.getIns().tfont;
        polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
        TBackup gBackup = backup.getInsBackup();

        // WaitMode 107 through 112 leaves the cursor unchanged.
        if(gBackup.DataSet.WaitMode >= 107 && gBackup.DataSet.WaitMode <= 112)
            return;

        if(on_off !=0) {

            // The counter wraps at 64 and selects frame count / 16, so each of frames 0–3 lasts 16
            // calls; for example count 37 gives frame 2 and then becomes 38.
            gFont.count %=64;
            iUsePatternID = gFont.count / 16;
            gFont.count++;

            // Bit 0x200 of FlgData[0] chooses character 1 of polygon object 0 as the cursor;
            // otherwise character 2 of screen slot 0 is used.
            if( 0 != (gBackup.DataSet.FlgData[0] & 0x200L) ) {
                if(pPolyObj[0].pCharaData[1] != null)
                {
                    pPolyObj[0].pCharaData[1].animmode = 0;
                    pPolyObj[0].anim_no[1] = iUsePatternID;
                }

            } else {
                if(gtScreenObj[0].pCharaData[2] != null)
                {
                    gtScreenObj[0].pCharaData[2].animmode = 0;
                    gtScreenObj[0].anim_no[2] = iUsePatternID;
                }
            }
        }
        else{

            // Turning the cursor off resets the counter, so the next time it is shown it starts at
            // frame 0, and animmode 2 hides it.
            gFont.count = 0;
            if( 0 != (gBackup.DataSet.FlgData[0] & 0x200L) ) {
                if(pPolyObj[0].pCharaData[1] != null)
                {
                    pPolyObj[0].pCharaData[1].animmode = 2;
                }

            } else {
                if(gtScreenObj[0].pCharaData[2] != null)
                {
                    gtScreenObj[0].pCharaData[2].animmode = 2;
                }
            }
        }
    }

    /**
     * 関数名 : SetCharaVramLoad 機能 : キャラクタデータのVRAMロード状態を更新する 引数 : なし
     * 戻り値 : なし 補足 :
     *
     * @return void
     */
    public static void SetCharaVramLoad() {
        int i, Mode = 0;
        TScreenObj[] gtScreenObj = getScreenObj();
        fadeControlObj.TFadeData[] gtScreenFadeObj = getScreenFadeObj();
        TTitle pTitle = title_main.getIns().pTitle;
        fade_control.TFade[] gtFade = fade_control.getTFade();
        TBackup gBackup = backup.getInsBackup();

        for( Mode = 0; Mode < 2; Mode++ ){

            // Only parsed slots are processed; a freed slot has status 0 and is skipped.
            if( (gtScreenObj[Mode].status & SCREENOBJ_STATUS_INIT_END)  != 0){

                for( i=0; i<gtScreenObj[Mode].pCharaAnimData.animdata_max; i++)
                {
                    // Frames changed since the last pass are recorded in anim_no_back; the first
                    // pass after init sees 0xff and releases the manager's table registration for
                    // that character's whole data.
                    if(gtScreenObj[Mode].anim_no[i] != gtScreenObj[Mode].anim_no_back[i]) // 変更されたもの
                    {
                        if(gtScreenObj[Mode].anim_no_back[i] == 0xff)
                        {
                            PE_ResMgr.deleteReqestTblAdr(gtScreenObj[Mode].pCharData[i],gtScreenObj[Mode].CharDataSize[i],1);
                        }
                        if( konan_main.OverlayNo[0] == 1 && Mode == 0 && ( (i == 8) || (i == 9) )
                                && gtScreenObj[0].pCharaData[8].animmode == 0 )
                        {
                            gtScreenObj[Mode].anim_no_back[i] = gtScreenObj[Mode].anim_no[i];
                        }
                        else
                        {
                            gtScreenObj[Mode].anim_no_back[i] =gtScreenObj[Mode].anim_no[i];
                        }
                    }
                }

                // With PalComp[0] present, these overlay and state cases mark the slot as loaded
                // without clearing PAL_LOAD.
                if( (gtScreenObj[Mode].status & SCREENOBJ_STATUS_PAL_LOAD) != 0) {
                    if( gtFade[1].PalComp[0] != null ){

                        if( konan_main.OverlayNo[0] == 1 && Mode == 1) {
                            if( gBackup.DataSet.WaitMode == 96 || gBackup.DataSet.WaitMode == 97 ||
                                    gBackup.DataSet.WaitMode == 98 || gBackup.DataSet.WaitMode == 99)
                            {
                                gtScreenFadeObj[Mode].isVRAMLoad = true;
                            }
                        }
                        if( konan_main.OverlayNo[0] == 3 && pTitle.iMode >= 46 ) {
                            gtScreenFadeObj[Mode].isVRAMLoad = true;
                        }

                        if( konan_main.OverlayNo[0] == 1 && Mode == 0 &&
                                ( dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 33554432L) ||
                                        dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 17179869184L) ) ) {
                            gtScreenFadeObj[Mode].isVRAMLoad = true;
                        }
                    }
                }

                // Once a 256-colour palette exists, slot 0 is always marked as loaded, slot 1 is
                // also marked when Mode is 1, and the PAL_LOAD bit is toggled off.
                if( (gtScreenObj[Mode].status & SCREENOBJ_STATUS_PAL_LOAD) != 0)
                {
                    if(gtScreenObj[Mode].pColor256 != null)
                    {
                        if( konan_main.OverlayNo[0] == 1 && Mode == 1){
                            // For episode slot 1 in WaitMode 96–99, the continue skips the XOR, so
                            // PAL_LOAD stays set and this check runs again on the next pass.
                            if( gBackup.DataSet.WaitMode == 96 || gBackup.DataSet.WaitMode == 97 ||
                                    gBackup.DataSet.WaitMode == 98 || gBackup.DataSet.WaitMode == 99)
                            {
                                gtScreenFadeObj[Mode].isVRAMLoad = true;
                                continue;
                            }
                        }

                        if( Mode == 1)
                        {
                            gtScreenFadeObj[1].isVRAMLoad = true;

                        }
                        gtScreenFadeObj[0].isVRAMLoad = true;
                        // The bit is known to be set here, so XOR clears it; a slot without
                        // pColor256 keeps PAL_LOAD set.
                        gtScreenObj[Mode].status ^= SCREENOBJ_STATUS_PAL_LOAD;
                    }
                }
            }
        }
    }

    /**
     * 関数名 : SubChangeSetX
     * 機能   : メッセージキャラの持つキャラ座標のX値を設定する
     * 引数   : int index:キャラ番号, int X値
     * 戻り値 :
     * 補足   :
     * @return void
     */
    public static void SubChangeSetX( int index, int num ){
        TScreenObj[] gtScreenObj = getScreenObj();
        // The error is only logged; the write below still runs, so an index of 52 or more raises
        // ArrayIndexOutOfBoundsException.
        if( 52 <= index )
        {
            PE_Util.PLog_e(LOG_TAG,"Error SubChangeSetX\n");
        }
        gtScreenObj[0].pCharaData[index].xy[0] = num;
    }

    /**
     * 関数名 : SubChangeSetY
     * 機能   : メッセージキャラの持つキャラ座標のY値を設定する
     * 引数   : int index:キャラ番号, int Y値
     * 戻り値 :
     * 補足   :
     * @return void
     */
    public static void SubChangeSetY( int index, int num ){
        // Writes the Y coordinate of character record index in slot 0 without a range check;
        // ScreenObjDraw reads this value on its next call.
        TScreenObj[] gtScreenObj = getScreenObj();
        gtScreenObj[0].pCharaData[index].xy[1] = num;
    }

    /**
     * 関数名 : SubChangeGetX
     * 機能   : メッセージキャラの持つキャラ座標のX値を取得する
     * 引数   : int index:キャラ番号
     * 戻り値 : int 座標値
     * 補足   :
     * @return int
     */
    public static int SubChangeGetX( int index ){

        // Reads the X coordinate from slot 0 with no range check; an index outside 0–51 throws.
        TScreenObj[] gtScreenObj = getScreenObj();
        return gtScreenObj[0].pCharaData[index].xy[0];
    }

    /**
     * 関数名 : SubChangeGetY
     * 機能   : メッセージキャラの持つキャラ座標のY値を取得する
     * 引数   : int index:キャラ番号
     * 戻り値 : int 座標値
     * 補足   :
     * @return int
     */
    public static int SubChangeGetY( int index )
    {
        TScreenObj[] gtScreenObj = getScreenObj();
        // As in SubChangeSetX, the index check only logs, and the read below still throws for an
        // index of 52 or more.
        if( 52 <= index )
        {
            PE_Util.PLog_e(LOG_TAG,"Error SubChangeGetY\n");
        }
        return gtScreenObj[0].pCharaData[index].xy[1];
    }


}
