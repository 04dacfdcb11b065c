package evrilio.foxta.gui.print.printshot;

import java.awt.Component;

import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.DataPanel;
import evrilio.foxta.gui.print.configuration.panel.GraphicsConfigurationPanel;
import evrilio.foxta.metier.module.Module;

/**
 * Cliché de la vue 2D d'un onglet sans choix de vue : on y règle l'onglet et les objets visibles.
 */
public class DefaultGraphicsPrintShot<M extends Module> extends GraphicsPrintShot<M> {

	public DefaultGraphicsPrintShot(DataPanel<M, ? extends DataPanel<M, ?>> panelData) {
		// Part de l'image à l'écran.
		super(MainFrame.getMainFrame().getGraphicalPanel().getImage(), panelData.getModule(), panelData);
	}

	@Override
	public Component getConfigurationPanel() {
		// There is no view choice here, so getViewType stays the default view of the chosen tab.
		return new GraphicsConfigurationPanel<DefaultGraphicsPrintShot<M>, M>(this, module);
	}
}
