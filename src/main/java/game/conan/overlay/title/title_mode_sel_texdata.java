/*
 * Index constants for textures, palette positions and table slots, grouped by prefix: Rubi_, no
 * prefix, TitStart_, CapSel_ and TitCom_. Within each group the values count up from 0 with no
 * repeats. The NUM_ constant after a group equals its number of entries, so it can size any array
 * that the group indexes. Texture ids list each image once, while palette positions usually give a
 * button two slots, _00 then _01, so an image's texture id and palette position are not
 * interchangeable. The TexTBLID groups instead number repeated placements of a few images.
 */
package game.conan.overlay.title;

public class title_mode_sel_texdata {
    private static final String LOG_TAG = title_mode_sel_texdata.class.getSimpleName();

    /**
     * Five texture ids, 0 to 4; an added id must also raise NUM_Rubi_TexID below.
     */
    public static final int Rubi_TexID__start_mb_008 = 0;
    public static final int Rubi_TexID__start_mb_009 = 1;
    public static final int Rubi_TexID__btn_decide_00 = 2;
    public static final int Rubi_TexID__btn_return_00 = 3;
    public static final int Rubi_TexID__self_bar_mainmenu = 4;

    public static final int NUM_Rubi_TexID = 5;

    /**
     * Each button takes two palette positions here, so btn_return_00 is texture id 3 but palette
     * position 4.
     */
    public static final int Rubi_TexPalPos__start_mb_off = 0;
    public static final int Rubi_TexPalPos__start_mb_001 = 1;
    public static final int Rubi_TexPalPos__btn_decide_00 = 2;
    public static final int Rubi_TexPalPos__btn_decide_01 = 3;
    public static final int Rubi_TexPalPos__btn_return_00 = 4;
    public static final int Rubi_TexPalPos__btn_return_01 = 5;
    public static final int Rubi_TexPalPos__self_bar_mainmenu = 6;

    public static final int NUM_Rubi_TexPalPos =7;

    //再生フェーズで必要なテクスチャ
    public static final int TexID__start_mb_001 = 0;
    public static final int TexID__start_mb_002 = 1;
    public static final int TexID__start_mb_003 = 2;
    public static final int TexID__start_mb_004 = 3;
    public static final int TexID__start_mb_005 = 4;
    public static final int TexID__start_mb_006 = 5;
    public static final int TexID__start_mb_007 = 6;
    /**
     * The three buttons follow the seven start_mb images at 7, 8 and 9.
     */
    public static final int TexID__btn_furigana_00 = 7;
    public static final int TexID__btn_decide_00 = 8;
    public static final int TexID__btn_return_00 = 9;

    public static final int NUM_TexID = 10;

    /**
     * Seven start_mb texture ids are matched by only two start_mb palette positions. The buttons
     * then take pairs from 2, so btn_decide_00 is texture id 8 but palette position 4.
     */
    public static final int TexPalPos__start_mb_off = 0;
    public static final int TexPalPos__start_mb_001 = 1;
    public static final int TexPalPos__btn_furigana_00 = 2;
    public static final int TexPalPos__btn_furigana_01 = 3;
    public static final int TexPalPos__btn_decide_00 = 4;
    public static final int TexPalPos__btn_decide_01 = 5;
    public static final int TexPalPos__btn_return_00 = 6;
    public static final int TexPalPos__btn_return_01 = 7;

    public static final int NUM_TexPalPos = 8;

    //ロード時の読むテクスチャ
    public static final int TitStart_TexID__start_m_00 = 0;
    public static final int TitStart_TexID__CI = 1;

    /**
     * Both counts are 2, and here an image's texture id and palette position are equal.
     */
    public static final int NUM_TitStart_TexID = 2;

    public static final int TitStart_TexPalPos__start_m_00 = 0;
    public static final int TitStart_TexPalPos__CI = 1;

    public static final int NUM_TitStart_TexPalPos = 2;

    //ロード時の読むテクスチャ
    public static final int CapSel_TexID__rank_c = 0;
    public static final int CapSel_TexID__rank_b = 1;
    public static final int CapSel_TexID__rank_a = 2;
    public static final int CapSel_TexID__rank_s = 3;

