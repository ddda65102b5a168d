/*
 * Runs the result screen shown at the end of an episode. E_ModeResult_Init loads the background,
 * the result screen objects and a palette for the rank. It derives the rank from
 * pEpisode.Logic_Now, raises the saved best rank and counts the chapter's keywords.
 * E_ModeResult_MAIN is a per-frame state machine whose step lives in pEpisode.ChkWork[1]: count up
 * the keyword number, slide the character in, reveal the rank, then wait for a touch or the A
 * button, which sets WaitMode to 80. E_ModeResult_END returns early until the button colour change
 * and both fades have finished; then it frees the screen, restores the previous one and records
 * progress. The static counters R_KEYWORD_TOTAL, R_KEYWORD_GETNUM and R_COM_COUNTER carry state
 * between these calls.
 */
package game.conan.overlay.episode;

import game.conan.backup.backup;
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

import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

/**
 * All working state is static, and each public static method only forwards to the eagerly created
 * single instance, so calls from any place act on the same data.
 */
public class episode_mode_result {

    public  static         episode_mode_result getIns(){
    	return ins;
    }

    private static episode_mode_result ins = new episode_mode_result();

    public  static final int CAPTER_NUM = 6;

    public  static final int          TexID__btn_advance_00 = 0x00;

    public  static         int          TexPalPos__btn_advance_00 = 0;
    public  static         int          TexPalPos__btn_advance_01 = 0;

    public  static final int         NUM_TexID = 0x01;

    public  static final int         ObjPal_ID__number = 0;
    public  static final int         ObjPal_ID__rank_s = 1;
    public  static final int         ObjPal_ID__rank_a = 2;
    /**
     * Has the same value as ObjPal_ID__rank_a, so both names pick palette 2.
     */
    public  static final int         ObjPal_ID__chara = 2;
    public  static final int         ObjPal_ID__capter_title = 3;
    public  static final int         NUM_ObjPal_ID = 4;

    /**
     * The ten digit cells are numbered 0 to 9 in order, so Obj_ID__r_num_000 plus a digit value
     * gives that digit's cell, as SetViewNumber0 relies on.
     */
    public  static         int          Obj_ID__r_num_000 = 0x00;
    public  static         int          Obj_ID__r_num_001 = 0x01;
    public  static         int          Obj_ID__r_num_002 = 0x02;
    public  static         int          Obj_ID__r_num_003 = 0x03;
    public  static         int          Obj_ID__r_num_004 = 0x04;
    public  static         int          Obj_ID__r_num_005 = 0x05;
    public  static         int          Obj_ID__r_num_006 = 0x06;
    public  static         int          Obj_ID__r_num_007 = 0x07;
    public  static         int          Obj_ID__r_num_008 = 0x08;
    public  static         int          Obj_ID__r_num_009 = 0x09;
    public  static         int          Obj_ID__r_title_slash = 0x0a;
    public  static         int          Obj_ID__r_rank = 0x0b;
    public  static         int          Obj_ID__r_title = 0x0c;
    public  static         int          Obj_ID__r_chara = 0x0d;
    public  static         int          ObjNUM_Obj_ID = 0x0e;

    /**
     * Each two-digit number has its tens entry one below its ones entry, because SetViewNumber0
     * starts at the ones entry it is given and moves down one entry per digit.
     */
    public  static         int          ObjTBLID__KeyWordGetNum_10 = 0;
    public  static         int          ObjTBLID__KeyWordGetNum_1 = 1;
    public  static         int          ObjTBLID__KeyWordTotal_10 = 2;
    public  static         int          ObjTBLID__KeyWordTotal_1 = 3;
    public  static         int          ObjTBLID__KeyWord_Slash = 4;

    public  static         int          ObjTBLID__PuzzlePieceGetNum_1 = 5;
    public  static         int          ObjTBLID__PuzzlePieceTotal_1 = 6;
    public  static         int          ObjTBLID__PuzzlePiece_Slash = 7;

    public  static         int          NUM_ObjTBLID = 8;

    /**
     * Filled by E_ModeResult_Init and read by the view helpers and the count-up step: the number
     * of keywords listed for the chapter and how many of them are already marked as got.
     */
    public  static         int          R_KEYWORD_TOTAL;
    public  static         int          R_KEYWORD_GETNUM;
    /**
     * A single frame counter shared by every step of the MAIN state machine and by END, which
     * hands it to the colour-change check; each step resets it before use.
     */
    public  static         int          R_COM_COUNTER;

