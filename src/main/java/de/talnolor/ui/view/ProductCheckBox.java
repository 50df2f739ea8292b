/*
 * Pairs a product icon with an inner CompoundButton in one horizontal, clickable row. Every
 * Checkable call is forwarded to the inner button, so it alone holds the checked state. Clicking
 * the row flips the inner button. InnerCheckListener relays each change, whether from a row click,
 * setChecked, toggle or a tap on the button itself, to the registered CheckedChangeListener.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.talnolor.common.R;
import de.talnolor.utils.ViewUtils;

public class ProductCheckBox extends LinearLayout implements Checkable {

    public ImageView productIcon;
    public CompoundButton checkBox;
    public CheckedChangeListener checkedListener;

    public ProductCheckBox(Context context) {
        super(context);
        initViews();
    }

    public ProductCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        setClickable(true);
        // The default clickable background is applied only when no background came from XML or
        // style.
        if (getBackground() == null) {
            ViewUtils.setClickableViewBackground(this);
        }

        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_product_checkbox, this, true);

        productIcon = findViewById(R.id.image_product_icon);

        checkBox = findViewById(R.id.check_my_checkbox);
        checkBox.setOnCheckedChangeListener(new InnerCheckListener());

        // A generated id per instance keeps several checkboxes in one hierarchy from sharing the
        // id from the layout file.
        int id = ViewUtils.generateViewId();
        checkBox.setId(id);
    }

    public void setProductIcon(int resId) {
        productIcon.setImageResource(resId);
    }

    public void setProductIcon(Drawable drawable) {
        productIcon.setImageDrawable(drawable);
    }

    public void setText(int textRes) {
        checkBox.setText(textRes);
    }

    public void setText(CharSequence text) {
        checkBox.setText(text);
    }

    @Override
    public final boolean performClick() {
        // Flips the state before super.performClick, so click listeners already see the new value.
        checkBox.setChecked(!checkBox.isChecked());
        return super.performClick();
    }

    @Override
    public void setChecked(boolean b) {
        checkBox.setChecked(b);
    }

    @Override
    public final void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public final boolean isChecked() {
        return checkBox.isChecked();
    }


    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        checkedListener = listener;
    }


    public final class InnerCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (checkedListener != null) {
                // Reports isChecked(), which equals the inner button's new state.
                checkedListener.onCheckedChange(ProductCheckBox.this, isChecked());
            }
        }
    }

    public interface CheckedChangeListener {
        void onCheckedChange(ProductCheckBox productCheckBox, boolean isChecked);
    }
}
