/*
 * Game logic ticks on the main looper about every 16 ms: step updates PEViewManager, and between
 * renderStart, renderUpdate and renderEnd, called in that order, PE_ResMgr objects are turned into
 * per-screen item lists that renderEnd publishes into shown under the object lock. The GL thread
 * holds the same lock in onDrawFrame, deletes queued texture names, and draws shown for both
 * screens in scissored halves of the view. Textures are staged in numbered slots as bitmaps or
 * 16-bit buffers by the game side and uploaded to GL on their first draw.
 */
package ralnovia.Engine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;

import game.conan.draw.fadeControlObj;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the game one frame at a time on the main looper and records, per screen, what PE_ResMgr holds;
 * the GL thread draws the latest recorded frame. Screen 1 (main, touch) is the lower 320x240 of a
 * 320x480 area, screen 2 (sub) the upper.
 */
public class View_3DRenderer implements GLSurfaceView.Renderer {
	private static final String LOG_TAG = View_3DRenderer.class.getSimpleName();
	/**
	 * Number of texture slots; a slot id indexes pix and the texInfo arrays, so valid ids lie in
	 * [0, 512).
	 */
	private static final int TEX_MAX = 512;

	public View_2D v_2d;
	View_3DIF lib;
	View_3D v_3d;
	View_3DIF.baseView func;
	private final Context context;

	// layout of the 320x480 area in the view
	public int width, ofsWinX, ofsWinY, divHeight;
	/**
	 * Set by setSize when the scaled 320-wide area is at least 640 pixels wide.
	 */
	public boolean retinaFlg = false;

	// chapter purchase gate (episode_main, episode_fontword_sub)
	public boolean chageChapter = false, buyedNextChapter = false;
	public int conanSubStep = 0, conanNextStep = 0;

	public Poly2D poly = new Poly2D();

	// game tick
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running = false, gameInit = false, resetReq = false;
	/**
	 * Each run performs one step and schedules the next 16 ms later; once del clears running, a
	 * pending run returns without rescheduling, which ends the chain.
	 */
	private final Runnable frame = new Runnable() {
		public void run() {
			if (!running) return;
			step();
			handler.postDelayed(this, 16);
		}
	};

	// what each screen draws: [0] main, [1] sub
	static class Item {
		/**
		 * A slot id, or 999 for a solid colour rectangle with no texture.
		 */
		int tex;
		/**
		 * Position and size are in 320x240 screen units, u and v are texture coordinates, alpha
		 * runs 0 to 1, and rot is in degrees.
		 */
		float x, y, w, h, u0, u1, v0, v1, alpha, rot;
		float[] color = new float[4];
	}
	/**
	 * Bitmask of the screens in the current pass: bit 0 is main, bit 1 is sub.
	 */
	private int passTarget = 0;
	/**
	 * pass is filled on the game side and shown is read by onDrawFrame; renderEnd hands over the
	 * list reference, and because renderStart gives each screen in the pass a new list, a
	 * published list is no longer appended to.
	 */
	private ArrayList<Item>[] pass = newLists();
	ArrayList<Item>[] shown = newLists();
	/**
	 * One RGB clear colour per screen, row 0 for main and row 1 for sub.
	 */
	private final float[][] bgColor = new float[2][3];

	// texture slots
	private final pjs.GLTexInfo texInfo = new pjs.GLTexInfo();
	/**
	 * Staged pixel data per slot, a Bitmap or a ByteBuffer, kept until the GL thread uploads it; a
	 * non-null entry also marks the slot as taken for bind.
	 */
	private final Object[] pix = new Object[TEX_MAX];
	/**
	 * GL texture names waiting to be deleted at the next onDrawFrame, because deleteTexure can run
	 * on a thread that does not own the GL context.
	 */
	private final ArrayList<Integer> dead = new ArrayList<Integer>();

	/**
	 * Written by the dialog's dismiss listener on the main thread and read from other threads,
	 * hence volatile.
	 */
	private volatile boolean dialogClosed = false;

	public View_3DRenderer(Context context) {
		this.context = context;
		// Stores this renderer in the PE_DATA singleton as rootView.
		PE_DATA.getIns().rootView = this;
	}

