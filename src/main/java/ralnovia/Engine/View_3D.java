/*
 * Hosts the game's GL surface: it asks for an OpenGL ES 2.0 context, creates and owns the
 * renderer, and passes each size change on to it so the drawing area can be laid out.
 */
package ralnovia.Engine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/** The GL view of R.layout.main: its renderer runs and draws the game. */
public class View_3D extends GLSurfaceView {
	private View_3DRenderer renderer;

	public View_3D(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEGLContextClientVersion(2);
		renderer = new View_3DRenderer(context);
		setRenderer(renderer);
		// Frames are drawn only on requestRender, which the renderer's step calls after each game
		// tick.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	public View_3DRenderer getView() {
		return renderer;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		renderer.setSize(w, h);
	}
}
