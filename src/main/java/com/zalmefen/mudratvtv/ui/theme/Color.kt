/*
 * Holds the fixed ARGB colors for the app's single dark palette. Each accent group has a base
 * color, an on-color for content drawn over it, and a container tone with its own on-color.
 * Theme.kt maps these into Material roles.
 */
package com.zalmefen.mudratvtv.ui.theme

import androidx.compose.ui.graphics.Color

// Vivid Green  — primary accent
val VividGreen          = Color(0xFFB6F947)
/**
 * Theme.kt maps this to onPrimary, for text and icons drawn on VividGreen.
 */
val OnVividGreen        = Color(0xFF1A3700)
val GreenContainer      = Color(0xFF2B5200)
val OnGreenContainer    = Color(0xFFD0FF7B)

// Sage — secondary
val Sage                = Color(0xFFB8C9A4)
val OnSage              = Color(0xFF243515)
val SageContainer       = Color(0xFF3A4D27)
val OnSageContainer     = Color(0xFFD4E6BC)

// Cyan — tertiary
val CyanAccent          = Color(0xFF7DD8F8)
val OnCyanAccent        = Color(0xFF003549)
val CyanContainer       = Color(0xFF004D68)
val OnCyanContainer     = Color(0xFFC1EEFF)

// Dark surfaces
val DarkBackground      = Color(0xFF0D1205)
/**
 * Slightly lighter than DarkBackground, so cards stay distinct from the page behind them.
 */
val DarkSurface         = Color(0xFF111508)
val DarkSurfaceVar      = Color(0xFF1E2A10)
val DarkSurfaceBright   = Color(0xFF272E18)
val OnDark              = Color(0xFFDDE5CE)
/**
 * Same value as Sage, so muted text on surfaces matches the secondary accent.
 */
val OnDarkVariant       = Color(0xFFB8C9A4)

// Semantic
val ErrorRed            = Color(0xFFFFB4AB)
val OnErrorRed          = Color(0xFF690005)
val ErrorContainer      = Color(0xFF93000A)
val OnErrorContainer    = Color(0xFFFFDAD6)
val Outline             = Color(0xFF8A9A79)
/**
 * Same value as SageContainer.
 */
val OutlineVariant      = Color(0xFF3A4D27)
val Scrim               = Color(0xFF000000)
