package evrilio.common.xml;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Writes objects to XML elements and reads them back, by reflection over their fields.
 * <p>
 * Every non-static, non-transient field of the class and its superclasses is written, named after
 * the field: values of simple types (primitives, wrappers, String, enums, File, Color, Date) as
 * attributes, other values as child elements. Arrays and collections hold "item" children, maps
 * "entry" children each with a "key" and a "value" child; a simple item keeps its text in a
 * "value" attribute. A "class" attribute names the runtime class where it is not the declared
 * one. Null fields are left out; null items are marked null="true". A field that points back to
 * a parent must be transient.
 * <p>
 * Import creates each object through its no-arg constructor, so a field absent from the XML keeps
 * the value that the constructor gave it. A class that declares exactly one static final field of
 * its own type is a singleton: the persisted fields read are copied into that instance, which is
 * returned in place of the fresh one. {@link XMLExportable#importDone} is called on each object
 * read.
 */
public final class XMLUtils {

	private static final String CLASS = "class";
	private static final String VALUE = "value";
	private static final String NULL = "null";
	private static final String ITEM = "item";
	private static final String ENTRY = "entry";
	private static final String KEY = "key";

	/**
	 * Primitives and enums count as simple through isSimple as well; toText and fromText must
	 * agree on the text of each.
	 */
	private static final List<Class<?>> SIMPLE = List.of(Boolean.class, Byte.class, Short.class, Integer.class,
			Long.class, Float.class, Double.class, Character.class, String.class, File.class, Color.class, Date.class);

	private XMLUtils() {
	}

	/** A copy of the parsed tree made of SmartElements. */
	public static SmartElement convertXMLTree(Element root) {
		SmartElement copy = new SmartElement(root.getName());
		// Namespace, extra declarations and attributes are carried over so the copy serialises
		// like the source.
		copy.setNamespace(root.getNamespace());
		for (Object namespace : root.getAdditionalNamespaces())
			copy.addNamespaceDeclaration((Namespace) namespace);
		// Attributes are cloned, since a JDOM attribute may belong to only one element.
		for (Object attribute : root.getAttributes())
			copy.setAttribute((Attribute) ((Attribute) attribute).clone());
		// Elements are rebuilt as SmartElements; other content is cloned, since JDOM content may
		// have only one parent.
		for (Object content : root.getContent())
			copy.addContent(content instanceof Element ? convertXMLTree((Element) content) : (Content) ((Content) content).clone());
		return copy;
	}

	/** The element named elementName holding the object's fields. */
	public static SmartElement exportToXML(Object object, String elementName) {
		// The runtime class serves as the declared type, so a non-enum root gets no class
		// attribute, and importFromXML must be given that class.
		return write(object, object.getClass(), elementName);
	}

	/** The object of the given type read from element. */
	public static Object importFromXML(Class<?> type, SmartElement element, ReferenceContainer refs)
			throws ReferenceNotFoundException {
		return read(element, type, refs);
	}

	private static SmartElement write(Object value, Type declared, String name) {
		SmartElement element = new SmartElement(name);
		if (value == null) {
			// Nulls are marked so that read can tell them from an empty object or collection.
			element.setAttribute(NULL, "true");
			return element;
		}
		// Enum constants with bodies are anonymous subclasses; the declaring class is the one
		// Enum.valueOf accepts.
		Class<?> type = value instanceof Enum ? ((Enum<?>) value).getDeclaringClass() : value.getClass();
		Class<?> declaredClass = erasure(declared);
		// The class is written only where read can't infer it. A primitive declaration never needs
		// it, though the boxed Integer differs from int.
		if (type != declaredClass && !declaredClass.isPrimitive())
			element.setAttribute(CLASS, type.getName());
		if (isSimple(type)) {
			element.setAttribute(VALUE, toText(value));
		} else if (type.isArray()) {
			// Items are declared as the component type, so items of exactly that type carry no
			// class attribute.
			for (int i = 0; i < Array.getLength(value); i++)
				element.addContent(write(Array.get(value, i), type.getComponentType(), ITEM));
		} else if (value instanceof Collection) {
			// Item types come from the generic declaration; a raw collection gives Object, so each
			// item records its class.
			for (Object item : (Collection<?>) value)
				element.addContent(write(item, typeArgument(declared, 0), ITEM));
		} else if (value instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				SmartElement child = new SmartElement(ENTRY);
				// Keys and values are declared by the map's first and second type arguments.
				child.addContent(write(entry.getKey(), typeArgument(declared, 0), KEY));
				child.addContent(write(entry.getValue(), typeArgument(declared, 1), VALUE));
				element.addContent(child);
			}
		} else {
			for (Field field : persistedFields(type)) {
				Object fieldValue = get(field, value);
				// Null fields are left out, so on read they keep the constructor's value, not
				// null.
				if (fieldValue == null)
					continue;
				// The declared field type picks attribute or child: a field declared Object
				// holding a String becomes a child element with a class attribute.
				if (isSimple(field.getType()))
					element.setAttribute(field.getName(), toText(fieldValue));
				else
					element.addContent(write(fieldValue, field.getGenericType(), field.getName()));
			}
		}
		return element;
	}

	@SuppressWarnings("unchecked")
	private static Object read(Element element, Type declared, ReferenceContainer refs) throws ReferenceNotFoundException {
		// Checked first, because a null element carries nothing else.
		if ("true".equals(element.getAttributeValue(NULL)))
			return null;
		String className = element.getAttributeValue(CLASS);
		Class<?> type;
		try {
			// Without a class attribute the declared type is used, so for objects, collections and
			// maps it must be a concrete class with a no-arg constructor.
			type = className == null ? erasure(declared) : Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("Unknown class " + className, e);
		}
		if (isSimple(type))
			return fromText(type, element.getAttributeValue(VALUE));
		List<?> children = element.getChildren();
		if (type.isArray()) {
			// The length comes from the child count; each child is read as one item, in order.
			Object array = Array.newInstance(type.getComponentType(), children.size());
			for (int i = 0; i < children.size(); i++)
				Array.set(array, i, read((Element) children.get(i), type.getComponentType(), refs));
			return array;
		}
		Object result;
		if (Collection.class.isAssignableFrom(type)) {
			Collection<Object> collection = (Collection<Object>) newInstance(type);
			for (Object child : children)
				collection.add(read((Element) child, typeArgument(declared, 0), refs));
			result = collection;
		} else if (Map.class.isAssignableFrom(type)) {
			Map<Object, Object> map = newMap(type, declared);
			for (Object child : children) {
				Element entry = (Element) child;
				// Each entry must have both a key child and a value child.
				map.put(read(entry.getChild(KEY), typeArgument(declared, 0), refs),
						read(entry.getChild(VALUE), typeArgument(declared, 1), refs));
			}
			result = map;
		} else {
			// The no-arg constructor runs, so fields absent from the XML keep their initial
			// values.
			result = newInstance(type);
			for (Field field : persistedFields(type)) {
				if (isSimple(field.getType())) {
					String text = element.getAttributeValue(field.getName());
					if (text != null)
						set(field, result, fromText(field.getType(), text));
				} else {
					Element child = element.getChild(field.getName());
					if (child != null)
						set(field, result, read(child, field.getGenericType(), refs));
				}
			}
			// Fields are read into a fresh object first, so a failure leaves the singleton
			// untouched. All persisted fields are then copied over, including absent ones, which
			// take the constructor's values.
			Object singleton = singleton(type);
			if (singleton != null) {
				copyPersistedFields(result, singleton);
				result = singleton;
			}
		}
		// Runs on the object returned, after all its nested objects, so a singleton receives the
		// call rather than the fresh copy.
		if (result instanceof XMLExportable)
			((XMLExportable) result).importDone(refs);
		return result;
	}

	/** Copies the persisted fields of from into to, an object of the same type. */
	public static void copyPersistedFields(Object from, Object to) {
		// Fields come from to's class, so from must have each of them; the copy is shallow.
		for (Field field : persistedFields(to.getClass()))
			set(field, to, get(field, from));
	}

	/** The value held by the only static final field of type's own type, or null. */
	private static Object singleton(Class<?> type) {
		Field found = null;
		for (Field field : type.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			// Only fields declared by type itself count; two such fields mean no singleton.
			if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers) && field.getType() == type) {
				if (found != null)
					return null;
				found = field;
			}
		}
		if (found == null)
			return null;
		// Made accessible so that a private field can be read.
		found.setAccessible(true);
		// A null object reads the static field.
		return get(found, null);
	}

	/** The non-static, non-transient fields of type and its superclasses, superclasses first. */
	private static List<Field> persistedFields(Class<?> type) {
		// Recursing first puts superclass fields before the class's own.
		List<Field> fields = type.getSuperclass() == null ? new ArrayList<>() : persistedFields(type.getSuperclass());
		for (Field field : type.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			// Synthetic fields, such as an inner class's hidden reference to its outer instance,
			// are skipped.
			if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Object get(Field field, Object object) {
		try {
			return field.get(object);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("Cannot read " + field, e);
		}
	}

	private static void set(Field field, Object object, Object value) {
		try {
			field.set(object, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("Cannot write " + field, e);
		}
	}

	private static Object newInstance(Class<?> type) {
		try {
			Constructor<?> constructor = type.getDeclaredConstructor();
			// Made accessible so that private no-arg constructors work too.
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + type.getName(), e);
		}
	}

	/** An EnumMap takes its key class from the declared type. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map<Object, Object> newMap(Class<?> type, Type declared) {
		// EnumMap has no no-arg constructor; its key enum must be named by the declared type's
		// first argument.
		if (type == EnumMap.class)
			return new EnumMap(erasure(typeArgument(declared, 0)));
		return (Map<Object, Object>) newInstance(type);
	}

	private static Class<?> erasure(Type type) {
		if (type instanceof Class)
			return (Class<?>) type;
		if (type instanceof ParameterizedType)
			return erasure(((ParameterizedType) type).getRawType());
		// A generic array such as T[] maps to the array class of its erased component.
		if (type instanceof GenericArrayType)
			return Array.newInstance(erasure(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
		// Wildcards and type variables use their first upper bound: ? extends Number gives Number,
		// and an unbounded T gives Object.
		if (type instanceof WildcardType)
			return erasure(((WildcardType) type).getUpperBounds()[0]);
		if (type instanceof TypeVariable)
			return erasure(((TypeVariable<?>) type).getBounds()[0]);
		return Object.class;
	}

	/** The type argument at index of a parameterized type, else Object. */
	private static Type typeArgument(Type declared, int index) {
		if (declared instanceof ParameterizedType) {
			Type[] arguments = ((ParameterizedType) declared).getActualTypeArguments();
			if (index < arguments.length)
				return arguments[index];
		}
		// Raw declarations and indexes without an argument give Object, so write records the class
		// of each item.
		return Object.class;
	}

	private static boolean isSimple(Class<?> type) {
		return type.isPrimitive() || type.isEnum() || SIMPLE.contains(type);
	}

	/** The attribute text of a simple value; a char is written as its code. */
	private static String toText(Object value) {
		if (value instanceof Enum)
			return ((Enum<?>) value).name();
		// A char is written as its code, which keeps whitespace and control characters intact: 'A'
		// gives "65".
		if (value instanceof Character)
			return Integer.toString((Character) value);
		if (value instanceof File)
			return ((File) value).getPath();
		// getRGB includes alpha, which is read back with hasalpha true: opaque red gives -65536.
		if (value instanceof Color)
			return Integer.toString(((Color) value).getRGB());
		// Milliseconds since the epoch.
		if (value instanceof Date)
			return Long.toString(((Date) value).getTime());
		return value.toString();
	}

	/** The simple value of the given type that toText wrote. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static Object fromText(Class<?> type, String text) {
		if (type == String.class)
			return text;
		if (type == boolean.class || type == Boolean.class)
			return Boolean.valueOf(text);
		if (type == byte.class || type == Byte.class)
			return Byte.valueOf(text);
		if (type == short.class || type == Short.class)
			return Short.valueOf(text);
		if (type == int.class || type == Integer.class)
			return Integer.valueOf(text);
		if (type == long.class || type == Long.class)
			return Long.valueOf(text);
		if (type == float.class || type == Float.class)
			return Float.valueOf(text);
		if (type == double.class || type == Double.class)
			return Double.valueOf(text);
		// The cast keeps the low 16 bits of the parsed code.
		if (type == char.class || type == Character.class)
			return (char) Integer.parseInt(text);
		// Enum.valueOf needs the exact constant name that toText wrote.
		if (type.isEnum())
			return Enum.valueOf((Class) type, text);
		if (type == File.class)
			return new File(text);
		if (type == Color.class)
			return new Color(Integer.parseInt(text), true);
		if (type == Date.class)
			return new Date(Long.parseLong(text));
		throw new IllegalArgumentException("Not a simple type: " + type.getName());
	}
}
