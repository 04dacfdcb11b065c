/*
 * Runs a dialog where the user picks a pile cross-section type and enters its dimensions and an
 * elastic modulus. It also takes a Poisson coefficient when the current Piecoef variant has shear
 * deformations on, and shows the resulting bending stiffness EI and shear stiffness GS. Every
 * spinner change calls update(), which recomputes the values for the selected section type and
 * writes them as formatted text into result labels. Changing the section type detaches all
 * type-specific input rows, preview image and result rows, then attaches those for the new type
 * and recomputes. The transfer button parses the displayed results back into numbers, stores them
 * on the soil layer at soilLayerIndex of the current variant's terrain, and disposes the dialog;
 * cancel disposes it without writing anything.
 */
package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import evrilio.common.GUIFactory;
import evrilio.common.MeshLayout;
import evrilio.common.PanelImage;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.common.event.ActionListenerWithArguments;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.metier.module.Piecoef;

/**
 * The constructor builds, wires and shows the dialog itself, so callers only construct it with a
 * layer index.
 */
public class PiecoefSectionWizard extends AbstractSectionWizard {
	
	/**
	 * Index of the terrain layer that receives the transferred stiffnesses; it is looked up
	 * through the current variant only when a transfer is chosen, not when the dialog opens.
	 */
	private final int soilLayerIndex;
	
	/**
	 * Always holds the section-type and modulus rows; the width/length, diameter, or external
	 * diameter/thickness rows are attached and detached here by the combo box listener.
	 */
	private final JPanel userDataSubPanel;
	
	private final GUIFactory.PJComboBox<SectionType> sectionTypeComboBox;
	private final GUIFactory.PJSpinner moduleSpinner;
	/**
	 * Each label and spinner is wrapped in its own panel and kept as a field so the section-type
	 * listener can remove and re-add the same instances; spinners keep their values while
	 * detached.
	 */
	private final JPanel widthLabelPanel;
	private final GUIFactory.PJSpinner widthSpinner;
	private final JPanel widthSpinnerPanel;
	private final JPanel lengthLabelPanel;
	private final GUIFactory.PJSpinner lengthSpinner;
	private final JPanel lengthSpinnerPanel;
	private final JPanel diameterLabelPanel;
	private final GUIFactory.PJSpinner diameterSpinner;
	private final JPanel diameterSpinnerPanel;
	private final JPanel externalDiameterLabelPanel;
	private final GUIFactory.PJSpinner externalDiameterSpinner;
	private final JPanel externalDiameterSpinnerPanel;
	private final JPanel thicknessLabelPanel;
	private final GUIFactory.PJSpinner thicknessSpinner;
	private final JPanel thicknessSpinnerPanel;
	/**
	 * Created and read by update() even when its row is hidden; at its initial 0 the shear modulus
	 * works out as E/2.
	 */
	private final GUIFactory.PJSpinner poissonCoefficientSpinner;
	
	/**
	 * Holds exactly one preview image, replaced on each section-type change.
	 */
	private final JPanel helpSubPanel;
	
	/**
	 * Result rows are kept as fields for the same reason as the inputs: the rectangular type shows
	 * two EI rows, the other types share one.
	 */
	private final JPanel resultsSubPanel;
	private final JPanel eiBLabelPanel;
	private final JLabel eiBValueLabel;
	private final JPanel eiBValueLabelPanel;
	private final JPanel eiLLabelPanel;
	private final JLabel eiLValueLabel;
	private final JPanel eiLValueLabelPanel;
	private final JPanel eiLabelPanel;
	private final JLabel eiValueLabel;
	private final JPanel eiValueLabelPanel;
	/**
	 * Written on every update() for every section type, but only attached to the results panel
	 * when shear deformations are on.
	 */
	private final JLabel gsValueLabel;
	private final JPanel gsValueLabelPanel;
	
