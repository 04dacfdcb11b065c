package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import evrilio.common.Resource;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.DynamicXTable;
import evrilio.foxta.gui.datapanel.TasseldoSoilDataPanel;
import evrilio.foxta.gui.tablemodel.TasseldoSoilTableModel;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.ProjectDatabase;
import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.SynchronizableTerrainable;
import evrilio.foxta.metier.module.Module;
import evrilio.foxta.metier.module.VariantedModule;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Modal dialog, shown by its constructor, on the soil database of the current project: it edits
 * the database's soil layers and links the terrains of the project's modules (or of one module)
 * to the database, or frees them. A linked terrain takes the database's layers and its soil table
 * is locked. With no project open it says that there is nothing to show.
 */
public class DatabaseViewer extends WizardDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Read once: the viewer keeps working on the project that was open when it was built.
	 */
	private final Project project = MainFrame.getMainFrame().getProject();

	/** A copy of the database's layers, which the table edits and OK gives to the database. */
	private final Terrain layers = project == null ? null : ProjectDatabase.copy(project.getDatabase().getTerrain());

	/** The copy's layers as the viewer opened, to tell those that the table removes. */
	private final List<SoilLayer> openedLayers = layers == null ? null : new ArrayList<SoilLayer>(layers.getSoilLayers());

	/** Whether a layer was edited before: the copy's edits mark SoilLayer.EDITS, which Annuler takes back. */
	private final boolean layersEdited = SoilLayer.EDITS.isModified();

	/** The check box of each terrain shown. */
	private final Map<SynchronizableTerrainable, JCheckBox> checkBoxes = new LinkedHashMap<SynchronizableTerrainable, JCheckBox>();

	/** On every terrain of the project that the database can drive. */
	public DatabaseViewer() {
		this(null);
	}

	/** On the terrain of that module only; every terrain of the project when null. */
	public DatabaseViewer(SynchronizableTerrainable terrainable) {
		super(MainFrame.getMainFrame(), "base_de_donnees", true);
		// Without a project there is no OK button, and no terrain or table is built.
		if (project == null) {
			setContent(new JLabel(Resource.getLabel("aucun_projet_base_donnees")), null);
			setVisible(true);
			return;
		}
		if (terrainable != null)
			addTerrain(terrainable, ((Module) terrainable).getName());
		else
			for (Module module : project.getModules()) {
				// A module that is itself synchronizable is listed once, without looking at its
				// variants; variants are numbered from 1.
				if (module instanceof SynchronizableTerrainable)
					addTerrain((SynchronizableTerrainable) module, module.getName());
				else if (module instanceof VariantedModule)
					for (int i = 0; i < ((VariantedModule<?>) module).getVariantCount(); i++)
						if (((VariantedModule<?>) module).getVariantAt(i) instanceof SynchronizableTerrainable)
							addTerrain((SynchronizableTerrainable) ((VariantedModule<?>) module).getVariantAt(i),
									module.getName() + " (" + Resource.getLabel("variante_n") + (i + 1) + ")");
			}
		JPanel terrainsPanel = new JPanel(new GridLayout(0, 1));
		for (JCheckBox checkBox : checkBoxes.values())
			terrainsPanel.add(checkBox);
		if (checkBoxes.isEmpty())
			terrainsPanel.add(new JLabel(Resource.getLabel("aucun_terrain_synchronisable")));
		JPanel content = new JPanel(new BorderLayout());
		content.add(new JLabel(Resource.getLabel("terrains_lies_base_donnees")), BorderLayout.NORTH);
		JPanel linksPanel = new JPanel(new BorderLayout());
		linksPanel.add(terrainsPanel, BorderLayout.NORTH);
		content.add(linksPanel, BorderLayout.WEST);
		final DynamicXTable table = TasseldoSoilDataPanel.createSoilTable(new TasseldoSoilTableModel(layers));
		table.setPreferredScrollableViewportSize(new Dimension(750, 200));
		final ARMIEButtonsPanel buttons = new ARMIEButtonsPanel(JToolBar.HORIZONTAL, false, true);
		// Only add, delete the selected row and delete all are offered.
		buttons.modifyButton.setVisible(false);
		buttons.setTable(table, Resource.getLabel("table_couches"));
		buttons.setActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == buttons.addButton)
					table.getDirectTableModel().addDefaultRow();
				else if (e.getSource() == buttons.deleteButton && table.getSelectedRow() >= 0)
					table.getDirectTableModel().removeRow(table.getSelectedRow());
				else if (e.getSource() == buttons.deleteAllButton)
					table.getDirectTableModel().removeAllRows();
			}
		});
		JPanel soilPanel = new JPanel(new BorderLayout());
		soilPanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("definition_couches_sol")));
		soilPanel.add(new JScrollPane(table), BorderLayout.CENTER);
		soilPanel.add(buttons, BorderLayout.SOUTH);
		content.add(soilPanel, BorderLayout.CENTER);
		setContent(content, "ok");
		// Modal: the lines below run once the dialog is closed.
		setVisible(true);
		// The database keeps its old terrain only when the dialog was cancelled; then the copy's
		// marks are taken back, unless a layer was already edited before the viewer opened.
		if (!layersEdited && project.getDatabase().getTerrain() != layers)
			SoilLayer.EDITS.resetModified();
	}

	private void addTerrain(SynchronizableTerrainable terrainable, String name) {
		// Each box starts from the terrain's present link.
		checkBoxes.put(terrainable, new JCheckBox(name, terrainable.isDatabaseSynchronized()));
	}

	/**
	 * Gives the edited layers to the database, links or frees each terrain as its box says, a
	 * linked one taking the database's layers and keeping its own values for each layer it keeps,
	 * then refreshes the data panels.
	 */
	@Override
	boolean apply() {
		project.getDatabase().setTerrain(layers);
		project.setAsModified();
		// Removals are only for a terrain that was linked and stays linked; a newly linked terrain
		// takes the layers whole. They run from the last index down, so each removeSol leaves the
		// lower indices in place.
		for (Map.Entry<SynchronizableTerrainable, JCheckBox> entry : checkBoxes.entrySet()) {
			// a linked terrain loses the layers removed here with their own values, as with its soil tab's "−"
			if (entry.getValue().isSelected() && entry.getKey().isDatabaseSynchronized())
				for (int i = openedLayers.size() - 1; i >= 0; i--)
					if (!layers.getSoilLayers().contains(openedLayers.get(i)))
						entry.getKey().removeSol(i);
			// The test above reads the terrain's previous link, so it must come before
			// setDatabaseSynchronized.
			project.getDatabase().setTerrainableLinked(entry.getKey(), entry.getValue().isSelected());
			entry.getKey().setDatabaseSynchronized(entry.getValue().isSelected());
		}
		// So the soil tabs show the new layers and their locked or freed state.
		MainFrame.getMainFrame().getInputPanel().refreshTabs();
		return true;
	}
}
