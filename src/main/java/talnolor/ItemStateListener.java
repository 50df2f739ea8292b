package talnolor;

public interface ItemStateListener {

    /**
     * Receives the Dialog2 whose state changed.
     */
    void onStateChanged(Dialog2 dialog);
}
