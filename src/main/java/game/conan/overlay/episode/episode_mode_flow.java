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

public class episode_mode_flow {
	public static final int FLOW_COMP_BGD_TOP_ID = 441;

	public static final int FLOW_COMP_NORMAL_OVERALL_VIEW_HEIGHT = 192;
	public static final int FLOW_COMP_NORMAL_OVERALL_VIEW_WIDTH = 256;
	public static final int FLOW_COMP_ZOOM_OVERALL_VIEW_HEIGHT = 384;
	public static final int FLOW_COMP_ZOOM_OVERALL_VIEW_WIDTH = 512;
	public static final int FLOW_COMP_ZOOM_PAD_MOVE_SPEED = 3;
	public static final float FLOW_COMP_ZOOM_TOUCH_MOVE_RATE = 0.5f;

	public static final int JHOUHOUMIX_HEIJI_OFFSET = 205;
	public static final int JHOUHOUMIX_KONAN_OFFSET = 2;

	public static final int SCREENOBJ_SUB_FLOW_COMP = 1;
	public static final int ZOOM_VIEW_HEIGHT = 192;
	public static final int ZOOM_VIEW_WIDTH = 256;

	private static episode_mode_flow ins = new episode_mode_flow();
	// x,y pairs per stop screen, terminated by 255
	public static int[][] Flow_Stop_Xy_Sub = {
		{26, 85, 151, 36, 194, 85, 107, 147, 255},
		{72, 42, 152, 42, 24, 138, 112, 87, 112, 138, 255},
		{184, 44, 40, 110, 96, 84, 184, 124, 255},
		{31, 41, 30, 99, 129, 99, 86, 150, 165, 150, 255},
		{17, 56, 17, 120, 105, 120, 193, 120, 255},
		{56, 98, 136, 98, 96, 153, 184, 82, 255},
		{77, 39, 148, 39, 112, 121, 40, 121, 184, 137, 255},
		{40, 32, 184, 32, 112, 32, 40, 90, 40, 154, 255},
		{56, 32, 168, 32, 112, 87, 112, 126, 255}
	};
	public static int[][] Flow_Stop_Xy_Main = {
		{194, 38, 107, 38, 133, 109, 93, 109, 26, 109, 26, 38, 255},
		{192, 40, 192, 120, 112, 120, 24, 120, 24, 40, 255},
		{184, 52, 40, 102, 40, 52, 255},
		{127, 50, 127, 126, 35, 125, 35, 50, 255},
		{193, 40, 193, 104, 17, 40, 255},
		{96, 24, 48, 118, 96, 118, 144, 118, 255},
		{40, 117, 40, 61, 112, 117, 184, 61, 184, 117, 255},
		{40, 120, 112, 64, 112, 120, 184, 64, 184, 120, 255},
		{56, 57, 56, 108, 168, 57, 168, 108, 255}
	};

	public static episode_mode_flow getIns() {
		return ins;
	}

	public static void E_ModeFlowMove_Init() {
		getIns().E_ModeFlowMove_Init0();
	}

