/*
 * Drives an in-episode multiple-choice question drawn on poly object 2: up to four answer buttons
 * and a hint button, plus the question text in slot 5 for mode 0. Init lays out the buttons and
 * registers the glyphs of the answer texts at Mess_Top_Pos[1..4], optionally shuffled through
 * Set4Sel, then sets WaitMode and NextMode for the next step. MAIN reads touch or keys. On a
 * decision it points Buff_Now past the chosen answer's text and switches WaitMode. MAIN_TACH then
 * steps through the color flash, the message advance and the re-display of the choices, and END
 * frees the data and hands control back to the menu or story. The methods share no fields of their
 * own and communicate only through singleton state: the backup data set, the episode record, the
 * poly objects and the fades.
 */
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
import game.conan.kernel.rand;
import game.conan.kernel.system_mess;
import game.conan.sound.sound;

import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;

/**
 * The only instance is ins. The static entry points forward to instance methods on it, while MAIN
 * runs as a static method directly.
 */
public class episode_mode_4sel {

	private static episode_mode_4sel ins = new episode_mode_4sel();
	
	public static episode_mode_4sel getIns() {
		return ins;
	}
	
	/**
	 * Values of the mode argument: 0 shows the question text on slot 5, 1 lifts the buttons 16
	 * pixels and adds slot 6 as a confirm target, and 2 draws no buttons and only starts the info
	 * message.
	 */
	public static int E_MODE_4SEL_MODE_NORMAL = 0;
	public static int E_MODE_4SEL_MODE_LOVE = 1;
	public static int E_MODE_4SEL_MODE_NAZASHI = 2;
	public static int NUM_E_MODE_4SEL_MODE = 3;
	
	
	/* 選択肢数ごとの表示Y座標 */
	public static int[][] Select4YTbl = {
		{ 53,	0,	0,	0 },
		{ 53,	94,	0,	0 },
		{ 53,	94,	135,0 },
		{ 39,	78+0,	117+0,	156+0 },
	};
	
	
	/**
	 * Indexes into pCharaData and pCharData of poly object 2. Buttons 0 to 3 show answers in
	 * shuffled order, 4 is the hint button and 5 the question bar.
	 */
	public static int POLYOBJ_4SEL_BUTTON_0 = 0;	
	public static int POLYOBJ_4SEL_BUTTON_1 = 1;	
	public static int POLYOBJ_4SEL_BUTTON_2 = 2;	
	public static int POLYOBJ_4SEL_BUTTON_3 = 3;	
	public static int POLYOBJ_4SEL_BUTTON_HINTS = 4;
	public static int POLYOBJ_4SEL_QUESTION_BAR = 5;
	public static int POLYOBJ_4SEL_MAX = 6;
	
	
/* 4選択　初期化 */
	public static void E_Mode4Sel_Init(int mode) {
		getIns().E_Mode4Sel_Init0(mode);
	}
	/**
	 * Prepares the question screen for mode and arms pause at the end; mode 2 returns early after
	 * setting its own wait state. QuizMax and Set4Sel live in the backup data set and are rebuilt
	 * only when QuizMax is 0, so a re-init keeps the same answer order.
	 */
	void E_Mode4Sel_Init0(int mode) {
		font.TFont Font = font.getIns().tfont;
		system_mess.TSystemMess SM = system_mess.getIns().gSystemMess;
			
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
		
		int PosYModify = 0;
		
		// Mode 1 records menu mode 23 in the backup before the background is loaded.
		if(mode == 1) {
			gBackup.DataSet.MenuMode = 23;
		}
		
		episode_screenobj.E_BG_Load_Set();
		
		// The XOR clears the bit only because it runs when the bit is set; an unconditional XOR
		// would set it when it was clear.
		if((Font.flag & font.FONT_FLAG_NO_CLEAR) > 0L) {
			Font.flag ^= (long) font.FONT_FLAG_NO_CLEAR;
		}
		
		// Two-byte buffer reused for every glyph handed to the font registration calls.
		byte[] Moji1= new byte[2];
		{
			int BuffCount1 = 0;
			int	SelectCount = 0;
			int i = 0;
				
			
			// Mode 0 copies the question text at Mess_Top_Pos[0] into slot 5, one 2-byte character
			// at a time. Being a do-while, it registers the first character before ENT_CHK is
			// tested.
			if(mode == 0) {
				// A RUB_CHK code opens a ruby block that runs to the next RUB_CHK. Both markers
				// and everything between them are skipped, so only the base text is drawn.
				do {	/* ルビ回避ロジック */
					if(episode_main.RUB_CHK == (((int)Font.pBuff.data[gBackup.DataSet.Mess_Top_Pos[0]+BuffCount1]<<8) + (int)Font.pBuff.data[gBackup.DataSet.Mess_Top_Pos[0]+BuffCount1+1]) ) {
						BuffCount1+=2;
						while(episode_main.RUB_CHK != (((int)Font.pBuff.data[gBackup.DataSet.Mess_Top_Pos[0]+BuffCount1]<<8) + (int)Font.pBuff.data[gBackup.DataSet.Mess_Top_Pos[0]+BuffCount1+1]) ) {
							BuffCount1+=2;
						}
						BuffCount1+=2;
					}
			
					Moji1[0] = Font.pBuff.data[gBackup.DataSet.Mess_Top_Pos[i]+BuffCount1];
					Moji1[1] = Font.pBuff.data[gBackup.DataSet.Mess_Top_Pos[i]+BuffCount1+1];
					// Each character advances 13 units before scaling by 2.5, so the third
					// character (SelectCount 2) lands at (31+26)*2.5 = 142.
					PE_ResMgr.regFontAdrTitle(pPolyObj[2].pBuff, pPolyObj[2].pCharData[5], Moji1, (int)((31+(SelectCount*13))*2.5f), 15, 15, 0x20, "");
					BuffCount1+= 2;
					SelectCount++;
				}while((((int)Font.pBuff.data[gBackup.DataSet.Mess_Top_Pos[i]+BuffCount1]<<8) + (int)Font.pBuff.data[gBackup.DataSet.Mess_Top_Pos[i]+BuffCount1+1] != episode_main.ENT_CHK) );
				
//				BGアドレスを登録
				PE_ResMgr.RegFontBgAdr(pPolyObj[2].pCharData[5]);
				// Slot 5 is marked with 255 after its glyphs are registered, the same way each
				// answer slot is marked below.
				pPolyObj[2].anim_no_back[5] = 255;
			}
			else if(mode == 1) {
				// Mode 1 takes the hint button and the question bar out of input and moves every
				// answer up 16 pixels through PosYModify.
				pPolyObj[2].pCharaData[4].animmode = 2;
				pPolyObj[2].pCharaData[5].animmode = 2;

				PosYModify = -16;
			}
			else if(mode == E_MODE_4SEL_MODE_NAZASHI) {
				for(i=0;i<4;i++) {
				}
				
				// Mode 2 starts the info message, resets the color wait counter and chooses where
				// the story resumes.
				episode_screenobj.NazasiInfoInit();
				episode_screenobj.SetInfoMess(0);
				fade_control.FadeControl_Init(0, 0);
				pEpisode.MenuWaite[0] = 0;
				
				// If either flag bit is set, the story jumps straight to the text found by the
				// search below.
				if((gBackup.DataSet.FlgData[0] & 0x200L)>0L || (gBackup.DataSet.FlgData[0] & 0x2000000L)>0L) {
					if((gBackup.DataSet.FlgData[0] & 0x2000000L) > 0L) gBackup.DataSet.FlgData[0] ^= 0x2000000L;
					
					// Finds the first of entries 0 to 14 whose Mess_Top_Count is 15; if none
					// matches, i ends at 15 and Mess_Top_Pos[15] is used.
					for(i=0;i<15;i++) {
						if(gBackup.DataSet.Mess_Top_Count[i] == 15) {
							break;
						}
					}
					// Buff_Now moves to that text and status bit 2 is cleared with a guarded XOR.
					// NextMode 1 with FstChk 0 marks that this text is read first.
					gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];
					if((gBackup.DataSet.status & 2) > 0) gBackup.DataSet.status ^= 2;
					gBackup.DataSet.FlowMode = 0;		/* 通常文中モード */
					gBackup.DataSet.NextMode = 1;
					gBackup.DataSet.WaitMode = 118;
					pEpisode.FstChk = 0;
				}
				else {
					// Otherwise no text is skipped: NextMode 0 and FstChk 1 with wait mode 117.
					gBackup.DataSet.FlowMode = 0;		/* 通常文中モード */
					gBackup.DataSet.NextMode = 0;
					pEpisode.FstChk = 1;
					gBackup.DataSet.WaitMode = 117;
				}
				
				SM.Puse_Req_Set = 1;
				// SelectPos 4 is the hint button position, unlike the 5 the other modes start
				// from.
				pEpisode.SelectPos = 4;
				fade_control.FadeControl_Init(0, 0);
				return;
			}
			
			// All four answer buttons start out of input; the layout loop below re-enables only
			// the buttons that have an answer.
			for(i=0;i<4;i++) {
				pPolyObj[2].pCharaData[i].animmode = 2;
			}
			
			// QuizMax counts the leading run of nonzero Mess_Top_Pos[1..4]. If [1] to [3] are set
			// and [4] is 0, the loop stops at i = 3 and QuizMax is 3; with all four set it stays
			// 4.
			if(gBackup.DataSet.QuizMax == 0) {
				gBackup.DataSet.QuizMax = 4;
				for(i=0; i<4; i++) {
					if(gBackup.DataSet.Mess_Top_Pos[i+1] == 0) {
						gBackup.DataSet.QuizMax = i;
						break;
					}
				}
				
				// Set4Sel maps a button to its original answer number and starts as the identity.
				for(i=0; i<gBackup.DataSet.QuizMax; i++) {				
					gBackup.DataSet.Set4Sel[i] = i;
				}
				
				/* 選択肢の並びをシャッフル */
				if(gBackup.DataSet.ValueData[5] % 1000 < 100) {
					// Shuffling happens only when ValueData[5] modulo 1000 is below 100. Each
					// position is swapped with the position returned by Get_Rand(QuizMax).
					for(i=0;i<gBackup.DataSet.QuizMax;i++) {
						int MojiBackUp;
						int MojiBackUpNum = rand.Get_Rand(gBackup.DataSet.QuizMax);
						MojiBackUp = gBackup.DataSet.Set4Sel[MojiBackUpNum];
						gBackup.DataSet.Set4Sel[MojiBackUpNum] = gBackup.DataSet.Set4Sel[i];
						gBackup.DataSet.Set4Sel[i] = MojiBackUp;
					}
				}
			}
			// Bit 0 of ValueData[5] takes the hint button out of input.
			if( (gBackup.DataSet.ValueData[5] & 0x00000001) == 0x00000001) {
				pPolyObj[2].pCharaData[4].animmode = 2;
			}	
			
		//	表示位置の設定と選択肢の文字登録
			for(i=0;i<gBackup.DataSet.QuizMax;i++) {
				// Row QuizMax-1 of Select4YTbl picks the layout. With three answers, button 2 sits
				// at 135, or at 119 in mode 1 after the -16 shift.
				pPolyObj[2].pCharaData[i].xy[1] = (Select4YTbl[gBackup.DataSet.QuizMax-1][i]) + PosYModify;
				// Once the hint has finished (Quiz_Hint 2), the button holding the last original
				// answer stays out of input together with the hint button, so a re-init keeps it
				// removed.
				if(gBackup.DataSet.Quiz_Hint==2 && gBackup.DataSet.Set4Sel[i] == (gBackup.DataSet.QuizMax-1)) {
					pPolyObj[2].pCharaData[i].animmode = 2;
					pPolyObj[2].pCharaData[4].animmode = 2;
				}
				else {
					pPolyObj[2].pCharaData[i].animmode = 0;
				}
				
				{
					// The counters restart for each answer, and the slot's old glyphs are erased
					// before the new text is registered.
					BuffCount1 = 0;
					SelectCount = 0;
					
					PE_ResMgr.eraseFontAdr(pPolyObj[2].pCharData[i]);
					
					do {	/* ルビ回避ロジック */
						// Text comes from Mess_Top_Pos[Set4Sel[i]+1] because entry 0 holds the
						// question. Ruby blocks are skipped the same way as in the question.
						if(episode_main.RUB_CHK == (((int)Font.pBuff.data[gBackup.DataSet.Mess_Top_Pos[gBackup.DataSet.Set4Sel[i]+1]+BuffCount1]<<8) + (int)Font.pBuff.data[gBackup.DataSet.Mess_Top_Pos[gBackup.DataSet.Set4Sel[i]+1]+BuffCount1+1]) ) {
							BuffCount1+=2;
							while(episode_main.RUB_CHK != (((int)Font.pBuff.data[gBackup.DataSet.Mess_Top_Pos[(gBackup.DataSet.Set4Sel[i])+1]+BuffCount1]<<8) + (int)Font.pBuff.data[gBackup.DataSet.Mess_Top_Pos[(gBackup.DataSet.Set4Sel[i])+1]+BuffCount1+1]) ) {
								BuffCount1+=2;
							}
							BuffCount1+=2;
						}
				
						Moji1[0] = Font.pBuff.data[gBackup.DataSet.Mess_Top_Pos[gBackup.DataSet.Set4Sel[i]+1]+BuffCount1];
						Moji1[1] = Font.pBuff.data[gBackup.DataSet.Mess_Top_Pos[gBackup.DataSet.Set4Sel[i]+1]+BuffCount1+1];
						// Answer glyphs start at 16 instead of 31, so character 2 is drawn at
						// (16+26)*2.5 = 105.
						PE_ResMgr.regFontAdrTuo(pPolyObj[2].pBuff, pPolyObj[2].pCharData[i], Moji1, (int)((16+(SelectCount*13))*2.5f), 30, 1, 0x1E, "");
						
						SelectCount++;
						BuffCount1+= 2;
					}while((((int)Font.pBuff.data[gBackup.DataSet.Mess_Top_Pos[gBackup.DataSet.Set4Sel[i]+1]+BuffCount1]<<8) + (int)Font.pBuff.data[gBackup.DataSet.Mess_Top_Pos[gBackup.DataSet.Set4Sel[i]+1]+BuffCount1+1] != episode_main.ENT_CHK) );
					
	//				BGアドレスを登録
					PE_ResMgr.RegFontBgAdr(pPolyObj[2].pCharData[i]);
					pPolyObj[2].anim_no_back[i] = 255;
					
				}
			}
			
			// 5 means no button is selected yet; MAIN ignores the A button in this state and
			// starts key navigation from here.
			pEpisode.SelectPos = 5;		/* 5:初期位置 */
			
		}

