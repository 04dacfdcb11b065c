/*
 * Adapts the Fondprof soil table to EC7, with nine columns where the base class has ten. Thickness
 * moves to column 4, the ρs and ρp columns are dropped, and the layer's γR;d comes last. Base
 * level (column 3) and thickness (column 4) are alternative inputs: databaseCorrected makes one
 * editable and the other computed. Columns 0 to 3 keep the superclass's reading and writing, and
 * this class handles columns 4 to 8.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.module.Fondprof;

/**
 * The soil layers of a Fondprof variant under EC7: base level, thickness, qs, pl or qc, kp or kc
 * and the layer's γR;d. A database-corrected table sets a layer by its base level, as the soil
 * database gives it; another sets it by its thickness. The other of the two is computed.
 */
public abstract class AbstractFondprofEC7SoilTableModel extends AbstractFondprofSoilTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Headers and tooltips are index-aligned; the pressiometric and penetrometric arrays differ
	 * only in columns 6 and 7.
	 */
	private static final String[] PRESSIO_HEADERS = {
		Resource.getLabel("numero_symbole"), Resource.getLabel("nom_symbole"), Resource.getLabel("couleur_symbole"),
		Resource.getLabel("cote_base_symbole"), Resource.getLabel("epaisseur_symbole"), Resource.getLabel("qs_symbole"),
		Resource.getLabel("pl_symbole"), Resource.getLabel("kp_symbole"), Resource.getLabel("gamma_rd_symbole")
	};

	private static final String[] PENETRO_HEADERS = {
		Resource.getLabel("numero_symbole"), Resource.getLabel("nom_symbole"), Resource.getLabel("couleur_symbole"),
		Resource.getLabel("cote_base_symbole"), Resource.getLabel("epaisseur_symbole"), Resource.getLabel("qs_symbole"),
		Resource.getLabel("qc_symbole"), Resource.getLabel("kc_symbole"), Resource.getLabel("gamma_rd_symbole")
	};

	private static final String[] PRESSIO_TOOLTIPS = {
		Resource.getLabel("tip_numero_symbole"), Resource.getLabel("tip_nom_symbole"), Resource.getLabel("tip_couleur_symbole"),
		Resource.getLabel("tip_cote_base_couche"), Resource.getLabel("tip_epaisseur_couche"), Resource.getLabel("tip_qs_symbole"),
		Resource.getLabel("tip_pl_symbole"), Resource.getLabel("tip_kp_symbole"), Resource.getLabel("tip_gamma_rd_symbole")
	};

	private static final String[] PENETRO_TOOLTIPS = {
		Resource.getLabel("tip_numero_symbole"), Resource.getLabel("tip_nom_symbole"), Resource.getLabel("tip_couleur_symbole"),
		Resource.getLabel("tip_cote_base_couche"), Resource.getLabel("tip_epaisseur_couche"), Resource.getLabel("tip_qs_symbole"),
		Resource.getLabel("tip_qc_symbole"), Resource.getLabel("tip_kc_symbole"), Resource.getLabel("tip_gamma_rd_symbole")
	};

	/**
	 * Set once, in the constructor; it chooses whether column 3 or column 4 accepts edits.
	 */
	private final boolean databaseCorrected;

	protected AbstractFondprofEC7SoilTableModel(DirectTableModel.NewRowProvider newRowProvider,
			AbstractVariantedTableModel.VariantProvider<Fondprof.FondprofVariant> variantProvider, boolean databaseCorrected) {
		super(newRowProvider, variantProvider);
		this.databaseCorrected = databaseCorrected;
	}

	@Override
	protected String[] getHeaders() {
		return getVariant().isPressio() ? PRESSIO_HEADERS : PENETRO_HEADERS;
	}

	@Override
	public String[] getTooltips() {
		return getVariant().isPressio() ? PRESSIO_TOOLTIPS : PENETRO_TOOLTIPS;
	}

	/** Column 3 is editable when database-corrected, column 4 otherwise. */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Column 0, the row number, is never editable. With databaseCorrected false, columns 1, 2
		// and 4 to 8 are editable and column 3 is not.
		return isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex) && columnIndex > 0
				&& (columnIndex != 3 || databaseCorrected) && (columnIndex != 4 || !databaseCorrected);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Columns 0 to 3 mean the same in both layouts, so the superclass answers for them; it
		// also returns null for invalid indexes.
		if (!isValidRowIndex(rowIndex) || !isValidColumnIndex(columnIndex) || columnIndex < 4) {
			return super.getValueAt(rowIndex, columnIndex);
		}
		SoilLayer layer = getTerrain().getSoilLayerAt(rowIndex);
		boolean pressio = getVariant().isPressio();
		switch (columnIndex) {
		case 4:
			return getThickness(rowIndex);
		case 5:
			return layer.getLateralFriction();
		case 6:
			return pressio ? layer.getLimitPressure() : layer.getPenetrometricalPointResistance();
		case 7:
			// In penetrometric mode the minimal bearing coefficient is shown as kc; setValue
			// writes the same value to the maximal one too.
			return pressio ? layer.getPressiometricalBearingCoefficient() : layer.getMinimalBearingCoefficient();
		default:
			// Column 8 is γR;d here, where the base class's last column would be the thickness.
			return layer.getCombinedGamma();
		}
	}

	/** A thickness moves the layer's base under its top. kc is both the minimal and maximal kc of the input file. */
	@Override
	protected void setValue(Object aValue, int rowIndex, int columnIndex) {
		// The superclass skips null values and writes name, color and base level for columns 1 to
		// 3.
		if (aValue == null || columnIndex < 4) {
			super.setValue(aValue, rowIndex, columnIndex);
			return;
		}
		SoilLayer layer = getTerrain().getSoilLayerAt(rowIndex);
		boolean pressio = getVariant().isPressio();
		// The cast assumes the editor of columns 4 to 8 hands over a Double.
		double value = (Double) aValue;
		if (columnIndex == 4) {
			// The new base is the old base plus the old thickness minus the new one, i.e. the top
			// minus the new thickness. With top 10 and base 7 (thickness 3), entering 5 gives 7 +
			// 3 - 5 = 2. The base of the layer below is unchanged, so that layer's thickness
			// changes by the opposite amount.
			getTerrain().setCotationAt(rowIndex, getTerrain().getCotationAt(rowIndex) + getThickness(rowIndex) - value);
		} else if (columnIndex == 5) {
			layer.setLateralFriction(value);
		} else if (columnIndex == 6 && pressio) {
			layer.setLimitPressure(value);
		} else if (columnIndex == 6) {
			layer.setPenetrometricalPointResistance(value);
		} else if (columnIndex == 7 && pressio) {
			layer.setPressiometricalBearingCoefficient(value);
		} else if (columnIndex == 7) {
			layer.setMinimalBearingCoefficient(value);
			layer.setMaximalBearingCoefficient(value);
		} else if (columnIndex == 8) {
			// In the base class column 8 writes ρp; here it writes the layer's γR;d.
			layer.setCombinedGamma(value);
		}
	}
}
