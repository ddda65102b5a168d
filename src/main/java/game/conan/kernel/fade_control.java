/*
 * Drives screen fades for two channels held in the singleton's gtFade array: channel 0 fades
 * textured polygon objects and channel 1 fades the character, screen-object and background layers.
 * Each channel has seven per-layer slots, and each slot's count moves toward a target count_point
 * between 0 and 256. FadeInit resets both channels, then FadeControl_Init or FadeControl_Init_Set
 * picks targets, sets the FADE_STATUS_REQ bit and primes the engine through
 * PE_ResMgr.setAllFadeInit and the root view's background colour. Each FadeControl call steps the
 * requested channels, passes 256 minus the level to PE_ResMgr.setAllFade and raises LoadReq flags,
 * and FadeControlLoad then turns those flags into buffer reload requests and VRAM load flags. REQ
 * is cleared once every slot sits on its target, getIFadeFlg reports whether a fade is still
 * running, and Set_Color_Change rewrites 15-bit palettes into sepia or grey for the filter modes.
 */
package game.conan.kernel;

import game.conan.backup.backup;
import game.conan.draw.character;
import game.conan.draw.fadeControlObj;
import game.conan.draw.polyobj;
import game.conan.draw.screenbg;
import game.conan.draw.screenobj;
import game.conan.dummy;
import game.conan.konan_main;
import game.conan.overlay.episode.episode_main;

import java.util.Arrays;

import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

/**
 * Singleton: most static methods forward to the instance ins, so every caller shares the same two
 * TFade channels.
 */
public class fade_control {
	/**
	 * Values for the chk argument of FadeControl_Init_Set. Its switch maps 1 to slot OBJ256_0, 2
	 * to OBJ256_1, 3 to both, and 5 and 6 to BG3, with 6 using a half target of 128. It maps 4 to
	 * both characters plus BG3, and 0 to every slot for stepped fades but only to the two
	 * characters and BG3 for filter modes.
	 */
	public static final int FADE_CHK_ALL=0;
	public static final int FADE_CHK_CHAR_A=1;
	public static final int FADE_CHK_CHAR_B=2;
	public static final int FADE_CHK_CHAR_AB=3;
	public static final int FADE_CHK_CHAR_AB_B=4;
	public static final int FADE_CHK_BG=5;
	public static final int FADE_CHK_BG_HEARF=6;
	public static final int FADE_CHK_END=7;

	/**
	 * Slot indices into the per-channel count, count_point, LoadReq, Mode and PalsetAll arrays,
	 * whose length is FADE_COLOR_MAX. In _I_FadeAllPaletLoad, slot 0 is shared by the screen
	 * objects and characters, slots 1 and 2 belong to the two characters, 3 and 4 to the two
	 * screen objects, and 5 and 6 to the two backgrounds.
	 */
	public static final int FADE_COLOR_OBJ16=0;
	public static final int FADE_COLOR_OBJ256_0=1;
	public static final int FADE_COLOR_OBJ256_1=2;
	public static final int FADE_COLOR_OBJ256_2=3;
	public static final int FADE_COLOR_OBJ256_3=4;
	public static final int FADE_COLOR_BG1=5;
	public static final int FADE_COLOR_BG3=6;
	public static final int FADE_COLOR_MAX=7;


	/**
	 * Channel 0 reuses slot 0 for its polygon textures, so it shares the index of
	 * FADE_COLOR_OBJ16.
	 */
	public static final int FADE_COLOR_TEX=0;


	/**
	 * Bits of TFade.status; this class only sets, tests and clears FADE_STATUS_REQ, which marks a
	 * channel that FadeControl and FadeControlLoad still have to process.
	 */
	public static final int FADE_STATUS_REQ=1;
	public static final int FADE_STATUS_REQ_C1=2;
	public static final int FADE_STATUS_REQ_C2=4;
	public static final int FADE_STATUS_REQ_ALL=7;
	public static final int FADE_STATUS_REQ_BG3=8;
	public static final int FADE_STATUS_REQ_WIN=16;

	/**
	 * Step added to or removed from a count on each FadeControl call. With _FADE_NORM_ a full 0 to
	 * 256 fade takes 11 calls: ten steps of 24 reach 240 and the eleventh is clamped to 256. With
	 * _FADE_SLOW_ it takes 32 calls.
	 */
	public static final int _FADE_SLOW_=8;
	public static final int _FADE_NORM_=24;

	/**
	 * Modes 0 to 3 are the stepped fades that FadeControl animates. Values of 4 and above are
	 * colour filters, which FadeControl_Init_Set stores per slot in TFade.Mode rather than in
	 * TFade.mode. _FadeControl_Init accepts only modes below FADE_MODE_END.
	 */
	public static final int FADE_MODE_FADEIN_BL=0;
	public static final int FADE_MODE_FADEOUT_BL=1;
	public static final int FADE_MODE_FADEIN_WH=2;
	public static final int FADE_MODE_FADEOUT_WH=3;
	public static final int FADE_MODE_SEPIA=4;
	public static final int FADE_MODE_WHBL=5;
	public static final int FADE_MODE_NEGA=6;
	public static final int FADE_MODE_RED=7;
	public static final int FADE_MODE_BLACK=8;
	public static final int FADE_MODE_WHITE=9;
	public static final int FADE_MODE_NOMAL=10;
	public static final int FADE_MODE_MOSAIC=11;
	public static final int FADE_MODE_END=12;

	/**
	 * Number of fade channels and length of gtFade and gtFadeOld; channel n is passed as n+1 to
	 * PE_ResMgr and the root view.
	 */
	public static final int CHAR_FADE_MAX=2;


	static int[] gtNowFadeVal=new int[CHAR_FADE_MAX];
	/**
	 * Created when the class loads; the static wrappers work on this one instance.
	 */
	private static fade_control ins = new fade_control();
	
	/**
	 * Live per-channel state indexed by channel 0 or 1; _FadeInit swaps in new objects, so
	 * references taken from an earlier getTFade call go stale after it.
	 */
	public TFade[] gtFade;
	/**
	 * Within this class it is read only in _I_FadeAllPaletChange, where a character's sepia
	 * conversion runs only when its count differs from the value held here.
	 */
	public TFade[] gtFadeOld;
	
	 static public fade_control getIns() {
		return ins;
	}
	
	/**
	 * Fills both arrays so every channel is non-null before FadeInit is ever called.
	 */
	fade_control() {
		gtFade = new TFade[CHAR_FADE_MAX];
		gtFadeOld = new TFade[CHAR_FADE_MAX];
		for (int i = 0; i < CHAR_FADE_MAX; i++) {
			gtFade[i] = new TFade();
			gtFadeOld[i] = new TFade();
		}
	}
	
	/**
	 * Returns the live array rather than a copy, so callers that modify it change the fade state
	 * directly.
	 */
	public static TFade[] getTFade() {
		return ins.gtFade;
	}
	
	public static TFade[] getTFadeOld() {
		return ins.gtFadeOld;
	}

