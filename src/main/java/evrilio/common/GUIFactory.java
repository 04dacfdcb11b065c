package evrilio.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;

import evrilio.common.model.ReadOnlyLabelModel;

/**
 * Builds the widgets of the user interface. Label and tooltip keys go through
 * {@link Resource#getLabel(String)}, so plain text passes unchanged.
 */
public class GUIFactory {

	/** One decimal, French comma. */
	public static final Formatter DECIMAL_FORMATTER_0 = new Formatter.NumberFormatter("0.0");
	/** Two decimals, French comma. */
	public static final Formatter DECIMAL_FORMATTER_00 = new Formatter.NumberFormatter("0.00");
	/** Three decimals, French comma: -1.0 is "-1,000". */
	public static final Formatter DECIMAL_FORMATTER_000 = new Formatter.NumberFormatter("0.000");
	/** Five decimals, French comma. */
	public static final Formatter DECIMAL_FORMATTER_00000 = new Formatter.NumberFormatter("0.00000");
	/** No decimals. */
	public static final Formatter INTEGER_FORMATTER = new Formatter.NumberFormatter("0");
	/** Scientific notation with two decimals, such as "1,50E03". */
	public static final Formatter SCIENTIFIC_FORMATTER_00E00 = new Formatter.NumberFormatter("0.00E00");
	/** Scientific notation with three decimals, such as "1,500E03". */
	public static final Formatter SCIENTIFIC_FORMATTER_000E00 = new Formatter.NumberFormatter("0.000E00");

	private GUIFactory() {
	}

	/**
	 * A combo box whose selection can be set without telling the item listeners.
	 *
	 * @param <E> the type of the items
	 */
	public static class PJComboBox<E> extends JComboBox<E> {

		private static final long serialVersionUID = 1L;

		/**
		 * Only item events are dropped while this is false; setSelectedItem still tells the action
		 * listeners.
		 */
		private boolean notifying = true;

		public PJComboBox(E[] items) {
			super(items);
		}

		/** The selected item. */
		@SuppressWarnings("unchecked")
		public E getSelectedItem2() {
			// The cast is unchecked and holds only while E values alone are selected.
			return (E) getSelectedItem();
		}

		/** Selects item, telling the listeners. */
		public void setSelectedItem2(Object item) {
			setSelectedItem(item);
		}

		/** Selects item without telling the item listeners. */
		public void setSelectedItem2WithoutNotifyingItemListeners(Object item) {
			// Put back in finally, so a throwing selection can't leave item events silenced for
			// good.
			notifying = false;
			try {
				setSelectedItem(item);
			} finally {
				notifying = true;
			}
		}

		/** Selects the item at index without telling the item listeners. */
		public void setSelectedIndexWithoutNotifyingItemListeners(int index) {
			notifying = false;
			try {
				setSelectedIndex(index);
			} finally {
				notifying = true;
			}
		}

		/** Replaces the items; the first is selected, and no item listener is told. */
		public void setNewValues(E[] items) {
			// An empty array leaves nothing selected.
			setModel(new DefaultComboBoxModel<>(items));
		}

		@Override
		protected void fireItemStateChanged(ItemEvent e) {
			if (notifying) {
				super.fireItemStateChanged(e);
			}
		}
	}

	/**
	 * A panel of this library.
	 */
	public static class PJPanel extends JPanel {

		private static final long serialVersionUID = 1L;

		public PJPanel(LayoutManager layout) {
			super(layout);
		}
	}

	/**
	 * A label whose text is read from a model each time it is asked for.
	 */
	public static class PJLabel extends JLabel {

		private static final long serialVersionUID = 1L;

		private final ReadOnlyLabelModel model;

		public PJLabel(ReadOnlyLabelModel model) {
			this.model = model;
		}

		@Override
		public String getText() {
			// The look and feel asks for the text inside JLabel's constructor, before model is set.
			return model == null ? super.getText() : model.getText();
		}
	}

	/**
	 * A number spinner whose editor shows and reads values through a {@link Formatter}.
	 */
	public static class PJSpinner extends JSpinner {

		private static final long serialVersionUID = 1L;

		public PJSpinner(SpinnerModel model) {
			super(model);
		}

