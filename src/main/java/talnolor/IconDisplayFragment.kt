package talnolor

import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData

/**
 * A screen that shows an icon picked elsewhere; a picked icon is posted to its model
 * (DispatchingListener.onIconChanged).
 */
interface IconDisplayFragment {
    val viewModel: IconModel

    interface IconModel {
        val icon: MutableLiveData<Drawable>
    }
}
