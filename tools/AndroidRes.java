import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Build helper for aapt v1 (run with the JDK's source launcher: java tools/AndroidRes.java ...).
 *
 *   fix DIR...                      make AAR res/ folders digestible for aapt v1, in place:
 *                                   <id name=../> -> <item type="id" name=../>, duplicate <attr> in a
 *                                   <declare-styleable> dropped, format of android: attrs there dropped,
 *                                   "@id/x" -> "@+id/x" in layouts etc.
 *   public OUT.xml R.txt SRCDIR...  write a public.xml pinning every id that the R.java files under SRCDIR
 *                                   hold (all but styleable), limited to the resources R.txt lists.
 *   rjava OUTDIR R.txt AARSDIR MANIFEST PACKAGES SRCDIR...
 *                                   write R.java (final ids from aapt's R.txt) for the app package and each of
 *                                   the comma-separated PACKAGES (all symbols) and for each AAR's package (the
 *                                   symbols of its own R.txt), except for packages whose R.java a SRCDIR
 *                                   already holds.
 */
public class AndroidRes {
    public static void main(String[] a) throws IOException {
        switch (a[0]) {
            case "fix" -> { for (int i = 1; i < a.length; i++) fix(Paths.get(a[i])); }
            case "public" -> writePublic(Paths.get(a[1]), Paths.get(a[2]), Arrays.copyOfRange(a, 3, a.length));
            case "rjava" -> writeRJava(Paths.get(a[1]), Paths.get(a[2]), Paths.get(a[3]), Paths.get(a[4]), a[5].split(","), Arrays.copyOfRange(a, 6, a.length));
            default -> throw new IllegalArgumentException(a[0]);
        }
    }

    static final Pattern STYLEABLE = Pattern.compile("(?s)(<declare-styleable\\b[^>]*>)(.*?)(</declare-styleable>)");
    static final Pattern ATTR = Pattern.compile("(?s)\\s*<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?(?:/>|>.*?</attr>)");

    static void fix(Path root) throws IOException {
        if (!Files.isDirectory(root)) return;
        List<Path> files;
        try (Stream<Path> s = Files.walk(root)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String in = Files.readString(f, StandardCharsets.UTF_8);
            if (!f.getParent().getFileName().toString().startsWith("values")) {
                // aapt v1 compiles a layout top-down: an @id/x used before its @+id/x is unknown
                String out = in.replace("\"@id/", "\"@+id/");
                if (!out.equals(in)) Files.writeString(f, out, StandardCharsets.UTF_8);
                continue;
            }
            String out = in.replaceAll("<id(\\s+name=)", "<item type=\"id\"$1").replaceAll("</id>", "</item>");
            Matcher m = STYLEABLE.matcher(out);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                Set<String> seen = new HashSet<>();
                Matcher am = ATTR.matcher(m.group(2));
                StringBuilder body = new StringBuilder();
                while (am.find()) {
                    String attr = am.group();
                    // aapt v1 takes a format on an android: attr inside a styleable for a redefinition
                    if (am.group(1).startsWith("android:")) attr = attr.replaceFirst("\\s+format=\"[^\"]*\"", "");
                    am.appendReplacement(body, seen.add(am.group(1)) ? Matcher.quoteReplacement(attr) : "");
                }
                am.appendTail(body);
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + m.group(3)));
            }
            m.appendTail(sb);
            out = sb.toString();
            if (!out.equals(in)) Files.writeString(f, out, StandardCharsets.UTF_8);
        }
    }

    static final Pattern CLASS = Pattern.compile("class\\s+(\\w+)\\s*\\{");
    static final Pattern FIELD = Pattern.compile("static\\s+(?:final\\s+)?int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|-?\\d+)\\s*;");

    static void writePublic(Path out, Path rTxt, String[] srcDirs) throws IOException {
        Set<String> known = new HashSet<>();   // "type/name" from aapt's R.txt: "int id btnBold 0x7f0a0001"
        for (String line : Files.readAllLines(rTxt)) {
            String[] t = line.trim().split("\\s+");
            if (t.length >= 4 && t[0].equals("int") && !t[1].equals("styleable")) known.add(t[1] + "/" + t[2]);
        }
        Map<String, Long> ids = new TreeMap<>();
        List<String> skipped = new ArrayList<>();
        for (String d : srcDirs) {
            Path dir = Paths.get(d);
            if (!Files.isDirectory(dir)) continue;
            List<Path> rs;
            try (Stream<Path> s = Files.walk(dir)) { rs = s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList()); }
            for (Path r : rs) {
                String type = null;
                for (String line : Files.readAllLines(r, StandardCharsets.UTF_8)) {
                    Matcher c = CLASS.matcher(line);
                    if (c.find() && !c.group(1).equals("R")) type = c.group(1);
                    Matcher f = FIELD.matcher(line);
                    if (type == null || type.equals("styleable") || !f.find()) continue;
                    String v = f.group(2);
                    long id = v.startsWith("0x") ? Long.parseLong(v.substring(2), 16) : Long.parseLong(v) & 0xffffffffL;
                    if ((id >>> 24) != 0x7f) continue;
                    String key = type + "/" + f.group(1);
                    if (!known.contains(key)) { skipped.add(key); continue; }
                    Long old = ids.put(key, id);
                    if (old != null && old != id) System.err.printf("AndroidRes: %s has ids %x and %x; keeping the latter%n", key, old, id);
                }
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Long> e : ids.entrySet()) {
            String[] tn = e.getKey().split("/", 2);
            // aapt v1 wants an id that only layouts create (@+id) defined in values too, or it calls it "not defined"
            if (tn[0].equals("id")) sb.append(String.format("    <item type=\"id\" name=\"%s\"/>%n", tn[1]));
            sb.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", tn[0], tn[1], e.getValue()));
        }
        sb.append("</resources>\n");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString(), StandardCharsets.UTF_8);
        System.out.printf("AndroidRes: %d ids pinned in %s; %d not in the resources (not pinned)%s%n", ids.size(), out,
                skipped.size(), skipped.isEmpty() ? "" : ": " + skipped.stream().limit(10).collect(Collectors.joining(", ")));
    }

    static final Pattern PKG = Pattern.compile("<manifest\\b[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL);

    static String pkgOf(Path manifest) throws IOException {
        Matcher m = PKG.matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        if (!m.find()) throw new IOException("no package in " + manifest);
        return m.group(1);
    }

    static void writeRJava(Path out, Path rTxt, Path aars, Path manifest, String[] modules, String[] srcDirs) throws IOException {
        // "int id btnBold 0x7f0a0001" / "int[] styleable X { ... }" / "int styleable X_y 3"  keyed by "type name"
        Map<String, String> all = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] t = line.trim().split("\\s+", 4);
            if (t.length == 4) all.put(t[1] + " " + t[2], line.trim());
        }
        Map<String, Set<String>> byPkg = new TreeMap<>(); // package -> keys (null set = all)
        byPkg.put(pkgOf(manifest), null);
        for (String m : modules) if (!m.isBlank()) byPkg.put(m.trim(), null);
        List<Path> libs;
        try (Stream<Path> s = Files.list(aars)) { libs = s.filter(d -> Files.exists(d.resolve("AndroidManifest.xml"))).sorted().collect(Collectors.toList()); }
        for (Path lib : libs) {
            String pkg = pkgOf(lib.resolve("AndroidManifest.xml"));
            Path libR = lib.resolve("R.txt");
            if (byPkg.containsKey(pkg) && byPkg.get(pkg) == null) continue;
            if (!Files.exists(libR)) { byPkg.put(pkg, null); continue; }
            Set<String> keys = byPkg.computeIfAbsent(pkg, k -> new TreeSet<>());
            for (String line : Files.readAllLines(libR)) {
                String[] t = line.trim().split("\\s+", 4);
                if (t.length == 4) keys.add(t[1] + " " + t[2]);
            }
        }
        int written = 0;
        for (Map.Entry<String, Set<String>> e : byPkg.entrySet()) {
            String rel = e.getKey().replace('.', '/') + "/R.java";
            boolean held = false;
            for (String d : srcDirs) held |= Files.exists(Paths.get(d).resolve(rel));
            if (held) { System.out.println("AndroidRes: sources hold " + e.getKey() + ".R, not generated"); continue; }
            Map<String, StringBuilder> classes = new TreeMap<>();
            Collection<String> keys = e.getValue() == null ? all.keySet() : e.getValue();
            for (String k : keys) {
                String line = all.get(k);
                if (line == null) continue; // symbol of a resource that is not in the merged set
                String[] t = line.split("\\s+", 4);
                String value = t[3];
                if (t[0].equals("int[]")) value = "{ " + value.replaceAll("^\\{\\s*|\\s*\\}$", "") + " }";
                classes.computeIfAbsent(t[1], c -> new StringBuilder())
                       .append("    public static final ").append(t[0]).append(' ').append(t[2]).append(" = ").append(value).append(";\n");
            }
            StringBuilder sb = new StringBuilder("/* generated from aapt's R.txt by tools/AndroidRes.java */\npackage ")
                    .append(e.getKey()).append(";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> c : classes.entrySet())
                sb.append("  public static final class ").append(c.getKey()).append(" {\n").append(c.getValue()).append("  }\n");
            sb.append("}\n");
            Path f = out.resolve(rel);
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.toString(), StandardCharsets.UTF_8);
            written++;
        }
        System.out.println("AndroidRes: " + written + " R.java written to " + out);
    }
}
