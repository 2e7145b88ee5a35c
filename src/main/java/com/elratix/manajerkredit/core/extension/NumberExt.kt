/*
 * Turns a null Long or Int into zero.
 */
package com.elratix.manajerkredit.core.extension

fun Long?.orZero(): Long = this ?: 0L
fun Int?.orZero(): Int = this ?: 0
