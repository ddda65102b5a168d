/*
 * Runs an information screen where the player browses keyword, proof and character entries, four
 * per page. Title_InfoInit loads sprites and backgrounds, has Title_InfoInitSet build each type's
 * entry list from the episode tables and from the obtained and level bits in the backup data, and
 * draws the first page through Title_SetInfoMess. Title_InfoMain is then called repeatedly. It
 * slides the detail panel and turns touches on the arrows, type tabs, boards and return button
 * into page, type or selection changes, each redrawn by Title_SetInfoMess. Selecting an entry
 * marked new clears its flag. Title_InfoEnd waits for the closing color effect and the fades,
 * frees everything and saves if a flag changed. State is shared through the title_main TTitle
 * record and the polyobj, character and screenobj singletons.
 */
package game.conan.overlay.title;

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

import java.util.Arrays;

import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

public class title_info
{
    private static final String LOG_TAG = title_info.class.getSimpleName();
    /**
     * Size of the per-type dedup array in Title_InfoInitSet; entry numbers are folded into it with
     * % 128, so numbers 128 apart share one slot.
     */
    public static final int INFO_FLG_MAX = 128;

    /**
     * Info types index InfoSetMax, InfoSet, InfoSelectPos, InfoSelectPage and the backup bit
     * tables; NUM_INFO_TYPE bounds every per-type loop.
     */
    public static final int INFO_TYPE_KEY = 0;
    public static final int INFO_TYPE_PROOF = 1;
    public static final int INFO_TYPE_CHARA = 2;
    public static final int NUM_INFO_TYPE = 3;

    /**
     * Indices into pPolyObj[2].pCharaData, z_pos and oam_size32 used by the touch and layout code:
     * 0/1 are the page arrows, 2 the frame moved onto the selected board, 3..6 the four boards,
     * 7..9 the type buttons with 19..21 their pressed versions, 13 and 22 the return button and
     * its pressed version, 24..28 the page digits.
     */
    public static final int POLYOBJ_KEYWORD_ARROW_L = 0;
    public static final int POLYOBJ_KEYWORD_ARROW_R = 1;
    public static final int POLYOBJ_KEYWORD_ESFRAME = 2;
    public static final int POLYOBJ_KEYWORD_BOARD_0 = 3;
    public static final int POLYOBJ_KEYWORD_BOARD_1 = 4;
    public static final int POLYOBJ_KEYWORD_BOARD_2 = 5;
    public static final int POLYOBJ_KEYWORD_BOARD_3 = 6;
    public static final int POLYOBJ_KEYWORD_BOTTUN_PEOPLE = 7;
    public static final int POLYOBJ_KEYWORD_BOTTUN_ITEM = 8;
    public static final int POLYOBJ_KEYWORD_BOTTUN_WORD = 9;
    public static final int POLYOBJ_KEYWORD_WINDOW = 10;
    public static final int POLYOBJ_KEYWORD_TITLE = 11;
    public static final int POLYOBJ_KEYWORD_NEW = 12;
    public static final int POLYOBJ_KEYWORD_BOTTUN_RETURN = 13;
    public static final int POLYOBJ_KEYWORD_BOTTUN_DECIDE = 14;
    public static final int POLYOBJ_KEYWORD_TITLE_PEOPLE = 15;
    public static final int POLYOBJ_KEYWORD_TITLE_ITEM = 16;
    public static final int POLYOBJ_KEYWORD_TITLE_WORD = 17;
    public static final int POLYOBJ_KEYWORD_TITLE_BAR = 18;
    public static final int POLYOBJ_KEYWORD_BOTTUN_PEOPLE_PUSH = 19;
    public static final int POLYOBJ_KEYWORD_BOTTUN_ITEM_PUSH = 20;
    public static final int POLYOBJ_KEYWORD_BOTTUN_WORD_PUSH = 21;
    public static final int POLYOBJ_KEYWORD_BOTTUN_RETURN_PUSH = 22;
    public static final int POLYOBJ_KEYWORD_BOTTUN_DECIDE_PUSH = 23;
    public static final int POLYOBJ_KEYWORD_NO_00 = 24;
    public static final int POLYOBJ_KEYWORD_NO_01 = 25;
    public static final int POLYOBJ_KEYWORD_NO_10 = 26;
    public static final int POLYOBJ_KEYWORD_NO_11 = 27;
    public static final int POLYOBJ_KEYWORD_NO_2 = 28;
    public static final int POLYOBJ_KEYWORD_ALL = 30;

    /**
     * Indices into gtScreenObj[0].pCharData: 0..2 are the three shown rate digits and 3..12 the
     * digit images 0..9 that SetKeywordRate copies from via number + 3.
     */
    public static final int SCREENOBJ_KEYWORD_00 = 0;
    public static final int SCREENOBJ_KEYWORD_01 = 1;
    public static final int SCREENOBJ_KEYWORD_02 = 2;
    public static final int SCREENOBJ_KEYWORD_0  = 3;
    public static final int SCREENOBJ_KEYWORD_1  = 4;
    public static final int SCREENOBJ_KEYWORD_2  = 5;
    public static final int SCREENOBJ_KEYWORD_3  = 6;
    public static final int SCREENOBJ_KEYWORD_4  = 7;
    public static final int SCREENOBJ_KEYWORD_5  = 8;
    public static final int SCREENOBJ_KEYWORD_6  = 9;
    public static final int SCREENOBJ_KEYWORD_7  = 10;
    public static final int SCREENOBJ_KEYWORD_8  = 11;
    public static final int SCREENOBJ_KEYWORD_9  = 12;
    public static final int SCREENOBJ_KEYWORD_MAX  = 13;

    /**
     * Entry number compared against in Title_SetInfoMess when clearing linked new flags; only the
     * value 0 is used that way.
     */
    public static final int TITLE_KEYWORD_KEYWORD  = 0;
    public static final int TITLE_KEYWORD_EVIDENCE = 1;
    public static final int TITLE_KEYWORD_PERSON   = 2;

    /**
     * Runs once on entering the screen: resets per-type cursors, loads sprites and background,
     * builds the entry lists, draws the first page and starts the BGM. It leaves iMode at 29 and
     * Chk_Waite[0] at 0, so Title_InfoMain starts with its three-call delay.
     */
    public static void Title_InfoInit()
    {
        title_main.TTitle     pTitle      = title_main.getIns().pTitle;
        system_mess.TSystemMess    gSystemMess = system_mess.getIns().gSystemMess;
        polyobj.TPolyObj[]      pPolyObj = polyobj.getIns().pPolyObj;
        screenbg.TScreenBg[]  gtScreenBg  = screenbg.getIns().gtScreenBg;
        character.TCharacter[]  gtCharacter = character.getIns().gtCharacter;
        screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        fadeControlObj.TFadeData[] gtScreenFadeObj= screenobj.getScreenFadeObj();
        fade_control.TFade[] gtFade = fade_control.getTFade();


        int i;

        pTitle.InfoSelectMode = 0;
        // Position 4 means no board selected; 0..3 are board slots, and 5/6 mark the left or right
        // arrow last touched, as Title_SetInfoMess reads them.
        for( i=0; i<NUM_INFO_TYPE; i++) {
            pTitle.InfoSelectPos [i] = 4;
            pTitle.InfoSelectPage[i] = 0;
        }

        dummy.G2S_SetBlendAlpha( 0, 0, 13, 3);

        // Title_InfoEnd frees Char_Data_Buff slots 0..6 and Bg_Data_Buff slots 0..4, so any new
        // load on this screen must use those slots.
        pTitle.Char_Data_Buff[0] = file.FileLoadWorkSet("/menu/pm_sys.zzz");
        pTitle.Char_Data_Buff[1] = file.FileLoadWorkSet( "/menu/pm_menu_info.zzz");

        gSystemMess.Bg3_File_No = 0;
        pTitle.Bg_Data_Buff[0]  = file.FileLoadPack("/pack/background.pak", null, null, 0, 1);
        screenbg.SetScreenBgInit( pTitle.Bg_Data_Buff[0], 1);
        pTitle.BG3_No  = 0;

        polyobj.SetPolyObjInit( 0, pTitle.Char_Data_Buff[0]);
        polyobj.SetPolyObjInit(2, pTitle.Char_Data_Buff[1]);

        // A second copy of the background is loaded only as a copy source and freed right after
        // the pixel copy below.
        pTitle.Bg_Data_Buff[1] = file.FileLoadPack("/pack/background.pak", null, null, 0, 1);

        //オブジェのカラーデータ書き換え
        pjs.ADRDATA srcImageAdr = new pjs.ADRDATA(pTitle.Bg_Data_Buff[1], 0x200, "");
        pjs.ADRDATA destImageAdr = new pjs.ADRDATA(pPolyObj[0].pCharData[0], 0, "");
        // Copies 480 rows of 640 bytes, starting at offset 0x200 of the background, into polyobj
        // 0's first texture. Source rows are packed 640 apart, while destination rows are placed
        // 1024 apart, so each row starts a new 1024-byte texture line.
        for(int nn=0;nn<480;nn++)
        {
            System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp,
                    destImageAdr.data, destImageAdr.ofs + destImageAdr.rp, 640);
            srcImageAdr.rp += 640;
            destImageAdr.rp += 1024;
        }

