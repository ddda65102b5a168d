/*
 * Runs the start menu and the chapter-purchase menu as per-frame state machines keyed on
 * pTitle.iMode, with the purchase menu also stepping through subCount. setInitData builds the
 * button tables once; common_init loads a menu graphic into poly object 1, installs a button list,
 * restores the cursor and moves buttons to positions from a coordinate table. iStartView (modes
 * 52–54) hands off to iPurchasesChk (55–57), which redraws the background and moves on to
 * iPurchasesView (58–60). iPurchasesView rebuilds its button list from the saved Episod flags,
 * runs buying or code redemption and returns to mode 52. subCount and next_imode are shared across
 * these methods, and the int-returning views return 0 only when they stop early to wait.
 */
package game.conan.overlay.title;

import bng.conan.google2.ConanActivity;
import bng.conan.google2.guiOpeParam;

import game.conan.backup.backup;
import game.conan.draw.polyobj;
import game.conan.file.file;
import game.conan.kernel.fade_control;
import game.conan.kernel.kernel;
import game.conan.kernel.system_mess;
import game.conan.konan_main;

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

/**
 * Holds only static state and methods, so menu state lives in these statics and in the singletons
 * fetched from title_main, polyobj and backup, and carries over between calls and frames.
 */
public class title_add {
	public static final String KAKIN_DATAKEY = "PurchasesDataKey";
	
	private static final String LOG_TAG = "title_add";

	/**
	 * Values kept in each slot of gBackup.SysSet.Episod; the code only ever compares against
	 * PURCHASES_NON_BUY, so any nonzero slot counts as owned, including slot 0's combined 0x101
	 * from PURCHASES_BUYED | PURCHASES_MODE_ZERO.
	 */
	public static final int PURCHASES_NON_BUY = 0x00;
	public static final int PURCHASES_BUYED   = 0x01;
	public static final int SAVE_PURCHASES_DATASIZE = 10;
	/**
	 * Start-menu results 0 to 5, stored as pushBtnResult in iStartMenuBtnDat_ModeSelect and
	 * matched by the switch in iStartView mode 54.
	 */
	static final int TITLE_MODESEL_MENUITEM_START_GAME		= 0x00;			//ゲームスタート
	static final int TITLE_MODESEL_MENUITEM_PURCHASES	= TITLE_MODESEL_MENUITEM_START_GAME+1;	//チャプター購入
	static final int TITLE_MODESEL_MENUITEM_NEWINFO	= TITLE_MODESEL_MENUITEM_PURCHASES+1;	//NEWS
	static final int TITLE_MODESEL_MENUITEM_OPTION		= TITLE_MODESEL_MENUITEM_NEWINFO+1;	//サウンド
	static final int TITLE_MODESEL_MENUITEM_NEWINFO_RET		= TITLE_MODESEL_MENUITEM_OPTION+1;	//RETURN
	static final int TITLE_MODESEL_MENUITEM_NEWINFO_OK		= TITLE_MODESEL_MENUITEM_NEWINFO_RET+1;	//OK
	/**
	 * Purchase-menu results: PURCHASES_1 to _6 (0–5) double as Episod slot indexes, ALL is 6, CODE
	 * 7, RET 8 and OK 9, the values iPurchasesView switches on at step 8.
	 */
	static final int TITLE_MODESEL_MENUITEM_PURCHASES_1	= 0x00;	//1ページ目
	static final int TITLE_MODESEL_MENUITEM_PURCHASES_2	= TITLE_MODESEL_MENUITEM_PURCHASES_1+1;	//2ページ目
	static final int TITLE_MODESEL_MENUITEM_PURCHASES_3	= TITLE_MODESEL_MENUITEM_PURCHASES_2+1;	//3ページ目
	static final int TITLE_MODESEL_MENUITEM_PURCHASES_4	= TITLE_MODESEL_MENUITEM_PURCHASES_3+1;	//4ページ目
	static final int TITLE_MODESEL_MENUITEM_PURCHASES_5	= TITLE_MODESEL_MENUITEM_PURCHASES_4+1;	//5ページ目
	static final int TITLE_MODESEL_MENUITEM_PURCHASES_6	= TITLE_MODESEL_MENUITEM_PURCHASES_5+1;	//6ページ目
	static final int TITLE_MODESEL_MENUITEM_PURCHASES_ALL	= TITLE_MODESEL_MENUITEM_PURCHASES_6+1;	//全章
	static final int TITLE_MODESEL_MENUITEM_PURCHASES_CODE	= TITLE_MODESEL_MENUITEM_PURCHASES_ALL+1;	//コード
	static final int TITLE_MODESEL_MENUITEM_PURCHASES_RET	= TITLE_MODESEL_MENUITEM_PURCHASES_CODE+1;	//RETURN
	static final int TITLE_MODESEL_MENUITEM_PURCHASES_OK	= TITLE_MODESEL_MENUITEM_PURCHASES_RET+1;	//OK

	
	/**
	 * Both counts leave out the terminator entry, which is why each button array is declared one
	 * larger.
	 */
	static final int NUM_TITLE_MODESEL_ISTART = 0x06;//iStartの選択項目数
	static final int NUM_TITLE_MODESEL_PURCHASES = 0x0A;//PURCHASESの選択項目数
	
	/**
	 * x,y pairs in start-table order; common_init leaves a coordinate untouched when it is -1, so
	 * only the four main buttons move, vertically, 35 pixels apart from y=5.
	 */
	public static int addBtnIStart[][] = {	{-1,5},
										{-1,5+35},
										{-1,5+35*2},
										{-1,5+35*3},
										{-1,-1},
										{-1,-1}};

