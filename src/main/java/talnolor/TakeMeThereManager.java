package talnolor;

import android.graphics.Bitmap;

import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import talnolor.KeyValueStore;
import androidx.lifecycle.MutableLiveData;

/**
 * Keeps one saved location per title, spread over four preference stores keyed by that title:
 * serialized location, icon, list position and numeric id.
 */
public final class TakeMeThereManager {
	public final AvatarBitmapCache bitmapCache;
	public final MutableLiveData<List<SearchHistoryItem>> locations;
	public final KeyValueStore locationStore;
	public final KeyValueStore iconStore;
	public final KeyValueStore positionStore;
	public final KeyValueStore idStore;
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
		// Only titles with a stored location are loaded; the list is sorted and positions are then
		// renumbered, so gaps or duplicates in stored positions are closed up.
		ArrayList items = new ArrayList<>();
		for (String str : (HashSet<String>) this.locationStore.getKeys()) {
			SearchHistoryItem a = loadLocation(str);
			if (a != null) {
				items.add(a);
			}
		}
		Collections.sort(items, new LocationComparator());
		this.list = new ArrayList<>();
		for (SearchHistoryItem item : (ArrayList<SearchHistoryItem>) items) {
			this.list.add(item.title);
		}
		// Rewrites the stored position of any entry whose saved value differs from its index in
		// the sorted list.
		saveOrder();
		this.locations.postValue(items);
	}

	/**
	 * An entry is rewritten only when its stored position differs from its index, so calling this
	 * with nothing changed writes nothing.
	 */
	public final void saveOrder() {
		for (int i = 0; i < this.list.size(); i++) {
			SearchHistoryItem a = loadLocation((String) this.list.get(i));
			if (a != null && a.flags != i) {
				a.flags = i;
				String str = a.title;
				this.locationStore.putString(str, a.location.serialize());
				this.positionStore.putString(str, String.valueOf(a.flags));
				String key = a.title;
				String string = this.iconStore.getString(key);
				int i2;
				// A cached bitmap is referenced as "@" plus a hex id, for example "@1f" for id 31;
				// an unparsable or non-positive id releases nothing.
				if (string != null && string.startsWith("@")) {
					try {
						i2 = Integer.parseInt(string.substring(1), 16);
					} catch (NumberFormatException e) {
						i2 = 0;
					}
				} else {
					i2 = 0;
				}
				if (i2 > 0) {
					this.bitmapCache.remove(i2);
				}
				// The old icon entry is dropped first, so an item with no subtitle, image or label
				// ends up with no icon entry at all.
				this.iconStore.remove(key);
				String str2 = a.subtitle;
				if (str2 != null) {
					this.iconStore.putString(key, str2);
				} else {
					Bitmap bitmap = a.image;
					if (bitmap != null) {
						// A new bitmap id is taken on every rewrite, and the earlier one was
						// released above.
						int bitmapId = this.bitmapCache.add(bitmap);
						this.iconStore.putString(key, StringBuilderFactory.newStringBuilder("@").append(Integer.toHexString(bitmapId)).toString());
					} else {
						String label = a.label;
						if (label != null) {
							this.iconStore.putString(key, "$" + label);
						}
					}
				}
				saveEntry(a);
			}
		}
	}

	/**
	 * A type of -1 marks an entry without an id; it gets the next counter value, and the counter
	 * is read and bumped under the lock so two entries never share an id.
	 */
	public final void saveEntry(SearchHistoryItem aVar) {
		if (aVar.type == -1) {
			int i;
			synchronized (this) {
				String currentId = this.idStore.getString("TakeMeThereStore.current_id");
				i = 0;
				try {
					// A missing or unparsable counter gives 0, so the first id handed out is 0.
					i = Integer.parseInt(currentId) + 1;
				} catch (NumberFormatException e) {
				}
				this.idStore.putString("TakeMeThereStore.current_id", String.valueOf(i));
			}
			aVar.type = i;
		}
		this.idStore.putString(aVar.title, String.valueOf(aVar.type));
	}

	/**
	 * Returns entries in list order and skips titles whose stored location has disappeared.
	 */
	public final ArrayList getLocations() {
		ArrayList arrayList = new ArrayList<>();
		for (int i = 0; i < this.list.size(); i++) {
			SearchHistoryItem a = loadLocation((String) this.list.get(i));
			if (a != null) {
				arrayList.add(a);
			}
		}
		return arrayList;
	}

	public final SearchHistoryItem loadLocation(String str) {
		String string = this.locationStore.getString(str);
		String str2 = null;
		if (string == null) {
			return null;
		}
		SearchHistoryItem aVar = new SearchHistoryItem();
		aVar.title = str;
		int defaultPosition = -1;
		int i = -1;
		try {
			// A missing or unparsable id leaves -1, and saveEntry then assigns a fresh id and
			// stores it.
			i = Integer.parseInt(this.idStore.getString(str));
		} catch (NumberFormatException e) {
		}
		if (i == -1) {
			saveEntry(aVar);
		} else {
			aVar.type = i;
		}
		aVar.location = Location.deserialize(this.locationStore.getString(str));
		// icon entries: "@<hex>" references a cached bitmap, "$<text>" a label, anything else is stored as is
		String string2 = this.iconStore.getString(aVar.title);
		int i2 = 0;
		if (string2 != null && string2.startsWith("@")) {
			try {
				i2 = Integer.parseInt(string2.substring(1), 16);
			} catch (NumberFormatException e) {
			}
		}
		if (string2 != null && string2.startsWith("$")) {
			str2 = string2.substring(1);
		}
		// A positive bitmap id wins over a "$" label; any other value, including null, becomes the
		// subtitle.
		if (i2 > 0) {
			aVar.image = this.bitmapCache.load(i2);
		} else if (str2 != null) {
			aVar.label = str2;
		} else {
			aVar.subtitle = string2;
		}
		String string3 = this.positionStore.getString(str);
		// A missing position gives -1; a non-numeric stored value throws here.
		aVar.flags = string3 != null ? Integer.parseInt(string3) : defaultPosition;
		return aVar;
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
		this.list.remove(key);
		saveOrder();
		this.locations.postValue(getLocations());
	}
}
