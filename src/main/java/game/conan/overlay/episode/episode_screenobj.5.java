/*
 * Builds the episode screen's menu colours, info lists, movie-select character data and the logic
 * and love gauges, all by reading and writing shared state. That state is the backup DataSet, the
 * episode_main TEpisode and the polyobj, screenobj, character and fade tables. Chk_MenuColor
 * decides which menu items are enabled, disabled or selected and copies matching 32-byte palettes.
 * The Chk_ColorSetEnd checks report when palette animations have finished. The E_Rogic and E_Love
 * Init routines bring their gauges down to the saved level, and E_Love_Main then steps the love
 * gauge by one unit per call.
 */
package game.conan.overlay.episode;

import game.conan.backup.backup;
import game.conan.draw.character;
import game.conan.draw.polyobj;
import game.conan.draw.screenobj;
import game.conan.dummy;
import game.conan.file.file;
import game.conan.kernel.fade_control;
import game.conan.kernel.font;
import game.conan.kernel.rand;
import game.conan.sound.sound;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

/**
 * Helpers that set up episode info, colour changes, movement objects and
 * the logic and love-state updates for the episode screen.
 */
public class episode_screenobj {

	/**
	 * Lists the rows of Tsk_Top_Count for info page 2. Row 0 is always taken, and listing stops at
	 * the first later row whose four counts are all zero. For example, if rows 1 and 2 have counts
	 * and row 3 is empty, InfoSetMax[2] becomes 3 and InfoSet[2][0..2][0] hold 0, 1, 2. Pages 0
	 * and 1 are emptied.
	 */
	public static void NazasiInfoInit(){
		backup.TBackup gBackup = backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		gBackup.DataSet.InfoSetMax[2] = 0;
		for (int i = 0; i < 20; i++) {
			if (i > 0 &&
				gBackup.DataSet.Tsk_Top_Count[i][0] == 0 &&
				gBackup.DataSet.Tsk_Top_Count[i][1] == 0 &&
				gBackup.DataSet.Tsk_Top_Count[i][2] == 0 &&
				gBackup.DataSet.Tsk_Top_Count[i][3] == 0)
				break;
			pEpisode.InfoSet[2][gBackup.DataSet.InfoSetMax[2]][0] = i;
			gBackup.DataSet.InfoSetMax[2]++;
		}
		gBackup.DataSet.InfoSetMax[0] = 0;
		gBackup.DataSet.InfoSetMax[1] = 0;
	}

	/**
	 * Count[0] is a caller-held frame counter capped at 18. While polyobj 2 still has a colour
	 * change active, the change is stopped once the counter reaches 16, and the method returns 0.
	 */
	public static int Chk_ColorSetEnd_Change(int Count[], int mode){
		int ret = 1;
		fade_control.TFade[] gtFade = fade_control.getTFade();
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		if (Count[0] < 18)
			Count[0]++;
		if (pPolyObj[2].ColorChk[0][1]!=0 ||
			pPolyObj[2].ColorChk[1][1]!=0 ||
			pPolyObj[2].ColorChk[2][1]!=0 ||
			pPolyObj[2].ColorChk[3][1]!=0) {
			if (Count[0] >= 16)
				polyobj.Color_Change_StopTex(2, 0);
		}
		else {
			// Once the colour change is over and the counter reaches 17, the method returns 1. The
			// fade for the given mode starts only on the call where the counter is exactly 17, so
			// later calls at 18 return 1 without restarting it.
			if (Count[0] >= 17) {
				if (Count[0] == 17 && mode == 1)
					fade_control.FadeControl_Init(1, 0);
				else if (Count[0] == 17 && mode == 2) {
					gtFade[1].fade_speed = 24;
					fade_control.FadeControl_Init(1, 0);
					fade_control.FadeControl_Init(1, 1);
				}
				return ret;
			}
		}
		return 0;
	}

