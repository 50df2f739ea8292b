package talnolor;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

/**
 * Room access for emergency contacts. Each write accepts any number of contacts at once.
 */
public interface EmergencyContactDao {
    void insert(EmergencyContact... contacts);

    void delete(EmergencyContact... contacts);

    void update(EmergencyContact... contacts);

    kn2 getContacts();
}
