/*
 * Edits the X coordinates that the Tasplaq mesh must pass through, one number per row, and reaches
 * the list through a supplier so the same mapping can serve another list.
 */
package evrilio.foxta.gui.tablemodel;

import java.util.function.Supplier;

import evrilio.common.List2;
import evrilio.foxta.metier.module.Tasplaq;

/**
 * The abscissas that the mesh passes through, when the localised refinements are enabled.
 */
public class TasplaqXRefinementCoordinateTableModel extends AbstractTasplaqListTableModel<Double> {

	private static final long serialVersionUID = 1L;

	public TasplaqXRefinementCoordinateTableModel() {
		this(() -> Tasplaq.MODULE.getXRefinementCoordinates());
	}

	/**
	 * Lets a subclass reuse this one-value mapping on another list of doubles, as the Y model
	 * does.
	 */
	protected TasplaqXRefinementCoordinateTableModel(Supplier<List2<Double>> list) {
		super(list);
	}

	@Override
	protected String[] getHeaderKeys() {
		return new String[] { "x_tasplaq" };
	}

	@Override
	protected double[] toValues(Double coordinate) {
		return new double[] { coordinate };
	}

	@Override
	protected Double fromValues(Double coordinate, double[] values) {
		// The previous coordinate is ignored; the edited number alone becomes the value.
		return values[0];
	}
}
