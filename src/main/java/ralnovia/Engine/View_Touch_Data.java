/*
 * Holds the latest state of pointer 0, which View_Touch writes directly into the package-private
 * fields and callers read through the PAD_ methods. PAD_Read and PAD_TouchPoint consume their
 * values by resetting them to 0, while touch type and on/off stay until overwritten.
 */
package ralnovia.Engine;

/**
 * タッチ情報を加える
 */
public class View_Touch_Data {

    /** コンストラクタ */
    private View_Touch_Data(){}
    /** インスタンスの取得 */
    public static View_Touch_Data getInstance() {
        return instance;
    }
//集計用変数//////////////////////////////////////////////
	int id = 0;
	int dummyPatData=0;
	int touchpointx = 0;
	int touchpointy = 0;
	int touchtype = 0;
	int touchOnOff = 0;
	/** 自身のインスタンス */
	private static final View_Touch_Data instance = new View_Touch_Data();

///////////// 移植用	/////////////
	public int PAD_Read()
	{
		int re = dummyPatData;
		dummyPatData = 0;
		return re;
	}	
	public ipc.CGPoint PAD_TouchPoint()
	{
		ipc.CGPoint ret = new ipc.CGPoint();
		ret.x = touchpointx;
		ret.y = touchpointy;
		touchpointx=0;
		touchpointy=0;
		return ret;
	}
	public int PAD_TouchType()
	{
		return touchtype;
	}
	public int PAD_TouchOnOff()
	{
		return touchOnOff;
	}
}
