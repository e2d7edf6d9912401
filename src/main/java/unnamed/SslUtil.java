/*
 * Builds the SSLSocketFactory and X509TrustManager pair that an okhttp client takes. All three
 * entry points go through create, which trusts either the given X.509 certificates or, when none
 * are given, the platform's default trust store. create can also present a PKCS12 client key.
 */
package unnamed;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

/** TLS settings of the okhttp clients: the platform's trust, or the given certificates (and a client key). */
public class SslUtil {
    public static final HostnameVerifier defaultHostnameVerifier = OkHostnameVerifier.INSTANCE;

    public static class SslParams {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SslParams getDefaultSslParams() {
        return create(null, null, null);
    }

    public static SslParams getSslParams(InputStream[] certificates) {
        return create(certificates, null, null);
    }

    public static SslParams getClientSslParams(InputStream clientKey, String password, InputStream[] certificates) {
        return create(certificates, clientKey, password);
    }

    private static SslParams create(InputStream[] certificates, InputStream clientKey, String password) {
        try {
            KeyStore trusted = null;
            if (certificates != null) {
                trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty store, so only the given certificates are
                // trusted and the system ones are left out.
                trusted.load(null, null);
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < certificates.length; i++) {
                    Certificate certificate = factory.generateCertificate(certificates[i]);
                    // The aliases certificate0, certificate1 and so on keep the entries distinct;
                    // each stream is read but not closed here.
                    trusted.setCertificateEntry("certificate" + i, certificate);
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null store makes the factory fall back on the platform's default trust anchors.
            tmf.init(trusted);
            KeyManager[] keyManagers = null;
            if (clientKey != null) {
                KeyStore keys = KeyStore.getInstance("PKCS12");
                // The same password unlocks both the PKCS12 file and its key. A client key with a
                // null password throws, and the throw comes out as IllegalStateException.
                keys.load(clientKey, password.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keys, password.toCharArray());
                keyManagers = kmf.getKeyManagers();
            }
            SslParams params = new SslParams();
            // The first trust manager is taken as the X.509 one, and this same instance goes to
            // okhttp together with the socket factory.
            params.trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            SSLContext context = SSLContext.getInstance("TLS");
            // A null random source lets the context use its default randomness.
            context.init(keyManagers, new X509TrustManager[]{params.trustManager}, null);
            params.sslSocketFactory = context.getSocketFactory();
            return params;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
