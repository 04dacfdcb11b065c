package evrilio.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers over arrays, enums, numbers, text and colours.
 */
public class Tools {

	private static final Pattern TAG = Pattern.compile("<[^>]*>");

	private static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);");

	private static final Random RANDOM = new Random();

	private Tools() {
	}

	/** A copy of array, of the same component type, with element added at its end. */
	public static <T> T[] append(T[] array, T element) {
		// copyOf keeps the runtime component type, so a String[] stays a String[].
		T[] result = Arrays.copyOf(array, array.length + 1);
		result[array.length] = element;
		return result;
	}

	/** The elements of array that selector selects, in order, in an array of the same type. */
	@SuppressWarnings("unchecked")
	public static <T> T[] arrayAmong(T[] array, Selector<? super T> selector) {
		// The result is created by reflection from the input's component type, so its runtime type
		// matches that of array.
		return Arrays.stream(array).filter(selector::shouldSelect)
				.toArray(n -> (T[]) Array.newInstance(array.getClass().getComponentType(), n));
	}

	/** The index of the first element equal to element, or -1. */
	public static int indexOf(Object[] array, Object element) {
		for (int i = 0; i < array.length; i++) {
			// Objects.equals lets null be searched for.
			if (Objects.equals(array[i], element)) {
				return i;
			}
		}
		return -1;
	}

	/** Whether a and b differ by at most a millionth of the larger of 1, |a| and |b|. */
	public static boolean areApproximatelyEqual(double a, double b) {
		// Relative tolerance above 1, absolute below it: 1e6 and 1e6+1 are equal, but 0 and 2e-6
		// are not.
		return Math.abs(a - b) <= 1e-6 * Math.max(1, Math.max(Math.abs(a), Math.abs(b)));
	}

	/** The text of an HTML fragment: tags removed, entities decoded. */
	public static String convertToPretty(String html) {
		// Tags are removed before entities are decoded, so an encoded &lt;b&gt; comes out as the
		// text <b> instead of being removed as a tag.
		Matcher matcher = ENTITY.matcher(TAG.matcher(html).replaceAll(""));
		StringBuilder text = new StringBuilder();
		while (matcher.find()) {
			String name = matcher.group(1);
			String replacement;
			if (name.startsWith("#x") || name.startsWith("#X")) {
				// Code points above 0xFFFF become surrogate pairs; an invalid code point throws
				// IllegalArgumentException, and an overflowing number throws
				// NumberFormatException.
				replacement = new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
			} else if (name.startsWith("#")) {
				replacement = new String(Character.toChars(Integer.parseInt(name.substring(1))));
			} else {
				switch (name) {
				case "nbsp":
					// A non-breaking space becomes a plain space.
					replacement = " ";
					break;
				case "lt":
					replacement = "<";
					break;
				case "gt":
					replacement = ">";
					break;
				case "amp":
					replacement = "&";
					break;
				case "quot":
					replacement = "\"";
					break;
				case "apos":
					replacement = "'";
					break;
				default:
					// Unknown entity names are kept as written.
					replacement = matcher.group();
				}
			}
			// quoteReplacement makes $ and \ in the replacement literal.
			matcher.appendReplacement(text, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(text);
		return text.toString();
	}

	/**
	 * The constant of enumClass whose getCode() returns code, or null. The enum must declare a
	 * public getCode() returning a number.
	 */
	@SuppressWarnings("rawtypes")
	public static Object findEnumValueWithCode(Class<? extends Enum> enumClass, int code) {
		try {
			Method getCode = enumClass.getMethod("getCode");
			for (Enum value : enumClass.getEnumConstants()) {
				// The code is compared as an int, so getCode may return any Number; the first
				// matching constant wins.
				if (((Number) getCode.invoke(value)).intValue() == code) {
					return value;
				}
			}
			return null;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(enumClass.getName() + " has no readable getCode()", e);
		}
	}

	/** value through formatter; Double.toString if the formatter refuses it. */
	public static String formatValue(double value, Formatter formatter) {
		try {
			return formatter.valueToString(value);
		} catch (ParseException e) {
			return Double.toString(value);
		}
	}

	/** A random light colour: random hue, half saturation, near full brightness. */
	public static Color getRandomizedColor() {
		// Half saturation keeps the colours pale.
		return Color.getHSBColor(RANDOM.nextFloat(), 0.5f, 0.95f);
	}

	/** The width and height of the logical bounds of text in font. */
	public static Dimension2D getStringBounds(String text, Font font, FontRenderContext context) {
		Rectangle2D bounds = font.getStringBounds(text, context);
		return new Dimension2D(bounds.getWidth(), bounds.getHeight());
	}
}
