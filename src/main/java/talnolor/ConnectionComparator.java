/*
 * Orders Connection objects for sorting. A connection whose id is "MASTERCON-0" always comes
 * first. The other connections are ordered by the chosen sort type, and ties fall back to a
 * comparison of arrival and departure times. Each time is compared as the connection's date
 * combined with the stop's time, so connections on different dates are ordered by full date and
 * time.
 */
package talnolor;

import de.talnolor.data.TalnolorDataTypes;

import java.util.Comparator;

public final class ConnectionComparator implements Comparator {

	public final TalnolorDataTypes.ConnectionSortType sortType;
	public final boolean reverseOrder;

	public ConnectionComparator(TalnolorDataTypes.ConnectionSortType connectionSortType,
	                            boolean reverseOrder) {
		sortType = connectionSortType;
		this.reverseOrder = reverseOrder;
	}

	/**
	 * The result comes from comparing the two departure date-times, so a negative value means the
	 * first connection departs earlier.
	 */
	public static int compareByDeparture(Connection connection1, Connection connection2) {
		int cmp;
		cmp = connection1.getDate().copyWithTime(connection1.getDeparture()
				.getDepartureTime()).compareTo(
				connection2.getDate().copyWithTime(connection2.getDeparture()
						.getDepartureTime()));

		return cmp;
	}

	/**
	 * With reverseOrder set, departure is compared first and arrival only breaks ties. Otherwise
	 * arrival is compared first and departure breaks ties. The flag only swaps which time decides
	 * first; it never flips the sign of the result.
	 */
	public final int compareByArrival(Connection connection1, Connection connection2) {
		int cmp = 0;
		if (reverseOrder) {
			cmp = compareByDeparture(connection1, connection2);
		}
		if (cmp == 0) {
			cmp = connection1.getDate().copyWithTime(connection1.getArrival()
					.getArrivalTime()).compareTo(
					connection2.getDate().copyWithTime(
							connection2.getArrival().getArrivalTime()));
		}
		if (!reverseOrder && cmp == 0) {
			cmp = compareByDeparture(connection1, connection2);
		}
		return cmp;
	}


	@Override
	public final int compare(Object first, Object second) {
		int cmp = 0;
		Connection c1 = (Connection) first;
		Connection c2 = (Connection) second;
		// If both connections carry this id, cmp stays 0.
		if ("MASTERCON-0".equals(c1.getId())) {
			if (!"MASTERCON-0".equals(c2.getId())) {
				cmp = -1;
			}
		} else if ("MASTERCON-0".equals(c2.getId())) {
			cmp = 1;
		} else {
			switch (sortType) {
				case TIME_AUTO:
					cmp = compareByArrival(c1, c2);
					break;
				// A shorter duration sorts first. For example, durations 75 and 90 give -15.
				case DURATION:
					cmp = c1.getDuration()
							- c2.getDuration();
					break;
				case COMFORT:
					cmp = c1.getComfortRank() - c2.getComfortRank();
					break;
				// Sort types not handled here leave cmp at 0, so the arrival fallback below
				// decides.
				default:
					break;
			}
			// TIME_AUTO has already compared arrival, so the fallback is skipped for it.
			if ((cmp == 0)
					&& (sortType != TalnolorDataTypes.ConnectionSortType.TIME_AUTO)) {
				cmp = compareByArrival(c1, c2);
			}
		}
		return cmp;
	}
}
