/*
 * Renders a scrollable, zoomable tile map with overlays and turns touch, key and trackball input
 * into map movement. The scroll position is the pixel position of the map centre at the current
 * zoom: scrollTo clamps it, rebuilds the visible rectangle and centre point, and queues a
 * camera-change notification. animateTo drives the scroller for panning and a view animation for
 * zooming, and onAnimationEnd applies the target zoom. onDraw draws tile layers first and then
 * other overlays under the shared transform's scale and rotation, storing the inverse matrix that
 * onTouchEvent uses to map touches back. ViewProjection converts between geo points and pixels
 * from the view's bounds and committed zoom.
 */
package de.talnolor.haconmap.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.Scroller;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapAnimationCallback;
import de.talnolor.utils.AppUtils;

import talnolor.MapGestureListener;
import talnolor.MultiTouchClassifier;
import talnolor.MapTileProvider;
import talnolor.CameraChangeListenerApi;
import talnolor.LongPressHandler;
import talnolor.BitmapCache;
import talnolor.MapScaleGestureListener;
import talnolor.MapProjection;
import talnolor.FeatureFlags;
import talnolor.GeoJsonOverlay;
import talnolor.GeometryClickListenerApi;
import talnolor.ZoomAnimation;
import talnolor.RotationGestureDetector;
import talnolor.MapClickListenerApi;
import talnolor.MapTileProviderBase;
import talnolor.RotationListener;
import talnolor.MapLongClickListenerApi;
import talnolor.MapOverlay;
import talnolor.MarkerClickListenerApi;
import talnolor.OverlayManager;
import talnolor.TileCoverage;
import talnolor.TileProviderBase;
import talnolor.TileOverlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MapView extends ViewGroup {

    /**
     * Receives notifications from notifyCameraChange, but only when centre, zoom or bearing differ
     * from the last reported values.
     */
    public CameraChangeListenerApi cameraChangeListener;

    /**
     * Called once by scrollTo as soon as the scroller is finished, then cleared so it cannot fire
     * twice.
     */
    public MapAnimationCallback animationCallback;

    /**
     * Rectangle of scroll coordinates centred on the scroll position; rebuilt by every scrollTo
     * and created lazily by getBounds.
     */
    public Rect visibleRect;

    /**
     * Geo point under the view centre, recomputed by each scrollTo; null until the first scrollTo.
     */
    public GeoPoint centerPoint;

    /**
     * Shared with the tile layer and the gesture listeners; holds the pinch scale and offsets, the
     * bearing and the inverse draw matrix that onDraw and onTouchEvent exchange.
     */
    public TileCoverage transform;
    public ZoomAnimation zoomAnimator;

    public Scroller scroller;
    /**
     * Size seen by the previous onLayout, compared on the next one to detect a size change.
     */
    public int lastHeight;
    public int lastWidth;
    /**
     * View position captured at ACTION_DOWN; later events of the same gesture are shifted by any
     * movement of the view since then.
     */
    public Point lastOffset;
    /**
     * True from ACTION_DOWN until the sequence ends; notifyCameraChange stays silent meanwhile and
     * the pending change is reported at touch end.
     */
    public boolean touching;
    public GeometryClickListenerApi geometryClickListener;
    public MapLongClickListenerApi mapLongClickListener;
    public MapClickListenerApi mapClickListener;
    public MarkerClickListenerApi markerClickListener;
    public int backgroundColor = Color.WHITE;
    /**
     * Cleared at the end of each onDraw, including the early return for an empty size.
     */
    public boolean drawPending;

    /**
     * Set by scrollTo and at the end of a rotation; cleared only once notifyCameraChange actually
     * gets past its guards.
     */
    public boolean cameraChangePending;
    /**
     * Field initialisers run after super(context), so getContext() already returns the context
     * here.
     */
    public ViewProjection projection = new ViewProjection(getContext(), this);
    public TileOverlay tileLayer;
    public OverlayManager layers;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public RotationListener rotationListener;
    public RotationGestureDetector rotationDetector;
    public LongPressHandler touchDispatcher;
    public MultiTouchClassifier multiTouchDetector;
    public MapTileProviderBase tileProvider;
    /**
     * Committed zoom level, always stored through the clamp in setZoom.
     */
    public int zoomLevel = 0;
    /**
     * Last clamped scroll position, kept so scrollTo can tell whether the position is unchanged.
     */
    public int clampedScrollX = 0;
    public int clampedScrollY = 0;

    /**
     * Zoom the running animation moves to; getCurrentZoom(true) returns it instead of zoomLevel
     * while animating is set.
     */
    public final AtomicInteger targetZoom = new AtomicInteger();
    public final AtomicBoolean animating = new AtomicBoolean(false);

    public boolean multiTouchActive = false;
    public int pointerDownCount = 0;
    public boolean rotationEnabled = false;

    /**
     * Values last sent to the camera listener, used to suppress repeated identical notifications.
     */
    public GeoPoint lastCameraPoint;
    public int lastCameraZoom;
    public float lastCameraBearing;
    /**
     * Time of the last touch end; a camera change within 300 ms of it is reported as user
     * interaction.
     */
    public long lastTouchTime = 0L;

    /**
     * Gesture kind chosen for the current touch sequence; 3 is the value restored at each sequence
     * end, and the first other classifier mode replaces it until then.
     */
    public int gestureMode = 3;


    /**
     * The scroller is built before the transform, which receives it, and the tile layer before the
     * overlay manager, which takes it as its base layer; each detector gets a listener bound to
     * this view and the shared transform.
     */
    public MapView(Context context) {
        super(context);

        scroller = new Scroller(context);
        transform = new TileCoverage(this, scroller);

        BitmapCache cache = new BitmapCache(context);
        tileProvider = new MapTileProvider(context, cache, this);
        tileProvider.setSourceType(MapTileProviderBase.SourceType.FILESYSTEM);
        tileProvider.setSourceType(MapTileProviderBase.SourceType.ZIPFILE);
        tileProvider.setSourceType(MapTileProviderBase.SourceType.DOWNLOAD);

        tileLayer = new TileOverlay(tileProvider, transform);
        layers = new OverlayManager(tileLayer);

        MapGestureListener listener = new MapGestureListener(this, transform);
        gestureDetector = new GestureDetector(context, listener);
        scaleDetector = new ScaleGestureDetector(context, new MapScaleGestureListener(this, transform));
        rotationListener = new RotationListener(this, transform);
        rotationDetector = new RotationGestureDetector(context, rotationListener);
        touchDispatcher = new LongPressHandler(this);
        multiTouchDetector = new MultiTouchClassifier();

        zoomAnimator = new ZoomAnimation();
        // Zoom animation length comes from configuration, 500 ms when the key is absent.
        zoomAnimator.setDuration(MainConfig.instance.getInt("TILES_ANIMATION_DURATION", 500));

        // A ViewGroup skips onDraw by default, so this is needed for the map to be painted at all.
        setWillNotDraw(false);
    }

    /**
     * Returns a newly obtained event whose pointers are all moved by the offset while action,
     * times, states and flags are copied; for an offset of (0, -20) a pointer at (100, 300) ends
     * up at (100, 280).
     */
    public static MotionEvent offsetEvent(int offsetX, int offsetY, MotionEvent event) {
        // Shift every pointer by the given offset
        MotionEvent.PointerCoords[] modifiedCoords = new MotionEvent.PointerCoords[event.getPointerCount()];
        MotionEvent.PointerProperties[] pointerProperties = new MotionEvent.PointerProperties[event.getPointerCount()];
        for (int i = 0; i < event.getPointerCount(); i++) {
            MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
            event.getPointerCoords(i, coords);
            coords.x += offsetX;
            coords.y += offsetY;
            modifiedCoords[i] = coords;
            event.getPointerProperties(i, pointerProperties[i] = new MotionEvent.PointerProperties());
        }
        // create MotionEvent
        return MotionEvent.obtain(
                event.getDownTime(),
                event.getEventTime(),
                event.getAction(),
                event.getPointerCount(),
                pointerProperties,
                modifiedCoords,
                event.getMetaState(),
                event.getButtonState(),
                event.getXPrecision(),
                event.getYPrecision(),
                event.getDeviceId(),
                event.getEdgeFlags(),
                event.getSource(),
                event.getFlags()
        );
    }

    /**
     * Starts a pan from the current scroll position to the point's pixel position at the effective
     * zoom and returns true only if a zoom animation was started as well. Example: upper zoom
     * bound 18, current zoom 12, newZoom 15 and no animation running gives targetZoom 15 and true;
     * at current zoom 18 no animation starts and only the pan runs, so the zoom stays as it was.
     */
    public final boolean animateTo(final GeoPoint point, final int newZoom, final MapAnimationCallback callback) {
        int sx = getScrollX();
        int sy = getScrollY();

        Point targetPosition = projection.toPixels(point, getCurrentZoom(true));

        setMapAnimationCallback(callback);
        transform.scroller.startScroll(sx, sy, targetPosition.x - sx, targetPosition.y - sy);
        postInvalidate();

        if (newZoom != getCurrentZoom(true)) {
            int minZoom = getMinZoom();
            // getMinZoom is the upper bound in setZoom's clamp; zooming is only animated while the
            // committed zoom is below it, and not while a running animation already aims at or
            // above it.
            boolean canAnimate = getCurrentZoom(false) < minZoom && !(targetZoom.get() >= minZoom & animating.get());
            if (canAnimate && animating.get() == false) {
                targetZoom.set(Math.min(getMinZoom(), newZoom));
                animating.set(true);
                this.startAnimation(zoomAnimator);
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the camera only when a change is pending, no finger is down and the scroller has
     * stopped, so a fling produces one report at its end. Last values are stored even when nothing
     * was sent, and the pending flag is cleared even without a listener or centre.
     */
    public final void notifyCameraChange() {
        if (!cameraChangePending || touching) {
            return;
        }
        if (!scroller.isFinished()) {
            return;
        }
        GeoPoint center = getCenter();
        boolean isUserInteraction = System.currentTimeMillis() - lastTouchTime < 300;

        if (cameraChangeListener != null && center != null) {
            int currentZoom = getCurrentZoom(false);
            float bearing = transform.rotation;
            if (lastCameraPoint == null || !lastCameraPoint.equals(center) || lastCameraZoom != currentZoom || lastCameraBearing != bearing) {
                cameraChangeListener.onCameraChanged(center.getLatitudeE6(), center.getLongitudeE6(), currentZoom, bearing, isUserInteraction);
            }
            lastCameraPoint = center;
            lastCameraZoom = currentZoom;
            lastCameraBearing = bearing;
        }
        cameraChangePending = false;
    }

    /**
     * Returns a copy of the current center point, or null if it is not known yet.
     */
    public final GeoPoint getCenter() {
        return centerPoint == null ? null : new GeoPoint(centerPoint.getLatitudeE6(), centerPoint.getLongitudeE6());
    }

    /**
     * The framework calls this while drawing; each step routes the scroller position through the
     * clamping scrollTo. On the final step the Scroller already reports finished, so that scrollTo
     * fires the animation callback.
     */
    @Override
    public final void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
        }
    }

    /**
     * Upper zoom bound used by setZoom and animateTo: with a visible base tile layer it is that
     * layer's max zoom level, otherwise the smallest max zoom among the base layer and every
     * TileOverlay in layers. Example: base hidden at 19, overlays at 17 and 20, gives 17.
     */
    public final int getMinZoom() {
        int tileLayerMinZoom = tileLayer.tileLayer.layer.getMaxZoomLevel();
        if (tileLayer.visible) {
            return tileLayerMinZoom;
        }

        Iterator<MapOverlay> it = layers.iterator();
        while (it.hasNext()) {
            MapOverlay layer = it.next();
            if (layer instanceof TileOverlay) {
                TileOverlay tiledLayer = (TileOverlay) layer;
                if (tiledLayer.tileLayer.layer.getMaxZoomLevel() < tileLayerMinZoom) {
                    tileLayerMinZoom = tiledLayer.tileLayer.layer.getMaxZoomLevel();
                }
            }
        }
        return tileLayerMinZoom;
    }

    /**
     * Lower zoom bound used by setZoom, mirroring getMinZoom: the base layer's min zoom level if
     * it is visible, otherwise the largest min zoom among the base layer and all TileOverlays.
     */
    public final int getMaxZoom() {
        int tileLayerMaxZoom = tileLayer.tileLayer.layer.getMinZoomLevel();
        if (tileLayer.visible) {
            return tileLayerMaxZoom;
        }

        Iterator<MapOverlay> it = layers.iterator();
        while (it.hasNext()) {
            MapOverlay layer = it.next();
            if (layer instanceof TileOverlay) {
                TileOverlay tiledLayer = (TileOverlay) layer;
                if (tiledLayer.tileLayer.layer.getMinZoomLevel() > tileLayerMaxZoom) {
                    tileLayerMaxZoom = tiledLayer.tileLayer.layer.getMinZoomLevel();
                }
            }
        }
        return tileLayerMaxZoom;
    }

    /** Returns the visible area of the map in scroll coordinates. */
    public final Rect getBounds(Rect outRect) {
        if (outRect == null) {
            outRect = new Rect();
        }
        if (visibleRect == null) {
            visibleRect = new Rect(0, 0, getWidth(), getHeight());
        }
        outRect.set(visibleRect);
        return outRect;
    }

    /**
     * Passing true lets callers plan against the zoom an animation will reach; the projection
     * passes false to match what is drawn.
     */
    public final int getCurrentZoom(boolean withAnimation) {
        if (withAnimation && animating.get()) {
            return targetZoom.get();
        }
        else {
            return zoomLevel;
        }
    }

    @Override
    public final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Returns true only on ACTION_UP after multi-touch was flagged and while no zoom animation
     * runs; onTouchEvent clears the flag during a pinch. The switch runs once per pointer in the
     * event, each time on the same masked action, so ACTION_POINTER_DOWN in a two-pointer event
     * raises the counter from 0 to 2 and sets multiTouchActive.
     */
    public final boolean handleMultiTouch(MotionEvent event) {
        for (int idx = 0, count = event.getPointerCount(); idx < count; idx++) {
            int eventAction = event.getActionMasked();
            switch (eventAction) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    pointerDownCount += 1;
                    multiTouchActive = pointerDownCount > 1;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    pointerDownCount -= 1;
                    break;
                case MotionEvent.ACTION_DOWN:
                    // Not possible that there are more fingers currently down
                    pointerDownCount = 0;
                    break;
                case MotionEvent.ACTION_UP:
                    boolean intentionalTap = !animating.get() && (multiTouchActive);
                    multiTouchActive = false;
                    if (intentionalTap) {
                        pointerDownCount = 0;
                        return true;
                    }
                    pointerDownCount = 0;
                    break;
            }
        }
        return false;
    }

    /**
     * Does nothing before the view has a size, since pixel positions depend on it; the zoom is set
     * without scroll adjustment and the point is then scrolled to directly.
     */
    public final void moveTo(GeoPoint point, int newZoom) {
        if (this.getWidth() <= 0 || this.getHeight() <= 0) {
            return;
        }

        setZoom(newZoom, false);

        Point targetPosition = projection.toPixels(point, getCurrentZoom(true));
        scrollTo(targetPosition.x, targetPosition.y);
    }

    /**
     * Clamps the zoom between getMaxZoom (lower) and getMinZoom (upper): with bounds 3 and 18, 20
     * becomes 18 and 1 becomes 3. With restrainScroll the scroll is adjusted so the view keeps
     * showing the same place.
     */
    public final int setZoom(int newZoom, boolean restrainScroll) {
        newZoom = Math.max(getMaxZoom(), Math.min(getMinZoom(), newZoom));
        int oldZoom = zoomLevel;

        zoomLevel = newZoom;

        if (!restrainScroll) {
            return zoomLevel;
        }

        if (newZoom > oldZoom) {
            // Zooming in: the geo point under the view centre at the old zoom, or (0, 0) if none
            // is found, is scrolled to at the new zoom.
            GeoPoint topLeft = projection.fromPixels(getWidth() / 2, getHeight() / 2, oldZoom);
            if (topLeft == null) {
                topLeft = new GeoPoint(0, 0);
            }
            Point topLeftPoints = projection.toPixels(topLeft, newZoom);
            scrollTo(topLeftPoints.x, topLeftPoints.y);
        }
        else if (newZoom < oldZoom) {
            // Zooming out: each level halves the scroll, so 1024 going from 14 to 12 becomes 1024
            // >> 2 = 256; the arithmetic shift rounds negatives down, so -5 >> 1 is -3.
            int scaling = oldZoom - newZoom;
            int scrollX = getScrollX() >> scaling;
            int scrollY = getScrollY() >> scaling;
            scrollTo(scrollX, scrollY);
        }

        return zoomLevel;
    }

    /**
     * Pinch scale and offsets used by onDraw go back to identity before the target zoom is
     * committed with scroll adjustment, so the new zoom is not drawn with the old scale on top.
     */
    @Override
    public final void onAnimationEnd() {
        animating.set(false);
        transform.scale = 1;
        transform.offsetX = 0;
        transform.offsetY = 0;

        clearAnimation();
        setZoom(targetZoom.get(), true);
        super.onAnimationEnd();
    }

    @Override
    public final void onAnimationStart() {
        // Also set by animateTo before starting, so getCurrentZoom(true) reports the target from
        // the first frame.
        animating.set(true);
        super.onAnimationStart();
    }

    @Override
    public final void onAttachedToWindow() {
        // Attaches the base tile layer first, then each overlay from the manager's snapshot.
        TileOverlay baseTileLayer = layers.tileOverlay;
        if (baseTileLayer != null) {
            baseTileLayer.onAttach();
        }
        for (MapOverlay layer : layers.snapshot()) {
            layer.onAttach();
        }

        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Detaches all layers; System.gc runs on a separate thread so this method does not wait
        // for it.
        layers.detach(this);
        new Thread(System::gc).start();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.drawColor(backgroundColor);

        // Without a size nothing but the background is painted; the single save is restored to
        // keep the canvas balanced.
        if ((this.getWidth() <= 0 || this.getHeight() <= 0)) {
            canvas.restore();
            drawPending = false;
            return;
        }

        int saveCount = canvas.save();
        // The framework has already shifted the canvas by the negative scroll, so after this
        // centring step the tile layers draw in map pixels relative to the view centre.
        canvas.translate(getWidth() / 2, getHeight() / 2);

        // tile layers are drawn before scaling and rotation are applied
        TileOverlay baseTileLayer = this.layers.tileOverlay;
        if (baseTileLayer != null && baseTileLayer.visible) {
            baseTileLayer.draw(canvas, this);
        }

        {
            // A sorted copy keeps the manager's own list unchanged while fixing the draw order
            // used by all three loops below.
            ArrayList<MapOverlay> layers = new ArrayList<MapOverlay>(this.layers.overlays);
            Collections.sort(layers, this.layers.comparator);

            for (MapOverlay layer : layers) {
                if (layer.visible && layer instanceof TileOverlay) {
                    layer.draw(canvas, this);
                }
            }

            // Scale and rotation are applied only to the non-tile overlays drawn after this point.
            canvas.scale(transform.scale, transform.scale, transform.offsetX, transform.offsetY);

            if (transform.centerPoint != null) {
                canvas.rotate(transform.rotation, transform.centerPoint.x, transform.centerPoint.y);
            }
            // Together with the next translate, this cancels the centring and the framework's
            // scroll offset, leaving non-tile overlays in view coordinates under scale and
            // rotation.
            canvas.translate(-getWidth() / 2, -getHeight() / 2); // undo the centering translation
            canvas.translate(getScrollX(), getScrollY());

            // The inverse of the final matrix is stored each frame; onTouchEvent maps touches
            // through it whenever a rotation is set.
            canvas.getMatrix().invert(transform.matrix);

            // draw before restoring, to keep rotation and scaleing
            for (MapOverlay layer : layers) {
                if (layer.visible && !(layer instanceof TileOverlay)) {
                    layer.draw(canvas, this);
                }
            }
            // A second pass after all normal drawing puts every overlay's drawOnTop content above
            // every overlay's regular content.
            for (MapOverlay layer : layers) {
                if (layer.visible && !(layer instanceof TileOverlay)) {
                    layer.drawOnTop(canvas, this);
                }
            }
        }

        // Unwinds the save from the centring step, then the first save made before the background
        // was drawn.
        canvas.restoreToCount(saveCount);
        canvas.restore();
        drawPending = false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each overlay sees the key; their results are ignored and only the default view handling
        // decides the return value.
        Iterator<MapOverlay> it = this.layers.snapshot().iterator();
        while (it.hasNext()) {
            MapOverlay layer = it.next();
            layer.onKeyDown(this, keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        Iterator<MapOverlay> it = this.layers.snapshot().iterator();
        while (it.hasNext()) {
            MapOverlay layer = it.next();
            layer.onKeyUp(this, keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        final int height = this.getHeight();
        final int width = this.getWidth();

        if (changed) {
            final int lastHeight = this.lastHeight;
            final int lastWidth = this.lastWidth;
            // only re-center, when we have an initial center point
            if (centerPoint != null && (width != lastWidth || height != lastHeight)) {
                // Keeps the same centre after a size change: the scroll position is the centre (see
                // scrollTo), so it stays and only the visible area and centre point are recomputed.
                scrollTo(getScrollX(), getScrollY());
            }
        }
        lastHeight = getHeight();
        lastWidth = getWidth();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered sizes whatever the measure mode, so an unspecified spec can give a
        // zero size, which moveTo and onDraw then skip.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    public final void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
        super.onScrollChanged(scrollX, scrollY, oldX, oldY);
        // Any scroll change invalidates the transform's cached values.
        transform.needsRecompute = true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Remember the view position at the start of a gesture
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastOffset = new Point(this.getLeft(), this.getTop());
            touching = true;
        }

        // If a scrolling parent moved the view since ACTION_DOWN, pointers are shifted by that
        // movement so the gesture continues smoothly in the original coordinates.
        MotionEvent event = lastOffset.y != this.getTop() || lastOffset.x != this.getLeft() ? offsetEvent(this.getLeft() - lastOffset.x, this.getTop() - lastOffset.y, ev) : ev;

        MultiTouchClassifier multiTouchDetector = this.multiTouchDetector;
        // Two-finger samples are collected until both histories hold 14, then the first and latest
        // samples are compared on every event. Example: an angle change above 4 with finger
        // spacing going from 200 to 220 (factor 0.91) gives mode 2; spacing going from 200 to 300
        // (factor 0.67) gives mode 1.
        if (event.getPointerCount() == 2) {
            multiTouchDetector.addPointerCoords(event, 0);
            multiTouchDetector.addPointerCoords(event, 1);

            List<MotionEvent.PointerCoords> pointerPositionsFirst = multiTouchDetector.pointerHistory.get(MultiTouchClassifier.FIRST_POINTER);
            List<MotionEvent.PointerCoords> pointerPositionsSecond = multiTouchDetector.pointerHistory.get(MultiTouchClassifier.SECOND_POINTER);
            if (pointerPositionsFirst != null && pointerPositionsFirst.size() >= 14 && pointerPositionsSecond != null && pointerPositionsSecond.size() >= 14) {
                pointerPositionsFirst = multiTouchDetector.pointerHistory.get(MultiTouchClassifier.FIRST_POINTER);
                pointerPositionsSecond = multiTouchDetector.pointerHistory.get(MultiTouchClassifier.SECOND_POINTER);

                int maxIndex = Math.min(pointerPositionsSecond.size(), pointerPositionsFirst.size()) - 1;

                double firstConstantDistance = MultiTouchClassifier.angle(pointerPositionsFirst.get(0), pointerPositionsSecond.get(0));
                double secondIndependentDistance = MultiTouchClassifier.angle(pointerPositionsFirst.get(maxIndex), pointerPositionsSecond.get(maxIndex));
                MotionEvent.PointerCoords firstFirstEvent = pointerPositionsFirst.get(0);
                MotionEvent.PointerCoords firstSecondEvent = pointerPositionsSecond.get(0);
                double firstQuantity = Math.pow((firstSecondEvent.x - firstFirstEvent.x), 2) + Math.pow((firstSecondEvent.y - firstFirstEvent.y), 2);
                double firstExpression = Math.sqrt(firstQuantity);
                MotionEvent.PointerCoords lastFirstEvent = pointerPositionsFirst.get(maxIndex);
                MotionEvent.PointerCoords lastSecondEvent = pointerPositionsSecond.get(maxIndex);
                double secondQuantity = Math.pow((lastSecondEvent.x - lastFirstEvent.x), 2) + Math.pow((lastSecondEvent.y - lastFirstEvent.y), 2);
                double secondExpression = Math.sqrt(secondQuantity);

                double factor = Math.abs(firstExpression) / Math.abs(secondExpression);
                double constantDistance = Math.abs(firstConstantDistance - secondIndependentDistance);
                if (constantDistance > 4 && !(factor < 0.75) && !(factor > 1.25)) {
                    multiTouchDetector.mode = 2;
                }
                else {
                    multiTouchDetector.mode = 1;
                }
            }
        }
        // Keep the first detected gesture until the touch sequence ends
        int gestureMode = multiTouchDetector.mode;
        // Only the first decided mode is taken, so a pinch cannot turn into a rotation halfway
        // through.
        if (!FeatureFlags.matches(gestureMode, 3) && FeatureFlags.matches(this.gestureMode, 3)) {
            this.gestureMode = gestureMode;
        }

        if (rotationEnabled) {
            // Rotation is applied only when the locked mode matches 2; detection still runs to
            // keep the detector state current.
            rotationListener.rotationAllowed = FeatureFlags.matches(this.gestureMode, 2);
            RotationGestureDetector rotationDetector = this.rotationDetector;
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            // A second finger starts detection unless the touch is sloppy; while it is sloppy,
            // each move tests again. On start rotationStarting is set, so the first accepted move
            // only clears it and the angle is measured from there.
            if (!rotationDetector.inProgress) {
                if (action == MotionEvent.ACTION_POINTER_DOWN) {
                    rotationDetector.resetState();
                    rotationDetector.previousEvent = MotionEvent.obtain(event);
                    rotationDetector.updateStateByEvent(event);
                    rotationDetector.sloppyGesture = rotationDetector.isSloppyGesture(event);
                    if (!rotationDetector.sloppyGesture) {
                        ((RotationListener) rotationDetector.listener).rotationStarting = true;
                        rotationDetector.inProgress = true;
                    }
                }
                else if (action == MotionEvent.ACTION_MOVE && rotationDetector.sloppyGesture) {
                    rotationDetector.sloppyGesture = rotationDetector.isSloppyGesture(event);
                    if (!rotationDetector.sloppyGesture) {
                        ((RotationListener) rotationDetector.listener).rotationStarting = true;
                        rotationDetector.inProgress = true;
                    }
                }
            }
            else if (action == MotionEvent.ACTION_MOVE) {
                rotationDetector.updateStateByEvent(event);
                // Moves are only accepted when pressure holds above 67% of the previous sample;
                // rejected moves keep the old previous event, so the next delta is measured from
                // it.
                if (rotationDetector.currentPressure / rotationDetector.previousPressure > 0.67F) {
                    RotationListener listener = (RotationListener) rotationDetector.listener;
                    if (listener.rotationAllowed) {
                        if (listener.rotationStarting) {
                            listener.rotationStarting = false;
                        }
                        else {
                            TileCoverage listenerTransform = listener.transform;
                            // Difference of the finger-vector angles in degrees, previous minus
                            // current: from (100, 0) at 0° to (100, 100) at 45° gives -45, so the
                            // bearing grows by 45.
                            float delta = (float) ((Math.atan2(rotationDetector.previousFingerDiffY, rotationDetector.previousFingerDiffX)
                                    - Math.atan2(rotationDetector.currentFingerDiffY, rotationDetector.currentFingerDiffX)) * 180.0 / Math.PI);
                            listenerTransform.rotation -= delta;
                            listenerTransform.needsRecompute = true;
                            listener.mapView.postInvalidate();
                        }
                    }
                    rotationDetector.previousEvent.recycle();
                    rotationDetector.previousEvent = MotionEvent.obtain(event);
                }
            }
            else if (action == MotionEvent.ACTION_CANCEL) {
                // Ending a rotation marks a camera change; while touching is still set
                // notifyCameraChange returns early, so the change is reported by the touch-end
                // step below.
                if (!rotationDetector.sloppyGesture) {
                    RotationListener listener = (RotationListener) rotationDetector.listener;
                    listener.mapView.cameraChangePending = true;
                    listener.mapView.notifyCameraChange();
                    listener.mapView.postInvalidate();
                }
                rotationDetector.resetState();
            }
            else if (action == MotionEvent.ACTION_POINTER_UP) {
                rotationDetector.updateStateByEvent(event);
                if (!rotationDetector.sloppyGesture) {
                    RotationListener listener = (RotationListener) rotationDetector.listener;
                    listener.mapView.cameraChangePending = true;
                    listener.mapView.notifyCameraChange();
                    listener.mapView.postInvalidate();
                }
                rotationDetector.resetState();
            }
        }

        try {
            // The long-press handler gets a copy mapped through the inverse draw matrix, so with a
            // rotated map its positions are unrotated.
            MotionEvent dispatchEvent = MotionEvent.obtain(event);
            if (transform.rotation != 0) {
                dispatchEvent.transform(transform.matrix);
            }
            touchDispatcher.onTouchEvent(dispatchEvent, mapLongClickListener);
            dispatchEvent.recycle();

            // The scale detector only sees events with more than one pointer; while it is
            // pinching, multiTouchActive is cleared so the release is not reported as a
            // multi-touch tap.
            if (event.getPointerCount() != 1) {
                scaleDetector.onTouchEvent(event);
            }

            boolean handled = scaleDetector.isInProgress();
            if (!handled) {
                handled = gestureDetector.onTouchEvent(event);
            }
            else {
                multiTouchActive = false;
            }

            MotionEvent superEvent = MotionEvent.obtain(event);
            if (transform.rotation != 0) {
                superEvent.transform(transform.matrix);
            }
            // The non-short-circuit OR makes sure the default view handling and handleMultiTouch
            // run for every event.
            boolean retVal = handled | super.onTouchEvent(superEvent) | handleMultiTouch(event);
            superEvent.recycle();

            // The sequence ends on an exact ACTION_UP with a single pointer or on a cancel; the
            // pending camera change is reported, and the classifier and locked mode reset for the
            // next gesture.
            if ((event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) || event.getAction() == MotionEvent.ACTION_CANCEL) {
                touching = false;
                lastTouchTime = System.currentTimeMillis();
                notifyCameraChange();
                multiTouchDetector.pointerHistory.clear();
                multiTouchDetector.mode = 3;
                this.gestureMode = 3;
            }
            return retVal;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final boolean onTrackballEvent(MotionEvent event) {
        // Overlays see the event first; the trackball movement is then scaled by 25 pixels per
        // unit, so 0.2 scrolls 5 pixels, and scrollBy goes through the clamping scrollTo.
        Iterator<MapOverlay> it = this.layers.snapshot().iterator();
        while (it.hasNext()) {
            MapOverlay layer = it.next();
            layer.onTrackballEvent(this, event);
        }
        int x = (int)(event.getX() * 25);
        int y = (int)(event.getY() * 25);
        scrollBy(x, y);
        return super.onTrackballEvent(event);
    }

    @Override
    public final void scrollTo(int x, int y) {
        // Both axes are limited to half the difference between view size and map size in either
        // direction. Example: map size 2048 and width 1080 give ±484, so x = 600 becomes 484; a
        // 512 map in the same view can still move ±284.
        int maxX = Math.abs(getWidth() - projection.getMapSize(zoomLevel)) / 2;
        int maxY = Math.abs(getHeight() - projection.getMapSize(zoomLevel)) / 2;
        int minX = -maxX;
        int minY = -maxY;

        x = (x < minX) ? minX : x;
        x = (x > maxX) ? maxX : x;
        y = (y < minY) ? minY : y;
        y = (y > maxY) ? maxY : y;

        // an unchanged position does not trigger a redraw by itself
        if (x == clampedScrollX && y == clampedScrollY) {
            invalidate();
        }
        clampedScrollX = x;
        clampedScrollY = y;
        super.scrollTo(x, y);

        // Since we're changing the scroll position we'll need to recalculate visible area
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        // The rectangle is centred on the scroll position: x = 100, y = 0 in a 1080 × 1920 view
        // gives (-440, -960, 640, 960).
        visibleRect = new Rect(x - centerX, y - centerY, x + getWidth() - centerX, y + getHeight() - centerY);

        // Since we've changed the scroll position we'll need to recalculate the centerpoint
        centerPoint = projection.fromPixels(getWidth() / 2f, getHeight() / 2f, getCurrentZoom(false));
        // The callback waits for the scroller to finish, so an animateTo pan reports once at its
        // last step, not on each intermediate scroll.
        if (animationCallback != null && scroller.isFinished()) {
            animationCallback.animationFinished();
            animationCallback = null;
        }
        // Every scroll queues a notification; during touches or an unfinished scroll it stays
        // pending until a later call is allowed through.
        cameraChangePending = true;
        notifyCameraChange();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setMapAnimationCallback(MapAnimationCallback mapAnimationCallback) {
        this.animationCallback = mapAnimationCallback;
    }

    public void setOnCameraChangeListener(CameraChangeListenerApi listener) {
        cameraChangeListener = listener;
    }

    public void setOnGeometryClickListener(GeometryClickListenerApi geometryClickListener) {
        this.geometryClickListener = geometryClickListener;
    }

    /** Reports a tap on the map that no overlay took; true when the listener consumed it. */
    public boolean onMapClicked(GeoPoint point) {
        return mapClickListener != null && mapClickListener.onMapClicked(point);
    }

    /**
     * Reports a tap on an overlay; taps on a GeoJSON geometry go to the geometry click listener,
     * taps on any other overlay (a marker) to the marker click listener.
     */
    public void onFeatureCLicked(MapOverlay overlay) {
        if (overlay instanceof GeoJsonOverlay) {
            if (geometryClickListener != null) {
                geometryClickListener.onGeometryClicked((GeoJsonOverlay) overlay);
            }
        } else if (markerClickListener != null) {
            markerClickListener.onMarkerClicked(overlay);
        }
    }

    public void setOnMapClickListener(MapClickListenerApi listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(MapLongClickListenerApi listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(MarkerClickListenerApi markerClickListenerApi) {
        this.markerClickListener = markerClickListenerApi;
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    public void setTileProvider(MapTileProviderBase tileProvider) {
        // The field and the manager's base layer are replaced together because getMinZoom and
        // getMaxZoom read the field while onDraw and onAttachedToWindow read the manager; the new
        // layer shares the existing transform.
        this.tileProvider = tileProvider;
        this.tileLayer = new TileOverlay(tileProvider, transform);
        this.layers.tileOverlay = tileLayer;
    }

    public void setTileSource(TileProviderBase tileSource) {
        // Layers are detached before the provider switches source; afterwards every TileOverlay is
        // taken off the overlay list and told via onRemove, while the base layer stays.
        layers.detach(this);
        tileProvider.setLayer(tileSource);
        projection = new ViewProjection(getContext(), this);
        for (MapOverlay layer : layers.snapshot()) {
            if (layer instanceof TileOverlay) {
                layers.overlays.remove(layer);
                layer.onRemove();
            }
        }
    }

    /**
     * Projection with a 256 dp tile size converted to pixels; bounds and zoom come from the view,
     * using the committed zoom, not the animation target.
     */
    public final class ViewProjection extends MapProjection {

        public final MapView mapView;

        public ViewProjection(Context context, MapView mapView) {
            super(AppUtils.dpToPx(context, 256.0F));
            this.mapView = mapView;
        }

        @Override
        public final Rect getBounds(Rect rect) {
            return mapView.getBounds(rect);
        }

        @Override
        public final int getZoomLevel() {
            return mapView.getCurrentZoom(false);
        }
    }
}
