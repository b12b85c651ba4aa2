package com.jalralor.showcase.utils

import android.content.Context

/**
 * Records the app version whose show database is installed.
 */
fun setInstalledVersion(context: Context, version: Int) {
    // Stored in "GLOBAL" under installed_version; apply writes in the background.
    context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE).edit().putInt("installed_version", version).apply()
}
