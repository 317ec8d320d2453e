/*
 * Builds one fixed dark Material 3 color scheme from the palette constants and wraps content in it
 * together with the app typography. There is no light scheme and no check of the system setting,
 * so every screen looks the same whatever the device mode.
 */
package com.zalmefen.mudratvtv.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * darkColorScheme fills any role not listed here, such as the inverse colors, with the library's
 * own dark defaults, so those roles do not come from this palette.
 */
private val AppColorScheme = darkColorScheme(
    primary                = VividGreen,
    onPrimary              = OnVividGreen,
    primaryContainer       = GreenContainer,
    onPrimaryContainer     = OnGreenContainer,

    secondary              = Sage,
    onSecondary            = OnSage,
    secondaryContainer     = SageContainer,
    onSecondaryContainer   = OnSageContainer,

    tertiary               = CyanAccent,
    onTertiary             = OnCyanAccent,
    tertiaryContainer      = CyanContainer,
    onTertiaryContainer    = OnCyanContainer,

    background             = DarkBackground,
    onBackground           = OnDark,
    surface                = DarkSurface,
    onSurface              = OnDark,
    surfaceVariant         = DarkSurfaceVar,
    onSurfaceVariant       = OnDarkVariant,

    error                  = ErrorRed,
    onError                = OnErrorRed,
    errorContainer         = ErrorContainer,
    onErrorContainer       = OnErrorContainer,

    outline                = Outline,
    outlineVariant         = OutlineVariant,
    scrim                  = Scrim,
)

@Composable
fun MudraTVTheme(content: @Composable () -> Unit) {
    // Only composables inside this call read AppColorScheme through MaterialTheme. Anything placed
    // outside it gets Material's default colors instead.
    MaterialTheme(
        colorScheme = AppColorScheme,
        typography  = Typography,
        content     = content
    )
}
