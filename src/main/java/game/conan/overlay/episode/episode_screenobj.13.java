/*
 * Runs one frame of the episode's look-around screen, driven by the step counter
 * pEpisode.MenuWaite[0] and by the y position of polygon object 2's first table. While that table
 * is above y 0, each frame performs one loading step: the background image, then the palette, then
 * the hit-check map. After that the panel slides down. Once it is in place, the method handles
 * scrolling, touch and pad input, and then positions the cursor and arrows. All state lives in
 * shared singletons (backup DataSet, pEpisode, screen background 1, polygon object 2), so the
 * method must be called once per frame. Every exit resets MenuWaite[0] to 0, which makes the next
 * entry replay the whole loading sequence.
 */
package game.conan.overlay.episode;

import game.conan.backup.backup;
import game.conan.draw.polyobj;
import game.conan.draw.screenbg;
import game.conan.dummy;
import game.conan.file.file;
import game.conan.kernel.TPad;
import game.conan.kernel.fade_control;
import game.conan.kernel.font;
import game.conan.kernel.pad;
import game.conan.kernel.rand;
import game.conan.kernel.system_mess;
import game.conan.sound.sound;
import java.util.Arrays;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

public class episode_screenobj {
   /**
    * Resting y for the return and decide buttons. They move toward it by 8 per frame during the
    * slide-in and by 4 per frame afterwards, and are clamped to it so they never pass it.
    */
   public static int NEW_BUTTON_MENU_LOOK_POS_Y		= 171;

   /**
    * Offsets for the arrow bobbing, indexed by (frame count / 8) % 4, so the table needs at least
    * four entries. It has no initializer here, so it stays null until assigned.
    */
   public static int[] TotchOk_XPosTbl;