	/**
	 * The warning is suppressed because Java cannot create an array of a generic type directly.
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList<Item>[] newLists() {
		return new ArrayList[] { new ArrayList<Item>(), new ArrayList<Item>() };
	}

	public void setLib(View_3DIF lib, View_3D v_3d, View_2D v_2d) {
		this.lib = lib;
		this.v_3d = v_3d;
		this.v_2d = v_2d;
	}

	public void setFunc(View_3DIF.baseView func) {
		this.func = func;
	}

	//==========================================================
	// game loop
	//==========================================================
	public void startGameMainThread() {
		// Without this guard a second call would post a second frame chain and double the tick
		// rate.
		if (running) return;
		running = true;
		handler.post(frame);
	}

	public void del() {
		running = false;
		handler.removeCallbacks(frame);
	}

	/**
	 * A pending reset runs first, dropping all textures and resources before anything updates; the
	 * one-time init follows, then the tick's update, font handling and render bookkeeping, and
	 * finally a redraw request.
	 */
	void step() {
		if (resetReq) {
			resetReq = false;
			glDataDelete();
			PE_ResMgr.allReset();
			PE_ResMgr.getIns().initList();
			// glDataDelete has already queued every uploaded name in dead, so clearing texInfo
			// here still lets onDrawFrame delete them.
			glDataInit();
		}
		if (!gameInit) {
			PEViewManager.instance().init();
			gameInit = true;
		}
		// The 2D primitive list is emptied each tick, so each primitive lasts only one frame.
		poly.data.list.clear();
		PEViewManager.instance().update();
		PE_ResMgr.ctrlFontData();
		PE_ResMgr.closeExamination();
		PE_ResMgr.renderStopInit();
		if (v_3d != null) v_3d.requestRender();
	}

	void setSize(int w, int h) {
		// Fits 320x480 into the view while keeping the aspect ratio; for 1080x1920 the scale is
		// min(3.375, 4.0) = 3.375, giving drawW 1080, drawH 1620, ofsWinX 0, ofsWinY 150,
		// divHeight 810 and retinaFlg true.
		float scale = Math.min(w / 320f, h / 480f);
		int drawW = (int) (320 * scale), drawH = (int) (480 * scale);
		width = w;
		ofsWinX = (w - drawW) / 2;
		ofsWinY = (h - drawH) / 2;
		divHeight = drawH / 2;
		retinaFlg = drawW >= 640;
		PE_Util.SetTouchScale(256, 192, drawW, drawH / 2);
	}

	public void setBackGroundColor(int target, float r, float g, float b) {
		// target must be 1 for main or 2 for sub, since the array has only two rows.
		bgColor[target - 1] = new float[] { r, g, b };
	}

	//==========================================================
	// render passes: target 1 main, 2 sub, 3 both
	//==========================================================
	public void renderStart(int target) {
		passTarget = target;
		for (int s = 0; s < 2; s++) {
			// Only the screens in target get a fresh list; the other screen's list is left as it
			// is.
			if ((target & (1 << s)) != 0) pass[s] = new ArrayList<Item>();
		}
	}

	public void renderUpdate() {
		// Items are added in the order of the mStData chain after sortPriority, and that order is
		// the drawing order, with later items drawn over earlier ones.
		PE_ResMgr.sortPriority();
		fadeControlObj.TAmbData.bindAmb();
		PE_ResMgr res = PE_ResMgr.getIns();
		for (PE_ResMgr.PE_ResObj o = res.mStData; o != null; o = o.next()) {
			// Objects at the end priority are skipped, as are objects whose low nibble of mMode is
			// zero.
			if (o.mPriority == PE_ResMgr.PRIORITY_END || (o.mMode & 0x0f) == 0) continue;
			for (int s = 0; s < 2; s++) {
				// The high nibble of mMode picks the screens, bit 4 for main and bit 5 for sub; an
				// object joins a screen only if that screen is also in the pass, so mMode 0x31
				// with passTarget 1 goes to main only.
				if ((passTarget & (o.mMode >> 4) & (1 << s)) != 0) pass[s].add(item(o));
			}
		}
		for (int s = 0; s < 2; s++) {
			// The fade rectangle is appended last so it covers everything else on that screen;
			// element 0 of the fade colour moves to the end, the same reordering that item applies
			// to ambColor.
			if ((passTarget & (1 << s)) != 0 && res.getAllFadeFlg(s + 1)) {
				float[] fc = res.getAllFadeColor(s + 1);
				Item it = new Item();
				it.tex = 999;
				it.w = 320;
				it.h = 240;
				it.color = new float[] { fc[1], fc[2], fc[3], fc[0] };
				pass[s].add(it);
			}
		}
	}

