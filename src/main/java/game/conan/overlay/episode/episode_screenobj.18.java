/*
 * Runs once per frame to close the episode "look" screen. While it runs it holds a pause request.
 * It plays a puzzle-piece reveal as a small state machine kept in pEpisode.PuzzleStat and
 * PuzzleCounter, slides the look panel away, optionally scrolls background 1, and finally hands
 * control back to NextWaitMode. sub_PuzzleKosu loads or frees the piece character in a character
 * slot of the shared backup data, and backlog_kaigyouFunc closes the current backlog line of a
 * ring buffer after text has been appended to it. All state lives in shared singletons, so the
 * sequence is carried across frames by those fields rather than by calls within one frame.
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
import game.conan.sound.sound;

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_Util;

public class episode_screenobj
{
	void sub_WAITE_MODE_LOOK_END0()
	{
		font.TFont pFont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;				//背景フェードオブジェ
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA.getIns();
		int count;
		int i;
		
		// Raised on every frame this handler runs and cleared only when control is handed back at
		// the end, so the pause request covers the whole sequence.
		gSystemMess.Puse_Req_Set = 1;
		
//		colorセットが終わったか？
		if( Chk_ColorSetEnd_Mode() == 0 ) return;
		
//　ここでパズルを出す。	
		
		if( pPolyObj[2].pTableData[0].xy[1] > -192 )
		{
			// Table polygon 0 is still on screen (its y is above -192), so this branch either
			// plays the puzzle reveal or, once PuzzleFind is false, slides the panel away.
			if( pEpisode.PuzzleFind )
			{
				switch(pEpisode.PuzzleStat)
				{
				// Stage 0 lasts 64 frames. The piece rises one pixel per frame from MenuLookXy,
				// clamped at y 20, and spins 4096 units per frame while both buttons drop 16
				// pixels per frame, so after 64 frames they are 1024 pixels lower.
				case 0://パズル出てきた。
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_PUZZLE].xy[0] = pEpisode.MenuLookXy[0];		//パズルx座標
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_PUZZLE].xy[1] = pEpisode.MenuLookXy[1] - pEpisode.PuzzleCounter;	//パズルｙ座標
					if( pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_PUZZLE].xy[1] < 20 )
					{
						pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_PUZZLE].xy[1] = 20;
					}
					pPolyObj[2].rot[episode_main.POLYOBJ_LOOK_PUZZLE] += 4096;		//回転
					pEpisode.PuzzleCounter++;

					pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_RETURN].xy[1] += 16;
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] += 16;
					
					// On the 64th frame this moves to stage 1, sets SPF bit 1, clears bit 4 only
					// if it is set, and shows the piece picture for the chapter's piece count
					// minus one.
					if( pEpisode.PuzzleCounter >= 64 )
					{
						polyobj.Set_Color_ChangeTex(2,48,64,48,16,6);
						pEpisode.PuzzleStat = 1;
						pEpisode.PuzzleCounter = 0;
						sound.SoundPlaySe(32);
						gBackup.DataSet.meswin_y_back = 0;
						gBackup.DataSet.SPF_Flg = dummy.SETFLG64OR(gBackup.DataSet.SPF_Flg,1L);
						if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg,4L)){
							gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg,4L);
						}
						// A count of 1 gives offset 0 and animation 87 in sub_PuzzleKosu0; offsets
						// outside 0..3 keep the default animation 3.
						sub_PuzzleKosu(system_mess.GetHasPuzzlePieceNum_Capter(gBackup.DataSet.episode_no)-1,true);
					}
					break;
					
				case 1://パズルコメント出す。
					// The message is drawn only on the first frame of stage 1; the remaining
					// frames just wait.
					if( 0 == pEpisode.PuzzleCounter )
					{
						int ziList[][] = new int[][] {
							{131,112},
							{131,89},
							{131,139},
							{131,115},
							{129,91},
							{131,88},
							{130,240},
							{140,169},
							{130,194},
							{130,175},
							{130,220},
							{130,181},
							{130,189},
							{129,73},
						};
						font.FontClear(2);

						for( count=0;count <14;count++ )
						{
							// Each code pair is drawn 13 pixels right of the previous one,
							// starting at x 16, and the same pair is appended to the current
							// backlog line, advancing the column by 2, so the 14 pairs fill 28
							// cells.
							sub_Look_SetFontVramData((count*13) + 16,25,1,12,ziList[count][0],ziList[count][1]);
							
							pEpisode.backlog_message[pEpisode.backlogpos[0]][pEpisode.backlogpos[1]][pEpisode.backlogpos[2]]   = ziList[count][0];
							pEpisode.backlog_message[pEpisode.backlogpos[0]][pEpisode.backlogpos[1]][pEpisode.backlogpos[2]+1] = ziList[count][1];
							pEpisode.backlogpos[2] += 2;
						}
						// Closes the backlog line so this message becomes one entry with its own
						// speaker name.
						backlog_kaigyouFunc();
					}

					pEpisode.PuzzleCounter++;
					// The counter runs 1..61, so stage 2 starts after 61 frames.
					if( pEpisode.PuzzleCounter > 60 )
					{
						pEpisode.PuzzleStat = 2;
						pEpisode.PuzzleCounter = 0;
					}
					break;
					
				case 2://タッチ待ち
			        // Touch bit 2 or the A button ends the wait; sub_PuzzleKosu(0,false) hides and
			        // frees the piece character, and its offset is ignored when hiding.
			        if( (gPad.tp.touch & 2)> 0 || (gPad.button & dummy.PAD_BUTTON_A) > 0){
						sound.SoundPlaySe(11);
						pEpisode.PuzzleCounter = 0;
						sub_PuzzleKosu(0,false);	//0番目、notパズル表示。
						pEpisode.PuzzleStat = 3;
	
					}
					break;
				case 3://お引取り
					// Restoring meswin_y_back to 70 and placing the piece at 288,224 moves it off
					// view. The counter is tested before it increments, so stage 4 starts on the
					// 22nd frame.
					gBackup.DataSet.meswin_y_back = 70;
					if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg,1L)){
						gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg,1L);
					}
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_PUZZLE].xy[1] = 224;		//パズルｙ座標
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_PUZZLE].xy[0] = 288;		//パズルx座標
					if( pEpisode.PuzzleCounter > 20 )
					{
						pEpisode.PuzzleStat = 4;
						pEpisode.PuzzleCounter = 0;
				    }
		        	pEpisode.PuzzleCounter++;
					break;									
				case 4:
					// Stage 4 clears PuzzleFind, so from the next frame the slide-away branch
					// below runs instead.
					gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg,4L);
					pEpisode.PuzzleFind = false;
					break;
				}
			
			}
			else
			{
				// On each slide-away frame both table polygons and character 2 rise 33 pixels, the
				// buttons drop 16, and characters 7 to 10 rise 192. SetTblPolyInit follows each
				// table change so the new position is applied.
				pPolyObj[2].pTableData[0].xy[1] -= 33;
				pPolyObj[2].pTableData[1].xy[1] -= 33;
				polyobj.SetTblPolyInit(2,0);
				polyobj.SetTblPolyInit(2,1);
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_RETURN].xy[1] += 16;
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] += 16;
				pPolyObj[2].pCharaData[2].xy[1] -= 33;

				for( i=7; i<11; i++)
				{
					pPolyObj[2].pCharaData[i].xy[1] -= 192;
				}
			}
		}
		else
		{
			
			// Nudging -198 to -199 makes this branch fire only once; the next frame falls through
			// to the scroll or exit checks.
			if(pPolyObj[2].pTableData[0].xy[1] == -198){
				pPolyObj[2].pTableData[0].xy[1] = -199; //背景がスクロールするので、とりあえず上に送って…
			}
			else if( pEpisode.MenuLookScroolMode == 1 )
			{
				// Scrolls horizontally in steps of 8 between 0 and X_SIZE-256; with X_SIZE 512,
				// for example, the end offset 256 is reached in 32 frames. Reaching either end
				// clears MenuLookScroolMode and flips MenuLookMode so the next scroll goes the
				// other way.
				if( pEpisode.MenuLookModeFlg == 1 )
				{//横スクロール
					if( pEpisode.MenuLookMode == 0 )
					{
						if( gtScreenBg[1].ScrollOffsetXY[0] < (gtScreenBg[1].X_SIZE-256) ) gtScreenBg[1].ScrollOffsetXY[0] += 8;//right
						if( gtScreenBg[1].ScrollOffsetXY[0] >= (gtScreenBg[1].X_SIZE-256) )
						{
							gtScreenBg[1].ScrollOffsetXY[0] = gtScreenBg[1].X_SIZE-256;
							pEpisode.MenuLookScroolMode	= 0;
							pEpisode.MenuLookMode		= 1;
						}
					}
					else
					{
						if( gtScreenBg[1].ScrollOffsetXY[0] > 0) gtScreenBg[1].ScrollOffsetXY[0] -= 8;		//left
						if( gtScreenBg[1].ScrollOffsetXY[0] <= 0 )
						{
							gtScreenBg[1].ScrollOffsetXY[0] = 0;
							pEpisode.MenuLookScroolMode	= 0;
							pEpisode.MenuLookMode		= 0;
						}
					}
					gtScreenBg[1].status |= 1;
					// The offset is copied into table polygon 1's u coordinate so the textured
					// panel follows the background.
					pPolyObj[2].pTableData[1].uv[0] = (short) gtScreenBg[1].ScrollOffsetXY[0];		//背景。
					polyobj.SetTblPolyInit(2,1);
				}

				// Same as the horizontal case, but on the vertical axis with Y_SIZE-192 as the end
				// offset.
				if( pEpisode.MenuLookModeFlg == 2 )
				{//縦スクロール
					if( pEpisode.MenuLookMode == 0 )
					{
						if( gtScreenBg[1].ScrollOffsetXY[1] < (gtScreenBg[1].Y_SIZE-192) ) gtScreenBg[1].ScrollOffsetXY[1] += 8;//down
						if( gtScreenBg[1].ScrollOffsetXY[1] >= (gtScreenBg[1].Y_SIZE-192) )
						{
							gtScreenBg[1].ScrollOffsetXY[1] = gtScreenBg[1].Y_SIZE-192;
							pEpisode.MenuLookScroolMode = 0;
							pEpisode.MenuLookMode = 1;
						}
					}
					else
					{
						if( gtScreenBg[1].ScrollOffsetXY[1] > 0 ) gtScreenBg[1].ScrollOffsetXY[1] -= 8;		//up
						if( gtScreenBg[1].ScrollOffsetXY[1] <= 0 )
						{
							gtScreenBg[1].ScrollOffsetXY[1] = 0;
							pEpisode.MenuLookScroolMode	= 0;
							pEpisode.MenuLookMode		= 0;
						}
					}
					gtScreenBg[1].status |= 1;
					pPolyObj[2].pTableData[1].uv[1] = (short) gtScreenBg[1].ScrollOffsetXY[1];		//背景。
					polyobj.SetTblPolyInit(2,1);
				}

				// On every scroll frame the panel polygon and character 2 are hidden (animmode 2),
				// MenuLookXy x is pushed to 256 and ChkSelectNo is set to 100.
				pPolyObj[2].pTableData[0].animmode = 2;					//背景のポリゴンを消す
				polyobj.SetTblPolyInit(2,0);
				pEpisode.MenuLookXy[0] = 256;										//次に進むボタンを消すためにx座標を画面外へ
				pPolyObj[2].pCharaData[2].animmode = 2;	//次に進むボタンを消す。
				pEpisode.ChkSelectNo = 100;

			}
			else if( gBackup.DataSet.meswin_y == 70 ||
					 gBackup.DataSet.meswin_y == 0  )
			{
				// Exits once the message window sits at 70 or 0: it frees the puzzle data, starts
				// fade 5 at speed 24 and resumes NextWaitMode.
				PE_Util.OS_FREE(pEpisode.pMain_Data[11]);			//パズルの部分を開放します。
					
					gtFade[1].fade_speed = 24;
					fade_control.FadeControl_Init_Set(5,0);
					gBackup.DataSet.WaitMode = gBackup.DataSet.NextWaitMode;

					font.FontClear(2);
					//制御を戻すボタンを変更
					if( gBackup.DataSet.WaitMode == 0 &&
						gBackup.DataSet.CommandSelectFlg == 0						&&
						(gBackup.DataSet.status & 2) > 0 )
					{
						// The XOR here can only clear bit 2, because the condition just checked
						// that it was set.
						gBackup.DataSet.status ^= 2;
					}

					// With a command menu active, bit 0x200 of FlgData[0] chooses menu colour 3
					// over 1.
					if( gBackup.DataSet.CommandSelectFlg == 1 )
					{
						if( (gBackup.DataSet.FlgData[0] & 0x200L) > 0L )
						{
							Chk_MenuColor(3);
						}
						else
						{
							Chk_MenuColor(1);
						}
					}
					
					// Releasing the pause request raised at the top ends the sequence.
					gSystemMess.Puse_Req_Set = 0;

			}
		}
	}
	
	//PuzzleKosuの部分にポリゴンを表示させます。
	public static void sub_PuzzleKosu(int offset,boolean hyouji)
	{
		getIns().sub_PuzzleKosu0( offset, hyouji);
	}
	
	void sub_PuzzleKosu0(int offset,boolean hyouji)
	{
		backup.TBackup gBackup = backup.getInsBackup();
		character.TCharacter[] gtCharacter	= character.getIns().gtCharacter;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		
	    // aryBuff[1] is the character number and aryBuff[2] the animation number. Showing uses
	    // character 93 with animation 87 plus the offset for offsets 0 to 3, so offset 2 gives 89.
	    int[] aryBuff = {0,0,3};

	    if( hyouji )
	    {
	    	aryBuff[1] = 93;
	    	switch(offset)
	    	{
	    	case 0:
	    		aryBuff[2] = 87;
	    		break;
	    	case 1:
	    		aryBuff[2] = 88;
	    		break;
	    	case 2:
	    		aryBuff[2] = 89;
	    		break;
	    	case 3:
	    		aryBuff[2] = 90;
	    		break;
	    	}

			// Showing always uses character slot 1, whereas the hide branch uses whatever slot
			// char_flg holds at that moment.
			gBackup.DataSet.char_flg = 1;
	    	gBackup.DataSet.char_no[gBackup.DataSet.char_flg] = aryBuff[1];
	    	gBackup.DataSet.char_anim_no[gBackup.DataSet.char_flg] = aryBuff[2];
		    // The file number is the character's first file number plus the animation number. The
		    // pack is reloaded only when this differs from the file already recorded for the slot;
		    // otherwise the loaded character's animation state is reset and restarted.
		    int chk_work = episode_fontword_sub.GetCharFileTopNo(gBackup.DataSet.char_no[gBackup.DataSet.char_flg]);
		    if( gBackup.DataSet.char_file_no[gBackup.DataSet.char_flg] != (aryBuff[2] + chk_work) )
		    {
		    	gBackup.DataSet.char_file_no[gBackup.DataSet.char_flg] = (aryBuff[2] + chk_work);
		    	
		    	// The slot's old buffer is freed before its replacement is loaded into the same
		    	// slot.
		    	PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[gBackup.DataSet.char_flg]);
		    	pEpisode.pChara_Data_Buff[gBackup.DataSet.char_flg] = file.FileLoadPack("/pack/chara.pak",null,null,gBackup.DataSet.char_file_no[gBackup.DataSet.char_flg],1);
		    	gBackup.DataSet.animation_no_now[gBackup.DataSet.char_flg] = 0;
		        E_SetCharInit(gBackup.DataSet.char_flg,gBackup.DataSet.animation_no_now[gBackup.DataSet.char_flg]);
		    }
		    else
		    {
		    	gBackup.DataSet.animation_no_now[gBackup.DataSet.char_flg] = 0;
		    	gtCharacter[gBackup.DataSet.char_flg].chk_work[0] = 0;
				gtCharacter[gBackup.DataSet.char_flg].chk_work[1] = 0;
				gtCharacter[gBackup.DataSet.char_flg].chk_work[2] = 0;
				gtCharacter[gBackup.DataSet.char_flg].chk_work[3] = 0;
		        character.char_anim_Init(gBackup.DataSet.char_flg);
		    }
	    }
	    else
	    {
	    	// Hiding moves the character to x 256 and writes the markers 0xffff and 0xff into the
	    	// slot's file and character numbers before freeing its data.
	    	gtCharacter[gBackup.DataSet.char_flg].pCharaData[0].xy[0] = 256;
	    	gBackup.DataSet.char_file_no[gBackup.DataSet.char_flg] = 0xffff;
	    	gBackup.DataSet.char_no[gBackup.DataSet.char_flg] = 0xff;
	    	character.CharFree(gBackup.DataSet.char_flg);
	    	
	    }
	}


	//バックログ用に改行の処理のみを行います。
	public static void backlog_kaigyouFunc()
	{
		getIns().backlog_kaigyouFunc0();
	}
	
	void backlog_kaigyouFunc0()
	{
		// Works only when CheckBacklogSaveTxt is non-zero and the first cell of the current line
		// is non-zero; otherwise a call changes nothing.
		backup.TBackup gBackup			= backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

//		改行の対応
		if( episode_fontword_sub.CheckBacklogSaveTxt() != 0 && pEpisode.backlog_message[pEpisode.backlogpos[0]][0][0] != 0)
	    { 
//			backlog_message発動時のキャラ名を保存しないとあかんね。
			if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,4L) && gBackup.DataSet.char_name != 0x50)	
			{
				// The finished line keeps the speaker name only when SPF bit 4 is set and the name
				// is not 0x50; otherwise it stores 255.
				pEpisode.char_name[pEpisode.backlogpos[0]] = gBackup.DataSet.char_name;
			}
			else
			{
				pEpisode.char_name[pEpisode.backlogpos[0]] = 255;
			}
			
			// The line index wraps to 0 after BACKLOG_MAX-1, and both column indices restart at 0.
			pEpisode.backlogpos[0] = (pEpisode.backlogpos[0]+1) % episode_main.BACKLOG_MAX;	//改行
			pEpisode.backlogpos[1] = 0;
			pEpisode.backlogpos[2] = 0;																//文字数リセット
			pEpisode.backlog_linecount[pEpisode.backlogpos[0]] = 0;
			// backlog_count stops growing at BACKLOG_MAX-1.
			if( pEpisode.backlog_count < episode_main.BACKLOG_MAX -1 )
			{
				pEpisode.backlog_count++;
			}
			if( pEpisode.backlog_count > 2 )
			{//backlogはバッファ分も含めて一番古くなってる分は使えないので-1ずつずれる
				// The scroll limit is three units for each line beyond two, so a count of 5 gives
				// 9.
				pEpisode.backlog_scroll_max = (pEpisode.backlog_count-2)*3;
			}
			
			//キャラ名の引き継ぎ
			int tmp_pos = pEpisode.backlogpos[0]-1;
			if( tmp_pos < 0 )
			{
				tmp_pos = tmp_pos + episode_main.BACKLOG_MAX;
			}
			pEpisode.char_name[pEpisode.backlogpos[0]] = pEpisode.char_name[tmp_pos];

			// A reused ring slot may still hold an old line, so it is zeroed before writing
			// resumes, and the ruby buffers are cleared with it.
			if( pEpisode.backlog_message[pEpisode.backlogpos[0]][0][0] != 0 )
			{
				PE_Util.ArrayClear(pEpisode.backlog_message[pEpisode.backlogpos[0]]);									//セットしたバックログメッセージの中身を0でクリア
			}

			PE_Util.ArrayClear(pEpisode.rubiBuff);
			PE_Util.ArrayClear(pEpisode.rubi_Max);
	    }
	}

}
