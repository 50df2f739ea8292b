package talnolor;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import de.talnolor.app.MainConfig;

/**
 * Checks the host name as the platform does and, for hosts with pins, that the server's
 * certificate chain holds a public key with one of the pinned SHA-256 hashes (base64 of the
 * hash of the certificate's SubjectPublicKeyInfo).
 * <p>
 * The pins come from the config value SSL_PINNING_PINS: entries {@code host=pin} separated by
 * ':'; a host may appear more than once.
 */
public final class PinningHostnameVerifier implements HostnameVerifier {

    public static final String CONFIG_KEY = "SSL_PINNING_PINS";

    public final Context context;

    /** The pins by host; {@code null} when none are configured. */
    public final Map<String, Set<String>> pinnedKeys;

    public PinningHostnameVerifier(Context context) {
        this.context = context;
        this.pinnedKeys = readPins();
    }

    private static Map<String, Set<String>> readPins() {
        Map<String, Set<String>> pins = new HashMap<>();
        for (String entry : MainConfig.instance.getStringArray(CONFIG_KEY, null)) {
            int split = entry.indexOf('=');
            if (split <= 0 || split == entry.length() - 1) {
                continue;
            }
            String host = entry.substring(0, split).trim().toLowerCase();
            String pin = entry.substring(split + 1).trim();
            Set<String> hostPins = pins.get(host);
            if (hostPins == null) {
                hostPins = new HashSet<>();
                pins.put(host, hostPins);
            }
            hostPins.add(pin);
        }
        return pins.isEmpty() ? null : pins;
    }

    /** The pins of a host, or {@code null} when the host is not pinned. */
    public Set<String> getPinsForHost(String host) {
        if (pinnedKeys == null || host == null) {
            return null;
        }
        Set<String> pins = pinnedKeys.get(host.toLowerCase());
        return pins == null ? null : Collections.unmodifiableSet(pins);
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)) {
            return false;
        }
        Set<String> pins = getPinsForHost(hostname);
        if (pins == null) {
            return true;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (Certificate certificate : session.getPeerCertificates()) {
                byte[] hash = digest.digest(certificate.getPublicKey().getEncoded());
                if (pins.contains(Base64.encodeToString(hash, Base64.NO_WRAP))) {
                    return true;
                }
            }
        } catch (SSLPeerUnverifiedException | NoSuchAlgorithmException e) {
            return false;
        }
        return false;
    }
}
