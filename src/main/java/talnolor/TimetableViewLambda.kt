/*
 * Builds a new ShowView transition for the given station table fragment each time it is invoked.
 */
package talnolor

import kotlin.jvm.functions.Function0

class TimetableViewLambda(private val viewModel: StationTableFragment) : Function0<Navigation.ViewTransition.ShowView> {
    override fun invoke(): Navigation.ViewTransition.ShowView = Navigation.ViewTransition.ShowView(viewModel)
}
