/*
 * Maps a tariff info box definition to its content value.
 */
package talnolor

object FieldExtractor: Function1<TariffInfoBoxDefinition, Any?> {
    override fun invoke(item: TariffInfoBoxDefinition): Any? {
        return item.content
    }
}
