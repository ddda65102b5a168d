/*
 * Provides one static home for many integer constants, 12-bit fixed-point helpers, 64-bit flag
 * arithmetic, and many calls that return a fixed value without reading their arguments. The only
 * shared mutable state is gGData, an array of two GStackData slots that the constructor of ins
 * fills during class initialization. G2S_SetBG3Affine writes slot GSTACKDATA_BG3, G2_SetOBJAffine
 * writes slot GSTACKDATA_OBJ, and GStackDataInit resets both to a zero offset and a diagonal of
 * 4096. Nothing in this class reads those slots back, so any reader sees whatever the most recent
 * setter or reset left there. FX_SinIdx, FX_CosIdx and FX32_CONST all produce integers scaled by
 * 4096, the same scale as FX32_ONE. The flag helpers return new values instead of changing their
 * inputs.
 */
package game.conan;

import ralnovia.Engine.PE_Util;

public class dummy {
	/**
	 * Sets both the length of gGData and the loop bound of GStackDataInit. GSTACKDATA_BG3 and
	 * GSTACKDATA_OBJ index that array, so any index constant added later must stay below this
	 * value or the setters throw ArrayIndexOutOfBoundsException.
	 */
	public static final int	STACK_TARNS_NUM		= 2;

	// Created before ins, whose constructor fills it.
	public static GStackData[] gGData = new GStackData[STACK_TARNS_NUM];

	/**
	 * Static initializers run in text order, so this constructor runs only after the array exists.
	 * Putting this declaration above gGData would make the constructor read a null array and fail
	 * class initialization with ExceptionInInitializerError.
	 */
	private static dummy ins = new dummy();

	/**
	 * Returns the single instance built at class load. The instance has no fields of its own, so
	 * its only effect is that its constructor has already run.
	 */
	public static dummy getIns() { return ins; }

	/**
	 * Slot indices into gGData. The BG3 setter writes only slot 0 and the OBJ setter writes only
	 * slot 1, so neither setter touches the other's slot.
	 */
	public static final int	GSTACKDATA_BG3		= 0;
	public static final int	GSTACKDATA_OBJ		= 1;
	/**
	 * The constructor is package-private, so other classes in game.conan can call it. Each extra
	 * construction replaces both array elements with fresh GStackData objects whose offsets and
	 * matrix entries are all zero, which drops anything the setters stored. The loop runs to
	 * gGData.length, so it follows the array's actual size.
	 */
	dummy(){
		for(int i = 0 ; i < gGData.length ; i++ ) {
			gGData[i] = new GStackData();
		}
		
	}

	/**
	 * Holds one transform record: an integer offset pair in xy and a 2x2 float matrix in mat. The
	 * constructor allocates both, so neither is null on a new record. A new record starts with
	 * offsets 0 and all four entries 0.0f, not the 4096 diagonal that GStackDataInit writes.
	 */
	public static class GStackData {
		public int[] xy;
		public MtxFx22 mat;

		public GStackData() {
			// Index 0 holds the x offset and index 1 the y offset, which is how G2S_SetBG3Affine
			// and G2_SetOBJAffine write them.
			xy = new int[2];
			mat = new MtxFx22();
		}
	}

	/**
	 * Multiplies the sine of a radian angle by 4096 and truncates toward zero, so the result lies
	 * in -4096..4096. The float argument widens to double before Math.sin. Because the cast
	 * truncates instead of rounding, a product of 2047.9 becomes 2047 and -2047.9 becomes -2047,
	 * one step nearer zero than rounding would give.
	 */
	public static int FX_SinIdx(float rad) {
		return (int) (Math.sin(rad) * 4096);
	}

	/**
	 * Uses the same scale and truncation as FX_SinIdx, but with cosine. For rad 0 the cosine is
	 * exactly 1.0, giving 4096, which equals FX32_ONE and the diagonal value GStackDataInit
	 * writes.
	 */
	public static int FX_CosIdx(float rad) {
		return (int) (Math.cos(rad) * 4096);
	}

	/**
	 * FX16_ONE is 1 while FX32_ONE is 4096, so the two constants are on different scales and are
	 * not interchangeable. FX16_SQRT1_3 is 0.
	 */
	public static final int FX16_SQRT1_3 = 0;
	/**
	 * Number of fractional bits: shifting left by 12 multiplies by 4096, and both FX32_ONE and
	 * FX32_CONST are built on this.
	 */
	public static final int FX32_SHIFT = 12;
	public static final int FX16_ONE = 1;
	/**
	 * Equals 4096 because it is 1 << 12. Changing FX32_SHIFT moves this value and FX32_CONST
	 * together, but not the literal 4096 written in FX_SinIdx, FX_CosIdx and GStackDataInit.
	 */
	public static final int FX32_ONE	= ( 1 << FX32_SHIFT );
	
	/**
	 * Three float components that start at 0.0f. The class has no constructor logic and no
	 * methods.
	 */
	public static class VecFx32 {
		public float x, y, z;
	}

	/**
	 * m is allocated as 4 rows of 4 floats, all 0.0f, so indices 0 to 3 are valid on both axes.
	 */
	public static class MtxFx43 {
		public float[][] m;

		public MtxFx43() {
			m = new float[4][4];
		}
	}

	/**
	 * Four float entries named by row and column digit, with _00 and _11 on the diagonal, all
	 * starting at 0.0f. The setters copy these fields one at a time, so a caller may keep and
	 * change its own instance afterwards without affecting gGData.
	 */
	public static class MtxFx22 {
		public float _00, _01, _10, _11;
	}

	/**
	 * Shifts x left by FX32_SHIFT, so 3 becomes 12288 (3 × 4096) and -2 becomes -8192. Int
	 * arithmetic wraps: from 524288 upward the result is no longer x × 4096, and 524288 itself
	 * shifts into the sign bit, giving Integer.MIN_VALUE.
	 */
	public static int FX32_CONST(int x) {
		return  ((x) << FX32_SHIFT );
	}

	/**
	 * Returns 0 whatever the state, so any loop bounded by this count runs no iterations.
	 */
	public static int Kentei_GetQuestionNum() {
		return 0;
	}

	/**
	 * Ignores r, g and b and returns 0.
	 */
	public static int setOriRGB(int r, int g, int b) {
		return 0;
	}

	/**
	 * The body is empty, so s and t are discarded.
	 */
	public static void setOriST(int s, int t) {

	}

	/**
	 * Two plain int fields that start at 0, with no behavior.
	 */
	public static class GXSt {
		public int s;
		public int t;
	}

	/**
	 * Both operation codes are 0. Comparisons cannot tell them apart, and using both as case
	 * labels in one switch would not compile because the constants are duplicates.
	 */
	public static final int	G3OP_NORMAL			= ((0));
	public static final int	G3OP_TEXCOORD		= ((0));

	/**
	 * Three int channels with no range checks, so any int can be stored in each.
	 */
	public static class GXRgb {
		public int r, g, b;
	}

	/**
	 * A zero mask: ORing it into another mask changes nothing.
	 */
	public static final int GX_LIGHTMASK_NONE = 0x0000;

	/**
	 * The manual and auto sort modes are both 0, as are the Z and W buffer modes below.
	 * G3_SwapBuffers ignores its arguments anyway, so choosing between them has no effect visible
	 * through this class.
	 */
	public static final int GX_SORTMODE_MANUAL	= (0);
	public static final int GX_SORTMODE_AUTO		= (0);

	public static final int GX_BUFFERMODE_Z = (0);
	public static final int GX_BUFFERMODE_W = (0);

	/**
	 * Every constant from here through GX_TEXPLTTCOLOR0_TRNS is 0. ORing several of them into a
	 * parameter word still gives 0, and an equality test between any two of them is true.
	 */
	public static final int GX_LIGHTMASK_0			= (0);
	public static final int GX_POLYGON_ATTR_MISC_NONE	= (0);
	public static final int GX_MTXMODE_TEXTURE		= (0);
	public static final int GX_BEGIN_QUADS			= (0);
	public static final int GX_SHADING_TOON			= (0);
	public static final int GX_VRAM_SUB_BG_128_C		= (0);
	public static final int GX_VRAM_SUB_OBJ_128_D		= (0);
	public static final int GX_VRAM_SUB_BGEXTPLTT_0123_H	= (0);
	public static final int GX_VRAM_SUB_OBJEXTPLTT_0_I	= (0);
	public static final int GX_POLYGONMODE_MODULATE	= (0);
	public static final int GX_LIGHTID_0				= (0);
	public static final int GX_CULL_NONE				= (0);
	public static final int GX_TEXSIZE_S8				= (0);
	public static final int GX_TEXSIZE_T8				= (0);
	public static final int GX_TEXREPEAT_NONE			= (0);
	public static final int GX_TEXFLIP_NONE			= (0);
	public static final int GX_TEXFMT_NONE			= (0);
	public static final int GX_TEXGEN_NONE			= (0);
	public static final int GX_TEXGEN_TEXCOORD		= (0);
	public static final int GX_VRAM_TEXPLTT_0123_E	= (0);
	public static final int GX_VRAM_OBJEXTPLTT_0_G	= (0);
	public static final int GX_VRAM_TEX_01_AB			= (0);
	public static final int GX_VRAM_BGEXTPLTT_01_F	= (0);
	public static final int GX_TEXPLTTCOLOR0_USE		= (0);
	public static final int GX_TEXPLTTCOLOR0_TRNS		= (0);
	/**
	 * The palette formats are the one pair in this group with different values: PLTT256 is 1,
	 * while PLTT16 is 0, the same as GX_TEXFMT_NONE.
	 */
	public static final int GX_TEXFMT_PLTT256			= (1);
	public static final int GX_TEXFMT_PLTT16			= (0);
	/**
	 * Returns true when target and work share at least one set bit; it does not require every bit
	 * of work. For example, target 0b1010 with work 0b0110 gives 0b0010, so true, and target
	 * 0b1000 with work 0b1100 is also true. With work 0 the result is always false.
	 */
	public static boolean ISFLG64(long target, long work) {
		return 0 != (target & work);
	}

