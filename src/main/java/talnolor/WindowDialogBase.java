/*
 * Base class that keeps the Window passed at construction in a final field.
 */
package talnolor;

import android.view.Window;

public class WindowDialogBase extends CoroutineUtils
{
    public final Window window;

    public WindowDialogBase(final Window window) {
        this.window = window;
    }
}
