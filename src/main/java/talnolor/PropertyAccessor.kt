/*
 * Function object that returns a tariff info box's fromSection value.
 */
package talnolor

object PropertyAccessor : Function1<TariffInfoBoxDefinition, Any?> {
    override fun invoke(box: TariffInfoBoxDefinition): Any? = box.fromSection
}
