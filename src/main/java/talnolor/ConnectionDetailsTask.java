/*
 * Runs one of three jobs on a ConnectionDetailsScreen, chosen by mode: 0 refreshes the details UI
 * for the current connection, 1 handles a map press, and any other value starts a connection
 * reminder. Mode 0 goes through the screen's views in a fixed order: SOT hint, pull-to-refresh,
 * header, quick actions with push subscription messages, offline hint, message lists and the
 * alternatives button. Most of these steps read AppSettings.instance, so the result depends on the
 * configuration at the time of the run. Mode 0 may also start a DetailsMapCloseOrAlertCheckTask on
 * a background thread.
 */
package talnolor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.history.History;
import de.talnolor.navigation.NavigationManagerProvider;
import de.talnolor.spf.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.ConcurrencyUtils;
import de.talnolor.utils.CoreUtilsKt;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.UiUtils;
import de.talnolor.utils.ViewUtils;

import java.util.LinkedList;
import java.util.List;

public final class ConnectionDetailsTask implements Runnable {

    public final ConnectionDetailsScreen screen;
    /**
     * 0 and 1 select their own branches in run; every other value takes the default branch.
     */
    public final int mode;

    public ConnectionDetailsTask(ConnectionDetailsScreen screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                ConnectionDetailsScreen detailsScreen = screen;
                Connection con = detailsScreen.currentConnection();
                // Without a current connection mode 0 updates nothing, not even the SOT hint.
                if (con == null) {
                    return;
                }

                // With a hint view present, the hint is shown only when its connection list has a
                // SOT date and the request is a SOT request or has a journey; in all other cases
                // it is hidden.
                if (detailsScreen.getSotHint() != null && detailsScreen.getSotHint().view != null) {
                    if (detailsScreen.getSotHint().connectionList != null &&
                            detailsScreen.getSotHint().connectionList.getSotDate() != null) {
                        if (detailsScreen.getSotHint().request.sotRequest || detailsScreen.getSotHint().request.journey != null) {
                            View sotView = detailsScreen.getSotHint().view;
                            sotView.setVisibility(View.VISIBLE);
                            TextView rowHeader = (TextView) sotView.findViewById(R.id.sot_header);
                            if (rowHeader != null) {
                                // A journey takes precedence over realtime data when picking the
                                // header text; with neither, the live text is used.
                                if (detailsScreen.getSotHint().request.journey != null) {
                                    rowHeader.setText(R.string.haf_sot_header_ontrain);
                                } else if (detailsScreen.getSotHint().connectionList.getRealtimeData() != null) {
                                    rowHeader.setText(R.string.haf_sot_header_realtime);
                                } else {
                                    rowHeader.setText(R.string.haf_sot_header_live);
                                }
                            }
                            // The date text is the nice date, then ", ", then the nice time of the
                            // same SOT date, both formatted with the hint view's context.
                            if (detailsScreen.getSotHint().connectionList.getSotDate() != null) {
                                ((TextView) sotView.findViewById(R.id.sot_date)).setText(DateStrings.builder(DateStrings.join(StringUtils.getNiceDate(detailsScreen.getSotHint().view.getContext(), detailsScreen.getSotHint().connectionList.getSotDate()), ", "))
                                        .append(StringUtils.getNiceTime(detailsScreen.getSotHint().view.getContext(), detailsScreen.getSotHint().connectionList.getSotDate()))
                                        .toString());
                            }
                            // Position text and bottom divider are hidden whenever the hint is
                            // shown, if the layout contains them.
                            TextView telegramText = (TextView) sotView.findViewById(R.id.sot_position);
                            if (telegramText != null) {
                                telegramText.setVisibility(View.GONE);
                            }
                            View intermediateDivider = sotView.findViewById(R.id.sot_divi_bot);
                            if (intermediateDivider != null) {
                                intermediateDivider.setVisibility(View.GONE);
                            }
                        } else {
                            detailsScreen.getSotHint().view.setVisibility(View.GONE);
                        }
                    } else {
                        detailsScreen.getSotHint().view.setVisibility(View.GONE);
                    }
                }
                // Pull-to-refresh needs both the global setting and the screen's permission; if
                // either is false it is disabled.
                if (detailsScreen.getSwipeRefreshLayout() != null) {
                    detailsScreen.getSwipeRefreshLayout().setEnabled(AppSettings.instance.isPullToRefreshEnabled() &&
                            detailsScreen.isRefreshAllowed());
                }

                // The header is filled from the connection when there is no current result or when
                // DETAILS_SWIPE_HEADER is off, which it is by default.
                if (detailsScreen.currentResult() == null || !AppSettings.instance.getBoolean("DETAILS_SWIPE_HEADER", false)) {
                    if (detailsScreen.getConnectionHeader() != null) {
                        detailsScreen.getConnectionHeader().setConnection(
                                detailsScreen.getRequestParams(), con, -1, false, true, null,
                                "ConnectionDetailsHeaderInfo", null);
                        detailsScreen.getConnectionHeader().setVisibility(View.VISIBLE);
                    }
                }

                if (detailsScreen.getQuickactions() != null) {
                    // The save button reflects whether History already stores this connection.
                    detailsScreen.getQuickactions().setSaveButtonState(History.isStored(con));
                    ViewGroup currentRootView = detailsScreen.getScreenView();
                    // The whole subscription evaluation sits behind this push flag; when it is
                    // off, getSubscriptionDisabled keeps the value it had before this run and that
                    // value is what the push button check below reads.
                    if (AppSettings.instance.isPushFlagEnabled(Integer.MAX_VALUE)) {
                        // negativeLogic is derived from whether the info text setting equals
                        // "POSITIVE"; it decides whether the message names the unsupported trains
                        // or the subscribable ones.
                        String infoText = AppSettings.instance.getString("PUSH_CONSECTION_SUBSCRIPTION_INFO_TEXT", "");
                        final boolean negativeLogic = TextAndEnumUtils.matches(
                                !infoText.equals("POSITIVE") ? 2 : 1, 2);

                        final List<JourneySection> unsupportedTrains = new LinkedList<>();
                        // row indices of all journey sections, only collected when negativeLogic is false
                        final List<Integer> journeySectionRows = new LinkedList<>();
                        int trainSectionsFound = 0;
                        // Counts journey sections and collects the ones that are not subscribable;
                        // for sections walk, train A (subscribable), train B (not),
                        // trainSectionsFound is 2 and unsupportedTrains holds B only.
                        for (int i = 0; i < con.getSectionCount(); i++) {
                            if (con.getSection(i) instanceof JourneySection) {
                                trainSectionsFound++;
                                if (!negativeLogic) {
                                    journeySectionRows.add(i);
                                }
                                if (con.getSection(i).isSubscribable()) {
                                } else {
                                    unsupportedTrains.add((JourneySection) con.getSection(i));
                                }
                            }
                        }

                        // Reset before the checks so a disabled flag from an earlier run does not
                        // carry over.
                        detailsScreen.setSubscriptionDisabled(false);
                        // Messages are evaluated only when subscription is enabled in settings,
                        // when there is no journey section, or when request parameters are
                        // missing.
                        if (AppSettings.instance.getBoolean("ENABLE_CONSECTION_SUBSCRIPTION", false) ||
                                trainSectionsFound <= 0 || detailsScreen.getRequestParams() == null) {
                            // By Java precedence this reads: push flags 1 and 2 both off, or else
                            // (IV-only hiding applies, or some journey section is subscribable)
                            // with request parameters present. trainSectionsFound differs from
                            // unsupportedTrains.size() exactly when at least one journey section
                            // is subscribable. When the whole condition fails, subscription is
                            // marked disabled.
                            if (!AppSettings.instance.isPushFlagEnabled(1) && !AppSettings.instance.isPushFlagEnabled(2)
                                    || ((AppSettings.instance.getBoolean("PUSH_HIDE_FOR_IV_CONNECTIONS", false) &&
                                    ConnectionDetailsScreen.isIndividualTransportOnly(con)) ||
                                    trainSectionsFound != unsupportedTrains.size())
                                    && detailsScreen.getRequestParams() != null) {
                                // No message is shown when every journey section is subscribable.
                                if (!unsupportedTrains.isEmpty()) {
                                    StringBuilder trainNames = new StringBuilder();
                                    if (negativeLogic) {
                                        for (int i = 0; i < unsupportedTrains.size(); i++) {
                                            JourneySection journeySection = unsupportedTrains.get(i);
                                            String dirText = journeySection.getDestination();
                                            String journeyDirection = "";
                                            if (!TextUtils.isEmpty(dirText)) {
                                                // The suffix has the form " <direction label>
                                                // <destination>" and is added only for a non-empty
                                                // destination.
                                                journeyDirection = DateStrings.builder(" ")
                                                        .append(detailsScreen.requireContext().getString(
                                                                R.string.haf_title_stationlist_direction))
                                                        .append(" ").append(dirText).toString();
                                            }
                                            trainNames.append(journeySection.getName()).append(journeyDirection).append(", ");
                                        }

                                        // Drops the trailing ", "; for example "A, B, " becomes
                                        // "A, B". An empty builder is left unchanged.
                                        if (trainNames.length() >= 2) {
                                            trainNames = new StringBuilder(trainNames.subSequence(0, trainNames.length() - 2));
                                        }

                                        ConnectionDetailsScreen.showAttributeMessage(
                                                de.talnolor.android.R.drawable.haf_subscription, currentRootView,
                                                detailsScreen.requireContext().getString(R.string.haf_connection_subscription_sub_negative, trainNames.toString()));
                                        // The joined names are stored as the pending stop id,
                                        // whose being non-null later sets the push button as being
                                        // in sections.
                                        detailsScreen.setPendingStopId(trainNames.toString());
                                    } else {
                                        // journeySectionRows is filled only when negativeLogic is
                                        // false, which is this branch, so each stored index is
                                        // valid for con.
                                        for (int i = 0; i < journeySectionRows.size(); i++) {
                                            ConnectionSection journeySection = con.getSection(journeySectionRows.get(i));
                                            // Only subscribable journey sections are named here,
                                            // the opposite of the negative branch.
                                            if (journeySection instanceof JourneySection && journeySection.isSubscribable()) {
                                                trainNames.append(journeySection.getName()).append(", ");
                                            }
                                        }

                                        if (trainNames.length() >= 2) {
                                            trainNames = new StringBuilder(trainNames.subSequence(0, trainNames.length() - 2));
                                        }

                                        ConnectionDetailsScreen.showAttributeMessage(
                                                de.talnolor.android.R.drawable.haf_subscription, currentRootView,
                                                currentRootView.getContext().getString(R.string.haf_connection_subscription_sub, trainNames.toString()));
                                        detailsScreen.setPendingStopId(trainNames.toString());
                                    }
                                }
                            } else {
                                // The disabled flag is stored on the screen and read again just
                                // below for the push button.
                                detailsScreen.setSubscriptionDisabled(true);
                                ConnectionDetailsScreen.showAttributeMessage(
                                        de.talnolor.android.R.drawable.haf_subscription_disabled,
                                        currentRootView, currentRootView.getContext().getString(R.string.haf_connection_subscription_disabled));
                            }
                        }
                    }

                    // The push button is unavailable only when subscription is disabled and push
                    // is off or the connection is individual transport only; in every other case
                    // it is available and the background check runs.
                    if (detailsScreen.getSubscriptionDisabled() &&
                            (!AppSettings.instance.isPushEnabled() || ConnectionDetailsScreen.isIndividualTransportOnly(con))) {
                        detailsScreen.getQuickactions().setPushButtonUnavailable(true);
                    } else {
                        detailsScreen.getQuickactions().setPushButtonUnavailable(false);
                        detailsScreen.getQuickactions().setPushButtonInSections(detailsScreen.getPendingStopId() != null);
                        ConcurrencyUtils.runOnBackgroundThread(new DetailsMapCloseOrAlertCheckTask(detailsScreen, 1));
                        // The subscription state message is hidden whenever the push button is
                        // available.
                        View statusMsg = detailsScreen.getScreenView().findViewById(R.id.subscription_state_message);
                        if (statusMsg != null) {
                            statusMsg.setVisibility(View.GONE);
                        }
                    }
                    // Binds the navigation service for this screen with a callback adapter that
                    // holds the current connection.
                    NavigationManagerProvider.bindNavigationService(detailsScreen, new CallbackAdapter(3, detailsScreen, con));
                    // reminderAvailable is set before updateButtons, which receives these
                    // callbacks.
                    detailsScreen.getQuickactionCallbacks().reminderAvailable = !ReminderUtils.isReminderUnavailable(con);
                    detailsScreen.getQuickactions().updateButtons(detailsScreen.getQuickactionCallbacks());
                }
                if (detailsScreen.getOfflineText() != null) {
                    // The offline hint shows for hybrid server results or when
                    // getForOfflineConnection is true, and its text is built from the store time.
                    boolean offlineVisible = (detailsScreen.isHybridServerResult() ||
                            CoreUtilsKt.isItTrue(detailsScreen.getForOfflineConnection()));
                    detailsScreen.getOfflineText().setVisibility(offlineVisible ? View.VISIBLE : View.GONE);
                    if (offlineVisible) {
                        detailsScreen.getOfflineText().setText(StringUtils.getOfflineHintText(detailsScreen.getContext(), detailsScreen.getStoreTime()));
                    }
                }

                CustomListView lowerListView = (CustomListView) detailsScreen.getScreenView().findViewById(R.id.rt_lower_message_list);
                if (lowerListView != null) {
                    // The lower list is only ever made visible here; with an empty header message
                    // adapter its visibility is left as it was.
                    if (detailsScreen.getHeaderMessageAdapter().getCount() > 0) {
                        lowerListView.setVisibility(View.VISIBLE);
                    }
                }

                final CustomListView upperListView = (CustomListView) detailsScreen.getScreenView().findViewById(R.id.rt_upper_message_list);
                final View upperListViewDivider = detailsScreen.getScreenView().findViewById(R.id.rt_upper_message_list_divider);
                if (upperListView != null) {
                    // The upper list and its divider are shown or hidden together, both driven by
                    // the header message adapter's count.
                    if (detailsScreen.getHeaderMessageAdapter().getCount() > 0) {
                        upperListView.setVisibility(View.VISIBLE);
                        if (upperListViewDivider != null) {
                            upperListViewDivider.setVisibility(View.VISIBLE);
                        }
                    } else {
                        upperListView.setVisibility(View.GONE);
                        if (upperListViewDivider != null) {
                            upperListViewDivider.setVisibility(View.GONE);
                        }
                    }
                }

                boolean bAlternativesVisible = false;
                // The button can appear only for non-hybrid results with an alternative index of
                // at least 0; otherwise bAlternativesVisible stays false.
                if (!detailsScreen.isHybridServerResult() &&
                        ConnectionAlternatives.findAlternativeIndex(con) >= 0) {
                    // DETAILS_SHOW_ALTERNATIVES_BUTTON defaults to 0 when unset.
                    int state = AppSettings.instance
                            .getInt("DETAILS_SHOW_ALTERNATIVES_BUTTON", 0);
                    switch (state) {
                        //no alternatives button at all
                        default:
                        case 0:
                            bAlternativesVisible = false;
                            break;
                        //show button if the connection has a problem state other than NOINFO or INTIME
                        case 1:
                            if (con.getProblemState() !=
                                    TalnolorDataTypes.ProblemState.NOINFO &&
                                    con.getProblemState() !=
                                            TalnolorDataTypes.ProblemState.INTIME) {
                                bAlternativesVisible = true;
                            } else {
                                bAlternativesVisible = false;
                            }
                            break;
                        //always show button
                        case 2:
                            bAlternativesVisible = true;
                            break;
                    }
                }
                // Applied on every run, so a button shown earlier is hidden again once the
                // conditions no longer hold.
                ViewUtils.setVisible(detailsScreen.getAlternativesButton(),
                        bAlternativesVisible);
                break;
            }
            case 1:
                // Presses while the map is animating are ignored entirely, tracking included.
                if (!screen.getMapAnimating()) {
                    Webbug.trackEvent("map-pressed");
                    if (screen.getNavigateEnabled()) {
                        // The show-map action is disabled before the navigation map opens; nothing
                        // in this method enables it again.
                        screen.getShowMapAction().setEnabled(false);
                        screen.openNavigationMap();
                    } else {
                        screen.showMap(true);
                    }
                }
                break;
            default: {
                ConnectionDetailsScreen detailsScreen = screen;
                Connection connection = detailsScreen.currentConnection();
                // Null and expired connections both get the expiration toast.
                if (connection != null && !ConnectionDetailsScreen.isConnectionExpired(connection)) {
                    if (ConnectionDetailsScreen.isIndividualTransportOnly(connection)) {
                        // Individual-transport-only connections get a dialog with the
                        // subscription-disabled message instead of the reminder settings.
                        AlertDialog.Builder builder = new AlertDialog.Builder(detailsScreen.requireContext());
                        builder.setTitle(R.string.haf_pushdialog_set_reminder);
                        builder.setMessage(R.string.haf_connection_subscription_disabled);
                        builder.setPositiveButton(R.string.haf_ok, new DialogButtonListener(3));
                        builder.show();
                    } else {
                        // The reminder is submitted to the route view model before the settings
                        // fragment is shown, and the fragment receives the screen's scope name
                        // under the "ScopedViewModels.scopeName" key.
                        detailsScreen.getRouteViewModel().submit(Reminder.create(detailsScreen.requireContext(), connection, detailsScreen.getRequestParams(), Reminder.Type.CONNECTION_REMINDER), true);
                        String actionRequestKey = ViewModelScopes.scopeNameOf(detailsScreen);
                        final ReminderSettingsFragment resultDialog = new ReminderSettingsFragment();
                        Bundle args = new Bundle();
                        args.putString("ScopedViewModels.scopeName", actionRequestKey);
                        resultDialog.setArguments(args);
                        NavigationUtils.getNavigation(detailsScreen).showViewAt(resultDialog, 7);
                    }
                } else {
                    UiUtils.showToast(detailsScreen.requireContext(), R.string.haf_navigation_reminder_expiration_message);
                }
                break;
            }
        }
    }
}
