/*
 * Checks that font.ChkSetTexColorPoint returns the texel under a point in a 4bpp or 8bpp texture,
 * and 0 for the pixel beside it or for a row at or past the height.
 */
package game.conan.kernel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ralnovia.Engine.pjs;

public class FontTest {
	@Test
	public void theHitTestAnswersThePixelUnderThePointAndNothingBesideIt() {
		pjs.ADRDATA tex = new pjs.ADRDATA(32);
		tex.data[5] = 0x50;		// 8 wide at 4bpp: pixel (3,1) is 5
		assertEquals(5, font.ChkSetTexColorPoint(tex, 8, 4, 3, 1, 0xff, 0));
		assertEquals(0, font.ChkSetTexColorPoint(tex, 8, 4, 2, 1, 0xff, 0));
		assertEquals(0, font.ChkSetTexColorPoint(tex, 8, 4, 3, 4, 0xff, 0));
		// At 8bpp a 4-wide row is 4 bytes, so (1, 1) is byte 5, returned whole as 0x50.
		assertEquals(0x50, font.ChkSetTexColorPoint(tex, 4, 8, 1, 1, 0xff, 1));	// 4 wide at 8bpp
	}
}
