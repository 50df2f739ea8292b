package talnolor;

import android.view.View;
import android.widget.TextView;

import de.talnolor.spf.R;
import de.talnolor.tariff.filters.config.TariffFilter;

/**
 * Opens a single-choice dialog for one tariff filter, with its current option preselected.
 */
public final class TariffFilterClickListener implements View.OnClickListener {
    public final CharSequence[] options;
    public final TariffDialogFactory dialogFactory;
    public final TariffFilter tariffFilter;
    public final TextView textView;

    public TariffFilterClickListener(TariffDialogFactory dialogFactory, TariffFilter tariffFilter, TextView textView, CharSequence[] options) {
        this.dialogFactory = dialogFactory;
        this.tariffFilter = tariffFilter;
        this.textView = textView;
        this.options = options;
    }

    @Override
    public final void onClick(View view) {
        // The preselected row is this filter's index in the option model.
        int checkedItem = this.dialogFactory.optionModel.indexOf(this.tariffFilter);
        // The same listener handles row selection and the OK and Cancel buttons.
        TariffDialogFactory.OptionSelectionListener listener = this.dialogFactory.new OptionSelectionListener(this.tariffFilter, this.textView, this.options);
        androidx.appcompat.app.b.a builder = new androidx.appcompat.app.b.a(view.getContext());
        builder.a.d = NavigationHelper.getFilterTitle(view.getContext(), this.tariffFilter);
        builder.a.q = this.options;
        builder.a.s = listener;
        builder.a.w = checkedItem;
        builder.a.v = true;
        builder.e(R.string.haf_ok, listener);
        builder.d(R.string.haf_cancel, listener);
        builder.h();
    }
}
