/*
 * Drives the title screen as a per-frame state machine: _Title_Main calls Title_Main0 once per
 * frame on the singleton, which creates a TTitle on the first frame, switches on its iMode, draws,
 * and in mode 64 tears the TTitle down again after choosing the next overlay. Each screen (press
 * start, save-slot load and delete, the Rubi step, mode select, chapter and episode lists, the
 * outline sub-select) uses an INIT, MAIN and END triple of iMode values. Transitions poll
 * Chk_ColorSetEnd and Title_Tex_AlphaSet each frame before moving to NextiMode. The _MenuCompProc
 * helpers run a generic button menu over the tables built in the constructor, keeping cursor,
 * selection and visibility in pTitle.m_MenuComProc and in the chara data of the button textures.
 * Save slots are read and written through the shared backup state, and a set of debug helpers
 * steps through character and background numbers.
 */
package game.conan.overlay.title;

import game.conan.draw.polyobj;
import game.conan.kernel.system_mess;
import bng.conan.google2.ConanActivity;
import bng.conan.google2.guiOpeParam;
import game.conan.backup.backup;
import game.conan.draw.character;
import game.conan.draw.screenbg;
import game.conan.draw.screenobj;
import game.conan.dummy;
import game.conan.file.file;
import game.conan.kernel.TPad;
import game.conan.kernel.fade_control;
import game.conan.kernel.font;
import game.conan.kernel.kernel;
import game.conan.kernel.pad;
import game.conan.kernel.rand;
import game.conan.konan_main;
import game.conan.sound.sound;
import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;
import java.io.UnsupportedEncodingException;

/**
 * Title screen: its constants, lookup tables and shared state.
 */
public class title_main {

    private static final String LOG_TAG = title_main.class.getSimpleName();

    /**
     * Background number loaded for the title. Title_Main0 and TitleSubBgLoad use the literal 418
     * and Title_Init_Obj uses 0x1A2, so those sites do not read this constant.
     */
    public static final int TITLE_SUB_BG_NO = 418;

    // #define
    public static final int Title_Tex_AlphaSet_State_CharaData    = 0x1;
    /**
     * Bit flags for Title_Tex_AlphaSetSub: bit 0x1 steps the priority of every chara entry of poly
     * object 1, bit 0x2 steps the alpha of every table entry, and Title_Tex_AlphaSet passes both
     * (0x3).
     */
    public static final int Title_Tex_AlphaSet_State_TblData    = 0x2;
    public static final int Title_Tex_AlphaSet_State_All        = (Title_Tex_AlphaSet_State_CharaData | Title_Tex_AlphaSet_State_TblData);


    // #define
    public static final int        TITLE_BGM_PLAY_TICK    =    105;

    /**
     * Set when the third save slot (touch target 12) is picked on the load screen. Mode 22 then
     * skips the Rubi and mode screens, goes straight to mode 64 with Select 0 and clears the flag.
     * Every touch on a slot resets it first.
     */
    public boolean                isAutoSavePlayFlg   =   false;

    // enum
    public static final int        TITLE_MODE_INIT        =    0;
    /**
     * iMode values. Title_Main0 switches on the literal numbers rather than on these names, so the
     * numbers must stay as they are. Most screens use an INIT value that sets up and jumps to its
     * MAIN value, and an END value that waits for the transition and then jumps to NextiMode.
     */
    public static final int        TITLE_MODE_MAIN_START_INIT    =    1;
    public static final int        TITLE_MODE_MAIN_START        =    14;
    public static final int        TITLE_MODE_MAIN_START_END    =    21;
    public static final int        TITLE_MODE_MAIN_LOAD_INIT    =    2;
    public static final int        TITLE_MODE_MAIN_LOAD        =    15;
    public static final int        TITLE_MODE_MAIN_LOAD_END    =    22;
    public static final int        TITLE_MODE_MAIN_STAGE_INIT    =    5;
    public static final int        TITLE_MODE_MAIN_STAGE        =    18;
    public static final int        TITLE_MODE_MAIN_STAGE_END    =    25;
    public static final int        TITLE_MODE_MAIN_DEL_INIT    =    3;
    public static final int        TITLE_MODE_MAIN_DEL        =    16;
    public static final int        TITLE_MODE_MAIN_DEL_END        =    23;
    public static final int        TITLE_MODE_MAIN_MODE_INIT    =    4;
    public static final int        TITLE_MODE_MAIN_MODE        =    17;
    public static final int        TITLE_MODE_MAIN_MODE_END    =    24;
    public static final int        TITLE_MODE_MAIN_INFOSEL_INIT    =    6;
    public static final int        TITLE_MODE_MAIN_INFOSEL        =    19;
    public static final int        TITLE_MODE_MAIN_INFOSEL_END    =    26;
    public static final int        TITLE_MODE_MAIN_RUBI_INIT    =    7;
    public static final int        TITLE_MODE_MAIN_RUBI        =    20;
    public static final int        TITLE_MODE_MAIN_RUBI_END    =    27;
    /**
     * Modes 28 to 30 hand each frame to title_info (Title_InfoInit, Title_InfoMain and
     * Title_InfoEnd in that order).
     */
    public static final int        TITLE_MODE_MAIN_INFO_INIT    =    28;
    public static final int        TITLE_MODE_MAIN_INFO_MAIN        =    29;
    public static final int        TITLE_MODE_MAIN_INFO_END    =    30;
    /**
     * Delete flow: 8 slides the chosen slot up and opens the confirm dialog, 9 takes the answer,
     * and 10 performs or abandons the delete. Modes 11 to 13 show the completion message and go
     * back to the load screen (mode 2).
     */
    public static final int        TITLE_MODE_MAIN_DELOK_INIT    =    8;
    public static final int        TITLE_MODE_MAIN_DELOK        =    9;
    public static final int        TITLE_MODE_MAIN_DELOK_END    =    10;
    public static final int        TITLE_MODE_MAIN_DELCHK_INIT    =    11;
    public static final int        TITLE_MODE_MAIN_DELCHK        =    12;
    public static final int        TITLE_MODE_MAIN_DELCHK_END    =    13;
    /**
     * Mode 31 is set when an episode or outline entry is confirmed and by a title-back outline
     * request, each time after all title buffers have been freed.
     */
    public static final int        TITLE_MODE_MAIN_OUTLINE_INIT    =    31;
    public static final int        TITLE_MODE_MAIN_OUTLINE_MAIN        =    32;
    public static final int        TITLE_MODE_MAIN_OUTLINE_END    =    33;
    public static final int      TITLE_MODE_MAIN_FLOW_INIT = 34;
    public static final int      TITLE_MODE_MAIN_FLOW_MAIN = 35;
    public static final int      TITLE_MODE_MAIN_FLOW_END = 36;
    public static final int      TITLE_MODE_MAIN_FLOWMOVE_INIT = 37;
    public static final int      TITLE_MODE_MAIN_FLOWMOVE_MAIN = 38;
    public static final int      TITLE_MODE_MAIN_FLOWMOVE_END = 39;

    public static final int      TITLE_MODE_MAIN_OMOIDE_INIT = 46;
    public static final int      TITLE_MODE_MAIN_OMOIDE_MAIN = 47;
    public static final int      TITLE_MODE_MAIN_OMOIDE_END = 48;

    /**
     * These modes show nothing: each one sets Select 20 and jumps to mode 64, which then selects
     * overlay 2.
     */
    public static final int      TITLE_MODE_MAIN_KENTEI_MENU_INIT = 49;
    public static final int      TITLE_MODE_MAIN_KENTEI_MENU_MAIN = 50;
    public static final int      TITLE_MODE_MAIN_KENTEI_MENU_END = 51;
    /**
     * title_add.iStartView runs modes 52 to 54 and receives the current iMode. The press-start end
     * step and the return button of the load screen both lead here.
     */
    public static final int      TITLE_MODE_MAIN_ISTART_INIT = 52;
    public static final int      TITLE_MODE_MAIN_ISTART_MAIN = 53;
    public static final int      TITLE_MODE_MAIN_ISTART_END = 54;

    /**
     * Two-way sub-select, entered from the episode list when entry 7 is confirmed with both save
     * flag bits 0x10 and 0x20 set. The choice (0 or 1) is added to OutlineSelect.
     */
    public static final int      TITLE_MODE_MAIN_OUTSEL_INIT = 43;
    public static final int      TITLE_MODE_MAIN_OUTSEL_MAIN = 44;
    public static final int      TITLE_MODE_MAIN_OUTSEL_END = 45;

    /**
     * title_add.iPurchasesChk runs modes 55 to 57 and title_add.iPurchasesView runs 58 to 60. Mode
     * 0 also jumps to 55 when the root view's conanNextStep is 55.
     */
    public static final int      TITLE_MODE_MAIN_PURCHASESCHK_INIT = 55;
    public static final int      TITLE_MODE_MAIN_PURCHASESCHK_MAIN = 56;
    public static final int      TITLE_MODE_MAIN_PURCHASESCHK_END = 57;
    public static final int      TITLE_MODE_MAIN_PURCHASES_INIT = 58;
    public static final int      TITLE_MODE_MAIN_PURCHASES_MAIN = 59;
    public static final int      TITLE_MODE_MAIN_PURCHASES_END = 60;
    /**
     * title_add.NewInfoView runs modes 61 to 63 and receives the current iMode.
     */
    public static final int      TITLE_MODE_MAIN_NEWINFO_INIT = 61;
    public static final int      TITLE_MODE_MAIN_NEWINFO_MAIN = 62;
    public static final int      TITLE_MODE_MAIN_NEWINFO_END = 63;

    /**
     * Episode list: 40 copies background 572 into poly object 0 and lays out one button per
     * cleared episode, 41 reads input, and 42 waits for the colour change and both fades before
     * moving on.
     */
    public static final int    TITLE_MODE_MAIN_STAGE2_INIT =        40;
    public static final int    TITLE_MODE_MAIN_STAGE2    =        41;
    public static final int    TITLE_MODE_MAIN_STAGE2_END    =        42;


    /**
     * Exit mode. Once both fades are idle it sets konan_main.OverlayNo[1] from Select, frees every
     * title buffer and sets pTitle to null.
     */
    public static final int    TITLE_MODE_END        =    64;


    /**
     * Selection IDs. The pushBtnResult values of the mode-select buttons come from this set, and
     * Title_Main0 and TitleModeMainModeEndProc switch on them through Select.
     */
    public static final int        TITLE_SELECT_ID__SAVE_CONTINUE    =    0x00;
    public static final int    TITLE_SELECT_ID__CAPTER_START    =    0x01;
    public static final int    TITLE_SELECT_ID__KEYWORD    =    0x02;
    public static final int    TITLE_SELECT_ID__MINIGAME    =    0x03;
    public static final int    TITLE_SELECT_ID__ARASUJI    =    0x04;
    public static final int    TITLE_SELECT_ID__FURIGANA    =    0x05;

    public static final int      TITLE_SELECT_ID__OMOIDE = 0x12;
    public static final int      TITLE_SELECT_ID__PUZZLE = 0x13;
    public static final int      TITLE_SELECT_ID__CONNAN_KENTEI = 0x14;
    public static final int      TITLE_SELECT_ID__RET = 0x11;
    public static final int      TITLE_SELECT_ID__OK = 0x15;
    /**
     * One more than the largest ID, 0x15 (21).
     */
    public static final int        NUM_TITLE_SELECT_ID    =    22;

    // #define
    public static final int        NUM_TITLE_MODESEL_MENUITEM    =        10;
    //!< 選択肢
    public static final int    TITLE_MODESEL_MENUITEM_SAVEDATA_CONTINUE    =     0;
    /**
     * Indices into TitleMenuBtnDat_ModeSelect. For example, index 3 (OMOIDE) returns 0x12, index 8
     * is the OK button and index 9 (RET) returns 0x11.
     */
    public static final int    TITLE_MODESEL_MENUITEM_CAPTER_START    =    1;
    public static final int    TITLE_MODESEL_MENUITEM_KEYWORD        =    2;
    public static final int    TITLE_MODESEL_MENUITEM_OMOIDE        =    3;
    public static final int    TITLE_MODESEL_MENUITEM_PUZZLE = 5;
    public static final int      TITLE_MODESEL_MENUITEM_MINIGAME = 4;
    public static final int      TITLE_MODESEL_MENUITEM_CONNAN_KENTEI = 6;
    public static final int    TITLE_MODESEL_MENUITEM_FURIGANA = 7;
    public static final int      TITLE_MODESEL_MENUITEM_RET = 9;
    public static final int      TITLE_MODESEL_MENUITEM_OK = 8;

    /**
     * Index constants for a four-item menu: two choices, then OK and return.
     */
    public static final int    NUM_TITLE_RUBI_MENUITEM    =    4;
    public static final int    TITLE_RUBI_MENUITEM_RUBI_ON    =    0;
    public static final int    TITLE_RUBI_MENUITEM_RUBI_OFF    =    1;
    public static final int    TITLE_RUBI_MENUITEM_OK        =    2;
    public static final int    TITLE_RUBI_MENUITEM_RET        =     3;

    /**
     * Frame count after which TitleModeMainStartExecProc plays the title voice. That method uses
     * the literal 15, just as it uses 105 for TITLE_BGM_PLAY_TICK.
     */
    public static final int      TITLE_VOICE_PLAY_TICK  = 15;

    // Every row is padded to 8 entries
    public static int[][]   STAGE_YTbl = {
            {    81, 0, 0, 0, 0, 0, 0, 0, },
            {    56, 106, 0, 0, 0, 0, 0, 0, },
            {    31, 81, 131, 0, 0, 0, 0, 0, },
            {    30, 66, 100, 136, 0, 0, 0, 0, },
            {    31, 57, 84, 111, 138, 0, 0, 0, },
            {    18, 43, 69, 95, 121, 147, 0, 0, },
            {    7, 31, 56, 81, 106, 131, 156, 156, },
    };

    /**
     * Y positions for up to five stacked buttons; row n-1 holds the positions for n buttons. Mode
     * 43 reads row 1 (66 and 120) for its two buttons. The rows differ in length, so only the
     * first n entries of row n-1 may be read.
     */
    public static int[][]   MODE_YTbl = {
            {    84, 0, 0, 0, 0, },
            {    66, 120, 0, 0, 0, },
            {    39, 84, 128, 0, },
            {    31, 66, 101, 136, 0, },
            {    23, 51, 80, 109, 138 },
    };


    public static int[]   Save_YPosTbl = {
            44,
            106,
            118,

            44,
            106,
            118,

            42,
            104,
            116,
    };


    /**
     * Sized NUM_TITLE_MODESEL_MENUITEM + 1 so the last slot can hold the btnType -2 terminator at
     * which SetMenuCompProc stops counting.
     */
    public static menu_com_proc.stMENU_COM_PROC_BTN_DAT[] TitleMenuBtnDat_ModeSelect = new menu_com_proc.stMENU_COM_PROC_BTN_DAT[NUM_TITLE_MODESEL_MENUITEM + 1];

    // #define
    public static final int        NUM_TITLE_CAPSEL_MENUITEM    =        8;
    /**
     * Indices into TitleMenuBtnDat_CapterSelect: six chapter buttons, then OK (6) and return (7).
     */
    public static final int        TITLE_CAPSEL_MENUITEM_CAPTER1    =      0;
    public static final int        TITLE_CAPSEL_MENUITEM_CAPTER2    =      1;
    public static final int        TITLE_CAPSEL_MENUITEM_CAPTER3    =      2;
    public static final int        TITLE_CAPSEL_MENUITEM_CAPTER4    =      3;
    public static final int        TITLE_CAPSEL_MENUITEM_CAPTER5    =      4;
    public static final int        TITLE_CAPSEL_MENUITEM_CAPTER6    =      5;
    public static final int       TITLE_CAPSEL_MENUITEM_OK    =   6;
    public static final int       TITLE_CAPSEL_MENUITEM_RET    =   7;

    public static final int       OMOIDE_EMO_KAZUHA_0    =    33;
    public static final int       OMOIDE_EMO_KAZUHA_1    =    66;
    public static final int       OMOIDE_EMO_RAN_0    =    33;
    public static final int       OMOIDE_EMO_RAN_1    =    66;

    public static int[][] omoide_table = {
            {    1,2,3,6,1,    1,1,1, },
            {    4,5,1,    1,1,1,    1,1, },
    };

    /**
     * Number of chapter buttons. TitleModeMainStageInitProc hard-codes the same 6 in its loops, so
     * changing this alone does not change that method.
     */
    static final int TILE_CAPSEL_STAGE_MAX = 6;
    public static final int TILE_CAPSEL_MENU_USE_SCREENTEX_MODE    =    1;

    /**
     * Six chapters plus OK, return and the terminator: 6 + 3 = 9 entries.
     */
    public static menu_com_proc.stMENU_COM_PROC_BTN_DAT[] TitleMenuBtnDat_CapterSelect = new menu_com_proc.stMENU_COM_PROC_BTN_DAT[TILE_CAPSEL_STAGE_MAX + 3];

    /**
     * Six option rows for each of the six chapter buttons (36), plus a btnId -2 terminator at
     * index 36.
     */
    public static menu_com_proc.stMENU_COM_PROC_BTN_OPTION_DAT[] TitleMenuBtnOptionDat_CapterSelect = new menu_com_proc.stMENU_COM_PROC_BTN_OPTION_DAT[37];

    /**
     * Created during static initialisation. The constructor fills the three button tables declared
     * above, which must already be allocated by then, so this field has to stay below their
     * declarations. The constructor does not touch tempMenuprocBtn or the debug tables declared
     * after it.
     */
    private static title_main ins = new title_main();

    /**
     * Expression counts per character group, indexed by the group that CheckChar_No finds. Eight
     * rows of 10 plus one entry give 81 groups, which is why CheckChar_No only consults the table
     * for groups below 81.
     */
    public static int[] Debug_CharaViewNumTbl = {
            34, 12, 13, 6, 7, 5, 6, 6, 5, 2,
            15, 6, 11, 2, 3, 3, 4, 2, 6, 3,
            2, 8, 4, 5, 4, 6, 5, 6, 4, 6,
            2, 4, 0, 8, 3, 5, 2, 8, 0, 3,
            3, 9, 4, 5, 5, 2, 3, 2, 5, 3,
            5, 4, 5, 5, 2, 4, 6, 5, 3, 1,
            4, 3, 3, 6, 4, 1, 1, 2, 1, 2,
            2, 0, 1, 0, 1, 1, 1, 1, 1, 0,
            0,
    };

    // -1 terminates the table
    public static int[] Debug_BgNoViewIdTbl = {
            1,
            4,
            82,
            87,
            94,
            95,
            96,
            202,
            252,
            253,
            254,
            255,
            256,
            257,
            258,
            259,
            260,
            261,
            262,
            263,
            264,
            265,
            266,
            267,
            268,
            269,
            -1,
    };


    /**
     * Per-run title state. It is null while the title is not running, created by Title_Main0 on
     * the first frame and set back to null in mode 64. Most helpers dereference it without
     * checking, so they may only run while it exists.
     */
    public TTitle pTitle;

    /**
     * Scratch button list for the chapter menu, rebuilt by TitleModeMainStageInitProc. Its 9 slots
     * hold at most six chapters, OK, return and the terminator.
     */
    static menu_com_proc.stMENU_COM_PROC_BTN_DAT[] tempMenuprocBtn = new menu_com_proc.stMENU_COM_PROC_BTN_DAT[9];

    public static title_main getIns() {
        return ins;
    }
   
