/*
 * Routes each observed value change, by the integer kind fixed at construction, to one of nine UI
 * update bodies. Each body casts receiver and captured to the types it expects and the value to
 * its payload type, so a mismatched combination throws ClassCastException on the first change.
 * Kinds 0, 2, 3 and 7 and the default body update single views or adapters. Kind 1 writes search
 * text into a view model, kind 4 sets a time summary and kind 6 installs a tariff list adapter.
 * Kind 5 rebuilds the child nodes of one group in a connection overview tree.
 */
package talnolor;

import android.view.ViewGroup;
import android.widget.Button;
import androidx.recyclerview.widget.RecyclerView;
import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.spf.R;
import de.talnolor.tariff.TariffListAdapter;
import de.talnolor.tariff.TariffActionBinder;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.ConnectionSortButtonsLayout;
import de.talnolor.ui.view.ProductSelectionView;
import de.talnolor.ui.view.ShowPermissionButton;
import de.talnolor.utils.ErrorMessageFormatter;
import de.talnolor.utils.TalnolorIterable;
import de.talnolor.utils.TalnolorProductsUtils;
import de.talnolor.utils.HafaslibUtils;
import de.talnolor.utils.PermissionUtils;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.UiUtils;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.livedata.Event;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import androidx.lifecycle.Observer;

public final class DispatchingTwoValueObserver implements Observer {
    /**
     * Chooses the branch in onChanged; 0 to 7 select their own body, and any other value falls
     * through to the permission button body.
     */
    public final int kind;
    /**
     * Object the selected body acts on, such as a screen, view model, view or adapter; its
     * required type depends on kind.
     */
    public final Object receiver;
    /**
     * Second object fixed for this observer, such as a button, key, option group or group id, cast
     * per kind like receiver.
     */
    public final Object captured;

    public DispatchingTwoValueObserver(int kind, Object receiver, Object captured) {
        this.kind = kind;
        this.receiver = receiver;
        this.captured = captured;
    }

