package talnolor

/**
 * The detail screen opened from the home screen (IndexedClickListener case 4, shown at position 7).
 */
class HomeDetailScreen : BaseFragment()
