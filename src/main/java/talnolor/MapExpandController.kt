package talnolor

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import de.talnolor.android.map.R
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.utils.ExtendedGestureDetector
import de.talnolor.utils.ViewUtils
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment as ScreenScope
import talnolor.LiveDataUtils as ObservableUtils
import talnolor.MapPaddingUpdater as MapLayoutChangeListener
import talnolor.MapScreenState as MapScreenWithViewModel
import talnolor.RequestInputsExitAnimator as ExpandAnimatorCreator

/**
 * Sets up an expandable map screen, its animators, gesture detection and layout listener.
 */
class MapExpandController(
    val lifecycleOwner: ScreenScope,
    @JvmField val view: View,
    activityRef: BaseActivity
) {
    companion object {
        /**
         * Takes the given view and returns the sum of the height of all children tagged with
         * `R.id.tag_expanding_map_trans_part`.
         * @param view To consider for the sum of height of their children
         * @return the calculated height
         */
        @JvmStatic
        fun totalTaggedHeight(view: View): Int {
            // Only a ViewGroup can have tagged children; a plain view contributes no height.
            return if (view is ViewGroup) {
                ViewUtils.childsTaggedWith(view, R.id.tag_expanding_map_trans_part)
                    .sumBy { tl ->
                        tl.height
                    }
            } else {
                0
            }
        }
    }

    /**
     * Layout listener currently attached to [view]
     */
    var layoutListener: MapLayoutChangeListener? = null

    /**
     * Map viewModel to act on it after creation
     */
    var viewModel: MapViewModel? = null

    /**
     * Information about current expanding state of the view
     */
    @JvmField
    var expanded = true

    val activityRef: ComponentActivity = activityRef

    /**
     * Registers the expand and collapse animators of the container holding the map
     */
    fun registerAnimators(viewModel: MapViewModel) {
        val animatorA = ExpandAnimatorCreator(view, viewModel)
        val animatorB = CollapseAnimatorCreator(view, viewModel)

        // Appends to any existing animator pairs instead of replacing them, so several containers
        // can share one view model.
        val animators = viewModel.expandAnimators
        val animatingList = animators.value ?: ArrayList()
        animatingList.add(MapAnimatorCreators(animatorA, animatorB))
        // Setting the value again notifies observers of the changed list.
        ObservableUtils.setValue(animators, animatingList)
    }

    /**
     * Replaces the gesture detector of the [viewModel] with one for [view]
     */
    fun setupGestureDetector(viewModel: MapViewModel) {
        val listener = MapExpandGestureListener(view, viewModel)
        // Clearing first makes observers see the removal before the new detector arrives.
        ObservableUtils.setValue(viewModel.gestureDetector, null)
        val gestureDetector = ExtendedGestureDetector(view.context, listener)
        ObservableUtils.setValue(viewModel.gestureDetector, gestureDetector)
    }

    /**
     * Listen for layout changes on the container of the map, replacing a previously attached listener.
     */
    fun attachLayoutListener(viewModel: MapViewModel) {
        // Removes the earlier listener so repeated calls never stack listeners on the view.
        layoutListener?.apply {
            view.removeOnLayoutChangeListener(this)
        }
        val listener = MapLayoutChangeListener(this, viewModel)
        layoutListener = listener
        view.addOnLayoutChangeListener(listener)
    }

    /**
     * Create the map screen for the given configuration together with its view model.
     * This expanded/collapsable approach needs a special configuration, see [registerAnimators]
     */
    fun createForConfiguration(configurationKey: String): MapScreenWithViewModel {
        val screen = ExpandingMapScreen()
        // 30 is passed through to the map screen arguments unchanged.
        val screenArguments = MapScreen.createArguments(configurationKey, null, 30)
        screenArguments.putBoolean("de.talnolor.maps.screen.ARG_SHOW_MIN_CONTAINER", true)
        screen.arguments = screenArguments
        // The view model is created before the animators, gesture detector and layout listener,
        // which all need it.
        val model = MapViewModel.forScreen(activityRef, screen)
        viewModel = model
        registerAnimators(model)
        setupGestureDetector(model)
        screen.disableTrm()
        // Binding to the scope ties the screen's lifetime to lifecycleOwner.
        screen.bindToScope(lifecycleOwner)
        // Attached last, once the view model and its animators are in place.
        attachLayoutListener(model)
        return MapScreenWithViewModel(screen, model)
    }
}
