package talnolor

import android.widget.TextView

import de.talnolor.spf.R

/**
 * Shows the end ride info for the received vehicle type and picks the matching end ride dialog text.
 */
class EndRideInfoUpdater(val owner: EmobilEndRideFragment, val textView: TextView) : (VehicleType?) -> Unit {
    override fun invoke(vehicle: VehicleType?) {
        val textRes: Int
        // Null or any type other than TYPE_PEDELEC gets the car texts.
        if (VehicleType.TYPE_PEDELEC == vehicle) {
            textRes = R.string.haf_xbook_emobil_pedelec_end_ride_info
            // Stored on the fragment for its end ride dialog.
            owner.dialogTextResId = R.string.haf_xbook_emobil_pedelec_end_ride_dialog_text
        } else {
            owner.dialogTextResId = R.string.haf_xbook_emobil_car_end_ride_dialog_text
            textRes = R.string.haf_xbook_emobil_car_end_ride_info
        }
        // vehicleCode fills the string's format argument; without a booking, null is passed.
        textView.text = owner.resources.getString(textRes, owner.viewModel.order.value?.vehicleCode)
    }
}
