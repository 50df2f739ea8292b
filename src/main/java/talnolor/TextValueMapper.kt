/*
 * Exposes the usage's customer uid, or null when the usage is null.
 */
package talnolor

import androidx.arch.core.util.Function as Transformer

internal class TextValueMapper : Transformer<Usage?, String?> {
   override fun apply(usage: Usage?) = usage?.customerUid
}
