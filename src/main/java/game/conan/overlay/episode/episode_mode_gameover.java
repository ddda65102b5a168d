/*
 * Runs the episode game-over menu in three phases: Init, MAIN and END, each reached through a
 * static entry point that forwards to the singleton. Init loads the menu and background graphics,
 * starts the fades and marks in ChkWork[1] whether the first button is disabled. MAIN counts
 * ChkWork[0] up as a delay, plays a sound effect, then hit-tests touches against the two buttons
 * and highlights SelectPos. END waits for the button effect and the fades, frees the sub-screen
 * parts, and either resumes from the checkpoint or raises soft-reset flags. Progress is recorded
 * in WaitMode: 81 in Init, 82 on a choice, then 0 or 91.
 */
package game.conan.overlay.episode;

import game.conan.backup.backup;
import game.conan.draw.polyobj;
import game.conan.draw.screenbg;
import game.conan.draw.screenobj;
import game.conan.file.file;
import game.conan.kernel.TPad;
import game.conan.kernel.fade_control;
import game.conan.kernel.font;
import game.conan.kernel.pad;
import game.conan.kernel.system_mess;
import game.conan.sound.sound;

import ralnovia.Engine.PE_Util;

public class episode_mode_gameover {
	/**
	 * Overwritten from Logic_Now at the start of all three phases. Zero means there is no
	 * checkpoint, so choosing the first button restarts the whole episode.
	 */
	static int CHECK_POINT_GameOverType;

	public static final int NUM_ObjPal_ID = 1;
	public static final int NUM_Obj_ID = 2;
	public static final int NUM_TexPalPos = 2;

	public static final int ObjPal_ID__retry = 0;
	public static final int ObjPal_ID__chara = 2;

	public static final int Obj_ID__retry = 1;
	public static final int Obj_ID__chara = 0;

	public static final int TexPalPos__pause_menu_b_off = 0;
	public static final int TexPalPos__pause_menu_b_on = 1;

	/**
	 * The static entry points delegate here because GO_PARTS_SCREENOBJ_MODE is an instance field.
	 */
	private static episode_mode_gameover ins = new episode_mode_gameover();

	static public episode_mode_gameover getIns() {
		return ins;
	}

	/**
	 * Indexes of the two buttons inside polyobj NUM_Obj_ID, and also the values SelectPos takes
	 * when a button is chosen.
	 */
	static int TexID__pause_menu_b_SaveContinue = 0;
	static int TexID__pause_menu_b_End = 1;
	static int NUM_TexID = 2;

	int GO_PARTS_SCREENOBJ_MODE = 0;

	public static void E_ModeGameover_Init() {
		episode_mode_gameover.getIns().E_ModeGameover_Init0();
	}

