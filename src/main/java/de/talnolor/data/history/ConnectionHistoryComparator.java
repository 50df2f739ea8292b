/*
 * Orders connection history items so that items that are not expired come before expired ones.
 * Items that are not expired sort by earliest departure, then arrival, then location names.
 * Expired items sort by latest arrival first, then latest departure, then names.
 */
package de.talnolor.data.history;

import de.talnolor.utils.comparison.AlphanumComparator;

import talnolor.Connection;
import talnolor.TalnolorDateTime;

import java.util.Comparator;

/**
 * Comparator to sort {@link ConnectionHistoryItem} depending on their properties (expired, departure time, arrival time, ...)
 */
public class ConnectionHistoryComparator implements Comparator<HistoryItem<Connection>> {

	public static int compareArrivalTime(Connection con1, Connection con2) {
		// Each arrival instant combines the connection's date with the arrival stop's time before
		// the two are compared.
		TalnolorDateTime lastArrival1 = con1.getDate().copyWithTime(con1.getArrivalStop().getArrivalTime());
		TalnolorDateTime lastArrival2 = con2.getDate().copyWithTime(con2.getArrivalStop().getArrivalTime());

		return lastArrival1.compareTo(lastArrival2);
	}

	public static int compareDepartureTime(Connection con1, Connection con2) {
		// The day counts decide first; only when both connections share a day does the difference
		// of the departure stops' times decide, and its sign gives the order.
		int departureDaysDiff = con1.getDate().getDaysSince1980() - con2.getDate().getDaysSince1980();

		return departureDaysDiff == 0 ? con1.getDepartureStop().getDepartureTime() - con2.getDepartureStop().getDepartureTime() : departureDaysDiff;
	}

	public static int compareLocationNames(Connection con1, Connection con2) {
		String firstName1 = con1.getDepartureStop().getLocation().getName();
		String firstName2 = con2.getDepartureStop().getLocation().getName();
		// Departure location names decide first; arrival names are compared only on a tie, both
		// with AlphanumComparator.
		int sorted = new AlphanumComparator().compare(firstName1, firstName2);

		if (sorted == 0) {
			String lastName1 = con1.getArrivalStop().getLocation().getName();
			String lastName2 = con2.getArrivalStop().getLocation().getName();
			sorted = new AlphanumComparator().compare(lastName1, lastName2);
		}

		return sorted;
	}

	@Override
	public int compare(HistoryItem<Connection> item1, HistoryItem<Connection> item2) {
		// An item that is not a ConnectionHistoryItem compares as equal to anything, so the sort
		// leaves its placement undecided.
		if (!(item1 instanceof ConnectionHistoryItem) || !(item2 instanceof ConnectionHistoryItem)) {
			return 0;
		}

		int result = 0;

		ConnectionHistoryItem chi1 = (ConnectionHistoryItem) item1;
		ConnectionHistoryItem chi2 = (ConnectionHistoryItem) item2;

		if (chi1.isExpired()) {
			if (chi2.isExpired()) {
				// both connections expired -> sorted by last valid arrival time
				Connection con1 = chi1.getData();
				Connection con2 = chi2.getData();

				// Negated so the most recent arrival comes first among expired items; the
				// departure tiebreak below is negated the same way.
				result = -compareArrivalTime(con1, con2);

				if (result == 0) {
					result = -compareDepartureTime(con1, con2);
				}

				if (result == 0) {
					result = compareLocationNames(con1, con2);
				}
			} else {
				// only chi1 expired -> move below chi2
				result = 1;
			}
		} else {
			if (chi2.isExpired()) {
				// only chi2 expired -> move above chi1
				result = -1;
			} else {
				// nothing expired -> sort by first departure time
				Connection con1 = chi1.getData();
				Connection con2 = chi2.getData();

				result = compareDepartureTime(con1, con2);
				if (result == 0) {
					result = compareArrivalTime(con1, con2);
				}

				if (result == 0) {
					result = compareLocationNames(con1, con2);
				}
			}
		}

		return result;
	}
}
