package com.zalmefen.mudratvtv.ui.livematches

// Default list item key: no explicit key for any item.
internal object ListItemsDefaultKey : (Any?) -> Nothing? {
  /**
   * Returning null makes the list fall back to a position-based key for each item.
   */
  override fun invoke(item: Any?): Nothing? = null
}
