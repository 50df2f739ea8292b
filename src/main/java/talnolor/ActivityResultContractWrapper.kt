/*
 * Adapts a ContactsPermissionLauncher to a ResultContract taking Unit: createIntent ignores its
 * own input and uses contract.input with contract.context, and parseResult forwards unchanged.
 */
package talnolor

import android.content.Intent
import android.content.Context

class ActivityResultContractWrapper(val contract: ContactsPermissionLauncher<Any?, Any?>) :
    ResultContract<Unit, Any?>() {
    override fun createIntent(context: Context, input: Unit): Intent {
        return contract.context.createIntent(context, contract.input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?) =
        contract.context.parseResult(resultCode, intent)
}
