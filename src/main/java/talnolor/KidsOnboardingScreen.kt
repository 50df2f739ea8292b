package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The welcome screen of the kids app's onboarding (see KidsOnboardingNavigationRule): it offers the
 * introduction ([IntroStepScreen]) and the favourites step ([FinalStepScreen]); its finish button
 * (DispatchingClickListener kind 9) stores that the onboarding is done and goes on to the pending entry.
 */
open class KidsOnboardingScreen : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val text = TextView(context)
        text.setText(de.talnolor.spf.R.string.haf_kids_onboarding_home_page_description)
        layout.addView(text)
        val introButton = Button(context)
        introButton.setText(de.talnolor.spf.R.string.haf_kids_onboarding_favorite_page_text)
        introButton.setOnClickListener { NavigationUtils.getNavigation(this).showViewAt(IntroStepScreen(), 7) }
        layout.addView(introButton)
        val favoritesButton = Button(context)
        favoritesButton.setText(de.talnolor.spf.R.string.haf_kids_onboarding_favorite_page_name_hint)
        favoritesButton.setOnClickListener { NavigationUtils.getNavigation(this).showViewAt(FinalStepScreen(), 7) }
        layout.addView(favoritesButton)
        val finishButton = Button(context)
        finishButton.setText(de.talnolor.spf.R.string.haf_ok)
        finishButton.setOnClickListener(DispatchingClickListener(9, this))
        layout.addView(finishButton)
        return layout
    }
}
