package talnolor

/**
 * Maps a [TicketRecord] to the corresponding text of its details, depending on [mode].
 */
class TicketLabelMapper(val owner: TicketLabelProvider, val mode: Int) : ValueMapper<TicketRecord?, String?> {
    override fun apply(src: TicketRecord?): String? = when (mode) {
        // Mode 0 gives the title, which may be null; any other mode gives the subtitle or an empty
        // string.
        0 -> src?.let { owner.findDetails(it) }?.title

        else -> src?.let { owner.findDetails(it) }?.subtitle ?: ""
    }
}
