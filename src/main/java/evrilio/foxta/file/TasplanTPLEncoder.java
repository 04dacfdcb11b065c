package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.value.ZoneValue;

/**
 * TPL file encoder for Tasplaq module.
 */
public class TasplanTPLEncoder extends Encoder<Tasplaq> {

	/**
	 * Creates a new encoder.
	 */
	public TasplanTPLEncoder() {
		super(Tasplaq.MODULE);
	}

	/**
	 * Encoder implementation.
	 */
	@Override
	public void encode(final File targetFile) throws IOException {
		BufferedWriter bw = prepareWriting(targetFile);
		try {
			// The cast requires generateAutomaticMesh to return a Tasplaq.Automatic2DMesh for this
			// module, otherwise it throws ClassCastException before anything is written.
			Tasplaq.Automatic2DMesh automaticMesh = (Tasplaq.Automatic2DMesh) module.generateAutomaticMesh();

			// Ligne 1
			String line = module.getReprendreMatrice() + "\t" + module.getCalculIteratif()
				+ "\t" + module.getSauvegardeMatrice() + "\t"
				+ (MainFrame.getMainFrame().getManager().getLangue().equals("FR")
					? "0" : "1");
			// The last field of line 1 is 0 when the interface language is "FR" and 1 for any other
			// language.
			writeln(bw, line);

			// Ligne 2
			line = "" + module.getZP() + "\t" + module.getXP() + "\t"
				+ module.getSeuilDecollement() + "\t" + module.getSeuilPlastification() + "\t"
				+ module.getContrainteIni() + "\t" + "1" + "\t"
				+ (module.isXkurDefined() ? module.getXkur() : 0.0);
			// The sixth field is always the constant 1, and Xkur is written as 0.0 when it is not
			// defined.
			writeln(bw, line);

			// Ligne 3
			Tasplaq.AutomaticMesh.Zone[] zones = automaticMesh.identifyXZones();
			// The zone count must precede the zone lines, because the reader uses it to know how many
			// lines follow.
			writeln(bw, "" + zones.length);

			// Lignes 4 à nbzone+3
			for (int i = 0; i < zones.length; i++) {
				writeln(bw, zones[i].getLength() + "\t" + zones[i].getSubdivisionCount());
			}

			// Calcul des zones supplémentaires desactivées par matériau
			List2<ZoneValue> additionalDisabledElements = new SmartList<>();

			// Any element whose centre lies in neither a disabled zone nor a material zone becomes an
			// extra disabled zone, so every element ends up either disabled or assigned a material.
			// Disabled zones are tested first.
			for (int xIndex = 0; xIndex < automaticMesh.getXElementCount(); xIndex++) {
				double center = automaticMesh.getElementCenterX(xIndex);

				// Détermination du matériau de l'élément
				boolean usedElement = false;
				for (ZoneValue zoneValue : module.getPlate().getZonesDesactivees()) {
					// Testing at the zone's own minimum Y makes the Y check always pass, so only the X
					// position of the centre decides.
					if (zoneValue.contains(center, zoneValue.getMinY())) {
						usedElement = true;
						break;
					}
				}
				if (! usedElement) {
					for (ZoneValue zoneValue : module.getPlate().getZonesMateriau()) {
						if (zoneValue.contains(center, zoneValue.getMinY())) {
							usedElement = true;
							break;
						}
					}
				}

				// Si elément n'a pas été trouvé, génération d'une zone d'élément supplémentaire
				if (! usedElement) {
					// The extra zone spans exactly one element, from node xIndex to node xIndex+1. Its
					// name is empty and its Y range is zero, since only X is used afterwards.
					additionalDisabledElements.add(new ZoneValue("",
						automaticMesh.getNodeX(xIndex), automaticMesh.getNodeX(xIndex + 1),
						0.0, 0.0));
				}
			}

			// Ligne nbzone+4
			writeln(bw, "" + (module.getPlate().getNbZonesDesactivees() + additionalDisabledElements.size()));
			// Lignes suivantes
			for (ZoneValue zoneValue : module.getPlate().getZonesDesactivees()) {
				// TODO: exception si on ne trouve pas ?
				int min = automaticMesh.getNodeIndex(zoneValue.getMinX());
				int max = automaticMesh.getNodeIndex(zoneValue.getMaxX());
				// Node indices are 0-based, and the line gives the 1-based first and last elements
				// between the two nodes. For example, nodes 2 to 5 cover elements 3 to 5 and are
				// written as "3\t5". The count written above includes the extra zones, so both loops
				// must write one line per zone.
				writeln(bw, (min + 1) + "\t" + max);
			}
			// Lignes suivantes : lignes additionnelles de zones desactivees
			for (ZoneValue zoneValue : additionalDisabledElements) {
				int min = automaticMesh.getNodeIndex(zoneValue.getMinX());
				int max = automaticMesh.getNodeIndex(zoneValue.getMaxX());
				writeln(bw, (min + 1) + "\t" + max);
			}

			// Ligne suivante
			writeln(bw, "" + module.getPlate().getNbZonesMateriau());
			// Lignes suivantes
			for (ZoneValue zoneValue : module.getPlate().getZonesMateriau()) {
				int min = automaticMesh.getNodeIndex(zoneValue.getMinX());
				int max = automaticMesh.getNodeIndex(zoneValue.getMaxX());

				line = (min + 1) + "\t" + max
					+ "\t" + zoneValue.get("EZone")
					+ "\t" + zoneValue.get("NuZone")
					+ "\t" + zoneValue.get("EpaisseurZone")
					+ "\t" + zoneValue.get("MasseVolumiqueZone");
				writeln(bw, line);
			}

			// Ligne suivante
			writeln(bw, "" + module.getPlate().getNbChargesReparties());
			// Lignes suivantes
			for (ZoneValue zoneValue : module.getPlate().getZonesChargementsRepartis()) {
				int min = automaticMesh.getNodeIndex(zoneValue.getMinX());
				int max = automaticMesh.getNodeIndex(zoneValue.getMaxX());

				line = (min + 1) + "\t" + max
					+ "\t" + zoneValue.get("ChargeDebutZone")
					+ "\t" + zoneValue.get("ChargeFinZone")
					+ "\t" + zoneValue.get("RaideurSurfaciqueZone");
				writeln(bw, line);
			}

			// Ligne suivante
			writeln(bw, "" + module.getPlate().getNbChargesNoeuds());
			// Lignes suivantes
			for (ZoneValue zoneValue : module.getPlate().getZonesChargementsNoeuds()) {
				int min = automaticMesh.getNodeIndex(zoneValue.getMinX());

				// A nodal load applies to a single node, so the same 1-based node number is written as
				// both start and end.
				line = (min + 1) + "\t" + (min + 1)
					+ "\t" + zoneValue.get("Effort2DNoeud")
					+ "\t" + zoneValue.get("M2DNoeud")
					+ "\t" + zoneValue.get("Raideur2DNoeud")
					+ "\t" + zoneValue.get("C2DNoeud");
				writeln(bw, line);
			}

			// Ligne suivante
			writeln(bw, "" + module.getTerrain().getSoilLayerCount());
			// Lignes suivantes
			for (int i = 0; i < module.getTerrain().getSoilLayerCount(); i++) {
				line = module.getTerrain().getCotationAt(i)
						+ "\t" + module.getTerrain().getSoilLayerAt(i).getYoungModulus()
						+ "\t" + module.getTerrain().getSoilLayerAt(i).getPoissonCoefficient()
						+ "\t" + module.getTerrain().getSoilLayerAt(i).getXSlope();
				writeln(bw, line);
			}

			// Chargement externe
			if (module.isExternalLoadsEnabled()) {
				// Ligne suivante
				line = "" + module.getExternalLoadsCount();
				writeln(bw, line);
				// Lignes suivantes
				for (int i = 0; i < module.getExternalLoadsCount(); i++) {
					line =
						  module.getExternalLoad(i).getCoordinates().getX()
						+ "\t" + module.getExternalLoad(i).getCoordinates().getZ()
						+ "\t" + module.getExternalLoad(i).getXLength()
						+ "\t" + module.getExternalLoad(i).getCharge();
					writeln(bw, line);
				}
			}
			else {
				// A zero count is still written, so the sections that follow keep their position in
				// the file.
				writeln(bw, "0");
			}

			// Décollement
			if (module.getPlate().isDecollementPlastificationManuel()) {
				// Construction de la liste des noeuds décollés
				List2<Integer> nodes = new SmartList<>();
				for (ZoneValue zoneValue : module.getPlate().getZonesNoeudsDecolles()) {
					int startNodeIndex = automaticMesh.getNodeIndex(zoneValue.getMinX()); // Indice de noeud début
					int endNodeIndex = automaticMesh.getNodeIndex(zoneValue.getMaxX()); // Indice de noeud fin

					// This converts 0-based node indices to 1-based numbers, inclusive at both ends.
					// Nodes shared by several zones are written once, in the order they are first met.
					// The linear search makes this quadratic in the number of nodes.
					for (int xNodeIndex = startNodeIndex + 1; xNodeIndex <= endNodeIndex + 1; xNodeIndex++) {
						// On inclue ce noeud si on ne la déjà pas dans la liste
						boolean found = false;
						for (Integer node: nodes) {
							if (node.intValue() == xNodeIndex) {
								found = true;
								break;
							}
						}
						if (! found) nodes.add(xNodeIndex);
					}
				}

				// Ligne suivante
				writeln(bw, "" + nodes.size());
				// Lignes suivantes
				for (Integer node : nodes) {
					writeln(bw, (node.intValue()) + "\t" + (node.intValue()));
				}
			}
			else {
				// Without manual mode the separation section is reduced to a zero count, keeping the
				// file layout fixed.
				writeln(bw, "0");
			}

			// Plastification
			if (module.getPlate().isDecollementPlastificationManuel()) {
				// Construction de la liste des noeuds plastifiés
				List2<Integer> nodes = new SmartList<>();
				for (ZoneValue zoneValue : module.getPlate().getZonesNoeudsPlastifies()) {
					int startNodeIndex = automaticMesh.getNodeIndex(zoneValue.getMinX()); // Indice de noeud début
					int endNodeIndex = automaticMesh.getNodeIndex(zoneValue.getMaxX()); // Indice de noeud fin

					for (int xNodeIndex = startNodeIndex + 1; xNodeIndex <= endNodeIndex + 1; xNodeIndex++) {
						// On inclue ce noeud si on ne la déjà pas dans la liste
						boolean found = false;
						for (Integer node: nodes) {
							if (node.intValue() == xNodeIndex) {
								found = true;
								break;
							}
						}
						if (! found) nodes.add(xNodeIndex);
					}
				}

				// Ligne suivante
				writeln(bw, "" + nodes.size());
				// Lignes suivantes
				for (Integer node : nodes) {
					writeln(bw, (node.intValue()) + "\t" + (node.intValue()));
				}
			}
			else {
				// Without manual mode the plastification section is likewise reduced to a zero count.
				writeln(bw, "0");
			}
		} finally {
			// Closing the writer flushes the buffered output to the target file.
			bw.close();
		}
	}
}
