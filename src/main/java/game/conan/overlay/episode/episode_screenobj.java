/*
 * Holds constants, switch flags and coordinate tables for the episode overlay's screen objects,
 * plus helpers that read the three info tabs from the backup data set. The static initializer
 * creates one instance and fills the tables. Each public static method forwards to a
 * package-private instance method on that instance through getIns(). The tab helpers read
 * InfoSetMax and InfoSelectMode from backup.getInsBackup(), so their results follow whatever the
 * backup holds at the time of the call.
 */
package game.conan.overlay.episode;

import game.conan.backup.backup;

public class episode_screenobj
{

	private static final String LOG_TAG = episode_screenobj.class.getSimpleName();

	public static final int HIBI_MAX_SPEED = 512;

	public static final int HIBI_MIN_SPEED = 448;

	public static final float HIBI_YOKO_MIN_SPEED = 6.4F;

	public static final int HIBI_YOKO_MAX_SPEED = 128;

	public static final int HIBI_START_KANKAKU = 3;

	public static final int HIBI_SPEED_RATE = 64;

	public static final int DEBUGOFFSET = 0;

	public static final int MOVE_SPD = 8;

	boolean bearInit = false;

	public static boolean USE_BACKLOG = true;

	public static boolean BUG_397 = true;

	public static boolean BUG_28 = true;

	public static boolean BUG_58 = true;

	public static boolean BUG_329 = true;

	public static boolean BUG_208 = true;

	public static boolean BUG_375 = true;

	public static boolean BUG_451 = true;

	public static boolean BUG_463 = true;

	public static boolean BUG_REQ_294 = true;

	public static boolean BUG_48 = true;

	public static boolean BUG_485 = true;

	public static boolean BUG_466 = true;

	public static boolean BUG_543 = false;

	public static boolean BUG_562 = true;

	public static boolean BUG_563 = true;

	public static boolean NEW_BUTTON_MENU_LOOK = true;

	public static int NEW_BUTTON_MENU_LOOK_POS_Y = 171;

	public static int[] TotchOk_XPosTbl = { 0, 1, 2, 3, 4 };

	public static int[] InfoMessTbl = { 0, 25, 50, 0 };

	public static int[][] InfoSizeTbl;

	public static int[][] InfoxyTbl;

	public static int[][] KeywordxyTbl;

	public static int[][] FlowxyTbl;

	public static int[][] MoveSelectTbl;

	public static int[][] aryTalkSelectTbl;

	public static int SELECT_DAMM;

	public static final int LPGAGE_OFFSET_X = 42;

	public static final int LPGAGE_OFFSET_Y = 3;

	public static final int MIYABURI_KEYWORD_SPEED = 6;

	public static final int MIYABURI_RUBI_MAX = 4;

	public static final int LP_POINT_MAX_NAZO = 78;

	public static final int LP_POINT_MAX = 80;

	public static final int MiyaburiAttackKeyword_Reduction_StartScale = 4096;

	public static final int MiyaburiAttackKeyword_Reduction_EndScale = 409;

	public static final int MiyaburiAttackKeyword_ReductionFrameNum = 10;

	public static final int FLC_COLOR_CHANGE_FLG = 0;

	public static final int FLC_COLOR_CHANGE_SPEED = 2;

	public static final int FLC_COLOR_CHANGE_WORK_NUM = 6;

	public static final int TALKSELECT_CHECKMARK_OFFSET_X = 0;

	public static final int TALKSELECT_CHECKMARK_OFFSET_Y = 16;

	public static int[][] PartnerSelectxyTbl;

	public static int[][] aryPuzzlePieceTbl;

	public static int pseBgAlpha = 0;

	/**
	 * Assigned once in the static block, so a getIns call, which triggers class initialization,
	 * always receives this instance.
	 */
	private static episode_screenobj ins;

	public static episode_screenobj getIns()
	{
		return ins;
	}

	public static int sub_YuukounaTabNoKosu()
	{
		return getIns().sub_YuukounaTabNoKosu0();
	}

	/**
	 * Counts the entries among the first three of InfoSetMax that are nonzero, so the result
	 * ranges from 0 to 3.
	 */
	int sub_YuukounaTabNoKosu0()
	{
		int Kosu = 0;
		backup.TBackup gBackup = backup.getInsBackup();
		for (int i = 0; i < 3; i++)
		{
			if (gBackup.DataSet.InfoSetMax[i] != 0)
			{
				Kosu++;
			}
		}
		return Kosu;
	}

