/*
 * Loads, animates and draws up to four palette-based 2D objects, each built from one packed binary
 * buffer. SetPolyObjInit parses a buffer into a TPolyObj slot and copies its palette into the
 * matching TFadeData work palette. SetPolyCharaVramLoad moves that palette through the global fade
 * state, sets isVRAMLoad and steps the colour-change slots. PolyObjDraw needs isVRAMLoad before it
 * draws any image pieces and table pieces through PE_ResMgr. All of these share the singleton's
 * two four-entry arrays and fade slot 0 of fade_control. PolyObjInitAlloc must run first, because
 * most methods dereference the slot objects without checking them.
 */
package game.conan.draw;

import game.conan.backup.backup;
import game.conan.dummy;
import game.conan.kernel.fade_control;
import game.conan.kernel.font;
import game.conan.kernel.system_mess;
import game.conan.konan_main;

import java.lang.reflect.Array;

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

/**
 * Singleton holder for the four object slots and their fade work palettes. Callers reach it only
 * through static methods that fetch the instance with getIns.
 */
public class polyobj
{

    /**
     * Creates the two four-entry arrays but leaves every entry null. PolyObjInitAlloc fills them,
     * and most methods here fail with a NullPointerException until it has run.
     */
    public polyobj()
    {
        pPolyFadeObj = new fadeControlObj.TFadeData[4];
        pPolyObj = new TPolyObj[4];
        // Four (s, t) texture-coordinate pairs for a unit box, one pair per corner.
        gBoxTexCoord = (new int[] {
            1, 1, 1, 0, 0, 0, 0, 1
        });
        hogehoge = 0;
    }

    /**
     * Returns the instance made by the static initializer at class load, so it is never null once
     * the class is loaded.
     */
    public static polyobj getIns()
    {
        return ins;
    }

    /**
     * Fills all four slots with empty objects and fade records. It must run once before
     * PolyObjInit, PolyObjClear or SetPolyObjInit, which read these entries without null checks.
     */
    public static void PolyObjInitAlloc()
    {
        for(int i = 0; i < 4; i++)
        {
            getIns().pPolyObj[i] = new TPolyObj();
            getIns().pPolyFadeObj[i] = new fadeControlObj.TFadeData();
        }

    }

    /**
     * Resets all four slots. It drops each slot's PE_ResMgr registrations, frees the fade work
     * palette and replaces the TPolyObj with a new one. The TFadeData record itself is kept and
     * reused.
     */
    public static void PolyObjInit()
    {
        TPolyObj apPolyObj[] = getIns().pPolyObj;
        fadeControlObj.TFadeData apPolyFadeObj[] = getIns().pPolyFadeObj;
        for(int i = 0; i < 4; i++)
        {
            // Registrations are released only for a slot whose buffer holds data, so a slot that
            // was never loaded is skipped here.
            if(apPolyObj[i].pBuff != null && apPolyObj[i].pBuff.data != null)
            {
                PE_ResMgr.deleteReqestBuffAdr(apPolyObj[i].pBuff, 1);
                PE_ResMgr.deleteFontAdrMst(apPolyObj[i].pBuff);
            }
            // The work palette is freed and its size zeroed, and isVRAMLoad is cleared, so
            // PolyObjDraw skips this slot until SetPolyCharaVramLoad runs again after a new
            // SetPolyObjInit.
            PE_Util.OS_FREE(apPolyFadeObj[i].pWorkData);
            apPolyFadeObj[i].workSize = 0;
            apPolyFadeObj[i].isVRAMLoad = false;
            // clear() releases the nested buffers, and the new object then replaces the old one,
            // so the next SetPolyObjInit starts from zeroed arrays and fresh nested records.
            apPolyObj[i].clear();
            apPolyObj[i] = null;
            apPolyObj[i] = new TPolyObj();
        }

    }

    /**
     * Single-slot form of PolyObjInit. It has no guard on pBuff and calls PE_ResMgr with it
     * directly. polyId must be 0 to 3, otherwise the array access throws.
     */
    public static void PolyObjClear(int polyId)
    {
        TPolyObj apPolyObj[] = getIns().pPolyObj;
        fadeControlObj.TFadeData apPolyFadeObj[] = getIns().pPolyFadeObj;
        PE_ResMgr.deleteReqestBuffAdr(apPolyObj[polyId].pBuff, 1);
        PE_ResMgr.deleteFontAdrMst(apPolyObj[polyId].pBuff);
        PE_Util.OS_FREE(apPolyFadeObj[polyId].pWorkData);
        apPolyFadeObj[polyId].workSize = 0;
        apPolyFadeObj[polyId].isVRAMLoad = false;
        apPolyObj[polyId].clear();
        apPolyObj[polyId] = null;
        apPolyObj[polyId] = new TPolyObj();
    }

