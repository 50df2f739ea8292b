package talnolor

import android.view.View

/**
 * Clicks of the paging buttons of connection lists, selected by [kind]; 11 loads the later
 * connections of the kids app overview ([target]).
 */
class SwitchingClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            else -> (target as KidsAppOverviewScreen).obtainViewModel().searchRepository.loadMore()
        }
    }
}
