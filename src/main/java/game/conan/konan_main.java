/*
 * Drives the game frame by frame. The first update after construction or init() sets up every
 * subsystem and resets rendering. Every update then runs the VRAM load steps, fade, pad and
 * system-message handling before dispatching to the current overlay (boot, episode or title). An
 * overlay change is requested by writing OverlayNo[1]; update copies it into OverlayNo[0] and
 * mStep, keeps the previous value in OverlayNo[2], and tears down GL resources through sysReset on
 * the switching frame. It also stops sound while the keyguard is active, restores the BGM setting
 * afterwards, and holds the shared title-back request record.
 */
package game.conan;

import android.app.KeyguardManager;

import bng.conan.google2.ConanActivity;

import game.conan.backup.backup;
import game.conan.draw.character;
import game.conan.draw.fadeControlObj;
import game.conan.draw.polyobj;
import game.conan.draw.screenbg;
import game.conan.draw.screenobj;
import game.conan.kernel.fade_control;
import game.conan.kernel.font;
import game.conan.kernel.kernel;
import game.conan.kernel.pad;
import game.conan.kernel.rand;
import game.conan.kernel.system_mess;
import game.conan.overlay.boot.boot_main;
import game.conan.overlay.episode.episode_main;
import game.conan.overlay.title.title_main;
import game.conan.sound.sound;

import ralnovia.Engine.PEViewManager;
import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.View_Sound;

public class konan_main{
    
	public static final boolean OGWDBG_LOGO_SKIP = false;

	public static int conanNextStep	= 0;

	/**
	 * The OVERLAY_ values match the ordinals of OV_MAIN: boot 0, episode 1, minigame 2, title 3,
	 * none 4.
	 */
	public static final int OVERLAY_NONE = 4;
	public static final int OVERLAY_BOOT_MAIN	= 0;
	public static final int OVERLAY_EPISODE_MAIN = 1;
	public static final int OVERLAY_MINIGAME_MAIN = 2;
	public static final int OVERLAY_TITLE_MAIN	= 3;

	/**
	 * Index 0 is the overlay now running, 1 the one to run next, 2 the one that ran before the
	 * last switch.
	 */
	public static int[] OverlayNo=new int[3];
	
	public enum OV_MAIN {
		OV_BOOT_MAIN,
		OV_EPISODE_MAIN,
		OV_MINIGAME_MAIN,
		OV_TITEL_MAIN,
		OV_NONE,
	}

    public boolean initFlag;
    public int mStep;

    /**
     * True while the screen is not locked; it starts true so the first frame does not trigger a
     * sound restore.
     */
    boolean aisScreenLock;
    
    public konan_main(){
        initFlag = true;
        mStep = OVERLAY_NONE;

        aisScreenLock = true;
    }
    

    /**
     * 初期化処理
     * 
     */
    public void init(){
        initFlag = true;      
    }

