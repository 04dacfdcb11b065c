package evrilio.common;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders list cells through another renderer, whose label subclasses then adjust.
 *
 * @param <T> the type of the list values
 */
public abstract class SmartListCellRenderer<T> implements ListCellRenderer<T> {

	private final ListCellRenderer<? super T> originalRenderer;

	public SmartListCellRenderer(ListCellRenderer<? super T> originalRenderer) {
		this.originalRenderer = originalRenderer;
	}

	/** Adjusts label, which the original renderer made for value. */
	protected abstract void getListCellComponent(JList<? extends T> list, JLabel label, T value, int index,
			boolean isSelected, boolean cellHasFocus);

	@Override
	public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Component c = originalRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// The cast requires the original renderer to return a JLabel, as Swing's default list
		// renderer does.
		getListCellComponent(list, (JLabel) c, value, index, isSelected, cellHasFocus);
		// The same component is returned, so the changes made to the label are what gets painted.
		return c;
	}
}
