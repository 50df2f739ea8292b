/*
 * Builds Android views from a tree of option definitions so a user can edit request parameters,
 * and keeps those views in step with a view model. addOptionView switches on the definition type
 * and the UI element kind, then inflates a layout. It wires a listener that passes user input on,
 * and registers a lifecycle-bound observer on the params so the view refreshes when they change.
 * Groups recurse through addGroupChildren, which can put dividers between children, and
 * resetOption walks the same tree to clear values. The groupListener, tooltipListener and
 * tooltipManager fields are read while views are built, so they must be set before addOptionView
 * is called for them to take effect.
 */
package talnolor

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import de.talnolor.data.request.options.model.BoolRequestOption
import de.talnolor.data.request.options.model.EnumerableRequestOption
import de.talnolor.data.request.options.model.IntRequestOption
import de.talnolor.data.request.options.ui.OptionUiDefinition
import de.talnolor.data.request.options.ui.OptionUiElement
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.data.request.options.ui.OptionsTooltip
import de.talnolor.spf.R
import de.talnolor.tooltip.TooltipManager
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.DetailedSeekBar
import de.talnolor.ui.view.ProductSelectionView
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.TalnolorProductsUtils
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.options.RequestOptionsUtils

import kotlin.jvm.internal.Ref
import androidx.lifecycle.Observer
import androidx.lifecycle.LifecycleOwner
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat as AccessibilityHelper
import talnolor.RequestParamsViewModel as RequestViewModel

/**
 * Base class that is generic over the request params type, so observers receive RP values from the
 * view model. Views are appended to a caller-supplied ViewGroup, and the builder does not keep
 * references to the views it creates.
 */