    public  static final int         LP_POINT_MAX = 80;

    /**
     * These thresholds equal the literal values 80, 60 and 40 tested in E_ModeResult_Init, so the
     * two must be changed together.
     */
    public  static final int         LP_POINT_RANK_S = 80;

    public  static final int         LP_POINT_RANK_A = 60;
    public  static final int         LP_POINT_RANK_B = 40;
    /**
     * Count-ups for targets up to this value take exactly this many frames; larger targets advance
     * by one per frame instead.
     */
    public  static final int         COUNTUP_MIN_FRAMECOUNT = 60;


    public  static         int          NUM_TexPalPos = 0;

    public  static         int         R_PARTS_SCREENOBJ_MODE = 0;
    public  static         int         R_PARTS_pPolyObjID = 2;
    /**
     * The character image slides from x = R_CHARA_SX (256) to its rest position x = R_CHARA_EX
     * (128) over R_CHARA_FRAMEIN_FRAMECOUNT frames.
     */
    public  static final int         R_CHARA_EX = 128;
    public  static final int         R_CHARA_SX = 256;
    /**
     * Step values stored in pEpisode.ChkWork[1]; each INIT step resets R_COM_COUNTER and moves on
     * to its EXEC step on the next frame.
     */
    public  static final int         R_PROCSTEP_START_WAIT_INIT = 0;
    public  static final int         R_PROCSTEP_START_WAIT_EXEC = 1;
    public  static final int         R_PROCSTEP_KEYWORD_COUNTUP_INIT = 2;
    public  static final int         R_PROCSTEP_KEYWORD_COUNTUP_EXEC = 3;
    public  static final int         R_PROCSTEP_KEYWORD_COUNTUP_WAIT = 4;
    public  static final int         R_PROCSTEP_PUZZLE_PIECE_COUNTUP_INIT = 5;
    public  static final int         R_PROCSTEP_PUZZLE_PIECE_COUNTUP_EXEC = 6;
    public  static final int         R_PROCSTEP_PUZZLE_PIECE_COUNTUP_WAIT = 7;
    public  static final int         R_PROCSTEP_CHARA_FRAME_IN_INIT = 8;
    public  static final int         R_PROCSTEP_CHARA_FRAME_IN_EXEC = 9;
    public  static final int         R_PROCSTEP_RANK_DRAW_WAIT_INIT = 10;
    public  static final int         R_PROCSTEP_RANK_DRAW_WAIT_EXEC = 11;
    public  static final int         R_PROCSTEP_END_BTNWAIT_INIT = 12;
    public  static final int         R_PROCSTEP_END_BTNWAIT_EXEC = 13;
    public  static final int         R_CHARA_FRAMEIN_FRAMECOUNT = 15;


