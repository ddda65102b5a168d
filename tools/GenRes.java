/*
 * Rebuilds OUT_RES from scratch: main deletes any old output, copyTree mirrors the source tree,
 * then the base names already in drawable are collected. drawableNames reads the drawable field
 * names from R.java, and each name with no file gets an 8 by 8 PNG filled with the colour from
 * familyColor, so names in one family share a colour.
 */
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * Build step: lays out the resource folder that aapt packs.
 * Copies src/main/res, then gives every name that R.drawable declares and res lacks a placeholder:
 * one small solid image, its colour by name family (the name without its trailing digits).
 * Usage: java tools/GenRes.java R.java SRC_RES OUT_RES
 */
public class GenRes {
    public static void main(String[] args) throws IOException {
        Path rJava = Path.of(args[0]), src = Path.of(args[1]), out = Path.of(args[2]);
        if (Files.isDirectory(out)) try (Stream<Path> s = Files.walk(out)) {
            // Reverse path order visits children before their parent, so each directory is already
            // empty when it is deleted.
            s.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        copyTree(src, out);
        Path drawable = out.resolve("drawable");
        Files.createDirectories(drawable);
        List<String> have = new ArrayList<>();
        try (Stream<Path> s = Files.list(drawable)) {
            // Everything from the first dot is cut, so logo.png and frame.9.png both count by base
            // name.
            s.forEach(p -> have.add(p.getFileName().toString().replaceFirst("\\..*$", "")));
        }
        for (String name : drawableNames(Files.readString(rJava))) {
            if (have.contains(name)) continue;
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            int rgb = familyColor(name);
            for (int y = 0; y < 8; y++) for (int x = 0; x < 8; x++) img.setRGB(x, y, rgb);
            ImageIO.write(img, "png", drawable.resolve(name + ".png").toFile());
        }
    }

    static List<String> drawableNames(String r) {
        List<String> names = new ArrayList<>();
        int start = r.indexOf("class drawable");
        // Without a drawable class, indexOf gives -1 and substring throws; the body ends at the
        // first closing brace after the class name.
        String body = r.substring(start, r.indexOf('}', start));
        Matcher m = Pattern.compile("int\\s+(\\w+)\\s*=").matcher(body);
        while (m.find()) names.add(m.group(1));
        return names;
    }

    static int familyColor(String name) {
        // Strips a trailing run of digits and underscores plus one optional letter, so btn_12a
        // becomes btn.
        String family = name.replaceAll("[0-9_]+[a-z]?$", "");
        // Masking to 16 bits gives 0 to 65535, so the hue falls in [0, 1).
        float hue = (family.hashCode() & 0xffff) / 65536f;
        return Color.HSBtoRGB(hue, 0.5f, 0.8f);
    }

    static void copyTree(Path src, Path out) throws IOException {
        // A missing source leaves out empty; main still creates drawable afterwards.
        if (!Files.isDirectory(src)) return;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path t = out.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
