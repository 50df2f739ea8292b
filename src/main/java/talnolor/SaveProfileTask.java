/*
 * Persists the active request profile. A non-null profile is serialized and stored under
 * "activeRequestProfile", while a null profile removes that key, so null means no active profile.
 */
package talnolor;

public final class SaveProfileTask implements Runnable {
    public final RequestProfile profile;
    public final RequestProfileRepository store;

    public SaveProfileTask(RequestProfileRepository requestProfileRepository, RequestProfile requestProfile) {
        this.store = requestProfileRepository;
        this.profile = requestProfile;
    }

    @Override
    public final void run() {
        RequestProfile requestProfile = this.profile;
        if (requestProfile != null) {
            RequestProfileRepository requestProfileRepository = this.store;
            // Uses the repository's own serializer and storage, so stored values match what the
            // repository writes.
            requestProfileRepository.storage.putString("activeRequestProfile", requestProfileRepository.serializer.serialize(requestProfile));
            return;
        }
        this.store.storage.remove("activeRequestProfile");
    }
}
