package evrilio.common.event;

/**
 * A caret listener that carries the objects it works on.
 */
public abstract class CaretListenerWithArguments implements javax.swing.event.CaretListener {

	private final Object[] arguments;

	public CaretListenerWithArguments(Object... arguments) {
		// The varargs array is kept as passed; getArgument throws for an index outside it.
		this.arguments = arguments;
	}

	/** The argument at index, as given to the constructor. */
	public Object getArgument(int index) {
		return arguments[index];
	}
}
