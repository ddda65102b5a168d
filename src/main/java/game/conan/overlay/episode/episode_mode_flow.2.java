package game.conan.overlay.episode;

import game.conan.backup.backup;
import game.conan.draw.character;
import game.conan.draw.fadeControlObj;
import game.conan.draw.polyobj;
import game.conan.draw.screenbg;
import game.conan.draw.screenobj;
import game.conan.dummy;
import game.conan.kernel.TPad;
import game.conan.kernel.fade_control;
import game.conan.kernel.font;
import game.conan.kernel.pad;
import game.conan.kernel.system_mess;
import game.conan.sound.sound;

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

public class episode_mode_flow {

	void E_ModeStop_MAIN0() {
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] gtPolyFadeData = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA.getIns();

		gSystemMess.Puse_Req_Set = 0;
		if(gBackup.DataSet.Bg3_File_No[1]>=459 && gBackup.DataSet.Bg3_File_No[1]<477 && pEpisode.MenuWaite[0]<60)
		{
			if(gtCharacter[0].chk_work[0]==0)
			{
				gtCharacter[0].chk_work[1] += 16;
				if(gtCharacter[0].chk_work[1]>=64)
				{
					gtCharacter[0].chk_work[0] = 1;
					gtCharacter[0].chk_work[1] = 64;
				}
			}
			else
			{
				gtCharacter[0].chk_work[1] -= 16;
				if(gtCharacter[0].chk_work[1]<=0)
				{
					gtCharacter[0].chk_work[0] = 0;
					gtCharacter[0].chk_work[1] = 0;
				}
			}

			gtCharacter[0].status |= 0x0010;
			pjs.ADRDATA Temp = new pjs.ADRDATA(gtFade[1].PalComp[0], character.CharVramTbl[0]*16*2, "short");
			polyobj.Set_Color_ChangeWhite(gtCharacter[0].pColor,Temp,0,16,0, gtCharacter[0].chk_work[1]);
			pEpisode.MenuWaite[0]++;
			if(pEpisode.MenuWaite[0]==60)
			{
				for (int i = 0; i < 6; i++) {
					pPolyObj[2].PoryTblStatus[i].status = 2;
					gtCharacter[0].pCharaData[i].animmode = 2;
				}
				polyobj.Color_Change_StopTex(2,0);
				return;
			}
		}
		else if(dummy.ISFLG64( gBackup.DataSet.SPF_Flg, 512L))
		{

			pPolyObj[2].pCharaData[0].animmode = 0;
			if(pPolyObj[2].pCharaData[0].xy[1]>160){
				pPolyObj[2].pCharaData[0].xy[1] -= 4;
			}
			int imageXsize2 = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[0][0]-1);
			if(gBackup.DataSet.Bg3_File_No[1]>=459 && gBackup.DataSet.Bg3_File_No[1]<477)
			{
				if(pPolyObj[2].pCharaData[1].xy[1]>160){
					pPolyObj[2].pCharaData[1].xy[1] -= 4;
				}
				int imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[1][0]-1);
				int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[0][0]-1);
				if((gPad.button&dummy.PAD_BUTTON_L)==0 && ((gPad.tp.touch & 2) == 0 || font.ChkSetTexColorPoint( pPolyObj[2].pCharData[1], imageXsize,pPolyObj[2].oam_size32[1][1], (int) ((gPad.tp.x - pPolyObj[2].pCharaData[1].xy[0]) *2.5f),(int) ((gPad.tp.y - pPolyObj[2].pCharaData[1].xy[1])*2.5f),255, pPolyObj[2].pCharaData[1].palet_mode)==0))
				{
					if((gPad.button&dummy.PAD_BUTTON_A)!=0 || ((gPad.tp.touch & 2) != 0 && font.ChkSetTexColorPoint( pPolyObj[2].pCharData[0], imageXsize1,pPolyObj[2].oam_size32[0][1], (int) ((gPad.tp.x - pPolyObj[2].pCharaData[0].xy[0]) *2.5f),(int) ((gPad.tp.y - pPolyObj[2].pCharaData[0].xy[1])*2.5f),255, pPolyObj[2].pCharaData[0].palet_mode)!=0))
					{
						if(pEpisode.chk_mode==1){
							gtFade[0].fade_speed = 24;
							gtFade[1].fade_speed = 24;
							gBackup.DataSet.WaitMode = 58;
							gBackup.DataSet.SPF_Flg =  dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 512L);
							gBackup.DataSet.NextWaitMode = 0;
							sound.SoundPlaySe(11);
							pEpisode.MenuWaite[0] = 0;
							polyobj.Color_Change_StopTex(2,0);
							polyobj.Set_Color_ChangeTex(2,16,32,16,16,255);
							gSystemMess.Puse_Req_Set = 1;

						}
						else
						{
							sound.SoundPlaySe(14);
							pEpisode.chk_mode = 1;
							pPolyObj[2].pCharaData[0].palette_offset = 1;
							pPolyObj[2].pCharaData[1].palette_offset = 0;
							polyobj.Color_Change_StopTex(2,0);
							polyobj.Set_Color_ChangeTex(2,16,32,16,2,255);
						}
					}
				}
				else
				{
					if((gPad.button&dummy.PAD_BUTTON_L)!=0){
						pEpisode.chk_mode = 2;
					}
					if(pEpisode.chk_mode==2){
						gtFade[0].fade_speed = 24;
						gtFade[1].fade_speed = 24;
						polyobj.Color_Change_StopTex(2,0);
						polyobj.Set_Color_ChangeTex(2,16,32,16,16,255);
						pPolyObj[2].pCharaData[1].palette_offset = 1;
						pPolyObj[2].pCharaData[0].palette_offset = 0;
						pEpisode.MenuWaite[0] = 0;
						sound.SoundPlaySe(11);
						gBackup.DataSet.NextWaitMode = 21;
						gBackup.DataSet.WaitMode = 58;
						gSystemMess.Puse_Req_Set = 1;
					}
					else
					{
						sound.SoundPlaySe(14);
						pEpisode.chk_mode = 2;
						pPolyObj[2].pCharaData[1].palette_offset = 1;
						pPolyObj[2].pCharaData[0].palette_offset = 0;
						polyobj.Color_Change_StopTex(2,0);
						polyobj.Set_Color_ChangeTex(2,16,32,16,2,255);
					}
				}
			}
			else
			{
				if((gPad.button&dummy.PAD_BUTTON_A)!=0 || ((gPad.tp.touch & 2) != 0 && font.ChkSetTexColorPoint( pPolyObj[2].pCharData[0], imageXsize2,pPolyObj[2].oam_size32[0][1], (int) ((gPad.tp.x - pPolyObj[2].pCharaData[0].xy[0]) *2.5f),(int) ((gPad.tp.y - pPolyObj[2].pCharaData[0].xy[1])*2.5f),255, pPolyObj[2].pCharaData[0].palet_mode)!=0))
				{

					if(pEpisode.chk_mode==1){
						gtFade[0].fade_speed = 24;
						gtFade[1].fade_speed = 24;
						gBackup.DataSet.WaitMode = 58;
						gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 512L);
						gBackup.DataSet.NextWaitMode = 0;
						sound.SoundPlaySe(11);
						pEpisode.MenuWaite[0] = 0;
						polyobj.Color_Change_StopTex(2,0);
						polyobj.Set_Color_ChangeTex(2,16,32,16,16,255);
						gSystemMess.Puse_Req_Set = 1;
					}
					else
					{
						sound.SoundPlaySe(14);
						pEpisode.chk_mode = 1;
						polyobj.Color_Change_StopTex(2,0);
						polyobj.Set_Color_ChangeTex(2,16,32,16,2,255);
						pPolyObj[2].pCharaData[0].palette_offset = 1;
					}

				}
			}
		}
		else if((gBackup.DataSet.status & 0x10) != 0){					//すすめるボタン

			episode_main.subUpdateSusumeru();
			if(episode_main.subCheckSusumeru()==true){
				gBackup.DataSet.status ^= 0x10;
				episode_screenobj.backlog_kaigyouFunc();
				font.FontClear( 2 );
				if ((gBackup.DataSet.status & 2) != 0)
				{
					gBackup.DataSet.status = gBackup.DataSet.status ^ 2;
				}
			}
			else if((gPad.tp.touch & 2) != 0)										//すすめるボタンタッチした場合
			{
				gBackup.DataSet.status ^= 0x10;
				episode_screenobj.backlog_kaigyouFunc();

				font.FontClear( 2 );
				if ((gBackup.DataSet.status & 2) != 0)
				{
					gBackup.DataSet.status = gBackup.DataSet.status ^ 2;
				}
			}


		}
	}

	//==============================================================================

	public static void E_ModeStop_END(){
		getIns().E_ModeStop_END0();
	}

	void E_ModeStop_END0()
	{
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] gtPolyFadeData = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA.getIns();

		gSystemMess.Puse_Req_Set = 1;
		/* リクエストがある場合、カラーチェンジの終了を待ってから処理 */
		if (episode_screenobj.Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 2) != 0)
		{
			if((gtFade[0].status &0x7) == 0 && (gtFade[1].status &0x7) == 0){

				if(gBackup.DataSet.Bg3_File_No[1]>=459 && gBackup.DataSet.Bg3_File_No[1]<477){
					PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
					character.CharFree(0);
				}
				if(gBackup.DataSet.NextWaitMode == 21){
					gBackup.DataSet.WaitMode = 21;
				}
				else{
					gBackup.DataSet.WaitMode = 0;
					gBackup.DataSet.MenuMode = -1;
					if((gBackup.DataSet.status&2)!=0){
						gBackup.DataSet.status ^= 2;
					}
					episode_screenobj.E_BG_Load_Set();
					pEpisode.FlowFst = 0;
				}
			}
		}
	}

	//==============================================================================
	/**
	* フロー画像拡大表示用の変数を取得
	*/
	//==============================================================================
	static episode_main.stFlowCompView Get_stFlowCompView(){

		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		return pEpisode.m_flowCompView;
	}
	//==============================================================================
	/**
	* フロー画像拡大表示時のフレーム表示初期設定
	*/
	//==============================================================================
	public static void InitFlowCompZoomViewPos(){
		getIns().InitFlowCompZoomViewPos0();
	}

	void InitFlowCompZoomViewPos0() {
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] gtPolyFadeData = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA.getIns();

		episode_main.stFlowCompView pstFlowCompView = Get_stFlowCompView();
		pstFlowCompView.ZoomPos[0] = 0;
		pstFlowCompView.ZoomPos[1] = 0;

	}

	/**
	* フロー画像拡大表示時のフレーム画像オフセットを更新
	*/
	//==============================================================================
	public static void UpdateFlowCompZoomFramePos(){
		getIns().UpdateFlowCompZoomFramePos0();

	}
	void UpdateFlowCompZoomFramePos0() {
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] gtPolyFadeData = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA.getIns();

		episode_main.stFlowCompView pstFlowCompView = Get_stFlowCompView();
		if(gtScreenObj[1].pCharaData[0]!=null){
			gtScreenObj[1].pCharaData[0].xy[0] = pstFlowCompView.ZoomPos[0] / 2 / episode_main.FlowCompViewZoomPosRate;
			gtScreenObj[1].pCharaData[0].xy[1] = pstFlowCompView.ZoomPos[1] / 2 / episode_main.FlowCompViewZoomPosRate;						//オブジェクトで表示
		}

	}



	/**
	* フロー画像拡大表示時のタッチ状態を初期化
	*/
	//==============================================================================
	public static void InitFlowCompTouchVariable(){
		getIns().InitFlowCompTouchVariable0();
	}
	void InitFlowCompTouchVariable0()
	{

		episode_main.stFlowCompView pstFlowCompView = Get_stFlowCompView();
		pstFlowCompView.TouchSlideFlg = false;
	}

	//==============================================================================
	/**
	* フロー画像拡大表示時のPolyObjへデータをコピーする処理
	* @param		int	ViewPosSx	画像表示位置Ｘ
	* @param		int	ViewPosSy	画像表示位置Ｙ
	*/
	//==============================================================================

	public static void FlowCompZoomViewDataCopy(int ViewPosSx, int ViewPosSy){
		getIns().FlowCompZoomViewDataCopy0(ViewPosSx, ViewPosSy);
	}

	void FlowCompZoomViewDataCopy0(int ViewPosSx, int ViewPosSy)
	{
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] gtPolyFadeData = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA.getIns();

		pPolyObj[0].pCharaData[0].xy[0] = -ViewPosSx;
		pPolyObj[0].pCharaData[0].xy[1] = -ViewPosSy;

		if(pPolyObj[0].pCharaData[0].xy[1] == 0)pPolyObj[0].pCharaData[0].xy[1] = -1;

	}

	/**
	* フロー画像拡大表示時にタッチ入力による拡大画面移動
	* @param		int[]	PosX, PosY	画像表示位置（引数でポインタ）
	*/
	//==============================================================================
	static  void FlowCompTouchInput(int[] PosX, int[] PosY){
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] gtPolyFadeData = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA.getIns();

		episode_main.stFlowCompView pstFlowCompView = Get_stFlowCompView();

		if((gPad.tp.touch & 1) == 0){
			pstFlowCompView.TouchSlideFlg = false;
		}
		else
		{
			if(pstFlowCompView.TouchSlideFlg == false)
			{
				pstFlowCompView.TouchSx = gPad.tp.x;
				pstFlowCompView.TouchSy = gPad.tp.y;
				pstFlowCompView.TouchZoomPos[0] = PosX[0];
				pstFlowCompView.TouchZoomPos[1] = PosY[0];
				pstFlowCompView.TouchSlideFlg = true;
			}

			int addX, addY;
			addX = pstFlowCompView.TouchSx - gPad.tp.x;
			addY = pstFlowCompView.TouchSy - gPad.tp.y;
			addX *= (int)(0.5f * episode_main.FlowCompViewZoomPosRate);
			addY *= (int)(0.5f * episode_main.FlowCompViewZoomPosRate);
			PosX[0] = pstFlowCompView.TouchZoomPos[0] + addX;
			PosY[0] = pstFlowCompView.TouchZoomPos[1] + addY;	//X,Y設定

			//位置変位を補正
			int limitX = 256 * episode_main.FlowCompViewZoomPosRate;
			int limitY = 192 * episode_main.FlowCompViewZoomPosRate;
			boolean initXFlg = false;
			boolean initYFlg = false;
			if(PosX[0] < 0)
			{
				initXFlg = true;
				PosX[0] = 0;
			}
			if(PosX[0] > limitX)
			{
				initXFlg = true;
				PosX[0] = limitX;
			}
			if(PosY[0] < 0)
			{
				initYFlg = true;
				PosY[0] = 0;
			}
			if(PosY[0] > limitY)
			{
				initYFlg = true;
				PosY[0] = limitY;
			}
			if(initXFlg)
			{
				pstFlowCompView.TouchSx = gPad.tp.x;
				pstFlowCompView.TouchZoomPos[0] = PosX[0];
			}
			if(initYFlg)
			{
				pstFlowCompView.TouchSy = gPad.tp.y;
				pstFlowCompView.TouchZoomPos[1] = PosY[0];
			}
		}
	}

	/**
	* フロー画像表示モード初期化
	* @param		int	flowCompMode
	* @param		int	flowCompViewId
	*/
	//==============================================================================

	public static void E_ModeFlow_InitSub(int flowCompMode, int flowCompViewId){
		getIns().E_ModeFlow_InitSub0(flowCompMode, flowCompViewId);
	}

}
