package evrilio.foxta.gui;

import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import evrilio.common.Resource;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.wizard.TableExportWizard;

/**
 * The buttons of a table: add a row, delete the selected row, modify the table, delete all rows,
 * export it. The caller acts on the first four; export runs here, on the table given.
 */
public class ARMIEButtonsPanel extends JPanel {

	public enum ARMIEButton {
		ADD, DELETE, MODIFY_TABLE, DELETE_ALL, EXPORT
	}

	public final JButton addButton = new JButton("+");

	public final JButton deleteButton = new JButton("\u2212");

	public final JButton modifyButton = new JButton("\u2026");

	public final JButton deleteAllButton = new JButton("\u00d7");

	public final JButton exportButton = new JButton(Resource.getLabel("exporter"));

	/**
	 * Same order as ARMIEButton and TOOLTIPS: addActionListener indexes by ordinal and
	 * setActionListener takes the first four.
	 */
	private final JButton[] buttons = { addButton, deleteButton, modifyButton, deleteAllButton, exportButton };

	/** The tooltips of the buttons, in their order. */
	private static final String[] TOOLTIPS = { Resource.getLabel("ajouter"), Resource.getLabel("supprimer_bouton"),
			Resource.getLabel("modifier"), Resource.getLabel("tout_supprimer"), Resource.getLabel("exporter") };

	private XTable table;

	private String tableTitle;

	/** Rows may be added and removed. */
	public ARMIEButtonsPanel(int orientation, boolean importable, boolean exportable) {
		this(orientation, importable, exportable, true);
	}

	public ARMIEButtonsPanel(int orientation, boolean importable, boolean exportable, boolean rowsEditable) {
		this(orientation, importable, exportable, rowsEditable, rowsEditable);
	}

	/**
	 * orientation is that of JToolBar (0 horizontal, 1 vertical). No table is imported at any
	 * call, so importable makes no button. The modify button shows with the row buttons, or once
	 * a listener is set on it.
	 */
	public ARMIEButtonsPanel(int orientation, boolean importable, boolean exportable, boolean rowsEditable,
			boolean allDeletable) {
		// Any orientation other than horizontal lays the buttons out vertically.
		setLayout(new BoxLayout(this, orientation == JToolBar.HORIZONTAL ? BoxLayout.LINE_AXIS : BoxLayout.PAGE_AXIS));
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setToolTipText(TOOLTIPS[i]);
			add(buttons[i]);
		}
		addButton.setVisible(rowsEditable);
		deleteButton.setVisible(rowsEditable);
		modifyButton.setVisible(rowsEditable);
		deleteAllButton.setVisible(allDeletable);
		exportButton.setVisible(exportable);
		// Table and title are read at each click, so setTable may come after construction; until
		// then both are null.
		exportButton.addActionListener(e -> new TableExportWizard(tableTitle, false, new XTable[] { table }));
	}

	/** The table that the buttons act on, and its title in an export. */
	public void setTable(XTable table, String tableTitle) {
		this.table = table;
		this.tableTitle = tableTitle;
	}

	/** The listener of the add, delete, modify and delete all buttons. */
	public void setActionListener(ActionListener listener) {
		// Add, delete, modify and delete all; export keeps its own listener.
		for (int i = 0; i < 4; i++)
			buttons[i].addActionListener(listener);
	}

	public void addActionListener(ARMIEButton which, ActionListener listener) {
		buttons[which.ordinal()].addActionListener(listener);
		// Setting a listener also shows the button, even one that the constructor hid.
		buttons[which.ordinal()].setVisible(true);
	}

	public void setFocusListener(FocusListener listener) {
		for (JButton button : buttons)
			button.addFocusListener(listener);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Swing doesn't pass enabled on to children, so each button is set.
		for (JButton button : buttons)
			button.setEnabled(enabled);
	}

	/** One tooltip on every button; null gives each its own again. */
	public void setTemporarilyCommonTooltip(String tooltip) {
		for (int i = 0; i < buttons.length; i++)
			buttons[i].setToolTipText(tooltip != null ? tooltip : TOOLTIPS[i]);
	}
}
