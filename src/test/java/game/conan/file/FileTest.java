/*
 * Checks file's loaders against raw bytes. A pack entry must equal its slice between two header
 * offsets, and an index equal to the entry count loads as null. A split name must load as its
 * numbered drawable parts joined in order, and a name without parts as null. PE_Util gets the app
 * context before each test.
 */
package game.conan.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.Resources;

import bng.conan.google2.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ralnovia.Engine.PE_Util;
import ralnovia.Engine.pjs;

@RunWith(RobolectricTestRunner.class)
public class FileTest {
	@Before
	public void context() {
		PE_Util.setContex(RuntimeEnvironment.getApplication());
	}

	@Test
	public void aPackEntryIsItsSliceOfThePack() {
		byte[] pack = file.FileLoadWorkSet("/pack/background.pak").data;
		ByteBuffer head = ByteBuffer.wrap(pack).order(ByteOrder.LITTLE_ENDIAN);
		for (int i : new int[] { 500, 594 }) {
			pjs.ADRDATA e = file.FileLoadPack("/pack/background.pak", null, null, i, 1);
			assertEquals(0, e.ofs);
			// The pack starts with an int32 count, so entry i spans the offsets stored at bytes 4
			// + 4i and 8 + 4i; for i 500 those are bytes 2004 and 2008.
			assertArrayEquals(Arrays.copyOfRange(pack, head.getInt(4 + 4 * i), head.getInt(8 + 4 * i)), e.data);
		}
		// The count itself is one past the last valid index.
		assertNull(file.FileLoadPack("/pack/background.pak", null, null, head.getInt(0), 1));
	}

	@Test
	public void aSplitFileIsItsPartsJoinedAndAMissingOneNull() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		ByteArrayOutputStream parts = new ByteArrayOutputStream();
		for (int id : new int[] { R.drawable.pm_start001, R.drawable.pm_start002, R.drawable.pm_start003 })
			try (InputStream in = res.openRawResource(id)) {
				in.transferTo(parts);
			}
		assertArrayEquals(parts.toByteArray(), file.FileLoadWorkSet("/menu/pm_start.zzz").data);
		assertNull(file.FileLoadWorkSet("/menu/no_such_menu.zzz"));
	}
}
