/*
 * Builds the criteria tab for the Fondprof module's current variant. Three linked radio buttons
 * choose whether the variant is driven by an imposed load, an imposed constraint or an imposed
 * length, and only the chosen criterion's input panel is shown. Each widget listener writes its
 * value straight into module.getCurrentVariant() and then calls notifyGraphicalPanel to check the
 * filling and redraw. updateDataPanel copies the variant back into the widgets while the updating
 * flag is raised, so listeners fired by those changes return at once. A pending table delete event
 * lets the next update leave out soon-removed soil layers when it bounds the length spinner.
 */
package evrilio.foxta.gui.datapanel;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_00;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GUIFactory;
import evrilio.common.GUIFactory.PJComboBox;
import evrilio.common.GUIFactory.PJPanel;
import evrilio.common.Resource;
import evrilio.common.Selector;
import evrilio.foxta.gui.GraphicalPanel.FrontViewingType;
import evrilio.foxta.gui.GraphicalPanel.LocalTransformSpecification;
import evrilio.foxta.gui.GraphicalPanel.ViewChoiceType;
import evrilio.foxta.gui.GraphicalPanel.ViewType;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.printshot.FondprofGraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.metier.module.Fondprof;
import evrilio.foxta.metier.module.Fondprof.CoefficientSet;
import evrilio.foxta.metier.module.Fondprof.Criterion;
import evrilio.foxta.metier.module.Fondprof.EC7Combination;
import evrilio.foxta.metier.module.Fondprof.FondprofVariant;
import evrilio.foxta.metier.objfoxta.CoordinateSystem;
import evrilio.foxta.metier.objfoxta.CoordinateSystem.CoordinateSystemType;
import evrilio.foxta.metier.objfoxta.CoordinateSystem.HorizontalCoordinateSystemType;
import evrilio.foxta.metier.objfoxta.CoordinateSystem.VerticalCoordinateSystemType;
import evrilio.foxta.metier.objfoxta.FoxtaObject;
import evrilio.foxta.metier.objfoxta.Pile;
import evrilio.foxta.metier.objfoxta.Terrain;

public class FondprofCriteriaDataPanel extends DataPanel<Fondprof, FondprofCriteriaDataPanel>
{
	/**
	 * Taken from the array built from Criterion by index 0, 1 and 2, so that array's order must
	 * match load, constraint and length.
	 */
	private final JRadioButton loadRadioButton, constraintRadioButton, lengthRadioButton;
	/**
	 * Load and constraint range from 0 to 1E10 and length starts at 0 to 1000; updateDataPanel
	 * later lowers the length maximum to the terrain depth.
	 */
	private final JSpinner loadSpinner, constraintSpinner, lengthSpinner;
	/**
	 * Typed as Object because the items are either CoefficientSet.Combination or EC7Combination,
	 * and the listeners cast to one or the other according to the variant's calculation frame.
	 */
	private final PJComboBox<Object> loadCombinationComboBox, constraintCombinationComboBox;
	/**
	 * Input panels of the three criteria; at any time only the one matching the variant's
	 * criterion is visible.
	 */
	private final PJPanel loadPanel, constraintPanel, lengthPanel;

