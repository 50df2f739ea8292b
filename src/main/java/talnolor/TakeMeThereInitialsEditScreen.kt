package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.spf.R

/**
 * Lets the user enter the initials a take-me-there location is shown with. The initials given
 * under "TakeMeThereInitialsEditScreen.initials" in the arguments are offered for editing; the
 * entered ones are sent as a fragment result under the request key given in the arguments, with
 * the same key.
 */
class TakeMeThereInitialsEditScreen : BaseFragment() {

    private var input: EditText? = null

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        addSimpleMenuAction(R.string.haf_action_done, 0) { sendResult() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(R.string.haf_takemethere_initials_title)
        val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_takemethere_initials_edit, container, false)
        input = view.findViewById<EditText>(R.id.input_takemethere_initials)?.apply {
            setText(arguments?.getString("TakeMeThereInitialsEditScreen.initials"))
            setSelection(text.length)
            imeOptions = EditorInfo.IME_ACTION_DONE
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendResult()
                    true
                } else {
                    false
                }
            }
        }
        return view
    }

    /**
     * Sends the entered initials (none when the field is empty) and closes the screen.
     */
    fun sendResult() {
        val initials = input?.text?.toString()?.trim()
        val result = Bundle()
        if (!initials.isNullOrEmpty()) {
            result.putString("TakeMeThereInitialsEditScreen.initials", initials)
        }
        val requestKey = requireArguments().getString("TakeMeThereInitialsEditScreen.requestKey")
        if (requestKey != null) {
            FragmentResultManager.dispatchResult(result, requestKey)
        }
        provideTalnolorViewNavigation().goBack()
    }
}
