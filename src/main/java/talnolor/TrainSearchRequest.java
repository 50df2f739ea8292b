/*
 * Carries train-search parameters and converts them to and from a key-value text form. `serialize`
 * writes a type marker of 2, then the base class output, then this class's fields. The map
 * constructor lets the base class read its keys first and then fills its own fields, keeping
 * defaults (0, `CALC_ONLY`, false, null) where a key is absent.
 */
package talnolor;

import de.talnolor.data.GeoRect;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.ProductFilter;
import de.talnolor.proguard.Keep;

import java.util.Map;

/**
 * Train search parameters. The map constructor reads back the same keys that serialize writes.
 */
public final class TrainSearchRequest extends RequestParams {

    public int interval;
    public int intervalStep;
    public int maxTrains;
    public boolean rtOnly;
    public TalnolorDataTypes.ZugPosMode zugPosMode = TalnolorDataTypes.ZugPosMode.CALC_ONLY;
    public int radius;
    public GeoRect boundingBox;
    public String uicFilter;
    public boolean ignoreDate;
    public boolean ignoreTime;
    public Journey journeyFilter;
    public Connection connectionFilter;
    public String stationFilter;
    public String trainName;

    public TrainSearchRequest() {
    }

    @Override
    public final String serialize(int version) {
        StringBuilder result = new StringBuilder(2048);
        // The type marker comes before the base fields, so it is always the first entry.
        appendInt(result, "type", 2);
        result.append(super.serialize(version));
        // No box means no corner keys are written, and the constructor then leaves the box null.
        if (boundingBox != null) {
            appendInt(result, "boundingBox.lat1", boundingBox.getLowerLatitudeE6());
            appendInt(result, "boundingBox.lon1", boundingBox.getLeftLongitudeE6());
            appendInt(result, "boundingBox.lat2", boundingBox.getUpperLatitudeE6());
            appendInt(result, "boundingBox.lon2", boundingBox.getRightLongitudeE6());
        }
        appendInt(result, "interval", interval);
        appendInt(result, "intervalStep", intervalStep);
        appendInt(result, "maxTrains", maxTrains);
        // Booleans are written as "1" or "0". When read back, anything other than "1", including a
        // missing key, becomes false.
        appendString(result, "rtOnly", rtOnly ? "1" : "0");
        appendString(result, "zugposmode", zugPosMode.name());
        appendInt(result, "radius", radius);
        appendString(result, "uicFilter", uicFilter);
        appendString(result, "ignoreDate", ignoreDate ? "1" : "0");
        appendString(result, "ignoreTime", ignoreTime ? "1" : "0");
        // Filters are written as JSON only when set, and are parsed back only when their key is
        // present.
        if (journeyFilter != null) {
            appendString(result, "journeyFiltered", JsonSerializers.INSTANCE.journeyToJson(journeyFilter));
        }
        if (connectionFilter != null) {
            appendString(result, "connectionFiltered", JsonSerializers.INSTANCE.connectionToJson(connectionFilter));
        }
        appendString(result, "stationFilter", stationFilter);
        appendString(result, "trainName", trainName);

        return result.toString();
    }

    @Override
    public final ProductFilter getProductFilter() {
        // The product filter comes from global app settings for the train-search use case, not
        // from this request's fields.
        return ProductFilters.INSTANCE.getProductFilter(((AppSettings) AppConfig.instance).context, ProductFilters.ProductFilterUseCase.TRAIN_SEARCH);
    }

    @Override
    public final String getTrainName() {
        // Falls back to the base class's name when no train name is set here.
        return trainName == null ? super.getTrainName() : trainName;
    }

    @Keep
    public TrainSearchRequest(Map<String, String> params) {
        super.deserialize(params);
        // The box is rebuilt only when all four corners are present, and the argument order
        // matches the getters used in serialize.
        if (params.get("boundingBox.lon1") != null && params.get("boundingBox.lat1") != null &&
                params.get("boundingBox.lon2") != null && params.get("boundingBox.lat2") != null) {
            boundingBox = new GeoRect(
                    Integer.parseInt(params.get("boundingBox.lat1")),
                    Integer.parseInt(params.get("boundingBox.lon1")),
                    Integer.parseInt(params.get("boundingBox.lat2")),
                    Integer.parseInt(params.get("boundingBox.lon2")));
        }
        // A present but non-numeric value makes `parseInt` throw `NumberFormatException`. A
        // missing key keeps 0.
        if (params.get("interval") != null) {
            interval = Integer.parseInt(params.get("interval"));
        }
        if (params.get("intervalStep") != null) {
            intervalStep = Integer.parseInt(params.get("intervalStep"));
        }
        if (params.get("maxTrains") != null) {
            maxTrains = Integer.parseInt(params.get("maxTrains"));
        }

        rtOnly = "1".equals(params.get("rtOnly"));

        // `valueOf` throws `IllegalArgumentException` for an unknown mode name. A missing key
        // keeps `CALC_ONLY`.
        if (params.get("zugposmode") != null) {
            zugPosMode = TalnolorDataTypes.ZugPosMode.valueOf(params.get("zugposmode"));
        }
        if (params.get("radius") != null) {
            radius = Integer.parseInt(params.get("radius"));
        }
        // String fields are taken as they are, so a missing key gives null.
        uicFilter = params.get("uicFilter");
        ignoreDate = "1".equals(params.get("ignoreDate"));
        ignoreTime = "1".equals(params.get("ignoreTime"));

        if (params.get("journeyFiltered") != null) {
            journeyFilter = JsonSerializers.INSTANCE.parseJourney(params.get("journeyFiltered"));
        }
        if (params.get("connectionFiltered") != null) {
            connectionFilter = JsonSerializers.INSTANCE.parseJsonObject(params.get("connectionFiltered"));
        }

        stationFilter = params.get("stationFilter");
        trainName = params.get("trainName");
    }
}
