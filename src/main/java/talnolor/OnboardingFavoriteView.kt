/*
 * Builds one onboarding page for setting a location, with the home or favourite variant chosen by
 * the page object. A lazily created view model backs the avatar, name and location fields, and the
 * helper opens the icon dialog and handles permission results under a key per page type.
 * createView inflates the layout once, then binds fields and registers message and save observers.
 * onSuccess starts saving only for a complete candidate, and the stored callback runs when the
 * view model emits a save event.
 */
package talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import de.talnolor.android.R
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.ui.view.ErasableEditText
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.livedata.observeEvent

class OnboardingFavoriteView(
    onBoardingScreen: BaseFragment,
    viewNavigation: FragmentPagerState,
    val page: OnboardingPage
) : OnboardingView(onBoardingScreen), OnboardingPageView {

    override val liveDataOwner: FavoriteLocationViewModel
        get() = viewModel

    /**
     * Null until onSuccess accepts a complete candidate, so save events before that run nothing.
     */
    private var onSuccessCallback: Runnable? = null

    /**
     * Although lazy, this is created during construction because the helper initialiser below
     * reads it.
     */
    val viewModel by lazy {
        SmartLocationViewModelFactory(
            onBoardingScreen, this
        ).invoke()
    }

    /**
     * type goes into the helper's key, so each page variant gets its own key.
     */
    sealed class OnboardingPage(
        val type: Int, @StringRes val descriptionRes: Int,
        @StringRes val nameHintRes: Int?, @StringRes val locationHintRes: Int,
        val hasNameInput: Boolean
    ) {
        object HomePage : OnboardingPage(
            0,
            de.talnolor.spf.R.string.haf_kids_onboarding_home_page_description,
            null, de.talnolor.spf.R.string.haf_kids_onboarding_home_page_location_hint,
            true
        )

        object FavoritePage : OnboardingPage(
            1,
            de.talnolor.spf.R.string.haf_kids_onboarding_favorite_page_text,
            de.talnolor.spf.R.string.haf_kids_onboarding_favorite_page_name_hint,
            de.talnolor.spf.R.string.haf_kids_onboarding_favorite_page_location_hint,
            false
        )
    }

    /**
     * permissionsRequest is asserted non-null, so building this view on a screen without one
     * throws NullPointerException.
     */
    private val helper = FavoriteDeleteConfirm(
        onBoardingScreen,
        onBoardingScreen.permissionsRequest!!,
        viewNavigation,
        viewModel,
        "OnboardingFavorite.${page.type}",
        onBoardingScreen
    )

    override fun onPermissionsResult(result: Map<String, Boolean>) =
        helper.onPermissionsResult(result)

    /**
     * Cached layout, so a later createView call returns the same view without inflating again.
     */
    private var view: View? = null

    override fun createView(container: ViewGroup): View {

        val layout = view ?: LayoutInflater.from(context)
            .inflate(
                R.layout.haf_screen_takemethere_item_edit_onboarding,
                container, false
            )
            .also { view = it }

        // Runs on every createView call, as do the bindings and observers below, including when
        // the cached view is reused.
        helper.onCreateView()

        layout.findViewById<View>(R.id.layout_avatar)?.setOnClickListener {
            // the icon menu opens at the avatar, as the favourite editor's opens at its icon
            helper.view = it
            helper.openIconDialog()
        }

        val imageView: ImageView = layout.findViewById(de.talnolor.spf.R.id.kidsapp_avatar_icon)
        BindingUtils.bindDrawable(imageView, onboardingScreen, viewModel.createDisplayText(context))

        layout.findViewById<ErasableEditText>(de.talnolor.spf.R.id.input_takemethere_name)?.apply {
            BindingUtils.bindEditText(editText, onboardingScreen, viewModel.aliasLiveData, SearchTextHandler(this@OnboardingFavoriteView))
            page.nameHintRes?.let { editText.setHint(it) }
            // hasNameInput true hides this editable field and shows the read-only name text below;
            // false does the opposite.
            visibility = if(!page.hasNameInput) View.VISIBLE else View.GONE
        }

        layout.findViewById<TextView>(de.talnolor.spf.R.id.text_takemethere_name)?.apply {
            BindingUtils.bindText(this, onboardingScreen, viewModel.aliasLiveData)
            visibility = if(!page.hasNameInput) View.GONE else View.VISIBLE
        }

        layout.findViewById<TextView>(de.talnolor.spf.R.id.button_takemethere_location)?.apply {
            BindingUtils.bindText(this, onboardingScreen, viewModel.nameLiveData)
            setHint(page.locationHintRes)
            setOnClickListener {
                viewModel.selectLocation()
            }
        }

        layout.findViewById<TextView>(de.talnolor.spf.R.id.text_takemethere_onboarding_page_description)?.apply {
            setText(page.descriptionRes)
        }

        viewModel.messages.observeEvent(onboardingScreen, observer = {
            showErrorDialog(it.get(context))
        })
        // Fires for each save event, running whichever callback onSuccess stored last.
        viewModel.saveEventsSource.observeEvent(onboardingScreen) {
            onSuccessCallback?.run()
        }

        return layout
    }

    override fun onSuccess(onSuccess: Runnable) {
        val candidate: SmartLocationCandidate? = viewModel.candidateSource.value
        // No candidate or an incomplete one leaves the callback unstored and marks nothing, so
        // onSuccess is never run.
        if (candidate == null || !candidate.isComplete) {
            return
        }
        onSuccessCallback = onSuccess
        viewModel.markFavorite()
    }

}
