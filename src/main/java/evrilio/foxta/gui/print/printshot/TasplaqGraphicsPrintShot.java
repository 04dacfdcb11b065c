package evrilio.foxta.gui.print.printshot;

import java.awt.Component;

import evrilio.foxta.gui.GraphicalPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.DataPanel;
import evrilio.foxta.gui.print.configuration.panel.TasplaqGraphicsConfigurationPanel;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.objfoxta.Plate.PlaqueMode;

/**
 * Cliché de la vue 2D des données Tasplaq, dans la vue choisie parmi celles de son onglet.
 */
public class TasplaqGraphicsPrintShot extends GraphicsPrintShot<Tasplaq> {

	private GraphicalPanel.ViewType viewType;
	/** Mode de plaque à la prise du cliché ; isValid le compare au mode courant. */
	private final PlaqueMode plaqueMode;

	public TasplaqGraphicsPrintShot(DataPanel<Tasplaq, ? extends DataPanel<Tasplaq, ?>> panelData) {
		super(MainFrame.getMainFrame().getGraphicalPanel().getImage(), Tasplaq.MODULE, panelData);
		// The plate mode is captured at construction. A later change of mode makes the shot
		// invalid, so it is dropped.
		plaqueMode = Tasplaq.MODULE.getPlate().getPlaqueMode();
		// This is read after the super constructor, which neither redraws nor reads getViewType.
		viewType = MainFrame.getMainFrame().getGraphicalPanel().getViewType();
	}

	@Override
	public Component getConfigurationPanel() {
		return new TasplaqGraphicsConfigurationPanel(this);
	}

	@Override
	public GraphicalPanel.ViewType getViewType() {
		return viewType;
	}

	public void setViewType(GraphicalPanel.ViewType viewType) {
		// Choosing the same view again does nothing and leaves the shot unmarked.
		if (this.viewType == viewType) {
			return;
		}
		this.viewType = viewType;
		redrawImage();
		setModified();
	}

	/** Un nouvel onglet remet la vue à celle qu'il montre par défaut. */
	@Override
	public synchronized void setDataPanel(DataPanel<Tasplaq, ? extends DataPanel<Tasplaq, ?>> panelData) {
		if (this.panelData != panelData) {
			// The view is reset before super.setDataPanel, because that call redraws with
			// getViewType and changes this.panelData, so the comparison must come first.
			viewType = panelData.getDefaultViewType();
		}
		super.setDataPanel(panelData);
	}

	@Override
	public boolean isValid() {
		return super.isValid() && Tasplaq.MODULE.getPlate().getPlaqueMode() == plaqueMode;
	}
}
