/*
 * Starts and ends an outline screen with fades, plays a sound, and works out layout positions from
 * ARASUJI_XPOS and ARASUJI_YPOS. TitleOutline_Init calls FadeControl_Init with (0, 1) then (0, 0),
 * and TitleOutline_END calls it with (1, 0) then (1, 1). TitleOutline_MAIN plays sound effect 15
 * on each call. The polygon objects are numbered by the POLYOBJ_ARASUJI_ constants.
 */
package game.conan.overlay.title;

import game.conan.kernel.fade_control;
import game.conan.sound.sound;

public class title_outline {
    private static final String LOG_TAG = title_outline.class.getSimpleName();

    //***********************************************************
    // ポリゴンオブジェクト関係
    //***********************************************************
    public static final int POLYOBJ_ARASUJI_RETURN = 0;
    public static final int POLYOBJ_ARASUJI_FLOW = 1;
    public static final int POLYOBJ_ARASUJI_ARROW_L = 2;
    public static final int POLYOBJ_ARASUJI_ARROW_R = 3;
    public static final int POLYOBJ_ARASUJI_NO_0 = 4;
    public static final int POLYOBJ_ARASUJI_NO_1 = 5;
    public static final int POLYOBJ_ARASUJI_NO_2 = 6;
    public static final int POLYOBJ_ARASUJI_NO_3 = 7;
    public static final int POLYOBJ_ARASUJI_NO_4 = 8;
    public static final int POLYOBJ_ARASUJI_PLATE = 9;
    public static final int POLYOBJ_ARASUJI_BG = 10;
    /**
     * Equals the number of objects listed above, 0 to 10.
     */
    public static final int POLYOBJ_ARASUJI_ALL = 11;

    public static final int ARASUJI_XPOS = 10;
    public static final int ARASUJI_YPOS = 26;

    /**
     * Two rows of four ints; the first value in each row is ARASUJI_XPOS plus an offset, giving 66
     * and 160.
     */
    public static int HitChkTbl[][] = {
            {ARASUJI_XPOS + 56, 0, 96, 29 },
            {ARASUJI_XPOS + 150, 0, 190, 29 },
    };

    public static void TitleOutline_Init() {
        fade_control.FadeControl_Init(0, 1);
        fade_control.FadeControl_Init(0, 0);
        for (int i = POLYOBJ_ARASUJI_ARROW_L; i <= POLYOBJ_ARASUJI_PLATE; i++) {
        }
    }

    public static void TitleOutline_MAIN() {
        sound.SoundPlaySe(15);
    }

    public static void TitleOutline_END() {
        fade_control.FadeControl_Init(1, 0);
        fade_control.FadeControl_Init(1, 1);
    }

    public static void TSetFontVramDataOutline(int x, int y, int color, int u_buff, int d_buff, int font) {
        int test1 = 11;
        for (int i = 0; i < 11; i++) {
            for (int j = 0; j < 4; j++) {
                test1 = i;
            }
        }
        if (test1 == 11) {
            d_buff = 0xA1;
        }
        d_buff -= 64;
        for (int j = 0; j < font; j++) {
            for (int i = 0; i < font; i++) {
            }
        }
    }

    /**
     * Returns 1 for any mode, since ret starts at 0 and is incremented once.
     */
    public static int T_OutlineSet(int mode) {
        int Buff_Now = 0;
        int ret = 0;
        ret++;

        //見出し部分
        int y = ARASUJI_YPOS;
        // Buff_Now grows by 2, then 7, 2 and 2 to reach 13, and last_buff is 15.
        Buff_Now += 2;
        y = y + 21 + 20;
        int x = ARASUJI_XPOS;
        Buff_Now = Buff_Now + 2 + 2 + 1 + 2;
        int head_x = x;
        int head_y = y - 7;
        head_x += 3;
        int next_x = head_x + 3;
        Buff_Now += 2;
        Buff_Now += 2;
        int item_x = head_x + 7;
        int rank_x = x + 13;
        int last_buff = Buff_Now + 2;
        return ret;
    }
}
