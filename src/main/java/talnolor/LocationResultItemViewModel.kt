/*
 * Extends a location list row with search-specific display. Its icon, title and description each
 * combine the base value with an optional refined suggestion and fall back to the base value when
 * no suggestion is set. Titles pass through highlightMatches, which bolds the starts of words that
 * begin with a word of the current query. The combined live data are built in init from the
 * superclass getters, and the overriding getters then return them. Further flags decide whether
 * the row can be made a favorite, whether product icons show and whether the direction is hidden.
 */
package talnolor

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.lifecycle.LiveData
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.utils.livedata.multiMapLiveData
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import androidx.lifecycle.MutableLiveData as ValueLiveData
import talnolor.AppSettings as ApplicationScope

class LocationResultItemViewModel(location: Location, context: Context, refinable: Boolean) :
    LocationItemViewModel(context, location) {
    /**
     * Read by highlightMatches when a title is mapped; if it is null or blank, the title is left
     * unmarked.
     */
    @JvmField
    var query: String? = null
    /**
     * Holds the chosen refined suggestion; null means the location's own icon, title and
     * description are shown.
     */
    @JvmField
    val refineState: ValueLiveData<SuggestionItem?> = ValueLiveData<SuggestionItem?>(null)
    @JvmField
    val isRefinable: Boolean
    @JvmField
    var iconData: LiveData<Drawable?>
    @JvmField
    var titleData: LiveData<CharSequence?>
    @JvmField
    val descriptionData: LiveData<CharSequence?>
    /** The color resource of the row's divider; the adapter sets the dark one below a group. */
    @JvmField
    var rank = R.color.haf_divider

    /**
     * These read the base getters through super, because the overrides below return these very
     * fields, which are not yet assigned here.
     */
    init {
        iconData = multiMapLiveData(super.drawable2,
            refineState,
            DrawableMapper
        )
        descriptionData = multiMapLiveData(super.description,
            refineState,
            DescriptionMapper(this))
        titleData = multiMapLiveData(super.title,
            refineState,
            TitleMapper(this)
        )
        isRefinable = refinable
    }

    override val dividerColor: Int get() {
        return rank
    }

    override val isSpecialItem: Boolean get() {
        return true
    }

    override val isLocationFavorable: Boolean get() {
        // The row can be made a favorite only if it is refinable, the base allows it, and either
        // the refined suggestion comes from history or the location needs no refining.
        return isRefinable && super.isLocationFavorable && (refineState.value?.isHistory == true || !location.isToRefine)
    }

    override val drawable2: LiveData<Drawable?> get() {
        return iconData
    }

    override val description: LiveData<CharSequence?> get() {
        return descriptionData
    }

    override val title: LiveData<CharSequence?> get() {
        return titleData
    }

    fun hasProductsToShow(): Boolean {
        // Products are never shown while the STATION_LIST_HIDE_PRODUCTS setting is on; otherwise
        // only stations with at least one product qualify.
        return !ApplicationScope.instance.getBoolean("STATION_LIST_HIDE_PRODUCTS", false) &&
                (location.type == Location.TYPE_STATION && !location.products.isEmpty())
    }

    override val isDirectionHidden: Boolean get() {
        // Requires the hide flag and a last known geo point, and applies only to the three listed
        // location types.
        return hideDirection && (location.type == Location.TYPE_STATION || location.type == 3 || location.type == 2) && lastGeoPoint != null
    }

    fun isWithoutProducts(): Boolean {
        return !hasProductsToShow()
    }

    override val maxLines: Int get() {
        return Int.MAX_VALUE
    }

    companion object {
        // marks in bold the words of the text that start with a word of the query
        @JvmStatic
        fun highlightMatches(viewModel: LocationResultItemViewModel, sequence: CharSequence): CharSequence {
            val str = sequence.toString()
            val query = viewModel.query

            var spannableString: CharSequence = sequence
            val lowercase: String = str.lowercase(Locale.getDefault())
            var lowercaseQuery: String? = null

            if (query != null) {
                lowercaseQuery = query.trim().lowercase(Locale.getDefault())
            }

            // A query that trims to empty returns the text unchanged and unstyled.
            if (lowercaseQuery != null && lowercaseQuery.length != 0) {
                val spannable: Spannable = SpannableString(spannableString)
                // Matching runs on a lowercased copy of the text, and its offsets are applied to
                // the original spannable.
                val matcher: Matcher = Pattern.compile("(\\w*)").matcher(lowercase)
                // The query is split on non-word characters, so "main st" gives the words main and
                // st.
                val words = Regex("\\W").split(lowercaseQuery)
                    .toTypedArray<String>()
                while (matcher.find()) {
                    // The pattern also matches empty runs between words; these runs are skipped.
                    if (matcher.group().trim().length > 0) {
                        for (word in words) {
                            // Bolds from the word's start for the length of the query word, so the
                            // query "sta" in "Main Station" bolds offsets 5 to 8.
                            if (matcher.group().startsWith(word, false)) {
                                val start = matcher.start(0)
                                val end = start + word.length
                                spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, 0)
                            }
                        }
                    }
                }
                spannableString = spannable
            }
            return spannableString
        }
    }
}

/**
 * The icon of a location item: the icon of its refined suggestion, once there is one, else the
 * location's own.
 */
object DrawableMapper : (Drawable?, SuggestionItem?) -> Drawable? {
    override fun invoke(drawable: Drawable?, refined: SuggestionItem?): Drawable? = refined?.icon ?: drawable
}

/**
 * The description of a location item: the subtitle of its refined suggestion, once there is one,
 * else the location's own description.
 */
class DescriptionMapper(private val viewModel: LocationResultItemViewModel) : (CharSequence?, SuggestionItem?) -> CharSequence? {
    override fun invoke(description: CharSequence?, refined: SuggestionItem?): CharSequence? =
        refined?.subtitle ?: description
}

/**
 * The title of a location item with the words of the search query marked: the refined
 * suggestion's title, once there is one, else the location's own.
 */
class TitleMapper(private val viewModel: LocationResultItemViewModel) : (CharSequence?, SuggestionItem?) -> CharSequence? {
    override fun invoke(title: CharSequence?, refined: SuggestionItem?): CharSequence? {
        // If both the refined title and the base title are null, the result is null without
        // highlighting.
        val text: CharSequence = refined?.title ?: title ?: return null
        return LocationResultItemViewModel.highlightMatches(viewModel, text)
    }
}
