package talnolor;

public interface ItemStateListener {

    /**
     * Receives the ShowableDialog whose state changed.
     */
    void onStateChanged(ShowableDialog dialog);
}
