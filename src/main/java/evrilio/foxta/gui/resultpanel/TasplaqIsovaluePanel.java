package evrilio.foxta.gui.resultpanel;

import java.util.EnumMap;
import java.util.Map;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.foxta.file.TasplaqSCIDecoder2;

/**
 * The isovalues of a physical quantity over the Tasplaq plate: the deflection and the surface
 * supports' reaction at the element points, the moments at the integration points, the
 * settlement and the soil reaction at the nodes.
 */
public class TasplaqIsovaluePanel extends AbstractIsovaluePanel<PhysicalQuantity> {

	/**
	 * The constructor fills a container for every PhysicalQuantity, so getContainer never returns
	 * null for a non-null key.
	 */
	private final Map<PhysicalQuantity, ResultPanelWithIsovalue.DefaultIsovalueResultContainer> containers = new EnumMap<PhysicalQuantity, ResultPanelWithIsovalue.DefaultIsovalueResultContainer>(
			PhysicalQuantity.class);

	public TasplaqIsovaluePanel(TasplaqSCIDecoder2 decoder) {
		// Every container is created before the loops below call get(), which would otherwise
		// return null.
		for (PhysicalQuantity quantity : PhysicalQuantity.values())
			containers.put(quantity, new ResultPanelWithIsovalue.DefaultIsovalueResultContainer(quantity + " (" + quantity.getUnit() + ")", quantity.getUnit()));
		// Each element point feeds two maps: the deflection w and the surface supports' reaction
		// ras share its x and y.
		for (TasplaqSCIDecoder2.FlecheValue value : decoder.getFlecheValues()) {
			containers.get(PhysicalQuantity.FLECHE).addValue(value.getX(), value.getY(), value.getW());
			containers.get(PhysicalQuantity.REACTION_APPUIS_SURFACIQUES).addValue(value.getX(), value.getY(), value.getRas());
		}
		// The moments along x and along y share each integration point.
		for (TasplaqSCIDecoder2.MomentValue value : decoder.getMomentValues()) {
			containers.get(PhysicalQuantity.MOMENT_X).addValue(value.getX(), value.getY(), value.getMx());
			containers.get(PhysicalQuantity.MOMENT_Y).addValue(value.getX(), value.getY(), value.getMy());
		}
		// The settlement s and the soil reaction r share each node.
		for (TasplaqSCIDecoder2.TassementReactionValue value : decoder.getTassementReactionValues()) {
			containers.get(PhysicalQuantity.TASSEMENT).addValue(value.getX(), value.getY(), value.getS());
			containers.get(PhysicalQuantity.REACTION).addValue(value.getX(), value.getY(), value.getR());
		}
	}

	@Override
	protected IsovalueResultContainer getContainer(PhysicalQuantity key) {
		return containers.get(key);
	}

	/** As the result table formats them: the displacements in scientific notation, the others with one decimal. */
	@Override
	public Formatter getFormatter(PhysicalQuantity key) {
		// Only FLECHE and TASSEMENT use scientific notation; every other quantity gets one
		// decimal.
		return key == PhysicalQuantity.FLECHE || key == PhysicalQuantity.TASSEMENT ? GUIFactory.SCIENTIFIC_FORMATTER_00E00 : GUIFactory.DECIMAL_FORMATTER_0;
	}
}
