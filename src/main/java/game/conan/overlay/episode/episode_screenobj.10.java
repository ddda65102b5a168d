/*
 * Builds and drives the episode menu screens that are made of poly objects: it loads background
 * and texture packs into the shared polyobj slots, fills a title bar with message glyphs, and
 * handles input on a multiple-choice answer screen. The Load methods free the old buffer in
 * pEpisode.pMain_Data, load a new one, hand it to polyobj.SetPolyObjInit, and then set depth and
 * geometry on the objects that were built. FLCTexInitLoad0 must run after both of its loads so
 * that its palette scan sees every object. The answer screen keeps its state in
 * pEpisode.miyaburi_* and hands control on by writing Buff_Now, WaitMode and NextMode in the
 * backup data set.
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
import java.util.Arrays;

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;

public class episode_screenobj
{
	/**
	 * Single shared instance; YOULoadBg calls through it directly, while the other static wrappers
	 * go through getIns().
	 */
	private static episode_screenobj ins = (new episode_screenobj());

	/**
	 * Loads one image from the info pack into the vertical-arrow slot TargetID of poly object 2.
	 * The pack entry is InfoAutoFlowTbl[2] + GazoID. The slot's palette and its 16384-byte image
	 * are overwritten in place, and the loaded buffer is freed once both have been copied.
	 */
	void SetFLCArrowVImage0(int TargetID, int GazoID )
	{
		polyobj.TPolyObj[]	pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup		gBackup  = backup.getInsBackup();
		episode_main.TEpisode	pEpisode = episode_main.getIns().pEpisode;

		// Records the first entry of the current page for the current select mode; each page holds
		// four entries, so page 2 reads InfoSet[mode][8][0].
		gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4) + 0][0];
		int Count = system_mess.InfoAutoFlowTbl[2] + GazoID;

		pEpisode.pMain_Data[ 11 ] = file.FileLoadPack("/pack/all_info_main.pak", null, null, Count, 1 );

		int PolyObjBeginID = episode_main.POLYOBJ_AUTOFLOW_ARROW_V_BEGIN;

		// The palette slots follow the board slots. The byte offset is (palette index * 16) * 2,
		// and the 32 bytes copied are one block of 16 two-byte entries; with TargetID 1 the copy
		// starts at (Begin + BOARD_NUM + 1) * 32.
		int PolyObjBeginPaletteID = (episode_main.POLYOBJ_AUTOFLOW_ARROW_V_BEGIN + (episode_main.POLYOBJ_AUTOFLOW_BOARD_NUM * 1));

		int GazoCopySize = 16384;

		/*poly_color */
		System.arraycopy(pEpisode.pMain_Data[ 11 ].data , pEpisode.pMain_Data[ 11 ].ofs + (0), pPolyObj[ 2 ].pColor.data , pPolyObj[ 2 ].pColor.ofs + ((PolyObjBeginPaletteID * 16) + (TargetID * 16)) * 2 , 32);

		/*gazo */
		System.arraycopy(pEpisode.pMain_Data[ 11 ].data , pEpisode.pMain_Data[ 11 ].ofs + (32), pPolyObj[ 2 ].pCharData[ PolyObjBeginID + TargetID ].data , pPolyObj[ 2 ].pCharData[ PolyObjBeginID + TargetID ].ofs + (0), GazoCopySize);

		// 0xFF in anim_no_back marks the slot so that its image is set up again on the next
		// update.
		pPolyObj[ 2 ].anim_no_back[ PolyObjBeginID + TargetID ] = 0xFF;
		// Freed only after both arraycopy calls, since they read from this buffer.
		PE_Util.OS_FREE(pEpisode.pMain_Data[ 11 ] );

		pPolyObj[ 2 ].status |= 4;

		// The palette reload range runs from entry 0 to palette_max of object 2.
		pPolyObj[ 2 ].PalLoadCount[ 0 ] = 0;
		pPolyObj[ 2 ].PalLoadCount[ 1 ] = pPolyObj[ 2 ].pCharaAnimData.palette_max;
	}

	public static void FLCLoadBg() { getIns().FLCLoadBg0(); }

	/**
	 * Replaces the auto-flow background in object 0, choosing between two files by ConaKinFlg (0
	 * gives the first, any other value the second).
	 */
	void FLCLoadBg0()
	{
		polyobj.TPolyObj[]	pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup		gBackup  = backup.getInsBackup();
		episode_main.TEpisode	pEpisode = episode_main.getIns().pEpisode;

		// The old buffer in slot 1 is freed before the load so that it is not kept alive once
		// replaced.
		PE_Util.OS_FREE(pEpisode.pMain_Data[ 1 ] );

		if (gBackup.DataSet.ConaKinFlg == 0){ pEpisode.pMain_Data[ 1 ] = file.FileLoadWorkSet("/menu/pm_menu_autoflow_bg.zzz"); }
		else { pEpisode.pMain_Data[ 1 ] = file.FileLoadWorkSet("/menu/pm_menu_autoflow_bg1.zzz"); }

		polyobj.SetPolyObjInit(0, pEpisode.pMain_Data[ 1 ]);

		// Guarded because object 0 may be null after initialisation, and then every setting is
		// skipped.
		if (pPolyObj[ 0 ]!= null)
		{
			// Layer 0 sits at depth -126 and layer 1 at -127.
			pPolyObj[ 0 ].z_pos[ 0 ] = -126;

			if (pPolyObj[ 0 ].pCharaData[ 0 ]!= null ) { pPolyObj[ 0 ].pCharaData[ 0 ].animmode = 2; }
		}
	
		if (pPolyObj[ 0 ]!= null)
		{
			pPolyObj[ 0 ].z_pos[ 1 ] = -127;

			// Four x,y corner pairs for layer 1: (0,0), (4,0), (0,-3), (4,-3).
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 0 * 2 + 0 ] = 0;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 0 * 2 + 1 ] = 0;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 1 * 2 + 0 ] = 4;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 1 * 2 + 1 ] = 0;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 2 * 2 + 0 ] = 0;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 2 * 2 + 1 ] = -3;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 3 * 2 + 0 ] = 4;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 3 * 2 + 1 ] = -3;
		}
	}

	public static void YOULoadBg( String pFileName ) { ins._YOULoadBg( pFileName );}
	
	/**
	 * Same setup as FLCLoadBg0, but the background file comes from the caller, so the caller picks
	 * which screen is shown.
	 */
	public void _YOULoadBg( String pFileName )
	{
		polyobj.TPolyObj[]	pPolyObj = polyobj.getIns().pPolyObj;
		episode_main.TEpisode	pEpisode = episode_main.getIns().pEpisode;
	
		PE_Util.OS_FREE(pEpisode.pMain_Data[ 1 ] );

		pEpisode.pMain_Data[ 1 ] = file.FileLoadWorkSet(pFileName);
		polyobj.SetPolyObjInit(0, pEpisode.pMain_Data[ 1 ]);
	
		if(pPolyObj[ 0 ]!= null)
		{
			pPolyObj[ 0 ].z_pos[ 0 ] = -126;
	
			if(pPolyObj[ 0 ].pCharaData[ 0 ] != null)
				pPolyObj[ 0 ].pCharaData[ 0 ].animmode = 2;
		}
	
		if (pPolyObj[ 0 ]!= null)
		{
			pPolyObj[ 0 ].z_pos[ 1 ] = -127;

			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 0 * 2 + 0 ] = 0;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 0 * 2 + 1 ] = 0;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 1 * 2 + 0 ] = 4;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 1 * 2 + 1 ] = 0;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 2 * 2 + 0 ] = 0;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 2 * 2 + 1 ] = -3;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 3 * 2 + 0 ] = 4;
			pPolyObj[ 0 ].BoxGeometry[ 1 ][ 3 * 2 + 1 ] = -3;
		}
	}

	public static void FLCTexInitLoad() { getIns().FLCTexInitLoad0(); }

	void FLCTexInitLoad0()
	{
		polyobj.TPolyObj[]	pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup		gBackup  = backup.getInsBackup();
		fade_control.TFade[]	gtFade   = fade_control.getTFade();
		episode_main.TEpisode	pEpisode = episode_main.getIns().pEpisode;

		PE_Util.OS_FREE(pEpisode.pMain_Data[ 3 ] );
		// The file table keeps one block of 33 names for each ConaKinFlg value; WaitMode 2 with
		// ConaKinFlg 1 reads index 2 + 3 + 33 = 38.
		pEpisode.pMain_Data[ 3 ] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[ gBackup.DataSet.WaitMode + 3 + ( gBackup.DataSet.ConaKinFlg * 33 ) ]);
		polyobj.SetPolyObjInit(2, pEpisode.pMain_Data[ 3 ]);
		// The background is loaded into object 0 before the scan below, so its palettes are
		// counted too.
		FLCLoadBg();

		/* highest palette slot in use by the loaded objects */
		int j = 0;

		// For objects 0 to 3 that have colour data loaded, j becomes the largest value of VRAM
		// table start plus palette_max. If no object has colours, j stays 0.
		for (int i = 0; i < 4; ++i)
		{
			if (pPolyObj[ i ] != null)
			{
				if(pPolyObj[ i ].pColor != null)
				{
					if(pPolyObj[ i ].pColor.data != null)
					{
						if ( j < (polyobj.PolyObjVramTbl[ i * 2 ] + pPolyObj[ i ].pCharaAnimData.palette_max ) ) { j = (polyobj.PolyObjVramTbl[ i * 2 ] + pPolyObj[ i ].pCharaAnimData.palette_max ); }
					}
				}
			}
		}

		// The fade system is asked to load j palette slots; status bit 1 flags the request,
		// PalComp[0] is zeroed, and FadeControlLoad then applies it.
		gtFade[ 0 ].LoadReqTex = j;
		gtFade[ 0 ].status |= 1;

		Arrays.fill(gtFade[ 0 ].PalComp[ 0 ].data , (byte) 0x0);
		fade_control.FadeControlLoad();
	}
	
	public static void YOUTexInitLoad() { getIns().YOUTexInitLoad0(); }

	/**
	 * Same texture load as FLCTexInitLoad0, but with a fixed background and no palette scan or
	 * fade request.
	 */
	void YOUTexInitLoad0()
	{
		backup.TBackup		gBackup  = backup.getInsBackup();
		episode_main.TEpisode	pEpisode = episode_main.getIns().pEpisode;
	
		PE_Util.OS_FREE(pEpisode.pMain_Data[ 3 ] );
		
		pEpisode.pMain_Data[ 3 ] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[ gBackup.DataSet.WaitMode + 3 + ( gBackup.DataSet.ConaKinFlg * 33 ) ]);
		polyobj.SetPolyObjInit(2, pEpisode.pMain_Data[ 3 ]);
		
		YOULoadBg("/menu/pm_menu_yougisha_bg.zzz");
	}
	
	public static void E_ModeMiyaburi_Init() { getIns().E_ModeMiyaburi_Init0(); }

	/**
	 * Renders message 0 glyph by glyph into the title bar object and resets the answer screen
	 * state. Text is read as big-endian two-byte codes starting at Mess_Top_Pos[0].
	 */
	void E_ModeMiyaburi_Init0()
	{
		font.TFont		gFont    = font.getIns().tfont;
		system_mess.TSystemMess	gSystemMess = system_mess.getIns().gSystemMess;
		polyobj.TPolyObj[]	pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup		gBackup  = backup.getInsBackup();
		episode_main.TEpisode	pEpisode = episode_main.getIns().pEpisode;

		gBackup.DataSet.MenuMode = 0;

		int j = 0;
		int k = 0;

		// The bar's old glyphs are erased before the new ones are registered.
		PE_ResMgr.eraseFontAdr( pPolyObj[ 2 ].pCharData[ episode_main.POLYOBJ_MIYABURI_SELF_BAR ] );

 		byte[] workData = new byte[2];

		while (true)
		{
			/* skip ruby text enclosed by RUB_CHK markers */
			if ((( gFont.pBuff.getU8Val(gBackup.DataSet.Mess_Top_Pos[ 0 ] + j ) << 8 ) + 
					  gFont.pBuff.getU8Val(gBackup.DataSet.Mess_Top_Pos[ 0 ] + j + 1 ) ) == episode_main.RUB_CHK)
			{
				j += 2;

				// Scans ahead to the closing RUB_CHK, and the step after the loop moves past it,
				// so ruby text is never drawn.
				while ((( gFont.pBuff.getU8Val(gBackup.DataSet.Mess_Top_Pos[ 0 ] + j ) << 8 ) + 
						  gFont.pBuff.getU8Val(gBackup.DataSet.Mess_Top_Pos[ 0 ] + j + 1 ) ) != episode_main.RUB_CHK)
				{
					j += 2;
				}

				j += 2;
			}

			workData[0] = (byte) gFont.pBuff.getU8Val(gBackup.DataSet.Mess_Top_Pos[ 0 ] + j );
			workData[1] = (byte) gFont.pBuff.getU8Val(gBackup.DataSet.Mess_Top_Pos[ 0 ] + j + 1 );

			// Each glyph is placed at x = (int)((k*13 + 32) * 2.5); the cast truncates, so k=0
			// gives 80 and k=1 gives 112.
			PE_ResMgr.regFontAdrTitle( pPolyObj[ 2 ].pBuff, pPolyObj[ 2 ].pCharData[ episode_main.POLYOBJ_MIYABURI_SELF_BAR ], workData, (int)((k*13 +31+1)*2.5F), 17, 15, 30, "" );
			
			j += 2;
			k++;

			// The end marker is tested only after a glyph is registered, so the first code is
			// always drawn even when ENT_CHK comes right away.
			if(episode_main.ENT_CHK == 
					(( gFont.pBuff.getU8Val(gBackup.DataSet.Mess_Top_Pos[ 0 ] + j ) << 8 ) +
					  gFont.pBuff.getU8Val(gBackup.DataSet.Mess_Top_Pos[ 0 ] + j + 1)) )break;
		}

		PE_ResMgr.RegFontBgAdr( pPolyObj[ 2 ].pCharData[ episode_main.POLYOBJ_MIYABURI_SELF_BAR ] );

		pPolyObj[ 2 ].anim_no_back[ episode_main.POLYOBJ_MIYABURI_SELF_BAR ] = 0xFF;

		// ValueData[5] gives the number of choices; Buff_Now shows choice 1, and miyaburi_pos then
		// becomes 2, so miyaburi_pos - 1 is always the choice on screen.
		pEpisode.miyaburi_max 		  = gBackup.DataSet.ValueData[ 5 ];
		pEpisode.miyaburi_pos 		  = 1;

		pEpisode.miyaburi_push_num 	  = 5;
		pEpisode.miyaburi_mode 		  = 1;
		pEpisode.miyaburi_back_flag   = 0;
		pEpisode.miyaburi_penanime_counter = 0;
		pEpisode.miyaburi_line_scrollpos   = 128;
		pEpisode.miyaburi_stop_flag 	   = 0;
		pEpisode.miyaburi_wait_timer 	   = 0;
		pEpisode.miyaburi_return_flag 	   = 0;

		gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[ pEpisode.miyaburi_pos ];
		pEpisode.miyaburi_pos++;
		pEpisode.MenuWaite[ 0 ] = 0;
		gBackup.DataSet.NextMode   = 1;
		gBackup.DataSet.NextWaitMode = 24;

		font.FontClear( 2 );
			
		// XOR applied only while bit 2 is set, so the bit ends up cleared.
		if( (gBackup.DataSet.status & 2) != 0)
		{
			gBackup.DataSet.status ^= 2;
		}
		
		// These assignments come after the earlier ones and override them, so the method leaves
		// NextMode 1, WaitMode 105, NextWaitMode 0 and miyaburi_push_num 2.
		gBackup.DataSet.NextMode   = 1;
		gBackup.DataSet.WaitMode	 = 105;
 		gSystemMess.Puse_Req_Set = 1;

		gBackup.DataSet.NextWaitMode = 0;
		
		pEpisode.miyaburi_push_num = 2;
	}

	public static void E_ModeMiyaburi_SetBtnColor() { }

	void E_ModeMiyaburi_SetBtnColor0()
	{
	}

	public static void E_ModeMiyaburi_Main() { getIns().E_ModeMiyaburi_Main0(); }

	/**
	 * Handles one frame of the answer screen. A touch is checked against the centre, stop and hint
	 * objects in turn; the A button acts only when there is no touch, and then by
	 * miyaburi_push_num.
	 */
	void E_ModeMiyaburi_Main0()
	{
		font.TFont		tfont  = font.getIns().tfont;
		system_mess.TSystemMess	gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[]	pPolyFadeObj  = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[]	pPolyObj =  polyobj.getIns().pPolyObj;
		backup.TBackup		gBackup  =  backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[] gGData  = dummy.gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj  = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg		 = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj  = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter		  = character.getIns().gtCharacter;
		TPad		gPad     = pad.getInstance().gPad;
		episode_main.TEpisode	pEpisode = episode_main.getIns().pEpisode;

		PE_DATA.getIns();
		// The clip rectangle follows the line-0 object: x is its depth plus 720, and y is (its y +
		// 6) * 2, so y 10 gives 32.
		PE_ResMgr.setRect( 1,
				pPolyObj[ 2 ].z_pos[ episode_main.POLYOBJ_MIYABURI_LINE_0 ] + 848 - 128,
				0,
				(int)((pPolyObj[ 2 ].pCharaData[ episode_main.POLYOBJ_MIYABURI_LINE_0 ].xy[ 1 ] + 6) * 2.0F),
				640,
				80,
				6,
				31 );
	
		if ((gPad.tp.touch & 2) != 0)
		{
			if(CheckPolyObjTouch(2, episode_main.POLYOBJ_MIYABURI_CENTER_BOTTUN) != 0)
			{
				pEpisode.miyaburi_push_num = 0;

				if (pEpisode.miyaburi_push_num == 0)
				{
					sound.SoundPlaySe( 11 );
					
					pPolyObj[ 2 ].pCharaData[ episode_main.POLYOBJ_MIYABURI_CENTER_BOTTUN ].palette_offset = 16;
	
					// The choice on screen is right when ValueData[11] equals miyaburi_pos - 1; a
					// right answer shows message 21 and any other answer shows message 22.
					if (gBackup.DataSet.ValueData[ 11 ] == (pEpisode.miyaburi_pos - 1)  )
					{
						gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[ 21 ];
					}
					else
					{
						gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[ 22 ];
					}
	
					pEpisode.MenuWaite[ 0 ] = 0;
					gBackup.DataSet.NextMode   = 0;
					gBackup.DataSet.WaitMode	 = 105;
	 				gSystemMess.Puse_Req_Set = 1;
					gBackup.DataSet.NextWaitMode = 0;
					font.FontClear( 2 );
	
					polyobj.Color_Change_StopTex(2, 0);
					polyobj.Set_Color_ChangeTex(2, 256,512,256,16,255 );
				}
				else
				{
					sound.SoundPlaySe( 14 );
					
					pEpisode.miyaburi_push_num = 0;
						
					E_ModeMiyaburi_SetBtnColor();

					pPolyObj[ 2 ].pCharaData[ episode_main.POLYOBJ_MIYABURI_CENTER_BOTTUN ].palette_offset = 16;
					polyobj.Color_Change_StopTex(2, 0);
					polyobj.Set_Color_ChangeTex( 2, 256,512,256, 2 , 255);
				}
			}

			// Plain if rather than else-if, so one touch can trigger more than one button if
			// several of them report it.
			if(CheckPolyObjTouch(2, episode_main.POLYOBJ_MIYABURI_STOP) != 0)
			{
				pEpisode.miyaburi_push_num = 4;

				if (pEpisode.miyaburi_push_num == 4)
				{
					sound.SoundPlaySe( 11 );
	
					gBackup.DataSet.NextMode   = 0;
					gBackup.DataSet.WaitMode	 = 105;
					pEpisode.MenuWaite[ 0 ] = 0;
	
					polyobj.Color_Change_StopTex(2, 0);
					polyobj.Set_Color_ChangeTex(2, 784,800,784,16, 255);
				}
				else
				{
					sound.SoundPlaySe( 14 );
					
					pEpisode.miyaburi_push_num = 4;
	
					polyobj.Color_Change_StopTex(2, 0);
					polyobj.Set_Color_ChangeTex(2, 784,800,784,2, 255);
				}
			}

			if(CheckPolyObjTouch(2, episode_main.POLYOBJ_MIYABURI_HINT) != 0)
			{
				pEpisode.miyaburi_push_num = 3;

				if (pEpisode.miyaburi_push_num == 3)
				{
					// Hint: shows message 20 and sets Quiz_Hint before handing control to wait
					// mode 105.
					gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[ 20 ];
					gBackup.DataSet.Quiz_Hint = 1;

					sound.SoundPlaySe( 11 );
					pEpisode.MenuWaite[ 0 ] = 0;
					gBackup.DataSet.NextMode   = 0;
					gBackup.DataSet.WaitMode	 = 105;
					gSystemMess.Puse_Req_Set = 1;
					gBackup.DataSet.NextWaitMode = 0;
					
					polyobj.Color_Change_StopTex(2, 0);
					polyobj.Set_Color_ChangeTex( 2, 848,880,864 , 16 ,255 );
				}
				else
				{
					sound.SoundPlaySe( 14 );
					
					pEpisode.miyaburi_push_num = 3;
					polyobj.Color_Change_StopTex(2, 0);
					polyobj.Set_Color_ChangeTex(2, 848,864,848,2,255);
				}
			}
		}
		else if ((gPad.button & dummy.PAD_BUTTON_A) != 0 )
		{
			// A repeats the action of the button selected in miyaburi_push_num. Only 0 (answer)
			// and 3 (hint) do anything; 2, the value set by initialisation, and 4 are ignored.
			if( pEpisode.miyaburi_push_num == 0 )
			{
				sound.SoundPlaySe( 11 );
					
				pPolyObj[ 2 ].pCharaData[ episode_main.POLYOBJ_MIYABURI_CENTER_BOTTUN ].palette_offset = 16;

				if (gBackup.DataSet.ValueData[ 11 ] == (pEpisode.miyaburi_pos - 1)  )
				{
					gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[ 21 ];
				}
				else
				{
					gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[ 22 ];
				}
				pEpisode.MenuWaite[ 0 ] = 0;

				gBackup.DataSet.NextMode   = 0;
				gBackup.DataSet.WaitMode	 = 105;

				gSystemMess.Puse_Req_Set = 1;

				gBackup.DataSet.NextWaitMode = 0;

				font.FontClear( 2 );
				
				polyobj.Color_Change_StopTex(2, 0);
				polyobj.Set_Color_ChangeTex( 2, 256,512,256 , 16 ,255 );
			}
			else if( pEpisode.miyaburi_push_num == 3 )
			{
				pPolyObj[ 2 ].pCharaData[ episode_main.POLYOBJ_MIYABURI_HINT ].palette_offset = 52;
	
				gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[ 20 ];
				gBackup.DataSet.Quiz_Hint = 1;

				sound.SoundPlaySe( 11 );
				pEpisode.MenuWaite[ 0 ] = 0;
				gBackup.DataSet.NextMode   = 0;
				gBackup.DataSet.WaitMode	 = 105;
				gSystemMess.Puse_Req_Set = 1;
				gBackup.DataSet.NextWaitMode = 0;
					
				polyobj.Color_Change_StopTex(2, 0);
				polyobj.Set_Color_ChangeTex( 2, 832,848,816,16 ,255 );
			}
		}
	}

	public static void E_ModeMiyaburi_Main_Tach() { getIns().E_ModeMiyaburi_Main_Tach0(); }

}
