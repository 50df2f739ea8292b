package talnolor

/**
 * The list of the wagons of a train; a click on the remove button of a [WagonViewHolder] removes its
 * [WagonItem] (ScreenButtonClickListener case 21). Rows may also show other items, which offer no removal.
 */
interface WagonAdapter {
    interface WagonViewHolder {
        /** The item the row shows. */
        fun getItem(): Any?
    }
}
