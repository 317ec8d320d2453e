package com.zalmefen.mudratvtv.ui.highlights

import com.zalmefen.mudratvtv.data.model.HighlightItem

class ItemContentTypeAt(
    private val contentType: (HighlightItem) -> Any?,
    private val items: List<HighlightItem>,
) : (Int) -> Any? {
    /**
     * Null results are allowed here, so NullContentType fits as the contentType function.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
