package talnolor

/**
 * Takes the texts the camera preview recognised and shows at most the fragment's result limit of
 * them in its result list.
 */
class CameraPreviewCallback(private val fragment: CameraInputFragment) : (List<String>) -> Unit {
    override fun invoke(texts: List<String>) {
        val adapter = fragment.resultAdapter
        adapter.items = ArrayList(texts.take(fragment.resultLimit))
        adapter.notifyDataSetChanged()
    }
}
