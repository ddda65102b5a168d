/*
 * Turns each call's raw key bits and touch point from View_Touch_Data into the shared TPad state:
 * held keys, fresh presses, auto-repeat pulses, and a touch state with press and release edges.
 * Every edge test and countdown compares against what the previous PadControl call left in gPad,
 * so timing is counted in calls. A press inside a band of converted screen space is also mapped to
 * key bits, and test mode adds two corner regions.
 */
package game.conan.kernel;

import game.conan.dummy;

import ralnovia.Engine.PE_Util;
import ralnovia.Engine.View_Touch_Data;
import ralnovia.Engine.ipc;

public class pad {

	public static final int PAD_TP_TRIG_ON = 2; // タッチモード

	public static final int PAD_TP_TRIG_OFF = 4; // タッチモード

	public static final int PAD_TP_TOUCH_ON = 1; // タッチモード

	int TESTMODE_PAD_KEY = 0;

	int _DEBUG_PAD = 0;

	int _DEBUG_TP = 1;

	int REPEAT_1ST = 20;

	int REPEAT_2ND = 6;

	// ----------
	// Constructors
	// ----------
	private pad() {
	}

	private final static pad instance = new pad();

	public static pad getInstance() {
		return instance;
	}

	// ----------
	// Variables
	// ----------

	public TPad gPad = new TPad();

	boolean g_GoSleepCurrentFrameFlg = false;

	boolean g_GoSleepStopSeFlg = false;

	void PadInit() {
		gPad.init();

	}


	/**
	 * Inclusive overlap test of two boxes, each given as left, top, right, bottom, so boxes that
	 * only share an edge still hit. Example: the box from (10,-100) to (11,-99) hits
	 * (0,-256)-(50,0) because 0<=11, 50>=10, -256<=-99 and 0>=-100.
	 */
	boolean Hit_Chk(int x1, int y1, int xb1, int yb1, int x2, int y2, int xb2,
			int yb2) {
		boolean ret = false;

		if (x1 <= xb2 && xb1 >= x2) {
			// 横方向同士が当たっている

			if (y1 <= yb2 && yb1 >= y2) {
				// 縦方向同士が当たっている はず
				ret = true;
			}
		}

		return ret;
	}

	int flg = 0;

