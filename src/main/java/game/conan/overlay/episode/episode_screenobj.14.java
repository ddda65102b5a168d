/*
 * Runs a touch-driven episode screen as two per-frame state machines keyed on
 * gBackup.DataSet.NextMode, with a looping background scroll shared by both. The setup routine
 * releases and reloads poly object 2, slides the boards in, and copies palette and image blocks
 * from two pack files into poly object 2 and screen object 0. It then waits for fade 0 before
 * bumping WaitMode and resetting NextMode to 0. The main routine randomizes an effect each frame
 * and handles return, swipe, attack and exit stages; every exit path ends with WaitMode changed
 * and NextMode reset to 0. All state lives in the global singletons, so both routines must be
 * called once per frame and never interleaved.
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
import ralnovia.Engine.PE_Util;

/**
 * Every method is an instance method reached through a static wrapper that forwards to getIns(),
 * and the class itself keeps no fields.
 */
public class episode_screenobj {


    /**
     * Static entry for the background scroll; both state machines call it at the top of every
     * frame, so the scroll keeps moving while loads and fades are in progress.
     */
    public static void MiyaburiTexBgScroll() {
        getIns().MiyaburiTexBgScroll0();
    }

    /**
     * Moves the background up 2 pixels per call and places two stacked tiles from its position so
     * the loop has no gap.
     */
    void MiyaburiTexBgScroll0()
    {
        font.TFont gFont = font.getIns().tfont;
        final system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
        final fadeControlObj.TFadeData[] pPolyFadeObj= polyobj.getIns().pPolyFadeObj;
        final polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
        final backup.TBackup gBackup = backup.getInsBackup();
        final screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        screenobj.getScreenFadeObj();
        final fade_control.TFade[] gtFade = fade_control.getTFade();
        dummy.getIns();
        final dummy.GStackData[] gGData = dummy.gGData;
        final fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
        final screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
        final fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
        final character.TCharacter[] gtCharacter =  character.getIns().gtCharacter;
        TPad gPad = pad.getInstance().gPad;
        final episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

        PE_DATA.getIns();

        // The entry can be null before poly object 2 has been set up with this slot, and the
        // scroll then does nothing.
        system_mess.TCharaData pData = pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_BG];
        if( pData!=null )
        {
            pData.xy[1] -= 2;
            // Wrap example, starting from the -256 written at setup: after 128 calls the value is
            // -512, which is not below -512; the next call gives -514 and it snaps back to -256.
            // The loop therefore covers 129 positions from -256 to -512.
            if( pData.xy[1] < -256*2 )
            {
                pData.xy[1] = -256;
            }
            // Tile 0 is drawn 256 above the stored value, so it runs from 0 to -256, and tile 1
            // always sits exactly one 256-pixel tile below it.
            pPolyObj[2].PoryTblStatus[0].y_pos = pData.xy[1] + 256;
            pPolyObj[2].PoryTblStatus[1].y_pos = pPolyObj[2].PoryTblStatus[0].y_pos + 256;
        }
    }

    /**
     * Static entry for the setup state machine; it is called once per frame until stage 3 bumps
     * WaitMode.
     */
    public static void E_ModeMiyaburiAttack_Init2() {
        getIns().E_ModeMiyaburiAttack_Init2_0();
    }

    /**
     * Each stage mostly waits for fade 0 to be idle (low three status bits clear) before it does
     * its work and advances NextMode by one.
     */
    void E_ModeMiyaburiAttack_Init2_0()
    {

        final system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
        final polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
        final backup.TBackup gBackup = backup.getInsBackup();
        final screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        final fade_control.TFade[] gtFade = fade_control.getTFade();
        final character.TCharacter[] gtCharacter =  character.getIns().gtCharacter;
        final episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

        MiyaburiTexBgScroll();

        // Written on every call, whatever the stage.
        gSystemMess.Puse_Req_Set = 1;
        switch(gBackup.DataSet.NextMode)
        {
            // Stage 0 stops the colour change on poly object 2 and releases what it was showing,
            // so that stage 1 can load new data into the same slot 3.
            case 0:
                if( (gtFade[0].status&7)==0 )
                {
                    polyobj.Color_Change_StopTex( 2, 0 );

                    PE_Util.OS_FREE(pEpisode.pMain_Data[3]);

                    polyobj.PolyObjClear( 2 );

                    gBackup.DataSet.NextMode++;
                }
                break;
            //キャラクタBGロード
            case 1:
                if( (gtFade[0].status&7)==0 )
                {
                    // Loads the screen's archive into slot 3 and builds poly object 2 from it; the
                    // background entry is then set to -256, the start of the scroll loop.
                    PE_Util.OS_FREE(pEpisode.pMain_Data[3]);
                    pEpisode.pMain_Data[3] = file.FileLoadWorkSet( "/menu/pm_miyaburi_attack.zzz" );
                    polyobj.SetPolyObjInit(2, pEpisode.pMain_Data[3] );

                    //背景初期化
                    pPolyObj[ 2].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_BG].xy[1] = -256;

                    int tmpx;
                    int tmpy;
                    // Exchanges the first and second coordinate pairs of tile 0's geometry. This
                    // comes after SetPolyObjInit so it acts on the freshly built table.
                    tmpx = pPolyObj[2].PoryTblStatus[0].Geometry_xy[0];
                    tmpy = pPolyObj[2].PoryTblStatus[0].Geometry_xy[1];
                    pPolyObj[2].PoryTblStatus[0].Geometry_xy[0] = pPolyObj[2].PoryTblStatus[0].Geometry_xy[2];
                    pPolyObj[2].PoryTblStatus[0].Geometry_xy[1] = pPolyObj[2].PoryTblStatus[0].Geometry_xy[3];
                    pPolyObj[2].PoryTblStatus[0].Geometry_xy[2] = tmpx;
                    pPolyObj[2].PoryTblStatus[0].Geometry_xy[3] = tmpy;

                    E_ModeMiyaburiAttack_ResetSubSub(false);

                    gBackup.DataSet.NextMode++;
                }
                break;
            case 2:
                E_ModeMiyaburiAttack_ResetSub_Chara();

                // Slides character 0 and both boards left by 64 per frame while board 1 is right
                // of 0, leaving the stage early each time. From x 320 this takes five frames: 320,
                // 256, 192, 128, 64, 0.
                if( gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].xy[0] > 0 )
                {
                    gtCharacter[0].pCharaData[0].xy[0] -= 64;
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].xy[0] -= 64;
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD2].xy[0] -= 64;
                    break;
                }

                // The loads below also wait for backup status bit 2 to be set.
                if( (gBackup.DataSet.status&2)==0 )
                {
                    break;
                }


                //キーワード画像
                //ｷｬﾗｸﾀ情報ﾛｰﾄﾞ
                pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_main.pak", null, null, system_mess.InfoMessCharMainTbl[gBackup.DataSet.InfoSelectMode]+gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1], 1);
                // The pack entry is InfoMessCharMainTbl[InfoSelectMode] plus the block number of
                // the current flow step. Its first 0x40 bytes go to the board's palette at
                // BOARD*0x20 in pColor, and 0x10000 bytes from offset 0x200 go to the board's
                // image buffer.
                System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 0, pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs+episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD* 0x20, 0x40);
                System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 0x200, pPolyObj[2].pCharData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD].data, pPolyObj[2].pCharData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD].ofs + 0, 0x10000);

                pPolyObj[2].anim_no_back[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD] = 0xff;

                // The pack buffer is released right after copying because slot 11 is reused for
                // the second pack just below.
                PE_Util.OS_FREE(pEpisode.pMain_Data[11]);

                //パレット書き換え
                pPolyObj[2].status|=4;
                pPolyObj[2].PalLoadCount[0] = 1;
                pPolyObj[2].PalLoadCount[1] = 3;

                //キャラクタ情報ﾛｰﾄﾞ
                int blockNo=gBackup.DataSet.FlowSelect[gBackup.DataSet.FlowPos][1];
                int vbl = gBackup.DataSet.InfoSelectMode;
                // The second pack uses the same block number as the first, offset by
                // InfoSubCharTbl for the same select mode, so both images belong to one flow step.
                pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_sub.pak", null, null, system_mess.InfoSubCharTbl[vbl]+blockNo, 1);

                // 0x200 bytes fill screen object 0's 256-colour palette, and the following 0x6400
                // bytes are the keyword image.
                System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 0x0000, gtScreenObj[0].pColor256.data,gtScreenObj[0].pColor256.ofs + 0, 0x200);
                System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs + 0x0200, gtScreenObj[0].pCharData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].data, gtScreenObj[0].pCharData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].ofs + 0, 0x6400);
                gtScreenObj[0].anim_no_back[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD] = 0xff;

                PE_Util.OS_FREE(pEpisode.pMain_Data[11]);
                gtScreenObj[0].status|=2;

                // Fade 0 is started in the same frame that the stage advances, so stage 3 waits
                // for this fade to finish.
                gBackup.DataSet.NextMode++;
                fade_control.FadeControl_Init(0,0);
                break;
            // Hands control on: WaitMode moves to the next mode and NextMode restarts at 0. The
            // touch flag and last point are cleared so a press left over from before is not taken
            // as the start of a swipe.
            case 3:
                if( (gtFade[0].status&7)==0 )
                {
                    gBackup.DataSet.WaitMode++;
                    gBackup.DataSet.NextMode = 0;
                    pEpisode.miyaburi_touch_flag = 0;
                    pEpisode.miyaburi_last_touch_xy[0] = 0;
                    pEpisode.miyaburi_last_touch_xy[1] = 0;
                }
                break;
        }
    }

    /**
     * Static entry for the main state machine, called once per frame.
     */
    public static void E_ModeMiyaburiAttack_MAIN2() { getIns().E_ModeMiyaburiAttack_MAIN2_0(); }

    /**
     * Before the switch, each call re-picks the effect look and advances the pen animation as
     * counter/8 mod 4. Counter values 0 to 7 show frame 0, 8 to 15 frame 1, and 32 returns to
     * frame 0, so one cycle lasts 32 calls.
     */
    void E_ModeMiyaburiAttack_MAIN2_0()
    {
        final font.TFont gFont = font.getIns().tfont;
        final system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
        final polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
        final backup.TBackup gBackup = backup.getInsBackup();
        final screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        final fade_control.TFade[] gtFade = fade_control.getTFade();
        final character.TCharacter[] gtCharacter =  character.getIns().gtCharacter;
        TPad gPad = pad.getInstance().gPad;
        final episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

        // Row i of flip_table is the horizontal and vertical sign pair for poly object 2, and
        // flip_screen_table[i] is the matching screen-object flip code. Index 0 maps to (1,1) and
        // 0, while index 2 maps to (1,-1) and 1.
        final int[][] flip_table = { {1,1},{-1,1},{1,-1},{-1,-1}};
        final int[] flip_screen_table = new int[4];
        flip_screen_table[1] = 100;
        flip_screen_table[2] = 1;
        flip_screen_table[3] = 2;

        // Both random values index fixed tables (four flip rows and three effect animations), so
        // they must stay below 4 and 3.
        int flip_rand = rand.Get_Rand(4);
        int anim_rand = rand.Get_Rand(3);
        //ﾗﾝﾀﾞﾑにｱﾆﾒ&撃つ順にﾌﾘｯﾌﾟ
        pPolyObj[2].anim_no[episode_main.POLYOBJ_MIYABURI_ATTACK_EFFECT]  = anim_rand;
        // The poly effect and the screen effect get the same animation number and the same table
        // row, so the two stay matched.
        pPolyObj[2].flip_status[episode_main.POLYOBJ_MIYABURI_ATTACK_EFFECT][0] = flip_table[flip_rand][0];
        pPolyObj[2].flip_status[episode_main.POLYOBJ_MIYABURI_ATTACK_EFFECT][1] = flip_table[flip_rand][1];
        gtScreenObj[0].anim_no[episode_main.SCREENOBJ_MIYABURI_ATTACK_EFFECT] = anim_rand;
        gtScreenObj[0].flip_effect[episode_main.SCREENOBJ_MIYABURI_ATTACK_EFFECT] = flip_screen_table[flip_rand];

        //ﾍﾟﾝｱﾆﾒ
        pPolyObj[2].anim_no[episode_main.POLYOBJ_MIYABURI_ATTACK_ANIME] = pEpisode.miyaburi_penanime_counter ++ / 8%4;

        MiyaburiTexBgScroll();


        // Stages 4 and 5 have no branch, so in those stages nothing past the scroll happens.
        switch(gBackup.DataSet.NextMode)
        {
            //入力待ち＆戻るボタンチェック
            case 0:
                // While the touch state has mask 2, the touch is hit-tested against the return
                // button and then the board. Touch offsets from each sprite origin are scaled by
                // 2.5 to texel units.
                if( (gPad.tp.touch&2)!=0 )
                {
                    // The width given to the hit test comes from PE_Util.calcSquare32bit of the
                    // stored width minus one; a nonzero result from ChkSetTexColorPoint counts as
                    // a hit.
                    int imageXsize = PE_Util.calcSquare32bit(pPolyObj[ 2 ].oam_size32[episode_main.POLYOBJ_MIYABURI_ATTACK_RETURN][0]-1);
                    if( font.ChkSetTexColorPoint( pPolyObj[2].pCharData[episode_main.POLYOBJ_MIYABURI_ATTACK_RETURN], imageXsize, pPolyObj[2].oam_size32[episode_main.POLYOBJ_MIYABURI_ATTACK_RETURN][1], (int)((gPad.tp.x -pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_RETURN].xy[0])*2.5f),
                            (int)((gPad.tp.y -pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_RETURN].xy[1])*2.5f), 0xff, pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_RETURN].palet_mode)!=0 )
                    {
                        // The last write of 6 is the one that holds, sending the next frame to the
                        // colour-change wait. MenuWaite[0] is zeroed because stage 6 passes it to
                        // Chk_ColorSetEnd_Change, and the board check below still runs in this
                        // same frame.
                        polyobj.Set_Color_ChangeTex( 2, 0x40, 0x50, 0x40, 0x10, 0xff );
                        gBackup.DataSet.NextMode = 0;
                        pEpisode.MenuWaite[0] = 0;
                        sound.SoundPlaySe(13);
                        gBackup.DataSet.NextMode = 6;//メニューに戻る
                    }
                    // The board test adds 32 before scaling, so a touch exactly at the board
                    // origin maps to texel (80, 80).
                    imageXsize = PE_Util.calcSquare32bit(pPolyObj[ 2 ].oam_size32[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD][0]-1);
                    if( font.ChkSetTexColorPoint( pPolyObj[2].pCharData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD], imageXsize, pPolyObj[2].oam_size32[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD][1], (int)((gPad.tp.x -pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD].xy[0] + 32)*2.5f),
                            (int)((gPad.tp.y -pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD].xy[1] + 32)*2.5f), 0xff, pPolyObj[2].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD].palet_mode)!=0 )
                    {
                        // Only the first in-board point of a press is stored; later frames of the
                        // same press keep that swipe start.
                        if( pEpisode.miyaburi_touch_flag == 0 )
                        {
                            pEpisode.miyaburi_touch_flag = 1;
                            pEpisode.miyaburi_touch_xy[0] = gPad.tp.x;
                            pEpisode.miyaburi_touch_xy[1] = gPad.tp.y;
                        }
                    }
                    // The last point is updated on every pressed frame, whether or not anything
                    // was hit.
                    pEpisode.miyaburi_last_touch_xy[0] = gPad.tp.x;
                    pEpisode.miyaburi_last_touch_xy[1] = gPad.tp.y;
                }
                else if( (gPad.button&(dummy.PAD_BUTTON_B))!=0 )
                {
                    // Button B takes the same exit as the return button, but only on frames with
                    // no mask-2 touch.
                    polyobj.Set_Color_ChangeTex( 2, 0x40, 0x50, 0x40, 0x10, 0xff );
                    gBackup.DataSet.NextMode = 0;
                    pEpisode.MenuWaite[0] = 0;
                    sound.SoundPlaySe(13);
                    gBackup.DataSet.NextMode = 6;//メニューに戻る
                }
                else if( (gPad.tp.touch&1)!=0 )
                {
                    // A swipe counts only if it began on the board and ends higher than it
                    // started. A start at y 150 and an end at y 120 attacks, while an end at 160
                    // does nothing. The flag is cleared either way.
                    if( pEpisode.miyaburi_touch_flag == 1 )
                    {
                        if( gPad.tp.y < pEpisode.miyaburi_touch_xy[1] )
                        {
                            sound.SoundPlaySe(56);
                            gBackup.DataSet.NextMode = 3;
                        }
                    }
                    pEpisode.miyaburi_touch_flag = 0;

                }
                break;
            //ビジュアルシーンへ
            case 1:
                // Slides both boards right by 64 per frame while screen object 1's board is left
                // of 320.
                if( gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1] != null &&
                        gtScreenObj[1].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].xy[0] < 320 )
                {
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].xy[0] += 64;
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD2].xy[0] += 64;
                }

                // Sets bit 1 of fade 0 until its count reaches 120, the target rewritten to
                // count_point every frame.
                if( gtFade[0].count[0] != 120 )
                {
                    gtFade[0].status|=1;
                }
                gtFade[0].count_point[0] = 120;


                // Once fade 0 is idle and status bit 0x10 is set, the text is advanced and closed
                // when it finishes or on a touch. XOR is used to clear bits, which works only
                // because each bit is known to be set on that path.
                if( (gtFade[0].status&7)==0 )
                {
                    if( (gBackup.DataSet.status&0x10)!=0 )
                    {
                        //進行
                        episode_main.subUpdateSusumeru();
                        //終了
                        if( episode_main.subCheckSusumeru() )
                        {
                            gBackup.DataSet.status ^= 0x10;
                            backlog_kaigyouFunc();
                            font.FontClear(2);
                            if( (gBackup.DataSet.status&2)!=0 )
                            {
                                gBackup.DataSet.status ^= 2;
                            }
                            // Leaving here skips the touch check, so the cleanup cannot run twice
                            // in one frame; a second XOR would set bit 0x10 again.
                            break;
                        }
                        //タッチ
                        if( (gPad.tp.touch&2)!=0 )
                        {
                            gBackup.DataSet.status ^= 0x10;
                            backlog_kaigyouFunc();
                            font.FontClear(2);
                            if( (gBackup.DataSet.status&2)!=0 )
                            {
                                gBackup.DataSet.status ^= 2;
                            }
                        }
                    }
                }
                break;
            case 2://キャラ登場・モード　出合いセット
                // The flag is a long, and it is XOR-cleared only when it is set.
                if( 0L!=(gFont.flag&font.FONT_FLAG_NO_CLEAR) )
                {
                    gFont.flag^=font.FONT_FLAG_NO_CLEAR;
                }

                // The stage alternates on FstChk. With FstChk set, it rewinds the message buffer
                // to Mess_Top_Pos[4] and drops back to stage 1. On the next visit it parks the
                // sprites and exits through stage 6.
                if( pEpisode.FstChk!=0 )
                {
                    gBackup.DataSet.Buff_Now = gBackup.DataSet.Mess_Top_Pos[4];
                    if( (gBackup.DataSet.status&2)!=0 )
                    {
                        gBackup.DataSet.status ^= 2;
                    }
                    pEpisode.FstChk = 0;
                    gBackup.DataSet.NextMode--;
                    gBackup.DataSet.FlowMode = 0;
                }
                else
                {
                    // These x values match where the setup slide starts: 320 steps to 0 in five
                    // moves of 64, and character 0 moves from 384 to 64.
                    gtCharacter[0].pCharaData[0].xy[0] = 384;
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD1].xy[0] = 320;
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_BOARD2].xy[0] = 320;
                    if( 0L!=(gFont.flag&font.FONT_FLAG_NO_CLEAR) )
                    {
                        gFont.flag^=font.FONT_FLAG_NO_CLEAR;
                    }
                    pEpisode.FstChk = 1;
                    gBackup.DataSet.NextMode = 6;
                    pEpisode.MenuWaite[0] = 0;
                }
                break;

            //攻撃
            case 3:
                // The board rises 6 per frame until y is -64 or less, and then its animmode
                // switches to 2.
                if( pPolyObj[ 2 ].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD].xy[1] > -64 )
                {
                    pPolyObj[ 2 ].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD].xy[1] -= 6;
                }
                else
                {
                    pPolyObj[ 2 ].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD].animmode = 2;
                }
                // The keyword starts rising, unzoomed and with animmode 0, once the board's y
                // falls below the board's flame value. For example, y -10 with flame 5 gives -15,
                // which is negative.
                int ax = pPolyObj[ 2 ].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD].xy[1];
                int bx = pPolyObj[ 2 ].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_BOARD].flame;
                int cx = ax - bx;
                if( (ax-bx)<0 )
                {
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].animmode = 0;
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].zoom_no = 0;
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].xy[1] -= 6;
                }

                // The effect follows the same pattern with a -128 limit and drives the screen
                // effect the same way.
                if( pPolyObj[ 2 ].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_EFFECT].xy[1] > -128 )
                {
                    pPolyObj[ 2 ].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_EFFECT].xy[1] -= 6;
                }
                else
                {
                    pPolyObj[ 2 ].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_EFFECT].animmode = 2;
                }
                ax = pPolyObj[ 2 ].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_EFFECT].xy[1];
                bx = pPolyObj[ 2 ].pCharaData[episode_main.POLYOBJ_MIYABURI_ATTACK_EFFECT].flame;
                cx = ax - bx;
                if( cx<0 )
                {
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_EFFECT].animmode = 0;
                    gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_EFFECT].xy[1] -= 6;
                }

                // The attack ends when the keyword's y is below 96. Both outcomes set NextMode to
                // 0 and WaitMode to 112; only Flow_SelectNo 0 starts fade 3 and resets the cut-in
                // counters, while other values reset the screen effect and the keyword counter
                // instead.
                if( gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_KEYWORD].xy[1] < 96 )
                {
                    if( pEpisode.Flow_SelectNo == 0 )
                    {
                        //CGぬるぬる
                        sound.SoundPlaySe(137);
                        gBackup.DataSet.NextMode = 0;
                        fade_control.FadeControl_Init(3,1);
                        gBackup.DataSet.WaitMode = 112;
                        pEpisode.miyaburi_hibi_check_CutIn = 0;
                        pEpisode.miyaburi_hibi_check_SPF_17count = 0;
                    }
                    else
                    {
                        //ぬるぬるしない
                        sound.SoundPlaySe(58);
                        gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_EFFECT].animmode = 2;
                        gtScreenObj[0].pCharaData[episode_main.SCREENOBJ_MIYABURI_ATTACK_EFFECT].xy[1] = 192;
                        pEpisode.miyaburi_AttackKeyword_Reduction_Counter = 0;

                        gBackup.DataSet.NextMode = 0;
                        gBackup.DataSet.WaitMode = 112;

                    }
                }
                break;


            //戻り
            //色変更中
            case 6:
                // Waits until Chk_ColorSetEnd_Change reports the colour change started on the way
                // out as done, then starts fade 1 and moves to stage 7.
                if( Chk_ColorSetEnd_Change(pEpisode.MenuWaite,0)!=0 )
                {
                    fade_control.FadeControl_Init(1,0);
                    gBackup.DataSet.NextMode++;
                }
                break;
            //フェードアウト待ち
            case 7:
                // Waits for both fades to be idle, then replaces poly object 2's data in slot 3
                // with the flow menu archive.
                if( (gtFade[0].status&7)==0 && (gtFade[1].status&7)==0 )
                {
                    polyobj.Color_Change_StopTex( 2, 0 );

                    PE_Util.OS_FREE(pEpisode.pMain_Data[3]);

                    polyobj.PolyObjClear( 2 );


                    pEpisode.pMain_Data[3] = file.FileLoadWorkSet( "/menu/pm_menu_flow.zzz" );
                    polyobj.SetPolyObjInit(2, pEpisode.pMain_Data[3] );

                    // WaitModeInit must take WaitMode before it is overwritten with 108 below;
                    // otherwise it would record 108.
                    gBackup.DataSet.WaitModeInit = gBackup.DataSet.WaitMode;

                    InfoInit();

                    SetInfoMess(0);

                    //起動状態へ
                    pPolyObj[2].pCharaData[12].animmode = 0;

                    // Fade 0 is restarted and the flow, menu and first-check state is reset so
                    // that the next mode begins from its first stage.
                    fade_control.FadeControl_Init(0,0);

                    pEpisode.MenuWaite[0] = 0;
                    gBackup.DataSet.FlowMode = 0;
                    gBackup.DataSet.NextMode = 0;
                    pEpisode.FstChk = 1;
                    gBackup.DataSet.WaitMode = 108;
                    gSystemMess.Puse_Req_Set = 1;

                    pEpisode.miyaburi_dispsub_character = 1;
                    pEpisode.miyaburi_attack_init = 1;//一応登場台詞止める
                }
                break;
        }
    }

}
