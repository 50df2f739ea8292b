/*
 * Converts a RequestProfile to and from a JSON string. toJsonObject maps ConnectionRequest option
 * keys to JSON names (walkSpeed becomes footSpeedMetaFilter, maxChangeCount becomes
 * maximumChanges, and so on), and parseProfile maps them back. The two key tables must stay in
 * step or values will not survive a round trip. decode wraps any parsing failure in
 * ConversionException.
 */
package talnolor;

import de.talnolor.utils.TalnolorProductsUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

final public class ProfileConverter implements StringCodec {

    /**
     * Finds the first digits-dot-digits run anywhere in the string and returns the part before the
     * dot. For example, "3.12" gives 3 and "v2.0-beta" gives 2, while "7" has no match and throws.
     * A digit run too long for an int makes parseInt throw NumberFormatException.
     */
    public static int parseDataVersion(String raw) {
        Pattern p = Pattern.compile("(\\d+)\\.(\\d+)");
        Matcher m = p.matcher(raw);
        if (!m.find() || m.group(1) == null) {
            throw new StringCodec.ConversionException(null, "Unknown data version from server: " + raw);
        }
        return Integer.parseInt(m.group(1));
    }

    /**
     * Requires name, options, options.products and id. For an absent key, getAsJsonPrimitive
     * returns null, and the next call then throws.
     */
    public static RequestProfile parseProfile(JsonObject jObject) {
        String name = jObject.getAsJsonPrimitive("name").getAsString();
        JsonObject jSettings = jObject.getAsJsonObject("options");

        ConnectionRequest settings = new ConnectionRequest(null, null, null);
        // The numeric product bit set from JSON becomes the product string stored on the request.
        settings.setProducts(TalnolorProductsUtils.getProductSetAsString(jSettings.getAsJsonPrimitive("products").getAsInt()));

        // Each speed filter is copied only when a non-null string came back, so an absent filter
        // leaves the option unset.
        String footSpeed = LocationConverter.getStringValue(jSettings, "footSpeedMetaFilter");
        if (footSpeed != null) {
            settings.setOption("walkSpeed", footSpeed, false);
        }
        String bikeSpeed = LocationConverter.getStringValue(jSettings, "bikeSpeedMetaFilter");
        if (bikeSpeed != null) {
            settings.setOption("bicycleSpeed", bikeSpeed, false);
        }
        String carSpeed = LocationConverter.getStringValue(jSettings, "carSpeedMetaFilter");
        if (carSpeed != null) {
            settings.setOption("carSpeed", carSpeed, false);
        }

        // The target key is walkMaxPath if the options map already has that entry, otherwise the
        // continuous key. toJsonObject makes the same test, so both directions pick the same key.
        final String footKeyword = settings.getOptions().get("walkMaxPath") == null ? "walkMaxPathContinuous" : "walkMaxPath";
        copyIfPresent(jSettings, "maximumDistanceFoot", settings, footKeyword);
        final String bikeKeyword = settings.getOptions().get("bicycleMaxPath") == null ? "bicycleMaxPathContinuous" : "bicycleMaxPath";
        copyIfPresent(jSettings, "maximumDistanceBike", settings, bikeKeyword);
        copyIfPresent(jSettings, "maximumDistanceCar", settings, "carMaxPath");

        copyIfPresent(jSettings, "maximumChanges", settings, "maxChangeCount");
        copyIfPresent(jSettings, "minimumChangeTime", settings, "minChangeTime");

        // bicycleCarriage is always set, unlike the optional values above.
        settings.setOption("bicycleCarriage", LocationConverter.getBoolean(jSettings, "bikeCarriage"), false);

        // getAsJsonObject returns null for an absent key, so the barrier-free option is read only
        // when the nested object exists.
        JsonObject jGenericUserOptions = jSettings.getAsJsonObject("genericUserOptions");
        if (jGenericUserOptions != null) {
            String barrierFree = LocationConverter.getStringValue(jGenericUserOptions, "barrierFree");
            if (barrierFree != null) {
                settings.setOption("baim", barrierFree, false);
            }
        }

        // createTime stays 0 when the key is missing or not a number; longValue drops any
        // fractional part.
        long createTime = 0;
        JsonPrimitive jCreateTime = jObject.getAsJsonPrimitive("createTime");
        if (jCreateTime != null) {
            if (jCreateTime.isNumber()) {
                createTime = jCreateTime.getAsNumber().longValue();
            }
        }
        String id = jObject.getAsJsonPrimitive("id").getAsString();

        return new RequestProfile(id, name, settings, createTime);
    }

