/*
 * Holds one shared set of avatar state. It reads the avatar names from a resource array, restores
 * the saved avatar from preferences and a bitmap cache, and exposes it as live data next to the
 * list of every configured avatar. getInstance builds the container once under a lock and returns
 * the same one afterwards, ignoring the context on later calls.
 */
package talnolor

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import de.talnolor.android.R
import de.talnolor.utils.GraphicUtils
import androidx.lifecycle.MutableLiveData

class AppContainer(context: Context) {
    companion object {
        @SuppressLint("StaticFieldLeak")
        var INSTANCE: AppContainer? = null

        fun getInstance(context: Context) =
            synchronized(this) {
                INSTANCE ?: AppContainer(context).also { INSTANCE = it }
            }
    }

    val prefs = LocationConverter.openPrefsStorage("AvatarStore")
    /**
     * Takes its context from the LocationConverter holder, not from the constructor argument, so
     * that holder must be set before the container is built.
     */
    val bitmapCache = AvatarBitmapCache(LocationConverter.contextHolder!!.context)

    val defaultDrawable: Drawable
    val selectedAvatar: MutableLiveData<AvatarPicture>
    val avatarLive: MutableLiveData<AvatarPicture>
    val avatars: List<AvatarPicture>

    /** The kids mode's favourite places: the locations of the quick-access history. */
    val favorites = de.talnolor.data.history.History.getQuickAccessLocationHistory()

    init {
        val avatarNames = context.resources.getStringArray(R.array.kidsapp_avatars)
        defaultDrawable = GraphicUtils.getDrawableByName(context, avatarNames.first())
            ?: error("At least one avatar needs to be configured correctly")

        fun loadDefault(): AvatarPicture {
            return AvatarPicture(defaultDrawable, null)
        }

        val name = prefs.getString("KEY_AVATAR_NAME")
        val id = prefs.getString("KEY_AVATAR_IMAGE_ID")
        // A missing image id leaves bitmap null, while an id that is not a number makes toInt
        // throw.
        val bitmap = id?.toInt()?.let { bitmapCache.load(it) }

        val item = if (name != null && bitmap != null) {
            AvatarPicture(
                BitmapDrawable(context.resources, bitmap),
                name
            )
        } else null

        // The saved avatar is used only when both its name and its cached bitmap are found;
        // otherwise the first configured drawable is shown with a null name.
        selectedAvatar = MutableLiveData(item ?: loadDefault())
        // Both properties point to the same live data object, so a value set through one is seen
        // through the other.
        avatarLive = selectedAvatar

        avatars = avatarNames.map { avatarName ->
            val avatar = GraphicUtils.getDrawableByName(context, avatarName) ?: defaultDrawable
            AvatarPicture(avatar, avatarName)
        }
    }
}
