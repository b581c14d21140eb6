/*
 * Finds generated protocol container classes and gathers the protocols they provide into
 * ProtocolRegistry. initialize drives this: loadProtocols collects class names under the configs
 * package, either by scanning when InstallChecker asks for a rebuild or else from a
 * SharedPreferences cache. It then instantiates each container and merges its protocols into one
 * set. Once that set exists, later calls skip loading and publish the same set again.
 */
package com.lc.lib.dispatch.init;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import core.framework.protocol.entity.ActionProtocol;
import core.framework.protocol.provider.ProtocolProvider;

import com.lc.lib.dispatch.ProtocolRegistry;
import com.lc.lib.dispatch.util.ClassScanner;
import com.lc.lib.dispatch.util.InstallChecker;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ProtocolLoader {
    private static ProtocolLoader instance;

    public static ProtocolLoader getInstance() {
        if (instance == null) {
            instance = new ProtocolLoader();
        }
        return instance;
    }

    private Set<String> classNames;

    private Set<ActionProtocol> protocols;

    private void loadProtocols(Context context) throws PackageManager.NameNotFoundException, IOException, InterruptedException {
        long s = System.currentTimeMillis();

        if (classNames == null) {
            if (InstallChecker.needsRebuild(context)) {
                classNames = ClassScanner.getClassNames(context, "com.lc.lf.configs");
                Log.e("ProtocolManager", "Run with debug mode or new install, rebuild classes.");
                // An empty scan leaves any previously stored name set in place.
                if (!classNames.isEmpty()) {
                    context.getSharedPreferences("SP_PROTOCOL_CACHE", Context.MODE_PRIVATE).edit().putStringSet("INIT_MAP", classNames).apply();
                }
                InstallChecker.markRebuilt(context);
            } else {
                Log.e("ProtocolManager", "Load classes map from cache.");
                // Copied into a new HashSet because the set returned by getStringSet must not be
                // modified.
                classNames = new HashSet<>(context.getSharedPreferences("SP_PROTOCOL_CACHE", Context.MODE_PRIVATE).getStringSet("INIT_MAP", new HashSet<String>()));
            }
        }
        Iterator<String> iterator = classNames.iterator();
        while (iterator.hasNext()) {
            String className = iterator.next();
            if (className.startsWith("com.lc.lf.configs.Lf$$Container$$Protocol")) {
                ProtocolProvider container = instantiate(className);
                // A container that can't be loaded or constructed is skipped, so the other
                // containers still load.
                if (container == null) {
                    continue;
                }
                Collection<ActionProtocol> protocols = container.provideProtocols();
                if (protocols != null) {
                    // The set is only created when some container returns a non-null collection.
                    // If none does, protocols stays null and the next initialize call loads again,
                    // reusing the class names already held in memory.
                    if (this.protocols == null) {
                        this.protocols = new HashSet<>();
                    }
                    this.addProtocols(protocols);
                }
            }
        }
        Log.e("ProtocolManager", "init time: " + (System.currentTimeMillis() - s));
    }

    private void addProtocols(Collection<ActionProtocol> protocols) {
        if (protocols != null) {
            this.protocols.addAll(protocols);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T instantiate(String className) {
        T ret;
        try {
            Class<?> clazz = Class.forName(className);
            ret = (T) clazz.getConstructor().newInstance();
        } catch (Throwable e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * Synchronized so concurrent calls can't both load.
     */
    public synchronized void initialize(Application context) {
        if (protocols == null) {
            try {
                loadProtocols(context);
            } catch (PackageManager.NameNotFoundException | IOException | InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (protocols != null) {
            ProtocolRegistry.getInstance().setProtocols(protocols);
        }
    }
}
