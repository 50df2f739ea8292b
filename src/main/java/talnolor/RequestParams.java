package talnolor;

import de.talnolor.data.Location;
import de.talnolor.data.ProductFilter;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.model.RequestOptionMap;
import de.talnolor.utils.ByteArrayTools;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the search requests ({@link ConnectionRequest}, {@link RequestOptions},
 * {@link TrainSearchRequest}): start location, request time, departure/arrival and the request
 * options. A request travels as newline-separated {@code key=value} lines whose first line
 * {@code type=0/1/2} names the subclass; {@link #parse(String)} reads it back.
 */
public abstract class RequestParams {

    /** Version written with every serialized request, read back by {@link #readVersion(Map)}. */
    public static final int VERSION = 3;

    /** Location search flags: leave addresses, coordinates or POIs out of the results. */
    public static final int EXCLUDE_ADDRESSES = 0x04;
    public static final int EXCLUDE_COORDINATES = 0x08;
    public static final int EXCLUDE_POIS = 0x10;

    private static final String KEY_START = "startLocation";
    private static final String OPTION_PREFIX = "option.";

    public Location start;

    /** The requested time; {@code null} means "now". */
    public TalnolorDateTime requestTime;

    public boolean isDeparture = true;

    /**
     * The product set the search is limited to, as the decimal bit mask text of
     * {@link de.talnolor.utils.TalnolorProductsUtils}; {@code null} or empty means no product filter.
     */
    protected String products;

    /** The option values set on this request, by option key. */
    protected final Map<String, Object> optionValues = new LinkedHashMap<>();

    protected RequestParams() {
    }

    protected RequestParams(Location start, TalnolorDateTime requestTime, boolean isDeparture) {
        this.start = start;
        this.requestTime = requestTime;
        this.isDeparture = isDeparture;
    }

    /**
     * Reads a request written by {@link #serialize(int)}; the {@code type} line picks the class.
     *
     * @return the request, or {@code null} for {@code null} input or an unknown type
     */
    public static RequestParams parse(String text) {
        if (text == null) {
            return null;
        }
        String type = ByteArrayTools.stringToMap(text).get("type");
        if ("0".equals(type)) {
            return deserialize(ConnectionRequest.class, text);
        } else if ("1".equals(type)) {
            return deserialize(RequestOptions.class, text);
        } else if ("2".equals(type)) {
            return deserialize(TrainSearchRequest.class, text);
        }
        return null;
    }

    /**
     * Creates a request of the given class from its serialized form through the class's
     * constructor taking the parameter map.
     *
     * @return the request, or {@code null} for {@code null} input
     */
    public static <T extends RequestParams> T deserialize(Class<T> cls, String text) {
        if (text == null) {
            return null;
        }
        try {
            return cls.getConstructor(Map.class).newInstance(ByteArrayTools.stringToMap(text));
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalArgumentException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The version a parameter map was written with; maps without one count as version 0. */
    protected static int readVersion(Map<String, String> params) {
        String version = params.get("version");
        return version != null ? Integer.parseInt(version) : 0;
    }

    protected static void appendInt(StringBuilder sb, String key, int value) {
        sb.append(key).append('=').append(value).append('\n');
    }

    /** Appends {@code key=value}; a {@code null} value is left out. */
    protected static void appendString(StringBuilder sb, String key, String value) {
        if (value != null) {
            sb.append(key).append('=').append(value).append('\n');
        }
    }

    /**
     * Writes the shared fields, every location of {@link #toParameterMap(int)} and the option
     * values. Subclasses put their {@code type} line in front and their own fields after.
     *
     * @param flags bits that leave groups of parameters out (see the subclasses)
     */
    public String serialize(int flags) {
        StringBuilder sb = new StringBuilder(1024);
        appendInt(sb, "version", VERSION);
        for (Map.Entry<String, Location> entry : toParameterMap(flags).entrySet()) {
            appendString(sb, entry.getKey(), entry.getValue().serialize());
        }
        if (requestTime != null) {
            appendString(sb, "time", String.valueOf(requestTime.toEpochMillis()));
        }
        appendString(sb, "departure", isDeparture ? "1" : "0");
        appendString(sb, "products", products);
        for (Map.Entry<String, Object> entry : optionValues.entrySet()) {
            if (entry.getValue() != null) {
                appendString(sb, OPTION_PREFIX + entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return sb.toString();
    }

    /** Reads the shared fields back from a map of {@link #serialize(int)}. */
    protected void deserialize(Map<String, String> params) {
        String startText = params.get(KEY_START);
        if (startText != null && !startText.isEmpty()) {
            start = Location.deserialize(startText);
        }
        String time = params.get("time");
        requestTime = time != null ? new TalnolorDateTime(Long.parseLong(time)) : null;
        isDeparture = !"0".equals(params.get("departure"));
        products = params.get("products");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey().startsWith(OPTION_PREFIX)) {
                String key = entry.getKey().substring(OPTION_PREFIX.length());
                optionValues.put(key, toOptionValue(key, entry.getValue()));
            }
        }
    }

    /** Converts a stored option text to the type of the option's default value. */
    private Object toOptionValue(String key, String text) {
        RequestOption<?> option = getOptions().get(key);
        Object def = option != null ? option.getDefaultValue() : null;
        if (def instanceof Integer) {
            return Integer.valueOf(text);
        } else if (def instanceof Boolean) {
            return Boolean.valueOf(text);
        }
        return text;
    }

    /**
     * The locations of this request by parameter key ({@code startLocation}, ...), in the form
     * {@link #restoreLocations(Map)} takes back.
     */
    public LinkedHashMap<String, Location> toParameterMap(int flags) {
        LinkedHashMap<String, Location> map = new LinkedHashMap<>();
        if (start != null) {
            map.put(KEY_START, start);
        }
        return map;
    }

    /** Sets the locations of this request from a map as {@link #toParameterMap(int)} gives it. */
    public void restoreLocations(Map<String, Location> locations) {
        if (locations.containsKey(KEY_START)) {
            start = locations.get(KEY_START);
        }
    }

    /** The keys of the option values set on this request. */
    public java.util.Set<String> optionKeys() {
        return new java.util.HashSet<>(optionValues.keySet());
    }

    /** Drops every option value set on this request, so each option reads its default again. */
    public void resetToDefaults() {
        optionValues.clear();
    }

    /** The product filter this kind of request starts with. */
    public abstract ProductFilter getProductFilter();

    /** The product set as set on this request; {@code null} or empty for none. */
    public String getProducts() {
        return products;
    }

    /** Sets the product set (decimal bit mask text); {@code null} or empty clears it. */
    public void setProducts(String products) {
        this.products = products;
    }

    /** The bits of the options {@link #getProductFilter()} has checked by default. */
    public int getDefaultProducts() {
        int bits = 0;
        for (de.talnolor.data.ProductFilterOption option : getProductFilter().getOptions()) {
            if (option.getChecked()) {
                bits |= option.parseValue();
            }
        }
        return bits;
    }

    /** The product set the search uses: the one set, else the default selection of the filter. */
    public String getProductSet() {
        return products != null && !products.isEmpty()
                ? products
                : de.talnolor.utils.TalnolorProductsUtils.getProductSetAsString(getDefaultProducts());
    }

    /** Whether the request can be searched and kept in the history: it needs a start location. */
    public boolean isValid() {
        return start != null;
    }

    /** The name of the train searched for; none by default. */
    public String getTrainName() {
        return null;
    }

    /** The options this kind of request offers, by key; none by default. */
    public RequestOptionMap getOptions() {
        return new RequestOptionMap();
    }

    /**
     * The value of an option.
     *
     * @param withDefault whether to fall back to the option's default when it is not set
     */
    public Object getOption(String key, boolean withDefault) {
        Object value = optionValues.get(key);
        if (value == null && withDefault) {
            RequestOption<?> option = getOptions().get(key);
            if (option != null) {
                value = option.getDefaultValue();
            }
        }
        return value;
    }

    /**
     * Sets an option value; {@code null} clears it.
     *
     * @param check whether to drop a value the option does not accept
     */
    public void setOption(String key, Object value, boolean check) {
        if (value == null) {
            optionValues.remove(key);
            return;
        }
        if (check) {
            RequestOption<?> option = getOptions().get(key);
            if (option != null && !option.checkValue(value)) {
                return;
            }
        }
        optionValues.put(key, value);
    }

    /**
     * Sets the request time.
     *
     * @param time the new time, {@code null} for "now"
     * @param keepDate whether to take only the time of day from {@code time} and keep the date
     */
    public void setRequestTime(TalnolorDateTime time, boolean keepDate) {
        if (keepDate && time != null && requestTime != null) {
            TalnolorDateTime merged = new TalnolorDateTime(requestTime);
            merged.setField(java.util.Calendar.HOUR_OF_DAY, time.getField(java.util.Calendar.HOUR_OF_DAY));
            merged.setField(java.util.Calendar.MINUTE, time.getField(java.util.Calendar.MINUTE));
            requestTime = merged;
        } else {
            requestTime = time;
        }
    }
}
