/*
 * Builds the episode screen's graphics and lists from saved game state. A background number is
 * chosen from the menu mode and loaded with its palette into poly object 0; move-destination
 * buttons (with map names drawn glyph by glyph) and talk portraits are set up in poly object 2.
 * InfoInit builds the three keyword lists from backup flag bits. The static entry points forward
 * to the instance from getIns(). The shared state is backup.DataSet, episode_main's pEpisode and
 * the polyobj arrays, and the pMain_Data[11] slot is used as a scratch buffer that each method
 * frees before returning.
 */
package game.conan.overlay.episode;

import game.conan.backup.backup;
import game.conan.draw.character;
import game.conan.draw.fadeControlObj;
import game.conan.draw.polyobj;
import game.conan.file.file;
import game.conan.kernel.fade_control;
import game.conan.kernel.system_mess;
import java.util.Arrays;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

public class episode_screenobj {

	/**
	 * Indexed [Hum_MaxCount-1][i*2] for x and [i*2+1] for y of portrait i, so row r must hold at
	 * least (r+1)*2 values for up to four people.
	 */
	public static int[][] InfoxyTbl;
	/**
	 * Indexed [Mov_SelectMax][i] to give the y of move button i, so rows 1 to 3 are read.
	 */
	public static int[][] MoveSelectTbl;

	public static void sub_E_BG_Load_Set(final int fileNo) {
		getIns().sub_E_BG_Load_Set0(fileNo);
	}
	
