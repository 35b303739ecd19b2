/*
 * SharedPreferences extensions: edit runs a block on one editor, then commits or applies it, and
 * find reads a value typed by its default. Other default types are Java-serialized into a
 * URL-encoded ISO-8859-1 string and read back by deSerialization.
 */
@file:JvmName("SharedPreferencesUtil")

package com.sina.ggt.skin.util

import android.annotation.SuppressLint
import android.content.SharedPreferences
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset

@SuppressLint("ApplySharedPref")
internal inline fun SharedPreferences.edit(commit: Boolean = false, action: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    action(editor)
    if (commit) editor.commit() else editor.apply()
}

/**
 * The default's runtime type picks the getter, so 0 reads an Int and 0L a Long under the same key.
 */
@Suppress("UNCHECKED_CAST")
internal fun <A> SharedPreferences.find(name: String, default: A): A = when (default) {
    is Long -> getLong(name, default as Long)
    is String -> getString(name, default)
    is Int -> getInt(name, default)
    is Boolean -> getBoolean(name, default)
    is Float -> getFloat(name, default)
    else -> deSerialization(getString(name, serialize(default))!!)
} as A

private fun <A> deSerialization(soString: String): A {
    val o = URLDecoder.decode(soString, "UTF-8")

    val data = o.toByteArray(Charset.forName("ISO-8859-1"))
    val byteArrayInputStream = ByteArrayInputStream(data)
    val ois = ObjectInputStream(byteArrayInputStream)

    val build = ois.readObject() as A

    ois.close()
    byteArrayInputStream.close()

    return build
}

private fun <A> serialize(data: A): String {
    val buf = ByteArrayOutputStream()
    val oos = ObjectOutputStream(buf)
    oos.writeObject(data)

    // ISO-8859-1 maps each byte to one char, so deSerialization can turn the string back into the
    // same bytes.
    var objectString = buf.toString("ISO-8859-1")

    objectString = URLEncoder.encode(objectString, "UTF-8")

    oos.close()
    buf.close()

    return objectString
}
