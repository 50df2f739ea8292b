package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Base of the full screens that the main activity shows and that can be added as tabs.
 * The content comes from [createScreenView], placed in a [ConstraintLayout] root.
 */
abstract class BaseScreenFragment : BaseFragment() {

    /** The content of the screen for [root]; null leaves the screen empty. */
    open fun createScreenView(inflater: LayoutInflater, root: ConstraintLayout?): View? = null

    /** Called each time the screen becomes active again. */
    open fun onScreenActive() {}

    /** Called before the content view is destroyed. */
    open fun onDestroyContentView() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = ConstraintLayout(inflater.context)
        createScreenView(inflater, root)?.let { root.addView(it) }
        return root
    }

    override fun onResume() {
        super.onResume()
        onScreenActive()
    }

    override fun onDestroyView() {
        onDestroyContentView()
        super.onDestroyView()
    }
}
