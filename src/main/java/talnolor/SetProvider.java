package talnolor;

import java.util.Set;

/**
 * Supplies a set of string values.
 */
public interface SetProvider {
    Set<String> getValues();
}
