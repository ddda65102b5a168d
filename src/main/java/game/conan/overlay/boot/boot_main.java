/*
 * Drives the boot sequence as a per-frame state machine: each call runs one step for pBoot.iMode,
 * then draws the background and renders the root view. From a fresh TBoot the path goes through
 * logo init (sound, save-slot results, first background), the news fetch, the au start and license
 * checks, two timed background screens, and a term step that saves system data, sets the next
 * overlay and returns 1. Most later steps wait until the low three bits of gtFade[1].status are
 * clear. All run state lives in pBoot, which is dropped when the run finishes.
 */
package game.conan.overlay.boot;

import bng.conan.google2.ConanActivity;
import bng.conan.google2.guiOpeParam;

import game.conan.backup.backup;
import game.conan.draw.polyobj;
import game.conan.draw.screenbg;
import game.conan.file.file;
import game.conan.kernel.fade_control;
import game.conan.kernel.system_mess;
import game.conan.konan_main;
import game.conan.sound.sound;

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

public class boot_main {
	private static boot_main ins = new boot_main();

	static public boot_main getIns() {
		return ins;
	}

	// Runs one frame of the boot sequence; returns 1 when finished, -1 otherwise
	static public int Boot_Main() {
		return ins.boot_Main();
	}

	// Save data header tags
	static public String[] TagName = { "dsconans", "dsconan0", "dsconan1", "dsconan0" };

	/**
	 * Per-run boot state; a new instance starts in BOOT_MODE_LOGO_INIT.
	 */
	public static class TBoot {
		public pjs.ADRDATA[] pPack = new pjs.ADRDATA[2];
		public pjs.ADRDATA[] pPackBg = new pjs.ADRDATA[2];
		public BOOT_MODE iMode;
		public int iCount;
		public int[] MovieTexChk = new int[16];

		public int MovieTotalCount;

		TBoot() {
			iMode = BOOT_MODE.BOOT_MODE_LOGO_INIT;
		}
	};

	public enum BOOT_MODE {
		BOOT_MODE_au,
		BOOT_MODE_auLICENSE,
		BOOT_MODE_LODE_NEWS,
		BOOT_MODE_LOGO_INIT,
		BOOT_MODE_LOGO_MAIN,

		BOOT_MODE_LOGO2_INIT,
		BOOT_MODE_LOGO2_MAIN,

		BOOT_MODE_LOGO3_INIT,
		BOOT_MODE_LOGO3_MAIN,

		BOOT_MODE_LOGO4_INIT,
		BOOT_MODE_LOGO4_MAIN,

		BOOT_MODE_LOGO_ERROR,
		BOOT_MODE_LOGO_TERM
	};

	/**
	 * Set to null when a run finishes and rebuilt lazily by the next boot_Main call.
	 */
	public TBoot pBoot = new TBoot();

