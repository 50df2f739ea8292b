package de.talnolor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.common.R;

import talnolor.DateStrings;
import talnolor.JourneyAttribute;
import androidx.core.content.ContextCompat;
import java.util.Properties;

/**
 * This class helps to find mappings between JourneyAttributes and Icon resources.
 * Attribute keys are mapped by the resource table "haf_attrib"; the icon is looked up
 * by the name 'haf_attr_' followed by the mapped value or, if there is none, the key itself.
 */
public class AttributeResourceProvider {

    public final Context context;
    public final JourneyAttribute attribute;
    public final String iconName;
    /**
     * The table is static and shared by all instances, so it is loaded once per process, from the
     * first context that needs it.
     */
    public static Properties attributeTable;

    /**
     * Use this constructor if no JourneyAttribute is available but a simple text representation.
     * The AttributeResourceProvider will try to resolve the given key as icon name.
     *
     * @param context The context used for searching resources.
     * @param key Text representation of the attribute
     */
    public AttributeResourceProvider(Context context, String key) {
        this.context = context;
        this.attribute = null;
        this.iconName = resolveKey(key);
    }

    /**
     * Use this constructor if a specific Journey attribute is available and the
     * AttributeResourceProvider should find an icon resource or the attribute or
     * simply needs information about the resource.
     *
     * @param context The context used for searching resources.
     * @param attribute A JourneyAttribute.
     */
    public AttributeResourceProvider(Context context, JourneyAttribute attribute) {
        this.context = context;
        this.attribute = attribute;
        // The attribute must not be null, because its id is read here.
        this.iconName = resolveKey(attribute.getId());
    }

    /**
     * Read or get the attribute table from resources and return
     * the resource name for the given key.
     */
    public final String resolveKey(String aKey) {
        if (attributeTable == null) {
            // The static field is assigned through the instance; this is a lazy load with no
            // synchronization.
            this.attributeTable = AppUtils.readResourceTable(this.context, "haf_attrib");
        }
        // The lookup and the fallback below both use the trimmed key.
        String key = aKey.trim();
        String iconId = this.attributeTable.getProperty(key);
        if (iconId == null) {
            // An unmapped key is used as the icon name after trimming. For example, key "bike" with
            // no mapping gives "haf_attr_bike".
            iconId = key;
        }
        iconId = DateStrings.concat("haf_attr_", iconId);
        return iconId;
    }

    /**
     * Get the Drawable for the resolved icon resource.
     */
    public Drawable getDrawable() {
        // Unknown names fall back to the default attribute icon, so null is returned only if that
        // lookup also gives 0.
        int resId = GraphicUtils.getIconResIdByName(this.context, this.iconName, R.drawable.haf_attribute_default);
        if (resId != 0) {
            return ContextCompat.getDrawable(this.context, resId);
        }
        else {
            return null;
        }
    }

    /**
     * Get the resolved text for the JourneyAttribute.
     * Requires this AttributeResourceProvider to be constructed with a JourneyAttribute.
     */
    public String getText() {
        // Throws if the provider was built from a text key, because attribute is null then.
        return TalnolorTextUtils.nullToEmpty(this.attribute.getText());
    }

    /**
     * Check if an icon was found for the resolved Attribute icon.
     */
    public boolean hasAttributeIcon() {
        // A fallback of 0 means only a real match for the resolved name counts as an icon.
        int resId = GraphicUtils.getIconResIdByName(this.context, this.iconName, 0);
        return (resId != 0);
    }
}
