/*
 * Runs frame-by-frame state handlers for several episode sub-screens. The sub-screens are a
 * drag-panned background view, a stop screen with blinking markers and a two-button prompt, a
 * zoomed image viewer, and selection screens where an info entry is picked by category, page and
 * board before a message plays. Most public static methods forward to the single instance returned
 * by getIns(), and the class keeps no other state of its own. Every handler reads and writes
 * shared singletons: the backup DataSet, pEpisode, poly objects, characters, fades and the pad.
 * Handlers run once per frame and hand control on by writing DataSet.WaitMode, NextMode, FlowMode
 * and NextWaitMode. Init handlers choose the first state, MAIN and MAIN_TACH react to input, and
 * END handlers wait for both fades before freeing buffers. Chk_FlowSet, Chk_AutoFlowSet,
 * SetInfoDataSub and SetInfoMixSub turn the FlowSelect and InfoSelect choices into a message
 * position in Buff_Now and redrawn textures.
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
import ralnovia.Engine.pjs;
import game.conan.kernel.kernel;
import game.conan.konan_main;
import java.util.Arrays;
import ralnovia.Engine.PE_ResMgr;

/**
 * Has only the static ins field, so every instance method here works purely on state reached
 * through the other classes' singletons.
 */
public class episode_mode_flow {
	/**
	 * Has the same value as the literal 441 that E_ModeFlow_InitSub0 subtracts from Bg3_File_No[1]
	 * to get a view id, so background 441 maps to view 1 and background 443 to view 3.
	 */
	public static final int FLOW_COMP_BGD_TOP_ID = 441;

	/**
	 * Clamp limits for the pan offset in E_ModeFlowMove_MAIN0: the background scroll offset is
	 * kept within 0..256 horizontally and 0..192 vertically, whether it comes from a drag or from
	 * the d-pad.
	 */
	public static final int FLOW_COMP_NORMAL_OVERALL_VIEW_HEIGHT = 192;
	public static final int FLOW_COMP_NORMAL_OVERALL_VIEW_WIDTH = 256;
	/**
	 * Twice the normal view on each axis; 512 * 384 = 196608, the byte count that
	 * E_ModeFlowMove_Init0 copies into the image data of poly object 0.
	 */
	public static final int FLOW_COMP_ZOOM_OVERALL_VIEW_HEIGHT = 384;
	public static final int FLOW_COMP_ZOOM_OVERALL_VIEW_WIDTH = 512;
	/**
	 * E_ModeFlow_MAIN0 computes MinusPos as the literal 3 times FlowCompViewZoomPosRate rather
	 * than reading this constant.
	 */
	public static final int FLOW_COMP_ZOOM_PAD_MOVE_SPEED = 3;
	/**
	 * FlowCompTouchInput multiplies the drag distance by the integer part of the literal 0.5f
	 * times FlowCompViewZoomPosRate, which plays the same role as this rate.
	 */
	public static final float FLOW_COMP_ZOOM_TOUCH_MOVE_RATE = 0.5f;

	/**
	 * InfoMix_Init0 adds the literal 2 to the character file top when ConaKinFlg is 0 and 205
	 * otherwise, the same values as these two offsets.
	 */
	public static final int JHOUHOUMIX_HEIJI_OFFSET = 205;
	public static final int JHOUHOUMIX_KONAN_OFFSET = 2;

	/**
	 * Index of the sub screen: gtScreenBg[1] is the background whose scroll offset the pan screen
	 * drives, and fade channel 1 is started with it.
	 */
	public static final int SCREENOBJ_SUB_FLOW_COMP = 1;
	/**
	 * The pan screen starts at half of these, 128 by 96, and uses twice the width, 512, as the
	 * width of the poly quad that mirrors the background.
	 */
	public static final int ZOOM_VIEW_HEIGHT = 192;
	public static final int ZOOM_VIEW_WIDTH = 256;

	/**
	 * Created once at class load; the static entry points call the instance methods through it, so
	 * all calls share the same object.
	 */
	private static episode_mode_flow ins = new episode_mode_flow();
	// x,y pairs per stop screen, terminated by 255
	public static int[][] Flow_Stop_Xy_Sub = {
		{26, 85, 151, 36, 194, 85, 107, 147, 255},
		{72, 42, 152, 42, 24, 138, 112, 87, 112, 138, 255},
		{184, 44, 40, 110, 96, 84, 184, 124, 255},
		{31, 41, 30, 99, 129, 99, 86, 150, 165, 150, 255},
		{17, 56, 17, 120, 105, 120, 193, 120, 255},
		{56, 98, 136, 98, 96, 153, 184, 82, 255},
		{77, 39, 148, 39, 112, 121, 40, 121, 184, 137, 255},
		{40, 32, 184, 32, 112, 32, 40, 90, 40, 154, 255},
		{56, 32, 168, 32, 112, 87, 112, 126, 255}
	};
	/**
	 * Same layout as Flow_Stop_Xy_Sub: x,y pairs ending in 255. There is one row for each pair of
	 * stop backgrounds 459..476, and row (n - 459) / 2 is used, so both tables have 9 rows.
	 * E_ModeStop_Init0 writes these pairs into the table positions of poly object 2, while the Sub
	 * rows go to character sprites. Main rows hold three to six pairs, Sub rows four or five.
	 */
	public static int[][] Flow_Stop_Xy_Main = {
		{194, 38, 107, 38, 133, 109, 93, 109, 26, 109, 26, 38, 255},
		{192, 40, 192, 120, 112, 120, 24, 120, 24, 40, 255},
		{184, 52, 40, 102, 40, 52, 255},
		{127, 50, 127, 126, 35, 125, 35, 50, 255},
		{193, 40, 193, 104, 17, 40, 255},
		{96, 24, 48, 118, 96, 118, 144, 118, 255},
		{40, 117, 40, 61, 112, 117, 184, 61, 184, 117, 255},
		{40, 120, 112, 64, 112, 120, 184, 64, 184, 120, 255},
		{56, 57, 56, 108, 168, 57, 168, 108, 255}
	};

	public static episode_mode_flow getIns() {
		return ins;
	}

	/**
	 * Entry for the drag-pan screen setup; after it runs WaitMode is 87 and the previous
	 * background number is saved for the exit path.
	 */
	public static void E_ModeFlowMove_Init() {
		getIns().E_ModeFlowMove_Init0();
	}

	/**
	 * Loads the selected background onto the sub screen and a matching larger image into poly
	 * object 0, centres both, and starts the fades of the main and sub screens.
	 */
	void E_ModeFlowMove_Init0() {
		// These locals are references into shared singletons; writes through them persist after
		// the call, and this is how handlers pass data to one another across frames.
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA.getIns();

		// Sets the first seven sprites of poly object 1 to animmode 2, the value this file also
		// gives the stop markers when their blink ends and the list sprites in E_ModeLook_Init0.
		for(int i = 0;i < 7;i++) {
			pPolyObj[SCREENOBJ_SUB_FLOW_COMP].pCharaData[i].animmode = 2;
		}
		// Clears poly object 2 and rebuilds poly object 0 from pMain_Data[3], which must already
		// hold a loaded layout when this runs.
		polyobj.PolyObjClear(2);
		polyobj.SetPolyObjInit(0,pEpisode.pMain_Data[3]);
		// Keeps the current sub background in bg3_back so E_ModeFlowMove_END0 can restore it and
		// reload it when the pan screen closes.
		pEpisode.bg3_back = gBackup.DataSet.Bg3_File_No[1];
		// The background number comes from ValueData[5]: a value of 1 gives file 477 and a value
		// of 3 gives 481. The file one higher, 478 or 482, supplies the image for poly object 0
		// below.
		gBackup.DataSet.Bg3_File_No[1] = (gBackup.DataSet.ValueData[5]-1)*2 + 477; //選択しているバックグランド画像

		// Passes the old background buffer to OS_FREE before replacing it, then installs the new
		// buffer on the sub screen background.
		PE_Util.OS_FREE(pEpisode.pBg_Data_Buff);
		pEpisode.pBg_Data_Buff = file.FileLoadPack("/pack/background.pak",null,null,gBackup.DataSet.Bg3_File_No[1],1);
		screenbg.SetScreenBgInit(pEpisode.pBg_Data_Buff,SCREENOBJ_SUB_FLOW_COMP);

		// pMain_Data[11] is only a scratch slot here: the file is loaded, split into palette and
		// pixels, and handed to OS_FREE within four lines.
		pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/background.pak",null,null,(gBackup.DataSet.ValueData[5]-1)*2+477+1,1);
		// Everything from byte 512 on is pixel data and is copied into the image data of poly
		// object 0; the count 196608 is 512 * 384, the zoom overall view size.
		System.arraycopy(pEpisode.pMain_Data[11].data,pEpisode.pMain_Data[11].ofs+512, pPolyObj[0].pCharData[0].data, pPolyObj[0].pCharData[0].ofs, 196608);
		// Sets anim_no_back[0] to 0xff right after the pixels are replaced, the same step
		// SetInfoDataSub0 and Chk_FlowSet0 take after they write new texture data.
		pPolyObj[0].anim_no_back[0] = 0xff;
		// The first 16*16*2 = 512 bytes of the same file are the palette, which is why the pixel
		// copy above starts at byte 512.
		System.arraycopy(pEpisode.pMain_Data[11].data,pEpisode.pMain_Data[11].ofs,pPolyObj[0].pColor.data, pPolyObj[0].pColor.ofs,16*16*2);
		PE_Util.OS_FREE(pEpisode.pMain_Data[11]);

		// Starts the view centred at 256/2 = 128 and 192/2 = 96, well inside the 0..256 by 0..192
		// range that the main handler enforces.
		gtScreenBg[1].ScrollOffsetXY[0] = (int)(ZOOM_VIEW_WIDTH/2);
		gtScreenBg[1].ScrollOffsetXY[1] = (int)(ZOOM_VIEW_HEIGHT/2);
		// Applies the new offset to the background before the same values are copied into the
		// texture coordinates of the poly quad.
		screenbg.ScreenBGControl();

		// The quad's UV follows the background scroll so both layers pan together.
		// E_ModeFlowMove_MAIN0 repeats these five assignments every frame after clamping.
		pPolyObj[0].pTableData[0].uv[0] = gtScreenBg[1].ScrollOffsetXY[0];
		pPolyObj[0].pTableData[0].uv[1] = gtScreenBg[1].ScrollOffsetXY[1];
		pPolyObj[0].xy_size[0][0] = ZOOM_VIEW_WIDTH*2;
		pPolyObj[0].xy_size[0][1] = 512;
		polyobj.SetTblPolyInit(0,0);

		// Both fade channels use speed 0x18 (24, written as 24 elsewhere in this file), then the
		// sub screen and the main screen fades are started in mode 0.
		gtFade[1].fade_speed = gtFade[0].fade_speed = 0x18;
		fade_control.FadeControl_Init(0,SCREENOBJ_SUB_FLOW_COMP); //サブ
		fade_control.FadeControl_Init(0,0); //メイン

		// WaitMode 87 marks the pan screen as running. Sprite 1 of poly object 0 gets animmode 0
		// and is the exit button that E_ModeFlowMove_MAIN0 hit-tests.
		gBackup.DataSet.WaitMode = 87;
		pPolyObj[0].pCharaData[1].animmode = 0;

	}

	public static void E_ModeFlowMove_MAIN() {
		getIns().E_ModeFlowMove_MAIN0();
	}

	/**
	 * Runs one frame of the pan: a touch drag takes priority over the d-pad, the offset is clamped
	 * and pushed to the poly quad, and then the exit button is checked.
	 */
	void E_ModeFlowMove_MAIN0() {
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA.getIns();

		// On the first frame of a touch, stores the touch point and the current scroll offset in
		// FlowMove[0][0..3]; these form the drag anchor for the following frames.
		if ((gPad.tp.touch&pad.PAD_TP_TRIG_ON)!=0) {
			pEpisode.FlowMovePadTrig = 1;
			pEpisode.FlowMove[0][0] = gPad.tp.x;
			pEpisode.FlowMove[0][1] = gPad.tp.y;
			pEpisode.FlowMove[0][2] = gtScreenBg[1].ScrollOffsetXY[0];
			pEpisode.FlowMove[0][3] = gtScreenBg[1].ScrollOffsetXY[1];
		}

		// Release only clears FlowMovePadTrig; the drag below is driven by PAD_TP_TOUCH_ON alone.
		if ((gPad.tp.touch&pad.PAD_TP_TRIG_OFF)!=0) {
			pEpisode.FlowMovePadTrig = 0;
		}

		// The offset moves opposite to the finger, relative to the anchor. With an anchor offset
		// of 128 and a finger moved from x 100 to 120, the new offset is 128 - 20 = 108.
		if ( (gPad.tp.touch&pad.PAD_TP_TOUCH_ON)!=0) {
			gtScreenBg[1].ScrollOffsetXY[0] = pEpisode.FlowMove[0][2] - (gPad.tp.x-pEpisode.FlowMove[0][0]);
			gtScreenBg[1].ScrollOffsetXY[1] = pEpisode.FlowMove[0][3] - (gPad.tp.y-pEpisode.FlowMove[0][1]);
			// Bit 0 of the background status is set on every frame that changes the offset, by
			// either input path.
			gtScreenBg[1].status |= 0x01;
		}
		else {

			// Without a touch, each held direction moves the view 2 per frame; holding opposite
			// directions cancels out.
			if ((gPad.key&dummy.PAD_KEY_UP)!=0) {
				gtScreenBg[1].ScrollOffsetXY[1] -= 2;
				gtScreenBg[1].status |= 0x01;
			}
			if ((gPad.key&dummy.PAD_KEY_DOWN)!=0) {
				gtScreenBg[1].ScrollOffsetXY[1] += 2;
				gtScreenBg[1].status |= 0x01;
			}
			if ((gPad.key&dummy.PAD_KEY_LEFT)!=0) {
				gtScreenBg[1].ScrollOffsetXY[0] -= 2;
				gtScreenBg[1].status |= 0x01;
			}
			if ((gPad.key&dummy.PAD_KEY_RIGHT)!=0) {
				gtScreenBg[1].ScrollOffsetXY[0] += 2;
				gtScreenBg[1].status |= 0x01;
			}
		}

		// The clamp runs after both input paths. The drag anchor is not moved, so after a drag
		// past an edge the view stays pinned until the finger comes back far enough for the
		// formula to fall inside the range again.
		if (gtScreenBg[1].ScrollOffsetXY[0] < 0) {
			gtScreenBg[1].ScrollOffsetXY[0] = 0;
		}
		if (gtScreenBg[1].ScrollOffsetXY[0] > FLOW_COMP_NORMAL_OVERALL_VIEW_WIDTH) {
			gtScreenBg[1].ScrollOffsetXY[0] = FLOW_COMP_NORMAL_OVERALL_VIEW_WIDTH;
		}
		if (gtScreenBg[1].ScrollOffsetXY[1] < 0) {
			gtScreenBg[1].ScrollOffsetXY[1] = 0;
		}
		if (gtScreenBg[1].ScrollOffsetXY[1] > FLOW_COMP_NORMAL_OVERALL_VIEW_HEIGHT) {
			gtScreenBg[1].ScrollOffsetXY[1] = FLOW_COMP_NORMAL_OVERALL_VIEW_HEIGHT;
		}

		// Copies the clamped offset into the quad UVs each frame and rebuilds the quad table with
		// the same 512 by 512 size used at init.
		pPolyObj[0].pTableData[0].uv[0] = gtScreenBg[1].ScrollOffsetXY[0];
		pPolyObj[0].pTableData[0].uv[1] = gtScreenBg[1].ScrollOffsetXY[1];
		pPolyObj[0].xy_size[0][0] = ZOOM_VIEW_WIDTH*2;
		pPolyObj[0].xy_size[0][1] = 512;
		polyobj.SetTblPolyInit(0,0);
		
		// Width argument for the hit test, computed by calcSquare32bit from the width of object 1
		// minus one; the height is passed unchanged.
		int imageXsize = PE_Util.calcSquare32bit(pPolyObj[0].oam_size32[1][0]-1);
		// Exit is triggered by L, or by a new touch that ChkSetTexColorPoint accepts with a
		// non-zero result. The touch point is taken relative to sprite 1 and scaled by 2.5 before
		// the call, with 0xff as the compare value.
		if((gPad.button & dummy.PAD_BUTTON_L)!=0 || 
				((gPad.tp.touch&pad.PAD_TP_TRIG_ON)!=0 &&
				font.ChkSetTexColorPoint(pPolyObj[0].pCharData[1],imageXsize, pPolyObj[0].oam_size32[1][1], (int)((gPad.tp.x-pPolyObj[0].pCharaData[1].xy[0])*2.5f),(int)((gPad.tp.y-pPolyObj[0].pCharaData[1].xy[1])*2.5f), 0xff,pPolyObj[0].pCharaData[1].palet_mode) != 0))
		{
			// Restarts the colour change on poly object 0 over 0x110..0x120, gives sprite 1
			// palette offset 17 and switches to WaitMode 88.
			polyobj.Color_Change_StopTex(0,0);
			polyobj.Set_Color_ChangeTex(0,0x110,0x120,0x110,16,0xff);
			pPolyObj[0].pCharaData[1].palette_offset = 17;
			gBackup.DataSet.WaitMode = 88;

			// Plays SE 11 and zeroes MenuWaite[0], because E_ModeFlowMove_END0 counts its frames
			// from that counter.
			sound.SoundPlaySe(11);
			pEpisode.MenuWaite[0] = 0;
		}

	}

	public static void E_ModeFlowMove_END() {
		getIns().E_ModeFlowMove_END0();
	}

