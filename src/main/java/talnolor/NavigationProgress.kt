package talnolor

/**
 * The progress of a navigation: instruction [progress] of [maxProgress], and whether the last one
 * has been reached.
 */
data class NavigationProgress(
    val progress: Int,
    val maxProgress: Int,
    val isComplete: Boolean,
)
