package talnolor

object Services {
    /**
     * A data source whose server answers can be recorded to a file and replayed from it.
     */
    interface Service {
        fun startRecording(mode: HistoryStorage.AccessMode, filename: String)
    }
}
