/*
 * Connects Android views to LiveData by registering lifecycle-bound observers that copy each
 * emitted value into a view property such as checked state, text, focus, tag or visibility. The
 * two-way bindings also install a view listener that reports user changes. Their MutableLiveData
 * overloads write those changes back into the same LiveData, skipping equal values so the observer
 * and the listener don't keep triggering each other.
 */
package de.talnolor.utils.livedata

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import de.talnolor.utils.Text

fun View.bindActivated(owner: LifecycleOwner, liveData: LiveData<Boolean>) {
    // A null value leaves isActivated as it was instead of clearing it; the other bindings that
    // use return@observe follow the same rule.
    liveData.observe(owner) { isActivated = it ?: return@observe }
}

fun Checkable.bindChecked(owner: LifecycleOwner, liveData: LiveData<Boolean>) {
    liveData.observe(owner) { isChecked = it ?: return@observe }
}

fun <T : Boolean?> CompoundButton.bindCompoundButton(
    owner: LifecycleOwner,
    liveData: LiveData<in T>,
    onCheckChanged: (Boolean) -> Unit
) {
    // Unlike bindChecked, null counts as unchecked here.
    liveData.observe(owner) { isChecked = it == true }
    // This replaces any earlier OnCheckedChangeListener. It also fires when the observer above
    // changes isChecked, not only on user taps.
    setOnCheckedChangeListener { _, isChecked -> onCheckChanged(isChecked) }
}

@Suppress("UNCHECKED_CAST")
fun <T : Boolean?> CompoundButton.bindCompoundButton(owner: LifecycleOwner, liveData: MutableLiveData<in T>) {
    bindCompoundButton(owner, liveData) {
        // Example: the LiveData emits true, the observer checks the button, and the listener
        // receives true; because the values are equal, nothing is written back and no further
        // round starts.
        if (liveData.value != it)
            liveData.value = it as T
    }
}

fun View.bindContentDescription(owner: LifecycleOwner, liveData: LiveData<String>) {
    liveData.observe(owner) { contentDescription = it }
}

fun View.bindDescriptionResource(owner: LifecycleOwner, liveData: LiveData<out Text?>) {
    liveData.observe(owner) { contentDescription = it?.get(context) }
}

fun View.bindDisabled(owner: LifecycleOwner, liveData: LiveData<Boolean>) {
    // The value is inverted, so true disables the view and false enables it.
    liveData.observe(owner) { isEnabled = !(it ?: return@observe) }
}

fun EditText.bindEditText(owner: LifecycleOwner, liveData: LiveData<String>, onTextEdited: (String?) -> Unit) {
    liveData.observe(owner) {
        // Skipping setText when the text already matches keeps the cursor in place and avoids
        // firing the TextWatcher again.
        if (editableText.toString() != it) {
            setText(it)
        }
    }
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // only forward changes typed by the user, not the ones set from the live data
            if (isInputMethodTarget) {
                onTextEdited(s?.toString())
            }
        }

        override fun afterTextChanged(s: Editable?) = Unit
    })
}

fun ImageView.bindDrawable(owner: LifecycleOwner, liveData: LiveData<Drawable>) {
    liveData.observe(owner) { setImageDrawable(it) }
}

fun EditText.bindEditText(owner: LifecycleOwner, liveData: MutableLiveData<String>) {
    bindEditText(owner, liveData) {
        if (liveData.value != it) liveData.value = it.toString()
    }
}

fun <T : Boolean> View.bindEnabled(owner: LifecycleOwner, liveData: LiveData<T>) {
    liveData.observe(owner) { isEnabled = it ?: return@observe }
}

fun View.bindFocussed(owner: LifecycleOwner, liveData: LiveData<Boolean>) {
    liveData.observe(owner) {
        if (it == true)
            // Posting defers the focus request to the view's message queue. False or null does
            // nothing, so focus is never cleared here.
            post { requestFocus() }
    }
}

fun <T : Boolean> View.bindSelected(owner: LifecycleOwner, liveData: LiveData<T>) {
    liveData.observe(owner) { isSelected = it ?: return@observe }
}

fun View.bindTag(owner: LifecycleOwner, liveData: LiveData<Pair<Int, Any?>>) {
    liveData.observe(owner) {
        setTag(it.first, it.second)
    }
}

fun <T : CharSequence?> TextView.bindText(owner: LifecycleOwner, liveData: LiveData<T>) {
    liveData.observe(owner) { setText(it) }
}

fun <T : Text> TextView.bindTextResource(owner: LifecycleOwner, liveData: LiveData<T>) {
    liveData.observe(owner) {
        // A null value keeps the current text.
        if (it != null) text = it.get(context)
    }
}

fun <T : Boolean> View.bindVisibility(owner: LifecycleOwner, liveData: LiveData<T>) {
    // INVISIBLE keeps the view's layout space. Null is treated like false.
    liveData.observe(owner) { visibility = if (it == true) View.VISIBLE else View.INVISIBLE }
}

fun <T : Boolean> bindVisibleOrGone(view: View?, owner: LifecycleOwner, liveData: LiveData<T>) {
    // With a null view, no observer is registered.
    view ?: return
    liveData.observe(owner) {
        view.visibility = if (it == true) View.VISIBLE else View.GONE
    }
}

fun <T : CharSequence?> View.bindVisibleOrGoneOnEmpty(owner: LifecycleOwner, liveData: LiveData<T>) {
    // Both null and "" give GONE.
    liveData.observe(owner) { visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE }
}

fun <T> View.bindVisibleOrGoneOnNull(owner: LifecycleOwner, liveData: LiveData<T>) {
    liveData.observe(owner) { visibility = if (it == null) View.GONE else View.VISIBLE }
}
