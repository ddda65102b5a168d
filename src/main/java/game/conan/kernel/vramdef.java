/*
 * Holds fixed VRAM start values and palette numbers for object, polygon-object and sub-screen
 * graphics as compile-time constants, several of which share a value.
 */
package game.conan.kernel;

public class vramdef {
	public static final int GM_VRAM_OBJ_SCREEN = 0x000000;

	public static final int GM_VRAM_OBJ_SCREEN_MIYABURI = (0x10000);

	public static final int GM_VRAM_OBJ_CHAR_A = (0x04000);

	/**
	 * This is 0, the same value as GM_VRAM_OBJ_SCREEN.
	 */
	public static final int GM_VRAM_OBJ_CHAR_A_MIYABURI = GM_VRAM_OBJ_SCREEN;

	/**
	 * Same value, 0x10000, as GM_VRAM_OBJ_SCREEN_MIYABURI.
	 */
	public static final int GM_VRAM_OBJ_CHAR_B = (0x10000);

	public static final int GM_VRAM_OBJ_CHAR_B_2 = (0xC000);

	/**
	 * Same value, 0xC000, as GM_VRAM_OBJ_CHAR_B_2.
	 */
	public static final int GM_VRAM_OBJ_CHAR_B_MIYABURI = (GM_VRAM_OBJ_CHAR_B_2);

	public static final int GM_VRAM_OBJ_SAVE = 0;

	public static final int GM_VRAM_OBJ_FLOW_SUB = 0x03A80;

	public static final int GM_VRAM_POLYOBJ_MAIN = 0x00;

	public static final int GM_VRAM_POLYOBJ_SUB1 = 0x10280;

	public static final int GM_VRAM_POLYOBJ_SUB2 = 0x12E80;

	/**
	 * Same value, 0x12E80, as GM_VRAM_POLYOBJ_SUB2.
	 */
	public static final int GM_VRAM_POLYOBJ_SUB3 = 0x12E80;

	public static final int GM_PALETTE_OBJ_SCREEN = 0;

	public static final int GM_PALETTE_OBJ_CHAR_A = (0x08);

	public static final int GM_PALETTE_OBJ_CHAR_B = 0x0A;

	/**
	 * The value 8 is shared with GM_PALETTE_OBJ_CHAR_A and GM_PALETTE_OBJ_EVENT.
	 */
	public static final int GM_PALETTE_OBJ_SAVE = 8;

	public static final int GM_PALETTE_OBJ_FONT = 15;

	public static final int GM_PALETTE_OBJ_EVENT = 8;

	public static final int GM_PALETTE_OBJ_ITEM = 11;

	public static final int GM_PALETTE_OBJ_KARTE_FONT = GM_PALETTE_OBJ_ITEM;

	/**
	 * 11 - 1 = 10, the same number as GM_PALETTE_OBJ_CHAR_B.
	 */
	public static final int GM_PALETTE_OBJ_FLOW = GM_PALETTE_OBJ_ITEM - 1;

	public static final int GM_PALETTE_OBJ_FLOW_C = 3;

	public static final int GM_PALETTE_POLYOBJ_MAIN = 0;

	public static final int GM_PALETTE_POLYOBJ_SUB1 = 36;

	public static final int GM_PALETTE_POLYOBJ_SUB2 = 45;

	public static final int GM_PALETTE_POLYOBJ_SUB3 = 87;

	public static final int GM_PALETTE_SUB_GAME = 0;

}
