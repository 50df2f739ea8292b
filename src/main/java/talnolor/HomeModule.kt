package talnolor

import de.talnolor.utils.Text

/**
 * A module of the home screen as the configuration names it.
 *
 * @property id the name of the module in the HOME_MODULE setting and in the saved module list
 * @property type the kind of view the module shows; the home screen builds its view by this index
 * @property caption the heading shown above the module's view
 * @property trackingName the name of the module in tracking events
 */
class HomeModule(
    val id: String,
    val type: Int,
    val caption: Text,
    val trackingName: String,
) {
    /**
     * The name the home screen editor reports the module under in its tracking events.
     */
    val title: String
        get() = trackingName

    /** Modules are the same when their ids are, so saved and configured lists compare by id. */
    override fun equals(other: Any?): Boolean = other is HomeModule && other.id == id

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = id

    /**
     * Whether a configured module is shown on the home screen or only offered in its editor.
     */
    enum class HomeModuleState {
        VISIBLE, INVISIBLE
    }
}