    /**
     * Parses one packed object buffer into slot polyId. Byte 4 holds the offset of the animation
     * header, byte 8 the offset of the palette, and a word table from index 2 + animset_max gives
     * the start of each piece's pixel data. The 16-byte piece records follow the header word, and
     * the 32-byte table records follow them. It then derives pixel sizes, byte sizes, frame
     * offsets, box corners and table geometry. It sets status bit 2 and copies the palette into
     * the fade work palette, leaving isVRAMLoad false.
     */
    public static void SetPolyObjInit(int polyId, pjs.ADRDATA pData)
    {
        TPolyObj apPolyObj[] = getIns().pPolyObj;
        fadeControlObj.TFadeData apPolyFadeObj[] = getIns().pPolyFadeObj;
        fade_control.TFade atFade[] = fade_control.getTFade();
        // Cursor over the piece and table records. Its ofs is fixed at the record area, and its rp
        // walks 16 bytes per piece record and then 32 bytes per table record.
        pjs.ADRDATA pBuff = new pjs.ADRDATA(0);
        int adrOffset = 1;
        PE_ResMgr.deleteReqestBuffAdr(apPolyObj[polyId].pBuff, 1);
        PE_ResMgr.deleteFontAdrMst(apPolyObj[polyId].pBuff);
        apPolyObj[polyId].clear();
        apPolyObj[polyId].pBuff = new pjs.ADRDATA(pData, 0, "");
        pjs.ADRDATA temp = new pjs.ADRDATA(0);
        // Header values are byte offsets rounded down to a multiple of 4 through the divide and
        // multiply. For example, 0x1A gives cnt 6 and ofs 24.
        int cnt = apPolyObj[polyId].pBuff.getIntVal(4) / 4;
        temp.init(apPolyObj[polyId].pBuff);
        temp.ofs = cnt * 4;
        temp.rp = 0;
        apPolyObj[polyId].pCharaAnimData = new system_mess.TCharaAnimData(temp);
        adrOffset++;
        if(apPolyObj[polyId].pColor == null)
            apPolyObj[polyId].pColor = new pjs.ADRDATA(0);
        // adrOffset is 2 here, so the palette offset is read from byte 8. It is rounded down to a
        // multiple of 4 like the header offset.
        cnt = apPolyObj[polyId].pBuff.getIntVal(8) / 4;
        apPolyObj[polyId].pColor.init(apPolyObj[polyId].pBuff);
        apPolyObj[polyId].pColor.ofs = cnt * 4;
        apPolyObj[polyId].pColor.rp = 0;
        // Status bit 4 (POLY_OBJ_LOAD_PALETTE) asks SetPolyCharaVramLoad to load the palette. It
        // is set only when fade slot 0's count is 256 at load time.
        if(atFade[0].count[0] == 256)
            apPolyObj[polyId].status |= 4;
        int pltID = 0;
        // Publishes this palette as PalsetAll[0] of fade slot 0. A later SetPolyObjInit for any
        // slot overwrites it.
        atFade[pltID].PalsetAll[0] = apPolyObj[polyId].pColor;
        adrOffset += apPolyObj[polyId].pCharaAnimData.animset_max;
        // The palette range that SetPolyCharaVramLoad loads is [0, palette_max), counted in
        // 16-colour palettes of 32 bytes each.
        apPolyObj[polyId].PalLoadCount[0] = 0;
        apPolyObj[polyId].PalLoadCount[1] = apPolyObj[polyId].pCharaAnimData.palette_max;
        // For each piece, the offset table entry at adrOffset gives the start of its pixel data.
        // With animset_max 3, the first entry is read from byte 20.
        for(int i = 0; i < apPolyObj[polyId].pCharaAnimData.animdata_max; i++)
        {
            if(apPolyObj[polyId].pCharData[i] == null)
                apPolyObj[polyId].pCharData[i] = new pjs.ADRDATA(0);
            cnt = apPolyObj[polyId].pBuff.getIntVal(adrOffset * 4) / 4;
            apPolyObj[polyId].pCharData[i].init(apPolyObj[polyId].pBuff);
            apPolyObj[polyId].pCharData[i].ofs = cnt * 4;
            // Provisional size taken from the gap to the next table entry. The loop below at 206
            // replaces it with a size derived from the pixel dimensions.
            apPolyObj[polyId].CharDataSize[i] = apPolyObj[polyId].pBuff.getIntVal(adrOffset * 4 + 4) - apPolyObj[polyId].pBuff.getIntVal(adrOffset * 4);
            // Pieces get descending depth values 120, 118, 116 and so on. Draw passes 848 plus
            // this value, so piece 3 is drawn at depth 962.
            apPolyObj[polyId].z_pos[i] = (short)(120 - i * 2);
            adrOffset++;
        }

        // The record area starts one word after the header offset. For a header offset of 40, the
        // first 16-byte piece record sits at byte 44.
        cnt = (apPolyObj[polyId].pBuff.getIntVal(4) + 4) / 4;
        pBuff.init(apPolyObj[polyId].pBuff);
        pBuff.ofs = cnt * 4;
        pBuff.rp = 0;
        int adr = 0;
        temp = new pjs.ADRDATA(0);
        temp.init(pBuff);
        // Each piece record is read at rp = 16 × i. adr keeps counting afterwards, so with
        // animdata_max 5 the table records begin at rp 80.
        for(int i = 0; i < apPolyObj[polyId].pCharaAnimData.animdata_max; i++)
        {
            pBuff.rp = adr;
            temp.ofs = pBuff.ofs + pBuff.rp;
            apPolyObj[polyId].pCharaData[i] = null;
            apPolyObj[polyId].pCharaData[i] = new system_mess.TCharaData(temp);
            adr += 16;
        }

        // Turns each piece's size codes into pixel dimensions and a byte size. The raw codes are
        // kept in oam_size32 until they are mapped.
        for(int i = 0; i < apPolyObj[polyId].pCharaAnimData.animdata_max; i++)
        {
            int imageActXSize = apPolyObj[polyId].pCharaData[i].oam_xysize[0];
            int imageActYSize = apPolyObj[polyId].pCharaData[i].oam_xysize[1];
            apPolyObj[polyId].oam_size32[i][0] = apPolyObj[polyId].pCharaData[i].oam_xysize[0];
            apPolyObj[polyId].oam_size32[i][1] = apPolyObj[polyId].pCharaData[i].oam_xysize[1];
            // size codes are mapped to pixel sizes
            if(apPolyObj[polyId].oam_size32[i][0] == 0)
                apPolyObj[polyId].oam_size32[i][0] = 640;
            else
            if(apPolyObj[polyId].oam_size32[i][0] == 1)
                apPolyObj[polyId].oam_size32[i][0] = 320;
            else
            if(apPolyObj[polyId].oam_size32[i][0] == 2)
                apPolyObj[polyId].oam_size32[i][0] = 384;
            else
            if(apPolyObj[polyId].oam_size32[i][0] == 3)
                apPolyObj[polyId].oam_size32[i][0] = 512;
            else
            if(apPolyObj[polyId].oam_size32[i][0] == 4)
                apPolyObj[polyId].oam_size32[i][0] = 1024;
            else
            if(apPolyObj[polyId].oam_size32[i][0] == 5)
                apPolyObj[polyId].oam_size32[i][0] = 256;
            else
            if(apPolyObj[polyId].oam_size32[i][0] == 6)
                apPolyObj[polyId].oam_size32[i][0] = 640;
            else
            if(apPolyObj[polyId].oam_size32[i][0] == 7)
                apPolyObj[polyId].oam_size32[i][0] = 720;
            else
            if(apPolyObj[polyId].oam_size32[i][0] == 8 && apPolyObj[polyId].oam_size32[i][1] != 8)
                apPolyObj[polyId].oam_size32[i][0] = 448;
            // The height mapping has no code-8 case, so a height code of 8 stays 8. An 8 × 8 piece
            // is skipped by _PolyObjDraw.
            if(apPolyObj[polyId].oam_size32[i][1] == 0)
                apPolyObj[polyId].oam_size32[i][1] = 480;
            else
            if(apPolyObj[polyId].oam_size32[i][1] == 1)
                apPolyObj[polyId].oam_size32[i][1] = 320;
            else
            if(apPolyObj[polyId].oam_size32[i][1] == 2)
                apPolyObj[polyId].oam_size32[i][1] = 384;
            else
            if(apPolyObj[polyId].oam_size32[i][1] == 3)
                apPolyObj[polyId].oam_size32[i][1] = 512;
            else
            if(apPolyObj[polyId].oam_size32[i][1] == 4)
                apPolyObj[polyId].oam_size32[i][1] = 1024;
            else
            if(apPolyObj[polyId].oam_size32[i][1] == 5)
                apPolyObj[polyId].oam_size32[i][1] = 256;
            else
            if(apPolyObj[polyId].oam_size32[i][1] == 6)
                apPolyObj[polyId].oam_size32[i][1] = 640;
            else
            if(apPolyObj[polyId].oam_size32[i][1] == 7)
                apPolyObj[polyId].oam_size32[i][1] = 720;
            // Flag 0x20 in anim_piece keeps the mapped width as is; otherwise the width is taken
            // from PE_Util.calcSquare32bit(width − 1). Flag 0x40 does the same for the height.
            int imageActualXSize;
            if((apPolyObj[polyId].pCharaData[i].anim_piece & 0x20) > 0)
                imageActualXSize = apPolyObj[polyId].oam_size32[i][0];
            else
                imageActualXSize = PE_Util.calcSquare32bit(apPolyObj[polyId].oam_size32[i][0] - 1);
            int imageActualYSize;
            if((apPolyObj[polyId].pCharaData[i].anim_piece & 0x40) > 0)
                imageActualYSize = apPolyObj[polyId].oam_size32[i][1];
            else
                imageActualYSize = PE_Util.calcSquare32bit(apPolyObj[polyId].oam_size32[i][1] - 1);
            // The byte size starts as width × height. It is multiplied by the frame count held in
            // the low 5 bits (0 to 31) when that count is non-zero. For example, 320 × 320 with 2
            // frames and palet_mode 0 gives 320·320·2/2 = 102400 bytes.
            apPolyObj[polyId].CharDataSize[i] = imageActualXSize * imageActualYSize;
            // Masking drops the size flags, so from here on anim_piece is only the frame count,
            // and draw code relies on that.
            apPolyObj[polyId].pCharaData[i].anim_piece = apPolyObj[polyId].pCharaData[i].anim_piece & 0x1f;
            if(apPolyObj[polyId].pCharaData[i].anim_piece != 0)
                apPolyObj[polyId].CharDataSize[i] *= apPolyObj[polyId].pCharaData[i].anim_piece;
            if(apPolyObj[polyId].pCharaData[i].palet_mode != 0)
                continue;
            // 16-color data packs two pixels per byte
            apPolyObj[polyId].CharDataSize[i] /= 2;
        }

        // Pieces after the first are re-laid end to end using the sizes just computed, which
        // replaces the offsets read from the table. If piece 0 starts at 1000 with size 102400,
        // piece 1 starts at 103400.
        for(int i = 1; i < apPolyObj[polyId].pCharaAnimData.animdata_max; i++)
        {
            apPolyObj[polyId].pCharData[i].init(apPolyObj[polyId].pCharData[i - 1]);
            pjs.ADRDATA charData = apPolyObj[polyId].pCharData[i];
            charData.ofs = charData.ofs + apPolyObj[polyId].CharDataSize[i - 1];
        }

        // Runs after the depth loop, so it overrides slot 0's first depth of 120. That piece is
        // then drawn at 848 − 127 = 721, below every other piece.
        if(polyId == 0)
            apPolyObj[polyId].z_pos[0] = -127;
        // One 32-byte table record is read for each of the data_mode entries. data_mode must not
        // exceed the 52 entries of pTableData.
        for(int i = 0; i < apPolyObj[polyId].pCharaAnimData.data_mode; i++)
        {
            pBuff.rp = adr;
            temp.ofs = pBuff.ofs + pBuff.rp;
            apPolyObj[polyId].pTableData[i] = new system_mess.TTableDataTex(temp);
            adr += 32;
        }

        // zoom 64 means scale 1.0 in the draw code. anim_no_back 255 marks a piece whose frame has
        // not been loaded yet, and SetPolyCharaVramLoad checks for it.
        for(int i = 0; i < apPolyObj[polyId].pCharaAnimData.animdata_max; i++)
        {
            apPolyObj[polyId].anim_no[i] = 0;
            apPolyObj[polyId].zoom[i] = 64;
            apPolyObj[polyId].anim_no_back[i] = 255;
        }

        // anim_vramsize is one frame's byte size, and anim_vram is the running start offset. Frame
        // sizes 100 and 200 give anim_vram[1] = 100 and anim_vram[2] = 300.
        for(int i = 0; i < apPolyObj[polyId].pCharaAnimData.animdata_max; i++)
        {
            int datasize;
            if(apPolyObj[polyId].pCharaData[i].anim_piece == 0)
                datasize = apPolyObj[polyId].CharDataSize[i];
            else
                datasize = apPolyObj[polyId].CharDataSize[i] / apPolyObj[polyId].pCharaData[i].anim_piece;
            apPolyObj[polyId].anim_vramsize[i] = datasize;
            if(i + 1 < apPolyObj[polyId].pCharaAnimData.animdata_max)
                apPolyObj[polyId].anim_vram[i + 1] = apPolyObj[polyId].anim_vram[i] + datasize;
        }

        // Box corners are stored in 1/64 units relative to the anchor (zoom_no, flame), with y
        // pointing up. Java integer division truncates toward zero.
        for(int i = 0; i < apPolyObj[polyId].pCharaAnimData.animdata_max; i++)
        {
            apPolyObj[polyId].xy_size[i][0] = apPolyObj[polyId].oam_size32[i][0];
            apPolyObj[polyId].xy_size[i][1] = apPolyObj[polyId].oam_size32[i][1];
            if(apPolyObj[polyId].xy_size[i][0] == 0)
                apPolyObj[polyId].xy_size[i][0] = 680;
            if(apPolyObj[polyId].xy_size[i][1] == 0)
                apPolyObj[polyId].xy_size[i][1] = 480;
            // For width 640, height 480 and anchor (0, 0), the corners are (0,0), (10,0), (0,−7)
            // and (10,−7), since 480/64 = 7.5 truncates to 7.
            apPolyObj[polyId].BoxGeometry[i][0] = (short)((apPolyObj[polyId].pCharaData[i].zoom_no * -1) / 64);
            apPolyObj[polyId].BoxGeometry[i][1] = (short)((apPolyObj[polyId].pCharaData[i].flame * 1) / 64);
            apPolyObj[polyId].BoxGeometry[i][2] = (short)(((apPolyObj[polyId].xy_size[i][0] - apPolyObj[polyId].pCharaData[i].zoom_no) * 1) / 64);
            apPolyObj[polyId].BoxGeometry[i][3] = (short)((apPolyObj[polyId].pCharaData[i].flame * 1) / 64);
            apPolyObj[polyId].BoxGeometry[i][4] = (short)((apPolyObj[polyId].pCharaData[i].zoom_no * -1) / 64);
            apPolyObj[polyId].BoxGeometry[i][5] = (short)(((apPolyObj[polyId].xy_size[i][1] - apPolyObj[polyId].pCharaData[i].flame) * -1) / 64);
            apPolyObj[polyId].BoxGeometry[i][6] = (short)(((apPolyObj[polyId].xy_size[i][0] - apPolyObj[polyId].pCharaData[i].zoom_no) * 1) / 64);
            apPolyObj[polyId].BoxGeometry[i][7] = (short)(((apPolyObj[polyId].xy_size[i][1] - apPolyObj[polyId].pCharaData[i].flame) * -1) / 64);
        }

        // An animID of −1 builds table geometry for every entry. Status bit 2 (POLY_OBJ_INIT_END)
        // is then set, and both draw and SetPolyCharaVramLoad require it.
        SetTblPolyInit(polyId, -1);
        apPolyObj[polyId].status |= 2;
        // Each palette holds 16 colours of 2 bytes, so the work palette is palette_max × 32 bytes.
        // Four palettes take 128 bytes.
        int colorSize = apPolyObj[polyId].pCharaAnimData.palette_max * 32;
        PE_Util.OS_FREE(apPolyFadeObj[polyId].pWorkData);
        apPolyFadeObj[polyId].workSize = colorSize;
        apPolyFadeObj[polyId].pWorkData = new pjs.ADRDATA(apPolyFadeObj[polyId].workSize);
        pjs.ADRDATA src = apPolyObj[polyId].pColor;
        src.rp = 0;
        pjs.ADRDATA dest = apPolyFadeObj[polyId].pWorkData;
        dest.rp = 0;
        // The work palette starts as a raw copy of the original palette. The colour-change code
        // later rewrites ranges of it, while pColor keeps the unchanged source.
        System.arraycopy(src.data, src.ofs + src.rp, dest.data, dest.ofs + dest.rp, apPolyFadeObj[polyId].workSize);
        apPolyFadeObj[polyId].isVRAMLoad = false;
    }

