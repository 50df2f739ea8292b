/*
 * Provides the dialog text for a SmartLocationEditor working on a FavoriteLocationViewModel. The
 * constructor links the editor to the fragment through a location search request handler and an
 * icon picker, each keyed under the given scope. The overrides return the resource ids for the
 * delete-confirmation and save-or-discard prompts, plus a formatted delete message built from the
 * candidate's title.
 */
package talnolor

import android.text.TextUtils
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import de.talnolor.spf.R
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.IconPickerFactoryImplementation
import talnolor.BaseFragment as ActionFragment

/**
 * ServiceRegistry.callbackResult must be set before construction, or the !! throws. For scope
 * "fav", the handler keys are "fav.locationSearch" and "fav.iconPicker".
 */
class FavoriteDeleteConfirm(talnolorView: ActionFragment,
                            activityResultLauncher: ActivityResultLauncher<*>,
                            talnolorViewNavigation: FragmentPagerState,
                            viewModel: FavoriteLocationViewModel,
                            scope: String,
                            activityResultCaller: ActivityResultCaller
) : SmartLocationEditor(
    talnolorView.requireContext(),
    activityResultLauncher,
    viewModel,
    ServiceRegistry.callbackResult!!
        .createRequestHandler(talnolorViewNavigation, talnolorView, "$scope.locationSearch"),
    IconPickerFactoryImplementation(talnolorViewNavigation, talnolorView, "$scope.iconPicker")
        .create(talnolorView.requireContext(), activityResultCaller),
    activityResultCaller
) {

    override fun getNegativeLabel() = R.string.haf_kids_stay

    override fun getPositiveLabel() = R.string.haf_kids_leave

    /**
     * The title is HTML-escaped before it is wrapped in strong tags, so a title like "A&B" becomes
     * "A&amp;B" and cannot inject markup. A missing title gives empty bold text, and a null parse
     * result falls back to "".
     */
    override fun getDeleteConfirmMessage(): CharSequence =
        TalnolorTextUtils.fromHtml(
            context.getString(
                R.string.haf_kids_favorite_edit_confirm_delete,
                "<strong>${TextUtils.htmlEncode(viewModel.candidateSource.value?.title ?: "")}</strong>"
            )
        ) ?: ""

    override fun getSaveOrDiscardMessage() = R.string.haf_kids_favorite_edit_confirm_cancel

    override fun getDiscardNegativeLabel() = R.string.haf_cancel

    override fun getDiscardPositiveLabel() = R.string.haf_delete
}
