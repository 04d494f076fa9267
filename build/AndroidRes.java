// Build step run by exec-maven-plugin in generate-sources (JDK single-file program, no dependencies).
//  1. sources: links every file of src/main/java that is not on the not-yet-built list into target/build-src,
//     the source root that kotlinc and javac compile.
//  2. resources (skipped when nothing changed): unpacks the classes of every AAR into target/classes, copies
//     their res/ with the rewrites Debian's aapt v1 needs, builds a shim "android" package with the API 30-35
//     framework resources, runs aapt over the app's and the AARs' resources and writes the R classes.
// usage: java build/AndroidRes.java <basedir> <aar-list file> <android-all jar> <app package>
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidRes {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Shared by every method: main sets both before anything else runs, and all other paths are
     * resolved against them, so no helper may be called before main has set them.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        // Exactly four arguments are read by position; fewer make this line or the next three
        // throw before any work is done.
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path aarList = Paths.get(args[1]);
        Path androidAll = Paths.get(args[2]);
        String appPackage = args[3];
        // Runs before the fingerprint check, so the source links are rebuilt on every run, even
        // when the resource step is skipped as up to date.
        linkSources();
        List<Path> aars = new ArrayList<>();
        // The list file is one line of paths joined by the platform path separator; entries not
        // ending in .aar, such as plain jars, are dropped. An empty file splits to one empty
        // entry, which leaves aars empty.
        for (String p : Files.readString(aarList).trim().split(File.pathSeparator))
            if (p.endsWith(".aar")) aars.add(Paths.get(p));
        Path stamp = target.resolve("aar/.fingerprint");
        String fp = fingerprint(args, aars);
        // A match skips everything below, including the R classes and the unpacked classes, since
        // they are kept from the last full run.
        if (Files.exists(stamp) && Files.readString(stamp).equals(fp)) {
            System.out.println("[AndroidRes] up to date");
            return;
        }
        Path classes = target.resolve("classes");
        Path aarDir = target.resolve("aar");
        // The stamp lives inside aarDir, so it is removed here and only written again at the very
        // end; a run that fails part-way leaves no stamp and the next run redoes all of the
        // resource work.
        deleteTree(aarDir);
        // Unlike aarDir, target/classes is not cleared; unpacked classes overwrite earlier copies
        // of the same path.
        Files.createDirectories(classes);
        // Keyed by service interface name in sorted order; the provider lists of all jars are
        // appended together here, because copying each jar's service file would let the last one
        // replace the others.
        Map<String, StringBuilder> services = new TreeMap<>();
        List<Path> resDirs = new ArrayList<>();
        // Insertion order follows the AAR list, and putIfAbsent below keeps the first AAR that
        // claims a package, so a later AAR with the same package adds no second R class.
        Map<String, Path> libSymbols = new LinkedHashMap<>();
        for (Path aar : aars) {
            // For example "foo-1.0.aar" becomes "foo-1.0"; two AARs with the same file name write
            // into the same directory, the later one's files replacing the earlier one's.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path out = aarDir.resolve(name);
            String pkg = null;
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // Both the main classes.jar and any jar under libs/ are merged into the one
                    // classes tree.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(z.getInputStream(e), classes, services);
                    } else if (n.startsWith("res/")) {
                        Path f = out.resolve(n);
                        Files.createDirectories(f.getParent());
                        Files.copy(z.getInputStream(e), f, StandardCopyOption.REPLACE_EXISTING);
                    } else if (n.equals("R.txt")) {
                        Files.createDirectories(out);
                        Files.copy(z.getInputStream(e), out.resolve("R.txt"), StandardCopyOption.REPLACE_EXISTING);
                    } else if (n.equals("AndroidManifest.xml")) {
                        String m = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        // Only the first package attribute in the manifest text is taken; a
                        // manifest without one leaves pkg null and the AAR gets no library R
                        // class.
                        Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                        if (mm.find()) pkg = mm.group(1);
                    }
                }
            }
            // An AAR with no res/ entries adds no -S directory to aapt.
            if (Files.isDirectory(out.resolve("res"))) {
                rewriteRes(out.resolve("res"));
                resDirs.add(out.resolve("res"));
            }
            Path rtxt = out.resolve("R.txt");
            // A library R class needs a package, a non-empty R.txt and a package other than the
            // app's, since the app's own R class is written separately and would otherwise be
            // written twice.
            if (pkg != null && Files.exists(rtxt) && Files.size(rtxt) > 0 && !pkg.equals(appPackage))
                libSymbols.putIfAbsent(pkg, rtxt);
        }
        for (Map.Entry<String, StringBuilder> s : services.entrySet()) {
            Path f = classes.resolve("META-INF/services").resolve(s.getKey());
            Files.createDirectories(f.getParent());
            Files.writeString(f, s.getValue().toString());
        }
        Path shim = buildShim(androidAll, aarDir.resolve("android-shim"));
        // -m with -J writes R.java into package directories, and the framework apk and the shim
        // are both given with -I so references to android resources resolve against them.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-I", shim.toString()));
        Path appRes = base.resolve("src/main/res");
        // The app's res directory is passed before those of the AARs; with several -S directories
        // aapt gives the leftmost match precedence, so app resources override library ones.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Path rjava = aarDir.resolve("rjava");
        Files.createDirectories(rjava);
        // --output-text-symbols writes R.txt into aarDir, which writeR reads below; the packaged
        // resources go to target/resources.ap_.
        cmd.addAll(List.of("-J", rjava.toString(), "--output-text-symbols", aarDir.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        // run throws on a non-zero exit, so a failed aapt never reaches the stamp write.
        run(cmd, "aapt");
        writeR(appPackage, aarDir.resolve("R.txt"), libSymbols);
        // Written last, so the stamp only exists after every earlier step finished.
        Files.writeString(stamp, fp);
    }

    // ---- sources ----
    static void linkSources() throws IOException {
        // src is absolute because base is, so each symlink created below points at an absolute
        // target.
        Path src = base.resolve("src/main/java"), out = target.resolve("build-src");
        Set<String> left = new HashSet<>();
        Path list = base.resolve("not-yet-built.txt");
        if (Files.exists(list))
            for (String l : Files.readAllLines(list)) if (!l.isBlank() && !l.startsWith("#")) left.add(l.trim());
        // Clearing first both drops links to files that were removed and avoids createSymbolicLink
        // failing on a link that already exists.
        deleteTree(out);
        int n = 0;
        try (Stream<Path> s = Files.walk(src)) {
            // The cast to Iterable lets the stream be walked in a for loop, where the checked
            // IOException from the link calls can propagate, which a lambda would not allow.
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                String rel = base.relativize(f).toString();
                if (left.contains(rel)) continue;
                Path l = out.resolve(src.relativize(f));
                Files.createDirectories(l.getParent());
                Files.createSymbolicLink(l, f);
                n++;
            }
        }
        System.out.println("[AndroidRes] sources: " + n + " in the build, " + left.size() + " on not-yet-built.txt");
    }

    // ---- AAR contents ----
    static void unjar(InputStream in, Path classes, Map<String, StringBuilder> services) throws IOException {
        // Reads the nested jar straight from the AAR's entry stream, without extracting the jar to
        // disk first.
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            // Skips module-info.class and the manifest and signature files directly under
            // META-INF; in one shared classes tree each jar's copy would replace the previous
            // jar's.
            if (e.isDirectory() || n.equals("module-info.class") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|MF)")) continue;
            if (n.startsWith("META-INF/services/")) {
                String txt = new String(z.readAllBytes(), StandardCharsets.UTF_8);
                // The first 18 characters are exactly "META-INF/services/", leaving the interface
                // name as the key; a newline after each jar's text keeps the last provider of one
                // jar off the first line of the next.
                services.computeIfAbsent(n.substring(18), k -> new StringBuilder()).append(txt).append('\n');
                continue;
            }
            Path f = classes.resolve(n);
            Files.createDirectories(f.getParent());
            // Copying from the ZipInputStream copies only the current entry, since reads stop at
            // the entry's end.
            Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * DOTALL with a lazy body lets a macro's value span lines while stopping at the first closing
     * tag.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    /**
     * Matches only the opening attr tag that names an android: attribute, for example the whole of
     * <attr name="android:textColor" format="color"/>.
     */
    static final Pattern ATTR_TAG = Pattern.compile("<attr\\s[^>]*name=\"android:[^>]*>");
    /**
     * Matches dimens whose value is a percentage, such as 50% or -12.5%p.
     */
    static final Pattern FRACTION = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");
    /**
     * Finds a -vN qualifier anywhere in a folder name, as in values-v36 or drawable-night-v31,
     * capturing N.
     */
    static final Pattern VERSION_DIR = Pattern.compile(".*-v(\\d+)(-.*)?$");

    static void rewriteRes(Path res) throws IOException {
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.collect(Collectors.toList()); }
        for (Path d : dirs) {
            Matcher v = VERSION_DIR.matcher(d.getFileName().toString());
            // Folders for API levels above 35 are deleted outright; values-v35 stays, values-v36
            // goes.
            if (v.matches() && Integer.parseInt(v.group(1)) > 35) deleteTree(d);
        }
        // Macros are collected from every file before any rewrite, so a reference can use a macro
        // defined in another file.
        Map<String, String> macros = new HashMap<>();
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) { xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path f : xmls) {
            String t = Files.readString(f);
            Matcher m = MACRO.matcher(t);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : xmls) {
            String t = Files.readString(f), o = t;
            // Any folder whose name starts with values, such as values-night-v31, gets the values
            // rewrites; all other XML files get the @id rewrite.
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (values) {
                t = MACRO.matcher(t).replaceAll("");
                t = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
                // Only the format attribute is stripped, so <attr name="android:textColor"
                // format="color"/> becomes <attr name="android:textColor"/>.
                t = replaceAll(ATTR_TAG, t, m -> m.group().replaceAll("\\sformat=\"[^\"]*\"", ""));
                // For example <dimen name="w">50%</dimen> becomes <item type="dimen"
                // format="fraction" name="w">50%</item>.
                t = FRACTION.matcher(t).replaceAll("<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            } else {
                // Every @id/ reference becomes @+id/, so an id that is only referenced, never
                // declared, is still created.
                t = t.replace("=\"@id/", "=\"@+id/");
            }
            // Up to five passes expand macros that refer to other macros; an unknown name is
            // replaced by its own text, so a file still holding one just uses all five passes and
            // keeps the reference.
            for (int i = 0; i < 5 && t.contains("@macro/"); i++)
                t = replaceAll(Pattern.compile("@macro/([A-Za-z0-9_.]+)"), t, m -> macros.getOrDefault(m.group(1), m.group()));
            // Files are rewritten only when something changed.
            if (!t.equals(o)) Files.writeString(f, t);
        }
    }

    /**
     * Each replacement is quoted, so $ and backslashes from file contents stay literal, unlike the
     * Matcher.replaceAll calls above, where $1 means a captured group.
     */
    static String replaceAll(Pattern p, String s, java.util.function.Function<Matcher, String> f) {
        Matcher m = p.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    // ---- shim: the framework resources of API 30-35 that framework-res.apk (API 29) lacks, at their real ids ----
    static Path buildShim(Path androidAll, Path dir) throws Exception {
        String dump = runOut(List.of("aapt", "dump", "resources", FRAMEWORK));
        Set<String> have = new HashSet<>();
        Map<String, Integer> typeCode = new HashMap<>();
        // For a dump line like "spec resource 0x01010000 android:attr/theme:", group 1 is the type
        // byte 01, group 2 is attr and group 3 is theme.
        Matcher m = Pattern.compile("spec resource 0x01([0-9a-f]{2})[0-9a-f]{4} android:([a-z]+)/([^:]+):").matcher(dump);
        while (m.find()) {
            // Dots become underscores so the names match R field names, since a Java field name
            // cannot contain a dot.
            have.add(m.group(2) + "/" + m.group(3).replace('.', '_'));
            typeCode.putIfAbsent(m.group(2), Integer.parseInt(m.group(1), 16));
        }
        // One placeholder definition per type, with the field name filled into %s; the string
        // entry uses the name as its own value, and %% in the fraction entry yields a literal
        // percent sign.
        Map<String, String> def = Map.of(
                "attr", "<attr name=\"%s\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>",
                "color", "<color name=\"%s\">#ff808080</color>",
                "dimen", "<dimen name=\"%s\">0dp</dimen>",
                "string", "<string name=\"%s\">%1$s</string>",
                "integer", "<integer name=\"%s\">0</integer>",
                "bool", "<bool name=\"%s\">false</bool>",
                "id", "<item type=\"id\" name=\"%s\"/>",
                "drawable", "<drawable name=\"%s\">#00000000</drawable>",
                "fraction", "<item type=\"fraction\" name=\"%s\">0%%</item>");
        StringBuilder pub = new StringBuilder("<resources>\n"), vals = new StringBuilder("<resources>\n");
        int n = 0;
        // A null parent keeps this program's own classpath out of the lookup, so android.R comes
        // only from the given jar.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            // Sorted iteration makes the generated files the same from run to run; R classes
            // missing from the jar are skipped.
            for (String type : new TreeSet<>(def.keySet())) {
                Class<?> c;
                try { c = Class.forName("android.R$" + type, false, cl); } catch (ClassNotFoundException e) { continue; }
                Integer code = typeCode.get(type);
                for (Field f : c.getFields()) {
                    if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
                    int id = f.getInt(null);
                    // Keeps a field only if its id is in package 0x01 and its type byte equals the
                    // framework's code for that type; for example 0x0101061a has package 01 and
                    // type 01, which matches attr. A type with no framework entries has no code
                    // and is skipped entirely.
                    if ((id >>> 24) != 1 || code == null || ((id >> 16) & 0xff) != code) continue;
                    if (have.contains(type + "/" + f.getName())) continue;
                    // public.xml pins each added resource to the exact id the jar gives it, so
                    // compiled references keep the same numbers.
                    pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, f.getName(), id));
                    vals.append(String.format(def.get(type), f.getName())).append('\n');
                    n++;
                }
            }
        }
        Path values = dir.resolve("res/values");
        Files.createDirectories(values);
        Files.writeString(values.resolve("public.xml"), pub + "</resources>\n");
        Files.writeString(values.resolve("values.xml"), vals + "</resources>\n");
        // The package name android makes the shim's resources resolve as android: references.
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = dir.resolve("android-shim.apk");
        // -x makes aapt assign non-application ids, which lets the shim carry package 0x01 ids.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()), "aapt shim");
        System.out.println("[AndroidRes] shim: " + n + " framework resources of API 30-35");
        return apk;
    }

    // ---- R classes: the app's with every symbol, each library's with its own symbols (non-transitive R) ----
    static void writeR(String appPackage, Path appRtxt, Map<String, Path> libs) throws IOException {
        Path out = target.resolve("generated-sources/r");
        // Cleared so R classes of libraries that are no longer present disappear.
        deleteTree(out);
        Map<String, String> all = new LinkedHashMap<>();
        for (String l : Files.readAllLines(appRtxt)) {
            // An R.txt line reads "int string app_name 0x7f0b0001": value type, class, name,
            // value; the limit of 4 keeps an array value such as "{ 0x1, 0x2 }" in one piece.
            // Lines with fewer fields are skipped, and a repeated class-and-name key keeps the
            // later line.
            String[] p = l.split(" ", 4);
            if (p.length == 4) all.put(p[1] + " " + p[2], l);
        }
        writeRClass(out, appPackage, all.values());
        for (Map.Entry<String, Path> e : libs.entrySet()) {
            List<String> lines = new ArrayList<>();
            for (String l : Files.readAllLines(e.getValue())) {
                String[] p = l.split(" ", 4);
                // A library's R class gets only the symbols its own R.txt lists that also appear
                // in the app's, always with the app's ids; the library's own values are discarded
                // and symbols the app lacks are dropped.
                if (p.length == 4 && all.containsKey(p[1] + " " + p[2])) lines.add(all.get(p[1] + " " + p[2]));
            }
            writeRClass(out, e.getKey(), lines);
        }
        System.out.println("[AndroidRes] R: " + appPackage + " and " + libs.size() + " library packages");
    }

    static void writeRClass(Path out, String pkg, Collection<String> lines) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String l : lines) {
            String[] p = l.split(" ", 4);
            // Fields are grouped by class, such as attr, id or styleable, and the TreeMap emits
            // the nested classes in sorted order.
            StringBuilder sb = types.computeIfAbsent(p[1], k -> new StringBuilder());
            // For example "int[] styleable Foo { 0x1, 0x2 }" becomes "public static final int[]
            // Foo = {0x1, 0x2};".
            if (p[0].equals("int[]"))
                sb.append("    public static final int[] ").append(p[2]).append(" = ")
                  .append(p[3].replace("{ ", "{").replace(" }", "}")).append(";\n");
            else
                sb.append("    public static final int ").append(p[2]).append(" = ").append(p[3]).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        src.append("}\n");
        Path f = out.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, src);
    }

    // ---- helpers ----
    static String fingerprint(String[] args, List<Path> aars) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // The joined arguments cover the basedir, the AAR list path, the framework jar path and
        // the app package.
        md.update(String.join("\n", args).getBytes());
        // Only the AAR paths enter the digest, so a different AAR file at the same path gives the
        // same fingerprint.
        for (Path a : aars) md.update(a.toString().getBytes());
        Path self = base.resolve("build/AndroidRes.java");
        // Editing this program changes its modification time and so forces a full run.
        md.update(Long.toString(Files.getLastModifiedTime(self).toMillis()).getBytes());
        for (String d : List.of("src/main/AndroidManifest.xml", "src/main/res", "src/main/assets")) {
            Path p = base.resolve(d);
            if (!Files.exists(p)) continue;
            try (Stream<Path> s = Files.walk(p)) {
                // Sorting makes the walk order fixed; each file and directory adds its path and
                // modification time, so adding, removing or touching any of them changes the
                // digest.
                for (Path f : (Iterable<Path>) s.sorted()::iterator)
                    md.update((f + ":" + Files.getLastModifiedTime(f).toMillis()).getBytes());
            }
        }
        // HexFormat needs Java 17 or later.
        return HexFormat.of().formatHex(md.digest());
    }

    static void run(List<String> cmd, String what) throws Exception {
        // stderr is merged into stdout, and all output is read before waitFor, so the child cannot
        // block on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        List<String> lines = new BufferedReader(new InputStreamReader(p.getInputStream())).lines().collect(Collectors.toList());
        int rc = p.waitFor();
        int warnings = 0;
        for (String l : lines) {
            // On success every line is counted as suppressed; on failure only lines with the
            // listed markers are, and the rest are printed before the exception.
            if (rc == 0 || l.contains("warning") || l.contains("beyond type entryCount") || l.contains("entry count inconsistent")
                    || l.contains("Package not found for resource #01")) { warnings++; continue; }
            System.out.println("[" + what + "] " + l);
        }
        if (rc != 0) throw new IllegalStateException(what + " failed with exit code " + rc);
        System.out.println("[AndroidRes] " + what + ": ok (" + warnings + " lines of warnings suppressed)");
    }

    static String runOut(List<String> cmd) throws Exception {
        // stderr goes straight to this program's stderr, and only stdout is captured and returned.
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String s = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (rc != 0) throw new IllegalStateException(String.join(" ", cmd) + " failed with exit code " + rc);
        return s;
    }

    static void deleteTree(Path p) throws IOException {
        // NOFOLLOW_LINKS makes a dangling symlink count as existing, so it is deleted too.
        if (!Files.exists(p, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order deletes children before their parents; since Files.walk does not
            // follow links here, links are removed without touching their targets.
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
