/*
 * Stores a boolean flag and an int count in the app-private "ad_preferences" SharedPreferences
 * file. The flag reads false until it is set, and the count reads 0 until it is set.
 */
package helpers

import android.content.Context
import android.content.SharedPreferences

/**
 * What the splash keeps between launches: the one-launch remote-config flag and the launch count
 * for the app-open ad.
 */
class AdPreferences private constructor(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun setRemoteConfigFlag(flag: Boolean) {
        // apply() updates the in-memory values at once and writes them to disk in the background,
        // so a read right after this already sees the new flag.
        preferences.edit().putBoolean(KEY_REMOTE_CONFIG_FLAG, flag).apply()
    }

    fun isRemoteConfigFlagSet(): Boolean = preferences.getBoolean(KEY_REMOTE_CONFIG_FLAG, false)

    fun getAppOpenCount(): Int = preferences.getInt(KEY_APP_OPEN_COUNT, 0)

    fun setAppOpenCount(count: Int) {
        // Same as the flag: the new count is readable at once, before the disk write ends.
        preferences.edit().putInt(KEY_APP_OPEN_COUNT, count).apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "ad_preferences"
        private const val KEY_REMOTE_CONFIG_FLAG = "remote_config_flag"
        private const val KEY_APP_OPEN_COUNT = "app_open_count"

        /**
         * Each call builds a new instance on the application context, so the instance never holds
         * on to an Activity.
         */
        fun getInstance(context: Context): AdPreferences? = AdPreferences(context.applicationContext)
    }
}