    public static void SetViewNumber(int num,int ObjTblID,int max){
    	getIns().SetViewNumber0(num,ObjTblID,max);
    }
    /**
     * Writes at most max digits, walking table entries down from ObjTblID, and stops early if the
     * entry index leaves 0..data_mode-1. Example: num 123 with max 2 shows only "23".
     */
    void SetViewNumber0(int num,int ObjTblID,int max){
        screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        int i;
        int ObjID;
        int NextTblID;
        NextTblID = ObjTblID;

        // Drops pending requests for all ten digit images before any digit is rewritten.
        for(i=0;i < 10;i++){
            ObjID = i;
            PE_ResMgr.deleteReqestTblAdr(gtScreenObj[R_PARTS_SCREENOBJ_MODE].pCharData[Obj_ID__r_num_000+ObjID],16,1);
        }

        // write the digits from the lowest one, hiding leading zeros
        ObjID = 0;
        while((ObjID < max) && (NextTblID >= 0) && (NextTblID < gtScreenObj[R_PARTS_SCREENOBJ_MODE].pCharaAnimData.data_mode)){
            i = num % 10;
            // A zero is hidden only when no higher digits remain and it is not the first digit.
            // num 7 on entries 1 and 0 sets entry 1 to digit 7 and hides entry 0. num 10 shows 0
            // then 1, and num 0 still shows a single 0.
            if((i==0) && (num < 10) && (ObjID > 0)){
                gtScreenObj[R_PARTS_SCREENOBJ_MODE].pTableData[NextTblID].animmode = 2;
            }else{
                gtScreenObj[R_PARTS_SCREENOBJ_MODE].pTableData[NextTblID].cd_no = Obj_ID__r_num_000+i;
                gtScreenObj[R_PARTS_SCREENOBJ_MODE].pTableData[NextTblID].animmode = 0;
            }
            num/=10;
            ObjID++;
            NextTblID--;
        }
    }
    public static void SetViewStart(){
    	getIns().SetViewStart0();
    }
    /**
     * Sets the opening layout: the rank, the character and the advance button get animmode 2, the
     * total is drawn in full and the got count starts at 0.
     */
    void SetViewStart0(){
        polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
        screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
        gtScreenObj[R_PARTS_SCREENOBJ_MODE].pCharaData[Obj_ID__r_rank].animmode = 2;
        gtScreenObj[R_PARTS_SCREENOBJ_MODE].pCharaData[Obj_ID__r_chara].animmode = 2;
        SetViewNumber(R_KEYWORD_TOTAL,ObjTBLID__KeyWordTotal_1,2);
        SetViewNumber(0,ObjTBLID__KeyWordGetNum_1,2);
        pPolyObj[R_PARTS_pPolyObjID].pCharaData[0].animmode = 2;
    }
    public static void SetViewComp(){
    	getIns().SetViewComp0();
    }
    /**
     * Sets the final layout after the rank reveal: the rank is shown, the character sits at its
     * rest x, both numbers show their final values and the advance button gets animmode 0.
     */
    void SetViewComp0(){
        polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
        screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        gtScreenObj[R_PARTS_SCREENOBJ_MODE].pCharaData[Obj_ID__r_rank].animmode = 0;
        gtScreenObj[R_PARTS_SCREENOBJ_MODE].pCharaData[Obj_ID__r_chara].xy[0] = R_CHARA_EX;
        gtScreenObj[R_PARTS_SCREENOBJ_MODE].pCharaData[Obj_ID__r_chara].animmode = 0;
        SetViewNumber(R_KEYWORD_TOTAL,ObjTBLID__KeyWordTotal_1,2);
        SetViewNumber(R_KEYWORD_GETNUM,ObjTBLID__KeyWordGetNum_1,2);
        pPolyObj[R_PARTS_pPolyObjID].pCharaData[0].animmode = 0;
    }

