/*
 * An abstract route style that supplies a renderer, color, alpha, width and line styles, and links
 * to a mirror style.
 */
package talnolor;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.perl.PerlView;

public abstract class LinkedRouteStyle implements Indexed {
    public LinkedRouteStyle mirror = null;

    public LinkedRouteStyle mirrorBack = null;

    public final void setMirror(LinkedRouteStyle linkedRouteStyle) {
        if (this.mirror == linkedRouteStyle) {
            return;
        }
        this.mirror = linkedRouteStyle;
        // Sets the back link on the other style and then calls itself once more; that second call
        // returns at once because mirror already matches, so the recursion stops after one step.
        if (linkedRouteStyle.mirrorBack != this) {
            linkedRouteStyle.mirrorBack = this;
            setMirror(linkedRouteStyle);
        }
    }

    public abstract PerlView.Renderer getRenderer();

    public abstract TalnolorDataTypes.LineStyle getLineStyle();

    public abstract int getColor();

    public abstract int getAlpha();

    public abstract TalnolorDataTypes.LineStyle getStyle();

    public abstract int getLineWidth();
}
