package talnolor

/**
 * The animators of one container: [expand] runs when the map expands, [collapse] when it collapses.
 */
class MapAnimatorCreators(val expand: AnimatorProvider, val collapse: AnimatorProvider) : GenericAnimation
