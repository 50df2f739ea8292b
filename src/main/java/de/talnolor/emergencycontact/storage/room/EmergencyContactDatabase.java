package de.talnolor.emergencycontact.storage.room;

import talnolor.AppDatabase;
import talnolor.EmergencyContactDao;

public abstract class EmergencyContactDatabase extends AppDatabase {

    public abstract EmergencyContactDao getEmergencyContactDao();

    /**
     * Starts as null; nothing in this class assigns it.
     */
    public static EmergencyContactDatabase instance = null;
}
