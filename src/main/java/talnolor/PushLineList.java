package talnolor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PushLineList {
	public final List<PidStatisticsAbo> items;

	public PushLineList(List<PidStatisticsAbo> items) {
		this.items = items;
	}

	/**
	 * Returns a new list of items matching the type, sorted; the backing list is left unchanged.
	 */
	public final ArrayList getItemsOfType(String type) {
		ArrayList arrayList = new ArrayList();
		for (PidStatisticsAbo pidStatisticsAbo : this.items) {
			if (type.equals(pidStatisticsAbo.pid)) {
				arrayList.add(pidStatisticsAbo);
			}
		}
		Collections.sort(arrayList, new SortComparator(1));
		return arrayList;
	}

	/**
	 * Returns the type of the first item whose key matches, or null when none matches.
	 */
	public final String findValue(String name) {
		for (PidStatisticsAbo pidStatisticsAbo : this.items) {
			if (name.equals(pidStatisticsAbo.name)) {
				return pidStatisticsAbo.pid;
			}
		}
		return null;
	}
	/**
	 * The names (line node ids) of all items, each once, in list order.
	 */
	public final List<String> getUniqueIds() {
		ArrayList<String> ids = new ArrayList<>();
		for (PidStatisticsAbo pidStatisticsAbo : this.items) {
			if (pidStatisticsAbo.name != null && !ids.contains(pidStatisticsAbo.name)) {
				ids.add(pidStatisticsAbo.name);
			}
		}
		return ids;
	}

	/**
	 * The items of the given name (line node id), in list order.
	 */
	public final List<PidStatisticsAbo> filterByName(String name) {
		ArrayList<PidStatisticsAbo> result = new ArrayList<>();
		for (PidStatisticsAbo pidStatisticsAbo : this.items) {
			if (name.equals(pidStatisticsAbo.name)) {
				result.add(pidStatisticsAbo);
			}
		}
		return result;
	}

	/**
	 * The subscriptions kept for one line node: the same as {@link #filterByName(String)}.
	 */
	public final List<PidStatisticsAbo> getAbos(String name) {
		return filterByName(name);
	}
}
