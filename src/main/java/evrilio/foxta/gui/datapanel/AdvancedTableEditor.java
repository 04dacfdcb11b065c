package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.gui.MainFrame;

/**
 * A modal editor of a whole table: its rows are edited as a copy (cells, rows added as copies of
 * the selected one or as the model's default row, whose cells not given stay empty for the
 * model's addRow to fill, deleted or moved; a model with no default row has fixed rows), then
 * written back into the table's model on OK. Data that
 * the table keeps outside its rows (a worker's) follow their rows.
 */
public class AdvancedTableEditor extends JDialog {

	/** Reads and writes the data kept outside the rows of a table, one item per row. */
	public interface SynchronizedTableModelWorker<T> {
		T getRow(int rowIndex);

		void setRow(int rowIndex, T data);

		String getDescription();
	}

	private final DirectTableModel model;

	/**
	 * The edited rows, in their new order.
	 */
	private final List<Object[]> rows = new ArrayList<Object[]>();

	/** The index in the table of the row each edited row comes from, -1 for a new row. */
	private final List<Integer> origins = new ArrayList<Integer>();

	private boolean rowsChanged;

	private final AbstractTableModel copy;

	public AdvancedTableEditor(MainFrame owner, XTable table, DataPanel<?, ?> panel) {
		this(owner, table, panel, null);
	}

	public <T> AdvancedTableEditor(MainFrame owner, XTable table, final DataPanel<?, ?> panel,
			final SynchronizedTableModelWorker<T> worker) {
		super(owner, Resource.getLabel("modifier") + (worker == null ? "" : " (" + worker.getDescription() + ")"), true);
		model = table.getDirectTableModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			// The edits go into these arrays. They reach the model only in writeBack.
			rows.add(model.getRow(i));
			origins.add(i);
		}
		copy = new AbstractTableModel() {
			public int getRowCount() {
				return rows.size();
			}

			public int getColumnCount() {
				return model.getColumnCount();
			}

			public String getColumnName(int column) {
				return model.getColumnName(column);
			}

			public Class<?> getColumnClass(int column) {
				return model.getColumnClass(column);
			}

			public boolean isCellEditable(int row, int column) {
				// A row takes the editable rule of the model's row at the same index, or of the
				// last row when it lies beyond them. For example, with 3 model rows, row 5 follows
				// row 2. Every cell is editable when the model has no rows.
				return model.getRowCount() == 0 || model.isCellEditable(Math.min(row, model.getRowCount() - 1), column);
			}

			public Object getValueAt(int row, int column) {
				return rows.get(row)[column];
			}

			public void setValueAt(Object value, int row, int column) {
				rows.get(row)[column] = value;
			}
		};
		final JTable editor = new JTable(copy);
		// The editor reuses the table's renderers and editors for these classes.
		for (Class<?> type : new Class<?>[] { Object.class, String.class, Integer.class, Double.class, java.awt.Color.class }) {
			editor.setDefaultRenderer(type, table.getDefaultRenderer(type));
			editor.setDefaultEditor(type, table.getDefaultEditor(type));
		}
		JPanel buttons = new JPanel();
		addButton(buttons, "ajouter", () -> {
			// The new row goes after the selected one, or at the end when none is selected. With
			// no rows, it goes at 0 as the model's default row.
			int selected = editor.getSelectedRow() >= 0 ? editor.getSelectedRow() : rows.size() - 1;
			// copyOf fits the default row to the column count, leaving the cells it does not give
			// as null.
			rows.add(selected + 1, selected >= 0 ? rows.get(selected).clone() : Arrays.copyOf(model.getNewRow(), model.getColumnCount()));
			// -1: a new row has no worker data to carry.
			origins.add(selected + 1, -1);
		});
		addButton(buttons, "supprimer_bouton", () -> {
			if (editor.getSelectedRow() >= 0) {
				rows.remove(editor.getSelectedRow());
				origins.remove(editor.getSelectedRow());
			}
		});
		addButton(buttons, "\u2191", () -> move(editor, -1));
		addButton(buttons, "\u2193", () -> move(editor, 1));
		JButton ok = new JButton(Resource.getLabel("ok"));
		ok.addActionListener(e -> {
			// The cell still being edited is committed first, or its value would be lost.
			if (editor.isEditing())
				editor.getCellEditor().stopCellEditing();
			// The worker's data are read by their old index before writeBack changes the model's
			// rows.
			List<T> data = new ArrayList<T>();
			for (int origin : origins)
				data.add(worker == null || origin < 0 ? null : worker.getRow(origin));
			try {
				writeBack();
			} catch (UnsupportedOperationException ex) {
				// A model that refuses the rows gets a warning, and the dialog stays open with the
				// edits.
				warnFixedRows();
				return;
			}
			// Each item is written at its row's new index. New rows get none.
			for (int i = 0; worker != null && i < data.size(); i++)
				if (data.get(i) != null)
					worker.setRow(i, data.get(i));
			panel.notifyGraphicalPanel();
			dispose();
		});
		JButton cancel = new JButton(Resource.getLabel("annuler_bouton"));
		cancel.addActionListener(e -> dispose());
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(new JScrollPane(editor), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(new Dimension(700, 450));
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	/** A button that runs action on the rows, then shows them again. */
	private void addButton(JPanel buttons, String labelKey, final Runnable action) {
		JButton button = new JButton(Resource.getLabel(labelKey));
		button.addActionListener(e -> {
			// A model with no default row has fixed rows: adding, deleting and moving are all
			// refused.
			if (model.getNewRow() == null) {
				warnFixedRows();
				return;
			}
			action.run();
			// This makes writeBack rebuild the model's rows instead of only setting cells.
			rowsChanged = true;
			copy.fireTableDataChanged();
		});
		buttons.add(button);
	}

	private void warnFixedRows() {
		JOptionPane.showMessageDialog(this, Resource.getLabel("lignes_fixes"), getTitle(), JOptionPane.WARNING_MESSAGE);
	}

	private void move(JTable editor, int offset) {
		int row = editor.getSelectedRow(), target = row + offset;
		if (row >= 0 && target >= 0 && target < rows.size()) {
			Collections.swap(rows, row, target);
			Collections.swap(origins, row, target);
			// Later, because fireTableDataChanged, which runs after the move, clears the
			// selection.
			SwingUtilities.invokeLater(() -> editor.setRowSelectionInterval(target, target));
		}
	}

	/**
	 * Writes the editable cells back, after making the model's rows anew when rows were added,
	 * deleted or moved: a model may add a row of its defaults whatever values it is given.
	 */
	private void writeBack() {
		if (rowsChanged) {
			model.removeAllRows();
			for (Object[] row : rows)
				model.addRow(row.clone());
		}
		for (int row = 0; row < rows.size(); row++)
			for (int column = 0; column < model.getColumnCount(); column++)
				if (model.isCellEditable(row, column))
					model.setValueAt(rows.get(row)[column], row, column);
	}
}
