/*
 * Keeps an ordered set of saved locations in four key-value stores, all keyed by entry title:
 * serialized location, icon, position and numeric id. The constructor loads every stored title,
 * sorts the items, records their titles in list as the order, renumbers positions and posts the
 * items to the locations LiveData. saveOrder rewrites each entry whose stored position differs
 * from its index in list, and delete removes an entry and renumbers the rest. Icons are stored as
 * "@" plus a hex bitmap cache id, "$" plus a label, or a plain subtitle string, and loadLocation
 * decodes them back.
 */
package talnolor;

import android.graphics.Bitmap;

import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import talnolor.KeyValueStore;
import androidx.lifecycle.MutableLiveData;

public final class TakeMeThereManager {
	public final AvatarBitmapCache bitmapCache;
	public final MutableLiveData<List<SearchHistoryItem>> locations;
	public final KeyValueStore locationStore;
	public final KeyValueStore iconStore;
	public final KeyValueStore positionStore;
	public final KeyValueStore idStore;
	/**
	 * Titles in display order; the index of a title is the position that saveOrder stores for it.
	 */
	public ArrayList list;

	public TakeMeThereManager() {
		ContextHolder contextHolder = LocationConverter.contextHolder;
		this.bitmapCache = new AvatarBitmapCache(contextHolder.getContext());
		this.locations = new MutableLiveData<>();
		AppConfig.instance.getInt("TAKEMETHERE_MAX_ITEM_COUNT", 5);
		this.locationStore = LocationConverter.openPrefsStorage("takemethere_location");
		this.iconStore = LocationConverter.openPrefsStorage("takemethere_icon");
		this.positionStore = LocationConverter.openPrefsStorage("takemethere_position");
		this.idStore = LocationConverter.openPrefsStorage("takemethere_id");
		ArrayList items = new ArrayList<>();
		for (String title : (HashSet<String>) this.locationStore.getKeys()) {
			SearchHistoryItem item = loadLocation(title);
			if (item != null) {
				items.add(item);
			}
		}
		Collections.sort(items, new LocationComparator());
		this.list = new ArrayList<>();
		for (SearchHistoryItem item : (ArrayList<SearchHistoryItem>) items) {
			this.list.add(item.title);
		}
		// Renumbers stored positions to match the sorted indices, e.g. stored positions 3 and 7
		// become 0 and 1.
		saveOrder();
		// postValue may be called from any thread; observers receive the value on the main thread.
		this.locations.postValue(items);
	}

	public final void saveOrder() {
		for (int i = 0; i < this.list.size(); i++) {
			SearchHistoryItem item = loadLocation((String) this.list.get(i));
			// Entries already stored at their index are skipped, so only moved entries are
			// rewritten.
			if (item != null && item.flags != i) {
				item.flags = i;
				String title = item.title;
				this.locationStore.putString(title, item.location.serialize());
				this.positionStore.putString(title, String.valueOf(item.flags));
				String key = item.title;
				String icon = this.iconStore.getString(key);
				int oldBitmapId;
				// Decodes the old bitmap id from "@" plus hex, e.g. "@1f" gives 31; a missing or
				// unparsable value counts as 0 and nothing is removed from the cache.
				if (icon != null && icon.startsWith("@")) {
					try {
						oldBitmapId = Integer.parseInt(icon.substring(1), 16);
					} catch (NumberFormatException e) {
						oldBitmapId = 0;
					}
				} else {
					oldBitmapId = 0;
				}
				if (oldBitmapId > 0) {
					this.bitmapCache.remove(oldBitmapId);
				}
				// The old icon entry is removed before the new one is written, and an image is
				// added to the cache again under a fresh id.
				this.iconStore.remove(key);
				String subtitle = item.subtitle;
				// Subtitle takes precedence over image, and image over label; an item with none of
				// them ends up with no icon entry.
				if (subtitle != null) {
					this.iconStore.putString(key, subtitle);
				} else {
					Bitmap bitmap = item.image;
					if (bitmap != null) {
						int bitmapId = this.bitmapCache.add(bitmap);
						this.iconStore.putString(key, StringBuilderFactory.newStringBuilder("@").append(Integer.toHexString(bitmapId)).toString());
					} else {
						String label = item.label;
						if (label != null) {
							this.iconStore.putString(key, "$" + label);
						}
					}
				}
				saveEntry(item);
			}
		}
	}

