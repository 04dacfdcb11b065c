package evrilio.foxta.gui;

import java.awt.Color;

import javax.swing.JTabbedPane;

import evrilio.foxta.gui.datapanel.DataPanel;
import evrilio.foxta.metier.module.Module;

/**
 * The tabs of a module's data panels. A tab whose data are incomplete is written in red, with
 * what it needs as tooltip.
 */
public class ModuleTabsPanel<M extends Module> extends JTabbedPane {

	@SafeVarargs
	public ModuleTabsPanel(DataPanel<M, ?>... dataPanels) {
		// The tabs follow the order of the arguments, so tab i holds the i-th panel.
		for (DataPanel<M, ?> dataPanel : dataPanels)
			addTab(dataPanel.getTitle(), dataPanel);
		// The view follows the tab shown.
		addChangeListener(e -> {
			// The tabs may change before the main frame exists.
			if (MainFrame.getMainFrame() != null)
				MainFrame.getMainFrame().updateGraphics();
		});
	}

	@SuppressWarnings("unchecked")
	public DataPanel<M, ?> getDataPanelAt(int index) {
		// The cast holds because the constructor adds only data panels.
		return (DataPanel<M, ?>) getComponentAt(index);
	}

	/** Marks each tab as complete or not. */
	public void checkIfOk() {
		for (int i = 0; i < getTabCount(); i++) {
			boolean ok = getDataPanelAt(i).isCorrectlyFilled();
			// A null foreground gives the tab back its default colour.
			setForegroundAt(i, ok ? null : Color.RED);
			setToolTipTextAt(i, ok ? null : getDataPanelAt(i).getWhatIsNeededTooltip());
		}
		repaint();
	}

	/** Refreshes every tab after the project's path changed (an example saved as a project...). */
	public void reload() {
		for (int i = 0; i < getTabCount(); i++) {
			// The calculation button is updated before the data, for every tab.
			getDataPanelAt(i).updateCalculationButton();
			getDataPanelAt(i).updateDataPanel();
		}
		checkIfOk();
	}
}
