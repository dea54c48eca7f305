/*
 * Scans the app's Java sources and the pull-to-refresh library's sources for short R.type.name
 * references that resolve through one of the hand-written R classes. It checks each reference's
 * constant against the resources loaded at run time. `handWrittenR` picks which R a source uses,
 * from an explicit import first and then from the source's own package. `compiled` drops sources
 * whose class is not on the test classpath. All mismatches are collected and reported in one
 * assertion; a lower bound on the number of references keeps an empty scan from passing.
 */
package com.selmero.yuan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * The three hand-written R classes keep their numbers: every R.type.name that a compiled source
 * reaches through one of them resolves at run time to the resource of that type and name.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    private static final String[] HAND_WRITTEN = {
            "com.quaviro.R", "com.quaviro.yinyuestage.R", "com.handmark.pulltorefresh.library.R"};
    /**
     * The lookbehind rejects qualified references: "R.id.title" matches with type id and name
     * title, while "android.R.id.title" does not, because '.' precedes R.
     */
    private static final Pattern REF = Pattern.compile("(?<![\\w.])R\\.(\\w+)\\.(\\w+)");

    @Test
    public void everyNameReachedThroughHandWrittenRResolvesToItsResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        TreeSet<String> reached = new TreeSet<>();
        List<String> bad = new ArrayList<>();
        for (Path source : sources()) {
            String text = new String(Files.readAllBytes(source), "UTF-8");
            String r = handWrittenR(text);
            if (r == null || !compiled(source, text)) continue;
            Matcher m = REF.matcher(text);
            while (m.find()) {
                String type = m.group(1), name = m.group(2);
                // Keys combine R class, type and name, so each distinct reference is checked once
                // even if many sources use it.
                if (!reached.add(r + "." + type + "." + name)) continue;
                // Each resource type is a nested class; for example com.quaviro.R$layout holds the
                // layout constants.
                Class<?> holder = Class.forName(r + "$" + type);
                // Styleable arrays must equal the app's own R arrays of the same name element by
                // element; styleable entries that are not arrays are skipped.
                if (type.equals("styleable")) {
                    Object value = holder.getField(name).get(null);
                    if (value instanceof int[]) {
                        assertArrayEquals(r + ".styleable." + name, (int[]) value,
                                (int[]) Class.forName("com.selmero.yuan.R$styleable").getField(name).get(null));
                    }
                    continue;
                }
                int id = holder.getField(name).getInt(null);
                try {
                    // The id must map back to the same type and entry name; otherwise the resource
                    // it actually names is recorded.
                    if (!type.equals(res.getResourceTypeName(id)) || !name.equals(res.getResourceEntryName(id))) {
                        bad.add(r + "." + type + "." + name + " is " + res.getResourceName(id));
                    }
                } catch (Resources.NotFoundException e) {
                    bad.add(r + "." + type + "." + name + " (0x" + Integer.toHexString(id) + ") is not defined");
                }
            }
        }
        assertTrue(bad.toString(), bad.isEmpty());
        // Requiring more than 40 distinct references guards against a scan that found no sources,
        // for example when run from another working directory.
        assertTrue(reached.toString(), reached.size() > 40);
        assertEquals(com.quaviro.yinyuestage.R.layout.vw_toast, R.layout.vw_toast);
    }

    private static List<Path> sources() throws IOException {
        List<Path> out = new ArrayList<>();
        // Both directories are relative to the working directory; R.java files are skipped, since
        // they define the constants rather than use them.
        for (String dir : new String[]{"src/main/java", "target/aar/com.github.chrisbanes.pulltorefresh.library/src"}) {
            try (Stream<Path> s = Files.walk(new File(dir).toPath())) {
                s.filter(p -> p.toString().endsWith(".java") && !p.getFileName().toString().equals("R.java")).forEach(out::add);
            }
        }
        return out;
    }

    /** The hand-written R a source reaches by its package or its import, or null. */
    private static String handWrittenR(String text) {
        Matcher pkg = Pattern.compile("^package ([\\w.]+);", Pattern.MULTILINE).matcher(text);
        String own = pkg.find() ? pkg.group(1) + ".R" : "";
        for (String r : HAND_WRITTEN) {
            // An explicit import wins. An import of the app's own R means the hand-written classes
            // are not used; otherwise a source in package com.quaviro.yinyuestage falls back to
            // com.quaviro.yinyuestage.R.
            if (text.contains("import " + r + ";")) return r;
        }
        if (text.contains("import com.selmero.yuan.R;")) return null;
        for (String r : HAND_WRITTEN) {
            if (r.equals(own)) return r;
        }
        return null;
    }

    private static boolean compiled(Path source, String text) {
        Matcher pkg = Pattern.compile("^package ([\\w.]+);", Pattern.MULTILINE).matcher(text);
        String name = source.getFileName().toString().replace(".java", "");
        try {
            // Loads the class without initializing it. A source counts only if its top-level
            // class, named after the file, is on the test classpath.
            Class.forName((pkg.find() ? pkg.group(1) + "." : "") + name, false, ResourceIdsTest.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