	public static void FadeInit()
	{
		ins._FadeInit();
	}
	/**
	 * Replaces both channels and zeroes them with claer. fade_speed has to be set afterwards
	 * because neither the TFade constructor nor claer assigns it, and with a speed of 0
	 * FadeControl would never move a count.
	 */
	public void _FadeInit()
	{
		gtFade[0] = null;
		gtFade[0] = new TFade();
		gtFade[1] = null;
		gtFade[1] = new TFade();
		gtFade[0].claer();
		gtFade[1].claer();
		gtNowFadeVal[0]=0;
		gtNowFadeVal[1]=0;
		gtFade[0].fade_speed=_FADE_NORM_;
		gtFade[1].fade_speed=_FADE_NORM_;
	}

	public static void FadePointerFree(int ID)
	{
		ins._FadePointerFree(ID);
	}
	
	/**
	 * Recreates any null channel before resetting the one at ID, which must be 0 or 1. The reset
	 * keeps the palette objects but zeroes counts, targets and status, then restores the normal
	 * speed.
	 */
	public void _FadePointerFree(int ID)
	{
		if(gtFade[0] == null)
		{
			gtFade[0] = new TFade();
		}
		if(gtFade[1] == null)
		{
			gtFade[1] = new TFade();
		}
		gtFade[ID].claer();
		gtFade[ID].fade_speed=_FADE_NORM_;
	}

	public static boolean getIFadeFlg(int mode, int ID)
	{
		return ins._getIFadeFlg(mode, ID);
	}
	
	/**
	 * Returns false only when the channel runs a stepped fade, every count equals its target, REQ
	 * was still set and every target is 0 or 256. Whenever counts match with REQ set, it also
	 * clears REQ, so FadeControl stops processing the channel. A partial target such as chk 6's
	 * 128 clears REQ yet still returns true, and so does any filter mode or a channel whose REQ
	 * was already clear.
	 */
	public boolean _getIFadeFlg(int mode, int ID)
	{
		boolean result = true;

		if(mode==FADE_MODE_FADEIN_BL || mode == FADE_MODE_FADEIN_WH
			|| mode == FADE_MODE_FADEOUT_BL || mode == FADE_MODE_FADEOUT_WH)
		{
			// All seven slots must sit on their targets before completion is considered; otherwise
			// the else branch reports the fade as running.
			if ((gtFade[ID].count[0] == gtFade[ID].count_point[0] &&
				 gtFade[ID].count[1] == gtFade[ID].count_point[1] &&
				 gtFade[ID].count[2] == gtFade[ID].count_point[2] &&
				 gtFade[ID].count[3] == gtFade[ID].count_point[3] &&
				 gtFade[ID].count[4] == gtFade[ID].count_point[4] &&
				 gtFade[ID].count[5] == gtFade[ID].count_point[5] &&
				 gtFade[ID].count[6] == gtFade[ID].count_point[6]))
			{
				if ((gtFade[ID].status & 1) > 0 )
				{
					// Toggling bit 0 clears REQ because the enclosing test proved it set. This
					// happens before the target checks, so the next call falls through to result
					// and returns true.
					gtFade[ID].status ^= 1;
					if (gtFade[ID].count_point[FADE_COLOR_OBJ16] == 0 || 256 == gtFade[ID].count_point[FADE_COLOR_OBJ16])
					{
						if (gtFade[ID].count_point[FADE_COLOR_OBJ256_0] == 0 || 256 == gtFade[ID].count_point[FADE_COLOR_OBJ256_0])
						{
							if (gtFade[ID].count_point[FADE_COLOR_OBJ256_1] == 0 || 256 == gtFade[ID].count_point[FADE_COLOR_OBJ256_1])
							{
								if (gtFade[ID].count_point[FADE_COLOR_OBJ256_2] == 0 || 256 == gtFade[ID].count_point[FADE_COLOR_OBJ256_2])
								{
									if (gtFade[ID].count_point[FADE_COLOR_OBJ256_3] == 0 || 256 == gtFade[ID].count_point[FADE_COLOR_OBJ256_3])
									{
										if (gtFade[ID].count_point[FADE_COLOR_BG1] == 0 || 256 == gtFade[ID].count_point[FADE_COLOR_BG1])
										{
											if (gtFade[ID].count_point[FADE_COLOR_BG3] == 0 || 256 == gtFade[ID].count_point[FADE_COLOR_BG3])
											{
												return false;
											}
										}
									}
								}
							}
						}
					}
					// Reached when some target lies strictly between 0 and 256, so a partial fade
					// is still treated as active.
					return true;
				}
			}
			else
			{
				return true;
			}
		}
		return result;
	}

	public static void FadeControl_Init( int mode, int ID)
	{
		ins._FadeControl_Init(mode,ID);
	}
	/**
	 * Only stepped modes set targets here. Other modes below FADE_MODE_END are stored and reset
	 * chk but change nothing else, and a mode at or above FADE_MODE_END is ignored. Counts are
	 * left as they are, so a new fade starts from the level the previous one reached.
	 */
	public void _FadeControl_Init(int mode_back, int ID)
	{

		if(mode_back < FADE_MODE_END)
		{
			gtFade[ID].mode=mode_back;

			switch(gtFade[ID].mode)
			{
				//Fadein
				case FADE_MODE_FADEIN_WH:
				case FADE_MODE_FADEIN_BL:
					// Fade-in aims every slot at full level 256. The two character slots are then
					// pulled back to 0 when their palette has no data, so a missing character is
					// not faded in and does not block the completion checks.
					for( int i = FADE_COLOR_OBJ16; i < FADE_COLOR_MAX; i++ )
					{
						gtFade[ID].count_point[i]=256;
					}
					if(gtFade[ID].PalsetAll[FADE_COLOR_OBJ256_0] == null || gtFade[ID].PalsetAll[FADE_COLOR_OBJ256_0].data==null)
					{
						gtFade[ID].count_point[FADE_COLOR_OBJ256_0]=0;
					}
					if(gtFade[ID].PalsetAll[FADE_COLOR_OBJ256_1] == null || gtFade[ID].PalsetAll[FADE_COLOR_OBJ256_1].data==null)
					{
						gtFade[ID].count_point[FADE_COLOR_OBJ256_1]=0;
					}
					gtFade[ID].status|=FADE_STATUS_REQ;
					PE_DATA pdData = PE_DATA.getIns();
					if(2!=ID)
					{
						// Black fades give the channel background black and pass 1 as the last
						// setAllFadeInit argument; white fades use white and 0. Fade-in passes 256
						// as the third argument, where fade-out below passes 0.
						if(mode_back==FADE_MODE_FADEIN_BL)
						{
							pdData.rootView.setBackGroundColor(ID+1, 0.0f, 0.0f, 0.0f);
							PE_ResMgr.setAllFadeInit(true,ID+1, 256, 1);
						}
						else
						{
							pdData.rootView.setBackGroundColor(ID+1, 1.0f, 1.0f, 1.0f);
							PE_ResMgr.setAllFadeInit(true,ID+1, 256, 0);
						}
					}
					break;
					//Fadeout
				case FADE_MODE_FADEOUT_WH:
				case FADE_MODE_FADEOUT_BL:
					// Fade-out aims every slot at 0, including character slots without palette
					// data.
					for( int i = FADE_COLOR_OBJ16; i < FADE_COLOR_MAX; i++ )
					{
						gtFade[ID].count_point[i]=0;
					}

					gtFade[ID].status|=FADE_STATUS_REQ;
					pdData = PE_DATA.getIns();
					if(FADE_MODE_FADEOUT_BL==mode_back)
					{
						pdData.rootView.setBackGroundColor(ID+1, 0.0f, 0.0f, 0.0f);
						PE_ResMgr.setAllFadeInit(true,ID+1, 0, 1);
					}
					else
					{
						pdData.rootView.setBackGroundColor(ID+1, 1.0f, 1.0f, 1.0f);
						PE_ResMgr.setAllFadeInit(true,ID+1, 0, 0);
					}
					break;
				default:
					break;
			}
			// chk is reset to FADE_CHK_ALL, matching the all-slot targets set above.
			gtFade[ID].chk=0;
		}
	}

