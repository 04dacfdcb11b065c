/*
 * Base for Tasplaq table models that labels a row by its zone bounds. Example: "[x:a~b, y:c~d]"
 * when the current plate mode is usable in Tasplaq 3D, and "[x:a~b]" otherwise.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.model.DirectTableModel;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.value.ZoneValue;

public abstract class AbstractTasplaqTableModel extends DirectTableModel {
	protected AbstractTasplaqTableModel(NewRowProvider newRowProvider) {
		super(newRowProvider);
	}
	
	protected AbstractTasplaqTableModel(Object[] defaultLine) {
		super(defaultLine);
	}
	
	protected String getRowZonePrefix(int rowIndex, ZoneValue valeurZone) {
		if (Tasplaq.MODULE.getPlate().getPlaqueMode().isUsableInTasplaq3D()) {
			return "["+"x:"+valeurZone.getMinX()+"~"+valeurZone.getMaxX()+", "+"y:"+valeurZone.getMinY()+"~"+valeurZone.getMaxY()+"]";
		} else {
			return "["+"x:"+valeurZone.getMinX()+"~"+valeurZone.getMaxX()+"]";
		}
	}
}
