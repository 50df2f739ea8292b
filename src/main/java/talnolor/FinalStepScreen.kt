/*
 * Builds the onboarding's last page in code, as a vertical column holding a text and an OK button.
 * The button's click listener is given the step view model, this fragment and the code 9.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider

/** The last step of the kids app's onboarding: the user confirms that the favourites are set. */
open class FinalStepScreen : BaseFragment() {
    /**
     * Created on first use and scoped to this fragment, so the click listener and any later access
     * share one instance.
     */
    val viewModel: StepViewModel by lazy { ViewModelProvider(this)[StepViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val text = TextView(context)
        text.setText(de.talnolor.spf.R.string.haf_kids_onboarding_favorite_page_text)
        layout.addView(text)
        val button = Button(context)
        button.setText(de.talnolor.spf.R.string.haf_ok)
        button.setOnClickListener(ActionClickListener3(9, viewModel, this))
        layout.addView(button)
        return layout
    }
}
