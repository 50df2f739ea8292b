package talnolor

import androidx.fragment.app.FragmentManager

internal class FragmentTransitionHost(
    fragmentManager: ScreenFragmentManager,
    containerConfig: HashMap<ScreenNavigation.Screen, StepListener>,
) {

    private val fragmentManager: FragmentManager = fragmentManager

    /**
     * This is a read-only view of the given HashMap, not a copy.
     */
    private val containerConfig = containerConfig as Map<ScreenNavigation.Screen, StepListener>

    /**
     * A LinkedHashMap keeps open containers in the order they were opened.
     */
    private val openContainers = LinkedHashMap<ScreenNavigation.Screen, StepListener?>()
}
