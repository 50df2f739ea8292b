package talnolor;

import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

import java.util.ArrayList;

/**
 * Room access to the table {@code ShortcutCandidate}: the places and requests the user opened,
 * ranked for the launcher's dynamic shortcuts.
 */
public interface ShortcutCandidateDao {
    ShortcutCandidate findByTypeAndKey(ShortcutType type, String key);

    ArrayList findBySystemIds(ArrayList systemIds);

    void insertAll(ShortcutCandidate... shortcutCandidates);

    /** Deletes the candidate of this type and key. */
    void updateByTypeAndKey(ShortcutType type, String key);

    int deleteByType(ShortcutType candidateType);

    ArrayList getTopCandidates();

    void markRegistered(ArrayList systemIds);

    void deleteStale(ArrayList activeSystemIds);
}
