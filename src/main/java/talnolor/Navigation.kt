/*
 * Contract for a page-based navigator. It exposes the current view and page, shows or places
 * views, switches and pushes pages, and steps back. ViewTransition models either showing a given
 * fragment or hiding, and Screen enumerates screens.
 */
package talnolor


interface Navigation {
    /**
     * The current view that is shown to the user.
     */
    val currentView: BaseFragment?

    val currentPage: NavigationStackAction?

    fun setCurrentPage(page: NavigationStackAction)

    fun showView(fragment: BaseFragment, action: NavigationStackAction?, animation: Int)

    fun reset()

    fun showViewAt(view: BaseFragment?, position: Int)

    val previousPage: NavigationStackAction?

    fun pushPage(page: NavigationStackAction?)

    /**
     * Goes one screen back; returns false when there is nothing to go back to.
     */
    fun goBack(): Boolean

    sealed class ViewTransition {
        class ShowView(@JvmField val talnolorView: BaseFragment) : ViewTransition() {
            override fun toString(): String {
                // Produces text of the form ShowView(fragment), using the fragment's own toString.
                val sb: StringBuilder = StringBuilderFactory.newStringBuilder("ShowView(")
                sb.append(talnolorView)
                sb.append(')')
                return sb.toString()
            }

            /**
             * Equality and hashCode depend only on the wrapped fragment, so two ShowView instances
             * for the same fragment compare equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ShowView) return false
                if (talnolorView != other.talnolorView) return false
                return true
            }

            override fun hashCode(): Int {
                return talnolorView.hashCode()
            }
        }

        /**
         * A single shared instance, so hiding transitions compare by identity.
         */
        object HideTransition : ViewTransition() {
            override fun toString(): String {
                return "Hide"
            }
        }
    }

    enum class Screen {
        MAIN
    }
}
