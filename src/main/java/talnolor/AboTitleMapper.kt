package talnolor

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/** The title of an entry of the push menu of the connection details. */
class AboTitleMapper : (Any?) -> String {
    override fun invoke(item: Any?): String = (item as ConnectionDetailsScreen.PushMenuItem).title
}
