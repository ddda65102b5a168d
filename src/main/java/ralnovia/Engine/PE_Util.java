/*
 * Static helpers for bit tricks, logging, touch-point mapping and, mostly, building GL textures,
 * either by drawing text onto a Bitmap or by expanding palette-indexed pixel data into 16-bit
 * pixels. Each texture builder first calls reSizeTex, which resets and returns one shared
 * TexuterData holding a square power-of-two size. The builder then fills a Bitmap or the shared
 * workData buffer, passes it to PE_DATA's rootView for binding, and stores the returned texID in
 * that same object. The TexuterData, pixel buffer, palette and block offset table are all static
 * and reused, so each result must be read or copied before the next build, and builds must not
 * overlap. setContex must run before the matrices, textureIF or rnd are used.
 */
package ralnovia.Engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Random;

/**
 * All state here is static; the private constructor and Instance() yield one object, but no member
 * needs it.
 */
public class PE_Util {


    private static final String LOG_TAG = PE_Util.class.getSimpleName();

    public static final float PI = 3.1415926535f;

    /**
     * Filled by setContex; delete clears context and textureIF but leaves the matrices and rnd in
     * place.
     */
    public static Context context;
    public static Texture textureIF = null;
    public static Random rnd;
    public static float[] MVPMatrix;
    public static float[] projectMatrix;
    public static float[] viewMatrix;


    /**
     * Created eagerly at class load, so Instance() never returns null.
     */
    private static PE_Util instance = new PE_Util();

    public static PE_Util Instance() {
        return instance;
    }

    private PE_Util() {
    }

    /**
     * touchScale maps window pixels to source pixels and droid_ds_scale relates the destination
     * width to 320; e.g. orgW 256 and destW 1024 give touchScale 0.25 and droid_ds_scale 3.2.
     */
    public static void SetTouchScale(int orgW, int orgH, int destW, int destH) {
        touchScale = (float) orgW / (float) destW;
        droid_ds_scale = (float) destW / 320f;
    }

    /**
     * Only drops the byte array reference so the holder can be reused; a null holder is ignored.
     */
    public static void OS_FREE(pjs.ADRDATA data) {
        if (data != null) {
            data.data = null;
        }

    }

    /**
     * These overloads pass straight through to android.util.Log at debug, error and warning level.
     */
    public static void PLog_d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void PLog_e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void PLog_w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void PLog_d(String tag, String msg, Throwable th) {
        Log.d(tag, msg, th);
    }

    public static void PLog_e(String tag, String msg, Throwable th) {
        Log.e(tag, msg, th);
    }

    public static void PLog_w(String tag, String msg, Throwable th) {
        Log.w(tag, msg, th);
    }

    /**
     * Zero-fills every innermost array, so jagged shapes work; any null sub-array would throw.
     */
    public static void ArrayClear(int[][][] array) {
        for (int n = 0; n < array.length; n++) {
            for (int k = 0; k < array[n].length; k++) {
                Arrays.fill(array[n][k], 0);
            }
        }

    }

    public static void ArrayClear(int[][] array) {
        for (int n = 0; n < array.length; n++) {
            Arrays.fill(array[n], 0);
        }
    }

    public static void ArrayClear(int[] array) {
        Arrays.fill(array, 0);
    }

    /**
     * Process-wide flag, true until unUseMerge is called; getMergeMode only reads it.
     */
    public static boolean mMergeMode = true;

    public static void useMerge() {
        mMergeMode = true;
    }

    public static void unUseMerge() {
        mMergeMode = false;
    }

    public static boolean getMergeMode() {
        return mMergeMode;
    }

    /*
     * 32bit幅のデータの1をカウント
     */
    public static int count32bit(int v) {
        // Sums the bits in widening fields: pairs, then nibbles, bytes, halves, and the whole
        // word; e.g. 0xF0 ends as 4.
        v = (v & 0x55555555) + ((v >> 1) & 0x55555555);
        v = (v & 0x33333333) + ((v >> 2) & 0x33333333);
        v = (v & 0x0f0f0f0f) + ((v >> 4) & 0x0f0f0f0f);
        v = (v & 0x00ff00ff) + ((v >> 8) & 0x00ff00ff);
        v = (v & 0x0000ffff) + ((v >> 16) & 0x0000ffff);
        return v;
    }

    /*
     * 32bit幅のデータの最上位1Bitを取り出す
     */
    public static int MSB32bit(int v) {
        // Returns the index of the highest set bit rather than the bit itself; both 0 and 1 give
        // 0.
        if (v == 0) {
            v = 0;
        } else {
            // Smears the top bit into every lower bit, so the popcount minus one is its index;
            // e.g. 0x28 becomes 0x3F, 6 ones, result 5.
            v |= v >> 1;
            v |= v >> 2;
            v |= v >> 4;
            v |= v >> 8;
            v |= v >> 16;
            v = count32bit(v) - 1;
        }
        return v;
    }

    /*
     * 32bit幅のデータの最下位1Bitを取り出す
     */
    public static int LSB32bit(int v) {
        if (v == 0) {
            v = 0;
        } else {
            // Smears the lowest set bit into every higher bit, so 32 minus the popcount is its
            // index; e.g. 8 sets bits 3 to 31, 29 ones, result 3.
            v |= v << 1;
            v |= v << 2;
            v |= v << 4;
            v |= v << 8;
            v |= v << 16;
            v = 32 - count32bit(v);
        }
        return v;
    }