	public static int Chk_ColorSetEnd_Mode() { return getIns().Chk_ColorSetEnd_Mode0(); }
	/**
	 * Returns 1 only when none of polyobj 1's four colour-change slots is active.
	 */
	int Chk_ColorSetEnd_Mode0(){
		int ret = 0;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		if (pPolyObj[1].ColorChk[0][1]==0 &&
			pPolyObj[1].ColorChk[1][1]==0 &&
			pPolyObj[1].ColorChk[2][1]==0 &&
			pPolyObj[1].ColorChk[3][1]==0) {
			ret = 1;
		}
		return ret;
	}

	public static void Chk_MenuColor(int mode) { getIns().Chk_MenuColor0(mode); }
	/**
	 * colorwork holds one state per menu item: 1 is normal, 2 is disabled and 0 is the selected
	 * item. Each item's palette source is its own 96-byte block of three 32-byte variants, so the
	 * offset is the block plus colorwork times 32.
	 */
	void Chk_MenuColor0(int mode){
		int i;
		backup.TBackup gBackup = backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		int colorwork[] = new int[5];
		if (gBackup.DataSet.MenuMode < 0 || gBackup.DataSet.MenuMode < 5) {
			int MenuMode_back = gBackup.DataSet.MenuMode;
			if (gBackup.DataSet.MenuMode < 0)
				gBackup.DataSet.MenuMode = 0;
			if (gBackup.DataSet.MenuMode > 5)
				gBackup.DataSet.MenuMode = 0;
			for (i = 0; i < 5; i++) {
				colorwork[i] = 1;
				pPolyObj[1].anim_no[i] = 0;
			}
			// If bit 0 of the CmfEtcOnOff entry for the current file is clear, item 4 is disabled
			// and a selection on it moves to item 0. Otherwise item 4's animation numbers come
			// from EtcMessNo, with 3 treated as 0, and ConaKinFlg is added when EtcMessNo is 2.
			if ((gBackup.DataSet.CmfEtcOnOff[gBackup.DataSet.FileName[0][2]] & 1L) == 0L) {
				colorwork[4] = 2;
				if (gBackup.DataSet.MenuMode == 4)
					gBackup.DataSet.MenuMode = 0;
				pPolyObj[1].anim_no[6] = gBackup.DataSet.MenuMode;
			} else {
				i = gBackup.DataSet.EtcMessNo;
				if (i == 3)
					i = 0;
				pPolyObj[1].anim_no[4] = i + 2;
				pPolyObj[1].anim_no[6] = i + 5;
				if (gBackup.DataSet.EtcMessNo == 2) {
					pPolyObj[1].anim_no[4] += (gBackup.DataSet.ConaKinFlg);
					pPolyObj[1].anim_no[6] += (gBackup.DataSet.ConaKinFlg);
				}
			}
			// A selection on item 3 is moved away when all three info pages are empty after
			// InfoInit.
			InfoInit();
			if ((gBackup.DataSet.InfoSetMax[0]) == 0 &&
				(gBackup.DataSet.InfoSetMax[1]) == 0 &&
				(gBackup.DataSet.InfoSetMax[2]) == 0) {
				colorwork[3] = 2;
				if (gBackup.DataSet.MenuMode == 3)
					gBackup.DataSet.MenuMode = 0;
			}
			// Collects each character whose bit is set in this file's CmfHumOnOff mask, in order
			// of bit index. If none is set, item 0 is disabled and the selection moves to item 1.
			gBackup.DataSet.Hum_Max = 0;
			for (i = 0; i < 10; i++) {
				if (0 != ((gBackup.DataSet.CmfHumOnOff[gBackup.DataSet.FileName[0][2]]) & (1L << i))) {
					pEpisode.HumSetNo[gBackup.DataSet.Hum_Max] = gBackup.DataSet.Tark_CharaHumNo[i];
					pEpisode.HumScrptNo[gBackup.DataSet.Hum_Max] = i;
					gBackup.DataSet.Hum_Max++;
				}
			}
			if (gBackup.DataSet.Hum_Max == 0) {
				colorwork[0] = 2;
				if (gBackup.DataSet.MenuMode == 0)
					gBackup.DataSet.MenuMode = 1;
			}
			if (gBackup.DataSet.MenuMode >= 0 && gBackup.DataSet.MenuMode <= 4)
				colorwork[gBackup.DataSet.MenuMode] = 0;
			for (i = 0; i < 5; i++) {
				int color_table[] = { 960, 1056, 1152, 960, 864, 672, 768, 1344 };
				// These two checks run on the first pass, so they decide item 0's palette before
				// it is copied. Mode 3 unhighlights item 0, and mode 4 does the same when the
				// selection changed.
				if (mode == 3 && colorwork[0] == 0)
					colorwork[0] = 1;
				if (mode == 4 && MenuMode_back != gBackup.DataSet.MenuMode)
					colorwork[0] = 1;
				// Animation numbers 4 and 5 for item 4 take a block chosen by ConaKinFlg,
				// (ConaKinFlg+12)*96. Other values of 2 or more use color_table[anim_no-2]; for
				// example, animation number 3 reads from 1056.
				if (i == 4 && (pPolyObj[1].anim_no[4] == 4 || pPolyObj[1].anim_no[4] == 5)) {
					System.arraycopy(pEpisode.pMain_Data[8].data, pEpisode.pMain_Data[8].ofs + ((gBackup.DataSet.ConaKinFlg + 12) * 96 + colorwork[i] * 32), pPolyObj[1].pColor.data, pPolyObj[1].pColor.ofs + i * 16 * 2, 32);
				} else if (i == 4 && pPolyObj[1].anim_no[4] >= 2) {
					System.arraycopy(pEpisode.pMain_Data[8].data, pEpisode.pMain_Data[8].ofs + (color_table[pPolyObj[1].anim_no[4] - 2] + colorwork[i] * 32), pPolyObj[1].pColor.data, pPolyObj[1].pColor.ofs + i * 16 * 2, 32);
				} else {
					System.arraycopy(pEpisode.pMain_Data[8].data, pEpisode.pMain_Data[8].ofs + (i * 96 + colorwork[i] * 32), pPolyObj[1].pColor.data, pPolyObj[1].pColor.ofs + i * 16 * 2, 32);
				}
			}
			// Any running change on polyobj 1 is stopped before the new one is set. Each mode then
			// pulses the 16 palette entries of the selected item, MenuMode*16 to (MenuMode+1)*16.
			// Modes 1 and 4 pass 2 and 255, while mode 2 passes 16 and 2. Mode 4 starts the pulse
			// only when the selection did not move.
			pPolyObj[1].status |= 4;
			polyobj.Color_Change_StopTex(1, 0);
			switch (mode) {
			case 0:
				break;
			case 2:
				polyobj.Set_Color_ChangeTex(1, (gBackup.DataSet.MenuMode) * 16, (gBackup.DataSet.MenuMode + 1) * 16, (gBackup.DataSet.MenuMode) * 16, 16, 2);
				break;
			case 1:
				polyobj.Set_Color_ChangeTex(1, (gBackup.DataSet.MenuMode) * 16, (gBackup.DataSet.MenuMode + 1) * 16, (gBackup.DataSet.MenuMode) * 16, 2, 255);
				break;
			case 4:
				if (MenuMode_back == gBackup.DataSet.MenuMode)
					polyobj.Set_Color_ChangeTex(1, (gBackup.DataSet.MenuMode) * 16, (gBackup.DataSet.MenuMode + 1) * 16, (gBackup.DataSet.MenuMode) * 16, 2, 255);
				break;
			default:
				break;
			}
		}
	}