	/**
	 * Type -1 marks an item without an id; it takes the next counter value, e.g. a stored counter
	 * of 4 gives 5, and a missing or unparsable counter gives 0.
	 */
	public final void saveEntry(SearchHistoryItem item) {
		if (item.type == -1) {
			int id;
			// The read, increment and write of the counter happen under this manager's lock, so
			// concurrent callers get distinct ids.
			synchronized (this) {
				String currentId = this.idStore.getString("TakeMeThereStore.current_id");
				id = 0;
				try {
					id = Integer.parseInt(currentId) + 1;
				} catch (NumberFormatException e) {
				}
				this.idStore.putString("TakeMeThereStore.current_id", String.valueOf(id));
			}
			item.type = id;
		}
		// Overwrites any id already stored for this title.
		this.idStore.putString(item.title, String.valueOf(item.type));
	}

	/**
	 * Builds the items in list order; titles with no stored location are skipped.
	 */
	public final ArrayList getLocations() {
		ArrayList arrayList = new ArrayList<>();
		for (int i = 0; i < this.list.size(); i++) {
			SearchHistoryItem item = loadLocation((String) this.list.get(i));
			if (item != null) {
				arrayList.add(item);
			}
		}
		return arrayList;
	}

	public final SearchHistoryItem loadLocation(String title) {
		String storedLocation = this.locationStore.getString(title);
		String label = null;
		if (storedLocation == null) {
			return null;
		}
		SearchHistoryItem item = new SearchHistoryItem();
		item.title = title;
		int defaultPosition = -1;
		// If no id parses, saveEntry is called on the new item to store one.
		int id = -1;
		try {
			id = Integer.parseInt(this.idStore.getString(title));
		} catch (NumberFormatException e) {
		}
		if (id == -1) {
			saveEntry(item);
		} else {
			item.type = id;
		}
		item.location = Location.deserialize(this.locationStore.getString(title));
		// icon entries: "@<hex>" references a cached bitmap, "$<text>" a label, anything else is stored as is
		String icon = this.iconStore.getString(item.title);
		int bitmapId = 0;
		if (icon != null && icon.startsWith("@")) {
			try {
				bitmapId = Integer.parseInt(icon.substring(1), 16);
			} catch (NumberFormatException e) {
			}
		}
		if (icon != null && icon.startsWith("$")) {
			label = icon.substring(1);
		}
		if (bitmapId > 0) {
			item.image = this.bitmapCache.load(bitmapId);
		} else if (label != null) {
			item.label = label;
		} else {
			// Any other icon value, including null, becomes the subtitle.
			item.subtitle = icon;
		}
		String position = this.positionStore.getString(title);
		// A missing position gives -1, while a stored value that isn't a number throws
		// NumberFormatException.
		item.flags = position != null ? Integer.parseInt(position) : defaultPosition;
		return item;
	}

	/**
	 * Removes the entry with the title of the given item from all four stores and from the list,
	 * releases its cached bitmap and renumbers the positions of the remaining entries.
	 */
	public final void delete(SearchHistoryItem item) {
		String key = item.title;
		String icon = this.iconStore.getString(key);
		if (icon != null && icon.startsWith("@")) {
			try {
				int bitmapId = Integer.parseInt(icon.substring(1), 16);
				if (bitmapId > 0) {
					this.bitmapCache.remove(bitmapId);
				}
			} catch (NumberFormatException e) {
			}
		}
		this.locationStore.remove(key);
		this.iconStore.remove(key);
		this.positionStore.remove(key);
		this.idStore.remove(key);
		// key is a String, so this removes the title by value, not by index.
		this.list.remove(key);
		// Renumbering closes the gap, e.g. deleting position 1 of three moves the last entry from
		// 2 to 1.
		saveOrder();
		this.locations.postValue(getLocations());
	}
}