    /**
     * Entry count of TexSizeTbl in reSizeTex (16 up to 2048).
     */
    static final int TEXSIZETBL_MAX = 8;

    /*
     * 32bitの数値の次に大きい2^Nの数値をかえすぞ
     */
    public static int calcSquare32bit(int v) {
        // Rounds up to a power of two via the top bit of v-1; e.g. 100 gives MSB(99)=6 and returns
        // 128, while 64 gives MSB(63)=5 and stays 64.
        return v == 0 ? 0 : 1 << (MSB32bit(v - 1) + 1);
    }

    /*
     * 32bitの数値が2^Nが判断するぞ
     */
    public static boolean isPowerOfTwo(int v) {
        // Clearing the lowest set bit leaves zero only for single-bit values; 0 also returns true.
        return ((v - 1) & v) == 0;
    }

    /**
     * Drops the context and texture helper references; call setContex again before further texture
     * work.
     */
    public static void delete() {
        context = null;
        textureIF = null;
    }

    static public void UNUSE() {
    }

    public static ipc.CGPoint CNVPOINT(int x1, int y1) {

        // Maps a window touch into a 256x192 space: subtract the root view's window offsets (plus
        // divHeight on y), then scale by touchScale.
        ipc.CGPoint ret = ipc.CGPoint.CGPointMake(x1, y1);
        PE_DATA pgData = PE_DATA.getIns();
        ret.x -= pgData.rootView.ofsWinX;
        ret.y -= (pgData.rootView.ofsWinY + pgData.rootView.divHeight);
        ret.x *= touchScale;
        ret.y *= touchScale;
        // x is clamped to 0..255, while y only has its upper end capped at 191.
        if (ret.y >= 192) ret.y = 191;
        if (ret.x < 0) ret.x = 0;
        else {
            if (ret.x >= 256) ret.x = 255;
        }
        return ret;
    }

    public static void setContex(Context _context) {
        // Must precede any use of textureIF, the three 16-float (4x4) matrices or rnd, since all
        // are created here.
        context = _context;
        textureIF = Texture.createIns(context);
        MVPMatrix = new float[16];
        projectMatrix = new float[16];
        viewMatrix = new float[16];
        rnd = new Random();
    }

    /**
     * Incremented once per drawn glyph and passed on as the count argument; DEBUG_RESET puts it
     * back to 0.
     */
    private static int debugFontCount = 0;
    /**
     * Shared by every text routine; each one sets colour, size and style again before drawing, so
     * earlier settings never carry over.
     */
    private static Paint paint = new Paint();

    public static void DEBUG_RESET() {
        debugFontCount = 0;
    }

    /**
     * 渡された文字列の長さ（密度の関係で描画した文字列の長さ）
     */
    public static int stringViewSizeX(String outStr, int sz) {
        // Estimates drawn width without measuring: full-width characters add sz, the rest add
        // sz/2; e.g. "Aあ" at sz 16 gives 8+16=24, and null gives 0.
        int ret = 0;
        if (outStr == null) return ret;

        int strNum = outStr.length();
        for (int i = 0; i < strNum; i++) {
            char c = outStr.substring(i, i + 1).charAt(0);
            // Characters at or below 0x7e, the code points 0xa5 and 0x203e, and the range 0xff61
            // to 0xff9f count as half width.
            if ((c > 0x7e)
                    && (c != 0xa5) && (c != 0x203e)
                    && ((c < 0xff61) || (c > 0xff9f))) {
                ret += sz;
            } else {
                ret += (sz / 2);
            }
        }
        return ret;
    }

    public static void setFreeFont(String outStr, int vx, int vy, float r, float g, float b, int sz, int target) {
        String outFont;
        TexuterData fontImageIdx;
        TexuterData ret;
        int resz;

        // reSizeTex returns the shared TexuterData, so resz is copied out here before the
        // per-glyph calls overwrite it.
        ret = reSizeTex(sz, sz);
        resz = ret.reSizeX;

        int strNum = outStr.length();
        int xofs = 0;
        for (int j = 0; j < strNum; j++) {
            outFont = outStr.substring(j, j + 1);
            // Each character gets its own texture; r, g and b are 0..1 fractions scaled to 0..255
            // here.
            fontImageIdx = testCreateStrTexture(outFont, resz, resz, (int) (255 * r), (int) (255 * g), (int) (255 * b), sz, debugFontCount);
            debugFontCount++;
            PE_ResMgr.setDataImageDbg2(
                    fontImageIdx,
                    null,
                    null,
                    null,
                    1, 0,
                    target,
                    31,
                    vx + xofs, vy + 0, 0
                    , 1.0f
            );

            {
                // Paint is reconfigured because testCreateStrTexture left the glyph colour in it;
                // only the measured width matters here.
                paint.setARGB(255, 0, 0, 0);
                paint.setAntiAlias(true);
                paint.setTextSize(sz);
                paint.setStyle(Paint.Style.FILL);
                float[] w = new float[1];
                paint.getTextWidths(outFont, w);
                // xofs is an int, so the compound add truncates; e.g. xofs 0 with a 9.6 width
                // becomes 11.
                xofs += (w[0] + 2);
            }
        }
    }

