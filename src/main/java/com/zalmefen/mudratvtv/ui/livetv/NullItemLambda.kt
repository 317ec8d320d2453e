/*
 * Content-type function that yields null for every item, ignoring its value.
 */
package com.zalmefen.mudratvtv.ui.livetv

internal class NullItemLambda : Function1<Any?, Any?> {
  override operator fun invoke(item: Any?): Any? = null
}
