@file:JvmName("ResourcesUtil")

package com.sina.ggt.skin.util

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build

/**
 * 获取资源的drawable
 *
 * @param resName String
 * @param packageName String
 * @param mipmap Boolean
 * @receiver Resources
 * @return Drawable?
 */
internal fun Resources.getDrawable(resName: String, packageName: String, mipmap: Boolean = false): Drawable? {
    // getIdentifier returns 0 for an unknown name; the lookup below then throws NotFoundException,
    // which becomes null.
    val drawableId = getIdentifier(resName, if (mipmap) "mipmap" else "drawable", packageName)
    return try {
        // Older SDKs use the one-argument getDrawable; newer ones pass a null theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) getDrawable(drawableId) else getDrawable(drawableId, null)
    } catch (ex: Resources.NotFoundException) {
        e("resName = $resName NotFoundException : ${ex.message}")
        null
    }
}

/**
 * 获取资源的颜色值，如果出现异常则返回0
 *
 * @param resName String
 * @return Int 资源的颜色，如果为出现异常则返回0
 */
internal fun Resources.getColor(resName: String, packageName: String): Int {
    return try {
        // A missing name yields 0, the same value as a fully transparent color.
        getColor(getIdentifier(resName, "color", packageName))
    } catch (ex: Resources.NotFoundException) {
        e("resName = $resName NotFoundException : ${ex.message}")
        0
    }
}

/**
 * 获取资源的ColorStateList
 *
 * @param resName String
 * @param packageName String
 * @param isDrawable Boolean 是否为drawable
 * @receiver Resources
 * @return ColorStateList?
 */
internal fun Resources.getColorStateList(resName: String, packageName: String, isDrawable: Boolean = true): ColorStateList? {
    val type = if (isDrawable) "drawable" else "color"
    return try {
        getColorStateList(getIdentifier(resName, type, packageName))
    } catch (ex: Resources.NotFoundException) {
        e("resName = $resName NotFoundException : ${ex.message}")
        null
    }
}

/**
 * 获取string
 *
 * @param resName String
 * @param packageName String
 * @param params Any
 * @receiver Resources
 * @return String?
 */
internal fun Resources.getString(resName: String, packageName: String, vararg params: Any): String? {
    return try {
        // params are passed through as format arguments for the string's placeholders.
        getString(getIdentifier(resName, "string", packageName), *params)
    } catch (ex: Resources.NotFoundException) {
        e("resName = $resName NotFoundException : ${ex.message}")
        null
    }
}