    public static void SET_DBUGSTR(String outStr, int vx, int vy, float r, float g, float b, int sz, int target) {
        String outFont;
        char c;
        int resz;
        TexuterData fontImageIdx;
        TexuterData ret;
        int opNum = 1;

        // String.split drops trailing empty strings, so input made only of newlines yields an
        // empty array and the whole string is drawn as one line.
        String[] regFontStrngs = outStr.split("\n");
        if (regFontStrngs == null) {
            regFontStrngs = new String[1];
            regFontStrngs[0] = outStr;
        } else {
            if (regFontStrngs.length == 0) {
                regFontStrngs = new String[1];
                regFontStrngs[0] = outStr;
            } else {
                opNum = regFontStrngs.length;
            }
        }

        // Every glyph texture uses the rounded square size, e.g. sz 20 becomes 32.
        ret = reSizeTex(sz, sz);
        resz = ret.reSizeX;

        for (int i = 0; i < opNum; i++) {
            int strNum = regFontStrngs[i].length();
            int xofs = 0;
            for (int j = 0; j < strNum; j++) {
                outFont = regFontStrngs[i].substring(j, j + 1);
                fontImageIdx = testCreateStrTexture(outFont, resz, resz, sz, debugFontCount);
                debugFontCount++;
                PE_ResMgr.setDataImageDbg(
                        fontImageIdx,
                        null,
                        null,
                        null,
                        1, 0,
                        16374,
                        31,
                        (int) ((vx + xofs) * 0.5f), (int) ((vy + (i * sz)) * 0.5f), 0
                        , 1.0f
                );

                // The advance uses the same half/full width rule as stringViewSizeX rather than
                // measured glyph widths.
                c = outFont.charAt(0);
                if ((c > 0x7e)
                        && (c != 0xa5) && (c != 0x203e)
                        && ((c < 0xff61) || (c > 0xff9f))) {
                    xofs += sz;
                } else {
                    xofs += (sz / 2);
                }
                PE_DATA.getIns();
            }
        }
    }

    public static Bitmap loadTextureToBitmap(String fn) {
        return null;
    }

    /**
     * Returns the bound texture id, or 0xffff when the image could not be loaded.
     */
    public static int loadTexture(String fn) {

        PE_DATA pdData = PE_DATA.getIns();
        Bitmap dest = null;
        try {
            dest = Texture.LoadTexture(fn);
        } catch (Exception e) {
            // On any exception it runs System.gc() and tries once more; a second failure only logs
            // and leaves dest null.
            PLog_e(LOG_TAG, "ちょいと頑張って、待ちタスクに積まれてるデータとか開放してみる");
            System.gc();
            try {
                dest = Texture.LoadTexture(fn);
            } catch (Exception e1) {
                PLog_e(LOG_TAG, "どうやってもメモリ足りず、、、　" + fn + "  の画像読めない");
            }
        }
        if (dest == null) return 0xffff;
        // The bitmap is always bound as 512x512 regardless of its own size, then recycled since
        // the GL copy is what remains.
        pjs.GLBindInfo temp = pdData.rootView.bindTexureFont(dest, 512, 512);
        dest.recycle();
        return temp.texID;

    }

