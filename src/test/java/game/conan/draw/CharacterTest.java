/*
 * Builds one chara.pak entry by hand and loads it into character slot 0. It checks the offsets,
 * sizes and animation number read from the entry and that the entry's own array becomes fade
 * palette 1. CharFree(0) must then clear the buffer, that palette and the fade work size.
 */
package game.conan.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import game.conan.kernel.fade_control;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralnovia.Engine.pjs;

@RunWith(RobolectricTestRunner.class)
public class CharacterTest {
    /** A chara.pak entry: 256+16 colours, an 8bpp part with 2 cells, a 4bpp part, one anim set. */
    static pjs.ADRDATA entry() {
        // Seven int32 values come first; the offsets 28, 76, 588, 620, 748 and 780 mark a 48-byte
        // header, a 512-byte 256-colour palette, a 32-byte 16-colour palette, 128 bytes for part 0
        // and 32 for part 1.
        ByteBuffer b = ByteBuffer.allocate(780).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0).putInt(28).putInt(76).putInt(588).putInt(620).putInt(748).putInt(780);
        b.put(new byte[] {17, 2, 1, 0});
        // Part 0 in GenData's record order: x 10, y 20, an 8 x 8 cell, 1 x 1 cells, two frames and
        // the 8bpp flag set, so 8 × 8 × 2 = 128 bytes, the CharDataSize[0] checked below.
        b.putShort((short) 10).putShort((short) 20).put(new byte[] {0, 0, 8, 8, 1, 1, 2, 0, 0, 1, 0, 0});
        // Part 1 has 2 in the byte read as its animmode, and one 4bpp 8 x 8 frame: 8 × 8 / 2 = 32
        // bytes, from 748 to 780.
        b.putShort((short) 30).putShort((short) 40).put(new byte[] {2, 0, 8, 8, 1, 1, 1, 0, 0, 0, 0, 0});
        b.put(new byte[] {4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 2});
        pjs.ADRDATA data = new pjs.ADRDATA(780);
        data.data = b.array();
        return data;
    }

    @Test
    public void loadsACharaEntryAndFreesIt() {
        pjs.ADRDATA data = entry();
        character.SetCharInit(data, 0, 1);

        character.TCharacter c = character.getIns().gtCharacter[0];
        assertEquals(10, c.pCharaData[0].xy[0]);
        assertEquals(2, c.pCharaData[1].animmode);
        assertEquals(76, c.pColor256.ofs);
        assertEquals(76 + 512, c.pColor.ofs);
        assertEquals(748, c.pCharData[1].ofs);
        assertEquals(128, c.CharDataSize[0]);
        assertEquals(1, c.anim_no_c[0]);   // anim set 0, animation 1
        assertSame(data.data, fade_control.getTFade()[1].PalsetAll[1].data);
        assertEquals(512, character.getIns().gtCharaFadeObj[0].workSize);

        character.CharFree(0);
        assertNull(character.getIns().gtCharacter[0].pBuff.data);
        assertNull(fade_control.getTFade()[1].PalsetAll[1]);
        assertEquals(0, character.getIns().gtCharaFadeObj[0].workSize);
    }
}