    /**
     * Any exception thrown while drawing slot polyId is logged with that id and is not passed to
     * the caller.
     */
    public static void PolyObjDraw(int polyId)
    {
        try
        {
            _PolyObjDraw(polyId);
        }
        catch(Exception e)
        {
            PE_Util.errerStatckDisp(e);
            PE_Util.PLog_e(LOG_TAG, "PolyObjDraw" + polyId);
        }
    }

    /**
     * Draws slot polyId's plain pieces and then its table pieces. It returns early until
     * SetPolyCharaVramLoad has set isVRAMLoad and SetPolyObjInit has set status bit 2.
     */
    public static void _PolyObjDraw(int polyId)
    {
        TPolyObj apPolyObj[] = getIns().pPolyObj;
        fadeControlObj.TFadeData apPolyFadeObj[] = getIns().pPolyFadeObj;
        font.TFont tFont = font.getIns().tfont;
        screenobj.TScreenObj atScreenObj[] = screenobj.getScreenObj();
        system_mess.TSystemMess systemMess = system_mess.getIns().gSystemMess;
        // The fade record is read before the null check below, so PolyObjInitAlloc must have
        // filled it.
        if(!apPolyFadeObj[polyId].isVRAMLoad)
            return;
        new pjs.ADRDATA(0);
        pjs.ADRDATA indexBuff = new pjs.ADRDATA(0);
        pjs.ADRDATA colorBuff = new pjs.ADRDATA(0);
        if(apPolyObj[polyId] == null || apPolyObj[polyId].pBuff == null || (apPolyObj[polyId].status & 2) <= 0)
            return;
        // object 3 is drawn only while paused, the others only while not paused
        if((polyId != 3 || (systemMess.status & system_mess.SYSM_STATUS_POSE_OK) <= 0) && (((systemMess.status & system_mess.SYSM_STATUS_POSE_OK) != 0) || polyId == 3))
            return;
        // Only pieces with animmode 0 and a non-zero priority are drawn. priority goes in the
        // argument position where PolyTblObjDraw passes alpha.
        for(int cnt = 0; cnt < apPolyObj[polyId].pCharaAnimData.animdata_max; cnt++)
        {
            if(apPolyObj[polyId].pCharaData[cnt].animmode != 0)
                continue;
            if(apPolyObj[polyId].pCharaData[cnt].priority == 0)
                continue;
            int imageX = apPolyObj[polyId].oam_size32[cnt][0];
            int imageY = apPolyObj[polyId].oam_size32[cnt][1];
            // A 250 × 250 size is treated as 640 × 480. Zero dimensions fall back to 640 and 480
            // the same way.
            if(250 == imageX && 250 == imageY)
            {
                imageX = 640;
                imageY = 480;
            }
            if(imageX == 0)
                imageX = 640;
            if(imageY == 0)
                imageY = 480;
            if(imageX != 8 || imageY != 8)
            {
                // Pieces are culled when they start at or past the window's right or bottom edge.
                if(apPolyObj[polyId].pCharaData[cnt].xy[0] >= PE_DATA.IWIN_XSIZE || apPolyObj[polyId].pCharaData[cnt].xy[1] >= PE_DATA.IWIN_YSIZE)
                    continue;
                // Pieces are also culled when less than 40% of their extent reaches past the left
                // or top edge. With width 640, x = −256 is skipped and x = −255 is drawn.
                if((float)apPolyObj[polyId].pCharaData[cnt].xy[0] + (float)imageX * 0.4F <= 0.0F)
                    continue;
                if((float)apPolyObj[polyId].pCharaData[cnt].xy[1] + (float)imageY * 0.4F <= 0.0F)
                    continue;
                int tmp_ogw_x = 0;
                int tmp_ogw_y = 0;
                boolean is256;
                if(apPolyObj[polyId].pCharaData[cnt].palet_mode == 0)
                    is256 = false;
                else
                    is256 = true;
                colorBuff.init(apPolyFadeObj[polyId].pWorkData);
                // Selects the piece's 16-colour palette inside the work palette, 32 bytes per
                // palette.
                colorBuff.rp = apPolyObj[polyId].pCharaData[cnt].palette_offset * 32;
                // The frame offset is CharDataSize × anim_no / anim_piece. With size 102400, 2
                // frames and anim_no 1, it is 51200. For a non-negative anim_no, a frame count of
                // 0 fails the range check below, so the offset becomes 0.
                float animOffsetCal = (float)apPolyObj[polyId].anim_no[cnt] / (float)apPolyObj[polyId].pCharaData[cnt].anim_piece;
                int tblOffset = (int)((float)apPolyObj[polyId].CharDataSize[cnt] * animOffsetCal);
                if(apPolyObj[polyId].anim_no[cnt] >= apPolyObj[polyId].pCharaData[cnt].anim_piece)
                    tblOffset = 0;
                indexBuff.init(apPolyObj[polyId].pCharData[cnt]);
                indexBuff.rp = tblOffset;
                // The screen position is the piece position minus its anchor (zoom_no, flame), the
                // same anchor that the box corners use.
                int reX = apPolyObj[polyId].pCharaData[cnt].xy[0] - apPolyObj[polyId].pCharaData[cnt].zoom_no;
                int reY = apPolyObj[polyId].pCharaData[cnt].xy[1] - apPolyObj[polyId].pCharaData[cnt].flame;
                if(apPolyObj[polyId].flip_status[cnt][0] != 0 || apPolyObj[polyId].flip_status[cnt][1] != 0)
                {
                    if(apPolyObj[polyId].flip_status[cnt][0] == -1)
                        tmp_ogw_x = apPolyObj[polyId].xy_size[cnt][0];
                    if(apPolyObj[polyId].flip_status[cnt][1] == -1)
                        tmp_ogw_y = apPolyObj[polyId].xy_size[cnt][1];
                }
                int tmp_x = apPolyObj[polyId].pCharaData[cnt].xy[0] + tmp_ogw_x;
                int tmp_y = apPolyObj[polyId].pCharaData[cnt].xy[1] + tmp_ogw_y;
                if(apPolyObj[polyId].vibFlg == 1)
                {
                    int x_ofst = (int)tmp_x - tFont.x_pos;
                    int y_ofst = (int)tmp_y - tFont.x_pos;
                }
                float zoomScale = 1.0F;
                // zoom 64 means scale 1.0; otherwise the scale is 64/zoom. So zoom 32 gives 2.0
                // and zoom 128 gives 0.5.
                if(apPolyObj[polyId].zoom[cnt] != 64)
                    zoomScale = 128.0F / (apPolyObj[polyId].zoom[cnt] * 2);
                // Slot 1's pieces 0 to 4 are not drawn when they are 160 × 160 at reY −54. Every
                // other piece goes on.
                if(polyId != 1 || reY != -54 || imageX != imageY || cnt < 0 || 4 < cnt || imageX != 160)
                {
                    // For slot 1, pieces 5 and 6 at reX 2 and 210 have any reY in [169, 179)
                    // snapped down to 169.
                    if(polyId == 1)
                        if(cnt == 5)
                        {
                            if(reY >= 169 && reY < 179 && reX == 2)
                                reY = 169;
                        } else
                        if(cnt == 6 && reY >= 169 && reY < 179 && reX == 210)
                            reY = 169;
                    // Separate-alpha mode stays forced on only while this piece is registered, and
                    // it is switched off again at the end of the block.
                    PE_ResMgr.coerceSepAlpha(true);
                    // Images 720 pixels tall are drawn at scale 1.25 and shifted by 42 on both
                    // axes. This replaces any zoom set above.
                    if(imageY == 720)
                    {
                        zoomScale = 1.25F;
                        reX += 42;
                        reY += 42;
                    }
                    // isReg is true when PE_ResMgr already matches this piece's buffers and
                    // placement. In that case no new texture is built below.
                    boolean isReg = PE_ResMgr.isSameDataExBuffAdr(apPolyObj[polyId].pBuff, colorBuff, indexBuff, 1, 848 + (int)apPolyObj[polyId].z_pos[cnt], apPolyObj[polyId].pCharaData[cnt].priority, reX, reY, apPolyObj[polyId].rot[cnt], zoomScale);
                    // A font entry found for the pixel buffer is placed one depth step (849) above
                    // the image layer.
                    int fontNumId = PE_ResMgr.isFontAdr(indexBuff);
                    pjs.Pfontdata pPolyFontAdr = PE_ResMgr.getFontAdr(fontNumId);
                    if(fontNumId != -1)
                    {
                        pjs.ADRDATA SrcBiBuff;
                        // Slots 0 and 1 use the screenobj buffer with the same index as the font
                        // source, and higher slots use an empty buffer.
                        if(polyId > 1)
                            SrcBiBuff = new pjs.ADRDATA(0);
                        else
                            SrcBiBuff = new pjs.ADRDATA(atScreenObj[polyId].pBuff,0,"");
                        PE_ResMgr.setFontData(pPolyFontAdr, SrcBiBuff, pPolyFontAdr.buff, 1, 849 + (int)apPolyObj[polyId].z_pos[cnt], apPolyObj[polyId].pCharaData[cnt].priority, reX, reY);
                    }
                    if(!isReg)
                    {
                        // When a font entry exists, a texture is built only if that entry's isBg
                        // flag is set.
                        boolean pCreateTex = true;
                        if(fontNumId != -1)
                            pCreateTex = pPolyFontAdr.isBg;
                        if(pCreateTex)
                        {
                            PE_Util.TexuterData texData = PE_Util.createTexureToDataPoly0(is256, true, colorBuff, indexBuff, apPolyObj[polyId].pCharaData[cnt].priority, imageX, imageY, true);
                            // A texture is registered only when its id is below 512, so higher ids
                            // are built but never handed to setDataImage.
                            if(texData.texID < 512)
                                PE_ResMgr.setDataImage(texData, apPolyObj[polyId].pBuff, colorBuff, indexBuff, 1, 848 + (int)apPolyObj[polyId].z_pos[cnt], apPolyObj[polyId].pCharaData[cnt].priority, reX, reY, apPolyObj[polyId].rot[cnt], zoomScale);
                        }
                    }
                    PE_ResMgr.coerceSepAlpha(false);
                }
            }
        }

        // Table pieces are drawn after every plain piece of the slot.
        PolyTblObjDraw(polyId);
    }

    /**
     * Alias of PolyObjDraw that takes the same slot id.
     */
    public static void PolyObjDraw_o(int polyId)
    {
        PolyObjDraw(polyId);
    }

