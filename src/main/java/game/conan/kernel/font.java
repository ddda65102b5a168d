package game.conan.kernel;

import java.util.Arrays;

import game.conan.backup.backup;
import game.conan.file.file;

import ralnovia.Engine.pjs;

public class font {

	public static final int FONT_FLAG_NO_CLEAR = 0x0001;	// keep the drawn text
	public static final int RUBI_MAX = 8;		// rubies in one message
	public static final int _WM_ = 18;			// characters in a message line
	public static final int _HM_ = 2;			// message lines
	public static final int _WAIT_FAST_ = 0;	// character wait while the player hurries the message on

	/*
	 * Glyph sheet font_set12_4: block i (24576 bytes) holds four glyph sets, one in each bit of its 4bpp pixels;
	 * bit j is the set of Shift_JIS lead byte FontNoTbl12[i][j] in the font size FontNoTblMOde[i][j]. A glyph,
	 * 16x16 as 2x2 tiles of 8x8, is 128 bytes, at (trail byte - 0x40) * 128 in its block.
	 * The 12 dot font: JIS non-kanji rows and level 1 kanji. Other slots are empty.
	 */
	public static final byte[][] FontNoTbl12 = {
		{ (byte) 0x81, (byte) 0x82, (byte) 0x83, (byte) 0x84 },
		{ (byte) 0x88, (byte) 0x89, (byte) 0x8A, (byte) 0x8B },
		{ (byte) 0x8C, (byte) 0x8D, (byte) 0x8E, (byte) 0x8F },
		{ (byte) 0x90, (byte) 0x91, (byte) 0x92, (byte) 0x93 },
		{ (byte) 0x94, (byte) 0x95, (byte) 0x96, (byte) 0x97 },
		{ (byte) 0x98, 0, 0, 0 },
		{ 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 },
	};
	public static final int[][] FontNoTblMOde = {
		{ 12, 12, 12, 12 }, { 12, 12, 12, 12 }, { 12, 12, 12, 12 }, { 12, 12, 12, 12 }, { 12, 12, 12, 12 },
		{ 12, 0, 0, 0 },
		{ 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 },
	};
	public static final int[] FontMaskTbl12 = { 1, 2, 4, 8 };

	public static class TFont {
		public pjs.ADRDATA pBuff;				// running script
		public long flag;
		public int count;
		public int x_pos;						// shake offset
		public int y_pos;
		public int yure_count;
		public int Rubi_X_Max;
		public pjs.ADRDATA pFont_Data_Buff;		// glyph sheet
		public pjs.ADRDATA pBgColor_Data_Buff;
	}

	private static final font ins = new font();

	public static font getIns() {
		return ins;
	}

	public TFont tfont = new TFont();

	public static void FontInitFarst() {
		ins.tfont = new TFont();
		ins.tfont.pFont_Data_Buff = file.FileLoadWorkSet("/font/font_set12_4.zzz");
	}

	public static void FontReset() {
		TFont f = ins.tfont;
		f.flag = 0;
		f.count = 0;
		f.x_pos = 0;
		f.y_pos = 0;
		f.yure_count = 0;
		f.Rubi_X_Max = 0;
		FontClear(0);
	}

	/**
	 * Empties the message: nothing is left to redraw (0xffff marks an empty cell) and the next character starts
	 * at the top left, where the writer clears the text plane because buff[0][0] is not the reset code 0xfffe.
	 */
	public static void FontClear(int mode) {
		backup.TDataSet ds = backup.getInsBackup().DataSet;
		for (int[] line : ds.buff) Arrays.fill(line, 0xffff);
		ds.buff_x = 0;
		ds.buff_y = 0;
		ds.rubimax = 0;
	}

	public static void FontNewLine() {
		backup.TDataSet ds = backup.getInsBackup().DataSet;
		ds.buff_x = 0;
		ds.buff_y++;
	}

	/**
	 * Hit test: the palette index of pixel (x,y) of a w-wide, h-high texture (4bpp when paletMode is 0, else 8bpp,
	 * rows one after another as PE_Util.createTexureToDataPoly0 reads them); 0 outside it. col 0xff: read.
	 */
	public static int ChkSetTexColorPoint(pjs.ADRDATA buf, int w, int h, int x, int y, int col, int paletMode) {
		if (buf == null || buf.data == null || x < 0 || y < 0 || x >= w || y >= h) return 0;
		int p = y * w + x;
		int i = buf.ofs + buf.rp + (paletMode == 0 ? p / 2 : p);
		if (i >= buf.data.length) return 0;
		if (paletMode != 0) return buf.data[i] & 0xff;
		return (buf.data[i] >> (p & 1) * 4) & 0x0f;
	}

	/**
	 * Pixel (x,y) of an image of cellsX x cellsY cells of cellW x cellH, each cell in 8x8 tiles, as
	 * PE_Util.createTextureToSplitDataEx1 reads it; mode 0 4bpp, else 8bpp. col 255 reads the pixel, any other
	 * value writes it. Outside the image nothing happens and 0 is returned.
	 */
	public static int FontSetMarkPoint(pjs.ADRDATA buf, int cellW, int cellH, int cellsX, int cellsY, int x, int y,
			int col, int mode) {
		if (x < 0 || y < 0 || x >= cellW * cellsX || y >= cellH * cellsY) return 0;
		int lx = x % cellW;
		int ly = y % cellH;
		int p = ((y / cellH) * cellsX + x / cellW) * cellW * cellH
				+ ((ly / 8) * (cellW / 8) + lx / 8) * 64 + (ly % 8) * 8 + lx % 8;
		int i = buf.ofs + buf.rp + (mode == 0 ? p / 2 : p);
		if (mode != 0) {
			if (col == 255) return buf.data[i] & 0xff;
			buf.data[i] = (byte) col;
			return 0;
		}
		int shift = (p & 1) * 4;
		if (col == 255) return (buf.data[i] >> shift) & 0x0f;
		buf.data[i] = (byte) ((buf.data[i] & ~(0x0f << shift)) | ((col & 0x0f) << shift));
		return 0;
	}
}
