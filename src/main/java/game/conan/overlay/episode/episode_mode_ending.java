/*
 * Plays the final-episode ending in three stages driven by one counter, gEpisode.MovieTotalCount,
 * held in the episode work. E_ModeEnding_Init loads the first photo into polygon object 2, sets
 * status bit 0x02 and zeroes the counter. E_ModeEnding_MAIN then scrolls two photo slots and two
 * text lines upward, fades polygon entry 4 around photo changes and loads a new photo every 270
 * counts; after 3151 it runs a credits stretch that ends on a touch or at 3691 by starting
 * fade-outs. E_ModeEnding_END waits for both fades, records episode 10 as cleared and frees both
 * text characters.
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
import game.conan.kernel.rand;
import game.conan.kernel.system_mess;
import game.conan.sound.sound;

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

/**
 * 最終話用
 */
public class episode_mode_ending {

	/**
	 * These values match literals used below: 192 is one screen height and the scroll period is
	 * twice that, ED_NAZO_148 is the 270-count photo period, ED_NAZO_1910 starts the rise of entry
	 * 3, ED_NAZO_2051 ends scrolling, ED_BGM_VOLOFF mutes the BGM and ED_NAZO_2051P60M8 forces the
	 * exit.
	 */
	public static final int ED_2SCREEN_H = 384;
	public static final int ED_ANIM_MAXID = 6;
	public static final int ED_ANIM_NUM = 7;
	public static final int ED_BGM_VOLOFF = 3571;
	public static final int ED_NAZO_148 = 270;
	public static final int ED_NAZO_1910 = 3010;
	public static final int ED_NAZO_2051 = 3151;
	public static final int ED_NAZO_2051P60M8 = 3691;
	public static final int ED_NAZO_Y65 = 65;
	public static final int ED_PHOTO_NUM = 10;
	public static final int ED_SCREEN_H = 192;
	public static final int ED_SPEED = 3;
	public static final int EP_TENSOU_Y = 128;

	/**
	 * Single shared instance; the static entry points below forward to it.
	 */
	private static episode_mode_ending ins = new episode_mode_ending();
	public static episode_mode_ending getIns() {
		return ins;
	}
	
	public static void E_ModeEnding_Init(){ getIns().E_ModeEnding_Init0();}
	public static void E_ModeEnding_MAIN(){ getIns().E_ModeEnding_MAIN0();}
	public static void E_ModeEnding_END(){  getIns().E_ModeEnding_END0();}


	int dbgFix_initFlg = 0;

	void E_ModeEnding_Init0()
	{

		/** OBJ Set */
		final font.TFont  gFont       = font.getIns().tfont;
		final system_mess.TSystemMess  gSystemMess    = system_mess.getIns().gSystemMess;
		final fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		final polyobj.TPolyObj[] pPolyObj          = polyobj.getIns().pPolyObj;
		final backup.TBackup gBackup =backup.getInsBackup();
		screenobj.getScreenObj();	/** 3Dの管理自身 */
		screenobj.getScreenFadeObj();	/** フェードの管理者 */
		final fade_control.TFade[]    gtFade          = fade_control.getTFade();
		final dummy.GStackData     []gGData 		 = dummy.getIns().gGData;
		final fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		final screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		final fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		final character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		final  TPad    gPad            = pad.getInstance().gPad;	/** パッド情報 */
		final episode_main.TEpisode gEpisode = episode_main.getIns().pEpisode;	/* エピソードワーク */
		/** OBJ 初期化 */

		/** リソースデータ構造体 */
		PE_DATA peData = PE_DATA.getIns();
		/** リソースマネージャ */
		final PE_ResMgr peResData = PE_ResMgr.getIns();

		// The resource manager is reset both before and after the root view's GL data is deleted,
		// then the list and GL data are rebuilt, so the ending's own loads start after a full
		// reset.
		PE_ResMgr.allReset();

		peData.rootView.glDataDelete();



		PE_ResMgr.allReset();
		peResData.initList();


		peData.rootView.glDataInit();
		peData.rootView.debugInit();

		// MenuMode 0x15 is set before E_BG_Load_Set; END0 undoes this with MenuMode -1 and a
		// second E_BG_Load_Set call.
		gBackup.DataSet.MenuMode = 0x15;
		episode_screenobj.E_BG_Load_Set();
		/** Alpha */
		fade_control.FadeControl_Init(0, 0);
		/** Polye Alpha */
		fade_control.FadeControl_Init(0, 1);
		// MAIN0 moves WaitMode on to 0x5a when the exit starts, and END0 sets it back to 0.
		gBackup.DataSet.WaitMode =  0x59;
		/* ポリゴンを用意 */
		pPolyObj[2].PoryTblStatus[0].z_pos = -60;
		// Bit 0x02 is cleared again by END0.
		gBackup.DataSet.status |= 0x02;
		gEpisode.MovieTotalCount = 0;

		pjs.ADRDATA pBuff;

		// Photo files are read as a 0x200-byte palette followed by 0x40000 bytes of image data at
		// offset 0x200; the palette is also copied into fade object 2's work buffer so both hold
		// the same colours.
		pBuff = file.FileLoadWorkSet("/menu/photo_000.zzz");
		System.arraycopy( pBuff.data, pBuff.ofs + 0x200, pPolyObj[2].pCharData[0].data, pPolyObj[2].pCharData[0].ofs + 0x0, 0x4_0000);
		pPolyObj[2].anim_no_back[0] = 255;
		/** パレットを転送 */
		System.arraycopy( pBuff.data, pBuff.ofs + 0x0, pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs + 0x0, 0x200);
		System.arraycopy( pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs + 0x0, pPolyFadeObj[2].pWorkData.data, pPolyFadeObj[2].pWorkData.ofs + 0x0, 0x200);
		pPolyObj[2].status |= 4;

		// The buffer is freed only after both copies, since nothing refers to it afterwards.
		PE_Util.OS_FREE(pBuff);

		gtFade[1].count_point[1] = 255;

	}

