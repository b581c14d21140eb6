/*
 * Checks that route strings in the main sources lead to entries in the manifest. It reads the
 * manifest as plain text and indexes compiled top-level classes by simple name. It then scans each
 * main source file that has a compiled class of the same path for quoted route literals. A route
 * is reported only when its last segment names an indexed class and the manifest has no
 * android:name attribute holding that exact route. The paths are relative, so the working
 * directory must be the module root and target/classes must already be built.
 */
package com.mm.android.easy4ip;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Every route that the compiled code opens, and whose screen or provider is built under its name, is registered in
 * the manifest, so that opening it leads somewhere.
 */
public class RouteRegistrationTest {
    /**
     * Group 1 is the whole quoted route and group 2 its last segment, so
     * "/app/activity/MainActivity" gives MainActivity. Only these four middle words match, and \w+
     * rejects dashes and dots.
     */
    private static final Pattern ROUTE = Pattern.compile("\"(/\\w+/(?:activity|provider|fragment|service)/(\\w+))\"");

    @Test
    public void everyOpenedRouteWithABuiltTargetIsRegistered() throws IOException {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        Map<String, String> compiled = new HashMap<>();
        try (Stream<Path> classes = Files.walk(Paths.get("target/classes/com"))) {
            // Classes whose path has a $ are skipped. The key is the file name without its last
            // six characters (".class"). Two classes with the same simple name in different
            // packages share one key, and the later put wins.
            classes.map(Path::toString).filter(p -> p.endsWith(".class") && !p.contains("$"))
                    .forEach(p -> compiled.put(p.substring(p.lastIndexOf('/') + 1, p.length() - 6), p));
        }
        Set<String> unregistered = new TreeSet<>();
        try (Stream<Path> sources = Files.walk(Paths.get("src/main/java"))) {
            for (Path source : (Iterable<Path>) sources.filter(p -> p.toString().endsWith(".java"))::iterator) {
                // Maps the source path to its class path. Sources with no matching class file are
                // passed over, so their routes are never checked.
                String name = source.toString().substring("src/main/java/".length()).replace(".java", ".class");
                if (!Files.exists(Paths.get("target/classes", name))) {
                    continue;
                }
                Matcher m = ROUTE.matcher(new String(Files.readAllBytes(source), StandardCharsets.UTF_8));
                while (m.find()) {
                    // The built-target test compares simple names only, whatever the package. The
                    // manifest test is a plain substring search.
                    if (compiled.containsKey(m.group(2)) && !manifest.contains("android:name=\"" + m.group(1) + "\"")) {
                        unregistered.add(m.group(1));
                    }
                }
            }
        }
        assertTrue("opened but not registered: " + unregistered, unregistered.isEmpty());
    }
}
