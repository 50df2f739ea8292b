/*
 * Carries origin, destination, date and tariff context for a tariff request, and implements
 * Parcelable by hand. writeToParcel and the creator must use the same field order: origin and
 * destination travel as serialized strings, the date as epoch milliseconds with -1 meaning no
 * date, and then the context string.
 */
package talnolor

import android.os.Parcel
import android.os.Parcelable
import de.talnolor.data.Location

data class TalnolorTariffRequestParams(
    val origin: Location?,
    val destination: Location?,
    val date: TalnolorDateTime?,
    var tariffContext: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(origin?.serialize())
        dest.writeString(destination?.serialize())
        // On reading, any value of -1 or less becomes a null date, so a date at or before -1 epoch
        // millis comes back as null, just as a missing date does.
        dest.writeLong(date?.toEpochMillis() ?: -1)
        dest.writeString(tariffContext)
    }

    /**
     * Reads the fields in the order they were written; changing the order on only one side would
     * shift every later field.
     */
    private class TariffRequestParamsCreator : Parcelable.Creator<TalnolorTariffRequestParams> {
        override fun createFromParcel(source: Parcel): TalnolorTariffRequestParams {
            val origin = Location.deserialize(source.readString())
            val destination = Location.deserialize(source.readString())
            val date = source.readLong()
            return TalnolorTariffRequestParams(
                origin, destination,
                date.takeIf { it > -1 }?.let { TalnolorDateTime().apply { setMillis(it) } },
                source.readString()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<TalnolorTariffRequestParams>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TalnolorTariffRequestParams> = TariffRequestParamsCreator()
    }
}