	void E_ModeFlowMove_Init0() {
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA.getIns();

		for(int i = 0;i < 7;i++) {
			pPolyObj[SCREENOBJ_SUB_FLOW_COMP].pCharaData[i].animmode = 2;
		}
		polyobj.PolyObjClear(2);
		polyobj.SetPolyObjInit(0,pEpisode.pMain_Data[3]);
		pEpisode.bg3_back = gBackup.DataSet.Bg3_File_No[1];
		gBackup.DataSet.Bg3_File_No[1] = (gBackup.DataSet.ValueData[5]-1)*2 + 477; //選択しているバックグランド画像

		PE_Util.OS_FREE(pEpisode.pBg_Data_Buff);
		pEpisode.pBg_Data_Buff = file.FileLoadPack("/pack/background.pak",null,null,gBackup.DataSet.Bg3_File_No[1],1);
		screenbg.SetScreenBgInit(pEpisode.pBg_Data_Buff,SCREENOBJ_SUB_FLOW_COMP);

		pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/background.pak",null,null,(gBackup.DataSet.ValueData[5]-1)*2+477+1,1);
		System.arraycopy(pEpisode.pMain_Data[11].data,pEpisode.pMain_Data[11].ofs+512, pPolyObj[0].pCharData[0].data, pPolyObj[0].pCharData[0].ofs, 196608);
		pPolyObj[0].anim_no_back[0] = 0xff;
		System.arraycopy(pEpisode.pMain_Data[11].data,pEpisode.pMain_Data[11].ofs+512,pPolyObj[0].pColor.data, pPolyObj[0].pColor.ofs,16*16*2);
		PE_Util.OS_FREE(pEpisode.pMain_Data[11]);

		gtScreenBg[1].ScrollOffsetXY[0] = (int)(ZOOM_VIEW_WIDTH/2);
		gtScreenBg[1].ScrollOffsetXY[1] = (int)(ZOOM_VIEW_HEIGHT/2);
		screenbg.ScreenBGControl();

		pPolyObj[0].pTableData[0].uv[0] = gtScreenBg[1].ScrollOffsetXY[0];
		pPolyObj[0].pTableData[0].uv[1] = gtScreenBg[1].ScrollOffsetXY[1];
		pPolyObj[0].xy_size[0][0] = ZOOM_VIEW_WIDTH*2;
		pPolyObj[0].xy_size[0][1] = 512;
		polyobj.SetTblPolyInit(0,0);

		gtFade[1].fade_speed = gtFade[0].fade_speed = 0x18;
		fade_control.FadeControl_Init(0,SCREENOBJ_SUB_FLOW_COMP); //サブ
		fade_control.FadeControl_Init(0,0); //メイン

		gBackup.DataSet.WaitMode = 87;
		pPolyObj[0].pCharaData[1].animmode = 0;

	}

	public static void E_ModeFlowMove_MAIN() {
		getIns().E_ModeFlowMove_MAIN0();
	}

	void E_ModeFlowMove_MAIN0() {
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA.getIns();

		if ((gPad.tp.touch&2)!=0) {
			pEpisode.FlowMovePadTrig = 1;
			pEpisode.FlowMove[0][0] = gPad.tp.x;
			pEpisode.FlowMove[0][1] = gPad.tp.y;
			pEpisode.FlowMove[0][2] = gtScreenBg[1].ScrollOffsetXY[0];
			pEpisode.FlowMove[0][3] = gtScreenBg[1].ScrollOffsetXY[1];
		}

		if ((gPad.tp.touch&4)!=0) {
			pEpisode.FlowMovePadTrig = 0;
		}

		if ( (gPad.tp.touch&1)!=0) {
			gtScreenBg[1].ScrollOffsetXY[0] = pEpisode.FlowMove[0][2] - (gPad.tp.x-pEpisode.FlowMove[0][0]);
			gtScreenBg[1].ScrollOffsetXY[1] = pEpisode.FlowMove[0][3] - (gPad.tp.y-pEpisode.FlowMove[0][1]);
			gtScreenBg[1].status |= 0x01;
		}
		else {

			if ((gPad.key&dummy.PAD_KEY_UP)!=0) {
				gtScreenBg[1].ScrollOffsetXY[1] -= 2;
				gtScreenBg[1].status |= 0x01;
			}
			if ((gPad.key&dummy.PAD_KEY_DOWN)!=0) {
				gtScreenBg[1].ScrollOffsetXY[1] += 2;
				gtScreenBg[1].status |= 0x01;
			}
			if ((gPad.key&dummy.PAD_KEY_LEFT)!=0) {
				gtScreenBg[1].ScrollOffsetXY[0] -= 2;
				gtScreenBg[1].status |= 0x01;
			}
			if ((gPad.key&dummy.PAD_KEY_RIGHT)!=0) {
				gtScreenBg[1].ScrollOffsetXY[0] += 2;
				gtScreenBg[1].status |= 0x01;
			}
		}

		if (gtScreenBg[1].ScrollOffsetXY[0] < 0) {
			gtScreenBg[1].ScrollOffsetXY[0] = 0;
		}
		if (gtScreenBg[1].ScrollOffsetXY[0] > FLOW_COMP_NORMAL_OVERALL_VIEW_WIDTH) {
			gtScreenBg[1].ScrollOffsetXY[0] = FLOW_COMP_NORMAL_OVERALL_VIEW_WIDTH;
		}
		if (gtScreenBg[1].ScrollOffsetXY[1] < 0) {
			gtScreenBg[1].ScrollOffsetXY[1] = 0;
		}
		if (gtScreenBg[1].ScrollOffsetXY[1] > FLOW_COMP_NORMAL_OVERALL_VIEW_HEIGHT) {
			gtScreenBg[1].ScrollOffsetXY[1] = FLOW_COMP_NORMAL_OVERALL_VIEW_HEIGHT;
		}

		pPolyObj[0].pTableData[0].uv[0] = gtScreenBg[1].ScrollOffsetXY[0];
		pPolyObj[0].pTableData[0].uv[1] = gtScreenBg[1].ScrollOffsetXY[1];
		pPolyObj[0].xy_size[0][0] = ZOOM_VIEW_WIDTH*2;
		pPolyObj[0].xy_size[0][1] = 512;
		polyobj.SetTblPolyInit(0,0);
		
		int imageXsize = PE_Util.calcSquare32bit(pPolyObj[0].oam_size32[1][0]-1);
		if((gPad.button & dummy.PAD_BUTTON_L)!=0 || 
				((gPad.tp.touch&2)!=0 &&
				font.ChkSetTexColorPoint(pPolyObj[0].pCharData[1],imageXsize, pPolyObj[0].oam_size32[1][1], (int)((gPad.tp.x-pPolyObj[0].pCharaData[1].xy[0])*2.5f),(int)((gPad.tp.y-pPolyObj[0].pCharaData[1].xy[1])*2.5f), 0xff,pPolyObj[0].pCharaData[1].palet_mode) != 0))
		{
			polyobj.Color_Change_StopTex(0,0);
			polyobj.Set_Color_ChangeTex(0,0x110,0x120,0x110,16,0xff);
			pPolyObj[0].pCharaData[1].palette_offset = 17;
			gBackup.DataSet.WaitMode = 88;

			sound.SoundPlaySe(11);
			pEpisode.MenuWaite[0] = 0;
		}

	}

