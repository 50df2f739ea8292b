/*
 * A callable that removes the fragment from its parent manager in one committed transaction.
 */
package talnolor

class FragmentRemover(
	private val fragment: androidx.fragment.app.Fragment
) : () -> Unit {
	override fun invoke() {
		val transaction = fragment.parentFragmentManager.beginTransaction()
		transaction.remove(fragment)
		transaction.commit()
	}
}
