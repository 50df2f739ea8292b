/*
 * Screen that lets the user pick monitor flags for a push subscription, working on a
 * PushAboViewModel shared through a named view model scope. onCreate must run first: it reads the
 * scope name from the arguments and stops if none is given. onCreateView then fetches the view
 * model from that scope and inflates the checkbox layout. It adds one checkbox set for the flags
 * and shows an accept button that stays enabled only while flags are active.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import de.talnolor.spf.R
import de.talnolor.utils.livedata.BindingUtils

class MonitorFlagsFragment : BaseFragment() {

    private var scopeName: String? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scopeName = arguments?.getString("ScopedViewModels.scopeName")
        // A missing "ScopedViewModels.scopeName" argument throws IllegalArgumentException here, so
        // the screen cannot open without a scope.
        requireNotNull(scopeName) { "viewmodelscope needs to be provided" }
        setTitle(R.string.haf_push_monitorflags)
        defaultMenuActions = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // checkNotNull relies on onCreate having set scopeName, and it throws
        // IllegalStateException if it has not.
        val viewModel = scopedViewModelProvider(requireActivity(),this,checkNotNull(scopeName)).get(PushAboViewModel::class.java)

        val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_checkboxes, container, false)

        // The layout hides the accept button by default, so it is made visible here; if the id is
        // absent, apply is skipped.
        view.findViewById<Button>(R.id.accept_button)?.apply {
            visibility = View.VISIBLE
            setText(R.string.haf_accept)
            setOnClickListener(RssChannelClickListener(8, viewModel,
               this@MonitorFlagsFragment))
            // The enabled state follows hasActiveFlags, bound with viewLifecycleOwner rather than
            // the fragment itself.
            BindingUtils.bindEnabled(this, viewLifecycleOwner, viewModel.hasActiveFlags)
        }

        view.findViewById<TextView>(R.id.checkboxes_header_text)?.apply {
            text = resources.getString(R.string.haf_push_monitorflags_description)
        }

        PushAboViews.addFlagCheckboxes(requireContext(), view.findViewById(R.id.checkboxes_container), viewModel)
        return view
    }

}
