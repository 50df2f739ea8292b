/*
 * Builds its view in code: a scroll view around a padded vertical layout that holds an
 * indeterminate progress bar above a list of groups. The view model's loading flag shows or hides
 * the progress bar. Each emission of its info box groups rebuilds the list. Tapping a box wraps it
 * in a JSON parcel and shows a new TariffListScreen through the navigation.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import de.talnolor.spf.R
import de.talnolor.utils.JsonParcel

/**
 * Lists the tariff info box groups of a connection: each group's caption, then its boxes. A tap on
 * a box opens the tariff list of that box.
 */
class TariffInfoBoxGroupScreen : BaseFragment() {

    /**
     * onCreateView reads this field once, so setting it after the view exists does not change that
     * view.
     */
    private var viewModel: TariffInfoBoxGroupViewModel? = null

    init {
        // The title is set in the initializer, before any lifecycle callback runs.
        setTitle(R.string.haf_nav_title_tariff)
    }

    /** Must be set before the view is created; without it the screen stays empty. */
    fun setViewModel(viewModel: TariffInfoBoxGroupViewModel) {
        this.viewModel = viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = context.resources.getDimensionPixelSize(R.dimen.haf_tariff_group_screen_padding)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        val progress = ProgressBar(context).apply { isIndeterminate = true }
        val groupList = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        content.addView(progress)
        content.addView(groupList)

        val model = viewModel
        if (model == null) {
            // With no model the progress bar is hidden and the group list stays empty.
            progress.visibility = View.GONE
        } else {
            model.loading.observe(viewLifecycleOwner) { loading ->
                progress.visibility = if (loading == true) View.VISIBLE else View.GONE
            }
            // Observing with viewLifecycleOwner removes both observers when the view is destroyed.
            model.infoBoxGroups.observe(viewLifecycleOwner) { groups -> showGroups(groupList, groups) }
        }
        return ScrollView(context).apply { addView(content) }
    }

    private fun showGroups(groupList: LinearLayout, groups: List<TariffInfoBoxGroup>) {
        // Clearing the list first keeps repeated emissions from adding duplicate rows.
        groupList.removeAllViews()
        val context = groupList.context
        val padding = context.resources.getDimensionPixelSize(R.dimen.haf_tariff_group_screen_padding)
        for (group in groups) {
            group.caption?.let { caption ->
                val captionView = TextView(context)
                captionView.text = caption
                captionView.setPadding(0, padding, 0, padding)
                ViewCompat.setAccessibilityHeading(captionView, true)
                groupList.addView(captionView)
            }
            for (box in group.tariffInfoBoxList) {
                val boxView = TextView(context)
                // Null and empty texts are dropped; for example, title "Day ticket", subline null
                // and description "" show only "Day ticket".
                boxView.text = listOfNotNull(box.title, box.subline, box.description)
                    .filter { it.isNotEmpty() }
                    .joinToString("\n")
                boxView.setPadding(0, padding, 0, padding)
                boxView.setOnClickListener { showTariffList(box) }
                groupList.addView(boxView)
            }
        }
    }

    /** Opens the tariff list of the box, as the tariff link of an info box does. */
    private fun showTariffList(box: TariffInfoBox) {
        val args = Bundle()
        args.putParcelable(
            "de.talnolor.tariff.TariffListScreen.EXTRA_TRF_INFO_BOX",
            JsonParcel(JsonParcel.Payload.FromSerializableX(box, TariffInfoBox.serializer()))
        )
        val screen = TariffListScreen()
        screen.arguments = args
        NavigationUtils.getNavigation(this).showViewAt(screen, 7)
    }
}
