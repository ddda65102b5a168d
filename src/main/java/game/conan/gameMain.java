/*
 * Engine entry view: update and init are forwarded to one konan_main instance, release does
 * nothing, and the static flags are compile-time switches.
 */
package game.conan;

import ralnovia.Engine.View_3DIF;

public class gameMain implements View_3DIF.baseView {

	public static final boolean SELECT_ALL_MODE = true;
    public static final boolean PRCTIC_OOTAKE = true;
    /** DEBUG印字するか？ */
	public static final boolean _DEBUG = false;
	/** 一時的なデバッグ情報 */
	public static final boolean OGAWA_DEBUG = false;
	/** データ読み込み時LOG出力 */
	public static final boolean LOGOUTPUT_FILELOAD = false;
	/** 初期化LOG出力 */
	public static final boolean LOGOUTPUT_INITDATA = false;
	/** データ保存時LOG出力 */
	public static final boolean LOGOUTPUT_SAVEDATA = false;

	/** 今現在のメインループ */
	konan_main	mainExec = new konan_main();

    /**
     * 更新処理
     */
	@Override
    public void update(View_3DIF view) {
		// The passed view is not used; all per-frame work happens in konan_main.
		mainExec.update();
    }

	/**
	 * 初期化
	 */
	@Override
	public void init() {
		mainExec.init();
	}

	/**
	 * 解放
	 */
	@Override
	public void release() {
	}

}