    /**
     * For each loaded slot, performs any pending palette load, frees a piece's table request on
     * its first frame change and runs the colour-change slots. Nothing happens for slots without
     * status bit 2.
     */
    public static void SetPolyCharaVramLoad()
    {
        TPolyObj apPolyObj[] = getIns().pPolyObj;
        fadeControlObj.TFadeData apPolyFadeObj[] = getIns().pPolyFadeObj;
        fade_control.TFade atFade[] = fade_control.getTFade();
        system_mess.TSystemMess systemMess = system_mess.getIns().gSystemMess;
        for(int polyId = 0; polyId < 4; polyId++)
            if(apPolyObj[polyId] != null && apPolyObj[polyId].pBuff != null && (apPolyObj[polyId].status & 2) > 0)
            {
                // Status bit 4 is pending only when SetPolyObjInit saw fade count 256. First the
                // PE_ResMgr request for every palette in the load range is deleted, 32 bytes apart
                // in the work palette.
                if((apPolyObj[polyId].status & 4) > 0)
                {
                    int colorCnt = apPolyObj[polyId].PalLoadCount[1] - apPolyObj[polyId].PalLoadCount[0];
                    pjs.ADRDATA ptlBaseAdr = new pjs.ADRDATA(0);
                    ptlBaseAdr.init(apPolyFadeObj[polyId].pWorkData);
                    int nn = apPolyObj[polyId].PalLoadCount[0];
                    do
                    {
                        if(nn >= apPolyObj[polyId].PalLoadCount[1])
                            break;
                        ptlBaseAdr.ofs = apPolyFadeObj[polyId].pWorkData.ofs + nn * 16 * 2;
                        PE_ResMgr.DeleteReqestPtlAdr(ptlBaseAdr, 1);
                        nn++;
                    } while(true);
                    // At fade count 256 the original palette goes into the work palette unchanged.
                    // Bit 4 is toggled off, which is safe because it was checked above.
                    if(atFade[0].count[0] == 256)
                    {
                        IChange_Ptl(apPolyFadeObj[polyId], apPolyObj[polyId].PalLoadCount[0] * 32, apPolyObj[polyId].pColor, apPolyObj[polyId].PalLoadCount[0] * 16 * 2, (apPolyObj[polyId].PalLoadCount[1] - apPolyObj[polyId].PalLoadCount[0]) * 32, true);
                        apPolyObj[polyId].status ^= 4;
                        apPolyFadeObj[polyId].isVRAMLoad = true;
                    } else
                    if(atFade[0].count[0] != 0)
                    {
                        // At any count between 1 and 255 the original colours are blended into
                        // PalComp by Set_Color_Change, at count/4 (for example 128 gives 32) and
                        // with the fade mode. The result is then copied into the work palette. At
                        // count 0, bit 4 stays set and isVRAMLoad is not set here.
                        apPolyFadeObj[polyId].isVRAMLoad = true;
                        pjs.ADRDATA srcBuff = new pjs.ADRDATA(0);
                        srcBuff.init(atFade[0].PalComp[0]);
                        srcBuff.ofs = atFade[0].PalComp[0].ofs + apPolyObj[polyId].PalLoadCount[0] * 16 * 2;
                        ptlBaseAdr.init(apPolyObj[polyId].pColor);
                        ptlBaseAdr.ofs = apPolyObj[polyId].pColor.ofs + apPolyObj[polyId].PalLoadCount[0] * 16 * 2;
                        // The colour count passed is palettes × 16. Four palettes give 64 colours.
                        fade_control.Set_Color_Change(ptlBaseAdr, srcBuff, 0, (apPolyObj[polyId].PalLoadCount[1] - apPolyObj[polyId].PalLoadCount[0]) * 16, 0, atFade[0].count[0] >> 2, atFade[0].Mode[0]);
                        IChange_Ptl(apPolyFadeObj[polyId], apPolyObj[polyId].PalLoadCount[0] * 32, atFade[0].PalComp[0], apPolyObj[polyId].PalLoadCount[0] * 16 * 2, (apPolyObj[polyId].PalLoadCount[1] - apPolyObj[polyId].PalLoadCount[0]) * 32, false);
                        apPolyObj[polyId].status ^= 4;
                        apPolyFadeObj[polyId].isVRAMLoad = true;
                    }
                }
                // A piece whose frame number changed since the last call has its table request
                // deleted, but only on the first change, while anim_no_back is still 255. Then the
                // current frame is remembered.
                for(int cnt = 0; cnt < apPolyObj[polyId].pCharaAnimData.animdata_max; cnt++)
                    if(apPolyObj[polyId].anim_no[cnt] != apPolyObj[polyId].anim_no_back[cnt])
                    {
                        if(255 == apPolyObj[polyId].anim_no_back[cnt])
                            PE_ResMgr.deleteReqestTblAdr(apPolyObj[polyId].pCharData[cnt], apPolyObj[polyId].CharDataSize[cnt], 1);
                        apPolyObj[polyId].anim_no_back[cnt] = apPolyObj[polyId].anim_no[cnt];
                    }

                // Colour changes are held off while any of the low three fade status bits are set.
                if((atFade[0].status & 7) != 0)
                    continue;
                // Colour changes run for slot 3 only while paused and for the other slots only
                // while not paused. This matches the draw rule.
                if((systemMess.status & system_mess.SYSM_STATUS_POSE) > 0 && polyId == 3 || (systemMess.status & system_mess.SYSM_STATUS_POSE) == 0 && polyId != 3)
                    Color_ChangeTexLoop(polyId);
            }

    }

    /**
     * Builds a vertex grid and one table record per grid cell for table entries. An animID of −1
     * rebuilds all entries in order and records where each entry starts in Poly_animtop and
     * point_animtop. Any other animID rebuilds only that entry from its stored starts, so it needs
     * an earlier full build.
     */
    public static void SetTblPolyInit(int polyId, int animID)
    {
        TPolyObj apPolyObj[] = getIns().pPolyObj;
        fadeControlObj.TFadeData apPolyFadeObj[] = getIns().pPolyFadeObj;
        backup.TBackup tBackup = backup.getInsBackup();
        int ainm_count = 0;
        int point_count = 0;
        // PolyTblObjDraw reads PoryTblStatus[k] alongside pTableData[k], so the two line up while
        // each entry has a single 1 × 1 cell.
        for(int animNum = 0; animNum < apPolyObj[polyId].pCharaAnimData.data_mode; animNum++)
        {
            if(animID != -1 && animNum != animID)
                continue;
            // A full build lays the entries out back to back, so each entry's start index is the
            // running count so far.
            if(animID == -1)
            {
                apPolyObj[polyId].Poly_animtop[animNum] = (short)ainm_count;
                apPolyObj[polyId].point_animtop[animNum] = (short)point_count;
            } else
            {
                ainm_count = apPolyObj[polyId].Poly_animtop[animNum];
                point_count = apPolyObj[polyId].point_animtop[animNum];
            }
            // Each entry has (div_x+1) × (div_y+1) vertices in row-major order; Geometry holds 208
            // in total.
            for(int y = 0; y < apPolyObj[polyId].pTableData[animNum].div_xy[1] + 1; y++)
            {
                for(int x = 0; x < apPolyObj[polyId].pTableData[animNum].div_xy[0] + 1; x++)
                {
                    // The offset from the centre is in 1/64 units, with y pointing up. For width
                    // 256, height 128, centre (128, 64) and div 2 × 1, the x values are −2, 0, 2
                    // and the y values are 1, −1.
                    apPolyObj[polyId].Geometry[point_count][0] = (short)(((-apPolyObj[polyId].pTableData[animNum].center_xy[0] + (apPolyObj[polyId].pTableData[animNum].wh[0] / apPolyObj[polyId].pTableData[animNum].div_xy[0]) * x) * 1) / 64);
                    apPolyObj[polyId].Geometry[point_count][1] = (short)((((apPolyObj[polyId].pTableData[animNum].center_xy[1] - (apPolyObj[polyId].pTableData[animNum].wh[1] / apPolyObj[polyId].pTableData[animNum].div_xy[1]) * y) * 1) / 64) * 1);
                    point_count++;
                }

            }

            // Each grid cell becomes one record in PoryTblStatus, which holds 52.
            for(int y = 0; y < apPolyObj[polyId].pTableData[animNum].div_xy[1]; y++)
            {
                for(int x = 0; x < apPolyObj[polyId].pTableData[animNum].div_xy[0]; x++)
                {
                    // The four vertex indices are top-left, top-right, bottom-left and
                    // bottom-right, with a row stride of div_x + 1. For div_x 2, start 0, y 0 and
                    // x 1, they are 1, 2, 4 and 5.
                    apPolyObj[polyId].PoryTblStatus[ainm_count].Geometry_xy[0] = (short)(apPolyObj[polyId].point_animtop[animNum] + (apPolyObj[polyId].pTableData[animNum].div_xy[0] + 1) * y + x);
                    apPolyObj[polyId].PoryTblStatus[ainm_count].Geometry_xy[1] = (short)(apPolyObj[polyId].point_animtop[animNum] + (apPolyObj[polyId].pTableData[animNum].div_xy[0] + 1) * y + x + 1);
                    apPolyObj[polyId].PoryTblStatus[ainm_count].Geometry_xy[2] = (short)(apPolyObj[polyId].point_animtop[animNum] + (y + 1) * (apPolyObj[polyId].pTableData[animNum].div_xy[0] + 1) + x);
                    apPolyObj[polyId].PoryTblStatus[ainm_count].Geometry_xy[3] = (short)(apPolyObj[polyId].point_animtop[animNum] + (y + 1) * (apPolyObj[polyId].pTableData[animNum].div_xy[0] + 1) + x + 1);
                    if(polyId == 0 && tBackup.DataSet.Minigame_No == 1 && konan_main.OverlayNo[0] == 2 && animNum > 0)
                    {
                        apPolyObj[polyId].Geometry[apPolyObj[polyId].PoryTblStatus[ainm_count].Geometry_xy[2]][0] += 0;
                        apPolyObj[polyId].Geometry[apPolyObj[polyId].PoryTblStatus[ainm_count].Geometry_xy[3]][0] += 0;
                    }
                    // The corners are [0] right-bottom, [1] right-top, [2] left-top and [3]
                    // left-bottom. Only corner 0 maps s 0 to 640, t 0 to 480 and s 255 to 256.
                    apPolyObj[polyId].PoryTblStatus[ainm_count].gCubeTexCoord[0].s = apPolyObj[polyId].pTableData[animNum].uv[0] + (x + 1) * (apPolyObj[polyId].pTableData[animNum].wh[0] / apPolyObj[polyId].pTableData[animNum].div_xy[0]);
                    apPolyObj[polyId].PoryTblStatus[ainm_count].gCubeTexCoord[0].t = apPolyObj[polyId].pTableData[animNum].uv[1] + (y + 1) * (apPolyObj[polyId].pTableData[animNum].wh[1] / apPolyObj[polyId].pTableData[animNum].div_xy[1]);
                    if(apPolyObj[polyId].PoryTblStatus[ainm_count].gCubeTexCoord[0].s == 0)
                        apPolyObj[polyId].PoryTblStatus[ainm_count].gCubeTexCoord[0].s = 640;
                    if(apPolyObj[polyId].PoryTblStatus[ainm_count].gCubeTexCoord[0].t == 0)
                        apPolyObj[polyId].PoryTblStatus[ainm_count].gCubeTexCoord[0].t = 480;
                    if(apPolyObj[polyId].PoryTblStatus[ainm_count].gCubeTexCoord[0].s == 255)
                        apPolyObj[polyId].PoryTblStatus[ainm_count].gCubeTexCoord[0].s = 256;
                    apPolyObj[polyId].PoryTblStatus[ainm_count].gCubeTexCoord[1].s = apPolyObj[polyId].pTableData[animNum].uv[0] + (x + 1) * (apPolyObj[polyId].pTableData[animNum].wh[0] / apPolyObj[polyId].pTableData[animNum].div_xy[0]);
                    apPolyObj[polyId].PoryTblStatus[ainm_count].gCubeTexCoord[1].t = apPolyObj[polyId].pTableData[animNum].uv[1] + (apPolyObj[polyId].pTableData[animNum].wh[1] / apPolyObj[polyId].pTableData[animNum].div_xy[1]) * y;
                    apPolyObj[polyId].PoryTblStatus[ainm_count].gCubeTexCoord[2].s = apPolyObj[polyId].pTableData[animNum].uv[0] + (apPolyObj[polyId].pTableData[animNum].wh[0] / apPolyObj[polyId].pTableData[animNum].div_xy[0]) * x;
                    apPolyObj[polyId].PoryTblStatus[ainm_count].gCubeTexCoord[2].t = apPolyObj[polyId].pTableData[animNum].uv[1] + (apPolyObj[polyId].pTableData[animNum].wh[1] / apPolyObj[polyId].pTableData[animNum].div_xy[1]) * y;
                    apPolyObj[polyId].PoryTblStatus[ainm_count].gCubeTexCoord[3].s = apPolyObj[polyId].pTableData[animNum].uv[0] + (apPolyObj[polyId].pTableData[animNum].wh[0] / apPolyObj[polyId].pTableData[animNum].div_xy[0]) * x;
                    apPolyObj[polyId].PoryTblStatus[ainm_count].gCubeTexCoord[3].t = apPolyObj[polyId].pTableData[animNum].uv[1] + (y + 1) * (apPolyObj[polyId].pTableData[animNum].wh[1] / apPolyObj[polyId].pTableData[animNum].div_xy[1]);
                    apPolyObj[polyId].PoryTblStatus[ainm_count].x_pos = apPolyObj[polyId].pTableData[animNum].xy[0];
                    apPolyObj[polyId].PoryTblStatus[ainm_count].y_pos = apPolyObj[polyId].pTableData[animNum].xy[1];
                    apPolyObj[polyId].PoryTblStatus[ainm_count].Rotate = apPolyObj[polyId].pTableData[animNum].rot;
                    apPolyObj[polyId].PoryTblStatus[ainm_count].animno = apPolyObj[polyId].pTableData[animNum].cd_no;
                    apPolyObj[polyId].PoryTblStatus[ainm_count].alpha = apPolyObj[polyId].pTableData[animNum].alpha;
                    apPolyObj[polyId].PoryTblStatus[ainm_count].status = apPolyObj[polyId].pTableData[animNum].animmode;
                    apPolyObj[polyId].PoryTblStatus[ainm_count].zoom = apPolyObj[polyId].pTableData[animNum].zoom;
                    // The cell takes the depth of the piece it shows (cd_no), so table pieces
                    // share their piece's layer.
                    apPolyObj[polyId].PoryTblStatus[ainm_count].z_pos = (int)apPolyObj[polyId].z_pos[apPolyObj[polyId].pTableData[animNum].cd_no];
                    apPolyObj[polyId].PoryTblStatus[ainm_count].color_no = apPolyObj[polyId].pTableData[animNum].color_no;
                    ainm_count++;
                }

            }

        }

    }