	/**
	 * Clears the bits of work in target. The caller's variable is unchanged because longs pass by
	 * value, so callers must assign the returned value. For example, 0b1010 with work 0b0110 gives
	 * 0b1000.
	 */
	public static long SETFLG64INV(long target, long work) {
		long ret = target & ~work;
		return ret;
	}

	/**
	 * Sets the bits of work: 0b1010 with work 0b0110 gives 0b1110. With work 0 it returns target
	 * unchanged.
	 */
	public static long SETFLG64OR(long target, long work) {
		long ret = target | work;
		return ret;
	}

	/**
	 * Does not combine the two arguments. It logs a message through PE_Util.PLog_e with the tag
	 * "dummy" on every call and returns target as passed, so work never affects the result.
	 */
	public static long SETFLG64XOR(long target, long work) {
		long ret = target;
		PE_Util.PLog_e("dummy", "error call Func  SETFLG64XOR");
		return ret;
	}

	/**
	 * Keeps only the bits present in both values: 0b1010 with work 0b0110 gives 0b0010. With work
	 * 0 the result is always 0.
	 */
	public static long SETFLG64AND(long target, long work) {
		long ret = target & work;
		return ret;
	}

	/**
	 * Only GX_OAM_MODE_XLU is 1. NORMAL and OBJWND are both 0, so those two modes cannot be told
	 * apart.
	 */
	public static final int GX_OAM_MODE_NORMAL  		= (0);
	public static final int GX_OAM_MODE_XLU  			= (1);
	public static final int GX_OAM_MODE_OBJWND 		= (0);
	/**
	 * EFFECT_NONE, EFFECT_AFFINE and, further down, EFFECT_AFFINE_DOUBLE are all 0. FLIP_V is 1,
	 * FLIP_HV is 2, and FLIP_H has a hexadecimal value of its own. The three flip effects
	 * therefore differ from each other and from the zero group.
	 */
	public static final int GX_OAM_EFFECT_NONE 		= (0);
	public static final int	GX_OAM_EFFECT_FLIP_H = 0x64;
	public static final int	GX_OAM_EFFECT_FLIP_V	= (1);
	public static final int	GX_OAM_EFFECT_FLIP_HV	= (2);
	public static final int	GX_OAM_EFFECT_AFFINE	= (0);
	/**
	 * Twelve shape codes numbered 0 through 11 with no gaps or repeats, so every shape can be told
	 * apart and each can index a 12-element table.
	 */
	public static final int	GX_OAM_SHAPE_8x8		= (0);
	public static final int	GX_OAM_SHAPE_16x16		= (1);
	public static final int	GX_OAM_SHAPE_32x32		= (2);
	public static final int	GX_OAM_SHAPE_64x64		= (3);
	public static final int	GX_OAM_SHAPE_16x8		= (4);
	public static final int	GX_OAM_SHAPE_32x8		= (5);
	public static final int	GX_OAM_SHAPE_32x16 		= (6);
	public static final int	GX_OAM_SHAPE_64x32 		= (7);
	public static final int	GX_OAM_SHAPE_8x16 		= (8);
	public static final int	GX_OAM_SHAPE_8x32 		= (9);
	public static final int	GX_OAM_SHAPE_16x32 		= (10);
	public static final int	GX_OAM_SHAPE_32x64 		= (11);

	/**
	 * Has the same value as GX_OAM_EFFECT_NONE and GX_OAM_EFFECT_AFFINE.
	 */
	public static final int GX_OAM_EFFECT_AFFINE_DOUBLE = 0;
	/**
	 * Each key value is a single distinct bit, so keys combine with | and are tested with &
	 * without overlap. For example, RIGHT | A is 0x0011, and masking that with PAD_BUTTON_A gives
	 * 0x0010. The bits are not contiguous: L is 0x0100 and R is 0x1000. These fields are static
	 * but not final, so any code can reassign them at run time and a switch cannot use them as
	 * case labels.
	 */
	public static int PAD_KEY_RIGHT 	= 0x0001;
	public static int PAD_KEY_LEFT		= 0x0002;
	public static int PAD_KEY_UP  		= 0x0004;
	public static int PAD_KEY_DOWN		= 0x0008;
	public static int PAD_BUTTON_A		= 0x0010;
	public static int PAD_BUTTON_B		= 0x0020;
	public static int PAD_BUTTON_Y		= 0x0040;
	public static int PAD_BUTTON_X		= 0x0080;
	public static int PAD_BUTTON_L		= 0x0100;
	public static int PAD_BUTTON_R		= 0x1000;
	public static int PAD_BUTTON_SELECT	= 0x2000;
	public static int PAD_BUTTON_START	= 0x4000;

	/**
	 * Both are 0. Because CARD_GetResultCode also returns 0, comparing its result with
	 * CARD_RESULT_SUCCESS is always true.
	 */
	public static final int	CARD_BACKUP_TYPE_EEPROM_64KBITS	= (0);
	public static final int	CARD_RESULT_SUCCESS				= (0);

	/**
	 * Ignores mode and mask and returns 0.
	 */
	public static int	G3_SwapBuffers(int mode, int mask) {
		return 0;
	}

	/**
	 * Writes the BG3 slot: ofs_x and ofs_y go into xy, and the four entries of mat are copied by
	 * value, so the caller's matrix object is not kept. px and py are not used. The offsets are
	 * written before mat is read, so a null mat throws NullPointerException after the offsets have
	 * already changed, leaving the slot half updated. There is one BG3 slot, so each call
	 * overwrites the last.
	 */
	public static void G2S_SetBG3Affine(MtxFx22 mat, int px, int py, final int ofs_x, final int ofs_y) {
		gGData[GSTACKDATA_BG3].xy[0] = ofs_x;
		gGData[GSTACKDATA_BG3].xy[1] = ofs_y;

		gGData[GSTACKDATA_BG3].mat._00 = mat._00;
		gGData[GSTACKDATA_BG3].mat._01 = mat._01;
		gGData[GSTACKDATA_BG3].mat._10 = mat._10;
		gGData[GSTACKDATA_BG3].mat._11 = mat._11;
	}

	/**
	 * Writes the OBJ slot, resetting its offsets to 0,0 and copying the four entries of affine.
	 * num is not used, so every call lands in the same slot whatever number is passed, and the
	 * last call wins. A null affine throws NullPointerException after the offsets are already
	 * zeroed.
	 */
	public static void G2_SetOBJAffine(int num, MtxFx22 affine) {
		gGData[GSTACKDATA_OBJ].xy[0] = 0;
		gGData[GSTACKDATA_OBJ].xy[1] = 0;

		gGData[GSTACKDATA_OBJ].mat._00 = affine._00;
		gGData[GSTACKDATA_OBJ].mat._01 = affine._01;
		gGData[GSTACKDATA_OBJ].mat._10 = affine._10;
		gGData[GSTACKDATA_OBJ].mat._11 = affine._11;
	}

	/**
	 * Resets both slots in place to offset 0,0 and a matrix with 4096 on the diagonal and zeros
	 * elsewhere, the FX32_ONE scale that FX_CosIdx(0) also yields. It mutates the existing
	 * objects, so references held elsewhere see the reset. _10 is written as -0.0f, which equals
	 * 0.0f under == but not under Float.compare or Float.equals. The loop runs to STACK_TARNS_NUM
	 * rather than gGData.length, so it assumes the array still has that length.
	 */
	public static void	GStackDataInit() {
		for( int j = 0; j < STACK_TARNS_NUM; j++ ) {
			gGData[j].xy[0] = ( 0 );
			gGData[j].xy[1] = ( 0 );
			gGData[j].mat._00 = ( 4096.0f );
			gGData[j].mat._01 = ( 0.0f );
			gGData[j].mat._10 = ( -0.0f );
			gGData[j].mat._11 = ( 4096.0f );
		}
	}

	
	/**
	 * attr is a Java char, an unsigned 16-bit value from 0 to 65535 that starts at 0.
	 */
	public static class GXOamAttr {
		public char attr;
	}

	
	/**
	 * Always returns true, so any branch on this result takes the true path.
	 */
	public static boolean PAD_DetectFold()	                        
	{
		return true;
	}
	
	
	/**
	 * Lock and unlock both take an id and do nothing with it.
	 */
	public static void	CARD_LockBackup(int i) {};
	public static void	CARD_UnlockBackup(int i) {};

	/**
	 * Returns 0 at once; nothing is waited on.
	 */
	public static int	CARD_WaitBackupAsync()	                        
												{
		return 0;
	}

	/**
	 * Returns 0 for any type argument.
	 */
	public static int	CARD_IdentifyBackup(int card_eep64k_type)	
																		{
		return 0;
	}

	/**
	 * Always returns false and writes nothing. dst is a single char passed by value, so no data
	 * can reach the caller through it.
	 */
	public static boolean CARD_ReadEeprom(int offset, final char dst, int len)	
																				{
		return false;
	}

