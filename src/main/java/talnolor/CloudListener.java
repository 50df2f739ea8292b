package talnolor;

/**
 * Told when the cloud profile changes (login, logout, profile saved).
 */
public interface CloudListener {
    void onProfileChanged(CloudProfile profile);
}
