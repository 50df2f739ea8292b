/*
 * Holds the avatar picked on an edit screen and enables saving only when it differs from the
 * repository's current one. saveAvatar turns the drawable into a bitmap, adds it to the bitmap
 * cache, swaps the cached image id and avatar id in prefs, then posts the avatar to
 * selectedAvatar.
 */
package talnolor

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.AndroidViewModel as ApplicationViewModel
import androidx.lifecycle.MutableLiveData as SettableLiveData

import de.talnolor.utils.GraphicUtils

class AvatarViewModel(application: Application) : ApplicationViewModel(application), AvatarEditor {

    private val repository = AppContainer.getInstance(application)
    private val repositoryAvatar = repository.avatarLive

    val avatar = SettableLiveData<AvatarPicture?>()

    val isSaveEnabled = SettableLiveData(false)

    /** Avatars are always editable. */
    override fun isAvatarEditable(): LiveData<Boolean> = SettableLiveData(true)

    fun saveAvatar() {
        avatar.value?.let { ad ->
            val imageId = repository
                .bitmapCache
                .add(GraphicUtils.toBitmap(ad.drawable))
            // A cache id of 0 or less skips prefs and selectedAvatar, but the save button is still
            // disabled.
            if (imageId > 0) {
                repository.prefs.apply {
                    // Drop the previously stored image
                    getString("KEY_AVATAR_IMAGE_ID")?.let { repository.bitmapCache.remove(it.toInt()) }
                    putString("KEY_AVATAR_IMAGE_ID", imageId.toString())
                    putString("KEY_AVATAR_NAME", ad.id)
                }
                repository.selectedAvatar.postValue(ad)
            }
            isSaveEnabled.value = false
        }
    }

    fun setAvatar(newAvatar: AvatarPicture?) {
        avatar.value = newAvatar
        val oldAvatar = repositoryAvatar.value
        // Example: stored id "a" and new id "a" gives false; a null new avatar against a stored
        // one gives true.
        isSaveEnabled.value = oldAvatar == null || newAvatar?.id != oldAvatar.id
    }

    init {
        setAvatar(repositoryAvatar.value)
    }

    val avatarLabel =
        avatar.map(AvatarLabelMapper(5))
}