	/**
	 * Returns false for any input; src is a single char, not a buffer.
	 */
	public static boolean CARD_VerifyEeprom(int offset, final char src, int len)	
																							{
		return false;
	}

	/**
	 * The body is empty, so offset, src, len, r and cmd are all discarded.
	 */
	public static void CARD_WriteAndVerifyEepromAsync(int offset, final int src, int len, int r, int cmd) {

	}

	/**
	 * Always returns 0, which equals CARD_RESULT_SUCCESS.
	 */
	public static int	CARD_GetResultCode()	
																							{
		return 0;
	}

	/**
	 * A count of 0, so loops bounded by it run zero times.
	 */
	public static final int	MI_DMA_MAX_NUM	= 0;
	public static final int GX_BG_EXTPLTT_01 = 0;
	/**
	 * The alpha, init, position-test and mosaic calls from here through G2S_SetBGMosaicSize each
	 * discard their arguments and return 0.
	 */
	public static int	G3X_AlphaTest(boolean b, int alpha)	
																													{
		return 0;
	}

	public static int	G3X_AlphaBlend(boolean enable) {
		return 0;
	}

	public static int	G3X_Init() {
		return 0;
	}

	public static int	G3X_GetPositionTestResult(float x, float y) {
		return 0;
	}

	public static int	G2S_BG3Mosaic(boolean enable)	
																													{
		return 0;
	}

	public static int	G2S_BG1Mosaic(boolean enable) {
		return 0;
	}

	public static int	G2_BG0Mosaic(boolean enable) {
		return 0;
	}

	public static int	G2S_SetBGMosaicSize(int h, int v) {
		return 0;
	}

	/**
	 * The priority setters ignore pri and return 0, so no ordering between backgrounds is stored.
	 */
	public static int	G2S_SetBG3Priority(int pri)	
																													{
		return 0;
	}

	public static int	G2_SetBG0Priority(int pri) {
		return 0;
	}

	/**
	 * Every background constant from here through GX_BGSCROFFSET_0x00000 is 0, so GX_PLANEMASK_BG3
	 * equals GX_PLANEMASK_BG1 and ORing any of them changes nothing.
	 */
	public static final int	GX_BG_AREAOVER_XLU	= 0;

	/**
	 * Ignores a, b and c and returns 0.
	 */
	public static int	G2S_SetBG3Control256Bmp(int a, int b, int c)	
																														{
		return 0;
	}

	public static final int	GX_BG_BMPSCRBASE_0x10000		= 0;
	public static final int	GX_BG_SCRSIZE_256BMP_256x256 	= 0;
	public static final int	GX_BG_COLORMODE_256	= 0;
	public static final int	GX_BGCHAROFFSET_0x10000	= 0;
	public static final int GX_BG_SCRBASE_0x0000	= 0;
	public static final int	GX_BG_CHARBASE_0x0c000	= 0;
	public static final int GX_BG_SCRSIZE_TEXT_256x256		= 0;
	public static final int	GX_PLANEMASK_BG3	= 0;
	public static final int	GX_PLANEMASK_BG1	= 0;
	public static final int	GX_BGSCROFFSET_0x00000	= 0;

	/**
	 * Ignores all five arguments and returns 0.
	 */
	public static int	G2S_SetBG1Control(int a, int b, int c, int d, int e)	
																															{
		return 0;
	}

	public static final int	GX_DISP_SELECT_SUB_MAIN	= 0;
	/**
	 * Takes two chars by value and returns 0 without using them.
	 */
	public static int	G2S_SetBG1Offset(final char a, final char b)	
																												{
		return 0;
	}

	/**
	 * Returns 0, so any offset arithmetic a caller does from this value starts at 0.
	 */
	public static int G2S_GetBG1ScrPtr()	
	{ return 0; }					  

	/**
	 * All six character-set constants are 0, so a value cannot show which set it names.
	 */
	public static final int DLT_DIGIT = 0;
	public static final int DLT_HIRAGANA = 0;
	public static final int DLT_HIRAGANASMALL = 0;
	public static final int DLT_KATAKANA = 0;
	public static final int DLT_KATAKANASMALL = 0;
	public static final int DLT_LATIN = 0;

	public static int	G2S_SetBG1Priority(int i)	
																												{
		return 0;
	}

	/**
	 * The matrix calls from G3_MtxMode through G3_PolygonAttr each return 0 and keep no state, so
	 * the order in which they are called has no effect.
	 */
	public static int	G3_MtxMode(int mode)	
																														{
		return 0;
	}

	public static int G3_Scale(float x, float y, float z)	
																															{
		return 0;
	}

	public static int	G3_Translate(final int x, final int y, final int z)	
																														{
		return 0;
	}

	public static int	G3_RotZ(float s, float c) {
		return 0;
	}

	/**
	 * Takes a single float rather than an array or an MtxFx43, and returns 0.
	 */
	public static int	G3_LoadMtx43(float mtx) {
		return 0;
	}

	public static int	G3_StoreMtx(int num) {
		return 0;
	}

	public static int	G3_LightVector(int light, int x, int y, int z) {
		return 0;
	}

	public static int	G3_PolygonAttr(int a, int b, int c, int d, int e, int f)	
																																	{
		return 0;
	}

	/**
	 * BG3 is 0x03 and NONE is 0x04, while OBJ is 0. BG3 | OBJ is therefore still 0x03, and no OBJ
	 * bit can be found in a combined mask.
	 */
	public static final int	GX_BLEND_PLANEMASK_BG3	= 0x03;
	public static final int	GX_BLEND_PLANEMASK_NONE	= 0x04;
	public static final int	GX_BLEND_PLANEMASK_OBJ	= 0;

	/**
	 * Discards all four arguments and returns 0.
	 */
	public static int	G2S_SetBlendAlpha(int a, int b, int c, int d)	
																														{
		return 0;
	}

	/**
	 * Returns 0.
	 */
	public static int	G2_BlendNone() {
		return 0;
	}

	/**
	 * Discards all eight arguments and returns 0.
	 */
	public static int	G3_TexImageParam(int a, int b, int c, int d, int e, int f, int g, final int h)	
																																		{
		return 0;
	}

	public static int	G3_TexPlttBase(int a, int b)	
																														{
		return 0;
	}

	/**
	 * Identity, push and pop all return 0 and count no depth, so G3_PopMtx accepts any height.
	 */
	public static int G3_Identity() {
		return 0;
	}

	public static int	G3_PushMtx()	
										{
		return 0;
	}

	public static int	G3_PopMtx(int height)	
													{
		return 0;
	}

	/**
	 * Every begin and end load call in this class returns 0, so no pairing between a begin and its
	 * end is enforced.
	 */
	public static int	GXS_BeginLoadBGExtPltt() {
		return 0;
	}

	public static int	GXS_EndLoadBGExtPltt()	
														{
		return 0;
	}

	public static int	GXS_BeginLoadOBJExtPltt() {
		return 0;
	}

	public static int	GXS_EndLoadOBJExtPltt()	
														{
		return 0;
	}

	public static int	GX_BeginLoadBGExtPltt() {
		return 0;
	}

	public static int	GX_EndLoadBGExtPltt() {
		return 0;
	}

	public static int	GX_BeginLoadOBJExtPltt() {
		return 0;
	}

	public static int	GX_EndLoadOBJExtPltt() {
		return 0;
	}

	public static int	GX_EndLoadTex()	{
		return 0;
	}

	public static int	GX_EndLoadTexPltt()	{
		return 0;
	}

	/**
	 * Returns 0 for any corners; nothing checks that x1 ≤ x2 or y1 ≤ y2.
	 */
	public static int	G3_ViewPort(int x1, int y1, int x2, int y2)	
																															{
		return 0;
	}

	/**
	 * Returns 0.
	 */
	public static int	GX_DisableBankForLCDC()	
														{
		return 0;
	}

	/**
	 * Display on and off calls return 0 and keep no on or off state, so GX_DispOff followed by
	 * GX_DispOn changes nothing observable here.
	 */
	public static int	GX_DispOff()	
									{
		return 0;
	}

	/**
	 * The body is empty.
	 */
	public static void	GX_Init() {

	}

	public static int	GXS_DispOn()	
										{
		return 0;
	}

	public static int	GXS_DispOff() {
		return 0;
	}

	public static int	GX_DispOn()	
									{
		return 0;
	}

	public static int	GX_BeginLoadTex()	{
		return 0;
	}

	public static int	GX_BeginLoadTexPltt()	{
		return 0;
	}

	/**
	 * Begin and End return 0 and track nothing, so a Begin without a matching End goes unnoticed
	 * here.
	 */
	public static int	G3_Begin(int mode)	
											{
		return 0;
	}

	public static int	G3_End()	
								{
		return 0;
	}

	/**
	 * Returns 0.
	 */
	public static int G3X_InitMtxStack()	
	{ return 0; }					  

	/**
	 * Both extended arena bounds are 0, so hi minus lo is 0.
	 */
	public static int	OS_GetMainExArenaHi()	
												{
		return 0;
	}

	public static int	OS_GetMainExArenaLo()
												{
		return 0;
	}

	/**
	 * Both main arena bounds return 0, so any range built from them is empty.
	 */
	public static int	OS_GetMainArenaLo()	//Arena 先頭
											{
		return 0;
	}

