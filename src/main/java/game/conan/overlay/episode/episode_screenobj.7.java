/*
 * Scrolls a back-log view and prepares three parallel info panels on the episode screen. Each
 * public static entry hands its arguments to an instance method on the object returned by
 * getIns(). That method reads shared episode state, backup data, poly objects, fade counters and
 * characters, and edits them in place. The three SetInfoMess methods run the same steps in order.
 * They set the pause request and the wait count, then park icons off-screen at x = -256 when mode
 * is below 2 and reset fade counters. Last, unless WaitModeInit is excluded, they reload the two
 * character buffers (mode 0 only) and redraw the selected info text.
 */
package game.conan.overlay.episode;

import game.conan.backup.backup;
import game.conan.draw.character;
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
import java.util.Arrays;
import ralnovia.Engine.PE_Util;

public class episode_screenobj {

	/**
	 * Acts only while backlog_scroll_pos is positive and lowers it by 3 per call. The position
	 * therefore moves in steps of three, and pos/3 is how many entries the view sits behind
	 * backlogpos[0].
	 */
	void BackLog_PageDown0() {
		screenobj.TScreenObj	gtScreenObj[]			=screenobj.getScreenObj();
		episode_main.TEpisode					pEpisode				=episode_main.getIns().pEpisode;
		polyobj.TPolyObj			pPolyObj[]				=polyobj.getIns().pPolyObj;
		int i,j;
		int tmp_start;
		int backlogpos[]=
			 new int[]{
				 20,
				 20,
				 24,
			};
		if(pEpisode.backlog_scroll_pos>0){
			pEpisode.backlog_scroll_pos-=3;
			// A drop to zero or below is clamped to 0 and flips the animmode of chara data 1 and
			// 3. Any other result instead sets BackLogWaitCounter[1] to 20.
			if(pEpisode.backlog_scroll_pos<=0){
                    pPolyObj[2].pCharaData[1].animmode=2;
                    pPolyObj[2].pCharaData[3].animmode=0;
				pEpisode.backlog_scroll_pos=0;
			}else{
				pEpisode.BackLogWaitCounter[1]=20;
			}
			// Once the position is below backlog_scroll_max, chara data 0 and 2 get their animmode
			// values, so both branches above can be followed by this one.
			if(pEpisode.backlog_scroll_pos<=(pEpisode.backlog_scroll_max-1)){
                    pPolyObj[2].pCharaData[0].animmode=0;
                    pPolyObj[2].pCharaData[2].animmode=2;
			}
			for(i=0;i<=3;i++){
			}
			// The start entry wraps around the ring. For example, with backlogpos[0] = 2 and a
			// scroll position of 9, 2 - 3 = -1, which becomes BACKLOG_MAX - 1.
			tmp_start=pEpisode.backlogpos[0];
			if((pEpisode.backlog_scroll_pos/3)>0){
				tmp_start-=(pEpisode.backlog_scroll_pos/3);
			}
			if(tmp_start<0){
				tmp_start+=episode_main.BACKLOG_MAX;
			}
			// Fills four name boards, newest first, walking back from tmp_start. The wrap on the
			// next line raises tmp_start itself, so later rows keep using the raised base. From
			// tmp_start = 1, rows read entries 1, 0, BACKLOG_MAX-1 and BACKLOG_MAX-2.
			for(j=0;j<4;j++){
				if((tmp_start-j)<0){tmp_start+=episode_main.BACKLOG_MAX;}
				// pMain_Data[11] is used as a scratch slot. It is loaded from the name pack, 6144
				// bytes of it are copied into screen object 1's board, and it is freed before the
				// next row loads into it again.
				pEpisode.pMain_Data[11]=file.FileLoadPack("/pack/talk_name.pak", null, null, pEpisode.char_name[tmp_start-j], 1);
				System.arraycopy(pEpisode.pMain_Data[11].data,pEpisode.pMain_Data[11].ofs,gtScreenObj[1].pCharData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0+j].data,gtScreenObj[1].pCharData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0+j].ofs, 6144);
				gtScreenObj[1].anim_no_back[episode_main.BACKLOG_SCREEN_NAME_BOARD_0+j]=0xff;
				gtScreenObj[1].pCharaData[episode_main.BACKLOG_SCREEN_NAME_BOARD_0+j].animmode=2;
				PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
			}
		}
	}

	public static void AutoFlowSetInfoMess(int mode) {
		getIns().AutoFlowSetInfoMess0(mode);
	}

	/**
	 * Mode 0 also reloads the character buffers and sets their status bit. Mode 1 pushes the
	 * selection past the text rows. Mode 2 skips the icon, relation and arrow reset at the top.
	 */
	void AutoFlowSetInfoMess0(int mode) {
		fade_control.TFade				gtFade[]				=fade_control.getTFade();
		system_mess.TSystemMess		gSystemMess			=system_mess.getIns().gSystemMess;
		backup.TBackup				gBackup				=backup.getInsBackup();
		character.TCharacter			gtCharacter[]			=character.getIns().gtCharacter;
		episode_main.TEpisode					pEpisode				=episode_main.getIns().pEpisode;
		int i;
		gSystemMess.Puse_Req_Set=1;	// ポーズ要求セット
		pEpisode.InfoWaite=4;
		// In mode 1, unless WaitModeInit is 4, all three InfoSelectPos entries are raised to at
		// least 4. The pos < 4 test further down then fails for the current mode, so no info text
		// is redrawn.
		if((mode==1)&&(gBackup.DataSet.WaitModeInit!=4)){
			for(i=0;i<3;i++){
				if(gBackup.DataSet.InfoSelectPos[i]<4){
					gBackup.DataSet.InfoSelectPos[i]=4;
				}
			}
		}
		int max_count=4;
		pEpisode.Mov_SelectMax=max_count;
		{//start of first initialize
			if(mode<2){
				// Records the first entry of the current page, row page*4 + 0. For example, page 2
				// reads row 8 of InfoSet for the selected mode.
				gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode]=pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]*4+0][0];

				for(i=0;i<episode_main.POLYOBJ_AUTOFLOW_BOARD_NUM;i++){
					SetFLCIconImage(i,0,0);
					SetFLCIconPos(i, -256, 0);
				}
				for(i=0;i<episode_main.POLYOBJ_AUTOFLOW_RERATION_NUM;i++){
					SetFLCRelationImage(i,i);
				}
				for(i=0;i<episode_main.POLYOBJ_AUTOFLOW_ARROW_H_NUM;i++){
					SetFLCArrowHImage(i,i);
				}
				for(i=0;i<episode_main.POLYOBJ_AUTOFLOW_ARROW_V_NUM;i++){
					SetFLCArrowVImage(i,i);
				}
			}
			// Frames, spotlights and batsu markers are parked at x = -256 in every mode, including
			// mode 2.
			for(i=0;i<episode_main.FLC_WAKU_KOSU;i++){
				SetFLCWakuPos(i, -256, 0, -10, 120);
			}
			for(i=0;i<episode_main.FLC_SPOTLIGHT_KOSU;i++){
				SetFLCSpotLightPos(i, -256, 0);
			}
			for(i=0;i<episode_main.FLC_BATSU_KOSU;i++){
				SetFLCBatsuPos(i, -256, 0);
			}
			SetFLCUkiagari(1);
			// Fade counts 1 and 2 of gtFade[1] and their count points are both forced to 256.
			gtFade[1].count[1]=gtFade[1].count[2]=256;
			gtFade[1].count_point[1]=gtFade[1].count_point[2]=256;
			// These loops run in every mode. They park relations and horizontal and vertical
			// arrows at x = -256 and set their image to 0, with each index made relative to its
			// BEGIN constant.
			for(i=episode_main.POLYOBJ_AUTOFLOW_RERATION_BEGIN;i<=episode_main.POLYOBJ_AUTOFLOW_RERATION_END;i++){
				SetFLCRelationPos(i-episode_main.POLYOBJ_AUTOFLOW_RERATION_BEGIN, -256, 0);
				SetFLCRelationImage(i-episode_main.POLYOBJ_AUTOFLOW_RERATION_BEGIN,0);
			}
			for(i=episode_main.POLYOBJ_AUTOFLOW_ARROW_H_BEGIN;i<=episode_main.POLYOBJ_AUTOFLOW_ARROW_H_END;i++){
				SetFLCArrowHPos(i-episode_main.POLYOBJ_AUTOFLOW_ARROW_H_BEGIN, -256, 0);
				SetFLCArrowHImage(i-episode_main.POLYOBJ_AUTOFLOW_ARROW_H_BEGIN,0);
			}
			for(i=episode_main.POLYOBJ_AUTOFLOW_ARROW_V_BEGIN;i<=episode_main.POLYOBJ_AUTOFLOW_ARROW_V_END;i++){
				SetFLCArrowVPos(i-episode_main.POLYOBJ_AUTOFLOW_ARROW_V_BEGIN, -256, 0);
				SetFLCArrowVImage(i-episode_main.POLYOBJ_AUTOFLOW_ARROW_V_BEGIN,0);
			}
		}//end of first initialize
		// WaitModeInit values 11, 23 and 27 skip the buffer reload and the text redraw entirely.
		if	((gBackup.DataSet.WaitModeInit!=11)&&
				(gBackup.DataSet.WaitModeInit!=23)&&
				(gBackup.DataSet.WaitModeInit!=27)){
			// Both chara buffers are freed before being reloaded as files j and j+1. The old data
			// is therefore replaced rather than left allocated, and each slot's animation restarts
			// at 0.
			if(mode==0){
				int	j;
				// ファイルナンバーセット
				j=episode_fontword_sub.GetCharFileTopNo(99);	//flc character
				gBackup.DataSet.char_file_no[0]=j+0;
				gBackup.DataSet.char_file_no[1]=j+1;
				PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
				PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);
				pEpisode.pChara_Data_Buff[0]=file.FileLoadPack("/pack/chara.pak", null, null, gBackup.DataSet.char_file_no[0], 1);
				pEpisode.pChara_Data_Buff[1]=file.FileLoadPack("/pack/chara.pak", null, null, gBackup.DataSet.char_file_no[1], 1);
				gBackup.DataSet.animation_no_now[0]=0;
				gBackup.DataSet.animation_no_now[1]=0;
				E_SetCharInit(0,gBackup.DataSet.animation_no_now[0]);
				E_SetCharInit(1,gBackup.DataSet.animation_no_now[1]);
			}
			// The text is redrawn only while the selection is on one of the four rows of the page.
			// With WaitModeInit 10 and FlowStatus other than 2, the existing text is kept.
			if(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]<4){
				if	((gBackup.DataSet.WaitModeInit==10)
					&&(pEpisode.FlowStatus!=2)
					){
					//not reset
				}else{
					// Clears 64*80*2 = 10240 bytes of character 0's second char data before
					// Set_Info_Sub draws into it. The row is page*4 + pos, so page 1, pos 2 reads
					// row 6.
					Arrays.fill(gtCharacter[0].pCharData[1].data, gtCharacter[0].pCharData[1].ofs, gtCharacter[0].pCharData[1].ofs+(64*80*2), (byte) 0);	// クリア
					episode_fontword_sub.Set_Info_Sub(gBackup.DataSet.InfoSelectMode, pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]*4+gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0], pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]*4+gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][1]);
				}
			}
			// Bit 0x10 is added to both characters' status only in mode 0, after the buffers were
			// reloaded above.
			if(mode==0){
				gtCharacter[	0	].status|=0x10;
				gtCharacter[	1	].status|=0x10;
			}
		}
	}



	public static void AgathaSetInfoMess(int mode) {
		getIns().AgathaSetInfoMess0(mode);
	}

	/**
	 * Runs the same sequence as the auto-flow panel, except that only the icon boards are reset
	 * when mode is below 2.
	 */
	void AgathaSetInfoMess0(int mode) {
		font.TFont tfont=font.getIns().tfont;
		TPad gPad=pad.getInstance().gPad;
		fade_control.TFade		gtFade[]			=fade_control.getTFade();
		system_mess.TSystemMess	gSystemMess			=system_mess.getIns().gSystemMess;
		backup.TBackup			gBackup				=backup.getInsBackup();
		dummy.getIns();
		dummy.GStackData		gGData[]			=dummy.gGData;
		polyobj.TPolyObj		pPolyObj[]			=polyobj.getIns().pPolyObj;
		screenbg.TScreenBg		gtScreenBg[]		=screenbg.getIns().gtScreenBg;
		character.TCharacter	gtCharacter[]		=character.getIns().gtCharacter;
		screenobj.TScreenObj	gtScreenObj[]		=screenobj.getScreenObj();
		episode_main.TEpisode	pEpisode			=episode_main.getIns().pEpisode;
		int			i;
		gSystemMess.Puse_Req_Set=1;	// ポーズ要求セット
		pEpisode.InfoWaite=4;
		if((mode==1)&&(gBackup.DataSet.WaitModeInit!=4)){
			for(i=0;i<3;i++){
				if(gBackup.DataSet.InfoSelectPos[i]<4){
					gBackup.DataSet.InfoSelectPos[i]=4;
				}
			}
		}
		int max_count=4;
		pEpisode.Mov_SelectMax=max_count;
		{//start of first initialize
			if(mode<2){
				gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode]=pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]*4+0][0];

				for(i=0;i<episode_main.POLYOBJ_AGATHA_BOARD_NUM;i++){
					SetAGAIconImage(i,0,0);
					SetAGAIconPos(i, -256, 0);
				}
			}
		}//end of first initialize

		// In every mode, the login, text, dot and line elements get a y of 320-128 = 192.
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_0].xy[ 1]=(320-128);
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_1].xy[ 1]=(320-128);
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LOGIN_2].xy[ 1]=(320-128);
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT].xy[ 1]=(320-128);
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT0].xy[ 1]=(320-128);
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT1].xy[ 1]=(320-128);
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_TEXT_DOT2].xy[ 1]=(320-128);
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_LINE].xy[ 1]=(320-128);
		gtFade[1].count[1]=gtFade[1].count[2]=256;
		gtFade[1].count_point[1]=gtFade[1].count_point[2]=256;
		// The exclusion list uses 29 where the other two panels use 27.
		if	((gBackup.DataSet.WaitModeInit!=11)&&
			(gBackup.DataSet.WaitModeInit!=23)&&
			(gBackup.DataSet.WaitModeInit!=29)){
			if(mode==0){
				int	j;
				// ファイルナンバーセット
				j=episode_fontword_sub.GetCharFileTopNo(99);	//aga character
				gBackup.DataSet.char_file_no[0]=j+0;
				gBackup.DataSet.char_file_no[1]=j+1;
				PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
				PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);
				pEpisode.pChara_Data_Buff[0]=file.FileLoadPack("/pack/chara.pak", null, null, gBackup.DataSet.char_file_no[0], 1);
				pEpisode.pChara_Data_Buff[1]=file.FileLoadPack("/pack/chara.pak", null, null,gBackup.DataSet.char_file_no[1], 1);
				gBackup.DataSet.animation_no_now[0]=0;
				gBackup.DataSet.animation_no_now[1]=0;
				E_SetCharInit(0,gBackup.DataSet.animation_no_now[0]);
				E_SetCharInit(1,gBackup.DataSet.animation_no_now[1]);
			}
			if(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]<4){
				if	((gBackup.DataSet.WaitModeInit==10)
					&&(pEpisode.FlowStatus!=2)
					){
					//not reset
				}else{
					// This panel clears 80*80*2 = 12800 bytes, more than the 10240 the other two
					// panels clear.
					Arrays.fill(gtCharacter[0].pCharData[1].data, gtCharacter[0].pCharData[1].ofs, gtCharacter[0].pCharData[1].ofs+(80*80*2), (byte) 0);	// クリア
					episode_fontword_sub.Set_Info_Sub(gBackup.DataSet.InfoSelectMode, pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]*4+gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0], pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]*4+gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][1]);
				}
			}
			if(mode==0){
				gtCharacter[	0	].status|=0x10;
				gtCharacter[	1	].status|=0x10;
			}
		}
	}

	public static void YougishaSetInfoMess(int mode) {
		getIns().YougishaSetInfoMess0(mode);
	}

	/**
	 * Follows the auto-flow sequence with only boards, relations and spotlights. SetYOUUkiagari
	 * takes two arguments here.
	 */
	void YougishaSetInfoMess0(int mode) {
		fade_control.TFade					gtFade[]				=fade_control.getTFade();
		system_mess.TSystemMess		gSystemMess			=system_mess.getIns().gSystemMess;
		backup.TBackup				gBackup				=backup.getInsBackup();
		character.TCharacter			gtCharacter[]			=character.getIns().gtCharacter;
		episode_main.TEpisode					pEpisode				=episode_main.getIns().pEpisode;
		int i;
		gSystemMess.Puse_Req_Set=1;	// ポーズ要求セット
		pEpisode.InfoWaite=4;
		if((mode==1)&&(gBackup.DataSet.WaitModeInit!=4)){
			for(i=0;i<3;i++){
				if(gBackup.DataSet.InfoSelectPos[i]<4){
					gBackup.DataSet.InfoSelectPos[i]=4;
				}
			}
		}
		int max_count=4;
		pEpisode.Mov_SelectMax=max_count;
		{//start of first initialize
			if(mode<2){
				gBackup.DataSet.InfoSetNo[gBackup.DataSet.InfoSelectMode]=pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]*4+0][0];

				for(i=0;i<episode_main.POLYOBJ_YOUGISHA_BOARD_NUM;i++){
					SetYOUIconImage(i,0,0);
					SetYOUIconPos(i, -256, 0);
				}
				for(i=0;i<episode_main.POLYOBJ_YOUGISHA_RERATION_NUM;i++){
					SetYOURelationImage(i,i);
				}
			}
			// Spotlights are parked in every mode, while board and relation images are reset only
			// when mode is below 2.
			for(i=0;i<episode_main.YOU_SPOTLIGHT_KOSU;i++){
				SetYOUSpotLightPos(i, -256, 0);
			}
			SetYOUUkiagari(1,1);
			gtFade[1].count[1]=gtFade[1].count[2]=256;
			gtFade[1].count_point[1]=gtFade[1].count_point[2]=256;
			for(i=episode_main.POLYOBJ_YOUGISHA_RERATION_BEGIN;i<=episode_main.POLYOBJ_YOUGISHA_RERATION_END;i++){
				SetYOURelationPos(i-episode_main.POLYOBJ_YOUGISHA_RERATION_BEGIN, -256, 0);
				SetYOURelationImage(i-episode_main.POLYOBJ_YOUGISHA_RERATION_BEGIN,0);
			}
		}//end of first initialize
		// Values 11, 23 and 27 skip the reload and redraw, as in the auto-flow panel.
		if	((gBackup.DataSet.WaitModeInit!=11)&&
			(gBackup.DataSet.WaitModeInit!=23)&&
			(gBackup.DataSet.WaitModeInit!=27)){
			if(mode==0){
				int	j;
				// ファイルナンバーセット
				j=episode_fontword_sub.GetCharFileTopNo(99);	//you character
				gBackup.DataSet.char_file_no[0]=j+0;
				gBackup.DataSet.char_file_no[1]=j+1;
				PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
				PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);
				pEpisode.pChara_Data_Buff[0]=file.FileLoadPack("/pack/chara.pak", null, null, gBackup.DataSet.char_file_no[0], 1);
				pEpisode.pChara_Data_Buff[1]=file.FileLoadPack("/pack/chara.pak", null, null, gBackup.DataSet.char_file_no[1], 1);
				gBackup.DataSet.animation_no_now[0]=0;
				gBackup.DataSet.animation_no_now[1]=0;
				E_SetCharInit(0,gBackup.DataSet.animation_no_now[0]);
				E_SetCharInit(1,gBackup.DataSet.animation_no_now[1]);
			}
			if(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]<4){
				if	((gBackup.DataSet.WaitModeInit==10)
					&&(pEpisode.FlowStatus!=2)
					){
					//not reset
				}else{
					// Uses the same 10240-byte clear as the auto-flow panel before drawing the
					// selected row.
					Arrays.fill(gtCharacter[0].pCharData[1].data, gtCharacter[0].pCharData[1].ofs, gtCharacter[0].pCharData[1].ofs+(64*80*2), (byte) 0);	// クリア
					episode_fontword_sub.Set_Info_Sub(gBackup.DataSet.InfoSelectMode, pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]*4+gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][0], pEpisode.InfoSet[gBackup.DataSet.InfoSelectMode][gBackup.DataSet.InfoSelectPage[gBackup.DataSet.InfoSelectMode]*4+gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]][1]);
				}
			}
			if(mode==0){
				gtCharacter[	0	].status|=0x10;
				gtCharacter[	1	].status|=0x10;
			}
		}
	}

	public static void SetFLCIconPos(int TargetID, int x, int y) {
		getIns().SetFLCIconPos0(TargetID,x,y);
	}

	/**
	 * TargetID is added to POLYOBJ_AUTOFLOW_BOARD_0 with no range check. The stored position is
	 * the screen position minus the FLC screen offset, so x = 100 with an offset of 20 is stored
	 * as 80.
	 */
	void SetFLCIconPos0(int TargetID, int x, int y) {
		polyobj.TPolyObj					pPolyObj[]				=polyobj.getIns().pPolyObj;
		episode_main.TEpisode					pEpisode				=episode_main.getIns().pEpisode;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AUTOFLOW_BOARD_0+TargetID].xy[0] = x - pEpisode.FLCScreenOffset_x;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AUTOFLOW_BOARD_0+TargetID].xy[1] = y - pEpisode.FLCScreenOffset_y;
	}

	public static void SetYOUIconPos(int TargetID, int x, int y) {
		getIns().SetYOUIconPos0(TargetID,x,y);
	}

	/**
	 * Subtracts the same FLCScreenOffset_x and FLCScreenOffset_y as the FLC icons, so the three
	 * panels share one offset.
	 */
	void SetYOUIconPos0(int TargetID, int x, int y) {
		polyobj.TPolyObj					pPolyObj[]				=polyobj.getIns().pPolyObj;
		episode_main.TEpisode					pEpisode				=episode_main.getIns().pEpisode;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_YOUGISHA_BOARD_0+TargetID].xy[0] = x - pEpisode.FLCScreenOffset_x;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_YOUGISHA_BOARD_0+TargetID].xy[1] = y - pEpisode.FLCScreenOffset_y;
	}

	public static void SetAGAIconPos(int TargetID, int x, int y) {
		getIns().SetAGAIconPos0(TargetID,x,y);
	}

	/**
	 * A parked icon at x = -256 ends up at -256 - FLCScreenOffset_x, so any nonzero offset shifts
	 * the parking position too.
	 */
	void SetAGAIconPos0(int TargetID, int x, int y) {
		polyobj.TPolyObj					pPolyObj[]				=polyobj.getIns().pPolyObj;
		episode_main.TEpisode					pEpisode				=episode_main.getIns().pEpisode;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_BOARD_0+TargetID].xy[0] = x - pEpisode.FLCScreenOffset_x;
		pPolyObj[2].pCharaData[episode_main.POLYOBJ_AGATHA_BOARD_0+TargetID].xy[1] = y - pEpisode.FLCScreenOffset_y;
	}

}