	public static void FadeControl_Init_Set( int chk, int mode)
	{
		ins._FadeControl_Init_Set(chk,mode);
	}
	/**
	 * Always works on channel 1 and records chk there; chk selects which slots a fade or filter
	 * touches. The background colour is set only for the four stepped modes, and unlike
	 * _FadeControl_Init this path puts no upper bound on mode.
	 */
	public void _FadeControl_Init_Set(int chk, int mode)
	{
		backup.TBackup gBackup = backup.getInsBackup();
		final int ID=1;
		gtFade[ID].chk=chk;	

		PE_DATA pdData = PE_DATA.getIns();
		if(FADE_MODE_FADEOUT_BL==mode||FADE_MODE_FADEIN_BL==mode)
		{
			pdData.rootView.setBackGroundColor(2, 0.0f, 0.0f, 0.0f);
		}
		else if(FADE_MODE_FADEOUT_WH==mode||FADE_MODE_FADEIN_WH==mode)
		{
			pdData.rootView.setBackGroundColor(2, 1.0f, 1.0f, 1.0f);
		}

		// Filter modes leave TFade.mode alone and are stored per slot in Mode for the slots chk
		// selects; chk values outside 0..6 select nothing.
		if(mode>=4)
		{
			switch(chk)
			{
				case 0:
					gtFade[ID].Mode[FADE_COLOR_OBJ256_0]=mode;
					gtFade[ID].Mode[FADE_COLOR_OBJ256_1]=mode;
					gtFade[ID].Mode[FADE_COLOR_BG3]=mode;
					break;
				case 1:
					gtFade[ID].Mode[FADE_COLOR_OBJ256_0]=mode;
					break;
				case 2:
					gtFade[ID].Mode[FADE_COLOR_OBJ256_1]=mode;
					break;
				case 3:
					gtFade[ID].Mode[FADE_COLOR_OBJ256_0]=mode;
					gtFade[ID].Mode[FADE_COLOR_OBJ256_1]=mode;
					break;
				case 4:
					gtFade[ID].Mode[FADE_COLOR_OBJ256_0]=mode;
					gtFade[ID].Mode[FADE_COLOR_OBJ256_1]=mode;
					gtFade[ID].Mode[FADE_COLOR_BG3]=mode;
					break;
				case 5:
					gtFade[ID].Mode[FADE_COLOR_BG3]=mode;
					break;
				case 6:
					gtFade[ID].Mode[FADE_COLOR_BG3]=mode;
					break;
				default:
					break;
			}
			// A selected slot already at 256 is pulled back one step and REQ is set. While the
			// channel's mode is a stepped fade, the next FadeControl then raises it back to its
			// target and sets LoadReq, so the load pass applies the filter. At normal speed, 256
			// becomes 232 and returns on the next call.
			for(int i=0; i<FADE_COLOR_MAX;i++)
			{
				if(gtFade[ID].Mode[i]==mode && gtFade[ID].count[i]==256)
				{
					gtFade[ID].count[i]-=gtFade[ID].fade_speed;
					gtFade[ID].status|=FADE_STATUS_REQ;
				}
			}
			// In overlay 1 the per-slot filter modes are also copied into the backup data.
			if(ID==1 && konan_main.OverlayNo[0]==1)
			{
				for(int i=0; i<FADE_COLOR_MAX;i++)
				{
					gBackup.DataSet.Mode[i] = gtFade[1].Mode[i];
				}
			}
		}
		else
		{
			// Values below 4 replace the channel mode; anything other than the four stepped modes
			// falls to the default case and sets no targets.
			gtFade[ID].mode=mode;

			switch(mode)
			{
				case FADE_MODE_FADEIN_WH:
				case FADE_MODE_FADEIN_BL:
					switch(chk)
					{
						case 0:
							// chk 0 targets 256 on every slot, and a slot already at 256 is pulled
							// back one step so the next step raises its LoadReq. setAllFadeInit is
							// then called for channel 1, passed as 2.
							for( int i = FADE_COLOR_OBJ16; i < FADE_COLOR_MAX; i++ )
							{
								gtFade[ID].count_point[i]=256;
								if(gtFade[ID].count[i]==256)
								{
									gtFade[ID].count[i]-=gtFade[ID].fade_speed;
								}
							}
							if(mode==FADE_MODE_FADEIN_BL)
							{
								PE_ResMgr.setAllFadeInit(true,2, 256, 1);
							}
							else
							{
								PE_ResMgr.setAllFadeInit(true,2, 256, 0);
							}
							break;
						case 1:
							gtFade[ID].count_point[FADE_COLOR_OBJ256_0]=256;
							if(gtFade[ID].count[FADE_COLOR_OBJ256_0]==256)
							{
								gtFade[ID].count[FADE_COLOR_OBJ256_0]-=gtFade[ID].fade_speed;
							}
							break;
						case 2:
							gtFade[ID].count_point[FADE_COLOR_OBJ256_1]=256;
							if(gtFade[ID].count[FADE_COLOR_OBJ256_1]==256)
							{
								gtFade[ID].count[FADE_COLOR_OBJ256_1]-=gtFade[ID].fade_speed;
							}
							break;
						case 3:
							gtFade[ID].count_point[FADE_COLOR_OBJ256_0]=256;
							gtFade[ID].count_point[FADE_COLOR_OBJ256_1]=256;
							if(gtFade[ID].count[FADE_COLOR_OBJ256_0]==256)
							{
								gtFade[ID].count[FADE_COLOR_OBJ256_0]-=gtFade[ID].fade_speed;
							}
							if(gtFade[ID].count[FADE_COLOR_OBJ256_1]==256)
							{
								gtFade[ID].count[FADE_COLOR_OBJ256_1]-=gtFade[ID].fade_speed;
							}
							break;
						case 4:
							gtFade[ID].count_point[FADE_COLOR_OBJ256_0]=256;
							gtFade[ID].count_point[FADE_COLOR_OBJ256_1]=256;
							gtFade[ID].count_point[FADE_COLOR_BG3]=256;
							if(gtFade[ID].count[FADE_COLOR_OBJ256_0]==256)
							{
								gtFade[ID].count[FADE_COLOR_OBJ256_0]-=gtFade[ID].fade_speed;
							}
							if(gtFade[ID].count[FADE_COLOR_OBJ256_1]==256)
							{
								gtFade[ID].count[FADE_COLOR_OBJ256_1]-=gtFade[ID].fade_speed;
							}
							if(gtFade[ID].count[FADE_COLOR_BG3]==256)
							{
								gtFade[ID].count[FADE_COLOR_BG3]-=gtFade[ID].fade_speed;
							}
							break;
						case 5:
							gtFade[ID].count_point[FADE_COLOR_BG3]=256;
							if(gtFade[ID].count[FADE_COLOR_BG3]==256)
							{
								gtFade[ID].count[FADE_COLOR_BG3]-=gtFade[ID].fade_speed;
							}
							break;
						case 6:
							// chk 6 targets half level: any count at or above 128 is set one step
							// below it, 104 at normal speed, so the next FadeControl climbs back
							// to exactly 128.
							gtFade[ID].count_point[FADE_COLOR_BG3]=128;
							if(gtFade[ID].count[FADE_COLOR_BG3]>=128)
							{
								gtFade[ID].count[FADE_COLOR_BG3]=128-gtFade[ID].fade_speed;
							}

							break;
						default:
							break;
					}
					// As in _FadeControl_Init, character slots without palette data are forced to
					// target 0 after the chk switch, overriding any 256 it set.
					if(gtFade[ID].PalsetAll[FADE_COLOR_OBJ256_0] == null || gtFade[ID].PalsetAll[FADE_COLOR_OBJ256_0].data==null)
					{
						gtFade[ID].count_point[FADE_COLOR_OBJ256_0]=0;
					}
					if(gtFade[ID].PalsetAll[FADE_COLOR_OBJ256_1] == null || gtFade[ID].PalsetAll[FADE_COLOR_OBJ256_1].data==null)
					{
						gtFade[ID].count_point[FADE_COLOR_OBJ256_1]=0;
					}
					gtFade[ID].status|=FADE_STATUS_REQ;
					break;
				case FADE_MODE_FADEOUT_WH:
				case FADE_MODE_FADEOUT_BL:
					switch(chk)
					{
						// Fade-out leaves counts alone. Only chk 0 reinitialises the engine fade,
						// and chk 1 to 4 also set the backup char_no of each character being faded
						// out to 255.
						case    0:
							for( int i = FADE_COLOR_OBJ16; i < FADE_COLOR_MAX; i++ )
							{
								gtFade[ID].count_point[i]=0;
							}
							if(FADE_MODE_FADEOUT_BL==mode)
							{
								PE_ResMgr.setAllFadeInit(true,2, 0, 1);
							}
							else
							{
								PE_ResMgr.setAllFadeInit(true,2, 0, 0);
							}
							break;
						case 1:
							gtFade[ID].count_point[FADE_COLOR_OBJ256_0]=0;
							gBackup.DataSet.char_no[0]=255;
							break;
						case 2:
							gtFade[ID].count_point[FADE_COLOR_OBJ256_1]=0;
							gBackup.DataSet.char_no[1]=255;
							break;
						case 3:
							gtFade[ID].count_point[FADE_COLOR_OBJ256_0]=0;
							gtFade[ID].count_point[FADE_COLOR_OBJ256_1]=0;
							gBackup.DataSet.char_no[0]=255;
							gBackup.DataSet.char_no[1]=255;
							break;
						case 4:
							gtFade[ID].count_point[FADE_COLOR_OBJ256_0]=0;
							gtFade[ID].count_point[FADE_COLOR_OBJ256_1]=0;
							gtFade[ID].count_point[FADE_COLOR_BG3]=0;
							gBackup.DataSet.char_no[0]=255;
							gBackup.DataSet.char_no[1]=255;
							break;
						case 5:
							gtFade[ID].count_point[FADE_COLOR_BG3]=0;
							break;
						case 6:
							// chk 6 fade-out uses the same 128 target as fade-in, so the
							// background settles at half level from either direction.
							gtFade[ID].count_point[FADE_COLOR_BG3]=128;
							break;
						default:
							break;
					}
					gtFade[ID].status|=FADE_STATUS_REQ;
					break;

				default:
					break;
			}

		}
	}

