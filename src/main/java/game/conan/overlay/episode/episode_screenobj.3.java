/*
 * Rebuilds the info/keyword selection screen on polygon object 2 from the saved selection state in
 * the backup data: the mode, page and cursor position for the current info category. SetInfoMess0
 * first sets visibility, palette offsets and depth for buttons, titles and page digits. Depending
 * on the low nibble of mode, it then reloads up to four board images and palettes from the info
 * pack. It then places the "new" markers and the selection frame, clears the new-flags of the
 * chosen entry, and may reload the two character buffers and redraw the info text. Shared state
 * lives in the polyobj, episode_main, backup, system_mess and fade_control singletons, so the
 * method must run after those are set up.
 */
package game.conan.overlay.episode;

import game.conan.backup.backup;
import game.conan.draw.character;
import game.conan.draw.fadeControlObj;
import game.conan.draw.polyobj;
import game.conan.draw.screenobj;
import game.conan.file.file;
import game.conan.kernel.fade_control;
import game.conan.kernel.system_mess;
import java.util.Arrays;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

/**
 * Holds the layout tables and the routine that lays out the info screen; the tables are static and
 * must be filled before SetInfoMess0 runs.
 */
public class episode_screenobj {
	
	/**
	 * Board positions indexed as [max_count-1][slot*2] for x and [max_count-1][slot*2+1] for y, so
	 * each row gives the layout for a page showing 1 to 4 boards.
	 */
	public static int[][] KeywordxyTbl;
	
	/**
	 * Same shape as KeywordxyTbl; used only to place the selection frame when WaitModeInit is not
	 * 4 and the current FlowSelect entry is below 3.
	 */
	public static int[][] FlowxyTbl;
	
