/*
 * A comparator that sorts values by their position in a given list, and falls back to natural
 * order when neither value is in the list.
 */
package de.talnolor.utils;

import java.util.Comparator;
import java.util.List;

/**
 * Can be used to order instances according to a specific ordering
 */
public class SpecificOrderingComparator<T extends Comparable<T>> implements Comparator<T> {

    /**
     * Positions come from indexOf, so the first occurrence of a duplicate counts.
     */
    public final List<T> order;

    public SpecificOrderingComparator(List<T> order) {
        this.order = order;
    }

    @Override
    public int compare(T ov1, T ov2) {
        int res;
        int posOv1 = order.indexOf(ov1);
        int posOv2 = order.indexOf(ov2);

        if (posOv1 == -1 && posOv2 == -1) {
            res = ov1.compareTo(ov2);
        } else {
            // An unlisted value has index -1 and sorts before every listed one. For example, with
            // order [B, A], compare(A, B) is 1 - 0 = 1, so A comes after B, and an unlisted X
            // compared with A gives -1 - 1 = -2.
            res = posOv1 - posOv2;
        }

        return res;
    }

}
