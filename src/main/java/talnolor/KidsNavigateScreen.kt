/*
 * Shows a connection of the kids results as a swipeable pager with one page per section. The
 * fragment's whole view is a bare ViewPager; once the view exists, a coroutine tied to the view
 * lifecycle reads the connection at the argument index, builds the pages and only then attaches
 * the adapter. The listener callbacks move the pager one page either way or leave the screen.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import de.talnolor.spf.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

// written for the build: the host of the kids navigation pages (KidsNavigatePagerAdapter and its listener), one page
// a part of the connection at ARG_CONNECTION_INDEX of the kids result, opened by the details' Start navigation
class KidsNavigateScreen : BaseFragment(), KidsNavigatePagerAdapter.KidsNavigateListener {
    /**
     * The view model store comes from ViewModelScopes for the "kids" scope, so the index from the
     * arguments is looked up in that store's connection details.
     */
    private val viewModel: ConnectionViewModel by ServiceLocator.createFragmentViewModel(
        this, ConnectionViewModel::class,
        { ViewModelScopes.viewModelStoreOwnerOf(requireActivity(), this, "kids").viewModelStore },
        { requireActivity().defaultViewModelProviderFactory })
    private lateinit var pager: ViewPager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ViewPager(inflater.context).also { pager = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = KidsNavigatePagerAdapter(viewLifecycleOwner).also { it.listener = this }
        viewLifecycleOwner.lifecycleScope.launch {
            // A missing index argument reads as 0, and missing arguments throw; first() waits for
            // the first emitted details and is cancelled with the view.
            val connection = viewModel.connectionDetailsBlock(requireArguments().getInt("ARG_CONNECTION_INDEX")).first().connection
            // A connection with three sections gives pages 0 to 2; a footway section shows the
            // walk-to text, any other its name, and each page shows its arrival stop name.
            adapter.pages = (0 until connection.sectionCount).map { connection.getSection(it) }.map { section ->
                KidsNavigatePage(if (section is FootwaySection) getText(R.string.haf_kids_navigate_walk_to) else section.name,
                    section.arrivalStop.location.name, null, null, null, null, null, null, MutableLiveData(null),
                    MutableLiveData(null), null, emptyList(), { null }, null)
            }
            // Set last, so the pager never shows an adapter without its pages.
            pager.adapter = adapter
        }
    }

    override fun onPageSelected(page: KidsNavigatePage) {}

    override fun onNextClicked() { pager.currentItem += 1 }

    override fun onPreviousClicked() { pager.currentItem -= 1 }

    override fun onFinishClicked() { NavigationUtils.getNavigation(this).goBack() }
}
