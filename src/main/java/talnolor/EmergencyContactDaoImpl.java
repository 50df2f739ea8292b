/*
 * Writes and reads emergency contacts through Room. Insert, delete and update each run their
 * adapter over all given contacts inside one transaction on the calling thread, and reading gives
 * live data whose query reruns when the table changes. The insertion path turns each contact's
 * picture into a storage id through the database's DrawableBitmapCache converter, which the DAO
 * fetches on first use and then keeps. Each write first asserts that it is not inside a suspending
 * transaction.
 */
package talnolor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;

import java.util.List;

/**
 * Room access to the table {@code emergency_contact}. The contact picture is stored through the database's
 * {@link DrawableBitmapCache} type converter as a bitmap storage id.
 */
public final class EmergencyContactDaoImpl implements EmergencyContactDao {
    public final EmergencyContactDatabase db;

    private final EntityInsertionAdapter<EmergencyContact> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<EmergencyContact> deletionAdapter;
    private final EmergencyContactUpdateAdapter updateAdapter;
    private DrawableBitmapCache drawableBitmapCache;

    public EmergencyContactDaoImpl(EmergencyContactDatabase db) {
        this.db = db;
        // With OR ABORT, a conflicting row, such as a taken uid, makes the insert throw.
        this.insertionAdapter = new EntityInsertionAdapter<EmergencyContact>(db) {
            @Override
            protected String createQuery() {
                // uid 0 means "not stored yet", so the row gets a new id.
                return "INSERT OR ABORT INTO `emergency_contact` (`uid`,`phone_number`,`name`,`bitmap_storage_id`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, EmergencyContact contact) {
                // The binding indexes follow the column list: 1 uid, 2 phone number, 3 name, 4
                // bitmap storage id.
                statement.bindLong(1, contact.getUid());
                if (contact.getPhoneNumber() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, contact.getPhoneNumber());
                }
                if (contact.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, contact.getName());
                }
                // The converter stores the picture and gives its id. It is reached through the
                // outer DAO, so the first insert also fetches the converter.
                statement.bindLong(4, getConverter(EmergencyContactDaoImpl.this).fromDrawable(contact.getStorageDrawable()));
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<EmergencyContact>(db) {
            @Override
            protected String createQuery() {
                // Rows match by uid only, so a contact with no stored row deletes nothing.
                return "DELETE FROM `emergency_contact` WHERE `uid` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, EmergencyContact contact) {
                statement.bindLong(1, contact.getUid());
            }
        };
        this.updateAdapter = new EmergencyContactUpdateAdapter(this, db);
    }

    /** The converter that turns a bitmap storage id into a drawable. */
    public static DrawableBitmapCache getConverters(EmergencyContactDaoImpl dao) {
        return getConverter(dao);
    }

    /** The converter that stores a drawable and gives its bitmap storage id. */
    public static synchronized DrawableBitmapCache getConverter(EmergencyContactDaoImpl dao) {
        // The method locks the class, so concurrent first calls fetch the converter once and every
        // later call gets the same instance.
        if (dao.drawableBitmapCache == null) {
            dao.drawableBitmapCache = dao.db.getTypeConverter(DrawableBitmapCache.class);
        }
        return dao.drawableBitmapCache;
    }

    @Override
    public void insert(EmergencyContact... contacts) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // If one contact fails, setTransactionSuccessful is skipped and endTransaction rolls
            // back the whole call, so none of its contacts is stored.
            insertionAdapter.insert(contacts);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delete(EmergencyContact... contacts) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            deletionAdapter.handleMultiple(contacts);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void update(EmergencyContact... contacts) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            updateAdapter.handleMultiple(contacts);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public LiveData<List<EmergencyContact>> getContacts() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `emergency_contact`", 0);
        // The query takes no arguments, hence the count 0. Because inTransaction is false, the
        // loader's query runs outside a transaction, and each write to emergency_contact makes the
        // live data load the list again.
        return db.getInvalidationTracker().createLiveData(new String[]{"emergency_contact"}, false, new EmergencyContactLoader(this, query));
    }
}
