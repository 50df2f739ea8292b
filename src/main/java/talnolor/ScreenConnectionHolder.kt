package talnolor

/**
 * The section callback of a details adapter: the screen that shows [connection], told when the
 * adapter has loaded more data of it.
 */
class ScreenConnectionHolder(val screen: BaseFragment, val connection: Connection?) : BaseSectionAdapter.SectionCallback
