/*
 * Holds engine-wide constants (texture slot ranges, screen scales, view positions) and small data
 * holders. ADRDATA is a cursor over a byte array that several instances can share: ofs is a base
 * offset and rp a read pointer, and values are read little-endian either in sequence (advancing
 * rp) or at an offset from ofs (leaving rp alone). Both ADRDATA constructors take a fresh ID from
 * the static adrCounter. GLBindInfo and GLTexInfo keep texture bookkeeping in fixed 512-entry
 * tables, and Pfontdata holds per-message text state for up to 50 entries, releasing its buffers
 * through PE_Util in clear().
 */
package ralnovia.Engine;

import android.graphics.Bitmap;

//===========================================================================
// 定数
//===========================================================================

public class pjs{

    // ---------------------------------------------
    // 物理定数系
    // ---------------------------------------------

    public final static int GL_TEX_EMPTY = 0; // 未使用
    /**
     * The use range runs from 1 to 36 inclusive, which is 36 IDs, and the wait range below starts
     * right after it at 37 and also spans 36 IDs, up to 72.
     */
    public final static int GL_TEX_USE = 1;
    public final static int GL_TEX_USE_END = 36;

    //（基礎テクスチャID, テクスチャID数）
    public final static int GL_TEX_WAIT = 37; //待ちポインタ初期値を指定
    public final static int GL_TEX_WAIT_END = 72;

    public final static float SCALE_VAL = 1.25f;
    public final static float SYSVIEW_MAIN_XPOS = 0;
    public final static float SYSVIEW_MAIN_YPOS = 240;

    public final static float SCALE_VAL_UI = 1.25f;
    public final static float SCALE_VAL_BG = 1.25f;
    public final static float SCALE_VAL_FONT = 1.1f;

    //サブ画面は下に移動
    public final static float SYSVIEW_SUB_XPOS = 0;
    public final static float SYSVIEW_SUB_YPOS = 0;

    //ADR_DATAクラス
    public static class ADRDATA {

        /**
         * The absolute position of the next sequential read is always ofs + rp, and offset reads
         * index from ofs.
         */
        public byte[] data = null;
        public int ofs = 0;
        public int rp = 0;

        public int ID = 0;
        public int size = 0;
        public int slide = 1;

        /**
         * A size of zero or less leaves data null, so any later read or write on this instance
         * throws NullPointerException. ID comes from adrCounter before it is incremented, so the
         * first instance gets ID 1.
         */
        public ADRDATA(int size) {
            if (size > 0)
                this.data = new byte[size];
            else
                this.data = null;
            this.ofs = 0;
            this.rp = 0;
            this.ID = adrCounter;
            this.slide = 1;
            this.size = size;
            adrCounter++;
        }

        /**
         * Shares deq's array rather than copying it. Example: deq.ofs 16 and deq.size 100 with ofs
         * 8 give ofs 24 and size 92. rp starts at 0 here and is not taken from deq.
         */
        public ADRDATA(ADRDATA deq, int ofs, String type) {
            this.data = deq.data;
            this.ofs = deq.ofs + ofs;
            this.ID = adrCounter;
            this.size = deq.size - ofs;
            this.slide = 1;
            adrCounter++;
        }

        /**
         * A null argument empties the view but keeps this ID. Otherwise every field is copied, ID
         * included, so two objects then share both an array and an ID.
         */
        public void init(ADRDATA deq) {
            if (deq == null) {
                this.data = null;
                this.ofs = 0;
                this.rp = 0;
                this.size = 0;
                this.slide = 1;
            } else {
                this.data = deq.data;
                this.ofs = deq.ofs;
                this.rp = deq.rp;
                this.ID = deq.ID;
                this.size = deq.size;
                this.slide = deq.slide;
            }
        }

        /**
         * Both arrays null counts as equal. Otherwise the arrays must have matching hash codes,
         * which for Java arrays are identity-based, and the same absolute position. Example: ofs
         * 10, rp 2 equals ofs 8, rp 4 on the same array. A null argument yields false.
         */
        public boolean equals(ADRDATA deq) {
            boolean ret = false;
            if (deq != null) {
                if ((deq.data == null) && (this.data == null))
                    ret = true;
                else if ((deq.data != null) && (this.data != null)) {
                    ret = false;
                    int ah = this.data.hashCode();
                    int bh = deq.data.hashCode();
                    if ((ah == bh) && (((this.ofs + this.rp) == (deq.ofs + deq.rp))))
                        ret = true;
                }
            }
            return ret;
        }

