package evrilio.common.event;

import java.awt.event.ActionListener;

/**
 * An action listener that carries the objects it works on.
 */
public abstract class ActionListenerWithArguments implements ActionListener {

	private final Object[] arguments;

	public ActionListenerWithArguments(Object... arguments) {
		// The varargs array is kept as passed; an index outside it throws.
		this.arguments = arguments;
	}

	/** The argument at index, as given to the constructor. */
	public Object getArgument(int index) {
		return arguments[index];
	}
}
