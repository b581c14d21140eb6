/*
 * Finds class names in one package by asking the class loader for every resource URL of the
 * package's path. Directory URLs are listed for .class files directly inside them. Jar URLs are
 * scanned for entries directly under the path. Names from all URLs go into one set, so duplicates
 * collapse.
 */
package com.lc.lib.dispatch.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Lists the classes of one package (not its sub-packages) that the app's class loader can see, from class
 * directories and jars alike.
 */
public final class ClassScanner {
    private ClassScanner() {
    }

    public static Set<String> getClassNames(Context context, String packageName)
            throws PackageManager.NameNotFoundException, IOException, InterruptedException {
        Set<String> classNames = new HashSet<>();
        String path = packageName.replace('.', '/');
        ClassLoader loader = context.getClassLoader();
        if (loader == null) {
            // Falls back to this class's own loader when the context has none.
            loader = ClassScanner.class.getClassLoader();
        }
        Enumeration<URL> urls = loader.getResources(path);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                // The URL path is percent-decoded so escaped characters such as spaces resolve to
                // the real directory. listFiles returns null when the path is not a readable
                // directory.
                File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
                if (files == null) {
                    continue;
                }
                for (File file : files) {
                    String name = file.getName();
                    if (file.isFile() && name.endsWith(".class")) {
                        // Cuts the six characters of ".class": Foo.class in package com.a becomes
                        // com.a.Foo.
                        classNames.add(packageName + "." + name.substring(0, name.length() - 6));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    // An entry qualifies only when no further slash follows the package path,
                    // which leaves out sub-packages. For path com/a, com/a/B.class passes but
                    // com/a/b/C.class does not.
                    if (name.startsWith(path + "/") && name.endsWith(".class")
                            && name.indexOf('/', path.length() + 1) < 0) {
                        classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        return classNames;
    }
}
