/*
 * Builds and shows a dialog for five advanced project settings: the Tasseldo and Groupie print
 * types, the Piecoef and Tasdisq tolerances and the Tasdisq subdivisions count. Each setting pairs
 * a "use" checkbox with a value editor, both seeded from the project held by the main frame, and
 * each checkbox's change listener keeps its editor enabled only while it is ticked. Nothing
 * reaches the project until OK is pressed; OK copies all ten values back, asks the main frame to
 * redraw and disposes the dialog, while Cancel or closing the window disposes it without writing
 * anything. The whole sequence runs inside the constructor, which ends by making the dialog
 * visible.
 */
package evrilio.foxta.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import evrilio.common.GUIFactory;
import evrilio.common.LoggedDialog;
import evrilio.common.MeshLayout;
import evrilio.common.Resource;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.module.Tasseldo;

/**
 * A dialog whose constructor does all the work: creating it builds, fills and shows it, so a
 * caller only needs to instantiate it.
 */
public class AdvancedParametersDialog extends LoggedDialog
{
	/**
	 * This checkbox and the combo box below form one setting; the combo box stays editable only
	 * while the checkbox is ticked, and the OK handler reads both.
	 */
	private final JCheckBox useAdvancedTasseldoPrintTypeCheckBox;
	private final GUIFactory.PJComboBox<Tasseldo.PrintType> advancedTasseldoPrintTypeComboBox;
	private final JCheckBox useAdvancedGroupiePrintTypeCheckBox;
	private final GUIFactory.PJComboBox<Groupie.PrintType> advancedGroupiePrintTypeComboBox;
	private final JCheckBox useAdvancedPiecoefToleranceCheckBox;
	private final GUIFactory.PJSpinner advancedPiecoefToleranceSpinner;
	private final JCheckBox useAdvancedTasdisqToleranceCheckBox;
	private final GUIFactory.PJSpinner advancedTasdisqToleranceSpinner;
	private final JCheckBox useAdvancedTasdisqSubdivisionsCountCheckBox;
	private final JSpinner advancedTasdisqSubdivisionsCountSpinner;
	/**
	 * Warning text shown under the Tasseldo combo box; it is greyed out together with that combo
	 * box when its checkbox is cleared.
	 */
	private final JLabel tasseldoLabel;

