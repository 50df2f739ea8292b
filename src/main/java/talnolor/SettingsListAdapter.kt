package talnolor

/**
 * The list of a settings screen; a click on an [ActionViewHolder] runs the action of its
 * [ActionSettingsItem] (DispatchingClickListener case 22).
 */
interface SettingsListAdapter {
    interface ActionViewHolder {
        /** The item the row shows. */
        fun getItem(): Any?
    }
}
