package talnolor

object FieldExtractor: Function1<TariffInfoBox2, Any?> {
    /**
     * Returns the content as is, which may be null.
     */
    override fun invoke(item: TariffInfoBox2): Any? {
        return item.content
    }
}
