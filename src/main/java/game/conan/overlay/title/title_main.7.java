package game.conan.overlay.title;

import game.conan.backup.backup;
import game.conan.draw.polyobj;
import game.conan.file.file;
import game.conan.kernel.TPad;
import game.conan.kernel.fade_control;
import game.conan.kernel.kernel;
import game.conan.kernel.pad;
import game.conan.kernel.system_mess;
import game.conan.konan_main;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

public class title_main
{
	static public menu_com_proc.stMENU_COM_PROC_BTN_DAT[] TitleMenuBtnDat_CapterSelect = new menu_com_proc.stMENU_COM_PROC_BTN_DAT[9];
	static public menu_com_proc.stMENU_COM_PROC_BTN_OPTION_DAT[] TitleMenuBtnOptionDat_CapterSelect = new menu_com_proc.stMENU_COM_PROC_BTN_OPTION_DAT[37];

	static private title_main ins = new title_main();
	static menu_com_proc.stMENU_COM_PROC_BTN_DAT[] tempMenuprocBtn;

	static public void TitleModeMainStageInitProc()
	{
		TPad gPad = pad.getInstance().gPad;
		fade_control.getTFade();
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[1]);
		ins.pTitle.Char_Data_Buff[1] = file.FileLoadWorkSet("/menu/pm_start_capter_sel.zzz");
		polyobj.SetPolyObjInit(1, ins.pTitle.Char_Data_Buff[1]);
		Title_Tex_Clear();
		boolean isAllBuyed;
		if (gBackup.SysSet.Episod[6] != 0)
		{
			isAllBuyed = true;
		}
		else
		{
			isAllBuyed = false;
		}
		// only the purchased chapters get a button
		int btnNum = 0;
		for (int n = 0; n < 6; n++)
		{
			if (isAllBuyed || gBackup.SysSet.Episod[n] != 0)
			{
				tempMenuprocBtn[btnNum] = null;
				tempMenuprocBtn[btnNum] = new menu_com_proc.stMENU_COM_PROC_BTN_DAT();
				tempMenuprocBtn[btnNum].btnType = TitleMenuBtnDat_CapterSelect[n].btnType;
				tempMenuprocBtn[btnNum].btnGraId = TitleMenuBtnDat_CapterSelect[n].btnGraId;
				tempMenuprocBtn[btnNum].btnPalId = TitleMenuBtnDat_CapterSelect[n].btnPalId;
				tempMenuprocBtn[btnNum].pushBtnResult = TitleMenuBtnDat_CapterSelect[n].pushBtnResult;
				btnNum++;
			}
		}
		int nn;
		for (nn = 0; nn < 3; nn++)
		{
			tempMenuprocBtn[btnNum] = null;
			tempMenuprocBtn[btnNum] = new menu_com_proc.stMENU_COM_PROC_BTN_DAT();
			tempMenuprocBtn[btnNum].btnType = TitleMenuBtnDat_CapterSelect[nn + 6].btnType;
			tempMenuprocBtn[btnNum].btnGraId = TitleMenuBtnDat_CapterSelect[nn + 6].btnGraId;
			tempMenuprocBtn[btnNum].btnPalId = TitleMenuBtnDat_CapterSelect[nn + 6].btnPalId;
			tempMenuprocBtn[btnNum].pushBtnResult = TitleMenuBtnDat_CapterSelect[nn + 6].pushBtnResult;
			btnNum++;
		}
		SetMenuCompProc(1, tempMenuprocBtn, TitleMenuBtnOptionDat_CapterSelect);
		ins.pTitle.Bg_Data_Buff[1] = file.FileLoadPack("/pack/background.pak", null, null, 568, 1);
		// the image rows follow a 512-byte palette; each 640-byte row goes into a 1024-wide texture
		pjs.ADRDATA srcImageAdr = ins.pTitle.Bg_Data_Buff[1];
		srcImageAdr.rp = 512;
		pjs.ADRDATA destImageAdr = pPolyObj[0].pCharData[0];
		destImageAdr.rp = 0;
		for (nn = 0; nn < 480; nn++)
		{
			System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data,
					destImageAdr.ofs + destImageAdr.rp, 640);
			srcImageAdr.rp += 640;
			destImageAdr.rp += 1024;
		}
		srcImageAdr.rp = 0;
		destImageAdr = pPolyObj[0].pColor;
		destImageAdr.rp = 0;
		System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data,
				destImageAdr.ofs + destImageAdr.rp, 512);
		PE_Util.OS_FREE(ins.pTitle.Bg_Data_Buff[1]);
		pPolyObj[0].status |= 4;
		pPolyObj[0].pCharaData[0].animmode = 0;
		pPolyObj[0].PoryTblStatus[0].alpha = 0;
		ins.pTitle.Stage_SelMax = gBackup.DataSet.episode_clear_no;
		if (ins.pTitle.Stage_SelMax >= 6)
		{
			ins.pTitle.Stage_SelMax = 6;
		}
		ins.pTitle.Stage_SelMax = 1;
		ins.pTitle.Select = 10;
		kernel.stTitleBackProc pstProc = konan_main.Get_stTitleBackProc();
		SetCursolPos_MenuCompProc(pstProc.StageSel_InitSelect);
		gSystemMess.FileName[0] = 0;
		gSystemMess.FileName[1] = 0;
		gSystemMess.FileName[2] = 0;
		ins.pTitle.EpisodePlus = 0;
		polyobj.Color_Change_StopTex(1, 0);
		ins.pTitle.iCount = 0;
		ins.pTitle.iMode = 18;
		ins.pTitle.Chk_Waite[0] = 0;
		fade_control.FadeControl_Init(0, 0);
		int stageNum = 6;
		int i;
		for (i = stageNum; i < 6; i++)
		{
			int id = i + 0;
			int texId = TitleMenuBtnDat_CapterSelect[id].btnGraId;
			pPolyObj[1].pCharaData[texId].animmode = 2;
		}
		stageNum = 6;
		// show the rank of each cleared episode
		for (i = 0; i < stageNum; i++)
		{
			if (gBackup.DataSet.EpisodeRank[i] != 0)
			{
				int tblId = i + 0;
				int rankId = (gBackup.DataSet.EpisodeRank[i] - 1) % 4;
				polyobj.TPoryTblStatus pTPoryTblStatus = pPolyObj[1].PoryTblStatus[tblId];
				pTPoryTblStatus.status = 0;
				pTPoryTblStatus.animno = rankId + 0;
				int btnOpId = 0;
				while (true)
				{
					menu_com_proc.stMENU_COM_PROC_BTN_OPTION_DAT pOptDat = TitleMenuBtnOptionDat_CapterSelect[btnOpId];
					btnOpId++;
					// -2 ends the option table
					if (pOptDat.btnId == -2)
					{
						break;
					}
					if (pOptDat.btnId == i + 0 && pOptDat.TblId >= 0 && pOptDat.TblId <= 5)
					{
						pOptDat.PalId[0] = rankId + 8;
						pOptDat.PalId[1] = rankId + 13;
						pOptDat.PalId[2] = rankId + 13;
						if (pOptDat.TblId < 52)
						{
							polyobj.TPoryTblStatus _pTPoryTblStatus = pPolyObj[1].PoryTblStatus[pOptDat.TblId];
							_pTPoryTblStatus.color_no = pOptDat.PalId[0];
						}
					}
				}
			}
		}
	}

	static public void TitleModeMainStageExecProc()
	{
		if (Title_Tex_AlphaSetSub(0, 1) != 0 && Title_Tex_AlphaSetSub(0, 2) != 0)
		{
			TPad gPad = pad.getInstance().gPad;
			fade_control.getTFade();
			system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
			polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
			backup.getInsBackup();

			Exec_MenuCompProc();
			int[] resMenuResult = new int[1];
			int[] resSelectedPushOkBtnId = new int[1];
			if (GetMenuResult_MenuCompProc(resMenuResult, resSelectedPushOkBtnId))
			{
				ins.pTitle.Select = resMenuResult[0];
				ins.pTitle.Chk_Waite[0] = 0;
				ins.pTitle.iMode = 25;
				switch (ins.pTitle.Select)
				{
				case 7:
					ins.pTitle.NextiMode = 4;
					ins.pTitle.Select = 17;
					break;
				default:
					ins.pTitle.EpisodeNo = ins.pTitle.Select + 1;
					ins.pTitle.Chk_Waite[0] = 0;
					ins.pTitle.NextiMode = 64;
					break;
				}
			}
		}
	}

	static public void TitleModeMainStageEndProc()
	{
		TPad gPad = pad.getInstance().gPad;
		fade_control.TFade[] gFade = fade_control.getTFade();
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		if ((ins.pTitle.NextiMode == 64 ? Chk_ColorSetEnd(ins.pTitle.Chk_Waite, 1) != 0
				: Chk_ColorSetEnd(ins.pTitle.Chk_Waite, 2) != 0) && (gFade[0].status & 7) <= 0
				&& (gFade[1].status & 7) <= 0)
		{
			Title_Tex_Clear();
			ins.pTitle.iMode = ins.pTitle.NextiMode;
			if (ins.pTitle.NextiMode == 64)
			{
				ins.pTitle.Chk_Waite[0] = 0;
				if ((gBackup.DataSet.flag & 4) > 0)
				{
					gBackup.DataSet.flag ^= 4;
				}
				ins.pTitle.Select = 1;
			}
			PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[1]);
			ins.pTitle.Char_Data_Buff[1] = file.FileLoadWorkSet("/menu/pm_start.zzz");
			polyobj.SetPolyObjInit(1, ins.pTitle.Char_Data_Buff[1]);
			pPolyObj[1].pCharaData[0].priority = 31;
		}
	}

	public static menu_com_proc.stMenuComProc GetMenuCompProcSt()
	{
		return ins.pTitle.m_MenuComProc;
	}

	public static void SetCursolPos_MenuCompProc(int pos)
	{
		menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
		p_stMenuComProc.cursolPos = pos;
	}

	public static int GetCursolPos_MenuCompProc()
	{
		menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
		return p_stMenuComProc.cursolPos;
	}

	public static menu_com_proc.stMENU_COM_PROC_BTN_DAT Get_stMENU_COM_PROC_BTN_DAT_MenuCompProc(int btnId)
	{
		menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
		if (p_stMenuComProc.btnDat == null) return null;
		return (btnId < 0 || p_stMenuComProc.btnDatNum <= btnId) ? null : p_stMenuComProc.btnDat[btnId];
	}

	public static int GetBtnTexID_MenuCompProc(int btnId)
	{
		menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
		return (btnId < 0 || p_stMenuComProc.btnDatNum <= btnId) ? -1 : p_stMenuComProc.btnDat[btnId].btnGraId;
	}

	public static system_mess.TCharaData GetBtnTCharaData_MenuCompProc(int btnId)
	{
		menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		int TexId = GetBtnTexID_MenuCompProc(btnId);
		if (TexId < 0) return null;
		return pPolyObj[p_stMenuComProc.pPolyObjID].pCharaData[TexId];
	}

	public static void SetVisibleBtn_MenuCompProc(int btnId, boolean visible)
	{
		system_mess.TCharaData pTCharaData = GetBtnTCharaData_MenuCompProc(btnId);
		if (pTCharaData == null) return;
		pTCharaData.animmode = (visible) ? 0 : 2;
	}

	public static void SetViewBtnState_MenuCompProc(int btnId, int btnState)
	{
		system_mess.TCharaData pTCharaData = GetBtnTCharaData_MenuCompProc(btnId);
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		if (pTCharaData == null) return;
		menu_com_proc.stMENU_COM_PROC_BTN_DAT pBtnDat = Get_stMENU_COM_PROC_BTN_DAT_MenuCompProc(btnId);
		if (pBtnDat == null) return;
		menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
		int pPolyObjId = p_stMenuComProc.pPolyObjID;
		int palID = pBtnDat.btnPalId[btnState];
		// palID becomes the old palette, the new one is stored in the chara data
		{
			int tempPalID = palID;
			palID = pTCharaData.palette_offset;
			pTCharaData.palette_offset = tempPalID;
		}
		switch (btnState)
		{
		case 0:
			polyobj.Color_Change_StopTex2(pPolyObjId, palID * 0x10, (palID + 1) * 0x10, palID * 0x10);
			polyobj.Color_Change_StopTex2(pPolyObjId, pTCharaData.palette_offset * 0x10, (pTCharaData.palette_offset + 1) * 0x10, pTCharaData.palette_offset * 0x10);
			if ((p_stMenuComProc.MainOkBtnId != btnId) && (pBtnDat.btnType == 1))
			{
				pTCharaData.animmode = 2;
			}
			break;
		case 1:
		case 2:
			int Speed;
			if (btnState == 1)
				Speed = 2;
			else
				Speed = 16;
			polyobj.Color_Change_SerachTex(pPolyObjId, pTCharaData.palette_offset * 16, (pTCharaData.palette_offset + 1) * 16, pTCharaData.palette_offset * 16, true);
			polyobj.Set_Color_ChangeTex(pPolyObjId, pTCharaData.palette_offset * 16, (pTCharaData.palette_offset + 1) * 16, pTCharaData.palette_offset * 16, Speed, 255);
			if (pBtnDat.btnType == 1)
			{
				pTCharaData.animmode = 0;
			}
			break;
		}
		if (p_stMenuComProc.btnOptionDat != null)
		{
			for (int btnOpId = 0; btnOpId < p_stMenuComProc.btnOptionDatNum; btnOpId++)
			{
				menu_com_proc.stMENU_COM_PROC_BTN_OPTION_DAT pOptDat = p_stMenuComProc.btnOptionDat[btnOpId];
				if (pOptDat.btnId == btnId)
				{
					polyobj.TPoryTblStatus pTPoryTblStatus = pPolyObj[pPolyObjId].PoryTblStatus[pOptDat.TblId];
					palID = pOptDat.PalId[btnState];
					{
						int tempPalID = palID;
						palID = pTPoryTblStatus.color_no;
						pTPoryTblStatus.color_no = tempPalID;
					}
					switch (btnState)
					{
					case 0:
						polyobj.Color_Change_StopTex2(pPolyObjId, palID * 0x10, (palID + 1) * 0x10, palID * 0x10);
						polyobj.Color_Change_StopTex2(pPolyObjId, pTPoryTblStatus.color_no * 0x10, (pTPoryTblStatus.color_no + 1) * 0x10, pTPoryTblStatus.color_no * 0x10);
						break;
					case 1:
					case 2:
						int Speed;
						if (btnState == 1)
							Speed = 2;
						else
							Speed = 16;
						polyobj.Color_Change_SerachTex(pPolyObjId, pTPoryTblStatus.color_no * 16, (pTPoryTblStatus.color_no + 1) * 16, pTPoryTblStatus.color_no * 16, true);
						polyobj.Set_Color_ChangeTex(pPolyObjId, pTPoryTblStatus.color_no * 16, (pTPoryTblStatus.color_no + 1) * 16, pTPoryTblStatus.color_no * 16, Speed, 255);
						break;
					}
				}
			}
		}
	}

	public static boolean IsExistBtn_MenuCompProc(int btnId)
	{
		system_mess.TCharaData pTCharaData = GetBtnTCharaData_MenuCompProc(btnId);
		if (pTCharaData == null) return false;
		if (pTCharaData.animmode == 2) return false;
		return true;
	}

	public static void SetExistBtn_MenuCompProc(int btnId, boolean Exist)
	{
		system_mess.TCharaData pTCharaData = GetBtnTCharaData_MenuCompProc(btnId);
		if (pTCharaData == null) return;
		pTCharaData.animmode = (Exist) ? 0 : 2;
	}

	public static int GetBtnID_BtnType_MenuCompProc(int btnType, int startId, boolean checkExist)
	{
		menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
		for (int i = startId; i < p_stMenuComProc.btnDatNum; i++)
		{
			if (checkExist)
			{
				if (IsExistBtn_MenuCompProc(i) == false)
				{
					continue;
				}
			}
			menu_com_proc.stMENU_COM_PROC_BTN_DAT pDat = Get_stMENU_COM_PROC_BTN_DAT_MenuCompProc(i);
			if ((pDat != null) && (pDat.btnType == btnType))
			{
				return i;
			}
		}
		return -1;
	}

	public static int GetBtnType_BtnID_MenuCompProc(int btnId)
	{
		menu_com_proc.stMENU_COM_PROC_BTN_DAT pDat = Get_stMENU_COM_PROC_BTN_DAT_MenuCompProc(btnId);
		if (pDat == null) return -1;
		return pDat.btnType;
	}
}
