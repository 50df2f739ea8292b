/*
 * A tree node holding a text value together with the click listener to call for it.
 */
package talnolor;

import android.view.View;

public final class ClickableTextItem extends TreeAdapter.ValueTreeNode<CharSequence> {
    public final View.OnClickListener clickListener;

    public ClickableTextItem(String text, View.OnClickListener clickListener) {
        // Node type 3 marks this node kind within TreeAdapter.
        super(3, text);
        this.clickListener = clickListener;
    }
}
