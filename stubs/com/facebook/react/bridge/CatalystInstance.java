/* Stand-in for React Native (com.facebook.react), the JS host a JVM cannot run: only the members the project calls. */
package com.facebook.react.bridge;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface CatalystInstance {
    void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously);

    void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously);

    /**
     * Checks that each script exists (asset or file) and keeps its source URL in load order;
     * the scripts themselves are not run.
     */
    class Impl implements CatalystInstance {
        private final List<String> loadedScripts = new CopyOnWriteArrayList<>();

        public Impl(String initialBundle) {
            if (initialBundle != null) {
                loadedScripts.add(initialBundle);
            }
        }

        @Override
        public void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously) {
            String name = assetURL.startsWith("assets://") ? assetURL.substring("assets://".length()) : assetURL;
            try (InputStream in = assetManager.open(name)) {
                loadedScripts.add(assetURL);
            } catch (IOException e) {
                throw new RuntimeException("Unable to load script. Make sure the bundle is packaged: " + assetURL, e);
            }
        }

        @Override
        public void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
            if (!new File(fileName).isFile()) {
                throw new RuntimeException("Unable to load script.", new FileNotFoundException(fileName));
            }
            loadedScripts.add(sourceURL);
        }
    }
}
