package game.conan.kernel;

import game.conan.dummy;

/** Pad and touch panel state that pad.PadControl sets every frame. */
public class TPad {
	public int key;				// keys held
	public int button;			// keys pressed this frame
	public int mask;			// keys held last frame
	public int repeat;
	public int repeat_mask;
	public int[] repeat_time;
	public int touch_repeat;
	public int[] touch_repeat_time;
	public int tpIndex;			// latest sample in tpBuf
	public int touch_count;
	public dummy.TPData tp;		// touch: 1 held, 2 pressed, 4 released
	public dummy.TPData[] tpBuf;

	public TPad() {
		init();
	}

	public void init() {
		key = button = mask = repeat = repeat_mask = touch_repeat = tpIndex = touch_count = 0;
		repeat_time = new int[2];
		touch_repeat_time = new int[2];
		tp = new dummy.TPData();
		tpBuf = new dummy.TPData[] { new dummy.TPData() };
	}
}
