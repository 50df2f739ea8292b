package talnolor;

public interface CameraChangeListenerApi {

    /** The map's centre (micro degrees), zoom or bearing changed. */
    default void onCameraChanged(int latitudeE6, int longitudeE6, int zoom, float bearing, boolean byUser) {
    }
}
