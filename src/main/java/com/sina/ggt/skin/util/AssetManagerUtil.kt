@file:JvmName("AssetManagerUtil")

package com.sina.ggt.skin.util

import android.content.res.AssetManager
import java.io.FileOutputStream

const val PREFIX = "file:///android_asset/"

/**
 * 判断当前文件是否存在assert目录下
 *
 * @param assetFile 文件的相对路径
 * @return 如果存在返回，则返回true，否则返回为false
 */
internal fun AssetManager.isExits(assetFile: String): Boolean {
    val file = assetFile.replace(PREFIX, "")
    // Only the first path segment is listed: for "skins/dark.skin", list("skins") is scanned for
    // "dark.skin"; with no slash, the root folder is scanned for the whole name.
    var fileName = file.substringBefore("/", "")

    val name = file.substringAfter("/")
    val list = list(fileName)
    var isHas: String? = null
    list.forEach {
        if (it == name) {
            isHas = it
            return@forEach
        }
    }

    return isHas != null
}

/**
 * 复制当前的文件
 *
 * @param assetFile String
 * @param targetFile String
 */
internal fun AssetManager.copyTo(assetFile: String, targetFile: String) {
    open(assetFile).use { input -> FileOutputStream(targetFile).use { input.copyTo(it) } }
}
