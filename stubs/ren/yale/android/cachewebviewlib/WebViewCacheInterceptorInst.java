// A stand-in for CacheWebView's WebViewCacheInterceptorInst (no registry serves the library): it remembers
// which pages were handed to it with which user agent; this host has no web cache to fill.
package ren.yale.android.cachewebviewlib;

import java.util.LinkedHashMap;
import java.util.Map;

public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();

    private final Map<String, String> loaded = new LinkedHashMap<>();

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    public synchronized void loadUrl(String url, String userAgent) {
        loaded.put(url, userAgent);
    }
}
