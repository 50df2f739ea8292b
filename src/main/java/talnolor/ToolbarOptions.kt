package talnolor

/**
 * Options a screen asks of the app's toolbar while it is shown (see [BaseFragment.getToolbarOptions]);
 * [flags] are the toolbar flags of the screen.
 */
class ToolbarOptions(val flags: Int)
