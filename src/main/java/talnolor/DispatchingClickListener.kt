/*
 * Routes one View click to one of many screen-specific actions, chosen by the action code given at
 * construction and applied to target. Each branch casts target to the type its code expects, so a
 * code paired with the wrong target fails with a ClassCastException only when the view is clicked.
 * The branches open menus and dialogs, dial contacts, start location lookups, move to new screens,
 * delete subscriptions and pin launcher shortcuts. Any code not matched from 0 to 27 falls through
 * to the shortcut-pinning branch. Some branches pass further work to DispatchingDialogListener or
 * DispatchingCancelListener, which are likewise built from a numeric code and the objects they act
 * on.
 */
package talnolor

import talnolor.ContactClickHandler as EmergencyContactsListener
import android.app.PendingIntent
import android.app.ProgressDialog
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.lifecycleScope

import de.talnolor.android.R
import de.talnolor.app.AppPreferences
import de.talnolor.app.menu.TalnolorBottomSheetMenu
import de.talnolor.app.menu.navigationactions.MyTrain
import de.talnolor.data.TalnolorDataTypes.ZugPosMode
import de.talnolor.home.view.HomeModuleSimpleSearchView
import de.talnolor.ticketing.Ticket
import de.talnolor.tracking.Webbug
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.TrackingUtils

import kotlinx.coroutines.launch
import de.talnolor.utils.dialPhoneNumber
import de.talnolor.utils.openSystemPermissionSettingsForApp
import talnolor.TicketWebFragment as WebContentScreen

/**
 * Click listener that runs one of several click actions on [target]; [action] selects which one.
 */
class DispatchingClickListener(val action: Int, val target: Any?) : View.OnClickListener {

