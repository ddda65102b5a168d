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
import game.conan.kernel.kernel;
import game.conan.kernel.pad;
import game.conan.kernel.system_mess;
import game.conan.konan_main;
import game.conan.sound.sound;

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

public class episode_mode_flow
{

	void E_ModeFlow_InitSub0(int flowCompMode, int flowCompViewId)
	{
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
		PE_DATA gData = PE_DATA.getIns();

		// Release any suspect textures still loaded
		if (backup.yougisyaTexId[0] != 65535)
		{
			gData.rootView.deleteTexure(backup.yougisyaTexId[0]);
			backup.yougisyaLoadId[0] = -1;
			backup.yougisyaTexId[0] = 65535;
		}
		if (backup.yougisyaTexId[1] != 65535)
		{
			gData.rootView.deleteTexure(backup.yougisyaTexId[1]);
			backup.yougisyaLoadId[1] = -1;
			backup.yougisyaTexId[1] = 65535;
		}
		episode_main.stFlowCompView pstFlowCompView = Get_stFlowCompView();
		if ((gtFade[0].status & 7) == 0)
		{
			pstFlowCompView.FlowCompMode = flowCompMode;
			switch (pstFlowCompView.FlowCompMode)
			{
				case 1:
					pstFlowCompView.FlowCompViewId = flowCompViewId;
					break;
				default:
					if (konan_main.IsExistTitleBackProcRequest())
					{
						kernel.stTitleBackProc pstProc = konan_main.Get_stTitleBackProc();
						pstFlowCompView.FlowCompViewId = pstProc.StageSel_InitSelect + 1;
						break;
					}
					pstFlowCompView.FlowCompViewId = gBackup.DataSet.Bg3_File_No[1] - 441 + 1;
					break;
			}
			if (pstFlowCompView.FlowCompViewId < 1 || pstFlowCompView.FlowCompViewId >= 8)
			{
				pstFlowCompView.FlowCompViewId = 1;
			}
			InitFlowCompZoomViewPos();
			InitFlowCompTouchVariable();
			PE_Util.OS_FREE(pEpisode.pMain_Data[1]);
			pEpisode.pMain_Data[1] = file.FileLoadWorkSet("/menu/pm_flow_comp.zzz");
			polyobj.SetPolyObjInit(0, pEpisode.pMain_Data[1]);
			pPolyObj[0].anim_vramsize[0] *= 8;
			pPolyObj[0].CharDataSize[0] *= 8;
			pPolyObj[0].oam_size32[0][0] = 1024;
			pPolyObj[0].oam_size32[0][1] = 720;

			// Build the file name of the large view image, zero-padded to three digits
			String fn0 = "/menu/pm_fc_l_";
			if (pstFlowCompView.FlowCompViewId < 10)
			{
				fn0 = new StringBuilder(String.valueOf(fn0)).append("00").append(pstFlowCompView.FlowCompViewId)
						.append(".zzz").toString();
			}
			else if (pstFlowCompView.FlowCompViewId < 100)
			{
				fn0 = new StringBuilder(String.valueOf(fn0)).append("0").append(pstFlowCompView.FlowCompViewId)
						.append(".zzz").toString();
			}
			else
			{
				fn0 = new StringBuilder(String.valueOf(fn0)).append(pstFlowCompView.FlowCompViewId).append(".zzz")
						.toString();
			}
			PE_Util.OS_FREE(pEpisode.pMain_Data[7]);
			pEpisode.pMain_Data[7] = file.FileLoadWorkSet(fn0);
			new pjs.ADRDATA(pEpisode.pMain_Data[7], 0, "int");
			int offset = 0;
			offset++;

			// Copy the palette into the poly object
			pjs.ADRDATA srcImageAdr = new pjs.ADRDATA(pEpisode.pMain_Data[7], 0, "int");
			pjs.ADRDATA destImageAdr = new pjs.ADRDATA(pPolyObj[0].pColor, 0, "short");
			srcImageAdr.ofs = 0;
			srcImageAdr.rp = 16;
			System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data,
					destImageAdr.ofs + destImageAdr.rp, 512);
			int i = offset + 1;

			// Copy the image data into the poly object
			pjs.ADRDATA srcImageAdr1 = new pjs.ADRDATA(pEpisode.pMain_Data[7], 0, "int");
			pjs.ADRDATA destImageAdr1 = new pjs.ADRDATA(pPolyObj[0].pCharData[0], 0, "short");
			srcImageAdr1.ofs = 0;
			srcImageAdr1.rp = 528;
			System.arraycopy(srcImageAdr1.data, srcImageAdr1.ofs + srcImageAdr1.rp, destImageAdr1.data,
					destImageAdr1.ofs + destImageAdr1.rp, 1048576);

			int bgid = -1;
			switch (pstFlowCompView.FlowCompMode)
			{
				case 1:
					bgid = pstFlowCompView.FlowCompViewId + 440;
					gBackup.DataSet.Bg3_File_No[1] = bgid;
					break;
				default:
					if (konan_main.IsExistTitleBackProcRequest())
					{
						kernel.stTitleBackProc pstProc = konan_main.Get_stTitleBackProc();
						bgid = pstProc.StageSel_InitSelect + 441;
						gBackup.DataSet.Bg3_File_No[1] = bgid;
					}
					break;
			}
			if (bgid != -1)
			{
				PE_Util.OS_FREE(pEpisode.pBg_Data_Buff);
				pEpisode.pBg_Data_Buff = file.FileLoadPack("/pack/background.pak", null, null, bgid, 1);
				screenbg.SetScreenBgInit(pEpisode.pBg_Data_Buff, 1);
			}
			PE_Util.OS_FREE(pEpisode.pMain_Data[6]);
			pEpisode.pMain_Data[6] = file.FileLoadWorkSet("/menu/pm_flow_comp_submenu.zzz");
			screenobj.SetScreenObjInit(pEpisode.pMain_Data[6], 1);
			UpdateFlowCompZoomFramePos();
			FlowCompZoomViewDataCopy(
					pstFlowCompView.ZoomPos[0] / episode_main.FlowCompViewZoomPosRate,
					pstFlowCompView.ZoomPos[1] / episode_main.FlowCompViewZoomPosRate);
			PE_Util.OS_FREE(pEpisode.pMain_Data[3]);
			pEpisode.pMain_Data[3] = file.FileLoadWorkSet("/menu/pm_flow_comp_menu.zzz");
			polyobj.SetPolyObjInit(2, pEpisode.pMain_Data[3]);
			gtFade[0].fade_speed = 24;
			gtFade[1].fade_speed = 24;
			int mode;
			if (gtFade[0].mode == 3)
			{
				mode = 2;
			}
			else
			{
				mode = 0;
			}
			fade_control.FadeControl_Init(mode, 0);
			fade_control.FadeControl_Init(mode, 1);
			gBackup.DataSet.WaitMode = 59;
			pEpisode.MenuWaite[0] = 0;
			gSystemMess.Puse_Req_Set = 1;
			if (gtFade[1].count[0] == gtFade[1].count_point[0])
			{
				gtFade[1].count[0] = gtFade[1].count_point[0] - 1;
			}
		}
	}

	void E_ModeFlow_Init0()
	{
		PE_Util.PLog_d("episode_mode_flow", "exec E_ModeFlow_Init0");
		E_ModeFlow_InitSub(0, 0);
	}

	public static void E_ModeFlow_MAIN() { getIns().E_ModeFlow_MAIN0(); }
	void E_ModeFlow_MAIN0()
	{
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.getScreenObj();
		fadeControlObj.TFadeData[] gtScreenFadeObj = screenobj.getScreenFadeObj();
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
		episode_main.stFlowCompView pstFlowCompView = null;

		pstFlowCompView = Get_stFlowCompView();
		if ((gtFade[0].status & 7) == 0)
		{
			gtScreenFadeObj[1].isVRAMLoad = true;
			if (konan_main.IsExistTitleBackProcRequest())
			{
				gSystemMess.Puse_Req_Set = 1;
			}
			else
			{
				gSystemMess.Puse_Req_Set = 0;
			}
			FlowCompZoomViewDataCopy(
					pstFlowCompView.ZoomPos[0] / episode_main.FlowCompViewZoomPosRate,
					pstFlowCompView.ZoomPos[1] / episode_main.FlowCompViewZoomPosRate);

			int ZoomPos_X[] = new int[1];
			int ZoomPos_Y[] = new int[1];
			int Key = 0;
			int MaxPosX = 0;
			int MaxPosY = 0;
			boolean EndFlg = false;
			int MinusPos = 0;

			Key = gPad.key;
			MinusPos = 3 * episode_main.FlowCompViewZoomPosRate;

			ZoomPos_X[0] = pstFlowCompView.ZoomPos[0];
			ZoomPos_Y[0] = pstFlowCompView.ZoomPos[1];
			FlowCompTouchInput(ZoomPos_X, ZoomPos_Y);

			MaxPosX = 256 * episode_main.FlowCompViewZoomPosRate;
			MaxPosY = 192 * episode_main.FlowCompViewZoomPosRate;

			if (ZoomPos_X[0] < 0)
				ZoomPos_X[0] = 0;
			if (ZoomPos_X[0] > MaxPosX)
				ZoomPos_X[0] = MaxPosX;
			if (ZoomPos_Y[0] < 0)
				ZoomPos_Y[0] = 0;
			if (ZoomPos_Y[0] > MaxPosY)
				ZoomPos_Y[0] = MaxPosY;

			pstFlowCompView.ZoomPos[0] = ZoomPos_X[0];
			pstFlowCompView.ZoomPos[1] = ZoomPos_Y[0];

			UpdateFlowCompZoomFramePos();

			EndFlg = false;
			// Check whether the touch hit an opaque pixel of the OK button texture
			if ((gPad.tp.touch & 2) != 0)
			{
				int ImageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[0][0] -1);
				if (font.ChkSetTexColorPoint(pPolyObj[2].pCharData[0],
						ImageXsize,
						pPolyObj[2].oam_size32[0][1],
						(int)((gPad.tp.x - pPolyObj[2].pCharaData[0].xy[0]) * 2.5f),
						(int)((gPad.tp.y - pPolyObj[2].pCharaData[0].xy[1]) * 2.5f),
						0xff,
						pPolyObj[2].pCharaData[0].palet_mode) != 0)
				{
					EndFlg = true;
				}
			}

			if (EndFlg)
			{
				PE_Util.PLog_d("episode_mode_flow", "exec E_ModeFlow_MAIN exit");
				polyobj.Set_Color_ChangeTex(2, 0, 16, 0, 16, 255);
				sound.SoundPlaySe(11);
				gSystemMess.Puse_Req_Set = 1;
				pEpisode.MenuWaite[0] = 0;
				gBackup.DataSet.WaitMode = 60;
			}
		}
	}

	public static void E_ModeFlow_MAIN_TACH() { getIns().E_ModeFlow_MAIN_TACH0(); }
	void E_ModeFlow_MAIN_TACH0()
	{
		PE_Util.PLog_d("episode_mode_flow", "exec E_ModeFlow_MAIN_TACH");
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

		gSystemMess.Puse_Req_Set = 1;
		pEpisode.MenuWaite[0]++;
		if (18 < pEpisode.MenuWaite[0])
		{
			polyobj.Color_Change_StopTex(2, 0);
			gBackup.DataSet.WaitMode = 61;
			gtFade[0].fade_speed = 24;
			gtFade[1].fade_speed = 24;
			fade_control.FadeControl_Init(1, 0);
			fade_control.FadeControl_Init(1, 1);
		}
	}

	public static void E_ModeFlow_END()
	{
		PE_Util.PLog_d("episode_mode_flow", "exec E_ModeFlow_END");
		font.TFont gFont = font.getIns().tfont;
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
		episode_main.stFlowCompView pstFlowCompView = null;

		pstFlowCompView = Get_stFlowCompView();
		pPolyObj[0].pCharaData[0].animmode = 0;
		pPolyObj[0].PoryTblStatus[0].status = 0;
		if ((gtFade[0].status & 7) == 0 && (gtFade[1].status & 7) == 0)
		{
			if (0L != (gFont.flag & font.FONT_FLAG_NO_CLEAR))
			{
				gFont.flag = gFont.flag ^ (long) font.FONT_FLAG_NO_CLEAR;
			}
			gBackup.DataSet.char_file_no[0] = 65535;
			gBackup.DataSet.char_file_no[1] = 65535;
			gtFade[1].count_point[1] = 0;
			gtFade[1].count[1] = 0;
			gtFade[1].count_point[2] = 0;
			gtFade[1].count[2] = 0;
			screenobj.ScreenObjFree(1);
			PE_Util.OS_FREE(pEpisode.pMain_Data[6]);
			PE_Util.OS_FREE(pEpisode.pMain_Data[7]);
			character.CharFreeAll();

			switch (pstFlowCompView.FlowCompMode)
			{
				case 1:
					break;
				default:
					gBackup.DataSet.WaitMode = 0;
					gBackup.DataSet.MenuMode = -1;
					if ((gBackup.DataSet.status & 2) != 0)
					{
						backup.TDataSet set;
						set = gBackup.DataSet;
						set.status = set.status ^ 2;
					}
					if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 1024L))
					{
						gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 1024L);
					}
					gSystemMess.Puse_Req_Set = 0;
					font.FontClear(2);

					PE_Util.OS_FREE(pEpisode.pMain_Data[1]);
					pEpisode.pMain_Data[1] = file.FileLoadWorkSet(
							episode_main.Main_Mode_FileName[gBackup.DataSet.ConaKinFlg * 33 + 0]);
					polyobj.SetPolyObjInit(0, pEpisode.pMain_Data[1]);
					polyobj.TPolyObj obj;
					obj = pPolyObj[0];
					obj.status = obj.status | 4;
					gtFade[0].count[0] = 1;
					gBackup.DataSet.Buff_Now = gBackup.DataSet.Waite_Top_Pos;
					break;
			}
		}
	}

    // ------------------------------------------------------------------
    // Mix screen
    // ------------------------------------------------------------------

    public static void E_ModeMix_Init() { getIns().E_ModeMix_Init0(); }
    void E_ModeMix_Init0()
    {
        font.TFont tfont = font.getIns().tfont;
        system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
        fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
        polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
        backup.TBackup gBackup = backup.getInsBackup();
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
        int i = 0;

        episode_screenobj.InfoInit();
        episode_screenobj.SetInfoMess(0);
        InfoMix_Init(0);
        fade_control.FadeControl_Init(0, 0);
        pEpisode.MenuWaite[0] = 0;
        SetInfoMixSub(0, gBackup.DataSet.FlowSelect[0][0], gBackup.DataSet.FlowSelect[0][1]);
        SetInfoMixSub(1, gBackup.DataSet.FlowSelect[1][0], gBackup.DataSet.FlowSelect[1][1]);

        if (0L == (gBackup.DataSet.FlgData[0] & 0x200L)
                && 0L == (gBackup.DataSet.FlgData[0] & 0x2000000L)) {
            gBackup.DataSet.NextMode = 0;
            pEpisode.FstChk = 1;
            gBackup.DataSet.WaitMode = 62;
        } else {
            if (0L != (gBackup.DataSet.FlgData[0] & 0x2000000L)) {
                for (i = 0; i < 15; i++) {
                    if (((gBackup.DataSet.Mess_Top_Count[i] != 15)
                            || (gBackup.DataSet.MaxFlow != 2))
                            && ((gBackup.DataSet.Mess_Top_Count[i] != 14)
                            || (gBackup.DataSet.MaxFlow != 1))) continue;
                    break;
                }
            }
            gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];
            if ((gBackup.DataSet.status & 2) != 0) {
                backup.TDataSet set;
                set = gBackup.DataSet;
                set.status = set.status ^ 2;
            }
            gBackup.DataSet.WaitMode = 63;
            gBackup.DataSet.NextMode = 1;
            pEpisode.FstChk = 0;
        }
        pEpisode.FlowMixFlg[0] = 0;
        pEpisode.FlowMixFlg[1] = 0;
        for (i = 0; i < 15; i++) {
            if (gBackup.DataSet.Mess_Top_Count[i] == 14) {
                gtCharacter[0].chk_work[4] = gBackup.DataSet.Tsk_Top_Count[i][2];
                gtCharacter[0].chk_work[5] = gBackup.DataSet.Tsk_Top_Count[i][3];
                break;
            }
        }
        gSystemMess.Puse_Req_Set = 1;
        pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN].palette_offset = 13;
    }

    public static void E_ModeMix_MAIN()
    {
        getIns().E_ModeMix_MAIN0();
    }

	public static void E_ModeFlow_Init()
	{
		getIns().E_ModeFlow_Init0();
	}
}
