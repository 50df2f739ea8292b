package talnolor

import java.util.LinkedHashMap

/**
 * Told about the network map downloads: a failed download, the progress of the running downloads
 * (percent by network map id) and a changed network map.
 */
interface ProviderListener {
    fun onDownloadFailed(fl: ErrorCode?)

    fun onProgressChanged(progress: LinkedHashMap<String, Int?>?)

    fun onItemChanged(id: String)
}