   /* エピソード/見回す/メイン */
   public void sub_WAITE_MODE_LOOK_MAIN0()
   {
      TPad	pPad;
      int 		i;

      // Local references to shared singletons. Every write below goes straight into them and
      // therefore persists into later frames.
      fade_control.TFade[] gtFade = fade_control.getTFade();
      backup.TBackup gBackup = backup.getInsBackup();
      episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
      polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
      screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
      system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;

      pPad= pad.getInstance().gPad;

      /* 画面が出てくるまで：数フレームに分けて準備してからスライドイン */
      if(pPolyObj[2].pTableData[0].xy[1] < 0){
         // Slide-in phase. MenuWaite[0] values 0 to 7 are loading steps, one per frame. From 8 on,
         // the panel moves down 16 per frame; for example, a table starting at y -64 reaches 0
         // after 4 frames, and input handling begins on the frame after that.
         if(pEpisode.MenuWaite[0] >= 8)
         {
            // Both tables and the four arrows move by the same amount so their layout stays
            // intact. SetTblPolyInit then writes the new positions into the polygon definitions;
            // without it the move would not take effect.
            pPolyObj[2].pTableData[0].xy[1] += 16;
            pPolyObj[2].pTableData[1].xy[1] += 16;
            for(i=episode_main.POLYOBJ_LOOK_INV_U;i<=episode_main.POLYOBJ_LOOK_INV_R;i++)
            {
               pPolyObj[2].pCharaData[i].xy[1] += 16;
            }
            polyobj.SetTblPolyInit(2,0);//定義情報書き込み
            polyobj.SetTblPolyInit(2,1);
            // The return button rises 8 per frame and is clamped at the resting y, so for example
            // 187 becomes 179 and then 171.
            if(pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_RETURN].xy[1] > NEW_BUTTON_MENU_LOOK_POS_Y)
            {
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_RETURN].xy[1] -= 8;
            }else{
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_RETURN].xy[1] = NEW_BUTTON_MENU_LOOK_POS_Y;
            }
            // 100 lies outside the 1 to 99 range the decide button accepts, and it differs from
            // every map nibble (0 to 15). The first tap on the picture therefore always counts as
            // a new selection.
            pEpisode.ChkSelectNo = 100;
            // Returning here means no input is read until the panel has finished sliding.
            return;
         }
         // Loading steps advance only while bit 0x200 of FlgData[0] or bit 2 of status is set.
         // Otherwise MenuWaite[0] stays where it is and the panel waits. Steps 0, 1 and any value
         // not listed do nothing, but they still advance the counter.
         if(0!=(gBackup.DataSet.FlgData[0]&0x200L) || 0!=(gBackup.DataSet.status&2))
         {
            switch(pEpisode.MenuWaite[0])
            {
               case 2:
                  // Step 2: if bit 0x4000 is set in the CmfChkOnOff entry chosen by
                  // FileName[0][2], the message pointer moves to ChkMessTop[14]. The XOR below
                  // runs only when status bit 2 is set, so it can only clear that bit.
                  if(0L!=(gBackup.DataSet.CmfChkOnOff[gBackup.DataSet.FileName[0][2]]&0x4000L))
                  {
                     gBackup.DataSet.Buff_Now=gBackup.DataSet.ChkMessTop[14];
                     if(0!=(gBackup.DataSet.status&2))
                     {
                        gBackup.DataSet.status ^= 2;
                     }
                  }
                  break;
               case 3:
                  //背景画像を転送
                  pEpisode.pMain_Data[11] = new pjs.ADRDATA(gtScreenBg[1].pBuff, 0, "");
                  // Step 3: pMain_Data[11] now wraps background 1's buffer. The copy skips its
                  // first 512 bytes, then moves 480 rows of 640 bytes into a texture with
                  // 1024-byte rows; for example, row 2 reads from offset 512+1280 and writes at
                  // offset 2048.
                  if(pEpisode.MenuLookModeFlg != 0)
                  {
                     pjs.ADRDATA srcImageAdr = new pjs.ADRDATA(pEpisode.pMain_Data[11], 512, "");
                     pjs.ADRDATA destImageAdr = new pjs.ADRDATA(pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_BG015_1], 0, "");
                     for(int nn=0;nn<480;nn++)
                     {
                        System.arraycopy(srcImageAdr.data, srcImageAdr.ofs+srcImageAdr.rp, destImageAdr.data, destImageAdr.ofs+destImageAdr.rp, 640);
                        srcImageAdr.rp += 640;
                        destImageAdr.rp += 1024;
                     }
                  }
                  else
                  {
                     pjs.ADRDATA srcImageAdr = new pjs.ADRDATA(pEpisode.pMain_Data[11], 512, "");
                     pjs.ADRDATA destImageAdr = new pjs.ADRDATA(pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_BG015_1], 0, "");
                     for(int nn=0;nn<480;nn++)
                     {
                        System.arraycopy(srcImageAdr.data, srcImageAdr.ofs+srcImageAdr.rp, destImageAdr.data, destImageAdr.ofs+destImageAdr.rp, 640);
                        srcImageAdr.rp += 640;
                        destImageAdr.rp += 1024;
                     }
                  }
                  // Each texture write in this method is followed by setting the matching
                  // anim_no_back slot to 255.
                  pPolyObj[2].anim_no_back[episode_main.POLYOBJ_LOOK_BG015_1] = 255;
                  break;
               case 4:
                  // Step 4, scrolling screens only: copies the next 49152 bytes of the image.
                  // 49664 is 512 + 49152, so the copy resumes right after the first 49152 image
                  // bytes.
                  if(pEpisode.MenuLookModeFlg != 0)
                  {
                     System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs+49664,
                             pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_BG015_2].data,
                             pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_BG015_2].ofs, 49152);
                     pPolyObj[2].anim_no_back[episode_main.POLYOBJ_LOOK_BG015_2] = 255;
                  }
                  break;
               case 5:
                  // Step 5: runs only when scrolling is on and the background is taller than 384.
                  // It releases the BG015b resource request, then copies 262144 bytes (512 * 512)
                  // starting after the same 512-byte lead-in.
                  if(pEpisode.MenuLookModeFlg != 0 && gtScreenBg[1].Y_SIZE > 384)
                  {
                     PE_ResMgr.deleteReqestTblAdr(pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_BG015b], 1);
                     System.arraycopy(pEpisode.pMain_Data[11].data, pEpisode.pMain_Data[11].ofs+512,
                             pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_BG015b].data,
                             pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_BG015b].ofs, 262144);
                     pPolyObj[2].anim_no_back[episode_main.POLYOBJ_LOOK_BG015b] = 255;
                  }
                  break;
               case 6:
               {
                  //パレット設定
                  new pjs.ADRDATA(pPolyObj[2].pColor, 128, "");
                  // Step 6: converts palette data from the background buffer into pColor at offset
                  // 128 using the current fade mode, and sets status bit 4. Clearing
                  // pMain_Data[11] afterwards frees the slot for step 7.
                  fade_control.Set_Color_Change(pEpisode.pMain_Data[11],
                          new pjs.ADRDATA(pPolyObj[2].pColor, 128, ""), 0, 256, 0, 64, gtFade[1].Mode[6]);
                  pPolyObj[2].status |= 4;
                  pEpisode.pMain_Data[11] = null;
                  break;
               }
               // Step 7: loads the hit-check map for Bg3_File_No[1] from the pack into
               // pMain_Data[11]. The touch code below reads this map as 4 bits per pixel.
               case 7:
                  //当たり判定データ読み込み
                  pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/bg_chk.pak", null, null, gBackup.DataSet.Bg3_File_No[1], 1);
                  break;
               default:
                  break;
            }
            // Incrementing after the switch makes each step run exactly once and in order.
            // Reaching 8 starts the slide.
            pEpisode.MenuWaite[0]++;
         }
         return;
      }
      // Once the panel is in place, the pause request and mode request are cleared every frame.
      // The exit paths below set Puse_Req_Set back to 1.
      gSystemMess.Puse_Req_Set=0;
      pEpisode.ModeReqFlg=0;

      /****************************************************************************************/
      /*-----おわり--------------------------------------------------------------------------*/
      /****************************************************************************************/
      if(!(0==(gBackup.DataSet.FlgData[0]&(1<<9))))
      {
         // When bit 9 of FlgData[0] is set (1<<9 is the same 0x200 tested during loading), the
         // screen leaves at once with NextMode 1, and no input is handled.
         gBackup.DataSet.NextMode=1;
         gBackup.DataSet.WaitMode=40;
         return;
      }
      else if(pEpisode.MenuLookScroolMode!=0){
         // Automatic scroll. MenuLookModeFlg 1 scrolls horizontally across a 256-wide window and 2
         // scrolls vertically across a 192-high window, 8 per frame. MenuLookMode 0 moves toward
         // the far end and 1 moves back to 0. At the clamp, the mode flips and the scroll stops;
         // for example, X_SIZE 512 gives a limit of 256, reached from 0 in 32 frames.
         if(pEpisode.MenuLookModeFlg==1)
         {
            if(0==pEpisode.MenuLookMode)
            {
               if(gtScreenBg[1].ScrollOffsetXY[0] < (gtScreenBg[1].X_SIZE-256))gtScreenBg[1].ScrollOffsetXY[0] += 8;
               if(gtScreenBg[1].ScrollOffsetXY[0] >= (gtScreenBg[1].X_SIZE-256))
               {
                  gtScreenBg[1].ScrollOffsetXY[0] = gtScreenBg[1].X_SIZE-256;
                  pEpisode.MenuLookScroolMode=0;
                  pEpisode.MenuLookMode=1;
               }
            }
            else
            {
               if(gtScreenBg[1].ScrollOffsetXY[0] > 0)gtScreenBg[1].ScrollOffsetXY[0] -= 8;
               if(gtScreenBg[1].ScrollOffsetXY[0] <= 0)
               {
                  gtScreenBg[1].ScrollOffsetXY[0]  = 0;
                  pEpisode.MenuLookScroolMode=0;
                  pEpisode.MenuLookMode=0;
               }
            }
            // Status bit 1 is set on the background, and the scroll offset is copied into table
            // 1's uv so the polygon samples the scrolled region. SetTblPolyInit commits the
            // change.
            gtScreenBg[1].status |= 1;
            pPolyObj[2].pTableData[1].uv[0] = (short) gtScreenBg[1].ScrollOffsetXY[0];
            polyobj.SetTblPolyInit(2,1);//定義情報書き込み
         }
         if(pEpisode.MenuLookModeFlg==2)
         {
            if(0==pEpisode.MenuLookMode)
            {
               if(gtScreenBg[1].ScrollOffsetXY[1] < (gtScreenBg[1].Y_SIZE-192))gtScreenBg[1].ScrollOffsetXY[1] += 8;
               if(gtScreenBg[1].ScrollOffsetXY[1] >= (gtScreenBg[1].Y_SIZE-192))
               {
                  gtScreenBg[1].ScrollOffsetXY[1] = gtScreenBg[1].Y_SIZE-192;
                  pEpisode.MenuLookScroolMode=0;
                  pEpisode.MenuLookMode=1;
               }
            }
            else
            {
               if(gtScreenBg[1].ScrollOffsetXY[1] > 0)gtScreenBg[1].ScrollOffsetXY[1] -= 8;
               if(gtScreenBg[1].ScrollOffsetXY[1] <= 0)
               {
                  gtScreenBg[1].ScrollOffsetXY[1] = 0;
                  pEpisode.MenuLookScroolMode=0;
                  pEpisode.MenuLookMode=0;
               }
            }
            gtScreenBg[1].status |= 1;
            pPolyObj[2].pTableData[1].uv[1] = (short) gtScreenBg[1].ScrollOffsetXY[1];
            polyobj.SetTblPolyInit(2,1);//定義情報書き込み
         }
         //背景画像
         pPolyObj[2].pTableData[0].animmode = 2;
         polyobj.SetTblPolyInit(2,0);//定義情報書き込み
         //タッチ座標スルーセット
         pEpisode.MenuLookXy[0] = (256);
         // Forcing x to 256 makes every "< 256" test below and in later frames treat the touch as
         // off the picture. Resetting ChkSelectNo to 100 makes the next tap select again.
         pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_CURSOR_1].animmode = 2;
         pEpisode.ChkSelectNo = 100;
      }
      else
      {
         // Bit 2 of touch takes the tap path. Bit 1 alone takes the held path, as its comment
         // says. With neither bit set, the idle and pad path runs.
         if(0!=(pPad.tp.touch&2))
         {
            // Set once a button or arrow has used this tap, so the later hit tests are skipped.
            int	pToch=0; //すとっぷ
            /*【ボタン当たり判定】*/
            for(i=episode_main.POLYOBJ_LOOK_BOTTUN_RETURN;i<=episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE;i++)
            {
               // Button test: the texture width comes from calcSquare32bit of oam_size32[i][0]-1,
               // and the touch offset from the sprite origin is scaled by 2.5 into texture pixels.
               // For example, a tap 10 px right of the sprite checks texture x 25.
               int	ImageXchk = PE_Util.calcSquare32bit(pPolyObj[2].oam_size32[i][0]-1);
               int	ImageYchk = pPolyObj[2].oam_size32[i][1];

               if(0!=font.ChkSetTexColorPoint(pPolyObj[2].pCharData[i],ImageXchk,ImageYchk, (int)((pPad.tp.x-pPolyObj[2].pCharaData[i].xy[0])*2.5f),(int)((pPad.tp.y-pPolyObj[2].pCharaData[i].xy[1])*2.5f),255, pPolyObj[2].pCharaData[i].palet_mode))
               {
                  // Index 0 is handled as the return button. Leaving this way also resets
                  // MenuWaite[0] so the loading sequence replays on the next entry.
                  if(i==0)
                  {
                     polyobj.Set_Color_ChangeTex(2,0,16,0,16, 0xff);
                     gBackup.DataSet.CommandSelectFlg = 1;
                     //戻る
                     gBackup.DataSet.NextWaitMode=0;
                     gBackup.DataSet.WaitMode=40;
                     gSystemMess.Puse_Req_Set=1;
                     gBackup.DataSet.NextMode=0;
                     pEpisode.MenuWaite[0] = 0;
                     sound.SoundPlaySe(13);
                     if(pEpisode.MenuLookScroolFlg!=0) pEpisode.MenuLookScroolFlg=0;
                     pToch=1;
                     /* 元の絵とは違うのでスクロール再開位置調整 */
                     if((gBackup.DataSet.ScrollOffsetXY[0]!=gtScreenBg[1].ScrollOffsetXY[0])||
                        (gBackup.DataSet.ScrollOffsetXY[1]!=gtScreenBg[1].ScrollOffsetXY[1]))
                     {
                        // If the stored scroll position differs from the one shown now, scroll
                        // mode is switched on as the screen exits.
                        pEpisode.MenuLookScroolMode=1;
                     }
                     // Leaves the loop so the decide button is not tested on the same tap.
                     break;
                  }
                  else if(pEpisode.ChkSelectNo > 0 && pEpisode.ChkSelectNo<100)
                  {
                     // The decide button acts only when ChkSelectNo is between 1 and 99. FindNo is
                     // a one-element out array filled by sub_ChkPuzzlePiece, and
                     // SetPuzzlePieceFlag runs only when GetPuzzlePieceFlag reports that index as
                     // unset.
                     short[] FindNo = new short[1];

                     pEpisode.PuzzleFind=false;
                     pEpisode.PuzzleStat=0;
                     pEpisode.PuzzleCounter=0;
                     if(sub_ChkPuzzlePiece(FindNo))
                     {
                        if(!GetPuzzlePieceFlag(FindNo[0]))
                        {
                           /*	発見したキャラの場所をフラグで管理する	*/
                           SetPuzzlePieceFlag(FindNo[0]);
                        }
                     }
                     polyobj.Set_Color_ChangeTex(2,16,32,16,16, 0xff);

                     pToch=1;
                     // ChkSelectNo is 1-based, so area 3 opens message ChkMessTop[2].
                     gBackup.DataSet.Buff_Now=gBackup.DataSet.ChkMessTop[pEpisode.ChkSelectNo-1];
                     sound.SoundPlaySe(11);
                     gBackup.DataSet.NextWaitMode=0;
                     gBackup.DataSet.WaitMode=40;
                     gSystemMess.Puse_Req_Set=1;

                     gBackup.DataSet.NextMode=0;
                     pEpisode.MenuWaite[0] = 0;
                  }
               }
            }
            /*【矢印当たり判定】*/
            if(pToch==0){
               // The tap rectangle (108 to 148, 4 to 32) does not depend on i. Which arrow reacts
               // depends only on its animmode being 0 and on MenuLookMode: U and L act when the
               // mode is 1, and D and R act when it is 0.
               for(i=episode_main.POLYOBJ_LOOK_INV_U;i<=episode_main.POLYOBJ_LOOK_INV_R;i++){
                  if((108<pPad.tp.x && 148>pPad.tp.x && 4<pPad.tp.y && 32>pPad.tp.y )){
                     if(pPolyObj[2].pCharaData[i].animmode==0&&pEpisode.MenuLookModeFlg!=0)
                     {
                        if((i==episode_main.POLYOBJ_LOOK_INV_U || i==episode_main.POLYOBJ_LOOK_INV_L)&&pEpisode.MenuLookMode==1)
                        {
                           pEpisode.MenuLookScroolMode=1;
                           sound.SoundPlaySe(14);
                           polyobj.Set_Color_ChangeTex(2,(336),352,(336),16, 0x04);
                           // Clears the first 512*48 = 24576 bytes of the font board texture so no
                           // highlight remains during the scroll.
                           Arrays.fill(pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_FONTBOARD].data,pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_FONTBOARD].ofs,pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_FONTBOARD].ofs+(512*48),(byte) 0);
                           pPolyObj[2].anim_no_back[episode_main.POLYOBJ_LOOK_FONTBOARD] = 255;
                           pToch=1;
                        }
                        else if((i==episode_main.POLYOBJ_LOOK_INV_D || i==episode_main.POLYOBJ_LOOK_INV_R)&&pEpisode.MenuLookMode==0)
                        {
                           pEpisode.MenuLookScroolMode=1;
                           sound.SoundPlaySe(14);
                           polyobj.Set_Color_ChangeTex(2,(352),368,(352),16, 0x04);
                           Arrays.fill(pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_FONTBOARD].data,pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_FONTBOARD].ofs,pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_FONTBOARD].ofs+(512*48),(byte) 0);
                           pPolyObj[2].anim_no_back[episode_main.POLYOBJ_LOOK_FONTBOARD] = 255;
                           pToch=1;
                        }
                     }
                  }
               }
            }
            /*【その他】*/
            if(pToch==0){
               // Otherwise the tap is a look point. Only x below 256 is looked up in the map.
               pEpisode.MenuLookXy[0] = pPad.tp.x;
               pEpisode.MenuLookXy[1] = pPad.tp.y;
               if(pEpisode.MenuLookXy[0] < 256)
               {
                  int	BgXSize = gtScreenBg[1].X_SIZE;
                  // Map lookup: screen coordinates times 2.5 give map pixels, rows are 1024 pixels
                  // wide, and each byte holds two pixels, so the byte index is (y*1024+x)/2. For
                  // example, a tap at (10,4) gives x 25 and y 10, so byte (10240+25)/2 = 5132, and
                  // because x is odd the low nibble is used.
                  int	ImageXchk = (int)(pEpisode.MenuLookXy[0]*2.5f);
                  int	ImageYchk = (int)(pEpisode.MenuLookXy[1]*2.5f)*1024;

                  //	１ドットにつき４ビット（１バイトに２ドット）
                  int	By = pEpisode.pMain_Data[11].getU8Val((ImageYchk+ImageXchk)/2);
                  if(ImageXchk%2==0)By>>=4; //上位4ビット
                  else By&=0x0f;
                  // Nibble 0 means no area. Area n (1 to 15) counts only if ChkOkNo[n-1] is
                  // nonzero, otherwise it is treated as 0.
                  if(By>0)
                  {
                     if(pEpisode.ChkOkNo[By-1]==0)
                     {
                        By=0;
                     }
                  }
                  else
                  {
                     By=0;
                  }
                  // For backgrounds 163 and 164, area 7 is ignored at vertical scroll 96 and area
                  // 6 is ignored at vertical scroll 0.
                  if(((gBackup.DataSet.Bg3_File_No[1]==163)||(gBackup.DataSet.Bg3_File_No[1]==164))&&gtScreenBg[1].ScrollOffsetXY[1]==96&&By==7)
                  {
                     By=0;
                  }
                  if(((gBackup.DataSet.Bg3_File_No[1]==163)||(gBackup.DataSet.Bg3_File_No[1]==164))&&gtScreenBg[1].ScrollOffsetXY[1]==0&&By==6)
                  {
                     By=0;
                  }
                  // A tap on a different area selects it, plays sound 14 and rebuilds the
                  // highlight. Tapping the same nonzero area again takes the confirm path below,
                  // so confirming takes two taps.
                  if(pEpisode.ChkSelectNo!=By)
                  {
                     sound.SoundPlaySe(14);
                     pEpisode.ChkSelectNo=By;
                     if(pEpisode.ChkSelectNo==0)
                     {
                        // When nothing is selected, the whole 262144-byte board is zeroed.
                        Arrays.fill(pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_FONTBOARD].data,pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_FONTBOARD].ofs,pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_FONTBOARD].ofs+262144,(byte)00);
                     }
                     else
                     {
                        //選択中の場所だけ色を付ける
                        pjs.ADRDATA	pBuff8=new pjs.ADRDATA( pPolyObj[2].pCharData[episode_main.POLYOBJ_LOOK_FONTBOARD], 0, "");
                        // 245760 bytes is 480 rows of 512 bytes, and YReg+XReg equals i, so map
                        // byte i is read directly. A matching low nibble sets 2 and a matching
                        // high nibble sets 0x20; for example, byte 0x75 gives 2 when area 5 is
                        // selected and 0x20 when area 7 is. MenuLookSelsect ends up holding the
                        // value of the last nonzero byte.
                        for(i=0;i<245760;i++)
                        {
                           int	YReg=i/512*512;
                           int	XReg=i%512;
                           int	j = pEpisode.pMain_Data[11].getU8Val((YReg)+(XReg));

                           if(0==j){
                              pBuff8.set8Val((byte)0, i);
                           }
                           else
                           {
                              int Col=0;

                              if((j&0x0f)==pEpisode.ChkSelectNo) //下位4ビット
                                 Col=2;
                              if((j&0xf0)==(pEpisode.ChkSelectNo<<4)) //上位4ビット
                                 Col|=0x20;

                              pBuff8.set8Val((byte)Col, i);
                              pEpisode.MenuLookSelsect = Col;
                           }
                        }
                     }
                     pPolyObj[2].anim_no_back[episode_main.POLYOBJ_LOOK_FONTBOARD] = 255;
                     if(pEpisode.MenuLookXy[0] < (256))
                     {
                        // After a reselection, table 0 goes back to animmode 0 and is committed.
                        pPolyObj[2].pTableData[0].animmode = 0;
                        polyobj.SetTblPolyInit(2, 0); //定義情報書き込み
                     }
                  }
                  else if(pEpisode.ChkSelectNo!=0)
                  {
                     // Confirm on a second tap. It runs the same sequence as the decide button:
                     // the puzzle flag update, the message chosen by ChkSelectNo-1, sound 11 and
                     // the exit.
                     short[] FindNo = new short[1];

                     pEpisode.PuzzleFind=false;
                     pEpisode.PuzzleStat=0;
                     pEpisode.PuzzleCounter=0;
                     if(sub_ChkPuzzlePiece( FindNo))
                     {
                        if(!GetPuzzlePieceFlag(FindNo[0]))
                        {
                           /*	発見したキャラの場所をフラグで管理する	*/
                           SetPuzzlePieceFlag(FindNo[0]);
                        }
                     }
                     polyobj.Set_Color_ChangeTex(2,16,32,16,16, 0xff);

                     gBackup.DataSet.Buff_Now=gBackup.DataSet.ChkMessTop[pEpisode.ChkSelectNo-1];
                     sound.SoundPlaySe(11);
                     gBackup.DataSet.NextWaitMode=0;
                     gBackup.DataSet.WaitMode=40;
                     gSystemMess.Puse_Req_Set=1;

                     gBackup.DataSet.NextMode=0;
                     pEpisode.MenuWaite[0]=0;
                  }
               }
            }
         }
         else if(0!=(pPad.tp.touch&1))
         {
            //タッチしたまま
            pEpisode.MenuLookXy[0] = pPad.tp.x;
            pEpisode.MenuLookXy[1] = pPad.tp.y;
            // While the touch is held, the cursor follows the finger and the decide button sinks 4
            // per frame until y 192. E_SetLookPos runs every held frame, after MenuLookXy is
            // updated.
            if(pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] < 192)
            {
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] += 4;
            }
            E_SetLookPos();
         }
         else
         {
            /*【決定ボタン上げ】*/
            if(pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_RETURN].xy[1]  > NEW_BUTTON_MENU_LOOK_POS_Y)
            {
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_RETURN].xy[1] -=4;
            }else{
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_RETURN].xy[1]  = NEW_BUTTON_MENU_LOOK_POS_Y;
            }

            // Idle frame. The return button rises 4 per frame to its rest. The decide button rises
            // only when the cursor is on the picture with the "on" palette and MenuLookHitObjFlg,
            // set by the previous frame's entry block, is 1; otherwise it sinks to 192.
            if(pEpisode.MenuLookXy[0] < 256 && polyobj.getIns().pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_CURSOR_1].palette_offset == episode_main.POLYOBJ_LOOK_CURSOR_ON_PALLET_ID && pEpisode.MenuLookHitObjFlg==1)
            {
               if(pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] > NEW_BUTTON_MENU_LOOK_POS_Y)
               {
                  pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] -=4;
               }else{
                  pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1]  = NEW_BUTTON_MENU_LOOK_POS_Y;
               }
            }
            else if(pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] < 192)
            {
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_BOTTUN_DECIDE].xy[1] +=4;
            }
            //キャンセルボタンで逃がす
            if(0!=(pPad.button&dummy.PAD_BUTTON_B))
            {
               // The B button leaves like the return button, but first restores ScrollOffsetXY
               // from ScrollOffsetXYMove. Scroll mode is switched on only if the restored value
               // differs from the current background offset.
               polyobj.Set_Color_ChangeTex(2,0,16,0,16, 0xff);
               gBackup.DataSet.CommandSelectFlg = 1;
               gBackup.DataSet.NextWaitMode=0;
               gBackup.DataSet.WaitMode=40;
               gSystemMess.Puse_Req_Set=1;
               pEpisode.MenuWaite[0] = 0;
               gBackup.DataSet.NextMode=0;
               sound.SoundPlaySe(13);
               if(pEpisode.MenuLookScroolFlg!=0) pEpisode.MenuLookScroolFlg=0;
               gBackup.DataSet.ScrollOffsetXY[0]=gBackup.DataSet.ScrollOffsetXYMove[0];/* 巻き戻し */
               gBackup.DataSet.ScrollOffsetXY[1]=gBackup.DataSet.ScrollOffsetXYMove[1];
               if((gBackup.DataSet.ScrollOffsetXY[0]!=gtScreenBg[1].ScrollOffsetXY[0])||
                       (gBackup.DataSet.ScrollOffsetXY[1]!=gtScreenBg[1].ScrollOffsetXY[1]))
               {
                  pEpisode.MenuLookScroolMode=1;
               }
            }
            else{
            //左右スクロール
            ////////////////////////////////////////////////////////////////////////////
            if(pEpisode.MenuLookModeFlg!=0)
            {
               PE_Util.PLog_d("調査","ここきたらマズイんじゃ、、、その１");
               // The L and R buttons start the same scrolls as the arrow taps, under the same
               // MenuLookMode conditions, but they leave the font board contents as they are.
               if(0!=(pPad.button&dummy.PAD_BUTTON_L) && pEpisode.MenuLookMode==1) {
                  pEpisode.MenuLookScroolMode=1;
                  sound.SoundPlaySe(14);
                  polyobj.Set_Color_ChangeTex(2,(336),352,(336),16, 0x04);
                  pPolyObj[2].anim_no_back[episode_main.POLYOBJ_LOOK_FONTBOARD] = 255;
               }
               else if(0!=(pPad.button&dummy.PAD_BUTTON_R) && pEpisode.MenuLookMode==0){
                  pEpisode.MenuLookScroolMode=1;
                  sound.SoundPlaySe(14);
                  polyobj.Set_Color_ChangeTex(2,(352),368,(352),16, 0x04);
                  pPolyObj[2].anim_no_back[episode_main.POLYOBJ_LOOK_FONTBOARD] = 255;
               }
            }
            ////////////////////////////////////////////////////////////////////////////
            } //else
         }
         /****************************************************************************************/
         /*-----エントリ------------------------------------------------------------------------*/
         /****************************************************************************************/
         if(pEpisode.MenuLookXy[0] < 256){//本表示時のみ
            // Runs after every input branch. The cursor moves to the touch point, and it gets the
            // "on" palette and a set MenuLookHitObjFlg only when ChkOkNo for the selected area
            // equals exactly 1, which is stricter than the nonzero test used when the map is read.
            pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_CURSOR_1].xy[0]=pEpisode.MenuLookXy[0];//カーソル位置設定
            pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_CURSOR_1].xy[1]=pEpisode.MenuLookXy[1];
            if(pEpisode.ChkSelectNo != 0 && pEpisode.ChkOkNo[pEpisode.ChkSelectNo-1] == 1)//エリア＆カーソルが合っているなら！
            {
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_CURSOR_1].palette_offset = episode_main.POLYOBJ_LOOK_CURSOR_ON_PALLET_ID;
               pEpisode.MenuLookHitObjFlg = 1;
            }
            else
            {
               // When there is no hit, rot[2] of the whole object is reset to 0 along with the
               // cursor palette.
               pPolyObj[2].rot[2]=0;
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_CURSOR_1].palette_offset = episode_main.POLYOBJ_LOOK_CURSOR_OFF_PALLET_ID;
               pEpisode.MenuLookHitObjFlg = 0;
            }
            pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_CURSOR_1].animmode = 0;
         }
         else{
            // The cursor gets animmode 2 whenever x is 256 or more, including the 256 forced
            // during scrolling.
            pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_CURSOR_1].animmode = 2;
         }
         //矢印アニメ
         if(pEpisode.MenuLookMode==0)
         {
            // In mode 0, L or U gets animmode 2 and R or D gets 0, and mode 1 reverses this.
            // Because arrow taps need animmode 0, only the arrow pointing toward the unscrolled
            // end can start a scroll.
            if(pEpisode.MenuLookModeFlg==1){
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_L].animmode = 2;
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_R].animmode = 0;
            }
            if(pEpisode.MenuLookModeFlg==2){
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_U].animmode = 2;
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_D].animmode = 0;
            }
         }
         else
         {
            if(pEpisode.MenuLookModeFlg==1){
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_L].animmode = 0;
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_R].animmode = 2;
            }
            if(pEpisode.MenuLookModeFlg==2){
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_U].animmode = 0;
               pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_D].animmode = 2;
            }
         }
         //パズルピースは画面外へ
         pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_PUZZLE].xy[0] = -256;
         // The puzzle piece is parked at (-256,-256), and table z_pos is set to -100, every frame
         // on this screen.
         pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_PUZZLE].xy[1] = -256;
         pPolyObj[2].PoryTblStatus[0].z_pos = -100;

         // The phase index changes every 8 frames; for example, frame 37 gives 37/8 = 4 and 4%4 =
         // 0, and frame 90 gives 11%4 = 3. U and L subtract the offset while D and R add it, so
         // opposite arrows move apart and together symmetrically around y 8 and x 112.
         pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_U].xy[1] = (8 - TotchOk_XPosTbl[(rand.Get_FlameCount()/8)%4]);
         pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_D].xy[1] = (TotchOk_XPosTbl[(rand.Get_FlameCount()/8)%4] + 8);

         pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_L].xy[0] =(112 - TotchOk_XPosTbl[(rand.Get_FlameCount()/8)%4]);
         pPolyObj[2].pCharaData[episode_main.POLYOBJ_LOOK_INV_R].xy[0] = (TotchOk_XPosTbl[(rand.Get_FlameCount()/8)%4] + 112);
      }
   }
}
