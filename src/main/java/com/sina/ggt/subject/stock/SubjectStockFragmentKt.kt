/*
 * Top-level factory that returns a new SubjectStockFragment with no arguments.
 */
package com.sina.ggt.subject.stock

fun buildFragment(): SubjectStockFragment = SubjectStockFragment()
