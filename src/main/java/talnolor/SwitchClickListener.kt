/*
 * Handles two clicks on the preferred stations screen: mode 0 opens a screen scoped by the
 * fragment's scope name, and any other mode opens an abo switch dialog.
 */
package talnolor

import android.view.View

import androidx.core.os.bundleOf

class SwitchClickListener(val fragment: PreferredStationsFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val frag = fragment
                NavigationUtils.getNavigation(frag).showViewAt(ScopedViewModelFragment().apply {
                    arguments =
                        bundleOf("ScopedViewModels.scopeName" to frag.scopeName)
                }, 7)
            }

            else -> {
                val frag = fragment
                val context = frag.requireContext()

                // Gives the dialog a dispatching listener with mode 21 and this fragment as its
                // callback.
                val onAboEdited = DispatchingListener(21, frag)

                // Seeded with the current request time, which is null while the LiveData holds no
                // value.
                val dialog = AboSwitchDialog(
                    context,
                    onAboEdited,
                    frag.viewModel.requestTime.value,
                    false
                )
                dialog.show()
            }
        }

    }
}
