package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import de.talnolor.app.permission.LocationPermissionChecker
import talnolor.OnboardingFavoriteView.OnboardingPage

/**
 * The kids app's onboarding (see KidsOnboardingNavigationRule): its pages ([OnboardingFavoriteView]) edit the home and
 * a favourite place; its finish button stores them one after the other and, once both are stored, asks for the
 * location where it is missing (the rule keeps the onboarding without it) and, once it is granted, finishes
 * (DispatchingClickListener kind 9: stores that the onboarding is done and goes on to the pending entry).
 */
open class KidsOnboardingScreen : BaseFragment() {
    private lateinit var pages: List<OnboardingFavoriteView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // built while the screen is created, as the pages register their result launchers
        val navigation = NavigationUtils.getNavigation(this)
        pages = listOf(OnboardingPage.HomePage, OnboardingPage.FavoritePage).map { OnboardingFavoriteView(this, navigation, it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        pages.forEach { layout.addView(it.createView(layout)) }
        val finishButton = Button(requireContext())
        finishButton.setText(de.talnolor.spf.R.string.haf_ok)
        finishButton.setOnClickListener { store(0) }
        layout.addView(finishButton)
        return ScrollView(requireContext()).apply { addView(layout) }
    }

    /** Stores the page at [index] and, once it is stored, the next; after the last one the location is asked for. */
    private fun store(index: Int) {
        if (index < pages.size) pages[index].onSuccess { store(index + 1) }
        else PermissionRequest(permissionsRequest!!, LocationPermissionChecker(requireContext()), null, PermissionResultListener { onPermissionsResult(it) }).requestWithLifecycle(viewLifecycleOwner)
    }

    /** The answer goes to the pages; the location granted, the onboarding finishes (refused, it stays). */
    override fun onPermissionsResult(result: Map<String, Boolean>) {
        pages.forEach { it.onPermissionsResult(result) }
        if (result[LocationPermissionChecker.MANAGED_PERMISSION] == true) DispatchingClickListener(9, this).onClick(requireView())
    }
}
