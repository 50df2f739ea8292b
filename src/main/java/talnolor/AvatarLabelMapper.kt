package talnolor

/**
 * Gives the name of an avatar as its label; no avatar has no label.
 */
class AvatarLabelMapper(private val kind: Int) : (AvatarPicture?) -> String? {
    override fun invoke(avatar: AvatarPicture?): String? = avatar?.id
}
