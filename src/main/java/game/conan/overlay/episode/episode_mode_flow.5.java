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
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

// State handlers of the episode mode menu flow.
public class episode_mode_flow
{
	void E_ModePoint_END0()
	{
		font.TFont  gFont           = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess 	= system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj	= polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[]  pPolyObj		= polyobj.getIns().pPolyObj;
		backup.TBackup     gBackup			= backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[]   gtFade 			= fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[]  gGData		= dummy.gGData;
		fadeControlObj.TFadeData[]   gtBGFadeObj   = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[]   gtScreenBg 	= screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj	= character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter	= character.getIns().gtCharacter;
		TPad gPad      				= pad.getInstance().gPad;
		episode_main.TEpisode pEpisode			= episode_main.getIns().pEpisode;
		PE_DATA gE					= PE_DATA.getIns();

		if( pEpisode.Logic_Now != 0 && gtCharacter[0].pCharaData[0].xy[0] > -256 )
		{
			gtCharacter[0].pCharaData[0].xy[0] -= 16;
			gtCharacter[0].pCharaData[1].xy[0] -= 16;
			gtCharacter[0].pCharaData[2].xy[0] -= 16;
			gtCharacter[1].pCharaData[0].xy[0] -= 16;
			gtCharacter[1].pCharaData[1].xy[0] -= 16;
		}
		else
		{
			pPolyObj[0].pCharaData[0].animmode   = 0x00;
			pPolyObj[0].PoryTblStatus[0].status  = 0x00;
			if( (gtFade[0].status&7)==0  &&  (gtFade[1].status&7)==0 )
			{
				if( (gFont.flag&font.FONT_FLAG_NO_CLEAR)!=0 )
					gFont.flag ^= (font.FONT_FLAG_NO_CLEAR);

				gBackup.DataSet.char_file_no[0]= 0xFFFF;
				gBackup.DataSet.char_file_no[1]= 0xFFFF;

				gtFade[1].count_point[ 1 ] = 0x00;
				gtFade[1].count      [ 1 ] = 0x00;
				gtFade[1].count_point[ 2 ] = 0x00;
				gtFade[1].count      [ 2 ] = 0x00;

				// ＷＯＲＫクリア
				character.CharFreeAll();

				if(pEpisode.Logic_Now == 0)
				{
					gBackup.DataSet.WaitMode   = 18;
					gBackup.DataSet.MenuMode   = 16;
				}
				else
				{
					gBackup.DataSet.WaitMode  = 0;
					gBackup.DataSet.MenuMode  = 0xffffffff;
					if( (gBackup.DataSet.status & 2)!=0x00 )
						gBackup.DataSet.status ^= (2);
				}

				if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,4096L) )
				{
					gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg,4096L);
				}

				gSystemMess.Puse_Req_Set = 0x00;				// ペース設定値初期化