	public static int sub_TonariNoTabID(int Zure)
	{
		return getIns().sub_TonariNoTabID0(Zure);
	}

	int sub_TonariNoTabID0(int Zure)
	{
		backup.TBackup gBackup = backup.getInsBackup();
		// Adding 3 before the modulus keeps the index nonnegative for a Zure of -1; for example,
		// InfoSelectMode 0 with Zure -1 gives (0 + 3 - 1) % 3 = 2.
		int CheckID = (gBackup.DataSet.InfoSelectMode + 3 + Zure) % 3;
		// Tries at most two candidates, each one step of Zure further on; with InfoSelectMode 1
		// and Zure 1 it checks tab 2 and then tab 0, never returning to tab 1.
		for (int i = 0; i < 2; i++)
		{
			if (gBackup.DataSet.InfoSetMax[CheckID] != 0)
			{
				return CheckID;
			}
			CheckID = (CheckID + 3 + Zure) % 3;
		}
		// When neither candidate has a nonzero InfoSetMax, tab 0 is returned whether or not its
		// own entry is set.
		CheckID = 0;
		return CheckID;
	}

	public static void subSetScreenSaverTimer()
	{
		getIns().subSetScreenSaverTimer0();
	}

	void subSetScreenSaverTimer0()
	{
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		// Writes 300 into slot 2 of ChkWork on the TEpisode held by the episode_main instance.
		pEpisode.ChkWork[2] = 300;
	}

	public static int E_ScreenObjControl()
	{
		return getIns().E_ScreenObjControl0();
	}

	static
	{
		ins = new episode_screenobj();
		// InfoSizeTbl has three rows of four values each.
		InfoSizeTbl = new int[][] { { 32, 64, 8, 64 }, { 64, 64, 6, 64 }, { 32, 128, 4, 80 } };
		// In InfoxyTbl, KeywordxyTbl and FlowxyTbl, row n holds n + 1 coordinate pairs, and the
		// unused trailing slots are zero.
		InfoxyTbl = new int[][] { { 132, 112, 0, 0, 0, 0, 0, 0 }, { 101, 112, 161, 112, 0, 0, 0, 0 }, { 72, 112, 132, 112, 192, 112, 0, 0 },
				{ 41, 112, 101, 112, 161, 112, 221, 112 } };
		KeywordxyTbl = new int[][] { { 133, 66, 0, 0, 0, 0, 0, 0 }, { 102, 66, 162, 66, 0, 0, 0, 0 }, { 73, 66, 133, 66, 193, 66, 0, 0 },
				{ 42, 66, 102, 66, 162, 66, 222, 66 } };
		FlowxyTbl = new int[][] { { 128, 111, 0, 0, 0, 0, 0, 0 }, { 88, 111, 167, 111, 0, 0, 0, 0 }, { 88, 72, 167, 72, 128, 144, 0, 0 },
				{ 88, 72, 167, 72, 88, 144, 167, 144 } };
		// Row n uses its first n + 1 entries; MoveSelectTbl steps by 27 and aryTalkSelectTbl by
		// 49.
		MoveSelectTbl = new int[][] { { 80, 0, 0, 0 }, { 80, 107, 0, 0 }, { 80, 107, 134, 0 }, { 80, 107, 134, 161 } };
		aryTalkSelectTbl = new int[][] { { 15, 0, 0, 0 }, { 15, 64, 0, 0 }, { 15, 64, 113, 0 }, { 15, 64, 113, 162 } };
		// Row n holds n + 1 coordinate pairs, with zeros after them.
		PartnerSelectxyTbl = new int[][] { { 2, 2, 0, 0, 0, 0 }, { 2, 2, 130, 2, 0, 0 }, { 2, 2, 130, 2, 66, 97 } };
		// There are 24 triples, and their third values cover 0 to 23 exactly once each.
		aryPuzzlePieceTbl = new int[][] { { 2, 1, 2 }, { 9, 1, 3 }, { 13, 2, 12 }, { 17, 2, 13 }, { 27, 0, 4 }, { 25, 4, 5 }, { 26, 4, 22 }, {
				29, 2, 23 }, { 32, 2, 0 }, { 39, 0, 1 }, { 41, 0, 18 }, { 86, 2, 19 }, { 50, 2, 10 }, { 47, 2, 11 }, { 48, 1, 16 }, {
				215, 5, 17 }, { 62, 2, 6 }, { 64, 1, 7 }, { 55, 1, 20 }, { 59, 3, 21 }, { 72, 1, 8 }, { 81, 1, 9 }, { 19, 2, 14 }, { 70, 1,
				15 } };
	}

}
