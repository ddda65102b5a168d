/*
 * Runs the per-frame screen-object logic for an episode overlay. It drives a shrinking wipe of
 * screen object 0's character slot 7, a look-position selector that reads a packed 4-bit region
 * map and highlights the chosen region on poly object 2, and the backlog view on screen object 1.
 * Every method works on shared singletons (backup data, episode state, screen and poly object
 * arrays, fades) rather than parameters, and each static entry point forwards to the instance
 * through getIns(). InitBackLogMode loads the backlog menu data into screen object 1 before
 * DrawBackLog and BackLog_PageUp use it. Paging changes backlog_scroll_pos, which DrawBackLog
 * reads to pick the ring-buffer entries it shows.
 */
package game.conan.overlay.episode;

import game.conan.backup.backup;
import game.conan.draw.character;
import game.conan.draw.polyobj;
import game.conan.draw.screenbg;
import game.conan.draw.screenobj;
import game.conan.dummy;
import game.conan.file.file;
import game.conan.kernel.fade_control;
import game.conan.kernel.font;
import game.conan.kernel.rand;
import game.conan.sound.sound;
import java.util.Arrays;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

public class episode_screenobj {

	private static final String LOG_TAG = episode_screenobj.class.getSimpleName();

	/**
	 * Compares the target ValueData[7] with Logic_Now to choose a direction, then runs the shared
	 * palette, fade and completion steps. The do/while(false) lets each branch break out to those
	 * steps.
	 */
	void E_Rogic_Main0() {
		{
			fade_control.TFade[] gtFade = fade_control.getTFade();

			backup.TBackup gBackup = backup.getInsBackup();

			screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();

			episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

			// -* 描画ロジック *-
			do {
				// The target is below the current value, so this is the OUT direction: 30 counted
				// frames of jitter and sound first, then one wipe step per frame.
				if (gBackup.DataSet.ValueData[7] < pEpisode.Logic_Now) {
					// -* OUT方向 *-
					if (pEpisode.LogicCount[0] < 30) {
						if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 33554432L) == true) {
							if (pEpisode.LogicCount[0] < 16) {
								// While the flag is set and fewer than 16 frames have passed,
								// piece 6 is shaken by Get_Rand(6) - 3 around (128, 1). After that
								// it is held exactly at (128, 1).
								gtScreenObj[0].pCharaData[6].xy[0] = rand.Get_Rand(6) + 128 - 3;
								gtScreenObj[0].pCharaData[6].xy[1] = rand.Get_Rand(6) + 1 - 3;
							} else {
								gtScreenObj[0].pCharaData[6].xy[0] = 128;
								gtScreenObj[0].pCharaData[6].xy[1] = 1;
							}

							// Piece 7 is kept at +42, +3 from piece 6 so the two parts move as
							// one.
							screenobj.SubChangeSetX(7, screenobj.SubChangeGetX(6) + 42);
							screenobj.SubChangeSetY(7, screenobj.SubChangeGetY(6) + 3);
						}

						pEpisode.LogicCount[0]++;

						if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 33554432L) == true) {
							// -* 発光ＳＥを再生 *-
							if (pEpisode.LogicCount[0] == 1) {
								sound.SoundPlayLoopSe(121);
							}

							// On the 30th frame the looping SE stops and loop_se_no is set to
							// 0xFF, and a one-shot SE follows.
							if (pEpisode.LogicCount[0] == 30) {
								sound.SoundStopLoopSe();
								gBackup.DataSet.loop_se_no = 0xFF;
							}

							if (pEpisode.LogicCount[0] == 30) {
								sound.SoundPlaySe(48);
							}
						}

						// Starts the palette-fade countdown handled further down. It drops by 2
						// per frame from 0x40, so it lasts 32 frames.
						if (pEpisode.LogicCount[0] == 30) {
							pEpisode.LogicCount[1] = 0x40;
						}
					} else {
						// -* クロスＯＵＴ *-
						int i = 80 - pEpisode.Logic_Now;
						// Scales logic units to pixel columns, e.g. Logic_Now 40 gives 100.
						// Columns 100..199 of every one of the 48 rows are then painted with the
						// colour read at column 201 of the saved copy.
						int nowLen = (int) (pEpisode.Logic_Now * 2.5f);

						// temp0 addresses the saved copy stored 32*48*5 bytes past the displayed
						// image, and temp1 addresses the displayed image itself.
						pjs.ADRDATA temp0 = new pjs.ADRDATA(gtScreenObj[0].pCharData[7], 32 * 48 * 5, "");
						pjs.ADRDATA temp1 = new pjs.ADRDATA(gtScreenObj[0].pCharData[7], 0, "");
						if (nowLen != 0) {
							for (int y = 0; y < 48; y++) {
								for (int x = nowLen; x < 200; x++) {
									int bgcolorPos = 201;
									int color = font.FontSetMarkPoint(temp0, 32, 16, 10, 3, bgcolorPos, y, 0xFF, 0);
									font.FontSetMarkPoint(temp1, 32, 16, 10, 3, x, y, color, 0);
								}
							}
						} else {
							// When nowLen reaches 0, the whole displayed area is zeroed instead of
							// painted column by column.
							Arrays.fill(gtScreenObj[0].pCharData[7].data, gtScreenObj[0].pCharData[7].ofs, (gtScreenObj[0].pCharData[7].ofs + 32 * 48 * 5), (byte) 0);
						}
						PE_ResMgr.deleteReqestTblAdr(gtScreenObj[0].pCharData[7], 1);
						// As after every buffer write in this class, anim_no_back for the slot is
						// set to 255 alongside the change.
						gtScreenObj[0].anim_no_back[7] = 255;

						pEpisode.Logic_Now--;

						// Runs only when no countdown is active. Fade 1 is restarted as Logic_Now
						// crosses 75, 50 and 25, the same thresholds that change palette_offset
						// below.
						if (pEpisode.LogicCount[1] == 0) {
							switch (pEpisode.Logic_Now) {
							case 25:
								gtFade[1].count[0] = 252;
								gtFade[1].status |= 1;
								break;

							case 50:
								gtFade[1].count[0] = 252;
								gtFade[1].status |= 1;
								break;

							case 75:
								gtFade[1].count[0] = 252;
								gtFade[1].status |= 1;
								break;

							default:
								break;
							}
						}
					}