	/**
	 * Rows are indexed by purchase-table index: chapter rows 28 pixels apart, then the
	 * all-chapters and code buttons at x=128; iPurchasesView copies rows into its compact list and
	 * also places owned-chapter badges from the chapter rows.
	 */
	public static int addBtnPurchases[][] = {	{0,2},		//0
												{0,30},	//1
												{0,58},	//2
												{0,86},	//3
												{0,114},	//4
												{0,142},	//5
												{128,14},	//6
												{128,78},	//7
												{-1,-1},	//8
												{-1,-1},	//9
												{-1,-1},	//10
												};
	
	public static final int PURCHASES_MODE_ZERO = 0x100;
	public static final int PURCHASES_MODE_PAY = 0x200;

	/**
	 * Phase values that chkEndPhase treats as success (100) and failure (200).
	 */
	public static final int PURCHAESEVIEW_OK = 100;
	public static final int PURCHAESEVIEW_NG = 200;
	
	public static int[] debugPurchasesData = {
		PURCHASES_BUYED | PURCHASES_MODE_ZERO,
		PURCHASES_NON_BUY ,
		PURCHASES_NON_BUY ,
		PURCHASES_NON_BUY ,
		PURCHASES_NON_BUY ,
		PURCHASES_NON_BUY ,
		PURCHASES_NON_BUY ,
		PURCHASES_NON_BUY ,
		PURCHASES_NON_BUY ,
		PURCHASES_NON_BUY ,
		};
	
	public static int[] debugPriceData = {
		0,
		80,
		80,
		100,
		100,
		100,
		500,
		1,
		};
	
	/**
	 * Set by setInitData so the button tables are built only once per process.
	 */
	public static boolean isSetting = false;
	/**
	 * Template tables; iPurchasesView clones entries from the purchase table instead of passing it
	 * on, so these templates keep their values.
	 */
	public static menu_com_proc.stMENU_COM_PROC_BTN_DAT[] iStartMenuBtnDat_ModeSelect = new menu_com_proc.stMENU_COM_PROC_BTN_DAT[NUM_TITLE_MODESEL_ISTART+1];
	public static menu_com_proc.stMENU_COM_PROC_BTN_DAT[] PurchasesMenuBtnDat_ModeSelect = new menu_com_proc.stMENU_COM_PROC_BTN_DAT[NUM_TITLE_MODESEL_PURCHASES+1];
	
