/*
 * Opens a single-choice dialog for one tariff filter when its view is clicked. The dialog takes
 * the filter's label as its title, lists the given options and preselects the filter's current
 * index from the config's filterSelection. One OptionSelectionListener bound to the config
 * receives item taps and clicks on both buttons.
 */
package talnolor;

import android.view.View;
import androidx.appcompat.app.AlertDialog;
import android.widget.TextView;

import de.talnolor.spf.R;
import de.talnolor.tariff.filters.config.TariffFilter;

public final class TariffFilterClickListener implements View.OnClickListener {
    public final CharSequence[] options;
    public final FilteredFilterConfig dialogFactory;
    public final TariffFilter tariffFilter;
    public final TextView textView;

    public TariffFilterClickListener(FilteredFilterConfig dialogFactory, TariffFilter tariffFilter, TextView textView, CharSequence[] options) {
        this.dialogFactory = dialogFactory;
        this.tariffFilter = tariffFilter;
        this.textView = textView;
        this.options = options;
    }

    @Override
    public final void onClick(View view) {
        // Read on every click, so the dialog always opens on the current selection.
        int checkedItem = this.dialogFactory.filterSelection.getSelectedIndex(this.tariffFilter);
        // A fresh inner listener is created on each click, tied to this config instance and given
        // the filter, the TextView and the options.
        FilteredFilterConfig.OptionSelectionListener listener = this.dialogFactory.new OptionSelectionListener(this.tariffFilter, this.textView, this.options);
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(TalnolorScreenHelper.getFilterLabel(view.getContext(), this.tariffFilter));
        builder.setSingleChoiceItems(this.options, checkedItem, listener);
        // A back press can close the dialog without either button being clicked.
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.haf_ok, listener);
        builder.setNegativeButton(R.string.haf_cancel, listener);
        builder.show();
    }
}