    /**
     * Copies only keys present in src. A present key must hold a primitive convertible to int, and
     * a JSON null value throws at the cast.
     */
    public static void copyIfPresent(JsonObject src, String srcKey, ConnectionRequest settings, String dstKey) {
        if (src.get(srcKey) != null) {
            settings.setOption(dstKey, src.getAsJsonPrimitive(srcKey).getAsInt(), false);
        }
    }

    /**
     * Builds the JSON in the shape parseProfile expects: name, then options, then createTime and
     * id.
     */
    public static JsonObject toJsonObject(RequestProfile profile) {
        JsonObject jProfile = new JsonObject();
        jProfile.addProperty("name", profile.name);

        ConnectionRequest settings = profile.settings;
        JsonObject jSettings = new JsonObject();
        putIfNotNull(TalnolorProductsUtils.getProductSetAsInt(settings.getProducts()), jSettings, "products");

        // getOption with true is cast to String, so a speed stored as another type throws
        // ClassCastException.
        String walkSpeed = (String) settings.getOption("walkSpeed", true);
        if (walkSpeed != null) {
            jSettings.addProperty("footSpeedMetaFilter", walkSpeed);
        }
        String bikeSpeed = (String) settings.getOption("bicycleSpeed", true);
        if (bikeSpeed != null) {
            jSettings.addProperty("bikeSpeedMetaFilter", bikeSpeed);
        }
        String carSpeed = (String) settings.getOption("carSpeed", true);
        if (carSpeed != null) {
            jSettings.addProperty("carSpeedMetaFilter", carSpeed);
        }

        // Uses the same key choice as parseProfile so the distance ends up under
        // maximumDistanceFoot either way.
        final String footKeyword = settings.getOptions().get("walkMaxPath") == null ? "walkMaxPathContinuous" : "walkMaxPath";
        putIfNotNull((Integer) settings.getOption(footKeyword, true), jSettings, "maximumDistanceFoot");
        final String bikeKeyword = settings.getOptions().get("bicycleMaxPath") == null ? "bicycleMaxPathContinuous" : "bicycleMaxPath";
        putIfNotNull((Integer) settings.getOption(bikeKeyword, true), jSettings, "maximumDistanceBike");
        putIfNotNull((Integer) settings.getOption("carMaxPath", true), jSettings, "maximumDistanceCar");

        putIfNotNull((Integer) settings.getOption("maxChangeCount", true), jSettings, "maximumChanges");
        putIfNotNull((Integer) settings.getOption("minChangeTime", true), jSettings, "minimumChangeTime");

        // Always written, so decoded profiles always carry bicycleCarriage.
        jSettings.addProperty("bikeCarriage", settings.getBooleanOption("bicycleCarriage"));

        JsonObject jGenericUserOptions = new JsonObject();
        String barrierFreeOption = (String) settings.getOption("baim", true);
        if (barrierFreeOption != null) {
            jGenericUserOptions.addProperty("barrierFree", barrierFreeOption);
        }
        // genericUserOptions is added only when it has content, so profiles without barrier-free
        // settings carry no empty object.
        if (!jGenericUserOptions.entrySet().isEmpty()) {
            jSettings.add("genericUserOptions", jGenericUserOptions);
        }
        jProfile.add("options", jSettings);

        jProfile.addProperty("createTime", profile.timestamp);
        jProfile.addProperty("id", profile.id);
        return jProfile;
    }

    /**
     * Skipping nulls keeps unset options out of the JSON, which matches copyIfPresent leaving them
     * unset on the way back.
     */
    public static void putIfNotNull(Integer src, JsonObject dst, String key) {
        if (src != null) {
            dst.addProperty(key, src);
        }
    }

    /**
     * Produces compact JSON from the toJsonObject tree.
     */
    @Override
    public String encode(RequestProfile requestProfile) {
        return toJsonObject(requestProfile).toString();
    }

    @Override
    public RequestProfile decode(String encoded) {
        // Malformed JSON, missing keys and wrong value types all surface as ConversionException,
        // with the original exception as its cause.
        try {
            return parseProfile(JsonParser.parseString(encoded).getAsJsonObject());
        } catch (Exception e) {
            throw new StringCodec.ConversionException(e, "Parse error");
        }
    }

}
