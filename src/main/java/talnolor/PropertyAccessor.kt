package talnolor

/**
 * A singleton function object that returns the box's fromSection.
 */
object PropertyAccessor : Function1<TariffInfoBox2, Any?> {
    override fun invoke(box: TariffInfoBox2): Any? = box.fromSection
}
