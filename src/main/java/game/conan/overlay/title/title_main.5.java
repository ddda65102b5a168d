package game.conan.overlay.title;

import game.conan.backup.backup;
import game.conan.draw.character;
import game.conan.draw.polyobj;
import game.conan.draw.screenbg;
import game.conan.draw.screenobj;
import game.conan.dummy;
import game.conan.file.file;
import game.conan.kernel.TPad;
import game.conan.kernel.fade_control;
import game.conan.kernel.pad;
import game.conan.kernel.system_mess;
import game.conan.sound.sound;
import ralnovia.Engine.PE_Util;

public class title_main
{
	private static title_main ins = null;
	
	static {
		ins = new title_main();
	}
	
	public static void Debug_Mode()
	{
		TPad gPad = pad.getInstance().gPad;
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		fade_control.TFade[] gtFade = fade_control.getTFade();
		backup.TBackup gBackup = backup.getInsBackup();
		
		if((gPad.repeat & dummy.PAD_KEY_DOWN) > 0)
		{
			ins.pTitle.Char_No--;
			if((gPad.key & dummy.PAD_BUTTON_Y) > 0)ins.pTitle.Char_No-= 9;
			if((gPad.key & dummy.PAD_BUTTON_X) > 0)ins.pTitle.Char_No-= 99;
			if(ins.pTitle.Char_No < 0)ins.pTitle.Char_No+= 557;
			
			CheckChar_Proc(-1);
			ins.pTitle.Char_No = 80;
			
				if(ins.pTitle.Char_Data_Buff[5] != null) ins.pTitle.Char_Data_Buff[5].claer();
				ins.pTitle.Char_Data_Buff[5] = file.FileLoadPack("/pack/" + "chara" + ".pak", null, null, ins.pTitle.Char_No, 1);
				if((ins.pTitle.Char_No < 29 && ins.pTitle.Char_No != 26) ||
						  ins.pTitle.Char_No == 47              ||
						  ins.pTitle.Char_No == 207             ||
						  ins.pTitle.Char_No == 208             ||
						  (ins.pTitle.Char_No >= 123 && ins.pTitle.Char_No < 154) ||
						  (ins.pTitle.Char_No >= 178 && ins.pTitle.Char_No < 186))
				{
					character.SetCharInit(ins.pTitle.Char_Data_Buff[5], 0, 0);
				}
				else
				{
					character.SetCharInit(ins.pTitle.Char_Data_Buff[5], 0, 1);
				}
				if(ins.pTitle.dbg != 0)
				{
					if(ins.pTitle.Char_Data_Buff[6] != null) ins.pTitle.Char_Data_Buff[6].claer();
					ins.pTitle.Char_Data_Buff[6] = null;
					
			    	int i = 0, j = 0;
					while((j+=system_mess.CharaLoadPosTbl[i]) <= ins.pTitle.Char_No) i++;
					ins.pTitle.Char_Data_Buff[6] = file.FileLoadPack("/pack/" + "talk_name" + ".pak", null, null, i, 1);
				    System.arraycopy(ins.pTitle.Char_Data_Buff[6].data, ins.pTitle.Char_Data_Buff[6].ofs, gtScreenObj[0].pCharData[7].data, gtScreenObj[0].pCharData[7].ofs, 1024);
					gtScreenObj[0].anim_no_back[7] = 255;
					ins.pTitle.Char_Data_Buff[6].claer();
					ins.pTitle.Char_Data_Buff[6] = null;
				}
				gtCharacter[0].status |= 0x10;
				if(ins.pTitle.dbg == 0) ins.pTitle.dbg = 1;
		}
		else if((gPad.repeat & dummy.PAD_BUTTON_B) > 0)
		{
			ins.pTitle.Char_No++;
			if((gPad.key & dummy.PAD_BUTTON_Y) > 0) ins.pTitle.Char_No += 9;
			if((gPad.key & dummy.PAD_BUTTON_X) > 0) ins.pTitle.Char_No += 99;
			if(ins.pTitle.Char_No >= 557) ins.pTitle.Char_No-= 557;
			
			CheckChar_Proc(1);
			
			gtFade[1].count_point[1] = 256;
			gtFade[1].count[1] = 256;
				if(ins.pTitle.Char_Data_Buff[5] != null) ins.pTitle.Char_Data_Buff[5].claer();
				ins.pTitle.Char_Data_Buff[5] = file.FileLoadPack("/pack/" + "chara" + ".pak", null, null, ins.pTitle.Char_No, 1);
				if((ins.pTitle.Char_No < 29 && ins.pTitle.Char_No != 26) ||
						  ins.pTitle.Char_No == 47              ||
						  ins.pTitle.Char_No == 207             ||
						  ins.pTitle.Char_No == 208             ||
						  (ins.pTitle.Char_No >= 123 && ins.pTitle.Char_No < 154) ||
						  (ins.pTitle.Char_No >= 178 && ins.pTitle.Char_No < 186))
				{
					character.SetCharInit(ins.pTitle.Char_Data_Buff[5], 0, 0);
				}
				else
				{
					character.SetCharInit(ins.pTitle.Char_Data_Buff[5], 0, 1);
				}
				if(ins.pTitle.dbg != 0)
				{
					if(ins.pTitle.Char_Data_Buff[6] != null) ins.pTitle.Char_Data_Buff[6].claer();
			    	int i = 0, j = 0;
					while((j+=system_mess.CharaLoadPosTbl[i]) <= ins.pTitle.Char_No) i++;
					ins.pTitle.Char_Data_Buff[6] = file.FileLoadPack("/pack/" + "talk_name" + ".pak", null, null, i, 1);
				    System.arraycopy(ins.pTitle.Char_Data_Buff[6].data, ins.pTitle.Char_Data_Buff[6].ofs, gtScreenObj[0].pCharData[7].data, gtScreenObj[0].pCharData[7].ofs, 1024);
					gtScreenObj[0].anim_no_back[7] = 255;
					ins.pTitle.Char_Data_Buff[6].claer();
					ins.pTitle.Char_Data_Buff[6] = null;
				}
				gtCharacter[0].status |= 0x10;
				if(ins.pTitle.dbg == 0) ins.pTitle.dbg = 1;
		}
		else if((gPad.repeat & dummy.PAD_KEY_UP) > 0)
		{
			ins.pTitle.Bg_No--;
			if((gPad.key & dummy.PAD_BUTTON_Y) > 0) ins.pTitle.Bg_No -= 9;
			if((gPad.key & dummy.PAD_BUTTON_X) > 0) ins.pTitle.Bg_No -= 99;
			if(ins.pTitle.Bg_No < 0) ins.pTitle.Bg_No += 326;
			
			CheckBg_Proc(-1);
			gBackup.DataSet.Bg3_File_No[1] = ins.pTitle.Bg_No;
			ins.pTitle.Bg_Data_Buff[0].claer();
			ins.pTitle.Bg_Data_Buff[0] = null;
			ins.pTitle.BG3_No = ins.pTitle.Bg_No;
			ins.pTitle.Bg_Data_Buff[0] = file.FileLoadPack("/pack/" + "background" + ".pak", null, null, ins.pTitle.Bg_No, 1);
			screenbg.SetScreenBgInit(ins.pTitle.Bg_Data_Buff[0], 1);
			screenbg.Chk_BGSize(ins.pTitle.Bg_No);
			
			if(ins.pTitle.dbg != 0)
			{
				if(ins.pTitle.Bg_No < 200)
				{
					if(ins.pTitle.Char_Data_Buff[6] != null)
					{
						ins.pTitle.Char_Data_Buff[6].claer();
						ins.pTitle.Char_Data_Buff[6] = null;
					}
					ins.pTitle.Char_Data_Buff[6] = file.FileLoadPack("/pack/" + "talk_name" + ".pak", null, null, (ins.pTitle.Bg_No + 109), 1);
				    System.arraycopy(ins.pTitle.Char_Data_Buff[6].data, ins.pTitle.Char_Data_Buff[6].ofs, gtScreenObj[0].pCharData[6].data, gtScreenObj[0].pCharData[6].ofs, 1024);
					gtScreenObj[0].anim_no_back[6] = 255;
					PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[6]);
					gtScreenObj[0].pCharaData[6].animmode = 0;
				}
			}
			if(ins.pTitle.dbg == 0) ins.pTitle.dbg = 1;
		}
		else if((gPad.repeat & dummy.PAD_KEY_RIGHT) > 0)
		{
			ins.pTitle.Bg_No++;
			if((gPad.key & dummy.PAD_BUTTON_Y) > 0) ins.pTitle.Bg_No += 9;
			if((gPad.key & dummy.PAD_BUTTON_X) > 0) ins.pTitle.Bg_No += 99;
			if(ins.pTitle.Bg_No >= 326) ins.pTitle.Bg_No -= 326;
			
			CheckBg_Proc(1);
			gBackup.DataSet.Bg3_File_No[1] = ins.pTitle.Bg_No;
			ins.pTitle.BG3_No = ins.pTitle.Bg_No;
			PE_Util.OS_FREE(ins.pTitle.Bg_Data_Buff[0]);
			ins.pTitle.Bg_Data_Buff[0] = file.FileLoadPack("/pack/" + "background" + ".pak", null, null, ins.pTitle.Bg_No, 1);
			screenbg.SetScreenBgInit(ins.pTitle.Bg_Data_Buff[0], 1);
			
			if(ins.pTitle.dbg != 0)
			{
				if(ins.pTitle.Bg_No < 200)
				{
					PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[6]);
					ins.pTitle.Char_Data_Buff[6] = file.FileLoadPack("/pack/" + "talk_name" + ".pak", null, null, (ins.pTitle.Bg_No + 109), 1);
				    System.arraycopy(ins.pTitle.Char_Data_Buff[6].data, ins.pTitle.Char_Data_Buff[6].ofs, gtScreenObj[0].pCharData[6].data, gtScreenObj[0].pCharData[6].ofs, 1024);
					gtScreenObj[0].anim_no_back[6] = 255;
					PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[6]);
					gtScreenObj[0].pCharaData[6].animmode = 0;
				}
				else
				{
					gtScreenObj[0].pCharaData[6].animmode = 2;
				}
			}
			screenbg.Chk_BGSize(ins.pTitle.Bg_No);
			if(ins.pTitle.dbg == 0)ins.pTitle.dbg = 1;
		}
		
		screenbg.ScreenBGControl();
		
		if(ins.pTitle.dbg == 1)
		{
			screenobj.ScreenObjFreeAll();
			ins.pTitle.Char_Data_Buff[2] = file.FileLoadWorkSet("/menu/dbg" + ".zzz");
			ins.pTitle.dbg = 2;
			screenobj.SetScreenObjInit(ins.pTitle.Char_Data_Buff[2], 0);
		}
		
		if(ins.pTitle.dbg > 0)
		{
			gtScreenObj[0].anim_no[0] = (ins.pTitle.Char_No / 100);
			gtScreenObj[0].anim_no[1] = (ins.pTitle.Char_No % 100 / 10);
			gtScreenObj[0].anim_no[2] = (ins.pTitle.Char_No % 10);
			gtScreenObj[0].anim_no[3] = (ins.pTitle.Bg_No / 100);
			gtScreenObj[0].anim_no[4] = (ins.pTitle.Bg_No % 100 / 10);
			gtScreenObj[0].anim_no[5] = (ins.pTitle.Bg_No % 10);
			
			screenobj.ScreenObjDraw(0);
			fade_control.FadeControl_Init(0, 1);
			gtFade[1].count_point[0] = 256;
			gtFade[1].count[0] = 252;
			character.CharDraw(1, 0);
		}
	}
	
	static void Omoide_SetTumb()
	{
	}

	static void Omoide_SetPage()
	{
	}
	
	static void Omoide_SetFrame()
	{
	}

	static void Omoide_SetStageBar( int num )
	{
	}
	
	static void Omoide_SetLovePointGage( int episode )
	{
	}
	
	static void Omoide_SetStageBarAll()
	{
	}
	
	static void Omoide_SetCharaBtnPal()
	{
	}
	
	static void Omoide_Omoide_KetteiInputProc()
	{
	}
	
	static void Omoide_Omoide_BackInputProc()
	{
	}
	
	static void Omoide_Omoide_CharaSelInputProc( int button_id )
	{
	}
	
	static void Omoide_OmoideImage_BackInputProc()
	{
	}

	static void Omoide_MAIN()
	{	
	}

	static void Omoide_END()
	{
	}

	// カラーチェンジが終わったらフラグ立てて通知
	public static int Chk_ColorSetEnd_Change_TitleMain( int [] Count,int mode )
	{	
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		
		if(Count[0] < 35)Count[0]++;
		if(pPolyObj[2].ColorChk[0][1]==0&&pPolyObj[2].ColorChk[1][1]==0&&pPolyObj[2].ColorChk[2][1]==0&&pPolyObj[2].ColorChk[3][1]==0)
		{
			if(Count[0] >= 34)
			{
				if(Count[0]==34&&mode==1)
				{
					fade_control.FadeControl_Init( 1, 0 );
					fade_control.FadeControl_Init( 1, 1 );
				}
				return 1;
			}
		}
		else
		{
			if(Count[0] >= 32)//終了する
			{
				polyobj.Color_Change_StopTex( 2, 0 );
			}
		}
		return 0;
	}
	
	void TitleSubBgLoad()
	{
		system_mess.TSystemMess gSystemMess  = system_mess.getIns().gSystemMess;
		
		PE_Util.OS_FREE(ins.pTitle.Bg_Data_Buff[0]);

		gSystemMess.Bg3_File_No = 418;
		ins.pTitle.Bg_Data_Buff[0] = file.FileLoadPack("/pack/" + "background" + ".pak", null, null, 418, 1);
		screenbg.SetScreenBgInit(ins.pTitle.Bg_Data_Buff[0], 1);
	}
	
	// スタートを押した後の処理
	void TitleModeMainStartInitProc()
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[1]);
		ins.pTitle.Char_Data_Buff[1] = file.FileLoadWorkSet("/menu/pm_start_top" + ".zzz");
		polyobj.SetPolyObjInit(1, ins.pTitle.Char_Data_Buff[1]);
		PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[0]);
		ins.pTitle.Char_Data_Buff[0] = file.FileLoadWorkSet("/menu/pm_sys" + ".zzz");
		polyobj.SetPolyObjInit(0, ins.pTitle.Char_Data_Buff[0]);
		pPolyObj[1].pCharaData[0].animmode = 0;
		pPolyObj[1].pCharaData[0].priority = 0;
		
		TitleSubBgLoad();
		
		ins.pTitle.iCount = 0;
		
		ins.pTitle.Chk_Waite[0] = 1;
		ins.pTitle.Chk_Waite[1] = 0;
		ins.pTitle.Chk_Waite[3] = 0;
		ins.pTitle.bVoiceSaiseiZumi = false;
		fade_control.FadeControl_Init( 0, 0 );
		ins.pTitle.iMode = 14;
	}
	
	// スタートを押したあとの処理
	void TitleModeMainStartExecProc()
	{
		fade_control.TFade[] gtFade = fade_control.getTFade();
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		TPad gPad = pad.getInstance().gPad;
		
		if(gtFade[1].count_point[6] == 0)
		{	fade_control.FadeControl_Init( 0, 1 );	}
		
		if(ins.pTitle.bVoiceSaiseiZumi == false && 15 < ins.pTitle.bVoiceSaiseiTick)
		{
			sound.SoundPlaySe(151);
			ins.pTitle.bVoiceSaiseiZumi = true;
		}
		
		if(105 < ins.pTitle.bVoiceSaiseiTick && ins.pTitle.bBGMSaiseiZumi == false)
		{
			ins.pTitle.bBGMSaiseiSeyo = true;
		}
		
		ins.pTitle.bVoiceSaiseiTick++;
		
		if(ins.pTitle.bBGMSaiseiSeyo && !ins.pTitle.bBGMSaiseiZumi)
		{
			sound.SoundPlayBgm(1);
			ins.pTitle.bBGMSaiseiZumi = true;
			
			system_mess.g_bTitleBGMSaiseiwoOkuraseru = false;
		}
		
		if(ins.pTitle.Chk_Waite[0] == 0)
		{
			if(pPolyObj[1].pCharaData[0].priority <= 1)
			{
				pPolyObj[1].pCharaData[0].priority = 0;
				ins.pTitle.Chk_Waite[0] = 1;
			}
			else pPolyObj[1].pCharaData[0].priority--;
		}
		else
		{
			pPolyObj[1].pCharaData[0].priority++;
			{
				if(pPolyObj[1].pCharaData[0].priority >= 31)
				{
					pPolyObj[1].pCharaData[0].priority = 31;
					ins.pTitle.Chk_Waite[1]++;
				
					if(ins.pTitle.Chk_Waite[1] > 30)
					{
						ins.pTitle.Chk_Waite[0] = 0;
						ins.pTitle.Chk_Waite[1] = 0;
					}
				}
			}
		}
		
		if(0<(gPad.tp.touch&2)||(gPad.button == dummy.PAD_BUTTON_A))
		{
			boolean isDetect = false;

			if(!isDetect)
			{
				pPolyObj[1].pCharaData[0].priority = 31;
				polyobj.Set_Color_ChangeTex(1, 0, 16, 0, 16, 0xFF);
				ins.pTitle.Chk_Waite[0] = 0;
				sound.SoundPlaySe(5);
				ins.pTitle.iMode = 21;
			}
		}
	}
}
