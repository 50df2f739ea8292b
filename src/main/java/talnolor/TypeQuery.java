package talnolor;

import java.util.Map;

/**
 * Parsed request parameters with an id and a single numeric product type, or -1 when the type is
 * absent, non-numeric or mixed.
 */
public final class TypeQuery {

    public Map<String, String> params;
    public final int id;
    public final int type;

    public TypeQuery(Map params) {
        this.params = params;
        this.id = IdGenerator.next();

        // Only a numeric type that is the same in every comma separated entry is used, otherwise -1
        String value = this.params.get("type");
        int t = -1;
        if (value != null) {
            String[] types = value.split(",");
            String type = types[0];
            // Accepts an optional leading plus, so "+5,+5" gives 5 but "5,+5" gives -1.
            if (type.matches("\\+?\\d+")) {
                boolean isSingleType = true;
                for (String oneType : types) {
                    if (!oneType.equals(type)) {
                        isSingleType = false;
                        break;
                    }
                }
                if (isSingleType) {
                    try {
                        t = Integer.parseInt(type);
                    } catch (NumberFormatException e) {
                        // Out of int range, so the type stays -1
                    }
                }
            }
        }
        this.type = t;
    }
}
