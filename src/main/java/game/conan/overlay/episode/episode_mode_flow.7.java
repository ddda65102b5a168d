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
import ralnovia.Engine.pjs;

public class episode_mode_flow {

	public static void AutoFlowModeChk() {
		getIns().AutoFlowModeChk0();
	}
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
			return;
		}

		//フェードフラグセット
		PE_ResMgr.setFadeFlg(false, 1);

		if(pPolyObj[0].pCharaData[0].xy[0] > 0){
			if(pEpisode.MenuWaite[0] < 8) pEpisode.MenuWaite[0]++;
			return;
		}
		if(pEpisode.InfoWaite != 0){
			pEpisode.InfoWaite--;
			return;
		}
		if((gPad.tp.touch & 2) != 0){ // ショートカット行いあり
			return;
		}
		
		//# 選択肢の変更
		if((gPad.button & dummy.PAD_BUTTON_L) != 0){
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

		Chk_AutoFlowSet(1);
	}
	
    public static void Chk_FlowSet(final int mode) {
    	getIns().Chk_FlowSet0(mode);
	}
	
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
    		if(gBackup.DataSet.FlowPos != 0){ // 後退分考慮済
    			if(gBackup.DataSet.WaitMode == 59){ // 通常
    				System.arraycopy(gtScreenObj[1].pColor256.data, gtScreenObj[1].pColor256.ofs + (gBackup.DataSet.Tsk_Top_Count[gBackup.DataSet.FlowPos*2][2] + 13) * 32 * 2,
    							gtScreenObj[1].pColor256.data, gtScreenObj[1].pColor256.ofs + (gBackup.DataSet.FlowPos+1) * 32 * 2, 64);
		            pjs.ADRDATA temp = new pjs.ADRDATA(gtScreenObj[1].pCharData[0], 64*64, "");
		            int color = 0;
					for(int x = 0; x < 64; x ++){
						for(int y = 0; y < 64; y ++){
							color = font.FontSetMarkPoint(temp, 64, 64, 1, 1, x, y, 255, 1);
							font.FontSetMarkPoint(gtScreenObj[1].pCharData[gBackup.DataSet.FlowPos+1], 64, 64, 1, 1, x, y, color+((gBackup.DataSet.FlowPos+1)%8)*32, 2);
						}
					}
					gtScreenObj[1].anim_no_back[gBackup.DataSet.FlowPos+1] = 255;
					gtFade[1].count[(gBackup.DataSet.FlowPos+1)/8+3] -= gtFade[1].fade_speed;
					gtFade[1].status |= 1;
	    			gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3; // 選択肢を完了に 
    			}
    			gBackup.DataSet.FlowPos--;
    			if(gBackup.DataSet.WaitMode == 59){ // 通常
	    			for(i = gBackup.DataSet.FlowPos; i >= 0; i--){ // 実際表示部へ
		        		if(gBackup.DataSet.FlowOk[i] == 0) {
		        			gBackup.DataSet.FlowPos = i;
			        		break;
		        		}
					}
	    			gBackup.DataSet.FlowMode = 2; // 選択肢から再読込
				} else { // 事前選択中
		        	gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[gBackup.DataSet.FlowPos]; // メッセージ独自WORKから
				    gBackup.DataSet.WaitMode = 61; // 途中から
				    gBackup.DataSet.NextWaitMode = 0; // ノンウェイト
				}
    			sound.SoundPlaySe(13);
				polyobj.Set_Color_ChangeTex(2, 400, 416, 400, 16, 255);
    		}
    		return;
    	}
