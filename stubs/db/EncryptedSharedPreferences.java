package db;

import android.content.SharedPreferences;

/**
 * Stand-in for the security library's encrypted shared preferences.
 */
public abstract class EncryptedSharedPreferences implements SharedPreferences {
}
