/*
 * Tears down the episode screen after a miyaburi attack and sets up a partner-selection screen.
 * E_ModeMiyaburiAttack_END0 waits for both fades to go idle, then frees screen, character and file
 * buffers, resets the VRAM tables, reloads the main screen file and picks the next wait and menu
 * modes. E_ModePSel_Init0 loads the background and the slot-1 character, then calls
 * PSel_LoadCharacter for slot 0. It then scans Partner_Data to fill up to three buttons and name
 * plates through PSel_LoadBtn and PSel_LoadName. SetPSelChar and sub_SelectedPartnerVoice react to
 * a choice. All of them share pEpisode, gBackup.DataSet, pPolyObj[2], gtCharacter and gtFade, and
 * they reuse pMain_Data[11] as a scratch buffer that is freed after every load.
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

/**
 * Episode mode and partner-selection routines: clearing after a miyaburi attack,
 * loading partner characters, buttons and names, and playing partner voices.
 */
public class episode_screenobj {

    /**
     * Does nothing until neither fade has any of its low three status bits set, so it can be
     * called every frame until both fades finish; i starts as a copy of Logic_Now but is later
     * reused as a loop counter.
     */
    void E_ModeMiyaburiAttack_END0() {
        font.TFont gFont = font.getIns().tfont;
        system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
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
        PE_DATA Engine_Data = PE_DATA.getIns();

	int		i = pEpisode.Logic_Now;
        // Only once both fades have finished
        if ( !(0 != (gtFade[0].status & 7)) && !( 0 != (gtFade[1].status & 7)) ) {
            {
               
                {
                    // The XOR runs only after the bit test, so the flag is cleared rather than
                    // toggled.
                    if (0 != (gFont.flag & font.FONT_FLAG_NO_CLEAR)) {
                        gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
                    }

                    pEpisode.miyaburi_mode = 0;

                    {
                        fade_control.TFade gtab;

                        gtab = gtFade[1];
                        gtab.no_clear_character = 0;

                        // Frees in order: screen objects, the main buffers, every character, both
                        // character data buffers, then pMain_Data[9], which is reloaded just
                        // below.
                        screenobj.ScreenObjFree(0);
                        screenobj.ScreenObjFree(1);
                        PE_Util.OS_FREE(pEpisode.pMain_Data[6]);
                        PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
                    //	キャラクターバイナリ全てをクリアーします。
                        character.CharFreeAll();
                        PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
                        PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);
                        PE_Util.OS_FREE(pEpisode.pMain_Data[9]);

                        // The character and screen VRAM tables are reset before SetScreenObjInit
                        // and the partner loaders run; PSel_LoadName later reads CharVramTbl[2]
                        // (10) as its palette base.
                        character.CharVramTbl[1]	= 16384;
                        character.CharVramTbl[3]	= 65536;
                        screenobj.ScreenObjVramTbl[1] = 0;
                        character.CharVramTbl[0]	= 8;
                        character.CharVramTbl[2]	= 10;
                        //	OSファイル構造体配列にファイルを読み込みます。 
                        pEpisode.pMain_Data[9]	= file.FileLoadWorkSet( episode_main.Main_Mode_FileName[ gBackup.DataSet.ConaKinFlg * 33 + 2 ]);
                        //	obj を初期化します。
                        screenobj.SetScreenObjInit( pEpisode.pMain_Data[9] ,0);
                        polyobj.Color_Change_StopTex( 2, 0 );

                        // pMain_Data[3] is released and poly object 2 cleared only after its
                        // colour-change texture has been stopped.
                        PE_Util.OS_FREE(pEpisode.pMain_Data[3]);
                        polyobj.PolyObjClear( 2 );

                        // With Logic_Now 0 the next state is WaitMode 0x12 (18) with MenuMode 16;
                        // any other value gives WaitMode 0 and MenuMode -1 and also clears status
                        // bit 2.
                        if (pEpisode.Logic_Now == 0) {
                            gBackup.DataSet.WaitMode	= 0x12;
                            gBackup.DataSet.MenuMode		= 16;
                        } else {
                            gBackup.DataSet.WaitMode	= 00;
                            gBackup.DataSet.MenuMode	= -1;
                            if( 0 != (gBackup.DataSet.status&2) ){
                                gBackup.DataSet.status  ^= 2;
                            }
                        }
                        // SETFLG64INV is called only when ISFLG64 reports bit 4096 of SPF_Flg as
                        // set.
                        if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 4096L) ){
                            gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 4096L);
                        }
                        
                        
                        gSystemMess.Puse_Req_Set = 0;
                        font.FontClear(0x02);
                        pEpisode.backlog_not_fontclear = 0;

                        // Fills PalComp entries 5 and 6 of fade 0 with 256 halfwords of 0x8000
                        // each, written at byte offsets 0 to 510.
                        for (i = 5; i <= 6; i++) {
                            for (int j = 0; j < 256; j++) {
                                gtFade[0].PalComp[i].set16Val((short)0x8000, j * 2);
                            }
                        }
                    }
                  
                }

            }
           
        }


	}

	/**
	 * Static entry point that forwards to the instance method through getIns; the other public
	 * static wrappers below work the same way.
	 */
	public static void PSel_LoadCharacter( int num) { getIns().PSel_LoadCharacter0(  num);}
	void PSel_LoadCharacter0( int num)
	{
        int file_top_no;
        // Maps a partner index 0 to 9 to the id passed to GetCharFileTopNo; for example, partner
        // index 2 gives id 1. An index above 9 throws ArrayIndexOutOfBoundsException.
        final int PSelCharaList[] = new int[] {
            8, 3, 1, 4, 11, 12, 2, 18, 44, 1
        };


		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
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
		PE_DATA Engine_Data = PE_DATA.getIns();

		// Reads Partner_SelectedNum[num], so that entry must already hold a partner index.
		file_top_no = episode_fontword_sub.GetCharFileTopNo(PSelCharaList[pEpisode.Partner_SelectedNum[num]]);
		gBackup.DataSet.char_file_no[0] = file_top_no;
		PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
		
		// Partner index 7 takes the file seven entries past its top number; for example, a top
		// number of 100 becomes 107.
		if(pEpisode.Partner_SelectedNum[num]==7) gBackup.DataSet.char_file_no[0] = gBackup.DataSet.char_file_no[0] +7;
	
		// The slot-0 buffer is freed just above, before this reload, so the old pack is not kept
		// alongside the new one.
		pEpisode.pChara_Data_Buff[0] = file.FileLoadPack("/pack/chara.pak", null, null, gBackup.DataSet.char_file_no[0], 1);	// キャラロード

		gBackup.DataSet.animation_no_now[0] = 0;
		E_SetCharInit(0, gBackup.DataSet.animation_no_now[0]);


        // Puts every partner sprite at x 256. Among the three slot-1 entries, which hold the name
        // plates written by PSel_LoadName, only entry num is left at animmode 0 and the others get
        // 2, so num must be 0 to 2.
        gtCharacter[0].pCharaData[0].xy[0] = 256;		//Ｘ座標設定する
		for(int i= 0;i<3;i++){
		gtCharacter[1].pCharaData[i].xy[0] = 256;		//Ｘ座標設定する
		gtCharacter[1].pCharaData[i].animmode= 2;
		}
		gtCharacter[1].pCharaData[num].animmode= 0;
		
		
		// Records which name plate is showing.
		pEpisode.Pattner_Nameplate=num;	  
	}
	public static void PSel_LoadBtn( int num,int chara) { getIns().PSel_LoadBtn0(  num,chara);}
	void PSel_LoadBtn0( int num,int chara)
	{
	
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.getInsBackup();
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
		PE_DATA Engine_Data = PE_DATA.getIns();

			// Partner numbers above 9 share the entries for 9.
			if(chara>9)chara=9;
		
			// Each partner has two button images: palette (512 bytes) followed by pixel data
			pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/partner_btn.pak", null, null, (chara*2), 1);
			// Pack entries chara*2 and chara*2+1 fill the two images of button num; for example,
			// chara 3 reads entries 6 and 7. For num 1, the palettes go to byte offsets 1024 and
			// 1536 of pColor, and 262144 bytes of pixels go into each image.
			System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs, pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs + num*256*2*2, 256*2);				
			System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs+256*2,  pPolyObj[2].pCharData[episode_main.POLYOBJ_PARTNER_SELECT_000 +(2*num)].data, pPolyObj[2].pCharData[episode_main.POLYOBJ_PARTNER_SELECT_000 +(2*num)].ofs + 0, 262144);

			// After each copy, anim_no_back is set to 0xff and status bit 4 is raised. The pack is
			// freed at once, so pMain_Data[11] never holds one across calls.
			pPolyObj[2].anim_no_back[episode_main.POLYOBJ_PARTNER_SELECT_000 +(2*num)] = 0xff;
			PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
			pPolyObj[2].status |= 4;

			pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/partner_btn.pak", null, null, (chara*2)+1, 1);
			System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs, pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs + ((num*2)+1)*256*2, 256*2);				
			System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs+256*2,  pPolyObj[2].pCharData[episode_main.POLYOBJ_PARTNER_SELECT_000 +(2*num)+1].data, pPolyObj[2].pCharData[episode_main.POLYOBJ_PARTNER_SELECT_000 +(2*num)+1].ofs + 0, 262144);
			pPolyObj[2].anim_no_back[episode_main.POLYOBJ_PARTNER_SELECT_000 +(2*num)+1] = 0xff;
			PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
			pPolyObj[2].status |= 4;
  
	}
	public static void PSel_LoadName( int num,int chara) { getIns().PSel_LoadName0(  num,chara);}
	void PSel_LoadName0( int num,int chara)
	{
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.getInsBackup();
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
		PE_DATA Engine_Data = PE_DATA.getIns();
		
			// Palette slots for name plates start at CharVramTbl[2]. For example, with num 1 and
			// ch 10 the fade palette gets entries 176 to 191, at byte offset 352.
			int ch=character.CharVramTbl[2];
			
			if(chara>9)chara=9;
			// Releases whatever pMain_Data[11] holds before loading the name pack into it.
			PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
			pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/partner_name.pak", null, null, chara, 1);
			
			// Palette (32 bytes) followed by the name plate pixel data
			System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs+0, gtCharacter[1].pColor.data, gtCharacter[1].pColor.ofs + num*16*2, 16*2);
			// Copies 8192 bytes of plate pixels into gtCharacter[1].pCharData[num]. The same
			// 32-byte palette goes both to the character palette at num*32 and to the fade
			// palette, so fading shows the plate in its real colours.
			System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs+32,  gtCharacter[1].pCharData[num].data, gtCharacter[1].pCharData[num].ofs + 0, 32*256);
			System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs+0,  gtFade[1].PalComp[0].data, gtFade[1].PalComp[0].ofs + (num+ch)*16*2, 16*2);
			
			// ふぇいとぱらりょくあっぷでぇと〜〜〜
			int offset = (num+ch) * 16;
			for( int ii = 0; ii < 16; ii++ ){
				// Chara16PalSet gets the same 16 colours, read as halfwords relative to the loaded
				// buffer.
				gtFade[1].Chara16PalSet[ offset + ii ] = pEpisode.pMain_Data[11].getShortVal( ii*2 );
			}
			
			PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
			
			// Raises status bits 1, 2, 4 and 0x10 on character 1 once all of its plate data is in
			// place.
			gtCharacter[1].status |= 1;
			gtCharacter[1].status |= 2;
			gtCharacter[1].status |= 4;
	    	gtCharacter[1].status |= 0x10;

		
	}

	/********************************************************************************/
	/*									*/
	/*			E_ModePSel_TASK								*/
	/*									*/
	/********************************************************************************/
	public static void E_ModePSel_Init(){ getIns().E_ModePSel_Init0();}
	 /**
	  * The order matters: the background, then character slot 1, then slot 0, and only then the
	  * buttons and names, which overwrite pMain_Data[11] and the palettes.
	  */
	 void E_ModePSel_Init0(){

		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		font.TFont gFont = font.getIns().tfont;
		TPad gPad = pad.getInstance().gPad;
		fade_control.TFade[] gtFade = fade_control.getTFade();
		backup.TBackup gBackup = backup.getInsBackup();
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
	
        E_BG_Load_Set();
			if( 0 != (gFont.flag&font.FONT_FLAG_NO_CLEAR) ){
				gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
			}
			//	キャラクターのデータを読み込みます。-----------------------------------------------------
			int		file_top_no;
			// The slot-1 character is always the file 52 entries past the top number for id 99.
			file_top_no = episode_fontword_sub.GetCharFileTopNo( 99 );
			gBackup.DataSet.char_file_no[1] = file_top_no + 52;
		
			PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);
			
			
			pEpisode.pChara_Data_Buff[1] = file.FileLoadPack("/pack/chara.pak", null, null, gBackup.DataSet.char_file_no[1], 1);	// キャラロード

			gBackup.DataSet.animation_no_now[1]  = 0;
			E_SetCharInit( 1 ,gBackup.DataSet.animation_no_now[1]);
			
			// This runs before the loop below fills Partner_SelectedNum, so slot 0 uses whatever
			// value entry 0 already holds.
			PSel_LoadCharacter( 0);

			// Load up to three partners from the set bits of Partner_Data
			int p;
			p=0;
			// Walks bits 0 to 15 and stops after three partners. For example, Partner_Data 0b10110
			// puts partners 1, 2 and 4 into slots 0, 1 and 2.
			for(int i=0; p<3 && i<16;i++)	{
				if((pEpisode.Partner_Data&(1L <<i))!=0  ){
					PSel_LoadBtn( p,i);
					pEpisode.Partner_SelectedNum[p]=i;
					// The first image of each loaded button is given animmode 0.
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_000+(p*2)].animmode= 0;
				
					PSel_LoadName( p,i);
					p++;
				}
			}
			
				// SelectPos 5 lies outside the 0 to 2 button range. Fade 0 and fade 1 are started,
				// with fade 1 running at speed 4<<6, which is 256.
				pEpisode.SelectPos=5;
				fade_control.FadeControl_Init(0, 0);
				fade_control.FadeControl_Init_Set(1, 0);
				gtFade[1].fade_speed = 4<<6;
				// Bit 0x2000000 of FlgData[0] is cleared only if set. NextMode restarts at 0 and
				// is incremented by SetPSelChar when a choice is made.
				if( 0 != ( gBackup.DataSet.FlgData[0] & 0x2000000L) ){
					gBackup.DataSet.FlgData[0] ^= 0x2000000L;
				}
				gBackup.DataSet.FlowMode	= 0;
				gBackup.DataSet.NextMode	= 0;
				
				pEpisode.FstChk	=1;

				// Pause requests are switched off while the selection screen waits in mode 101.
				gBackup.DataSet.WaitMode	=101;
				gSystemMess.Puse_Req_Set = 0;	// 今回は無効
				backlog_kaigyouFunc();
				
				if( 0 == (gBackup.DataSet.status&2) ){
				}
				
		
	}

	public static void SetPSelChar( int num) { getIns().SetPSelChar0(  num);}

	/**
	 * First, every button whose focus entry has animmode 0 is reset to base 0 and focus 2. Then
	 * select_table turns num into a pCharaData index at 0, 2 or 4; for example, num 1 sets index 2
	 * to animmode 2 and index 3 to 0, and sets Partner_Selected to 2. num must be 0 to 2.
	 */
	void SetPSelChar0( int num)
	{
		backup.TBackup gBackup = backup.getInsBackup();
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

		int[] select_table= {0,2,4};
		
		if(pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_000_FOCUS].animmode==0){
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_000].animmode= 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_000_FOCUS].animmode= 2;
			}
			
		if(pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_001_FOCUS].animmode==0){
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_001].animmode= 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_001_FOCUS].animmode= 2;
			}
		if(pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_002_FOCUS].animmode==0){
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_002].animmode= 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_PARTNER_SELECT_002_FOCUS].animmode= 2;
			}
		
	
		    pPolyObj[2].pCharaData[select_table[num]].animmode= 2;
			pPolyObj[2].pCharaData[select_table[num]+1].animmode= 0;
			pEpisode.SelectPos=num;
			pEpisode.Partner_Selected=select_table[num];
			// Advances NextMode by one and plays sound effect 14 as confirmation.
			gBackup.DataSet.NextMode += 1;
			sound.SoundPlaySe(14);

			
	}
	public static void sub_SelectedPartnerVoice( int id) { getIns().sub_SelectedPartnerVoice0(  id);}	

	/**
	 * Maps ids 0 to 6 to fixed sound-effect numbers; any other id plays nothing.
	 */
	void sub_SelectedPartnerVoice0(int id) {
		switch (id) {
		case 0:
			sound.SoundPlaySe(158); 
			break;
		case 1:
			sound.SoundPlaySe(159);
			break;
		case 2:
			sound.SoundPlaySe(152);
			break;
		case 3:
			sound.SoundPlaySe(160);
			break;
		case 4:
			sound.SoundPlaySe(157);
			break;
		case 5:
			sound.SoundPlaySe(162);
			break;
		case 6:
			sound.SoundPlaySe(155);
			break;
		}
		return;
	}		
	/**
	 * Static entry point for the selection screen's per-frame routine.
	 */
	public static void E_ModePSel_MAIN() { getIns().E_ModePSel_MAIN0();}
}
