/*
 * Contract for showing, checking and dismissing a dialog and for reaching its DialogView.
 */
package talnolor;

public interface DialogHost {
    void show();

    boolean isShowing();

    void dismiss();

    DialogView getView();
}
