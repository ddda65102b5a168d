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
        glyphs();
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
        for (int k = first; k < first + n; k++) b.bytes(palette(colour(k)));
        return b.toByteArray();
    }

    static byte[] palette(int rgb555) {
        Buf b = new Buf().i16(0);
        for (int c = 1; c < 16; c++) b.i16(rgb555);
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
        for (char c : s.toCharArray()) b.append(c == ' ' ? '\u3000' : c == '-' ? '\u2212' : c < 0x7f ? (char) (c + 0xfee0) : c);
        return b.toString();
    }

    /** The scripts' place and background: the move screen lists place 1, whose picture is background 1. */
    static final int PLACE = 1;
    /** Episode 1's background instead: aryPuzzlePieceTbl's row {2, 1, 2} hides chapter 1's piece 2 at its look
     *  point 1 (area 2 of its bg_chk). */
    static final int PIECE_BG = 2;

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
        for (int i = 0; i <= PLACE; i++) {
            names.bytes(line("PLACE " + i));
            xy.i16(128).i16(96).i16(i).i16(1);
        }
        put("bg_name", names.toByteArray());
        put("bg_namexy", xy.toByteArray());
    }

    /**
     * font_set12_4: 11 blocks (font.FontNoTbl12's rows) of 192 glyphs (trail bytes 0x40-0xff) of 128 bytes, 16x16
     * 4bpp as 2x2 tiles of 8x8; each of a pixel's bits is one lead byte's glyph. The 12 dot glyphs that the
     * readers take from the top left are all the same filled 10x10 square, inset by a pixel.
     */
    static void glyphs() throws IOException {
        byte[] g = new byte[128];
        for (int y = 1; y < 11; y++)
            for (int x = 1; x < 11; x++) g[(y / 8 * 2 + x / 8) * 32 + y % 8 * 4 + x % 8 / 2] |= (byte) (0x0f << x % 2 * 4);
        Buf b = new Buf();
        for (int i = 0; i < 11 * 192; i++) b.bytes(g);
        put("font_set12_4", b.toByteArray());
    }

    // ---- episode scripts ----

    /** Script writer: big-endian 16-bit codes 0x70xx with their parameter bytes, text as Shift_JIS. */
    static class Script extends Buf {
        Script cmd(int code, int... args) { i8(0x70).i8(code); for (int a : args) i8(a); return this; }
        Script text(String s) { bytes(toWide(s).getBytes(SJIS)); return this; }
        /** A message line the player taps away. */
        Script say(String s) { return text(s).cmd(BTN).cmd(ENT); }
    }

    static final int BTN = 0x28, ENT = 0x29, FDS = 0x07, SPF = 0x0a, CMF = 0x09, INF = 0x08, BGD = 0x1e, HUM = 0x0e, MES = 0x0f, CHK = 0x10,
            ETC = 0x15, MOV = 0x21, LAB = 0x11, CMS = 0x12, TKS = 0x13, JMP = 0x23, WKF = 0x22, PTN = 0x19,
            CHR = 0x03, FIL = 0x02, END = 0x01;

    /**
     * e%d_000_00 for every episode the title starts (mode select's episode 0, chapters 1-6; the auto-save resumes
     * in them): show background 1 and fade in, a message line, then the investigation menu bar (SPF 05) with one
     * person to talk to (topic, line), one place to move to (place 1, whose script is this file again), one point
     * to look at, one other action and one keyword for the info screen. Episode 1 shows PIECE_BG, whose look point 1
     * hides a puzzle piece; its second line auto-saves (slot 3) and its other action goes on to chapter 2 (FIL 02
     * 00 00, END). Looking and the other action play a line
     * and end at the talk list (MES 99), the topic returns to it too; in episode 0 the other action goes on
     * through screens() first; a second topic (CMF 01 00 01) shows character 99 with animation 49, the ending, and
     * a third the flow chart (SPF 0A), after which the script goes on.
     */
    static void scripts() throws IOException {
        for (int e = 0; e <= 6; e++) {
            Script s = new Script();
            int look = e == 1 ? 1 : 0;
            s.cmd(BGD, 0, e == 1 ? PIECE_BG : PLACE).cmd(FDS, 0, 0)
                    .cmd(CMF, 0, 0, 0, 1).cmd(CMF, 1, 0, 0, 1).cmd(CMF, 2, 0, 0, 1).cmd(CMF, 3, look, 0, 1).cmd(CMF, 4, 0, 0, 1)
                    .cmd(INF, 0, 0, 1, 1);
            if (e == 0) s.cmd(CMF, 1, 0, 1, 1).cmd(CMF, 1, 0, 2, 1);
            s.say("EPISODE " + e);
            if (e == 1) s.say("SAVED");
            s.cmd(SPF, 5, 1)
                    .cmd(HUM, 0).cmd(MES, 0).text("TOPIC").cmd(ENT).say("TALK");
            if (e == 0) s.cmd(MES, 2).text("CHART").cmd(ENT).cmd(SPF, 0x0a, 1).say("CHARTED")
                    .cmd(MES, 1).text("LAST").cmd(ENT).cmd(CHR, 0, 99, 49, 0);
            s.cmd(MES, 99).cmd(HUM, 99)
                    .cmd(MOV, 0, PLACE).cmd(MOV, 3, 0xe7)
                    .cmd(CHK, look).say("LOOK").cmd(MES, 99).cmd(CHK, 99)
                    .cmd(ETC, 0).say("OTHER");
            if (e == 0) screens(s);
            if (e == 1) s.cmd(FIL, 2, 0, 0).cmd(END);
            s.cmd(MES, 99).cmd(ETC, 99);
            put(String.format("e%d_000_00", e), s.toByteArray());
        }
    }

    /**
     * Episode 0's other action goes on through the screens that the menu bar does not open. A question with two
     * answers, kept in order (WKF 05 = 100), and a hint (SPF 06: CMS 0 the question, CMS 1-4 the answers, each
     * followed by what it plays, CMS 5 the hint; reaching a CMS again shows the answers again; SPF 06 00 closes
     * it). The right answer leads to the info point (SPF 0C: TKS kind, item and what choosing that item plays;
     * TKS 12-14 what a wrong item of kind 0-2 plays, TKS 15 the line before choosing again, TKS 99 the end;
     * SPF 0C 00 closes it; keyword 0 is right), then to naming the culprit (SPF 25: the same among the people, of
     * whom INF 02 finds person 0, the right one), then to a miyaburi (WKF 05 = 2 lines, WKF 11 = 1 the line to
     * stop at; SPF 16: CMS 0 the title, CMS 1-2 the lines, CMS 15 the line after stopping, CMS 20 the hint, CMS
     * 21-22 what the right and a wrong answer play) and its attack (SPF 0C while it runs: CMS 0 the claim, then
     * TKS as above; person 0 is right), then to the result (SPF 17; FDS fades the screen in again), then
     * to the partner select (PTN 1 offers partner 0; SPF 23, CMS n what partner n plays) and the suspect select
     * (SPF 24: its line, shown again before it closes); the wrong one empties
     * the logic gauge (WKF 07 = 0), which ends in game over.
     */
    static void screens(Script s) {
        s.cmd(WKF, 5, 0, 100).cmd(SPF, 6, 1).cmd(CMS, 0).text("QUESTION").cmd(ENT)
                .cmd(CMS, 1).text("ANSWER A").cmd(ENT).say("RIGHT").cmd(SPF, 6, 0).cmd(JMP, 1)
                .cmd(CMS, 2).text("ANSWER B").cmd(ENT).cmd(WKF, 7, 0, 0).say("WRONG").cmd(SPF, 6, 0).cmd(JMP, 1)
                .cmd(CMS, 5).say("HINT").cmd(CMS, 99)
                .cmd(LAB, 1).cmd(SPF, 0x0c, 1).cmd(TKS, 0, 0, 0, 0).say("KEYWORD").cmd(SPF, 0x0c, 0).cmd(JMP, 3)
                .cmd(TKS, 12, 0, 0, 0).say("NO").cmd(TKS, 13, 0, 0, 0).say("NO").cmd(TKS, 14, 0, 0, 0).say("NO")
                .cmd(TKS, 15, 0, 0, 0).say("AGAIN").cmd(TKS, 99, 0, 0, 0).cmd(LAB, 3)
                .cmd(INF, 2, 0, 1, 1).cmd(SPF, 0x25, 1).cmd(TKS, 2, 0, 0, 0).say("CULPRIT").cmd(SPF, 0x25, 0).cmd(JMP, 4)
                .cmd(TKS, 12, 0, 0, 0).say("NO").cmd(TKS, 13, 0, 0, 0).say("NO").cmd(TKS, 14, 0, 0, 0).say("NO")
                .cmd(TKS, 15, 0, 0, 0).say("AGAIN").cmd(TKS, 99, 0, 0, 0).cmd(LAB, 4)
                .cmd(WKF, 5, 0, 2).cmd(WKF, 11, 0, 1).cmd(SPF, 0x16, 1).cmd(CMS, 0).text("TESTIMONY").cmd(ENT)
                .cmd(CMS, 1).say("LINE ONE").cmd(CMS, 2).say("LINE TWO")
                .cmd(CMS, 15).say("STOPPED").cmd(CMS, 20).say("HINT").cmd(CMS, 21).cmd(FDS, 0, 0).say("RIGHT").cmd(JMP, 5)
                .cmd(CMS, 22).say("WRONG").cmd(CMS, 99).cmd(LAB, 5)
                .cmd(SPF, 0x0c, 1).cmd(CMS, 0).text("CLAIM").cmd(ENT).cmd(CMS, 99)
                .cmd(TKS, 2, 0, 0, 0).say("ATTACK").cmd(SPF, 0x0c, 0).cmd(JMP, 6)
                .cmd(TKS, 12, 0, 0, 0).say("NO").cmd(TKS, 13, 0, 0, 0).say("NO").cmd(TKS, 14, 0, 0, 0).say("NO")
                .cmd(TKS, 15, 0, 0, 0).say("AGAIN").cmd(TKS, 99, 0, 0, 0).cmd(LAB, 6)
                .cmd(SPF, 0x17, 1).cmd(FDS, 0, 0).say("SOLVED")
                .cmd(PTN, 0, 1).cmd(SPF, 0x23, 1).cmd(CMS, 0).say("PARTNER").cmd(JMP, 2).cmd(CMS, 99).cmd(LAB, 2)
                .cmd(SPF, 0x24, 1).say("SUSPECTS").cmd(SPF, 0x24, 0);
    }

    // ---- packs ----

    /** Backgrounds that boot (503, 594, 500), the title (418, 568), its info screen (0) and the scripts load; the
     *  episode screens' lower screens (E_BG_Load_Set: 509 idle and partner select, 550 4-choice, 499 result, 514
     *  game over) and upper screens (497 result, 511 game over). */
    static final int[] BACKGROUNDS = {0, PLACE, PIECE_BG, 411, 418, 497, 499, 500, 503, 509, 511, 514, 550, 568, 594};

    static void packs() throws IOException {
        // background: 256-colour palette + 640x480 8bpp (screenbg, and the 1024-wide copies into pm_sys*)
        List<byte[]> bg = entries(595);
        for (int n : BACKGROUNDS) bg.set(n, picture(n, 640, 480));
        put("background", pack(bg));
        // talk_name: 6144 bytes of 4bpp name plate, by speaker (the backlog names lines of nobody speaker 0) and by
        // background + 109 (the place's name)
        List<byte[]> names = entries(PIECE_BG + 110);
        names.set(0, new Buf().fill(6144, 0x11).toByteArray());
        names.set(PLACE + 109, names.get(0));
        names.set(PIECE_BG + 109, names.get(0));
        put("talk_name", pack(names));
        // talk_char: per person a 512-byte palette area, then 416 rows of 256 bytes (two 160x160 portraits)
        put("talk_char", pack(List.of(new Buf().bytes(palettes(16, 3)).fill(256 * 416, 0x11).toByteArray())));
        // bg_chk: per background a 4bpp map of 1024x480 pixels; area 1 everywhere = look point 0 (PIECE_BG: area 2 =
        // look point 1)
        List<byte[]> chk = entries(PIECE_BG + 1);
        chk.set(PLACE, new Buf().fill(512 * 480, 0x11).toByteArray());
        chk.set(PIECE_BG, new Buf().fill(512 * 480, 0x22).toByteArray());
        put("bg_chk", pack(chk));
        // all_info_main / all_info_sub: picture of an info item, by InfoMessCharMainTbl / InfoSubCharTbl[mode] +
        // item: the scripts' keyword 0 and person 0, and per mode the two "not yet found" items (100, 101; people
        // 80, 81) that stand for every item the title's dictionary lists unfound
        List<byte[]> main = entries(305), sub = entries(305);
        int[][] items = {{203, 203, 0}, {103, 0, 2}, {303, 303, 100}, {304, 304, 101}, {100, 200, 100}, {101, 201, 101}, {183, 80, 80},
                {184, 81, 81}};
        for (int[] i : items) {
            main.set(i[0], new Buf().bytes(palettes(16, i[2])).fill(0x10000, 0x11).toByteArray());
            sub.set(i[1], picture(i[2], 160, 160));
        }
        put("all_info_main", pack(main));
        put("all_info_sub", pack(sub));
        chara();
    }

    // ---- menus and characters ----

    /** A part (system_mess.TCharaData): position in screen pixels, size in image pixels (2.5 a screen pixel). */
    static class Obj {
        int x, y, w, h, cw = 1, ch = 1, frames = 1, pal = -1;
        boolean bpp8;

        Obj(int x, int y, int w, int h) { this.x = x; this.y = y; this.w = w; this.h = h; }
        Obj bpp8(int pal) { bpp8 = true; this.pal = pal; return this; }
        /** screenobj/character parts: w x h is one cell, cw x ch cells. */
        Obj cells(int cw, int ch) { this.cw = cw; this.ch = ch; return this; }
        Obj frames(int f) { frames = f; return this; }
    }

    /**
     * A menu as polyobj.SetPolyObjInit (or, tiled, screenobj.SetScreenObjInit / character.SetCharInit) reads
     * it, written as a pack: entry 0 the header (palette count, part count, palette entries, table count), the
     * 16-byte part records and the 32-byte tables; then one entry per 16-colour palette; then one per part.
     * A table shows a 64x64 corner of a part, which every part has (screens switch the part a table shows).
     */
    static class Menu {
        final String name;
        final boolean tiled;
        int palettes = 16, tables;
        int tableX, tableY = Integer.MIN_VALUE;
        final List<Obj> objs = new ArrayList<>();

        /** n parts on a 6 x 6 grid, each in its own place, so every one can be told apart and hit. */
        Menu(String name, boolean tiled, int n) {
            this.name = name;
            this.tiled = tiled;
            for (int i = 0; i < n; i++) objs.add(new Obj(i % 6 * 42 + 2, i / 6 % 6 * 32 + 2, 96, 64));
        }

        Menu pal(int n) { palettes = n; return this; }
        Menu tables(int n) { tables = n; return this; }
        /** Tables at (x, y), where the screen slides them from (otherwise each shows its part where that stands). */
        Menu tables(int n, int x, int y) { tableX = x; tableY = y; return tables(n); }
        Menu at(int i, Obj o) { objs.set(i, o); return this; }

        static int code(int v, boolean y) {
            if (v > 8 && v < 256 && v != 250) return v;
            int i = Arrays.asList(y ? new Integer[]{480, 320, 384, 512, 1024, 256, 640, 720}
                    : new Integer[]{640, 320, 384, 512, 1024, 256, 640, 720}).indexOf(v);
            if (i < 0) throw new IllegalArgumentException("size " + v);
            return i;
        }

        /**
         * Pixels of a part: polyobj keeps power-of-two rows and columns and shows (and hit-tests) the w x h
         * corner, which is colour 1, the rest 0; the tiled readers take w x h per cell, all colour 1.
         */
        byte[] pixels(Obj o) {
            int sw = tiled ? o.w * o.cw : p2(o.w), sh = tiled ? o.h * o.ch : p2(o.h);
            int w = tiled ? sw : o.w, h = tiled ? sh : o.h;
            Buf b = new Buf();
            for (int f = 0; f < o.frames; f++)
                for (int y = 0; y < sh; y++)
                    for (int x = 0; x < sw; x += o.bpp8 ? 1 : 2)
                        b.i8(y >= h ? 0 : o.bpp8 ? (x < w ? 0x11 : 0) : (x < w ? 1 : 0) | (x + 1 < w ? 0x10 : 0));
            return b.toByteArray();
        }

        static int p2(int v) { int p = 1; while (p < v - 1) p *= 2; return p; }

        byte[] bytes() {
            Buf head = new Buf().i8(palettes).i8(objs.size()).i8(palettes).i8(tables);
            for (int i = 0; i < objs.size(); i++) {
                Obj o = objs.get(i);
                head.i16(o.x).i16(o.y).i8(0).i8(0)
                        .i8(tiled ? o.w : code(o.w, false)).i8(tiled ? o.h : code(o.h, true))
                        .i8(o.cw).i8(o.ch).i8(o.frames).i8(31).i8(o.pal < 0 ? i % palettes : o.pal).i8(o.bpp8 ? 1 : 0)
                        .i16(0);
            }
            for (int k = 0; k < tables; k++) {
                Obj o = objs.get(k % objs.size());
                int x = tableY == Integer.MIN_VALUE ? o.x : tableX, y = tableY == Integer.MIN_VALUE ? o.y : tableY;
                if (tiled) head.i16(2).i16(k % objs.size()).i16(x).i16(y).i16(0).i16(k % palettes).i16(0).i32(0).fill(12, 0);
                else head.i16(2).i16(k % objs.size()).i16(x).i16(y).i16(0).i16(0).i16(64).i16(64).i16(0).i16(0)
                        .i16(1).i16(1).i16(0).i16(31).i16(64).i16(k % palettes);
            }
            List<byte[]> e = new ArrayList<>(List.of(head.toByteArray()));
            // screenobj reads more than 16 palettes as one 256-colour entry, then one entry per further palette
            if (tiled && palettes > 16) e.add(palettes(16, 0));
            for (int k = tiled && palettes > 16 ? 16 : 0; k < palettes; k++) e.add(palettes(1, k));
            for (Obj o : objs) e.add(pixels(o));
            return pack(e);
        }

        void put() throws IOException { GenData.put(name, bytes()); }
    }

    /**
     * chara.pak entries that the info, move and episode screens load (GetCharFileTopNo(99) = 1046 onwards; the
     * partner select's board 1098, partner 0's portrait 120 = GetCharFileTopNo(8) and the miyaburi attack's
     * portrait 62 = GetCharFileTopNo(WKF 05) + WKF 11, the look screen's first found piece 792 =
     * GetCharFileTopNo(93) + 87), in
     * character.SetCharInit's layout: 17 palettes (one of 256 colours, one of 16), three parts (a 160x160
     * 8bpp picture, the 640x320 text board, the 512x384 board) and a still animation record for each; the
     * ending's 1095 (character 99, animation 49) has two text parts of seven frames.
     */
    static void chara() throws IOException {
        List<byte[]> c = entries(1100);
        for (int n : new int[]{62, 120, 792, 1046, 1047, 1049, 1095, 1098, 1099}) {
            List<Obj> parts = n == 1095 ? List.of(new Obj(0, 0, 32, 16).cells(8, 3).frames(7),
                    new Obj(0, 0, 32, 16).cells(8, 3).frames(7)) : List.of(new Obj(48, 0, 160, 160).bpp8(0),
                    new Obj(0, 64, 160, 80).cells(4, 4), new Obj(0, 0, 128, 96).cells(4, 4));
            Buf head = new Buf().i8(17).i8(parts.size()).i8(parts.size()).i8(0);
            for (Obj o : parts) head.i16(o.x).i16(o.y).i8(0).i8(0).i8(o.w).i8(o.h).i8(o.cw).i8(o.ch).i8(o.frames)
                    .i8(31).i8(0).i8(o.bpp8 ? 1 : 0).i16(0);
            head.fill(parts.size() * 12, 0);
            List<byte[]> e = new ArrayList<>(List.of(head.toByteArray(), palettes(16, n), palettes(1, n + 1)));
            for (Obj o : parts)
                e.add(new Buf().fill(o.w * o.h * o.cw * o.ch * o.frames / (o.bpp8 ? 1 : 2), 0x11).toByteArray());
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
                .at(13, new Obj(80, 160, 96, 48)).at(15, new Obj(48, 110, 160, 60).frames(2)).at(16, new Obj(150, 110, 160, 60))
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
        new Menu("pm_sys0", false, 3).pal(32).at(0, new Obj(0, 0, 1024, 480).bpp8(16)).put();
        // menu bar: five buttons that slide down from -54 (button 4 has a frame per "other" action), the log and
        // pause buttons that rise from 192 (the pause button has a frame per action too)
        Menu bar = new Menu("pm_menu_main", false, 7);
        for (int i = 0; i < 5; i++) bar.at(i, new Obj(51 * i + 1, -54, 120, 125));
        bar.at(4, new Obj(205, -54, 120, 125).frames(10)).at(5, new Obj(2, 192, 100, 55))
                .at(6, new Obj(214, 192, 100, 55).frames(14)).put();
        // its colours (Chk_MenuColor): per button and per "other" action 96 bytes, the palettes when selected,
        // normal and disabled
        Buf colours = new Buf();
        for (int b = 0; b < 15; b++) colours.bytes(palette(0x7fff)).bytes(palette(colour(b))).bytes(palette(0x4210));
        put("pm_menu_main_color", colours.toByteArray());
        new Menu("sub_menu0", true, 10).at(0, new Obj(8, 126, 32, 16).cells(8, 3)).at(1, new Obj(0, 133, 96, 16))
                .at(3, new Obj(0, 122, 160, 96).cells(4, 2)).at(4, new Obj(-112, 0, 32, 16).cells(8, 3))
                .at(5, new Obj(-128, 0, 128, 40)).at(7, new Obj(128, -32, 32, 16).cells(10, 3).frames(2)).put();
        // the menu bar's screens (pPolyObj[2]); buttons at the bottom, lists in the middle
        // talk: page arrows, four portraits (8bpp, palettes 3 + 2i, two 256x256 frames), four message rows, back
        // and decide; the list slides in until part 11 stands at x 0
        Menu talk = new Menu("pm_menu_talk", false, 27).pal(25).at(0, new Obj(4, 80, 60, 80)).at(1, new Obj(228, 80, 60, 80))
                .at(11, new Obj(0, 60, 96, 64)).at(12, new Obj(4, 170, 160, 50)).at(13, new Obj(180, 170, 160, 50));
        for (int i = 0; i < 4; i++) talk.at(3 + i, new Obj(132, 112, 256, 256).bpp8(3 + 2 * i).frames(2))
                .at(7 + i, new Obj(24, 15 + 49 * i, 512, 100));
        talk.put();
        Menu move = new Menu("pm_menu_move", false, 13).at(0, new Obj(4, 60, 48, 48)).at(1, new Obj(4, 140, 48, 48))
                .at(6, new Obj(180, 168, 160, 50)).at(7, new Obj(4, 168, 160, 50));
        for (int i = 0; i < 4; i++) move.at(2 + i, new Obj(26, 80 + 27 * i, 512, 64).frames(2));
        move.put();
        // look: the panel (two tables and the arrows) slides down from -64, the return button up from 195; parts 4-6
        // take the background's pixels and palette (from palette 4)
        Menu look = new Menu("pm_menu_look", false, 12).pal(20).tables(2, 0, -64).at(0, new Obj(4, 195, 160, 50))
                .at(1, new Obj(180, 171, 160, 50)).at(3, new Obj(0, 0, 1024, 512)).at(4, new Obj(0, 0, 1024, 480).bpp8(4))
                .at(5, new Obj(0, 0, 256, 192).bpp8(4)).at(6, new Obj(0, 0, 512, 512).bpp8(4));
        for (int i = 7; i <= 10; i++) look.at(i, new Obj(i % 2 * 232 + 4, -64 + i / 9 * 40, 48, 48));
        look.put();
        Menu info = new Menu("pm_menu_info", false, 29).pal(26).at(0, new Obj(4, 80, 60, 80)).at(1, new Obj(228, 80, 60, 80))
                .at(13, new Obj(4, 168, 160, 50)).at(14, new Obj(180, 168, 160, 50));
        for (int i = 0; i < 4; i++) info.at(3 + i, new Obj(42 + 60 * i, 66, 256, 256).bpp8(3 + 2 * i));
        for (int i = 0; i < 3; i++) info.at(7 + i, new Obj(70 + 60 * i, 2, 140, 50));
        info.at(10, new Obj(0, 60, 96, 64)).put();
        put("pm_menu_flow", info.bytes());	// the info point and the miyaburi attack pick on the info screen's parts
        // other: part 0 (8bpp, a frame per action) is the button; m_b_etc_color holds a 256-colour palette per frame
        new Menu("pm_etc", false, 3).tables(3, 0, 60).at(0, new Obj(64, 60, 240, 160).bpp8(0).frames(8)).put();
        Buf etc = new Buf();
        for (int k = 0; k < 8; k++) etc.bytes(palettes(16, k));
        put("m_b_etc_color", etc.toByteArray());
        // pause menu (pPolyObj[3]): four list buttons of four frames, message and save screens
        Menu pause = new Menu("pm_puse", false, 10).pal(26).tables(5);
        for (int i = 0; i < 4; i++) pause.at(i, new Obj(64, 23 + 38 * i, 240, 80).frames(4));
        pause.put();
        new Menu("pm_mess", false, 4).at(0, new Obj(30, 140, 160, 60)).at(1, new Obj(150, 140, 160, 60))
                .at(2, new Obj(80, 140, 240, 60)).at(3, new Obj(16, 28, 512, 160)).put();
        new Menu("pm_puse_save", false, 10).pal(26).tables(9).at(2, new Obj(6, 40, 512, 64)).at(3, new Obj(6, 90, 512, 64))
                .at(5, new Obj(4, 168, 160, 50)).at(6, new Obj(48, 140, 160, 60)).at(7, new Obj(150, 140, 160, 60)).put();
        // 4-choice select: answers 0-3 (text drawn from x 40, y 30; the screen sets their y), the hint 4 and the
        // question bar 5 (text from x 77, y 15)
        new Menu("pm_menu_4sel1", false, 6).at(0, new Obj(24, 0, 512, 100)).at(1, new Obj(24, 0, 512, 100))
                .at(2, new Obj(24, 0, 512, 100)).at(3, new Obj(24, 0, 512, 100)).at(4, new Obj(200, 168, 240, 60))
                .at(5, new Obj(0, 4, 512, 80)).put();
        // result: the advance button; the upper screen's digits 0-9, slash, rank, title and character on eight
        // tables, and per rank (int offsets 1-4) a 256-colour palette
        new Menu("pm_rez", false, 1).at(0, new Obj(180, 160, 160, 60)).put();
        new Menu("sub_rez", true, 14).pal(17).tables(8).put();
        put("sub_rez_conan_pal", new Buf().i32(0).i32(20).i32(20).i32(20).i32(20).bytes(palettes(16, 9)).toByteArray());
        // game over: retry and end buttons, and the upper screen's parts
        new Menu("pm_gameover", false, 2).at(0, new Obj(64, 40, 320, 80)).at(1, new Obj(64, 120, 320, 80)).put();
        new Menu("sub_gameover_conan", true, 10).put();
        // partner select: per partner a button and its focus (8bpp, 512 x 512, pictures from partner_btn), the
        // decide button that rises to 169 and the frame; partner_btn: per partner two 256-colour pictures,
        // partner_name: per partner a 16-colour name plate
        Menu partner = new Menu("pm_parter_sel", false, 8).pal(96).at(6, new Obj(180, 192, 160, 60));
        for (int i = 0; i < 6; i++) partner.at(i, new Obj(2 + i / 2 * 64, 2 + i / 2 * 48, 512, 512).bpp8(16 * i));
        partner.put();
        byte[] btn = picture(11, 512, 512);
        put("partner_btn", pack(List.of(btn, btn)));
        put("partner_name", pack(List.of(new Buf().bytes(palettes(1, 12)).fill(8192, 0x11).toByteArray())));
        // suspect select: relations 0-3 (8bpp 512 x 256, pictures of yougisha_cut with their palettes from 2 * i),
        // boards 4-7 (8bpp 256 x 256, pictures of all_info_main, palettes from 2 * i), title 8, frame 9; its
        // upper-screen background
        Menu suspect = new Menu("pm_menu_yougisha", false, 10);
        for (int i = 0; i < 8; i++) suspect.at(i, new Obj(i % 4 * 64, i / 4 * 80 + 20, i < 4 ? 512 : 256, 256).bpp8(2 * i));
        suspect.put();
        List<byte[]> cuts = new ArrayList<>();
        for (int i = 0; i < 4; i++) cuts.add(picture(13 + i, 512, 256));
        put("yougisha_cut", pack(cuts));
        new Menu("pm_menu_yougisha_bg", false, 2).at(0, new Obj(0, 0, 96, 64)).put();	// part 0 at x 0: come in
        // testimony (miyaburi): answer 0, stop 1, three scrolling lines 2-4, hint 5, title bar 6
        new Menu("pm_miyaburi", false, 7).pal(56).at(0, new Obj(80, 100, 240, 80)).at(1, new Obj(4, 150, 160, 60))
                .at(2, new Obj(0, 40, 320, 40)).at(3, new Obj(128, 40, 320, 40)).at(4, new Obj(256, 40, 320, 40))
                .at(5, new Obj(180, 150, 160, 60)).at(6, new Obj(0, 0, 512, 80)).put();
        // its attack: effect 0 (three frames), board 1 (8bpp, an info item's picture), pen 2 (four frames), return 3,
        // background 4; the upper screens: the info picture 0 (8bpp), effect 14 and the claim's boards 12-13, and
        // 18 cracks
        new Menu("pm_miyaburi_attack", false, 5).tables(1).at(0, new Obj(80, 40, 256, 256).frames(3))
                .at(1, new Obj(100, 80, 256, 256).bpp8(0)).at(2, new Obj(200, 100, 64, 64).frames(4))
                .at(3, new Obj(4, 168, 160, 50)).at(4, new Obj(0, 0, 256, 512)).put();
        new Menu("sub_miyaburi1", true, 15).pal(17).at(0, new Obj(48, 0, 160, 160).bpp8(0))
                .at(12, new Obj(0, 100, 32, 16).cells(8, 4)).at(13, new Obj(0, 140, 32, 16).cells(8, 4))
                .at(14, new Obj(0, 0, 32, 32).frames(3)).put();
        new Menu("sub_miyaburi2", true, 14).tables(18).put();
        // the idle screen (its part 2 is the advance button), the backlog (scroll 0-1, return 4; its upper screen
        // with four name plates 9-12) and the title's keyword board: parts on the grid
        new Menu("pm_menu0", false, 3).put();
        new Menu("pm_backlog", false, 5).put();
        Menu log = new Menu("sub_backlog", true, 19);
        for (int i = 0; i < 4; i++) log.at(9 + i, new Obj(0, 4 + 46 * i, 32, 16).cells(8, 3));
        log.put();
        new Menu("sub_title_keyword", true, 16).put();
        // the ending: photo 0 (8bpp 512 x 512, from photo_000-009: a 256-colour palette and its pixels), the photos'
        // tables 1-2 of seven frames each, and tables 3-4
        new Menu("pm_end", false, 5).tables(5).at(0, new Obj(0, 0, 512, 512).bpp8(0))
                .at(1, new Obj(0, 0, 256, 256).frames(7)).at(2, new Obj(0, 0, 256, 256).frames(7)).put();
        for (int i = 0; i < 10; i++) put(String.format("photo_%03d", i), picture(20 + i, 512, 512));
        // the flow chart (SPF 0A): its view 1 (pm_fc_l_001: 16 bytes unread, a 256-colour palette, 1024 x 1024
        // 8bpp) is copied into part 0 of pm_flow_comp; the sub screen's zoom frame and the OK button
        new Menu("pm_flow_comp", false, 1).at(0, new Obj(0, 0, 1024, 1024).bpp8(0)).put();
        put("pm_fc_l_001", new Buf().fill(16, 0).bytes(picture(30, 1024, 1024)).toByteArray());
        new Menu("pm_flow_comp_submenu", true, 1).put();
        new Menu("pm_flow_comp_menu", false, 1).at(0, new Obj(180, 168, 160, 50)).put();
    }
}