	/**
	 * Allocates every entry first, then fills them; the last entry of each table gets btnType -2
	 * as the end sentinel. Entry index matches the row of the addBtn table, and pushBtnResult is
	 * the value the menu later reports for that button.
	 */
	public static void setInitData(){
		if(isSetting)return;
		isSetting = true;
		int i;
		for(i=0;i<NUM_TITLE_MODESEL_ISTART+1;i++){
			iStartMenuBtnDat_ModeSelect[i] = new menu_com_proc.stMENU_COM_PROC_BTN_DAT();
		}
		for(i=0;i<NUM_TITLE_MODESEL_PURCHASES+1;i++){
			PurchasesMenuBtnDat_ModeSelect[i] = new menu_com_proc.stMENU_COM_PROC_BTN_DAT();
		}
		
		int index = 0;
		iStartMenuBtnDat_ModeSelect[index].btnType =  0;
		iStartMenuBtnDat_ModeSelect[index].btnGraId = 0;
		iStartMenuBtnDat_ModeSelect[index].btnPalId = new int[]{0,1,1};
		iStartMenuBtnDat_ModeSelect[index].pushBtnResult = TITLE_MODESEL_MENUITEM_START_GAME;
		
		index++;
		
		iStartMenuBtnDat_ModeSelect[index].btnType =  0;
		iStartMenuBtnDat_ModeSelect[index].btnGraId = 1;
		iStartMenuBtnDat_ModeSelect[index].btnPalId = new int[]{0,1,1};
		iStartMenuBtnDat_ModeSelect[index].pushBtnResult = TITLE_MODESEL_MENUITEM_PURCHASES; 

		index++;
		iStartMenuBtnDat_ModeSelect[index].btnType =  0;
		iStartMenuBtnDat_ModeSelect[index].btnGraId = 2;
		iStartMenuBtnDat_ModeSelect[index].btnPalId = new int[]{0,1,1};
		iStartMenuBtnDat_ModeSelect[index].pushBtnResult = TITLE_MODESEL_MENUITEM_NEWINFO; 
		
		index++;
		iStartMenuBtnDat_ModeSelect[index].btnType =  0;
		iStartMenuBtnDat_ModeSelect[index].btnGraId = 3;
		iStartMenuBtnDat_ModeSelect[index].btnPalId = new int[]{0,1,1};
		iStartMenuBtnDat_ModeSelect[index].pushBtnResult = TITLE_MODESEL_MENUITEM_OPTION; 
		
		
		index++;
		// The return button (type 2, palettes 4/5) and OK button (type 1, palettes 2/3) get their
		// own type and palettes; the purchase table repeats this pair at entries 8 and 9.
		iStartMenuBtnDat_ModeSelect[index].btnType =  2;
		iStartMenuBtnDat_ModeSelect[index].btnGraId = 5;
		iStartMenuBtnDat_ModeSelect[index].btnPalId = new int[]{4,5,5};
		iStartMenuBtnDat_ModeSelect[index].pushBtnResult = TITLE_MODESEL_MENUITEM_NEWINFO_RET; 
		
		index++;
		iStartMenuBtnDat_ModeSelect[index].btnType =  1;
		iStartMenuBtnDat_ModeSelect[index].btnGraId = 4;
		iStartMenuBtnDat_ModeSelect[index].btnPalId = new int[]{2,3,3};
		iStartMenuBtnDat_ModeSelect[index].pushBtnResult = TITLE_MODESEL_MENUITEM_NEWINFO_OK; 
		
		index++;
		iStartMenuBtnDat_ModeSelect[index].btnType =  -2;	// 終端
		
		index = 0;
		// Filled by fixed index, so entry i must stay in step with row i of addBtnPurchases and,
		// for 0–6, with Episod slot i.
		PurchasesMenuBtnDat_ModeSelect[0].btnType =  0;
		PurchasesMenuBtnDat_ModeSelect[0].btnGraId = 0;
		PurchasesMenuBtnDat_ModeSelect[0].btnPalId = new int[]{0,1,1};
		PurchasesMenuBtnDat_ModeSelect[0].pushBtnResult = TITLE_MODESEL_MENUITEM_PURCHASES_1; 
		
		PurchasesMenuBtnDat_ModeSelect[1].btnType =  0;
		PurchasesMenuBtnDat_ModeSelect[1].btnGraId = 1;
		PurchasesMenuBtnDat_ModeSelect[1].btnPalId = new int[]{0,1,1};
		PurchasesMenuBtnDat_ModeSelect[1].pushBtnResult = TITLE_MODESEL_MENUITEM_PURCHASES_2; 
		
		PurchasesMenuBtnDat_ModeSelect[2].btnType =  0;
		PurchasesMenuBtnDat_ModeSelect[2].btnGraId = 2;
		PurchasesMenuBtnDat_ModeSelect[2].btnPalId = new int[]{0,1,1};
		PurchasesMenuBtnDat_ModeSelect[2].pushBtnResult = TITLE_MODESEL_MENUITEM_PURCHASES_3; 
		
		PurchasesMenuBtnDat_ModeSelect[3].btnType =  0;
		PurchasesMenuBtnDat_ModeSelect[3].btnGraId = 3;
		PurchasesMenuBtnDat_ModeSelect[3].btnPalId = new int[]{0,1,1};
		PurchasesMenuBtnDat_ModeSelect[3].pushBtnResult = TITLE_MODESEL_MENUITEM_PURCHASES_4; 
		
		PurchasesMenuBtnDat_ModeSelect[4].btnType =  0;
		PurchasesMenuBtnDat_ModeSelect[4].btnGraId = 4;
		PurchasesMenuBtnDat_ModeSelect[4].btnPalId = new int[]{0,1,1};
		PurchasesMenuBtnDat_ModeSelect[4].pushBtnResult = TITLE_MODESEL_MENUITEM_PURCHASES_5; 
		
		PurchasesMenuBtnDat_ModeSelect[5].btnType =  0;
		PurchasesMenuBtnDat_ModeSelect[5].btnGraId = 5;
		PurchasesMenuBtnDat_ModeSelect[5].btnPalId = new int[]{0,1,1};
		PurchasesMenuBtnDat_ModeSelect[5].pushBtnResult = TITLE_MODESEL_MENUITEM_PURCHASES_6; 
		
		PurchasesMenuBtnDat_ModeSelect[6].btnType =  0;
		PurchasesMenuBtnDat_ModeSelect[6].btnGraId = 6;
		PurchasesMenuBtnDat_ModeSelect[6].btnPalId = new int[]{0,1,1};
		PurchasesMenuBtnDat_ModeSelect[6].pushBtnResult = TITLE_MODESEL_MENUITEM_PURCHASES_ALL; 
		
		
		PurchasesMenuBtnDat_ModeSelect[7].btnType =  0;
		PurchasesMenuBtnDat_ModeSelect[7].btnGraId = 7;
		PurchasesMenuBtnDat_ModeSelect[7].btnPalId = new int[]{0,1,1};
		PurchasesMenuBtnDat_ModeSelect[7].pushBtnResult = TITLE_MODESEL_MENUITEM_PURCHASES_CODE; 
		
		// Entry 8 reports TITLE_MODESEL_MENUITEM_PURCHASES_OK, which is 9, while entry 9 reports
		// RET, which is 8.
		PurchasesMenuBtnDat_ModeSelect[8].btnType =  1;
		PurchasesMenuBtnDat_ModeSelect[8].btnGraId = 8;
		PurchasesMenuBtnDat_ModeSelect[8].btnPalId = new int[]{2,3,3};
		PurchasesMenuBtnDat_ModeSelect[8].pushBtnResult = TITLE_MODESEL_MENUITEM_PURCHASES_OK;
		
		PurchasesMenuBtnDat_ModeSelect[9].btnType =  2;
		PurchasesMenuBtnDat_ModeSelect[9].btnGraId = 9;
		PurchasesMenuBtnDat_ModeSelect[9].btnPalId = new int[]{4,5,5};
		PurchasesMenuBtnDat_ModeSelect[9].pushBtnResult = TITLE_MODESEL_MENUITEM_PURCHASES_RET; 
		
		PurchasesMenuBtnDat_ModeSelect[10].btnType =  -2;	// 終端
		
	}

	/**
	 * nowPhase is a one-element array used as an in/out value. On 100 or 200 it restores the
	 * cursor, clears the selection and color effect, sets iMode to nextMode_OK or nextMode_NG
	 * unless that one is -1, resets the phase to 0 and returns true; any other phase returns false
	 * untouched. Example: iPurchasesChk passes subCount=100 with 57, so iMode becomes 57 and
	 * subCount 0.
	 */
	public static boolean chkEndPhase(int[] nowPhase,int nextMode_OK,int nextMode_NG){
		title_main.TTitle pTitle = title_main.getIns().pTitle;
		
		if(100 == nowPhase[0] || 200 == nowPhase[0]){
			title_main.SetCursolPos_MenuCompProc(pTitle.ModeSel_InitSelect);
			// Cleared after use so the saved cursor position is applied only once.
			pTitle.ModeSel_InitSelect = -1;
			menu_com_proc.stMenuComProc p_stMenuComProc = title_main.GetMenuCompProcSt();
			p_stMenuComProc.selectedBtnId = -1;
			polyobj.Color_Change_StopTex(1, 0);
			if(100 == nowPhase[0] && -1 != nextMode_OK){
				pTitle.iMode = nextMode_OK;
			}else if(200 == nowPhase[0] && -1 != nextMode_NG){
				pTitle.iMode = nextMode_NG;
			}
			nowPhase[0] = 0;
			return true;
		}
		return false;
	}
	
