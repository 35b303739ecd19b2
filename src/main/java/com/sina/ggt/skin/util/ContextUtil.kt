@file:JvmName("ContextUtil")

package com.sina.ggt.skin.util

import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

const val SP_NAME = "skin_resource"

/**
 * 获取默认名称的私有SharedPreferences文件
 *
 * @return SharedPreferences
 */
internal fun Context.getPrivateSP(): SharedPreferences {
    // The fixed skin_resource file, private to this app.
    return getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
}

/**
 * 获取私有的SharedPreferences文件
 *
 * @return SharedPreferences
 */
internal fun Context.getPrivateSP(name: String = SP_NAME): SharedPreferences {
    return getSharedPreferences(name, Context.MODE_PRIVATE)
}

/**
 * 获取颜色值
 *
 * @param resName String
 * @receiver Context
 * @return Int
 */
internal fun Context.getColor(resName: String): Int = resources.getColor(resName, packageName)

/**
 * 获取drawable
 *
 * @param resName String
 * @receiver Context
 * @return Drawable?
 */
internal fun Context.getDrawable(resName: String, mipmap: Boolean = false): Drawable? {
    // Names resolve only inside this app's own package; the result is null when the name is not
    // found.
    return resources.getDrawable(resName, packageName, mipmap)
}

/**
 * 获取ColorStateList
 *
 * @param resName String
 * @param isDrawable Boolean
 * @receiver Context
 * @return ColorStateList?
 */
internal fun Context.getColorStateList(resName: String, isDrawable: Boolean = false): ColorStateList? {
    // isDrawable defaults to false here, so names resolve as color resources, unlike the Resources
    // overload whose default is true.
    return resources.getColorStateList(resName, packageName, isDrawable)
}

/**
 * 检查asset目录文件是否存在
 *
 * @param assetFile 相对于assert目录的路径，比如外置皮肤的路径：assets/xxxx
 * @receiver Context
 * @return 如果文件在assests目录下，返回true,否则返回false
 */
internal fun Context.isExitsAssertFile(assetFile: String): Boolean = assets.isExits(assetFile)
