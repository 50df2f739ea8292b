/*
 * Hosts a scrollable, zoomable tile map whose scroll position is treated as the centre of the
 * visible area (see getVisibleRect). Every scrollTo clamps that position, updates MapState and
 * queues a camera-change callback. Touch input is copied, rotated by MapState's rotation matrix
 * when needed, and fed to the touch handler, the scale and gesture detectors and pointer tracking,
 * while a Scroller drives flings through computeScroll. Zoom either jumps via setZoom, which
 * rescales the scroll position, or animates via zoomIn, whose target is applied in onAnimationEnd.
 * Drawing, key, trackball and click handling go to the TileManager first, and the camera listener
 * is only told once no finger is down and the scroller is idle.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Scroller;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Station;
import de.talnolor.maps.MapAnimationCallback;
import de.talnolor.maps.core.marker.Marker;
import de.talnolor.maps.core.layer.MapOverlay;
import de.talnolor.maps.core.layer.TileLayer;
import de.talnolor.maps.core.layer.TileManager;
import de.talnolor.maps.core.tile.DefaultTileProvider;
import de.talnolor.maps.core.tile.TileProvider;
import de.talnolor.maps.core.tile.TileSourceType;
import de.talnolor.maps.core.tile.animation.ZoomAnimation;
import de.talnolor.maps.core.tile.source.TileSource;
import de.talnolor.maps.core.tile.source.TileSourceConfig;
import de.talnolor.maps.core.control.AnimationDurations;
import de.talnolor.maps.core.control.CameraChangeListener;
import de.talnolor.maps.core.control.CameraController;
import de.talnolor.maps.core.control.DefaultProjection;
import de.talnolor.maps.core.control.GestureListener;
import de.talnolor.maps.core.control.InfoWindowClickListener;
import de.talnolor.maps.core.control.MapClickListener;
import de.talnolor.maps.core.control.MapLongClickListener;
import de.talnolor.maps.core.control.MapState;
import de.talnolor.maps.core.control.MarkerClickListener;
import de.talnolor.maps.core.control.Projection;
import de.talnolor.maps.core.control.RotateListener;
import de.talnolor.maps.core.control.ScaleListener;
import de.talnolor.maps.core.control.TouchHandler;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Die view auf der die Karte gezeichnet wird.
 */
public class MapView extends ViewGroup {

    /**
     * Shared with the scroller, camera controller, tile layer and gesture listeners; every scroll
     * calls update() on it and the end of a zoom animation calls reset().
     */
    private MapState mapState;

    private CameraController cameraController;

    private Projection projection;

    private TileProvider tileProvider;

    private TileManager tileManager;

    private TileLayer tileLayer;

    /**
     * Painted under the tiles in onDraw; setBackgroundColor stores it here instead of passing it
     * to View.
     */
    private int backgroundColor = Color.WHITE;

    /**
     * Zoom that is actually drawn; during a zoom animation it stays at the old level while
     * targetZoom holds the new one.
     */
    private int zoomLevel = 0;

    private GestureDetector gestureDetector;

    private ScaleGestureDetector scaleGestureDetector;

    /**
     * Receives touch events only while rotationEnabled is set.
     */
    private com.a.a.a.b rotateGestureDetector;

    private TouchHandler touchHandler;

    private MapClickListener mapClickListener;

    private MapLongClickListener mapLongClickListener;

    /**
     * Shared with MapState; computeScroll pulls positions from it and notifyIfIdle waits until it
     * is finished.
     */
    private Scroller scroller;

    /**
     * Started by zoomIn; when it ends, onAnimationEnd applies targetZoom.
     */
    private ScaleAnimation zoomInAnimation;

    private ScaleAnimation zoomOutAnimation;

    /**
     * Last position passed to super.scrollTo, compared against in scrollTo.
     */
    private int lastScrollX = 0;

    private int lastScrollY = 0;

    private CameraChangeListener cameraChangeListener;

    private MarkerClickListener markerClickListener;

    /**
     * Level a running zoom animation will settle on; getZoom(true) reports it while animating is
     * set.
     */
    private final AtomicInteger targetZoom = new AtomicInteger();

    /**
     * Set by zoomIn and onAnimationStart, cleared by onAnimationEnd; blocks a second zoomIn while
     * one is running.
     */
    private final AtomicBoolean animating = new AtomicBoolean(false);

