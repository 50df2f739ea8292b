/*
 * Sets the ktor client's User-Agent value from UserAgentUtils for the given context.
 */
package talnolor

import android.content.Context

import de.talnolor.utils.UserAgentUtils

import io.ktor.client.plugins.UserAgent

class UserAgentConfigurator(val context: Context) : Function1<UserAgent.Config, Unit> {

    override fun invoke(c: UserAgent.Config) {
        c.agent = UserAgentUtils.getUserAgent(context)
    }
}
