/*
 * Builds a swipeable navigation card: onCreateView inflates a shared frame with a sliding panel,
 * inflates the subclass's layout into its content area and binds it before adding it. The card
 * comes from a NavigationViewModel, whose store and factory come from the host activity, mapped
 * through CardTransform into one lazily built LiveData. The head color, title and journey-info
 * list all observe that LiveData with viewLifecycleOwner, so they stop updating when the view is
 * destroyed.
 */
package talnolor

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import de.talnolor.spf.R
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.livedata.BindingUtils

abstract class NavigateCardFragmentBase<CardType : NavigationCard> : Fragment() {

    protected var slidingPanel: SlidingUpPanelLayout? = null
    private var headView: View? = null
    private var headTitle: TextView? = null
    private var journeyInfoList: CustomListView? = null
    private val viewModel = ServiceLocator.createFragmentViewModel(
        this,
        NavigationViewModel::class,
        NavigateViewModelOwner(this),
        NavigateViewModelFactory(this)
    )

    /**
     * Built on first use, so viewModel.value is first read when bindCardContent runs, and every
     * getProgressFlow call returns this same instance.
     */
    private val progressFlow: Lazy<LiveData<CardType?>> = lazy {
        viewModel.value.cardData.map(CardTransform<CardType>(this)::apply)
    }

    /**
     * requireArguments throws when the fragment has no arguments; getInt yields 0 when the key is
     * absent.
     */
    private val cardIndex: Lazy<Int> = lazy {
        requireArguments().getInt("de.talnolor.arguments.CARD_INDEX")
    }

    /**
     * Final, so subclasses shape the card only through getCardLayoutId and bindCardContent; the
     * content is inflated without attaching and bound before addView.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val cardRoot = inflater.inflate(de.talnolor.android.R.layout.haf_navigate_swipe_card_base, container, false)
        slidingPanel = cardRoot.findViewById(R.id.navigate_card_sliding_panel)

        val contentWrapper: ViewGroup = cardRoot.findViewById(R.id.navigate_card_content)
        val cardContent = inflater.inflate(getCardLayoutId(), contentWrapper, false)
        bindCardContent(cardContent)
        contentWrapper.addView(cardContent)

        slidingPanel?.setPanelHeight(resources.getDimensionPixelSize(R.dimen.haf_navigate_card_collapsed_height_default))

        return cardRoot
    }

    @LayoutRes
    abstract fun getCardLayoutId(): Int

    abstract fun getCardClass(): Class<CardType>

    /**
     * Open for extra binding, but an override should call super, as this sets up the head, title
     * and journey list; the head id must be a ViewStub or the cast throws.
     */
    open fun bindCardContent(cardContent: View) {
        headView = (cardContent.findViewById<View>(R.id.navigate_card_head) as ViewStub).inflate()
        headTitle = cardContent.findViewById(R.id.text_navigate_card_head)
        // A switchMap that returns null gives the result no source, so while context or card is
        // missing headColor emits nothing and the head keeps its last color.
        val headColor = getProgressFlow().switchMap { card ->
            val context = context
            if (context != null && card != null) {
                card.navigationProgress.map { progress ->
                    card.getHeadColor(context, progress)
                }
            } else {
                null
            }
        }
        // Without a background the head gets a plain color, falling back to
        // haf_navigation_head_complete for null; with one it is tinted with SRC_IN so its shape is
        // kept, e.g. 0x80FF0000 becomes 0xFFFF0000, and null clears the tint.
        headColor.observe(viewLifecycleOwner) { color: Int? ->
            if (headView?.background == null) {
                headView?.setBackgroundColor(
                    color ?: ContextCompat.getColor(requireContext(), R.color.haf_navigation_head_complete)
                )
            } else {
                // The tint is always applied fully opaque
                headView?.background?.setColorFilter(
                    if (color != null) PorterDuffColorFilter(
                        color or 0xFF000000.toInt(),
                        PorterDuff.Mode.SRC_IN
                    ) else null
                )
            }
        }

        val title = headTitle
        if (title != null) {
            // The title follows the card's journeyData; a null card leaves no source, so the text
            // keeps its last value.
            val titleText = getProgressFlow().switchMap { card ->
                card?.journeyData
            }
            BindingUtils.bindTextResource(title, viewLifecycleOwner, titleText)
        }

        // For each non-null card a new MessageAdapter over its journeyInfos is built with the
        // NavigateJourneyInfo mapping, and the list is hidden when that adapter has no items.
        getProgressFlow().observe(viewLifecycleOwner) { card ->
            if (card == null) {
                return@observe
            }

            journeyInfoList = cardContent.findViewById(R.id.navigate_rt_journey_info_message_list)

            val ctx = context
            val messageMapping = MessageMappingRegistry.getInstance(ctx).getContainer("NavigateJourneyInfo")
            val adapter = MessageAdapter(ctx, messageMapping, NavigationMessageFilter(messageMapping), card.journeyInfos, false)

            journeyInfoList?.setAdapter(adapter)
            journeyInfoList?.visibility = if (adapter.getCount() > 0) View.VISIBLE else View.GONE
        }
    }

    fun getProgressFlow(): LiveData<CardType?> {
        return progressFlow.value
    }
}

/**
 * Gives the host activity's default factory; requireActivity throws if the fragment is not
 * attached.
 */
class NavigateViewModelFactory(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}

/**
 * Gives the store from getScopedViewModelStore for the host activity, this fragment and
 * "navigation"; requireActivity throws when unattached.
 */
class NavigateViewModelOwner(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val activity = fragment.requireActivity()
        return getScopedViewModelStore(activity, fragment, "navigation")
    }
}
