/*
 * Describes one map marker through getter and setter pairs for its position, title, icon, anchor,
 * opacity, rotation, stacking order, visibility and drag or flat flags, plus removal and equality
 * checks; the interface keeps no state, so every value lives with the implementing side.
 */
package talnolor;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import javax.annotation.Nullable;

/**
 * Marker interface built on IInterface, so calls can cross a process boundary and may throw
 * RemoteException.
 */
public interface MarkerDelegate extends IInterface {
    float getAlpha() throws RemoteException;

    float getRotation() throws RemoteException;

    void remove() throws RemoteException;

    boolean isDraggable() throws RemoteException;

    String getTitle() throws RemoteException;

    boolean isFlat() throws RemoteException;

    /**
     * The icon comes in a RemoteObjectWrapper and may be null, like the title in setTitle, while
     * the other setters take primitives or a LatLng.
     */
    void setIcon(@Nullable RemoteObjectWrapper icon) throws RemoteException;

    void setFlat(boolean flat) throws RemoteException;

    float getZIndex() throws RemoteException;

    void setTitle(@Nullable String title) throws RemoteException;

    void setAlpha(float alpha) throws RemoteException;

    /**
     * Both anchor coordinates are set in a single call, and the interface has no matching getter
     * for them.
     */
    void setAnchor(float anchorU, float anchorV) throws RemoteException;

    boolean isVisible() throws RemoteException;

    void setPosition(LatLng latLng) throws RemoteException;

    void setZIndex(float zIndex) throws RemoteException;

    /**
     * Equality and hashing are answered by the remote side, not by Object methods.
     */
    boolean equalsRemote(MarkerDelegate other) throws RemoteException;

    int hashCodeRemote() throws RemoteException;

    LatLng getPosition() throws RemoteException;

    void setDraggable(boolean draggable) throws RemoteException;

    void setRotation(float rotation) throws RemoteException;

    void setVisible(boolean visible) throws RemoteException;
}
