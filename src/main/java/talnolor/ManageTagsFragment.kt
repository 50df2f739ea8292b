package talnolor

/**
 * The screen that manages tags; its undo button brings back the last deleted one
 * (DispatchingClickListener case 20).
 */
interface ManageTagsFragment {
    val tagListViewModel: TagList

    /** The list of tags; keeps the last deleted tag until it is restored. */
    interface TagList {
        fun restoreDeletedItem()
    }
}
