/*
 * Places and moves the sprites of the episode screen, which are held in slot 2 of the shared
 * polyobj array, and handles one palette and fade step. Most public static methods only forward to
 * a same-named instance method on getIns(). There are two kinds of sprite entry: PoryTblStatus
 * entries (position, rotation, status, depth, alpha) and pCharaData entries (xy only). Set*
 * methods take absolute coordinates and subtract the shared FLCScreenOffset_x/y from TEpisode to
 * get screen positions. sub_Move* methods add raw deltas. The icon effect is armed once by
 * sub_SetAGAParts and then advanced by calling sub_UpdateAGAEffect each frame.
 */
package game.conan.overlay.episode;

import game.conan.draw.fadeControlObj;
import game.conan.draw.polyobj;
import game.conan.kernel.fade_control;
import game.conan.kernel.system_mess;

import java.lang.reflect.Array;
import ralnovia.Engine.PE_ResMgr;
import ralnovia.Engine.pjs;

public class episode_screenobj {

	/**
	 * Arms an icon move and resets its endpoints. With display 1, progress starts at 0 and rises
	 * by Henka each update, so the icon moves from begin to end. Any other display value starts
	 * progress at 100 and steps by -Henka, so the icon moves from end back to begin.
	 */
	public static void sub_SetAGAParts( int display , int EFFECT_ID ,int TargetID , int Henka , int beginX , int beginY , int endX , int endY )    { getIns().sub_SetAGAParts0( display ,  EFFECT_ID , TargetID ,  Henka ,  beginX ,  beginY ,  endX ,  endY );}   void sub_SetAGAParts0( int display , int EFFECT_ID ,int TargetID , int Henka , int beginX , int beginY , int endX , int endY )
	{
		//終点座標リセット
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		episode_main.tagAgasaEffect pAga = pEpisode.aryAGAEffect[ EFFECT_ID ];
		pAga.AGAIconMove = true ;
		if( 1 == display )
		{
			pAga.AGAIconTarget = 0 ;
			pAga.AGAIconIdou = Henka ;
		}else
		{
			pAga.AGAIconTarget = 100 ;
			pAga.AGAIconIdou = -Henka ;
		}
		pAga.LIconX[ 0 ] = beginX ;
		pAga.LIconY[ 0 ] = beginY ;
		pAga.LIconX[ 1 ] = endX ;
		pAga.LIconY[ 1 ] = endY ;

		pAga.TargetID = TargetID ;
	}

	/**
	 * Integer interpolation, with s as a percentage from 0 to 100. For example, x=10, y=50, s=25
	 * gives (1000 + 40*25)/100 = 20. The division truncates toward zero, and x*100 overflows when
	 * |x| is above about 21 million.
	 */
	public static int lerp100( int  x,    int   y ,    int s){ return getIns().lerp100_0(  x,      y ,     s);}   int lerp100_0( int  x,    int   y ,    int s)
	{
		int ret = ((x*100) + ((y-x)*s))/100 ;
		return ret ;
	}
	public static void sub_UpdateAGAEffect(  int EFFECT_ID)    { getIns().sub_UpdateAGAEffect0(   EFFECT_ID);}   void sub_UpdateAGAEffect0(  int EFFECT_ID)
	{
		//エフェクト進行
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		episode_main.tagAgasaEffect pAga = pEpisode.aryAGAEffect[ EFFECT_ID ];
		if( pAga.AGAIconMove )
		{
			// Progress is clamped to 0..100 before it is interpolated, so the frame that
			// overshoots still lands exactly on the endpoint. For example, 90 + 15 = 105 is
			// clamped to 100, and moving stops. If Henka is 0, progress never changes and
			// AGAIconMove stays true.
			pAga.AGAIconTarget += pAga.AGAIconIdou ; // = (1-t)*a + t*b の一次関数でいく
			if( pAga.AGAIconTarget < 0 )
			{
				pAga.AGAIconTarget = 0 ;
				pAga.AGAIconMove = false ;
			}
			if( 100 < pAga.AGAIconTarget )
			{
				pAga.AGAIconTarget = 100 ;
				pAga.AGAIconMove = false ;
			}
			int tmpX = lerp100( pAga.LIconX[ 0 ] , pAga.LIconX[ 1 ] , pAga.AGAIconTarget );
			int tmpY = lerp100( pAga.LIconY[ 0 ] , pAga.LIconY[ 1 ] , pAga.AGAIconTarget );
			// The result goes straight into pCharaData[TargetID] of polyobj 2 with no
			// FLCScreenOffset subtraction, unlike the Set* methods. LIconX/LIconY are therefore
			// used as already being in screen space.
			pPolyObj[2].pCharaData[ pAga.TargetID ].xy[ 0 ] = tmpX;
			pPolyObj[2].pCharaData[ pAga.TargetID ].xy[ 1 ] = tmpY;
		}
	}