    /**
     * Draws the first data_mode table records of slot polyId. The image size comes from the
     * texture-coordinate span, and the pixel data from the piece named by animno.
     */
    public static void PolyTblObjDraw(int polyId)
    {
        TPolyObj apPolyObj[] = getIns().pPolyObj;
        fadeControlObj.TFadeData apPolyFadeObj[] = getIns().pPolyFadeObj;
        font.TFont tFont = font.getIns().tfont;
        new pjs.ADRDATA(0);
        pjs.ADRDATA indexBuff = new pjs.ADRDATA(0);
        pjs.ADRDATA colorBuff = new pjs.ADRDATA(0);
        // Only records with status 0 and a non-zero alpha are drawn.
        for(int k = 0; k < apPolyObj[polyId].pCharaAnimData.data_mode; k++)
        {
            if(apPolyObj[polyId].PoryTblStatus[k].status != 0 || apPolyObj[polyId].PoryTblStatus[k].alpha == 0)
                continue;
            // The screen position is the record position minus its entry's centre.
            int drawX = apPolyObj[polyId].PoryTblStatus[k].x_pos - apPolyObj[polyId].pTableData[k].center_xy[0];
            int drawY = apPolyObj[polyId].PoryTblStatus[k].y_pos - apPolyObj[polyId].pTableData[k].center_xy[1];
            // The size is corner 0 minus corner 2. With uv (0, 0), wh 128 × 64 and div 1 × 1, it
            // is 128 × 64; a zero span falls back to 640 or 480.
            int imageX = apPolyObj[polyId].PoryTblStatus[k].gCubeTexCoord[0].s - apPolyObj[polyId].PoryTblStatus[k].gCubeTexCoord[2].s;
            int imageY = apPolyObj[polyId].PoryTblStatus[k].gCubeTexCoord[0].t - apPolyObj[polyId].PoryTblStatus[k].gCubeTexCoord[2].t;
            if(imageX == 0)
                imageX = 640;
            if(imageY == 0)
                imageY = 480;
            // Uses the same edge and 40% culling as _PolyObjDraw.
            if(drawX >= PE_DATA.IWIN_XSIZE || drawY >= PE_DATA.IWIN_YSIZE)
                continue;
            if((float)drawX + (float)imageX * 0.4F <= 0.0F)
                continue;
            if((float)drawY + (float)imageY * 0.4F <= 0.0F)
                continue;
            // An 8 × 8 size is skipped here as well.
            if(imageX == 8 && imageY == 8)
                continue;
            int tmp_x = apPolyObj[polyId].PoryTblStatus[k].x_pos;
            int tmp_y = apPolyObj[polyId].PoryTblStatus[k].y_pos;
            if(apPolyObj[polyId].vibFlg == 1)
            {
                int x_ofst = (int)tmp_x - tFont.x_pos;
                int y_ofst = (int)tmp_y - tFont.x_pos;
            }
            float zoomScale = 1.0F;
            // Uses the same zoom rule as _PolyObjDraw, where 64 means 1.0 and the scale is
            // otherwise 64/zoom.
            if(apPolyObj[polyId].PoryTblStatus[k].zoom != 64)
                zoomScale = 128.0F / (apPolyObj[polyId].PoryTblStatus[k].zoom * 2);
            boolean is256;
            if(apPolyObj[polyId].pCharaData[apPolyObj[polyId].PoryTblStatus[k].animno].palet_mode == 0)
                is256 = false;
            else
                is256 = true;
            colorBuff.init(apPolyFadeObj[polyId].pWorkData);
            indexBuff.init(apPolyObj[polyId].pCharData[apPolyObj[polyId].PoryTblStatus[k].animno]);
            // color_no selects a 16-colour palette, 32 bytes apart.
            colorBuff.rp = apPolyObj[polyId].PoryTblStatus[k].color_no * 32;
            int animCount = apPolyObj[polyId].pCharaData[apPolyObj[polyId].PoryTblStatus[k].animno].anim_piece;
            int oneAnimeSize = apPolyObj[polyId].CharDataSize[apPolyObj[polyId].PoryTblStatus[k].animno];
            if(animCount != 0)
                oneAnimeSize /= animCount;
            // The current frame's bytes begin at anim_no times one frame's size. With no frame
            // count, one frame is the whole size.
            indexBuff.rp = apPolyObj[polyId].anim_no[apPolyObj[polyId].PoryTblStatus[k].animno] * oneAnimeSize;
            // Skips rows above the cell's top edge at imageX/2 bytes per row. For t 32 and width
            // 128, that adds 2048 bytes.
            indexBuff.rp += (apPolyObj[polyId].PoryTblStatus[k].gCubeTexCoord[2].t * imageX / 2);
            int alpha = apPolyObj[polyId].PoryTblStatus[k].alpha;
            PE_ResMgr.coerceSepAlpha(true);
            // Same reuse, font and texture-creation flow as _PolyObjDraw, with alpha in the
            // priority position. The font is placed at depth 849 and drawn from pBuff.
            boolean isReg = PE_ResMgr.isSameDataExBuffAdr(apPolyObj[polyId].pBuff, colorBuff, indexBuff, 1, 848 + apPolyObj[polyId].PoryTblStatus[k].z_pos, alpha, drawX, drawY, apPolyObj[polyId].PoryTblStatus[k].Rotate, zoomScale);
            int fontNumId = PE_ResMgr.isFontAdr(indexBuff);
            pjs.Pfontdata pPolyFontAdr = PE_ResMgr.getFontAdr(fontNumId);
            if(fontNumId != -1)
                PE_ResMgr.setFontData(pPolyFontAdr, apPolyObj[polyId].pBuff, indexBuff, 1, 849 + apPolyObj[polyId].PoryTblStatus[k].z_pos, alpha, drawX, drawY);
            if(!isReg)
            {
                boolean pCreateTex = true;
                if(PE_ResMgr.isFontAdr(indexBuff) != -1)
                    pCreateTex = pPolyFontAdr.isBg;
                if(pCreateTex)
                {
                    PE_Util.TexuterData texData = PE_Util.createTexureToDataPoly0(is256, true, colorBuff, indexBuff, alpha, imageX, imageY, true);
                    if(texData.texID < 512)
                        PE_ResMgr.setDataImage(texData, apPolyObj[polyId].pBuff, colorBuff, indexBuff, 1, 848 + apPolyObj[polyId].PoryTblStatus[k].z_pos, alpha, drawX, drawY, apPolyObj[polyId].PoryTblStatus[k].Rotate, zoomScale);
                }
            }
            PE_ResMgr.coerceSepAlpha(false);
        }

    }

    /**
     * Claims the first free of six colour-change slots. A slot is free while its end index
     * ColorChk[cc][1] is 0. It returns the slot index, or −1 when all six are busy.
     */
    public static int Set_Color_ChangeTex(int polyId, int ColorChk, int ColorChk_end, int ColorChk_Top, int Speed, int Status)
    {
        TPolyObj apPolyObj[] = getIns().pPolyObj;
        int result = -1;
        // ColorChk holds [start colour, end colour, top colour]. The ramp starts at 0 and rises,
        // and ColorStatusflg sets how many times it repeats.
        for(int cc = 0; cc < 6; cc++)
        {
            if(apPolyObj[polyId].ColorChk[cc][1] != 0)
                continue;
            apPolyObj[polyId].ColorChk[cc][0] = ColorChk;
            apPolyObj[polyId].ColorChk[cc][1] = ColorChk_end;
            apPolyObj[polyId].ColorChk[cc][2] = ColorChk_Top;
            apPolyObj[polyId].ColorCountSpeed[cc] = Speed;
            apPolyObj[polyId].ColorCountFlg[cc] = 0;
            apPolyObj[polyId].ColorCount[cc] = 0;
            apPolyObj[polyId].ColorEndFlag[cc] = 0;
            // Status 250 starts the ramp at 60 and rising, with no repeats.
            if(Status == 250)
            {
                apPolyObj[polyId].ColorCountFlg[cc] = 0;
                apPolyObj[polyId].ColorCount[cc] = 60;
                apPolyObj[polyId].ColorStatusflg[cc] = 0;
            } else
            {
                apPolyObj[polyId].ColorStatusflg[cc] = Status;
            }
            result = cc;
            break;
        }

        // ColorType applies to the whole object, not to the slot. It is set even when no slot was
        // free, and the last setter decides how every slot ramps.
        apPolyObj[polyId].ColorType = 0;
        return result;
    }