    /**
     * small_0 to small_9 run in order, so the texture for digit d is CapSel_TexID__small_0 + d;
     * digit 7 gives 4 + 7 = 11, which is small_7.
     */
    public static final int CapSel_TexID__small_0 = 4;
    public static final int CapSel_TexID__small_1 = 5;
    public static final int CapSel_TexID__small_2 = 6;
    public static final int CapSel_TexID__small_3 = 7;
    public static final int CapSel_TexID__small_4 = 8;
    public static final int CapSel_TexID__small_5 = 9;
    public static final int CapSel_TexID__small_6 = 10;
    public static final int CapSel_TexID__small_7 = 11;
    public static final int CapSel_TexID__small_8 = 12;
    public static final int CapSel_TexID__small_9 = 13;
    public static final int CapSel_TexID__small_slash = 14;

    public static final int CapSel_TexID__start_mb_011 = 15;
    public static final int CapSel_TexID__start_mb_012 = 16;
    public static final int CapSel_TexID__start_mb_013 = 17;
    public static final int CapSel_TexID__start_mb_014 = 18;
    public static final int CapSel_TexID__start_mb_015 = 19;
    public static final int CapSel_TexID__start_mb_016 = 20;

    public static final int CapSel_TexID__btn_arasuji_00 = 21;
    public static final int CapSel_TexID__btn_decide_00 = 22;
    public static final int CapSel_TexID__btn_return_00 = 23;

    /**
     * 24 = 4 rank images + 10 digits + 1 slash + 6 start_mb images + 3 buttons.
     */
    public static final int NUM_CapSel_TexID = 24;

    public static final int CapSel_TexPalPos__start_mb_off = 0;
    public static final int CapSel_TexPalPos__start_mb_001 = 1;

    public static final int CapSel_TexPalPos__btn_arasuji_00 = 2;
    public static final int CapSel_TexPalPos__btn_arasuji_01 = 3;

    public static final int CapSel_TexPalPos__btn_decide_00 = 4;
    public static final int CapSel_TexPalPos__btn_decide_01 = 5;

    public static final int CapSel_TexPalPos__btn_return_00 = 6;
    public static final int CapSel_TexPalPos__btn_return_01 = 7;

    /**
     * Each _on palette position is its plain position plus 5: rank_c to rank_s sit at 8 to 11 and
     * their _on forms at 13 to 16, and small_0 at 12 pairs with small_0_on at 17. For example,
     * rank_a 10 becomes 15.
     */
    public static final int CapSel_TexPalPos__rank_c = 8;
    public static final int CapSel_TexPalPos__rank_b = 9;
    public static final int CapSel_TexPalPos__rank_a = 10;
    public static final int CapSel_TexPalPos__rank_s = 11;

    public static final int CapSel_TexPalPos__small_0 = 12;

    public static final int CapSel_TexPalPos__rank_c_on = 13;
    public static final int CapSel_TexPalPos__rank_b_on = 14;
    public static final int CapSel_TexPalPos__rank_a_on = 15;
    public static final int CapSel_TexPalPos__rank_s_on = 16;

    public static final int CapSel_TexPalPos__small_0_on = 17;

    public static final int NUM_CapSel_TexPalPos = 18;

    //テクスチャのパレット上での位置
    public static final int CapSel_TexTBLID__rank_cap1 = 0;
    public static final int CapSel_TexTBLID__rank_cap2 = 1;
    public static final int CapSel_TexTBLID__rank_cap3 = 2;
    public static final int CapSel_TexTBLID__rank_cap4 = 3;
    public static final int CapSel_TexTBLID__rank_cap5 = 4;
    public static final int CapSel_TexTBLID__rank_cap6 = 5;

    /**
     * The four digit slots of each of the six caps follow the six rank slots in a row, so cap n
     * digit k is at 6 + (n - 1) * 4 + k; cap3 digit 2 gives 6 + 8 + 2 = 16.
     */
    public static final int CapSel_TexTBLID__cap1_num_0 = 6;
    public static final int CapSel_TexTBLID__cap1_num_1 = 7;
    public static final int CapSel_TexTBLID__cap1_num_2 = 8;
    public static final int CapSel_TexTBLID__cap1_num_3 = 9;

