/*
 * Runs an episode's script. FontDataReset loads the chapter script named by the pending file name
 * into the shared font buffer. E_FontWordSub, called once per frame, reads two-byte command words
 * at the save data's cursor Buff_Now and carries them out. Commands change the save state in
 * backup's DataSet, start fades, sounds and image loads, and draw text one character at a time
 * through SetFontVramData. Chk_Jmp_Pos and Chk_Mess_Pos scan the same buffer with the per-command
 * byte counts to find labels and menu entries. A frame's loop stops when a command sets status bit
 * 2, sets a command wait, returns or breaks out, and a later frame resumes at the saved cursor.
 */
package game.conan.overlay.episode;

import game.conan.backup.backup;
import game.conan.file.file;
import game.conan.kernel.font;
import game.conan.kernel.system_mess;
import game.conan.sound.sound;

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_Util;
import game.conan.draw.character;
import game.conan.draw.fadeControlObj;
import game.conan.draw.polyobj;
import game.conan.draw.screenbg;
import game.conan.draw.screenobj;
import game.conan.dummy;
import game.conan.kernel.TPad;
import game.conan.kernel.fade_control;
import game.conan.kernel.pad;
import game.conan.kernel.rand;
import game.conan.konan_main;
import java.util.Arrays;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.ipc;

/**
 * The single instance holds the two flags below, which keep their values between frames. Each
 * public static method except getIns forwards to an instance method on that instance. Each
 * instance method fetches the shared font, backup, episode and screen objects again on every call
 * instead of keeping them in fields.
 */
public class episode_fontword_sub {
	/**
	 * Created eagerly when the class loads, so getIns never returns null and the autoSaved latch
	 * keeps its value for as long as the class stays loaded.
	 */
	private static episode_fontword_sub ins = new episode_fontword_sub();
	public static episode_fontword_sub getIns() {
		return ins;
	}

	/**
	 * Each mask clears one two-bit field of a byte, so four items share one element of the level
	 * arrays. The index is the item number mod 4, and the field sits at shift (item mod 4) * 2.
	 * Example: item 6 gives 6 % 4 = 2, mask 0xCF, shift 4, so bits 4 and 5 hold its level.
	 */
	public static int[] InfoLevelMask={0xFC,0xF3,0xCF,0x3F};

	/** フレーム制御時の背景表示制御フラグ */
	boolean FLOW_COMP_USE_SCRIPT_BGD=true;

	//本処理結果の自動セーブフラグ
	boolean autoSaved=false;