    public static void E_ModeResult_Init(){
    	getIns().E_ModeResult_Init0();
    }
    /**
     * Must run before E_ModeResult_MAIN, since it fills the keyword counters, the palette and
     * ChkWork[1] that the state machine reads.
     */
    void E_ModeResult_Init0(){
    	backup.TBackup gBackup = backup.getInsBackup();
        screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        fade_control.TFade[] gtFade = fade_control.getTFade();
        episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

        boolean heijiFlg;
        int i;
        int ip;
        int LP;
        int PalPos;
        int rank_pos;
        pjs.ADRDATA pp;
        pjs.ADRDATA pIntData;
        pjs.ADRDATA pData;
        int CapterNo;
        int keyNo;
        int cnt;
        short[] pDat;
        int No;

        // Episodes 3 and 5 use the alternate set of result screen and palette files loaded below.
        switch(gBackup.DataSet.episode_no){
        case 3:
        case 5:
            heijiFlg = true;
            break;
        default:
            heijiFlg = false;
            break;
        }

        // Frees the previous background buffer before loading background pack entry 497. The entry
        // number is also recorded in Bg3_File_No[1].
        PE_Util.OS_FREE(pEpisode.pBg_Data_Buff);
        gBackup.DataSet.Bg3_File_No[1] = 497;
        pEpisode.pBg_Data_Buff = file.FileLoadPack("/pack/background.pak",null,null, gBackup.DataSet.Bg3_File_No[1],1);
        screenbg.SetScreenBgInit(pEpisode.pBg_Data_Buff,1);
        if(heijiFlg==false){
            pEpisode.pMain_Data[6] = file.FileLoadWorkSet("/menu/sub_rez.zzz");
        }else{
            pEpisode.pMain_Data[6] = file.FileLoadWorkSet("/menu/sub_rez_heiji.zzz");
        }
        screenobj.SetScreenObjInit(pEpisode.pMain_Data[6], R_PARTS_SCREENOBJ_MODE);
        pEpisode.comProcSkipFlg_SCREENOBJ_MODE_SUB_CHANGE = true;
        gtFade[1].fade_speed = 24;
        fade_control.FadeControl_Init(0,0);
        fade_control.FadeControl_Init(0,1);

        // Clamps the episode number to 1..6 for the rank slot, chapter and title lookups: 0
        // becomes 1 and 8 becomes 6. The flag checks for episodes 7 and 8 further down still read
        // the raw value.
        i = gBackup.DataSet.episode_no;
        if(i <= 0){
            i = 1;
        }
        if(i > 6){
            i = 6;
        }
        LP = pEpisode.Logic_Now;
        rank_pos = 0;
        PalPos = 2;
        // Example: Logic_Now 65 gives rank_pos 2 and palette offset 2. Only 80 or more gives
        // rank_pos 3 with palette offset 1.
        if(LP >= 80){
            rank_pos = 3;
            PalPos = 1;
        }else if(LP >= 60){
            rank_pos = 2;
        }else if(LP >= 40){
            rank_pos = 1;
        }else{
            rank_pos = 0;
        }
        gtScreenObj[R_PARTS_SCREENOBJ_MODE].pCharaData[Obj_ID__r_rank].palette_offset = PalPos;
        gtScreenObj[R_PARTS_SCREENOBJ_MODE].anim_no[Obj_ID__r_rank] = rank_pos;
        gtScreenObj[R_PARTS_SCREENOBJ_MODE].pCharaData[Obj_ID__r_rank].animmode = 2;

        gtScreenObj[R_PARTS_SCREENOBJ_MODE].anim_no[Obj_ID__r_chara] = rank_pos;
        gtScreenObj[R_PARTS_SCREENOBJ_MODE].pCharaData[Obj_ID__r_chara].animmode = 2;
        gtScreenObj[R_PARTS_SCREENOBJ_MODE].pCharaData[Obj_ID__r_chara].palette_offset = 0;
        // EpisodeRank stores rank_pos+1, so 1 to 4, and is only ever raised. A stored 3 stays when
        // the new rank_pos is 1, and becomes 4 when it is 3.
        if(gBackup.DataSet.EpisodeRank[i-1]<(rank_pos+1)){
            gBackup.DataSet.EpisodeRank[i-1] = rank_pos+1;
        }
        if(heijiFlg==false){
            pp = file.FileLoadWorkSet("/menu/sub_rez_conan_pal.zzz");
        }else{
            pp = file.FileLoadWorkSet("/menu/sub_rez_heiji_pal.zzz");
        }
        ip = 0;
        pIntData = new pjs.ADRDATA(pp,ip,"int");
        ip++;
        // the palette file starts with a table of byte offsets, one per rank
        PalPos = pIntData.getIntVal((rank_pos+1)*4)/4;
        pData = new pjs.ADRDATA(pIntData,PalPos*4,"short");

        // Copies 16*16*2 = 512 array elements of the chosen colour block over the screen's
        // pColor256 data; this finishes before the loaded file is freed on the next line.
        System.arraycopy(pData.data,pData.ofs, gtScreenObj[R_PARTS_SCREENOBJ_MODE].pColor256.data,gtScreenObj[R_PARTS_SCREENOBJ_MODE].pColor256.ofs,16*16*2);
        PE_Util.OS_FREE(pp);

        if(gBackup.DataSet.episode_no==7){
        	gBackup.DataSet.flag |= 0x10;
        }
        if(gBackup.DataSet.episode_no==8){
        	gBackup.DataSet.flag |= 0x20;
        }
        R_KEYWORD_GETNUM = 0;
        R_KEYWORD_TOTAL = 0;
        // With i limited to 1..6 this gives chapters 0 to 5; for example, episode 8 is clamped to
        // 6 and uses chapter 5.
        CapterNo = (i-1) % CAPTER_NUM;
        // Tables 0, 1 and 2 are checked against InfoKey_Get, InfoProof_Get and InfoChara_Get. Each
        // list holds at most 20 entries and ends early at -1. Every listed entry adds to the total
        // whether or not it has been got.
        for(keyNo = 0; keyNo < 3; keyNo++){
            pDat = system_mess.ResultViewCapterKeywordTbl[keyNo][CapterNo];

            for(cnt = 0; cnt < 20; cnt++){
                if(pDat[cnt] == -1){
                    break;
                }

                R_KEYWORD_TOTAL++;

                //獲得済みキーワードのチェック
                No = pDat[cnt];
                switch(keyNo){
                case 0:
                    // Bits are packed 32 per word: No 37 tests word 1, bit 5.
                    if((gBackup.DataSet.InfoKey_Get[No/32] & (1L<<(No%32))) > 0L){
                        R_KEYWORD_GETNUM++;
                    }
                    break;
                case 1:
                    if((gBackup.DataSet.InfoProof_Get[No/32] & (1L<<(No%32))) > 0L){
                        R_KEYWORD_GETNUM++;
                    }
                    break;
                case 2:
                    if((gBackup.DataSet.InfoChara_Get[No/32] & (1L<<(No%32))) > 0L){
                        R_KEYWORD_GETNUM++;
                    }
                    break;
                }
            }
        }
        gtScreenObj[R_PARTS_SCREENOBJ_MODE].anim_no[Obj_ID__r_title] = i-1;
        sound.SoundStopBgm();
        gBackup.DataSet.Bgm_vol_Set = 127;
        sound.SoundPlaySe(1);
        R_COM_COUNTER = 0;
        // WaitMode 79 marks the result screen as running. The button press in MAIN later sets it
        // to 80.
        gBackup.DataSet.WaitMode = 79;
        // The layout is set here and again in the first MAIN step, so the screen is correct even
        // before MAIN runs.
        SetViewStart();
        pEpisode.ChkWork[1] = R_PROCSTEP_START_WAIT_INIT;
    }

