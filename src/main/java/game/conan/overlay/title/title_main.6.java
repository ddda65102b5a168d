package game.conan.overlay.title;

import bng.conan.google2.ConanActivity;
import bng.conan.google2.guiOpeParam;

import game.conan.backup.backup;
import game.conan.draw.polyobj;
import game.conan.draw.screenobj;
import game.conan.file.file;
import game.conan.kernel.TPad;
import game.conan.kernel.fade_control;
import game.conan.kernel.kernel;
import game.conan.kernel.pad;
import game.conan.kernel.system_mess;
import game.conan.konan_main;
import game.conan.sound.sound;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

public class title_main
{

	public static menu_com_proc.stMENU_COM_PROC_BTN_DAT[] TitleMenuBtnDat_ModeSelect = new menu_com_proc.stMENU_COM_PROC_BTN_DAT[11];

	private static title_main	ins			= new title_main();

	void TitleModeMainStartEndProc()
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		if (system_mess.g_bTitleBGMSaiseiwoOkuraseru && !ins.pTitle.bBGMSaiseiZumi)
		{

			// BGMのタイトル画面待機を再生させる
			sound.SoundPlayBgm(1);

			ins.pTitle.bBGMSaiseiZumi = true;
			system_mess.g_bTitleBGMSaiseiwoOkuraseru = false;
		}

