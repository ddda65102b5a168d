import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/**
 * Build step, run after GenRes: writes the data that game.conan.file.file loads (packs, menus, text, episode
 * scripts, sounds) into OUT_RES/drawable, each in the plainest form its readers parse. A file NAME.zzz replaces
 * GenRes's placeholder NAME.png (aapt stores a non-image file raw); a file that R.drawable only has in parts
 * (name001, name002, ...) is split over those parts. Art is solid colour, one colour per palette.
 * Usage: java tools/GenData.java OUT_RES
 */
public class GenData {
    static final Charset SJIS = Charset.forName("Shift_JIS");
    static Path dir;

    public static void main(String[] args) throws IOException {
        dir = Path.of(args[0], "drawable");
        sounds();
        texts();
        scripts();
        packs();
        menus();
    }

    static void put(String name, byte[] data) throws IOException { put(name, data, "zzz"); }

    /** Writes a file under its resource name; a name that R.drawable lacks is an error. */
    static void put(String name, byte[] data, String ext) throws IOException {
        List<Path> parts = new ArrayList<>();
        if (Files.exists(dir.resolve(name + ".png"))) parts.add(dir.resolve(name + ".png"));
        else for (int i = 1; Files.exists(dir.resolve(String.format("%s%03d.png", name, i))); i++)
            parts.add(dir.resolve(String.format("%s%03d.png", name, i)));
        if (parts.isEmpty()) throw new IllegalStateException("R.drawable has no " + name);
        for (int i = 0; i < parts.size(); i++) {
            Path p = parts.get(i);
            Files.write(Path.of(p.toString().replaceFirst("png$", ext)),
                    Arrays.copyOfRange(data, i * data.length / parts.size(), (i + 1) * data.length / parts.size()));
            Files.delete(p);
        }
    }

    /** Little-endian byte writer. */
    static class Buf extends ByteArrayOutputStream {
        Buf i8(int v) { write(v); return this; }
        Buf i16(int v) { return i8(v).i8(v >> 8); }
        Buf i32(int v) { return i16(v).i16(v >> 16); }
        Buf bytes(byte[] b) { writeBytes(b); return this; }
        Buf fill(int n, int v) { for (int i = 0; i < n; i++) write(v); return this; }
    }

    /** Pack: int32 N, N+1 offsets from the start of the file, then the entries. */
    static byte[] pack(List<byte[]> entries) {
        Buf b = new Buf().i32(entries.size());
        int off = 4 * (entries.size() + 2);
        for (byte[] e : entries) { b.i32(off); off += e.length; }
        b.i32(off);
        for (byte[] e : entries) b.bytes(e);
        return b.toByteArray();
    }

    /** A pack of n entries, empty but for those that readers load. */
    static List<byte[]> entries(int n) {
        List<byte[]> l = new ArrayList<>();
        for (int i = 0; i < n; i++) l.add(new byte[0]);
        return l;
    }

    /** RGB555 of palette k: light, well apart from its neighbours, so dark text stays readable. */
    static int colour(int k) {
        int rgb = Color.HSBtoRGB(k * 0.382f % 1, 0.35f, 1f);
        return (rgb >> 19 & 31) | (rgb >> 11 & 31) << 5 | (rgb >> 3 & 31) << 10;
    }

    /** n 16-colour palettes: entry 0 transparent, the rest colour(k). */
    static byte[] palettes(int n, int first) {
        Buf b = new Buf();
        for (int k = first; k < first + n; k++) { b.i16(0); for (int c = 1; c < 16; c++) b.i16(colour(k)); }
        return b.toByteArray();
    }

    /** Picture: 256-colour palette, then w x h 8bpp pixels of index 1 (colour k). */
    static byte[] picture(int k, int w, int h) {
        return new Buf().bytes(palettes(16, k)).fill(w * h, 1).toByteArray();
    }

    // ---- sounds ----