    public static final int CapSel_TexTBLID__cap2_num_0 = 10;
    public static final int CapSel_TexTBLID__cap2_num_1 = 11;
    public static final int CapSel_TexTBLID__cap2_num_2 = 12;
    public static final int CapSel_TexTBLID__cap2_num_3 = 13;

    public static final int CapSel_TexTBLID__cap3_num_0 = 14;
    public static final int CapSel_TexTBLID__cap3_num_1 = 15;
    public static final int CapSel_TexTBLID__cap3_num_2 = 16;
    public static final int CapSel_TexTBLID__cap3_num_3 = 17;

    public static final int CapSel_TexTBLID__cap4_num_0 = 18;
    public static final int CapSel_TexTBLID__cap4_num_1 = 19;
    public static final int CapSel_TexTBLID__cap4_num_2 = 20;
    public static final int CapSel_TexTBLID__cap4_num_3 = 21;

    public static final int CapSel_TexTBLID__cap5_num_0 = 22;
    public static final int CapSel_TexTBLID__cap5_num_1 = 23;
    public static final int CapSel_TexTBLID__cap5_num_2 = 24;
    public static final int CapSel_TexTBLID__cap5_num_3 = 25;

    public static final int CapSel_TexTBLID__cap6_num_0 = 26;
    public static final int CapSel_TexTBLID__cap6_num_1 = 27;
    public static final int CapSel_TexTBLID__cap6_num_2 = 28;
    public static final int CapSel_TexTBLID__cap6_num_3 = 29;

    /**
     * Slash slots follow all 24 digit slots, with cap n at 30 + (n - 1); cap5 gives 34.
     */
    public static final int CapSel_TexTBLID__cap1_slash = 30;
    public static final int CapSel_TexTBLID__cap2_slash = 31;
    public static final int CapSel_TexTBLID__cap3_slash = 32;
    public static final int CapSel_TexTBLID__cap4_slash = 33;
    public static final int CapSel_TexTBLID__cap5_slash = 34;
    public static final int CapSel_TexTBLID__cap6_slash = 35;

    /**
     * 36 = 6 rank slots + 24 digit slots + 6 slash slots.
     */
    public static final int NUM_CapSel_TexTBLID = 36;

    //TitCom用テクスチャ
    public static final int TitCom_TexID__start_m = 0;
    public static final int TitCom_TexID__start_mb_000 = 1;
    public static final int TitCom_TexID__start_mb_001 = 2;
    public static final int TitCom_TexID__start_mb_002 = 3;
    public static final int TitCom_TexID__start_mb_003 = 4;
    public static final int TitCom_TexID__start_mb_004 = 5;
    /**
     * Ids stay consecutive although the names jump from start_mb_004 to start_mb_009, so an id
     * cannot be worked out from the number in its name.
     */
    public static final int TitCom_TexID__start_mb_009 = 6;
    public static final int TitCom_TexID__start_mb_010 = 7;
    public static final int TitCom_TexID__clear_icon = 8;
    public static final int TitCom_TexID__save_n = 9;
    public static final int TitCom_TexID__save_bar_bin = 10;
    public static final int TitCom_TexID__save_bar1 = 11;
    public static final int TitCom_TexID__save_bar2 = 12;
    public static final int TitCom_TexID__s_b_delete = 13;
    public static final int TitCom_TexID__s_b_back = 14;
    public static final int TitCom_TexID__s_b_yes = 15;
    public static final int TitCom_TexID__s_b_no = 16;
    public static final int TitCom_TexID__btn_return_00 = 17;
    public static final int TitCom_TexID__btn_decide_00 = 18;
    public static final int TitCom_TexID__win_start = 19;
    public static final int TitCom_TexID__start_tape_000 = 20;
    public static final int TitCom_TexID__start_tape_001 = 21;
    public static final int TitCom_TexID__lank_icon_s = 22;
    /**
     * Here lank_icon_l comes before lank_icon_r (23, 24), while TitCom_TexTBLID below lists r
     * before l (17, 18).
     */
    public static final int TitCom_TexID__lank_icon_l = 23;
    public static final int TitCom_TexID__lank_icon_r = 24;
    public static final int TitCom_TexID__self_bar_mainmenu = 25;

