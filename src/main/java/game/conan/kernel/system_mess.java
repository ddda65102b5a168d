/*
 * Runs the pause and system-message layer. SysMessControl0 is called once per frame and, once a
 * pause or message is requested, it fades the scene, loads a menu layout into poly object 3, and
 * reads touch and pad input. It then steps through the pause menu, save-slot selection, save
 * confirmation, save writing and message dialogs before fading back. All state lives in the single
 * TSystemMess reached through getIns(). iMode moves from INIT through INIT2nd, INIT3rd and MAIN to
 * END_SET and END, and NENT loops back to INIT3rd to build another screen. Helper methods draw
 * two-byte glyph text from system_mess.pak into textures.
 */
package game.conan.kernel;

import bng.conan.google2.ConanActivity;

import game.conan.backup.backup;
import game.conan.draw.polyobj;
import game.conan.draw.screenbg;
import game.conan.dummy;
import game.conan.file.file;
import game.conan.konan_main;
import game.conan.overlay.episode.episode_main;
import game.conan.sound.sound;

import java.io.UnsupportedEncodingException;

import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;



/**
 * Holds the constant tables, the shared singleton and the nested record types; every static method
 * reads and writes the same TSystemMess through getIns(), so there is exactly one pause state for
 * the whole program.
 */
public class system_mess {
    public static final int BLENDALPHA_A = 13;
    public static final int BLENDALPHA_B = 3;
    public static final int ALL_NAME_BG_OBJ = 109;
    public static final int NUM_SaveDataSel_TexPalPos = 26;
    public static final int WINDOW_OFFSET = 70;

    /**
     * RESULT_VIEW__CAPTER_NUM matches the six chapter lists in each group of
     * ResultViewCapterKeywordTbl; the longest list there holds 18 ids plus its -1 end marker,
     * which fits the limit of 20 in RESULT_VIEW__ONE_CAPTER_ONE_TYPE_KEYWORD_MAX.
     */
    public static final int RESULT_VIEW__CAPTER_NUM = 6;
    public static final int RESULT_VIEW__ONE_CAPTER_ONE_TYPE_KEYWORD_MAX = 20;
    /**
     * Table indices 0 to 8 for save-data-screen textures; NUM_SaveDataSel_TexTBLID is their count,
     * 9.
     */
    public static final int NUM_SaveDataSel_TexTBLID = 9;
    public static final int SaveDataSel_TexTBLID__clear_icon1 = 0;
    public static final int SaveDataSel_TexTBLID__clear_icon2 = 1;
    public static final int SaveDataSel_TexTBLID__clear_icon3 = 2;
    public static final int SaveDataSel_TexTBLID__save_n1_1 = 3;
    public static final int SaveDataSel_TexTBLID__save_n1_2 = 4;
    public static final int SaveDataSel_TexTBLID__save_n1_3 = 5;
    public static final int SaveDataSel_TexTBLID__save_bar1 = 6;
    public static final int SaveDataSel_TexTBLID__save_bar2 = 7;
    public static final int SaveDataSel_TexTBLID__save_bar3 = 8;
    /**
     * Texture ids 0 to 10 on the save-data screen; NUM_SaveDataSel_TexID is their count, 11, and
     * the individual ids below are not listed in numeric order.
     */
    public static final int NUM_SaveDataSel_TexID = 11;
    public static final int SaveDataSel_TexID__save_bar2 = 3;
    public static final int SaveDataSel_TexID__save_bar3 = 4;
    public static final int SaveDataSel_TexID__btn_return_00 = 5;
    public static final int SaveDataSel_TexID__save_bar1_bin = 2;
    public static final int SaveDataSel_TexID__s_b_yes_bin = 6;
    public static final int SaveDataSel_TexID__no_off = 7;
    public static final int SaveDataSel_TexID__bg_system_00 = 10;
    public static final int SaveDataSel_TexID__save_n = 1;
    public static final int SaveDataSel_TexID__clear_icon = 0;
    public static final int SaveDataSel_TexID__self_bar_save = 9;
    public static final int SaveDataSel_TexID__win_start = 8;
    /**
     * Palette positions 0 to 8 for the save-data screen; the two return-button entries further
     * down lie outside that run.
     */
    public static final int SaveDataSel_TexPalPos__win_message = 6;
    public static final int SaveDataSel_TexPalPos__bg_system_00 = 8;
    public static final int SaveDataSel_TexPalPos__save_bar_on = 3;
    public static final int SaveDataSel_TexPalPos__save_bar = 2;
    public static final int SaveDataSel_TexPalPos__yes_on = 4;
    public static final int SaveDataSel_TexPalPos__yes_off = 5;
    public static final int SaveDataSel_TexPalPos__self_bar_save = 7;
    public static final int SaveDataSel_TexPalPos__save_n1 = 1;
    public static final int SaveDataSel_TexPalPos__clear_icon = 0;
    /**
     * Palette offsets 24 and 25 are the two values the save-slot screen writes to object 5 in
     * PuseMode 4: 25 while Save_Select is 3, and 24 otherwise.
     */
    public static final int SaveDataSel_TexPalPos__btn_return_00 = 24;
    public static final int SaveDataSel_TexPalPos__btn_return_01 = 25;


    /**
     * Palette 15 is the same font palette passed to SelfBar_SetStr when the save-slot prompt is
     * drawn in INIT3rd.
     */
    public static final int SELF_BAR_FONT_PAL_ID = 15;
    /**
     * Sound ids 16 to 24; CharaSeNoTbl is filled only with values from this range.
     */
    public static final int SE_MESSAGE_SYSTEM = 16;
    public static final int SE_MESSAGE_KINDAICHI = 17;
    public static final int SE_MESSAGE_KONAN = 18;

    public static final int SE_MESSAGE_ONNA = 19;
    public static final int SE_TEXT_DOKUFUTO = 20;
    public static final int SE_TEXT_DANSEI = 21;
    public static final int SE_TEXT_JYOSEI = 22;
    public static final int SE_TEXT_KODOMO = 23;
    public static final int SE_TEXT_ROUJIN = 24;

    public static final int _DEBUG_OPEN_EPISODE = 6;

    public static final int PUZZLE_NUM = 0;
    /**
     * Four pieces per chapter: this is the row width of aryPuzzlePieceInChapterTbl and the loop
     * bound in GetHasPuzzlePieceNum_Capter.
     */
    public static final int PUZZLE_PIECEC_ONE_CAPTER_NUM = 0x4;

    public static final int SAVE_DATA_NORMAL_FILE_STR_POSY = 9;
    public static final int SAVE_DATA_NEW_FILE_STR_POSY = 12;
    public static final int SAVE_DATA_PLAY_TIME_STR_POSY = 28;
    public static final int SAVE_DATA_SELECTED_FRAME_OLDPOSY = 34;
    /**
     * 46 is the same stop height that PuseMode 6 uses when it slides the chosen save slot upward 4
     * units per frame.
     */
    public static final int SAVE_DATA_SELECTED_FRAME_POSY = 46;
    public static final boolean NEW_SYSTEM_MESS_DIALOG = true;
    public static final boolean NEW_SYSTEM_MESS_SAVE_DATA_SEL = true;

    /**
     * The one shared instance; getIns() returns it, so gSystemMess is global state for every
     * caller.
     */
    public static system_mess instance = new system_mess();

    /**
     * While this stays 0, choosing the fourth pause-menu item opens the platform sound dialog; any
     * other value makes that item do nothing.
     */
    public static int SOUNDOPTION = 0;


    /**
     * iMode values. The numbers do not follow the flow: END_SET (4) leads to END (6), while NENT
     * (5) sends control back to INIT3rd so a different layout can be loaded without leaving the
     * pause.
     */
    public static final int SYSM_MODE_CHK_INIT = 0;
    public static final int SYSM_MODE_CHK_INIT2nd = 1;
    public static final int SYSM_MODE_CHK_INIT3rd = 2;
    public static final int SYSM_MODE_CHK_MAIN = 3;
    public static final int SYSM_MODE_CHK_END_SET = 4;
    public static final int SYSM_MODE_CHK_END = 6;
    public static final int SYSM_MODE_CHK_NENT = 5;

    /**
     * Both constants are 0, so both overlay tests in the INIT case read OverlayNo[0].
     */
    private static final int OVERLAY_BOOT_MAIN = 0;
    private static final int OVERLAY_TITLE_MAIN = 0;

    /**
     * Bit masks for TSystemMess.status. Bits are set with |= and cleared in END with ^= only after
     * a test shows them set, so that XOR always clears. While SOFT_RES is set, SysMessControl0
     * does nothing at all.
     */
    public static int SYSM_STATUS_SOFT_RES = 0x01;
    public static int SYSM_STATUS_POSE = 0x02;
    public static int SYSM_STATUS_POSE_OK = 0x04;
    public static int SYSM_STATUS_RETURN = 0x08;
    public static int SYSM_STATUS_RESTART = 0x10;
    public static int SYSM_STATUS_EP_RESTART = 0x20;
    public static int SYSM_STATUS_SAVE_REQ = 0x40;
    public static int SYSM_STATUS_FLOW = 0x80;

