/*
 * Lists the saved request profiles in sorted order. The user can pick one, delete one by swiping
 * with an undo offer, or delete one after confirming a long press. One ProfileItemListener handles
 * clicks, long clicks and swipes for every row. A pick is sent through FragmentResultManager under
 * the request code given to newInstance, if there is one, and the screen then goes back.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.spf.R
import de.talnolor.ui.view.HorizontalSwipeLayout
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.material.SnackbarUtils
import java.util.ArrayList
import java.util.Collections
import talnolor.BaseFragment as ActionFragment

class ProfileSelectFragment : ActionFragment() {

	var profileAdapter: ProfileAdapter? = null
	/**
	 * The request code is read from the arguments only once, on first use.
	 */
	val requestCodeLazy = lazy {
		arguments?.getString("de.talnolor.fragmentarguments.profiles.REQ_CODE")
	}

	companion object {
		/** The list answers the pick to [requestCode] (see requestCodeLazy). */
		fun newInstance(requestCode: String?): ProfileSelectFragment = ProfileSelectFragment().apply {
			arguments = Bundle().apply { putString("de.talnolor.fragmentarguments.profiles.REQ_CODE", requestCode) }
		}
	}

	init {
		setTitle(R.string.haf_option_profile_select)
		defaultMenuActions = true
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val listener = ProfileItemListener()
		profileAdapter = ProfileAdapter(requireContext(), listener, listener, listener)

		AppFeatures.getProfileProvider().profilesLiveData.observe(viewLifecycleOwner, ChangeObserverDispatcher(8, { profiles ->
			profileAdapter?.let { adapter ->
				@Suppress("UNCHECKED_CAST")
				val sortedProfiles = ArrayList((profiles as List<RequestProfile>?) ?: emptyList())
				Collections.sort(sortedProfiles)
				adapter.items = sortedProfiles
				adapter.notifyDataSetChanged()
			}
		}))
		AppFeatures.getProfileProvider().eventsLiveData.observeEvent(viewLifecycleOwner, observer = Observer(LiveDataDispatcher(25, this)::onChanged))

		val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_profile_list, container, false) as ViewGroup

		val listView = view.findViewById<ListView>(R.id.list_profiles)
		listView.setEmptyView(view.findViewById(R.id.profile_list_empty))
		listView.adapter = profileAdapter

		if (!view.resources.getBoolean(R.bool.haf_dividers_enabled)) {
			listView?.divider = null
		}

		return view
	}

	override fun onResume() {
		// Rows are redrawn on every return to the screen, before the base class resumes.
		profileAdapter?.notifyDataSetChanged()

		super.onResume()
	}

	inner class ProfileItemListener : View.OnClickListener, View.OnLongClickListener, HorizontalSwipeLayout.OnSwipeListener {

		override fun onSwipe(swipeLayout: HorizontalSwipeLayout) {
			// The swiped row's profile is read from its tag and deleted at once; undo is offered
			// afterwards through the snackbar's action.
			val requestProfile = swipeLayout.getTag(R.id.tag_profile) as RequestProfile
			AppFeatures.getProfileProvider().deleteProfile(requestProfile)

			profileAdapter?.notifyDataSetChanged()

			// Without a view the delete still happens, but no undo is offered.
			view?.let {
				SnackbarUtils.createSnackbar(it, R.string.haf_undo_delete_option, Snackbar.LENGTH_LONG)
					.setAction(R.string.haf_undo, ClickHandler(28, this@ProfileSelectFragment))
					.show()
			}
		}

		override fun onClick(v: View) {
			// A row without a profile tag still sends a result, with a null ID.
			val profile = v.getTag(R.id.tag_profile) as? RequestProfile

			requestCodeLazy.value?.let { requestCode ->
				FragmentResultManager.dispatchResult(Bundle().apply {
					putString("de.talnolor.fragmentresults.profiles.ID", profile?.id)
				}, requestCode)
			}

			// The screen goes back even when no request code was given.
			handleBackAction()
		}

		override fun onLongClick(v: View): Boolean {
			// Returning false leaves the long press unhandled when the row has no profile.
			val profile = v.getTag(R.id.tag_profile) as? RequestProfile ?: return false

			AlertDialog.Builder(v.context).apply {
				setTitle(R.string.haf_profiles_delete)
				setPositiveButton(R.string.haf_yes, DialogClickHandler(9, profile))
				// The No button has no listener, so it only closes the dialog.
				setNegativeButton(R.string.haf_no, null)
			}.show()

			return true
		}
	}
}
