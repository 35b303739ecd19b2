/*
 * Each constant pairs display titles with column codes, index by index, in equal-length lists.
 */
package com.sina.ggt.newhome.activity

enum class TeacherColumn(var titles: List<String>, var columns: List<String>){
    LAOZHOU(listOf("早评", "午评", "收评", "教学"), listOf("ZP", "WP", "SP", "JX")),
    HUANGWEI(listOf("早评", "午评", "夜谈"), listOf("HWZP", "HWWP", "HWYT"))
}