    public static final short ID_BYTE_COUNT[] = {0, 0, 3, 4, 4, 1, 1, 2, 4, 4, 2, 3, 2, 1, 1, 1, 1, 1, 1, 4, 0, 1, 1, 8, 8, 2, 8, 1, 1, 2, 2, 2, 2, 2, 3, 1, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Every entry lies between 16 and 24, the range of the SE_MESSAGE_ and SE_TEXT_ constants, so
     * a lookup by index always yields one of those sound ids; for example entry 0 is 18,
     * SE_MESSAGE_KONAN.
     */
    public static final short CharaSeNoTbl[] = {
            18, 22, 21, 21, 23, 23, 23, 23, 23, 21, 17, 22, 22, 22, 21, 21, 22, 21, 21, 21, 21,
            21, 21, 21, 22, 22, 21, 21, 21, 22, 21, 22, 21, 22, 21, 21, 22, 22, 21, 21, 21, 21, 21, 22, 22, 21, 21,
            21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 22, 21, 23, 21, 24, 23, 21, 21, 21, 21, 21, 22, 21, 21,
            21, 21, 22, 21, 21, 22, 24, 16, 21, 22, 21, 22, 24, 22, 22, 22, 21, 21, 22, 23, 21, 21, 21, 21, 21, 21,
            21, 21, 21, 21, 21, 21, 21, 21, 21, 21
    };
    /**
     * Three groups of six chapter lists. Each list ends with -1, so a reader scans until that
     * marker instead of relying on a fixed length.
     */
    public static final short ResultViewCapterKeywordTbl[][][] = {
            {
                    {10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, -1},
                    {25, 26, 27, 28, 29, 30, 31, 32, 33, -1},
                    {40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 51, -1},
                    {55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, -1},
                    {70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, -1},
                    {42, 58, 73, 86, 87, 88, -1},
            },
            {
                    {0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12, -1},
                    {15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, -1},
                    {30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, -1},
                    {52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, -1},
                    {67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, -1},
                    {83, 84, 85, 86, -1},
            },
            {
                    {0, 1, 2, 3, 4, 8, 22, 23, 24, 25, 26, 27, 28, 29, 30, -1},
                    {0, 1, 2, 8, 14, 15, 16, 17, 18, 21, 31, 32, 33, 34, 35, 36, 65, 66, -1},
                    {0, 1, 2, 10, 11, 39, 40, 41, 42, 43, 44, 45, 46, 47, -1},
                    {0, 1, 2, 3, 4, 8, 12, 27, 28, 48, 49, 50, 51, 52, -1},
                    {0, 1, 2, 10, 11, 36, 39, 44, 53, 54, 55, 56, 57, 58, 59, -1},
                    {0, 1, 2, 3, 4, 8, 10, 11, 19, 37, 49, 60, 61, 62, 63, 64, -1},
            }
    };

    /**
     * Row n holds n+1 y positions spaced 16 apart, with unused slots filled with 0; for example
     * row 2 is 10, 26, 42.
     */
    public static final int SysMessSettbl_y[][] =
            {
                    {26, 0, 0, 0},
                    {18, 34, 0, 0},
                    {10, 26, 42, 0},
                    {18, 34, 50, 66},
            };
    /**
     * Both tables start zero-filled and are not written by any method in this class.
     */
    public static int CK_InfoTblEpMax[][] = new int[3][10];
    public static int CK_InfoTbl[][] = new int[3][52];
    /**
     * Indexed by Mode, 0 to 19, in SysMessSetSub, SysMessSet_PalId and anime_set. Column 0 shifts
     * the text start up 7 units per step, and column 4 is added afterwards. Columns 1 to 3 give
     * objects 0 to 2 animmode 0 when they hold 0 and animmode 1 otherwise. Example Mode 5
     * {2,-1,-1,-1,18}: y start (3-2)*7+10+18 = 35, and all three objects get animmode 1.
     */
    public static final short[][] SysMessSettbl =
            {
                    {1, -1, -1, -1, 0},
                    {2, -1, -1, -1, 0},
                    {1, -1, -1, -1, 0},
                    {1, 0, 0, -1, 0},
                    {1, -1, -1, 0, 0},
                    {2, -1, -1, -1, 18},
                    {1, -1, -1, -1, 0},
                    {3, -1, -1, -1, 18},
                    {3, -1, -1, -1, 18},
                    {3, -1, -1, -1, 18},
                    {4, -1, -1, -1, 18},
                    {1, -1, -1, 0, 0},
                    {3, -1, -1, -1, 18},
                    {2, -1, -1, -1, 18},
                    {2, -1, -1, -1, 0},
                    {3, -1, -1, -1, 18},
                    {2, -1, -1, -1, 0},
                    {2, -1, -1, -1, 0},
                    {1, 0, 0, -1, 0},
                    {3, -1, -1, -1, 18},
            };

    // Sine table in 8.8 fixed point; negative values are stored as unsigned 16-bit
    public static final int Sin_Tbl[] = {
            0, 6, 12, 18, 25, 31, 37, 43, 49, 56, 62, 68, 74, 80, 86, 92,
            97, 103, 109, 115, 120, 126, 131, 136, 142, 147, 152, 157, 162, 167, 171, 176,
            181, 185, 189, 193, 197, 201, 205, 209, 212, 216, 219, 222, 225, 228, 231, 234,
            236, 238, 241, 243, 244, 246, 248, 249, 251, 252, 253, 254, 254, 255, 255, 255,
            256, 255, 255, 255, 254, 254, 253, 252, 251, 249, 248, 246, 244, 243, 241, 238,
            236, 234, 231, 228, 225, 222, 219, 216, 212, 209, 205, 201, 197, 193, 189, 185,
            181, 176, 171, 167, 162, 157, 152, 147, 142, 136, 131, 126, 120, 115, 109, 103,
            97, 92, 86, 80, 74, 68, 62, 56, 49, 43, 37, 31, 25, 18, 12, 6,
            0, 65530, 65524, 65518, 65511, 65505, 65499, 65493, 65487, 65480, 65474, 65468, 65462, 65456, 65450, 65444,
            65439, 65433, 65427, 65421, 65416, 65410, 65405, 65400, 65394, 65389, 65384, 65379, 65374, 65369, 65365, 65360,
            65355, 65351, 65347, 65343, 65339, 65335, 65331, 65327, 65324, 65320, 65317, 65314, 65311, 65308, 65305, 65302,
            65300, 65298, 65295, 65293, 65292, 65290, 65288, 65287, 65285, 65284, 65283, 65282, 65282, 65281, 65281, 65281,
            65280, 65281, 65281, 65281, 65282, 65282, 65283, 65284, 65285, 65287, 65288, 65290, 65292, 65293, 65295, 65298,
            65300, 65302, 65305, 65308, 65311, 65314, 65317, 65320, 65324, 65327, 65331, 65335, 65339, 65343, 65347, 65351,
            65355, 65360, 65365, 65369, 65374, 65379, 65384, 65389, 65394, 65400, 65405, 65410, 65416, 65421, 65427, 65433,
            65439, 65444, 65450, 65456, 65462, 65468, 65474, 65480, 65487, 65493, 65499, 65505, 65511, 65518, 65524, 65530,
    };
    public static final short[][] OkNo_Touchtbl =
            {
                    {146, 128, 210, 154}, {50, 128, 114, 156},
            };
    public static final short[][] OkNo_Touchtbl2 =
            {
                    {98, 128, 162, 154},
            };

    /**
     * Row 2 supplies the y of the four pause-menu items in INIT3rd: 23, 61, 137, 99, so item 3 is
     * drawn above item 2 while keeping its list index.
     */
    public static final short SysYposTbl_Y[][] =
            {
                    {57, 107, 0, 0},
                    {34, 78, 122, 0},
                    {23, 61, 137, 99},
            };
    public static final short InfoMessCharMainTbl[] =
            {
                    203, 0, 103,
            };
    public static final short InfoAutoFlowTbl[] =
            {
                    0x132, 0x164, 0x16B,
            };
    public static final short InfoSubCharTbl[] =
            {
                    203, 100, 0,
            };
    public static final short CharaLoadPosTbl[] =
            {
                    0x31, 0xC, 0x13, 0x6, 0xD, 0x9, 0x6, 0x6, 0x6, 0x2, 0x1F, 0xD, 0x15, 0x5, 0x9, 0x5, 0x4, 0x2, 0x8, 0x8,
                    0x2, 0x9, 0xC, 0x5, 0x7, 0x6, 0x6, 0x12, 0xA, 0x6, 0x8, 0xA, 0xA, 0x8, 0xC, 0x5, 0x2, 0x8,
                    0x3, 0x5, 0x5, 0x9, 0x4, 0x6, 0x5, 0x6, 0x3, 0x3, 0xC, 0x3, 0x7, 0x5, 0x5, 0x5,
                    0x5, 0x5, 0x6, 0x5, 0x3, 0x3, 0x7, 0x3, 0x5, 0x6, 0x5, 0x2, 0x2, 0x2, 0x2, 0x2,
                    0x2, 0x1, 0x2, 0x4, 0x5, 0x2, 0x2, 0x5, 0x3, 0x6, 0x7,
                    0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
                    0x5, 0x86, 0xAD, 0x2D, 0x3, 0x0, 0x0, 0x78, 0xCD,
            };


    /**
     * Sixteen x,y offset pairs, each component between -3 and 3.
     */
    public static final short YureTbl[][] =
            {
                    {2, 1},
                    {0, -3},
                    {2, 3},
                    {1, -2},
                    {-1, 3},
                    {2, -3},
                    {-1, 0},
                    {2, 3},
                    {-2, -1},
                    {0, -3},
                    {-3, 2},
                    {-1, -2},
                    {-2, 2},
                    {1, -3},
                    {-1, 1},
                    {-3, -2},
            };
    /**
     * Row n lists the four piece ids of chapter n+1. Each id from 0 to 23 appears exactly once
     * across the table; ids below 16 are bits of Mini04_DATA[1], and the rest are bits of
     * Mini04_DATA[2].
     */
    public static final short aryPuzzlePieceInChapterTbl[][] =
            {
                    {2, 3, 0x0c, 0x0d,},
                    {4, 5, 0x16, 0x17,},
                    {0, 1, 0x12, 0x13,},
                    {0x0a, 0x0b, 0x10, 0x11,},
                    {6, 7, 0x14, 0x15,},
                    {8, 9, 0x0e, 0x0f,},
            };
    /**
     * One-shot request: when it is 1, the INIT case treats it like a start press and clears it
     * immediately, even if the pause gate then rejects the request.
     */
    public static int SET_Start = 0;

    public static boolean g_bTitleBGMSaiseiwoOkuraseru = false;

    /**
     * The one TSystemMess record; every state-machine field the methods use lives here.
     */
    public TSystemMess gSystemMess = new TSystemMess();
    boolean bDebugMaxLP;
    boolean bDebugMaxLove;


    public system_mess() {

    }

    /**
     * Returns the shared singleton; callers fetch gSystemMess through it rather than holding their
     * own copy.
     */
    public static system_mess getIns() {
        return instance;
    }

    /**
     * Per-frame entry point; it delegates to SysMessControl0 and adds nothing of its own.
     */
    public static void SysMessControl() {
        SysMessControl0();
        return;
    }


    /**
     * Advances the pause state machine by one step per call. Each case does a small amount of
     * work, often waiting on a fade or a colour cycle, and returns, so callers must invoke it
     * every frame. The locals are aliases of shared objects, so every write reaches the fade,
     * backup, pad and poly-object state used elsewhere.
     */
    public static void SysMessControl0() {
        TSystemMess gSystemMess = getIns().gSystemMess;
        episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
        backup.TBackup gBackup = backup.getInsBackup();
        fade_control.TFade gtFade[] = fade_control.getTFade();
        TPad gPad = pad.getInstance().gPad;
        polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;

        int chk = 0;

        // The whole machine freezes while SOFT_RES is set; END_SET sets it on the soft-reset path
        // and nothing here clears it.
        if (SYSM_STATUS_SOFT_RES != (gSystemMess.status & SYSM_STATUS_SOFT_RES)) {

            switch (gSystemMess.iMode) {
                case SYSM_MODE_CHK_INIT:
                    // Both operands test OverlayNo[0], so this branch runs whenever overlay slot 0
                    // is nonzero; otherwise only a pending MessMode dialog can start.
                    if (konan_main.OverlayNo[OVERLAY_BOOT_MAIN] != OVERLAY_BOOT_MAIN &&
                            konan_main.OverlayNo[OVERLAY_TITLE_MAIN] != OVERLAY_TITLE_MAIN) {
                        // A nonzero MessMode set by another caller opens a message dialog
                        // directly, without waiting for a start press.
                        if (gSystemMess.MessMode != 0) {
                            // Saves layer 1's seven fade count points into the backup data before
                            // the pause changes them.
                            for (int i = 0; i < 7; i++) {
                                gBackup.DataSet.count_point[i] = gtFade[1].count_point[i];
                            }

                            // Current BGM and loop-SE volumes are parked in gSystemMess and zeroed
                            // in DataSet for the whole pause. END writes them back, and the save
                            // path in PuseMode 7 restores them briefly so the written file keeps
                            // the pre-pause values.
                            gSystemMess.Bgm_vol_Set = gBackup.DataSet.Bgm_vol_Set;
                            gSystemMess.LoopSe_vol_Set = gBackup.DataSet.LoopSe_vol_Set;
                            gBackup.DataSet.Bgm_vol_Set = 0;
                            gBackup.DataSet.LoopSe_vol_Set = 0;
                            sound.SoundStopSe();
                            sound.SoundPlaySe(12);
                            gSystemMess.status |= SYSM_STATUS_POSE;

                            // Starts the layer 0 fade that INIT2nd waits on, and
                            // SetUpScreenColor(0) records layer 1's palette counters so END can
                            // restore them.
                            gtFade[0].fade_speed = 24;
                            fade_control.FadeControl_Init(1, 0);
                            SetUpScreenColor(0);
                            gSystemMess.iMode = SYSM_MODE_CHK_INIT2nd;
                            gSystemMess.iMode_back = gSystemMess.iMode;
                            gSystemMess.MessMode_back = gSystemMess.MessMode;
                            // MessMode 18 uses the two-button layout pm_mess2 (PuseMode 2); every
                            // other requested message uses the plain message layout (PuseMode 3).
                            if (gSystemMess.MessMode == 18) {
                                gSystemMess.PuseMode = 2;
                            } else {
                                gSystemMess.PuseMode = 3;
                            }
                        } else if (gPad.button == dummy.PAD_BUTTON_START || SET_Start == 1) {
                            SET_Start = 0;
                            gBackup.DataSet.WaitMode = pEpisode.BackupMenuWaite;


                            // Gate for opening the pause: neither fade layer may be active (the
                            // low three status bits must be zero), a bit in FlgData[0] must be
                            // clear, no outline request may be pending, and one of four overlay,
                            // wait-mode and request combinations must hold.
                            if ((gtFade[0].status & 0x7) == 0 && (gtFade[1].status & 0x7) == 0 &&
                                    0L == (gBackup.DataSet.FlgData[0] & 0x200L) &&
                                    gSystemMess.Outline_Req_Set == 0 && (
                                    (konan_main.OverlayNo[OVERLAY_BOOT_MAIN] == 0x1 &&
                                            gBackup.DataSet.WaitModeInit == 0 && gSystemMess.Puse_Req_Set == 0) ||
                                            (konan_main.OverlayNo[0] == 0x2 && gSystemMess.Puse_Req_Set == 1) ||
                                            (konan_main.OverlayNo[0] == 0x1 &&
                                                    dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 180388659168L) &&
                                                    (gBackup.DataSet.WaitModeInit < 0x0f || gBackup.DataSet.WaitModeInit == 0x1a) &&
                                                    gBackup.DataSet.WaitModeInit >= 1 && gSystemMess.Puse_Req_Set == 0) ||
                                            (konan_main.OverlayNo[0] == 0x1 && gBackup.DataSet.CommandSelectFlg == 0x1 &&
                                                    gBackup.DataSet.WaitMode == 0x1e && gtFade[0].count[0] == 0x100 &&
                                                    gtFade[1].count[6] != 0))) {
                                // From here on the setup matches the dialog path above, except
                                // that MessMode is forced to 0 and the menu type depends on the
                                // overlay.
                                for (int i = 0; i < 7; i++) {
                                    gBackup.DataSet.count_point[i] = gtFade[1].count_point[i];
                                }

                                gSystemMess.Bgm_vol_Set = gBackup.DataSet.Bgm_vol_Set;
                                gSystemMess.LoopSe_vol_Set = gBackup.DataSet.LoopSe_vol_Set;
                                gBackup.DataSet.Bgm_vol_Set = 0;
                                gBackup.DataSet.LoopSe_vol_Set = 0;
                                sound.SoundStopSe();
                                sound.SoundPlaySe(12);
                                gSystemMess.status |= SYSM_STATUS_POSE;
                                gtFade[0].fade_speed = 24;
                                fade_control.FadeControl_Init(1, 0);
                                SetUpScreenColor(0);
                                gSystemMess.iMode = SYSM_MODE_CHK_INIT2nd;
                                gSystemMess.iMode_back = gSystemMess.iMode;
                                gSystemMess.MessMode = 0;
                                gSystemMess.MessMode_back = 0;
                                // Overlay 1 gets the full pause menu, pm_puse (PuseMode 0); any
                                // other overlay gets the mini menu, pm_puse_mini (PuseMode 1).
                                if (konan_main.OverlayNo[0] == 0x1) {
                                    gSystemMess.PuseMode = 0;
                                } else {
                                    gSystemMess.PuseMode = 1;
                                }
                            }
                        }
                    } else {
                        // With overlay slot 0 at zero, only requested dialogs are shown; a start
                        // press does not open a pause menu here.
                        if (gSystemMess.MessMode != 0) {
                            // For messages 8, 9, 12 and 19 the BGM and loop SE are stopped
                            // outright, on top of the volume parking every dialog does.
                            if (gSystemMess.MessMode == 8 ||
                                    gSystemMess.MessMode == 9 ||
                                    gSystemMess.MessMode == 12 ||
                                    gSystemMess.MessMode == 19) {
                                sound.SoundStopLoopSe();
                                sound.SoundStopBgm();
                            }
                            // Clearing SaveChkFlg makes a MessMode 8 text load file 8 rather than
                            // file 41 in SysMessSetSub.
                            gSystemMess.SaveChkFlg = 0;
                            gSystemMess.Bgm_vol_Set = gBackup.DataSet.Bgm_vol_Set;
                            gSystemMess.LoopSe_vol_Set = gBackup.DataSet.LoopSe_vol_Set;
                            gBackup.DataSet.Bgm_vol_Set = 0;
                            gBackup.DataSet.LoopSe_vol_Set = 0;
                            sound.SoundStopSe();
                            sound.SoundPlaySe(12);
                            gSystemMess.status |= SYSM_STATUS_POSE;
                            gtFade[0].fade_speed = 24;
                            fade_control.FadeControl_Init(1, 0);
                            SetUpScreenColor(0);
                            gSystemMess.iMode = SYSM_MODE_CHK_INIT2nd;
                            gSystemMess.iMode_back = gSystemMess.iMode;
                            gSystemMess.MessMode_back = gSystemMess.MessMode;
                            gSystemMess.PuseMode = 3;
                        }
                    }


                    break;
                case SYSM_MODE_CHK_INIT2nd:
                    // Waits until the low three status bits of fade layer 0 are clear before
                    // marking the pause as fully entered with POSE_OK.
                    if ((gtFade[0].status & 0x7) == 0) {
                        gSystemMess.status |= SYSM_STATUS_POSE_OK;
                        gSystemMess.iMode = SYSM_MODE_CHK_INIT3rd;
                        gtFade[1].char_fadeblackchk = 1;
                    }
                    break;
                case SYSM_MODE_CHK_INIT3rd:
                    // Reached from INIT2nd and also from NENT, so any previous layout buffer is
                    // freed before a new one is loaded for the current PuseMode.
                    if ((gtFade[0].status & 0x7) == 0) {
                        if (gSystemMess.pData_Buff != null) {
                            PE_Util.OS_FREE(gSystemMess.pData_Buff);
                        }
                        // Layout files per PuseMode: 3 pm_mess, 2 pm_mess2, 4 pm_puse_save, 0
                        // pm_puse, 1 pm_puse_mini; each is registered as poly object 3.
                        if (gSystemMess.PuseMode == 3) {
                            gSystemMess.pData_Buff = file.FileLoadWorkSet("/menu/pm_mess.zzz");
                            polyobj.SetPolyObjInit(3, gSystemMess.pData_Buff);
                        }
                        if (gSystemMess.PuseMode == 2) {
                            gSystemMess.pData_Buff = file.FileLoadWorkSet("/menu/pm_mess2.zzz");
                            polyobj.SetPolyObjInit(3, gSystemMess.pData_Buff);
                        } else if (gSystemMess.PuseMode == 4) {
                            gSystemMess.pData_Buff = file.FileLoadWorkSet("/menu/pm_puse_save.zzz");
                            polyobj.SetPolyObjInit(3, gSystemMess.pData_Buff);
                        } else if (gSystemMess.PuseMode == 0 || gSystemMess.PuseMode == 1) {
                            if (gSystemMess.PuseMode == 0) {
                                gSystemMess.pData_Buff = file.FileLoadWorkSet("/menu/pm_puse.zzz");
                            } else {
                                gSystemMess.pData_Buff = file.FileLoadWorkSet("/menu/pm_puse_mini.zzz");
                            }
                            polyobj.SetPolyObjInit(3, gSystemMess.pData_Buff);
                        }

                        switch (gSystemMess.PuseMode) {
                            case 0:
                                // Full pause menu: four items at SysYposTbl_Y row 2, all on
                                // palette offset 1 (unhighlighted). PoryTblStatus entries 0, 1, 2
                                // and 4 are moved to y 192, and entry 3 gets status 2.
                                for (int i = 0; i < 4; i++) {
                                    pPolyObj[3].pCharaData[i].animmode = 0;
                                    pPolyObj[3].anim_no[i] = 0;
                                    pPolyObj[3].pCharaData[i].xy[1] = SysYposTbl_Y[2][i];
                                    pPolyObj[3].pCharaData[i].palette_offset = 1;
                                }
                                pPolyObj[3].PoryTblStatus[0].y_pos = 192;
                                pPolyObj[3].PoryTblStatus[1].y_pos = 192;
                                pPolyObj[3].PoryTblStatus[2].y_pos = 192;
                                pPolyObj[3].PoryTblStatus[4].y_pos = 192;
                                pPolyObj[3].PoryTblStatus[3].status = 2;

                                gSystemMess.ListMax = 4;
                                polyobj.Color_Change_StopTex(3, 0);
                                polyobj.Set_Color_ChangeTex(3, 0, 16, 0, 2, 255);
                                break;
                            case 1:
                                // Mini menu. Normally it has four items drawn with anim 1, and
                                // item 1 switches to anim 3 when Minigame_No is 3. When
                                // OverlayNo[2] is 1 only two items are used, at y 64 and 98,
                                // entries 2 and 3 get status 2, and ListMax becomes 2.
                                if (konan_main.OverlayNo[2] != 1) {
                                    for (int i = 0; i < 4; i++) {
                                        pPolyObj[3].pCharaData[i].animmode = 0;
                                        pPolyObj[3].anim_no[i] = 1;
                                        pPolyObj[3].pCharaData[i].xy[1] = SysYposTbl_Y[2][i];
                                        pPolyObj[3].pCharaData[i].palette_offset = 1;
                                    }

                                    gSystemMess.ListMax = 4;

                                    if (gBackup.DataSet.Minigame_No == 3) {
                                        pPolyObj[3].anim_no[1] = 3;
                                    }
                                } else {
                                    pPolyObj[3].pCharaData[0].animmode = 0;
                                    pPolyObj[3].anim_no[0] = 1;
                                    pPolyObj[3].pCharaData[0].xy[1] = 64;
                                    pPolyObj[3].pCharaData[0].palette_offset = 1;

                                    pPolyObj[3].pCharaData[1].animmode = 0;
                                    pPolyObj[3].anim_no[1] = 2;
                                    pPolyObj[3].pCharaData[1].xy[1] = 98;
                                    pPolyObj[3].pCharaData[1].palette_offset = 1;

                                    pPolyObj[3].PoryTblStatus[0].y_pos = 56;
                                    pPolyObj[3].PoryTblStatus[1].y_pos = 74;
                                    pPolyObj[3].PoryTblStatus[4].y_pos = 106;

                                    pPolyObj[3].PoryTblStatus[2].status = 2;
                                    pPolyObj[3].PoryTblStatus[3].status = 2;
                                    gSystemMess.ListMax = 2;
                                }
                                polyobj.Color_Change_StopTex(3, 0);
                                polyobj.Set_Color_ChangeTex(3, 0, 16, 0, 2, 255);

                                break;
                            // Falls through into case 3. Del_Sel 2 leaves both buttons
                            // unhighlighted, because the palette update in MAIN only runs for
                            // Del_Sel values below 2.
                            case 2:
                                gSystemMess.Del_Sel = 2;
                            case 3:
                                // anime_set must run first: SysMessSet_pm_mess_zzz picks the
                                // button from the animmode values that anime_set writes.
                                anime_set(gSystemMess.MessMode);
                                SysMessSet_pm_mess_zzz(gSystemMess.MessMode);
                                gSystemMess.ListMax = 0;
                                polyobj.Set_Color_ChangeTexGreen2(3, 0, 16, 0, 2, 255);
                                break;
                            // Save-slot screen: draws both slot summaries, starts the colour
                            // cycles on texture ranges 48, 64 and 400, and writes the prompt into
                            // texture 9 of object 3 with font palette 15.
                            case 4:
                                for (int i = 0; i < 2; i++) {
                                    Set_SeveData(i);
                                }
                                polyobj.Color_Change_StopTex(3, 0);
                                polyobj.Set_Color_ChangeTex(3, 48, 64, 48, 2, 255);
                                polyobj.Set_Color_ChangeTexGreen2(3, 64, 80, 64, 2, 255);
                                polyobj.Set_Color_ChangeTex(3, 400, 416, 400, 2, 255);

                                String mesStr = "セーブするデータを選択してください。";
                                SelfBar_SetStr(
                                        mesStr, 3, 15, 9
                                        , false);

                                // Save_Select 4 means no slot and no return button is highlighted
                                // until the first input.
                                gSystemMess.Save_Select = 4;
                                gSystemMess.ListMax = 0;
                                break;

                        }
                        // Every layout enters MAIN with cleared animation, colour and check
                        // counters.
                        gSystemMess.iMode = SYSM_MODE_CHK_MAIN;
                        gSystemMess.iMode_back = gSystemMess.iMode;
                        gSystemMess.AnimCount[0] = 0;
                        // The full pause menu ignores input for one MAIN frame; every other screen
                        // reads input on its first MAIN frame.
                        switch (gSystemMess.PuseMode) {
                            case 0:
                                gSystemMess.PauseStartWaitCount = 1;
                                break;
                            default:
                                gSystemMess.PauseStartWaitCount = 0;
                                break;
                        }
                        fade_control.FadeControl_Init(0, 0);
                        // SelectMode 5 lies past every list, so no item is highlighted at first.
                        // From 5, a down press makes it 6, which wraps to 0, and an up press jumps
                        // to ListMax-1, which is 3 on the full menu.
                        gSystemMess.SelectMode = 5;
                        gSystemMess.iCount[0] = 0;
                        gSystemMess.ChkCount = 0;
                    }
                    break;
                case SYSM_MODE_CHK_MAIN:
                    // While the wait count runs, or while fade layer 0 is still active, no input
                    // is read.
                    if (gSystemMess.PauseStartWaitCount > 0) {
                        gSystemMess.PauseStartWaitCount--;
                    } else if ((gtFade[0].status & 0x7) == 0) {
                        // Only the list menus, PuseMode 0 and 1, go through SelectListChk; the
                        // other screens do their own hit tests below.
                        if (gSystemMess.PuseMode < 2) {
                            chk = SelectListChk();
                        }
                        switch (gSystemMess.PuseMode) {
                            case 0:
                                if (chk == 1) {
                                    // Confirmed item on the full menu: 0 closes the pause, 1 opens
                                    // the save-slot screen, 2 opens the end-game confirmation with
                                    // "no" (1) preselected, and 3 opens the sound dialog while
                                    // staying in MAIN.
                                    switch (gSystemMess.SelectMode) {
                                        case 0:
                                            gSystemMess.iMode = SYSM_MODE_CHK_END_SET;
                                            break;
                                        case 1:
                                            gSystemMess.PuseMode = 4;
                                            gSystemMess.iMode = SYSM_MODE_CHK_NENT;
                                            break;
                                        case 2:
                                            gSystemMess.MessMode = 3;
                                            gSystemMess.PuseMode = 3;
                                            gSystemMess.GemeEndSelect = 1;
                                            gSystemMess.iMode = SYSM_MODE_CHK_NENT;
                                            break;
                                        case 3:
                                            if (system_mess.SOUNDOPTION == 0) {
                                                ConanActivity.getIns().ShowSoundDialog();
                                            }
                                            break;
                                    }
                                }
                                break;
                            case 1:
                                if (chk == 1) {
                                    // On the two-item mini menu (OverlayNo[2] is 1), item 1 opens
                                    // the end-game confirmation. Every other choice goes to
                                    // END_SET, which acts on the combination of PuseMode and
                                    // SelectMode.
                                    if (konan_main.OverlayNo[2] == 1 && gSystemMess.SelectMode == 1) {
                                        gSystemMess.MessMode = 3;
                                        gSystemMess.PuseMode = 3;
                                        gSystemMess.GemeEndSelect = 1;
                                        gSystemMess.iMode = SYSM_MODE_CHK_NENT;
                                    } else {
                                        gSystemMess.iMode = SYSM_MODE_CHK_END_SET;
                                    }
                                }

                                break;
                            case 2:
                                // Two-button dialog. A touch is tested against each button in
                                // turn, and the first hit ends the loop through the break below.
                                if (0 != (gPad.tp.touch & pad.PAD_TP_TRIG_ON)) {
                                    for (int i = 0; i < 2; i++) {
                                        // Hit-test pattern used throughout: the touch offset from
                                        // the object's xy is scaled by 2.5 into texture units and
                                        // checked against the object's glyph data with width
                                        // calcSquare32bit(oam_xysize[0]-1); a nonzero result
                                        // counts as a hit.
                                        int imageXsize = PE_Util.calcSquare32bit(pPolyObj[3].pCharaData[i].oam_xysize[0] - 1);
                                        if (font.ChkSetTexColorPoint(
                                                pPolyObj[3].pCharData[i]
                                                , imageXsize
                                                , pPolyObj[3].pCharaData[i].oam_xysize[1]
                                                , (int) ((gPad.tp.x - pPolyObj[3].pCharaData[i].xy[0]) * 2.5f)
                                                , (int) ((gPad.tp.y - pPolyObj[3].pCharaData[i].xy[1]) * 2.5f)
                                                , 0xFF
                                                , pPolyObj[3].pCharaData[i].palet_mode
                                        ) != 0) {
                                            // Because Del_Sel has just been set to the touched
                                            // index, a touch confirms at once: button 0 opens the
                                            // save-slot screen through NENT, and button 1 closes
                                            // through END_SET.
                                            if (i == 0) {
                                                gSystemMess.Del_Sel = i;
                                                if (gSystemMess.Del_Sel == 0) {
                                                    sound.SoundPlaySe(11);
                                                    polyobj.Set_Color_ChangeTex(3, 0, 16, 0, 16, 255);
                                                    gSystemMess.PuseMode = 4;
                                                    gSystemMess.iCount[0] = 0;
                                                    gSystemMess.iMode = SYSM_MODE_CHK_NENT;
                                                } else {
                                                    gSystemMess.Del_Sel = 0;
                                                    sound.SoundPlaySe(14);
                                                    pPolyObj[3].pCharaData[0].palette_offset = 0;
                                                    pPolyObj[3].pCharaData[1].palette_offset = 1;
                                                }
                                            } else {
                                                gSystemMess.Del_Sel = i;
                                                if (gSystemMess.Del_Sel == 1) {
                                                    sound.SoundPlaySe(13);
                                                    polyobj.Color_Change_StopTex(3, 0);
                                                    polyobj.Set_Color_ChangeTex(3, 0, 16, 0, 16, 255);
                                                    gSystemMess.iCount[0] = 0;
                                                    gSystemMess.iMode = SYSM_MODE_CHK_END_SET;
                                                } else {
                                                    gSystemMess.Del_Sel = 1;
                                                    sound.SoundPlaySe(14);
                                                    pPolyObj[3].pCharaData[0].palette_offset = 0;
                                                    pPolyObj[3].pCharaData[1].palette_offset = 1;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                } else if (0 != (gPad.button & dummy.PAD_KEY_LEFT)) {
                                    if (gSystemMess.Del_Sel != 0) {
                                        gSystemMess.Del_Sel = 0;
                                        sound.SoundPlaySe(14);
                                    }
                                } else if (0 != (gPad.button & dummy.PAD_KEY_RIGHT)) {
                                    if (gSystemMess.Del_Sel != 1) {
                                        gSystemMess.Del_Sel = 1;
                                        sound.SoundPlaySe(14);
                                    }
                                } else if (0 != (gPad.button & dummy.PAD_BUTTON_B)) {
                                    gSystemMess.Del_Sel = 1;
                                    pPolyObj[3].pCharaData[0].palette_offset = 1;
                                    pPolyObj[3].pCharaData[1].palette_offset = 2;
                                    polyobj.Color_Change_StopTex(3, 0);
                                    polyobj.Set_Color_ChangeTex(3, 0, 16, 0, 16, 255);
                                    sound.SoundPlaySe(13);
                                    gSystemMess.iCount[0] = 0;
                                    gSystemMess.iMode = SYSM_MODE_CHK_END_SET;
                                }
                                // Refreshes the two button palettes every frame from Del_Sel: the
                                // chosen one gets offset 0 and the other gets 1.
                                if (gSystemMess.Del_Sel < 2) {
                                    if (gSystemMess.Del_Sel == 0) {
                                        pPolyObj[3].pCharaData[0].palette_offset = 0;
                                        pPolyObj[3].pCharaData[1].palette_offset = 1;
                                    } else {
                                        pPolyObj[3].pCharaData[0].palette_offset = 1;
                                        pPolyObj[3].pCharaData[1].palette_offset = 0;
                                    }
                                }
                                break;
                            case 3:
                                // Save-rewrite message. On ChkCount 0 the writes run; on the frame
                                // where ChkCount reaches 60 the result is shown. Because MessMode
                                // changes then, this block stops running after the result appears.
                                if (gSystemMess.MessMode == 7) {
                                    if (gSystemMess.ChkCount == 0) {
                                        // Walks slots 3 down to 0; each slot with a nonzero
                                        // LoadRes is reinitialised, tagged and saved, and its
                                        // LoadRes is cleared so it is not written again.
                                        for (int i = 3; i >= 0; i--) {
                                            if (gSystemMess.LoadRes[i] != 0) {
                                                backup.BackupInit_Player(i + 0);
                                                backup.BackupTagSet(i);
                                                gSystemMess.SaveRes[i] = backup.BackupSave(i + 0);
                                                gSystemMess.LoadRes[i] = 0;
                                            }
                                        }
                                    } else if (gSystemMess.ChkCount >= 60) {
                                        // All four SaveRes values zero leads to message 4; any
                                        // nonzero result leads to message 8. The new text is drawn
                                        // and the OK button is lit.
                                        if (gSystemMess.SaveRes[0] == 0 && gSystemMess.SaveRes[1] == 0 && gSystemMess.SaveRes[2] == 0 && gSystemMess.SaveRes[3] == 0) {
                                            gSystemMess.MessMode = 4;
                                        } else {
                                            gSystemMess.MessMode = 8;
                                        }
                                        anime_set(gSystemMess.MessMode);
                                        SysMessSet_pm_mess_zzz(gSystemMess.MessMode);
                                        pPolyObj[3].pCharaData[2].palette_offset = 0;
                                        polyobj.Color_Change_StopTex(3, 0);
                                        polyobj.Set_Color_ChangeTex(3, 0, 16, 0, 2, 255);
                                        gSystemMess.Save_Select = 1;
                                    }
                                    gSystemMess.ChkCount++;
                                }
                                // Same two-phase scheme with a 120-frame wait. LoadRes 1 or 5
                                // means the slot is reinitialised and saved. LoadRes 4 means slot
                                // 3 is reloaded first, and slot i is saved only if that reload
                                // returns 0. Any other value leaves the slot alone.
                                if (gSystemMess.MessMode == 10) {
                                    if (gSystemMess.ChkCount == 0) {
                                        for (int i = 3; i >= 0; i--) {
                                            if (gSystemMess.LoadRes[i] != 1 && gSystemMess.LoadRes[i] != 5)
                                            {
                                                if (gSystemMess.LoadRes[i] == 4) {
                                                    gSystemMess.LoadRes[3] = backup.BackupLoad(backup.BACKUP_SAVE_3);
                                                    if (gSystemMess.LoadRes[3] == 0) {
                                                        gSystemMess.SaveRes[i] = backup.BackupSave(i + 0);
                                                        gSystemMess.LoadRes[i] = 0;
                                                    }
                                                }
                                            } else {
                                                backup.BackupInit_Player(i + 0);
                                                backup.BackupTagSet(i);
                                                gSystemMess.SaveRes[i] = backup.BackupSave(i + 0);
                                                gSystemMess.LoadRes[i] = 0;
                                            }
                                        }
                                    } else if (gSystemMess.ChkCount >= 120) {
                                        if (gSystemMess.SaveRes[0] == 0 && gSystemMess.SaveRes[1] == 0 && gSystemMess.SaveRes[2] == 0 && gSystemMess.SaveRes[3] == 0) {
                                            // Success shows message 11 and failure shows message
                                            // 8; both use object 2 as their single button.
                                            gSystemMess.MessMode = 11;
                                        } else {
                                            gSystemMess.MessMode = 8;
                                        }
                                        anime_set(gSystemMess.MessMode);
                                        SysMessSet_pm_mess_zzz(gSystemMess.MessMode);
                                        pPolyObj[3].pCharaData[2].palette_offset = 0;
                                        polyobj.Color_Change_StopTex(3, 0);
                                        polyobj.Set_Color_ChangeTex(3, 0, 16, 0, 2, 255);
                                        gSystemMess.Save_Select = 1;
                                    }
                                    gSystemMess.ChkCount++;
                                }
                                // End-game confirmation. Left and right move between 0 and 1, B
                                // cancels back to the pause menu, and a touch on either button
                                // confirms it at once.
                                if (gSystemMess.MessMode == 3) {
                                    if (0 != (gPad.button & dummy.PAD_KEY_LEFT)) {
                                        if (gSystemMess.GemeEndSelect != 0) {
                                            gSystemMess.GemeEndSelect = 0;
                                            sound.SoundPlaySe(14);
                                        }
                                    } else if (0 != (gPad.button & dummy.PAD_KEY_RIGHT)) {
                                        if (gSystemMess.GemeEndSelect != 1) {
                                            gSystemMess.GemeEndSelect = 1;
                                            sound.SoundPlaySe(14);
                                        }
                                    } else if (0 != (gPad.button & dummy.PAD_BUTTON_B)) {
                                        gSystemMess.GemeEndSelect = 1;
                                        polyobj.Color_Change_StopTex(3, 0);
                                        polyobj.Set_Color_ChangeTex(3, 0, 16, 0, 16, 255);
                                        gSystemMess.iMode = SYSM_MODE_CHK_NENT;
                                        gSystemMess.PuseMode = 0;
                                        if (konan_main.OverlayNo[0] == 2) {
                                            gSystemMess.PuseMode = 1;
                                        }
                                        gSystemMess.MessMode = 0;
                                        sound.SoundPlaySe(13);
                                    } else if (0 != (gPad.tp.touch & pad.PAD_TP_TRIG_ON)) {
                                        for (int i = 0; i < 2; i++) {
                                            int imageXsize = PE_Util.calcSquare32bit(pPolyObj[3].pCharaData[i].oam_xysize[0] - 1);
                                            if (font.ChkSetTexColorPoint(
                                                    pPolyObj[3].pCharData[i]
                                                    , imageXsize
                                                    , pPolyObj[3].pCharaData[i].oam_xysize[1]
                                                    , (int) ((gPad.tp.x - pPolyObj[3].pCharaData[i].xy[0]) * 2.5f)
                                                    , (int) ((gPad.tp.y - pPolyObj[3].pCharaData[i].xy[1]) * 2.5f)
                                                    , 0xFF
                                                    , pPolyObj[3].pCharaData[i].palet_mode
                                            ) != 0) {
                                                // Touching button 0 leaves PuseMode 0 with
                                                // SelectMode 2, which END_SET treats as the
                                                // soft-reset path. Touching button 1 returns to the
                                                // pause menu.
                                                gSystemMess.GemeEndSelect = (byte) i;
                                                if (gSystemMess.GemeEndSelect == i) {
                                                    polyobj.Color_Change_StopTex(3, 0);
                                                    polyobj.Set_Color_ChangeTexGreen2(3, 0, 16, 0, 16, 255);
                                                    gSystemMess.PuseMode = 0;
                                                    gSystemMess.MessMode = 0;
                                                    if (gSystemMess.GemeEndSelect == 0) {
                                                        gSystemMess.SelectMode = 2;
                                                        gSystemMess.iMode = SYSM_MODE_CHK_END_SET;
                                                        sound.SoundPlaySe(11);
                                                    } else {
                                                        if (konan_main.OverlayNo[0] == 2) {
                                                            gSystemMess.PuseMode = 1;
                                                        }
                                                        gSystemMess.iMode = SYSM_MODE_CHK_NENT;
                                                        sound.SoundPlaySe(13);
                                                    }
                                                } else {
                                                    sound.SoundPlaySe(14);
                                                    gSystemMess.GemeEndSelect = (byte) i;
                                                }
                                            }
                                        }
                                    }
                                    // GemeEndSelect must stay 0 or 1: the XOR picks the other
                                    // button for the unhighlighted palette.
                                    pPolyObj[3].pCharaData[gSystemMess.GemeEndSelect].palette_offset = 0;
                                    pPolyObj[3].pCharaData[gSystemMess.GemeEndSelect ^ 1].palette_offset = 1;
                                }
                                // Result dialogs 4 and 11 close only on a touch of their single
                                // button, object 2; pad buttons are ignored.
                                if (gSystemMess.MessMode == 4 || gSystemMess.MessMode == 11) {
                                    int i = 2;
                                    int imageXsize = PE_Util.calcSquare32bit(pPolyObj[3].pCharaData[i].oam_xysize[0] - 1);
                                    if (0 != (gPad.tp.touch & pad.PAD_TP_TRIG_ON) && font.ChkSetTexColorPoint(
                                            pPolyObj[3].pCharData[i]
                                            , imageXsize
                                            , pPolyObj[3].pCharaData[i].oam_xysize[1]
                                            , (int) ((gPad.tp.x - pPolyObj[3].pCharaData[i].xy[0]) * 2.5f)
                                            , (int) ((gPad.tp.y - pPolyObj[3].pCharaData[i].xy[1]) * 2.5f)
                                            , 0xFF
                                            , pPolyObj[3].pCharaData[i].palet_mode
                                    ) != 0) {
                                        pPolyObj[3].pCharaData[2].palette_offset = 0;
                                        polyobj.Set_Color_ChangeTex(3, 0, 16, 0, 16, 255);
                                        gSystemMess.iMode = SYSM_MODE_CHK_END_SET;
                                        sound.SoundPlaySe(11);
                                    }

                                }
                                break;
                            // Save-slot screen. Objects 2 and 3 are slots 0 and 1, object 5 is the
                            // return button, and a touch on object 4 does nothing.
                            case 4:
                                if (0 != (gPad.tp.touch & pad.PAD_TP_TRIG_ON)) {
                                    for (int i = 2; i <= 5; i++) {
                                        // Uses the size stored in oam_size32 rather than
                                        // oam_xysize, unlike the other hit tests.
                                        int imageXsize = PE_Util.calcSquare32bit(pPolyObj[3].oam_size32[i][0] - 1);
                                        if (font.ChkSetTexColorPoint(
                                                pPolyObj[3].pCharData[i]
                                                , imageXsize
                                                , pPolyObj[3].oam_size32[i][1]
                                                , (int) ((gPad.tp.x - pPolyObj[3].pCharaData[i].xy[0]) * 2.5f)
                                                , (int) ((gPad.tp.y - pPolyObj[3].pCharaData[i].xy[1]) * 2.5f)
                                                , 0xFF
                                                , pPolyObj[3].pCharaData[i].palet_mode
                                        ) != 0) {
                                            // Touching a slot confirms it: DataNo records the
                                            // slot, and the screen moves to PuseMode 5 to fade out
                                            // the other entries.
                                            if (i < 4) {
                                                gSystemMess.Save_Select = i - 2;
                                                if (gSystemMess.Save_Select == i - 2) {
                                                    gBackup.SysSet.DataNo = (byte) (i - 2);
                                                    sound.SoundPlaySe(11);
                                                    gSystemMess.PuseMode = 5;
                                                    polyobj.Set_Color_ChangeTex(3, 48, 64, 48, 16, 255);
                                                    // SaveChkFlg is 0 when the slot's header flag is 0
                                                    // and 1 otherwise; it later selects message ids 17
                                                    // or 1, 5 or 13, and 6 or 2, and file 41 for message
                                                    // 8.
                                                    if (gBackup.DataSetHed[gSystemMess.Save_Select].flag == 0) {
                                                        gSystemMess.SaveChkFlg = 0;
                                                    } else {
                                                        gSystemMess.SaveChkFlg = 1;
                                                    }
                                                } else {
                                                    gSystemMess.Save_Select = (short) (i - 2);
                                                    sound.SoundPlaySe(14);
                                                }
                                            } else if (i == 5) {
                                                gSystemMess.Save_Select = i - 2;
                                                // The return button goes back to the two-button
                                                // dialog when SAVE_REQ is set, and otherwise to the
                                                // pause menu.
                                                if (gSystemMess.Save_Select == i - 2) {
                                                    if (0 != (gSystemMess.status & SYSM_STATUS_SAVE_REQ)) {
                                                        gSystemMess.PuseMode = 2;
                                                    } else {
                                                        gSystemMess.PuseMode = 0;
                                                    }
                                                    polyobj.Color_Change_StopTex(3, 0);
                                                    gSystemMess.iMode = SYSM_MODE_CHK_NENT;
                                                    sound.SoundPlaySe(13);
                                                    polyobj.Set_Color_ChangeTex(3, 400, 416, 400, 16, 255);
                                                } else {
                                                    gSystemMess.Save_Select = (short) (i - 2);
                                                    sound.SoundPlaySe(14);
                                                }
                                            }
                                        }
                                    }
                                } else if (0 != (gPad.button & dummy.PAD_KEY_UP)) {
                                    // Up from 3 or 4 lands on slot 1; otherwise it steps back and
                                    // wraps from 0 to 1. So from 4 (nothing lit) an up press gives
                                    // 1, and from 1 it gives 0.
                                    if (gSystemMess.Save_Select > 1) {
                                        gSystemMess.Save_Select = 1;
                                    } else {
                                        gSystemMess.Save_Select--;
                                        if (gSystemMess.Save_Select < 0) {
                                            gSystemMess.Save_Select = 1;
                                        }
                                    }
                                    sound.SoundPlaySe(14);
                                } else if (0 != (gPad.button & dummy.PAD_KEY_DOWN)) {
                                    // Down wraps within slots 0 and 1: from 4 the value becomes 5,
                                    // which is above 1, so it resets to 0.
                                    gSystemMess.Save_Select++;
                                    if (gSystemMess.Save_Select > 1) {
                                        gSystemMess.Save_Select = 0;
                                    }
                                    sound.SoundPlaySe(14);
                                } else if (0 != (gPad.button & dummy.PAD_BUTTON_B)) {
                                    // B highlights the return button (3) and leaves the same way
                                    // as touching it.
                                    gSystemMess.Save_Select = 3;
                                    polyobj.Color_Change_StopTex(3, 0);
                                    polyobj.Set_Color_ChangeTex(3, 400, 416, 400, 16, 255);
                                    gSystemMess.iMode = SYSM_MODE_CHK_NENT;
                                    sound.SoundPlaySe(13);
                                    if (0 != (gSystemMess.status & SYSM_STATUS_SAVE_REQ)) {
                                        gSystemMess.PuseMode = 2;
                                    } else {
                                        gSystemMess.PuseMode = 0;
                                    }
                                }
                                // Highlights slot rows 6 and 7 with colour 3 for the chosen slot
                                // and colour 2 for the other, and lights object 5 with palette 25
                                // only when the return button is chosen; values of 4 and above
                                // clear every highlight.
                                if (gSystemMess.Save_Select < 4) {

                                    for (int i = 0; i < 2; i++) {
                                        if (gSystemMess.Save_Select == i) {
                                            pPolyObj[3].PoryTblStatus[i + 6].color_no = 3;
                                        } else {
                                            pPolyObj[3].PoryTblStatus[i + 6].color_no = 2;
                                        }
                                    }

                                    if (gSystemMess.Save_Select == 3) {
                                        pPolyObj[3].pCharaData[5].palette_offset = 25;
                                    } else {
                                        pPolyObj[3].pCharaData[5].palette_offset = 24;
                                    }
                                } else {
                                    for (int i = 0; i < 2; i++) {
                                        pPolyObj[3].PoryTblStatus[i + 6].color_no = 2;
                                    }
                                    pPolyObj[3].pCharaData[5].palette_offset = 24;
                                }
                                break;
                            case 5:
                                // Once the colour cycle ends, each frame lowers the alpha of
                                // PoryTblStatus entries 0 to 8 whose index mod 3 differs from the
                                // chosen slot. j counts those still visible, and when it reaches 0
                                // the yes/no window is built.
                                if (SysChk_ColorSetEnd(gSystemMess.iCount, 0) != 0) {
                                    int j = 0;
                                    for (int i = 0; i < 9; i++) {
                                        if (gSystemMess.Save_Select != (i % 3)) {
                                            pPolyObj[3].PoryTblStatus[i + 0].alpha--;
                                            if (pPolyObj[3].PoryTblStatus[i + 0].alpha != 0) {
                                                j++;
                                            }
                                        }
                                    }
                                    // These two priorities drop by one on every fade frame.
                                    pPolyObj[3].pCharaData[5].priority--;
                                    pPolyObj[3].pCharaData[9].priority--;
                                    if (j <= 0) {
                                        pPolyObj[3].pCharaData[6].animmode = 0;
                                        pPolyObj[3].anim_no[6] = 0;
                                        pPolyObj[3].pCharaData[6].xy[0] = 48;
                                        pPolyObj[3].pCharaData[6].priority = 0;
                                        pPolyObj[3].pCharaData[6].palette_offset = 5;
                                        pPolyObj[3].pCharaData[7].animmode = 0;
                                        pPolyObj[3].pCharaData[7].priority = 0;
                                        pPolyObj[3].pCharaData[7].palette_offset = 5;
                                        pPolyObj[3].pCharaData[8].animmode = 0;
                                        pPolyObj[3].pCharaData[8].priority = 0;

                                        int MesId;
                                        if (gSystemMess.SaveChkFlg == 0) {
                                            MesId = 17;
                                        } else {
                                            MesId = 1;
                                        }
                                        SysMessSet_pm_puse_save_zzz(MesId);

                                        gSystemMess.iCount[0] = 0;
                                        gSystemMess.PuseMode = 6;
                                        // Del_Sel 1 preselects "no" on the confirmation that
                                        // follows.
                                        gSystemMess.Del_Sel = 1;
                                        pPolyObj[3].pCharaData[6].palette_offset = 5;
                                        pPolyObj[3].pCharaData[7].palette_offset = 4;
                                        polyobj.Color_Change_StopTex(3, 0);
                                        polyobj.Set_Color_ChangeTexGreen2(3, 64, 80, 64, 2, 255);
                                    }
                                }
                                break;
                            case 6:
                                // Three phases, one per frame: first the chosen slot's three
                                // entries slide up 4 units until at most 46, then objects 6 to 8
                                // rise one priority step until 31, and only after that is input
                                // read.
                                if (pPolyObj[3].PoryTblStatus[gSystemMess.Save_Select + 0].y_pos > 46) {
                                    pPolyObj[3].PoryTblStatus[gSystemMess.Save_Select + 0].y_pos -= 4;
                                    pPolyObj[3].PoryTblStatus[gSystemMess.Save_Select + 3].y_pos -= 4;
                                    pPolyObj[3].PoryTblStatus[gSystemMess.Save_Select + 6].y_pos -= 4;
                                } else if (pPolyObj[3].pCharaData[6].priority < 31) {
                                    pPolyObj[3].pCharaData[6].priority++;
                                    pPolyObj[3].pCharaData[7].priority++;
                                    pPolyObj[3].pCharaData[8].priority++;
                                } else if (0 != (gPad.tp.touch & pad.PAD_TP_TRIG_ON)) {
                                    for (int i = 6; i <= 7; i++) {
                                        int imageXsize = PE_Util.calcSquare32bit(pPolyObj[3].pCharaData[i].oam_xysize[0] - 1)
                                                , imageYsize = pPolyObj[3].pCharaData[i].oam_xysize[1];
                                        if (font.ChkSetTexColorPoint(
                                                pPolyObj[3].pCharData[i]
                                                , imageXsize
                                                , imageYsize
                                                , (int) ((gPad.tp.x - pPolyObj[3].pCharaData[i].xy[0]) * 2.5f)
                                                , (int) ((gPad.tp.y - pPolyObj[3].pCharaData[i].xy[1]) * 2.5f)
                                                , 0xFF
                                                , pPolyObj[3].pCharaData[i].palet_mode
                                        ) != 0) {
                                            // Touching "yes" (object 6) confirms at once and shows
                                            // message 5 or 13. Touching "no" (object 7) confirms
                                            // only when it is already highlighted; otherwise it
                                            // just moves the highlight there.
                                            if (i == 6) {
                                                gSystemMess.Del_Sel = 0;
                                                if (gSystemMess.Del_Sel == 0) {
                                                    sound.SoundPlaySe(11);
                                                    polyobj.Set_Color_ChangeTexGreen2(3, 64, 80, 64, 16, 255);
                                                    gSystemMess.PuseMode = 7;
                                                    pPolyObj[3].pCharaData[6].animmode = 2;
                                                    pPolyObj[3].pCharaData[7].animmode = 2;
                                                    int MesId;
                                                    if (gSystemMess.SaveChkFlg == 0) {
                                                        MesId = 5;
                                                    } else {
                                                        MesId = 13;
                                                    }
                                                    SysMessSet_pm_puse_save_zzz(MesId);
                                                } else {
                                                    gSystemMess.Del_Sel = 0;
                                                    sound.SoundPlaySe(14);
                                                    pPolyObj[3].pCharaData[6].palette_offset = 4;
                                                    pPolyObj[3].pCharaData[7].palette_offset = 5;
                                                }
                                            } else {
                                                if (gSystemMess.Del_Sel == 1) {
                                                    sound.SoundPlaySe(13);
                                                    polyobj.Color_Change_StopTex(3, 0);
                                                    polyobj.Set_Color_ChangeTexGreen2(3, 64, 80, 64, 16, 255);
                                                    gSystemMess.PuseMode = 7;
                                                } else {
                                                    gSystemMess.Del_Sel = 1;
                                                    sound.SoundPlaySe(14);
                                                    pPolyObj[3].pCharaData[6].palette_offset = 5;
                                                    pPolyObj[3].pCharaData[7].palette_offset = 4;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                } else if (0 != (gPad.button & dummy.PAD_KEY_LEFT)) {
                                    if (gSystemMess.Del_Sel != 0) {
                                        gSystemMess.Del_Sel = 0;
                                        sound.SoundPlaySe(14);
                                    }
                                } else if (0 != (gPad.button & dummy.PAD_KEY_RIGHT)) {
                                    if (gSystemMess.Del_Sel != 1) {
                                        gSystemMess.Del_Sel = 1;
                                        sound.SoundPlaySe(14);
                                    }
                                } else if (0 != (gPad.button & dummy.PAD_BUTTON_A)) {
                                    if (gSystemMess.Del_Sel == 0) {
                                        sound.SoundPlaySe(11);
                                        polyobj.Color_Change_StopTex(3, 0);
                                        polyobj.Set_Color_ChangeTexGreen2(3, 64, 80, 64, 16, 255);
                                        gSystemMess.PuseMode = 7;
                                        pPolyObj[3].pCharaData[6].animmode = 2;
                                        pPolyObj[3].pCharaData[7].animmode = 2;
                                        int MesId;
                                        if (gSystemMess.SaveChkFlg == 0) {
                                            MesId = 5;
                                        } else {
                                            MesId = 13;
                                        }
                                        SysMessSet_pm_puse_save_zzz(MesId);
                                    }
                                    if (gSystemMess.Del_Sel == 1) {
                                        pPolyObj[3].pCharaData[6].palette_offset = 5;
                                        pPolyObj[3].pCharaData[7].palette_offset = 4;
                                        polyobj.Color_Change_StopTex(3, 0);
                                        polyobj.Set_Color_ChangeTexGreen2(3, 64, 80, 64, 16, 255);
                                        sound.SoundPlaySe(13);
                                        gSystemMess.PuseMode = 7;
                                    }
                                } else if (0 != (gPad.button & dummy.PAD_BUTTON_B)) {
                                    // B always cancels with "no" highlighted.
                                    gSystemMess.Del_Sel = 1;
                                    pPolyObj[3].pCharaData[6].palette_offset = 5;
                                    pPolyObj[3].pCharaData[7].palette_offset = 4;
                                    polyobj.Color_Change_StopTex(3, 0);
                                    polyobj.Set_Color_ChangeTexGreen2(3, 64, 80, 64, 16, 255);
                                    sound.SoundPlaySe(13);
                                    gSystemMess.PuseMode = 7;
                                }
                                // Keeps the yes/no palettes in step with Del_Sel every frame: the
                                // highlighted button gets 4 and the other gets 5.
                                if (gSystemMess.Del_Sel < 2) {
                                    if (gSystemMess.Del_Sel == 0) {
                                        pPolyObj[3].pCharaData[6].palette_offset = 4;
                                        pPolyObj[3].pCharaData[7].palette_offset = 5;
                                    } else {
                                        pPolyObj[3].pCharaData[6].palette_offset = 5;
                                        pPolyObj[3].pCharaData[7].palette_offset = 4;
                                    }
                                }
                                break;
                            case 7:
                                if (SysChk_ColorSetEnd(gSystemMess.iCount, 0) != 0) {
                                    // A cancelled confirmation returns to the slot list through
                                    // NENT with PuseMode 4.
                                    if (gSystemMess.Del_Sel != 0) {
                                        gSystemMess.iMode = SYSM_MODE_CHK_NENT;
                                        gSystemMess.PuseMode = 4;
                                    } else {
                                        gBackup.SysSet.DataNo = (byte) gSystemMess.Save_Select;
                                        // The parked volumes go back into DataSet before the
                                        // write, so the saved file holds the pre-pause BGM and
                                        // loop-SE levels.
                                        gBackup.DataSet.Bgm_vol_Set = gSystemMess.Bgm_vol_Set;
                                        gBackup.DataSet.LoopSe_vol_Set = gSystemMess.LoopSe_vol_Set;
                                        // Save_InitSet mode 0 sets flag bits 1 and 4 and copies
                                        // the summary into the slot header. The XOR below clears
                                        // bit 4 again after the writes, so only the stored data
                                        // carries it.
                                        Save_InitSet(gSystemMess.Save_Select, 0);
                                        // The tag and the SaveRes index are slot+1 because index 0
                                        // is the system save; for example slot 1 uses tag 2 and
                                        // SaveRes[2].
                                        int BackTagNoBase = gBackup.SysSet.DataNo + 1;
                                        backup.BackupTagSet(BackTagNoBase);
                                        gBackup.SysSet.SaveOk[2] = 1;
                                        gBackup.SysSet.SaveOk[gBackup.SysSet.DataNo] = 1;
                                        gSystemMess.SaveRes[0] = backup.BackupSave(backup.BACKUP_SAVE_SYSTEM);
                                        gSystemMess.SaveRes[(gSystemMess.Save_Select + 1)] = backup.BackupSave(BackTagNoBase);

                                        gSystemMess.LoadRes[0] = 0;
                                        gSystemMess.LoadRes[3] = 0;
                                        gSystemMess.LoadRes[gSystemMess.Save_Select + 1] = 0;
                                        gBackup.DataSet.flag ^= 4;
                                        // Redraws the chosen slot's summary so it shows the data
                                        // just written.
                                        Set_SeveData(gSystemMess.Save_Select);
                                        // Success needs both the system write and the slot write
                                        // to return 0; the result screen moves the "yes" button to
                                        // x 98, and the volumes are zeroed again since the pause
                                        // continues.
                                        if (gSystemMess.SaveRes[0] == 0 && gSystemMess.SaveRes[(gSystemMess.Save_Select + 1)] == 0) {
                                            sound.SoundPlaySe(7);
                                            gSystemMess.PuseMode = 8;

                                            pPolyObj[3].pCharaData[6].animmode = 0;
                                            pPolyObj[3].pCharaData[6].xy[0] = 98;
                                            pPolyObj[3].anim_no[6] = 1;
                                            pPolyObj[3].pCharaData[7].animmode = 2;
                                            int MesId;
                                            if (gSystemMess.SaveChkFlg == 0) {
                                                MesId = 6;
                                            } else {
                                                MesId = 2;
                                            }
                                            SysMessSet_pm_puse_save_zzz(MesId);

                                            gSystemMess.iCount[0] = 0;
                                            gBackup.DataSet.Bgm_vol_Set = 0;
                                            gBackup.DataSet.LoopSe_vol_Set = 0;

                                            polyobj.Color_Change_StopTex(3, 0);
                                            polyobj.Set_Color_ChangeTexGreen2(3, 64, 80, 64, 2, 255);
                                        } else {
                                            // On failure the machine goes back to INIT2nd with
                                            // PuseMode 3 and MessMode 8, so the next INIT3rd loads
                                            // pm_mess and shows the error text; because SaveChkFlg
                                            // may be 1, that text can come from file 41.
                                            SaveLoadError_Chk();
                                            gSystemMess.MessMode = 8;
                                            gSystemMess.iMode = SYSM_MODE_CHK_INIT2nd;
                                            gSystemMess.PuseMode = 3;
                                            fade_control.FadeControl_Init(1, 0);
                                            sound.SoundStopLoopSe();
                                            sound.SoundStopBgm();
                                        }
                                    }
                                }
                                break;
                            case 8:
                                // Only object 6 responds. With SAVE_REQ set, the pause ends
                                // through END_SET; otherwise PuseMode 9 waits for the colour cycle
                                // and then returns to the pause menu.
                                if (0 != (gPad.tp.touch & pad.PAD_TP_TRIG_ON)) {
                                    for (int i = 6; i <= 6; i++) {
                                        int imageXsize = PE_Util.calcSquare32bit(pPolyObj[3].pCharaData[i].oam_xysize[0] - 1);
                                        if (font.ChkSetTexColorPoint(
                                                pPolyObj[3].pCharData[i]
                                                , imageXsize
                                                , pPolyObj[3].pCharaData[i].oam_xysize[1]
                                                , (int) ((gPad.tp.x - pPolyObj[3].pCharaData[i].xy[0]) * 2.5f)
                                                , (int) ((gPad.tp.y - pPolyObj[3].pCharaData[i].xy[1]) * 2.5f)
                                                , 0xFF
                                                , pPolyObj[3].pCharaData[i].palet_mode
                                        ) != 0) {
                                            sound.SoundPlaySe(11);
                                            polyobj.Color_Change_StopTex(3, 0);
                                            polyobj.Set_Color_ChangeTexGreen2(3, 64, 80, 64, 16, 255);
                                            if (0 != (gSystemMess.status & SYSM_STATUS_SAVE_REQ)) {
                                                gSystemMess.PuseMode = 2;
                                                gSystemMess.iMode = SYSM_MODE_CHK_END_SET;
                                            } else {
                                                gSystemMess.PuseMode = 9;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 9:
                                if (SysChk_ColorSetEnd(gSystemMess.iCount, 0) != 0) {
                                    gSystemMess.iMode = SYSM_MODE_CHK_NENT;
                                    gSystemMess.PuseMode = 0;
                                }
                                break;

                        }
                    }
                    break;
                case SYSM_MODE_CHK_END_SET:
                    // Waits for the colour cycle on object 3, then picks the fade and flags for
                    // the way out based on SAVE_REQ, PuseMode and SelectMode, and moves to END.
                    if (SysChk_ColorSetEnd(gSystemMess.iCount, 0) != 0) {
                        if ((gSystemMess.status & SYSM_STATUS_SAVE_REQ) != 0) {
                            gtFade[0].fade_speed = 24;
                            gtFade[1].fade_speed = 24;
                            fade_control.FadeControl_Init(1, 0);
                            fade_control.FadeControl_Init(1, 1);
                        } else if ((gSystemMess.PuseMode == 0 && gSystemMess.SelectMode == 0) ||
                                (gSystemMess.PuseMode == 1 && gSystemMess.SelectMode == 0) ||
                                (gSystemMess.PuseMode == 1 && gSystemMess.SelectMode == 2) ||
                                (gSystemMess.PuseMode == 1 && gSystemMess.SelectMode == 1) ||
                                gSystemMess.PuseMode == 9) {
                            fade_control.FadeControl_Init(1, 0);

                            if (gSystemMess.PuseMode == 1 && gSystemMess.SelectMode == 1) {
                                polyobj.Color_Change_StopTex(1, 0);
                                polyobj.Color_Change_StopTex(2, 0);

                                gSystemMess.status |= SYSM_STATUS_RESTART;
                                fade_control.FadeControl_Init(1, 1);
                            }

                            if (gSystemMess.PuseMode == 1 && gSystemMess.SelectMode == 2) {
                                polyobj.Color_Change_StopTex(1, 0);
                                polyobj.Color_Change_StopTex(2, 0);

                                fade_control.FadeControl_Init(1, 1);
                                gSystemMess.status |= SYSM_STATUS_RETURN;
                            }
                        } else if ((gSystemMess.PuseMode == 0 && gSystemMess.SelectMode == 2) ||
                                (gSystemMess.PuseMode == 1 && gSystemMess.SelectMode == 3)) {
                            if (konan_main.OverlayNo[1] == 0x2) {
                                konan_main.OverlayNo[2] = 0;
                            }
                            gtFade[0].fade_speed = 24;
                            gtFade[1].fade_speed = 24;
                            fade_control.FadeControl_Init(1, 0);
                            fade_control.FadeControl_Init(1, 1);
                            gSystemMess.status |= SYSM_STATUS_SOFT_RES;
                            sound.SoundStopLoopSe();
                            sound.SoundStopBgm();
                            gSystemMess.Bgm_vol_Set = 255;
                            gSystemMess.LoopSe_vol_Set = 255;
                        } else if (gSystemMess.PuseMode == 3) {
                            fade_control.FadeControl_Init(1, 0);
                            fade_control.FadeControl_Init(1, 1);
                        }
                        gSystemMess.AnimCount[1] = 0;
                        gSystemMess.iMode = SYSM_MODE_CHK_END;
                        gSystemMess.iMode_back = gSystemMess.iMode;
                    }
                    break;
                case SYSM_MODE_CHK_NENT:
                    // Waits for the colour cycle, restarts the layer 0 fade, and goes back to
                    // INIT3rd, which loads the layout for the PuseMode that was just set.
                    if (SysChk_ColorSetEnd(gSystemMess.iCount, 0) != 0) {
                        fade_control.FadeControl_Init(1, 0);
                        gSystemMess.iMode = SYSM_MODE_CHK_INIT3rd;
                    }
                    break;

                case SYSM_MODE_CHK_END:
                    // Waits until both fade layers are idle before tearing the pause down.
                    if ((gtFade[0].status & 0x7) == 0 && (gtFade[1].status & 0x7) == 0) {

                        if ((gSystemMess.PuseMode == 0 && gSystemMess.SelectMode == 0) ||
                                (gSystemMess.PuseMode == 1 && gSystemMess.SelectMode == 0) ||
                                (gSystemMess.PuseMode == 1 && gSystemMess.SelectMode == 1)) {
                            // For resume exits without RESTART or RETURN, the anim_no_back entries
                            // of objects 1 and 2 are set to 255 and object 2 gets status bit 0x04.
                            // The layer 0 fade restarts unless message 4 was shown or SAVE_REQ is
                            // set, and SetUpScreenColor(1) restores the palette counters.
                            if ((gSystemMess.status & SYSM_STATUS_RETURN) == 0 && (gSystemMess.status & SYSM_STATUS_RESTART) == 0) {
                                if (pPolyObj[2].pBuff != null && pPolyObj[2].pBuff.data != null) {
                                    pPolyObj[2].status |= 0x04;
                                    for (int i = 0; i < pPolyObj[2].pCharaAnimData.animdata_max; i++) {
                                        pPolyObj[2].anim_no_back[i] = 255;
                                    }
                                }
                                if (pPolyObj[1].pBuff != null && pPolyObj[1].pBuff.data != null) {
                                    for (int i = 0; i < pPolyObj[1].pCharaAnimData.animdata_max; i++) {
                                        pPolyObj[1].anim_no_back[i] = 255;
                                    }
                                }
                                // When NextMode is 1, layer 0's first count point is set to 120
                                // before the fade.
                                if (gBackup.DataSet.NextMode == 1) {
                                    gtFade[0].count_point[0] = 120;
                                }
                                if (gSystemMess.MessMode != 4 && 0 == (gSystemMess.status & SYSM_STATUS_SAVE_REQ)) {
                                    fade_control.FadeControl_Init(0, 0);
                                }
                                SetUpScreenColor(1);
                            }
                        }

                        // With overlay slot 1 at 0, object 1's anim_no_back entries are reset to
                        // 255 and the backup's second BG3 file number is cleared.
                        if (konan_main.OverlayNo[1] == 0) {
                            if (pPolyObj[1].pBuff != null && pPolyObj[1].pBuff.data != null) {
                                for (int i = 0; i < pPolyObj[1].pCharaAnimData.animdata_max; i++) {
                                    pPolyObj[1].anim_no_back[i] = 255;
                                }
                            }
                            gBackup.DataSet.Bg3_File_No[1] = 0;
                        }

                        // A save-request exit refreshes objects 1 and 2 the same way as a plain
                        // resume.
                        if ((gSystemMess.status & SYSM_STATUS_SAVE_REQ) != 0) {
                            if (pPolyObj[2].pBuff != null && pPolyObj[2].pBuff.data != null) {
                                pPolyObj[2].status |= 0x04;
                                for (int i = 0; i < pPolyObj[2].pCharaAnimData.animdata_max; i++) {
                                    pPolyObj[2].anim_no_back[i] = 255;
                                }
                            }
                            if (pPolyObj[1].pBuff != null && pPolyObj[1].pBuff.data != null) {
                                for (int i = 0; i < pPolyObj[1].pCharaAnimData.animdata_max; i++) {
                                    pPolyObj[1].anim_no_back[i] = 255;
                                }
                            }
                        }

                        // Releases the layout loaded in INIT3rd and clears poly object 3, so the
                        // next pause starts from an empty object.
                        if (gSystemMess.pData_Buff != null) {
                            PE_Util.OS_FREE(gSystemMess.pData_Buff);
                        }
                        polyobj.PolyObjClear(3);

                        // Clears the pause bits only when they are set, so the XOR cannot turn one
                        // back on.
                        if ((gSystemMess.status & SYSM_STATUS_POSE) != 0) {
                            gSystemMess.status ^= SYSM_STATUS_POSE;
                        }
                        if ((gSystemMess.status & SYSM_STATUS_POSE_OK) != 0) {
                            gSystemMess.status ^= SYSM_STATUS_POSE_OK;
                        }
                        if (0 != (gSystemMess.status & SYSM_STATUS_SAVE_REQ)) {
                            gSystemMess.status ^= SYSM_STATUS_SAVE_REQ;
                        }
                        // Returns to INIT ready for the next request, puts the parked volumes
                        // back, and clears char_fadeblackchk, which INIT2nd had set.
                        gSystemMess.iMode = SYSM_MODE_CHK_INIT;
                        gSystemMess.MessMode = 0;

                        gBackup.DataSet.Bgm_vol_Set = gSystemMess.Bgm_vol_Set;
                        gBackup.DataSet.LoopSe_vol_Set = gSystemMess.LoopSe_vol_Set;
                        gtFade[1].char_fadeblackchk = 0;
                    }
                    break;
            }
        }
    }

    /**
     * Draws message Mode from system_mess.pak into pDataDst, centring each line horizontally and
     * placing the block vertically from SysMessSettbl. The text holds two bytes per glyph, a
     * single 0x0A byte between lines and 0x0D 0x0A at the end. Lines are counted first so that the
     * centring is known before any glyph is drawn.
     */
    public static void SysMessSetSub(int Mode, pjs.ADRDATA pDataRoot, pjs.ADRDATA pDataSrc, pjs.ADRDATA pDataDst, int DataHeight) {

        TSystemMess gSystemMess = getIns().gSystemMess;
        int x_count[] = new int[4];
        int y, y_pos, x;
        int j;
        int file_no;
        pjs.ADRDATA pData;
        pjs.ADRDATA pBuff;

        // File number mapping: Mode 18 reads file 0, Mode 19 reads file 40, Mode 8 reads file 41
        // when SaveChkFlg is 1, and every other Mode reads its own number.
        file_no = Mode;
        if (Mode == 18) {
            file_no = 0;
        }
        if (Mode == 19) {
            file_no = 40;
        }
        if (Mode == 8) {
            if ( (gSystemMess.SaveChkFlg == 1)) {
                file_no = 41;
            }
        }

        pData = pDataDst;
        pBuff = file.FileLoadPack("/pack/system_mess.pak", null, null, file_no, 0);
        y = 0;
        j = 0;
        x_count[0] = 0;
        x_count[1] = 0;
        x_count[2] = 0;

        // count the characters of each line; lines end with 0x0A, the text with 0x0D 0x0A
        do {
            // The first pass counts every line as having at least one glyph and assumes the text
            // is not empty; at most four lines fit in x_count.
            x_count[y]++;
            j += 2;
            if (pBuff.getU8Val(j) == 10) {
                y++;
                j += 1;
            }
        } while (!(pBuff.getU8Val(j) == 13 && pBuff.getU8Val(j + 1) == 10));

        // Worked values: Mode 7 {3,...,18} gives (3-3)*7+10+18 = 28, and Mode 0 {1,...,0} gives
        // (3-1)*7+10+0 = 24. Each later line sits 14 units lower.
        y_pos = 3 - SysMessSettbl[Mode][0];
        y_pos = y_pos * (5 + 2) + 10;
        y_pos = y_pos + SysMessSettbl[Mode][4];

        x = 0;
        y = 0;
        j = 0;
        // Old glyphs are erased before any new ones are registered; RegFontBgAdr at the end
        // commits the new set.
        PE_ResMgr.eraseFontAdr(pData);
        byte workStrData[] = new byte[2];
        do {

            workStrData[0] = (byte) pBuff.getU8Val(j);
            workStrData[1] = (byte) pBuff.getU8Val(j + 1);

            // Glyphs are 13 units wide and each line is centred on x 114; a 10-glyph line starts
            // at 114-65 = 49 units, 122 after the 2.5 scale, and each following glyph is 13 units
            // further right.
            PE_ResMgr.regFontAdr(
                    pDataRoot
                    , pData
                    , workStrData
                    , (int) ((114 - (x_count[y] * 13) / 2 + x * 13) * 2.5f)
                    , (int) ((y * 14 + y_pos) * 2.5f)
                    , 1
                    , 0x1e
                    , ""
            );


            j += 2;
            x++;
            if (pBuff.getU8Val(j) == 10) {
                y++;
                x = 0;
                j += 1;
            }

        }
        while (!(pBuff.getU8Val(j) == 13 && (pBuff.getU8Val(j + 1) == 10 )));
        // The pack buffer is released once all glyphs are registered.
        PE_Util.OS_FREE(pBuff);
        PE_ResMgr.RegFontBgAdr(pData);
    }


    /**
     * Draws message Mode into pData through SysMessSetSub, passing along a view of pData at offset
     * 64*256 and a height of 128.
     */
    public static void SysMessSet(
            int Mode
            , pjs.ADRDATA pDataRoot
            , pjs.ADRDATA pData
    ) {
        pjs.ADRDATA temp = new pjs.ADRDATA(pData, (int) (64 * 256), "");
        SysMessSetSub(Mode, pDataRoot, temp, pData, 128);
    }


    /**
     * Draws message Mode like SysMessSetSub, into pDataTop, with the same file mapping and line
     * counting, but moved by offsetX and offsetY before the 2.5 scale.
     */
    public static void SysMessSet_PalId(
                                        int Mode
                                        , pjs.ADRDATA pDataRoot
                                        , pjs.ADRDATA pDataTop
                                        , byte ClearPalId
                                        , short ClearSx
                                        , short ClearSy
                                        , short ClearWidth
                                        , short ClearHeight

    ) {
        TSystemMess gSystemMess = getIns().gSystemMess;
        int x_count[] = new int[4];

        int y, y_pos, x;
        int j;
        int file_no;

        // offsetX is 12 and offsetY is 16 units, so a glyph at unscaled x 49 on Mode 0's first
        // line lands at (49+12)*2.5 = 152 and y (24+16)*2.5 = 100.
        int offsetX = 6*2, offsetY = (16 / 2) * 2;


        pjs.ADRDATA pData;
        pjs.ADRDATA pBuff;

        file_no = Mode;
        if (Mode == 18) {
            file_no = 0;
        }
        if (Mode == 19) {
            file_no = 40;
        }
        if (Mode == 8) {
            if ( (gSystemMess.SaveChkFlg == 1)) {
                file_no = 41;
            }
        }

        pData = pDataTop;
        pBuff = file.FileLoadPack("/pack/system_mess.pak", null, null, file_no, 0);
        y = 0;
        j = 0;
        x_count[0] = 0;
        x_count[1] = 0;
        x_count[2] = 0;

        do {
            x_count[y]++;
            j += 2;
            if (pBuff.getU8Val(j) == 10) {
                y++;
                j += 1;
            }
        } while (!(pBuff.getU8Val(j) == 13 && pBuff.getU8Val(j + 1) == 10));
        y_pos = 3 - SysMessSettbl[Mode][0];
        y_pos = y_pos * (5 + 2) + 10;
        y_pos = y_pos + SysMessSettbl[Mode][4];

        x = 0;
        y = 0;
        j = 0;

        PE_ResMgr.eraseFontAdr(pData);
        byte workStrData[] = new byte[2];

        do {

            workStrData[0] = (byte) pBuff.getU8Val(j);
            workStrData[1] = (byte) pBuff.getU8Val(j + 1);

            PE_ResMgr.regFontAdr(
                    pDataRoot
                    , pData
                    , workStrData
                    , (int) ((114 - (x_count[y] * 13) / 2 + x * 13 + offsetX) * 2.5f)
                    , (int) ((y * 14 + y_pos + offsetY) * 2.5f)
                    , 1
                    , 0x1e
                    , ""
            );


            j += 2;
            x++;
            if (pBuff.getU8Val(j) == 10) {
                y++;
                x = 0;
                j += 1;
            }

        }
        while (!(pBuff.getU8Val(j) == 13 && (pBuff.getU8Val(j + 1) == 10 )));
        PE_Util.OS_FREE(pBuff);
        PE_ResMgr.RegFontBgAdr(pData);
    }

    /**
     * Writes message MesId into the window texture winTexId of a poly object and selects the
     * window frame. Frame 1, with a 44-unit clear height, is used only when a button texture is
     * given, exists, is in animmode 0, and the window has more than one anim piece; otherwise
     * frame 0 with height 72 is used.
     */
    public static void SysMessSet_win_message_bmp(int MesId, int pPolyObjId, int winTexId, int btnTexId) {
        polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;


        byte ClearPalId = 0x0e;
        short ClearSx = 16, ClearSy = 28, ClearWidth = (short) 216, ClearHeight = (short) 72;

        // A winTexId beyond the object's texture count is ignored and nothing is drawn.
        if (pPolyObj[pPolyObjId].pCharaAnimData.animdata_max > winTexId) {
            byte anim_no = 0;

            // use the shorter window frame when a button is shown below the message
            if (btnTexId != -1)
            {
                if (pPolyObj[pPolyObjId].pCharaAnimData.animdata_max > btnTexId) {
                    if ((pPolyObj[pPolyObjId].pCharaData[winTexId].anim_piece > 1)) {
                        if (pPolyObj[pPolyObjId].pCharaData[btnTexId].animmode == 0
                        ) {
                            anim_no = 1;
                            ClearHeight = 44;
                        }
                    }
                }
            }




            // The glyphs go into the window's character data at offset 262144 times the chosen
            // frame, so each frame has its own text area.
            SysMessSet_PalId(MesId
                    , pPolyObj[pPolyObjId].pBuff
                    , new pjs.ADRDATA(pPolyObj[pPolyObjId].pCharData[winTexId], 262144 * anim_no, "")
                    , ClearPalId
                    , ClearSx
                    , ClearSy
                    , ClearWidth
                    , ClearHeight
            );
            // After drawing, the window's request is deleted, its anim_no is set to the chosen
            // frame, and anim_no_back is set to 255.
            PE_ResMgr.deleteReqestTblAdr(pPolyObj[pPolyObjId].pCharData[winTexId], 1);

            pPolyObj[pPolyObjId].anim_no[winTexId] = (short) anim_no;
            pPolyObj[pPolyObjId].anim_no_back[winTexId] = (short) 255;


        }
    }

    /**
     * Save-screen message window: texture 8 of object 3, with texture 6, the "yes" button,
     * deciding between the short and the full frame.
     */
    public static void SysMessSet_pm_puse_save_zzz(int MesId)
    {

        int pPolyObjId = 3;
        int winTexId = 8, btnTexId = 6;

        SysMessSet_win_message_bmp(MesId
                , pPolyObjId
                , winTexId
                , btnTexId
        );
    }


    /**
     * Message window of the pm_mess layout: texture 3 of object 3. The button is the first of
     * objects 0 to 2 that anime_set left in animmode 0, or -1 when none is. For example Mode 4
     * {1,-1,-1,0,0} uses object 2, and Mode 0 has no button, so the full frame is used.
     */
    public static void SysMessSet_pm_mess_zzz(int MesId)
    {
        polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;

        int pPolyObjId = 3;
        int winTexId = 3, btnTexId = -1;
        {
            int objIdx;
            if (pPolyObj[pPolyObjId].pCharaAnimData.animdata_max >= winTexId) {
                for (objIdx = 0; objIdx < winTexId; objIdx++) {
                    if (pPolyObj[pPolyObjId].pCharaData[objIdx].animmode == 0) {
                        btnTexId = objIdx;
                        break;

                    }
                }

            }

        }
        SysMessSet_win_message_bmp(MesId
                , pPolyObjId
                , winTexId
                , btnTexId
        );
    }






    /**
     * Writes mesStr into texture TexID of a poly object, one glyph per character at x = x*size +
     * sx and y = sy, both scaled by 2.5. Each character is taken as two Shift_JIS bytes, so the
     * string must contain only double-byte characters. Nothing happens when TexID is not below the
     * object's texture count.
     */
    public static void SetStrPoly(
            String mesStr,
            int mes_BR_FONT_SX,
            int mes_BR_FONT_SY,
            int mes_BR_FONT_SIZE,
            int mes_BR_FONT_PAL_ID,
            int pPolyObjId,
            int TexID,
            boolean ClearBackBoard

    ) {
        polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;

        if (pPolyObj[pPolyObjId].pCharaAnimData.animdata_max > TexID) {

            PE_ResMgr.eraseFontAdr(pPolyObj[pPolyObjId].pCharData[TexID]);

            int x = 0;
            byte[] workStrData = null;
            try {
                // Bytes 2i and 2i+1 are read for character i, so a single-byte character would
                // shift every later glyph.
                workStrData = mesStr.getBytes("Shift_JIS");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            byte[] temp = new byte[2];
            for (int i = 0; i < mesStr.length(); i++) {
                temp[0] = workStrData[i * 2 + 0];
                temp[1] = workStrData[i * 2 + 1];

                // Example with SelfBar_SetStr's values (sx 28, size 12, sy 8): the third character
                // lands at (2*12+28)*2.5 = 130 and y 8*2.5 = 20.
                PE_ResMgr.regFontAdrTuo(
                        pPolyObj[pPolyObjId].pBuff
                        , pPolyObj[pPolyObjId].pCharData[TexID]
                        , temp
                        , (int) ((0 + x * mes_BR_FONT_SIZE + mes_BR_FONT_SX) * 2.5f)
                        , (int) (mes_BR_FONT_SY * 2.5f)
                        , 0x0f
                        , 0x1E
                        , ""
                );
                x++;

            }
            // Commits the glyphs, then marks anim_no_back with 255, as the other text writers do.
            PE_ResMgr.RegFontBgAdr(pPolyObj[pPolyObjId].pCharData[TexID]);

            pPolyObj[pPolyObjId].anim_no_back[TexID] = (short) 255;

        }

    }

    /**
     * Draws a one-line bar string at fixed x 28, y 8 and glyph size 12 into texture TexId, after
     * forcing that texture into animmode 0.
     */
    public static void SelfBar_SetStr(
            String mesStr,
            int pPolyObjId,
            int fontPalId,
            int TexId,
            boolean ClearBackBoard
    ) {
        polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
        int mes_BR_FONT_SX = 28;
        int mes_BR_FONT_SY = 8;
        int mes_BR_FONT_SIZE = 12;
        int mes_BR_FONT_PAL_ID = fontPalId;

        if (pPolyObj[pPolyObjId].pCharaAnimData.animdata_max > TexId) {

            pPolyObj[pPolyObjId].pCharaData[TexId].animmode = 0;
            SetStrPoly(

                    mesStr
                    , mes_BR_FONT_SX
                    , mes_BR_FONT_SY
                    , mes_BR_FONT_SIZE
                    , mes_BR_FONT_PAL_ID
                    , pPolyObjId
                    , TexId
                    , ClearBackBoard
            );
        }
    }

    /**
     * Copies columns 1 to 3 of SysMessSettbl into the animmode of objects 0 to 2 of poly object 3
     * (0 stays 0, anything else becomes 1) and sets anim_no_back[3] to 255. Mode must be from 0 to
     * 19.
     */
    public static void anime_set(int Mode) {
        polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;

        pPolyObj[3].anim_no_back[3] = (short) 255;

        if (SysMessSettbl[Mode][1] == 0) {
            pPolyObj[3].pCharaData[0].animmode = 0;
        } else {
            pPolyObj[3].pCharaData[0].animmode = 1;
        }

        if (SysMessSettbl[Mode][2] == 0) {
            pPolyObj[3].pCharaData[1].animmode = 0;
        } else {
            pPolyObj[3].pCharaData[1].animmode = 1;
        }

        if (SysMessSettbl[Mode][3] == 0) {
            pPolyObj[3].pCharaData[2].animmode = 0;
        } else {
            pPolyObj[3].pCharaData[2].animmode = 1;
        }
    }

    public static void Soft_Reset() {
    }

    /**
     * Handles one frame of input for a vertical list of ListMax items on poly object 3. It returns
     * 1 when an item is confirmed by touch, or when B forces SelectMode 0, and 0 otherwise. In
     * every case it repaints the item palettes from SelectMode.
     */
    public static int SelectListChk() {
        backup.TBackup gBackup = backup.getInsBackup();
        polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
        TSystemMess gSystemMess = getIns().gSystemMess;
        TPad gPad = pad.getInstance().gPad;

        int i, ret = 0, imageXsize;

        if (0 != (gPad.tp.touch & pad.PAD_TP_TRIG_ON)) {
            for (i = 0; i < gSystemMess.ListMax; i++) {
                imageXsize = PE_Util.calcSquare32bit(pPolyObj[3].oam_size32[i][0] - 1);
                if (0 != font.ChkSetTexColorPoint(
                        pPolyObj[3].pCharData[i]
                        , imageXsize
                        , pPolyObj[3].oam_size32[i][1]
                        , (int) ((gPad.tp.x - pPolyObj[3].pCharaData[i].xy[0]) * 2.5f)
                        , (int) ((gPad.tp.y - pPolyObj[3].pCharaData[i].xy[1]) * 2.5f)
                        , 0xFF
                        , pPolyObj[3].pCharaData[i].palet_mode
                )) {
                    // A touched item becomes SelectMode and is confirmed in the same frame, with
                    // sound 11.
                    gSystemMess.SelectMode = i;
                    if (gSystemMess.SelectMode == i) {
                        sound.SoundPlaySe(11);
                        ret = 1;
                    } else {
                        sound.SoundPlaySe(14);
                        gSystemMess.SelectMode = (short) i;
                    }
                    break;
                }
            }
        } else if (0 != (gPad.button & dummy.PAD_KEY_UP)) {
            // With one item, up only moves the selection onto it. With more, a value at or past
            // the end jumps to the last item, and otherwise it steps back and wraps from 0 to
            // ListMax-1; for example from 0 with four items the selection goes to 3.
            if (gSystemMess.ListMax == 1) {
                if (gSystemMess.SelectMode != 0) {
                    gSystemMess.SelectMode = 0;
                    sound.SoundPlaySe(14);
                }
            } else {
                if (gSystemMess.SelectMode >= gSystemMess.ListMax) {
                    gSystemMess.SelectMode = (short) (gSystemMess.ListMax - 1);
                } else {
                    gSystemMess.SelectMode--;
                    if (gSystemMess.SelectMode < 0) {
                        gSystemMess.SelectMode = (short) (gSystemMess.ListMax - 1);
                    }
                }
                sound.SoundPlaySe(14);
            }
        } else if (0 != (gPad.button & dummy.PAD_KEY_DOWN)) {
            if (gSystemMess.ListMax == 1) {
                if (gSystemMess.SelectMode != 0) {
                    gSystemMess.SelectMode = 0;
                    sound.SoundPlaySe(14);
                }
            } else {
                // Down steps forward and wraps from the last item to 0; from the initial 5 on a
                // four-item list it goes 6 and then 0.
                gSystemMess.SelectMode++;
                if (gSystemMess.SelectMode >= gSystemMess.ListMax) {
                    gSystemMess.SelectMode = 0;
                }
                sound.SoundPlaySe(14);
            }
        } else if (0 != (gPad.button & dummy.PAD_BUTTON_B)) {
            // B confirms item 0 with the cancel sound, which the callers treat as closing the
            // menu.
            polyobj.Color_Change_StopTex(3, 0);
            polyobj.Set_Color_ChangeTex(3, 0, 16, 0, 16, 255);
            ret = 1;
            gSystemMess.SelectMode = 0;
            sound.SoundPlaySe(13);
        }

        // Only the item equal to SelectMode gets palette offset 0; with SelectMode outside the
        // list, every item stays at 1.
        for (i = 0; i < gSystemMess.ListMax; i++) {
            if (gSystemMess.SelectMode == i) {
                pPolyObj[3].pCharaData[i].palette_offset = 0;
            } else {
                pPolyObj[3].pCharaData[i].palette_offset = 1;
            }
        }


        return ret;
    }

    /**
     * Draws save slot count (0 or 1) into texture count+2 of object 3. It writes a slot label, the
     * episode text from file Save_EpNo+18 and, for slots holding data, a caption from file 31 and
     * the play time as hours and minutes using the digit glyphs of file 30.
     */
    public static void Set_SeveData(int count) {
        PE_Util.PLog_d("sysMess","Set_SeveData  exec");

        backup.TBackup gBackup = backup.getInsBackup();
        polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
        TSystemMess gSystemMess = getIns().gSystemMess;
        int j, x, font_offsetX = 24, font_offsetY2 = 28 ;

        // Bit 2 of the header flag gives the slot's table entry status 0; without it the status is
        // 2.
        if ((gBackup.DataSetHed[count].flag & 2) != 0) {
            pPolyObj[3].PoryTblStatus[count + 0].status = 0;
        } else {
            pPolyObj[3].PoryTblStatus[count + 0].status = 2;
        }
        // Save_EpNo is episode_no+1, or episode_no+13 when status bit 0x40 is set, and 0 when
        // header bit 1 is clear. For example episode 2 with bit 0x40 gives 15, so the text comes
        // from file 33, and an empty slot reads file 18.
        if ((gBackup.DataSetHed[count].flag & 1) != 0) {
            gSystemMess.Save_EpNo[count] = (byte) (gBackup.DataSetHed[count].episode_no + 1);
            if ((gBackup.DataSetHed[count].status & 0x40) != 0) {
                gSystemMess.Save_EpNo[count] = (byte) (gBackup.DataSetHed[count].episode_no + 13);
            }
        } else {
            gSystemMess.Save_EpNo[count] = 0;
        }

        int file_no = gSystemMess.Save_EpNo[count] + 18;
        pjs.ADRDATA pBuff = file.FileLoadPack("/pack/system_mess.pak", null, null, file_no, 0);

        j = 0;
        if (gSystemMess.Save_EpNo[count] == 0) {
        }
        PE_ResMgr.eraseFontAdr(pPolyObj[3].pCharData[count + 2]);

        String str = "";
        // Only slots 0 and 1 get a label; the loop below reads four double-byte characters from
        // it.
        if (count == 0) {
            str = "１　　：";
        } else if (count == 1) {
            str = "２　　：";
        }

        byte[] slotStr = null;
        try {
            slotStr = str.getBytes("Shift_JIS");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] tempBuff = new byte[2];
        x = 0;
        // The label glyphs are placed at unscaled x 51, 81, 111 and 141 with y 25; the episode
        // text continues from x = 4, at 4*30+50 = 170.
        for (int i = 0; i < 4; i++) {
            tempBuff[0] = slotStr[i * 2 + 0];
            tempBuff[1] = slotStr[i * 2 + 1];
            PE_ResMgr.regFontAdrTuo(
                    pPolyObj[3].pBuff
                    , pPolyObj[3].pCharData[count + 2]
                    , tempBuff
                    , i * 30 + 50 + 1
                    , 25
                    , 1
                    , 0x1e
                    , ""
            );
            x = 1 + i;
        }


        j = 0;
        do {
            tempBuff[0] = (byte) pBuff.getU8Val(j);
            tempBuff[1] = (byte) pBuff.getU8Val(j + 1);

            PE_ResMgr.regFontAdr(
                    pPolyObj[3].pBuff
                    , pPolyObj[3].pCharData[count + 2]
                    , tempBuff
                    , x * 30 + 50
                    , 25
                    , 1
                    , 0x1e
                    , ""
            );

            j += 2;
            x++;
        }
        while (!(pBuff.getU8Val(j) == 13 && (pBuff.getU8Val(j + 1) == 10 )));
        PE_Util.OS_FREE(pBuff);

        // Slots without data stop after the episode text; only slots with data get the caption and
        // the play time.
        if (gSystemMess.Save_EpNo[count] > 0) {
            file_no = 31;
            pBuff = file.FileLoadPack("/pack/system_mess.pak", null, null, file_no, 0);
            x = 0;
            j = 0;
            do {
                tempBuff[0] = (byte) pBuff.getU8Val(j);
                tempBuff[1] = (byte) pBuff.getU8Val(j + 1);


                PE_ResMgr.regFontAdr(
                        pPolyObj[3].pBuff
                        , pPolyObj[3].pCharData[count + 2]
                        , tempBuff
                        , (int) ((x * 13 + font_offsetX + 80) * 2.5f)
                        , (int) (font_offsetY2 * 2.5f)
                        , 1
                        , 0x1e
                        , ""
                );
                j += 2;
                x++;
            }
            while (!(pBuff.getU8Val(j) == 13 && (pBuff.getU8Val(j + 1) == 10 )));

            PE_Util.OS_FREE(pBuff);


            // digit glyphs; play time is shown as hours and minutes
            file_no = 30;
            pBuff = file.FileLoadPack("/pack/system_mess.pak", null, null, file_no, 0);

            // TotalTime/216000 gives hours, and only a nonzero tens digit is drawn. Example
            // TotalTime 1,000,000: 1000000/216000 = 4, so the tens digit 0 is skipped and 4 is
            // drawn at 117*2.5 = 292.
            j = (gBackup.DataSetHed[count].TotalTime / 216000) / (10);
            if (j > 0) {
                tempBuff[0] = (byte) pBuff.getU8Val(j * 2);
                tempBuff[1] = (byte) pBuff.getU8Val(j * 2 + 1);
                PE_ResMgr.regFontAdr(
                        pPolyObj[3].pBuff
                        , pPolyObj[3].pCharData[count + 2]
                        , tempBuff
                        , (int) (104 * 2.5f)
                        , (int) (font_offsetY2 * 2.5f)
                        , 1
                        , 0x1e
                        , ""
                );
            }
            j = (gBackup.DataSetHed[count].TotalTime / 216000) % (10);
            tempBuff[0] = (byte) pBuff.getU8Val(j * 2);
            tempBuff[1] = (byte) pBuff.getU8Val(j * 2 + 1);
            PE_ResMgr.regFontAdr(
                    pPolyObj[3].pBuff
                    , pPolyObj[3].pCharData[count + 2]
                    , tempBuff
                    , (int) (117 * 2.5f)
                    , (int) (font_offsetY2 * 2.5f)
                    , 1
                    , 0x1e
                    , ""
            );

            // Minutes are (TotalTime/3600) mod 60; for 1,000,000 that is 277 mod 60 = 37, so 3 is
            // drawn at x 390 and 7 at x 422. A tens digit of 0 is left out.
            j = (gBackup.DataSetHed[count].TotalTime / 3600) % 60 / (10);
            if (j > 0) {
                tempBuff[0] = (byte) pBuff.getU8Val(j * 2);
                tempBuff[1] = (byte) pBuff.getU8Val(j * 2 + 1);
                PE_ResMgr.regFontAdr(
                        pPolyObj[3].pBuff
                        , pPolyObj[3].pCharData[count + 2]
                        , tempBuff
                        , (int) (156 * 2.5f)
                        , (int) (font_offsetY2 * 2.5f)
                        , 1
                        , 0x1e
                        , ""
                );
            }
            j = (gBackup.DataSetHed[count].TotalTime / 3600) % 60 % 10;
            tempBuff[0] = (byte) pBuff.getU8Val(j * 2);
            tempBuff[1] = (byte) pBuff.getU8Val(j * 2 + 1);
            PE_ResMgr.regFontAdr(
                    pPolyObj[3].pBuff
                    , pPolyObj[3].pCharData[count + 2]
                    , tempBuff
                    , (int) (169 * 2.5f)
                    , (int) (font_offsetY2 * 2.5f)
                    , 1
                    , 0x1e

                    , ""
            );
            PE_Util.OS_FREE(pBuff);
        }
        // Marks the slot texture's anim_no_back with 255 and commits its glyphs.
        pPolyObj[3].anim_no_back[count + 2] = (short) 255;
        PE_ResMgr.RegFontBgAdr(pPolyObj[3].pCharData[count + 2]);
    }


    /**
     * Moves data between the running save data, slot header count and the screen. Mode 0 prepares
     * a save: it sets flag bits 1 and 4, clears two SPF flags, and makes flag bit 8 follow
     * SAVE_REQ. It then copies the summary into the header and stores the BG scroll offset. Mode 1
     * copies saved fade modes and the scroll offset back; mode 2 copies the header fields only.
     */
    public static void Save_InitSet(int count, int mode) {
        backup.TBackup gBackup = backup.getInsBackup();
        screenbg.TScreenBg gtScreenBg[] = screenbg.getIns().gtScreenBg;
        TSystemMess gSystemMess = getIns().gSystemMess;
        fade_control.TFade gtFade[] = fade_control.getTFade();

        int i;
        switch (mode) {
            case 0:
                gBackup.DataSet.flag |= 1;
                gBackup.DataSet.flag |= 4;
                if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 524288L)) {
                    gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 524288L);
                }
                if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 1048576L)) {
                    gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 1048576L);
                }

                // Bit 8 is set while a save request is active and cleared otherwise; the XOR only
                // runs after the test shows the bit set, so it always clears it.
                if ((gSystemMess.status & SYSM_STATUS_SAVE_REQ) != 0) {
                    gBackup.DataSet.flag |= 8;
                } else if ((gBackup.DataSet.flag & 8) != 0) {
                    gBackup.DataSet.flag ^= 8;
                }

                gBackup.DataSetHed[count].TotalTime = gBackup.DataSet.TotalTime;
                gBackup.DataSetHed[count].episode_clear_no = (byte) gBackup.DataSet.episode_clear_no;
                gBackup.DataSetHed[count].episode_no = (byte) gBackup.DataSet.episode_no;
                gBackup.DataSetHed[count].status = (byte) gBackup.DataSet.status;
                gBackup.DataSetHed[count].flag = (byte) gBackup.DataSet.flag;

                gBackup.DataSet.ScrollOffsetXY[0] = gtScreenBg[1].ScrollOffsetXY[0];
                gBackup.DataSet.ScrollOffsetXY[1] = gtScreenBg[1].ScrollOffsetXY[1];

                break;

            case 1:
                for (i = 0; i < 7; i++) {
                    gtFade[1].Mode[i] = gBackup.DataSet.Mode[i];
                }
                gtScreenBg[1].ScrollOffsetXY[0] = gBackup.DataSet.ScrollOffsetXY[0];
                gtScreenBg[1].ScrollOffsetXY[1] = gBackup.DataSet.ScrollOffsetXY[1];
                break;

            case 2:
                gBackup.DataSetHed[count].TotalTime = gBackup.DataSet.TotalTime;
                gBackup.DataSetHed[count].episode_clear_no = (byte) gBackup.DataSet.episode_clear_no;
                gBackup.DataSetHed[count].episode_no = (byte) gBackup.DataSet.episode_no;
                gBackup.DataSetHed[count].status = (byte) gBackup.DataSet.status;
                gBackup.DataSetHed[count].flag = (byte) gBackup.DataSet.flag;
                break;
        }
    }


    /**
     * Counts frames in Count[0], up to 18, and returns 1 once all four ColorChk entries of object
     * 3 report 0 and at least 17 calls have passed. Starting from 0, the 17th call is the first
     * that can return 1. Count is an array so the caller's counter updates in place. A cycle still
     * running at count 16 or later is stopped, so the wait always ends.
     */
    public static int SysChk_ColorSetEnd(int[] Count, int mode)
    {
        polyobj.TPolyObj pPolyObj[] = polyobj.getIns().pPolyObj;
        if (Count[0] < 18) {
            Count[0]++;
        }

        if (pPolyObj[3].ColorChk[0 ][1] == 0 &&
                pPolyObj[3].ColorChk[1 ][1] == 0 &&
                pPolyObj[3].ColorChk[2 ][1] == 0 &&
                pPolyObj[3].ColorChk[3 ][1] == 0) {
            if (Count[0] >= 17) {
                // Mode 1 starts fades 3 on both layers once, on the exact call where the count is
                // 17.
                if (Count[0] == 17 && mode == 1) {
                    fade_control.FadeControl_Init(3, 0);
                    fade_control.FadeControl_Init(3, 1);
                }

                return 1;
            }
        } else if (Count[0] >= 16) {
            polyobj.Color_Change_StopTex(3, 0);
        }

        return 0;
    }


    /**
     * Mode 0 stores layer 1's seven palette counters in PalCountback; if counter 6 is above 0 it
     * starts a layer 1 fade and sets the count point of each nonzero channel to 80. Any other
     * mode, when the stored counter 6 is above 0, restarts the layer 1 fade with argument 0 and
     * writes the stored counters back as count points.
     */
    public static void SetUpScreenColor(int mode) {
        TSystemMess gSystemMess = getIns().gSystemMess;
        fade_control.TFade gtFade[] = fade_control.getTFade();

        int i;
        if (mode == 0) {
            for (i = 0; i < 7; i++) {
                gSystemMess.PalCountback[i] = gtFade[1].count[i];
            }

            if (gtFade[1].count[6] > 0) {
                gtFade[0].fade_speed = 24;
                fade_control.FadeControl_Init(1, 1);
                for (i = 0; i < 7; i++) {
                    if (gSystemMess.PalCountback[i] > 0) {
                        gtFade[1].count_point[i] = 80;
                    }
                }
            }
        } else if (gSystemMess.PalCountback[6] > 0) {
            fade_control.FadeControl_Init(0, 1);
            for (i = 0; i < 7; i++) {
                gtFade[1].count_point[i] = (short) gSystemMess.PalCountback[i];
            }
        }
    }


    /**
     * Counts, from 0 to 4, the puzzle pieces of chapter cap that are marked as held. cap is
     * 1-based and must be from 1 to 6. Example cap 4: ids 10 and 11 test bits 10 and 11 of
     * Mini04_DATA[1], and ids 16 and 17 test bits 0 and 1 of Mini04_DATA[2].
     */
    public static int GetHasPuzzlePieceNum_Capter(int cap) {
        int no, num, i, id;
        backup.TBackup gBackup = backup.getInsBackup();
        no = cap - 1;
        num = 0;

        for (i = 0; i < PUZZLE_PIECEC_ONE_CAPTER_NUM; i++) {
            id = aryPuzzlePieceInChapterTbl[no][i];
            if (id < 16) {
                if ((gBackup.DataSet.Mini04_DATA[1] & (1 << (id))) != 0) {
                    num++;
                }
            } else {
                if ((gBackup.DataSet.Mini04_DATA[2] & (1 << (id - 16))) != 0) {
                    num++;
                }
            }
        }

        return num;
    }


    public static void SaveLoadError_Chk() {
    }

    /**
     * Animation set record: reading starts from offset 0 with one byte for the mode, then eleven
     * bytes of data numbers.
     */
    public static class TAnimData {
        public int[] animset_datano = new int[11];
        public int animsetmode;

        public TAnimData() {
        }

        public TAnimData(pjs.ADRDATA data) {
            data.rp = 0;
            animsetmode = data.getU8Val();
            for (int i = 0; i < animset_datano.length; i++)
                animset_datano[i] = data.getU8Val();
        }

        public void clear() {
            animsetmode = 0;
            PE_Util.ArrayClear(animset_datano);
        }

        /**
         * Copies into dest; a null dest is ignored.
         */
        public void copy(TAnimData dest) {
            if (dest != null) {
                dest.animsetmode = animsetmode;
                for (int i = 0; i < 11; i++)
                    dest.animset_datano[i] = animset_datano[i];
            }
        }
    }

    /**
     * Four header bytes read in order from offset 0; animdata_max is the bound that the text
     * writers check texture ids against.
     */
    public static class TCharaAnimData {
        public int palette_max = 0;
        public int animdata_max = 0;
        public int animset_max = 0;
        public int data_mode = 0;


        public TCharaAnimData() {
        }

        public TCharaAnimData(pjs.ADRDATA data) {
            data.rp = 0;
            palette_max = data.getU8Val();
            animdata_max = data.getU8Val();
            animset_max = data.getU8Val();
            data_mode = data.getU8Val();
        }

        public void clear() {
            palette_max = 0;
            animdata_max = 0;
            animset_max = 0;
            data_mode = 0;
        }

        public void copy(TCharaAnimData dest) {
            if (dest != null) {
                dest.palette_max = palette_max;
                dest.animdata_max = animdata_max;
                dest.animset_max = animset_max;
                dest.data_mode = data_mode;
            }
        }
    }

    /**
     * Sprite record read from offset 0: two getShortVal positions, then bytes for animmode,
     * oam_size, two oam_xysize values, two xy_piece values, anim_piece, a signed priority,
     * palette_offset, palet_mode, zoom_no and flame. The read order differs from the field order,
     * so the constructor is the reference for the layout.
     */
    public static class TCharaData {
        public int[] xy = new int[2];
        public int animmode;
        public int oam_size;
        public int[] oam_xysize = new int[2];
        public int anim_piece;
        public int priority;
        public int palette_offset;
        public int palet_mode;
        public int zoom_no;
        public int flame;
        public int[] xy_piece = new int[2];


        public TCharaData() {
        }

        public TCharaData(pjs.ADRDATA data) {
            data.rp = 0;
            for (int i = 0; i < xy.length; i++)
                xy[i] = data.getShortVal();
            animmode = data.getU8Val();
            oam_size = data.getU8Val();
            for (int i = 0; i < oam_xysize.length; i++)
                oam_xysize[i] = data.getU8Val();
            for (int i = 0; i < xy_piece.length; i++)
                xy_piece[i] = data.getU8Val();
            anim_piece = data.getU8Val();
            priority = data.getS8Val();
            palette_offset = data.getU8Val();
            palet_mode = data.getU8Val();
            zoom_no = data.getU8Val();
            flame = data.getU8Val();
        }

        public void clear() {
            PE_Util.ArrayClear(xy);
            PE_Util.ArrayClear(oam_xysize);
            PE_Util.ArrayClear(xy_piece);
            animmode = 0;
            oam_size = 0;
            priority = 0;
            palette_offset = 0;
            palet_mode = 0;
            zoom_no = 0;
            flame = 0;
        }

        /**
         * Copies every field into dest field by field; a null dest is ignored.
         */
        public void copy(TCharaData dest) {
            if (dest != null) {
                dest.xy[0] = xy[0];
                dest.xy[1] = xy[1];
                dest.animmode = animmode;
                dest.oam_size = oam_size;
                dest.anim_piece = anim_piece;
                dest.priority = priority;
                dest.palette_offset = palette_offset;
                dest.palet_mode = palet_mode;
                dest.zoom_no = zoom_no;
                dest.flame = flame;
                dest.oam_xysize[0] = oam_xysize[0];
                dest.oam_xysize[1] = oam_xysize[1];
                dest.xy_piece[0] = xy_piece[0];
                dest.xy_piece[1] = xy_piece[1];
            }
        }
    }

    /**
     * Object table record read from offset 0: seven getShortVal fields, then flip_effect through
     * getIntVal, then six more getShortVal values into dummy.
     */
    public static class TTableDataObj {
        public int animmode;
        public int cd_no;
        public int[] xy = new int[2];
        public int priority;
        public int palette_offset;
        public int anim_no;
        public int flip_effect;
        public int[] dummy = new int[6];


        public TTableDataObj() {
        }

        public TTableDataObj(pjs.ADRDATA data) {
            data.rp = 0;
            animmode = data.getShortVal();
            cd_no = data.getShortVal();
            for (int i = 0; i < xy.length; i++)
                xy[i] = data.getShortVal();
            priority = data.getShortVal();
            palette_offset = data.getShortVal();
            anim_no = data.getShortVal();
            flip_effect = data.getIntVal();
            for (int i = 0; i < dummy.length; i++)
                dummy[i] = data.getShortVal();
        }

        public void clear() {
            animmode = 0;
            cd_no = 0;
            PE_Util.ArrayClear(xy);
            priority = 0;
            palette_offset = 0;
            anim_no = 0;
            flip_effect = 0;
            PE_Util.ArrayClear(dummy);
        }
    }

    /**
     * Texture table record read from offset 0 through sixteen getShortVal calls, in field order.
     * alpha and color_no are the values the save screen fades and recolours.
     */
    public static class TTableDataTex {
        public int animmode;
        public int cd_no;
        public int[] xy = new int[2];
        public int[] uv = new int[2];
        public int[] wh = new int[2];
        public int[] center_xy = new int[2];
        public int[] div_xy = new int[2];
        public int rot;
        public int alpha;
        public int zoom;
        public int color_no;


        public TTableDataTex() {
        }

        public TTableDataTex(pjs.ADRDATA data) {
            data.rp = 0;
            animmode = data.getShortVal();
            cd_no = data.getShortVal();
            for (int i = 0; i < xy.length; i++)
                xy[i] = data.getShortVal();
            for (int i = 0; i < uv.length; i++)
                uv[i] = data.getShortVal();
            for (int i = 0; i < wh.length; i++)
                wh[i] = data.getShortVal();
            for (int i = 0; i < center_xy.length; i++)
                center_xy[i] = data.getShortVal();
            for (int i = 0; i < div_xy.length; i++)
                div_xy[i] = data.getShortVal();
            rot = data.getShortVal();
            alpha = data.getShortVal();
            zoom = data.getShortVal();
            color_no = data.getShortVal();
        }

        public void clear() {
            animmode = 0;
            cd_no = 0;
            PE_Util.ArrayClear(xy);
            PE_Util.ArrayClear(uv);
            PE_Util.ArrayClear(wh);
            PE_Util.ArrayClear(center_xy);
            PE_Util.ArrayClear(div_xy);
            rot = 0;
            alpha = 0;
            zoom = 0;
            color_no = 0;
        }
    }

    /**
     * State of the pause and message machine. iMode is the current step, PuseMode the screen type,
     * and MessMode the message id. SelectMode, Del_Sel, GemeEndSelect and Save_Select are the
     * cursors of the list, the two-button dialog, the end-game dialog and the slot screen. LoadRes
     * and SaveRes keep the system save at index 0 and slot n at index n+1. iCount has one element
     * so it can be updated in place.
     */
    public static class TSystemMess {
        public int iMode;
        public int iMode_back;
        public int[] iCount = new int[1];
        public int[] AnimCount = new int[4];
        public int[] LoadRes = new int[4];
        public int[] SaveRes = new int[4];

        public int status;
        public int Outline_Req_Set;
        public int Puse_Req_Set;
        public int PauseStartWaitCount;

        public int Ret_Waite;
        public int MessMode;
        public int MessMode_back;
        public int PuseMode;
        public int GemeEndSelect;
        public int SaveChkFlg;
        public pjs.ADRDATA pData_Buff;
        public int SelectMode;
        public int Del_Sel;
        public int[] Save_EpNo = new int[3];
        public int[] FileName = new int[3];
        public int ChkCount;
        public int ListMax;
        public int Save_Select;
        public int Bg3_File_No;
        public int[] PalCountback = new int[7];
        public int Bgm_vol_Set;
        public int LoopSe_vol_Set;

        TSystemMess(pjs.ADRDATA data) {
        }

        TSystemMess() {
        }
    }

}
