package com.zalmefen.mudratvtv.ui.theme

// Lower-case names used by several screens
val vividGreen = VividGreen
val greenContainer = GreenContainer
val darkBackground = DarkBackground
val darkSurface = DarkSurface
val darkSurfaceVar = DarkSurfaceVar