    public static final int NUM_TitCom_TexID = 26;

    // 追加データ
    public static final int TitComstMENU_COM_PROC_BTN_DAT_TexPalPos__clear_icon = 3;

    //TitCom用スロットの取り付け位置パレット用
    public static final int TitCom_TexPalPos__start_m_00 = 0;
    public static final int TitCom_TexPalPos__pause_menu_b_off = 1;
    public static final int TitCom_TexPalPos__s_b_back = 2;
    public static final int TitCom_TexPalPos__save_n1 = 4;
    public static final int TitCom_TexPalPos__save_bar = 5;
    public static final int TitCom_TexPalPos__save_bar_on = 6;
    public static final int TitCom_TexPalPos__win_start = 7;
    public static final int TitCom_TexPalPos__start_tape_000 = 8;
    public static final int TitCom_TexPalPos__lank_icon_b = 9;
    public static final int TitCom_TexPalPos__lank_icon_r = 10;
    public static final int TitCom_TexPalPos__lank_icon_s = 11;
    public static final int TitCom_TexPalPos__self_bar_mainmenu = 12;
    /**
     * Buttons take pairs from 13: decide 13 and 14, return 15 and 16, delete 17 and 18, then
     * yes_off and yes_on at 19 and 20.
     */
    public static final int TitCom_TexPalPos__btn_decide_00 = 13;
    public static final int TitCom_TexPalPos__btn_decide_01 = 14;
    public static final int TitCom_TexPalPos__btn_return_00 = 15;
    public static final int TitCom_TexPalPos__btn_return_01 = 16;
    public static final int TitCom_TexPalPos__btn_delete_00 = 17;
    public static final int TitCom_TexPalPos__btn_delete_01 = 18;
    public static final int TitCom_TexPalPos__yes_off = 19;
    public static final int TitCom_TexPalPos__yes_on = 20;

    public static final int NUM_TitCom_TexPalPos = 21;

    //TitCom用スロットの取り付け位置テクスチャIDを元にしたパレットの位置
    public static final int TitCom_TexTBLID__clear_icon1 = 0;
    public static final int TitCom_TexTBLID__clear_icon2 = 1;
    public static final int TitCom_TexTBLID__clear_icon3 = 2;
    /**
     * clear_icon, save_n1 and save_bar each take three consecutive slots (0 to 2, 3 to 5, 6 to 8),
     * so the k-th placement is the first slot plus k - 1; the third save_bar is 6 + 2 = 8.
     */
    public static final int TitCom_TexTBLID__save_n1_1 = 3;
    public static final int TitCom_TexTBLID__save_n1_2 = 4;
    public static final int TitCom_TexTBLID__save_n1_3 = 5;
    public static final int TitCom_TexTBLID__save_bar1 = 6;
    public static final int TitCom_TexTBLID__save_bar2 = 7;
    public static final int TitCom_TexTBLID__save_bar3 = 8;
    public static final int TitCom_TexTBLID__start_tape_000 = 9;
    public static final int TitCom_TexTBLID__start_tape_001 = 10;
    /**
     * Six lank_icon_s slots, 11 to 16, are followed by single r and l slots.
     */
    public static final int TitCom_TexTBLID__lank_icon_s1 = 11;
    public static final int TitCom_TexTBLID__lank_icon_s2 = 12;
    public static final int TitCom_TexTBLID__lank_icon_s3 = 13;
    public static final int TitCom_TexTBLID__lank_icon_s4 = 14;
    public static final int TitCom_TexTBLID__lank_icon_s5 = 15;
    public static final int TitCom_TexTBLID__lank_icon_s6 = 16;
    public static final int TitCom_TexTBLID__lank_icon_r = 17;
    public static final int TitCom_TexTBLID__lank_icon_l = 18;

    /**
     * 19 = 9 slots for the three tripled images + 2 tape slots + 6 lank_icon_s slots + r and l.
     */
    public static final int NUM_TitCom_TexTBLID = 19;
}