   /**
    * Fills the static button tables. btnPalId holds three palettes, indexed by button state in
    * SetViewBtnState_MenuCompProc (0 normal, 1 under the cursor, 2 pushed). btnType 0 is a
    * selectable item, 1 an OK button, 2 a return button, and -2 ends the list.
    */
   title_main() {
	    int i;
	    for(i=0; i<11; i++) {
	    	TitleMenuBtnDat_ModeSelect[i] = new menu_com_proc.stMENU_COM_PROC_BTN_DAT();
	    }
	    for(i=0; i<9; i++) {
	    	TitleMenuBtnDat_CapterSelect[i] = new menu_com_proc.stMENU_COM_PROC_BTN_DAT();
	    }
	    for(i=0; i<37; i++) {
	    	TitleMenuBtnOptionDat_CapterSelect[i] = new menu_com_proc.stMENU_COM_PROC_BTN_OPTION_DAT();
	    }

	    // shared palette table for mode select buttons 0..6
	    int[] palId1 = new int[3];
	    // Elements 1 and 2 become 1 and element 0 stays 0, so these buttons use palette 0 normally
	    // and palette 1 under the cursor or when pushed. Buttons 0 to 6 share this one array, so
	    // writing an element through any of them changes all seven.
	    palId1[1] = 1;
	    palId1[2] = 1;
	    TitleMenuBtnDat_ModeSelect[0].btnType = 0;
	    TitleMenuBtnDat_ModeSelect[0].btnGraId = 0;
	    TitleMenuBtnDat_ModeSelect[0].btnPalId = palId1;
	    TitleMenuBtnDat_ModeSelect[0].pushBtnResult = 0;

	    TitleMenuBtnDat_ModeSelect[1].btnType = 0;
	    TitleMenuBtnDat_ModeSelect[1].btnGraId = 1;
	    TitleMenuBtnDat_ModeSelect[1].btnPalId = palId1;
	    TitleMenuBtnDat_ModeSelect[1].pushBtnResult = 1;

	    TitleMenuBtnDat_ModeSelect[2].btnType = 0;
	    TitleMenuBtnDat_ModeSelect[2].btnGraId = 2;
	    TitleMenuBtnDat_ModeSelect[2].btnPalId = palId1;
	    TitleMenuBtnDat_ModeSelect[2].pushBtnResult = 2;

	    TitleMenuBtnDat_ModeSelect[3].btnType = 0;
	    TitleMenuBtnDat_ModeSelect[3].btnGraId = 3;
	    TitleMenuBtnDat_ModeSelect[3].btnPalId = palId1;
	    // In TitleModeMainModeEndProc, results 0, 1 and 2 of entries 0 to 2 lead to continue,
	    // chapter select and the info screens. Entries 3 and 4 (18 and 3) both start a new game
	    // from EpisodeNo 0. Entries 5 and 6 (19 and 20) leave the title with a title-back request
	    // for mode select.
	    TitleMenuBtnDat_ModeSelect[3].pushBtnResult = 18;

	    TitleMenuBtnDat_ModeSelect[4].btnType = 0;
	    TitleMenuBtnDat_ModeSelect[4].btnGraId = 4;
	    TitleMenuBtnDat_ModeSelect[4].btnPalId = palId1;
	    TitleMenuBtnDat_ModeSelect[4].pushBtnResult = 3;

	    TitleMenuBtnDat_ModeSelect[5].btnType = 0;
	    TitleMenuBtnDat_ModeSelect[5].btnGraId = 5;
	    TitleMenuBtnDat_ModeSelect[5].btnPalId = palId1;
	    TitleMenuBtnDat_ModeSelect[5].pushBtnResult = 19;

	    TitleMenuBtnDat_ModeSelect[6].btnType = 0;
	    TitleMenuBtnDat_ModeSelect[6].btnGraId = 6;
	    TitleMenuBtnDat_ModeSelect[6].btnPalId = palId1;
	    TitleMenuBtnDat_ModeSelect[6].pushBtnResult = 20;

	    TitleMenuBtnDat_ModeSelect[7].btnType = 0;
	    TitleMenuBtnDat_ModeSelect[7].btnGraId = 7;
	    // Entry 7 returns 5, which TitleModeMainModeEndProc turns into the Rubi step (iMode 7).
	    // Entries 8 and 9 are the OK button (type 1) and the return button (type 2, result 17,
	    // back to the load screen).
	    TitleMenuBtnDat_ModeSelect[7].btnPalId = new int[]{2,3,3};
	    TitleMenuBtnDat_ModeSelect[7].pushBtnResult = 5;
	    TitleMenuBtnDat_ModeSelect[8].btnType = 1;
	    TitleMenuBtnDat_ModeSelect[8].btnGraId = 8;
	    TitleMenuBtnDat_ModeSelect[8].btnPalId = new int[]{4,5,5};
	    TitleMenuBtnDat_ModeSelect[8].pushBtnResult = 21;
	    TitleMenuBtnDat_ModeSelect[9].btnType = 2;
	    TitleMenuBtnDat_ModeSelect[9].btnGraId = 9;
	    TitleMenuBtnDat_ModeSelect[9].btnPalId = new int[]{6,7,7};
	    TitleMenuBtnDat_ModeSelect[9].pushBtnResult = 17;

	    // terminator entry
	    TitleMenuBtnDat_ModeSelect[10].btnType = -2;
	    // Only btnType is read from a terminator. SetMenuCompProc counts entries up to the -2, so
	    // this list gets btnDatNum 10.
	    TitleMenuBtnDat_ModeSelect[10].btnGraId = 0;
	    TitleMenuBtnDat_ModeSelect[10].btnPalId = new int[3];
	    TitleMenuBtnDat_ModeSelect[10].pushBtnResult = 0;

	    TitleMenuBtnDat_CapterSelect[0].btnType = 0;
	    TitleMenuBtnDat_CapterSelect[0].btnGraId = 15;
	    // Each chapter button gets its own palette array, so a change to one does not reach the
	    // others. btnGraId 15 to 20 are the texture entries, and results 0 to 5 become EpisodeNo 1
	    // to 6 in TitleModeMainStageExecProc.
	    int[] palId8 = new int[3];
	    palId8[1] = 1;
	    palId8[2] = 1;
	    TitleMenuBtnDat_CapterSelect[0].btnPalId = palId8;
	    TitleMenuBtnDat_CapterSelect[0].pushBtnResult = 0;

	    int[] palId9 = new int[3];
	    palId9[1] = 1;
	    palId9[2] = 1;
	    TitleMenuBtnDat_CapterSelect[1].btnType = 0;
	    TitleMenuBtnDat_CapterSelect[1].btnGraId = 16;
	    TitleMenuBtnDat_CapterSelect[1].btnPalId = palId9;
	    TitleMenuBtnDat_CapterSelect[1].pushBtnResult = 1;

	    int[] palId10 = new int[3];
	    palId10[1] = 1;
	    palId10[2] = 1;
	    TitleMenuBtnDat_CapterSelect[2].btnType = 0;
	    TitleMenuBtnDat_CapterSelect[2].btnGraId = 17;
	    TitleMenuBtnDat_CapterSelect[2].btnPalId = palId10;
	    TitleMenuBtnDat_CapterSelect[2].pushBtnResult = 2;

	    int[] palId11 = new int[3];
	    palId11[1] = 1;
	    palId11[2] = 1;
	    TitleMenuBtnDat_CapterSelect[3].btnType = 0;
	    TitleMenuBtnDat_CapterSelect[3].btnGraId = 18;
	    TitleMenuBtnDat_CapterSelect[3].btnPalId = palId11;
	    TitleMenuBtnDat_CapterSelect[3].pushBtnResult = 3;

	    int[] palId12 = new int[3];
	    palId12[1] = 1;
	    palId12[2] = 1;
	    TitleMenuBtnDat_CapterSelect[4].btnType = 0;
	    TitleMenuBtnDat_CapterSelect[4].btnGraId = 19;
	    TitleMenuBtnDat_CapterSelect[4].btnPalId = palId12;
	    TitleMenuBtnDat_CapterSelect[4].pushBtnResult = 4;

	    int[] palId13 = new int[3];
	    palId13[1] = 1;
	    palId13[2] = 1;
	    TitleMenuBtnDat_CapterSelect[5].btnType = 0;
	    TitleMenuBtnDat_CapterSelect[5].btnGraId = 20;
	    TitleMenuBtnDat_CapterSelect[5].btnPalId = palId13;
	    TitleMenuBtnDat_CapterSelect[5].pushBtnResult = 5;
	    // OK (type 1, result 6) and return (type 2, result 7). TitleModeMainStageExecProc treats
	    // result 7 as going back to mode select.
	    TitleMenuBtnDat_CapterSelect[6].btnType = 1;
	    TitleMenuBtnDat_CapterSelect[6].btnGraId = 22;
	    TitleMenuBtnDat_CapterSelect[6].btnPalId = new int[]{4,5,5};
	    TitleMenuBtnDat_CapterSelect[6].pushBtnResult = 6;
	    TitleMenuBtnDat_CapterSelect[7].btnType = 2;
	    TitleMenuBtnDat_CapterSelect[7].btnGraId = 23;
	    TitleMenuBtnDat_CapterSelect[7].btnPalId = new int[]{6,7,7};
	    TitleMenuBtnDat_CapterSelect[7].pushBtnResult = 7;

	    // terminator entry
	    TitleMenuBtnDat_CapterSelect[8].btnType = -2;

	    // Option rows tie extra table entries to a chapter button. For chapter n (btnId n), the
	    // first row uses table entry n with palettes 11 and 16, and the next five rows use other
	    // table entries with 12 and 17. SetViewBtnState_MenuCompProc recolours every row whose
	    // btnId matches the button, and TitleModeMainStageInitProc overwrites the first row's
	    // palettes from the episode rank.
	    TitleMenuBtnOptionDat_CapterSelect[0].btnId = 0;
	    TitleMenuBtnOptionDat_CapterSelect[0].TblId = 0;
	    TitleMenuBtnOptionDat_CapterSelect[0].PalId = new int[]{11, 16, 16};
	    TitleMenuBtnOptionDat_CapterSelect[1].btnId = 0;
	    TitleMenuBtnOptionDat_CapterSelect[1].TblId = 6;
	    TitleMenuBtnOptionDat_CapterSelect[1].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[2].btnId = 0;
	    TitleMenuBtnOptionDat_CapterSelect[2].TblId = 7;
	    TitleMenuBtnOptionDat_CapterSelect[2].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[3].btnId = 0;
	    TitleMenuBtnOptionDat_CapterSelect[3].TblId = 8;
	    TitleMenuBtnOptionDat_CapterSelect[3].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[4].btnId = 0;
	    TitleMenuBtnOptionDat_CapterSelect[4].TblId = 9;
	    TitleMenuBtnOptionDat_CapterSelect[4].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[5].btnId = 0;
	    TitleMenuBtnOptionDat_CapterSelect[5].TblId = 30;
	    TitleMenuBtnOptionDat_CapterSelect[5].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[6].btnId = 1;
	    TitleMenuBtnOptionDat_CapterSelect[6].TblId = 1;
	    TitleMenuBtnOptionDat_CapterSelect[6].PalId = new int[]{11, 16, 16};
	    TitleMenuBtnOptionDat_CapterSelect[7].btnId = 1;
	    TitleMenuBtnOptionDat_CapterSelect[7].TblId = 10;
	    TitleMenuBtnOptionDat_CapterSelect[7].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[8].btnId = 1;
	    TitleMenuBtnOptionDat_CapterSelect[8].TblId = 11;
	    TitleMenuBtnOptionDat_CapterSelect[8].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[9].btnId = 1;
	    TitleMenuBtnOptionDat_CapterSelect[9].TblId = 12;
	    TitleMenuBtnOptionDat_CapterSelect[9].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[10].btnId = 1;
	    TitleMenuBtnOptionDat_CapterSelect[10].TblId = 13;
	    TitleMenuBtnOptionDat_CapterSelect[10].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[11].btnId = 1;
	    TitleMenuBtnOptionDat_CapterSelect[11].TblId = 31;
	    TitleMenuBtnOptionDat_CapterSelect[11].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[12].btnId = 2;
	    TitleMenuBtnOptionDat_CapterSelect[12].TblId = 2;
	    TitleMenuBtnOptionDat_CapterSelect[12].PalId = new int[]{11, 16, 16};
	    TitleMenuBtnOptionDat_CapterSelect[13].btnId = 2;
	    TitleMenuBtnOptionDat_CapterSelect[13].TblId = 14;
	    TitleMenuBtnOptionDat_CapterSelect[13].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[14].btnId = 2;
	    TitleMenuBtnOptionDat_CapterSelect[14].TblId = 15;
	    TitleMenuBtnOptionDat_CapterSelect[14].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[15].btnId = 2;
	    TitleMenuBtnOptionDat_CapterSelect[15].TblId = 16;
	    TitleMenuBtnOptionDat_CapterSelect[15].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[16].btnId = 2;
	    TitleMenuBtnOptionDat_CapterSelect[16].TblId = 17;
	    TitleMenuBtnOptionDat_CapterSelect[16].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[17].btnId = 2;
	    TitleMenuBtnOptionDat_CapterSelect[17].TblId = 32;
	    TitleMenuBtnOptionDat_CapterSelect[17].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[18].btnId = 3;
	    TitleMenuBtnOptionDat_CapterSelect[18].TblId = 3;
	    TitleMenuBtnOptionDat_CapterSelect[18].PalId = new int[]{11, 16, 16};
	    TitleMenuBtnOptionDat_CapterSelect[19].btnId = 3;
	    TitleMenuBtnOptionDat_CapterSelect[19].TblId = 18;
	    TitleMenuBtnOptionDat_CapterSelect[19].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[20].btnId = 3;
	    TitleMenuBtnOptionDat_CapterSelect[20].TblId = 19;
	    TitleMenuBtnOptionDat_CapterSelect[20].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[21].btnId = 3;
	    TitleMenuBtnOptionDat_CapterSelect[21].TblId = 20;
	    TitleMenuBtnOptionDat_CapterSelect[21].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[22].btnId = 3;
	    TitleMenuBtnOptionDat_CapterSelect[22].TblId = 21;
	    TitleMenuBtnOptionDat_CapterSelect[22].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[23].btnId = 3;
	    TitleMenuBtnOptionDat_CapterSelect[23].TblId = 33;
	    TitleMenuBtnOptionDat_CapterSelect[23].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[24].btnId = 4;
	    TitleMenuBtnOptionDat_CapterSelect[24].TblId = 4;
	    TitleMenuBtnOptionDat_CapterSelect[24].PalId = new int[]{11, 16, 16};
	    TitleMenuBtnOptionDat_CapterSelect[25].btnId = 4;
	    TitleMenuBtnOptionDat_CapterSelect[25].TblId = 22;
	    TitleMenuBtnOptionDat_CapterSelect[25].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[26].btnId = 4;
	    TitleMenuBtnOptionDat_CapterSelect[26].TblId = 23;
	    TitleMenuBtnOptionDat_CapterSelect[26].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[27].btnId = 4;
	    TitleMenuBtnOptionDat_CapterSelect[27].TblId = 24;
	    TitleMenuBtnOptionDat_CapterSelect[27].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[28].btnId = 4;
	    TitleMenuBtnOptionDat_CapterSelect[28].TblId = 25;
	    TitleMenuBtnOptionDat_CapterSelect[28].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[29].btnId = 4;
	    TitleMenuBtnOptionDat_CapterSelect[29].TblId = 34;
	    TitleMenuBtnOptionDat_CapterSelect[29].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[30].btnId = 5;
	    TitleMenuBtnOptionDat_CapterSelect[30].TblId = 5;
	    TitleMenuBtnOptionDat_CapterSelect[30].PalId = new int[]{11, 16, 16};
	    TitleMenuBtnOptionDat_CapterSelect[31].btnId = 5;
	    TitleMenuBtnOptionDat_CapterSelect[31].TblId = 26;
	    TitleMenuBtnOptionDat_CapterSelect[31].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[32].btnId = 5;
	    TitleMenuBtnOptionDat_CapterSelect[32].TblId = 27;
	    TitleMenuBtnOptionDat_CapterSelect[32].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[33].btnId = 5;
	    TitleMenuBtnOptionDat_CapterSelect[33].TblId = 28;
	    TitleMenuBtnOptionDat_CapterSelect[33].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[34].btnId = 5;
	    TitleMenuBtnOptionDat_CapterSelect[34].TblId = 29;
	    TitleMenuBtnOptionDat_CapterSelect[34].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[35].btnId = 5;
	    TitleMenuBtnOptionDat_CapterSelect[35].TblId = 35;
	    TitleMenuBtnOptionDat_CapterSelect[35].PalId = new int[]{12, 17, 17};

	    // terminator entry
	    TitleMenuBtnOptionDat_CapterSelect[36].btnId = -2;

   }
   
   
    /**
     * Shows mesStr on the self bar through system_mess, always passing 1 as the second argument.
     */
    public static void	TitleSelfBar_SetStr(String mesStr, int fontPalId, int TexId, boolean ClearBackBoard)
    {
        system_mess.SelfBar_SetStr(mesStr, 1, fontPalId, TexId, ClearBackBoard);
    }
    
    /**
     * Marks the OK button as pushed. 0xe0 and 0xf0 are 14 × 16 and 15 × 16, so the colour change
     * uses the block of palette 14, the palette chara entry 18 is switched to; this follows the
     * pal*16, (pal+1)*16 pattern of SetViewBtnState_MenuCompProc.
     */
    static void TitlePushOkButtonViewProc_pm_start_zzz()
    {
        polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
        polyobj.Set_Color_ChangeTex(1, 0xe0, 0xf0, 0xe0, 16, 255);
        pPolyObj[1].pCharaData[18].palette_offset = 14;
    }

    /**
     * 0x100 and 0x110 are 16 × 16 and 17 × 16, so the colour change uses the block of palette 16,
     * the palette the return entry 17 is switched to.
     */
    static void TitlePushReturnButtonViewProc_pm_start_zzz()
    {
        polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
        polyobj.Set_Color_ChangeTex(1, 0x100, 0x110, 0x100, 16, 255);
        pPolyObj[1].pCharaData[17].palette_offset = 16;
    }

    /**
     * Shows system message MesId through system_mess with the fixed arguments 1, 19 and 15.
     */
    static void TitleSysMessSet_pm_start_zzz(int MesId)
    {
        system_mess.SysMessSet_win_message_bmp(MesId, 1, 19, 15);
    }
    
    /**
     * Static entry point; delegates to the singleton's Title_Main0 and returns its result.
     */
    public static int _Title_Main() {
        return ins.Title_Main0();
    } 

