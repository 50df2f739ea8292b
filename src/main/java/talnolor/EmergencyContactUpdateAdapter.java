/*
 * Room update adapter that writes an EmergencyContact back to the emergency_contact table.
 * createQuery supplies the UPDATE statement, and bind fills its five placeholders from the entity,
 * matching the row by uid.
 */
package talnolor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;

public final class EmergencyContactUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * Supplies the type converter that turns the contact's stored drawable into the
     * bitmap_storage_id column value.
     */
    public final EmergencyContactDaoImpl converters;

    public EmergencyContactUpdateAdapter(final EmergencyContactDaoImpl converters, final EmergencyContactDatabase emergencyContactDatabase) {
        super(emergencyContactDatabase);
        this.converters = converters;
    }

    @Override
    public final void bind(final SupportSQLiteStatement sqlStatement, final Object entity) {
        final EmergencyContact emergencyContact = (EmergencyContact) entity;
        // Placeholders 1 to 4 are the SET values in column order, and placeholder 5 is the WHERE
        // uid, so the uid is bound twice.
        sqlStatement.bindLong(1, emergencyContact.getUid());
        // A null phone number or name is bound as SQL NULL, not as text.
        if (emergencyContact.getPhoneNumber() == null) {
            sqlStatement.bindNull(2);
        } else {
            sqlStatement.bindString(2, emergencyContact.getPhoneNumber());
        }
        if (emergencyContact.getName() == null) {
            sqlStatement.bindNull(3);
        } else {
            sqlStatement.bindString(3, emergencyContact.getName());
        }
        // The drawable is stored as a long id produced by the converter, not as image data.
        sqlStatement.bindLong(4, EmergencyContactDaoImpl.getConverter(this.converters).fromDrawable(emergencyContact.getStorageDrawable()));
        sqlStatement.bindLong(5, emergencyContact.getUid());
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation abort only this statement.
        return "UPDATE OR ABORT `emergency_contact` SET `uid` = ?,`phone_number` = ?,`name` = ?,`bitmap_storage_id` = ? WHERE `uid` = ?";
    }
}
