/*
 * Single shared manager that owns the main game object and three visibility flags. init creates a
 * gameMain and initialises it, and each update call drives it with the View_3DIF instance and
 * bumps a counter. The static setVisible and getVisible forward to that one instance.
 */
package ralnovia.Engine;

import game.conan.gameMain;

public class PEViewManager
{
    public static final int MANAGER_ROOT = 0;
    public static final int MANAGER_MAIN = 1;
    public static final int MANAGER_SUB  = 2;

    static public int testCountert = 0;
    static PE_Util.TexuterData pifoTexData = null;
    static int testTexId = 0;

    private static PEViewManager instance = new PEViewManager();

    View_3DIF.baseView mMainExec;
    /**
     * Indexed by MANAGER_ROOT, MANAGER_MAIN and MANAGER_SUB; any target outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    boolean[] mVisible = new boolean[3];

    float[] argb = new float[] { 1, 0.0f, 0.3f, 0.60f };

    public static PEViewManager instance()
    {
        return instance;
    }
    public void dealloc()
    {
        mMainExec = null;
    }
    public void release()
    {
    }
    public PEViewManager autorelease()
    {
        return this;
    }

    public PEViewManager init()
    {
        mMainExec = new gameMain();
        mMainExec.init();

        return this;
    }

    /**
     * mMainExec is set only by init and cleared by dealloc, so update needs init first and not
     * after dealloc.
     */
    public void update()
    {
        mMainExec.update( View_3DIF.getInstance() );
        testCountert++;
    }

    public void _setBackColorR( int r, int g, int b, int target )
    {

    }

    public static void setBackColorR( int r, int g, int b, int target )
    {

    }

    public void _setVisible( boolean flg, int target )
    {
        mVisible[target] = flg;
    }

    public static void setVisible( boolean flg, int target )
    {
        instance._setVisible( flg, target );
    }

    public boolean _getVisible( int target )
    {
        return mVisible[target];
    }

    public static boolean getVisible( int target )
    {
        return instance._getVisible( target );
    }
}
