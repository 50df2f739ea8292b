/*
 * Shows a camera preview and a list of results, and returns the result the user taps to another
 * screen. The camera view comes from a class loaded by reflection by name; if loading fails, the
 * error is logged and the screen navigates back, but the view is still built. A tapped result is
 * sent as a fragment result to the host id named in the arguments, and the fragment then navigates
 * back. A single-thread executor lives from onCreate to onDestroy, and a tooltip is shown on each
 * resume and removed on pause.
 */
package talnolor

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.utils.ViewUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.launch

public class CameraInputFragment : BaseFragment() {

    /**
     * Created in onCreate and shut down in onDestroy, so it can only be used between those two
     * callbacks; reading it before onCreate throws because it is lateinit.
     */
    lateinit var cameraExecutor: ExecutorService

    /**
     * Stays null when the reflective load fails; startPreview then returns at once and
     * onCreateView skips inserting the preview view.
     */
    var cameraInputProxy: CameraInputViewProxy? = null

    /**
     * Loaded with Class.forName and newInstance in onCreateView, so the class needs a public
     * no-argument constructor and must implement CameraInputViewProxy, or one of the handled
     * exceptions is thrown.
     */
    val proxyClassName: String = "de.talnolor.camerainputview.CameraInputView"

    val previewLimit: Int = 10

    val resultLimit: Int = 20

    var permissionResults: Map<String, Int> = emptyMap()

    lateinit var resultAdapter: CameraResultAdapter

    init {
        useBackNavIconIfPossible = true
    }

    fun startPreview() {
        val proxy = cameraInputProxy ?: return
        // fails early when the fragment, its view or the executor is not ready
        requireContext()
        cameraExecutor
        viewLifecycleOwner
        CameraPreviewCallback(this)
        proxy.startCamera()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    public override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The callback reads the target host id from the arguments on every tap; when that
        // argument is missing, the value is dropped but the fragment still navigates back.
        resultAdapter = CameraResultAdapter { value: String ->
            val targetHostId = arguments?.getString("LocationCameraInputScreen.LocationResultTarget")
            if (targetHostId != null) {
                val resultBundle = Bundle()
                resultBundle.putString("LocationCameraInputScreen.LocationResultText", value)
                FragmentResultManager.dispatchResult(resultBundle, targetHostId)
            }
            handleBackAction()
        }
        val view = inflater.inflate(R.layout.haf_screen_camera, container, false) as ViewGroup
        try {
            // After either caught failure, handleBackAction is called, yet this method goes on to
            // build the result list and return the view.
            cameraInputProxy = Class.forName(proxyClassName).newInstance() as CameraInputViewProxy
        } catch (ex: ClassCastException) {
            Log.e("CameraInputView", "Failed to cast class", ex)
            handleBackAction()
        } catch (ex: ClassNotFoundException) {
            Log.e("CameraInputView", "Failed to load class", ex)
            handleBackAction()
        }
        val cameraInputProxy = cameraInputProxy
        if (cameraInputProxy != null) {
            // The stub is replaced by the view the proxy creates; if the layout has no such stub,
            // no preview is shown.
            val cameraPreviewStub = view.findViewById<ViewStub>(de.talnolor.spf.R.id.camera_preview)
            if (cameraPreviewStub != null) {
                view.context
                ViewUtils.replaceLayout(cameraPreviewStub, cameraInputProxy.createPreviewView())
            }
        }
        val resultList = view.findViewById<RecyclerView>(de.talnolor.spf.R.id.camera_result_list)
        resultList.setLayoutManager(LinearLayoutManager(resultList.context))
        val context2 = resultList.context
        resultList.addItemDecoration(ListDividerDecoration(context2))
        resultList.setAdapter(resultAdapter)
        return view
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Launched in the fragment's lifecycleScope, so the coroutine is cancelled when the
        // fragment's lifecycle is destroyed.
        lifecycleScope.launch(block = StartCameraDialogContinuation(this, null))
    }

    public override fun onResume() {
        super.onResume()
        val viewBuilder = getTooltipBuilder()
        if (viewBuilder != null) {
            // The tooltip is added and shown on every resume and removed again in onPause, so it
            // only stays up while the fragment is resumed.
            viewBuilder.addTooltip(0, 0, null, 1, getString(R.string.haf_tooltip_location_via_camera_key), null)
            viewBuilder.showNextTooltip()
        }
    }

    public override fun onPause() {
        super.onPause()
        val viewBuilder = getTooltipBuilder()
        viewBuilder?.removeTooltipView()
    }

    public companion object {
        public const val DEFAULT_FLAGS: Int = 0
    }
}