    /**
     * 更新処理
     * 
     */
    public void update(){
		// The ambient table is emptied at the start of every frame, so registrations only last
		// until the next update.
		fadeControlObj.TAmbData.flash();

        if (initFlag) {
            backup.yougisyaTexId[0] = 65535;
            backup.yougisyaTexId[1] = 65535;
            backup.yougisyaLoadId[0] = (-1);
            backup.yougisyaLoadId[1] = (-1);
			backup.oldSplTexIds[0] = 65535;
			backup.oldSplTexIds[1] = 65535;
			backup.oldGlTexName[0] = null;
			backup.oldGlTexName[1] = null;
			
            character.CharInit();
            screenbg.ScreenBgInit ();
            screenobj.ScreenObjInit ();
            polyobj.PolyObjInitAlloc();
            font.FontInitFarst();
            backup .BackupInit();
            sound.SoundInit();
            fade_control.FadeInit();
            mStep = 1;
            initFlag = false;

		/*						今動いて無いオーバーレイを無視するため			*/
            OverlayNo[0] = OVERLAY_NONE;
			OverlayNo[1] = OVERLAY_BOOT_MAIN;
			OverlayNo[2] = OVERLAY_NONE;

			boot_main.TBoot pBoot = boot_main.getIns().pBoot;
			title_main.TTitle pTitle = title_main.getIns().pTitle;

			// StepがInitの場合、画像と演算領域は殺しおく
			if( pBoot != null )
			{
				pBoot.pPack[0] = null;
				pBoot.pPack[1] = null;
				pBoot.pPackBg[0] = null;
				pBoot.pPackBg[1] = null;

				boot_main.getIns().pBoot = null;
				pBoot = null;
			}

			if( pTitle != null )
			{
				pTitle.Char_Data_Buff[0] = null;
				pTitle.Char_Data_Buff[1] = null;
				pTitle.Char_Data_Buff[2] = null;
				pTitle.Char_Data_Buff[3] = null;
				pTitle.Char_Data_Buff[4] = null;

				pTitle.Bg_Data_Buff[0] = null;
				pTitle.Bg_Data_Buff[1] = null;
				pTitle.Bg_Data_Buff[2] = null;
				pTitle.Bg_Data_Buff[3] = null;
				pTitle.Bg_Data_Buff[4] = null;

				title_main.getIns().pTitle = null;
				pTitle = null;
			}

			sysReset();

        }
        
		// VRAM load steps run before fade control and pad input on every frame.
		VBlankIntr();
		fade_control.FadeControl ();
        pad.getInstance().PadControl ();
        
		system_mess.SysMessControl ();
		
		int oldStep ;
		oldStep = mStep;		
		// A switch happens only when the requested overlay differs from the running one; writing
		// the same value again changes nothing.
		if(  OverlayNo [0] != OverlayNo [ 1 ] ) {
			OverlayNo [ 2 ] = OverlayNo [0];
			OverlayNo [ 0 ] = OverlayNo [ 1 ];
			mStep = OverlayNo [0];
		    }
		
		/*		画面ロック有効・無効設定		*/
		
		ConanActivity iR = ConanActivity.getIns();
		KeyguardManager km =(KeyguardManager) iR.getSystemService(iR.getIns().KEYGUARD_SERVICE);
		// StopSound(0) is called on every frame the keyguard is active, and clearing the flag
		// marks that sound must be restored once it goes away.
		if( km.inKeyguardRestrictedInputMode() ) {
			View_Sound.StopSound(0);	// 画面サスペンド状態は全音声OFF
			aisScreenLock = false;
		    }
		else if( !aisScreenLock ) {
		    // 復帰したとき
			View_Sound.SoundONOFF(backup.getInsBackup ().SysSet.SoundBGM_ONOFF);
		    aisScreenLock = true;
		    }
		
		switch (mStep) {
		    case OVERLAY_MINIGAME_MAIN:
		    break;
		    case OVERLAY_BOOT_MAIN:
			boot_main.Boot_Main ();
		    break;
		    case OVERLAY_EPISODE_MAIN:
		    	// On the frame that switches into episode this call is skipped, so Episode_Main
		    	// first runs after the teardown and sysReset below.
		    	if( mStep == oldStep )
					episode_main.Episode_Main ();
		    break;
		    case OVERLAY_TITLE_MAIN:
			title_main._Title_Main ();
		    break;
		    case OVERLAY_NONE:
		    break;			
		    }

		// When the new overlay is boot, no teardown runs, and the view is not made visible on that
		// frame because setVisible(true) only runs when the step is unchanged.
		if( mStep != oldStep )
		{	//終了処理
			if( OverlayNo[0] != OVERLAY_BOOT_MAIN )
			{
				PEViewManager.setBackColorR(0,0,0,2);
				PEViewManager.setBackColorR(0,0,0,1);
				PEViewManager.setVisible(false,0);
				sysReset();

				if( mStep == OVERLAY_EPISODE_MAIN )
				{
					episode_main.Episode_Main ();
				}
			}

		}else
		    PEViewManager.setVisible(true,0);

		rand.RandMain ();
    }


    /**
     * Sets render targets 2 and 1 to black and renders one empty pass on each. It then deletes the
     * GL data, resets the resource manager and rebuilds its list, and sets up GL data and debug
     * state again only after the list is rebuilt. Last, it requests garbage collection.
     */
    public void sysReset()
	{
		boot_main.TBoot pBoot = boot_main.getIns().pBoot;
		title_main.TTitle pTitle = title_main.getIns().pTitle;
		font.TFont tfont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		PE_DATA pdData = PE_DATA.getIns();

		pdData.rootView.setBackGroundColor(2,0,0,0);
		pdData.rootView.setBackGroundColor(1,0,0,0);
		pdData.rootView.renderStart(2);
		pdData.rootView.renderEnd();
		pdData.rootView.renderStart(1);
		pdData.rootView.renderEnd();

		PE_ResMgr peResData = PE_ResMgr.getIns();
		pdData.rootView.glDataDelete();
		PE_ResMgr.allReset();
		peResData.initList();
		pdData.rootView.glDataInit();
		pdData.rootView.debugInit();

		System.gc();
	}

