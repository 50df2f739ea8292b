/*
 * Hosts push-related screens as tabs. The constructor reads the enabled tab tags from the
 * PUSH_CENTER_TABS setting and builds the tabs in that order. Depending on settings, it also adds
 * a refresh action and a channel-management action. onAttach consumes one-time arguments (an abo
 * id and an action) and runs them on a background thread. onCreate binds an activity-wide
 * LoginViewModel: its loading state enables or disables refresh, and its error messages reach the
 * UI thread. onCreateView hands the prepared tabs to TabbedViewPagerHelper.
 */
package talnolor;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.spf.R;
import de.talnolor.ui.view.TabbedViewPagerHelper;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ConcurrencyUtils;
import de.talnolor.utils.livedata.EventKt;

import java.util.ArrayList;
import java.util.List;
import talnolor.BaseFragment;

public class PushCenterMainScreen extends BaseFragment {
    private static final String TAG_MESSAGES = "MESSAGES";
    private static final String TAG_SUBSCRIPTIONS = "SUBSCRIPTIONS";
    public static final int DEFAULT_TAB = 0;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ArrayList<TabInfo> tabs = new ArrayList<>();
    public MenuAction refreshAction;
    public LoginViewModel viewModel;

    public PushCenterMainScreen() {
        // Tabs follow the list order; unknown tags are ignored, and a tag listed twice yields two
        // tabs.
        List<String> enabledTabs = AppSettings.instance.getStringList("PUSH_CENTER_TABS", "");
        for(String tag: enabledTabs) {
            switch (tag) {
                case TAG_MESSAGES:
                    addTab(tag, R.string.haf_title_push_messages_screen, 0, new AbonnementFragment());
                    break;
                case TAG_SUBSCRIPTIONS:
                    addTab(tag, R.string.haf_title_push_subscriptions_screen, 0, new NotificationFragment());
                    break;
            }
        }
        tabbedScreen = true;
        if (AppSettings.instance.isHybridOrButtonRefresh()) {
            // Kept in a field so showLoading can toggle it; it stays null when the setting is off.
            refreshAction = addMenuAction(new RefreshMenuAction(0, new DispatchRunnable(21, this)));
        }
        if (AppSettings.instance.getBoolean("PUSH_ENABLE_CHANNEL_MANAGEMENT", false)) {
            addSimpleMenuAction(R.string.haf_push_manage_region_channels, 5, new TaskRunnable(18, this)).setShowAsActionIfRoom(false);
        }
    }

    private void addTab(String tag, int title, int image, BaseFragment contentScreen) {
        contentScreen.disableTrm();
        contentScreen.bindToScope(this);
        TabInfo tabInfo = new TabInfo(tag, title, image, contentScreen);
        tabs.add(tabInfo);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            String aboId = args.getString("de.talnolor.ui.notification.screen.PushCenterMainScreen.aboId");
            String action = args.getString("de.talnolor.ui.notification.screen.PushCenterMainScreen.action");
            // Clearing the arguments makes the requested action run only once, not again on a
            // later attach.
            setArguments(null);
            ConcurrencyUtils.runOnBackgroundThread(new PushActionRunnable(this, aboId, action, 0));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so every fragment that asks the same activity gets this
        // instance.
        viewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        viewModel.loadingState.observe(this, this::showLoading);
        EventKt.observeEvent(viewModel.errorMessages, this, this::showError);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        View view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_center_main, root, false);
        new TabbedViewPagerHelper(this).setupTabs(R.id.tab_host_view_push_center, view, tabs);
        return view;
    }

    /** While loading, the refresh action stays disabled. */
    private void showLoading(Boolean loading) {
        if (refreshAction != null) {
            // Only an explicit true disables: false and null both leave refresh enabled.
            refreshAction.setEnabled(!Boolean.TRUE.equals(loading));
        }
    }

    private void showError(String message) {
        // The error is handled on the UI thread, whatever thread delivered it.
        AppUtils.runOnUiThread(new TaggedRunnable(13, this, message));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Checked on every start, so the snackbar appears again while the permission is still
        // missing.
        if (!AppUtils.hasPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS)) {
            PushAboViews.showPermissionSnackbar(getView());
        }
    }
}