	public PiecoefSectionWizard(int soilLayerIndex) {
		super(Resource.getLabel("assistant_proprietes_pieu"));
		
		this.soilLayerIndex = soilLayerIndex;
		
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		this.setContentPane(mainPanel);
		
		JPanel centerPanel = new JPanel(new GridLayout(1, 1));
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		centerPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		
		JPanel contentPanel = new JPanel(new MeshLayout(4, 14));
		centerPanel.add(contentPanel);
		
		// Shared by every numeric input, including the hidden Poisson spinner, so any edit
		// refreshes the results immediately.
		ChangeListener updateListener = new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				PiecoefSectionWizard.this.update();
			}
		};
		
		
		JPanel tempPanel = new JPanel(new GridLayout(1, 1));
		contentPanel.add(tempPanel, new MeshLayout.MeshZone(0, 0, 4, 5));
		tempPanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("parametres_utilisateur")));
		
		userDataSubPanel = new JPanel(new MeshLayout(4, 5));
		tempPanel.add(userDataSubPanel);
		
		JLabel label = new JLabel(Resource.getLabel("type_section"));
		userDataSubPanel.add(this.createPanel(label), new MeshLayout.MeshZone(0, 0, 2, 1));
		this.sectionTypeComboBox = GUIFactory.createComboBox(SectionType.class);
		this.sectionTypeComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// A selection switch fires a DESELECTED event for the old item and a SELECTED one
				// for the new; ignoring the first keeps the rebuild and recompute to once per
				// switch.
				if(e.getStateChange() == ItemEvent.DESELECTED) {
					return;
				}
				
				// Every optional row is detached before the new ones are attached; removing a
				// component that is not a child of the container does nothing, so no check is
				// needed.
				userDataSubPanel.remove(widthLabelPanel);
				userDataSubPanel.remove(widthSpinnerPanel);
				userDataSubPanel.remove(lengthLabelPanel);
				userDataSubPanel.remove(lengthSpinnerPanel);
				userDataSubPanel.remove(diameterLabelPanel);
				userDataSubPanel.remove(diameterSpinnerPanel);
				userDataSubPanel.remove(externalDiameterLabelPanel);
				userDataSubPanel.remove(externalDiameterSpinnerPanel);
				userDataSubPanel.remove(thicknessLabelPanel);
				userDataSubPanel.remove(thicknessSpinnerPanel);

				helpSubPanel.removeAll();
				
				resultsSubPanel.remove(eiBLabelPanel);
				resultsSubPanel.remove(eiBValueLabelPanel);
				resultsSubPanel.remove(eiLLabelPanel);
				resultsSubPanel.remove(eiLValueLabelPanel);
				resultsSubPanel.remove(eiLabelPanel);
				resultsSubPanel.remove(eiValueLabelPanel);
				
				
				
				// Rectangular and tubular both place their two inputs on rows 2 and 3 and circular
				// uses row 2 only, so leftover rows from the previous type would overlap without
				// the removal above.
				if(PiecoefSectionWizard.this.sectionTypeComboBox.getSelectedItem2() == SectionType.SOLID_RECTANGULAR){
					userDataSubPanel.add(widthLabelPanel, new MeshLayout.MeshZone(0, 2, 2, 1));
					userDataSubPanel.add(widthSpinnerPanel, new MeshLayout.MeshZone(2, 2, 2, 1));
					userDataSubPanel.add(lengthLabelPanel, new MeshLayout.MeshZone(0, 3, 2, 1));
					userDataSubPanel.add(lengthSpinnerPanel, new MeshLayout.MeshZone(2, 3, 2, 1));

					helpSubPanel.add(new PanelImage(Images.HELP_SECTION_RECTANGULAIRE.getIcon(1f).getImage()));
					
					// A rectangle has a different EI about each side, so it gets two result rows;
					// circular and tubular share the single EI row at row 0.
					resultsSubPanel.add(eiBLabelPanel, new MeshLayout.MeshZone(0, 0, 2, 1));
					resultsSubPanel.add(eiBValueLabelPanel, new MeshLayout.MeshZone(2, 0, 2, 1));
					resultsSubPanel.add(eiLLabelPanel, new MeshLayout.MeshZone(0, 1, 2, 1));
					resultsSubPanel.add(eiLValueLabelPanel, new MeshLayout.MeshZone(2, 1, 2, 1));

				} else if(PiecoefSectionWizard.this.sectionTypeComboBox.getSelectedItem2() == SectionType.SOLID_CIRCULAR){
					userDataSubPanel.add(diameterLabelPanel, new MeshLayout.MeshZone(0, 2, 2, 1));
					userDataSubPanel.add(diameterSpinnerPanel, new MeshLayout.MeshZone(2, 2, 2, 1));
					
					helpSubPanel.add(new PanelImage(Images.HELP_SECTION_CIRCULAIRE.getIcon(1f).getImage()));
					
					resultsSubPanel.add(eiLabelPanel, new MeshLayout.MeshZone(0, 0, 2, 1));
					resultsSubPanel.add(eiValueLabelPanel, new MeshLayout.MeshZone(2, 0, 2, 1));
				} else if(PiecoefSectionWizard.this.sectionTypeComboBox.getSelectedItem2() == SectionType.TUBULAR){
					userDataSubPanel.add(externalDiameterLabelPanel, new MeshLayout.MeshZone(0, 2, 2, 1));
					userDataSubPanel.add(externalDiameterSpinnerPanel, new MeshLayout.MeshZone(2, 2, 2, 1));
					userDataSubPanel.add(thicknessLabelPanel, new MeshLayout.MeshZone(0, 3, 2, 1));
					userDataSubPanel.add(thicknessSpinnerPanel, new MeshLayout.MeshZone(2, 3, 2, 1));

					helpSubPanel.add(new PanelImage(Images.HELP_SECTION_ANNULAIRE.getIcon(1f).getImage()));
					
					resultsSubPanel.add(eiLabelPanel, new MeshLayout.MeshZone(0, 0, 2, 1));
					resultsSubPanel.add(eiValueLabelPanel, new MeshLayout.MeshZone(2, 0, 2, 1));
				}
				
				// Children were added or removed while the panels may be showing, so each is
				// revalidated to redo its layout and repainted to clear the old rows.
				userDataSubPanel.revalidate();
				helpSubPanel.revalidate();
				resultsSubPanel.revalidate();
				userDataSubPanel.repaint();
				helpSubPanel.repaint();
				resultsSubPanel.repaint();
				
				// Result labels of the newly attached rows may still hold text from an earlier
				// visit to this type, so the results are recomputed right away.
				PiecoefSectionWizard.this.update();
			}
		});
		userDataSubPanel.add(this.createPanel(this.sectionTypeComboBox), new MeshLayout.MeshZone(2, 0, 2, 1));
		
		label = new JLabel(Resource.getLabel("module_e_kpa"));
		userDataSubPanel.add(this.createPanel(label), new MeshLayout.MeshZone(0, 1, 2, 1));
		// Only the modulus uses the scientific formatter, because its values span many orders of
		// magnitude; the dimension spinners use the decimal one.
		this.moduleSpinner = GUIFactory.createSpinnerNum(0d, 0d, 1e100, 0.5d, 50, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
		this.moduleSpinner.addChangeListener(updateListener);
		userDataSubPanel.add(this.createPanel(this.moduleSpinner), new MeshLayout.MeshZone(2, 1, 2, 1));
		
		label = new JLabel(Resource.getLabel("largeur_b_m"));
		this.widthLabelPanel = this.createPanel(label);
		// These initial attachments repeat the listener's choice for the combo box's current
		// value, so the panel is consistent before any selection event fires.
		if(this.sectionTypeComboBox.getSelectedItem2() == SectionType.SOLID_RECTANGULAR) userDataSubPanel.add(this.widthLabelPanel, new MeshLayout.MeshZone(0, 2, 2, 1));
		this.widthSpinner = GUIFactory.createSpinnerNum(0d, 0d, 1e100, 0.5d, 50, GUIFactory.DECIMAL_FORMATTER_00);
		this.widthSpinner.addChangeListener(updateListener);
		this.widthSpinnerPanel = this.createPanel(this.widthSpinner);
		if(this.sectionTypeComboBox.getSelectedItem2() == SectionType.SOLID_RECTANGULAR) userDataSubPanel.add(this.widthSpinnerPanel, new MeshLayout.MeshZone(2, 2, 2, 1));
		
		label = new JLabel(Resource.getLabel("longueur_l_m"));
		this.lengthLabelPanel = this.createPanel(label);
		if(this.sectionTypeComboBox.getSelectedItem2() == SectionType.SOLID_RECTANGULAR) userDataSubPanel.add(this.lengthLabelPanel, new MeshLayout.MeshZone(0, 3, 2, 1));
		this.lengthSpinner = GUIFactory.createSpinnerNum(0d, 0d, 1e100, 0.5d, 50, GUIFactory.DECIMAL_FORMATTER_00);
		this.lengthSpinner.addChangeListener(updateListener);
		this.lengthSpinnerPanel = this.createPanel(this.lengthSpinner);
		if(this.sectionTypeComboBox.getSelectedItem2() == SectionType.SOLID_RECTANGULAR) userDataSubPanel.add(this.lengthSpinnerPanel, new MeshLayout.MeshZone(2, 3, 2, 1));
		
		label = new JLabel(Resource.getLabel("diametre_b_m"));
		this.diameterLabelPanel = this.createPanel(label);
		if(this.sectionTypeComboBox.getSelectedItem2() == SectionType.SOLID_CIRCULAR) userDataSubPanel.add(this.diameterLabelPanel, new MeshLayout.MeshZone(0, 2, 2, 1));
		this.diameterSpinner = GUIFactory.createSpinnerNum(0d, 0d, 1e100, 0.5d, 50, GUIFactory.DECIMAL_FORMATTER_00);
		this.diameterSpinner.addChangeListener(updateListener);
		this.diameterSpinnerPanel = this.createPanel(this.diameterSpinner);
		if(this.sectionTypeComboBox.getSelectedItem2() == SectionType.SOLID_CIRCULAR) userDataSubPanel.add(this.diameterSpinnerPanel, new MeshLayout.MeshZone(2, 2, 2, 1));
		
		label = new JLabel(Resource.getLabel("diametre_exterieur_bext_m"));
		this.externalDiameterLabelPanel = this.createPanel(label);
		if(this.sectionTypeComboBox.getSelectedItem2() == SectionType.TUBULAR) userDataSubPanel.add(this.externalDiameterLabelPanel, new MeshLayout.MeshZone(0, 2, 2, 1));
		this.externalDiameterSpinner = GUIFactory.createSpinnerNum(0d, 0d, 1e100, 0.5d, 50, GUIFactory.DECIMAL_FORMATTER_00);
		this.externalDiameterSpinner.addChangeListener(updateListener);
		this.externalDiameterSpinnerPanel = this.createPanel(this.externalDiameterSpinner);
		if(this.sectionTypeComboBox.getSelectedItem2() == SectionType.TUBULAR) userDataSubPanel.add(this.externalDiameterSpinnerPanel, new MeshLayout.MeshZone(2, 2, 2, 1));
		
		label = new JLabel(Resource.getLabel("epaisseur_e_m"));
		this.thicknessLabelPanel = this.createPanel(label);
		if(this.sectionTypeComboBox.getSelectedItem2() == SectionType.TUBULAR) userDataSubPanel.add(this.thicknessLabelPanel, new MeshLayout.MeshZone(0, 3, 2, 1));
		this.thicknessSpinner = GUIFactory.createSpinnerNum(0d, 0d, 1e100, 0.5d, 50, GUIFactory.DECIMAL_FORMATTER_00);
		this.thicknessSpinner.addChangeListener(updateListener);
		this.thicknessSpinnerPanel = this.createPanel(this.thicknessSpinner);
		if(this.sectionTypeComboBox.getSelectedItem2() == SectionType.TUBULAR) userDataSubPanel.add(this.thicknessSpinnerPanel, new MeshLayout.MeshZone(2, 3, 2, 1));
		
		label = new JLabel(Resource.getLabel("coefficient_poisson"));
		// The shear flag is read once here; the Poisson and GS rows are not added or removed if
		// the flag changes while the dialog is open.
		if(Piecoef.MODULE.getCurrentVariant().isShearDeformations()) {
			userDataSubPanel.add(this.createPanel(label), new MeshLayout.MeshZone(0, 4, 2, 1));
		}
		this.poissonCoefficientSpinner = GUIFactory.createSpinnerNum(0d, 0d, 1e100, 0.5d, 50, GUIFactory.DECIMAL_FORMATTER_00);
		this.poissonCoefficientSpinner.addChangeListener(updateListener);
		if(Piecoef.MODULE.getCurrentVariant().isShearDeformations()) {
			userDataSubPanel.add(this.createPanel(this.poissonCoefficientSpinner), new MeshLayout.MeshZone(2, 4, 2, 1));
		}
		
		
		
		tempPanel = new JPanel(new GridLayout(1, 1));
		contentPanel.add(tempPanel, new MeshLayout.MeshZone(0, 5, 4, 6));
		tempPanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("apercu")));
		
		helpSubPanel = new JPanel(new GridLayout(1, 1));
		tempPanel.add(helpSubPanel);
		// A preview image is placed here so the panel is not empty before the first section-type
		// event swaps in the image for the selected type.
		helpSubPanel.add(new PanelImage(Images.HELP_SECTION_CIRCULAIRE.getIcon(1f).getImage()));
		
		
		tempPanel = new JPanel(new GridLayout(1, 1));
		contentPanel.add(tempPanel, new MeshLayout.MeshZone(0, 11, 4, 3));
		tempPanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("resultats")));
		
		resultsSubPanel = new JPanel(new MeshLayout(4, 3));
		tempPanel.add(resultsSubPanel);
		
		label = new JLabel(Resource.getLabel("ei_b_knm2"));
		this.eiBLabelPanel = this.createPanel(label);
		// Same initial-attachment rule as the inputs: EI about b and about l only for the
		// rectangular type, single EI for circular and tubular.
		if(this.sectionTypeComboBox.getSelectedItem2() == SectionType.SOLID_RECTANGULAR) resultsSubPanel.add(this.eiBLabelPanel, new MeshLayout.MeshZone(0, 0, 2, 1));
		this.eiBValueLabel = new JLabel("");
		this.eiBValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.eiBValueLabelPanel = this.createPanel(this.eiBValueLabel);
		if(this.sectionTypeComboBox.getSelectedItem2() == SectionType.SOLID_RECTANGULAR) resultsSubPanel.add(this.eiBValueLabelPanel, new MeshLayout.MeshZone(2, 0, 2, 1));
		
		label = new JLabel(Resource.getLabel("ei_l_knm2"));
		this.eiLLabelPanel = this.createPanel(label);
		if(this.sectionTypeComboBox.getSelectedItem2() == SectionType.SOLID_RECTANGULAR) resultsSubPanel.add(this.eiLLabelPanel, new MeshLayout.MeshZone(0, 1, 2, 1));
		this.eiLValueLabel = new JLabel("");
		this.eiLValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.eiLValueLabelPanel = this.createPanel(this.eiLValueLabel);
		if(this.sectionTypeComboBox.getSelectedItem2() == SectionType.SOLID_RECTANGULAR) resultsSubPanel.add(this.eiLValueLabelPanel, new MeshLayout.MeshZone(2, 1, 2, 1));
		
		label = new JLabel(Resource.getLabel("ei_knm2"));
		this.eiLabelPanel = this.createPanel(label);
		if(this.sectionTypeComboBox.getSelectedItem2() == SectionType.SOLID_CIRCULAR || this.sectionTypeComboBox.getSelectedItem2() == SectionType.TUBULAR) resultsSubPanel.add(this.eiLabelPanel, new MeshLayout.MeshZone(0, 0, 2, 1));
		this.eiValueLabel = new JLabel("");
		this.eiValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.eiValueLabelPanel = this.createPanel(this.eiValueLabel);
		if(this.sectionTypeComboBox.getSelectedItem2() == SectionType.SOLID_CIRCULAR || this.sectionTypeComboBox.getSelectedItem2() == SectionType.TUBULAR) resultsSubPanel.add(this.eiValueLabelPanel, new MeshLayout.MeshZone(2, 0, 2, 1));
		
		label = new JLabel(Resource.getLabel("gs_kn"));
		if(Piecoef.MODULE.getCurrentVariant().isShearDeformations()) resultsSubPanel.add(this.createPanel(label), new MeshLayout.MeshZone(0, 2, 2, 1));
		this.gsValueLabel = new JLabel("");
		this.gsValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.gsValueLabelPanel = this.createPanel(this.gsValueLabel);
		if(Piecoef.MODULE.getCurrentVariant().isShearDeformations()) resultsSubPanel.add(this.gsValueLabelPanel, new MeshLayout.MeshZone(2, 2, 2, 1));
		
		
		
		
		
		JPanel buttonPanel = new JPanel();
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		JButton cancelButton = new JButton(Resource.getLabel("annuler"));
		buttonPanel.add(cancelButton);
		// Closes without touching the soil layer; values computed so far are discarded.
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				PiecoefSectionWizard.this.dispose();
			}
		});
		
		JButton okButton = new JButton(Resource.getLabel("transferer"));
		buttonPanel.add(okButton);
		// The button is passed as an argument so the nested listener can anchor the popup menu to
		// it.
		okButton.addActionListener(new ActionListenerWithArguments(new Object[]{okButton}) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// For a rectangle the user must choose which EI to transfer, so a menu is offered
				// instead of writing directly.
				if(PiecoefSectionWizard.this.sectionTypeComboBox.getSelectedItem2() == SectionType.SOLID_RECTANGULAR){
					JPopupMenu popupMenu = new JPopupMenu();
					
					// The item label names GS too when shear deformations are on, because GS is
					// then transferred along with EI.
					JMenuItem menuItem = new JMenuItem(Resource.getLabel(Piecoef.MODULE.getCurrentVariant().isShearDeformations() ? "transferer_selon_b_et_gs" : "transferer_selon_b"));
					menuItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							try {
								// The value stored is parsed from the label text, not taken from
								// the double computed in update(), so it carries only the
								// precision the formatter displays. On a ParseException nothing
								// else happens and the dialog stays open; if the EI parse
								// succeeded but the GS parse fails, EI has already been written.
								Piecoef.MODULE.getCurrentVariant().getTerrain().getSoilLayerAt(PiecoefSectionWizard.this.soilLayerIndex).setInertiaProduct((Double)GUIFactory.SCIENTIFIC_FORMATTER_00E00.stringToValue(PiecoefSectionWizard.this.eiBValueLabel.getText()));
								if(Piecoef.MODULE.getCurrentVariant().isShearDeformations()) Piecoef.MODULE.getCurrentVariant().getTerrain().getSoilLayerAt(PiecoefSectionWizard.this.soilLayerIndex).setShearStiffness((Double)GUIFactory.SCIENTIFIC_FORMATTER_00E00.stringToValue(PiecoefSectionWizard.this.gsValueLabel.getText()));
								PiecoefSectionWizard.this.dispose();
							} catch (ParseException e1) {}
						}
					});
					popupMenu.add(menuItem);
					
					menuItem = new JMenuItem(Resource.getLabel(Piecoef.MODULE.getCurrentVariant().isShearDeformations() ? "transferer_selon_l_et_gs" : "transferer_selon_l"));
					menuItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							try {
								// Same as the b item but takes EI about l from its own label; GS
								// is identical for both choices.
								Piecoef.MODULE.getCurrentVariant().getTerrain().getSoilLayerAt(PiecoefSectionWizard.this.soilLayerIndex).setInertiaProduct((Double)GUIFactory.SCIENTIFIC_FORMATTER_00E00.stringToValue(PiecoefSectionWizard.this.eiLValueLabel.getText()));
								if(Piecoef.MODULE.getCurrentVariant().isShearDeformations()) Piecoef.MODULE.getCurrentVariant().getTerrain().getSoilLayerAt(PiecoefSectionWizard.this.soilLayerIndex).setShearStiffness((Double)GUIFactory.SCIENTIFIC_FORMATTER_00E00.stringToValue(PiecoefSectionWizard.this.gsValueLabel.getText()));
								PiecoefSectionWizard.this.dispose();
							} catch (ParseException e1) {}
						}
					});
					popupMenu.add(menuItem);
					
					JButton invoker = (JButton) this.getArgument(0);
					// Drops the menu just below the button's left edge.
					popupMenu.show(invoker, 0, invoker.getHeight());
				} else {
					try {
						// Circular and tubular sections have a single EI, so the transfer happens
						// directly with the same parse-then-store order and the same failure
						// behaviour as the menu items.
						Piecoef.MODULE.getCurrentVariant().getTerrain().getSoilLayerAt(PiecoefSectionWizard.this.soilLayerIndex).setInertiaProduct((Double)GUIFactory.SCIENTIFIC_FORMATTER_00E00.stringToValue(PiecoefSectionWizard.this.eiValueLabel.getText()));
						if(Piecoef.MODULE.getCurrentVariant().isShearDeformations()) Piecoef.MODULE.getCurrentVariant().getTerrain().getSoilLayerAt(PiecoefSectionWizard.this.soilLayerIndex).setShearStiffness((Double)GUIFactory.SCIENTIFIC_FORMATTER_00E00.stringToValue(PiecoefSectionWizard.this.gsValueLabel.getText()));
						PiecoefSectionWizard.this.dispose();
					} catch (ParseException e1) {}
				}
			}
		});
		// Bold marks the transfer button as the main action.
		okButton.setFont(okButton.getFont().deriveFont(Font.BOLD));
		
		
		
		
		// The item listener reads helpSubPanel and resultsSubPanel, which are assigned after the
		// listener is registered, so this selection must come after every panel has been built.
		this.sectionTypeComboBox.setSelectedIndex(1);
		
		// Called explicitly so the labels are filled whether or not the selection above fired an
		// item event.
		this.update();
		
		
		
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Fixed size, no resizing: the mesh layouts are laid out for this size.
		this.setSize(360, 600);
		this.setResizable(false);
		this.setLocationRelativeTo(MainFrame.getMainFrame());
		this.setVisible(true);
	}
	
	// Recomputes the bending (EI) and shear (GS) stiffness of the selected section from the current inputs
	private void update() {
		// The casts assume the spinners hold Double values; every spinner here is created with
		// double arguments.
		double elasticModulus = (Double)this.moduleSpinner.getValue();
		double poissonCoefficient = (Double)this.poissonCoefficientSpinner.getValue();
		if(this.sectionTypeComboBox.getSelectedItem2() == SectionType.SOLID_RECTANGULAR){
			double b = (Double)this.widthSpinner.getValue();
			double l = (Double)this.lengthSpinner.getValue();
			// EI about b is E·l·b³/12 and about l is E·b·l³/12. With E = 1e7, b = 0.5 and l = 1:
			// eiB = 1e7·0.125/12 ≈ 1.04E05 and eiL = 1e7·0.5/12 ≈ 4.17E05.
			double eiB = elasticModulus * b*b*b / 12d * l;
			double eiL = elasticModulus * l*l*l / 12d * b;
			// GS is the shear modulus G = E/(2(1+ν)) times 5/6 of the area l·b. With ν = 0.25 and
			// the dimensions above: 1e7/2.5 · 5/6 · 0.5 ≈ 1.67E06.
			double gs = 5d / 6d * l * b * elasticModulus / (2d * (1d + poissonCoefficient));
			this.eiBValueLabel.setText(Tools.formatValue(eiB, GUIFactory.SCIENTIFIC_FORMATTER_00E00));
			this.eiLValueLabel.setText(Tools.formatValue(eiL, GUIFactory.SCIENTIFIC_FORMATTER_00E00));
			this.gsValueLabel.setText(Tools.formatValue(gs, GUIFactory.SCIENTIFIC_FORMATTER_00E00));
		} else if(this.sectionTypeComboBox.getSelectedItem2() == SectionType.SOLID_CIRCULAR){
			double b = (Double)this.diameterSpinner.getValue();
			// EI = E·π·d⁴/64; with d = 0.5 and E = 1e7: 0.0625·π/64 ≈ 0.00307, giving about
			// 3.07E04.
			double ei = elasticModulus * b*b*b*b / 64d * Math.PI;
			// GS applies a 6/7 factor to the full disc area π·d²/4, times G = E/(2(1+ν)).
			double gs = elasticModulus / (2d * (1d + poissonCoefficient)) * 6d/7d * b*b / 4d * Math.PI;
			this.eiValueLabel.setText(Tools.formatValue(ei, GUIFactory.SCIENTIFIC_FORMATTER_00E00));
			this.gsValueLabel.setText(Tools.formatValue(gs, GUIFactory.SCIENTIFIC_FORMATTER_00E00));
		} else if(this.sectionTypeComboBox.getSelectedItem2() == SectionType.TUBULAR){
			// The inner diameter is never stored; it is derived as bExt − 2·ep in both formulas
			// below.
			double bExt = (Double)this.externalDiameterSpinner.getValue();
			double ep = (Double)this.thicknessSpinner.getValue();
			// EI = E·π/64·(D⁴ − (D−2e)⁴). With D = 1 and e = 0.1 the inner diameter is 0.8, so 1 −
			// 0.4096 = 0.5904; ×π/64 ≈ 0.0290; with E = 1e7 this gives about 2.90E05.
			double ei = elasticModulus / 64d * Math.PI * (bExt*bExt*bExt*bExt - Math.pow(bExt - 2d*ep, 4d));
			// π/2/4 equals one half of π/4, so GS is G times half the annulus area π/4·(D² −
			// (D−2e)²).
			double gs = elasticModulus / (2d * (1d + poissonCoefficient)) * Math.PI / 2d / 4d * (bExt*bExt - Math.pow(bExt - 2d*ep, 2d));
			this.eiValueLabel.setText(Tools.formatValue(ei, GUIFactory.SCIENTIFIC_FORMATTER_00E00));
			// Only the labels of the selected type change; the others keep older text until their
			// type is selected again, when the listener calls update().
			this.gsValueLabel.setText(Tools.formatValue(gs, GUIFactory.SCIENTIFIC_FORMATTER_00E00));
		}
		
		// The result labels' text widths change, so the panel is laid out and repainted again.
		this.resultsSubPanel.revalidate();
		this.resultsSubPanel.repaint();
	}
}
