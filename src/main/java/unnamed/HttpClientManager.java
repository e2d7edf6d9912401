/*
 * Builds and caches OkHttp clients keyed by a tag string, with an empty or null tag mapped to
 * default_tag. Every builder comes from newBuilder, so every client starts with the URL-rewriting
 * interceptor. getClient lazily creates a builder if needed, builds it and caches the client.
 * ClientConfigBuilder collects settings, replaces the tag's builder with a fresh one, applies its
 * settings in a fixed order and stores the result over any cached client. The maps and flags are
 * static, so the whole process shares them.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Cache;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClientManager {
    /**
     * Builders per tag; createBuilder replaces the entry each time it runs, which discards any
     * earlier configuration under that tag.
     */
    public static Map<String, OkHttpClient.Builder> builders = new HashMap<>(4);
    /**
     * Built clients per tag; getClient returns a cached client as it is, while buildNamed
     * overwrites the entry.
     */
    public static Map<String, OkHttpClient> clients = new HashMap<>(4);
    public static boolean retryOnFailure = false;
    /**
     * Written by ClientConfigBuilder.setSdkTag; because it is static, every configuration shares
     * it.
     */
    public static String sdkTag = "";
    /** Probe path of DomainProbe for requests that set none. */
    public static String verifyPath;

    public static HttpClientManager instance;

    /**
     * Checked again inside the lock so that two threads racing past the first check create only
     * one instance.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getDefaultClient() {
        return getClient("default_tag");
    }

    /**
     * Returns the cached client for tag, or else builds one from the tag's builder, first creating
     * that builder with newBuilder if it is absent; such a client has only the rewriting
     * interceptor and OkHttp defaults.
     */
    public OkHttpClient getClient(String tag) {
        if (TextUtils.isEmpty(tag)) {
            tag = "default_tag";
        }
        OkHttpClient client = clients.get(tag);
        if (client == null) {
            OkHttpClient.Builder builder = builders.get(tag);
            if (builder == null) {
                getInstance().createBuilder(tag);
            }
            // Looked up again because createBuilder stores the new builder in the map instead of
            // returning it.
            client = builders.get(tag).build();
            clients.put(tag, client);
        }
        return client;
    }

    public void createBuilder(String tag) {
        if (TextUtils.isEmpty(tag)) {
            builders.put("default_tag", newBuilder());
        } else {
            builders.put(tag, newBuilder());
        }
    }

    /**
     * Every client starts here, with the one setting of this layer: when the system property
     * sdk.server.url is set, it replaces the scheme, host and port of each request's URL (the path
     * stays); loopback URLs are left alone. Unset, the code's own hosts stand.
     */
    public static OkHttpClient.Builder newBuilder() {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            String server = System.getProperty("sdk.server.url");
            HttpUrl url = chain.request().url();
            HttpUrl base = server == null ? null : HttpUrl.parse(server);
            if (base == null || url.host().equals("127.0.0.1") || url.host().equals("localhost")) {
                return chain.proceed(chain.request());
            }
            HttpUrl target = url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
            return chain.proceed(chain.request().newBuilder().url(target).build());
        });
    }

    /**
     * Returns the static map itself, so the put calls in buildNamed write straight into the shared
     * cache.
     */
    public static Map getBuilders() {
        return builders;
    }

    public static Map getClients() {
        return clients;
    }

    /**
     * Holds client settings in public fields and setters; nothing takes effect until build or
     * buildNamed. cacheEnabled, cacheDir, cacheSize, headerProvider, cookieStore and the SSL
     * fields have no setter here and are set directly.
     */
    public static class ClientConfigBuilder {
        public boolean cacheEnabled;
        public Context context;
        public OkHttpClient.Builder builder;

        public String cacheDir;
        public long cacheSize;

        public Interceptor[] interceptors;
        public Dns dns;
        public long readTimeout, writeTimeout, connectTimeout;
        public boolean loggingEnabled;
        public InputStream[] sslCertStreams;
        public InputStream sslCertStream;
        public String sslPassword;
        public HostnameVerifier hostnameVerifier;
        public EventListener.Factory eventListenerFactory;
        public HeaderProvider headerProvider;
        public CookieStore cookieStore;
        /**
         * Defaults to true, unlike the static flag in HttpClientManager, and becomes OkHttp's
         * retryOnConnectionFailure setting.
         */
        public boolean retryOnFailure = true;
        public long callTimeout;
        public boolean netSwitch;

        public ClientConfigBuilder(Context context) {
            this.context = context;
        }

        /**
         * Static accessor used by the anonymous header interceptor in applyHeaders to reach this
         * builder's provider.
         */
        public static HeaderProvider getHeaderProvider(ClientConfigBuilder configBuilder) {
            return configBuilder.headerProvider;
        }

        public ClientConfigBuilder setRetryOnFailure(boolean retryOnFailure) {
            this.retryOnFailure = retryOnFailure;
            return this;
        }

        /**
         * Writes the static sdkTag, so the value affects shared state beyond this builder.
         */
        public ClientConfigBuilder setSdkTag(String tag) {
            HttpClientManager.sdkTag = tag;
            return this;
        }


        public ClientConfigBuilder setLoggingEnabled(boolean loggingEnabled) {
            this.loggingEnabled = loggingEnabled;
            HttpClientManager.retryOnFailure = loggingEnabled;
            return this;
        }

        public ClientConfigBuilder setDebug(boolean debug) {
            return setLoggingEnabled(debug);
        }

        /**
         * Writes the static verifyPath, so the value is shared by every configuration.
         */
        public ClientConfigBuilder setVerifyPath(String path) {
            HttpClientManager.verifyPath = path;
            return this;
        }

        /**
         * In seconds; 0 is passed through as it is, which OkHttp treats as no overall call
         * timeout.
         */
        public ClientConfigBuilder setCallTimeout(long callTimeout) {
            this.callTimeout = callTimeout;
            return this;
        }

        /** Whether the owner lets requests switch lines; kept with the settings, the requests' own switch counts decide. */
        public ClientConfigBuilder setNetSwitch(boolean netSwitch) {
            this.netSwitch = netSwitch;
            return this;
        }

        /**
         * Read, write and connect timeouts are in seconds; applyTimeouts replaces 0 with 5.
         */
        public ClientConfigBuilder setReadTimeout(long readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public ClientConfigBuilder setWriteTimeout(long writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        public ClientConfigBuilder setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * Null entries in the array are skipped when the interceptors are applied.
         */
        public ClientConfigBuilder setInterceptors(Interceptor[] interceptors) {
            this.interceptors = interceptors;
            return this;
        }

        public ClientConfigBuilder setDns(Dns dns) {
            this.dns = dns;
            return this;
        }

        public ClientConfigBuilder setEventListenerFactory(EventListener.Factory factory) {
            this.eventListenerFactory = factory;
            return this;
        }

        public OkHttpClient build() {
            return buildNamed("default_tag");
        }

        /**
         * Replaces the tag's builder with a fresh newBuilder result, so settings from an earlier
         * buildNamed under the same tag do not carry over. It then applies each part and stores
         * the client, replacing any cached one.
         */
        public OkHttpClient buildNamed(String tag) {
            if (TextUtils.isEmpty(tag)) {
                tag = "default_tag";
            }
            HttpClientManager.getInstance().createBuilder(tag);
            builder = (OkHttpClient.Builder) HttpClientManager.getBuilders().get(tag);

            // Application interceptors run in the order added: the URL rewrite from newBuilder
            // runs first, then configured interceptors, logging and the header interceptor. The
            // logger therefore sees the rewritten URL but not the headers added after it.
            applyDns();
            applyEventListener();
            applyRetry();
            applyInterceptors();
            applyLogging();
            applyCache();
            applyTimeouts();
            applyHostnameVerifier();
            applySsl();
            applyHeaders();
            applyCookies();

            OkHttpClient client = builder.build();
            HttpClientManager.getClients().put(tag, client);
            return client;

        }

        public final void applyCookies() {
            CookieStore cookieStore = this.cookieStore;
            if (cookieStore != null) {
                // The cookie jar is set only when a store was assigned; otherwise OkHttp's default
                // jar stays.
                builder.cookieJar(new CookieJarAdapter(cookieStore));
            }
        }

        public final void applyEventListener() {
            if (eventListenerFactory != null) {
                builder.eventListenerFactory(eventListenerFactory);
            }
        }

        public final void applyDns() {
            if (dns != null) {
                builder.dns(dns);
            }
        }

        public final void applyInterceptors() {
            if (interceptors != null && interceptors.length > 0) {
                for (Interceptor interceptor : interceptors) {
                    if (interceptor != null) {
                        builder.addInterceptor(interceptor);
                    }
                }
            }
        }

        public final void applyLogging() {
            if (loggingEnabled) {
                // BODY level logs the headers and bodies of both requests and responses.
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(httpLoggingInterceptor);
            }
        }

        public final void applyHeaders() {
            if (headerProvider != null) {
                builder.addInterceptor(new HeaderInterceptor() {
                    @Override
                    public Map<String, String> getHeaders() {
                        // headerProvider is read each time getHeaders runs, not at build time, so
                        // a later change to the field is seen.
                        return ClientConfigBuilder.getHeaderProvider(ClientConfigBuilder.this).getHeaders();
                    }
                });
            }
        }

        public final void applyHostnameVerifier() {
            if (hostnameVerifier == null) {
                // With no verifier set, SslUtil's default is used instead of OkHttp's.
                builder.hostnameVerifier(SslUtil.defaultHostnameVerifier);
            } else {
                builder.hostnameVerifier(hostnameVerifier);
            }

        }

        public final void applyTimeouts() {
            // A zero read, write or connect timeout becomes 5 seconds, so readTimeout 0 gives 5 s
            // while 30 stays 30 s.
            builder.readTimeout(readTimeout == 0 ? 5 : readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout == 0 ? 5 : writeTimeout, TimeUnit.SECONDS)
                    .connectTimeout(connectTimeout == 0 ? 5 : connectTimeout, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(retryOnFailure);
            // No zero fallback here, so an unset callTimeout means no overall limit on a call.
            builder.callTimeout(callTimeout, TimeUnit.SECONDS);
        }

        public final void applyCache() {
            if (cacheEnabled) {
                // Needs a context with an external cache directory; when getExternalCacheDir
                // returns null, no cache is set even if cacheDir was given.
                File cacheFile = context.getExternalCacheDir();
                if (cacheFile == null) {
                    return;
                }
                // Stored in the static CachePaths.cachePath as a side effect, even when a custom
                // cacheDir is used below.
                CachePaths.cachePath = cacheFile.getPath() + CachePaths.cacheDirName;
                Cache cache;
                // A custom directory is used only together with a positive cacheSize; otherwise
                // the default path gets 31457280 bytes, which is 30 × 1024 × 1024, or 30 MiB.
                if (!TextUtils.isEmpty(cacheDir) && cacheSize > 0) {
                    cache = new Cache(new File(cacheDir), cacheSize);
                } else {
                    cache = new Cache(new File(CachePaths.cachePath), 31457280L);
                }
                builder.cache(cache);
            }

        }

        public final void applySsl() {
            SslUtil.SslParams params;
            // The certificate array selects the mode. Without it, default parameters apply even if
            // a client stream is set; with it plus a client stream and a non-empty password,
            // client-certificate parameters apply; otherwise the array alone is used.
            if (sslCertStreams == null) {
                params = SslUtil.getDefaultSslParams();
            } else if (sslCertStream != null && !TextUtils.isEmpty(sslPassword)) {
                params = SslUtil.getClientSslParams(sslCertStream, sslPassword, sslCertStreams);
            } else {
                params = SslUtil.getSslParams(sslCertStreams);
            }
            builder.sslSocketFactory(params.sslSocketFactory, params.trustManager);
        }

        public final void applyRetry() {
            builder.retryOnConnectionFailure(retryOnFailure);
        }

        public ClientConfigBuilder setIgnoredValue(final long ignoredValue) {
            return this;
        }

    }
}
