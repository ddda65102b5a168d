/*
 * Runs the partner-select screen of the episode overlay as a per-frame state machine keyed on
 * gBackup.DataSet.NextMode, then tears the screen down once the fades finish. It also holds small
 * helpers for chip layout, bit flags for puzzle pieces, a puzzle-piece table lookup, and drawing
 * one font glyph into screen-object VRAM. The select flow is: slide-in and touch selection (0),
 * slide-out and reload (1), wait for the colour change (2), fade out the other entries (3), move
 * the chosen portrait (4), voice and hold (5), wait for colour checks and start the fade (6), then
 * request pause (7). pseBgAlpha carries the background overlay alpha from state 3 through 7.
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
import game.conan.kernel.system_mess;
import game.conan.sound.sound;

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

public class episode_screenobj {
	private final static String LOG_TAG=episode_screenobj.class.getSimpleName();

	/**
	 * 各行: BGファイル番号, 選択肢の位置（判定時にひとつプラスする）, パズルピースのID
	 */
	public static int[][] aryPuzzlePieceTbl;

	/**
	 * Alpha of the full-screen overlay rect drawn in states 4 to 7; it is reset to 0 in state 3
	 * and rises by 1 per frame, capped at 31.
	 */
	public static int pseBgAlpha;

	/**
	 * Called once per frame; each case does one frame of work and moves NextMode forward when its
	 * condition is met.
	 */
	void E_ModePSel_MAIN0()
	{
		int i, j;

		character.TCharacter[] gtCharacter= character.getIns().gtCharacter;
		polyobj.TPolyObj[] pPolyObj= polyobj.getIns().pPolyObj;
		episode_main.TEpisode pEpisode= episode_main.getIns().pEpisode;
		TPad gPad= pad.getInstance().gPad;
		backup.TBackup gBackup= backup.getInsBackup();
		fade_control.TFade [] gtFade = fade_control.getTFade();
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;

		// Stays true only while no portrait is still sliding in this frame, so taps during the
		// slide can move the cursor but cannot confirm.
		boolean dummy_flag=true;

		// The confirm button slides down 4 px per frame to 192 in states above 2, and otherwise
		// rises toward 170. From 192 it steps 188, 184 … 172, 168, so the next check clamps it to
		// 169.
		if( gBackup.DataSet.NextMode > 2 )
		{
			if( pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI].xy[1] < 192 )
			{
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI].xy[1] += 4;
			}
		}
		else
		{
			if( pEpisode.SelectPos != 5 )
			{
				if( pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI].xy[1] > 170 )
				{
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI].xy[1] -= 4;
				}
				if( pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI].xy[1] <= 169 )
				{
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI].xy[1] = 169;

				}
			}
		}

		switch( gBackup.DataSet.NextMode )
		{
			case 0://すろっと

				if( pEpisode.SelectPos != 5 )
				{
					if(pEpisode.Partner_SelectedNum[pEpisode.SelectPos] == 3 )
					{
						// A selected number of 3 parks the portrait at x 64 and any other at x
						// 128; each moves 16 px per frame.
						if( gtCharacter[0].pCharaData[0].xy[0] > 64 )
						{
							gtCharacter[0].pCharaData[0].xy[0] -= 16;
							dummy_flag=false;
						}
					}
					else
					{
						if( gtCharacter[0].pCharaData[0].xy[0] > 128 )
						{
							gtCharacter[0].pCharaData[0].xy[0] -= 16;
							dummy_flag=false;
						}
					}

					// The three nameplates with animmode 0 slide left to 256-32-1-64 = 159. The
					// clamp catches the overshoot of the 16 px steps.
					for( i = 0, j=3; i < j; i++ )
					{
						if( gtCharacter[1].pCharaData[i].animmode == 0 )
						{
							if( gtCharacter[1].pCharaData[i].xy[0] > (256-32-1-64) )
							{
								gtCharacter[1].pCharaData[i].xy[0] -= 16;
							}
							if( gtCharacter[1].pCharaData[i].xy[0] < (256-32-1-64) )
							{
								gtCharacter[1].pCharaData[i].xy[0] = (256-32-1-64);
							}
						}
					}
				}

				// Bit 0x02 of the touch flags starts a hit test. Touch offsets from each sprite's
				// origin are scaled by 2.5 before the pixel test on the texture.
				if( (gPad.tp.touch & 0x02) != 0 )
				{
					int imageXsize;
					// The three choices are polyobj 2 entries 0, 2 and 4, so the loop index i is
					// the cursor position, not the entry index.
					int select_table[]={0,2,4};
					int loop_max=3;

					for( i = 0, j=loop_max; i < j; i++ )
					{
						imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[select_table[i]][0]-1);
						if( font.ChkSetTexColorPoint(pPolyObj[2].pCharData[select_table[i]],imageXsize,pPolyObj[2].oam_size32[select_table[i]][1],
								(int)((gPad.tp.x-pPolyObj[2].pCharaData[select_table[i]].xy[0])*2.5f),(int)((gPad.tp.y-pPolyObj[2].pCharaData[select_table[i]].xy[1])*2.5f),255,pPolyObj[2].pCharaData[select_table[i]].palet_mode) != 0 )
						{
							// Tapping another choice only moves the cursor. Tapping the current
							// choice again confirms it: the colour cycle restarts, sound 87 plays,
							// and the state goes to 2.
							if( pEpisode.SelectPos != i )	//カーソルを動かす
							{
								SetPSelChar( i );
							}
							else if(dummy_flag)
							{
								polyobj.Color_Change_StopTex( 2,0 );
								polyobj.Set_Color_ChangeTex( 2,0x4e0,0x4f0,0x4e0,16,255 );
								gBackup.DataSet.NextMode =2;

								sound.SoundPlaySe( 87 );
								pEpisode.Partner_SelectedID = pEpisode.Partner_SelectedNum[i];
							}
						}
					}

					imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI][0]-1);
					if( font.ChkSetTexColorPoint(pPolyObj[2].pCharData[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI],imageXsize,pPolyObj[2].oam_size32[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI][1],
							(int)((gPad.tp.x - pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI].xy[0])*2.5f),(int)((gPad.tp.y-pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI].xy[1])*2.5f),255,pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_KETTEI].palet_mode) != 0 )
					{
						// The confirm button confirms whatever the cursor holds; SelectPos 5 never
						// confirms here.
						if(pEpisode.SelectPos != 5 && dummy_flag)
						{
							polyobj.Color_Change_StopTex( 2,0 );
							polyobj.Set_Color_ChangeTex( 2,0x4e0,0x4f0,0x4e0,16,255 );
							gBackup.DataSet.NextMode =2;
							sound.SoundPlaySe( 87 );

							pEpisode.Partner_SelectedID = pEpisode.Partner_SelectedNum[pEpisode.SelectPos];
						}

					}
				}
			break;
			case 1://あうとろっど
				// With no character in slot 0 the slide is skipped. Otherwise both the portrait
				// and the nameplate move right 16 px per frame until both reach x 256. The state
				// then returns to 0, reloads the character for Partner_Selected / 2 and starts a
				// fade.
				if( gtCharacter[0].pCharaData[0] != null)
				{
					if( gtCharacter[0].pCharaData[0].xy[0] < 256 || gtCharacter[1].pCharaData[pEpisode.Pattner_Nameplate].xy[0] < 256 )
					{
						gtCharacter[0].pCharaData[0].xy[0] += 16 ;
						gtCharacter[1].pCharaData[pEpisode.Pattner_Nameplate].xy[0] += 16 ;
					}
					else
					{
						gBackup.DataSet.NextMode--;
						PSel_LoadCharacter( pEpisode.Partner_Selected / 2 );
						fade_control.FadeControl_Init_Set( 1,0 );
					}
				}
				else
				{
					gBackup.DataSet.NextMode--;
					PSel_LoadCharacter( pEpisode.Partner_Selected / 2 );
					fade_control.FadeControl_Init_Set( 1,0 );
				}
			break;
			case 2://カラーチェンジ完了待ち

				// Once the colour change ends, the move is set up. It starts at the entry's
				// current position and its delta reaches (66,50); for example, from x 166 movex is
				// 100. The palette ranges for the white-half effect are chosen from
				// Partner_Selected.
				if( Chk_ColorSetEnd_Change( pEpisode.MenuWaite,0 ) != 0 )
				{
					gBackup.DataSet.Buff_Now= gBackup.DataSet.Mess_Top_Pos[pEpisode.Partner_Selected / 2];
					pEpisode.Partner_movePos=0;
					pEpisode.Partner_Beforex=pPolyObj[2].pCharaData[pEpisode.Partner_Selected].xy[0];
					pEpisode.Partner_Beforey=pPolyObj[2].pCharaData[pEpisode.Partner_Selected].xy[1];
					pEpisode.Partner_movex=pPolyObj[2].pCharaData[pEpisode.Partner_Selected].xy[0]-66;
					pEpisode.Partner_movey=pPolyObj[2].pCharaData[pEpisode.Partner_Selected].xy[1]-50;
					polyobj.Set_Color_ChangeTexWhiteHalf( 2,0x100*(pEpisode.Partner_Selected+1),
							  0x100*(pEpisode.Partner_Selected+2),0x100*(pEpisode.Partner_Selected+1),1,255 );
					gBackup.DataSet.NextMode ++ ;
				}
			break;
			case 3:
				// Priority drops by one per frame on every entry up to the focus entry, except the
				// selected pair. When any one reaches 0, all the others are zeroed at once so they
				// vanish together. The break then leaves the scan; i was reused by the inner loop.
				for(i=0,j=episode_main.POLYOBJ_PARTNER_SELECT_002_FOCUS;i<=j;i++)
				{
					if( i != pEpisode.Partner_Selected&&i != pEpisode.Partner_Selected+1 && pPolyObj[2].pCharaData[i].priority > 0 && pPolyObj[2].pCharaData[i].animmode == 0 )
					{
						pPolyObj[2].pCharaData[i].priority--;
						if( pPolyObj[2].pCharaData[i].priority == 0 ){
							gBackup.DataSet.NextMode ++ ;
		PE_Util.PLog_d(LOG_TAG,("\u30d1\u30fc\u30c8\u30ca\u30fc\u30bb\u30ec\u30af\u30c8\u7528\u3000\u80cc\u666f\u30d5\u30a7\u30fc\u30c9\u4e2d\uff1f\u3000\u958b\u59cb\uff1f"));
							pseBgAlpha=0;
							polyobj.Color_Change_StopTex( 0,0 );

							for(i=0,j=episode_main.POLYOBJ_PARTNER_SELECT_002_FOCUS;i<=j;i++){
								if( i != pEpisode.Partner_Selected&&i != pEpisode.Partner_Selected+1 ){
									pPolyObj[2].pCharaData[i].priority=0;
								}
							}

							break;
						}
					}
				}
			break;
			case 4:
				for(i=0,j=episode_main.POLYOBJ_PARTNER_SELECT_ALL;i<j;i++)
				{
					// Linear move over 30 frames: position = before - delta*movePos/30.
					// Multiplying before dividing keeps integer precision. With x 166 and movex
					// 100, frame 15 gives 116. At 30 it snaps to (66,50).
					if( i == pEpisode.Partner_Selected +1)
					{
						pPolyObj[2].pCharaData[i].xy[0]=pEpisode.Partner_Beforex-pEpisode.Partner_movex*pEpisode.Partner_movePos/30;
						pPolyObj[2].pCharaData[i].xy[1]=pEpisode.Partner_Beforey-pEpisode.Partner_movey*pEpisode.Partner_movePos/30;
						pEpisode.Partner_movePos++;
						if(pEpisode.Partner_movePos==30)
						{
							pPolyObj[2].pCharaData[i].xy[0]=66;
							pPolyObj[2].pCharaData[i].xy[1]=50;
							gBackup.DataSet.NextMode ++ ;
							pEpisode.Pattner_wait=0;
						}
					}
				}
				pseBgAlpha++;
				// 0x1f is the same 31 cap used in state 5.
				if(pseBgAlpha>0x1f){pseBgAlpha=0x1f;}
				// The rect's depth is 849 above polyobj 0's first z_pos.
				PE_ResMgr.setRect(1,pPolyObj[0].z_pos[0]+320+528+1,0,0,640,480,1,pseBgAlpha);
			break;
			case 5:
				pseBgAlpha++;
				if(pseBgAlpha>31)pseBgAlpha=31;

				PE_ResMgr.setRect(1,pPolyObj[0].z_pos[0]+320+528+1,0,0,640,480,1,pseBgAlpha);
				pEpisode.Pattner_wait++;
				// The partner voice plays once, on the second frame of the wait. The state
				// advances after 106 frames.
				if(pEpisode.Pattner_wait==2) sub_SelectedPartnerVoice(pEpisode.Partner_SelectedID);

				if(pEpisode.Pattner_wait>105)
				{
					pEpisode.Pattner_wait=0;
					gBackup.DataSet.NextMode ++ ;

				}
			break;
			case 6:
				// Waits until all four colour-check channels of polyobj 0 report 0. It then holds
				// for 31 frames, sets fade 1 speed to 8 and starts the fade. The break skips the
				// log line below.
				if( pPolyObj[0].ColorChk[0][1]==0&&pPolyObj[0].ColorChk[1][1]==0&&pPolyObj[0].ColorChk[2][1]==0&&pPolyObj[0].ColorChk[3][1]==0)
				{

					PE_ResMgr.setRect(1,pPolyObj[0].z_pos[0]+320+528+1,0,0,640,480,1,pseBgAlpha);
					pEpisode.Pattner_wait++;
					if( pEpisode.Pattner_wait > 30 )
					{
						pPolyObj[2].ColorType3_Stop=1;
						    gtFade[1].fade_speed = 8;

		polyobj.Color_Change_StopTex( 0,0 );
						fade_control.FadeControl_Init( 3,1 );
						gBackup.DataSet.NextMode ++ ;
					}
					break;
				}

		    PE_Util.PLog_d(LOG_TAG,("\u30d1\u30fc\u30c8\u30ca\u30fc\u30bb\u30ec\u30af\u30c8\u80cc\u666f\u306e\u30d5\u30a7\u30fc\u30c9"));
			break;
			case 7:
		PE_ResMgr.setRect(1,pPolyObj[0].z_pos[0]+320+528+1,0,0,640,480,1,pseBgAlpha);
				// Only when both fades have idle low three status bits is the pause wait mode
				// requested; until then this frame just redraws the overlay.
				if( (gtFade[0].status & 7) == 0 && (gtFade[1].status & 7) == 0 )
				{
					gBackup.DataSet.WaitMode = 0x67;	//ﾎﾟｰｽﾞ
					gSystemMess.Puse_Req_Set = 1;
					gBackup.DataSet.NextWaitMode =gBackup.DataSet.WaitMode;
				}

		break;
		}
	return;
	}

	public static void E_Mode4Pel_MAIN_TACH(){getIns().E_Mode4Pel_MAIN_TACH0();}
	void E_Mode4Pel_MAIN_TACH0()
	{
	}
	/**
	 * Safe to call every frame: nothing happens until both fades are idle.
	 */
	public static void E_ModePSel_END(){getIns().E_ModePSel_END0();}
	void E_ModePSel_END0()
	{
		backup.TBackup gBackup = backup.getInsBackup();
		fade_control.TFade [] gtFade = fade_control.getTFade();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;

		//フェードが終わってたら
		if( (gtFade[0].status & 7) == 0 && (gtFade[1].status & 7) == 0 )
		{
			PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
			PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);


			//キャラクタの全解放
			character.CharFreeAll();
			polyobj.PolyObjClear(2);
			polyobj.Color_Change_StopTex( 0,0 );	//選択肢カラーチェンジ停止
			// XOR toggles, so this bit is flipped only when it is set, which leaves it cleared.
			// The status bit 2 below uses the same pattern.
			if(0!=(gBackup.DataSet.FlgData[0]&0x2000000L))
			{
				gBackup.DataSet.FlgData[0]^=0x2000000L;
			}
			gBackup.DataSet.FlowMode=0;
			gBackup.DataSet.NextMode	=0;
			gBackup.DataSet.WaitMode	=0;
			gBackup.DataSet.MenuMode = -1;
			gBackup.DataSet.NextWaitMode = 0;
			pEpisode.FstChk = 1;
			gSystemMess.Puse_Req_Set = 0;

			gtFade[0].fade_speed = 24;

			font.FontClear( 2 );		// フォントクリア

			if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 1L)) {
			gBackup.DataSet.SPF_Flg=dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 1L)	;
			}
			gBackup.DataSet.SPF_Flg	^=1L;
			if( (gBackup.DataSet.status & 2) != 0 )
			{
			gBackup.DataSet.status	^=2;
			}
		}
	}

	public static int CalcEndChipPos( int posS, int posE, int ChipSize ){
	return getIns().CalcEndChipPos0(posS,posE,ChipSize); }

	/**
	 * Returns the start of the last ChipSize-wide chip ending at posE, which works out to posE -
	 * ChipSize + 1. For example, 0..99 with chips of 32 gives pixNum 100 and kosu 3. ret is 64
	 * plus the remainder 4, so 68, and 68..99 is 32 pixels.
	 */
	int CalcEndChipPos0( final int posS, final int posE, final int ChipSize )
	{
		int pixNum = posE-posS+1;
		int kosu = pixNum/ChipSize;
		int ret = posS+(kosu-1)*ChipSize;
		int amari = pixNum%ChipSize;
		if( amari > 0 ) { kosu++; ret+=amari; }
		return ret;
	}

	public static void SetPuzzlePieceFlag( short id ){ getIns().SetPuzzlePieceFlag0(id); }
	void SetPuzzlePieceFlag0( short id )
	{
		// Sixteen flags per word, starting at word 1, so word 0 is never touched. Id 35 sets bit 3
		// of word 3.
		short index = (short)(id / 16 + 1);
		short shift = (short)(id % 16);
		backup.TBackup gBackup = backup.getInsBackup();
		gBackup.DataSet.Mini04_DATA[index] |= 1 << shift;
	}

	public static boolean GetPuzzlePieceFlag( int id ){ return getIns().GetPuzzlePieceFlag0(id); }
	boolean GetPuzzlePieceFlag0( int id )
	{
		backup.TBackup gBackup = backup.getInsBackup();
		short index = (short)(id / 16 + 1);
		short shift = (short)(id % 16);
		// Shift binds tighter than &, so only the flag bit is kept. Bit 15 makes the short
		// negative, but it is still non-zero, so it reads as true.
		short tmp = (short)(gBackup.DataSet.Mini04_DATA[index] & 1 << shift);
		return tmp != 0;
	}

	/**
	 * aryPuzzlePieceTbl must hold at least 24 rows before this is called. On a match the piece id
	 * is written to retID[0]; otherwise retID is left unchanged.
	 */
	boolean sub_ChkPuzzlePiece( short[] retID )
	{
		boolean found = false;
		backup.TBackup gBackup = backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		short i;

		// 現在のBGファイルに対応するエントリを探す
		for( i = 0; i < 24 && aryPuzzlePieceTbl[i][0] != gBackup.DataSet.Bg3_File_No[1]; i++ ) {}
		// i equal to 24 means no row matched the current BG file.
		if( i != 24 && pEpisode.ChkSelectNo == aryPuzzlePieceTbl[i][1] + 1 )
		{
			retID[0] = (short)aryPuzzlePieceTbl[i][2];
			found = true;
		}
		return found;
	}

	public static void sub_Look_SetFontVramData( int x, int y, int color, int font, int fontset0, int fontset1 ){
	getIns().sub_Look_SetFontVramData0(x,y,color,font,fontset0,fontset1); }

	/**
	 * Draws one _font-by-_font glyph, found by its code pair and font mode, into screen object 0's
	 * character data at (x,y) using palette index color+1.
	 */
	void sub_Look_SetFontVramData0( int x, int y, int color, int _font, int fontset0, int fontset1)
	{
		int i, j, color_set;
		int test1, test2 = 0, test3;
		int fontset[] = new int[2];

		font.TFont gFont= font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj ;
		polyobj.TPolyObj[] pPolyObj= polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj	[]gtScreenObj = screenobj.getScreenObj();
		fadeControlObj.TFadeData[] gtScreenFadeObj = screenobj.getScreenFadeObj();
		fade_control.TFade [] gtFade = fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter= character.getIns().gtCharacter;
		TPad gPad= pad.getInstance().gPad;
		episode_main.TEpisode pEpisode= episode_main.getIns().pEpisode;
		PE_DATA.getIns();

		fontset[0] = fontset0;
		fontset[1] = fontset1;

		test1 = 11;
		// The break leaves only the inner loop, so a match in a later row replaces an earlier one.
		// test1 stays 11 when nothing matches.
		for(i = 0; i < 11; i++)
		{
			for(j = 0; j < 4; j++)
			{
				if((font.FontNoTbl12[i][j] == fontset[0]) && (font.FontNoTblMOde[i][j] == _font))
				{
					test1 = i;
					test2 = j;
					break;
				}
			}
		}

		// Unmatched glyphs fall back to a default table slot and the pair 0x81/0xa1. The check
		// below suppresses drawing for that pair, so nothing is drawn.
		if(test1 == 11) // テーブルに見つからなかった場合
		{
			if(_font == 12)
			{
				test1 = 0;
				test2 = 0;
			}
			else
			{
				test1 = 5;
				test2 = 1;
			}
			fontset[0] = 0x81;
			fontset[1] = 0xa1;
		}

		// Each glyph takes 128 bytes, indexed by the second code byte minus 0x40, inside a
		// 24576-byte block per table row. For example, row 0 with code byte 0xa1 starts at offset
		// 97*128 = 12416.
		test3 = fontset[1] - 0x0040;

		for( i = 0 ; i < _font ; i++ )
		{
			for( j = 0 ; j < _font ; j++ )
			{
				// Reads one source pixel and keeps the bit plane chosen by test2, shifted down to
				// bit 0.
				color_set = (font.FontSetMarkPoint(
						new pjs.ADRDATA(gFont.pFont_Data_Buff, (test1 * 16*16*16*12 / 2 + test3 * 128) ,""), 16, 16, 1, 1, i, j, 255 ,0)
						& font.FontMaskTbl12[test2]) >> test2;
				if(color_set > 0 && (0x81 != fontset[0] || 0xa1 != fontset[1]))
				{
					font.FontSetMarkPoint(
							gtScreenObj[0].pCharData[3],
							64,
							64,
							4, 1,
							x + i,
							y + j,
							color + 1, 0);
				}
			}
		}

		// Flag 0x200 picks which back-animation slot is set to 255: polyobj 0 slot 2 when set,
		// screen object 0 slot 3 otherwise.
		if( (gBackup.DataSet.FlgData[0] & 0x200L)>0L )
		{
			pPolyObj[0].anim_no_back[2] = 255;
		}
		else{
		gtScreenObj[0].anim_no_back[3] = 255;
		}
	}

	public static void sub_WAITE_MODE_LOOK_END(){getIns().sub_WAITE_MODE_LOOK_END0();}

}