	public static int	OS_GetMainArenaHi()	//Arena 最終
											{
		return 0;
	}

	public static final int	OS_ARENA_MAIN	= 0;

	/**
	 * The body is empty, so neither argument is stored.
	 */
	public static void OS_SetCurrentHeap(int heap, int arenaLo) {

	}

	public static final int OS_CURRENT_HEAP_HANDLE = 0;

	/**
	 * The tick and heap setup calls are empty.
	 */
	public static void	OS_InitTick() {

	}

	public static void	OS_CreateHeap(int heap, int start, int end) {

	}

	/**
	 * Returns 0 on every call, so ids obtained from it cannot tell callers apart.
	 */
	public static int	OS_GetLockID()	
										{
		return 0;
	}

	/**
	 * Takes int addresses rather than arrays, and the body is empty, so no memory is written.
	 */
	public static void __memset(int dest, int data, int size) {

	}

	/**
	 * Copies nothing; all three ints are discarded.
	 */
	public static void __memcpy(int dest, int src, int size) {

	}

	public static final int MI_PROCESSOR_ARM9 = 0;

	/**
	 * PM_Init, OS_Init and the interrupt enable calls below have empty bodies.
	 */
	public static void PM_Init() {

	}

	/**
	 * Returns 0 for any shading, including GX_SHADING_TOON, which is itself 0.
	 */
	public static int	G3X_SetShading(int shading)	
																													{
		return 0;
	}

	public static void	OS_Init() {

	}

	/**
	 * OS_IE_FIFO_RECV and OS_IE_V_BLANK are both 0.
	 */
	public static final int	OS_IE_FIFO_RECV	= 0;

	public static void OS_EnableIrqMask(int mask) {

	}

	public static void	OS_EnableIrq() {

	}

	public static void	OS_EnableInterrupts() {

	}

	/**
	 * Both are 0. A new TPData has touch 0, so it already compares equal to TP_TOUCH_ON before any
	 * reading fills it.
	 */
	public static final int TP_VALIDITY_VALID = 0;
	public static final int TP_TOUCH_ON = 0;
	public static void TP_Init() {

	}
	/**
	 * Three int fields, all 0 on creation, with no methods.
	 */
	public static class TPData {
		public int	touch;
		public int	x;
		public int	y;
	}
	/**
	 * Always returns 0, so indexing a buffer with it always picks the first element.
	 */
	public static int TP_GetLatestIndexInAuto() {
		return 0;
	}

	/**
	 * The body is empty: irq and func are discarded, so no function is registered or called.
	 */
	public static void	OS_SetIrqFunction(int irq, int func) {

	}

	public static final int	OS_IE_V_BLANK	= 0;

	/**
	 * Returns immediately without waiting, so a loop paced only by this call runs as fast as its
	 * other work allows.
	 */
	public static void	SVC_WaitVBlankIntr() {

	}

	/**
	 * The two player ids are distinct: BGM is 0 and SE is 1.
	 */
	public static final int PLAYER_BGM = 0;
	public static final int PLAYER_SE = 1;

	/**
	 * SEQ_SE_000 through SEQ_SE_167 each equal their own number, giving 168 values from 0 to 167
	 * with no gaps, so the suffix can be read directly as the int id.
	 */
	public static final int SEQ_SE_000 			    = ( 0 );
	public static final int SEQ_SE_001 			    = ( 1 );
	public static final int SEQ_SE_002 			    = ( 2 );
	public static final int SEQ_SE_003 			    = ( 3 );
	public static final int SEQ_SE_004 			    = ( 4 );
	public static final int SEQ_SE_005 			    = ( 5 );
	public static final int SEQ_SE_006 			    = ( 6 );
	public static final int SEQ_SE_007 			    = ( 7 );
	public static final int SEQ_SE_008 			    = ( 8 );
	public static final int SEQ_SE_009 			    = ( 9 );
	public static final int SEQ_SE_010 			    = ( 10 );
	public static final int SEQ_SE_011 			    = ( 11 );
	public static final int SEQ_SE_012 			    = ( 12 );
	public static final int SEQ_SE_013 			    = ( 13 );
	public static final int SEQ_SE_014 			    = ( 14 );
	public static final int SEQ_SE_015 			    = ( 15 );
	public static final int SEQ_SE_016 			    = ( 16 );
	public static final int SEQ_SE_017 			    = ( 17 );
	public static final int SEQ_SE_018 			    = ( 18 );
	public static final int SEQ_SE_019 			    = ( 19 );
	public static final int SEQ_SE_020 			    = ( 20 );
	public static final int SEQ_SE_021 			    = ( 21 );
	public static final int SEQ_SE_022 			    = ( 22 );
	public static final int SEQ_SE_023 			    = ( 23 );
	public static final int SEQ_SE_024 			    = ( 24 );
	public static final int SEQ_SE_025 			    = ( 25 );
	public static final int SEQ_SE_026 			    = ( 26 );
	public static final int SEQ_SE_027 			    = ( 27 );
	public static final int SEQ_SE_028 			    = ( 28 );
	public static final int SEQ_SE_029 			    = ( 29 );
	public static final int SEQ_SE_030 			    = ( 30 );
	public static final int SEQ_SE_031 			    = ( 31 );
	public static final int SEQ_SE_032 			    = ( 32 );
	public static final int SEQ_SE_033 			    = ( 33 );
	public static final int SEQ_SE_034 			    = ( 34 );
	public static final int SEQ_SE_035 			    = ( 35 );
	public static final int SEQ_SE_036 			    = ( 36 );
	public static final int SEQ_SE_037 			    = ( 37 );
	public static final int SEQ_SE_038 			    = ( 38 );
	public static final int SEQ_SE_039 			    = ( 39 );
	public static final int SEQ_SE_040 			    = ( 40 );
	public static final int SEQ_SE_041 			    = ( 41 );
	public static final int SEQ_SE_042 			    = ( 42 );
	public static final int SEQ_SE_043 			    = ( 43 );
	public static final int SEQ_SE_044 			    = ( 44 );
	public static final int SEQ_SE_045 			    = ( 45 );
	public static final int SEQ_SE_046 			    = ( 46 );
	public static final int SEQ_SE_047 			    = ( 47 );
	public static final int SEQ_SE_048 			    = ( 48 );
	public static final int SEQ_SE_049 			    = ( 49 );
	public static final int SEQ_SE_050 			    = ( 50 );
	public static final int SEQ_SE_051 			    = ( 51 );
	public static final int SEQ_SE_052 			    = ( 52 );
	public static final int SEQ_SE_053 			    = ( 53 );
	public static final int SEQ_SE_054 			    = ( 54 );
	public static final int SEQ_SE_055 			    = ( 55 );
	public static final int SEQ_SE_056 			    = ( 56 );
	public static final int SEQ_SE_057 			    = ( 57 );
	public static final int SEQ_SE_058 			    = ( 58 );
	public static final int SEQ_SE_059 			    = ( 59 );
	public static final int SEQ_SE_060 			    = ( 60 );
	public static final int SEQ_SE_061 			    = ( 61 );
	public static final int SEQ_SE_062 			    = ( 62 );
	public static final int SEQ_SE_063 			    = ( 63 );
	public static final int SEQ_SE_064 			    = ( 64 );
	public static final int SEQ_SE_065 			    = ( 65 );
	public static final int SEQ_SE_066 			    = ( 66 );
	public static final int SEQ_SE_067 			    = ( 67 );
	public static final int SEQ_SE_068 			    = ( 68 );
	public static final int SEQ_SE_069 			    = ( 69 );
	public static final int SEQ_SE_070 			    = ( 70 );
	public static final int SEQ_SE_071 			    = ( 71 );
	public static final int SEQ_SE_072 			    = ( 72 );
	public static final int SEQ_SE_073 			    = ( 73 );
	public static final int SEQ_SE_074 			    = ( 74 );
	public static final int SEQ_SE_075 			    = ( 75 );
	public static final int SEQ_SE_076 			    = ( 76 );
	public static final int SEQ_SE_077 			    = ( 77 );
	public static final int SEQ_SE_078 			    = ( 78 );
	public static final int SEQ_SE_079 			    = ( 79 );
	public static final int SEQ_SE_080 			    = ( 80 );
	public static final int SEQ_SE_081 			    = ( 81 );
	public static final int SEQ_SE_082 			    = ( 82 );
	public static final int SEQ_SE_083 			    = ( 83 );
	public static final int SEQ_SE_084 			    = ( 84 );
	public static final int SEQ_SE_085 			    = ( 85 );
	public static final int SEQ_SE_086 			    = ( 86 );
	public static final int SEQ_SE_087 			    = ( 87 );
	public static final int SEQ_SE_088 			    = ( 88 );
	public static final int SEQ_SE_089 			    = ( 89 );
	public static final int SEQ_SE_090 			    = ( 90 );
	public static final int SEQ_SE_091 			    = ( 91 );
	public static final int SEQ_SE_092 			    = ( 92 );
	public static final int SEQ_SE_093 			    = ( 93 );
	public static final int SEQ_SE_094 			    = ( 94 );
	public static final int SEQ_SE_095 			    = ( 95 );
	public static final int SEQ_SE_096 			    = ( 96 );
	public static final int SEQ_SE_097 			    = ( 97 );
	public static final int	SEQ_SE_098 			    = ( 98 );
	public static final int SEQ_SE_099 			    = ( 99 );
	public static final int SEQ_SE_100 			    = ( 100 );
	public static final int SEQ_SE_101 			    = ( 101 );
	public static final int SEQ_SE_102 			    = ( 102 );
	public static final int SEQ_SE_103 			    = ( 103 );
	public static final int SEQ_SE_104 			    = ( 104 );
	public static final int SEQ_SE_105 			    = ( 105 );
	public static final int SEQ_SE_106 			    = ( 106 );
	public static final int SEQ_SE_107 			    = ( 107 );
	public static final int SEQ_SE_108 			    = ( 108 );
	public static final int SEQ_SE_109 			    = ( 109 );
	public static final int SEQ_SE_110 			    = ( 110 );
	public static final int SEQ_SE_111 			    = ( 111 );
	public static final int SEQ_SE_112 			    = ( 112 );
	public static final int SEQ_SE_113 			    = ( 113 );
	public static final int SEQ_SE_114 			    = ( 114 );
	public static final int SEQ_SE_115 			    = ( 115 );
	public static final int SEQ_SE_116 			    = ( 116 );
	public static final int SEQ_SE_117 			    = ( 117 );
	public static final int SEQ_SE_118 			    = ( 118 );
	public static final int SEQ_SE_119 			    = ( 119 );
	public static final int SEQ_SE_120 			    = ( 120 );
	public static final int SEQ_SE_121 			    = ( 121 );
	public static final int SEQ_SE_122 			    = ( 122 );
	public static final int SEQ_SE_123 			    = ( 123 );
	public static final int SEQ_SE_124 			    = ( 124 );
	public static final int SEQ_SE_125 			    = ( 125 );
	public static final int SEQ_SE_126 			    = ( 126 );
	public static final int SEQ_SE_127 			    = ( 127 );
	public static final int SEQ_SE_128 			    = ( 128 );
	public static final int SEQ_SE_129 			    = ( 129 );
	public static final int SEQ_SE_130 			    = ( 130 );
	public static final int SEQ_SE_131 			    = ( 131 );
	public static final int SEQ_SE_132 			    = ( 132 );
	public static final int SEQ_SE_133 			    = ( 133 );
	public static final int SEQ_SE_134 			    = ( 134 );
	public static final int SEQ_SE_135 			    = ( 135 );
	public static final int SEQ_SE_136 			    = ( 136 );
	public static final int SEQ_SE_137 			    = ( 137 );
	public static final int SEQ_SE_138 			    = ( 138 );
	public static final int SEQ_SE_139 			    = ( 139 );
	public static final int SEQ_SE_140 			    = ( 140 );
	public static final int SEQ_SE_141 			    = ( 141 );
	public static final int SEQ_SE_142 			    = ( 142 );
	public static final int SEQ_SE_143 			    = ( 143 );
	public static final int SEQ_SE_144 			    = ( 144 );
	public static final int SEQ_SE_145 			    = ( 145 );
	public static final int SEQ_SE_146 			    = ( 146 );
	public static final int SEQ_SE_147 			    = ( 147 );
	public static final int SEQ_SE_148 			    = ( 148 );
	public static final int SEQ_SE_149 			    = ( 149 );
	public static final int SEQ_SE_150 			    = ( 150 );
	public static final int SEQ_SE_151 			    = ( 151 );
	public static final int SEQ_SE_152 			    = ( 152 );
	public static final int SEQ_SE_153 			    = ( 153 );
	public static final int SEQ_SE_154 			    = ( 154 );
	public static final int SEQ_SE_155 			    = ( 155 );
	public static final int SEQ_SE_156 			    = ( 156 );
	public static final int SEQ_SE_157 			    = ( 157 );
	public static final int SEQ_SE_158 			    = ( 158 );
	public static final int SEQ_SE_159 			    = ( 159 );
	public static final int SEQ_SE_160 			    = ( 160 );
	public static final int SEQ_SE_161 			    = ( 161 );
	public static final int SEQ_SE_162 			    = ( 162 );
	public static final int SEQ_SE_163 			    = ( 163 );
	public static final int SEQ_SE_164 			    = ( 164 );
	public static final int SEQ_SE_165 			    = ( 165 );
	public static final int SEQ_SE_166 			    = ( 166 );
	public static final int SEQ_SE_167 			    = ( 167 );

