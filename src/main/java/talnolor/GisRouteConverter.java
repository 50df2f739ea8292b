/*
 * Turns an HCI GIS route response into drawable Polyline objects and navigation segments.
 * convertResult follows the first service result, the first connection and the first section. It
 * uses that section's route polyline group when one converts, and otherwise joins the child
 * sections through convertSections. Each polyline index is resolved against the shared HCICommon
 * polyline list and decoded by convertPolyline, which attaches a line style and a map from point
 * index to Location. Several entry points catch every failure and return null, so null can mean
 * any missing or malformed piece.
 */
package talnolor;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIDrawableLineStyle;
import de.talnolor.hci.model.HCIGisRoute;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIGisRouteSegment;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIPolyPointLocationRef;
import de.talnolor.hci.model.HCIPolyline;
import de.talnolor.hci.model.HCIPolylineGroup;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_GisRoute;
import de.talnolor.utils.GooglePolylineUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class GisRouteConverter {
    /**
     * Takes element 0 at each level. An empty list, a null or a wrong cast throws, and the
     * Throwable is turned into null.
     */
    public static HCIGisRoute findGisRoute(HCIResult hCIResult) {
        try {
            return ((HCIConSection) ((HCIConnection) ((HCIServiceResult_GisRoute) ((HCIServiceResultFrame) hCIResult.getSvcResL().get(0)).getRes()).getConL().get(0)).getSecL().get(0)).getGis();
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * A route without a polyline group still yields an empty Polyline. So convertResult falls back
     * to child sections only when the route is null or its group fails to convert.
     */
    public static Polyline convertGisRoute(HCICommon hCICommon, HCIGisRoute hCIGisRoute) {
        Polyline polyline;
        if (hCIGisRoute == null) {
            return null;
        }
        if (hCIGisRoute.getPolyG() != null) {
            polyline = convertPolylineGroup(hCICommon, hCIGisRoute.getPolyG());
        } else {
            polyline = new Polyline(new Polyline.Builder());
        }
        // A group that failed to convert gives null here, so the flags are not copied and null is
        // returned.
        if (polyline != null) {
            polyline.getDescr = hCIGisRoute.getGetDescr();
            polyline.getPoly = hCIGisRoute.getGetPoly();
        }
        return polyline;
    }

    /**
     * Each entry in polyXL indexes the common polyline list. A line that convertPolyline rejects
     * is dropped, but a bad index or a failure in the view alternatives turns the whole group into
     * null.
     */
    public static Polyline convertPolylineGroup(HCICommon hCICommon, HCIPolylineGroup hCIPolylineGroup) {
        try {
            Polyline.Builder builder = new Polyline.Builder();
            Iterator<Integer> it = hCIPolylineGroup.getPolyXL().iterator();
            while (it.hasNext()) {
                StyledPolyline line = convertPolyline(hCICommon, (HCIPolyline) hCICommon.getPolyL().get(it.next()));
                if (line != null) {
                    builder.parts.add(line);
                }
            }
            builder.viewAlternatives = FloorViewUtils.convertViewAlternatives(hCICommon, hCIPolylineGroup.getViewAlternatives());
            return new Polyline(builder);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Parts are appended in section order, then in index order within each section. There is no
     * catch here, so a bad index throws to the caller, which convertResult catches.
     */
    public static Polyline convertSections(HCICommon hCICommon, List<HCIConSection> list) {
        // A null or empty section list gives no polyline at all, not an empty one.
        if (list == null || list.size() == 0) {
            return null;
        }
        Polyline.Builder builder = new Polyline.Builder();
        Iterator<HCIConSection> it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                return new Polyline(builder);
            }
            HCIConSection next = it.next();
            // A single section without a non-empty polyline group discards the parts already
            // built, so a partial route is never returned.
            if (next.getGis() == null || next.getGis().getPolyG() == null || next.getGis().getPolyG().getPolyXL().isEmpty()) {
                return null;
            }
            Iterator<Integer> it2 = next.getGis().getPolyG().getPolyXL().iterator();
            while (it2.hasNext()) {
                StyledPolyline line = convertPolyline(hCICommon, (HCIPolyline) hCICommon.getPolyL().get(it2.next().intValue()));
                if (line != null) {
                    builder.parts.add(line);
                }
            }
        }
    }

    /**
     * Prefers the direct route polyline and uses the first section's child sections only when that
     * gives null.
     */
    public static Polyline convertResult(HCIResult hCIResult) {
        try {
            HCIServiceResult_GisRoute hCIServiceResult_GisRoute = (HCIServiceResult_GisRoute) ((HCIServiceResultFrame) hCIResult.getSvcResL().get(0)).getRes();
            Polyline polylineConvertGisRoute = convertGisRoute(hCIServiceResult_GisRoute.getCommon(), findGisRoute(hCIResult));
            if (polylineConvertGisRoute != null) {
                return polylineConvertGisRoute;
            }
            return convertSections(hCIServiceResult_GisRoute.getCommon(), ((HCIConSection) ((HCIConnection) hCIServiceResult_GisRoute.getConL().get(0)).getSecL().get(0)).getChildSecL());
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Returns null when there is no encoded coordinate string. The points are decoded from the
     * Google encoded polyline format, and the style comes from the common style list, or null if
     * the index is absent.
     */
    public static StyledPolyline convertPolyline(HCICommon hCICommon, HCIPolyline hCIPolyline) {
        try {
            if (hCIPolyline == null || hCIPolyline.getCrdEncYX() == null) {
                return null;
            }
            HCIDrawableLineStyle lineStyle = (HCIDrawableLineStyle) HciConverters.getOrNull(hCICommon.getLDrawStyleL(), hCIPolyline.getLDrawStyleX());
            DrawableLineStyleData style = new DrawableLineStyleData(hCICommon, lineStyle, null);
            List<GeoPoint> points = GooglePolylineUtils.decode(hCIPolyline.getCrdEncYX());
            // If this list is null, the loop below throws and the catch turns the whole line into
            // null.
            List<HCIPolyPointLocationRef> ppLocRefL = hCIPolyline.getPpLocRefL();
            HashMap<Integer, Location> map = new HashMap<>();
            TalnolorLocationMapper talnolorLocationMapper = TalnolorLocationMapper.INSTANCE;
            // The location lookup runs for every ref, but a ref without a point index is not
            // stored. If two refs share an index, the later one wins.
            for (HCIPolyPointLocationRef hCIPolyPointLocationRef : ppLocRefL) {
                Location location = TalnolorLocationMapper.toLocation(hCICommon, (HCILocation) HciConverters.getOrNull(hCICommon.getLocL(), hCIPolyPointLocationRef.getLocX()));
                if (hCIPolyPointLocationRef.getPpIdx() != null) {
                    map.put(hCIPolyPointLocationRef.getPpIdx(), location);
                }
            }
            StyledPolyline line = new StyledPolyline(points, style);
            line.locations = map;
            return line;
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Route-level messages come first, then each segment's messages in segment order. The route
     * must be non-null, and a segment whose message list is null makes addAll throw.
     */
    public static ArrayList<HCIMessage> collectMessages(HCIGisRoute hCIGisRoute) {
        ArrayList<HCIMessage> arrayList = new ArrayList<>();
        if (hCIGisRoute.getMsgL() != null) {
            arrayList.addAll(hCIGisRoute.getMsgL());
        }
        List<HCIGisRouteSegment> segL = hCIGisRoute.getSegL();
        if (segL != null) {
            for (int i = 0; i < segL.size(); i++) {
                arrayList.addAll(segL.get(i).getMsgL());
            }
        }
        return arrayList;
    }

    /**
     * Returns one RouteSegmentInfo per segment, in input order. It returns null for null or empty
     * input, and for any segment that fails to wrap.
     */
    public static Vector<NavigationElement> convertSegments(HCICommon hCICommon, List<HCIGisRouteSegment> list) {
        try {
            if (list == null || list.size() <= 0) {
                return null;
            }
            Vector<NavigationElement> vector = new Vector<>();
            Iterator<HCIGisRouteSegment> it = list.iterator();
            while (it.hasNext()) {
                vector.addElement(new RouteSegmentInfo(it.next(), hCICommon));
            }
            return vector;
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Uses the same first-element path as findGisRoute. A section without a route throws here, and
     * the catch returns null.
     */
    public static Vector getSegments(HCIResult hCIResult) {
        try {
            HCIServiceResult_GisRoute hCIServiceResult_GisRoute = (HCIServiceResult_GisRoute) ((HCIServiceResultFrame) hCIResult.getSvcResL().get(0)).getRes();
            HCIConSection hCIConSection = (HCIConSection) ((HCIConnection) hCIServiceResult_GisRoute.getConL().get(0)).getSecL().get(0);
            if (hCIConSection.getGis().getSegL() != null) {
                return convertSegments(hCIServiceResult_GisRoute.getCommon(), hCIConSection.getGis().getSegL());
            }
            return null;
        } catch (Throwable unused) {
            return null;
        }
    }
}
