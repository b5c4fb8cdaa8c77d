package cb;

import android.content.SharedPreferences;

import java.util.Map;

/**
 * Stand-in for the secure-storage plug-in's storage: the preferences in use, the cipher, the
 * migration that copies every entry of the encrypted store into the plain one, and the record of
 * the cipher algorithms now in use.
 */
public class SecureStorage {
    public static Object currentAlgorithms;
    public SharedPreferences preferences;
    public Object storageCipher;

    public void migrateEntries(db.EncryptedSharedPreferences source, SharedPreferences target, Object cipher) {
        SharedPreferences.Editor editor = target.edit();
        for (Map.Entry<String, ?> entry : source.getAll().entrySet()) {
            editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        if (!editor.commit()) {
            throw new IllegalStateException("migration not written");
        }
    }

    public static void setCurrentAlgorithms(i9.g0_2 algorithms) {
        currentAlgorithms = algorithms;
    }
}