    /**
     * Same slot search as Set_Color_ChangeTex with no result returned. The ramp starts at the 64
     * peak and falls, with ColorEndFlag set, and the type becomes 1.
     */
    public static void Set_Color_ChangeTexRed(int polyId, int ColorChk, int ColorChk_end, int ColorChk_Top, int Speed, int Status)
    {
        TPolyObj apPolyObj[] = getIns().pPolyObj;
        for(int cc = 0; cc < 6; cc++)
        {
            if(apPolyObj[polyId].ColorChk[cc][1] != 0)
                continue;
            apPolyObj[polyId].ColorChk[cc][0] = ColorChk;
            apPolyObj[polyId].ColorChk[cc][1] = ColorChk_end;
            apPolyObj[polyId].ColorChk[cc][2] = ColorChk_Top;
            apPolyObj[polyId].ColorCountSpeed[cc] = Speed;
            // Falling from 64 with ColorEndFlag 1 makes the type-1 level path add 32 before
            // halving.
            apPolyObj[polyId].ColorCountFlg[cc] = 1;
            apPolyObj[polyId].ColorCount[cc] = 64;
            apPolyObj[polyId].ColorEndFlag[cc] = 1;
            if(Status == 250)
            {
                apPolyObj[polyId].ColorCountFlg[cc] = 0;
                apPolyObj[polyId].ColorCount[cc] = 60;
                apPolyObj[polyId].ColorStatusflg[cc] = 0;
            } else
            {
                apPolyObj[polyId].ColorStatusflg[cc] = Status;
            }
            break;
        }

        apPolyObj[polyId].ColorType = 1;
    }

    /**
     * Same slot search as Set_Color_ChangeTex with no result returned. It sets type 2, which ramps
     * like type 0 but uses Set_Color_ChangeGreen.
     */
    public static void Set_Color_ChangeTexGreenSub(int polyId, int ColorChk, int ColorChk_end, int ColorChk_Top, int Speed, int Status)
    {
        TPolyObj apPolyObj[] = getIns().pPolyObj;
        for(int cc = 0; cc < 6; cc++)
        {
            if(apPolyObj[polyId].ColorChk[cc][1] != 0)
                continue;
            apPolyObj[polyId].ColorChk[cc][0] = ColorChk;
            apPolyObj[polyId].ColorChk[cc][1] = ColorChk_end;
            apPolyObj[polyId].ColorChk[cc][2] = ColorChk_Top;
            apPolyObj[polyId].ColorCountSpeed[cc] = Speed;
            apPolyObj[polyId].ColorCountFlg[cc] = 0;
            apPolyObj[polyId].ColorCount[cc] = 0;
            apPolyObj[polyId].ColorEndFlag[cc] = 0;
            if(Status == 250)
            {
                apPolyObj[polyId].ColorCountFlg[cc] = 0;
                apPolyObj[polyId].ColorCount[cc] = 60;
                apPolyObj[polyId].ColorStatusflg[cc] = 0;
            } else
            {
                apPolyObj[polyId].ColorStatusflg[cc] = Status;
            }
            break;
        }

        apPolyObj[polyId].ColorType = 2;
    }

    /**
     * Type-2 change with ColorType2_Pal1Use 0, which is passed to Set_Color_ChangeGreen.
     */
    public static void Set_Color_ChangeTexGreen(int polyId, int ColorChk, int ColorChk_end, int ColorChk_Top, int Speed, int Status)
    {
        TPolyObj apPolyObj[] = getIns().pPolyObj;
        Set_Color_ChangeTexGreenSub(polyId, ColorChk, ColorChk_end, ColorChk_Top, Speed, Status);
        apPolyObj[polyId].ColorType2_Pal1Use = 0;
    }

    /**
     * Type-2 change with ColorType2_Pal1Use 1, which is passed to Set_Color_ChangeGreen.
     */
    public static void Set_Color_ChangeTexGreen2(int polyId, int ColorChk, int ColorChk_end, int ColorChk_Top, int Speed, int Status)
    {
        TPolyObj apPolyObj[] = getIns().pPolyObj;
        Set_Color_ChangeTexGreenSub(polyId, ColorChk, ColorChk_end, ColorChk_Top, Speed, Status);
        apPolyObj[polyId].ColorType2_Pal1Use = 1;
    }

    /**
     * Same slot search with no result returned. It sets type 3, whose ramp caps at 12 while
     * ColorType3_Stop is 0.
     */
    public static void Set_Color_ChangeTexWhiteHalf(int polyId, int ColorChk, int ColorChk_end, int ColorChk_Top, int Speed, int Status)
    {
        TPolyObj apPolyObj[] = getIns().pPolyObj;
        for(int cc = 0; cc < 6; cc++)
        {
            if(apPolyObj[polyId].ColorChk[cc][1] != 0)
                continue;
            apPolyObj[polyId].ColorChk[cc][0] = ColorChk;
            apPolyObj[polyId].ColorChk[cc][1] = ColorChk_end;
            apPolyObj[polyId].ColorChk[cc][2] = ColorChk_Top;
            apPolyObj[polyId].ColorCountSpeed[cc] = Speed;
            apPolyObj[polyId].ColorCountFlg[cc] = 0;
            apPolyObj[polyId].ColorCount[cc] = 0;
            apPolyObj[polyId].ColorEndFlag[cc] = 0;
            if(Status == 250)
            {
                apPolyObj[polyId].ColorCountFlg[cc] = 0;
                apPolyObj[polyId].ColorCount[cc] = 60;
                apPolyObj[polyId].ColorStatusflg[cc] = 0;
            } else
            {
                apPolyObj[polyId].ColorStatusflg[cc] = Status;
            }
            break;
        }

        apPolyObj[polyId].ColorType = 3;
        // With ColorType3_Stop 0, the type-3 rise stops at 12 instead of 64.
        apPolyObj[polyId].ColorType3_Stop = 0;
    }

