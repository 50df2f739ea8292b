package talnolor

/**
 * Common ground of the data repositories.
 */
object Repositories {

    interface Repository {
        /**
         * Lets the repository answer from the stored history file [fileName] in [accessMode]
         * instead of asking the server each time. Repositories without such a store ignore it.
         */
        fun loadHistory(accessMode: HistoryStorage.AccessMode?, fileName: String?) {}
    }
}
