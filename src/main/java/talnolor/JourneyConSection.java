/*
 * A journey section backed by a JSON object, which the class can both read and build. The
 * JsonObject constructor requires "class" to be "JourneyCS" and wraps the "journey" member in a
 * JsonJourney, and most journey getters delegate to it. Stops, parallel journeys, dates, operation
 * days and the line name lists are read from the section's own keys on every call. The second
 * constructor copies any JourneySection into the keys these getters read. Getters for ids, image
 * URLs, cancellation and position return fixed values.
 */
package talnolor;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.StyledProductIcon;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

public final class JourneyConSection extends JsonSection implements JourneySection
{

    /**
     * A Gson type token keeps the generic element type, which a plain Class cannot carry; the same
     * token both writes and reads "numbers", "names" and "dirs".
     */
    public static final Type stringListType = new TypeToken<JourneyPropertyList<String>>() {
    }.getType();
    /**
     * Used for "opDays" both when writing and when reading, so the elements come back as
     * OperationDay.
     */
    public static final Type journeyListType = new TypeToken<JourneyPropertyList<OperationDay>>() {
    }.getType();

    /**
     * Most of the journey getters delegate to this object; in the copying constructor, its JSON is
     * what gets stored under "journey".
     */
    public final JsonJourney journey;

    public JourneyConSection(JsonObject json) {
        super(json);
        // A missing "class" key makes getAsJsonPrimitive return null, so such input fails with a
        // NullPointerException rather than the IllegalArgumentException below.
        if (!"JourneyCS".equals(json.getAsJsonPrimitive("class").getAsString())) {
            throw new IllegalArgumentException("JsonJourneyConSection: invalid 'class' value");
        }

        this.journey = new JsonJourney(json.getAsJsonObject("journey"));
    }

    @Override
    public final int getProgress() {
        // -1 is the fallback passed for "prog"; the copying constructor writes whatever
        // getProgress returned.
        return LocationConverter.getInt(this.json, "prog", -1);
    }

    @Override
    public final int getParallelJourneyCount() {
        // A missing "parTr" key makes getAsJsonArray return null, so this call fails.
        return this.json.getAsJsonArray("parTr").size();
    }

    @Override
    public final Journey getParallelJourney(int index) {
        // A new JsonJourney is built from "parTr" on each call and nothing is cached. An index out of
        // range fails in the array access.
        return new JsonJourney(this.json.getAsJsonArray("parTr").get(index).getAsJsonObject());
    }

    @Override
    public final int getStopCount() {
        return this.json.getAsJsonArray("stops").size();
    }

    @Override
    public final Stop getStop(int index) {
        // As with parallel journeys, each call wraps the array element in a new StopEntity.
        return new StopEntity(this.json.getAsJsonArray("stops").get(index).getAsJsonObject());
    }

    @Override
    public final TalnolorDateTime getDepartureDate() {
        // A missing "depDate" makes json.get return null, and Gson's fromJson returns null for a
        // null element.
        return this.gson.fromJson(this.json.get("depDate"), TalnolorDateTime.class);
    }

    @Override
    public final String getAdminCode() {
        return this.journey.getAdminCode();
    }

    @Override
    public final JourneyWithAttributes getAllStops() {
        return this.journey.getAllStops();
    }

    @Override
    public final String getCategory() {
        return this.journey.getCategory();
    }

    @Override
    public final String getDestination() {
        return this.journey.getDestination();
    }

    @Override
    public final LineAppearance getDetailStyle() {
        return this.journey.getDetailStyle();
    }

    @Override
    public final JourneySearchResult getFrequency() {
        return this.journey.getFrequency();
    }

    @Override
    public final JourneyHandle getHandle() {
        return this.journey.getHandle();
    }

    @Override
    public final StyledProductIcon getIcon() {
        return this.journey.getIcon();
    }

    @Override
    public final List<String> getImageUrls() {
        // Image URLs are not kept in this JSON, and the copying constructor writes none.
        return Collections.emptyList();
    }

    @Override
    public final String getJourneyNumber() {
        return this.journey.getJourneyNumber();
    }

    @Override
    public final String getLineNumber() {
        return this.journey.getLineNumber();
    }

    @Override
    public final String getLineNumberFromContext() {
        return this.journey.getLineNumberFromContext();
    }

    @Override
    public final JourneyPropertyList<OperationDay> getOperationDays() {
        return this.gson.fromJson(this.json.get("opDays"), journeyListType);
    }

    @Override
    public final Operator getOperator() {
        return this.journey.getOperator();
    }

    @Override
    public final String getOrigin() {
        return this.journey.getOrigin();
    }

    @Override
    public final LineAppearance getOverviewStyle() {
        return this.journey.getOverviewStyle();
    }

    @Override
    public final TalnolorDataTypes.ProblemState getProblemState() {
        return this.journey.getProblemState();
    }

    @Override
    public final int getProductClass() {
        return this.journey.getProductClass();
    }

    @Override
    public final String getShortName() {
        return this.journey.getShortName();
    }

    @Override
    public final ProductStatistics getStatistics() {
        return this.journey.getStatistics();
    }

    @Override
    public final boolean hasStopSequenceLoaded() {
        return this.journey.hasStopSequenceLoaded();
    }

    @Override
    public final boolean isAllStopsAvailable() {
        return this.journey.isAllStopsAvailable();
    }

    @Override
    public final int getLastPassedStopIndex() {
        // -1 is the fallback passed for "prevStop".
        return LocationConverter.getInt(this.json, "prevStop", -1);
    }