		fade_control.FadeControl_Init(0, 0);
		// When bit 0x200 of FlgData[0] is set, the choice is bypassed: reading resumes at
		// Mess_Top_Pos[15] with NextMode 1 and the same wait mode 49 that MAIN sets after a mode-0
		// decision.
		if((gBackup.DataSet.FlgData[0] & 0x200L) > 0L) {
			gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[15];
			if((gBackup.DataSet.status & 2) > 0) gBackup.DataSet.status ^= 2;
			gBackup.DataSet.WaitMode = 49;
			gtFade[0].count_point[0] = 120;
			gBackup.DataSet.NextMode = 1;
			pEpisode.FstChk = 0;
		}
		else {
			// Otherwise bit 0x2000000 is cleared and the question waits for input, in wait mode 48
			// for mode 0 or 98 for any other mode.
			if((gBackup.DataSet.FlgData[0] & 0x2000000L) > 0L) gBackup.DataSet.FlgData[0] ^= 0x2000000L;
			gBackup.DataSet.NextMode = 0;
			pEpisode.FstChk = 1;
			if(mode == 0) gBackup.DataSet.WaitMode = 48;
			else gBackup.DataSet.WaitMode = 98;
		}

		// Restarts color cycling on the answer range and the hint range; MAIN_TACH case 2 sets up
		// a similar pair when the choices are shown again.
		polyobj.Color_Change_StopTex(2, 0);
		polyobj.Set_Color_ChangeTex(2, 16,32, 16, 2, 255);
		polyobj.Set_Color_ChangeTex(2, 48,64, 32, 2, 255);