        /**
         * Gives the same result as equals but logs through PE_Util.PLog_d which check failed.
         */
        public boolean _equals(ADRDATA deq) {
            boolean ret = false;
            if (deq == null)
                PE_Util.PLog_d("", "入力値がnull（root）");
            else {
                if ((deq.data == null) && (this.data == null))
                    ret = true;
                else if ((deq.data != null) && (this.data != null)) {
                    ret = false;
                    int ah = this.data.hashCode();
                    int bh = deq.data.hashCode();
                    if (ah == bh) {
                        if (((this.ofs + this.rp) == (deq.ofs + deq.rp)))
                            ret = true;
                        else
                            PE_Util.PLog_d("", "not readPointer");
                    } else
                        PE_Util.PLog_d("", "not HashCode");
                } else if (deq.data == null)
                    PE_Util.PLog_d("", "入力値がnull");
                else
                    PE_Util.PLog_d("", "保存値がnull");
            }
            return ret;
        }

        public void claer() {
        }

        /**
         * Drops the array reference and resets ofs, ID and rp; size and slide keep their values.
         */
        public void relese() {
            data = null;
            ofs = 0;
            ID = 0;
            rp = 0;
        }

        /**
         * Combines four bytes at ofs + rp, lowest first, then advances rp by 4. Example: bytes 01
         * 02 00 00 give 0x0201 = 513.
         */
        public int getIntVal() {
            int ret = 0;
            ret |= (data[ofs + rp + 0] & 0x000000FF) << 0;
            ret |= (data[ofs + rp + 1] & 0x000000FF) << 8;
            ret |= (data[ofs + rp + 2] & 0x000000FF) << 16;
            ret |= (data[ofs + rp + 3] & 0x000000FF) << 24;
            rp += 4;
            return ret;
        }

        /**
         * The offset is taken from this.ofs; rp is neither used nor moved.
         */
        public int getIntVal(int ofs) {
            int ret = 0;
            ret |= (data[this.ofs + ofs + 0] & 0x000000FF) << 0;
            ret |= (data[this.ofs + ofs + 1] & 0x000000FF) << 8;
            ret |= (data[this.ofs + ofs + 2] & 0x000000FF) << 16;
            ret |= (data[this.ofs + ofs + 3] & 0x000000FF) << 24;
            return ret;
        }

        /**
         * The compound |= narrows into a short, so the result is sign-extended. Example: bytes FF
         * FF give -1.
         */
        public int getShortVal() {
            short temp = 0;
            int ret;
            temp |= ((data[ofs + rp + 0] & 0x000000FF) << 0);
            temp |= ((data[ofs + rp + 1] & 0x000000FF) << 8);
            ret = temp;
            rp += 2;
            return ret;
        }

        public int getShortVal(int ofs) {
            short temp = 0;
            int ret;
            temp |= ((data[this.ofs + ofs + 0] & 0x000000FF) << 0);
            temp |= ((data[this.ofs + ofs + 1] & 0x000000FF) << 8);
            ret = temp;
            return ret;
        }

        /**
         * Masks to 16 bits, so the bytes FF FF give 65535 here instead of -1.
         */
        public int getＵShortVal() {
            int temp = 0;
            int ret;
            temp |= ((data[ofs + rp + 0] & 0x000000FF) << 0);
            temp |= ((data[ofs + rp + 1] & 0x000000FF) << 8);
            ret = temp & 0x0000FFFF;
            rp += 2;
            return ret;
        }

        public int getＵShortVal(int ofs) {
            int temp = 0;
            int ret;
            temp |= ((data[this.ofs + ofs + 0] & 0x000000FF) << 0);
            temp |= ((data[this.ofs + ofs + 1] & 0x000000FF) << 8);
            ret = temp & 0x0000FFFF;
            return ret;
        }

        public int getU8Val() {
            int ret = data[ofs + rp] & 0x000000FF;
            rp++;
            return ret;
        }

        public int getU8Val(int ofs) {
            int ret = 0;
            ret |= data[this.ofs + ofs] & 0x000000FF;
            return ret;
        }

        /**
         * The byte is promoted with its sign, so 0xFF gives -1, where getU8Val gives 255.
         */
        public int getS8Val() {
            int ret = 0;
            ret |= data[ofs + rp];
            rp++;
            return ret;
        }

        public int getS8Val(int ofs) {
            int ret = 0;
            ret |= data[this.ofs + ofs];
            return ret;
        }

        /**
         * Writes relative to this.ofs; rp is ignored.
         */
        public void set8Val(byte val, int ofs) {
            data[this.ofs + ofs] = 0;
            data[this.ofs + ofs] |= val;
        }

        /**
         * Stores the low byte first, matching getShortVal. The compound |= truncates each part to
         * a byte. Example: 0x1234 writes 34 then 12.
         */
        public void set16Val(short val, int ofs) {
            data[this.ofs + ofs] = 0;
            data[this.ofs + ofs] |= val >> 0;
            data[this.ofs + ofs + 1] = 0;
            data[this.ofs + ofs + 1] |= val >> 8;
        }

