package talnolor

/**
 * Information screen of the nextbike rental; its details button opens [NextbikeDetailScreen]
 * (IndexedClickListener case 17).
 */
open class NextbikeInfoFragment : BaseFragment()