abstract class OptionUiBuilder<RP : RequestParams>(
    val context: Context,
    val lifecycleOwner: LifecycleOwner,
    val rootUiGroup: OptionUiGroup,
    val viewModel: RequestViewModel<RP>
) {
    /**
     * Read only when a SUBSCREEN group is built: if it is null at that moment, the group's button
     * gets no click listener.
     */
    var groupListener: GroupListener? = null
    /**
     * In the code shown, this is only checked for null, in FRAME groups, to decide whether the
     * info icon and its click listener are added.
     */
    var tooltipListener: ValueListener? = null
    /**
     * When this is null, attachTooltip does nothing and the PRODUCTS branch attaches no tooltips,
     * so it must be assigned before views are built.
     */
    var tooltipManager: TooltipManager? = null

    /**
     * Clears the value behind a definition, recursing through groups, so resetting a root group
     * clears every option beneath it depth-first. Types not listed are ignored.
     */
    open fun resetOption(uiDefinition: OptionUiDefinition, requestParams: RP) {
        when (uiDefinition.type) {
            OptionUiDefinition.Type.OPTION -> {
                val optionKey = (uiDefinition as OptionUiElement).optionKey
                // Only the option under this key is touched here, by passing null to setOption;
                // sibling options keep their values.
                requestParams.setOption(optionKey, null, false)
            }
            // resetGroup calls back into resetOption for each child, so nested groups of any depth
            // are handled by this mutual recursion.
            OptionUiDefinition.Type.GROUP -> resetGroup(uiDefinition as OptionUiGroup, requestParams)
            // Product selection is stored as a single string on the params and is overwritten
            // here, not merged.
            OptionUiDefinition.Type.PRODUCTS -> requestParams.products = ""
            else -> {}
        }
    }

    /**
     * The suppression covers the casts of this to OptionUiBuilder<RequestParams>, which the
     * stepper constructors require even though this builder is typed with RP.
     */
    @Suppress("UNCHECKED_CAST")
    open fun addOptionView(
        layout: ViewGroup,
        uiDefinition: OptionUiDefinition
    ) {
        // Each branch that cannot find a matching option in the current params returns early, so
        // nothing is added to the layout for that definition.
        when (uiDefinition.type) {
            OptionUiDefinition.Type.OPTION -> {
                val optionUiElement = uiDefinition as OptionUiElement
                when (optionUiElement.uiElement) {
                    OptionUiElement.UiElement.SLIDER -> {
                        val view = LayoutInflater.from(context).inflate(
                            de.talnolor.android.R.layout.haf_option_seekbar,
                            layout,
                            false
                        ) as DetailedSeekBar
                        // The slider prefers a ranged int option. The enum path below is used only
                        // when no int option has both a minimum and a maximum.
                        val seekbarOption = getRangedIntOption(
                            viewModel.params.value,
                            optionUiElement.optionKey
                        )
                        // Looked up eagerly, but only read when seekbarOption is null.
                        val enumerableOption = RequestOptionsUtils.getEnumOption(viewModel.params.value, optionUiElement.optionKey)
                        if (seekbarOption != null) {
                            seekbarOption.minValue?.let { min ->
                                val minValue = min.toInt()
                                seekbarOption.maxValue?.let { maxValue ->
                                    val max = maxValue.toInt()
                                    // The step becomes the divisor that maps seek bar positions to
                                    // values. It defaults to 1 when no step is set.
                                    val divisor = (seekbarOption.step ?: 1).toInt()
                                    // A mutable int holder handed to the stepper, so the stepper's
                                    // listener callbacks can keep a value between calls.
                                    val value = Ref.IntRef()
                                    // The number of seek bar positions is the range divided by the
                                    // step, using integer division. Example: min 10, max 60, step
                                    // 5 gives max (60-10)/5 = 10, so positions 0..10. With max 62
                                    // the result is still 10, and the extra 2 cannot be reached.
                                    view.seekBar.max = (max - minValue) / divisor
                                    view.seekBar.setOnSeekBarChangeListener(
                                        OptionSeekBarStepper(
                                            this as OptionUiBuilder<RequestParams>,
                                            optionUiElement,
                                            value,
                                            minValue,
                                            divisor,
                                            seekbarOption
                                        )
                                    )
                                    // The observer gets the same minValue and divisor as the
                                    // stepper, so position and value convert the same way in both
                                    // directions.
                                    observeChanges(
                                        SeekBarChangeListener(
                                            this,
                                            view,
                                            optionUiElement,
                                            seekbarOption,
                                            minValue,
                                            divisor
                                        )
                                    )
                                }
                            }
                        } else {
                            // With neither a ranged int option nor an enum option, nothing is
                            // added for this slider.
                            if (enumerableOption == null) return
                            // Positions map one-to-one onto enum values. Example: 4 values give
                            // max 3, so positions 0..3.
                            view.seekBar.max = enumerableOption.values.size - 1
                            view.seekBar.setOnSeekBarChangeListener(
                                RequestOptionSeekBarStepper(
                                    this as OptionUiBuilder<RequestParams>,
                                    optionUiElement,
                                    enumerableOption
                                )
                            )
                            // Labels are built once here and reused by the observer on every
                            // params change.
                            val desc: Array<String?> = getValueDescriptionStrings(optionUiElement, enumerableOption)
                            observeChanges(
                                SeekBarValueObserver(
                                    view,
                                    optionUiElement,
                                    enumerableOption,
                                    desc
                                )
                            )
                        }
                        // The title and content description are set only when the name is not
                        // hidden; otherwise the seek bar shows no title from this code.
                        if (!optionUiElement.isHideOptionName) {
                            view.setTitle(RequestOptionsUtils.getOptionName(context, optionUiElement))
                            view.setContentDescription(RequestOptionsUtils.getOptionDescription(context, optionUiElement))
                        }
                        // Only the first tooltip of the definition is used, here and in the other
                        // element branches.
                        getFirstTooltip(optionUiElement)?.let { attachTooltip(view, it) }
                        layout.addView(view)
                    }
                    OptionUiElement.UiElement.CHECKBOX -> {
                        // This also returns when params are null, because the safe-call chain
                        // yields null, and null is not a BoolRequestOption.
                        if (viewModel.params.value?.getOptions()?.get(optionUiElement.optionKey) !is BoolRequestOption) return
                        // A separate layout is chosen when the element has an icon. The icon image
                        // is looked up below in either case.
                        val checkboxLayout = LayoutInflater.from(context)
                            .inflate(if (optionUiElement.iconId == null) de.talnolor.android.R.layout.haf_option_checkbox else de.talnolor.android.R.layout.haf_option_icon_checkbox, layout, false)
                        val checkbox = checkboxLayout.findViewById<CheckBox>(R.id.check_my_checkbox)
                        checkbox.text = RequestOptionsUtils.getOptionName(context, optionUiElement)
                        checkbox.contentDescription = RequestOptionsUtils.getOptionDescription(context, optionUiElement)
                        checkbox.setOnClickListener(
                            OptionUiClickListener(
                                this,
                                optionUiElement,
                                checkbox,
                                3
                            )
                        )
                        observeChanges(
                            OptionCheckBoxObserver(
                                checkboxLayout,
                                checkbox,
                                optionUiElement,
                                this
                            )
                        )
                        // Runs for both layouts; the drawable is looked up by the element's icon
                        // name.
                        ViewUtils.setImageDrawable(
                            checkboxLayout.findViewById<ImageView>(R.id.image_product_icon),
                            GraphicUtils.getDrawableByName(context, optionUiElement.iconId)
                        )
                        // Each inflated copy of the layout carries the same checkbox resource id,
                        // so every checkbox is given its own generated id.
                        checkbox.id = ViewUtils.generateViewId()
                        getFirstTooltip(optionUiElement)?.let { attachTooltip(checkboxLayout, it) }
                        layout.addView(checkboxLayout)
                    }
                    OptionUiElement.UiElement.RADIO -> {
                        // Radio buttons are built only for enumerable options. Anything else
                        // returns without adding a view.
                        val options = RequestOptionsUtils.getEnumOption(viewModel.params.value, optionUiElement.optionKey) ?: return
                        val radioLayout = LayoutInflater.from(context)
                            .inflate(de.talnolor.android.R.layout.haf_option_radio_group, layout, false)
                        val radioGroup = radioLayout.findViewById<RadioGroup>(R.id.radio_option)
                        val radioGroupText = radioLayout.findViewById<TextView>(R.id.text_radio_option)
                        ViewUtils.setText(radioGroupText, RequestOptionsUtils.getOptionName(context, optionUiElement))
                        radioGroupText.contentDescription = RequestOptionsUtils.getOptionDescription(context, optionUiElement)
                        // The label's text and description are always set, but it is shown only
                        // when the name is not hidden.
                        ViewUtils.setVisible(radioGroupText, !optionUiElement.isHideOptionName)
                        val descriptions: Array<String?> = getValueDescriptionStrings(optionUiElement, options)
                        // One button is created per value description, not per option value.
                        // Descriptions are paired with values by index inside
                        // getValueDescriptionStrings.
                        for ((index, description) in descriptions.withIndex()) {
                            val radioButton = LayoutInflater.from(context)
                                .inflate(de.talnolor.android.R.layout.haf_option_radio_button, layout, false) as RadioButton
                            // Button ids are the indices 0..n-1, so the checked id tells which
                            // description, and so which value index, was picked.
                            radioButton.id = index
                            radioButton.text = description
                            radioGroup.addView(radioButton)
                            // Dividers go only between buttons. Example: 3 descriptions give
                            // dividers after indices 0 and 1, with none after the last.
                            if (optionUiElement.isAddDividers && index < descriptions.size - 1) {
                                addDivider(radioGroup)
                            }
                        }
                        radioGroup.setOnCheckedChangeListener(
                            RadioOptionListener(
                                this,
                                optionUiElement,
                                options
                            )
                        )
                        observeChanges(
                            RadioObserver(
                                optionUiElement,
                                radioGroup,
                                radioLayout,
                                options
                            )
                        )
                        getFirstTooltip(optionUiElement)?.let { attachTooltip(radioLayout, it) }
                        layout.addView(radioLayout)
                    }
                    OptionUiElement.UiElement.MENU -> {
                        val options = RequestOptionsUtils.getEnumOption(viewModel.params.value, optionUiElement.optionKey) ?: return
                        // The menu needs descriptions, and at least as many values as
                        // descriptions. This keeps getValueDescriptionStrings from indexing past
                        // the end of the values.
                        if (optionUiElement.valueDescriptions == null || options.values.size < optionUiElement.valueDescriptions!!.size) {
                            optionUiElement.optionKey
                            return
                        }
                        val menuButton = LayoutInflater.from(context)
                            .inflate(de.talnolor.android.R.layout.haf_option_complex_button, layout, false) as ComplexButton
                        val name = RequestOptionsUtils.getOptionName(context, optionUiElement)
                        // Built once and shared by the click listener and the observer, so the
                        // labels shown in the menu and on the button match.
                        val descriptions = getValueDescriptionStrings(optionUiElement, options)
                        menuButton.setTitleText(name)
                        menuButton.setTitleDescription(RequestOptionsUtils.getOptionDescription(context, optionUiElement))
                        menuButton.setOnClickListener(
                            EnumButtonClickListener(
                                this,
                                optionUiElement,
                                options,
                                name,
                                descriptions
                            )
                        )
                        observeChanges(
                            OptionValueObserver(
                                this,
                                menuButton,
                                optionUiElement,
                                options,
                                descriptions
                            )
                        )
                        getFirstTooltip(optionUiElement)?.let { attachTooltip(menuButton, it) }
                        layout.addView(menuButton)
                    }
                    OptionUiElement.UiElement.TEXT -> {
                        val textView = LayoutInflater.from(context)
                            .inflate(de.talnolor.android.R.layout.haf_option_hint_text, layout, false) as TextView
                        textView.text = RequestOptionsUtils.getOptionName(context, optionUiElement)
                        textView.contentDescription = RequestOptionsUtils.getOptionDescription(context, optionUiElement)
                        // The observer refreshes this hint text as the params change.
                        observeChanges(OptionObserver(this, textView, optionUiElement, 1))
                        getFirstTooltip(optionUiElement)?.let { attachTooltip(textView, it) }
                        layout.addView(textView)
                    }
                    OptionUiElement.UiElement.TIMEPICKER -> {
                        // Requires an int option with both bounds; otherwise no time picker button
                        // is added.
                        val rangedOption = getRangedIntOption(
                            viewModel.params.value,
                            optionUiElement.optionKey
                        ) ?: return
                        val timePickerButton = LayoutInflater.from(context)
                            .inflate(de.talnolor.android.R.layout.haf_option_complex_button, layout, false) as ComplexButton
                        val timePickerButtonName = RequestOptionsUtils.getOptionName(context, optionUiElement)
                        timePickerButton.setTitleText(timePickerButtonName)
                        timePickerButton.setTitleDescription(RequestOptionsUtils.getOptionDescription(context, optionUiElement))
                        // Unlike the other element branches, no observer is registered here, so
                        // this button is not refreshed by params changes from this builder.
                        timePickerButton.setOnClickListener(
                            NumberOptionClickListener(
                                this,
                                optionUiElement,
                                rangedOption,
                                timePickerButtonName
                            )
                        )
                        getFirstTooltip(optionUiElement)?.let { attachTooltip(timePickerButton, it) }
                        layout.addView(timePickerButton)
                    }
                    else -> {}
                }
            }
            OptionUiDefinition.Type.GROUP -> {
                val uiGroup = uiDefinition as OptionUiGroup
                // Groups without children add no header, button or observer.
                if (uiGroup.children.isEmpty()) return
                when (uiGroup.groupType) {
                    OptionUiGroup.GroupType.FRAME -> {
                        // For FRAME, a header view is added, and then the children are added to
                        // the same parent layout, not inside the header view.
                        val groupView = LayoutInflater.from(context)
                            .inflate(de.talnolor.android.R.layout.haf_option_info_bar, layout, false) as ViewGroup
                        val groupTitle = RequestOptionsUtils.getOptionName(context, uiGroup)
                        val groupDescription = RequestOptionsUtils.getOptionDescriptionLabel(context, uiGroup)
                        ViewUtils.setTextAndVisibility(
                            groupView.findViewById<TextView>(R.id.text_option_header),
                            groupTitle,
                            groupDescription
                        )
                        // Only headers with a title are marked as accessibility headings.
                        if (!groupTitle.isNullOrEmpty()) {
                            AccessibilityHelper.setAccessibilityHeading(groupView, true)
                        }
                        // The info icon and header click are added only when the group has a URL
                        // and a tooltipListener is set; otherwise the header is not clickable from
                        // this code.
                        if (!TextUtils.isEmpty(uiGroup.url) && tooltipListener != null) {
                            val infoButton = groupView.findViewById<ImageView>(R.id.image_option_header_info)
                            infoButton.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    de.talnolor.android.R.drawable.haf_ic_options_info
                                )
                            )
                            groupView.setOnClickListener(
                                OptionUiClickListener(
                                    this,
                                    uiGroup,
                                    groupTitle,
                                    2
                                )
                            )
                        }
                        // This observer keeps the header view in step with later params changes.
                        observeChanges(
                            ViewUpdateObserver(
                                2,
                                groupView,
                                uiGroup
                            )
                        )
                        layout.addView(groupView)
                        addGroupChildren(layout, uiGroup)
                    }
                    OptionUiGroup.GroupType.SUBSCREEN -> {
                        // A SUBSCREEN group shows a single button. Its children are not built
                        // here; building them is left to whoever handles the group click.
                        val button = LayoutInflater.from(context)
                            .inflate(de.talnolor.android.R.layout.haf_option_complex_button, layout, false) as ComplexButton
                        val buttonName = RequestOptionsUtils.getOptionName(context, uiGroup)
                        val buttonDescription = RequestOptionsUtils.getOptionDescription(context, uiGroup)
                        button.setTitleText(buttonName)
                        button.contentDescription = buttonDescription
                        getFirstTooltip(uiGroup)?.let { attachTooltip(button, it) }
                        // The click listener exists only if groupListener was set before this
                        // call.
                        groupListener?.let { button.setOnClickListener(GroupClickListener(it, uiGroup, this)) }
                        observeChanges(GroupObserver(uiGroup, this, button, 2))
                        layout.addView(button)
                    }
                    // INLINE groups add no view of their own; their children join the parent
                    // layout directly.
                    OptionUiGroup.GroupType.INLINE -> addGroupChildren(layout, uiGroup)
                    else -> {}
                }
            }
            OptionUiDefinition.Type.PRODUCTS -> {
                // Product views need the current params to build the adapter, so nothing is added
                // while params are null.
                val requestParams = viewModel.params.value ?: return
                val productSelectionLayout = LayoutInflater.from(context)
                    .inflate(de.talnolor.android.R.layout.haf_option_products, layout, false) as ProductSelectionView
                productSelectionLayout.setProdAdapter(ProductAdapter(context, requestParams.productFilter.options))
                val tooltips = uiDefinition.tooltips
                // Tooltips and the per-product selection listener are added only when a
                // tooltipManager exists and the definition has tooltips.
                tooltipManager?.let { tooltipManager ->
                    if (!(tooltips == null || tooltips.isEmpty())) {
                        productSelectionLayout.viewSelectedListener = ProductTooltipListener(uiDefinition, tooltipManager, this)
                        for (tooltip in tooltips) {
                            // A tooltip without a target tag is skipped. Otherwise the tag is
                            // parsed to an int and matched against the tags of the product views;
                            // tooltips whose tag matches no view are dropped silently.
                            val tag = tooltip.targetTag ?: continue
                            productSelectionLayout.findViewWithTag<View>(tag.toInt())?.let { attachTooltip(it, tooltip) }
                        }
                    }
                }
                // User selections are written back through the view model by the inner
                // ProductSelectionListener.
                productSelectionLayout.selectionChangedListener = ProductSelectionListener()
                observeChanges(
                    ViewUpdateObserver(
                        3,
                        productSelectionLayout,
                        this
                    )
                )
                layout.addView(productSelectionLayout)
            }
            else -> {}
        }
    }

    /**
     * Binds the observer to lifecycleOwner, so it stops receiving updates once that owner is
     * destroyed. Every call adds a further observer, so building the same definition twice
     * refreshes its views twice.
     */
    fun observeChanges(observer: Observer<in RP?>) {
        viewModel.params.observe(lifecycleOwner, observer)
    }

    fun showTooltip(definition: OptionUiDefinition) {
        // Resolves the first tooltip's resource string and asks the manager to dismiss the tooltip
        // with that key. It does nothing without a tooltip or a manager.
        getFirstTooltip(definition)?.let { tooltip -> tooltipManager?.let { tooltipManager -> tooltipManager.dismissByKey(TalnolorTextUtils.getResourceStringByName(context, tooltip.key, -1) ?: "") } }
    }

    fun attachTooltip(view: View, tooltip: OptionsTooltip) {
        // The tooltip key names a string resource. When the lookup returns null, a fallback string
        // is used.
        val content = TalnolorTextUtils.getResourceStringByName(context, tooltip.key, -1) ?: ""
        when (tooltip.tooltipType) {
            // TARGETED tooltips are anchored to the given view. SCREEN tooltips pass no view, so
            // they are not tied to any element.
            OptionsTooltip.TooltipType.TARGETED -> tooltipManager?.addTooltip(
                0,
                tooltip.priority,
                view,
                2,
                content,
                null
            )
            OptionsTooltip.TooltipType.SCREEN -> tooltipManager?.addTooltip(
                0,
                tooltip.priority,
                null,
                1,
                content,
                null
            )
            else -> {}
        }
    }

    /**
     * Builds each child in order into the same parent. With dividers enabled, it keeps a list
     * parallel to the children: null for the first child, then the divider added just before each
     * later child. Example: 3 children give [null, d1, d2]. The observer can then hide the divider
     * that belongs to a child.
     */
    fun addGroupChildren(group: ViewGroup, optionGroup: OptionUiGroup) {
        val dividers: MutableList<View?> = ArrayList()
        val definitions: List<OptionUiDefinition> = optionGroup.children
        val count = definitions.size
        for (i in 0 until count) {
            if (optionGroup.isAddDividers) {
                // The divider is added before the child's own views, so it sits above that child.
                dividers.add(if (i > 0) addDivider(group) else null)
            }
            addOptionView(group, definitions[i])
        }
        if (optionGroup.isAddDividers) {
            // The observer is registered only when dividers exist; without them there is nothing
            // for it to update.
            observeChanges(
                OptionObserver(
                    this,
                    definitions,
                    dividers,
                    0
                )
            )
        }
    }

    /**
     * Inflates without attaching and then adds the divider explicitly, so the divider can be
     * returned to callers that need to hide it later.
     */
    fun addDivider(group: ViewGroup): View {
        val divider = LayoutInflater.from(context).inflate(
            R.layout.haf_divider_horizontal,
            group,
            false
        )
        divider.background = ContextCompat.getDrawable(context, R.drawable.haf_divider_indent_big)
        group.addView(divider)
        return divider
    }

    /**
     * Produces one label per value description. Entry i comes from the string resource named by
     * description i, and the text of value i is passed along with it. The option must have at
     * least as many values as there are descriptions.
     */
    fun getValueDescriptionStrings(element: OptionUiElement, option: EnumerableRequestOption<*>): Array<String?> {
        val stringCount = element.valueDescriptions.size
        val descriptions = arrayOfNulls<String>(stringCount)
        for (valueIndex in 0 until stringCount) {
            descriptions[valueIndex] = TalnolorTextUtils.getResourceStringByName(
                context, element.valueDescriptions[valueIndex],
                option.values[valueIndex].toString()
            )
        }
        return descriptions
    }

    /**
     * Used by resetOption for groups; each child goes back through resetOption, so nested groups
     * are handled as well.
     */
    fun resetGroup(group: OptionUiGroup, requestParams: RP) {
        for (definition in group.children) {
            resetOption(definition, requestParams)
        }
    }

    /**
     * An inner class so it can reach the builder's viewModel. Each selection change turns the
     * selected set into a product string and stores it through modifyParams.
     */
    inner class ProductSelectionListener : ProductFilterListener {
        override fun onSelectionChanged(selection: Int) {
            viewModel.modifyParams { it.setProducts(TalnolorProductsUtils.getProductSetAsString(selection)) }
        }
    }

    /**
     * Callback that receives an option key and its new value as strings.
     */
    interface ValueListener {
        fun onValueChanged(key: String, value: String)
    }

    /**
     * Implemented by the caller to react when a SUBSCREEN group's button is clicked.
     */
    interface GroupListener {
        fun onGroupClicked(optionUiGroup: OptionUiGroup)
    }

    companion object {
        @JvmStatic
        fun getFirstTooltip(definition: OptionUiDefinition): OptionsTooltip? {
            val tooltips = definition.tooltips
            return if (tooltips == null || tooltips.isEmpty()) null else tooltips[0]
        }

        /** Returns the int option stored under [key] only if it has both a minimum and a maximum value. */
        @JvmStatic
        fun getRangedIntOption(request: RequestParams?, key: String): IntRequestOption? {
            // With no params there is nothing to look up, so callers such as TIMEPICKER skip their
            // view.
            if (request == null) return null
            val option = request.getOptions()[key]
            if (option is IntRequestOption) {
                if (option.minValue != null && option.maxValue != null) {
                    return option
                }
            }
            return null
        }

        /** Enables and shows or hides the view according to the definition's state for the given request. */
        @JvmStatic
        fun updateViewState(view: View?, definition: OptionUiDefinition, requestParams: RequestParams?) {
            ViewUtils.setEnabled(view, definition.isActive(requestParams))
            if (view != null) {
                // GONE rather than INVISIBLE, so a hidden option takes no space in the layout.
                view.visibility = if (definition.isVisible(requestParams)) View.VISIBLE else View.GONE
            }
        }
    }
}
