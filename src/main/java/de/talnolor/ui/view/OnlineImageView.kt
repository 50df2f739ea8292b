/*
 * Image view that downloads a bitmap from a URL on the view tree's lifecycle scope and shows it.
 * It falls back to a caller-supplied drawable factory when there is no URL or the download yields
 * nothing. setImageUrl records the URL and marks a load pending. The load starts at once only
 * after onAttachedToWindow has found a lifecycle scope, so URLs set earlier, including the one
 * from XML, are loaded on attach.
 */
package de.talnolor.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.common.R
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.concurrency.ControlledRunner
import talnolor.BitmapDownloader
import talnolor.HttpClientFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class OnlineImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var scope: LifecycleCoroutineScope? = null
    private var imageUrl: String? = null
    /**
     * The fallback factory is held weakly here and strongly in [fallbackFactory], so it stays
     * available until a new one replaces it.
     */
    private var drawableSource: WeakReference<(() -> Drawable?)?> = WeakReference(null)
    private var fallbackFactory: (() -> Drawable?)? = null
    private var pendingLoad: Boolean = false

    private val loadRunner = ControlledRunner<Drawable?>()

    /**
     * -1 means no explicit limit, so the measured view size is used when resizing.
     */
    var maxDownloadWidth: Int = -1
    var maxDownloadHeight: Int = -1
    var cacheBehaviour: HttpClientFactory.CacheBehaviour = HttpClientFactory.CacheBehaviour.ENABLED
    @Volatile
    var resizeBitmap: Boolean = false

    init {
        // The caching attribute is an index into CacheBehaviour.values() and defaults to index 2.
        context.theme.obtainStyledAttributes(attrs, R.styleable.OnlineImageView, 0, 0).apply {
            try {
                setImageUrl(getString(R.styleable.OnlineImageView_imageUrl))
                resizeBitmap = getBoolean(R.styleable.OnlineImageView_resizeBitmap, false)
                maxDownloadWidth =
                    getDimensionPixelSize(R.styleable.OnlineImageView_maxDownloadWidth, -1)
                maxDownloadHeight =
                    getDimensionPixelSize(R.styleable.OnlineImageView_maxDownloadHeight, -1)
                cacheBehaviour = HttpClientFactory.CacheBehaviour.values()[getInt(
                    R.styleable.OnlineImageView_caching,
                    2
                )]
            } finally {
                recycle()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Without a lifecycle owner the scope stays null and no load is launched.
        scope = findViewTreeLifecycleOwner()?.lifecycleScope
        if (pendingLoad) {
            pendingLoad = true
            scope?.let {
                it.launch(Dispatchers.Main) {
                    loadImage()
                }
            }
        }
    }

    @JvmOverloads
    fun setImageUrl(url: String?, drawableFactory: (() -> Drawable?)? = null) {
        this.imageUrl = url
        this.fallbackFactory = drawableFactory
        this.drawableSource = WeakReference(drawableFactory)
        pendingLoad = true
        scope?.let {
            it.launch(Dispatchers.Main) {
                loadImage()
            }
        }
    }

    private suspend fun loadImage() {
        // The downloaded drawable is used when present. Otherwise the fallback factory runs, and a
        // null from it clears the image.
        val drawable = loadRunner.cancelPreviousThenRun { loadDrawable(imageUrl) }
        setImageDrawable(drawable ?: drawableSource.get()?.invoke())
    }

    companion object {
        /**
         * Size limits are passed only when resizeBitmap is set. With resizeBitmap true,
         * maxDownloadWidth -1 and a 300 px wide view, 300 is requested; with resizeBitmap false,
         * both limits are -1. A null URL skips the download and returns null, and a failed
         * download result becomes null through getOrNull.
         */
        private suspend fun OnlineImageView.loadDrawable(url: String?): Drawable? {
            val bitmap = BitmapDownloader.downloadBitmap(
                url ?: return null, cacheBehaviour,
                if (resizeBitmap) {
                    if (maxDownloadWidth > -1) maxDownloadWidth else width
                } else -1,
                if (resizeBitmap) {
                    if (maxDownloadHeight > -1) maxDownloadHeight else height
                } else -1
            ).getOrNull()
            return bitmap?.let { GraphicUtils.toDrawable(it, context) }
        }
    }
}
