/*
 * Manages skin package files and stored theme records. Package files are copied from app assets or
 * the file system into a "skin" directory beside the app's files directory, placed by a relative
 * name taken from the source path, and can later be deleted by that name. Themes are stored as
 * JSON in the private preferences under their own name. Two fixed keys in the same preferences
 * hold the names of the current and default themes, so reading either theme means reading its name
 * first and then looking up that name's JSON. isNewsTheme decides whether a received theme differs
 * from or is newer than the current one.
 */
@file:JvmName("SkinUtil")

package com.sina.ggt.skin.util

import android.content.Context
import android.content.SharedPreferences
import com.sina.ggt.skin.SkinConfig
import com.sina.ggt.skin.SkinTheme
import java.io.File

const val DIR_NAME = "skin"
const val SKIN_ASSET = "file:///android_asset/"
const val SKIN_ASSET_PATH = "${SKIN_ASSET}${DIR_NAME}/"
const val KEY_CURRENT_THEME_NAME = "current_skin_theme_name"
const val KEY_DEFAULT_THEME_NAME = "default_skin_theme_name"

/**
 * Resolves the sibling of filesDir named "skin": for example, /data/data/pkg/files becomes
 * /data/data/pkg/skin. It creates the directory when missing, so callers can write into it right
 * away.
 */
fun getSkinCacheDir(context: Context): File {
    var dir = context.filesDir
    val skinFile1 = "${dir.parent}${File.separator}${DIR_NAME}"
    dir = File(skinFile1)
    if(!dir.exists()) {
        dir.mkdirs()
    }
    return dir
}

fun copyAssetSkinPackage(context: Context, uriString: String, override: Boolean = false): File? {
    if(!uriString.startsWith(SKIN_ASSET_PATH)) {
        i("error: copyAssetSkinPackage $uriString not asset file")
        return null
    }
    val targetPath = getRelativeSkinPath(uriString)
    val target = File("${getSkinCacheDir(context).absolutePath}${File.separator}$targetPath")
    if(!target.exists() || override) {
        checkSkinCacheDir(context, targetPath)
        // Removes the old file first, so an override copy replaces it rather than writing over it.
        if(target.exists()) {
            target.delete()
        }
        i("copyAssetSkinPackage: sourceFile: $uriString, targetFile: ${target.absolutePath}")
        // Dropping the asset URI prefix leaves the asset manager path, for example skin/red/a.zip.
        context.assets.copyTo(
                uriString.replace(SKIN_ASSET, ""),
                target.absolutePath
        )
    }
    return target
}

/**
 * Returns a path that is already inside the cache as is when it exists. Any other path is cached
 * under its last segment. A missing source still returns an earlier cached copy, and the result is
 * null only when neither file exists.
 */
fun copySkinPackage(context: Context, filePath: String, override: Boolean = false): File? {
    // 1.检查是否已经拷贝到缓存
    val skinCachePath = SkinConfig.getSkinCacheDir(context).absolutePath
    val source = File(filePath)
    var target: File? = null
    // 2.是否为缓存文件
    if(filePath.startsWith(skinCachePath)) {
        target = if(!source.exists()) null else source
    } else {
        // 1.检查是否已经拷贝到缓存
        val relativeSkinPath = getRelativeSkinPath(filePath)
        target = File("${skinCachePath}${File.separator}$relativeSkinPath")
        // 2.判断源文件是否存在
        if(!source.exists()) {
            if(target.exists()) {
                i("warning: copySkinPackage $filePath not exists, but cache ${target.absolutePath} exists")
            } else {
                i("error: copySkinPackage $filePath not exists")
                target = null
            }
        } else {
            // 3.源文件存在，判断缓存文件是否存在
            if(!target.exists() || override) {
                // 3.1 不存在, 进行拷贝
                // 3.1.1 检车是否创建目录
                checkSkinCacheDir(context, relativeSkinPath)

                // 3.1.2 进行拷贝
                i("copySkinPackage: sourceFile: $filePath, targetFile: ${target.absolutePath}")
                // Overwrite follows override. When the target is absent and override is false,
                // there is nothing to overwrite.
                source.copyTo(target, override)
            }
        }
    }
    return target
}

/**
 * skinName is resolved relative to the cache directory, so it may include subfolders such as
 * red/a.zip.
 */
fun deleteSkinPackage(context: Context, skinName: String) {
    // 1.检查是否已经拷贝到缓存
    val skinCachePath = SkinConfig.getSkinCacheDir(context).absolutePath
    val targetPath = "${skinCachePath}${File.separator}$skinName"
    val target = File(targetPath)
    // 2.判断缓存文件是否存在
    if(target.exists()) {
        target.delete()
        i("deleteSkinPackage: ${target.absolutePath}")
    } else {
        i("deleteSkinPackage error: ${target.absolutePath} not exists")
    }
}