        PE_Util.OS_FREE( pTitle.Bg_Data_Buff[1] );
        polyobj.Color_Change_StopTex( 1, 0);//ポリオブジェアニメ制御

        // The mode is forced to type 2 before the lists are built; Title_InfoInitSet switches to a
        // non-empty type if type 2 has no entries.
        pTitle.InfoSelectMode = 2;
        Title_InfoInitSet( );
        Title_SetInfoMess( 0);
        pTitle.Chk_Waite[0]  = 0;
        pTitle.iMode = 29;

        // Counts how many of the three types have at least one entry; an empty type's tab is
        // greyed in Title_SetInfoMess.
        pTitle.InfoSetMaxCount = 0;
        for( i=0; i<NUM_INFO_TYPE; i++) {
            if( pTitle.InfoSetMax[i] != 0) pTitle.InfoSetMaxCount++;
        }

        //キーワードダイヤ初期設定
        pTitle.Char_Data_Buff[6] = file.FileLoadWorkSet( "/menu/sub_title_keyword.zzz");
        // Must follow the file load and come before InitKeywordOBJ, which shifts and fills the
        // three digit objects this sets up.
        screenobj.SetScreenObjInit( pTitle.Char_Data_Buff[6], 0);

        int ID=0;
        // Copies the keyword object's palette into gtFade[1].PalComp[0], 32 bytes per animation
        // set (animset_max * 32), after raising isVRAMLoad. Skipped when the object has no palette
        // data.
        if(gtScreenObj[ID].pColor16 != null && gtScreenObj[ID].pColor16.data != null)
        {
            gtScreenFadeObj[ID].isVRAMLoad = true;
            System.arraycopy(gtScreenObj[ID].pColor16.data, gtScreenObj[ID].pColor16.ofs,
                    gtFade[1].PalComp[0].data, gtFade[1].PalComp[0].ofs,
                    gtScreenObj[ID].pCharaAnimData.animset_max * 32);
        }

        InitKeywordOBJ( );