	public static void E_ModeFlowMove_END() {
		getIns().E_ModeFlowMove_END0();
	}

	void E_ModeFlowMove_END0() {
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA.getIns();

		pEpisode.MenuWaite[0]++;

		if(	pPolyObj[0].ColorChk[0][1] == 0  &&
		pPolyObj[0].ColorChk[1][1] == 0  &&
		pPolyObj[0].ColorChk[2][1] == 0  &&
		pPolyObj[0].ColorChk[3][1] == 0) {
			if(pEpisode.MenuWaite[0] == 17) {
				gtFade[1].fade_speed = gtFade[0].fade_speed = 0x18;
				fade_control.FadeControl_Init(1,0); //メイン
				fade_control.FadeControl_Init(1,SCREENOBJ_SUB_FLOW_COMP); //サブ
			}
			else if( (gtFade[0].status & 0x07)==0x00 && (gtFade[1].status & 0x07)==0) {
//メニューモードへ戻す
//ワークは再ロード
				polyobj.PolyObjInit();
				PE_Util.OS_FREE(pEpisode.pMain_Data[1]);
				PE_Util.OS_FREE(pEpisode.pMain_Data[2]);
				pEpisode.pMain_Data[1] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[0+gBackup.DataSet.ConaKinFlg*33]);
				pEpisode.pMain_Data[2] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[1+gBackup.DataSet.ConaKinFlg*33]);
				polyobj.SetPolyObjInit(0,pEpisode.pMain_Data[1]);	
				polyobj.SetPolyObjInit(1,pEpisode.pMain_Data[2]);
				polyobj.PolyObjClear(2);

				gBackup.DataSet.Bg3_File_No[1] = pEpisode.bg3_back;
				gBackup.DataSet.NextWaitMode = 9;
				gBackup.DataSet.WaitMode = 9;
				gBackup.DataSet.MenuMode = 8;

				PE_Util.OS_FREE(pEpisode.pBg_Data_Buff);
				pEpisode.pBg_Data_Buff = file.FileLoadPack("/pack/background.pak",null,null,gBackup.DataSet.Bg3_File_No[1],1);
				screenbg.SetScreenBgInit(pEpisode.pBg_Data_Buff,SCREENOBJ_SUB_FLOW_COMP);
				gtScreenBg[1].ScrollOffsetXY[0] = 0;
				gtScreenBg[1].ScrollOffsetXY[1] = 0;

			}
		}
		else if(pEpisode.MenuWaite[0] >= 16) {
			polyobj.Color_Change_StopTex(0,0);
		}

	}

	public static void E_ModeStop_Init() {
		getIns().E_ModeStop_Init0();
	}

	void E_ModeStop_Init0() {
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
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

		gBackup.DataSet.Bg3_File_No[0] = 0; //消す

		episode_screenobj.E_BG_Load_Set();

		gtFade[1].fade_speed = gtFade[0].fade_speed = 0x18;
		fade_control.FadeControl_Init(0,SCREENOBJ_SUB_FLOW_COMP); //サブ
		fade_control.FadeControl_Init(0,0); //メイン

		gBackup.DataSet.WaitMode = 57;

		if (gBackup.DataSet.Bg3_File_No[1]>=459 && gBackup.DataSet.Bg3_File_No[1]<477)  {
			int i;
//コナンチャン画像
			gBackup.DataSet.char_file_no[0] = episode_fontword_sub.GetCharFileTopNo(99) + 43; 

			PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
			pEpisode.pChara_Data_Buff[0] = file.FileLoadPack("/pack/chara.pak",null,null,gBackup.DataSet.char_file_no[0],1);

			gBackup.DataSet.animation_no_now[0] = 0;
			episode_screenobj.E_SetCharInit(0,gBackup.DataSet.animation_no_now[0]);

			// each pass consumes one x,y pair
			for (i=0; Flow_Stop_Xy_Sub[(gBackup.DataSet.Bg3_File_No[1] - 459) / 2][i]!=0xff; i++) {
				gtCharacter[0].pCharaData[i/2].animmode = 0;
				gtCharacter[0].pCharaData[i/2].xy[0] = Flow_Stop_Xy_Sub[(gBackup.DataSet.Bg3_File_No[1] - 459) / 2][i++];
				gtCharacter[0].pCharaData[i/2].xy[1] = Flow_Stop_Xy_Sub[(gBackup.DataSet.Bg3_File_No[1] - 459) / 2][i];
			}

			for (i=0; Flow_Stop_Xy_Main[(gBackup.DataSet.Bg3_File_No[1] - 459) / 2][i]!=0xff; i++) {
				pPolyObj[2].PoryTblStatus[i/2].x_pos = Flow_Stop_Xy_Main[(gBackup.DataSet.Bg3_File_No[1] - 459) / 2][i++];
				pPolyObj[2].PoryTblStatus[i/2].y_pos = Flow_Stop_Xy_Main[(gBackup.DataSet.Bg3_File_No[1] - 459) / 2][i];
				pPolyObj[2].PoryTblStatus[i/2].status = 0;
			}

			if ((gBackup.DataSet.flag & 0x04) != 0) {
				pEpisode.FlowFst = 1;
			}
			pPolyObj[2].z_pos[1] = 120;

			if (pEpisode.FlowFst!=0) {
				int ii;
				for (ii=0;ii<6;ii++) {
					pPolyObj[2].PoryTblStatus[ii].status = 2;
					gtCharacter[0].pCharaData[ii].animmode = 2;
				}
				polyobj.Color_Change_StopTex(2,0);
				pEpisode.MenuWaite[0] = 60;
			}
			else {
				pEpisode.FlowFst = 1;
				sound.SoundPlaySe(57);
				polyobj.Color_Change_StopTex(2,0);
				polyobj.Set_Color_ChangeTex(2,0x20,0x30,0x20,16,0xff);
			}

			if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 512L)) {
				pPolyObj[2].pCharaData[0].xy[1] = 160;
				pPolyObj[2].pCharaData[1].xy[1] = 160;
			}
		}

		pEpisode.chk_mode = 0;
		gSystemMess.Puse_Req_Set = 1;
	}

	public static void E_ModeStop_MAIN() {
		getIns().E_ModeStop_MAIN0();
	}

}
