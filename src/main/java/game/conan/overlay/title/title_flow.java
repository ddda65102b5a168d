/*
 * Static steps called at each stage of a flow. Both INIT methods call FadeControl_Init with (0, 1)
 * and then (0, 0), and T_Flow_MAIN plays sound effect 13 each time it runs.
 */
package game.conan.overlay.title;

import game.conan.kernel.fade_control;
import game.conan.sound.sound;

public class title_flow {
    public static void T_Flow_INIT() {
        fade_control.FadeControl_Init(0, 1);
        fade_control.FadeControl_Init(0, 0);
    }

    public static void T_Flow_MAIN() {
        sound.SoundPlaySe(13);
    }

    public static void T_Flow_END() {
    }

    public static void T_FlowMove_INIT() {
        fade_control.FadeControl_Init(0, 1);
        fade_control.FadeControl_Init(0, 0);
    }

    public static void T_FlowMove_MAIN() {
    }

    public static void T_FlowMove_END() {
    }
}
