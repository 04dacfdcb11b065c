package evrilio.foxta.gui.print.printshot;

import java.awt.Component;

import javax.swing.JPanel;

import evrilio.common.Resource;
import evrilio.foxta.gui.resultpanel.TasplaqResultPanel;
import evrilio.foxta.metier.module.Tasplaq;

/**
 * Cliché figé d'un graphique des résultats Tasplaq (la vue 3D n'est pas reconstruite : l'image est
 * celle de la vue 2D), ajouté au gestionnaire de clichés depuis le panneau de résultats.
 */
public class Tasplaq3DGraphicalResultPrintShot extends GraphicalResultPrintShot<Tasplaq, TasplaqResultPanel> {

	public Tasplaq3DGraphicalResultPrintShot(DivisibleImage image) {
		super(image, Tasplaq.MODULE);
	}

	@Override
	public String getTitle() {
		return Resource.getLabel("graphique_3d");
	}

	/** Rien à régler. */
	@Override
	public Component getConfigurationPanel() {
		return new JPanel();
	}

	/** L'image est figée. */
	@Override
	protected void redrawImage() {
	}
}
