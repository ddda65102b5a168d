package game.conan.overlay.episode;

import game.conan.backup.backup;
import game.conan.draw.character;
import game.conan.draw.fadeControlObj;
import game.conan.draw.polyobj;
import game.conan.draw.screenbg;
import game.conan.draw.screenobj;
import game.conan.dummy;
import game.conan.file.file;
import game.conan.kernel.TPad;
import game.conan.kernel.fade_control;
import game.conan.kernel.font;
import game.conan.kernel.pad;
import game.conan.kernel.system_mess;
import game.conan.sound.sound;

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;

public class episode_mode_flow {

	public static void E_ModeDebugFlow_END(){
		getIns().E_ModeDebugFlow_END0();
	}
	void E_ModeDebugFlow_END0(){
		font.TFont		gFont = font.getIns().tfont;				//	テキストフォント処理
		system_mess.TSystemMess		gSystemMess = system_mess.getIns().gSystemMess;	//	システムメッセージ処理
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;

		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		backup.TBackup	gBackup = backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[]			gtFade = fade_control.getTFade();					//	フェードコントロール
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;

		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad	gPad = pad.getInstance().gPad;						//	パッド状態

		episode_main.TEpisode		pEpisode = episode_main.getIns().pEpisode;

	//								ゲーム変数
		PE_DATA.getIns();
	// 								判定ルーチン
		if( ( (gtFade[0].status & 7)==0 )
		&&(  (gtFade[1].status & 7)==0 ))
		{

			gtFade[1].no_clear_character = 0;

			if((gFont.flag & font.FONT_FLAG_NO_CLEAR) != 0) gFont.flag ^= font.FONT_FLAG_NO_CLEAR;	// Delete Flag

			if( pEpisode.Logic_Now == 0 )
			{
				gBackup.DataSet.WaitMode = 18;
				gBackup.DataSet.MenuMode = 16;
			}
			else
			{
				gBackup.DataSet.WaitMode = 0;
				gBackup.DataSet.MenuMode = -1;
				if((gBackup.DataSet.status & 2) != 0) gBackup.DataSet.status ^= 2;
			}


			if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 4096L ) )
			{
				gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 4096L);
			}

			gSystemMess.Puse_Req_Set = 0;
  		pEpisode.backlog_not_fontclear = 0;


			if(pEpisode.pMain_Data[1] != null)	PE_Util.OS_FREE(pEpisode.pMain_Data[1]);
			pEpisode.pMain_Data[1] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[gBackup.DataSet.ConaKinFlg * 33 + 0]);

			polyobj.SetPolyObjInit(0,pEpisode.pMain_Data[1]);
		}

	}


	//#######################################################
	//
	//		LERP　関数
	//	（２点間を補間する計算）
	//	第３引数が０～最大１５
	//#######################################################
	public static int lerp15(int x,int y,int s){
		return getIns().lerp15_0(x,y,s);
	}
	public int lerp15_0(int x,int y,int s)
	{
		int ret = (x * 15 + (y - x) * s) / 15;
		return ret;
	}

	public static void YougishaModeChk(){
		getIns().YougishaModeChk0();
	}
	void YougishaModeChk0()
	{
		font.TFont		tfont = font.getIns().tfont;				//	テキストフォント処理
		system_mess.TSystemMess		gSystemMess = system_mess.getIns().gSystemMess;	//	システムメッセージ処理
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup	gBackup = backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[]			gtFade = fade_control.getTFade();					//	フェードコントロール
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;

		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter =character.getIns().gtCharacter;
		TPad	gPad = pad.getInstance().gPad;						//	パッド状態

		episode_main.TEpisode		pEpisode = episode_main.getIns().pEpisode;

	//								ゲーム変数
		PE_DATA.getIns();

		int		i;
		 	if( ( (gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] < 3)
		 	    &&( (gBackup.DataSet.WaitModeInit != 10)||( pEpisode.FlowStatus == 2) )
				)
				&&( gtCharacter[0].pCharaData[0].xy[0] < 0)
			)
			{
			//	slide the info board in from the left
			gtCharacter[0].pCharaData[0].xy[0] += 32;
			gtCharacter[0].pCharaData[1].xy[0] += 32;
			gtCharacter[0].pCharaData[2].xy[0] += 32;
			gtCharacter[1].pCharaData[0].xy[0] += 32;
			gtCharacter[1].pCharaData[1].xy[0] += 32;


				gSystemMess.Puse_Req_Set = 1;

			}

		 else {
			if( (!((gtFade[0].status & 7)==0)) ||
				 (!((gtFade[1].status & 7)==0)))
				return;
					if(pPolyObj[0].pCharaData[0].xy[0] > 0)	{
							if( pEpisode.MenuWaite[0] < 8) pEpisode.MenuWaite[0]++;
					}
			    else if(pEpisode.InfoWaite != 0 ) pEpisode.InfoWaite--;
					else if( (gPad.tp.touch&2) == 0 )
					{
			//***************************************
			//	ボタン操作
			//
					if((gPad.button&dummy.PAD_BUTTON_L)!=0)
						{
							//  Lボタン（左）
								int	cnt=0;
							for( i=0;i<3;i++) {
							   if(gBackup.DataSet.InfoSetMax[i]!=0) cnt++;
							}
							//  only switch when at least two info pages are set
							if(cnt>=2)
							{
								while(true)
								{
									if( gBackup.DataSet.InfoSelectMode != 0) gBackup.DataSet.InfoSelectMode--;
											// 0	1	2
									else gBackup.DataSet.InfoSelectMode = 2;

									if(gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode]!=0) break;
								}
							if(gBackup.DataSet.WaitMode==114)
							{
								gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
							}
							sound.SoundPlaySe(15);
							if(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] >= 4) gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4 ;
							episode_screenobj.YougishaSetInfoMess(1);
							polyobj.Set_Color_ChangeTex(2,0xb0,0xc0,0xb0,0x10,0);

							gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
							}
						} else if((gPad.button&dummy.PAD_BUTTON_R)!=0) {
							//  Rボタン（右）
							   int cnt = 0;
							   for(i=0;i<3;i++) {
							      if(gBackup.DataSet.InfoSetMax[i]!=0) { cnt++; }
							   }
							   //  only switch when at least two info pages are set
							   if(cnt>=2)
					         {
						         while(true)
						         {
						            gBackup.DataSet.InfoSelectMode++;
						            if( gBackup.DataSet.InfoSelectMode >= 3 ) gBackup.DataSet.InfoSelectMode = 0;
						                                                    // 0	 1	2
						            if( gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode]!=0) break;
						         }
					            if(gBackup.DataSet.WaitMode==114)
					            {
					                gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
					            }
					            sound.SoundPlaySe(15);
					            if(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]>=4) gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]=4 ;
					            episode_screenobj.YougishaSetInfoMess(1);
					            polyobj.Set_Color_ChangeTex(2,0xb0,0xc0,0xb0,0x10,0);

					            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
					         }
							}
					Chk_AutoFlowSet(1);
				} // touch

		}

	}