private fun getRelativeSkinPath(filePath: String): String {
    if(filePath.startsWith(SKIN_ASSET_PATH)) {
        return filePath.substring(SKIN_ASSET_PATH.length)
    } else if(filePath.startsWith(SKIN_ASSET)) {
        return filePath.substring(SKIN_ASSET.length)
    } else if(filePath.indexOf("/") >= 0) {
        return filePath.substring(filePath.lastIndexOf("/") + 1)
    }
    return filePath
}

/**
 * Creates the parent folders of the relative path inside the cache. For example, red/a.zip creates
 * <skin dir>/red. A name without a slash resolves to the cache directory itself.
 */
private fun checkSkinCacheDir(context: Context, relativeSkinPath: String) {
    val skinName = when (val i = relativeSkinPath.lastIndexOf("/")) {
        -1 -> ""
        else -> relativeSkinPath.substring(0, i)
    }
    val skinCacheDir = File("${getSkinCacheDir(context).absolutePath}${File.separator}$skinName")
    if(!skinCacheDir.exists()) {
        skinCacheDir.mkdirs()
    }
}

fun getCurrentTheme(context: Context): SkinTheme? {
    val private = context.getPrivateSP()
    // A missing key is read as an empty name and passed on to getTheme.
    val themeName = private.getString(KEY_CURRENT_THEME_NAME, "")
    return getTheme(context, themeName)
}

fun saveCurrentTheme(context: Context, themeName: String?) {
    val editor: SharedPreferences.Editor
    // Null or empty removes the key instead of storing a blank name.
    if(themeName.isNullOrEmpty()) {
        editor = context.getPrivateSP().edit()
        editor.remove(KEY_CURRENT_THEME_NAME)
        editor.apply()
    } else {
        editor = context.getPrivateSP().edit()
        editor.putString(KEY_CURRENT_THEME_NAME, themeName)
        editor.apply()
    }
}

fun getDefaultTheme(context: Context): SkinTheme {
    val private = context.getPrivateSP()
    val themeName = private.getString(KEY_DEFAULT_THEME_NAME, "")
    // Falls back to SkinTheme.buildSystemTheme() when no default name is stored or its JSON does
    // not parse to a theme.
    var skinTheme = getTheme(context, themeName)
    if(skinTheme == null) {
        skinTheme = SkinTheme.buildSystemTheme()
    }
    return skinTheme!!
}

fun saveDefaultTheme(context: Context, themeName: String?) {
    val editor: SharedPreferences.Editor
    if(themeName.isNullOrEmpty()) {
        editor = context.getPrivateSP().edit()
        editor.remove(KEY_DEFAULT_THEME_NAME)
        editor.apply()
    } else {
        editor = context.getPrivateSP().edit()
        editor.putString(KEY_DEFAULT_THEME_NAME, themeName)
        editor.apply()
    }
}

/**
 * Writes all themes in one editor batch, each keyed by its name, so a later theme with the same
 * name wins. A null list does nothing.
 */
fun saveOrUpdateThemes(context: Context, themes: List<SkinTheme>?) {
    if(themes != null) {
        val editor = context.getPrivateSP().edit()
        for(theme in themes) {
            editor.putString(theme.name, theme.toJson())
        }
        editor.apply()
    }
}

fun saveOrUpdateTheme(context: Context, theme: SkinTheme) {
    val editor = context.getPrivateSP().edit()
    editor.putString(theme.name, theme.toJson())
    editor.apply()
}

fun getTheme(context: Context, themeName: String): SkinTheme? {
    return SkinTheme.parseJson(context.getPrivateSP().getString(themeName, ""))
}

fun removeTheme(context: Context, themeName: String) {
    val editor = context.getPrivateSP().edit()
    editor.remove(themeName)
    editor.apply()
}

/**
 * Compares names only, so two versions of the same theme count as the same.
 */
fun isSameTheme(theme1: SkinTheme, theme2: SkinTheme): Boolean {
    return theme1.name == theme2.name
}

/**
 * Returns true when there is no current theme, when the names differ, or when either version code
 * is higher. For example, the same name with versionCode 3 against 2 gives true, while all fields
 * equal gives false.
 */
fun isNewsTheme(newsTheme: SkinTheme, current: SkinTheme?): Boolean {
    return current == null
            || !isSameTheme(
            newsTheme,
            current
    )
            || newsTheme.versionCode > current.versionCode
            || newsTheme.appVersionCode > current.appVersionCode
}
