// Stand-in for androidx.tv:tv-material (served by no registry here), written for this project: only the members the app calls.
package androidx.tv.material3

import android.graphics.BlurMaskFilter
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativePaint
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import androidx.compose.material3.MaterialTheme as M3

@Immutable
class ColorScheme(val primaryContainer: Color)

object MaterialTheme {
    /**
     * This stub reads only primaryContainer, and takes it from the Compose Material 3 theme;
     * tv-material's MaterialTheme.colorScheme comes from its own theme and carries the full set of
     * colour roles.
     */
    val colorScheme: ColorScheme
        @Composable @ReadOnlyComposable
        get() = ColorScheme(M3.colorScheme.primaryContainer)
}

/**
 * This stub paints colorScheme.background with onBackground content. tv-material's Surface
 * defaults to surface colours and also takes colours, border, glow and tonal elevation parameters,
 * which this stub lacks.
 */
@Composable
fun Surface(modifier: Modifier = Modifier, shape: Shape = RectangleShape, content: @Composable BoxScope.() -> Unit) {
    val cs = M3.colorScheme
    CompositionLocalProvider(LocalContentColor provides cs.onBackground) {
        Box(modifier.clip(shape).background(cs.background, shape), propagateMinConstraints = true, content = content)
    }
}

@Immutable
class ButtonColors(val containerColor: Color, val contentColor: Color, val focusedContainerColor: Color, val focusedContentColor: Color)

object ButtonDefaults {
    @Composable
    fun colors(
        containerColor: Color = M3.colorScheme.onSurface.copy(alpha = 0.8f),
        contentColor: Color = M3.colorScheme.surface,
        focusedContainerColor: Color = M3.colorScheme.onSurface,
        focusedContentColor: Color = M3.colorScheme.inverseOnSurface,
    ) = ButtonColors(containerColor, contentColor, focusedContainerColor, focusedContentColor)
}

/**
 * The default colours and the 1.1 focus scale follow tv-material, but this stub has no pressed
 * state and no scale, border, glow, shape or padding parameters.
 */
@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.colors(),
    content: @Composable RowScope.() -> Unit,
) {
    val source = remember { MutableInteractionSource() }
    val focused by source.collectIsFocusedAsState()
    val shape = RoundedCornerShape(50)
    CompositionLocalProvider(LocalContentColor provides if (focused) colors.focusedContentColor else colors.contentColor) {
        Row(
            modifier
                .graphicsLayer { val s = if (focused) 1.1f else 1f; scaleX = s; scaleY = s; alpha = if (enabled) 1f else 0.5f }
                .clip(shape)
                .background(if (focused) colors.focusedContainerColor else colors.containerColor, shape)
                .focusProperties { canFocus = enabled }
                .clickable(source, null, enabled, role = Role.Button, onClick = onClick)
                .defaultMinSize(minWidth = 58.dp, minHeight = 40.dp)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}

@Immutable
class CardColors(val containerColor: Color, val contentColor: Color, val focusedContainerColor: Color, val focusedContentColor: Color)

object CardDefaults {
    @Composable
    fun colors(
        containerColor: Color = M3.colorScheme.surfaceVariant,
        contentColor: Color = contentColorFor(containerColor),
        focusedContainerColor: Color = containerColor,
        focusedContentColor: Color = contentColorFor(focusedContainerColor),
    ) = CardColors(containerColor, contentColor, focusedContainerColor, focusedContentColor)
}

/**
 * Unlike tv-material's Card, this stub takes no onLongClick, scale, border or glow. It marks focus
 * with its own fixed 3 dp onSurface border and a 1.05 scale.
 */
@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    colors: CardColors = CardDefaults.colors(),
    shape: Shape = RoundedCornerShape(8.dp),
    content: @Composable ColumnScope.() -> Unit,
) {
    val source = remember { MutableInteractionSource() }
    val focused by source.collectIsFocusedAsState()
    var m = modifier
        .graphicsLayer { val s = if (focused) 1.05f else 1f; scaleX = s; scaleY = s }
        .clip(shape)
        .background(if (focused) colors.focusedContainerColor else colors.containerColor, shape)
    if (focused) m = m.border(3.dp, M3.colorScheme.onSurface, shape)
    CompositionLocalProvider(LocalContentColor provides if (focused) colors.focusedContentColor else colors.contentColor) {
        Column(m.focusProperties { canFocus = true }.clickable(source, null, role = Role.Button, onClick = onClick), content = content)
    }
}

class GlowIndication(
    private val color: Color,
    private val shape: Shape,
    private val spread: Dp,
    private val offset: Dp,
    private val blur: Dp,
) : IndicationNodeFactory {
    override fun create(interactionSource: InteractionSource): DelegatableNode = GlowNode(interactionSource)

    override fun equals(other: Any?) = other is GlowIndication && color == other.color && shape == other.shape &&
        spread == other.spread && offset == other.offset && blur == other.blur

    override fun hashCode() = listOf(color, shape, spread, offset, blur).hashCode()

    private inner class GlowNode(private val source: InteractionSource) : Modifier.Node(), DrawModifierNode {
        private val active = mutableSetOf<Interaction>()

        override fun onAttach() {
            coroutineScope.launch {
                source.interactions.collect {
                    when (it) {
                        is FocusInteraction.Focus, is PressInteraction.Press -> active += it
                        is FocusInteraction.Unfocus -> active -= it.focus
                        is PressInteraction.Release -> active -= it.press
                        is PressInteraction.Cancel -> active -= it.press
                    }
                    invalidateDraw()
                }
            }
        }

        override fun ContentDrawScope.draw() {
            if (active.isNotEmpty()) {
                val s = spread.toPx()
                val outline = shape.createOutline(Size(size.width + 2 * s, size.height + 2 * s), layoutDirection, this)
                val paint = Paint().also { p ->
                    p.color = color
                    if (blur > 0.dp) p.nativePaint.maskFilter = BlurMaskFilter(blur.toPx(), BlurMaskFilter.Blur.NORMAL)
                }
                drawIntoCanvas { c ->
                    c.save()
                    c.translate(-s, offset.toPx() - s)
                    c.drawOutline(outline, paint)
                    c.restore()
                }
            }
            drawContent()
        }
    }
}
