/*
 * Builds a single-line search field with a search icon and a search keyboard action, plus a voice
 * button shown only when voice input is available. Editor actions, taps on the field and voice
 * clicks go to listener objects bound to this view. getLocationSearch reads searchController,
 * which the constructor leaves unset, so that field has to be assigned before the first call.
 */
package de.talnolor.home.view;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import de.talnolor.android.R;
import de.talnolor.ui.view.ErasableEditText;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ViewUtils;

import androidx.fragment.app.FragmentActivity;
import talnolor.ClickHandler;
import talnolor.HomeModuleOneFieldSearchController;
import talnolor.IndexedClickListener;
import talnolor.SearchEditorActionListener;

/**
 * HomeModuleView that shows a single search field and, if available, a voice input button.
 */
public class HomeModuleOneFieldSearchView extends HomeModuleView {
    public static final int defaultValue = 0;
    public ErasableEditText inputView;
    public HomeModuleOneFieldSearchController searchController;

    public HomeModuleOneFieldSearchView(FragmentActivity actFragment) {
        super(actFragment, null, 0);
        inflateLayout(R.layout.haf_view_home_module_one_field_search);

        // The layout is expected to contain this field, since the following calls use it without a
        // null check.
        inputView = (ErasableEditText) contentView.findViewById(de.talnolor.spf.R.id.input_view);
        ViewUtils.setDrawableLeft(inputView.editText, R.drawable.haf_ic_search);
        inputView.editText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_large));
        // With the search keyboard action and a single line, the keyboard's action key sends a
        // search action to SearchEditorActionListener instead of inserting a line break.
        inputView.editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        inputView.editText.setSingleLine();
        inputView.editText.setOnEditorActionListener(new SearchEditorActionListener(this));
        inputView.editText.setOnClickListener(new ClickHandler(4, this));

        View voice = contentView.findViewById(de.talnolor.spf.R.id.button_location_voice);
        // Voice availability is checked only once, here. The button does not reappear if voice
        // input becomes available later.
        ViewUtils.setVisible(voice, AppUtils.isVoiceInputAvailable(getContext()));
        final IndexedClickListener voiceClickListener = new IndexedClickListener(6, this);
        // The layout may lack the voice button, in which case no click listener is attached.
        if (voice != null) {
            voice.setOnClickListener(voiceClickListener);
        }
    }

    /** The voice input of the module's controller. */
    public HomeModuleOneFieldSearchController.LocationSearch getLocationSearch() {
        return searchController.locationSearch;
    }
}
