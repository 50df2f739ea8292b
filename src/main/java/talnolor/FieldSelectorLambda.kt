/*
 * Maps a TariffInfoBox to its value, for use as a selector function.
 */
package talnolor

internal object FieldSelectorLambda : (TariffInfoBox) -> Any? {
    override fun invoke(p1: TariffInfoBox): Any? {
        return p1.value
    }
}
