/*
 * Builds the soil-layer table model for the Fondprof variant found at a fixed index and hands the
 * abstract base two providers: one builds default rows for new layers, the other fetches the
 * variant from Fondprof.MODULE by that index. The databaseCorrected flag goes both to the base and
 * to the row provider, where it picks which of two default row layouts new rows get.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.foxta.metier.module.Fondprof;

public class FondprofEC7SoilTableModel2 extends AbstractFondprofEC7SoilTableModel implements DynamicDirectTableModel {

	public FondprofEC7SoilTableModel2(final int variantIndex){
		// Delegates with databaseCorrected set to false, so new rows put null at position 3 and 0D
		// at position 4.
		this(variantIndex, false);
	}
	
	public FondprofEC7SoilTableModel2(final int variantIndex, boolean databaseCorrected) {
			super(new SpecialIndexedNewRowProvider(variantIndex, databaseCorrected) {
				@Override
				public Object[] getNewRow() {
					// The two layouts differ only at positions 3 and 4 (corrected: 0D then null;
					// otherwise null then 0D). Both start with 0, the localized "couche" label and
					// a random colour, then 0D and three 1D values.
					if(this.isDatabaseCorrected()){
						return new Object[] { 0, Resource.getLabel("couche"), Tools.getRandomizedColor(), 0D, null, 0D, 1D, 1D, 1D };
					} else{
						return new Object[] { 0, Resource.getLabel("couche"), Tools.getRandomizedColor(), null, 0D, 0D, 1D, 1D, 1D };
					}
				}			
			}, new AbstractVariantedTableModel.IndexedVariantProvider<Fondprof.FondprofVariant>(variantIndex) {
				@Override
				public Fondprof.FondprofVariant getVariant() {
					// The index is stored, not the variant, so each call returns whatever variant
					// the module holds at that index at that moment.
					return Fondprof.MODULE.getVariantAt(this.getVariantIndex());
				}
			}, databaseCorrected);
		}
	
	/**
	 * Keeps the flag next to the index held by IndexedNewRowProvider, so the anonymous getNewRow
	 * above can read it.
	 */
	protected static abstract class SpecialIndexedNewRowProvider extends AbstractVariantedTableModel.IndexedNewRowProvider {

		private final boolean databaseCorrected;
		
		protected SpecialIndexedNewRowProvider(int variantIndex, boolean databaseCorrected) {
			super(variantIndex);
			this.databaseCorrected = databaseCorrected;
		}
		
		protected boolean isDatabaseCorrected(){
			return this.databaseCorrected;
		}
	}
}