    public static void E_ModeResult_MAIN(){
    	getIns().E_ModeResult_MAIN0();
    }
    void E_ModeResult_MAIN0(){
        polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
    	backup.TBackup gBackup = backup.getInsBackup();
        screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        TPad gPad = pad.getInstance().gPad;
        episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
        int i;
        int num;
        int fPushFlg;
        fPushFlg = 0;
        // The method handles one step per call, and each branch changes at most one step value.
        switch(pEpisode.ChkWork[1]){
        case R_PROCSTEP_START_WAIT_INIT:
            SetViewStart();
            R_COM_COUNTER = 30;
            pEpisode.ChkWork[1] = R_PROCSTEP_START_WAIT_EXEC;
            break;
        case R_PROCSTEP_START_WAIT_EXEC:
            R_COM_COUNTER--;
            if(R_COM_COUNTER<=0){
                pEpisode.ChkWork[1] = R_PROCSTEP_KEYWORD_COUNTUP_INIT;
            }
            break;
        case R_PROCSTEP_KEYWORD_COUNTUP_INIT:
            R_COM_COUNTER = 0;
            pEpisode.ChkWork[1] = R_PROCSTEP_KEYWORD_COUNTUP_EXEC;
            break;
        case R_PROCSTEP_KEYWORD_COUNTUP_EXEC:
            R_COM_COUNTER++;
            // With 12 keywords got, the shown value is 12*counter/60: 1 at frame 5 and 12 at frame
            // 60. With 75 got, the value rises by one each frame and ends at frame 75. With 0 got,
            // the first frame already reaches the target.
            if(COUNTUP_MIN_FRAMECOUNT<R_KEYWORD_GETNUM){
                i = R_COM_COUNTER;
            }else{
                i = ((R_KEYWORD_GETNUM*R_COM_COUNTER) / COUNTUP_MIN_FRAMECOUNT);
            }
            if(i>=R_KEYWORD_GETNUM){
                i = R_KEYWORD_GETNUM;
                R_COM_COUNTER = 0;
                pEpisode.ChkWork[1] = R_PROCSTEP_KEYWORD_COUNTUP_WAIT;
            }
            SetViewNumber(i,ObjTBLID__KeyWordGetNum_1,2);
            break;
        case R_PROCSTEP_KEYWORD_COUNTUP_WAIT:
            R_COM_COUNTER ++;

            // After a 30-frame pause this moves straight to the character slide-in.
            if(R_COM_COUNTER >= 30){
                pEpisode.ChkWork[1] = R_PROCSTEP_CHARA_FRAME_IN_INIT;
            }

            break;
        case R_PROCSTEP_PUZZLE_PIECE_COUNTUP_INIT:
            R_COM_COUNTER = 0;
            pEpisode.ChkWork[1] = R_PROCSTEP_PUZZLE_PIECE_COUNTUP_EXEC;
            break;
        case R_PROCSTEP_PUZZLE_PIECE_COUNTUP_EXEC:
            R_COM_COUNTER++;
            if(COUNTUP_MIN_FRAMECOUNT<pEpisode.ChkWork[4]){
                i = R_COM_COUNTER;
            }else{
                i = ((pEpisode.ChkWork[4]*R_COM_COUNTER) / COUNTUP_MIN_FRAMECOUNT);
            }
            if(i>=pEpisode.ChkWork[4]){
                i = pEpisode.ChkWork[4];
                R_COM_COUNTER = 0;
                pEpisode.ChkWork[1] = R_PROCSTEP_PUZZLE_PIECE_COUNTUP_WAIT;
            }
            SetViewNumber(i,ObjTBLID__PuzzlePieceGetNum_1,1);
            break;
        case R_PROCSTEP_PUZZLE_PIECE_COUNTUP_WAIT:
            R_COM_COUNTER ++;

            if(R_COM_COUNTER >= 30){
                pEpisode.ChkWork[1] = R_PROCSTEP_CHARA_FRAME_IN_INIT;
            }

            break;
        case R_PROCSTEP_CHARA_FRAME_IN_INIT:
            R_COM_COUNTER = 0;
            gtScreenObj[R_PARTS_SCREENOBJ_MODE].pCharaData[Obj_ID__r_chara].animmode = 0;
            gtScreenObj[R_PARTS_SCREENOBJ_MODE].pCharaData[Obj_ID__r_chara].xy[0] = R_CHARA_SX;
            pEpisode.ChkWork[1] = R_PROCSTEP_CHARA_FRAME_IN_EXEC;
            break;
        case R_PROCSTEP_CHARA_FRAME_IN_EXEC:
            R_COM_COUNTER++;
            // Moves x from 256 toward 128 in 15 steps, with Java division rounding toward zero:
            // frame 1 gives -128/15 = -8, so x is 248, and frame 15 gives exactly 128, so the
            // slide ends at R_CHARA_EX.
            num = (R_COM_COUNTER * -(R_CHARA_SX - R_CHARA_EX)) / R_CHARA_FRAMEIN_FRAMECOUNT + R_CHARA_SX;
            gtScreenObj[R_PARTS_SCREENOBJ_MODE].pCharaData[Obj_ID__r_chara].xy[0] = num;
            if(R_COM_COUNTER >= R_CHARA_FRAMEIN_FRAMECOUNT){
                pEpisode.ChkWork[1] = R_PROCSTEP_RANK_DRAW_WAIT_INIT;

            }
            break;
        case R_PROCSTEP_RANK_DRAW_WAIT_INIT:
            R_COM_COUNTER = 0;
            pEpisode.ChkWork[1] = R_PROCSTEP_RANK_DRAW_WAIT_EXEC;
            break;
        case R_PROCSTEP_RANK_DRAW_WAIT_EXEC:
            R_COM_COUNTER++;
            // After 60 frames it plays a sound and switches to the final layout in a single frame,
            // which is when the rank appears.
            if(R_COM_COUNTER >= 60){
                sound.SoundPlaySe(6);
                SetViewComp();
                pEpisode.ChkWork[1] = R_PROCSTEP_END_BTNWAIT_INIT;
            }
            break;
        case R_PROCSTEP_END_BTNWAIT_INIT:
            // The first 30 frames of this step ignore input, so a press held over from earlier
            // does not skip the screen.
            R_COM_COUNTER = 30;
            pEpisode.ChkWork[1] = R_PROCSTEP_END_BTNWAIT_EXEC;
            break;
        case R_PROCSTEP_END_BTNWAIT_EXEC:
            if(R_COM_COUNTER>0){
                R_COM_COUNTER--;
                break;
            }
            i = 0;
            fPushFlg = 0;
            // A touch press is tested only against the advance button's texture. The touch point
            // is taken relative to the button's position and scaled by 2.5 before the check. The A
            // button is read only on frames without a new touch, so a touch that misses the button
            // does not let A count on that frame.
            if((gPad.tp.touch&pad.PAD_TP_TRIG_ON) > 0){
            	int texw = 0;
                texw = PE_Util.calcSquare32bit(pPolyObj[R_PARTS_pPolyObjID].oam_size32[i][0]-1);
                if(font.ChkSetTexColorPoint(pPolyObj[R_PARTS_pPolyObjID].pCharData[i],texw,pPolyObj[R_PARTS_pPolyObjID].oam_size32[i][1],(int)((gPad.tp.x - pPolyObj[R_PARTS_pPolyObjID].pCharaData[i].xy[0])*2.5F),(int)((gPad.tp.y - pPolyObj[R_PARTS_pPolyObjID].pCharaData[i].xy[1])*2.5F),0xff,pPolyObj[R_PARTS_pPolyObjID].pCharaData[i].palet_mode) != 0){
                    fPushFlg = 1;
                }
            }else{
                if((gPad.button & dummy.PAD_BUTTON_A) > 0){
                    fPushFlg = 1;
                }
            }
            if(fPushFlg != 0){
                int Speed = 16;
                // Starts the button's colour change. R_COM_COUNTER is reset because END passes it
                // to the check that waits for this change to finish.
                pPolyObj[R_PARTS_pPolyObjID].pCharaData[i].palette_offset = TexPalPos__btn_advance_01;
                polyobj.Set_Color_ChangeTex(R_PARTS_pPolyObjID,TexPalPos__btn_advance_01*16,(TexPalPos__btn_advance_01+1)*16,TexPalPos__btn_advance_01*16,Speed,0xff);

                sound.SoundPlaySe(11);
                gBackup.DataSet.WaitMode = 80;
                R_COM_COUNTER = 0;
            }
            break;
        }
    }