	/**
	 * The initial state is read from MainFrame.getMainFrame().getProject(), so a project must be
	 * open before this is called, since a null project fails at the first getter.
	 */
	public AdvancedParametersDialog()
	{
		super(MainFrame.getMainFrame(),
				Resource.getLabel("parametres_avances"),
				true);

		Project project = MainFrame.getMainFrame().getProject();

		// Tasseldo:
		this.useAdvancedTasseldoPrintTypeCheckBox = new JCheckBox(Resource.getLabel("activer_impression_avancee_tasseldo"));
		// Each editor takes both its value and its enabled state from the project, so an option
		// that is off still shows its previously stored value and keeps it if OK is pressed.
		this.useAdvancedTasseldoPrintTypeCheckBox.setSelected(project.getUseAdvancedTasseldoPrintType());
		this.advancedTasseldoPrintTypeComboBox = GUIFactory.createComboBox(Tasseldo.PrintType.class);
		this.advancedTasseldoPrintTypeComboBox.setSelectedItem2(project.getAdvancedTasseldoPrintType());
		this.advancedTasseldoPrintTypeComboBox.setEnabled(project.getUseAdvancedTasseldoPrintType());
		// Groupie:
		this.useAdvancedGroupiePrintTypeCheckBox = new JCheckBox(Resource.getLabel("activer_impression_avancee_groupie"));
		this.useAdvancedGroupiePrintTypeCheckBox.setSelected(project.getUseAdvancedGroupiePrintType());
		this.advancedGroupiePrintTypeComboBox = GUIFactory.createComboBox(Groupie.PrintType.class);
		this.advancedGroupiePrintTypeComboBox.setSelectedItem2(project.getAdvancedGroupiePrintType());
		this.advancedGroupiePrintTypeComboBox.setEnabled(project.getUseAdvancedGroupiePrintType());
		// Piecoef tolerance:
		this.useAdvancedPiecoefToleranceCheckBox = new JCheckBox(Resource.getLabel("activer_tolerance_avancee_piecoef"));
		this.useAdvancedPiecoefToleranceCheckBox.setSelected(project.getUseAdvancedPiecoefTolerance());
		// Built with GUIFactory.SCIENTIFIC_FORMATTER_00E00 as its formatter and with the same
		// literal arguments as the Tasdisq tolerance spinner below; OK reads its value as a
		// Double.
		this.advancedPiecoefToleranceSpinner =
				GUIFactory.createSpinnerNum(
						project.getAdvancedPiecoefTolerance(), 0, 10000000000.0d, 0.0001d, 180, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
		this.advancedPiecoefToleranceSpinner.setEnabled(project.getUseAdvancedPiecoefTolerance());
		// Tasdisq tolerance:
		this.useAdvancedTasdisqToleranceCheckBox = new JCheckBox(Resource.getLabel("activer_tolerance_avancee_tasdisq"));
		this.useAdvancedTasdisqToleranceCheckBox.setSelected(project.getUseAdvancedTasdisqTolerance());
		this.advancedTasdisqToleranceSpinner =
				GUIFactory.createSpinnerNum(
						project.getAdvancedTasdisqTolerance(), 0, 10000000000.0d, 0.0001d, 180, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
		this.advancedTasdisqToleranceSpinner.setEnabled(project.getUseAdvancedTasdisqTolerance());
		// Tasdisq subdivisions count:
		this.useAdvancedTasdisqSubdivisionsCountCheckBox = new JCheckBox(Resource.getLabel("activer_subdivisions_avancees_tasdisq"));
		this.useAdvancedTasdisqSubdivisionsCountCheckBox.setSelected(project.getUseAdvancedTasdisqSubdivisionsCount());
		// OK casts this spinner's value to Integer while both tolerance spinners are cast to
		// Double, so the number kind this spinner holds must stay integral or that cast fails.
		this.advancedTasdisqSubdivisionsCountSpinner =
				GUIFactory.createSpinnerNum(
						project.getAdvancedTasdisqSubdivisionsCount(), 1, 1000, 1, 180);
		this.advancedTasdisqSubdivisionsCountSpinner.setEnabled(project.getUseAdvancedTasdisqSubdivisionsCount());

		// The listeners are attached only after setSelected has run above, so they do not fire
		// during set-up; the initial enabled states are instead set directly from the project
		// values.
		this.useAdvancedTasseldoPrintTypeCheckBox.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				AdvancedParametersDialog.this.advancedTasseldoPrintTypeComboBox.setEnabled(
						AdvancedParametersDialog.this.useAdvancedTasseldoPrintTypeCheckBox.isSelected());
				// tasseldoLabel is only assigned further down in this constructor; reading it here
				// works because the listener body runs only when the user toggles the checkbox
				// after construction has finished.
				AdvancedParametersDialog.this.tasseldoLabel.setEnabled(
						AdvancedParametersDialog.this.useAdvancedTasseldoPrintTypeCheckBox.isSelected());
			}
		});

