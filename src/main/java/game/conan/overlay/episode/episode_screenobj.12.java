/*
 * Drives the "Miyaburi attack" episode screen: loading its menu and character data, drawing its
 * message onto a board, and the per-frame sliding and fade steps that move into and out of it.
 * E_ModeMiyaburiAttack_Init loads the menu data, rebuilds the board through
 * E_ModeMiyaburiAttack_ResetSubSub0, and picks the starting FlowMode, NextMode and WaitMode.
 * E_ModeMiyaburiAttack_MAIN and E_ModeMiyaburiAttack_MAIN_TACH0 are then stepped once per frame
 * and switch on FlowMode and NextMode. All state is shared through singletons such as the backup
 * data set, the episode record, the fade table and the screen and character objects, so call order
 * matters. In particular, Init sets miyaburi_attack_init only after its own reset has run.
 */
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

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;

public class episode_screenobj {

	/**
	 * Tag for the debug log lines written around the character reload in
	 * E_ModeMiyaburiAttack_ResetSub_Chara.
	 */
	private static final String LOG_TAG = episode_screenobj.class
			.getSimpleName();

	/**
	 * Draws one two-byte glyph into screen object 0 at character slot obj_num + draw_pos.
	 * Coordinates are scaled by 2.5 and truncated, so x = 13 becomes 32 and y = 12 becomes 30. The
	 * colour index passed on is color + 1. Most of the locals fetched below are unused here.
	 */
	void Miyaburi_SetFontVramData(int draw_pos, int x, int y, int Up,
			int Down, int color, int _font, int obj_num) {
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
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
		int i;

		byte[] fontset = new byte[2];

		fontset[0] = (byte) Up;
		fontset[1] = (byte) Down;

		// Look the character up in the 12-dot font table; fall back to 129/161 if absent
		int test1 = 11;

		// The inner break leaves only the column loop, so the row scan continues and test1 ends as
		// the last matching row rather than the first.
		for (i = 0; i < 11; i++) {
			for (int j = 0; j < 4; j++) {
				if ((font.FontNoTbl12[i][j] == fontset[0])
						&& (font.FontNoTblMOde[i][j] == _font)) {
					test1 = i;
					break;
				}
			}
		}
		// A value of 11 means no row matched the lead byte together with the font mode, so the
		// glyph is replaced by the 129/161 pair.
		if (test1 == 11) {
			fontset[0] = (byte) 129;
			fontset[1] = (byte) 161;

		}

		if ((129 != (fontset[0])) || (161 != (fontset[1]))) {
			PE_ResMgr.regFontAdrTuo(gtScreenObj[0].pBuff,
					gtScreenObj[0].pCharData[obj_num + draw_pos], fontset,
					(int) (x * 2.5f), (int) (y * 2.5f), color + 1, 30, "");
		}
	}

	/**
	 * Static entry point that forwards to the instance's reset. charaLoad decides whether the
	 * character pack is reloaded.
	 */
	public static void E_ModeMiyaburiAttack_ResetSubSub(boolean charaLoad) {
		episode_screenobj.getIns().E_ModeMiyaburiAttack_ResetSubSub0(charaLoad);
	}

	/**
	 * Frees and reloads the board's screen data, then lays out up to two lines of message text on
	 * board 1. When charaLoad is true it also reloads the upper character. The walk through the
	 * text has no length bound, so every message line must end with an ENT_CHK code.
	 */
	void E_ModeMiyaburiAttack_ResetSubSub0(boolean charaLoad) {
		font.TFont gFont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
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

		int i, j;
		int y;
		int rubi_offset = 0;

		int chk_work;

		// The old buffers are freed before the fixed VRAM offsets below are reassigned and new
		// data is loaded into the same slots.
		PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
		PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);
		character.CharFreeAll();
		PE_Util.OS_FREE(pEpisode.pMain_Data[9]);

		character.CharVramTbl[1] = 0;
		character.CharVramTbl[3] = 49152;
		screenobj.ScreenObjVramTbl[1] = 49152;

