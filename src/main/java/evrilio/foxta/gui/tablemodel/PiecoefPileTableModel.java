/*
 * Edits the pile's discretisation in Piecoef's current variant, one row per terrain layer. Values
 * are read from and written to that layer's `SoilLayer`. The base level is shown but never written
 * back; only EI, GS and the subdivision count are.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.module.Piecoef;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Piecoef's current variant: the pile's discretisation, the EI, GS and subdivisions of each
 * section.
 */
public class PiecoefPileTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	public PiecoefPileTableModel() {
		super(2, "cote_base_symbole", "ei_knm2", "gs_kn", "nb_subdivisions_symbole");
	}

	/**
	 * Looked up at each call, so the rows follow whichever variant is current.
	 */
	@Override
	protected Terrain getTerrain() {
		return Piecoef.MODULE.getCurrentVariant().getTerrain();
	}

	@Override
	protected Object[] getValues(int rowIndex) {
		SoilLayer layer = getTerrain().getSoilLayerAt(rowIndex);
		return new Object[] { getTerrain().getCotationAt(rowIndex), layer.getInertiaProduct(), layer.getShearStiffness(), layer.getSubdivisionsCount() };
	}

	/**
	 * The casts expect a `Double` in slots 1 and 2 and an `Integer` in slot 3; slot 0, the base
	 * level, is ignored.
	 */
	@Override
	protected void setValues(int rowIndex, Object[] values) {
		SoilLayer layer = getTerrain().getSoilLayerAt(rowIndex);
		layer.setInertiaProduct((Double) values[1]);
		layer.setShearStiffness((Double) values[2]);
		layer.setSubdivisionsCount((Integer) values[3]);
	}

	@Override
	protected boolean isScientific(int columnIndex) {
		return columnIndex == 2 || columnIndex == 3;
	}
}
