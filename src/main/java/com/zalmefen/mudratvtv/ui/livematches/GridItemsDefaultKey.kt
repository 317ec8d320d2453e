package com.zalmefen.mudratvtv.ui.livematches

// Default grid item key: no explicit key for any item.
internal object GridItemsDefaultKey : (Any?) -> Nothing? {
  /**
   * Returning null makes the grid fall back to a position-based key for each item.
   */
  override fun invoke(item: Any?): Nothing? = null
}