				font.FontClear( 2 );
			}
		}
	}



	///	-----------------------------------------------------------------------------------------
	///	入替え初期設定
	///	-----------------------------------------------------------------------------------------
		public static void E_ModeLook_Init( )
		{
			getIns().E_ModeLook_Init0( );
		}
		void E_ModeLook_Init0( )
		{
			int 		i;
			font.TFont tfont = font.getIns().tfont;
			system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
			fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
			polyobj.TPolyObj[] pPolyObj 		= polyobj.getIns().pPolyObj;
			backup.TBackup gBackup				= backup.getInsBackup();
			screenobj.getScreenObj();
			screenobj.getScreenFadeObj();
			fade_control.TFade[]    gtFade 					= fade_control.getTFade();
			dummy.getIns();
			dummy.GStackData[]  gGData 				= dummy.gGData;
			fadeControlObj.TFadeData[]   gtBGFadeObj 			= screenbg.getIns().gtBGFadeObj;
			screenbg.TScreenBg[]   gtScreenBg 		    = screenbg.getIns().gtScreenBg;
			fadeControlObj.TFadeData[] gtCharaFadeObj 			= character.getIns().gtCharaFadeObj;
			character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
			TPad gPad      						= pad.getInstance().gPad;
			episode_main.TEpisode pEpisode					= episode_main.getIns().pEpisode;
			PE_DATA gE							= PE_DATA.getIns();

			/// 初期化

			pEpisode.FlowStatus = 0x00;							// initial : 0000hex
			gBackup.DataSet.FlowPos  = 0x00;							// 選択位置
			gBackup.DataSet.FlowMode = 0x00;							// 選択モード
			gBackup.DataSet.FlowSelect[ (int)gBackup.DataSet.FlowPos ][ (int)gBackup.DataSet.FlowMode ] = 3;
			episode_screenobj.InfoInit();						// 説明文ワーク初期設定
			episode_screenobj.SetInfoMess(0);
			pEpisode.MenuWaite[ 0 ] = 0x00;

			for(i = 0;i < pEpisode.Mov_SelectMax;i++)
				pPolyObj[ 2 ].pCharaData[ i+3 ].animmode = 0x02;

			fade_control.FadeControl_Init(0,0);							// フェード効果セット

			gBackup.DataSet.WaitMode = 77;
			gtFade[ 1 ].count_point[ 6 ] = 160;
			gtFade[ 1 ].status = 0x01;
			gtFade[ 1 ].mode   = 0x01;

		}


	///	-----------------------------------------------------------------------------------------
	///	入替え通常処理
	///	-----------------------------------------------------------------------------------------
		public static void E_ModeLook_MAIN( )
		{
			getIns().E_ModeLook_MAIN0( );
		}
		void E_ModeLook_MAIN0( )
		{
			int 		i,imageXsize;
			font.TFont tfont = font.getIns().tfont;
			system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
			fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
			polyobj.TPolyObj[] pPolyObj 		= polyobj.getIns().pPolyObj;
			backup.TBackup gBackup				= backup.getInsBackup();
			screenobj.getScreenObj();
			screenobj.getScreenFadeObj();
			fade_control.TFade[]    gtFade 					= fade_control.getTFade();
			dummy.getIns();
			dummy.GStackData[]  gGData 				= dummy.gGData;
			fadeControlObj.TFadeData[]   gtBGFadeObj 			= screenbg.getIns().gtBGFadeObj;
			screenbg.TScreenBg[]   gtScreenBg 		    = screenbg.getIns().gtScreenBg;
			fadeControlObj.TFadeData[] gtCharaFadeObj 			= character.getIns().gtCharaFadeObj;
			character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
			TPad gPad      						= pad.getInstance().gPad;
			episode_main.TEpisode pEpisode					= episode_main.getIns().pEpisode;
			PE_DATA gE							= PE_DATA.getIns();

			if( pEpisode.MenuWaite[ 0 ]==0)
			{
				for(i = 0;i < pEpisode.Mov_SelectMax;i++)
					pPolyObj[ 2 ].pCharaData[ i+3 ].animmode = 0x00;
				pEpisode.MenuWaite[ 0 ] = 1;
			}

			if((gtFade[0].status & 7) == 0  &&  (gtFade[1].status & 7) == 0)
			{

				// 選択画面変更チェック

				InfoSelectModeChk();

				if(pEpisode.InfoWaite == 0)
				{
					if( (gPad.tp.touch&(1 << 1))!=0 )
					{

						// return 処理

						i = episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN;
						imageXsize = PE_Util.calcSquare32bit(pPolyObj[ 2].oam_size32[i][0]-1);
						if(pPolyObj[ 2 ].pCharaData[ i ].animmode==0 && font.ChkSetTexColorPoint(pPolyObj[ 2 ].pCharData[i],imageXsize,pPolyObj[ 2 ].oam_size32[i][1],(int)((gPad.tp.x-pPolyObj[ 2 ].pCharaData[ i ].xy[0])*2.5f),(int)((gPad.tp.y-pPolyObj[ 2 ].pCharaData[ i ].xy[1])*2.5f),0xff,pPolyObj[ 2 ].pCharaData[ i ].palet_mode)!=0)
						{
							gBackup.DataSet.NextWaitMode = gBackup.DataSet.WaitModeInitBack;
							gBackup.DataSet.WaitMode ++;
							pEpisode.MenuWaite[ 0 ]     = 0x00;
							sound.SoundPlaySe( 13 );											// ＳＥ再生
							polyobj.Color_Change_StopTex(2,0);
							polyobj.Set_Color_ChangeTex(2,288,288+16,288,16,255);
						}
					}
					else
					{
						if( gPad.button == dummy.PAD_BUTTON_B )
						{
							gBackup.DataSet.NextWaitMode = gBackup.DataSet.WaitModeInitBack;
							gBackup.DataSet.WaitMode ++;
							pEpisode.MenuWaite[ 0 ]     = 0x00;
							sound.SoundPlaySe( 13 );											// ＳＥ再生
							polyobj.Color_Change_StopTex(2,0);
							polyobj.Set_Color_ChangeTex(2,288,288+16,288,16,255);
						}
					}

				}
			}
		}


	///	-----------------------------------------------------------------------------------------
	///	入替え終了処理
	///	-----------------------------------------------------------------------------------------
		public static void E_ModeLook_END( )
		{
			getIns().E_ModeLook_END0( );
		}
		void E_ModeLook_END0( )
		{
			int 		i;
			font.TFont tfont = font.getIns().tfont;
			system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
			fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
			polyobj.TPolyObj[] pPolyObj 		= polyobj.getIns().pPolyObj;
			backup.TBackup gBackup				= backup.getInsBackup();
			screenobj.getScreenObj();
			screenobj.getScreenFadeObj();
			fade_control.TFade[]    gtFade 					= fade_control.getTFade();
			dummy.getIns();
			dummy.GStackData[]  gGData 				= dummy.gGData;
			fadeControlObj.TFadeData[]   gtBGFadeObj 			= screenbg.getIns().gtBGFadeObj;
			screenbg.TScreenBg[]   gtScreenBg 		    = screenbg.getIns().gtScreenBg;
			fadeControlObj.TFadeData[] gtCharaFadeObj 			= character.getIns().gtCharaFadeObj;
			character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
			TPad gPad      						= pad.getInstance().gPad;
			episode_main.TEpisode pEpisode					= episode_main.getIns().pEpisode;
			PE_DATA gE							= PE_DATA.getIns();

			if( episode_screenobj.Chk_ColorSetEnd_Change(pEpisode.MenuWaite,0)==0 )
			{
				pEpisode.chk_mode = 0x00;
			}
			else
			{
				if(pEpisode.chk_mode == 0)
				{
					if( gtCharacter[0].pCharaData[0].xy[0] > -256 )
					{
						gtCharacter[0].pCharaData[0].xy[0] -= 16;
						gtCharacter[0].pCharaData[1].xy[0] -= 16;
						gtCharacter[0].pCharaData[2].xy[0] -= 16;
						gtCharacter[1].pCharaData[0].xy[0] -= 16;
						gtCharacter[1].pCharaData[1].xy[0] -= 16;
					}
					else
					{
						fade_control.FadeControl_Init( 1,0 );						// フェードアウトセット
						pEpisode.chk_mode = 1;
					}
				}
				else
				{
					if((gtFade[0].status & 7) == 0  &&  (gtFade[1].status & 7) == 0 )
					{

						/// 終了処理

						// ワーク開放

						PE_Util.OS_FREE( pEpisode.pMain_Data[ 3 ] );
						polyobj.PolyObjClear(2);

						PE_Util.OS_FREE( pEpisode.pChara_Data_Buff[ 0 ] );
						PE_Util.OS_FREE( pEpisode.pChara_Data_Buff[ 1 ] );

						character.CharFreeAll();

						/// 次の準備

						// フェード始点設定
						for(i = 0;i < 2;i++)
						{
							gBackup.DataSet.char_no[ i ] = pEpisode.char_no[ i ];								// キャラＮｏ
							gBackup.DataSet.char_anim_no[ i ] = pEpisode.char_anim_no[ i ];							// キャラアニメＮｏ
							gBackup.DataSet.animation_no_now[ i ] = pEpisode.animation_no_now[ i ];
							gBackup.DataSet.char_file_no[i]        = pEpisode.char_file_no[i];
							if( gBackup.DataSet.char_file_no[i]!=0xFFFF )
							{
								pEpisode.pChara_Data_Buff[i] = file.FileLoadPack( "/pack/chara.pak",null,null,gBackup.DataSet.char_file_no[i],1 );					// チャラクターＯＢＪ データ読み込み
								episode_screenobj.E_SetCharInit(i,gBackup.DataSet.animation_no_now[ i ] );
								gtFade[ 1 ].fade_speed=13;
								fade_control.FadeControl_Init_Set( i+1,0 );
								gtFade[ 1 ].count[i+1] = 0;
							}
						}

						gtFade[ 1 ].count_point[ 6 ] = 256;
						gtFade[ 1 ].status = 0x01;
						gtFade[ 1 ].mode   = 0x00;

						gBackup.DataSet.MenuMode   = 5;					// モード入替え
						pEpisode.MenuWaite[ 0 ]   = 0x00;					// ウエイト

						if(pEpisode.Window_Flg==1)
						{
							gBackup.DataSet.SPF_Flg     	= dummy.SETFLG64OR(gBackup.DataSet.SPF_Flg,1L);
							gBackup.DataSet.meswin_y_back 	= 0;
							pEpisode.Window_Flg 			= 0;
						}

						if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg,8589934592L))
						{
							gBackup.DataSet.WaitMode   = 25;					// 待ち行為番号
						}
						else
						{
							gBackup.DataSet.WaitMode   = 6;					// 待ち行為番号
						}
					}
				}
			}
		}



	///	-----------------------------------------------------------------------------------------
	///	情報部移動
	///	-----------------------------------------------------------------------------------------
		public static void Init_Flow_Move(    )
		{
			getIns().Init_Flow_Move0(    );
		}
		void Init_Flow_Move0(    )
		{
			int 		i,j;
			font.TFont tfont = font.getIns().tfont;
			system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
			fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
			polyobj.TPolyObj[] pPolyObj 		= polyobj.getIns().pPolyObj;
			backup.TBackup gBackup				= backup.getInsBackup();
			screenobj.getScreenObj();
			screenobj.getScreenFadeObj();
			fade_control.TFade[]    gtFade 					= fade_control.getTFade();
			dummy.getIns();
			dummy.GStackData[]  gGData 				= dummy.gGData;
			fadeControlObj.TFadeData[]   gtBGFadeObj 			= screenbg.getIns().gtBGFadeObj;
			screenbg.TScreenBg[]   gtScreenBg 		    = screenbg.getIns().gtScreenBg;
			fadeControlObj.TFadeData[] gtCharaFadeObj 			= character.getIns().gtCharaFadeObj;
			character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
			TPad gPad      						= pad.getInstance().gPad;
			episode_main.TEpisode pEpisode					= episode_main.getIns().pEpisode;
			PE_DATA gE							= PE_DATA.getIns();
			
			pEpisode.ChkWork[ 1 ] = pEpisode.pFlowData.getShortVal((pEpisode.ChkWork[ 0 ]*2+0)*2);
			pEpisode.ChkWork[ 2 ] = pEpisode.pFlowData.getShortVal((pEpisode.ChkWork[ 0 ]*2+1)*2);
			i  = pEpisode.pFlowData.getShortVal((pEpisode.ChkWork[ 0 ]*2+0)*2) - pEpisode.pFlowData.getShortVal((pEpisode.ChkWork[ 0 ]*2+2)*2);
			if(i < 0)
			{
				i *= -1;
			}

			j  = pEpisode.pFlowData.getShortVal((pEpisode.ChkWork[ 0 ]*2+1)*2) - pEpisode.pFlowData.getShortVal((pEpisode.ChkWork[ 0 ]*2+3)*2);
			if(j < 0)
			{
				j *= -1;
			}
			if( i > j )		pEpisode.ChkWork[ 3 ] = (int)(i/4);
			else
				pEpisode.ChkWork[ 3 ] = (int)(j/4);
			pEpisode.ChkWork[ 4 ] = 0;

		}


	///	-----------------------------------------------------------------------------------------
	///	テキストデータ入替え
	///	-----------------------------------------------------------------------------------------
		public static void InfoMix_Init(int        mode)
		{
			getIns().InfoMix_Init0(mode);
		}
		void InfoMix_Init0(int        mode)
		{
			int 		i,j;
			font.TFont tfont = font.getIns().tfont;
			system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
			fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
			polyobj.TPolyObj[] pPolyObj 		= polyobj.getIns().pPolyObj;
			backup.TBackup gBackup				= backup.getInsBackup();
			screenobj.getScreenObj();
			screenobj.getScreenFadeObj();
			fade_control.TFade[]    gtFade 					= fade_control.getTFade();
			dummy.getIns();
			dummy.GStackData[]  gGData 				= dummy.gGData;
			fadeControlObj.TFadeData[]   gtBGFadeObj 			= screenbg.getIns().gtBGFadeObj;
			screenbg.TScreenBg[]   gtScreenBg 		    = screenbg.getIns().gtScreenBg;
			fadeControlObj.TFadeData[] gtCharaFadeObj 			= character.getIns().gtCharaFadeObj;
			character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
			TPad gPad      						= pad.getInstance().gPad;
			episode_main.TEpisode pEpisode					= episode_main.getIns().pEpisode;
			PE_DATA gE							= PE_DATA.getIns();

			i = episode_fontword_sub.GetCharFileTopNo(99);

			if(mode == 1)
			{
				if(gBackup.DataSet.char_file_no[0]==i+0)	return;
				gBackup.DataSet.char_file_no[0] = i+0;
				gBackup.DataSet.char_file_no[1] = i+1;
			}
			else
			{
				if(gBackup.DataSet.ConaKinFlg == 0)
				{
					j = 2;
				}
				else
				{
					j = 205;
				}

				if(gBackup.DataSet.char_file_no[0]==i+j)	return;
				gBackup.DataSet.char_file_no[0] = i+j;
				gBackup.DataSet.char_file_no[1] = i+j;
			}

			PE_Util.OS_FREE( pEpisode.pChara_Data_Buff[ 0 ] );
			PE_Util.OS_FREE( pEpisode.pChara_Data_Buff[ 1 ] );
			pEpisode.pChara_Data_Buff[ 0 ] = file.FileLoadPack( "/pack/chara.pak",null,null,gBackup.DataSet.char_file_no[0],1 );
			pEpisode.pChara_Data_Buff[ 1 ] = file.FileLoadPack( "/pack/chara.pak",null,null,gBackup.DataSet.char_file_no[1],1 );

			gBackup.DataSet.animation_no_now[ 0 ] = 0;
			gBackup.DataSet.animation_no_now[ 1 ] = 0;

			episode_screenobj.E_SetCharInit(0,gBackup.DataSet.animation_no_now[ 0 ] );
			episode_screenobj.E_SetCharInit(1,gBackup.DataSet.animation_no_now[ 1 ] );

			System.arraycopy(gtCharacter[ 0 ].pColor256.data,gtCharacter[ 0 ].pColor256.ofs+0,gtCharacter[ 0 ].pColor256.data,gtCharacter[ 0 ].pColor256.ofs+128,64);		// パレット退避
			System.arraycopy(gtCharacter[ 1 ].pColor256.data,gtCharacter[ 1 ].pColor256.ofs+0,gtCharacter[ 1 ].pColor256.data,gtCharacter[ 1 ].pColor256.ofs+128,64);		// パレット退避

			// 差し替え

			SetInfoMixSub(0,gBackup.DataSet.FlowSelect[ 0 ][ 0 ],gBackup.DataSet.FlowSelect[ 0 ][ 1 ] );
			SetInfoMixSub(1,gBackup.DataSet.FlowSelect[ 1 ][ 0 ],gBackup.DataSet.FlowSelect[ 1 ][ 1 ] );
		}


	///	-----------------------------------------------------------------------------------------
	///	インフォメションのキャラ差し替え処理
	///	-----------------------------------------------------------------------------------------
		public static void SetInfoMixSub(int  ID,int  mode,int  No)
		{
			getIns().SetInfoMixSub0(ID,mode,No);
		}
		void SetInfoMixSub0(int  ID,int  mode,int  No)
		{
			int 		i,j,k;
			font.TFont tfont = font.getIns().tfont;
			system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
			fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
			polyobj.TPolyObj[] pPolyObj 		= polyobj.getIns().pPolyObj;
			backup.TBackup gBackup				= backup.getInsBackup();
			screenobj.getScreenObj();
			screenobj.getScreenFadeObj();
			fade_control.TFade[]    gtFade 					= fade_control.getTFade();
			dummy.getIns();
			dummy.GStackData[]  gGData 				= dummy.gGData;
			fadeControlObj.TFadeData[]   gtBGFadeObj 			= screenbg.getIns().gtBGFadeObj;
			screenbg.TScreenBg[]   gtScreenBg 		    = screenbg.getIns().gtScreenBg;
			fadeControlObj.TFadeData[] gtCharaFadeObj 			= character.getIns().gtCharaFadeObj;
			character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
			TPad gPad      						= pad.getInstance().gPad;
			episode_main.TEpisode pEpisode					= episode_main.getIns().pEpisode;
			PE_DATA gE							= PE_DATA.getIns();

			if(mode < 3)
			{
				pEpisode.pMain_Data[ 11 ]=file.FileLoadPack( "/pack/all_info_main.pak",null,null,system_mess.InfoMessCharMainTbl[ mode ]+No,1 );

				System.arraycopy(pEpisode.pMain_Data[ 11 ].data,pEpisode.pMain_Data[ 11 ].ofs+0,gtCharacter[ ID ].pColor256.data,gtCharacter[ ID ].pColor256.ofs+0,64);

				pjs.ADRDATA temp =  new pjs.ADRDATA(pEpisode.pMain_Data[ 11 ],64,"");

				for(k = 0;k < (10*2*8);k++)
				{
					for(j = 0;j < (10*2*8);j++)
					{
						i = font.ChkSetTexColorPoint(temp,64,64,k,j,0xff,1);
						font.FontSetMarkPoint(gtCharacter[ ID ].pCharData[ 0 ],64,64,1,1,k,j,i,1);
					}
				}
			}
			else
			{
				System.arraycopy(gtCharacter[ ID ].pCharData[0].data,gtCharacter[ ID ].pCharData[0].ofs+64*64,gtCharacter[ ID ].pCharData[0].data,gtCharacter[ ID ].pCharData[0].ofs+0,64*64*4*4);
				System.arraycopy(gtCharacter[ ID ].pColor256.data,gtCharacter[ ID ].pColor256.ofs+128,gtCharacter[ ID ].pColor256.data,gtCharacter[ ID ].pColor256.ofs+0,64);		// パレット復帰
			}


			PE_Util.OS_FREE(pEpisode.pMain_Data[ 11 ]);


			gtFade[ 1 ].count[1+ID] -= gtFade[ 1 ].fade_speed/3;
			gtFade[ 1 ].status |= 0x01;
			gtFade[ 1 ].mode   = 0;

			gtCharacter[ ID ].anim_no_c_back[ 0 ] = 0xff;
		}

	///	-----------------------------------------------------------------------------------------
	///	切り替え処理
	///	-----------------------------------------------------------------------------------------
		public static void InfoSelectModeChk( )
		{
			getIns().InfoSelectModeChk0( );
		}

}
