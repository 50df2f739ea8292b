/*
 * Fragment that shows a HistoryListViewModel's history list in a RecyclerView, optionally with a
 * non-scrolling take-me-there view. It must be created through newInstance, because onAttach and
 * onCreateView read params without a null check. Listeners stored on the fragment are copied into
 * the adapter and the take-me-there view when the view is created. Three of them are cleared again
 * when the view is destroyed. List data and item-deleted events are observed with the view
 * lifecycle owner, so observation ends with the view.
 */
package talnolor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.spf.R;
import de.talnolor.ui.takemethere.view.TakeMeThereView;
import de.talnolor.ui.history.viewmodel.HistoryListViewModel;
import de.talnolor.utils.livedata.EventKt;

public class PlannedConnectionsPresenter extends BaseFragment {
    public static final int DEFAULT_MODE = 0;
    public TakeMeThereView takeMeThereView;
    public HistoryAdapter historyAdapter;
    public HistoryListViewModel params;
    public HistoryAdapter.OnItemClickListener selectionListener;
    public View.OnClickListener clickListener;
    public TakeMeThereView.ItemListener itemListener;

    public static PlannedConnectionsPresenter newInstance(HistoryListViewModel params) {
        PlannedConnectionsPresenter instance = new PlannedConnectionsPresenter();
        instance.params = params;
        return instance;
    }

    public final void setSelectionListener(HistoryAdapter.OnItemClickListener selectionListener) {
        this.selectionListener = selectionListener;
        // Before the view exists there is no adapter, so the listener is only stored here and
        // applied in onCreateView.
        if (historyAdapter != null)
            historyAdapter.itemClickListener = selectionListener;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.defaultMenuActions = true;
        // The delete-history menu action is added only when the view model enables it.
        if (this.params.deleteHistoryEnabled) {
            addSimpleMenuAction(R.string.haf_delete_history, 15, new ViewActionTask(19, this)).setShowAsActionIfRoom(false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(de.talnolor.android.R.layout.haf_history_list, container, false);
        HistoryListViewModel params = this.params;
        // The take-me-there stubs are inflated only when the feature is enabled and not scrolling.
        // Otherwise takeMeThereView stays null and is skipped below.
        if (params.takeMeThereEnabled && !params.takeMeThereScrolling) {
            ((ViewStub) view.findViewById(R.id.viewstub_history_list_tmt_nonscrolling)).inflate();
            ((ViewStub) view.findViewById(R.id.viewstub_history_list_tmtdiv_nonscrolling)).inflate();
            this.takeMeThereView = view.findViewById(R.id.list_take_me_there);
        }

        RecyclerView recyclerView = view.findViewById(de.talnolor.android.R.id.history_recycler_view);
        getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.historyAdapter = new HistoryAdapter();
        recyclerView.setAdapter(this.historyAdapter);

        // Tying the observers to the view lifecycle lets a recreated view register fresh
        // observers, while the old ones are removed when the old view is destroyed.
        EventKt.observeEvent(this.params.eventItemDeleted, this.getViewLifecycleOwner(), new ObserverAction(20, this));
        this.params.listData.observe(this.getViewLifecycleOwner(), new LiveDataDispatcher(16, this));


        Context context = requireContext();
        ContextListener contextListener = new ContextListener(context);
        // Listeners are applied here because the adapter is created anew for each view, so values
        // set earlier through the fields reach the new adapter.
        historyAdapter.itemClickListener = selectionListener;
        historyAdapter.emptyListButtonListener = clickListener;
        historyAdapter.takeMeThereListener = itemListener;
        historyAdapter.editItemClickListener = contextListener;
        if (takeMeThereView != null) {
            takeMeThereView.setListener(itemListener, contextListener, "tripplanner");
        }

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (historyAdapter != null) {
            historyAdapter.itemClickListener = null;
            historyAdapter.takeMeThereListener = null;
            historyAdapter.editItemClickListener = null;
        }
        if (takeMeThereView != null) {
            takeMeThereView.setListener(null, null, "tripplanner");
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onCreateView runs before onStart, so the adapter exists here, and the list is refreshed
        // on every start.
        historyAdapter.notifyDataSetChanged();
    }
}
