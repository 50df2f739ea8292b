package talnolor

import android.content.Context

/**
 * Gives the repository that departure and arrival boards are loaded from.
 */
object StationTableRepositoryFactory {
    @JvmStatic
    fun createRepository(context: Context): StationTableRepository = HciStationTableRepository(context)
}
