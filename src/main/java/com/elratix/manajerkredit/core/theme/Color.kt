/*
 * Declares fixed colour constants for a light scheme and a dark scheme, plus a list of selectable
 * theme colours. The two schemes use the same names, with a Light or Dark suffix. Nothing here
 * chooses between the schemes; these are plain top-level values.
 */
package com.elratix.manajerkredit.core.theme

import androidx.compose.ui.graphics.Color

// Light Theme
val PrimaryLight = Color(0xFF4FC3F7)
/**
 * PrimaryLight above holds the same value as PrimaryDark, so the primary colour itself is
 * identical in both schemes.
 */
val OnPrimaryLight = Color(0xFFFFFFFF)
val PrimaryContainerLight = Color(0xFFDDE1FF)
val OnPrimaryContainerLight = Color(0xFF001453)
val SecondaryLight = Color(0xFF5A5D72)
val OnSecondaryLight = Color(0xFFFFFFFF)
val SecondaryContainerLight = Color(0xFFDFE1F9)
val OnSecondaryContainerLight = Color(0xFF171B2C)
val TertiaryLight = Color(0xFF75546F)
val OnTertiaryLight = Color(0xFFFFFFFF)
val TertiaryContainerLight = Color(0xFFFFD7F3)
val OnTertiaryContainerLight = Color(0xFF2C1229)
val SurfaceLight = Color(0xFFF8FAFF)
val OnSurfaceLight = Color(0xFF1B1B1F)
/**
 * BackgroundLight and SurfaceLight hold the same value, so the two look the same in the light
 * scheme.
 */
val BackgroundLight = Color(0xFFF8FAFF)
val SurfaceVariantLight = Color(0xFFE1E2EC)
val OnSurfaceVariantLight = Color(0xFF44474E)
val OutlineLight = Color(0xFFDADCE0)
val OutlineVariantLight = Color(0xFFC4C4C4)
val ErrorLight = Color(0xFFB3261E)
val OnErrorLight = Color(0xFFFFFFFF)
val ErrorContainerLight = Color(0xFFF9DEDC)
val OnErrorContainerLight = Color(0xFF410E0B)

// Dark Theme
val PrimaryDark = Color(0xFF4FC3F7)
val OnPrimaryDark = Color(0xFF003366)
val PrimaryContainerDark = Color(0xFF004A8C)
val OnPrimaryContainerDark = Color(0xFFDDE1FF)
val SecondaryDark = Color(0xFFC4C6D0)
val OnSecondaryDark = Color(0xFF2C2F42)
val SecondaryContainerDark = Color(0xFF44474E)
val OnSecondaryContainerDark = Color(0xFFDFE1F9)
val TertiaryDark = Color(0xFFE0BDD5)
val OnTertiaryDark = Color(0xFF432D42)
val TertiaryContainerDark = Color(0xFF5B4058)
val OnTertiaryContainerDark = Color(0xFFFFD7F3)
val SurfaceDark = Color(0xFF1B1B1F)
val OnSurfaceDark = Color(0xFFE3E2E6)
/**
 * BackgroundDark equals SurfaceDark, and SurfaceVariantDark, SecondaryContainerDark and
 * OutlineVariantDark also share one value.
 */
val BackgroundDark = Color(0xFF1B1B1F)
val SurfaceVariantDark = Color(0xFF44474E)
val OnSurfaceVariantDark = Color(0xFFC4C6D0)
val OutlineDark = Color(0xFF8E9099)
val OutlineVariantDark = Color(0xFF44474E)
val ErrorDark = Color(0xFFF2B8B5)
val OnErrorDark = Color(0xFF601410)
val ErrorContainerDark = Color(0xFF8C1D18)
val OnErrorContainerDark = Color(0xFFF9DEDC)

/**
 * The list holds twelve entries in a fixed order, and its first entry equals both primary
 * constants. Reordering the list changes which colour sits at each index.
 */
val ThemeColors = listOf(
    Color(0xFF4FC3F7),
    Color(0xFF9575CD),
    Color(0xFFF06292),
    Color(0xFF4DB6AC),
    Color(0xFFFFB74D),
    Color(0xFFD4E157),
    Color(0xFFAED581),
    Color(0xFFFFD54F),
    Color(0xFF1565C0),
    Color(0xFF6A1B9A),
    Color(0xFFAD1457),
    Color(0xFF37474F),
)
