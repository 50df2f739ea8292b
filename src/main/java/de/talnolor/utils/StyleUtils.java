/*
 * Picks line styles for drawn routes. Both methods read the PERL_WALK_DOTTED flag, which defaults
 * to true.
 */
package de.talnolor.utils;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;

import talnolor.FootwaySection;
import talnolor.AppConfig;

public class StyleUtils {

    public static TalnolorDataTypes.LineStyle getChangeLineStyle() {
        return AppConfig.instance.getBoolean("PERL_WALK_DOTTED", true) ? TalnolorDataTypes.LineStyle.DOTTED : TalnolorDataTypes.LineStyle.SOLID;
    }

    public static TalnolorDataTypes.LineStyle getIvLineStyle(FootwaySection section) {
        // No section means no line at all.
        if (section == null) {
            return TalnolorDataTypes.LineStyle.NONE;
        }

        TalnolorDataTypes.IVGisType type = section.getType();
        // Only walk and transfer sections can be dotted, and only with the flag on; every other
        // type is solid.
        if ((type == TalnolorDataTypes.IVGisType.WALK || type == TalnolorDataTypes.IVGisType.TRANSFER) && AppConfig.instance.getBoolean("PERL_WALK_DOTTED", true)) {
            return TalnolorDataTypes.LineStyle.DOTTED;
        } else {
            return TalnolorDataTypes.LineStyle.SOLID;
        }
    }
}
