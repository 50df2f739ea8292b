/*
 * On a real selection, clears listSelectionHidden on the DropDownList held in the wrapped object's
 * g_2 field.
 */
package talnolor;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public final androidx.appcompat.widget.c spinner;

        public SpinnerItemSelectedListener(androidx.appcompat.widget.c spinner) {
                this.spinner = spinner;
        }

        @Override
        public final void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                // −1 is AdapterView.INVALID_POSITION, which leaves the flag untouched; a null
                // drop-down list is skipped as well.
                if (position != -1) {
                        DropDownList dropDownList = this.spinner.g_2;
                        if (dropDownList != null) {
                                dropDownList.listSelectionHidden = false;
                        }
                }
        }

        @Override
        public final void onNothingSelected(AdapterView<?> parentView) {
        }
}
