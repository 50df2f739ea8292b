package talnolor

import android.animation.Animator

/**
 * Builds the animator a map screen runs when its map expands or collapses; a new one for every run.
 */
fun interface AnimatorProvider {
    fun createAnimator(): Animator
}
