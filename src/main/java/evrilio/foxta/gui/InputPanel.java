/*
 * Builds and swaps the data-entry tabs of the loaded module, and keeps that module and, for a
 * module with variants, a box listing them. loadModule first clears the previous state through
 * unloadModules. It then builds a ModuleTabsPanel of the data panels for the given code, takes the
 * module from the first panel, and fills the variant choices. Picking a variant sets the module's
 * current variant, refreshes the tabs with user edits switched off, and asks the main frame to
 * redraw. refreshTabs and refreshTabsWithout push the module's data into the panels, then recolour
 * the tabs.
 */
package evrilio.foxta.gui;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import evrilio.common.Resource;
import evrilio.foxta.gui.datapanel.DataPanel;
import evrilio.foxta.gui.datapanel.FondprofCriteriaDataPanel;
import evrilio.foxta.gui.datapanel.FondprofParametersDataPanel;
import evrilio.foxta.gui.datapanel.FondprofSoilDataPanel;
import evrilio.foxta.gui.datapanel.FondsupDataPanel;
import evrilio.foxta.gui.datapanel.GroupieLoadDataPanel;
import evrilio.foxta.gui.datapanel.GroupieParametersDataPanel;
import evrilio.foxta.gui.datapanel.GroupiePileDataPanel;
import evrilio.foxta.gui.datapanel.PiecoefLoadDataPanel;
import evrilio.foxta.gui.datapanel.PiecoefParametersDataPanel;
import evrilio.foxta.gui.datapanel.PiecoefSoilDataPanel;
import evrilio.foxta.gui.datapanel.TasnegDataPanel;
import evrilio.foxta.gui.datapanel.TaspieCalculationDataPanel;
import evrilio.foxta.gui.datapanel.TaspieParametersDataPanel;
import evrilio.foxta.gui.datapanel.TaspiePileDataPanel;
import evrilio.foxta.gui.datapanel.TaspieSettlementDataPanel;
import evrilio.foxta.gui.datapanel.TaspieSoilAndPileDataPanel;
import evrilio.foxta.gui.datapanel.TaspieSoilDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqLoadDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqMeshDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqPlateDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqSoilDataPanel;
import evrilio.foxta.gui.datapanel.TasseldoCalculationPointDataPanel;
import evrilio.foxta.gui.datapanel.TasseldoConsolidationDataPanel;
import evrilio.foxta.gui.datapanel.TasseldoLoadDataPanel;
import evrilio.foxta.gui.datapanel.TasseldoSoilDataPanel;
import evrilio.foxta.metier.AbstractModifiable;
import evrilio.foxta.metier.module.Fondprof;
import evrilio.foxta.metier.module.Fondsup;
import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.module.Module;
import evrilio.foxta.metier.module.Piecoef;
import evrilio.foxta.metier.module.Tasneg;
import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.module.Tasseldo;
import evrilio.foxta.metier.module.VariantedModule;

/**
 * The data input side of the window: the tabs of the current module's data panels, and above them
 * the choice of the variant for a module that has several.
 */
public class InputPanel extends JPanel {

	/**
	 * Item i names variant i, so the box's indexes must match the module's variant indexes.
	 */
	private final JComboBox<String> variantComboBox = new JComboBox<String>();

	private ModuleTabsPanel<?> moduleTabsPanel;

	private Module currentModule;

	/** Builds no data panel: they need the main frame, which is not yet there. */
	public InputPanel() {
		super(new BorderLayout());
		variantComboBox.setVisible(false);
		variantComboBox.addActionListener(e -> {
			// Acts only for a module with variants and a selection that differs from its current
			// variant, so an empty box (index -1) or a reselected current variant does nothing.
			if (currentModule instanceof VariantedModule && variantComboBox.getSelectedIndex() >= 0
					&& variantComboBox.getSelectedIndex() != ((VariantedModule<?>) currentModule).getCurrentVariantIndex()) {
				((VariantedModule<?>) currentModule).setCurrentVariantIndex(variantComboBox.getSelectedIndex());
				// the tabs show the variant chosen; what they write back on the way is no edit
				AbstractModifiable.setUserCurrentlyTheKing(false);
				refreshTabs();
				AbstractModifiable.setUserCurrentlyTheKing(true);
				// Redrawn after the tabs are refreshed; the view reads the module's objects again,
				// now those of the chosen variant.
				MainFrame.getMainFrame().updateGraphics();
			}
		});
		add(variantComboBox, BorderLayout.NORTH);
	}

	public ModuleTabsPanel<?> getModuleTabsPanel() {
		return moduleTabsPanel;
	}

	/** The data panel of the tab shown, null when no module is loaded. */
	public DataPanel<?, ?> getCurrentDataPanel() {
		// With no tabs the selected component is null; the cast holds because ModuleTabsPanel adds
		// only data panels.
		return moduleTabsPanel == null ? null : (DataPanel<?, ?>) moduleTabsPanel.getSelectedComponent();
	}

