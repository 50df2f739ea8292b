package talnolor;

import android.view.View;

/**
 * Keeps the default accessibility node info but removes the collection info from every node.
 */
public final class NoCollectionAccessibilityDelegate extends o0 {
    @Override
    public final void d(View view, x0 info) {
        a_4.onInitializeAccessibilityNodeInfo(view, info.a);
        // Hide the collection info from accessibility services
        info.a.setCollectionInfo(null);
    }
}
