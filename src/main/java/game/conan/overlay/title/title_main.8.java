package game.conan.overlay.title;

import game.conan.backup.backup;
import game.conan.draw.polyobj;
import game.conan.dummy;
import game.conan.kernel.TPad;
import game.conan.kernel.font;
import game.conan.kernel.pad;
import game.conan.sound.sound;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

/**********************************************************************
 *																																		*
 *		タイトル処理のソースです。																								*
 *																																		*
 **********************************************************************/

public class title_main {
    public static class TTitle {

        public int iMode;
        public int NextiMode;
        public int Select;
        public int[] Save_EpNo;
        public int[] Chk_Waite;
        public int Hum_Select_back;
        public int[][][] InfoSet;
        public int iCount;            //描画カウント
        public int Se_No;                // SENo.
        public int Bgm_No;            // BGMNo.
        public int Rubi;                //ＢＧＭ変更フラグ用
        public int Stage_SelMax;        //ｽﾃｰｼﾞｾﾚｸﾄMax
        public int Mov_SelectMax;        //動画ｾﾚｸﾄMax
        public int Mode_Max;        	//ﾓｰﾄﾞMax
        public int Save_Select;        //書き出し先選択用
        public int Del_Sel;            //書き出し先選択用2
        public int NewSet;            //書き出し先選択用(New)
        public int EpisodeNo;        //現在のエピソードNo.
        public int EpisodePlus;        //サブタイトル含んだNo
        public int ModeSel_InitSelect;//モード選択初期化用
        public int TitleBackOutLineFlg;//アウトライン復帰
        public int OutlineSelect;
        public backup.TDataSet pSaveDataBackUp;    /*セーブデータレベルバックアップ*/
        public pjs.ADRDATA[] Char_Data_Buff;    /*キャラテクスチャバックアップ*/
        public pjs.ADRDATA[] Bg_Data_Buff;        /*ＢＧテクスチャバックアップ*/
        public int Bg3_Backup;        //三枚目背景フラッシュ用
        public int Bg_No;                //BgNo(テクスチャ登録用)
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
        public int bVoiceSaiseiTick;
        public int[] FlashCount;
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
        public int Load_End;
        int PolyObjDrawSkipFlg;
        titel_setting settingView;
        menu_com_proc.stMenuComProc m_MenuComProc;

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

    public static int SerachExistBtn_MenuCompProc(int serachStartBtnId, int serachDir) {
        menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
        int offset = 0;

        if (serachStartBtnId < 0)
            serachStartBtnId += p_stMenuComProc.btnDatNum;
        if (serachStartBtnId >= p_stMenuComProc.btnDatNum)
            serachStartBtnId -= p_stMenuComProc.btnDatNum;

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
        menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();

        p_stMenuComProc.btnDat = null;
        p_stMenuComProc.btnDatNum = 0;
        p_stMenuComProc.selectedBtnId = -1;

        p_stMenuComProc.btnOptionDat = null;
        p_stMenuComProc.btnOptionDatNum = 0;

        SetCursolPos_MenuCompProc(-1);
        SetOnCursolProcRequestFlg(false);
    }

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

    public static void PushBtnProcSub_MenuCompProc(int btnState, int se_id, boolean OkBtnProc, int PushBtnId) {
        menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
        int btnId;

        AllBtnNormal_MenuCompProc();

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
        SetViewBtnState_MenuCompProc(p_stMenuComProc.cursolPos, btnState);

        sound.SoundPlaySe(se_id);
    }

    public static void PushOkProc_MenuCompProc(int PushBtnId) {
        menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();

        p_stMenuComProc.selectedBtnId = p_stMenuComProc.cursolPos;
        PushBtnProcSub_MenuCompProc(2, 11, true, PushBtnId);
    }

    public static void OnCursolProc_MenuCompProcSub(int selectBtnId, int SeId) {
        menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();

        p_stMenuComProc.cursolPos = selectBtnId;
        PushBtnProcSub_MenuCompProc(1, SeId, true, 0);
    }

    public static void OnCursolProc_MenuCompProc(int selectBtnId) {
        OnCursolProc_MenuCompProcSub(selectBtnId, -1);
    }

    public static void SelectReturnBtnProc_MenuCompProc() {
        menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
        int btnId;

        btnId = GetBtnID_BtnType_MenuCompProc(2, 0, true);
        if (btnId != -1) {
            p_stMenuComProc.cursolPos = btnId;
            PushBtnProcSub_MenuCompProc(1, -1, false, 0);
        }
    }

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

        if ((gPad.tp.touch & 2) > 0) {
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
                                    case 0:
                                        OnCursolProc_MenuCompProc(btnId);
                                        if (p_stMenuComProc.cursolPos == btnId) {
                                            PushOkProc_MenuCompProc(p_stMenuComProc.MainOkBtnId);
                                        }
                                        break;

                                    case 1:
                                        if (GetBtnType_BtnID_MenuCompProc(p_stMenuComProc.cursolPos) == 0) {
                                            PushOkProc_MenuCompProc(btnId);
                                        }
                                        break;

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
                if (GetBtnType_BtnID_MenuCompProc(p_stMenuComProc.cursolPos) == 0) {
                    PushOkProc_MenuCompProc(p_stMenuComProc.MainOkBtnId);
                }
            } else if ((gPad.button & dummy.PAD_BUTTON_B) > 0) {
                PushReturnBtnProc_MenuCompProc();
            }
        }
    }

}