	/**
	 * Closes the pan screen: counts frames, waits for the colour checks, fades out, then reloads
	 * the menu poly objects and restores the saved background.
	 */
	void E_ModeFlowMove_END0() {
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA.getIns();

		// Counts frames since the exit press; the checks below compare the count with 16 and 17.
		pEpisode.MenuWaite[0]++;

		// The fade-out and reload are gated on all four ColorChk[k][1] entries being zero. While
		// any entry is non-zero, the colour change of poly object 0 is stopped on every frame from
		// frame 16 on.
		if(	pPolyObj[0].ColorChk[0][1] == 0  &&
		pPolyObj[0].ColorChk[1][1] == 0  &&
		pPolyObj[0].ColorChk[2][1] == 0  &&
		pPolyObj[0].ColorChk[3][1] == 0) {
			// Both fade-outs start only on the frame where the counter equals 17. On any other
			// frame this branch goes straight to the reload once both fade statuses have bits 0..2
			// clear.
			if(pEpisode.MenuWaite[0] == 17) {
				gtFade[1].fade_speed = gtFade[0].fade_speed = 0x18;
				fade_control.FadeControl_Init(1,0); //メイン
				fade_control.FadeControl_Init(1,SCREENOBJ_SUB_FLOW_COMP); //サブ
			}
			else if( (gtFade[0].status & 0x07)==0x00 && (gtFade[1].status & 0x07)==0) {
//メニューモードへ戻す
//ワークは再ロード
				polyobj.PolyObjInit();
				// Rebuilds the menu poly objects. The files come from Main_Mode_FileName at
				// indexes 0 and 1 plus ConaKinFlg * 33, so a flag of 1 uses entries 33 and 34.
				PE_Util.OS_FREE(pEpisode.pMain_Data[1]);
				PE_Util.OS_FREE(pEpisode.pMain_Data[2]);
				pEpisode.pMain_Data[1] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[0+gBackup.DataSet.ConaKinFlg*33]);
				pEpisode.pMain_Data[2] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[1+gBackup.DataSet.ConaKinFlg*33]);
				polyobj.SetPolyObjInit(0,pEpisode.pMain_Data[1]);	
				polyobj.SetPolyObjInit(1,pEpisode.pMain_Data[2]);
				polyobj.PolyObjClear(2);

				// Restores the background saved in bg3_back by E_ModeFlowMove_Init0, then sets
				// WaitMode and NextWaitMode to 9 and MenuMode to 8.
				gBackup.DataSet.Bg3_File_No[1] = pEpisode.bg3_back;
				gBackup.DataSet.NextWaitMode = 9;
				gBackup.DataSet.WaitMode = 9;
				gBackup.DataSet.MenuMode = 8;

				// Reloads the restored background on the sub screen and resets its scroll to 0,0,
				// undoing the pan offset.
				PE_Util.OS_FREE(pEpisode.pBg_Data_Buff);
				pEpisode.pBg_Data_Buff = file.FileLoadPack("/pack/background.pak",null,null,gBackup.DataSet.Bg3_File_No[1],1);
				screenbg.SetScreenBgInit(pEpisode.pBg_Data_Buff,SCREENOBJ_SUB_FLOW_COMP);
				gtScreenBg[1].ScrollOffsetXY[0] = 0;
				gtScreenBg[1].ScrollOffsetXY[1] = 0;

			}
		}
		else if(pEpisode.MenuWaite[0] >= 16) {
			polyobj.Color_Change_StopTex(0,0);
		}

	}

	public static void E_ModeStop_Init() {
		getIns().E_ModeStop_Init0();
	}

	/**
	 * Sets up the stop screen. On stop backgrounds 459..476 it also places the markers, starts
	 * their blink on the first visit, and prepares the prompt buttons when SPF_Flg bit 512 is set.
	 */
	void E_ModeStop_Init0() {
		font.TFont tfont = font.getIns().tfont;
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
		PE_DATA.getIns();

		gBackup.DataSet.Bg3_File_No[0] = 0; //消す

		// Loads the backgrounds for this screen after Bg3_File_No[0] has been zeroed just above.
		episode_screenobj.E_BG_Load_Set();

		// Both fades use speed 0x18 and start in mode 0, sub screen first, then main, the same
		// order as in E_ModeFlowMove_Init0.
		gtFade[1].fade_speed = gtFade[0].fade_speed = 0x18;
		fade_control.FadeControl_Init(0,SCREENOBJ_SUB_FLOW_COMP); //サブ
		fade_control.FadeControl_Init(0,0); //メイン

		// WaitMode 57 marks the stop screen as running.
		gBackup.DataSet.WaitMode = 57;

		// Stop markers exist only for backgrounds 459..476. Row (n - 459) / 2 maps these 18
		// numbers onto the 9 rows of each table, so 465 and 466 both use row 3.
		if (gBackup.DataSet.Bg3_File_No[1]>=459 && gBackup.DataSet.Bg3_File_No[1]<477)  {
			int i;
//コナンチャン画像
			gBackup.DataSet.char_file_no[0] = episode_fontword_sub.GetCharFileTopNo(99) + 43; 

			// Character slot 0 gets file GetCharFileTopNo(99) + 43 from chara.pak, with the old
			// buffer passed to OS_FREE first; E_ModeStop_END0 releases it again on exit.
			PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
			pEpisode.pChara_Data_Buff[0] = file.FileLoadPack("/pack/chara.pak",null,null,gBackup.DataSet.char_file_no[0],1);

			// Starts at animation 0 so that E_SetCharInit builds the sprites the loop below then
			// positions.
			gBackup.DataSet.animation_no_now[0] = 0;
			episode_screenobj.E_SetCharInit(0,gBackup.DataSet.animation_no_now[0]);

			// each pass consumes one x,y pair
			for (i=0; Flow_Stop_Xy_Sub[(gBackup.DataSet.Bg3_File_No[1] - 459) / 2][i]!=0xff; i++) {
				// Java evaluates the left-hand index i/2 before the right-hand i++, so x and y of
				// one pair land in the same sprite: i = 0 and 1 both give sprite 0, and the loop's
				// own i++ then moves to 2. A row of four pairs fills sprites 0..3.
				gtCharacter[0].pCharaData[i/2].animmode = 0;
				gtCharacter[0].pCharaData[i/2].xy[0] = Flow_Stop_Xy_Sub[(gBackup.DataSet.Bg3_File_No[1] - 459) / 2][i++];
				gtCharacter[0].pCharaData[i/2].xy[1] = Flow_Stop_Xy_Sub[(gBackup.DataSet.Bg3_File_No[1] - 459) / 2][i];
			}

			for (i=0; Flow_Stop_Xy_Main[(gBackup.DataSet.Bg3_File_No[1] - 459) / 2][i]!=0xff; i++) {
				// Uses the same pairing for the table entries of poly object 2. Each entry gets
				// status 0, which the end of the blink later replaces with 2 for entries 0..5.
				pPolyObj[2].PoryTblStatus[i/2].x_pos = Flow_Stop_Xy_Main[(gBackup.DataSet.Bg3_File_No[1] - 459) / 2][i++];
				pPolyObj[2].PoryTblStatus[i/2].y_pos = Flow_Stop_Xy_Main[(gBackup.DataSet.Bg3_File_No[1] - 459) / 2][i];
				pPolyObj[2].PoryTblStatus[i/2].status = 0;
			}

			// Bit 0x04 of DataSet.flag sets FlowFst, so the blink intro below is skipped exactly
			// as on a repeat visit.
			if ((gBackup.DataSet.flag & 0x04) != 0) {
				pEpisode.FlowFst = 1;
			}
			// Sets z_pos[1] of poly object 2 to 120 on every stop-background entry.
			pPolyObj[2].z_pos[1] = 120;

			// On a repeat visit, table entries and sprites 0..5 go straight to 2. MenuWaite[0] is
			// set to 60, the count at which E_ModeStop_MAIN0 ends the blink, so the blink never
			// runs.
			if (pEpisode.FlowFst!=0) {
				int ii;
				for (ii=0;ii<6;ii++) {
					pPolyObj[2].PoryTblStatus[ii].status = 2;
					gtCharacter[0].pCharaData[ii].animmode = 2;
				}
				polyobj.Color_Change_StopTex(2,0);
				pEpisode.MenuWaite[0] = 60;
			}
			else {
				// First visit: FlowFst is marked so later entries skip this, SE 57 plays, and the
				// colour cycle of poly object 2 starts over 0x20..0x30.
				pEpisode.FlowFst = 1;
				sound.SoundPlaySe(57);
				polyobj.Color_Change_StopTex(2,0);
				polyobj.Set_Color_ChangeTex(2,0x20,0x30,0x20,16,0xff);
			}

			// When SPF_Flg bit 512 is set, both prompt buttons start at y 160, the point where
			// their upward slide in E_ModeStop_MAIN0 stops.
			if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 512L)) {
				pPolyObj[2].pCharaData[0].xy[1] = 160;
				pPolyObj[2].pCharaData[1].xy[1] = 160;
			}
		}

		// chk_mode 0 means neither prompt button has been pressed yet; the two-press confirmation
		// in E_ModeStop_MAIN0 depends on starting from this value.
		pEpisode.chk_mode = 0;
		gSystemMess.Puse_Req_Set = 1;
	}

	public static void E_ModeStop_MAIN() {
		getIns().E_ModeStop_MAIN0();
	}


	/**
	 * Handles one stop-screen frame in one of three exclusive branches: the marker blink, the
	 * yes/no prompt when SPF_Flg bit 512 is set, or waiting for the advance input when status bit
	 * 0x10 is set.
	 */
	void E_ModeStop_MAIN0() {
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] gtPolyFadeData = polyobj.getIns().pPolyFadeObj;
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
		PE_DATA.getIns();

		// Cleared at the start of every frame; the branches below set it back to 1 when they start
		// a transition.
		gSystemMess.Puse_Req_Set = 0;
		// The blink runs only on stop backgrounds and only while MenuWaite[0] is below 60; each
		// frame adds one to that counter.
		if(gBackup.DataSet.Bg3_File_No[1]>=459 && gBackup.DataSet.Bg3_File_No[1]<477 && pEpisode.MenuWaite[0]<60)
		{
			// chk_work[1] moves in steps of 16 between 0 and 64, with chk_work[0] as the
			// direction. The values run 16, 32, 48, 64, 48, 32, 16, 0, a triangle wave of eight
			// frames.
			if(gtCharacter[0].chk_work[0]==0)
			{
				gtCharacter[0].chk_work[1] += 16;
				if(gtCharacter[0].chk_work[1]>=64)
				{
					gtCharacter[0].chk_work[0] = 1;
					gtCharacter[0].chk_work[1] = 64;
				}
			}
			else
			{
				gtCharacter[0].chk_work[1] -= 16;
				if(gtCharacter[0].chk_work[1]<=0)
				{
					gtCharacter[0].chk_work[0] = 0;
					gtCharacter[0].chk_work[1] = 0;
				}
			}

			// Sets bit 0x0010 on character 0, then hands chk_work[1] to Set_Color_ChangeWhite for
			// 16 colours, writing into fade palette PalComp[0] at byte offset CharVramTbl[0]*16*2.
			gtCharacter[0].status |= 0x0010;
			pjs.ADRDATA Temp = new pjs.ADRDATA(gtFade[1].PalComp[0], character.CharVramTbl[0]*16*2, "short");
			polyobj.Set_Color_ChangeWhite(gtCharacter[0].pColor,Temp,0,16,0, gtCharacter[0].chk_work[1]);
			pEpisode.MenuWaite[0]++;
			// On the frame the counter reaches 60 the blink ends with the same settings as the
			// skip path in E_ModeStop_Init0, and the frame returns at once.
			if(pEpisode.MenuWaite[0]==60)
			{
				for (int i = 0; i < 6; i++) {
					pPolyObj[2].PoryTblStatus[i].status = 2;
					gtCharacter[0].pCharaData[i].animmode = 2;
				}
				polyobj.Color_Change_StopTex(2,0);
				return;
			}
		}
		else if(dummy.ISFLG64( gBackup.DataSet.SPF_Flg, 512L))
		{

			// Prompt branch. Button 0 answers to A and button 1 to L, and each also answers to a
			// touch. Sprite 0 is made active, and both buttons rise 4 per frame while they are
			// below y 160.
			pPolyObj[2].pCharaData[0].animmode = 0;
			if(pPolyObj[2].pCharaData[0].xy[1]>160){
				pPolyObj[2].pCharaData[0].xy[1] -= 4;
			}
			// Hit-test width for button 0, used when the background is outside the stop range and
			// only this button exists.
			int imageXsize2 = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[0][0]-1);
			// On stop backgrounds both buttons are active; on other backgrounds only button 0 is
			// handled, in the else branch below.
			if(gBackup.DataSet.Bg3_File_No[1]>=459 && gBackup.DataSet.Bg3_File_No[1]<477)
			{
				if(pPolyObj[2].pCharaData[1].xy[1]>160){
					pPolyObj[2].pCharaData[1].xy[1] -= 4;
				}
				int imageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[1][0]-1);
				int imageXsize1 = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[0][0]-1);
				// Taken when L is not held and there is no new touch on button 1; A or a touch on
				// button 0 is then the only choice checked.
				if((gPad.button&dummy.PAD_BUTTON_L)==0 && ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) == 0 || font.ChkSetTexColorPoint( pPolyObj[2].pCharData[1], imageXsize,pPolyObj[2].oam_size32[1][1], (int) ((gPad.tp.x - pPolyObj[2].pCharaData[1].xy[0]) *2.5f),(int) ((gPad.tp.y - pPolyObj[2].pCharaData[1].xy[1])*2.5f),255, pPolyObj[2].pCharaData[1].palet_mode)==0))
				{
					// Button 0 counts as pressed on A, or on a new touch whose offset from sprite
					// 0, scaled by 2.5, passes ChkSetTexColorPoint.
					if((gPad.button&dummy.PAD_BUTTON_A)!=0 || ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0 && font.ChkSetTexColorPoint( pPolyObj[2].pCharData[0], imageXsize1,pPolyObj[2].oam_size32[0][1], (int) ((gPad.tp.x - pPolyObj[2].pCharaData[0].xy[0]) *2.5f),(int) ((gPad.tp.y - pPolyObj[2].pCharaData[0].xy[1])*2.5f),255, pPolyObj[2].pCharaData[0].palet_mode)!=0))
					{
						// Two presses confirm. The first press on button 0 sets chk_mode 1,
						// highlights it through the palette offsets and plays SE 14. A press while
						// chk_mode is already 1 commits: it clears SPF_Flg bit 512 and sets
						// NextWaitMode 0 and WaitMode 58.
						if(pEpisode.chk_mode==1){
							gtFade[0].fade_speed = 24;
							gtFade[1].fade_speed = 24;
							gBackup.DataSet.WaitMode = 58;
							gBackup.DataSet.SPF_Flg =  dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 512L);
							gBackup.DataSet.NextWaitMode = 0;
							sound.SoundPlaySe(11);
							pEpisode.MenuWaite[0] = 0;
							polyobj.Color_Change_StopTex(2,0);
							polyobj.Set_Color_ChangeTex(2,16,32,16,16,255);
							gSystemMess.Puse_Req_Set = 1;

						}
						else
						{
							// First press only: selects button 0 and starts a short colour cycle
							// with speed 2 instead of the 16 used on commit.
							sound.SoundPlaySe(14);
							pEpisode.chk_mode = 1;
							pPolyObj[2].pCharaData[0].palette_offset = 1;
							pPolyObj[2].pCharaData[1].palette_offset = 0;
							polyobj.Color_Change_StopTex(2,0);
							polyobj.Set_Color_ChangeTex(2,16,32,16,2,255);
						}
					}
				}
				else
				{
					// L sets chk_mode to 2 before the test, so L commits at once. A touch on
					// button 1 needs a second touch, because the first one only highlights it.
					if((gPad.button&dummy.PAD_BUTTON_L)!=0){
						pEpisode.chk_mode = 2;
					}
					// Commit for button 1 sets NextWaitMode 21 and WaitMode 58 and leaves SPF_Flg
					// bit 512 set; E_ModeStop_END0 later sends WaitMode 21 from this NextWaitMode.
					if(pEpisode.chk_mode==2){
						gtFade[0].fade_speed = 24;
						gtFade[1].fade_speed = 24;
						polyobj.Color_Change_StopTex(2,0);
						polyobj.Set_Color_ChangeTex(2,16,32,16,16,255);
						pPolyObj[2].pCharaData[1].palette_offset = 1;
						pPolyObj[2].pCharaData[0].palette_offset = 0;
						pEpisode.MenuWaite[0] = 0;
						sound.SoundPlaySe(11);
						gBackup.DataSet.NextWaitMode = 21;
						gBackup.DataSet.WaitMode = 58;
						gSystemMess.Puse_Req_Set = 1;
					}
					else
					{
						sound.SoundPlaySe(14);
						pEpisode.chk_mode = 2;
						pPolyObj[2].pCharaData[1].palette_offset = 1;
						pPolyObj[2].pCharaData[0].palette_offset = 0;
						polyobj.Color_Change_StopTex(2,0);
						polyobj.Set_Color_ChangeTex(2,16,32,16,2,255);
					}
				}
			}
			else
			{
				// Outside the stop range the same two-press rule applies to button 0 alone, and
				// the commit is identical to the one above.
				if((gPad.button&dummy.PAD_BUTTON_A)!=0 || ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0 && font.ChkSetTexColorPoint( pPolyObj[2].pCharData[0], imageXsize2,pPolyObj[2].oam_size32[0][1], (int) ((gPad.tp.x - pPolyObj[2].pCharaData[0].xy[0]) *2.5f),(int) ((gPad.tp.y - pPolyObj[2].pCharaData[0].xy[1])*2.5f),255, pPolyObj[2].pCharaData[0].palet_mode)!=0))
				{

					if(pEpisode.chk_mode==1){
						gtFade[0].fade_speed = 24;
						gtFade[1].fade_speed = 24;
						gBackup.DataSet.WaitMode = 58;
						gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 512L);
						gBackup.DataSet.NextWaitMode = 0;
						sound.SoundPlaySe(11);
						pEpisode.MenuWaite[0] = 0;
						polyobj.Color_Change_StopTex(2,0);
						polyobj.Set_Color_ChangeTex(2,16,32,16,16,255);
						gSystemMess.Puse_Req_Set = 1;
					}
					else
					{
						sound.SoundPlaySe(14);
						pEpisode.chk_mode = 1;
						polyobj.Color_Change_StopTex(2,0);
						polyobj.Set_Color_ChangeTex(2,16,32,16,2,255);
						pPolyObj[2].pCharaData[0].palette_offset = 1;
					}

				}
			}
		}
		else if((gBackup.DataSet.status & 0x10) != 0){					//すすめるボタン

			// Advances the text when subCheckSusumeru returns true or a new touch arrives. It then
			// clears status bit 0x10, calls backlog_kaigyouFunc, clears font layer 2 and clears
			// status bit 2 if it is set.
			episode_main.subUpdateSusumeru();
			if(episode_main.subCheckSusumeru()==true){
				// XOR clears bit 0x10 here because this branch only runs while the bit is set.
				gBackup.DataSet.status ^= 0x10;
				episode_screenobj.backlog_kaigyouFunc();
				font.FontClear( 2 );
				if ((gBackup.DataSet.status & 2) != 0)
				{
					gBackup.DataSet.status = gBackup.DataSet.status ^ 2;
				}
			}
			else if((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0)										//すすめるボタンタッチした場合
			{
				gBackup.DataSet.status ^= 0x10;
				episode_screenobj.backlog_kaigyouFunc();

				font.FontClear( 2 );
				if ((gBackup.DataSet.status & 2) != 0)
				{
					gBackup.DataSet.status = gBackup.DataSet.status ^ 2;
				}
			}


		}
	}

	//==============================================================================

	public static void E_ModeStop_END(){
		getIns().E_ModeStop_END0();
	}

	/**
	 * Leaves the stop screen after the colour change and both fades have finished, choosing
	 * WaitMode 21 or a return to the episode menu state.
	 */
	void E_ModeStop_END0()
	{
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] gtPolyFadeData = polyobj.getIns().pPolyFadeObj;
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
		PE_DATA.getIns();

		// Set to 1 on every call, including the frames spent waiting below.
		gSystemMess.Puse_Req_Set = 1;
		/* リクエストがある場合、カラーチェンジの終了を待ってから処理 */
		if (episode_screenobj.Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 2) != 0)
		{
			// The exit waits for Chk_ColorSetEnd_Change on MenuWaite with slot 2 to return
			// non-zero, then for both fade statuses to have bits 0..2 clear.
			if((gtFade[0].status &0x7) == 0 && (gtFade[1].status &0x7) == 0){

				// Releases the stop-screen character that E_ModeStop_Init0 loaded, but only on the
				// backgrounds where it was loaded.
				if(gBackup.DataSet.Bg3_File_No[1]>=459 && gBackup.DataSet.Bg3_File_No[1]<477){
					PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
					character.CharFree(0);
				}
				// NextWaitMode 21 (set by the button 1 commit) goes on to WaitMode 21. Anything
				// else returns to WaitMode 0 and MenuMode -1, reloads the backgrounds and clears
				// FlowFst, so the next visit plays the blink again.
				if(gBackup.DataSet.NextWaitMode == 21){
					gBackup.DataSet.WaitMode = 21;
				}
				else{
					gBackup.DataSet.WaitMode = 0;
					gBackup.DataSet.MenuMode = -1;
					if((gBackup.DataSet.status&2)!=0){
						gBackup.DataSet.status ^= 2;
					}
					episode_screenobj.E_BG_Load_Set();
					pEpisode.FlowFst = 0;
				}
			}
		}
	}

	//==============================================================================
	/**
	* フロー画像拡大表示用の変数を取得
	*/
	//==============================================================================
	static episode_main.stFlowCompView Get_stFlowCompView(){

		// All zoom-view helpers share this one struct inside pEpisode, so ZoomPos, the touch
		// anchor, TouchSlideFlg and the view id persist from frame to frame.
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		return pEpisode.m_flowCompView;
	}
	//==============================================================================
	/**
	* フロー画像拡大表示時のフレーム表示初期設定
	*/
	//==============================================================================
	public static void InitFlowCompZoomViewPos(){
		getIns().InitFlowCompZoomViewPos0();
	}

	/**
	 * Resets the zoom position to 0,0. ZoomPos is kept multiplied by FlowCompViewZoomPosRate, and
	 * every user divides it by that rate to get pixels.
	 */
	void InitFlowCompZoomViewPos0() {
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] gtPolyFadeData = polyobj.getIns().pPolyFadeObj;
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
		PE_DATA.getIns();

		episode_main.stFlowCompView pstFlowCompView = Get_stFlowCompView();
		pstFlowCompView.ZoomPos[0] = 0;
		pstFlowCompView.ZoomPos[1] = 0;

	}

	/**
	* フロー画像拡大表示時のフレーム画像オフセットを更新
	*/
	//==============================================================================
	public static void UpdateFlowCompZoomFramePos(){
		getIns().UpdateFlowCompZoomFramePos0();

	}
	/**
	 * Moves the position marker on screen object 1 to match ZoomPos, at half of the pixel
	 * position.
	 */
	void UpdateFlowCompZoomFramePos0() {
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] gtPolyFadeData = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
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
		PE_DATA.getIns();

		episode_main.stFlowCompView pstFlowCompView = Get_stFlowCompView();
		// Skipped while sprite 0 of screen object 1 has no data, for example before
		// SetScreenObjInit has run for that object.
		if(gtScreenObj[1].pCharaData[0]!=null){
			// The marker sits at ZoomPos / 2 / rate; with a rate of 4 and ZoomPos 256 that is 256
			// / 2 / 4 = 32.
			gtScreenObj[1].pCharaData[0].xy[0] = pstFlowCompView.ZoomPos[0] / 2 / episode_main.FlowCompViewZoomPosRate;
			gtScreenObj[1].pCharaData[0].xy[1] = pstFlowCompView.ZoomPos[1] / 2 / episode_main.FlowCompViewZoomPosRate;						//オブジェクトで表示
		}

	}



	/**
	* フロー画像拡大表示時のタッチ状態を初期化
	*/
	//==============================================================================
	public static void InitFlowCompTouchVariable(){
		getIns().InitFlowCompTouchVariable0();
	}
	void InitFlowCompTouchVariable0()
	{

		episode_main.stFlowCompView pstFlowCompView = Get_stFlowCompView();
		// Clearing TouchSlideFlg makes the next touch in FlowCompTouchInput store a fresh anchor
		// instead of continuing an old drag.
		pstFlowCompView.TouchSlideFlg = false;
	}

	//==============================================================================
	/**
	* フロー画像拡大表示時のPolyObjへデータをコピーする処理
	* @param		int	ViewPosSx	画像表示位置Ｘ
	* @param		int	ViewPosSy	画像表示位置Ｙ
	*/
	//==============================================================================

	public static void FlowCompZoomViewDataCopy(int ViewPosSx, int ViewPosSy){
		getIns().FlowCompZoomViewDataCopy0(ViewPosSx, ViewPosSy);
	}

	/**
	 * Positions the large image under the view window by moving sprite 0 of poly object 0 to the
	 * negated view position.
	 */
	void FlowCompZoomViewDataCopy0(int ViewPosSx, int ViewPosSy)
	{
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] gtPolyFadeData = polyobj.getIns().pPolyFadeObj;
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
		PE_DATA.getIns();

		// The image is shifted left and up by the pixel position, so a larger position shows a
		// part of the image further right or further down.
		pPolyObj[0].pCharaData[0].xy[0] = -ViewPosSx;
		pPolyObj[0].pCharaData[0].xy[1] = -ViewPosSy;

		// A y of exactly 0 is stored as -1; any other value is kept.
		if(pPolyObj[0].pCharaData[0].xy[1] == 0)pPolyObj[0].pCharaData[0].xy[1] = -1;

	}

	/**
	* フロー画像拡大表示時にタッチ入力による拡大画面移動
	* @param		int[]	PosX, PosY	画像表示位置（引数でポインタ）
	*/
	//==============================================================================
	static  void FlowCompTouchInput(int[] PosX, int[] PosY){
		// Drags the zoom position by touch. PosX and PosY are one-element arrays used as in-out
		// parameters, and the caller clamps them again and writes them back into ZoomPos.
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] gtPolyFadeData = polyobj.getIns().pPolyFadeObj;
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
		PE_DATA.getIns();

		// Uses the shared view struct for the anchor so that a drag spans several frames.
		episode_main.stFlowCompView pstFlowCompView = Get_stFlowCompView();

		// Lifting the finger ends the drag, so the next touch takes a new anchor.
		if((gPad.tp.touch & pad.PAD_TP_TOUCH_ON) == 0){
			pstFlowCompView.TouchSlideFlg = false;
		}
		else
		{
			// The first frame of a drag stores the touch point and the current zoom position as
			// the anchor.
			if(pstFlowCompView.TouchSlideFlg == false)
			{
				pstFlowCompView.TouchSx = gPad.tp.x;
				pstFlowCompView.TouchSy = gPad.tp.y;
				pstFlowCompView.TouchZoomPos[0] = PosX[0];
				pstFlowCompView.TouchZoomPos[1] = PosY[0];
				pstFlowCompView.TouchSlideFlg = true;
			}

			int addX, addY;
			// Movement runs opposite to the finger, measured from the anchor rather than from the
			// previous frame.
			addX = pstFlowCompView.TouchSx - gPad.tp.x;
			addY = pstFlowCompView.TouchSy - gPad.tp.y;
			// The multiplier is the integer part of 0.5 * rate. With a rate of 4 the factor is 2,
			// so dragging 10 pixels to the left adds 20 to X.
			addX *= (int)(0.5f * episode_main.FlowCompViewZoomPosRate);
			addY *= (int)(0.5f * episode_main.FlowCompViewZoomPosRate);
			// The new position is the anchor position plus the scaled drag; it is written into the
			// caller's arrays.
			PosX[0] = pstFlowCompView.TouchZoomPos[0] + addX;
			PosY[0] = pstFlowCompView.TouchZoomPos[1] + addY;	//X,Y設定

			//位置変位を補正
			int limitX = 256 * episode_main.FlowCompViewZoomPosRate;
			// Limits are 256 and 192 pixels in scaled units. When an axis is clamped, its anchor
			// is reset to the current finger position and clamped value, so reversing the drag
			// moves the view at once instead of first undoing the overshoot.
			int limitY = 192 * episode_main.FlowCompViewZoomPosRate;
			boolean initXFlg = false;
			boolean initYFlg = false;
			if(PosX[0] < 0)
			{
				initXFlg = true;
				PosX[0] = 0;
			}
			if(PosX[0] > limitX)
			{
				initXFlg = true;
				PosX[0] = limitX;
			}
			if(PosY[0] < 0)
			{
				initYFlg = true;
				PosY[0] = 0;
			}
			if(PosY[0] > limitY)
			{
				initYFlg = true;
				PosY[0] = limitY;
			}
			// Anchors are reset per axis, so clamping X does not disturb a drag that is still
			// moving freely in Y.
			if(initXFlg)
			{
				pstFlowCompView.TouchSx = gPad.tp.x;
				pstFlowCompView.TouchZoomPos[0] = PosX[0];
			}
			if(initYFlg)
			{
				pstFlowCompView.TouchSy = gPad.tp.y;
				pstFlowCompView.TouchZoomPos[1] = PosY[0];
			}
		}
	}

	/**
	* フロー画像表示モード初期化
	* @param		int	flowCompMode
	* @param		int	flowCompViewId
	*/
	//==============================================================================

	public static void E_ModeFlow_InitSub(int flowCompMode, int flowCompViewId){
		getIns().E_ModeFlow_InitSub0(flowCompMode, flowCompViewId);
	}


	/**
	 * Builds the zoom viewer: picks the view id, loads the large image and palette into poly
	 * object 0, loads the frame and button layouts, optionally switches the background, and starts
	 * the fades. All of it waits until the main fade is idle.
	 */
	void E_ModeFlow_InitSub0(int flowCompMode, int flowCompViewId)
	{
		font.TFont tfont = font.getIns().tfont;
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
		PE_DATA.getIns();
		// gData gives access to rootView, which is used below to delete textures.
		PE_DATA gData = PE_DATA.getIns();

		// Release any suspect textures still loaded
		if (backup.yougisyaTexId[0] != 65535)
		{
			// Deletes each texture recorded in yougisyaTexId, using 65535 as the empty marker, and
			// resets the matching load id to -1 so the slot reads as empty.
			gData.rootView.deleteTexure(backup.yougisyaTexId[0]);
			backup.yougisyaLoadId[0] = -1;
			backup.yougisyaTexId[0] = 65535;
		}
		if (backup.yougisyaTexId[1] != 65535)
		{
			gData.rootView.deleteTexure(backup.yougisyaTexId[1]);
			backup.yougisyaLoadId[1] = -1;
			backup.yougisyaTexId[1] = 65535;
		}
		// Shared view struct that this setup fills in and the main handler reads each frame.
		episode_main.stFlowCompView pstFlowCompView = Get_stFlowCompView();
		// All setup runs only while bits 0..2 of the main fade status are clear; otherwise the
		// call does nothing and must be repeated on a later frame.
		if ((gtFade[0].status & 7) == 0)
		{
			pstFlowCompView.FlowCompMode = flowCompMode;
			// Mode 1 takes the id given by the caller. Otherwise a title-back request gives
			// StageSel_InitSelect + 1, and failing that the current background gives
			// Bg3_File_No[1] - 441 + 1, so background 443 yields view 3.
			switch (pstFlowCompView.FlowCompMode)
			{
				case 1:
					pstFlowCompView.FlowCompViewId = flowCompViewId;
					break;
				default:
					if (konan_main.IsExistTitleBackProcRequest())
					{
						kernel.stTitleBackProc pstProc = konan_main.Get_stTitleBackProc();
						pstFlowCompView.FlowCompViewId = pstProc.StageSel_InitSelect + 1;
						break;
					}
					pstFlowCompView.FlowCompViewId = gBackup.DataSet.Bg3_File_No[1] - 441 + 1;
					break;
			}
			// Any id outside 1..7 falls back to 1, so a background number below 441 or above 447
			// opens view 1.
			if (pstFlowCompView.FlowCompViewId < 1 || pstFlowCompView.FlowCompViewId >= 8)
			{
				pstFlowCompView.FlowCompViewId = 1;
			}
			// Resets the zoom position and the drag state so every opening starts at the top-left
			// with no drag in progress.
			InitFlowCompZoomViewPos();
			InitFlowCompTouchVariable();
			// Replaces pMain_Data[1] with the zoom layout, then widens poly object 0: the
			// animation VRAM size and char data size are multiplied by 8 and the object size is
			// forced to 1024 by 720.
			PE_Util.OS_FREE(pEpisode.pMain_Data[1]);
			pEpisode.pMain_Data[1] = file.FileLoadWorkSet("/menu/pm_flow_comp.zzz");
			polyobj.SetPolyObjInit(0, pEpisode.pMain_Data[1]);
			pPolyObj[0].anim_vramsize[0] *= 8;
			pPolyObj[0].CharDataSize[0] *= 8;
			pPolyObj[0].oam_size32[0][0] = 1024;
			pPolyObj[0].oam_size32[0][1] = 720;

			// Build the file name of the large view image, zero-padded to three digits
			String fn0 = "/menu/pm_fc_l_";
			// View id 3 gives /menu/pm_fc_l_003.zzz. Because the id was clamped to 1..7 above,
			// only this branch is reached.
			if (pstFlowCompView.FlowCompViewId < 10)
			{
				fn0 = new StringBuilder(String.valueOf(fn0)).append("00").append(pstFlowCompView.FlowCompViewId)
						.append(".zzz").toString();
			}
			else if (pstFlowCompView.FlowCompViewId < 100)
			{
				fn0 = new StringBuilder(String.valueOf(fn0)).append("0").append(pstFlowCompView.FlowCompViewId)
						.append(".zzz").toString();
			}
			else
			{
				fn0 = new StringBuilder(String.valueOf(fn0)).append(pstFlowCompView.FlowCompViewId).append(".zzz")
						.toString();
			}
			// pMain_Data[7] holds the large image file until E_ModeFlow_END passes it to OS_FREE.
			PE_Util.OS_FREE(pEpisode.pMain_Data[7]);
			pEpisode.pMain_Data[7] = file.FileLoadWorkSet(fn0);
			new pjs.ADRDATA(pEpisode.pMain_Data[7], 0, "int");
			int offset = 0;
			offset++;

			// Copy the palette into the poly object
			pjs.ADRDATA srcImageAdr = new pjs.ADRDATA(pEpisode.pMain_Data[7], 0, "int");
			pjs.ADRDATA destImageAdr = new pjs.ADRDATA(pPolyObj[0].pColor, 0, "short");
			// The palette is 512 bytes that start at byte 16 of the file; ofs is reset and rp sets
			// the read point.
			srcImageAdr.ofs = 0;
			srcImageAdr.rp = 16;
			System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp, destImageAdr.data,
					destImageAdr.ofs + destImageAdr.rp, 512);
			int i = offset + 1;

			// Copy the image data into the poly object
			pjs.ADRDATA srcImageAdr1 = new pjs.ADRDATA(pEpisode.pMain_Data[7], 0, "int");
			pjs.ADRDATA destImageAdr1 = new pjs.ADRDATA(pPolyObj[0].pCharData[0], 0, "short");
			srcImageAdr1.ofs = 0;
			// The image starts right after the palette at 16 + 512 = 528; 1048576 bytes, 1024 *
			// 1024, go into the image data of poly object 0.
			srcImageAdr1.rp = 528;
			System.arraycopy(srcImageAdr1.data, srcImageAdr1.ofs + srcImageAdr1.rp, destImageAdr1.data,
					destImageAdr1.ofs + destImageAdr1.rp, 1048576);

			// bgid stays -1 in mode 0 without a title-back request, which keeps the current
			// background. Otherwise it inverts the id mapping above, so view 3 gives background
			// 443, and the new number is stored in Bg3_File_No[1].
			int bgid = -1;
			switch (pstFlowCompView.FlowCompMode)
			{
				case 1:
					bgid = pstFlowCompView.FlowCompViewId + 440;
					gBackup.DataSet.Bg3_File_No[1] = bgid;
					break;
				default:
					if (konan_main.IsExistTitleBackProcRequest())
					{
						kernel.stTitleBackProc pstProc = konan_main.Get_stTitleBackProc();
						bgid = pstProc.StageSel_InitSelect + 441;
						gBackup.DataSet.Bg3_File_No[1] = bgid;
					}
					break;
			}
			// Reloads the sub screen background only when a new number was chosen, passing the old
			// buffer to OS_FREE first.
			if (bgid != -1)
			{
				PE_Util.OS_FREE(pEpisode.pBg_Data_Buff);
				pEpisode.pBg_Data_Buff = file.FileLoadPack("/pack/background.pak", null, null, bgid, 1);
				screenbg.SetScreenBgInit(pEpisode.pBg_Data_Buff, 1);
			}
			// The submenu frame with the position marker goes on screen object 1, replacing
			// pMain_Data[6].
			PE_Util.OS_FREE(pEpisode.pMain_Data[6]);
			pEpisode.pMain_Data[6] = file.FileLoadWorkSet("/menu/pm_flow_comp_submenu.zzz");
			screenobj.SetScreenObjInit(pEpisode.pMain_Data[6], 1);
			// Places the marker and the image for ZoomPos 0,0 before the first frame is drawn.
			UpdateFlowCompZoomFramePos();
			FlowCompZoomViewDataCopy(
					pstFlowCompView.ZoomPos[0] / episode_main.FlowCompViewZoomPosRate,
					pstFlowCompView.ZoomPos[1] / episode_main.FlowCompViewZoomPosRate);
			// The button layout goes on poly object 2; its sprite 0 is the button that
			// E_ModeFlow_MAIN0 hit-tests to leave.
			PE_Util.OS_FREE(pEpisode.pMain_Data[3]);
			pEpisode.pMain_Data[3] = file.FileLoadWorkSet("/menu/pm_flow_comp_menu.zzz");
			polyobj.SetPolyObjInit(2, pEpisode.pMain_Data[3]);
			gtFade[0].fade_speed = 24;
			gtFade[1].fade_speed = 24;
			int mode;
			// Both screens start their fades in mode 2 when the main fade is in mode 3, and in
			// mode 0 otherwise.
			if (gtFade[0].mode == 3)
			{
				mode = 2;
			}
			else
			{
				mode = 0;
			}
			fade_control.FadeControl_Init(mode, 0);
			fade_control.FadeControl_Init(mode, 1);
			// WaitMode 59 marks the viewer as open; MenuWaite[0] is zeroed for the exit count.
			gBackup.DataSet.WaitMode = 59;
			pEpisode.MenuWaite[0] = 0;
			gSystemMess.Puse_Req_Set = 1;
			// When the sub fade count already equals its target, it is set one below the target so
			// the two values differ.
			if (gtFade[1].count[0] == gtFade[1].count_point[0])
			{
				gtFade[1].count[0] = gtFade[1].count_point[0] - 1;
			}
		}
	}

	/**
	 * Plain entry with mode 0: the view id comes from a title-back request or from the current
	 * background.
	 */
	void E_ModeFlow_Init0()
	{
		PE_Util.PLog_d("episode_mode_flow", "exec E_ModeFlow_Init0");
		// Passing 0 as the id is harmless in mode 0, because that mode ignores the argument.
		E_ModeFlow_InitSub(0, 0);
	}

	public static void E_ModeFlow_MAIN() { getIns().E_ModeFlow_MAIN0(); }
	/**
	 * Runs one frame of the zoom viewer: applies last frame's position, reads touch drag, clamps,
	 * moves the marker, and checks the exit button.
	 */
	void E_ModeFlow_MAIN0()
	{
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.getScreenObj();
		fadeControlObj.TFadeData[] gtScreenFadeObj = screenobj.getScreenFadeObj();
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
		episode_main.stFlowCompView pstFlowCompView = null;

		pstFlowCompView = Get_stFlowCompView();
		// Input is ignored while bits 0..2 of the main fade status are set.
		if ((gtFade[0].status & 7) == 0)
		{
			// Sets isVRAMLoad on the fade object of screen object 1 on every idle frame.
			gtScreenFadeObj[1].isVRAMLoad = true;
			// Puse_Req_Set follows whether a title-back request exists: 1 with a request, 0
			// without.
			if (konan_main.IsExistTitleBackProcRequest())
			{
				gSystemMess.Puse_Req_Set = 1;
			}
			else
			{
				gSystemMess.Puse_Req_Set = 0;
			}
			// Applies the position stored on the previous frame. The input below only updates
			// ZoomPos and the marker, so the image follows one frame later.
			FlowCompZoomViewDataCopy(
					pstFlowCompView.ZoomPos[0] / episode_main.FlowCompViewZoomPosRate,
					pstFlowCompView.ZoomPos[1] / episode_main.FlowCompViewZoomPosRate);

			int ZoomPos_X[] = new int[1];
			int ZoomPos_Y[] = new int[1];
			int Key = 0;
			int MaxPosX = 0;
			int MaxPosY = 0;
			boolean EndFlg = false;
			int MinusPos = 0;

			Key = gPad.key;
			MinusPos = 3 * episode_main.FlowCompViewZoomPosRate;

			// Works on copies of ZoomPos so the touch helper can change them through its array
			// parameters.
			ZoomPos_X[0] = pstFlowCompView.ZoomPos[0];
			ZoomPos_Y[0] = pstFlowCompView.ZoomPos[1];
			// After the drag, the position is clamped again to 0..256*rate by 0..192*rate,
			// matching the helper's own limits.
			FlowCompTouchInput(ZoomPos_X, ZoomPos_Y);

			MaxPosX = 256 * episode_main.FlowCompViewZoomPosRate;
			MaxPosY = 192 * episode_main.FlowCompViewZoomPosRate;

			if (ZoomPos_X[0] < 0)
				ZoomPos_X[0] = 0;
			if (ZoomPos_X[0] > MaxPosX)
				ZoomPos_X[0] = MaxPosX;
			if (ZoomPos_Y[0] < 0)
				ZoomPos_Y[0] = 0;
			if (ZoomPos_Y[0] > MaxPosY)
				ZoomPos_Y[0] = MaxPosY;

			// Stores the clamped position for the next frame's image copy.
			pstFlowCompView.ZoomPos[0] = ZoomPos_X[0];
			pstFlowCompView.ZoomPos[1] = ZoomPos_Y[0];

			// The marker moves in the same frame as the input, ahead of the image.
			UpdateFlowCompZoomFramePos();

			EndFlg = false;
			// Check whether the touch hit an opaque pixel of the OK button texture
			if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0)
			{
				// The width comes from calcSquare32bit of the button width minus one. The touch
				// offset from sprite 0 is scaled by 2.5 before the lookup, and a non-zero result
				// counts as a hit.
				int ImageXsize = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[0][0] -1);
				if (font.ChkSetTexColorPoint(pPolyObj[2].pCharData[0],
						ImageXsize,
						pPolyObj[2].oam_size32[0][1],
						(int)((gPad.tp.x - pPolyObj[2].pCharaData[0].xy[0]) * 2.5f),
						(int)((gPad.tp.y - pPolyObj[2].pCharaData[0].xy[1]) * 2.5f),
						0xff,
						pPolyObj[2].pCharaData[0].palet_mode) != 0)
				{
					EndFlg = true;
				}
			}

			// Leaving starts the colour change over 0..16 on poly object 2, plays SE 11, zeroes
			// MenuWaite[0] for E_ModeFlow_MAIN_TACH0 to count, and sets WaitMode 60.
			if (EndFlg)
			{
				PE_Util.PLog_d("episode_mode_flow", "exec E_ModeFlow_MAIN exit");
				polyobj.Set_Color_ChangeTex(2, 0, 16, 0, 16, 255);
				sound.SoundPlaySe(11);
				gSystemMess.Puse_Req_Set = 1;
				pEpisode.MenuWaite[0] = 0;
				gBackup.DataSet.WaitMode = 60;
			}
		}
	}

	public static void E_ModeFlow_MAIN_TACH() { getIns().E_ModeFlow_MAIN_TACH0(); }
	/**
	 * Waits out the button colour effect and then starts the fade-out of both screens.
	 */
	void E_ModeFlow_MAIN_TACH0()
	{
		PE_Util.PLog_d("episode_mode_flow", "exec E_ModeFlow_MAIN_TACH");
		font.TFont tfont = font.getIns().tfont;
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
		PE_DATA.getIns();

		// Keeps Puse_Req_Set at 1 while this wait lasts.
		gSystemMess.Puse_Req_Set = 1;
		pEpisode.MenuWaite[0]++;
		// Runs once more than 18 frames have passed since the counter was zeroed: it stops the
		// colour change, sets WaitMode 61, and starts both fades in mode 1 at speed 24.
		if (18 < pEpisode.MenuWaite[0])
		{
			polyobj.Color_Change_StopTex(2, 0);
			gBackup.DataSet.WaitMode = 61;
			gtFade[0].fade_speed = 24;
			gtFade[1].fade_speed = 24;
			fade_control.FadeControl_Init(1, 0);
			fade_control.FadeControl_Init(1, 1);
		}
	}

	/**
	 * Tears the viewer down after both fades finish. Mode 1 only frees its resources, while other
	 * modes also return to the episode menu state.
	 */
	public static void E_ModeFlow_END()
	{
		PE_Util.PLog_d("episode_mode_flow", "exec E_ModeFlow_END");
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
		PE_DATA.getIns();
		episode_main.stFlowCompView pstFlowCompView = null;

		pstFlowCompView = Get_stFlowCompView();
		// Sprite 0 and table entry 0 of poly object 0 are reset to 0 on every call, including the
		// frames spent waiting for the fades.
		pPolyObj[0].pCharaData[0].animmode = 0;
		pPolyObj[0].PoryTblStatus[0].status = 0;
		// Cleanup waits until both fade statuses have bits 0..2 clear.
		if ((gtFade[0].status & 7) == 0 && (gtFade[1].status & 7) == 0)
		{
			// The flag is tested before the XOR because XOR would set FONT_FLAG_NO_CLEAR if it
			// were already clear; the same pattern recurs throughout this file.
			if (0L != (gFont.flag & font.FONT_FLAG_NO_CLEAR))
			{
				gFont.flag = gFont.flag ^ (long) font.FONT_FLAG_NO_CLEAR;
			}
			// Marks both character file slots empty with 65535 and zeroes the counts and targets
			// of sub fade channels 1 and 2.
			gBackup.DataSet.char_file_no[0] = 65535;
			gBackup.DataSet.char_file_no[1] = 65535;
			gtFade[1].count_point[1] = 0;
			gtFade[1].count[1] = 0;
			gtFade[1].count_point[2] = 0;
			gtFade[1].count[2] = 0;
			// Frees screen object 1, the frame layout in pMain_Data[6] and the large image in
			// pMain_Data[7], then all characters.
			screenobj.ScreenObjFree(1);
			PE_Util.OS_FREE(pEpisode.pMain_Data[6]);
			PE_Util.OS_FREE(pEpisode.pMain_Data[7]);
			character.CharFreeAll();

			// Mode 1 ends here, with no change to WaitMode or MenuMode.
			switch (pstFlowCompView.FlowCompMode)
			{
				case 1:
					break;
				default:
					// Returns to WaitMode 0 and MenuMode -1, clears status bit 2 and SPF_Flg bit
					// 1024 if set, clears Puse_Req_Set, and clears font layer 2.
					gBackup.DataSet.WaitMode = 0;
					gBackup.DataSet.MenuMode = -1;
					if ((gBackup.DataSet.status & 2) != 0)
					{
						backup.TDataSet set;
						set = gBackup.DataSet;
						set.status = set.status ^ 2;
					}
					// The test before SETFLG64INV keeps bit 1024 from being inverted when it is
					// already clear.
					if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 1024L))
					{
						gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 1024L);
					}
					gSystemMess.Puse_Req_Set = 0;
					font.FontClear(2);

					// Reloads the first menu layout for the current ConaKinFlg into poly object 0.
					PE_Util.OS_FREE(pEpisode.pMain_Data[1]);
					pEpisode.pMain_Data[1] = file.FileLoadWorkSet(
							episode_main.Main_Mode_FileName[gBackup.DataSet.ConaKinFlg * 33 + 0]);
					polyobj.SetPolyObjInit(0, pEpisode.pMain_Data[1]);
					polyobj.TPolyObj obj;
					obj = pPolyObj[0];
					// Sets bit 4 of poly object 0's status and main fade count 0 to 1.
					obj.status = obj.status | 4;
					gtFade[0].count[0] = 1;
					// Rewinds the message position to Waite_Top_Pos.
					gBackup.DataSet.Buff_Now = gBackup.DataSet.Waite_Top_Pos;
					break;
			}
		}
	}

    // ------------------------------------------------------------------
    // Mix screen
    // ------------------------------------------------------------------

    public static void E_ModeMix_Init() { getIns().E_ModeMix_Init0(); }
    /**
     * Sets up the mix screen. It loads the character pair, applies both slots' current choices,
     * and either starts in two-sided selection or jumps straight into a message.
     */
    void E_ModeMix_Init0()
    {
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
        PE_DATA.getIns();
        int i = 0;

        // Resets the info text and shows info message 0.
        episode_screenobj.InfoInit();
        episode_screenobj.SetInfoMess(0);
        // InfoMix_Init(0) loads the character pair and saves its palettes; the two SetInfoMixSub
        // calls then draw the entries currently in FlowSelect.
        InfoMix_Init(0);
        fade_control.FadeControl_Init(0, 0);
        pEpisode.MenuWaite[0] = 0;
        SetInfoMixSub(0, gBackup.DataSet.FlowSelect[0][0], gBackup.DataSet.FlowSelect[0][1]);
        SetInfoMixSub(1, gBackup.DataSet.FlowSelect[1][0], gBackup.DataSet.FlowSelect[1][1]);

        // With neither bit 0x200 nor bit 0x2000000 of FlgData[0] set, the screen starts in
        // two-sided selection with WaitMode 62, NextMode 0 and FstChk 1. Otherwise it jumps to a
        // message.
        if (0L == (gBackup.DataSet.FlgData[0] & 0x200L)
                && 0L == (gBackup.DataSet.FlgData[0] & 0x2000000L)) {
            gBackup.DataSet.NextMode = 0;
            pEpisode.FstChk = 1;
            gBackup.DataSet.WaitMode = 62;
        } else {
            // The search runs only when bit 0x2000000 is set; with only bit 0x200 set, i stays 0
            // and the first message top is used.
            if (0L != (gBackup.DataSet.FlgData[0] & 0x2000000L)) {
                // Looks for an entry with count 15 when MaxFlow is 2, or count 14 when MaxFlow is
                // 1; the continue skips every other entry, and with no match the loop ends with i
                // at 15.
                for (i = 0; i < 15; i++) {
                    if (((gBackup.DataSet.Mess_Top_Count[i] != 15)
                            || (gBackup.DataSet.MaxFlow != 2))
                            && ((gBackup.DataSet.Mess_Top_Count[i] != 14)
                            || (gBackup.DataSet.MaxFlow != 1))) continue;
                    break;
                }
            }
            // Clears status bit 2 only if it is set, then moves to WaitMode 63 with NextMode 1 and
            // FstChk 0.
            gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];
            if ((gBackup.DataSet.status & 2) != 0) {
                backup.TDataSet set;
                set = gBackup.DataSet;
                set.status = set.status ^ 2;
            }
            // The message path runs with NextMode 1, the state in which E_ModeMix_MAIN_TACH0 waits
            // for the advance input.
            gBackup.DataSet.WaitMode = 63;
            gBackup.DataSet.NextMode = 1;
            pEpisode.FstChk = 0;
        }
        // FlowMixFlg records which side matched during Chk_FlowSet0's two-sided selection, so both
        // flags start cleared.
        pEpisode.FlowMixFlg[0] = 0;
        pEpisode.FlowMixFlg[1] = 0;
        // chk_work[4] and [5] of character 0 take columns 2 and 3 of Tsk_Top_Count from the first
        // entry with count 14; if there is none they keep their old values.
        for (i = 0; i < 15; i++) {
            if (gBackup.DataSet.Mess_Top_Count[i] == 14) {
                gtCharacter[0].chk_work[4] = gBackup.DataSet.Tsk_Top_Count[i][2];
                gtCharacter[0].chk_work[5] = gBackup.DataSet.Tsk_Top_Count[i][3];
                break;
            }
        }
        gSystemMess.Puse_Req_Set = 1;
        // Gives the RETURN button palette offset 13.
        pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN].palette_offset = 13;
    }

    public static void E_ModeMix_MAIN()
    {
        getIns().E_ModeMix_MAIN0();
    }

	public static void E_ModeFlow_Init()
	{
		getIns().E_ModeFlow_Init0();
	}

	void E_ModeMix_MAIN0() {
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
		PE_DATA.getIns();
	}

	public static void E_ModeMix_MAIN_TACH() {
		( episode_mode_flow.getIns() ).E_ModeMix_MAIN_TACH0();
	}
	
	/**
	 * Handles NextMode 0, 1 and 2 of the mix screen: leaving selection, waiting for the advance
	 * input during a message, and coming back from a message.
	 */
	void E_ModeMix_MAIN_TACH0() {
		font.TFont tfont = font.getIns().tfont;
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
		PE_DATA.getIns();

		// Set on every call, before the switch.
		gSystemMess.Puse_Req_Set = 1;//ＰＵＳＥ有効

		// Any other NextMode value makes this call a no-op apart from Puse_Req_Set.
		switch (gBackup.DataSet.NextMode) {
		case 0:
			// Case 0 waits for Chk_ColorSetEnd_Change with slot 0 to return non-zero before doing
			// anything.
			if (episode_screenobj.Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 0) == 0) {
				break;
			}

			// Starts mode 1 on the main fade; the file's own comment marks this as the black box.
			fade_control.FadeControl_Init(1, 0);//ブラックボックス ＯＮ

			// Flow_SelectNo below 1 sends WaitMode 64. Otherwise a message follows with NextMode
			// 1, main fade target 120 and NextWaitMode 11.
			if (pEpisode.Flow_SelectNo < 1) {
				gBackup.DataSet.WaitMode = 64;
			} else {
				// Sets NextMode 1 so the next calls wait for the advance input.
				gBackup.DataSet.NextMode = 1;
				gtFade[0].count_point[0] = 120;
				gBackup.DataSet.NextWaitMode = 11;
				font.FontClear(2);//情報部の現在位置　リセット

				if (0 != (gBackup.DataSet.status & 2)) {
					gBackup.DataSet.status ^= 2;
				}
				pEpisode.MenuWaite[0] = 0;

				{
					int i;
					// FstChk is cleared when Buff_Now already points at the message with count 14;
					// without such an entry, i reaches 15 before the comparison.
					for (i = 0; i < 15; i++) {
						if (gBackup.DataSet.Mess_Top_Count[i] == 14) {
							break;
						}
					}
					// When this match holds, the later case 2 goes back to selection instead of
					// playing the count-14 message again.
					if (gBackup.DataSet.Buff_Now == gBackup.DataSet.Mess_Top_Pos[i]) {
						pEpisode.FstChk = 0;
					}
				}
			}
			break;

		case 1:
			// Case 1 sets the main fade target to 256 when FlgData[0] bit 0x200 is set, and to 120
			// otherwise. Status bit 0 is set only when the current count differs from that target,
			// so the fade restarts only on a change.
			if (0L != (gBackup.DataSet.FlgData[0] & 0x200L)) {
				if (gtFade[0].count[0] != 256) {
					gtFade[0].status |= 1;//発言者チェンジ　ＦＩ
				}
				gtFade[0].count_point[0] = 256;
			} else {
				if (gtFade[0].count[0] != 120) {
					gtFade[0].status |= 1;//通常ＯＮ　ＦＩ
				}
				gtFade[0].count_point[0] = 120;
			}

			//キー判定
			if ((gtFade[0].status & 7) == 0) {//メッセージボックス　ＦＩ状況
				// Runs only once the main fade is idle; the advance is accepted from
				// subCheckSusumeru or from any new touch.
				if (0 != (gBackup.DataSet.status & 0x10)) {
					episode_main.subUpdateSusumeru();//前進点滅
					if (episode_main.subCheckSusumeru()) {
						gBackup.DataSet.status ^= 0x10;//スイッチ取りフラグ　クリア

						episode_screenobj.backlog_kaigyouFunc();
						font.FontClear(2);//情報部の現在位置　リセット
						if ((gBackup.DataSet.status & 2) != 0) {
							gBackup.DataSet.status ^= 2;
						}
					}
					else {
						if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0) {
							gBackup.DataSet.status ^= 0x10;//スイッチ取りフラグ　クリア
							episode_screenobj.backlog_kaigyouFunc();
							font.FontClear(2);//情報部の現在位置　リセット
							if ((gBackup.DataSet.status & 2) != 0) {
								gBackup.DataSet.status ^= 2;
							}
						}
					}
				}
			}
			break;

		// Case 2 redraws both slots from FlowSelect, gives DECIDE animmode 0 with palette offset
		// 13, and gives DECIDE_PUSH animmode 2.
		case 2:
			SetInfoMixSub(0, gBackup.DataSet.FlowSelect[0][0],
					gBackup.DataSet.FlowSelect[0][1]);
			SetInfoMixSub(1, gBackup.DataSet.FlowSelect[1][0],
					gBackup.DataSet.FlowSelect[1][1]);
			// Sets the animmodes of the decide button and its pushed form in opposite directions.
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE].animmode = 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE].palette_offset = 13;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE_PUSH].animmode = 2;

			// With FstChk set, jumps to a message chosen from MaxFlow and FlowPos: count 15 when
			// MaxFlow is 2 and FlowPos is 0, count 14 when MaxFlow is 2 and FlowPos is 1, and
			// count 14 whenever MaxFlow is 1.
			if (pEpisode.FstChk != 0) {
				int i;
				for (i = 0; i < 15; i++) {
					if (gBackup.DataSet.Mess_Top_Count[i] == 15) {
						if (gBackup.DataSet.MaxFlow == 2
								&& gBackup.DataSet.FlowPos == 0) {
							break;
						}
					}
					if (gBackup.DataSet.Mess_Top_Count[i] == 14) {
						if (gBackup.DataSet.MaxFlow == 2
								&& gBackup.DataSet.FlowPos == 1) {
							break;
						}
						if (gBackup.DataSet.MaxFlow == 1) {
							break;
						}
					}
				}

				// With no matching entry the loop leaves i at 15, and that index is used here.
				gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];
				if (0 != (gBackup.DataSet.status & 2)) {
					gBackup.DataSet.status ^= 2;
				}
				pEpisode.FstChk = 0;
				gBackup.DataSet.NextMode = 1;
			} else {
				// Otherwise the screen returns to selection: FstChk is set, WaitMode becomes 62
				// and the main fade starts in mode 0.
				pEpisode.FstChk = 1;
				pEpisode.MenuWaite[0] = 0;
				gBackup.DataSet.NextMode = 0;
				fade_control.FadeControl_Init(0, 0);
				gBackup.DataSet.WaitMode = 62;
			}
			break;
		}
	}

	public static void E_ModeMix_END() {
		( episode_mode_flow.getIns() ).E_ModeMix_END0();
	}
	
	/**
	 * Leaves the mix screen once both fades finish, choosing the next state from Logic_Now.
	 */
	void E_ModeMix_END0() {
		font.TFont tfont = font.getIns().tfont;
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
		PE_DATA.getIns();

		// Returns while either fade is busy, so the font clear and the flag clear at the bottom
		// run only after the fades finish.
		if (((gtFade[0].status & 7) != 0)
				|| ((gtFade[1].status & 7) != 0)){
			//フェードチェック
			return;
		}
		else {
			// Logic_Now 0 moves to WaitMode 18 and MenuMode 16, and releases both character
			// buffers and all characters.
			if (pEpisode.Logic_Now == 0) {
				gBackup.DataSet.WaitMode = 18;
				gBackup.DataSet.MenuMode = 16;

				PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
				PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);

				character.CharFreeAll();
			}
			else {//次のロジックへ
				// Any other Logic_Now returns to WaitMode 0 and MenuMode -1 and clears status bit
				// 2 if it is set.
				gBackup.DataSet.WaitMode = 0;
				gBackup.DataSet.MenuMode = -1;

				if ((gBackup.DataSet.status & 0x2) != 0) {
					gBackup.DataSet.status ^= 0x2;
				}
			}
		}

		//位置情報　リセット
		font.FontClear(2);

		// SPF_Flg bit 2048 is cleared only after the test, because SETFLG64INV would otherwise set
		// it.
		if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 2048L)) {
			gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 2048L);
		}
	}

	public static void E_ModePoint_Init() {
		( episode_mode_flow.getIns() ).E_ModePoint_Init0();
	}
	
	/**
	 * Sets up the point screen: shows info message 128, turns off sprite 0 and table entry 0 of
	 * poly object 0, and starts either in selection or in a message.
	 */
	void E_ModePoint_Init0() {
		PE_Util.PLog_d("episode_mode_flow", "exec E_ModePoint_Init");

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
		PE_DATA.getIns();

		// Resets the info text before the message is chosen.
		episode_screenobj.InfoInit();

		episode_screenobj.SetInfoMess(128);
		// Gives animmode 2 to sprite 0 of poly object 0, its table entry 0, and sprite 2 of poly
		// object 2.
		pPolyObj[0].pCharaData[0].animmode = 2;
		pPolyObj[0].PoryTblStatus[0].status = 2;

		pPolyObj[2].pCharaData[2].animmode = 2;
		
		// Starts the main fade in mode 0 and zeroes the frame counter.
		fade_control.FadeControl_Init(0, 0);
		
		pEpisode.MenuWaite[0] = 0;

		// With neither bit 0x200 nor bit 0x2000000 set, the screen starts in selection: FlowMode
		// 0, NextMode 0, FstChk 1, WaitMode 65.
		if ((0L == (gBackup.DataSet.FlgData[0] & 0x200L)) && (0L == (gBackup.DataSet.FlgData[0] & 0x2000000L))) {
			gBackup.DataSet.FlowMode = 0;	//フェード終了待ち
			gBackup.DataSet.NextMode = 0;
			pEpisode.FstChk = 1;
			gBackup.DataSet.WaitMode = 65;
		} else {
			// Bit 0x2000000 is cleared once it has been seen; the count-15 search below runs
			// whichever bit caused this branch.
			if ((gBackup.DataSet.FlgData[0] & 0x2000000L) != 0L) {
				gBackup.DataSet.FlgData[0] ^= 0x2000000L;
			}
			{
				int i;
				// With no entry of count 15, i ends at 15 and that index is used for Buff_Now.
				for (i = 0; i < 15; i++) {
					if (gBackup.DataSet.Mess_Top_Count[i] == 15) {
						break;
					}
				}

				gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];
				if (0 != (gBackup.DataSet.status & 2)) {
					gBackup.DataSet.status ^= 2;
				}

				gBackup.DataSet.FlowMode = 0;
				gBackup.DataSet.NextMode = 1;
				gBackup.DataSet.WaitMode = 66;
				pEpisode.FstChk = 0;
			}
		}
		gSystemMess.Puse_Req_Set = 1;//ＰＵＳＥ有効
	}

	public static void E_ModePoint_MAIN() {
		( episode_mode_flow.getIns() ).E_ModePoint_MAIN0();
	}
	
	/**
	 * Runs one frame of the point screen: FlowMode 0 waits for status bit 2, and FlowMode 1
	 * handles the selection input.
	 */
	void E_ModePoint_MAIN0() {
		font.TFont gFont = font.getIns().tfont;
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
		PE_DATA.getIns();

		// FlowMode values other than 0 and 1 do nothing here.
		switch (gBackup.DataSet.FlowMode) {
		case 0:
			// Status bit 2 being set moves to FlowMode 1 with NextMode 0 on the next call.
			if ((gBackup.DataSet.status & 2) != 0) {
				gBackup.DataSet.FlowMode++;
				gBackup.DataSet.NextMode = 0;
			}
			// FONT_FLAG_NO_CLEAR stays set on every FlowMode 0 frame; the TACH and END handlers
			// clear it later.
			gFont.flag |= font.FONT_FLAG_NO_CLEAR;
			break;

		case 1:
			// The message box position is 70 while the current slot has a category other than 3,
			// and 0 once it holds 3.
			if (gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] != 3) {
				gBackup.DataSet.meswin_y_back = 70;
				/* メッセージボックス位置修正 */
			} else {
				gBackup.DataSet.meswin_y_back = 0;
			}

			// Input frames clear Puse_Req_Set before handing control to InfoSelectModeChk.
			gSystemMess.Puse_Req_Set = 0;//ＰＵＳＥ無効
			episode_mode_flow.InfoSelectModeChk();
			break;
		}
	}

	public static void E_ModePoint_MAIN_TACH() {
		( episode_mode_flow.getIns() ).E_ModePoint_MAIN_TACH0();
	}
	
	/**
	 * Handles NextMode 0, 1 and 2 of the point screen in the same way as the mix screen, but sends
	 * NextWaitMode 12 and returns to WaitMode 65.
	 */
	void E_ModePoint_MAIN_TACH0() {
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
		PE_DATA.getIns();

		gSystemMess.Puse_Req_Set = 1;//ＰＵＳＥ有効

		// Puse_Req_Set was already set to 1 before this switch on NextMode.
		switch (gBackup.DataSet.NextMode) {
		case 0:
			// Case 0 waits for Chk_ColorSetEnd_Change with slot 0 to return non-zero.
			if (episode_screenobj.Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 0) == 0) {
				break;
			}

			// Swaps the decide button for its pushed form and clears FONT_FLAG_NO_CLEAR if it is
			// set.
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE].animmode = 0;
			pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE_PUSH].animmode = 2;
			if (0 != (gFont.flag & font.FONT_FLAG_NO_CLEAR)){
				gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
			}
			
			// Starts the main fade in mode 1 with target 120, then clears font layer 2 and status
			// bit 2.
			fade_control.FadeControl_Init(1, 0);

			gBackup.DataSet.NextMode = 1;
			// NextMode 1 and NextWaitMode 12 are set around this target.
			gtFade[0].count_point[0] = 120;
			gBackup.DataSet.NextWaitMode = 12;
			font.FontClear(2);//情報部の現在位置　リセット
			if (0 != (gBackup.DataSet.status & 2)) {
				gBackup.DataSet.status ^= 2;
			}
			break;

		case 1:
			// Case 1 picks the fade target the same way as the mix screen: 256 when bit 0x200 is
			// set, else 120, restarting the fade only when the count differs from the target.
			if (0L != (gBackup.DataSet.FlgData[0] & 0x200L)) {
				if (gtFade[0].count[0] != 256) {
					gtFade[0].status |= 1;//発言者チェンジ　ＦＩ
				}
				gtFade[0].count_point[0] = 256;
			} else {
				if (gtFade[0].count[0] != 120) {
					gtFade[0].status |= 1;//通常ＯＮ　ＦＩ
				}
				gtFade[0].count_point[0] = 120;
			}

			//キー判定
			if ((gtFade[0].status & 7) == 0) {//メッセージボックス　ＦＩ状況
				// The advance is accepted from subCheckSusumeru or from a new touch, once the main
				// fade is idle.
				if (0 != (gBackup.DataSet.status & 0x10)) {//スイッチフラグ　セット状況
					episode_main.subUpdateSusumeru();//前進点滅
					if (episode_main.subCheckSusumeru()) {
						gBackup.DataSet.status ^= 0x10;//スイッチ取りフラグ　クリア

						episode_screenobj.backlog_kaigyouFunc();
						font.FontClear(2);//情報部の現在位置　リセット
						if ((gBackup.DataSet.status & 2) != 0) {
							gBackup.DataSet.status ^= 2;
						}
					} else {
						if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0) {
							gBackup.DataSet.status ^= 0x10;//スイッチ取りフラグ　クリア

							episode_screenobj.backlog_kaigyouFunc();
							font.FontClear(2);//情報部の現在位置　リセット
							if ((gBackup.DataSet.status & 2) != 0) {
								gBackup.DataSet.status ^= 2;
							}
						}
					}
				}
			}
			break;

		// Case 2 clears FONT_FLAG_NO_CLEAR, then either jumps to the count-15 message or returns
		// to selection.
		case 2:
			if (0 != (gFont.flag & font.FONT_FLAG_NO_CLEAR)){
				gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
			}

			// With FstChk set, Buff_Now moves to the count-15 message, FstChk is cleared, and
			// NextMode 1 and FlowMode 0 are set.
			if (pEpisode.FstChk != 0){
				int i;
				for (i = 0; i < 15; i++) {
					if (gBackup.DataSet.Mess_Top_Count[i] == 15) {
						break;
					}
				}

				gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];
				if (0 != (gBackup.DataSet.status & 2)) {
					gBackup.DataSet.status ^= 2;
				}
				pEpisode.FstChk = 0;
				gBackup.DataSet.NextMode = 1;
				gBackup.DataSet.FlowMode = 0;
			} else {
				// Going back to selection sets all seven main fade counts to 256 when bit 0x200 is
				// set, or to 120 otherwise, so the message box starts at its target.
				pEpisode.FstChk = 1;
				pEpisode.MenuWaite[0] = 0;
				gBackup.DataSet.NextMode = 0;
				// Bit 0x200 of FlgData[0] selects which of the two fill values the loop below
				// writes.
				if (0L != (gBackup.DataSet.FlgData[0] & 0x200L)) {//発言者チェンジ　ＦＩ
					for (int ii2 = 0; ii2 < 7; ii2++) {
						gtFade[0].count[ii2] = 256;
					}
				} else {//通常ＯＮ　ＦＩ
					for (int ii2 = 0; ii2 < 7; ii2++) {
						gtFade[0].count[ii2] = 120;
					}
				}

				// Starts the main fade in mode 0 and returns to WaitMode 65.
				fade_control.FadeControl_Init(0, 0);//BlackBox OFF
				gBackup.DataSet.NextMode = 0;
				gBackup.DataSet.WaitMode = 65;
			}
			break;
		}
	}


	public static void E_ModePoint_END() {
		( episode_mode_flow.getIns() ).E_ModePoint_END0();
	}

	// State handlers of the episode mode menu flow.

	void E_ModePoint_END0()
	{
		// Slides the characters out, then frees them and leaves the point screen for the state
		// chosen by Logic_Now.
		font.TFont  gFont           = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess 	= system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj	= polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[]  pPolyObj		= polyobj.getIns().pPolyObj;
		backup.TBackup     gBackup			= backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[]   gtFade 			= fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[]  gGData		= dummy.gGData;
		fadeControlObj.TFadeData[]   gtBGFadeObj   = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[]   gtScreenBg 	= screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj	= character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter	= character.getIns().gtCharacter;
		TPad gPad      				= pad.getInstance().gPad;
		episode_main.TEpisode pEpisode			= episode_main.getIns().pEpisode;
		PE_DATA gE					= PE_DATA.getIns();

		// While Logic_Now is non-zero, the five character sprites move 16 left per frame until
		// sprite 0 is at -256 or less; with Logic_Now 0 they stay where they are.
		if( pEpisode.Logic_Now != 0 && gtCharacter[0].pCharaData[0].xy[0] > -256 )
		{
			gtCharacter[0].pCharaData[0].xy[0] -= 16;
			gtCharacter[0].pCharaData[1].xy[0] -= 16;
			gtCharacter[0].pCharaData[2].xy[0] -= 16;
			gtCharacter[1].pCharaData[0].xy[0] -= 16;
			gtCharacter[1].pCharaData[1].xy[0] -= 16;
		}
		else
		{
			// Once the slide is done, sprite 0 and table entry 0 of poly object 0 are reset to 0
			// on every call until both fades finish.
			pPolyObj[0].pCharaData[0].animmode   = 0x00;
			pPolyObj[0].PoryTblStatus[0].status  = 0x00;
			// The remaining cleanup runs only once both fade statuses have bits 0..2 clear.
			if( (gtFade[0].status&7)==0  &&  (gtFade[1].status&7)==0 )
			{
				if( (gFont.flag&font.FONT_FLAG_NO_CLEAR)!=0 )
					gFont.flag ^= (font.FONT_FLAG_NO_CLEAR);

				// Marks both character file slots empty with 0xFFFF and zeroes the counts and
				// targets of sub fade channels 1 and 2.
				gBackup.DataSet.char_file_no[0]= 0xFFFF;
				gBackup.DataSet.char_file_no[1]= 0xFFFF;

				// These are the sub fade counts and targets for channels 1 and 2, zeroed as in the
				// other END handlers.
				gtFade[1].count_point[ 1 ] = 0x00;
				gtFade[1].count      [ 1 ] = 0x00;
				gtFade[1].count_point[ 2 ] = 0x00;
				gtFade[1].count      [ 2 ] = 0x00;

				// ＷＯＲＫクリア
				character.CharFreeAll();

				// Logic_Now 0 goes to WaitMode 18 and MenuMode 16; otherwise WaitMode 0 and
				// MenuMode 0xffffffff, which is -1 as an int.
				if(pEpisode.Logic_Now == 0)
				{
					gBackup.DataSet.WaitMode   = 18;
					gBackup.DataSet.MenuMode   = 16;
				}
				else
				{
					gBackup.DataSet.WaitMode  = 0;
					gBackup.DataSet.MenuMode  = 0xffffffff;
					if( (gBackup.DataSet.status & 2)!=0x00 )
						gBackup.DataSet.status ^= (2);
				}

				// Clears SPF_Flg bit 4096 if it is set, then clears Puse_Req_Set and font layer 2.
				if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,4096L) )
				{
					gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg,4096L);
				}

				gSystemMess.Puse_Req_Set = 0x00;				// ペース設定値初期化

				font.FontClear( 2 );
			}
		}
	}



	///	-----------------------------------------------------------------------------------------
	///	入替え初期設定
	///	-----------------------------------------------------------------------------------------
		public static void E_ModeLook_Init( )
		{
			getIns().E_ModeLook_Init0( );
		}
		/**
		 * Sets up the swap screen: the first slot starts empty, the list sprites start at animmode
		 * 2, and sub fade channel 6 gets a target of 160.
		 */
		void E_ModeLook_Init0( )
		{
			int 		i;
			font.TFont tfont = font.getIns().tfont;
			system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
			fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
			polyobj.TPolyObj[] pPolyObj 		= polyobj.getIns().pPolyObj;
			backup.TBackup gBackup				= backup.getInsBackup();
			screenobj.getScreenObj();
			screenobj.getScreenFadeObj();
			fade_control.TFade[]    gtFade 					= fade_control.getTFade();
			dummy.getIns();
			dummy.GStackData[]  gGData 				= dummy.gGData;
			fadeControlObj.TFadeData[]   gtBGFadeObj 			= screenbg.getIns().gtBGFadeObj;
			screenbg.TScreenBg[]   gtScreenBg 		    = screenbg.getIns().gtScreenBg;
			fadeControlObj.TFadeData[] gtCharaFadeObj 			= character.getIns().gtCharaFadeObj;
			character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
			TPad gPad      						= pad.getInstance().gPad;
			episode_main.TEpisode pEpisode					= episode_main.getIns().pEpisode;
			PE_DATA gE							= PE_DATA.getIns();

			/// 初期化

			pEpisode.FlowStatus = 0x00;							// initial : 0000hex
			// Starts at slot 0 in FlowMode 0.
			gBackup.DataSet.FlowPos  = 0x00;							// 選択位置
			gBackup.DataSet.FlowMode = 0x00;							// 選択モード
			// The first slot gets category 3, the reset value, so nothing is chosen yet.
			gBackup.DataSet.FlowSelect[ (int)gBackup.DataSet.FlowPos ][ (int)gBackup.DataSet.FlowMode ] = 3;
			episode_screenobj.InfoInit();						// 説明文ワーク初期設定
			episode_screenobj.SetInfoMess(0);
			pEpisode.MenuWaite[ 0 ] = 0x00;

			// Sprites 3 onward of poly object 2, one per entry up to Mov_SelectMax, get animmode
			// 2; E_ModeLook_MAIN0 sets them back to 0 on its first frame.
			for(i = 0;i < pEpisode.Mov_SelectMax;i++)
				pPolyObj[ 2 ].pCharaData[ i+3 ].animmode = 0x02;

			// Starts the main fade in mode 0 and sets WaitMode 77.
			fade_control.FadeControl_Init(0,0);							// フェード効果セット

			gBackup.DataSet.WaitMode = 77;
			// Sub fade channel 6 gets target 160, status 1 and mode 1; E_ModeLook_END0 later sets
			// it to 256 and mode 0.
			gtFade[ 1 ].count_point[ 6 ] = 160;
			gtFade[ 1 ].status = 0x01;
			gtFade[ 1 ].mode   = 0x01;

		}


	///	-----------------------------------------------------------------------------------------
	///	入替え通常処理
	///	-----------------------------------------------------------------------------------------
		public static void E_ModeLook_MAIN( )
		{
			getIns().E_ModeLook_MAIN0( );
		}
		/**
		 * Runs one frame of the swap screen: enables the list, runs the selection handler, and
		 * checks the return button or B.
		 */
		void E_ModeLook_MAIN0( )
		{
			int 		i,imageXsize;
			font.TFont tfont = font.getIns().tfont;
			system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
			fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
			polyobj.TPolyObj[] pPolyObj 		= polyobj.getIns().pPolyObj;
			backup.TBackup gBackup				= backup.getInsBackup();
			screenobj.getScreenObj();
			screenobj.getScreenFadeObj();
			fade_control.TFade[]    gtFade 					= fade_control.getTFade();
			dummy.getIns();
			dummy.GStackData[]  gGData 				= dummy.gGData;
			fadeControlObj.TFadeData[]   gtBGFadeObj 			= screenbg.getIns().gtBGFadeObj;
			screenbg.TScreenBg[]   gtScreenBg 		    = screenbg.getIns().gtScreenBg;
			fadeControlObj.TFadeData[] gtCharaFadeObj 			= character.getIns().gtCharaFadeObj;
			character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
			TPad gPad      						= pad.getInstance().gPad;
			episode_main.TEpisode pEpisode					= episode_main.getIns().pEpisode;
			PE_DATA gE							= PE_DATA.getIns();

			// MenuWaite[0] == 0 marks the first frame; the list sprites are enabled once and the
			// counter is set to 1.
			if( pEpisode.MenuWaite[ 0 ]==0)
			{
				for(i = 0;i < pEpisode.Mov_SelectMax;i++)
					pPolyObj[ 2 ].pCharaData[ i+3 ].animmode = 0x00;
				pEpisode.MenuWaite[ 0 ] = 1;
			}

			// Selection and return input are handled only while both fades are idle.
			if((gtFade[0].status & 7) == 0  &&  (gtFade[1].status & 7) == 0)
			{

				// 選択画面変更チェック

				InfoSelectModeChk();

				// Return is accepted only when InfoWaite is 0; InfoSelectModeChk0 counts InfoWaite
				// down.
				if(pEpisode.InfoWaite == 0)
				{
					// Bit 1 of the touch state selects the touch path; with any other touch state
					// the B check below runs instead.
					if( (gPad.tp.touch&(1 << 1))!=0 )
					{

						// return 処理

						i = episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN;
						// Return needs the RETURN sprite to be at animmode 0 and the scaled touch
						// offset to pass ChkSetTexColorPoint.
						imageXsize = PE_Util.calcSquare32bit(pPolyObj[ 2].oam_size32[i][0]-1);
						if(pPolyObj[ 2 ].pCharaData[ i ].animmode==0 && font.ChkSetTexColorPoint(pPolyObj[ 2 ].pCharData[i],imageXsize,pPolyObj[ 2 ].oam_size32[i][1],(int)((gPad.tp.x-pPolyObj[ 2 ].pCharaData[ i ].xy[0])*2.5f),(int)((gPad.tp.y-pPolyObj[ 2 ].pCharaData[ i ].xy[1])*2.5f),0xff,pPolyObj[ 2 ].pCharaData[ i ].palet_mode)!=0)
						{
							// NextWaitMode takes WaitModeInitBack and WaitMode advances by one; SE
							// 13 plays and a colour change runs over 288..304.
							gBackup.DataSet.NextWaitMode = gBackup.DataSet.WaitModeInitBack;
							gBackup.DataSet.WaitMode ++;
							pEpisode.MenuWaite[ 0 ]     = 0x00;
							sound.SoundPlaySe( 13 );											// ＳＥ再生
							polyobj.Color_Change_StopTex(2,0);
							polyobj.Set_Color_ChangeTex(2,288,288+16,288,16,255);
						}
					}
					else
					{
						// B must be the only button held, because the test compares for equality
						// rather than masking a bit.
						if( gPad.button == dummy.PAD_BUTTON_B )
						{
							gBackup.DataSet.NextWaitMode = gBackup.DataSet.WaitModeInitBack;
							gBackup.DataSet.WaitMode ++;
							pEpisode.MenuWaite[ 0 ]     = 0x00;
							sound.SoundPlaySe( 13 );											// ＳＥ再生
							polyobj.Color_Change_StopTex(2,0);
							polyobj.Set_Color_ChangeTex(2,288,288+16,288,16,255);
						}
					}

				}
			}
		}


	///	-----------------------------------------------------------------------------------------
	///	入替え終了処理
	///	-----------------------------------------------------------------------------------------
		public static void E_ModeLook_END( )
		{
			getIns().E_ModeLook_END0( );
		}
		/**
		 * Slides the characters out, fades, frees the screen's resources, and restores the
		 * characters saved in pEpisode before switching to MenuMode 5.
		 */
		void E_ModeLook_END0( )
		{
			int 		i;
			font.TFont tfont = font.getIns().tfont;
			system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
			fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
			polyobj.TPolyObj[] pPolyObj 		= polyobj.getIns().pPolyObj;
			backup.TBackup gBackup				= backup.getInsBackup();
			screenobj.getScreenObj();
			screenobj.getScreenFadeObj();
			fade_control.TFade[]    gtFade 					= fade_control.getTFade();
			dummy.getIns();
			dummy.GStackData[]  gGData 				= dummy.gGData;
			fadeControlObj.TFadeData[]   gtBGFadeObj 			= screenbg.getIns().gtBGFadeObj;
			screenbg.TScreenBg[]   gtScreenBg 		    = screenbg.getIns().gtScreenBg;
			fadeControlObj.TFadeData[] gtCharaFadeObj 			= character.getIns().gtCharaFadeObj;
			character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
			TPad gPad      						= pad.getInstance().gPad;
			episode_main.TEpisode pEpisode					= episode_main.getIns().pEpisode;
			PE_DATA gE							= PE_DATA.getIns();

			// chk_mode stays at 0 until Chk_ColorSetEnd_Change with slot 0 returns non-zero.
			if( episode_screenobj.Chk_ColorSetEnd_Change(pEpisode.MenuWaite,0)==0 )
			{
				pEpisode.chk_mode = 0x00;
			}
			else
			{
				// chk_mode 0 slides the five character sprites 16 left per frame; at -256 or less
				// it starts the mode-1 fade and moves to chk_mode 1.
				if(pEpisode.chk_mode == 0)
				{
					// Moving 16 per frame from x 0 reaches -256 after 16 frames.
					if( gtCharacter[0].pCharaData[0].xy[0] > -256 )
					{
						gtCharacter[0].pCharaData[0].xy[0] -= 16;
						gtCharacter[0].pCharaData[1].xy[0] -= 16;
						gtCharacter[0].pCharaData[2].xy[0] -= 16;
						gtCharacter[1].pCharaData[0].xy[0] -= 16;
						gtCharacter[1].pCharaData[1].xy[0] -= 16;
					}
					else
					{
						// Starts the fade-out and sets chk_mode 1, so the cleanup runs on a later
						// frame once the fades are idle.
						fade_control.FadeControl_Init( 1,0 );						// フェードアウトセット
						pEpisode.chk_mode = 1;
					}
				}
				else
				{
					// Cleanup runs once both fades are idle: it frees pMain_Data[3], clears poly
					// object 2, and frees both character buffers and all characters.
					if((gtFade[0].status & 7) == 0  &&  (gtFade[1].status & 7) == 0 )
					{

						/// 終了処理

						// ワーク開放

						PE_Util.OS_FREE( pEpisode.pMain_Data[ 3 ] );
						// Clears poly object 2, which held the layout loaded from pMain_Data[3].
						polyobj.PolyObjClear(2);

						PE_Util.OS_FREE( pEpisode.pChara_Data_Buff[ 0 ] );
						PE_Util.OS_FREE( pEpisode.pChara_Data_Buff[ 1 ] );

						character.CharFreeAll();

						/// 次の準備

						// フェード始点設定
						for(i = 0;i < 2;i++)
						{
							// Copies each character's number, animation, current animation and
							// file number from pEpisode back into the DataSet.
							gBackup.DataSet.char_no[ i ] = pEpisode.char_no[ i ];								// キャラＮｏ
							gBackup.DataSet.char_anim_no[ i ] = pEpisode.char_anim_no[ i ];							// キャラアニメＮｏ
							gBackup.DataSet.animation_no_now[ i ] = pEpisode.animation_no_now[ i ];
							gBackup.DataSet.char_file_no[i]        = pEpisode.char_file_no[i];
							// Slots whose file number is 0xFFFF are skipped. Each loaded slot gets
							// fade speed 13, FadeControl_Init_Set(i + 1, 0) and a count of 0, so
							// it fades in from zero.
							if( gBackup.DataSet.char_file_no[i]!=0xFFFF )
							{
								pEpisode.pChara_Data_Buff[i] = file.FileLoadPack( "/pack/chara.pak",null,null,gBackup.DataSet.char_file_no[i],1 );					// チャラクターＯＢＪ データ読み込み
								episode_screenobj.E_SetCharInit(i,gBackup.DataSet.animation_no_now[ i ] );
								// The sub fade speed of 13 is set inside the loop for each slot
								// that is reloaded.
								gtFade[ 1 ].fade_speed=13;
								fade_control.FadeControl_Init_Set( i+1,0 );
								gtFade[ 1 ].count[i+1] = 0;
							}
						}

						// Sub fade channel 6 gets target 256 with status 1 and mode 0, undoing the
						// 160 and mode 1 set by E_ModeLook_Init0.
						gtFade[ 1 ].count_point[ 6 ] = 256;
						gtFade[ 1 ].status = 0x01;
						gtFade[ 1 ].mode   = 0x00;

						// MenuMode 5 and MenuWaite[0] 0 hand over to the next mode.
						gBackup.DataSet.MenuMode   = 5;					// モード入替え
						pEpisode.MenuWaite[ 0 ]   = 0x00;					// ウエイト

						// Window_Flg 1 sets SPF_Flg bit 1, zeroes meswin_y_back and clears
						// Window_Flg.
						if(pEpisode.Window_Flg==1)
						{
							gBackup.DataSet.SPF_Flg     	= dummy.SETFLG64OR(gBackup.DataSet.SPF_Flg,1L);
							gBackup.DataSet.meswin_y_back 	= 0;
							pEpisode.Window_Flg 			= 0;
						}

						// 8589934592 is 1L << 33; when that bit of SPF_Flg is set the next
						// WaitMode is 25, otherwise 6.
						if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg,8589934592L))
						{
							gBackup.DataSet.WaitMode   = 25;					// 待ち行為番号
						}
						else
						{
							gBackup.DataSet.WaitMode   = 6;					// 待ち行為番号
						}
					}
				}
			}
		}



	///	-----------------------------------------------------------------------------------------
	///	情報部移動
	///	-----------------------------------------------------------------------------------------
		public static void Init_Flow_Move(    )
		{
			getIns().Init_Flow_Move0(    );
		}
		/**
		 * Prepares a movement between two points of the flow data by storing the start point and a
		 * step count in ChkWork.
		 */
		void Init_Flow_Move0(    )
		{
			int 		i,j;
			font.TFont tfont = font.getIns().tfont;
			system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
			fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
			polyobj.TPolyObj[] pPolyObj 		= polyobj.getIns().pPolyObj;
			backup.TBackup gBackup				= backup.getInsBackup();
			screenobj.getScreenObj();
			screenobj.getScreenFadeObj();
			fade_control.TFade[]    gtFade 					= fade_control.getTFade();
			dummy.getIns();
			dummy.GStackData[]  gGData 				= dummy.gGData;
			fadeControlObj.TFadeData[]   gtBGFadeObj 			= screenbg.getIns().gtBGFadeObj;
			screenbg.TScreenBg[]   gtScreenBg 		    = screenbg.getIns().gtScreenBg;
			fadeControlObj.TFadeData[] gtCharaFadeObj 			= character.getIns().gtCharaFadeObj;
			character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
			TPad gPad      						= pad.getInstance().gPad;
			episode_main.TEpisode pEpisode					= episode_main.getIns().pEpisode;
			PE_DATA gE							= PE_DATA.getIns();
			
			// ChkWork[0] indexes a list of x,y pairs read with getShortVal at byte offset (index*2
			// + k)*2. ChkWork[1] and [2] take the start point, and pair index + 1 is the end
			// point.
			pEpisode.ChkWork[ 1 ] = pEpisode.pFlowData.getShortVal((pEpisode.ChkWork[ 0 ]*2+0)*2);
			pEpisode.ChkWork[ 2 ] = pEpisode.pFlowData.getShortVal((pEpisode.ChkWork[ 0 ]*2+1)*2);
			// ChkWork[3] is the larger of |dx| and |dy| divided by 4 with truncation: from (10,20)
			// to (50,30) it is 40 / 4 = 10.
			i  = pEpisode.pFlowData.getShortVal((pEpisode.ChkWork[ 0 ]*2+0)*2) - pEpisode.pFlowData.getShortVal((pEpisode.ChkWork[ 0 ]*2+2)*2);
			if(i < 0)
			{
				i *= -1;
			}

			j  = pEpisode.pFlowData.getShortVal((pEpisode.ChkWork[ 0 ]*2+1)*2) - pEpisode.pFlowData.getShortVal((pEpisode.ChkWork[ 0 ]*2+3)*2);
			if(j < 0)
			{
				j *= -1;
			}
			// ChkWork[4] starts the step counter at 0.
			if( i > j )		pEpisode.ChkWork[ 3 ] = (int)(i/4);
			else
				pEpisode.ChkWork[ 3 ] = (int)(j/4);
			pEpisode.ChkWork[ 4 ] = 0;

		}


	///	-----------------------------------------------------------------------------------------
	///	テキストデータ入替え
	///	-----------------------------------------------------------------------------------------
		public static void InfoMix_Init(int        mode)
		{
			getIns().InfoMix_Init0(mode);
		}
		/**
		 * Loads the character pair used by the mix screen, unless it is already loaded. It then
		 * saves both palettes and draws both slots' choices.
		 */
		void InfoMix_Init0(int        mode)
		{
			int 		i,j;
			font.TFont tfont = font.getIns().tfont;
			system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
			fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
			polyobj.TPolyObj[] pPolyObj 		= polyobj.getIns().pPolyObj;
			backup.TBackup gBackup				= backup.getInsBackup();
			screenobj.getScreenObj();
			screenobj.getScreenFadeObj();
			fade_control.TFade[]    gtFade 					= fade_control.getTFade();
			dummy.getIns();
			dummy.GStackData[]  gGData 				= dummy.gGData;
			fadeControlObj.TFadeData[]   gtBGFadeObj 			= screenbg.getIns().gtBGFadeObj;
			screenbg.TScreenBg[]   gtScreenBg 		    = screenbg.getIns().gtScreenBg;
			fadeControlObj.TFadeData[] gtCharaFadeObj 			= character.getIns().gtCharaFadeObj;
			character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
			TPad gPad      						= pad.getInstance().gPad;
			episode_main.TEpisode pEpisode					= episode_main.getIns().pEpisode;
			PE_DATA gE							= PE_DATA.getIns();

			// i is the character file top for GetCharFileTopNo(99); both file numbers are offsets
			// from it.
			i = episode_fontword_sub.GetCharFileTopNo(99);

			// Mode 1 loads files top and top + 1. Other modes load the same file into both slots,
			// at top + 2 when ConaKinFlg is 0 and at top + 205 otherwise.
			if(mode == 1)
			{
				if(gBackup.DataSet.char_file_no[0]==i+0)	return;
				gBackup.DataSet.char_file_no[0] = i+0;
				gBackup.DataSet.char_file_no[1] = i+1;
			}
			else
			{
				// ConaKinFlg 0 selects offset 2; any other value selects 205.
				if(gBackup.DataSet.ConaKinFlg == 0)
				{
					j = 2;
				}
				else
				{
					j = 205;
				}

				// Returns early when slot 0 already holds the target file, which skips the reload,
				// the palette save and the redraw.
				if(gBackup.DataSet.char_file_no[0]==i+j)	return;
				gBackup.DataSet.char_file_no[0] = i+j;
				gBackup.DataSet.char_file_no[1] = i+j;
			}

			// Both buffers are passed to OS_FREE before loading and the animations restart at 0.
			PE_Util.OS_FREE( pEpisode.pChara_Data_Buff[ 0 ] );
			PE_Util.OS_FREE( pEpisode.pChara_Data_Buff[ 1 ] );
			pEpisode.pChara_Data_Buff[ 0 ] = file.FileLoadPack( "/pack/chara.pak",null,null,gBackup.DataSet.char_file_no[0],1 );
			pEpisode.pChara_Data_Buff[ 1 ] = file.FileLoadPack( "/pack/chara.pak",null,null,gBackup.DataSet.char_file_no[1],1 );

			// Both characters restart at animation 0 before E_SetCharInit builds them.
			gBackup.DataSet.animation_no_now[ 0 ] = 0;
			gBackup.DataSet.animation_no_now[ 1 ] = 0;

			episode_screenobj.E_SetCharInit(0,gBackup.DataSet.animation_no_now[ 0 ] );
			episode_screenobj.E_SetCharInit(1,gBackup.DataSet.animation_no_now[ 1 ] );

			// Saves the first 64 bytes of each character's 256-colour palette at byte 128, so
			// SetInfoMixSub0 can restore them for category 3 or above.
			System.arraycopy(gtCharacter[ 0 ].pColor256.data,gtCharacter[ 0 ].pColor256.ofs+0,gtCharacter[ 0 ].pColor256.data,gtCharacter[ 0 ].pColor256.ofs+128,64);		// パレット退避
			System.arraycopy(gtCharacter[ 1 ].pColor256.data,gtCharacter[ 1 ].pColor256.ofs+0,gtCharacter[ 1 ].pColor256.data,gtCharacter[ 1 ].pColor256.ofs+128,64);		// パレット退避

			// 差し替え

			SetInfoMixSub(0,gBackup.DataSet.FlowSelect[ 0 ][ 0 ],gBackup.DataSet.FlowSelect[ 0 ][ 1 ] );
			SetInfoMixSub(1,gBackup.DataSet.FlowSelect[ 1 ][ 0 ],gBackup.DataSet.FlowSelect[ 1 ][ 1 ] );
		}


	///	-----------------------------------------------------------------------------------------
	///	インフォメションのキャラ差し替え処理
	///	-----------------------------------------------------------------------------------------
		public static void SetInfoMixSub(int  ID,int  mode,int  No)
		{
			getIns().SetInfoMixSub0(ID,mode,No);
		}
		/**
		 * Redraws one character of the mix pair: either with an info image for category 0..2, or
		 * restored to its saved base image. A short sub fade is then started for that character.
		 */
		void SetInfoMixSub0(int  ID,int  mode,int  No)
		{
			int 		i,j,k;
			font.TFont tfont = font.getIns().tfont;
			system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
			fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
			polyobj.TPolyObj[] pPolyObj 		= polyobj.getIns().pPolyObj;
			backup.TBackup gBackup				= backup.getInsBackup();
			screenobj.getScreenObj();
			screenobj.getScreenFadeObj();
			fade_control.TFade[]    gtFade 					= fade_control.getTFade();
			dummy.getIns();
			dummy.GStackData[]  gGData 				= dummy.gGData;
			fadeControlObj.TFadeData[]   gtBGFadeObj 			= screenbg.getIns().gtBGFadeObj;
			screenbg.TScreenBg[]   gtScreenBg 		    = screenbg.getIns().gtScreenBg;
			fadeControlObj.TFadeData[] gtCharaFadeObj 			= character.getIns().gtCharaFadeObj;
			character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
			TPad gPad      						= pad.getInstance().gPad;
			episode_main.TEpisode pEpisode					= episode_main.getIns().pEpisode;
			PE_DATA gE							= PE_DATA.getIns();

			// Categories 0..2 load entry InfoMessCharMainTbl[mode] + No from all_info_main.pak;
			// the first 64 bytes are the palette and the pixels follow at byte 64.
			if(mode < 3)
			{
				pEpisode.pMain_Data[ 11 ]=file.FileLoadPack( "/pack/all_info_main.pak",null,null,system_mess.InfoMessCharMainTbl[ mode ]+No,1 );

				// Copies the 64-byte palette into the character's 256-colour palette.
				System.arraycopy(pEpisode.pMain_Data[ 11 ].data,pEpisode.pMain_Data[ 11 ].ofs+0,gtCharacter[ ID ].pColor256.data,gtCharacter[ ID ].pColor256.ofs+0,64);

				// The address object starts 64 bytes into the loaded file, after the palette.
				pjs.ADRDATA temp =  new pjs.ADRDATA(pEpisode.pMain_Data[ 11 ],64,"");

				// Copies pixel by pixel over 160 by 160 points (10*2*8) through
				// ChkSetTexColorPoint and FontSetMarkPoint, with 64 by 64 as the size given to
				// both.
				for(k = 0;k < (10*2*8);k++)
				{
					for(j = 0;j < (10*2*8);j++)
					{
						i = font.ChkSetTexColorPoint(temp,64,64,k,j,0xff,1);
						font.FontSetMarkPoint(gtCharacter[ ID ].pCharData[ 0 ],64,64,1,1,k,j,i,1);
					}
				}
			}
			else
			{
				// Category 3 or above restores: 64*64*4*4 = 65536 bytes of image data move down
				// from byte 4096 to 0, and the palette saved by InfoMix_Init0 at byte 128 returns
				// to byte 0.
				System.arraycopy(gtCharacter[ ID ].pCharData[0].data,gtCharacter[ ID ].pCharData[0].ofs+64*64,gtCharacter[ ID ].pCharData[0].data,gtCharacter[ ID ].pCharData[0].ofs+0,64*64*4*4);
				System.arraycopy(gtCharacter[ ID ].pColor256.data,gtCharacter[ ID ].pColor256.ofs+128,gtCharacter[ ID ].pColor256.data,gtCharacter[ ID ].pColor256.ofs+0,64);		// パレット復帰
			}


			PE_Util.OS_FREE(pEpisode.pMain_Data[ 11 ]);


			// Lowers sub fade count 1 + ID by a third of the fade speed and marks the fade active
			// in mode 0; with speed 24 the count drops by 8.
			gtFade[ 1 ].count[1+ID] -= gtFade[ 1 ].fade_speed/3;
			gtFade[ 1 ].status |= 0x01;
			gtFade[ 1 ].mode   = 0;

			// anim_no_c_back[0] set to 0xff follows the pixel rewrite, as in the other redraw
			// paths.
			gtCharacter[ ID ].anim_no_c_back[ 0 ] = 0xff;
		}

	///	-----------------------------------------------------------------------------------------
	///	切り替え処理
	///	-----------------------------------------------------------------------------------------
		public static void InfoSelectModeChk( )
		{
			getIns().InfoSelectModeChk0( );
		}


	/**
	 * Handles the info selection screen: reads touch and pad input, moves the cursor
	 * and the page, and updates the flow state.
	 */
	void InfoSelectModeChk0() {
		// Runs one frame of selection on the info board. It slides characters and the panel into
		// place, waits for fades, and then reads touch, L/R, left/right, A and B to move the
		// cursor, change pages or categories, pick an entry, or confirm through Chk_FlowSet.
		int		i, j;

		font.TFont				pFont			=  font.getIns().tfont;
		system_mess.TSystemMess pSystemMess		=  system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[]  pPolyFadeObj 	=  polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[]			pPolyObj 		=  polyobj.getIns().pPolyObj;
		backup.TBackup			pBackup		 	=  backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[]			pFade 			=  fade_control.getTFade();
		dummy.getIns();
		dummy.GStackData[]			pGData 			=  dummy.gGData;
		fadeControlObj.TFadeData[]  pBgFadeObj 		=  screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[]		pBg 			=  screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[]  pCharaFadeObj 	=  character.getIns().gtCharaFadeObj;
		character.TCharacter[]	    pCharacter 		=  character.getIns().gtCharacter;
		TPad					pPad 			=  pad.getInstance().gPad;
		episode_main.TEpisode					pData			=  episode_main.getIns().pEpisode;
		PE_DATA.getIns();

		// Outside WaitModeInit 11, the characters slide and the fades are waited on first; in
		// WaitModeInit 11 only sprite 2 of poly object 2 is updated before input.
		if(pBackup.DataSet.WaitModeInit != 11)
		{
			// Sprite 2 gets animmode 0 while the current slot's category is below 3 and 2 once the
			// slot holds 3, the reset value.
			if(pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] < 3)
				pPolyObj[2].pCharaData[2].animmode = 0;
			else
				pPolyObj[2].pCharaData[2].animmode = 2;

			// With a choice in the slot, the characters slide in 32 per frame while x is negative,
			// returning on each of those frames; from -256 this takes 8 frames.
			if(pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] < 3 && (pBackup.DataSet.WaitModeInit != 10 || pData.FlowStatus == 2))
			{
				if(pCharacter[0].pCharaData[0].xy[0] < 0)
				{
					pCharacter[0].pCharaData[0].xy[0] += 32;
					pCharacter[0].pCharaData[1].xy[0] += 32;
					pCharacter[0].pCharaData[2].xy[0] += 32;
					pCharacter[1].pCharaData[0].xy[0] += 32;
					pCharacter[1].pCharaData[1].xy[0] += 32;
					pSystemMess.Puse_Req_Set = 1;
					return;
				}
			}
			else
			{
				// Without a choice, the characters slide out to -256 when miyaburi_mode is 0. With
				// miyaburi_mode 1 the end of the slide also sets miyaburi_dispsub_character, calls
				// E_ModeMiyaburiAttack_ResetSub and zeroes FlowMode.
				if(pData.miyaburi_mode == 0)
				{
					if(pCharacter[0].pCharaData[0].xy[0] > -256)
					{
						pCharacter[0].pCharaData[0].xy[0] -= 32;
						pCharacter[0].pCharaData[1].xy[0] -= 32;
						pCharacter[0].pCharaData[2].xy[0] -= 32;
						pCharacter[1].pCharaData[0].xy[0] -= 32;
						pCharacter[1].pCharaData[1].xy[0] -= 32;
						pSystemMess.Puse_Req_Set = 1;
						return;
					}
				}
				else if(pData.miyaburi_mode == 1 && pData.miyaburi_dispsub_character == 0)
				{
					if(pCharacter[0].pCharaData[0].xy[0] > -256)
					{
						pCharacter[0].pCharaData[0].xy[0] -= 32;
						pCharacter[0].pCharaData[1].xy[0] -= 32;
						pCharacter[0].pCharaData[2].xy[0] -= 32;
						pCharacter[1].pCharaData[0].xy[0] -= 32;
						pCharacter[1].pCharaData[1].xy[0] -= 32;
						pSystemMess.Puse_Req_Set = 1;
						return;
					}
					else
					{
						// Runs once, because miyaburi_dispsub_character is 1 afterwards and the
						// branch needs it to be 0.
						pData.miyaburi_dispsub_character = 1;
						episode_screenobj.E_ModeMiyaburiAttack_ResetSub();
						pBackup.DataSet.FlowMode = 0;
					}
				}
			}

			// Input waits until both fades are idle.
			if((pFade[0].status & 0x07) != 0 || (pFade[1].status & 0x07) != 0) return;
		}
		else
		{
			// WaitModeInit 11 updates only this sprite's animmode before moving on to the input.
			if(pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] < 3)
				pPolyObj[2].pCharaData[2].animmode = 0;
			else
				pPolyObj[2].pCharaData[2].animmode = 2;
		}

		// While poly sprite 10 is right of x 0 the panel is still arriving: it waits 8 frames on
		// MenuWaite[0], then moves sprites 0..10 and table entries 0..3 left by 16 per frame,
		// returning until it arrives.
		if(pPolyObj[2].pCharaData[10].xy[0] > 0)
		{
			if(pData.MenuWaite[0] < 8)	pData.MenuWaite[0]++;
			else if(pPolyObj[2].pCharaData[10].xy[0] > 0)
			{
				for(i = 0; i < 11; i++) 	pPolyObj[2].pCharaData[i].xy[0] -= 16;
				for(i = 0; i < 4; i++)	pPolyObj[2].PoryTblStatus[i].x_pos -= 16;
				return;
			}
		}
		else
		{
			// In WaitMode 59 with FlowPos above 0, j becomes 1 when any earlier slot has FlowOk 0.
			// i becomes 1 when WaitMode is 59 and there is no such slot.
			j = 0;
			if(pBackup.DataSet.WaitMode == 59 && pBackup.DataSet.FlowPos != 0) for(i = pBackup.DataSet.FlowPos-1; i >= 0 ; i--)
			  if(pBackup.DataSet.FlowOk[i] == 0) {j++; break;}

			if(pBackup.DataSet.WaitMode == 59 && j == 0)	i = 1;
			else											i = 0;

			// RETURN gets palette offset 13 when WaitMode is not 77 and this condition does not
			// hold, that is, at FlowPos 0, with i at 1, or with FlowStatus non-zero.
			if(pBackup.DataSet.FlowPos != 0 && i == 0 && pData.FlowStatus == 0)
			{
				if(pBackup.DataSet.WaitMode == 59) for(i = pBackup.DataSet.FlowPos-1; i >= 0 && pBackup.DataSet.FlowOk[i] != 0; i--);
			}
			else if(pBackup.DataSet.WaitMode != 77)
				pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN].palette_offset = 13;

			// DECIDE gets palette offset 19 while the slot has a choice and FlowStatus is 0, and
			// 13 otherwise; in WaitMode 77 the 19 is never written.
			if(pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] < 3 && pData.FlowStatus == 0)
			{
				if(pBackup.DataSet.WaitMode != 77)
					pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE].palette_offset = 19;
			}
			else pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE].palette_offset = 13;

			// Input is read only when InfoWaite is 0, counting it down on each waiting frame. In
			// WaitMode 59 it is read only while FlowStatus is 0 or 2.
			if(pData.InfoWaite != 0)	pData.InfoWaite--;
			else if(pBackup.DataSet.WaitMode == 59 && pData.FlowStatus != 0 && pData.FlowStatus != 2);
			else if((pPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0)
			{
				// Touch checks run in order: RETURN..DECIDE, then page arrows 0 and 1, then the
				// category buttons, then the four boards. A hit on any button other than RETURN
				// confirms with Chk_FlowSet(1) when FlowStatus is 0.
				i = episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN;
				for(; i <= episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE; i++)
				{
					j = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0]-1);
					{
						if(pPolyObj[2].pCharaData[i].animmode == 0 && font.ChkSetTexColorPoint(pPolyObj[2].pCharData[i], j, pPolyObj[2].oam_size32[i][1], (int)((pPad.tp.x-pPolyObj[2].pCharaData[i].xy[0])*2.5F), (int)((pPad.tp.y-pPolyObj[2].pCharaData[i].xy[1])*2.5F), 255, pPolyObj[2].pCharaData[i].palet_mode) != 0)
						{
							if(i != episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN && pData.FlowStatus == 0)
								Chk_FlowSet(1);
							break;
						}
					}
				}
				// Sprites 0 and 1 of poly object 2 are the previous and next page arrows; a hit is
				// ignored while a sprite's animmode is not 0.
				for(i = 0; i < 2; i++)
				{
					j = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0]-1);
					{
						if(pPolyObj[2].pCharaData[i].animmode == 0 && font.ChkSetTexColorPoint(pPolyObj[2].pCharData[i], j, pPolyObj[2].oam_size32[i][1], (int)((pPad.tp.x-pPolyObj[2].pCharaData[i].xy[0])*2.5F), (int)((pPad.tp.y-pPolyObj[2].pCharaData[i].xy[1])*2.5F), 255, pPolyObj[2].pCharaData[i].palet_mode) != 0)
						{
							// Pages wrap. With 9 entries the last page is (9 + 3) / 4 - 1 = 2, so
							// previous from page 0 goes to page 2 and next from page 2 goes to
							// page 0.
							j = (pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode]+3)/4-1;

							if(i == 0)
							{
								if(pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] != 0)
									pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]--;
								else pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] = j;
								// The cursor position becomes 5 for the previous arrow and 6 for
								// the next arrow, the values that the A button uses to turn pages.
								pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = 5;
								sound.SoundPlaySe(14+1);
							}
							if(i == 1)
							{
								if(pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] >= j)
									pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] = 0;
								else pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]++;
								pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = 6;
								sound.SoundPlaySe(14+1);
							}
							// A page change resets the slot to 3 and shows info message 129, so
							// the old choice does not stay selected across pages.
							pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = 3;
							episode_screenobj.SetInfoMess(129);
							break;
						}
					}
				}

				// Category button i selects category i - PEOPLE. Empty categories (InfoSetMax 0)
				// cannot be picked, and picking the current category only stops the loop.
				i = episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE;
				for(; i <= episode_main.POLYOBJ_KEYWORD_BOTTUN_WORD; i++)
				{
					j = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0]-1);
					{
						// The animmode test appears twice in this condition; a hit also requires
						// the category to have entries.
						if(pPolyObj[2].pCharaData[i].animmode == 0 && font.ChkSetTexColorPoint(pPolyObj[2].pCharData[i], j, pPolyObj[2].oam_size32[i][1], (int)((pPad.tp.x-pPolyObj[2].pCharaData[i].xy[0])*2.5F), (int)((pPad.tp.y-pPolyObj[2].pCharaData[i].xy[1])*2.5F), 255, pPolyObj[2].pCharaData[i].palet_mode) != 0 && pPolyObj[2].pCharaData[i].animmode == 0  && pBackup.DataSet.InfoSetMax[i-episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE] != 0)
						{
							if(pBackup.DataSet.InfoSelectMode != i-episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE)
							{
								pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = 3;
								pBackup.DataSet.InfoSelectMode = i-episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE;
								sound.SoundPlaySe(14+1);
								pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = 4;
								episode_screenobj.SetInfoMess(129);
								polyobj.Set_Color_ChangeTexRed(2, 176, 192, 176, 16, 0);
							}
							break;
						}
					}
				}
				// Boards are hit-tested with the touch moved by +32 on both axes. Board i stands
				// for cursor position i - 3, entry page*4 + (i - 3) of the current category.
				for(i = episode_main.POLYOBJ_KEYWORD_BOARD_0; i <= episode_main.POLYOBJ_KEYWORD_BOARD_3; i++)
				{
					j = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0]-1);
					{
						if(font.ChkSetTexColorPoint(pPolyObj[2].pCharData[i], j, pPolyObj[2].oam_size32[i][1], (int)((pPad.tp.x-pPolyObj[2].pCharaData[i].xy[0]+32)*2.5F), (int)((pPad.tp.y-pPolyObj[2].pCharaData[i].xy[1]+32)*2.5F), 255, pPolyObj[2].pCharaData[i].palet_mode) != 0 && pPolyObj[2].pCharaData[i].animmode == 0)
						{
							// Touching the board that is already this slot's choice confirms it
							// with Chk_FlowSet(1) when FlowStatus is 0, and returns.
							if(pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] == pBackup.DataSet.InfoSelectMode && pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1] == pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+(i-3)][0])
							{
								if(pData.FlowStatus == 0) Chk_FlowSet(1);
								return;
							}

							// Otherwise the board becomes the choice: FlowSelect stores the
							// category and the entry id from column 0 of InfoSet.
							pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = i-3;
							pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = pBackup.DataSet.InfoSelectMode;
							pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1] = pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0];

							episode_screenobj.SetInfoMess(2);
							// WaitModeInit 11 redraws the character pair. WaitMode 59 draws the
							// entry into screen object 1 through SetInfoDataSub, zeroes 0x5000
							// bytes of character 0's second image, and writes the entry text with
							// Set_Info_Sub; with FlowStatus 0, three anim_no_c_back entries are
							// also zeroed.
							if(pBackup.DataSet.WaitModeInit == 11)	 SetInfoMixSub(pBackup.DataSet.FlowPos, pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0], pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1]);
							if(pBackup.DataSet.WaitMode == 59) {
								SetInfoDataSub(pBackup.DataSet.FlowPos, pBackup.DataSet.InfoSelectMode, pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0]);
								 Arrays.fill(pCharacter[0].pCharData[1].data, pCharacter[0].pCharData[1].ofs, pCharacter[0].pCharData[1].ofs+0x5000, (byte)0);
								episode_fontword_sub.Set_Info_Sub(pBackup.DataSet.InfoSelectMode, pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0],
										pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][1]);
								if(pData.FlowStatus == 0)
								{
									pCharacter[1].anim_no_c_back[0] = 0;
									pCharacter[0].anim_no_c_back[1] = 0;
									pCharacter[0].anim_no_c_back[2] = 0;
								}
							}
							// Plays SE 14 and returns after a board pick, so no button input is
							// read on the same frame.
							sound.SoundPlaySe(14);
							return;
						}
					}
				}
			}
			else if((pPad.button & dummy.PAD_BUTTON_L) != 0)
			{
				// L cycles the category backwards only when at least two categories have entries;
				// the do-while skips empty ones and always ends because at least one has entries.
				j = 0;
				for(i = 0; i < 3; i++) if(pBackup.DataSet.InfoSetMax[i] != 0) j++;
				if(j >= 2)
				{
					do
					{
						if(pBackup.DataSet.InfoSelectMode != 0)
							pBackup.DataSet.InfoSelectMode--;
						else pBackup.DataSet.InfoSelectMode = 2;
					} while(pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode] == 0);
					// In WaitMode 65 the slot is reset before the sound; every mode resets it
					// again after the message update.
					if(pBackup.DataSet.WaitMode == 65)	pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = 3;

					sound.SoundPlaySe(14+1);
					// A cursor beyond the boards is capped at 4 on the newly selected category.
					if(pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] >= 4)	pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = 4;
					episode_screenobj.SetInfoMess(1);
					polyobj.Set_Color_ChangeTexRed(2, 176, 192, 176, 16, 0);
					// The red colour change over 176..192 marks the category switch; then the slot
					// is reset to 3.
					pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = 3;
				}
			}
			else if((pPad.button & dummy.PAD_BUTTON_R) != 0)
			{
				j = 0;
				for(i = 0; i < 3; i++) if(pBackup.DataSet.InfoSetMax[i] != 0) j++;
				if(j >= 2)
				{
					do
					{
						pBackup.DataSet.InfoSelectMode++;
						if(pBackup.DataSet.InfoSelectMode >= 3) 	pBackup.DataSet.InfoSelectMode = 0;
					} while(pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode] == 0);
					if(pBackup.DataSet.WaitMode == 65)	pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = 3;

					sound.SoundPlaySe(14+1);
					if(pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] >= 4)	pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = 4;
					episode_screenobj.SetInfoMess(1);
					polyobj.Set_Color_ChangeTexRed(2, 176, 192, 176, 16, 0);
					pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = 3;
				}
			}
			else if((pPad.button & dummy.PAD_KEY_LEFT) != 0)
			{
				// Left from a non-board position (4, 5 or 6) moves to board 0, or to the last
				// board on the page when Mov_SelectMax is above 1, and selects that entry.
				if(pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 4 || pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 5 || pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 6)
				{
					pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = 0;
					// On a partial last page the last board is InfoSetMax % 4 - 1, so 9 entries on
					// page 2 give board 0; a full page gives board 3.
					if(pData.Mov_SelectMax > 1)
					{
						if(pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode] < (pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]+1)*4)
							pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode]%4 -1;
						else pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = 3;
					}
					sound.SoundPlaySe(14);
					pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = pBackup.DataSet.InfoSelectMode;
					pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1] = pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0];
					episode_screenobj.SetInfoMess(2);
					if(pBackup.DataSet.WaitModeInit == 11)	 SetInfoMixSub(pBackup.DataSet.FlowPos, pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0], pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1]);
					if(pBackup.DataSet.WaitMode == 59) {
						SetInfoDataSub(pBackup.DataSet.FlowPos, pBackup.DataSet.InfoSelectMode, pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0]);
						 Arrays.fill(pCharacter[0].pCharData[1].data, pCharacter[0].pCharData[1].ofs, pCharacter[0].pCharData[1].ofs+0x5000, (byte)0);
						episode_fontword_sub.Set_Info_Sub(pBackup.DataSet.InfoSelectMode, pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0],
								pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][1]);
						if(pData.FlowStatus == 0)
						{
							pCharacter[1].anim_no_c_back[0] = 0;
							pCharacter[0].anim_no_c_back[1] = 0;
							pCharacter[0].anim_no_c_back[2] = 0;
						}
					}
				}
				else if(pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 1 || pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 2 || pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 3)
				{
					// Boards 1..3 step one board left and select that entry, with the same redraw
					// steps as a board touch.
					pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]--;
					sound.SoundPlaySe(14);
					pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = pBackup.DataSet.InfoSelectMode;
					pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1] = pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0];
					episode_screenobj.SetInfoMess(2);
					if(pBackup.DataSet.WaitModeInit == 11)	 SetInfoMixSub(pBackup.DataSet.FlowPos, pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0], pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1]);
					if(pBackup.DataSet.WaitMode == 59) {
						SetInfoDataSub(pBackup.DataSet.FlowPos, pBackup.DataSet.InfoSelectMode, pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0]);
						 Arrays.fill(pCharacter[0].pCharData[1].data, pCharacter[0].pCharData[1].ofs, pCharacter[0].pCharData[1].ofs+0x5000, (byte)0);
						episode_fontword_sub.Set_Info_Sub(pBackup.DataSet.InfoSelectMode, pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0],
								pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][1]);
						if(pData.FlowStatus == 0)
						{
							pCharacter[1].anim_no_c_back[0] = 0;
							pCharacter[0].anim_no_c_back[1] = 0;
							pCharacter[0].anim_no_c_back[2] = 0;
						}
					}
				}
				else
				{
					// From board 0, a category with more than 4 entries turns to the previous
					// page, wrapping from 0 to the last page, and puts the cursor on that page's
					// last board.
					if(pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode] > 4)
					{
						j = (pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode]+3)/4 - 1;
						if(pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] != 0)
							pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]--;
						else pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] = j;
						if(pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode] < (pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]+1)*4)
							pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode]%4 -1;
						else pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = 3;
						sound.SoundPlaySe(14+1);
						pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = pBackup.DataSet.InfoSelectMode;
						pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1] = pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0];
						episode_screenobj.SetInfoMess(1);
					}
				}
			}
			else if((pPad.button & dummy.PAD_KEY_RIGHT) != 0)
			{
				// Right from a non-board position moves to board 0 and selects that entry.
				if(pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 4 || pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 5 || pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 6)
				{
					pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = 0;
					sound.SoundPlaySe(14);
					pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = pBackup.DataSet.InfoSelectMode;
					pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1] = pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0];
					episode_screenobj.SetInfoMess(2);
					if(pBackup.DataSet.WaitModeInit == 11)	 SetInfoMixSub(pBackup.DataSet.FlowPos, pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0], pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1]);
					if(pBackup.DataSet.WaitMode == 59) {
						SetInfoDataSub(pBackup.DataSet.FlowPos, pBackup.DataSet.InfoSelectMode, pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0]);
						 Arrays.fill(pCharacter[0].pCharData[1].data, pCharacter[0].pCharData[1].ofs, pCharacter[0].pCharData[1].ofs+0x5000, (byte)0);
						episode_fontword_sub.Set_Info_Sub(pBackup.DataSet.InfoSelectMode, pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0],
								pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][1]);
						if(pData.FlowStatus == 0)
						{
							pCharacter[1].anim_no_c_back[0] = 0;
							pCharacter[0].anim_no_c_back[1] = 0;
							pCharacter[0].anim_no_c_back[2] = 0;
						}
					}
				}
				else if((pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 0 && pData.Mov_SelectMax > 1) || pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] < pData.Mov_SelectMax-1)
				{
					// Moves right while the position is below Mov_SelectMax - 1; position 0 may
					// always move right when Mov_SelectMax is above 1.
					pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]++;
					sound.SoundPlaySe(14);
					pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = pBackup.DataSet.InfoSelectMode;
					pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1] = pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0];
					episode_screenobj.SetInfoMess(2);
					if(pBackup.DataSet.WaitModeInit == 11)	 SetInfoMixSub(pBackup.DataSet.FlowPos, pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0], pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1]);
					if(pBackup.DataSet.WaitMode == 59) {
						SetInfoDataSub(pBackup.DataSet.FlowPos, pBackup.DataSet.InfoSelectMode, pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0]);
						 Arrays.fill(pCharacter[0].pCharData[1].data, pCharacter[0].pCharData[1].ofs, pCharacter[0].pCharData[1].ofs+0x5000, (byte)0);
						episode_fontword_sub.Set_Info_Sub(pBackup.DataSet.InfoSelectMode, pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0],
								pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][1]);
						if(pData.FlowStatus == 0)
						{
							pCharacter[1].anim_no_c_back[0] = 0;
							pCharacter[0].anim_no_c_back[1] = 0;
							pCharacter[0].anim_no_c_back[2] = 0;
						}
					}
				}
				else
				{
					// At the right end, a category with more than 4 entries turns to the next
					// page, wrapping to 0, with the cursor on board 0.
					if(pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode] > 4)
					{
						j = (pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode]+3)/4 - 1;
						if(pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] >= j)
							pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] = 0;
						else pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]++;
						pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] = 0;
						sound.SoundPlaySe(14+1);
						pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][0] = pBackup.DataSet.InfoSelectMode;
						pBackup.DataSet.FlowSelect[pBackup.DataSet.FlowPos][1] = pData.InfoSet[pBackup.DataSet.InfoSelectMode][pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]*4+pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode]][0];
						episode_screenobj.SetInfoMess(1);
					}
				}
			}
			else if((pPad.button & dummy.PAD_BUTTON_A) != 0)
			{
				// A on position 5 or 6 turns the page like the arrow touch. Otherwise A confirms
				// with Chk_FlowSet(1) only on a board position below 4, with FlowStatus 0,
				// WaitMode other than 77, and sprite 12 of poly object 2 at y 0.
				if(pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 5)
				{
					j = (pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode]+3)/4 - 1;
					if(pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] != 0)
						pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]--;
					else pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] = j;
					episode_screenobj.SetInfoMess(1);
					sound.SoundPlaySe(14+1);
				}
				else if(pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] == 6)
				{
					j = (pBackup.DataSet.InfoSetMax[pBackup.DataSet.InfoSelectMode]+3)/4 - 1;
					if(pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] >= j)
						pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode] = 0;
					else pBackup.DataSet.InfoSelectPage[pBackup.DataSet.InfoSelectMode]++;
					episode_screenobj.SetInfoMess(1);
					sound.SoundPlaySe(14+1);
				}
				else if(pData.FlowStatus == 0 && pBackup.DataSet.WaitMode != 77 && pPolyObj[2].pCharaData[12].xy[1] == 0 && pBackup.DataSet.InfoSelectPos[pBackup.DataSet.InfoSelectMode] < 4)
					Chk_FlowSet(1);
			}
			else if((pPad.button & dummy.PAD_BUTTON_B) != 0)
			{
				// B steps back with Chk_FlowSet(0) only when FlowStatus is 0, WaitMode is neither
				// 77 nor 62, and sprite 11 of poly object 2 is at y 0.
				if(pData.FlowStatus == 0 && pBackup.DataSet.WaitMode != 77 && pBackup.DataSet.WaitMode != 62 && pPolyObj[2].pCharaData[11].xy[1] == 0)
					Chk_FlowSet(0);
			}
		}
	}


	public static void AutoFlowModeChk() {
		getIns().AutoFlowModeChk0();
	}
	/**
	 * Runs the selection frame for the auto-flow screens: slides characters, waits for fades and
	 * the panel, lets L/R change the category, and then calls Chk_AutoFlowSet.
	 */
	void AutoFlowModeChk0() {

		int wrk;
		
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;		
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();		
		screenobj.getScreenObj();   
		screenobj.getScreenFadeObj(); 
		fade_control.TFade[] gtFade = fade_control.getTFade();
		dummy.GStackData[] gGData = dummy.getIns().gGData;
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj; 
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter; 
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;	
		PE_DATA PE_Data = PE_DATA.getIns();
		
		//# オープニングスキップ
		if(gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] < 3){
			// With a choice in the slot, the characters slide in 32 per frame while x is negative,
			// except in WaitMode 10 with FlowStatus other than 2.
			if(gBackup.DataSet.WaitMode != 10
				|| pEpisode.FlowStatus == 2){
				if(gtCharacter[0].pCharaData[0].xy[0] < 0){
					//# キャラクタの動き
					gtCharacter[0].pCharaData[0].xy[0] += 32;
					gtCharacter[0].pCharaData[1].xy[0] += 32;
					gtCharacter[0].pCharaData[2].xy[0] += 32;
					gtCharacter[1].pCharaData[0].xy[0] += 32;
					gtCharacter[1].pCharaData[1].xy[0] += 32;
					gSystemMess.Puse_Req_Set = 1;
					return;
				}
			}
		}

		//# フェード中は下へ
		if((gtFade[0].status & 0x0007) != 0
			|| (gtFade[1].status & 0x0007) != 0){
			// Returns while either fade is busy.
			return;
		}

		//フェードフラグセット
		PE_ResMgr.setFadeFlg(false, 1);

		// After setFadeFlg(false, 1), the frame returns while sprite 0 of poly object 0 is right
		// of 0 (counting MenuWaite[0] up to 8), while InfoWaite counts down, or on any new touch.
		if(pPolyObj[0].pCharaData[0].xy[0] > 0){
			if(pEpisode.MenuWaite[0] < 8) pEpisode.MenuWaite[0]++;
			return;
		}
		// Each waiting frame takes one from InfoWaite.
		if(pEpisode.InfoWaite != 0){
			pEpisode.InfoWaite--;
			return;
		}
		// A new touch ends the frame before any button is read.
		if((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0){ // ショートカット行いあり
			return;
		}
		
		//# 選択肢の変更
		if((gPad.button & dummy.PAD_BUTTON_L) != 0){
			// L and R cycle through the categories that have entries, as in InfoSelectModeChk0,
			// but the early slot reset applies in WaitMode 95 and the colour change uses
			// Set_Color_ChangeTex rather than the red variant.
			wrk = 0;
			for(int i = 0; i < 3; i ++){
				if(gBackup.DataSet.InfoSetMax[i] != 0){
					wrk ++;
				}
			}
			if(wrk >= 2){
				do{ 
					if(gBackup.DataSet.InfoSelectMode != 0){
						gBackup.DataSet.InfoSelectMode -= 1;
					} else {
						gBackup.DataSet.InfoSelectMode = 2;
					}
				} while(gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] == 0);
				
				// In WaitMode 95 the slot is reset before the sound as well as after it.
				if(gBackup.DataSet.WaitMode == 95){
					gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
				}
				sound.SoundPlaySe(15);
				if(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] >= 4){
					gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4;
				}
				episode_screenobj.AutoFlowSetInfoMess(1);
	            polyobj.Set_Color_ChangeTex(2, 176, 192, 176, 16, 0);
				gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3; // 選択肢を完了に
			}
		} else if((gPad.button & dummy.PAD_BUTTON_R) != 0){
			wrk = 0;
			for(int i = 0; i < 3; i ++) {
				if(gBackup.DataSet.InfoSetMax[i] != 0){
					wrk ++;
				}
			}
			if(wrk >= 2){
				do{
					gBackup.DataSet.InfoSelectMode ++;
					if(gBackup.DataSet.InfoSelectMode >= 3){
						gBackup.DataSet.InfoSelectMode = 0;
					}
				} while(gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] == 0);
				if(gBackup.DataSet.WaitMode == 95){
					gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
				}
				sound.SoundPlaySe(15);
				if(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] >= 4){
					gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4;
				}
				episode_screenobj.AutoFlowSetInfoMess(1);
	            polyobj.Set_Color_ChangeTex(2, 176, 192, 176, 16, 0);
				gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3; // 選択肢を完了に
			}
		}

		// Reached on every frame that passes the checks above, with or without a button, so
		// Chk_AutoFlowSet0 advances WaitMode 95, 114 or 120 on the first such frame.
		Chk_AutoFlowSet(1);
	}
	
    public static void Chk_FlowSet(final int mode) {
    	getIns().Chk_FlowSet0(mode);
	}
	
    /**
     * Applies a back step (mode 0) or a confirm (any other mode) to the flow selection. It moves
     * FlowPos and FlowMode, picks the message position in Buff_Now, and advances WaitMode for the
     * selection screens that need it.
     */
    void Chk_FlowSet0(final int mode) {
    	int i, j;
    	
    	font.TFont tfont = font.getIns().tfont;
    	system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;		
    	fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
    	polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
    	backup.TBackup gBackup = backup.getInsBackup();		
    	screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();   
    	screenobj.getScreenFadeObj(); 
    	fade_control.TFade[] gtFade = fade_control.getTFade();
    	dummy.GStackData[] gGData = dummy.getIns().gGData;
    	fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
    	screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
    	fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj; 
    	character.TCharacter[] gtCharacter = character.getIns().gtCharacter; 
    	TPad gPad = pad.getInstance().gPad;
    	episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;	
    	PE_DATA PE_Data = PE_DATA.getIns();
    	

//# 戻る
    	if(mode == 0){
    		// Mode 0 steps back one slot; at FlowPos 0 there is nothing to undo and only the
    		// return happens.
    		if(gBackup.DataSet.FlowPos != 0){ // 後退分考慮済
    			if(gBackup.DataSet.WaitMode == 59){ // 通常
    				// In WaitMode 59 the slot's palette block is restored. The 64 bytes at block
    				// 13 + Tsk_Top_Count[FlowPos*2][2] go to block FlowPos + 1, so FlowPos 2
    				// writes bytes 192..255.
    				System.arraycopy(gtScreenObj[1].pColor256.data, gtScreenObj[1].pColor256.ofs + (gBackup.DataSet.Tsk_Top_Count[gBackup.DataSet.FlowPos*2][2] + 13) * 32 * 2,
    							gtScreenObj[1].pColor256.data, gtScreenObj[1].pColor256.ofs + (gBackup.DataSet.FlowPos+1) * 32 * 2, 64);
		            // Copies each pixel of the 64 by 64 base image at byte 4096 into slot FlowPos
		            // + 1, adding ((FlowPos + 1) % 8) * 32 so that the pixel uses its own palette
		            // block; FlowPos 2 adds 96.
		            pjs.ADRDATA temp = new pjs.ADRDATA(gtScreenObj[1].pCharData[0], 64*64, "");
		            int color = 0;
					for(int x = 0; x < 64; x ++){
						for(int y = 0; y < 64; y ++){
							color = font.FontSetMarkPoint(temp, 64, 64, 1, 1, x, y, 255, 1);
							font.FontSetMarkPoint(gtScreenObj[1].pCharData[gBackup.DataSet.FlowPos+1], 64, 64, 1, 1, x, y, color+((gBackup.DataSet.FlowPos+1)%8)*32, 2);
						}
					}
					// anim_no_back set to 255 and a fade_speed drop on sub fade count (FlowPos +
					// 1) / 8 + 3 start the redraw; FlowPos up to 6 uses count 3.
					gtScreenObj[1].anim_no_back[gBackup.DataSet.FlowPos+1] = 255;
					gtFade[1].count[(gBackup.DataSet.FlowPos+1)/8+3] -= gtFade[1].fade_speed;
					gtFade[1].status |= 1;
	    			// The slot being left is reset to 3 before FlowPos moves back.
	    			gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3; // 選択肢を完了に 
    			}
    			// FlowPos is decremented. In WaitMode 59 it then moves further back to the nearest
    			// slot with FlowOk 0, or keeps the decremented value if there is none.
    			gBackup.DataSet.FlowPos--;
    			if(gBackup.DataSet.WaitMode == 59){ // 通常
	    			for(i = gBackup.DataSet.FlowPos; i >= 0; i--){ // 実際表示部へ
		        		if(gBackup.DataSet.FlowOk[i] == 0) {
		        			gBackup.DataSet.FlowPos = i;
			        		break;
		        		}
					}
	    			// FlowMode 2 makes the selection be read again for the slot that is now
	    			// current.
	    			gBackup.DataSet.FlowMode = 2; // 選択肢から再読込
				} else { // 事前選択中
		        	// Outside WaitMode 59, Buff_Now jumps to that slot's message, with WaitMode 61
		        	// and NextWaitMode 0.
		        	gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[gBackup.DataSet.FlowPos]; // メッセージ独自WORKから
				    gBackup.DataSet.WaitMode = 61; // 途中から
				    gBackup.DataSet.NextWaitMode = 0; // ノンウェイト
				}
    			// Every back step plays SE 13 and runs a colour change over 400..416 on poly
    			// object 2.
    			sound.SoundPlaySe(13);
				polyobj.Set_Color_ChangeTex(2, 400, 416, 400, 16, 255);
    		}
    		return;
    	}
//# 選択へ
    	if(gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] < 3
    		&& gBackup.DataSet.WaitMode != 77) {
    		// A confirm needs a choice in the current slot and a WaitMode other than 77. It swaps
    		// DECIDE for DECIDE_PUSH and cycles the chosen board's colours: position p uses (2p +
    		// 3) * 16, so board 1 runs from 80 to 112.
    		pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE].animmode = 2;
    		pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE_PUSH].animmode = 0;
            // Stops any running colour change before starting the one for the chosen board.
            polyobj.Color_Change_StopTex(2, 0);
			polyobj.Set_Color_ChangeTex(2, (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]*2 + 3) * 16, (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]*2 + 3) * 16 + 16 * 2,
										(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]*2 + 3) * 16, 16, 255);	
			pEpisode.MenuWaite[0] = 0;
            sound.SoundPlaySe(11);
            // WaitMode 59 steps through the slots one by one.
            if(gBackup.DataSet.WaitMode == 59){ // 通常
    			// Advances to the next slot. Reaching MaxFlow selects the first slot with FlowOk 0
    			// and sets FlowMode 10.
    			gBackup.DataSet.FlowPos++;
		        // 最後まで実行して終了
    			if(gBackup.DataSet.FlowPos == gBackup.DataSet.MaxFlow){ 
    				// With no slot at FlowOk 0, FlowPos keeps the value MaxFlow.
    				for(i = 0; i < gBackup.DataSet.MaxFlow; i++){ // 実際表示部へ
    	        		if(gBackup.DataSet.FlowOk[i] == 0){
    	        			gBackup.DataSet.FlowPos = i;
	        	        	break;
    	        		}
    				}
    				gBackup.DataSet.FlowMode = 10; // 最後まで実行
    				pEpisode.MenuWaite[0] = 0;
    				return;
    			} else { // 次へ
                    // Otherwise the next slot at or after FlowPos with FlowOk 0 gets FlowMode 9.
                    // If none is left, FlowPos wraps to the first slot with FlowOk 0 from 0, and
                    // FlowMode 10 is used.
                    boolean desabled = false;
    				for(i = gBackup.DataSet.FlowPos; i < gBackup.DataSet.MaxFlow; i++){ // 実際表示部へ
    	        		if(gBackup.DataSet.FlowOk[i] == 0){
    	        			gBackup.DataSet.FlowPos = i;
    	        			desabled = true;
	        	        	break;
    	        		}
				    }
				    if(desabled) {
    				    gBackup.DataSet.FlowMode = 9; // 次へ
	    		        pEpisode.MenuWaite[0] = 0;
				        return;
				    }
				    // 最後まで表示していく状態
				    for(i = 0; i < gBackup.DataSet.MaxFlow; i++) {
    	        		if(gBackup.DataSet.FlowOk[i] == 0) {
    	        			gBackup.DataSet.FlowPos = i;
	        	        	break;
    	        		}
				    }
				}
	        	// FlowMode 10 is set after the wrap search, whether or not it found a slot.
	        	gBackup.DataSet.FlowMode = 10; // 最後まで実行
                return;
    		} else if(gBackup.DataSet.WaitMode == 65
    				|| gBackup.DataSet.WaitMode == 117) { // 事前選択中
				// WaitMode 65 or 117: j starts at 0x63 (99) as the not-found value. The scan over
				// up to 12 rows of Tsk_Top_Count stops at the first row whose column 0 is 12 or
				// more, and takes the row that matches both category and id.
				j = 0x63;
	        	for(i = 0; i < 12; i++){ // 以前の選択肢を調べる
	        		// Rows from the first with column 0 of 12 or more are never compared.
	        		if(gBackup.DataSet.Tsk_Top_Count[i][0] >= 12) break;
	        		if( gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] == gBackup.DataSet.Tsk_Top_Count[i][0] 
	        				&& gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1] == gBackup.DataSet.Tsk_Top_Count[i][1]){ // 発言部合致
	        			j = i;
	        			break;
	        		}
	        	}
	        	// With no match, j is the row whose column 0 equals 12 plus the chosen category,
	        	// so row 5 with category 1 gives 6; if that row is also missing, j stays 0x63.
	        	if(j == 0x63){ // 移動
	        		for(i = 0; i < 16; i++){
	        			if(gBackup.DataSet.Tsk_Top_Count[i][0] == 12){
	        				j = i + gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0];
	        				break;
	        			}
	        		}
	        	}
				// Jumps Buff_Now to message j and records j in Flow_SelectNo. It then resets the
				// slot, caps the cursor position at 4, advances WaitMode, sets Puse_Req_Set and
				// sets NextWaitMode 0.
				pEpisode.Flow_SelectNo = j;
				gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[j];
				gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3; // 選択肢を完了に
				// Position 4 is not a board, so no board stays shown as selected after the jump.
				gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4; // 選択肢の絵にしないように
				gBackup.DataSet.WaitMode++;
				gSystemMess.Puse_Req_Set = 1;
				gBackup.DataSet.NextWaitMode = 0; // ノンウェイト
                return;
    		} else if(gBackup.DataSet.WaitMode == 62) { // 二面選択中
	    		// WaitMode 62 when both slots are chosen: if they picked the same entry, one of
	    		// them is dropped, slot 0 when only slot 1 already has a FlowMixFlg, otherwise
	    		// slot 1.
	    		if(gBackup.DataSet.FlowSelect[0][0] < 3 && gBackup.DataSet.FlowSelect[1][0] < 3){ // 双方選択あり
		    		if(gBackup.DataSet.FlowSelect[0][0] == gBackup.DataSet.FlowSelect[1][0]
		    			&& gBackup.DataSet.FlowSelect[0][1] == gBackup.DataSet.FlowSelect[1][1]) { // 双方選択合致
			        	// Dropping a slot sets its category to 3, so it no longer counts as chosen
			        	// below.
			        	if(pEpisode.FlowMixFlg[0] == 0 && pEpisode.FlowMixFlg[1] != 0) {
			        		gBackup.DataSet.FlowSelect[0][0] = 3; // 一時選択肢をなくす
			        	} else {
			        		gBackup.DataSet.FlowSelect[1][0] = 3;
			        	}
		    		}
		    		// A slot without a flag gets 1 when it matches columns 0..1 of
		    		// Tsk_Top_Count[0], 2 when it matches columns 2..3, and is reset to 3 when it
		    		// matches neither.
		    		if(pEpisode.FlowMixFlg[0] == 0) {
		    			if(gBackup.DataSet.FlowSelect[0][0] == gBackup.DataSet.Tsk_Top_Count[0][0]
	    					&& gBackup.DataSet.FlowSelect[0][1] == gBackup.DataSet.Tsk_Top_Count[0][1]) {
	    					pEpisode.FlowMixFlg[0] = 1;
	    				}
		    			if(gBackup.DataSet.FlowSelect[0][0] == gBackup.DataSet.Tsk_Top_Count[0][2]
	    					&& gBackup.DataSet.FlowSelect[0][1] == gBackup.DataSet.Tsk_Top_Count[0][3]) {
	    					pEpisode.FlowMixFlg[0] = 2;
	    				}
	    				if(pEpisode.FlowMixFlg[0] == 0){
		    				gBackup.DataSet.FlowSelect[0][0] = 3; // 未選択にする
	    				}
		    		}
			    	// The same matching for slot 1; flags set on earlier frames are kept.
			    	if(pEpisode.FlowMixFlg[1] == 0) {
	    				if(gBackup.DataSet.FlowSelect[1][0] == gBackup.DataSet.Tsk_Top_Count[0][0]
		    				&& gBackup.DataSet.FlowSelect[1][1] == gBackup.DataSet.Tsk_Top_Count[0][1]) {
	    					pEpisode.FlowMixFlg[1] = 1;
	    				}
	    				if(gBackup.DataSet.FlowSelect[1][0] == gBackup.DataSet.Tsk_Top_Count[0][2]
	    					&& gBackup.DataSet.FlowSelect[1][1] == gBackup.DataSet.Tsk_Top_Count[0][3]) {
	    					pEpisode.FlowMixFlg[1] = 2;
	    				}
	    				if(pEpisode.FlowMixFlg[1] == 0){
		    				gBackup.DataSet.FlowSelect[1][0] = 3; // 未選択にする
	    				}
	    			}
                    
			    	// Picks the message. No flags give Mess_Top_Pos[3] with FlowPos 0. Both flags
			    	// give Mess_Top_Pos[0] with Flow_SelectNo 0. A single flag f gives
			    	// Mess_Top_Pos[f], with FlowPos 1 when the flag is slot 0's and FlowPos 0 when
			    	// it is slot 1's.
			    	pEpisode.Flow_SelectNo = 1;
			    	// Flow_SelectNo was set to 1 just above, and only the both-flags case changes
			    	// it to 0.
			    	if(pEpisode.FlowMixFlg[0] == 0 && pEpisode.FlowMixFlg[1] == 0){ // 最終選択
			        	gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[3];
						gBackup.DataSet.FlowPos = 0;
			    	} else if(pEpisode.FlowMixFlg[0] != 0 && pEpisode.FlowMixFlg[1] != 0) { // 統一選択
			        	gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[0];
			        	pEpisode.Flow_SelectNo = 0;
			    	} else if(pEpisode.FlowMixFlg[0] != 0) {
			            gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[pEpisode.FlowMixFlg[0]];
			            gBackup.DataSet.FlowPos = 1;
			    	} else {
			        	gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[pEpisode.FlowMixFlg[1]];
			        	gBackup.DataSet.FlowPos = 0;
			    	}
					// FlowMode 3 is set, WaitMode advances, Puse_Req_Set is set and NextWaitMode
					// becomes 0.
					gBackup.DataSet.FlowMode = 3; // 双方選択後は常に選択無し
				    gBackup.DataSet.WaitMode++;
			        gSystemMess.Puse_Req_Set = 1;
				    gBackup.DataSet.NextWaitMode = 0; // ノンウェイト
			    } else { // 表示だけしていく
			    	// When not both slots are chosen, NextMode 0 is set, WaitMode advances and
			    	// FlowPos moves on. Message 4 is used when MaxFlow is 1 or slot 0 has a
			    	// choice; otherwise message 5 with FlowPos reset to 0.
			    	gBackup.DataSet.NextMode = 0; // 統一選択なし
			    	gBackup.DataSet.WaitMode++;
			        gSystemMess.Puse_Req_Set = 1;
		    		gBackup.DataSet.FlowPos++;
				    pEpisode.Flow_SelectNo = 1;
				    // Slot 0 having a choice, or a single-slot flow, leads to message 4.
				    if(gBackup.DataSet.MaxFlow == 1 || gBackup.DataSet.FlowSelect[0][0] < 3) {
		    			gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[4]; // 双方選択後は常に選択無し
					} else {
		    			gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[5]; // 統一選択無し最終選択へ
			    		gBackup.DataSet.FlowPos = 0;
		    		}
				}
    		} else if(gBackup.DataSet.WaitMode == 108) { // サブフロー中
				// WaitMode 108 uses the same lookup as 65 and 117, but ends by setting NextMode 0
				// instead of NextWaitMode.
				j = 0x63;
	        	for(i = 0; i < 12; i++){ // 以前の選択肢を調べる
	        		if(gBackup.DataSet.Tsk_Top_Count[i][0] >= 12) break;
	        		if( gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] == gBackup.DataSet.Tsk_Top_Count[i][0] 
	        				&& gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1] == gBackup.DataSet.Tsk_Top_Count[i][1]){ // 発言部合致
	        			j = i;
	        			break;
	        		}
	        	}
	        	if(j == 0x63){ // 移動
	        		for(i = 0; i < 16; i ++){
	        			if(gBackup.DataSet.Tsk_Top_Count[i][0] == 12){
	        				j = i + gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0];
	        				break;
	        			}
		        	}
	    		}
				// Message j is chosen as in the branch for WaitMode 65 and 117.
				pEpisode.Flow_SelectNo = j;
				gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[j];
				gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3; // 選択肢を完了に
				gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4; // 選択肢の絵にしないように
				gBackup.DataSet.WaitMode++;
				gSystemMess.Puse_Req_Set = 1;
				// NextMode 0 is the last write before returning.
				gBackup.DataSet.NextMode = 0; // サブフロー使用停止
				return;
    		}
		}
    }
    
    public static void Chk_AutoFlowSet(final int mode) {
    	getIns().Chk_AutoFlowSet0(mode);
	}
    /**
     * Advances the auto-flow screens without a real choice. The mode argument is not read.
     */
    void Chk_AutoFlowSet0(final int mode) {
        
    	font.TFont tfont = font.getIns().tfont;
    	system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;		
    	fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
    	polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
    	backup.TBackup gBackup = backup.getInsBackup();		
    	screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();   
    	screenobj.getScreenFadeObj(); 
    	fade_control.TFade[] gtFade = fade_control.getTFade();
    	dummy.GStackData[] gGData = dummy.getIns().gGData;
    	fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
    	screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
    	fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj; 
    	character.TCharacter[] gtCharacter = character.getIns().gtCharacter; 
    	TPad gPad = pad.getInstance().gPad;
    	episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;	
    	PE_DATA PE_Data = PE_DATA.getIns();

		// MenuWaite[0] is cleared on every call, whichever WaitMode is active.
		pEpisode.MenuWaite[0] = 0; 
		
		// WaitMode 95, 114 and 120 each select message 0, reset the slot, cap the cursor at 4,
		// advance WaitMode, set Puse_Req_Set and set NextWaitMode 0; any other WaitMode changes
		// nothing else.
		if(gBackup.DataSet.WaitMode == 95){
			pEpisode.Flow_SelectNo = 0;
			gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[pEpisode.Flow_SelectNo];
			gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3; // 選択肢を完了に
			gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4; // 選択肢の絵にしないように
			gBackup.DataSet.WaitMode++;
			gSystemMess.Puse_Req_Set = 1;
			gBackup.DataSet.NextWaitMode = 0; // ノンウェイト
		} else if(gBackup.DataSet.WaitMode == 114){
			pEpisode.Flow_SelectNo = 0;
			gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[pEpisode.Flow_SelectNo];
			gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3; // 選択肢を完了に
			gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4; // 選択肢の絵にしないように
			gBackup.DataSet.WaitMode++;
			gSystemMess.Puse_Req_Set = 1;
			gBackup.DataSet.NextWaitMode = 0; // ノンウェイト
		} else if(gBackup.DataSet.WaitMode == 120) {
			pEpisode.Flow_SelectNo = 0;
			gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[pEpisode.Flow_SelectNo];
			gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3; // 選択肢を完了に
			gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4; // 選択肢の絵にしないように
			gBackup.DataSet.WaitMode++;
			gSystemMess.Puse_Req_Set = 1;
			gBackup.DataSet.NextWaitMode = 0; // ノンウェイト
		}
    }
    
    //  情報データのセット
    public static void SetInfoDataSub(final int Pos, final int mode, final int No) {
    	getIns().SetInfoDataSub0(Pos, mode, No);
	}


    /**
     * Draws an info entry into screen object 1 and starts a short sub fade for it. FlowMode 4
     * draws into the base slot 0; every other FlowMode draws into slot Pos + 1, with that slot's
     * own palette block and colour base.
     */
    void SetInfoDataSub0(int Pos, int mode, int No) {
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
        int tex_no;
        // FlowMode 4 writes slot 0 and palette block 0, and uses sub fade count 3.
        if (gBackup.DataSet.FlowMode == 4) {
            if (mode < 3) {
                // Categories 0..2 load entry InfoMessCharMainTbl[mode] + No: 64 bytes of palette
                // go to block 0, then 160 by 160 pixels follow.
                pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_main.pak", null, null, system_mess.InfoMessCharMainTbl[mode] + No, 1);
                // The palette copy targets the start of the 256-colour palette of screen object 1.
                System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs, gtScreenObj[1].pColor256.data, gtScreenObj[1].pColor256.ofs, 32 * 2);
                pjs.ADRDATA temp = new pjs.ADRDATA(pEpisode.pMain_Data[11], 32 * 2, "");
                // The pixels are read from the file image after its palette and written through
                // FontSetMarkPoint with the arguments 64, 64, 4, 3.
                for (int x = 0; x < 160; x++) {
                    for (int y = 0; y < 160; y++) {
                        tex_no = font.ChkSetTexColorPoint(temp, 160, 160, x, y, 255, 1);
                        font.FontSetMarkPoint(gtScreenObj[1].pCharData[0], 64, 64, 4, 3, x, y, tex_no, 2);
                    }
                }
                PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
            } else {
                // Category 3 or above restores block 13 + Tsk_Top_Count[Pos*2][2] into block 0.
                System.arraycopy(gtScreenObj[1].pColor256.data, gtScreenObj[1].pColor256.ofs + (13 + gBackup.DataSet.Tsk_Top_Count[Pos * 2][2]) * 32 * 2, gtScreenObj[1].pColor256.data, gtScreenObj[1].pColor256.ofs + 0, 32 * 2);
                // Copies the 4096 bytes of base image at byte 4096 down to byte 0.
                System.arraycopy(gtScreenObj[1].pCharData[0].data, gtScreenObj[1].pCharData[0].ofs + 64 * 64, gtScreenObj[1].pCharData[0].data, gtScreenObj[1].pCharData[0].ofs + 0, 64 * 64);
            }
            // Sub fade count 3 drops by fade_speed. anim_no_back[0] becomes 255 only while
            // FlowStatus is 0.
            gtFade[1].count[3] -= gtFade[1].fade_speed;
            if (pEpisode.FlowStatus == 0) {
                gtScreenObj[1].anim_no_back[0] = 255;
            }
        } else {
            // Other FlowModes write into slot Pos + 1 and palette block Pos + 1.
            if (mode < 3) {
                pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_main.pak", null, null, system_mess.InfoMessCharMainTbl[mode] + No, 1);
                // The palette goes to block Pos + 1 at byte (Pos + 1) * 64, and each pixel gets
                // ((Pos + 1) % 8) * 32 added, so Pos 0 uses bytes 64..127 and adds 32.
                System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs, gtScreenObj[1].pColor256.data, gtScreenObj[1].pColor256.ofs + (Pos + 1) * 32 * 2, 32 * 2);
                pjs.ADRDATA temp = new pjs.ADRDATA(pEpisode.pMain_Data[11], 32 * 2, "");
                for (int x = 0; x < 160; x++) {
                    for (int y = 0; y < 160; y++) {
                        // The colour offset keeps each slot's pixels pointing into its own palette
                        // block; the % 8 repeats the same eight offsets for slots 8 and above.
                        tex_no = font.ChkSetTexColorPoint(temp, 160, 160, x, y, 255, 1) + (Pos + 1) % 8 * 32;
                        font.FontSetMarkPoint(gtScreenObj[1].pCharData[Pos + 1], 160, 160, 4, 3, x, y, tex_no, 2);
                    }
                }
                PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
            } else {
                // Category 3 or above copies the restored palette to block Pos + 1.
                System.arraycopy(gtScreenObj[1].pColor256.data, gtScreenObj[1].pColor256.ofs + (13 + gBackup.DataSet.Tsk_Top_Count[Pos * 2][2]) * 32 * 2, gtScreenObj[1].pColor256.data, gtScreenObj[1].pColor256.ofs + (Pos + 1) * 32 * 2, 32 * 2);
                // Rebuilds slot Pos + 1 from the 64 by 64 base image at byte 4096, with the slot's
                // colour offset added, as in Chk_FlowSet0's back step.
                pjs.ADRDATA temp = new pjs.ADRDATA(gtScreenObj[1].pCharData[0], 4096, "");
                for (int x = 0; x < 64; x++) {
                    for (int y = 0; y < 64; y++) {
                        tex_no = (font.FontSetMarkPoint(temp, 64, 64, 1, 1, x, y, 255, 1)) + (Pos + 1) % 8 * 32;
                        font.FontSetMarkPoint(gtScreenObj[1].pCharData[Pos + 1], 64, 64, 1, 1, x, y, tex_no, 2);
                    }
                }
            }
            // Sub fade count (Pos + 1) / 8 + 3 drops by fade_speed, so slots 0..6 use count 3 and
            // slots 7..14 use count 4.
            gtFade[1].count[(Pos + 1) / 8 + 3] -= gtFade[1].fade_speed;
            if (pEpisode.FlowStatus == 0) {
                gtScreenObj[1].anim_no_back[Pos + 1] = 255;
            }
        }
        // Marks sub fade activity in mode 0 for both branches.
        gtFade[1].status |= 1;
        gtFade[1].mode = 0;
    }

    public static void E_ModeDebugFlow_Init() {
        getIns().E_ModeDebugFlow_Init0();
    }

    /**
     * Sets up the auto-flow screen: loads its textures, resets the scroll, and starts either in
     * selection at WaitMode 95 or at the count-15 message with WaitMode 96.
     */
    void E_ModeDebugFlow_Init0() {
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
        PE_DATA.getIns();
        // backlog_not_fontclear stays 1 until E_ModeDebugFlow_END0 sets it back to 0.
        pEpisode.backlog_not_fontclear = 1;
        // Setup runs only while bit 0 of the main fade status is clear; otherwise nothing happens
        // and the call must be repeated.
        if ((gtFade[0].status & 1) == 0) {
            // Loads the textures, resets the info text and zeroes the scroll offset and scroll
            // target.
            episode_screenobj.FLCTexInitLoad();
            episode_screenobj.InfoInit();
            pEpisode.FLCScreenOffset_x = 0;
            pEpisode.FLCScreenOffset_y = 0;
            pEpisode.FLCbScrolling = false;
            pEpisode.FLCScroll_Target_x = 0;
            pEpisode.FLCScroll_Target_y = 0;
            episode_screenobj.AutoFlowSetInfoMess(0);
            pPolyObj[2].pCharaData[12].animmode = 0;
            pEpisode.MenuWaite[0] = 0;
            // Bit 0x2000000 of FlgData[0] selects the message path; the inner test repeats the
            // outer one.
            if (0L != (gBackup.DataSet.FlgData[0] & 0x2000000L)) {
                int i = 0;
                if (0L != (gBackup.DataSet.FlgData[0] & 0x2000000L)) {
                    for (i = 0; i < 15; i++) {
                        if (gBackup.DataSet.Mess_Top_Count[i] == 15) {
                            break;
                        }
                    }
                }
                // With no entry of count 15, i is 15 when this line runs.
                gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];
                if ((gBackup.DataSet.status & 2) != 0) {
                    gBackup.DataSet.status ^= 2;
                }
                gBackup.DataSet.FlowMode = 0;
                gBackup.DataSet.NextMode = 1;
                // The message path sets FlowMode 0, NextMode 1, WaitMode 96 and FstChk 0.
                gBackup.DataSet.WaitMode = 96;
                pEpisode.FstChk = 0;
            } else {
                // The selection path sets FlowMode 0, NextMode 0, FstChk 1 and WaitMode 95.
                gBackup.DataSet.FlowMode = 0;
                gBackup.DataSet.NextMode = 0;
                pEpisode.FstChk = 1;
                gBackup.DataSet.WaitMode = 95;
            }
            // Puse_Req_Set is set at the end of both paths.
            gSystemMess.Puse_Req_Set = 1;
        }
    }

    public static void E_ModeDebugFlow_MAIN() {
        getIns().E_ModeDebugFlow_MAIN0();
    }

    /**
     * Runs one frame of the auto-flow screen. FlowMode 0 waits for status bit 2 with
     * FONT_FLAG_NO_CLEAR held; FlowMode 1 clears Puse_Req_Set and runs AutoFlowModeChk.
     */
    void E_ModeDebugFlow_MAIN0() {
        font.TFont gFont = font.getIns().tfont;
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
        PE_DATA.getIns();
        // FlowMode values other than 0 and 1 fall through the switch with no action.
        switch (gBackup.DataSet.FlowMode) {
            case 0:
                if ((gBackup.DataSet.status & 2) != 0) {
                    gBackup.DataSet.FlowMode++;
                    gBackup.DataSet.NextMode = 0;
                }
                gFont.flag |= font.FONT_FLAG_NO_CLEAR;
                break;
            // The current slot's category is read into a local in this case.
            case 1: {
                int i = gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0];
                gSystemMess.Puse_Req_Set = 0;
                AutoFlowModeChk();
                break;
            }
        }
    }

    public static void E_ModeDebugFlow_MAIN_TACH() {
        getIns().E_ModeDebugFlow_MAIN_TACH0();
    }

    /**
     * Handles NextMode 0, 1 and 2 of the auto-flow screen, with NextWaitMode 23 and a return to
     * WaitMode 95.
     */
    void E_ModeDebugFlow_MAIN_TACH0() {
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
        PE_DATA.getIns();
        gSystemMess.Puse_Req_Set = 1;
        // Puse_Req_Set was set to 1 just before the switch.
        switch (gBackup.DataSet.NextMode) {
            case 0:
                // Case 0 waits for Chk_ColorSetEnd_Change with slot 0; it then clears
                // FONT_FLAG_NO_CLEAR and status bit 2 and sets NextMode 1 with NextWaitMode 23.
                if (episode_screenobj.Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 0) != 0) {
                    if (0 != (gFont.flag & font.FONT_FLAG_NO_CLEAR)) {
                        gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
                    }
                    // NextMode 1 makes the next calls handle the message advance.
                    gBackup.DataSet.NextMode = 1;
                    gBackup.DataSet.NextWaitMode = 23;
                    if ((gBackup.DataSet.status & 2) != 0) {
                        gBackup.DataSet.status ^= 2;
                    }
                }
                break;
            // Case 1 fixes the main fade target at 256.
            case 1:
                gtFade[0].count_point[0] = 256;
                // While FLCbScrolling is set, the frame goes entirely to sub_DoScroll.
                if (pEpisode.FLCbScrolling) {
                    episode_screenobj.sub_DoScroll();
                    break;
                }
                // Otherwise it calls setFadeFlg(false, 2) and runs the usual advance check.
                PE_ResMgr.setFadeFlg(false, 2);
                // The advance runs on subCheckSusumeru or a new touch while status bit 16 is set.
                if ((gBackup.DataSet.status & 16) != 0) {
                    episode_main.subUpdateSusumeru();
                    if (episode_main.subCheckSusumeru()) {
                        gBackup.DataSet.status ^= 16;
                        episode_screenobj.backlog_kaigyouFunc();
                        font.FontClear(2);
                        if ((gBackup.DataSet.status & 2) != 0) {
                            gBackup.DataSet.status ^= 2;
                        }
                        break;
                    }
                    if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0) {
                        gBackup.DataSet.status ^= 16;
                        episode_screenobj.backlog_kaigyouFunc();
                        font.FontClear(2);
                        if ((gBackup.DataSet.status & 2) != 0) {
                            gBackup.DataSet.status ^= 2;
                        }
                    }
                }
                break;
            // Case 2 clears FONT_FLAG_NO_CLEAR, then jumps to the count-15 message or returns to
            // selection at WaitMode 95.
            case 2:
                if (0 != (gFont.flag & font.FONT_FLAG_NO_CLEAR)) {
                    gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
                }
                // FstChk selects between the message jump and the return to selection.
                if (pEpisode.FstChk != 0) {
                    int i;
                    for (i = 0; i < 15; i++) {
                        if (gBackup.DataSet.Mess_Top_Count[i] == 15) {
                            break;
                        }
                    }
                    gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];
                    if ((gBackup.DataSet.status & 2) != 0) {
                        gBackup.DataSet.status ^= 2;
                    }
                    pEpisode.FstChk = 0;
                    gBackup.DataSet.NextMode = 1;
                    gBackup.DataSet.FlowMode = 0;
                    break;
                } else {
                    // The return path writes NextMode 0 twice around the fade start; the second
                    // write has no further effect.
                    pEpisode.FstChk = 1;
                    pEpisode.MenuWaite[0] = 0;
                    gBackup.DataSet.NextMode = 0;
                    fade_control.FadeControl_Init(0, 0);
                    gBackup.DataSet.NextMode = 0;
                    gBackup.DataSet.WaitMode = 95;
                    break;
                }
        }
    }

    /**
     * Entry for the selection handler variant that defers message redraws through
     * miyaburi_hannin_move_flag.
     */
    public static void InfoSelectMiyaburiChk() {
        getIns().InfoSelectMiyaburiChk0();
    }

    // Handles the episode's info-selection flow: cursor movement, page changes,
    // touch and button input, and the mode changes that follow them.
    void InfoSelectMiyaburiChk0() {
        // The flag values 1..3 set below are later passed directly to SetInfoMess.
        font.TFont tfont = font.getIns().tfont;
        system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
        fadeControlObj.TFadeData[] ITC_WORKp_FADE_OBJ = polyobj.getIns().pPolyFadeObj;
        polyobj.TPolyObj[] ITC_WORKp_POLYOBJ = polyobj.getIns().pPolyObj;
        backup.TBackup gBackup = backup.getInsBackup();
        screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        screenobj.getScreenFadeObj();
        fade_control.TFade[] ITC_FADE_TBL = fade_control.getTFade();
        dummy.getIns();
        dummy.GStackData[] gGData = dummy.gGData;
        fadeControlObj.TFadeData[] ITC_WORKp_FADE_BG = screenbg.getIns().gtBGFadeObj;
        screenbg.TScreenBg[] ITC_WORK_BG = screenbg.getIns().gtScreenBg;
        fadeControlObj.TFadeData[] ITC_WORKp_FADE = character.getIns().gtCharaFadeObj;
        character.TCharacter[] ITC_WORK = character.getIns().gtCharacter;
        TPad gPad = pad.getInstance().gPad;
        episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
        PE_DATA.getIns();
        // A pending miyaburi_hannin_move_flag first slides character 0 and both attack boards
        // right by 64 per frame until board 1 reaches x 320. The screen is then reloaded and the
        // flag value is passed to SetInfoMess.
        if (pEpisode.miyaburi_hannin_move_flag > 0) {
            if ((gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1] != null)
                    && (gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].xy[0] < 320)) {
                ITC_WORK[0].pCharaData[0].xy[0] += 64;
                gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].xy[0] += 64;
                gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD2].xy[0] += 64;
            } else {
                // Frees all characters, screen object 0 and the three buffers, then sets the VRAM
                // table entries to 0x4000, 0x10000 and 0.
                character.CharFreeAll();
                screenobj.ScreenObjFree(0);
                PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
                PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);
                PE_Util.OS_FREE(pEpisode.pMain_Data[9]);
                // Character VRAM entries 1 and 3 and screen object entry 1 are reset before the
                // layout is rebuilt.
                character.CharVramTbl[1] = 0x4000;
                character.CharVramTbl[3] = 0x10000;
                screenobj.ScreenObjVramTbl[1] = 0;
                // Rebuilds screen object 0 from entry 2 + ConaKinFlg*33 and gives sprites 0, 1, 6
                // and 7 animmode 2.
                pEpisode.pMain_Data[9] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[(gBackup.DataSet.ConaKinFlg
                        * 33) + 2]);
                screenobj.SetScreenObjInit(pEpisode.pMain_Data[9], 0);
                gtScreenObj[0].pCharaData[0].animmode = 2;
                gtScreenObj[0].pCharaData[1].animmode = 2;
                gtScreenObj[0].pCharaData[6].animmode = 2;
                gtScreenObj[0].pCharaData[7].animmode = 2;
                // InfoWaite 2 then holds input for two frames, and the flag is cleared so the
                // reload runs only once.
                episode_screenobj.SetInfoMess(pEpisode.miyaburi_hannin_move_flag);
                pEpisode.InfoWaite = 2;
                pEpisode.miyaburi_hannin_move_flag = 0;
            }
        } else {
            // With a choice in the slot, the characters slide in 32 per frame while x is negative,
            // except in WaitModeInit 10 with FlowStatus other than 2.
            if ((gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] < 3) && ((gBackup.DataSet.WaitModeInit != 10) || (pEpisode.FlowStatus == 2))) {
                if (ITC_WORK[0].pCharaData[0].xy[0] < 0) {
                    ITC_WORK[0].pCharaData[0].xy[0] += 32;
                    ITC_WORK[0].pCharaData[1].xy[0] += 32;
                    ITC_WORK[0].pCharaData[2].xy[0] += 32;
                    ITC_WORK[1].pCharaData[0].xy[0] += 32;
                    ITC_WORK[1].pCharaData[1].xy[0] += 32;
                    gSystemMess.Puse_Req_Set = 1;
                    return;
                }
            } else {
                // Without a choice, the characters slide out to -288. On arrival
                // miyaburi_dispsub_character becomes 1, ResetSubSub(false) runs and the frame
                // returns.
                if (pEpisode.miyaburi_dispsub_character == 0) {
                    if (ITC_WORK[0].pCharaData[0].xy[0] > -288) {
                        ITC_WORK[0].pCharaData[0].xy[0] -= 32;
                        ITC_WORK[0].pCharaData[1].xy[0] -= 32;
                        ITC_WORK[0].pCharaData[2].xy[0] -= 32;
                        ITC_WORK[1].pCharaData[0].xy[0] -= 32;
                        ITC_WORK[1].pCharaData[1].xy[0] -= 32;
                        gSystemMess.Puse_Req_Set = 1;
                        return;
                    }
                    // Set once; from then on the else branch below runs instead.
                    pEpisode.miyaburi_dispsub_character = 1;
                    episode_screenobj.E_ModeMiyaburiAttack_ResetSubSub(false);
                    return;
                } else {
                    // Later frames call ResetSub_Chara and zero FlowMode on every pass.
                    episode_screenobj.E_ModeMiyaburiAttack_ResetSub_Chara();
                    gBackup.DataSet.FlowMode = 0;
                }
            }

            // Input waits for both fades.
            if (((ITC_FADE_TBL[0].status & 7) != 0) || ((ITC_FADE_TBL[1].status & 7) != 0)) {
                return;
            }
            // The panel arrives as in InfoSelectModeChk0: 8 frames of wait, then 16 pixels left
            // per frame for sprites 0..10 and table entries 0..3.
            if (ITC_WORKp_POLYOBJ[2].pCharaData[10].xy[0] > 0) {
                if (pEpisode.MenuWaite[0] < 8) {
                    pEpisode.MenuWaite[0]++;
                } else {
                    if (ITC_WORKp_POLYOBJ[2].pCharaData[10].xy[0] > 0) {
                        for (int i = 0; i < 11; i++) {
                            ITC_WORKp_POLYOBJ[2].pCharaData[i].xy[0] -= 16;
                        }
                        for (int i = 0; i < 4; i++) {
                            ITC_WORKp_POLYOBJ[2].PoryTblStatus[i].x_pos -= 16;
                        }
                        return;
                    }
                }
            } else {
                // DECIDE gets palette offset 19 while the slot has a choice and FlowStatus is 0,
                // and 13 otherwise.
                if ((gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] < 3) && (pEpisode.FlowStatus == 0)) {
                    ITC_WORKp_POLYOBJ[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE].palette_offset = 19;
                } else {
                    ITC_WORKp_POLYOBJ[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE].palette_offset = 13;
                }
                // Each frame with InfoWaite above zero only counts it down.
                if (pEpisode.InfoWaite != 0) {
                    pEpisode.InfoWaite--;
                } else {
                    // A new touch is handled first, and that branch always ends the frame.
                    if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0) {
                        // RETURN..DECIDE are checked first; a hit on the RETURN button steps back
                        // with Chk_FlowSet(0).
                        int i = episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN;
                        // return / decide buttons
                        while (i <= episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE) {
                            int iXSize = PE_Util.calcSquare32bit(ITC_WORKp_POLYOBJ[2].oam_size32[i][0] - 1);
                            if ((ITC_WORKp_POLYOBJ[2].pCharaData[i].animmode == 0)
                                    && (font.ChkSetTexColorPoint(ITC_WORKp_POLYOBJ[2].pCharData[i], iXSize, ITC_WORKp_POLYOBJ[2].oam_size32[i][1],
                                    (int) ((gPad.tp.x - ITC_WORKp_POLYOBJ[2].pCharaData[i].xy[0])
                                            * 2.5f),
                                    (int) ((gPad.tp.y - ITC_WORKp_POLYOBJ[2].pCharaData[i].xy[1])
                                            * 2.5f),
                                    255, ITC_WORKp_POLYOBJ[2].pCharaData[i].palet_mode) != 0)) {
                                // Any other button in that range confirms with Chk_FlowSet(1), but
                                // only while FlowStatus is 0.
                                if (i == episode_main.POLYOBJ_KEYWORD_BOTTUN_RETURN) {
                                    Chk_FlowSet(0);
                                } else if (pEpisode.FlowStatus == 0) {
                                    Chk_FlowSet(1);
                                }
                                break;
                            }
                            i++;
                        }
                        // Page arrows wrap through the pages exactly as in InfoSelectModeChk0.
                        i = 0;
                        while (i < 2) {
                            int iXSize = PE_Util.calcSquare32bit(ITC_WORKp_POLYOBJ[2].oam_size32[i][0] - 1);
                            if ((ITC_WORKp_POLYOBJ[2].pCharaData[i].animmode == 0)
                                    && (font.ChkSetTexColorPoint(ITC_WORKp_POLYOBJ[2].pCharData[i], iXSize, ITC_WORKp_POLYOBJ[2].oam_size32[i][1],
                                    (int) ((gPad.tp.x - ITC_WORKp_POLYOBJ[2].pCharaData[i].xy[0])
                                            * 2.5f),
                                    (int) ((gPad.tp.y - ITC_WORKp_POLYOBJ[2].pCharaData[i].xy[1])
                                            * 2.5f),
                                    255, ITC_WORKp_POLYOBJ[2].pCharaData[i].palet_mode) != 0)) {   // page arrows

                                // The last page index is (InfoSetMax + 3) / 4 - 1, so 9 entries
                                // give pages 0..2.
                                int iPageMax = (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] + 3) / 4 - 1;

                                if (i == 0) {
                                    if (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] != 0) {
                                        gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]--;
                                    } else {
                                        gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] = iPageMax;
                                    }
                                    gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 5;
                                    sound.SoundPlaySe(15);
                                }
                                if (i == 1) {
                                    if (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] >= iPageMax) {
                                        gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] = 0;
                                    } else {
                                        gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]++;
                                    }
                                    gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 6;
                                    sound.SoundPlaySe(15);
                                }
                                // The slot is reset to 3 after the page change.
                                gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
                                // When character 0 has no sprite data, the message refresh is
                                // deferred by setting miyaburi_hannin_move_flag to 1 instead of
                                // calling SetInfoMess.
                                if (ITC_WORK[0].pCharaData != null) {
                                    episode_screenobj.SetInfoMess(1);
                                } else {
                                    pEpisode.miyaburi_hannin_move_flag = 1;
                                }
                                break;
                            }
                            i++;
                        }
                        // Category buttons switch to a non-empty category, cap the cursor at 4,
                        // and refresh or defer the message in the same way.
                        i = episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE;
                        while (i <= episode_main.POLYOBJ_KEYWORD_BOTTUN_WORD) {
                            int iXSize = PE_Util.calcSquare32bit(ITC_WORKp_POLYOBJ[2].oam_size32[i][0] - 1);
                            if ((ITC_WORKp_POLYOBJ[2].pCharaData[i].animmode == 0)
                                    && (font.ChkSetTexColorPoint(ITC_WORKp_POLYOBJ[2].pCharData[i], iXSize, ITC_WORKp_POLYOBJ[2].oam_size32[i][1],
                                    (int) ((gPad.tp.x - ITC_WORKp_POLYOBJ[2].pCharaData[i].xy[0])
                                            * 2.5f),
                                    (int) ((gPad.tp.y - ITC_WORKp_POLYOBJ[2].pCharaData[i].xy[1])
                                            * 2.5f),
                                    255, ITC_WORKp_POLYOBJ[2].pCharaData[i].palet_mode) != 0)) {
                                // A hit on an empty category does not stop the loop, so the next
                                // category button is also tested.
                                if ((ITC_WORKp_POLYOBJ[2].pCharaData[i].animmode == 0) && (gBackup.DataSet.InfoSetMax[i - episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE] != 0)) { //情報種類
                                    if (gBackup.DataSet.InfoSelectMode != i - episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE) {
                                        gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
                                        gBackup.DataSet.InfoSelectMode = i - episode_main.POLYOBJ_KEYWORD_BOTTUN_PEOPLE;
                                        sound.SoundPlaySe(15);
                                        if (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] >= 4) {
                                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4;
                                        }
                                        if (ITC_WORK[0].pCharaData != null) {
                                            episode_screenobj.SetInfoMess(1);
                                        } else {
                                            pEpisode.miyaburi_hannin_move_flag = 1;
                                        }
                                        // The red colour change over 11*16..12*16 marks the
                                        // category switch.
                                        polyobj.Set_Color_ChangeTexRed(2, 11 * 16, 12 * 16, 11 * 16, 16, 0);
                                    }
                                    break;
                                }
                            }

                            i++;
                        }
                        // Picking a new board only records it and sets miyaburi_hannin_move_flag
                        // 2, so the slide above runs before the message changes; touching the
                        // current choice confirms it.
                        for (i = episode_main.POLYOBJ_KEYWORD_BOARD_0; i <= episode_main.POLYOBJ_KEYWORD_BOARD_3; i++) {
                            int iXSize = PE_Util.calcSquare32bit(ITC_WORKp_POLYOBJ[2].oam_size32[i][0] - 1);
                            if ((font.ChkSetTexColorPoint(ITC_WORKp_POLYOBJ[2].pCharData[i], iXSize, ITC_WORKp_POLYOBJ[2].oam_size32[i][1],
                                    (int) ((gPad.tp.x - ITC_WORKp_POLYOBJ[2].pCharaData[i].xy[0] + 32)
                                            * 2.5f),
                                    (int) ((gPad.tp.y - ITC_WORKp_POLYOBJ[2].pCharaData[i].xy[1] + 32)
                                            * 2.5f),
                                    255, ITC_WORKp_POLYOBJ[2].pCharaData[i].palet_mode) != 0)
                                    && (ITC_WORKp_POLYOBJ[2].pCharaData[i].animmode == 0)) {
                                // A hit counts as new when either the category or the entry id
                                // differs from the slot's current choice.
                                if ((gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] != gBackup.DataSet.InfoSelectMode)
                                        || (gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1] != pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 + (i - 3)][0])) {
                                    gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = i - 3;
                                    gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = gBackup.DataSet.InfoSelectMode;
                                    gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0];
                                    // Flag 2 is later passed to SetInfoMess once the boards have
                                    // slid out and back.
                                    pEpisode.miyaburi_hannin_move_flag = 2;
                                    sound.SoundPlaySe(14);
                                } else {
                                    // Touching the current choice confirms it only while
                                    // FlowStatus is 0.
                                    if (pEpisode.FlowStatus == 0) {
                                        Chk_FlowSet(1);
                                    }
                                }
                                return;
                            }
                        }
                        // A touch frame always returns here, so button input is not read in the
                        // same frame.
                        return;
                    } else if ((gPad.button & dummy.PAD_BUTTON_R) != 0) {
                        // R cycles forward through the non-empty categories, and only when at
                        // least two categories have entries.
                        int iZahyouMax = 0;
                        for (int i = 0; i < 3; i++) {
                            if (gBackup.DataSet.InfoSetMax[i] != 0) {
                                iZahyouMax++;
                            }
                        }
                        if (iZahyouMax >= 2) {
                            do {
                                gBackup.DataSet.InfoSelectMode++;
                                if (gBackup.DataSet.InfoSelectMode >= 3) {
                                    gBackup.DataSet.InfoSelectMode = 0;
                                }
                            } while (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] == 0);
                            sound.SoundPlaySe(15);
                            if (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] >= 4) {
                                gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4;
                            }
                            if (ITC_WORK[0].pCharaData != null) {
                                episode_screenobj.SetInfoMess(1);
                            } else {
                                pEpisode.miyaburi_hannin_move_flag = 1;
                            }
                            polyobj.Set_Color_ChangeTexRed(2, 11 * 16, 12 * 16, 11 * 16, 16, 0);
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
                        }
                    }
                    // This test starts a new if chain, so on a frame with both L and R held both
                    // run; L cycles backwards, and the left and right keys are checked only when L
                    // is not held.
                    if ((gPad.button & dummy.PAD_BUTTON_L) != 0) {
                        int iZahyouMax = 0;
                        for (int i = 0; i < 3; i++) {
                            if (gBackup.DataSet.InfoSetMax[i] != 0) {
                                iZahyouMax++;
                            }
                        }
                        if (iZahyouMax >= 2) {
                            do {
                                if (gBackup.DataSet.InfoSelectMode != 0) {
                                    gBackup.DataSet.InfoSelectMode--;
                                } else {
                                    gBackup.DataSet.InfoSelectMode = 2;
                                }
                            } while (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] == 0);
                            sound.SoundPlaySe(15);
                            if (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] >= 4) {
                                gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4;
                            }
                            if (ITC_WORK[0].pCharaData != null) {
                                episode_screenobj.SetInfoMess(1);
                            } else {
                                pEpisode.miyaburi_hannin_move_flag = 1;
                            }
                            polyobj.Set_Color_ChangeTexRed(2, 11 * 16, 12 * 16, 11 * 16, 16, 0);
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
                        }
                    } else if (((gPad.button & dummy.PAD_KEY_LEFT) != 0)) {
                        // Left key moves change the position with flag 2; page turns use flag 3,
                        // and SetInfoMess receives that value later.
                        if ((gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 4) || (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 5) || (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 6)) {
                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 0;
                            // With Mov_SelectMax at 1 or below, the cursor stays at board 0.
                            if (pEpisode.Mov_SelectMax <= 1) {
                            } else {
                                if (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] < (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] + 1) * 4) {
                                    gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] % 4 - 1;
                                } else {
                                    gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 3;
                                }
                            }
                            sound.SoundPlaySe(14);
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = gBackup.DataSet.InfoSelectMode;
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0];
                            // Flag 2 defers the message redraw for a cursor move within the page.
                            pEpisode.miyaburi_hannin_move_flag = 2;
                        } else if ((gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 1) || (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 2) || (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 3)) {
                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]--;
                            sound.SoundPlaySe(14);
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = gBackup.DataSet.InfoSelectMode;
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0];
                            pEpisode.miyaburi_hannin_move_flag = 2;
                        } else {
                            // A page turn needs more than 4 entries; the cursor lands on the last
                            // board of the new page.
                            if (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] > 4) {
                                int iPageMax = (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] + 3) / 4 - 1;
                                if (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] != 0) {
                                    gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]--;
                                } else {
                                    gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] = iPageMax;
                                }
                                if (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] < (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] + 1) * 4) {
                                    gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] % 4 - 1;
                                } else {
                                    gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 3;
                                }
                                sound.SoundPlaySe(15);
                                gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = gBackup.DataSet.InfoSelectMode;
                                gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0];
                                // Flag 3 marks a page turn for the deferred SetInfoMess call.
                                pEpisode.miyaburi_hannin_move_flag = 3;
                            }
                        }
                    } else if ((gPad.button & dummy.PAD_KEY_RIGHT) != 0) {
                        // Right from a non-board position moves to board 0 with flag 2.
                        if ((gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 4) || (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 5) || (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 6)) {
                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 0;
                            sound.SoundPlaySe(14);
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = gBackup.DataSet.InfoSelectMode;
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0];
                            pEpisode.miyaburi_hannin_move_flag = 2;
                        } else if (((gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] == 0) && (pEpisode.Mov_SelectMax > 1)) || (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] < (pEpisode.Mov_SelectMax - 1))) {
                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]++;
                            sound.SoundPlaySe(14);
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = gBackup.DataSet.InfoSelectMode;
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0];
                            pEpisode.miyaburi_hannin_move_flag = 2;
                        } else if (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] > 4) {
                            int iPageMax = (gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode] + 3) / 4 - 1;
                            if (gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] >= iPageMax) {
                                gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] = 0;
                            } else {
                                gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]++;
                            }
                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 0;
                            sound.SoundPlaySe(15);
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = gBackup.DataSet.InfoSelectMode;
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1] = pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode] * 4 + gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0];
                            pEpisode.miyaburi_hannin_move_flag = 3;
                        }
                    } else {
                        int button = gPad.button;
                    }
                }
            }
        }
    }


	public static void E_ModeDebugFlow_END(){
		getIns().E_ModeDebugFlow_END0();
	}
	/**
	 * Leaves the auto-flow screen after both fades finish: it clears its flags, picks the next
	 * state from Logic_Now, and reloads the first menu layout into poly object 0.
	 */
	void E_ModeDebugFlow_END0(){
		font.TFont		gFont = font.getIns().tfont;				//	テキストフォント処理
		system_mess.TSystemMess		gSystemMess = system_mess.getIns().gSystemMess;	//	システムメッセージ処理
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;

		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		backup.TBackup	gBackup = backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[]			gtFade = fade_control.getTFade();					//	フェードコントロール
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;

		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad	gPad = pad.getInstance().gPad;						//	パッド状態

		episode_main.TEpisode		pEpisode = episode_main.getIns().pEpisode;

	//								ゲーム変数
		PE_DATA.getIns();
	// 								判定ルーチン
		if( ( (gtFade[0].status & 7)==0 )
		&&(  (gtFade[1].status & 7)==0 ))
		{

			// no_clear_character on the sub fade is reset to 0 once the fades are idle.
			gtFade[1].no_clear_character = 0;

			// FONT_FLAG_NO_CLEAR is cleared only when it is set.
			if((gFont.flag & font.FONT_FLAG_NO_CLEAR) != 0) gFont.flag ^= font.FONT_FLAG_NO_CLEAR;	// Delete Flag

			// Logic_Now 0 goes to WaitMode 18 and MenuMode 16; otherwise to WaitMode 0 and
			// MenuMode -1, with status bit 2 cleared.
			if( pEpisode.Logic_Now == 0 )
			{
				gBackup.DataSet.WaitMode = 18;
				gBackup.DataSet.MenuMode = 16;
			}
			else
			{
				gBackup.DataSet.WaitMode = 0;
				gBackup.DataSet.MenuMode = -1;
				if((gBackup.DataSet.status & 2) != 0) gBackup.DataSet.status ^= 2;
			}


			// Clears SPF_Flg bit 4096 if it is set.
			if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 4096L ) )
			{
				gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 4096L);
			}

			// Clears Puse_Req_Set.
			gSystemMess.Puse_Req_Set = 0;
  		// Undoes the backlog_not_fontclear set by E_ModeDebugFlow_Init0.
  		pEpisode.backlog_not_fontclear = 0;


			// Reloads the first menu layout for the current ConaKinFlg into pMain_Data[1], passing
			// the old buffer to OS_FREE only when it is non-null.
			if(pEpisode.pMain_Data[1] != null)	PE_Util.OS_FREE(pEpisode.pMain_Data[1]);
			pEpisode.pMain_Data[1] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[gBackup.DataSet.ConaKinFlg * 33 + 0]);

			polyobj.SetPolyObjInit(0,pEpisode.pMain_Data[1]);
		}

	}


	//#######################################################
	//
	//		LERP　関数
	//	（２点間を補間する計算）
	//	第３引数が０～最大１５
	//#######################################################
	public static int lerp15(int x,int y,int s){
		return getIns().lerp15_0(x,y,s);
	}
	/**
	 * Integer blend between x and y in 15 steps: s 0 gives x and s 15 gives y. From -64 to 0 at s
	 * 5 it gives (-960 + 320) / 15 = -42, since Java division truncates toward zero; s outside
	 * 0..15 extrapolates.
	 */
	public int lerp15_0(int x,int y,int s)
	{
		// x * 15 is computed before the division, so the result keeps integer precision up to the
		// final truncation.
		int ret = (x * 15 + (y - x) * s) / 15;
		return ret;
	}

	public static void YougishaModeChk(){
		getIns().YougishaModeChk0();
	}
	/**
	 * Runs the selection frame for WaitMode 114: slides the characters in, waits for fades, the
	 * panel and InfoWaite, then handles L/R and calls Chk_AutoFlowSet when there is no touch.
	 */
	void YougishaModeChk0()
	{
		font.TFont		tfont = font.getIns().tfont;				//	テキストフォント処理
		system_mess.TSystemMess		gSystemMess = system_mess.getIns().gSystemMess;	//	システムメッセージ処理
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup	gBackup = backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[]			gtFade = fade_control.getTFade();					//	フェードコントロール
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;

		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter =character.getIns().gtCharacter;
		TPad	gPad = pad.getInstance().gPad;						//	パッド状態

		episode_main.TEpisode		pEpisode = episode_main.getIns().pEpisode;

	//								ゲーム変数
		PE_DATA.getIns();

		// i is the loop counter for the category counts below.
		int		i;
		 	// The slide-in runs only while sprite 0 of character 0 is left of 0 and the slot has a
		 	// choice. Once the slide is done, the else branch handles input on later frames.
		 	if( ( (gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] < 3)
		 	    &&( (gBackup.DataSet.WaitModeInit != 10)||( pEpisode.FlowStatus == 2) )
				)
				&&( gtCharacter[0].pCharaData[0].xy[0] < 0)
			)
			{
			//	slide the info board in from the left
			gtCharacter[0].pCharaData[0].xy[0] += 32;
			gtCharacter[0].pCharaData[1].xy[0] += 32;
			gtCharacter[0].pCharaData[2].xy[0] += 32;
			gtCharacter[1].pCharaData[0].xy[0] += 32;
			gtCharacter[1].pCharaData[1].xy[0] += 32;


				gSystemMess.Puse_Req_Set = 1;

			}

		 else {
			// Returns while either fade is busy.
			if( (!((gtFade[0].status & 7)==0)) ||
				 (!((gtFade[1].status & 7)==0)))
				return;
					// While sprite 0 of poly object 0 is right of 0, MenuWaite[0] counts up to 8
					// and nothing else happens; otherwise InfoWaite counts down first.
					if(pPolyObj[0].pCharaData[0].xy[0] > 0)	{
							if( pEpisode.MenuWaite[0] < 8) pEpisode.MenuWaite[0]++;
					}
			    else if(pEpisode.InfoWaite != 0 ) pEpisode.InfoWaite--;
					else if( (gPad.tp.touch&pad.PAD_TP_TRIG_ON) == 0 )
					{
			//***************************************
			//	ボタン操作
			//
					if((gPad.button&dummy.PAD_BUTTON_L)!=0)
						{
							//  Lボタン（左）
								int	cnt=0;
							// Counts the categories that have entries; a switch needs two of them.
							for( i=0;i<3;i++) {
							   if(gBackup.DataSet.InfoSetMax[i]!=0) cnt++;
							}
							//  only switch when at least two info pages are set
							if(cnt>=2)
							{
								// The loop ends on the first non-empty category, which exists
								// because at least two are non-empty.
								while(true)
								{
									if( gBackup.DataSet.InfoSelectMode != 0) gBackup.DataSet.InfoSelectMode--;
											// 0	1	2
									else gBackup.DataSet.InfoSelectMode = 2;

									if(gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode]!=0) break;
								}
							// In WaitMode 114 the slot is reset before the sound and again after
							// the message update.
							if(gBackup.DataSet.WaitMode==114)
							{
								gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
							}
							sound.SoundPlaySe(15);
							if(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] >= 4) gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4 ;
							episode_screenobj.YougishaSetInfoMess(1);
							polyobj.Set_Color_ChangeTex(2,0xb0,0xc0,0xb0,0x10,0);

							gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
							}
						} else if((gPad.button&dummy.PAD_BUTTON_R)!=0) {
							//  Rボタン（右）
							   int cnt = 0;
							   for(i=0;i<3;i++) {
							      if(gBackup.DataSet.InfoSetMax[i]!=0) { cnt++; }
							   }
							   //  only switch when at least two info pages are set
							   if(cnt>=2)
					         {
						         while(true)
						         {
						            gBackup.DataSet.InfoSelectMode++;
						            if( gBackup.DataSet.InfoSelectMode >= 3 ) gBackup.DataSet.InfoSelectMode = 0;
						                                                    // 0	 1	2
						            if( gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode]!=0) break;
						         }
					            if(gBackup.DataSet.WaitMode==114)
					            {
					                gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
					            }
					            sound.SoundPlaySe(15);
					            if(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]>=4) gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]=4 ;
					            episode_screenobj.YougishaSetInfoMess(1);
					            polyobj.Set_Color_ChangeTex(2,0xb0,0xc0,0xb0,0x10,0);

					            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
					         }
							}
					// Reached on every touch-free frame that passed the checks above, so WaitMode
					// 114 advances through Chk_AutoFlowSet0 on that frame.
					Chk_AutoFlowSet(1);
				} // touch

		}

	}