	/**
	 * Unlike the SEQ_SE_ values, every constant from SE_000 to SE_143 is 0, so SE_057 selects the
	 * same id as SE_000. A switch with two of them as case labels would not compile.
	 */
	public static final int	SE_000		= ( 0 );
	public static final int	SE_001		= ( 0 );
	public static final int	SE_002		= ( 0 );
	public static final int	SE_003		= ( 0 );
	public static final int	SE_004		= ( 0 );
	public static final int	SE_005		= ( 0 );
	public static final int	SE_006		= ( 0 );
	public static final int	SE_007		= ( 0 );
	public static final int	SE_008		= ( 0 );
	public static final int	SE_009		= ( 0 );
	public static final int	SE_010		= ( 0 );
	public static final int	SE_011		= ( 0 );
	public static final int	SE_012		= ( 0 );
	public static final int	SE_013		= ( 0 );
	public static final int	SE_014		= ( 0 );
	public static final int	SE_015		= ( 0 );
	public static final int	SE_016		= ( 0 );
	public static final int	SE_017		= ( 0 );
	public static final int	SE_018		= ( 0 );
	public static final int	SE_019		= ( 0 );
	public static final int	SE_020		= ( 0 );
	public static final int	SE_021		= ( 0 );
	public static final int	SE_022		= ( 0 );
	public static final int	SE_023		= ( 0 );
	public static final int	SE_024		= ( 0 );
	public static final int	SE_025		= ( 0 );
	public static final int	SE_026		= ( 0 );
	public static final int	SE_027		= ( 0 );
	public static final int	SE_028		= ( 0 );
	public static final int	SE_029		= ( 0 );
	public static final int	SE_030		= ( 0 );
	public static final int	SE_031		= ( 0 );
	public static final int	SE_032		= ( 0 );
	public static final int	SE_033		= ( 0 );
	public static final int	SE_034		= ( 0 );
	public static final int	SE_035		= ( 0 );
	public static final int	SE_036		= ( 0 );
	public static final int	SE_037		= ( 0 );
	public static final int	SE_038		= ( 0 );
	public static final int	SE_039		= ( 0 );
	public static final int	SE_040		= ( 0 );
	public static final int	SE_041		= ( 0 );
	public static final int	SE_042		= ( 0 );
	public static final int	SE_043		= ( 0 );
	public static final int	SE_044		= ( 0 );
	public static final int	SE_045		= ( 0 );
	public static final int	SE_046		= ( 0 );
	public static final int	SE_047		= ( 0 );
	public static final int	SE_048		= ( 0 );
	public static final int	SE_049		= ( 0 );
	public static final int	SE_050		= ( 0 );
	public static final int	SE_051		= ( 0 );
	public static final int	SE_052		= ( 0 );
	public static final int	SE_053		= ( 0 );
	public static final int	SE_054		= ( 0 );
	public static final int	SE_055		= ( 0 );
	public static final int	SE_056		= ( 0 );
	public static final int	SE_057		= ( 0 );
	public static final int	SE_058		= ( 0 );
	public static final int	SE_059		= ( 0 );
	public static final int	SE_060		= ( 0 );
	public static final int	SE_061		= ( 0 );
	public static final int	SE_062		= ( 0 );
	public static final int	SE_063		= ( 0 );
	public static final int	SE_064		= ( 0 );
	public static final int	SE_065		= ( 0 );
	public static final int	SE_066		= ( 0 );
	public static final int	SE_067		= ( 0 );
	public static final int	SE_068		= ( 0 );
	public static final int	SE_069		= ( 0 );
	public static final int	SE_070		= ( 0 );
	public static final int	SE_071		= ( 0 );
	public static final int	SE_072		= ( 0 );
	public static final int	SE_073		= ( 0 );
	public static final int	SE_074		= ( 0 );
	public static final int	SE_075		= ( 0 );
	public static final int	SE_076		= ( 0 );
	public static final int	SE_077		= ( 0 );
	public static final int	SE_078		= ( 0 );
	public static final int	SE_079		= ( 0 );
	public static final int	SE_080		= ( 0 );
	public static final int	SE_081		= ( 0 );
	public static final int	SE_082		= ( 0 );
	public static final int	SE_083		= ( 0 );
	public static final int	SE_084		= ( 0 );
	public static final int	SE_085		= ( 0 );
	public static final int	SE_086		= ( 0 );
	public static final int	SE_087		= ( 0 );
	public static final int	SE_088		= ( 0 );
	public static final int	SE_089		= ( 0 );
	public static final int	SE_090		= ( 0 );
	public static final int	SE_091		= ( 0 );
	public static final int	SE_092		= ( 0 );
	public static final int	SE_093		= ( 0 );
	public static final int	SE_094		= ( 0 );
	public static final int	SE_095		= ( 0 );
	public static final int	SE_096		= ( 0 );
	public static final int	SE_097		= ( 0 );
	public static final int	SE_098		= ( 0 );
	public static final int	SE_099		= ( 0 );
	public static final int	SE_100		= ( 0 );
	public static final int	SE_101		= ( 0 );
	public static final int	SE_102		= ( 0 );
	public static final int	SE_103		= ( 0 );
	public static final int	SE_104		= ( 0 );
	public static final int	SE_105		= ( 0 );
	public static final int	SE_106		= ( 0 );
	public static final int	SE_107		= ( 0 );
	public static final int	SE_108		= ( 0 );
	public static final int	SE_109		= ( 0 );
	public static final int	SE_110		= ( 0 );
	public static final int	SE_111		= ( 0 );
	public static final int	SE_112		= ( 0 );
	public static final int	SE_113		= ( 0 );
	public static final int	SE_114		= ( 0 );
	public static final int	SE_115		= ( 0 );
	public static final int	SE_116		= ( 0 );
	public static final int	SE_117		= ( 0 );
	public static final int	SE_118		= ( 0 );
	public static final int	SE_119		= ( 0 );
	public static final int	SE_120		= ( 0 );
	public static final int	SE_121		= ( 0 );
	public static final int	SE_122		= ( 0 );
	public static final int	SE_123		= ( 0 );
	public static final int	SE_124		= ( 0 );
	public static final int	SE_125		= ( 0 );
	public static final int	SE_126		= ( 0 );
	public static final int	SE_127		= ( 0 );
	public static final int	SE_128		= ( 0 );
	public static final int	SE_129		= ( 0 );
	public static final int	SE_130		= ( 0 );
	public static final int	SE_131		= ( 0 );
	public static final int	SE_132		= ( 0 );
	public static final int	SE_133		= ( 0 );
	public static final int	SE_134		= ( 0 );
	public static final int	SE_135		= ( 0 );
	public static final int	SE_136		= ( 0 );
	public static final int	SE_137		= ( 0 );
	public static final int	SE_138		= ( 0 );
	public static final int	SE_139		= ( 0 );
	public static final int	SE_140		= ( 0 );
	public static final int	SE_141		= ( 0 );
	public static final int	SE_142		= ( 0 );
	public static final int	SE_143		= ( 0 );

