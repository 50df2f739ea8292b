/*
 * A TextBuilder for a connection section that adds nothing and passes its arguments straight to
 * the parent.
 */
package talnolor;

import android.content.Context;

public final class SectionHeaderTextBuilder extends TextBuilder {

    public SectionHeaderTextBuilder(Context context, ConnectionSection section) {
        super(context, section);
    }

}