    /**
     * The listener holds no state of its own, so every click reads the current values from target.
     */
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val editFragment = target as EmergencyContactsEditFragment
                val imagePicker = editFragment.contactImagePicker
                val fragmentManager = editFragment.childFragmentManager
                // The contact image picker handles the selected menu entry; the sheet is shown in
                // the edit fragment's child fragment manager under the tag "editContactIconMenu".
                TalnolorBottomSheetMenu(
                    R.menu.haf_emergency_contacts_edit_contact_image_menu,
                    imagePicker
                ).show(fragmentManager, "editContactIconMenu")
            }

            1 -> {
                val contactItem = target as EmergencyContactItem
                val listener = contactItem.listener
                // Without a listener, or later without a call handler, the click does nothing.
                if (listener != null) {
                    val phoneNumber = contactItem.contact.phoneNumber
                    val callHandler = (listener as EmergencyContactsListener).view.callHandler
                    if (callHandler != null) {
                        // This cast succeeds only when the view's call handler is a
                        // DialerCallHandler.
                        val dialer = callHandler as DialerCallHandler
                        // An alert appears only when dialing fails; its OK button has no listener
                        // and just closes the dialog.
                        if (!dialer.context.dialPhoneNumber(phoneNumber)) {
                            val builder = AlertDialog.Builder(dialer.context)
                            builder.setTitle(de.talnolor.spf.R.string.haf_emergency_not_possible)
                            builder.setMessage(de.talnolor.spf.R.string.haf_emergency_no_phone_app)
                            builder.setPositiveButton(de.talnolor.spf.R.string.haf_ok, null)
                            builder.show()
                        }
                    }
                }
            }

            // Uses the search view's own context to open the system settings page for this app's
            // permissions.
            2 -> ((target as HomeModuleSimpleSearchView).context).openSystemPermissionSettingsForApp()

            3 -> (target as CallbackButton).onClickAction.invoke()

            4 -> {
                val flyout = target as WalkDirectionsFlyout
                // The tracking event is sent on every click, even when follow mode is already
                // running.
                Webbug.trackEvent("mapflyout-quickwalk-followmode-enabled")
                CommonUtils.trigger(flyout.mapViewModel.selectedRoute)
                // The handler does nothing while it follows already, so a second click does not
                // register the bearing and accuracy listeners again.
                flyout.followCurrentPositionHandler.checkAndStart()
            }

            5 -> {
                val settingsFragment = target as MobilityMapSettingsFragment
                // When no live map state is available yet, no dialog is shown.
                val settings = settingsFragment.mapViewModel.liveMapState.value as LiveMapState?
                if (settings != null) {
                    val modes: List<ZugPosMode> = settings.zugPosModes
                    val size = modes.size
                    // Label i is built from mode i, so the index of the chosen dialog item also
                    // indexes settings.zugPosModes.
                    val labels = arrayOfNulls<CharSequence>(size)
                    for (i in 0 until size) {
                        labels[i] = settingsFragment.trainPosModeLabel(modes[i])
                    }
                    val builder = AlertDialog.Builder(settingsFragment.requireContext())
                    builder.setTitle(de.talnolor.android.map.R.string.haf_livemap_trainposmode_title)
                    // The dialog listener gets the settings and the fragment, so it can act on the
                    // mode at the clicked index.
                    builder.setItems(labels, DispatchingDialogListener(1, settings, settingsFragment))
                    builder.create().show()
                }
            }

            6 -> (target as MapOverlayFragment).dismiss()

            7 -> {
                val avatarEditFragment = target as KidsAvatarEditFragment
                avatarEditFragment.avatars.openGalleryForResult(
                    avatarEditFragment.childFragmentManager,
                    avatarEditFragment
                )
            }

            // The clicked view itself is passed on, so one handler can tell several views apart.
            8 -> (target as DelegatingClickView).clickHandler.onViewClicked(v)

            9 -> {
                val welcomeFragment = target as KidsOnboardingScreen
                // The preference is written before navigating, so it is stored even when there is
                // no pending entry.
                AppPreferences.getInstance().appSettings.putString("kidsAppOnboarding", "1")
                val pendingEntry = NavigationUtils.getNavigation(welcomeFragment).pendingEntry
                // Only a pending entry leads to a new page; without one, the click just stores the
                // preference.
                if (pendingEntry != null) {
                    NavigationUtils.getNavigation(welcomeFragment).pushPage(pendingEntry)
                }
            }

            // Target may be any zero-argument function; whatever it returns is ignored.
            10 -> (target as Function0<*>).invoke()

            11 -> (target as KidsAppOverviewScreen).obtainViewModel().searchRepository.loadEarlier()

            12 -> (target as ExpandableSheetFragment).setExpanded(false)

            // Asks the booking view model to run the "START_USAGE" operation, with no second
            // argument.
            13 -> (target as EmobilBookingDetailsFragment).viewModel
                .executeOperation(GenericOperationDto("START_USAGE", null))

            14 -> {
                val bookingFragment = target as RentalBookingFragment
                // Reloading happens only once a booking is present; before that, the click does
                // nothing.
                if (bookingFragment.booking != null) {
                    bookingFragment.getViewModel().reload()
                }
            }

            // The state holder's current value must be a LoadingStateViewModel, or this cast
            // fails.
            15 -> ((target as RentalOverviewFragment).stateViewModel.value as LoadingStateViewModel).setLoading(false)

            16 -> {
                val nearbyFragment = target as NearbyRentalFragment
                // Both flags are set before the resolver starts, because the resolver runs on its
                // own thread and could report a position as soon as it starts.
                nearbyFragment.getViewModel().locating.value = true
                nearbyFragment.locationReceived = false
                (nearbyFragment.positionResolver.value as CurrentPositionResolver).startOnNewThread()
            }

            17 -> {
                val holder = target as TicketAdapter.EntryViewHolder
                // getTicket may return null for the position, which the check below treats like an
                // expired ticket.
                val ticketToShow = holder.adapter.getTicket(holder.getTicketPosition())
                // Clicks on missing or expired tickets are ignored.
                if (ticketToShow != null && !ticketToShow.isExpired) {
                    when (ticketToShow.status) {
                        // While a ticket is loading, clicks do nothing.
                        Ticket.State.LOADING -> {}

                        // A failed ticket without an error URL gives no feedback on click.
                        Ticket.State.FAILED -> if (ticketToShow.errorURL != null) {
                            val httpStatus = ticketToShow.httpStatus.toString()
                            // Every occurrence of the configured wildcard in the error URL is
                            // replaced by the HTTP status, e.g. status 404 fills each wildcard
                            // with "404"; without a wildcard the URL is taken as it is.
                            val statusWildcard = AppConfig.instance.getString("TICKETING_WEB_ERROR_STATUS", "")
                            // Only the error URL is specific to this ticket; the other arguments
                            // are fixed.
                            val errorWebView = WebContentScreen.create(
                                if (statusWildcard.isEmpty()) ticketToShow.errorURL else ticketToShow.errorURL.replace(statusWildcard, httpStatus),
                                "", "", null, null, false
                            )
                            holder.adapter.viewNavigation.showView(errorWebView, null, 7)
                        }

                        else -> {
                            val activity = holder.adapter.activity
                            // The first fetcher in CommonUtils.fetchers that accepts the ticket
                            // shows it, so their order decides which one wins; if none accepts,
                            // nothing opens.
                            val fetcher = CommonUtils.fetchers.firstOrNull { it.canFetch(ticketToShow) }
                            fetcher?.showTicket(activity, ticketToShow)
                        }
                    }
                }
            }

            18 -> {
                val settingsFragment = target as NotificationSettingsFragment
                // The stored flag is the inverse of the switch, e.g. a checked switch stores
                // disabled = false, and the settings are applied only after this update.
                settingsFragment.settings.disabled = !settingsFragment.enabledSwitch.isChecked
                settingsFragment.applySettings()
            }

            19 -> {
                val row = target as CheckableRow
                val checkBox = row.checkBox
                // Only clicks on the checkbox or its label update the row, which copies the
                // checkbox's current state into checked.
                if (v === checkBox || v === row.label) {
                    row.checked = checkBox.isChecked
                }
            }

            20 -> {
                val manageTagsFragment = target as ManageTagsFragment
                // Brings back the tag that was most recently deleted in the tag list view model.
                manageTagsFragment.tagListViewModel.restoreDeletedItem()
            }

            21 -> {
                val currentHolder = target as NewsFeedAdapter.ChannelViewHolder
                val channel = currentHolder.view.channel
                // Both the channel and its id must be set; otherwise nothing is tracked and no
                // screen opens.
                if (channel != null) {
                    val channelId = channel.id
                    if (channelId != null) {
                        Webbug.trackEvent("newsfeed-overview-feed-selected", Webbug.KeyValue("feed", channelId))
                        // Finds the fragment that hosts the holder's view to reach its navigation.
                        val router = NavigationUtils.getNavigation(androidx.fragment.app.FragmentManager.findFragment<androidx.fragment.app.Fragment>(currentHolder.view))
                        val newsFeedScreen = NewsFeedScreen()
                        val bundle = Bundle()
                        // The new screen reads the channel id from its arguments under this key.
                        bundle.putString("NewsFeedScreen.EXTRA_CHANNEL_ID", channelId)
                        newsFeedScreen.arguments = bundle
                        router.showViewAt(newsFeedScreen, 7)
                    }
                }
            }

            22 -> {
                val holder = target as SettingsListAdapter.ActionViewHolder
                // Only action items react; any other item type in the holder ignores the click,
                // and an item without an action listener does too.
                if (holder.getItem() is ActionSettingsItem) {
                    val item = holder.getItem() as ActionSettingsItem
                    val listener = item.actionListener
                    listener?.onActionClicked(item.action)
                }
            }

            23 -> (target as ClickableEntry).handler.onEntryClicked()

            24 -> {
                val frg = target as PushIntervalFragment
                // The PushSync is created lazily on first click and then reused for later
                // deletions.
                if (frg.binding == null) {
                    frg.binding = PushSync(frg.requireContext(), frg.lifecycleScope)
                }
                // The subscription is read when the button is clicked, so it is the one selected
                // at that moment.
                val subscription = frg.viewModel.abo.value
                // The delete button removes the selected subscription; without one nothing is
                // removed and no tracking event is recorded.
                if (subscription != null) {
                    val pg = ProgressDialog(frg.requireContext())
                    // Cancelling the progress dialog goes through DispatchingCancelListener with
                    // code 2 and this fragment.
                    pg.setOnCancelListener(DispatchingCancelListener(2, frg))
                    // binding is non-null here, since it was created above if missing;
                    // ProgressDialogHandler gets the fragment and the progress dialog to handle
                    // the removal result.
                    frg.binding!!.removeAbo(
                        subscription.id, ProgressDialogHandler(
                            frg, pg
                        )
                    )
                    // The event is recorded right after removeAbo is called, whatever the handler
                    // later reports.
                    TrackingUtils.trackPushEvent(4, subscription)
                }
            }

            25 -> {
                val startFragment = target as EmergencyCallStartFragment
                // Running in the fragment's lifecycleScope cancels the call's coroutine once that
                // lifecycle is destroyed.
                startFragment.lifecycleScope.launch {
                    startFragment.startEmergencyCall()
                }
            }

            26 -> {
                val trainFragment = target as JourneyDetailsScreen
                // The journey becomes the selected one in both cases below.
                MyTrainState.selectedJourney = trainFragment.journey
                // The config flag defaults to false, so without it the navigation is reset and a
                // new details screen is opened.
                if (AppConfig.instance.getBoolean("TRAININFO_TAKE_AS_MY_TRAIN_SETS_START", false)) {
                    trainFragment.showFirstStopOnMap()
                } else {
                    // Resetting first clears the navigation's earlier pages before the new details
                    // screen is shown.
                    NavigationUtils.getNavigation(trainFragment).reset()
                    val navigation = NavigationUtils.getNavigation(trainFragment)
                    val journey = trainFragment.journey
                    val detailsScreen = JourneyDetailsScreen()
                    val bundle = Bundle()
                    // A null journey stores a null string under the extra key.
                    bundle.putString(
                        "de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_JOURNEY",
                        journey?.let { JsonSerializers.journeyToJson(it) }
                    )
                    detailsScreen.arguments = bundle
                    navigation.showView(detailsScreen, MyTrain, 12)
                }
            }

            27 -> (target as InfoDialogFragment).dismiss()

            else -> {
                val shortcutFragment = target as ShortcutFragment
                // When the launcher cannot pin shortcuts, nothing is saved or pinned, but the
                // screen is still left below.
                if (ShortcutManagerCompat.isRequestPinShortcutSupported(shortcutFragment.requireContext())) {
                    // The switch states are copied into the shortcut data before createIntent, so
                    // the intent carries them.
                    shortcutFragment.shortcutData.autoStart = shortcutFragment.autoStartSwitch.isChecked
                    shortcutFragment.shortcutData.fromCurrentPosition = shortcutFragment.currentPositionSwitch.isChecked
                    val context = shortcutFragment.requireContext()
                    // A new id is taken from IdGenerator on each click, so pinning twice
                    // yields two separate shortcuts rather than updating one.
                    val shortcutId = "" + IdGenerator.nextId()
                    // type 2 is a connection shortcut, everything else a station shortcut
                    val iconRes = if (shortcutFragment.shortcutData.type == 2) {
                        R.mipmap.haf_icon_connection
                    } else {
                        R.mipmap.haf_icon_station
                    }
                    // The short label is whatever is typed in the name field at click time.
                    val shortcutInfo = ShortcutInfoCompat.Builder(context, shortcutId)
                        .setShortLabel(shortcutFragment.nameInput.text.toString())
                        .setIcon(IconCompat.createWithResource(shortcutFragment.requireContext(), iconRes))
                        .setIntent(shortcutFragment.shortcutData.createIntent(shortcutFragment.requireContext()))
                        .build()
                    val resultIntent = ShortcutManagerCompat.createShortcutResultIntent(
                        shortcutFragment.requireContext(),
                        shortcutInfo
                    )
                    // The result intent is wrapped in an immutable broadcast PendingIntent, whose
                    // sender is passed to requestPinShortcut as the callback for a successful pin.
                    val callback = PendingIntent.getBroadcast(
                        shortcutFragment.context,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                    ShortcutManagerCompat.requestPinShortcut(
                        shortcutFragment.requireContext(),
                        shortcutInfo,
                        callback.intentSender
                    )
                }
                // Runs after every click in this branch, whether or not a pin was requested.
                shortcutFragment.handleBackAction()
            }
        }
    }
}