	private static Item item(PE_ResMgr.PE_ResObj o) {
		Item it = new Item();
		it.tex = o.mTextureID;
		// mAlpha is on a 0 to 31 scale and mRot uses 65536 units per turn, so an mRot of 16384
		// gives 90 degrees.
		it.alpha = o.mAlpha / 31f;
		it.rot = o.mRot * 360f / 65536f;
		if (o.mTextureID == 999) {
			// rectangles are given in 512x384 units, colour in mS, mS1, mT
			it.x = o.mX * 0.625f;
			it.y = o.mY * 0.625f;
			it.w = o.mSizeX * 0.625f;
			it.h = o.mSizeY * 0.625f;
			it.color = new float[] { o.mS, o.mS1, o.mT, it.alpha };
		} else {
			it.x = o.mX;
			it.y = o.mY;
			// Textured sizes are scaled by 0.4 times mScale, so an mSizeX of 100 at mScale 1 gives
			// a width of 40.
			it.w = o.mSizeX * 0.4f * o.mScale;
			it.h = o.mSizeY * 0.4f * o.mScale;
			it.u0 = o.mS1;
			it.u1 = o.mS;
			it.v0 = o.mT1;
			it.v1 = o.mT;
			it.color = new float[] { o.ambColor[1], o.ambColor[2], o.ambColor[3], o.ambColor[0] };
		}
		return it;
	}

	public void renderEnd() {
		PE_ResMgr res = PE_ResMgr.getIns();
		synchronized (this) {
			// A screen is published only if it was in this pass and its PE_ResMgr render flag is
			// clear; otherwise shown keeps the previous frame's list.
			if ((passTarget & 1) != 0 && !res.mRenderMainFlg) shown[0] = pass[0];
			if ((passTarget & 2) != 0 && !res.mRenderSubFlg) shown[1] = pass[1];
		}
	}

	//==========================================================
	// texture slots (uploaded by the GL thread)
	//==========================================================
	public pjs.GLBindInfo bindTexureFont(Bitmap bmp, int w, int h) {
		// The bitmap is copied, so later changes to the caller's bitmap do not reach the slot; a
		// null bitmap leaves texID at 0xffff.
		return bind(bmp == null ? null : bmp.copy(bmp.getConfig(), false), w, h);
	}

	public pjs.GLBindInfo bindTexureEx(ByteBuffer data, int w, int h) {
		// Copies w*h*2 bytes, two per pixel, from position 0 through a duplicate, so the position
		// of data does not move; a shorter buffer throws BufferUnderflowException.
		byte[] b = new byte[w * h * 2];
		ByteBuffer src = data.duplicate();
		src.position(0);
		src.get(b);
		return bind(ByteBuffer.wrap(b), w, h);
	}

	public synchronized boolean setBindTex(Bitmap bmp, int texMgrID) {
		// Unlike bind, this writes a slot the caller chooses and replaces whatever it held; it
		// returns false for a null bitmap or an out-of-range id.
		if (bmp == null || texMgrID < 0 || texMgrID >= TEX_MAX) return false;
		put(texMgrID, bmp.copy(bmp.getConfig(), false), bmp.getWidth(), bmp.getHeight());
		return true;
	}

	private synchronized pjs.GLBindInfo bind(Object p, int w, int h) {
		pjs.GLBindInfo ret = new pjs.GLBindInfo();
		ret.texID = 0xffff;
		ret.imageSize[0] = w;
		ret.imageSize[1] = h;
		// The first slot with no staged data is used; when all 512 are taken, texID stays 0xffff.
		for (int i = 0; p != null && i < TEX_MAX; i++) {
			if (pix[i] == null) {
				put(i, p, w, h);
				ret.texID = i;
				break;
			}
		}
		return ret;
	}

	private void put(int id, Object p, int w, int h) {
		// Deleting first queues a replaced slot's old GL name, so upload creates a new texture
		// from the new data.
		deleteTexure(id);
		pix[id] = p;
		texInfo.texStateList[id] = pjs.GL_TEX_USE;
		texInfo.imageSize[id][0] = w;
		texInfo.imageSize[id][1] = h;
	}

	public synchronized void deleteTexure(int id) {
		if (id < 0 || id >= TEX_MAX) return;
		// A name of 0 means the slot was never uploaded, so there is nothing to delete in GL.
		if (texInfo.texIDList[id] != 0) dead.add(texInfo.texIDList[id]);
		texInfo.texIDList[id] = 0;
		texInfo.texStateList[id] = pjs.GL_TEX_EMPTY;
		pix[id] = null;
	}

