/*
 * Swaps Glide's network loading for OkHttp. The module replaces the loader Glide uses for GlideUrl
 * models with one built on a client from the nested factory, so URL-keyed image requests are
 * fetched through that client. The client is created once, while Glide registers components. It
 * trusts certificates from the platform store and uses 10-second connect, read and write timeouts.
 */
package com.mm.android.mobilecommon.okhttp;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

@GlideModule
public class CustomAppGlideModule extends AppGlideModule {
    public CustomAppGlideModule() {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace rather than append, so this OkHttp-backed loader takes the place of Glide's
        // default GlideUrl-to-InputStream loader instead of sitting beside it.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(CustomAppGlideModule.OkHttpClientFactory.createClient()));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // False stops Glide from also scanning the manifest for modules declared there.
        return false;
    }

    static class OkHttpClientFactory {
        OkHttpClientFactory() {
        }

        public static OkHttpClient createClient() {
            try {
                // Certificates are checked against the platform's default trust store
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustManagers, new SecureRandom());
                SSLSocketFactory socketFactory = sslContext.getSocketFactory();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // The cast requires the first trust manager to be an X509TrustManager; any other
                // type throws ClassCastException, which the catch below wraps.
                builder.sslSocketFactory(socketFactory, (X509TrustManager)trustManagers[0]);
                TimeUnit unit = TimeUnit.SECONDS;
                builder.connectTimeout(10L, unit);
                builder.readTimeout(10L, unit);
                builder.writeTimeout(10L, unit);
                return builder.build();
            } catch (Exception e) {
                // Any setup failure propagates as an unchecked exception out of registerComponents
                // during Glide's setup.
                throw new RuntimeException(e);
            }
        }
    }
}