		/** Shows and reads the values through formatter; a value outside the model's bounds is refused as a text that doesn't parse. */
		public void setFormatter(final Formatter formatter) {
			((JSpinner.NumberEditor) getEditor()).getTextField().setFormatterFactory(new DefaultFormatterFactory(new Formatter() {
				private static final long serialVersionUID = 1L;

				@Override
				public String valueToString(Object value) throws ParseException {
					return formatter.valueToString(value);
				}

				@Override
				@SuppressWarnings({ "unchecked", "rawtypes" })
				public Object stringToValue(String text) throws ParseException {
					Object value = formatter.stringToValue(text);
					SpinnerNumberModel model = (SpinnerNumberModel) getModel();
					// The formatter gives Doubles, so this check suits the Double bounds of
					// createSpinnerNum(double, ...). With Integer bounds, Integer.compareTo would
					// throw ClassCastException.
					if (((Comparable) model.getMinimum()).compareTo(value) > 0 || ((Comparable) model.getMaximum()).compareTo(value) < 0)
						throw new ParseException(text, 0);
					return value;
				}
			}));
		}
	}

	/** A button showing icon. */
	public static JButton createButton(Icon icon) {
		return new JButton(icon);
	}

	/** A button showing the label of labelKey. */
	public static JButton createButton(String labelKey) {
		return new JButton(Resource.getLabel(labelKey));
	}

	/** A button showing icon, with the tooltip of tooltipKey. */
	public static JButton createButton(Icon icon, String tooltipKey) {
		JButton button = new JButton(icon);
		button.setToolTipText(Resource.getLabel(tooltipKey));
		return button;
	}

	/** A button showing the label of labelKey (may be null) and icon, with the tooltip of tooltipKey. */
	public static JButton createButton(String labelKey, Icon icon, String tooltipKey) {
		JButton button = new JButton(Resource.getLabel(labelKey), icon);
		button.setToolTipText(Resource.getLabel(tooltipKey));
		return button;
	}

	/** As {@link #createButton(String, Icon, String)}, with a preferred size (null for the natural one). */
	public static JButton createButton(String labelKey, Icon icon, String tooltipKey, Dimension size) {
		JButton button = createButton(labelKey, icon, tooltipKey);
		// null gives back the size the look and feel computes.
		button.setPreferredSize(size);
		return button;
	}

	/** As {@link #createButton(String, Icon, String)}, added to parent, with listener (may be null). */
	public static JButton createButton(Container parent, String labelKey, Icon icon, String tooltipKey,
			ActionListener listener) {
		JButton button = createButton(labelKey, icon, tooltipKey);
		// addActionListener ignores a null listener.
		button.addActionListener(listener);
		parent.add(button);
		return button;
	}

	/** A button with the label of labelKey under icon, with listener (may be null). */
	public static JButton createUnderButton(Icon icon, String labelKey, ActionListener listener) {
		JButton button = new JButton(Resource.getLabel(labelKey), icon);
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.addActionListener(listener);
		return button;
	}

	/** A menu item with the label of labelKey, added to menu. */
	public static JMenuItem createMenuItem(JPopupMenu menu, String labelKey) {
		return createMenuItem(menu, labelKey, null);
	}

	/** A menu item with the label of labelKey and icon (may be null), added to menu. */
	public static JMenuItem createMenuItem(JPopupMenu menu, String labelKey, Icon icon) {
		JMenuItem item = new JMenuItem(Resource.getLabel(labelKey), icon);
		menu.add(item);
		return item;
	}

	/** As {@link #createMenuItem(JPopupMenu, String, Icon)}, with the accelerator keyCode + modifiers. */
	public static JMenuItem createMenuItem(JPopupMenu menu, String labelKey, Icon icon, int keyCode, int modifiers) {
		JMenuItem item = createMenuItem(menu, labelKey, icon);
		item.setAccelerator(KeyStroke.getKeyStroke(keyCode, modifiers));
		return item;
	}

	/** A check box with the label of labelKey, icon in place of the box when not null, and a tooltip. */
	public static JCheckBox createCheckBox(String labelKey, Icon icon, boolean selected, String tooltipKey) {
		JCheckBox checkBox = new JCheckBox(Resource.getLabel(labelKey), icon, selected);
		checkBox.setToolTipText(Resource.getLabel(tooltipKey));
		return checkBox;
	}

