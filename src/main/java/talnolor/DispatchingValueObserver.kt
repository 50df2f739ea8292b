/*
 * A single LiveData Observer whose onChanged branches on kind to update a different screen element
 * for each emitted value. Kind 0 and the else branch attach a click listener for an ExternalLink
 * to a Button. Kind 1 rebuilds a location search's merged suggestion list. Kinds 2 and 3 set a
 * ComplexButton summary from an Int, and kind 4 shows the line-filter description of a
 * ConnectionRequest. target and view are kept as Any and cast again on every change.
 */
package talnolor

import android.widget.Button
import androidx.lifecycle.Observer
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ComplexButton
import de.talnolor.utils.options.LineFilterDescriptionProvider
import java.util.Collections

/**
 * kind picks how target, view and value are cast; a mismatched pairing throws ClassCastException.
 */
class DispatchingValueObserver(private val kind: Int, private val target: Any, private val view: Any) :
    Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            // setOnClickListener replaces the earlier listener, so the button always acts on the
            // latest emitted link.
            0 -> {
                val presenter = target as ConnectionDetailsScreen
                (view as Button).setOnClickListener(
                    DispatchingClickListener2(
                        1, presenter,
                        value as ExternalLink
                    )
                )
            }

            1 -> {
                // The emitted list becomes the results of the section keyed by view, and the
                // combined list is then rebuilt from all enabled sections.
                val target = target as LocationSearchViewModel
                (target.sectionMap[view as SuggestionItem.SuggestionType] as LocationSearchViewModel.Section).results =
                    value as SuggestionList?
                val arrayList = SuggestionList()
                // Collections.sort is stable, so entries that compare equal keep this history,
                // contacts, kernel order after sorting.
                if (target.isSectionEnabled(SuggestionItem.SuggestionType.HISTORY)) target.addSection(
                    SuggestionItem.SuggestionType.HISTORY,
                    arrayList
                )
                if (target.isSectionEnabled(SuggestionItem.SuggestionType.CONTACTS)) target.addSection(
                    SuggestionItem.SuggestionType.CONTACTS,
                    arrayList
                )
                if (target.isSectionEnabled(SuggestionItem.SuggestionType.KERNEL)) target.addSection(
                    SuggestionItem.SuggestionType.KERNEL,
                    arrayList
                )
                Collections.sort(
                    arrayList,
                    SuggestionComparator(2)
                )
                // Online results are appended after the first sort and the list is sorted again,
                // so they are merged among the local entries rather than left at the end.
                if (target.isSectionEnabled(SuggestionItem.SuggestionType.ONLINE)) {
                    arrayList.trimToSize()
                    target.addSection(SuggestionItem.SuggestionType.ONLINE, arrayList)
                    Collections.sort(arrayList, SuggestionComparator(2))
                }
                // The list is published before refreshState runs.
                target.suggestions.value = arrayList
                target.refreshState()
            }

            2 -> {
                val config = target as PushSubscribeFragment
                val complexButton = view as ComplexButton
                val integer = value as Int?
                if (integer != null) {
                    // The whole array is scanned and the last matching index wins: for
                    // leadTimeMinutes [5, 10, 10] and value 10, i ends as 2; with no match it
                    // stays -1.
                    var i = -1
                    for (i2 in config.leadTimeMinutes.indices) {
                        i = if (config.leadTimeMinutes[i2] == integer) i2 else i
                    }
                    // A null value or a value with no matching lead time leaves the summary
                    // unchanged.
                    if (i != -1) {
                        val summary = config.leadTimeTexts[i]
                        complexButton.setSummaryText(summary)
                    }
                }
            }

            // value is cast to a non-null Int, so a null value throws here.
            3 -> {
                val config = target as ReminderSettingsFragment
                (view as ComplexButton).setSummaryText(
                    config.getReminderLabel(value as Int)
                )
            }

            4 -> {
                val target = target as ViaOptionViewFactory
                val complexButton = view as ComplexButton
                val description: String?
                val request = value as ConnectionRequest?
                description = if (request != null) {
                    val lineFilterDescriptionProvider =
                        LineFilterDescriptionProvider(target.context, request)
                    lineFilterDescriptionProvider.optionsDescription
                } else {
                    target.context.getString(R.string.haf_option_line_filter_default)
                }
                complexButton.setSummaryText(description)
            }

            else -> {
                // Reached for every kind other than 0 to 4.
                val config = target as ConnectionDetailsScreen
                val view = view as Button
                view.setOnClickListener(ConnectionDetailsClickListener(config, value as ExternalLink, 0))
            }
        }
    }

}
