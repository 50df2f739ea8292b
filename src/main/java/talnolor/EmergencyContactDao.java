/*
 * Stores emergency contacts: insert, delete and update take any number of contacts, and
 * getContacts returns them as LiveData.
 */
package talnolor;

import androidx.lifecycle.LiveData;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import java.util.List;

public interface EmergencyContactDao {
    void insert(EmergencyContact... contacts);

    void delete(EmergencyContact... contacts);

    void update(EmergencyContact... contacts);

    LiveData<List<EmergencyContact>> getContacts();
}
