package talnolor

import android.os.Bundle

/**
 * Builds the arguments of a [TariffListScreen]; further extras can be put into [arguments]
 * directly.
 */
class TariffListArguments {

    val arguments = Bundle()

    /** The connection whose tariffs are listed, in the JSON form the screen reads back. */
    fun setConnection(connection: Connection) {
        arguments.putString(
            "de.talnolor.tariff.TariffListScreen.EXTRA_CONNECTION",
            JsonSerializers.connectionToJson(connection)
        )
    }
}
