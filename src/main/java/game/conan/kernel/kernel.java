package game.conan.kernel;

public class kernel {

	// Where a return to the title screen goes on to
	public static final int TITLEBACK_MODE_ID_NONE = 0;		// no request
	public static final int TITLEBACK_MODE_ID_MODESEL = 1;	// mode select
	public static final int TITLEBACK_MODE_ID_OUTLINE = 2;	// outline

	public static class stTitleBackProc {
		public int TitleBackExecFlg;
		public int TitleBackModeID = TITLEBACK_MODE_ID_NONE;
		public int ModeSel_InitSelect;		// mode select cursor to restore
		public int StageSel_InitSelect;		// stage select cursor to restore
		public int OutlineSelect;
	}
}
