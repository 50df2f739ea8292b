package de.talnolor.utils;

import android.content.Context;
import android.util.Log;

import de.talnolor.common.R;
import de.talnolor.data.Product;
import de.talnolor.data.ProductFilterOption;
import de.talnolor.data.StyledProductIcon;

import talnolor.FootwaySection;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import talnolor.ProductFilters;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Provides the icon keys used in the TalnoLor application, based on the icon key mapping resource.
 */
public class IconKeyProvider {

    /**
     * Provides a static mapping of product categories, locations to the
     * corresponding icon key. Allows access from global contexts.
     */
    public static HashMap<String, String> iconKeyMap;

    /**
     * The context
     */
    public final Context context;

    public IconKeyProvider(Context context) {
        this.context = context;

        // Locking on the class makes the one-time load happen once even when several providers are
        // built at the same time.
        synchronized (IconKeyProvider.class) {
            // The map is shared by all instances, so only the first constructor reads the raw
            // resource; later contexts reuse it.
            if (iconKeyMap == null) {
                iconKeyMap = new HashMap<>();

                try (InputStreamReader inputStreamReader = new InputStreamReader(
                        context.getResources().openRawResource(R.raw.haf_prod_icon_keys))) {
                    JsonElement json = JsonParser.parseReader(inputStreamReader);
                    if (json instanceof JsonObject) {
                        populateIconKeys(json.getAsJsonObject());
                    }
                } catch (IOException | JsonParseException e) {
                    Log.e("IconKeyProvider", "could not parse icon key mapping", e);
                }
            }
        }
    }

    /**
     * Looks-up the icon key for a specific query string
     *
     * @param key string to search for (a product name, a category or a location name)
     * @return icon key or null if not found
     */
    public static synchronized String lookupIconKey(String key) {
        // The map is null until a provider has been constructed, so calling this first throws a
        // NullPointerException for any non-null key.
        if (key == null) {
            return null;
        }

        // Keys are trimmed and lower-cased with the root locale, so " ICE " looks up "ice"; the
        // map keys must already be in that form to match.
        return iconKeyMap.get(key.trim().toLowerCase(Locale.ROOT));
    }

    /**
     * Parses a compatible JSON object for items of the icon mapping system
     *
     * @param document JSON document containing the icon keys and the corresponding icons that should be mapped to them
     */
    public static void populateIconKeys(JsonObject document) {
        // Each top-level entry maps an icon key to an array of names; a name listed under two keys
        // keeps the one iterated last.
        for (Map.Entry<String, JsonElement> entry : document.entrySet()) {
            if (entry.getValue() instanceof JsonArray) {
                JsonArray jsonArray = entry.getValue().getAsJsonArray();
                for (JsonElement item : jsonArray) {
                    // only string primitives are mapped
                    if (item instanceof JsonPrimitive && ((JsonPrimitive) item).isString()) {
                        iconKeyMap.put(item.getAsString(), entry.getKey());
                    }
                }
            }
        }
    }

    /**
     * Retrieve icon key for a specific product using the data from the JSON icon key mapping file.
     *
     * @param product product to retrieve icon key for
     * @return icon key if found, empty string ("") if not found.
     */
    public String getIconKey(Product product) {
        String productName = product.getName();
        // Order of fallbacks: full name, category, alphabetic name prefix, product class mask,
        // then "".
        String iconKey = lookupIconKey(productName);
        if (iconKey == null) {
            iconKey = lookupIconKey(product.getCategory());
        }
        if (iconKey == null) {
            // guess the icon using simple pattern
            // split the name at the first unknown character and resolve again
            int separationPoint;
            // Stops at the first character that is not a-z, '-' or above U+00C0, so "S1" becomes
            // "s" and "RE 7" becomes "re"; a null name throws here.
            for (separationPoint = 0; separationPoint < productName.length(); separationPoint++) {
                char currChar = Character.toLowerCase(productName.charAt(separationPoint));
                if (!((currChar >= 'a' && currChar <= 'z') || currChar == '-' || currChar > '\u00c0')) {
                    break;
                }
            }
            iconKey = lookupIconKey(productName.substring(0, separationPoint));
        }
        if (iconKey == null) {
            iconKey = getIconKeyFromClassMask(product.getProductClass());
        }
        if (iconKey == null) {
            iconKey = ""; // empty default value
        }
        return iconKey;
    }

    /**
     * Finds an icon key for the type of the given footway section.
     *
     * @param footwaySection The footway section to create an icon name for.
     * @return The icon name or "" if no mapping icon was found
     */
    public String getIconKey(FootwaySection footwaySection) {
        // Uses the type's toString as key; a null type throws.
        String iconKey = lookupIconKey(footwaySection.getType().toString());
        return iconKey == null ? "" : iconKey;
    }

    /**
     * Looks-up the icon for a given product-class-mask using the default product mapping.
     *
     * @param productClassMask bitmask of the product class.
     * @return the icon key of the matching filter option from the default mapping, or null if there is none.
     */
    public String getIconKeyFromClassMask(int productClassMask) {
        ProductFilterOption filterOption = ProductFilters.findFilterOption(
                ProductFilters.INSTANCE.getProductFilter(context, ProductFilters.ProductFilterUseCase.DEFAULT), productClassMask);
        if (filterOption == null) {
            return null;
        }
        StyledProductIcon icon = filterOption.getIcon();
        return icon != null ? icon.iconResource : null;
    }

}