	public static void FadeControl()
	{
		ins._FadeControl();
	}
	/**
	 * The loop index named mode is the channel number, and only stepped fades with REQ set are
	 * advanced. After FadeALLColorChang the REQ bit is checked again because its completion branch
	 * may have just cleared it. FadeAllPaletChange then receives 0 for black or 256*256-1, 65535,
	 * for white.
	 */
	public void _FadeControl()
	{
		for(int mode=0; mode<CHAR_FADE_MAX;mode++)
		{
			if((gtFade[mode].status&FADE_STATUS_REQ)>0)
			{
				switch(gtFade[mode].mode)
				{
					case FADE_MODE_FADEOUT_BL:
					case FADE_MODE_FADEIN_BL:
						FadeALLColorChang(mode);
						if(1==(gtFade[mode].status&FADE_STATUS_REQ))
						{
							FadeAllPaletChange(mode, 0);
						}
						break;
					case FADE_MODE_FADEOUT_WH:
					case FADE_MODE_FADEIN_WH:
						FadeALLColorChang(mode);
						if(1==(gtFade[mode].status&FADE_STATUS_REQ))
						{
							FadeAllPaletChange(mode, 256*256-1);
						}
						break;
					default:
						break;
				}
			}
		}
	}
	public static void FadeControlLoad()
	{
		ins._FadeControlLoad();
	}
	/**
	 * Acts on the LoadReq flags that FadeALLColorChang raises, so calling it after FadeControl
	 * lets it see the current step. A count reaches its target in one FadeControl call, but REQ is
	 * cleared only on the next one, so this still runs once with the final counts.
	 */
	public void _FadeControlLoad()
	{
		for(int mode=0; mode<CHAR_FADE_MAX;mode++)
		{
			if((gtFade[mode].status&FADE_STATUS_REQ)>0)
			{
				FadeAllPaletLoad(mode);
			}
		}
	}

