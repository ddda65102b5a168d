package game.conan.overlay.title;
import game.conan.draw.polyobj;
import game.conan.kernel.system_mess;

public class title_main {

    public static menu_com_proc.stMENU_COM_PROC_BTN_DAT[] TitleMenuBtnDat_ModeSelect =  new menu_com_proc.stMENU_COM_PROC_BTN_DAT[11];
    public static menu_com_proc.stMENU_COM_PROC_BTN_DAT[] TitleMenuBtnDat_CapterSelect = new menu_com_proc.stMENU_COM_PROC_BTN_DAT[9];
	public static menu_com_proc.stMENU_COM_PROC_BTN_OPTION_DAT[] TitleMenuBtnOptionDat_CapterSelect = new menu_com_proc.stMENU_COM_PROC_BTN_OPTION_DAT[37];
        
   private static title_main ins = new title_main();
   
   title_main() {
	    int i;
	    for(i=0; i<11; i++) {
	    	TitleMenuBtnDat_ModeSelect[i] = new menu_com_proc.stMENU_COM_PROC_BTN_DAT();
	    }
	    for(i=0; i<9; i++) {
	    	TitleMenuBtnDat_CapterSelect[i] = new menu_com_proc.stMENU_COM_PROC_BTN_DAT();
	    }
	    for(i=0; i<37; i++) {
	    	TitleMenuBtnOptionDat_CapterSelect[i] = new menu_com_proc.stMENU_COM_PROC_BTN_OPTION_DAT();
	    }

	    // shared palette table for mode select buttons 0..6
	    int[] palId1 = new int[3];
	    palId1[1] = 1;
	    palId1[2] = 1;
	    TitleMenuBtnDat_ModeSelect[0].btnType = 0;
	    TitleMenuBtnDat_ModeSelect[0].btnGraId = 0;
	    TitleMenuBtnDat_ModeSelect[0].btnPalId = palId1;
	    TitleMenuBtnDat_ModeSelect[0].pushBtnResult = 0;

	    TitleMenuBtnDat_ModeSelect[1].btnType = 0;
	    TitleMenuBtnDat_ModeSelect[1].btnGraId = 1;
	    TitleMenuBtnDat_ModeSelect[1].btnPalId = palId1;
	    TitleMenuBtnDat_ModeSelect[1].pushBtnResult = 1;

	    TitleMenuBtnDat_ModeSelect[2].btnType = 0;
	    TitleMenuBtnDat_ModeSelect[2].btnGraId = 2;
	    TitleMenuBtnDat_ModeSelect[2].btnPalId = palId1;
	    TitleMenuBtnDat_ModeSelect[2].pushBtnResult = 2;

	    TitleMenuBtnDat_ModeSelect[3].btnType = 0;
	    TitleMenuBtnDat_ModeSelect[3].btnGraId = 3;
	    TitleMenuBtnDat_ModeSelect[3].btnPalId = palId1;
	    TitleMenuBtnDat_ModeSelect[3].pushBtnResult = 18;

	    TitleMenuBtnDat_ModeSelect[4].btnType = 0;
	    TitleMenuBtnDat_ModeSelect[4].btnGraId = 4;
	    TitleMenuBtnDat_ModeSelect[4].btnPalId = palId1;
	    TitleMenuBtnDat_ModeSelect[4].pushBtnResult = 3;

	    TitleMenuBtnDat_ModeSelect[5].btnType = 0;
	    TitleMenuBtnDat_ModeSelect[5].btnGraId = 5;
	    TitleMenuBtnDat_ModeSelect[5].btnPalId = palId1;
	    TitleMenuBtnDat_ModeSelect[5].pushBtnResult = 19;

	    TitleMenuBtnDat_ModeSelect[6].btnType = 0;
	    TitleMenuBtnDat_ModeSelect[6].btnGraId = 6;
	    TitleMenuBtnDat_ModeSelect[6].btnPalId = palId1;
	    TitleMenuBtnDat_ModeSelect[6].pushBtnResult = 20;

	    TitleMenuBtnDat_ModeSelect[7].btnType = 0;
	    TitleMenuBtnDat_ModeSelect[7].btnGraId = 7;
	    TitleMenuBtnDat_ModeSelect[7].btnPalId = new int[]{2,3,3};
	    TitleMenuBtnDat_ModeSelect[7].pushBtnResult = 5;
	    TitleMenuBtnDat_ModeSelect[8].btnType = 1;
	    TitleMenuBtnDat_ModeSelect[8].btnGraId = 8;
	    TitleMenuBtnDat_ModeSelect[8].btnPalId = new int[]{4,5,5};
	    TitleMenuBtnDat_ModeSelect[8].pushBtnResult = 21;
	    TitleMenuBtnDat_ModeSelect[9].btnType = 2;
	    TitleMenuBtnDat_ModeSelect[9].btnGraId = 9;
	    TitleMenuBtnDat_ModeSelect[9].btnPalId = new int[]{6,7,7};
	    TitleMenuBtnDat_ModeSelect[9].pushBtnResult = 17;

	    // terminator entry
	    TitleMenuBtnDat_ModeSelect[10].btnType = -2;
	    TitleMenuBtnDat_ModeSelect[10].btnGraId = 0;
	    TitleMenuBtnDat_ModeSelect[10].btnPalId = new int[3];
	    TitleMenuBtnDat_ModeSelect[10].pushBtnResult = 0;

	    TitleMenuBtnDat_CapterSelect[0].btnType = 0;
	    TitleMenuBtnDat_CapterSelect[0].btnGraId = 15;
	    int[] palId8 = new int[3];
	    palId8[1] = 1;
	    palId8[2] = 1;
	    TitleMenuBtnDat_CapterSelect[0].btnPalId = palId8;
	    TitleMenuBtnDat_CapterSelect[0].pushBtnResult = 0;

	    int[] palId9 = new int[3];
	    palId9[1] = 1;
	    palId9[2] = 1;
	    TitleMenuBtnDat_CapterSelect[1].btnType = 0;
	    TitleMenuBtnDat_CapterSelect[1].btnGraId = 16;
	    TitleMenuBtnDat_CapterSelect[1].btnPalId = palId9;
	    TitleMenuBtnDat_CapterSelect[1].pushBtnResult = 1;

	    int[] palId10 = new int[3];
	    palId10[1] = 1;
	    palId10[2] = 1;
	    TitleMenuBtnDat_CapterSelect[2].btnType = 0;
	    TitleMenuBtnDat_CapterSelect[2].btnGraId = 17;
	    TitleMenuBtnDat_CapterSelect[2].btnPalId = palId10;
	    TitleMenuBtnDat_CapterSelect[2].pushBtnResult = 2;

	    int[] palId11 = new int[3];
	    palId11[1] = 1;
	    palId11[2] = 1;
	    TitleMenuBtnDat_CapterSelect[3].btnType = 0;
	    TitleMenuBtnDat_CapterSelect[3].btnGraId = 18;
	    TitleMenuBtnDat_CapterSelect[3].btnPalId = palId11;
	    TitleMenuBtnDat_CapterSelect[3].pushBtnResult = 3;

	    int[] palId12 = new int[3];
	    palId12[1] = 1;
	    palId12[2] = 1;
	    TitleMenuBtnDat_CapterSelect[4].btnType = 0;
	    TitleMenuBtnDat_CapterSelect[4].btnGraId = 19;
	    TitleMenuBtnDat_CapterSelect[4].btnPalId = palId12;
	    TitleMenuBtnDat_CapterSelect[4].pushBtnResult = 4;

	    int[] palId13 = new int[3];
	    palId13[1] = 1;
	    palId13[2] = 1;
	    TitleMenuBtnDat_CapterSelect[5].btnType = 0;
	    TitleMenuBtnDat_CapterSelect[5].btnGraId = 20;
	    TitleMenuBtnDat_CapterSelect[5].btnPalId = palId13;
	    TitleMenuBtnDat_CapterSelect[5].pushBtnResult = 5;
	    TitleMenuBtnDat_CapterSelect[6].btnType = 1;
	    TitleMenuBtnDat_CapterSelect[6].btnGraId = 22;
	    TitleMenuBtnDat_CapterSelect[6].btnPalId = new int[]{4,5,5};
	    TitleMenuBtnDat_CapterSelect[6].pushBtnResult = 6;
	    TitleMenuBtnDat_CapterSelect[7].btnType = 2;
	    TitleMenuBtnDat_CapterSelect[7].btnGraId = 23;
	    TitleMenuBtnDat_CapterSelect[7].btnPalId = new int[]{6,7,7};
	    TitleMenuBtnDat_CapterSelect[7].pushBtnResult = 7;

	    // terminator entry
	    TitleMenuBtnDat_CapterSelect[8].btnType = -2;

	    TitleMenuBtnOptionDat_CapterSelect[0].btnId = 0;
	    TitleMenuBtnOptionDat_CapterSelect[0].TblId = 0;
	    TitleMenuBtnOptionDat_CapterSelect[0].PalId = new int[]{11, 16, 16};
	    TitleMenuBtnOptionDat_CapterSelect[1].btnId = 0;
	    TitleMenuBtnOptionDat_CapterSelect[1].TblId = 6;
	    TitleMenuBtnOptionDat_CapterSelect[1].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[2].btnId = 0;
	    TitleMenuBtnOptionDat_CapterSelect[2].TblId = 7;
	    TitleMenuBtnOptionDat_CapterSelect[2].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[3].btnId = 0;
	    TitleMenuBtnOptionDat_CapterSelect[3].TblId = 8;
	    TitleMenuBtnOptionDat_CapterSelect[3].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[4].btnId = 0;
	    TitleMenuBtnOptionDat_CapterSelect[4].TblId = 9;
	    TitleMenuBtnOptionDat_CapterSelect[4].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[5].btnId = 0;
	    TitleMenuBtnOptionDat_CapterSelect[5].TblId = 30;
	    TitleMenuBtnOptionDat_CapterSelect[5].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[6].btnId = 1;
	    TitleMenuBtnOptionDat_CapterSelect[6].TblId = 1;
	    TitleMenuBtnOptionDat_CapterSelect[6].PalId = new int[]{11, 16, 16};
	    TitleMenuBtnOptionDat_CapterSelect[7].btnId = 1;
	    TitleMenuBtnOptionDat_CapterSelect[7].TblId = 10;
	    TitleMenuBtnOptionDat_CapterSelect[7].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[8].btnId = 1;
	    TitleMenuBtnOptionDat_CapterSelect[8].TblId = 11;
	    TitleMenuBtnOptionDat_CapterSelect[8].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[9].btnId = 1;
	    TitleMenuBtnOptionDat_CapterSelect[9].TblId = 12;
	    TitleMenuBtnOptionDat_CapterSelect[9].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[10].btnId = 1;
	    TitleMenuBtnOptionDat_CapterSelect[10].TblId = 13;
	    TitleMenuBtnOptionDat_CapterSelect[10].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[11].btnId = 1;
	    TitleMenuBtnOptionDat_CapterSelect[11].TblId = 31;
	    TitleMenuBtnOptionDat_CapterSelect[11].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[12].btnId = 2;
	    TitleMenuBtnOptionDat_CapterSelect[12].TblId = 2;
	    TitleMenuBtnOptionDat_CapterSelect[12].PalId = new int[]{11, 16, 16};
	    TitleMenuBtnOptionDat_CapterSelect[13].btnId = 2;
	    TitleMenuBtnOptionDat_CapterSelect[13].TblId = 14;
	    TitleMenuBtnOptionDat_CapterSelect[13].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[14].btnId = 2;
	    TitleMenuBtnOptionDat_CapterSelect[14].TblId = 15;
	    TitleMenuBtnOptionDat_CapterSelect[14].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[15].btnId = 2;
	    TitleMenuBtnOptionDat_CapterSelect[15].TblId = 16;
	    TitleMenuBtnOptionDat_CapterSelect[15].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[16].btnId = 2;
	    TitleMenuBtnOptionDat_CapterSelect[16].TblId = 17;
	    TitleMenuBtnOptionDat_CapterSelect[16].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[17].btnId = 2;
	    TitleMenuBtnOptionDat_CapterSelect[17].TblId = 32;
	    TitleMenuBtnOptionDat_CapterSelect[17].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[18].btnId = 3;
	    TitleMenuBtnOptionDat_CapterSelect[18].TblId = 3;
	    TitleMenuBtnOptionDat_CapterSelect[18].PalId = new int[]{11, 16, 16};
	    TitleMenuBtnOptionDat_CapterSelect[19].btnId = 3;
	    TitleMenuBtnOptionDat_CapterSelect[19].TblId = 18;
	    TitleMenuBtnOptionDat_CapterSelect[19].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[20].btnId = 3;
	    TitleMenuBtnOptionDat_CapterSelect[20].TblId = 19;
	    TitleMenuBtnOptionDat_CapterSelect[20].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[21].btnId = 3;
	    TitleMenuBtnOptionDat_CapterSelect[21].TblId = 20;
	    TitleMenuBtnOptionDat_CapterSelect[21].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[22].btnId = 3;
	    TitleMenuBtnOptionDat_CapterSelect[22].TblId = 21;
	    TitleMenuBtnOptionDat_CapterSelect[22].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[23].btnId = 3;
	    TitleMenuBtnOptionDat_CapterSelect[23].TblId = 33;
	    TitleMenuBtnOptionDat_CapterSelect[23].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[24].btnId = 4;
	    TitleMenuBtnOptionDat_CapterSelect[24].TblId = 4;
	    TitleMenuBtnOptionDat_CapterSelect[24].PalId = new int[]{11, 16, 16};
	    TitleMenuBtnOptionDat_CapterSelect[25].btnId = 4;
	    TitleMenuBtnOptionDat_CapterSelect[25].TblId = 22;
	    TitleMenuBtnOptionDat_CapterSelect[25].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[26].btnId = 4;
	    TitleMenuBtnOptionDat_CapterSelect[26].TblId = 23;
	    TitleMenuBtnOptionDat_CapterSelect[26].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[27].btnId = 4;
	    TitleMenuBtnOptionDat_CapterSelect[27].TblId = 24;
	    TitleMenuBtnOptionDat_CapterSelect[27].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[28].btnId = 4;
	    TitleMenuBtnOptionDat_CapterSelect[28].TblId = 25;
	    TitleMenuBtnOptionDat_CapterSelect[28].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[29].btnId = 4;
	    TitleMenuBtnOptionDat_CapterSelect[29].TblId = 34;
	    TitleMenuBtnOptionDat_CapterSelect[29].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[30].btnId = 5;
	    TitleMenuBtnOptionDat_CapterSelect[30].TblId = 5;
	    TitleMenuBtnOptionDat_CapterSelect[30].PalId = new int[]{11, 16, 16};
	    TitleMenuBtnOptionDat_CapterSelect[31].btnId = 5;
	    TitleMenuBtnOptionDat_CapterSelect[31].TblId = 26;
	    TitleMenuBtnOptionDat_CapterSelect[31].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[32].btnId = 5;
	    TitleMenuBtnOptionDat_CapterSelect[32].TblId = 27;
	    TitleMenuBtnOptionDat_CapterSelect[32].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[33].btnId = 5;
	    TitleMenuBtnOptionDat_CapterSelect[33].TblId = 28;
	    TitleMenuBtnOptionDat_CapterSelect[33].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[34].btnId = 5;
	    TitleMenuBtnOptionDat_CapterSelect[34].TblId = 29;
	    TitleMenuBtnOptionDat_CapterSelect[34].PalId = new int[]{12, 17, 17};
	    TitleMenuBtnOptionDat_CapterSelect[35].btnId = 5;
	    TitleMenuBtnOptionDat_CapterSelect[35].TblId = 35;
	    TitleMenuBtnOptionDat_CapterSelect[35].PalId = new int[]{12, 17, 17};

	    // terminator entry
	    TitleMenuBtnOptionDat_CapterSelect[36].btnId = -2;

   }
   
   
    public static void	TitleSelfBar_SetStr(String mesStr, int fontPalId, int TexId, boolean ClearBackBoard)
    {
        system_mess.SelfBar_SetStr(mesStr, 1, fontPalId, TexId, ClearBackBoard);
    }
    
    static void TitlePushOkButtonViewProc_pm_start_zzz()
    {
        polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
        polyobj.Set_Color_ChangeTex(1, 0xe0, 0xf0, 0xe0, 16, 255);
        pPolyObj[1].pCharaData[18].palette_offset = 14;
    }

    static void TitlePushReturnButtonViewProc_pm_start_zzz()
    {
        polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
        polyobj.Set_Color_ChangeTex(1, 0x100, 0x110, 0x100, 16, 255);
        pPolyObj[1].pCharaData[17].palette_offset = 16;
    }

    static void TitleSysMessSet_pm_start_zzz(int MesId)
    {
        system_mess.SysMessSet_win_message_bmp(MesId, 1, 19, 15);
    }
    
    public static int _Title_Main() {
        return ins.Title_Main0();
    } 

}
