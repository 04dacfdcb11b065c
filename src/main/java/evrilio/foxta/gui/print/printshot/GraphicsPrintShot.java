package evrilio.foxta.gui.print.printshot;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import evrilio.common.List2;
import evrilio.common.Selector;
import evrilio.common.SmartList;
import evrilio.foxta.gui.GraphicalPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.DataPanel;
import evrilio.foxta.metier.module.Module;
import evrilio.foxta.metier.objfoxta.FoxtaObject;

/**
 * Cliché de la vue 2D des données d'un module, tel que la montre l'un de ses onglets de données,
 * avec les objets que l'utilisateur choisit d'y voir.
 */
public abstract class GraphicsPrintShot<M extends Module> extends PrintShot<M> {

	protected DataPanel<M, ? extends DataPanel<M, ?>> panelData;
	protected final List<StatedFoxtaObject> objects = new ArrayList<StatedFoxtaObject>();
	/**
	 * These are set once from the first image. Every redraw keeps this size, even after a change
	 * of tab.
	 */
	protected int width;
	protected int height;

	protected GraphicsPrintShot(DivisibleImage image, M module, DataPanel<M, ? extends DataPanel<M, ?>> panelData) {
		super(image, module);
		this.panelData = panelData;
		width = image.getWidth();
		height = image.getHeight();
		// This runs after panelData is set, because it reads that tab's shown objects. The image
		// passed in is kept as it is until the first redraw.
		fillObjects();
	}

	protected GraphicsPrintShot(BufferedImage image, M module, DataPanel<M, ? extends DataPanel<M, ?>> panelData) {
		this(new DivisibleImage(image), module, panelData);
	}

	/** Les objets de l'onglet, visibles comme il les montre, dans un ordre stable. */
	private void fillObjects() {
		// The list is cleared so that a change of tab replaces the objects instead of adding to
		// them.
		objects.clear();
		for (Map.Entry<FoxtaObject, Boolean> entry : panelData.getGraphicalParameters().getShownFoxtaObjects().entrySet()) {
			objects.add(new StatedFoxtaObject(entry.getKey(), entry.getValue(), this));
		}
		// This order (by label) only serves the configuration list. The painting order is set
		// separately in redrawImage.
		Collections.sort(objects, new LogicalStatedFoxtaObjectComparator());
	}

	public List<StatedFoxtaObject> getStatedFoxtaObjects() {
		// This returns the live list. Visibility is meant to change through
		// StatedFoxtaObject.setVisible, which redraws the shot.
		return objects;
	}

	public DataPanel<M, ? extends DataPanel<M, ?>> getDataPanel() {
		return panelData;
	}

	/** Change d'onglet : les objets et leur visibilité sont repris de ce nouvel onglet. */
	public synchronized void setDataPanel(DataPanel<M, ? extends DataPanel<M, ?>> panelData) {
		// The comparison is by identity. Choosing the same tab again does nothing and leaves the
		// shot unmarked.
		if (this.panelData == panelData) {
			return;
		}
		this.panelData = panelData;
		// fillObjects must run before redrawImage, which draws only the objects in the list.
		fillObjects();
		redrawImage();
		setModified();
	}

	/** La vue dessinée : celle de l'onglet par défaut. */
	public GraphicalPanel.ViewType getViewType() {
		return panelData.getDefaultViewType();
	}

	@Override
	public String getTitle() {
		return panelData.getTitle();
	}

	/** Redessine hors écran la scène 2D de l'onglet, dans la vue de getViewType, à la taille du cliché. */
	@Override
	protected synchronized void redrawImage() {
		// The old thumbnail is removed while image still refers to its key.
		ThumbnailManager.removeThumbnail(image);
		// TYPE_INT_RGB has no alpha channel, which is why the image is filled with white first.
		image = new DivisibleImage(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB));
		Graphics2D g2d = image.getBufferedImage().createGraphics();
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, width, height);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// Objects that are not in the shot, or are hidden, are not selected. Lookup is a linear
		// scan by identity.
		Selector<FoxtaObject> selector = new Selector<FoxtaObject>() {
			public boolean shouldSelect(FoxtaObject t) {
				for (StatedFoxtaObject statedFoxtaObject : objects) {
					if (statedFoxtaObject.getFoxtaObject() == t) {
						return statedFoxtaObject.isVisible();
					}
				}
				return false;
			}
		};
		GraphicalPanel graphicalPanel = MainFrame.getMainFrame().getGraphicalPanel();
		// The transform comes from the selected objects' coordinate information, so the framing
		// follows the visible objects.
		AffineTransform affineTransform = graphicalPanel.calculateAffineTransform(width, height, panelData.getCoordinateSystemInfo(getViewType(), selector));
		List2<FoxtaObject> list = new SmartList<FoxtaObject>();
		for (StatedFoxtaObject statedFoxtaObject : objects) {
			if (statedFoxtaObject.isVisible()) {
				list.add(statedFoxtaObject.getFoxtaObject());
			}
		}
		// Terrain is painted first so the other objects lie over it. The sort is stable, so
		// objects of the same rank keep their name order.
		Collections.sort(list, new PaintingFoxtaObjectComparator());
		graphicalPanel.render2DScene(g2d, width, height, affineTransform, panelData, getViewType(), list, null, new SmartList(), selector);
		g2d.dispose();
		// The thumbnail is made from the finished image, after the Graphics2D is disposed.
		ThumbnailManager.addThumbnail(image, getHighQualityThumbnail(image));
	}
}