	/**
	 * Reloads only when fileNo differs from Bg3_File_No[0]. The pack entry begins with a 512-byte
	 * palette followed by 640-byte pixel rows, which are placed in a buffer with a 1024-byte row
	 * stride.
	 */
	void sub_E_BG_Load_Set0(final int fileNo) {
		final fade_control.TFade[] gtFade = fade_control.getTFade();
		final backup.TBackup gBackup = backup.getInsBackup();
		final polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		// Callers can preset Bg3_File_No[0] (E_BG_Load_Set0 writes 520) so that a request for that
		// same number skips the load.
		if (gBackup.DataSet.Bg3_File_No[0] != fileNo) {
			gBackup.DataSet.Bg3_File_No[0] = fileNo;

			/*
			 *	背景ロード先
			 */
			pjs.ADRDATA pBuff = file.FileLoadPack("/pack/background.pak", null, null, fileNo, 1);

			// Offset 512 skips the palette header, so pixels start right after it.
			pjs.ADRDATA srcImageAdr = new pjs.ADRDATA(pBuff, 512/*16*32*/, "");
			pjs.ADRDATA destImageAdr = new pjs.ADRDATA(pPolyObj[0].pCharData[0], 0, "");

			// Row nn is read from byte 512+640*nn and written at 1024*nn; for example, the last
			// row (479) reads from 307072.
			for (int nn = 0; nn < 480; nn++) {
				System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data, destImageAdr.ofs + destImageAdr.rp, 640);
				srcImageAdr.rp += 640;
				destImageAdr.rp += 1024;
			}

			/*
			 *	データをキャラクタとして登録
			 */
			pPolyObj[0].anim_no_back[0] = 255;
			// The 512-byte palette at the start of the entry goes into the second half of pColor
			// (entries 256 to 511), which E_BG_Color_Change0 later rotates.
			System.arraycopy(pBuff.data, pBuff.ofs, pPolyObj[0].pColor.data
					, pPolyObj[0].pColor.ofs + 512/*16*2*16*/, 512/*16*32*/);
			// フェードイン中、背景が途中で切り替わる場合はパレット切替を許可
			if (gtFade[0].count[0] != 0) {
				pPolyObj[0].status |= 4;	//---パレット変更許可
			}
			// pBuff is no longer read after both copies, so it is released here inside the reload
			// branch.
			PE_Util.OS_FREE(pBuff);


		}
		// Runs on every call, whether or not the image was reloaded.
		PE_ResMgr.deleteReqestBuffAdr(pPolyObj[0].pBuff, 1);
	}

	public static void E_BG_Load_Set() {
		getIns().E_BG_Load_Set0();
	}

	/**
	 * Maps MenuMode to a background number. An unlisted mode, or mode 12 with ValueData[5] outside
	 * 0 to 4, leaves i at 0, and 0 is what gets requested.
	 */
	void E_BG_Load_Set0() {
		final backup.TBackup gBackup = backup.getInsBackup();
		int i = 0;

		/*
		 *	背景セット
		 */

		switch (gBackup.DataSet.MenuMode) {
			case -1: {
				// The number follows ConaKinFlg; for example, 3 gives 512. With flag bit 0x100
				// set, 520 is marked as current, so a result of 520 is not reloaded.
				i = gBackup.DataSet.ConaKinFlg + 509;
				if (0 != (gBackup.DataSet.FlgData[0] & 0x100L)) {
					gBackup.DataSet.Bg3_File_No[0] = 520;
				}
				break;
			}
			case 0: {
				i = 605;
				break;
			}
			case 5: {
				// Below 1000 a fixed 550 is used; otherwise this behaves exactly as mode -1.
				if (gBackup.DataSet.ValueData[5] < 1000) {
					i = 550;
				} else {
					i = gBackup.DataSet.ConaKinFlg + 509;
					if (0 != (gBackup.DataSet.FlgData[0] & 0x100L)) {
						gBackup.DataSet.Bg3_File_No[0] = 520;
					}
				}
				break;
			}
			case 6: {
				i = 555;
				break;
			}
			case 7: {
				i = 552;
				break;
			}
			case 8: {
				// Modes 8, 9 and 13 take the entry after Bg3_File_No[1]; for example, 40 gives 41.
				i = gBackup.DataSet.Bg3_File_No[1] + 1;
				break;
			}
			case 9: {
				i = gBackup.DataSet.Bg3_File_No[1] + 1;
				break;
			}
			case 12: {
				switch (gBackup.DataSet.ValueData[5]) {
					case 0: {
						i = 553;
						break;
					}
					case 1: {
						i = 560;
						break;
					}
					case 2: {
						i = 561;
						break;
					}
					case 3: {
						i = 562;
						break;
					}
					case 4: {
						i = 561;
						break;
					}
				}
				break;
			}
			case 13: {
				i = gBackup.DataSet.Bg3_File_No[1] + 1;
				break;
			}
			case 14: {
				i = 567;
				break;
			}
			case 15: {
				i = 499;
				break;
			}
			case 16: {
				i = 514;
				break;
			}
			case 17: {
				i = 514;
				break;
			}
			case 21: {
				i = 411;
				break;
			}
			case 23:
				i = 605;
				break;
			case 24: {
				i = (gBackup.DataSet.ConaKinFlg + 509);
				break;
			}
			case 25: {
				i = 554;
				break;
			}
		}
		//---背景ファイルセット
		sub_E_BG_Load_Set(i);
		return;
	}

	public static void E_BG_Load_Set_AGASA() {
		getIns().E_BG_Load_Set_AGASA0();
	}

	void E_BG_Load_Set_AGASA0() {
		int i = 502;

		sub_E_BG_Load_Set(i);

		return;
	}

	public static void E_BG_Color_Change() {
		getIns().E_BG_Color_Change0();
	}

	/**
	 * Acts only while background 559 is current, shifting part of the second palette bank by one
	 * colour per call.
	 */
	void E_BG_Color_Change0() {
		final fade_control.TFade[] gtFade = fade_control.getTFade();
		final backup.TBackup gBackup = backup.getInsBackup();
		final polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		int j;

		if (gBackup.DataSet.Bg3_File_No[0] == 559) {
			// Byte 1022 is entry 511, the last colour, saved before the shift overwrites it.
			j = pPolyObj[0].pColor.getShortVal(1022);
			switch (gBackup.DataSet.Bg3_File_No[0]) {
				case 559: {
					// パレットを1色ずつ後ろへずらし、末尾の色を先頭へ回す
					for (int i = 254; i > 92; i--) {
						pPolyObj[0].pColor.set16Val(
								(short) pPolyObj[0].pColor.getShortVal((i + 256) * 2), (i + 256 + 1) * 2);
					}
					pPolyObj[0].pColor.set16Val((short) j, 349 * 2);
					break;
				}
			}
			// The palette change is flagged only when the low three fade status bits are clear.
			if ((gtFade[0].status & 7) == 0) {
				pPolyObj[0].status |= 4;	//---パレット変更許可
			}
		}
		return;
	}

	public static void E_MoveSet() {
		getIns().E_MoveSet0();
	}

	/**
	 * Shows up to three destination buttons for page Mov_Page and writes each one's name from
	 * bg_name.zzz into its character data.
	 */
	void E_MoveSet0() {
		final episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		final polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		int i;

		//---移動マップセット
		pEpisode.InfoWaite = 4;
		int k;
		// k is the first destination index on this page; for example, page 2 gives 6.
		k = pEpisode.Mov_Page * 3;

		//---マップ名読み込み


		pEpisode.pMain_Data[11] = file.FileLoadWorkSet("/tbl/bg_name.zzz");

		//---非表示にする
		for (i = 0; i <= episode_main.POLYOBJ_MOVE_BUTTON4; i++) {
			pPolyObj[2].pCharaData[i].animmode = 2;
		}
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_PAGE_BACK].animmode = 2;

		pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_NO_0].animmode = 2;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_NO_1].animmode = 2;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_NO_2].animmode = 2;

		//---"きりかえ"表示
		if (pEpisode.Mov_Max > 3) {
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_UP].animmode = 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_DOWN].animmode = 0;

			pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_PAGE_BACK].animmode = 0;

			pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_NO_0].animmode = 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_NO_1].animmode = 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_NO_2].animmode = 0;
		}

		//---移動先設定
		pEpisode.Mov_SelectMax = pEpisode.Mov_Max - pEpisode.Mov_Page * 3;
		if (pEpisode.Mov_SelectMax > 3) {
			pEpisode.Mov_SelectMax = 3;
		}
		for (i = 0; i < pEpisode.Mov_SelectMax; i++) {
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_BUTTON1 + i].animmode = 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_BUTTON1 + i].xy[1] = MoveSelectTbl[pEpisode.Mov_SelectMax][i];
		}

		int n;
		// n is the button slot and i the destination. The loop breaks once n reaches
		// Mov_SelectMax-1, so at most three buttons are filled.
		for (n = 0, i = k; i < pEpisode.Mov_Max; i++, n++) {
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_BUTTON1 + n].animmode = 0;

			int o = 0;

			// 改行(CR LF)を数えて該当するマップ名の先頭まで進める
			int m;
			// The text is scanned in 2-byte units, counting CR LF pairs that start on even
			// offsets, until MovBgNo[i] lines are passed; with 0 the name starts at offset 0.
			for (m = 0; m != pEpisode.MovBgNo[i]; ) {
				if (pEpisode.pMain_Data[11].getU8Val(o) == 13) {
					if (pEpisode.pMain_Data[11].getU8Val(o + 1) == 10) {
						m++;
					}
				}
				o += 2;
			}

			m = 0;
			// Copies 16384 bytes from the second half of button 1's character data over the start
			// of button n's, before the glyphs are drawn.
			System.arraycopy(pPolyObj[2].pCharData[episode_main.POLYOBJ_MOVE_BUTTON1].data,
					pPolyObj[2].pCharData[episode_main.POLYOBJ_MOVE_BUTTON1].ofs + 16384,
					pPolyObj[2].pCharData[episode_main.POLYOBJ_MOVE_BUTTON1 + n].data,
					pPolyObj[2].pCharData[episode_main.POLYOBJ_MOVE_BUTTON1 + n].ofs, 16384);

			PE_ResMgr.eraseFontAdr(pPolyObj[2].pCharData[episode_main.POLYOBJ_MOVE_BUTTON1 + n]);
			do {
				// RUB_CHKで囲まれた部分は読み飛ばす
				if (((pEpisode.pMain_Data[11].getU8Val(o) << 8) + pEpisode.pMain_Data[11].getU8Val(o + 1)) == episode_main.RUB_CHK) {
					o += 2;
					for (; ((pEpisode.pMain_Data[11].getU8Val(o) << 8) + pEpisode.pMain_Data[11].getU8Val(o + 1)) != episode_main.RUB_CHK; o += 2) {
					}
					o += 2;
				}
				final byte wk[] = { (byte) pEpisode.pMain_Data[11].getU8Val(o), (byte) pEpisode.pMain_Data[11].getU8Val(o + 1) };
				// Character m goes at x = (m*13+10)*2.5, truncated; for example, m=0 gives 25 and
				// m=1 gives 57.
				PE_ResMgr.regFontAdrTuo(pPolyObj[2].pBuff, pPolyObj[2].pCharData[episode_main.POLYOBJ_MOVE_BUTTON1 + n],
						wk, (int) ((m * 13 + 10) * 2.5f), 12, 1, 30, "");
				m++;
				o += 2;
			} while ((pEpisode.pMain_Data[11].getU8Val(o) != 13) || (pEpisode.pMain_Data[11].getU8Val(o + 1) != 10));

			PE_ResMgr.RegFontBgAdr(pPolyObj[2].pCharData[episode_main.POLYOBJ_MOVE_BUTTON1 + n]);
			pPolyObj[2].anim_no_back[episode_main.POLYOBJ_MOVE_BUTTON1 + n] = 255;

			if (n >= pEpisode.Mov_SelectMax - 1) {
				break;
			}
		}
		PE_Util.OS_FREE(pEpisode.pMain_Data[11]);

		for (i = 0; i < 3; i++) {
			// All three buttons get palette offset 3, even the ones left hidden.
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_MOVE_BUTTON1 + i].palette_offset = 3;	//---パレット使用
		}

		if (pEpisode.Mov_Max > 3) {
			//---ページ数セット
			pPolyObj[2].anim_no[episode_main.POLYOBJ_MOVE_NO_0] = pEpisode.Mov_Page + 1;
			// Shows the current page counted from 1, and the page total as Mov_Max divided by 3
			// rounded up; for example, 7 gives 3.
			pPolyObj[2].anim_no[episode_main.POLYOBJ_MOVE_NO_1] = (pEpisode.Mov_Max + 2) / 3;
			pPolyObj[2].anim_no[episode_main.POLYOBJ_MOVE_NO_2] = 0;
		}

		return;
	}

	public static void E_TalkSet() {
		getIns().E_TalkSet0();
	}

	/**
	 * Shows up to four people from page Hum_Page. Slots 3 to 6 hold portraits, 19 to 22 their
	 * headers, 0, 1 and 23 to 26 the page controls, and slot 11 stays visible only when someone is
	 * listed.
	 */
	public void E_TalkSet0() {
		final fade_control.TFade[] gtFade = fade_control.getTFade();
		final system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		final backup.TBackup gBackup = backup.getInsBackup();
		final episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		final character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		final polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		final fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;

		int i;

		//---人物セット
		pEpisode.InfoWaite = 4;
		// For example, Hum_Max 6 on page 1 leaves 2 people.
		pEpisode.Hum_MaxCount = gBackup.DataSet.Hum_Max - gBackup.DataSet.Hum_Page * 4;
		if (pEpisode.Hum_MaxCount > 4) {
			pEpisode.Hum_MaxCount = 4;
		}

		//---非表示にする
		for (i = 0; i < 7; i++) {
			pPolyObj[2].pCharaData[i].animmode = 2;
		}
		for (i = 19; i < 27; i++) {
			pPolyObj[2].pCharaData[i].animmode = 2;
		}
		pPolyObj[2].pCharaData[11].animmode = 0;

		//---"きりかえ"表示
		if (gBackup.DataSet.Hum_Max > 4) {
			pPolyObj[2].pCharaData[0].animmode = 0;
			pPolyObj[2].pCharaData[1].animmode = 0;

			pPolyObj[2].pCharaData[23].animmode = 0;
			pPolyObj[2].pCharaData[24].animmode = 0;
			pPolyObj[2].pCharaData[25].animmode = 0;
			pPolyObj[2].pCharaData[26].animmode = 0;
			pPolyObj[2].anim_no[23] = 0;
			pPolyObj[2].anim_no[24] = gBackup.DataSet.Hum_Page + 1;
			pPolyObj[2].anim_no[25] = gBackup.DataSet.Hum_Max / 4 + 1;
			pPolyObj[2].anim_no[26] = 0;
		}

		//---拡張枠先決定
		if (pEpisode.Hum_MaxCount == 0) {
			pPolyObj[2].pCharaData[11].animmode = 2;
			return;
		}

		for (i = 0; i < pEpisode.Hum_MaxCount; i++) {
			//---ヘッダーセット
			pPolyObj[2].pCharaData[i + 3].animmode = 0;				//---表示ON
			pPolyObj[2].pCharaData[i + 19].animmode = 0;				//---表示ON

			//---キャラクタセット
			pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/talk_char.pak", null, null,
					pEpisode.HumSetNo[gBackup.DataSet.Hum_Page * 4 + i], 1);

			final pjs.ADRDATA srcImageAdr = new pjs.ADRDATA(pEpisode.pMain_Data[11], 0, "");
			// Person i gets 32 colours from entry 48+i*32; for example, i=1 writes from byte 160.
			final pjs.ADRDATA destImageAdr = new pjs.ADRDATA(pPolyObj[2].pColor, (48 + i * 32) * 2, "");

			System.arraycopy(srcImageAdr.data, srcImageAdr.ofs, destImageAdr.data, destImageAdr.ofs, 16 * 2 * 2);

			//---キャラクタをクリア
			final pjs.ADRDATA srcImageAdr1 = new pjs.ADRDATA(pEpisode.pMain_Data[11], 512, "");
			final pjs.ADRDATA destImageAdr1 = new pjs.ADRDATA(pPolyObj[2].pCharData[i + 3], 0, "");

			// Clears the whole 256 by 256, 2-byte-per-pixel portrait buffer, since only two
			// 160-row blocks are copied afterward.
			Arrays.fill(destImageAdr1.data, destImageAdr1.ofs, destImageAdr1.ofs + 256 * 256 * 2, (byte) 0);

			int nn;
			// Copies 160 rows of 160 bytes at a 256-byte stride. The first block ends at 40960,
			// and adding 0x6000 moves both sides to 65536 for the second block.
			for (nn = 0; nn < 0xa0/*10*16*/; nn++) {
				System.arraycopy(srcImageAdr1.data, srcImageAdr1.ofs + srcImageAdr1.rp, destImageAdr1.data, destImageAdr1.ofs + destImageAdr1.rp, 0xa0/*10*16*/);
				srcImageAdr1.rp += 256;
				destImageAdr1.rp += 256;
			}
			destImageAdr1.rp += 0x6000;
			srcImageAdr1.rp += 0x6000;
			for (nn = 0; nn < 0xa0/*10*16*/; nn++) {
				System.arraycopy(srcImageAdr1.data, srcImageAdr1.ofs + srcImageAdr1.rp, destImageAdr1.data, destImageAdr1.ofs + destImageAdr1.rp, 0xa0/*10*16*/);
				srcImageAdr1.rp += 256;
				destImageAdr1.rp += 256;
			}

			// Passes the same 64-byte palette range to fade object 2.
			polyobj.IChange_Ptl(pPolyFadeObj[2], (48 + i * 32) * 2,
					pPolyObj[2].pColor, (48 + i * 32) * 2, 16 * 2 * 2, false);
			PE_ResMgr.deleteReqestTblAdr(pPolyObj[2].pCharData[i + 3], pPolyObj[2].CharDataSize[i + 3], 1);
			pPolyObj[2].anim_no_back[i + 3] = 255;
			PE_Util.OS_FREE(pEpisode.pMain_Data[11]);

			//---座標決定
			pPolyObj[2].pCharaData[i + 3].xy[0] = InfoxyTbl[pEpisode.Hum_MaxCount - 1][i * 2 + 0];
			pPolyObj[2].pCharaData[i + 3].xy[1] = InfoxyTbl[pEpisode.Hum_MaxCount - 1][i * 2 + 1];

			//---パレットデータセット
			pPolyObj[2].anim_no[i + 3] = 0;						//---パレット番号セット

			//---座標決定
			pPolyObj[2].pCharaData[i + 19].xy[0] = InfoxyTbl[pEpisode.Hum_MaxCount - 1][i * 2 + 0] - 8;
			pPolyObj[2].pCharaData[i + 19].xy[1] = InfoxyTbl[pEpisode.Hum_MaxCount - 1][i * 2 + 1] - 32 - 8;
			pPolyObj[2].anim_no[i + 19] = 0;

			//***************************************************************************************
			//						(iCON)面談時のデータが「すでにきかれている」時
			//***************************************************************************************
			if (0 != (gBackup.DataSet.FlgData[0] & (1L << (pEpisode.HumScrptNo[gBackup.DataSet.Hum_Page * 4 + i] + 10))))
			{
				pPolyObj[2].anim_no[i + 3] = 1;						//---パレット番号セット
			}
		}

