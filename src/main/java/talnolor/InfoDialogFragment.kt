package talnolor

/**
 * A dialog with information only; its close button uses DispatchingClickListener(27, dialog).
 */
open class InfoDialogFragment : BaseFragment()
