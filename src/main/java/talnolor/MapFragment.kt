package talnolor

import androidx.fragment.app.Fragment

/** Map screen whose shown time can be picked; [initialTime] is the picked time, null for now. */
open class MapFragment : Fragment() {
    @JvmField
    var initialTime: TalnolorDateTime? = null
}