    /**
     * Steps every active colour-change slot of slot polyId by one tick and rebuilds the affected
     * palette range. The work palette and the ambient colour are updated only while fade slot 0's
     * count is non-zero. Then the slot is released or its repeat counter is updated.
     */
    public static void Color_ChangeTexLoop(int polyId)
    {
        TPolyObj apPolyObj[] = getIns().pPolyObj;
        fadeControlObj.TFadeData apPolyFadeObj[] = getIns().pPolyFadeObj;
        fade_control.TFade atFade[] = fade_control.getTFade();
        for(int cc = 0; cc < 6; cc++)
        {
            // Slots with an end index of 0 are free and skipped.
            if(apPolyObj[polyId].ColorChk[cc][1] == 0)
                continue;
            // Flag 0 means rising. Types 0 and 2 climb by speed, clamp at 64 and turn to falling.
            // With speed 8, the ramp takes 8 ticks up and 8 ticks down.
            if(apPolyObj[polyId].ColorCountFlg[cc] == 0)
                switch(apPolyObj[polyId].ColorType)
                {
                default:
                    break;

                case 0:
                case 2:
                    apPolyObj[polyId].ColorCount[cc] += apPolyObj[polyId].ColorCountSpeed[cc];
                    if(apPolyObj[polyId].ColorCount[cc] >= 64)
                    {
                        apPolyObj[polyId].ColorCountFlg[cc] = 1;
                        apPolyObj[polyId].ColorCount[cc] = 64;
                    }
                    break;

                // Type 1 climbs at twice the speed until it reaches 110, then jumps back to 64 and
                // falls.
                case 1:
                    apPolyObj[polyId].ColorCount[cc] += apPolyObj[polyId].ColorCountSpeed[cc] * 2;
                    if(apPolyObj[polyId].ColorCount[cc] >= 110)
                    {
                        apPolyObj[polyId].ColorCountFlg[cc] = 1;
                        apPolyObj[polyId].ColorCount[cc] = 64;
                    }
                    break;

                // Type 3 climbs and clamps at 12, or at 64 when ColorType3_Stop is set. It never
                // turns to falling by itself.
                case 3:
                    apPolyObj[polyId].ColorCount[cc] += apPolyObj[polyId].ColorCountSpeed[cc];
                    if(apPolyObj[polyId].ColorType3_Stop == 0)
                    {
                        if(apPolyObj[polyId].ColorCount[cc] >= 12)
                            apPolyObj[polyId].ColorCount[cc] = 12;
                    } else
                    if(apPolyObj[polyId].ColorCount[cc] >= 64)
                        apPolyObj[polyId].ColorCount[cc] = 64;
                    break;
                }
            else
            {
                // Falling ramps drop by speed, and at or below 0 they clamp to 0 and turn to
                // rising.
                apPolyObj[polyId].ColorCount[cc] -= apPolyObj[polyId].ColorCountSpeed[cc];
                if(apPolyObj[polyId].ColorCount[cc] <= 0)
                {
                    apPolyObj[polyId].ColorCountFlg[cc] = 0;
                    apPolyObj[polyId].ColorCount[cc] = 0;
                }
            }
            // Slot 0 uses the raw count. Other slots whose start equals top, at any speed except
            // 16, scale it: speed 15 gives count·30/64, and types 0 and 2 give count·40/64, so a
            // count of 64 gives 40.
            int level;
            if(polyId == 0)
                level = apPolyObj[polyId].ColorCount[cc];
            else
            if(apPolyObj[polyId].ColorChk[cc][0] == apPolyObj[polyId].ColorChk[cc][2] && apPolyObj[polyId].ColorCountSpeed[cc] != 16)
            {
                if(apPolyObj[polyId].ColorCountSpeed[cc] == 15)
                    level = (apPolyObj[polyId].ColorCount[cc] * 30) / 64;
                else
                if(apPolyObj[polyId].ColorType == 0 || apPolyObj[polyId].ColorType == 2)
                    level = (apPolyObj[polyId].ColorCount[cc] * 40) / 64;
                else
                    level = apPolyObj[polyId].ColorCount[cc];
            } else
            {
                level = apPolyObj[polyId].ColorCount[cc];
            }
            // x is the start's place inside its 16-colour palette, and y is that palette's first
            // colour. For start 35, y is 32 and x is 3.
            int x = apPolyObj[polyId].ColorChk[cc][0] % 16;
            int y = apPolyObj[polyId].ColorChk[cc][0] & 0xfff0;
            if(x != 0)
            {
                // The x colours before the start are copied unchanged from pColor into PalComp, so
                // PalComp holds the whole palette from colour y.
                for(int k = 0; k < x; k++)
                    atFade[0].PalComp[0].set16Val((short)apPolyObj[polyId].pColor.getShortVal((y + k) * 2), k * 2);

            }
            // The palette and ambient colour are updated only while fade slot 0's count is
            // non-zero.
            if(atFade[0].count[0] != 0)
            {
                if(apPolyObj[polyId].ColorType == 0 || apPolyObj[polyId].ColorType == 3)
                {
                    pjs.ADRDATA temp = new pjs.ADRDATA(atFade[0].PalComp[0],x * 2,"");
                    Set_Color_ChangeWhite(apPolyObj[polyId].pColor, temp, apPolyObj[polyId].ColorChk[cc][0], apPolyObj[polyId].ColorChk[cc][1], apPolyObj[polyId].ColorChk[cc][2], level);
                } else
                if(apPolyObj[polyId].ColorType == 1)
                {
                    // Type 1 halves the level, adding 32 first while falling with ColorEndFlag
                    // set. For example, 40 becomes 20 + 32 = 52, then 26.
                    if(apPolyObj[polyId].ColorEndFlag[cc] == 1)
                        level = level / 2 + 32;
                    level = level / 2;
                    pjs.ADRDATA temp = new pjs.ADRDATA(atFade[0].PalComp[0],x * 2,"");
                    Set_Color_ChangeWhite(apPolyObj[polyId].pColor, temp, apPolyObj[polyId].ColorChk[cc][0], apPolyObj[polyId].ColorChk[cc][1], apPolyObj[polyId].ColorChk[cc][2], level);
                } else
                {
                    pjs.ADRDATA temp = new pjs.ADRDATA(atFade[0].PalComp[0],x * 2,"");
                    Set_Color_ChangeGreen(apPolyObj[polyId].pColor, temp, apPolyObj[polyId].ColorChk[cc][0], apPolyObj[polyId].ColorChk[cc][1], apPolyObj[polyId].ColorChk[cc][2], level, apPolyObj[polyId].ColorType2_Pal1Use);
                }
                // The work palette range from start to end gets an ambient colour whose first
                // component is level/64, so 40 gives 0.625. An empty or reversed range only logs
                // an error.
                pjs.ADRDATA temp = new pjs.ADRDATA(apPolyFadeObj[polyId].pWorkData,0,"");
                int indexSt = apPolyObj[polyId].ColorChk[cc][0];
                int indexEd = apPolyObj[polyId].ColorChk[cc][1];
                float tempAlpha = (float)level / 64F;
                float amb[] = {
                    tempAlpha, 1.0F, 1.0F, 1.0F
                };
                // The colour count is end − start, and it is passed as a byte length of twice
                // that.
                int szPtl = indexEd - indexSt;
                temp.ofs = apPolyFadeObj[polyId].pWorkData.ofs + indexSt * 2;
                if(szPtl > 0)
                    PE_ResMgr.SefAmbColor(apPolyObj[polyId].pBuff, temp, szPtl * 2, amb);
                else
                    PE_Util.PLog_e(LOG_TAG, "\u30D1\u30EC\u30C1\u30A7\u30F3 : \u30B5\u30A4\u30BA\u30A8\u30E9\u30FC");
                // Writes PalComp back into the work palette from colour y through end−1. For start
                // 35 and end 48, that is 32 bytes covering colours 32 to 47.
                IChange_Ptl(apPolyFadeObj[polyId], y * 2, atFade[0].PalComp[0], 0, (apPolyObj[polyId].ColorChk[cc][1] - y) * 2, false);
            }
            // Once the ramp is back at 0 and rising, a repeat count of 0 releases the slot. Any
            // other count is decremented, except 255, which repeats indefinitely, and 240.
            if(apPolyObj[polyId].ColorCount[cc] == 0 && apPolyObj[polyId].ColorCountFlg[cc] == 0)
                if(apPolyObj[polyId].ColorStatusflg[cc] == 0)
                {
                    apPolyObj[polyId].ColorChk[cc][0] = 0;
                    apPolyObj[polyId].ColorChk[cc][1] = 0;
                } else
                if(apPolyObj[polyId].ColorStatusflg[cc] != 255 && apPolyObj[polyId].ColorStatusflg[cc] != 240)
                    apPolyObj[polyId].ColorStatusflg[cc]--;
            // Status 240 releases the slot when the ramp reaches 64 on its way down, after that
            // peak has been applied.
            if(apPolyObj[polyId].ColorStatusflg[cc] == 240 && apPolyObj[polyId].ColorCountFlg[cc] == 1 && apPolyObj[polyId].ColorCount[cc] == 64)
                apPolyObj[polyId].ColorChk[cc][1] = 0;
        }

    }

    /**
     * Clears the repeat and end flags of every active slot, so each is released the next time its
     * ramp returns to 0.
     */
    public static void Color_Change_StopTex(int polyId, int Status)
    {
        TPolyObj apPolyObj[] = getIns().pPolyObj;
        for(int cc = 0; cc < 6; cc++)
            if(apPolyObj[polyId].ColorChk[cc][1] != 0)
            {
                apPolyObj[polyId].ColorStatusflg[cc] = 0;
                apPolyObj[polyId].ColorEndFlag[cc] = 0;
                // Status 0 forces the ramp to 0 and falling. The next Color_ChangeTexLoop tick
                // clamps it, applies level 0 and releases the slot.
                if(Status == 0)
                {
                    apPolyObj[polyId].ColorCountFlg[cc] = 1;
                    apPolyObj[polyId].ColorCount[cc] = 0;
                }
            }

    }

    /**
     * Immediately frees each active slot whose start, end and top all match, clearing its indexes
     * and flags.
     */
    public static void Color_Change_StopTex2(int polyId, int ColorChk, int ColorChk_end, int ColorChk_Top)
    {
        TPolyObj apPolyObj[] = getIns().pPolyObj;
        for(int cc = 0; cc < 6; cc++)
            if(apPolyObj[polyId].ColorChk[cc][1] != 0 && apPolyObj[polyId].ColorChk[cc][0] == ColorChk && apPolyObj[polyId].ColorChk[cc][1] == ColorChk_end && apPolyObj[polyId].ColorChk[cc][2] == ColorChk_Top)
            {
                apPolyObj[polyId].ColorStatusflg[cc] = 0;
                apPolyObj[polyId].ColorEndFlag[cc] = 0;
                apPolyObj[polyId].ColorChk[cc][0] = 0;
                apPolyObj[polyId].ColorChk[cc][1] = 0;
                apPolyObj[polyId].ColorChk[cc][2] = 0;
                apPolyObj[polyId].ColorCountFlg[cc] = 1;
                apPolyObj[polyId].ColorCount[cc] = 0;
            }

    }

    /**
     * Returns the first active slot matching start, end and top, or −1. With serachMode true it
     * also ends that slot by clearing its end index and resetting its ramp.
     */
    public static int Color_Change_SerachTex(int polyId, int ColorChk, int ColorChk_end, int ColorChk_Top, boolean serachMode)
    {
        TPolyObj apPolyObj[] = getIns().pPolyObj;
        for(int cc = 0; cc < 6; cc++)
            if(apPolyObj[polyId].ColorChk[cc][1] != 0 && apPolyObj[polyId].ColorChk[cc][0] == ColorChk && apPolyObj[polyId].ColorChk[cc][1] == ColorChk_end && apPolyObj[polyId].ColorChk[cc][2] == ColorChk_Top)
            {
                if(serachMode)
                {
                    apPolyObj[polyId].ColorStatusflg[cc] = 0;
                    apPolyObj[polyId].ColorEndFlag[cc] = 0;
                    apPolyObj[polyId].ColorCountFlg[cc] = 1;
                    apPolyObj[polyId].ColorCount[cc] = 0;
                    apPolyObj[polyId].ColorChk[cc][1] = 0;
                }
                return cc;
            }

        return -1;
    }

    /**
     * Copies colours top to end−1 from pWord_Get into pWord_Set from offset 0, 2 bytes each, with
     * bit 15 cleared. Top 35 and end 38 copy three colours.
     */
    public static void Set_Color_ChangeColor(pjs.ADRDATA pWord_Get, pjs.ADRDATA pWord_Set, int top, int end, int top2, int count, int use)
    {
        for(int i = top; i < end; i++)
            pWord_Set.set16Val((short)(pWord_Get.getShortVal(i * 2) & 0x7fff), (i - top) * 2);

    }

    /**
     * Same copy as Set_Color_ChangeColor: colours top to end−1, bit 15 cleared, written from
     * offset 0. Color_ChangeTexLoop passes PalComp shifted by x colours, so the copy lands right
     * after the colours kept unchanged.
     */
    public static void Set_Color_ChangeWhite(pjs.ADRDATA pWord_Get, pjs.ADRDATA pWord_Set, int top, int end, int top2, int count)
    {
        for(int i = top; i < end; i++)
            pWord_Set.set16Val((short)(pWord_Get.getShortVal(i * 2) & 0x7fff), (i - top) * 2);

    }

    /**
     * Same masked copy of colours top to end−1 into pWord_Set from offset 0.
     */
    public static void Set_Color_ChangeRed(pjs.ADRDATA pWord_Get, pjs.ADRDATA pWord_Set, int top, int end, int top2, int count)
    {
        TPolyObj apPolyObj[] = getIns().pPolyObj;
        fadeControlObj.TFadeData apPolyFadeObj[] = getIns().pPolyFadeObj;
        for(int i = top; i < end; i++)
            pWord_Set.set16Val((short)(pWord_Get.getShortVal(i * 2) & 0x7fff), (i - top) * 2);

    }

    /**
     * Same masked copy, used by the type-2 colour changes.
     */
    public static void Set_Color_ChangeGreen(pjs.ADRDATA pWord_Get, pjs.ADRDATA pWord_Set, int top, int end, int top2, int count, int use)
    {
        TPolyObj apPolyObj[] = getIns().pPolyObj;
        fadeControlObj.TFadeData apPolyFadeObj[] = getIns().pPolyFadeObj;
        for(int i = top; i < end; i++)
            pWord_Set.set16Val((short)(pWord_Get.getShortVal(i * 2) & 0x7fff), (i - top) * 2);

    }

    /**
     * Raw byte copy of size bytes from Source at ofs + Source_Pos into the work palette at ofs +
     * pFadePos. System.arraycopy throws if either range runs past its array.
     */
    public static void IChange_Ptl(fadeControlObj.TFadeData pFade, int pFadePos, pjs.ADRDATA Source, int Source_Pos, int size, boolean SoftAlphaFlg)
    {
        System.arraycopy(Source.data, Source.ofs + Source_Pos, pFade.pWorkData.data, pFade.pWorkData.ofs + pFadePos, size);
    }

