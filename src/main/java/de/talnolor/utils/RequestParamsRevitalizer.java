package de.talnolor.utils;

import de.talnolor.data.Location;

import talnolor.RequestParams;

import java.util.Map;

public class RequestParamsRevitalizer implements Revitalizer<RequestParams> {

    public final LocationRevitalizer locationRevitalizer;

    public RequestParamsRevitalizer () {
        locationRevitalizer = new LocationRevitalizer();
    }

    @Override
    public RequestParams applyRevitalizedLocations(RequestParams requestParams, Map<String, Location> locationMap, boolean keepNonMatching) {

        // Entries are replaced in this map while iterating over keySet; put on an existing key
        // does not change the map's structure.
        Map<String, Location> reqParamMap = requestParams.toParameterMap(0);

        boolean changed = false;
        for (String key : reqParamMap.keySet()) {
            Location inputLocation = reqParamMap.get(key);
            Location revitalizedLocation = locationRevitalizer.applyRevitalizedLocations(inputLocation, locationMap, keepNonMatching);
            // A null from a location means it could not be matched and keepNonMatching was false,
            // so the whole result is null.
            if (revitalizedLocation == null) {
                // we know that we will return null anyway, so we can stop immediately
                return null;
            } else if (revitalizedLocation != inputLocation) {
                // here we know that the location was changed, so we want to create a copy of the RequestParams
                changed = true;
                reqParamMap.put(key, revitalizedLocation);
            }
        }

        if (changed) {
            // If we are here, then something in the request params map has changed, so we now create a copy of the RequestParams and update them
            RequestParams revitalizedRequestParams = RequestParams.parse(requestParams.serialize(0));
            revitalizedRequestParams.restoreLocations(reqParamMap);
            return revitalizedRequestParams;
        } else {
            return requestParams;
        }

    }

    @Override
    public void extractLocations(RequestParams requestParams, Map<String, Location> locationMap) {
        for (Location location : requestParams.toParameterMap(0).values()) {
            locationRevitalizer.extractLocations(location, locationMap);
        }
    }

}