	public void PadControl() {
		// Key bits are read again on every call, and the touch code below may add bits to them or
		// clear them.
		gPad.key = View_Touch_Data.getInstance().PAD_Read();

		gPad.tpIndex = 0;

		ipc.CGPoint locationtmp = View_Touch_Data.getInstance().PAD_TouchPoint();
		if (0 != locationtmp.x && 0 != locationtmp.y) {
		}
		ipc.CGPoint location = PE_Util.CNVPOINT((int) locationtmp.x, (int) locationtmp.y);

		int tutchtype = View_Touch_Data.getInstance().PAD_TouchType();
		// This counts as no touch when nothing was held and the raw point is (0,0), or when the
		// converted point is negative; both tp and the buffer slot are zeroed.
		if ((gPad.tp.touch == 0 && (int) locationtmp.x == 0 && (int) locationtmp.y == 0)
				|| (int) location.y < 0 || (int) location.x < 0) {
			gPad.tpBuf[gPad.tpIndex].touch = 0;
			gPad.tp.touch = 0;

			gPad.tp.x = 0;
			gPad.tp.y = 0;
			gPad.tpBuf[gPad.tpIndex].x = 0;
			gPad.tpBuf[gPad.tpIndex].y = 0;
		} else {
			// A release state lasts one call and a press state becomes held on the next call, so
			// the touch type is read only from a held or idle state.
			if (gPad.tp.touch == PAD_TP_TRIG_OFF) {
				gPad.tp.touch = 0;
			} else {
				if (gPad.tp.touch == PAD_TP_TRIG_ON) {
					gPad.tpBuf[gPad.tpIndex].touch = PAD_TP_TOUCH_ON;
					gPad.tp.touch = PAD_TP_TOUCH_ON;

					if (locationtmp.x != 0 && locationtmp.y != 0) {
						gPad.tpBuf[gPad.tpIndex].x = (int) location.x;

						gPad.tpBuf[gPad.tpIndex].y = (int) location.y;

						gPad.tp.x = (int) location.x;
						gPad.tp.y = (int) location.y;

					}
				} else {

					// Touch type 1 starts a press, type 3 a release, and any other type counts as
					// held.
					if (tutchtype == 1) {
						gPad.tpBuf[gPad.tpIndex].touch = PAD_TP_TRIG_ON;
						gPad.tp.touch = PAD_TP_TRIG_ON;
					} else {
						if (tutchtype == 3) {
							gPad.tpBuf[gPad.tpIndex].touch = PAD_TP_TRIG_OFF;
							gPad.tp.touch = PAD_TP_TRIG_OFF;

						} else {
							gPad.tpBuf[gPad.tpIndex].touch = PAD_TP_TOUCH_ON;
							gPad.tp.touch = PAD_TP_TOUCH_ON;
						}
					}
					if (locationtmp.x != 0 && locationtmp.y != 0) {
						gPad.tpBuf[gPad.tpIndex].x = (int) location.x;

						gPad.tpBuf[gPad.tpIndex].y = (int) location.y;

						gPad.tp.x = (int) location.x;
						gPad.tp.y = (int) location.y;
					}

				}
			}
		}

		// A raw point of (0,0) clears every key bit read this call.
		if ((int) locationtmp.y != 0 && (int) locationtmp.x != 0) {

			if (this.TESTMODE_PAD_KEY == 1) {

				if (tutchtype == 1 && Hit_Chk(0, -256, 50, 0, (int) location.x, (int) location.y, (int) location.x+1, (int) location.y+1)) {

					gPad.key |= dummy.getIns().PAD_KEY_UP;
				} else if (tutchtype == 1 && Hit_Chk(205, -256, 255, 0, (int) location.x, (int) location.y, (int) location.x+1, (int) location.y+1)) {
					gPad.key |= dummy.getIns().PAD_BUTTON_X;

				} else if (tutchtype == 1 && location.y < -1 & location.y > -200) {

					// In test mode each press in the band toggles flg, so B turns on and off on
					// alternate taps.
					if (flg == 1) {
						gPad.key = 0;
						flg = 0;
					} else {
						gPad.key |= dummy.getIns().PAD_BUTTON_B;
						flg = 1;

					}
				}
			} else {
				// Only a press (type 1) with -200 < y < -1 in converted coordinates maps to button
				// B.
				if ( tutchtype == 1 &&
						(location.y < -1 & location.y > -200)) {

					gPad.key |= dummy.getIns().PAD_BUTTON_B;

				}
			}
		} else {
			gPad.key = 0;
		}

		// While flg is 1, B stays set on every call, even with no touch.
		if (flg == 1) {

			gPad.key |= dummy.getIns().PAD_BUTTON_B;

		}

		// Opposite directions held together cancel, so neither one of the pair is reported.
		if ((gPad.key & dummy.getIns().PAD_KEY_RIGHT) > 0
				&& (gPad.key & dummy.getIns().PAD_KEY_LEFT) > 0) {

			gPad.key &= ~(dummy.getIns().PAD_KEY_RIGHT | dummy.getIns().PAD_KEY_LEFT);

		}

		if ((gPad.key & dummy.getIns().PAD_KEY_UP) > 0
				&& (gPad.key & dummy.getIns().PAD_KEY_DOWN) > 0) {

			gPad.key &= ~(dummy.getIns().PAD_KEY_UP | dummy.getIns().PAD_KEY_DOWN);

		}

		// button keeps only the bits that were clear on the last call; mask stores this call's
		// keys for the next call.
		gPad.button = gPad.key & ~gPad.mask;

		gPad.mask = gPad.key;

		if ((gPad.button & dummy.getIns().PAD_BUTTON_START) == 0) {
		}

		// While the same keys stay held, repeat stays 0 for REPEAT_1ST calls and then REPEAT_2ND
		// more, then pulses the keys and reloads the second counter; with 20 and 6, a press at
		// call 0 repeats at calls 27, 34 and 41. A change in the held set zeroes repeat_mask until
		// a fresh press.
		if (gPad.repeat_mask == gPad.key && gPad.key != 0 && gPad.repeat_mask != 0) {
			if (gPad.repeat_time[0] == 0) {
				if (gPad.repeat_time[1] == 0) {
					gPad.repeat = gPad.key;
					gPad.repeat_time[1] = REPEAT_2ND;

				} else {
					gPad.repeat_time[1]--;
					gPad.repeat = 0;

				}
			} else {
				gPad.repeat_time[0]--;
				gPad.repeat = 0;

			}
		} else {

			gPad.repeat_mask = 0;
			gPad.repeat = 0;
		}

		// A fresh press fires repeat at once and restarts both counters.
		if (gPad.button > 0) {

			gPad.repeat_mask = gPad.button;
			gPad.repeat = gPad.button;
			gPad.repeat_time[0] = REPEAT_1ST;
			gPad.repeat_time[1] = REPEAT_2ND;

		}

		// Only the held bit of the previous state is kept, so earlier edge bits cannot hide a new
		// edge.
		int touch_last = gPad.tp.touch & PAD_TP_TOUCH_ON;
		gPad.tp.touch = gPad.tpBuf[gPad.tpIndex].touch;

		// Going from not held to held adds TRIG_ON, giving 3, and starts the touch repeat
		// counters.
		if (touch_last == 0 && gPad.tpBuf[gPad.tpIndex].touch == PAD_TP_TOUCH_ON) {
			gPad.tp.touch |= PAD_TP_TRIG_ON;

			gPad.touch_repeat = gPad.tp.touch;
			gPad.touch_repeat_time[0] = REPEAT_1ST;
			gPad.touch_repeat_time[1] = REPEAT_2ND;
		}

		if (touch_last == PAD_TP_TOUCH_ON && gPad.tpBuf[gPad.tpIndex].touch == 0) {
			gPad.tp.touch |= PAD_TP_TRIG_OFF;
		}

		// Touch repeat uses the same two-stage countdown as keys and pulses the current touch
		// state.
		if (gPad.touch_repeat_time[0] == 0) {
			if (gPad.touch_repeat_time[1] == 0) {
				gPad.touch_repeat = gPad.tp.touch;
				gPad.touch_repeat_time[1] = REPEAT_2ND;

			} else {
				gPad.touch_repeat_time[1]--;
				gPad.touch_repeat = 0;

			}
		} else {

			gPad.touch_repeat_time[0]--;
			gPad.touch_repeat = 0;

		}

		if ((gPad.tp.touch & 0) == 0 && touch_last == 0) {

			gPad.touch_repeat = gPad.tp.touch;
			gPad.repeat_time[0] = REPEAT_1ST;
			gPad.repeat_time[1] = REPEAT_2ND;
		}



	}
}