	/** A combo box of the constants of enumClass, in declaration order. */
	public static <E> PJComboBox<E> createComboBox(Class<E> enumClass) {
		// enumClass must be an enum, because for another class getEnumConstants returns null.
		return new PJComboBox<>(enumClass.getEnumConstants());
	}

	/** A combo box of the constants of enumClass that filter selects, in declaration order. */
	public static <E> PJComboBox<E> createComboBox(Class<E> enumClass, Selector<? super E> filter) {
		E[] constants = enumClass.getEnumConstants();
		// Arrays.copyOf keeps the runtime type of the enum's array, so the combo gets an E[] and
		// not an Object[].
		return new PJComboBox<>(Arrays.stream(constants).filter(filter::shouldSelect)
				.toArray(n -> Arrays.copyOf(constants, n)));
	}

	/** A combo box of items. */
	public static <E> PJComboBox<E> createComboBox(E[] items) {
		return new PJComboBox<>(items);
	}

	/** A combo box of items, each shown with the icon at the same index. */
	public static PJComboBox<String> createImageComboBox(String[] items, final Icon[] icons) {
		// indexOf uses equals, so duplicate items all show the icon of the first copy. icons must
		// be at least as long as items.
		final List<String> list = Arrays.asList(items);
		PJComboBox<String> comboBox = new PJComboBox<>(items);
		comboBox.setRenderer(new DefaultListCellRenderer() {

			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> jList, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// The same label serves every row, so the icon is set on each call, null included;
				// otherwise the last icon would stay.
				super.getListCellRendererComponent(jList, value, index, isSelected, cellHasFocus);
				int i = list.indexOf(value);
				setIcon(i < 0 ? null : icons[i]);
				return this;
			}
		});
		return comboBox;
	}

	/** A label with the text of labelKey and the tooltip of tooltipKey. */
	public static JLabel createLabel(String labelKey, String tooltipKey) {
		JLabel label = new JLabel(Resource.getLabel(labelKey));
		label.setToolTipText(Resource.getLabel(tooltipKey));
		return label;
	}

	/** One radio button per constant of enumClass, in declaration order, in one button group. */
	public static JRadioButton[] createLinkedRadioButtons(Class<? extends Enum<?>> enumClass) {
		Enum<?>[] constants = enumClass.getEnumConstants();
		JRadioButton[] buttons = new JRadioButton[constants.length];
		// At most one button of the group is selected, and none is at first.
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < constants.length; i++) {
			// The text comes from toString, so an enum overriding it shows its own label.
			buttons[i] = new JRadioButton(constants[i].toString());
			group.add(buttons[i]);
		}
		return buttons;
	}

	/** As {@link #createLinkedRadioButtons(Class)}, each button telling listener. */
	public static JRadioButton[] createLinkedRadioButtons(Class<? extends Enum<?>> enumClass, ActionListener listener) {
		JRadioButton[] buttons = createLinkedRadioButtons(enumClass);
		for (JRadioButton button : buttons) {
			button.addActionListener(listener);
		}
		return buttons;
	}

	/**
	 * A flow panel holding components; one wider than the panel, such as a table made as wide as
	 * it may be, is narrowed to the panel's width, down to its minimum width.
	 */
	public static JPanel createPanel(Component... components) {
		JPanel panel = new JPanel(new FlowLayout() {
			@Override
			public void layoutContainer(Container target) {
				// FlowLayout first lays everything out at preferred size; only components wider
				// than the room are narrowed afterwards.
				super.layoutContainer(target);
				Insets insets = target.getInsets();
				// The room is the inner width less one gap on each side: a 500-pixel panel with no
				// insets and the default 5-pixel gap leaves 490.
				int width = target.getWidth() - insets.left - insets.right - 2 * getHgap();
				for (Component c : target.getComponents())
					if (c.getWidth() > width)
						c.setBounds(insets.left + getHgap(), c.getY(), Math.max(width, c.getMinimumSize().width), c.getHeight());
			}
		});
		for (Component c : components) {
			panel.add(c);
		}
		return panel;
	}

	/** A panel laid out by layout, holding components. */
	public static JPanel createPanel(LayoutManager layout, Component... components) {
		JPanel panel = new JPanel(layout);
		for (Component c : components) {
			panel.add(c);
		}
		return panel;
	}

	/** A panel of the wrapped, read-only text of textKey, in font (null for the default), of the given size. */
	public static JPanel createTextPanel(String textKey, Font font, Dimension size) {
		JTextArea text = new JTextArea(Resource.getLabel(textKey));
		text.setEditable(false);
		text.setFocusable(false);
		text.setOpaque(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		if (font != null) {
			text.setFont(font);
		}
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(text, BorderLayout.CENTER);
		// The preferred size fixes the panel, and the text wraps to that width.
		panel.setPreferredSize(size);
		return panel;
	}

	/**
	 * A spinner of Double values from min to max by step, width pixels wide, whose
	 * {@link JSpinner.NumberEditor} shows and reads the values through formatter.
	 */
	public static PJSpinner createSpinnerNum(double value, double min, double max, double step, int width,
			Formatter formatter) {
		// The double constructor boxes everything to Double, as setFormatter's bound check needs.
		// A value outside min..max makes the model throw IllegalArgumentException.
		PJSpinner spinner = new PJSpinner(new SpinnerNumberModel(value, min, max, step));
		// A SpinnerNumberModel gets a JSpinner.NumberEditor, which is the type setFormatter casts
		// the editor to.
		spinner.setFormatter(formatter);
		// Only the width is forced; the height stays the one the editor computes.
		spinner.setPreferredSize(new Dimension(width, spinner.getPreferredSize().height));
		return spinner;
	}

	/** A spinner of Integer values from min to max by step, width pixels wide. */
	public static PJSpinner createSpinnerNum(int value, int min, int max, int step, int width) {
		// No formatter here: these values are Integers, which setFormatter's Double values can't
		// be compared with.
		PJSpinner spinner = new PJSpinner(new SpinnerNumberModel(value, min, max, step));
		spinner.setPreferredSize(new Dimension(width, spinner.getPreferredSize().height));
		return spinner;
	}

	/** A scroll pane over c whose mouse wheel moves 16 pixels a notch. */
	public static JScrollPane createWheelFastScrollPane(Component c) {
		JScrollPane scrollPane = new JScrollPane(c);
		// Both bars move 16 pixels a notch.
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(16);
		return scrollPane;
	}

	/** A scroll pane over c with the given unit and block increments, in pixels. */
	public static JScrollPane createWheelFastScrollPane(Component c, int unitIncrement, int blockIncrement) {
		JScrollPane scrollPane = new JScrollPane(c);
		scrollPane.getVerticalScrollBar().setUnitIncrement(unitIncrement);
		scrollPane.getVerticalScrollBar().setBlockIncrement(blockIncrement);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(unitIncrement);
		scrollPane.getHorizontalScrollBar().setBlockIncrement(blockIncrement);
		return scrollPane;
	}

	/** Sets the cell and span of gbc and returns it. */
	public static GridBagConstraints buildConstraints(GridBagConstraints gbc, int x, int y, int width, int height) {
		// gbc is changed in place and returned, so one object can be reused across add calls.
		// Fields not set here keep their earlier values.
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		return gbc;
	}

	/** Sets the cell, span and anchor of gbc and returns it. */
	public static GridBagConstraints buildConstraints(GridBagConstraints gbc, int x, int y, int width, int height,
			int anchor) {
		buildConstraints(gbc, x, y, width, height);
		gbc.anchor = anchor;
		return gbc;
	}

	/** Shows image in a dialog titled by titleKey, and returns the dialog. */
	public static JDialog createImageDialog(Frame owner, String titleKey, boolean modal, Image image) {
		JDialog dialog = new JDialog(owner, Resource.getLabel(titleKey), modal);
		// Disposed when closed, so the dialog frees itself.
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.add(new PanelImage(image));
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		// With modal true this call blocks until the dialog is closed, so the dialog returned is
		// already disposed.
		dialog.setVisible(true);
		return dialog;
	}

	/** Asks for a line of text, starting from initialValue; null when cancelled. */
	public static String createSimpleDialog(Component owner, String title, String message, String initialValue) {
		// With no selection values the dialog shows a text field, so the result is the typed
		// String.
		return (String) JOptionPane.showInputDialog(owner, message, title, JOptionPane.QUESTION_MESSAGE, null, null,
				initialValue);
	}
}
