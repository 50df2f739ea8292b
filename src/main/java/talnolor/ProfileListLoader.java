/*
 * Rebuilds the request profile list from storage. It deserializes the string under each storage
 * key except the active profile marker, stores the new list in the repository, and posts a
 * read-only view of it to the profile live data.
 */
package talnolor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

public final class ProfileListLoader implements Runnable {
    public final RequestProfileRepository owner;

    public ProfileListLoader(RequestProfileRepository requestProfileRepository) {
        this.owner = requestProfileRepository;
    }

    @Override
    public final void run() {
        ArrayList arrayList = new ArrayList();
        Iterator it = ((HashSet<String>) this.owner.storage.getKeys()).iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            // the active profile marker shares the storage but is no profile
            if (!key.equals("activeRequestProfile")) {
                RequestProfileRepository requestProfileRepository = this.owner;
                arrayList.add(requestProfileRepository.serializer.deserialize(requestProfileRepository.storage.getString(key)));
            }
        }
        RequestProfileRepository requestProfileRepository2 = this.owner;
        requestProfileRepository2.profiles = arrayList;
        // Observers get an unmodifiable view over the same list now held in profiles; postValue
        // lets this be called from a background thread.
        requestProfileRepository2.profilesLiveData.postValue(Collections.unmodifiableList(arrayList));
    }
}
