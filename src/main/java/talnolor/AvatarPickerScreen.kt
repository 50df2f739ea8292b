package talnolor

/**
 * A screen that lets the user pick an avatar from the app's list; the avatar list screen hands back
 * the position picked there (see [DispatchingResultListener] kind 1).
 */
interface AvatarPickerScreen {
    /** Holds the avatar being edited. */
    val avatarViewModel: AvatarViewModel

    /** The app's settings with the list of avatars to pick from. */
    val settings: AppContainer
}