	void E_ModeGameover_Init0() {
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

		CHECK_POINT_GameOverType = pEpisode.Logic_Now;

		// フェードが動いていたら、処理を行わず終わり
		if ((gtFade[0].status & 0x07) > 0)
			return;
		// The low three status bits mark an active fade. Returning here loads nothing, so Init
		// does its work only on a call made after both fades are idle.
		if ((gtFade[1].status & 0x07) > 0)
			return;

		// ゲームオーバーpolyobj 開放、ロード
		PE_Util.OS_FREE(pEpisode.pMain_Data[3]);
		// Slot 3 is released before it is replaced by the menu polyobj.
		pEpisode.pMain_Data[3] = file.FileLoadWorkSet("/menu/pm_gameover.zzz");
		polyobj.SetPolyObjInit(NUM_Obj_ID, pEpisode.pMain_Data[3]);

		// リセットボタン フェードイン
		int ID = ObjPal_ID__retry;
		fade_control.FadeControl_Init(1, ID);
		for (int i = 0; i < 7; i++) {
			gtFade[ID].count[i] = gtFade[ID].count_point[i] + 1;
		}

		episode_screenobj.E_BG_Load_Set();

		episode_screenobj.sub_E_BG_Load_Set(568);
		PE_Util.OS_FREE(pEpisode.pBg_Data_Buff);
		// 画面背景変更
		gBackup.DataSet.Bg3_File_No[1] = 511;
		pEpisode.pBg_Data_Buff = file.FileLoadPack("/pack/background.pak", null, null,
				gBackup.DataSet.Bg3_File_No[1], 1);
		screenbg.SetScreenBgInit(pEpisode.pBg_Data_Buff, 1);

		pEpisode.MenuWaite[0] = 0;

		// フェード処理
		gtFade[0].fade_speed = 8;
		gtFade[1].fade_speed = 8;
		gBackup.DataSet.WaitMode = 81;

		// ボタン下地
		polyobj.Set_Color_ChangeTex(2, 1 << 4, 2 << 4, 16, 2, 0xff);

		// ポーズメニューデフォルトカーソル位置
		pEpisode.SelectPos = 2;

		// キャラクターアニメーション番号セット（表情がわり）
		gtScreenObj[0].pCharaData[6].animmode = 2;
		gtScreenObj[0].pCharaData[7].animmode = 2;
		gtScreenObj[0].pCharaData[8].animmode = 2;
		gtScreenObj[0].pCharaData[9].animmode = 2;

		// BGM停止
		sound.SoundStopBgm();

		// ウィンドウ消去
		screenbg.ScreenBG1WindowOnOff(0);
		// Cleared here and set to 1 only in the no-checkpoint branch below. MAIN reads it to start
		// its touch loop at index 1.
		pEpisode.ChkWork[1] = 0;

		// ポーズメニュー設定
		if (CHECK_POINT_GameOverType != 0) {
			// セーブデータ分岐フラグ
			pPolyObj[NUM_Obj_ID].anim_no[TexID__pause_menu_b_SaveContinue] = 1;
		} else {
			// セーブデータ分岐フラグ
			int chk = gBackup.DataSetHed[gBackup.SysSet.DataNo].flag & (1);
			// With no checkpoint and bit 0 of the current save header's flag clear, the first
			// button is frozen with animmode 2. The End button is moved up to y 82, and MAIN then
			// only tests index 1.
			if (chk == 0) {
				// セーブデータ一覧を起動しないように変更
				pPolyObj[NUM_Obj_ID].pCharaData[TexID__pause_menu_b_SaveContinue].animmode = 2;
				// ボタンの位置 "終わる" を繰り上げ
				pPolyObj[NUM_Obj_ID].pCharaData[TexID__pause_menu_b_End].xy[1] = 82;
				pEpisode.ChkWork[1] = 1;
			}
		}

		// - 表示するメッセージの設定 -
		// ワークの初期化（表示ポインタとして使う)
		pEpisode.ChkWork[0] = 0;

		PE_Util.OS_FREE(pEpisode.pMain_Data[6]);

		// Episodes 3 and 5 use the heiji parts and every other episode uses the conan parts. END
		// frees this slot again.
		switch (gBackup.DataSet.episode_no) {
		case 3:
		case 5:
			pEpisode.pMain_Data[6] = file.FileLoadWorkSet("/menu/sub_gameover_heiji.zzz");
			break;
		default:
			pEpisode.pMain_Data[6] = file.FileLoadWorkSet("/menu/sub_gameover_conan.zzz");
			break;
		}
		screenobj.SetScreenObjInit(pEpisode.pMain_Data[6], GO_PARTS_SCREENOBJ_MODE);

		// Set for the whole game-over screen and cleared in END once the parts are freed.
		pEpisode.comProcSkipFlg_SCREENOBJ_MODE_SUB_CHANGE = true;

	}

	// #################################################################################
	// 処理部
	static public void E_ModeGameover_MAIN() {
		getIns().E_ModeGameover_MAIN0();
	}

	void E_ModeGameover_MAIN0() {
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		backup.TBackup gBackup = backup.getInsBackup();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		TPad gPad = pad.getInstance().gPad;

		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		CHECK_POINT_GameOverType = pEpisode.Logic_Now;

		// ポーズメニュー
		// まずは、中断エントリ（リセット）までウェイトを掛ける
		if (pEpisode.ChkWork[0] < 21) {
			// - 中断エントリのフェード開始処理 -
			// 初めに入ったとき、フェードの準備をする
			if (pEpisode.ChkWork[0] == 20) {
				fade_control.FadeControl_Init(0, 1);
				fade_control.FadeControl_Init(0, 0);
			}

			pEpisode.ChkWork[0]++;
		} else if ((gtFade[0].status & 0x07) > 0 || (gtFade[1].status & 0x07) > 0) {
			// フェード中は何もしない
		} else {
			if (pEpisode.ChkWork[0] < 21) {
				pEpisode.ChkWork[0]++;
				if (pEpisode.ChkWork[0] < 21)
					return;
			}
			// Runs once: the count goes from 21 to 22, so later frames skip the sound effect.
			if (pEpisode.ChkWork[0] == 21) {
				// SEプライオリティを最高にして、SEを鳴らす
				gBackup.DataSet.Bgm_vol_Set = 127;
				sound.SoundPlaySe(0);
				pEpisode.ChkWork[0]++;
			}

			if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) > 0) {
				for (int i = pEpisode.ChkWork[1] == 1 ? 1 : 0; i < 2; i++) {

					// The touch offset from the button's top-left is scaled by 2.5 into texture
					// space. For example, a touch at x 100 on a button at x 80 tests texel column
					// 50, and a nonzero result counts as a hit on a drawn pixel.
					int calcSquare32bit = PE_Util.calcSquare32bit(pPolyObj[NUM_Obj_ID].oam_size32[i][0] - 1);
					if (font.ChkSetTexColorPoint(pPolyObj[NUM_Obj_ID].pCharData[i],
							calcSquare32bit, pPolyObj[NUM_Obj_ID].oam_size32[i][1],
							(int) ((gPad.tp.x - pPolyObj[NUM_Obj_ID].pCharaData[i].xy[0]) * 2.5f),
							(int) ((gPad.tp.y - pPolyObj[NUM_Obj_ID].pCharaData[i].xy[1]) * 2.5f), 0xff,
							pPolyObj[NUM_Obj_ID].pCharaData[i].palet_mode) != 0) {

						pEpisode.SelectPos = i;

						if (pEpisode.SelectPos != i) {
							pEpisode.SelectPos = i;
							sound.SoundPlaySe(14);
							break;
						}
						// 決定
						polyobj.Color_Change_StopTex(2, 0);
						polyobj.Set_Color_ChangeTex(NUM_Obj_ID, 1 << 4, 2 << 4, 16, 16, 0xff);
						gBackup.DataSet.WaitMode = 82;
						pEpisode.ChkWork[0] = 0;
						// 選択したことを示すSE再生
						sound.SoundPlaySe(11);
						break;
					}
				}
			}