	public static void SetMove_Obj() { getIns().SetMove_Obj0(); }
	void SetMove_Obj0(){
		int i;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		// The slot is Mov_Select plus four per page; for example, page 2 with selection 1 gives
		// slot 9. Slots from 16 up load nothing.
		pEpisode.Mov_SelectPos = (pEpisode.Mov_Select) + (pEpisode.Mov_Page) * 4;
		if (pEpisode.Mov_SelectPos < 16) {
			switch (pEpisode.MoveUpSetFlg) {
			case 2:
				// The pack entry is the base for 99, plus 18, plus the 16-bit flow value at short
				// index 2+MovBgNo*4, minus 600. The loaded buffer is freed once its bytes have
				// been copied into character 0's data slot 2.
				i = episode_fontword_sub.GetCharFileTopNo(99) + 18 + (pEpisode.pFlowData.getShortVal((2+pEpisode.MovBgNo[pEpisode.Mov_SelectPos]*4)*2)) - 600;
				pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/chara.pak", null, null, i, 1);
				System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs, gtCharacter[0].pCharData[2].data, gtCharacter[0].pCharData[2].ofs, 96*1024);
				PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
				gtCharacter[0].anim_no_c_back[2] = 255;
				break;
			case 3:
				i = episode_fontword_sub.GetCharFileTopNo(99) + 18 + (pEpisode.pFlowData.getShortVal((2+pEpisode.MovBgNo[pEpisode.Mov_SelectPos]*4)*2)) - 600;
				pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/chara.pak", null, null, i, 1);
				// Mode 3 copies only 64 KiB, against 96 KiB for mode 2, and also sets the back
				// number for slot 3 to 255.
				System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs, gtCharacter[0].pCharData[2].data, gtCharacter[0].pCharData[2].ofs, 64*1024);
				gtCharacter[0].anim_no_c_back[2] = 255;
				gtCharacter[0].anim_no_c_back[3] = 255;
				PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
				break;
			default:
				break;
			}
		}
	}

	public static void Ep_SetBear(int mode) { getIns().Ep_SetBear0(mode); }
	void Ep_SetBear0(int mode){
	}

	public static void E_Rogic_Init(int mode) { getIns().E_Rogic_Init0(mode); }
	/**
	 * Modes below 2 park sprites 6 and 7 at y -36 and -32. Other modes set animmode 2 on sprites 8
	 * and 9 and animmode 0 on sprites 6 and 7.
	 */
	void E_Rogic_Init0(int mode){
		backup.TBackup gBackup = backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		if (mode < 2) {
			gtScreenObj[0].pCharaData[6].xy[1] = -36;
			gtScreenObj[0].pCharaData[7].xy[1] = -32;
		} else {
			gtScreenObj[0].pCharaData[8].animmode = 2;
			gtScreenObj[0].pCharaData[9].animmode = 2;
			gtScreenObj[0].pCharaData[6].animmode = 0;
			gtScreenObj[0].pCharaData[7].animmode = 0;
			gtScreenObj[0].anim_no_back[6] = 255;
			gtScreenObj[0].anim_no_back[7] = 255;
		}
		pEpisode.Logic_Now = 80;
		pEpisode.Logic_Waite = 0;
		// Restores the first 7680 bytes of graphic 7 from the copy held just after them. The bar
		// is then redrawn from that full-gauge image.
		System.arraycopy(gtScreenObj[0].pCharData[7].data, gtScreenObj[0].pCharData[7].ofs + 7680, gtScreenObj[0].pCharData[7].data, gtScreenObj[0].pCharData[7].ofs, 7680);
		gtScreenObj[0].anim_no_back[7] = 255;
		// Mode 0 resets both saved values to 80, and a zero ValueData[8] is also reset to 80.
		if (mode == 0) {
			gBackup.DataSet.ValueData[7] = 80;
			gBackup.DataSet.ValueData[8] = 80;
		}
		if (gBackup.DataSet.ValueData[8] == 0)
			gBackup.DataSet.ValueData[8] = 80;
		int i, j, k;
		if (gBackup.DataSet.ValueData[7] != 0 && gBackup.DataSet.ValueData[7] != 80) {
			while (true) {
				j = 0;
				// Each pass lowers Logic_Now by one and repaints columns from Logic_Now*200/80 up
				// to 199 over 48 rows. The colour is read at column 201 of the saved copy. With a
				// target of 78, the pass at 80 starts at column 200 and paints nothing, and the
				// pass at 79 paints columns 197 to 199. The loop stops when Logic_Now is no longer
				// above the target.
				if (gBackup.DataSet.ValueData[7] < pEpisode.Logic_Now) {
					k = 80 - pEpisode.Logic_Now;
					i = (int)((float)(pEpisode.Logic_Now) * (200.0f / 80.0f));
					// Fill the bar from the current level onward with the background colour
					for (int y = 0; y < 48; y++)
						for (int x = i; x < 200; x++) {
							int bgcolorPos = 200 + 1;
							pjs.ADRDATA bgcolor = new pjs.ADRDATA(gtScreenObj[0].pCharData[7], 7680, "");
							j = font.FontSetMarkPoint(bgcolor, 32, 16, 10, 3, bgcolorPos, y, 255, 0);
							font.FontSetMarkPoint(gtScreenObj[0].pCharData[7], 32, 16, 10, 3, x, y, j, 0);
						}
					pEpisode.Logic_Now--;
					j = 1;
				}
				if (j == 0)
					break;
			}
			gtScreenObj[0].anim_no_back[7] = 255;
			if (pEpisode.Logic_Now > 25) {
				if (pEpisode.Logic_Now > 50) {
					int tmp = pEpisode.Logic_Now;
				}
			}
		} else {
			// A saved value of 0 or 80 skips the drawing and leaves the value at 80.
			gBackup.DataSet.ValueData[7] = 80;
		}
	}

	public static void E_Love_Init(int mode) { getIns().E_Love_Init0(mode); }
	/**
	 * Mirrors E_Rogic_Init for sprites 8 and 9. Love_Now is lowered to ValueData[7] without
	 * redrawing any pixels.
	 */
	void E_Love_Init0(int mode){
		fade_control.getTFade();
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		if (mode < 2) {
			gtScreenObj[0].pCharaData[8].xy[1] = -36;
			gtScreenObj[0].pCharaData[9].xy[1] = -32;
		} else {
			gtScreenObj[0].pCharaData[6].animmode = 2;
			gtScreenObj[0].pCharaData[7].animmode = 2;
			gtScreenObj[0].pCharaData[8].animmode = 0;
			gtScreenObj[0].pCharaData[9].animmode = 0;
			gtScreenObj[0].anim_no_back[8] = 255;
			gtScreenObj[0].anim_no_back[9] = 255;
		}
		pEpisode.Love_Now = 80;
		pEpisode.Love_Waite = 0;
		gtScreenObj[0].anim_no_back[9] = 255;
		if (mode == 0) {
			gBackup.DataSet.ValueData[7] = 80;
			gBackup.DataSet.ValueData[8] = 80;
		}
		if (gBackup.DataSet.ValueData[8] == 0)
			gBackup.DataSet.ValueData[8] = 80;
		int j;
		if (gBackup.DataSet.ValueData[7] != 0 && gBackup.DataSet.ValueData[7] != 80) {
			while (true) {
				j = 0;
				if (gBackup.DataSet.ValueData[7] < pEpisode.Love_Now) {
					pEpisode.Love_Now--;
					j = 1;
				}
				if (j == 0)
					break;
			}
		} else {
			gBackup.DataSet.ValueData[7] = 80;
		}
		gtScreenObj[0].anim_no_back[9] = 255;
	}

	public static void E_Love_Main() { getIns().E_Love_Main0(); }
	void E_Love_Main0(){
		fade_control.TFade[] gtFade = fade_control.getTFade();
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		// Compares the target in ValueData[12] with Love_Now. While the target is lower,
		// LoveCount[0] counts 30 lead-in calls before the gauge moves, then Love_Now drops by one
		// per call.
		if (gBackup.DataSet.ValueData[12] < pEpisode.Love_Now) {
			if (pEpisode.LoveCount[0] < 30) {
				// When this SPF_Flg bit is set, sprite 8 shakes by Get_Rand(6) minus 3 for the
				// first 16 calls, then rests at 0x80, 1. Sprite 9 follows at +42, +3. A looping
				// sound plays from call 1 until call 30.
				if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 17179869184L)) {
					if (pEpisode.LoveCount[0] < 0x10) {
						gtScreenObj[0].pCharaData[8].xy[0] = 0x80 + (rand.Get_Rand(6)) - 3;
						gtScreenObj[0].pCharaData[8].xy[1] = (1 + rand.Get_Rand(6)) - 3;
					} else {
						gtScreenObj[0].pCharaData[8].xy[0] = 0x80;
						gtScreenObj[0].pCharaData[8].xy[1] = 1;
					}
					screenobj.SubChangeSetX(9, screenobj.SubChangeGetX(8) + 42);
					screenobj.SubChangeSetY(9, screenobj.SubChangeGetY(8) + 3);
				}
				pEpisode.LoveCount[0]++;
				if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 17179869184L)) {
					if (pEpisode.LoveCount[0] == 1)
						sound.SoundPlayLoopSe(121);
					if (pEpisode.LoveCount[0] == 30) {
						sound.SoundStopLoopSe();
						gBackup.DataSet.loop_se_no = 255;
					}
					if (pEpisode.LoveCount[0] == 30)
						sound.SoundPlaySe(0x1c);
				}
				// LoveCount[1] = 64 starts the flash countdown handled at the end of the method.
				if (pEpisode.LoveCount[0] == 30)
					pEpisode.LoveCount[1] = 64;
			} else {
				gtScreenObj[0].anim_no_back[9] = 255;
				pEpisode.Love_Now--;
				// Crossing 25, 50 or 75 restarts fade 1 at count 252, unless a flash is already
				// running. A rising gauge also flashes at 80.
				if (pEpisode.LoveCount[1] == 0) {
					switch (pEpisode.Love_Now) {
					case 0x19:
						gtFade[1].count[0] = 252;
						gtFade[1].status |= 1;
						break;
					case 0x32:
						gtFade[1].count[0] = 252;
						gtFade[1].status |= 1;
						break;
					case 0x4b:
						gtFade[1].count[0] = 252;
						gtFade[1].status |= 1;
						break;
					}
				}
			}
		} else if (gBackup.DataSet.ValueData[12] > pEpisode.Love_Now) {
			gtScreenObj[0].anim_no_back[9] = 255;
			pEpisode.Love_Now++;
			if (pEpisode.LoveCount[1] == 0) {
				switch (pEpisode.Love_Now) {
				case 0x19:
					gtFade[1].count[0] = 252;
					gtFade[1].status |= 1;
					break;
				case 0x32:
					gtFade[1].count[0] = 252;
					gtFade[1].status |= 1;
					break;
				case 0x4b:
					gtFade[1].count[0] = 252;
					gtFade[1].status |= 1;
					break;
				case 0x50:
					gtFade[1].count[0] = 252;
					gtFade[1].status |= 1;
					break;
				}
			}
		} else {
			// At the target the lead-in counter resets. Sprites 8 and 9 then slide by 2 per call:
			// down to y 1 when the flag bit is set, otherwise up to -36.
			pEpisode.LoveCount[0] = 0;
			if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 17179869184L)) {
				if (gtScreenObj[0].pCharaData[8].xy[1] < 1) {
					gtScreenObj[0].pCharaData[8].xy[1] += 2;
					gtScreenObj[0].pCharaData[9].xy[1] += 2;
				} else {
					gtScreenObj[0].pCharaData[8].xy[1] = 1;
					gtScreenObj[0].pCharaData[9].xy[1] = gtScreenObj[0].pCharaData[8].xy[1] + 3;
				}
			} else if (gtScreenObj[0].pCharaData[8].xy[1] > -36) {
				gtScreenObj[0].pCharaData[8].xy[1] -= 2;
				gtScreenObj[0].pCharaData[9].xy[1] -= 2;
			}
		}
		// LoveCount[1] falls by 2 per call, so 64 gives 32 calls that each restart fade 1 at 252.
		if (pEpisode.LoveCount[1] != 0) {
			if (pEpisode.Love_Now > 0x4b) {
			} else if (pEpisode.Love_Now > 0x32) {
			} else if (pEpisode.Love_Now > 0x19) {
			}
			gtFade[1].count[0] = 252;
			gtFade[1].status |= 1;
			if (pEpisode.LoveCount[1] != 0)
				pEpisode.LoveCount[1] -= 2;
		}
	}

	/**
	 * Static entry that forwards to the instance method through getIns(), like the other public
	 * wrappers here.
	 */
	public static void E_Rogic_Main() { getIns().E_Rogic_Main0(); }
}
