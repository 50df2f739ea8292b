package talnolor

import android.os.Bundle
import android.view.View
import de.talnolor.map.screen.MapScreen

/**
 * A map screen whose map expands over the screen around it (see [MapExpandController]): every time the map
 * expands or collapses, the registered [MapAnimatorCreators] of the view model are run.
 */
class ExpandingMapScreen : MapScreen() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.expanded.observe(viewLifecycleOwner) { expanded ->
            viewModel.expandAnimators.value?.forEach { animation ->
                val creators = animation as? MapAnimatorCreators ?: return@forEach
                (if (expanded) creators.expand else creators.collapse).createAnimator().start()
            }
        }
    }
}
