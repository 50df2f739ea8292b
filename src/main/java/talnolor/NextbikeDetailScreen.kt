package talnolor

/**
 * The details of the nextbike rental, opened from [NextbikeInfoFragment] (IndexedClickListener case 17).
 */
class NextbikeDetailScreen : BaseFragment()