    @Override
    public final JourneyPropertyList<String> getLineNumbers() {
        return this.gson.fromJson(this.json.get("numbers"), stringListType);
    }

    @Override
    public final JourneyPropertyList<String> getLineNames() {
        return this.gson.fromJson(this.json.get("names"), stringListType);
    }

    @Override
    public final JourneyPropertyList<String> getDestinations() {
        return this.gson.fromJson(this.json.get("dirs"), stringListType);
    }

    /**
     * The JSON layout has no section id, line id, cancellation flag or position, so these getters
     * return null or false, and isValid returns true.
     */
    @Override
    public final String getId() {
        return null;
    }

    @Override
    public final String getLineId() {
        return null;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    public final boolean isValid() {
        return true;
    }

    @Override
    public final GeoPoint getPosition() {
        return null;
    }

    /**
     * Copies another section into the JSON layout that the getters above read, so the copy answers
     * from its own JSON afterwards.
     */
    public JourneyConSection(JourneySection journeySection) {
        super(journeySection);
        // Written so that the copy also satisfies the reading constructor's "class" check.
        this.json.addProperty("class", "JourneyCS");

        this.journey = new JsonJourney(journeySection);
        // Stored under "journey", the key the reading constructor parses into JsonJourney.
        this.json.add("journey", this.journey.json);

        JsonArray stops = new JsonArray();
        // Each stop passes through StopEntity, so its data is stored in the form that getStop
        // wraps again when reading.
        for (int i = 0; i < journeySection.getStopCount(); i++) {
            Stop stop = journeySection.getStop(i);
            StopEntity stopEntity = new StopEntity(stop);
            stops.add(stopEntity.data);
        }
        this.json.add("stops", stops);

        JsonArray journeys = new JsonArray();
        for (int i = 0; i < journeySection.getParallelJourneyCount(); i++) {
            Journey journey = journeySection.getParallelJourney(i);

            // Each parallel journey is written field by field under short keys such as "nameS",
            // "nr" and "cls"; getParallelJourney later hands such an object to JsonJourney.
            Gson gson = JsonSerializers.getGson();
            JsonObject journeyJson = new JsonObject();
            LocationConverter.putString(journeyJson, "name", journey.getName());
            LocationConverter.putString(journeyJson, "id", journey.getId());
            LocationConverter.putString(journeyJson, "nameS", journey.getShortName());
            LocationConverter.putString(journeyJson, "cat", journey.getCategory());
            LocationConverter.putString(journeyJson, "nr", journey.getJourneyNumber());
            LocationConverter.putString(journeyJson, "lineId", journey.getLineId());
            LocationConverter.putString(journeyJson, "line", journey.getLineNumber());
            journeyJson.addProperty("cls", journey.getProductClass());
            journeyJson.add("style", gson.toJsonTree(journey.getIcon(), StyledProductIcon.class));
            LocationConverter.putString(journeyJson, "admin", journey.getAdminCode());
            // Operator, statistics, handle, frequency and all stops are added only when non-null,
            // so those keys can be absent; the other Gson-converted values are always added, with
            // null values written as JSON null.
            if (journey.getOperator() != null) {
                journeyJson.add("op", gson.toJsonTree(journey.getOperator(), Operator.class));
            }
            if (journey.getStatistics() != null) {
                journeyJson.add("stats", gson.toJsonTree(journey.getStatistics(), ProductStatistics.class));
            }
            LocationConverter.putString(journeyJson, "lineRC", journey.getLineNumberFromContext());
            journeyJson.add("problemState", gson.toJsonTree(journey.getProblemState(), TalnolorDataTypes.ProblemState.class));
            LocationConverter.putString(journeyJson, "org", journey.getOrigin());
            LocationConverter.putString(journeyJson, "dest", journey.getDestination());
            journeyJson.add("overviewStyle", gson.toJsonTree(journey.getOverviewStyle(), LineAppearance.class));
            journeyJson.add("detailStyle", gson.toJsonTree(journey.getDetailStyle(), LineAppearance.class));
            if (journey.getHandle() != null) {
                journeyJson.add("handle", gson.toJsonTree(journey.getHandle(), JourneyHandle.class));
            }
            if (journey.getFrequency() != null) {
                journeyJson.add("freq", gson.toJsonTree(journey.getFrequency(), JourneySearchResult.class));
            }
            if (journey.getAllStops() != null) {
                // The stop list is converted through StopList and only its JSON is kept.
                StopList stopList = new StopList(journey.getAllStops());
                journeyJson.add("allstops", stopList.json);
            }
            journeys.add(journeyJson);
        }
        this.json.add("parTr", journeys);

        // Written with the same gson instance and type tokens that the getters use to read them
        // back.
        this.json.add("depDate", this.gson.toJsonTree(journeySection.getDepartureDate(), TalnolorDateTime.class));
        this.json.add("opDays", this.gson.toJsonTree(journeySection.getOperationDays(), journeyListType));

        this.json.add("names", this.gson.toJsonTree(journeySection.getLineNames(), stringListType));
        this.json.add("numbers", this.gson.toJsonTree(journeySection.getLineNumbers(), stringListType));
        this.json.add("dirs", this.gson.toJsonTree(journeySection.getDestinations(), stringListType));

        // Written as numbers even when -1, so the copy always contains both "prevStop" and "prog".
        this.json.addProperty("prevStop", journeySection.getLastPassedStopIndex());
        this.json.addProperty("prog", journeySection.getProgress());
    }
}
