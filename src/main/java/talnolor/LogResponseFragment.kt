/*
 * Shows the logged response from the activity's RequestLogViewModel. Once the view exists, the
 * subtitle value fills the body text, and the image value is shown only while it is non-null. Both
 * observers follow the view's lifecycle, so they stop with the view.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import de.talnolor.spf.R
import de.talnolor.utils.ViewUtils

/**
 * The response page of the log details: the body as text, or as an image when the response is one
 * (both posted by DeferredAction's kind 3).
 */
class LogResponseFragment : Fragment() {

    /**
     * Scoped to the activity, so every fragment of the activity that asks for this type shares
     * this instance.
     */
    val viewModel by activityViewModels<RequestLogViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(de.talnolor.android.R.layout.haf_log_details_response_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bodyView = view.findViewById<TextView>(R.id.text_log_response_body)
        val imageView = view.findViewById<ImageView>(R.id.image_log_response)

        viewModel.mutableSubTitle.observe(viewLifecycleOwner) {
            bodyView.text = it
        }
        viewModel.mutableImage.observe(viewLifecycleOwner) {
            imageView.setImageBitmap(it)
            // A null bitmap clears the image and hides its view.
            ViewUtils.setVisible(imageView, it != null)
        }
    }
}
