package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.room.Room
import de.talnolor.emergencycontact.storage.room.EmergencyContact
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase

/**
 * Holds the one emergency contact database of the process; contact pictures are stored through
 * [DrawableBitmapCache].
 */
class EmergencyContactStore private constructor(context: Context) {

    private val database: EmergencyContactDatabase =
        Room.databaseBuilder(context, EmergencyContactDatabase::class.java, DATABASE_NAME)
            .addTypeConverter(DrawableBitmapCache(context))
            .build()

    /** All stored contacts; updated on every change of the table. */
    val contactList: LiveData<List<EmergencyContact>> = database.getEmergencyContactDao().contacts

    companion object {
        private const val DATABASE_NAME = "emergency_contacts"

        @Volatile
        private var instance: EmergencyContactStore? = null

        @JvmStatic
        fun getInstance(context: Context): EmergencyContactStore =
            instance ?: synchronized(this) {
                instance ?: EmergencyContactStore(context.applicationContext).also {
                    EmergencyContactDatabase.instance = it.database
                    instance = it
                }
            }
    }
}
