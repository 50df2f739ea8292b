/*
 * Holds one JSON primitive value, stored as a String, Number or Boolean, and converts it on
 * demand. setValue turns a Character into a one-character String and passes every other value
 * through JsonParser.checkArgument. The getters derive booleans, numbers, strings and ints from
 * the stored value, parsing text through ParsedNumber or the standard parsers. equals and hashCode
 * compare integral numbers by long value and other numbers by double value, so mixed boxed types
 * can match.
 */
package talnolor;

import java.math.BigInteger;

/**
 * A {@link JsonElement2} holding a primitive value, such as a string, number or boolean.
 */
public final class JsonPrimitive2 extends JsonElement2 {

  /**
   * A primitive class never accepts a boxed instance through isAssignableFrom, so only the boxed
   * entries can make isPrimitiveOrString return true.
   */
  public static final Class<?>[] PRIMITIVE_TYPES = {int.class, long.class, short.class,
      float.class, double.class, byte.class, boolean.class, char.class, Integer.class, Long.class,
      Short.class, Float.class, Double.class, Byte.class, Boolean.class, Character.class};

  public Object value;

  public JsonPrimitive2(Boolean bool) {
    setValue(bool);
  }

  public JsonPrimitive2(Number number) {
    setValue(number);
  }

  public JsonPrimitive2(String string) {
    setValue(string);
  }

  public JsonPrimitive2(Object primitive) {
    setValue(primitive);
  }

  public final void setValue(Object primitive) {
    if (primitive instanceof Character) {
      char c = ((Character) primitive).charValue();

      // Storing the char as text means 'x' later reads back from getAsString as "x".
      value = String.valueOf(c);
    } else {
      // Numbers and Strings pass at once; any other object must be an instance of one of the boxed
      // types listed above, such as Boolean.
      boolean isPrim =
          (primitive instanceof Number) || (primitive instanceof String)
              || isPrimitiveOrString(primitive);

      JsonParser.checkArgument(isPrim);
      value = primitive;
    }
  }

  public final boolean getAsBoolean() {
    if (value instanceof Boolean) {
      return ((Boolean) value).booleanValue();
    }

    // Non-Boolean values go through their string form, so only "true" in any letter case yields
    // true; the number 1 becomes "1" and yields false.
    return Boolean.parseBoolean(getAsString());
  }

  public final Number getAsNumber() {
    // A stored String is wrapped in a new ParsedNumber on each call; a stored Number is returned
    // unchanged.
    return value instanceof String ? new ParsedNumber((String) value) : (Number) value;
  }

  @Override
  public final String getAsString() {
    if (value instanceof Number) {
      return getAsNumber().toString();
    } else if (value instanceof Boolean) {
      return ((Boolean) value).toString();
    } else {
      return (String) value;
    }
  }

  @Override
  public final int getAsInt() {
    // Numbers truncate through intValue, so 3.9 gives 3. Strings must parse as an integer, so
    // "3.9" throws NumberFormatException.
    return (value instanceof Number) ? getAsNumber().intValue() : Integer.parseInt(getAsString());
  }

  private static boolean isPrimitiveOrString(Object target) {
    if (!(target instanceof String)) {
      Class<?> classOfPrimitive = target.getClass();

      for (Class<?> standardPrimitive : PRIMITIVE_TYPES) {
        if (standardPrimitive.isAssignableFrom(classOfPrimitive)) {
          return true;
        }
      }

      return false;
    }

    return true;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if ((obj == null) || (getClass() != obj.getClass())) {
      return false;
    }

    JsonPrimitive2 other = (JsonPrimitive2) obj;

    if (value == null) {
      return other.value == null;
    }

    // Integral types compare by long value, so Integer 5 equals Long 5.
    if (isIntegral(this) && isIntegral(other)) {
      return getAsNumber().longValue() == other.getAsNumber().longValue();
    }

    if ((value instanceof Number) && (other.value instanceof Number)) {
      double a = getAsNumber().doubleValue();

      // Two NaN values compare unequal as doubles, so they need
      // special handling here.
      double b = other.getAsNumber().doubleValue();

      // Any other pair of numbers compares as doubles, so Integer 5 equals Double 5.0.
      return (a == b) || (Double.isNaN(a) && Double.isNaN(b));
    }

    return value.equals(other.value);
  }

  @Override
  public int hashCode() {
    // Integral values hash by their long value as a double, so equal values hash alike.
    if (value == null) {
      // Every holder whose value is null gets this same hash.
      return 31;
    }

    if (isIntegral(this)) {
      long l = Double.doubleToLongBits(getAsNumber().longValue());
      return (int) (l ^ (l >>> 32));
    }

    if (value instanceof Number) {
      long l = Double.doubleToLongBits(getAsNumber().doubleValue());
      return (int) (l ^ (l >>> 32));
    }

    // Strings and Booleans use their own hash, in line with the value.equals branch in equals.
    return value.hashCode();
  }

  public static boolean isIntegral(JsonPrimitive2 primitive) {
    if (primitive.value instanceof Number) {
      Number n = (Number) primitive.value;

      // Only BigInteger and whole-number boxed types count; floating types and other Number
      // subclasses take the double comparison path.
      return (n instanceof BigInteger || n instanceof Long || n instanceof Integer ||
          n instanceof Short || n instanceof Byte);
    }

    return false;
  }
}
