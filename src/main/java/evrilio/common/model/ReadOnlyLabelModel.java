package evrilio.common.model;

/**
 * The source of a label's text, read each time the label is shown.
 */
public interface ReadOnlyLabelModel {

	/** The text to show. */
	String getText();
}
