package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import talnolor.ActionClickListener;
import talnolor.ClearButtonWatcher;

/**
 * A text field with an erase button at its end. The button shows while the field has text and
 * clears it when tapped.
 */
public class ErasableEditText extends FrameLayout {

    public final EditText editText;
    public final ImageButton eraseIcon;
    /** True while the text is being cleared by the erase button. */
    public boolean cleared;

    public ErasableEditText(Context context) {
        this(context, null);
    }

    public ErasableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context, attrs);
        editText.setId(View.NO_ID);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        eraseIcon = new ImageButton(context);
        eraseIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        eraseIcon.setBackground(null);
        eraseIcon.setContentDescription(context.getString(android.R.string.cancel));
        eraseIcon.setVisibility(View.INVISIBLE);
        eraseIcon.setOnClickListener(new ActionClickListener(1, this));
        addView(eraseIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));

        int iconWidth = eraseIcon.getDrawable() != null ? eraseIcon.getDrawable().getIntrinsicWidth() : 0;
        editText.addTextChangedListener(new ClearButtonWatcher(this, editText.getPaddingEnd() + iconWidth));
    }
}
