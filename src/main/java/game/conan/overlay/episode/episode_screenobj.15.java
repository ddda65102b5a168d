/*
 * Runs a four-step, once-per-call state machine for the Miyaburi attack screen, keyed on
 * gBackup.DataSet.NextMode, plus helpers that feed it counters kept in pEpisode. Each public
 * static entry point forwards to the shared instance from getIns. Step 0 waits for a color change
 * to end, reloads images and sets up 18 table pieces of screen object 1. Step 1 manages the fade
 * target, releases and moves those pieces, and waits for the message to advance. Step 2 either
 * rewinds the message buffer or starts a fade-out, and step 3 reloads the flow overlay and fades
 * back in with NextMode 0.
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

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;

public class episode_screenobj {

	public static void SetObjZoomAffine(float Zoom, int No) 
	{
	    getIns().SetObjZoomAffine0(Zoom, No);

	}
	/**
	 * Builds a 2x2 affine matrix from a fixed zero angle and the zoom, and writes it to OBJ affine
	 * slot 0.
	 */
	void SetObjZoomAffine0(float Zoom, int No) 
	{
		font.TFont 				tfont = font.getIns().tfont;
		system_mess.TSystemMess	gSystemMess = system_mess.getIns().gSystemMess; 
		fadeControlObj.TFadeData[] fadeData = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] gtPolyObj = polyobj.getIns().pPolyObj;
		
		float Rot;
		float sin;
		float cos;
		dummy.MtxFx22 sAffineTbl = new dummy.MtxFx22();
		
		Rot = 0.0f;

		sin = dummy.FX_SinIdx(Rot);
		cos = dummy.FX_CosIdx(Rot);
		
		// Each product is truncated to int and then shifted right by 12, which divides by 4096 as
		// fixed-point scaling; _10 is the negated sine term.
		sAffineTbl._00	= (int)(cos * Zoom)>>12;
		sAffineTbl._01	= (int)(sin * Zoom)>>12;
		sAffineTbl._10	= -(float)((int)(sin * Zoom)>>12);
		sAffineTbl._11	= (int)(cos * Zoom)>>12;
		
		dummy.G2_SetOBJAffine(0,sAffineTbl);
	}
	public static void MiyaburiAttackKeyword_Reduction()
	{
	    getIns().MiyaburiAttackKeyword_Reduction0();
	}
	/**
	 * Steps the attack keyword's shrink once per call, through
	 * pEpisode.miyaburi_AttackKeyword_Reduction_Counter.
	 */
	void MiyaburiAttackKeyword_Reduction0()
	{

		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		float	zoom =	1f;
		
		// Does nothing while the keyword object is absent or already has animmode 2, so calls
		// after it finishes are harmless.
		if(gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD] == null)		return;
		if(gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].animmode == 2)	return;
		

		// The counter maps linearly from 0 to 10: counter 0 gives 10*3687/10+409 = 4096, and
		// counter 10 gives 409.
		zoom = (10-pEpisode.miyaburi_AttackKeyword_Reduction_Counter)*3687/10 + 409;
		gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].zoom_no = 1;

		
		pEpisode.miyaburi_AttackKeyword_Reduction_Counter++;
		// Starting from 0, the eleventh call pushes the counter to 11. It is clamped back to 10,
		// the keyword gets animmode 2 and y 192, and fade setup starts once.
		if(pEpisode.miyaburi_AttackKeyword_Reduction_Counter > 10){
			pEpisode.miyaburi_AttackKeyword_Reduction_Counter = 10;
			gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].animmode	= 2;
			gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].xy[1]	= 192;
			fade_control.FadeControl_Init_Set(3,1);			//	フェード処理初期化（初期設定
		}

	}

	public static void MiyaburiCheckScrict()
	{
	    getIns().MiyaburiCheckScrict0();
	    
	}
	/**
	 * Each call adds one to the cut-in count; step 1 starts moving pieces only once this count
	 * reaches 2.
	 */
	void MiyaburiCheckScrict0()
	{

		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

		pEpisode.miyaburi_hibi_check_CutIn++;

	}
	public static void MiyaburiCheckSPFscrictStart()
	{
	    getIns().MiyaburiCheckSPFscrictStart0();
	}
	void MiyaburiCheckSPFscrictStart0()
	{

		backup.TBackup gBackup = backup.getInsBackup();
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		
	    // Only counts when bit 17 (value 131072) of SPF_Flg is set. In step 1, a count of exactly
	    // 1 applies hibi_animmode_dat, and 2 or more sets every piece to animmode 0.
	    if( dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 131072L))
	    {
	    	pEpisode.miyaburi_hibi_check_SPF_17count++;
	    }

	}
	public static void E_ModeMiyaburiAttack_MAIN_TACH2()
	{
	    getIns().E_ModeMiyaburiAttack_MAIN_TACH2_0();
	}
	void E_ModeMiyaburiAttack_MAIN_TACH2_0()
	{
		font.TFont gFont = font.getIns().tfont;
		system_mess.TSystemMess	gSystemMess = system_mess.getIns().gSystemMess; 
		fadeControlObj.TFadeData[] fadeData = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] gtPolyObj = polyobj.getIns().pPolyObj;
		
		
		int				i = 0,val_work;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		screenobj.getScreenFadeObj();

		fade_control.TFade[] gtFade = fade_control.getTFade();

		dummy.getIns();
		dummy.GStackData[] gGData = dummy.gGData;

		fadeControlObj.TFadeData[] pObjData = screenbg.getIns().gtBGFadeObj;

		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;

		fadeControlObj.TFadeData[] fadeData_C = character.getIns().gtCharaFadeObj;
		character.TCharacter[] 	gtCharacter = character.getIns().gtCharacter;
		
		TPad gPad = pad.getInstance().gPad;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		
		// Per-piece animmode for the 18 pieces, applied when the SPF count is 1.
		int[] hibi_animmode_dat =
		{
			2,2,0,0,0,2,0,0,2,2,2,2,2,0,0,0,2,0,
		};
		// Release order for the pieces, alternating from the outer ends inward: 0, 17, 1, 16 and
		// so on.
		int[] start_id_dat =
		{
			 0,17, 1,16, 2,15, 3,14, 4,13, 5,12, 6,11, 7,10, 8, 9,
		};

		PE_DATA.getIns();

			
		// Runs before every step, every call.
		gSystemMess.Puse_Req_Set = 1;

		MiyaburiTexBgScroll();

		// When Flow_SelectNo is nonzero, the keyword shrink advances first. The state machine is
		// skipped entirely while the keyword's animmode is 0.
		if(pEpisode.Flow_SelectNo != 0)
		{
			PE_ResMgr.setFadeFlg(false,2);
			MiyaburiAttackKeyword_Reduction();
			if(gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].animmode == 0)			return;
		}

		switch(gBackup.DataSet.NextMode)
		{
			//	フェード待ち
			case 0:

				// While this check returns 0, the step only waits. Once MenuWaite[0] reaches 8, it
				// also gives the character and both attack boards animmode 2.
				val_work = Chk_ColorSetEnd_Change(pEpisode.MenuWaite,0);		//	カラー値処理の終了確認

				if(val_work == 0)
				{
					if(pEpisode.MenuWaite[0] >= 8){
						if(gtCharacter[0].pCharaData[0] != null)
							gtCharacter[0].pCharaData[0].animmode = 2;

						gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].animmode	= 2;
						gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD2].animmode	= 2;
					}
					break;
				}
				// Testing before the XOR makes the XOR clear the flag, never set it. The same
				// pattern is used for status bit 2 below.
				if( 0 != (gFont.flag & font.FONT_FLAG_NO_CLEAR) ){													//	連続実行保留
					gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
				}
				
				// This path, for Flow_SelectNo 0, rebuilds both screen objects with different VRAM
				// offsets than the other path. Old buffers are freed before new loads are stored
				// into the same slots.
				if(pEpisode.Flow_SelectNo == 0)
				{
					character.CharFreeAll();															//	キャラクター解放
					screenobj.ScreenObjFree(0);															//	背景角度修正無し画面解放

				    PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);												//	立ち絵・頬染め絵
				    PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);												//	立ち絵・頬染め絵

				    PE_Util.OS_FREE(pEpisode.pMain_Data[9]);														//	立ち絵・頬染め絵

					character.CharVramTbl[1] = 32768;
					character.CharVramTbl[3] = 98304;

					screenobj.ScreenObjVramTbl[1]	= 0;
					
					character.CharVramTbl[0]		= 9;
					character.CharVramTbl[2]		= 11;
					
				    // The file name index is ConaKinFlg*33+2, so each ConaKinFlg value selects its
				    // own block of 33 names.
				    pEpisode.pMain_Data[9] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[(gBackup.DataSet.ConaKinFlg*33)+2]);			//	立ち絵・頬染め絵
				    screenobj.SetScreenObjInit(pEpisode.pMain_Data[9],0 );


					//	タスクを停止する
					gtScreenObj[0].pCharaData[0].animmode	= 2;
					// Stops both parts of screen object 0 right after it is initialised.
					gtScreenObj[0].pCharaData[1].animmode	= 2;

				    PE_Util.OS_FREE(pEpisode.pMain_Data[11]);														//	立ち絵・頬染め絵
				    PE_Util.OS_FREE(pEpisode.pMain_Data[13]);														//	立ち絵・頬染め絵

					//	画像読み込み	

				    pEpisode.pMain_Data[13] = file.FileLoadWorkSet("/menu/sub_miyaburi2.zzz");					//	ミヤビーサブ画像セット
				    screenobj.SetScreenObjInit(pEpisode.pMain_Data[13],1 );

					
					// Every piece ends these loops with anim_start 0 and animmode 2, so none move
					// until step 1 releases them. Pieces 9 to 17 are also flipped.
					for(i =0;i<18;i++){
						gtScreenObj[1].pTableData[i].animmode	= 0;
					}

					for(i =9;i<18;i++){
						gtScreenObj[1].pTableData[i].flip_effect	= 2;
					}

					for(i =0;i<18;i++){
						pEpisode.miyaburi_hibi_anim_start[i]	= 0;
						gtScreenObj[1].pTableData[i].animmode = 2;
					}
					
					for(i =0;i<18;i++){
						
						int xy0_dir;
						
						// Pieces 0 to 8 drift left (-1) and pieces 9 to 17 drift right (+1).
						xy0_dir = ((i >= 9.0f) ? 1 : -1);					//	画面左右判定
						
						pEpisode.miyaburi_hibi_anim_movespeed_xy[i][1] = 448 + rand.Get_Rand(3);							//	微妙に速度を変える
						// The horizontal speed is the truncated sum with the side's sign. For
						// example, if Get_Rand(121) yields 50 on the left side, the speed is -56,
						// which is -56/64 pixel per frame.
						pEpisode.miyaburi_hibi_anim_movespeed_xy[i][0] = xy0_dir * (int)(6.4f + rand.Get_Rand(121));			//	初速度を変える
						
						// Positions are kept in 1/64-pixel units, so the screen coordinates are
						// multiplied by 64 here and divided by 64 when written back.
						pEpisode.miyaburi_hibi_anim_xy[i][0] = gtScreenObj[1].pTableData[i].xy[0]*64;						//	初期値調整
						pEpisode.miyaburi_hibi_anim_xy[i][1] = gtScreenObj[1].pTableData[i].xy[1]*64;						//	初期値調整
					}

					
					// The pack entry is ValueData[11] plus the character file top number found
					// from ValueData[5].
					val_work = episode_fontword_sub.GetCharFileTopNo((gBackup.DataSet.ValueData[5]));					//	キャラクター№取得
				    pEpisode.pChara_Data_Buff[0] = file.FileLoadPack("/pack/chara.pak",null,null,gBackup.DataSet.ValueData[11] + val_work, 1);  	

					//	キャラクター表示
					E_SetCharInit(0,2);
				
					fade_control.FadeControl_Init(2,1);		//	フェード処理初期化(すぐ実行

					// Moves on to step 1 with a fade count point of 120.
					gBackup.DataSet.NextMode = 1;									//	次へ
					gtFade[0].count_point[0] = 120;
					gBackup.DataSet.NextWaitMode = 0x71;


					font.FontClear(2);
					if ((gBackup.DataSet.status & 2) != 0 ){
						gBackup.DataSet.status ^= 2;
					}
					
					break;
				}

				
				// This path, for a nonzero Flow_SelectNo, hides the keyword by moving it to y 192
				// and reloads screen object 0 with smaller VRAM offsets.
				gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].animmode	= 2;
				gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].xy[1]	= 192;
				// キャラクター解放
				character.CharFreeAll();
				screenobj.ScreenObjFree(0);															//	背景角度修正無し画面解放
				
				PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[0]);												//	頬染め絵
				PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[1]);												//	頬染め絵

				PE_Util.OS_FREE(pEpisode.pMain_Data[9]);														//	頬染め絵

				character.CharVramTbl[1] = 16384;
				character.CharVramTbl[3] = 65536;
				
				screenobj.ScreenObjVramTbl[1]	= 0;

				pEpisode.pMain_Data[9] = file.FileLoadWorkSet(episode_main.Main_Mode_FileName[(gBackup.DataSet.ConaKinFlg*33)+2]);			//	頬染め絵
				// SetScreenObjInit runs with miyaburi_mode 0; the mode becomes 1 only after it
				// returns.
				pEpisode.miyaburi_mode = 0;
				screenobj.SetScreenObjInit(pEpisode.pMain_Data[9],0 );
				pEpisode.miyaburi_mode = 1;

				//	タスクを停止する
				gtScreenObj[0].pCharaData[0].animmode	= 2;
				gtScreenObj[0].pCharaData[1].animmode	= 2;

				gBackup.DataSet.NextMode = 1;									//	次へ
				gtFade[0].count_point[0] = 120;
				font.FontClear(2);

				if ((gBackup.DataSet.status & 2) != 0 ){
					gBackup.DataSet.status ^= 2;
				}
				break;

			//	白→黒待ち
			case 1:
				// With FlgData bit 0x200 set, the fade starts once count[0] exceeds 256 and the
				// target is clamped to 256. Otherwise 120 is used as both threshold and target.
				if((gBackup.DataSet.FlgData[0] & 0x200L) != 0){
					if(gtFade[0].count[0] > 256){
						gtFade[0].status |= 1;		//	フェード開始
						gtFade[0].count_point[0] = 256;
					}
				}
				else{
					if(gtFade[0].count[0] > 120){
						if(gtFade[0].count[0] != 120){
							gtFade[0].status |= 1;		//	フェード開始
						}
						gtFade[0].count_point[0] = 120;
					}
				}

				if(pEpisode.Flow_SelectNo == 0){

					// The SPF count chooses the animmode pattern again on every call, so it
					// overrides any earlier pattern while it applies.
					if(pEpisode.miyaburi_hibi_check_SPF_17count == 1)
					{
						for(i =0;i<18;i++){
							gtScreenObj[1].pTableData[i].animmode	= hibi_animmode_dat[i];
						}
					}

					if(pEpisode.miyaburi_hibi_check_SPF_17count >= 2)
					{
						for(i =0;i<18;i++){
							gtScreenObj[1].pTableData[i].animmode	= 0;
						}
					}
					
					if(pEpisode.miyaburi_hibi_check_CutIn >= 2)
					{
						// The counter stops at 54, so val_work = counter/3 reaches at most 18. At
						// 18, every piece is released.
						if(pEpisode.miyaburi_hibi_counter < 54){
							pEpisode.miyaburi_hibi_counter += 1;
						}
						val_work = pEpisode.miyaburi_hibi_counter/3;
						for(i =0;i<18;i++){
							if(18 <= val_work){
								pEpisode.miyaburi_hibi_anim_start[i]	= 1;
							}
							else{
								// Below 18, the first val_work entries of start_id_dat are
								// released. For example, counter 9 gives val_work 3, which
								// releases pieces 0, 17 and 1.
								if(i < val_work){
									pEpisode.miyaburi_hibi_anim_start[start_id_dat[i]]	= 1;
								}
							}
						}
						
						// Also releases the piece whose index is counter/3 mod 18. Counter 9
						// releases piece 3, and counter 54 wraps around to piece 0.
						val_work = pEpisode.miyaburi_hibi_counter/3;
						val_work %= 18;
						pEpisode.miyaburi_hibi_anim_start[val_work]	= 1;
						
						for(i =0;i<18;i++){
							if(pEpisode.miyaburi_hibi_anim_start[i] == 1){
								// A released piece moves only while its y is below 192. For
								// example, with a vertical speed of 448 it falls 7 pixels per call
								// until it reaches 192.
								if(gtScreenObj[1].pTableData[i].xy[1] < 192)
								{
									gtScreenObj[1].pTableData[i].animmode	= 0;
									for(int j =0;j<2;j++){
										pEpisode.miyaburi_hibi_anim_xy[i][j] += pEpisode.miyaburi_hibi_anim_movespeed_xy[i][j];
										gtScreenObj[1].pTableData[i].xy[j] = pEpisode.miyaburi_hibi_anim_xy[i][j]/64;
									}
								}
							}
						}
					}
				}
				

				//	メッセージ送り待ち

				if ((gtFade[0].status & 0x7)==0 && (gBackup.DataSet.status & 0x10) != 0 ){					// フェードが無い場合は実行する
					episode_main.subUpdateSusumeru();

					// Runs only when fade status bits 0 to 2 are clear and status bit 0x10 is set.
					// Either the advance check or touch bit 2 clears 0x10, adds a backlog line
					// break, clears font layer 2 and clears status bit 2.
					if(episode_main.subCheckSusumeru()){
						gBackup.DataSet.status ^= 0x10;
						backlog_kaigyouFunc();
						font.FontClear(2);
						if ((gBackup.DataSet.status & 2) != 0 ){
							gBackup.DataSet.status ^= 2;
						}
					}
					else{
						if((gPad.tp.touch & 2) != 0){
							gBackup.DataSet.status ^= 0x10;
							backlog_kaigyouFunc();
							font.FontClear(2);
							if ((gBackup.DataSet.status & 2) != 0 ){
								gBackup.DataSet.status ^= 2;
							}
						}
					}
				}

				break;

			//	終了状態
			case 2:
				// FstChk alternates between the two paths. When it is nonzero, Buff_Now is reset
				// to the position of the first Mess_Top_Count entry equal to 15 and the flow
				// returns to step 1. When it is zero, FstChk is set to 1 and a fade-out starts,
				// leading to step 3.
				if( 0 != (gFont.flag & font.FONT_FLAG_NO_CLEAR) ){												//	連続実行保留
					gFont.flag ^= font.FONT_FLAG_NO_CLEAR;
				}
				if(pEpisode.FstChk != 0){
					for(i =0;i<15;i++){
						if(gBackup.DataSet.Mess_Top_Count[i] == 15){
							break;
						}
					}
					gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[i];
					if ((gBackup.DataSet.status & 2) != 0 ){
						gBackup.DataSet.status ^= 2;
					}
					pEpisode.FstChk = 0;
					gBackup.DataSet.NextMode = 1;
					gBackup.DataSet.FlowMode = 0;
					break;
				}

				pEpisode.FstChk = 1;
				gBackup.DataSet.NextMode = 3;									//	次へ

				fade_control.FadeControl_Init(1,0);							//	フェードアウトセット
				break;

			//	フェードアウト待ち
			case 3:
				// Waits until the fade status bits 0 to 2 are clear. It then frees overlay slot 3
				// before reloading it with the flow data, resets the screen, and sets both fades
				// to speed 24. The fade-ins start before NextMode returns to 0.
				if((gtFade[0].status & 7) == 0){

					polyobj.Color_Change_StopTex(2,0);    																//	256色カラーエリア停止
					polyobj.PolyObjClear(2);

					PE_Util.OS_FREE(pEpisode.pMain_Data[3]);						//	オーバーレイ
					pEpisode.pMain_Data[3] = file.FileLoadWorkSet("/menu/pm_menu_flow.zzz");			//　フローデータ
					polyobj.SetPolyObjInit(2, pEpisode.pMain_Data[3]);      				//	オーバーレイ

					pEpisode.miyaburi_dispsub_character = 1;

					gBackup.DataSet.FlowMode = 0;
					E_ModeMiyaburiAttack_ResetSub();
					
					InfoInit();
					SetInfoMess(0);		//	表示設定

					gtFade[0].fade_speed	= 24;							//	フェード初期化		
					gtFade[1].fade_speed	= 24;							//	フェード初期化
					gtFade[1].count[1]	= 0;
					gtFade[1].count[2]	= 0;
					pEpisode.MenuWaite[0] = 0;
					fade_control.FadeControl_Init(0,0);			//	フェードイン処理初期化(すぐ実行
					fade_control.FadeControl_Init(0,1);			//	フェードイン処理初期化(すぐ実行

					PE_ResMgr.setFadeFlg(false,2);

					gBackup.DataSet.NextMode = 0;									//	次へ
					gBackup.DataSet.WaitMode = 0x6c;									//	待ちガード
				}
				break;
		}


	}
	public static void E_ModeMiyaburiAttack_END()
	{
	    // Forwards to the shared instance, like the other static entry points.
	    getIns().E_ModeMiyaburiAttack_END0();
	}
}
