/*
 * Inflates its own content template layout into the ContentTemplateView base. It then collects the
 * four text modules, the external content button and the divider, which the base type uses through
 * the overridden properties. All of these are found by id in the inflated layout.
 */
package de.talnolor.ui.view

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.activity.ComponentActivity
import de.talnolor.common.R
import talnolor.TextContentModule

class ContentTemplateBookeeView(
    context: ComponentActivity
) : ContentTemplateView(context, null) {

    override val contentModules: List<TextContentModule>
    override val externalContentButton: Button?
    override val dividerView: View?

    init {
        LayoutInflater.from(context).inflate(R.layout.haf_view_content_template_bookee, this, true)
        // The modules are listed in a fixed order: charge level, pricing, address, then image.
        contentModules = listOf<TextContentModule>(
            findViewById(R.id.content_module_charge_level),
            findViewById(R.id.content_module_pricing),
            findViewById(R.id.content_module_address),
            findViewById(R.id.content_module_image)
        )

        externalContentButton = findViewById(R.id.button_external_content)
        dividerView = findViewById(R.id.divider)
    }
}
