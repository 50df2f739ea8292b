package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import de.talnolor.spf.R
import de.talnolor.utils.ViewUtils

class LogRequestFragment : Fragment() {

    val viewModel by activityViewModels<RequestLogViewModel>()

    /**
     * Views are looked up in the current view on each access, so a view made again is the one
     * filled; null while there is no view.
     */
    private val headersView: TextView? get() = view?.findViewById<TextView>(R.id.text_log_request_headers)
    private val headersLabelView: TextView? get() = view?.findViewById<TextView>(R.id.text_log_request_headers_label)
    private val bodyView: TextView? get() = view?.findViewById<TextView>(R.id.text_log_request_body)
    private val urlView: TextView? get() = view?.findViewById<TextView>(R.id.text_log_request_url)
    private val httpMethodView: TextView? get() = view?.findViewById<TextView>(R.id.text_log_request_httpmethod)
    private val timeView: TextView? get() = view?.findViewById<TextView>(R.id.text_log_request_time)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(de.talnolor.android.R.layout.haf_log_details_request_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops updates when the view is destroyed; a view made
        // again observes anew.
        viewModel.footer.observe(viewLifecycleOwner) {
            // The headers section is only shown when there are headers
            val hasHeaders = !it.isNullOrEmpty()
            ViewUtils.setVisible(headersLabelView, hasHeaders)
            ViewUtils.setVisible(headersView, hasHeaders)
            headersView?.text = it
        }
        // The view model's field names do not match the views they fill; the pairing here is what
        // decides which text goes where.
        viewModel.title.observe(viewLifecycleOwner) {
            bodyView?.text = it
        }
        viewModel.startLabel.observe(viewLifecycleOwner) {
            urlView?.text = it
        }
        viewModel.description.observe(viewLifecycleOwner) {
            httpMethodView?.text = it
        }
        viewModel.endLabel.observe(viewLifecycleOwner) {
            timeView?.text = it
        }
    }
}