///////////////////// YOUGISHA INITIAL

	public static void E_ModeYougisha_Init(){
		getIns().E_ModeYougisha_Init0();
	}
	/**
	 * Sets up the board screen for WaitMode 114: loads its textures, resets the scroll and the
	 * board counters, sets the board start points, and picks selection or the count-15 message.
	 */
	void E_ModeYougisha_Init0(){
		font.TFont		tfont = font.getIns().tfont;				//	テキストフォント処理
		system_mess.TSystemMess		gSystemMess = system_mess.getIns().gSystemMess;	//	システムメッセージ処理

		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		backup.TBackup	gBackup = backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[]			gtFade = fade_control.getTFade();					//	フェードコントロール
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;

		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad	gPad = pad.getInstance().gPad;						//	パッド状態

		episode_main.TEpisode		pEpisode = episode_main.getIns().pEpisode;

	//								ゲーム変数
		PE_DATA.getIns();

		int i;

		// Setup runs only while bit 0 of the main fade status is clear.
		if( (gtFade[0].status & 1 )==0 )	//	フェードアウト＆フェードイン処理をチェック
		{
		// Loads the textures before the info text is reset.
		episode_screenobj.YOUTexInitLoad();

		episode_screenobj.InfoInit();
		pEpisode.FLCScreenOffset_x = 0;
		pEpisode.FLCScreenOffset_y = 0;

		pEpisode.FLCbScrolling = false;
		pEpisode.FLCScroll_Target_x = 0;
		pEpisode.FLCScroll_Target_y = 0;

		// Every board counter starts at 0; a counter of 0 is left alone by the animation step in
		// E_ModeYougisha_MAIN_TACH0.
		for( i=0 ; i<episode_main.POLYOBJ_YOUGISHA_BOARD_NUM ; i++ )
		{
			pEpisode.YOUICounter[i] = 0;
		}


		// Start points for boards 0..3 are (-64,0), (64,-192), (128,192) and (256,0);
		// E_ModeYougisha_MAIN_TACH0 interpolates each board from here to its YOUCutTarget.
		pEpisode.YOUCutBegin_x[0] = -64;	//	登場の開始時の準備
		pEpisode.YOUCutBegin_y[0] = 0;
		pEpisode.YOUCutBegin_x[1] = 64;
		pEpisode.YOUCutBegin_y[1] = -192;
		pEpisode.YOUCutBegin_x[2] = 128;
		pEpisode.YOUCutBegin_y[2] = 192;
		pEpisode.YOUCutBegin_x[3] = 256;
		pEpisode.YOUCutBegin_y[3] = 0;

		// Info message 0 is shown through YougishaSetInfoMess.
		episode_screenobj.YougishaSetInfoMess(0);

		pPolyObj[2].pCharaData[9].animmode = 0;
		pEpisode.MenuWaite[0] = 0;

  // Bit 0x2000000 selects the message path with WaitMode 115; otherwise selection starts at
  // WaitMode 114 with FstChk 1.
  if( (gBackup.DataSet.FlgData[0] & 0x2000000L)!=0 )
			{
		  if((gBackup.DataSet.FlgData[0] & 0x2000000L)!=0)
			{
			    i = 0;
			     while(i<15)
			     {
				       if(gBackup.DataSet.Mess_Top_Count[i]==15) break;
				       i++;
			     }
			}
  		// With no entry of count 15, i is 15 here.
  		gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];
  		if((gBackup.DataSet.status & 2) != 0) gBackup.DataSet.status ^= 2;
			gBackup.DataSet.FlowMode=0;
			gBackup.DataSet.NextMode=1;
			// WaitMode 115 is the message state; 114 is the selection state that Chk_AutoFlowSet0
			// advances.
			gBackup.DataSet.WaitMode=115;

  		pEpisode.FstChk = 0;
			}
			else
			{
			// The selection path sets FlowMode 0, NextMode 0, FstChk 1 and WaitMode 114.
			gBackup.DataSet.FlowMode=0;
			gBackup.DataSet.NextMode=0;

			pEpisode.FstChk = 1;

			gBackup.DataSet.WaitMode=114;
		}

		// Puse_Req_Set is set on both paths, but only when the fade check let the setup run.
		gSystemMess.Puse_Req_Set = 1;

		}
	}





