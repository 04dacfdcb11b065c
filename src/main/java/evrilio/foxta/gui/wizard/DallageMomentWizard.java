package evrilio.foxta.gui.wizard;

import javax.swing.JLabel;

import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.foxta.file.B06Decoder;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.metier.module.Taspie;

/**
 * Modal dialog on the bending moments of a slab over a mesh of piles of the current Taspie
 * variant, from the loads at the head of the Taspie results. The caller shows it; getDallageMomentWizardData
 * then gives the data that OK applied, or the initial data when the dialog was cancelled.
 */
public class DallageMomentWizard extends WizardDialog {

	private static final long serialVersionUID = 1L;

	private DallageMomentWizardData data;

	/** The data of the values in the dialog. */
	private DallageMomentWizardData current;

	/** The wizard on the default data: a form layer 0.5 m thick, a diffusion slope of 1, a concrete of Poisson's ratio 0.2. */
	public DallageMomentWizard(B06Decoder decoder) {
		this(decoder, new DallageMomentWizardData(decoder, 0.5, 1, 0.2));
	}

	public DallageMomentWizard(final B06Decoder decoder, DallageMomentWizardData initial) {
		super(MainFrame.getMainFrame(), "assistant_dallage", true);
		// Starts as the initial data, so a cancelled dialog gives back exactly what it was opened
		// on.
		data = initial;
		// h and p range from 0 to 100 and v from 0 to 0.5, by steps of 0.05.
		final GUIFactory.PJSpinner hSpinner = GUIFactory.createSpinnerNum(initial.getH(), 0d, 100d, 0.05d, 80, GUIFactory.DECIMAL_FORMATTER_00);
		final GUIFactory.PJSpinner pSpinner = GUIFactory.createSpinnerNum(initial.getP(), 0d, 100d, 0.05d, 80, GUIFactory.DECIMAL_FORMATTER_00);
		final GUIFactory.PJSpinner vSpinner = GUIFactory.createSpinnerNum(initial.getV(), 0d, 0.5d, 0.05d, 80, GUIFactory.DECIMAL_FORMATTER_00);
		final JLabel[] labels = new JLabel[7];
		for (int i = 0; i < labels.length; i++)
			labels[i] = new JLabel();
		onChange(new Runnable() {
			@Override
			public void run() {
				current = new DallageMomentWizardData(decoder, (Double) hSpinner.getValue(), (Double) pSpinner.getValue(), (Double) vSpinner.getValue());
				// Same order as the labels and the rows of the form below, rm to mBord.
				double[] values = { current.rm, current.r0, current.qm, current.qSol, current.qPieu, current.mCentre, current.mBord };
				for (int i = 0; i < labels.length; i++)
					labels[i].setText(format(values[i], GUIFactory.DECIMAL_FORMATTER_00));
			}
		}, hSpinner, pSpinner, vSpinner);
		setContent(createForm("epaisseur_couche_forme", hSpinner, "pente_diffusion", pSpinner, "coefficient_poisson_beton", vSpinner, "rm", labels[0],
				"r0", labels[1], "qm", labels[2], "qsol", labels[3], "qpieu", labels[4], "mcentre", labels[5], "mbord", labels[6]), "ok");
	}

	@Override
	boolean apply() {
		// Only OK replaces the data with the one the spinners last gave.
		data = current;
		return true;
	}

	public DallageMomentWizardData getDallageMomentWizardData() {
		return data;
	}

	/**
	 * The slab over one pile, as a circular plate of the mesh's area around it. The applied load
	 * is spread over the plate (qm); the pile's head load comes up through the form layer on a
	 * disc of radius R0 = B/2 + h·p (qPieu), and the soil carries the rest under the ring around it
	 * (qSol). By symmetry the plate's edge doesn't turn, which gives the moment over the pile
	 * (MCentre, negative: the top of the slab in tension) and at the edge (MBord), in kN.m/m.
	 */
	public static class DallageMomentWizardData {

		private final double h, p, v, rm, r0, qm, qSol, qPieu, mCentre, mBord;

		/** h the thickness of the form layer (m), p its diffusion slope, v the concrete's Poisson's ratio. */
		DallageMomentWizardData(B06Decoder decoder, double h, double p, double v) {
			// The mesh's area is Xmaille × Ymaille of the current variant; both loads are those at
			// the head.
			this(Taspie.MODULE.getCurrentVariant().getXmaille() * Taspie.MODULE.getCurrentVariant().getYmaille(),
					Taspie.MODULE.getCurrentVariant().getPileDiameter(), head(decoder.get(B06Decoder.Codes.CODE_EFFORT_APPORTE)),
					head(decoder.get(B06Decoder.Codes.CODE_EFFORT_PIEU)), h, p, v);
		}

		/** The slab over one pile of diameter d in a mesh of area a, under the load applied on the mesh (kN) of which pile is on the pile's head. */
		DallageMomentWizardData(double a, double d, double applied, double pile, double h, double p, double v) {
			this.h = h;
			this.p = p;
			this.v = v;
			// Radius of the disc of the mesh's area: a = 4 m² gives rm = √(4/π) ≈ 1.128 m.
			rm = Math.sqrt(a / Math.PI);
			// Capped at rm so the ring under the soil never has a negative area. For example, d =
			// 0.4, h = 0.5 and p = 1 give r0 = 0.2 + 0.5 = 0.7 m.
			r0 = Math.min(d / 2 + h * p, rm);
			// r0 must stay above 0: with d = 0 and h·p = 0, qPieu and the log below are infinite.
			qm = applied / (Math.PI * rm * rm);
			qPieu = pile / (Math.PI * r0 * r0);
			// With r0 = rm there is no ring; qSol is 0 rather than a division by zero.
			qSol = r0 < rm ? (applied - pile) / (Math.PI * (rm * rm - r0 * r0)) : 0;
			// Since r0 ≤ rm the log is never negative; at r0 = rm both moments come to 0.
			mCentre = -(1 + v) * (qm - qSol) / 16 * (4 * rm * rm * Math.log(rm / r0) - rm * rm + r0 * r0);
			mBord = (qm - qSol) * (rm * rm - r0 * r0) / 8;
		}

		/** The value at the head, the first row; 0 without results. */
		private static double head(List2<Double> values) {
			// Without results both loads are 0, and so are qm, qPieu and the moments.
			return values.isEmpty() ? 0 : values.get(0);
		}

		public double getH() {
			return h;
		}

		public double getP() {
			return p;
		}

		public double getV() {
			return v;
		}

		public double getRm() {
			return rm;
		}

		public double getR0() {
			return r0;
		}

		public double getQm() {
			return qm;
		}

		public double getQSol() {
			return qSol;
		}

		public double getQPieu() {
			return qPieu;
		}

		public double getMCentre() {
			return mCentre;
		}

		public double getMBord() {
			return mBord;
		}
	}
}