        //BGM演奏開始
        sound.SoundPlayBgm( 3);
    }

    /**
     * Each call advances one step. The first three calls only count Chk_Waite[0] up and start the
     * fades on the third. After that, once both fade channels are idle, it slides the detail
     * characters and rate digits in or out. Only when they have settled does it handle touch input
     * and redraw.
     */
    public static void Title_InfoMain( )
    {
        title_main.TTitle     pTitle  = title_main.getIns().pTitle;
        system_mess.TSystemMess    gSystemMess = system_mess.getIns().gSystemMess;
        polyobj.TPolyObj[]      pPolyObj = polyobj.getIns().pPolyObj;
        screenbg.TScreenBg[]  gtScreenBg  = screenbg.getIns().gtScreenBg;
        character.TCharacter[]  gtCharacter = character.getIns().gtCharacter;
        screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        fadeControlObj.TFadeData[] gtScreenFadeObj= screenobj.getScreenFadeObj();
        fade_control.TFade[] gtFade = fade_control.getTFade();

        TPad gPad = pad.getInstance().gPad;

        int i,imageXsize;

        // Chk_Waite[0] was set to 0 by Title_InfoInit, so fades start on the third call;
        // Title_InfoEnd reuses this counter for its color check.
        if( pTitle.Chk_Waite[0] < 3)
        {
            pTitle.Chk_Waite[0]++;

            if ( pTitle.Chk_Waite[0] >= 3) {
                fade_control.FadeControl_Init( 0, 0);
                fade_control.FadeControl_Init( 0, 1);
                gtFade[1].count_point[6] = 160;
            }
        }
        else if ((gtFade[0].status & 7) == 0 && (gtFade[1].status & 7) == 0)
        {
            PE_ResMgr.setAllFadeInit(false, 2, 0, -1);
            pPolyObj[0].pCharaData[0].animmode = 2; //表示しない
            pPolyObj[0].PoryTblStatus[0].status = 2; //表示しない
            pPolyObj[2].pCharaData[2].animmode = 2; //表示しない

            // With a board selected (position 0..3), the detail characters slide right 32 per call
            // while x is below 0: from -256 that takes 8 calls. With no board selected, they slide
            // left 16 per call down to -256 (16 calls) and are then hidden. Both slides return
            // early, so touches are ignored while moving.
            if (pTitle.InfoSelectPos[pTitle.InfoSelectMode] < 4) {
                if (gtCharacter[0].pCharaData[0].xy[0] < 0) {
                    gtCharacter[0].pCharaData[1].animmode = 0;
                    gtCharacter[1].pCharaData[0].animmode = 0;
                    gtCharacter[1].pCharaData[1].animmode = 0;
                    gtCharacter[0].pCharaData[0].xy[0] += 32;
                    gtCharacter[0].pCharaData[1].xy[0] += 32;
                    gtCharacter[0].pCharaData[2].xy[0] += 32;
                    gtCharacter[1].pCharaData[0].xy[0] += 32;
                    gtCharacter[1].pCharaData[1].xy[0] += 32;
                    character.CharDraw(1, 0);
                    character.CharDraw(1, 1);

                    // The rate digits share the slide, so they stay aligned with the characters;
                    // InitKeywordOBJ started them 256 to the left.
                    gtScreenObj[0].pCharaData[0].xy[0] += 32;
                    gtScreenObj[0].pCharaData[1].xy[0] += 32;
                    gtScreenObj[0].pCharaData[2].xy[0] += 32;
                    screenobj.ScreenObjDraw( 0);

                    return;
                }
            } else {
                if (gtCharacter[0].pCharaData[0].xy[0] > -256) {
                    gtCharacter[0].pCharaData[0].xy[0] -= 16;
                    gtCharacter[0].pCharaData[1].xy[0] -= 16;
                    gtCharacter[0].pCharaData[2].xy[0] -= 16;
                    gtCharacter[1].pCharaData[0].xy[0] -= 16;
                    gtCharacter[1].pCharaData[1].xy[0] -= 16;
                    character.CharDraw(1, 0);
                    character.CharDraw(1, 1);

                    gtScreenObj[0].pCharaData[0].xy[0] -= 16;
                    gtScreenObj[0].pCharaData[1].xy[0] -= 16;
                    gtScreenObj[0].pCharaData[2].xy[0] -= 16;
                    screenobj.ScreenObjDraw( 0);
                    return;
                } else {
                    // Fully off to the left: all five character parts are hidden so they are not
                    // drawn.
                    gtCharacter[0].pCharaData[0].animmode = 2;
                    gtCharacter[0].pCharaData[1].animmode = 2;
                    gtCharacter[0].pCharaData[2].animmode = 2;
                    gtCharacter[1].pCharaData[0].animmode = 2;
                    gtCharacter[1].pCharaData[1].animmode = 2;
                }
            }

            // Title_SetInfoMess sets InfoWaite to 8 on every call, so touches are ignored for 8
            // calls after any change of page, type or selection.
            if( pTitle.InfoWaite != 0) pTitle.InfoWaite--;
            else {
                if( 0 != ( gPad.tp.touch&pad.PAD_TP_TRIG_ON ) ) {
                    for( i=0; i<=1; i++) {
                        // imageXsize comes from oam_size32[i][0] - 1 through calcSquare32bit and
                        // is the hit-test width. The touch offset from the object's position is
                        // scaled by 2.5 before the test, and a nonzero result from
                        // ChkSetTexColorPoint is taken as a hit.
                        imageXsize   = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0] - 1);

                        // Arrows are only tested while shown; Title_SetInfoMess hides both when
                        // the type has 4 or fewer entries.
                        if( pPolyObj[2].pCharaData[i].animmode == 0)
                            if( font.ChkSetTexColorPoint( pPolyObj[2].pCharData[i], imageXsize,
                                pPolyObj[2].oam_size32[i][1],(int)((gPad.tp.x -
                                pPolyObj[2].pCharaData[i].xy[0])*2.5f),
                                (int)((gPad.tp.y - pPolyObj[2].pCharaData[i].xy[1])*2.5f), 255,
                                pPolyObj[2].pCharaData[i].palet_mode) != 0) {
                            // max is the last page index, with four entries per page: 9 entries
                            // give (9 + 3) / 4 - 1 = 2. The left arrow wraps from page 0 to max
                            // and the right arrow from max to 0. The position becomes 5 or 6, so
                            // no board is selected on the new page.
                            int max = ((pTitle.InfoSetMax[pTitle.InfoSelectMode] + 3) / 4) -1;
                            if( i == 0) {
                                if( pTitle.InfoSelectPage[pTitle.InfoSelectMode] != 0) pTitle.InfoSelectPage[pTitle.InfoSelectMode]--;
                                else pTitle.InfoSelectPage[pTitle.InfoSelectMode] = max;
                                pTitle.InfoSelectPos[pTitle.InfoSelectMode] = 5;
                            }
                            if( i == 1) {
                                if( pTitle.InfoSelectPage[pTitle.InfoSelectMode] >= max) pTitle.InfoSelectPage[pTitle.InfoSelectMode]= 0;
                                else pTitle.InfoSelectPage[pTitle.InfoSelectMode]++;
                                pTitle.InfoSelectPos[pTitle.InfoSelectMode] = 6;
                            }

                            sound.SoundPlaySe( 15);
                            Title_SetInfoMess( 1);
                            break;
                        }
                    }

                    // Type buttons 7..9 map to types i - 7. Touching an empty type's button does
                    // nothing and the loop goes on. Touching the current type only stops the loop.
                    // A new type resets its position to 4, redraws with mode 1 and starts a color
                    // effect on polyobj 2.
                    for( i=7; i<=9; i++) {
                        imageXsize   = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0] - 1);
                        if( font.ChkSetTexColorPoint( pPolyObj[2].pCharData[i], imageXsize, pPolyObj[2].oam_size32[i][1],
                            (int)((gPad.tp.x - pPolyObj[2].pCharaData[i].xy[0])*2.5f),
                            (int)((gPad.tp.y - pPolyObj[2].pCharaData[i].xy[1])*2.5f), 255,
                            pPolyObj[2].pCharaData[i].palet_mode) != 0) {
                            if( pTitle.InfoSetMax[i-7] != 0) {
                                if( pTitle.InfoSelectMode != ( i-7)) {
                                    pTitle.InfoSelectMode = i-7;
                                    sound.SoundPlaySe( 15);
                                    pTitle.InfoSelectPos[pTitle.InfoSelectMode] = 4;
                                    Title_SetInfoMess( 1);
                                    polyobj.Set_Color_ChangeTexRed(2, 192-16, 192, 192-16, 16, 0);
                                }
                                break;
                            }
                        }
                    }

                    // Board hit tests add 32 to the touch offset before scaling. Only shown boards
                    // (animmode 0) can be chosen, and touching the board already selected only
                    // ends the loop. A new choice plays a different sound and redraws with mode 2,
                    // which keeps the board images.
                    for( i=3; i<=6; i++) {
                        imageXsize   = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0] - 1);
                        if( font.ChkSetTexColorPoint( pPolyObj[2].pCharData[i], imageXsize, pPolyObj[2].oam_size32[i][1],
                            (int)((gPad.tp.x - pPolyObj[2].pCharaData[i].xy[0] + 32)*2.5f ),
                            (int)((gPad.tp.y - pPolyObj[2].pCharaData[i].xy[1] + 32)*2.5f), 255,
                            pPolyObj[2].pCharaData[i].palet_mode) != 0) {
                            if( pPolyObj[2].pCharaData[i].animmode == 0) {
                                if( pTitle.InfoSelectPos[pTitle.InfoSelectMode] != ( i-3)) {
                                    pTitle.InfoSelectPos[pTitle.InfoSelectMode] = i-3;
                                    sound.SoundPlaySe( 14);
                                    Title_SetInfoMess( 2);
                                }
                                break;
                            }
                        }
                    }

                    // Index 13 is the return button. It is swapped for its pressed image (22),
                    // iMode becomes 30, a color effect starts on polyobj 2, and Chk_Waite[0] is
                    // reset for the closing check in Title_InfoEnd.
                    imageXsize   = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[13][0] - 1);
                    if( font.ChkSetTexColorPoint( pPolyObj[2].pCharData[13], imageXsize,
                        pPolyObj[2].oam_size32[13][1],
                        (int)((gPad.tp.x - pPolyObj[2].pCharaData[13].xy[0])*2.5f),
                        (int)((gPad.tp.y - pPolyObj[2].pCharaData[13].xy[1])*2.5f), 255,
                        pPolyObj[2].pCharaData[13].palet_mode) != 0) {
                        pPolyObj[2].pCharaData[13].animmode = 2;
                        pPolyObj[2].pCharaData[22].animmode = 0;

                        sound.SoundPlaySe( 13);

                        pTitle.iMode = 30;
                        polyobj.Color_Change_StopTex( 2, 0);//ポリオブジェアニメ制御
                        polyobj.Set_Color_ChangeTex( 2, 400, 400+16, 400 , 16, 255);
                        pTitle.Chk_Waite[0]  = 0;
                        return;
                    }
                }
            }

            // Reached on every call with no slide in progress, whether or not a touch was handled,
            // so the panel and digits are redrawn each such call.
            character.CharDraw( 1, 0 );
            character.CharDraw( 1, 1 );
            screenobj.ScreenObjDraw( 0);
        }
    }

    /**
     * Per-call close. It keeps sliding the detail characters out 16 per call. Once the color check
     * reports done and both fades are idle, it frees all buffers, resets the object systems,
     * writes the save data if a new flag was cleared, and finishes with iMode 0 and ReturnMode 4.
     */
    public static void Title_InfoEnd()
    {
        title_main.TTitle     pTitle     = title_main.getIns().pTitle;
        system_mess.TSystemMess    gSystemMess        = system_mess.getIns().gSystemMess;
        polyobj.TPolyObj[]      pPolyObj = polyobj.getIns().pPolyObj;
        screenbg.TScreenBg[]  gtScreenBg  = screenbg.getIns().gtScreenBg;
        character.TCharacter[]  gtCharacter = character.getIns().gtCharacter;
        screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        fadeControlObj.TFadeData[] gtScreenFadeObj= screenobj.getScreenFadeObj();
        fade_control.TFade[] gtFade = fade_control.getTFade();
        backup.TBackup gBackup = backup.getInsBackup();

        // The characters only slide while their buffer holds data; they are drawn on every call
        // either way.
        if( gtCharacter[0].pBuff != null && gtCharacter[0].pBuff.data != null &&
            gtCharacter[0].pCharaData[0].xy[0] > (-256)) {
            gtCharacter[0].pCharaData[0].xy[0] -= 16;
            gtCharacter[0].pCharaData[1].xy[0] -= 16;
            gtCharacter[0].pCharaData[2].xy[0] -= 16;
            gtCharacter[1].pCharaData[0].xy[0] -= 16;
            gtCharacter[1].pCharaData[1].xy[0] -= 16;
        }
        character.CharDraw( 1, 0 );
        character.CharDraw( 1, 1 );

        // Passing mode 1 makes the check start the fade-out when its count is exactly 17, so the
        // freeing below waits for that fade to finish.
        if( Chk_ColorSetEnd_Change_TitleInfo( pTitle.Chk_Waite, 1) != 0) {
            if( ( gtFade[0].status&7) == 0 && ( gtFade[1].status&7) == 0) {
                // Frees Char_Data_Buff slots 0..6 and Bg_Data_Buff slots 0..4 before the polyobj,
                // character and screen object systems are reset.
                for( int i=0; i<7; i++) PE_Util.OS_FREE( pTitle.Char_Data_Buff[i]);
                for( int i=0; i<5; i++) PE_Util.OS_FREE( pTitle.Bg_Data_Buff[i]);

                polyobj.PolyObjInit( );
                character.CharFreeAll();
                screenobj.ScreenObjFreeAll();
                // NewSet is 1 only after Title_SetInfoMess cleared a new flag. In that case a
                // clone of pSaveDataBackUp replaces the live backup data and is saved to backup
                // slot DataNo + 4, with the result kept in SaveRes[DataNo + 1]. Otherwise nothing
                // is written.
                if( pTitle.NewSet != 0) {
                    gBackup.DataSet = pTitle.pSaveDataBackUp.clone();
                    gSystemMess.SaveRes[gBackup.SysSet.DataNo + 1] = backup.BackupSave( gBackup.SysSet.DataNo + 4);
                    pTitle.NewSet = 0;
                }

                pTitle.iMode = 0;
                pTitle.ReturnMode = 4;
            }
        }
    }

    /**
     * Builds, for each type, the ordered list InfoSet[type][n] = {entry number, level} and its
     * length InfoSetMax[type]. It walks episodes 0..5 in order and, within each, the entries of
     * ResultViewCapterKeywordTbl up to -1. Entries not yet obtained are listed under a placeholder
     * number. It then resets the current type's page and position, and picks a non-empty type if
     * the current one is empty.
     */
    public static void Title_InfoInitSet()
    {
        title_main.TTitle     pTitle     = title_main.getIns().pTitle;
        system_mess.TSystemMess    gSystemMess        = system_mess.getIns().gSystemMess;
        polyobj.TPolyObj[]      pPolyObj = polyobj.getIns().pPolyObj;
        screenbg.TScreenBg[]  gtScreenBg  = screenbg.getIns().gtScreenBg;
        character.TCharacter[]  gtCharacter = character.getIns().gtCharacter;
        screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        fadeControlObj.TFadeData[] gtScreenFadeObj= screenobj.getScreenFadeObj();
        fade_control.TFade[] gtFade = fade_control.getTFade();
        backup.TBackup gBackup = backup.getInsBackup();

        int ep_id, tmp_set_epkey, sNo, No, Lev, insGetInf;

        // Episodes 0 through 5 inclusive are scanned, six in all.
        int MaxEps = 5;

        // Per-type views of the backup bit tables, so the loop can index them by type.
        int[][]   InfoGetTbl = new int[NUM_INFO_TYPE][];
        InfoGetTbl[INFO_TYPE_KEY]   = gBackup.DataSet.InfoKey_Get;
        InfoGetTbl[INFO_TYPE_PROOF] = gBackup.DataSet.InfoProof_Get;
        InfoGetTbl[INFO_TYPE_CHARA] = gBackup.DataSet.InfoChara_Get;

        int[][]   InfoLevTbl = new int[NUM_INFO_TYPE][];
        InfoLevTbl[INFO_TYPE_KEY]   = gBackup.DataSet.InfoKey_LevMax;
        InfoLevTbl[INFO_TYPE_PROOF] = gBackup.DataSet.InfoProof_LevMax;
        InfoLevTbl[INFO_TYPE_CHARA] = gBackup.DataSet.InfoChara_LevMax;

        for( insGetInf = 0; insGetInf<NUM_INFO_TYPE; insGetInf++) {
            // Created fresh for each type, so a number can appear in several types but only once
            // per type; the first episode that lists it decides its place.
            int[] InfoNoFlg = new int[INFO_FLG_MAX];
            PE_Util.ArrayClear( InfoNoFlg );
            pTitle.InfoSetMax[insGetInf] = 0;
            //エピソード数LOOP
            for( ep_id = 0; ep_id <= MaxEps; ep_id++) {
                tmp_set_epkey = 0;
                //カテゴリーLOOP
                for( ;; ) {
                    ///種別＆エピソード毎に設定されているキーワード番号を取り出す
                    sNo = system_mess.ResultViewCapterKeywordTbl[insGetInf][ep_id][tmp_set_epkey];
                    tmp_set_epkey++;

                    ///無効値の場合は抜ける
                    if ( sNo == -1) break;

                    No = sNo;
                    ///既にセットされている場合

                    if ( InfoNoFlg[No % 128] == 1) continue;
                    else {
                        InfoNoFlg[No % 128] = 1;
                        ///未取得かつデバッグ表示でない場合
                        if ( 0 == (InfoGetTbl[insGetInf][No / 32] & (1 << (No % 32))) && pTitle.DebugInfo != 1) {
                            ///未取得記録番号にセット
                            No = InfoNotGetNoTop[insGetInf] + (ep_id / 4);
                            Lev = ep_id % 4;
                        } else {
                            // Levels are 2-bit fields, four per int. Number 6 reads word 6 / 4 =
                            // 1, masks it with 3 << 4 and shifts it down by 4, giving a level of
                            // 0..3.
                            Lev = (InfoLevTbl[insGetInf][No / 4] & (3 << (2 * (No % 4)))) >> (2 * (No % 4));

                        }
                        pTitle.InfoSet[insGetInf][pTitle.InfoSetMax[insGetInf]][0] = No;
                        pTitle.InfoSet[insGetInf][pTitle.InfoSetMax[insGetInf]][1] = Lev;
                        pTitle.InfoSetMax[insGetInf]++;
                    }
                }
            }
        }

        // Only the current type's position and page are reset here; other types keep theirs.
        pTitle.InfoSelectPos [pTitle.InfoSelectMode] = 4;
        pTitle.InfoSelectPage[pTitle.InfoSelectMode] = 0;

        // Later checks override earlier ones, so the order of preference is key, then proof, then
        // character. If all three types are empty, the mode is left unchanged.
        if( pTitle.InfoSetMax[pTitle.InfoSelectMode] == 0) {
            if( pTitle.InfoSetMax[INFO_TYPE_CHARA] != 0) pTitle.InfoSelectMode = INFO_TYPE_CHARA;
            if( pTitle.InfoSetMax[INFO_TYPE_PROOF] != 0) pTitle.InfoSelectMode = INFO_TYPE_PROOF;
            if( pTitle.InfoSetMax[INFO_TYPE_KEY]   != 0) pTitle.InfoSelectMode = INFO_TYPE_KEY;
        }
    }

    /**
     * Per-type base number for unobtained placeholders, indexed as key, proof, character; it is
     * also the obtained cut-off in SetKeywordRate.
     */
    public static final int InfoNotGetNoTop[] = {
            100, 100, 80
    };

    /**
     * Redraws the page for the current type, page and position, and rearms the 8-call input delay.
     * Mode 0 is the full setup: board images, palette load range 0..palette_max, and the detail
     * character files. Mode 1 reloads the board images with palette range 3..11 and refreshes the
     * rate digits. Mode 2 only moves the frame and refreshes the detail text.
     */
    public static void Title_SetInfoMess( int mode)
    {
    title_main.TTitle     pTitle      = title_main.getIns().pTitle;
    system_mess.TSystemMess    gSystemMess = system_mess.getIns().gSystemMess;
    polyobj.TPolyObj[]      pPolyObj = polyobj.getIns().pPolyObj;
    screenbg.TScreenBg[]  gtScreenBg  = screenbg.getIns().gtScreenBg;
    character.TCharacter[]  gtCharacter = character.getIns().gtCharacter;
    screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
    fadeControlObj.TFadeData[] gtScreenFadeObj= screenobj.getScreenFadeObj();
    fade_control.TFade[] gtFade = fade_control.getTFade();
    fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
    backup.TBackup gBackup = backup.getInsBackup();

    int i;
    int max_count;

    pTitle.InfoWaite = 8;

    // Every piece is first set to shown and all four new badges to hidden; the rules below then
    // hide what this page does not use.
    for( i=0; i<7; i++) pPolyObj[2].pCharaData[i].animmode = 0;
    pPolyObj[2].pCharaData[15].animmode = 2;
    pPolyObj[2].pCharaData[16].animmode = 2;
    pPolyObj[2].pCharaData[17].animmode = 2;

    for( i=0; i<4; i++) pPolyObj[2].PoryTblStatus[i].status = 2;

    // Four entries or fewer fit on one page, so both arrows are hidden.
    if( pTitle.InfoSetMax[pTitle.InfoSelectMode] <= 4) {
        pPolyObj[2].pCharaData[0].animmode = 2;
        pPolyObj[2].pCharaData[1].animmode = 2;
    }

        // max_count is the number of boards on this page. Full pages show 4; with 9 entries, page
        // 2 holds 9 % 4 = 1. With 8 entries, page 1 is not below 8, so it shows 4.
        if( pTitle.InfoSetMax[pTitle.InfoSelectMode] < (( pTitle.InfoSelectPage[pTitle.InfoSelectMode] + 1) * 4)) {
            ///最大個数 - このページを開いた時点までの表示数
            max_count = pTitle.InfoSetMax[pTitle.InfoSelectMode] % 4;
        } else {
            max_count = 4;
        }

    //ページ番号
        pPolyObj[2].pCharaData[24].animmode = 0;
        pPolyObj[2].pCharaData[25].animmode = 0;
        pPolyObj[2].pCharaData[26].animmode = 0;
        pPolyObj[2].pCharaData[27].animmode = 0;
        pPolyObj[2].pCharaData[28].animmode = 0;

    // The page digits read current and total pages, two decimal digits each: page index 11 of 13
    // pages shows 1 2 and 1 3. Digit 28 is fixed at frame 0.
    pPolyObj[2].anim_no[24] = (pTitle.InfoSelectPage[pTitle.InfoSelectMode] + 1) / 10;
    pPolyObj[2].anim_no[25] = (pTitle.InfoSelectPage[pTitle.InfoSelectMode] + 1) % 10;
    pPolyObj[2].anim_no[26] = ((pTitle.InfoSetMax[pTitle.InfoSelectMode] + 3) / 4) / 10;
    pPolyObj[2].anim_no[27] = ((pTitle.InfoSetMax[pTitle.InfoSelectMode] + 3) / 4) % 10;
        pPolyObj[2].anim_no[28] = 0 ;


        // Mov_SelectMax keeps the board count, and boards from max_count up to 3 are hidden.
        pTitle.Mov_SelectMax = max_count;
        for( i=0; i<4; i++) {
            if( i >= max_count) pPolyObj[2].pCharaData[i+3].animmode = 2;
        }

        // Tab look per type: an empty type gets palette offset 13 with its normal button shown,
        // the current type shows its pressed button (19 + i) instead, and other types use offset
        // 12. All of them sit 2 above z_pos[11].
        for( i=0; i<3; i++) {
            if( pTitle.InfoSetMax[i] == 0) {
                pPolyObj[2].pCharaData[i + 7].palette_offset = 13;
                pPolyObj[2].pCharaData[i + 7].animmode = 0;
                pPolyObj[2].pCharaData[i + 19].animmode = 2;
            } else if (pTitle.InfoSelectMode == i) {
                pPolyObj[2].pCharaData[i + 7].palette_offset = 11;
                pPolyObj[2].pCharaData[i + 7].animmode = 2;
                pPolyObj[2].pCharaData[i + 19].animmode = 0;
            } else {
                pPolyObj[2].pCharaData[i + 7].palette_offset = 12;
                pPolyObj[2].pCharaData[i + 7].animmode = 0;
                pPolyObj[2].pCharaData[i + 19].animmode = 2;
            }
            pPolyObj[2].z_pos[i+7]  =pPolyObj[2].z_pos[11] + 2;
            pPolyObj[2].z_pos[i+19] =pPolyObj[2].z_pos[11] + 2;
        }

        // Page digits are layered 2 above index 10.
        for( i=0; i<5; i++) pPolyObj[2].z_pos[i+24] =pPolyObj[2].z_pos[10] + 2;

    pPolyObj[2].pCharaData[14].palette_offset = 13;
        pPolyObj[2].z_pos[13] =pPolyObj[2].z_pos[11] + 2;
        pPolyObj[2].z_pos[14] =pPolyObj[2].z_pos[11] + 2;
        pPolyObj[2].z_pos[22] =pPolyObj[2].z_pos[11] + 2;
        pPolyObj[2].z_pos[23] =pPolyObj[2].z_pos[11] + 2;
        pPolyObj[2].z_pos[18] =pPolyObj[2].z_pos[11] + 2;

        // Only the current type's heading (15 + i) is shown, layered 2 above index 18.
        for( i=0; i<3; i++) {
            if( pTitle.InfoSelectMode == i) pPolyObj[2].pCharaData[i+15].animmode = 0;
            else pPolyObj[2].pCharaData[i+15].animmode = 2;
            pPolyObj[2].z_pos[i+15] =pPolyObj[2].z_pos[18] + 2;
        }


        // Modes 0 and 1 reload the board images for the page; mode 2 keeps what is on screen.
        if( mode < 2) {
            int load_no;
            for( i=0; i<4; i++) {
                if( i < max_count) {
                    // The pack entry is the type's base in InfoMessCharMainTbl plus the number of
                    // the entry in slot page * 4 + i, so placeholder numbers load through the same
                    // table.
                    load_no = system_mess.InfoMessCharMainTbl[pTitle.InfoSelectMode] + pTitle.InfoSet[pTitle.InfoSelectMode][pTitle.InfoSelectPage[pTitle.InfoSelectMode] * 4 + i][0];
                    pTitle.Char_Data_Buff[4] = file.FileLoadPack("/pack/all_info_main.pak", null, null, load_no, 1);
                    // The first 64 bytes of the file become 32 two-byte colors at color index i *
                    // 32 + 48, which is byte offset 96 for slot 0 and 160 for slot 1.
                    System.arraycopy(pTitle.Char_Data_Buff[4].data, 0,
                            pPolyObj[2].pColor.data, pPolyObj[2].pColor.ofs + ((i * 32 + 48) * 2), 64);

                    pjs.ADRDATA srcImageAdr = new pjs.ADRDATA(pTitle.Char_Data_Buff[4], 0x200, "");
                    pjs.ADRDATA destImageAdr = new pjs.ADRDATA(pPolyObj[2].pCharData[i+3], 0, "" );

                    // The 64 KB texture is cleared, then 256 rows of 160 bytes are copied from
                    // offset 0x200 with a 256-byte stride on both sides, leaving the last 96 bytes
                    // of each row zero.
                    Arrays.fill(destImageAdr.data, destImageAdr.ofs, destImageAdr.ofs+65536, (byte)0);

                    for(int nn=0;nn<256;nn++)
                    {
                        System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp,
                                destImageAdr.data, destImageAdr.ofs + destImageAdr.rp, 160);
                        srcImageAdr.rp += 256;
                        destImageAdr.rp += 256;
                    }
                    pPolyObj[2].anim_no_back[i+3] = 255;
                    // Copies the same 64-byte color range from pColor into polyobj 2's fade data
                    // at the same offset, after anim_no_back was set to 255.
                    polyobj.IChange_Ptl( pPolyFadeObj[2], ( i * 32 + 48) * 2, pPolyObj[2].pColor,
                            ( i * 32 + 48) * 2, 64, false);

                    PE_ResMgr.deleteReqestTblAdr(pPolyObj[2].pCharData[i+3], 1);
                    PE_Util.OS_FREE(pTitle.Char_Data_Buff[4]);
                    pPolyObj[2].status |= 4;
                    // Positions come from the row for this page's board count, so 1 to 4 boards
                    // are spread out in one line: with 2 boards, slot 1 sits at (162, 66).
                    pPolyObj[2].pCharaData[i+3].xy[0] = tKeywordxyTbl[max_count-1][i*2+0];
                    pPolyObj[2].pCharaData[i+3].xy[1] = tKeywordxyTbl[max_count-1][i*2+1];
                } else {
                    // Unused slots only get their first 4096 bytes cleared.
                    Arrays.fill(pPolyObj[2].pCharData[i+3].data, pPolyObj[2].pCharData[i+3].ofs,
                            pPolyObj[2].pCharData[i+3].ofs+4096, (byte)0);
                    pPolyObj[2].anim_no_back[i+3] = 255;
                }
            }

            // Mode 1 limits the palette load to range 3..11; mode 0 loads 0..palette_max.
            if( mode != 0) {//リードのみ
                pPolyObj[2].PalLoadCount[0] = 3;
                pPolyObj[2].PalLoadCount[1] = 11;
            } else {
                pPolyObj[2].PalLoadCount[0] = 0;
                pPolyObj[2].PalLoadCount[1] = pPolyObj[2].pCharaAnimData.palette_max;
            }
        }

        // New flags are per-type bitfields, 32 per int, addressed like the obtained bits. A set
        // flag shows badge i, placed 32 left of and 32 above board i at z 120.
        for( i=0; i<max_count; i++) {
            int flag;
            flag = 1 << (pTitle.InfoSet[pTitle.InfoSelectMode][pTitle.InfoSelectPage[pTitle.InfoSelectMode] * 4 + i][0] % 32);
            if( (gBackup.DataSet.InfoGetNewFlg[pTitle.InfoSelectMode][pTitle.InfoSet[pTitle.InfoSelectMode][pTitle.InfoSelectPage[pTitle.InfoSelectMode] * 4 + i][0] / 32] & flag) != 0) {
                pPolyObj[2].PoryTblStatus[i].status = 0;
                pPolyObj[2].PoryTblStatus[i].x_pos = (short)(pPolyObj[2].pCharaData[i+3].xy[0] - 32);
                pPolyObj[2].PoryTblStatus[i].y_pos = (short)(pPolyObj[2].pCharaData[i+3].xy[1] - 32);
                pPolyObj[2].PoryTblStatus[i].z_pos = 120;
            }
        }

        polyobj.Color_Change_StopTex( 2, 0); //ポリオブジェアニメ制御

        // A selected board moves the frame (index 2) to that slot's tFlowxyTbl position minus 3,
        // and starts a color effect on the range (pos * 2 + 3) * 16, e.g. 48..80 for slot 0.
        if( pTitle.InfoSelectPos[pTitle.InfoSelectMode] < 4) {
            pPolyObj[2].pCharaData[2].xy[0] = tFlowxyTbl[max_count-1][pTitle.InfoSelectPos[pTitle.InfoSelectMode]*2+0] - 3;
            pPolyObj[2].pCharaData[2].xy[1] = tFlowxyTbl[max_count-1][pTitle.InfoSelectPos[pTitle.InfoSelectMode]*2+1] - 3;

            polyobj.Set_Color_ChangeTexRed(2,(pTitle.InfoSelectPos[pTitle.InfoSelectMode]*2+3)*16,(pTitle.InfoSelectPos[pTitle.InfoSelectMode]*2+3)*16+32,(pTitle.InfoSelectPos[pTitle.InfoSelectMode]*2+3)*16,2,0xff);

            int flag;
            flag = 1 << (pTitle.InfoSet[pTitle.InfoSelectMode][pTitle.InfoSelectPage[pTitle.InfoSelectMode] * 4 + pTitle.InfoSelectPos[pTitle.InfoSelectMode]][0] % 32);
            // Selecting a board whose new flag is set clears that flag in both the live backup
            // data and pSaveDataBackUp, hides its badge, and sets NewSet so Title_InfoEnd saves
            // the copy.
            if( (gBackup.DataSet.InfoGetNewFlg[pTitle.InfoSelectMode][pTitle.InfoSet[pTitle.InfoSelectMode][pTitle.InfoSelectPage[pTitle.InfoSelectMode] * 4 + pTitle.InfoSelectPos[pTitle.InfoSelectMode]][0] / 32] & flag) != 0) {

                int sltPos   = pTitle.InfoSelectPos[pTitle.InfoSelectMode];
                int sltPase  = pTitle.InfoSelectPage[pTitle.InfoSelectMode] * 4;
                int sltMode  = pTitle.InfoSelectMode;
                int tem1,tem2,sle;

                PE_Util.PLog_d( LOG_TAG, "NEW情報削除処理開始");
                pPolyObj[2].PoryTblStatus[sltPos].status = 2; //表示しない
                tem1 = gBackup.DataSet.InfoGetNewFlg[sltMode][pTitle.InfoSet[sltMode][sltPase + sltPos][0] / 32];
                tem2 = pTitle.pSaveDataBackUp.InfoGetNewFlg[sltMode][pTitle.InfoSet[sltMode][sltPase + sltPos][0] / 32];
                sle = ~(1 << ( pTitle.InfoSet[ sltMode][ sltPase + sltPos][0] % 32));
                gBackup.DataSet.InfoGetNewFlg[ sltMode][ pTitle.InfoSet[ sltMode][ sltPase + sltPos][ 0] / 32] &= sle;
                pTitle.pSaveDataBackUp.InfoGetNewFlg[ sltMode][ pTitle.InfoSet[ sltMode][ sltPase + sltPos][ 0] / 32] &= sle;
                PE_Util.PLog_d( LOG_TAG, "backup old:" + tem1 + "  new:" + gBackup.DataSet.InfoGetNewFlg[ sltMode][ pTitle.InfoSet[ sltMode][ sltPase + sltPos][ 0] / 32]);
                PE_Util.PLog_d( LOG_TAG, "Title  old:" + tem2 + "  new:" + pTitle.pSaveDataBackUp.InfoGetNewFlg[ sltMode][ pTitle.InfoSet[ sltMode][ sltPase + sltPos][ 0] / 32]);


                // Some entries clear linked flags too. Key entries 0 and 1 clear bits 0 and 1 of
                // key word 0, and key entries 3..5 clear bits 3..5 (8, 16, 32). Character entries
                // 10 and 11 clear bits 10 and 11 (0x400, 0x800). Each XOR runs only when its bit
                // is set, so it only ever clears.
                if( ( sltMode == INFO_TYPE_KEY && pTitle.InfoSet[ sltMode][ sltPase + sltPos][ 0] == TITLE_KEYWORD_KEYWORD)
                        || ( sltMode == INFO_TYPE_KEY && pTitle.InfoSet[ sltMode][ sltPase + sltPos][ 0] == 1)) {
                    if( 0 != ( gBackup.DataSet.InfoGetNewFlg[ 0][ 0] & 1)) gBackup.DataSet.InfoGetNewFlg[ 0][ 0] ^= 1;
                    if( 0 != ( gBackup.DataSet.InfoGetNewFlg[ 0][ 0] & 2)) gBackup.DataSet.InfoGetNewFlg[ 0][ 0] ^= 2;

                    if( 0 != ( pTitle.pSaveDataBackUp.InfoGetNewFlg[ 0][ 0] & 1)) pTitle.pSaveDataBackUp.InfoGetNewFlg[ 0][ 0] ^= 1;
                    if( 0 != ( pTitle.pSaveDataBackUp.InfoGetNewFlg[ 0][ 0] & 2)) pTitle.pSaveDataBackUp.InfoGetNewFlg[ 0][ 0] ^= 2;
                }
                if( ( sltMode == INFO_TYPE_KEY && pTitle.InfoSet[ sltMode][ sltPase + sltPos][ 0] == 3)
                        || ( sltMode == INFO_TYPE_KEY && pTitle.InfoSet[ sltMode][ sltPase + sltPos][ 0] == 4)
                        || ( sltMode == INFO_TYPE_KEY && pTitle.InfoSet[ sltMode][ sltPase + sltPos][ 0] == 5)) {
                    if( 0 != ( gBackup.DataSet.InfoGetNewFlg[ 0][ 0] & 8)) gBackup.DataSet.InfoGetNewFlg[ 0][ 0] ^= 8;
                    if( 0 != ( gBackup.DataSet.InfoGetNewFlg[ 0][ 0] & 16)) gBackup.DataSet.InfoGetNewFlg[ 0][ 0] ^= 16;
                    if( 0 != ( gBackup.DataSet.InfoGetNewFlg[ 0][ 0] & 32)) gBackup.DataSet.InfoGetNewFlg[ 0][ 0] ^= 32;

                    if( 0 != ( pTitle.pSaveDataBackUp.InfoGetNewFlg[ 0][ 0] & 8)) pTitle.pSaveDataBackUp.InfoGetNewFlg[ 0][ 0] ^= 8;
                    if( 0 != ( pTitle.pSaveDataBackUp.InfoGetNewFlg[ 0][ 0] & 16)) pTitle.pSaveDataBackUp.InfoGetNewFlg[ 0][ 0] ^= 16;
                    if( 0 != ( pTitle.pSaveDataBackUp.InfoGetNewFlg[ 0][ 0] & 32)) pTitle.pSaveDataBackUp.InfoGetNewFlg[ 0][ 0] ^= 32;
                }
                if( ( sltMode == INFO_TYPE_CHARA && pTitle.InfoSet[ sltMode][ sltPase + sltPos][ 0] == 10)
                        || ( sltMode == INFO_TYPE_CHARA && pTitle.InfoSet[ sltMode][ sltPase + sltPos][ 0] == 11)) {
                    if( 0 != ( gBackup.DataSet.InfoGetNewFlg[ 2][ 0] & 0x400)) gBackup.DataSet.InfoGetNewFlg[ 2][ 0] ^= 0x400;
                    if( 0 != ( gBackup.DataSet.InfoGetNewFlg[ 2][ 0] & 0x800)) gBackup.DataSet.InfoGetNewFlg[ 2][ 0] ^= 0x800;

                    if( 0 != ( pTitle.pSaveDataBackUp.InfoGetNewFlg[ 2][ 0] & 0x400)) pTitle.pSaveDataBackUp.InfoGetNewFlg[ 2][ 0] ^= 0x400;
                    if( 0 != ( pTitle.pSaveDataBackUp.InfoGetNewFlg[ 2][ 0] & 0x800)) pTitle.pSaveDataBackUp.InfoGetNewFlg[ 2][ 0] ^= 0x800;
                }

                pTitle.NewSet = 1;
            }
       } else {
            // Positions 5 and 6 start the same color effect; positions 4..6 all park the frame at
            // x = 296.
            if( pTitle.InfoSelectPos[pTitle.InfoSelectMode] == 5) polyobj.Set_Color_ChangeTex(2,0+16,16+16,0+16,2,0xff);
            if( pTitle.InfoSelectPos[pTitle.InfoSelectMode] == 6) polyobj.Set_Color_ChangeTex(2,0+16,16+16,0+16,2,0xff);
            pPolyObj[2].pCharaData[2].xy[0] = 296;
        }

        // The touched arrow gets palette offset 1 and the other gets 0; with no arrow touched,
        // both use 0.
        if( pTitle.InfoSelectPos[pTitle.InfoSelectMode] == 5) {
            pPolyObj[2].pCharaData[0].palette_offset = 1;
            pPolyObj[2].pCharaData[1].palette_offset = 0;
        } else if( pTitle.InfoSelectPos[pTitle.InfoSelectMode] == 6) {
            pPolyObj[2].pCharaData[0].palette_offset = 0;
            pPolyObj[2].pCharaData[1].palette_offset = 1;
        } else {
            pPolyObj[2].pCharaData[0].palette_offset = 0;
            pPolyObj[2].pCharaData[1].palette_offset = 0;
        }

        // Only mode 0 reloads the detail character files. tGetCharFileTopNo(99) sums the first 99
        // load table counts, and the second file is 53 past that base.
        if( mode == 0) {
            int j = tGetCharFileTopNo( 99);
            pTitle.char_file_no[0] = j + 0;//立ち絵
            pTitle.char_file_no[1] = j + 1 + 52;//表情

            // The files in slots 2 and 3 are freed before the reload, so repeated full redraws do
            // not keep the previous files.
            PE_Util.OS_FREE( pTitle.Char_Data_Buff[2]);
            PE_Util.OS_FREE( pTitle.Char_Data_Buff[3]);

            pTitle.Char_Data_Buff[2] = file.FileLoadPack("/pack/chara.pak", null, null, pTitle.char_file_no[0],1 );
            pTitle.Char_Data_Buff[3] = file.FileLoadPack("/pack/chara.pak", null, null, pTitle.char_file_no[1],1 );

            gtCharacter[0].status |= 1;

            character.SetCharInit( pTitle.Char_Data_Buff[2], 0, 0);
            character.SetCharInit( pTitle.Char_Data_Buff[3], 1, 0);
        }

        // With a board selected, the first 10240 bytes of the text texture are cleared before
        // Title_Set_Info_Sub loads that entry's image and its text at the stored level.
        if( pTitle.InfoSelectPos[pTitle.InfoSelectMode] < 4) {
            Arrays.fill(gtCharacter[0].pCharData[1].data, gtCharacter[0].pCharData[1].ofs,
                    gtCharacter[0].pCharData[1].ofs+10240, (byte)0);
            Title_Set_Info_Sub( pTitle.InfoSelectMode, pTitle.InfoSet[pTitle.InfoSelectMode][pTitle.InfoSelectPage[pTitle.InfoSelectMode]*4+pTitle.InfoSelectPos[pTitle.InfoSelectMode]][0], pTitle.InfoSet[pTitle.InfoSelectMode][pTitle.InfoSelectPage[pTitle.InfoSelectMode]*4+pTitle.InfoSelectPos[pTitle.InfoSelectMode]][1]);
        }

        if( mode == 0) {
            gtCharacter[0].status |= 0x10;
            gtCharacter[1].status |= 0x10;
        }

        // Mode 1 follows a page or type change, so the rate digits are refreshed for the current
        // type.
        if( mode == 1) SetKeywordRate( pTitle.InfoSelectMode);
    }

    /**
     * Loads the detail for one entry: its image into character 1 and its level text into character
     * 0. Slot 4 is freed right after its data is copied. Slot 5 keeps the text, and the previous
     * text in it is freed first.
     */
    public static void Title_Set_Info_Sub( int Mode, int No, int Level)
    {
        title_main.TTitle     pTitle        = title_main.getIns().pTitle;
        system_mess.TSystemMess    gSystemMess        = system_mess.getIns().gSystemMess;
        polyobj.TPolyObj[]      pPolyObj = polyobj.getIns().pPolyObj;
        screenbg.TScreenBg[]  gtScreenBg  = screenbg.getIns().gtScreenBg;
        character.TCharacter[]  gtCharacter = character.getIns().gtCharacter;
        screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        fadeControlObj.TFadeData[] gtScreenFadeObj= screenobj.getScreenFadeObj();
        fade_control.TFade[] gtFade = fade_control.getTFade();

        pTitle.Char_Data_Buff[4] = file.FileLoadPack("/pack/all_info_sub.pak", null, null, system_mess.InfoSubCharTbl[Mode] + No, 1);

        // The image file holds a 512-byte palette (32 * 16) followed by 25600 bytes of pixels (32
        // * 25 * 32).
        System.arraycopy(pTitle.Char_Data_Buff[4].data, pTitle.Char_Data_Buff[4].ofs,
                gtCharacter[1].pColor256.data, gtCharacter[1].pColor256.ofs, 32 * 16);
        System.arraycopy(pTitle.Char_Data_Buff[4].data, pTitle.Char_Data_Buff[4].ofs + 32 * 16,
                gtCharacter[1].pCharData[0].data, gtCharacter[1].pCharData[0].ofs, 32 * 25 * 32);


        gtCharacter[1].pCharaData[0].animmode = 0;
        PE_Util.OS_FREE(pTitle.Char_Data_Buff[4]);

        gtCharacter[1].anim_no_c_back[0] = 0xff;
        fade_control.Set_Color_Change( gtFade[1].PalsetAll[2], gtFade[1].PalComp[2], 0, 256, 0, 64, gtFade[1].Mode[2]);

        gtCharacter[1].status |= 0x10;

        if( pTitle.Char_Data_Buff[5] != null) PE_Util.OS_FREE( pTitle.Char_Data_Buff[5]);
        // The text index allows four levels per entry, Mode * 412 + No * 4 + Level: mode 1, entry
        // 3, level 2 gives 412 + 12 + 2 = 426.
        pTitle.Char_Data_Buff[5] = file.FileLoadPack("/pack/all_info_mess.pak", null, null, Mode * 412 + No * 4 + Level, 0);

        gtCharacter[0].pCharaData[1].animmode = 0 ;
        // The old text registration on this texture is erased before the new one is made.
        PE_ResMgr.eraseFontAdr( gtCharacter[0].pCharData[1] );
        PE_ResMgr.regFontAdr( gtCharacter[0].pBuff,  gtCharacter[0].pCharData[1], pTitle.Char_Data_Buff[5].data,
                30, 32, 512, 320, 32, 30,
                "" );
        gtCharacter[0].anim_no_c_back[1] = 0xff;
    }

    /**
     * Returns the sum of CharaLoadPosTbl[0..No-1], used as a base index into chara.pak; No of 0
     * gives 0.
     */
    public static int tGetCharFileTopNo( int No)
    {
        int chk_work = 0, i;
        for( i=0; i<No; i++) chk_work += system_mess.CharaLoadPosTbl[i];
        return chk_work;
    }

    /**
     * Counts Count[0] up by one per call, stopping at 18. It returns 1 once the count has reached
     * 17 and all four ColorChk[k][1] flags are zero, and 0 otherwise. While any flag remains, from
     * count 16 on it stops polyobj 2's texture color change. With mode 1, both fade-outs start
     * only on the call where the count is exactly 17, so they start at most once.
     */
    private static int Chk_ColorSetEnd_Change_TitleInfo( int[] Count, int mode)
    {
        polyobj.TPolyObj[]      pPolyObj = polyobj.getIns().pPolyObj;
        if( Count[0] < 18) Count[0]++;

        if( pPolyObj[2].ColorChk[0][1] != 0 || pPolyObj[2].ColorChk[1][1] != 0 || pPolyObj[2].ColorChk[2][1] != 0 || pPolyObj[2].ColorChk[3][1] != 0)
        {
            if( Count[0] >= 16) polyobj.Color_Change_StopTex(2, 0); //ポリオブジェアニメ制御
        }
        else
        {
            if( Count[0] >= 17) {
                if( Count[0] == 17 && mode == 1) {
                    fade_control.FadeControl_Init( 1, 0);
                    fade_control.FadeControl_Init( 1, 1);
                }
                return 1;
            }
        }
        return 0;
    }

    /**
     * Moves the three rate digits 256 to the left, so Title_InfoMain can slide them in 32 per call
     * along with the characters, and fills them with type 2's rate.
     */
    public static void InitKeywordOBJ( )
    {
        screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        int i;

        for( i=0; i<=2; i++) gtScreenObj[0].pCharaData[i].xy[0] -= 256;

        SetKeywordRate( 2);
    }

    /**
     * Frame positions as x,y pairs per slot, one row per board count 1..4 (row = count - 1);
     * unused pairs are 0.
     */
    public static int tFlowxyTbl[][] = {
            { 128,111,  0,  0,  0,  0,  0,  0 },
            {  88,111,167,111,  0,  0,  0,  0 },
            {  88, 72,167, 72,128,144,  0,  0 },
            {  88, 72,167, 72, 88,144,167,144 },
    };

    /**
     * Board positions in the same layout, row = count - 1 with x,y pairs per slot, all at y 66.
     */
    public static int tKeywordxyTbl[][] = {
            { 133,66,  0, 0,  0, 0,  0, 0 },
            { 102,66,162,66,  0, 0,  0, 0 },
            { 73,66,133,66,193,66,  0, 0 },
            { 42,66,102,66,162,66,222,66 },
    };

    /**
     * Shows the obtained percentage for type num as three digits. Entries with numbers below
     * InfoNotGetNoTop[num] count as obtained: 7 of 9 gives 77.7, truncated to 77, shown as 0, 7,
     * 7. With no entries, 0/0 in float is NaN, which casts to 0.
     */
    public static void SetKeywordRate( int num)
    {
        title_main.TTitle     pTitle        = title_main.getIns().pTitle;
        screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
        int i, number, tmp, tmp_max = 0;
        float per = 0;

        for( i=0; i<pTitle.InfoSetMax[num]; i++) {
            if( pTitle.InfoSet[num][i][0] < InfoNotGetNoTop[num]) tmp_max++;
        }

        per = (float)tmp_max / (float)pTitle.InfoSetMax[num];
        tmp = (int)( 100 * per);
        // The clamp keeps the hundreds digit at 0 or 1, so the image index number + 3 stays within
        // 3..12.
        if( tmp > 100) tmp = 100;
        else if( tmp < 0) tmp = 0;

        PE_Util.PLog_d( LOG_TAG, "取得率:" + tmp);

        number = tmp / 100;
        PE_Util.PLog_d( LOG_TAG, "１００位 ：: " + number);

        // For each of the three digits, the slot's request is released, then 0x20 << 4 = 512
        // elements are copied from the digit image at number + 3, and anim_no_back is set to 255.
        PE_ResMgr.deleteReqestTblAdr(gtScreenObj[0].pCharData[0], gtScreenObj[0].CharDataSize[0], 1);

        pjs.ADRDATA srcImageAdr = new pjs.ADRDATA(gtScreenObj[0].pCharData[number + 3], 0, "short");
        pjs.ADRDATA destImageAdr = new pjs.ADRDATA(gtScreenObj[0].pCharData[0], 0, "short");
        System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp,
                destImageAdr.data, destImageAdr.ofs + destImageAdr.rp, (0x20<<4) );
        gtScreenObj[0].anim_no_back[0] = 255;

        number = ( tmp / 10) % 10;

        PE_ResMgr.deleteReqestTblAdr(gtScreenObj[0].pCharData[1], gtScreenObj[0].CharDataSize[1], 1);
        srcImageAdr = new pjs.ADRDATA(gtScreenObj[0].pCharData[number + 3], 0, "short");
        destImageAdr = new pjs.ADRDATA(gtScreenObj[0].pCharData[1], 0, "short");
        System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp,
                destImageAdr.data, destImageAdr.ofs + destImageAdr.rp, (0x20<<4) );
        gtScreenObj[0].anim_no_back[1] = 255;

        number = tmp % 10;

        PE_ResMgr.deleteReqestTblAdr(gtScreenObj[0].pCharData[2], gtScreenObj[0].CharDataSize[2], 1);
        srcImageAdr = new pjs.ADRDATA(gtScreenObj[0].pCharData[number + 3], 0, "short");
        destImageAdr = new pjs.ADRDATA(gtScreenObj[0].pCharData[2], 0, "short");
        System.arraycopy(srcImageAdr.data, srcImageAdr.ofs + srcImageAdr.rp,
                destImageAdr.data, destImageAdr.ofs + destImageAdr.rp, (0x20<<4) );
        gtScreenObj[0].anim_no_back[2] = 255;
    }
}
