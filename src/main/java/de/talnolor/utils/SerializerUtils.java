package de.talnolor.utils;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import lombok.SneakyThrows;

public final class SerializerUtils {

    /**
     * Convert a base64 string into a byte array
     *
     * @param input base64 coded string
     * @return decoded corresponding byte array
     */
    public static byte[] decodeBase64(String input) {
        // NO_WRAP gives one line without breaks, matching the encoders below.
        return Base64.decode(input, Base64.NO_WRAP);
    }

    /**
     * Convert a byte array into a base64 string
     *
     * @param input byte array
     * @return base64 coded string
     */
    public static String encodeBase64(byte[] input) {
        byte[] encoded = Base64.encode(input, Base64.NO_WRAP);
        return ByteArrayTools.codeByteArrayToString(encoded);
    }

    /**
     * Convert a base64 byte array into a byte array
     *
     * @param input base64 coded byte array
     * @return decoded corresponding byte array
     */
    public static byte[] decodeBase64(byte[] input) {
        return Base64.decode(input, Base64.NO_WRAP);
    }

    /**
     * Convert a string into a base64 string
     *
     * @param input string
     * @return base64 coded string
     */
    public static String encodeBase64(String input) {
        byte[] toEncode = ByteArrayTools.codeStringToByteArray(input);
        byte[] encoded = Base64.encode(toEncode, Base64.NO_WRAP);
        return ByteArrayTools.codeByteArrayToString(encoded);
    }

    /**
     * Serialize the given Object to a Base64 encoded string.
     * The object has to implement the Serializable Interface
     *
     * @param ser1 the object to serialize and encode
     * @return the Base64 encoded serialized object
     */
    @SneakyThrows
    public static String serializeToString(Serializable ser1) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(ser1);
            oos.close();
        } catch (NotSerializableException e) {
            throw e;
        } catch (IOException e) {
            if (AppUtils.isDebug()) {
                Log.e("ByteArrayTools", "Exception while serializing " + ser1, e);
            }
            throw new RuntimeException(e);
        }
        return encodeBase64(baos.toByteArray());
    }

    /**
     * Deserialize the given data to a Java object.
     * The cast to the right object has to be done by the caller
     */
    @SuppressWarnings("unchecked")
    public static <T> T deserializeFromString(String base64) {
        byte[] bytes = decodeBase64(base64);
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            T res = (T) ois.readObject();
            ois.close();
            return res;
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw new RuntimeException(e);
        }
    }
}
