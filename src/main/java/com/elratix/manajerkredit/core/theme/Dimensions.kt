package com.elratix.manajerkredit.core.theme

import androidx.compose.ui.unit.dp

/** Spacing, border and elevation scale shared by the design components and screens. */
object Dimensions {
    val xs = 4.dp
    val sm = 8.dp
    val md = 16.dp
    val lg = 24.dp
    val xxl = 48.dp
    val borderThin = 1.dp
    val elevationSmall = 2.dp
}
