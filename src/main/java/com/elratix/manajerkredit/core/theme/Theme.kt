/*
 * Builds the app's Material 3 colour scheme from the light or dark palette constants of this
 * package and provides it to content through MaterialTheme. Only primary comes from the caller.
 * Changing the accent therefore recolours the parts drawn in primary, while every other listed
 * role keeps its fixed palette value.
 */
package com.elratix.manajerkredit.core.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * App theme from the Color.kt schemes, with [primaryColor] (the user's accent) as primary.
 */
@Composable
fun ManajerKreditTheme(
    darkTheme: Boolean,
    primaryColor: Color,
    content: @Composable () -> Unit,
) {
    // Both branches set the same roles. Roles not listed, such as onBackground and inverseSurface,
    // keep the library's default for that scheme type.
    val colorScheme = if (darkTheme) {
        // onPrimary and the primary container colours stay fixed while primary varies, so text on
        // primary keeps OnPrimaryDark whatever accent is chosen.
        darkColorScheme(
            primary = primaryColor,
            onPrimary = OnPrimaryDark,
            primaryContainer = PrimaryContainerDark,
            onPrimaryContainer = OnPrimaryContainerDark,
            secondary = SecondaryDark,
            onSecondary = OnSecondaryDark,
            secondaryContainer = SecondaryContainerDark,
            onSecondaryContainer = OnSecondaryContainerDark,
            tertiary = TertiaryDark,
            onTertiary = OnTertiaryDark,
            tertiaryContainer = TertiaryContainerDark,
            onTertiaryContainer = OnTertiaryContainerDark,
            background = BackgroundDark,
            surface = SurfaceDark,
            onSurface = OnSurfaceDark,
            surfaceVariant = SurfaceVariantDark,
            onSurfaceVariant = OnSurfaceVariantDark,
            outline = OutlineDark,
            outlineVariant = OutlineVariantDark,
            error = ErrorDark,
            onError = OnErrorDark,
            errorContainer = ErrorContainerDark,
            onErrorContainer = OnErrorContainerDark,
        )
    } else {
        // In light mode too, the containers keep their palette tint when the accent changes, and
        // text on primary keeps OnPrimaryLight.
        lightColorScheme(
            primary = primaryColor,
            onPrimary = OnPrimaryLight,
            primaryContainer = PrimaryContainerLight,
            onPrimaryContainer = OnPrimaryContainerLight,
            secondary = SecondaryLight,
            onSecondary = OnSecondaryLight,
            secondaryContainer = SecondaryContainerLight,
            onSecondaryContainer = OnSecondaryContainerLight,
            tertiary = TertiaryLight,
            onTertiary = OnTertiaryLight,
            tertiaryContainer = TertiaryContainerLight,
            onTertiaryContainer = OnTertiaryContainerLight,
            background = BackgroundLight,
            surface = SurfaceLight,
            onSurface = OnSurfaceLight,
            surfaceVariant = SurfaceVariantLight,
            onSurfaceVariant = OnSurfaceVariantLight,
            outline = OutlineLight,
            outlineVariant = OutlineVariantLight,
            error = ErrorLight,
            onError = OnErrorLight,
            errorContainer = ErrorContainerLight,
            onErrorContainer = OnErrorContainerLight,
        )
    }
    // No typography or shapes are passed, so MaterialTheme's defaults apply to both.
    MaterialTheme(colorScheme = colorScheme, content = content)
}