//		--- パレットの更新指定 ---
		pPolyObj[2].status |= 4;			//---パレット変更許可
		// Requests a palette reload across the full range from 0 to palette_max.
		pPolyObj[2].PalLoadCount[0] = 0;
		pPolyObj[2].PalLoadCount[1] = pPolyObj[2].pCharaAnimData.palette_max;

		return;
	}

	/**
	 * Builds lists of acquired entries for three categories. Each id's switch is one bit in a
	 * 32-bit word, and its level is two bits, four ids per word. For example, id 37 uses bit 5 of
	 * switch word 1 and bits 2 to 3 of level word 9.
	 */
	public static void InfoInit() {
		final backup.TBackup gBackup = backup.getInsBackup();
		final episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		final int[] aryKeywordMax = { 100/*摸査*/, 100/*証拠*/, 82/*キャラ*/};

		int i;

		gBackup.DataSet.InfoSetMax[0] = 0;
		for (i = 0; i < aryKeywordMax[0]; i++) {
			if (0 != (gBackup.DataSet.InfoKey_Sw[i / 32] & (1L << (i % 32)))) {
				//---No
				pEpisode.InfoSet[0][gBackup.DataSet.InfoSetMax[0]][0] = i;

				//---lev
				pEpisode.InfoSet[0][gBackup.DataSet.InfoSetMax[0]][1] = (gBackup.DataSet.InfoKey_Lev[i / 4] & (3 << ((i % 4) * 2))) >> ((i % 4) * 2);

				gBackup.DataSet.InfoSetMax[0]++;
			}
		}

		gBackup.DataSet.InfoSetMax[1] = 0;
		for (i = 0; i < aryKeywordMax[1]; i++) {
			if (0 != (gBackup.DataSet.InfoProof_Sw[i / 32] & (1L << (i % 32)))) {
				//---No
				pEpisode.InfoSet[1][gBackup.DataSet.InfoSetMax[1]][0] = i;

				//---lev
				pEpisode.InfoSet[1][gBackup.DataSet.InfoSetMax[1]][1] = (gBackup.DataSet.InfoProof_Lev[i / 4] & (3 << ((i % 4) * 2))) >> ((i % 4) * 2);

				gBackup.DataSet.InfoSetMax[1]++;
			}
		}

		gBackup.DataSet.InfoSetMax[2] = 0;
		for (i = 0; i < aryKeywordMax[2]; i++) {
			if (0 != (gBackup.DataSet.InfoChara_Sw[i / 32] & (1L << (i % 32)))) {
				//---No
				pEpisode.InfoSet[2][gBackup.DataSet.InfoSetMax[2]][0] = i;

				//---lev
				pEpisode.InfoSet[2][gBackup.DataSet.InfoSetMax[2]][1] = (gBackup.DataSet.InfoChara_Lev[i / 4] & (3 << ((i % 4) * 2))) >> ((i % 4) * 2);

				gBackup.DataSet.InfoSetMax[2]++;
			}
		}

		// Some wait modes empty particular categories after collection so they cannot be selected.
		if ((gBackup.DataSet.WaitMode == 10) || (gBackup.DataSet.WaitMode == 59)) {
			if (gBackup.DataSet.Tsk_Top_Count[gBackup.DataSet.FlowPos * 2][2] == 2) {
				gBackup.DataSet.InfoSetMax[0] = 0;
				gBackup.DataSet.InfoSetMax[1] = 0;
			} else {
				gBackup.DataSet.InfoSetMax[2] = 0;
			}
		}

		if ((gBackup.DataSet.WaitMode == 11) || (gBackup.DataSet.WaitMode == 62)) {
			gBackup.DataSet.InfoSetMax[2] = 0;
		}

		if (gBackup.DataSet.WaitMode == 28) {
			gBackup.DataSet.InfoSetMax[0] = 0;
			gBackup.DataSet.InfoSetMax[1] = 0;
		}

		//---カーソル位置初期化
		if (gBackup.DataSet.WaitModeInit != 4) {
			for (i = 0; i < 3; i++) {
				gBackup.DataSet.InfoSelectPos[i] = 4;
			}
		}

		//---現在のページのデータを取得 or それが無い場合(前回のキーワードが使えない)はなにもない場所にカーソルを移動
		boolean resetPageCursolFlg = false;
		// The last page index is the entry count divided by 4 rounded up, minus one; for example,
		// 9 entries give 2 and 0 entries give -1, so any stored page forces the reset branch.
		int max_page = (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] + 3) / 4 - 1;
		if (max_page < gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]) {
			resetPageCursolFlg = true;
		}
		if (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] != 0 && !resetPageCursolFlg) {
			if (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] < 4) {		//---キーワードが選択されていた時のみ
				for (i = 0; i < gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode]; i++) {
					// Each id is added at most once, so at most one entry matches; index 9, for
					// example, restores page 2, position 1.
					if (gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode] == pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][i][0]) {
						gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = i % 4;
						gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] = i / 4;
					}
				}
			}
		} else {
			//データのあるモードのうち番号の小さいものを選択する
			if (gBackup.DataSet.InfoSetMax[2] != 0)
				gBackup.DataSet.InfoSelectMode = 2;
			if (gBackup.DataSet.InfoSetMax[1] != 0)
				gBackup.DataSet.InfoSelectMode = 1;
			if (gBackup.DataSet.InfoSetMax[0] != 0)
				gBackup.DataSet.InfoSelectMode = 0;
			gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4;
			gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] = 0;
		}

	}
}
