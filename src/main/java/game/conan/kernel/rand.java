/*
 * Supplies random integers from one shared java.util.Random and keeps a frame counter that
 * RandMain raises by one on each call.
 */
package game.conan.kernel;

import java.util.Random;

public class rand {

	/* Period parameters */
	public static final int MT_N = 624;
	public static final int MT_M = 397;
	public static final int MT_MATRIX_A = 0x9908b0df;	/* constant vector a */
	public static final int MT_UPPER_MASK =0x80000000;	/* most significant w-r bits */
	public static final int MT_LOWER_MASK = 0x7fffffff;	/* least significant r bits */

	public static void RandInit() {

	}

	private static Random rnd = new Random();

	public static void RandMain() {
		frameCounter++;
	}

	/**
	 * Returns a value from 0 to max-1; Random.nextInt throws IllegalArgumentException when max is
	 * 0 or negative.
	 */
	public static int Get_Rand(int max) {
		int nRet = rnd.nextInt(max);
		return nRet;
	}

	/**
	 * Holds the number of RandMain calls, which Get_FlameCount reads back.
	 */
	public static int frameCounter = 0;

	public static int Get_FlameCount() {
		return frameCounter;
	}

	public static void init_genrand(int s) {

	}

	public static void next_state() {

	}

	public static void init_by_array(int init_key[], int key_length) {

	}

	public static int Get_RandMT() {

		return 0;
	}

}
