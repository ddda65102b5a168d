package game.conan.file;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Vector;

import ralnovia.Engine.PE_Util;
import ralnovia.Engine.Texture;
import ralnovia.Engine.pjs;

/**
 * Game files are drawable resources named by the file name of their path, lower-cased, without directory and
 * extension ("/pack/chara.pak" -> chara). A file that was split lies in name001, name002 ... in order.
 * A pack holds int32 N, then N+1 int32 offsets from the start of the file; entry i is [off[i], off[i+1]).
 * All numbers little-endian, nothing compressed.
 */
public class file {

	/** Entry index of the pack at path, or null when the pack or the entry is missing. */
	public static pjs.ADRDATA FileLoadPack(String path, pjs.ADRDATA pBuff, int[] pSize, int index, int flag) {
		try (InputStream in = open(path)) {
			if (in == null || index < 0 || index >= readInt(in)) return null;
			in.skipNBytes(4L * index);
			int start = readInt(in);
			int end = readInt(in);
			in.skipNBytes(start - 4L * (index + 3));
			return adr(in.readNBytes(end - start));
		} catch (IOException e) {
			return null;
		}
	}

	/** The whole file at path, or null when it is missing. */
	public static pjs.ADRDATA FileLoadWorkSet(String path) {
		try (InputStream in = open(path)) {
			return in == null ? null : adr(in.readAllBytes());
		} catch (IOException e) {
			return null;
		}
	}

	static InputStream open(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.lastIndexOf('.') >= 0) name = name.substring(0, name.lastIndexOf('.'));
		name = name.toLowerCase();
		Resources res = PE_Util.context.getResources();
		int id = Texture.getResId(name);
		if (id != -1) return res.openRawResource(id);
		Vector<InputStream> parts = new Vector<InputStream>();
		for (int i = 1; (id = Texture.getResId(String.format("%s%03d", name, i))) != -1; i++)
			parts.add(res.openRawResource(id));
		return parts.isEmpty() ? null : new SequenceInputStream(parts.elements());
	}

	static int readInt(InputStream in) throws IOException {
		byte[] b = in.readNBytes(4);
		if (b.length < 4) throw new IOException("short file");
		return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
	}

	static pjs.ADRDATA adr(byte[] data) {
		pjs.ADRDATA ret = new pjs.ADRDATA(0);
		ret.data = data;
		ret.size = data.length;
		return ret;
	}
}