	/**
	 * BGM_000 through BGM_020 each equal their number, from 0 to 20.
	 */
	public static final int	BGM_000		= ( 0 );
	public static final int	BGM_001		= ( 1 );
	public static final int	BGM_002		= ( 2 );
	public static final int	BGM_003		= ( 3 );
	public static final int	BGM_004		= ( 4 );
	public static final int	BGM_005		= ( 5 );
	public static final int	BGM_006		= ( 6 );
	public static final int	BGM_007		= ( 7 );
	public static final int	BGM_008		= ( 8 );
	public static final int	BGM_009		= ( 9 );
	public static final int	BGM_010		= ( 10 );
	public static final int	BGM_011		= ( 11 );
	public static final int	BGM_012		= ( 12 );
	public static final int	BGM_013		= ( 13 );
	public static final int	BGM_014		= ( 14 );
	public static final int	BGM_015		= ( 15 );
	public static final int	BGM_016		= ( 16 );
	public static final int	BGM_017		= ( 17 );
	public static final int	BGM_018		= ( 18 );
	public static final int	BGM_019		= ( 19 );
	public static final int	BGM_020		= ( 20 );

	/**
	 * Bank ids number the BGM banks first, 0 to 20, then the SE banks from 21. BANK_SE n therefore
	 * equals n + 21, so BANK_SE010 is 31 and BANK_SE167 is 188. Inserting a BGM bank before the SE
	 * block would shift every SE value by one.
	 */
	public static final int	BANK_BGM000		= ( 0 );
	public static final int	BANK_BGM001		= ( 1 );
	public static final int	BANK_BGM002		= ( 2 );
	public static final int	BANK_BGM003		= ( 3 );
	public static final int	BANK_BGM004		= ( 4 );
	public static final int	BANK_BGM005		= ( 5 );
	public static final int	BANK_BGM006		= ( 6 );
	public static final int	BANK_BGM007		= ( 7 );
	public static final int	BANK_BGM008		= ( 8 );
	public static final int	BANK_BGM009		= ( 9 );
	public static final int	BANK_BGM010		= ( 10 );
	public static final int	BANK_BGM011		= ( 11 );
	public static final int	BANK_BGM012		= ( 12 );
	public static final int	BANK_BGM013		= ( 13 );
	public static final int	BANK_BGM014		= ( 14 );
	public static final int	BANK_BGM015		= ( 15 );
	public static final int	BANK_BGM016		= ( 16 );
	public static final int	BANK_BGM017		= ( 17 );
	public static final int	BANK_BGM018		= ( 18 );
	public static final int	BANK_BGM019		= ( 19 );
	public static final int	BANK_BGM020		= ( 20 );
	/**
	 * The SE block starts at 21, one past BANK_BGM020.
	 */
	public static final int	BANK_SE000		= ( 21 );
	public static final int	BANK_SE001		= ( 22 );
	public static final int	BANK_SE002		= ( 23 );
	public static final int	BANK_SE003		= ( 24 );
	public static final int	BANK_SE004		= ( 25 );
	public static final int	BANK_SE005		= ( 26 );
	public static final int	BANK_SE006		= ( 27 );
	public static final int	BANK_SE007		= ( 28 );
	public static final int	BANK_SE008		= ( 29 );
	public static final int	BANK_SE009		= ( 30 );
	public static final int	BANK_SE010		= ( 31 );
	public static final int	BANK_SE011		= ( 32 );
	public static final int	BANK_SE012		= ( 33 );
	public static final int	BANK_SE013		= ( 34 );
	public static final int	BANK_SE014		= ( 35 );
	public static final int	BANK_SE015		= ( 36 );
	public static final int	BANK_SE016		= ( 37 );
	public static final int	BANK_SE017		= ( 38 );
	public static final int	BANK_SE018		= ( 39 );
	public static final int	BANK_SE019		= ( 40 );
	public static final int	BANK_SE020		= ( 41 );
	public static final int	BANK_SE021		= ( 42 );
	public static final int	BANK_SE022		= ( 43 );
	public static final int	BANK_SE023		= ( 44 );
	public static final int	BANK_SE024		= ( 45 );
	public static final int	BANK_SE025		= ( 46 );
	public static final int	BANK_SE026		= ( 47 );
	public static final int	BANK_SE027		= ( 48 );
	public static final int	BANK_SE028		= ( 49 );
	public static final int	BANK_SE029		= ( 50 );
	public static final int	BANK_SE030		= ( 51 );
	public static final int	BANK_SE031		= ( 52 );
	public static final int	BANK_SE032		= ( 53 );
	public static final int	BANK_SE033		= ( 54 );
	public static final int	BANK_SE034		= ( 55 );
	public static final int	BANK_SE035		= ( 56 );
	public static final int	BANK_SE036		= ( 57 );
	public static final int	BANK_SE037		= ( 58 );
	public static final int	BANK_SE038		= ( 59 );
	public static final int	BANK_SE039		= ( 60 );
	public static final int	BANK_SE040		= ( 61 );
	public static final int	BANK_SE041		= ( 62 );
	public static final int	BANK_SE042		= ( 63 );
	public static final int	BANK_SE043		= ( 64 );
	public static final int	BANK_SE044		= ( 65 );
	public static final int	BANK_SE045		= ( 66 );
	public static final int	BANK_SE046		= ( 67 );
	public static final int	BANK_SE047		= ( 68 );
	public static final int	BANK_SE048		= ( 69 );
	public static final int	BANK_SE049		= ( 70 );
	public static final int	BANK_SE050		= ( 71 );
	public static final int	BANK_SE051		= ( 72 );
	public static final int	BANK_SE052		= ( 73 );
	public static final int	BANK_SE053		= ( 74 );
	public static final int	BANK_SE054		= ( 75 );
	public static final int	BANK_SE055		= ( 76 );
	public static final int	BANK_SE056		= ( 77 );
	public static final int	BANK_SE057		= ( 78 );
	public static final int	BANK_SE058		= ( 79 );
	public static final int	BANK_SE059		= ( 80 );
	public static final int	BANK_SE060		= ( 81 );
	public static final int	BANK_SE061		= ( 82 );
	public static final int	BANK_SE062		= ( 83 );
	public static final int	BANK_SE063		= ( 84 );
	public static final int	BANK_SE064		= ( 85 );
	public static final int	BANK_SE065		= ( 86 );
	public static final int	BANK_SE066		= ( 87 );
	public static final int	BANK_SE067		= ( 88 );
	public static final int	BANK_SE068		= ( 89 );
	public static final int	BANK_SE069		= ( 90 );
	public static final int	BANK_SE070		= ( 91 );
	public static final int	BANK_SE071		= ( 92 );
	public static final int	BANK_SE072		= ( 93 );
	public static final int	BANK_SE073		= ( 94 );
	public static final int	BANK_SE074		= ( 95 );
	public static final int	BANK_SE075		= ( 96 );
	public static final int	BANK_SE076		= ( 97 );
	public static final int	BANK_SE077		= ( 98 );
	public static final int	BANK_SE078		= ( 99 );
	public static final int	BANK_SE079		= ( 100 );
	public static final int	BANK_SE080		= ( 101 );
	public static final int	BANK_SE081		= ( 102 );
	public static final int	BANK_SE082		= ( 103 );
	public static final int	BANK_SE083		= ( 104 );
	public static final int	BANK_SE084		= ( 105 );
	public static final int	BANK_SE085		= ( 106 );
	public static final int	BANK_SE086		= ( 107 );
	public static final int	BANK_SE087		= ( 108 );
	public static final int	BANK_SE088		= ( 109 );
	public static final int	BANK_SE089		= ( 110 );
	public static final int	BANK_SE090		= ( 111 );
	public static final int	BANK_SE091		= ( 112 );
	public static final int	BANK_SE092		= ( 113 );
	public static final int	BANK_SE093		= ( 114 );
	public static final int	BANK_SE094		= ( 115 );
	public static final int	BANK_SE095		= ( 116 );
	public static final int	BANK_SE096		= ( 117 );
	public static final int	BANK_SE097		= ( 118 );
	public static final int	BANK_SE098		= ( 119 );
	public static final int	BANK_SE099		= ( 120 );
	public static final int	BANK_SE100		= ( 121 );
	public static final int	BANK_SE101		= ( 122 );
	public static final int	BANK_SE102		= ( 123 );
	public static final int	BANK_SE103		= ( 124 );
	public static final int	BANK_SE104		= ( 125 );
	public static final int	BANK_SE105		= ( 126 );
	public static final int	BANK_SE106		= ( 127 );
	public static final int	BANK_SE107		= ( 128 );
	public static final int	BANK_SE108		= ( 129 );
	public static final int	BANK_SE109		= ( 130 );
	public static final int	BANK_SE110		= ( 131 );
	public static final int	BANK_SE111		= ( 132 );
	public static final int	BANK_SE112		= ( 133 );
	public static final int	BANK_SE113		= ( 134 );
	public static final int	BANK_SE114		= ( 135 );
	public static final int	BANK_SE115		= ( 136 );
	public static final int	BANK_SE116		= ( 137 );
	public static final int	BANK_SE117		= ( 138 );
	public static final int	BANK_SE118		= ( 139 );
	public static final int	BANK_SE119		= ( 140 );
	public static final int	BANK_SE120		= ( 141 );
	public static final int	BANK_SE121		= ( 142 );
	public static final int	BANK_SE122		= ( 143 );
	public static final int	BANK_SE123		= ( 144 );
	public static final int	BANK_SE124		= ( 145 );
	public static final int	BANK_SE125		= ( 146 );
	public static final int	BANK_SE126		= ( 147 );
	public static final int	BANK_SE127		= ( 148 );
	public static final int	BANK_SE128		= ( 149 );
	public static final int	BANK_SE129		= ( 150 );
	public static final int	BANK_SE130		= ( 151 );
	public static final int	BANK_SE131		= ( 152 );
	public static final int	BANK_SE132		= ( 153 );
	public static final int	BANK_SE133		= ( 154 );
	public static final int	BANK_SE134		= ( 155 );
	public static final int	BANK_SE135		= ( 156 );
	public static final int	BANK_SE136		= ( 157 );
	public static final int	BANK_SE137		= ( 158 );
	public static final int	BANK_SE138		= ( 159 );
	public static final int	BANK_SE139		= ( 160 );
	public static final int	BANK_SE140		= ( 161 );
	public static final int	BANK_SE141		= ( 162 );
	public static final int	BANK_SE142		= ( 163 );
	public static final int	BANK_SE143		= ( 164 );
	public static final int	BANK_SE144		= ( 165 );
	public static final int	BANK_SE145		= ( 166 );
	public static final int	BANK_SE146		= ( 167 );
	public static final int	BANK_SE147		= ( 168 );
	public static final int	BANK_SE148		= ( 169 );
	public static final int	BANK_SE149		= ( 170 );
	public static final int	BANK_SE150		= ( 171 );
	public static final int	BANK_SE151		= ( 172 );
	public static final int	BANK_SE152		= ( 173 );
	public static final int	BANK_SE153		= ( 174 );
	public static final int	BANK_SE154		= ( 175 );
	public static final int	BANK_SE155		= ( 176 );
	public static final int	BANK_SE156		= ( 177 );
	public static final int	BANK_SE157		= ( 178 );
	public static final int	BANK_SE158		= ( 179 );
	public static final int	BANK_SE159		= ( 180 );
	public static final int	BANK_SE160		= ( 181 );
	public static final int	BANK_SE161		= ( 182 );
	public static final int	BANK_SE162		= ( 183 );
	public static final int	BANK_SE163		= ( 184 );
	public static final int	BANK_SE164		= ( 185 );
	public static final int	BANK_SE165		= ( 186 );
	public static final int	BANK_SE166		= ( 187 );
	public static final int	BANK_SE167		= ( 188 );

