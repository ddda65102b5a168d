/*
 * Compile-time switches plus shared screen, font and touch values; the one instance from getIns
 * carries the renderer reference and the touch and pad fields.
 */
package ralnovia.Engine;

public class PE_DATA
{
    public static final boolean DEBUG_PRINT_ON = true;
    /** BG描画チェック用ライン　ON/OFF */
    public static final boolean DBG_FONT_BACK_ON = true;
    /** フレームスキップ */
    public static final boolean FRAMESKIP_ON = true;
    /** フォント・とりあえず*/
    public static final boolean FONT_IPHONE = true;
    /** テスト用PAD */
    public static final boolean TESTMODE_PAD_KEY = true;
    /** １６ビットをデフォルトに */
    public static final boolean TEXTURE_MODE_RGBA5551 = true;
    public static final boolean TEXTURE_MODE_RGBA8888 = false;
    public static final boolean TEXTURE_MODE_INDEX = false;


    private static PE_DATA ins = new PE_DATA();

    public View_3DRenderer rootView = null;
    public static int deviceScrrenX = 0;
    public static int deviceScrrenY = 0;
    /** システムフォントサイズ */
    public static int SYSFONTSIZE = 16;
    /**
     * Computed once at class load (16 - 6 = 10); later changes to SYSFONTSIZE do not update it.
     */
    public static int SYSFONTSIZE_RUB = SYSFONTSIZE - 6;
    /** デフォルトの画面サイズ */
    public static int IWIN_XSIZE = 256;
    public static int IWIN_YSIZE = 192;
    /**
     * Also fixed at class load: 256 * 2 = 512.
     */
    public static int IWIN_XSIZE1 = IWIN_XSIZE * 2;
    /**
     * Set directly rather than derived from IWIN_YSIZE.
     */
    public static int IWIN_YSIZE1 = 392;

    public static PE_DATA getIns()
    {
        return ins;
    }

    public int dummypadData;
    public int touchonOff;
    public int touchpointx;
    public int touchpointy;
    public int touchtype;

    public int sysWidth;
    public int sysHeight;
}
