package talnolor;

import android.content.SharedPreferences;
import android.util.Base64;

import java.util.HashSet;

/**
 * Specialized ValueStore variant that allows direct access to stored elements
 *
 */
public class KeyValueStore implements ValueStore
{
   public final int dataVersion;

   public final SharedPreferences prefs;

   /**
    * Create new ValueStore object using {@code prefs} as underlying store.
    */
   public KeyValueStore(SharedPreferences prefs)
   {
      this.prefs = prefs;

      // The presence check runs before the read, because getInt would return the default 1 even
      // when the key is absent.
      final boolean setDefault = !prefs.contains(":data_version");

      dataVersion = prefs.getInt(":data_version", 1);

      if (setDefault)
      {
         prefs.edit().putInt(":data_version", 1).apply();
      }
   }

   public final void clearAll()
   {
      // The version key is written back after clearing so it survives clearAll.
      prefs.edit().clear().putInt(":data_version", dataVersion).apply();
   }

   public final boolean contains(String key)
   {
      return prefs.contains(key);
   }


   /**
    * Retrieves bytes from store.
    *
    * @param key Key
    * @return The base64 decoded byte array, or null if the key was not present.
    */
   public byte[] getBytes(String key)
   {
      String value = prefs.getString(key, null);
      if (value == null)
      {
         return null;
      }

      // NO_WRAP matches values stored as one Base64 line without line breaks.
      return Base64.decode(value, Base64.NO_WRAP);
   }

   /**
    * Retrieves a string value.
    *
    * @param key Key
    * @return The value with the specified key, or null if the key was not present
    */
   public final void putBytes(String key, byte[] value)
   {
      // Stored as one Base64 line, the form getBytes reads.
      prefs.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).apply();
   }

   @Override
   public String getString(String key)
   {
      return prefs.getString(key, null);
   }

   /**
    * Stores a string value under {@code key}.
    *
    * @param key   Key
    * @param value Value to be stored
    */
   @Override
   public final void putString(String key, String value)
   {
      prefs.edit().putString(key, value).apply();
   }

   /**
    * Returns all keys.
    *
    * @return A set containing all keys, except for the internal dataVersion key.
    */
   public final HashSet<String> getKeys()
   {
      // The key set is copied so removing the version key leaves the preferences untouched.
      HashSet<String> keys = new HashSet<>(prefs.getAll().keySet());
      keys.remove(":data_version");
      return keys;
   }

   /**
    * Remove a value.
    *
    * @param key Key
    */
   public final void remove(String key)
   {
      prefs.edit().remove(key).apply();
   }
}