    /**
     * Returns the shared TexuterData from reSizeTex with texID filled in, so the next reSizeTex
     * call overwrites it.
     */
    public static TexuterData testCreateStrTexture(String str, int sizeX, int sizeY, int R, int G, int B, int fsz, int count) {

        TexuterData ret = reSizeTex(sizeX, sizeY);
        ret.scaleMode = -1;

        Bitmap image = Bitmap.createBitmap(ret.reSizeX, ret.reSizeY, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(image);

        paint.setARGB(255, R, G, B);
        paint.setAntiAlias(true);
        paint.setTextSize(fsz);
        paint.setStyle(Paint.Style.FILL);
        // Drawing the baseline at -ascent puts the top of the tallest glyphs at row 0 of the
        // bitmap.
        canvas.drawText(str, 0f, -paint.ascent(), paint);


        PE_DATA pdData = PE_DATA.getIns();
        pjs.GLBindInfo temp = pdData.rootView.bindTexureFont(image, ret.reSizeX, ret.reSizeY);
        ret.texID = temp.texID;
        // Without the retina flag the reported original size is doubled, e.g. 32 becomes 64, while
        // reSizeX and reSizeY stay as rounded.
        if (!pdData.rootView.retinaFlg) {
            ret.orgSizeX *= 2.0f;
            ret.orgSizeY *= 2.0f;
        }

        // Safe to free only after binding, because bindTexureFont has consumed the pixels by then.
        image.recycle();
        return ret;
    }

    /**
     * Fixed red glyphs, used by SET_DBUGSTR.
     */
    public static TexuterData testCreateStrTexture(String str, int sizeX, int sizeY, int fsz, int count) {
        return testCreateStrTexture(str, sizeX, sizeY, 255, 0, 0, fsz, count);
    }

    /**
     * Decodes the table bytes as Shift_JIS and draws each line at text size 28; a null holder or
     * array returns the sized result without binding, leaving texID 0xffff.
     */
    public static TexuterData createStrTexture(pjs.ADRDATA pTblAddr, int sizeX, int sizeY, int itrX, int itrY, int color) {
        String regFontStr = "■";
        TexuterData ret = reSizeTex(sizeX, sizeY);
        ret.scaleMode = -1;

        if (pTblAddr == null) return ret;
        if (pTblAddr.data == null) return ret;

        try {
            // If the charset is unsupported the text stays "■".
            regFontStr = new String(pTblAddr.data, "Shift_JIS");
        } catch (UnsupportedEncodingException e) {
            PLog_e("PE_Util", "ERR : createStrTexture to [strings]");
        }
        // A one-character result whose first two bytes are 0x81, 0xa1 is drawn as a space instead.
        if (regFontStr.length() == 1) {
            if ((pTblAddr.data[0] == (byte) 0x81) && (pTblAddr.data[1] == (byte) 0xa1)) {
                regFontStr = " ";
            }
        }

        int opNum = 1;

        String[] regFontStrngs = regFontStr.split("\n");
        if (regFontStrngs == null) {
            regFontStrngs = new String[1];
            regFontStrngs[0] = regFontStr;
        } else {
            if (regFontStrngs.length == 0) {
                regFontStrngs = new String[1];
                regFontStrngs[0] = regFontStr;
            } else {
                opNum = regFontStrngs.length;
            }
        }

        Bitmap image = Bitmap.createBitmap(ret.reSizeX, ret.reSizeY, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(image);

        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setTextSize(28);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < opNum; i++) {
            // Lines are placed 32 pixels apart, e.g. the third line's baseline sits 64 below the
            // first.
            int yOfs = i * 32;
            canvas.drawText(regFontStrngs[i], 0f, -paint.ascent() + yOfs, paint);
        }

        PE_DATA pdData = PE_DATA.getIns();
        pjs.GLBindInfo temp = pdData.rootView.bindTexureFont(image, ret.reSizeX, ret.reSizeY);
        ret.texID = temp.texID;


        if (!pdData.rootView.retinaFlg) {
            ret.orgSizeX *= 2.0f;
            ret.orgSizeY *= 2.0f;
        }

        image.recycle();
        return ret;
    }

    /**
     * Widths over 64 go to the multi-line path; narrower sizes draw a single glyph scaled to the
     * cell.
     */
    public static TexuterData createStrTexture(pjs.ADRDATA pTblAddr, int sizeX, int sizeY, int color) {
        if (sizeX > 64) {
            return createStrTexture(pTblAddr, sizeX, sizeY, 0, 0, color);
        } else {
            String regFontStr = "■";
            TexuterData ret = reSizeTex(sizeX, sizeY);
            ret.scaleMode = -1;


            // Early returns still carry the reSizeTex sizes but texID 0xffff, so callers can tell
            // nothing was bound.
            if (pTblAddr == null) return ret;
            if (pTblAddr.data == null) return ret;

            try {
                regFontStr = new String(pTblAddr.data, "Shift_JIS");
            } catch (UnsupportedEncodingException e) {
                PLog_e("PE_Util", "ERR : createStrTexture to [char]");
            }
            // Two specific two-byte sequences are replaced before drawing: 0x81 0xa1 by a space
            // and 0x8d 0x99 by "卍".
            if (regFontStr.length() == 1) {
                if ((pTblAddr.data[0] == (byte) 0x81) && (pTblAddr.data[1] == (byte) 0xa1)) {
                    regFontStr = " ";
                } else {
                    if ((pTblAddr.data[0] == (byte) 0x8d) && (pTblAddr.data[1] == (byte) 0x99)) {
                        regFontStr = "卍";
                    }
                }
            }

            Bitmap image = Bitmap.createBitmap(ret.reSizeX, ret.reSizeY, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(image);

            paint.setColor(color);
            paint.setAntiAlias(true);
            // Text fills 90% of the requested width, e.g. sizeX 32 gives size 28.8.
            paint.setTextSize(sizeX * 0.9f);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(regFontStr, 0f, -paint.ascent(), paint);


            PE_DATA pdData = PE_DATA.getIns();
            pjs.GLBindInfo temp = pdData.rootView.bindTexureFont(image, ret.reSizeX, ret.reSizeY);
            ret.texID = temp.texID;


            if (!pdData.rootView.retinaFlg) {
                ret.orgSizeX *= 2.0f;
                ret.orgSizeY *= 2.0f;
            }

            image.recycle();
            return ret;
        }
    }

    public static void setStringData(pjs.ADRDATA buff, byte[] str, int x, int y, int rgb, int fontSize, int xMax, int yMax) {
    }

    /**
     * The single instance that reSizeTex resets and returns on every call.
     */
    static TexuterData _gTexuterData = new TexuterData();

    /**
     * Result record of the texture builders: rounded texture size, original size, bound id and the
     * covered fraction.
     */
    public static class TexuterData {
        /**
         * 0xffff (65535) is the value before binding and the failure value of loadTexture.
         */
        public int texID = 65535;
        public int reSizeX = 0;
        public int reSizeY = 0;
        public int orgSizeX = 0;
        public int orgSizeY = 0;
        /**
         * s and t are the share of the rounded texture covered by the original width and height; s
         * stays 0 when sizing was rejected.
         */
        public float s;
        public float t;
        public int scaleMode = 0;

        public int[] downValXY = new int[2];  //* 縮小率
        public boolean scaleDownFlg = false; //* 縮小
        public boolean mergeFlg = false;  //* 統合
        public boolean scaleFlg = false; //* スケール
        /**
         * Reset to 0 by reSizeTex and not set elsewhere in these methods.
         */
        public float s1;
        public float t1;
    }

    /**
     * Rounds a size up to a square power-of-two texture between 16 and 2048, keeping the originals
     * and the covered fraction.
     */
    public static TexuterData reSizeTex(int SizeX, int SizeY) {
        final int[] TexSizeTbl = {0x10, 0x20, 0x40, 0x80, 0x100, 0x200, 0x400, 0x800};
        // The shared instance is reset field by field, so anything kept from an earlier result
        // must be copied first.
        TexuterData ret = _gTexuterData;
        ret.texID = 0xffff;
        ret.reSizeX = SizeX;
        ret.reSizeY = SizeY;
        ret.orgSizeX = SizeX;
        ret.orgSizeY = SizeY;

        ret.mergeFlg = false;
        ret.scaleFlg = false;
        ret.scaleMode = -1;
        ret.scaleDownFlg = false;
        ret.downValXY[0] = 1;
        ret.downValXY[1] = 1;
        ret.s = 0.0f;
        ret.t = 0.0f;
        ret.s1 = 0.0f;
        ret.t1 = 0.0f;


        // Sizes over 2048 return all zeros with s 0; every builder checks s for 0 and skips
        // drawing.
        if ((ret.orgSizeX > 2048) || (ret.orgSizeY > 2048)) {
            ret.s = 0.0f;
            ret.t = 0.0f;
            ret.reSizeX = 0;
            ret.reSizeY = 0;
            ret.orgSizeX = 0;
            ret.orgSizeY = 0;
            return ret;
        }

        int nn;
        boolean risizeFlg = true;

        // Only the larger side is matched against the table, an exact entry kept and anything else
        // raised to the next entry, and the square uses it for both sides.
        if (ret.reSizeX != ret.reSizeY) {
            if (ret.reSizeX > ret.reSizeY) {
                for (nn = 0; nn < TEXSIZETBL_MAX; nn++) {
                    if (ret.reSizeX == TexSizeTbl[nn]) {
                        ret.reSizeY = ret.reSizeX;
                        risizeFlg = false;
                        break;
                    }
                }
                if (risizeFlg) {
                    for (nn = 0; nn < TEXSIZETBL_MAX; nn++) {
                        if (ret.reSizeX < TexSizeTbl[nn]) {
                            ret.reSizeX = TexSizeTbl[nn];
                            ret.reSizeY = ret.reSizeX;
                            break;
                        }
                    }
                }
            } else {
                for (nn = 0; nn < TEXSIZETBL_MAX; nn++) {
                    if (ret.reSizeY == TexSizeTbl[nn]) {
                        ret.reSizeX = ret.reSizeY;
                        risizeFlg = false;
                        break;
                    }
                }
                if (risizeFlg) {
                    for (nn = 0; nn < TEXSIZETBL_MAX; nn++) {
                        if (ret.reSizeY < TexSizeTbl[nn]) {
                            ret.reSizeY = TexSizeTbl[nn];
                            ret.reSizeX = ret.reSizeY;
                            break;
                        }
                    }
                }
            }
        } else {
            for (nn = 0; nn < TEXSIZETBL_MAX; nn++) {
                if (ret.reSizeX == TexSizeTbl[nn]) {
                    ret.reSizeY = ret.reSizeX;
                    risizeFlg = false;
                    break;
                }
            }
            if (risizeFlg) {
                for (nn = 0; nn < TEXSIZETBL_MAX; nn++) {
                    if (ret.reSizeX < TexSizeTbl[nn]) {
                        ret.reSizeX = TexSizeTbl[nn];
                        ret.reSizeY = ret.reSizeX;
                        break;
                    }
                }
            }
        }

        // E.g. 100x60 rounds to 128x128, giving s 0.78125 and t 0.46875; a 0 width becomes 16 with
        // s 0, which callers also treat as rejected.
        ret.s = (float) SizeX / (float) ret.reSizeX;
        ret.t = (float) SizeY / (float) ret.reSizeY;
        return ret;
    }

    /**
     * Set by SetTouchScale; CNVPOINT multiplies touch coordinates by touchScale.
     */
    public static float touchScale = 1.0f;
    public static float droid_ds_scale = 1.0f;
    public static int etcCounter;

    /**
     * Logs the exception text, then one error line per stack frame.
     */
    public static void errerStatckDisp(Exception e) {
        PLog_e(LOG_TAG, e.toString());
        for (StackTraceElement ste : e.getStackTrace()) {
            PLog_e(LOG_TAG, "    " + ste);
        }
    }

    /**
     * Destination pixel offset of each 8x8 block, filled by createTextureToSplitDataEx1; one
     * 256x192 piece needs 32*24=768 entries.
     */
    private static int[] ofTbl = new int[10000];
    /**
     * Scratch 16-bit pixel buffer, 2 bytes per texel; its starting size fits a 1024x1024 texture.
     */
    private static byte[] workData = new byte[2048 * 1024];
    /**
     * Must always wrap the current workData, because binding reads imgData while the builders
     * write workData.
     */
    private static ByteBuffer imgData = ByteBuffer.wrap(workData);
    /**
     * Pointer-like holders that the split builder copies the caller's palette and table references
     * into, with rp reset to 0.
     */
    private static pjs.ADRDATA workPalAddr = new pjs.ADRDATA(0);
    private static pjs.ADRDATA workTblAddr = new pjs.ADRDATA(0);
    /**
     * Palette of converted 16-bit colours, filled by setColorPtl and indexed by the builders.
     */
    private static short[] colorData = new short[256];

    /**
     * Grows the buffer when too small and rewraps imgData so both stay the same array; it never
     * shrinks.
     */
    private static byte[] workBuffer(int size) {
        if (size > workData.length) {
            workData = new byte[size];
            imgData = ByteBuffer.wrap(workData);
        }
        return workData;
    }

    /**
     * Converts 16 or 256 little-endian 15-bit palette entries from src at ofs+rp into 16-bit
     * pixels in destWork.
     */
    public static void setColorPtl(short[] destWork, pjs.ADRDATA src, boolean is256, boolean transparence) {
        short ptlNum = 16;

        short u, d, temp;
        short w;
        int i;
        int ofs = src.ofs + src.rp;

        if (is256) ptlNum = 256;
        // When fewer bytes remain than entries need, the count shrinks; e.g. 20 bytes left for a
        // 16-entry palette gives 10 entries.
        if (ptlNum * 2 > src.data.length - ofs) {
            ptlNum = (short) ((src.data.length - ofs) / 2);
            PLog_d(LOG_TAG, "パレットオーバー　削減パレット適用 :  " + ptlNum);
        }
        i = 0;
        // With transparence, entry 0 becomes 0 (bit 0 clear) and the first source entry is skipped
        // rather than converted.
        if (transparence) {
            destWork[i] = 0;
            i++;
            ofs += 2;
        }
        while (i < ptlNum) {
            u = (short) (src.data[ofs] & 0xff);
            d = (short) (src.data[ofs + 1] & 0xff);
            // Bits 0-4 move to 11-15, bits 5-9 to 6-10, bits 10-14 to 1-5, and bit 0 is set; e.g.
            // 0x001F becomes 0xF801 and 0x7FFF becomes 0xFFFF.
            temp = (short) ((d << 8) | u);
            w = (short) ((temp & 0x1f) << 11);
            w |= ((temp & 0x3e0) << 1);
            w |= ((temp & 0x7c00) >> 9);
            w |= 1;
            destWork[i] = w;
            ofs += 2;

            i++;
        }
    }

    /**
     * Expands linear indexed pixels from pTblAddr through the palette into workData and binds the
     * rounded texture; source rows are packed back to back.
     */
    public static TexuterData createTexureToDataEx(boolean is256, boolean transparence, pjs.ADRDATA pPalAddr, pjs.ADRDATA pTblAddr, int aplha, int SizeX, int SizeY) {
        int xx, yy;
        int counter;
        byte[] acrBits = workData;
        TexuterData ret;

        // A zero width or height falls back to 640 or 480.
        if (SizeX == 0) SizeX = 640;
        if (SizeY == 0) SizeY = 480;

        ret = reSizeTex(SizeX, SizeY);


        //ビッド参照
        if ((pPalAddr == null) || (pTblAddr == null)) return ret;
        // Null inputs or a rejected size return the sizing result unbound.
        if (0.0f == ret.s) return ret;

        // Only the region the texture uses is cleared, so padding right of and below the image
        // stays zero, e.g. 32768 bytes for 128x128.
        acrBits = workBuffer(ret.reSizeX * ret.reSizeY * 2);
        Arrays.fill(acrBits, 0, ret.reSizeX * ret.reSizeY * 2, (byte) 0);


        setColorPtl(colorData, pPalAddr, is256, transparence);

        int ofs = pTblAddr.ofs + pTblAddr.rp;
        int sofs = 0;

        // 4-bit data: each source byte gives two pixels, low nibble first, each stored as low byte
        // then high byte.
        if (!is256) {
            for (yy = 0; yy < SizeY; yy++) {
                for (xx = 0; xx < SizeX; xx += 2) {

                    acrBits[sofs] = (byte) (colorData[pTblAddr.data[ofs] & 0x0f] >> 0);
                    sofs++;
                    acrBits[sofs] = (byte) (colorData[pTblAddr.data[ofs] & 0x0f] >> 8);
                    sofs++;
                    acrBits[sofs] = (byte) (colorData[(pTblAddr.data[ofs] & 0xf0) >> 4] >> 0);
                    sofs++;
                    acrBits[sofs] = (byte) (colorData[(pTblAddr.data[ofs] & 0xf0) >> 4] >> 8);
                    sofs++;
                    ofs += 1;
                }
                // Skips the destination padding at each row end, e.g. (128-100)*2=56 bytes for a
                // 100-wide image in a 128 texture.
                sofs += (ret.reSizeX - SizeX) * 2;
            }
        } else {
            counter = 0;
            for (yy = 0; yy < SizeY; yy++) {
                for (xx = 0; xx < SizeX; xx++) {

                    // A read past the source ends both loops; pixels not yet written stay zero.
                    try {
                        int idx = 0xff & pTblAddr.data[ofs];
                        acrBits[sofs] = (byte) (colorData[idx] >> 0);
                        sofs++;
                        acrBits[sofs] = (byte) (colorData[idx] >> 8);
                        sofs++;
                        counter++;
                        ofs++;
                    } catch (Exception e) {
                        PLog_e("PE_Util", "accese error" + counter);
                        xx = SizeX;
                        yy = SizeY;
                        break;
                    }
                }
                sofs += (ret.reSizeX - SizeX) * 2;
            }
        }

        PE_DATA pdData = PE_DATA.getIns();

        // Binds imgData, which wraps the same array that was just filled.
        pjs.GLBindInfo temp = pdData.rootView.bindTexureEx(imgData, ret.reSizeX, ret.reSizeY);
        ret.texID = temp.texID;

        acrBits = null;


        return ret;
    }

    /**
     * Like createTexureToDataEx, but each source row is padded to the next power of two of SizeX
     * pixels.
     */
    public static TexuterData createTexureToDataPoly0(boolean is256, boolean transparence, pjs.ADRDATA pPalAddr, pjs.ADRDATA pTblAddr, int aplha, int SizeX, int SizeY, boolean comper) {

        int xx, yy;
        byte[] acrBits = workData;

        //ビッド参照
        if (SizeX == 0) SizeX = 640;
        if (SizeY == 0) SizeY = 480;

        TexuterData ret = reSizeTex(SizeX, SizeY);

        if ((pPalAddr == null) || (pTblAddr == null)) return ret;
        if (0.0f == ret.s) return ret;

        acrBits = workBuffer(ret.reSizeX * ret.reSizeY * 2);
        Arrays.fill(acrBits, 0, ret.reSizeX * ret.reSizeY * 2, (byte) 0);

        setColorPtl(colorData, pPalAddr, is256, transparence);

        // Source row stride in pixels, e.g. 128 for a width of 100.
        int onesLineData = calcSquare32bit(SizeX);

        int ofs = pTblAddr.ofs + pTblAddr.rp;
        int sofs = 0;
        int tempIndex;

        if (!is256) {
            for (yy = 0; yy < SizeY; yy++) {
                for (xx = 0; xx < SizeX; xx += 2) {
                    tempIndex = (pTblAddr.data[ofs] & 0x0f) >> 0;
                    acrBits[sofs] = (byte) (colorData[tempIndex] >> 0);
                    sofs++;
                    acrBits[sofs] = (byte) (colorData[tempIndex] >> 8);
                    sofs++;
                    tempIndex = ((pTblAddr.data[ofs] & 0xf0) >> 4);
                    acrBits[sofs] = (byte) (colorData[tempIndex] >> 0);
                    sofs++;
                    acrBits[sofs] = (byte) (colorData[tempIndex] >> 8);
                    sofs++;
                    ofs++;
                }
                // In 4-bit data the padding is half as many bytes, e.g. (128-100)/2=14.
                ofs += (onesLineData - SizeX) / 2;
                sofs += (ret.reSizeX - SizeX) * 2;
            }
        } else {
            for (yy = 0; yy < SizeY; yy++) {
                for (xx = 0; xx < SizeX; xx++) {
                    try {
                        int idx = 0xff & pTblAddr.data[ofs];
                        acrBits[sofs] = (byte) (colorData[idx] >> 0);
                        sofs++;
                        acrBits[sofs] = (byte) (colorData[idx] >> 8);
                        sofs++;
                        ofs++;
                    } catch (Exception e) {
                        PLog_e("PE_Util", "accese error : " + sofs + "  " + ofs);
                        xx = SizeX;
                        yy = SizeY;
                        break;
                    }
                }
                // In 8-bit data one byte per pixel is skipped, e.g. 28 for width 100.
                ofs += onesLineData - SizeX;
                sofs += (ret.reSizeX - SizeX) * 2;
            }
        }

        PE_DATA pdData = PE_DATA.getIns();

        pjs.GLBindInfo temp = pdData.rootView.bindTexureEx(imgData, ret.reSizeX, ret.reSizeY);
        ret.texID = temp.texID;

        acrBits = null;


        return ret;
    }


    /**
     * Builds a texture from data stored as 8x8 pixel blocks in pieces of xSplitSize by ySplitSize,
     * placing each block through the ofTbl offsets.
     */
    public static TexuterData createTextureToSplitDataEx1(
            boolean is256, boolean transparence,
            pjs.ADRDATA pPalAddr, pjs.ADRDATA pTblAddr,
            int aplha,
            int xSplitSize, int ySplitSize,
            int xSplitNum, int ySplitNum,
            int targetXPiece, int targetYPiece
    ) {
        int xx, yy;
        byte[] acrBits = workData;
        int pixNum;
        int pixIdx;

        //ビッド参照

        if (xSplitSize == 0) xSplitSize = 256;
        // A zero piece size falls back to 256x192.
        if (ySplitSize == 0) ySplitSize = 192;

        if ((pPalAddr != null) && (pTblAddr != null)) {
            workPalAddr.data = pPalAddr.data;
            workPalAddr.ofs = pPalAddr.ofs;
            workPalAddr.rp = 0;
            workTblAddr.data = pTblAddr.data;
            workTblAddr.ofs = pTblAddr.ofs;
            workTblAddr.rp = 0;
        }

        int tempSizeX, tempSizeY;

        TexuterData ret = reSizeTex(xSplitSize, ySplitSize);

        // Bit 128 of xSplitNum asks for one texture of all pieces, and its low 6 bits give the
        // piece count across; e.g. 0x82 with ySplitNum 1 at 256x192 sizes 512x192, which rounds to
        // 512x512.
        if ((xSplitNum & 128) != 0) {
            //統合
            if (targetXPiece > 0 || targetYPiece > 0) {
                // With merging, only piece (0,0) builds the texture; other pieces get the sizing
                // result without binding.
                return ret;
            } else {
                tempSizeX = xSplitSize * (xSplitNum & 0x3f);
                tempSizeY = ySplitSize * (ySplitNum);
                ret = reSizeTex(tempSizeX, tempSizeY);
                ret.mergeFlg = true;
            }
        } else {
            ret = reSizeTex(xSplitSize, ySplitSize);
        }


        if ((pPalAddr == null) || (pTblAddr == null)) return ret;
        if (0.0f == ret.s) return ret;

        acrBits = workBuffer(ret.reSizeX * ret.reSizeY * 2);
        Arrays.fill(acrBits, 0, ret.reSizeX * ret.reSizeY * 2, (byte) 0);

        int x, y;
        int stOf, oneOf, rowOf;

        int splitTblCount = 0;
        int blockCount = (xSplitSize * ySplitSize) / 64;

        // 8x8ブロックごとの書き込み先オフセット表を作る
        for (y = 0; y < ySplitNum; y++) {
            for (x = 0; x < (xSplitNum & 0x3f); x++) {
                // Each piece starts at its column times the piece width plus its row times the
                // piece height times the texture width; each block adds 8 pixels across or 8
                // texture rows down.
                stOf = x * xSplitSize + y * ySplitSize * ret.reSizeX; //*スタートオフセット
                for (yy = 0; yy < (ySplitSize >> 3); yy++) {
                    for (xx = 0; xx < (xSplitSize >> 3); xx++) {
                        oneOf = xx * 8;
                        rowOf = (ret.reSizeX) * (yy * 8);
                        ofTbl[splitTblCount] = stOf + oneOf + rowOf;//スプライトデータのオフセット
                        splitTblCount++;
                    }
                }
            }
        }

        // Total source pixels over all pieces, processed in block order.
        pixNum = (xSplitSize * (xSplitNum & 0x3f)) * (ySplitSize * ySplitNum);
        int counter = 0;
        int ofs = 0;
        // After 8 pixels the write position has moved 8 texels, so adding reSizeX-8 more lands at
        // the start of the block's next row; e.g. width 256 adds 496 bytes for a 512-byte row.
        int sofs1 = ret.reSizeX - 8;
        int sofs = 0;
        int sofs2 = 0;
        setColorPtl(colorData, pPalAddr, is256, transparence);

        ofs = pTblAddr.ofs + pTblAddr.rp;
        sofs = 0;
        if (!is256) {
            for (pixIdx = 0; pixIdx < pixNum; pixIdx += 2) {

                // Every 64th pixel begins a new block and jumps to its table offset, every 8th
                // starts the next row of the same block.
                if ((pixIdx % 8) == 0) {
                    if ((pixIdx % 64) == 0) {
                        sofs = ofTbl[counter] * 2;
                        counter++;
                    } else {
                        sofs += (sofs1 * 2);
                    }
                }

                int tempIndex = (pTblAddr.data[ofs] & 0x0f) >> 0;

                sofs2 = sofs;


                acrBits[sofs2] = (byte) (colorData[tempIndex] >> 0);
                sofs2++;
                acrBits[sofs2] = (byte) (colorData[tempIndex] >> 8);
                sofs2++;

                tempIndex = ((pTblAddr.data[ofs] & 0xf0) >> 4);
                acrBits[sofs2] = (byte) (colorData[tempIndex] >> 0);
                sofs2++;
                acrBits[sofs2] = (byte) (colorData[tempIndex] >> 8);
                // Two pixels, four bytes, are written per 4-bit source byte, and sofs moves past
                // them.
                sofs = sofs2 + 1;

                ofs++;
            }
        } else {
            for (pixIdx = 0; pixIdx < pixNum; pixIdx++) {

                if ((pixIdx % 8) == 0) {
                    if ((pixIdx % 64) == 0) {
                        sofs = ofTbl[counter] * 2;
                        counter++;
                    } else {
                        sofs += (sofs1 * 2);
                    }
                }

                int idx = 0xff & pTblAddr.data[ofs];
                sofs2 = sofs;


                acrBits[sofs2] = (byte) (colorData[idx] >> 0);
                sofs2++;
                acrBits[sofs2] = (byte) (colorData[idx] >> 8);
                sofs2++;
                sofs = sofs2;

                ofs++;
            }
        }

        PE_DATA pdData = PE_DATA.getIns();

        // As in the other builders, the bound data comes through imgData, which shares workData's
        // array.
        pjs.GLBindInfo temp = pdData.rootView.bindTexureEx(imgData, ret.reSizeX, ret.reSizeY);
        ret.texID = temp.texID;

        acrBits = null;


        return ret;
    }


}
