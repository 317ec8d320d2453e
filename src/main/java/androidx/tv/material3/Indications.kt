/*
 * Builds a GlowIndication from a color, shape and three dp sizes, and keeps one instance across
 * recompositions instead of creating a new one on every pass.
 */
package androidx.tv.material3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun rememberGlowIndication(
    color: Color = MaterialTheme.colorScheme.primaryContainer,
    shape: Shape = RectangleShape,
    spread: Dp = 0.dp,
    blur: Dp = 0.dp,
    offset: Dp = 0.dp
): GlowIndication {
    // All five arguments are keys, so changing any of them drops the cached GlowIndication and
    // builds a new one; unchanged arguments return the same instance.
    return remember(color, shape, spread, blur, offset) {
        GlowIndication(
            color,
            shape,
            spread,
            offset,
            blur
        )
    }
}