        /**
         * Example: 0x12345678 is stored as 78 56 34 12, so getIntVal at the same offset reads it
         * back unchanged.
         */
        public void set32Val(int val, int ofs) {
            data[this.ofs + ofs] = 0;
            data[this.ofs + ofs + 1] = 0;
            data[this.ofs + ofs + 2] = 0;
            data[this.ofs + ofs + 3] = 0;

            data[this.ofs + ofs] |= val >> 0;
            data[this.ofs + ofs + 1] |= val >> 8;
            data[this.ofs + ofs + 2] |= val >> 16;
            data[this.ofs + ofs + 3] |= val >> 24;
        }
    }

    /**
     * Shared by all ADRDATA instances and only ever incremented in this class, so IDs from the
     * constructors keep rising.
     */
    static int adrCounter = 1;

    //GLBindInfoクラス
    public static class GLBindInfo {
        public int[] imageSize = new int[2];
        public int texID;

        GLBindInfo() {
            imageSize[0] = 0;
            imageSize[1] = 0;
            // texID starts at -1 rather than 0.
            texID = -1;
        }
    }

    //GLTexInfoクラス
    public static class GLTexInfo {
        public int[][] imageSize;
        public int[] texIDList,
                texStateList;
        public int waitNum,
                useNum,
                texCount;
        public int[] texWaitList;
        public int[] texinfo;

        /**
         * All tables are sized to 512 entries and zeroed through clear().
         */
        GLTexInfo() {
            this.imageSize = new int[512][2];
            texIDList = new int[512];
            texStateList = new int[512];
            texWaitList = new int[512];
            texinfo = new int[512];
            clear();
        }

        /**
         * Unlike reset(), this also zeroes texIDList.
         */
        public void clear() {
            for (int i = 0; i < 512; i++) {
                imageSize[i][0] = 0;
                imageSize[i][1] = 0;
                //テクスチャーID
                texIDList[i] = 0;
                //0:未使用
                texStateList[i] = 0;
                //テクスチャー待ち
                texWaitList[i] = 0;

                texinfo[i] = 0;
                waitNum = 0;
                useNum = 0;
                texCount = 0;
            }
        }

        /**
         * Keeps texIDList and zeroes everything else, including the three counters.
         */
        public void reset() {
            for (int i = 0; i < 512; i++) {
                imageSize[i][0] = 0;
                imageSize[i][1] = 0;
                //0:未使用
                texStateList[i] = 0;
                //テクスチャー待ち
                texWaitList[i] = 0;

                texinfo[i] = 0;
                waitNum = 0;
                useNum = 0;
                texCount = 0;
            }
        }
    }

    //p_fontdataクラス
    public static class Pfontdata {
        public Bitmap[] image;
        public float[][] colorVal;
        public int[] colorVali;
        public int[] size = new int[2];

        public final static int MojiNumMax = 50;
        public int[][] kaiwaInfo; //メッセージ情報：メッセージ,メッセージoffset, ホールド状態
        public ADRDATA[] kaiwaData;
        public ADRDATA buff; //文字用バッファ
        //文字列メモリ
        public ADRDATA mstSrcAdr;
        //フォントメモリ
        public ADRDATA fontSrcAdr;
        //会話状態
        public int mojiNum;
        //現在表示してるメッセージ番号(0〜1)
        public int count;
        //一文字を出す間隔
        public int delayCount;
        // メッセージ表示モード
        public boolean kaiwaMode;
        //// メッセージテキスト部関係(bUIじゃない系初期化が必要)
        public boolean isTitle;
        //frmgrがついてるとき
        public boolean isBg;

        /**
         * Every per-message array is sized to MojiNumMax (50). kaiwaData slots, buff, mstSrcAdr
         * and fontSrcAdr start null.
         */
        public Pfontdata() {
            this.colorVal = new float[MojiNumMax][4];
            this.colorVali = new int[MojiNumMax];
            kaiwaInfo = new int[MojiNumMax][4];
            kaiwaData = new ADRDATA[MojiNumMax];
            image = new Bitmap[MojiNumMax];
        }

        /**
         * Sets every colour entry to {1, 0, 0, 0} with colorVali -1, and resets the counters and
         * mode flags.
         */
        public void clear() {
            kaiwaMode = false;
            isTitle = false;
            isBg = false;
            mojiNum = 0;
            count = 0;
            delayCount = 0;
            PE_Util.ArrayClear(kaiwaInfo);

            for (int i = 0; i < MojiNumMax; i++) {
                if (kaiwaData[i] != null)
                    kaiwaData[i].claer();
                this.colorVal[i][0] = 1.0f;
                this.colorVal[i][1] = 0.0f;
                this.colorVal[i][2] = 0.0f;
                this.colorVal[i][3] = 0.0f;
                this.colorVali[i] = -1;
            }

            // Java passes references by value, so these fields still point at their objects after
            // OS_FREE returns.
            PE_Util.OS_FREE(buff);
            PE_Util.OS_FREE(mstSrcAdr);
            PE_Util.OS_FREE(fontSrcAdr);


        }
    }

}