		if (charaLoad) {
			// The pack index is ValueData[11] plus the base number that GetCharFileTopNo derives
			// from ValueData[5].
			chk_work = episode_fontword_sub.GetCharFileTopNo(gBackup.DataSet.ValueData[5]);
			pEpisode.pChara_Data_Buff[0] = file.FileLoadPack("/pack/chara.pak", null, null,
					gBackup.DataSet.ValueData[11] + chk_work, 1);
			E_SetCharInit(0, 2);
		}

		pEpisode.pMain_Data[9] = file.FileLoadWorkSet("/menu/sub_miyaburi1.zzz");
		screenobj.SetScreenObjInit(pEpisode.pMain_Data[9], 0);

		i = 0;
		j = 0;
		y = 0;
		// Clears the board's old glyphs before new text is written into the same character slot.
		PE_ResMgr.eraseFontAdr(gtScreenObj[0].pCharData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1]);
		// i is the byte offset within the current line, j the column, and y the line (0 or 1).
		// Each code is read as a big-endian 16-bit value from gFont.pBuff starting at
		// miyaburi_Mess_Top_Pos[y].
		while (true)
		{
			// skip ruby text enclosed in RUB_CHK markers
			if ((((gFont.pBuff.getU8Val(pEpisode.miyaburi_Mess_Top_Pos[y] + i) << 8)) + gFont.pBuff.getU8Val(pEpisode.miyaburi_Mess_Top_Pos[y] + i + 1)) == episode_main.RUB_CHK)
			{
				// Skips the opening marker, then steps two bytes at a time to the closing marker
				// and past it, so ruby text is never drawn.
				i += 2;
				while ((((gFont.pBuff.getU8Val(pEpisode.miyaburi_Mess_Top_Pos[y] + i) << 8)) + gFont.pBuff.getU8Val(pEpisode.miyaburi_Mess_Top_Pos[y] + i + 1)) != episode_main.RUB_CHK)
				{
					i += 2;
				}
				i += 2;
			}
			// Column j is placed at x = j*13 + 13 and line y at y*13 + 12 plus the ruby offset.
			// For example, the second line with an 8-pixel offset sits at 13 + 12 + 8 = 33 before
			// scaling. A character is drawn before the ENT_CHK test, so an ENT_CHK at the very
			// start of a line would be drawn as a glyph.
			Miyaburi_SetFontVramData(0, j * 13 + 11 + 2, y * 13 + 12 + rubi_offset,
					gFont.pBuff.getU8Val(pEpisode.miyaburi_Mess_Top_Pos[y] + i), gFont.pBuff.getU8Val(pEpisode.miyaburi_Mess_Top_Pos[y] + i + 1), 14, 12, episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1);
			i += 2;
			j++;
			if ((((gFont.pBuff.getU8Val(pEpisode.miyaburi_Mess_Top_Pos[y] + i) << 8)) + gFont.pBuff.getU8Val(pEpisode.miyaburi_Mess_Top_Pos[y] + i + 1)) == episode_main.ENT_CHK)
			{
				// Moves to a second line only if one exists (its start offset is non-zero) and the
				// first line is still being drawn. Any later ENT_CHK ends the loop.
				if ((pEpisode.miyaburi_Mess_Top_Pos[1] != 0) && (y == 0))
				{
					y++;
					i = 0;
					j = 0;
					// When status bit 0 is clear, the second line is shifted down 8 pixels.
					if (((gBackup.DataSet.status & 1) == 0))
					{
						rubi_offset = 8;
					}
					continue;
				}
				break;
			}
		}
		// Registers the filled font area as the board's background once all glyphs are written.
		PE_ResMgr.RegFontBgAdr(gtScreenObj[0].pCharData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1]);
		pPolyObj[2].anim_no_back[1] = 255;

		pEpisode.miyaburi_upchara_init_pos_x = 0;
		// After the first Init, miyaburi_attack_init is 1, so a reset starts the boards and the
		// upper character 256 to the right. E_ModeMiyaburiAttack_MAIN then slides them back to 0.
		if (pEpisode.miyaburi_attack_init == 1) {
			pEpisode.miyaburi_upchara_init_pos_x += 256;
			gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].xy[0] += 256;
			gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD2].xy[0] += 256;
		}
		if (charaLoad)
			gtCharacter[0].pCharaData[0].xy[0] = pEpisode.miyaburi_upchara_init_pos_x;

		return;
	}



	public static void E_ModeMiyaburiAttack_ResetSub() {
		E_ModeMiyaburiAttack_ResetSubSub(true);
	}



	/**
	 * Reloads the upper character only when its buffer or the buffer's data is null, using the
	 * same pack index as the full reset. Returns true only if a load happened, and leaves the
	 * board untouched.
	 */
	public static boolean E_ModeMiyaburiAttack_ResetSub_Chara() {
		font.TFont gFont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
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

		int chk_work;

		boolean ret = false;

		if (pEpisode.pChara_Data_Buff[0] == null || pEpisode.pChara_Data_Buff[0].data == null) {
			chk_work = episode_fontword_sub.GetCharFileTopNo(gBackup.DataSet.ValueData[5]);
			PE_Util.PLog_d(LOG_TAG, " 《start》　　E_ModeMiyaburiAttack_ResetSub_Chara()-----");
			pEpisode.pChara_Data_Buff[0] = file.FileLoadPack("/pack/chara.pak", null, null,	gBackup.DataSet.ValueData[11] + chk_work, 1);
			E_SetCharInit(0, 2);
			PE_Util.PLog_d(LOG_TAG, " 《 end 》　　E_ModeMiyaburiAttack_ResetSub_Chara()-----");

			// Restores the character's x to the start position last chosen by the board reset.
			gtCharacter[0].pCharaData[0].xy[0] = pEpisode.miyaburi_upchara_init_pos_x;
			ret = true;
		}

		return ret;
	}

	/**
	 * One-time setup for the mode. It reloads the flow menu data into polygon object 2 and
	 * rebuilds the board with the character. It then chooses between resuming a message (WaitMode
	 * 109, NextMode 1) and a fresh start (WaitMode 108, NextMode 0).
	 */
	public static void E_ModeMiyaburiAttack_Init() {
		font.TFont gFont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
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

		int i;
		// --------------------------------------------------------
		// ファイル読み出し
		// --------------------------------------------------------
		PE_Util.OS_FREE(pEpisode.pMain_Data[3]);
		pEpisode.pMain_Data[3] = file.FileLoadWorkSet("/menu/pm_menu_flow.zzz");
		// Keeps the current WaitMode in WaitModeInit before it is overwritten below.
		polyobj.SetPolyObjInit(2, pEpisode.pMain_Data[3]);
		// --------------------------------------------------------
		gBackup.DataSet.WaitModeInit = gBackup.DataSet.WaitMode;
		// ----------------------------------------
		E_ModeMiyaburiAttack_ResetSub();
		InfoInit();
		SetInfoMess(0);
		// フェード初期化
		gtFade[1].fade_speed = 24;
		// Fade slot 1 gets speed 24 and zeroed counters after FadeControl_Init. The order matters,
		// because the counters are cleared after the init call.
		fade_control.FadeControl_Init(2, 1);
		gtFade[1].count[1] = 0;
		gtFade[1].count[2] = 0;
		pPolyObj[2].pCharaData[12].animmode = 0;
		fade_control.FadeControl_Init(0, 0);
		pEpisode.MenuWaite[0] = 0;
		// Either flag bit resumes an interrupted message. The XOR runs only when bit 0x2000000 is
		// set, so it always clears that bit and never sets it.
		if(((gBackup.DataSet.FlgData[0] & 0x200L) != 0) || ((gBackup.DataSet.FlgData[0] & 0x2000000L) != 0)){
			if((gBackup.DataSet.FlgData[0] & 0x2000000L) != 0){
				gBackup.DataSet.FlgData[0] = (gBackup.DataSet.FlgData[0] ^ 0x2000000L);
			}
			// Finds the first message slot whose count is 15 and resumes the buffer from that
			// slot's top position.
			for(i=0;i<15;i++){
				if(gBackup.DataSet.Mess_Top_Count[i] == 15){
					break;
				}
			}
			gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];
			// Clears status bit 2. MAIN does not start the board's slide-in until that bit is set
			// again.
			if((gBackup.DataSet.status & 2) != 0){
				gBackup.DataSet.status = gBackup.DataSet.status ^ 2;
			}
			gBackup.DataSet.FlowMode = 0;
			gBackup.DataSet.NextMode = 1;
			gBackup.DataSet.WaitMode = 109;
			pEpisode.FstChk = 0;
		} else {
			gBackup.DataSet.FlowMode = 0;
			gBackup.DataSet.NextMode = 0;
			pEpisode.FstChk = 1;
			gBackup.DataSet.WaitMode = 108;
		}
		// ポーズメニュー許可
		gSystemMess.Puse_Req_Set = 1;
		// サブキャラ追加チェック
		pEpisode.miyaburi_dispsub_character = 1;
		// Set last, so the ResetSub call above in this first Init places the board at x 0. Only
		// later resets apply the 256 shift.
		pEpisode.miyaburi_attack_init = 1;
	}






	/**
	 * Per-frame step for the board phase, chosen by FlowMode.
	 */
	public static void E_ModeMiyaburiAttack_MAIN() {

		font.TFont gFont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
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

		switch (gBackup.DataSet.FlowMode) {
			case 0:
				if(((gBackup.DataSet.status & 2) != 0)){
					// Slides the upper character and both boards 64 left per frame while board 1
					// is still right of 0. For example, from 256 it takes four frames (192, 128,
					// 64, 0), and the fifth frame advances FlowMode.
					if(((gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1] != null) && (gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].xy[0]>0))){
						gtCharacter[0].pCharaData[0].xy[0]-=64;
						gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].xy[0]-=64;
						gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD2].xy[0]-=64;
					} else {
						gBackup.DataSet.FlowMode++;
						gBackup.DataSet.NextMode = 0;
					}
				}
				// Set every frame in phase 0 so that the drawn text stays in place.
				gFont.flag |= font.FONT_FLAG_NO_CLEAR;
				break;

			case 1:
				// Disables the pause menu while the selection check runs.
				gSystemMess.Puse_Req_Set =0;
				episode_mode_flow.InfoSelectMiyaburiChk();
				break;

			default:
				break;
		}
	}





	/**
	 * Static entry point for the exit sequence that forwards to the instance method.
	 */
	public static void E_ModeMiyaburiAttack_MAIN_TACH() {
		getIns().E_ModeMiyaburiAttack_MAIN_TACH0();
	}

	/**
	 * Per-frame exit step chosen by NextMode. It waits for the colour change to finish, then
	 * slides the characters off while the fades run.
	 */
	void E_ModeMiyaburiAttack_MAIN_TACH0() {
		font.TFont gFont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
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

		// Allows the pause menu again on every call.
		gSystemMess.Puse_Req_Set =1;

		switch(gBackup.DataSet.NextMode) {
			case 0:
				// Starts fade 1 once Chk_ColorSetEnd_Change reports completion for MenuWaite index
				// 0.
				if (Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 0) != 0) {
					fade_control.FadeControl_Init(1, 0);
					gBackup.DataSet.NextMode++;
				}
				break;

			case 1:
				// Only character 0's first part is tested, and all five parts move 32 per frame.
				// Starting from 0, they reach -256 after eight frames and then stop.
				if (gtCharacter[0].pCharaData[0].xy[0] > -256) {
					gtCharacter[0].pCharaData[0].xy[0] -= 32;
					gtCharacter[0].pCharaData[1].xy[0] -= 32;
					gtCharacter[0].pCharaData[2].xy[0] -= 32;
					gtCharacter[1].pCharaData[0].xy[0] -= 32;
					gtCharacter[1].pCharaData[1].xy[0] -= 32;
				}
				// Waits until the low three status bits of both fades are clear, then resets the
				// wait counter and hands over to WaitMode 110.
				if (((gtFade[0].status & 7) == 0) && ((gtFade[1].status & 7) == 0)) {
					pEpisode.FstChk = 1;
					pEpisode.MenuWaite[0] = 0;
					gBackup.DataSet.NextMode = 0;
					fade_control.FadeControl_Init(1, 0);
					gBackup.DataSet.NextMode=0;
					gBackup.DataSet.WaitMode = 110;
				}
				break;
		}
	}

	/**
	 * Static entry point that forwards to the instance obtained from getIns.
	 */
	public static void sub_WAITE_MODE_LOOK_MAIN() {
		getIns().sub_WAITE_MODE_LOOK_MAIN0();
	}

}