    /** Every se_* and bgm_*: a silent 8 kHz mono 8-bit WAV of 0.1 s (.wav: aapt stores it uncompressed, as
     *  MediaPlayer.create's openRawResourceFd needs). */
    static void sounds() throws IOException {
        int n = 800;
        byte[] wav = new Buf().bytes("RIFF".getBytes()).i32(36 + n).bytes("WAVEfmt ".getBytes()).i32(16).i16(1).i16(1)
                .i32(8000).i32(8000).i16(1).i16(8).bytes("data".getBytes()).i32(n).fill(n, 128).toByteArray();
        try (Stream<Path> s = Files.list(dir)) {
            for (Path p : (Iterable<Path>) s.sorted()::iterator) {
                String name = p.getFileName().toString().replaceFirst("\\.png$", "");
                if (name.matches("(se|bgm)_\\d+")) put(name, wav, "wav");
            }
        }
    }

    // ---- text ----

    /** One Shift_JIS line (full-width, two bytes a character) ended by CR LF. */
    static byte[] line(String s) {
        return (toWide(s) + "\r\n").getBytes(SJIS);
    }

    static String toWide(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) b.append(c == ' ' ? '\u3000' : c < 0x7f ? (char) (c + 0xfee0) : c);
        return b.toString();
    }

    static void texts() throws IOException {
        // system_mess: messages 0..41 (SysMessSet modes, 18 + save episode, 30 the digits, 31 the time label)
        List<byte[]> sys = new ArrayList<>();
        for (int i = 0; i < 42; i++) sys.add(line(i == 30 ? "0123456789" : "MESSAGE " + i));
        put("system_mess", pack(sys));
        // all_info_mess: mode * 412 + item * 4 + level
        List<byte[]> info = new ArrayList<>();
        for (int i = 0; i < 3 * 412; i++) info.add(line("INFO " + i / 412 + "-" + i % 412 / 4 + "-" + i % 4));
        put("all_info_mess", pack(info));
        // bg_name: one CR LF line per place; bg_namexy: per place int16 x, y, background, character animation + 1
        Buf names = new Buf(), xy = new Buf();
        for (int i = 0; i < PLACES; i++) {
            names.bytes(line("PLACE " + i));
            xy.i16(128).i16(96).i16(i).i16(1);
        }
        put("bg_name", names.toByteArray());
        put("bg_namexy", xy.toByteArray());
    }

    // ---- episode scripts ----

    static final int PLACES = 2;

    /** Script writer: big-endian 16-bit codes 0x70xx with their parameter bytes, text as Shift_JIS. */
    static class Script extends Buf {
        Script cmd(int code, int... args) { i8(0x70).i8(code); for (int a : args) i8(a); return this; }
        Script text(String s) { bytes(toWide(s).getBytes(SJIS)); return this; }
        /** A message line the player taps away. */
        Script say(String s) { return text(s).cmd(0x28).cmd(0x29); }
    }

    static final int SPF = 0x0a, CMF = 0x09, INF = 0x08, BGD = 0x1e, HUM = 0x0e, MES = 0x0f, CHK = 0x10,
            ETC = 0x15, MOV = 0x21;

    /**
     * e%d_000_00 for every episode the title starts: show the window and background, a message line, then the
     * investigation menu bar (SPF 05) with one person to talk to, one place to move to, one point to look at,
     * one other action and one keyword. Each choice plays one line and returns to the menu.
     */
    static void scripts() throws IOException {
        for (int e = 0; e <= 6; e++) {
            Script s = new Script();
            s.cmd(SPF, 0, 1).cmd(BGD, 0, 1)
                    .cmd(CMF, 0, 0, 0, 1).cmd(CMF, 1, 0, 0, 1).cmd(CMF, 2, 0, 0, 1).cmd(CMF, 3, 0, 0, 1).cmd(CMF, 4, 0, 0, 1)
                    .cmd(INF, 0, 0, 1, 1)
                    .say("EPISODE " + e)
                    .cmd(SPF, 5, 1)
                    .cmd(HUM, 0).cmd(MES, 0).say("TALK").cmd(MES, 99).cmd(HUM, 99)
                    .cmd(MOV, 0, 1).say("MOVE").cmd(MOV, 3, 0xe7)
                    .cmd(CHK, 0).say("LOOK").cmd(MES, 99).cmd(CHK, 99)
                    .cmd(ETC, 0).say("OTHER").cmd(MES, 99).cmd(ETC, 99);
            put(String.format("e%d_000_00", e), s.toByteArray());
        }
    }

    // ---- packs ----

    /** Background numbers that boot, title, info, the episode screens and the shipped scripts load. */
    static final int[] BACKGROUNDS = {0, 1, 2, 418, 496, 500, 503, 509, 510, 520, 568, 594, 599, 605};

    static void packs() throws IOException {
        // background: 256-colour palette + 640x480 8bpp (screenbg, and the 1024-wide copies into pm_sys*)
        List<byte[]> bg = entries(606);
        for (int n : BACKGROUNDS) bg.set(n, picture(n, 640, 480));
        put("background", pack(bg));
        // talk_name: 6144 bytes of 4bpp name plate, by speaker and by background + 109 (place names)
        List<byte[]> names = entries(200 + 109);
        for (int n = 0; n < PLACES; n++) names.set(n + 109, new Buf().fill(6144, 0x11).toByteArray());
        names.set(0, names.get(109));
        put("talk_name", pack(names));
        // talk_char: per person a 512-byte palette area, then 416 rows of 256 bytes (two 160x160 portraits)
        put("talk_char", pack(List.of(new Buf().bytes(palettes(16, 3)).fill(256 * 416, 0x11).toByteArray())));
        // bg_chk: per background a 4bpp map of 1024x480 pixels; area 1 everywhere = look point 0
        List<byte[]> chk = entries(PLACES);
        for (int n = 0; n < PLACES; n++) chk.set(n, new Buf().fill(512 * 480, 0x11).toByteArray());
        put("bg_chk", pack(chk));
        // all_info_main / all_info_sub: by InfoMessCharMainTbl / InfoSubCharTbl + item; keyword 0 is 203
        List<byte[]> main = entries(304), sub = entries(304);
        main.set(203, new Buf().bytes(palettes(16, 5)).fill(0x10000, 0x11).toByteArray());
        sub.set(203, picture(6, 160, 160));
        put("all_info_main", pack(main));
        put("all_info_sub", pack(sub));
        chara();
    }

    // ---- menus and characters ----

    /** A part (system_mess.TCharaData): position in screen pixels, size in image pixels (2.5 a screen pixel). */
    static class Obj {
        int x, y, w, h, cw = 1, ch = 1, frames = 1, pal = -1, mode;
        boolean bpp8;

        Obj(int x, int y, int w, int h) { this.x = x; this.y = y; this.w = w; this.h = h; }
        Obj bpp8(int pal) { bpp8 = true; this.pal = pal; return this; }
        /** screenobj/character parts: w x h is one cell, cw x ch cells. */
        Obj cells(int cw, int ch) { this.cw = cw; this.ch = ch; return this; }
        Obj frames(int f) { frames = f; return this; }
        Obj hidden() { mode = 2; return this; }
    }

    /**
     * A menu as polyobj.SetPolyObjInit (or, tiled, screenobj.SetScreenObjInit / character.SetCharInit) reads
     * it, written as a pack: entry 0 the header (palette count, part count, palette entries, table count), the
     * 16-byte part records and the 32-byte tables; then one entry per 16-colour palette; then one per part.
     */
    static class Menu {
        final String name;
        final boolean tiled;
        int palettes = 16, tables;
        final List<Obj> objs = new ArrayList<>();

        /** n parts on a 6 x 6 grid, each in its own place, so every one can be told apart and hit. */
        Menu(String name, boolean tiled, int n) {
            this.name = name;
            this.tiled = tiled;
            for (int i = 0; i < n; i++) objs.add(new Obj(i % 6 * 42 + 2, i / 6 % 6 * 32 + 2, 96, 64));
        }

        Menu pal(int n) { palettes = n; return this; }
        Menu tables(int n) { tables = n; return this; }
        Menu at(int i, Obj o) { objs.set(i, o); return this; }

        static int code(int v, boolean y) {
            if (v > 8 && v < 256 && v != 250) return v;
            int i = Arrays.asList(y ? new Integer[]{480, 320, 384, 512, 1024, 256, 640, 720}
                    : new Integer[]{640, 320, 384, 512, 1024, 256, 640, 720}).indexOf(v);
            if (i < 0) throw new IllegalArgumentException("size " + v);
            return i;
        }

        /** Bytes of one frame: polyobj keeps power-of-two rows and columns, the tiled readers w x h per cell. */
        int frameSize(Obj o) {
            int px = tiled ? o.w * o.h * o.cw * o.ch : p2(o.w) * p2(o.h);
            return o.bpp8 ? px : px / 2;
        }

        static int p2(int v) { int p = 1; while (p < v - 1) p *= 2; return p; }

        byte[] bytes() {
            Buf head = new Buf().i8(palettes).i8(objs.size()).i8(palettes).i8(tables);
            for (int i = 0; i < objs.size(); i++) {
                Obj o = objs.get(i);
                head.i16(o.x).i16(o.y).i8(o.mode).i8(0)
                        .i8(tiled ? o.w & 255 : code(o.w, false)).i8(tiled ? o.h : code(o.h, true))
                        .i8(o.cw).i8(o.ch).i8(o.frames).i8(31).i8(o.pal < 0 ? i % palettes : o.pal).i8(o.bpp8 ? 1 : 0)
                        .i16(0);
            }
            for (int k = 0; k < tables; k++) {
                Obj o = objs.get(k % objs.size());
                if (tiled) head.i16(2).i16(k % objs.size()).i16(o.x).i16(o.y).i16(0).i16(k % palettes).i16(0).i32(0).fill(12, 0);
                else head.i16(2).i16(k % objs.size()).i16(o.x).i16(o.y).i16(0).i16(0).i16(o.w).i16(o.h).i16(0).i16(0)
                        .i16(1).i16(1).i16(0).i16(31).i16(64).i16(k % palettes);
            }
            List<byte[]> e = new ArrayList<>(List.of(head.toByteArray()));
            for (int k = 0; k < palettes; k++) e.add(palettes(1, k));
            for (Obj o : objs) e.add(new Buf().fill(frameSize(o) * o.frames, 0x11).toByteArray());
            return pack(e);
        }

        void put() throws IOException { GenData.put(name, bytes()); }
    }

    /**
     * chara.pak entries that the info, move and episode screens load (GetCharFileTopNo(99) = 1046 onwards), in
     * character.SetCharInit's layout: 17 palettes (one of 256 colours, one of 16), three parts (a 160x160
     * 8bpp picture, the 640x320 text board, the 512x384 board) and a still animation record for each.
     */
    static void chara() throws IOException {
        List<byte[]> c = entries(1100);
        for (int n : new int[]{1046, 1047, 1049, 1099}) {
            List<Obj> parts = List.of(new Obj(48, 0, 160, 160).bpp8(0), new Obj(0, 64, 160, 80).cells(4, 4),
                    new Obj(0, 0, 128, 96).cells(4, 4));
            Buf head = new Buf().i8(17).i8(3).i8(3).i8(0);
            for (Obj o : parts) head.i16(o.x).i16(o.y).i8(0).i8(0).i8(o.w).i8(o.h).i8(o.cw).i8(o.ch).i8(1).i8(31)
                    .i8(0).i8(o.bpp8 ? 1 : 0).i16(0);
            head.fill(3 * 12, 0);
            List<byte[]> e = new ArrayList<>(List.of(head.toByteArray(), palettes(16, n), palettes(1, n + 1)));
            for (Obj o : parts) e.add(new Buf().fill(o.w * o.h * o.cw * o.ch / (o.bpp8 ? 1 : 2), 0x11).toByteArray());
            c.set(n, pack(e));
        }
        put("chara", pack(c));
    }

    static void menus() throws IOException {
        // message window (screenbg Mode 0): 256-colour palette, 640 x 176 8bpp
        put("msg_win1_", picture(7, 640, 176));
        // title
        new Menu("pm_sys", false, 1).at(0, new Obj(0, 0, 1024, 480).bpp8(0)).put();
        new Menu("pm_start_top", false, 1).at(0, new Obj(28, 120, 512, 80)).put();
        new Menu("pm_start", false, 26).pal(21).tables(9)
                .at(10, new Obj(6, 34, 512, 64)).at(11, new Obj(6, 79, 512, 64)).at(12, new Obj(6, 124, 512, 64))
                .at(13, new Obj(80, 160, 96, 48)).at(15, new Obj(48, 110, 160, 60)).at(16, new Obj(150, 110, 160, 60))
                .at(17, new Obj(8, 168, 120, 48)).at(18, new Obj(200, 168, 120, 48)).put();
        Menu start = new Menu("istartmenu", false, 6);
        for (int i = 0; i < 4; i++) start.at(i, new Obj(64, 5 + 35 * i, 320, 80));
        start.at(4, new Obj(150, 160, 160, 60)).at(5, new Obj(16, 160, 160, 60)).put();
        Menu buy = new Menu("pm_purchases_sel", false, 25).tables(20);
        for (int i = 0; i < 6; i++) buy.at(i, new Obj(0, 2 + 28 * i, 320, 60));
        buy.at(6, new Obj(128, 14, 240, 100)).at(7, new Obj(128, 78, 240, 100))
                .at(8, new Obj(150, 168, 160, 50)).at(9, new Obj(16, 168, 160, 50)).put();
        Menu mode = new Menu("pm_start_mode_sel", false, 10);
        for (int i = 0; i < 4; i++) mode.at(i, new Obj(64, i == 3 ? 20 : 55 + 35 * i, 320, 80));
        mode.at(8, new Obj(150, 160, 160, 60)).at(9, new Obj(16, 160, 160, 60)).put();
        Menu chapter = new Menu("pm_start_capter_sel", false, 24).pal(18).tables(36);
        for (int i = 0; i < 6; i++) chapter.at(15 + i, new Obj(64, 4 + 27 * i, 320, 60));
        chapter.at(22, new Obj(190, 168, 150, 50)).at(23, new Obj(4, 168, 150, 50)).put();
        // episode
        for (String s : new String[]{"pm_sys0", "pm_sys1", "pm_sys2"})
            new Menu(s, false, 3).pal(32).at(0, new Obj(0, 0, 1024, 480).bpp8(16)).put();
        for (String s : new String[]{"pm_menu_main", "pm_menu_main_color"}) {
            Menu bar = new Menu(s, false, 7);
            for (int i = 0; i < 5; i++) bar.at(i, new Obj(51 * i + 1, -54, 120, 125));
            bar.at(5, new Obj(2, 192, 100, 55)).at(6, new Obj(214, 192, 100, 55)).put();
        }
        for (String s : new String[]{"sub_menu0", "sub_menu1"})
            new Menu(s, true, 10).at(0, new Obj(8, 126, 32, 16).cells(8, 3)).at(1, new Obj(0, 133, 96, 16))
                    .at(3, new Obj(0, 122, 160, 96).cells(4, 2)).at(4, new Obj(-112, 0, 32, 16).cells(8, 3))
                    .at(5, new Obj(-128, 0, 128, 40)).put();
        // the menu bar's screens (pPolyObj[2]); buttons at the bottom, lists in the middle
        Menu talk = new Menu("pm_menu_talk", false, 27).pal(25).at(0, new Obj(4, 80, 60, 80)).at(1, new Obj(228, 80, 60, 80))
                .at(13, new Obj(180, 160, 160, 60));
        for (int i = 0; i < 4; i++) talk.at(3 + i, new Obj(100 + 60 * i % 120, 80, 256, 256).bpp8(3 + 2 * i).frames(2));
        talk.put();
        Menu move = new Menu("pm_menu_move", false, 13).at(0, new Obj(4, 60, 48, 48)).at(1, new Obj(4, 140, 48, 48))
                .at(6, new Obj(180, 168, 160, 50)).at(7, new Obj(4, 168, 160, 50));
        for (int i = 0; i < 4; i++) move.at(2 + i, new Obj(26, 80 + 27 * i, 512, 64).frames(2));
        move.put();
        new Menu("pm_menu_look", false, 12).at(0, new Obj(4, 168, 160, 50)).at(1, new Obj(180, 168, 160, 50))
                .at(3, new Obj(0, 0, 1024, 512)).put();
        Menu info = new Menu("pm_menu_info", false, 29).pal(26).at(0, new Obj(4, 80, 60, 80)).at(1, new Obj(228, 80, 60, 80))
                .at(13, new Obj(4, 168, 160, 50)).at(14, new Obj(180, 168, 160, 50));
        for (int i = 0; i < 4; i++) info.at(3 + i, new Obj(42 + 60 * i, 66, 256, 256).bpp8(3 + 2 * i));
        for (int i = 0; i < 3; i++) info.at(7 + i, new Obj(70 + 60 * i, 2, 140, 50));
        info.put();
        // pause menu (pPolyObj[3]): four list buttons of four frames, message and save screens
        for (String s : new String[]{"pm_puse", "pm_puse_mini"}) {
            Menu pause = new Menu(s, false, 10).pal(26).tables(5);
            for (int i = 0; i < 4; i++) pause.at(i, new Obj(64, 23 + 38 * i, 240, 80).frames(4));
            pause.put();
        }
        for (String s : new String[]{"pm_mess", "pm_mess2", "pm_puse_save"})
            new Menu(s, false, 10).pal(26).tables(5).at(0, new Obj(30, 140, 160, 60)).at(1, new Obj(150, 140, 160, 60))
                    .at(2, new Obj(6, 40, 512, 64)).at(3, new Obj(6, 90, 512, 64)).put();
        // the other screens that scripts open: parts on the grid
        String[] more = {"pm_menu0:3", "pm_menu1:3", "pm_etc:16", "pm_menu_talk_heiji:27", "pm_menu_4sel1:16",
                "pm_syougen:16", "pm_flowstop_0:16", "pm_menu_flow:16", "pm_hand:16", "pm_sel2:16", "pm_rez:16",
                "pm_gameover:16", "pm_outline:16", "pm_movie:16", "pm_flowmove:16", "pm_end:16", "pm_menu_autoflow:20",
                "pm_miyaburi:7", "pm_miyaburi_heiji:7", "pm_miyaburi_attack:5", "pm_parter_sel:7", "pm_menu_yougisha:9",
                "pm_menu_agatha:15", "pm_backlog:16", "pm_backlog1:16", "pm_flow_comp:16", "pm_flow_comp_menu:16",
                "pm_menu_autoflow_bg:1", "pm_menu_autoflow_bg1:1", "pm_menu_yougisha_bg:1", "m_b_etc_color:16"};
        for (String s : more) new Menu(s.split(":")[0], false, Integer.parseInt(s.split(":")[1])).put();
        String[] tiled = {"sub_title_keyword:16", "sub_backlog:19", "sub_gameover_conan:16", "sub_gameover_heiji:16",
                "sub_rez:16", "sub_rez_heiji:16", "sub_miyaburi1:16", "sub_miyaburi2:15", "pm_flow_comp_submenu:16"};
        for (String s : tiled) new Menu(s.split(":")[0], true, Integer.parseInt(s.split(":")[1])).put();
    }
}
