/*
 * Shows and edits the pressiometric friction data of the current Taspie variant, one row per
 * terrain layer. Each row reads the layer's name from the terrain and its Em, qs and last value
 * from the variant's `NiveauFrankEtZhao` at the same index. Column 4 changes meaning with the
 * variant's mobilisation code. Its header, class and value all query that code at each call, so a
 * code change shows at the next repaint without rebuilding the model.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.module.Taspie;

/**
 * The pressiometric friction data of each layer of the current Taspie variant: modulus Em and
 * limit friction qs, then the soil type under Frank and Zhao's law (mobilisation code 0) or the
 * rheological coefficient α under Monnet's (code 1). One row a layer.
 */
public class TaspieFrictionWithPressiometricalDataTableModel extends NumberedTableModel implements DynamicDirectTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * The column 4 header used in place of the α header under mobilisation code 0.
	 */
	private static final String SOIL_TYPE = Resource.getLabel("type_loi");

	/**
	 * The fixed headers, classes and formatters describe the α form of column 4; the overrides
	 * below swap in the soil type when the code is 0.
	 */
	public TaspieFrictionWithPressiometricalDataTableModel() {
		super(null, new String[] { "numero_symbole", "nom_symbole", "em_symbole", "qs_symbole", "alpha_rheologique_symbole" },
				new Class<?>[] { Integer.class, String.class, Double.class, Double.class, Double.class },
				new Formatter[] { null, null, GUIFactory.DECIMAL_FORMATTER_0, GUIFactory.DECIMAL_FORMATTER_0,
						GUIFactory.DECIMAL_FORMATTER_00 });
	}

	private static boolean isFrankAndZhao() {
		return Taspie.MODULE.getCurrentVariant().getCodeMobilisation() == 0;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return columnIndex == 4 && isFrankAndZhao() ? SOIL_TYPE : super.getColumnName(columnIndex);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnIndex == 4 && isFrankAndZhao() ? SoilLayer.SoilType.class : super.getColumnClass(columnIndex);
	}

	/**
	 * Column 0, the row number, and column 1, the layer name, stay read only.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex > 1;
	}

	@Override
	public int getRowCount() {
		return Taspie.MODULE.getCurrentVariant().getTerrain().getSoilLayerCount();
	}

	@Override
	protected Object getValue(int rowIndex, int columnIndex) {
		Taspie.TaspieVariant.NiveauFrankEtZhao niveau = Taspie.MODULE.getCurrentVariant().getFrottementsPressioAt(rowIndex);
		switch (columnIndex) {
		case 1:
			return Taspie.MODULE.getCurrentVariant().getTerrain().getSoilLayerAt(rowIndex).getName();
		case 2:
			return niveau.getModule();
		case 3:
			return niveau.getFrottement();
		default:
			return isFrankAndZhao() ? niveau.getSoilType() : niveau.getAlpha();
		}
	}

	@Override
	protected void setValue(int rowIndex, int columnIndex, Object value) {
		Taspie.TaspieVariant.NiveauFrankEtZhao niveau = Taspie.MODULE.getCurrentVariant().getFrottementsPressioAt(rowIndex);
		if (columnIndex == 2)
			niveau.setModule(toDouble(value));
		else if (columnIndex == 3)
			niveau.setFrottement(toDouble(value));
		else if (value instanceof SoilLayer.SoilType)
			niveau.setSoilType((SoilLayer.SoilType) value);
		else
			niveau.setAlpha(toDouble(value));
	}
}