	void E_ModeEnding_MAIN0()
	{

		final font.TFont  gFont       = font.getIns().tfont;
		final system_mess.TSystemMess  gSystemMess    = system_mess.getIns().gSystemMess;
		final fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		final polyobj.TPolyObj[] pPolyObj          = polyobj.getIns().pPolyObj;
		final backup.TBackup gBackup =backup.getInsBackup();
		screenobj.getScreenObj();	/** 3Dの管理自身 */
		screenobj.getScreenFadeObj();	/** フェードの管理者 */
		final fade_control.TFade[]    gtFade          = fade_control.getTFade();
		final dummy.GStackData     []gGData 		 = dummy.getIns().gGData;
		final fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		final screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		final fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		final character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		final    TPad    gPad            = pad.getInstance().gPad;
		final episode_main.TEpisode gEpisode = episode_main.getIns().pEpisode;
		PE_DATA peData = PE_DATA.getIns();
		final PE_ResMgr peResData = PE_ResMgr.getIns();

		/* 一定カウント以降、3番ポリゴンを上へ移動 */
		if(gEpisode.MovieTotalCount>=3010){
			// Entry 3 rises one pixel on frames where the frame count is divisible by 3 and stops
			// at y 65; this test sits outside the scroll branch, so it keeps running during the
			// credits.
			if(pPolyObj[2].PoryTblStatus[3].y_pos > 65){
					if((rand.Get_FlameCount()%3) == 0){
						pPolyObj[2].PoryTblStatus[3].y_pos--;
					}
			}
		}

		if( gEpisode.MovieTotalCount <= 3151 ){
			int porygon0y;
			int porygon1y;
			int porygon0a;
			int porygon1a;

			// Each slot runs from y 192 down to -191 over 384 counts, slot 2 half a cycle behind.
			// For count 500: slot 1 y = 192 - 116 = 76 with photo 1; slot 2 uses 308, giving y =
			// -116 with photo 0.
			porygon0y = ED_SCREEN_H - (gEpisode.MovieTotalCount % (ED_SCREEN_H*2));
			porygon1y = ED_SCREEN_H - ((gEpisode.MovieTotalCount - ED_SCREEN_H) % (ED_SCREEN_H*2));
			porygon0a = gEpisode.MovieTotalCount / (ED_SCREEN_H*2);
			porygon1a = (gEpisode.MovieTotalCount  - ED_SCREEN_H) / (ED_SCREEN_H*2);



			
			pPolyObj[2].PoryTblStatus[1].y_pos = porygon0y;
			pPolyObj[2].anim_no[1 ] =  porygon0a;/*写真*/
		
			// Slot 2 starts only at 192 counts, so it never uses the negative remainder Java's %
			// would give for count - 192 below zero.
			if(gEpisode.MovieTotalCount>=ED_SCREEN_H){
				pPolyObj[2].PoryTblStatus[2].y_pos = porygon1y;
				pPolyObj[2].anim_no[2] = porygon1a;/*写真*/
			}

			if(gEpisode.MovieTotalCount>=ED_SCREEN_H){
				gtCharacter[0].pCharaData[0].xy[1] = porygon1y;
				gtCharacter[0].anim_no_c[0] = porygon1a;/*文字*/
				pPolyObj[2].PoryTblStatus[2].y_pos = porygon1y;
				pPolyObj[2].anim_no[2] = porygon1a;/*写真*/
			}

			if(gEpisode.MovieTotalCount>=(ED_SCREEN_H*2)){
				porygon1y = ED_SCREEN_H - ((gEpisode.MovieTotalCount  - (ED_SCREEN_H*2)) % (ED_SCREEN_H*2));
				porygon1a = (gEpisode.MovieTotalCount  - (ED_SCREEN_H*2)) / (ED_SCREEN_H*2);
				gtCharacter[0].pCharaData[1].xy[1] = porygon1y;
				gtCharacter[0].anim_no_c[1] = porygon1a;/*文字*/
			}


			if(gtCharacter[0].anim_no_c[0]>=7){
				gtCharacter[0].anim_no_c[0] = 6;
				gtCharacter[0].pCharaData[0].animmode = 2;
			}

			if(gtCharacter[0].anim_no_c[1]>=7){
				gtCharacter[0].anim_no_c[1] = 6;
				gtCharacter[0].pCharaData[1].animmode = 2;
			}


			if(pPolyObj[2].anim_no[1]>=7){
				pPolyObj[2].anim_no[1] = 6;
				pPolyObj[2].PoryTblStatus[1].status = 2;
			}

			if(pPolyObj[2].anim_no[2]>=7){
				pPolyObj[2].anim_no[2] = 6;
				pPolyObj[2].PoryTblStatus[2].status = 2;
			}
			
			/* 270カウントごとに次の写真を読み込む */
			if( ((gEpisode.MovieTotalCount%270)==0) && ((rand.Get_FlameCount()%3) == 1) && (gEpisode.MovieTotalCount/270) < 10){
				pjs.ADRDATA pBuff;
				String fname = "/menu/photo_0";
				// The counter advances only on frames where Get_FlameCount()%3 is 0, while a load
				// needs %3 == 1, so a load never falls on an advancing frame. main_count 3 gives
				// "/menu/photo_003.zzz"; 0 reloads photo_000.
				int main_count = (gEpisode.MovieTotalCount/270);
				
				if(main_count < 10){
					fname +=("0" + main_count + ".zzz");
				}else{
					fname +=(main_count + ".zzz");/*10が最大なので基本は来ない*/
				}
				pBuff = file.FileLoadWorkSet(fname);
				System.arraycopy( pBuff.data, pBuff.ofs + 0x200, pPolyObj[2].pCharData[0].data, pPolyObj[2].pCharData[0].ofs + 0x0, 0x4_0000);
				pPolyObj[2].anim_no_back[0] = 255;
				/** パレットを転送 */
				System.arraycopy( pBuff.data, pBuff.ofs + 0x0, pPolyObj[2].pColor.data , pPolyObj[2].pColor.ofs + 0x0, 0x200);
				System.arraycopy( pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs + 0x0, pPolyFadeObj[2].pWorkData.data, pPolyFadeObj[2].pWorkData.ofs + 0x0, 0x200);
				pPolyObj[2].status |= 4;

				PE_Util.OS_FREE(pBuff);
				gtFade[1].count_point[1] = 255;/* フェード解除用イメージ */

			}

			/* 写真切り替え前後の4番ポリゴンのアルファ */
			if( (gEpisode.MovieTotalCount/270) < 10){
				int a_cur = 0;
				// In the first 90 counts after a switch alpha falls from 30 to 0 (a_mod 45 gives
				// 15); from a_mod 181 to 269 it climbs from 0 to 29 (a_mod 225 gives 15). The fall
				// is skipped for photo 0, the climb for photo 9, and a_mod 90 to 180 gives 0.
				int a_mod = (gEpisode.MovieTotalCount%270);
				int a_no = (gEpisode.MovieTotalCount/270);
				if(a_mod < 90){
					if(a_no != 0 && 10 > a_no ){
						a_cur = (90-a_mod)/3;
					}
				}else{

					
					if(a_mod > 180){
						if(9 > a_no ){
							a_cur = (90-(270-a_mod))/3;
						}
					}
				}
				pPolyObj[2].PoryTblStatus[4].alpha = a_cur;

			}


			// During scrolling the counter advances only on frames whose count is divisible by 3;
			// the branch is left once it passes 3151.
			if((rand.Get_FlameCount()%3) == 0){
				gEpisode.MovieTotalCount++;
			}
		}else{
			/* クレジット */


			if(3571 == gEpisode.MovieTotalCount ){/* BGM音量を切る */
				gBackup.DataSet.Bgm_vol_Set = 0;/* 静かに変わる */
			}

			// In the credits the counter advances every frame, so the mute at 3571 and the timeout
			// at 3691 come 420 and 540 counts after 3151.
			gEpisode.MovieTotalCount++;
			// A touch trigger or reaching 3691 starts fade-outs on both channels at speed 4 and
			// switches WaitMode to 0x5a; END0 restores speed 24.
			if(((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0 ) || gEpisode.MovieTotalCount >= 3691 ){


				gtFade[0].fade_speed	= 4;	
				gtFade[1].fade_speed	= 4;	
				fade_control.FadeControl_Init(1 ,0);/** Alpha */
				fade_control.FadeControl_Init(1 ,1);/** Polye Alpha */
				gBackup.DataSet.WaitMode = 0x5a;

				gBackup.DataSet.Bgm_vol_Set = 0;
			}



		}

	}
	void E_ModeEnding_END0()
	{
		final font.TFont  gFont       = font.getIns().tfont;
		final system_mess.TSystemMess  gSystemMess    = system_mess.getIns().gSystemMess;
		final fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		final polyobj.TPolyObj[] pPolyObj          = polyobj.getIns().pPolyObj;
		final backup.TBackup gBackup =backup.getInsBackup();
		screenobj.getScreenObj();	/** 3Dの管理自身 */
		screenobj.getScreenFadeObj();	/** フェードの管理者 */
		final fade_control.TFade[]    gtFade          = fade_control.getTFade();
		final dummy.GStackData     []gGData 		 = dummy.getIns().gGData;
		final fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		final screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		final fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		final character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		final    TPad    gPad            = pad.getInstance().gPad;
		final episode_main.TEpisode gEpisode = episode_main.getIns().pEpisode;
		final PE_DATA peData = PE_DATA.getIns();
		final PE_ResMgr peResData = PE_ResMgr.getIns();

		/* 両フェードが終わるまで待つ */
		if( ((gtFade[0].status&7) == 0 ) &&
		((gtFade[1].status&7) == 0 ) ){

			// Nothing happens until the low three status bits of both fades are zero; the whole
			// teardown then runs in that one call.
			sound.SoundStopBgm();
			gBackup.DataSet.WaitMode = 0;
			gBackup.DataSet.MenuMode = -1;
			gBackup.DataSet.NextWaitMode = 0;
			episode_screenobj.E_BG_Load_Set();

			/** EpisodeモードOFF */
			if((gBackup.DataSet.status & 0x02) != 0){
				// XOR after the test clears bit 0x02 without touching other bits; bit 0x40 below
				// is cleared the same way.
				gBackup.DataSet.status ^= 0x02;
			}
			
			// Episode 10 is recorded as both the current and the cleared episode.
			gBackup.DataSet.episode_clear_no = 10;
			gBackup.DataSet.episode_no = 10;
			gBackup.DataSet.FileName[1][0] = 10;/* 最終話は10話 10 0 0 */
			gBackup.DataSet.FileName[1][1] = 0;
			gBackup.DataSet.FileName[1][2] = 0;

			gBackup.DataSet.flag |= 0x02;
			/* ステータスを下げる */
				if((gBackup.DataSet.status&0x40) != 0){
					gBackup.DataSet.status ^= 0x40;
				}
			gSystemMess.Outline_Req_Set = 0;
			gEpisode.epilogue_flag = 0;

			// Both text characters scrolled by MAIN0 are marked empty with file 0xffff and number
			// 255 before being freed.
			gBackup.DataSet.char_file_no[0] = 0xffff;
			gBackup.DataSet.char_no[0] = 255;
			character.CharFree(0);/*文字*/
			gBackup.DataSet.char_file_no[1] = 0xffff;
			gBackup.DataSet.char_no[1] = 255;
			character.CharFree(1);/*文字*/


			/** フェード速度元に戻す */
			gtFade[0].fade_speed     = 24;
			gtFade[1].fade_speed     = 24;
		}
	}

}
