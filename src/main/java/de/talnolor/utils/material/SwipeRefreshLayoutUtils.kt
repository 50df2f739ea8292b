package de.talnolor.utils.material

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.utils.material.R

/**
 * Set a default color scheme for SwipeRefreshLayouts.
 * Note: Additional colors can be set via [androidx.swiperefreshlayout.widget.SwipeRefreshLayout.setColorSchemeColors]
 */
fun SwipeRefreshLayout.setSwipeRefreshColors() {
    // Replaces any colours set earlier with the accent colour alone.
    setColorSchemeResources(R.color.haf_accent)
}