	/**
	 * The low nibble of mode (0..15) chooses how much is reloaded: board images when below 2, or 3
	 * with miyaburi_mode 1; character buffers on 0, or on 2/3 in miyaburi mode. A non-zero high
	 * nibble skips the info text redraw in the non-miyaburi path.
	 */
	void SetInfoMess0(int mode)
	{
	    polyobj.TPolyObj[] pPolyObj                 = polyobj.getIns().pPolyObj;
	    episode_main.TEpisode pEpisode              = episode_main.getIns().pEpisode;
	    system_mess.TSystemMess gSystemMess         = system_mess.getIns().gSystemMess;
	    backup.TBackup gBackup                      = backup.getInsBackup();
	    fade_control.TFade[] gtFade = fade_control.getTFade();
	    fadeControlObj.TFadeData[] pPolyFadeObj   = polyobj.getIns().pPolyFadeObj;

		int	i,max_count;
	
		gSystemMess.Puse_Req_Set  = 1;
		pEpisode.InfoWaite = 4;
		// Every object below the first category button starts with animmode 0; the three titles
		// are forced to 2 here and the selected title is set back to 0 further down.
		for( i = 0; i < episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE; i++ )
		{
			pPolyObj[2].pCharaData[i].animmode    = 0;
		}
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_TITLE_PEOPLE].animmode = 2;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_TITLE_ITEM].animmode   = 2;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_TITLE_WORD].animmode   = 2;
		// All four marker slots start at status 2; only entries whose new-flag is set get status 0
		// in the marker loop below.
		for( i = 0; i < 4; i++ )
		{
			pPolyObj[2].PoryTblStatus[i].status = 2;
		}
		// With 4 or fewer entries in the category there is only one page, so both page arrows get
		// animmode 2.
		if( gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] <= 4 )
		{
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ARROW_L].animmode = 2;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ARROW_R].animmode = 2;
		}	
		// Counts boards on the current page. Example: InfoSetMax 10, page 2 gives (2+1)*4 = 12 >
		// 10, so max_count = 10 % 4 = 2; page 0 or 1 gives 4.
		if( gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] < ( gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] + 1 ) * 4 )
		{
			max_count = gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] % 4;
		}	
		else
		{
			max_count = 4;
		}
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_NO_00].animmode = 0;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_NO_01].animmode = 0;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_NO_10].animmode = 0;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_NO_11].animmode = 0;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_NO_2].animmode  = 0;
		// Page number is shown 1-based as two digits: page 1 gives tens 0 and ones 2.
		pPolyObj[2].anim_no[episode_main.POLYOBJ_KEYWORD_NO_00] = (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] + 1) / 10;
		pPolyObj[2].anim_no[episode_main.POLYOBJ_KEYWORD_NO_01] = (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] + 1) % 10;
		// Total pages is InfoSetMax rounded up to whole pages of 4. Example: 10 entries gives
		// (10+3)/4 = 3, shown as digits 0 and 3.
		pPolyObj[2].anim_no[episode_main.POLYOBJ_KEYWORD_NO_10] = (((gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] + 3) / 4) / 10);
		pPolyObj[2].anim_no[episode_main.POLYOBJ_KEYWORD_NO_11] = (((gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] + 3) / 4) % 10);
		pPolyObj[2].anim_no[episode_main.POLYOBJ_KEYWORD_NO_2]  = 0;
		pEpisode.Mov_SelectMax = max_count;
		// Board slots past max_count get animmode 2, so a page of 2 entries leaves boards 2 and 3
		// at 2.
		for( i = 0; i < 4; i++ )
		{
			if( i >= max_count )
			{
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOARD_0 + i].animmode = 2;
			}
		}
		// Per category button: an empty category gets palette 13 and only the plain button is
		// active. The selected category gets palette 11 and shows its pushed variant. Any other
		// category gets palette 12 with the plain button active.
		for( i = 0; i < 3; i++ )
		{
			if( gBackup.DataSet.InfoSetMax[i] == 0 )
			{
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE + i].palette_offset = 13;
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE + i].animmode     = 0;
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE_PUSH + i].animmode   = 2;
			}
			else
			{
				if( gBackup.DataSet.InfoSelectMode == i )
				{
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE + i].palette_offset = 11;
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE + i].animmode   = 2;
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE_PUSH + i].animmode = 0;
				}
				else
				{
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE + i].palette_offset = 12;
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE + i].animmode   = 0;
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE_PUSH + i].animmode = 2;
				}
			}
			// Buttons, digits and title parts are each stacked 2 above the object they sit on, so
			// they draw above the title bar or window regardless of the earlier z values.
			pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE + i]      = pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_TITLE] + 2;
			pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE_PUSH + i] = pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_TITLE] + 2;
		}
		for( i = 0; i < 5; i++ )
		{
			pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_NO_00 + i] = pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_WINDOW] + 2;
		}
		// Decide button gets palette 19 only when all four conditions hold; any one failing gives
		// palette 13.
		if( gBackup.DataSet.WaitMode != 77 && gBackup.DataSet.WaitModeInit != 4 && gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] < 3 && pEpisode.FlowStatus == 0 )
		{
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE].palette_offset = 19;
		}
		else
		{
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE].palette_offset = 13;
		}
		// For these WaitModeInit values the return button is forced to palette 13; otherwise its
		// palette_offset is left as it was.
		if( gBackup.DataSet.WaitModeInit == 12 || gBackup.DataSet.WaitModeInit == 107 || gBackup.DataSet.WaitModeInit == 108 || gBackup.DataSet.WaitModeInit == 109 || gBackup.DataSet.WaitModeInit == 111 )
		{
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN].palette_offset = 13;
		}
		pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN]      = pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_TITLE] + 2;
		pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE]      = pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_TITLE] + 2;
		pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN_PUSH] = pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_TITLE] + 2;
		pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE_PUSH] = pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_TITLE] + 2;

		pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_TITLE_BAR] = pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_TITLE] + 2;

		for( i = 0; i < 3; i++ ) 
		{	
			if( gBackup.DataSet.InfoSelectMode == i ) 
			{	
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_TITLE_PEOPLE + i].animmode = 0;
			}
			else 
			{	
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_TITLE_PEOPLE + i].animmode = 2;
			}
			pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_TITLE_PEOPLE + i] = pPolyObj[2].z_pos[episode_main.POLYOBJ_KEYWORD_TITLE_BAR] + 2;
		}
	
		// Board images are reloaded only for mode low nibble 0 or 1, or 3 in miyaburi mode. With
		// other modes the boards keep their earlier contents while positions and flags are still
		// updated.
		if( ( mode & 0x0f ) < 2 || ( pEpisode.miyaburi_mode == 1 && (mode & 0x0f) == 3 ) )
		{
			// Preselects the first entry of the page; this is overwritten below when the cursor
			// sits on a board (position below 4).
			gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + 0][0];
	
			for( i = 0; i < 4 ; i++ )
			{	
				if( i < max_count )
				{
					// Pack index is the category's base from InfoMessCharMainTbl plus the entry's
					// id, so each entry has its own file in all_info_main.pak.
					pEpisode.pMain_Data[11] = file.FileLoadPack( "/pack/all_info_main.pak", null, null, system_mess.InfoMessCharMainTbl[gBackup.DataSet.InfoSelectMode] + pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + i][0], 1 );
					// The first 64 bytes of the loaded file go into the palette at 2*(BOARD_0*16 +
					// i*32). Each board's slot therefore starts 64 bytes after the previous one,
					// and boards never overlap.
					System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs,
							pPolyObj[2].pColor.data,   pPolyObj[2].pColor.ofs + 2 * ( (episode_main.POLYOBJ_KEYWORD_BOARD_0 * 16) + ( i * 32 ) ),
							64);

					// Image pixels start 512 bytes into the loaded file; the rp cursors of both
					// ADRDATA objects start at 0.
					pjs.ADRDATA srcImageAdr = new pjs.ADRDATA( pEpisode.pMain_Data[11], 512, "");
					pjs.ADRDATA destImageAdr = new pjs.ADRDATA( pPolyObj[2].pCharData[episode_main.POLYOBJ_KEYWORD_BOARD_0 + i], 0, "" );
					// The whole 0x10000-byte destination is zeroed first, so everything outside
					// the 160x160 copy stays 0.
					Arrays.fill(destImageAdr.data, destImageAdr.ofs, destImageAdr.ofs + 0x10000, (byte)0);
					
					// copy a 160x160 image, rows 256 bytes apart
					for( int nn = 0; nn < 160; nn++ )
					{	
						// Each pass copies one 160-byte row, then both cursors advance by 256, so
						// source and destination share a 256-byte stride.
						System.arraycopy( srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp,
								destImageAdr.data, destImageAdr.ofs + destImageAdr.rp, 160 );
						
						srcImageAdr.rp += 256;
						destImageAdr.rp += 256;
					}	
					// Copies the same 64 bytes from pColor into fade object 2 at the same offset,
					// so the fade data matches the new board palette.
					polyobj.IChange_Ptl( pPolyFadeObj[2], 2 * ( (episode_main.POLYOBJ_KEYWORD_BOARD_0 * 16) + ( i * 32 ) ), pPolyObj[2].pColor, 2 * ( (episode_main.POLYOBJ_KEYWORD_BOARD_0 * 16) + ( i * 32 ) ), 64, false );
					PE_ResMgr.deleteReqestTblAdr( pPolyObj[2].pCharData[episode_main.POLYOBJ_KEYWORD_BOARD_0+i],pPolyObj[2].CharDataSize[episode_main.POLYOBJ_KEYWORD_BOARD_0+i], 1 );
					// anim_no_back is set to 0xff for each rebuilt board, here and in the
					// empty-slot branch below.
					pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOARD_0+i] = 0xff;	
					// The loaded file is freed once its palette and pixels are copied, so slot 11
					// of pMain_Data is reused on the next board.
					PE_Util.OS_FREE( pEpisode.pMain_Data[11] );
					pPolyObj[2].status |= 0x4;

					// Positions come from the row for the current board count, e.g. max_count 2
					// uses KeywordxyTbl[1], with slot i at columns 2i and 2i+1.
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOARD_0 + i].xy[0] = KeywordxyTbl[max_count-1][(i * 2)+0];
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOARD_0 + i].xy[1] = KeywordxyTbl[max_count-1][(i * 2)+1];
				}	
				else
				{
					// Unused slots have only the first 0x1000 bytes of their character data
					// cleared, not the full 0x10000 cleared for filled slots.
					Arrays.fill( pPolyObj[2].pCharData[episode_main.POLYOBJ_KEYWORD_BOARD_0 + i].data,
							pPolyObj[2].pCharData[episode_main.POLYOBJ_KEYWORD_BOARD_0 + i].ofs,
							pPolyObj[2].pCharData[episode_main.POLYOBJ_KEYWORD_BOARD_0 + i].ofs + 0x1000, (byte)0 );
					pPolyObj[2].anim_no_back[episode_main.POLYOBJ_KEYWORD_BOARD_0 + i] = 0xff;	
				}	
			}
			// PalLoadCount is a start/end pair: a partial reload uses 3..11, while mode low nibble
			// 0 reloads from 0 up to palette_max.
			if( ( mode & 0x0f ) != 0 )
			{
				pPolyObj[2].PalLoadCount[0] = 3;
				pPolyObj[2].PalLoadCount[1] = 11;
			}
			else
			{
				pPolyObj[2].PalLoadCount[0] = 0;
				pPolyObj[2].PalLoadCount[1] = pPolyObj[2].pCharaAnimData.palette_max;
			}
		}
		// Entry ids map to new-flag bits as word id/32, bit id%32. Example: id 37 tests bit 5 of
		// word 1. A set bit puts the marker at the board position minus 32 on both axes, at z 120.
		for( i = 0; i < max_count; i++ )
		{	
			// show the "new" marker on entries whose new-flag bit is set
			if( ( gBackup.DataSet.InfoGetNewFlg[gBackup.DataSet.InfoSelectMode][( pEpisode.InfoSet[ gBackup.DataSet.InfoSelectMode ][ ( gBackup.DataSet.InfoSelectPage[ gBackup.DataSet.InfoSelectMode ] * 4 ) + i ][ 0 ]/32)] & (1L<<( pEpisode.InfoSet[ gBackup.DataSet.InfoSelectMode ][ ( gBackup.DataSet.InfoSelectPage[ gBackup.DataSet.InfoSelectMode ] * 4 ) + i ][ 0 ]%32) ) ) != 0L )
			{
				pPolyObj[2].PoryTblStatus[i].status = 0;	
				pPolyObj[2].PoryTblStatus[i].x_pos  = (short)(pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOARD_0 + i].xy[0]-32);
				pPolyObj[2].PoryTblStatus[i].y_pos  = (short)(pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOARD_0 + i].xy[1]-32);
				pPolyObj[2].PoryTblStatus[i].z_pos  = 120;
			}	
		}
		// Channels 1 and 2 of fade slot 1 get count and count_point both 256 before colour changes
		// for object 2 are stopped.
		gtFade[1].count[1] = 256;
		gtFade[1].count_point[1] = 256;
		gtFade[1].count[2] = 256;
		gtFade[1].count_point[2] = 256;

		polyobj.Color_Change_StopTex( 2 , 0);
	
		// Cursor positions 0 to 3 are board slots; 5 and 6 are tested below as the left and right
		// arrows.
		if( gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] < 4 )
		{	
			// Selecting a board records its entry id as the category's current InfoSetNo.
			gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0];
			if( gBackup.DataSet.WaitModeInit != 4 )
			{
				if( gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] < 3 )
				{
					// The selection frame sits 3 pixels up and left of the table position for the
					// cursor slot; when FlowSelect is 3 or more, only x is set, to 296.
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ESFRAME].xy[0] = (short)(FlowxyTbl[max_count-1][(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]*2)+0]-3);
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ESFRAME].xy[1] = (short)(FlowxyTbl[max_count-1][(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]*2)+1]-3);
				}	
				else
				{
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ESFRAME].xy[0] = 296;
				}	
			}	
			else
			{
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ESFRAME].xy[0] = (short)(KeywordxyTbl[max_count-1][(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]*2)+0]-3);
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ESFRAME].xy[1] = (short)(KeywordxyTbl[max_count-1][(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]*2)+1]-3);
			}	
			// Highlights palette range base to base+32 with base = (pos*2+3)*16, e.g. pos 1 gives
			// 80 to 112.
			polyobj.Set_Color_ChangeTexRed( 2, ((gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] * 2) + 3)*16, ((gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] * 2) + 3)*16+32, ((gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] * 2) + 3)*16, 2, 255);
			// The selected entry's new-flag is consumed unless WaitMode is 62, or WaitMode is 59
			// with FlowStatus 0.
			if( ( gBackup.DataSet.WaitMode != 59 || pEpisode.FlowStatus != 0 ) && ( gBackup.DataSet.WaitMode != 62 ) )
			{
				if( ( gBackup.DataSet.InfoGetNewFlg[gBackup.DataSet.InfoSelectMode][( pEpisode.InfoSet[ gBackup.DataSet.InfoSelectMode ][ ( gBackup.DataSet.InfoSelectPage[ gBackup.DataSet.InfoSelectMode ] * 4 ) + gBackup.DataSet.InfoSelectPos[ gBackup.DataSet.InfoSelectMode ] ][ 0 ]/32)] & (1L<<( pEpisode.InfoSet[ gBackup.DataSet.InfoSelectMode ][ ( gBackup.DataSet.InfoSelectPage[ gBackup.DataSet.InfoSelectMode ] * 4 ) + gBackup.DataSet.InfoSelectPos[ gBackup.DataSet.InfoSelectMode ] ][ 0 ]%32) ) ) != 0L )
				{
					// The bit is tested before the XOR, so the XOR only ever clears it; its marker
					// gets status 2.
					pPolyObj[2].PoryTblStatus[gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]].status = 2;
					gBackup.DataSet.InfoGetNewFlg[gBackup.DataSet.InfoSelectMode][pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0]/32] ^=  (1L<<( pEpisode.InfoSet[ gBackup.DataSet.InfoSelectMode ][ ( gBackup.DataSet.InfoSelectPage[ gBackup.DataSet.InfoSelectMode ] * 4 ) + gBackup.DataSet.InfoSelectPos[ gBackup.DataSet.InfoSelectMode ] ][ 0 ]%32));
				
					// In category 0, ids 0 and 1 are bits 1 and 2 of word 0, so viewing either
					// clears both new-flags together.
					if( ( gBackup.DataSet.InfoSelectMode == 0 && pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0] == 0 ) || ( gBackup.DataSet.InfoSelectMode == 0 && pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0] == 1 ) )
					{
						if( (gBackup.DataSet.InfoGetNewFlg[0][0] & 1) != 0 )
						{
							gBackup.DataSet.InfoGetNewFlg[0][0] ^= 1;
						}	
						if( (gBackup.DataSet.InfoGetNewFlg[0][0] & 2) != 0 )
						{
							gBackup.DataSet.InfoGetNewFlg[0][0] ^= 2;
						}	
					}	
					// Same grouping for category 0 ids 3, 4 and 5 (bits 8, 16 and 32): viewing one
					// clears all three.
					if( ( gBackup.DataSet.InfoSelectMode == 0 && pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0] == 3 ) || ( gBackup.DataSet.InfoSelectMode == 0 && pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0] == 4 ) || ( gBackup.DataSet.InfoSelectMode == 0 && pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0] == 5 ) )
					{
						if( (gBackup.DataSet.InfoGetNewFlg[0][0] & 8) != 0 )
						{
							gBackup.DataSet.InfoGetNewFlg[0][0] ^= 8;
						}	
						if( (gBackup.DataSet.InfoGetNewFlg[0][0] & 16) != 0 )
						{
							gBackup.DataSet.InfoGetNewFlg[0][0] ^= 16;
						}	
						if( (gBackup.DataSet.InfoGetNewFlg[0][0] & 32) != 0 )
						{
							gBackup.DataSet.InfoGetNewFlg[0][0] ^= 32;
						}	
					}	
					// In category 2, ids 10 and 11 are bits 0x400 and 0x800 of word 0 and are
					// cleared together.
					if( ( gBackup.DataSet.InfoSelectMode == 2 && pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0] == 10 ) || ( gBackup.DataSet.InfoSelectMode == 2 && pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0] == 11 ) )
					{
						if( (gBackup.DataSet.InfoGetNewFlg[2][0] & 0x400) != 0 )
						{
							gBackup.DataSet.InfoGetNewFlg[2][0] ^= 0x400;
						}	
						if( (gBackup.DataSet.InfoGetNewFlg[2][0] & 0x800) != 0 )
						{
							gBackup.DataSet.InfoGetNewFlg[2][0] ^= 0x800;
						}	
					}						
				}	
			}				
		}	
		else
		{
			// Positions 5 and 6 both highlight palette range 16 to 32; for any position of 4 or
			// more the frame x is set to 296.
			if( gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 5 )
			{
				polyobj.Set_Color_ChangeTex( 2, 16, 32, 16, 2, 255);
			}
			if( gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 6 )
			{
				polyobj.Set_Color_ChangeTex( 2, 16, 32, 16, 2, 255);
			}
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ESFRAME].xy[0] = 296;
		}	
		// The arrow under the cursor gets palette_offset 1 and the other 0; any other position
		// resets both to 0.
		if( gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 5 )
		{
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ARROW_L].palette_offset = 1;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ARROW_R].palette_offset = 0;	
		}	
		else if( gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 6 )
		{
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ARROW_L].palette_offset = 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ARROW_R].palette_offset = 1;
		}	
		else
		{
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ARROW_L].palette_offset = 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_ARROW_R].palette_offset = 0;
		}

		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		// Both branches skip all character and text work for WaitModeInit 11, 23 and 27.
		if( pEpisode.miyaburi_mode == 0 )
		{
			if( gBackup.DataSet.WaitModeInit != 11 && gBackup.DataSet.WaitModeInit != 23 && gBackup.DataSet.WaitModeInit != 27 )
			{
				if( ( mode & 0x0f ) == 0 )
				{
					int chara_no;
					// The two character files are consecutive pack indices starting at the number
					// returned for 99.
					chara_no = episode_fontword_sub.GetCharFileTopNo(99);
					gBackup.DataSet.char_file_no[0] = chara_no + 0;
					gBackup.DataSet.char_file_no[1] = chara_no + 1;
					// The old buffers are freed before reloading so each call replaces both
					// buffers.
					PE_Util.OS_FREE( pEpisode.pChara_Data_Buff[0] );
					PE_Util.OS_FREE( pEpisode.pChara_Data_Buff[1] );
					pEpisode.pChara_Data_Buff[0] = file.FileLoadPack( "/pack/chara.pak" , null, null, gBackup.DataSet.char_file_no[0], 1 );
					pEpisode.pChara_Data_Buff[1] = file.FileLoadPack( "/pack/chara.pak" , null, null, gBackup.DataSet.char_file_no[1], 1 );
					gBackup.DataSet.animation_no_now[0] = 0;
					gBackup.DataSet.animation_no_now[1] = 0;
					// Animation indices are reset to 0 before E_SetCharInit is called for each
					// character.
					E_SetCharInit(0,gBackup.DataSet.animation_no_now[0]);
					E_SetCharInit(1,gBackup.DataSet.animation_no_now[1]);
				}	
				// The text area is redrawn only when the high nibble of mode is zero. It also
				// requires either WaitModeInit other than 4 or a cursor below 5, and either
				// WaitModeInit other than 10 or FlowStatus 2.
				if( ( gBackup.DataSet.WaitModeInit != 4  || gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] < 5 ) && (( gBackup.DataSet.WaitModeInit != 10 ) || pEpisode.FlowStatus == 2) && ( (mode & 0xf0) < 1 ) )
				{
					// 10240 bytes of the first character's second data block are cleared before
					// Set_Info_Sub writes the entry text.
					Arrays.fill( gtCharacter[0].pCharData[1].data, gtCharacter[0].pCharData[1].ofs,
							gtCharacter[0].pCharData[1].ofs + 10240, (byte)0 );
					
					// Set_Info_Sub receives the category plus both fields of the selected InfoSet
					// entry; index 0 is the same id used for the new-flags.
					episode_fontword_sub.Set_Info_Sub( gBackup.DataSet.InfoSelectMode, pEpisode.InfoSet[ gBackup.DataSet.InfoSelectMode ][ ( gBackup.DataSet.InfoSelectPage[ gBackup.DataSet.InfoSelectMode ] * 4 ) + gBackup.DataSet.InfoSelectPos[ gBackup.DataSet.InfoSelectMode ] ][ 0 ], pEpisode.InfoSet[ gBackup.DataSet.InfoSelectMode ][ ( gBackup.DataSet.InfoSelectPage[ gBackup.DataSet.InfoSelectMode ] * 4 ) + gBackup.DataSet.InfoSelectPos[ gBackup.DataSet.InfoSelectMode ] ][ 1 ] );
				}	
				if( ( mode & 0x0f ) == 0 )
				{	
					// With WaitMode 4, all listed screen parts and the four marker slots are moved
					// 256 to the right in one pass.
					if( gBackup.DataSet.WaitMode == 4 )
					{	
						for( i = 0; i < episode_main.POLYOBJ_KEYWORD_NEW; i++ )
						{
							pPolyObj[2].pCharaData[i].xy[0] += 256;
						}
						for( i = 0; i < 4; i++ )
						{
							pPolyObj[2].PoryTblStatus[i].x_pos += 256;
						}
						for( i = episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN; i <= episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE; i++ )
						{	
							pPolyObj[2].pCharaData[i].xy[0] += 256;
						}	
						for( i = episode_main.POLYOBJ_KEYWORD_NO_00; i <= episode_main.POLYOBJ_KEYWORD_NO_2; i++ )
						{
							pPolyObj[2].pCharaData[i].xy[0] += 256;
						}
						pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_TITLE_BAR].xy[0] += 256;
						for( i = episode_main.POLYOBJ_KEYWORD_TITLE_PEOPLE; i <= episode_main.POLYOBJ_KEYWORD_TITLE_WORD; i++ )
						{	
							pPolyObj[2].pCharaData[i].xy[0] += 256;
						}	
						for( i = episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE_PUSH; i <= episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE_PUSH; i++ )
						{	
							pPolyObj[2].pCharaData[i].xy[0] += 256;
						}	
					}	
					// Bit 0x10 is set on both characters' status only on a full (low nibble 0)
					// call.
					gtCharacter[0].status |= 0x10;
					gtCharacter[1].status |= 0x10;
				}
			}	 
		}
		else 
		{
			if( gBackup.DataSet.WaitModeInit != 11 && gBackup.DataSet.WaitModeInit != 23 && gBackup.DataSet.WaitModeInit != 27 )
			{
				// In miyaburi mode, low nibble 2 or 3 releases screen object 1 and pMain_Data slot
				// 6 before reloading the character pair. It also resets miyaburi_dispsub_character
				// to 0.
				if( ( mode & 0x0f ) == 2 || ( mode & 0x0f ) == 3 )
				{	
					screenobj.ScreenObjFree( 1 );
					PE_Util.OS_FREE( pEpisode.pMain_Data[6] );
					int chara_no;
					chara_no = episode_fontword_sub.GetCharFileTopNo(99);
					gBackup.DataSet.char_file_no[0] = chara_no + 0;
					gBackup.DataSet.char_file_no[1] = chara_no + 1;
					PE_Util.OS_FREE( pEpisode.pChara_Data_Buff[0] );
					PE_Util.OS_FREE( pEpisode.pChara_Data_Buff[1] );
					pEpisode.pChara_Data_Buff[0] = file.FileLoadPack( "/pack/chara.pak" , null, null, gBackup.DataSet.char_file_no[0], 1 );
					pEpisode.pChara_Data_Buff[1] = file.FileLoadPack( "/pack/chara.pak" , null, null, gBackup.DataSet.char_file_no[1], 1 );
					gBackup.DataSet.animation_no_now[0] = 0;
					gBackup.DataSet.animation_no_now[1] = 0;
					E_SetCharInit(0,gBackup.DataSet.animation_no_now[0]);
					E_SetCharInit(1,gBackup.DataSet.animation_no_now[1]);
					pEpisode.miyaburi_dispsub_character = 0;
				}
				// Text is redrawn only when the cursor is on a board, with the same WaitModeInit
				// 10 / FlowStatus 2 rule as the other branch; here 102400 bytes are cleared first.
				if( ( (mode & 0x0f) == 2 || (mode & 0x0f) == 3 ) && gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] < 4 && ( gBackup.DataSet.WaitModeInit != 10  || pEpisode.FlowStatus == 2 ) )
				{
					Arrays.fill( gtCharacter[0].pCharData[1].data, gtCharacter[0].pCharData[1].ofs,
							gtCharacter[0].pCharData[1].ofs + 102400, (byte)0 );
					
					episode_fontword_sub.Set_Info_Sub( gBackup.DataSet.InfoSelectMode, pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0], pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][(gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 ) + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][1] );
				}	
				// Low nibble 0 sets bit 0x10 on both characters, but in this branch it does not
				// reload them.
				if( ( mode & 0x0f ) == 0  )
				{
					gtCharacter[0].status |= 0x10;
					gtCharacter[1].status |= 0x10;
				}
			}
		}
	}


}