	/**
	 * Releases everything an overlay may hold: boot and title buffers are dropped, and the
	 * episode's 2 chara buffers, 14 main data buffers, flow, outline and BG buffers go through
	 * OS_FREE. Font and system-message buffers are dropped, then the fade, character, poly, BG and
	 * object systems are reset or freed, and the first four poly entries are cleared. gSystemMess
	 * and gFont are used without a null check, so both must exist when this is called.
	 */
	public void allFree() {
		boot_main.TBoot pBoot = boot_main.getIns().pBoot;
		title_main.TTitle pTitle = title_main.getIns().pTitle;
		font.TFont gFont = font.getIns().tfont;
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;

		int i;

		if (pBoot != null) {
			pBoot.pPack[0] = null;
			pBoot.pPack[1] = null;
			pBoot.pPackBg[0] = null;
			pBoot.pPackBg[1] = null;
			boot_main.getIns ().pBoot = null;
			pBoot = null;
			}
		
		if (pTitle != null) {
			pTitle.Char_Data_Buff[0] = null ;
			pTitle.Char_Data_Buff[1] = null ;
			pTitle.Char_Data_Buff[2] = null ;
			pTitle.Char_Data_Buff[3] = null ;
			pTitle.Char_Data_Buff[4] = null ;

			pTitle.Bg_Data_Buff[0] = null ;
			pTitle.Bg_Data_Buff[1] = null ;
			pTitle.Bg_Data_Buff[2] = null ;
			pTitle.Bg_Data_Buff[3] = null ;
			pTitle.Bg_Data_Buff[4] = null ;
			
			title_main.getIns ().pTitle = null ;
			pTitle = null;
			}
		
        if (pEpisode != null) {
    		// アロケートしているバッファを開放 
        	for(i=0 ; i<  2 ; i++)		PE_Util.OS_FREE(pEpisode.pChara_Data_Buff[i]);
        	for(i=0 ; i<  14 ; i++)		PE_Util.OS_FREE(pEpisode.pMain_Data[i]);
        	PE_Util.OS_FREE(pEpisode.pFlowData);
        	pEpisode.pColorBuff = null;
        	for(i=0 ; i<  2 ; i++)		pEpisode.MessTop[i] = null;
        	PE_Util.OS_FREE(pEpisode.OutLine_Backup_pBgName);
        	PE_Util.OS_FREE(pEpisode.pBg_Data_Buff);
    		}
        
        gSystemMess.pData_Buff = null;
        gFont .pFont_Data_Buff = null;
        gFont .pBgColor_Data_Buff = null;
                    
        fade_control.FadeInit ();
        character.CharFreeAll ();
        polyobj.PolyObjInit ();
        screenbg.ScreenBgFreeAll ();
        screenobj.ScreenObjFreeAll ();
        for(i=0 ; i<  4 ; i++ ) {
        							pPolyObj[i] = null;
        							pPolyFadeObj[i] = null;
        						}
        pPolyFadeObj = null;
		System.gc();
    }

    
    /**
     * VBLANK 処理
     */
    void VBlankIntr () {
    	polyobj.SetPolyCharaVramLoad ();
    	fade_control.FadeControlLoad ();
    	screenbg.SetBGVramLoad();
    	screenobj.SetCharaVramLoad ();
    	character.GX_LoadOBJCHAR ();
    	
		}
    


    //----------------------------------------------------------------------
	//	BG更新中のタイトルバックリクエストリクエストテーブル
	//----------------------------------------------------------------------
	public static kernel.stTitleBackProc g_stTitleBackProc = new kernel.stTitleBackProc();
	//==========================================================================================================
	//	BG更新中のタイトルバックリクエストリクエストテーブルの取得取得
	//==========================================================================================================
	public static kernel.stTitleBackProc Get_stTitleBackProc(){ return g_stTitleBackProc; }
	//==========================================================================================================
	//	実行フラグに実行フラグをセット 
	//==========================================================================================================
	public static void SetTitleBackProc_ExecFlg(boolean flg)
	{
		// The flag is stored as an int, 1 for true and 0 for false.
		kernel.stTitleBackProc pstProc = Get_stTitleBackProc();

		if(flg == true){ pstProc.TitleBackExecFlg = 1; }
		else			{ pstProc.TitleBackExecFlg = 0;}
	}
	//==========================================================================================================
	//	実行フラグの取得
	//==========================================================================================================
	public static boolean GetTitleBackProc_ExecFlg()
	{
		kernel.stTitleBackProc pstProc = Get_stTitleBackProc();
		// Only the exact value 1 counts as set; any other stored value reads as false.
		return ((pstProc.TitleBackExecFlg == 1)?true:false);
	}
	//==========================================================================================================
	//	モードＩＤのセット 
	//==========================================================================================================
	public static void SetTitleBackProc_ModeID(int modeId)
	{
		kernel.stTitleBackProc pstProc = Get_stTitleBackProc();

		pstProc.TitleBackModeID = modeId;
	}
	//==========================================================================================================
	//	モードＩＤの取得（ TITLEBACK_MODE_ID_NONE が帰ってきたら有効なリクエストがありません ） 
	//==========================================================================================================
	public static int GetTitleBackProc_ModeID()
	{
		kernel.stTitleBackProc pstProc = Get_stTitleBackProc();
		return pstProc.TitleBackModeID;
	}
	//==========================================================================================================
	//	リクエストの存在の有無判定 
	//==========================================================================================================
	public static boolean IsExistTitleBackProcRequest()
	{
		// A request exists whenever the mode ID is anything other than TITLEBACK_MODE_ID_NONE.
		if( GetTitleBackProc_ModeID() != kernel.TITLEBACK_MODE_ID_NONE )
		{
			return true;
		}

		return false;
	}
	//==========================================================================================================
	//	リクエストの無効化（リクエスト領域の無効化） 
	//==========================================================================================================
	public static void ClearTitleBackProcRequest()
	{
		// Only the mode ID is reset; the exec flag keeps its value.
		SetTitleBackProc_ModeID(kernel.TITLEBACK_MODE_ID_NONE);
	}
	/* 初期化する */
	public static void InitTitleBackProc()
	{
		// Clears both the exec flag and the pending mode ID.
		SetTitleBackProc_ExecFlg(false);
		ClearTitleBackProcRequest();
	}

}