			// The selected button gets palette offset 1 and the other button gets 0.
			for (int i = 0; i < NUM_TexID; i++) {
				if (pEpisode.SelectPos == i) {
					pPolyObj[NUM_Obj_ID].pCharaData[i].palette_offset = 1;
				} else {
					pPolyObj[NUM_Obj_ID].pCharaData[i].palette_offset = 0;
				}
			}
		}

	}

	public static void E_ModeGameover_END() {
		getIns().E_ModeGameover_END0();
	}

	void E_ModeGameover_END0() {
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		fade_control.TFade[] gtFade = fade_control.getTFade();

		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		CHECK_POINT_GameOverType = pEpisode.Logic_Now;

		// ボタン押下時のボタンエフェクト終了待ち
		if (episode_screenobj.Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 2) == 0) {
			pEpisode.ChkWork[0] = 0;
		} else {
			// ボタン処理終了し、フェードの開始準備
			if (pEpisode.ChkWork[0] == 0) {
				// Only a checkpoint game over starts a fade, at speed 0x18. Without a checkpoint
				// no fade is started here, and the code goes straight on once both fades are idle.
				if (CHECK_POINT_GameOverType != 0) {
					pEpisode.ChkWork[0] = 1;

					// フェードタイマーを初期化
					gtFade[1].fade_speed = 0x18;

					fade_control.FadeControl_Init(1, 0);
					fade_control.FadeControl_Init(1, 1);

				}
			}
			// フェードチェック
			if ((gtFade[0].status & 0x07) > 0) {

			} else if ((gtFade[1].status & 0x07) > 0) {

			} else {
				// サブ画面オブジェを開放しておく
				PE_Util.OS_FREE(pEpisode.pMain_Data[6]);
				screenobj.ScreenObjFree(GO_PARTS_SCREENOBJ_MODE);

				// 事後処理
				if (pEpisode.pMain_Data[9] != null && pEpisode.pMain_Data[9].data != null) {
					screenobj.SetScreenObjInit(pEpisode.pMain_Data[9], 0);

					// パーツの設定を変更
					if ((gBackup.DataSet.status & 0x01) > 0) {
						gtScreenObj[0].pCharaData[0].xy[1] = 129;
						gtScreenObj[0].pCharaData[1].xy[1] = 129 + 7;
					} else {
						gtScreenObj[0].pCharaData[0].xy[1] = 129 + -3;
						gtScreenObj[0].pCharaData[1].xy[1] = 129 + 7 + -3;
					}
				}
				pEpisode.comProcSkipFlg_SCREENOBJ_MODE_SUB_CHANGE = false;

				// Index 0 is the first button; the End button takes the other branch below.
				if (pEpisode.SelectPos == TexID__pause_menu_b_SaveContinue) {
					// チェックポイントが無ければエピソードを最初からやり直し
					if (CHECK_POINT_GameOverType == 0) {
						// Without a checkpoint, both the soft reset and episode restart flags are
						// raised.
						gSystemMess.status |= system_mess.SYSM_STATUS_SOFT_RES;
						gSystemMess.status |= system_mess.SYSM_STATUS_EP_RESTART;

						// 終了待機へ
						gBackup.DataSet.WaitMode = 91;
					} else {
						// With a checkpoint, play resumes directly: the mode fields are cleared
						// and MenuMode is set to -1.
						gBackup.DataSet.NextMode = 0;// リセット
						gBackup.DataSet.WaitMode = 0;
						gBackup.DataSet.CommandSelectFlg = 0;
						gBackup.DataSet.MenuMode = -1;
						pEpisode.MenuTalkMode = 0;

						// サンプルビューモードの場合は、プレイモードに変更
						if ((gBackup.DataSet.status & 0x02) > 0) {
							// XOR is applied only when bit 0x02 is set, so this always clears it.
							gBackup.DataSet.status ^= 0x02;
						}

						// 設定テーブルロード
						episode_screenobj.E_BG_Load_Set();
					}
					pEpisode.ChkWork[1] = 0;

				} else {
					// The End button requests only a soft reset.
					gSystemMess.status |= system_mess.SYSM_STATUS_SOFT_RES;

					// 終了待機へ
					gBackup.DataSet.WaitMode = 91;
				}

				// Stops the color effects on objects 3 and 2 on every exit path.
				polyobj.Color_Change_StopTex(3, 0);
				polyobj.Color_Change_StopTex(2, 0);

			}
		}
	}

}
