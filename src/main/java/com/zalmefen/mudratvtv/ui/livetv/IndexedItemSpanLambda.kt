/*
 * Narrows a span function taking scope, index and item to one taking only scope and index, by
 * looking up the item itself.
 */
package com.zalmefen.mudratvtv.ui.livetv

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class IndexedItemSpanLambda(
    private val span: Function3<LazyGridItemSpanScope, Int, Any?, GridItemSpan>,
    private val items: List<Any?>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
  /**
   * The index must lie within items, or the list access throws.
   */
  override operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
      span(scope, index, items[index])
}
