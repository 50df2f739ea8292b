package de.talnolor.positioning;

/**
 * interface for listeners being notified about found positions or errors occured
 */
public interface ILocationServiceListener {

    /**
     * Error kinds reported to a location listener through onError.
     */
    enum ErrorType {
        ERR_NOT_AVAILABLE, ERR_NO_PROVIDER, ERR_NO_SERVICE,
        PERMISSION_DENIED,
        SERVICE_DISCONNECTED
    }

    void onLocationFound(GeoPositioning location);

    void onError(ErrorType error);

    void onTimeout();

}
