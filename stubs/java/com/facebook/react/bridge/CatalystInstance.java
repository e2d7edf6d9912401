package com.facebook.react.bridge;

import android.content.res.AssetManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for React Native's bridge (the real one runs JS on RN's native runtime, which a JVM
 * lacks): holds the native modules made for the instance, and reads the JS bundles it is given
 * (from assets or a file) and keeps them with their source URL; no JS is run.
 */
public class CatalystInstance {
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private final Map<String, String> scripts = new LinkedHashMap<>();
    private String sourceURL;

    public CatalystInstance(ReactApplicationContext context, List<Class<? extends NativeModule>> moduleClasses) {
        for (Class<? extends NativeModule> type : moduleClasses) {
            try {
                NativeModule module = type.getConstructor(ReactApplicationContext.class).newInstance(context);
                modules.put(module.getName(), module);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't create native module " + type.getName(), e);
            }
        }
    }

    public void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously) {
        // loadSynchronously is ignored; every bundle is read whole on the calling thread.
        String asset = assetURL.startsWith("assets://") ? assetURL.substring("assets://".length()) : assetURL;
        try (InputStream in = assetManager.open(asset)) {
            load(assetURL, in);
        } catch (IOException e) {
            throw new RuntimeException("Unable to load script from assets " + assetURL, e);
        }
    }

    public void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
        try (InputStream in = new FileInputStream(fileName)) {
            load(sourceURL, in);
        } catch (IOException e) {
            throw new RuntimeException("Unable to load script from file " + fileName, e);
        }
    }

    private void load(String url, InputStream in) throws IOException {
        scripts.put(url, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        sourceURL = url;
    }

    public String getSourceURL() {
        return sourceURL;
    }

    /** The text of the bundle loaded from this URL, or null. */
    public String getScript(String sourceURL) {
        return scripts.get(sourceURL);
    }

    public NativeModule getNativeModule(String moduleName) {
        return modules.get(moduleName);
    }
}