	// Runs one frame of the title screen; returns 0 when an episode restart hands over, -1 otherwise.
	public int Title_Main0() {
		// Returns -1 on every ordinary frame. It returns 0 while the system is paused, and also
		// when an episode restart hands over to overlay 1 without creating a TTitle. The shared
		// globals (system messages, fades, backup, poly and screen objects, pad) are fetched into
		// locals every frame.
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fade_control.TFade[] gtFade = fade_control.getTFade();
		backup.TBackup gBackup = backup.getInsBackup();
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		TPad gPad = pad.getInstance().gPad;
		kernel.stTitleBackProc tmp_stTitleBackProc = new kernel.stTitleBackProc();
		boolean titleBackExecFlg = false;
		int i;
		// While paused, the state machine does not advance: only the screen objects, the four poly
		// objects and render pass 2 are drawn.
		if ((gSystemMess.status & system_mess.SYSM_STATUS_POSE) > 0) {
			// Paused: draw only
			screenobj.ScreenObjDraw(1);
			polyobj.PolyObjDraw(0);
			polyobj.PolyObjDraw(1);
			polyobj.PolyObjDraw(2);
			polyobj.PolyObjDraw(3);
			PE_DATA peData = PE_DATA.getIns();
			peData.rootView.renderStart(2);
			peData.rootView.renderUpdate();
			peData.rootView.renderEnd();
			i = 0;
		} else {
			// First frame of a title run. pTitle is created here once, and every later frame finds
			// it set until mode 64 clears it.
			if (title_main.ins.pTitle == null) {
				if ((gSystemMess.status & system_mess.SYSM_STATUS_EP_RESTART) > 0) {
					// An episode restart loads save slot DataNo + 1. If the load succeeds and no
					// system message is pending, overlay 1 starts on the saved episode, and this
					// method returns before any title state exists.
					gSystemMess.LoadRes[gBackup.SysSet.DataNo + 1] = backup.BackupLoad(gBackup.SysSet.DataNo + 1);
					system_mess.SaveLoadError_Chk();
					if (gSystemMess.MessMode == 0 && gSystemMess.LoadRes[gBackup.SysSet.DataNo + 1] == 0) {
						gSystemMess.FileName[0] = gBackup.DataSet.episode_no;
						konan_main.OverlayNo[1] = 1;
						// The enclosing test has already found the restart bit set, so the XOR
						// clears it.
						gSystemMess.status ^= system_mess.SYSM_STATUS_EP_RESTART;
						return 0;
					}
					sound.SoundReInit(0);
					title_main.ins.pTitle = new TTitle();
					title_main.ins.pTitle.pSaveDataBackUp = new backup.TDataSet();
					title_main.ins.pTitle.iMode = 0;
					gtFade[0].fade_speed = 24;
					gtFade[1].fade_speed = 24;
				} else {
					sound.SoundReInit(0);
					title_main.ins.pTitle = null;
					title_main.ins.pTitle = new TTitle();
					title_main.ins.pTitle.pSaveDataBackUp = new backup.TDataSet();
					title_main.ins.pTitle.iMode = 0;
					gtFade[0].fade_speed = 24;
					gtFade[1].fade_speed = 24;
				}
				// Randomised counters; Get_Rand(120) + 60 gives a value of at least 60.
				title_main.ins.pTitle.FlashCount[1] = rand.Get_Rand(120) + 60;
				title_main.ins.pTitle.FlashCount[3] = rand.Get_Rand(120) + 60;
				title_main.ins.pTitle.bVoiceSaiseiZumi = false;
				title_main.ins.pTitle.ModeSel_InitSelect = -1;
				title_main.ins.pTitle.TitleBackOutLineFlg = 0;
				// A pending title-back request is copied into tmp_stTitleBackProc before the
				// request and flag are cleared, because mode 0 acts on it only after the clear.
				if (konan_main.GetTitleBackProc_ExecFlg()) {
					if (konan_main.IsExistTitleBackProcRequest()) {
						titleBackExecFlg = true;
						tmp_stTitleBackProc.TitleBackModeID = konan_main.GetTitleBackProc_ModeID();
						tmp_stTitleBackProc.OutlineSelect = konan_main.Get_stTitleBackProc().OutlineSelect;
					}
					konan_main.ClearTitleBackProcRequest();
					konan_main.SetTitleBackProc_ExecFlg(false);
				}
			}
			// Each case runs one frame of the current screen and sets iMode, directly or through
			// NextiMode, to choose the case for the next frame.
			switch (title_main.ins.pTitle.iMode) {
				case 0:
					{
						// Mode 0 releases every buffer and object left by a previous screen, loads
						// the start textures and background, and reads the current save slot. It
						// then chooses the first screen from the overlay, ReturnMode and
						// title-back state.
						ConanActivity.getIns().allRemoveToSubView();
						guiOpeParam.postDeleteNews();
						guiOpeParam.viLineNews = false;
						PE_Util.PLog_d(LOG_TAG, "TITLE_MODE_INIT \u958b\u59cb");
						polyobj.PolyObjInit();
						character.CharFreeAll();
						int i1;
						for (i1 = 0; i1 < 7; i1++) {
							PE_Util.OS_FREE(title_main.ins.pTitle.Char_Data_Buff[i1]);
						}
						for (i1 = 0; i1 < 5; i1++) {
							PE_Util.OS_FREE(title_main.ins.pTitle.Bg_Data_Buff[i1]);
						}
						screenobj.ScreenObjFreeAll();
						screenbg.ScreenBgFreeAll();
						PE_DATA gData = PE_DATA.getIns();
						// 65535 marks an empty texture slot. The texture is deleted and the slot
						// reset, so a later run does not delete it again.
						if (backup.yougisyaTexId[0] != 65535) {
							gData.rootView.deleteTexure(backup.yougisyaTexId[0]);
							backup.yougisyaLoadId[0] = -1;
							backup.yougisyaTexId[0] = 65535;
						}
						if (backup.yougisyaTexId[1] != 65535) {
							gData.rootView.deleteTexure(backup.yougisyaTexId[1]);
							backup.yougisyaLoadId[1] = -1;
							backup.yougisyaTexId[1] = 65535;
						}
						polyobj.PolyObjInit();
						PE_Util.OS_FREE(title_main.ins.pTitle.Char_Data_Buff[0]);
						PE_Util.OS_FREE(title_main.ins.pTitle.Char_Data_Buff[1]);
						PE_Util.OS_FREE(title_main.ins.pTitle.Char_Data_Buff[3]);
						// pm_start goes into chara buffer 1 (poly object 1) and pm_sys into buffer
						// 0 (poly object 0). The background number is recorded both in
						// pTitle.BG3_No and in the save data.
						title_main.ins.pTitle.Char_Data_Buff[1] = file.FileLoadWorkSet("/menu/pm_start.zzz");
						title_main.ins.pTitle.Char_Data_Buff[0] = file.FileLoadWorkSet("/menu/pm_sys.zzz");
						gSystemMess.Bg3_File_No = 418;
						PE_Util.OS_FREE(title_main.ins.pTitle.Bg_Data_Buff[0]);
						title_main.ins.pTitle.Bg_Data_Buff[0] = file.FileLoadPack("/pack/background.pak", null, null,
								gSystemMess.Bg3_File_No, 1);
						screenbg.SetScreenBgInit(title_main.ins.pTitle.Bg_Data_Buff[0], 1);
						title_main.ins.pTitle.BG3_No = gSystemMess.Bg3_File_No;
						gBackup.DataSet.Bg3_File_No[1] = gSystemMess.Bg3_File_No;
						polyobj.SetPolyObjInit(1, title_main.ins.pTitle.Char_Data_Buff[1]);
						polyobj.SetPolyObjInit(0, title_main.ins.pTitle.Char_Data_Buff[0]);
						title_main.ins.pTitle.iMode = 1;
						// The BGM starts here unless system_mess has postponed it; in that case
						// the press-start loop or its end step plays it later.
						if (!system_mess.g_bTitleBGMSaiseiwoOkuraseru) {
							sound.SoundPlayBgm(1);
						}
						polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 2, 255);
						title_main.ins.pTitle.iCount = 0;
						// Only slots 0 to 2 are read; values such as 5, set when leaving the save
						// screens, skip the load. pSaveDataBackUp keeps a copy of the loaded data
						// so later screens can restore it.
						if (gBackup.SysSet.DataNo < 3) {
							gSystemMess.LoadRes[gBackup.SysSet.DataNo + 1] = backup.BackupLoad(gBackup.SysSet.DataNo + 1);
							title_main.ins.pTitle.pSaveDataBackUp = gBackup.DataSet.clone();
							// A load result of 3 on a slot that has never been saved initialises a
							// fresh player record instead of going through the error check.
							if (gSystemMess.LoadRes[gBackup.SysSet.DataNo + 1] == 3
									&& gBackup.SysSet.SaveOk[gBackup.SysSet.DataNo] == 0) {
								backup.BackupInit_Player(gBackup.SysSet.DataNo + 1);
							} else {
								system_mess.SaveLoadError_Chk();
							}
							// Rubi mirrors bit 0 of the loaded status. Mode 64 and the Rubi end
							// step write it back.
							if ((gBackup.DataSet.status & 1) > 0) {
								title_main.ins.pTitle.Rubi = 1;
							} else {
								title_main.ins.pTitle.Rubi = 0;
							}
						}
						// When returning from overlay 1 or 2 with at least one cleared episode and
						// no system message, the press-start screen is skipped. Background 568 is
						// copied in now, and iMode 2 (load screen) follows. Returning from overlay
						// 1 while on episode 10 does not skip. Otherwise iMode stays 1.
						if (konan_main.OverlayNo[2] == 1 || konan_main.OverlayNo[2] == 2) {
							if (gBackup.DataSet.episode_clear_no != 0
									&& (gBackup.DataSet.episode_no != 10 || konan_main.OverlayNo[2] != 1)
									&& gSystemMess.MessMode == 0) {
								Title_Init_Obj();
								PE_Util.OS_FREE(title_main.ins.pTitle.Bg_Data_Buff[1]);
								title_main.ins.pTitle.Bg_Data_Buff[1] = file.FileLoadPack("/pack/background.pak", null,
										null, 568, 1);
								// Copy the 640x480 image rows into the 1024-wide texture, then the 512-byte palette
								pjs.ADRDATA srcImageAdr = title_main.ins.pTitle.Bg_Data_Buff[1];
								// Background layout: a 512-byte palette followed by 480 rows of
								// 640 bytes. Each row goes into a texture 1024 bytes wide, so row
								// n starts at 512 + 640n in the source and at 1024n in the
								// destination. The palette is copied afterwards into pColor.
								srcImageAdr.rp = 512;
								pjs.ADRDATA destImageAdr = pPolyObj[0].pCharData[0];
								destImageAdr.rp = 0;
								for (int nn = 0; nn < 480; nn++) {
									System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp,
											destImageAdr.data, destImageAdr.ofs + destImageAdr.rp, 640);
									srcImageAdr.rp += 640;
									destImageAdr.rp += 1024;
								}
								pPolyObj[0].anim_no_back[0] = 255;
								srcImageAdr.rp = 0;
								destImageAdr = pPolyObj[0].pColor;
								destImageAdr.rp = 0;
								System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data,
										destImageAdr.ofs + destImageAdr.rp, 512);
								PE_ResMgr.deleteReqestBuffAdr(pPolyObj[0].pBuff, 1);
								PE_Util.OS_FREE(title_main.ins.pTitle.Bg_Data_Buff[1]);
								title_main.ins.pTitle.iMode = 2;
							} else {
								title_main.ins.pTitle.iMode = 1;
								Title_Init_Obj();
							}
						}
						PE_DATA.getIns();
						// A pending step 55 from the root view overrides the choice above and
						// opens the purchase check. The step is reset to 0 so it fires only once.
						if (PE_DATA.getIns().rootView.conanNextStep == 55) {
							title_main.ins.pTitle.iMode = 55;
							PE_DATA.getIns().rootView.conanNextStep = 0;
						}
						// ReturnMode, set when another screen hands back to the title, overrides
						// the first screen: 1 leads to mode 6, 2 to the episode list (40), 3 to
						// chapter select (5), and 4 to mode select with the saved cursor. It is
						// reset just below, so it applies to one run only.
						switch (title_main.ins.pTitle.ReturnMode) {
							case 1:
								title_main.ins.pTitle.iMode = 6;
								Title_Init_Obj();
								break;
							case 2:
								title_main.ins.pTitle.iMode = 40;
								Title_Init_Obj();
								break;
							case 3:
								title_main.ins.pTitle.iMode = 5;
								break;
							case 4:
								{
									kernel.stTitleBackProc pstProc = konan_main.Get_stTitleBackProc();
									title_main.ins.pTitle.ModeSel_InitSelect = pstProc.ModeSel_InitSelect;
									title_main.ins.pTitle.iMode = 4;
									break;
								}
							default:
								break;
						}
						title_main.ins.pTitle.ReturnMode = 0;
						screenbg.ScreenBGControl();
						fade_control.FadeControl_Init(0, 1);
						// Title-back requests win over all of the above. An outline request goes
						// to mode 31 with the saved OutlineSelect after freeing every title
						// buffer; a mode-select request goes to mode 4 with the saved cursor.
						if (titleBackExecFlg) {
							if (tmp_stTitleBackProc.TitleBackModeID == kernel.TITLEBACK_MODE_ID_OUTLINE) {
								title_main.ins.pTitle.iMode = 31;
								title_main.ins.pTitle.OutlineSelect = tmp_stTitleBackProc.OutlineSelect;
								title_main.ins.pTitle.TitleBackOutLineFlg = 1;
								polyobj.PolyObjInit();
								character.CharFreeAll();
								for (i1 = 0; i1 < 7; i1++) {
									PE_Util.OS_FREE(title_main.ins.pTitle.Char_Data_Buff[i1]);
								}
								for (i1 = 0; i1 < 5; i1++) {
									PE_Util.OS_FREE(title_main.ins.pTitle.Bg_Data_Buff[i1]);
								}
								screenobj.ScreenObjFreeAll();
								screenbg.ScreenBgFreeAll();
							} else if (tmp_stTitleBackProc.TitleBackModeID == kernel.TITLEBACK_MODE_ID_MODESEL) {
								kernel.stTitleBackProc pstProc = konan_main.Get_stTitleBackProc();
								title_main.ins.pTitle.ModeSel_InitSelect = pstProc.ModeSel_InitSelect;
								title_main.ins.pTitle.iMode = 4;
							}
						}
						// Every path except the outline handoff hides all chara entries of screen
						// object 1; null entries are skipped.
						if (title_main.ins.pTitle.iMode != 31) {
							int ID = 1;
							if (gtScreenObj[ID].pCharaAnimData != null) {
								for (int iii = 0; iii < gtScreenObj[ID].pCharaAnimData.animdata_max; iii++) {
									if (gtScreenObj[ID].pCharaData[iii] != null) {
										gtScreenObj[ID].pCharaData[iii].animmode = 2;
									}
								}
							}
						}
						break;
					}
				case 1:
					{
						// Mode 1 removes subviews and news and calls hideAd.
						// TitleModeMainStartInitProc then sets up the press-start screen and moves
						// to mode 14.
						ConanActivity.getIns().allRemoveToSubView();
						guiOpeParam.postDeleteNews();
						guiOpeParam.viLineNews = false;
						ConanActivity.getIns().hideAd();
						TitleModeMainStartInitProc();
						PE_Util.PLog_d("Log_TAG", "TitleModeMainStartInitProc end");
						break;
					}
				case 2:
					{
						// Mode 2 builds the save-slot screen. Slot rows use table entries 0-2, 3-5
						// and 6-8, one per slot in each group. Chara entries 10-12 hold the slot
						// texts, 13 the delete button, 17 return and 18 OK.
						guiOpeParam.viLineNews = true;
						Title_Tex_Clear();
						String mesStr = "\u30d7\u30ec\u30a4\u3059\u308b\u30c7\u30fc\u30bf\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002";
						TitleSelfBar_SetStr(mesStr, 15, 25, true);
						// The delete button is hidden only when all three slot headers have flag
						// 0; the tests for slots 1 and 2 are combined with a bitwise AND of 0/1
						// values. Otherwise the button is shown at x 80.
						if (gBackup.DataSetHed[0].flag == 0 && ((gBackup.DataSetHed[1].flag == 0 ? 1 : 0)
								& (gBackup.DataSetHed[2].flag == 0 ? 1 : 0)) != 0) {
							pPolyObj[1].pCharaData[13].animmode = 2;
						} else {
							pPolyObj[1].pCharaData[13].animmode = 0;
							pPolyObj[1].anim_no[13] = 0;
							pPolyObj[1].pCharaData[13].xy[0] = 80;
						}
						pPolyObj[1].pCharaData[13].palette_offset = 17;
						int i1;
						// Colour 5 is the unselected bar colour; mode 15 switches the highlighted
						// bar to 6.
						for (i1 = 0; i1 < 3; i1++) {
							pPolyObj[1].PoryTblStatus[i1 + 6].color_no = 5;
						}
						pPolyObj[1].pCharaData[17].animmode = 0;
						pPolyObj[1].pCharaData[17].palette_offset = 15;
						pPolyObj[1].pCharaData[18].animmode = 0;
						pPolyObj[1].pCharaData[18].palette_offset = 13;
						// Redraws the label, episode text and total time of every slot from its
						// save header.
						for (i1 = 0; i1 < 3; i1++) {
							InitSetLoadData(i1);
						}
						pPolyObj[1].PoryTblStatus[3].status = 0;
						pPolyObj[1].PoryTblStatus[4].status = 0;
						pPolyObj[1].PoryTblStatus[5].status = 0;
						// Row y positions: table entries 6-8 and the slot texts use 34, 79 and
						// 124, while entries 3-5 and 0-2 use 45, 85 and 125. For slot 2, the x
						// positions are copied from slot 0 so the third row lines up with the
						// first.
						int[][] saveBarYposTbl = new int[3][];
						saveBarYposTbl[0] = new int[]{34, 79, 124};
						saveBarYposTbl[1] = new int[]{45, 85, 125};
						saveBarYposTbl[2] = new int[]{45, 85, 125};
						for (i1 = 0; i1 < 3; i1++) {
							pPolyObj[1].PoryTblStatus[i1 + 6].y_pos = saveBarYposTbl[0][i1];
							pPolyObj[1].pCharaData[i1 + 10].xy[0] = 6;
							pPolyObj[1].pCharaData[i1 + 10].xy[1] = saveBarYposTbl[0][i1];
							pPolyObj[1].PoryTblStatus[i1 + 3].y_pos = saveBarYposTbl[1][i1];
							pPolyObj[1].PoryTblStatus[i1 + 0].y_pos = saveBarYposTbl[2][i1];
							if (i1 == 2) {
								pPolyObj[1].PoryTblStatus[i1 + 6].x_pos = pPolyObj[1].PoryTblStatus[6].x_pos;
								pPolyObj[1].PoryTblStatus[i1 + 3].x_pos = pPolyObj[1].PoryTblStatus[3].x_pos;
								pPolyObj[1].PoryTblStatus[i1 + 0].x_pos = pPolyObj[1].PoryTblStatus[0].x_pos;
							}
						}
						// Any running colour change is stopped before four new ones are started at
						// speed 2.
						polyobj.Color_Change_StopTex(1, 0);
						polyobj.Set_Color_ChangeTex(1, 288, 304, 288, 2, 255);
						polyobj.Set_Color_ChangeTex(1, 96, 112, 96, 2, 255);
						polyobj.Set_Color_ChangeTex(1, 224, 240, 224, 2, 255);
						polyobj.Set_Color_ChangeTex(1, 256, 272, 256, 2, 255);
						// The cursor starts on the slot last used. Chk_Waite[0] is reset because
						// mode 22 and the delete flow count in it.
						title_main.ins.pTitle.Save_Select = gBackup.SysSet.DataNo;
						title_main.ins.pTitle.iCount = 0;
						title_main.ins.pTitle.iMode = 15;
						title_main.ins.pTitle.Chk_Waite[0] = 0;
						// When gtFade[0].count[0] is 0, background 568 is copied in the same way
						// as in mode 0 and FadeControl_Init(0, 0) restarts the fade.
						if (gtFade[0].count[0] == 0) {
							title_main.ins.pTitle.Bg_Data_Buff[1] = file.FileLoadPack("/pack/background.pak", null,
									null, 568, 1);
							pjs.ADRDATA srcImageAdr = title_main.ins.pTitle.Bg_Data_Buff[1];
							srcImageAdr.rp = 512;
							pjs.ADRDATA destImageAdr = pPolyObj[0].pCharData[0];
							destImageAdr.rp = 0;
							for (int nn = 0; nn < 480; nn++) {
								System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data,
										destImageAdr.ofs + destImageAdr.rp, 640);
								srcImageAdr.rp += 640;
								destImageAdr.rp += 1024;
							}
							pPolyObj[0].anim_no_back[0] = 255;
							srcImageAdr.rp = 0;
							destImageAdr = pPolyObj[0].pColor;
							destImageAdr.rp = 0;
							System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data,
									destImageAdr.ofs + destImageAdr.rp, 512);
							PE_Util.OS_FREE(title_main.ins.pTitle.Bg_Data_Buff[1]);
							fade_control.FadeControl_Init(0, 0);
						}
						break;
					}
				case 3:
					{
						String mesStr = "\u524a\u9664\u3059\u308b\u30c7\u30fc\u30bf\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002";
						TitleSelfBar_SetStr(mesStr, 15, 25, true);
						// Mode 3 (delete selection): slots whose header flag is 0 are hidden in
						// all three row groups, so only slots with data can be picked. The delete
						// button itself is hidden.
						for (int i1 = 0; i1 < 3; i1++) {
							if (gBackup.DataSetHed[i1].flag == 0) {
								pPolyObj[1].PoryTblStatus[i1 + 0].status = 2;
								pPolyObj[1].PoryTblStatus[i1 + 3].status = 2;
								pPolyObj[1].PoryTblStatus[i1 + 6].status = 2;
							} else {
								pPolyObj[1].PoryTblStatus[i1 + 6].color_no = 5;
							}
						}
						pPolyObj[1].pCharaData[13].animmode = 2;
						pPolyObj[1].pCharaData[17].animmode = 0;
						pPolyObj[1].pCharaData[17].palette_offset = 15;
						pPolyObj[1].pCharaData[18].animmode = 0;
						pPolyObj[1].pCharaData[18].palette_offset = 13;
						polyobj.Color_Change_StopTex(1, 0);
						polyobj.Set_Color_ChangeTex(1, 96, 112, 96, 2, 255);
						polyobj.Set_Color_ChangeTex(1, 224, 240, 224, 2, 255);
						polyobj.Set_Color_ChangeTex(1, 256, 272, 256, 2, 255);
						// Save_Select 4 means nothing is selected yet. DelSelectSet 4 makes the
						// first down key in mode 16 jump to the first filled slot.
						title_main.ins.pTitle.Save_Select = 4;
						title_main.ins.pTitle.DelSelectSet = 4;
						title_main.ins.pTitle.iCount = 0;
						title_main.ins.pTitle.iMode = 16;
						title_main.ins.pTitle.Chk_Waite[0] = 0;
						break;
					}
				case 4:
					guiOpeParam.viLineNews = true;
					gBackup.DataSet.episode_clear_no = 6;
					TitleModeMainModeInitProc();
					break;
				case 5:
					TitleModeMainStageInitProc();
					break;
				// Modes 6, 19 and 26 restart the title from mode 0 with ReturnMode cleared.
				case 6:
				case 19:
				case 26:
					title_main.ins.pTitle.iMode = 0;
					title_main.ins.pTitle.ReturnMode = 0;
					break;
				case 7:
					TitleModeMainRubiInitProc();
					break;
				case 8:
					// Mode 8 slides the chosen slot's three row entries up by 4 each frame until y
					// is 46 or less. From 125 this takes 20 frames (125, 121, ..., 49, 45); slot
					// 0, already at 45, does not move.
					if (pPolyObj[1].PoryTblStatus[title_main.ins.pTitle.Save_Select + 0].y_pos > 46) {
						pPolyObj[1].PoryTblStatus[title_main.ins.pTitle.Save_Select + 0].y_pos -= 4;
						pPolyObj[1].PoryTblStatus[title_main.ins.pTitle.Save_Select + 3].y_pos -= 4;
						pPolyObj[1].PoryTblStatus[title_main.ins.pTitle.Save_Select + 6].y_pos -= 4;
						break;
					}
					// Builds the confirm dialog. Entry 15 (confirm, at x 48) and entry 16 (cancel)
					// start at priority 0 so they fade in during mode 9, and message 14 is shown.
					pPolyObj[1].pCharaData[15].animmode = 0;
					pPolyObj[1].anim_no[15] = 0;
					pPolyObj[1].pCharaData[15].xy[0] = 48;
					pPolyObj[1].pCharaData[15].priority = 0;
					pPolyObj[1].pCharaData[15].palette_offset = 19;
					pPolyObj[1].pCharaData[16].animmode = 0;
					pPolyObj[1].pCharaData[16].priority = 0;
					pPolyObj[1].pCharaData[16].palette_offset = 19;
					pPolyObj[1].pCharaData[19].animmode = 0;
					pPolyObj[1].pCharaData[19].priority = 0;
					polyobj.Color_Change_StopTex(1, 0);
					polyobj.Set_Color_ChangeTexGreen2(1, 320, 336, 320, 2, 255);
					TitleSysMessSet_pm_start_zzz(14);
					// The choice starts on 1 (cancel), and the palettes match: 20 on the chosen
					// button and 19 on the other.
					title_main.ins.pTitle.Del_Sel = 1;
					pPolyObj[1].pCharaData[15].palette_offset = 19;
					pPolyObj[1].pCharaData[16].palette_offset = 20;
					title_main.ins.pTitle.iMode = 9;
					break;
				case 9:
					// Mode 9 raises the three dialog entries' priority by one per frame up to 31
					// before accepting any input.
					if (pPolyObj[1].pCharaData[15].priority < 31) {
						pPolyObj[1].pCharaData[15].priority++;
						pPolyObj[1].pCharaData[16].priority++;
						pPolyObj[1].pCharaData[19].priority++;
						break;
					}
					// A touch takes precedence over keys. A touch on entry 15 confirms the delete
					// with NextiMode 11. A touch on entry 16 cancels, records the slot in DataNo
					// and also leaves through mode 10.
					if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) > 0) {
						for (int i1 = 15; i1 <= 16; i1++) {
							int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[i1][0] - 1);
							if (font.ChkSetTexColorPoint(pPolyObj[1].pCharData[i1], imageXsize1,
									pPolyObj[1].oam_size32[i1][1],
									(int) ((gPad.tp.x - pPolyObj[1].pCharaData[i1].xy[0]) * 2.5F),
									(int) ((gPad.tp.y - pPolyObj[1].pCharaData[i1].xy[1]) * 2.5F), 255,
									pPolyObj[1].pCharaData[i1].palet_mode) != 0) {
								if (i1 == 15) {
									title_main.ins.pTitle.Del_Sel = 0;
									if (title_main.ins.pTitle.Del_Sel == 0) {
										title_main.ins.pTitle.Select = 10;
										sound.SoundPlaySe(11);
										polyobj.Set_Color_ChangeTexGreen2(1, 320, 336, 320, 16, 255);
										title_main.ins.pTitle.NextiMode = 11;
										title_main.ins.pTitle.Chk_Waite[0] = 0;
										title_main.ins.pTitle.iMode = 10;
										pPolyObj[1].pCharaData[15].animmode = 2;
										pPolyObj[1].pCharaData[16].animmode = 2;
										TitleSysMessSet_pm_start_zzz(15);
										break;
									}
									title_main.ins.pTitle.Del_Sel = 0;
									sound.SoundPlaySe(14);
									pPolyObj[1].pCharaData[15].palette_offset = 20;
									pPolyObj[1].pCharaData[16].palette_offset = 19;
									break;
								}
								title_main.ins.pTitle.Del_Sel = 1;
								if (title_main.ins.pTitle.Del_Sel == 1) {
									gBackup.SysSet.DataNo = title_main.ins.pTitle.Save_Select;
									title_main.ins.pTitle.NextiMode = 16;
									title_main.ins.pTitle.Chk_Waite[0] = 0;
									title_main.ins.pTitle.iMode = 10;
									sound.SoundPlaySe(13);
									polyobj.Color_Change_StopTex(1, 0);
									polyobj.Set_Color_ChangeTexGreen2(1, 320, 336, 320, 16, 255);
									break;
								}
								title_main.ins.pTitle.Del_Sel = 1;
								sound.SoundPlaySe(14);
								pPolyObj[1].pCharaData[15].palette_offset = 19;
								pPolyObj[1].pCharaData[16].palette_offset = 20;
								break;
							}
						}
					} else if ((gPad.button & dummy.PAD_KEY_LEFT) > 0) {
						// Left chooses confirm (0) and right chooses cancel (1); the sound plays
						// only when the choice changes.
						if (title_main.ins.pTitle.Del_Sel != 0) {
							title_main.ins.pTitle.Del_Sel = 0;
							sound.SoundPlaySe(14);
						}
					} else if ((gPad.button & dummy.PAD_KEY_RIGHT) > 0) {
						if (title_main.ins.pTitle.Del_Sel != 1) {
							title_main.ins.pTitle.Del_Sel = 1;
							sound.SoundPlaySe(14);
						}
					} else if ((gPad.button & dummy.PAD_BUTTON_A) > 0) {
						// A acts on the current choice. Confirming also records Save_Select in
						// DataNo, which is the slot mode 10 wipes.
						if (title_main.ins.pTitle.Del_Sel == 0) {
							gBackup.SysSet.DataNo = title_main.ins.pTitle.Save_Select;
							title_main.ins.pTitle.NextiMode = 11;
							title_main.ins.pTitle.Chk_Waite[0] = 0;
							title_main.ins.pTitle.iMode = 10;
							sound.SoundPlaySe(11);
							polyobj.Color_Change_StopTex(1, 0);
							polyobj.Set_Color_ChangeTexGreen2(1, 320, 336, 320, 16, 255);
							pPolyObj[1].pCharaData[15].animmode = 2;
							pPolyObj[1].pCharaData[16].animmode = 2;
							TitleSysMessSet_pm_start_zzz(15);
						}
						if (title_main.ins.pTitle.Del_Sel == 1) {
							title_main.ins.pTitle.NextiMode = 3;
							title_main.ins.pTitle.Chk_Waite[0] = 0;
							title_main.ins.pTitle.iMode = 10;
							pPolyObj[1].pCharaData[15].palette_offset = 19;
							pPolyObj[1].pCharaData[16].palette_offset = 20;
							polyobj.Color_Change_StopTex(1, 0);
							polyobj.Set_Color_ChangeTexGreen2(1, 320, 336, 320, 16, 255);
							sound.SoundPlaySe(13);
						}
					} else if ((gPad.button & dummy.PAD_BUTTON_B) > 0) {
						// B always cancels, whichever button is highlighted.
						title_main.ins.pTitle.Del_Sel = 1;
						title_main.ins.pTitle.NextiMode = 3;
						title_main.ins.pTitle.iMode = 10;
						pPolyObj[1].pCharaData[15].palette_offset = 19;
						pPolyObj[1].pCharaData[16].palette_offset = 20;
						title_main.ins.pTitle.Chk_Waite[0] = 0;
						polyobj.Color_Change_StopTex(1, 0);
						polyobj.Set_Color_ChangeTexGreen2(1, 320, 336, 320, 16, 255);
						sound.SoundPlaySe(13);
					}
					// Keeps the highlight in step with Del_Sel every frame, including after a
					// touch.
					if (title_main.ins.pTitle.Del_Sel < 2) {
						if (title_main.ins.pTitle.Del_Sel == 0) {
							pPolyObj[1].pCharaData[15].palette_offset = 20;
							pPolyObj[1].pCharaData[16].palette_offset = 19;
							break;
						}
						pPolyObj[1].pCharaData[15].palette_offset = 19;
						pPolyObj[1].pCharaData[16].palette_offset = 20;
					}
					break;
				case 10:
					// Mode 10 waits for the colour change to end and, on cancel, also for the
					// alpha fade-out. NextiMode is not read here: confirm always goes to 11, and
					// cancel goes back to the load screen (mode 2) with DataNo 5.
					if (Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 0) != 0
							&& (title_main.ins.pTitle.Del_Sel < 1 || Title_Tex_AlphaSet(1) != 0)) {
						if (title_main.ins.pTitle.Del_Sel == 0) {
							// Confirm wipes slot DataNo + 1, saves the system data and that slot,
							// refreshes pSaveDataBackUp from the wiped data and redraws the slot
							// text.
							backup.BackupInit_Player(gBackup.SysSet.DataNo + 1);
							backup.BackupTagSet(gBackup.SysSet.DataNo + 1);
							gSystemMess.SaveRes[0] = backup.BackupSave(backup.BACKUP_SAVE_SYSTEM);
							gSystemMess.SaveRes[gBackup.SysSet.DataNo + 1] = backup.BackupSave(gBackup.SysSet.DataNo + 1);
							title_main.ins.pTitle.pSaveDataBackUp = gBackup.DataSet.clone();
							system_mess.SaveLoadError_Chk();
							// A MessMode of 8 or 12 left after the saves is replaced by 19.
							if (gSystemMess.MessMode == 8 || gSystemMess.MessMode == 12) {
								gSystemMess.MessMode = 19;
							}
							if ((gBackup.DataSet.status & 1) > 0) {
								title_main.ins.pTitle.Rubi = 1;
							} else {
								title_main.ins.pTitle.Rubi = 0;
							}
							system_mess.Save_InitSet(title_main.ins.pTitle.Save_Select, 2);
							InitSetLoadData(title_main.ins.pTitle.Save_Select);
							title_main.ins.pTitle.iMode = 11;
							break;
						}
						title_main.ins.pTitle.iMode = 2;
						Title_Tex_Clear();
						gBackup.SysSet.DataNo = 5;
					}
					break;
				case 11:
					// Mode 11 shows message 16 with a single button: entry 15 moves to x 98 with
					// frame 1, and entry 16 is hidden.
					if (Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 0) != 0) {
						pPolyObj[1].pCharaData[15].animmode = 0;
						pPolyObj[1].pCharaData[15].xy[0] = 98;
						pPolyObj[1].anim_no[15] = 1;
						pPolyObj[1].pCharaData[16].animmode = 2;
						TitleSysMessSet_pm_start_zzz(16);
						title_main.ins.pTitle.iMode = 12;
						title_main.ins.pTitle.Chk_Waite[0] = 0;
						polyobj.Color_Change_StopTex(1, 0);
						polyobj.Set_Color_ChangeTexGreen2(1, 320, 336, 320, 2, 255);
						sound.SoundPlaySe(7);
					}
					break;
				case 12:
					// Mode 12 accepts only a touch on entry 15 and ignores keys.
					if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) > 0) {
						int i1 = 15;
						int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[i1][0] - 1);
						if (font.ChkSetTexColorPoint(pPolyObj[1].pCharData[i1], imageXsize1,
								pPolyObj[1].oam_size32[i1][1],
								(int) ((gPad.tp.x - pPolyObj[1].pCharaData[i1].xy[0]) * 2.5F),
								(int) ((gPad.tp.y - pPolyObj[1].pCharaData[i1].xy[1]) * 2.5F), 255,
								pPolyObj[1].pCharaData[i1].palet_mode) != 0) {
							sound.SoundPlaySe(11);
							polyobj.Color_Change_StopTex(1, 0);
							polyobj.Set_Color_ChangeTexGreen2(1, 320, 336, 320, 16, 255);
							title_main.ins.pTitle.iMode = 13;
						}
					}
					break;
				case 13:
					// Mode 13 waits for the colour change and the alpha fade-out. It then rebuilds
					// the load screen with DataNo 5, so no slot is marked as current.
					if (Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 0) != 0 && Title_Tex_AlphaSet(1) != 0) {
						title_main.ins.pTitle.iMode = 2;
						Title_Tex_Clear();
						gBackup.SysSet.DataNo = 5;
					}
					break;
				case 14:
					TitleModeMainStartExecProc();
					break;
				case 15:
					// Mode 15 (load screen input) waits until Title_Tex_AlphaSet has faded
					// everything in. After that, each frame handles either a touch or one key.
					if (Title_Tex_AlphaSet(0) != 0) {
						int i1;
						if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) > 0) {
							// Touch targets 10 to 12 are the slot texts and 13 is the delete
							// button; the first hit ends the scan. Picking a slot loads it, stores
							// its index in DataNo and leaves through mode 22 with NextiMode 7.
							i1 = 10;
							while (i1 <= 13) {
								int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[i1][0] - 1);
								if (font.ChkSetTexColorPoint(pPolyObj[1].pCharData[i1], imageXsize1,
										pPolyObj[1].oam_size32[i1][1],
										(int) ((gPad.tp.x - pPolyObj[1].pCharaData[i1].xy[0]) * 2.5F),
										(int) ((gPad.tp.y - pPolyObj[1].pCharaData[i1].xy[1]) * 2.5F), 255,
										pPolyObj[1].pCharaData[i1].palet_mode) == 0) {
									i1++;
									continue;
								}
								isAutoSavePlayFlg = false;
								if (i1 <= 12) {
									title_main.ins.pTitle.Save_Select = i1 - 10;
									if (title_main.ins.pTitle.Save_Select == i1 - 10) {
										gBackup.SysSet.DataNo = i1 - 10;
										if (i1 == 12) {
											isAutoSavePlayFlg = true;
										}
										title_main.ins.pTitle.NextiMode = 7;
										title_main.ins.pTitle.iMode = 22;
										polyobj.Color_Change_StopTex(1, 0);
										sound.SoundPlaySe(11);
										polyobj.Set_Color_ChangeTex(1, 96, 112, 96, 16, 255);
										TitlePushOkButtonViewProc_pm_start_zzz();
										gSystemMess.LoadRes[gBackup.SysSet.DataNo + 1] = backup.BackupLoad(gBackup.SysSet.DataNo
												+ 1);
										// A slot whose header flag is 0 holds no game, so the
										// loaded DataSet is cleared before it is copied to
										// pSaveDataBackUp.
										if (gBackup.DataSetHed[gBackup.SysSet.DataNo].flag == 0) {
											gBackup.DataSet.clear();
										}
										title_main.ins.pTitle.pSaveDataBackUp = gBackup.DataSet.clone();
										system_mess.SaveLoadError_Chk();
									}
								} else if (i1 == 13 && pPolyObj[1].pCharaData[13].animmode == 0) {
									// The delete button reacts only while shown (animmode 0);
									// NextiMode 3 opens the delete selection.
									title_main.ins.pTitle.Save_Select = 3;
									polyobj.Color_Change_StopTex(1, 0);
									polyobj.Set_Color_ChangeTex(1, 288, 304, 288, 16, 255);
									TitlePushOkButtonViewProc_pm_start_zzz();
									title_main.ins.pTitle.NextiMode = 3;
									title_main.ins.pTitle.iMode = 22;
									sound.SoundPlaySe(11);
								}
								break;
							}
							// OK (18) and return (17) are tested even after a slot hit above.
							// Their size comes from the chara data's oam_xysize rather than from
							// oam_size32. Return sets Save_Select 4 and goes to mode 52 through
							// mode 22.
							for (i1 = 17; i1 <= 18; i1++) {
								int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[1].pCharaData[i1].oam_xysize[0] - 1);
								if (font.ChkSetTexColorPoint(pPolyObj[1].pCharData[i1], imageXsize1,
										pPolyObj[1].pCharaData[i1].oam_xysize[1],
										(int) ((gPad.tp.x - pPolyObj[1].pCharaData[i1].xy[0]) * 2.5F),
										(int) ((gPad.tp.y - pPolyObj[1].pCharaData[i1].xy[1]) * 2.5F), 255,
										pPolyObj[1].pCharaData[i1].palet_mode) != 0) {
									if (i1 == 17) {
										title_main.ins.pTitle.Save_Select = 4;
										pPolyObj[1].pCharaData[17].palette_offset = 16;
										if (title_main.ins.pTitle.Save_Select == 4) {
											title_main.ins.pTitle.Select = 10;
											title_main.ins.pTitle.NextiMode = 52;
											title_main.ins.pTitle.iMode = 22;
											sound.SoundPlaySe(13);
											polyobj.Color_Change_StopTex(1, 0);
											TitlePushReturnButtonViewProc_pm_start_zzz();
										}
										break;
									}
									// OK acts on the highlighted entry: a slot (0-2) is loaded,
									// the delete button (3) opens the delete selection, and
									// Save_Select 4 does nothing.
									if (title_main.ins.pTitle.Save_Select < 3) {
										gBackup.SysSet.DataNo = title_main.ins.pTitle.Save_Select;
										title_main.ins.pTitle.NextiMode = 7;
										title_main.ins.pTitle.iMode = 22;
										sound.SoundPlaySe(11);
										polyobj.Color_Change_StopTex(1, 0);
										polyobj.Set_Color_ChangeTex(1, 96, 112, 96, 16, 255);
										TitlePushOkButtonViewProc_pm_start_zzz();
										gSystemMess.LoadRes[gBackup.SysSet.DataNo + 1] = backup.BackupLoad(gBackup.SysSet.DataNo
												+ 1);
										title_main.ins.pTitle.pSaveDataBackUp = gBackup.DataSet.clone();
										system_mess.SaveLoadError_Chk();
										break;
									}
									if (title_main.ins.pTitle.Save_Select == 3) {
										title_main.ins.pTitle.NextiMode = 3;
										title_main.ins.pTitle.iMode = 22;
										polyobj.Color_Change_StopTex(1, 0);
										polyobj.Set_Color_ChangeTex(1, 288, 304, 288, 16, 255);
										sound.SoundPlaySe(11);
									}
									break;
								}
							}
						} else {
							// Keys cycle over the first i1 entries: 3 while the delete button is
							// shown, 2 otherwise. Up from 4 (no selection) or from 0 goes to i1 -
							// 1, and down wraps past i1 - 1 to 0. For example, with i1 = 3, down
							// from 2 gives 0.
							if (pPolyObj[1].pCharaData[13].animmode == 0) {
								i1 = 3;
							} else {
								i1 = 2;
							}
							if ((gPad.button & dummy.PAD_KEY_UP) > 0) {
								if (title_main.ins.pTitle.Save_Select >= i1) {
									title_main.ins.pTitle.Save_Select = i1 - 1;
								} else {
									title_main.ins.pTitle.Save_Select--;
									if (title_main.ins.pTitle.Save_Select < 0) {
										title_main.ins.pTitle.Save_Select = i1 - 1;
									}
								}
								sound.SoundPlaySe(14);
							} else if ((gPad.button & dummy.PAD_KEY_DOWN) > 0) {
								title_main.ins.pTitle.Save_Select++;
								if (title_main.ins.pTitle.Save_Select >= i1) {
									title_main.ins.pTitle.Save_Select = 0;
								}
								sound.SoundPlaySe(14);
							} else if ((gPad.button & dummy.PAD_BUTTON_A) > 0) {
								if (title_main.ins.pTitle.Save_Select < 3) {
									gBackup.SysSet.DataNo = title_main.ins.pTitle.Save_Select;
									title_main.ins.pTitle.NextiMode = 7;
									title_main.ins.pTitle.iMode = 22;
									sound.SoundPlaySe(11);
									polyobj.Color_Change_StopTex(1, 0);
									polyobj.Set_Color_ChangeTex(1, 96, 112, 96, 16, 255);
									TitlePushOkButtonViewProc_pm_start_zzz();
									gSystemMess.LoadRes[gBackup.SysSet.DataNo + 1] = backup.BackupLoad(gBackup.SysSet.DataNo
											+ 1);
									title_main.ins.pTitle.pSaveDataBackUp = gBackup.DataSet.clone();
									system_mess.SaveLoadError_Chk();
								} else if (title_main.ins.pTitle.Save_Select == 3) {
									title_main.ins.pTitle.NextiMode = 3;
									title_main.ins.pTitle.iMode = 22;
									polyobj.Color_Change_StopTex(1, 0);
									polyobj.Set_Color_ChangeTex(1, 288, 304, 288, 16, 255);
									TitlePushOkButtonViewProc_pm_start_zzz();
									sound.SoundPlaySe(11);
								}
							} else if ((gPad.button & dummy.PAD_BUTTON_B) > 0) {
								// B acts like the return button.
								title_main.ins.pTitle.Save_Select = 4;
								title_main.ins.pTitle.Select = 10;
								title_main.ins.pTitle.NextiMode = 52;
								title_main.ins.pTitle.iMode = 22;
								sound.SoundPlaySe(13);
								polyobj.Color_Change_StopTex(1, 0);
								TitlePushReturnButtonViewProc_pm_start_zzz();
							}
						}
						// Highlight: Save_Select 0-3 lights one bar (colour 6) or the delete
						// button (palette 18) and puts OK on palette 14. Save_Select 4 leaves
						// every bar at colour 5 and puts OK on palette 13.
						if (title_main.ins.pTitle.Save_Select < 4) {
							for (i1 = 0; i1 < 3; i1++) {
								if (title_main.ins.pTitle.Save_Select == i1) {
									pPolyObj[1].PoryTblStatus[i1 + 6].color_no = 6;
								} else {
									pPolyObj[1].PoryTblStatus[i1 + 6].color_no = 5;
								}
							}
							if (title_main.ins.pTitle.Save_Select == 3) {
								pPolyObj[1].pCharaData[13].palette_offset = 18;
							} else {
								pPolyObj[1].pCharaData[13].palette_offset = 17;
							}
							pPolyObj[1].pCharaData[18].palette_offset = 14;
							pPolyObj[1].pCharaData[17].palette_offset = 15;
							break;
						}
						for (i1 = 0; i1 < 3; i1++) {
							pPolyObj[1].PoryTblStatus[i1 + 6].color_no = 5;
						}
						pPolyObj[1].pCharaData[13].palette_offset = 17;
						pPolyObj[1].pCharaData[18].palette_offset = 13;
					}
					break;
				case 16:
					// Mode 16 (delete selection) works like mode 15 but only on slots whose header
					// flag is set; here Save_Select 3 means the return button.
					if (Title_Tex_AlphaSet(0) != 0) {
						int i1;
						if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) > 0) {
							for (i1 = 10; i1 <= 12; i1++) {
								int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[i1][0] - 1);
								if (font.ChkSetTexColorPoint(pPolyObj[1].pCharData[i1], imageXsize1,
										pPolyObj[1].oam_size32[i1][1],
										(int) ((gPad.tp.x - pPolyObj[1].pCharaData[i1].xy[0]) * 2.5F),
										(int) ((gPad.tp.y - pPolyObj[1].pCharaData[i1].xy[1]) * 2.5F), 255,
										pPolyObj[1].pCharaData[i1].palet_mode) != 0
										&& gBackup.DataSetHed[i1 - 10].flag != 0) {
									// A touched filled slot is chosen at once. DataNo is set, and
									// mode 23 fades out the other slots before mode 8 opens the
									// dialog.
									title_main.ins.pTitle.Save_Select = i1 - 10;
									if (title_main.ins.pTitle.Save_Select == i1 - 10) {
										gBackup.SysSet.DataNo = i1 - 10;
										title_main.ins.pTitle.NextiMode = 8;
										title_main.ins.pTitle.Chk_Waite[0] = 0;
										title_main.ins.pTitle.iMode = 23;
										sound.SoundPlaySe(11);
										polyobj.Set_Color_ChangeTex(1, 96, 112, 96, 16, 255);
										TitlePushOkButtonViewProc_pm_start_zzz();
									}
								}
							}
							// Return (17) needs only one touch and goes back to the load screen
							// (NextiMode 2); OK (18) confirms the highlighted slot.
							for (i1 = 17; i1 <= 18; i1++) {
								int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[i1][0] - 1);
								if (font.ChkSetTexColorPoint(pPolyObj[1].pCharData[i1], imageXsize1,
										pPolyObj[1].oam_size32[i1][1],
										(int) ((gPad.tp.x - pPolyObj[1].pCharaData[i1].xy[0]) * 2.5F),
										(int) ((gPad.tp.y - pPolyObj[1].pCharaData[i1].xy[1]) * 2.5F), 255,
										pPolyObj[1].pCharaData[i1].palet_mode) != 0) {
									if (i1 == 17) {
										title_main.ins.pTitle.Save_Select = 3;
										pPolyObj[1].pCharaData[17].palette_offset = 16;
										if (title_main.ins.pTitle.Save_Select == 3) {
											title_main.ins.pTitle.Select = 10;
											sound.SoundPlaySe(13);
											polyobj.Color_Change_StopTex(1, 0);
											TitlePushReturnButtonViewProc_pm_start_zzz();
											title_main.ins.pTitle.NextiMode = 2;
											title_main.ins.pTitle.Chk_Waite[0] = 0;
											title_main.ins.pTitle.iMode = 23;
										}
										break;
									}
									if (title_main.ins.pTitle.Save_Select < 3) {
										gBackup.SysSet.DataNo = title_main.ins.pTitle.Save_Select;
										title_main.ins.pTitle.NextiMode = 8;
										title_main.ins.pTitle.Chk_Waite[0] = 0;
										title_main.ins.pTitle.iMode = 23;
										sound.SoundPlaySe(11);
									}
									break;
								}
							}
						} else {
							// Collect the save slots that hold data
							title_main.ins.pTitle.DelSelectMax = 0;
							// DelSelect lists the filled slots in order and DelSelectMax counts
							// them; both are rebuilt every frame. Up and down move DelSelectSet
							// through this list and copy the slot number into Save_Select.
							for (i1 = 0; i1 < 3; i1++) {
								if (gBackup.DataSetHed[i1].flag > 0) {
									title_main.ins.pTitle.DelSelect[title_main.ins.pTitle.DelSelectMax] = i1;
									title_main.ins.pTitle.DelSelectMax++;
								}
							}
							if ((gPad.button & dummy.PAD_KEY_UP) > 0) {
								if (title_main.ins.pTitle.DelSelectMax == 1) {
									if (title_main.ins.pTitle.Save_Select >= 2) {
										title_main.ins.pTitle.Save_Select = title_main.ins.pTitle.DelSelect[0];
										title_main.ins.pTitle.DelSelectSet = 0;
										sound.SoundPlaySe(14);
									}
								} else {
									if (title_main.ins.pTitle.Save_Select >= 2) {
										title_main.ins.pTitle.Save_Select = title_main.ins.pTitle.DelSelect[title_main.ins.pTitle.DelSelectMax
												- 1];
										title_main.ins.pTitle.DelSelectSet = title_main.ins.pTitle.DelSelectMax - 1;
									} else {
										title_main.ins.pTitle.DelSelectSet--;
										if (title_main.ins.pTitle.DelSelectSet < 0) {
											title_main.ins.pTitle.Save_Select = title_main.ins.pTitle.DelSelect[title_main.ins.pTitle.DelSelectMax
													- 1];
											title_main.ins.pTitle.DelSelectSet = title_main.ins.pTitle.DelSelectMax - 1;
										} else {
											title_main.ins.pTitle.Save_Select = title_main.ins.pTitle.DelSelect[title_main.ins.pTitle.DelSelectSet];
										}
									}
									sound.SoundPlaySe(14);
								}
							} else if ((gPad.button & dummy.PAD_KEY_DOWN) > 0) {
								if (title_main.ins.pTitle.DelSelectMax == 1) {
									if (title_main.ins.pTitle.Save_Select >= 2) {
										title_main.ins.pTitle.Save_Select = title_main.ins.pTitle.DelSelect[0];
										title_main.ins.pTitle.DelSelectSet = 0;
										sound.SoundPlaySe(14);
									}
								} else {
									// Example with slots 0 and 2 filled (DelSelect {0, 2}) and
									// DelSelectSet 4 from mode 3: down gives slot 0, down again
									// gives slot 2, and a third down wraps to slot 0.
									if (title_main.ins.pTitle.DelSelectSet >= title_main.ins.pTitle.DelSelectMax) {
										title_main.ins.pTitle.Save_Select = title_main.ins.pTitle.DelSelect[0];
										title_main.ins.pTitle.DelSelectSet = 0;
									} else {
										title_main.ins.pTitle.DelSelectSet++;
										if (title_main.ins.pTitle.DelSelectSet >= title_main.ins.pTitle.DelSelectMax) {
											title_main.ins.pTitle.Save_Select = title_main.ins.pTitle.DelSelect[0];
											title_main.ins.pTitle.DelSelectSet = 0;
										} else {
											title_main.ins.pTitle.Save_Select = title_main.ins.pTitle.DelSelect[title_main.ins.pTitle.DelSelectSet];
										}
									}
									sound.SoundPlaySe(14);
								}
							} else if ((gPad.button & dummy.PAD_BUTTON_A) > 0) {
								// A confirms only a slot (Save_Select below 3).
								if (title_main.ins.pTitle.Save_Select < 3) {
									gBackup.SysSet.DataNo = title_main.ins.pTitle.Save_Select;
									title_main.ins.pTitle.NextiMode = 8;
									title_main.ins.pTitle.Chk_Waite[0] = 0;
									title_main.ins.pTitle.iMode = 23;
									sound.SoundPlaySe(11);
								}
							} else if ((gPad.button & dummy.PAD_BUTTON_B) > 0) {
								// B returns to the load screen through mode 23.
								title_main.ins.pTitle.Save_Select = 3;
								title_main.ins.pTitle.Select = 10;
								title_main.ins.pTitle.NextiMode = 2;
								title_main.ins.pTitle.Chk_Waite[0] = 0;
								title_main.ins.pTitle.iMode = 23;
								polyobj.Color_Change_StopTex(1, 0);
								TitlePushReturnButtonViewProc_pm_start_zzz();
								sound.SoundPlaySe(13);
							}
						}
						// The chosen slot's bar gets colour 6 and OK gets palette 14. With no slot
						// chosen, every bar is colour 5 and OK is palette 13.
						if (title_main.ins.pTitle.Save_Select < 3) {
							for (i1 = 0; i1 < 3; i1++) {
								if (title_main.ins.pTitle.Save_Select == i1) {
									pPolyObj[1].PoryTblStatus[i1 + 6].color_no = 6;
								} else {
									pPolyObj[1].PoryTblStatus[i1 + 6].color_no = 5;
								}
							}
							pPolyObj[1].pCharaData[18].palette_offset = 14;
							pPolyObj[1].pCharaData[17].palette_offset = 15;
							break;
						}
						for (i1 = 0; i1 < 3; i1++) {
							pPolyObj[1].PoryTblStatus[i1 + 6].color_no = 5;
						}
						pPolyObj[1].pCharaData[18].palette_offset = 13;
					}
					break;
				case 17:
					TitleModeMainModeExecProc();
					break;
				case 18:
					TitleModeMainStageExecProc();
					break;
				case 20:
					TitleModeMainRubiExecProc();
					break;
				case 21:
					{
						// Mode 21 calls deleAd and lets TitleModeMainStartEndProc finish the
						// press-start screen.
						ConanActivity.getIns().deleAd();
						TitleModeMainStartEndProc();
						break;
					}
				case 22:
					// Mode 22 leaves the load screen. With Save_Select 4 (return), it waits for
					// colour check mode 2 and the alpha fade-out. The texture is cleared unless
					// the next mode is the delete selection, which reuses it.
					if (title_main.ins.pTitle.Save_Select == 4) {
						if (Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 2) == 0 || Title_Tex_AlphaSet(1) == 0) {
							break;
						}
						if (title_main.ins.pTitle.NextiMode != 3) {
							Title_Tex_Clear();
						}
						// If the next step would be the Rubi step and bit 0 of the save flag is
						// set, mode select (4) is used instead.
						if (title_main.ins.pTitle.NextiMode == 7 && (gBackup.DataSet.flag & 1) > 0) {
							title_main.ins.pTitle.NextiMode = 4;
						}
					} else {
						// Otherwise it waits for the colour change. The slot's load result is
						// checked and Rubi refreshed, only for DataNo 0 or 1. Load_End keeps that
						// from repeating on the frames spent waiting for the fade-out below.
						if (Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 0) == 0) {
							break;
						}
						polyobj.Color_Change_StopTex(1, 0);
						if (gBackup.SysSet.DataNo < 2 && title_main.ins.pTitle.Load_End == 0) {
							if (title_main.ins.pTitle.NextiMode != 3) {
								system_mess.SaveLoadError_Chk();
							}
							if ((gBackup.DataSet.status & 1) > 0) {
								title_main.ins.pTitle.Rubi = 1;
							} else {
								title_main.ins.pTitle.Rubi = 0;
							}
							title_main.ins.pTitle.Load_End = 1;
						}
						// The third slot starts the saved game directly: Select 0, NextiMode 64
						// and both fades started, without waiting for the alpha fade-out.
						if (isAutoSavePlayFlg) {
							title_main.ins.pTitle.Select = 0;
							title_main.ins.pTitle.NextiMode = 64;
							fade_control.FadeControl_Init(1, 0);
							fade_control.FadeControl_Init(1, 1);
							isAutoSavePlayFlg = false;
						} else {
							if (Title_Tex_AlphaSet(1) == 0) {
								break;
							}
							if (title_main.ins.pTitle.NextiMode != 3) {
								Title_Tex_Clear();
							}
							// Every other pick goes to mode select, so the Rubi step (7) is not
							// entered from this screen.
							if (title_main.ins.pTitle.NextiMode == 7) {
								title_main.ins.pTitle.NextiMode = 4;
							}
						}
					}
					// Load_End is reset for the next visit before the stored next mode takes over.
					title_main.ins.pTitle.Load_End = 0;
					title_main.ins.pTitle.iMode = title_main.ins.pTitle.NextiMode;
					break;
				case 23:
					// Mode 23 leaves the delete selection once the colour change has ended.
					if (Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 0) != 0) {
						if (title_main.ins.pTitle.Save_Select < 3) {
							// Fade out the bars of the unselected slots
							int j = 0;
							// Entries 0-8 map to slots by i1 % 3. Each entry of another slot loses
							// one alpha step per frame, and the mode waits until none of them is
							// above 0. Chara entries 0, 17 and 18 lose one priority step per frame
							// meanwhile.
							for (int i1 = 0; i1 <= 8; i1++) {
								if (title_main.ins.pTitle.Save_Select != i1 % 3) {
									pPolyObj[1].PoryTblStatus[i1].alpha--;
									if (pPolyObj[1].PoryTblStatus[i1].alpha > 0) {
										j++;
									}
								}
							}
							pPolyObj[1].pCharaData[0].priority--;
							pPolyObj[1].pCharaData[17].priority--;
							pPolyObj[1].pCharaData[18].priority--;
							if (j != 0) {
								break;
							}
						} else {
							// For the return button the whole texture fades out instead, and
							// DataNo becomes 5.
							if (Title_Tex_AlphaSet(1) == 0) {
								break;
							}
							gBackup.SysSet.DataNo = 5;
						}
						title_main.ins.pTitle.iMode = title_main.ins.pTitle.NextiMode;
					}
					break;
				case 24:
					guiOpeParam.viLineNews = false;
					TitleModeMainModeEndProc();
					break;
				case 25:
					TitleModeMainStageEndProc();
					break;
				case 27:
					TitleModeMainRubiEndProc();
					break;
				case 28:
					title_info.Title_InfoInit();
					title_main.ins.pTitle.Chk_Waite[0] = 0;
					break;
				case 29:
					title_info.Title_InfoMain();
					break;
				case 30:
					title_info.Title_InfoEnd();
					break;
				case 40:
					{
						// Mode 40 (episode list) copies background 572 using the same 512-byte
						// palette and 480-row layout as background 568.
						title_main.ins.pTitle.Bg_Data_Buff[1] = file.FileLoadPack("/pack/background.pak", null, null,
								572, 1);
						pjs.ADRDATA srcImageAdr = title_main.ins.pTitle.Bg_Data_Buff[1];
						srcImageAdr.rp = 512;
						pjs.ADRDATA destImageAdr = pPolyObj[0].pCharData[0];
						destImageAdr.rp = 0;
						for (int nn = 0; nn < 480; nn++) {
							System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data,
									destImageAdr.ofs + destImageAdr.rp, 640);
							srcImageAdr.rp += 640;
							destImageAdr.rp += 1024;
						}
						pPolyObj[0].anim_no_back[0] = 255;
						srcImageAdr.rp = 0;
						destImageAdr = pPolyObj[0].pColor;
						destImageAdr.rp = 0;
						System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data,
								destImageAdr.ofs + destImageAdr.rp, 512);
						// One button per cleared episode after the first, capped at 7; for
						// example, episode_clear_no 4 gives 3 buttons. With 0 or fewer buttons,
						// the loops below run zero times and STAGE_YTbl is not read.
						title_main.ins.pTitle.Stage_SelMax = gBackup.DataSet.episode_clear_no - 1;
						if (title_main.ins.pTitle.Stage_SelMax >= 7) {
							title_main.ins.pTitle.Stage_SelMax = 7;
						}
						int i1;
						for (i1 = 0; i1 < 7; i1++) {
							pPolyObj[1].pCharaData[i1 + 1].animmode = 2;
						}
						// Buttons sit at x 50 and take their y from row Stage_SelMax - 1 of
						// STAGE_YTbl; with 3 buttons that is 31, 81 and 131.
						for (i1 = 0; i1 < title_main.ins.pTitle.Stage_SelMax; i1++) {
							pPolyObj[1].pCharaData[i1 + 1].animmode = 0;
							pPolyObj[1].anim_no[i1 + 1] = 0;
							pPolyObj[1].pCharaData[i1 + 1].xy[0] = 50;
							pPolyObj[1].pCharaData[i1 + 1].xy[1] = STAGE_YTbl[title_main.ins.pTitle.Stage_SelMax - 1][i1];
							pPolyObj[1].pCharaData[i1 + 1].palette_offset = 1;
							pPolyObj[1].pCharaData[i1 + 1].priority = 31;
						}
						// With seven buttons, eight rank marks are read, so row 6 of STAGE_YTbl
						// needs its eighth entry (156). Mark 7 is drawn at z 121 instead of 120.
						int j = title_main.ins.pTitle.Stage_SelMax;
						if (j == 7) {
							j = 8;
						}
						// Rank marks of the cleared episodes
						for (i1 = 0; i1 < j; i1++) {
							if (gBackup.DataSet.EpisodeRank[i1] > 0) {
								pPolyObj[1].PoryTblStatus[i1 + 11].status = 0;
								pPolyObj[1].PoryTblStatus[i1 + 11].z_pos = 120;
								if (i1 == 7) {
									pPolyObj[1].PoryTblStatus[i1 + 11].z_pos = 121;
								}
								// Rank r selects colour r + 8 (rank 1 gives colour 9), and the
								// mark sits 2 pixels below its button. Episodes with rank 0 have
								// their mark hidden.
								pPolyObj[1].PoryTblStatus[i1 + 11].color_no = gBackup.DataSet.EpisodeRank[i1] + 9 - 1;
								pPolyObj[1].PoryTblStatus[i1 + 11].y_pos = STAGE_YTbl[title_main.ins.pTitle.Stage_SelMax
										- 1][i1] + 2;
								pPolyObj[1].PoryTblStatus[i1 + 11].alpha = 31;
							} else {
								pPolyObj[1].PoryTblStatus[i1 + 11].status = 2;
							}
						}
						pPolyObj[1].pCharaData[17].animmode = 0;
						pPolyObj[1].pCharaData[18].animmode = 0;
						pPolyObj[1].pCharaData[17].palette_offset = 1;
						pPolyObj[1].pCharaData[18].palette_offset = 1;
						pPolyObj[1].pCharaData[17].priority = 31;
						pPolyObj[1].pCharaData[18].priority = 31;
						// Select 10 lies outside the list, so no button is highlighted at first.
						// FileName and EpisodePlus are cleared for the next start.
						title_main.ins.pTitle.Select = 10;
						for (i1 = 0; i1 < 5; i1++) {
							pPolyObj[1].pCharaData[i1 + 1].palette_offset = 1;
						}
						pPolyObj[1].pCharaData[17].palette_offset = 1;
						gSystemMess.FileName[0] = 0;
						gSystemMess.FileName[1] = 0;
						gSystemMess.FileName[2] = 0;
						title_main.ins.pTitle.EpisodePlus = 0;
						polyobj.Color_Change_StopTex(1, 0);
						polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 2, 255);
						title_main.ins.pTitle.iCount = 0;
						title_main.ins.pTitle.iMode = 41;
						title_main.ins.pTitle.Chk_Waite[0] = 0;
						fade_control.FadeControl_Init(0, 0);
						break;
					}
				case 41:
					{
						int i1;
						// Mode 41: a touch on an episode button first selects it. Touching the
						// already selected button confirms it, with EpisodeNo set to the 1-based
						// button index and NextiMode 31.
						if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) > 0) {
							i1 = 1;
							while (i1 < title_main.ins.pTitle.Stage_SelMax + 1) {
								int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[i1][0] - 1);
								if (font.ChkSetTexColorPoint(pPolyObj[1].pCharData[i1], imageXsize1,
										pPolyObj[1].oam_size32[i1][1],
										(int) ((gPad.tp.x - pPolyObj[1].pCharaData[i1].xy[0]) * 2.5F),
										(int) ((gPad.tp.y - pPolyObj[1].pCharaData[i1].xy[1]) * 2.5F), 255,
										pPolyObj[1].pCharaData[i1].palet_mode) == 0) {
									i1++;
									continue;
								}
								if (title_main.ins.pTitle.Select == i1 - 1) {
									polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 16, 255);
									title_main.ins.pTitle.EpisodeNo = i1;
									title_main.ins.pTitle.Chk_Waite[0] = 0;
									title_main.ins.pTitle.NextiMode = 31;
									title_main.ins.pTitle.iMode = 42;
									sound.SoundPlaySe(11);
								} else {
									title_main.ins.pTitle.Select = i1 - 1;
									sound.SoundPlaySe(14);
								}
								pPolyObj[1].pCharaData[17].palette_offset = 1;
								break;
							}
							// The return button (17) works the same way: one touch selects it
							// (Select 17) and a second goes back to mode select. OK (18) confirms
							// the selected episode, if there is one.
							for (i1 = 17; i1 < 19; i1++) {
								int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[i1][0] - 1);
								if (font.ChkSetTexColorPoint(pPolyObj[1].pCharData[i1], imageXsize1,
										pPolyObj[1].oam_size32[i1][1],
										(int) ((gPad.tp.x - pPolyObj[1].pCharaData[i1].xy[0]) * 2.5F),
										(int) ((gPad.tp.y - pPolyObj[1].pCharaData[i1].xy[1]) * 2.5F), 255,
										pPolyObj[1].pCharaData[i1].palet_mode) != 0) {
									if (i1 == 17) {
										if (title_main.ins.pTitle.Select == i1) {
											title_main.ins.pTitle.NextiMode = 4;
											title_main.ins.pTitle.iMode = 42;
											polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 16, 255);
											pPolyObj[1].pCharaData[17].palette_offset = 2;
											sound.SoundPlaySe(13);
											break;
										}
										title_main.ins.pTitle.Select = i1;
										pPolyObj[1].pCharaData[17].palette_offset = 2;
										sound.SoundPlaySe(14);
										break;
									}
									if (title_main.ins.pTitle.Select < title_main.ins.pTitle.Stage_SelMax) {
										title_main.ins.pTitle.EpisodeNo = title_main.ins.pTitle.Select + 1;
										polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 16, 255);
										sound.SoundPlaySe(11);
										pPolyObj[1].pCharaData[17].palette_offset = 1;
										title_main.ins.pTitle.Chk_Waite[0] = 0;
										title_main.ins.pTitle.NextiMode = 31;
										title_main.ins.pTitle.iMode = 42;
									}
								}
							}
						} else if ((gPad.button & dummy.PAD_KEY_UP) > 0) {
							// Up and down wrap within the list. From outside it (10 or 17), up
							// goes to the last button and down to the first. With a single button,
							// both keys just select it.
							if (title_main.ins.pTitle.Stage_SelMax == 1) {
								if (title_main.ins.pTitle.Select != 0) {
									title_main.ins.pTitle.Select = 0;
									pPolyObj[1].pCharaData[17].palette_offset = 1;
									sound.SoundPlaySe(14);
								}
							} else {
								if (title_main.ins.pTitle.Select >= title_main.ins.pTitle.Stage_SelMax) {
									title_main.ins.pTitle.Select = title_main.ins.pTitle.Stage_SelMax - 1;
								} else {
									title_main.ins.pTitle.Select--;
									if (title_main.ins.pTitle.Select < 0) {
										title_main.ins.pTitle.Select = title_main.ins.pTitle.Stage_SelMax - 1;
									}
								}
								pPolyObj[1].pCharaData[17].palette_offset = 1;
								sound.SoundPlaySe(14);
							}
						} else if ((gPad.button & dummy.PAD_KEY_DOWN) > 0) {
							if (title_main.ins.pTitle.Stage_SelMax == 1) {
								if (title_main.ins.pTitle.Select != 0) {
									title_main.ins.pTitle.Select = 0;
									pPolyObj[1].pCharaData[17].palette_offset = 1;
									sound.SoundPlaySe(14);
								}
							} else {
								title_main.ins.pTitle.Select++;
								if (title_main.ins.pTitle.Select >= title_main.ins.pTitle.Stage_SelMax) {
									title_main.ins.pTitle.Select = 0;
								}
								pPolyObj[1].pCharaData[17].palette_offset = 1;
								sound.SoundPlaySe(14);
							}
						} else if ((gPad.button & dummy.PAD_BUTTON_A) > 0) {
							if (title_main.ins.pTitle.Select < title_main.ins.pTitle.Stage_SelMax) {
								title_main.ins.pTitle.EpisodeNo = title_main.ins.pTitle.Select + 1;
								polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 16, 255);
								sound.SoundPlaySe(11);
								pPolyObj[1].pCharaData[17].palette_offset = 1;
								title_main.ins.pTitle.Chk_Waite[0] = 0;
								title_main.ins.pTitle.NextiMode = 31;
								title_main.ins.pTitle.iMode = 42;
							}
						} else if ((gPad.button & dummy.PAD_BUTTON_B) > 0) {
							// B has the same effect as confirming the return button.
							title_main.ins.pTitle.NextiMode = 4;
							title_main.ins.pTitle.iMode = 42;
							polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 16, 255);
							pPolyObj[1].pCharaData[17].palette_offset = 2;
							title_main.ins.pTitle.Select = 17;
							sound.SoundPlaySe(13);
						}
						// The selected button gets palette 2 and the others 1; OK (18) is lit only
						// while an episode is selected.
						if (title_main.ins.pTitle.Select < title_main.ins.pTitle.Stage_SelMax) {
							for (i1 = 1; i1 < title_main.ins.pTitle.Stage_SelMax + 1; i1++) {
								if (title_main.ins.pTitle.Select == i1 - 1) {
									pPolyObj[1].pCharaData[i1].palette_offset = 2;
								} else {
									pPolyObj[1].pCharaData[i1].palette_offset = 1;
								}
							}
							pPolyObj[1].pCharaData[18].palette_offset = 2;
						} else {
							for (int i2 = 1; i2 < title_main.ins.pTitle.Stage_SelMax + 1; i2++) {
								pPolyObj[1].pCharaData[i2].palette_offset = 1;
							}
							pPolyObj[1].pCharaData[18].palette_offset = 1;
						}
						// Rotates the background palette by one step every frame.
						Title_BG_PalSet();
						break;
					}
				case 42:
					{
						// Mode 42 waits for the colour change and for both fades. Entry 7 (Select
						// 6) confirmed with flag bits 0x10 and 0x20 both set uses colour check
						// mode 2, because the two-way sub-select follows on the same screen. Other
						// episodes use mode 1, and going back uses mode 2.
						if ((title_main.ins.pTitle.NextiMode == 31
								? title_main.ins.pTitle.Select == 6 && (gBackup.DataSet.flag & 0x10) > 0
								&& (gBackup.DataSet.flag & 0x20) > 0
								? Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 2) == 0
								: Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 1) == 0
								: Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 2) == 0)
								|| (gtFade[0].status & 7) > 0 || (gtFade[1].status & 7) > 0) {
							break;
						}
						Title_Tex_Clear();
						int i1;
						// The eight rank marks (table entries 11 to 18) are hidden before leaving.
						for (i1 = 0; i1 < 8; i1++) {
							pPolyObj[1].PoryTblStatus[i1 + 11].status = 2;
						}
						title_main.ins.pTitle.iMode = title_main.ins.pTitle.NextiMode;
						if (title_main.ins.pTitle.NextiMode == 31) {
							// OutlineSelect is 1-based. Entry 7 with both bits set goes to the
							// sub-select (43). With only 0x20 set it becomes 8, so Select 6 with
							// flag 0x20 gives OutlineSelect 8.
							title_main.ins.pTitle.OutlineSelect = title_main.ins.pTitle.Select + 1;
							title_main.ins.pTitle.Chk_Waite[0] = 0;
							if (title_main.ins.pTitle.OutlineSelect == 7 && (gBackup.DataSet.flag & 0x10) > 0
									&& (gBackup.DataSet.flag & 0x20) > 0) {
								title_main.ins.pTitle.iMode = 43;
								break;
							}
							if (title_main.ins.pTitle.OutlineSelect == 7 && (gBackup.DataSet.flag & 0x20) > 0) {
								title_main.ins.pTitle.OutlineSelect++;
							}
							// Before the outline handoff, every title buffer and object is freed.
							polyobj.PolyObjInit();
							character.CharFreeAll();
							for (i1 = 0; i1 < 7; i1++) {
								PE_Util.OS_FREE(title_main.ins.pTitle.Char_Data_Buff[i1]);
							}
							for (i1 = 0; i1 < 5; i1++) {
								PE_Util.OS_FREE(title_main.ins.pTitle.Bg_Data_Buff[i1]);
							}
							screenobj.ScreenObjFreeAll();
						}
						break;
					}
				case 43:
					{
						// Mode 43 reuses chara entries 1 and 2 with frame 4, at x 58 and the two y
						// positions of MODE_YTbl row 1. Select 3 leaves both unlit.
						for (int i1 = 0; i1 < 2; i1++) {
							pPolyObj[1].pCharaData[i1 + 1].animmode = 0;
							pPolyObj[1].anim_no[i1 + 1] = 4;
							pPolyObj[1].pCharaData[i1 + 1].xy[0] = 58;
							pPolyObj[1].pCharaData[i1 + 1].xy[1] = MODE_YTbl[1][i1];
							pPolyObj[1].pCharaData[i1 + 1].palette_offset = 1;
						}
						pPolyObj[1].pCharaData[17].animmode = 0;
						pPolyObj[1].pCharaData[18].animmode = 0;
						pPolyObj[1].pCharaData[17].palette_offset = 1;
						pPolyObj[1].pCharaData[18].palette_offset = 1;
						title_main.ins.pTitle.Select = 3;
						polyobj.Color_Change_StopTex(1, 0);
						polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 2, 255);
						title_main.ins.pTitle.iCount = 0;
						title_main.ins.pTitle.Chk_Waite[0] = 0;
						title_main.ins.pTitle.iMode = 44;
						fade_control.FadeControl_Init(0, 0);
						break;
					}
				case 44:
					if (Title_Tex_AlphaSet(0) != 0) {
						// Mode 44 input after the fade-in: a touch selects, and a second touch on
						// the selected choice confirms. Return (17) needs two touches and goes
						// back to the episode list through mode 25 with NextiMode 40.
						if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) > 0) {
							int i1 = 1;
							while (i1 < 3) {
								int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[i1][0] - 1);
								if (font.ChkSetTexColorPoint(pPolyObj[1].pCharData[i1], imageXsize1,
										pPolyObj[1].oam_size32[i1][1],
										(int) ((gPad.tp.x - pPolyObj[1].pCharaData[i1].xy[0]) * 2.5F),
										(int) ((gPad.tp.y - pPolyObj[1].pCharaData[i1].xy[1]) * 2.5F), 255,
										pPolyObj[1].pCharaData[i1].palet_mode) == 0) {
									i1++;
									continue;
								}
								if (title_main.ins.pTitle.Select == i1 - 1) {
									polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 16, 255);
									for (i1 = 0; i1 < 2; i1++) {
										pPolyObj[1].pCharaData[i1 + 1].palette_offset = 1;
									}
									pPolyObj[1].pCharaData[title_main.ins.pTitle.Select + 1].palette_offset = 2;
									sound.SoundPlaySe(11);
									title_main.ins.pTitle.NextiMode = 31;
									title_main.ins.pTitle.iMode = 45;
								} else {
									title_main.ins.pTitle.Select = i1 - 1;
									sound.SoundPlaySe(14);
								}
								pPolyObj[1].pCharaData[17].palette_offset = 1;
								break;
							}
							for (i1 = 17; i1 < 19; i1++) {
								int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[i1][0] - 1);
								if (font.ChkSetTexColorPoint(pPolyObj[1].pCharData[i1], imageXsize1,
										pPolyObj[1].oam_size32[i1][1],
										(int) ((gPad.tp.x - pPolyObj[1].pCharaData[i1].xy[0]) * 2.5F),
										(int) ((gPad.tp.y - pPolyObj[1].pCharaData[i1].xy[1]) * 2.5F), 255,
										pPolyObj[1].pCharaData[i1].palet_mode) != 0) {
									if (i1 == 17) {
										if (title_main.ins.pTitle.Select == 17) {
											title_main.ins.pTitle.NextiMode = 40;
											title_main.ins.pTitle.iMode = 25;
											polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 16, 255);
											sound.SoundPlaySe(13);
											break;
										}
										title_main.ins.pTitle.Select = 17;
										pPolyObj[1].pCharaData[17].palette_offset = 2;
										sound.SoundPlaySe(14);
										break;
									}
									if (title_main.ins.pTitle.Select < 2) {
										polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 16, 255);
										sound.SoundPlaySe(11);
										title_main.ins.pTitle.NextiMode = 31;
										title_main.ins.pTitle.iMode = 45;
									}
									break;
								}
							}
						} else if ((gPad.button & dummy.PAD_KEY_UP) > 0) {
							// Up from outside the pair goes to 1; otherwise it toggles between 0
							// and 1 with XOR. Down increments and wraps to 0, so from 17 it also
							// gives 0.
							if (title_main.ins.pTitle.Select >= 2) {
								title_main.ins.pTitle.Select = 1;
							} else {
								title_main.ins.pTitle.Select ^= 1;
							}
							sound.SoundPlaySe(14);
							pPolyObj[1].pCharaData[17].palette_offset = 1;
						} else if ((gPad.button & dummy.PAD_KEY_DOWN) > 0) {
							title_main.ins.pTitle.Select++;
							if (title_main.ins.pTitle.Select >= 2) {
								title_main.ins.pTitle.Select = 0;
							}
							sound.SoundPlaySe(14);
							pPolyObj[1].pCharaData[17].palette_offset = 1;
						} else if ((gPad.button & dummy.PAD_BUTTON_A) > 0) {
							if (title_main.ins.pTitle.Select < 2) {
								polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 16, 255);
								title_main.ins.pTitle.NextiMode = 31;
								title_main.ins.pTitle.iMode = 45;
								sound.SoundPlaySe(11);
							}
						} else if ((gPad.button & dummy.PAD_BUTTON_B) > 0) {
							// B has the same effect as confirming return.
							title_main.ins.pTitle.Select = 17;
							title_main.ins.pTitle.NextiMode = 40;
							title_main.ins.pTitle.iMode = 25;
							polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 16, 255);
							sound.SoundPlaySe(13);
							pPolyObj[1].pCharaData[17].palette_offset = 2;
						}
						if (title_main.ins.pTitle.Select < 2) {
							if (title_main.ins.pTitle.Select == 0) {
								pPolyObj[1].pCharaData[1].palette_offset = 2;
								pPolyObj[1].pCharaData[2].palette_offset = 1;
							} else {
								pPolyObj[1].pCharaData[1].palette_offset = 1;
								pPolyObj[1].pCharaData[2].palette_offset = 2;
							}
							pPolyObj[1].pCharaData[18].palette_offset = 2;
						} else {
							pPolyObj[1].pCharaData[1].palette_offset = 1;
							pPolyObj[1].pCharaData[2].palette_offset = 1;
							pPolyObj[1].pCharaData[18].palette_offset = 1;
						}
						Title_BG_PalSet();
					}
					break;
				case 45:
					// Mode 45 keeps the palette rotation running while it waits: colour check mode
					// 1 after a choice, mode 2 after return.
					Title_BG_PalSet();
					if ((title_main.ins.pTitle.Select < 2 ? Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 1) == 0
							: Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 2) == 0) || (gtFade[0].status & 7) > 0
							|| (gtFade[1].status & 7) > 0) {
						break;
					}
					Title_Tex_Clear();
					if (title_main.ins.pTitle.Select < 2) {
						polyobj.PolyObjInit();
						character.CharFreeAll();
						int i1;
						for (i1 = 0; i1 < 7; i1++) {
							PE_Util.OS_FREE(title_main.ins.pTitle.Char_Data_Buff[i1]);
						}
						for (i1 = 0; i1 < 5; i1++) {
							PE_Util.OS_FREE(title_main.ins.pTitle.Bg_Data_Buff[i1]);
						}
						screenobj.ScreenObjFreeAll();
						// The sub-select choice is added to OutlineSelect, so 7 + 0 gives 7 and 7
						// + 1 gives 8.
						title_main.ins.pTitle.OutlineSelect += title_main.ins.pTitle.Select;
					}
					title_main.ins.pTitle.iMode = title_main.ins.pTitle.NextiMode;
					break;
				case 49:
				case 50:
				case 51:
					// Modes 49 to 51 exit at once with Select 20, which mode 64 turns into overlay
					// 2.
					title_main.ins.pTitle.Select = 20;
					title_main.ins.pTitle.iMode = 64;
					title_main.ins.pTitle.Chk_Waite[0] = 0;
					break;
				case 52:
				case 53:
				case 54:
					{
						// title_add receives the current iMode and decides itself which of the
						// three steps to run.
						title_add.iStartView(title_main.ins.pTitle.iMode);
						break;
					}
				case 55:
				case 56:
				case 57:
					{
						title_add.iPurchasesChk(title_main.ins.pTitle.iMode);
						break;
					}
				case 58:
				case 59:
				case 60:
					{
						title_add.iPurchasesView(title_main.ins.pTitle.iMode);
						break;
					}
				case 61:
				case 62:
				case 63:
					{
						title_add.NewInfoView(title_main.ins.pTitle.iMode);
						break;
					}
				case 64:
					// Leave the title once both fades have finished
					if ((gtFade[0].status & 7) <= 0 && (gtFade[1].status & 7) <= 0) {
						// Mode 64 acts once both fades are idle. Select 0 continues the loaded
						// game and Select 1 starts episode EpisodeNo + EpisodePlus; both go to
						// overlay 1 with Rubi copied into bit 0 of the status. Selects 3, 19 and
						// 20 choose overlay 2.
						ConanActivity.getIns().allRemoveToSubView();
						guiOpeParam.postDeleteNews();
						guiOpeParam.viLineNews = false;
						switch (title_main.ins.pTitle.Select) {
							case 0:
								if (title_main.ins.pTitle.Rubi > 0) {
									gBackup.DataSet.status |= 1;
								} else if ((gBackup.DataSet.status & 1) > 0) {
									// Reached only when bit 0 is set, so the XOR clears it.
									gBackup.DataSet.status ^= 1;
								}
								konan_main.OverlayNo[1] = 1;
								break;
							case 1:
								gSystemMess.FileName[0] = title_main.ins.pTitle.EpisodeNo
										+ title_main.ins.pTitle.EpisodePlus;
								if (title_main.ins.pTitle.Rubi > 0) {
									gBackup.DataSet.status |= 1;
								} else if ((gBackup.DataSet.status & 1) > 0) {
									gBackup.DataSet.status ^= 1;
								}
								konan_main.OverlayNo[1] = 1;
								break;
							case 3:
							case 19:
								konan_main.OverlayNo[1] = 2;
								break;
							case 20:
								konan_main.OverlayNo[1] = 2;
								break;
							default:
								break;
						}
						int i1;
						for (i1 = 0; i1 < 7; i1++) {
							PE_Util.OS_FREE(title_main.ins.pTitle.Char_Data_Buff[i1]);
						}
						for (i1 = 0; i1 < 5; i1++) {
							PE_Util.OS_FREE(title_main.ins.pTitle.Bg_Data_Buff[i1]);
						}
						screenbg.ScreenBgFreeAll();
						screenobj.ScreenObjFreeAll();
						polyobj.PolyObjInit();
						// pTitle becomes null here, so the next call to Title_Main0 starts a new
						// run from mode 0, and the drawing code below has to test for null.
						title_main.ins.pTitle.pSaveDataBackUp = null;
						title_main.ins.pTitle = null;
						sound.SoundStopBgm();
						sound.SoundStopSe();
						fade_control.FadePointerFree(0);
						fade_control.FadePointerFree(1);
					}
					break;
				default:
					break;
			}
			screenobj.ScreenObjDraw(1);
			// PolyObjDrawSkipFlg skips the background and poly object drawing for one frame and is
			// then cleared; render pass 1 below still runs.
			if (title_main.ins.pTitle != null && title_main.ins.pTitle.PolyObjDrawSkipFlg == 1) {
				title_main.ins.pTitle.PolyObjDrawSkipFlg = 0;
			} else {
				screenbg.BGDraw();
				polyobj.PolyObjDraw(0);
				polyobj.PolyObjDraw(1);
				polyobj.PolyObjDraw(2);
				polyobj.PolyObjDraw(3);
				PE_DATA peData = PE_DATA.getIns();
				peData.rootView.renderStart(2);
				peData.rootView.renderUpdate();
				peData.rootView.renderEnd();
			}
			PE_DATA peData = PE_DATA.getIns();
			peData.rootView.renderStart(1);
			peData.rootView.renderUpdate();
			peData.rootView.renderEnd();
			guiOpeParam.showLineNews();
			i = -1;
		}
		return i;
	}

    /**
     * Hides every chara entry of poly object 1 (animmode 2, priority 0) and every table entry
     * (status 2, alpha 0), using animdata_max and data_mode as the two counts. Screens call it
     * before reloading or laying out the texture again, so nothing from the previous layout stays
     * visible.
     */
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

    /**
     * Steps a fade by 2: mode 0 raises toward 31, mode 1 lowers toward 0, mode 2 jumps to 31. The
     * start value is chara entry 0's priority when bit 0x1 is set, otherwise table entry 0's
     * alpha, and the result is written to every entry the bits select. From 0, mode 0 needs 16
     * calls (2, 4, ..., 30, 31) to finish.
     */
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

        // Returns 1 only once mode 0 has reached 31 or mode 1 has reached 0; mode 2 always returns
        // 0. Callers in Title_Main0 call this once per frame and stay in their mode until it
        // returns 1.
        if (!(mode == 0 && value == 31) && !(mode == 1 && value == 0)) {
            return 0;
        } else {
            return ok;
        }
    }

    /**
     * Steps chara priorities and table alphas together, both starting from chara entry 0's
     * priority.
     */
    public static int Title_Tex_AlphaSet(int mode) {
        return Title_Tex_AlphaSetSub(mode, 0x03);
    }

    /**
     * Reads a 4-bit pixel from a tiled image. The image is max_x by max_y objects of obj_x_max by
     * obj_y_max pixels, each object stored as 8×8 blocks, with two pixels per byte. Points outside
     * the image give 0.
     */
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
            // Byte offset, built from whole objects, rows of objects, 8×8 blocks and then the
            // pixel. Example with 16×16 objects, max_x 4, x 21 and y 10: LX 1, LY 0, MX 0, MY 1,
            // SX 5 and SY 2, so pos = (256 + 128 + 16 + 5) / 2 = 202.
            int pos = (LX * (obj_x_max * obj_y_max) + LY * ((obj_x_max * obj_y_max) * max_x) + MX * (8 * 8)
                    + MY * (obj_x_max * 8) + SY * 8 + SX) / 2;

            // An even x reads the low nibble. An odd x masks the high nibble without shifting it,
            // so that case returns a multiple of 16.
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

    /**
     * Builds the text of save slot count into chara entry count + 10 of poly object 1 from the
     * slot's save header. The text is a four-character label, then message 18 + Save_EpNo from
     * system_mess.pak, and for used slots also message 31 and the total time. Table entry count is
     * shown only when header flag bit 2 is set.
     */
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

        // Old glyphs are erased first, so a shorter text leaves nothing behind.
        PE_ResMgr.eraseFontAdr(pPolyObj[1].pCharData[slot + 10]);

        // Save_EpNo is episode_no + 1 for a used slot (flag bit 1), episode_no + 13 when status
        // bit 0x40 is also set, and 0 for an unused slot. So header episode 3 reads message 22, or
        // 34 with 0x40, and an unused slot reads message 18.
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
        // Slots 0 and 1 get numbered labels; any other count, here slot 2, gets the third label.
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

        // The label is four full-width characters of two Shift_JIS bytes each. Glyph n goes to x
        // 50 + 30n + 1 (51, 81, 111, 141) at y 25.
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

        // The message is copied two bytes at a time until a CR LF pair. Its glyphs continue from
        // writeFontNum 4, at x 170, 200 and so on.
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


        // Used slots also show message 31, glyph x placed at (104 + 13x) × 2.5, with the y base
        // lowered to 26 (65 after scaling).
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

            // Message 30 holds the digit glyphs at two bytes per digit, so digit d is read at
            // offset 2d. TotalTime / 216000 gives the first number and TotalTime / 3600 % 60 the
            // second, each split into tens and ones, and a tens digit of 0 is not drawn. Example:
            // TotalTime 500000 gives 2 (tens omitted) and 138 % 60 = 18.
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

            // The second number's tens go to x 156 and its ones to x 169; the first number used x
            // 104 and 117. All positions are scaled by 2.5.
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

        // The slot's bar row (table entry count + 6) is shown only after its text is complete.
        pPolyObj[1].PoryTblStatus[slot + 6].status = 0;
    }

    /**
     * Waits for the colour change of poly object 1 to end, using Count[0] as a frame counter that
     * stops at 18. Returns 1 once all four ColorChk[][1] flags are 0 and the counter has reached
     * 17. Callers set Count[0] to 0 to start a new wait, so the shortest wait is 17 calls.
     */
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
            // Fades start only on the call where the counter equals 17: mode 1 calls
            // FadeControl_Init(1, 1) and (1, 0), mode 2 only (1, 0), and mode 0 none. The counter
            // stops at 18, so later calls return 1 without starting the fades again.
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
            // If the colour change is still running at frame 16 or later, it is stopped so the
            // wait can end.
            if (Count[0] >= 16) {
                polyobj.Color_Change_StopTex(1, 0);
            }
            return 0;
        }
    }

    /**
     * Sets up screen object 1 and reloads the title background: entry 0 is shown, entries 1 and 2
     * go to x 50 and -50, and poly entry 1 is raised to priority 31; null entries are skipped.
     * Bg_Data_Buff[0] must already hold a buffer, because it is cleared without a null test.
     */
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
        // 0x1A2 is 418, the same number as TITLE_SUB_BG_NO.
        gSystemMess.Bg3_File_No = 0x1A2;
        ins.pTitle.Bg_Data_Buff[0] = file.FileLoadPack("/pack/background.pak", null, null,
                gSystemMess.Bg3_File_No,
                1);
        screenbg.SetScreenBgInit(ins.pTitle.Bg_Data_Buff[0], 1);
    }

    /**
     * Rotates palette entries 1 to 255 of poly object 0 by one place, two bytes per entry: entry
     * 255 moves to 1, every other entry i moves to i + 1, and entry 0 is left alone. The episode
     * lists call it once per frame, so the colours keep cycling; status bit 2 is set after each
     * change.
     */
    static void Title_BG_PalSet() {
        // TPolyObj
        polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

        int i;
        // Entry 255 is saved first because the loop overwrites it with entry 254.
        byte lastByte = pPolyObj[0].pColor.data[pPolyObj[0].pColor.ofs + 255 * 2];
        byte lastByte2 = pPolyObj[0].pColor.data[pPolyObj[0].pColor.ofs + 255 * 2 + 1];
        for (i = 254; i >= 1; i--) {
            pPolyObj[0].pColor.data[pPolyObj[0].pColor.ofs + (i + 1) * 2] = pPolyObj[0].pColor.data[pPolyObj[0].pColor.ofs + i * 2];
            pPolyObj[0].pColor.data[pPolyObj[0].pColor.ofs + (i + 1) * 2 + 1] = pPolyObj[0].pColor.data[pPolyObj[0].pColor.ofs + i * 2 + 1];
        }
        pPolyObj[0].pColor.data[pPolyObj[0].pColor.ofs + 2] = lastByte;
        pPolyObj[0].pColor.data[pPolyObj[0].pColor.ofs + 3] = lastByte2;
        pPolyObj[0].status |= 1 << 2;
    }

    /**
     * Drives table entries 9 and 10 of poly object 1. ObiCount[0] cycles through 0-127 and
     * ObiCount[1] through 0-159, one step per call. A non-zero mode moves entry 9 toward x 1 and
     * entry 10 toward x 240 by one pixel per call, shows both and scrolls their v coordinate; mode
     * 0 parks them at x -15 and 256 and hides them.
     */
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

            // Entry 9 takes v from 0 to 127, while entry 10 runs from 320 down to 161 as
            // ObiCount[1] goes from 0 to 159.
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

    /**
     * Splits pTitle.Char_No into a character group and an index within it, using CharaLoadPosTbl
     * as group sizes. Returns true when the group is below 81 and its Debug_CharaViewNumTbl count
     * exceeds the index, excluding indices 19-30 of group 0. It also returns true once 100 groups
     * have been passed, so that CheckChar_Proc stops.
     */
    public static boolean CheckChar_No() {
        boolean result = false;
        int no = ins.pTitle.Char_No;
        int char_no = 0;

        // Example, if the first two group sizes were 40 and 20: Char_No 45 gives group 1 and index
        // 5, which is accepted because Debug_CharaViewNumTbl[1] is 12.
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

    /**
     * Moves Char_No by dir, wrapping within 0-556, until CheckChar_No accepts it. The current
     * value is tested first, so an accepted number is kept as it is.
     */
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

    /**
     * Accepts pTitle.Bg_No unless it is 270 or more, lies between 97 and 199, or is listed in
     * Debug_BgNoViewIdTbl. For example, 93 and 200 pass, while 96, 150, 202 and 270 do not.
     */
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

    /**
     * Moves Bg_No by dir, wrapping within 0-325, until CheckBg_No accepts it. For example,
     * stepping up from 94 passes over 95-199 and stops at 200.
     */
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
	
	/**
	 * Debug viewer. Down and B step the character number down and up, up and right step the
	 * background number, and holding Y or X widens the step to 10 or 100. After the first change
	 * (dbg 0 to 1), the dbg.zzz screen object is loaded once (dbg 2), and both numbers are shown
	 * as three digits through screen object 0's anim_no.
	 */
	public static void Debug_Mode()
	{
		TPad gPad = pad.getInstance().gPad;
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		fade_control.TFade[] gtFade = fade_control.getTFade();
		backup.TBackup gBackup = backup.getInsBackup();
		
		// The repeat flags let a held key keep stepping. The wrap adds 557 once, which covers the
		// largest step of 109 (Y and X together).
		if((gPad.repeat & dummy.PAD_KEY_DOWN) > 0)
		{
			ins.pTitle.Char_No--;
			if((gPad.key & dummy.PAD_BUTTON_Y) > 0)ins.pTitle.Char_No-= 9;
			if((gPad.key & dummy.PAD_BUTTON_X) > 0)ins.pTitle.Char_No-= 99;
			if(ins.pTitle.Char_No < 0)ins.pTitle.Char_No+= 557;
			
			CheckChar_Proc(-1);
			
				if(ins.pTitle.Char_Data_Buff[5] != null) ins.pTitle.Char_Data_Buff[5].claer();
				ins.pTitle.Char_Data_Buff[5] = file.FileLoadPack("/pack/" + "chara" + ".pak", null, null, ins.pTitle.Char_No, 1);
				// These character numbers are set up with 0 as the third SetCharInit argument, and
				// all others with 1.
				if((ins.pTitle.Char_No < 29 && ins.pTitle.Char_No != 26) ||
						  ins.pTitle.Char_No == 47              ||
						  ins.pTitle.Char_No == 207             ||
						  ins.pTitle.Char_No == 208             ||
						  (ins.pTitle.Char_No >= 123 && ins.pTitle.Char_No < 154) ||
						  (ins.pTitle.Char_No >= 178 && ins.pTitle.Char_No < 186))
				{
					character.SetCharInit(ins.pTitle.Char_Data_Buff[5], 0, 0);
				}
				else
				{
					character.SetCharInit(ins.pTitle.Char_Data_Buff[5], 0, 1);
				}
				if(ins.pTitle.dbg != 0)
				{
					if(ins.pTitle.Char_Data_Buff[6] != null) ins.pTitle.Char_Data_Buff[6].claer();
					ins.pTitle.Char_Data_Buff[6] = null;
					
			    	// i becomes the group whose running total of CharaLoadPosTbl sizes first
			    	// exceeds Char_No, the same grouping CheckChar_No uses. That group's talk_name
			    	// entry is copied as 1024 bytes into screen object 0, entry 7.
			    	int i = 0, j = 0;
					while((j+=system_mess.CharaLoadPosTbl[i]) <= ins.pTitle.Char_No) i++;
					ins.pTitle.Char_Data_Buff[6] = file.FileLoadPack("/pack/" + "talk_name" + ".pak", null, null, i, 1);
				    System.arraycopy(ins.pTitle.Char_Data_Buff[6].data, ins.pTitle.Char_Data_Buff[6].ofs, gtScreenObj[0].pCharData[7].data, gtScreenObj[0].pCharData[7].ofs, 1024);
					gtScreenObj[0].anim_no_back[7] = 255;
					ins.pTitle.Char_Data_Buff[6].claer();
					ins.pTitle.Char_Data_Buff[6] = null;
				}
				// Status bit 0x10 of character 0 is set after each reload.
				gtCharacter[0].status |= 0x10;
				if(ins.pTitle.dbg == 0) ins.pTitle.dbg = 1;
		}
		else if((gPad.repeat & dummy.PAD_BUTTON_B) > 0)
		{
			ins.pTitle.Char_No++;
			if((gPad.key & dummy.PAD_BUTTON_Y) > 0) ins.pTitle.Char_No += 9;
			if((gPad.key & dummy.PAD_BUTTON_X) > 0) ins.pTitle.Char_No += 99;
			if(ins.pTitle.Char_No >= 557) ins.pTitle.Char_No-= 557;
			
			CheckChar_Proc(1);
			
			gtFade[1].count_point[1] = 256;
			gtFade[1].count[1] = 256;
				if(ins.pTitle.Char_Data_Buff[5] != null) ins.pTitle.Char_Data_Buff[5].claer();
				ins.pTitle.Char_Data_Buff[5] = file.FileLoadPack("/pack/" + "chara" + ".pak", null, null, ins.pTitle.Char_No, 1);
				if((ins.pTitle.Char_No < 29 && ins.pTitle.Char_No != 26) ||
						  ins.pTitle.Char_No == 47              ||
						  ins.pTitle.Char_No == 207             ||
						  ins.pTitle.Char_No == 208             ||
						  (ins.pTitle.Char_No >= 123 && ins.pTitle.Char_No < 154) ||
						  (ins.pTitle.Char_No >= 178 && ins.pTitle.Char_No < 186))
				{
					character.SetCharInit(ins.pTitle.Char_Data_Buff[5], 0, 0);
				}
				else
				{
					character.SetCharInit(ins.pTitle.Char_Data_Buff[5], 0, 1);
				}
				if(ins.pTitle.dbg != 0)
				{
					if(ins.pTitle.Char_Data_Buff[6] != null) ins.pTitle.Char_Data_Buff[6].claer();
			    	int i = 0, j = 0;
					while((j+=system_mess.CharaLoadPosTbl[i]) <= ins.pTitle.Char_No) i++;
					ins.pTitle.Char_Data_Buff[6] = file.FileLoadPack("/pack/" + "talk_name" + ".pak", null, null, i, 1);
				    System.arraycopy(ins.pTitle.Char_Data_Buff[6].data, ins.pTitle.Char_Data_Buff[6].ofs, gtScreenObj[0].pCharData[7].data, gtScreenObj[0].pCharData[7].ofs, 1024);
					gtScreenObj[0].anim_no_back[7] = 255;
					ins.pTitle.Char_Data_Buff[6].claer();
					ins.pTitle.Char_Data_Buff[6] = null;
				}
				gtCharacter[0].status |= 0x10;
				if(ins.pTitle.dbg == 0) ins.pTitle.dbg = 1;
		}
		else if((gPad.repeat & dummy.PAD_KEY_UP) > 0)
		{
			// Background stepping wraps within 0-325. The result is stored in the save data's
			// Bg3_File_No[1] and in BG3_No before the background is reloaded.
			ins.pTitle.Bg_No--;
			if((gPad.key & dummy.PAD_BUTTON_Y) > 0) ins.pTitle.Bg_No -= 9;
			if((gPad.key & dummy.PAD_BUTTON_X) > 0) ins.pTitle.Bg_No -= 99;
			if(ins.pTitle.Bg_No < 0) ins.pTitle.Bg_No += 326;
			
			CheckBg_Proc(-1);
			gBackup.DataSet.Bg3_File_No[1] = ins.pTitle.Bg_No;
			ins.pTitle.Bg_Data_Buff[0].claer();
			ins.pTitle.Bg_Data_Buff[0] = null;
			ins.pTitle.BG3_No = ins.pTitle.Bg_No;
			ins.pTitle.Bg_Data_Buff[0] = file.FileLoadPack("/pack/" + "background" + ".pak", null, null, ins.pTitle.Bg_No, 1);
			screenbg.SetScreenBgInit(ins.pTitle.Bg_Data_Buff[0], 1);
			screenbg.Chk_BGSize(ins.pTitle.Bg_No);
			
			if(ins.pTitle.dbg != 0)
			{
				// For backgrounds below 200, talk_name entry Bg_No + 109 is copied as 1024 bytes
				// into screen object 0, entry 6, and that entry is shown.
				if(ins.pTitle.Bg_No < 200)
				{
					if(ins.pTitle.Char_Data_Buff[6] != null)
					{
						ins.pTitle.Char_Data_Buff[6].claer();
						ins.pTitle.Char_Data_Buff[6] = null;
					}
					ins.pTitle.Char_Data_Buff[6] = file.FileLoadPack("/pack/" + "talk_name" + ".pak", null, null, (ins.pTitle.Bg_No + 109), 1);
				    System.arraycopy(ins.pTitle.Char_Data_Buff[6].data, ins.pTitle.Char_Data_Buff[6].ofs, gtScreenObj[0].pCharData[6].data, gtScreenObj[0].pCharData[6].ofs, 1024);
					gtScreenObj[0].anim_no_back[6] = 255;
					PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[6]);
					gtScreenObj[0].pCharaData[6].animmode = 0;
				}
			}
			if(ins.pTitle.dbg == 0) ins.pTitle.dbg = 1;
		}
		else if((gPad.repeat & dummy.PAD_KEY_RIGHT) > 0)
		{
			ins.pTitle.Bg_No++;
			if((gPad.key & dummy.PAD_BUTTON_Y) > 0) ins.pTitle.Bg_No += 9;
			if((gPad.key & dummy.PAD_BUTTON_X) > 0) ins.pTitle.Bg_No += 99;
			if(ins.pTitle.Bg_No >= 326) ins.pTitle.Bg_No -= 326;
			
			CheckBg_Proc(1);
			gBackup.DataSet.Bg3_File_No[1] = ins.pTitle.Bg_No;
			ins.pTitle.BG3_No = ins.pTitle.Bg_No;
			PE_Util.OS_FREE(ins.pTitle.Bg_Data_Buff[0]);
			ins.pTitle.Bg_Data_Buff[0] = file.FileLoadPack("/pack/" + "background" + ".pak", null, null, ins.pTitle.Bg_No, 1);
			screenbg.SetScreenBgInit(ins.pTitle.Bg_Data_Buff[0], 1);
			
			if(ins.pTitle.dbg != 0)
			{
				if(ins.pTitle.Bg_No < 200)
				{
					PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[6]);
					ins.pTitle.Char_Data_Buff[6] = file.FileLoadPack("/pack/" + "talk_name" + ".pak", null, null, (ins.pTitle.Bg_No + 109), 1);
				    System.arraycopy(ins.pTitle.Char_Data_Buff[6].data, ins.pTitle.Char_Data_Buff[6].ofs, gtScreenObj[0].pCharData[6].data, gtScreenObj[0].pCharData[6].ofs, 1024);
					gtScreenObj[0].anim_no_back[6] = 255;
					PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[6]);
					gtScreenObj[0].pCharaData[6].animmode = 0;
				}
				else
				{
					gtScreenObj[0].pCharaData[6].animmode = 2;
				}
			}
			screenbg.Chk_BGSize(ins.pTitle.Bg_No);
			if(ins.pTitle.dbg == 0)ins.pTitle.dbg = 1;
		}
		
		screenbg.ScreenBGControl();
		
		// dbg 1 means the debug screen object still has to be loaded; it is loaded once, and dbg
		// becomes 2.
		if(ins.pTitle.dbg == 1)
		{
			screenobj.ScreenObjFreeAll();
			ins.pTitle.Char_Data_Buff[2] = file.FileLoadWorkSet("/menu/dbg" + ".zzz");
			ins.pTitle.dbg = 2;
			screenobj.SetScreenObjInit(ins.pTitle.Char_Data_Buff[2], 0);
		}
		
		if(ins.pTitle.dbg > 0)
		{
			// Hundreds, tens and ones of each number; for example, Char_No 345 gives 3, 4 and 5.
			gtScreenObj[0].anim_no[0] = (ins.pTitle.Char_No / 100);
			gtScreenObj[0].anim_no[1] = (ins.pTitle.Char_No % 100 / 10);
			gtScreenObj[0].anim_no[2] = (ins.pTitle.Char_No % 10);
			gtScreenObj[0].anim_no[3] = (ins.pTitle.Bg_No / 100);
			gtScreenObj[0].anim_no[4] = (ins.pTitle.Bg_No % 100 / 10);
			gtScreenObj[0].anim_no[5] = (ins.pTitle.Bg_No % 10);
			
			screenobj.ScreenObjDraw(0);
			fade_control.FadeControl_Init(0, 1);
			gtFade[1].count_point[0] = 256;
			gtFade[1].count[0] = 252;
			character.CharDraw(1, 0);
		}
	}
	
	static void Omoide_SetTumb()
	{
	}

	static void Omoide_SetPage()
	{
	}
	
	static void Omoide_SetFrame()
	{
	}

	static void Omoide_SetStageBar( int num )
	{
	}
	
	static void Omoide_SetLovePointGage( int episode )
	{
	}
	
	static void Omoide_SetStageBarAll()
	{
	}
	
	static void Omoide_SetCharaBtnPal()
	{
	}
	
	static void Omoide_Omoide_KetteiInputProc()
	{
	}
	
	static void Omoide_Omoide_BackInputProc()
	{
	}
	
	static void Omoide_Omoide_CharaSelInputProc( int button_id )
	{
	}
	
	static void Omoide_OmoideImage_BackInputProc()
	{
	}

	static void Omoide_MAIN()
	{	
	}

	static void Omoide_END()
	{
	}

	// カラーチェンジが終わったらフラグ立てて通知
	public static int Chk_ColorSetEnd_Change_TitleMain( int [] Count,int mode )
	{	
		// Same wait as Chk_ColorSetEnd, but for poly object 2 and with longer timings. Count[0]
		// stops at 35, and the result is 1 from frame 34 once all four ColorChk flags are 0. Mode
		// 1 starts both fades on exactly frame 34, and a colour change still running at frame 32
		// or later is stopped.
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		
		if(Count[0] < 35)Count[0]++;
		if(pPolyObj[2].ColorChk[0][1]==0&&pPolyObj[2].ColorChk[1][1]==0&&pPolyObj[2].ColorChk[2][1]==0&&pPolyObj[2].ColorChk[3][1]==0)
		{
			if(Count[0] >= 34)
			{
				if(Count[0]==34&&mode==1)
				{
					fade_control.FadeControl_Init( 1, 0 );
					fade_control.FadeControl_Init( 1, 1 );
				}
				return 1;
			}
		}
		else
		{
			if(Count[0] >= 32)//終了する
			{
				polyobj.Color_Change_StopTex( 2, 0 );
			}
		}
		return 0;
	}
	
	/**
	 * Replaces background buffer 0 with background 418 and sets it up as screen background 1.
	 */
	void TitleSubBgLoad()
	{
		system_mess.TSystemMess gSystemMess  = system_mess.getIns().gSystemMess;
		
		PE_Util.OS_FREE(ins.pTitle.Bg_Data_Buff[0]);

		gSystemMess.Bg3_File_No = 418;
		ins.pTitle.Bg_Data_Buff[0] = file.FileLoadPack("/pack/" + "background" + ".pak", null, null, 418, 1);
		screenbg.SetScreenBgInit(ins.pTitle.Bg_Data_Buff[0], 1);
	}
	
	// スタートを押した後の処理
	void TitleModeMainStartInitProc()
	{
		// Press-start setup: pm_start_top goes into poly object 1 and pm_sys into poly object 0,
		// and chara entry 0 is shown at priority 0. Chk_Waite[0] = 1 makes the pulse in
		// TitleModeMainStartExecProc begin by rising.
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[1]);
		ins.pTitle.Char_Data_Buff[1] = file.FileLoadWorkSet("/menu/pm_start_top" + ".zzz");
		polyobj.SetPolyObjInit(1, ins.pTitle.Char_Data_Buff[1]);
		PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[0]);
		ins.pTitle.Char_Data_Buff[0] = file.FileLoadWorkSet("/menu/pm_sys" + ".zzz");
		polyobj.SetPolyObjInit(0, ins.pTitle.Char_Data_Buff[0]);
		pPolyObj[1].pCharaData[0].animmode = 0;
		pPolyObj[1].pCharaData[0].priority = 0;
		
		TitleSubBgLoad();
		
		ins.pTitle.iCount = 0;
		
		ins.pTitle.Chk_Waite[0] = 1;
		ins.pTitle.Chk_Waite[1] = 0;
		ins.pTitle.Chk_Waite[3] = 0;
		ins.pTitle.bVoiceSaiseiZumi = false;
		fade_control.FadeControl_Init( 0, 0 );
		ins.pTitle.iMode = 14;
	}
	
	// スタートを押したあとの処理
	void TitleModeMainStartExecProc()
	{
		// Press-start loop: plays the voice and the BGM once each after fixed frame counts, pulses
		// chara entry 0, and leaves through mode 21 on a touch or A.
		fade_control.TFade[] gtFade = fade_control.getTFade();
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		TPad gPad = pad.getInstance().gPad;
		
		if(gtFade[1].count_point[6] == 0)
		{	fade_control.FadeControl_Init( 0, 1 );	}
		
		// The voice plays once, on the first frame the tick exceeds 15; bVoiceSaiseiZumi keeps it
		// from repeating.
		if(ins.pTitle.bVoiceSaiseiZumi == false && 15 < ins.pTitle.bVoiceSaiseiTick)
		{
			sound.SoundPlaySe(151);
			ins.pTitle.bVoiceSaiseiZumi = true;
		}
		
		// After tick 105 the BGM is requested. The block below plays it once and clears the system
		// flag g_bTitleBGMSaiseiwoOkuraseru.
		if(105 < ins.pTitle.bVoiceSaiseiTick && ins.pTitle.bBGMSaiseiZumi == false)
		{
			ins.pTitle.bBGMSaiseiSeyo = true;
		}
		
		ins.pTitle.bVoiceSaiseiTick++;
		
		if(ins.pTitle.bBGMSaiseiSeyo && !ins.pTitle.bBGMSaiseiZumi)
		{
			sound.SoundPlayBgm(1);
			ins.pTitle.bBGMSaiseiZumi = true;
			
			system_mess.g_bTitleBGMSaiseiwoOkuraseru = false;
		}
		
		// Pulse: with Chk_Waite[0] at 0, the priority falls by one per frame; once it reaches 1 it
		// is set to 0 and the direction flips. With 1, it rises to 31 and holds there until
		// Chk_Waite[1] passes 30 (31 frames at the top), then falls again.
		if(ins.pTitle.Chk_Waite[0] == 0)
		{
			if(pPolyObj[1].pCharaData[0].priority <= 1)
			{
				pPolyObj[1].pCharaData[0].priority = 0;
				ins.pTitle.Chk_Waite[0] = 1;
			}
			else pPolyObj[1].pCharaData[0].priority--;
		}
		else
		{
			pPolyObj[1].pCharaData[0].priority++;
			{
				if(pPolyObj[1].pCharaData[0].priority >= 31)
				{
					pPolyObj[1].pCharaData[0].priority = 31;
					ins.pTitle.Chk_Waite[1]++;
				
					if(ins.pTitle.Chk_Waite[1] > 30)
					{
						ins.pTitle.Chk_Waite[0] = 0;
						ins.pTitle.Chk_Waite[1] = 0;
					}
				}
			}
		}
		
		// The A test uses == rather than a bit test, so A counts only when no other button bit is
		// set. On acceptance, entry 0 is raised to 31, a colour change starts at speed 16 and SE 5
		// plays.
		if(0<(gPad.tp.touch&pad.PAD_TP_TRIG_ON)||(gPad.button == dummy.PAD_BUTTON_A))
		{
			boolean isDetect = false;

			if(!isDetect)
			{
				pPolyObj[1].pCharaData[0].priority = 31;
				polyobj.Set_Color_ChangeTex(1, 0, 16, 0, 16, 0xFF);
				ins.pTitle.Chk_Waite[0] = 0;
				sound.SoundPlaySe(5);
				ins.pTitle.iMode = 21;
			}
		}
	}

	/**
	 * Press-start exit: plays the BGM if it was postponed and not yet played, and waits for colour
	 * check mode 2. It then lowers entry 0's priority by 2 per frame down to 0. Once both fades
	 * are idle, it loads pm_start again and goes to mode 52 with DataNo 5.
	 */
	void TitleModeMainStartEndProc()
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		if (system_mess.g_bTitleBGMSaiseiwoOkuraseru && !ins.pTitle.bBGMSaiseiZumi)
		{

			// BGMのタイトル画面待機を再生させる
			sound.SoundPlayBgm(1);

			ins.pTitle.bBGMSaiseiZumi = true;
			system_mess.g_bTitleBGMSaiseiwoOkuraseru = false;
		}

		if (Chk_ColorSetEnd(ins.pTitle.Chk_Waite, 2) != 0)
		{// 色変更終了チェック
			if (pPolyObj[1].pCharaData[0].priority != 0)
			{// デフォルト値じゃない
				if (pPolyObj[1].pCharaData[0].priority <= 2)
				{
					pPolyObj[1].pCharaData[0].priority = 0;
				}
				else
				{
					pPolyObj[1].pCharaData[0].priority -= 2;
				}
			}
			else if (((gtFade[0].status & 0x7) <= 0) && ((gtFade[1].status & 0x7) <= 0))
			{
				ins.pTitle.iMode = 52;
				gBackup.SysSet.DataNo = 5;

				// Start画像を読み込む
				PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[1]);
				ins.pTitle.Char_Data_Buff[1] = file.FileLoadWorkSet("/menu/pm_start.zzz");
				polyobj.SetPolyObjInit(1, ins.pTitle.Char_Data_Buff[1]);
				pPolyObj[1].pCharaData[0].priority = 31;

			}
		}
	}

	/**
	 * Rubi step setup: preselects Rubi 1 and moves straight on to the end step (27) with NextiMode
	 * 4, without showing a menu.
	 */
	public static void TitleModeMainRubiInitProc()
	{
		ins.pTitle.Rubi = 1;// ルビー選択

		ins.pTitle.iMode = 27;
		ins.pTitle.NextiMode = 4;
	}

	/**
	 * Runs the generic menu once the texture has faded in. Result 0 sets Rubi 0 and result 1 sets
	 * Rubi 1, both leading to mode select; any other result leads to the load screen. In every
	 * case the end step (27) follows.
	 */
	public static void TitleModeMainRubiExecProc()
	{
		if (Title_Tex_AlphaSet(0) != 0)
		{
			Exec_MenuCompProc();
			int[] resMenuResult = new int[1];
			boolean resIsCancelBtnPush = GetMenuResult_MenuCompProc(resMenuResult, null);

			if (resIsCancelBtnPush)
			{

				/*　選択結果の処理　*/
				ins.pTitle.Select = resMenuResult[0];

				/*　他項目へのジャンプ準備　*/
				ins.pTitle.iMode = 27;
				ins.pTitle.Chk_Waite[0] = 0;

				switch (ins.pTitle.Select)
				{
				case 0:	// NORMAL

					ins.pTitle.Rubi = 0;
					ins.pTitle.NextiMode = 4;
					break;

				case 1:	// RUBY

					ins.pTitle.Rubi = 1;
					ins.pTitle.NextiMode = 4;
					break;

				default:
					ins.pTitle.NextiMode = 2;
					break;
				}
			}
		}
	}

	/**
	 * Rubi step exit. With no cleared episode and mode select as the target, the game starts at
	 * once (Select 0, mode 64, both fades started). Otherwise the save data is restored from
	 * pSaveDataBackUp, the Rubi bit applied, and the slot saved when a choice was made (Select 0
	 * or 1). A return to the load screen becomes mode select once an episode has been cleared.
	 */
	public static void TitleModeMainRubiEndProc()
	{
		backup.TBackup gBackup = backup.getInsBackup();
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		if ((gBackup.DataSet.episode_clear_no < 1) && (ins.pTitle.NextiMode == 4))
		{// 第一話未クリア&面選択直行
			if (Chk_ColorSetEnd(ins.pTitle.Chk_Waite, 1) == 0)
			{
				return;
			}// 色変更終了チェック

			ins.pTitle.Select = 0;// Normal選択
			ins.pTitle.NextiMode = 64;
			fade_control.FadeControl_Init(1, 0);
			fade_control.FadeControl_Init(1, 1);
		}
		else
		{
			if (Chk_ColorSetEnd(ins.pTitle.Chk_Waite, 0) == 0)
			{
				return;
			}// 色変更終了チェック
			if (Title_Tex_AlphaSet(1) == 0)
			{
				return;
			}
			Title_Tex_Clear();

			// Restoring from the stored copy drops any change made to DataSet since the slot was
			// loaded.
			gBackup.DataSet = ins.pTitle.pSaveDataBackUp.clone();// 退避しておいたBackupデータを戻す

			if (ins.pTitle.Rubi != 0)
			{
				gBackup.DataSet.status |= 0x1;// ビットON
			}
			else if ((gBackup.DataSet.status & 0x1) > 0)
			{
				gBackup.DataSet.status ^= 0x1;// ON->OFF
			}
			if ((ins.pTitle.Select == 0) || (ins.pTitle.Select == 1))
			{
				gSystemMess.SaveRes[gBackup.SysSet.DataNo + 1] = backup.BackupSave(gBackup.SysSet.DataNo + 1);
				ins.pTitle.pSaveDataBackUp = gBackup.DataSet.clone();

				system_mess.SaveLoadError_Chk();
			}

			if (ins.pTitle.NextiMode == 2)
			{// Backupデータのチェック,クリア状況確認
				if (gBackup.DataSet.episode_clear_no >= 1)
				{// 第一話クリア済み
					ins.pTitle.NextiMode = 4;
				}
			}
		}
		// pm_start is reloaded for poly object 1 whatever the next mode is, with entry 0 at
		// priority 31.
		ins.pTitle.iMode = ins.pTitle.NextiMode;

		// Start画像を読み込む
		PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[1]);
		ins.pTitle.Char_Data_Buff[1] = file.FileLoadWorkSet("/menu/pm_start.zzz");
		polyobj.SetPolyObjInit(1, ins.pTitle.Char_Data_Buff[1]);
		pPolyObj[1].pCharaData[0].priority = 31;
	}

	/***********************************/
	/* NAME		: TitleModeMainModeInitProc(); */
	/* CONTENT      : モード選択初期化処理 */
	/***********************************/

	public static void TitleModeMainModeInitProc()
	{
		// Mode-select setup: loads pm_start_mode_sel, installs TitleMenuBtnDat_ModeSelect as the
		// menu on poly object 1, and restores the cursor from ModeSel_InitSelect (-1 for none).
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fade_control.TFade[] gtFade = fade_control.getTFade();
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		// The title-back copy of the cursor is cleared here; TitleModeMainModeExecProc writes it
		// again when a choice is made.
		konan_main.Get_stTitleBackProc().ModeSel_InitSelect = -1;

		//	モード選択用テクスチャ読み込み
		PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[1]);
		ins.pTitle.Char_Data_Buff[1] = file.FileLoadWorkSet("/menu/pm_start_mode_sel.zzz");
		polyobj.SetPolyObjInit(1, ins.pTitle.Char_Data_Buff[1]);

		ins.pTitle.Mode_Max = 0;

		Title_Tex_Clear();
		// 各種　ボタンの配置などの設定
		SetMenuCompProc(1, TitleMenuBtnDat_ModeSelect, null);

		SetCursolPos_MenuCompProc(ins.pTitle.ModeSel_InitSelect);// カーソル位置設定
		ins.pTitle.ModeSel_InitSelect = -1;

		gSystemMess.FileName[0] = 0;
		gSystemMess.FileName[1] = 0;
		gSystemMess.FileName[2] = 0;
		ins.pTitle.EpisodePlus = 0;

		polyobj.Color_Change_StopTex(1, 0);
		ins.pTitle.iCount = 0;
		ins.pTitle.iMode = 17;
		ins.pTitle.Chk_Waite[0] = 0;

		//タイトルBGが入っていなかったら
		if (gtFade[0].count[0] == 0)
		{
			// Same background copy as in mode 0 (568: a 512-byte palette, then 480 rows into a
			// 1024-wide texture), done only when gtFade[0].count[0] is 0.
			ins.pTitle.Bg_Data_Buff[1] = file.FileLoadPack("/pack/background.pak",
			                               null, null, 568, 1);

			pjs.ADRDATA srcImageAdr = ins.pTitle.Bg_Data_Buff[1];
			srcImageAdr.rp = 0x200;

			// 画像データをpPolyObj[0]のキャラデータへ1ラインずつコピー
			pjs.ADRDATA destImageAdr = pPolyObj[0].pCharData[0];
			destImageAdr.rp = 0;
			for (int nn = 0; nn < 480; nn++)
			{
				System.arraycopy
				(
				    srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp,
				    destImageAdr.data, destImageAdr.ofs + destImageAdr.rp,
				    640
				);
				srcImageAdr.rp += 640;
				destImageAdr.rp += 1024;
			}
			pPolyObj[0].anim_no_back[0] = 255;

			//パレットデータのコピー
			srcImageAdr.rp = 0;
			destImageAdr = pPolyObj[0].pColor;
			destImageAdr.rp = 0;
			System.arraycopy
			(
			    srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp,
			    destImageAdr.data, destImageAdr.ofs + destImageAdr.rp,
			    512
			);

			PE_Util.OS_FREE(ins.pTitle.Bg_Data_Buff[1]);
			fade_control.FadeControl_Init(0, 0);
			pPolyObj[0].status |= 0x4;
			pPolyObj[0].pCharaData[0].animmode = 0;
		}
		menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
		int pPolyObjID = p_stMenuComProc.pPolyObjID;

		int i;
		// Buttons 4 to 7 are hidden. That also keeps the cursor off them, because
		// SerachExistBtn_MenuCompProc skips hidden buttons.
		for (i = 4; i < 8; i++)
		{
			int btnTexId = GetBtnTexID_MenuCompProc(i);
			pPolyObj[pPolyObjID].pCharaData[btnTexId].animmode = 2;
		}

		// Buttons 0 to 2 go to y 55, 90 and 125 (20 + 35(i + 1)), and button 3 goes above them at
		// y 20.
		for (i = 0; i < 4; i++)
		{
			int btnTexId = GetBtnTexID_MenuCompProc(i);
			pPolyObj[pPolyObjID].pCharaData[btnTexId].xy[1] = 20 + (i + 1) * 35;
			if (i == 3)
			{
				pPolyObj[pPolyObjID].pCharaData[btnTexId].xy[1] = 20;
			}
		}

	}

	/***********************************/
	/* NAME		: TitleModeMainModeExecProc();     */
	/* CONTENT      : モード選択操作処理           */
	/***********************************/

	public static void TitleModeMainModeExecProc()
	{
		// Mode-select loop: runs the menu once the texture has faded in. When a result arrives, it
		// is stored in Select, the cursor is saved for a later return, and mode 24 takes over.
		TPad gPad = pad.getInstance().gPad;
		fade_control.TFade[] gtFade = fade_control.getTFade();
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();

		// While fade 1 is in mode 1 or 3, FadeControl_Init(0, 1) is called again every frame.
		if ((gtFade[1].mode == 3) || (gtFade[1].mode == 1))
		{
			fade_control.FadeControl_Init(0, 1);
		}
		if (Title_Tex_AlphaSet(0) != 0)
		{
			Exec_MenuCompProc();
			int[] resMenuResult = new int[1];
			boolean resIsCancelBtnPush = GetMenuResult_MenuCompProc(resMenuResult, null);

			if (resIsCancelBtnPush)
			{

				/*　選択結果の処理　*/
				ins.pTitle.Select = resMenuResult[0];

				/*　他項目へのジャンプ準備　*/
				ins.pTitle.iMode = 24;
				ins.pTitle.Chk_Waite[0] = 0;

				kernel.stTitleBackProc pstProc = konan_main.Get_stTitleBackProc();
				pstProc.ModeSel_InitSelect = GetCursolPos_MenuCompProc();// ESC復帰用,カーソル位置保持
			}
		}
	}

	/***********************************/
	/* NAME		: TitleModeMainModeEndProc();      */
	/* CONTENT      : モード選択終了処理           */
	/***********************************/

	public static void TitleModeMainModeEndProc()
	{
		// Mode-select exit: the kind of wait depends on the choice. Then both fades must be idle
		// before pm_start is reloaded and Select is turned into the next mode.
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		boolean check = false;

		// Return (17) and the Rubi item (5) stay on the title screen, so they wait for the colour
		// change and fade the texture out. Choices 18, 2, 0, 3, 19 and 20 use colour check mode 1,
		// and anything else mode 2.
		if (ins.pTitle.Select == 17 || ins.pTitle.Select == 5)
		{
			check = (Chk_ColorSetEnd(ins.pTitle.Chk_Waite, 0) != 0) && (Title_Tex_AlphaSet(1) != 0);
		}
		else if (ins.pTitle.Select == 18)
		{
			check = Chk_ColorSetEnd(ins.pTitle.Chk_Waite, 1) != 0;
		}
		else if (ins.pTitle.Select == 2)
		{
			check = Chk_ColorSetEnd(ins.pTitle.Chk_Waite, 1) != 0;
		}
		else if ((ins.pTitle.Select == 0) || (ins.pTitle.Select == 3)
		         || (ins.pTitle.Select == 19) || (ins.pTitle.Select == 20))
		{
			check = Chk_ColorSetEnd(ins.pTitle.Chk_Waite, 1) != 0;
		}
		else
		{
			check = Chk_ColorSetEnd(ins.pTitle.Chk_Waite, 2) != 0;// 色変更終了チェック
		}

		if (check)
		{
			if (((gtFade[0].status & 0x7) <= 0) && ((gtFade[1].status & 0x7) <= 0))
			{
				//	Start画像を読み込む
				PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[1]);
				ins.pTitle.Char_Data_Buff[1] = file.FileLoadWorkSet("/menu/pm_start.zzz");
				polyobj.SetPolyObjInit(1, ins.pTitle.Char_Data_Buff[1]);
				pPolyObj[1].pCharaData[0].priority = 31;

				switch (ins.pTitle.Select)
				{
				case 0:
					ins.pTitle.Chk_Waite[0] = 0;
					ins.pTitle.iMode = 64;
					break;

				// Chapter select; the stored chapter cursor is reset to -1 so the menu opens
				// without one.
				case 1:
					konan_main.Get_stTitleBackProc().StageSel_InitSelect = -1;

					ins.pTitle.iMode = 5;
					ConanActivity.getIns().allRemoveToSubView();
					guiOpeParam.postDeleteNews();
					guiOpeParam.viLineNews = false;
					break;

				case 2:
				{
					// The info screens (28) start from a clean slate: every title buffer and
					// object is freed.
					ins.pTitle.iMode = 28;

					// タイトル用のバッファとオブジェクトを解放
					int i;
					for (i = 0; i < 7; i++)
					{
						PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[i]);
					}
					for (i = 0; i < 5; i++)
					{
						PE_Util.OS_FREE(ins.pTitle.Bg_Data_Buff[i]);
					}
					screenobj.ScreenObjFreeAll();
					polyobj.PolyObjInit();

					ConanActivity.getIns().allRemoveToSubView();
					guiOpeParam.postDeleteNews();
					guiOpeParam.viLineNews = false;

					break;
				}

				// Choices 3 and 18 both start a new game from EpisodeNo 0 through the Select 1
				// path of mode 64. Save flag bit 0x4 is cleared if set; the XOR runs only after
				// the bit has been found set.
				case 3:
					ins.pTitle.Chk_Waite[0] = 0;
					ins.pTitle.iMode = 64;
					ins.pTitle.Select = 1;
					ins.pTitle.EpisodeNo = 0;
					if ((gBackup.DataSet.flag & 0x4) > 0)
					{
						gBackup.DataSet.flag ^= 0x4;
					}
					break;

				case 4:
					ins.pTitle.iMode = 40;
					break;

				case 5:
					ins.pTitle.Rubi = 1;
					ins.pTitle.iMode = 7;
					break;

				case 17:
					ins.pTitle.iMode = 2;
					break;

				case 18:
					ins.pTitle.Chk_Waite[0] = 0;
					ins.pTitle.iMode = 64;
					ins.pTitle.Select = 1;
					ins.pTitle.EpisodeNo = 0;
					if ((gBackup.DataSet.flag & 0x4) > 0)
					{
						gBackup.DataSet.flag ^= 0x4;
					}
					break;

				// Choices 19 and 20 leave the title with a title-back request for mode select, so
				// the next title run returns straight to this menu.
				case 19:
					ins.pTitle.Chk_Waite[0] = 0;
					ins.pTitle.iMode = 64;

					konan_main.SetTitleBackProc_ModeID(kernel.TITLEBACK_MODE_ID_MODESEL);
					konan_main.SetTitleBackProc_ExecFlg(true);
					break;

				case 20:
					ins.pTitle.Chk_Waite[0] = 0;
					ins.pTitle.iMode = 64;

					konan_main.SetTitleBackProc_ModeID(kernel.TITLEBACK_MODE_ID_MODESEL);
					konan_main.SetTitleBackProc_ExecFlg(true);
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * Chapter select setup: builds a button list holding only the purchased chapters, or all six
	 * when Episod[6] is set. It installs the list with the chapter option rows, copies background
	 * 568 and colours the rank marks.
	 */
	static public void TitleModeMainStageInitProc()
	{
		TPad gPad = pad.getInstance().gPad;
		fade_control.getTFade();
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[1]);
		ins.pTitle.Char_Data_Buff[1] = file.FileLoadWorkSet("/menu/pm_start_capter_sel.zzz");
		polyobj.SetPolyObjInit(1, ins.pTitle.Char_Data_Buff[1]);
		Title_Tex_Clear();
		boolean isAllBuyed;
		if (gBackup.SysSet.Episod[6] != 0)
		{
			isAllBuyed = true;
		}
		else
		{
			isAllBuyed = false;
		}
		// only the purchased chapters get a button
		int btnNum = 0;
		// Example: with chapters 0 and 2 purchased, the list holds chapter 0, chapter 2, OK,
		// return and the terminator, so btnDatNum is 4. Entries left from an earlier, longer list
		// stay in the array but lie past the terminator.
		for (int n = 0; n < 6; n++)
		{
			if (isAllBuyed || gBackup.SysSet.Episod[n] != 0)
			{
				tempMenuprocBtn[btnNum] = null;
				tempMenuprocBtn[btnNum] = new menu_com_proc.stMENU_COM_PROC_BTN_DAT();
				tempMenuprocBtn[btnNum].btnType = TitleMenuBtnDat_CapterSelect[n].btnType;
				tempMenuprocBtn[btnNum].btnGraId = TitleMenuBtnDat_CapterSelect[n].btnGraId;
				tempMenuprocBtn[btnNum].btnPalId = TitleMenuBtnDat_CapterSelect[n].btnPalId;
				tempMenuprocBtn[btnNum].pushBtnResult = TitleMenuBtnDat_CapterSelect[n].pushBtnResult;
				btnNum++;
			}
		}
		int nn;
		// The three tail entries of TitleMenuBtnDat_CapterSelect (OK, return and terminator) are
		// always appended.
		for (nn = 0; nn < 3; nn++)
		{
			tempMenuprocBtn[btnNum] = null;
			tempMenuprocBtn[btnNum] = new menu_com_proc.stMENU_COM_PROC_BTN_DAT();
			tempMenuprocBtn[btnNum].btnType = TitleMenuBtnDat_CapterSelect[nn + 6].btnType;
			tempMenuprocBtn[btnNum].btnGraId = TitleMenuBtnDat_CapterSelect[nn + 6].btnGraId;
			tempMenuprocBtn[btnNum].btnPalId = TitleMenuBtnDat_CapterSelect[nn + 6].btnPalId;
			tempMenuprocBtn[btnNum].pushBtnResult = TitleMenuBtnDat_CapterSelect[nn + 6].pushBtnResult;
			btnNum++;
		}
		SetMenuCompProc(1, tempMenuprocBtn, TitleMenuBtnOptionDat_CapterSelect);
		ins.pTitle.Bg_Data_Buff[1] = file.FileLoadPack("/pack/background.pak", null, null, 568, 1);
		// the image rows follow a 512-byte palette; each 640-byte row goes into a 1024-wide texture
		pjs.ADRDATA srcImageAdr = ins.pTitle.Bg_Data_Buff[1];
		srcImageAdr.rp = 512;
		pjs.ADRDATA destImageAdr = pPolyObj[0].pCharData[0];
		destImageAdr.rp = 0;
		for (nn = 0; nn < 480; nn++)
		{
			System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data,
					destImageAdr.ofs + destImageAdr.rp, 640);
			srcImageAdr.rp += 640;
			destImageAdr.rp += 1024;
		}
		srcImageAdr.rp = 0;
		destImageAdr = pPolyObj[0].pColor;
		destImageAdr.rp = 0;
		System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data,
				destImageAdr.ofs + destImageAdr.rp, 512);
		PE_Util.OS_FREE(ins.pTitle.Bg_Data_Buff[1]);
		pPolyObj[0].status |= 4;
		pPolyObj[0].pCharaData[0].animmode = 0;
		pPolyObj[0].PoryTblStatus[0].alpha = 0;
		ins.pTitle.Stage_SelMax = gBackup.DataSet.episode_clear_no;
		if (ins.pTitle.Stage_SelMax >= 6)
		{
			ins.pTitle.Stage_SelMax = 6;
		}
		ins.pTitle.Stage_SelMax = 1;
		// Select 10 and the stored StageSel_InitSelect (-1 when coming from mode select) set the
		// starting state.
		ins.pTitle.Select = 10;
		kernel.stTitleBackProc pstProc = konan_main.Get_stTitleBackProc();
		SetCursolPos_MenuCompProc(pstProc.StageSel_InitSelect);
		gSystemMess.FileName[0] = 0;
		gSystemMess.FileName[1] = 0;
		gSystemMess.FileName[2] = 0;
		ins.pTitle.EpisodePlus = 0;
		polyobj.Color_Change_StopTex(1, 0);
		ins.pTitle.iCount = 0;
		ins.pTitle.iMode = 18;
		ins.pTitle.Chk_Waite[0] = 0;
		fade_control.FadeControl_Init(0, 0);
		int stageNum = 6;
		int i;
		for (i = stageNum; i < 6; i++)
		{
			int id = i + 0;
			int texId = TitleMenuBtnDat_CapterSelect[id].btnGraId;
			pPolyObj[1].pCharaData[texId].animmode = 2;
		}
		stageNum = 6;
		// show the rank of each cleared episode
		for (i = 0; i < stageNum; i++)
		{
			// For each chapter with a rank, table entry i is shown with frame (rank - 1) % 4. The
			// first option row of that button (TblId equal to i, in range 0-5) gets palettes rank
			// index + 8 and + 13, and the table entry takes the first of them as its colour.
			// Example: rank 2 gives frame 1 and palettes 9, 14 and 14.
			if (gBackup.DataSet.EpisodeRank[i] != 0)
			{
				int tblId = i + 0;
				int rankId = (gBackup.DataSet.EpisodeRank[i] - 1) % 4;
				polyobj.TPoryTblStatus pTPoryTblStatus = pPolyObj[1].PoryTblStatus[tblId];
				pTPoryTblStatus.status = 0;
				pTPoryTblStatus.animno = rankId + 0;
				int btnOpId = 0;
				while (true)
				{
					// The scan stops only at the btnId -2 row, so all 36 rows are checked for
					// every ranked chapter.
					menu_com_proc.stMENU_COM_PROC_BTN_OPTION_DAT pOptDat = TitleMenuBtnOptionDat_CapterSelect[btnOpId];
					btnOpId++;
					// -2 ends the option table
					if (pOptDat.btnId == -2)
					{
						break;
					}
					if (pOptDat.btnId == i + 0 && pOptDat.TblId >= 0 && pOptDat.TblId <= 5)
					{
						pOptDat.PalId[0] = rankId + 8;
						pOptDat.PalId[1] = rankId + 13;
						pOptDat.PalId[2] = rankId + 13;
						if (pOptDat.TblId < 52)
						{
							polyobj.TPoryTblStatus _pTPoryTblStatus = pPolyObj[1].PoryTblStatus[pOptDat.TblId];
							_pTPoryTblStatus.color_no = pOptDat.PalId[0];
						}
					}
				}
			}
		}
	}

	/**
	 * Chapter select loop: first steps the chara priority in, then the table alpha, which runs
	 * only once the priority step has reached 31; then it runs the menu. Result 7 (return) goes
	 * back to mode select with Select 17, and any other result r starts episode r + 1 through mode
	 * 64.
	 */
	static public void TitleModeMainStageExecProc()
	{
		if (Title_Tex_AlphaSetSub(0, 1) != 0 && Title_Tex_AlphaSetSub(0, 2) != 0)
		{
			TPad gPad = pad.getInstance().gPad;
			fade_control.getTFade();
			system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
			polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
			backup.getInsBackup();

			Exec_MenuCompProc();
			int[] resMenuResult = new int[1];
			int[] resSelectedPushOkBtnId = new int[1];
			if (GetMenuResult_MenuCompProc(resMenuResult, resSelectedPushOkBtnId))
			{
				ins.pTitle.Select = resMenuResult[0];
				ins.pTitle.Chk_Waite[0] = 0;
				ins.pTitle.iMode = 25;
				switch (ins.pTitle.Select)
				{
				case 7:
					ins.pTitle.NextiMode = 4;
					ins.pTitle.Select = 17;
					break;
				default:
					ins.pTitle.EpisodeNo = ins.pTitle.Select + 1;
					ins.pTitle.Chk_Waite[0] = 0;
					ins.pTitle.NextiMode = 64;
					break;
				}
			}
		}
	}

	/**
	 * Chapter select exit: colour check mode 1 when starting an episode and mode 2 when going
	 * back, then both fades must be idle. Starting clears save flag bit 4 and sets Select 1 for
	 * mode 64; pm_start is reloaded in both cases.
	 */
	static public void TitleModeMainStageEndProc()
	{
		TPad gPad = pad.getInstance().gPad;
		fade_control.TFade[] gFade = fade_control.getTFade();
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		if ((ins.pTitle.NextiMode == 64 ? Chk_ColorSetEnd(ins.pTitle.Chk_Waite, 1) != 0
				: Chk_ColorSetEnd(ins.pTitle.Chk_Waite, 2) != 0) && (gFade[0].status & 7) <= 0
				&& (gFade[1].status & 7) <= 0)
		{
			Title_Tex_Clear();
			ins.pTitle.iMode = ins.pTitle.NextiMode;
			if (ins.pTitle.NextiMode == 64)
			{
				ins.pTitle.Chk_Waite[0] = 0;
				if ((gBackup.DataSet.flag & 4) > 0)
				{
					gBackup.DataSet.flag ^= 4;
				}
				ins.pTitle.Select = 1;
			}
			PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[1]);
			ins.pTitle.Char_Data_Buff[1] = file.FileLoadWorkSet("/menu/pm_start.zzz");
			polyobj.SetPolyObjInit(1, ins.pTitle.Char_Data_Buff[1]);
			pPolyObj[1].pCharaData[0].priority = 31;
		}
	}

	/**
	 * All _MenuCompProc helpers act on the current pTitle's menu state, so they may only run while
	 * a title run exists.
	 */
	public static menu_com_proc.stMenuComProc GetMenuCompProcSt()
	{
		return ins.pTitle.m_MenuComProc;
	}

	public static void SetCursolPos_MenuCompProc(int pos)
	{
		menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
		p_stMenuComProc.cursolPos = pos;
	}

	public static int GetCursolPos_MenuCompProc()
	{
		menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
		return p_stMenuComProc.cursolPos;
	}

	/**
	 * Returns the button entry for btnId, or null when no list is installed or btnId lies outside
	 * 0 to btnDatNum - 1.
	 */
	public static menu_com_proc.stMENU_COM_PROC_BTN_DAT Get_stMENU_COM_PROC_BTN_DAT_MenuCompProc(int btnId)
	{
		menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
		if (p_stMenuComProc.btnDat == null) return null;
		return (btnId < 0 || p_stMenuComProc.btnDatNum <= btnId) ? null : p_stMenuComProc.btnDat[btnId];
	}

	/**
	 * Chara (texture) index of the button, or -1 for an id outside the list; callers treat -1 as
	 * no button.
	 */
	public static int GetBtnTexID_MenuCompProc(int btnId)
	{
		menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
		return (btnId < 0 || p_stMenuComProc.btnDatNum <= btnId) ? -1 : p_stMenuComProc.btnDat[btnId].btnGraId;
	}

	/**
	 * Chara entry of the button in the menu's poly object, or null when the id is out of range.
	 */
	public static system_mess.TCharaData GetBtnTCharaData_MenuCompProc(int btnId)
	{
		menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		int TexId = GetBtnTexID_MenuCompProc(btnId);
		if (TexId < 0) return null;
		return pPolyObj[p_stMenuComProc.pPolyObjID].pCharaData[TexId];
	}

	/**
	 * Shows or hides a button through animmode 0 or 2; unknown ids are ignored.
	 */
	public static void SetVisibleBtn_MenuCompProc(int btnId, boolean visible)
	{
		system_mess.TCharaData pTCharaData = GetBtnTCharaData_MenuCompProc(btnId);
		if (pTCharaData == null) return;
		pTCharaData.animmode = (visible) ? 0 : 2;
	}

	/**
	 * Puts a button into state 0 (normal), 1 (cursor) or 2 (pushed). Its palette becomes
	 * btnPalId[state], and colour changes on the palettes' 16-entry blocks are stopped (state 0)
	 * or started (speed 2 for state 1, 16 for state 2). Option rows bound to the button are
	 * recoloured the same way through color_no. Invalid ids, including -1, do nothing.
	 */
	public static void SetViewBtnState_MenuCompProc(int btnId, int btnState)
	{
		system_mess.TCharaData pTCharaData = GetBtnTCharaData_MenuCompProc(btnId);
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		if (pTCharaData == null) return;
		menu_com_proc.stMENU_COM_PROC_BTN_DAT pBtnDat = Get_stMENU_COM_PROC_BTN_DAT_MenuCompProc(btnId);
		if (pBtnDat == null) return;
		menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
		int pPolyObjId = p_stMenuComProc.pPolyObjID;
		int palID = pBtnDat.btnPalId[btnState];
		// palID becomes the old palette, the new one is stored in the chara data
		{
			// Swap: the chara data takes the new palette and palID keeps the old one, so state 0
			// can stop the colour changes on both blocks. For palette 1, the block arguments are
			// 16 and 32.
			int tempPalID = palID;
			palID = pTCharaData.palette_offset;
			pTCharaData.palette_offset = tempPalID;
		}
		switch (btnState)
		{
		case 0:
			polyobj.Color_Change_StopTex2(pPolyObjId, palID * 0x10, (palID + 1) * 0x10, palID * 0x10);
			polyobj.Color_Change_StopTex2(pPolyObjId, pTCharaData.palette_offset * 0x10, (pTCharaData.palette_offset + 1) * 0x10, pTCharaData.palette_offset * 0x10);
			// OK buttons other than the main one are hidden again in state 0 and shown in states 1
			// and 2.
			if ((p_stMenuComProc.MainOkBtnId != btnId) && (pBtnDat.btnType == 1))
			{
				pTCharaData.animmode = 2;
			}
			break;
		case 1:
		case 2:
			int Speed;
			if (btnState == 1)
				Speed = 2;
			else
				Speed = 16;
			polyobj.Color_Change_SerachTex(pPolyObjId, pTCharaData.palette_offset * 16, (pTCharaData.palette_offset + 1) * 16, pTCharaData.palette_offset * 16, true);
			polyobj.Set_Color_ChangeTex(pPolyObjId, pTCharaData.palette_offset * 16, (pTCharaData.palette_offset + 1) * 16, pTCharaData.palette_offset * 16, Speed, 255);
			if (pBtnDat.btnType == 1)
			{
				pTCharaData.animmode = 0;
			}
			break;
		}
		// Option rows are matched by btnId over all btnOptionDatNum rows, and several rows may
		// belong to one button.
		if (p_stMenuComProc.btnOptionDat != null)
		{
			for (int btnOpId = 0; btnOpId < p_stMenuComProc.btnOptionDatNum; btnOpId++)
			{
				menu_com_proc.stMENU_COM_PROC_BTN_OPTION_DAT pOptDat = p_stMenuComProc.btnOptionDat[btnOpId];
				if (pOptDat.btnId == btnId)
				{
					polyobj.TPoryTblStatus pTPoryTblStatus = pPolyObj[pPolyObjId].PoryTblStatus[pOptDat.TblId];
					palID = pOptDat.PalId[btnState];
					{
						int tempPalID = palID;
						palID = pTPoryTblStatus.color_no;
						pTPoryTblStatus.color_no = tempPalID;
					}
					switch (btnState)
					{
					case 0:
						polyobj.Color_Change_StopTex2(pPolyObjId, palID * 0x10, (palID + 1) * 0x10, palID * 0x10);
						polyobj.Color_Change_StopTex2(pPolyObjId, pTPoryTblStatus.color_no * 0x10, (pTPoryTblStatus.color_no + 1) * 0x10, pTPoryTblStatus.color_no * 0x10);
						break;
					case 1:
					case 2:
						int Speed;
						if (btnState == 1)
							Speed = 2;
						else
							Speed = 16;
						polyobj.Color_Change_SerachTex(pPolyObjId, pTPoryTblStatus.color_no * 16, (pTPoryTblStatus.color_no + 1) * 16, pTPoryTblStatus.color_no * 16, true);
						polyobj.Set_Color_ChangeTex(pPolyObjId, pTPoryTblStatus.color_no * 16, (pTPoryTblStatus.color_no + 1) * 16, pTPoryTblStatus.color_no * 16, Speed, 255);
						break;
					}
				}
			}
		}
	}

	/**
	 * A button exists when its chara entry is present and not hidden (animmode other than 2).
	 */
	public static boolean IsExistBtn_MenuCompProc(int btnId)
	{
		system_mess.TCharaData pTCharaData = GetBtnTCharaData_MenuCompProc(btnId);
		if (pTCharaData == null) return false;
		if (pTCharaData.animmode == 2) return false;
		return true;
	}

	/**
	 * Same effect as SetVisibleBtn_MenuCompProc: animmode 0 when Exist is true, 2 otherwise.
	 */
	public static void SetExistBtn_MenuCompProc(int btnId, boolean Exist)
	{
		system_mess.TCharaData pTCharaData = GetBtnTCharaData_MenuCompProc(btnId);
		if (pTCharaData == null) return;
		pTCharaData.animmode = (Exist) ? 0 : 2;
	}

	/**
	 * Returns the first id at or after startId whose btnType matches, optionally only among shown
	 * buttons, or -1 when there is none.
	 */
	public static int GetBtnID_BtnType_MenuCompProc(int btnType, int startId, boolean checkExist)
	{
		menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
		for (int i = startId; i < p_stMenuComProc.btnDatNum; i++)
		{
			if (checkExist)
			{
				if (IsExistBtn_MenuCompProc(i) == false)
				{
					continue;
				}
			}
			menu_com_proc.stMENU_COM_PROC_BTN_DAT pDat = Get_stMENU_COM_PROC_BTN_DAT_MenuCompProc(i);
			if ((pDat != null) && (pDat.btnType == btnType))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * btnType of the button, or -1 for an id with no entry, such as a cursor of -1.
	 */
	public static int GetBtnType_BtnID_MenuCompProc(int btnId)
	{
		menu_com_proc.stMENU_COM_PROC_BTN_DAT pDat = Get_stMENU_COM_PROC_BTN_DAT_MenuCompProc(btnId);
		if (pDat == null) return -1;
		return pDat.btnType;
	}

    /**********************************************************************
     *																																		*
     *		タイトル処理のソースです。																								*
     *																																		*
     **********************************************************************/

    public static class TTitle {

        /**
         * Current step of the state machine (see the TITLE_MODE constants). NextiMode holds the
         * step that END and transition modes switch to once their wait is over.
         */
        public int iMode;
        public int NextiMode;
        /**
         * Meaning depends on the screen: a menu result, a highlighted entry, or 10 or 17 on the
         * lists for nothing selected or return. In mode 64 it is the exit kind: 0 continue, 1
         * start an episode, 3, 19 or 20 overlay 2.
         */
        public int Select;
        public int[] Save_EpNo;
        /**
         * Element 0 is the frame counter of Chk_ColorSetEnd; in the press-start pulse, elements 0
         * and 1 are the direction and the hold counter.
         */
        public int[] Chk_Waite;
        public int Hum_Select_back;
        public int[][][] InfoSet;
        public int iCount;            //描画カウント
        public int Se_No;                // SENo.
        public int Bgm_No;            // BGMNo.
        /**
         * Nonzero sets bit 0 of DataSet.status when the game starts or the Rubi step saves, and
         * zero clears it.
         */
        public int Rubi;                //ＢＧＭ変更フラグ用
        /**
         * Number of buttons on the episode list or chapter select.
         */
        public int Stage_SelMax;        //ｽﾃｰｼﾞｾﾚｸﾄMax
        public int Mov_SelectMax;        //動画ｾﾚｸﾄMax
        public int Mode_Max;        	//ﾓｰﾄﾞMax
        /**
         * On the load screen, 0 to 2 is a slot, 3 the delete button and 4 nothing or return; on
         * the delete selection, 3 is return.
         */
        public int Save_Select;        //書き出し先選択用
        /**
         * Confirm dialog choice: 0 confirms the delete, 1 cancels.
         */
        public int Del_Sel;            //書き出し先選択用2
        public int NewSet;            //書き出し先選択用(New)
        public int EpisodeNo;        //現在のエピソードNo.
        public int EpisodePlus;        //サブタイトル含んだNo
        /**
         * Cursor to restore on mode select, -1 for none; TitleModeMainModeInitProc consumes it.
         */
        public int ModeSel_InitSelect;//モード選択初期化用
        public int TitleBackOutLineFlg;//アウトライン復帰
        public int OutlineSelect;
        /**
         * Copy of the save data taken when a slot is loaded or saved; the Rubi end step restores
         * DataSet from it.
         */
        public backup.TDataSet pSaveDataBackUp;    /*セーブデータレベルバックアップ*/
        /**
         * Seven chara and five background buffers. Screens free a buffer with PE_Util.OS_FREE
         * before reloading it, and modes 42, 45, 64 and the info choice free them all.
         */
        public pjs.ADRDATA[] Char_Data_Buff;    /*キャラテクスチャバックアップ*/
        public pjs.ADRDATA[] Bg_Data_Buff;        /*ＢＧテクスチャバックアップ*/
        public int Bg3_Backup;        //三枚目背景フラッシュ用
        public int Bg_No;                //BgNo(テクスチャ登録用)
        public int Char_No;
        public int BG3_No;
        public int SelectChar;        //使用キャラ
        public int Page_Select;        //次編集
        public int Page_Count;//次編集カウンタ
        public int Page_Next;            //次編集
        //info
        public int[] InfoSetMax;        //各選択肢の数
        public int[] InfoSelectPos;    //現在の選択肢位置
        public int[] InfoSelectPage;    //現在のページ位置
        //char
        public int[] char_file_no;    //0...左用ファイルNo,1...右用ファイルNo
        public int[][] FlowMove;    //0:移動方向(0...左から右,1...右から左),1:終点x,2:x,3:to
        public int[] ObiCount;        //30fps用帯ﾀｲﾏｰ
        //bg
        public boolean bBGMSaiseiZumi;
        public boolean bBGMSaiseiSeyo;
        public boolean bVoiceSaiseiZumi;
        /**
         * Frames spent in the press-start loop, compared against 15 for the voice and 105 for the
         * BGM.
         */
        public int bVoiceSaiseiTick;
        public int[] FlashCount;
        /**
         * Filled slot numbers for the delete selection. DelSelectMax counts them, and DelSelectSet
         * indexes the current one (4 before the first key).
         */
        public int[] DelSelect;        //デリートﾐﾆﾒﾆｭｰ
        public int DelSelectMax;        //デリートﾐﾆﾒﾆｭｰ
        public int DelSelectSet;        //デリートﾐﾆﾒﾆｭｰ
        public int[] SelectPage;        //0:移動、1:ﾁｬﾌﾟﾀｰ
        public int[] MaxPage;        //0:移動、1:ﾁｬﾌﾟﾀｰ
        public int[] SelectPos;        //0:移動、1:ﾁｬﾌﾟﾀｰ
        public int[] MaxPos;        //0:移動、1:ﾁｬﾌﾟﾀｰ
        public int dbg;
        public int DebugMode;
        public int InfoSelectMode;
        public int DebugInfo;
        public int[][] OmoideFlg;
        public int OmoidePhase;
        public int OmoideTimer;
        public int ConaKinFlg;
        public int FlowMovePadTrig;
        public int InfoWaite;
        public int InfoSetMaxCount;
        public int average_love_point;
        public int ReturnMode;
        /**
         * Set while mode 22 waits, so that its load check runs only once.
         */
        public int Load_End;
        /**
         * When 1, the next frame skips the background and poly object drawing and clears this
         * flag.
         */
        int PolyObjDrawSkipFlg;
        titel_setting settingView;
        /**
         * Menu state used by every _MenuCompProc helper; each TTitle gets its own.
         */
        menu_com_proc.stMenuComProc m_MenuComProc;

        /**
         * Allocates every array. Select starts at 1, and InfoSet holds 3 × 100 × 2 entries.
         */
        public TTitle() {
            pSaveDataBackUp = new backup.TDataSet();
            Char_Data_Buff = new pjs.ADRDATA[7];
            Bg_Data_Buff = new pjs.ADRDATA[5];
            iMode = 0;
            NextiMode = 0;
            Select = 1;
            Save_EpNo = new int[3];
            Chk_Waite = new int[4];
            InfoSet = new int[3 + 0 + 0][100 + 0 + 0][2 + 0 + 0];
            InfoSetMax = new int[3];
            InfoSelectPos = new int[3];
            InfoSelectPage = new int[3];
            char_file_no = new int[2];
            FlowMove = new int[2][4];
            ObiCount = new int[2];
            FlashCount = new int[4];
            DelSelect = new int[3];
            SelectPage = new int[2];
            MaxPage = new int[2];
            SelectPos = new int[2];
            MaxPos = new int[2];
            OmoideFlg = new int[2][8];
            m_MenuComProc = new menu_com_proc.stMenuComProc();
        }
    }

    public enum OMOIDE_PHASE {
        OMOIDE_PHASE_INIT,
        OMOIDE_PHASE_0,
        OMOIDE_PHASE_1,
        OMOIDE_PHASE_2,
        OMOIDE_PHASE_3,
        OMOIDE_PHASE_4,
        OMOIDE_PHASE_5,
        OMOIDE_PHASE_6,
        OMOIDE_PHASE_7,
        OMOIDE_PHASE_8,
    }

    public enum SCREENOBJ_OMOIDE {
        SCREENOBJ_OMOIDE_RAN,
        SCREENOBJ_OMOIDE_NAME_RAN,
        SCREENOBJ_OMOIDE_NAME_KAZUHA,
        SCREENOBJ_OMOIDE_STAGE1,
        SCREENOBJ_OMOIDE_STAGE2,
        SCREENOBJ_OMOIDE_STAGE3,
        SCREENOBJ_OMOIDE_STAGE4,
        SCREENOBJ_OMOIDE_STAGE_BG1,
        SCREENOBJ_OMOIDE_STAGE_BG2,
        SCREENOBJ_OMOIDE_STAGE_BG3,
        SCREENOBJ_OMOIDE_STAGE_BG4,
        SCREENOBJ_OMOIDE_LOVEPOINT,
        SCREENOBJ_OMOIDE_LOVEGAGE,
        SCREENOBJ_OMOIDE_STAGEPINT1,
        SCREENOBJ_OMOIDE_STAGEPINT2,
        SCREENOBJ_OMOIDE_STAGEPINT3,
        SCREENOBJ_OMOIDE_STAGEPINT4,
        SCREENOBJ_OMOIDE_ALL,
    }

    /*=============================================*/
    public enum POLYOBJ_OMOIDE {
        POLYOBJ_OMOIDE_LEFT,
        POLYOBJ_OMOIDE_RIGHT,
        POLYOBJ_OMOIDE_FRAME_L,
        POLYOBJ_OMOIDE_FRAME_R,
        POLYOBJ_OMOIDE_THUMB_L,
        POLYOBJ_OMOIDE_THUMB_R,
        POLYOBJ_OMOIDE_CHARA_RAN,
        POLYOBJ_OMOIDE_CHARA_KAZUHA,
        POLYOBJ_OMOIDE_BUTTON_RAN,
        POLYOBJ_OMOIDE_BUTTON_KAZUHA,
        POLYOBJ_OMOIDE_BUTTON_LOOK,
        POLYOBJ_OMOIDE_BUTTON_RETURN,

        POLYOBJ_OMOIDE_NUMBER_L,
        POLYOBJ_OMOIDE_NUMBER_R,
        POLYOBJ_OMOIDE_NUMBER_S,
        POLYOBJ_OMOIDE_NUMBER_BG,

        POLYOBJ_OMOIDE_BG_ARROW,
        POLYOBJ_OMOIDE_BG_BOARD,

        POLYOBJ_OMOIDE_BGANDEVENT,

        POLYOBJ_OMOIDE_ALL,
    }

    /**
     * Looks for the next shown button of type 0, starting at serachStartBtnId and moving by
     * serachDir, wrapping at both ends; returns -1 when there is none. A start one past either end
     * is first folded back into range.
     */
    public static int SerachExistBtn_MenuCompProc(int serachStartBtnId, int serachDir) {
        menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
        int offset = 0;

        if (serachStartBtnId < 0)
            serachStartBtnId += p_stMenuComProc.btnDatNum;
        if (serachStartBtnId >= p_stMenuComProc.btnDatNum)
            serachStartBtnId -= p_stMenuComProc.btnDatNum;

        // The double modulo keeps ids non-negative: with 10 buttons, start 0 and direction -1, the
        // ids tried are 0, 9, 8 and so on.
        for (int i = 0; i < p_stMenuComProc.btnDatNum; i++) {
            // wrap around in both directions
            int btnId = ((serachStartBtnId + offset) % p_stMenuComProc.btnDatNum + p_stMenuComProc.btnDatNum) % p_stMenuComProc.btnDatNum;
            offset += serachDir;

            if (IsExistBtn_MenuCompProc(btnId)) {
                menu_com_proc.stMENU_COM_PROC_BTN_DAT pDat = Get_stMENU_COM_PROC_BTN_DAT_MenuCompProc(btnId);
                if (pDat != null) {
                    if (pDat.btnType == 0)
                        return btnId;
                }
            }
        }
        return -1;
    }

    /**
     * Stores the flag in the menu state; SetMenuCompProc raises it and InitMenuCompProc lowers it.
     */
    public static void SetOnCursolProcRequestFlg(boolean flg) {
        menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
        p_stMenuComProc.OnCursolProcRequestFlg = flg;
    }

    public static boolean GetOnCursolProcRequestFlg() {
        GetMenuCompProcSt();
        return false;
    }

    /*--------------------------------------------------------*/
    /* 関数名		:InitMenuCompProc
     /* 引数		:なし
     /* 返値		:なし(void)
     /* 処理		:メニュー構造体の初期化
     /*--------------------------------------------------------*/
    public static void InitMenuCompProc() {
        // Empties the menu: no buttons, no options, no selection and no cursor.
        // GetMenuResult_MenuCompProc then returns false until a new choice is made.
        menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();

        p_stMenuComProc.btnDat = null;
        p_stMenuComProc.btnDatNum = 0;
        p_stMenuComProc.selectedBtnId = -1;

        p_stMenuComProc.btnOptionDat = null;
        p_stMenuComProc.btnOptionDatNum = 0;

        SetCursolPos_MenuCompProc(-1);
        SetOnCursolProcRequestFlg(false);
    }

    /**
     * Installs a button list on poly object pPolyObjID. pDat must end with an entry of btnType -2,
     * and pbtnOptionDat, if given, with an entry of btnId -2; the counts stop at those entries.
     * The first type-1 entry becomes the main OK button and is the only OK button shown.
     */
    public static void SetMenuCompProc(int pPolyObjID, menu_com_proc.stMENU_COM_PROC_BTN_DAT[] pDat, menu_com_proc.stMENU_COM_PROC_BTN_OPTION_DAT[] pbtnOptionDat) {
        menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();

        InitMenuCompProc();

        p_stMenuComProc.pPolyObjID = pPolyObjID;

        p_stMenuComProc.btnDat = pDat;
        p_stMenuComProc.MainOkBtnId = -1;

        int i;
        // the button list ends with an entry of type -2
        for (i = 0; p_stMenuComProc.btnDat[i].btnType != -2; i++) {
            if (p_stMenuComProc.MainOkBtnId == -1) {
                if (p_stMenuComProc.btnDat[i].btnType == 1) {
                    p_stMenuComProc.MainOkBtnId = i;
                }
            }
        }
        p_stMenuComProc.btnDatNum = i;

        // Every other OK button is hidden, and all remaining buttons are shown, including ones an
        // earlier screen hid.
        for (i = 0; i < p_stMenuComProc.btnDatNum; i++) {
            if ((p_stMenuComProc.btnDat[i].btnType == 1) && (p_stMenuComProc.MainOkBtnId != i)) {
                SetVisibleBtn_MenuCompProc(i, false);
            } else {
                SetVisibleBtn_MenuCompProc(i, true);
            }
        }

        p_stMenuComProc.btnOptionDat = pbtnOptionDat;

        if (p_stMenuComProc.btnOptionDat != null) {
            for (i = 0; p_stMenuComProc.btnOptionDat[i].btnId != -2; i++) {
            }
            p_stMenuComProc.btnOptionDatNum = i;
        } else {
            p_stMenuComProc.btnOptionDatNum = 0;
        }
        SetOnCursolProcRequestFlg(true);
    }

    /*--------------------------------------------------------*/
    /* 関数名		:AllBtnNormal_MenuCompProc
     /* 引数		:なし
     /* 返値		:なし(void)
     /* 処理		:全ボタン通常状態にする
     /*--------------------------------------------------------*/
    public static void AllBtnNormal_MenuCompProc() {
        menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
        int btnId;

        polyobj.Color_Change_StopTex(p_stMenuComProc.pPolyObjID, 0);

        for (btnId = 0; btnId < p_stMenuComProc.btnDatNum; btnId++) {
            SetViewBtnState_MenuCompProc(btnId, 0);
        }
    }

    /**
     * Common path for cursor moves and pushes: resets every button to normal, optionally updates
     * the OK buttons, then puts the cursor button into btnState and plays se_id.
     */
    public static void PushBtnProcSub_MenuCompProc(int btnState, int se_id, boolean OkBtnProc, int PushBtnId) {
        menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
        int btnId;

        AllBtnNormal_MenuCompProc();

        // With OkBtnProc, the OK buttons are visited in order. In state 2 with a PushBtnId, only
        // that button is pushed and remembered in selectedPushOkBtnId. In state 1, OK buttons are
        // lit only while a cursor exists.
        if (OkBtnProc) {
            btnId = 0;
            while (p_stMenuComProc.btnDatNum > btnId) {
                btnId = GetBtnID_BtnType_MenuCompProc(1, btnId, false);
                if (btnId == -1) {
                    break;
                }

                if ((btnState == 2) && (PushBtnId != -1)) {
                    if (btnId != PushBtnId) {
                        btnId++;
                        continue;
                    }
                }

                if ((btnState != 1) || (p_stMenuComProc.cursolPos != -1)) {
                    SetViewBtnState_MenuCompProc(btnId, btnState);
                }
                if (btnState == 2) {
                    p_stMenuComProc.selectedPushOkBtnId = btnId;
                    break;
                } else {
                    btnId++;
                }
            }
        }
        // A cursor of -1 matches no button, so in that case this step does nothing.
        SetViewBtnState_MenuCompProc(p_stMenuComProc.cursolPos, btnState);

        sound.SoundPlaySe(se_id);
    }

    /**
     * Confirms the cursor button: selectedBtnId makes GetMenuResult_MenuCompProc report it, and
     * the OK button PushBtnId is shown pushed with SE 11.
     */
    public static void PushOkProc_MenuCompProc(int PushBtnId) {
        menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();

        p_stMenuComProc.selectedBtnId = p_stMenuComProc.cursolPos;
        PushBtnProcSub_MenuCompProc(2, 11, true, PushBtnId);
    }

    /**
     * Moves the cursor and lights it together with the OK buttons; a selectBtnId of -1 leaves
     * everything normal.
     */
    public static void OnCursolProc_MenuCompProcSub(int selectBtnId, int SeId) {
        menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();

        p_stMenuComProc.cursolPos = selectBtnId;
        PushBtnProcSub_MenuCompProc(1, SeId, true, 0);
    }

    public static void OnCursolProc_MenuCompProc(int selectBtnId) {
        OnCursolProc_MenuCompProcSub(selectBtnId, -1);
    }

    /**
     * Moves the cursor onto the first shown return button without pushing it, passing -1 as the
     * sound.
     */
    public static void SelectReturnBtnProc_MenuCompProc() {
        menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
        int btnId;

        btnId = GetBtnID_BtnType_MenuCompProc(2, 0, true);
        if (btnId != -1) {
            p_stMenuComProc.cursolPos = btnId;
            PushBtnProcSub_MenuCompProc(1, -1, false, 0);
        }
    }

    /**
     * Selects and pushes the first shown return button with SE 13; if no return button is shown,
     * nothing happens.
     */
    public static void PushReturnBtnProc_MenuCompProc() {
        menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
        int btnId;

        btnId = GetBtnID_BtnType_MenuCompProc(2, 0, true);
        if (btnId != -1) {
            p_stMenuComProc.cursolPos = btnId;
            p_stMenuComProc.selectedBtnId = btnId;
            PushBtnProcSub_MenuCompProc(2, 13, false, 0);
        }
    }

    /*--------------------------------------------------------*/
    /* 関数名		:GetMenuResult_MenuCompProc
     /* 引数		:INT32 *resMenuResult		結果値代入するINT配列
     /* 返値		:bool
     /* 処理		:選択終了したときの戻り値取得
     /				選択終了していないときはfalseを返し*resMenuResultに値が書き込まれない
     /				選択終了したときはtrueを返し*resMenuResultにボタンの終了結果値が書き込まれる
     /*--------------------------------------------------------*/
    public static boolean GetMenuResult_MenuCompProc(int[] resMenuResult, int[] resSelectedPushOkBtnId) {
        boolean hasResult = false;

        menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();

        // A result exists once selectedBtnId is set. The value is that button's pushBtnResult, or
        // 0 if the id has no entry. selectedPushOkBtnId is reported only to callers that pass an
        // array for it.
        if (p_stMenuComProc.selectedBtnId != -1) {
            menu_com_proc.stMENU_COM_PROC_BTN_DAT pDat = Get_stMENU_COM_PROC_BTN_DAT_MenuCompProc(p_stMenuComProc.selectedBtnId);
            if (pDat == null) {
                resMenuResult[0] = 0;
            } else {
                resMenuResult[0] = pDat.pushBtnResult;
            }
            if (resSelectedPushOkBtnId != null) {
                resSelectedPushOkBtnId[0] = p_stMenuComProc.selectedPushOkBtnId;
            }
            hasResult = true;
        }
        return hasResult;
    }

    /*--------------------------------------------------------*/
    /* 関数名		:Exec_MenuCompProc
     /* 引数		:なし
     /* 返値		:なし(void)
     /* 処理		:メニュー処理実行
     /*--------------------------------------------------------*/
    public static void Exec_MenuCompProc() {
        // One frame of menu input. A touch is tested against the shown buttons in id order, and
        // only the first hit is handled. Without a touch, up and down move the cursor, A confirms
        // and B returns.
        menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
        TPad gPad = pad.getInstance().gPad;
        polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

        int pPolyObjID;
        int btnId;
        int btnTexId;
        int imageXsize;

        int NewBtnId;
        int CurrnetBtnId;
        boolean btnTouchTrigOnFlg;

        if (GetOnCursolProcRequestFlg()) {
            OnCursolProc_MenuCompProcSub(p_stMenuComProc.cursolPos, -1);
            SetOnCursolProcRequestFlg(false);
        }

        if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) > 0) {
            pPolyObjID = p_stMenuComProc.pPolyObjID;

            btnTouchTrigOnFlg = false;
            for (btnId = 0; btnId < p_stMenuComProc.btnDatNum; btnId++) {
                if (btnTouchTrigOnFlg) {
                    break;
                }
                if (IsExistBtn_MenuCompProc(btnId)) {
                    menu_com_proc.stMENU_COM_PROC_BTN_DAT pBtnDat = Get_stMENU_COM_PROC_BTN_DAT_MenuCompProc(btnId);
                    if (pBtnDat != null) {
                        btnTexId = GetBtnTexID_MenuCompProc(btnId);
                        if (btnTexId != -1) {
                            imageXsize = PE_Util.calcSquare32bit(pPolyObj[pPolyObjID].oam_size32[btnTexId][0] - 1);
                            if (font.ChkSetTexColorPoint(pPolyObj[pPolyObjID].pCharData[btnTexId], imageXsize, pPolyObj[pPolyObjID].oam_size32[btnTexId][1], (int) ((gPad.tp.x - pPolyObj[pPolyObjID].pCharaData[btnTexId].xy[0]) * 2.5F), (int) ((gPad.tp.y - pPolyObj[pPolyObjID].pCharaData[btnTexId].xy[1]) * 2.5F), 0xFF, pPolyObj[pPolyObjID].pCharaData[btnTexId].palet_mode) != 0) {
                                btnTouchTrigOnFlg = true;

                                switch (pBtnDat.btnType) {
                                    // OnCursolProc_MenuCompProc has just moved the cursor onto
                                    // this button, so the test holds, and one touch both selects
                                    // and confirms it through the main OK button.
                                    case 0:
                                        OnCursolProc_MenuCompProc(btnId);
                                        if (p_stMenuComProc.cursolPos == btnId) {
                                            PushOkProc_MenuCompProc(p_stMenuComProc.MainOkBtnId);
                                        }
                                        break;

                                    // An OK button confirms only while the cursor is on a type-0
                                    // button, and the touched OK button is the one shown pushed.
                                    case 1:
                                        if (GetBtnType_BtnID_MenuCompProc(p_stMenuComProc.cursolPos) == 0) {
                                            PushOkProc_MenuCompProc(btnId);
                                        }
                                        break;

                                    // A return button is pushed when the touched one is the first
                                    // shown return button.
                                    case 2:
                                        SelectReturnBtnProc_MenuCompProc();
                                        if (p_stMenuComProc.cursolPos == btnId) {
                                            PushReturnBtnProc_MenuCompProc();
                                        }
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Keys start from the cursor: up from -1 begins at the last button and down from -1 at
            // the first, and the search then skips hidden buttons and those not of type 0. Example
            // on mode select with buttons 4-7 hidden: up from 0 tries 9, 8, 7, 6, 5 and 4, and
            // lands on 3.
            CurrnetBtnId = p_stMenuComProc.cursolPos;

            if ((gPad.button & dummy.PAD_KEY_UP) > 0) {
                if (CurrnetBtnId < 0) {
                    CurrnetBtnId = p_stMenuComProc.btnDatNum - 1;
                } else {
                    CurrnetBtnId--;
                }
                NewBtnId = SerachExistBtn_MenuCompProc(CurrnetBtnId, -1);
                OnCursolProc_MenuCompProc(NewBtnId);
            } else if ((gPad.button & dummy.PAD_KEY_DOWN) > 0) {
                if (CurrnetBtnId < 0) {
                    CurrnetBtnId = 0;
                } else {
                    CurrnetBtnId++;
                }
                NewBtnId = SerachExistBtn_MenuCompProc(CurrnetBtnId, 1);
                OnCursolProc_MenuCompProc(NewBtnId);
            } else if ((gPad.button & dummy.PAD_BUTTON_A) > 0) {
                // A confirms only when the cursor is on a type-0 button.
                if (GetBtnType_BtnID_MenuCompProc(p_stMenuComProc.cursolPos) == 0) {
                    PushOkProc_MenuCompProc(p_stMenuComProc.MainOkBtnId);
                }
            } else if ((gPad.button & dummy.PAD_BUTTON_B) > 0) {
                // B pushes the return button wherever the cursor is.
                PushReturnBtnProc_MenuCompProc();
            }
        }
    }

}
