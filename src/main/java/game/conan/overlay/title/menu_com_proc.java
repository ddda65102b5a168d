/*
 * Constants and plain data holders for a menu of buttons, with no behaviour beyond copying. Each
 * button has three states (normal, selected, pushed OK) and three types (plain, OK, cancel).
 * stMENU_COM_PROC_BTN_DAT carries one palette id per state. stMenuComProc groups the cursor, the
 * chosen button ids and the button and option arrays, each with its own count field.
 */
package game.conan.overlay.title;

public class menu_com_proc {
    private static final String LOG_TAG = menu_com_proc.class.getSimpleName();

    public static final int MENU_COM_PROC_BTN_ST_NORMAL = 0x0000;	//通常状態
    public static final int MENU_COM_PROC_BTN_ST_SELECT = 0x0001;	//選択された状態
    public static final int MENU_COM_PROC_BTN_ST_PUSHOK = 0x0002;	//決定ボタンを押した状態
    public static final int NUM_MENU_COM_PROC_BTN_ST = 0x0003;		//ボタン状態の種類の数

    public static final int MENU_COM_PROC_BTN_TYPE_NORAML 	= 0x0000;	//ただのレトリーンボタン
    public static final int MENU_COM_PROC_BTN_TYPE_OK 		= 0x0001;	//決定ボタン
    public static final int MENU_COM_PROC_BTN_TYPE_CANCEL 	= 0x0002;	//キャンセルボタン
    /**
     * Negative, so it never clashes with the type values 0 to 2 that NUM_MENU_COM_PROC_BTN_TYPE
     * counts.
     */
    public static final int MENU_COM_PROC_BTN_TYPE_DATAEND 	= -2;	//データの最後だよ
    public static final int NUM_MENU_COM_PROC_BTN_TYPE		= 0x0003;

    public static class stMENU_COM_PROC_BTN_DAT {
        public int btnType;				//ボタンタイプ

        public int btnGraId; 				//自分がセットされたtblIdxId

        /**
         * Sized by NUM_MENU_COM_PROC_BTN_ST (3), giving one slot for each state value from 0 to 2.
         */
        public int btnPalId[]    = new int[NUM_MENU_COM_PROC_BTN_ST];					//自分のパレットId
        public int pushBtnResult;
        /**
         * Copies field by field and gives the copy its own palette array, so later writes to
         * either palette array do not show in the other. Because super.clone is not called, no
         * CloneNotSupportedException can arise even though the class does not declare Cloneable.
         */
        @Override
        public stMENU_COM_PROC_BTN_DAT clone(){
            stMENU_COM_PROC_BTN_DAT ret = new stMENU_COM_PROC_BTN_DAT();
            ret.btnType = this.btnType;
            ret.btnGraId = this.btnGraId;
            ret.pushBtnResult = this.pushBtnResult;
            // The length comes from the source array rather than NUM_MENU_COM_PROC_BTN_ST, so a
            // source array of any length is copied whole.
            ret.btnPalId = new int[this.btnPalId.length];
            for (int i = 0; i < this.btnPalId.length; i++) {
                ret.btnPalId[i] = this.btnPalId[i];
            }
            return ret;
        }
    }

    //ボタンのオプション指定用
    public static class  stMENU_COM_PROC_BTN_OPTION_DAT {
        public int btnId;							//ボタンId
        public int TblId;							//奥行き指定のテーブルId
        public int[] PalId = new int[NUM_MENU_COM_PROC_BTN_ST];	//パレットId
    }

    public static class  stMenuComProc {
        public int cursolPos;				//カーソル座標
        public int MainOkBtnId;				//一番上にある決定ボタンのId
        public int pPolyObjID; //ポリゴンオブジェクト
        public boolean OnCursolProcRequestFlg;//カーソルの処理をリクエストせ

        public int selectedPushOkBtnId; 	//この変数のIdのオペレーションはMENU_COM_PROC_BTN_ST_SELECTに変更になる

        public int selectedBtnId;			//決定された時の変数
        public stMENU_COM_PROC_BTN_DAT[] btnDat;				//ボタン用のデータ
        public int btnDatNum;				//btnDatのデータ数
        public stMENU_COM_PROC_BTN_OPTION_DAT[] btnOptionDat;	//ボタン用オプション指定データ
        public int btnOptionDatNum;			//btnDatOptionのデータ数
    }

}
