package game.conan.overlay.title;

/**
 * Title screen: its constants, lookup tables and shared state.
 */
public class title_main {

    private static final String LOG_TAG = title_main.class.getSimpleName();

    public static final int TITLE_SUB_BG_NO = 418;

    // #define
    public static final int Title_Tex_AlphaSet_State_CharaData    = 0x1;
    public static final int Title_Tex_AlphaSet_State_TblData    = 0x2;
    public static final int Title_Tex_AlphaSet_State_All        = (Title_Tex_AlphaSet_State_CharaData | Title_Tex_AlphaSet_State_TblData);


    // #define
    public static final int        TITLE_BGM_PLAY_TICK    =    105;

    public boolean                isAutoSavePlayFlg   =   false;

    // enum
    public static final int        TITLE_MODE_INIT        =    0;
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
    public static final int        TITLE_MODE_MAIN_INFO_INIT    =    28;
    public static final int        TITLE_MODE_MAIN_INFO_MAIN        =    29;
    public static final int        TITLE_MODE_MAIN_INFO_END    =    30;
    public static final int        TITLE_MODE_MAIN_DELOK_INIT    =    8;
    public static final int        TITLE_MODE_MAIN_DELOK        =    9;
    public static final int        TITLE_MODE_MAIN_DELOK_END    =    10;
    public static final int        TITLE_MODE_MAIN_DELCHK_INIT    =    11;
    public static final int        TITLE_MODE_MAIN_DELCHK        =    12;
    public static final int        TITLE_MODE_MAIN_DELCHK_END    =    13;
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

    public static final int      TITLE_MODE_MAIN_KENTEI_MENU_INIT = 49;
    public static final int      TITLE_MODE_MAIN_KENTEI_MENU_MAIN = 50;
    public static final int      TITLE_MODE_MAIN_KENTEI_MENU_END = 51;
    public static final int      TITLE_MODE_MAIN_ISTART_INIT = 52;
    public static final int      TITLE_MODE_MAIN_ISTART_MAIN = 53;
    public static final int      TITLE_MODE_MAIN_ISTART_END = 54;

    public static final int      TITLE_MODE_MAIN_OUTSEL_INIT = 43;
    public static final int      TITLE_MODE_MAIN_OUTSEL_MAIN = 44;
    public static final int      TITLE_MODE_MAIN_OUTSEL_END = 45;

    public static final int      TITLE_MODE_MAIN_PURCHASESCHK_INIT = 55;
    public static final int      TITLE_MODE_MAIN_PURCHASESCHK_MAIN = 56;
    public static final int      TITLE_MODE_MAIN_PURCHASESCHK_END = 57;
    public static final int      TITLE_MODE_MAIN_PURCHASES_INIT = 58;
    public static final int      TITLE_MODE_MAIN_PURCHASES_MAIN = 59;
    public static final int      TITLE_MODE_MAIN_PURCHASES_END = 60;
    public static final int      TITLE_MODE_MAIN_NEWINFO_INIT = 61;
    public static final int      TITLE_MODE_MAIN_NEWINFO_MAIN = 62;
    public static final int      TITLE_MODE_MAIN_NEWINFO_END = 63;

    public static final int    TITLE_MODE_MAIN_STAGE2_INIT =        40;
    public static final int    TITLE_MODE_MAIN_STAGE2    =        41;
    public static final int    TITLE_MODE_MAIN_STAGE2_END    =        42;


    public static final int    TITLE_MODE_END        =    64;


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
    public static final int        NUM_TITLE_SELECT_ID    =    22;

    // #define
    public static final int        NUM_TITLE_MODESEL_MENUITEM    =        10;
    //!< 選択肢
    public static final int    TITLE_MODESEL_MENUITEM_SAVEDATA_CONTINUE    =     0;
    public static final int    TITLE_MODESEL_MENUITEM_CAPTER_START    =    1;
    public static final int    TITLE_MODESEL_MENUITEM_KEYWORD        =    2;
    public static final int    TITLE_MODESEL_MENUITEM_OMOIDE        =    3;
    public static final int    TITLE_MODESEL_MENUITEM_PUZZLE = 5;
    public static final int      TITLE_MODESEL_MENUITEM_MINIGAME = 4;
    public static final int      TITLE_MODESEL_MENUITEM_CONNAN_KENTEI = 6;
    public static final int    TITLE_MODESEL_MENUITEM_FURIGANA = 7;
    public static final int      TITLE_MODESEL_MENUITEM_RET = 9;
    public static final int      TITLE_MODESEL_MENUITEM_OK = 8;

    public static final int    NUM_TITLE_RUBI_MENUITEM    =    4;
    public static final int    TITLE_RUBI_MENUITEM_RUBI_ON    =    0;
    public static final int    TITLE_RUBI_MENUITEM_RUBI_OFF    =    1;
    public static final int    TITLE_RUBI_MENUITEM_OK        =    2;
    public static final int    TITLE_RUBI_MENUITEM_RET        =     3;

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


    public static menu_com_proc.stMENU_COM_PROC_BTN_DAT[] TitleMenuBtnDat_ModeSelect = new menu_com_proc.stMENU_COM_PROC_BTN_DAT[NUM_TITLE_MODESEL_MENUITEM + 1];

    // #define
    public static final int        NUM_TITLE_CAPSEL_MENUITEM    =        8;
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

    static final int TILE_CAPSEL_STAGE_MAX = 6;
    public static final int TILE_CAPSEL_MENU_USE_SCREENTEX_MODE    =    1;

    public static menu_com_proc.stMENU_COM_PROC_BTN_DAT[] TitleMenuBtnDat_CapterSelect = new menu_com_proc.stMENU_COM_PROC_BTN_DAT[TILE_CAPSEL_STAGE_MAX + 3];

    public static menu_com_proc.stMENU_COM_PROC_BTN_OPTION_DAT[] TitleMenuBtnOptionDat_CapterSelect = new menu_com_proc.stMENU_COM_PROC_BTN_OPTION_DAT[37];

    private static title_main ins = new title_main();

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


    public TTitle pTitle;

    static menu_com_proc.stMENU_COM_PROC_BTN_DAT[] tempMenuprocBtn = new menu_com_proc.stMENU_COM_PROC_BTN_DAT[9];

    public static title_main getIns() {
        return ins;
    }

}
