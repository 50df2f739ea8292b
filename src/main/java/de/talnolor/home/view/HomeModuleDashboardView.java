/*
 * Shows the active navigation on the home screen: the connection, its start and end names, and the
 * current and following section through two data-bound view models, or a no-navigation text when
 * none is active. initNavigation stores the app context and requests a navigation manager through
 * a callback. refresh reads navigationManager without a null check, so that field must be set
 * before refresh runs. One listener object is registered on attach, only when a manager exists,
 * and removed on detach. Clicking the connection opens the map screen.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.databinding.HafViewHomeModuleDashboardBinding;
import de.talnolor.android.pkp.R;
import de.talnolor.app.AppContext;
import de.talnolor.data.Connection;
import de.talnolor.data.Section;
import de.talnolor.data.TimeOfDay;
import de.talnolor.framework.HostFragment;
import de.talnolor.home.model.NavigationTarget;
import de.talnolor.navigation.NavigationManagerProvider;
import de.talnolor.navigation.manager.NavigationListener;
import de.talnolor.navigation.manager.NavigationManager;
import de.talnolor.navigation.manager.SectionListener;
import de.talnolor.navigation.map.MapAction;
import de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel;
import de.talnolor.ui.view.ConnectionView;

public class HomeModuleDashboardView extends HomeModuleView implements View.OnClickListener, ToggleClickListener,
        RefreshListener
{
    /**
     * Both models are bound into the same layout. The next-section model is marked as the
     * follow-up section in initViews.
     */
    HomeNaviagationSegmentViewModel currentSectionModel;
    HomeNaviagationSegmentViewModel nextSectionModel;
    /**
     * Package-visible and never assigned in this class. registerListeners and unregisterListeners
     * do nothing while it is null.
     */
    NavigationManager navigationManager;
    private ConnectionView connectionView;
    private TextView startText;
    private TextView targetText;
    private AppContext application;
    private TextView noNavText;
    private View connectionContainer;
    /**
     * One object registered as both navigation and section listener. Non-null means it is
     * registered, which stops registerListeners from adding it twice.
     */
    private DashboardListener listener;

    public HomeModuleDashboardView(Context context)
    {
        super(context);
        initViews();
    }

    public HomeModuleDashboardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public HomeModuleDashboardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews()
    {
        currentSectionModel = new HomeNaviagationSegmentViewModel(getContext());
        nextSectionModel = new HomeNaviagationSegmentViewModel(getContext());
        nextSectionModel.setShowsFollowUpSection(true);
        // Inflated with attachToRoot false; the container reaches this view only through
        // setContent.
        View container = LayoutInflater.from(getContext())
                                       .inflate(R.layout.haf_view_home_module_dashboard, this, false);
        HafViewHomeModuleDashboardBinding binding = DataBindingUtil.bind(container);
        setContent(container);
        binding.setCurrentSectionModel(currentSectionModel);
        binding.setNextSectionModel(nextSectionModel);
        connectionView = (ConnectionView) container.findViewById(R.id.home_dashboard_view_connection);
        // findViewById returns null when the layout lacks an id, so each looked-up view is guarded
        // before use.
        if (connectionView != null)
        {
            connectionView.setWalkInfoVisible(false);
            connectionView.setAdditionalInfosVisible(false);
        }
        startText = (TextView) container.findViewById(R.id.text_start);
        targetText = (TextView) container.findViewById(R.id.text_target);
        noNavText = (TextView) container.findViewById(R.id.home_dashboard_text_no_nav);
        connectionContainer = container.findViewById(R.id.home_dashboard_container_connection);
        if (connectionContainer != null)
        {
            connectionContainer.setOnClickListener(this);
        }
    }

    @Override
    public void refreshTime()
    {
        super.refreshTime();
        // One TimeOfDay is shared so both models show the same instant. notifyChange makes the
        // binding redraw.
        TimeOfDay time = new TimeOfDay();
        currentSectionModel.setCurrentTime(time);
        currentSectionModel.notifyChange();
        nextSectionModel.setCurrentTime(time);
        nextSectionModel.notifyChange();
    }

    public void initNavigation(NavigationTarget navigationTarget, AppContext application)
    {
        this.application = application;
        NavigationManagerProvider.requestManager(navigationTarget, new NavigationCallback(this));
    }

    @Override
    public void refresh()
    {
        // Without these two views there is nothing to switch between, so the update is skipped
        // entirely.
        if (noNavText == null || connectionContainer == null)
        {
            return;
        }
        if (navigationManager.isNavigationActive())
        {
            Connection connection = navigationManager.getConnection();
            if (connectionView != null)
            {
                connectionView.setConnection(null, connection);
            }
            if (startText != null)
            {
                startText.setText(connection.getDeparture().getLocation().getName());
            }
            if (targetText != null)
            {
                targetText.setText(connection.getArrival().getLocation().getName());
            }

            // findSectionIndex skips entries that are not Sections. If entries 0 and 1 are not
            // Sections and entry 2 is, a current index of 0 gives 2, and the next search starts at
            // 3. When nothing is found the result equals getSectionCount, which bindSection treats
            // as no section.
            int index = findSectionIndex(navigationManager.getCurrentSectionIndex(), connection);
            int nextIndex = findSectionIndex(index + 1, connection);
            bindSection(currentSectionModel, connection, index, navigationManager.getNextStopIndex());
            // The following section always starts at stop index 0.
            bindSection(nextSectionModel, connection, nextIndex, 0);
            noNavText.setVisibility(View.GONE);
            connectionContainer.setVisibility(View.VISIBLE);
        } else
        {
            noNavText.setVisibility(VISIBLE);
            connectionContainer.setVisibility(View.GONE);
        }
    }

    // Returns the first index at or after the given one that holds a Section.
    private int findSectionIndex(int index, Connection connection)
    {
        while (index < connection.getSectionCount() && !(connection.getSectionAt(index) instanceof Section))
            index++;
        return index;
    }

    private void bindSection(HomeNaviagationSegmentViewModel model, Connection connection, int index, int nextStopIndex)
    {
        // An out-of-range index, such as getSectionCount after a failed search, clears the model's
        // section instead of throwing. The model's previous index and stop index are left as they
        // were.
        if (index >= 0 && index < connection.getSectionCount() && connection.getSectionAt(index) instanceof Section)
        {
            model.setSection((Section) connection.getSectionAt(index));
            model.setSectionIndex(index);
            model.setNextStopIndex(nextStopIndex);
        } else
        {
            model.setSection(null);
        }
    }

    @Override
    public void setInitialTime()
    {
        // Sets both times without notifyChange, unlike refreshTime.
        TimeOfDay time = new TimeOfDay();
        currentSectionModel.setCurrentTime(time);
        nextSectionModel.setCurrentTime(time);
    }

    @Override
    public void onClick(View v)
    {
        // application stays null until initNavigation runs, so earlier clicks are ignored.
        if (application != null)
        {
            notifyInteraction();
            HostFragment fragment = application.getScreenNavigation().getCurrentScreen(false);
            application.getScreenNavigation().showScreen(new MapAction(application, fragment), fragment, 7);
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        registerListeners();
    }

    private void registerListeners()
    {
        // The attach check lets this be called at any time: it registers only on an attached view
        // that has a manager and no listener yet.
        if (!ViewCompat.isAttachedToWindow(this) || navigationManager == null || listener != null)
        {
            return;
        }
        listener = new DashboardListener(this);
        navigationManager.addNavigationListener((NavigationListener) listener);
        navigationManager.addSectionListener((SectionListener) listener);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        unregisterListeners();
    }

    private void unregisterListeners()
    {
        if (navigationManager == null || listener == null)
        {
            return;
        }
        navigationManager.removeNavigationListener((NavigationListener) listener);
        navigationManager.removeSectionListener((SectionListener) listener);
        // Clearing the reference lets the next attach register a fresh listener.
        listener = null;
    }

}