///////////////////// YOUGISHA INITIAL

	public static void E_ModeYougisha_Init(){
		getIns().E_ModeYougisha_Init0();
	}
	void E_ModeYougisha_Init0(){
		font.TFont		tfont = font.getIns().tfont;				//	テキストフォント処理
		system_mess.TSystemMess		gSystemMess = system_mess.getIns().gSystemMess;	//	システムメッセージ処理

		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		backup.TBackup	gBackup = backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[]			gtFade = fade_control.getTFade();					//	フェードコントロール
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;

		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad	gPad = pad.getInstance().gPad;						//	パッド状態

		episode_main.TEpisode		pEpisode = episode_main.getIns().pEpisode;

	//								ゲーム変数
		PE_DATA.getIns();

		int i;

		if( (gtFade[0].status & 1 )==0 )	//	フェードアウト＆フェードイン処理をチェック
		{
		episode_screenobj.YOUTexInitLoad();

		episode_screenobj.InfoInit();
		pEpisode.FLCScreenOffset_x = 0;
		pEpisode.FLCScreenOffset_y = 0;

		pEpisode.FLCbScrolling = false;
		pEpisode.FLCScroll_Target_x = 0;
		pEpisode.FLCScroll_Target_y = 0;

		for( i=0 ; i<episode_main.POLYOBJ_YOUGISHA_BOARD_NUM ; i++ )
		{
			pEpisode.YOUICounter[i] = 0;
		}


		pEpisode.YOUCutBegin_x[0] = -64;	//	登場の開始時の準備
		pEpisode.YOUCutBegin_y[0] = 0;
		pEpisode.YOUCutBegin_x[1] = 64;
		pEpisode.YOUCutBegin_y[1] = -192;
		pEpisode.YOUCutBegin_x[2] = 128;
		pEpisode.YOUCutBegin_y[2] = 192;
		pEpisode.YOUCutBegin_x[3] = 256;
		pEpisode.YOUCutBegin_y[3] = 0;

		episode_screenobj.YougishaSetInfoMess(0);

		pPolyObj[2].pCharaData[9].animmode = 0;
		pEpisode.MenuWaite[0] = 0;

  if( (gBackup.DataSet.FlgData[0] & 0x2000000L)!=0 )
			{
		  if((gBackup.DataSet.FlgData[0] & 0x2000000L)!=0)
			{
			    i = 0;
			     while(i<15)
			     {
				       if(gBackup.DataSet.Mess_Top_Count[i]==15) break;
				       i++;
			     }
			}
  		gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];
  		if((gBackup.DataSet.status & 2) != 0) gBackup.DataSet.status ^= 2;
			gBackup.DataSet.FlowMode=0;
			gBackup.DataSet.NextMode=1;
			gBackup.DataSet.WaitMode=115;

  		pEpisode.FstChk = 0;
			}
			else
			{
			gBackup.DataSet.FlowMode=0;
			gBackup.DataSet.NextMode=0;

			pEpisode.FstChk = 1;

			gBackup.DataSet.WaitMode=114;
		}

		gSystemMess.Puse_Req_Set = 1;

		}
	}





