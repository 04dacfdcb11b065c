package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.foxta.gui.tablemodel.PiecoefPileTableModel;
import evrilio.foxta.gui.tablemodel.PiecoefSoilTableModel;
import evrilio.foxta.gui.wizard.PiecoefSectionWizard;
import evrilio.foxta.metier.module.Piecoef;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Piecoef's sections, for the current variant: the soil's reaction modulus along each, and the
 * pile's discretisation, whose EI and GS the section wizard computes for the selected section.
 */
public class PiecoefSoilDataPanel extends FormDataPanel<Piecoef, PiecoefSoilDataPanel> {

	private static final long serialVersionUID = 1L;

	public PiecoefSoilDataPanel() {
		super("panel_data_couches", Piecoef.MODULE);
		addTable("definition_couches_sol", new PiecoefSoilTableModel(), true);
		// This is the second table added, which the wizard button reads as tables.get(1). Adding a
		// table before it would shift that index.
		JPanel pile = addTable("discretisation", new PiecoefPileTableModel(), false);
		JButton wizard = GUIFactory.createButton("assistant_section");
		wizard.addActionListener(e -> {
			// With no row selected getSelectedRow gives -1, and the wizard then opens on the first
			// section.
			int row = tables.get(1).getSelectedRow();
			// The wizard writes EI and GS into the section when it is closed by its OK button.
			new PiecoefSectionWizard(row < 0 ? 0 : row).addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent event) {
					// The section may have changed, so the table and the drawing are both
					// refreshed.
					updateDataPanel();
					notifyGraphicalPanel();
				}
			});
			updateDataPanel();
		});
		pile.add(wizard, BorderLayout.EAST);
	}

	@Override
	protected Terrain getTerrain() {
		return module.getCurrentVariant().getTerrain();
	}

	/** A section below the head and each below the previous, each with a subdivision, an EI and a soil modulus. */
	@Override
	public boolean isCorrectlyFilled() {
		return layersGoDown(getTerrain(), layer -> layer.getSubdivisionsCount() > 0 && layer.getInertiaProduct() > 0 && layer.getYoungModulus() > 0);
	}
}
