/*
 * Registers ARouter's generated route classes under Robolectric by finding them on the class path
 * and passing each name to LogisticsCenter's private register method. findRouteClasses looks at
 * every class-path root that holds the routes package, whether a directory or a jar. It keeps only
 * the top-level class files whose names start with one of the three registered prefixes.
 * registerRoutesFromClassPath then registers them in sorted order.
 */
package com.minedex.dmportal;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * ARouter normally finds its generated route classes by scanning the APK's dex files
 * (ClassUtils.getFileNameByPackageName), which cannot work on the JVM. The
 * arouter-register Gradle plugin instead injects calls to the private static
 * LogisticsCenter.register(String) into loadRouterMap(); we do the same by reflection,
 * with the class names found on the class path. Call before ARouter.init().
 */
final class ARouterRegistration {
    private static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";
    private static final String[] REGISTERED_PREFIXES = {
            "ARouter$$Root$$", "ARouter$$Providers$$", "ARouter$$Interceptors$$"};

    private ARouterRegistration() {}

    public static void registerRoutesFromClassPath() {
        try {
            ClassLoader cl = ARouterRegistration.class.getClassLoader();
            Class<?> center = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter", true, cl);
            // register is private and static, so it is fetched with getDeclaredMethod, made
            // accessible, and invoked with a null receiver.
            Method register = center.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String className : findRouteClasses(cl)) {
                register.invoke(null, className);
            }
        } catch (Exception e) {
            // Any failure, such as a missing class or method or an exception thrown inside
            // register, becomes one unchecked exception, so a broken setup stops the run at once.
            throw new IllegalStateException("Could not register ARouter routes", e);
        }
    }

    static TreeSet<String> findRouteClasses(ClassLoader cl) throws IOException, URISyntaxException {
        // A sorted set drops a class name found on two roots and gives the registration a fixed
        // order.
        TreeSet<String> names = new TreeSet<>();
        String path = ROUTES_PACKAGE.replace('.', '/');
        // Every class-path root that holds the package is returned, so a classes directory and a
        // jar can both contribute.
        Enumeration<URL> roots = cl.getResources(path);
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if ("file".equals(url.getProtocol())) {
                // list() returns null when the path is not a readable directory, hence the guard.
                String[] files = new File(url.toURI()).list();
                if (files != null) {
                    for (String f : files) {
                        addIfRouteClass(names, f);
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String n = e.nextElement().getName();
                    // Keeps only direct children of the package: "<path>/X.class" passes, but
                    // "<path>/sub/X.class" fails because another '/' follows the prefix, and the
                    // directory entry itself yields an empty name that the ".class" check drops.
                    if (n.startsWith(path + "/") && n.indexOf('/', path.length() + 1) < 0) {
                        addIfRouteClass(names, n.substring(path.length() + 1));
                    }
                }
            }
        }
        return names;
    }

    private static void addIfRouteClass(TreeSet<String> names, String fileName) {
        // Files with other names, such as generated classes under other prefixes, are skipped.
        if (!fileName.endsWith(".class")) return;
        // For "ARouter$$Root$$X.class" this gives "ARouter$$Root$$X", which is then matched
        // against the prefixes.
        String simple = fileName.substring(0, fileName.length() - ".class".length());
        for (String prefix : REGISTERED_PREFIXES) {
            if (simple.startsWith(prefix)) {
                names.add(ROUTES_PACKAGE + "." + simple);
            }
        }
    }
}
