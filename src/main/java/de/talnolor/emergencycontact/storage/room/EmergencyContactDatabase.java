/*
 * Declares the Room database for emergency contacts, exposing its DAO and a shared static instance
 * field.
 */
package de.talnolor.emergencycontact.storage.room;

import androidx.room.RoomDatabase;
import talnolor.EmergencyContactDao;

public abstract class EmergencyContactDatabase extends RoomDatabase {

    public abstract EmergencyContactDao getEmergencyContactDao();

    public static EmergencyContactDatabase instance = null;
}
