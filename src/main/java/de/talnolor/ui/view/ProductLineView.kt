/*
 * Renders one ConnectionSection of a Connection as a row: a product header, direction, operator,
 * travel and frequency info, message lists, three attribute lists, altitude figures and a coloured
 * perl line, plus an optional walk preview map and height profile web page for footway sections.
 * The init block inflates the layout and caches each child view, and any of those views may be
 * missing. setSection fills the views and sorts the section's attributes into icon, high-priority
 * and remaining buckets, while setExpanded switches between the collapsed and expanded parts. Both
 * methods end by rebuilding the accessibility text from whatever is visible, so setSection must
 * run before setExpanded, and setShowBottomDivider must run before setSection to take effect. The
 * preview map is prepared on a worker thread, and pendingPreviewLoad carries a reload request from
 * detaching or hiding to the next attach or show.
 */
package de.talnolor.ui.view

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.TalnolorDataTypes.IVGisType
import de.talnolor.data.JourneyProperty
import de.talnolor.map.screen.MapScreen
import de.talnolor.ui.view.perl.PerlView
import de.talnolor.utils.AttributeResourceProvider
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.StringUtils
import de.talnolor.utils.StyledLineResourceProvider
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.WebContentUtils
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import talnolor.AppSettings
import talnolor.ClickHandler
import talnolor.Connection
import talnolor.ConnectionSection
import talnolor.ConnectionTexts
import talnolor.FootwaySection
import talnolor.WhatsNewChromeClient as HeightProfileChromeClient
import talnolor.HeightProfileWebViewClient
import talnolor.IconizedAttributeAdapter
import talnolor.JourneyAttribute
import talnolor.JourneyAttributeAdapter
import talnolor.JourneyPropertyAdapter
import talnolor.JourneySection
import talnolor.JourneyWithAttributes
import talnolor.LiveDataDispatcher
import talnolor.MessageAdapter
import talnolor.MessageMappingRegistry
import talnolor.PreviewMapHelper
import talnolor.SectionHeaderTextBuilder
import talnolor.SectionInfo
import talnolor.StringHelpers
import talnolor.TaskRunnable
import talnolor.TextBuilder
import talnolor.TextUtil
import talnolor.ViewActionTask
import androidx.core.view.ViewCompat as ViewCompatHelper
import java.util.concurrent.atomic.AtomicBoolean
import android.text.style.ImageSpan
import de.talnolor.utils.runOnUiThread

/**
 * The [ProductLineView] displays a [ConnectionSection] with its line, messages and attributes.
 * It may be expandable.
 */
