/*
 * Table model for the soil layers of the Fondprof module's current variant. New rows get ten
 * defaults: 0, the localized "couche" label, a random colour, two 0D values, four 1D values and a
 * final 0D. The variant provider reads MODULE.getCurrentVariant() on each request instead of
 * keeping a fixed variant.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.foxta.metier.module.Fondprof;

public class FondprofSoilTableModel extends AbstractFondprofSoilTableModel implements DynamicDirectTableModel {

	public FondprofSoilTableModel() {
		super(new DirectTableModel.NewRowProvider(){
			@Override
			public Object[] getNewRow() {
				return new Object[] { 0, Resource.getLabel("couche"), Tools.getRandomizedColor(), 0D, 0D, 1D, 1D, 1D, 1D, 0D };
			}			
		}, new AbstractVariantedTableModel.VariantProvider<Fondprof.FondprofVariant>() {
			@Override
			public Fondprof.FondprofVariant getVariant() {
				return Fondprof.MODULE.getCurrentVariant();
			}
		});
	}
}
