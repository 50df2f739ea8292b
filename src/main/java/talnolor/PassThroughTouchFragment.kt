/*
 * Fragment that inflates no layout: its view is a plain View created in code, sized to match its
 * parent and tagged with R.id.tag_pass_touches_through set to true.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.talnolor.spf.R

class PassThroughTouchFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = View(context)
        view.setTag(R.id.tag_pass_touches_through, true)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return view
    }
}
