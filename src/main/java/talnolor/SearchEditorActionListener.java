/*
 * Starts a search from the home screen's one-field search box when the keyboard's search action or
 * a hardware search key is used. It records the module click, launches the search coroutine in the
 * controller's view model scope with the current text, and hides the keyboard.
 */
package talnolor;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.TextView;

import de.talnolor.home.view.HomeModuleOneFieldSearchView;
import de.talnolor.utils.AppUtils;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final HomeModuleOneFieldSearchView searchView;

    public SearchEditorActionListener(HomeModuleOneFieldSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        int defaultValue = HomeModuleOneFieldSearchView.defaultValue;
        boolean handled = false;
        // Action id 3 is EditorInfo.IME_ACTION_SEARCH. The event may be null, so the key code is
        // checked only when an event exists.
        if (actionId == 3 || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
            searchView.trackModuleClick();
            HomeModuleOneFieldSearchController controller = searchView.searchController;
            Editable text = searchView.inputView.editText.getText();
            // The Editable is captured now and passed to StartSearchCoroutine. The keyboard is
            // hidden right after the launch without waiting for the search.
            CoroutineLauncher.launch(LifecycleScopes.scopeOf(controller.viewModel), null, 0, new StartSearchCoroutine(controller, text), 3);
            AppUtils.hideKeyboard(searchView.getContext(), searchView.inputView);
            handled = true;
        }
        // Returning false for other actions leaves them to the default handling.
        return handled;
    }
}
