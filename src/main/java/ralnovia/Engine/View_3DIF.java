/*
 * Acts as a process-wide facade over the 3D view and its renderer: setView stores the View_3D and
 * the renderer it returns in the shared instance and hands both views back to that renderer, after
 * which the texture and 2D drawing calls forward to it. Until setView has run, renderer is null,
 * so every forwarding method fails; the try-wrapped ones log the failure and the rest throw.
 */
package ralnovia.Engine;

import android.graphics.Bitmap;

public class View_3DIF {
	//==========================================================
	// 変数
	//==========================================================
	private static final String LOG_TAG = View_3DIF.class.getSimpleName();
	private static View_3DIF instance= new View_3DIF();
	public View_3DRenderer renderer;
	public View_3D engine;
	
	public View_2D get2D()
	{
		return renderer.v_2d;
	}
	
	//==========================================================
	// 画像読み込み
	//==========================================================
	public boolean setTexture2D (Bitmap bp,int texMgrID) {
			return renderer.setBindTex(bp, texMgrID);
	}
	/**
	 * Returns false instead of throwing when the bind fails, and logs the failure.
	 */
	public boolean setTexture2DEx (Bitmap bp,int texMgrID)
	{
		boolean ret = false;
		try{
			ret = setTexture2D(bp,texMgrID);
		}catch (Exception e)
		{
			PE_Util.PLog_e(LOG_TAG,"setTexture2DEx");
		}
		return ret;
	}
	
	//==========================================================
	// 描画機能(2D)
	//==========================================================
	public void setLine2D(int stX,int stY,int edX,int edY,int A,int R,int G,int B)
	{
		try{
			View_3DRenderer.Poly2D.Poly2DData data = renderer.poly.getPolyData();
			// The renderer takes a start point plus a delta, so the end point is turned into an
			// offset: a line from (10,20) to (50,80) is passed as 10,20,40,60.
			data.setLine(stX, stY, edX-stX, edY-stY,  A, R, G,B);
		}catch(Exception e)
		{
			PE_Util.PLog_e(LOG_TAG,"setLine2D");
		}		
	}
	public void setPoint2D(int stX,int stY,int A,int R,int G,int B)
	{
		View_3DRenderer.Poly2D.Poly2DData data = renderer.poly.getPolyData();
		// Unlike the other 2D calls this one is not wrapped, so a failure reaches the caller.
		data.setPoint(stX, stY, A, R, G, B);
	}
	public void setRect2D(int stX,int stY,int edX,int edY, int A,int R,int G,int B)
	{
		try{
			View_3DRenderer.Poly2D.Poly2DData data = renderer.poly.getPolyData();
			// Here the end corner is passed as is rather than as an offset, with a leading 1.
			data.setRect(1, stX, stY, edX, edY,  A, R, G,B);
		}catch(Exception e)
		{
			PE_Util.PLog_e(LOG_TAG,"setRect2D");
		}		
	}
	public void setBitMap2D(int stX,int stY,int edX,int edY,int A,int TexID)
	{
		View_3DRenderer.Poly2D.Poly2DData data = null;
		try{
			 data = renderer.poly.getPolyData();
		}catch(Exception e)
		{
			PE_Util.PLog_e(LOG_TAG,"getPolyData");
		}		
		// Returns quietly when no poly data could be obtained, so the texture call is skipped.
		if(data == null) return;
		try{
			data.setTexture(stX, stY, edX, edY, A, TexID);
		}catch(Exception e)
		{
			PE_Util.PLog_e(LOG_TAG,"setBitMap2D");
		}
	}	
	
	public void drawFont2D(int stX,int stY,String meg)
	{
	}
	
	//==========================================================
	//
	// baseView
	//
	//==========================================================
	public static interface baseView
	{
		public void init();
		public void update(View_3DIF lib3d);
		public void release();
	}
		
	//==========================================================
	// View設定
	//==========================================================
	public void setMain(baseView _func)
	{
		renderer.setFunc(_func);
	}	
	
	public void setView(View_3D _v_3D,View_2D _v_2D)
	{
		PE_Util.PLog_d(LOG_TAG,"call : View_3DIF");
		instance.engine=_v_3D;
		instance.renderer = _v_3D.getView();
		instance.renderer.setLib(instance,_v_3D,_v_2D);
	}
	public static View_3DIF getInstance() {
		return instance;
	}
	public  View_3DRenderer getRender()
	{		
		// Reads the shared instance rather than this, so any receiver yields the same renderer.
		return instance.renderer;
	}
}
