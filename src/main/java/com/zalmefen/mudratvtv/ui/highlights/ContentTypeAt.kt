/*
 * Adapts a per-item content-type function into a lookup by list index.
 */
package com.zalmefen.mudratvtv.ui.highlights

private class ContentTypeAt(
    private val contentType: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(idx: Int): Any = contentType(items[idx])
}
