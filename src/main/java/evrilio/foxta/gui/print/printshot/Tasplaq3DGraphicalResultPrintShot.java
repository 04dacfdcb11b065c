package evrilio.foxta.gui.print.printshot;

import java.awt.Component;

import javax.swing.JPanel;

import evrilio.common.Resource;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.resultpanel.PhysicalQuantity;
import evrilio.foxta.gui.resultpanel.TasplaqResultPanel;
import evrilio.foxta.metier.module.Tasplaq;

/**
 * Cliché d'une carte des résultats Tasplaq montrée depuis « Graphiques 3D » (l'image est celle de
 * la vue 2D), ajouté au gestionnaire de clichés depuis le panneau de résultats ; un cliché par
 * grandeur, redessiné des résultats courants à l'impression.
 */
public class Tasplaq3DGraphicalResultPrintShot extends GraphicalResultPrintShot<Tasplaq, TasplaqResultPanel> {

	/**
	 * This is the only state that equals and hashCode use.
	 */
	private final PhysicalQuantity physicalQuantity;

	public Tasplaq3DGraphicalResultPrintShot(DivisibleImage image, PhysicalQuantity physicalQuantity) {
		super(image, Tasplaq.MODULE);
		this.physicalQuantity = physicalQuantity;
	}

	@Override
	public String getTitle() {
		// The title does not name the quantity, so two shots of different quantities show the same
		// title.
		return Resource.getLabel("graphique_3d");
	}

	/** Rien à régler. */
	@Override
	public Component getConfigurationPanel() {
		return new JPanel();
	}

	/** La carte de sa grandeur dans les résultats courants, sur toute sa plage. */
	@Override
	public void redrawImage() {
		ThumbnailManager.removeThumbnail(image);
		TasplaqResultPanel panel = MainFrame.getMainFrame().getResultPanel(TasplaqResultPanel.class);
		// The size of the previous image is kept. The colour range is the full minimum-to-maximum
		// range of the current results, not one chosen by the user.
		image = panel.getIsovaluesImage(image.getWidth(), image.getHeight(), physicalQuantity,
				panel.getIsovaluePanel().getDefaultColorRange(physicalQuantity));
		ThumbnailManager.addThumbnail(image, getHighQualityThumbnail(image));
	}

	/** Les clichés d'une même grandeur n'en font qu'un. */
	@Override
	public boolean equals(Object o) {
		// Combined with PrintShotManager.add, a later shot of a quantity that is already kept is
		// ignored, not substituted.
		return o instanceof Tasplaq3DGraphicalResultPrintShot && ((Tasplaq3DGraphicalResultPrintShot) o).physicalQuantity == physicalQuantity;
	}

	@Override
	public int hashCode() {
		return physicalQuantity.hashCode();
	}
}
