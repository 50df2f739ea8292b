package talnolor

/** The avatars of an [AvatarFragment]; one of them is picked. */
interface AvatarAdapter {
    /** The position of the picked avatar, -1 when none is picked. */
    val selectedPosition: Int
}