    public static void E_ModeResult_END(){
    	getIns().E_ModeResult_END0();
    }
    void E_ModeResult_END0(){
    	backup.TBackup gBackup = backup.getInsBackup();
        fade_control.TFade[] gtFade = fade_control.getTFade();
        episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
        screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        int i;

        // The counter is wrapped in a one-element array so that Chk_ColorSetEnd_Change can update
        // it; the new value is copied back at once.
        int[] R_COM_COUNTERTEMP = {R_COM_COUNTER};
        i = episode_screenobj.Chk_ColorSetEnd_Change(R_COM_COUNTERTEMP,2);
        R_COM_COUNTER = R_COM_COUNTERTEMP[0];
        // Nothing is freed until the colour change is done and neither fade has any of its low
        // three status bits set. Until then, each call returns with no further effect.
        if(i==0){
            return;
        }
        if((gtFade[0].status&7)>0){
            return;
        }
        if((gtFade[1].status&7)>0){
            return;
        }
        PE_Util.OS_FREE(pEpisode.pMain_Data[6]);
        screenobj.ScreenObjFree(R_PARTS_SCREENOBJ_MODE);
        // Only when the result screen used object mode 0 is the screen kept in pMain_Data[9] set
        // up again. Its first two parts move down 3 pixels when status bit 0x1 is set.
        if(R_PARTS_SCREENOBJ_MODE==0){
            if(pEpisode.pMain_Data[9] != null){
                screenobj.SetScreenObjInit(pEpisode.pMain_Data[9], 0);
                if((gBackup.DataSet.status & 1) > 0){
                    gtScreenObj[0].pCharaData[0].xy[1] = 129;
                    gtScreenObj[0].pCharaData[1].xy[1] = 136;
                }else{
                    gtScreenObj[0].pCharaData[0].xy[1] = 126;
                    gtScreenObj[0].pCharaData[1].xy[1] = 133;
                }
            }
        }
        pEpisode.comProcSkipFlg_SCREENOBJ_MODE_SUB_CHANGE = false;

        gBackup.DataSet.NextMode = 0;
        gBackup.DataSet.MenuMode = -1;
        gBackup.DataSet.WaitMode = 0;

        // The XOR runs only when bit 0x2 is set, so the bit always ends up clear.
        if((gBackup.DataSet.status&2) > 0){
            gBackup.DataSet.status ^= 2;
        }
        if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg,8388608L)) {
            gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg,8388608L);
        }
        episode_screenobj.E_BG_Load_Set();

        // Progress is one past the finished episode: episode 3 records 4, episode 7 jumps to 9,
        // and episode_clear_no is only ever raised.
        i = gBackup.DataSet.episode_no+1;
        if(i>7){
            i = 9;
        }
        if(gBackup.DataSet.episode_clear_no < i){
            gBackup.DataSet.episode_clear_no = i;
        }
        gBackup.DataSet.status |= 0x40;

    }

} // episode_mode_result
