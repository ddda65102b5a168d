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

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_Util;

public class episode_mode_flow {
	void E_ModeMix_MAIN0() {
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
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
	}

	public static void E_ModeMix_MAIN_TACH() {
		( episode_mode_flow.getIns() ).E_ModeMix_MAIN_TACH0();
	}
	
	void E_ModeMix_MAIN_TACH0() {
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

		gSystemMess.Puse_Req_Set = 1;//ＰＵＳＥ有効

		switch (gBackup.DataSet.NextMode) {
		case 0:
			if (episode_screenobj.Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 0) == 0) {
				break;
			}

			fade_control.FadeControl_Init(1, 0);//ブラックボックス ＯＮ

			if (pEpisode.Flow_SelectNo < 1) {
				gBackup.DataSet.WaitMode = 64;
			} else {
				gBackup.DataSet.NextMode = 1;
				gtFade[0].count_point[0] = 120;
				gBackup.DataSet.NextWaitMode = 11;
				font.FontClear(2);//情報部の現在位置　リセット

				if (0 != (gBackup.DataSet.status & 2)) {
					gBackup.DataSet.status ^= 2;
				}
				pEpisode.MenuWaite[0] = 0;

				{
					int i;
					for (i = 0; i < 15; i++) {
						if (gBackup.DataSet.Mess_Top_Count[i] == 14) {
							break;
						}
					}
					if (gBackup.DataSet.Buff_Now == gBackup.DataSet.Mess_Top_Pos[i]) {
						pEpisode.FstChk = 0;
					}
				}
			}
			break;

		case 1:
			if (0L != (gBackup.DataSet.FlgData[0] & 0x200L)) {
				if (gtFade[0].count[0] != 256) {
					gtFade[0].status |= 1;//発言者チェンジ　ＦＩ
				}
				gtFade[0].count_point[0] = 256;
			} else {
				if (gtFade[0].count[0] != 120) {
					gtFade[0].status |= 1;//通常ＯＮ　ＦＩ
				}
				gtFade[0].count_point[0] = 120;
			}

			//キー判定
			if ((gtFade[0].status & 7) == 0) {//メッセージボックス　ＦＩ状況
				if (0 != (gBackup.DataSet.status & 0x10)) {
					episode_main.subUpdateSusumeru();//前進点滅
					if (episode_main.subCheckSusumeru()) {
						gBackup.DataSet.status ^= 0x10;//スイッチ取りフラグ　クリア

						episode_screenobj.backlog_kaigyouFunc();
						font.FontClear(2);//情報部の現在位置　リセット
						if ((gBackup.DataSet.status & 2) != 0) {
							gBackup.DataSet.status ^= 2;
						}
					}
					else {
						if ((gPad.tp.touch & 0x2) != 0) {
							gBackup.DataSet.status ^= 0x10;//スイッチ取りフラグ　クリア
							episode_screenobj.backlog_kaigyouFunc();
							font.FontClear(2);//情報部の現在位置　リセット
							if ((gBackup.DataSet.status & 2) != 0) {
								gBackup.DataSet.status ^= 2;
							}
						}
					}
				}
			}
			break;

		case 2:
			SetInfoMixSub(0, gBackup.DataSet.FlowSelect[0][0],
					gBackup.DataSet.FlowSelect[0][1]);
			SetInfoMixSub(1, gBackup.DataSet.FlowSelect[1][0],
					gBackup.DataSet.FlowSelect[1][1]);
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE].animmode = 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE].palette_offset = 13;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE_PUSH].animmode = 2;

			if (pEpisode.FstChk != 0) {
				int i;
				for (i = 0; i < 15; i++) {
					if (gBackup.DataSet.Mess_Top_Count[i] == 15) {
						if (gBackup.DataSet.MaxFlow == 2
								&& gBackup.DataSet.FlowPos == 0) {
							break;
						}
					}
					if (gBackup.DataSet.Mess_Top_Count[i] == 14) {
						if (gBackup.DataSet.MaxFlow == 2
								&& gBackup.DataSet.FlowPos == 1) {
							break;
						}
						if (gBackup.DataSet.MaxFlow == 1) {
							break;
						}
					}
				}

				gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];
				if (0 != (gBackup.DataSet.status & 2)) {
					gBackup.DataSet.status ^= 2;
				}
				pEpisode.FstChk = 0;
				gBackup.DataSet.NextMode = 1;
			} else {
				pEpisode.FstChk = 1;
				pEpisode.MenuWaite[0] = 0;
				gBackup.DataSet.NextMode = 0;
				fade_control.FadeControl_Init(0, 0);
				gBackup.DataSet.WaitMode = 62;
			}
			break;
		}
	}

	public static void E_ModeMix_END() {
		( episode_mode_flow.getIns() ).E_ModeMix_END0();
	}
	
	void E_ModeMix_END0() {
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

		if (((gtFade[0].status & 7) != 0)
				|| ((gtFade[1].status & 7) != 0)){
			//フェードチェック
			return;
		}
		else {
			if (pEpisode.Logic_Now == 0) {
				gBackup.DataSet.WaitMode = 18;
				gBackup.DataSet.MenuMode = 16;

				PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
				PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);

				character.CharFreeAll();
			}
			else {//次のロジックへ
				gBackup.DataSet.WaitMode = 0;
				gBackup.DataSet.MenuMode = -1;

				if ((gBackup.DataSet.status & 0x2) != 0) {
					gBackup.DataSet.status ^= 0x2;
				}
			}
		}

		//位置情報　リセット
		font.FontClear(2);

		if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 2048L)) {
			gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 2048L);
		}
	}

	public static void E_ModePoint_Init() {
		( episode_mode_flow.getIns() ).E_ModePoint_Init0();
	}
	
	void E_ModePoint_Init0() {
		PE_Util.PLog_d("episode_mode_flow", "exec E_ModePoint_Init");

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

		episode_screenobj.InfoInit();

		episode_screenobj.SetInfoMess(128);
		pPolyObj[0].pCharaData[0].animmode = 2;
		pPolyObj[0].PoryTblStatus[0].status = 2;

		pPolyObj[2].pCharaData[2].animmode = 2;
		
		fade_control.FadeControl_Init(0, 0);
		
		pEpisode.MenuWaite[0] = 0;

		if ((0L == (gBackup.DataSet.FlgData[0] & 0x200L)) && (0L == (gBackup.DataSet.FlgData[0] & 0x2000000L))) {
			gBackup.DataSet.FlowMode = 0;	//フェード終了待ち
			gBackup.DataSet.NextMode = 0;
			pEpisode.FstChk = 1;
			gBackup.DataSet.WaitMode = 65;
		} else {
			if ((gBackup.DataSet.FlgData[0] & 0x2000000L) != 0L) {
				gBackup.DataSet.FlgData[0] ^= 0x2000000L;
			}
			{
				int i;
				for (i = 0; i < 15; i++) {
					if (gBackup.DataSet.Mess_Top_Count[i] == 15) {
						break;
					}
				}

				gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];
				if (0 != (gBackup.DataSet.status & 2)) {
					gBackup.DataSet.status ^= 2;
				}

				gBackup.DataSet.FlowMode = 0;
				gBackup.DataSet.NextMode = 1;
				gBackup.DataSet.WaitMode = 66;
				pEpisode.FstChk = 0;
			}
		}
		gSystemMess.Puse_Req_Set = 1;//ＰＵＳＥ有効
	}

	public static void E_ModePoint_MAIN() {
		( episode_mode_flow.getIns() ).E_ModePoint_MAIN0();
	}
	
	void E_ModePoint_MAIN0() {
		font.TFont gFont = font.getIns().tfont;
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

		switch (gBackup.DataSet.FlowMode) {
		case 0:
			if ((gBackup.DataSet.status & 2) != 0) {
				gBackup.DataSet.FlowMode++;
				gBackup.DataSet.NextMode = 0;
			}
			gFont.flag |= font.FONT_FLAG_NO_CLEAR;
			break;

		case 1:
			if (gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] != 3) {
				gBackup.DataSet.meswin_y_back = 70;
				/* メッセージボックス位置修正 */
			} else {
				gBackup.DataSet.meswin_y_back = 0;
			}

			gSystemMess.Puse_Req_Set = 0;//ＰＵＳＥ無効
			episode_mode_flow.InfoSelectModeChk();
			break;
		}
	}

	public static void E_ModePoint_MAIN_TACH() {
		( episode_mode_flow.getIns() ).E_ModePoint_MAIN_TACH0();
	}
	
	void E_ModePoint_MAIN_TACH0() {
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

		gSystemMess.Puse_Req_Set = 1;//ＰＵＳＥ有効

		switch (gBackup.DataSet.NextMode) {
		case 0:
			if (episode_screenobj.Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 0) == 0) {
				break;
			}

			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE].animmode = 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE_PUSH].animmode = 2;
			if (0 != (gFont.flag & font.FONT_FLAG_NO_CLEAR)){
				gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
			}
			
			fade_control.FadeControl_Init(1, 0);

			gBackup.DataSet.NextMode = 1;
			gtFade[0].count_point[0] = 120;
			gBackup.DataSet.NextWaitMode = 12;
			font.FontClear(2);//情報部の現在位置　リセット
			if (0 != (gBackup.DataSet.status & 2)) {
				gBackup.DataSet.status ^= 2;
			}
			break;

		case 1:
			if (0L != (gBackup.DataSet.FlgData[0] & 0x200L)) {
				if (gtFade[0].count[0] != 256) {
					gtFade[0].status |= 1;//発言者チェンジ　ＦＩ
				}
				gtFade[0].count_point[0] = 256;
			} else {
				if (gtFade[0].count[0] != 120) {
					gtFade[0].status |= 1;//通常ＯＮ　ＦＩ
				}
				gtFade[0].count_point[0] = 120;
			}

			//キー判定
			if ((gtFade[0].status & 7) == 0) {//メッセージボックス　ＦＩ状況
				if (0 != (gBackup.DataSet.status & 0x10)) {//スイッチフラグ　セット状況
					episode_main.subUpdateSusumeru();//前進点滅
					if (episode_main.subCheckSusumeru()) {
						gBackup.DataSet.status ^= 0x10;//スイッチ取りフラグ　クリア

						episode_screenobj.backlog_kaigyouFunc();
						font.FontClear(2);//情報部の現在位置　リセット
						if ((gBackup.DataSet.status & 2) != 0) {
							gBackup.DataSet.status ^= 2;
						}
					} else {
						if ((gPad.tp.touch & 0x2) != 0) {
							gBackup.DataSet.status ^= 0x10;//スイッチ取りフラグ　クリア

							episode_screenobj.backlog_kaigyouFunc();
							font.FontClear(2);//情報部の現在位置　リセット
							if ((gBackup.DataSet.status & 2) != 0) {
								gBackup.DataSet.status ^= 2;
							}
						}
					}
				}
			}
			break;

		case 2:
			if (0 != (gFont.flag & font.FONT_FLAG_NO_CLEAR)){
				gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
			}

			if (pEpisode.FstChk != 0){
				int i;
				for (i = 0; i < 15; i++) {
					if (gBackup.DataSet.Mess_Top_Count[i] == 15) {
						break;
					}
				}

				gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];
				if (0 != (gBackup.DataSet.status & 2)) {
					gBackup.DataSet.status ^= 2;
				}
				pEpisode.FstChk = 0;
				gBackup.DataSet.NextMode = 1;
				gBackup.DataSet.FlowMode = 0;
			} else {
				pEpisode.FstChk = 1;
				pEpisode.MenuWaite[0] = 0;
				gBackup.DataSet.NextMode = 0;
				if (0L != (gBackup.DataSet.FlgData[0] & 0x200L)) {//発言者チェンジ　ＦＩ
					for (int ii2 = 0; ii2 < 7; ii2++) {
						gtFade[0].count[ii2] = 256;
					}
				} else {//通常ＯＮ　ＦＩ
					for (int ii2 = 0; ii2 < 7; ii2++) {
						gtFade[0].count[ii2] = 120;
					}
				}

				fade_control.FadeControl_Init(0, 0);//BlackBox OFF
				gBackup.DataSet.NextMode = 0;
				gBackup.DataSet.WaitMode = 65;
			}
			break;
		}
	}


	public static void E_ModePoint_END() {
		( episode_mode_flow.getIns() ).E_ModePoint_END0();
	}
}
