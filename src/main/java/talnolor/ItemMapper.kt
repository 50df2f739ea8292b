package talnolor

/** An entry of a source list that an [ItemMapper] turns into a shown item. */
interface SourceItem

/** Turns an entry of a source list into the item shown for it (see [SearchListener.apply] kind 3). */
fun interface ItemMapper {
    fun map(item: SourceItem): Any?
}
