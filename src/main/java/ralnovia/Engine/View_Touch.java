/*
 * Tracks up to twelve touch pointers by pointer id, each in a TouchPoint whose Flg goes from 0
 * (up) to 1 (down) to 2 (held and moved), and lets callers poll positions by id. onTouchEvent
 * updates these on each event. It also mirrors pointer id 0 into the View_Touch_Data singleton as
 * touch type 1 for down, 2 for move and 3 for up, together with its raw coordinates and a pad bit.
 */
package ralnovia.Engine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import game.conan.dummy;

/**
 * タッチ情報を加える
 */
public class View_Touch extends View{

	private class TouchPoint
	{
	        public int Flg = 0;
	        public float pointX=-1,pointY=-1;
	        /**
	         * Position captured when the pointer first moves more than 50 ms after going down;
	         * read through GEtXYOLD and GEtAll.
	         */
	        public float OLDpointX=-1,OLDpointY=-1;
	        public float OLDTmpX=-1,OLDTmpY=-1;
	        public long downTime;
	        
	        public void TouchClear()
	        {
	        	Flg     = 0;
	        	// Clearing leaves the coordinates at 0, not at the initial -1.
	        	OLDpointX = OLDpointY = 0;
	        	pointX = pointY = 0;
	        }
	        public void onDown(float x, float y)
	        {
	        	Flg = 1;
	        	pointX = x;
	        	pointY = y;
	        	OLDTmpX = x;
	        	OLDTmpY = y;
	        	downTime = System.currentTimeMillis();
	        }
	        public void onMove(float x, float y)
	        {
	        	long ontime = System.currentTimeMillis();
	        	// Example: down at t=0; a move at t=30 only updates the current point; a move at
	        	// t=60 also fixes the old point there and sets Flg to 2; later moves change only
	        	// the current point.
	        	if(Flg==1 && ontime-downTime>50)
	        	{
		        	 OLDpointX = x;
		        	 OLDpointY = y;
		        	 Flg = 2;
	        	}
	        	pointX = x;
	        	pointY = y;
	        }
	        public void SetXY(float x,float y)
	        {
	        	pointX = x;
	        	pointY = y;
	        }
	        public float[] GEtXY()
	        {
	        	float[] ret = {pointX,pointY};
	        	return ret;
	        }
	        public float[] GEtXYOLD()
	        {
	        	float[] ret = {OLDpointX,OLDpointY};
	        	return ret;
	        }
	        public float[] GEtAll()
	        {
	        	float[] ret = {pointX,pointY,OLDpointX,OLDpointY};
	        	return ret;
	        }
	        public void SetFlg(int flg)
	        {
	        	Flg = flg;
	        }
	        public void SetXYOLD()
	        {
	        	Flg = 2;
	        	OLDpointX = pointX;
	        	OLDpointY = pointY;
	        }
	}

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param attrs アトリビュート
     */
    public View_Touch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 全ポインタ数作成
        for(int i = 0; i < Tp.length; i++)
        {
        	// Tp is an instance field initializer, so the array already exists when this loop
        	// runs, even though it is declared at the end of the class.
        	Tp[i] = new TouchPoint();
        }
    }

    /**
     * タッチイベントの取得
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
// タッチポイント識別処理
        int action = event.getAction();
        int count = event.getPointerCount();// ポインタの数を取得
        int index = event.getActionIndex(); // ポインタのインデックスを取得
        int id;
        switch(action & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN: // 最初の指が触れた
            case MotionEvent.ACTION_POINTER_DOWN: // ２本目以降の指が触れた
            	id = event.getPointerId(index);
         		if(id == 0)
         		{	 		
            	  	View_Touch_Data.getInstance().id =  id;
            		float x = event.getX();
                	float y = event.getY();
                	ipc.CGPoint p = PE_Util.CNVPOINT((int)x,(int)y);
                	// A converted y above 0 sets the A button bit; otherwise all pad bits are
                	// cleared.
                	if(p.y > 0)
                		View_Touch_Data.getInstance().dummyPatData |= dummy.PAD_BUTTON_A;
                	else
                		View_Touch_Data.getInstance().dummyPatData = 0;
                	View_Touch_Data.getInstance().touchpointx = (int)event.getX(); 
                	View_Touch_Data.getInstance().touchpointy = (int)event.getY();
                	View_Touch_Data.getInstance().touchtype = 1;
                	View_Touch_Data.getInstance().touchOnOff = 1;
            	}
            	// Pointer ids of 12 or more are ignored here, so the array index stays in range.
            	if(id<MAXPointer) Tp[id].onDown(event.getX(index), event.getY(index));
                break;
            case MotionEvent.ACTION_UP: // 最後の指が離れた
            case MotionEvent.ACTION_POINTER_UP: // 最後以外の指が離れた
     		id = event.getPointerId(index);
     		if(id == 0)
     		{	 		
                	View_Touch_Data.getInstance().touchpointx = (int)event.getX(); 
                	View_Touch_Data.getInstance().touchpointy = (int)event.getY();
                	View_Touch_Data.getInstance().touchtype = 3;
                	View_Touch_Data.getInstance().touchOnOff = 0;
            }
     		if(id<MAXPointer) Tp[id].TouchClear();
                break;
            case MotionEvent.ACTION_MOVE:
                for(int i = 0; i < count; i++)
                {
         		   id = event.getPointerId(i); // ポインタのハンドル番号を取得
        		   if(id<MAXPointer) Tp[id].onMove(event.getX(i), event.getY(i)); // 座標を加える			
        		   if(id == 0)
        		   {
        			   	ipc.CGPoint p = PE_Util.CNVPOINT((int)event.getX(), (int)event.getY());
        			   		// Moving clears the pad bits, so the A bit set on down survives only
        			   		// until the first move event unless PAD_Read consumed it first.
        			   		View_Touch_Data.getInstance().dummyPatData = 0;
		            	View_Touch_Data.getInstance().touchpointx = (int)event.getX(); 
		            	View_Touch_Data.getInstance().touchpointy = (int)event.getY();
		            	View_Touch_Data.getInstance().touchtype = 2;
		            	View_Touch_Data.getInstance().touchOnOff = 1;
        		   }
        		   
                }
                break;
            default:
                break;
        }
        
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }
    // 管理するポインタの最大数
    private static final int MAXPointer = 12;
    public float[] GetAll(int id)
    {
    	float[] ret = null;
    	// Returns null while the pointer is up; id is not range checked, so it must be 0 to 11.
    	if(Tp[id].Flg>=1)
    	{
    		ret  =Tp[id].GEtAll();
    	}
    	return ret;
    }
    public float[] GetXY(int id)
    {
    	float[] ret = null;
    	if(Tp[id].Flg>=1)
    	{
    		ret  = Tp[id].GEtXY();
    	}
    	return ret;
    }
    public float[] GetXYOLD(int id)
    {
    	float[] ret = null;
    	if(Tp[id].Flg>0)
    	{
    		ret  = Tp[id].GEtXYOLD();
    	}
    	return ret;
    }
    /**
     * ID毎のタッチ状況取得処理
     * 
     * @param id ポインタID
     * @return Flg を取得する
     */
    public int TouchFlg(int id)
    {
    	return Tp[id].Flg;
    }
    /**
     * ID最大取得処理
     * @return 最大ID
     */
    public int MaXTouch()
    {
    	return MAXPointer;
    }
    //////////////// 変数	////////////////
	private TouchPoint[] Tp = new TouchPoint[MAXPointer];
}
