/*
 * Saved connection request profile identified by a string ID and ordered by timestamp. A new
 * profile stores a ConnectionRequest built from the given one and derives its ID by hashing its
 * own serialized form; the second constructor restores a stored profile from given values.
 * Equality and hash code depend only on the ID.
 */
package talnolor;

import android.util.Log;

import de.talnolor.utils.ByteArrayTools;
import de.talnolor.utils.SerializerUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class RequestProfile implements Comparable {
    public final String id;
    public final long timestamp;
    public String name;
    public ConnectionRequest settings;

    /**
     * Name, timestamp and settings are assigned before serialize(this) runs, so the serializer
     * sees them while id is still unset. The digest of the serialized bytes is Base64-encoded into
     * the ID. SHA-1 is tried first, then MD5; if neither exists, the SHA-1 exception is thrown
     * wrapped in a RuntimeException.
     */
    public RequestProfile(ConnectionRequest settings) {
        this.name = "";
        this.timestamp = System.currentTimeMillis();
        this.settings = new ConnectionRequest(settings, 351);
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            Log.e("ProfileStorage", "Error while generating ID! Falling back to MD5...");
            try {
                md = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException md5Exception) {
                Log.e("ProfileStorage", "Error while generating ID! No Fallback left!");
                throw new RuntimeException(e);
            }
        }
        md.reset();
        RequestProfileSerializer serializer = new RequestProfileSerializer();
        this.id = SerializerUtils.encodeBase64(md.digest(ByteArrayTools.codeStringToByteArray(serializer.serialize(this))));
    }

    /**
     * Takes the ID as given without rehashing, so a restored profile keeps its stored identity.
     */
    public RequestProfile(String id, String name, ConnectionRequest params, long updateTimestamp) {
        this.id = id;
        this.name = name;
        this.settings = params;
        this.timestamp = updateTimestamp;
    }

    @Override
    public int compareTo(Object another) {
        // Sorts oldest first by timestamp. Two different profiles with equal timestamps compare as
        // 0 although equals is false; a non-RequestProfile argument throws ClassCastException.
        RequestProfile other = (RequestProfile) another;
        return Long.compare(this.timestamp, other.timestamp);
    }

    @Override
    public boolean equals(Object obj) {
        // Only the ID counts: profiles with different names but the same ID are equal, matching
        // hashCode below.
        if ((obj instanceof RequestProfile) && this.id.equals(((RequestProfile) obj).id)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    @Override
    public String toString() {
        return StringBuilderFactory.newStringBuilder("RequestProfile{name='").append(this.name).append('\'').append(", id='").append(this.id).append('\'').append('}').toString();
    }
}