		this.useAdvancedGroupiePrintTypeCheckBox.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				AdvancedParametersDialog.this.advancedGroupiePrintTypeComboBox.setEnabled(
						AdvancedParametersDialog.this.useAdvancedGroupiePrintTypeCheckBox.isSelected());
			}
		});

		this.useAdvancedPiecoefToleranceCheckBox.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				AdvancedParametersDialog.this.advancedPiecoefToleranceSpinner.setEnabled(
						AdvancedParametersDialog.this.useAdvancedPiecoefToleranceCheckBox.isSelected());
			}
		});

		this.useAdvancedTasdisqToleranceCheckBox.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				AdvancedParametersDialog.this.advancedTasdisqToleranceSpinner.setEnabled(
						AdvancedParametersDialog.this.useAdvancedTasdisqToleranceCheckBox.isSelected());
			}
		});

		this.useAdvancedTasdisqSubdivisionsCountCheckBox.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				AdvancedParametersDialog.this.advancedTasdisqSubdivisionsCountSpinner.setEnabled(
						AdvancedParametersDialog.this.useAdvancedTasdisqSubdivisionsCountCheckBox.isSelected());
			}
		});

		// The zones below use second arguments 0, 1, 3, 4, 5, 6 and 7, and the Tasseldo panel's
		// zone has 2 where the others have 1, so together they cover the 8 given here; adding a
		// setting means raising this count and shifting every later zone.
		JPanel mainPanel = new JPanel(new MeshLayout(1, 8));
		setContentPane(mainPanel);

		JPanel panel = new JPanel();
		JLabel label = new JLabel(Resource.getLabel("avertissement_parametres_avances"));
		label.setBorder(BorderFactory.createEmptyBorder(20, 130, 20, 130));
		panel.add(label);
		mainPanel.add(label, new MeshLayout.MeshZone(0, 0, 1, 1));

		JPanel advancedTasseldoPrintTypePanel = new JPanel(new BorderLayout());
		mainPanel.add(advancedTasseldoPrintTypePanel, new MeshLayout.MeshZone(0, 1, 1, 2));
		advancedTasseldoPrintTypePanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("impression_avancee_tasseldo")));
		advancedTasseldoPrintTypePanel.add(this.useAdvancedTasseldoPrintTypeCheckBox, BorderLayout.CENTER);
		advancedTasseldoPrintTypePanel.add(this.advancedTasseldoPrintTypeComboBox, BorderLayout.EAST);
		this.tasseldoLabel = new JLabel(Resource.getLabel("avertissement_impression_avancee_tasseldo"));
		this.tasseldoLabel.setBorder(BorderFactory.createEmptyBorder(20, 70, 20, 70));
		// Its initial enabled state mirrors the checkbox, like the combo box above, because the
		// listener has not fired at this point.
		this.tasseldoLabel.setEnabled(project.getUseAdvancedTasseldoPrintType());
		advancedTasseldoPrintTypePanel.add(this.tasseldoLabel, BorderLayout.SOUTH);

		JPanel advancedGroupiePrintTypePanel = new JPanel(new BorderLayout());
		mainPanel.add(advancedGroupiePrintTypePanel, new MeshLayout.MeshZone(0, 3, 1, 1));
		advancedGroupiePrintTypePanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("impression_avancee_groupie")));
		advancedGroupiePrintTypePanel.add(this.useAdvancedGroupiePrintTypeCheckBox, BorderLayout.CENTER);
		advancedGroupiePrintTypePanel.add(this.advancedGroupiePrintTypeComboBox, BorderLayout.EAST);

		JPanel advancedPiecoefTolerancePanel = new JPanel(new BorderLayout());
		mainPanel.add(advancedPiecoefTolerancePanel, new MeshLayout.MeshZone(0, 4, 1, 1));
		advancedPiecoefTolerancePanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("tolerance_avancee_piecoef")));
		advancedPiecoefTolerancePanel.add(this.useAdvancedPiecoefToleranceCheckBox, BorderLayout.CENTER);
		advancedPiecoefTolerancePanel.add(this.advancedPiecoefToleranceSpinner, BorderLayout.EAST);

		JPanel advancedTasdisqTolerancePanel = new JPanel(new BorderLayout());
		mainPanel.add(advancedTasdisqTolerancePanel, new MeshLayout.MeshZone(0, 5, 1, 1));
		advancedTasdisqTolerancePanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("tolerance_avancee_tasdisq")));
		advancedTasdisqTolerancePanel.add(this.useAdvancedTasdisqToleranceCheckBox, BorderLayout.CENTER);
		advancedTasdisqTolerancePanel.add(this.advancedTasdisqToleranceSpinner, BorderLayout.EAST);

		JPanel advancedTasdisqSubdivisionsCountPanel = new JPanel(new BorderLayout());
		mainPanel.add(advancedTasdisqSubdivisionsCountPanel, new MeshLayout.MeshZone(0, 6, 1, 1));
		advancedTasdisqSubdivisionsCountPanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("subdivisions_avancees_tasdisq")));
		advancedTasdisqSubdivisionsCountPanel.add(this.useAdvancedTasdisqSubdivisionsCountCheckBox, BorderLayout.CENTER);
		advancedTasdisqSubdivisionsCountPanel.add(this.advancedTasdisqSubdivisionsCountSpinner, BorderLayout.EAST);

		JPanel buttonsPanel = new JPanel();
		mainPanel.add(buttonsPanel, new MeshLayout.MeshZone(0, 7, 1, 1));
		buttonsPanel.add(Box.createRigidArea(new Dimension(550, 10)));
		JButton okButton = new JButton(Resource.getLabel("ok_bouton"));
		buttonsPanel.add(okButton);
		okButton.setFont(okButton.getFont().deriveFont(Font.BOLD));
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The project is fetched again instead of reusing the one from the constructor, so
				// the values go to whichever project the main frame holds when OK is pressed.
				Project project = MainFrame.getMainFrame().getProject();
				project.setUseAdvancedGroupiePrintType(AdvancedParametersDialog.this.useAdvancedGroupiePrintTypeCheckBox.isSelected());
				project.setUseAdvancedPiecoefTolerance(AdvancedParametersDialog.this.useAdvancedPiecoefToleranceCheckBox.isSelected());
				project.setUseAdvancedTasdisqSubdivisionsCount(AdvancedParametersDialog.this.useAdvancedTasdisqSubdivisionsCountCheckBox.isSelected());
				project.setUseAdvancedTasdisqTolerance(AdvancedParametersDialog.this.useAdvancedTasdisqToleranceCheckBox.isSelected());
				project.setUseAdvancedTasseldoPrintType(AdvancedParametersDialog.this.useAdvancedTasseldoPrintTypeCheckBox.isSelected());

				// Values are written whether or not their checkbox is ticked, so a disabled
				// editor's value is still stored and reappears the next time the dialog opens.
				project.setAdvancedGroupiePrintType(AdvancedParametersDialog.this.advancedGroupiePrintTypeComboBox.getSelectedItem2());
				project.setAdvancedPiecoefTolerance((Double)AdvancedParametersDialog.this.advancedPiecoefToleranceSpinner.getValue());
				project.setAdvancedTasdisqSubdivisionsCount((Integer)AdvancedParametersDialog.this.advancedTasdisqSubdivisionsCountSpinner.getValue());
				project.setAdvancedTasdisqTolerance((Double)AdvancedParametersDialog.this.advancedTasdisqToleranceSpinner.getValue());
				project.setAdvancedTasseldoPrintType(AdvancedParametersDialog.this.advancedTasseldoPrintTypeComboBox.getSelectedItem2());

				// The redraw comes after every setter so it sees the complete new set of
				// parameters; dispose then closes the dialog.
				MainFrame.getMainFrame().updateGraphics();
				AdvancedParametersDialog.this.dispose();
			}
		});
		JButton cancelButton = new JButton(Resource.getLabel("annuler"));
		buttonsPanel.add(cancelButton);
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Cancel only disposes, leaving the project exactly as it was because no setter
				// has been called.
				AdvancedParametersDialog.this.dispose();
			}
		});

		setResizable(false);
		setSize(600, 500);
		// Closing through the window frame behaves like Cancel: the dialog is disposed and nothing
		// is written.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationRelativeTo(MainFrame.getMainFrame());
		// Showing the dialog is the last step, after size, position and all listeners are in
		// place.
		setVisible(true);
	}
}
