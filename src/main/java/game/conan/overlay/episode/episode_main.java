/*
 * Runs the episode (scenario) mode of the game on top of shared global singletons: the backup data
 * set, the system message state, the font and the draw layers. Episode_Main is the entry called
 * each time the mode runs. It creates the TEpisode work area when pEpisode is null, runs a
 * one-shot INIT state, then switches to the MAIN state, where Episode_Mode_Main draws the message
 * window, characters, backgrounds and polygon layers. INIT either restarts the save data or
 * rebuilds a resumed session, and then calls Episode_Mode_Init, which loads menu and polygon
 * resources into pEpisode.pMain_Data and empties the backlog. Episode_mamFree releases the buffers
 * and sets pEpisode to null, so the next Episode_Main call starts again from scratch. Every static
 * wrapper forwards to the one instance ins, and the constants at the end index wait modes, data
 * slots, script command codes and polygon layouts.
 */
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
import game.conan.konan_main;
import game.conan.overlay.title.titel_setting;
import game.conan.sound.sound;

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

/**
 * Holds the episode work area in the instance field pEpisode; all outside access goes through
 * static wrappers that forward to the single instance returned by getIns, so there is exactly one
 * live episode state at a time.
 */
public class episode_main {
    /**
     * Tag passed to PE_Util.PLog_e when the message window routine throws inside
     * Episode_Mode_Main0, so that error can be found in the log.
     */
    private static final String LOG_TAG = episode_main.class.getSimpleName();
    /**
     * Created eagerly when the class loads; the static entry points never create another instance,
     * so pEpisode below is effectively global to the episode mode.
     */
    private static episode_main ins = new episode_main();
    public static episode_main getIns(){
        return ins;
    }
    /**
     * Static entry for the resource setup; Episode_Mode_Init0 dereferences pEpisode on its first
     * real step, so this must only run after Episode_Main0 has created the TEpisode, as it does in
     * the INIT case.
     */
    public static void Episode_Mode_Init(){
        episode_main.getIns().Episode_Mode_Init0();
    }
    /**
     * Prepares the menu and message resources for one run of the mode: clears the opening flags,
     * frees leftover suspect textures, loads the talk menu, menu colour and message window files,
     * places two screen objects, loads two polygon layouts and resets every backlog buffer to
     * empty.
     */
    void Episode_Mode_Init0(){
        font.TFont tfont = font.getIns().tfont;
        system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
        fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
        polyobj.TPolyObj[] pPolyObj =  polyobj.getIns().pPolyObj;
        backup.TBackup gBackup = backup.getInsBackup();
        screenobj.TScreenObj[] gtScreenObj =  screenobj.getScreenObj();
        screenobj.getScreenFadeObj();
        fade_control.getTFade();
        dummy.getIns();
        dummy.GStackData[] gGData = dummy.gGData;
        fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
        screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
        fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
        character.TCharacter[] gtCharacter = character.getIns().gtCharacter;


        // Both flags are cleared so Episode_Mode_Main0 takes its normal drawing branch rather than
        // the opening branch until something sets openingModeFlg again.
        pEpisode.comProcSkipFlg_SCREENOBJ_MODE_SUB_CHANGE = false;
        pEpisode.openingModeFlg = false;

        // 容疑者テクスチャの解放
        for(int nn=0; nn<2; nn++) {
            // Two texture slots are freed per call. A slot holding 0xFFFF is treated as empty and
            // skipped, and each slot is written back to 0xFFFF (load id -1, name null) afterwards,
            // so running this init twice never deletes the same texture id again.
            final PE_DATA peData = PE_DATA.getIns();
            if(backup.yougisyaTexId[nn] != 0xFFFF) {
                peData.rootView.deleteTexure(backup.yougisyaTexId[nn]);
            }
            if(backup.oldSplTexIds[nn] != 0xFFFF) {
                peData.rootView.deleteTexure(backup.oldSplTexIds[nn]);
            }
            backup.yougisyaTexId[nn] = 0xFFFF;
            backup.yougisyaLoadId[nn] = -1;
            backup.oldSplTexIds[nn] = 0xFFFF;
            backup.oldGlTexName[nn] = null;
        }

        // Main_Mode_FileName holds two blocks of 33 names and ConaKinFlg picks the block, so this
        // reads entry 2 of that block: with ConaKinFlg 0 the index is 2, /menu/sub_menu0.zzz, and
        // with 1 it is 35, /menu/sub_menu1.zzz. Any other flag value would run past the 66
        // entries.
        pEpisode.pMain_Data[SUB_DATA_KAIWA_MENU] = file.FileLoadWorkSet(Main_Mode_FileName[gBackup.DataSet.ConaKinFlg*33+2]);
        // The XOR flips the 0/1 flag, so ConaKinFlg 0 stores 431 and ConaKinFlg 1 stores 430 in
        // the first background file number.
        gBackup.DataSet.Bg3_File_No[0] = 430 + (gBackup.DataSet.ConaKinFlg^1);
        // Loaded into slot MAIN_DATA_MENU_COLOR (8); like every pMain_Data slot it is released by
        // the 14-slot loop in Episode_mamFree0.
        pEpisode.pMain_Data[MAIN_DATA_MENU_COLOR]=file.FileLoadWorkSet("/menu/pm_menu_main_color.zzz");
        if((gBackup.DataSet.status & 1)>0){
            pEpisode.pMain_Data[SUB_DATA_MES_WIN] = file.FileLoadWorkSet("/menu/msg_win1_.zzz");
        }
        else{
            pEpisode.pMain_Data[SUB_DATA_MES_WIN] = file.FileLoadWorkSet("/menu/msg_win1_.zzz");
        }
        // The talk menu data goes into screen object 0 and the message window into background 0;
        // the y positions below are written after this call, into the character data that screen
        // object 0 now holds.
        screenobj.SetScreenObjInit(pEpisode.pMain_Data[SUB_DATA_KAIWA_MENU],0);
        screenbg.SetScreenBgInit(pEpisode.pMain_Data[SUB_DATA_MES_WIN],0);
        // Status bit 0 chooses the vertical layout of the first two character entries of screen
        // object 0: 129 and 136 when set, 126 and 133 when clear, so the pair keeps a 7-pixel gap
        // in both layouts.
        if((gBackup.DataSet.status & 1)>0){
            gtScreenObj[0].pCharaData[0].xy[1]=129;
            gtScreenObj[0].pCharaData[1].xy[1]=136;
        }
        else{
            gtScreenObj[0].pCharaData[0].xy[1]=126;
            gtScreenObj[0].pCharaData[1].xy[1]=133;
        }
        dummy.G2S_SetBlendAlpha(0,0,13,3);

        episode_screenobj.E_Rogic_Init(1);
        episode_screenobj.E_Love_Init(1);

        // The polygon objects are reset before the two layouts are loaded. Slot
        // MAIN_DATA_POLY_MAIN takes block entry 0 (pm_sys0 or pm_sys1) and MAIN_DATA_POLY_SUB1
        // takes entry 1 (pm_menu_main in both blocks); they become polygon layers 0 and 1.
        polyobj.PolyObjInit();
        pEpisode.pMain_Data[MAIN_DATA_POLY_MAIN] = file.FileLoadWorkSet(Main_Mode_FileName[gBackup.DataSet.ConaKinFlg*33+0]);
        pEpisode.pMain_Data[MAIN_DATA_POLY_SUB1] = file.FileLoadWorkSet(Main_Mode_FileName[gBackup.DataSet.ConaKinFlg*33+1]);
        polyobj.SetPolyObjInit(0,pEpisode.pMain_Data[MAIN_DATA_POLY_MAIN]);
        polyobj.SetPolyObjInit(1,pEpisode.pMain_Data[MAIN_DATA_POLY_SUB1]);
        // Empties the backlog so a new or resumed session never shows lines from an earlier run;
        // the count, scroll position and scroll limit are zeroed with the message arrays so the
        // backlog view starts at an empty first page.
        PE_Util.ArrayClear(pEpisode.backlog_message);
        PE_Util.ArrayClear(pEpisode.backlogpos);
        PE_Util.ArrayClear(pEpisode.char_name);
        pEpisode.backlog_count=0;
        pEpisode.backlog_scroll_pos=0;
        pEpisode.backlog_scroll_max=0;
        PE_Util.ArrayClear(pEpisode.BackLogWaitCounter);
        PE_Util.ArrayClear(pEpisode.backlog_linecount);
        // 0xFFFF is the same empty marker that the resume code in Episode_Main0 uses for
        // gBackup.DataSet.char_file_no, meaning neither character slot has a standing picture
        // recorded in the backlog yet.
        pEpisode.backlog_char_file_no[0]=0xFFFF;
        pEpisode.backlog_char_file_no[1]=0xFFFF;
        PE_Util.ArrayClear(pEpisode.backlog_char_no);
        PE_Util.ArrayClear(pEpisode.backlog_char_anim_no);
        PE_Util.ArrayClear(pEpisode.backlog_animation_no_now);
        PE_Util.ArrayClear(pEpisode.backlog_char_animmode);
        // For both character slots, every backlog character entry (8 per slot) and animation entry
        // (4 per slot) is created if null and cleared otherwise, so the existing objects are
        // reused instead of replaced.
        for(int n=0; n<2; n++){
            int i1;
            for(i1=0; i1<pEpisode.backlog_CharaData[n].length; i1++){
                if(pEpisode.backlog_CharaData[n][i1] == null){pEpisode.backlog_CharaData[n][i1] = new system_mess.TCharaData();}
                else{pEpisode.backlog_CharaData[n][i1].clear();}
            }
            for(i1=0; i1<pEpisode.backlog_AnimData[n].length; i1++){
                if(pEpisode.backlog_AnimData[n][i1] == null){pEpisode.backlog_AnimData[n][i1] = new system_mess.TAnimData();}
                else{pEpisode.backlog_AnimData[n][i1].clear();}
            }
        }
        PE_Util.ArrayClear(pEpisode.backlog_CharaData_nullflag);
        PE_Util.ArrayClear(pEpisode.backlog_AnimData_nullflag);
        // The miyaburi message table and mode counters are zeroed here as well, so that sequence
        // starts from its first line whenever the episode is initialised.
        PE_Util.ArrayClear(pEpisode.miyaburi_Mess_Top_Pos);
        pEpisode.backlog_not_fontclear=0;
        pEpisode.miyaburi_mode=0;
        pEpisode.miyaburi_dispsub_character=0;
        // Sets the info selection mode to 2 and turns the backlog button display on; epilogue_flag
        // 0 marks the run as outside the epilogue.
        gBackup.DataSet.InfoSelectMode=2;
        pEpisode.backlog_btn_disp=1;
        pEpisode.epilogue_flag=0;
    }
    /**
     * Values of pEpisode.iMode. Episode_Main0 handles only INIT, which runs once, and MAIN, which
     * runs every later call; END is passed to Episode_mamFree as the return mode written to
     * konan_main.OverlayNo[1].
     */
    public static final int	EPISODO_MODE_INIT	= 0;//メニュー関係処理初期化
    public static final int	EPISODO_MODE_MAIN	= 1;//メニュー関係処理
    public static final int	EPISODO_MODE_END	= 2;//メニュー関係処理終了

    /**
     * Two modes for the flow comparison view, kept in stFlowCompView.FlowCompMode.
     */
    public static final int	FLOW_COMP_MODE_SCRIPT	= 0;//(フロー比較用)シナリオ
    public static final int	FLOW_COMP_MODE_MENU	= 1;//(フロー比較用)選択肢
    public static int	FlowCompViewZoomPosRate     = 65536;
    /**
     * Sets the length of TEpisode.ChkWork; because it is a mutable static, its value at the time a
     * TEpisode is constructed decides the array size.
     */
    public static int	CHK_WORK_MAX = 10;

    /**
     * Two blocks of 33 menu file names: indices 0 to 32 for ConaKinFlg 0 and 33 to 65 for
     * ConaKinFlg 1, always read as ConaKinFlg*33+slot. The blocks differ only in slots 0, 2, 3, 4
     * and 27, so a new name must be added to both blocks at the same offset.
     */
    public static String[] Main_Mode_FileName={

            "/menu/pm_sys0.zzz"
            ,"/menu/pm_menu_main.zzz"
            ,"/menu/sub_menu0.zzz"
            ,"/menu/pm_menu0.zzz"
            ,"/menu/pm_menu_talk.zzz"
            ,"/menu/pm_menu_move.zzz"
            ,"/menu/pm_menu_look.zzz"
            ,"/menu/pm_menu_info.zzz"
            ,"/menu/pm_etc.zzz"
            ,"/menu/pm_menu_4sel1.zzz"
            ,"/menu/pm_syougen.zzz"
            ,"/menu/pm_menu_3d.zzz"
            ,"/menu/pm_flowstop_0.zzz"
            ,"/menu/pm_menu_flow.zzz"
            ,"/menu/pm_menu_flow.zzz"
            ,"/menu/pm_menu_flow.zzz"
            ,"/menu/pm_sketch.zzz"
            ,"/menu/pm_hand.zzz"
            ,"/menu/pm_sel2.zzz"
            ,"/menu/pm_menu_flow.zzz"
            ,"/menu/pm_rez.zzz"
            ,"/menu/pm_gameover.zzz"
            ,"/menu/pm_outline.zzz"
            ,"/menu/pm_movie.zzz"
            ,"/menu/pm_flowmove.zzz"
            ,"/menu/pm_end.zzz"
            ,"/menu/pm_menu_autoflow.zzz"
            ,"/menu/pm_miyaburi.zzz"
            ,"/menu/pm_renai_sys.zzz"
            ,"/menu/pm_parter_sel.zzz"
            ,"/menu/pm_menu_yougisha.zzz"
            ,"/menu/pm_menu_info.zzz"
            ,"/menu/pm_menu_agatha.zzz"
            ,"/menu/pm_sys1.zzz"
            ,"/menu/pm_menu_main.zzz"
            ,"/menu/sub_menu1.zzz"
            ,"/menu/pm_menu1.zzz"
            ,"/menu/pm_menu_talk_heiji.zzz"
            ,"/menu/pm_menu_move.zzz"
            ,"/menu/pm_menu_look.zzz"
            ,"/menu/pm_menu_info.zzz"
            ,"/menu/pm_etc.zzz"
            ,"/menu/pm_menu_4sel1.zzz"
            ,"/menu/pm_syougen.zzz"
            ,"/menu/pm_menu_3d.zzz"
            ,"/menu/pm_flowstop_0.zzz"
            ,"/menu/pm_menu_flow.zzz"
            ,"/menu/pm_menu_flow.zzz"
            ,"/menu/pm_menu_flow.zzz"
            ,"/menu/pm_sketch.zzz"
            ,"/menu/pm_hand.zzz"
            ,"/menu/pm_sel2.zzz"
            ,"/menu/pm_menu_flow.zzz"
            ,"/menu/pm_rez.zzz"
            ,"/menu/pm_gameover.zzz"
            ,"/menu/pm_outline.zzz"
            ,"/menu/pm_movie.zzz"
            ,"/menu/pm_flowmove.zzz"
            ,"/menu/pm_end.zzz"
            ,"/menu/pm_menu_autoflow.zzz"
            ,"/menu/pm_miyaburi_heiji.zzz"
            ,"/menu/pm_renai_sys.zzz"
            ,"/menu/pm_parter_sel.zzz"
            ,"/menu/pm_menu_yougisha.zzz"
            ,"/menu/pm_menu_info.zzz"
            ,"/menu/pm_menu_agatha.zzz"
    };
    /**
     * Null outside the episode mode. Episode_Main0 creates it on the first call and
     * Episode_mamFree0 sets it back to null, which makes the next Episode_Main0 call start again
     * at EPISODO_MODE_INIT.
     */
    public TEpisode pEpisode;