	/**
	 * One-shot slot: it can be set once between updates, and updateDataPanel reads and clears it.
	 * A second set before that throws IllegalStateException.
	 */
	private TableModelEvent lastDeleteEvent;
	/**
	 * Raised only inside updateDataPanel, so changes made there to spinners and combo boxes are
	 * neither written back into the variant nor cause redraws.
	 */
	private boolean updating=false;
	/**
	 * Assigned here and again at the end of every updateDataPanel, including when that update
	 * fails.
	 */
	private FondprofVariant lastVariant;
	/**
	 * Widgets take their first values and selections from the current variant before any listener
	 * is attached, so that set-up does not write back into the variant or trigger a redraw.
	 */
	public FondprofCriteriaDataPanel()
	{
		super(Resource.getLabel("panel_data_criteres"),Fondprof.MODULE);
		this.lastVariant=module.getCurrentVariant();

		JRadioButton radioButtons[];

		radioButtons= GUIFactory.createLinkedRadioButtons(Criterion.class);

		loadRadioButton=radioButtons[0];
		constraintRadioButton=radioButtons[1];
		lengthRadioButton=radioButtons[2];

		// Any criterion other than load or constraint selects the length button.
		if(module.getCurrentVariant().getCriterion()== Criterion.DEFINED_LOAD)
			loadRadioButton.setSelected(true);
		else if(module.getCurrentVariant().getCriterion()== Criterion.DEFINED_CONSTRAINT)
			constraintRadioButton.setSelected(true);
		else
			lengthRadioButton.setSelected(true);


		// Shared by all three buttons. It checks which button is selected rather than the event
		// source, stores the matching Criterion, shows only that criterion's panel, then redraws.
		ActionListener criterionActionListener=new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(loadRadioButton.isSelected())
				{
					module.getCurrentVariant().setCriterion(Criterion.DEFINED_LOAD);
					loadPanel.setVisible(true);
					constraintPanel.setVisible(false);
					lengthPanel.setVisible(false);
				}
				else if(constraintRadioButton.isSelected())
				{
					module.getCurrentVariant().setCriterion(Criterion.DEFINED_CONSTRAINT);
					loadPanel.setVisible(false);
					constraintPanel.setVisible(true);
					lengthPanel.setVisible(false);
				}
				else
				{
					module.getCurrentVariant().setCriterion(Criterion.DEFINED_LENGTH);
					loadPanel.setVisible(false);
					constraintPanel.setVisible(false);
					lengthPanel.setVisible(true);
				}
				notifyGraphicalPanel();
			}
		};
		loadRadioButton.addActionListener(criterionActionListener);
		constraintRadioButton.addActionListener(criterionActionListener);
		lengthRadioButton.addActionListener(criterionActionListener);

		// Minimum, preferred and maximum are all 160x70, so each button keeps that exact size
		// whatever layout holds it.
		loadRadioButton.setMinimumSize(new Dimension(160,70));
		loadRadioButton.setPreferredSize(new Dimension(160,70));
		loadRadioButton.setMaximumSize(new Dimension(160,70));

		constraintRadioButton.setMinimumSize(new Dimension(160,70));
		constraintRadioButton.setPreferredSize(new Dimension(160,70));
		constraintRadioButton.setMaximumSize(new Dimension(160,70));

		lengthRadioButton.setMinimumSize(new Dimension(160,70));
		lengthRadioButton.setPreferredSize(new Dimension(160,70));
		lengthRadioButton.setMaximumSize(new Dimension(160,70));

		loadSpinner=GUIFactory.createSpinnerNum(
				module.getCurrentVariant().getChargeImposee(),
				0,1E10,1,100, DECIMAL_FORMATTER_00);
		// The item list depends on the calculation frame at construction time; updateDataPanel
		// replaces both lists if the frame changes later.
		if(!module.getCurrentVariant().getCadreCalcul().isEC7())
		{
			loadCombinationComboBox=
					GUIFactory.createComboBox(
							module.getCurrentVariant().getCoefficientSet().getCombinations());
			loadCombinationComboBox.setSelectedItem2(
					module.getCurrentVariant().getSelectedCombination());
		}
		//EC7
		else
		{
			loadCombinationComboBox=
					GUIFactory.createComboBox(
							Fondprof.EC7Combination.values());
			loadCombinationComboBox.setSelectedItem2(
					module.getCurrentVariant().getSelectedEC7Combination());
		}

		// Same range and step as the load spinner, starting from the variant's imposed constraint.
		constraintSpinner=GUIFactory.createSpinnerNum(
				module.getCurrentVariant().getContrainteImposee(),
				0,1E10,1,100, DECIMAL_FORMATTER_00);
		if(!module.getCurrentVariant().getCadreCalcul().isEC7())
		{
			constraintCombinationComboBox=
					GUIFactory.createComboBox(
							module.getCurrentVariant().getCoefficientSet().getCombinations());
			constraintCombinationComboBox.setSelectedItem2(
					module.getCurrentVariant().getSelectedCombination());
		}
		//EC7
		else
		{
			constraintCombinationComboBox=
					GUIFactory.createComboBox(
							Fondprof.EC7Combination.values());
			constraintCombinationComboBox.setSelectedItem2(
					module.getCurrentVariant().getSelectedEC7Combination());
		}


		// The 1000 maximum holds only until the first updateDataPanel, which resets it to the
		// summed layer depth.
		lengthSpinner=GUIFactory.createSpinnerNum(
				module.getCurrentVariant().getLongueurImposee(),
				0,1000,1,100, DECIMAL_FORMATTER_00);

		// The BoxLayout needs the panel itself, so the panel is built first and its layout set
		// afterwards.
		JPanel criterionPanel= new JPanel(null);
		criterionPanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("critere")));
		criterionPanel.setLayout(new BoxLayout(criterionPanel, BoxLayout.PAGE_AXIS));
		criterionPanel.setMaximumSize(new Dimension(2000,400));
		criterionPanel.setMinimumSize(new Dimension(450,400));

		JPanel loadCriterionPanel=new JPanel(new BorderLayout());
		// Two rows for load and constraint (value and combination) against one row for length; the
		// length panel gets 15-pixel top and bottom padding instead.
		loadPanel=new PJPanel(new GridLayout(2, 1, 10, 10));

		JPanel constraintCriterionPanel=new JPanel(new BorderLayout());
		constraintPanel=new PJPanel(new GridLayout(2, 1, 10, 10));

		JPanel lengthCriterionPanel=new JPanel(new BorderLayout());
		lengthPanel=new PJPanel(new GridLayout(1, 1, 10, 10));
		lengthPanel.setBorder(BorderFactory.createEmptyBorder(15, 0, 15, 0));

		loadPanel.add(GUIFactory.createPanel(new FlowLayout(FlowLayout.RIGHT,10,0),
				GUIFactory.createLabel("charge_kn", "tip_charge_kn"),loadSpinner));
		loadPanel.add(GUIFactory.createPanel(new FlowLayout(FlowLayout.RIGHT,10,0),
				GUIFactory.createLabel("vis_a_vis_combinaison", "tip_vis_a_vis_combinaison"),
				loadCombinationComboBox));

		loadCriterionPanel.add(loadRadioButton, BorderLayout.CENTER);

		loadCriterionPanel.add(loadPanel, BorderLayout.EAST);

		constraintPanel.add(GUIFactory.createPanel(new FlowLayout(FlowLayout.RIGHT,10,0),
				GUIFactory.createLabel("contrainte_fondprof", "tip_contrainte_kpa"),
				constraintSpinner));
		constraintPanel.add(GUIFactory.createPanel(new FlowLayout(FlowLayout.RIGHT,10,0),
				GUIFactory.createLabel("vis_a_vis_combinaison", "tip_vis_a_vis_combinaison"),
				constraintCombinationComboBox));

		constraintCriterionPanel.add(constraintRadioButton, BorderLayout.CENTER);
		constraintCriterionPanel.add(constraintPanel, BorderLayout.EAST);

		lengthPanel.add(GUIFactory.createPanel(new FlowLayout(FlowLayout.RIGHT,10,0),
				GUIFactory.createLabel("longueur_m","tip_longueur_m"),
				lengthSpinner));
		lengthCriterionPanel.add(lengthRadioButton, BorderLayout.CENTER);
		lengthCriterionPanel.add(lengthPanel,BorderLayout.EAST);

		loadCriterionPanel.setMinimumSize(new Dimension(350,70));
		loadCriterionPanel.setPreferredSize(new Dimension(450,70));
		loadCriterionPanel.setMaximumSize(new Dimension(2000,70));
		constraintCriterionPanel.setMinimumSize(new Dimension(350,70));
		constraintCriterionPanel.setPreferredSize(new Dimension(450,70));
		constraintCriterionPanel.setMaximumSize(new Dimension(2000,70));
		lengthCriterionPanel.setMinimumSize(new Dimension(350,70));
		lengthCriterionPanel.setPreferredSize(new Dimension(450,70));
		lengthCriterionPanel.setMaximumSize(new Dimension(2000,70));

		loadCriterionPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		constraintCriterionPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		lengthCriterionPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		lengthPanel.setPreferredSize(new Dimension(324,70));
		// All three panels start visible, so the two not matching the current criterion are hidden
		// here.
		if(module.getCurrentVariant().getCriterion()== Criterion.DEFINED_LOAD)
		{
			constraintPanel.setVisible(false);
			lengthPanel.setVisible(false);
		}
		else if(module.getCurrentVariant().getCriterion()== Criterion.DEFINED_CONSTRAINT)
		{
			loadPanel.setVisible(false);
			lengthPanel.setVisible(false);
		}
		else
		{
			loadPanel.setVisible(false);
			constraintPanel.setVisible(false);
		}

		criterionPanel.add(loadCriterionPanel);
		criterionPanel.add(new JSeparator());
		criterionPanel.add(constraintCriterionPanel);
		criterionPanel.add(new JSeparator());
		criterionPanel.add(lengthCriterionPanel);

		// Stores the choice as a plain or EC7 combination depending on the frame, then copies it
		// to the constraint box without notifying listeners. Both boxes thus show one shared
		// selection, and the other box's listener does not fire back.
		loadCombinationComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(updating)
					return;
				if(!module.getCurrentVariant().getCadreCalcul().isEC7())
					module.getCurrentVariant().setSelectedCombination(
							(CoefficientSet.Combination)loadCombinationComboBox.getSelectedItem2());
				else
					module.getCurrentVariant().setSelectedEC7Combination(
							(EC7Combination)loadCombinationComboBox.getSelectedItem2());

				constraintCombinationComboBox.setSelectedItem2WithoutNotifyingItemListeners(
						loadCombinationComboBox.getSelectedItem2());

				notifyGraphicalPanel();
			}
		});

		// Mirror of the load box listener: it writes the choice into the variant and copies it to
		// the load box without notifying that box's listeners.
		constraintCombinationComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(updating)
					return;
				if(!module.getCurrentVariant().getCadreCalcul().isEC7())
					module.getCurrentVariant().setSelectedCombination(
							(CoefficientSet.Combination)constraintCombinationComboBox.getSelectedItem2());
				else
					module.getCurrentVariant().setSelectedEC7Combination(
							(EC7Combination)constraintCombinationComboBox.getSelectedItem2());

				loadCombinationComboBox.setSelectedItem2WithoutNotifyingItemListeners(
						constraintCombinationComboBox.getSelectedItem2());

				notifyGraphicalPanel();
			}
		});

		// Each spinner writes to its own field of the variant. The length value may later be
		// clamped by updateDataPanel when the terrain is shallower.
		loadSpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e)
			{
				if(updating)
					return;
				module.getCurrentVariant().setChargeImposee((double)loadSpinner.getValue());
				notifyGraphicalPanel();
			}
		});
		constraintSpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e)
			{
				if(updating)
					return;
				module.getCurrentVariant().setContrainteImposee((double)constraintSpinner.getValue());
				notifyGraphicalPanel();
			}
		});
		lengthSpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e)
			{
				if(updating)
					return;
				module.getCurrentVariant().setLongueurImposee((double)lengthSpinner.getValue());
				notifyGraphicalPanel();
			}
		});

		JPanel jpCentral=new JPanel();
		jpCentral.setLayout(new BoxLayout(jpCentral,BoxLayout.PAGE_AXIS));
		jpCentral.add(criterionPanel);
		jpCentral.add(Box.createVerticalGlue());

		addCentralPanel(jpCentral);
	}
	/**
	 * Must be called before the updateDataPanel that is meant to consume the event; an event
	 * already pending makes this call throw.
	 */
	public void setLastDeleteEvent(TableModelEvent lastDeleteEvent) throws IllegalStateException
	{
		if(this.lastDeleteEvent!=null)
			throw new IllegalStateException("Last delete event already set !");
		this.lastDeleteEvent=lastDeleteEvent;
	}
	@Override
	public synchronized void updateDataPanel() {
		updating=true;
		FondprofVariant newVariant=module.getCurrentVariant();
		try{
			if(module.getCurrentVariant().getCriterion()== Criterion.DEFINED_LOAD)
			{
				loadRadioButton.setSelected(true);
				loadPanel.setVisible(true);
				constraintPanel.setVisible(false);
				lengthPanel.setVisible(false);
			}
			else if(module.getCurrentVariant().getCriterion()== Criterion.DEFINED_CONSTRAINT)
			{
				constraintRadioButton.setSelected(true);
				loadPanel.setVisible(false);
				constraintPanel.setVisible(true);
				lengthPanel.setVisible(false);
			}
			else
			{
				lengthRadioButton.setSelected(true);
				loadPanel.setVisible(false);
				constraintPanel.setVisible(false);
				lengthPanel.setVisible(true);
			}
			// These setValue calls fire the spinner ChangeListeners, which return early because
			// updating is true.
			loadSpinner.setValue(module.getCurrentVariant().getChargeImposee());
			constraintSpinner.setValue(module.getCurrentVariant().getContrainteImposee());
			lengthSpinner.setValue(module.getCurrentVariant().getLongueurImposee());

			// Both boxes get a new item list matching the current calculation frame, and
			// afterwards each selection is set without notifying listeners.
			loadCombinationComboBox.setNewValues(module.getCurrentVariant().getCadreCalcul().isEC7()
					?EC7Combination.values()
					:module.getCurrentVariant().getCoefficientSet().getCombinations() );
			constraintCombinationComboBox.setNewValues(module.getCurrentVariant().getCadreCalcul().isEC7()
					?EC7Combination.values()
					:module.getCurrentVariant().getCoefficientSet().getCombinations() );

			loadCombinationComboBox.revalidate();
			constraintCombinationComboBox.revalidate();

			if(module.getCurrentVariant().getCadreCalcul().isEC7())
			{
				loadCombinationComboBox.setSelectedItem2WithoutNotifyingItemListeners(
						module.getCurrentVariant().getSelectedEC7Combination());
				constraintCombinationComboBox.setSelectedItem2WithoutNotifyingItemListeners(
						module.getCurrentVariant().getSelectedEC7Combination());
			}
			else
			{
				loadCombinationComboBox.setSelectedItem2WithoutNotifyingItemListeners(
						module.getCurrentVariant().getSelectedCombination());
				constraintCombinationComboBox.setSelectedItem2WithoutNotifyingItemListeners(
						module.getCurrentVariant().getSelectedCombination());
			}
			// Taking and clearing the event here means a delete affects only this one update.
			TableModelEvent event=lastDeleteEvent;
			lastDeleteEvent=null;
			// With an empty terrain the loop adds nothing, so depth stays 0 and the length spinner
			// ends up with a maximum of 0.
			double depth=0.0;
			// The last layer kept, -1 before the first.
			int above=-1;
			// Sums the thickness of each soil layer still present. Layer 0 runs from the reference
			// level down to level 0, and layer i runs from the level of the layer kept above it
			// down to level i. With reference 0 and levels -2 and -5, depth is 2 + 3 = 5.
			for(int i=0;i<module.getCurrentVariant().getTerrain().getSoilLayerCount();i++)
			{
				// Rows in a pending DELETE range are skipped because the terrain still holds them
				// while the table is being updated. The following layer then measures from the
				// base of the last layer kept, so a deleted middle layer's thickness stays in the
				// total.
				if(  event!=null
						&& i>=event.getFirstRow()
						&& i<=event.getLastRow()
						&& event.getType()==TableModelEvent.DELETE
						)
				{
					//If a delete is going to happen, we neglect this data
					continue;
				}
				// With reference 0, levels -2, -5 and -8, and a DELETE of rows 1 to 1, layer 2
				// measures from -2 down to -8. The result is 2 + 6 = 8.
				double top;
				if(above<0)
				{
					top=module.getCurrentVariant().getTerrain().getReferenceCotation();
				}
				else
					top=module.getCurrentVariant().getTerrain().getCotationAt(above);
				// When levels decrease downward each term is a positive thickness; a level above
				// its top would subtract from depth.
				depth+=top-module.getCurrentVariant().getTerrain().getCotationAt(i);
				above=i;
			}
			// The value is clamped before the maximum is lowered, so the spinner value is never
			// left above its model's bound; the variant takes the clamped length too.
			if((double)lengthSpinner.getValue()>depth)
			{
				lengthSpinner.setValue(depth);
				module.getCurrentVariant().setLongueurImposee(depth);
			}
			((SpinnerNumberModel)lengthSpinner.getModel()).setMaximum(depth);
			this.revalidate();
		}
		finally
		{
			updating=false;
			// lastVariant is refreshed here in the finally block, so it is set even if the update
			// throws.
			this.lastVariant=newVariant;
		}
	}
	/**
	 * checkIfOk runs before the main frame's redraw, so the redraw happens after the filling
	 * check.
	 */
	@Override
	protected void notifyGraphicalPanel()
	{
		checkIfOk();
		MainFrame.getMainFrame().updateGraphics();
		this.revalidate();
	}
	@Override
	public void clearSelections()
	{
	}
	/**
	 * This tab always uses the global front view at real scale, and getViewChoiceType below offers
	 * no other view.
	 */
	@Override
	public ViewType getDefaultViewType()
	{
		return ViewType.GLOBAL_FRONT_VIEW;
	}
	@Override
	public FrontViewingType getFrontViewingType()
	{
		return FrontViewingType.REAL_SCALE;
	}
	@Override
	public LocalTransformSpecification getLocalTransformSpecification(ViewType viewType)
	{
		return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
	}
	/**
	 * Neither viewType nor foxtaObjectFilter is used. The horizontal bounds are fixed and only the
	 * vertical bounds follow the terrain.
	 */
	@Override
	public CoordinateSystem.CoordinateSystemInfo getCoordinateSystemInfo(ViewType viewType,
			Selector<FoxtaObject> foxtaObjectFilter)
	{
		// The vertical bounds run from the lowest layer level, or the reference level for an empty
		// terrain, up to the reference level.
		return new CoordinateSystem.CoordinateSystemInfo(
			CoordinateSystemType.VERTICAL,
			HorizontalCoordinateSystemType.N_A,
			VerticalCoordinateSystemType.INCREASING_AXIS,
			"X",
			"Z",
			new DefaultGraphicalBounds(
				2,
				23,
				module.getCurrentVariant().getTerrain().isEmpty()
					? module.getCurrentVariant().getTerrain().getReferenceCotation()
					: module.getCurrentVariant().getTerrain().getCotationAt(
					module.getCurrentVariant().getTerrain().getSoilLayerCount()-1),
				module.getCurrentVariant().getTerrain().getReferenceCotation()));
	}
	/**
	 * Load and constraint share one tooltip; only the length criterion gets its own.
	 */
	@Override
	public String getWhatIsNeededTooltip()
	{
		if(module.getCurrentVariant().getCriterion()!= Criterion.DEFINED_LENGTH)
			return Resource.getLabel("tip_fondprof_onglet_criteres_charge");
		return Resource.getLabel("tip_fondprof_onglet_criteres_longueur");
	}
	@Override
	public ViewChoiceType getViewChoiceType()
	{
		return ViewChoiceType.NO_CHOICE;
	}
	/**
	 * Load and constraint only need a nonzero value, while length must be strictly positive. A
	 * length of 0, for example after clamping on an empty terrain, leaves the tab unfilled.
	 */
	@Override
	public boolean isCorrectlyFilled()
	{
		if(module.getCurrentVariant().getCriterion()== Criterion.DEFINED_LOAD)
			return module.getCurrentVariant().getChargeImposee()!=0;
		else if(module.getCurrentVariant().getCriterion()== Criterion.DEFINED_CONSTRAINT)
			return module.getCurrentVariant().getContrainteImposee()!=0;
		else
			return module.getCurrentVariant().getLongueurImposee()>0;
	}
	/**
	 * A new print shot is built on this panel on each call.
	 */
	@Override
	public GraphicsPrintShot<Fondprof> getGraphicsPrintShot()
	{
		return new FondprofGraphicsPrintShot(this);
	}
	/**
	 * No class is offered as optionally showable, while terrain and piles are shown by default.
	 */
	@Override
	public Class<? extends FoxtaObject>[] getDefaultShowableClasses()
	{
		return new Class[0];
	}
	@SuppressWarnings("unchecked")
	@Override
	public Class<? extends FoxtaObject>[] getDefaultShownClasses()
	{
		return new Class[]{Terrain.class, Pile.class};
	}
}