open class ProductLineView constructor(
    context: Context,
    attrs: AttributeSet?
) : ExpandableView(context, attrs) {

    /**
     * Only stored by setPartialSearchListener. Its internal visibility lets the ClickHandler
     * attached to the partial search button in init reach it from outside this class.
     */
    internal var partialSearchListener: PartialSearchListener? = null
    /**
     * The Connection passed to setSection, handed on to the collapsed and expanded message
     * adapters and exposed through getSectionSource.
     */
    private var sectionSource: Connection? = null
    /**
     * Created lazily by PreviewMapLoader on its worker thread and kept across loads, so a later
     * load reuses the same screen instead of creating a new one.
     */
    internal var previewMapScreen: MapScreen? = null
    internal var previewMapClickListener: OnClickListener? = null
    internal var previewMapContentDescription: String? = null
    /**
     * Shadows the View's own context property inside this class. init assigns it the constructor
     * argument, which is also what getContext() returns, so both names refer to one object here.
     */
    private lateinit var context: Context
    /**
     * Null when the inflated layout has no perl view; setSection then skips line styling.
     */
    private var lineView: PerlView? = null

    /** The perl (line) view of the product line, once inflated. */
    val perlView: PerlView?
        get() = lineView

    private var productIcon: ImageView? = null
    private var productText: TextView? = null
    private var lineNameSignet: ProductSignetView? = null
    private var directionText: TextView? = null
    private var operatorText: TextView? = null
    private var productInfosText: TextView? = null
    /**
     * Public so callers can reach the button directly; every setRightCommandButton* method below
     * does nothing when the layout lacks it.
     */
    var rightActionButton: ImageButton? = null
    private var upperMessageList: CustomListView? = null
    private var lowerMessageList: CustomListView? = null
    /**
     * Feeds upperMessageList, which shows only while collapsed; buildContentDescription speaks its
     * description only in that state.
     */
    private var collapsedAdapter: MessageAdapter<ConnectionSection>? = null
    /**
     * Feeds lowerMessageList, which shows only while expanded; its description replaces the
     * collapsed one in the accessibility text.
     */
    private var expandedAdapter: MessageAdapter<ConnectionSection>? = null
    /**
     * Feeds the iconized message list, whose visibility does not depend on the expanded state.
     */
    private var journeyInfoAdapter: MessageAdapter<ConnectionSection>? = null
    private var iconizedMessageList: CustomListView? = null
    private var iconizedAttributeList: CustomListView? = null
    private var highPrioAttributeList: CustomListView? = null
    private var productAttributeList: CustomListView? = null
    private var transferProductIcon: ImageView? = null
    private var transferProductName: TextView? = null
    private var productCycleText: TextView? = null
    private var travelInfosLayout: View? = null
    private var positiveAltitudeText: TextView? = null
    private var negativeAltitudeText: TextView? = null
    private var maximumAltitudeText: TextView? = null
    private var minimumAltitudeText: TextView? = null
    private var partialSearchButton: TextView? = null
    /**
     * Holds a generated id that replaces the layout id at init, so findViewById(walkPreviewMapId)
     * in shouldShowWalkPreview finds this instance's map even when several rows share one
     * hierarchy.
     */
    internal var walkPreviewMapId = 0
    internal var walkPreviewMap: View? = null
    /**
     * Written only by setExpanded. PreviewMapLoader also reads it from its worker thread after its
     * wait.
     */
    private var expanded = false
    /**
     * Read only by setSection, so a change takes effect on the next setSection call; setExpanded
     * recolours the dividers but never changes their visibility.
     */
    private var showBottomDivider = false
    internal lateinit var previewMapHelper: PreviewMapHelper
    /**
     * At most four entries, filled by setSection from attributes that have an icon and are not
     * high priority; feeds the iconized attribute list.
     */
    val iconAttributes: ArrayList<JourneyProperty<JourneyAttribute>> = ArrayList()
    /**
     * Attributes whose order lies between 0 and the IMPORTANT_ATTRIBUTE_THRESHOLD setting, shown
     * whether collapsed or expanded.
     */
    private val highPrioAttributes: ArrayList<JourneyProperty<JourneyAttribute>> = ArrayList()
    /**
     * Every attribute in neither other bucket; shown only in the expanded productAttributeList,
     * and a non-empty list makes the row expandable.
     */
    private val otherAttributes: ArrayList<JourneyProperty<JourneyAttribute>> = ArrayList()

    /**
     * Set when the walk preview map has to be loaded again as soon as this view is
     * attached to the window or visible again.
     */
    private val pendingPreviewLoad = AtomicBoolean(false)
    private val deferredAction = LiveDataDispatcher(26, this)
    /**
     * Built from the section in setSection; setExpanded dereferences it with !!, so setExpanded
     * before setSection throws.
     */
    private var sectionModel: SectionInfo? = null
    private var section: ConnectionSection? = null

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, so the
     * findViewById calls below search that layout. Any of them may return null, which is why every
     * later use is null-checked.
     */
    init {
        this.context = context
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_product_line, this, true)
        lineView = findViewById(de.talnolor.spf.R.id.perl)
        productIcon = findViewById(de.talnolor.spf.R.id.image_product_icon)
        productText = findViewById(de.talnolor.spf.R.id.text_product)
        lineNameSignet = findViewById(de.talnolor.spf.R.id.text_line_name)
        directionText = findViewById(de.talnolor.spf.R.id.text_direction)
        operatorText = findViewById(de.talnolor.spf.R.id.text_operator)
        productInfosText = findViewById(de.talnolor.spf.R.id.text_product_infos)
        rightActionButton = findViewById(de.talnolor.spf.R.id.button_right_action)
        upperMessageList = findViewById(de.talnolor.spf.R.id.rt_upper_message_list)
        lowerMessageList = findViewById(de.talnolor.spf.R.id.rt_lower_message_list)
        iconizedMessageList = findViewById(de.talnolor.spf.R.id.rt_iconized_message_list)
        iconizedAttributeList = findViewById(de.talnolor.spf.R.id.iconized_product_attr_list)
        highPrioAttributeList = findViewById(de.talnolor.spf.R.id.high_prio_product_attr_list)
        productAttributeList = findViewById(de.talnolor.spf.R.id.product_attr_list)
        transferProductIcon = findViewById(de.talnolor.spf.R.id.image_product_icon_transfer)
        transferProductName = findViewById(de.talnolor.spf.R.id.text_product_name_transfer)
        productCycleText = findViewById(de.talnolor.spf.R.id.text_product_cycle)
        travelInfosLayout = findViewById(de.talnolor.spf.R.id.layout_connection_travel_infos)
        positiveAltitudeText = findViewById(de.talnolor.spf.R.id.text_connection_positive_altitude)
        negativeAltitudeText = findViewById(de.talnolor.spf.R.id.text_connection_negative_altitude)
        maximumAltitudeText = findViewById(de.talnolor.spf.R.id.text_connection_maximum_altitude)
        minimumAltitudeText = findViewById(de.talnolor.spf.R.id.text_connection_minimum_altitude)
        partialSearchButton = findViewById(de.talnolor.spf.R.id.button_partial_search)
        if (partialSearchButton != null) {
            // The button's clicks go to a ClickHandler built with this view; nothing here reacts
            // to the click itself.
            partialSearchButton!!.setOnClickListener(ClickHandler(28, this))
        }
        walkPreviewMap = findViewById(de.talnolor.spf.R.id.map_walk_preview)
        if (walkPreviewMap != null) {
            // Only done when the layout contains a walk preview map; otherwise walkPreviewMapId
            // stays 0.
            walkPreviewMapId = ViewUtils.generateViewId()
            walkPreviewMap!!.id = walkPreviewMapId
        }
        previewMapHelper = PreviewMapHelper(context)
        // Reads android:clickable from the XML attributes with a default of true, so the row is
        // clickable unless its layout sets clickable to false.
        val array = getContext().theme.obtainStyledAttributes(
            attrs,
            intArrayOf(android.R.attr.clickable),
            0,
            0
        )
        try {
            isClickable = array.getBoolean(0, true)
        } finally {
            // Recycling in finally returns the TypedArray to the pool even if reading the value
            // throws.
            array.recycle()
        }
    }

    /**
     * Builds the spoken text in a fixed order: block prefix, header, journey direction, operator,
     * travel infos, journey info messages, cycle, the collapsed or expanded messages, attributes,
     * then altitudes. Most parts are taken from views only when they are VISIBLE, so callers must
     * update visibility first, as setSection and setExpanded do before calling it.
     */
    fun buildContentDescription(): SpannableStringBuilder {
        val context = getContext()
        val section = section
        val res = context.resources
        val description = StringBuilder()
        val isPartOfBlock = section is JourneySection
        // Non-journey sections get an empty prefix, but the space appended next still precedes the
        // header.
        description.append(if (isPartOfBlock) res.getString(de.talnolor.common.R.string.haf_descr_section_prefix_block) else "")
        description.append(" ")
        val headerText: String? = StringUtils.getConSectionHeaderText(context, section)
        description.append(ConnectionTexts.splitCamelCase(headerText))
        if (isPartOfBlock) {
            val rawText = StringUtils.getJourneyDirection(context, section as JourneySection)
            val searchSignet = res.getString(de.talnolor.common.R.string.haf_arrow_right)
            // Used to make the arrow readable aloud. Each occurrence of the haf_arrow_right string
            // in the direction becomes the spoken arrow word padded by spaces, so "X<arrow>Y"
            // turns into "X <word> Y".
            val replacement = StringHelpers.newStringBuilder(" ")
                .append(res.getString(de.talnolor.common.R.string.haf_descr_arrow_right))
                .append(" ").toString()
            // An empty or null direction adds nothing, not even the "; " separator.
            if (rawText != null && rawText.isNotEmpty()) {
                description.append("; ")
                description.append(rawText.replace(searchSignet, replacement))
            }
        }
        val contentDescription = description.toString()
        val spannableStringBuilder = SpannableStringBuilder(contentDescription)
        if (operatorText != null && operatorText!!.visibility == VISIBLE) {
            spannableStringBuilder.append("; ").append(operatorText!!.getText())
        }
        if (productInfosText != null && productInfosText!!.visibility == VISIBLE) {
            spannableStringBuilder.append("; ")
                .append(StringUtils.getTravelInfos(getContext(), this.section!!, true, true, false, false))
        }
        if (journeyInfoAdapter != null) {
            // Only the description is appended here, with no "; " separator of its own.
            spannableStringBuilder.append(journeyInfoAdapter!!.description)
        }
        if (productCycleText != null && productCycleText!!.visibility == VISIBLE) {
            spannableStringBuilder.append("; ").append(productCycleText!!.getText())
        }
        // Exactly one of the two message descriptions is spoken, matching the list that
        // setExpanded makes visible.
        if (!expanded && collapsedAdapter != null) {
            spannableStringBuilder.append("; ").append(collapsedAdapter!!.description)
        } else if (expanded && expandedAdapter != null) {
            spannableStringBuilder.append("; ").append(expandedAdapter!!.description)
        }
        // Concatenates the buckets in the order icon, high priority, other. For attributes a, b
        // and c the result is the attribute prefix string followed by " a, b, c": a space before
        // the first text and ", " before each later one.
        if (iconAttributes.size > 0 || highPrioAttributes.size > 0 || otherAttributes.size > 0) {
            val filteredAttributes = ArrayList<JourneyProperty<JourneyAttribute>>()
            filteredAttributes.addAll(iconAttributes)
            filteredAttributes.addAll(highPrioAttributes)
            filteredAttributes.addAll(otherAttributes)
            val attributeDescription = spannableStringBuilder.append("; ")
            val attributeContext = getContext()
            val attributeRes = attributeContext.resources
            var attributeText = ""
            if (filteredAttributes.size > 0) {
                attributeText = StringHelpers.newStringBuilder("")
                    .append(attributeRes.getString(de.talnolor.common.R.string.haf_descr_section_prefix_attribute))
                    .toString()
            }
            var first = true
            for (property in filteredAttributes) {
                // Each attribute is spoken through the text that AttributeResourceProvider gives
                // for its item, the same provider setSection uses to test for icons.
                val text = AttributeResourceProvider(attributeContext, property.item).text
                attributeText = TextUtil.appendTwo(
                    StringHelpers.newStringBuilder(attributeText),
                    if (first) " " else ", ",
                    text
                )
                first = false
            }
            attributeDescription.append(attributeText)
        }
        // Altitudes are read in the order positive, negative, minimum, maximum. Each is followed
        // by ", " except maximum, which is followed by a space, and hidden ones are skipped.
        if (positiveAltitudeText != null && positiveAltitudeText!!.visibility == VISIBLE) {
            spannableStringBuilder.append(positiveAltitudeText!!.getText()).append(", ")
        }
        if (negativeAltitudeText != null && negativeAltitudeText!!.visibility == VISIBLE) {
            spannableStringBuilder.append(negativeAltitudeText!!.getText()).append(", ")
        }
        if (minimumAltitudeText != null && minimumAltitudeText!!.visibility == VISIBLE) {
            spannableStringBuilder.append(minimumAltitudeText!!.getText()).append(", ")
        }
        if (maximumAltitudeText != null && maximumAltitudeText!!.visibility == VISIBLE) {
            spannableStringBuilder.append(maximumAltitudeText!!.getText()).append(" ")
        }
        return spannableStringBuilder
    }

    /**
     * Because && binds tighter than ||, this is true in any of four cases: remaining attributes
     * exist, a walk preview can be shown, both message lists have adapters whose counts differ, or
     * the section offers partial search for either flag value. shouldShowWalkPreview dereferences
     * section, so this needs setSection first unless otherAttributes is non-empty.
     */
    fun hasExpandableContent(): Boolean {
        return otherAttributes.size > 0 || shouldShowWalkPreview() || lowerMessageList != null && lowerMessageList!!.adapter != null && upperMessageList != null && upperMessageList!!.adapter != null && lowerMessageList!!.adapter.count != upperMessageList!!.adapter.count || section != null && (section!!.hasPartialSearch(true) || section!!.hasPartialSearch(
            false
        ))
    }

    /**
     * All four must hold: the DETAILS_SHOW_WALK_PREVIEW_MAP setting (default true), a
     * FootwaySection, a map view found under this instance's generated id, and a polyline whose
     * getPoly flag is set or whose points are non-empty. Throws if section is still null.
     */
    fun shouldShowWalkPreview(): Boolean {
        val polyline = section!!.polyline
        val showWalkPreviewSetting = AppSettings.instance.getBoolean("DETAILS_SHOW_WALK_PREVIEW_MAP", true)
        return showWalkPreviewSetting && section is FootwaySection && findViewById<View>(
            walkPreviewMapId
        ) != null && (
                polyline != null && (polyline.getPoly || !polyline.points.isEmpty()))
    }

    /**
     * Unwraps at most one ContextWrapper level. A theme wrapper directly around the activity is
     * found, but an activity behind two nested wrappers is not, and the getter throws in that
     * case.
     */
    val hostActivity: ActivityHost
        get() {
            val context = getContext()
            if (context is ActivityHost) {
                return context
            }
            if (context is ContextWrapper) {
                val baseContext = context.getBaseContext()
                if (baseContext is ActivityHost) {
                    return baseContext
                }
            }
            throw IllegalStateException("This view can only be displayed in an AppCompatActivity as it requires handling fragments internally")
        }

    /**
     * Does nothing when no walk preview applies. Otherwise it shows the map container at once and
     * starts a new thread on each call, so every expand, reattach or reshow that reaches here
     * starts one.
     */
    fun loadWalkPreviewMap() {
        if (!shouldShowWalkPreview()) {
            return
        }
        if (walkPreviewMap != null) {
            walkPreviewMap!!.visibility = VISIBLE
        }
        // Map creation and the minimum delay run on a background thread so the UI thread is not
        // blocked. The result is posted back through runOnUiThread.
        Thread(PreviewMapLoader()).start()
    }

    /**
     * Inner class, so it reads and writes the enclosing view's previewMapScreen and expanded from
     * the worker thread.
     */
    inner class PreviewMapLoader : Runnable {
        override fun run() {
            val startTime = System.currentTimeMillis()

            // A screen that already exists and is added skips both the wait and the UI post, so a
            // preloaded map is left as it is.
            val preloaded = previewMapScreen != null && previewMapScreen!!.isAdded

            if (!preloaded) {
                if (previewMapScreen == null) {
                    // Created only when none exists yet, so an unadded screen left by an earlier
                    // run is reused.
                    previewMapScreen = MapScreen.newInstance("preview")
                }

                // Wait at least 750 ms after the start before the map is shown
                val timePassed = System.currentTimeMillis() - startTime
                // The time is measured after creating the screen, so only the rest of 750 ms is
                // slept: 200 ms of creation leaves a 550 ms sleep, and 900 ms leaves none. An
                // interrupt ends the wait early and is ignored.
                if (timePassed < 750) {
                    try {
                        Thread.sleep(750 - timePassed)
                    } catch (e: InterruptedException) {
                    }
                }
            }

            // expanded is checked again after the wait. If the row collapsed meanwhile nothing is
            // posted, and the created screen stays in previewMapScreen for the next load.
            if (!preloaded && expanded) {
                runOnUiThread(ViewActionTask(28, this@ProductLineView))
            }
        }
    }

    /**
     * compareAndSet clears the flag in the same step it reads it, so when both attach and a later
     * visibility change see a pending request, only the first starts a load.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (pendingPreviewLoad.compareAndSet(true, false)) {
            loadWalkPreviewMap()
        }
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A reload is remembered only when the map was actually added, the row is expanded and a
        // walk preview still applies; any other case clears an older request.
        val preloaded = previewMapScreen != null && previewMapScreen!!.isAdded
        pendingPreviewLoad.set(preloaded && expanded && shouldShowWalkPreview())
        // Posted to the UI thread after the flag is recorded; this view is passed to the
        // TaskRunnable.
        runOnUiThread(TaskRunnable(23, this))
    }

    /**
     * Android also calls this when an ancestor's visibility changes, with visibility being
     * changedView's new value, so hiding a parent list records the request too.
     */
    final override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // When hidden, remember whether the preview has to be loaded again once visible
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            val preloaded = previewMapScreen != null && previewMapScreen!!.isAdded
            pendingPreviewLoad.set(preloaded && expanded && shouldShowWalkPreview())
            runOnUiThread(TaskRunnable(23, this))
        } else if (visibility == View.VISIBLE) {
            if (pendingPreviewLoad.compareAndSet(true, false)) {
                loadWalkPreviewMap()
            }
        }
    }

    /**
     * Stores the state, then swaps the collapsed parts (upper messages) for the expanded parts
     * (attributes, lower messages, travel infos, walk map, partial search button), handles the
     * height profile, recolours the dividers and rebuilds the content description. Requires
     * setSection first because of sectionModel!!.
     */
    override fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        if (expanded) {
            if (productAttributeList != null) {
                productAttributeList!!.visibility = VISIBLE
            }
            if (upperMessageList != null) {
                upperMessageList!!.visibility = GONE
            }
            if (lowerMessageList != null) {
                // The lower list stays hidden when its adapter has no rows, so an empty list never
                // takes space.
                if (lowerMessageList!!.adapter != null && lowerMessageList!!.adapter.count > 0) {
                    lowerMessageList!!.visibility = VISIBLE
                } else {
                    lowerMessageList!!.visibility = GONE
                }
            }
            if (travelInfosLayout != null) {
                travelInfosLayout!!.visibility = VISIBLE
            }
            // Called on every expand; collapsing only hides the map view and does not stop a
            // loader that is already running.
            loadWalkPreviewMap()
            // The button appears only when the section offers partial search for either flag
            // value.
            ViewUtils.setVisible(
                partialSearchButton, section != null && (section!!.hasPartialSearch(true) || section!!.hasPartialSearch(
                    false
                ))
            )
        } else {
            if (productAttributeList != null) {
                productAttributeList!!.visibility = GONE
            }
            if (upperMessageList != null) {
                // When collapsing, the upper list reappears only if its adapter has rows.
                if (upperMessageList!!.adapter != null && upperMessageList!!.adapter.count > 0) {
                    upperMessageList!!.visibility = VISIBLE
                } else {
                    upperMessageList!!.visibility = GONE
                }
            }
            if (lowerMessageList != null) {
                lowerMessageList!!.visibility = GONE
            }
            if (travelInfosLayout != null) {
                travelInfosLayout!!.visibility = GONE
            }
            if (walkPreviewMap != null) {
                walkPreviewMap!!.visibility = GONE
            }
            ViewUtils.setVisible(partialSearchButton, false)
        }
        var showHeightProfile = false
        val displayDeviceHeightProfile = sectionModel!!.section
        if (displayDeviceHeightProfile is FootwaySection) {
            val ivGisType = displayDeviceHeightProfile.type
            // For a WALK footway the profile shows unless getTransportMode() returns 2, and for
            // BIKE unless it returns 1. A BIKE section with mode 2 therefore shows it, while all
            // other footway types never do.
            showHeightProfile =
                ivGisType === IVGisType.WALK && AppSettings.instance.getTransportMode() != 2 || ivGisType === IVGisType.BIKE && AppSettings.instance.getTransportMode() != 1
            // The profile also needs a non-empty URL. When showHeightProfile ends up false, none
            // of the profile views below are touched and they keep their last state.
            showHeightProfile = showHeightProfile && !TextUtils.isEmpty(sectionModel!!.buildProfileHeightUrl())
        }
        if (showHeightProfile) {
            if (expanded) {
                // Making the ViewStub visible inflates it, which is what lets the container and
                // web view looked up next exist on the first expand.
                ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.viewstub_height_profile), true)
                ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.container_height_profile), true)
                val webView: WebView? = findViewById(de.talnolor.spf.R.id.webview_height_profile)
                if (webView != null) {
                    // The web view is configured and the URL reloaded on every expand, not only
                    // the first.
                    webView.settings.javaScriptEnabled = true
                    webView.settings.domStorageEnabled = true
                    webView.settings.setSupportMultipleWindows(true)
                    webView.webViewClient = HeightProfileWebViewClient(this, getContext())
                    webView.webChromeClient = HeightProfileChromeClient()
                    // Shows the progress view before the page starts loading.
                    ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.progress_height_profile), true)
                    sectionModel!!.buildProfileHeightUrl()?.let { webView.loadUrl(it) }
                }
            } else {
                // Collapsing hides only the container; the web view keeps its loaded page for the
                // next expand.
                ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.container_height_profile), false)
            }
        }

        // change hr style
        val bottomDivider = findViewById<View>(de.talnolor.spf.R.id.divider_bottom)
        // Only the divider colour depends on the state here; setSection alone decides whether the
        // dividers are shown.
        val spreadStyleId =
            if (expanded) de.talnolor.spf.R.color.haf_divider_expanded else de.talnolor.spf.R.color.haf_divider_collapsed
        if (bottomDivider != null) {
            bottomDivider.setBackgroundResource(
                spreadStyleId
            )
        }
        val bottomDividerStart = findViewById<View>(de.talnolor.spf.R.id.divider_bottom_start)
        if (bottomDividerStart != null) {
            bottomDividerStart.setBackgroundResource(
                if (expanded) de.talnolor.spf.R.color.haf_divider_expanded else de.talnolor.spf.R.color.haf_divider_collapsed
            )
        }
        // Rebuilt because the visible message list and other shown parts changed above.
        contentDescription = buildContentDescription()
    }

    fun setPartialSearchListener(listener: PartialSearchListener?) {
        partialSearchListener = listener
    }

    fun setPreviewMapClickListener(listener: OnClickListener?) {
        previewMapClickListener = listener
    }

    fun setPreviewMapContentDescription(contentDescription: String?) {
        previewMapContentDescription = contentDescription
    }

    fun setRightCommandButtonBackground(background: Drawable?) {
        if (rightActionButton != null) {
            ViewCompatHelper.setBackground(rightActionButton!!, background)
        }
    }

    fun setRightCommandButtonClickable(clickable: Boolean) {
        if (rightActionButton != null) {
            rightActionButton!!.isClickable = clickable
        }
    }

    fun setRightCommandButtonDescription(description: String?) {
        if (rightActionButton != null) {
            rightActionButton!!.contentDescription = description
        }
    }

    fun setRightCommandButtonIcon(icon: Int) {
        if (rightActionButton != null) {
            // -1 hides the button with INVISIBLE, which keeps its space in the layout; any other
            // value is used as an image resource and shows the button.
            if (icon == -1) {
                rightActionButton!!.visibility = INVISIBLE
            } else {
                rightActionButton!!.setImageResource(icon)
                rightActionButton!!.visibility = VISIBLE
            }
        }
    }

    fun setRightCommandButtonListener(listener: OnClickListener?) {
        if (rightActionButton != null) {
            rightActionButton!!.setOnClickListener(listener)
        }
    }

    /** The section shown, as set by [setSection]; null before. */
    fun getSection(): ConnectionSection? = section

    /** The connection of the section shown, as set by [setSection]; null before. */
    fun getSectionSource(): Connection? = sectionSource

    /**
     * Replaces the shown section, rebuilds every adapter and view from it and applies the current
     * expanded state. It can run before or after setExpanded as far as list visibility goes, but
     * setExpanded itself needs it to have run once.
     */
    fun setSection(section: ConnectionSection, connection: Connection) {
        this.section = section
        sectionSource = connection
        sectionModel = SectionInfo(section)
        // The three message adapters draw on different registry containers: one for closed
        // details, one for opened details and one for journey info.
        val messageMappingRegistry = MessageMappingRegistry.getInstance(context)
        if (upperMessageList != null) {
            collapsedAdapter = MessageAdapter(
                context,
                connection,
                messageMappingRegistry.getContainer("ConnectionDetailsSectionClosed"),
                section
            )
            upperMessageList!!.setAdapter(collapsedAdapter)
        }
        if (lowerMessageList != null) {
            expandedAdapter = MessageAdapter(
                context,
                connection,
                messageMappingRegistry.getContainer("ConnectionDetailsSectionOpened"),
                section
            )
            lowerMessageList!!.setAdapter(expandedAdapter)
        }
        if (iconizedMessageList != null) {
            journeyInfoAdapter = MessageAdapter(
                context,
                messageMappingRegistry.getContainer("ConnectionDetailsJourneyInfo"),
                section,
                false
            )
            iconizedMessageList!!.setAdapter(journeyInfoAdapter)
        }
        // Cleared first so that calling setSection again does not add to the previous section's
        // buckets.
        iconAttributes.clear()
        highPrioAttributes.clear()
        otherAttributes.clear()
        var toManyAttrs = false

        // footway sections show no attribute icons
        val showAttrIcons = section !is FootwaySection
        // Each attribute is also added to otherAttributes, and the removeAll calls afterwards drop
        // the ones placed in the other buckets. For the icon bucket, the first four iconed
        // attributes are kept. A fifth one finds four present, removes the fourth and sets
        // toManyAttrs, and later ones are not added. So five or more iconed attributes leave the
        // first three in iconAttributes, with the rest in otherAttributes.
        for (i in 0 until section.attributes.size()) {
            val attribute = section.attributes[i]
            // A negative order is never high priority. With the default threshold 2, orders 0, 1
            // and 2 qualify.
            if (attribute.item.order >= 0 && attribute.item.order <= AppSettings.instance.getInt(
                    "IMPORTANT_ATTRIBUTE_THRESHOLD",
                    2
                )
            ) {
                highPrioAttributes.add(attribute)
            } else if (showAttrIcons && AttributeResourceProvider(getContext(), attribute.item).hasAttributeIcon()) {
                if (iconAttributes.size == 4) {
                    iconAttributes.removeAt(3)
                    toManyAttrs = true
                } else if (!toManyAttrs) {
                    iconAttributes.add(attribute)
                }
            }
            otherAttributes.add(attribute)
        }
        otherAttributes.removeAll(highPrioAttributes)
        otherAttributes.removeAll(iconAttributes)
        val resourceProvider =
            ProductResourceProvider(getContext(), section)
        // The bitmap is requested at the maximum product icon height, in pixels.
        if (productIcon != null) {
            productIcon!!.setImageBitmap(
                resourceProvider.getBitmap(
                    context.resources.getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_journey_details_product_icon_maxheight)
                )
            )
        }

        // change hr style
        val bottomDivider = findViewById<View>(de.talnolor.spf.R.id.divider_bottom)
        val spreadStyleId =
            if (expanded) de.talnolor.spf.R.color.haf_divider_expanded else de.talnolor.spf.R.color.haf_divider_collapsed
        if (bottomDivider != null) {
            // Visibility comes from showBottomDivider, so setShowBottomDivider must be called
            // before this method.
            bottomDivider.visibility = if (showBottomDivider) VISIBLE else GONE
            bottomDivider.setBackgroundResource(
                spreadStyleId
            )
        }
        val bottomDividerStart = findViewById<View>(de.talnolor.spf.R.id.divider_bottom_start)
        if (bottomDividerStart != null) {
            // The theme attribute is read as an index into ViewUtils.VIEW_VISIBILITY, using index
            // 2 when the theme does not set it. The start divider then shows only if the bottom
            // divider is enabled and the mapped value is VISIBLE.
            val array = getContext().obtainStyledAttributes(intArrayOf(de.talnolor.spf.R.attr.perlDividerStartVisibility))
            val visibility = ViewUtils.VIEW_VISIBILITY[array.getInteger(0, 2)]
            ViewUtils.setVisible(bottomDividerStart, showBottomDivider && visibility == VISIBLE)
            array.recycle()
            bottomDividerStart.setBackgroundResource(
                if (expanded) de.talnolor.spf.R.color.haf_divider_expanded else de.talnolor.spf.R.color.haf_divider_collapsed
            )
        }
        // Two header layouts are supported: a single styled productText line, or a line signet
        // plus a separate directionText; productText wins when both exist.
        if (productText != null) {
            val textBuilder: TextBuilder =
                SectionHeaderTextBuilder(context, section)
            val headerTextBuilder = SpannableStringBuilder()
            textBuilder.build(headerTextBuilder)
            val startLen = headerTextBuilder.length
            if (headerTextBuilder.length != startLen) {
                headerTextBuilder.insert(startLen, "\u00A0")
            }
            headerTextBuilder.append(" ")
            val journeyDirectionText =
                if (section is JourneySection) StringUtils.getJourneyDirection(
                    section
                ) else ""
            if (!TextUtils.isEmpty(journeyDirectionText)) {
                headerTextBuilder.append(
                    context.getString(de.talnolor.spf.R.string.haf_descr_arrow_right),
                    ImageSpan(context, de.talnolor.spf.R.drawable.haf_ic_direction_to),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                headerTextBuilder.append("\u00A0")
                headerTextBuilder.append(
                    if (section is JourneySection) StringUtils.getJourneyDirection(
                        section
                    ) else ""
                )
            }
            productText!!.text = headerTextBuilder
        } else if (lineNameSignet != null) {
            if (section is JourneySection) {
                lineNameSignet!!.setProductAndVisibility(section)
                // Used without a null check, so this branch needs the layout to contain
                // image_arrow.
                findViewById<View>(de.talnolor.spf.R.id.image_arrow).visibility = GONE
                ViewUtils.setText(
                    directionText,
                    StringUtils.getJourneyDirection(getContext(), section, true)
                )
            } else if (section is FootwaySection) {
                // Footway sections hide the signet and show the section header in walk style in
                // the direction view. Sections of other types leave this branch unchanged.
                lineNameSignet!!.visibility = GONE
                findViewById<View>(de.talnolor.spf.R.id.image_arrow).visibility = GONE
                if (directionText != null) {
                    directionText!!.text = StringUtils.getConSectionHeaderText(context, section)
                    ViewUtils.setTextAppearance(
                        directionText,
                        R.style.HaCon_Widget_Stop_Walk
                    )
                }
            }
        }
        // The operator shows only for journeys and only when CONNECTION_DETAILS_SHOW_OPERATOR is
        // true (default false); otherwise operatorText keeps its previous state.
        if (operatorText != null && section is JourneySection &&
            AppSettings.instance.getBoolean("CONNECTION_DETAILS_SHOW_OPERATOR", false)
        ) {
            val operator = section.operator
            val text = operator?.name
            if (operator == null || text == null) {
                operatorText!!.text = null
            } else {
                // The operator name becomes a link to operator.url inside the haf_operator
                // template, and the result is rendered as HTML.
                val template = context.getString(
                    de.talnolor.spf.R.string.haf_operator, WebContentUtils.asHref(
                        text,
                        operator.url
                    )
                )
                WebContentUtils.setHtmlText(operatorText, template)
            }
            // Shown only if the rendered text is non-empty, so a missing operator or name hides
            // it.
            ViewUtils.setVisible(
                operatorText,
                !TextUtils.isEmpty(operatorText!!.text)
            )
        }
        // Set only for journeys. For other sections the view keeps its earlier text and
        // visibility, which buildContentDescription then reads.
        if (productInfosText != null && section is JourneySection) {
            productInfosText!!.text =
                StringUtils.getTravelInfos(getContext(), section, true, true, false, true)
            productInfosText!!.visibility = VISIBLE
        }
        // The transfer views are always hidden here, whatever the section is.
        if (transferProductIcon != null && transferProductName != null) {
            transferProductIcon!!.visibility = GONE
            transferProductName!!.visibility = GONE
        }
        // Uses the same rules as setExpanded for the current state, so a new section matches
        // whether the row is expanded.
        if (upperMessageList != null) {
            if (upperMessageList!!.adapter != null && upperMessageList!!.adapter.count > 0 && !expanded) {
                upperMessageList!!.visibility = VISIBLE
            } else {
                upperMessageList!!.visibility = GONE
            }
        }
        if (lowerMessageList != null) {
            if (lowerMessageList!!.adapter != null && lowerMessageList!!.adapter.count > 0 && expanded) {
                lowerMessageList!!.visibility = VISIBLE
            } else {
                lowerMessageList!!.visibility = GONE
            }
        }
        if (iconizedMessageList != null) {
            if (iconizedMessageList!!.adapter != null && iconizedMessageList!!.adapter.count > 0) {
                iconizedMessageList!!.visibility = VISIBLE
            } else {
                iconizedMessageList!!.visibility = GONE
            }
        }
        if (iconizedAttributeList != null) {
            // The adapter receives all attributes together with the icon subset chosen above.
            iconizedAttributeList!!.setAdapter(
                IconizedAttributeAdapter(getContext(), section.attributes, iconAttributes)
            )
        }
        if (highPrioAttributeList != null) {
            // Sections that are JourneyWithAttributes get the section-aware adapter; all others
            // get a generic adapter over section.attributes.
            val highPrioAdapter: JourneyPropertyAdapter = if (section is JourneyWithAttributes) {
                JourneyAttributeAdapter(getContext(), section, highPrioAttributes)
            } else {
                JourneyPropertyAdapter(
                    getContext(),
                    section.attributes, highPrioAttributes
                )
            }
            highPrioAttributeList!!.setAdapter(highPrioAdapter)
            highPrioAttributeList!!.visibility = if (highPrioAttributes.size == 0) GONE else VISIBLE
        }
        if (productAttributeList != null) {
            val adapter: JourneyPropertyAdapter = if (section is JourneyWithAttributes) {
                JourneyAttributeAdapter(getContext(), section, otherAttributes)
            } else {
                JourneyPropertyAdapter(
                    getContext(),
                    section.attributes, otherAttributes
                )
            }
            if (AppSettings.instance.getBoolean(
                    "DISPLAY_DEVIATION_SECTION_FROM_ATTRIBUTES",
                    false
                )
            ) {
                // With the setting on, icons in the remaining-attribute list appear only for
                // DEVIATION footways. With it off, showIcons keeps the adapter's default.
                adapter.showIcons = section is FootwaySection && section.type == IVGisType.DEVIATION
            }
            productAttributeList!!.setAdapter(adapter)
            // Hidden when the section has no attributes; otherwise the list keeps the visibility
            // setExpanded last gave it.
            if (section.attributes.size() == 0) {
                productAttributeList!!.visibility = GONE
            }
            if (AppSettings.instance.getBoolean(
                    "DISPLAY_DEVIATION_SECTION_FROM_ATTRIBUTES",
                    false
                ) && !otherAttributes.isEmpty()
            ) {
                // A DEVIATION footway with remaining attributes shows this list even while
                // collapsed. A later setExpanded(false) hides it again.
                if (productAttributeList!!.visibility != VISIBLE && !expanded) {
                    if (section is FootwaySection && section.type == IVGisType.DEVIATION) {
                        productAttributeList!!.visibility = VISIBLE
                    }
                }
            }
        }
        if (lineView != null) {
            // Line style and background colour come from the details variant of
            // StyledLineResourceProvider for this section.
            val provider =
                StyledLineResourceProvider.forDetails(context, section)
            lineView!!.setLineStyle(provider.getLineStyle())
            lineView!!.setColor(provider.getLineBackgroundColor())
        }
        if (productCycleText != null) {
            val cycleInfo = StringUtils.getProductFrequencyText(getContext(), section)
            productCycleText!!.text = cycleInfo
            // TextUtils.isEmpty also treats null as empty, so a section without frequency text
            // hides the view.
            productCycleText!!.visibility = if (TextUtils.isEmpty(cycleInfo)) GONE else VISIBLE
        }
        if (positiveAltitudeText != null) {
            // Each altitude shows only for a footway with a value of 0 or more; a negative value
            // hides the text. The same rule applies to the three altitudes below.
            if (section is FootwaySection && section.positiveAltitude >= 0) {
                positiveAltitudeText!!.text = context.getString(
                    de.talnolor.spf.R.string.haf_positive_altitude,
                    StringUtils.getFormattedAltitude(
                        context,
                        section.positiveAltitude
                    )
                )
                positiveAltitudeText!!.visibility = VISIBLE
            } else {
                positiveAltitudeText!!.visibility = GONE
            }
        }
        if (negativeAltitudeText != null) {
            if (section is FootwaySection && section.negativeAltitude >= 0) {
                negativeAltitudeText!!.text = context.getString(
                    de.talnolor.spf.R.string.haf_negative_altitude,
                    StringUtils.getFormattedAltitude(
                        context,
                        section.negativeAltitude
                    )
                )
                negativeAltitudeText!!.visibility = VISIBLE
            } else {
                negativeAltitudeText!!.visibility = GONE
            }
        }
        if (maximumAltitudeText != null) {
            if (section is FootwaySection && section.maximumAltitude >= 0) {
                maximumAltitudeText!!.text = context.getString(
                    de.talnolor.spf.R.string.haf_maximum_altitude,
                    StringUtils.getFormattedAltitude(
                        context,
                        section.maximumAltitude
                    )
                )
                maximumAltitudeText!!.visibility = VISIBLE
            } else {
                maximumAltitudeText!!.visibility = GONE
            }
        }
        if (minimumAltitudeText != null) {
            if (section is FootwaySection && section.minimumAltitude >= 0) {
                minimumAltitudeText!!.text = context.getString(
                    de.talnolor.spf.R.string.haf_minimum_altitude,
                    StringUtils.getFormattedAltitude(
                        context,
                        section.minimumAltitude
                    )
                )
                minimumAltitudeText!!.visibility = VISIBLE
            } else {
                minimumAltitudeText!!.visibility = GONE
            }
        }
        // Rebuilt last so it reads the visibilities set above.
        contentDescription = buildContentDescription()
    }

    fun setShowBottomDivider(visible: Boolean) {
        // Only stores the flag; the next setSection applies it to both dividers.
        showBottomDivider = visible
    }

    /**
     * Declares no members; an instance is only held in partialSearchListener.
     */
    interface PartialSearchListener

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
