/*
 * Data binding adapters that let layouts bind text on an ErasableEditText. The watcher adapter
 * hands the four attributes to the library's TextViewBindingAdapter for the inner EditText; when
 * textAttrChanged fires, two-way binding reads the value back through getTextString.
 */
package de.talnolor.ui.view;

import android.databinding.BindingAdapter;
import android.databinding.InverseBindingAdapter;
import android.databinding.InverseBindingListener;
import android.databinding.adapters.TextViewBindingAdapter;

public class ErasableEditTextBindingAdapter {


    /**
     * requireAll is false, so any subset of the four attributes may be bound and the missing ones
     * arrive as null.
     */
    @BindingAdapter(value = {"beforeTextChanged", "onTextChanged", "afterTextChanged", "textAttrChanged"},  requireAll = false)
    public static void setTextWatcher(ErasableEditText erasableEditText, TextViewBindingAdapter.BeforeTextChanged before,
                                      TextViewBindingAdapter.OnTextChanged on, TextViewBindingAdapter.AfterTextChanged after,
                                      final InverseBindingListener textAttrChanged) {

        // The watcher goes on the inner EditText, so every edit there reaches textAttrChanged.
        TextViewBindingAdapter.setTextWatcher(erasableEditText.getEditText(), before, on, after, textAttrChanged);
    }


    @InverseBindingAdapter(attribute = "text", event = "textAttrChanged")
    public static String getTextString(ErasableEditText erasableEditText) {
        return erasableEditText.getTextString();
    }
}
