/*
 * Builds, on each call, a transition that shows the fragment held in source.
 */
package talnolor

import kotlin.jvm.internal.Lambda

class ShowViewTransitionProvider(val source: NetworkMapFragment) : Lambda<Navigation.ViewTransition>(0), () -> Navigation.ViewTransition {
    override fun invoke(): Navigation.ViewTransition {
        return Navigation.ViewTransition.ShowView(source)
    }
}