    /**
     * The mutable work area for one run of the episode mode: loaded resource buffers, menu
     * cursors, flow chart, backlog, miyaburi and partner state. Its array sizes come from the
     * static constants of the outer class at construction time.
     */
    public static class TEpisode {
        public int chk_mode;
        /**
         * One standing-picture buffer per character slot, reloaded from /pack/chara.pak on resume
         * and freed in Episode_mamFree0.
         */
        public pjs.ADRDATA[] pChara_Data_Buff=new pjs.ADRDATA[2];
        /**
         * Resource slots indexed by the MAIN_DATA_ and SUB_DATA_ constants, 0 to 13;
         * MAIN_DATA_LOAD_MAX (14) matches this length and the free loop in Episode_mamFree0.
         */
        public pjs.ADRDATA[] pMain_Data=new pjs.ADRDATA[14];
        public pjs.ADRDATA[] MessTop=new pjs.ADRDATA[3];
        public int Mes_Max;
        public int[] MenuWaite=new int[1];
        public pjs.ADRDATA pColorBuff;
        /**
         * Sized by CHK_WORK_MAX, 10 with the value shown.
         */
        public int[] ChkWork =new int[CHK_WORK_MAX];
        public int ChkSelectNo;
        public int HandCount;
        public int HandSelect;
        public int[] MenuLookXy =new int[2];
        public int MenuLookMode;
        public int MenuLookModeFlg;
        public int MenuLookSelsect;
        public int MenuTalkMode;
        public int MenuLookScroolFlg;
        public int MenuLookScroolMode;
        public int MenuLookHitObjFlg;
        public int[] LocationXY =new int[2];
        public int Rez_Rank;
        public int InfoWaite;
        public int[] ZoomWork =new int[2];
        public int[] priority =new int[2];
        public int[] count =new int[2];
        public int FlowStatus;
        public int FlowFst;
        public int SelectPos;
        public int Page_Count;
        public int Page_Select;
        public int Flow_SelectNo;
        public int x_offset_back;
        public int bg3_back;
        public int zoom;
        public int rot;
        public float scale;
        public float rScale;
        public int BackupMenuWaite;
        public int Window_Flg;
        public int backlog_mode;
        public int backlog_MenuMode;
        public int backlog_CommandSelectFlg;
        public int TutModeFlg;
        public int Etc_SelectFlg;
        /**
         * Sized at 288 entries, exactly twice SetFontNo's 144.
         */
        public int[] SetFontCode =new int[288];
        public int[] SetFontNo =new int[144];
        public int FstChk;
        public int Select_keyword;
        public int[] HumSetNo =new int[10];
        public int Hum_MaxCount;
        public int[] HumScrptNo =new int[10];
        public int[] MesScrptNo =new int[4];
        public int[] MovBgNo =new int[16];
        public int[] MovScrptNo =new int[16];
        public int[] ChkOkNo =new int[16];
        public int NextWaite;
        public int backlog_NextWaitMode;
        public int ModeReqFlg;
        public int Mov_Page;
        public int Mov_Max;
        public int Mov_Select;
        public int Mov_SelectMax;
        public int Mov_SelectPos;

        /**
         * Three groups of 80 pairs of values.
         */
        public int[][][] InfoSet=new int[3][80][2];
        public int BG_NameOffCount;
        public boolean FLCbScrolling;
        public int FLCScroll_Target_x;
        public int FLCScroll_Target_y;
        public int FLCScreenOffset_x;
        public int FLCScreenOffset_y;
        public int FlowMovePadTrig;
        public int MoveUpSetFlg;
        public int[] LoveCount=new int[2];
        public int Partner_Data;
        public int Pattner_wait;
        public int Pattner_Nameplate;
        public int Partner_SelectedNum[]=new int[3];
        public int Partner_SelectedID;
        public int Partner_Selected;
        public int Partner_movePos;
        public int Partner_movex;
        public int Partner_movey;
        public int Partner_Beforex;
        public int Partner_Beforey;
        /**
         * Single flow comparison view per work area, built together with it and never replaced
         * here.
         */
        public stFlowCompView m_flowCompView=new stFlowCompView();
        public int FadeInNoReq;
        public int HandJisA[]=new int[6];
        public int Sketchwork[]=new int[2];
        public int SketchRot[]=new int[2];
        public int Sketch_xy[][]=new int[2][2];
        public int MovieTexChk[][]=new int[6][10];
        public int MovieLoadTex[][]=new int[4][2];
        public int MovieTotalCount;
        public int MovieTotalTick;
        public int Rez_Keyword[]=new int[2];
        public int FlowMove[][]=new int[2][4];
        public int FlowMixFlg[]=new int[2];
        public pjs.ADRDATA pFlowData;
        public int Logic_Flg;
        public int Logic_Now;
        public int Logic_Waite;
        public int Love_Flg;
        public int Love_Now;
        public int Love_Waite;
        public int PuzzleCounter;
        public boolean PuzzleFind;
        public int PuzzleStat;
        public int miyaburi_stop_flag;
        public int miyaburi_pos;
        public int miyaburi_wait_timer;
        public int miyaburi_max;
        public int miyaburi_line_scrollpos;
        public int miyaburi_hannin_move_flag;
        public int miyaburi_return_flag;
        public int miyaburi_AttackKeyword_Reduction_Counter;
        public int miyaburi_back_flag;
        public int miyaburi_attack_init;
        public int miyaburi_penanime_counter;
        public int miyaburi_upchara_init_pos_x;
        public int miyaburi_push_num;
        public float cosVal;
        public float sinVal;
        public float mtx;
        public int miyaburi_touch_flag;
        public int miyaburi_touch_xy[]=new int[2];
        public int miyaburi_last_touch_xy[]=new int[2];
        public int miyaburi_mode;
        public int miyaburi_dispsub_character;
        public int miyaburi_hibi_counter;
        public int miyaburi_hibi_check_SPF_17count;
        public int miyaburi_hibi_check_CutIn;
        // フローチャートの枠
        public int FLCWaku_BeginPos_x[]=new int[FLC_WAKU_KOSU];
        public int FLCWaku_BeginPos_y[]=new int[FLC_WAKU_KOSU];
        public int FLCWaku_EndPos_x[]=new int[FLC_WAKU_KOSU];
        public int FLCWaku_EndPos_y[]=new int[FLC_WAKU_KOSU];
        /**
         * Per-board counters and cut-in targets, sized by POLYOBJ_YOUGISHA_BOARD_NUM, which
         * evaluates to 7 - 4 + 1 = 4.
         */
        public int YOUICounter[]=new int[POLYOBJ_YOUGISHA_BOARD_NUM];
        public int YOUCutTarget_x[]=new int[POLYOBJ_YOUGISHA_BOARD_NUM];
        public int YOUCutTarget_y[]=new int[POLYOBJ_YOUGISHA_BOARD_NUM];
        // カットイン用
        public int YOUCutBegin_x[]=new int[POLYOBJ_YOUGISHA_BOARD_NUM];
        public int YOUCutBegin_y[]=new int[POLYOBJ_YOUGISHA_BOARD_NUM];
        /**
         * Holds AGA_EFFECT_NUM (7) effect records; the constructor fills every slot so none is
         * null after construction.
         */
        tagAgasaEffect[] aryAGAEffect=new tagAgasaEffect[AGA_EFFECT_NUM];
        public int AGA_BG_modosu;
        public int AGAsendStat;
        public boolean AGA_Tuushinchuu;
        public int AGAsendTick;
        public int BLG_button;
        public int ConaKinAllFlg;
        public int iMode;
        public boolean openingModeFlg;
        public boolean comProcSkipFlg_SCREENOBJ_MODE_SUB_CHANGE;
        public int LogicCount[]=new int[2];
        public int FadeMode[]=new int[2];
        public int backlog_count;
        public int backlog_scroll_pos;
        public int char_no[]=new int[2];
        public int char_anim_no[]=new int[2];
        public int animation_no_now[]=new int[2];
        public int char_file_no[]=new int[2];
        /**
         * Backlog text: BACKLOG_MAX (100) entries, each with two lines of 41 ints. The resume code
         * stores each character code as two ints, high byte then low byte, so a code 0x1234
         * becomes 0x12 followed by 0x34.
         */
        public int backlog_message[][][]=new int[BACKLOG_MAX][2][41];
        /**
         * Backlog write cursor: [0] is the entry index, [1] alternates between 0 and 1 as lines
         * advance, and [2] is the int offset within the current line, stepped by 2 per character.
         */
        public int backlogpos[]=new int[3];
        /**
         * Speaker id per backlog entry; the resume code writes 0xff when the entry has no name.
         */
        public int char_name[]=new int[BACKLOG_MAX];
        public int BackLogWaitCounter[]=new int[2];
        public int backlog_linecount[]=new int[BACKLOG_MAX];
        public int backlog_char_no[]=new int[2];
        public int backlog_char_anim_no[]=new int[2];
        public int backlog_animation_no_now[]=new int[2];
        public int backlog_char_file_no[]=new int[2];
        public int backlog_char_animmode[]=new int[2];
        public int backlog_scroll_max;
        /**
         * Two character slots with 8 character records and 4 animation records each; both the
         * constructor and Episode_Mode_Init0 fill every cell, so these arrays hold no nulls
         * afterwards.
         */
        public system_mess.TCharaData[][] backlog_CharaData =new system_mess.TCharaData[2][8];
        public system_mess.TAnimData[][] backlog_AnimData =new system_mess.TAnimData[2][4];
        public int[][] backlog_CharaData_nullflag =new int[2][8];
        public int[][] backlog_AnimData_nullflag =new int[2][4];
        public int[] backlog_char_fadeblackchk =new int[2];
        /**
         * Ruby (reading aid) data per backlog entry, with font.RUBI_MAX rubies each: a count, an
         * xy position and a 26-int buffer. The resume code fills them from the backup ruby buffers
         * two ints at a time.
         */
        public int[][]	rubi_Max =new int[BACKLOG_MAX][font.RUBI_MAX];
        public int[][][] rubixy = new int[BACKLOG_MAX][font.RUBI_MAX][2];
        public int[][][] rubiBuff = new int[BACKLOG_MAX][font.RUBI_MAX][26];
        public int backlog_not_fontclear;
        public int epilogue_flag;
        public byte[] backlog_Color16 =new byte[256];
        /**
         * Miyaburi message positions, zeroed by Episode_Mode_Init0.
         */
        public int miyaburi_Mess_Top_Pos[]=new int[20];
        /**
         * Eighteen entries each, matching HIBI_ANIM_NUM.
         */
        public int miyaburi_hibi_anim_start[]=new int[18];
        public int miyaburi_hibi_anim_movespeed_xy[][]=new int[18][2];
        public int miyaburi_hibi_anim_xy[][]=new int[18][2];
        public pjs.ADRDATA pBg_Data_Buff;
        public int backlog_btn_disp;
        public pjs.ADRDATA OutLine_Backup_pBgName;
        public int[] OutLine_Backup_Bg3_File_No=new int[2];
        public int[] OutLine_Backup_animmode=new int[2];
        titel_setting settingView;

        /**
         * Allocates every nested record up front: the seven effect records and the 8 plus 4
         * backlog records for both character slots, so the arrays can be used without null checks.
         */
        TEpisode(){
            for(int z=0; z<AGA_EFFECT_NUM; z++){aryAGAEffect[z] = new tagAgasaEffect();}

            for(int i1=0; i1<8; i1++){
                backlog_CharaData[0][i1] = new system_mess.TCharaData();
                backlog_CharaData[1][i1] = new system_mess.TCharaData();
            }
            for(int i1=0; i1<4; i1++){
                backlog_AnimData[0][i1] = new system_mess.TAnimData();
                backlog_AnimData[1][i1] = new system_mess.TAnimData();
            }
        }

        /**
         * Called by Episode_mamFree0 just before the reference is dropped; it resets nothing
         * itself.
         */
        public void clear(){
        }
    }
    /**
     * Reads the two values at the script read position Buff_Now, combines the first as the high
     * part and the second as the low part, and reports whether the result equals commandID. For
     * example, values 0x70 and 0x0C give 0x700C, which matches BGM_CHK. Buff_Now is neither moved
     * nor changed here.
     */
    boolean subCheckCommand0(int commandID){
        boolean ret=false;
        font.TFont gFont = font.getIns().tfont;
        backup.TBackup gBackup = backup.getInsBackup();

        if( (((gFont.pBuff.data[gBackup.DataSet.Buff_Now+0]) << 8) + (gFont.pBuff.data[gBackup.DataSet.Buff_Now+1]))==commandID){
            int command = ((gFont.pBuff.data[gBackup.DataSet.Buff_Now+0]) << 8) + (gFont.pBuff.data[gBackup.DataSet.Buff_Now+1]);
            ret = true;
        }
        return ret;
    }
    /**
     * True when the pad button value equals PAD_BUTTON_A exactly, when the auto-advance counter
     * has reached 2, or when the R bit is set. Because A is compared with == while R is tested as
     * a bit, A held together with another button does not count, but R does.
     */
    boolean subCheckSusumeru0(){
        final backup.TBackup gBackup = backup.getInsBackup();
        final TPad gPad = pad.getInstance().gPad;
        final int Counter=2;
        return gPad.button == dummy.PAD_BUTTON_A || gBackup.DataSet.messAutoCount >= Counter || (gPad.button & dummy.PAD_BUTTON_R) > 0;
    }
    /**
     * Adds one to the auto-advance counter on every call in which the B bit is set in the pad key
     * state; two such calls are enough to make subCheckSusumeru0 return true through its counter
     * check.
     */
    void subUpdateSusumeru0(){
        final backup.TBackup gBackup = backup.getInsBackup();
        final TPad gPad = pad.getInstance().gPad;
        if((gPad.key & dummy.PAD_BUTTON_B) != 0){
            gBackup.DataSet.messAutoCount++;
        }
    }