    /**
     * Identifiers for two palette load requests, with NUM_POLY_VRAM_PAL_LOAD_REQ_ID as their
     * count.
     */
    public enum POLY_VRAM_PAL_LOAD_ENUM0
    {
        POLY_VRAM_PAL_LOAD_REQ_ID_0,
        POLY_VRAM_PAL_LOAD_REQ_ID_1,
        NUM_POLY_VRAM_PAL_LOAD_REQ_ID
    }

    /**
     * Describes one palette load: the palette position, its colour count and a view of the colour
     * data.
     */
    public static class TPolyVramPalLoadReqInfo
    {

        /**
         * pPalData is not created by the constructor, so it must be assigned before clear() is
         * called.
         */
        public void clear()
        {
            PalPos = 0;
            PalColorNum = 0;
            pPalData.data = null;
            pPalData.ofs = 0;
            pPalData.rp = 0;
        }

        public int PalPos;
        public int PalColorNum;
        public pjs.ADRDATA pPalData;

        public TPolyVramPalLoadReqInfo()
        {
        }
    }

    /**
     * State for one object slot, with fixed capacities: 36 pieces, 52 table entries, 208 grid
     * vertices and 6 colour-change slots. SetPolyObjInit fills it from one buffer, and the draw,
     * load and colour methods read and update it.
     */
    public static class TPolyObj
    {

        /**
         * Frees the buffers and resets every nested record and array. The nested records must
         * exist, and the constructor creates them.
         */
        public void clear()
        {
            PE_Util.OS_FREE(pBuff);
            PE_Util.OS_FREE(pColor);
            PE_Util.OS_FREE(POLY_OBJ_TBL);
            // All 36 piece records are visited whatever animdata_max was.
            for(int i = 0; i < 36; i++)
            {
                pCharaData[i].clear();
                PE_Util.OS_FREE(pCharData[i]);
            }

            for(int i = 0; i < 52; i++)
            {
                pTableData[i].clear();
                PoryTblStatus[i].clear();
            }

            pCharaAnimData.clear();
            ColorType = 0;
            ColorType3_Stop = 0;
            ColorType2_Pal1Use = 0;
            vibFlg = 0;
            POLY_OBJ_TBL_SIZE = 0;
            status = 0;
            PE_Util.ArrayClear(flip_status);
            PE_Util.ArrayClear(ColorEndFlag);
            PE_Util.ArrayClear(ColorStatusflg);
            PE_Util.ArrayClear(ColorCountSpeed);
            PE_Util.ArrayClear(ColorCount);
            PE_Util.ArrayClear(ColorCountFlg);
            PE_Util.ArrayClear(ColorChk);
            PE_Util.ArrayClear(PalLoadCount);
            PE_Util.ArrayClear(point_animtop);
            PE_Util.ArrayClear(Poly_animtop);
            PE_Util.ArrayClear(Geometry);
            PE_Util.ArrayClear(CharDataSize);
            PE_Util.ArrayClear(oam_size32);
            PE_Util.ArrayClear(BoxGeometry);
            PE_Util.ArrayClear(anim_vram);
            PE_Util.ArrayClear(anim_vramsize);
            PE_Util.ArrayClear(anim_no_back);
            PE_Util.ArrayClear(zoom);
            PE_Util.ArrayClear(xy_size);
            PE_Util.ArrayClear(xy_inc);
            PE_Util.ArrayClear(rot);
            PE_Util.ArrayClear(z_pos);
        }

        /**
         * Creates all arrays and the nested records. The pCharData views stay null until
         * SetPolyObjInit creates them for the pieces it loads.
         */
        public TPolyObj()
        {
            // Views into pBuff where each piece's pixel data starts, laid end to end by
            // SetPolyObjInit.
            pCharData = new pjs.ADRDATA[36];
            CharDataSize = new int[36];
            pCharaAnimData = new system_mess.TCharaAnimData();
            pCharaData = new system_mess.TCharaData[36];
            oam_size32 = (int[][])Array.newInstance(int.class, new int[] {36, 2});
            BoxGeometry = (int[][])Array.newInstance(int.class, new int[] {36, 8});
            anim_vram = new int[36];
            anim_vramsize = new int[36];
            anim_no = new int[36];
            anim_no_back = new int[36];
            zoom = new int[36];
            xy_size = (int[][])Array.newInstance(int.class, new int[] {36, 2});
            xy_inc = (int[][])Array.newInstance(int.class, new int[] {36, 2});
            rot = new int[36];
            z_pos = new int[36];
            pTableData = new system_mess.TTableDataTex[52];
            PoryTblStatus = new TPoryTblStatus[52];
            Geometry = (int[][])Array.newInstance(int.class, new int[] {208, 2});
            Poly_animdata = new int[52];
            Poly_animtop = new int[52];
            point_animtop = new int[52];
            PalLoadCount = new int[2];
            ColorChk = (int[][])Array.newInstance(int.class, new int[] {6, 3});
            ColorCountFlg = new int[6];
            ColorCount = new int[6];
            ColorCountSpeed = new int[6];
            ColorStatusflg = new int[6];
            ColorEndFlag = new int[6];
            flip_status = (int[][])Array.newInstance(int.class, new int[] {52, 2});
            for(int i = 0; i < 36; i++)
                pCharaData[i] = new system_mess.TCharaData();

            for(int i = 0; i < 52; i++)
            {
                pTableData[i] = new system_mess.TTableDataTex();
                PoryTblStatus[i] = new TPoryTblStatus();
            }
        }

        /**
         * The whole loaded object buffer. It also serves as the owner key in PE_ResMgr calls.
         */
        public pjs.ADRDATA pBuff;
        public pjs.ADRDATA[] pCharData;
        /**
         * Byte size of each piece's pixel data over all of its frames.
         */
        public int CharDataSize[];
        public pjs.ADRDATA pColor;
        public pjs.ADRDATA POLY_OBJ_TBL;
        public int POLY_OBJ_TBL_SIZE;
        /**
         * Header read from the buffer, giving animdata_max, animset_max, palette_max and
         * data_mode.
         */
        public system_mess.TCharaAnimData pCharaAnimData;
        public system_mess.TCharaData pCharaData[];
        /**
         * Pixel width and height per piece after size-code mapping, or raw codes of 8 and above.
         */
        public int oam_size32[][];
        public int BoxGeometry[][];
        public int anim_vram[];
        public int anim_vramsize[];
        /**
         * Current frame of each piece. The draw methods turn it into a byte offset.
         */
        public int anim_no[];
        /**
         * Last frame seen by SetPolyCharaVramLoad, where 255 means none yet.
         */
        public int anim_no_back[];
        /**
         * Zoom per piece, where 64 is scale 1.0.
         */
        public int zoom[];
        public int xy_size[][];
        public int xy_inc[][];
        public int rot[];
        /**
         * Depth per piece. The draw methods add it to 848 for images and 849 for fonts.
         */
        public int z_pos[];
        public system_mess.TTableDataTex pTableData[];
        /**
         * One record per table grid cell, built by SetTblPolyInit.
         */
        public TPoryTblStatus PoryTblStatus[];
        /**
         * Grid vertices in 1/64 units for all table entries, packed back to back.
         */
        public int Geometry[][];
        public int Poly_animdata[];
        public int Poly_animtop[];
        public int point_animtop[];
        /**
         * Bit 2 means loaded (POLY_OBJ_INIT_END), and bit 4 means a palette load is pending
         * (POLY_OBJ_LOAD_PALETTE).
         */
        public int status;
        /**
         * [first, end) range of palettes to load, counted in 32-byte palettes.
         */
        public int PalLoadCount[];
        public int ColorType;
        public int ColorType3_Stop;
        public int ColorType2_Pal1Use;
        /**
         * Per colour-change slot: start colour, end colour (0 means free) and top colour.
         */
        public int ColorChk[][];
        /**
         * Ramp direction per slot, where 0 means rising and 1 means falling.
         */
        public int ColorCountFlg[];
        public int ColorCount[];
        public int ColorCountSpeed[];
        /**
         * Remaining repeats per slot. At 0 the slot ends, 255 never counts down and 240 ends at
         * the peak.
         */
        public int ColorStatusflg[];
        public int ColorEndFlag[];
        public int vibFlg;
        public int flip_status[][];
    }

    /**
     * One table grid cell: position, rotation, piece index, alpha, zoom, depth, palette, four
     * vertex indices and four texture corners.
     */
    public static class TPoryTblStatus
    {

        public void clear()
        {
            x_pos = 0;
            y_pos = 0;
            Rotate = 0;
            animno = 0;
            alpha = 0;
            status = 0;
            zoom = 0;
            z_pos = 0;
            color_no = 0;
            PE_Util.ArrayClear(Geometry_xy);
            for(int i = 0; i < 4; i++)
            {
                gCubeTexCoord[i].s = 0;
                gCubeTexCoord[i].t = 0;
            }

        }

        public int x_pos;
        public int y_pos;
        public int Rotate;
        public int animno;
        public int alpha;
        public int status;
        public int zoom;
        public int z_pos;
        public int color_no;
        public int Geometry_xy[];
        public dummy.GXSt gCubeTexCoord[];

        public TPoryTblStatus()
        {
            Geometry_xy = new int[4];
            gCubeTexCoord = new dummy.GXSt[4];
            for(int i = 0; i < 4; i++)
                gCubeTexCoord[i] = new dummy.GXSt();
        }
    }

    /**
     * Piece capacity, matching the 36-entry arrays in TPolyObj.
     */
    public static final int POLYOBJ_DATA_MAX = 36;
    public static final int POLYTBL_DATA_MAX = 52;
    /**
     * Status bits used in TPolyObj.status.
     */
    public static final int POLY_OBJ_INIT_END = 2;
    public static final int POLY_OBJ_LOAD_PALETTE = 4;
    public static final int SCREENTEX_MODE_MAIN_SYS = 0;
    public static final int SCREENTEX_MODE_MAIN_MODE = 1;
    public static final int SCREENTEX_MODE_MAIN_CHANGE = 2;
    public static final int SCREENTEX_MODE_MAIN_PUSE = 3;
    public static final int SCREENTEX_MODE_MAX = 4;
    /**
     * Work palettes for the four slots, indexed like pPolyObj.
     */
    public fadeControlObj.TFadeData pPolyFadeObj[];
    public TPolyObj pPolyObj[];
    public static final int POLYOBJ_VRAMTBL_OFFSET = 2;
    public static int PolyObjVramTbl[] = {
        0, 0, 36, 0x10280, 45, 0x12e80, 87, 0x12e80
    };
    public static final boolean USE_POLY_VRAM_PAL_LOAD_REQ = true;
    public int gBoxTexCoord[];
    int hogehoge;
    public static int allCoerceAlphaFlg = 0;
    private static final String LOG_TAG = polyobj.class.getSimpleName();
    /**
     * Assigned once by the static initializer below and returned by getIns.
     */
    private static polyobj ins;

    /**
     * Runs at class load, so getIns has an instance before any static method here runs.
     */
    static
    {
        ins = new polyobj();
    }


}
