package talnolor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PushLineList {
	public final List<PidStatisticsAbo> items;

	public PushLineList(List<PidStatisticsAbo> list) {
		this.items = list;
	}

	/**
	 * Returns a new list of items matching the type, sorted; the backing list is left unchanged.
	 */
	public final ArrayList getItemsOfType(String str) {
		ArrayList arrayList = new ArrayList();
		for (PidStatisticsAbo pidStatisticsAbo : this.items) {
			if (str.equals(pidStatisticsAbo.type)) {
				arrayList.add(pidStatisticsAbo);
			}
		}
		Collections.sort(arrayList, new SortComparator(1));
		return arrayList;
	}

	/**
	 * Returns the type of the first item whose key matches, or null when none matches.
	 */
	public final String findValue(String str) {
		for (PidStatisticsAbo pidStatisticsAbo : this.items) {
			if (str.equals(pidStatisticsAbo.key)) {
				return pidStatisticsAbo.type;
			}
		}
		return null;
	}
}
