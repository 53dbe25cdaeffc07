/*
 * Reads the app's manifest meta-data as text and keeps string settings in one private
 * shared-preferences file.
 */
package com.cocos.adsdk.ext

import android.content.Context
import android.content.pm.PackageManager

private const val SP_NAME = "cocos_adsdk"

/** The application's meta-data value for [key] as text, or "" where it is absent. */
fun Context.getMetaDataString(key: String): String {
    val info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
    // Non-string values come back through toString, e.g. an integer 5000 as "5000"; a missing key
    // or Bundle gives "".
    return info.metaData?.get(key)?.toString() ?: ""
}

@JvmName("getMetaDataStringOf")
fun getMetaDataString(context: Context, key: String) = context.getMetaDataString(key)

fun Context.getSp(key: String, default: String): String? =
    getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, default)

fun Context.putSp(key: String, value: String) {
    getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()
}
