package com.zalmefen.mudratvtv.ui.highlights

import com.zalmefen.mudratvtv.data.model.HighlightItem

// Maps every item to null, the default used when no content type is given.
object NullContentType : (HighlightItem) -> Nothing? {
    /**
     * The Nothing? return lets this object fill any (HighlightItem) -> Any? slot.
     */
    override fun invoke(item: HighlightItem): Nothing? = null
}
