/*
 * Shows an editable circular dial of quick-access locations and an avatar. onCreateView reads the
 * maximum slot count from settings and uses it both for the KidsDialAdapter and for the
 * CircularLayout's fixed child count and start angle. The location history's live items feed the
 * adapter, and changes to the avatar from a globally scoped view model trigger a full adapter
 * refresh. Tapping a location opens FavoriteLocationDialog with the candidate marked as quick
 * access, and tapping the avatar navigates to KidsAvatarEditFragment. The view and adapter
 * references are released in onDestroyView.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.talnolor.android.R
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.data.history.putSmartLocationCandidate
import de.talnolor.ui.view.CircularLayout

open class KidsDialEditScreen : BaseFragment() {
    private var rootView: View? = null
    private var adapter: KidsDialAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        useBackNavIconIfPossible = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.haf_screen_dial_edit, container, false).apply {
            this@KidsDialEditScreen.title = getString(de.talnolor.spf.R.string.haf_kids_dial_edit_screen_title)
        }

        val appSettings = AppSettings.getInstance()
        // Any exception while reading or parsing the setting falls back to 5 slots.
        val maxCount = try {
            appSettings.getString("TAKEMETHERE_MAX_ITEM_COUNT", null).toInt()
        } catch (e: Exception) {
            5
        }

        val circularLayout = rootView!!.findViewById<CircularLayout>(de.talnolor.spf.R.id.kidsapp_selection_circle)
        adapter = KidsDialAdapter(maxCount, context).also {
            it.listener = CandidateListener()
        }

        circularLayout.apply {
            fixedChildCount = maxCount
            // The first slot is centred in its segment, measured from 270°. For example, 5 slots
            // span 72° each, so the start is 36 + 270 = 306°.
            startAngle = (360f / maxCount) / 2 + 270f
            this.adapter = this@KidsDialEditScreen.adapter
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, and the
        // null-safe call skips them after the adapter is cleared.
        History.getQuickAccessLocationHistory().liveItems.observe(viewLifecycleOwner) {
            adapter?.setItems(it)
        }

        provideGlobalScopedAndroidViewModel(AvatarViewModel::class.java, "KidsAppAvatarViewModel").avatar
            .observe(viewLifecycleOwner) {
                adapter?.notifyDataSetChanged()
            }

        return rootView
    }

    override fun supportsNavigationDrawer(): Boolean {
        return false
    }

    override fun supportsBottomNavigation(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rootView = null
        adapter = null
    }

    private inner class CandidateListener : DialAdapter.CandidateListener {
        override fun onLocationClicked(candidate: SmartLocationCandidate?) {
            // A null candidate does nothing.
            candidate?.let {
                val fragment = FavoriteLocationDialog()
                fragment.arguments = Bundle().apply {
                    putSmartLocationCandidate("FavoriteLocationViewModel.originalLocation", it)
                    putBoolean("FavoriteLocationViewModel.quickAccess", true)
                }
                fragment.show(requireActivity().supportFragmentManager, SmartLocationUi.EDITOR_TAG)
            }
        }

        override fun onAvatarClicked() {
            NavigationUtils.getNavigation(this@KidsDialEditScreen).showViewAt(KidsAvatarEditFragment(), 7)
        }
    }
}
