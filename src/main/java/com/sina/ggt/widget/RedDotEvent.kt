/*
 * Immutable event carrying one flag, show, for a red dot.
 */
package com.sina.ggt.widget

class RedDotEvent(val show: Boolean)
