package talnolor

/**
 * The suggestions of a location search in display order.
 */
class SuggestionList : ArrayList<SuggestionItem>()
