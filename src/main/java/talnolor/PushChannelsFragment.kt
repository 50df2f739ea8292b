/*
 * Shows the push channel checkboxes for a subscription held in a view model that this fragment
 * shares with other screens. onCreate reads the scope name from the arguments. onCreateView uses
 * that name to fetch the scoped PushAboViewModel, then inflates and binds the screen. Accepting
 * builds the subscription and leaves the flow.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import de.talnolor.android.R as LayoutR
import de.talnolor.spf.R
import de.talnolor.utils.livedata.BindingUtils

/**
 * Shows the checkboxes for the push channels.
 */
class PushChannelsFragment : BaseFragment() {

    var scopeName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreateView reads this name with !!, so onCreate throws here when the argument is
        // missing.
        scopeName = arguments?.getString("ScopedViewModels.scopeName")
        if (scopeName == null)
            throw IllegalArgumentException("viewmodelscope needs to be provided")
        setTitle(R.string.haf_push_channels)
        defaultMenuActions = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val viewModel = scopedViewModelProvider(requireActivity(), this, scopeName!!).get(PushAboViewModel::class.java)

        val viewGroup = inflater.inflate(LayoutR.layout.haf_screen_checkboxes, container, false) as ViewGroup

        val button = viewGroup.findViewById<Button>(R.id.accept_button)
        if (button != null) {
            button.visibility = View.VISIBLE
            button.setText(R.string.haf_accept)
            button.setOnClickListener {
                viewModel.buildAbo()
                // Inclusive pop removes the entry named by this string and every entry above it.
                parentFragmentManager.popBackStack(getString(R.string.haf_push_abo_info), FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            // The setting defaults to true. When it is false, the button is enabled only as
            // subscriptionBits allows.
            if (!AppSettings.instance.getBoolean("PUSH_ACTIVATE_NO_CHANNELS", true)) {
                BindingUtils.bindEnabled(button, viewLifecycleOwner, viewModel.subscriptionBits)
            }
        }

        // A layout without this header view is accepted, and the description is then skipped.
        viewGroup.findViewById<TextView>(R.id.checkboxes_header_text).apply {
            if (this != null) {
                text = resources.getString(R.string.haf_push_channels_description)
            }
        }

        PushAboViews.bindPushChannels(
            requireContext(),
            viewLifecycleOwner,
            viewGroup.findViewById(R.id.checkboxes_container),
            viewModel
        )

        return viewGroup
    }
}