	/**
	 * Wave ids use the same layout as the bank ids: BGM waves 0 to 20, then WAVE_SE n at n + 21.
	 * Each WAVE_ value equals the BANK_ value with the same suffix; for example, WAVE_SE100 and
	 * BANK_SE100 are both 121.
	 */
	public static final int	WAVE_BGM000		= ( 0 );
	public static final int	WAVE_BGM001		= ( 1 );
	public static final int	WAVE_BGM002		= ( 2 );
	public static final int	WAVE_BGM003		= ( 3 );
	public static final int	WAVE_BGM004		= ( 4 );
	public static final int	WAVE_BGM005		= ( 5 );
	public static final int	WAVE_BGM006		= ( 6 );
	public static final int	WAVE_BGM007		= ( 7 );
	public static final int	WAVE_BGM008		= ( 8 );
	public static final int	WAVE_BGM009		= ( 9 );
	public static final int	WAVE_BGM010		= ( 10 );
	public static final int	WAVE_BGM011		= ( 11 );
	public static final int	WAVE_BGM012		= ( 12 );
	public static final int	WAVE_BGM013		= ( 13 );
	public static final int	WAVE_BGM014		= ( 14 );
	public static final int	WAVE_BGM015		= ( 15 );
	public static final int	WAVE_BGM016		= ( 16 );
	public static final int	WAVE_BGM017		= ( 17 );
	public static final int	WAVE_BGM018		= ( 18 );
	public static final int	WAVE_BGM019		= ( 19 );
	public static final int	WAVE_BGM020		= ( 20 );
	/**
	 * The first SE wave is 21, matching BANK_SE000.
	 */
	public static final int	WAVE_SE000		= ( 21 );
	public static final int	WAVE_SE001		= ( 22 );
	public static final int	WAVE_SE002		= ( 23 );
	public static final int	WAVE_SE003		= ( 24 );
	public static final int	WAVE_SE004		= ( 25 );
	public static final int	WAVE_SE005		= ( 26 );
	public static final int	WAVE_SE006		= ( 27 );
	public static final int	WAVE_SE007		= ( 28 );
	public static final int	WAVE_SE008		= ( 29 );
	public static final int	WAVE_SE009		= ( 30 );
	public static final int	WAVE_SE010		= ( 31 );
	public static final int	WAVE_SE011		= ( 32 );
	public static final int	WAVE_SE012		= ( 33 );
	public static final int	WAVE_SE013		= ( 34 );
	public static final int	WAVE_SE014		= ( 35 );
	public static final int	WAVE_SE015		= ( 36 );
	public static final int	WAVE_SE016		= ( 37 );
	public static final int	WAVE_SE017		= ( 38 );
	public static final int	WAVE_SE018		= ( 39 );
	public static final int	WAVE_SE019		= ( 40 );
	public static final int	WAVE_SE020		= ( 41 );
	public static final int	WAVE_SE021		= ( 42 );
	public static final int	WAVE_SE022		= ( 43 );
	public static final int	WAVE_SE023		= ( 44 );
	public static final int	WAVE_SE024		= ( 45 );
	public static final int	WAVE_SE025		= ( 46 );
	public static final int	WAVE_SE026		= ( 47 );
	public static final int	WAVE_SE027		= ( 48 );
	public static final int	WAVE_SE028		= ( 49 );
	public static final int	WAVE_SE029		= ( 50 );
	public static final int	WAVE_SE030		= ( 51 );
	public static final int	WAVE_SE031		= ( 52 );
	public static final int	WAVE_SE032		= ( 53 );
	public static final int	WAVE_SE033		= ( 54 );
	public static final int	WAVE_SE034		= ( 55 );
	public static final int	WAVE_SE035		= ( 56 );
	public static final int	WAVE_SE036		= ( 57 );
	public static final int	WAVE_SE037		= ( 58 );
	public static final int	WAVE_SE038		= ( 59 );
	public static final int	WAVE_SE039		= ( 60 );
	public static final int	WAVE_SE040		= ( 61 );
	public static final int	WAVE_SE041		= ( 62 );
	public static final int	WAVE_SE042		= ( 63 );
	public static final int	WAVE_SE043		= ( 64 );
	public static final int	WAVE_SE044		= ( 65 );
	public static final int	WAVE_SE045		= ( 66 );
	public static final int	WAVE_SE046		= ( 67 );
	public static final int	WAVE_SE047		= ( 68 );
	public static final int	WAVE_SE048		= ( 69 );
	public static final int	WAVE_SE049		= ( 70 );
	public static final int	WAVE_SE050		= ( 71 );
	public static final int	WAVE_SE051		= ( 72 );
	public static final int	WAVE_SE052		= ( 73 );
	public static final int	WAVE_SE053		= ( 74 );
	public static final int	WAVE_SE054		= ( 75 );
	public static final int	WAVE_SE055		= ( 76 );
	public static final int	WAVE_SE056		= ( 77 );
	public static final int	WAVE_SE057		= ( 78 );
	public static final int	WAVE_SE058		= ( 79 );
	public static final int	WAVE_SE059		= ( 80 );
	public static final int	WAVE_SE060		= ( 81 );
	public static final int	WAVE_SE061		= ( 82 );
	public static final int	WAVE_SE062		= ( 83 );
	public static final int	WAVE_SE063		= ( 84 );
	public static final int	WAVE_SE064		= ( 85 );
	public static final int	WAVE_SE065		= ( 86 );
	public static final int	WAVE_SE066		= ( 87 );
	public static final int	WAVE_SE067		= ( 88 );
	public static final int	WAVE_SE068		= ( 89 );
	public static final int	WAVE_SE069		= ( 90 );
	public static final int	WAVE_SE070		= ( 91 );
	public static final int	WAVE_SE071		= ( 92 );
	public static final int	WAVE_SE072		= ( 93 );
	public static final int	WAVE_SE073		= ( 94 );
	public static final int	WAVE_SE074		= ( 95 );
	public static final int	WAVE_SE075		= ( 96 );
	public static final int	WAVE_SE076		= ( 97 );
	public static final int	WAVE_SE077		= ( 98 );
	public static final int	WAVE_SE078		= ( 99 );
	public static final int	WAVE_SE079		= ( 100 );
	public static final int	WAVE_SE080		= ( 101 );
	public static final int	WAVE_SE081		= ( 102 );
	public static final int	WAVE_SE082		= ( 103 );
	public static final int	WAVE_SE083		= ( 104 );
	public static final int	WAVE_SE084		= ( 105 );
	public static final int	WAVE_SE085		= ( 106 );
	public static final int	WAVE_SE086		= ( 107 );
	public static final int	WAVE_SE087		= ( 108 );
	public static final int	WAVE_SE088		= ( 109 );
	public static final int	WAVE_SE089		= ( 110 );
	public static final int	WAVE_SE090		= ( 111 );
	public static final int	WAVE_SE091		= ( 112 );
	public static final int	WAVE_SE092		= ( 113 );
	public static final int	WAVE_SE093		= ( 114 );
	public static final int	WAVE_SE094		= ( 115 );
	public static final int	WAVE_SE095		= ( 116 );
	public static final int	WAVE_SE096		= ( 117 );
	public static final int	WAVE_SE097		= ( 118 );
	public static final int	WAVE_SE098		= ( 119 );
	public static final int	WAVE_SE099		= ( 120 );
	public static final int	WAVE_SE100		= ( 121 );
	public static final int	WAVE_SE101		= ( 122 );
	public static final int	WAVE_SE102		= ( 123 );
	public static final int	WAVE_SE103		= ( 124 );
	public static final int	WAVE_SE104		= ( 125 );
	public static final int	WAVE_SE105		= ( 126 );
	public static final int	WAVE_SE106		= ( 127 );
	public static final int	WAVE_SE107		= ( 128 );
	public static final int	WAVE_SE108		= ( 129 );
	public static final int	WAVE_SE109		= ( 130 );
	public static final int	WAVE_SE110		= ( 131 );
	public static final int	WAVE_SE111		= ( 132 );
	public static final int	WAVE_SE112		= ( 133 );
	public static final int	WAVE_SE113		= ( 134 );
	public static final int	WAVE_SE114		= ( 135 );
	public static final int	WAVE_SE115		= ( 136 );
	public static final int	WAVE_SE116		= ( 137 );
	public static final int	WAVE_SE117		= ( 138 );
	public static final int	WAVE_SE118		= ( 139 );
	public static final int	WAVE_SE119		= ( 140 );
	public static final int	WAVE_SE120		= ( 141 );
	public static final int	WAVE_SE121		= ( 142 );
	public static final int	WAVE_SE122		= ( 143 );
	public static final int	WAVE_SE123		= ( 144 );
	public static final int	WAVE_SE124		= ( 145 );
	public static final int	WAVE_SE125		= ( 146 );
	public static final int	WAVE_SE126		= ( 147 );
	public static final int	WAVE_SE127		= ( 148 );
	public static final int	WAVE_SE128		= ( 149 );
	public static final int	WAVE_SE129		= ( 150 );
	public static final int	WAVE_SE130		= ( 151 );
	public static final int	WAVE_SE131		= ( 152 );
	public static final int	WAVE_SE132		= ( 153 );
	public static final int	WAVE_SE133		= ( 154 );
	public static final int	WAVE_SE134		= ( 155 );
	public static final int	WAVE_SE135		= ( 156 );
	public static final int	WAVE_SE136		= ( 157 );
	public static final int	WAVE_SE137		= ( 158 );
	public static final int	WAVE_SE138		= ( 159 );
	public static final int	WAVE_SE139		= ( 160 );
	public static final int	WAVE_SE140		= ( 161 );
	public static final int	WAVE_SE141		= ( 162 );
	public static final int	WAVE_SE142		= ( 163 );
	public static final int	WAVE_SE143		= ( 164 );
	public static final int	WAVE_SE144		= ( 165 );
	public static final int	WAVE_SE145		= ( 166 );
	public static final int	WAVE_SE146		= ( 167 );
	public static final int	WAVE_SE147		= ( 168 );
	public static final int	WAVE_SE148		= ( 169 );
	public static final int	WAVE_SE149		= ( 170 );
	public static final int	WAVE_SE150		= ( 171 );
	public static final int	WAVE_SE151		= ( 172 );
	public static final int	WAVE_SE152		= ( 173 );
	public static final int	WAVE_SE153		= ( 174 );
	public static final int	WAVE_SE154		= ( 175 );
	public static final int	WAVE_SE155		= ( 176 );
	public static final int	WAVE_SE156		= ( 177 );
	public static final int	WAVE_SE157		= ( 178 );
	public static final int	WAVE_SE158		= ( 179 );
	public static final int	WAVE_SE159		= ( 180 );
	public static final int	WAVE_SE160		= ( 181 );
	public static final int	WAVE_SE161		= ( 182 );
	public static final int	WAVE_SE162		= ( 183 );
	public static final int	WAVE_SE163		= ( 184 );
	public static final int	WAVE_SE164		= ( 185 );
	public static final int	WAVE_SE165		= ( 186 );
	public static final int	WAVE_SE166		= ( 187 );
	public static final int	WAVE_SE167		= ( 188 );
	