	public static void setErrorDiglog(){
	}
	
	/**
	 * Each call replaces buffer slot 1, so the previous menu graphic is freed before the new file
	 * is loaded and poly object 1 is rebuilt from it. Positions are applied last because the
	 * texture IDs come from the button list installed here.
	 */
	public static void common_init(String loadFile,menu_com_proc.stMENU_COM_PROC_BTN_DAT[] btnMode,int btnPos[][],int btnNum,boolean isBackBtn){
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		title_main.TTitle pTitle = title_main.getIns().pTitle;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		fade_control.TFade[] gtFade = fade_control.getTFade();
		
		int i;
		menu_com_proc.stMenuComProc p_stMenuComProc;
		pjs.ADRDATA srcImageAdr ;
		pjs.ADRDATA destImageAdr ;
		
		PE_Util.OS_FREE(pTitle.Char_Data_Buff[1]);
		pTitle.Char_Data_Buff[1] = file.FileLoadWorkSet(loadFile);
		polyobj.SetPolyObjInit(1, pTitle.Char_Data_Buff[1]);

		/* スティック構造体表示 */
		title_main.SetMenuCompProc(1, btnMode, null);
		title_main.SetCursolPos_MenuCompProc( pTitle.ModeSel_InitSelect);
		pTitle.ModeSel_InitSelect = -1;
		
		
		// Clears the first three system-message file-name entries and the episode offset before
		// the menu is shown.
		gSystemMess.FileName[0] = 0;
		gSystemMess.FileName[1] = 0;
		gSystemMess.FileName[2] = 0;
		pTitle.EpisodePlus = 0;
		
		polyobj.Color_Change_StopTex(1, 0);

		pTitle.iCount = 0;
		pTitle.Chk_Waite[0] = 0;

		// The background is only redrawn while fade 0's counter is zero.
		if(0 == gtFade[0].count[0])
		{	/* 背景描画 */
			
			// The pack data is read as a 512-element palette at the start, followed by 640×480
			// pixel elements from offset 512.
			pTitle.Bg_Data_Buff[1] = file.FileLoadPack("/pack/background.pak",null,null,568,1);
			
			srcImageAdr = pTitle.Bg_Data_Buff[1];
			srcImageAdr.rp = 512;
			
			destImageAdr = pPolyObj[0].pCharData[0];
			destImageAdr.rp = 0;
			// Copies 480 rows of 640 into a destination with a stride of 1024: row h reads from
			// 512+640h and writes at 1024h, so the last row reads from 307072.
			for(int h=0;h<480;h++){
				System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data, destImageAdr.ofs + destImageAdr.rp, 640);
				srcImageAdr.rp += 640;
				destImageAdr.rp += 1024;
			}
			pPolyObj[0].anim_no_back[0] = 255;
			
			// The row loop advanced rp, so it is set back to 0 to read the palette from the start
			// of the buffer.
			srcImageAdr.rp = 0;
			
			destImageAdr = pPolyObj[0].pColor;
			destImageAdr.rp = 0;
			System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data, destImageAdr.ofs + destImageAdr.rp, 512);
			
			// アドレス構造体開放
			PE_Util.OS_FREE(pTitle.Bg_Data_Buff[1]);
			fade_control.FadeControl_Init(0,0);

			pPolyObj[0].status |= 4;																							/* アニメ終了セット */
		
