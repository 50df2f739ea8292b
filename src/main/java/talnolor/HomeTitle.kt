package talnolor

import android.content.Context

/**
 * The title the map planner shows when it stands in for the home screen ([MapPlannerScreen] builds it lazily
 * from the home navigation title).
 */
class HomeTitle(val context: Context?, val title: String?)
