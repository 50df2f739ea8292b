package talnolor

import androidx.lifecycle.LiveData

/**
 * A screen model that can change the user's avatar.
 */
interface AvatarEditor {
    fun isAvatarEditable(): LiveData<Boolean>
}
