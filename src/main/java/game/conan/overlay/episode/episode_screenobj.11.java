/*
 * Runs the per-frame logic of the miyaburi screen. Each call advances a state machine kept in
 * gBackup.DataSet.NextMode: it waits on fades and colour changes, scrolls three line objects of
 * poly layer 2, steps Buff_Now through Mess_Top_Pos one line at a time, and reacts to touches on
 * the stop and hint buttons. All progress lives in shared singletons (the backup data set,
 * pEpisode, gtFade and the poly objects), so the order of calls across frames is what moves the
 * screen from state to state. CheckPolyObjTouch is the hit test for those buttons.
 * E_ModeMiyaburi_End picks the next WaitMode, releases the screen's resources and saves character
 * and animation data for the backlog.
 */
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
import ralnovia.Engine.PE_Util;

/**
 * Holds no fields; the methods shown fetch singleton state at the start of each call, so an
 * instance carries nothing between calls.
 */
public class episode_screenobj {

    void E_ModeMiyaburi_Main_Tach0() {
        font.TFont tfont			= font.getIns().tfont;
        system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
        fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
        polyobj.TPolyObj[] pPolyObj	= polyobj.getIns().pPolyObj;

        backup.TBackup gBackup = backup.getInsBackup();
        screenobj.getScreenObj();
        screenobj.getScreenFadeObj();
        fade_control.TFade[] gtFade = fade_control.getTFade();

        dummy.getIns();
        dummy.GStackData[] gGData = dummy.gGData;
        fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
        screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
        fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
        character.TCharacter[] gtCharacter	= character.getIns().gtCharacter;
        TPad gPad = pad.getInstance().gPad;
        episode_main.TEpisode	 pEpisode = episode_main.getIns().pEpisode;
        PE_DATA.getIns();

        // Set on every call before any early return, so a pause is requested for each frame this
        // screen runs.
        gSystemMess.Puse_Req_Set = 1;	//一時停止する

        // col_num follows the LINE_0 palette: 51 is the running look set in NextMode 0 and 6 and
        // gives 5; any other value, such as 52 after the stop button, keeps 6.
        int col_num = 6;
        if(pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_0].palette_offset == 51) 
            col_num = 5;	
        // Rectangle 1 tracks LINE_0. For z_pos 0 and xy[1] 100 the call gets 0 + 848 - 128 = 720
        // as its second argument and (100 + 6) * 2 = 212 as its fourth, with a fixed 640 by 80
        // size.
        PE_ResMgr.setRect(1, pPolyObj[2].z_pos[episode_main.POLYOBJ_MIYABURI_LINE_0] + 848 - 128
                             , 0, (int)((pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_0].xy[1] + 6) * 2.0F) , 640, 80, col_num, 31	);

        switch( gBackup.DataSet.NextMode){
        case 0:
            // Nothing below runs until Chk_ColorSetEnd_Change returns nonzero for MenuWaite;
            // returning keeps NextMode at 0, so the wait repeats each call.
            if( Chk_ColorSetEnd_Change( pEpisode.MenuWaite, 0 )==0){return;}	//カラーセット終了待
		
            // Push counts other than 0, 2, 3 and 4 (for example 5) leave NextMode at 0, so this
            // state idles until push_num changes.
            switch( pEpisode.miyaburi_push_num ){
            case 0:
                // When ValueData[11] equals miyaburi_pos - 1, the fade-in path of NextMode 3 to 5
                // is taken instead of text output. For example, ValueData[11] 4 with miyaburi_pos
                // 5 takes it.
                if( gBackup.DataSet.ValueData[11] == pEpisode.miyaburi_pos-1 ){
                    gBackup.DataSet.NextMode	= 3;

                    //文字列ﾗｽﾀｰクリアしない！
                    pEpisode.backlog_not_fontclear	= 1;
                    if( dummy.ISFLG64( gBackup.DataSet.SPF_Flg, 1L ) )
                        gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV( gBackup.DataSet.SPF_Flg, 1L );
        		    
                    gBackup.DataSet.meswin_y_back	= 70;
                    gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV( gBackup.DataSet.SPF_Flg, 33554432L );
                    break;
                }

                // Otherwise text output is prepared: FontClear(2) is called and status bit 2 is
                // removed before NextMode 1 draws.
                gBackup.DataSet.NextWaitMode	= 24;
                font.FontClear(2);
                // Testing before the XOR makes it only ever clear bit 2; an unconditional XOR
                // would set the bit when it was clear.
                if( (gBackup.DataSet.status & 2)!=0 )
                    gBackup.DataSet.status^=2;

                gBackup.DataSet.NextMode = 1;
                break;
            case 2:
            case 3:
                // Push counts 2 and 3 also start fade 1,0 and set fade 0's count_point[0] to 120,
                // then do the same text setup as the path above.
                fade_control.FadeControl_Init(1,0);
                gtFade[0].count_point[0]	= 120;

                gBackup.DataSet.NextWaitMode	= 24;
                font.FontClear(2);
                if( (gBackup.DataSet.status & 2)!=0 )
                    gBackup.DataSet.status^=2;

                gBackup.DataSet.NextMode = 1;
                break;
            case 4:
                // Push count 4 skips text output and goes straight to the timed stepping of
                // NextMode 2. The buttons and lines get the running palettes 32, 48 and 51, the
                // same set NextMode 6 applies.
                gBackup.DataSet.NextMode = 2;
                pEpisode.miyaburi_stop_flag = 0;

                //ボタンの色変更
                pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_CENTER_BOTTUN].palette_offset = 32;
                pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_STOP].palette_offset	= 48;	//ストップ
                pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_0].palette_offset = 51;
                pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_1].palette_offset = 51;
                pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_2].palette_offset = 51;
                // If the position has already passed miyaburi_max, return_flag makes NextMode 2
                // start closing on its first frame.
                if( pEpisode.miyaburi_pos > pEpisode.miyaburi_max )
                {
                    pEpisode.miyaburi_return_flag = 1;
                }
                break;
            }
            break;
        case 1:	//文字出力
            // count_point[0] of fade 0 is forced on every call before the fade check: 256 while
            // bit 0x200 of FlgData[0] is set, 120 for push count 3, otherwise left as set earlier.
            if( (gBackup.DataSet.FlgData[0]&0x200L)!=0L )	//文字描画から復帰した時の拡縮は発生しない
                gtFade[0].count_point[0]	= 256;
            else if (pEpisode.miyaburi_push_num==3)							
                gtFade[0].count_point[0]	= 120;
            // Any of the low three status bits set keeps NextMode at 1 until they are all clear.
            if( (gtFade[0].status & 7) != 0 )	return;			//フェードが終了しているかチェックする
        
            // Touch handling and scrolling run only for push counts other than 0 and 3, and only
            // while meswin_y is 0.
            if(!(pEpisode.miyaburi_push_num==3 || pEpisode.miyaburi_push_num==0 ) )
            {
                if( gBackup.DataSet.meswin_y==0 )		//メッセージｳｨﾝﾄﾞｳが全開位置の時しか描画しない
                {
                    // Both button tests see the same touch. A touch hitting both areas applies
                    // both branches, and the hint's NextMode 0 wins because it is written last.
                    if( (gPad.tp.touch & 2) != 0 ){		//メッセージウィンドウタッチ
                        // Stop moves to NextMode 2 with stop_flag 1, which routes that state into
                        // its stopped branch, and recolours the buttons and lines to the stopped
                        // set 16, 49 and 52.
                        if( CheckPolyObjTouch( 2, episode_main.POLYOBJ_MIYABURI_STOP ) !=0 ){					//ストップボタン
                            sound.SoundPlaySe( 11 );
                            pEpisode.miyaburi_stop_flag = 1;							//停止ﾌﾗｸﾞOn
                            gBackup.DataSet.MessAuto = 1;
                            gBackup.DataSet.NextMode = 2;
				
                            //ボタンの色変更
                            pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_CENTER_BOTTUN].palette_offset = 16;
                            pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_STOP].palette_offset	= 49;	//ストップ
                            pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_0].palette_offset = 52;
                            pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_1].palette_offset = 52;
                            pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_2].palette_offset = 52;

                            polyobj.Color_Change_StopTex( 2, 0 );
                            polyobj.Set_Color_ChangeTex( 2, 256,512,256,8, 0 );
                        }
                        if( CheckPolyObjTouch( 2, episode_main.POLYOBJ_MIYABURI_HINT  )!=0  ){						//ヒントボタン
                            // The hint moves the read position to Mess_Top_Pos[20] and returns to
                            // NextMode 0 with push count 3, so that state's count 3 path runs once
                            // the layer 2 colour change ends.
                            gBackup.DataSet.Buff_Now =  gBackup.DataSet.Mess_Top_Pos[20];									//クイズの部分へ
                            gBackup.DataSet.Quiz_Hint = 1;																		//ヒントFLG

                            sound.SoundPlaySe( 11 );

                            pEpisode.MenuWaite[0] = 0;
                            gBackup.DataSet.NextMode = 0;
                            gBackup.DataSet.WaitMode = 105;
                    		
                            gSystemMess.Puse_Req_Set = 1;	//一時停止する
                            gBackup.DataSet.NextWaitMode	= 0;	//次の待ちﾓｰﾄﾞ初期化

                            //ボタンの色変更
                            polyobj.Color_Change_StopTex( 2, 0 );
                            polyobj.Set_Color_ChangeTex( 2, 848, 880, 864, 16, 255 );
                    		
                            pEpisode.miyaburi_push_num = 3;
                        }
                    }

                    //ラインのスクロール
                    pEpisode.miyaburi_line_scrollpos--;
                    if( pEpisode.miyaburi_line_scrollpos <=0)
                    {
                        pEpisode.miyaburi_line_scrollpos+=128;
                        for(int k=episode_main.POLYOBJ_MIYABURI_LINE_0; k<=episode_main.POLYOBJ_MIYABURI_LINE_2; k++)
                            pPolyObj[2].pCharaData[k].xy[0] +=127;			//１つ前の場所へ
                    }
                    else
                    {
                        for(int k=episode_main.POLYOBJ_MIYABURI_LINE_0; k<=episode_main.POLYOBJ_MIYABURI_LINE_2; k++)
                            pPolyObj[2].pCharaData[k].xy[0]--;
                    }
			
                }
            }
		
            // Status bit 0x10 holds the text until subCheckSusumeru returns true or the message
            // window is touched. Either way the bit is cleared, backlog_kaigyouFunc runs and
            // FontClear(2) is called.
            if( (gBackup.DataSet.status & 0x10)!=0)
            {
                episode_main.subUpdateSusumeru();
                if( episode_main.subCheckSusumeru() )
                {
                    gBackup.DataSet.status^=0x10;
                    backlog_kaigyouFunc();
                    font.FontClear(2);
                    if( (gBackup.DataSet.status & 2)!=0 ) gBackup.DataSet.status^=2;
                }
                else if( (gPad.tp.touch & 2) != 0 ){
                    gBackup.DataSet.status^=0x10;
                    backlog_kaigyouFunc();
                    font.FontClear(2);
                    if( (gBackup.DataSet.status & 2)!=0 ) gBackup.DataSet.status^=2;
                }
            }
            break;
        case 2:
            //終わりだったら閉じる
            if( (pEpisode.miyaburi_pos > pEpisode.miyaburi_max)&&(pEpisode.miyaburi_stop_flag==0)){	
                pEpisode.miyaburi_return_flag = 1;
            }

		
            if( pEpisode.miyaburi_push_num==0||pEpisode.miyaburi_push_num==3|| pEpisode.miyaburi_return_flag==1) 
            {
                gBackup.DataSet.NextMode = 6;					//閉じる
        		
                if( dummy.ISFLG64( gBackup.DataSet.SPF_Flg, 1L ) )
                    gBackup.DataSet.SPF_Flg = dummy.SETFLG64INV( gBackup.DataSet.SPF_Flg, 1L );
                gBackup.DataSet.meswin_y_back	= 70;
        		
                gtFade[0].fade_speed = 8;
                gtFade[1].chk = 0;
                gtFade[1].fade_speed = 8;
                fade_control.FadeControl_Init(3, 1);
                fade_control.FadeControl_Init(3, 0);
                pEpisode.miyaburi_push_num=5;

                pEpisode.miyaburi_return_flag=0;

                break;
            }
		
            if( pEpisode.miyaburi_stop_flag==0)
            {
                //ラインのスクロール
                pEpisode.miyaburi_line_scrollpos--;
                // The same looping scroll as in NextMode 1.
                if( pEpisode.miyaburi_line_scrollpos <=0)
                {
                    pEpisode.miyaburi_line_scrollpos+=128;
                    for(int k=episode_main.POLYOBJ_MIYABURI_LINE_0; k<=episode_main.POLYOBJ_MIYABURI_LINE_2; k++)
                        pPolyObj[2].pCharaData[k].xy[0] +=127;		//１つ前の場所へ
                }
                else
                {
                    for(int k=episode_main.POLYOBJ_MIYABURI_LINE_0; k<=episode_main.POLYOBJ_MIYABURI_LINE_2; k++)
                        pPolyObj[2].pCharaData[k].xy[0]--;
                }
		
                //一定時間立ったら次の行へ移行する
                pEpisode.miyaburi_wait_timer ++;						//ウエイトタイマー更新
                // After MIYABURI_WAIT_TIME calls the next line is loaded: Buff_Now takes
                // Mess_Top_Pos at the current pos, pos then increments, and NextMode 1 draws it.
                // With pos 3, the text at Mess_Top_Pos[3] is shown and pos becomes 4.
                if( pEpisode.miyaburi_wait_timer >= episode_main.MIYABURI_WAIT_TIME)
                {
                    pEpisode.miyaburi_wait_timer = 0;	//ウエイトタイマー初期化
			
                    gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[pEpisode.miyaburi_pos];					//1つ先の行へ
                    pEpisode.miyaburi_pos++;		//1つカウントを進める

                    pEpisode.MenuWaite[0] = 0;
                    gBackup.DataSet.NextMode = 1;
			
                    gBackup.DataSet.NextWaitMode	= 24;
                    font.FontClear(2);
                    if( (gBackup.DataSet.status & 2)!=0 )
                        gBackup.DataSet.status^=2;
			
                    gSystemMess.Puse_Req_Set = 1;	//一時停止する
                    gBackup.DataSet.NextWaitMode	= 0;	//次の待ちﾓｰﾄﾞ初期化
			
                    // Push count 2 records an automatic advance; the stopped branch treats 1 or 2
                    // as the signal to leave through WaitMode 104.
                    pEpisode.miyaburi_push_num=2;
                }
            }
            else
            {
                // In the stopped branch nothing runs until the colour change ends.
                if( Chk_ColorSetEnd_Change( pEpisode.MenuWaite, 0 ) == 0) return;	//カラーセット終了待

                // With Mess_Top_Count[15] equal to 15 and FstChk 1, the text at Mess_Top_Pos[15]
                // is shown through NextMode 1. FstChk is then cleared, so this runs once until the
                // branch below sets FstChk again.
                if( gBackup.DataSet.Mess_Top_Count[15]==15 && pEpisode.FstChk==1)
                {
                    gBackup.DataSet.Buff_Now =  gBackup.DataSet.Mess_Top_Pos[15];
                    if( (gBackup.DataSet.status & 2)!=0 ) gBackup.DataSet.status^=2;
                    pEpisode.FstChk = 0;
                    gBackup.DataSet.NextMode = 1;
                    break;
                }
                //あらすじに戻る
                if( pEpisode.miyaburi_push_num==1 || pEpisode.miyaburi_push_num==2||pEpisode.miyaburi_back_flag !=0)
                {
                    // Push counts 1 or 2, or a back_flag left by the else branch, leave the
                    // screen. FstChk is rearmed, the hint gets palette 53, fade 0,0 starts, and
                    // WaitMode 104 takes over with push count 5.
                    pEpisode.miyaburi_back_flag = 0;
                    pEpisode.FstChk = 1;
			
                    polyobj.Color_Change_StopTex( 2, 0 );
                    pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_HINT].palette_offset = 53;		//ヒント
			
                    fade_control.FadeControl_Init(0,0);		//フェードインさせる
                    gBackup.DataSet.NextMode = 0;
                    gBackup.DataSet.WaitMode = 104;
                    pEpisode.miyaburi_push_num=5;
                    E_ModeMiyaburi_SetBtnColor();
                    polyobj.Color_Change_StopTex( 2, 0 );
			
                    break;
                }
                //再描画せずに次の行へ
                else
                {
                    // Otherwise the current line is loaded without a redraw and back_flag is set,
                    // so the next time this stopped branch runs it takes the exit above. This
                    // return also skips the background refresh at the end of the method.
                    gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[pEpisode.miyaburi_pos];					//1つ先の行へ
                    pEpisode.miyaburi_back_flag = 1;
                    gBackup.DataSet.NextMode = 0;
                    gtFade[1].count[1] = 256;
			
                    return;
                }
            }
    		
            break;
        case 3:		//フェードイン
            // The fade-in runs at speed 24 on both fade 3 channels. no_clear_character keeps
            // characters drawn during it and is reset in NextMode 5.
            gtFade[1].fade_speed = 24;
            //ＦＥＩＤ中はキャラクタは消さない
            gtFade[1].no_clear_character=1;

            fade_control.FadeControl_Init(3,1);
            fade_control.FadeControl_Init(3,0);
            gBackup.DataSet.NextMode++;
            break;
        case 4:		//フェードイン完了待
            if( (gtFade[1].status & 7) != 0)return;				//フェードが終了しているかチェックする
            gBackup.DataSet.NextMode++;
            break;

        case 5:
            // This step leaves NextMode at 5, so every further call that reaches this method
            // repeats it after the fade check.
            if( (gtFade[1].status & 7) != 0)	return;			//フェードが終了しているかチェックする
           
            if((gBackup.DataSet.status & 2)!=0 ) gBackup.DataSet.status^=2;

            gtFade[1].no_clear_character=0;
            gBackup.DataSet.NextWaitMode = 0;
            gBackup.DataSet.WaitMode = 106;
            break;

        case 6:
            // Closing step. Once fade 1 ends, fades 2,1 and 2,0 start, pos restarts at 1, and
            // NextMode 2 scrolls again with the running palettes, so the lines replay from the
            // first one.
            if( (gtFade[1].status & 7) != 0)	return;			//フェードが終了しているかチェックする

            fade_control.FadeControl_Init(2,1);
            fade_control.FadeControl_Init(2,0);

            pEpisode.miyaburi_pos = 1;
            gBackup.DataSet.NextMode = 2;
            pEpisode.miyaburi_push_num=5;
            pEpisode.miyaburi_stop_flag = 0;

            //ボタンの色変更
            pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_CENTER_BOTTUN].palette_offset = 32;
            pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_STOP].palette_offset = 48;	//ストップ
            pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_0].palette_offset = 51;
            pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_1].palette_offset	= 51;
            pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_LINE_2].palette_offset	= 51;

            if((gBackup.DataSet.status & 2)!=0 ) gBackup.DataSet.status^=2;
            break;
        default:
            break;
        }
	
	
        //背景は常に書き換え
        gtScreenBg[1].status|=1;
    }


    /**
     * Leaves the miyaburi screen. It chooses the next WaitMode, stops the layer 2 colour change,
     * frees pMain_Data[3] and clears poly layer 2, then saves characters 0 and 1 for the backlog
     * and empties miyaburi_Mess_Top_Pos.
     */
    void E_ModeMiyaburi_End () { //ミャブリ終了処理

        font.TFont tfont			= font.getIns().tfont;
        system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
        fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
        polyobj.TPolyObj[] pPolyObj	= polyobj.getIns().pPolyObj;

        backup.TBackup gBackup = backup.getInsBackup();

        screenobj.getScreenObj();
        screenobj.getScreenFadeObj();
        fade_control.getTFade();

        dummy.getIns();
        dummy.GStackData[] gGData = dummy.gGData;

        fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
        screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;

        fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
        character.TCharacter[] gtCharacter	= character.getIns().gtCharacter;


        TPad gPad = pad.getInstance().gPad;

        episode_main.TEpisode	 pEpisode = episode_main.getIns().pEpisode;

        PE_DATA.getIns();

        //※MENUから呼ばれている時
        if( gBackup.DataSet.NextWaitMode==0 )
        {
            //⇒自動分岐をMENUに戻す
            gBackup.DataSet.WaitMode = 0;
        }
        //メイン画面から呼べれている時
        else if( pEpisode.Logic_Now==0 )
        {
            //ロジック値が０の時は、システム選択肢を出してから、分岐をＭＥＮＵに戻す
            gBackup.DataSet.WaitMode = 18;
            //システム選択肢表示を指定
            gBackup.DataSet.MenuMode = 16;
        }
        //ロジック値をもっている時
        else
        {
            //ロジック値の指定している分岐に飛ばす
            gBackup.DataSet.NextMode = 0;
            // Only this branch resets NextMode and removes status bit 2. The other two set only
            // WaitMode: 0 when NextWaitMode is 0, or 18 with MenuMode 16 when Logic_Now is 0.
            gBackup.DataSet.MenuMode = -1;
            if( (gBackup.DataSet.status & 2)!=0) gBackup.DataSet.status^=2;

            gBackup.DataSet.WaitMode = 0;
        }

        //色のリセット
        polyobj.Color_Change_StopTex( 2, 0 );

        // pMain_Data[3] is passed to OS_FREE; the array slot itself is not reset here.
        PE_Util.OS_FREE(pEpisode.pMain_Data[3]);

        //エピソードテクスチャ消去
        polyobj.PolyObjClear( 2 );

        //バックログ作成用のキャラクタデータを移す
        PE_Util.ArrayClear(pEpisode.backlog_CharaData_nullflag);
        // Both flag arrays are cleared first, so a slot left at its cleared value marks a null
        // source entry; only non-null entries get flag 1 and a copy call.
        PE_Util.ArrayClear(pEpisode.backlog_AnimData_nullflag);
	
        // Characters 0 and 1 each get 8 character slots and 4 animation slots. If
        // gtCharacter[1].pCharaData[5] is null, backlog_CharaData_nullflag[1][5] keeps its cleared
        // value and that backlog slot is never passed to copy.
        for(int k=0;k<8; k++)
        {
            if( gtCharacter[0].pCharaData[k] != null )
            {
                pEpisode.backlog_CharaData_nullflag[0][k] = 1;
                gtCharacter[0].pCharaData[k].copy(pEpisode.backlog_CharaData[0][k]);
            }
            if( gtCharacter[1].pCharaData[k] != null )
            {
                pEpisode.backlog_CharaData_nullflag[1][k] = 1;
                gtCharacter[1].pCharaData[k].copy(pEpisode.backlog_CharaData[1][k]);
            }
        }

        for(int k=0;k<4; k++)
        {
            if( gtCharacter[0].pAnimData[k] != null )
            {
                pEpisode.backlog_AnimData_nullflag[0][k] = 1;
                gtCharacter[0].pAnimData[k].copy(pEpisode.backlog_AnimData[0][k]);
            }
            if( gtCharacter[1].pAnimData[k] != null )
            {
                pEpisode.backlog_AnimData_nullflag[1][k] = 1;
                gtCharacter[1].pAnimData[k].copy(pEpisode.backlog_AnimData[1][k]);
            }
        }
        // miyaburi_Mess_Top_Pos is cleared only after the backlog copies are done.
        PE_Util.ArrayClear(pEpisode.miyaburi_Mess_Top_Pos);


    }




    /*
                                ポリゴンオブジェクトのタッチチェック
                                引数　：　PolyObjのインデックス番号
                                          タッチチェックをとるデータ番号を指定する
                                戻り値：　タッチ範囲に入っていれば、１　入ってなければ０が帰る
                */
    int  CheckPolyObjTouch( int screentex_mode_num,int polyobj_num ) {
        font.TFont tfont			= font.getIns().tfont;
        system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
        fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
        polyobj.TPolyObj[] pPolyObj	= polyobj.getIns().pPolyObj;

        backup.getInsBackup();
        screenobj.getScreenObj();
        screenobj.getScreenFadeObj();
        fade_control.getTFade();

        dummy.getIns();
        dummy.GStackData[] gGData = dummy.gGData;

        fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
        screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;

        fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
        character.TCharacter[] gtCharacter	= character.getIns().gtCharacter;
        TPad gPad = pad.getInstance().gPad;
        episode_main.TEpisode	 pEpisode = episode_main.getIns().pEpisode;

        PE_DATA.getIns();

        int Return_Num;
        // imageXsize is calcSquare32bit applied to the object's first oam_size32 entry minus one;
        // the second entry is passed unchanged as the other size.
        int imageXsize = PE_Util.calcSquare32bit(pPolyObj[screentex_mode_num].oam_size32[polyobj_num][0] - 1) ;		//テクスチャイメージサイズ算出
        // The touch point is made relative to the object's top-left xy and scaled by 2.5. A touch
        // at x 110 on an object at x 100 gives (110 - 100) * 2.5 = 25. A touch one unit left gives
        // -2.5, which the cast truncates toward zero to -2.
        Return_Num = font.ChkSetTexColorPoint(pPolyObj[screentex_mode_num].pCharData[polyobj_num],
                imageXsize,
                pPolyObj[screentex_mode_num].oam_size32[polyobj_num][1],												//指定テクスチャの座標当たり判定
            (int)((gPad.tp.x-pPolyObj[screentex_mode_num].pCharaData[polyobj_num].xy[0]) * 2.5F)						//タッチ対象データの左上からの距離をセット
        ,(int)((gPad.tp.y-pPolyObj[screentex_mode_num].pCharaData[polyobj_num].xy[1]) * 2.5F)						//タッチ対象データの左上からの距離をセット
        ,255
        ,pPolyObj[screentex_mode_num].pCharaData[polyobj_num].palet_mode
    );

        // Any nonzero result of ChkSetTexColorPoint becomes 1, so callers only ever see 0 or 1.
        if( Return_Num != 0 )	return 1;
        else					return 0;
    }
}