	private int boot_Main() {
		PE_DATA pdData = PE_DATA.getIns();
		system_mess.TSystemMess gSystemMess = system_mess.getIns().gSystemMess;
		backup.TBackup gBackup = backup.getInsBackup();
		fade_control.TFade[] gtFade = fade_control.getTFade();
		int iRet = -1;
		// Only reached after a finished run, because the field initializer already supplies the
		// first TBoot; it also re-inits guiOpeParam and the background colors.
		if (pBoot == null) {
			pBoot = new TBoot();
			pBoot.iMode = BOOT_MODE.BOOT_MODE_LOGO_INIT;
			pdData.rootView.setBackGroundColor(2, 1.0f, 1.0f, 1.0f);
			pdData.rootView.setBackGroundColor(1, 0f, 0f, 0f);

			guiOpeParam.init();
		}

		// An exception here is logged and leaves iMode unchanged, so the same step is retried next
		// frame and drawing still happens.
		try {
			switch (pBoot.iMode) {
			case BOOT_MODE_LOGO_INIT:

				sound.SoundPlayBgmDM();

				// Load system data and apply the sound settings
				gSystemMess.LoadRes[0] = backup.BackupLoad(backup.BACKUP_SAVE_SYSTEM);
				// Runs right after the system load so the loaded BGM/SE switches take effect
				// before anything else plays.
				sound.SetSoundOption(gBackup.SysSet.SoundBGM_ONOFF, gBackup.SysSet.SoundSE_ONOFF);

				gSystemMess.LoadRes[1] = backup.BackupLoad(backup.BACKUP_SAVE_1);
				gSystemMess.LoadRes[2] = backup.BackupLoad(backup.BACKUP_SAVE_2);
				gSystemMess.LoadRes[3] = backup.BackupLoad(backup.BACKUP_SAVE_3);
				if (0 != (gSystemMess.LoadRes[1] == 3 ? 1 : 0) && 0 != gBackup.SysSet.SaveOk[0])
					gSystemMess.LoadRes[1] = 1;
				if (0 != (gSystemMess.LoadRes[2] == 3 ? 1 : 0) && 0 != gBackup.SysSet.SaveOk[1])
					gSystemMess.LoadRes[2] = 1;

				if (0 != (gSystemMess.LoadRes[3] == 3 ? 1 : 0) && 0 != gBackup.SysSet.SaveOk[2])
					gSystemMess.LoadRes[3] = 1;

				// Compares the eighth character of DataSetHed[2]'s tag with the matching TagName
				// entry; only applies while slot 3 reads 0.
				if (gSystemMess.LoadRes[1] == 1 && gSystemMess.LoadRes[3] == 0
						&& gBackup.DataSetHed[2].tag[7] == TagName[1].codePointAt(7))
					gSystemMess.LoadRes[1] = 4;
				if (gSystemMess.LoadRes[2] == 1 && gSystemMess.LoadRes[3] == 0
						&& gBackup.DataSetHed[2].tag[7] == TagName[2].codePointAt(7))
					gSystemMess.LoadRes[2] = 4;
				// Checked after the promotions above, so a slot just changed to 1 or 4 no longer
				// counts as 0 or 3. With {_,3,0,1} and SaveOk[0] zero, slot 3 becomes 5.
				if (gSystemMess.LoadRes[3] == 1) {
					if (gSystemMess.LoadRes[1] == 0 && gSystemMess.LoadRes[2] == 0)
						gSystemMess.LoadRes[3] = 5;
					if (gSystemMess.LoadRes[1] == 0 && gSystemMess.LoadRes[2] == 3)
						gSystemMess.LoadRes[3] = 5;
					if (gSystemMess.LoadRes[2] == 0 && gSystemMess.LoadRes[1] == 3)
						gSystemMess.LoadRes[3] = 5;
				}

				polyobj.PolyObjClear(0);

				pBoot.iCount = 0;

				gtFade[0].fade_speed = 4;
				gtFade[1].fade_speed = 4;
				pBoot.pPackBg[0] = null;

				gtFade[1].count[6] = 256;
				gtFade[1].count_point[6] = 256;

				pBoot.pPackBg[0] = file.FileLoadPack("/pack/background.pak", null, null, 503, 1);

				screenbg.SetScreenBgInit(pBoot.pPackBg[0], 1);

				pBoot.iCount = 0;

				guiOpeParam.init();

				// Continues to the news fetch rather than a logo step.
				pBoot.iMode =BOOT_MODE.BOOT_MODE_LODE_NEWS;

				break;

			case BOOT_MODE_LOGO2_MAIN:
				if ((gtFade[1].status & 07) <= 0)

					pBoot.iMode = BOOT_MODE.BOOT_MODE_LOGO3_INIT;

				break;
				
			case BOOT_MODE_LOGO3_INIT:
				if ((gtFade[1].status & 07) <= 0) {

					pBoot.pPackBg[0] = null;
					pBoot.pPackBg[0] = file.FileLoadPack("/pack/background.pak", null, null, 594, 1);

					screenbg.SetScreenBgInit(pBoot.pPackBg[0], 1);

					pBoot.iCount = 0;

					fade_control.FadeControl_Init(2, 1);
					pdData.rootView.setBackGroundColor(2, 1.0f, 1.0f, 1.0f);

					pBoot.iMode = BOOT_MODE.BOOT_MODE_LOGO3_MAIN;
				}
				break;
			case BOOT_MODE_LOGO3_MAIN:
				if ((gtFade[1].status & 07) <= 0) {
					// A nonzero MessMode skips the timed display and goes straight to the term
					// step.
					if (gSystemMess.MessMode != 0) {
						pBoot.iMode = BOOT_MODE.BOOT_MODE_LOGO_TERM;
						pBoot.iCount = 0;
					} else {

						// Show the logo for 120 frames
						pBoot.iCount++;
						if (pBoot.iCount >= 120) {

							fade_control.FadeControl_Init(3, 0);
							fade_control.FadeControl_Init(3, 1);
							pdData.rootView.setBackGroundColor(2, 1.0f, 1.0f, 1.0f);
							pBoot.iMode = BOOT_MODE.BOOT_MODE_LOGO4_INIT;
						}
					}
				}
				break;
				
			case BOOT_MODE_LOGO4_INIT:
				if ((gtFade[1].status & 07) <= 0) {

					pBoot.pPackBg[0] = null;
					pBoot.pPackBg[0] = file.FileLoadPack("/pack/background.pak", null, null, 500, 1);

					screenbg.SetScreenBgInit(pBoot.pPackBg[0], 1);

					pBoot.iCount = 0;

					fade_control.FadeControl_Init(2, 1);
					pdData.rootView.setBackGroundColor(2, 1.0f, 1.0f, 1.0f);

					pBoot.iMode = BOOT_MODE.BOOT_MODE_LOGO4_MAIN;
				}
				break;
			case BOOT_MODE_LOGO4_MAIN:
				if ((gtFade[1].status & 07) <= 0) {
					if (gSystemMess.MessMode != 0) {
						pBoot.iMode = BOOT_MODE.BOOT_MODE_LOGO_TERM;
						pBoot.iCount = 0;
					} else {

						pBoot.iCount++;
						if (pBoot.iCount >= 120) {

							// Set only on this path, not when MessMode cuts the screen short.
							system_mess.g_bTitleBGMSaiseiwoOkuraseru = true;

							fade_control.FadeControl_Init(1, 0);
							fade_control.FadeControl_Init(1, 1);
							pdData.rootView.setBackGroundColor(2, 1.0f, 1.0f, 1.0f);
							pBoot.iMode = BOOT_MODE.BOOT_MODE_LOGO_TERM;
						}
					}
				}
				break;

			case BOOT_MODE_LOGO_ERROR:
				if (0 == (gSystemMess.status & system_mess.SYSM_STATUS_POSE)) {
					gBackup.SysSet.Episod[0] = 1;
					backup.BackupSave(backup.BACKUP_SAVE_SYSTEM);

					// Dropping pBoot here makes the next call start a new run; returning 1 also
					// skips this frame's drawing.
					pBoot = null;

					konan_main.OverlayNo[1] = 3;

					return 1;

				}
				break;
			case BOOT_MODE_LOGO_TERM:
				if ((gtFade[1].status & 07) <= 0) {

					screenbg.ScreenBgFreeAll();
					pBoot.pPackBg[0] = null;
					pBoot.pPack[1] = null;

					gBackup.SysSet.Episod[0] = 1;
					backup.BackupSave(backup.BACKUP_SAVE_SYSTEM);

					pBoot = null;

					konan_main.OverlayNo[1] = 3;

					return 1;
				}
				break;
			case BOOT_MODE_au:
				// A new callback object is built and registered every frame until auSysStart
				// returns true; its sendGuiOpe calls auBuych.
				guiOpeParam.createParam sendGuiParamaToAuth = new guiOpeParam.createParam() {
					@Override
					public void setGuiOpeParam() {
					}
					
					@Override
					public void sendGuiOpe() {
						ConanActivity.getIns().auBuych();
					}
				};

				ConanActivity.getIns().setGuiParam(sendGuiParamaToAuth);
				if(ConanActivity.getIns().auSysStart()) {
					pBoot.iMode = BOOT_MODE.BOOT_MODE_auLICENSE;
				}
				break;

			case BOOT_MODE_auLICENSE:

				// Polls each frame until the license check passes, then resumes at the LOGO3
				// background.
				if(ConanActivity.getIns().auLicense()){

					fade_control.FadeControl_Init(3, 1);
					pdData.rootView.setBackGroundColor(2, 1.0f, 1.0f, 1.0f);

					pBoot.iMode = BOOT_MODE.BOOT_MODE_LOGO3_INIT;
				}

				break;

			case BOOT_MODE_LODE_NEWS:
				// Both 1 and -1 move on to the au step; any other value keeps polling next frame.
				int res = guiOpeParam.execLineNews();
				if(res== 1){

					PE_Util.PLog_d("getNews", "get News");
					pBoot.iMode = BOOT_MODE.BOOT_MODE_au;
				}
				else if(res== -1){

					PE_Util.PLog_e("getNews", "not get");
					pBoot.iMode = BOOT_MODE.BOOT_MODE_au;
				}

			}
		} catch (Exception e) {
			PE_Util.errerStatckDisp(e);
			PE_Util.PLog_e("boot_main", "stepExec");
		}
		// Resets both background colors every frame, overriding any set in the switch.
		pdData.rootView.setBackGroundColor(1, 0, 0, 0);
		pdData.rootView.setBackGroundColor(2, 1.0f, 1.0f, 1.0f);

		PE_ResMgr.coerceFadeFlg(false, 1);
		// Kept in a separate try so a BGDraw failure does not stop the root view from rendering.
		try {
			screenbg.BGDraw();
		} catch (Exception e) {
			PE_Util.PLog_e("boot_main", "BGDraw");
		}
		try {
			pdData.rootView.renderStart(3);
			pdData.rootView.renderUpdate();

			pdData.rootView.renderEnd();
		} catch (Exception e) {
			PE_Util.PLog_e("boot_main", "rootView");
		}

		// Stays -1 for every frame that does not finish the run.
		return iRet;
	}

};
