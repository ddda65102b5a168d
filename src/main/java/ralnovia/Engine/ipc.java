/*
 * Supplies small mutable geometry holders (a point, a size, and a rectangle made of one of each)
 * with static factories that fill them. NSLog prints each argument on its own line to standard
 * output.
 */
package ralnovia.Engine;

public class ipc {
	public static class CGPoint
	{
		public float x,y;
		
		public static CGPoint CGPointMake(float _x,float _y)
		{
			CGPoint ret = new CGPoint();
			ret.x = _x;
			ret.y = _y;
			return ret;
		}
		
	}
	public static class CGSize
	{
		public float width,height;
		
		public static CGSize CGSizeMake(float _x,float _y)
		{
			CGSize ret = new CGSize();
			ret.width = _x;
			ret.height = _y;
			return ret;
		}
		
	}
	public static class CGRect
	{
		public CGPoint origin;
		public CGSize size;
		
		/**
		 * Both parts are allocated so that a bare CGRect never has a null origin or size.
		 */
		public CGRect()
		{
			origin = new CGPoint();
			size = new CGSize();
		}
		public static CGRect CGRectMake(float _x,float _y,float _w,float _h)
		{
			CGRect ret = new CGRect();
			ret.origin = CGPoint.CGPointMake(_x,_y);
			ret.size = CGSize.CGSizeMake(_w,_h);
			return ret;
		}

	}
    public static void NSLog( String ... arg)
    {
        for(String str : arg)
        {
            System.out.println( str );
        }
    }
	
	private ipc selfInstance = this;
}
