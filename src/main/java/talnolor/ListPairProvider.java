/*
 * Extends KeyProvider with two accessors, each returning an untyped ArrayList.
 */
package talnolor;

import java.util.ArrayList;

public interface ListPairProvider<T> extends KeyProvider {
    ArrayList getFirstList();

    ArrayList getSecondList();
}
