package de.talnolor.data.request.options.model;

/**
 * Option whose values are integers: either a fixed list of values (an enum) or a range from
 * {@code minValue} to {@code maxValue} in steps of {@code step}; a missing bound leaves that side open.
 */
public class IntRequestOption extends EnumerableRequestOption<Integer> {

    private Integer minValue;
    private Integer maxValue;
    private Integer step;

    public IntRequestOption() {

    }

    /**
     * Enum options accept their listed values; other values must be integers within the bounds.
     */
    @Override
    public boolean checkValue(Object value) {
        if (isEnum()) {
            return super.checkValue(value);
        }
        if (!(value instanceof Integer)) {
            return false;
        }
        int intValue = (Integer) value;
        return (minValue == null || intValue >= minValue) && (maxValue == null || intValue <= maxValue);
    }

    public Integer getMinValue() {
        return minValue;
    }

    public Integer getMaxValue() {
        return maxValue;
    }

    public Integer getStep() {
        return step;
    }
}