	public Module getCurrentModule() {
		return currentModule;
	}

	/** Shows the data panels of the module of that code (Constants.getModuleCode). */
	public void loadModule(int moduleCode) {
		// Unloading first removes the previous tabs and empties the variant box, so the box is
		// filled from scratch below.
		unloadModules();
		// Codes follow the order of GUIConstants.MODULES, so code 3 gives Groupie with its
		// parameters, piles and loads tabs.
		switch (moduleCode) {
		case 0:
			moduleTabsPanel = new ModuleTabsPanel<Tasseldo>(new TasseldoSoilDataPanel(), new TasseldoLoadDataPanel(),
					new TasseldoCalculationPointDataPanel(), new TasseldoConsolidationDataPanel());
			break;
		case 1:
			moduleTabsPanel = new ModuleTabsPanel<Taspie>(new TaspieParametersDataPanel(), new TaspieSoilDataPanel(),
					new TaspiePileDataPanel(), new TaspieSoilAndPileDataPanel(), new TaspieSettlementDataPanel(),
					new TaspieCalculationDataPanel());
			break;
		case 2:
			moduleTabsPanel = new ModuleTabsPanel<Tasplaq>(new TasplaqPlateDataPanel(), new TasplaqSoilDataPanel(),
					new TasplaqLoadDataPanel(), new TasplaqMeshDataPanel());
			break;
		case 3:
			moduleTabsPanel = new ModuleTabsPanel<Groupie>(new GroupieParametersDataPanel(), new GroupiePileDataPanel(),
					new GroupieLoadDataPanel());
			break;
		case 4:
			moduleTabsPanel = new ModuleTabsPanel<Piecoef>(new PiecoefParametersDataPanel(), new PiecoefSoilDataPanel(),
					new PiecoefLoadDataPanel());
			break;
		case 5:
			moduleTabsPanel = new ModuleTabsPanel<Tasneg>(new TasnegDataPanel());
			break;
		case 6:
			moduleTabsPanel = new ModuleTabsPanel<Fondsup>(new FondsupDataPanel());
			break;
		case 7:
			moduleTabsPanel = new ModuleTabsPanel<Fondprof>(new FondprofParametersDataPanel(), new FondprofSoilDataPanel(),
					new FondprofCriteriaDataPanel());
			break;
		default:
			// By this point unloadModules has already run, so an unknown code leaves the panel
			// with no module.
			throw new IllegalArgumentException("Unknown module code " + moduleCode);
		}
		// Every case builds at least one data panel, so index 0 always exists.
		currentModule = moduleTabsPanel.getDataPanelAt(0).getModule();
		if (currentModule instanceof VariantedModule) {
			VariantedModule<?> module = (VariantedModule<?>) currentModule;
			for (int i = 0; i < module.getVariantCount(); i++)
				variantComboBox.addItem(Resource.getLabel("variante_n") + (i + 1));
			variantComboBox.setSelectedIndex(module.getCurrentVariantIndex());
			// The box is shown only when there is a choice; a single variant keeps it hidden.
			variantComboBox.setVisible(module.getVariantCount() > 1);
		}
		add(moduleTabsPanel, BorderLayout.CENTER);
		revalidate();
	}

	/** Refreshes every tab, then their marks. */
	public void refreshTabs() {
		refreshTabsWithout(null);
	}

	public void refreshTabsWithout(DataPanel<?, ?> except) {
		// Before a module is loaded, or after unloadModules, there are no tabs to refresh.
		if (moduleTabsPanel == null)
			return;
		for (int i = 0; i < moduleTabsPanel.getTabCount(); i++)
			if (moduleTabsPanel.getDataPanelAt(i) != except)
				moduleTabsPanel.getDataPanelAt(i).updateDataPanel();
		// Marks are computed after every panel is updated, so they reflect the fresh data.
		moduleTabsPanel.checkIfOk();
	}

	/** Names the current variant in the choice of variants. */
	public void updateVariantName(String name) {
		int index = variantComboBox.getSelectedIndex();
		// An index of -1 means nothing is selected, and nothing is renamed.
		if (index >= 0) {
			// The new label goes in before the old one and is selected, and the old one, now at
			// index + 1, is removed. The selected index stays equal to the current variant, so the
			// listener changes nothing.
			variantComboBox.insertItemAt(name, index);
			variantComboBox.setSelectedIndex(index);
			variantComboBox.removeItemAt(index + 1);
		}
	}

	public void showTab(int index) {
		if (moduleTabsPanel != null)
			moduleTabsPanel.setSelectedIndex(index);
	}

	/** Removes the data panels: no module is loaded. */
	public void unloadModules() {
		// The tabs are removed only when they exist; the fields are reset either way.
		if (moduleTabsPanel != null)
			remove(moduleTabsPanel);
		moduleTabsPanel = null;
		currentModule = null;
		variantComboBox.removeAllItems();
		variantComboBox.setVisible(false);
		revalidate();
		repaint();
	}
}
