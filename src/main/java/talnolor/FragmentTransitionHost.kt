/*
 * Keeps a fragment manager, a read-only view of the per-screen StepListener configuration, and an
 * insertion-ordered map of open containers.
 */
package talnolor

import androidx.fragment.app.FragmentManager

internal class FragmentTransitionHost(
    fragmentManager: FragmentManager,
    containerConfig: HashMap<Navigation.Screen, StepListener>,
) {

    private val fragmentManager: FragmentManager = fragmentManager

    private val containerConfig = containerConfig as Map<Navigation.Screen, StepListener>

    private val openContainers = LinkedHashMap<Navigation.Screen, StepListener?>()
}