////////////////// MODE MAIN

		public static void E_ModeYougisha_MAIN(){
		    getIns().E_ModeYougisha_MAIN0();
		}
		/**
		 * Runs one frame of the board screen. FlowMode 0 waits for status bit 2 with
		 * FONT_FLAG_NO_CLEAR held; FlowMode 1 runs YougishaModeChk.
		 */
		void E_ModeYougisha_MAIN0(){
			font.TFont		gFont = font.getIns().tfont;				//	テキストフォント処理
			system_mess.TSystemMess		gSystemMess = system_mess.getIns().gSystemMess;	//	システムメッセージ処理
			fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
			polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

			backup.TBackup	gBackup = backup.getInsBackup();
		  screenobj.getScreenObj();
		  screenobj.getScreenFadeObj();
		  fade_control.getTFade();					//	フェードコントロール
			dummy.getIns();
			dummy.GStackData[] gGData = dummy.gGData;

		  fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		  screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
			fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
			character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
			TPad	gPad = pad.getInstance().gPad;						//	パッド状態

			episode_main.TEpisode		pEpisode = episode_main.getIns().pEpisode;

		//								ゲーム変数
		  PE_DATA.getIns();

			// FlowMode values other than 0 and 1 do nothing.
			switch(gBackup.DataSet.FlowMode)
			{
			// Status bit 2 moves to FlowMode 1 with NextMode 0 on the next call.
			case 0:
				if((gBackup.DataSet.status & 2) != 0) {
					gBackup.DataSet.FlowMode++;
					gBackup.DataSet.NextMode = 0;
				}

				gFont.flag |=  font.FONT_FLAG_NO_CLEAR;			//	フォントクリア無し

				break;
			// meswin_y_back is zeroed when the slot holds 3; unlike the point screen, it is never
			// set to 70 here.
			case 1:
				if(gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] == 3)
	     {
					gBackup.DataSet.meswin_y_back = 0;
	    }
			// Clears Puse_Req_Set before handing control to YougishaModeChk.
			gSystemMess.Puse_Req_Set = 0;
			YougishaModeChk();
			break;

			}


		}


	public static void E_ModeYougisha_MAIN_TACH(){
		getIns().E_ModeYougisha_MAIN_TACH0();
	}
	/**
	 * Handles NextMode 0, 1 and 2 of the board screen. Case 1 also animates the boards toward
	 * their targets and forwards active scrolling to sub_DoScroll.
	 */
	void E_ModeYougisha_MAIN_TACH0(){
		font.TFont		gFont = font.getIns().tfont;				//	テキストフォント処理
		system_mess.TSystemMess		gSystemMess = system_mess.getIns().gSystemMess;	//	システムメッセージ処理

		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		backup.TBackup	gBackup = backup.getInsBackup();
		screenobj.getScreenObj();
		screenobj.getScreenFadeObj();
		fade_control.TFade[]			gtFade = fade_control.getTFade();					//	フェードコントロール
		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;

		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad	gPad = pad.getInstance().gPad;						//	パッド状態

		episode_main.TEpisode		pEpisode = episode_main.getIns().pEpisode;

			//								ゲーム変数
		PE_DATA.getIns();

		int		i;

		// Set on every call, before the switch.
		gSystemMess.Puse_Req_Set = 1;		//	メニュー制御　ＯＮ

		// Dispatches on NextMode; other values do nothing.
		switch(gBackup.DataSet.NextMode)
		{
			// Case 0 waits for Chk_ColorSetEnd_Change with slot 0. It then clears
			// FONT_FLAG_NO_CLEAR, starts the mode-1 fade, and sets NextMode 1 and NextWaitMode 27.
			case 0:
				if (episode_screenobj.Chk_ColorSetEnd_Change(pEpisode.MenuWaite,0)==0)
				{
			   break;
			}
			{
		      if((gFont.flag & font.FONT_FLAG_NO_CLEAR)!=0) gFont.flag ^= font.FONT_FLAG_NO_CLEAR;	// Delete Flag
		   }



		   // The fade is started before NextMode changes.
		   fade_control.FadeControl_Init( 1, 0);

		   // Font layer 2 and status bit 2 are cleared after this.
		   gBackup.DataSet.NextMode=1;
		   gBackup.DataSet.NextWaitMode = 27;

		   font.FontClear(2);
				if((gBackup.DataSet.status & 2) != 0) gBackup.DataSet.status ^= 2;

		   break;
		// Case 1 steps the board animation before anything else.
		case 1:
			 // Each board whose counter is between 1 and 14 steps once per frame: counter 1
			 // becomes 2 and the board moves to lerp15(begin, target, 2). At 15 the board sits
			 // exactly on YOUCutTarget and stops.
			 for( i=0 ; i<episode_main.POLYOBJ_YOUGISHA_BOARD_NUM ; i++ )
			{
		    // The test happens before the increment, so the last step computed is s 15.
		    if ( pEpisode.YOUICounter[i] > 0 && 15 > pEpisode.YOUICounter[i] ) {
					pEpisode.YOUICounter[i]++;
					// 位置を変更するルーチン
					int new_x = lerp15( pEpisode.YOUCutBegin_x[i],  pEpisode.YOUCutTarget_x[i], pEpisode.YOUICounter[i] );
					int new_y = lerp15( pEpisode.YOUCutBegin_y[i],  pEpisode.YOUCutTarget_y[i], pEpisode.YOUICounter[i] );
					episode_screenobj.SetYOURelationPos(i, new_x, new_y );
				} else {
					// A counter outside 1..15, such as 0, calls setFadeFlg(false, 2) on each
					// frame.
					if(pEpisode.YOUICounter[i]!=15) PE_ResMgr.setFadeFlg(false, 2);
				}
		   }
			// The main fade target is fixed at 0x100, 256.
			gtFade[0].count_point[0] = 0x100;



			// While FLCbScrolling is set, the rest of the frame goes to sub_DoScroll.
			if(pEpisode.FLCbScrolling) { episode_screenobj.sub_DoScroll(); break; }

			// The text advance runs on subCheckSusumeru or a new touch while status bit 0x10 is
			// set.
			if((gBackup.DataSet.status & 0x10)!=0)
		   {
		      episode_main.subUpdateSusumeru();
		      if(episode_main.subCheckSusumeru() != false) {
		         gBackup.DataSet.status ^= 0x10;
		         episode_screenobj.backlog_kaigyouFunc();
						 font.FontClear(2);
		         if((gBackup.DataSet.status & 2) != 0) gBackup.DataSet.status ^= 2;
						 break;
		      }
		      if((gPad.tp.touch & pad.PAD_TP_TRIG_ON) != 0)
		      {
						gBackup.DataSet.status ^= 0x10;
						episode_screenobj.backlog_kaigyouFunc();
						font.FontClear(2);
		         if((gBackup.DataSet.status & 2) != 0) gBackup.DataSet.status ^= 2;
		      }
		   }
			break;
		// Case 2 clears FONT_FLAG_NO_CLEAR, then jumps to the count-15 message or returns to
		// selection at WaitMode 114.
		case 2:
			if((gFont.flag & font.FONT_FLAG_NO_CLEAR)!=0) gFont.flag ^= font.FONT_FLAG_NO_CLEAR;	// Delete Flag

	     // With FstChk set it takes the message jump; otherwise it restarts the main fade and
	     // returns to selection.
	     if( pEpisode.FstChk != 0 )
	     {
	        i=0;
	        while(i<15)
	        {
	           if(gBackup.DataSet.Mess_Top_Count[i] == 15) break;
	           i++;
	        }
	        gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];
	        if((gBackup.DataSet.status & 2) != 0) gBackup.DataSet.status ^= 2;
	        pEpisode.FstChk = 0;
	        gBackup.DataSet.NextMode=1;
	        gBackup.DataSet.FlowMode=0;
	     } else {
					// The return path sets FstChk again, zeroes MenuWaite[0] and starts the main
					// fade in mode 0.
					pEpisode.FstChk = 1;
	        pEpisode.MenuWaite[0] = 0;


	        gBackup.DataSet.NextMode=0;
	        fade_control.FadeControl_Init(0,0);
	        gBackup.DataSet.NextMode=0;
	        gBackup.DataSet.WaitMode=114;


			}

			break;




			}
		}
	public static void E_ModeYougisha_END(){
		getIns().E_ModeYougisha_END0();
	}

	
	/**
	 * Leaves the board screen after both fades finish: it clears character state, picks the next
	 * state from Logic_Now, and reloads the first menu layout.
	 */
	void E_ModeYougisha_END0 () {
			font.TFont gFont = font.getIns().tfont;
			system_mess.TSystemMess gSystemMess 			= system_mess.getIns().gSystemMess;
	        fadeControlObj.TFadeData[]  pPolyFadeObj                 = polyobj.getIns().pPolyFadeObj;
	        polyobj.TPolyObj[]			pPolyObj						= polyobj.getIns().pPolyObj;
	        
	          backup.TBackup gBackup	 						= backup.getInsBackup();
	          screenobj.getScreenObj();
	          screenobj.getScreenFadeObj();
	          fade_control.TFade[] gtFade	 			         = fade_control.getTFade();
	          dummy.GStackData[] gGData	 							 = dummy.getIns().gGData ;         
	          fadeControlObj.TFadeData[] gtBGFadeObj 		= screenbg.getIns().gtBGFadeObj;
	          screenbg.TScreenBg[] gtScreenBg			= screenbg.getIns().gtScreenBg  ;
	          fadeControlObj.TFadeData[] gtCharaFadeObj	 = character.getIns().gtCharaFadeObj;
	          character.TCharacter[] gtCharacter		= character.getIns().gtCharacter  ;
	          TPad gPad					 				= pad.getInstance().gPad;
	          episode_main.TEpisode pEpisode				= episode_main.getIns().pEpisode ;
	          PE_DATA.getIns();
	    // メインルーチン
	    if (0!=(gtFade[0].status & 7) ||
	        0!=(gtFade[1].status & 7))
	    {
	        // 何もしない
	    }
	    else
	    {
	        // 初期化
	        // GFont フォントフラグの制御
	        gFont.flag &= ~font.FONT_FLAG_NO_CLEAR;

	        // キャラ番号変更
	        gBackup.DataSet.char_file_no[0] = 0xFFFF;
	        // Both character file numbers become 0xFFFF. FONT_FLAG_NO_CLEAR was cleared above with
	        // AND-NOT, which needs no prior test.
	        gBackup.DataSet.char_file_no[1] = 0xFFFF;

	        // CharFadeControl 閉じる
	        gtFade[1].count_point[1] = 0;
	        // Zeroes the targets and counts of sub fade channels 1 and 2 before all characters are
	        // freed.
	        gtFade[1].count_point[2] = 0;
	        gtFade[1].count[1] = 0;
	        gtFade[1].count[2] = 0;
	        // CharFreeAll releases every character before the next state is chosen.
	        character.CharFreeAll(); // キャラ消去

	        // オープニング用判定
	        if (pEpisode.Logic_Now == 0)
	        {
	            // オープニングの場合
	            gBackup.DataSet.WaitMode = 18;
	            // Logic_Now 0 leads to WaitMode 18 and MenuMode 16.
	            gBackup.DataSet.MenuMode = 16;
	        }
	        else
	        {
	            // オープニング以外の場合
	            gBackup.DataSet.WaitMode = 0;
	            // Any other Logic_Now returns to WaitMode 0 and MenuMode -1, with status bit 2
	            // cleared.
	            gBackup.DataSet.MenuMode = -1;
	            if (0!=(gBackup.DataSet.status & 2))
	            {
	                gBackup.DataSet.status ^= 2;
	            }
	        }
	        // SPF_Flg bit 4096 is cleared after the test, as in the other END handlers.
	        if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 4096L))
	        {
	        	gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 4096L);
	        }

	        // Puse_Req_Set and font layer 2 are cleared before the reload.
	        gSystemMess.Puse_Req_Set = 0;
	        font.FontClear(2); // メッセージ消去

	        // ロード（poly）
	        if (pEpisode.pMain_Data[1] != null)
	        {
	            // The old layout is passed to OS_FREE only when it is non-null.
	            PE_Util.OS_FREE(pEpisode.pMain_Data[1]);
	        }
	        // ワークを作成。
	        pEpisode.pMain_Data[1] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[0 + gBackup
	                    .DataSet.ConaKinFlg * 33]);
	        // Poly object 0 is rebuilt from the reloaded first menu layout.
	        polyobj.SetPolyObjInit(0, pEpisode.pMain_Data[1]);
	    }
    }
	// エピソードモード　アガサ モード　初期化----------------------------------------------------------------------------------
	public static void E_ModeAgatha_Init(){
		getIns().E_ModeAgatha_Init0();
	}
	/**
	 * Sets up the Agatha screen: it resets the send state, loads poly object 2 and the
	 * backgrounds, and starts in selection at WaitMode 120 or at the count-15 message at WaitMode
	 * 121.
	 */
	void E_ModeAgatha_Init0 () {
			font.TFont tfont = font.getIns().tfont;
			system_mess.TSystemMess gSystemMess 			= system_mess.getIns().gSystemMess;
	        fadeControlObj.TFadeData[] pPolyFadeObj		= polyobj.getIns().pPolyFadeObj;
	        polyobj.TPolyObj[] pPolyObj			= polyobj.getIns().pPolyObj;
	        backup.TBackup gBackup 							= backup.getInsBackup();
	        screenobj.getScreenObj();
	        screenobj.getScreenFadeObj();
	        fade_control.TFade[] gtFade	 								= fade_control.getTFade();
	        dummy.GStackData[] gGData	 							= dummy.getIns().gGData            ;
	        fadeControlObj.TFadeData[] gtBGFadeObj				= screenbg.getIns().gtBGFadeObj;
	        screenbg.TScreenBg[] gtScreenBg	 									= screenbg.getIns().gtScreenBg ;   
	        fadeControlObj.TFadeData[] gtCharaFadeObj			= character.getIns().gtCharaFadeObj;
	        character.TCharacter[] gtCharacter						= character.getIns().gtCharacter ;
	        TPad gPad					 					= pad.getInstance().gPad              ;
	        episode_main.TEpisode pEpisode					= episode_main.getIns().pEpisode;
	        PE_DATA.getIns();
	        int i = 0;
	    // メインルーチン
	    pEpisode.backlog_not_fontclear = 1;
	    // The send-state fields are reset on every call, even on frames where the fade blocks the
	    // rest of the setup.
	    pEpisode.AGAsendStat = episode_main.AGA_SEND_STAT_NONE;
	    pEpisode.AGAsendTick = 0;
	    pEpisode.AGA_BG_modosu = 0;
	    pEpisode.AGA_Tuushinchuu = true;
	   
	   // The remaining setup runs only while bit 0 of the main fade status is clear.
	   if (0 == (gtFade[0].status & 1)) // フェード中管理
	   {
	        if (pEpisode.pMain_Data[3] != null)
	        {
	            PE_Util.OS_FREE(pEpisode.pMain_Data[3]);
	        }
	        // Poly object 2 is loaded from entry 3 + ConaKinFlg*33, with the old pMain_Data[3]
	        // passed to OS_FREE when it is non-null.
	        pEpisode.pMain_Data[3] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[3 + gBackup
	                                                                                                         .DataSet.ConaKinFlg * 33]);

	        // The new layout replaces poly object 2 before the backgrounds load.
	        polyobj.SetPolyObjInit(2, pEpisode.pMain_Data[3]);
	        
	        // Loads the backgrounds, resets the info text and zeroes the scroll state.
	        episode_screenobj.E_BG_Load_Set();// BG 画像のロード

	        episode_screenobj.InfoInit();// 各種変数初期化

	        pEpisode.FLCScreenOffset_x = 0;
	        pEpisode.FLCScreenOffset_y = 0;
	        pEpisode.FLCbScrolling = false;
	        pEpisode.FLCScroll_Target_x = 0;
	        pEpisode.FLCScroll_Target_y = 0;

	        // Info message 0 is shown through AgathaSetInfoMess.
	        episode_screenobj.AgathaSetInfoMess(0);

	        pEpisode.MenuWaite[0] = 0;

	        // Bit 0x2000000 of FlgData[0] selects the message path, as in the other Init handlers.
	        if (0!=(gBackup.DataSet.FlgData[0] & 0x2000000))
	        {
	            if (0!=(gBackup.DataSet.FlgData[0] & 0x2000000))
	            {
	                // 件数が15のメッセージ先頭を探す
	                for (i = 0;  i < 15; i++)
	                {
	                    if ( gBackup.DataSet.Mess_Top_Count[i] == 15 )
	                    {
	                        break;
	                    }
	                }
	            }
	            // With no entry of count 15, i is 15 here.
	            gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];

	            if (0!=(gBackup.DataSet.status & 2))
	            {
	                gBackup.DataSet.status ^= 2;
	            }

	            gBackup.DataSet.FlowMode = 0;
	            gBackup.DataSet.NextMode = 1;
	            // The message path ends in WaitMode 121 with FstChk 0.
	            gBackup.DataSet.WaitMode = 121;
	            pEpisode.FstChk = 0;
	        }
	        else
	        {
	            // 「アガサ」からの始まりの場合
	            gBackup.DataSet.FlowMode = 0;
	            gBackup.DataSet.NextMode = 0;
	            pEpisode.FstChk = 1;
	            // The selection path ends in WaitMode 120 with FstChk 1.
	            gBackup.DataSet.WaitMode = 120;
	        }

	        // Puse_Req_Set is set only when the setup ran.
	        gSystemMess.Puse_Req_Set = 1;
	    }
    }
    
    // エピソードモード　アガサ　メイン---------------------------------------------------------------------------------------------------
    public static void E_ModeAgatha_MAIN() {
    	getIns().E_ModeAgatha_MAIN0();
    }
    /**
     * Runs one frame of the Agatha screen. FlowMode 0 waits for status bit 2 with
     * FONT_FLAG_NO_CLEAR held; FlowMode 1 runs AgathaModeChk.
     */
    void E_ModeAgatha_MAIN0 () {
			font.TFont gFont = font.getIns().tfont;
			system_mess.TSystemMess gSystemMess 			= system_mess.getIns().gSystemMess;
	        fadeControlObj.TFadeData[] pPolyFadeObj		= polyobj.getIns().pPolyFadeObj;
	        polyobj.TPolyObj[] pPolyObj			= polyobj.getIns().pPolyObj;
	        backup.TBackup gBackup 							= backup.getInsBackup();
	        screenobj.getScreenObj();
	        screenobj.getScreenFadeObj();
	        fade_control.getTFade();
	        dummy.GStackData[] gGData	 							= dummy.getIns().gGData            ;
	        fadeControlObj.TFadeData[] gtBGFadeObj				= screenbg.getIns().gtBGFadeObj;
	        screenbg.TScreenBg[] gtScreenBg	 									= screenbg.getIns().gtScreenBg ;   
	        fadeControlObj.TFadeData[] gtCharaFadeObj			= character.getIns().gtCharaFadeObj;
	        character.TCharacter[] gtCharacter						= character.getIns().gtCharacter ;
	        TPad gPad					 					= pad.getInstance().gPad              ;
	        episode_main.TEpisode pEpisode				= episode_main.getIns().pEpisode;
	        PE_DATA.getIns();

	    // FlowMode values other than 0 and 1 take the default branch and do nothing.
	    switch (gBackup.DataSet.FlowMode)
	    {
	    // Status bit 2 moves to FlowMode 1 with NextMode 0.
	    case 0:
	        if (0!=(gBackup.DataSet.status & 2))
	        {
	            gBackup.DataSet.FlowMode++; // 1へ！

	            gBackup.DataSet.NextMode = 0;
	        }

	        gFont.flag |= font.FONT_FLAG_NO_CLEAR;
	      break;

	    // The current slot's category is read into a local here.
	    case 1:
	        {
	        int selectNum = gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0];

	        // Clears Puse_Req_Set before handing control to AgathaModeChk.
	        gSystemMess.Puse_Req_Set = 0;

	        AgathaModeChk();

	        break;
	        }
	    default:
	        break;
	    }
    }
    
    // エピソードモード　アガサ　メインTACH--------------------------------------------------------------------------------------------------------------
    public static void E_ModeAgatha_MAIN_TACH() {
    	getIns().E_ModeAgatha_MAIN_TACH0();
    }
    
    /**
     * Handles NextMode 0, 1 and 2 of the Agatha screen. Case 1 also steps the icon effects and the
     * send-status sprite animation.
     */
    void E_ModeAgatha_MAIN_TACH0 () {
			font.TFont gFont = font.getIns().tfont;
			system_mess.TSystemMess gSystemMess 			= system_mess.getIns().gSystemMess;
	        fadeControlObj.TFadeData[] pPolyFadeObj		= polyobj.getIns().pPolyFadeObj;
	        polyobj.TPolyObj[] pPolyObj			= polyobj.getIns().pPolyObj;
	        backup.TBackup gBackup 							= backup.getInsBackup();
	        screenobj.getScreenObj();
	        screenobj.getScreenFadeObj();
	        fade_control.TFade[] gtFade	 								= fade_control.getTFade();
	        dummy.GStackData[] gGData	 							= dummy.getIns().gGData            ;
	        fadeControlObj.TFadeData[] gtBGFadeObj				= screenbg.getIns().gtBGFadeObj;
	        screenbg.TScreenBg[] gtScreenBg	 									= screenbg.getIns().gtScreenBg ;   
	        fadeControlObj.TFadeData[] gtCharaFadeObj			= character.getIns().gtCharaFadeObj;
	        character.TCharacter[] gtCharacter						= character.getIns().gtCharacter ;
	        TPad gPad					 					= pad.getInstance().gPad              ;
	        episode_main.TEpisode pEpisode					= episode_main.getIns().pEpisode;
	        PE_DATA.getIns();
	       
	    // Set on every call, before the switch.
	    gSystemMess.Puse_Req_Set = 1;
	    switch (gBackup.DataSet.NextMode)
	    {
	    // Case 0 waits for Chk_ColorSetEnd_Change with slot 0, then clears FONT_FLAG_NO_CLEAR and
	    // status bit 2 and sets NextMode 1 with NextWaitMode 29.
	    case 0: // セルを全部表示
	        if (episode_screenobj.Chk_ColorSetEnd_Change(pEpisode.MenuWaite, 0) != 0) // セルを全部表示
	        {
	            if (0!=(gFont.flag & font.FONT_FLAG_NO_CLEAR))
	            {
	                gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
	            }
	            // NextWaitMode 29 is this screen's value in the same step that uses 23 and 27 in
	            // the other two auto-flow screens.
	            gBackup.DataSet.NextMode = 1;
	            gBackup.DataSet.NextWaitMode = 29;
	            if (0!=(gBackup.DataSet.status & 2))
	            {
	                gBackup.DataSet.status ^= 2;
	            }
	        }
	        break;

	    // Case 1 steps each effect whose AGAIconMove is true, one sub_UpdateAGAEffect call per
	    // effect per frame.
	    case 1:
	        // The main fade target is fixed at 256.
	        gtFade[0].count_point[0] = 256;

	        // エフェクト制御
	        if (pEpisode.aryAGAEffect[episode_main.AGA_EFFECT_ICON_L].AGAIconMove)
	        {
	            episode_screenobj.sub_UpdateAGAEffect(episode_main.AGA_EFFECT_ICON_L);
	        }
	        if (pEpisode.aryAGAEffect[episode_main.AGA_EFFECT_ICON_R].AGAIconMove)
	        {
	            episode_screenobj.sub_UpdateAGAEffect(episode_main.AGA_EFFECT_ICON_R);
	        }
	        if (pEpisode.aryAGAEffect[episode_main.AGA_EFFECT_TITLE].AGAIconMove)
	        {
	            episode_screenobj.sub_UpdateAGAEffect(episode_main.AGA_EFFECT_TITLE);
	        }
	        if (pEpisode.aryAGAEffect[episode_main.AGA_EFFECT_LINE].AGAIconMove)
	        {
	            episode_screenobj.sub_UpdateAGAEffect(episode_main.AGA_EFFECT_LINE);
	        }
	        // The two online lines animate only after the line effect's AGAIconTarget reaches 100;
	        // until then both sprites are held at y 192.
	        if (pEpisode.aryAGAEffect[episode_main.AGA_EFFECT_LINE].AGAIconTarget == 100)
	        {
	            // ラインの移動終了後
	            if (pEpisode.aryAGAEffect[episode_main.AGA_EFFECT_ONLINE_0].AGAIconMove)
	            {
	                episode_screenobj.sub_UpdateAGAEffect(episode_main.AGA_EFFECT_ONLINE_0);
	            }
	            if (pEpisode.aryAGAEffect[episode_main.AGA_EFFECT_ONLINE_1].AGAIconMove)
	            {
	                episode_screenobj.sub_UpdateAGAEffect(episode_main.AGA_EFFECT_ONLINE_1);
	            }
	            // Each online line whose own AGAIconTarget reaches 100 is laid out through
	            // sub_SetAGAParts, with its start and end coordinates given as the last four
	            // arguments.
	            if (pEpisode.aryAGAEffect[episode_main.AGA_EFFECT_ONLINE_0].AGAIconTarget == 100)
	            {
	                episode_screenobj.sub_SetAGAParts(1, episode_main.AGA_EFFECT_ONLINE_0,
	                       episode_main.POLYOBJ_AGATHA_ONLINE_0, 1, 57, 70, 169, 70);
	            }
	            if (pEpisode.aryAGAEffect[episode_main.AGA_EFFECT_ONLINE_1].AGAIconTarget == 100)
	            {
	                episode_screenobj.sub_SetAGAParts(1, episode_main.AGA_EFFECT_ONLINE_1,
	                       episode_main.POLYOBJ_AGATHA_ONLINE_1, 1, 169, 80, 57, 80);
	            }
	        }
	        else
	        {
	        	// Until the line effect reaches 100, both online sprites are held at y 192.
	        	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_ONLINE_0].xy[1] = 192;
	        	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_ONLINE_1].xy[1]= 192;
	        }

	        int tmp;
	       // 通信中ログ用
	        if (pEpisode.AGAsendStat     == episode_main.AGA_SEND_STAT_BEGIN)
	        {
	            // In the BEGIN state, the tick drives three steps: tick 0 raises LOGIN_0 to y 61,
	            // tick 10 swaps it for LOGIN_1, and tick 20 raises LOGIN_2 and places the text at
	            // 64,74, then switches to TENMETSU with the tick reset.
	            if (pEpisode.AGAsendTick == 0)
	            {
	            	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_0].xy[1] = 61;
	            	pEpisode.AGAsendTick++;
	            }
	            else
	            {
	                // Tick 10 is the second step of the BEGIN sequence.
	                if (10 == pEpisode.AGAsendTick)
	                {
	                	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_1].xy[1] = 61;
	                	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_0].xy[1] = 192;
	                	pEpisode.AGAsendTick++;
	                }
	                else
	                {
	                    // Ticks other than 0, 10 and 20 only count up.
	                    if (20 == pEpisode.AGAsendTick)
	                    {
	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_2].xy[1] = 61;
	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_1].xy[1] = 192;
	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT].xy[0] = 64;
	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT].xy[1] = 74;

	                        // At tick 20 the state moves to TENMETSU and the tick restarts at 0.
	                        pEpisode.AGAsendTick   = 0;
	                        pEpisode.AGAsendStat    = episode_main.AGA_SEND_STAT_TENMETSU;
	                    }
	                    else
	                    {
	                        pEpisode.AGAsendTick++;
	                    }
	                }
	            }
	        }
	        else
	        {
	            // In TENMETSU, three dots at x 160, 176 and 192 appear one after another.
	            if (pEpisode.AGAsendStat == episode_main.AGA_SEND_STAT_TENMETSU)
	            {
	                // tmp = tick / 8 % 4 picks a row of aryT, where 74 raises a dot and 192 lowers
	                // it: ticks 0..7 show none, 8..15 one, 16..23 two, 24..31 three, and the
	                // pattern repeats.
	                tmp    = pEpisode.AGAsendTick / 8 % 4;
	                // One row per step of the dot animation, each giving the y of dots 0, 1 and 2.
	                int[][] aryT =
	                {
	                    { 192, 192, 192 },
	                    { 74,  192, 192 },
	                    { 74,   74, 192 },
	                    { 74,   74,  74 },
	                };
	                // Each dot's y comes from aryT, while its x is fixed below.
	                pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT0].xy[1] = aryT[tmp][0];
	                pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT1].xy[1] = aryT[tmp][1];
	                pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT2].xy[1] = aryT[tmp][2];
	                pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT0].xy[0] = 160;
	                pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT1].xy[0] = 176;
	                pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT2].xy[0] = 192;

	                // The tick counts up each frame in TENMETSU.
	                pEpisode.AGAsendTick++;
	                // The tick wraps at 100; ticks 96..99 give tmp 0, so the cycle restarts with
	                // no dots shown.
	                pEpisode.AGAsendTick %= 100; // カウンタループ
	            }
	            else
	            {
	                // The END state plays the login sprites in reverse over ticks 0, 10 and 20,
	                // then returns to NONE with the tick at 0.
	                if (pEpisode.AGAsendStat == episode_main.AGA_SEND_STAT_END)
	                {
	                    // Tick 0 of END lowers the text and the dots to y 192 and leaves LOGIN_1
	                    // at y 61.
	                    if (pEpisode.AGAsendTick == 0)
	                    {
	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_0].xy[1] = 192;
	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT].xy[1]    = 192;
	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT0].xy[1] = 192;
	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT1].xy[1] = 192;
	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT2].xy[1] = 192;

	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_1].xy[1] = 61;
	                    	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_2].xy[1] = 192;

	                        pEpisode.AGAsendTick++;
	                    }
	                    else
	                    {
	                        if (10 == pEpisode.AGAsendTick)
	                        {
	                        	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_0].xy[1] = 61;
	                        	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_1].xy[1] = 192;
	                        	pEpisode.AGAsendTick++;
	                        }
	                        else
	                        {
	                            // At tick 20 the sequence ends in the NONE state.
	                            if (20 == pEpisode.AGAsendTick)
	                            {
	                            	pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_0].xy[1] = 192;
	                            	pEpisode.AGAsendTick = 0;
	                            	pEpisode.AGAsendStat = episode_main.AGA_SEND_STAT_NONE;
	                            }
	                            else
	                            {
	                            	pEpisode.AGAsendTick++;
	                            }
	                        }
	                    }
	                }
	            }
	        }

            // The text advance runs on subCheckSusumeru or a new touch while status bit 0x10 is
            // set, after the animation steps above.
            if (0!=(gBackup.DataSet.status & 0x10))
            {
                episode_main.subUpdateSusumeru();

                if (episode_main.subCheckSusumeru())
                {
                	gBackup.DataSet.status ^= 0x10;
                	episode_screenobj.backlog_kaigyouFunc();
                    font.FontClear(2);

                    if (0!=(gBackup.DataSet.status & 2))
                    {
                        gBackup.DataSet.status ^= 2;
                    }
                }
                else if (0!=(gPad.tp.touch & pad.PAD_TP_TRIG_ON))
                {
                	gBackup.DataSet.status ^= 0x10;
                	episode_screenobj.backlog_kaigyouFunc();
                    font.FontClear(2);

                    if (0!=(gBackup.DataSet.status & 2))
                    {
                    	gBackup.DataSet.status ^= 2;
                    }
                }
            }
        break;

	    // Case 2 clears FONT_FLAG_NO_CLEAR, then jumps to the count-15 message or returns to
	    // selection at WaitMode 120.
	    case 2:
	        if (0!=(gFont.flag & font.FONT_FLAG_NO_CLEAR))
	        {
	            gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
	        }
	        // With FstChk set, it takes the count-15 message jump and breaks.
	        if (pEpisode.FstChk != 0)
	        {
	            int i;
	            // 件数が15のメッセージ先頭を探す
	            for (i = 0; i < 15; i++)
	            {
	                if (gBackup.DataSet.Mess_Top_Count[i] == 15)
	                {
	                    break;
	                }
	            }
	            gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];

	            if (0!=(gBackup.DataSet.status & 2))
	            {
	                gBackup.DataSet.status ^= 2;
	            }
	            pEpisode.FstChk = 0;
	            gBackup.DataSet.NextMode = 1;
	            gBackup.DataSet.FlowMode = 0;
	            break;
	        }
	        // Otherwise it sets FstChk, zeroes MenuWaite[0], starts the main fade in mode 0 and
	        // returns to WaitMode 120.
	        pEpisode.FstChk = 1;
	        pEpisode.MenuWaite[0] = 0;
	        gBackup.DataSet.NextMode = 0;
	        fade_control.FadeControl_Init(0, 0);
	        gBackup.DataSet.NextMode = 0;
	        gBackup.DataSet.WaitMode = 120;
	        break;

	    default:
	        break;
    }
    }
	
	public static void E_ModeAgatha_END() {
		getIns().E_ModeAgatha_END0();
	}


    /**
     * Leaves the Agatha screen after both fades finish. It picks the next state from Logic_Now and
     * chooses which background loader to run from AGA_BG_modosu.
     */
    void E_ModeAgatha_END0() {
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
        PE_DATA.getIns();

        // Wait until both fades have finished
        if (((gtFade[0]).status & 0x7) == 0 && ((gtFade[1]).status & 0x7) == 0) {
            (gtFade[1]).no_clear_character = 0;
            // FONT_FLAG_NO_CLEAR is cleared only when it is set.
            if (0L != (gFont.flag & font.FONT_FLAG_NO_CLEAR)) gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
            // Logic_Now 0 goes to WaitMode 18 and MenuMode 16; otherwise to WaitMode 0 and
            // MenuMode -1, with status bit 2 cleared.
            if (pEpisode.Logic_Now == 0) {
                (gBackup.DataSet).WaitMode = 18;
                (gBackup.DataSet).MenuMode = 16;
            } else {
                (gBackup.DataSet).WaitMode = 0;
                (gBackup.DataSet).MenuMode = -1;
                if (0 != ((gBackup.DataSet).status & 0x2)) (gBackup.DataSet).status ^= 2;
            }
            // SPF_Flg bit 4096 is cleared after the test, then Puse_Req_Set is cleared.
            if (dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 4096L)) gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg, 4096L);
            gSystemMess.Puse_Req_Set = 0;
            // AGA_BG_modosu 1 loads the backgrounds with E_BG_Load_Set and clears AGA_Tuushinchuu;
            // any other value uses E_BG_Load_Set_AGASA and leaves AGA_Tuushinchuu as it is.
            if (1 == pEpisode.AGA_BG_modosu) {
                episode_screenobj.E_BG_Load_Set();
                pEpisode.AGA_Tuushinchuu = false;
            } else {
                episode_screenobj.E_BG_Load_Set_AGASA();
            }
            // Undoes the backlog_not_fontclear set by E_ModeAgatha_Init0.
            pEpisode.backlog_not_fontclear = 0;
        }
    }

    public static void AgathaModeChk() {
        getIns().AgathaModeChk0();
    }

    /**
     * Runs the selection frame for WaitMode 120: slides the characters in, waits for fades, the
     * panel and InfoWaite, then handles L/R and calls Chk_AutoFlowSet on touch-free frames.
     */
    void AgathaModeChk0() {
        font.TFont tfont = font.getIns().tfont;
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
        PE_DATA.getIns();

        // The slide-in needs a choice in the slot, WaitModeInit other than 10 or FlowStatus 2, and
        // character sprite 0 left of 0.
        if (gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] < 3
                && ((gBackup.DataSet.WaitModeInit != 10) || (pEpisode.FlowStatus == 2))
                && gtCharacter[0].pCharaData[0].xy[0] < 0) {
            // Slide the characters in from the left edge
            (gtCharacter[0]).pCharaData[0].xy[0] += 32;
            (gtCharacter[0]).pCharaData[1].xy[0] += 32;
            (gtCharacter[0]).pCharaData[2].xy[0] += 32;
            (gtCharacter[1]).pCharaData[0].xy[0] += 32;
            (gtCharacter[1]).pCharaData[1].xy[0] += 32;
            // Each slide frame sets Puse_Req_Set and skips the input below.
            gSystemMess.Puse_Req_Set = 1;
        } else if (((gtFade[0]).status & 0x7) == 0 && ((gtFade[1]).status & 0x7) == 0) {
            // While sprite 0 of poly object 0 is right of 0, MenuWaite[0] counts up to 8 and
            // nothing else happens.
            if (pPolyObj[0].pCharaData[0].xy[0] > 0) {
                if (pEpisode.MenuWaite[0] < 8) {
                    pEpisode.MenuWaite[0]++;
                }
            }
            else if (pEpisode.InfoWaite != 0) {
                pEpisode.InfoWaite = (pEpisode.InfoWaite - 1);
            }
            else if ((gPad.tp.touch & pad.PAD_TP_TRIG_ON) == 0) {
                // Number of info categories that have entries
                int set_max_use = 0;

                // L and R both need at least two non-empty categories, counted into set_max_use.
                if ((gPad.button & dummy.PAD_BUTTON_L) != 0) {
                    for (int i = 0; 3 > i; i++) {
                        if (0 != gBackup.DataSet.InfoSetMax[i]) set_max_use++;
                    }
                    // With at least two non-empty categories the do-while always finds one and
                    // ends.
                    if (2 <= set_max_use) {
                        // Step back to the previous non-empty category, wrapping around
                        do {
                            if (gBackup.DataSet.InfoSelectMode != 0) (gBackup.DataSet).InfoSelectMode = (gBackup.DataSet.InfoSelectMode - 1);
                            else
                                (gBackup.DataSet).InfoSelectMode = 2;
                        }
                        while (0 == gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode]);

                        // In WaitMode 120 the slot is reset before the sound and again after the
                        // message update.
                        if (gBackup.DataSet.WaitMode == 120) {
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
                        }
                        sound.SoundPlaySe(15);

                        // A cursor beyond the boards is capped at 4 on the new category.
                        if (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] >= 4) {
                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4;
                        }

                        episode_screenobj.AgathaSetInfoMess(1);

                        // The colour change over 176..192 marks the switch, as in
                        // AutoFlowModeChk0.
                        polyobj.Set_Color_ChangeTex(2, 176, 192, 176, 16, 0);

                        gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
                    }
                } else if ((gPad.button & dummy.PAD_BUTTON_R) != 0) {
                    for (int i = 0; 3 > i; i++) {
                        if (0 != gBackup.DataSet.InfoSetMax[i]) set_max_use++;
                    }
                    if (2 <= set_max_use) {
                        // Step forward to the next non-empty category, wrapping around
                        do {
                            gBackup.DataSet.InfoSelectMode++;

                            if (gBackup.DataSet.InfoSelectMode >= 3) {
                                gBackup.DataSet.InfoSelectMode = 0;
                            }
                        } while (0 == gBackup.DataSet.InfoSetMax[gBackup.DataSet.InfoSelectMode]);

                        if (gBackup.DataSet.WaitMode == 120) {
                            gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
                        }
                        sound.SoundPlaySe(15);

                        if (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] >= 4) {
                            gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4;
                        }

                        episode_screenobj.AgathaSetInfoMess(1);

                        polyobj.Set_Color_ChangeTex(2, 176, 192, 176, 16, 0);

                        gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3;
                    }
                }

                // Reached on every touch-free frame that passed the checks above, so WaitMode 120
                // advances through Chk_AutoFlowSet0 on that frame.
                Chk_AutoFlowSet(1);
            }
        }
    }

}
