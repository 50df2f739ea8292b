/*
 * Reports a CheckableImageButton's checkable and checked state to accessibility services, both in
 * the events it sends and in the node info that describes it.
 */
package talnolor;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.google.android.material.internal.CheckableImageButton;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class CheckableButtonAccessibilityDelegate extends AccessibilityDelegateCompat {

    public final CheckableImageButton button;

    public CheckableButtonAccessibilityDelegate(CheckableImageButton button) {
        this.button = button;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        // The base call fills the event first, then the checked flag is taken from the button, so
        // it matches the button at the moment the event is built.
        event.setChecked(button.isChecked());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.mInfo.setCheckable(button.checkable);
        info.mInfo.setChecked(button.isChecked());
    }
}
