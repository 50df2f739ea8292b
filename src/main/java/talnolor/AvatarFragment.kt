package talnolor

/**
 * The list of avatars to pick from (the app's avatars, see [AvatarPickerScreen]). Its confirm
 * button goes back and hands the picked position back as RESULT_SELECTED_POSITION under the key
 * given in its REQUEST_KEY argument (FragmentClickListener kind 1).
 */
abstract class AvatarFragment : BaseFragment()