		SM.Puse_Req_Set = 1;	/* ポーズがかけられるようにする */
	}
	
	
	/* 4択選択 メイン処理 */
	public static void E_Mode4Sel_MAIN(int mode) {
		font.TFont Font = font.getIns().tfont;
		system_mess.TSystemMess SM = system_mess.getIns().gSystemMess;
			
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
		
		
 		// Input is handled only while bit 2 of status is set; otherwise the call changes nothing.
 		if((gBackup.DataSet.status & 2) != 0)
		{
			// Logic_Flg and Love_Flg hold the SPF_Flg bits stashed when Select was pressed (see
			// the end of this method). Here they are put back into SPF_Flg and the flags are
			// reset.
			if(pEpisode.Logic_Flg == 1) {
				gBackup.DataSet.SPF_Flg = dummy.SETFLG64OR(gBackup.DataSet.SPF_Flg, 33554432L);
				pEpisode.Logic_Flg = 0;
			}
			if(pEpisode.Love_Flg == 1) {
				gBackup.DataSet.SPF_Flg = dummy.SETFLG64OR(gBackup.DataSet.SPF_Flg, 17179869184L);
				pEpisode.Love_Flg = 0;
			}
						
			
			// In mode 1, once a button is selected, slot 6 slides up 4 pixels per call until it
			// reaches 169. From 181 it goes to 177, then 173, then 169, and stays there.
			if(mode == 1) {
				if(pEpisode.SelectPos != 5) {
					if(pPolyObj[2].pCharaData[6].xy[1] > 170) pPolyObj[2].pCharaData[6].xy[1] -= 4;
					if(pPolyObj[2].pCharaData[6].xy[1] <=169) pPolyObj[2].pCharaData[6].xy[1] = 169;
				}
			}

			// Pause is refused while input is read; each decision path and the Select path set
			// Puse_Req_Set back to 1.
			SM.Puse_Req_Set = 0;	/* ポーズOFF */
			
			int RndSelect = 0;
			int i;
			/* ヒント演出中は入力を受け付けない */
			if(gBackup.DataSet.Quiz_Hint == 1) {
				for(i=0;i<gBackup.DataSet.QuizMax;i++) {
					if(gBackup.DataSet.Set4Sel[i] == (gBackup.DataSet.QuizMax-1)) {
						// When priority reaches 0, that button and the hint button leave input and
						// Quiz_Hint becomes 2. This path leaves RndSelect at 0, so input is still
						// read in the same frame.
						if(pPolyObj[2].pCharaData[i].priority == 0) {
							pPolyObj[2].pCharaData[i].animmode = 2;
							pPolyObj[2].pCharaData[4].animmode = 2;
							gBackup.DataSet.Quiz_Hint = 2;
							break;
						}
						else if(rand.Get_FlameCount()%4 == 3) {
							pPolyObj[2].pCharaData[i].priority--;
						}
						pPolyObj[2].pCharaData[4].priority = pPolyObj[2].pCharaData[i].priority;
						RndSelect = 1;
						break;
					}
				}
			}
			
			// ValueData[7] equal to 1 also removes the hint button from input.
			if(gBackup.DataSet.ValueData[7] == 1) {
				pPolyObj[2].pCharaData[4].animmode = 2;
			}
			
			if(RndSelect!=1) {
			// A new touch is tested against buttons 0 to 4 in order; the first hit on a button
			// with animmode 0 wins.
			if((gPad.tp.touch & pad.PAD_TP_TRIG_ON) > 0) {
		//	タッチ
			for(i=POLYOBJ_4SEL_BUTTON_0; i<=POLYOBJ_4SEL_BUTTON_HINTS; i++) {
				
				// The touch point is taken relative to the button and scaled by 2.5 before
				// ChkSetTexColorPoint tests it against the button's texture size.
				int Square = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0]-1);
				if(font.ChkSetTexColorPoint(pPolyObj[2].pCharData[i], Square, pPolyObj[2].oam_size32[i][1], (int)((gPad.tp.x-pPolyObj[2].pCharaData[i].xy[0])*2.5f), (int)((gPad.tp.y-pPolyObj[2].pCharaData[i].xy[1])*2.5f), 255,pPolyObj[2].pCharaData[i].palet_mode) != 0
						&& pPolyObj[2].pCharaData[i].animmode == 0) {
					
					// SelectPos is set to the touched button, so the touch goes on to confirm it
					// within this frame.
					pEpisode.SelectPos = i;
					
					if(pEpisode.SelectPos != i) {
						pEpisode.SelectPos = i;
						sound.SoundPlaySe(14);	/* カーソル移動 */
						
						polyobj.Color_Change_StopTex(2, 0);
						pPolyObj[2].pCharaData[POLYOBJ_4SEL_BUTTON_0].palette_offset = 0;
						pPolyObj[2].pCharaData[POLYOBJ_4SEL_BUTTON_1].palette_offset = 0;
						pPolyObj[2].pCharaData[POLYOBJ_4SEL_BUTTON_2].palette_offset = 0;
						pPolyObj[2].pCharaData[POLYOBJ_4SEL_BUTTON_3].palette_offset = 0;
						
						if(i != POLYOBJ_4SEL_BUTTON_HINTS) {
							pPolyObj[2].pCharaData[POLYOBJ_4SEL_BUTTON_HINTS].palette_offset = 2;
							pPolyObj[2].pCharaData[i].palette_offset = 1;
							polyobj.Set_Color_ChangeTex(2, 16,32, 16, 2,255);
						}
						else {
							pPolyObj[2].pCharaData[POLYOBJ_4SEL_BUTTON_HINTS].palette_offset = 3;
							polyobj.Set_Color_ChangeTex(2, 48,64, 32, 2,255);
						}
						
					}
					else {
						// For an answer, Buff_Now starts at that answer's text and is walked past
						// ruby blocks to just after its ENT_CHK, so reading continues with
						// whatever follows the answer line.
						if(i < 4) {	/* 0〜3 */
							pPolyObj[2].pCharaData[i].palette_offset = 1;
							gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[(gBackup.DataSet.Set4Sel[pEpisode.SelectPos])+1];
							while(true) {
								if((((int)Font.pBuff.data[gBackup.DataSet.Buff_Now]<<8) + (int)Font.pBuff.data[gBackup.DataSet.Buff_Now+1]) == episode_main.RUB_CHK) {
									gBackup.DataSet.Buff_Now+=2;
									while((((int)Font.pBuff.data[gBackup.DataSet.Buff_Now]<<8) + (int)Font.pBuff.data[gBackup.DataSet.Buff_Now+1]) != episode_main.RUB_CHK) {
										gBackup.DataSet.Buff_Now+=2;
									}
									gBackup.DataSet.Buff_Now+=2;
								}
								
								if((((int)Font.pBuff.data[gBackup.DataSet.Buff_Now]<<8) + (int)Font.pBuff.data[gBackup.DataSet.Buff_Now+1]) == episode_main.ENT_CHK) {
									gBackup.DataSet.Buff_Now+=2;
									
									polyobj.Color_Change_StopTex(2, 0);
									if(i != POLYOBJ_4SEL_BUTTON_HINTS) polyobj.Set_Color_ChangeTex(2, 16,32, 16, 16, 255);
									else polyobj.Set_Color_ChangeTex(2, 48,64, 48, 16, 255);
									
									// Mode 1 also flashes the 320 to 336 range.
									if(mode == 1) {
										polyobj.Set_Color_ChangeTex(2, 320,336, 320, 16, 255);
									}
									break;
								}
								gBackup.DataSet.Buff_Now+=2;
							}
						}
						else {
							// The hint button needs no scan: Buff_Now goes straight to
							// Mess_Top_Pos[5].
							pPolyObj[2].pCharaData[i].palette_offset = 3;
							gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[5];
							polyobj.Color_Change_StopTex(2, 0);
							polyobj.Set_Color_ChangeTex(2, 48,64, 32, 16, 255);
						}
						
						// Every confirmation ends the same way: the decide sound, color wait
						// counter 0, NextMode 0, and wait mode 49 in mode 0 or 99 otherwise.
						// NextWaitMode 0 marks a normal decision rather than a Select exit.
						sound.SoundPlaySe(11);	/* 決定音 */

						pEpisode.MenuWaite[0] = 0;	/* カラーチェンジ時間の設定 */
						gBackup.DataSet.NextMode = 0;
						if(mode==0) gBackup.DataSet.WaitMode = 49;
						else gBackup.DataSet.WaitMode = 99;
						SM.Puse_Req_Set = 1;		/* ポーズＯＮ */
						SM.Puse_Req_Set = 1;		/* ポーズＯＮ */
						gBackup.DataSet.NextWaitMode = 0;
					}
					
					break;
				}
			}
			
			// Mode 1 also accepts a touch on slot 6 once a button is selected, and confirms the
			// current SelectPos with the same text scan.
			if(mode == 1) {
				int Square = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[6][0]-1);
				if(font.ChkSetTexColorPoint(pPolyObj[2].pCharData[6], Square, pPolyObj[2].oam_size32[6][1], (int)((gPad.tp.x-pPolyObj[2].pCharaData[6].xy[0])*2.5f), (int)((gPad.tp.y-pPolyObj[2].pCharaData[6].xy[1])*2.5f), 255,pPolyObj[2].pCharaData[6].palet_mode) != 0 &&
						pEpisode.SelectPos != 5) {
						pPolyObj[2].pCharaData[i].palette_offset = 1;
						gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[(gBackup.DataSet.Set4Sel[pEpisode.SelectPos])+1];
						while(true) {
							if((((int)Font.pBuff.data[gBackup.DataSet.Buff_Now]<<8) + (int)Font.pBuff.data[gBackup.DataSet.Buff_Now+1]) == episode_main.RUB_CHK) {
								gBackup.DataSet.Buff_Now+=2;
								while((((int)Font.pBuff.data[gBackup.DataSet.Buff_Now]<<8) + (int)Font.pBuff.data[gBackup.DataSet.Buff_Now+1]) != episode_main.RUB_CHK) {
									gBackup.DataSet.Buff_Now+=2;
								}
								gBackup.DataSet.Buff_Now+=2;
							}
							
							if((((int)Font.pBuff.data[gBackup.DataSet.Buff_Now]<<8) + (int)Font.pBuff.data[gBackup.DataSet.Buff_Now+1]) == episode_main.ENT_CHK) {
								gBackup.DataSet.Buff_Now+=2;
				
							polyobj.Color_Change_StopTex(2, 0);
							polyobj.Set_Color_ChangeTex(2, 16,32, 0, 16, 255);
							polyobj.Set_Color_ChangeTex(2, 320,336, 320, 16, 255);
							sound.SoundPlaySe(11);	/* 決定音 */
						
							pEpisode.MenuWaite[0] = 0;	/* カラーチェンジ時間の設定 */
							gBackup.DataSet.NextMode = 0;
							if(mode==0) gBackup.DataSet.WaitMode = 49;
							else gBackup.DataSet.WaitMode = 99;
							SM.Puse_Req_Set = 1;		/* ポーズＯＮ */
							SM.Puse_Req_Set = 1;		/* ポーズＯＮ */
							gBackup.DataSet.NextWaitMode = 0;
							break;
							}
							gBackup.DataSet.Buff_Now+=2;
						}
						
						
					}
				}
			}
		