//# 選択へ
    	if(gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] < 3
    		&& gBackup.DataSet.WaitMode != 77) {
    		pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE].animmode = 2;
    		pPolyObj[2].pCharaData[episode_main.POLYOBJ_KEYWORD_BOTTUN_DECIDE_PUSH].animmode = 0;
            polyobj.Color_Change_StopTex(2, 0);
			polyobj.Set_Color_ChangeTex(2, (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]*2 + 3) * 16, (gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]*2 + 3) * 16 + 16 * 2,
										(gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode]*2 + 3) * 16, 16, 255);	
			pEpisode.MenuWaite[0] = 0;
            sound.SoundPlaySe(11);
            if(gBackup.DataSet.WaitMode == 59){ // 通常
    			gBackup.DataSet.FlowPos++;
		        // 最後まで実行して終了
    			if(gBackup.DataSet.FlowPos == gBackup.DataSet.MaxFlow){ 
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
	        	gBackup.DataSet.FlowMode = 10; // 最後まで実行
                return;
    		} else if(gBackup.DataSet.WaitMode == 65
    				|| gBackup.DataSet.WaitMode == 117) { // 事前選択中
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
	        		for(i = 0; i < 16; i++){
	        			if(gBackup.DataSet.Tsk_Top_Count[i][0] == 12){
	        				j = i + gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0];
	        				break;
	        			}
	        		}
	        	}
				pEpisode.Flow_SelectNo = j;
				gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[j];
				gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3; // 選択肢を完了に
				gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4; // 選択肢の絵にしないように
				gBackup.DataSet.WaitMode++;
				gSystemMess.Puse_Req_Set = 1;
				gBackup.DataSet.NextWaitMode = 0; // ノンウェイト
                return;
    		} else if(gBackup.DataSet.WaitMode == 62) { // 二面選択中
	    		if(gBackup.DataSet.FlowSelect[0][0] < 3 && gBackup.DataSet.FlowSelect[1][0] < 3){ // 双方選択あり
		    		if(gBackup.DataSet.FlowSelect[0][0] == gBackup.DataSet.FlowSelect[1][0]
		    			&& gBackup.DataSet.FlowSelect[0][1] == gBackup.DataSet.FlowSelect[1][1]) { // 双方選択合致
			        	if(pEpisode.FlowMixFlg[0] == 0 && pEpisode.FlowMixFlg[1] != 0) {
			        		gBackup.DataSet.FlowSelect[0][0] = 3; // 一時選択肢をなくす
			        	} else {
			        		gBackup.DataSet.FlowSelect[1][0] = 3;
			        	}
		    		}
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
                    
			    	pEpisode.Flow_SelectNo = 1;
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
					gBackup.DataSet.FlowMode = 3; // 双方選択後は常に選択無し
				    gBackup.DataSet.WaitMode++;
			        gSystemMess.Puse_Req_Set = 1;
				    gBackup.DataSet.NextWaitMode = 0; // ノンウェイト
			    } else { // 表示だけしていく
			    	gBackup.DataSet.NextMode = 0; // 統一選択なし
			    	gBackup.DataSet.WaitMode++;
			        gSystemMess.Puse_Req_Set = 1;
		    		gBackup.DataSet.FlowPos++;
				    pEpisode.Flow_SelectNo = 1;
				    if(gBackup.DataSet.MaxFlow == 1 || gBackup.DataSet.FlowSelect[0][0] < 3) {
		    			gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[4]; // 双方選択後は常に選択無し
					} else {
		    			gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[5]; // 統一選択無し最終選択へ
			    		gBackup.DataSet.FlowPos = 0;
		    		}
				}
    		} else if(gBackup.DataSet.WaitMode == 108) { // サブフロー中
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
				pEpisode.Flow_SelectNo = j;
				gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[j];
				gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][0] = 3; // 選択肢を完了に
				gBackup.DataSet.InfoSelectPos[gBackup.DataSet.InfoSelectMode] = 4; // 選択肢の絵にしないように
				gBackup.DataSet.WaitMode++;
				gSystemMess.Puse_Req_Set = 1;
				gBackup.DataSet.NextMode = 0; // サブフロー使用停止
				return;
    		}
		}
    }
    
    public static void Chk_AutoFlowSet(final int mode) {
    	getIns().Chk_AutoFlowSet0(mode);
	}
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

		pEpisode.MenuWaite[0] = 0; 
		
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
}