	public static void I_FadeAllPaletChange(int mode, int color)
	{
		ins._I_FadeAllPaletChange(mode,color);
	}
	/**
	 * Channel 1 applies the sepia filter to slots whose LoadReq is set; this is skipped while bit
	 * 1 of SPF_Flg is set or char_fadeblackchk is non-zero. Every other channel value only
	 * recomputes LoadReqTex.
	 */
	public void _I_FadeAllPaletChange(int mode, int color)
	{
		backup.TBackup gBackup = backup.getInsBackup();
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;

		if(mode==1)
		{
			// Slots start at FADE_COLOR_OBJ256_0, so the OBJ16 slot never gets a filter here.
			for(int i=FADE_COLOR_OBJ256_0; i< FADE_COLOR_MAX; i++)
			{
				if(gtFade[mode].LoadReq[i]==1)
				{
					if(!dummy.ISFLG64(gBackup.DataSet.SPF_Flg, 1L))
					{
						if(gtFade[mode].char_fadeblackchk==0)
						{
							if(gtFade[mode].Mode[i]==FADE_MODE_SEPIA)
							{
								if(i==FADE_COLOR_BG3&&(konan_main.OverlayNo[0]==1))
								{
									// For BG3 in overlay 1, the conversion reads background 1's
									// pBuffBG and writes its pColor for all 256 entries. Mask 0
									// with charcount 64 reproduces the converted colour unblended.
									// The step is skipped when that background's workSize is 1.
									if(gtBGFadeObj[1].workSize != 1)
									{
										Set_Color_Change( gtScreenBg[1].pBuffBG, gtScreenBg[1].pColor, 0, 256, 0, 64, gtFade[mode].Mode[i] );
										PE_ResMgr.deleteReqestBuffAdr(gtScreenBg[1].pBuff,1);
									}
								}

								if((i==FADE_COLOR_OBJ256_0||i==FADE_COLOR_OBJ256_1)&&(konan_main.OverlayNo[0]==1))
								{
									// Slots 1 and 2 map to characters 0 and 1.
									int tempID=i-FADE_COLOR_OBJ256_0;
									if(gtCharacter[tempID].pColor256!=null && gtCharacter[tempID].pColor256.data!=null)
									{
										if(gtCharaFadeObj[tempID].workSize != 1)
										{
											// Converts only when the count moved since gtFadeOld
											// and sits at an end point, 0 or 256, so intermediate
											// steps do not reconvert.
											if(gtFade[mode].count[i]!=gtFadeOld[mode].count[i])
											{
												if((gtFade[mode].count[i]==0)||(gtFade[mode].count[i]==256))
												{
													Set_Color_Change( gtCharaFadeObj[tempID].pWorkData, gtCharacter[tempID].pColor256, 0, 256, 0, 64, gtFade[mode].Mode[i] );
													PE_ResMgr.deleteReqestBuffAdr(gtCharacter[tempID].pBuff,1);	
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		else
		{
			// Channel 0: LoadReqTex becomes the largest palette_max among polygon objects with
			// colour data, or 0 when none have any, which makes _I_FadeAllPaletLoad skip its
			// texture pass.
			int j=0;
			for(int i=0; i<4; i++)
			{
				if(pPolyObj[i]!=null && pPolyObj[i].pColor!=null && pPolyObj[i].pColor.data!=null)
				{
					if (j < pPolyObj[i].pCharaAnimData.palette_max)
					{
						j = pPolyObj[i].pCharaAnimData.palette_max;
					}
				}
			}
			gtFade[mode].LoadReqTex=j;
		}
	}
	public static void FadeAllPaletChange(int mode, int color)
	{
		I_FadeAllPaletChange(mode,color);
	}

	/**
	 * Sets the backlog character entries for slot num to 255, the same value char_no gets when a
	 * character is freed. This happens only in overlay 1, and not while WaitMode is 92 to 94 or
	 * NextWaitMode is 19.
	 */
	public static void DeleteBacklogData(int num) {
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		backup.TBackup gBackup = backup.getInsBackup();
		if (konan_main.OverlayNo[0] == 1) {
			if ((gBackup.DataSet.WaitMode >= 92
					&& gBackup.DataSet.WaitMode <= 94)
					|| gBackup.DataSet.NextWaitMode == 19) {
				return;
			}
			pEpisode.backlog_char_no[num] = 255;
			pEpisode.backlog_char_file_no[num] = 255;
		}
	}
	
	public static void I_FadeAllPaletLoad(int mode)
	{
		ins._I_FadeAllPaletLoad(mode);
	}
	
	/**
	 * Called through FadeControlLoad for channels with REQ set. A reload is requested and
	 * isVRAMLoad set true while a slot fading toward 256 is still within fade_speed+6 of 0, which
	 * is at most 30 at normal speed. isVRAMLoad is cleared once a slot fading toward 0 drops into
	 * that range, so loading happens at the start of a fade-in and unloading near the end of a
	 * fade-out.
	 */
	public void _I_FadeAllPaletLoad(int mode)
	{
		fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		screenbg.TScreenBg[] gtScreenBg = screenbg.getIns().gtScreenBg;
		fadeControlObj.TFadeData[] gtCharaFadeObj = character.getIns().gtCharaFadeObj;
		character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
		backup.TBackup gBackup = backup.getInsBackup();
		screenobj.TScreenObj[] gtScreenObj = screenobj.getScreenObj();
		fadeControlObj.TFadeData[] gtScreenFadeObj = screenobj.getScreenFadeObj();
		fadeControlObj.TFadeData[] gtBGFadeObj = screenbg.getIns().gtBGFadeObj;

		if(mode==0)
		{
			if(gtFade[mode].LoadReqTex>0)
            {
                for(int i=0; i<4; i++)
                {
                    if(pPolyObj[i]==null || pPolyObj[i].pColor==null || pPolyObj[i].pColor.data==null)
                    {
                        continue;
                    }
                    // Each polygon object's colour data is copied whole, workSize bytes, into its
                    // fade work buffer; both read pointers are reset to 0 first and stay at 0
                    // afterwards.
                    if((gtFade[mode].count_point[FADE_COLOR_TEX]==256)&&(gtFade[mode].count[FADE_COLOR_TEX]<=(gtFade[mode].fade_speed+6)))
                    {
						PE_ResMgr.deleteReqestBuffAdr(pPolyObj[i].pBuff,1);
                        pPolyFadeObj[i].isVRAMLoad = true;
						pjs.ADRDATA sourceRP = pPolyObj[i].pColor;
						sourceRP.rp = 0;
						pjs.ADRDATA destinationRP = pPolyFadeObj[i].pWorkData;
						destinationRP.rp = 0;
						System.arraycopy(sourceRP.data, sourceRP.ofs + sourceRP.rp,
								destinationRP.data, destinationRP.ofs + destinationRP.rp,
								pPolyFadeObj[i].workSize);
                    }
                    else if((gtFade[mode].count_point[FADE_COLOR_TEX]==0)&&(gtFade[mode].count[FADE_COLOR_TEX]==0))
                    {
                        // Textures are released only once the count reaches exactly 0, whereas the
                        // other layers use the fade_speed+6 window.
                        pPolyFadeObj[i].isVRAMLoad = false;
                    }
                    // Cleared inside the loop while the guard sits outside it, so all four objects
                    // are still visited on this call. The next call skips the pass until
                    // LoadReqTex is recomputed.
                    gtFade[mode].LoadReqTex = 0;
                }
            }
        }
		else
		{
			// Character slots 1 and 2 map to characters 0 and 1 and are handled only when their
			// palette has data and a LoadReq is pending.
			for(int i=0; i<2; i++)
			{
				if(gtFade[mode].PalsetAll[i+1] != null)
				{
					if(gtFade[mode].PalsetAll[i+1].data != null)
					{
						if(gtFade[mode].LoadReq[i+1]>0)
						{
							if((gtFade[mode].count_point[FADE_COLOR_OBJ256_0+i]==256)&&(gtFade[mode].count[FADE_COLOR_OBJ256_0+i]<=(gtFade[mode].fade_speed+6)))
							{
								PE_ResMgr.deleteReqestBuffAdr(gtCharacter[i].pBuff,1);
								gtCharaFadeObj[i].isVRAMLoad = true;
							}
							else if((gtFade[mode].count_point[FADE_COLOR_OBJ256_0+i]
									==0)&&(gtFade[mode].count[FADE_COLOR_OBJ256_0+i]<=(gtFade[mode].fade_speed+6)))
							{
								gtCharaFadeObj[i].isVRAMLoad = false;
							}


							// When slot 1 has faded fully out, with target and count both 0, and
							// no_clear_character is 0, character 0 is freed and its backup file
							// number, character number and backlog entries are reset. At normal
							// speed the counts run 256, 232, down to 16, then clamp to 0, so
							// isVRAMLoad goes false at 16 and the free happens at 0.
							if((i==0)&&(gtFade[1].count_point[1]==0)&&(gtFade[1].count[1]==0)&&(gtFade[1].no_clear_character==0))
							{
								character.CharFree(0);
								gBackup.DataSet.char_file_no[0]=0xFFFF;
								gBackup.DataSet.char_no[0]=255;
								DeleteBacklogData(0);
							}

							if((i==1)&&(gtFade[1].count_point[2]==0)&&(gtFade[1].count[2]==0)&&(gtFade[1].no_clear_character==0))
							{
								character.CharFree(1);
								gBackup.DataSet.char_file_no[1]=0xFFFF;
								gBackup.DataSet.char_no[1]=255;
								DeleteBacklogData(1);
							}

							// Cleared after use, so each step's flag is acted on once.
							gtFade[mode].LoadReq[i+1]=0;
						}
					}
				}
			}
			// Slot 0 drives both screen objects and both characters' 16-colour palettes.
			// LoadReq[0] is cleared only when i reaches 1, so both indices see it.
			for(int i=0; i<2; i++)
			{
				if(gtScreenObj[i].pColor16 != null )
				{
					if(gtScreenObj[i].pColor16.data != null )
					{
						if(gtFade[mode].PalsetAll[0] != null)
						{
							if(gtFade[mode].PalsetAll[0].data != null)
							{
								if(gtFade[mode].LoadReq[0]>0)
								{
									if((gtFade[mode].count_point[FADE_COLOR_OBJ16]==256)&&(gtFade[mode].count[FADE_COLOR_OBJ16]<=(gtFade[mode].fade_speed+6)))
									{
										PE_ResMgr.deleteReqestBuffAdr(gtScreenObj[i].pBuff,1);
										gtScreenFadeObj[i].isVRAMLoad = true;
									}
									else if((gtFade[mode].count_point[FADE_COLOR_OBJ16]==0)&&(gtFade[mode].count[FADE_COLOR_OBJ16]<=(gtFade[mode].fade_speed+6)))
									{
										gtScreenFadeObj[i].isVRAMLoad = false;
									}
								}
							}
						}
					}
				}

				if(gtCharacter[i].pColor != null )
				{
					if(gtCharacter[i].pColor.data != null )
					{
						if(gtFade[mode].PalsetAll[0] != null)
						{
							if(gtFade[mode].PalsetAll[0].data != null)
							{
								if(gtFade[mode].LoadReq[0]>0)
								{
									if((gtFade[mode].count_point[FADE_COLOR_OBJ16]==256)&&(gtFade[mode].count[FADE_COLOR_OBJ16]<=(gtFade[mode].fade_speed+6)))
									{
										PE_ResMgr.deleteReqestBuffAdr(gtCharacter[i].pBuff,1);
										gtCharaFadeObj[i].isVRAMLoad = true;
									}
									else if((gtFade[mode].count_point[FADE_COLOR_OBJ16]==0)&&(gtFade[mode].count[FADE_COLOR_OBJ16]<=(gtFade[mode].fade_speed+6)))
									{
										gtCharaFadeObj[i].isVRAMLoad = false;
									}
								}
							}
						}
					}
				}
				if(i==1)
				{
					gtFade[mode].LoadReq[0]=0;
				}
			}
			// Slots 3 and 4 drive screen objects 0 and 1 with the same load and unload windows.
			for(int i=0; i<2; i++)
			{
				if(gtFade[mode].PalsetAll[i+3] != null)
				{
					if(gtFade[mode].PalsetAll[i+3].data != null)
					{
						if(gtFade[mode].LoadReq[i+3]>0)
						{
							if((gtFade[mode].count_point[FADE_COLOR_OBJ256_2+i]==256)&&(gtFade[mode].count[FADE_COLOR_OBJ256_2+i]<=(gtFade[mode].fade_speed+6)))
							{
								PE_ResMgr.deleteReqestBuffAdr(gtScreenObj[i].pBuff,1);
								gtScreenFadeObj[i].isVRAMLoad = true;
							}
							else if((gtFade[mode].count_point[FADE_COLOR_OBJ256_2+i]==0)&&(gtFade[mode].count[FADE_COLOR_OBJ256_2+i]<=(gtFade[mode].fade_speed+6)))
							{
								gtScreenFadeObj[i].isVRAMLoad = false;
							}

							gtFade[mode].LoadReq[i+3]=0;

						}
					}
				}
			}
			// Slots 5 and 6 drive backgrounds 0 and 1.
			for(int i=0; i<2; i++)
			{
				if(gtFade[mode].PalsetAll[i+5] != null)
				{
					if(gtFade[mode].PalsetAll[i+5].data != null)
					{
						if(gtFade[mode].LoadReq[i+5]>0)
						{
							boolean changeflg=false;
							if((gtFade[mode].count_point[FADE_COLOR_BG1+i]==256)&&(gtFade[mode].count[FADE_COLOR_BG1+i]<=(gtFade[mode].fade_speed+6)))
							{
								PE_ResMgr.deleteReqestBuffAdr(gtScreenBg[i].pBuff,1);
								// Background 1 with sepia on slot 6 reconverts its palette from
								// pBuffBG at load time. It requests a palette reload when
								// Set_Color_Change reports that a filter was applied.
								if(gtFade[1].Mode[6]==4 && i==1)
								{
									changeflg = Set_Color_Change( gtScreenBg[i].pBuffBG, gtScreenBg[i].pColor, 0, 256, 0, 64, gtFade[1].Mode[6] );
									if(changeflg==true)
									{
										PE_ResMgr.DeleteReqestPtlAdr(gtScreenBg[i].pColor, 1);
									}
								}
								gtBGFadeObj[i].isVRAMLoad = true;
							}
							else if((gtFade[mode].count_point[FADE_COLOR_BG1+i]==0)&&(gtFade[mode].count[FADE_COLOR_BG1+i]<=(gtFade[mode].fade_speed+6)))
							{
								gtBGFadeObj[i].isVRAMLoad = false;
							}
							gtFade[mode].LoadReq[i+5]=0;
						}
					}
				}
			}
		}
	}
	
	public static void FadeAllPaletLoad(int mode)
	{
		ins._FadeAllPaletLoad(mode);
	}
	
	public void _FadeAllPaletLoad(int mode)
	{
		I_FadeAllPaletLoad(mode);
	}

	public static void claerPlt( int ID )
	{
		ins._claerPlt(ID);
	}
	
	/**
	 * Channel 0 is ignored. For an odd mode, which covers both fade-out modes, a character whose
	 * slot count is 0 gets status bit 1 set; slot 1 maps to character 0 and slot 2 to character 1.
	 */
	public void _claerPlt( int ID )
	{
		if(ID!=0)
		{
			character.TCharacter[] gtCharacter = character.getIns().gtCharacter;
			if((3==(gtFade[ID].mode&3))||(1==(gtFade[ID].mode&1)))
			{
				if(gtFade[ID].count[1]==0)
				{
					gtCharacter[0].status |= 1;
				}
				if(gtFade[ID].count[2]==0)
				{
					gtCharacter[1].status |= 1;
				}
			}
		}
	}

	public static void FadeALLColorChang(int ID)
	{
		ins._FadeALLColorChang(ID);
	}
	/**
	 * Steps a channel one fade_speed toward its targets and pushes the new level to the engine,
	 * or, once every slot is on target, finishes the fade.
	 */
	public void _FadeALLColorChang(int ID)
	{
		backup.TBackup gBackup = backup.getInsBackup();	
		if(gtFade[ID].count[0] != gtFade[ID].count_point[0] ||gtFade[ID].count[1] != gtFade[ID].count_point[1] ||gtFade[ID].count[2] != gtFade[ID].count_point[2] ||
			gtFade[ID].count[3] != gtFade[ID].count_point[3] ||gtFade[ID].count[4] != gtFade[ID].count_point[4] ||gtFade[ID].count[5] != gtFade[ID].count_point[5] ||gtFade[ID].count[6] != gtFade[ID].count_point[6] )
		{
			int fadeInVal=256;
			int fadeOutVal=0;
			boolean isFadeOut = true;
			// Each moving slot is clamped at its target and flagged in LoadReq. Rising counts feed
			// fadeInVal and falling ones feed fadeOutVal, with the last such slot winning;
			// character slots 1 and 2 count only when their palette has data. A black fade-in from
			// 0 at normal speed gives fadeInVal 24 and setAllFade(ID+1, 232).
			for(int i=0; i < FADE_COLOR_MAX; i++)
			{
				if(gtFade[ID].count[i] < gtFade[ID].count_point[i])
				{
					gtFade[ID].LoadReq[i]=1;					//テクスチャロードをリクエスト


					gtFade[ID].count[i]+=gtFade[ID].fade_speed;
					if(gtFade[ID].count[i] > gtFade[ID].count_point[i])
					{
						gtFade[ID].count[i] = gtFade[ID].count_point[i];
					}
					if(i==1)
					{
						if( gtFade[ID].PalsetAll[1] != null )
						{
							if( gtFade[ID].PalsetAll[1].data != null )
							{
								fadeInVal=gtFade[ID].count[i];
							}
						}
					}
					else if(i==2)
					{
						if( gtFade[ID].PalsetAll[2] != null )
						{
							if( gtFade[ID].PalsetAll[2].data != null )
							{
								fadeInVal=gtFade[ID].count[i];
							}
						}
					}
					else
					{
						fadeInVal=gtFade[ID].count[i];
					}
				}
				//--------------------------------------------------------
				else if(gtFade[ID].count[i] > gtFade[ID].count_point[i])
				{
					gtFade[ID].LoadReq[i]=1;					//テクスチャロードをリクエスト

					gtFade[ID].count[i]-=gtFade[ID].fade_speed;
					if(gtFade[ID].count[i] < gtFade[ID].count_point[i])
					{
						gtFade[ID].count[i] = gtFade[ID].count_point[i];
					}

					if(i==1)
					{
						if( gtFade[ID].PalsetAll[1] != null )
						{
							if( gtFade[ID].PalsetAll[1].data != null )
							{
								fadeOutVal=gtFade[ID].count[i];
							}
						}
					}
					else if(i==2)
					{
						if( gtFade[ID].PalsetAll[2] != null )
						{
							if( gtFade[ID].PalsetAll[2].data != null )
							{
								fadeOutVal=gtFade[ID].count[i];
							}
						}
					}
					else
					{
						fadeOutVal=gtFade[ID].count[i];
					}
				}
			}

			// Any slot with a partial target overrides both values with its own count, so a chk 6
			// background sets the engine level.
			for(int i=0; i < FADE_COLOR_MAX; i++)
			{
				if(gtFade[ID].count_point[i] != 256&&gtFade[ID].count_point[i] != 0)
				{
					fadeInVal=gtFade[ID].count[i];
					fadeOutVal=gtFade[ID].count[i];
				}
			}

			// Fade-in modes report the rising level, and every other mode reports the falling one.
			// With no falling slot, fadeOutVal stays 0 and the engine gets 256; with no rising
			// slot, fadeInVal stays 256 and it gets 0.
			switch(gtFade[ID].mode)
			{
				case FADE_MODE_FADEIN_BL:
				case FADE_MODE_FADEIN_WH:
					isFadeOut = false;
					break;
				default:
					break;
			}

			if(!isFadeOut)
			{
				PE_ResMgr.setAllFade( ID+1, 256-fadeInVal);
			}
			else if(isFadeOut)
			{
				PE_ResMgr.setAllFade( ID+1, 256-fadeOutVal);
			}
		}
		else		//フェードチェック
		{

			// Completion runs only on the call after the counts reached their targets, and only
			// while REQ is still set.
			if ((gtFade[ID].status & 1) > 0 )
			{
				gtFade[ID].status ^= 1;  /* 最終色(ピッタリ)に設定 */

				/* 上下バーの位置修正 */
				if(gtFade[ID].count_point[FADE_COLOR_OBJ16]==0 && gtFade[ID].count_point[FADE_COLOR_BG3]==0 && gtFade[ID].count_point[FADE_COLOR_BG1]==0
					&& gtFade[ID].count_point[FADE_COLOR_OBJ256_2]==0 && gtFade[ID].count_point[FADE_COLOR_OBJ256_3]==0)
				{
					if(1==(ID))
					{
						gBackup.DataSet.meswin_y = gBackup.DataSet.meswin_y_back;
					}
				}

				// The engine fade is reset with setAllFadeInit(false, ID+1, 0, -1) and the channel
				// background set to black. This requires every non-character slot to end at 256,
				// and each character slot to be either loaded with target 256 or absent with
				// target 0.
				if(256==gtFade[ID].count_point[FADE_COLOR_OBJ16]
					&&256==gtFade[ID].count_point[FADE_COLOR_BG3]&&256==gtFade[ID].count_point[FADE_COLOR_BG1]
					&&256==gtFade[ID].count_point[FADE_COLOR_OBJ256_2]&&256==gtFade[ID].count_point[FADE_COLOR_OBJ256_3])
				{
					boolean flg_charA=false,fag_charB=false;
					if( gtFade[ID].PalsetAll[FADE_COLOR_OBJ256_0] != null && gtFade[ID].PalsetAll[FADE_COLOR_OBJ256_0].data != null )
					{
						if(256==gtFade[ID].count_point[FADE_COLOR_OBJ256_0])
						{
							flg_charA=true;
						}
					}
					else if(gtFade[ID].count_point[FADE_COLOR_OBJ256_0]==0)
					{
						flg_charA=true;
					}
					if( gtFade[ID].PalsetAll[FADE_COLOR_OBJ256_1] != null && gtFade[ID].PalsetAll[FADE_COLOR_OBJ256_1].data != null )
					{
						if(256==gtFade[ID].count_point[FADE_COLOR_OBJ256_1])
						{
							fag_charB=true;
						}
					}
					else if(gtFade[ID].count_point[FADE_COLOR_OBJ256_1]==0)
					{
						fag_charB=true;
					}

					if(flg_charA==true)
					{
						if(fag_charB==true)
						{
							PE_ResMgr.setAllFadeInit( false,ID+1, 0, -1);
							PE_DATA pdData = PE_DATA.getIns();
							pdData.rootView.setBackGroundColor(ID+1, 0.0f, 0.0f, 0.0f);
						}
					}
				}
			}
		}
	}

	/**
	 * Converts palette entries start to end-1, two bytes each, from pWord_Get into pWord_Set.
	 * Sepia and WHBL rebuild each colour, blend it toward mask by charcount/64, set bit 0x8000 and
	 * return true. Any other status copies (end-start)*2 bytes unchanged and returns false.
	 */
	public static boolean Set_Color_Change(pjs.ADRDATA pWord_Get, pjs.ADRDATA pWord_Set,
			int start, int end, int mask, int charcount, int status) {
		int ofs = pWord_Get.ofs;
		int ofs1 = pWord_Set.ofs;
		int copySize = end - start;
		
		if (status == FADE_MODE_SEPIA || status == FADE_MODE_WHBL) {
			for (int i = start; i < end; i++) {
				// Bit 15 is dropped; B, G and R are the 5-bit fields at bits 10, 5 and 0.
				int j = pWord_Get.getＵShortVal( i * 2 ) & 32767;
				
				if (status == FADE_MODE_SEPIA) {
					int B = (j >> 10) & 0x1F;
					int G = (j >> 5) & 0x1F;
					int R = j & 0x1F;
					// The weights sum to 1024; y is scaled by 1024, offset per channel, divided by
					// 1048576 and clamped to 0..31. White (31,31,31) gives y 31744, R 34 clamped
					// to 31, G 30 and B 25. Black gives R 3, G 0 because Java division truncates
					// -0.54 to 0, and B -5 clamped to 0.
					int y = R * 306 + G * 601 + B * 117;
					R = (y*1024+3236744)/1048576;
					G = (y*1024+1069943-1640912)/1048576;
					B = (y*1024-5380025)/1048576;
					if (R > 31) {
						R = 31;
					}
					if (R < 0) {
						R = 0;
					}
					if (G > 31) {
						G = 31;
					}
					if (G < 0) {
						G = 0;
					}
					if (B > 31) {
						B = 31;
					}
					if (B < 0) {
						B = 0;
					}
					j = (B << 10) + (G << 5) + R;
					
					int k = mask;
					// Each channel becomes (j - k) * charcount / 64 + k. With charcount 64, as
					// every caller here passes, the result equals the converted colour, and 0x8000
					// is set on the stored word.
					pWord_Set.set16Val(
							(short) ((((j & 31) - (k & 31)) * charcount / 64
									+ ((((j >> 5) & 31) - ((k >> 5) & 31)) * charcount / 64 << 5) + ((((j >> 10) & 31)
											- ((k >> 10) & 31))
											* charcount / 64 << 10) + k) | 0x8000),
							i * 2);
				} else if (status == FADE_MODE_WHBL) {
					int B = (j >> 10) & 0x1F;
					int G = (j >> 5) & 0x1F;
					int R = j & 0x1F;
					// Grey takes the integer average of the three channels and copies it to all
					// three, so (31,0,0) becomes (10,10,10).
					int y = (B + G + R) / 3;
					j = (y << 10) + (y << 5) + y;
					
					int k = mask;
					pWord_Set.set16Val(
							(short) ((((j & 31) - (k & 31)) * charcount / 64
									+ ((((j >> 5) & 31) - ((k >> 5) & 31)) * charcount / 64 << 5) + ((((j >> 10) & 31)
											- ((k >> 10) & 31))
											* charcount / 64 << 10) + k) | 0x8000),
							i * 2);
				}
			}
			// Only sepia and WHBL reach this point, so it returns true after logging.
			if (status >= 4 && status <= 5) {
				PE_Util.PLog_d("画像加工処理", "セピア=4　白黒=5   procStatus=" + status);
				return true;
			}
		} else {
			// Unfiltered path: a raw byte copy at the same entry offsets.
			System.arraycopy(pWord_Get.data, (pWord_Get.ofs + start * 2), pWord_Set.data, (pWord_Set.ofs + start * 2),
					(copySize * 2));
		}
		return false;
	}

	public static void Set_Color_Change_Buf( pjs.ADRDATA pWord_Get, pjs.ADRDATA pWord_Get2, pjs.ADRDATA pWord_Set, int start, int end, int charcount, int status )
	{
	}

	/**
	 * Per-channel fade state. count and count_point hold each slot's current and target level, 0
	 * to 256, and LoadReq marks slots stepped since the last load pass. Mode holds per-slot filter
	 * modes, and PalsetAll's data decides whether a character slot takes part.
	 */
	public static class TFade {
		/**
		 * Largest palette_max among channel 0's polygon objects; a positive value enables one
		 * texture pass in _I_FadeAllPaletLoad.
		 */
		public int LoadReqTex;
		/**
		 * Non-zero suppresses the sepia conversion in _I_FadeAllPaletChange.
		 */
		public int char_fadeblackchk;
		public int chk;
		/**
		 * Added or subtracted on each step; claer leaves it unchanged.
		 */
		public int fade_speed;
		public int mode;
		/**
		 * Non-zero keeps _I_FadeAllPaletLoad from freeing a character that has faded out.
		 */
		public int no_clear_character;
		public int status;
		public pjs.ADRDATA[] PalsetAll = new pjs.ADRDATA[FADE_COLOR_MAX];
		public pjs.ADRDATA[] PalComp = new pjs.ADRDATA[FADE_COLOR_MAX];
		public int[] Chara16PalSet = new int[256];
		public int[] count = new int[FADE_COLOR_MAX];
		public int[] count_point = new int[FADE_COLOR_MAX];
		public int[] LoadReq = new int[FADE_COLOR_MAX];
		public int[] Mode = new int[FADE_COLOR_MAX];

		TFade()
		{
			for (int i = 0; i < FADE_COLOR_MAX; i++)
			{
				PalsetAll[i] = new pjs.ADRDATA(0);
				PalComp[i] = new pjs.ADRDATA(4048);
			}
		}

		/**
		 * Resets every field except fade_speed. A null palette object is recreated, with PalComp
		 * at size 0 rather than the constructor's 4048.
		 */
		public void claer()
		{
			for (int i = 0; i < FADE_COLOR_MAX; i++)
			{
				if (PalsetAll[i] == null)
				{
					PalsetAll[i] = new pjs.ADRDATA(0);
				}
				if (PalComp[i] == null)
				{
					PalComp[i] = new pjs.ADRDATA(0);
				}
			}
			Arrays.fill(Chara16PalSet, 0);
			Arrays.fill(count, 0);
			Arrays.fill(count_point, 0);
			Arrays.fill(LoadReq, 0);
			Arrays.fill(Mode, 0);
			LoadReqTex = 0;
			char_fadeblackchk = 0;
			status = 0;
			mode = 0;
			chk = 0;
			no_clear_character = 0;
		}
	}
}