/*----------------------------------------------------------------------------------------------------------------------*/
			else if( (gPad.button & dummy.PAD_KEY_UP) > 0) {
				// From the no-selection state 5, Up starts at button 3 and moves down past buttons
				// that are out of input.
				if( pEpisode.SelectPos == 5) {
					pEpisode.SelectPos = 3;
					while(pPolyObj[2].pCharaData[pEpisode.SelectPos].animmode != 0) pEpisode.SelectPos--;
					sound.SoundPlaySe(14);	/* カーソル移動 */
				}
				else {
					// Otherwise the cursor steps up through 0 to 4, wrapping from -1 to 4 and
					// skipping buttons whose animmode is not 0. From 0 with the hint button
					// disabled, it lands on 3.
					do {
						pEpisode.SelectPos--;
						if(pEpisode.SelectPos < 0) pEpisode.SelectPos = 3+1;
					}while(pPolyObj[2].pCharaData[pEpisode.SelectPos].animmode != 0);
					sound.SoundPlaySe(14);	/* カーソル移動 */
				}
			}
			else if( (gPad.button & dummy.PAD_KEY_DOWN) > 0) {
				// From state 5, Down starts at button 0 and moves up to the first button in input.
				if( pEpisode.SelectPos == 5) {
					pEpisode.SelectPos = 0;
					while(pPolyObj[2].pCharaData[pEpisode.SelectPos].animmode != 0) pEpisode.SelectPos++;
					sound.SoundPlaySe(14);	/* カーソル移動 */
					
				}
				else {
					// Otherwise the cursor steps down, wrapping from 5 to 0, with the same
					// skipping.
					do {
						pEpisode.SelectPos++;
						if(pEpisode.SelectPos >= 5) pEpisode.SelectPos = 0;
					}while(pPolyObj[2].pCharaData[pEpisode.SelectPos].animmode != 0);
					sound.SoundPlaySe(14);	/* カーソル移動 */
				}
			}
			else if( (gPad.button & dummy.PAD_BUTTON_A) > 0) {
				// A confirms only once a button is selected. It repeats the touch confirmation but
				// leaves palette_offset to the block below.
				if( pEpisode.SelectPos != 5) {	/* 初期位置では決定を受け付けない */
							
						if(pEpisode.SelectPos < 4) {	/* 0〜3 */
							gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[(gBackup.DataSet.Set4Sel[pEpisode.SelectPos])+1];
							while(true) {
								if((((int)Font.pBuff.data[gBackup.DataSet.Buff_Now]<<8) + (int)Font.pBuff.data[gBackup.DataSet.Buff_Now+1]) == episode_main.RUB_CHK) {
									gBackup.DataSet.Buff_Now+=2;
									while((((int)Font.pBuff.data[gBackup.DataSet.Buff_Now]<<8) + (int)Font.pBuff.data[gBackup.DataSet.Buff_Now+1]) != episode_main.RUB_CHK) {
										gBackup.DataSet.Buff_Now+=2;
									}
									gBackup.DataSet.Buff_Now+=2;
								}
								
								if((((int)Font.pBuff.data[gBackup.DataSet.Buff_Now]<<8) + (int)Font.pBuff.data[gBackup.DataSet.Buff_Now+1]) == episode_main.ENT_CHK) {
									gBackup.DataSet.Buff_Now+=2;
									
									polyobj.Color_Change_StopTex(2, 0);
									polyobj.Set_Color_ChangeTex(2, 16,32, 0, 16, 255);
									break;
								}
								gBackup.DataSet.Buff_Now+=2;
							}
							
	
						}
						else {
							gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[5];
							
							polyobj.Color_Change_StopTex(2, 0);
							polyobj.Set_Color_ChangeTex(2, 48,64, 32, 16, 255);
						}
						
						sound.SoundPlaySe(11);	/* 決定音 */

						pEpisode.MenuWaite[0] = 0;	/* カラーチェンジ時間の設定 */
						gBackup.DataSet.NextMode = 0;
						if(mode==0) gBackup.DataSet.WaitMode = 49;
						else gBackup.DataSet.WaitMode = 99;
						SM.Puse_Req_Set = 1;		/* ポーズＯＮ */
						gBackup.DataSet.NextWaitMode = 0;
				}
			}
		

