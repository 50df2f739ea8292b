package talnolor;

/**
 * Marker interface.
 */
public interface MapClickListenerApi {

    
}
