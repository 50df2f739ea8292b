/*
 * String keys for more-screen action targets, kept as compile-time constants in a companion
 * object.
 */
package de.talnolor.data.more

class MoreScreenTargets {
    companion object {
        const val IMPRINT = "imprint"
        const val PRIVACY = "privacy"
        const val SETTINGS = "settings"
        const val TUTORIAL = "tutorial"
        const val WHATSNEW = "whatsnew"
        const val NETWORKMAPS = "networkmaps"
        const val APPINFO = "appinfo"
        const val WEBVIEWTICKETING = "webviewticketing"
    }
}