//----------------------------------------------------------------------------------------
		for(i=0;i<4;i++) {
			pPolyObj[2].pCharaData[i].palette_offset = 0;
		}
		pPolyObj[2].pCharaData[4].palette_offset = 2;
		
		if(pEpisode.SelectPos < 4) {
			pPolyObj[2].pCharaData[pEpisode.SelectPos].palette_offset = 1;
		}
		if(pEpisode.SelectPos == 4) {
			pPolyObj[2].pCharaData[pEpisode.SelectPos].palette_offset = 3;
		}
	
	// Select must be the only button held, because the button state is compared for equality, not
	// masked.
	if(gPad.button == dummy.PAD_BUTTON_SELECT) {		/* セレクトボタン押下時の処理 */
		// The Select exit saves WaitModeInit and sets NextWaitMode 16, which MAIN_TACH and END
		// read to resume instead of continuing the story. The color wait counter is set to 15
		// rather than 0.
		gBackup.DataSet.WaitModeInitBack = gBackup.DataSet.WaitModeInit;
		gBackup.DataSet.NextWaitMode = 16;
		gBackup.DataSet.WaitMode = 49;
		SM.Puse_Req_Set = 1;
		sound.SoundPlaySe(12);
		
		pEpisode.MenuWaite[0] = 15;	/* カラーチェンジ時間の設定 */

		// When SPF_Flg bit 1 is set, it is passed to SETFLG64INV, the font no-clear flag is
		// raised, Window_Flg becomes 1 and the saved window Y becomes 70.
		if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 1L)) {
			Font.flag |= (long) font.FONT_FLAG_NO_CLEAR;
			gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 1L);
			pEpisode.Window_Flg = 1;
			gBackup.DataSet.meswin_y_back = 70;
		}
				
		// The two SPF_Flg bits are copied into Logic_Flg and Love_Flg and taken out of SPF_Flg;
		// the top of this method puts them back when input resumes.
		pEpisode.Logic_Flg = 0;
 		if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 33554432L)) {
			pEpisode.Logic_Flg = 1;
			gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 33554432L);
		}
		pEpisode.Love_Flg = 0;
 		if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 17179869184L)) {
			pEpisode.Love_Flg = 1;
			gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 17179869184L);
		}
	}

	return;
			}
		}
	}



	
	
	
	/* 選択決定後のカラーチェンジ待ちとメッセージ送り処理 */
	public static void E_Mode4Sel_MAIN_TACH(int mode) {
		getIns().E_Mode4Sel_MAIN_TACH0(mode);
	}
	/**
	 * Steps the post-decision sequence by NextMode: 0 waits for the color flash, 1 waits for the
	 * message advance, and 2 shows the choices again. Other values do nothing, and pause stays
	 * allowed throughout.
	 */
	void E_Mode4Sel_MAIN_TACH0(int mode) {
		system_mess.TSystemMess SM = system_mess.getIns().gSystemMess;
		
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		
		backup.TBackup gBackup = backup.getInsBackup();
		
		fade_control.TFade[] gtFade = fade_control.getTFade();
		
		TPad gPad = pad.getInstance().gPad;
		
		
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		SM.Puse_Req_Set = 1;
		
		
		switch(gBackup.DataSet.NextMode) {
			case 0:		/* カラーセット完了チェック */
							// Chk_ColorSetEnd_Change reads MenuWaite[0], which the decision paths
							// set to 0 and the Select path set to 15.
							if(episode_screenobj.Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 0) != 0) {
								if(mode==0) fade_control.FadeControl_Init(1, 0);
								// After a Select exit, only a message window at Y 70 leads to
								// restoring the two character slots from the backup and fading in
								// each slot whose file number is not 65535, then wait mode 50.
								if(gBackup.DataSet.NextWaitMode == 16) {	/* 0x10で指定されたセレクトボタンの再開 */
									if(gBackup.DataSet.meswin_y == 70) {
										int i=0;
										for(i=0;i<2;i++) {
											pEpisode.char_no[i] = gBackup.DataSet.char_no[i];				/* キャラNO      */
											pEpisode.char_anim_no[i] = gBackup.DataSet.char_anim_no[i];		/* キャラアニメーションNO           */
											pEpisode.animation_no_now[i] = gBackup.DataSet.animation_no_now[i];	/* アニメーション制御用 */
											pEpisode.char_file_no[i] = gBackup.DataSet.char_file_no[i];		/* キャラファイルNO */
											if(pEpisode.char_file_no[i] != 65535) {
													gtFade[1].fade_speed = 13;
													fade_control.FadeControl_Init_Set(i+1, 1);
											}
										}
										
										gBackup.DataSet.WaitMode = 50;
									}
								
								}
								else {
									// After an answer, the text is cleared and the flow moves to
									// NextMode 1 with NextWaitMode 6.
									gBackup.DataSet.NextMode = 1;
									gtFade[0].count_point[0] = 120;
									gBackup.DataSet.NextWaitMode = 6;
									font.FontClear(2);
									if((gBackup.DataSet.status & 2) > 0) gBackup.DataSet.status ^= 2;
								}
							}
							
							break;
			case 1:		/* メッセージ送り待ち */
							// The fade count point is 256 while FlgData[0] bit 0x200 is set, else
							// 120. Nothing else happens until the low three status bits of fade 0
							// are clear.
							if((gBackup.DataSet.FlgData[0] & 0x200L) >0L) gtFade[0].count_point[0] = 256;
							else gtFade[0].count_point[0] = 120;
							
							if((gtFade[0].status & 7) > 0) break;

							// Status bit 0x10 marks a message waiting to be advanced. The
							// auto-advance check or a new touch clears it, writes a line break to
							// the backlog and clears the text.
							if((gBackup.DataSet.status & 0x10) >0 ) {
								episode_main.subUpdateSusumeru();
								if(episode_main.subCheckSusumeru()) {
									gBackup.DataSet.status ^= 0x10;
									episode_screenobj.backlog_kaigyouFunc();
									font.FontClear(2);
									if((gBackup.DataSet.status & 2) > 0) gBackup.DataSet.status ^= 2;
								}
								else if( (gPad.tp.touch & pad.PAD_TP_TRIG_ON) > 0 ) {
									gBackup.DataSet.status ^= 0x10;
									episode_screenobj.backlog_kaigyouFunc();
									font.FontClear(2);
									if((gBackup.DataSet.status & 2) > 0) gBackup.DataSet.status ^= 2;
								}
							}
						
							break;
					
			case 2:		/* 選択肢の再表示 */
						// Bit 0 of ValueData[5] keeps the hint button out of input, as in Init.
						if((gBackup.DataSet.ValueData[5] & 1) == 1) {
							pPolyObj[2].pCharaData[4].animmode = 2;
						}
				
						// On the first pass with Mess_Top_Count[15] at 15, the text at
						// Mess_Top_Pos[15] is read before the choices reappear. FstChk 0 then lets
						// the next pass fall through to the reset below.
						if(gBackup.DataSet.Mess_Top_Count[15] == 15 && pEpisode.FstChk == 1) {
							gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[15];
							if((gBackup.DataSet.status & 2) > 0) gBackup.DataSet.status ^= 2;
							pEpisode.FstChk = 0;
							gBackup.DataSet.NextMode = 1;
							break;
						}
						
							
							// Restores the choice screen: FstChk 1, color cycling restarted, no
							// selection (5) and default palettes.
							pEpisode.FstChk = 1;
							polyobj.Color_Change_StopTex(2, 0);
							polyobj.Set_Color_ChangeTex(2, 16,32, 0, 2, 255);
							polyobj.Set_Color_ChangeTex(2, 48,64, 32, 2, 255);
							pEpisode.SelectPos = 5;
							{
								int i;
								for(i=0;i<4;i++) {
									pPolyObj[2].pCharaData[i].palette_offset = 0;
								}
								pPolyObj[2].pCharaData[4].palette_offset = 2;
							}

						// Unless bit 0x200 is set, all seven fade 0 counters are reset to 120.
						if((gBackup.DataSet.FlgData[0] & 0x200L) <= 0L) {
							int i;
							for(i=0;i<(0+7);i++) {
								gtFade[0].count[i] = 120;
							}
						}
						fade_control.FadeControl_Init(0, 0);
						gBackup.DataSet.NextMode= 0;
						// These are the same wait modes Init uses while waiting for input: 48 for
						// mode 0, 98 otherwise.
						if(mode==0) gBackup.DataSet.WaitMode = 48;
						else gBackup.DataSet.WaitMode = 98;
						break;
			default:
						break;
		}
		return;
	}
	
	
	
	
	/* 4択終了時の切り替え設定 */
	public static void E_Mode4Sel_END(int mode) {
		getIns().E_Mode4Sel_END0(mode);
	}
	
	/**
	 * Finishes the question once fade 0 and fade 1 both have their low three status bits clear;
	 * until then each call returns with no change.
	 */
	void E_Mode4Sel_END0(int mode) {	
		backup.TBackup gBackup = backup.getInsBackup();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		
		if((gtFade[0].status & 7) > 0 || (gtFade[1].status & 7) > 0) {
			return;
		}
		
		// NextWaitMode 16 means Select was pressed, so control goes to wait mode 16. Otherwise
		// Logic_Now chooses between menu mode 16 with wait mode 18, or menu mode -1 with wait mode
		// 0 and status bit 2 cleared.
		if(gBackup.DataSet.NextWaitMode==16) {	/* 0x10で指定されたセレクトボタンの再開 */
			gBackup.DataSet.WaitMode = 16;
		}
		else {

			if(pEpisode.Logic_Now == 0) {
				gBackup.DataSet.WaitMode = 18;		
				gBackup.DataSet.MenuMode = 16;
			}
			else {
 				gBackup.DataSet.NextMode = 0;
				gBackup.DataSet.MenuMode = -1;
				if((gBackup.DataSet.status & 2) > 0) gBackup.DataSet.status ^= 2;
				gBackup.DataSet.WaitMode = 0;
			}

			// Each of these three SPF_Flg bits is passed to SETFLG64INV only when ISFLG64 reports
			// it set.
			if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 64L)) gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 64L);
			if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 8589934592L)) gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 8589934592L);
			if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 137438953472L)) gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 137438953472L);

			episode_screenobj.E_BG_Load_Set();
		}
		
		// On both paths the color change stops, pMain_Data[3] is freed, poly object 2 is cleared
		// and a line break goes to the backlog.
		polyobj.Color_Change_StopTex(2, 0);
		
		PE_Util.OS_FREE(pEpisode.pMain_Data[3]);
		polyobj.PolyObjClear(2);
		episode_screenobj.backlog_kaigyouFunc();	/* ログ改行 */
	}


}