	/**
	 * Writes one frame part. The absolute position minus the scroll offset becomes the screen
	 * position. The part also gets the given rotation, status 0 and a fixed depth of -30, while
	 * spotlights use -60.
	 */
	public static void SetFLCWakuPartPos( int TargetID ,   int x , int y , int rot)    { getIns().SetFLCWakuPartPos0(   TargetID ,    x ,  y ,  rot);}   void SetFLCWakuPartPos0( int TargetID ,    int x , int y , int rot)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		pPolyObj[2].PoryTblStatus[ TargetID ].x_pos = x - pEpisode.FLCScreenOffset_x ;
		pPolyObj[2].PoryTblStatus[ TargetID ].y_pos = y - pEpisode.FLCScreenOffset_y ;
		pPolyObj[2].PoryTblStatus[ TargetID ].Rotate = rot ;
	pPolyObj[2].PoryTblStatus[ TargetID ].status = 0 ;
		pPolyObj[2].PoryTblStatus[ TargetID ].z_pos = -30 ;

	}

	/**
	 * Returns its results through one-element arrays. The horizontal run starts FLC_WAKU_HABA to
	 * the right of xmin and ends where CalcEndChipPos places it for xmin..xmax.
	 */
	void sub_CalcFLCWakuYokoMinMaxPos( int[] oxmin , int[] oxmax ,              int xmin , int xmax)
	{
		oxmin[0] = episode_main.FLC_WAKU_HABA + xmin ;
		oxmax[0] = CalcEndChipPos( xmin , xmax , episode_main.FLC_WAKU_HABA ) ;
	}
	/**
	 * Picks the x positions of the four horizontal pieces. If the span is under 128, only two are
	 * used, and ox2/ox3 are set to -256. Example: x1=100, x2=180 gives 100, 116, -256, -256.
	 * Otherwise, with x1=100 and x2=400, ox0=100, ox1=164, ox3=272, and ox2 is the midpoint of x1
	 * and ox3, (100+272)*0.5 = 186.
	 */
	void sub_CalfFLCWakuX(int []ox0 , int []ox1 , int []ox2 , int []ox3 ,              int x1 , int x2)
	{
	    int [][]ary = (int[][]) Array.newInstance(int.class, new int[]{episode_main.FLC_WAKU_TOTAL_PARTS_NUM, 2});  // ｘ座標、ｙ座標

	    if( (x2 - x1) < 128 )
	    {
	        ox0[0] = x1 ;
	        ox1[0] = x2-64 ;
	        ox2[0] = -256;
	        ox3[0] = -256 ;
	    }else{
	        ox0[0] = x1 ;
	        ox1[0] = x1 + 64 ;
	        ox3[0] = x2 - 128 ;
	        ox2[0] = (int) ((x2-128+x1) * 0.5) ;
	    }
	}

	public static void SetFLCWakuPos ( int TargetID ,   int tx1 , int ty1 , int tx2 , int ty2)    { getIns().SetFLCWakuPos0(   TargetID ,    tx1 ,  ty1 ,  tx2 ,  ty2);}

	/**
	 * Builds a table of absolute positions with one row per FLC_WAKU_ID_* part, then places every
	 * part through SetFLCWakuPartPos. The table has FLC_WAKU_TOTAL_PARTS_NUM rows, so
	 * FLC_WAKU_ID_NUM and every FLC_WAKU_ID_* index must fit within it.
	 */
	void SetFLCWakuPos0 ( int TargetID ,    int tx1 , int ty1 , int tx2 , int ty2)  // 座標単位は絶対座標で指定（スクロール分は中で調整）
	{
	    // setup
	    int [][]ary = (int[][]) Array.newInstance(int.class, new int[]{episode_main.FLC_WAKU_TOTAL_PARTS_NUM, 2});  // ｘ座標、ｙ座標

	    // Each frame owns a block of FLC_WAKU_ID_NUM consecutive slots. For example, TargetID 2
	    // starts at slot 2*FLC_WAKU_ID_NUM.
	    int beginID = TargetID * episode_main.FLC_WAKU_ID_NUM ;

	    // 始点&終点
	    int x1 = tx1 ;
	    int y1 = ty1 ;
	    // The far corner is snapped by CalcEndChipPos rather than taken as given, so the corners
	    // and edges line up on the chip grid derived from the near corner.
	    int x2 = CalcEndChipPos( tx1 , tx2 , episode_main.FLC_WAKU_HABA );
	    int y2 = CalcEndChipPos( ty1 , ty2 , episode_main.FLC_WAKU_HABA );

	    ary[ episode_main.FLC_WAKU_ID_CORNER1 ][0] = x1 ;
	    ary[ episode_main.FLC_WAKU_ID_CORNER1 ][1] = y1 ;

	    ary[ episode_main.FLC_WAKU_ID_CORNER2 ][0] = x2 ;
	    ary[ episode_main.FLC_WAKU_ID_CORNER2 ][1] = y1 ;

	    ary[ episode_main.FLC_WAKU_ID_CORNER3 ][0] = x1 ;
	    ary[ episode_main.FLC_WAKU_ID_CORNER3 ][1] = y2 ;

	    ary[ episode_main.FLC_WAKU_ID_CORNER4 ][0] = x2 ;
	    ary[ episode_main.FLC_WAKU_ID_CORNER4 ][1] = y2 ;

	    // Each vertical edge uses two pieces. One starts FLC_WAKU_HABA below the top corner, and
	    // the other ends 64 above the bottom corner, so together they cover the space between the
	    // corners.
	    ary[ episode_main.FLC_WAKU_ID_LINE_L1 ][0] = x1 + 0  ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_L1 ][1] = episode_main.FLC_WAKU_HABA + y1 ;

	    ary[ episode_main.FLC_WAKU_ID_LINE_L2 ][0] = x1 ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_L2 ][1] = y2 - 64 ;

	    ary[ episode_main.FLC_WAKU_ID_LINE_R1 ][0] = x2 + 0  ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_R1 ][1] = episode_main.FLC_WAKU_HABA + y1 ;

	    ary[ episode_main.FLC_WAKU_ID_LINE_R2 ][0] = x2 ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_R2 ][1] = y2 - 64 ;

	    //  ｘ座標

	    int yoko_xmin[] = new int[1];
	    int yoko_xmax[] = new int[1];

	    int ox0[] = new int[1];
	    int ox1[] = new int[1];
	    int ox2[] = new int[1];
	    int ox3[] = new int[1];

	    // どこに配置するか
	    sub_CalcFLCWakuYokoMinMaxPos( yoko_xmin ,yoko_xmax ,       tx1 , tx2  );
	    sub_CalfFLCWakuX( ox0 ,ox1 ,ox2 ,ox3 ,     yoko_xmin[0] , yoko_xmax[0] );

	    ary[ episode_main.FLC_WAKU_ID_LINE_U0 ][0] = ox0[0] ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_U1 ][0] = ox1[0] ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_U2 ][0] = ox2[0] ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_U3 ][0] = ox3[0] ;

	    ary[ episode_main.FLC_WAKU_ID_LINE_U0 ][1] = y1 + 0 ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_U1 ][1] = y1 ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_U2 ][1] = y1;
	    ary[ episode_main.FLC_WAKU_ID_LINE_U3 ][1] = y1 ;

	    ary[ episode_main.FLC_WAKU_ID_LINE_D0 ][0] = ox0[0] ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_D1 ][0] = ox1[0] ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_D2 ][0] = ox2[0] ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_D3 ][0] = ox3[0] ;

	    ary[ episode_main.FLC_WAKU_ID_LINE_D0 ][1] = y2 + 0 ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_D1 ][1] = y2 ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_D2 ][1] = y2 ;
	    ary[ episode_main.FLC_WAKU_ID_LINE_D3 ][1] = y2 ;

		// パーツ位置決め

		for( int i = 0 ; i< episode_main.FLC_WAKU_ID_NUM ; i++ )
		{
			// Slot i + beginID receives row i, so the row order in ary must match the slot order
			// of the frame block. Every part is placed with rotation 0.
			SetFLCWakuPartPos( i + beginID , ary[i][0]  , ary[i][1]  , 0 );
		}

	}


	public static void SetFLCSpotLightPos( int TargetID ,   int x , int y)    { getIns().SetFLCSpotLightPos0(   TargetID ,   x , y);}

	void SetFLCSpotLightPos0( int TargetID ,   int x , int y)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		// Slots are counted backward from the last spotlight slot. With FLC_SPOTLIGHT_KOSU 3,
		// TargetID 0 maps to FLC_SPOTLIGHT_BEGIN_ID + 2, and TargetID 2 maps to
		// FLC_SPOTLIGHT_BEGIN_ID.
		int ID = episode_main.FLC_SPOTLIGHT_KOSU -1 -TargetID   + episode_main.FLC_SPOTLIGHT_BEGIN_ID ;

		pPolyObj[2].PoryTblStatus[ ID ].x_pos = x - pEpisode.FLCScreenOffset_x;
		pPolyObj[2].PoryTblStatus[ ID ].y_pos = y - pEpisode.FLCScreenOffset_y;
	pPolyObj[2].PoryTblStatus[ ID ].status = 0 ;
		pPolyObj[2].PoryTblStatus[ ID ].z_pos = -60 ;
		pPolyObj[2].PoryTblStatus[ ID ].alpha = 15 ;

	}

	public static void SetYOUSpotLightPos( int TargetID ,   int x , int y)    { getIns().SetYOUSpotLightPos0(   TargetID ,   x , y);}

	void SetYOUSpotLightPos0( int TargetID ,   int x , int y)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		// Each target uses four consecutive slots. For example, TargetID 1 uses
		// YOU_SPOTLIGHT_BEGIN_ID + 4 to + 7.
		int ID = TargetID * 4+ episode_main.YOU_SPOTLIGHT_BEGIN_ID ;

		for( int j = 0 ;j<4 ; j++ )
		{
			int subx = x ;
			int suby = y ;
			int rot = 0;

			// The four pieces form a 2x2 block from rotated copies. Piece 0 sits at (x,y) with
			// rotation 0, piece 1 is 64 right with rotation 270, piece 2 is below with rotation
			// 90, and piece 3 is diagonal with rotation 180. Targets 0 and 1 use a vertical step
			// of 65, and all others use 64.
			if( j == 1 ){subx += 64; rot = 270 ;}
			if( j == 2 ){if( (TargetID == 0) || (TargetID == 1)  ){suby += 65;}else{ suby += 64;  }rot = 90; }
			if( j == 3 ){subx += 64; if( (TargetID == 0) || (TargetID == 1)  ){suby += 65;}else{ suby += 64;  } rot = 180; }

			pPolyObj[2].PoryTblStatus[ ID + j].x_pos = subx - pEpisode.FLCScreenOffset_x;
			pPolyObj[2].PoryTblStatus[ ID + j].y_pos = suby - pEpisode.FLCScreenOffset_y;
			pPolyObj[2].PoryTblStatus[ ID + j].Rotate = rot ;
		pPolyObj[2].PoryTblStatus[ ID + j].status = 0 ;
			pPolyObj[2].PoryTblStatus[ ID + j].z_pos = -60;
			pPolyObj[2].PoryTblStatus[ ID + j].alpha = 15 ;

		}

	}
	public static void SetFLCRelationPos( int TargetID ,   int x , int y)    { getIns().SetFLCRelationPos0(   TargetID ,   x , y);}

	void SetFLCRelationPos0( int TargetID ,   int x , int y)
	{
	    polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
	    episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
	    // Relation sprites use pCharaData xy instead of PoryTblStatus, so only their position is
	    // set, with the same scroll offset subtracted.
	    pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_RERATION_BEGIN + TargetID ].xy[0] = x - pEpisode.FLCScreenOffset_x;
	    pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_RERATION_BEGIN + TargetID ].xy[1] = y - pEpisode.FLCScreenOffset_y;
	}

	public static void SetFLCBatsuPos( int TargetID ,    int x , int y)    { getIns().SetFLCBatsuPos0(   TargetID ,    x , y);}   void SetFLCBatsuPos0( int TargetID ,    int x , int y)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
		// Only the position is written here. Status, depth and alpha keep whatever values the slot
		// already had.
		int ID = episode_main.FLC_BATSU_BEGIN_ID + TargetID ;
		pPolyObj[2].PoryTblStatus[ ID ].x_pos = x - pEpisode.FLCScreenOffset_x;
		pPolyObj[2].PoryTblStatus[ ID ].y_pos = y - pEpisode.FLCScreenOffset_y;
	}

	public static void sub_MoveFLCBatsuPos( int TargetID ,   int dx , int dy)    { getIns().sub_MoveFLCBatsuPos0(   TargetID ,   dx , dy);}   void sub_MoveFLCBatsuPos0( int TargetID ,   int dx , int dy)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		// The delta is added to the stored screen position and no offset is subtracted. A move
		// therefore shifts the sprite by exactly dx, dy whatever the current scroll is.
		pPolyObj[2].PoryTblStatus[ episode_main.FLC_BATSU_BEGIN_ID + TargetID ].x_pos += dx ;
		pPolyObj[2].PoryTblStatus[ episode_main.FLC_BATSU_BEGIN_ID + TargetID ].y_pos += dy ;
	}

	public static void SetYOURelationPos( int TargetID ,   int x , int y)    { getIns().SetYOURelationPos0(   TargetID ,   x , y);}

	void SetYOURelationPos0( int TargetID ,   int x , int y)
	{
	    polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
	    episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
	    pPolyObj[2].pCharaData[ episode_main.POLYOBJ_YOUGISHA_RERATION_BEGIN + TargetID ].xy[0] = x- pEpisode.FLCScreenOffset_x;
	    pPolyObj[2].pCharaData[ episode_main.POLYOBJ_YOUGISHA_RERATION_BEGIN + TargetID ].xy[1] = y- pEpisode.FLCScreenOffset_y;
	}

	public static void SetFLCArrowHPos( int TargetID ,   int x , int y)    { getIns().SetFLCArrowHPos0(  TargetID ,    x , y);}   void SetFLCArrowHPos0( int TargetID ,    int x , int y)
	{
	    polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
	    episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
	    pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_ARROW_H_BEGIN + TargetID ].xy[0] = x- pEpisode.FLCScreenOffset_x;
	    pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_ARROW_H_BEGIN + TargetID ].xy[1] = y- pEpisode.FLCScreenOffset_y;
	}

	public static void SetFLCArrowVPos( int TargetID ,   int x , int y)    { getIns().SetFLCArrowVPos0(  TargetID ,    x , y);}   void SetFLCArrowVPos0( int TargetID ,    int x , int y)
	{
	    polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
	    episode_main.TEpisode pEpisode = episode_main.getIns().pEpisode;
	    pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_ARROW_V_BEGIN + TargetID ].xy[0] = x- pEpisode.FLCScreenOffset_x;
	    pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_ARROW_V_BEGIN + TargetID ].xy[1] = y- pEpisode.FLCScreenOffset_y;
	}

	public static void sub_MoveFLCIconPos( int TargetID ,   int dx , int dy)    { getIns().sub_MoveFLCIconPos0(   TargetID ,   dx , dy);}   void sub_MoveFLCIconPos0( int TargetID ,   int dx , int dy)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		// Board icons are indexed from POLYOBJ_AUTOFLOW_BOARD_0 in pCharaData.
		pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_BOARD_0 + TargetID ].xy[0] += dx ;
		pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_BOARD_0 + TargetID ].xy[1] += dy ;
	}
	public static void sub_MoveFLCRelationPos( int TargetID ,   int dx , int dy)    { getIns().sub_MoveFLCRelationPos0(   TargetID ,   dx , dy);}   void sub_MoveFLCRelationPos0( int TargetID ,   int dx , int dy)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_RERATION_BEGIN + TargetID ].xy[0] += dx ;
		pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_RERATION_BEGIN + TargetID ].xy[1] += dy ;
	}
	public static void sub_MoveFLCArrowHPos( int TargetID ,   int dx , int dy)    { getIns().sub_MoveFLCArrowHPos0(   TargetID ,   dx , dy);}   void sub_MoveFLCArrowHPos0( int TargetID ,   int dx , int dy)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_ARROW_H_BEGIN + TargetID ].xy[0] += dx ;
		pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_ARROW_H_BEGIN + TargetID ].xy[1] += dy ;
	}
	public static void sub_MoveFLCArrowVPos( int TargetID ,   int dx , int dy)    { getIns().sub_MoveFLCArrowVPos0(   TargetID ,   dx , dy);}   void sub_MoveFLCArrowVPos0( int TargetID ,   int dx , int dy)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_ARROW_V_BEGIN + TargetID ].xy[0] += dx ;
		pPolyObj[2].pCharaData[ episode_main.POLYOBJ_AUTOFLOW_ARROW_V_BEGIN + TargetID ].xy[1] += dy ;
	}
	public static void sub_MoveFLCWakuPos( int TargetID ,   int dx , int dy)    { getIns().sub_MoveFLCWakuPos0(   TargetID ,   dx , dy);}   void sub_MoveFLCWakuPos0( int TargetID ,   int dx , int dy)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		// TargetID is a raw PoryTblStatus slot, not a frame number as in SetFLCWakuPos. Shifting a
		// whole frame takes one call for each of its FLC_WAKU_ID_NUM slots.
		pPolyObj[2].PoryTblStatus[ TargetID ].x_pos += dx ;
		pPolyObj[2].PoryTblStatus[ TargetID ].y_pos += dy ;
	}
	public static void sub_MoveFLCSpotLightPos( int TargetID ,   int dx , int dy)    { getIns().sub_MoveFLCSpotLightPos0(   TargetID ,   dx , dy);}   void sub_MoveFLCSpotLightPos0( int TargetID ,   int dx , int dy)
	{
		polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
		// The slot is counted forward as FLC_SPOTLIGHT_BEGIN_ID + TargetID, while
		// SetFLCSpotLightPos counts backward from the last slot. Callers must pass the index that
		// matches the slot they mean.
		pPolyObj[2].PoryTblStatus[ episode_main.FLC_SPOTLIGHT_BEGIN_ID + TargetID ].x_pos += dx ;
		pPolyObj[2].PoryTblStatus[ episode_main.FLC_SPOTLIGHT_BEGIN_ID + TargetID ].y_pos += dy ;
	}

	public static void SetUkiagariSub( int noudo , int UkiagariType)    { getIns().SetUkiagariSub0(   noudo ,  UkiagariType);}

	/**
	 * Works only on fade entry 0 and palette set 0. noudo is accepted but not read here.
	 */
	void SetUkiagariSub0( int noudo , int UkiagariType)
{
	fade_control.TFade[] gtFade = fade_control.getTFade();
    polyobj.TPolyObj[] pPolyObj = polyobj.getIns().pPolyObj;
	fadeControlObj.TFadeData[] pPolyFadeObj = polyobj.getIns().pPolyFadeObj;
	int ID = 0 ;
	int LCD_ID=0;
	int fade_color_id = 0 ;
boolean fadeOut = false ;
	// A fade counts as running if mode is 1 or 3, if the count for colour set 0 is not 256, or if
	// bit 0 of the status is set. The palette step below runs only when none of these hold.
	if(  (gtFade[ LCD_ID].mode == 1 ) || ( gtFade[ LCD_ID].mode == 3 ) || ( gtFade[ LCD_ID].count[ fade_color_id ] != 256 ) || ( (gtFade[ LCD_ID].status & 1) != 0 ) ){	fadeOut = true ;	}
	switch(UkiagariType){
	case 0:
		// Only type 0 loads the background. Other types skip straight to the palette and animation
		// steps.
		FLCLoadBg();
		break;

	}
	pjs.ADRDATA adrdata =gtFade[ LCD_ID].PalsetAll[ fade_color_id ];

	if( false == fadeOut )
	{
		PE_ResMgr.deleteReqestBuffAdr( pPolyObj[ID].pBuff , 1 );
		// The palette range of polyobj 0 is given in 32-unit blocks from PalLoadCount. With counts
		// 2 and 5, the call gets a start of 64 and a length of (5-2)*32 = 96.
		polyobj.IChange_Ptl( pPolyFadeObj[ ID ] ,(pPolyObj[ID].PalLoadCount[ 0 ] * 32 ),  gtFade[ LCD_ID].PalsetAll[ fade_color_id ] , 0 ,        (pPolyObj[ID].PalLoadCount[ 1 ] - pPolyObj[ID].PalLoadCount[ 0 ] ) * 32 , false );
	}


	// アニメを停止
	system_mess.TCharaData pTCharaData = pPolyObj[ 0 ].pCharaData[0] ;
	// The animation stops only when polyobj 0 has its first character entry. Otherwise nothing
	// further happens.
	if( pTCharaData != null )
	{
		pTCharaData.animmode = 0 ;
	}

	}


	public static void SetFLCUkiagari( int noudo)    { getIns().SetFLCUkiagari0(   noudo);}

	void SetFLCUkiagari0( int noudo)
	{
		// Always uses type 0, so this path always loads the background.
		SetUkiagariSub( noudo , 0 );
	}


	public static void SetYOUUkiagari( int noudo , int UkiagariType)    { getIns().SetYOUUkiagari0(   noudo ,  UkiagariType);}

	void SetYOUUkiagari0( int noudo , int UkiagariType)
	{
		// The type is passed through unchanged. Only 0 loads the background, and every other value
		// just does the palette and animation steps.
		SetUkiagariSub( noudo , UkiagariType );
	}
}
