package game.conan.overlay.episode;

import game.conan.backup.backup;
import game.conan.draw.character;
import game.conan.draw.polyobj;
import game.conan.draw.screenobj;
import game.conan.dummy;
import game.conan.file.file;
import game.conan.kernel.font;
import game.conan.kernel.system_mess;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;

public class episode_fontword_sub {

    public static void SetFontVramData(int x, int y, int col, int size) {
        getIns().SetFontVramData0(x, y, col, size);
    }

    void SetFontVramData0(int x, int y, int col, int size) {
        final polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
        final backup.TBackup pBackupData = backup.getInsBackup();
        final screenobj.TScreenObj[] pScreenObj = screenobj.getScreenObj();
        final byte[] set_font = new byte[2];
        if( size == 12 )   //フォントの大きさが 12 の場合
        {
            set_font[0] = (byte)((pBackupData.DataSet.buff[pBackupData.DataSet.buff_y ][pBackupData.DataSet.buff_x] & 0xff00) >>8);
            set_font[1] = (byte)((pBackupData.DataSet.buff[pBackupData.DataSet.buff_y ][pBackupData.DataSet.buff_x] & 0xff));
            int test1 =11;
            int ixddd,ixddd2;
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
                set_font[0] = (byte)0x81;
                set_font[1] = (byte)0xa1;
            }
            ixddd= set_font[1]-0x40;
            
            int xPos = (int)(x*2.5f);
            int yPos = (int)(y*2.5f);
            
            if( ( pBackupData.DataSet.FlgData[0]&0x200L)>0L )
            {

                PE_ResMgr.regFontAdrTuo(pPolyObj[0].pBuff, pPolyObj[0].pCharData[2], set_font, xPos, (yPos-15), (col+1+0x10), 30, "");
            }
            else
            {
                PE_ResMgr.regFontAdr(pScreenObj[0].pBuff, pScreenObj[0].pCharData[3],set_font, xPos, yPos, (col+1), 30, "");

            }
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
        pBackupData.DataSet.Buff_Now = 0;
        int ChkWord;
        // Scan the script until the matching label is found
        for(;;)
        {
            ChkWord = ((ptFont.pBuff.getU8Val(pBackupData.DataSet.Buff_Now)<<8)+ptFont.pBuff.getU8Val(pBackupData.DataSet.Buff_Now+1));
            pBackupData.DataSet.Buff_Now +=2;
            if( ChkWord < episode_main.CMD_CHK_MAX )
            {
                if( (ChkWord == episode_main.LAB_CHK))
                {
                    if( (ptFont.pBuff.getU8Val(pBackupData.DataSet.Buff_Now) == (pos)) )
                    {
                        pBackupData.DataSet.Buff_Now++;
                        return;
                    }
                }
                pBackupData.DataSet.Buff_Now += system_mess.ID_BYTE_COUNT[ChkWord-0x7000];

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
            ChkWord = ((ptFont.pBuff.getU8Val(pos)<<8)+ptFont.pBuff.getU8Val(pos+1));
            pos +=2;

            if( ChkWord < episode_main.CMD_CHK_MAX )
            {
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
                        if( ((ptFont.pBuff.getU8Val(pos)<<8)+ptFont.pBuff.getU8Val(pos+1)) == 999 )
                        {
                             return MessCount;
                        }
                        if( ((ptFont.pBuff.getU8Val(pos)<<8)+ptFont.pBuff.getU8Val(pos+1)) == 998 )
                        {
                            pBackupData.DataSet.Mess_Top_Count[15] = ((ptFont.pBuff.getU8Val(pos)<<8)+ptFont.pBuff.getU8Val(pos+1));
                            pos +=2;
                            pBackupData.DataSet.Mess_Top_Pos[15] = pos;
                        }
                        else
                        {
                            pBackupData.DataSet.Mess_Top_Count[MessCount] = ((ptFont.pBuff.getU8Val(pos)<<8)+ptFont.pBuff.getU8Val(pos+1));
                            pos +=2;
                            pBackupData.DataSet.Mess_Top_Pos[MessCount] = pos;
                            MessCount++;

                        }
                        continue;
                    }

                    if( ptFont.pBuff.getU8Val(pos) == 99  )//次のセリフが無い場合
                    {
                         return MessCount;
                    }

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
                        pBackupData.DataSet.Mess_Top_Count[MessCount] = ptFont.pBuff.getU8Val(pos);
                        pos++;
                        pBackupData.DataSet.Mess_Top_Pos[MessCount] = pos;
                    }
                    MessCount++;
                    continue;
                }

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


        pCharacter[1].pCharaData[0].animmode = 0;
        pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_sub.pak",null,null,(system_mess.InfoSubCharTbl[mode] + No),1);

        System.arraycopy(pEpisode.pMain_Data[11].data,  pEpisode.pMain_Data[11].ofs, pCharacter[1].pColor256.data, pCharacter[1].pColor256.ofs,512);
        System.arraycopy(pEpisode.pMain_Data[11].data, (pEpisode.pMain_Data[11].ofs + 512), pCharacter[1].pCharData[0].data, pCharacter[1].pCharData[0].ofs, 25600);
        PE_Util.OS_FREE(pEpisode.pMain_Data[11]);

        pCharacter[1].anim_no_c_back[0] = 0xff;

        if( pBackupData.DataSet.WaitModeInit != 0){
            dummy.G2S_SetBlendAlpha(0, 0, 16, 0);
        }
        pCharacter[1].status |= 0x10;


        pEpisode.pMain_Data[11] = file.FileLoadPack("/pack/all_info_mess.pak",null,null,(No*4 + 412*mode)  + (lang),0);
        pCharacter[0].pCharaData[1].animmode = 0;
        PE_ResMgr.eraseFontAdr(pCharacter[0].pCharData[1]);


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



        PE_Util.OS_FREE(pEpisode.pMain_Data[9]);
        PE_Util.OS_FREE(pEpisode.pMain_Data[1]);
        PE_Util.OS_FREE(pEpisode.pMain_Data[3]);

        if( (pBackupData.DataSet.FlgData[0] &0x100L )>0L ){
            pEpisode.pMain_Data[1] = (file.FileLoadWorkSet("/menu/pm_sys2.zzz"));
            pEpisode.ConaKinAllFlg = 2;
        }else{
            pEpisode.pMain_Data[1] = (file.FileLoadWorkSet(episode_main.Main_Mode_FileName[((pBackupData.DataSet.ConaKinFlg) * 33+0)]));
            pEpisode.ConaKinAllFlg = pBackupData.DataSet.ConaKinFlg;
        }
        pEpisode.pMain_Data[9] = (file.FileLoadWorkSet(episode_main.Main_Mode_FileName[(pBackupData.DataSet.ConaKinFlg*33+2)]));
        pEpisode.pMain_Data[3] = (file.FileLoadWorkSet(episode_main.Main_Mode_FileName[(pBackupData.DataSet.ConaKinFlg*33+3)]));

        polyobj.SetPolyObjInit(2,pEpisode.pMain_Data[3]);
        polyobj.SetPolyObjInit(0,pEpisode.pMain_Data[1]);
        screenobj.SetScreenObjInit(pEpisode.pMain_Data[9], 0 );

        episode_screenobj.E_Rogic_Init(1);


        if( (pBackupData.DataSet.FlgData[0] &0x100L )>0L ){
            pBackupData.DataSet.Bg3_File_No[0] = 496;
        }else{
            pBackupData.DataSet.Bg3_File_No[0] = pBackupData.DataSet.ConaKinFlg + 509;
        }

        if( pBackupData.DataSet.Bg3_File_No[1] < 188 )
        {
            pEpisode.pMain_Data[11] = (file.FileLoadPack("/pack/talk_name.pak", null, null,(pBackupData.DataSet.Bg3_File_No[1]+109),1) );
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
        if( ( pBackupData.DataSet.status & 0x0004 ) >0 ){
            pBackupData.DataSet.status ^= 0x0004;
            pBackupData.DataSet.rubipos = 0;
        }
        return 0;
    }

    public static int CheckBacklogSaveTxt() {
        return getIns().CheckBacklogSaveTxt0();
    }

    int CheckBacklogSaveTxt0() {
        final episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
        return pEpisode.miyaburi_mode==1?0:1;
    }
}