////////////////// MODE MAIN

		public static void E_ModeYougisha_MAIN(){
		    getIns().E_ModeYougisha_MAIN0();
		}
		void E_ModeYougisha_MAIN0(){
			font.TFont		gFont = font.getIns().tfont;				//	テキストフォント処理
			system_mess.TSystemMess		gSystemMess = system_mess.getIns().gSystemMess;	//	システムメッセージ処理
			fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
			polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

			backup.TBackup	gBackup = backup.getInsBackup();
		  screenobj.getScreenObj();
		  screenobj.getScreenFadeObj();
		  fade_control.getTFade();					//	フェードコントロール
			dummy.getIns();
			dummy.GStackData[] gGData = dummy.gGData;

		  fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		  screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
			fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
			character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
			TPad	gPad = pad.getInstance().gPad;						//	パッド状態

			episode_main.TEpisode		pEpisode = episode_main.getIns().pEpisode;

		//								ゲーム変数
		  PE_DATA.getIns();

			switch(gBackup.DataSet.FlowMode)
			{
			case 0:
				if((gBackup.DataSet.status & 2) != 0) {
					gBackup.DataSet.FlowMode++;
					gBackup.DataSet.NextMode = 0;
				}

				gFont.flag |=  font.FONT_FLAG_NO_CLEAR;			//	フォントクリア無し

				break;
			case 1:
				if(gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] == 3)
	     {
					gBackup.DataSet.meswin_y_back = 0;
	    }
			gSystemMess.Puse_Req_Set = 0;
			YougishaModeChk();
			break;

			}


		}


	public static void E_ModeYougisha_MAIN_TACH(){
		getIns().E_ModeYougisha_MAIN_TACH0();
	}
	void E_ModeYougisha_MAIN_TACH0(){
		font.TFont		gFont = font.getIns().tfont;				//	テキストフォント処理
		system_mess.TSystemMess		gSystemMess = system_mess.getIns().gSystemMess;	//	システムメッセージ処理

		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		backup.TBackup	gBackup = backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[]			gtFade = fade_control.getTFade();					//	フェードコントロール
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;

		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad	gPad = pad.getInstance().gPad;						//	パッド状態

		episode_main.TEpisode		pEpisode = episode_main.getIns().pEpisode;

			//								ゲーム変数
		PE_DATA.getIns();

		int		i;

		gSystemMess.Puse_Req_Set = 1;		//	メニュー制御　ＯＮ

		switch(gBackup.DataSet.NextMode)
		{
			case 0:
				if (episode_screenobj.Chk_ColorSetEnd_Change(pEpisode.MenuWaite,0)==0)
				{
			   break;
			}
			{
		      if((gFont.flag & font.FONT_FLAG_NO_CLEAR)!=0) gFont.flag ^= font.FONT_FLAG_NO_CLEAR;	// Delete Flag
		   }



		   fade_control.FadeControl_Init( 1, 0);

		   gBackup.DataSet.NextMode=1;
		   gBackup.DataSet.NextWaitMode = 27;

		   font.FontClear(2);
				if((gBackup.DataSet.status & 2) != 0) gBackup.DataSet.status ^= 2;

		   break;
		case 1:
			 for( i=0 ; i<episode_main.POLYOBJ_YOUGISHA_BOARD_NUM ; i++ )
			{
		    if ( pEpisode.YOUICounter[i] > 0 && 15 > pEpisode.YOUICounter[i] ) {
					pEpisode.YOUICounter[i]++;
					// 位置を変更するルーチン
					int new_x = lerp15( pEpisode.YOUCutBegin_x[i],  pEpisode.YOUCutTarget_x[i], pEpisode.YOUICounter[i] );
					int new_y = lerp15( pEpisode.YOUCutBegin_y[i],  pEpisode.YOUCutTarget_y[i], pEpisode.YOUICounter[i] );
					episode_screenobj.SetYOURelationPos(i, new_x, new_y );
				} else {
					if(pEpisode.YOUICounter[i]!=15) PE_ResMgr.setFadeFlg(false, 2);
				}
		   }
			gtFade[0].count_point[0] = 0x100;



			if(pEpisode.FLCbScrolling) { episode_screenobj.sub_DoScroll(); break; }

			if((gBackup.DataSet.status & 0x10)!=0)
		   {
		      episode_main.subUpdateSusumeru();
		      if(episode_main.subCheckSusumeru() != false) {
		         gBackup.DataSet.status ^= 0x10;
		         episode_screenobj.backlog_kaigyouFunc();
						 font.FontClear(2);
		         if((gBackup.DataSet.status & 2) != 0) gBackup.DataSet.status ^= 2;
						 break;
		      }
		      if((gPad.tp.touch & 2) != 0)
		      {
						gBackup.DataSet.status ^= 0x10;
						episode_screenobj.backlog_kaigyouFunc();
						font.FontClear(2);
		         if((gBackup.DataSet.status & 2) != 0) gBackup.DataSet.status ^= 2;
		      }
		   }
			break;
		case 2:
			if((gFont.flag & font.FONT_FLAG_NO_CLEAR)!=0) gFont.flag ^= font.FONT_FLAG_NO_CLEAR;	// Delete Flag

	     if( pEpisode.FstChk != 0 )
	     {
	        i=0;
	        while(i<15)
	        {
	           if(gBackup.DataSet.Mess_Top_Count[i] == 15) break;
	           i++;
	        }
	        gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];
	        if((gBackup.DataSet.status & 2) != 0) gBackup.DataSet.status ^= 2;
	        pEpisode.FstChk = 0;
	        gBackup.DataSet.NextMode=1;
	        gBackup.DataSet.FlowMode=0;
	     } else {
					pEpisode.FstChk = 1;
	        pEpisode.MenuWaite[0] = 0;


	        gBackup.DataSet.NextMode=0;
	        fade_control.FadeControl_Init(0,0);
	        gBackup.DataSet.NextMode=0;
	        gBackup.DataSet.WaitMode=114;


			}

			break;




			}
		}
	public static void E_ModeYougisha_END(){
		getIns().E_ModeYougisha_END0();
	}

}
