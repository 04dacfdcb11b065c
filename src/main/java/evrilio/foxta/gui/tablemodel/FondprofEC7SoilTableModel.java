/*
 * Soil-layer table for the Fondprof EC7 calculation, bound to whichever variant is current each
 * time the provider is asked. The databaseCorrected flag goes both to the superclass and to the
 * new-row provider.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.foxta.metier.module.Fondprof;

public class FondprofEC7SoilTableModel extends AbstractFondprofEC7SoilTableModel implements DynamicDirectTableModel {
	public FondprofEC7SoilTableModel() {
		this(false);
	}
	
	public FondprofEC7SoilTableModel(boolean databaseCorrected) {
		super(new SpecialNewRowProvider(databaseCorrected) {
			public Object[] getNewRow() {
				// New rows hold nine values, and the two layouts differ only at indices 3 and 4:
				// the corrected form puts 0D then null, the other null then 0D.
				if (isDatabaseCorrected()) {
					return new Object[] {
							0,
							Resource.getLabel("couche"),
							Tools.getRandomizedColor(),
							0D,
							null,
							0D,
							1D,
							1D, 1D
					};
				} else {
					return new Object[] {
							0,
							Resource.getLabel("couche"),
							Tools.getRandomizedColor(),
							null,
							0D,
							0D,
							1D,
							1D, 1D
					};
				}
			}
		}, new AbstractVariantedTableModel.VariantProvider<Fondprof.FondprofVariant>() {
			@Override
			public Fondprof.FondprofVariant getVariant() {
				return Fondprof.MODULE.getCurrentVariant();
			}
		}, databaseCorrected);
	}
	
	/**
	 * Keeps the flag so the anonymous getNewRow can read it.
	 */
	protected static abstract class SpecialNewRowProvider implements DirectTableModel.NewRowProvider {
		private final boolean databaseCorrected;
		
		protected SpecialNewRowProvider(boolean databaseCorrected) {
			this.databaseCorrected = databaseCorrected;
		}
		
		protected boolean isDatabaseCorrected() {
			return databaseCorrected;
		}
	}
}