	// 「（」の判定
	public static boolean sub_checkKakko() {
		return getIns().sub_checkKakko0();
	}
	/**
	 * Peeks at the two bytes at the script cursor without moving it. Returns true only for 0x81
	 * followed by 0x69, which the text-drawing path uses to start automatic colouring.
	 */
	boolean sub_checkKakko0() {
		font.TFont gFont = font.getIns().tfont;
		backup.TBackup gBackup=backup.getInsBackup();
		return 0x81==gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)
				&& 0x69==gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
	}
	// 「）」の判定
	public static boolean sub_checkKakkoToji() {
		return getIns().sub_checkKakkoToji0();
	}
	/**
	 * Peeks at the two bytes at the cursor without moving it. Returns true only for 0x81 followed
	 * by 0x6A, which the text-drawing path uses to end automatic colouring after that character is
	 * drawn.
	 */
	boolean sub_checkKakkoToji0() {
		font.TFont gFont = font.getIns().tfont;
		backup.TBackup gBackup=backup.getInsBackup();
		return 0x81==gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)
				&& 0x6a==gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
	}
	/**
	 * The END command calls this with Mode 0 after a FIL command has stored the next name in
	 * FileName[1]. A nonzero Mode keeps the existing Buff_Now, so a restored position is resumed
	 * inside the newly loaded file.
	 */
	public static void FontDataReset(int Mode) {
		getIns().FontDataReset0(Mode);
	}
	/*ファイルバッファ読みこみ
	Mode = 0 : ファイル読みこみ（新規/再読込み）
	Mode != 0 : 現在のバッファ位置からの開始
	*/
	void FontDataReset0(int Mode) {
		font.TFont gFont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess=system_mess.getIns().gSystemMess;
		backup.TBackup gBackup=backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA peData=PE_DATA.getIns();

		//チャプター変更フラグ判定
		if((gBackup.DataSet.FileName[1][1]==0 && gBackup.DataSet.FileName[1][2]==0)
			|| (gBackup.DataSet.FileName[1][0]==9 && gBackup.DataSet.FileName[1][1]==0 && gBackup.DataSet.FileName[1][2]==2)) {
			// Only a fresh load (Mode 0) resets the chapter flags. Resuming with Mode != 0 keeps
			// whatever the root view already holds.
			if(Mode==0) {
				peData.rootView.chageChapter=false;
				peData.rootView.buyedNextChapter=false;
				peData.rootView.conanNextStep=0;
				peData.rootView.conanSubStep=0;
				peData.rootView.chageChapter=false;
				peData.rootView.buyedNextChapter=false;
				peData.rootView.conanNextStep=0;
				peData.rootView.conanSubStep=0;

				// The first part of the pending name is the chapter number, and it selects the
				// sound set.
				sound.SoundInitEpisode(gBackup.DataSet.FileName[1][0]);
				// 行頭フラグ
				gBackup.DataSet.ValueData[ 9 ]=0;
				// フレーム制御フラグの 行頭処理フラグ(bit6)
				if((gBackup.DataSet.status & 0x40)>0){
					// The test above guarantees that bit 6 is set, so this XOR clears it. It has
					// the same effect as and-ing with ~0x40.
					gBackup.DataSet.status^=0x40;
				}
				// フレーム制御情報のリセット
				gBackup.DataSet.ValueData[ 7 ]=100;
				gBackup.DataSet.ValueData[ 8 ]=100;
				gBackup.DataSet.ValueData[ 12 ]=0;
				gBackup.DataSet.ValueData[ 13 ]=0;
				//解除情報のリセット
				if(gBackup.SysSet.Episod[0]==0){

					for(int i=0;i<gBackup.SysSet.Episod.length;i++){
						gBackup.SysSet.Episod[i]=0;
					}
					gBackup.SysSet.Episod[0]=0x0101;
				}
				peData.rootView.conanSubStep=0;
				int nextChapter=(gBackup.DataSet.FileName[1][0]);
				//次話チェック
				peData.rootView.chageChapter=true;
				if(nextChapter==0 || nextChapter==7){
					peData.rootView.buyedNextChapter=true;
					peData.rootView.chageChapter=false;

				}else{
					if(gBackup.SysSet.Episod[nextChapter-1]==0 && gBackup.SysSet.Episod[6]==0){
						peData.rootView.buyedNextChapter=false;
					}else{
						peData.rootView.buyedNextChapter=true;
						peData.rootView.chageChapter=false;
					}
				}
				nextChapter=(gBackup.DataSet.FileName[1][0]);
			}
		}

		//ファイルロード.
		if(pEpisode.pMain_Data[0]!=null){
			if(pEpisode.pMain_Data[0].data!=null){
				PE_Util.OS_FREE(pEpisode.pMain_Data[0]);
			}
		}
		//チャプタファイル変更.
		String sPath="e"+gBackup.DataSet.FileName[1][0];

		if(gBackup.DataSet.FileName[1][1]>=100){
			sPath+="_"+gBackup.DataSet.FileName[1][1];
		}else if(gBackup.DataSet.FileName[1][1]>=10){
			sPath+="_0"+gBackup.DataSet.FileName[1][1];
		}else{
			sPath+="_00"+gBackup.DataSet.FileName[1][1];
		}
		if(gBackup.DataSet.FileName[1][2]>=10){
			sPath+="_"+gBackup.DataSet.FileName[1][2];
		}else{
			sPath+="_0"+gBackup.DataSet.FileName[1][2];
		}
		sPath+=".zzz";
		// The pending name becomes the current name. FileName[0][2] later selects the row of the
		// Cmf on/off arrays, and FileName[0][0] becomes episode_no, which several work-value
		// updates subtract 1 from to form an index.
		gBackup.DataSet.FileName[0][0]=gBackup.DataSet.FileName[1][0];
		gBackup.DataSet.FileName[0][1]=gBackup.DataSet.FileName[1][1];
		gBackup.DataSet.FileName[0][2]=gBackup.DataSet.FileName[1][2];
		gBackup.DataSet.episode_no=gBackup.DataSet.FileName[0][0];

		// Every byte read in this class goes through gFont.pBuff, so pointing it at the new buffer
		// switches script parsing to the loaded file.
		pEpisode.pMain_Data[0] = file.FileLoadWorkSet(sPath);

		gFont.pBuff=pEpisode.pMain_Data[0];

		//バッファポインタチェンジ
		if(Mode==0) {
			gBackup.DataSet.Buff_Now=0;
			// Fresh loads of files 7/0/0 and 7/1/0 raise Outline_Req_Set and epilogue_flag. A
			// nonzero Outline_Req_Set makes isOutline true in the auto-save check, which blocks
			// the save. epilogue_flag = 1 lets isPuse be cleared even while that request is
			// pending.
			if((gBackup.DataSet.FileName[0][0]==7 && gBackup.DataSet.FileName[0][1]==0   && gBackup.DataSet.FileName[0][2]==0 ) ||
				(gBackup.DataSet.FileName[0][0]==7 && gBackup.DataSet.FileName[0][1]==1   && gBackup.DataSet.FileName[0][2]==0 ) ){
				// エンディングシーン　バナー表示
				gSystemMess.Outline_Req_Set=1;
				pEpisode.epilogue_flag=1;
			}

		}else {
			gBackup.DataSet.Buff_Now=(gBackup.DataSet.Buff_Now);
		}
		// episode_clear_no only ever grows, to the highest chapter number loaded. The PZL command
		// copies it into a work value.
		if(gBackup.DataSet.episode_clear_no<gBackup.DataSet.FileName[0][0]) {
			gBackup.DataSet.episode_clear_no=gBackup.DataSet.FileName[0][0];
		}
		//画像と音声の配列外し.
		for(int nn=0;nn<2;nn++){
			backup.yougisyaTexId[nn]=65535;
			backup.yougisyaLoadId[nn]=65535;
			backup.oldGlTexNameMiyaburi[nn]=null;
			backup.oldGlTexName[nn]=null;
			backup.oldSplTexIds[nn]=65535;
		}
		peData.rootView.glResetReq();
		System.gc();

	}
	public static void E_FontWordSub() {
		getIns().E_FontWordSub0();
	}

	// Per-frame script command processing and text output for the episode overlay.
	void E_FontWordSub0()
	{
		// Each call handles one frame. Screen shake and mosaic are updated first. Then either the
		// E-button wait (status bit 0x10) runs, with a one-time auto-save, or, when no pause, wait
		// counter, status bit 2 or fade is active, the do-while loop consumes script commands. The
		// loop ends when a command sets status bit 2, sets wait_time_Com, returns, or breaks out.
		font.TFont gFont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		TPad gPad = pad.getInstance().gPad;

		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		PE_DATA.getIns();
		// Scratch value shared by many command branches: bit tests, 16-bit arguments and
		// sub-command selectors. Each branch assigns it before use.
		int word_set = 0;

		// 画面揺れ
		if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,491520L) &&
			(gSystemMess.status & system_mess.SYSM_STATUS_POSE_OK) == 0 )
		{
			// The table row is (yure_count >> ValueData[0]) % 16, scaled by ValueData[1] / 2.
			// ValueData[2] = 1 holds x still and 2 holds y still. Example: ValueData[0] = 2 and
			// yure_count = 37 give row 9. With ValueData[1] = 4, the offset is twice the table
			// entry.
			gFont.yure_count ++;
			if( gBackup.DataSet.ValueData[2] != 1 )
				gFont.x_pos = (system_mess.YureTbl[(gFont.yure_count>>gBackup.DataSet.ValueData[0])%16][0])*gBackup.DataSet.ValueData[1]/2;
			if( gBackup.DataSet.ValueData[2] != 2 )
				gFont.y_pos = (system_mess.YureTbl[(gFont.yure_count>>gBackup.DataSet.ValueData[0])%16][1])*gBackup.DataSet.ValueData[1]/2;
		}
		else
		{
			// Outside a shake, both offsets are forced to 0 every frame, so text returns to its
			// place as soon as the flags drop.
			gFont.x_pos = 0;
			gFont.y_pos = 0;
		}

		// モザイク
		if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,2097152L) )
		{
			// Bit 21 (2097152) is the SPF bit set by command 0x15. While it is set, a new mosaic
			// size is drawn from Get_Rand every frame, using ValueData[3] + 1 and ValueData[4] +
			// 1. Otherwise the mosaic is turned off.
			dummy.G2S_SetBGMosaicSize(rand.Get_Rand(gBackup.DataSet.ValueData[3]+1),rand.Get_Rand(gBackup.DataSet.ValueData[4]+1));
		}
		else
		{
			dummy.G2S_SetBGMosaicSize(0,0);
		}

		// Status bit 0x10 is set by the E-button command. While it stays set, the system is not
		// paused and WaitModeInit is not 19, script parsing is halted and the next-page cursor is
		// shown. This method does not clear the bit.
		if( (gBackup.DataSet.status & 0x10)>0 && (gSystemMess.status & system_mess.SYSM_STATUS_POSE_OK)==0 && gBackup.DataSet.WaitModeInit != 19 )
		{
			// The latch runs the save attempt on the first frame of the wait only. Even when the
			// conditions below refuse the save, it is not retried until the wait ends and starts
			// again.
			if(!autoSaved){
				autoSaved = true;
				// Saving is refused in the tutorial (FlgData[0] bit 0x200), while either fade has
				// any of its low three status bits set, or while an outline request is pending.
				boolean isTutorial = (0L != (gBackup.DataSet.FlgData[0] & 0x200L));
				boolean isFade = !((gtFade[0].status & 7) == 0 && (gtFade[1].status & 7) == 0);
				boolean isOutline = (gSystemMess.Outline_Req_Set != 0);
				boolean isPuse = true;
				// isPuse starts true. It can be cleared only when no outline request is positive
				// or the epilogue flag is 1. Because && binds tighter than ||, the test reads (f0
				// && f1 && f2) || f3 || (f4 && waitModeInRange). Example: WaitModeInit = 0 and
				// Puse_Req_Set = 0 make f0, f1 and f2 true (f0 always holds inside this block), so
				// isPuse becomes false.
				if( gSystemMess.Outline_Req_Set <= 0 || pEpisode.epilogue_flag == 1 )
				{
					boolean nazoIfFlg0 = ((gBackup.DataSet.status & 0x10) != 0);
					boolean nazoIfFlg1 = (gBackup.DataSet.WaitModeInit == 0);
					boolean nazoIfFlg2 = (gSystemMess.Puse_Req_Set == 0);
					boolean nazoIfFlg3 = ((konan_main.OverlayNo[0] == 2)
												&& (gSystemMess.Puse_Req_Set == 1));
					boolean nazoIfFlg4 = dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 180388659168L);
					boolean waitModeInRange = ((gBackup.DataSet.WaitModeInit < 15) && (gBackup.DataSet.WaitModeInit >= 1)
												&& (gSystemMess.Puse_Req_Set == 0));
					if( nazoIfFlg0 && nazoIfFlg1 && nazoIfFlg2 || nazoIfFlg3 || nazoIfFlg4 && waitModeInRange ) {
						isPuse = false;
					}
				}
				// All four blockers must be clear for the save to proceed.
				boolean isSaveOk = !isTutorial && !isFade && !isOutline && !isPuse;

				// Puse_Req_Set is checked again because the f3 path can clear isPuse while
				// Puse_Req_Set is 1. In that case no save happens.
				if(isSaveOk && gSystemMess.Puse_Req_Set == 0){
					// The seven fade count points of screen 1 are copied into the data set before
					// writing, so the saved data carries the current fade state.
					for(int i=0;i<7;i++){
						gBackup.DataSet.count_point[i] = gtFade[1].count_point[i];
					}

					ipc.NSLog("--------  exec autoSave  --------------");

					// SaveChkFlg mirrors whether save slot header 2 already carries a nonzero
					// flag.
					if (gBackup.DataSetHed[2].flag == 0)
					{
						gSystemMess.SaveChkFlg = 0;
					}
					else
					{
						gSystemMess.SaveChkFlg = 1;
					}

					// The live BGM and looping-SE volumes are copied into the data set so they are
					// part of what gets written.
					gBackup.DataSet.Bgm_vol_Set = gSystemMess.Bgm_vol_Set;
					gBackup.DataSet.LoopSe_vol_Set = gSystemMess.LoopSe_vol_Set;

					// Order of the auto-save: prepare slot 2, tag the backup with 3, mark
					// SaveOk[2], write the system block and then slot 3, and keep both results.
					// The matching load results are then cleared.
					system_mess.Save_InitSet(2,0);
					backup.BackupTagSet(3);
					gBackup.SysSet.SaveOk[2] = 1;
					gBackup.SysSet.SaveOk[2] = 1;
					gSystemMess.SaveRes[0] = backup.BackupSave(backup.BACKUP_SAVE_SYSTEM);
					gSystemMess.SaveRes[3] = backup.BackupSave(backup.BACKUP_SAVE_3);
					gSystemMess.LoadRes[0] = gSystemMess.LoadRes[3] = 0;

					// XOR toggles the bit worth 4 on each auto-save rather than setting it, so two
					// saves in a row return it to its earlier value.
					gBackup.DataSet.flag ^= 4;
				}
			}
			screenobj.SetNextCorsol_onoff(1);
		}
		else
		{
			// Leaving the E-button wait hides the cursor and re-arms the auto-save latch for the
			// next wait.
			screenobj.SetNextCorsol_onoff(0);

			autoSaved = false;

			// Commands are read only when WaitModeInit is not 19, the system is not paused, status
			// bit 2 is clear, and neither fade has its low three status bits set. Bit 2 is set by
			// commands that hand control to a menu or a fade.
			if( gBackup.DataSet.WaitModeInit != 19 && ((gSystemMess.status & system_mess.SYSM_STATUS_POSE_OK) <= 0)
					&& (gBackup.DataSet.status & 2) <= 0
					&& (gtFade[0].status & 7) <= 0
					&& (gtFade[1].status & 7) <= 0 )
			{
				// The command wait drains first, then the plain wait, one count per frame. Parsing
				// resumes only after both reach 0. Example: a speed command value of 1030 sets
				// wait_time_Com to 30, giving 30 frames with no parsing.
				if( gBackup.DataSet.wait_time_Com > 0 ) gBackup.DataSet.wait_time_Com--;
				else if( gBackup.DataSet.wait_time > 0 ) gBackup.DataSet.wait_time--;
				else if( gBackup.DataSet.WaitMode != 95 && gBackup.DataSet.WaitMode != 96 || pEpisode.FLCbScrolling == false )
				{
					// Keeps only the low 16 bits of the font flag before a new parsing pass.
					gFont.flag &= 0xffff;

					// Snapshot of SPF bit 5, the bit set by the on form of SPF command 0x05. After
					// the loop it is compared again for a debug log.
					boolean chkCommonWaitFlg = dummy.ISFLG64(gBackup.DataSet.SPF_Flg,32L);

					// The FLC, YOU and AGA commands use this label to end the frame's parsing
					// right after one such command, whatever sub-command they carry.
					scriptLoop:
					do
					{
						// The fade speed is applied again on every pass because the FSS and FDS
						// commands can change DataSet.fade_speed in the middle of a frame.
						gtFade[1].fade_speed = gBackup.DataSet.fade_speed;
						// Automatic wrap: once the column passes _WM_ - 1, a new line starts,
						// unless the next word is the line-end command, which breaks the line
						// itself and would otherwise produce an empty line.
						if( gBackup.DataSet.buff_x > font._WM_-1 && ((gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)) != episode_main.ENT_CHK ) font.FontNewLine();
						// Rub_Set always returns 0, so the while runs it exactly once, dropping
						// any pending ruby. A line break and the backlog line count happen only
						// when the current line already holds text.
						if( episode_main.subCheckCommand(episode_main.ENT_CHK) )	//改行コマンド
						{
							while(Rub_Set()!=0) ;

							if(gBackup.DataSet.buff_x!=0) {
								font.FontNewLine();
								if(CheckBacklogSaveTxt() > 0) pEpisode.backlog_linecount[pEpisode.backlogpos[0]]++;
							}

							// ログ情報更新
							if(CheckBacklogSaveTxt() > 0)
							{
								// The second backlog index alternates between 0 and 1 and the
								// character offset restarts. Example: 1 becomes (1 + 1) % 2 = 0.
								pEpisode.backlogpos[1] = (pEpisode.backlogpos[1] + 1) % 2;
								pEpisode.backlogpos[2] = 0;
							}

							gBackup.DataSet.Buff_Now += 2;
						}
						// The cursor moves past the command and the method returns at once, so the
						// rest of this frame is skipped. Clearing bUseCLTCommnad lets bracket
						// colouring run again after the wait.
						if( episode_main.subCheckCommand(episode_main.BTN_CHK) )	//Eボタンコマンド
						{
							while(Rub_Set()!=0) ;

							gBackup.DataSet.status |= 0x10;
							gBackup.DataSet.bUseCLTCommnad = false;	// 使っていなければ消してよい
							gBackup.DataSet.Buff_Now += 2;
							return;
						}
						// END reloads from FileName[1]. When that name is a chapter head (parts
						// two and three both 0), the Rogic and Love screens are initialised with 0
						// first. FontDataReset(0) sets the cursor to 0, and the loop goes on
						// reading the new file in the same frame.
						if( episode_main.subCheckCommand(episode_main.END_CHK) )	//終了コマンド
						{
							if((gBackup.DataSet.FileName[1][1]==0x00)&&(gBackup.DataSet.FileName[1][2]==0x00)) {
								episode_screenobj.E_Rogic_Init(0);
								episode_screenobj.E_Love_Init(0);
							}
							FontDataReset(0);
						}
						else
						{
							// Read-back command, two bytes. If B is held and no read-back is
							// pending, a 60-frame command wait starts and the cursor stays on the
							// command. When the wait has run out, the next visit moves past it,
							// clears text with FontClear(2) and resets Ret_Waite. Without B the
							// command is consumed at once. Every path returns.
							if( episode_main.subCheckCommand(episode_main.RET_CHK) )	//読み返しコマンド
							{
								if( (gPad.key & dummy.PAD_BUTTON_B)>0 && gSystemMess.Ret_Waite == 0 && gBackup.DataSet.wait_time_Com == 0 )
								{
									gBackup.DataSet.wait_time_Com = 60;
									gSystemMess.Ret_Waite = 1;
									return;
								}
								if(gBackup.DataSet.wait_time_Com == 0) //Eボタンを押して60フレーム経っているか
								{
									gBackup.DataSet.Buff_Now += 2;
									font.FontClear(2);
									gSystemMess.Ret_Waite = 0;
								}
								return;
							}
							// The label command takes three bytes: the code and a one-byte label
							// id. Normal flow steps over it, and Chk_Jmp_Pos uses the id as its
							// search target.
							if( episode_main.subCheckCommand(episode_main.LAB_CHK) )		//ラベルコマンド
								gBackup.DataSet.Buff_Now += 3;
							else
							{
								// The byte after the jump code is the label id. Chk_Jmp_Pos
								// rescans the whole buffer from 0 and leaves the cursor just past
								// the matching label. The return lets the new position be read on
								// the next frame.
								if( episode_main.subCheckCommand(episode_main.JMP_CHK) )	//ジャンプコマンド
								{
									gBackup.DataSet.Buff_Now += 2;
									Chk_Jmp_Pos(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now));
									return;
								}
								if( episode_main.subCheckCommand(episode_main.SE__CHK) )	//SEコマンド
								{
									// SE command, three bytes. An argument of 0xFF stops the
									// looping SE and records 0xFF as the current loop number. Any
									// other value clears Sound_Patch and plays that SE number.
									gBackup.DataSet.Buff_Now += 2;

									if(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)==0xFF)
									{
										sound.SoundStopLoopSe();
										gBackup.DataSet.loop_se_no = 0xFF;
									}
									else
									{
										gBackup.DataSet.Sound_Patch = 0;
										sound.SoundPlaySe(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now));
									}
									gBackup.DataSet.Buff_Now++;
								}
								else if( episode_main.subCheckCommand(episode_main.BGM_CHK) )	//BGMコマンド
								{
									// BGM command, always four bytes in total. 0xFF stops the BGM
									// and skips the fourth byte. 0xFD stores the BGM volume only.
									// 0xFE stores it and applies it. 0xFC stores the looping-SE
									// volume. Any other value is a track number followed by a
									// volume byte. Track 19 plays SE 2 instead, but bgm_no still
									// records 19.
									gBackup.DataSet.Buff_Now+=2;
									if (0xff == (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now))) {
										sound.SoundStopBgm();
										gBackup.DataSet.bgm_no = 255;
										gBackup.DataSet.Buff_Now++;
									} else if (0xfd == (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now))) {
										gBackup.DataSet.Buff_Now++;
										gBackup.DataSet.Bgm_vol_Set = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now);
									} else if (0xfe == (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now))) {
										gBackup.DataSet.Buff_Now++;
										sound.SoundVolSetBgm(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now));
										gBackup.DataSet.Bgm_vol_Set = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now);
									} else if (0xfc == (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now))) {
										gBackup.DataSet.Buff_Now++;
										gBackup.DataSet.LoopSe_vol_Set = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now);
									} else {
										if (19 == gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)) {
											sound.SoundPlaySe(2);
										} else {
											sound.SoundPlayBgm(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now));
										}

										gBackup.DataSet.bgm_no = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now);
										gBackup.DataSet.Buff_Now++;
										gBackup.DataSet.Bgm_vol_Set = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now);
									}
									gBackup.DataSet.Buff_Now++;
								}
								else if( episode_main.subCheckCommand(episode_main.CLT_CHK) )	//カラーコマンド
								{
									// CLT command, three bytes. The palette byte takes over text
									// colour. Setting bUseCLTCommnad turns off the automatic
									// bracket colouring in the text path until an E-button command
									// clears it.
									gBackup.DataSet.bUseCLTCommnad = true;
									gBackup.DataSet.bTextColorChange = false;
									gBackup.DataSet.bTextColorKaeteiru = false;

									gBackup.DataSet.Buff_Now+=2;
									gBackup.DataSet.palette = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now);
									gBackup.DataSet.Buff_Now++;
								}
								else if( episode_main.subCheckCommand(episode_main.SPF_CHK) )	//スクリプト制御コマンド
								{
									// SPF command: code, flag number, parameter byte, four bytes
									// in all unless a branch below moves the cursor elsewhere.
									// From here on, Buff_Now points at the flag number.
									gBackup.DataSet.Buff_Now+=2;
									// While name plate 5 is on screen (x neither -128 nor 0, or x
									// 0 with animmode 2), flag numbers 15 to 18 are deferred. The
									// cursor goes back to the command and break leaves the loop,
									// so the same command is tried again next frame.
									if( gtScreenObj[0].pCharaData[5].xy[0] !=-128 && gtScreenObj[0].pCharaData[5].xy[0] !=0 ||
										gtScreenObj[0].pCharaData[5].xy[0] ==0 && gtScreenObj[0].pCharaData[5].animmode ==2
									  )
									{
										if((15<=gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)) && (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<=18))
										{
											gBackup.DataSet.Buff_Now-=2;
											break;
										}
									}

									// Flag 0x20 clears every SPF bit at once. Otherwise a
									// parameter that is a multiple of 10 selects the off branch,
									// which runs side effects only for a flag that is currently
									// set and then clears it. Any other parameter selects the on
									// branch. Example: 04 00 turns flag 4 off and 04 01 turns it
									// on.
									if( 0x20 == (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)) ) {
										gBackup.DataSet.SPF_Flg = 0;
									} else if (0 == (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now + 1)) % 10) {

										// コナキンが開いていれば閉じる
										if( 0x04 == (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)) ){
											// Turning the ConaKin flag off with FlgData[0] bit
											// 0x100 set only reloads through SetConakinMode when
											// ConaKinAllFlg is not already 2. Without that bit,
											// the reload runs only when the current mode is not 0.
											if( (gBackup.DataSet.FlgData[ 0 ] & 0x100L) > 0L ){
												if(pEpisode.ConaKinAllFlg != 2){
													SetConakinMode();
												}
											} else if(pEpisode.ConaKinAllFlg != 0){
												// A screen whose count[6] is 0x100 gets a
												// FadeControl_Init(1) for that screen, screen 1 at
												// speed 24. The switch waits until both counts reach
												// 0.
												if(gtFade[0].count[6] ==0x100)
												{
													fade_control.FadeControl_Init(1,0);
												}
												if(gtFade[1].count[6]==0x100)
												{
													//	サブ面もイン
													gtFade[1].fade_speed = 24;
													fade_control.FadeControl_Init(1,1);
												}

												// While either fade count is nonzero, the cursor
												// goes back to the command and the method returns,
												// so the same SPF command is retried every frame
												// until both fades finish.
												if( gtFade[0].count[6] !=0 || gtFade[1].count[6]!=0 )
												{
													gBackup.DataSet.Buff_Now-=2;
													return;
												}

												gBackup.DataSet.ConaKinFlg = 0;	//コナキン非表示
												SetConakinMode();

												// This branch is reached with any multiple of 10,
												// but the closing fade starts only when the
												// parameter is exactly 0.
												if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1) == 0 )
													fade_control.FadeControl_Init(0,0);
											}
										}

										// The per-flag side effects below run only when the flag
										// is currently set. A clear request for a flag that is
										// already clear does nothing.
										if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg,1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)))
										{	switch(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now))
											{	case  0x00:
													gBackup.DataSet.meswin_y_back = 70;
													// Flag 0 off: the message window's target offset is
													// set to 70, the text is cleared, and a backlog line
													// break is recorded.
													font.FontClear(0);
													episode_screenobj.backlog_kaigyouFunc();
													break;
												case  0x05:
													// Flag 5 off advances WaitMode by one step and
													// starts FadeControl_Init(0, 0).
													gBackup.DataSet.WaitMode++;
													fade_control.FadeControl_Init(0,0);
													break;
												case  0x06:
												case  0x08:
												case  0x0C:
												case  0x0D:
												case  0x25:
													// These flags snapshot both character file numbers,
													// advance WaitMode, and set status bit 2 so the loop
													// stops. The screen-0 fade starts only when
													// miyaburi_mode is 0.
													gBackup.DataSet.char_file_no_spf[0] = gBackup.DataSet.char_file_no[0];
													gBackup.DataSet.char_file_no_spf[1] = gBackup.DataSet.char_file_no[1];
													gBackup.DataSet.WaitMode++;
													gBackup.DataSet.status |= 2;
													if( pEpisode.miyaburi_mode == 0 )
														fade_control.FadeControl_Init(1,0);
													break;
												case  0x07:
												case  0x0E:
													// Flags 7 and 0x0E only snapshot the two character
													// file numbers when turned off.
													gBackup.DataSet.char_file_no_spf[0] = gBackup.DataSet.char_file_no[0];
													gBackup.DataSet.char_file_no_spf[1] = gBackup.DataSet.char_file_no[1];
													break;
												case  0x0B:		//全キャラクタ消す
													// Flag 0x0B off frees both character data buffers
													// and every loaded character, after snapshotting
													// their file numbers.
													gBackup.DataSet.char_file_no_spf[0] = gBackup.DataSet.char_file_no[0];
													gBackup.DataSet.char_file_no_spf[1] = gBackup.DataSet.char_file_no[1];
													PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
													PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);
													character.CharFreeAll();
													break;
												case  0x13:
													// Status bit 0x10 is set only on character slots
													// whose buffer and data are both present. This
													// mirrors the on form of the same flag.
													if(gtCharacter[0].pBuff != null && gtCharacter[0].pBuff.data != null) gtCharacter[0].status |= 0x10;
													if(gtCharacter[1].pBuff != null && gtCharacter[1].pBuff.data != null) gtCharacter[1].status |= 0x10;
													break;
												case  0x14:
													gtScreenBg[1].status |= 8;
													break;
												case  0x15:
													ipc.NSLog("testuser Flow test1\n");
													break;
												case  0x1C:
													// Like the group above, but it also sets
													// no_clear_character on fade 1 and always starts the
													// fade, whatever miyaburi_mode is.
													gBackup.DataSet.char_file_no_spf[0] = gBackup.DataSet.char_file_no[0];
													gBackup.DataSet.char_file_no_spf[1] = gBackup.DataSet.char_file_no[1];
													gBackup.DataSet.WaitMode++;
													gBackup.DataSet.status |= 2;
													gtFade[1].no_clear_character = 1;
													fade_control.FadeControl_Init(1,0);
													break;
												case  0x21:
													// Same pattern with fade type 3 on screen 0.
													gBackup.DataSet.char_file_no_spf[0] = gBackup.DataSet.char_file_no[0];
													gBackup.DataSet.char_file_no_spf[1] = gBackup.DataSet.char_file_no[1];
													gBackup.DataSet.WaitMode++;
													gBackup.DataSet.status |= 2;
													fade_control.FadeControl_Init(3,0);
													break;
												case  0x23:
													// Flag 0x23 off clears text, sets MenuMode to -1 and
													// marks status bit 4 on poly object 0, without
													// stopping the loop.
													gBackup.DataSet.meswin_y_back = 70;
													font.FontClear(0);
													gBackup.DataSet.char_file_no_spf[0] = gBackup.DataSet.char_file_no[0];
													gBackup.DataSet.char_file_no_spf[1] = gBackup.DataSet.char_file_no[1];
													gBackup.DataSet.MenuMode = -1;
													pPolyObj[0].status |= 4;
													break;
												case  0x24:
													// Same as the 0x06 group except that the fade starts
													// whatever miyaburi_mode is.
													gBackup.DataSet.char_file_no_spf[0] = gBackup.DataSet.char_file_no[0];
													gBackup.DataSet.char_file_no_spf[1] = gBackup.DataSet.char_file_no[1];
													gBackup.DataSet.WaitMode++;
													gBackup.DataSet.status |= 2;
													fade_control.FadeControl_Init(1,0);
													break;
												case  0x26:
													gBackup.DataSet.char_file_no_spf[0] = gBackup.DataSet.char_file_no[0];
													gBackup.DataSet.char_file_no_spf[1] = gBackup.DataSet.char_file_no[1];
													gBackup.DataSet.WaitMode++;
													gBackup.DataSet.status |= 2;
													gtFade[1].no_clear_character = 1;
													fade_control.FadeControl_Init(1,0);
													break;
												default:
													break;
											}
											// Clears the flag that was just handled, so its side
											// effects run once for each time the flag is set.
											if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg,1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)))
												gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg,1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now));
										}
									}
									else
									{
										// On branch: the side effects run first, and the flag bit
										// is set after the switch for every number, including ones
										// with no case.
										switch(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now))
										{
											case 0x00:
												// Flag 0 on restores the window's target offset to
												// 0. With SPF bit 2 set and a name other than 80,
												// the speaker is written into the backlog only when
												// the name is below 81, so 81 and above leave the
												// entry as it was. Without the bit, or for name 80,
												// the entry becomes 0xFF.
												gBackup.DataSet.meswin_y_back = 0;
												// バックログ：キャラ名
												if(CheckBacklogSaveTxt()>0)
												{
													if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg,4L) && gBackup.DataSet.char_name!=80)
													{
														if(gBackup.DataSet.char_name < 81) pEpisode.char_name[pEpisode.backlogpos[0]] = gBackup.DataSet.char_name;
													}
													else pEpisode.char_name[pEpisode.backlogpos[0]] = 0xff;
												}
												break;
											case 0x02:	//２キャラ共に移動
												// Character 0 is placed at x = 8 and character 1
												// sixteen pixels left of it, at x = -8.
												gtScreenObj[0].pCharaData[0].xy[0] = 8;
												gtScreenObj[0].pCharaData[1].xy[0]= gtScreenObj[0].pCharaData[0].xy[0] -16;
												break;
											case 0x03:	//背景
												pEpisode.BG_NameOffCount = 0;
												break;
											case 0x04:	//コナキン表示
												// Turning ConaKin on with FlgData[0] bit 0x100 set
												// just reloads unless the mode is already 2. Without
												// that bit, and when the mode is not already 1, the
												// same fade-then-reload sequence as the off form
												// runs, with ConaKinFlg set to 1.
												if(0L < (gBackup.DataSet.FlgData[ 0 ] & 0x100L) )
												{
													if(pEpisode.ConaKinAllFlg != 2)
													{
														SetConakinMode();
													}
												}
												else
												{
													if(pEpisode.ConaKinAllFlg != 1){
														if(gtFade[0].count[6] ==0x100)
														{
															fade_control.FadeControl_Init(1,0);
														}
														if(gtFade[1].count[6]==0x100)
														{
															//	サブ面もイン
															gtFade[1].fade_speed = 24;
															fade_control.FadeControl_Init(1,1);
														}

														// Only once both fade counts are 0 is ConaKinFlg set
														// and the data reloaded. The closing fade runs only
														// when the parameter byte is exactly 1.
														if( gtFade[0].count[6] ==0 && gtFade[1].count[6]==0 )
														{
															gBackup.DataSet.ConaKinFlg = 1;	//コナキン表示
															SetConakinMode();
															if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1) == 1 )
																fade_control.FadeControl_Init(0,0);
															break;
														}
														// Fades still running: the cursor goes back to the
														// command and the method returns, and the command is
														// retried next frame.
														gBackup.DataSet.Buff_Now-=2;
														return;
													}
												}
												break;
											case 0x05:	//選択肢
											{
												// Choice command. Waite_Top_Pos is the first byte
												// after the SPF parameter. The CMS and TKS commands
												// later return the cursor here. Each Chk_Mess_Pos
												// call below rewrites Mess_Top_Count and
												// Mess_Top_Pos, so each result is copied out before
												// the next scan.
												gBackup.DataSet.Waite_Top_Pos = gBackup.DataSet.Buff_Now+2;
												gBackup.DataSet.NextWaitMode = 0;
												gBackup.DataSet.NextMode = 0;
												gBackup.DataSet.CommandSelectFlg = 1;

												gBackup.DataSet.MenuTalkMesSelect = 4;

												// 開始キャラ名場所をチェックする
												int mess_count = Chk_Mess_Pos( gBackup.DataSet.Buff_Now+2, 1 );
												// The mode-1 scan finds the talk-partner entries in
												// order. For each one it keeps the number and the
												// position just past it.
												for( int i=0; i<mess_count; i++ ) {
													gBackup.DataSet.Tark_CharaHumNo[ i ] = gBackup.DataSet.Mess_Top_Count[ i ];
													gBackup.DataSet.Tark_CharaHumTop[ i ] = gBackup.DataSet.Mess_Top_Pos[ i ];
												}

												// 選択肢会話を調べる部分(mes)
												for( int i=0; i<mess_count; i++ )
												{
													// For each partner, a mode-0 scan from that
													// partner's position finds its MES entries. Each
													// entry's position is stored under the partner and
													// the MES number, not the order of discovery.
													int mess_work = Chk_Mess_Pos( gBackup.DataSet.Tark_CharaHumTop[ i ], 0 );
													for( int j=0; j<mess_work; j++ ) {
														gBackup.DataSet.Tark_CharaHumMesTop[ i ][ gBackup.DataSet.Mess_Top_Count[ j ] ] = gBackup.DataSet.Mess_Top_Pos[ j ];
													}
												}

												// 選択肢会話を調べる部分(mov)
												Chk_Mess_Pos( gBackup.DataSet.Buff_Now+2, 2 );
												// All 16 slots of the move scan are copied,
												// including slot 15, which Chk_Mess_Pos keeps for an
												// entry with value 998. Unused slots hold 999 and 0
												// from the scan's reset.
												for( int i=0; i<16; i++ ) {
													gBackup.DataSet.Move_LocaNo[ i ] = gBackup.DataSet.Mess_Top_Count[ i ];
													gBackup.DataSet.MoveMessTop[ i ] = gBackup.DataSet.Mess_Top_Pos[ i ];
												}

												// 選択肢場所を調べる部分(スクリプト制御・連動リスト含む)
												Chk_Mess_Pos( gBackup.DataSet.Buff_Now+2, 3 );
												// The check scan indexes its slots by choice number,
												// so only slots holding a number below 16 are
												// copied. The 999 left in unused slots keeps them
												// out.
												for( int i=0; i<16 ; i++ )
												{
													if(  gBackup.DataSet.Mess_Top_Count[ i ]<16 )
														gBackup.DataSet.ChkMessTop[ gBackup.DataSet.Mess_Top_Count[ i ] ] = gBackup.DataSet.Mess_Top_Pos[ i ];
												}

												// 選択肢終了後の場所を調べる部分
												if(Chk_Mess_Pos( gBackup.DataSet.Buff_Now+2, 5 ) > 0) {
													// The first ETC entry is kept only when the scan
													// found at least one, so an earlier EtcMessNo
													// survives when none is present.
													gBackup.DataSet.EtcMessNo = gBackup.DataSet.Mess_Top_Count[ 0 ];
													gBackup.DataSet.EtcMessTop = gBackup.DataSet.Mess_Top_Pos[ 0 ];
												}

												// チュートリアルの場合、チュートの場所も調べる
												if( (gBackup.DataSet.FlgData[0] & 0x200L) > 0L) {
													// In the tutorial, the TUT position is stored and
													// status bit 2 is left clear. The jump to TutMessTop
													// after this switch then continues parsing there in
													// the same frame. Outside the tutorial, bit 2 stops
													// the loop.
													Chk_Mess_Pos( gBackup.DataSet.Buff_Now+2, 7 );
													gBackup.DataSet.TutMessTop = gBackup.DataSet.Mess_Top_Pos[ 0 ];
												} else {
													gBackup.DataSet.status |= 2;
												}

												gBackup.DataSet.Hum_Page = 0;	//ページ番号初期化
												gBackup.DataSet.Hum_Select = 4;	//選択段階をリセット
												gBackup.DataSet.MenuMode = 0;		//メニューモード初期化

												if( (gBackup.DataSet.FlgData[0] & 0x200L) > 0L)
													episode_screenobj.Chk_MenuColor(3);//メニュー色変更
												else
													episode_screenobj.Chk_MenuColor(1);
												// Screen-0 fade speed for the menu that follows.
												gtFade[0].fade_speed = 24;
											}
												break;
											case 0x06:	//獲得アイテム選択コマンド
											{
												// 選択肢場所を調べる部分(スクリプト制御・連動リスト含む)
												Chk_Mess_Pos( gBackup.DataSet.Buff_Now+2, 4 );

												// Item-selection command. The mode-4 scan stores
												// each CMS entry under its choice number. Menu 5 and
												// next wait 6 are set, a screen-0 fade starts, and
												// status bit 2 stops the loop. Quiz counters start
												// from 0.
												gBackup.DataSet.Waite_Top_Pos = gBackup.DataSet.Buff_Now+2;
												gBackup.DataSet.NextWaitMode = 6;
												gBackup.DataSet.MenuMode = 5;
												gtFade[0].fade_speed = 24;
												fade_control.FadeControl_Init(1,0);
												gBackup.DataSet.WaitMode++;
												//判定ティッククリア
												gBackup.DataSet.NextMode = 0;
												gBackup.DataSet.QuizMax = 0;
												gBackup.DataSet.Quiz_Hint = 0;
												gBackup.DataSet.status |= 2;
											}
												break;
											case 0x07:	//論理クイズコマンド
											{
												// Logic quiz, the same setup with menu 6 and next
												// wait 7. Logic_Flg_back records SPF bit 25
												// (33554432), the bit that SPF command 0x19 sets in
												// the on branch.
												gBackup.DataSet.char_file_no_spf[0] = gBackup.DataSet.char_file_no[0];
												gBackup.DataSet.char_file_no_spf[1] = gBackup.DataSet.char_file_no[1];
												// 選択肢場所を調べる部分(スクリプト制御・連動リスト含む)
												Chk_Mess_Pos( gBackup.DataSet.Buff_Now+2, 4 );

												gBackup.DataSet.Waite_Top_Pos = gBackup.DataSet.Buff_Now+2;
												gBackup.DataSet.MenuMode = 6;
												gBackup.DataSet.NextWaitMode = 7;
												gtFade[0].fade_speed = 24;
												fade_control.FadeControl_Init(1,0);
												gBackup.DataSet.WaitMode++;
												//判定ティッククリア
												gBackup.DataSet.NextMode = 0;
												gBackup.DataSet.status |= 2;

												if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,33554432L) )
												{	gBackup.DataSet.Logic_Flg_back = 1;
												}
												else
												{	gBackup.DataSet.Logic_Flg_back = 0;
												}
											}
												break;
											case 0x08:	//使用アイテム選択コマンド
											{
												// Item-use selection: menu 7 and next wait 8,
												// otherwise the same steps as the logic quiz.
												gBackup.DataSet.char_file_no_spf[0] = gBackup.DataSet.char_file_no[0];
												gBackup.DataSet.char_file_no_spf[1] = gBackup.DataSet.char_file_no[1];
												// 選択肢場所を調べる部分(スクリプト制御・連動リスト含む)
												Chk_Mess_Pos( gBackup.DataSet.Buff_Now+2, 4 );

												gBackup.DataSet.Waite_Top_Pos = gBackup.DataSet.Buff_Now+2;
												gBackup.DataSet.MenuMode = 7;
												gBackup.DataSet.NextWaitMode = 8;
												gtFade[0].fade_speed = 24;
												fade_control.FadeControl_Init(1,0);
												gBackup.DataSet.WaitMode++;
												//判定ティッククリア
												gBackup.DataSet.NextMode = 0;
												gBackup.DataSet.status |= 2;

												if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,33554432L) )
												{	gBackup.DataSet.Logic_Flg_back = 1;
												}
												else
												{	gBackup.DataSet.Logic_Flg_back = 0;
												}
											}
												break;
											case 0x09:	//早送り許可コマンド
												// Menu 8 with the resume point after the command. It
												// stops the loop but starts no fade.
												gBackup.DataSet.MenuMode = 8;
												gBackup.DataSet.Waite_Top_Pos = gBackup.DataSet.Buff_Now+2;
												gBackup.DataSet.status |= 2;
												gtFade[0].fade_speed = 24;
												break;
											case 0x0a:		//調査コマンド
												// Investigation: next wait 10, menu 9. The fades are
												// skipped while FLOW_COMP_USE_SCRIPT_BGD is true.
												gBackup.DataSet.NextWaitMode = 10;
												gBackup.DataSet.MenuMode = 9;

												if(!FLOW_COMP_USE_SCRIPT_BGD) {
													gtFade[0].fade_speed = 24;
													gtFade[1].fade_speed = 24;
													fade_control.FadeControl_Init(3,0);
													fade_control.FadeControl_Init(3,1);
												}

												// WaitMode is set directly to 10 here, whereas most
												// menu commands advance it by one step.
												gBackup.DataSet.WaitMode = 10;
												gBackup.DataSet.NextMode = 0;
												gBackup.DataSet.Waite_Top_Pos = gBackup.DataSet.Buff_Now+2;
												gBackup.DataSet.status |= 2;
												break;
											case 0x0b:		//フローコマンド
											{
												// Flow command. MaxFlow is work value 5, which the
												// WKF command stores unchanged. Rows 0 to MaxFlow of
												// FlowSelect are reset to 3, so FlowSelect must have
												// more than MaxFlow rows.
												gBackup.DataSet.char_file_no_spf[0] = gBackup.DataSet.char_file_no[0];
												gBackup.DataSet.char_file_no_spf[1] = gBackup.DataSet.char_file_no[1];
												gBackup.DataSet.MaxFlow = gBackup.DataSet.ValueData[5];
												gBackup.DataSet.FlowPos = 0;
												gBackup.DataSet.FlowMode = 0;
												gBackup.DataSet.FlowSelect[ gBackup.DataSet.FlowPos][0] = 3;

												Chk_Mess_Pos(gBackup.DataSet.Buff_Now+2, 6); //選択会話を取得
												// The mode-6 scan ran just before, filling
												// Tsk_Top_Count with the four bytes of each TKS
												// entry.
												for( int i=0; i<gBackup.DataSet.MaxFlow+1; i++ ) {
													gBackup.DataSet.FlowSelect[ i ][ 0 ] = 3;
												}
												// With a single flow, the first TKS entry is chosen
												// in advance. Example: a first entry of 2 5 ... sets
												// FlowPos to 1 and FlowSelect[0] to {2, 5}.
												if(gBackup.DataSet.MaxFlow == 1) {
													gBackup.DataSet.FlowPos = 1;
													gBackup.DataSet.FlowSelect[0][0] = gBackup.DataSet.Tsk_Top_Count[0][0];
													gBackup.DataSet.FlowSelect[0][1] = gBackup.DataSet.Tsk_Top_Count[0][1];
												}

												gBackup.DataSet.NextWaitMode = 11;
												gBackup.DataSet.MenuMode = 10;
												gtFade[0].fade_speed = 24;
												fade_control.FadeControl_Init(1,0);
												gBackup.DataSet.WaitMode++;
												//判定ティック初期化
												gBackup.DataSet.NextMode = 0;
												gBackup.DataSet.Waite_Top_Pos = gBackup.DataSet.Buff_Now+2;
												gBackup.DataSet.status |= 2;

												if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,33554432L) )
												{	gBackup.DataSet.Logic_Flg_back = 1;
												}
												else
												{	gBackup.DataSet.Logic_Flg_back = 0;
												}
											}
												break;
											case 0x0c:
												if( pEpisode.miyaburi_mode == 0 )
												{
													// miyaburi_mode 0: a single-flow setup with next
													// wait 12 that keeps the older Waite_Top_Pos. Modes
													// other than 0 and 1 do nothing here.
													gBackup.DataSet.char_file_no_spf[0] = gBackup.DataSet.char_file_no[0];
													gBackup.DataSet.char_file_no_spf[1] = gBackup.DataSet.char_file_no[1];
													gBackup.DataSet.MaxFlow = 1;
													gBackup.DataSet.FlowPos = 0;
													gBackup.DataSet.FlowMode = 0;
													gBackup.DataSet.FlowSelect[ gBackup.DataSet.FlowPos][0] = 3;

													for( int i=0; i<gBackup.DataSet.MaxFlow+1; i++ )
														gBackup.DataSet.FlowSelect[ i ][ 0 ] = 3;

													// 選択肢場所を調べる部分(スクリプト制御・連動リスト含む)
													Chk_Mess_Pos( gBackup.DataSet.Buff_Now+2, 6 );

													gBackup.DataSet.NextWaitMode = 12;
													gBackup.DataSet.MenuMode = 11;
													gtFade[0].fade_speed = 24;
													fade_control.FadeControl_Init(1,0);
													gBackup.DataSet.WaitMode++;
													//判定ティッククリア
													gBackup.DataSet.NextMode = 0;
													gBackup.DataSet.status |= 2;

													if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,33554432L) )
													{	gBackup.DataSet.Logic_Flg_back = 1;}
													else
													{	gBackup.DataSet.Logic_Flg_back = 0;}
												}
												else if( pEpisode.miyaburi_mode == 1 )
												{
													// miyaburi_mode 1 also stores the resume point and
													// uses next wait 107. Its mode-4 positions are saved
													// before the mode-6 scan overwrites the shared
													// arrays.
													gBackup.DataSet.char_file_no_spf[0] = gBackup.DataSet.char_file_no[0];
													gBackup.DataSet.char_file_no_spf[1] = gBackup.DataSet.char_file_no[1];
													gBackup.DataSet.MaxFlow = 1;
													gBackup.DataSet.FlowPos = 0;
													gBackup.DataSet.FlowMode = 0;
													gBackup.DataSet.FlowSelect[ gBackup.DataSet.FlowPos][0] = 3;

													for( int i=0; i<gBackup.DataSet.MaxFlow+1; i++ ) {
														gBackup.DataSet.FlowSelect[ i ][ 0 ] = 3;
													}

													// 選択肢場所を調べる部分(スクリプト制御・連動リスト含む)
													Chk_Mess_Pos( gBackup.DataSet.Buff_Now+2, 4 );

													// 自分が使うフロー選択会話を取得
													System.arraycopy(gBackup.DataSet.Mess_Top_Pos,0,pEpisode.miyaburi_Mess_Top_Pos,0,pEpisode.miyaburi_Mess_Top_Pos.length);

													// 選択肢会話を取得
													Chk_Mess_Pos( gBackup.DataSet.Buff_Now+2, 6 );

													// The copy into miyaburi_Mess_Top_Pos, taken before
													// this scan, is what keeps the CMS positions, since
													// the mode-6 scan just rewrote Mess_Top_Pos.
													gBackup.DataSet.NextWaitMode = 107;
													gBackup.DataSet.MenuMode = 11;
													gtFade[0].fade_speed = 24;
													fade_control.FadeControl_Init(1,0);
													gBackup.DataSet.WaitMode++;
													gBackup.DataSet.NextMode = 0;
													gBackup.DataSet.Waite_Top_Pos = gBackup.DataSet.Buff_Now+2;
													gBackup.DataSet.status |= 2;

													if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,33554432L) )
													{	gBackup.DataSet.Logic_Flg_back = 1;
													}
													else
													{	gBackup.DataSet.Logic_Flg_back = 0;
													}
												}
												break;
											case 0x0d:
											{
												// Menu 12 and next wait 13, with the same steps as
												// the logic quiz.
												gBackup.DataSet.char_file_no_spf[0] = gBackup.DataSet.char_file_no[0];
												gBackup.DataSet.char_file_no_spf[1] = gBackup.DataSet.char_file_no[1];
												// 選択肢場所を調べる部分(スクリプト制御・連動リスト含む)
												Chk_Mess_Pos( gBackup.DataSet.Buff_Now+2, 4 );

												gBackup.DataSet.Waite_Top_Pos = gBackup.DataSet.Buff_Now+2;
												gBackup.DataSet.MenuMode = 12;
												gBackup.DataSet.NextWaitMode = 13;
												gtFade[0].fade_speed = 24;
												fade_control.FadeControl_Init(1,0);
												gBackup.DataSet.WaitMode++;
												//判定ティック初期化
												gBackup.DataSet.NextMode = 0;
												gBackup.DataSet.status |= 2;

												if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,33554432L) )
												{	gBackup.DataSet.Logic_Flg_back = 1;
												}
												else
												{	gBackup.DataSet.Logic_Flg_back = 0;
												}
											}
												break;
											case 0x0e:
											{
												// Menu 13 and next wait 14. The text after CMS entry
												// 1 is copied as two-byte characters into HandJisQ,
												// up to the line-end command.
												gBackup.DataSet.char_file_no_spf[0] = gBackup.DataSet.char_file_no[0];
												gBackup.DataSet.char_file_no_spf[1] = gBackup.DataSet.char_file_no[1];
												Chk_Mess_Pos( gBackup.DataSet.Buff_Now+2, 4 );
												pEpisode.HandCount = 0;
												gBackup.DataSet.HandCountMax = 0;
												// 改行コマンドまでの文字を取り込む
												while( (gFont.pBuff.getU8Val(gBackup.DataSet.Mess_Top_Pos[1])<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Mess_Top_Pos[1]+1) != episode_main.ENT_CHK ) {
													// Each character takes two slots. Example: three
													// characters before the line-end code fill
													// HandJisQ[0..5], set HandCountMax to 3 and move
													// Mess_Top_Pos[1] forward by 6.
													gBackup.DataSet.HandJisQ[gBackup.DataSet.HandCountMax*2+0] = gFont.pBuff.getU8Val(gBackup.DataSet.Mess_Top_Pos[1]);
													gBackup.DataSet.HandJisQ[gBackup.DataSet.HandCountMax*2+1] = gFont.pBuff.getU8Val(gBackup.DataSet.Mess_Top_Pos[1]+1);
													gBackup.DataSet.HandCountMax++;
													gBackup.DataSet.Mess_Top_Pos[1] += 2;
												}
												// Steps past the line-end code itself, so
												// Mess_Top_Pos[1] ends on the byte that follows it.
												gBackup.DataSet.Mess_Top_Pos[1] += 2;

												gBackup.DataSet.Waite_Top_Pos = gBackup.DataSet.Buff_Now+2;
												gBackup.DataSet.MenuMode = 13;
												gBackup.DataSet.NextWaitMode = 14;
												gtFade[0].fade_speed = 24;
												fade_control.FadeControl_Init(1,0);
												gBackup.DataSet.status |= 2;
												gBackup.DataSet.WaitMode++;
												gBackup.DataSet.NextMode = 0;

												if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,33554432L) )
												{	gBackup.DataSet.Logic_Flg_back = 1;
												}
												else
												{	gBackup.DataSet.Logic_Flg_back = 0;
												}
											}
												break;
											case 0x0f:
											case 0x10:
											case 0x11:
											case 0x12:
												// These are the shake flags. Work values 0 and 1 are
												// forced to at least 1, so the shake at the top of
												// the frame gets a shift of at least 1 and a nonzero
												// amplitude.
												if( gBackup.DataSet.ValueData[0] == 0 ) gBackup.DataSet.ValueData[0] = 1;
												if( gBackup.DataSet.ValueData[1] == 0 ) gBackup.DataSet.ValueData[1] = 1;
												break;
											case 0x13:
												// The same slot-guarded status-bit update as the off
												// form of flag 0x13.
												if(gtCharacter[0].pBuff != null && gtCharacter[0].pBuff.data != null) gtCharacter[0].status |= 0x10;
												if(gtCharacter[1].pBuff != null && gtCharacter[1].pBuff.data != null) gtCharacter[1].status |= 0x10;
												break;
											case 0x14:
												gtScreenBg[1].status |= 8;
												break;
											case 0x16:
											{
												// 選択肢場所を調べる部分(スクリプト制御・連動リスト含む)
												Chk_Mess_Pos( gBackup.DataSet.Buff_Now+2, 4 );
												// WaitMode and NextWaitMode go straight to 24, and
												// status bit 2 stops the loop. Logic_Flg_back
												// follows SPF bit 25.
												gBackup.DataSet.NextWaitMode = 24;
												gBackup.DataSet.NextMode = 0;
												gBackup.DataSet.WaitMode = 24;
												gBackup.DataSet.Waite_Top_Pos = gBackup.DataSet.Buff_Now+2;
												gBackup.DataSet.NextMode = 0;
												gBackup.DataSet.Quiz_Hint = 0;
												gBackup.DataSet.status |= 2;

												if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,33554432L) )
												{
													gBackup.DataSet.Logic_Flg_back = 1;
												}
												else
												{
													gBackup.DataSet.Logic_Flg_back = 0;
												}
											}
												break;
											case 0x17:
												// Menu 15 with next wait 17, a screen-0 fade and a
												// WaitMode step.
												gBackup.DataSet.NextWaitMode = 17;
												gBackup.DataSet.MenuMode = 15;
												gtFade[0].fade_speed = 24;
												fade_control.FadeControl_Init(1,0);
												gBackup.DataSet.WaitMode++;
												gBackup.DataSet.NextMode = 0;
												gBackup.DataSet.status |= 2;
												break;
											case 0x18:
												// Jumps to WaitMode 32 with next wait 20 and marks
												// the first menu wait.
												gBackup.DataSet.NextWaitMode = 20;
												gBackup.DataSet.WaitMode = 32;
												pEpisode.MenuWaite[0] = 1;
												gBackup.DataSet.status |= 2;
												break;
											case 0x19:
												// Initialises the Rogic screen with 2 and sets
												// status bit 2 on screen object 0.
												episode_screenobj.E_Rogic_Init(2);
												gtScreenObj[0].status |= 2;
												break;
											case 0x1a:
												// Stops two colour-change textures, fades both
												// screens at speed 8 and sets the soft-reset status.
												// A pending title-back request is also marked to
												// run.
												polyobj.Color_Change_StopTex(3,0);
												polyobj.Color_Change_StopTex(2,0);
												gtFade[0].fade_speed = 8;
												gtFade[1].fade_speed = 8;
												fade_control.FadeControl_Init(1,0);
												fade_control.FadeControl_Init(1,1);
												gSystemMess.status |= system_mess.SYSM_STATUS_SOFT_RES;
												if (konan_main.IsExistTitleBackProcRequest()) {
													konan_main.SetTitleBackProc_ExecFlg(true);
												}
												break;
											case 0x1b:
												// Fades both screens, sets message mode 18 and
												// raises the save request.
												fade_control.FadeControl_Init(0,0);
												fade_control.FadeControl_Init(1,1);
												gSystemMess.MessMode = 18;
												gSystemMess.status |= system_mess.SYSM_STATUS_SAVE_REQ;
												break;
											case 0x1c:
												// The pointer tables are cleared by hand, the same
												// reset Chk_Mess_Pos performs, and only slot 0 gets
												// the position after the command. No entries are
												// scanned.
												gBackup.DataSet.char_file_no_spf[0] = gBackup.DataSet.char_file_no[0];
												gBackup.DataSet.char_file_no_spf[1] = gBackup.DataSet.char_file_no[1];
												gBackup.DataSet.MaxFlow = 1;
												gBackup.DataSet.FlowPos = 0;
												gBackup.DataSet.FlowMode = 0;
												gBackup.DataSet.FlowSelect[ gBackup.DataSet.FlowPos][0] = 3;

												for( int i=0; i<gBackup.DataSet.MaxFlow+1; i++ ) {
													gBackup.DataSet.FlowSelect[ i ][ 0 ] = 3;
												}

												// ポインタ値をクリアする
												for( int ii=0; ii<30; ii++ ) {
													gBackup.DataSet.Mess_Top_Count[ ii ] = 999;
													gBackup.DataSet.Mess_Top_Pos[ ii ] = 0;
												}

												gBackup.DataSet.Mess_Top_Pos[0] = gBackup.DataSet.Buff_Now + 2;

												gBackup.DataSet.NextWaitMode = 23;
												gBackup.DataSet.MenuMode = 11;
												gtFade[0].fade_speed = 24;
												fade_control.FadeControl_Init(1,0);
												gBackup.DataSet.NextWaitMode = 23;
												// WaitMode jumps straight to 23 rather than
												// advancing one step.
												gBackup.DataSet.WaitMode = gBackup.DataSet.NextWaitMode;
												//判定ティック初期化
												gBackup.DataSet.NextMode = 0;
												gBackup.DataSet.Waite_Top_Pos = gBackup.DataSet.Buff_Now+2;
												gBackup.DataSet.status |= 2;

												if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,33554432L) )
												{	gBackup.DataSet.Logic_Flg_back = 1;
												}
												else
												{	gBackup.DataSet.Logic_Flg_back = 0;
												}
												break;
											case 0x1d:
											case 0x1e:
											case 0x1f:
												// The minigame number is the flag number minus 0x1C,
												// so 0x1D to 0x1F give 1 to 3. The level is work
												// value 5 plus 5. Example: 0x1E with work value 5 =
												// 2 gives game 2, level 7.
												gBackup.DataSet.Minigame_No = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now) - 0x1c;	// ミニゲームの番号を取得
												gBackup.DataSet.Minigame_Level = gBackup.DataSet.ValueData[5] + 5;
												break;
											case 0x21:
											{
												// Menu 23 and next wait 25. Love_Flg_back records
												// SPF bit 34, the bit that the on form of command
												// 0x22 sets.
												Chk_Mess_Pos( gBackup.DataSet.Buff_Now+2, 4 );
												gBackup.DataSet.Waite_Top_Pos = gBackup.DataSet.Buff_Now+2;
												gBackup.DataSet.NextWaitMode = 25;
												gBackup.DataSet.MenuMode = 23;
												fade_control.FadeControl_Init(1,0);
												gBackup.DataSet.WaitMode++;
												gBackup.DataSet.NextMode = 0;
												gBackup.DataSet.QuizMax = 0;
												gBackup.DataSet.Quiz_Hint = 0;
												gBackup.DataSet.status |= 2;

												if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,17179869184L) )
												{	gBackup.DataSet.Love_Flg_back = 1;
												}
												else
												{	gBackup.DataSet.Love_Flg_back = 0;
												}
											}
												break;
											case 0x22:
												// After the Love screen init, 320 bytes at offset
												// 352 of screen 0's palette are copied to the same
												// offset of fade 1's first compare palette.
												episode_screenobj.E_Love_Init(2);
												System.arraycopy(gtScreenObj[0].pColor16.data, gtScreenObj[0].pColor16.ofs + 352,
														gtFade[1].PalComp[0].data, gtFade[1].PalComp[0].ofs + 352, 320);
												gtScreenObj[0].status |= 2;
												break;
											case 0x23:
											{
												// Menu 24 and next wait 26 after a mode-4 scan.
												Chk_Mess_Pos( gBackup.DataSet.Buff_Now+2, 4 );
												gBackup.DataSet.Waite_Top_Pos = gBackup.DataSet.Buff_Now+2;
												gBackup.DataSet.NextWaitMode = 26;
												gBackup.DataSet.MenuMode = 24;
												gtFade[0].fade_speed = 24;
												fade_control.FadeControl_Init(1,0);
												gBackup.DataSet.WaitMode++;
												gBackup.DataSet.NextMode = 0;
												gBackup.DataSet.status |= 2;
											}
												break;
											case 0x24:
												// The same hand-built pointer setup as 0x1C, with
												// wait mode 27.
												gBackup.DataSet.char_file_no_spf[0] = gBackup.DataSet.char_file_no[0];
												gBackup.DataSet.char_file_no_spf[1] = gBackup.DataSet.char_file_no[1];
												gBackup.DataSet.MaxFlow = 1;
												gBackup.DataSet.FlowPos = 0;
												gBackup.DataSet.FlowMode = 0;
												gBackup.DataSet.FlowSelect[ gBackup.DataSet.FlowPos][0] = 3;

												for( int i=0; i<gBackup.DataSet.MaxFlow+1; i++ ) {
													gBackup.DataSet.FlowSelect[ i ][ 0 ] = 3;
												}

												// ポインタ値をクリアする
												for( int ii=0; ii<30; ii++ ) {
													gBackup.DataSet.Mess_Top_Count[ ii ] = 999;
													gBackup.DataSet.Mess_Top_Pos[ ii ] = 0;
												}

												gBackup.DataSet.Mess_Top_Pos[0] = gBackup.DataSet.Buff_Now + 2;

												gBackup.DataSet.NextWaitMode = 27;
												gBackup.DataSet.MenuMode = 11;
												gtFade[0].fade_speed = 24;
												fade_control.FadeControl_Init(1,0);
												gBackup.DataSet.NextWaitMode = 27;
												gBackup.DataSet.WaitMode = gBackup.DataSet.NextWaitMode;
												gBackup.DataSet.NextMode = 0;
												gBackup.DataSet.Waite_Top_Pos = gBackup.DataSet.Buff_Now+2;
												gBackup.DataSet.status |= 2;

												if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,33554432L) )
												{	gBackup.DataSet.Logic_Flg_back = 1;
												}
												else
												{	gBackup.DataSet.Logic_Flg_back = 0;
												}
												break;
											case 0x25:
											{
												// A single flow after a mode-6 scan, with next wait
												// 28.
												gBackup.DataSet.char_file_no_spf[0] = gBackup.DataSet.char_file_no[0];
												gBackup.DataSet.char_file_no_spf[1] = gBackup.DataSet.char_file_no[1];
												gBackup.DataSet.MaxFlow = 1;
												gBackup.DataSet.FlowPos = 0;
												gBackup.DataSet.FlowMode = 0;
												gBackup.DataSet.FlowSelect[ gBackup.DataSet.FlowPos][0] = 3;

												for( int i=0; i<gBackup.DataSet.MaxFlow+1; i++ ) {
													gBackup.DataSet.FlowSelect[ i ][ 0 ] = 3;
												}

												Chk_Mess_Pos( gBackup.DataSet.Buff_Now+2, 6 );

												gBackup.DataSet.NextWaitMode = 28;
												gBackup.DataSet.MenuMode = 11;
												gtFade[0].fade_speed = 24;
												fade_control.FadeControl_Init(1,0);
												gBackup.DataSet.WaitMode++;
												gBackup.DataSet.NextMode = 0;
												gBackup.DataSet.Waite_Top_Pos = gBackup.DataSet.Buff_Now+2;
												gBackup.DataSet.status |= 2;

												if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,33554432L) )
												{	gBackup.DataSet.Logic_Flg_back = 1;
												}
												else
												{	gBackup.DataSet.Logic_Flg_back = 0;
												}
											}
												break;
											case 0x26:
												// The same hand-built setup as 0x1C with menu 25.
												// NextWaitMode is written twice, and its final value
												// 29 is what WaitMode takes.
												gBackup.DataSet.char_file_no_spf[0] = gBackup.DataSet.char_file_no[0];
												gBackup.DataSet.char_file_no_spf[1] = gBackup.DataSet.char_file_no[1];
												gBackup.DataSet.MaxFlow = 1;
												gBackup.DataSet.FlowPos = 0;
												gBackup.DataSet.FlowMode = 0;
												gBackup.DataSet.FlowSelect[ gBackup.DataSet.FlowPos][0] = 3;

												for( int i=0; i<gBackup.DataSet.MaxFlow+1; i++ ) {
													gBackup.DataSet.FlowSelect[ i ][ 0 ] = 3;
												}

												// ポインタ値をクリアする
												for( int ii=0; ii<30; ii++ ) {
													gBackup.DataSet.Mess_Top_Count[ ii ] = 999;
													gBackup.DataSet.Mess_Top_Pos[ ii ] = 0;
												}

												gBackup.DataSet.Mess_Top_Pos[0] = gBackup.DataSet.Buff_Now + 2;

												gBackup.DataSet.NextWaitMode = 23;
												gBackup.DataSet.MenuMode = 25;
												gtFade[0].fade_speed = 24;
												fade_control.FadeControl_Init(1,0);
												gBackup.DataSet.NextWaitMode = 29;
												gBackup.DataSet.WaitMode = gBackup.DataSet.NextWaitMode;
												gBackup.DataSet.NextMode = 0;
												gBackup.DataSet.Waite_Top_Pos = gBackup.DataSet.Buff_Now+2;
												gBackup.DataSet.status |= 2;

												if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,33554432L) )
												{	gBackup.DataSet.Logic_Flg_back = 1;
												}
												else
												{	gBackup.DataSet.Logic_Flg_back = 0;
												}
												break;
											default:
												break;
										}
										// Marks the flag as set. A later off form runs its side
										// effects only because of this bit.
										gBackup.DataSet.SPF_Flg = dummy.SETFLG64OR(gBackup.DataSet.SPF_Flg,1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now));

										episode_screenobj.MiyaburiCheckSPFscrictStart();
									}

									// In the tutorial, choice flag 5 turned on with parameter 1
									// moves the cursor to the stored TUT position instead of past
									// the command.
									if(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)==0x05 && gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)==0x01 && (gBackup.DataSet.FlgData[0] & 0x200L) > 0L) {
										gBackup.DataSet.Buff_Now = gBackup.DataSet.TutMessTop;
									} else {
										gBackup.DataSet.Buff_Now+=2;
									}

									// Looks back at the byte two before the new cursor, which
									// after the normal advance is the flag number. Flags 0x05 to
									// 0x0E and 0x1A and above, including the 0x20 clear, end this
									// frame's loop whichever branch ran.
									if( (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now-2) >= 0x1a) || ( (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now-2)>=0x05) && (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now-2) <=0x0E) ) ) {
										break;
									}
								}
								else if( episode_main.subCheckCommand(episode_main.FLG_CHK) )	//スクリプトフラグＯＮコマンド
								{
									// FLG command: code, word index, bit number, value, five bytes
									// in all.
									gBackup.DataSet.Buff_Now+=2;

									// A bit-number byte of 0x20 clears the whole flag word.
									if(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)==0x20){
										gBackup.DataSet.FlgData[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)] = 0;
									}else{
										// Clearing FlgData[0] bit 3 (bytes 0 3 0) also clears
										// status bit 0x20. That status bit is what lets the INF
										// command run while bit 3 is set.
										if(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now + 0 )==0  && gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now + 1)== 3
												&& gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now + 2 )==0 && (gBackup.DataSet.status & 0x20)>0)
										{
											gBackup.DataSet.status ^= 0x20 ;
										}

										// A value of 0 clears the bit. Any other value is shifted
										// to the bit position and ORed in, so a value above 1 sets
										// several bits. Example: 0 9 1 sets FlgData[0] bit 0x200,
										// the tutorial bit tested across this class.
										if(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now + 2) == 0) {
											if( (gBackup.DataSet.FlgData[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)]&(1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1))) > 0L) {
												gBackup.DataSet.FlgData[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)] ^= (1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1));
											}
										} else {
											gBackup.DataSet.FlgData[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)] |= (((long)gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2))<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1));
										}

										// メニューの色を変える
										if(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+0)==0
												&& gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)==0) {
											// Any write to FlgData[0] bit 0 refreshes the menu
											// colour with 0.
											episode_screenobj.Chk_MenuColor(0);
										}

										if(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+0)==0
												&& gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)==6)
										{
											// After a write to bit 6, its new state decides
											// whether fade 1 darkens characters.
											if( (gBackup.DataSet.FlgData[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)] & 0x40L) > 0L ) {
												// ONの時　女の子黒くしておく
												gtFade[1].char_fadeblackchk = 1;
											} else {
												gtFade[1].char_fadeblackchk = 0;
											}
										}

										// キャラVRAM設定
										if(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+0)==0
												&& gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)==7){
											// After a write to bit 7, its new state selects one of
											// two values for the fourth character VRAM table
											// entry.
											if( (gBackup.DataSet.FlgData[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)] & 0x80L) > 0L) {
												// タイプ２
												character.CharVramTbl[3] = 0xC000;
											} else {
												// タイプ１
												character.CharVramTbl[3] = 0x10000;
											}
										}
										if(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+0)==0
												&& gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)==9) {
											// Bit 9 set turns BG1's window off. Bit 9 clear resets
											// MenuMode to 0, with colour 1, only when MenuMode is
											// between 0 and 4.
											if( (gBackup.DataSet.FlgData[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)] & 0x200L) > 0L) {
												screenbg.ScreenBG1WindowOnOff(0);
											} else if( gBackup.DataSet.MenuMode >= 0 && gBackup.DataSet.MenuMode < 5 ) {
												gBackup.DataSet.MenuMode = 0;	//メニューモード初期化
												episode_screenobj.Chk_MenuColor(1);
											}
										}
									}
									gBackup.DataSet.Buff_Now+=3;
								}
								else
								{
									int chk_work;
									if( episode_main.subCheckCommand(episode_main.INF_CHK) )	//情報コマンド
									{
										// INF command: code, type, item, level, get, six bytes.
										// While FlgData[0] bit 3 is set and status bit 0x20 is
										// clear, the command is skipped without any effect.
										gBackup.DataSet.Buff_Now+=2;
										if((gBackup.DataSet.FlgData[ 0 ] & 8L) !=0L && (gBackup.DataSet.status & 0x20) <= 0) {
											gBackup.DataSet.Buff_Now+=4;
										} else {
											switch(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now))
											{
												case 0:		//鍵
													// A nonzero get byte sets the item's Sw and Get bits
													// (word item/32, bit item%32) and writes the two-bit
													// level. LevMax rises only when the new level is
													// higher. Example: item 37, level 2 sets Sw[1] bit 5
													// and writes 8 into Lev[9] under mask 0xF3. Only
													// levels 0 to 3 fit the field.
													if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+3)>0 ) {
														gBackup.DataSet.InfoKey_Sw[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/32] |= 1L<<(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)%32); // フラグセット
														gBackup.DataSet.InfoKey_Get[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/32] |= 1L<<(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)%32); // 取得フラグ
														int levelShift = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1) % 4;
														int levelMask = InfoLevelMask[levelShift];
														gBackup.DataSet.InfoKey_Lev[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/4] = (gBackup.DataSet.InfoKey_Lev[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/4]&levelMask) + (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2) << levelShift*2);
														int levelMax = (gBackup.DataSet.InfoKey_LevMax[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/4] & (3 << levelShift*2)) >> levelShift*2;
														if(levelMax < gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2))
															gBackup.DataSet.InfoKey_LevMax[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/4] = (gBackup.DataSet.InfoKey_LevMax[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/4]&levelMask) + (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2) << levelShift*2); // 最大情報量更新
														break;
													}
													// A get byte of 0 clears only the visible Sw bit.
													// Get, the level and LevMax stay as they were.
													if( (gBackup.DataSet.InfoKey_Sw[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/32] & 1L<<(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)%32)) > 0L ) {
														gBackup.DataSet.InfoKey_Sw[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/32] ^= 1L<<(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)%32);
													}
													break;
												case 1:		//証拠品
													if(	gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+3)>0 ) {
														// Evidence items, using the same bit and level
														// layout as keys.
														gBackup.DataSet.InfoProof_Sw[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/32] |= 1L<<(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)%32);
														gBackup.DataSet.InfoProof_Get[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/32] |= 1L<<(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)%32);
														int levelShift = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1) % 4;
														int levelMask = InfoLevelMask[levelShift];
														gBackup.DataSet.InfoProof_Lev[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/4] = (gBackup.DataSet.InfoProof_Lev[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/4]&levelMask) + (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2) << levelShift*2);
														int levelMax = (gBackup.DataSet.InfoProof_LevMax[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/4] & (3 << levelShift*2)) >> levelShift*2;
														if(levelMax < gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2))
															gBackup.DataSet.InfoProof_LevMax[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/4] = (gBackup.DataSet.InfoProof_LevMax[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/4]&levelMask) + (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2) << levelShift*2); // 最大情報量更新
														break;
													}
													if( (gBackup.DataSet.InfoProof_Sw[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/32] & 1L<<(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)%32)) > 0L ) {
														gBackup.DataSet.InfoProof_Sw[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/32] ^= 1L<<(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)%32);
													}
													break;
												case 2:		//キャラクタ
													if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+3)>0 ) {
														// Character entries, using the same layout again.
														gBackup.DataSet.InfoChara_Sw[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/32] |= 1L<<(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)%32);
														gBackup.DataSet.InfoChara_Get[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/32] |= 1L<<(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)%32);
														int levelShift = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1) % 4;
														int levelMask = InfoLevelMask[levelShift];
														gBackup.DataSet.InfoChara_Lev[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/4] = (gBackup.DataSet.InfoChara_Lev[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/4]&levelMask) + (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2) << levelShift*2);
														int levelMax = (gBackup.DataSet.InfoChara_LevMax[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/4] & (3 << levelShift*2)) >> levelShift*2;
														if(levelMax < gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2))
															gBackup.DataSet.InfoChara_LevMax[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/4] = (gBackup.DataSet.InfoChara_LevMax[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/4]&levelMask) + (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2) << levelShift*2); // 最大情報量更新
														break;
													}
													if( (gBackup.DataSet.InfoChara_Sw[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/32] & 1L<<(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)%32)) > 0L ) {
														gBackup.DataSet.InfoChara_Sw[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/32] ^= 1L<<(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)%32);
													}
													break;
												case 3:		// 情報リセット
												{
													// A reset clears visibility and selection state
													// only. The Get bits, levels and maxima are kept.
													for( int i=0; i<4; i++ ) {
														gBackup.DataSet.InfoKey_Sw[i] = 0;
														gBackup.DataSet.InfoProof_Sw[i] = 0;
													}
													for( int i=0; i<3; i++ ) {
														gBackup.DataSet.InfoChara_Sw[i] = 0;
														gBackup.DataSet.InfoSelectPos[i] = 0;
														gBackup.DataSet.InfoSelectPage[i] = 0;
													}
													gBackup.DataSet.InfoSelectMode = 0;
												}
													break;
												default:
													break;
											}

											// The new-information mark is set for types 0 to 2
											// when the get byte is nonzero and FlgData[0] bits 27
											// and 3 are both clear.
											if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now) != 3
													&& (gBackup.DataSet.FlgData[0] & 0x8000000L) == 0L
													&& gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+3) != 0
													&& (gBackup.DataSet.FlgData[0] & 8L) == 0L )
											{
												gBackup.DataSet.InfoGetNewFlg[ gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now) ][gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/32] |= 1L<<(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)%32); // 新規情報フラグ
												// Some items mark a group: key 0 or 1 marks bits 0
												// and 1, key 3, 4 or 5 marks bits 3 to 5, and
												// character 10 or 11 marks bits 10 and 11.
												if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)==0 && gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)==0 || gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)==0 && gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)==1 ) {
													gBackup.DataSet.InfoGetNewFlg[ 0 ][0] |= 1L;
													gBackup.DataSet.InfoGetNewFlg[ 0 ][0] |= 2L;
												}
												if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)==0 && gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)==3 ||
													gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)==0 && gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)==4 ||
													gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)==0 && gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)==5 )
												{
													gBackup.DataSet.InfoGetNewFlg[ 0 ][0] |= 8L;
													gBackup.DataSet.InfoGetNewFlg[ 0 ][0] |= 0x10L;
													gBackup.DataSet.InfoGetNewFlg[ 0 ][0] |= 0x20L;
												}
												if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)==2 && gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)==10 ||
													gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)==2 && gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)==11 )
												{
													gBackup.DataSet.InfoGetNewFlg[ 2 ][0] |= 0x400L;
													gBackup.DataSet.InfoGetNewFlg[ 2 ][0] |= 0x800L;
												}
											}

											// A get byte of 2 also shows the item: both character
											// slots are reloaded from character 99's first file.
											// Set_Info_Sub then receives the type, item and level
											// bytes. The background turns black, SPF bit 0 is
											// cleared, and the loop stops.
											if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+3) == 2 ) {
												PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
												PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);
												character.CharFreeAll();
												// The top file number for character 99 is the sum of
												// the first 99 entries of the load table. Slots 0
												// and 1 take that number and the next.
												chk_work = GetCharFileTopNo(99);
												gBackup.DataSet.char_file_no[0] = chk_work + 0;
												gBackup.DataSet.char_file_no[1] = chk_work + 1;
												PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);
												PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);
												pEpisode.pChara_Data_Buff[0] = file.FileLoadPack("/pack/chara.pak",null,null,gBackup.DataSet.char_file_no[ 0 ],1);
												pEpisode.pChara_Data_Buff[1] = file.FileLoadPack("/pack/chara.pak",null,null,gBackup.DataSet.char_file_no[ 1 ],1);
												gBackup.DataSet.animation_no_now[ 0 ] = 1;
												gBackup.DataSet.animation_no_now[ 1 ] = 1;
												episode_screenobj.E_SetCharInit(0, gBackup.DataSet.animation_no_now[ 0 ]);
												episode_screenobj.E_SetCharInit(1, gBackup.DataSet.animation_no_now[ 1 ]);

												// 操作値設定
												Set_Info_Sub( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now), gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1), gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2) );

												// 背景を黒くしておく
												PE_DATA pdData = PE_DATA.getIns();
												pdData.rootView.setBackGroundColor(2, 0.0f, 0.0f, 0.0f);

												gBackup.DataSet.meswin_y_back = 70;
												if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,1L) )
													gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg,1L);
												// Status bit 2 is set, the cursor skips the four
												// argument bytes, NextWaite becomes 60, and break
												// leaves the loop.
												gBackup.DataSet.status |= 2;
												gBackup.DataSet.Buff_Now += 4;
												pEpisode.NextWaite = 60;
												break;
											}
											// Every other INF form consumes its four argument
											// bytes here.
											gBackup.DataSet.Buff_Now += 4;
										}
									}
									else if( episode_main.subCheckCommand(episode_main.CMF_CHK) )	//コマンド表示ＯＮコマンド
									{
										// CMF command: code, type, index, bit, on/off, six bytes.
										// Rows are chosen by FileName[0][2], the third part of the
										// current file name.
										gBackup.DataSet.Buff_Now+=2;
										switch(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now))
										{
											case 0:		//セリフ化表示ＯＮ
												if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+3)>0 ) {
													// Type 0: the index byte picks the bit. A nonzero
													// fourth byte sets it, and 0 clears it only when it
													// is set. Example: 0 3 x 1 sets bit 3 in the row's
													// HumOnOff word.
													gBackup.DataSet.CmfHumOnOff[gBackup.DataSet.FileName[0][2]] |= (1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1));
												} else {
													if( (gBackup.DataSet.CmfHumOnOff[gBackup.DataSet.FileName[0][2]]&(1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)) ) > 0L) {
														gBackup.DataSet.CmfHumOnOff[gBackup.DataSet.FileName[0][2]] ^= (1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1));
													}
												}
												break;
											case 1:		//セリフＯＮ
												if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+3)>0 ) {
													// Type 1 uses the index as a sub-row and the third
													// byte as the bit. Example: 1 3 5 1 sets bit 5 of
													// CmfMessOnOff[row][3].
													gBackup.DataSet.CmfMessOnOff[gBackup.DataSet.FileName[0][2]][gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)] |= (1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2));
												} else {
													if( (gBackup.DataSet.CmfMessOnOff[gBackup.DataSet.FileName[0][2]][gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)]&(1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2))) > 0L) {
														gBackup.DataSet.CmfMessOnOff[gBackup.DataSet.FileName[0][2]][gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)] ^= (1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2));
													}
												}
												break;
											case 2:		//移動表示ＯＮ
												if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+3)>0 ) {
													gBackup.DataSet.CmfMoveOnOff[gBackup.DataSet.FileName[0][2]] |= (1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1));
												} else {
													if( (gBackup.DataSet.CmfMoveOnOff[gBackup.DataSet.FileName[0][2]]&(1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1))) > 0L) {
														gBackup.DataSet.CmfMoveOnOff[gBackup.DataSet.FileName[0][2]] ^= (1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1));
													}
												}
												break;
											case 3:		//分岐表示ＯＮ
												if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+3)>0 ) {
													gBackup.DataSet.CmfChkOnOff[gBackup.DataSet.FileName[0][2]] |= (1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1));
												} else {
													if( (gBackup.DataSet.CmfChkOnOff[gBackup.DataSet.FileName[0][2]]&(1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1))) > 0L) {
														gBackup.DataSet.CmfChkOnOff[gBackup.DataSet.FileName[0][2]] ^= (1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1));
													}
												}
												break;
											case 4:		//その他表示ＯＮ
												if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+3)>0 ) {
													gBackup.DataSet.CmfEtcOnOff[gBackup.DataSet.FileName[0][2]] |= (1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1));
												} else {
													if( (gBackup.DataSet.CmfEtcOnOff[gBackup.DataSet.FileName[0][2]]&(1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1))) > 0L) {
														gBackup.DataSet.CmfEtcOnOff[gBackup.DataSet.FileName[0][2]] ^= (1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1));
													}
												}
												break;
											case 5:		//調査データ初期化
												// Type 5 clears all 11 rows, including the ten
												// message words and the ten message-set entries of
												// each.
												for( int i=0; i<11; i++ ) {
													gBackup.DataSet.CmfHumOnOff[i] = 0;
													gBackup.DataSet.CmfMoveOnOff[i] = 0;
													gBackup.DataSet.CmfChkOnOff[i] = 0;
													gBackup.DataSet.CmfEtcOnOff[i] = 0;
													for( int j=0; j<10; j++ ) gBackup.DataSet.CmfMessOnOff[i][j]=0;
													for( int j=0; j<10; j++ ) gBackup.DataSet.CmfMessSet[i][j] = 0;
												}
												break;
											default:
												break;
										}
										gBackup.DataSet.Buff_Now += 4;
									}
									else
									{
										int word_set3;
										if( episode_main.subCheckCommand(episode_main.WKF_CHK) )	//ワークフラグコマンド
										{
											// WKF command: code, index, 16-bit value, five bytes.
											gBackup.DataSet.Buff_Now+=2;
											// The (short) cast makes values from 0x8000 up
											// negative, so they skip the add and subtract branches
											// and are stored as plain values. Example: FF 9C gives
											// -100 here, and the plain store writes 65436.
											word_set3 = (short) ((gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2));

											if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now) == 0x05 || gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now) == 0x0B || gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now) == 0x0E )
											{
												// Indices 5, 0x0B and 0x0E always take the value
												// unchanged, with no add or subtract encoding.
												gBackup.DataSet.ValueData[ gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now) ] = (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2);
											}
											else if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now) == 0x09)
											{
												gBackup.DataSet.ValueData[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)] = (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2);
												// Index 9 is also copied to the outline slot of the
												// current episode. An episode_no of 0 would give
												// index -1.
												gBackup.DataSet.OutlineData[gBackup.DataSet.episode_no-1] = (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2);
											} else {
												// Values 200 and up add (value - 200). Indices 7, 8,
												// 0x0C and 0x0D are capped at 80. Example: 210 adds
												// 10.
												if(word_set3>=200) {
													gBackup.DataSet.ValueData[ gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now ) ] += (word_set3-200);
													if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)==0x07 && gBackup.DataSet.ValueData[ gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)]>80 ) gBackup.DataSet.ValueData[ gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)] = 80;
													if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)==0x08 && gBackup.DataSet.ValueData[ gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now) ]>80 ) gBackup.DataSet.ValueData[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)] = 80;
													// 愛情値
													if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)==0x0C ) {
														// The affection value also grows a running total,
														// capped at 80, for episodes 1 to 8. Each episode's
														// LovePoint keeps the highest total. Example: a
														// total of 75 plus 10 caps at 80, and a LovePoint of
														// 70 rises to 80.
														if( gBackup.DataSet.ValueData[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)]>80 ) gBackup.DataSet.ValueData[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)] = 80;
														if( (gBackup.DataSet.episode_no-1) >= 0 && (gBackup.DataSet.episode_no-1) < 8 ) {
															gBackup.DataSet.renai_buff += (word_set3-200);
															if(gBackup.DataSet.renai_buff>80) gBackup.DataSet.renai_buff=80;
															if(gBackup.DataSet.LovePoint[gBackup.DataSet.episode_no-1]<gBackup.DataSet.renai_buff) gBackup.DataSet.LovePoint[gBackup.DataSet.episode_no-1] = gBackup.DataSet.renai_buff;
														}
													}
													if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)==0x0D && gBackup.DataSet.ValueData[ gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)]>80 ) gBackup.DataSet.ValueData[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)] = 80;
												} else if(word_set3>=100) {
													// Values 100 to 199 subtract (value - 100). Indices
													// 7, 8, 0x0C and 0x0D never go below 0.
													gBackup.DataSet.ValueData[ gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now) ] -= (word_set3-100);
													if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)==0x07 ) {
														if( gBackup.DataSet.ValueData[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)]<1 ) gBackup.DataSet.ValueData[ gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)] =0;
														// Any decrease of index 7 also restarts the first
														// logic counter.
														pEpisode.LogicCount[ 0 ] = 0;
													}
													if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)==0x08 && gBackup.DataSet.ValueData[ gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)]<0 ) gBackup.DataSet.ValueData[ gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)] = 0;
													// 愛情値
													if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)==0x0C ) {
														if( gBackup.DataSet.ValueData[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)]<1 ) gBackup.DataSet.ValueData[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)] =0;
														// Any decrease of the affection value restarts the
														// first love counter and lowers the running total,
														// floored at 0.
														pEpisode.LoveCount[ 0 ] = 0;
														if( (gBackup.DataSet.episode_no-1) >= 0 && (gBackup.DataSet.episode_no-1) < 8 ) {
															gBackup.DataSet.renai_buff -= (word_set3-100);
															if(gBackup.DataSet.renai_buff<1) gBackup.DataSet.renai_buff=0;
														}
													}
													if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)==0x0D && gBackup.DataSet.ValueData[ gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)]<0 ) gBackup.DataSet.ValueData[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)] = 0;
												} else {
													// Values below 100 are stored as they are.
													gBackup.DataSet.ValueData[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)] = (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2);
												}

												// During the tutorial, with TutModeFlg 0, writing 1
												// to 5 into index 0x0A selects MenuMode 0 to 4 with
												// colour 4, and 24 applies colour 3.
												if( pEpisode.TutModeFlg == 0 && gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now) == 0x0a && (gBackup.DataSet.FlgData[0] & 0x200L) > 0L ) {
													switch(word_set3) {
														case 1:
														case 2:
														case 3:
														case 4:
														case 5:
															gBackup.DataSet.MenuMode = word_set3 - 1;
															episode_screenobj.Chk_MenuColor(4);
															break;
														case 24:
															episode_screenobj.Chk_MenuColor(3);
															break;
														default:
															break;
													}
												}
											}

											gBackup.DataSet.Buff_Now += 3;
										}
										else
										{
											int word_set2;
											// Words 28708 to 28711 (0x7024 to 0x7027) are the
											// conditional commands. The two scanners skip their
											// bodies up to the CED word.
											if( (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1) >= 28708
													&& (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1) <= 28711 )	// 条件分岐コマンド
											{
												// 1 means true. 0 means false. 2 is used by the info
												// test for a level mismatch.
												int condResult = 0;
												condSwitch:
												switch( (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1) )
												{
													// Flag test record: word index, bit, op (0 equal, 1
													// not equal), value, link, five bytes each.
													case 28708:	// スクリプトフラグ判定
														gBackup.DataSet.Buff_Now += 2;
														while(true) {
															long nowDataFlg = gBackup.DataSet.FlgData[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+0)];
															// A negative flag word is rebuilt as its low 31 bits
															// ORed with 0xFFFFFFFF80000000, so bits 31 and up
															// read as 1. The log strings are left as they are.
															if( nowDataFlg < 0L ) {
																PE_Util.PLog_e("Chk_Flg",
																		"\u25a0\u25a0\u25a0\u30d5\u30e9\u30b0\u4fdd\u8b77\u51e6\u7406\u767a\u52d5\uff01\uff01\uff01\u25a0\u25a0\u25a0");
																PE_Util.PLog_e("Chk_Flg",
																		"\u30d5\u30e9\u30b0\u30c7\u30fc\u30bf\u306e\u7b26\u53f7\u304c\u53cd\u8ee2\u3057\u3066\u308b\uff01\uff01\uff01");
																long tempA = 0x7fffffffL & nowDataFlg;
																nowDataFlg = 0xffffffff80000000L | tempA;
															}
															long chkFlgA = 1L << gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
															long chkFlgB = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
															// Extracts the tested bit as 0 or 1. Example: bit 9
															// of 0x200 gives 1.
															word_set = (short) (int) ((nowDataFlg & chkFlgA) >> (int) chkFlgB);
															switch( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2) ) {
																case 0:
																	if( word_set == gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+3) ) condResult = 1;
																	break;
																case 1:
																	if( word_set != gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+3) ) condResult = 1;
																	break;
																default:
																	break;
															}
															// The link byte chains records. 6 goes to the next
															// record only while the result is true, giving AND.
															// 7 goes on only while it is false, giving OR. Any
															// other link ends the test. Example: A(6) then B(0)
															// is false as soon as A fails, and otherwise it is
															// B's result.
															if( (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+4) != 6 || condResult != 1)
																	&& (condResult != 0 || gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+4) != 7) ) {
																break condSwitch;
															}
															gBackup.DataSet.Buff_Now += 5;
															condResult = 0;
														}
													case 28709:	// ワーク値判定
														gBackup.DataSet.Buff_Now += 2;
														while(true) {
															// Work test: byte 1 picks the work value, byte 2 the
															// op (0 to 5: equal, not equal, greater, less, at
															// least, at most), bytes 3 and 4 the 16-bit operand,
															// byte 5 the link. Example: x 7 4 0 50 6 requires
															// ValueData[7] >= 50 and then goes on.
															word_set = gBackup.DataSet.ValueData[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)];
															word_set2 = (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+3)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+4);
															switch( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2) ) {
																case 0:
																	if( word_set == word_set2 ) condResult = 1;
																	break;
																case 1:
																	if( word_set != word_set2 ) condResult = 1;
																	break;
																case 2:
																	if( word_set > word_set2 ) condResult = 1;
																	break;
																case 3:
																	if( word_set < word_set2 ) condResult = 1;
																	break;
																case 4:
																	if( word_set >= word_set2 ) condResult = 1;
																	break;
																case 5:
																	if( word_set <= word_set2 ) condResult = 1;
																	break;
																default:
																	break;
															}
															if( (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+5) != 6 || condResult != 1)
																	&& (condResult != 0 || gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+5) != 7) ) {
																break condSwitch;
															}
															gBackup.DataSet.Buff_Now += 6;
															condResult = 0;
														}
													// Info test: type, item, level, op, value, link.
													case 28710:	// 情報判定
														gBackup.DataSet.Buff_Now += 2;
														while(true) {
															switch( gFont.pBuff.data[gBackup.DataSet.Buff_Now] ) {
																case 0:
																{
																	word_set = (int) ((gBackup.DataSet.InfoKey_Sw[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/32] & 1L<<(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)%32)) >> (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)%32));
																	int levelShift = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1) % 4;
																	int level = (gBackup.DataSet.InfoKey_Lev[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/4] & (3 << levelShift*2)) >> levelShift*2;
																	// A level that differs from the one stored forces
																	// the record false, whatever its visibility bit
																	// says. Example: key 5 stored at level 2 but tested
																	// for level 1 gives false.
																	if( level != gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2) ) condResult = 2;
																}
																	break;
																case 1:
																{
																	word_set = (int) ((gBackup.DataSet.InfoProof_Sw[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/32] & 1L<<(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)%32)) >> (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)%32));
																	int levelShift = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1) % 4;
																	int level = (gBackup.DataSet.InfoProof_Lev[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/4] & (3 << levelShift*2)) >> levelShift*2;
																	if( level != gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2) ) condResult = 2;
																}
																	break;
																case 2:
																{
																	word_set = (int) ((gBackup.DataSet.InfoChara_Sw[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/32] & 1L<<(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)%32)) >> (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)%32));
																	int levelShift = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1) % 4;
																	int level = (gBackup.DataSet.InfoChara_Lev[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)/4] & (3 << levelShift*2)) >> levelShift*2;
																	if( level != gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2) ) condResult = 2;
																}
																	break;
																default:
																	break;
															}
															// Without a level mismatch, the visibility bit is
															// compared with the value using equal or not equal.
															// A mismatch resets the result to 0 before the link
															// is read.
															if( condResult < 2 ) {
																switch( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+3) ) {
																	case 0:
																		if( word_set == gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+4) ) condResult = 1;
																		break;
																	case 1:
																		if( word_set != gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+4) ) condResult = 1;
																		break;
																	default:
																		break;
																}
															} else {
																condResult = 0;
															}
															if( (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+5) != 6 || condResult != 1)
																	&& (condResult != 0 || gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+5) != 7) ) {
																break condSwitch;
															}
															gBackup.DataSet.Buff_Now += 6;
															condResult = 0;
														}
													// Command-display test: type 0 to 4 selects the Cmf
													// array of the current file's row, and type 1 takes
													// its bit from the third byte.
													case 28711:	// コマンド表示判定
														gBackup.DataSet.Buff_Now += 2;
														while(true) {
															switch( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+0) ) {
																case 0:
																	word_set = (int) ((gBackup.DataSet.CmfHumOnOff[gBackup.DataSet.FileName[0][2]] & 1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)) >> gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1));
																	break;
																case 1:
																	word_set = (int) ((gBackup.DataSet.CmfMessOnOff[gBackup.DataSet.FileName[0][2]][gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)] & 1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2)) >> gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2));
																	break;
																case 2:
																	word_set = (int) ((gBackup.DataSet.CmfMoveOnOff[gBackup.DataSet.FileName[0][2]] & 1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)) >> gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1));
																	break;
																case 3:
																	word_set = (int) ((gBackup.DataSet.CmfChkOnOff[gBackup.DataSet.FileName[0][2]] & 1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)) >> gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1));
																	break;
																case 4:
																	word_set = (int) ((gBackup.DataSet.CmfEtcOnOff[gBackup.DataSet.FileName[0][2]] & 1L<<gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)) >> gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1));
																	break;
																default:
																	break;
															}
															switch( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+3) ) {
																case 0:
																	if( word_set == gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+4) ) condResult = 1;
																	break;
																case 1:
																	if( word_set != gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+4) ) condResult = 1;
																	break;
																default:
																	break;
															}
															if( (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+5) != 6 || condResult != 1)
																	&& (condResult != 0 || gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+5) != 7) ) {
																break condSwitch;
															}
															gBackup.DataSet.Buff_Now += 6;
															condResult = 0;
														}
													default:
														break;
												}
												// 条件終了コマンドまで読み飛ばす
												gBackup.DataSet.Buff_Now += 2;
												// After the last record evaluated, the scan moves
												// byte by byte to the CED word. That word must be
												// present.
												while( (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1) != episode_main.CED_CHK ) {
													gBackup.DataSet.Buff_Now++;
												}
												gBackup.DataSet.Buff_Now += 2;
												// A true result skips three more bytes past the CED
												// word. A false result goes on right after it.
												if( condResult == 1 ) {
													gBackup.DataSet.Buff_Now += 3;
												}
												// A conditional command always ends this frame's
												// loop. Parsing continues on the next frame.
												break;
											}
											if( episode_main.subCheckCommand(episode_main.SPD_CHK) )	// 速度コマンド
											{
												// SPD command: code and a 16-bit value, four bytes.
												gBackup.DataSet.Buff_Now += 2;
												word_set = (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
												gBackup.DataSet.Buff_Now += 2;
												// 1000 and up sets a command wait of (value - 1000)
												// frames, and both this break and the loop condition
												// stop parsing.
												if( word_set >= 1000 ) {
													gBackup.DataSet.wait_time_Com = word_set - 1000;
													break;
												}
												if( word_set >= 500 ) {
													// 500 to 999 waits (value - 500) frames unless B is
													// held while either character's anim_mode is 1 or
													// less. In that case the wait is dropped and parsing
													// continues.
													if( (gPad.key & dummy.PAD_BUTTON_B) == 0 || gtCharacter[0].anim_mode > 1 && gtCharacter[1].anim_mode > 1 ) {
														gBackup.DataSet.wait_time = word_set - 500;
														break;
													}
												} else if( word_set < 500 ) {
													// Below 500, the value becomes the per-character
													// text delay and its restore copy.
													gBackup.DataSet.wait_frm_bk = word_set;
													gBackup.DataSet.wait_frm = word_set;
												}
											}
											else if( episode_main.subCheckCommand(episode_main.FSS_CHK) )
											{
												// FSS command, four bytes. Below 500 it sets the
												// fade speed in both places, and 500 or above sets
												// the character move speed to (value - 500).
												gBackup.DataSet.Buff_Now += 2;
												word_set = (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
												if( word_set < 500 ) {
													gtFade[1].fade_speed = word_set;
													gBackup.DataSet.fade_speed = gtFade[1].fade_speed;
												} else {
													gBackup.DataSet.CharMoveSpeed = word_set - 500;
												}
												gBackup.DataSet.Buff_Now += 2;
											}
											else
											{
												if( episode_main.subCheckCommand(episode_main.FDS_CHK) )	// フェードコマンド
												{
													// FDS command: code, then two bytes passed to
													// FadeControl_Init_Set.
													gBackup.DataSet.Buff_Now += 2;
													word_set = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now);
													word_set2 = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
													// Fade types 1 to 4 are deferred while name plate 5
													// is on screen, using the same test as the SPF
													// command.
													if( (gtScreenObj[0].pCharaData[5].xy[0] != -128 && gtScreenObj[0].pCharaData[5].xy[0] != 0
															|| gtScreenObj[0].pCharaData[5].xy[0] == 0 && gtScreenObj[0].pCharaData[5].animmode == 2)
															&& (word_set == 1 || word_set == 2 || word_set == 3 || word_set == 4) ) {
														gBackup.DataSet.Buff_Now -= 2;
														break;
													}
													// A fade speed of 0 is replaced by 24 so the fade
													// can progress.
													if( gBackup.DataSet.fade_speed == 0 ) {
														gBackup.DataSet.fade_speed = 24;
													}
													gtFade[1].fade_speed = gBackup.DataSet.fade_speed;
													fade_control.FadeControl_Init_Set(gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now), gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1));
													// A 0 0 fade clears the text plane (61440 bytes)
													// once, unless backlog clearing is suppressed. The
													// 0xFFFE marker in buff[0][0] stops the text path
													// from clearing the plane a second time.
													if( 1 != pEpisode.backlog_not_fontclear && word_set == 0 && word_set2 == 0 && gBackup.DataSet.buff[0][0] != 0xfffe ) {
														PE_ResMgr.resetFont();
														PE_ResMgr.eraseFontAdr(gtScreenObj[0].pCharData[3]);
														Arrays.fill(gtScreenObj[0].pCharData[3].data,
																	gtScreenObj[0].pCharData[3].ofs,
																	gtScreenObj[0].pCharData[3].ofs+61440, (byte)0);
														gtScreenObj[0].anim_no_back[3] = 0xff;
														gBackup.DataSet.buff[0][0] = 0xfffe;
													}
													// Screen 0 gets a fade only when its first counter
													// is 0.
													if( gtFade[0].count[0] == 0 ) {
														gtFade[0].fade_speed = gBackup.DataSet.fade_speed;
														fade_control.FadeControl_Init(0,0);
													}
													// While FlgData[0] bit 1 is set, a 0 n fade with n
													// below 4 also runs fade type n on screen 0 and
													// stops a colour change.
													if( (gBackup.DataSet.FlgData[0] & 2L) > 0L && word_set == 0 && word_set2 < 4 ) {
														gtFade[0].fade_speed = gBackup.DataSet.fade_speed;
														fade_control.FadeControl_Init(word_set2,0);
														polyobj.Color_Change_StopTex(2,0);
													}
													gBackup.DataSet.Buff_Now += 2;
													// Every FDS that gets this far consumes four bytes
													// and ends the frame's loop.
													break;
												}
												if( episode_main.subCheckCommand(episode_main.BGD_CHK) )	// 背景コマンド
												{
													// BGD command: code and a 16-bit background number,
													// four bytes.
													gBackup.DataSet.Buff_Now += 2;
													int bgNoHigh = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now) << 8;
													gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
													word_set = (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
													gBackup.DataSet.Bg3_File_No[1] = word_set;
													PE_Util.OS_FREE(pEpisode.pBg_Data_Buff);
													// The previous background buffer is freed before the
													// new one is loaded and set up on BG 1.
													pEpisode.pBg_Data_Buff = file.FileLoadPack("/pack/background.pak",null,null,gBackup.DataSet.Bg3_File_No[1],1);
													screenbg.SetScreenBgInit(pEpisode.pBg_Data_Buff, 1);
													// Backgrounds below 200 also load talk-name entry
													// (number + 109). Its first 6144 bytes go into
													// screen 0's fourth char block, and plates 4 and 5
													// get animmode 2.
													if( gBackup.DataSet.Bg3_File_No[1] < 200 ) {
														pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/talk_name.pak",null,null,gBackup.DataSet.Bg3_File_No[1]+109,1);
														System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs,
																		gtScreenObj[0].pCharData[4].data, gtScreenObj[0].pCharData[4].ofs, 6144);
														gtScreenObj[0].anim_no_back[4] = 0xff;
														PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
														gtScreenObj[0].pCharaData[4].animmode = 2;
														gtScreenObj[0].pCharaData[5].animmode = 2;
													}
													gtScreenObj[0].pCharaData[4].xy[1] = -128;
													gtScreenObj[0].pCharaData[5].xy[1] = -128;
													gBackup.DataSet.Buff_Now += 2;
													// With FLOW_COMP_USE_SCRIPT_BGD false, backgrounds
													// 441 to 476 switch to menu 8 through WaitMode 32.
													if( !FLOW_COMP_USE_SCRIPT_BGD && gBackup.DataSet.Bg3_File_No[1] >= 441 && gBackup.DataSet.Bg3_File_No[1] < 477 ) {
														gBackup.DataSet.NextWaitMode = 9;
														gBackup.DataSet.MenuMode = 8;
														gBackup.DataSet.WaitMode = 32;
													}
												}
												else if( episode_main.subCheckCommand(episode_main.PTN_CHK) )	// パートナーコマンド
												{
													// PTN command, four bytes. 0 clears the partner
													// mask. n sets bit n - 1. Example: 3 ORs in 4.
													gBackup.DataSet.Buff_Now += 2;
													word_set = (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
													if( word_set == 0 ) {
														pEpisode.Partner_Data = 0;
													} else {
														pEpisode.Partner_Data = (int) (pEpisode.Partner_Data | 1L << word_set - 1);
													}
													gBackup.DataSet.Partner_Data = pEpisode.Partner_Data;
													gBackup.DataSet.Buff_Now += 2;
												}
												else
												{
													int word_set4;
													if( episode_main.subCheckCommand(episode_main.FLC_CHK) )
													{
														// FLC command: code and four 16-bit words (selector,
														// then three arguments), ten bytes in all.
														gBackup.DataSet.Buff_Now += 2;
														word_set = (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
														gBackup.DataSet.Buff_Now += 2;
														word_set2 = (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
														gBackup.DataSet.Buff_Now += 2;
														word_set3 = (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
														gBackup.DataSet.Buff_Now += 2;
														word_set4 = (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
														gBackup.DataSet.Buff_Now += 2;
														// Every selector, known or not, ends the frame's
														// loop through scriptLoop, so at most one FLC
														// command runs per frame.
														switch( word_set ) {
															case 0:
																episode_screenobj.SetFLCIconImage(word_set2, word_set3, word_set4);
																break scriptLoop;
															case 1:
																episode_screenobj.SetFLCIconPos(word_set2, word_set3, word_set4);
																break scriptLoop;
															case 2:
																episode_screenobj.SetFLCScreenPos(word_set3, word_set4);
																break scriptLoop;
															case 3:
																episode_screenobj.SetFLCArrowHImage(word_set2, word_set4);
																break scriptLoop;
															case 4:
																episode_screenobj.SetFLCArrowHPos(word_set2, word_set3, word_set4);
																break scriptLoop;
															case 5:
																episode_screenobj.SetFLCArrowVImage(word_set2, word_set4);
																break scriptLoop;
															case 6:
																episode_screenobj.SetFLCArrowVPos(word_set2, word_set3, word_set4);
																break scriptLoop;
															case 7:
																episode_screenobj.SetFLCRelationImage(word_set2, word_set4);
																break scriptLoop;
															case 8:
																episode_screenobj.SetFLCRelationPos(word_set2, word_set3, word_set4);
																break scriptLoop;
															case 9:
																episode_screenobj.SetFLCScroll(word_set3, word_set4);
																break scriptLoop;
															case 10:
																// Selectors 10 and 11 only store a frame's begin and
																// end points under the index. Selector 12 applies
																// both.
																pEpisode.FLCWaku_BeginPos_x[word_set2] = word_set3;
																pEpisode.FLCWaku_BeginPos_y[word_set2] = word_set4;
																break scriptLoop;
															case 11:
																pEpisode.FLCWaku_EndPos_x[word_set2] = word_set3;
																pEpisode.FLCWaku_EndPos_y[word_set2] = word_set4;
																break scriptLoop;
															case 12:
																episode_screenobj.SetFLCWakuPos(word_set2,
																		pEpisode.FLCWaku_BeginPos_x[word_set2],
																		pEpisode.FLCWaku_BeginPos_y[word_set2],
																		pEpisode.FLCWaku_EndPos_x[word_set2],
																		pEpisode.FLCWaku_EndPos_y[word_set2]);
																break scriptLoop;
															case 13:
																episode_screenobj.SetFLCSpotLightPos(word_set2, word_set3, word_set4);
																break scriptLoop;
															case 14:
																episode_screenobj.SetFLCUkiagari(word_set2);
																break scriptLoop;
															case 15:
																episode_screenobj.SetFLCIconLighting(word_set2, true);
																break scriptLoop;
															case 16:
																episode_screenobj.SetFLCIconLighting(word_set2, false);
																break scriptLoop;
															case 17:
																episode_screenobj.SetFLCArrowHLighting(word_set2, true);
																break scriptLoop;
															case 18:
																episode_screenobj.SetFLCArrowHLighting(word_set2, false);
																break scriptLoop;
															case 19:
																episode_screenobj.SetFLCArrowVLighting(word_set2, true);
																break scriptLoop;
															case 20:
																episode_screenobj.SetFLCArrowVLighting(word_set2, false);
																break scriptLoop;
															case 21:
																episode_screenobj.SetFLCRerationLighting(word_set2, true);
																break scriptLoop;
															case 22:
																episode_screenobj.SetFLCRerationLighting(word_set2, false);
																break scriptLoop;
															case 23:
																episode_screenobj.SetFLCBatsuPos(word_set2, word_set3, word_set4);
																break scriptLoop;
															case 24:
															{
																// Selectors 24 to 27 pass fixed rotations of 0, 90,
																// 180 and 270 degrees.
																int rot = 0;
																episode_screenobj.SetFLCWakuPartPos(word_set2, word_set3, word_set4, rot);
																break scriptLoop;
															}
															case 25:
															{
																int rot = 90;
																episode_screenobj.SetFLCWakuPartPos(word_set2, word_set3, word_set4, rot);
																break scriptLoop;
															}
															case 26:
															{
																int rot = 180;
																episode_screenobj.SetFLCWakuPartPos(word_set2, word_set3, word_set4, rot);
																break scriptLoop;
															}
															case 27:
															{
																int rot = 270;
																episode_screenobj.SetFLCWakuPartPos(word_set2, word_set3, word_set4, rot);
																break scriptLoop;
															}
															default:
																break scriptLoop;
														}
													}
													if( episode_main.subCheckCommand(episode_main.YOU_CHK) )
													{
														// YOU command: the same ten-byte layout and the same
														// end of loop after one command.
														gBackup.DataSet.Buff_Now += 2;
														word_set = (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
														gBackup.DataSet.Buff_Now += 2;
														word_set2 = (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
														gBackup.DataSet.Buff_Now += 2;
														word_set3 = (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
														gBackup.DataSet.Buff_Now += 2;
														word_set4 = (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
														gBackup.DataSet.Buff_Now += 2;
														switch( word_set ) {
															case 0:
																episode_screenobj.SetYOUIconImage(word_set2, 2, word_set3);
																break scriptLoop;
															case 1:
																episode_screenobj.SetYOUIconPos(word_set2, word_set3, word_set4);
																break scriptLoop;
															case 2:
																episode_screenobj.SetYOURelationImage(word_set2, word_set3);
																break scriptLoop;
															case 3:
																// Selector 3 stores a cut target and sets that
																// icon's counter to 1.
																pEpisode.YOUICounter[word_set2] = 1;
																pEpisode.YOUCutTarget_x[word_set2] = word_set3;
																pEpisode.YOUCutTarget_y[word_set2] = word_set4;
																break scriptLoop;
															case 4:
																episode_screenobj.SetYOUSpotLightPos(word_set2, word_set3, word_set4);
																break scriptLoop;
															case 5:
																episode_screenobj.SetYOUUkiagari(word_set2, 1);
																break scriptLoop;
															default:
																break scriptLoop;
														}
													}
													if( episode_main.subCheckCommand(episode_main.AGA_CHK) )
													{
														// AGA command: the same ten-byte layout. Selectors
														// 1, 2 and 4 place parts at fixed coordinates.
														gBackup.DataSet.Buff_Now += 2;
														word_set = (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
														gBackup.DataSet.Buff_Now += 2;
														word_set2 = (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
														gBackup.DataSet.Buff_Now += 2;
														word_set3 = (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
														gBackup.DataSet.Buff_Now += 2;
														int aga_word4 = (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
														gBackup.DataSet.Buff_Now += 2;
														switch( word_set ) {
															case 0:
																episode_screenobj.SetAGAIconImage(0, 2, word_set2);
																episode_screenobj.SetAGAIconImage(1, 2, word_set3);
																break scriptLoop;
															case 1:
																episode_screenobj.sub_SetAGAParts(word_set2, episode_main.AGA_EFFECT_ICON_L,
																		episode_main.POLYOBJ_AGATHA_BOARD_0, 10, -64, 53, 32, 53);
																episode_screenobj.sub_SetAGAParts(word_set2, episode_main.AGA_EFFECT_ICON_R,
																		episode_main.POLYOBJ_AGATHA_BOARD_1, 10, 264, 53, 168, 53);
																break scriptLoop;
															case 2:
																episode_screenobj.sub_SetAGAParts(word_set2, episode_main.AGA_EFFECT_LINE,
																		episode_main.POLYOBJ_AGATHA_LINE, 100, 89, -32, 89, 70);
																if( 1 == word_set2 ) {
																	episode_screenobj.sub_SetAGAParts(word_set2, episode_main.AGA_EFFECT_ONLINE_0,
																			episode_main.POLYOBJ_AGATHA_ONLINE_0, 1, 57, 70, 169, 70);
																	episode_screenobj.sub_SetAGAParts(word_set2, episode_main.AGA_EFFECT_ONLINE_1,
																			episode_main.POLYOBJ_AGATHA_ONLINE_1, 1, 169, 80, 57, 80);
																}
																break scriptLoop;
															case 3:
																if( 1 == word_set2 ) {
																	// Selector 3 begins sending when the argument is 1
																	// and ends it otherwise, and the send tick restarts
																	// either way.
																	pEpisode.AGAsendStat = episode_main.AGA_SEND_STAT_BEGIN;
																} else {
																	pEpisode.AGAsendStat = episode_main.AGA_SEND_STAT_END;
																}
																pEpisode.AGAsendTick = 0;
																break scriptLoop;
															case 4:
																episode_screenobj.sub_SetAGAParts(word_set2, episode_main.AGA_EFFECT_TITLE,
																		episode_main.POLYOBJ_AGATHA_TITLE, 10, 0, -32, 0, 0);
																break scriptLoop;
															case 5:
																pEpisode.AGA_BG_modosu = word_set2;
																break scriptLoop;
															default:
																break scriptLoop;
														}
													}
													if( episode_main.subCheckCommand(episode_main.PZL_CHK) )
													{
														// PZL command, three bytes. The work value at the
														// given index receives the highest chapter cleared.
														gBackup.DataSet.Buff_Now += 2;
														gBackup.DataSet.ValueData[gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)] = gBackup.DataSet.episode_clear_no;
														gBackup.DataSet.Buff_Now++;
													}
													else if( episode_main.subCheckCommand(episode_main.BLG_CHK) )
													{
														// BLG command, three bytes. It stores the backlog
														// button byte.
														gBackup.DataSet.Buff_Now += 2;
														pEpisode.BLG_button = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now);
														gBackup.DataSet.Buff_Now++;
													}
													else if( episode_main.subCheckCommand(episode_main.LOV_CHK) )
													{
														// LOV command, four bytes. Index 0 to 3 maps to bits
														// 0 to 3 of Omoide_Flg[0], and 4 and 5 to bits 0 and
														// 1 of Omoide_Flg[1]. A nonzero value sets the bit
														// and 0 clears it. Example: 4 1 ORs 1 into
														// Omoide_Flg[1].
														gBackup.DataSet.Buff_Now += 2;
														word_set = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now);
														word_set2 = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
														gBackup.DataSet.Buff_Now += 2;
														if( word_set2 != 0 ) {
															switch( word_set ) {
																case 0: gBackup.DataSet.Omoide_Flg[0] |= 1; break;
																case 1: gBackup.DataSet.Omoide_Flg[0] |= 2; break;
																case 2: gBackup.DataSet.Omoide_Flg[0] |= 4; break;
																case 3: gBackup.DataSet.Omoide_Flg[0] |= 8; break;
																case 4: gBackup.DataSet.Omoide_Flg[1] |= 1; break;
																case 5: gBackup.DataSet.Omoide_Flg[1] |= 2; break;
																default: break;
															}
														} else {
															switch( word_set ) {
																case 0: gBackup.DataSet.Omoide_Flg[0] &= ~1; break;
																case 1: gBackup.DataSet.Omoide_Flg[0] &= ~2; break;
																case 2: gBackup.DataSet.Omoide_Flg[0] &= ~4; break;
																case 3: gBackup.DataSet.Omoide_Flg[0] &= ~8; break;
																case 4: gBackup.DataSet.Omoide_Flg[1] &= ~1; break;
																case 5: gBackup.DataSet.Omoide_Flg[1] &= ~2; break;
																default: break;
															}
														}
													}
													else if( !episode_main.subCheckCommand(episode_main.CHR_CHK)
															&& !episode_main.subCheckCommand(episode_main.EVT_CHK) )
													{
														// CHR and EVT commands skip this chain and reach the
														// character branch below. CHN command, three bytes:
														// it sets the speaker name.
														if( episode_main.subCheckCommand(episode_main.CHN_CHK) )	//キャラクタ名コマンド
														{
															gBackup.DataSet.Buff_Now += 2;
															// In WaitModeInit 10 only the name number changes.
															// The name image and the backlog entry are left
															// alone.
															gBackup.DataSet.char_name = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now);

															if( gBackup.DataSet.WaitModeInit != 10)
															{
																pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/talk_name.pak",null,null,gBackup.DataSet.char_name,1);
																System.arraycopy(pEpisode.pMain_Data[ 11 ].data,pEpisode.pMain_Data[ 11 ].ofs,
																				gtScreenObj[0].pCharData[0].data,gtScreenObj[0].pCharData[0].ofs,6144);
																gtScreenObj[0].anim_no_back[0]=0xff;
																if(CheckBacklogSaveTxt()>0)
																{
																	if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,4L) && gBackup.DataSet.char_name!=80)
																	{
																		pEpisode.char_name[pEpisode.backlogpos[0]] = gBackup.DataSet.char_name;
																	}else pEpisode.char_name[pEpisode.backlogpos[0]] = 0xff;
																}
															}

															// Slot 11 is freed whether or not it was loaded on
															// this pass.
															PE_Util.OS_FREE(pEpisode.pMain_Data[ 11 ]);

															gBackup.DataSet.Buff_Now++;
														}
														else
														{
															if( episode_main.subCheckCommand(episode_main.MES_CHK) )		//セリフコマンド
															{
																// MES is read only once the window has reached its
																// target offset. Otherwise the cursor stays put and
																// break retries it next frame.
																if( gBackup.DataSet.meswin_y == gBackup.DataSet.meswin_y_back )
																{
																	gBackup.DataSet.Buff_Now += 2;

																	if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg,32L))	//フラグチェック
																	{
																		gBackup.DataSet.status |= 2;
																		gBackup.DataSet.Hum_Max = 0;

																		// When a choice is active (SPF bit 5), every partner
																		// whose bit is set in the current row is collected.
																		// Example: bits 0 and 3 set give HumSetNo =
																		// {Tark_CharaHumNo[0], Tark_CharaHumNo[3]},
																		// HumScrptNo = {0, 3} and Hum_Max = 2.
																		for(int i=0; i<10; i++) {
																			if((gBackup.DataSet.CmfHumOnOff[gBackup.DataSet.FileName[0][2]]&(1L<<i)) > 0L) {
																				pEpisode.HumSetNo[gBackup.DataSet.Hum_Max] = gBackup.DataSet.Tark_CharaHumNo[i];
																				pEpisode.HumScrptNo[gBackup.DataSet.Hum_Max] = i;
																				gBackup.DataSet.Hum_Max++;
																			}
																		}

																		// With at least one partner, the talk menu comes
																		// next. With none, menu 1 starts and the
																		// hidden-command state is reset.
																		if( gBackup.DataSet.Hum_Max>0 )
																		{
																			gBackup.DataSet.NextWaitMode = 1;
																			gBackup.DataSet.MenuMode = 0;
																		}
																		else
																		{
																			gBackup.DataSet.NextWaitMode = 0;
																			gBackup.DataSet.MenuMode = 1;
																			gBackup.DataSet.CommandSelectFlg = 1;	//隠しコマンド初期化
																		}

																		gBackup.DataSet.WaitMode = 32;
																	}
																}
																// MES always ends the frame's loop, whether or not a
																// menu was set up.
																break;
															}
															if( episode_main.subCheckCommand(episode_main.MOV_CHK) )	//移動コマンド
															{
																// MOV command. It has an effect only while a choice
																// is active, and 16-bit argument 999 sends control
																// back to menu 1 with hidden commands reset.
																gBackup.DataSet.Buff_Now+=2;
																if(dummy.ISFLG64(gBackup.DataSet.SPF_Flg,32L))	//フラグチェック
																{
																	if( ( (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8)+gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1) ) == 999 )
																	{
																		gBackup.DataSet.NextWaitMode = 0;
																		gBackup.DataSet.CommandSelectFlg = 1;	//隠しコマンド初期化
																		gBackup.DataSet.MenuMode = 1;
																	}
																	else
																	{
																		gBackup.DataSet.NextWaitMode = 2;
																		gBackup.DataSet.MenuMode = 1;
																	}

																	gBackup.DataSet.status |= 2;
																	gBackup.DataSet.WaitMode = 32;
																}
																break;
															}
															if( episode_main.subCheckCommand(episode_main.CHK_CHK) )
															{
																// CHK command. It waits for the window in the same
																// way as MES, and without an active choice it only
																// consumes the code.
																if( gBackup.DataSet.meswin_y != gBackup.DataSet.meswin_y_back )
																{
																	break;
																}
																gBackup.DataSet.Buff_Now+=2;

																if(!dummy.ISFLG64(gBackup.DataSet.SPF_Flg,32L))	//フラグチェック
																{
																	break;
																}
																// Argument 99 returns to menu 2. Any other value
																// starts check wait 3 unless WaitMode is already 39.
																// Status bit 2 is set in every case that reaches
																// here.
																if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now) == 99 )
																{
																	gBackup.DataSet.NextWaitMode = 0;
																	gBackup.DataSet.MenuMode = 2;
																	gBackup.DataSet.CommandSelectFlg = 1;	//隠しコマンド初期化
																	gBackup.DataSet.WaitMode = 32;
																}
																else if(gBackup.DataSet.WaitMode != 39)
																{
																	gBackup.DataSet.NextWaitMode = 3;
																	gBackup.DataSet.MenuMode = 2;
																	gBackup.DataSet.WaitMode = 32;
																}

																gBackup.DataSet.status |= 2;
																break;
															}
															if( episode_main.subCheckCommand(episode_main.ETC_CHK) )//その他コマンド
															{
																// ETC command. With an active choice, argument 99
																// returns to the talk menu with colour 0, and status
																// bit 2 is set regardless of the argument.
																gBackup.DataSet.Buff_Now += 2;
																if(!dummy.ISFLG64(gBackup.DataSet.SPF_Flg,32L))	//フラグチェック
																{
																	break;
																}
																if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now) == 99 )
																{
																	gBackup.DataSet.NextWaitMode = 1;
																	gBackup.DataSet.MenuMode = 0;
																	gBackup.DataSet.WaitMode = 32;
																	episode_screenobj.Chk_MenuColor(0);
																}

																gBackup.DataSet.status |= 2;
																break;
															}
															if( episode_main.subCheckCommand(episode_main.TUT_CHK) )	//チュートリアルコマンド
															{
																// TUT command. It consumes its code and stops the
																// loop.
																gBackup.DataSet.Buff_Now += 2;
																gBackup.DataSet.status |= 2;
																break;
															}
															if( episode_main.subCheckCommand(episode_main.CMS_CHK) )	//キャンセルコマンド
															{
																// CMS command. It ends a choice branch by sending
																// the cursor back to the resume point that the menu
																// command stored, with NextMode 2.
																gBackup.DataSet.Buff_Now += 2;
																gBackup.DataSet.NextMode = 2;
																gBackup.DataSet.status |= 2;
																gBackup.DataSet.Buff_Now = gBackup.DataSet.Waite_Top_Pos;
															}
															else if( episode_main.subCheckCommand(episode_main.TKS_CHK) ) //隠しコマンド
															{
																// TKS command. It returns to the resume point in the
																// same way as CMS.
																gBackup.DataSet.Buff_Now += 2;
																gBackup.DataSet.NextMode = 2;
																gBackup.DataSet.status |= 2;
																gBackup.DataSet.Buff_Now = gBackup.DataSet.Waite_Top_Pos;
															}
															else if( episode_main.subCheckCommand(episode_main.FIL_CHK) )	//ファイル名コマンド
															{
																// FIL command, five bytes. It stores the next file
																// name, which the following END command loads.
																gBackup.DataSet.Buff_Now += 2;
																gBackup.DataSet.FileName[ 1 ][0] = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now);
																gBackup.DataSet.FileName[ 1 ][1] = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
																gBackup.DataSet.FileName[ 1 ][2] = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2);
																gBackup.DataSet.Buff_Now += 3;
															}
															else if( episode_main.subCheckCommand(episode_main.RUB_CHK) )		//ルビコマンド
															{	if((gBackup.DataSet.status & 4) == 0)
																{
																	// RUB with no ruby pending. At the start of an empty
																	// window, a displaced window is called back and the
																	// ruby count is reset. The ruby position is
																	// recorded, the text up to the next RUB code is
																	// skipped two bytes at a time, and status bit 4 is
																	// set.
																	if(gBackup.DataSet.buff_x==0 && gBackup.DataSet.buff_y==0)
																	{
																		if(gBackup.DataSet.meswin_y != 0)
																		{
																			gBackup.DataSet.meswin_y_back = 0;
																			gBackup.DataSet.SPF_Flg = dummy.SETFLG64OR(gBackup.DataSet.SPF_Flg,1L);
																			screenbg.ScreenBGControl();
																		}
																		gBackup.DataSet.rubimax = 0;
																	}
																	gBackup.DataSet.Buff_Now+=2;

																	// The ruby x is column * 13 + 16, raised to
																	// Rubi_X_Max when that is larger. The y is row * 21
																	// + 18. Example: column 3, row 1 gives (55, 39)
																	// unless the maximum is above 55.
																	gBackup.DataSet.rubiMax[gBackup.DataSet.rubimax] = 0;
																	gBackup.DataSet.rubixy[gBackup.DataSet.rubimax][0] = gBackup.DataSet.buff_x*13+16;
																	if( gFont.Rubi_X_Max > gBackup.DataSet.rubixy[gBackup.DataSet.rubimax][0]) {
																		gBackup.DataSet.rubixy[gBackup.DataSet.rubimax][0] = gFont.Rubi_X_Max;
																	}
																	gBackup.DataSet.rubixy[gBackup.DataSet.rubimax][1] = gBackup.DataSet.buff_y*21+25-7;
																	gBackup.DataSet.rubiColor[gBackup.DataSet.rubimax] = gBackup.DataSet.palette;
																	gBackup.DataSet.rubipos = 0;
																	while(!episode_main.subCheckCommand(episode_main.RUB_CHK))	gBackup.DataSet.Buff_Now+=2;
																	gBackup.DataSet.status |= 4;
																	gBackup.DataSet.Buff_Now += 2;

																	// In two-line mode (status bit 1), the pending-ruby
																	// bit is dropped straight away.
																	if( (gBackup.DataSet.status & 1) > 0 && (gBackup.DataSet.status & 4) > 0 ){
																		gBackup.DataSet.status ^= 4;
																	}
																}
																else
																{
																	// RUB with ruby pending only clears the pending
																	// state and does not move the cursor, so the same
																	// code is read next as an opening RUB.
																	Rub_Set();
																}
															}
															else if((gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8)+gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1) >= 32768 || (gBackup.DataSet.status & 4) > 0)	//文字コード
															{
																// Text characters are words of 0x8000 and up, or
																// anything read while ruby is pending. At the start
																// of an empty window, the text plane is cleared
																// unless buff[0][0] already holds 0xFFFE, and the
																// touch count restarts.
																if(gBackup.DataSet.buff_x==0 && gBackup.DataSet.buff_y==0)
																{
																	if(( gBackup.DataSet.buff[ 0 ][ 0 ] != 0xfffe) )		//リセットコード
																	{
																		PE_ResMgr.resetFont();
																		PE_ResMgr.eraseFontAdr(gtScreenObj[0].pCharData[3]);
																		Arrays.fill(gtScreenObj[0].pCharData[3].data,
																					gtScreenObj[0].pCharData[3].ofs,
																					gtScreenObj[0].pCharData[3].ofs+61440,
																					(byte)0);
																		// 0xFFFF marks the plane as cleared by the text
																		// path, so the FDS clear, which tests for 0xFFFE,
																		// still runs once.
																		gBackup.DataSet.buff[0][0] = 0xffff;
																	}
																	gPad.touch_count = 0;
																}

																// A displaced window is called back through SPF bit
																// 0, and parsing stops until it is in place.
																if( gBackup.DataSet.meswin_y != 0 )
																{
																	gBackup.DataSet.meswin_y_back = 0;
																	gBackup.DataSet.SPF_Flg = dummy.SETFLG64OR(gBackup.DataSet.SPF_Flg,1L);
																	break;
																}
																// Text is drawn only from WaitMode 30 up. Below that
																// the loop ends and the character waits.
																if( gBackup.DataSet.WaitMode<30 )
																{
																	break;
																}

																// The per-character delay counts down one frame per
																// call. A press of B, A, touch or R, when the
																// miyaburi state allows it, turns on MessAuto so the
																// remaining text appears at once.
																if(gBackup.DataSet.wait_frm > 0 && gBackup.DataSet.MessAuto == 0 )
																{
																	gBackup.DataSet.wait_frm--;
																	if( (gBackup.DataSet.buff_x!=0 || gBackup.DataSet.buff_y!=0) && ((gPad.key & dummy.PAD_BUTTON_B)>0 || (gPad.button & dummy.PAD_BUTTON_A)>0 || (gPad.tp.touch & pad.PAD_TP_TRIG_ON)>0||(gPad.button & dummy.PAD_BUTTON_R)>0) && (pEpisode.miyaburi_mode == 0 || pEpisode.miyaburi_mode == 1 && (pEpisode.miyaburi_push_num == 0 || pEpisode.miyaburi_push_num == 3)) )
																	{
																		gBackup.DataSet.MessAuto = 1;
																	}

																	// The frame returns except when the counter reaches
																	// half the restore value on a line that is not
																	// empty, where the ruby state is also reset.
																	// Example: a delay of 4 counts 3, 2 (reset), 1, 0,
																	// and the character is drawn on the next frame.
																	if( gBackup.DataSet.wait_frm_bk/2 != gBackup.DataSet.wait_frm || gBackup.DataSet.buff_x==0 && gBackup.DataSet.buff_y==0 )
																	{
																		return;
																	}
																	Rub_Set();
																	return;
																}

																// Only real character codes are drawn. A low word
																// read while ruby is pending does nothing here.
																if( ((gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)) >= 32768 )
																{
																	boolean bTextColorModosu = false;

																	if((gBackup.DataSet.buff_x!=0 || gBackup.DataSet.buff_y!=0) && ((gPad.key & dummy.PAD_BUTTON_B)>0 || (gPad.button & dummy.PAD_BUTTON_A)>0 || (gPad.tp.touch & pad.PAD_TP_TRIG_ON)>0||(gPad.button & dummy.PAD_BUTTON_R)>0) && (pEpisode.miyaburi_mode == 0 || pEpisode.miyaburi_mode == 1 && (pEpisode.miyaburi_push_num == 0 || pEpisode.miyaburi_push_num == 3)) )
																	{
																		gBackup.DataSet.MessAuto = 1;
																	}

																	// In auto mode the delay becomes _WAIT_FAST_.
																	// Otherwise it returns to the scripted delay.
																	if( gBackup.DataSet.MessAuto>0 ) {
																		while(Rub_Set()!=0) ;
																		gBackup.DataSet.wait_frm = font._WAIT_FAST_;
																	} else gBackup.DataSet.wait_frm = gBackup.DataSet.wait_frm_bk;

																	// The first character of an empty window records a
																	// backlog line break and clears the whole character
																	// grid.
																	if( gBackup.DataSet.buff_x==0 && gBackup.DataSet.buff_y==0 ) {
																		episode_screenobj.backlog_kaigyouFunc();
																		PE_Util.ArrayClear(gBackup.DataSet.buff);
																	}

																	Rub_Set();

																	// Automatic colouring works only while no CLT
																	// command is in force. The opening bracket switches
																	// to palette 2, and the closing bracket is drawn in
																	// palette 2 before the palette drops back to 0.
																	// Example: "(abc)" draws five characters in palette
																	// 2.
																	if( !gBackup.DataSet.bUseCLTCommnad ) {
																		if( sub_checkKakko() ){
																			gBackup.DataSet.bTextColorKaeteiru = true;
																		}
																		if( sub_checkKakkoToji() ){
																			bTextColorModosu = true;
																		}
																		if( gBackup.DataSet.bTextColorKaeteiru ){
																			gBackup.DataSet.palette = 2;
																		}
																	}

																	// The grid cell must hold the code before
																	// SetFontVramData runs, because that method reads
																	// the glyph from the current cell.
																	gBackup.DataSet.pltt[gBackup.DataSet.buff_y][gBackup.DataSet.buff_x] = gBackup.DataSet.palette;
																	gBackup.DataSet.buff[gBackup.DataSet.buff_y][gBackup.DataSet.buff_x] = ((gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now) << 8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now + 1));

																	int swappedCode = ((gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now + 1)) << 8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now);

																	// Two-line mode steps rows by 19 pixels instead of
																	// 21. Example: column 2, row 1 gives (42, 44) in
																	// two-line mode or (42, 46) otherwise. The size 0x0C
																	// matches the only size SetFontVramData draws.
																	if( (gBackup.DataSet.status & 1) > 0 )	//２行モードなら
																	{	SetFontVramData(gBackup.DataSet.buff_x*13+16,gBackup.DataSet.buff_y*19+25, gBackup.DataSet.pltt[gBackup.DataSet.buff_y][gBackup.DataSet.buff_x], 0x0c);
																	}
																	else
																	{	SetFontVramData(gBackup.DataSet.buff_x*13+16,gBackup.DataSet.buff_y*21+25, gBackup.DataSet.pltt[gBackup.DataSet.buff_y][gBackup.DataSet.buff_x], 0x0c);
																	}

																	// The palette goes back to 0 only after the closing
																	// bracket itself has been drawn in the bracket
																	// colour.
																	if( !gBackup.DataSet.bUseCLTCommnad && bTextColorModosu ) {
																		// 色を戻す
																		gBackup.DataSet.palette = 0;
																		gBackup.DataSet.bTextColorKaeteiru = false;
																	}

																	if( gBackup.DataSet.wait_frm>0 && dummy.ISFLG64(gBackup.DataSet.SPF_Flg,2L) &&
																		(gBackup.DataSet.buff[gBackup.DataSet.buff_y][gBackup.DataSet.buff_x]>=0x8200 || gBackup.DataSet.buff[gBackup.DataSet.buff_y][gBackup.DataSet.buff_x]==0x815B) ){
																		int char_name = gBackup.DataSet.char_name;
																	}

																	// バックログ時の情報保存
																	if(CheckBacklogSaveTxt()>0)
																	{   pEpisode.backlog_message[pEpisode.backlogpos[0]][pEpisode.backlogpos[1]][pEpisode.backlogpos[2]] = (gBackup.DataSet.buff[gBackup.DataSet.buff_y][gBackup.DataSet.buff_x] & 0xff00)>>8;
																		// The backlog stores each character as two bytes,
																		// high byte first, and advances its offset by 2.
																		pEpisode.backlog_message[pEpisode.backlogpos[0]][pEpisode.backlogpos[1]][pEpisode.backlogpos[2]+1] = gBackup.DataSet.buff[gBackup.DataSet.buff_y][gBackup.DataSet.buff_x] & 0x00ff;
																		pEpisode.backlogpos[2] += 2;
																	}

																	// One cell and two script bytes are consumed for
																	// each character.
																	gBackup.DataSet.buff_x++;
																	gBackup.DataSet.Buff_Now += 2;

																	// Parsing continues in the same frame only while the
																	// next word is another character and the fast delay
																	// is in force. Otherwise one character is drawn per
																	// pass.
																	if( ((gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now)<<8) + gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1)) < 32768 || gBackup.DataSet.wait_frm != font._WAIT_FAST_ ){
																		break;
																	}
																}
															}
														}
													}
													else
													{
														// キャラクタコマンド
														gBackup.DataSet.Buff_Now += 2;
														// CHR and EVT command: code, slot, character,
														// animation, move byte, six bytes. Character 91 with
														// animation 0 while SPF bit 3 is set clears that
														// bit, rewinds and stops, so the command runs
														// unchanged next frame.
														if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1) == 91 && gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2) == 0
																&& dummy.ISFLG64(gBackup.DataSet.SPF_Flg,8L) ) {
															gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV(gBackup.DataSet.SPF_Flg,8L);
															gBackup.DataSet.Buff_Now -= 2;
															break;
														}
														gBackup.DataSet.char_flg = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now);
														gBackup.DataSet.char_no[gBackup.DataSet.char_flg] = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1);
														// Character numbers below 90 also become the speaker
														// name.
														if( gBackup.DataSet.char_no[gBackup.DataSet.char_flg] < 90 ) {
															gBackup.DataSet.char_name = gBackup.DataSet.char_no[gBackup.DataSet.char_flg];
														}
														gBackup.DataSet.char_anim_no[gBackup.DataSet.char_flg] = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2);
														// The first file number of the character is the sum
														// of the load-table entries before it.
														chk_work = GetCharFileTopNo(gBackup.DataSet.char_no[gBackup.DataSet.char_flg]);
														if( gBackup.DataSet.char_flg == 0 && 553 <= gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2) + chk_work ) {
															gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2);
														}
														// The slot's data is reloaded only when the file
														// number (top + animation) changes. Example: top 120
														// and animation 3 give file 123. The shown animation
														// is the move byte mod 10.
														if( gBackup.DataSet.char_file_no[gBackup.DataSet.char_flg] != gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2) + chk_work ) {
															gBackup.DataSet.char_file_no[gBackup.DataSet.char_flg] = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+2) + chk_work;
															PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[gBackup.DataSet.char_flg]);
															pEpisode.pChara_Data_Buff[gBackup.DataSet.char_flg] = file.FileLoadPack("/pack/chara.pak",null,null,gBackup.DataSet.char_file_no[gBackup.DataSet.char_flg],1);
															gBackup.DataSet.animation_no_now[gBackup.DataSet.char_flg] = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+3) % 10;
															episode_screenobj.E_SetCharInit(gBackup.DataSet.char_flg, gBackup.DataSet.animation_no_now[gBackup.DataSet.char_flg]);
														} else {
															// For the same file, only the animation restarts and
															// the slot's four work values go back to 0.
															gBackup.DataSet.animation_no_now[gBackup.DataSet.char_flg] = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+3) % 10;
															gtCharacter[gBackup.DataSet.char_flg].chk_work[0] = 0;
															gtCharacter[gBackup.DataSet.char_flg].chk_work[1] = 0;
															gtCharacter[gBackup.DataSet.char_flg].chk_work[2] = 0;
															gtCharacter[gBackup.DataSet.char_flg].chk_work[3] = 0;
															character.char_anim_Init(gBackup.DataSet.char_flg);
															// For slot 1 showing file 553, 512 bytes of fade
															// work data are copied back into the character's
															// palette, and a buffer delete request follows.
															if( gBackup.DataSet.char_flg == 1 && 553 == gBackup.DataSet.char_file_no[gBackup.DataSet.char_flg] ) {
																System.arraycopy(gtCharaFadeObj[gBackup.DataSet.char_flg].pWorkData.data,
																		gtCharaFadeObj[gBackup.DataSet.char_flg].pWorkData.ofs,
																		gtCharacter[gBackup.DataSet.char_flg].pColor256.data,
																		gtCharacter[gBackup.DataSet.char_flg].pColor256.ofs, 512);
																PE_ResMgr.deleteReqestBuffAdr(gtCharacter[gBackup.DataSet.char_flg].pBuff, 1);
															}
														}
														// The backlog keeps a copy of each slot's file,
														// character, animation and shown animation numbers.
														pEpisode.backlog_char_file_no[gBackup.DataSet.char_flg] = gBackup.DataSet.char_file_no[gBackup.DataSet.char_flg];
														pEpisode.backlog_char_no[gBackup.DataSet.char_flg] = gBackup.DataSet.char_no[gBackup.DataSet.char_flg];
														pEpisode.backlog_char_anim_no[gBackup.DataSet.char_flg] = gBackup.DataSet.char_anim_no[gBackup.DataSet.char_flg];
														pEpisode.backlog_animation_no_now[gBackup.DataSet.char_flg] = gBackup.DataSet.animation_no_now[gBackup.DataSet.char_flg];
														charMoveSet:
														{
															// Movement is handled only for character numbers up
															// to 90 with a move byte of 4 or more. Its tens
															// digit gives the move type.
															if( gBackup.DataSet.char_no[gBackup.DataSet.char_flg] <= 90 ) {
																gtCharacter[gBackup.DataSet.char_flg].pCharaData[0].animmode = 0;
																pEpisode.backlog_char_animmode[gBackup.DataSet.char_flg] = gtCharacter[gBackup.DataSet.char_flg].pCharaData[0].animmode;
																gtCharacter[gBackup.DataSet.char_flg].xy_Move[0] = 0;
																gtCharacter[gBackup.DataSet.char_flg].xy_Move[1] = 0;
																if( gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+3) >= 4 ) {
																	// Types 1 to 3 read a move vector from
																	// Char_Move_Tbl, where the row is the shown
																	// animation and the columns are (type - 1) * 2 and
																	// the one after. Example: byte 23 uses row 3,
																	// columns 2 and 3.
																	int moveType = gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+3) / 10;
																	switch( moveType ) {
																		case 1:
																		case 2:
																		case 3:
																			gtCharacter[gBackup.DataSet.char_flg].xy_Move[0] = character.Char_Move_Tbl[gBackup.DataSet.animation_no_now[gBackup.DataSet.char_flg]][(moveType-1)*2+0];
																			gtCharacter[gBackup.DataSet.char_flg].xy_Move[1] = character.Char_Move_Tbl[gBackup.DataSet.animation_no_now[gBackup.DataSet.char_flg]][(moveType-1)*2+1];
																			gtCharacter[gBackup.DataSet.char_flg].status |= 0x10;
																			// Fade counters 256 and a colour change from 0 to
																			// 256 are applied to the slot's palette, but the
																			// colour change runs only when the slot's palette is
																			// loaded.
																			gtFade[1].count[gBackup.DataSet.char_flg+1] = 256;
																			gtFade[1].count_point[gBackup.DataSet.char_flg+1] = 256;
																			if( gtCharacter[gBackup.DataSet.char_flg].pColor256 != null
																					&& gtCharacter[gBackup.DataSet.char_flg].pColor256.data != null ) {
																				fade_control.Set_Color_Change(gtFade[1].PalsetAll[gBackup.DataSet.char_flg+1],
																						gtFade[1].PalComp[gBackup.DataSet.char_flg+1], 0, 256, 0, 64,
																						gtFade[1].Mode[gBackup.DataSet.char_flg+1]);
																			}
																			break;
																		case 4:
																		case 5:
																		case 6:
																			break;
																		case 7:
																			// Type 7 hides the character and sets its number to
																			// 255. It leaves before MoveStatus is set. In
																			// overlay 1 the backlog file is also marked with
																			// 65535.
																			gtCharacter[gBackup.DataSet.char_flg].pCharaData[0].animmode = 2;
																			gBackup.DataSet.char_no[gBackup.DataSet.char_flg] = 255;
																			if( konan_main.OverlayNo[0] == 1 ) {
																				pEpisode.backlog_char_file_no[gBackup.DataSet.char_flg] = 65535;
																			}
																			break charMoveSet;
																		default:
																			break charMoveSet;
																	}
																	// Types 1 to 6 reach here. A move byte of 4 to 9
																	// (type 0) and types 8 and up leave through the
																	// default case without setting MoveStatus.
																	gtCharacter[gBackup.DataSet.char_flg].MoveStatus = (short) moveType;
																	pEpisode.backlog_char_animmode[gBackup.DataSet.char_flg] = gtCharacter[gBackup.DataSet.char_flg].pCharaData[0].animmode;
																	pEpisode.backlog_char_no[gBackup.DataSet.char_flg] = 255;
																}
															}
														}
														if( gBackup.DataSet.char_name < 81 ) {
															// Names below 81 load their name image into the
															// first char block.
															pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/talk_name.pak",null,null,gBackup.DataSet.char_name,1);
															System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs,
																			gtScreenObj[0].pCharData[0].data, gtScreenObj[0].pCharData[0].ofs, 6144);
															gtScreenObj[0].anim_no_back[0] = 0xff;
															PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
														}
														// The backlog speaker is recorded with the same rule
														// as CHN: SPF bit 2 set and a name other than 80,
														// otherwise 0xFF.
														if( CheckBacklogSaveTxt() > 0 ) {
															if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg,4L) && gBackup.DataSet.char_name != 80 ) {
																pEpisode.char_name[pEpisode.backlogpos[0]] = gBackup.DataSet.char_name;
															} else {
																pEpisode.char_name[pEpisode.backlogpos[0]] = 0xff;
															}
														}
														if( gBackup.DataSet.char_no[gBackup.DataSet.char_flg] == 91
																&& (gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1) == 2 || gFont.pBuff.getU8Val(gBackup.DataSet.Buff_Now+1) == 3) ) {
															gBackup.DataSet.Buff_Now += 4;
															break;
														}
														gBackup.DataSet.Buff_Now += 4;
														// Character 99 with animation 49 starts wait mode 22
														// through WaitMode 32 and stops the loop.
														if( gBackup.DataSet.char_no[gBackup.DataSet.char_flg] == 99
																&& gBackup.DataSet.char_anim_no[gBackup.DataSet.char_flg] == 49 ) {
															gBackup.DataSet.NextWaitMode = 22;
															gBackup.DataSet.WaitMode = 32;
															pEpisode.MenuWaite[0] = 1;
															gBackup.DataSet.status |= 2;
															break;
														}
													}
												}
											}
										}
									}
								}
							}
						}
						// Any command that set status bit 2 in this pass ends the loop at once.
						if( (gBackup.DataSet.status & 2) > 0 ) {
							break;
						}
					}
					while( (gBackup.DataSet.status & 2)<=0 && gBackup.DataSet.wait_time_Com <=0 );

					// Logs when the choice bit that was set at the start of the frame has been
					// cleared during it.
					if(chkCommonWaitFlg){
						if(chkCommonWaitFlg != dummy.ISFLG64(gBackup.DataSet.SPF_Flg,32L)){
							PE_Util.PLog_d("スクリプト解析","コマンド待ちフラグが落ちたよ");
						}
					}

					// The method ends after one parsing pass, and the next frame resumes at the
					// saved Buff_Now.
					return;
				}
			}
		}
	}


    public static void SetFontVramData(int x, int y, int col, int size) {
        getIns().SetFontVramData0(x, y, col, size);
    }

    void SetFontVramData0(int x, int y, int col, int size) {
        final polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
        final backup.TBackup pBackupData = backup.getInsBackup();
        final screenobj.TScreenObj[] pScreenObj = screenobj.getScreenObj();
        final byte[] set_font = new byte[2];
        // Only size 12 draws anything. Other sizes return without registering a glyph.
        if( size == 12 )   //フォントの大きさが 12 の場合
        {
            // The glyph comes from the grid cell at the current row and column, not from x and y,
            // which only place it.
            set_font[0] = (byte)((pBackupData.DataSet.buff[pBackupData.DataSet.buff_y ][pBackupData.DataSet.buff_x] & 0xff00) >>8);
            set_font[1] = (byte)((pBackupData.DataSet.buff[pBackupData.DataSet.buff_y ][pBackupData.DataSet.buff_x] & 0xff));
            int test1 =11;
            int ixddd,ixddd2;
            // Looks for the lead byte in the 11-row by 4-column table. The inner break stops only
            // the row scan, so test1 ends as the last matching row, or 11 when no row matches.
            for( ixddd = 0; ixddd < 11; ixddd++ )
            {
                for( ixddd2 = 0; ixddd2  < 4; ixddd2++ )
                {
                    if( font.FontNoTbl12[ixddd][ixddd2] == (set_font[0]) )
                    {
                        test1=ixddd;
                        break;
                    }
                }
            }
            // Unknown lead byte: fall back to a default glyph
            if( test1 == 11 )
            {
                // A lead byte with no table row is replaced by the fixed code 0x81 0xA1.
                set_font[0] = (byte)0x81;
                set_font[1] = (byte)0xa1;
            }
            ixddd= set_font[1]-0x40;
            
            // Coordinates are scaled by 2.5 and truncated. Example: (42, 46) becomes (105, 115).
            int xPos = (int)(x*2.5f);
            int yPos = (int)(y*2.5f);
            
            // In the tutorial (FlgData[0] bit 0x200), the glyph goes to poly object 0's third char
            // block, 15 pixels higher, with 0x10 added to the palette. Otherwise it goes to screen
            // object 0's fourth block.
            if( ( pBackupData.DataSet.FlgData[0]&0x200L)>0L )
            {

                PE_ResMgr.regFontAdrTuo(pPolyObj[0].pBuff, pPolyObj[0].pCharData[2], set_font, xPos, (yPos-15), (col+1+0x10), 30, "");
            }
            else
            {
                PE_ResMgr.regFontAdr(pScreenObj[0].pBuff, pScreenObj[0].pCharData[3],set_font, xPos, yPos, (col+1), 30, "");

            }
            // After each glyph write, the matching anim_no_back entry is set to 0xFF, the same
            // step this class takes after every write into a char block.
            if( ( pBackupData.DataSet.FlgData[0]&0x200L)>0L )
            {
                pPolyObj[0].anim_no_back[2] = 0xff;
            }
            else
            {
                pScreenObj[0].anim_no_back[3] = 0xff;
            }

        }

    }

    public static void Chk_Jmp_Pos(int pos) {
        getIns().Chk_Jmp_Pos0(pos);
    }

    void Chk_Jmp_Pos0(int pos) {
        final font.TFont ptFont = font.getIns().tfont;
        final backup.TBackup pBackupData = backup.getInsBackup();
        // The search restarts at offset 0 every time, and its only exit is a matching label, so
        // the label id must exist in the loaded script.
        pBackupData.DataSet.Buff_Now = 0;
        int ChkWord;
        // Scan the script until the matching label is found
        for(;;)
        {
            // Each step reads one big-endian word and moves past it. Words at or above CMD_CHK_MAX
            // are text and cost two bytes.
            ChkWord = ((ptFont.pBuff.getU8Val(pBackupData.DataSet.Buff_Now)<<8)+ptFont.pBuff.getU8Val(pBackupData.DataSet.Buff_Now+1));
            pBackupData.DataSet.Buff_Now +=2;
            if( ChkWord < episode_main.CMD_CHK_MAX )
            {
                if( (ChkWord == episode_main.LAB_CHK))
                {
                    // A match leaves the cursor just past the label's id byte, on the first
                    // command after the label.
                    if( (ptFont.pBuff.getU8Val(pBackupData.DataSet.Buff_Now) == (pos)) )
                    {
                        pBackupData.DataSet.Buff_Now++;
                        return;
                    }
                }
                // Other commands skip their argument bytes from ID_BYTE_COUNT, indexed by the word
                // minus 0x7000.
                pBackupData.DataSet.Buff_Now += system_mess.ID_BYTE_COUNT[ChkWord-0x7000];

                // Conditional commands also skip their bodies byte by byte up to and past the CED
                // word.
                if( ChkWord >= 0x7024 && ChkWord <= 0x7027 )
                {

                    for(;;)
                    {
                        if( ((ptFont.pBuff.getU8Val(pBackupData.DataSet.Buff_Now)<<8)+ptFont.pBuff.getU8Val(pBackupData.DataSet.Buff_Now+1)) == episode_main.CED_CHK )
                        {
                            break;
                        }
                        pBackupData.DataSet.Buff_Now++;
                    }
                    pBackupData.DataSet.Buff_Now +=2;
                }
            }

        }
    }

    public static int Chk_Mess_Pos(int pos, int mode) {
        return getIns().Chk_Mess_Pos0(pos,mode);
    }

    int Chk_Mess_Pos0(int pos, int mode) {
        final font.TFont ptFont = font.getIns().tfont;
        final backup.TBackup pBackupData = backup.getInsBackup();
        int ix;
        // All 30 slots are reset to count 999 and position 0 before each scan. Callers use 999 to
        // spot unused slots.
        for( ix = 0; ix <30; ix++ )
        {
            pBackupData.DataSet.Mess_Top_Count[ix] = 999;
            pBackupData.DataSet.Mess_Top_Pos[ix] = 0;
        }
        int MessCount;
        MessCount = 0;
        int ChkWord;
        for(;;)
        {
            // The scan starts at pos and runs until a terminator. Every mode must find one: 999
            // for mode 2, argument 99 for the others.
            ChkWord = ((ptFont.pBuff.getU8Val(pos)<<8)+ptFont.pBuff.getU8Val(pos+1));
            pos +=2;

            if( ChkWord < episode_main.CMD_CHK_MAX )
            {
                // Mode selects the target: 0 MES, 1 HUM, 2 MOV, 3 CHK, 4 CMS, 5 ETC, 6 TKS, 7 TUT.
                // Matches are recorded and other commands are skipped.
                if( ( mode == 0 && ChkWord == episode_main.MES_CHK ) ||
                     ( mode == 1 && ChkWord == episode_main.HUM_CHK ) ||
                     ( mode == 2 && ChkWord == episode_main.MOV_CHK)  ||
                     ( mode == 3 && ChkWord == episode_main.CHK_CHK ) || ( mode == 4 && ChkWord == episode_main.CMS_CHK )||
                     ( mode == 5 && ChkWord == episode_main.ETC_CHK)  ||
                     ( mode == 7 && ChkWord == episode_main.TUT_CHK ) ||
                     ( mode == 6 && ChkWord == episode_main.TKS_CHK) )
                {
                    if( mode == 2 )
                    {
                        // A 16-bit MOV argument of 999 ends the scan and returns the number of
                        // entries counted so far.
                        if( ((ptFont.pBuff.getU8Val(pos)<<8)+ptFont.pBuff.getU8Val(pos+1)) == 999 )
                        {
                             return MessCount;
                        }
                        // A 998 entry goes to slot 15, is not counted, and does not move the
                        // counter.
                        if( ((ptFont.pBuff.getU8Val(pos)<<8)+ptFont.pBuff.getU8Val(pos+1)) == 998 )
                        {
                            pBackupData.DataSet.Mess_Top_Count[15] = ((ptFont.pBuff.getU8Val(pos)<<8)+ptFont.pBuff.getU8Val(pos+1));
                            pos +=2;
                            pBackupData.DataSet.Mess_Top_Pos[15] = pos;
                        }
                        else
                        {
                            // Other MOV entries fill slots in order with their 16-bit value and
                            // the position just past it.
                            pBackupData.DataSet.Mess_Top_Count[MessCount] = ((ptFont.pBuff.getU8Val(pos)<<8)+ptFont.pBuff.getU8Val(pos+1));
                            pos +=2;
                            pBackupData.DataSet.Mess_Top_Pos[MessCount] = pos;
                            MessCount++;

                        }
                        continue;
                    }

                    // For the one-byte modes, an argument of 99 ends the scan.
                    if( ptFont.pBuff.getU8Val(pos) == 99  )//次のセリフが無い場合
                    {
                         return MessCount;
                    }

                    // Modes 3 and 4 index the slot by the argument itself. Example: CMS 2 at
                    // position p sets Mess_Top_Count[2] = 2 and Mess_Top_Pos[2] = p + 1. The
                    // returned count is still the number of matches.
                    if( mode == 4 || mode ==3 )
                    {
                        if( ptFont.pBuff.getU8Val(pos) > 20 )
                        {
                            PE_Util.PLog_d("Chk_Mess_Pos0", "元処理から配列オーバーしてるんだよなぁ。。。。");
                        }

                        pBackupData.DataSet.Mess_Top_Count[ptFont.pBuff.getU8Val(pos)] = ptFont.pBuff.getU8Val(pos);
                        pBackupData.DataSet.Mess_Top_Pos[ptFont.pBuff.getU8Val(pos)]= pos+1;
                        pos++;
                    }
                    else if( mode ==6 )
                    {
                        // Mode 6 keeps all four argument bytes per entry and the position after
                        // them.
                        pBackupData.DataSet.Mess_Top_Count[MessCount] = ptFont.pBuff.getU8Val(pos);
                        pBackupData.DataSet.Tsk_Top_Count[MessCount][0] = ptFont.pBuff.getU8Val(pos);
                        pBackupData.DataSet.Tsk_Top_Count[MessCount][1] = ptFont.pBuff.getU8Val(pos+1);
                        pBackupData.DataSet.Tsk_Top_Count[MessCount][2] = ptFont.pBuff.getU8Val(pos+2);
                        pBackupData.DataSet.Tsk_Top_Count[MessCount][3] = ptFont.pBuff.getU8Val(pos+3);
                        pos +=4;
                        pBackupData.DataSet.Mess_Top_Pos[MessCount] = pos;

                    }
                    else
                    {
                        // The remaining modes store the argument and the position after it, in
                        // order of discovery.
                        pBackupData.DataSet.Mess_Top_Count[MessCount] = ptFont.pBuff.getU8Val(pos);
                        pos++;
                        pBackupData.DataSet.Mess_Top_Pos[MessCount] = pos;
                    }
                    MessCount++;
                    continue;
                }

                // Commands that are not targets are skipped by their argument size, with
                // conditional bodies skipped up to and past the CED word.
                pos += system_mess.ID_BYTE_COUNT[ChkWord-0x7000];
                if( ChkWord >= 0x7024 && ChkWord <= 0x7027 )
                {
                    for(;;)
                    {
                        if( ((ptFont.pBuff.getU8Val(pos)<<8)+ptFont.pBuff.getU8Val(pos+1)) == episode_main.CED_CHK )
                        {
                            break;
                        }
                        pos++;
                    }
                    pos +=2;
                }
            }
        }
    }

    public static void Set_Info_Sub(int mode, int No, int lang) {
        getIns().Set_Info_Sub0(mode,No,lang);
    }

    void Set_Info_Sub0(int mode, int No, int lang) {
        final backup.TBackup pBackupData = backup.getInsBackup();
        final character.TCharacter[] pCharacter = character.getIns().gtCharacter;
        final episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;


        // Called from the INF command with the type, item and level bytes as mode, No and lang.
        pCharacter[1].pCharaData[0].animmode = 0;
        // The sub image is pack entry InfoSubCharTbl[mode] + No.
        pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_sub.pak",null,null,(system_mess.InfoSubCharTbl[mode] + No),1);

        // The entry holds a 512-byte palette followed by 25600 bytes of character data, both
        // copied into slot 1 before the buffer is freed.
        System.arraycopy(pEpisode.pMain_Data[11].data,  pEpisode.pMain_Data[11].ofs, pCharacter[1].pColor256.data, pCharacter[1].pColor256.ofs,512);
        System.arraycopy(pEpisode.pMain_Data[11].data, (pEpisode.pMain_Data[11].ofs + 512), pCharacter[1].pCharData[0].data, pCharacter[1].pCharData[0].ofs, 25600);
        PE_Util.OS_FREE(pEpisode.pMain_Data[11]);

        pCharacter[1].anim_no_c_back[0] = 0xff;

        // The blend alpha is set only when WaitModeInit is nonzero.
        if( pBackupData.DataSet.WaitModeInit != 0){
            dummy.G2S_SetBlendAlpha(0, 0, 16, 0);
        }
        pCharacter[1].status |= 0x10;


        // The message entry is No * 4 + 412 * mode + lang. Example: mode 1, No 5, lang 2 gives 20
        // + 412 + 2 = 434.
        pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_mess.pak",null,null,(No*4 + 412*mode)  + (lang),0);
        pCharacter[0].pCharaData[1].animmode = 0;
        PE_ResMgr.eraseFontAdr(pCharacter[0].pCharData[1]);


        // The previous text in slot 0's second char block is erased first, then the message is
        // registered into it.
        PE_ResMgr.regFontAdr(pCharacter[0].pBuff, pCharacter[0].pCharData[1], pEpisode.pMain_Data[11].data, 30,  32, 512, 320, 14, 30, "");
        PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
        pCharacter[0].pCharaData[2].animmode = 2;
        pCharacter[0].anim_no_c_back[1] = 0xff;
    }

    public static void SetConakinMode() {
        getIns().SetConakinMode0();
    }

    void SetConakinMode0() {
        final backup.TBackup pBackupData = backup.getInsBackup();
        final screenobj.TScreenObj[] pScreenObj = screenobj.getScreenObj();
        final episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;



        // All three slots are released before loading, so the old ConaKin data is always replaced.
        PE_Util.OS_FREE(pEpisode.pMain_Data[9]);
        PE_Util.OS_FREE(pEpisode.pMain_Data[1]);
        PE_Util.OS_FREE(pEpisode.pMain_Data[3]);

        // With FlgData[0] bit 0x100 set, slot 1 loads the fixed system file and the mode becomes
        // 2. Otherwise it loads ConaKinFlg's entry and the mode equals ConaKinFlg.
        if( (pBackupData.DataSet.FlgData[0] &0x100L )>0L ){
            pEpisode.pMain_Data[1] = (file.FileLoadWorkSet("/menu/pm_sys2.zzz"));
            pEpisode.ConaKinAllFlg = 2;
        }else{
            pEpisode.pMain_Data[1] = (file.FileLoadWorkSet(episode_main.Main_Mode_FileName[((pBackupData.DataSet.ConaKinFlg) * 33+0)]));
            pEpisode.ConaKinAllFlg = pBackupData.DataSet.ConaKinFlg;
        }
        // Slots 9 and 3 always follow ConaKinFlg. The table holds 33 names per flag value.
        // Example: flag 1 uses entries 33, 35 and 36.
        pEpisode.pMain_Data[9] = (file.FileLoadWorkSet(episode_main.Main_Mode_FileName[(pBackupData.DataSet.ConaKinFlg*33+2)]));
        pEpisode.pMain_Data[3] = (file.FileLoadWorkSet(episode_main.Main_Mode_FileName[(pBackupData.DataSet.ConaKinFlg*33+3)]));

        // The poly objects and screen object are rebuilt from the newly loaded data, and the Rogic
        // screen is initialised with 1.
        polyobj.SetPolyObjInit(2,pEpisode.pMain_Data[3]);
        polyobj.SetPolyObjInit(0,pEpisode.pMain_Data[1]);
        screenobj.SetScreenObjInit(pEpisode.pMain_Data[9], 0 );

        episode_screenobj.E_Rogic_Init(1);


        // The BG 3 file is 496 in the bit-0x100 case, and 509 plus ConaKinFlg otherwise. Example:
        // flag 1 gives 510.
        if( (pBackupData.DataSet.FlgData[0] &0x100L )>0L ){
            pBackupData.DataSet.Bg3_File_No[0] = 496;
        }else{
            pBackupData.DataSet.Bg3_File_No[0] = pBackupData.DataSet.ConaKinFlg + 509;
        }

        // Backgrounds below 188 reload their talk-name image into screen 0's fourth char block.
        if( pBackupData.DataSet.Bg3_File_No[1] < 188 )
        {
            pEpisode.pMain_Data[11] = (file.FileLoadPack("/pack/talk_name.pak", null, null,(pBackupData.DataSet.Bg3_File_No[1]+109),1) );
            System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs,
                    pScreenObj[0].pCharData[4].data, pScreenObj[0].pCharData[4].ofs, 6144);
            pScreenObj[0].anim_no_back[4] = 0xff;
            PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
        }

        episode_screenobj.Chk_MenuColor(0);
    }

    public static int GetCharFileTopNo(int FDayBack) {
        return getIns().GetCharFileTopNo0(FDayBack);
    }

    int GetCharFileTopNo0(int FDayBack) {
        int chk_work = 0;

        // Sums the first FDayBack entries of the load table. Example: a table starting 3, 5 gives
        // 0 for 0, 3 for 1 and 8 for 2.
        for(int ix = 0; ix < FDayBack; ix++){
            chk_work += system_mess.CharaLoadPosTbl[ix];
        }

        return chk_work;
    }

    public static int Rub_Set() {
        return getIns().Rub_Set0();
    }

    int Rub_Set0() {

        final font.TFont ptFont = font.getIns().tfont;
        final backup.TBackup pBackupData = backup.getInsBackup();
        // Clearing bit 4 drops the pending ruby and resets its position. The XOR only runs when
        // the bit is set.
        if( ( pBackupData.DataSet.status & 0x0004 ) >0 ){
            pBackupData.DataSet.status ^= 0x0004;
            pBackupData.DataSet.rubipos = 0;
        }
        // The result is always 0, so the while(Rub_Set() != 0) loops in the text path call it
        // exactly once.
        return 0;
    }

    public static int CheckBacklogSaveTxt() {
        return getIns().CheckBacklogSaveTxt0();
    }

    int CheckBacklogSaveTxt0() {
        final episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
        // Returns 0 when miyaburi_mode is 1, and 1 otherwise. Every backlog write in this class
        // checks this result.
        return pEpisode.miyaburi_mode==1?0:1;
    }
}
