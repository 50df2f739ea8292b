package talnolor

import android.app.Dialog

/** Holds the "take location as" dialog so a menu button can close it before the choice is passed on. */
class DialogHolder {
    @JvmField
    var dialog: Dialog? = null
}
