package talnolor

/** One button of a [ButtonGroupView]: its [id] and the [text] on it. */
data class ButtonModel(val id: String, val text: CharSequence)