	/**
	 * Same as deleteTexure; the GL deletion itself happens later, in onDrawFrame.
	 */
	public void reqDeleteTexure(int id) {
		deleteTexure(id);
	}

	public synchronized void glDataDelete() {
		for (int i = 0; i < TEX_MAX; i++) deleteTexure(i);
	}

	public synchronized void glDataInit() {
		texInfo.clear();
	}

	public void debugInit() {
		PE_Util.DEBUG_RESET();
	}

	public void glResetReq() {
		// Read at the start of the next step, which then performs the reset before updating.
		resetReq = true;
	}

	//==========================================================
	// dialog
	//==========================================================
	public void setDialog(final String title, final String msg, int type) {
		// The flag is cleared at once, while the dialog itself is built on the main looper because
		// Android UI must run on the main thread.
		dialogClosed = false;
		handler.post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
						.setPositiveButton("OK", null)
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							public void onDismiss(DialogInterface dialog) {
								dialogClosed = true;
							}
						}).show();
			}
		});
	}

	/**
	 * True after the dialog is dismissed in any way, whether by OK, back or a touch outside.
	 */
	public boolean isClickToDialog() {
		return dialogClosed;
	}

	//==========================================================
	// 2D primitives (View_3DIF)
	//==========================================================
	public static class Poly2D {
		/**
		 * Records 2D primitives as int arrays whose first element gives the kind: 0 line, 1 point,
		 * 2 rectangle with its mode last, 3 texture.
		 */
		Poly2DData data = new Poly2DData();

		public Poly2DData getPolyData() {
			return data;
		}

		public static class Poly2DData {
			ArrayList<int[]> list = new ArrayList<int[]>();

			public void setLine(int x, int y, int w, int h, int a, int r, int g, int b) {
				list.add(new int[] { 0, x, y, w, h, a, r, g, b });
			}

			public void setPoint(int x, int y, int a, int r, int g, int b) {
				list.add(new int[] { 1, x, y, 0, 0, a, r, g, b });
			}

			public void setRect(int mode, int x, int y, int ex, int ey, int a, int r, int g, int b) {
				list.add(new int[] { 2, x, y, ex, ey, a, r, g, b, mode });
			}

			public void setTexture(int x, int y, int ex, int ey, int a, int texID) {
				list.add(new int[] { 3, x, y, ex, ey, a, texID });
			}
		}
	}

	//==========================================================
	// GL thread
	//==========================================================
	private PE_Shader shader;
	private final float[] proj = new float[16], ident = new float[16];
	/**
	 * Room for four vertices of nine floats each: x, y, u, v, alpha and four colour values, a
	 * 36-byte stride.
	 */
	private final FloatBuffer vb = ByteBuffer.allocateDirect(4 * 9 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

	public void throwGlError(String op) {
		int err = GLES20.glGetError();
		if (err != GLES20.GL_NO_ERROR) {
			PE_Util.PLog_e(LOG_TAG, op + ": glError " + err);
			// After logging, any pending GL error aborts with an exception.
			throw new RuntimeException(op + ": glError " + err);
		}
	}

	/**
	 * Builds one program per shader, taking source index 0 as the vertex stage and index 1 as the
	 * fragment stage.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		shader = new PE_Shader();
		for (int i = 0; i < shader.getShaderNum(); i++) {
			int prog = GLES20.glCreateProgram();
			GLES20.glAttachShader(prog, compile(GLES20.GL_VERTEX_SHADER, shader.getShaderString(i, 0)));
			GLES20.glAttachShader(prog, compile(GLES20.GL_FRAGMENT_SHADER, shader.getShaderString(i, 1)));
			GLES20.glLinkProgram(prog);
			shader.setShaderHandle(this, i, prog);
		}
		synchronized (this) {
			// a new context holds no textures: each slot uploads again
			java.util.Arrays.fill(texInfo.texIDList, 0);
			// Names queued under the old context mean nothing in the new one, so they are dropped
			// instead of deleted.
			dead.clear();
		}
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// x runs 0 to 320 left to right and y runs 0 to 480 top to bottom, matching the 320x480
		// layout.
		Matrix.orthoM(proj, 0, 0, 320, 480, 0, -1, 1);
		Matrix.setIdentityM(ident, 0);
	}

	private int compile(int type, String src) {
		int sh = GLES20.glCreateShader(type);
		GLES20.glShaderSource(sh, src);
		GLES20.glCompileShader(sh);
		throwGlError("glCompileShader");
		return sh;
	}

	public void onSurfaceChanged(GL10 gl, int w, int h) {
	}

	/**
	 * Synchronized so that slots, dead and shown cannot change while a frame is drawn.
	 */
	public synchronized void onDrawFrame(GL10 gl) {
		for (int name : dead) GLES20.glDeleteTextures(1, new int[] { name }, 0);
		dead.clear();
		// The drawn width is recovered from the centring offset on both sides.
		int drawW = width - 2 * ofsWinX;
		GLES20.glClearColor(0, 0, 0, 1);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glViewport(ofsWinX, ofsWinY, drawW, divHeight * 2);
		GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
		for (int s = 0; s < 2; s++) {
			float oy = s == 0 ? pjs.SYSVIEW_MAIN_YPOS : pjs.SYSVIEW_SUB_YPOS;
			// GL counts scissor y from the bottom: with an oy of 0 the box covers the upper half,
			// and with an oy of 240 the lower half starting at ofsWinY.
			GLES20.glScissor(ofsWinX, ofsWinY + (int) ((240 - oy) * divHeight / 240), drawW, divHeight);
			GLES20.glClearColor(bgColor[s][0], bgColor[s][1], bgColor[s][2], 1);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			// Items are drawn in list order, and oy moves them down into their screen's part of
			// the 480-high area.
			for (Item it : shown[s]) draw(it, oy);
		}
		GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
	}

	private void draw(Item it, float oy) {
		// Program 2 draws solid rectangles and program 1 textured ones; a textured item whose slot
		// is out of range or empty is skipped.
		int p = 2;
		if (it.tex != 999) {
			if (it.tex < 0 || it.tex >= TEX_MAX || !upload(it.tex)) return;
			p = 1;
		}
		GLES20.glUseProgram(shader.mProgram[p]);
		GLES20.glUniformMatrix4fv(shader.muPMatHandle[p], 1, false, proj, 0);
		GLES20.glUniformMatrix4fv(shader.muVMatHandle[p], 1, false, ident, 0);
		GLES20.glUniformMatrix4fv(shader.muMMatHandle[p], 1, false, ident, 0);
		double r = Math.toRadians(it.rot);
		float c = (float) Math.cos(r), sn = (float) Math.sin(r);
		// The quad is built around its centre and rotated about it.
		float cx = it.x + it.w / 2, cy = oy + it.y + it.h / 2;
		vb.clear();
		for (int k = 0; k < 4; k++) {
			// The vertex order is top-left, top-right, bottom-left, bottom-right, the order a
			// triangle strip needs to form two triangles.
			float dx = ((k & 1) == 0 ? -it.w : it.w) / 2, dy = (k < 2 ? -it.h : it.h) / 2;
			vb.put(cx + dx * c - dy * sn).put(cy + dx * sn + dy * c);
			vb.put((k & 1) == 0 ? it.u0 : it.u1).put(k < 2 ? it.v0 : it.v1).put(it.alpha);
			vb.put(it.color);
		}
		attrib(shader.maPosHandle[p], 2, 0);
		attrib(shader.maUvaHandle[p], 3, 2);
		attrib(shader.maColorHandle[p], 4, 5);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	private void attrib(int handle, int size, int ofs) {
		// A negative handle is skipped, and the attribute is neither pointed to nor enabled.
		if (handle < 0) return;
		vb.position(ofs);
		// Every attribute uses the 36-byte vertex stride and starts at float offset ofs within
		// each vertex.
		GLES20.glVertexAttribPointer(handle, size, GLES20.GL_FLOAT, false, 9 * 4, vb);
		GLES20.glEnableVertexAttribArray(handle);
	}

	private boolean upload(int t) {
		// A slot is uploaded on its first draw; a name of 0 also results from a new context, so
		// textures upload again after the surface is recreated.
		if (texInfo.texIDList[t] == 0) {
			if (pix[t] == null) return false;
			int[] name = new int[1];
			GLES20.glGenTextures(1, name, 0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, name[0]);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			if (pix[t] instanceof Bitmap) {
				GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, (Bitmap) pix[t], 0);
			} else {
				// Non-bitmap data is read as 16-bit RGBA 5551 pixels, which is why bindTexureEx
				// copies w*h*2 bytes.
				GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, texInfo.imageSize[t][0], texInfo.imageSize[t][1], 0,
						GLES20.GL_RGBA, GLES20.GL_UNSIGNED_SHORT_5_5_5_1, (ByteBuffer) pix[t]);
			}
			texInfo.texIDList[t] = name[0];
		}
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texInfo.texIDList[t]);
		return true;
	}
}