			pPolyObj[0].pCharaData[0].animmode = 0;

		}
		//ステータスを戻す
		p_stMenuComProc = title_main.GetMenuCompProcSt();
		int pPolyObjID = p_stMenuComProc.pPolyObjID;
		// Button i of the installed list gets row i of btnPos; a -1 keeps the position loaded from
		// the file, e.g. addBtnIStart row 4 is {-1,-1}, so the return button stays put.
		for(i=0;i<btnNum;i++){
			int texId = title_main.GetBtnTexID_MenuCompProc(i);
			if(-1 != btnPos[i][0])pPolyObj[pPolyObjID].pCharaData[texId].xy[0] = btnPos[i][0];
			if(-1 != btnPos[i][1])pPolyObj[pPolyObjID].pCharaData[texId].xy[1] = btnPos[i][1];
		}
	}
	
	/**
	 * subCount[0] is the sub-step counter shared by iPurchasesChk and iPurchasesView, held in an
	 * array so chkEndPhase can reset it; next_imode is the mode applied by the closing step of
	 * either method.
	 */
	public static int subCount[] = new int[1];
	static int next_imode = 0;
	public static int oldStap = 0;
	/**
	 * Runs one frame of the start menu and returns 0 while waiting. 52 installs the menu and goes
	 * to 53; 53 waits for Title_Tex_AlphaSet(0), then runs the menu until a result arrives; 54
	 * waits for the color flash and Title_Tex_AlphaSet(1), then dispatches on the result.
	 * setInitData is called every time but builds the tables only once.
	 */
	public static int iStartView(int mode ){
		setInitData();
		title_main.TTitle pTitle = title_main.getIns().pTitle;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		if(mode == 52){
			guiOpeParam.viLineNews = true;
			// Six positions cover the four main buttons plus return and OK, leaving out the
			// terminator.
			common_init("iStartMenu.zzz",
					iStartMenuBtnDat_ModeSelect,addBtnIStart,6,false);
			pTitle.iMode = 53;
			polyobj.Color_Change_StopTex(1, 0);
			pTitle.Chk_Waite[0] = 0;
			//ボタン表示非表示のリセット
			title_main.Title_Tex_AlphaSet(1);
		}else if(mode == 53){
			if(title_main.Title_Tex_AlphaSet(0)==0){
				return 0;
			}
			title_main.Exec_MenuCompProc();
			int[] resMenuResult = new int[1];
			if(title_main.GetMenuResult_MenuCompProc(resMenuResult,null)){

				pTitle.Select = resMenuResult[0];
				pTitle.iMode = 54;
				pTitle.Chk_Waite[0] = 0;
				
				kernel.stTitleBackProc pstProc;
				pstProc = konan_main.Get_stTitleBackProc();
				// Records the cursor position in the title back process before leaving the menu.
				pstProc.ModeSel_InitSelect = title_main.GetCursolPos_MenuCompProc();
				
				// Any running color effect is stopped before two new color changes on object 1
				// begin; mode 54 waits on Chk_ColorSetEnd for them.
				polyobj.Color_Change_StopTex(1, 0);
				polyobj.Set_Color_ChangeTex(1, 16, 0x20,16,0x10, 0xff);
				polyobj.Set_Color_ChangeTex(1, 48, 0x40,48,0x10, 0xff);
			}
		}else if(mode == 54){
			if(title_main.Chk_ColorSetEnd(pTitle.Chk_Waite,0) == 0){
				return 0;
			}
			if(title_main.Title_Tex_AlphaSet(1)==0){
				return 0;
			}
			switch( pTitle.Select )
			{
				case 0:															/* iStrart				  */
					// Result 0 loads the start graphic into slot 1 and sets chara 0 to full
					// priority 31 before switching to mode 2.
					pTitle.iMode = 2;
					pTitle.Char_Data_Buff[1] = file.FileLoadWorkSet("/menu/pm_start.zzz");
					polyobj.SetPolyObjInit(1, pTitle.Char_Data_Buff[1] );
					pPolyObj[1].pCharaData[0].priority = 31;
					break;
				case 1:															/* PURCHASES			  */
					// Mode 55 is served by iPurchasesChk; the sub views and news line are removed
					// first.
					pTitle.iMode = 55;
					
					ConanActivity.getIns().allRemoveToSubView();
					guiOpeParam.postDeleteNews();
					guiOpeParam.viLineNews = false;
					break;
				case 2:		
					// Opens an external page and rebuilds this menu through mode 52.
					ConanActivity.getIns().showWebBrowser("http://promo.example/");
					pTitle.iMode = 52;
					break;
				case 3:
					ConanActivity.getIns().ShowSoundDialog();
					pTitle.iMode = 61;
					break;
				case 4:
					// Result 4 comes from the return button; it leaves for mode 22 with NextiMode
					// 1 and ReturnMode 0.
					pTitle.NextiMode =1;
					pTitle.iMode = 22;
					polyobj.Color_Change_StopTex(1, 0);
					pTitle.ReturnMode = 0;
					break;
					
				default:
					break;
			}
		}
		return 1;
	}
	
	/**
	 * Steps a fade on poly object 1 by one frame and returns true once it is complete: mode 0
	 * fades out until chara 0's priority reaches 0, and any other mode fades in until it reaches
	 * 31. Priorities move by 2 on charas 0–9 whose animmode is 0, and alphas move by 4 on table
	 * entries 0–50 whose status is 0, clamped to 0 and 31.
	 */
	public static boolean chkAlphaVal(int mode){
		boolean ret = false;
		title_main.TTitle pTitle = title_main.getIns().pTitle;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		if(0 == mode){
			if(pPolyObj[1].pCharaData[0].priority!=0){
				for(int i=0;i<10;i++){
					if(pPolyObj[1].pCharaData[i].animmode == 0){
						// Fade-in stops at the odd value 31, so fading out runs 31, 29 … 3, 1, and
						// 1 is sent straight to 0 instead of to -1.
						if(1==pPolyObj[1].pCharaData[i].priority){
							pPolyObj[1].pCharaData[i].priority=0;
						}else if(pPolyObj[1].pCharaData[i].priority>0){
							pPolyObj[1].pCharaData[i].priority-=2;
						}
					}
				}
				for(int i=0;i<51;i++){
					if(pPolyObj[1].PoryTblStatus[i].status == 0 
						&& pPolyObj[1].PoryTblStatus[i].alpha > 0){
						
						// An alpha below 4 becomes 0 instead of going negative; for example 2
						// becomes 0.
						if(4>pPolyObj[1].PoryTblStatus[i].alpha){
							pPolyObj[1].PoryTblStatus[i].alpha=0;
						}else{
							pPolyObj[1].PoryTblStatus[i].alpha-=4;
						}
					}
				}
			}else{
				ret = true;
			}
			
		}else{
			// From 0 the priority runs 2, 4 … 30, then 32 clamped to 31, so the 17th call is the
			// first that returns true.
			if(31>pPolyObj[1].pCharaData[0].priority){
				for(int i=0;i<10;i++){
					if(pPolyObj[1].pCharaData[i].animmode == 0){
						pPolyObj[1].pCharaData[i].priority+=2;
						if(31<pPolyObj[1].pCharaData[i].priority){
							pPolyObj[1].pCharaData[i].priority=31;
						}
					}
				}
				// Alpha only rises once chara 0 is at 16 or more, from the 8th call on, giving
				// nine steps of 4 that clamp at 31.
				if(pPolyObj[1].pCharaData[0].priority>=16){
					for(int i=0;i<51;i++){
						if(pPolyObj[1].PoryTblStatus[i].status == 0){
							pPolyObj[1].PoryTblStatus[i].alpha+=4;
							if(31<pPolyObj[1].PoryTblStatus[i].alpha){
								pPolyObj[1].PoryTblStatus[i].alpha = 31;
							}
						}
					}
				}
				
			}else{
				ret = true;
			}
		}
		// On every call, fading in or out, entries 1, 3 … 15 (the plates iPurchasesView places at
		// (i*2)+1) are held at alpha 20.
		for(int i = 0;i < 8;i++){
			pPolyObj[1].PoryTblStatus[(i*2)+1].alpha = 20;
		}
		return ret;
	}

	/**
	 * Chapter slot handed to auBuy at step 10; the other branches store 1 or 0 here.
	 */
	public static int buyMode = 0;
	
	/**
	 * Runs one frame of the purchase menu and returns 0 while waiting. 58 rebuilds the button list
	 * from the Episod flags and hides everything; 59 walks subCount through fade-in (2–3), menu
	 * input (5), dispatch (8), buying or code entry (10–99), dialogs (100–199) and completion
	 * (200–299), each ending back at 58; 60 fades out and switches to next_imode.
	 */
	public static int iPurchasesView(int mode)
	{
		int i;
		title_main.TTitle pTitle = title_main.getIns().pTitle;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		PE_DATA peData = PE_DATA.getIns();
		backup.TBackup gBackup = backup.getInsBackup();
		if(mode == 58)												
		{
			// A zero slot 0 is treated as unset data: every slot is cleared and slot 0 becomes
			// 0x101. Either way slot 0 is nonzero afterwards, so button 0 is never added below.
			if(gBackup.SysSet.Episod[0]== 0){
				for(i=0;i<gBackup.SysSet.Episod.length;i++){
					gBackup.SysSet.Episod[i] = PURCHASES_NON_BUY;
				}
				gBackup.SysSet.Episod[0] = PURCHASES_BUYED | PURCHASES_MODE_ZERO;
			}
		///////////////////////////////////////////////////////
			int count = 0;
			// Compact button list and matching positions, sized for ten buttons plus the
			// terminator; count is the number of real buttons.
			menu_com_proc.stMENU_COM_PROC_BTN_DAT[] tmpPurchasesMenuBtnDat = new menu_com_proc.stMENU_COM_PROC_BTN_DAT[10+1];
			int asasas[][] = new int[10+1][2];
			boolean isOnceIsp = false;
		////////////////////////////////////////////////////////
			
		if(gBackup.SysSet.Episod[6]== PURCHASES_NON_BUY){
			for(i=0;i<6;i++){
				if(gBackup.SysSet.Episod[i]== PURCHASES_NON_BUY){
					tmpPurchasesMenuBtnDat[count] = PurchasesMenuBtnDat_ModeSelect[i].clone();
					asasas[count][0] = addBtnPurchases[i][0];
					asasas[count][1] = addBtnPurchases[i][1];
					count++;
				}else{
					if(i!=0){
						isOnceIsp = true;
					}
				}
			}
			if(!isOnceIsp){
				// The loop leaves i at 6, so this adds the all-chapters entry.
				tmpPurchasesMenuBtnDat[count] = PurchasesMenuBtnDat_ModeSelect[i].clone();
				asasas[count][0] = addBtnPurchases[i][0];
				asasas[count][1] = addBtnPurchases[i][1];
				count++;
			}
		}
			// The code, OK and return buttons are always added, and the terminator is copied last
			// without counting it; in the example above count ends at 7 with the terminator at
			// index 7.
			tmpPurchasesMenuBtnDat[count] = PurchasesMenuBtnDat_ModeSelect[7].clone();
			asasas[count][0] = addBtnPurchases[7][0];
			asasas[count][1] = addBtnPurchases[7][1];
			count++;
			
			tmpPurchasesMenuBtnDat[count] = PurchasesMenuBtnDat_ModeSelect[8].clone();
			asasas[count][0] = addBtnPurchases[8][0];
			asasas[count][1] = addBtnPurchases[8][1];
			count++;
			
			tmpPurchasesMenuBtnDat[count] = PurchasesMenuBtnDat_ModeSelect[9].clone();
			asasas[count][0] = addBtnPurchases[9][0];
			asasas[count][1] = addBtnPurchases[9][1];
			count++;
			
			tmpPurchasesMenuBtnDat[count] = PurchasesMenuBtnDat_ModeSelect[10].clone();
			asasas[count][0] = addBtnPurchases[10][0];
			asasas[count][1] = addBtnPurchases[10][1];
			
			PE_Util.PLog_d("","btmNum = " + count);
			
			
			// count is passed as btnNum, so only real buttons get positions.
			common_init("pm_purchases_sel.zzz",
					tmpPurchasesMenuBtnDat,asasas,count,false);
			pTitle.iMode = 59;
			subCount[0] = 0;
			
			// Chara i (0–6) is shown at its fixed row when chapter i is owned or all chapters are
			// owned, and chara 6 is also shown when isOnceIsp is set.
			for(i=0;i<7;i++)
			{
				if(gBackup.SysSet.Episod[i] != PURCHASES_NON_BUY || gBackup.SysSet.Episod[6] != PURCHASES_NON_BUY || (6 == i && isOnceIsp))
				{
					pPolyObj[1].pCharaData[i].xy[0] = addBtnPurchases[i][0];										 
					pPolyObj[1].pCharaData[i].xy[1] = addBtnPurchases[i][1];					      				  
					pPolyObj[1].pCharaData[i].animmode = 0;				
				}
			}
			
			// Each shown row uses two poly-table entries: 2i is a badge offset from the row and
			// 2i+1 is a plate on the row itself; row 6 uses the offset (35,42) in place of (56,4).
			int offPosx = 56;
			int offPosy = 4;
			
			for(i=0;i<7;i++)
			{
				offPosx = 56;
				offPosy = 4;
				if(6 == i){
					offPosx = 35;
					offPosy = 42;
				}
				boolean isAllHide = false;
				if(6 == i && isOnceIsp){
					isAllHide = true;
				}
				if(gBackup.SysSet.Episod[i] != PURCHASES_NON_BUY || gBackup.SysSet.Episod[6] != PURCHASES_NON_BUY || isAllHide)
				{
					// Row 0 uses animno 20 at +25 and other owned rows use 21 at +10, e.g. owned
					// chapter 3 puts its badge at (0+56+10, 86+4) = (66, 90). Rows shown only
					// through slot 6 or isOnceIsp get a plate and no badge.
					if(0 == i){
						pPolyObj[1].PoryTblStatus[(i*2)+0].x_pos  = addBtnPurchases[i][0]+offPosx+25;
						pPolyObj[1].PoryTblStatus[(i*2)+0].y_pos  = addBtnPurchases[i][1]+offPosy;
						pPolyObj[1].PoryTblStatus[(i*2)+0].animno = 20;
						pPolyObj[1].PoryTblStatus[(i*2)+0].status = 0;
						pPolyObj[1].PoryTblStatus[(i*2)+0].z_pos  = 122;
					}else if(gBackup.SysSet.Episod[i] != PURCHASES_NON_BUY){
						pPolyObj[1].PoryTblStatus[(i*2)+0].x_pos  = addBtnPurchases[i][0]+offPosx+10;
						pPolyObj[1].PoryTblStatus[(i*2)+0].y_pos  = addBtnPurchases[i][1]+offPosy;
						pPolyObj[1].PoryTblStatus[(i*2)+0].animno = 21;
						pPolyObj[1].PoryTblStatus[(i*2)+0].status = 0;
						pPolyObj[1].PoryTblStatus[(i*2)+0].z_pos  =122;
					}
					
					pPolyObj[1].PoryTblStatus[(i*2)+1].x_pos  = addBtnPurchases[i][0];
					pPolyObj[1].PoryTblStatus[(i*2)+1].y_pos  = addBtnPurchases[i][1];
					if(i >= 6){
						pPolyObj[1].PoryTblStatus[(i*2)+1].animno = 24;//RETURN_NORMAL
					}else{
						pPolyObj[1].PoryTblStatus[(i*2)+1].animno = 23;//BUC_INFO_1
					}
					pPolyObj[1].PoryTblStatus[(i*2)+1].status = 0;
					pPolyObj[1].PoryTblStatus[(i*2)+1].alpha = 20;
					pPolyObj[1].PoryTblStatus[(i*2)+1].z_pos  =120;
				}
			}
			
			// Everything starts hidden, with priorities and alphas at 0, so the fade-in in mode 59
			// raises them from zero.
			title_main.Title_Tex_AlphaSet(0);
			for(int n = 0;n<10;n++){
				pPolyObj[1].pCharaData[n].priority=0;
			}
			for(int n = 0;n<51;n++){
				pPolyObj[1].PoryTblStatus[n].alpha=0;
			}
			
	
		}
		else if(mode == 59)							
		{
			// Step 0 clears palette offsets on charas 0–7; a nonzero slot 8 skips to step 5, which
			// still waits on chkAlphaVal(1) each frame.
			if(subCount[0] == 0){
				for(i = 0;i < 8;i++){
					pPolyObj[1].pCharaData[i].palette_offset = 0;
				}
				if(gBackup.SysSet.Episod[8] == PURCHASES_NON_BUY){
					subCount[0] = 2;
				}else{
					subCount[0] = 5;
				}
				
			}else if(2 == subCount[0]){
				if(!chkAlphaVal(1)){
					return 0;
				}
				subCount[0] = 3;	
			}else if(3 == subCount[0]){
				subCount[0] = 5;	
			}
			
			else if(5 == subCount[0]){
				if(!chkAlphaVal(1)){
					return 0;
				}

				// Once faded in, the menu runs each frame; a result saves the cursor and starts
				// the same color flash as the start menu.
				title_main.Exec_MenuCompProc();
				int[] resMenuResult = new int[1];
				if(title_main.GetMenuResult_MenuCompProc(resMenuResult,null)){
					polyobj.Color_Change_StopTex(1, 0);
					pTitle.Select = resMenuResult[0];
					subCount[0] = 8;
					pTitle.Chk_Waite[0] = 0;
					kernel.stTitleBackProc pstProc;
					pstProc = konan_main.Get_stTitleBackProc();
					pstProc.ModeSel_InitSelect = title_main.GetCursolPos_MenuCompProc();
					
					polyobj.Color_Change_StopTex(1, 0);
					polyobj.Set_Color_ChangeTex(1, 16, 0x20,16,0x10, 0xff);
					polyobj.Set_Color_ChangeTex(1, 48, 0x40,48,0x10, 0xff);
				}
			}
			
			else if(8 == subCount[0]){
				if(title_main.Chk_ColorSetEnd( pTitle.Chk_Waite,0 ) == 0){						
					return 0;
				}
				// Result 0 goes straight to the already-purchased dialog; 1–6 start a purchase
				// only when that slot is unowned; 7 starts code entry at step 20; 8, the return
				// button's result, fades out through mode 60 back to 52.
				switch( pTitle.Select )												
				{
					case 0:
						subCount[0] = 110;				
						break;
						
					case 1:		
					case 2:		
					case 3:		
					case 4:		
					case 5:		
					case 6:
						if(gBackup.SysSet.Episod[pTitle.Select]== PURCHASES_NON_BUY){
							subCount[0] = 10;
							buyMode = pTitle.Select;
						}else{
							subCount[0] = 110;
							buyMode = PURCHASES_BUYED;
						}
						break;
					
					case 7:
						subCount[0] = 20;
						buyMode = PURCHASES_BUYED;
						break;
					
					case 8:
						pTitle.iMode = 60;
						next_imode = 52;
						buyMode = 0;
						break;
					default:
						break;
				}
			}
			
			else if(10 <= subCount[0] && 100 > subCount[0]){
				// Step 10 calls auBuy every frame until it returns true, then completes at 210;
				// any other step in this band, such as 20 from the code button, polls execPresent
				// until it returns nonzero.
				if(subCount[0] == 10){
					if(ConanActivity.getIns().auBuy(buyMode)){
						// 購入OK時
						subCount[0] = 210;
					}
				}else{
					int res = guiOpeParam.execPresent();
					if(res != 0){
						PE_Util.PLog_d("T-ADD", "presentID:"+guiOpeParam.PresentID);
						PE_Util.PLog_d("T-ADD", "guiOpeParam.state:"+guiOpeParam.state);
						// A PresentID of 1000 shows a dialog and ends at 190; other positive IDs
						// are the Episod slot plus one, so 7 marks slot 6, all chapters.
						if(guiOpeParam.PresentID > 0){
							
							if(guiOpeParam.PresentID == 1000){
								peData.rootView.setDialog("", "既に使用されているシリアルコードです。", 0);
								subCount[0] = 100+90;
							}else{
								// Stores plain PURCHASES_BUYED without mode bits, then saves the
								// system backup before the dialog is shown.
								gBackup.SysSet.Episod[guiOpeParam.PresentID-1] = PURCHASES_BUYED;
								backup.BackupSave(backup.BACKUP_SAVE_SYSTEM);
								String resStr;
								if(guiOpeParam.PresentID == 7){
									resStr = "全章、開放されました。";
								}else{
									resStr = guiOpeParam.PresentID+"章が開放されました。";
								}
								peData.rootView.setDialog("", resStr, 0);
								subCount[0] = 100+120;
							}
							
						}else{
							// With no present ID, a state whose low 12 bits equal 2 completes at
							// 210; anything else shows an error dialog and waits at 190.
							if((guiOpeParam.state&0xFFF) == 2){
								subCount[0] = 210;
							}else{
								peData.rootView.setDialog("", "シリアルエラー", 0);
								subCount[0] = 190;
							}
						}
					}
				}
			}else if(100 <= subCount[0] && 200 > subCount[0]){
				// 110 shows its dialog and moves to 190; 190 and 220 wait for a dialog click and
				// 210 returns at once, each going back to 58 to rebuild the list from the updated
				// flags.
				if(110 == subCount[0]){
					peData.rootView.setDialog("", "すでに購入済みです。", 0);
					subCount[0] = 190;
				}else if(190 == subCount[0] && peData.rootView.isClickToDialog()){
					pTitle.iMode = 58;
					pTitle.Select = -1;
				}
			}else if(200 <= subCount[0] && 300 > subCount[0]){
				if(210 == subCount[0]){		// 購入完了時
					pTitle.iMode = 58;
					pTitle.Select = -1;
				}else if(220 == subCount[0] && peData.rootView.isClickToDialog()){
					pTitle.iMode = 58;
					pTitle.Select = -1;
				}
			}
			
		}else if(mode == 60){
			// Fades out before applying next_imode, which step 8 set to 52.
			if(!chkAlphaVal(0)){
				return 0;
			}
			pTitle.iMode = next_imode;
		}
		
		// oldStap keeps the last subCount seen and is only written here.
		if(oldStap != subCount[0]){
			oldStap = subCount[0];
		}
		
		return 1;
	}
	
	/**
	 * Each call checks the activity's soundflg; once it is set, the settings view is released,
	 * pTitle.settingView cleared and iMode set to 52, otherwise nothing changes.
	 */
	public static int NewInfoView(int mode ){
		title_main.TTitle pTitle = title_main.getIns().pTitle;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		
		
		if(ConanActivity.getIns().soundflg){
			titel_setting.dealloc();
			pTitle.settingView = null;
			pTitle.iMode = 52;
		}
		
		return 1;
	}
	
	
	
	/**
	 * Moves from the start menu to the purchase menu over modes 55–57. 55 redraws the background
	 * as common_init does, but unconditionally and through new ADRDATA wrappers; 56 waits for fade
	 * 1, then sets subCount to 100 so chkEndPhase switches to 57; 57 applies next_imode, which is
	 * 58.
	 */
	public static int iPurchasesChk(int mode ){
		title_main.TTitle pTitle = title_main.getIns().pTitle;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		PE_DATA pedata = PE_DATA.getIns();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		
		if(55 == mode){
			pjs.ADRDATA srcImageAdr ;
			pjs.ADRDATA destImageAdr ;

			/* 背景描画 */
			pTitle.Bg_Data_Buff[1] = file.FileLoadPack("/pack/background.pak",null,null,568,1);
			srcImageAdr = new pjs.ADRDATA(pTitle.Bg_Data_Buff[1], 0, "");
			srcImageAdr.rp = 512;
			
			destImageAdr = new pjs.ADRDATA(pPolyObj[0].pCharData[0], 0, "");
			for(int h=0;h<480;h++){
				System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data, destImageAdr.ofs + destImageAdr.rp, 640);
				srcImageAdr.rp += 640;
				destImageAdr.rp += 1024;
			}
			pPolyObj[0].anim_no_back[0] = 255;
			
			destImageAdr = new pjs.ADRDATA(pPolyObj[0].pColor, 0, "");
			// The palette is read from the buffer's base offset alone, since rp has moved past the
			// pixel rows.
			System.arraycopy(srcImageAdr.data, srcImageAdr.ofs, pPolyObj[0].pColor.data, pPolyObj[0].pColor.ofs, 512);
			// アドレス構造体開放
			PE_Util.OS_FREE(pTitle.Bg_Data_Buff[1]);
			fade_control.FadeControl_Init(0,0);
			pPolyObj[0].status |= 4;																							// アニメ終了セット
			pPolyObj[0].pCharaData[0].animmode = 0;
			subCount[0] = 0;
			pTitle.iMode = 56;
		}else if(56 == mode){
			if( 0 == subCount[0] ){
				// Waits while any of the low three status bits of fade 1 is set.
				if(( gtFade[1].status & 7 ) != 0){
					return 0;
				}
				subCount[0] = 1;
			}else if(1 == subCount[0]){
				subCount[0] = 100;
				next_imode = 58;
			}
			
			else if( 2 != subCount[0] ){
				chkEndPhase(subCount,57,57);
			}
		}else if(57 == mode){
			pTitle.iMode = next_imode;
		}
		return 1;
	}
	
	
	
}
