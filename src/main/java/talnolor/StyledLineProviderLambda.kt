/*
 * Function object that, on each invocation, builds a details StyledLineResourceProvider from the
 * captured context and journey.
 */
package talnolor

import android.content.Context
import de.talnolor.data.Journey
import de.talnolor.utils.StyledLineResourceProvider

class StyledLineProviderLambda(
    private val context: Context,
    private val journey: Journey,
) : () -> StyledLineResourceProvider {
    override fun invoke(): StyledLineResourceProvider {
        return StyledLineResourceProvider.forDetails(context, journey)
    }
}
