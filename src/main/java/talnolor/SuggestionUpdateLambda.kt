package talnolor

/**
 * Counts how often each suggested word occurs, shows a word in the adapter once its count reaches
 * the threshold and removes it again when the count of an absent word has dropped far enough.
 */
class SuggestionUpdateLambda(val screen: SuggestionScreen) : (List<String>) -> Unit
{
	override fun invoke(words: List<String>)
	{
		// Words shorter than three characters are skipped. Newlines become spaces before each part
		// is transformed.
		val counted = words.filter { it.length >= 3 }.map { text ->
			val word = text.trim().replace("\n", " ").split(" ").joinToString(" ", transform = SuggestionWordTransform)
			var count = (screen.occurrences[word] ?: 0) + 1
			// The cap bounds how many absent rounds a word needs to decay.
			if (count > screen.maxCount)
			{
				count = screen.maxCount
			}
			if (count == screen.showThreshold)
			{
				screen.adapter?.let { adapter ->
					val position = adapter.itemCount
					if (adapter.items.indexOf(word) == -1)
					{
						adapter.items.add(position, word)
						adapter.notifyItemInserted(position)
					}
				}
			}
			word to count
		}.toMap()

		val decayed = screen.occurrences.keys.filter { !counted.containsKey(it) }.map { word ->
			var count = screen.occurrences.getValue(word) - 1
			if (count < 0)
			{
				count = 0
			}
			// Hysteresis: with a threshold of 8, a word is shown at 8 and hidden at 3.
			if (count == screen.showThreshold - 5)
			{
				screen.adapter?.let { adapter ->
					val index = adapter.items.indexOf(word)
					if (index != -1)
					{
						adapter.items.removeAt(index)
						adapter.notifyItemRemoved(index)
					}
				}
			}
			word to count
		}

		screen.occurrences = counted + decayed
	}
}