    /**
     * Set by handlePointers when more than one counted pointer is down, cleared when a scale
     * gesture is in progress or on ACTION_UP.
     */
    private boolean pinchPending = false;

    /**
     * True from ACTION_DOWN until a single-pointer ACTION_UP or an ACTION_CANCEL; camera callbacks
     * are held back while it is set.
     */
    private boolean touching;

    /**
     * Count kept by handlePointers from pointer down/up events, reset on ACTION_DOWN and
     * ACTION_UP.
     */
    private int activePointers = 0;

    private boolean pendingCallback; // used to indicate whether we have a

    // pending update

    private InfoWindowClickListener infoWindowClickListener;

    private boolean rotationEnabled = false;

    /**
     * One-shot callback; scrollTo calls it and clears it the first time it runs while the scroller
     * is finished.
     */
    private MapAnimationCallback mapAnimationCallback;

    public MapView(Context context) {
        super(context);
        initView(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Construction order follows dependencies: MapState needs the scroller, CameraController needs
     * MapState, the TileLayer needs the provider and MapState, and the TileManager wraps that
     * layer.
     */
    private void initView(Context context) {
        projection = new DefaultProjection(this);
        scroller = new Scroller(context);
        mapState = new MapState(this, scroller);
        cameraController = new CameraController(this, mapState);
        tileProvider = new DefaultTileProvider(context,
                new TileSourceConfig(context, 0, 18), this);
        tileProvider.enableSourceType(TileSourceType.FILESYSTEM);
        tileProvider.enableSourceType(TileSourceType.ZIPFILE);
        tileProvider.enableSourceType(TileSourceType.DOWNLOAD);
        tileLayer = new TileLayer(tileProvider, mapState);
        tileManager = new TileManager(tileLayer);
        GestureListener gestureListener = new GestureListener(this, mapState);
        gestureDetector = new GestureDetector(context, gestureListener);
        scaleGestureDetector = new ScaleGestureDetector(context,
                new ScaleListener(this, mapState));
        rotateGestureDetector = new com.a.a.a.b(context, new RotateListener(this,
                mapState));
        touchHandler = new TouchHandler(this);
        zoomInAnimation = new ZoomAnimation(1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoomOutAnimation = new ZoomAnimation(1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoomInAnimation.setDuration(AnimationDurations.getZoomDuration());
        zoomOutAnimation.setDuration(AnimationDurations.getZoomDuration());
        // ViewGroup skips onDraw by default; without this the background and tiles would not be
        // painted.
        setWillNotDraw(false);
    }

    /**
     * Replaces the provider and the layer that getMinZoom and getMaxZoom start from, and adds the
     * new layer to the manager.
     */
    public void setTileProvider(@NonNull TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        this.tileLayer = new TileLayer(tileProvider, mapState);
        getTileManager().addLayer(tileLayer);
    }

    /**
     * The manager is detached before the source changes and reloaded afterwards, and the
     * projection is recreated after the switch.
     */
    public void setTileSource(TileSource mapSource) {
        tileManager.detach(this);
        tileProvider.setTileSource(mapSource);
        projection = new DefaultProjection(this);
        getTileManager().reload();
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    public void setOnCameraChangeListener(CameraChangeListener cameraChangeListener) {
        this.cameraChangeListener = cameraChangeListener;
    }

    public void setOnMarkerClickListener(MarkerClickListener markerClickListener) {
        this.markerClickListener = markerClickListener;
    }

    public void setOnMapLongClickListener(MapLongClickListener mapLongClickListener) {
        this.mapLongClickListener = mapLongClickListener;
    }

    public void setOnMapClickListener(MapClickListener mapClickListener) {
        this.mapClickListener = mapClickListener;
    }

    public void setOnInfoWindowClickListener(InfoWindowClickListener infoWindowClickListener) {
        this.infoWindowClickListener = infoWindowClickListener;
    }

    @Nullable
    public GeoPoint getCenter() {
        // Converts the view's centre pixel at the drawn zoom; the result may be null, which
        // notifyCameraChanged ignores.
        return getProjection().fromPixels(getWidth() / 2, getHeight() / 2, getZoom(false));
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraController getCameraController() {
        return cameraController;
    }

    public MapState getMapState() {
        return mapState;
    }

    /**
     * Definiert die Zoomstufe
     */
    public int setZoom(int zoom) {
        // Clamps to the range shared by the tile layers, e.g. 25 with a range of 3..16 becomes 16.
        zoom = Math.max(getMinZoom(), Math.min(getMaxZoom(), zoom));
        int oldZoom = zoomLevel;
        zoomLevel = zoom;
        if (zoom > oldZoom) {
            // zoom in
            GeoPoint previous = getProjection().fromPixels(getWidth() / 2, getHeight() / 2, oldZoom);
            if (previous == null) {
                previous = new GeoPoint(0, 0);
            }
            Point point = getProjection().toPixels(previous, null, zoom);
            scrollTo(point.x, point.y);
        } else if (zoom < oldZoom) {
            // zoom out
            int z = oldZoom - zoom;
            scrollTo(getScrollX() >> z, getScrollY() >> z);
        }
        // Returns the clamped level, which can differ from the argument.
        return zoomLevel;
    }

    public int getCurrentZoom() {
        return getZoom(true);
    }

    /**
     * With projectedZoom true and an animation running, returns the level the animation will end
     * on, so callers see the new zoom before it is drawn.
     */
    public int getZoom(boolean projectedZoom) {
        if (projectedZoom && animating.get()) {
            return targetZoom.get();
        }
        return zoomLevel;
    }

    public int getMinZoom() {
        // Starts from this view's layer and, unless that layer is zoom locked, takes the highest
        // minimum among all TileLayers in the manager; e.g. own minimum 0 and another layer's 3
        // give 3.
        int min = tileLayer.getMinZoom();
        if (!tileLayer.isZoomLocked()) {
            for (MapOverlay layer : getTileManager()) {
                if (layer instanceof TileLayer && ((TileLayer) layer).getMinZoom() > min) {
                    min = ((TileLayer) layer).getMinZoom();
                }
            }
        }
        return min;
    }

    public int getMaxZoom() {
        // Mirrors getMinZoom with the lowest maximum: own maximum 20 and another layer's 16 give
        // 16, unless this view's layer is zoom locked.
        int max = tileLayer.getMaxZoom();
        if (!tileLayer.isZoomLocked()) {
            for (MapOverlay layer : getTileManager()) {
                if (layer instanceof TileLayer && ((TileLayer) layer).getMaxZoom() < max) {
                    max = ((TileLayer) layer).getMaxZoom();
                }
            }
        }
        return max;
    }

    public TileManager getTileManager() {
        return tileManager;
    }

    @SuppressWarnings("ConstantConditions")
    public boolean zoomIn() {
        // Refuses at the maximum zoom or when a running animation already targets it; a call
        // during any running animation also returns false, so each animation raises the zoom by
        // one level.
        if (canAnimateZoom()) {
            if (animating.get()) {
                return false;
            }
            targetZoom.set(zoomLevel + 1);
            animating.set(true);
            startAnimation(zoomInAnimation);
            return true;
        }
        return false;
    }

    /**
     * Schreibt die sichtbare Fläche in rect
     */
    public Rect getVisibleRect(Rect rect) {
        if (rect == null) {
            rect = new Rect();
        }
        // Scroll (100, 50) in a 1080x1920 view gives the rect (-440, -910, 640, 1010).
        rect.set(getScrollX() - (getWidth() / 2),
                getScrollY() - (getHeight() / 2), getScrollX()
                        + (getWidth() / 2), getScrollY()
                        + (getHeight() / 2));
        return rect;
    }

    private boolean canAnimateZoom() {
        // False when the drawn zoom is at or above the maximum, or when an animation is running
        // toward a target at or above it.
        return !(zoomLevel >= getMaxZoom() & animating.get())
                && !(targetZoom.get() >= getMaxZoom() && animating.get())
                && !(zoomLevel >= getMaxZoom());
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode, so wrap_content also fills the space offered.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Child views are given no position here.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public boolean onKeyDown(final int keyCode, @NonNull final KeyEvent event) {
        // The TileManager gets the key first; default View handling runs only if the manager does
        // not consume it.
        return getTileManager().onKeyDown(keyCode, event, this)
                || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        return getTileManager().onKeyUp(keyCode, event, this) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTrackballEvent(final MotionEvent event) {
        // dispatch event to tilemanager
        if (getTileManager().onTrackballEvent(event, this)) {
            return true;
        }
        // create default behaviour
        int dx = (int) (25 * event.getX());
        int dy = (int) (25 * event.getY());
        scrollBy(dx, dy);

        return super.onTrackballEvent(event);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        boolean result;
        // Marks a touch in progress so camera callbacks queued by scrolling are held back until
        // the gesture ends.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        }
        // This detector sees the untransformed event, unlike the touch handler and the View base
        // class.
        if (rotationEnabled) {
            rotateGestureDetector.a(event);
        }
        try {
            // The touch handler gets a copy in rotated map coordinates; the copy comes from
            // MotionEvent.obtain's pool and is recycled right after use.
            MotionEvent handlerEvent = transformEvent(event);
            touchHandler.handle(handlerEvent, mapLongClickListener);
            handlerEvent.recycle();
            // Scale detection is only fed multi-touch events.
            if (event.getPointerCount() != 1) {
                scaleGestureDetector.onTouchEvent(event);
            }
            // Single-finger gestures are ignored while a pinch is in progress, and the
            // pending-pinch flag is dropped because the scale detector now owns the gesture.
            if (!scaleGestureDetector.isInProgress()) {
                result = gestureDetector.onTouchEvent(event);
            } else {
                result = true;
                pinchPending = false;
            }
            MotionEvent viewEvent = transformEvent(event);
            // The non-short-circuit | makes super.onTouchEvent and handlePointers run even when an
            // earlier step already returned true.
            result = (result | super.onTouchEvent(
                    viewEvent) | handlePointers(event));
            viewEvent.recycle();
            // When the last finger lifts or the gesture is cancelled, a camera callback deferred
            // during the touch is delivered if the scroller is idle; a running fling leaves it for
            // a later scrollTo.
            if ((event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1)
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                touching = false;
                notifyIfIdle();
            }
        } catch (Exception e) {
            // Any exception from the detectors or the handler reports the event as not consumed.
            result = false;
        }
        return result;
    }

    private MotionEvent transformEvent(MotionEvent event) {
        // With no rotation a plain copy is returned, otherwise the copy is mapped through
        // MapState's rotation matrix; callers must recycle the result.
        if (mapState.getRotation() == 0) {
            return MotionEvent.obtain(event);
        }
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(mapState.getRotationMatrix());
        return e;
    }

    private boolean handlePointers(final MotionEvent event) {
        int c = event.getPointerCount();
        for (int i = 0; i < c; i++) {
            final int actionMasked = event.getActionMasked();
            switch (actionMasked) {
                case MotionEvent.ACTION_UP:
                    /* we ensure that we only allow a scale, when a pinch was
                          * active. if this point is reached, the pinch seems to
                          * be ended.
                          */
                    if (!animating.get() && pinchPending) {
                        pinchPending = false;
                        activePointers = 0;
                        return true;
                    }
                    // Reset on every ACTION_UP so the next gesture starts from zero pointers.
                    pinchPending = false;
                    activePointers = 0;

                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    activePointers--;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    activePointers++;
                    pinchPending = activePointers > 1;
                    break;
                case MotionEvent.ACTION_DOWN:
                    // The first finger of a gesture is not counted; only later pointer-down events
                    // raise the count.
                    activePointers = 0;
                    break;
            }
        }
        return false;
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing; during a fling each call moves the view to the
        // Scroller's current position through the clamping scrollTo.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
        }
    }

    @UiThread
    public void requestCallback() {
        // Marks a camera notification as due; it is sent now only if no touch is active and the
        // scroller is idle, otherwise the end of the touch or a later scrollTo delivers it.
        pendingCallback = true;
        notifyIfIdle();
    }

    private void notifyIfIdle() {
        // Many scrolls during one drag or fling therefore yield a single camera-change
        // notification.
        if (pendingCallback && !touching && scroller.isFinished()) {
            notifyCameraChanged(getCenter());
            pendingCallback = false;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Limits are half the gap between the view size and the projection's scale at the current
        // zoom: a 1080-pixel-wide view with scale 2048 allows x in -484..484.
        int dy = Math.abs(getHeight() - getProjection().getScale(
                zoomLevel));
        int dx = Math.abs(getWidth() - getProjection().getScale(
                zoomLevel));
        dx = dx / 2;
        dy = dy / 2;
        if (x < -dx) {
            x = -dx;
        }
        if (x > dx) {
            x = dx;
        }
        if (y < -dy) {
            y = -dy;
        }
        if (y > dy) {
            y = dy;
        }
        // Fires on the first scrollTo that runs with the scroller finished, then is cleared so it
        // fires once.
        if (mapAnimationCallback != null && scroller.isFinished()) {
            mapAnimationCallback.onAnimationFinished();
            mapAnimationCallback = null;
        }
        // A repeated target is nudged by one pixel, so the position passed on differs from the one
        // set last time.
        if (x == lastScrollX && y == lastScrollY) {
            x += 1;
        }
        lastScrollX = x;
        lastScrollY = y;
        super.scrollTo(x, y);
        // Every scroll queues a camera notification, which notifyIfIdle delivers.
        requestCallback();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Keeps MapState in step with the new scroll position.
        mapState.update();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Kept in a field rather than passed to View, so only onDraw's drawColor applies it.
        this.backgroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.drawColor(backgroundColor);
        // Tiles are skipped until the view has a non-zero size, though the background is still
        // filled.
        if (getWidth() > 0 && getHeight() > 0) {
            getTileManager().draw(canvas, this);
        }
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        // Attaches the TileManager to this view; onDetachedFromWindow detaches it again.
        getTileManager().attach(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        getTileManager().detach(this);
        // Cleanup runs on its own thread after the manager is detached, so it does not hold up the
        // UI thread.
        new Thread(new CleanupTask(this)).start();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAnimationStart() {
        animating.set(true);
        super.onAnimationStart();
    }

    @Override
    protected void onAnimationEnd() {
        // The flag is cleared first so getZoom(true) stops reporting the target, MapState is reset
        // and the animation removed, then setZoom applies targetZoom and recentres the scroll
        // position.
        animating.set(false);
        mapState.reset();
        clearAnimation();
        setZoom(targetZoom.get());
        super.onAnimationEnd();
    }


    /**
     * Like the other notify methods, returns true only when a listener is set and has been called.
     */
    public boolean notifyMarkerClicked(MapOverlay marker) {
        if (markerClickListener != null) {
            markerClickListener.onMarkerClick(marker);
            return true;
        }
        return false;
    }

    public boolean notifyCameraChanged(GeoPoint position) {
        // A null position, as getCenter can return, is dropped and reported as not delivered.
        if (cameraChangeListener != null && position != null) {
            cameraChangeListener.onCameraChanged(position.getLatitude(), position.getLongitude(), getZoom(false), mapState.getRotation());
            return true;
        }
        return false;
    }

    public boolean notifyMapClick(GeoPoint position) {
        if (mapClickListener != null) {
            // The click is wrapped in a Station with an empty name, its constructor taking
            // longitude before latitude; position must not be null. The TileManager then gets an
            // onClick with a null argument.
            mapClickListener.onMapClick(new Station("", position.getLongitude(), position.getLatitude()));
            getTileManager().onClick(this, null);
            return true;
        }
        return false;
    }

    public boolean notifyInfoWindowClick(MapOverlay marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
            return true;
        }
        return false;
    }

    public boolean hasMarkerAt(int x, int y, int zoom) {
        // Markers are only matched at the projected zoom, which is the animation target while
        // zooming.
        if (zoom != getCurrentZoom()){
            return false;
        }
        List<Marker> markers = mapState.getMarkers();
        // A null marker list is rebuilt by setting a marker filter and reading the list again.
        if (markers == null) {
            mapState.setMarkerFilter("");
            markers = mapState.getMarkers();
        }
        for (int i=0;i<markers.size();i++){
            Marker marker = markers.get(i);
            // Only exact pixel coordinates count as a hit.
            if (marker.getX() == x && marker.getY() == y) {
                return true;
            }
        }
        return false;
    }

    public void setMapAnimationCallback(MapAnimationCallback mapAnimationCallback) {
        this.mapAnimationCallback = mapAnimationCallback;
    }
}