    public static boolean subCheckSusumeru(){
        return episode_main.getIns().subCheckSusumeru0();
    }

    public static boolean subCheckCommand(int commandID){
        return episode_main.getIns().subCheckCommand0(commandID);
    }


    public static void subUpdateSusumeru(){
        episode_main.getIns().subUpdateSusumeru0();
    }



    void Episode_Mode_Main_OpeningProc0(){

    }
    public static void Episode_Mode_Main_OpeningProc(){
        episode_main.getIns().Episode_Mode_Main_OpeningProc0();
    }
    public static void Episode_Mode_Main(){
        episode_main.getIns().Episode_Mode_Main0();
    }
    /**
     * Draws one frame of the episode mode, unless a chapter-change wait is pending. The normal
     * branch runs the message window and character control, then draws backgrounds, characters,
     * screen objects and the window to render target 2. It then either lets E_ScreenObjControl end
     * the frame early or draws polygon layers to target 1 and runs background control.
     */
    void Episode_Mode_Main0()
    {
        font.TFont tfont = font.getIns().tfont;
        backup.TBackup gBackup = backup.getInsBackup();
        fade_control.getTFade();
        system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
        final PE_DATA peData = PE_DATA.getIns();
        // While chageChapter is set, nothing is drawn and the purchase result is polled on every
        // call. Once the next chapter is bought, both flags are cleared, so the following call
        // draws normally.
        if(peData.rootView.chageChapter) {
            PE_Util.PLog_d("課金チェック","待機中！");
            if (peData.rootView.buyedNextChapter) {
                // 購入済みの場合
                peData.rootView.buyedNextChapter = false;
                peData.rootView.chageChapter = false;
            }
            else
            {
                // conanSubStep walks through the not-purchased case. Step 0 opens the dialog and
                // moves to 1. Step 1 waits for the dialog to be clicked, then starts a soft reset
                // and moves to 2, so the dialog is shown once per wait.
                if (peData.rootView.conanSubStep == 0) {
                    PE_Util.PLog_d("課金チェック"," 未購入です。");
                    peData.rootView.conanSubStep = 1;
                    peData.rootView.setDialog("","次章が未購入です。\n購入してから再度お試しください。", 0);
                } else if (1==peData.rootView.conanSubStep && peData.rootView.isClickToDialog()) {
                    // 未購入のままダイアログを閉じたのでソフトリセット
                    fade_control.FadeControl_Init(1, 0);
                    fade_control.FadeControl_Init(1, 1);
                    // Fades are started on both channels first, because Episode_Main0 only acts on
                    // the SOFT_RES bit once both fade counters have fallen to 0. WaitMode is
                    // parked at WAITE_MODE_TEMP until then.
                    gSystemMess.status|=system_mess.SYSM_STATUS_SOFT_RES;
                    gBackup.DataSet.WaitMode=WAITE_MODE_TEMP;
                    peData.rootView.buyedNextChapter = false;
                    peData.rootView.chageChapter = false;
                    peData.rootView.conanSubStep = 2;
                    peData.rootView.conanNextStep = 55;
                }
            }
        }
        else {
            // Target 2 is released from coercion at the start of every frame and forced again only
            // in the opening branch, so the forced state never carries over into a normal frame.
            PE_ResMgr.coerceTarget(2, false);
            // The opening branch skips the message window, characters and backgrounds; it draws
            // polygon layers 0 to 3 and submits only render target 2, with target 1 told to stop
            // rendering.
            if (pEpisode.openingModeFlg) {
                PE_ResMgr.coerceTarget(2, true);
                PE_ResMgr.renderStopTarget(1);
                episode_main.Episode_Mode_Main_OpeningProc();
                polyobj.PolyObjDraw(0);
                polyobj.PolyObjDraw(1);
                polyobj.PolyObjDraw(2);
                polyobj.PolyObjDraw(3);
                peData.rootView.renderStart(2);
                peData.rootView.renderUpdate();
                peData.rootView.renderEnd();
            } else {
                // An exception from the message window routine is logged and swallowed, so the
                // rest of the frame still draws instead of the exception leaving this method.
                try {
                    episode_fontword_sub.E_FontWordSub();        // メッセージウィンドウ表示
                } catch (Exception e) {
                    e.printStackTrace();
                    PE_Util.PLog_e(LOG_TAG, "E_FontWordSub  どっかで落ちてる");
                }
                if ((gSystemMess.status & system_mess.SYSM_STATUS_POSE) == 0) {        // ポーズ中は行わない
                    character.CharControl(0);        // キャラクターコントロール
                    character.CharControl(1);        // キャラクターコントロール
                }
                // Draw order sets layering: background first, then characters 0 and 1, screen
                // objects 0 and 1, and the window last, all submitted to render target 2 in one
                // pass.
                screenbg.BGDraw();                            // ＢＧ表示処理
                character.CharDraw(1, 0);
                character.CharDraw(1, 1);
                screenobj.ScreenObjDraw(0);
                screenobj.ScreenObjDraw(1);
                screenbg.WinDraw();


                peData.rootView.renderStart(2);
                peData.rootView.renderUpdate();
                peData.rootView.renderEnd();

                if ((gSystemMess.status & system_mess.SYSM_STATUS_POSE) == 0) {        // ポーズ中は行わない
                    if ((gSystemMess.status & system_mess.SYSM_STATUS_POSE_OK) == 0) {
                        // When E_ScreenObjControl returns a positive value, the frame ends early:
                        // layers 0 and 2 are drawn, layer 1 uses PolyObjDraw_o, and target 1 is
                        // rendered. Layer 3 and the trailing ScreenBGControl are skipped, and
                        // background control runs here only outside the opening mode.
                        if (episode_screenobj.E_ScreenObjControl() > 0) {
                            if (!pEpisode.openingModeFlg) {
                                screenbg.ScreenBGControl();                // ＢＧコントロール処理
                            }
                            polyobj.PolyObjDraw(0);
                            polyobj.PolyObjDraw_o(1);
                            polyobj.PolyObjDraw(2);
                            peData.rootView.renderStart(1);
                            peData.rootView.renderUpdate();
                            peData.rootView.renderEnd();
                            return;
                        }
                    }
                } else {
                    // While paused in handwriting mode, loop sound 37 is stopped and marked with
                    // 0xff, the value the resume path treats as no loop sound, and its volume is
                    // zeroed.
                    if (gBackup.DataSet.WaitMode == HANDWRIT_MAIN && gBackup.DataSet.loop_se_no == 37) {        // 手紙描画中
                        sound.SoundStopLoopSe();
                        gBackup.DataSet.loop_se_no = 0xff;
                        gBackup.DataSet.LoopSe_vol_Set = 0;
                    }
                    // While paused in the sketch mode, ValueData[5] equal to 1 resets the
                    // selection and changes the colour of a stopped texture on polygon layer 2. A
                    // running loop sound 37 is stopped the same way as in handwriting mode.
                    if (gBackup.DataSet.WaitMode == SKETCH_MODE_MAIN) {        // 調査表表示中
                        if (gBackup.DataSet.ValueData[5] == 1) {
                            pEpisode.SelectPos = 0;
                            polyobj.Color_Change_StopTex(2, 0);
                        }
                        if (gBackup.DataSet.loop_se_no == 37) {
                            sound.SoundStopLoopSe();
                            gBackup.DataSet.loop_se_no = 0xff;
                            gBackup.DataSet.LoopSe_vol_Set = 0;
                            pEpisode.SelectPos = 0;
                        }
                    }
                }

                polyobj.PolyObjDraw(0);
                polyobj.PolyObjDraw(1);
                polyobj.PolyObjDraw(2);
                // Layer 3 is drawn only when the system message iMode is nonzero. In mode 3 it
                // also waits until PauseStartWaitCount has counted down to 0.
                if (gSystemMess.iMode != 0) {
                    // モード3ではポーズ開始待ちが終わってから描画する
                    if ((gSystemMess.iMode != 3) || ((gSystemMess.iMode == 3) && (gSystemMess.PauseStartWaitCount == 0))) {
                        polyobj.PolyObjDraw(3);
                    }
                }

                peData.rootView.renderStart(1);
                peData.rootView.renderUpdate();
                peData.rootView.renderEnd();

                // Runs after the polygon layers are submitted, unlike the early-return path, where
                // it runs before them and only outside the opening mode.
                screenbg.ScreenBGControl();                            // ＢＧコントロール処理
            }
        }
    }
    public static void Episode_Main(){
        episode_main.getIns().Episode_Main0();
    }
    /**
     * Entry run each time the episode mode is active. It advances the play timer, creates pEpisode
     * when missing, finishes a pending soft reset, and otherwise runs the INIT or MAIN state. When
     * one of three special flags is set, it frees everything and marks the session for resume.
     */
    void Episode_Main0(){
        font.TFont gFont = font.getIns().tfont;
        system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
        fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
        polyobj.TPolyObj[] pPolyObj =  polyobj.getIns().pPolyObj;
        backup.TBackup gBackup = backup.getInsBackup();
        screenobj.TScreenObj[] gtScreenObj =  screenobj.getScreenObj();
        screenobj.getScreenFadeObj();
        fade_control.TFade gtFade[] = fade_control.getTFade();
        dummy.getIns();
        dummy.GStackData[] gGData = dummy.gGData;
        fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
        screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
        fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
        character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
        int i;

        // Scratch copy of the eight episode ranks, needed because gBackup.DataSet.restart() runs
        // between saving and restoring them.
        int[] EpisodeRank = new int[8];		// エピソードのランクの退避用

        // The total play counter grows by one per unpaused call and stops growing once it reaches
        // 21596400, so it cannot overflow.
        if( (gSystemMess.status & system_mess.SYSM_STATUS_POSE)==0 )
            if(gBackup.DataSet.TotalTime < 21596400)	// 上限で止める
                gBackup.DataSet.TotalTime++;
        // Lazy creation: the sound system is reinitialised and a fresh work area starts in
        // EPISODO_MODE_INIT, with AGA_BG_modosu 1 and colour value 80. This also runs again after
        // Episode_mamFree has set pEpisode to null.
        if( pEpisode==null )
        {
            sound.SoundReInit( 0 );
            pEpisode = new TEpisode();
            pEpisode.iMode = EPISODO_MODE_INIT;
            pEpisode.AGA_BG_modosu = 1;
            gBackup.DataSet.color_p = 80;
        }
        // A soft reset is carried out only after both fade channels report count[0] of 0. The
        // message buffer, polygon layer 3 and all episode resources are freed with return mode 3,
        // and the XOR clears the SOFT_RES bit, which was just tested as set.
        if( (gSystemMess.status & system_mess.SYSM_STATUS_SOFT_RES)>0 && gtFade[0].count[0]==0 && gtFade[1].count[0]==0 )
        {
            PE_Util.OS_FREE( gSystemMess.pData_Buff );				// メッセージデータ解放
            polyobj.PolyObjClear( 3 );								// 選択肢ワーク解放
            Episode_mamFree( 3 );
            gSystemMess.status ^= system_mess.SYSM_STATUS_SOFT_RES;
        }
        else
        if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg ,0x20000000L)==false  &&
                dummy.ISFLG64(gBackup.DataSet.SPF_Flg ,0x40000000L)==false  &&
                dummy.ISFLG64(gBackup.DataSet.SPF_Flg ,0x80000000L)==false)
        {
            // Reached only when SPF_Flg has none of the masks 0x20000000, 0x40000000 and
            // 0x80000000. If any is present, the final else frees everything with EPISODO_MODE_END
            // instead.
            switch( pEpisode.iMode )
            {
                case EPISODO_MODE_INIT:
                {
                    // The INIT state runs once: it rebuilds the backup data for a fresh start or a
                    // resume, starts the sound, loads resources through Episode_Mode_Init, and on
                    // resume restores text, characters, music and fades. Then it switches to MAIN.
                    gFont.flag = 0;

                    konan_main.Get_stTitleBackProc();
                    boolean titleBackProcFlg=konan_main.IsExistTitleBackProcRequest();

                    // Flag bit 2 (0x4) marks a resume. The fresh-start branch runs when it is
                    // clear or when a return to the title was requested.
                    if( (gBackup.DataSet.flag & 4)==0
                            || titleBackProcFlg )
                    {
                        // TOPに戻る時、エピソードのランクを記憶
                        for(int ii = 0; ii<8; ii++)
                        {
                            EpisodeRank[ii] = gBackup.DataSet.EpisodeRank[ii];
                        }

                        // Clears the low 28 bits of the first flag word before restart; after
                        // restart only the episode ranks, status bit 0 and flag bits 0, 1, 4 and 5
                        // carry over from before.
                        gBackup.DataSet.FlgData[0] &=~(0x0FFFFFFFL);
                        gBackup.DataSet.restart(); // 最初
                        // エピソードのランクを戻す
                        gBackup.DataSet.status = (gBackup.DataSet.status & (1));
                        // Masking with 0x33 keeps bits 0, 1, 4 and 5; for example, a flag value of
                        // 0x3F becomes 0x33, dropping the resume bit 0x4 along with 0x8.
                        gBackup.DataSet.flag	 = (gBackup.DataSet.flag & ( 0x30 | 3 ));
                        for(int ii = 0; ii<8; ii++)
                        {
                            gBackup.DataSet.EpisodeRank[ii] = EpisodeRank[ii];
                        }
                        gBackup.DataSet.Bg3_File_No[1] = 599;	// 何かしらの画像をテンポラリで読み込む
                        // The three file name values are copied from the system message state into
                        // the second file name entry, to go with the temporary background number.
                        gBackup.DataSet.FileName[1][0] = gSystemMess.FileName[0];
                        gBackup.DataSet.FileName[1][1] = gSystemMess.FileName[1];
                        gBackup.DataSet.FileName[1][2] = gSystemMess.FileName[2];
                        gBackup.DataSet.color_p = 80;
                        font.FontReset();

                        gBackup.DataSet.Menu_OnOff = 2;
                        // 0xFF for music and loop sound and 0xFFFF for both character files are
                        // the empty values that the resume branch later checks, so a fresh start
                        // restores no sound or standing pictures.
                        gBackup.DataSet.bgm_no=0xFF;			// BGM番号
                        gBackup.DataSet.loop_se_no=0xFF;		// ループSE番号
                        gBackup.DataSet.char_file_no[0]=0xFFFF;	//キャラファイル
                        gBackup.DataSet.char_file_no[1]=0xFFFF;	//キャラファイル

                        // All three info selection positions start at 4.
                        for( i=0; i<3; i++ ){
                            gBackup.DataSet.InfoSelectPos[i] = 4;
                        }

                        // Fade speed 24 is stored in the backup and copied into both fade
                        // channels, so the two channels fade at the same rate.
                        gBackup.DataSet.fade_speed = 24;
                        gtFade[1].fade_speed=gBackup.DataSet.fade_speed;
                        gtFade[0].fade_speed=gBackup.DataSet.fade_speed;

                        episode_fontword_sub.FontDataReset(0);
                        gBackup.DataSet.meswin_y_back = 70;
                    }
                    else
                    {
                        // 復帰時
                        int mask = 0;
                        if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,mask) )
                            pEpisode.BLG_button = 1;
                        // A resume with WaitModeInit 0 also clears NextWaitMode, which is copied
                        // into WaitMode further down.
                        if( gBackup.DataSet.WaitModeInit == 0 )
                            gBackup.DataSet.NextWaitMode = 0;

                        // These WaitModeInit values equal the INIT constants below (for example 7
                        // SYOU_MODE_INIT, 13 SKETCH_MODE_INIT, 26 PARTNER_SELECT_INIT). For them,
                        // the 1<<34 special flag is cleared and then set again only when
                        // Love_Flg_back is 1, so it ends up equal to that test. The 0x02000000 bit
                        // of the first flag word is also set.
                        if( gBackup.DataSet.WaitModeInit == 7	|| gBackup.DataSet.WaitModeInit == 8	||
                                gBackup.DataSet.WaitModeInit == 11	|| gBackup.DataSet.WaitModeInit == 12	||
                                gBackup.DataSet.WaitModeInit == 13	|| gBackup.DataSet.WaitModeInit == 14	||
                                gBackup.DataSet.WaitModeInit == 15	|| gBackup.DataSet.WaitModeInit == 23	||
                                gBackup.DataSet.WaitModeInit == 27	|| gBackup.DataSet.WaitModeInit == 29	||
                                gBackup.DataSet.WaitModeInit == 26             ) {
                            if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg, (long)0x400000000L) ) {// スペシャルフラグ34ON
                                gBackup.DataSet.SPF_Flg =dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg ,(long)0x400000000L );
                            }
                            if(gBackup.DataSet.Love_Flg_back == 1)
                                gBackup.DataSet.SPF_Flg =dummy.SETFLG64OR(gBackup.DataSet.SPF_Flg ,(long)0x400000000L);
                            gBackup.DataSet.FlgData[0] |=0x02000000L;
                            // Outside HANDWRIT_INIT (14), the mask 4 special flag is cleared. With
                            // the 1<<35 special flag present, the saved partner data is copied
                            // into the work area.
                            if(	14 != gBackup.DataSet.WaitModeInit)	{
                                if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,4L)  )
                                    gBackup.DataSet.SPF_Flg =dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg ,4L);
                            }
                            if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,(long)0x800000000L) )	// スペシャルフラグ35ON
                                pEpisode.Partner_Data = gBackup.DataSet.Partner_Data;
                        }

                        // For the SYOU, CHK3D, SKETCH, HANDWRIT and SEL2 INIT values, the text
                        // cursor goes back to 0,0 and the character files come from their saved
                        // copies. Status bit 0x02 is set, and bit 0x10 is cleared by an XOR that
                        // runs only after the bit tested as set.
                        if( gBackup.DataSet.WaitModeInit == 7	|| gBackup.DataSet.WaitModeInit == 8	||
                                gBackup.DataSet.WaitModeInit == 13	|| gBackup.DataSet.WaitModeInit == 15	||
                                gBackup.DataSet.WaitModeInit == 14 ){
                            gBackup.DataSet.buff_x = 0;
                            gBackup.DataSet.buff_y = 0;
                            gBackup.DataSet.char_file_no[0] = gBackup.DataSet.char_file_no_spf[0];	// キャラファイル
                            gBackup.DataSet.char_file_no[1] = gBackup.DataSet.char_file_no_spf[1];	// キャラファイル
                            gBackup.DataSet.NextMode = 0;
                            gBackup.DataSet.status |= 0x02;
                            if((gBackup.DataSet.status & 0x10)>0)gBackup.DataSet.status^=0x10;
                        }
                        // For the FLOW_CHART, INFO_POINT, SKETCH, INFO_DEBUGFLOW, INFO_YOUGISHA
                        // and INFO_AGATHA INIT values, the text state and flow state are reset.
                        // Entries 0 through MaxFlow inclusive get select value 3 and OK 0, and
                        // NextWaitMode becomes WaitModeInit, so WaitMode below restarts that same
                        // mode.
                        if( gBackup.DataSet.WaitModeInit == 10	|| gBackup.DataSet.WaitModeInit == 12 ||
                                gBackup.DataSet.WaitModeInit == 13	|| gBackup.DataSet.WaitModeInit == 23	||
                                gBackup.DataSet.WaitModeInit == 27	|| gBackup.DataSet.WaitModeInit == 29)
                        {
                            if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 0x01L) )	// スペシャルフラグ１を解除
                                gBackup.DataSet.SPF_Flg =dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg ,1);
                            gBackup.DataSet.meswin_y_back = 70;
                            gBackup.DataSet.buff_x = 0;
                            gBackup.DataSet.buff_y = 0;
                            gBackup.DataSet.FlowMode = 0;
                            gBackup.DataSet.FlowFlg = 0;
                            gBackup.DataSet.FlowPos = 0;
                            for( i=0;  i<gBackup.DataSet.MaxFlow+1 ;i++ )
                            {
                                gBackup.DataSet.FlowSelect[i][0] = 3;
                                gBackup.DataSet.FlowOk[i] = 0;
                            }
                            gBackup.DataSet.NextWaitMode = gBackup.DataSet.WaitModeInit;
                        }
                        // For INFO_MIX_INIT (11), a MaxFlow of 1 sets FlowPos to 1 and resets only
                        // entry 1, leaving entry 0 as saved. Any other MaxFlow resets entries 0 to
                        // MaxFlow, for example 0 to 3 when MaxFlow is 3.
                        if(	gBackup.DataSet.WaitModeInit == 11 )
                        {
                            if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 0x01L) )	// スペシャルフラグ１を解除
                                gBackup.DataSet.SPF_Flg =dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg ,1);
                            gBackup.DataSet.buff_x = 0;
                            gBackup.DataSet.buff_y = 0;
                            gBackup.DataSet.char_file_no[0] = 0xFFFF;	// キャラファイル
                            gBackup.DataSet.char_file_no[1] = 0xFFFF;	// キャラファイル
                            gBackup.DataSet.FlowMode = 0;
                            gBackup.DataSet.FlowFlg = 0;
                            gBackup.DataSet.FlowPos = 0;
                            int i1;
                            if( gBackup.DataSet.MaxFlow == 1 )
                            {
                                gBackup.DataSet.FlowPos = 1;
                                for( i1=1;  i1<gBackup.DataSet.MaxFlow+1 ;i1++ )
                                {
                                    gBackup.DataSet.FlowSelect[i1][0] = 3;
                                    gBackup.DataSet.FlowOk[i1] = 0;
                                }
                            }
                            else
                            {
                                for( i1=0;  i1<gBackup.DataSet.MaxFlow+1 ;i1++ )
                                {
                                    gBackup.DataSet.FlowSelect[i1][0] = 3;
                                    gBackup.DataSet.FlowOk[i1] = 0;
                                }
                            }
                        }

                        // When the third overlay number is 2, the 0x1 special flag is cleared,
                        // which turns off the saved-message replay below.
                        if(	konan_main.OverlayNo[2]==2 && dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 0x01L) )	// スペシャルフラグ１を解除
                            gBackup.DataSet.SPF_Flg =dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg ,1);
                        // A first file name value of 10 or more zeroes the three values and resets
                        // font data with 0; otherwise font data is reset with 1.
                        if(gBackup.DataSet.FileName[1][0]>=10)
                        {
                            gBackup.DataSet.FileName[1][0] = 0;
                            gBackup.DataSet.FileName[1][1] = 0;
                            gBackup.DataSet.FileName[1][2] = 0;
                            episode_fontword_sub.FontDataReset(0);
                        }
                        else
                        {
                            episode_fontword_sub.FontDataReset(1);
                        }
                        // For WAITE_MODE_MOVE_INIT (2), the background number is taken from
                        // bg3_back before it is loaded.
                        if(	gBackup.DataSet.WaitModeInit == 2 )
                        {
                            gBackup.DataSet.Bg3_File_No[1]=gBackup.DataSet.bg3_back;
                        }

                        if (pEpisode.pBg_Data_Buff == null) {
                            PE_Util.OS_FREE(pEpisode.pBg_Data_Buff);
                        }
                        // Loads background entry Bg3_File_No[1] from the background pack and binds
                        // it to background layer 1; on a fresh start this is the temporary number
                        // 599.
                        pEpisode.pBg_Data_Buff = file.FileLoadPack("/pack/background.pak", null, null, gBackup.DataSet.Bg3_File_No[1], 1);

                        screenbg.SetScreenBgInit(pEpisode.pBg_Data_Buff, 1);

                        // For the MOVE (2) and LOOK (3) INIT values, the saved scroll offset is
                        // written both into background layer 1 and into the backup's current
                        // offset, so both begin at the same position.
                        if(	gBackup.DataSet.WaitModeInit == 2  ||
                                gBackup.DataSet.WaitModeInit == 3	)
                        {
                            gtScreenBg[1].ScrollOffsetXY[0]=gBackup.DataSet.ScrollOffsetXYMove[0];
                            gtScreenBg[1].ScrollOffsetXY[1]=gBackup.DataSet.ScrollOffsetXYMove[1];
                            gBackup.DataSet.ScrollOffsetXY[0]=gBackup.DataSet.ScrollOffsetXYMove[0];
                            gBackup.DataSet.ScrollOffsetXY[1]=gBackup.DataSet.ScrollOffsetXYMove[1];
                        }
                    }

                    // Episode sound setup runs on both the fresh and the resume path, before
                    // Episode_Mode_Init loads the menu resources.
                    sound.SoundInitEpisode(gBackup.DataSet.episode_no);

                    // WaitMode is taken from NextWaitMode before the resources load; on a fresh
                    // start NextWaitMode is whatever restart() left there.
                    gBackup.DataSet.WaitMode = gBackup.DataSet.NextWaitMode;
                    episode_main.Episode_Mode_Init();

                    // Second part of a resume, after resources are loaded: restores the save
                    // state, fade speeds, name plate, message text, backlog, standing pictures,
                    // music and fades. The resume bit is cleared once INIT ends.
                    if( (gBackup.DataSet.flag & 0x4)>0 )			// 復帰指定ビットが在る？
                    {
                        system_mess.Save_InitSet( 0xFFFFFFFF,1 );
                        gtFade[1].fade_speed=gBackup.DataSet.fade_speed;
                        gtFade[0].fade_speed=gBackup.DataSet.fade_speed;

                        pEpisode.ConaKinAllFlg = gBackup.DataSet.ConaKinFlg;

                        // Bit 8 of the first flag word turns on the alternate mode of the message
                        // routine.
                        if( (gBackup.DataSet.FlgData[0] & (1<<8) )>0 )
                            episode_fontword_sub.SetConakinMode();

                        // For background numbers below 200, a name image is read from
                        // talk_name.pak at entry number plus 109 (background 5 gives entry 114)
                        // and 6144 values are copied into character data 4 of screen object 0. The
                        // file buffer is then freed and characters 4 and 5 are set to animation
                        // mode 2.
                        if( gBackup.DataSet.Bg3_File_No[1]<200 )
                        {
                            pEpisode.pMain_Data[MAIN_DATA_BUFF] = file.FileLoadPack("/pack/talk_name.pak",null,null,gBackup.DataSet.Bg3_File_No[1]+109,1);
                            pjs.ADRDATA  srcImageAdr = new pjs.ADRDATA(0);
                            srcImageAdr.init(pEpisode.pMain_Data[MAIN_DATA_BUFF]);
                            srcImageAdr.rp=0;
                            pjs.ADRDATA destImageAdr = new pjs.ADRDATA(0);
                            destImageAdr.init(gtScreenObj[0].pCharData[4]);
                            destImageAdr.rp=0;
                            System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data,destImageAdr.ofs + destImageAdr.rp,6144);
                            gtScreenObj[0].anim_no_back[4] = 0xff;
                            PE_Util.OS_FREE( pEpisode.pMain_Data[ MAIN_DATA_BUFF ] );
                            gtScreenObj[0].pCharaData[4].animmode = 2;
                            gtScreenObj[0].pCharaData[5].animmode = 2;
                            PE_ResMgr.deleteReqestBuffAdr(gtScreenObj[0].pBuff, 1);

                        }
                        // Characters 4 and 5 are moved to y -128 whether or not the image was
                        // loaded.
                        gtScreenObj[0].pCharaData[4].xy[1] = -128;
                        gtScreenObj[0].pCharaData[5].xy[1] = -128;
                        screenbg.ScreenBGControl();						// ＢＧコントロール処理

                        // With the 0x1 special flag, the saved message is redrawn. This happens
                        // only when the first text cell is 65534 or less, that is not 0xFFFF, and
                        // the resumed mode is not one of the listed menu modes. In those modes the
                        // text cursor and ruby count are reset instead.
                        if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 0x1) ){	// スペシャルフラグ１
                            if(gBackup.DataSet.buff[0][0]<=65534){
                                if( !(gBackup.DataSet.WaitModeInit == 7	||
                                        gBackup.DataSet.WaitModeInit == 8	||
                                        gBackup.DataSet.WaitModeInit == 11	||
                                        gBackup.DataSet.WaitModeInit == 12	||
                                        gBackup.DataSet.WaitModeInit == 23	||
                                        gBackup.DataSet.WaitModeInit == 13	||
                                        gBackup.DataSet.WaitModeInit == 14 	||
                                        gBackup.DataSet.WaitModeInit == 27 ||
                                        gBackup.DataSet.WaitModeInit == 29) )
                                {
                                    int before_y=0;
                                    // ここに以前表示されていたメッセージをセットする
                                    PE_ResMgr.resetDelay();
                                    // Every non-0xffff cell of the _HM_ by _WM_ text grid is drawn
                                    // again at x = column*13+16 and y = 25 + row*19 when status
                                    // bit 0 is set, or row*21 when it is clear. For example, row
                                    // 2, column 3 lands at x 55 and y 63 or 67.
                                    for( int y=0; y<font._HM_; y++ ){
                                        for( int x=0; x<font._WM_; x++ ){
                                            if(gBackup.DataSet.buff[y][x]!=0xffff){
                                                gBackup.DataSet.buff_x = x;
                                                gBackup.DataSet.buff_y = y;
                                                if( (gBackup.DataSet.status & 1)>0 ){
                                                    episode_fontword_sub.SetFontVramData(gBackup.DataSet.buff_x*13+16, 25+(gBackup.DataSet.buff_y*19), gBackup.DataSet.pltt[gBackup.DataSet.buff_y][gBackup.DataSet.buff_x] , 12 );
                                                }
                                                else{
                                                    episode_fontword_sub.SetFontVramData(gBackup.DataSet.buff_x*13+16, 25+(gBackup.DataSet.buff_y*21), gBackup.DataSet.pltt[gBackup.DataSet.buff_y][gBackup.DataSet.buff_x] , 12);
                                                }

                                                // バックログの生成を追加
                                                if( episode_fontword_sub.CheckBacklogSaveTxt()>0 )
                                                {
                                                    // before_y starts at 0, so characters on row 0
                                                    // append from the current offset. The first
                                                    // character of any later row resets the offset to 0,
                                                    // and each character takes two ints, high byte then
                                                    // low byte, so offset 4 writes ints 4 and 5 and
                                                    // moves to 6.
                                                    if(before_y != y )
                                                    {
                                                        // 行が変わったら、文字バッファの位置を0に戻す
                                                        pEpisode.backlogpos[2] = 0;
                                                    }
                                                    pEpisode.backlog_message[pEpisode.backlogpos[0]][y][pEpisode.backlogpos[2]] =(gBackup.DataSet.buff[gBackup.DataSet.buff_y][gBackup.DataSet.buff_x]&0xff00)>>8;
                                                    pEpisode.backlog_message[pEpisode.backlogpos[0]][y][pEpisode.backlogpos[2]+1] =gBackup.DataSet.buff[gBackup.DataSet.buff_y][gBackup.DataSet.buff_x]&0xff;
                                                    pEpisode.backlogpos[2]+=2;
                                                    before_y = y;
                                                }
                                            }
                                        }
                                    }
                                    // Requested once after the whole grid is queued, so the fonts
                                    // are loaded before the next frame.
                                    PE_ResMgr.setDelayFont(2);	// 文字バッファを表示したら、次のフレームまでに フォントロードさせる

                                    // Ruby replay runs only when status bit 0 is clear. The saved
                                    // count j is replayed as rubimax 1, 2, ... j, so each ruby is
                                    // handled in turn and rubimax ends back at j.
                                    if( (gBackup.DataSet.status & 1)==0 ){
                                        int j = gBackup.DataSet.rubimax;
                                        for (i = 0; i < j; i++) {
                                            gBackup.DataSet.rubimax = i + 1;
                                            // Setting status bit 4 keeps the inner do-while
                                            // calling Rub_Set; the loop ends only when a Rub_Set
                                            // call clears that bit, after copying the current ruby
                                            // pair into the backlog on each pass.
                                            gBackup.DataSet.status |= 4;
                                            gBackup.DataSet.rubipos=0;

                                            // ルビバックアップバッファ設定
                                            if(episode_fontword_sub.CheckBacklogSaveTxt()>0 ){
                                                pEpisode.rubixy[pEpisode.backlogpos[0]][gBackup.DataSet.rubimax-1][0] = gBackup.DataSet.rubixy[gBackup.DataSet.rubimax-1][0];
                                                pEpisode.rubixy[pEpisode.backlogpos[0]][gBackup.DataSet.rubimax-1][1] = gBackup.DataSet.rubixy[gBackup.DataSet.rubimax-1][1];
                                            }
                                            do{
                                                // ルビバックアップバッファ設定
                                                if( episode_fontword_sub.CheckBacklogSaveTxt()>0 ){
                                                    pEpisode.rubiBuff[pEpisode.backlogpos[0]][gBackup.DataSet.rubimax-1][gBackup.DataSet.rubipos*2+0] = gBackup.DataSet.rubiBuff[gBackup.DataSet.rubimax-1][gBackup.DataSet.rubipos*2+0];
                                                    pEpisode.rubiBuff[pEpisode.backlogpos[0]][gBackup.DataSet.rubimax-1][gBackup.DataSet.rubipos*2+1] = gBackup.DataSet.rubiBuff[gBackup.DataSet.rubimax-1][gBackup.DataSet.rubipos*2+1];
                                                    pEpisode.rubi_Max[pEpisode.backlogpos[0]][gBackup.DataSet.rubimax-1] = gBackup.DataSet.rubiMax[gBackup.DataSet.rubimax-1];
                                                }
                                                episode_fontword_sub.Rub_Set();
                                            }while( (gBackup.DataSet.status & 4)!=0 );
                                        }
                                    }
                                    // Arrow animation state 3 of screen object 0 is set to 0xff
                                    // after replay.
                                    gtScreenObj[0].anim_no_back[3] = 0xff;	// 矢印アニメを元に戻したい
                                }
                                else
                                {
                                    gBackup.DataSet.buff_x = 0;
                                    gBackup.DataSet.buff_y = 0;
                                    gBackup.DataSet.rubimax = 0;
                                }
                            }
                            // The message window is forced on whenever the 0x1 special flag is
                            // set, even when replay was skipped.
                            screenbg.ScreenBG1WindowOnOff( 1 );		// 強制表示
                        }
                        else
                        {
                            gBackup.DataSet.buff_x = 0;
                            gBackup.DataSet.buff_y = 0;
                            gBackup.DataSet.rubimax = 0;
                        }

                        // バックログの行を進める
                        if( episode_fontword_sub.CheckBacklogSaveTxt()>0 && dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 0x1) )
                        {
                            // The current backlog entry gains one line, backlogpos[1] toggles
                            // between 0 and 1, and the byte offset returns to 0; backlogpos[0]
                            // itself is not advanced here.
                            pEpisode.backlog_linecount[pEpisode.backlogpos[0]]++;
                            // 行を増やす
                            pEpisode.backlogpos[1] = (pEpisode.backlogpos[1]+1)%2;

                            pEpisode.backlogpos[2] = 0;
                        }

                        // With a name value below 109 and the mask 4 special flag, the name plate
                        // image at that entry is copied, 6144 values, into character data 0. The
                        // backlog records the name, except value 80, which is stored as 0xff like
                        // an entry with no name.
                        if( gBackup.DataSet.char_name<109 && dummy.ISFLG64(gBackup.DataSet.SPF_Flg,4) )
                        {
                            pEpisode.pMain_Data[MAIN_DATA_BUFF] = file.FileLoadPack("/pack/talk_name.pak",null,null,gBackup.DataSet.char_name,1);
                            pjs.ADRDATA  destImageAdr = new pjs.ADRDATA(0);
                            destImageAdr.init(gtScreenObj[0].pCharData[0]);
                            destImageAdr.rp=0;
                            System.arraycopy(pEpisode.pMain_Data[MAIN_DATA_BUFF].data, 0, destImageAdr.data,destImageAdr.ofs + destImageAdr.rp,6144);
                            gtScreenObj[0].anim_no_back[0] = 0xff;		// アニメを元に戻したい
                            PE_Util.OS_FREE( pEpisode.pMain_Data[ MAIN_DATA_BUFF ] );
                            PE_ResMgr.deleteReqestBuffAdr(gtScreenObj[0].pBuff, 1);
                            if( episode_fontword_sub.CheckBacklogSaveTxt()>0 )
                            {
                                if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 0x4) && gBackup.DataSet.char_name!=80 )
                                {			// 名前を入れる
                                    pEpisode.char_name[pEpisode.backlogpos[0]] = gBackup.DataSet.char_name;
                                }
                                else
                                {												// 255を名前なしとして入れる
                                    pEpisode.char_name[pEpisode.backlogpos[0]] = 0xff;
                                }
                            }
                        }
                        else
                        {
                            // Without a name plate, the backlog entry is still marked 0xff so the
                            // entry never keeps a stale name.
                            if( episode_fontword_sub.CheckBacklogSaveTxt()>0 )
                            {
                                pEpisode.char_name[pEpisode.backlogpos[0]] = 0xff;
                            }
                        }
                        // 立ち絵
                        for( i=0; i<2; i++ )
                        {
                            // A slot with a character file is reloaded only for character numbers
                            // below 90, 92, 93, or 99 with animation 44 to 46. Any other number
                            // marks the slot 0xFFFF instead, and the backlog copy below then
                            // records that empty value.
                            if( gBackup.DataSet.char_file_no[i]!=0xFFFF )
                            {
                                if( gBackup.DataSet.char_no[i]<90 || gBackup.DataSet.char_no[i]==92 || gBackup.DataSet.char_no[i]==93
                                        || ( gBackup.DataSet.char_no[i]==99 && (gBackup.DataSet.char_anim_no[i] > 43 && gBackup.DataSet.char_anim_no[i] < 47) )	)
                                {
                                    PE_Util.OS_FREE( pEpisode.pChara_Data_Buff[i] );
                                    pEpisode.pChara_Data_Buff[i] = file.FileLoadPack( "/pack/chara.pak", null, null, gBackup.DataSet.char_file_no[i],1 );
                                    episode_screenobj.E_SetCharInit( i,gBackup.DataSet.animation_no_now[i] );
                                }
                                else
                                    gBackup.DataSet.char_file_no[i]= 0xFFFF;
                                if( episode_fontword_sub.CheckBacklogSaveTxt()>0 )
                                {
                                    pEpisode.backlog_char_file_no[i]=gBackup.DataSet.char_file_no[i];
                                    pEpisode.backlog_char_no[i]=gBackup.DataSet.char_no[i];
                                    pEpisode.backlog_char_anim_no[i]=gBackup.DataSet.char_anim_no[i];
                                    pEpisode.backlog_animation_no_now[i]=gBackup.DataSet.animation_no_now[i];
                                }
                            }
                        }
                        // BGM再生
                        if( gBackup.DataSet.bgm_no != 0xff )
                        {
                            // Music resumes with the saved volume when a number other than the
                            // 0xff empty value was saved.
                            sound.SoundPlayBgm(gBackup.DataSet.bgm_no);
                            sound.SoundVolSetBgm(gBackup.DataSet.Bgm_vol_Set);
                        }

                        // LoopSE再生
                        if( gBackup.DataSet.loop_se_no != 0xff )
                        {
                            // The saved loop volume is read before the loop starts and applied
                            // right after it, so the loop resumes at its previous level.
                            int tVol=gBackup.DataSet.LoopSe_vol_Set;
                            sound.SoundPlayLoopSe(gBackup.DataSet.loop_se_no);
                            sound.SoundPlayLoopSeVol(tVol);
                        }
                        // Fades run unless the third overlay number is 2 or flag bit 3 is set.
                        // Fade channel 0 layer 0 is skipped for the SYOU, CHK3D, SKETCH, HANDWRIT
                        // and SEL2 INIT values, channel 0 layer 1 always starts, and the seven
                        // saved count points go to channel 1.
                        if(konan_main.OverlayNo[2]!=2 && (gBackup.DataSet.flag & 8)==0 )				// フェード処理を行なう
                        {
                            if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 32))
                            {
                                episode_screenobj.Chk_MenuColor(0);
                            }
                            gtFade[0].fade_speed=24;			// フェードの速度セット
                            if(gBackup.DataSet.WaitModeInit != 7 && gBackup.DataSet.WaitModeInit != 8	&&
                                    gBackup.DataSet.WaitModeInit != 13	&& gBackup.DataSet.WaitModeInit != 15 &&
                                    gBackup.DataSet.WaitModeInit != 14 )
                                fade_control.FadeControl_Init(0,0);										// フェードコントロール
                            fade_control.FadeControl_Init(0,1);										// フェードコントロール

                            for( i=0; i<7; i++ ){
                                gtFade[1].count_point[i] = gBackup.DataSet.count_point[i];
                            }
                            // An empty character slot zeroes both the count point and the count of
                            // its channel 1 entry (1 for slot 0, 2 for slot 1), so nothing fades
                            // in where no picture was loaded.
                            if( gBackup.DataSet.char_file_no[0]==0xffff )gtFade[1].count_point[1] = gtFade[1].count[1] = 0;
                            if( gBackup.DataSet.char_file_no[1]==0xffff )gtFade[1].count_point[2] = gtFade[1].count[2] = 0;
                        }
                        // In the third overlay state 2 with minigame 2 and bit 0x10 of the first
                        // flag word clear, the resume goes straight to GAME_OVER_INIT, with status
                        // bit 0x02 set and Logic_Waite cleared.
                        if(konan_main.OverlayNo[2]==2 && gBackup.DataSet.Minigame_No == 2 && ((gBackup.DataSet.FlgData[0]&0x10)==0))
                        {
                            gBackup.DataSet.status |= 2;
                            pEpisode.Logic_Waite = 0;
                            gBackup.DataSet.WaitMode = GAME_OVER_INIT;
                        }
                    }
                    // Screen object control runs once at the end of INIT, on both the fresh and
                    // the resume path.
                    episode_screenobj.E_ScreenObjControl();

                    // The resume bit is consumed here, so a later INIT without a new resume
                    // request takes the fresh-start branch.
                    if( (gBackup.DataSet.flag & 0x4)>0 )
                        gBackup.DataSet.flag ^= 0x4;

                    // The next call goes to Episode_Mode_Main, until mamFree or a soft reset sets
                    // pEpisode to null.
                    pEpisode.iMode = EPISODO_MODE_MAIN;
                    break;
                }
                case EPISODO_MODE_MAIN:
                    Episode_Mode_Main();
                    break;
                default:
                    break;
            }
        }
        else
        {
            // If any of the three special masks is set, everything is released with
            // EPISODO_MODE_END as the return mode and resume bit 0x4 is set. When the episode is
            // entered again, INIT takes the resume branch.
            Episode_mamFree( EPISODO_MODE_END );
            gBackup.DataSet.flag |= 4;									// 復帰ｏｎ
        }
        return;
    }
    public static void Episode_mamFree(int ret_mode){
        episode_main.getIns().Episode_mamFree0(ret_mode);
    }
    /**
     * Releases the episode resources: mosaic size and font position reset, both character buffers,
     * the background buffer, all 14 data slots and the flow data. Then the polygon layers,
     * backgrounds, characters, screen objects and both fade pointers are reset, and pEpisode is
     * set to null.
     */
    void Episode_mamFree0(int ret_mode)
    {
        font.TFont gFont = font.getIns().tfont;
        dummy.G2S_SetBGMosaicSize(0,0);
        gFont.x_pos=0;
        gFont.y_pos=0;
        int i1;
        for( i1=0; i1<2; i1++ ){
            PE_Util.OS_FREE( pEpisode.pChara_Data_Buff[ i1 ] );
        }
        PE_Util.OS_FREE( pEpisode.pBg_Data_Buff );
        for( i1=0; i1<14; i1++ ){
            PE_Util.OS_FREE( pEpisode.pMain_Data[ i1 ] );			// メインデータ解放
        }
        PE_Util.OS_FREE( pEpisode.pFlowData );
        pEpisode.pColorBuff=null;
        for( i1=0; i1<2; i1++ ){
            pEpisode.MessTop[i1]=null;
        }
        polyobj.PolyObjInit();
        screenbg.ScreenBgFreeAll();
        character.CharFreeAll();
        screenobj.ScreenObjFreeAll();

        if( pEpisode != null ) {
            pEpisode.clear();
        }
        pEpisode = null;
        fade_control.FadePointerFree( 0 );
        fade_control.FadePointerFree( 1 );
        // The return mode goes to the second overlay number: 3 from the soft reset path,
        // EPISODO_MODE_END from the special-flag path.
        konan_main.OverlayNo[1] = ret_mode;								// 復帰モード設定
    }
    /**
     * Wait mode numbers: each screen's INIT value lies in 0 to 29, and its MAIN, touch and END
     * values follow from 30 up to WAITE_MODE_MAX (124). Episode_Main0 compares WaitModeInit
     * against the bare INIT numbers, so renumbering any INIT value also means changing those
     * literals.
     */
    public static final	int	WAITE_MODE_TACHI_INIT		=			(0);										// 立ち絵メニュー初期化
    public static final int	WAITE_MODE_TACHI_MAIN		=				(30);									// 立ち絵メニュー
    public static final int	WAITE_MODE_TACHI_MAIN_TACH	=			(31);									// 立ち絵メニュータッチ対応
    public static final int	WAITE_MODE_TACHI_END 		=	(32);										// 立ち絵メニュー終了
    public static final	int	WAITE_MODE_TALK_INIT 		=		(1);										// はなすメニュー初期化
    public static final int	WAITE_MODE_TALK_MAIN 		=		(33);										// はなすメニュー
    public static final int	WAITE_MODE_TALK_MAIN_TACH 	=	(34);										// はなすメニュータッチ対応
    public static final int	WAITE_MODE_TALK_END 		=		(35);										// はなすメニュー終了
    public static final	int	WAITE_MODE_MOVE_INIT 		=		(2);										// いどうメニュー初期化
    public static final int	WAITE_MODE_MOVE_MAIN 		=		(36);									// いどうメニュー
    public static final int	WAITE_MODE_MOVE_MAIN_TACH 	=	(37);								// いどうメニュータッチ対応
    public static final int	WAITE_MODE_MOVE_END 		=		(38);									// いどうメニュー終了
    public static final	int	WAITE_MODE_LOOK_INIT 		=		(3);										// みるメニュー初期化
    public static final int	WAITE_MODE_LOOK_MAIN 		=	(39);										// みるメニュー
    public static final int	WAITE_MODE_LOOK_MAIN_TACH 	=	(40);										// みるメニューのタッチ対応
    public static final int	WAITE_MODE_LOOK_END 		=		(41);										// みるメニュー終了
    public static final	int	WAITE_MODE_INFO_INIT 		=		(4);										// 情報メニュー初期化
    public static final int	WAITE_MODE_INFO_MAIN 		=		(42);										// 情報メニュー
    public static final int	WAITE_MODE_INFO_MAIN_TACH 	=	(43);										// 情報メニュータッチ対応
    public static final int	WAITE_MODE_INFO_END 		=		(44);										// 情報メニュー終了
    public static final	int	WAITE_MODE_ETC_INIT 		=		(5);										// その他メニュー初期化
    public static final int	WAITE_MODE_ETC_MAIN 		=		(45);										// その他メニュー
    public static final int	WAITE_MODE_ETC_MAIN_TACH 	=	(46);										// その他メニュータッチ対応
    public static final int	WAITE_MODE_ETC_END 		=	(47);										// その他メニュー終了
    public static final	int	SEL4_MODE_INIT		=			(6);										// 4択初期化
    public static final int	SEL4_MODE_MAIN		=			(48);										// 4択
    public static final int	SEL4_MODE_MAIN_TACH		=	(49);										// 4択タッチ処理
    public static final int	SEL4_MODE_END		=			(50);										// 4択終了
    public static final	int	SYOU_MODE_INIT			=		(7);									// 証言初期化
    public static final int	SYOU_MODE_MAIN			=		(51);									// 証言
    public static final int	SYOU_MODE_MAIN_TACH		=		(52);								// 証言タッチ関係
    public static final int	SYOU_MODE_END			=			(53);							// 証言終了
    public static final	int	CHK3D_MODE_INIT			=		(8);									// 確認用
    public static final int	CHK3D_MODE_MAIN			=		(54);									// 確認用
    public static final int	CHK3D_MODE_MAIN_TACH	=		(55);								// 確認用
    public static final int	CHK3D_MODE_END			=			(56);							// 確認終了
    public static final	int	FLOW_STOP_INIT		=		(9);										// フロー止めメニュー初期化
    public static final int	FLOW_STOP_MAIN		=		(57);										// フロー止めメニュー
    public static final int	FLOW_STOP_END		=		(58);										// フロー止めメニュー終了
    public static final	int	FLOW_CHART_INIT		=		(10);									// フローチャート初期化
    public static final int	FLOW_CHART_MAIN		=		(59);									// フローチャート
    public static final int	FLOW_CHART_MAIN_TACH=		(60);									// フローチャートタッチ
    public static final int	FLOW_CHART_END		=		(61);									// フローチャート終了
    public static final	int	INFO_MIX_INIT		=		(11);									// 情報統合初期化
    public static final int	INFO_MIX_MAIN		=		(62);									// 情報統合
    public static final int	INFO_MIX_MAIN_TACH	=		(63);									// 情報統合タッチ対応
    public static final int	INFO_MIX_END		=		(64);									// 情報統合終了
    public static final	int	INFO_POINT_INIT		=		(12);									// 情報ポイント初期化
    public static final int	INFO_POINT_MAIN		=		(65);									// 情報ポイント
    public static final int	INFO_POINT_MAIN_TACH	=	(66);									// 情報ポイントタッチ対応
    public static final int	INFO_POINT_END		=		(67);									// 情報ポイント終了
    public static final	int	SKETCH_MODE_INIT			=		(13);									// スケッチ初期化
    public static final int	SKETCH_MODE_MAIN			=		(68);									// スケッチ
    public static final int	SKETCH_MODE_MAIN_TACH		=		(69);									// スケッチタッチ関係
    public static final int	SKETCH_MODE_END				=		(70);									// スケッチ終了
    public static final	int	HANDWRIT_INIT			=		(14);									// 手書き初期化
    public static final int	HANDWRIT_MAIN			=		(71);									// 手書き
    public static final int	HANDWRIT_MAIN_TACH		=		(72);									// 手書きタッチ関係
    public static final int	HANDWRIT_END			=		(73);									// 手書き終了
    public static final	int	SEL2_MODE_INIT		=		(15);									// 2択初期化
    public static final int	SEL2_MODE_MAIN		=		(74);									// 2択
    public static final int	SEL2_MODE_MAIN_TACH		=		(75);								// 2択タッチ関係
    public static final int	SEL2_MODE_END		=			(76);								// 2択終了
    public static final	int	INFO_LOOK_INIT		=		(16);
    public static final int	INFO_LOOK_MAIN		=		(77);
    public static final int	INFO_LOOK_END		=		(78);
    public static final	int	RESULT_INIT		=		(17);										// 結果
    public static final int	RESULT_MAIN		=		(79);										// 結果
    public static final int	RESULT_END		=		(80);										// 結果終了
    public static final	int	GAME_OVER_INIT		=		(18);									// ゲームオーバー
    public static final int	GAME_OVER_MAIN		=		(81);									// ゲームオーバー
    public static final int	GAME_OVER_END		=		(82);									// ゲームオーバー終了
    public static final	int	OUTLINE_MODE_INIT		=		(19);									// 概要表示メニュー初期化
    public static final int	OUTLINE_MODE_MAIN		=		(83);									// 概要表示メニュー
    public static final int	OUTLINE_MODE_END		=		(84);									// 概要表示メニュー終了
    public static final	int	MOVIE_MODE_INIT		=		(20);									// ムービー初期化
    public static final int	MOVIE_MODE_MAIN		=		(85);										// ムービー
    public static final int	MOVIE_MODE_END		=		(86);									// ムービーの終了
    public static final	int	FLOW_MOVE_INIT			=		(21);
    public static final int	FLOW_MOVE_MAIN			=		(87);
    public static final int	FLOW_MOVE_END			=		(88);
    public static final	int	ENDING_MODE_INIT		=		(22);								// エンディング初期化
    public static final int	ENDING_MODE_MAIN		=		(89);								// エンディング
    public static final int	ENDING_MODE_END			=		(90);								// エンディング終了
    public static final int	WAITE_MODE_TEMP			=		(91);
    public static final int	WAITE_MODE_BACKLOG_INIT		=		(92);								// バックログ
    public static final int	BACKLOG_MAIN		=		(93);									// バックログ
    public static final int	BACKLOG_END		=		(94);									// バックログ
    public static final	int	INFO_DEBUGFLOW_INIT		=		(23);							// デバッグフロー
    public static final int	INFO_DEBUGFLOW_MAIN		=		(95);								// デバッグフロー
    public static final int	INFO_DEBUGFLOW_MAIN_TACH	=	(96);							// デバッグフロータッチ
    public static final int	INFO_DEBUGFLOW_END		=			(97);							// デバッグフロー
    public static final	int	RENAI_SEL4_MODE_INIT	=		(25);
    public static final	int	PARTNER_SELECT_INIT	=		(26);									// パートナー選択初期化
    public static final int	RENAI_SEL4_MODE_MAIN	=		(98);
    public static final int	RENAI_SEL4_MODE_MAIN_TACH =	(99);
    public static final int	RENAI_SEL4_MODE_END	=			(100);
    public static final int	PARTNER_SELECT_MODE_MAIN	=		(101);								// パートナー選択
    public static final int	PARTNER_SELECT_MODE_MAIN_TACH =	(102);							// パートナー選択タッチ関係
    public static final int	PARTNER_SELECT_MODE_END	=			(103);							// パートナー選択終了
    public static final int	WAITE_MODE_MIYABURI_INIT	=		(24);
    public static final int	MIYABURI_MAIN				=		(104);
    public static final int	MIYABURI_MAIN_TACH			=		(105);
    public static final int	MIYABURI_END				=		(106);
    public static final int	MIYABURI_ATTACK_INIT		=		(107);								// バトル演出の初期化
    public static final int	MIYABURI_ATTACK_MAIN		=		(108);								// バトル演出の処理
    public static final int	MIYABURI_ATTACK_MAIN_TACH	=		(109);								// バトル演出のタッチ処理
    public static final int	MIYABURI_ATTACK_INIT2		=		(110);								// バトル演出の初期化
    public static final int	MIYABURI_ATTACK_MAIN2		=		(111);								// バトル演出の処理
    public static final int	MIYABURI_ATTACK_MAIN2_TACH	=		(112);								// バトル演出のタッチ処理
    public static final int	MIYABURI_ATTACK_END			=		(113);								// バトル演出の終了処理
    public static final int	INFO_YOUGISHA_INIT				=		(27);
    public static final int	INFO_YOUGISHA_MAIN				=		(114);
    public static final int	INFO_YOUGISHA_MAIN_TACH			=		(115);
    public static final int	INFO_YOUGISHA_END				=		(116);
    public static final int	NAZASHI_SEL4_MODE_INIT			=		(28);
    public static final int	NAZASHI_SEL4_MODE_MAIN			=		(117);
    public static final int	NAZASHI_SEL4_MODE_MAIN_TACH		=		(118);
    public static final int	NAZASHI_SEL4_MODE_END			=		(119);
    public static final int	INFO_AGATHA_INIT				=		(29);
    public static final int	INFO_AGATHA_MAIN				=		(120);
    public static final int	INFO_AGATHA_MAIN_TACH			=		(121);
    public static final int	INFO_AGATHA_END					=		(122);
    public static final int	WAITE_POS					=		(123);
    public static final int	WAITE_MODE_MAX				=		(124);

    /**
     * Slot indices into TEpisode.pMain_Data. MAIN_DATA_LOAD_MAX (14) equals the array length and
     * the free loop count in Episode_mamFree0, so a new slot must raise all three.
     */
    public static final int	MAIN_DATA_FONT1			= 0;
    public static final int	MAIN_DATA_POLY_MAIN		= 1;
    public static final int	MAIN_DATA_POLY_SUB1		= 2;
    public static final int	MAIN_DATA_POLY_SUB_CH	= 3;
    public static final int	MAIN_DATA_POLY_MODEL	= 4;
    public static final int	MAIN_DATA_LOOK_MASK		= 5;
    public static final int	MAIN_DATA_FLOW_DATA		= 6;
    public static final int	MAIN_DATA_FLOW_SYS_DATA	= 7;
    public static final int	MAIN_DATA_MENU_COLOR	= 8;
    public static final int	SUB_DATA_KAIWA_MENU		= 9;
    public static final int	SUB_DATA_MES_WIN		= 10;
    public static final int	MAIN_DATA_BUFF			= 11;
    public static final int	MAIN_BACKLOG_DATA		= 12;
    public static final int	MAIN_MIYABURIATK_DATA	= 13;
    public static final int	MAIN_DATA_LOAD_MAX		= 14;

    /**
     * Two-byte script command codes, compared by subCheckCommand against the high and low values
     * at the read position; they run from 0x7000 to 0x702A. CMD_CHK_NUM works out to 0x702B -
     * 0x7000 = 43.
     */
    public static int	RET_CHK			=			0x7000;										// リターンチェック
    public static int	END_CHK			=			0x7001;											// ゲーム終了チェック
    public static int	FIL_CHK			=			0x7002;											// ファイルチェック
    public static int	CHR_CHK			=			0x7003;											// キャラチェック
    public static int	EVT_CHK			=			0x7004;
    public static int	CHN_CHK			=			0x7005;
    public static int	CLT_CHK			=			0x7006;
    public static int	FDS_CHK			=			0x7007;											// フェードスピードチェック
    public static int	INF_CHK			=			0x7008;
    public static int	CMF_CHK			=			0x7009;
    public static int	SPF_CHK			=			0x700A;											// スペシャルフラグチェック
    public static int	FLG_CHK			=			0x700B;											// フラグ設定
    public static int	BGM_CHK			=			0x700C;											// BGM
    public static int	SE__CHK			=			0x700D;											// SE
    public static int	HUM_CHK			=			0x700E;
    public static int	MES_CHK			=			0x700F;
    public static int	CHK_CHK			=			0x7010;
    public static int	LAB_CHK			=			0x7011;											// ラベル
    public static int	CMS_CHK			=			0x7012;
    public static int	TKS_CHK			=			0x7013;
    public static int	RUB_CHK			=			0x7014;
    public static int	ETC_CHK			=			0x7015;
    public static int	TUT_CHK			=			0x7016;											// チュートリアル表示
    public static int	FLC_CHK			=			0x7017;
    public static int	YOU_CHK			=			0x7018;
    public static int	PTN_CHK			=			0x7019;
    public static int	AGA_CHK			=			0x701A;
    public static int	PZL_CHK			=			0x701B;
    public static int	BLG_CHK			=			0x701C;											// バックログを設定する
    public static int	LOV_CHK			=			0x701D;
    public static int	BGD_CHK			=			0x701E;
    public static int	SPD_CHK			=			0x701F;
    public static int	FSS_CHK			=			0x7020;
    public static int	MOV_CHK			=			0x7021;											// ムービー判定
    public static int	WKF_CHK			=			0x7022;
    public static int	JMP_CHK			=			0x7023;
    public static final	int	IFF_CHK			=			0x7024;											// ＩＦＦチェック
    public static final	int	IFW_CHK			=			0x7025;											// ＩＦＷチェック
    public static final	int	IFI_CHK			=			0x7026;											// ＩＦＩチェック
    public static final	int	IFC_CHK			=			0x7027;											// ＩＦＣチェック
    public static int	BTN_CHK			=			0x7028;											// ボタンチェック
    public static int	ENT_CHK			=			0x7029;											// エントリチェック
    public static int	CED_CHK			=			0x702A;											// エンドチェック
    public static int	CMD_CHK_MAX		=		(0x702A + 1);								// コマンドチェックの最大値
    public static int	CMD_CHK_NUM		=		(CMD_CHK_MAX - RET_CHK);					// コマンドの数
    /**
     * Equals the 18-entry length of the miyaburi crack animation arrays in TEpisode.
     */
    public static final	int		HIBI_ANIM_NUM					= 18;

    /**
     * Layout indices for the backlog screen parts, from 0 to BACKLOG_SCREEN_MAX (19).
     */
    public static int	BACKLOG_SCREEN_BG_0=0;
    public static int	BACKLOG_SCREEN_BG_1=1;
    public static int	BACKLOG_SCREEN_BG_2=2;
    public static int	BACKLOG_SCREEN_FOMT_BOARD_0=3;
    public static int	BACKLOG_SCREEN_FOMT_BOARD_1=4;
    public static int	BACKLOG_SCREEN_FOMT_BOARD_2=5;
    public static int	BACKLOG_SCREEN_FOMT_BOARD_3=6;
    public static int	BACKLOG_SCREEN_SCROLL_BAR_WAKU=7;
    public static int	BACKLOG_SCREEN_SCROLL_BAR=8;
    public static int	BACKLOG_SCREEN_NAME_BOARD_0=9;
    public static int	BACKLOG_SCREEN_NAME_BOARD_1=10;
    public static int	BACKLOG_SCREEN_NAME_BOARD_2=11;
    public static int	BACKLOG_SCREEN_NAME_BOARD_3=12;
    public static int	BACKLOG_SCREEN_LINE_0=13;
    public static int	BACKLOG_SCREEN_LINE_1=14;
    public static int	BACKLOG_SCREEN_LINE_2=15;
    public static int	BACKLOG_SCREEN_LINE_3=16;
    public static int	BACKLOG_SCREEN_LINE_4=17;
    public static int	BACKLOG_SCREEN_LINE_5=18;
    public static int	BACKLOG_SCREEN_MAX=19;

    /**
     * Polygon indices of the move menu; POLYOBJ_MOVE_ALL (13) counts them.
     */
    public static int	POLYOBJ_MOVE_UP	=0;
    public static int	POLYOBJ_MOVE_DOWN=1;
    public static int	POLYOBJ_MOVE_BUTTON1	=2;
    public static int	POLYOBJ_MOVE_BUTTON2	=3;
    public static int	POLYOBJ_MOVE_BUTTON3=4;
    public static int	POLYOBJ_MOVE_BUTTON4	=5;
    public static int	POLYOBJ_MOVE_KETTEI=6;
    public static int	POLYOBJ_MOVE_MODORU=7;
    public static int	POLYOBJ_MOVE_NO_0=8;
    public static int	POLYOBJ_MOVE_NO_1=9;
    public static int	POLYOBJ_MOVE_NO_2=10;
    public static int	POLYOBJ_MOVE_PAGE_BACK	=11;
    public static int	POLYOBJ_MOVE_WINDOW	=12;
    public static int	POLYOBJ_MOVE_ALL=13;

    /**
     * Polygon indices of the keyword screen; POLYOBJ_KEYWORD_ALL (29) counts them.
     */
    public static int	POLYOBJ_KEYWORD_ARROW_L=0;
    public static int	POLYOBJ_KEYWORD_ARROW_R	=1;
    public static int	POLYOBJ_KEYWORD_ESFRAME=2;
    public static int	POLYOBJ_KEYWORD_BOARD_0=3;
    public static int	POLYOBJ_KEYWORD_BOARD_1=4;
    public static int	POLYOBJ_KEYWORD_BOARD_2=5;
    public static int	POLYOBJ_KEYWORD_BOARD_3=6;
    public static int	POLYOBJ_KEYWORD_BOTTUN_PEOPLE=7;
    public static int	POLYOBJ_KEYWORD_BOTTUN_ITEM=8;
    public static int	POLYOBJ_KEYWORD_BOTTUN_WORD=9;
    public static int	POLYOBJ_KEYWORD_WINDOW=10;
    public static int	POLYOBJ_KEYWORD_TITLE=11;
    public static int	POLYOBJ_KEYWORD_NEW=12;
    public static int	POLYOBJ_KEYWORD_BOTTUN_RETURN=13;
    public static int	POLYOBJ_KEYWORD_BOTTUN_DECIDE=14;
    public static int	POLYOBJ_KEYWORD_TITLE_PEOPLE=15;
    public static int	POLYOBJ_KEYWORD_TITLE_ITEM=16;
    public static int	POLYOBJ_KEYWORD_TITLE_WORD=17;
    public static int	POLYOBJ_KEYWORD_TITLE_BAR=18;
    public static int	POLYOBJ_KEYWORD_BOTTUN_PEOPLE_PUSH=19;
    public static int	POLYOBJ_KEYWORD_BOTTUN_ITEM_PUSH=20;
    public static int	POLYOBJ_KEYWORD_BOTTUN_WORD_PUSH=21;
    public static int	POLYOBJ_KEYWORD_BOTTUN_RETURN_PUSH=22;
    public static int	POLYOBJ_KEYWORD_BOTTUN_DECIDE_PUSH=23;
    public static int	POLYOBJ_KEYWORD_NO_00=24;
    public static int	POLYOBJ_KEYWORD_NO_01=25;
    public static int	POLYOBJ_KEYWORD_NO_10=26;
    public static int	POLYOBJ_KEYWORD_NO_11=27;
    public static int	POLYOBJ_KEYWORD_NO_2=28;
    public static int	POLYOBJ_KEYWORD_ALL=29;
    //自動フロー表示切り替え
    public static int	POLYOBJ_AUTOFLOW_BATSU_0=0;
    public static int	POLYOBJ_AUTOFLOW_RERATION_0=1;
    public static int	POLYOBJ_AUTOFLOW_RERATION_1=2;
    public static int	POLYOBJ_AUTOFLOW_RERATION_2=3;
    public static int	POLYOBJ_AUTOFLOW_RERATION_3 =4;
    public static int	POLYOBJ_AUTOFLOW_BOARD_0 =5;
    public static int	POLYOBJ_AUTOFLOW_BOARD_1 =6;
    public static int	POLYOBJ_AUTOFLOW_BOARD_2 =7;
    public static int	POLYOBJ_AUTOFLOW_BOARD_3 =8;
    public static int	POLYOBJ_AUTOFLOW_BOARD_4 =9;
    public static int	POLYOBJ_AUTOFLOW_BOARD_5 =10;
    public static int	POLYOBJ_AUTOFLOW_ARROW_H_0 =11;
    public static int	POLYOBJ_AUTOFLOW_ARROW_H_1 =12;
    public static int	POLYOBJ_AUTOFLOW_ARROW_H_2 =13;
    public static int	POLYOBJ_AUTOFLOW_ARROW_H_3 =14;
    public static int	POLYOBJ_AUTOFLOW_ARROW_V_0 =15;
    public static int	POLYOBJ_AUTOFLOW_ARROW_V_1 =16;
    public static int	POLYOBJ_AUTOFLOW_ARROW_V_2 =17;
    public static int	POLYOBJ_AUTOFLOW_ARROW_V_3 =18;
    public static int	POLYOBJ_AUTOFLOW_TITLE = 19;
    public static int	POLYOBJ_AUTOFLOW_ALL = 20;
    /**
     * Ranges of the auto-flow layout are derived from the ids: boards 5 to 10 give 6, relations 1
     * to 4 give 4, and horizontal and vertical arrows give 4 each. Changing an id therefore
     * changes these counts.
     */
    public static int	POLYOBJ_AUTOFLOW_BEGIN =	POLYOBJ_AUTOFLOW_BATSU_0 ;
    public static int	POLYOBJ_AUTOFLOW_BOARD_BEGIN =	POLYOBJ_AUTOFLOW_BOARD_0 ;
    public static int	POLYOBJ_AUTOFLOW_BOARD_END =	POLYOBJ_AUTOFLOW_BOARD_5;
    public static int	POLYOBJ_AUTOFLOW_BOARD_NUM =	POLYOBJ_AUTOFLOW_BOARD_END - POLYOBJ_AUTOFLOW_BOARD_BEGIN + 1;
    public static int	POLYOBJ_AUTOFLOW_RERATION_BEGIN =	POLYOBJ_AUTOFLOW_RERATION_0;
    public static int	POLYOBJ_AUTOFLOW_RERATION_END =	POLYOBJ_AUTOFLOW_RERATION_3;
    public static int	POLYOBJ_AUTOFLOW_RERATION_NUM =	POLYOBJ_AUTOFLOW_RERATION_END - POLYOBJ_AUTOFLOW_RERATION_BEGIN + 1;
    public static int	POLYOBJ_AUTOFLOW_ARROW_H_BEGIN =	POLYOBJ_AUTOFLOW_ARROW_H_0;
    public static int	POLYOBJ_AUTOFLOW_ARROW_H_END =	POLYOBJ_AUTOFLOW_ARROW_H_3;
    public static int	POLYOBJ_AUTOFLOW_ARROW_H_NUM =	POLYOBJ_AUTOFLOW_ARROW_H_END - POLYOBJ_AUTOFLOW_ARROW_H_BEGIN + 1;
    public static int	POLYOBJ_AUTOFLOW_ARROW_V_BEGIN =	POLYOBJ_AUTOFLOW_ARROW_V_0;
    public static int	POLYOBJ_AUTOFLOW_ARROW_V_END =	POLYOBJ_AUTOFLOW_ARROW_V_3;
    public static int	POLYOBJ_AUTOFLOW_ARROW_V_NUM =	POLYOBJ_AUTOFLOW_ARROW_V_END - POLYOBJ_AUTOFLOW_ARROW_V_BEGIN + 1;
    // 阿笠用
    public static int	POLYOBJ_AGATHA_TITLE = 0;
    public static int	POLYOBJ_AGATHA_TEXT = 1;
    public static int	POLYOBJ_AGATHA_TEXT_DOT0 = 2;
    public static int	POLYOBJ_AGATHA_TEXT_DOT1 = 3;
    public static int	POLYOBJ_AGATHA_TEXT_DOT2 = 4;
    public static int	POLYOBJ_AGATHA_LOGIN_0 = 5;
    public static int	POLYOBJ_AGATHA_LOGIN_1 = 6;
    public static int	POLYOBJ_AGATHA_LOGIN_2 = 7;
    public static int	POLYOBJ_AGATHA_BOARD_0 = 8;
    public static int	POLYOBJ_AGATHA_BOARD_1 = 9;
    public static int	POLYOBJ_AGATHA_RETURN = 10;
    public static int	POLYOBJ_AGATHA_DECIDE = 11;
    public static int	POLYOBJ_AGATHA_ONLINE_0 = 12;
    public static int	POLYOBJ_AGATHA_ONLINE_1 = 13;
    public static int	POLYOBJ_AGATHA_LINE = 14;
    public static int	POLYOBJ_AGATHA_ALL = 15;
    /**
     * Board range of the agatha layout: ids 8 and 9, so POLYOBJ_AGATHA_BOARD_NUM is 2.
     */
    public static int	POLYOBJ_AGATHA_BEGIN =	POLYOBJ_AGATHA_TITLE;
    public static int	POLYOBJ_AGATHA_BOARD_BEGIN =	POLYOBJ_AGATHA_BOARD_0;
    public static int	POLYOBJ_AGATHA_BOARD_END =	POLYOBJ_AGATHA_BOARD_1;
    public static int	POLYOBJ_AGATHA_BOARD_NUM =	POLYOBJ_AGATHA_BOARD_END - POLYOBJ_AGATHA_BOARD_BEGIN + 1;
    // 容疑者用のポリゴンＩＤ
    public static int	POLYOBJ_YOUGISHA_RERATION_0 = 0;
    public static int	POLYOBJ_YOUGISHA_RERATION_1 = 1;
    public static int	POLYOBJ_YOUGISHA_RERATION_2 = 2;
    public static int	POLYOBJ_YOUGISHA_RERATION_3 = 3;
    public static int	POLYOBJ_YOUGISHA_BOARD_0 =		4;
    public static int	POLYOBJ_YOUGISHA_BOARD_1 = 		5;
    public static int	POLYOBJ_YOUGISHA_BOARD_2 =		6;
    public static int	POLYOBJ_YOUGISHA_BOARD_3 =		7;
    public static int	POLYOBJ_YOUGISHA_TITLE = 8;
    public static int	POLYOBJ_YOUGISHA_ALL   = 9;
    /**
     * Board range 4 to 7 gives POLYOBJ_YOUGISHA_BOARD_NUM 4, which sizes the YOU counter and
     * cut-in arrays in TEpisode; the relation range 0 to 3 also gives 4.
     */
    public static int	POLYOBJ_YOUGISHA_BEGIN = POLYOBJ_YOUGISHA_RERATION_0;
    public static int	POLYOBJ_YOUGISHA_BOARD_BEGIN = POLYOBJ_YOUGISHA_BOARD_0;
    public static int	POLYOBJ_YOUGISHA_BOARD_END =POLYOBJ_YOUGISHA_BOARD_3;
    public static int	POLYOBJ_YOUGISHA_BOARD_NUM = POLYOBJ_YOUGISHA_BOARD_END - POLYOBJ_YOUGISHA_BOARD_BEGIN + 1;
    public static int	POLYOBJ_YOUGISHA_RERATION_BEGIN = POLYOBJ_YOUGISHA_RERATION_0;
    public static int	POLYOBJ_YOUGISHA_RERATION_END =POLYOBJ_YOUGISHA_RERATION_3;
    public static int	POLYOBJ_YOUGISHA_RERATION_NUM = POLYOBJ_YOUGISHA_RERATION_END - POLYOBJ_YOUGISHA_RERATION_BEGIN + 1;
    // スポットライトに対応
    public static int	YOU_SPOTLIGHT_KOSU =	4;
    public static int	YOU_SPOTLIGHT_BEGIN_ID =	0;
    // 阿笠博士のつぶやきのアニメーションのステータス
    public static int	AGA_SEND_STAT_NONE = 	0;						// 何もしていない
    public static int	AGA_SEND_STAT_BEGIN = 	1;			// メッセージセット
    public static int	AGA_SEND_STAT_TENMETSU = 	2;		// 点滅中
    public static int	AGA_SEND_STAT_END = 	3;		// 終了中
    public static int	AGA_SEND_STAT_NUM=	4;
    // 阿笠博士のつぶやきのアニメーション要素
    public static int	AGA_EFFECT_ICON_L = 0;
    public static int	AGA_EFFECT_ICON_R =1;
    public static int	AGA_EFFECT_TITLE = 2;
    public static int	AGA_EFFECT_LOGIN =3;
    public static int	AGA_EFFECT_ONLINE_0 =4;
    public static int	AGA_EFFECT_ONLINE_1 =5;
    public static int	AGA_EFFECT_LINE =6;
    public static int	AGA_EFFECT_NUM =	7;
    // フローチャートの枠パーツ
    public static int	FLC_WAKU_ID_CORNER1=	0;
    public static int	FLC_WAKU_ID_CORNER2=	1;
    public static int	FLC_WAKU_ID_CORNER3=	2;
    public static int	FLC_WAKU_ID_CORNER4=	3;
    public static int	FLC_WAKU_ID_LINE_L1=	4;
    public static int	FLC_WAKU_ID_LINE_R1=	5;
    public static int	FLC_WAKU_ID_LINE_L2=	6;
    public static int	FLC_WAKU_ID_LINE_R2=	7;
    public static int	FLC_WAKU_ID_LINE_U0=	8;
    public static int	FLC_WAKU_ID_LINE_U1=	9;
    public static int	FLC_WAKU_ID_LINE_U2=	10;
    public static int	FLC_WAKU_ID_LINE_U3=	11;
    public static int	FLC_WAKU_ID_LINE_D0=	12;
    public static int	FLC_WAKU_ID_LINE_D1=	13;
    public static int	FLC_WAKU_ID_LINE_D2=	14;
    public static int	FLC_WAKU_ID_LINE_D3=	15;
    public static int	FLC_WAKU_ID_NUM=	16;
    public static int	FLC_WAKU_KOSU			=2;
    public static int	FLC_WAKU_TOTAL_PARTS_NUM=	(FLC_WAKU_ID_NUM * FLC_WAKU_KOSU);
    public static int	FLC_WAKU_HABA=16;			//枠幅

    // スポットライト
    public static int	FLC_SPOTLIGHT_KOSU=18;
    public static int	FLC_SPOTLIGHT_BEGIN_ID = FLC_WAKU_ID_NUM * FLC_WAKU_KOSU;
    // バツ
    public static int	FLC_BATSU_KOSU=2;
    public static int	FLC_BATSU_BEGIN_ID = FLC_SPOTLIGHT_BEGIN_ID + FLC_SPOTLIGHT_KOSU;
    /**
     * Polygon indices of the miyaburi screen, 7 in all; MIYABURI_WAIT_TIME is 30.
     */
    public static int	POLYOBJ_MIYABURI_CENTER_BOTTUN=	0;
    public static int	POLYOBJ_MIYABURI_STOP=	1;
    public static int	POLYOBJ_MIYABURI_LINE_0=	2;
    public static int	POLYOBJ_MIYABURI_LINE_1=	3;
    public static int	POLYOBJ_MIYABURI_LINE_2=	4;
    public static int	POLYOBJ_MIYABURI_HINT=	5;
    public static int	POLYOBJ_MIYABURI_SELF_BAR=	6;
    public static int	POLYOBJ_MIYABURI_ALL=	7;
    public static int	MIYABURI_WAIT_TIME		=	30;
    // バトル演出
    public static int	POLYOBJ_MIYABURI_ATTACK_EFFECT=	0;
    public static int	POLYOBJ_MIYABURI_ATTACK_BOARD=	1;
    public static int	POLYOBJ_MIYABURI_ATTACK_ANIME=	2;
    public static int	POLYOBJ_MIYABURI_ATTACK_RETURN=	3;
    public static int	POLYOBJ_MIYABURI_ATTACK_BG=		4;
    public static int	POLYOBJ_MIYABURI_ATTACK_ALL=	5;
    public static int	SCREENOBJ_MIYABURI_ATTACK_KEYWORD = 0;
    public static int	SCREENOBJ_MIYABURI_ATTACK_HIBI1=	1;
    public static int	SCREENOBJ_MIYABURI_ATTACK_HIBI2 =2;
    public static int	SCREENOBJ_MIYABURI_ATTACK_HIBI3 =3;
    public static int	SCREENOBJ_MIYABURI_ATTACK_HIBI4=	4;
    public static int	CREENOBJ_MIYABURI_ATTACK_HIBI5=	5;
    public static int	SCREENOBJ_MIYABURI_ATTACK_LP1=	6;
    public static int	SCREENOBJ_MIYABURI_ATTACK_LP2=	7;
    public static int	SCREENOBJ_MIYABURI_ATTACK_HIBI6 =8;
    public static int	SCREENOBJ_MIYABURI_ATTACK_HIBI7 =9;
    public static int	SCREENOBJ_MIYABURI_ATTACK_HIBI8=	10;
    public static int	SCREENOBJ_MIYABURI_ATTACK_HIBI9 =11;
    public static int	SCREENOBJ_MIYABURI_ATTACK_BOARD1 =	12;
    public static int	SCREENOBJ_MIYABURI_ATTACK_BOARD2 =	13;
    public static int	SCREENOBJ_MIYABURI_ATTACK_EFFECT =	14;
    public static int	SCREENOBJ_MIYABURI_ATTACK_ALL =	15;
    /**
     * Sizes every per-entry backlog array in TEpisode; since it is a mutable static, the value at
     * construction time decides those lengths.
     */
    public static int	BACKLOG_MAX=100;

    /**
     * Polygon indices of the look menu, 12 in all; the cursor off and on palette ids are both 2.
     */
    public static int	POLYOBJ_LOOK_BOTTUN_RETURN=		0;
    public static int	POLYOBJ_LOOK_BOTTUN_DECIDE=		1;
    public static int	POLYOBJ_LOOK_CURSOR_1=	2;
    public static int	POLYOBJ_LOOK_FONTBOARD=	3;
    public static int	POLYOBJ_LOOK_BG015_1=		4;
    public static int	POLYOBJ_LOOK_BG015_2=		5;
    public static int	POLYOBJ_LOOK_BG015b=	6;
    public static int	POLYOBJ_LOOK_INV_U=	7;
    public static int	POLYOBJ_LOOK_INV_D=	8;
    public static int	POLYOBJ_LOOK_INV_L=	9;
    public static int	POLYOBJ_LOOK_INV_R=	10;
    public static int	POLYOBJ_LOOK_PUZZLE=	11;
    public static int	POLYOBJ_LOOK_ALL=	12;
    public static int	POLYOBJ_LOOK_CURSOR_OFF_PALLET_ID=			2;
    public static int	POLYOBJ_LOOK_CURSOR_ON_PALLET_ID =			2;

    /**
     * Polygon indices of the main menu buttons, 7 in all.
     */
    public static int	POLYOBJ_MAIN_BOTTUN_0=		0;
    public static int	POLYOBJ_MAIN_BOTTUN_1=		1;
    public static int	POLYOBJ_MAIN_BOTTUN_2=		2;
    public static int	POLYOBJ_MAIN_BOTTUN_3=		3;
    public static int	POLYOBJ_MAIN_BOTTUN_4=		4;
    public static int	POLYOBJ_MAIN_BOTTUN_LOG=	5;
    public static int	POLYOBJ_MAIN_BOTTUN_POS=	6;
    public static int	POLYOBJ_MAIN_MAX=			7;

    // パートナーのフラグ
    public static int	PARTNER_FLG_HAIBARA =		0x1;
    public static int	PARTNER_FLG_AGASA   =			0x2;
    public static int	PARTNER_FLG_RAN=			0x4;
    public static int	PARTNER_FLG_TANTEIDAN=		0x8;
    public static int	PARTNER_FLG_KAZUHA=			0x10;
    public static int	PARTNER_FLG_SONOKO=		0x20;
    public static int	PARTNER_FLG_KOGORO=	0x40;
    public static int	PARTNER_FLG_KID=		0x80;

    // パートナー選択
    public static int	POLYOBJ_PARTNER_SELECT_000=		0;
    public static int	POLYOBJ_PARTNER_SELECT_000_FOCUS=	1;
    public static int	POLYOBJ_PARTNER_SELECT_001=		2;
    public static int	POLYOBJ_PARTNER_SELECT_001_FOCUS=	3;
    public static int	POLYOBJ_PARTNER_SELECT_002=		4;
    public static int	POLYOBJ_PARTNER_SELECT_002_FOCUS=5;
    public static int	POLYOBJ_PARTNER_SELECT_KETTEI=	6;
    public static int	POLYOBJ_PARTNER_SELECT_ALL=	7;

    /**
     * Flow chart sub-command codes 0 to 27; SUBCOMMAND_FLC_NUM (28) counts them.
     */
    public static final int	SUBCOMMAND_FLC_SETIMAGE=	0;
    public static final int	SUBCOMMAND_FLC_SETPOS	=		1;
    public static final int	SUBCOMMAND_FLC_SETSCREENPOS =	2;
    public static final int	SUBCOMMAND_FLC_SETIMAGE_ARROW_H =	3;
    public static final int	SUBCOMMAND_FLC_SETPOS_ARROW_H  =	4;
    public static final int	SUBCOMMAND_FLC_SETIMAGE_ARROW_V =	5;
    public static final int	SUBCOMMAND_FLC_SETPOS_ARROW_V =	6;
    public static final int	SUBCOMMAND_FLC_SETIMAGE_RELATION =	7;
    public static final int	SUBCOMMAND_FLC_SETPOS_RELATION =	8;
    public static final int	SUBCOMMAND_FLC_SETSCROLL =	9;
    public static final int	SUBCOMMAND_FLC_SETWAKU_BEGIENPOS =	10;
    public static final int	SUBCOMMAND_FLC_SETWAKU_ENDNPOS =	11;
    public static final int	SUBCOMMAND_FLC_UPDATEWAKU	=12;
    public static final int	SUBCOMMAND_FLC_SPOTLIGHT	=	13;
    public static final int	SUBCOMMAND_FLC_UKIAGARI	=14;
    public static final int	SUBCOMMAND_FLC_ICON_BRIGHT = 15;
    public static final int	SUBCOMMAND_FLC_ICON_NORMAL = 16;
    public static final int	SUBCOMMAND_FLC_ARROW_H_BRIGHT = 17;
    public static final int	SUBCOMMAND_FLC_ARROW_H_NORMAL = 18;
    public static final int	SUBCOMMAND_FLC_ARROW_V_BRIGHT = 19;
    public static final int	SUBCOMMAND_FLC_ARROW_V_NORMAL = 20;
    public static final int	SUBCOMMAND_FLC_RERATION_BRIGHT = 21;
    public static final int	SUBCOMMAND_FLC_RERATION_NORMAL = 22;
    public static final int	SUBCOMMAND_FLC_SETPOS_BATSU=23;
    public static final int	SUBCOMMAND_FLC_SETARROW_0 =24;
    public static final int	SUBCOMMAND_FLC_SETARROW_1=	25;
    public static final int	SUBCOMMAND_FLC_SETARROW_2 =26;
    public static final int	SUBCOMMAND_FLC_SETARROW_3 =27;
    public static final int	SUBCOMMAND_FLC_NUM = 28;
    /**
     * Sub-command codes 0 to 5 of the yougisha screen, counted by SUBCOMMAND_YOU_NUM.
     */
    public static final int	SUBCOMMAND_YOU_SET_ICON_IMAGE = 0;
    public static final int	SUBCOMMAND_YOU_SET_ICON_POS =1;
    public static final int	SUBCOMMAND_YOU_SET_CUT_IMAGE =2;
    public static final int	SUBCOMMAND_YOU_SET_CUT_POS =3;
    public static final int	SUBCOMMAND_YOU_SPOTLIGHT = 4;
    public static final int	SUBCOMMAND_YOU_UKIAGARI = 5;
    public static final int	SUBCOMMAND_YOU_NUM = 6;
    //阿笠博士対応
    public static final int	SUBCOMMAND_AGA_SET_ICON_IMAGE = 0;
    public static final int	SUBCOMMAND_AGA_EFFECT_ICON =1;
    public static final int	SUBCOMMAND_AGA_EFFECT_LINK =2;
    public static final int	SUBCOMMAND_AGA_EFFECT_SEND=	3;
    public static final int	SUBCOMMAND_AGA_EFFECT_TITLE =	4;
    public static final int	SUBCOMMAND_AGA_EFFECT_BG =	5;
    public static final int	SUBCOMMAND_AGA_NUM =6;

    /**
     * Ruby position record for the backlog; clear returns the position to 0.
     */
    public static class BacklogRubi{
        public int rubipos;	// ルビ文字を表示する位置
        public	void clear(){
            rubipos=0;
        }
    }

    /**
     * State of the flow comparison view, one per TEpisode. clear zeroes both zoom pairs, the id,
     * the mode and the touch slide state.
     */
    public static class stFlowCompView{
        public int FlowCompMode;
        public int FlowCompViewId;
        public boolean TouchSlideFlg;
        public int TouchSx;
        public int TouchSy;
        public int[] ZoomPos=new int[2];
        public int[] TouchZoomPos=new int[2];
        public	void clear(){
            PE_Util.ArrayClear(ZoomPos);
            PE_Util.ArrayClear(TouchZoomPos);
            FlowCompViewId=0;
            FlowCompMode=0;
            TouchSlideFlg=false;
            TouchSx=0;
            TouchSy=0;
        }
    }

    /**
     * One animation element of the agasa effect, seven per TEpisode. clear zeroes both icon
     * coordinate pairs, the target values and the move state.
     */
    public static class tagAgasaEffect{
        public int AGAIconIdou;
        boolean AGAIconMove;
        public int AGAIconTarget;
        public int TargetID;
        public int[] LIconX=new int[2];
        public int[] LIconY=new int[2];
        public	void clear(){
            PE_Util.ArrayClear(LIconX);
            PE_Util.ArrayClear(LIconY);
            TargetID=0;
            AGAIconTarget=0;
            AGAIconIdou=0;
            AGAIconMove=false;
        }
    }
}
