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

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_Util;

public class episode_mode_flow {
	
	void E_ModeYougisha_END0 () {
			font.TFont gFont = font.getIns().tfont;
			system_mess.TSystemMess gSystemMess 			= system_mess.getIns().gSystemMess;
	        fadeControlObj.TFadeData[]  pPolyFadeObj                 = polyobj.getIns().pPolyFadeObj;
	        polyobj.TPolyObj[]			pPolyObj						= polyobj.getIns().pPolyObj;
	        
	          backup.TBackup gBackup	 						= backup.getInsBackup();
	          screenobj.getScreenObj();
	          screenobj.getScreenFadeObj();
	          fade_control.TFade[] gtFade	 			         = fade_control.getTFade();
	          dummy.GStackData[] gGData	 							 = dummy.getIns().gGData ;         
	          fadeControlObj.TFadeData[] gtBGFadeObj 		= screenbg.getIns().gtBGFadeObj;
	          screenbg.TScreenBg[] gtScreenBg			= screenbg.getIns().gtScreenBg  ;
	          fadeControlObj.TFadeData[] gtCharaFadeObj	 = character.getIns().gtCharaFadeObj;
	          character.TCharacter[] gtCharacter		= character.getIns().gtCharacter  ;
	          TPad gPad					 				= pad.getInstance().gPad;
	          episode_main.TEpisode pEpisode				= episode_main.getIns().pEpisode ;
	          PE_DATA.getIns();
	    // メインルーチン
	    if (0!=(gtFade[0].status & 7) ||
	        0!=(gtFade[1].status & 7))
	    {
	        // 何もしない
	    }
	    else
	    {
	        // 初期化
	        // GFont フォントフラグの制御
	        gFont.flag &= ~font.FONT_FLAG_NO_CLEAR;

	        // キャラ番号変更
	        gBackup.DataSet.char_file_no[0] = 0xFFFF;
	        gBackup.DataSet.char_file_no[1] = 0xFFFF;

	        // CharFadeControl 閉じる
	        gtFade[1].count_point[1] = 0;
	        gtFade[1].count_point[2] = 0;
	        gtFade[1].count[1] = 0;
	        gtFade[1].count[2] = 0;
	        character.CharFreeAll(); // キャラ消去

	        // オープニング用判定
	        if (pEpisode.Logic_Now == 0)
	        {
	            // オープニングの場合
	            gBackup.DataSet.WaitMode = 18;
	            gBackup.DataSet.MenuMode = 16;
	        }
	        else
	        {
	            // オープニング以外の場合
	            gBackup.DataSet.WaitMode = 0;
	            gBackup.DataSet.MenuMode = -1;
	            if (0!=(gBackup.DataSet.status & 2))
	            {
	                gBackup.DataSet.status ^= 2;
	            }
	        }
	        if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 4096L))
	        {
	        	gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 4096L);
	        }

	        gSystemMess.Puse_Req_Set = 0;
	        font.FontClear(2); // メッセージ消去

	        // ロード（poly）
	        if (pEpisode.pMain_Data[1] != null)
	        {
	            PE_Util.OS_FREE(pEpisode.pMain_Data[1]);
	        }
	        // ワークを作成。
	        pEpisode.pMain_Data[1] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[0 + gBackup
	                    .DataSet.ConaKinFlg * 33]);
	        polyobj.SetPolyObjInit(0, pEpisode.pMain_Data[1]);
	    }
    }
	// エピソードモード　アガサ モード　初期化----------------------------------------------------------------------------------
	public static void E_ModeAgatha_Init(){
		getIns().E_ModeAgatha_Init0();
	}
	void E_ModeAgatha_Init0 () {
			font.TFont tfont = font.getIns().tfont;
			system_mess.TSystemMess gSystemMess 			= system_mess.getIns().gSystemMess;
	        fadeControlObj.TFadeData[] pPolyFadeObj		= polyobj.getIns().pPolyFadeObj;
	        polyobj.TPolyObj[] pPolyObj			= polyobj.getIns().pPolyObj;
	        backup.TBackup gBackup 							= backup.getInsBackup();
	        screenobj.getScreenObj();
	        screenobj.getScreenFadeObj();
	        fade_control.TFade[] gtFade	 								= fade_control.getTFade();
	        dummy.GStackData[] gGData	 							= dummy.getIns().gGData            ;
	        fadeControlObj.TFadeData[] gtBGFadeObj				= screenbg.getIns().gtBGFadeObj;
	        screenbg.TScreenBg[] gtScreenBg	 									= screenbg.getIns().gtScreenBg ;   
	        fadeControlObj.TFadeData[] gtCharaFadeObj			= character.getIns().gtCharaFadeObj;
	        character.TCharacter[] gtCharacter						= character.getIns().gtCharacter ;
	        TPad gPad					 					= pad.getInstance().gPad              ;
	        episode_main.TEpisode pEpisode					= episode_main.getIns().pEpisode;
	        PE_DATA.getIns();
	        int i = 0;
	    // メインルーチン
	    pEpisode.backlog_not_fontclear = 1;
	    pEpisode.AGAsendStat = episode_main.AGA_SEND_STAT_NONE;
	    pEpisode.AGAsendTick = 0;
	    pEpisode.AGA_BG_modosu = 0;
	    pEpisode.AGA_Tuushinchuu = true;
	   
	   if (0 == (gtFade[0].status & 1)) // フェード中管理
	   {
	        if (pEpisode.pMain_Data[3] != null)
	        {
	            PE_Util.OS_FREE(pEpisode.pMain_Data[3]);
	        }
	        pEpisode.pMain_Data[3] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[3 + gBackup
	                                                                                                         .DataSet.WaitMode + gBackup.DataSet.ConaKinFlg * 33]);

	        polyobj.SetPolyObjInit(2, pEpisode.pMain_Data[3]);
	        
	        episode_screenobj.E_BG_Load_Set();// BG 画像のロード

	        episode_screenobj.InfoInit();// 各種変数初期化

	        pEpisode.FLCScreenOffset_x = 0;
	        pEpisode.FLCScreenOffset_y = 0;
	        pEpisode.FLCbScrolling = false;
	        pEpisode.FLCScroll_Target_x = 0;
	        pEpisode.FLCScroll_Target_y = 0;

	        episode_screenobj.AgathaSetInfoMess(0);

	        pEpisode.MenuWaite[0] = 0;

	        if (0!=(gBackup.DataSet.FlgData[0] & 0x2000000))
	        {
	            if (0!=(gBackup.DataSet.FlgData[0] & 0x2000000))
	            {
	                // 件数が15のメッセージ先頭を探す
	                for (i = 0;  i < 15; i++)
	                {
	                    if ( gBackup.DataSet.Mess_Top_Count[i] == 15 )
	                    {
	                        break;
	                    }
	                }
	            }
	            gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];

	            if (0!=(gBackup.DataSet.status & 2))
	            {
	                gBackup.DataSet.status ^= 2;
	            }

	            gBackup.DataSet.FlowMode = 0;
	            gBackup.DataSet.NextMode = 1;
	            gBackup.DataSet.WaitMode = 121;
	            pEpisode.FstChk = 0;
	        }
	        else
	        {
	            // 「アガサ」からの始まりの場合
	            gBackup.DataSet.FlowMode = 0;
	            gBackup.DataSet.NextMode = 0;
	            pEpisode.FstChk = 1;
	            gBackup.DataSet.WaitMode = 120;
	        }

	        gSystemMess.Puse_Req_Set = 1;
	    }
    }
    
    // エピソードモード　アガサ　メイン---------------------------------------------------------------------------------------------------
    public static void E_ModeAgatha_MAIN() {
    	getIns().E_ModeAgatha_MAIN0();
    }
    void E_ModeAgatha_MAIN0 () {
			font.TFont gFont = font.getIns().tfont;
			system_mess.TSystemMess gSystemMess 			= system_mess.getIns().gSystemMess;
	        fadeControlObj.TFadeData[] pPolyFadeObj		= polyobj.getIns().pPolyFadeObj;
	        polyobj.TPolyObj[] pPolyObj			= polyobj.getIns().pPolyObj;
	        backup.TBackup gBackup 							= backup.getInsBackup();
	        screenobj.getScreenObj();
	        screenobj.getScreenFadeObj();
	        fade_control.getTFade();
	        dummy.GStackData[] gGData	 							= dummy.getIns().gGData            ;
	        fadeControlObj.TFadeData[] gtBGFadeObj				= screenbg.getIns().gtBGFadeObj;
	        screenbg.TScreenBg[] gtScreenBg	 									= screenbg.getIns().gtScreenBg ;   
	        fadeControlObj.TFadeData[] gtCharaFadeObj			= character.getIns().gtCharaFadeObj;
	        character.TCharacter[] gtCharacter						= character.getIns().gtCharacter ;
	        TPad gPad					 					= pad.getInstance().gPad              ;
	        episode_main.TEpisode pEpisode				= episode_main.getIns().pEpisode;
	        PE_DATA.getIns();

	    switch (gBackup.DataSet.FlowMode)
	    {
	    case 0:
	        if (0!=(gBackup.DataSet.status & 2))
	        {
	            gBackup.DataSet.FlowMode++; // 1へ！

	            gBackup.DataSet.NextMode = 0;
	        }

	        gFont.flag |= font.FONT_FLAG_NO_CLEAR;
	      break;

	    case 1:
	        {
	        int selectNum = gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0];

	        gSystemMess.Puse_Req_Set = 0;

	        AgathaModeChk();

	        break;
	        }
	    default:
	        break;
	    }
    }
    
    // エピソードモード　アガサ　メインTACH--------------------------------------------------------------------------------------------------------------
    public static void E_ModeAgatha_MAIN_TACH() {
    	getIns().E_ModeAgatha_MAIN_TACH0();
    }
    
    void E_ModeAgatha_MAIN_TACH0 () {
			font.TFont gFont = font.getIns().tfont;
			system_mess.TSystemMess gSystemMess 			= system_mess.getIns().gSystemMess;
	        fadeControlObj.TFadeData[] pPolyFadeObj		= polyobj.getIns().pPolyFadeObj;
	        polyobj.TPolyObj[] pPolyObj			= polyobj.getIns().pPolyObj;
	        backup.TBackup gBackup 							= backup.getInsBackup();
	        screenobj.getScreenObj();
	        screenobj.getScreenFadeObj();
	        fade_control.TFade[] gtFade	 								= fade_control.getTFade();
	        dummy.GStackData[] gGData	 							= dummy.getIns().gGData            ;
	        fadeControlObj.TFadeData[] gtBGFadeObj				= screenbg.getIns().gtBGFadeObj;
	        screenbg.TScreenBg[] gtScreenBg	 									= screenbg.getIns().gtScreenBg ;   
	        fadeControlObj.TFadeData[] gtCharaFadeObj			= character.getIns().gtCharaFadeObj;
	        character.TCharacter[] gtCharacter						= character.getIns().gtCharacter ;
	        TPad gPad					 					= pad.getInstance().gPad              ;
	        episode_main.TEpisode pEpisode					= episode_main.getIns().pEpisode;
	        PE_DATA.getIns();
	       
	    gSystemMess.Puse_Req_Set = 1;
	    switch (gBackup.DataSet.NextMode)
	    {
	    case 0: // セルを全部表示
	        if (episode_screenobj.Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 0) != 0) // セルを全部表示
	        {
	            if (0!=(gFont.flag & font.FONT_FLAG_NO_CLEAR))
	            {
	                gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
	            }
	            gBackup.DataSet.NextMode = 1;
	            gBackup.DataSet.NextWaitMode = 29;
	            if (0!=(gBackup.DataSet.status & 2))
	            {
	                gBackup.DataSet.status ^= 2;
	            }
	        }
	        break;

	    case 1:
	        gtFade[0].count_point[0] = 256;

	        // エフェクト制御
	        if (pEpisode.aryAGAEffect[episode_main.AGA_EFFECT_ICON_L].AGAIconMove)
	        {
	            episode_screenobj.sub_UpdateAGAEffect(episode_main.AGA_EFFECT_ICON_L);
	        }
	        if (pEpisode.aryAGAEffect[episode_main.AGA_EFFECT_ICON_R].AGAIconMove)
	        {
	            episode_screenobj.sub_UpdateAGAEffect(episode_main.AGA_EFFECT_ICON_R);
	        }
	        if (pEpisode.aryAGAEffect[episode_main.AGA_EFFECT_TITLE].AGAIconMove)
	        {
	            episode_screenobj.sub_UpdateAGAEffect(episode_main.AGA_EFFECT_TITLE);
	        }
	        if (pEpisode.aryAGAEffect[episode_main.AGA_EFFECT_LINE].AGAIconMove)
	        {
	            episode_screenobj.sub_UpdateAGAEffect(episode_main.AGA_EFFECT_LINE);
	        }
	        if (pEpisode.aryAGAEffect[episode_main.AGA_EFFECT_LINE].AGAIconTarget == 100)
	        {
	            // ラインの移動終了後
	            if (pEpisode.aryAGAEffect[episode_main.AGA_EFFECT_ONLINE_0].AGAIconMove)
	            {
	                episode_screenobj.sub_UpdateAGAEffect(episode_main.AGA_EFFECT_ONLINE_0);
	            }
	            if (pEpisode.aryAGAEffect[episode_main.AGA_EFFECT_ONLINE_1].AGAIconMove)
	            {
	                episode_screenobj.sub_UpdateAGAEffect(episode_main.AGA_EFFECT_ONLINE_1);
	            }
	            if (pEpisode.aryAGAEffect[episode_main.AGA_EFFECT_ONLINE_0].AGAIconTarget == 100)
	            {
	                episode_screenobj.sub_SetAGAParts(1, episode_main.AGA_EFFECT_ONLINE_0,
	                       episode_main.POLYOBJ_AGATHA_ONLINE_0, 1, 57, 70, 169, 70);
	            }
	            if (pEpisode.aryAGAEffect[episode_main.AGA_EFFECT_ONLINE_1].AGAIconTarget == 100)
	            {
	                episode_screenobj.sub_SetAGAParts(1, episode_main.AGA_EFFECT_ONLINE_1,
	                       episode_main.POLYOBJ_AGATHA_ONLINE_1, 1, 169, 80, 57, 80);
	            }
	        }
	        else
	        {
	        	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_ONLINE_0].xy[1] = 192;
	        	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_ONLINE_1].xy[1]= 192;
	        }

	        int tmp;
	       // 通信中ログ用
	        if (pEpisode.AGAsendStat     == episode_main.AGA_SEND_STAT_BEGIN)
	        {
	            if (pEpisode.AGAsendTick == 0)
	            {
	            	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_0].xy[1] = 61;
	            	pEpisode.AGAsendTick++;
	            }
	            else
	            {
	                if (10 == pEpisode.AGAsendTick)
	                {
	                	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_1].xy[1] = 61;
	                	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_0].xy[1] = 192;
	                	pEpisode.AGAsendTick++;
	                }
	                else
	                {
	                    if (20 == pEpisode.AGAsendTick)
	                    {
	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_2].xy[1] = 61;
	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_1].xy[1] = 192;
	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT].xy[0] = 64;
	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT].xy[1] = 74;

	                        pEpisode.AGAsendTick   = 0;
	                        pEpisode.AGAsendStat    = episode_main.AGA_SEND_STAT_TENMETSU;
	                    }
	                    else
	                    {
	                        pEpisode.AGAsendTick++;
	                    }
	                }
	            }
	        }
	        else
	        {
	            if (pEpisode.AGAsendStat == episode_main.AGA_SEND_STAT_TENMETSU)
	            {
	                tmp    = pEpisode.AGAsendTick / 8 % 4;
	                int[][] aryT =
	                {
	                    { 192, 192, 192 },
	                    { 74,  192, 192 },
	                    { 74,   74, 192 },
	                    { 74,   74,  74 },
	                };
	                pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT0].xy[1] = aryT[tmp][0];
	                pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT1].xy[1] = aryT[tmp][1];
	                pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT2].xy[1] = aryT[tmp][2];
	                pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT0].xy[0] = 160;
	                pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT1].xy[0] = 176;
	                pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT2].xy[0] = 192;

	                pEpisode.AGAsendTick++;
	                pEpisode.AGAsendTick %= 100; // カウンタループ
	            }
	            else
	            {
	                if (pEpisode.AGAsendStat == episode_main.AGA_SEND_STAT_END)
	                {
	                    if (pEpisode.AGAsendTick == 0)
	                    {
	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_0].xy[1] = 192;
	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT].xy[1]    = 192;
	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT0].xy[1] = 192;
	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT1].xy[1] = 192;
	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT2].xy[1] = 192;

	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_1].xy[1] = 61;
	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_2].xy[1] = 192;

	                        pEpisode.AGAsendTick++;
	                    }
	                    else
	                    {
	                        if (10 == pEpisode.AGAsendTick)
	                        {
	                        	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_0].xy[1] = 61;
	                        	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_1].xy[1] = 192;
	                        	pEpisode.AGAsendTick++;
	                        }
	                        else
	                        {
	                            if (20 == pEpisode.AGAsendTick)
	                            {
	                            	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_0].xy[1] = 192;
	                            	pEpisode.AGAsendTick = 0;
	                            	pEpisode.AGAsendStat = episode_main.AGA_SEND_STAT_NONE;
	                            }
	                            else
	                            {
	                            	pEpisode.AGAsendTick++;
	                            }
	                        }
	                    }
	                }
	            }
	        }

            if (0!=(gBackup.DataSet.status & 0x10))
            {
                episode_main.subUpdateSusumeru();

                if (episode_main.subCheckSusumeru())
                {
                	gBackup.DataSet.status ^= 0x10;
                	episode_screenobj.backlog_kaigyouFunc();
                    font.FontClear(2);

                    if (0!=(gBackup.DataSet.status & 2))
                    {
                        gBackup.DataSet.status ^= 2;
                    }
                }
                else if (0!=(gPad.tp.touch & 2))
                {
                	gBackup.DataSet.status ^= 0x10;
                	episode_screenobj.backlog_kaigyouFunc();
                    font.FontClear(2);

                    if (0!=(gBackup.DataSet.status & 2))
                    {
                    	gBackup.DataSet.status ^= 2;
                    }
                }
            }
        break;

	    case 2:
	        if (0!=(gFont.flag & font.FONT_FLAG_NO_CLEAR))
	        {
	            gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
	        }
	        if (pEpisode.FstChk != 0)
	        {
	            int i;
	            // 件数が15のメッセージ先頭を探す
	            for (i = 0; i < 15; i++)
	            {
	                if (gBackup.DataSet.Mess_Top_Count[i] == 15)
	                {
	                    break;
	                }
	            }
	            gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];

	            if (0!=(gBackup.DataSet.status & 2))
	            {
	                gBackup.DataSet.status ^= 2;
	            }
	            pEpisode.FstChk = 0;
	            gBackup.DataSet.NextMode = 1;
	            gBackup.DataSet.FlowMode = 0;
	            break;
	        }
	        pEpisode.FstChk = 1;
	        pEpisode.MenuWaite[0] = 0;
	        gBackup.DataSet.NextMode = 0;
	        fade_control.FadeControl_Init(0, 0);
	        gBackup.DataSet.NextMode = 0;
	        gBackup.DataSet.WaitMode = 120;
	        break;

	    default:
	        break;
    }
    }
	
	public static void E_ModeAgatha_END() {
		getIns().E_ModeAgatha_END0();
	}

}
