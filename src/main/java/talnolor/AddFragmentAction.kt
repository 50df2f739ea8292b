/*
 * Re-attaches the held dialog fragment through its parent fragment manager when invoked.
 */
package talnolor

import androidx.fragment.app.commit

class AddFragmentAction(private val fragment: FavoriteLocationDialog): () -> Unit {
    override fun invoke() {
        fragment.parentFragmentManager.commit {
            attach(fragment)
        }
    }
}