					break;
				}

				// IN direction: one copy restores the full image from the saved half and Logic_Now
				// jumps straight to 80, so this direction has no animation.
				if (gBackup.DataSet.ValueData[7] > pEpisode.Logic_Now) {
					// -* IN方向 *-

					System.arraycopy(gtScreenObj[0].pCharData[7].data, gtScreenObj[0].pCharData[7].ofs + (32 * 48 * 5), gtScreenObj[0].pCharData[7].data, gtScreenObj[0].pCharData[7].ofs + 0, (32 * 48 * 5));

					gtScreenObj[0].anim_no_back[7] = 255;

					pEpisode.Logic_Now = 80;

					break;
				}

				// Values are equal, so the frame counter is reset and pieces 6 and 7 slide by 2
				// per frame. With the flag set, y rises toward 1 (e.g. -5, -3, -1, 1) and is then
				// clamped to 1, with piece 7 at 4. With the flag clear, y falls until it passes
				// -36.
				pEpisode.LogicCount[0] = 0;

				if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 33554432L) == true) {
					if (gtScreenObj[0].pCharaData[6].xy[1] < 1) {
						gtScreenObj[0].pCharaData[6].xy[1] += 2;
						gtScreenObj[0].pCharaData[7].xy[1] += 2;
					} else {
						gtScreenObj[0].pCharaData[6].xy[1] = 1;
						gtScreenObj[0].pCharaData[7].xy[1] = gtScreenObj[0].pCharaData[6].xy[1] + 3;
					}
				} else {
					if (gtScreenObj[0].pCharaData[6].xy[1] > -36) {
						gtScreenObj[0].pCharaData[6].xy[1] -= 2;
						gtScreenObj[0].pCharaData[7].xy[1] -= 2;
					}
				}
			} while (false);

			final int i;

			// Picks the palette by quarter of the 80-step range: 76..80 gives 7, 51..75 gives 8,
			// 26..50 gives 9, and anything lower gives 10.
			if (pEpisode.Logic_Now > 75) {
				i = 7;
			} else if (pEpisode.Logic_Now > 50) {
				i = 8;
			} else if (pEpisode.Logic_Now > 25) {
				i = 9;
			} else {
				i = 10;
			}

			gtScreenObj[0].pCharaData[7].palette_offset = i;

			// While the countdown is positive, fade 1 is re-triggered every frame with count 252
			// and the palette is reapplied.
			if (pEpisode.LogicCount[1] > 0) {
				int palletNumFade;
				if (pEpisode.Logic_Now > 75) {
					palletNumFade = 7;
				} else if (pEpisode.Logic_Now > 50) {
					palletNumFade = 8;
				} else if (pEpisode.Logic_Now > 25) {
					palletNumFade = 9;
				} else {
					palletNumFade = 10;
				}

				gtScreenObj[0].pCharaData[7].palette_offset = palletNumFade;

				gtFade[1].count[0] = 252;
				gtFade[1].status |= 1;

				if (pEpisode.LogicCount[1] > 0) {
					pEpisode.LogicCount[1] -= 2;
				}
			}

			// Once the wipe reaches 0, status bit 2 is set and 30 frames are counted. Then the
			// wait and menu modes change, both fades restart at speed 8 and WaitMode advances.
			// Setting NextWaitMode to 18 keeps this block from running again.
			if (pEpisode.Logic_Now == 0 && gBackup.DataSet.NextWaitMode != 18) {
				gBackup.DataSet.status |= 2;

				pEpisode.Logic_Waite++;

				if (pEpisode.Logic_Waite >= 30) {
					pEpisode.Logic_Waite = 0;

					gBackup.DataSet.NextWaitMode = 18;
					gBackup.DataSet.MenuMode = 16;

					gtFade[0].fade_speed = 8;
					gtFade[1].fade_speed = 8;

					fade_control.FadeControl_Init(1, 1 - 1);
					fade_control.FadeControl_Init(1, 2 - 1);

					gBackup.DataSet.WaitMode++;
				}
			}

		}
	}

	public static void E_SetCharInit(int ID, int anim_no) {
		getIns().E_SetCharInit0(ID, anim_no);
	}

	/**
	 * -* キャラクターデータの初期化用 *-
	 */
	void E_SetCharInit0(int ID, int anim_no) {
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;

		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

		// Status bit 0 is set on the character before it is initialised from its buffer in
		// pChara_Data_Buff.
		gtCharacter[ID].status |= 1;
		character.SetCharInit(pEpisode.pChara_Data_Buff[ID], ID, anim_no);
	}

	public static void E_SetLookPos() {
		getIns().E_SetLookPos0();
	}

	/**
	 * Acts only while MenuLookXy[0] is below 0x100. The cursor is scaled by 2.5 into the map in
	 * pMain_Data[11], which holds 512 bytes per row with two nibbles per byte. For example, (10,
	 * 4) scales to (25, 10), giving byte (10240+25)/2 = 5132; x is odd, so the low nibble is used.
	 */
	void E_SetLookPos0() {
		backup.TBackup gBackup = backup.getInsBackup();

		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;

		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

		// -* 表示位置の変更SEを鳴らす *-
		if (pEpisode.MenuLookXy[0] < 0x100) {
			pjs.ADRDATA pBuff8 = new pjs.ADRDATA(pPolyObj[2].pCharData[3], 0, "");

			int sclX = (int) (pEpisode.MenuLookXy[0] * 2.5f);
			int sclY = (int) (pEpisode.MenuLookXy[1] * 2.5f);

			int imageXchk = sclX;

			int ImageYchk = sclY * 512 * 2;

			// two 4-bit map entries per byte
			int i = pEpisode.pMain_Data[11].getU8Val((ImageYchk + imageXchk) / 2);

			if (imageXchk % 2 == 0) {
				i >>= 4;
			} else {
				i &= 0x0F;
			}

			// A region 1..15 is kept only if ChkOkNo allows it. With Bg3 file 163 or 164, region 7
			// at scroll 96 and region 6 at scroll 0 are also dropped to 0.
			if (i >= 1) {
				if (pEpisode.ChkOkNo[i - 1] == 0) {
					i = 0;
				}

				if ((gBackup.DataSet.Bg3_File_No[1] == 163 || gBackup.DataSet.Bg3_File_No[1] == 164) && gtScreenBg[1].ScrollOffsetXY[1] == 96 && i == 7) {
					i = 0;
				}

				if ((gBackup.DataSet.Bg3_File_No[1] == 163 || gBackup.DataSet.Bg3_File_No[1] == 164) && gtScreenBg[1].ScrollOffsetXY[1] == 0 && i == 6) {
					i = 0;
				}
			} else {
				i = 0;
			}

			// The SE and the rebuild happen only when the selected region changes, so holding the
			// cursor inside one region costs nothing per frame.
			if (pEpisode.ChkSelectNo != i) {
				sound.SoundPlaySe(14);

				pEpisode.ChkSelectNo = i;

				// -* 移動可能位置のデータをＬＩＮＫ座標にＣＨＥＣＫ *-
				if (pEpisode.ChkSelectNo == 0) {
					// Region 0 clears all 256*256*4 highlight bytes.
					Arrays.fill(pPolyObj[2].pCharData[3].data, pPolyObj[2].pCharData[3].ofs, (pPolyObj[2].pCharData[3].ofs + (256 * 256 * 4)), (byte) 0);
				} else {
					pBuff8 = new pjs.ADRDATA(pPolyObj[2].pCharData[3], 0, "");

					// yoff + xoff equals i, so each highlight byte comes from the map byte at the
					// same index. A low-nibble match gives 2 and a high-nibble match gives 0x20.
					// For example, with region 3, map byte 0x31 yields 0x20. MenuLookSelsect ends
					// holding k from the last nonzero map byte.
					for (i = 0; i < (256 * 256 * 4); i++) {
						int xSize = gtScreenBg[1].X_SIZE;
						int yoff = (i / 512) * 512;
						int xoff = (i % 512);
						int j = pEpisode.pMain_Data[11].getU8Val(yoff + xoff);

						if (j == 0) {
							pBuff8.set8Val((byte) 0x00, i);
						} else {
							int k = 0;
							if ((0x0f & j) == pEpisode.ChkSelectNo) {
								k = 2;
							}

							j &= 0xF0;
							if (j == pEpisode.ChkSelectNo << 4) {
								k |= 0x20;
							}
							pBuff8.set8Val((byte) k, i);
							pEpisode.MenuLookSelsect = k;
						}
					}
				}

				// After the buffer rewrite, table 0 of poly object 2 is reset to animmode 0 and
				// re-initialised.
				pPolyObj[2].anim_no_back[3] = 255;

				if (pEpisode.MenuLookXy[0] < 0x100) {
					pPolyObj[2].pTableData[0].animmode = 0;

					polyobj.SetTblPolyInit(2, 0);
				}

			}
		}

	}

	public static void InitBackLogMode() {
		getIns().InitBackLogMode0();
	}

	/*****************************
	* バックログ初期化
	*****************************/
	void InitBackLogMode0() {
		PE_Util.PLog_d(LOG_TAG, "NowFrame:" + rand.Get_FlameCount()  + "バックログ初期化開始");

		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();

		int i;

		int tmp_pos;

		// Scrolling restarts at the newest entry each time the backlog opens.
		pEpisode.backlog_scroll_pos = 0;

		for( i = 0; i < 4; i++ ) {
			pPolyObj[2].pCharaData[i].animmode = 0;
		}

		pPolyObj[2].pCharaData[0].animmode = 2;
		pPolyObj[2].pCharaData[1].animmode = 2;
		pPolyObj[2].pCharaData[4].animmode = 0;

		// The previous menu data is freed before pMain_Data[12] is reassigned to the freshly
		// loaded backlog menu file.
		PE_Util.OS_FREE(pEpisode.pMain_Data[12]);

		// -* MENUアニメファイルの取り込み *-
		pEpisode.pMain_Data[12] = file.FileLoadWorkSet( "/menu/sub_backlog.zzz" );

		// -* MENUアニメのパレット類の取り込み *-
		screenobj.SetScreenObjInit(pEpisode.pMain_Data[12], 1);

		gtScreenObj[1].status |= 2;

		// With more than two entries, poly characters 0 and 2 get animmode 0. Otherwise screen
		// character 8 gets animmode 2.
		if (pEpisode.backlog_count > 2) {
			pPolyObj[2].pCharaData[0].animmode = 0;
			pPolyObj[2].pCharaData[2].animmode = 0;
		} else {
			gtScreenObj[1].pCharaData[8].animmode = 2;
		}

		// Fills the four name boards from the newest entry backwards, wrapping through
		// BACKLOG_MAX; for example, backlogpos[0] = 1 visits 1, 0, MAX-1, MAX-2. char_name 255
		// leaves a board empty. pMain_Data[11] is overwritten here as scratch for each 0x1800-byte
		// name image and freed after the copy.
		for (i = 0; i < 4; i++) {
			tmp_pos = pEpisode.backlogpos[0] - i;
			gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + i].animmode = 2;
			if (tmp_pos < 0)
				tmp_pos += episode_main.BACKLOG_MAX;

			if (pEpisode.char_name[tmp_pos] != 255) {
				pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/talk_name.pak", null, null, pEpisode.char_name[tmp_pos], 1);
				System.arraycopy(
						pEpisode.pMain_Data[11].data,
						pEpisode.pMain_Data[11].ofs,
						gtScreenObj[1].pCharData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + i].data,
						gtScreenObj[1].pCharData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + i].ofs,
						0x1800);
				gtScreenObj[1].anim_no_back[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + i] = 255;
				PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
			}
		}

		/* 無名のＰＯＬＹＯＢＪメニュー再生開始 */
		pPolyObj[2].PoryTblStatus[0].status = 2;

		// Character 0 is placed at the origin with animmode 0, and characters 1 and 2 get animmode
		// 2.
		gtScreenObj[1].pCharaData[0].animmode = 0;
		gtScreenObj[1].pCharaData[0].xy[0] = 0;
		gtScreenObj[1].pCharaData[0].xy[1] = 0;

		gtScreenObj[1].pCharaData[1].animmode = 2;
		gtScreenObj[1].pCharaData[2].animmode = 2;
	}

	/*****************************
	* バックログ表示
	*****************************/
	public static void DrawBackLog() {
		getIns().DrawBackLog0();
	}

	/**
	 * PageUp moves 3 scroll units per entry, so the first entry shown is backlogpos[0] minus
	 * scroll_pos/3; for example, 10 and 6 give 8.
	 */
	void DrawBackLog0() {
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();

		int i, j, k;

		int tmp_start;

		tmp_start = pEpisode.backlogpos[0];

		if (pEpisode.backlog_scroll_pos / 3 > 0) {
			tmp_start -= (pEpisode.backlog_scroll_pos / 3);
		}

		for (i = episode_main.BACKLOG_SCREEN_NAME_BOARD_0; i <= episode_main.BACKLOG_SCREEN_NAME_BOARD_3; i++) {
			gtScreenObj[1].pCharaData[i].animmode = 2;
		}

		// Draws up to four entries and stops once k exceeds backlog_count, so a count of 1 draws
		// boards 0 and 1.
		for (k = 0; k < 4; k++, tmp_start--) {
			if (k > pEpisode.backlog_count)
				break;

			if (tmp_start < 0)
				tmp_start += episode_main.BACKLOG_MAX;

			if (pEpisode.char_name[tmp_start] == 255) {
				gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + k].animmode = 2;
			} else {
				gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + k].animmode = 0;
			}

			// Each name board follows its text board's y and gets animmode 2 when it leaves the
			// 0..175 band.
			gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + k].xy[1] = gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_FOMT_BOARD_0 + k].xy[1];
			if (gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + k].xy[1] < 0 || gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + k].xy[1] >= 176) {
				gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + k].animmode = 2;
			}

			// The old glyphs are erased before up to two lines of 20 two-byte characters are
			// redrawn. A zero first byte ends the line. Positions follow j/2*13+16 and i*20+26, so
			// the third character of line two lands at (42, 46).
			PE_ResMgr.eraseFontAdr(gtScreenObj[1].pCharData[episode_main.BACKLOG_SCREEN_FOMT_BOARD_0 + k]);

			for (i = 0; i < 2; i++) {
				for (j = 0; j < 40; j += 2) {
					if (pEpisode.backlog_message[tmp_start][i][j] == 0) {
						int lineY = i * 16 + 16;
						break;
					}
					BackLog_SetFontVramData(k, j / 2 * 13 + 16, i * 20 + 26, pEpisode.backlog_message[tmp_start][i][j], pEpisode.backlog_message[tmp_start][i][j + 1], 6, 12, episode_main.BACKLOG_SCREEN_FOMT_BOARD_0);
				}
			}

			gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_LINE_0 + k].animmode = 2;
		}

		for (int nn = 0; nn < 4; nn++) {
			gtScreenObj[1].anim_no_back[episode_main.BACKLOG_SCREEN_FOMT_BOARD_0 + nn] = 255;
		}

		// スクロールバーの位置
	       if (pEpisode.backlog_scroll_max == 0) {
			// The bar sits at 0x7A minus scroll_pos*112/max, e.g. 0x7A - 56 for pos 6 of 12. A max
			// of 0 divides by 1 instead, avoiding a division by zero.
			gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_SCROLL_BAR].xy[1] = 0x7A - (pEpisode.backlog_scroll_pos * 112 / 1);
	        } else {
	    	   gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_SCROLL_BAR].xy[1] = 0x7A - (pEpisode.backlog_scroll_pos * 112 / pEpisode.backlog_scroll_max);
	        }

		gtScreenObj[1].pCharaData[0].animmode = 0;
		gtScreenObj[1].pCharaData[0].xy[0] = 0;
		gtScreenObj[1].pCharaData[0].xy[1] = 0;

		gtScreenObj[1].pCharaData[1].animmode = 2;
		gtScreenObj[1].pCharaData[2].animmode = 2;

		// Screen 0 is drawn before screen 1, so the backlog appears over the episode screen.
		screenobj.ScreenObjDraw(0);
		screenobj.ScreenObjDraw(1);
	}

	/*****************************
	* バックログ設定
	*****************************/
	public static void BackLog_SetFontVramData(int draw_pos, int x, int y, int Up, int Down, int color, int font, int obj_num) {
		getIns().BackLog_SetFontVramData0(draw_pos, x, y, Up, Down, color, font, obj_num);
	}

	void BackLog_SetFontVramData0(int draw_pos, int x, int y, int Up, int Down, int color, int font, int obj_num) {
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();

		byte[] fontset = { (byte) Up, (byte) Down };
		// The character's two bytes go in as one entry, and positions get the same 2.5 scale used
		// elsewhere, so x 42 becomes 105.
		PE_ResMgr.regFontAdr(gtScreenObj[1].pBuff, gtScreenObj[1].pCharData[obj_num + draw_pos], fontset, (int) (x * 2.5), (int) (y * 2.5f), 1, 30, "");
	}

	/*****************************
	* バックログのシーン移動
	*****************************/
	public static void BackLog_PageUp() {
		getIns().BackLog_PageUp0();
	}

	/**
	 * Does nothing at the maximum. Otherwise the four text boards move down 0x40, the position
	 * advances 3 units and is clamped to the maximum, and the arrow characters are swapped. Below
	 * the maximum, the wait counter is set to 20.
	 */
	void BackLog_PageUp0() {
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();

		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		int j;

		int tmp_start;
		int[] steps = { 20, 20, 24 };
		if (pEpisode.backlog_scroll_pos >= pEpisode.backlog_scroll_max) {
			return;
		}

		for (j = 0; j <= 3; j++) {
			gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_FOMT_BOARD_0 + j].xy[1] += 0x40;
		}

		pEpisode.backlog_scroll_pos += 3;
		if (pEpisode.backlog_scroll_pos >= pEpisode.backlog_scroll_max) {// 最大ワクを越えている
			pPolyObj[2].pCharaData[0].animmode = 2;
			pPolyObj[2].pCharaData[2].animmode = 0;
			pEpisode.backlog_scroll_pos = pEpisode.backlog_scroll_max;
		} else {
			pEpisode.BackLogWaitCounter[0] = 20;
		}

		if (pEpisode.backlog_scroll_pos >= 1) {
			pPolyObj[2].pCharaData[1].animmode = 0;
			pPolyObj[2].pCharaData[3].animmode = 2;
		}

		// When board 3 lands at y 0, the boards reset to 0x80, 0x40, 0, -0x40 and the name images
		// are reloaded for the new first entry.
		if (gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_FOMT_BOARD_3].xy[1] == 0) {
			for (j = 0; j <= 3; j++) {

				gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_FOMT_BOARD_0 + j].xy[1] = 0x80 - j * 0x40;
			}

			tmp_start = pEpisode.backlogpos[0];

			if (pEpisode.backlog_scroll_pos / 3 > 0) {
				tmp_start -= (pEpisode.backlog_scroll_pos / 3);
			}

			if (tmp_start < 0)
				tmp_start += episode_main.BACKLOG_MAX;

			for (j = 0; j < 4; j++) {

				if (tmp_start - j < 0)
					tmp_start += episode_main.BACKLOG_MAX;

				pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/talk_name.pak", null, null, (pEpisode.char_name[tmp_start - j]), 1);

				System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs, gtScreenObj[1].pCharData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + j].data, gtScreenObj[1].pCharData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + j].ofs, 0x1800);

				gtScreenObj[1].anim_no_back[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + j] = 255;
				gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0 + j].animmode = 2;

				PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
			}
		}
	}

	/*****************************
	* バックログのシーン移動
	*****************************/
	public static void BackLog_PageDown() {
		getIns().BackLog_PageDown0();
	}

}