		if (Chk_ColorSetEnd(ins.pTitle.Chk_Waite, 2) != 0)
		{// 色変更終了チェック
			if (pPolyObj[1].pCharaData[0].priority != 0)
			{// デフォルト値じゃない
				if (pPolyObj[1].pCharaData[0].priority <= 2)
				{
					pPolyObj[1].pCharaData[0].priority = 0;
				}
				else
				{
					pPolyObj[1].pCharaData[0].priority -= 2;
				}
			}
			else if (((gtFade[0].status & 0x7) <= 0) && ((gtFade[1].status & 0x7) <= 0))
			{
				ins.pTitle.iMode = 52;
				gBackup.SysSet.DataNo = 5;

				// Start画像を読み込む
				PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[1]);
				ins.pTitle.Char_Data_Buff[1] = file.FileLoadWorkSet("/menu/pm_start.zzz");
				polyobj.SetPolyObjInit(1, ins.pTitle.Char_Data_Buff[1]);
				pPolyObj[1].pCharaData[0].priority = 31;

			}
		}
	}

	public static void TitleModeMainRubiInitProc()
	{
		ins.pTitle.Rubi = 1;// ルビー選択

		ins.pTitle.iMode = 27;
		ins.pTitle.NextiMode = 4;
	}

	public static void TitleModeMainRubiExecProc()
	{
		if (Title_Tex_AlphaSet(0) != 0)
		{
			Exec_MenuCompProc();
			int[] resMenuResult = new int[1];
			boolean resIsCancelBtnPush = GetMenuResult_MenuCompProc(resMenuResult, null);

			if (resIsCancelBtnPush)
			{

				/*　選択結果の処理　*/
				ins.pTitle.Select = resMenuResult[0];

				/*　他項目へのジャンプ準備　*/
				ins.pTitle.iMode = 27;
				ins.pTitle.Chk_Waite[0] = 0;

				switch (ins.pTitle.Select)
				{
				case 0:	// NORMAL

					ins.pTitle.Rubi = 0;
					ins.pTitle.NextiMode = 4;
					break;

				case 1:	// RUBY

					ins.pTitle.Rubi = 1;
					ins.pTitle.NextiMode = 4;
					break;

				default:
					ins.pTitle.NextiMode = 2;
					break;
				}
			}
		}
	}

	public static void TitleModeMainRubiEndProc()
	{
		backup.TBackup gBackup = backup.getInsBackup();
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		if ((gBackup.DataSet.episode_clear_no < 1) && (ins.pTitle.NextiMode == 4))
		{// 第一話未クリア&面選択直行
			if (Chk_ColorSetEnd(ins.pTitle.Chk_Waite, 1) == 0)
			{
				return;
			}// 色変更終了チェック

			ins.pTitle.Select = 0;// Normal選択
			ins.pTitle.NextiMode = 64;
			fade_control.FadeControl_Init(1, 0);
			fade_control.FadeControl_Init(1, 1);
		}
		else
		{
			if (Chk_ColorSetEnd(ins.pTitle.Chk_Waite, 0) == 0)
			{
				return;
			}// 色変更終了チェック
			if (Title_Tex_AlphaSet(1) == 0)
			{
				return;
			}
			Title_Tex_Clear();

			gBackup.DataSet = ins.pTitle.pSaveDataBackUp.clone();// 退避しておいたBackupデータを戻す

			if (ins.pTitle.Rubi != 0)
			{
				gBackup.DataSet.status |= 0x1;// ビットON
			}
			else if ((gBackup.DataSet.status & 0x1) > 0)
			{
				gBackup.DataSet.status ^= 0x1;// ON->OFF
			}
			if ((ins.pTitle.Select == 0) || (ins.pTitle.Select == 1))
			{
				gSystemMess.SaveRes[gBackup.SysSet.DataNo + 1] = backup.BackupSave(gBackup.SysSet.DataNo + 4);
				ins.pTitle.pSaveDataBackUp = gBackup.DataSet.clone();

				system_mess.SaveLoadError_Chk();
			}

			if (ins.pTitle.NextiMode == 2)
			{// Backupデータのチェック,クリア状況確認
				if (gBackup.DataSet.episode_clear_no >= 1)
				{// 第一話クリア済み
					ins.pTitle.NextiMode = 4;
				}
			}
		}
		ins.pTitle.iMode = ins.pTitle.NextiMode;

		// Start画像を読み込む
		PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[1]);
		ins.pTitle.Char_Data_Buff[1] = file.FileLoadWorkSet("/menu/pm_start.zzz");
		polyobj.SetPolyObjInit(1, ins.pTitle.Char_Data_Buff[1]);
		pPolyObj[1].pCharaData[0].priority = 31;
	}

	/***********************************/
	/* NAME		: TitleModeMainModeInitProc(); */
	/* CONTENT      : モード選択初期化処理 */
	/***********************************/

	public static void TitleModeMainModeInitProc()
	{
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fade_control.TFade[] gtFade = fade_control.getTFade();
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		konan_main.Get_stTitleBackProc().ModeSel_InitSelect = -1;

		//	モード選択用テクスチャ読み込み
		PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[1]);
		ins.pTitle.Char_Data_Buff[1] = file.FileLoadWorkSet("/menu/pm_start_mode_sel.zzz");
		polyobj.SetPolyObjInit(1, ins.pTitle.Char_Data_Buff[1]);

		ins.pTitle.Mode_Max = 0;

		Title_Tex_Clear();
		// 各種　ボタンの配置などの設定
		SetMenuCompProc(1, TitleMenuBtnDat_ModeSelect, null);

		SetCursolPos_MenuCompProc(ins.pTitle.ModeSel_InitSelect);// カーソル位置設定
		ins.pTitle.ModeSel_InitSelect = -1;

		gSystemMess.FileName[0] = 0;
		gSystemMess.FileName[1] = 0;
		gSystemMess.FileName[2] = 0;
		ins.pTitle.EpisodePlus = 0;

		polyobj.Color_Change_StopTex(1, 0);
		ins.pTitle.iCount = 0;
		ins.pTitle.iMode = 17;
		ins.pTitle.Chk_Waite[0] = 0;

		//タイトルBGが入っていなかったら
		if (gtFade[0].count[0] == 0)
		{
			ins.pTitle.Bg_Data_Buff[1] = file.FileLoadPack("/pack/background.pak",
			                               null, null, 568, 1);

			pjs.ADRDATA srcImageAdr = ins.pTitle.Bg_Data_Buff[1];
			srcImageAdr.rp = 0x200;

			// 画像データをpPolyObj[0]のキャラデータへ1ラインずつコピー
			pjs.ADRDATA destImageAdr = pPolyObj[0].pCharData[0];
			destImageAdr.rp = 0;
			for (int nn = 0; nn < 480; nn++)
			{
				System.arraycopy
				(
				    srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp,
				    destImageAdr.data, destImageAdr.ofs + destImageAdr.rp,
				    640
				);
				srcImageAdr.rp += 640;
				destImageAdr.rp += 1024;
			}
			pPolyObj[0].anim_no_back[0] = 255;

			//パレットデータのコピー
			srcImageAdr.rp = 0;
			destImageAdr = pPolyObj[0].pColor;
			destImageAdr.rp = 0;
			System.arraycopy
			(
			    srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp,
			    destImageAdr.data, destImageAdr.ofs + destImageAdr.rp,
			    512
			);

			PE_Util.OS_FREE(ins.pTitle.Bg_Data_Buff[1]);
			fade_control.FadeControl_Init(0, 0);
			pPolyObj[0].status |= 0x4;
			pPolyObj[0].pCharaData[0].animmode = 0;
		}
		menu_com_proc.stMenuComProc p_stMenuComProc = GetMenuCompProcSt();
		int pPolyObjID = p_stMenuComProc.pPolyObjID;

		int i;
		for (i = 4; i < 8; i++)
		{
			int btnTexId = GetBtnTexID_MenuCompProc(i);
			pPolyObj[pPolyObjID].pCharaData[btnTexId].animmode = 2;
		}

		for (i = 0; i < 4; i++)
		{
			int btnTexId = GetBtnTexID_MenuCompProc(i);
			pPolyObj[pPolyObjID].pCharaData[btnTexId].xy[1] = 20 + (i + 1) * 35;
			if (i == 3)
			{
				pPolyObj[pPolyObjID].pCharaData[btnTexId].xy[1] = 20;
			}
		}

	}

	/***********************************/
	/* NAME		: TitleModeMainModeExecProc();     */
	/* CONTENT      : モード選択操作処理           */
	/***********************************/

	public static void TitleModeMainModeExecProc()
	{
		TPad gPad = pad.getInstance().gPad;
		fade_control.TFade[] gtFade = fade_control.getTFade();
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();

		if ((gtFade[1].mode == 3) || (gtFade[1].mode == 1))
		{
			fade_control.FadeControl_Init(0, 1);
		}
		if (Title_Tex_AlphaSet(0) != 0)
		{
			Exec_MenuCompProc();
			int[] resMenuResult = new int[1];
			boolean resIsCancelBtnPush = GetMenuResult_MenuCompProc(resMenuResult, null);

			if (resIsCancelBtnPush)
			{

				/*　選択結果の処理　*/
				ins.pTitle.Select = resMenuResult[0];

				/*　他項目へのジャンプ準備　*/
				ins.pTitle.iMode = 24;
				ins.pTitle.Chk_Waite[0] = 0;

				kernel.stTitleBackProc pstProc = konan_main.Get_stTitleBackProc();
				pstProc.ModeSel_InitSelect = GetCursolPos_MenuCompProc();// ESC復帰用,カーソル位置保持
			}
		}
	}

	/***********************************/
	/* NAME		: TitleModeMainModeEndProc();      */
	/* CONTENT      : モード選択終了処理           */
	/***********************************/

	public static void TitleModeMainModeEndProc()
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		boolean check = false;

		if (ins.pTitle.Select == 17 || ins.pTitle.Select == 5)
		{
			check = (Chk_ColorSetEnd(ins.pTitle.Chk_Waite, 0) != 0) && (Title_Tex_AlphaSet(1) != 0);
		}
		else if (ins.pTitle.Select == 18)
		{
			check = Chk_ColorSetEnd(ins.pTitle.Chk_Waite, 1) != 0;
		}
		else if (ins.pTitle.Select == 2)
		{
			check = Chk_ColorSetEnd(ins.pTitle.Chk_Waite, 1) != 0;
		}
		else if ((ins.pTitle.Select == 0) || (ins.pTitle.Select == 3)
		         || (ins.pTitle.Select == 19) || (ins.pTitle.Select == 20))
		{
			check = Chk_ColorSetEnd(ins.pTitle.Chk_Waite, 1) != 0;
		}
		else
		{
			check = Chk_ColorSetEnd(ins.pTitle.Chk_Waite, 2) != 0;// 色変更終了チェック
		}

		if (check)
		{
			if (((gtFade[0].status & 0x7) <= 0) && ((gtFade[1].status & 0x7) <= 0))
			{
				//	Start画像を読み込む
				PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[1]);
				ins.pTitle.Char_Data_Buff[1] = file.FileLoadWorkSet("/menu/pm_start.zzz");
				polyobj.SetPolyObjInit(1, ins.pTitle.Char_Data_Buff[1]);
				pPolyObj[1].pCharaData[0].priority = 31;

				switch (ins.pTitle.Select)
				{
				case 0:
					ins.pTitle.Chk_Waite[0] = 0;
					ins.pTitle.iMode = 64;
					break;

				case 1:
					konan_main.Get_stTitleBackProc().StageSel_InitSelect = -1;

					ins.pTitle.iMode = 5;
					ConanActivity.getIns().allRemoveToSubView();
					guiOpeParam.postDeleteNews();
					guiOpeParam.viLineNews = false;
					break;

				case 2:
				{
					ins.pTitle.iMode = 28;

					// タイトル用のバッファとオブジェクトを解放
					int i;
					for (i = 0; i < 7; i++)
					{
						PE_Util.OS_FREE(ins.pTitle.Char_Data_Buff[i]);
					}
					for (i = 0; i < 5; i++)
					{
						PE_Util.OS_FREE(ins.pTitle.Bg_Data_Buff[i]);
					}
					screenobj.ScreenObjFreeAll();
					polyobj.PolyObjInit();

					ConanActivity.getIns().allRemoveToSubView();
					guiOpeParam.postDeleteNews();
					guiOpeParam.viLineNews = false;

					break;
				}

				case 3:
					ins.pTitle.Chk_Waite[0] = 0;
					ins.pTitle.iMode = 64;
					ins.pTitle.Select = 1;
					ins.pTitle.EpisodeNo = 0;
					if ((gBackup.DataSet.flag & 0x4) > 0)
					{
						gBackup.DataSet.flag ^= 0x4;
					}
					break;

				case 4:
					ins.pTitle.iMode = 40;
					break;

				case 5:
					ins.pTitle.Rubi = 1;
					ins.pTitle.iMode = 7;
					break;

				case 17:
					ins.pTitle.iMode = 2;
					break;

				case 18:
					ins.pTitle.Chk_Waite[0] = 0;
					ins.pTitle.iMode = 64;
					ins.pTitle.Select = 1;
					ins.pTitle.EpisodeNo = 0;
					if ((gBackup.DataSet.flag & 0x4) > 0)
					{
						gBackup.DataSet.flag ^= 0x4;
					}
					break;

				case 19:
					ins.pTitle.Chk_Waite[0] = 0;
					ins.pTitle.iMode = 64;

					konan_main.SetTitleBackProc_ModeID(kernel.TITLEBACK_MODE_ID_MODESEL);
					konan_main.SetTitleBackProc_ExecFlg(true);
					break;

				case 20:
					ins.pTitle.Chk_Waite[0] = 0;
					ins.pTitle.iMode = 64;

					konan_main.SetTitleBackProc_ModeID(kernel.TITLEBACK_MODE_ID_MODESEL);
					konan_main.SetTitleBackProc_ExecFlg(true);
					break;

				default:
					break;
				}
			}
		}
	}
}
