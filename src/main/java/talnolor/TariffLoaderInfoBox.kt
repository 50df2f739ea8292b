package talnolor

import android.content.Context
import androidx.lifecycle.LiveData

/**
 * The tariffs of one tariff info box: its fare sets with its messages; fixed, so loading only ends the
 * loading state.
 */
class TariffLoaderInfoBox(context: Context, infoBox: TariffInfoBox) : TariffLoader(context) {

    override val state: LiveData<TariffList> = ValueLiveData(
        TariffList(
            tariffGroups = infoBox.fareSetList?.filterNotNull() ?: ArrayList(),
            externalLink = null,
            messages = ArrayList<Message?>(infoBox.messages)
        )
    )

    override val items: LiveData<List<TariffVariant>?> = ValueLiveData(null)
}