	/**
	 * Returns 0.
	 */
	public static int	NNS_G3dInit()	
									{
		return 0;
	}

	/**
	 * Takes no arguments and returns 0.
	 */
	public static int	dummyFuncInt() {
		return 0;
	}

	/**
	 * Returns 0 whether flag is true or false.
	 */
	public static int	G3X_AntiAlias(boolean flag)	
											{
		return 0;
	}

	/**
	 * FS_InitFile, FS_LoadTable and FS_GetTableSize all return 0, so a buffer sized from
	 * FS_GetTableSize has length 0.
	 */
	public static int	FS_InitFile(int a)	
									{
		return 0;
	}

	public static int	FS_LoadTable(int a, final int s)	
												{
		return 0;
	}

	public static int	FS_GetTableSize()	
									{
		return 0;
	}

	/**
	 * The sound calls return 0, so calling NNS_SndMain every frame does no work.
	 */
	public static int	NNS_SndInit()	
									{
		return 0;
	}

	public static int	NNS_SndMain()	
									{
		return 0;
	}

	public static int	NNS_SndUpdateDriverInfo()	
											{
		return 0;
	}

	/**
	 * Ignores a and returns 0.
	 */
	public static int	FS_SetDefaultDMA(int a)	
										{
		return 0;
	}

	/**
	 * The body is empty.
	 */
	public static void	RTC_Init()	
							{

	}

	/**
	 * Returns 0.
	 */
	public static int	FX_Init()	
										{
		return 0;
	}

	/**
	 * Ignores id and returns 0.
	 */
	public static int	FS_Init( int id ) {
		return 0;
	}
	/**
	 * Returns a size of 0, so an allocation of that size is empty.
	 */
	public static int dltGetSessionSize() { return 0; }

	/**
	 * The value is 0, but FS_SeekFile ignores origin anyway.
	 */
	public static final int	FS_SEEK_SET	= 0;

	/**
	 * Always returns false. name is a single char passed by value, not a path, so a caller that
	 * reads only after a true result never reads.
	 */
	public static boolean	FS_OpenFile(int file, final char name) {
		return false;
	}

	/**
	 * Returns false for every file.
	 */
	public static boolean	FS_CloseFile(int file) {
		return false;
	}

	/**
	 * Reports length 0 for any file, so a read loop bounded by it stops at once.
	 */
	public static int	FS_GetLength(int file) {
		return 0;
	}

	/**
	 * Returns 0 regardless of offset and origin, and keeps no file position.
	 */
	public static int	FS_SeekFile(int file, int offset, int origin) {
		return 0;
	}

	/**
	 * Returns 0.
	 */
	public static int	FS_SeekFileToBegin(int file) {
		return 0;
	}

	/**
	 * The body is empty.
	 */
	public static void	GX_VBlankIntr( boolean bool ) {

	}

	/**
	 * Returns 0 whatever size is asked for, so a caller comparing the result with size sees less
	 * than requested unless size is 0.
	 */
	public static int	FS_ReadFile(int c, int data, int size )	
																		{
		return 0;
	}

	/**
	 * Ignores plate and brightness and returns 0.
	 */
	public static int	G2S_SetBlendBrightness(int plate, int brightness)	
																		{
		return 0;
	}

	/**
	 * Takes three floats and an int rather than vectors, and returns 0.
	 */
	public static int	G3_LookAt(float eye, float at, float upvec, int mtx) {
		return 0;
	}

	/**
	 * Returns 0f for any a and b, so a test such as result > 0 is always false.
	 */
	public static float	VEC_DotProduct(float a, float b) {
		return 0f;
	}

}