    // kind selects which observer body handles the change
    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                ConnectionDetailsScreen plannerPresenter = (ConnectionDetailsScreen) this.receiver;
                Button button = (Button) this.captured;
                TariffData tariffData = (TariffData) value;
                MainConfig.TariffListMode tariffListMode = MainConfig.instance.getTariffListMode("DETAILS_TARIFF_LIST_MODE", MainConfig.TariffListMode.UNGROUPED);
                // With no tariff data, or data without an action, the button keeps its previous
                // text and listener.
                if (tariffData != null) {
                    ExternalLink action = tariffData.getAction();
                    if (action != null) {
                        button.setText(action.getText());
                        // The listener is built with kind 2 and holds the presenter and the action
                        // shown on the button.
                        button.setOnClickListener(new ActionClickListener3(2, plannerPresenter, action));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                LocationSearchViewModel locationSearchViewModel = (LocationSearchViewModel) this.receiver;
                LocationRequestItem.Type key = (LocationRequestItem.Type) this.captured;
                CharSequence charSequence = (CharSequence) value;
                ((LocationRequestItem.Entry) locationSearchViewModel.entries.get(key)).setText(charSequence);
                // Items are refreshed after the entry's text is set, so they reflect the new text.
                locationSearchViewModel.updateItems();
                return;
            case 2:
                ViewGroup viewGroup = (ViewGroup) this.receiver;
                OptionUiGroup optionUiGroup = (OptionUiGroup) this.captured;
                RequestParams requestParams = (RequestParams) value;
                // Null parameters leave the group's visibility as it was; otherwise the option
                // group decides visibility from the current parameters.
                if (requestParams != null) {
                    ViewUtils.setVisible(viewGroup, optionUiGroup.isVisible(requestParams));
                    return;
                }
                return;
            case 3:
                ProductSelectionView productSelectionView = (ProductSelectionView) this.receiver;
                OptionUiBuilder optionUiBuilder = (OptionUiBuilder) this.captured;
                RequestParams productRequestParams = (RequestParams) value;
                if (productRequestParams != null) {
                    // The request's product set is converted to the int form that
                    // setSelectedProducts takes; null parameters leave the selection unchanged.
                    productSelectionView.setSelectedProducts(TalnolorProductsUtils.getProductSetAsInt(productRequestParams.getProducts()));
                    return;
                }
                return;
            case 4:
                PushIntervalFragment pushIntervalFragment = (PushIntervalFragment) this.receiver;
                ComplexButton complexButton = (ComplexButton) this.captured;
                TalnolorDateTime talnolorDateTime = (TalnolorDateTime) value;
                // A null time clears the summary instead of leaving the old text.
                if (talnolorDateTime != null) {
                    complexButton.setSummaryText(StringUtils.getNiceTime(pushIntervalFragment.requireContext(), talnolorDateTime));
                    return;
                } else {
                    complexButton.setSummaryText(null);
                    return;
                }
            case 5:
                ConnectionOverviewAdapter connectionOverviewAdapter = (ConnectionOverviewAdapter) this.receiver;
                String groupId = (String) this.captured;
                // The group state is used without a null check, so a null value fails at
                // isLoading.
                ConnectionGroupState connectionGroupState = (ConnectionGroupState) value;
                // A search or a page is loading for the group's list.
                boolean showMore = connectionGroupState.isLoading();
                // Linear search for the group node whose id equals groupId; every item is cast to
                // GroupNode, and if no node matches, the loop ends in the else branch below.
                Iterator<? extends TreeAdapter.TreeNode> it = connectionOverviewAdapter.getItems().iterator();
                while (true) {
                    if (it.hasNext()) {
                        TreeAdapter.TreeNode next = it.next();
                        if (groupId.equals(((ConnectionOverviewAdapter.GroupNode) next).getGroupId())) {
                            ConnectionOverviewAdapter.GroupNode groupNode = (ConnectionOverviewAdapter.GroupNode) next;
                            // True when the matched node is the adapter's header node; that group
                            // gets no loading or sub-group children, and only it feeds the header
                            // and footer group messages.
                            boolean isHeaderGroup = groupNode.equals(connectionOverviewAdapter.getGroupHeaderNode());
                            ConnectionOverviewAdapter.HeaderNode headerNode = connectionOverviewAdapter.getGroupHeaderNode();
                            if (headerNode != null) {
                                ConnectionSearchResult connectionList = connectionGroupState.getConnectionData();
                                // The offline marker shows only for data that did not come from
                                // the server while the search method is HYBRID; with no data or
                                // server data it is false.
                                headerNode.setOfflineVisible((connectionList == null || connectionList.isFromServer()) ? false : AppSettings.instance.getSearchMethod() == MainConfig.SearchMethod.HYBRID);
                                headerNode.setUpperMessages(connectionList);
                                if (isHeaderGroup) {
                                    headerNode.setGroupMessages(connectionGroupState.getConnectionData());
                                }
                                connectionOverviewAdapter.notifyNodeChanged(headerNode);
                            }
                            ConnectionOverviewAdapter.FooterNode overviewFooterNode = connectionOverviewAdapter.getOverviewFooterNode();
                            if (overviewFooterNode != null) {
                                ConnectionSearchResult footerConnectionList = connectionGroupState.getConnectionData();
                                overviewFooterNode.setLowerMessages(footerConnectionList);
                                if (isHeaderGroup) {
                                    overviewFooterNode.setGroupFooterMessages(connectionGroupState.getConnectionData());
                                }
                                // This body only switches the legend on, never off.
                                if (connectionGroupState.getConnectionData() != null) {
                                    overviewFooterNode.setLegendVisible(true);
                                }
                                connectionOverviewAdapter.notifyNodeChanged(overviewFooterNode);
                            }
                            // Children are collected afresh on each change and replace the group's
                            // children at the end, in the order they are added here.
                            ArrayList<TreeAdapter.TreeNode> children = new ArrayList<>();
                            // The header group gets neither a loading node nor a sub-group node.
                            if (!isHeaderGroup) {
                                if (showMore) {
                                    // Node type 4 marks the group as loading.
                                    children.add(new ConnectionOverviewAdapter.GroupNode(4, groupId));
                                }
                                ConnectionSearchResult subGroupConnections = connectionGroupState.getConnectionData();
                                if (subGroupConnections != null) {
                                    children.add(new ConnectionOverviewAdapter.SubGroupNode(subGroupConnections, groupId));
                                }
                            }
                            // Defaults to true, in which case no scroll buttons are placed above
                            // the list.
                            boolean scrollButtonsOnlyBelowList = AppSettings.instance.getBoolean("OVERVIEW_SCROLLBUTTONS_ONLY_BELOW_LIST", true);
                            ConnectionSearchResult scrollConnections = connectionGroupState.getConnectionData();
                            // The upper and lower flags use the same test: scroll buttons not
                            // disabled, and data present and from the server.
                            boolean showUpperScrollButtons = !connectionOverviewAdapter.getScrollButtonsDisabled() && scrollConnections != null && scrollConnections.isFromServer();
                            boolean showLowerScrollButtons = !connectionOverviewAdapter.getScrollButtonsDisabled() && scrollConnections != null && scrollConnections.isFromServer();
                            if (!scrollButtonsOnlyBelowList && showUpperScrollButtons) {
                                // The last argument is true when nothing is loading.
                                children.add(new ConnectionOverviewAdapter.ScrollButtonsNode(6, groupId, !showMore));
                            }
                            // Message choice: a formatted error from the pending event, which peek
                            // leaves unconsumed; if there is none, the no-connection text when the
                            // state is COMPLETE with null or empty data; otherwise no message.
                            Event<Throwable> event = connectionGroupState.getErrorEvent();
                            Throwable error;
                            CharSequence message;
                            if (event == null || (error = event.peek()) == null
                                    || (message = ErrorMessageFormatter.formatErrorForOutput(connectionOverviewAdapter.getContext(), error)) == null) {
                                if (connectionGroupState.getState() == ConnectionGroupState.GroupStateValue.COMPLETE
                                        && (connectionGroupState.getConnectionData() == null || HafaslibUtils.isEmpty(connectionGroupState.getConnectionData()))) {
                                    message = connectionOverviewAdapter.getContext().getString(R.string.haf_no_connection);
                                } else {
                                    message = null;
                                }
                            }
                            if (message != null) {
                                ConnectionSearchResult messageConnections = connectionGroupState.getConnectionData();
                                // Without connections the message becomes an error node in the
                                // list. With connections it is shown as a toast only when the
                                // group is expanded and consume yields the error, so each error
                                // event is toasted once.
                                if (messageConnections == null || HafaslibUtils.isEmpty(messageConnections)) {
                                    children.add(new ConnectionOverviewAdapter.ErrorNode(message, groupId));
                                } else if (groupNode.expanded) {
                                    Event<Throwable> pendingError = connectionGroupState.getErrorEvent();
                                    if ((pendingError == null ? null : pendingError.consume()) != null) {
                                        UiUtils.showToast(connectionOverviewAdapter.getContext(), message);
                                    }
                                }
                            }
                            ConnectionSearchResult connectionHolder = connectionGroupState.getConnectionData();
                            if (connectionHolder != null) {
                                TalnolorIterable<Connection> connections = HafaslibUtils.connections(connectionHolder);
                                // The group node is updated and notified only when this snapshot
                                // of connections and state differs from its current detail, which
                                // avoids change notifications for identical data.
                                GroupStateSnapshot groupStateSnapshot = new GroupStateSnapshot(connections, connectionGroupState.getState());
                                ConnectionOverviewAdapter.ConnectionGroupNode connectionGroupNode = groupNode instanceof ConnectionOverviewAdapter.ConnectionGroupNode ? (ConnectionOverviewAdapter.ConnectionGroupNode) groupNode : null;
                                if (connectionGroupNode != null) {
                                    if (groupStateSnapshot.equals(connectionGroupNode.getDetail())) {
                                        connectionGroupNode = null;
                                    }
                                    if (connectionGroupNode != null) {
                                        connectionGroupNode.setDetail(groupStateSnapshot);
                                        connectionOverviewAdapter.notifyNodeChanged(connectionGroupNode);
                                    }
                                }
                                RequestParams holderRequestParams = connectionHolder.getRequest();
                                TalnolorDateTime date;
                                // Without a request or a request time, a newly constructed
                                // TalnolorDateTime is used as the reference date.
                                if (holderRequestParams == null || (date = holderRequestParams.requestTime) == null) {
                                    date = new TalnolorDateTime();
                                }
                                // The date check runs only when the data holds connections.
                                if (!HafaslibUtils.isEmpty(connectionHolder)) {
                                    int daysSince1980 = date.getDaysSince1980();
                                    boolean isArrivalBased = !connectionHolder.getRequest().isDeparture;
                                    int connectionCount = connectionHolder.getConnectionCount();
                                    int index = 0;
                                    boolean hasConnectionOnDate;
                                    // Looks for any connection on the reference day. Arrival-based
                                    // requests compare the connection's own date when it has one;
                                    // all others compare the departure stop's day, and null
                                    // connections are skipped. For example, reference day 15000
                                    // with connections only on day 15001 adds a DateNode before
                                    // them.
                                    while (true) {
                                        if (index >= connectionCount) {
                                            hasConnectionOnDate = false;
                                            break;
                                        }
                                        Connection connection = connectionHolder.getConnection(index);
                                        if (connection == null || (isArrivalBased && connection.getDate() != null ? connection.getDate().getDaysSince1980() != daysSince1980 : JourneyHelper.getDepartureStop(connection).getDaysSince1980() != daysSince1980)) {
                                            index++;
                                        } else {
                                            hasConnectionOnDate = true;
                                            break;
                                        }
                                    }
                                    if (!hasConnectionOnDate) {
                                        children.add(new ConnectionOverviewAdapter.DateNode(groupId, date));
                                    }
                                }
                                ConnectionRequest connectionRequestParams = connectionHolder.getRequest();
                                // Arrival time sorting applies when it is set explicitly, or when
                                // the sort is automatic and the request is arrival based (the
                                // automatic sort follows the request's departure or arrival).
                                boolean arrivalSorted = connectionHolder.getSortType() == TalnolorDataTypes.ConnectionSortType.TIME_ARRIVAL || (connectionHolder.getSortType() == TalnolorDataTypes.ConnectionSortType.TIME_AUTO && !connectionHolder.getRequest().isDeparture);
                                Iterator<Connection> connectionIterator = HafaslibUtils.connections(connectionHolder).iterator();
                                int dateConnectionCount = 0;
                                int position = 0;
                                boolean isMasterConnection = false;
                                ConnectionOverviewAdapter.DateHeaderNode dateHeaderNode = null;
                                // Groups connections by date in iteration order: a new
                                // DateHeaderNode starts when the current connection's date differs
                                // from that of the header's first connection, and the finished
                                // header receives its count. For dates A, A, B with dividers on,
                                // this yields header A, connection, divider, connection, header B,
                                // connection, with counts 2 and 1.
                                while (connectionIterator.hasNext()) {
                                    Connection current = connectionIterator.next();
                                    boolean sameDate = dateHeaderNode != null && Objects.equals(dateHeaderNode.dateOf(dateHeaderNode.getFirstConnection()), dateHeaderNode.dateOf(current));
                                    if (!sameDate) {
                                        if (dateHeaderNode != null) {
                                            dateHeaderNode.setConnectionCount(dateConnectionCount);
                                        }
                                        ConnectionOverviewAdapter.DateHeaderNode newDateHeaderNode = new ConnectionOverviewAdapter.DateHeaderNode(groupId, current, arrivalSorted);
                                        children.add(newDateHeaderNode);
                                        dateHeaderNode = newDateHeaderNode;
                                        dateConnectionCount = 0;
                                    } else if (connectionOverviewAdapter.getDividersEnabled()) {
                                        // Node type 14 is the divider between connections under
                                        // the same date header.
                                        children.add(new TreeAdapter.TreeNode(14));
                                    }
                                    dateConnectionCount++;
                                    // The flag is set only when the first connection's id is
                                    // MASTERCON-0 and is cleared at position 2, so it marks
                                    // positions 0 and 1.
                                    if (position == 0 && "MASTERCON-0".equals(current.getId())) {
                                        isMasterConnection = true;
                                    }
                                    if (position == 2) {
                                        isMasterConnection = false;
                                    }
                                    // The fourth argument is true for sotRequest requests or when
                                    // journey filter lines are set.
                                    children.add(new ConnectionOverviewAdapter.ConnectionNode(groupId, current, connectionRequestParams, connectionRequestParams.sotRequest || connectionRequestParams.journeyFilterLines != null, isMasterConnection, null, connectionOverviewAdapter.getPendingScrollIndex()));
                                    position++;
                                }
                                if (dateHeaderNode != null) {
                                    // The last date header gets its count here, because the loop
                                    // sets a count only when a new header starts.
                                    dateHeaderNode.setConnectionCount(dateConnectionCount);
                                }
                            }
                            if (showLowerScrollButtons) {
                                // Both flags are equal inside this branch, so the type is 11 when
                                // buttons are kept below the list and 10 otherwise.
                                int scrollButtonsType = (scrollButtonsOnlyBelowList && showUpperScrollButtons) ? 11 : 10;
                                children.add(new ConnectionOverviewAdapter.ScrollButtonsNode(scrollButtonsType, groupId, !showMore));
                            }
                            groupNode.setChildren(children);
                            return;
                        }
                    } else {
                        // No node matched groupId, so the tree is left unchanged.
                        return;
                    }
                }
            case 6:
                ConnectionDetailsScreen connectionDetailsScreen = (ConnectionDetailsScreen) this.receiver;
                RecyclerView recyclerView = (RecyclerView) this.captured;
                TariffList detailsTariffData = (TariffList) value;
                // A new adapter replaces the previous one on each change, using the details tariff
                // list mode with UNGROUPED as the default.
                recyclerView.setAdapter(new TariffListAdapter(connectionDetailsScreen.requireActivity(), detailsTariffData, false, null, new TariffActionBinder(connectionDetailsScreen.requireActivity(), NavigationUtils.getNavigation(connectionDetailsScreen)), MainConfig.instance.getTariffListMode("DETAILS_TARIFF_LIST_MODE", MainConfig.TariffListMode.UNGROUPED)));
                // Quick action buttons are refreshed after the tariff list is installed.
                connectionDetailsScreen.getQuickactions().updateButtons(connectionDetailsScreen.getQuickactionCallbacks());
                return;
            case 7:
                ConnectionSortButtonsLayout connectionSortButtonsLayout = (ConnectionSortButtonsLayout) this.receiver;
                ConnectionSortButtonsLayout.SortModeAdapter sortModeAdapter = (ConnectionSortButtonsLayout.SortModeAdapter) this.captured;
                TalnolorDataTypes.ConnectionSortType connectionSortType = (TalnolorDataTypes.ConnectionSortType) value;
                // The sort buttons show only when a sort type is set and more than one sort mode
                // exists.
                ViewUtils.setVisible(connectionSortButtonsLayout, connectionSortType != null && sortModeAdapter.getItemCount() > 1);
                // Enum reference comparison; the adapter is redrawn only when the selected type
                // actually changes.
                if (sortModeAdapter.selectedType != connectionSortType) {
                    sortModeAdapter.selectedType = connectionSortType;
                    sortModeAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                ShowPermissionButton showPermissionButton = (ShowPermissionButton) this.receiver;
                PermissionItem permissionItem = (PermissionItem) this.captured;
                PermissionUtils.PermissionGroupState permissionGroupState = (PermissionUtils.PermissionGroupState) value;
                if (permissionGroupState != null) {
                    // GRANTED and LIMITED show their texts as active; any other non-null state
                    // shows the off text as inactive, and null leaves the button unchanged.
                    if (permissionGroupState == PermissionUtils.PermissionGroupState.GRANTED) {
                        showPermissionButton.setStatus(permissionItem.onTextRes, true);
                        return;
                    } else if (permissionGroupState == PermissionUtils.PermissionGroupState.LIMITED) {
                        showPermissionButton.setStatus(permissionItem.foregroundTextRes, true);
                        return;
                    } else {
                        showPermissionButton.setStatus(permissionItem.offTextRes, false);
                        return;
                    }
                }
                return;
        }
    }
}
