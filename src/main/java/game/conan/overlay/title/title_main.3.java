package game.conan.overlay.title;

import bng.conan.google2.ConanActivity;
import bng.conan.google2.guiOpeParam;

import game.conan.backup.backup;
import game.conan.draw.character;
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
import game.conan.kernel.rand;
import game.conan.kernel.system_mess;
import game.conan.konan_main;
import game.conan.sound.sound;

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

public class title_main {

	private final static String LOG_TAG = title_main.class.getSimpleName();

	private static title_main ins = new title_main();

	public static int[][] STAGE_YTbl;
	public static int[][] MODE_YTbl;

	public TTitle pTitle;

	public boolean isAutoSavePlayFlg = false;

	// Runs one frame of the title screen; returns 0 when an episode restart hands over, -1 otherwise.
	public int Title_Main0() {
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fade_control.TFade[] gtFade = fade_control.getTFade();
		backup.TBackup gBackup = backup.getInsBackup();
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		TPad gPad = pad.getInstance().gPad;
		kernel.stTitleBackProc tmp_stTitleBackProc = new kernel.stTitleBackProc();
		boolean titleBackExecFlg = false;
		int i;
		if ((gSystemMess.status & system_mess.SYSM_STATUS_POSE) > 0) {
			// Paused: draw only
			screenobj.ScreenObjDraw(1);
			polyobj.PolyObjDraw(0);
			polyobj.PolyObjDraw(1);
			polyobj.PolyObjDraw(2);
			polyobj.PolyObjDraw(3);
			PE_DATA peData = PE_DATA.getIns();
			peData.rootView.renderStart(2);
			peData.rootView.renderUpdate();
			peData.rootView.renderEnd();
			i = 0;
		} else {
			if (title_main.ins.pTitle == null) {
				if ((gSystemMess.status & system_mess.SYSM_STATUS_EP_RESTART) > 0) {
					gSystemMess.LoadRes[gBackup.SysSet.DataNo + 1] = backup.BackupLoad(gBackup.SysSet.DataNo + 1);
					system_mess.SaveLoadError_Chk();
					if (gSystemMess.MessMode == 0 && gSystemMess.LoadRes[gBackup.SysSet.DataNo + 1] == 0) {
						gSystemMess.FileName[0] = gBackup.DataSet.episode_no;
						konan_main.OverlayNo[1] = 1;
						gSystemMess.status ^= system_mess.SYSM_STATUS_EP_RESTART;
						return 0;
					}
					sound.SoundReInit(0);
					title_main.ins.pTitle = new TTitle();
					title_main.ins.pTitle.pSaveDataBackUp = new backup.TDataSet();
					title_main.ins.pTitle.iMode = 0;
					gtFade[0].fade_speed = 24;
					gtFade[1].fade_speed = 24;
				} else {
					sound.SoundReInit(0);
					title_main.ins.pTitle = null;
					title_main.ins.pTitle = new TTitle();
					title_main.ins.pTitle.pSaveDataBackUp = new backup.TDataSet();
					title_main.ins.pTitle.iMode = 0;
					gtFade[0].fade_speed = 24;
					gtFade[1].fade_speed = 24;
				}
				title_main.ins.pTitle.FlashCount[1] = rand.Get_Rand(120) + 60;
				title_main.ins.pTitle.FlashCount[3] = rand.Get_Rand(120) + 60;
				title_main.ins.pTitle.bVoiceSaiseiZumi = false;
				title_main.ins.pTitle.ModeSel_InitSelect = -1;
				title_main.ins.pTitle.TitleBackOutLineFlg = 0;
				if (konan_main.GetTitleBackProc_ExecFlg()) {
					if (konan_main.IsExistTitleBackProcRequest()) {
						titleBackExecFlg = true;
						tmp_stTitleBackProc = konan_main.Get_stTitleBackProc();
					}
					konan_main.ClearTitleBackProcRequest();
					konan_main.SetTitleBackProc_ExecFlg(false);
				}
			}
			switch (title_main.ins.pTitle.iMode) {
				case 0:
					{
						ConanActivity.getIns().allRemoveToSubView();
						guiOpeParam.postDeleteNews();
						guiOpeParam.viLineNews = false;
						PE_Util.PLog_d(LOG_TAG, "TITLE_MODE_INIT \u958b\u59cb");
						polyobj.PolyObjInit();
						character.CharFreeAll();
						int i1;
						for (i1 = 0; i1 < 7; i1++) {
							PE_Util.OS_FREE(title_main.ins.pTitle.Char_Data_Buff[i1]);
						}
						for (i1 = 0; i1 < 5; i1++) {
							PE_Util.OS_FREE(title_main.ins.pTitle.Bg_Data_Buff[i1]);
						}
						screenobj.ScreenObjFreeAll();
						screenbg.ScreenBgFreeAll();
						PE_DATA gData = PE_DATA.getIns();
						if (backup.yougisyaTexId[0] != 65535) {
							gData.rootView.deleteTexure(backup.yougisyaTexId[0]);
							backup.yougisyaLoadId[0] = -1;
							backup.yougisyaTexId[0] = 65535;
						}
						if (backup.yougisyaTexId[1] != 65535) {
							gData.rootView.deleteTexure(backup.yougisyaTexId[1]);
							backup.yougisyaLoadId[1] = -1;
							backup.yougisyaTexId[1] = 65535;
						}
						polyobj.PolyObjInit();
						PE_Util.OS_FREE(title_main.ins.pTitle.Char_Data_Buff[0]);
						PE_Util.OS_FREE(title_main.ins.pTitle.Char_Data_Buff[1]);
						PE_Util.OS_FREE(title_main.ins.pTitle.Char_Data_Buff[3]);
						title_main.ins.pTitle.Char_Data_Buff[1] = file.FileLoadWorkSet("/menu/pm_start.zzz");
						title_main.ins.pTitle.Char_Data_Buff[0] = file.FileLoadWorkSet("/menu/pm_sys.zzz");
						gSystemMess.Bg3_File_No = 418;
						PE_Util.OS_FREE(title_main.ins.pTitle.Bg_Data_Buff[0]);
						title_main.ins.pTitle.Bg_Data_Buff[0] = file.FileLoadPack("/pack/background.pak", null, null,
								gSystemMess.Bg3_File_No, 1);
						screenbg.SetScreenBgInit(title_main.ins.pTitle.Bg_Data_Buff[0], 1);
						title_main.ins.pTitle.BG3_No = gSystemMess.Bg3_File_No;
						gBackup.DataSet.Bg3_File_No[1] = gSystemMess.Bg3_File_No;
						polyobj.SetPolyObjInit(1, title_main.ins.pTitle.Char_Data_Buff[1]);
						polyobj.SetPolyObjInit(0, title_main.ins.pTitle.Char_Data_Buff[0]);
						title_main.ins.pTitle.iMode = 1;
						if (!system_mess.g_bTitleBGMSaiseiwoOkuraseru) {
							sound.SoundPlayBgm(1);
						}
						polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 2, 255);
						title_main.ins.pTitle.iCount = 0;
						if (gBackup.SysSet.DataNo < 3) {
							gSystemMess.LoadRes[gBackup.SysSet.DataNo + 1] = backup.BackupLoad(gBackup.SysSet.DataNo + 1);
							title_main.ins.pTitle.pSaveDataBackUp = gBackup.DataSet.clone();
							if (gSystemMess.LoadRes[gBackup.SysSet.DataNo + 1] == 3
									&& gBackup.SysSet.SaveOk[gBackup.SysSet.DataNo] == 0) {
								backup.BackupInit_Player(gBackup.SysSet.DataNo + 1);
							} else {
								system_mess.SaveLoadError_Chk();
							}
							if ((gBackup.DataSet.status & 1) > 0) {
								title_main.ins.pTitle.Rubi = 1;
							} else {
								title_main.ins.pTitle.Rubi = 0;
							}
						}
						if (konan_main.OverlayNo[2] == 1 || konan_main.OverlayNo[2] == 2) {
							if (gBackup.DataSet.episode_clear_no != 0
									&& (gBackup.DataSet.episode_no != 10 || konan_main.OverlayNo[2] != 1)
									&& gSystemMess.MessMode == 0) {
								Title_Init_Obj();
								PE_Util.OS_FREE(title_main.ins.pTitle.Bg_Data_Buff[1]);
								title_main.ins.pTitle.Bg_Data_Buff[1] = file.FileLoadPack("/pack/background.pak", null,
										null, 568, 1);
								// Copy the 640x480 image rows into the 1024-wide texture, then the 512-byte palette
								pjs.ADRDATA srcImageAdr = title_main.ins.pTitle.Bg_Data_Buff[1];
								srcImageAdr.rp = 512;
								pjs.ADRDATA destImageAdr = pPolyObj[0].pCharData[0];
								destImageAdr.rp = 0;
								for (int nn = 0; nn < 480; nn++) {
									System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp,
											destImageAdr.data, destImageAdr.ofs + destImageAdr.rp, 640);
									srcImageAdr.rp += 640;
									destImageAdr.rp += 1024;
								}
								pPolyObj[0].anim_no_back[0] = 255;
								srcImageAdr.rp = 0;
								destImageAdr = pPolyObj[0].pColor;
								destImageAdr.rp = 0;
								System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data,
										destImageAdr.ofs + destImageAdr.rp, 512);
								PE_ResMgr.deleteReqestBuffAdr(pPolyObj[0].pBuff, 1);
								PE_Util.OS_FREE(title_main.ins.pTitle.Bg_Data_Buff[1]);
								title_main.ins.pTitle.iMode = 2;
							} else {
								title_main.ins.pTitle.iMode = 1;
								Title_Init_Obj();
							}
						}
						PE_DATA.getIns();
						if (konan_main.conanNextStep == 55) {
							title_main.ins.pTitle.iMode = 55;
							konan_main.conanNextStep = 0;
						}
						switch (title_main.ins.pTitle.ReturnMode) {
							case 1:
								title_main.ins.pTitle.iMode = 6;
								Title_Init_Obj();
								break;
							case 2:
								title_main.ins.pTitle.iMode = 40;
								Title_Init_Obj();
								break;
							case 3:
								title_main.ins.pTitle.iMode = 5;
								break;
							case 4:
								{
									kernel.stTitleBackProc pstProc = konan_main.Get_stTitleBackProc();
									title_main.ins.pTitle.ModeSel_InitSelect = pstProc.ModeSel_InitSelect;
									title_main.ins.pTitle.iMode = 4;
									break;
								}
							default:
								break;
						}
						title_main.ins.pTitle.ReturnMode = 0;
						screenbg.ScreenBGControl();
						fade_control.FadeControl_Init(0, 1);
						if (titleBackExecFlg) {
							if (tmp_stTitleBackProc.TitleBackModeID == kernel.TITLEBACK_MODE_ID_OUTLINE) {
								title_main.ins.pTitle.iMode = 31;
								title_main.ins.pTitle.OutlineSelect = tmp_stTitleBackProc.OutlineSelect;
								title_main.ins.pTitle.TitleBackOutLineFlg = 1;
								polyobj.PolyObjInit();
								character.CharFreeAll();
								for (i1 = 0; i1 < 7; i1++) {
									PE_Util.OS_FREE(title_main.ins.pTitle.Char_Data_Buff[i1]);
								}
								for (i1 = 0; i1 < 5; i1++) {
									PE_Util.OS_FREE(title_main.ins.pTitle.Bg_Data_Buff[i1]);
								}
								screenobj.ScreenObjFreeAll();
								screenbg.ScreenBgFreeAll();
							} else if (tmp_stTitleBackProc.TitleBackModeID == kernel.TITLEBACK_MODE_ID_MODESEL) {
								kernel.stTitleBackProc pstProc = konan_main.Get_stTitleBackProc();
								title_main.ins.pTitle.ModeSel_InitSelect = pstProc.ModeSel_InitSelect;
								title_main.ins.pTitle.iMode = 4;
							}
						}
						if (title_main.ins.pTitle.iMode != 31) {
							int ID = 1;
							if (gtScreenObj[ID].pCharaAnimData != null) {
								for (int iii = 0; iii < gtScreenObj[ID].pCharaAnimData.animdata_max; iii++) {
									if (gtScreenObj[ID].pCharaData[iii] != null) {
										gtScreenObj[ID].pCharaData[iii].animmode = 2;
									}
								}
							}
						}
						break;
					}
				case 1:
					{
						ConanActivity.getIns().allRemoveToSubView();
						guiOpeParam.postDeleteNews();
						guiOpeParam.viLineNews = false;
						ConanActivity tmp = ConanActivity.getIns();
						tmp.hideAd();
						TitleModeMainStartInitProc();
						PE_Util.PLog_d("Log_TAG", "TitleModeMainStartInitProc end");
						break;
					}
				case 2:
					{
						guiOpeParam.viLineNews = true;
						Title_Tex_Clear();
						String mesStr = "\u30d7\u30ec\u30a4\u3059\u308b\u30c7\u30fc\u30bf\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002";
						TitleSelfBar_SetStr(mesStr, 15, 25, true);
						if (gBackup.DataSetHed[0].flag == 0 && ((gBackup.DataSetHed[1].flag == 0 ? 1 : 0)
								& (gBackup.DataSetHed[2].flag == 0 ? 1 : 0)) != 0) {
							pPolyObj[1].pCharaData[13].animmode = 2;
						} else {
							pPolyObj[1].pCharaData[13].animmode = 0;
							pPolyObj[1].anim_no[13] = 0;
							pPolyObj[1].pCharaData[13].xy[0] = 80;
						}
						pPolyObj[1].pCharaData[13].palette_offset = 17;
						int i1;
						for (i1 = 0; i1 < 3; i1++) {
							pPolyObj[1].PoryTblStatus[i1 + 6].color_no = 5;
						}
						pPolyObj[1].pCharaData[17].animmode = 0;
						pPolyObj[1].pCharaData[17].palette_offset = 15;
						pPolyObj[1].pCharaData[18].animmode = 0;
						pPolyObj[1].pCharaData[18].palette_offset = 13;
						for (i1 = 0; i1 < 3; i1++) {
							InitSetLoadData(i1);
						}
						pPolyObj[1].PoryTblStatus[3].status = 0;
						pPolyObj[1].PoryTblStatus[4].status = 0;
						pPolyObj[1].PoryTblStatus[5].status = 0;
						int[][] saveBarYposTbl = new int[3][];
						saveBarYposTbl[0] = new int[]{34, 79, 124};
						saveBarYposTbl[1] = new int[]{45, 85, 125};
						saveBarYposTbl[2] = new int[]{45, 85, 125};
						for (i1 = 0; i1 < 3; i1++) {
							pPolyObj[1].PoryTblStatus[i1 + 6].y_pos = saveBarYposTbl[0][i1];
							pPolyObj[1].pCharaData[i1 + 10].xy[0] = 6;
							pPolyObj[1].pCharaData[i1 + 10].xy[1] = saveBarYposTbl[0][i1];
							pPolyObj[1].PoryTblStatus[i1 + 3].y_pos = saveBarYposTbl[1][i1];
							pPolyObj[1].PoryTblStatus[i1 + 0].y_pos = saveBarYposTbl[2][i1];
							if (i1 == 2) {
								pPolyObj[1].PoryTblStatus[i1 + 6].x_pos = pPolyObj[1].PoryTblStatus[6].x_pos;
								pPolyObj[1].PoryTblStatus[i1 + 3].x_pos = pPolyObj[1].PoryTblStatus[3].x_pos;
								pPolyObj[1].PoryTblStatus[i1 + 0].x_pos = pPolyObj[1].PoryTblStatus[0].x_pos;
							}
						}
						polyobj.Color_Change_StopTex(1, 0);
						polyobj.Set_Color_ChangeTex(1, 288, 304, 288, 2, 255);
						polyobj.Set_Color_ChangeTex(1, 96, 112, 96, 2, 255);
						polyobj.Set_Color_ChangeTex(1, 224, 240, 224, 2, 255);
						polyobj.Set_Color_ChangeTex(1, 256, 272, 256, 2, 255);
						title_main.ins.pTitle.Save_Select = gBackup.SysSet.DataNo;
						title_main.ins.pTitle.iCount = 0;
						title_main.ins.pTitle.iMode = 15;
						title_main.ins.pTitle.Chk_Waite[0] = 0;
						if (gtFade[0].count[0] == 0) {
							title_main.ins.pTitle.Bg_Data_Buff[1] = file.FileLoadPack("/pack/background.pak", null,
									null, 568, 1);
							pjs.ADRDATA srcImageAdr = title_main.ins.pTitle.Bg_Data_Buff[1];
							srcImageAdr.rp = 512;
							pjs.ADRDATA destImageAdr = pPolyObj[0].pCharData[0];
							destImageAdr.rp = 0;
							for (int nn = 0; nn < 480; nn++) {
								System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data,
										destImageAdr.ofs + destImageAdr.rp, 640);
								srcImageAdr.rp += 640;
								destImageAdr.rp += 1024;
							}
							pPolyObj[0].anim_no_back[0] = 255;
							srcImageAdr.rp = 0;
							destImageAdr = pPolyObj[0].pColor;
							destImageAdr.rp = 0;
							System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data,
									destImageAdr.ofs + destImageAdr.rp, 512);
							PE_Util.OS_FREE(title_main.ins.pTitle.Bg_Data_Buff[1]);
							fade_control.FadeControl_Init(0, 0);
						}
						break;
					}
				case 3:
					{
						String mesStr = "\u524a\u9664\u3059\u308b\u30c7\u30fc\u30bf\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002";
						TitleSelfBar_SetStr(mesStr, 15, 25, true);
						for (int i1 = 0; i1 < 3; i1++) {
							if (gBackup.DataSetHed[i1].flag == 0) {
								pPolyObj[1].PoryTblStatus[i1 + 0].status = 2;
								pPolyObj[1].PoryTblStatus[i1 + 3].status = 2;
								pPolyObj[1].PoryTblStatus[i1 + 6].status = 2;
							} else {
								pPolyObj[1].PoryTblStatus[i1 + 6].color_no = 5;
							}
						}
						pPolyObj[1].pCharaData[13].animmode = 2;
						pPolyObj[1].pCharaData[17].animmode = 0;
						pPolyObj[1].pCharaData[17].palette_offset = 15;
						pPolyObj[1].pCharaData[18].animmode = 0;
						pPolyObj[1].pCharaData[18].palette_offset = 13;
						polyobj.Color_Change_StopTex(1, 0);
						polyobj.Set_Color_ChangeTex(1, 96, 112, 96, 2, 255);
						polyobj.Set_Color_ChangeTex(1, 224, 240, 224, 2, 255);
						polyobj.Set_Color_ChangeTex(1, 256, 272, 256, 2, 255);
						title_main.ins.pTitle.Save_Select = 4;
						title_main.ins.pTitle.DelSelectSet = 4;
						title_main.ins.pTitle.iCount = 0;
						title_main.ins.pTitle.iMode = 16;
						title_main.ins.pTitle.Chk_Waite[0] = 0;
						break;
					}
				case 4:
					guiOpeParam.viLineNews = true;
					gBackup.DataSet.episode_clear_no = 6;
					TitleModeMainModeInitProc();
					break;
				case 5:
					TitleModeMainStageInitProc();
					break;
				case 6:
				case 19:
				case 26:
					title_main.ins.pTitle.iMode = 0;
					title_main.ins.pTitle.ReturnMode = 0;
					break;
				case 7:
					TitleModeMainRubiInitProc();
					break;
				case 8:
					if (pPolyObj[1].PoryTblStatus[title_main.ins.pTitle.Save_Select + 0].y_pos > 46) {
						pPolyObj[1].PoryTblStatus[title_main.ins.pTitle.Save_Select + 0].y_pos -= 4;
						pPolyObj[1].PoryTblStatus[title_main.ins.pTitle.Save_Select + 3].y_pos -= 4;
						pPolyObj[1].PoryTblStatus[title_main.ins.pTitle.Save_Select + 6].y_pos -= 4;
						break;
					}
					pPolyObj[1].pCharaData[15].animmode = 0;
					pPolyObj[1].anim_no[15] = 0;
					pPolyObj[1].pCharaData[15].xy[0] = 48;
					pPolyObj[1].pCharaData[15].priority = 0;
					pPolyObj[1].pCharaData[15].palette_offset = 19;
					pPolyObj[1].pCharaData[16].animmode = 0;
					pPolyObj[1].pCharaData[16].priority = 0;
					pPolyObj[1].pCharaData[16].palette_offset = 19;
					pPolyObj[1].pCharaData[19].animmode = 0;
					pPolyObj[1].pCharaData[19].priority = 0;
					polyobj.Color_Change_StopTex(1, 0);
					polyobj.Set_Color_ChangeTexGreen2(1, 320, 336, 320, 2, 255);
					TitleSysMessSet_pm_start_zzz(14);
					title_main.ins.pTitle.Del_Sel = 1;
					pPolyObj[1].pCharaData[15].palette_offset = 19;
					pPolyObj[1].pCharaData[16].palette_offset = 20;
					title_main.ins.pTitle.iMode = 9;
					break;
				case 9:
					if (pPolyObj[1].pCharaData[15].priority < 31) {
						pPolyObj[1].pCharaData[15].priority++;
						pPolyObj[1].pCharaData[16].priority++;
						pPolyObj[1].pCharaData[19].priority++;
						break;
					}
					if ((gPad.tp.touch & 2) > 0) {
						for (int i1 = 15; i1 <= 16; i1++) {
							int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[i1][0] - 1);
							if (font.ChkSetTexColorPoint(pPolyObj[1].pCharData[i1], imageXsize1,
									pPolyObj[1].oam_size32[i1][1],
									(int) ((gPad.tp.x - pPolyObj[1].pCharaData[i1].xy[0]) * 2.5F),
									(int) ((gPad.tp.y - pPolyObj[1].pCharaData[i1].xy[1]) * 2.5F), 255,
									pPolyObj[1].pCharaData[i1].palet_mode) != 0) {
								if (i1 == 15) {
									title_main.ins.pTitle.Del_Sel = 0;
									if (title_main.ins.pTitle.Del_Sel == 0) {
										title_main.ins.pTitle.Select = 10;
										sound.SoundPlaySe(11);
										polyobj.Set_Color_ChangeTexGreen2(1, 320, 336, 320, 16, 255);
										title_main.ins.pTitle.NextiMode = 11;
										title_main.ins.pTitle.Chk_Waite[0] = 0;
										title_main.ins.pTitle.iMode = 10;
										pPolyObj[1].pCharaData[15].animmode = 2;
										pPolyObj[1].pCharaData[16].animmode = 2;
										TitleSysMessSet_pm_start_zzz(15);
										break;
									}
									title_main.ins.pTitle.Del_Sel = 0;
									sound.SoundPlaySe(14);
									pPolyObj[1].pCharaData[15].palette_offset = 20;
									pPolyObj[1].pCharaData[16].palette_offset = 19;
									break;
								}
								title_main.ins.pTitle.Del_Sel = 1;
								if (title_main.ins.pTitle.Del_Sel == 1) {
									gBackup.SysSet.DataNo = title_main.ins.pTitle.Save_Select;
									title_main.ins.pTitle.NextiMode = 16;
									title_main.ins.pTitle.Chk_Waite[0] = 0;
									title_main.ins.pTitle.iMode = 10;
									sound.SoundPlaySe(13);
									polyobj.Color_Change_StopTex(1, 0);
									polyobj.Set_Color_ChangeTexGreen2(1, 320, 336, 320, 16, 255);
									break;
								}
								title_main.ins.pTitle.Del_Sel = 1;
								sound.SoundPlaySe(14);
								pPolyObj[1].pCharaData[15].palette_offset = 19;
								pPolyObj[1].pCharaData[16].palette_offset = 20;
								break;
							}
						}
					} else if ((gPad.button & dummy.PAD_KEY_LEFT) > 0) {
						if (title_main.ins.pTitle.Del_Sel != 0) {
							title_main.ins.pTitle.Del_Sel = 0;
							sound.SoundPlaySe(14);
						}
					} else if ((gPad.button & dummy.PAD_KEY_RIGHT) > 0) {
						if (title_main.ins.pTitle.Del_Sel != 1) {
							title_main.ins.pTitle.Del_Sel = 1;
							sound.SoundPlaySe(14);
						}
					} else if ((gPad.button & dummy.PAD_BUTTON_A) > 0) {
						if (title_main.ins.pTitle.Del_Sel == 0) {
							gBackup.SysSet.DataNo = title_main.ins.pTitle.Save_Select;
							title_main.ins.pTitle.NextiMode = 11;
							title_main.ins.pTitle.Chk_Waite[0] = 0;
							title_main.ins.pTitle.iMode = 10;
							sound.SoundPlaySe(11);
							polyobj.Color_Change_StopTex(1, 0);
							polyobj.Set_Color_ChangeTexGreen2(1, 320, 336, 320, 16, 255);
							pPolyObj[1].pCharaData[15].animmode = 2;
							pPolyObj[1].pCharaData[16].animmode = 2;
							TitleSysMessSet_pm_start_zzz(15);
						}
						if (title_main.ins.pTitle.Del_Sel == 1) {
							title_main.ins.pTitle.NextiMode = 3;
							title_main.ins.pTitle.Chk_Waite[0] = 0;
							title_main.ins.pTitle.iMode = 10;
							pPolyObj[1].pCharaData[15].palette_offset = 19;
							pPolyObj[1].pCharaData[16].palette_offset = 20;
							polyobj.Color_Change_StopTex(1, 0);
							polyobj.Set_Color_ChangeTexGreen2(1, 320, 336, 320, 16, 255);
							sound.SoundPlaySe(13);
						}
					} else if ((gPad.button & dummy.PAD_BUTTON_B) > 0) {
						title_main.ins.pTitle.Del_Sel = 1;
						title_main.ins.pTitle.NextiMode = 3;
						title_main.ins.pTitle.iMode = 10;
						pPolyObj[1].pCharaData[15].palette_offset = 19;
						pPolyObj[1].pCharaData[16].palette_offset = 20;
						title_main.ins.pTitle.Chk_Waite[0] = 0;
						polyobj.Color_Change_StopTex(1, 0);
						polyobj.Set_Color_ChangeTexGreen2(1, 320, 336, 320, 16, 255);
						sound.SoundPlaySe(13);
					}
					if (title_main.ins.pTitle.Del_Sel < 2) {
						if (title_main.ins.pTitle.Del_Sel == 0) {
							pPolyObj[1].pCharaData[15].palette_offset = 20;
							pPolyObj[1].pCharaData[16].palette_offset = 19;
							break;
						}
						pPolyObj[1].pCharaData[15].palette_offset = 19;
						pPolyObj[1].pCharaData[16].palette_offset = 20;
					}
					break;
				case 10:
					if (Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 0) != 0
							&& (title_main.ins.pTitle.Del_Sel < 1 || Title_Tex_AlphaSet(1) != 0)) {
						if (title_main.ins.pTitle.Del_Sel == 0) {
							backup.BackupInit_Player(gBackup.SysSet.DataNo + 1);
							backup.BackupTagSet(gBackup.SysSet.DataNo + 1);
							gSystemMess.SaveRes[0] = backup.BackupSave(0);
							gSystemMess.SaveRes[gBackup.SysSet.DataNo] = backup.BackupSave(gBackup.SysSet.DataNo + 1);
							title_main.ins.pTitle.pSaveDataBackUp = gBackup.DataSet.clone();
							system_mess.SaveLoadError_Chk();
							if (gSystemMess.MessMode == 8 || gSystemMess.MessMode == 12) {
								gSystemMess.MessMode = 19;
							}
							if ((gBackup.DataSet.status & 1) > 0) {
								title_main.ins.pTitle.Rubi = 1;
							} else {
								title_main.ins.pTitle.Rubi = 0;
							}
							system_mess.Save_InitSet(title_main.ins.pTitle.Save_Select, 2);
							InitSetLoadData(title_main.ins.pTitle.Save_Select);
							title_main.ins.pTitle.iMode = 11;
							break;
						}
						title_main.ins.pTitle.iMode = 2;
						Title_Tex_Clear();
						gBackup.SysSet.DataNo = 5;
					}
					break;
				case 11:
					if (Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 0) != 0) {
						pPolyObj[1].pCharaData[15].animmode = 0;
						pPolyObj[1].pCharaData[15].xy[0] = 98;
						pPolyObj[1].anim_no[15] = 1;
						pPolyObj[1].pCharaData[16].animmode = 2;
						TitleSysMessSet_pm_start_zzz(16);
						title_main.ins.pTitle.iMode = 12;
						title_main.ins.pTitle.Chk_Waite[0] = 0;
						polyobj.Color_Change_StopTex(1, 0);
						polyobj.Set_Color_ChangeTexGreen2(1, 320, 336, 320, 2, 255);
						sound.SoundPlaySe(7);
					}
					break;
				case 12:
					if ((gPad.tp.touch & 2) > 0) {
						int i1 = 15;
						int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[i1][0] - 1);
						if (font.ChkSetTexColorPoint(pPolyObj[1].pCharData[i1], imageXsize1,
								pPolyObj[1].oam_size32[i1][1],
								(int) ((gPad.tp.x - pPolyObj[1].pCharaData[i1].xy[0]) * 2.5F),
								(int) ((gPad.tp.y - pPolyObj[1].pCharaData[i1].xy[1]) * 2.5F), 255,
								pPolyObj[1].pCharaData[i1].palet_mode) != 0) {
							sound.SoundPlaySe(11);
							polyobj.Color_Change_StopTex(1, 0);
							polyobj.Set_Color_ChangeTexGreen2(1, 320, 336, 320, 16, 255);
							title_main.ins.pTitle.iMode = 13;
						}
					}
					break;
				case 13:
					if (Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 0) != 0 && Title_Tex_AlphaSet(1) != 0) {
						title_main.ins.pTitle.iMode = 2;
						Title_Tex_Clear();
						gBackup.SysSet.DataNo = 5;
					}
					break;
				case 14:
					TitleModeMainStartExecProc();
					break;
				case 15:
					if (Title_Tex_AlphaSet(0) != 0) {
						int i1;
						if ((gPad.tp.touch & 2) > 0) {
							i1 = 10;
							while (i1 <= 13) {
								int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[i1][0] - 1);
								if (font.ChkSetTexColorPoint(pPolyObj[1].pCharData[i1], imageXsize1,
										pPolyObj[1].oam_size32[i1][1],
										(int) ((gPad.tp.x - pPolyObj[1].pCharaData[i1].xy[0]) * 2.5F),
										(int) ((gPad.tp.y - pPolyObj[1].pCharaData[i1].xy[1]) * 2.5F), 255,
										pPolyObj[1].pCharaData[i1].palet_mode) == 0) {
									i1++;
									continue;
								}
								isAutoSavePlayFlg = false;
								if (i1 <= 12) {
									title_main.ins.pTitle.Save_Select = i1 - 10;
									if (title_main.ins.pTitle.Save_Select == i1 - 10) {
										gBackup.SysSet.DataNo = i1 - 10;
										if (i1 == 12) {
											isAutoSavePlayFlg = true;
										}
										title_main.ins.pTitle.NextiMode = 7;
										title_main.ins.pTitle.iMode = 22;
										polyobj.Color_Change_StopTex(1, 0);
										sound.SoundPlaySe(11);
										polyobj.Set_Color_ChangeTex(1, 96, 112, 96, 16, 255);
										TitlePushOkButtonViewProc_pm_start_zzz();
										gSystemMess.LoadRes[gBackup.SysSet.DataNo + 1] = backup.BackupLoad(gBackup.SysSet.DataNo
												+ 1);
										if (gBackup.DataSetHed[gBackup.SysSet.DataNo].flag == 0) {
											gBackup.DataSet.clear();
										}
										title_main.ins.pTitle.pSaveDataBackUp = gBackup.DataSet.clone();
										system_mess.SaveLoadError_Chk();
									}
								} else if (i1 == 13 && pPolyObj[1].pCharaData[13].animmode == 0) {
									title_main.ins.pTitle.Save_Select = 3;
									polyobj.Color_Change_StopTex(1, 0);
									polyobj.Set_Color_ChangeTex(1, 288, 304, 288, 16, 255);
									TitlePushOkButtonViewProc_pm_start_zzz();
									title_main.ins.pTitle.NextiMode = 3;
									title_main.ins.pTitle.iMode = 22;
									sound.SoundPlaySe(11);
								}
								break;
							}
							for (i1 = 17; i1 <= 18; i1++) {
								int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[1].pCharaData[i1].oam_xysize[0] - 1);
								if (font.ChkSetTexColorPoint(pPolyObj[1].pCharData[i1], imageXsize1,
										pPolyObj[1].pCharaData[i1].oam_xysize[1],
										(int) ((gPad.tp.x - pPolyObj[1].pCharaData[i1].xy[0]) * 2.5F),
										(int) ((gPad.tp.y - pPolyObj[1].pCharaData[i1].xy[1]) * 2.5F), 255,
										pPolyObj[1].pCharaData[i1].palet_mode) != 0) {
									if (i1 == 17) {
										title_main.ins.pTitle.Save_Select = 4;
										pPolyObj[1].pCharaData[17].palette_offset = 16;
										if (title_main.ins.pTitle.Save_Select == 4) {
											title_main.ins.pTitle.Select = 10;
											title_main.ins.pTitle.NextiMode = 52;
											title_main.ins.pTitle.iMode = 22;
											sound.SoundPlaySe(13);
											polyobj.Color_Change_StopTex(1, 0);
											TitlePushReturnButtonViewProc_pm_start_zzz();
										}
										break;
									}
									if (title_main.ins.pTitle.Save_Select < 3) {
										gBackup.SysSet.DataNo = title_main.ins.pTitle.Save_Select;
										title_main.ins.pTitle.NextiMode = 7;
										title_main.ins.pTitle.iMode = 22;
										sound.SoundPlaySe(11);
										polyobj.Color_Change_StopTex(1, 0);
										polyobj.Set_Color_ChangeTex(1, 96, 112, 96, 16, 255);
										TitlePushOkButtonViewProc_pm_start_zzz();
										gSystemMess.LoadRes[gBackup.SysSet.DataNo + 1] = backup.BackupLoad(gBackup.SysSet.DataNo
												+ 1);
										title_main.ins.pTitle.pSaveDataBackUp = gBackup.DataSet.clone();
										system_mess.SaveLoadError_Chk();
										break;
									}
									if (title_main.ins.pTitle.Save_Select == 3) {
										title_main.ins.pTitle.NextiMode = 3;
										title_main.ins.pTitle.iMode = 22;
										polyobj.Color_Change_StopTex(1, 0);
										polyobj.Set_Color_ChangeTex(1, 288, 304, 288, 16, 255);
										sound.SoundPlaySe(11);
									}
									break;
								}
							}
						} else {
							if (pPolyObj[1].pCharaData[13].animmode == 0) {
								i1 = 3;
							} else {
								i1 = 2;
							}
							if ((gPad.button & dummy.PAD_KEY_UP) > 0) {
								if (title_main.ins.pTitle.Save_Select >= i1) {
									title_main.ins.pTitle.Save_Select = i1 - 1;
								} else {
									title_main.ins.pTitle.Save_Select--;
									if (title_main.ins.pTitle.Save_Select < 0) {
										title_main.ins.pTitle.Save_Select = i1 - 1;
									}
								}
								sound.SoundPlaySe(14);
							} else if ((gPad.button & dummy.PAD_KEY_DOWN) > 0) {
								title_main.ins.pTitle.Save_Select++;
								if (title_main.ins.pTitle.Save_Select >= i1) {
									title_main.ins.pTitle.Save_Select = 0;
								}
								sound.SoundPlaySe(14);
							} else if ((gPad.button & dummy.PAD_BUTTON_A) > 0) {
								if (title_main.ins.pTitle.Save_Select < 3) {
									gBackup.SysSet.DataNo = title_main.ins.pTitle.Save_Select;
									title_main.ins.pTitle.NextiMode = 7;
									title_main.ins.pTitle.iMode = 22;
									sound.SoundPlaySe(11);
									polyobj.Color_Change_StopTex(1, 0);
									polyobj.Set_Color_ChangeTex(1, 96, 112, 96, 16, 255);
									TitlePushOkButtonViewProc_pm_start_zzz();
									gSystemMess.LoadRes[gBackup.SysSet.DataNo + 1] = backup.BackupLoad(gBackup.SysSet.DataNo
											+ 1);
									title_main.ins.pTitle.pSaveDataBackUp = gBackup.DataSet.clone();
									system_mess.SaveLoadError_Chk();
								} else if (title_main.ins.pTitle.Save_Select == 3) {
									title_main.ins.pTitle.NextiMode = 3;
									title_main.ins.pTitle.iMode = 22;
									polyobj.Color_Change_StopTex(1, 0);
									polyobj.Set_Color_ChangeTex(1, 288, 304, 288, 16, 255);
									TitlePushOkButtonViewProc_pm_start_zzz();
									sound.SoundPlaySe(11);
								}
							} else if ((gPad.button & dummy.PAD_BUTTON_B) > 0) {
								title_main.ins.pTitle.Save_Select = 4;
								title_main.ins.pTitle.Select = 10;
								title_main.ins.pTitle.NextiMode = 52;
								title_main.ins.pTitle.iMode = 22;
								sound.SoundPlaySe(13);
								polyobj.Color_Change_StopTex(1, 0);
								TitlePushReturnButtonViewProc_pm_start_zzz();
							}
						}
						if (title_main.ins.pTitle.Save_Select < 4) {
							for (i1 = 0; i1 < 3; i1++) {
								if (title_main.ins.pTitle.Save_Select == i1) {
									pPolyObj[1].PoryTblStatus[i1 + 6].color_no = 6;
								} else {
									pPolyObj[1].PoryTblStatus[i1 + 6].color_no = 5;
								}
							}
							if (title_main.ins.pTitle.Save_Select == 3) {
								pPolyObj[1].pCharaData[13].palette_offset = 18;
							} else {
								pPolyObj[1].pCharaData[13].palette_offset = 17;
							}
							pPolyObj[1].pCharaData[18].palette_offset = 14;
							pPolyObj[1].pCharaData[17].palette_offset = 15;
							break;
						}
						for (i1 = 0; i1 < 3; i1++) {
							pPolyObj[1].PoryTblStatus[i1 + 6].color_no = 5;
						}
						pPolyObj[1].pCharaData[13].palette_offset = 17;
						pPolyObj[1].pCharaData[18].palette_offset = 13;
					}
					break;
				case 16:
					if (Title_Tex_AlphaSet(0) != 0) {
						int i1;
						if ((gPad.tp.touch & 2) > 0) {
							for (i1 = 10; i1 <= 12; i1++) {
								int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[i1][0] - 1);
								if (font.ChkSetTexColorPoint(pPolyObj[1].pCharData[i1], imageXsize1,
										pPolyObj[1].oam_size32[i1][1],
										(int) ((gPad.tp.x - pPolyObj[1].pCharaData[i1].xy[0]) * 2.5F),
										(int) ((gPad.tp.y - pPolyObj[1].pCharaData[i1].xy[1]) * 2.5F), 255,
										pPolyObj[1].pCharaData[i1].palet_mode) != 0
										&& gBackup.DataSetHed[i1 - 10].flag != 0) {
									title_main.ins.pTitle.Save_Select = i1 - 10;
									if (title_main.ins.pTitle.Save_Select == i1 - 10) {
										gBackup.SysSet.DataNo = i1 - 10;
										title_main.ins.pTitle.NextiMode = 8;
										title_main.ins.pTitle.Chk_Waite[0] = 0;
										title_main.ins.pTitle.iMode = 23;
										sound.SoundPlaySe(11);
										polyobj.Set_Color_ChangeTex(1, 96, 112, 96, 16, 255);
										TitlePushOkButtonViewProc_pm_start_zzz();
									}
								}
							}
							for (i1 = 17; i1 <= 18; i1++) {
								int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[i1][0] - 1);
								if (font.ChkSetTexColorPoint(pPolyObj[1].pCharData[i1], imageXsize1,
										pPolyObj[1].oam_size32[i1][1],
										(int) ((gPad.tp.x - pPolyObj[1].pCharaData[i1].xy[0]) * 2.5F),
										(int) ((gPad.tp.y - pPolyObj[1].pCharaData[i1].xy[1]) * 2.5F), 255,
										pPolyObj[1].pCharaData[i1].palet_mode) != 0) {
									if (i1 == 17) {
										title_main.ins.pTitle.Save_Select = 3;
										pPolyObj[1].pCharaData[17].palette_offset = 16;
										if (title_main.ins.pTitle.Save_Select == 3) {
											title_main.ins.pTitle.Select = 10;
											sound.SoundPlaySe(13);
											polyobj.Color_Change_StopTex(1, 0);
											TitlePushReturnButtonViewProc_pm_start_zzz();
											title_main.ins.pTitle.NextiMode = 2;
											title_main.ins.pTitle.Chk_Waite[0] = 0;
											title_main.ins.pTitle.iMode = 23;
										}
										break;
									}
									if (title_main.ins.pTitle.Save_Select < 3) {
										gBackup.SysSet.DataNo = title_main.ins.pTitle.Save_Select;
										title_main.ins.pTitle.NextiMode = 8;
										title_main.ins.pTitle.Chk_Waite[0] = 0;
										title_main.ins.pTitle.iMode = 23;
										sound.SoundPlaySe(11);
									}
									break;
								}
							}
						} else {
							// Collect the save slots that hold data
							title_main.ins.pTitle.DelSelectMax = 0;
							for (i1 = 0; i1 < 3; i1++) {
								if (gBackup.DataSetHed[i1].flag > 0) {
									title_main.ins.pTitle.DelSelect[title_main.ins.pTitle.DelSelectMax] = i1;
									title_main.ins.pTitle.DelSelectMax++;
								}
							}
							if ((gPad.button & dummy.PAD_KEY_UP) > 0) {
								if (title_main.ins.pTitle.DelSelectMax == 1) {
									if (title_main.ins.pTitle.Save_Select >= 2) {
										title_main.ins.pTitle.Save_Select = title_main.ins.pTitle.DelSelect[0];
										title_main.ins.pTitle.DelSelectSet = 0;
										sound.SoundPlaySe(14);
									}
								} else {
									if (title_main.ins.pTitle.Save_Select >= 2) {
										title_main.ins.pTitle.Save_Select = title_main.ins.pTitle.DelSelect[title_main.ins.pTitle.DelSelectMax
												- 1];
										title_main.ins.pTitle.DelSelectSet = title_main.ins.pTitle.DelSelectMax - 1;
									} else {
										title_main.ins.pTitle.DelSelectSet--;
										if (title_main.ins.pTitle.DelSelectSet < 0) {
											title_main.ins.pTitle.Save_Select = title_main.ins.pTitle.DelSelect[title_main.ins.pTitle.DelSelectMax
													- 1];
											title_main.ins.pTitle.DelSelectSet = title_main.ins.pTitle.DelSelectMax - 1;
										} else {
											title_main.ins.pTitle.Save_Select = title_main.ins.pTitle.DelSelect[title_main.ins.pTitle.DelSelectSet];
										}
									}
									sound.SoundPlaySe(14);
								}
							} else if ((gPad.button & dummy.PAD_KEY_DOWN) > 0) {
								if (title_main.ins.pTitle.DelSelectMax == 1) {
									if (title_main.ins.pTitle.Save_Select >= 2) {
										title_main.ins.pTitle.Save_Select = title_main.ins.pTitle.DelSelect[0];
										title_main.ins.pTitle.DelSelectSet = 0;
										sound.SoundPlaySe(14);
									}
								} else {
									if (title_main.ins.pTitle.DelSelectSet >= title_main.ins.pTitle.DelSelectMax) {
										title_main.ins.pTitle.Save_Select = title_main.ins.pTitle.DelSelect[0];
										title_main.ins.pTitle.DelSelectSet = 0;
									} else {
										title_main.ins.pTitle.DelSelectSet++;
										if (title_main.ins.pTitle.DelSelectSet >= title_main.ins.pTitle.DelSelectMax) {
											title_main.ins.pTitle.Save_Select = title_main.ins.pTitle.DelSelect[0];
											title_main.ins.pTitle.DelSelectSet = 0;
										} else {
											title_main.ins.pTitle.Save_Select = title_main.ins.pTitle.DelSelect[title_main.ins.pTitle.DelSelectSet];
										}
									}
									sound.SoundPlaySe(14);
								}
							} else if ((gPad.button & dummy.PAD_BUTTON_A) > 0) {
								if (title_main.ins.pTitle.Save_Select < 2) {
									gBackup.SysSet.DataNo = title_main.ins.pTitle.Save_Select;
									title_main.ins.pTitle.NextiMode = 8;
									title_main.ins.pTitle.Chk_Waite[0] = 0;
									title_main.ins.pTitle.iMode = 23;
									sound.SoundPlaySe(11);
								}
							} else if ((gPad.button & dummy.PAD_BUTTON_B) > 0) {
								title_main.ins.pTitle.Save_Select = 3;
								title_main.ins.pTitle.Select = 10;
								title_main.ins.pTitle.NextiMode = 2;
								title_main.ins.pTitle.Chk_Waite[0] = 0;
								title_main.ins.pTitle.iMode = 23;
								polyobj.Color_Change_StopTex(1, 0);
								TitlePushReturnButtonViewProc_pm_start_zzz();
								sound.SoundPlaySe(13);
							}
						}
						if (title_main.ins.pTitle.Save_Select < 3) {
							for (i1 = 0; i1 < 3; i1++) {
								if (title_main.ins.pTitle.Save_Select == i1) {
									pPolyObj[1].PoryTblStatus[i1 + 6].color_no = 6;
								} else {
									pPolyObj[1].PoryTblStatus[i1 + 6].color_no = 5;
								}
							}
							pPolyObj[1].pCharaData[18].palette_offset = 14;
							pPolyObj[1].pCharaData[17].palette_offset = 15;
							break;
						}
						for (i1 = 0; i1 < 2; i1++) {
							pPolyObj[1].PoryTblStatus[i1 + 6].color_no = 5;
						}
						pPolyObj[1].pCharaData[18].palette_offset = 13;
					}
					break;
				case 17:
					TitleModeMainModeExecProc();
					break;
				case 18:
					TitleModeMainStageExecProc();
					break;
				case 20:
					TitleModeMainRubiExecProc();
					break;
				case 21:
					{
						ConanActivity tmp2 = ConanActivity.getIns();
						tmp2.deleAd();
						TitleModeMainStartEndProc();
						break;
					}
				case 22:
					if (title_main.ins.pTitle.Save_Select == 4) {
						if (Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 2) == 0 || Title_Tex_AlphaSet(1) == 0) {
							break;
						}
						if (title_main.ins.pTitle.NextiMode != 3) {
							Title_Tex_Clear();
						}
						if (title_main.ins.pTitle.NextiMode == 7 && (gBackup.DataSet.flag & 1) > 0) {
							title_main.ins.pTitle.NextiMode = 4;
						}
					} else {
						if (Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 0) == 0) {
							break;
						}
						polyobj.Color_Change_StopTex(1, 0);
						if (gBackup.SysSet.DataNo < 2 && title_main.ins.pTitle.Load_End == 0) {
							if (title_main.ins.pTitle.NextiMode != 3) {
								system_mess.SaveLoadError_Chk();
							}
							if ((gBackup.DataSet.status & 1) > 0) {
								title_main.ins.pTitle.Rubi = 1;
							} else {
								title_main.ins.pTitle.Rubi = 0;
							}
							title_main.ins.pTitle.Load_End = 1;
						}
						if (isAutoSavePlayFlg) {
							title_main.ins.pTitle.Select = 0;
							title_main.ins.pTitle.NextiMode = 64;
							fade_control.FadeControl_Init(1, 0);
							fade_control.FadeControl_Init(1, 1);
							isAutoSavePlayFlg = false;
						} else {
							if (Title_Tex_AlphaSet(1) == 0) {
								break;
							}
							if (title_main.ins.pTitle.NextiMode != 3) {
								Title_Tex_Clear();
							}
							if (title_main.ins.pTitle.NextiMode == 7) {
								title_main.ins.pTitle.NextiMode = 4;
							}
						}
					}
					title_main.ins.pTitle.Load_End = 0;
					title_main.ins.pTitle.iMode = title_main.ins.pTitle.NextiMode;
					break;
				case 23:
					if (Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 0) != 0) {
						if (title_main.ins.pTitle.Save_Select < 3) {
							// Fade out the bars of the unselected slots
							int j = 0;
							for (int i1 = 0; i1 <= 8; i1++) {
								if (title_main.ins.pTitle.Save_Select != i1 % 3) {
									pPolyObj[1].PoryTblStatus[i1].alpha--;
									if (pPolyObj[1].PoryTblStatus[i1].alpha > 0) {
										j++;
									}
								}
							}
							pPolyObj[1].pCharaData[0].priority--;
							pPolyObj[1].pCharaData[17].priority--;
							pPolyObj[1].pCharaData[18].priority--;
							if (j != 0) {
								break;
							}
						} else {
							if (Title_Tex_AlphaSet(1) == 0) {
								break;
							}
							gBackup.SysSet.DataNo = 5;
						}
						title_main.ins.pTitle.iMode = title_main.ins.pTitle.NextiMode;
					}
					break;
				case 24:
					guiOpeParam.viLineNews = false;
					TitleModeMainModeEndProc();
					break;
				case 25:
					TitleModeMainStageEndProc();
					break;
				case 27:
					TitleModeMainRubiEndProc();
					break;
				case 28:
					title_info.Title_InfoInit();
					title_main.ins.pTitle.Chk_Waite[0] = 0;
					break;
				case 29:
					title_info.Title_InfoMain();
					break;
				case 30:
					title_info.Title_InfoEnd();
					break;
				case 40:
					{
						title_main.ins.pTitle.Bg_Data_Buff[1] = file.FileLoadPack("/pack/background.pak", null, null,
								572, 1);
						pjs.ADRDATA srcImageAdr = title_main.ins.pTitle.Bg_Data_Buff[1];
						srcImageAdr.rp = 512;
						pjs.ADRDATA destImageAdr = pPolyObj[0].pCharData[0];
						destImageAdr.rp = 0;
						for (int nn = 0; nn < 480; nn++) {
							System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data,
									destImageAdr.ofs + destImageAdr.rp, 640);
							srcImageAdr.rp += 640;
							destImageAdr.rp += 1024;
						}
						pPolyObj[0].anim_no_back[0] = 255;
						srcImageAdr.rp = 0;
						destImageAdr = pPolyObj[0].pColor;
						destImageAdr.rp = 0;
						System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data,
								destImageAdr.ofs + destImageAdr.rp, 512);
						title_main.ins.pTitle.Stage_SelMax = gBackup.DataSet.episode_clear_no - 1;
						if (title_main.ins.pTitle.Stage_SelMax >= 7) {
							title_main.ins.pTitle.Stage_SelMax = 7;
						}
						int i1;
						for (i1 = 0; i1 < 7; i1++) {
							pPolyObj[1].pCharaData[i1 + 1].animmode = 2;
						}
						for (i1 = 0; i1 < title_main.ins.pTitle.Stage_SelMax; i1++) {
							pPolyObj[1].pCharaData[i1 + 1].animmode = 0;
							pPolyObj[1].anim_no[i1 + 1] = 0;
							pPolyObj[1].pCharaData[i1 + 1].xy[0] = 50;
							pPolyObj[1].pCharaData[i1 + 1].xy[1] = STAGE_YTbl[title_main.ins.pTitle.Stage_SelMax - 1][i1];
							pPolyObj[1].pCharaData[i1 + 1].palette_offset = 1;
							pPolyObj[1].pCharaData[i1 + 1].priority = 31;
						}
						int j = title_main.ins.pTitle.Stage_SelMax;
						if (j == 7) {
							j = 8;
						}
						// Rank marks of the cleared episodes
						for (i1 = 0; i1 < j; i1++) {
							if (gBackup.DataSet.EpisodeRank[i1] > 0) {
								pPolyObj[1].PoryTblStatus[i1 + 11].status = 0;
								pPolyObj[1].PoryTblStatus[i1 + 11].z_pos = 120;
								if (i1 == 7) {
									pPolyObj[1].PoryTblStatus[i1 + 11].z_pos = 121;
								}
								pPolyObj[1].PoryTblStatus[i1 + 11].color_no = gBackup.DataSet.EpisodeRank[i1] + 9 - 1;
								pPolyObj[1].PoryTblStatus[i1 + 11].y_pos = STAGE_YTbl[title_main.ins.pTitle.Stage_SelMax
										- 1][i1] + 2;
								pPolyObj[1].PoryTblStatus[i1 + 11].alpha = 31;
							} else {
								pPolyObj[1].PoryTblStatus[i1 + 11].status = 2;
							}
						}
						pPolyObj[1].pCharaData[17].animmode = 0;
						pPolyObj[1].pCharaData[18].animmode = 0;
						pPolyObj[1].pCharaData[17].palette_offset = 1;
						pPolyObj[1].pCharaData[18].palette_offset = 1;
						pPolyObj[1].pCharaData[17].priority = 31;
						pPolyObj[1].pCharaData[18].priority = 31;
						title_main.ins.pTitle.Select = 10;
						for (i1 = 0; i1 < 5; i1++) {
							pPolyObj[1].pCharaData[i1 + 1].palette_offset = 1;
						}
						pPolyObj[1].pCharaData[17].palette_offset = 1;
						gSystemMess.FileName[0] = 0;
						gSystemMess.FileName[1] = 0;
						gSystemMess.FileName[2] = 0;
						title_main.ins.pTitle.EpisodePlus = 0;
						polyobj.Color_Change_StopTex(1, 0);
						polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 2, 255);
						title_main.ins.pTitle.iCount = 0;
						title_main.ins.pTitle.iMode = 41;
						title_main.ins.pTitle.Chk_Waite[0] = 0;
						fade_control.FadeControl_Init(0, 0);
						break;
					}
				case 41:
					{
						int i1;
						if ((gPad.tp.touch & 2) > 0) {
							i1 = 1;
							while (i1 < title_main.ins.pTitle.Stage_SelMax + 1) {
								int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[i1][0] - 1);
								if (font.ChkSetTexColorPoint(pPolyObj[1].pCharData[i1], imageXsize1,
										pPolyObj[1].oam_size32[i1][1],
										(int) ((gPad.tp.x - pPolyObj[1].pCharaData[i1].xy[0]) * 2.5F),
										(int) ((gPad.tp.y - pPolyObj[1].pCharaData[i1].xy[1]) * 2.5F), 255,
										pPolyObj[1].pCharaData[i1].palet_mode) == 0) {
									i1++;
									continue;
								}
								if (title_main.ins.pTitle.Select == i1 - 1) {
									polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 16, 255);
									title_main.ins.pTitle.EpisodeNo = i1;
									title_main.ins.pTitle.Chk_Waite[0] = 0;
									title_main.ins.pTitle.NextiMode = 31;
									title_main.ins.pTitle.iMode = 42;
									sound.SoundPlaySe(11);
								} else {
									title_main.ins.pTitle.Select = i1 - 1;
									sound.SoundPlaySe(14);
								}
								pPolyObj[1].pCharaData[17].palette_offset = 1;
								break;
							}
							for (i1 = 17; i1 < 19; i1++) {
								int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[i1][0] - 1);
								if (font.ChkSetTexColorPoint(pPolyObj[1].pCharData[i1], imageXsize1,
										pPolyObj[1].oam_size32[i1][1],
										(int) ((gPad.tp.x - pPolyObj[1].pCharaData[i1].xy[0]) * 2.5F),
										(int) ((gPad.tp.y - pPolyObj[1].pCharaData[i1].xy[1]) * 2.5F), 255,
										pPolyObj[1].pCharaData[i1].palet_mode) != 0) {
									if (i1 == 17) {
										if (title_main.ins.pTitle.Select == i1) {
											title_main.ins.pTitle.NextiMode = 4;
											title_main.ins.pTitle.iMode = 42;
											polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 16, 255);
											pPolyObj[1].pCharaData[17].palette_offset = 2;
											sound.SoundPlaySe(13);
											break;
										}
										title_main.ins.pTitle.Select = i1;
										pPolyObj[1].pCharaData[17].palette_offset = 2;
										sound.SoundPlaySe(14);
										break;
									}
									if (title_main.ins.pTitle.Select < title_main.ins.pTitle.Stage_SelMax) {
										title_main.ins.pTitle.EpisodeNo = title_main.ins.pTitle.Select + 1;
										polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 16, 255);
										sound.SoundPlaySe(11);
										pPolyObj[1].pCharaData[17].palette_offset = 1;
										title_main.ins.pTitle.Chk_Waite[0] = 0;
										title_main.ins.pTitle.NextiMode = 31;
										title_main.ins.pTitle.iMode = 42;
									}
								}
							}
						} else if ((gPad.button & dummy.PAD_KEY_UP) > 0) {
							if (title_main.ins.pTitle.Stage_SelMax == 1) {
								if (title_main.ins.pTitle.Select != 0) {
									title_main.ins.pTitle.Select = 0;
									pPolyObj[1].pCharaData[17].palette_offset = 1;
									sound.SoundPlaySe(14);
								}
							} else {
								if (title_main.ins.pTitle.Select >= title_main.ins.pTitle.Stage_SelMax) {
									title_main.ins.pTitle.Select = title_main.ins.pTitle.Stage_SelMax - 1;
								} else {
									title_main.ins.pTitle.Select--;
									if (title_main.ins.pTitle.Select < 0) {
										title_main.ins.pTitle.Select = title_main.ins.pTitle.Stage_SelMax - 1;
									}
								}
								pPolyObj[1].pCharaData[17].palette_offset = 1;
								sound.SoundPlaySe(14);
							}
						} else if ((gPad.button & dummy.PAD_KEY_DOWN) > 0) {
							if (title_main.ins.pTitle.Stage_SelMax == 1) {
								if (title_main.ins.pTitle.Select != 0) {
									title_main.ins.pTitle.Select = 0;
									pPolyObj[1].pCharaData[17].palette_offset = 1;
									sound.SoundPlaySe(14);
								}
							} else {
								title_main.ins.pTitle.Select++;
								if (title_main.ins.pTitle.Select >= title_main.ins.pTitle.Stage_SelMax) {
									title_main.ins.pTitle.Select = 0;
								}
								pPolyObj[1].pCharaData[17].palette_offset = 1;
								sound.SoundPlaySe(14);
							}
						} else if ((gPad.button & dummy.PAD_BUTTON_A) > 0) {
							if (title_main.ins.pTitle.Select < title_main.ins.pTitle.Stage_SelMax) {
								title_main.ins.pTitle.EpisodeNo = title_main.ins.pTitle.Select + 1;
								polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 16, 255);
								sound.SoundPlaySe(11);
								pPolyObj[1].pCharaData[17].palette_offset = 1;
								title_main.ins.pTitle.Chk_Waite[0] = 0;
								title_main.ins.pTitle.NextiMode = 31;
								title_main.ins.pTitle.iMode = 42;
							}
						} else if ((gPad.button & dummy.PAD_BUTTON_B) > 0) {
							title_main.ins.pTitle.NextiMode = 4;
							title_main.ins.pTitle.iMode = 42;
							polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 16, 255);
							pPolyObj[1].pCharaData[17].palette_offset = 2;
							title_main.ins.pTitle.Select = 17;
							sound.SoundPlaySe(13);
						}
						if (title_main.ins.pTitle.Select < title_main.ins.pTitle.Stage_SelMax) {
							for (i1 = 1; i1 < title_main.ins.pTitle.Stage_SelMax + 1; i1++) {
								if (title_main.ins.pTitle.Select == i1 - 1) {
									pPolyObj[1].pCharaData[i1].palette_offset = 2;
								} else {
									pPolyObj[1].pCharaData[i1].palette_offset = 1;
								}
							}
							pPolyObj[1].pCharaData[18].palette_offset = 2;
						} else {
							for (int i2 = 1; i2 < title_main.ins.pTitle.Stage_SelMax + 1; i2++) {
								pPolyObj[1].pCharaData[i2].palette_offset = 1;
							}
							pPolyObj[1].pCharaData[18].palette_offset = 1;
						}
						Title_BG_PalSet();
						break;
					}
				case 42:
					{
						if ((title_main.ins.pTitle.NextiMode == 31
								? title_main.ins.pTitle.Select == 6 && (gBackup.DataSet.flag & 0x10) > 0
								&& (gBackup.DataSet.flag & 0x20) > 0
								? Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 2) == 0
								: Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 1) == 0
								: Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 2) == 0)
								|| (gtFade[0].status & 7) > 0 || (gtFade[1].status & 7) > 0) {
							break;
						}
						Title_Tex_Clear();
						int i1;
						for (i1 = 0; i1 < 8; i1++) {
							pPolyObj[1].PoryTblStatus[i1 + 11].status = 2;
						}
						title_main.ins.pTitle.iMode = title_main.ins.pTitle.NextiMode;
						if (title_main.ins.pTitle.NextiMode == 31) {
							title_main.ins.pTitle.OutlineSelect = title_main.ins.pTitle.Select + 1;
							title_main.ins.pTitle.Chk_Waite[0] = 0;
							if (title_main.ins.pTitle.OutlineSelect == 7 && (gBackup.DataSet.flag & 0x10) > 0
									&& (gBackup.DataSet.flag & 0x20) > 0) {
								title_main.ins.pTitle.iMode = 43;
								break;
							}
							if (title_main.ins.pTitle.OutlineSelect == 7 && (gBackup.DataSet.flag & 0x20) > 0) {
								title_main.ins.pTitle.OutlineSelect++;
							}
							polyobj.PolyObjInit();
							character.CharFreeAll();
							for (i1 = 0; i1 < 7; i1++) {
								PE_Util.OS_FREE(title_main.ins.pTitle.Char_Data_Buff[i1]);
							}
							for (i1 = 0; i1 < 5; i1++) {
								PE_Util.OS_FREE(title_main.ins.pTitle.Bg_Data_Buff[i1]);
							}
							screenobj.ScreenObjFreeAll();
						}
						break;
					}
				case 43:
					{
						for (int i1 = 0; i1 < 2; i1++) {
							pPolyObj[1].pCharaData[i1 + 1].animmode = 0;
							pPolyObj[1].anim_no[i1 + 1] = 4;
							pPolyObj[1].pCharaData[i1 + 1].xy[0] = 58;
							pPolyObj[1].pCharaData[i1 + 1].xy[1] = MODE_YTbl[1][i1];
							pPolyObj[1].pCharaData[i1 + 1].palette_offset = 1;
						}
						pPolyObj[1].pCharaData[17].animmode = 0;
						pPolyObj[1].pCharaData[18].animmode = 0;
						pPolyObj[1].pCharaData[17].palette_offset = 1;
						pPolyObj[1].pCharaData[18].palette_offset = 1;
						title_main.ins.pTitle.Select = 3;
						polyobj.Color_Change_StopTex(1, 0);
						polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 2, 255);
						title_main.ins.pTitle.iCount = 0;
						title_main.ins.pTitle.Chk_Waite[0] = 0;
						title_main.ins.pTitle.iMode = 44;
						fade_control.FadeControl_Init(0, 0);
						break;
					}
				case 44:
					if (Title_Tex_AlphaSet(0) != 0) {
						if ((gPad.tp.touch & 2) > 0) {
							int i1 = 1;
							while (i1 < 3) {
								int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[i1][0] - 1);
								if (font.ChkSetTexColorPoint(pPolyObj[1].pCharData[i1], imageXsize1,
										pPolyObj[1].oam_size32[i1][1],
										(int) ((gPad.tp.x - pPolyObj[1].pCharaData[i1].xy[0]) * 2.5F),
										(int) ((gPad.tp.y - pPolyObj[1].pCharaData[i1].xy[1]) * 2.5F), 255,
										pPolyObj[1].pCharaData[i1].palet_mode) == 0) {
									i1++;
									continue;
								}
								if (title_main.ins.pTitle.Select == i1 - 1) {
									polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 16, 255);
									for (i1 = 0; i1 < 2; i1++) {
										pPolyObj[1].pCharaData[i1 + 1].palette_offset = 1;
									}
									pPolyObj[1].pCharaData[title_main.ins.pTitle.Select + 1].palette_offset = 2;
									sound.SoundPlaySe(11);
									title_main.ins.pTitle.NextiMode = 31;
									title_main.ins.pTitle.iMode = 45;
								} else {
									title_main.ins.pTitle.Select = i1 - 1;
									sound.SoundPlaySe(14);
								}
								pPolyObj[1].pCharaData[17].palette_offset = 1;
								break;
							}
							for (i1 = 17; i1 < 19; i1++) {
								int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[1].oam_size32[i1][0] - 1);
								if (font.ChkSetTexColorPoint(pPolyObj[1].pCharData[i1], imageXsize1,
										pPolyObj[1].oam_size32[i1][1],
										(int) ((gPad.tp.x - pPolyObj[1].pCharaData[i1].xy[0]) * 2.5F),
										(int) ((gPad.tp.y - pPolyObj[1].pCharaData[i1].xy[1]) * 2.5F), 255,
										pPolyObj[1].pCharaData[i1].palet_mode) != 0) {
									if (i1 == 17) {
										if (title_main.ins.pTitle.Select == 17) {
											title_main.ins.pTitle.NextiMode = 40;
											title_main.ins.pTitle.iMode = 25;
											polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 16, 255);
											sound.SoundPlaySe(13);
											break;
										}
										title_main.ins.pTitle.Select = 17;
										pPolyObj[1].pCharaData[17].palette_offset = 2;
										sound.SoundPlaySe(14);
										break;
									}
									if (title_main.ins.pTitle.Select < 2) {
										polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 16, 255);
										sound.SoundPlaySe(11);
										title_main.ins.pTitle.NextiMode = 31;
										title_main.ins.pTitle.iMode = 45;
									}
									break;
								}
							}
						} else if ((gPad.button & dummy.PAD_KEY_UP) > 0) {
							if (title_main.ins.pTitle.Select >= 2) {
								title_main.ins.pTitle.Select = 1;
							} else {
								title_main.ins.pTitle.Select ^= 1;
							}
							sound.SoundPlaySe(14);
							pPolyObj[1].pCharaData[17].palette_offset = 1;
						} else if ((gPad.button & dummy.PAD_KEY_DOWN) > 0) {
							title_main.ins.pTitle.Select++;
							if (title_main.ins.pTitle.Select >= 2) {
								title_main.ins.pTitle.Select = 0;
							}
							sound.SoundPlaySe(14);
							pPolyObj[1].pCharaData[17].palette_offset = 1;
						} else if ((gPad.button & dummy.PAD_BUTTON_A) > 0) {
							if (title_main.ins.pTitle.Select < 2) {
								polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 16, 255);
								title_main.ins.pTitle.NextiMode = 31;
								title_main.ins.pTitle.iMode = 45;
								sound.SoundPlaySe(11);
							}
						} else if ((gPad.button & dummy.PAD_BUTTON_B) > 0) {
							title_main.ins.pTitle.Select = 17;
							title_main.ins.pTitle.NextiMode = 40;
							title_main.ins.pTitle.iMode = 25;
							polyobj.Set_Color_ChangeTex(1, 32, 48, 32, 16, 255);
							sound.SoundPlaySe(13);
							pPolyObj[1].pCharaData[17].palette_offset = 2;
						}
						if (title_main.ins.pTitle.Select < 2) {
							if (title_main.ins.pTitle.Select == 0) {
								pPolyObj[1].pCharaData[1].palette_offset = 2;
								pPolyObj[1].pCharaData[2].palette_offset = 1;
							} else {
								pPolyObj[1].pCharaData[1].palette_offset = 1;
								pPolyObj[1].pCharaData[2].palette_offset = 2;
							}
							pPolyObj[1].pCharaData[18].palette_offset = 2;
						} else {
							pPolyObj[1].pCharaData[1].palette_offset = 1;
							pPolyObj[1].pCharaData[2].palette_offset = 1;
							pPolyObj[1].pCharaData[18].palette_offset = 1;
						}
						Title_BG_PalSet();
					}
					break;
				case 45:
					Title_BG_PalSet();
					if ((title_main.ins.pTitle.Select < 2 ? Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 1) == 0
							: Chk_ColorSetEnd(title_main.ins.pTitle.Chk_Waite, 2) == 0) || (gtFade[0].status & 7) > 0
							|| (gtFade[1].status & 7) > 0) {
						break;
					}
					Title_Tex_Clear();
					if (title_main.ins.pTitle.Select < 2) {
						polyobj.PolyObjInit();
						character.CharFreeAll();
						int i1;
						for (i1 = 0; i1 < 7; i1++) {
							PE_Util.OS_FREE(title_main.ins.pTitle.Char_Data_Buff[i1]);
						}
						for (i1 = 0; i1 < 5; i1++) {
							PE_Util.OS_FREE(title_main.ins.pTitle.Bg_Data_Buff[i1]);
						}
						screenobj.ScreenObjFreeAll();
						title_main.ins.pTitle.OutlineSelect += title_main.ins.pTitle.Select;
					}
					title_main.ins.pTitle.iMode = title_main.ins.pTitle.NextiMode;
					break;
				case 49:
				case 50:
				case 51:
					title_main.ins.pTitle.Select = 20;
					title_main.ins.pTitle.iMode = 64;
					title_main.ins.pTitle.Chk_Waite[0] = 0;
					break;
				case 52:
				case 53:
				case 54:
					{
						title_add.iStartView(title_main.ins.pTitle.iMode);
						break;
					}
				case 55:
				case 56:
				case 57:
					{
						title_add.iPurchasesChk(title_main.ins.pTitle.iMode);
						break;
					}
				case 58:
				case 59:
				case 60:
					{
						title_add.iPurchasesView(title_main.ins.pTitle.iMode);
						break;
					}
				case 61:
				case 62:
				case 63:
					{
						title_add.NewInfoView(title_main.ins.pTitle.iMode);
						break;
					}
				case 64:
					// Leave the title once both fades have finished
					if ((gtFade[0].status & 7) <= 0 && (gtFade[1].status & 7) <= 0) {
						ConanActivity.getIns().allRemoveToSubView();
						guiOpeParam.postDeleteNews();
						guiOpeParam.viLineNews = false;
						switch (title_main.ins.pTitle.Select) {
							case 0:
								if (title_main.ins.pTitle.Rubi > 0) {
									gBackup.DataSet.status |= 1;
								} else if ((gBackup.DataSet.status & 1) > 0) {
									gBackup.DataSet.status ^= 1;
								}
								konan_main.OverlayNo[1] = 1;
								break;
							case 1:
								gSystemMess.FileName[0] = title_main.ins.pTitle.EpisodeNo
										+ title_main.ins.pTitle.EpisodePlus;
								if (title_main.ins.pTitle.Rubi > 0) {
									gBackup.DataSet.status |= 1;
								} else if ((gBackup.DataSet.status & 1) > 0) {
									gBackup.DataSet.status ^= 1;
								}
								konan_main.OverlayNo[1] = 1;
								break;
							case 3:
							case 19:
								konan_main.OverlayNo[1] = 2;
								break;
							case 20:
								konan_main.OverlayNo[1] = 2;
								break;
							default:
								break;
						}
						int i1;
						for (i1 = 0; i1 < 7; i1++) {
							PE_Util.OS_FREE(title_main.ins.pTitle.Char_Data_Buff[i1]);
						}
						for (i1 = 0; i1 < 5; i1++) {
							PE_Util.OS_FREE(title_main.ins.pTitle.Bg_Data_Buff[i1]);
						}
						screenbg.ScreenBgFreeAll();
						screenobj.ScreenObjFreeAll();
						polyobj.PolyObjInit();
						title_main.ins.pTitle.pSaveDataBackUp = null;
						title_main.ins.pTitle = null;
						sound.SoundStopBgm();
						sound.SoundStopSe();
						fade_control.FadePointerFree(0);
						fade_control.FadePointerFree(1);
					}
					break;
				default:
					break;
			}
			screenobj.ScreenObjDraw(1);
			if (title_main.ins.pTitle != null && title_main.ins.pTitle.PolyObjDrawSkipFlg == 1) {
				title_main.ins.pTitle.PolyObjDrawSkipFlg = 0;
			} else {
				screenbg.BGDraw();
				polyobj.PolyObjDraw(0);
				polyobj.PolyObjDraw(1);
				polyobj.PolyObjDraw(2);
				polyobj.PolyObjDraw(3);
				PE_DATA peData = PE_DATA.getIns();
				peData.rootView.renderStart(2);
				peData.rootView.renderUpdate();
				peData.rootView.renderEnd();
			}
			PE_DATA peData = PE_DATA.getIns();
			peData.rootView.renderStart(1);
			peData.rootView.renderUpdate();
			peData.rootView.renderEnd();
			guiOpeParam.showLineNews();
			i = -1;
		}
		return i;
	}
}
