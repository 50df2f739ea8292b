package talnolor;

import android.graphics.Bitmap;

import de.talnolor.data.Location;

import java.util.Objects;

/**
 * Holds the data of a single list item.
 */
public final class SearchHistoryItem {

    /**
     * Type of the item
     */
    public int type;

    /**
     * Location value of this item.
     */
    public Location location;

    /**
     * Title of this item.
     */
    public String title;

    /**
     * Subtitle of this item.
     */
    public String subtitle;

    /**
     * Text label of this item.
     */
    public String label;

    /**
     * Additional flags
     */
    public int flags;

    /**
     * Image of this item.
     */
    public Bitmap image;

    /**
     * Creates a new empty instance.
     */
    public SearchHistoryItem() {
        // Type and flags start at -1 and the text fields at null, so a new item equals no filled
        // item.
        type = -1;
        location = null;
        title = null;
        subtitle = null;
        flags = -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ( obj == null || this.getClass() != obj.getClass()) {
            return false;
        }

        SearchHistoryItem item = (SearchHistoryItem) obj;

        String locationName = null;
        String otherLocationName = null;

        // Locations are compared only by name, so two locations with the same name count as equal,
        // and a null location equals one whose name is null.
        if (location != null) {
            locationName = location.getName();
        }
        if (item.location != null) {
            otherLocationName = item.location.getName();
        }

        // Flags take no part in equality.
        return this.type == item.type && Objects.equals(this.title, item.title) && Objects.equals(locationName, otherLocationName) && Objects.equals(this.subtitle, item.subtitle) && Objects.equals(this.label, item.label) && Objects.equals(this.image,  item.image);
    }

    @Override
    public final int hashCode() {
        // Like equals, the hash uses only the location name and leaves flags out.
        String name = (location == null) ? null : location.getName();
        int result = (name == null) ? 0 : name.hashCode();
        result = 31 * result + ((title == null) ? 0 : title.hashCode());
        result = 31 * result + ((subtitle == null) ? 0 : subtitle.hashCode());
        result = 31 * result + ((image == null) ? 0 : image.hashCode());
        result = 31 * result + ((label == null) ? 0 : label.hashCode());
        return 31 * result + type;
    }
}
