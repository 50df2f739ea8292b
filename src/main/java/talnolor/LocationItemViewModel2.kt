package talnolor

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.lifecycle.LiveData
import de.talnolor.data.Location
import de.talnolor.utils.livedata.multiMapLiveData
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

class LocationItemViewModel2(location: Location, context: Context, refinable: Boolean) :
    LocationItemViewModel(context, location) {
    @JvmField
    var query: String? = null
    @JvmField
    val refineState: ValueLiveData<SuggestionItem?> = ValueLiveData<SuggestionItem?>(null)
    @JvmField
    val isRefinable: Boolean
    @JvmField
    var iconData: LiveData<Drawable?>
    @JvmField
    var subtitleData: LiveData<CharSequence?>
    @JvmField
    val titleData2: LiveData<CharSequence?>
    @JvmField
    var rank = 0

    /**
     * Each output combines a value of the base class with refineState through its own mapper.
     */
    init {
        iconData = this.drawableData.multiMapLiveData(
            refineState,
            DrawableMapper
        )
        titleData2 = this.descriptionData.multiMapLiveData(
            refineState,
            DescriptionMapper(this))
        subtitleData = this.titleData.multiMapLiveData(
            refineState,
            TitleMapper(this)
        )
        isRefinable = refinable
    }

    override fun getDividerColor(): Int {
        return rank
    }

    override fun isSpecialItem(): Boolean {
        return true
    }

    override fun isLocationFavorable(): Boolean {
        // A null refine state counts as not history, so a location needing refinement is then not
        // favorable.
        return isRefinable && super.isLocationFavorable() && (refineState.value?.isHistory == true || !location.isToRefine)
    }

    override fun getDrawable2(): LiveData<Drawable?> {
        return iconData
    }

    override fun getDescription(): LiveData<CharSequence?> {
        return titleData2
    }

    override fun getTitle(): LiveData<CharSequence?> {
        return subtitleData
    }

    override fun hasProductsToShow(): Boolean {
        // The setting defaults to false; products also need a type 1 location with a non-empty
        // product list.
        return !ApplicationScope.instance.getBoolean("STATION_LIST_HIDE_PRODUCTS", false) &&
                (location.type == 1 && !location.products.isEmpty())
    }

    override fun isDirectionHidden(): Boolean {
        // Applies only to types 1, 2 and 3, and only once lastGeoPoint is set.
        return hideDirection && (location.type == 1 || location.type == 3 || location.type == 2) && lastGeoPoint != null
    }

    override fun isWithoutProducts(): Boolean {
        return !hasProductsToShow()
    }

    /**
     * No line limit, so long names are never cut.
     */
    override fun getMaxLines(): Int {
        return Int.MAX_VALUE
    }

    companion object {
        // marks in bold the words of the text that start with a word of the query
        @JvmStatic
        fun highlightMatches(viewModel: LocationItemViewModel2, sequence: CharSequence): CharSequence {
            val str = sequence.toString()
            val query = viewModel.query

            var spannableString: CharSequence = sequence
            val lowercase: String = str.lowercase(Locale.getDefault())
            var lowercase2: String? = null

            if (query != null) {
                lowercase2 = query.trim().lowercase(Locale.getDefault())
            }

            // A null, empty or blank query returns the sequence unchanged, without spans.
            if (lowercase2 != null && lowercase2.length != 0) {
                val spannable: Spannable = SpannableString(spannableString)
                // The pattern also matches empty strings between words; those are skipped below.
                val matcher: Matcher = Pattern.compile("(\\w*)").matcher(lowercase)
                // The query splits on non-word characters: "new york" gives "new" and "york".
                val words = Regex("\\W").split(lowercase2)
                    .toTypedArray<String>()
                while (matcher.find()) {
                    if (matcher.group().trim().length > 0) {
                        for (word in words) {
                            // Prefix match only: "ber" bolds the first three letters of "berlin"
                            // but nothing in "oberhausen".
                            if (matcher.group().startsWith(word, false)) {
                                val start = matcher.start(0)
                                // The span covers only the query word's length, not the whole
                                // matched word.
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
