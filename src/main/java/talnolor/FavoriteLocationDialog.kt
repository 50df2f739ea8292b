/*
 * Shows a bottom sheet for creating or editing a favorite location, backed by a
 * FavoriteLocationViewModel built from the fragment arguments. onCreateView binds the views to the
 * view model's LiveData, and taps on the views call view-model actions. Save events from the view
 * model close the sheet. A SmartLocationEditor is made asynchronously in onCreate from two
 * runtime-configured providers; it handles permission results and works through a viewless result
 * fragment that is added to the parent fragment manager and removed again in onDestroy.
 * PreferredStationsAdapter lists the candidate's preferred stations plus an add entry.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.switchmaterial.SwitchMaterial
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.data.history.putSmartLocationCandidate
import de.talnolor.utils.Bindable
import de.talnolor.utils.LocationResourceProvider
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.livedata.observeEvent
import kotlinx.coroutines.launch
import de.talnolor.utils.IconPickerProvider
import de.talnolor.utils.LocationSearchProvider

class FavoriteLocationDialog : BottomSheetDialogFragment() {
    /**
     * The view model gets its starting candidate and quick-access flag from the arguments that
     * Factory.newInstance puts into the bundle.
     */
    private val viewModel: FavoriteLocationViewModel by viewModels { FavoriteLocationViewModel.Factory(arguments) }
    private var controller: SmartLocationEditor? = null
    /**
     * Created together with the dialog and passed to both the icon picker session and the
     * controller, so both receive results through this one fragment.
     */
    private val resultFragment: Fragment = Fragment()
    /**
     * Registered while the fragment is being constructed, because activity result launchers must
     * be registered before the fragment is created; results that arrive while controller is still
     * null are dropped.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            controller?.onPermissionsResult(it)
        }

    /** Handles the answers of the permission requests of the sheet; null until the controller is made. */
    fun getPermissionHandler(): SmartLocationEditor? = controller

    init {
        // Back presses and taps outside do not close the sheet; it closes through the close
        // button, a save event or the controller's requestDismiss.
        setCancelable(false)
    }

    object Factory {
        @JvmStatic
        fun newInstance(
            originalLocation: SmartLocationCandidate,
            quickAccess: Boolean
        ): FavoriteLocationDialog {
            return FavoriteLocationDialog().apply {
                // The view model factory reads these entries back from the same arguments bundle,
                // so the keys must stay in step with it.
                arguments = Bundle().apply {
                    putSmartLocationCandidate(
                        "FavoriteLocationViewModel.originalLocation",
                        originalLocation
                    )
                    putBoolean("FavoriteLocationViewModel.quickAccess", quickAccess)
                }
            }
        }
    }

    class PreferredStationsAdapter(
        private val maxCount: Int,
        private val onAddClick: (Int) -> Unit,
        val onRemoveClick: (Int) -> Unit
    ) : ListAdapter<Location, RecyclerView.ViewHolder>(LocationDiffCallback()) {
        /**
         * A private sentinel that bind recognises by reference, so a real station equal to an
         * empty Location is still drawn as a station.
         */
        private val addPlaceholder = Location()

        // Appends the "add" entry while fewer than the maximum number of stations are set
        override fun submitList(list: List<Location>?) {
            // A null list is ignored and the rows already on screen stay.
            if (list == null) {
                return
            }
            super.submitList(
                if (list.size < maxCount) {
                    list + addPlaceholder
                } else {
                    list
                }
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Positions include the add entry, so position can equal the number of stations.
            val station = getItem(position)
            (holder as PreferredStationViewHolder).bind(station)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.haf_view_preferred_location, parent, false)
            return PreferredStationViewHolder(view)
        }

        inner class PreferredStationViewHolder(view: View) :
            RecyclerView.ViewHolder(view), Bindable<Location> {
            override fun bind(location: Location) {
                if (location === addPlaceholder) {
                    bindLocationView(
                        itemView,
                        R.drawable.haf_ic_add_stop,
                        itemView.context.getString(R.string.haf_favorite_add_preferred_station),
                        false
                    )
                } else {
                    bindLocationView(
                        itemView,
                        LocationResourceProvider(itemView.context, location).drawableResource,
                        location.name,
                        true
                    )
                }
                // Every row reports its adapter position to onAddClick when tapped, whether it is
                // a station or the add entry.
                itemView.setOnClickListener {
                    onAddClick(bindingAdapterPosition)
                }
            }

            private fun bindLocationView(
                view: View,
                iconRes: Int,
                name: String?,
                deletable: Boolean
            ) {
                view.findViewById<ImageView>(R.id.location_icon)?.setImageResource(iconRes)
                view.findViewById<TextView>(R.id.text_location_name)?.text = name
                view.findViewById<View>(R.id.button_delete)?.apply {
                    isVisible = deletable
                    // bindingAdapterPosition is read when the click happens, so the position stays
                    // correct after rows above it are added or removed.
                    setOnClickListener { onRemoveClick(bindingAdapterPosition) }
                }
            }
        }

        private companion object {
            const val UNSET_VALUE = 0
        }
    }

    /**
     * Returns null when either provider is not configured, and the sheet then has no permission
     * handling or icon picking.
     */
    private suspend fun createController(): SmartLocationEditor? {
        val searchFactory: LocationPicker? = RuntimeConfigProvider.provideConfig(
            requireContext(),
            "HAF.KEY_LOCATION_SEARCH_PROVIDER",
            null
        )
        val iconPicker: SessionFactory? = RuntimeConfigProvider.provideConfig(
            requireContext(),
            "HAF.KEY_ICON_PICKER_PROVIDER",
            null
        )
        if (searchFactory == null || iconPicker == null) {
            return null
        }
        return SmartLocationEditor(
            requireContext(),
            permissionLauncher,
            getViewModel(),
            searchFactory,
            iconPicker.create(requireContext(), resultFragment),
            resultFragment
        ).apply {
            initialize()
            // the sheet steps aside (detached) while a location is picked; requestAddFragment attaches it again
            requestDismiss = { parentFragmentManager.commit { detach(this@FavoriteLocationDialog) } }
            requestAddFragment = AddFragmentAction(this@FavoriteLocationDialog)
            // Container id 0 adds the result fragment without a view; it exists only to receive
            // results under this tag.
            parentFragmentManager.beginTransaction()
                .add(DEFAULT_VALUE, resultFragment, "FavoriteLocationDialog.activity_results")
                .commit()
        }
    }

    override fun getTheme(): Int {
        return R.style.HaConTheme_BottomSheet
    }

    // The delegated viewModel property already has the private JVM getter getViewModel.
    @JvmName("requireViewModel")
    fun getViewModel(): FavoriteLocationViewModel {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creation suspends, so controller stays null for a while after onCreate; every use of it
        // goes through a safe call.
        lifecycleScope.launch {
            controller = createController()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A save event from the view model closes the sheet.
        getViewModel().saveEventsSource.observeEvent(viewLifecycleOwner) {
            dismiss()
        }
        getViewModel().messages.observeEvent(viewLifecycleOwner) {
            UiUtils.showToast(requireContext(), it?.get(requireContext()))
        }
        // Inflated without a parent, because the dialog supplies the container.
        return LayoutInflater.from(context)
            .inflate(R.layout.haf_favorite_location_dialog, null)
            .apply {
                findViewById<EditText>(R.id.text_favorite_personal_name)?.let { editText ->
                    BindingUtils.bindEditText(editText, this@FavoriteLocationDialog, getViewModel().aliasLiveData) { getViewModel().setAlias(it) }
                }
                findViewById<ImageView>(R.id.image_favorite_icon)?.let { icon ->
                    BindingUtils.bindDrawable(
                        icon,
                        this@FavoriteLocationDialog,
                        getViewModel().createDisplayText(context)
                    )
                }
                findViewById<TextView>(R.id.text_edit_icon)?.let { iconEdit ->
                    BindingUtils.bindText(
                        iconEdit,
                        this@FavoriteLocationDialog,
                        getViewModel().candidateSource.map(LocationIconTransform(iconEdit.context))
                    )
                    // the icon sources' menu opens at the tapped text, in the sheet's window
                    iconEdit.setOnClickListener { controller?.view = iconEdit; getViewModel().selectIcon() }
                }
                findViewById<View>(R.id.button_close)?.setOnClickListener { dismiss() }
                findViewById<ImageView>(R.id.image_location_icon)?.let { iconImage ->
                    BindingUtils.bindDrawable(
                        iconImage,
                        this@FavoriteLocationDialog,
                        getViewModel().candidateSource.map(LocationDrawableTransform(context))
                    )
                }
                findViewById<TextView>(R.id.text_location_name)?.apply {
                    BindingUtils.bindText(this, this@FavoriteLocationDialog, getViewModel().nameLiveData)
                    // Only in quick-access mode can the location itself be tapped to choose
                    // another one.
                    if (getViewModel().quickAccessMode) {
                        setOnClickListener { getViewModel().selectLocation() }
                    }
                }
                findViewById<View>(R.id.button_import_contact)?.apply {
                    isVisible = getViewModel().importContactEnabled
                    setOnClickListener { getViewModel().importContact() }
                }
                findViewById<TextView>(R.id.button_add)?.apply {
                    // The add button shows for a new favorite and is enabled only once
                    // completeLiveData reports the entry complete; the save and delete buttons
                    // show only for an existing favorite.
                    isVisible = !getViewModel().isFavorite
                    BindingUtils.bindEnabled(
                        this,
                        this@FavoriteLocationDialog,
                        getViewModel().completeLiveData
                    )
                    setOnClickListener { getViewModel().createFavorite() }
                }
                findViewById<TextView>(R.id.button_save)?.apply {
                    isVisible = getViewModel().isFavorite
                    setOnClickListener { getViewModel().saveFavorite() }
                }
                findViewById<TextView>(R.id.button_delete)?.apply {
                    isVisible = getViewModel().isFavorite
                    setOnClickListener { getViewModel().removeFavorite() }
                }
                findViewById<SwitchMaterial>(R.id.switch_is_quick_access)?.apply {
                    BindingUtils.bindCompoundButton(
                        this,
                        this@FavoriteLocationDialog,
                        getViewModel().quickAccessLiveData
                    ) {}
                    // The switch can be changed unless a new favorite is being made in
                    // quick-access mode.
                    isEnabled = getViewModel().isFavorite || getViewModel().quickAccessMode.not()
                    isVisible = getViewModel().favoriteDialogEnabled
                }
                // maxPreferredStations is used as the plural quantity, so the caption wording
                // follows the limit.
                findViewById<TextView>(R.id.text_preferred_stations_caption)?.text =
                    context.resources.getQuantityString(
                        R.plurals.haf_favorite_preferred_stations,
                        getViewModel().maxPreferredStations
                    )
                val preferredStationsAdapter = PreferredStationsAdapter(
                    getViewModel().maxPreferredStations,
                    onAddClick = { getViewModel().addPreferredStation(it) },
                    onRemoveClick = { getViewModel().removePreferredStation(it) }
                )
                // Each change of the candidate resubmits its stations, and submitList appends the
                // add entry while the list is below the limit.
                getViewModel().candidateSource.map { it.preferredStations }.observe(
                    viewLifecycleOwner,
                    preferredStationsAdapter::submitList
                )
                findViewById<RecyclerView>(R.id.list_preferred_stations)?.adapter = preferredStationsAdapter
                val groupPreferred = findViewById<Group>(R.id.group_preferred_stations)
                // The whole preferred-stations group is shown only while canAddStation is true.
                getViewModel().canAddStation.observe(viewLifecycleOwner) {
                    groupPreferred?.isVisible = it
                }
            }
    }

    override fun onDestroy() {
        // commitAllowingStateLoss is used because onDestroy can run after the parent has saved its
        // state, when a plain commit would throw.
        parentFragmentManager.beginTransaction()
            .remove(resultFragment)
            .commitAllowingStateLoss()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Opens the sheet fully expanded instead of at its peek height.
        super.onViewCreated(view, savedInstanceState)
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    companion object {
        /**
         * Used as the container id when resultFragment is added.
         */
        const val DEFAULT_VALUE = 0
    }
}
