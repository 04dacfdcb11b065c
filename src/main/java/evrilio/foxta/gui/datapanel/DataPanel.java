/*
 * Base panel for one page of a module's tabbed input editor. It shows a title, previous/next
 * buttons that move to the neighbouring enabled tab, and a calculation box with a launch button
 * and a results button. Each of those two buttons refreshes its icon and tooltip from the module
 * state every time it paints. Construction also builds the page's graphical parameters, marking
 * the module's paintable objects as shown or merely showable from class lists that subclasses
 * supply. Launching checks the license and sends some module modes to their own dialogs. Otherwise
 * it runs the module's calculation on the event queue while a helper thread copies progress lines
 * into the window title, then writes history lines.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import evrilio.common.Common;
import evrilio.common.GUIFactory;
import evrilio.common.LicenseException;
import evrilio.common.MessagedThrowable;
import evrilio.common.Resource;
import evrilio.common.Selector;
import evrilio.common.ThreadWithUserObjects;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.gui.FileNameTooLongException;
import evrilio.foxta.gui.GraphicalPanel;
import evrilio.foxta.gui.HistoryLine;
import evrilio.foxta.gui.InputPanel;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.ModuleTabsPanel;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.module.Module;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.objfoxta.CoordinateSystem;
import evrilio.foxta.metier.objfoxta.FoxtaObject;

/**
 * M is the module whose readiness, results, paintable objects and graphics type drive this page; D
 * is the concrete subclass itself.
 */
public abstract class DataPanel <M extends Module, D extends DataPanel<M, D>> extends JPanel {
	protected static final String TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE =
    Resource.getLabel("terrain_synchronise_base_donnees"); //$NON-NLS-1$

	/**
	 * These four tooltip texts also act as state markers: the paint overrides compare the current
	 * tooltip with them to decide whether the icon, tooltip and enabled flag need resetting.
	 */
	private static final String TIP_PRET_POUR_CALCUL =
	    Resource.getLabel("tip_lancer_calcul"); //$NON-NLS-1$
	private static final String TIP_PAS_PRET_POUR_CALCUL =
        Resource.getLabel("pas_pret_pour_calcul"); //$NON-NLS-1$
	private static final String TIP_RESULTATS_OK =
	    Resource.getLabel("afficher_resultats"); //$NON-NLS-1$
	private static final String TIP_RESULTATS_NON =
        Resource.getLabel("resultats_inaccessibles"); //$NON-NLS-1$

	protected final JLabel  jlTitre;
	protected final JButton jbSuivant;
	protected final JButton jbPrecedent;
	/**
	 * Kept apart from the label so getTitle returns the text last given to the constructor or
	 * setTitle.
	 */
	protected String title;

    private final JButton _jbLancerCalcul;
	private final JButton _jbResultats;

    private final JPanel jpBoutons;

    /**
     * Read by both paint overrides and by the constructor's visibility scan, so it is assigned
     * before any of them can run.
     */
    final protected M module;

    protected final GraphicalParameters graphicalParameters;

	/**
	 * The constructor calls getDefaultShowableClasses, getDefaultShownClasses and
	 * getDefaultViewType before subclass field initializers have run, so their implementations
	 * must not depend on subclass instance fields. The main frame, its project accessor and its
	 * graphical panel must already exist.
	 */
	protected DataPanel(String titre, final M module) {
	    super();

	    this.module = module;

	    title = titre;
		jlTitre = new JLabel(titre);
		jlTitre.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 28)); //$NON-NLS-1$
		jlTitre.setHorizontalAlignment(SwingConstants.RIGHT);
        jlTitre.setHorizontalTextPosition(SwingConstants.RIGHT);

		jbSuivant = GUIFactory.createButton(Images.SUIVANT.getIcon(24));
        jbSuivant.setVisible(true);
        jbSuivant.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The direct parent must be a ModuleTabsPanel; the cast fails if the panel sits in
                // any other container.
                ModuleTabsPanel<?> parent = (ModuleTabsPanel<?>) getParent();
                int nextValidIndex = parent.getSelectedIndex();
                // skip disabled tabs, wrapping around
                while(!parent.isEnabledAt(nextValidIndex = (nextValidIndex+1) % parent.getTabCount()));
                // With 4 tabs, index 3 selected and tab 0 disabled, the loop tries 0, skips it and
                // stops at 1, which is then selected.
                parent.setSelectedIndex(nextValidIndex);
                // Called on this panel, the page just left, after the selection has already moved.
                notifyGraphicalPanel();
            }
        });

        jbPrecedent = GUIFactory.createButton(Images.PRECEDENT.getIcon(24));
        jbPrecedent.setVisible(true);
        jbPrecedent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ModuleTabsPanel<?> parent = (ModuleTabsPanel<?>) getParent();
                int nextValidIndex = parent.getSelectedIndex();
                // skip disabled tabs, wrapping around
                while(!parent.isEnabledAt(nextValidIndex = (nextValidIndex-1+parent.getTabCount()) % parent.getTabCount()));
                parent.setSelectedIndex(nextValidIndex);
                notifyGraphicalPanel();
            }
        });
        JPanel jpCalcul = new JPanel();

        jpCalcul.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("lancement_calcul"))); //$NON-NLS-1$
        _jbLancerCalcul = new JButton(Resource.getLabel("lancer_calcul")) { //$NON-NLS-1$
            @Override
            public void paint(Graphics g) {
                // Readiness is queried on every paint, so the icon follows the module without
                // listeners; comparing tooltips skips resetting icon and tooltip when the state
                // has not changed.
                if (module.isReadyForCalculation()) {
                    if (getToolTipText() == null || !getToolTipText().equals(TIP_PRET_POUR_CALCUL)) {
                        setIcon(Images.TICK_VERT.getIcon(.2f));
                        setToolTipText(TIP_PRET_POUR_CALCUL);
                    }
                } else {
                    if (getToolTipText() == null || !getToolTipText().equals(TIP_PAS_PRET_POUR_CALCUL)) {
                        setIcon(Images.CROIX_ROUGE.getIcon(.2f));
                        setToolTipText(TIP_PAS_PRET_POUR_CALCUL);
                    }
                }
                super.paint(g);
            }
        };
        _jbLancerCalcul.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    launchCalculation();
                } catch (LicenseException ex) {
                    JOptionPane.showMessageDialog(MainFrame.getMainFrame(),
                                                  ex.getMessage(),
                                                  Resource.getLabel("avertissement"), //$NON-NLS-1$
                                                  JOptionPane.WARNING_MESSAGE);
                }
            }
        });      
	    
        // Enabling depends only on having an open project that is not an example file; readiness
        // changes the icon, not whether the button can be clicked.
        _jbLancerCalcul.setEnabled(MainFrame.getMainFrame().getProject() != null && !MainFrame.getMainFrame().getProject().isExampleFile());
		_jbResultats = new JButton(Resource.getLabel("afficher_resultats")) { //$NON-NLS-1$
            @Override
            public synchronized void paint(Graphics g) {
                // Example files count as having results whatever the module reports. Unlike the
                // launch button, this paint also switches the enabled flag, but only when the
                // state changes, which the tooltip comparison detects.
                if (module.areResultsAvailable(MainFrame.getMainFrame().getProject()) || (MainFrame.getMainFrame().getProject() != null && MainFrame.getMainFrame().getProject().isExampleFile())) {
                    if (getToolTipText() == null || !getToolTipText().equals(TIP_RESULTATS_OK)) {
                        setEnabled(true);
                        setIcon(Images.TICK_VERT.getIcon(.2f));
                        setToolTipText(TIP_RESULTATS_OK);
                    }
                } else {
                    if (getToolTipText() == null || !getToolTipText().equals(TIP_RESULTATS_NON)) {
                        setEnabled(false);
                        setIcon(Images.CROIX_ROUGE.getIcon(.2f));
                        setToolTipText(TIP_RESULTATS_NON);
                    }
                }
                super.paint(g);
            }
        };
		_jbResultats.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    // The wait message is set before invokeLater, so it appears before decoders load
			    // on a later event-queue turn; the finally clears it even when loading throws.
			    MainFrame.getMainFrame().setGlassInfo(Resource.getLabel("chargement_resultats") + "...", Integer.MIN_VALUE); //$NON-NLS-1$ //$NON-NLS-2$
			    SwingUtilities.invokeLater(new Runnable() {
			        public void run() {
			            try {
			                // The module is taken from the grandparent InputPanel's current
			                // module, not from this panel's own field.
			                Decoder[] decoders = ((InputPanel)getParent().getParent()).getCurrentModule().getDecoders(MainFrame.getMainFrame().getProject());
			                MainFrame.getMainFrame().setResultPanelFor(decoders, true);
			            } catch (Throwable t) {
			                Common.getLogger().warn(t.toString());
			                t.printStackTrace();
			            } finally {
			                MainFrame.getMainFrame().setGlassInfo(null, Integer.MAX_VALUE);
			            }
			        }
			    });
			}
		});
        // Uses the same test as the paint override, so the button has the right state before its
        // first paint.
        _jbResultats.setEnabled(module.areResultsAvailable(MainFrame.getMainFrame().getProject()) || (MainFrame.getMainFrame().getProject() != null && MainFrame.getMainFrame().getProject().isExampleFile()));

		jpCalcul.add(_jbLancerCalcul);
		jpCalcul.add(_jbResultats);

		// The north strip carries the title on its east side and the south strip the navigation
		// and calculation row; the center stays free for addCentralPanel.
		setLayout(new BorderLayout());
			JPanel jpNord = new JPanel(new BorderLayout());

			JPanel jpSud = new JPanel();
			jpSud.setLayout(new BorderLayout());

				jpBoutons = new JPanel();

				jpBoutons.add(jbPrecedent);
				jpBoutons.add(jpCalcul);
				jpBoutons.add(jbSuivant);

			jpNord.add(jlTitre, BorderLayout.EAST);

			jpSud.add(jpBoutons, BorderLayout.CENTER);

		add(jpNord, BorderLayout.NORTH);
		add(jpSud, BorderLayout.SOUTH);

        // Each paintable object matching a showable class maps to false, then one matching a shown
        // class maps to true. An object matching both ends up true because its second put
        // overwrites the first; objects matching neither are left out of the map.
        FoxtaObject[] objectsToPaint = module.getFoxtaObjectsToPaint();
        HashMap<FoxtaObject,Boolean> shownFoxtaObjects = new HashMap<FoxtaObject,Boolean>();

        for (FoxtaObject foxtaObject: objectsToPaint) {
            boolean found = false;

            for (Class<? extends FoxtaObject> clazz : getDefaultShowableClasses()) {
                if (clazz.isInstance(foxtaObject)) {
                    found = true;
                    break;
                }
            }
            if (found) {
                shownFoxtaObjects.put(foxtaObject, false);
            }

            // The flag is reused for the second scan, so it must be cleared or a showable-only
            // object would be marked shown.
            found = false;

            for (Class<? extends FoxtaObject> clazz : getDefaultShownClasses()) {
                if (clazz.isInstance(foxtaObject)) {
                    found = true;
                    break;
                }
            }
            if (found) {
                shownFoxtaObjects.put(foxtaObject, true);
            }

        }

        // The camera comes from the main frame's graphical panel for this module's graphics type;
        // the initial view type comes from the subclass.
        graphicalParameters =
            new GraphicalParameters( shownFoxtaObjects,
                                     MainFrame.getMainFrame().getGraphicalPanel().getDefaultCamera(module.getGraphicsType()),
                                     getDefaultViewType());

    }

    public abstract void clearSelections();

    public abstract GraphicalPanel.ViewChoiceType getViewChoiceType();
    public abstract GraphicalPanel.ViewType getDefaultViewType();
    public abstract GraphicalPanel.FrontViewingType getFrontViewingType();

    public abstract CoordinateSystem.CoordinateSystemInfo getCoordinateSystemInfo(GraphicalPanel.ViewType viewType, Selector<FoxtaObject> selector);

    public abstract GraphicalPanel.LocalTransformSpecification getLocalTransformSpecification(GraphicalPanel.ViewType viewType);

    public GraphicalParameters getGraphicalParameters(){
        return graphicalParameters;
    }

    /**
     * Forwards the check to the tab container when attached; does nothing when the panel has no
     * parent.
     */
    protected void checkIfOk() {
        if (getParent() != null) {
            ((ModuleTabsPanel)getParent()).checkIfOk();
        }
    }

    public void updateCalculationButton() {
        // Same rule as in the constructor, recomputed for callers after the project changes.
        _jbLancerCalcul.setEnabled(MainFrame.getMainFrame().getProject() != null && !MainFrame.getMainFrame().getProject().isExampleFile());
    }

    public void storeGraphicalParameters(GraphicalParameters graphicalParameters) {
        // The field is final, so holders of this instance keep seeing the same object; incoming
        // values reach it only through confront.
        this.graphicalParameters.confront(graphicalParameters);
    }

    /**
	 * Modifie le titre de la page.
	 * @param titre Titre de la page.
	 */
	protected void setTitle(String titre) {
	    title = titre;
		jlTitre.setText(title);
	}

	public String getTitle(){
	    return title;
	}

	protected void addCentralPanel(JPanel panelCentral) {
	    // Replaces whatever layout the given panel had with a vertical box, then places the panel
	    // in the center region the constructor left free.
	    panelCentral.setLayout(new BoxLayout(panelCentral, BoxLayout.Y_AXIS));
		add(panelCentral, BorderLayout.CENTER);
	}

	public void launchCalculation() throws LicenseException {

	    // Without a good license, calculation is allowed only on example files. An open project is
	    // required here, since isExampleFile is called on it directly.
	    if (Launcher.getLastGoodLicenseType() == null && !MainFrame.getMainFrame().getProject().isExampleFile()) {
            throw new LicenseException(Resource.getLabel("demo_calcul_interdit")); //$NON-NLS-1$
        }


	    // The results panel is emptied before any launch path, including the dialog-based ones
	    // below.
	    MainFrame.getMainFrame().setEmptyResultPanel();

	    try {
        // Tasplaq with a plate mode usable in 3D, and Groupie in plus mode, hand off to their own
        // dialogs and return, so nothing below runs for them. Any NullPointerException in these
        // checks is ignored and the standard path is taken.
        if (((InputPanel)getParent().getParent()).getCurrentModule() == Tasplaq.MODULE && Tasplaq.MODULE.getPlate().getPlaqueMode().isUsableInTasplaq3D()) {
            launchCalculationTasplaq3D();
            return;
        }

        if (((InputPanel)getParent().getParent()).getCurrentModule() == Groupie.MODULE && Groupie.MODULE.isPlusMode()) {
            launchCalculationGroupiePlus();
            return;
        }
	    }catch(NullPointerException ignore){}

	    // The save prompt comes before the history line and the wait message, so it is answered
	    // before the calculation is queued.
	    MainFrame.getMainFrame().askSauvegardeAvantCalcul();

	    MainFrame.getMainFrame().getCartouchePanel().addHistoryLine(Resource.getLabel("lancement_calcul_avec_module", new String[]{"%m",((InputPanel)getParent().getParent()).getCurrentModule().getName()})); //$NON-NLS-1$ //$NON-NLS-2$
        MainFrame.getMainFrame().setGlassInfo(Resource.getLabel("patienter_calcul") + "...", Integer.MIN_VALUE); //$NON-NLS-1$ //$NON-NLS-2$

        // Deferring to the event queue lets the wait message show first; calculate then runs on
        // the event thread, while the watcher thread updates the title.
        SwingUtilities.invokeLater(new Runnable(){
            // The watcher thread keeps polling while this flag is true. It is cleared when
            // calculate returns or throws.
            private volatile boolean active = true;
			// Polling interval in milliseconds for the watcher thread.
			private static final long THREAD_DELAY = 100;
            public void run(){
                Project project = MainFrame.getMainFrame().getProject();
                Module.CalculationAnimation calculationAnimation = null;
                try {
                    if (getParent().getParent() != null) {
                        Module module = ((InputPanel)getParent().getParent()).getCurrentModule();
                        calculationAnimation = module.getCalculationAnimation();
                        // mirrors the latest calculation history line into the main frame title
                        ThreadWithUserObjects thread = new ThreadWithUserObjects(new Object[]{calculationAnimation}) {
                            public void run2() {
                                try {
                                    Module.CalculationAnimation calculationAnimation = (Module.CalculationAnimation) getUserObject(0);
                                    // The starting change stamp is captured first, so only
                                    // progress made after the watcher starts updates the title.
                                    long lastChange = calculationAnimation.getLastChange();
                                    while (active) {
                                        long currentLastChange = calculationAnimation.getLastChange();
                                        if (currentLastChange != lastChange) {
                                            lastChange = currentLastChange;
                                            if (!calculationAnimation.getHistoryLines().isEmpty()) {
                                                MainFrame.getMainFrame().setTitle(calculationAnimation.getHistoryLines().getLast().getText().trim());
                                            }
                                        }
                                        sleep(THREAD_DELAY);
                                    }
                                } catch (InterruptedException ignore) {
                                }
                            }
                        };
                        thread.start();
                        // calculate runs on this thread until it returns; the animation is stopped
                        // only after a normal return.
                        module.calculate(project, Launcher.getLastGoodLicenseType());
                        calculationAnimation.stop();
                    }
                } catch(FileNameTooLongException e){
                    JOptionPane.showMessageDialog(MainFrame.getMainFrame(),
                            Resource.getLabel("erreur_longueur_chemin"), //$NON-NLS-1$
                            Resource.getLabel("erreur"), //$NON-NLS-1$
                            JOptionPane.ERROR_MESSAGE);
                    return;
                } catch (IOException e) {
                    JOptionPane.showMessageDialog(MainFrame.getMainFrame(),
                                Resource.getLabel("erreur_probleme_droits_ecriture"), //$NON-NLS-1$
                                Resource.getLabel("erreur"), //$NON-NLS-1$
                                JOptionPane.ERROR_MESSAGE);
                    return;
                } catch (InterruptedException e) {
                    Common.getLogger().error(new MessagedThrowable(Resource.getLabel("erreur_survenue_lors_calcul_"), e), MainFrame.getMainFrame(), new Runnable[0]); //$NON-NLS-1$
                    return;
                } catch (Exception e) {
                	Common.getLogger().error(new MessagedThrowable(Resource.getLabel("programme_termine_avec_message_suivant_"), e), MainFrame.getMainFrame(), new Runnable[0]); //$NON-NLS-1$
                    return;
                } finally {
                    // Clearing the flag ends the watcher loop within one polling delay;
                    // updateTitle then replaces the progress text the watcher put in the title.
                    active = false;
                    MainFrame.getMainFrame().setGlassInfo(null, Integer.MAX_VALUE);
					MainFrame.getMainFrame().updateTitle();
					if (calculationAnimation != null) {
                        // The animation's progress lines are copied into an array and appended to
                        // the history before the completion line, keeping them in calculation
                        // order.
                        HistoryLine[] historyLines = new HistoryLine[calculationAnimation.getHistoryLines().size()];
                        for (int i = 0; i < historyLines.length; i++) {
                            historyLines[i] = calculationAnimation.getHistoryLines().get(i);
                        }
                        MainFrame.getMainFrame().getCartouchePanel().addHistoryLine(historyLines);
                    }
                    MainFrame.getMainFrame().getCartouchePanel().addHistoryLine(Resource.getLabel("calcul_effectue_avec_module", new String[]{"%m", ((InputPanel)getParent().getParent()).getCurrentModule().getName()})); //$NON-NLS-1$ //$NON-NLS-2$

                    // The no-results warning is also added after a failed calculation, since this
                    // check sits in the finally block.
                    if (!((InputPanel)getParent().getParent()).getCurrentModule().areResultsAvailable(project))
                        MainFrame.getMainFrame().getCartouchePanel().addHistoryLine(Resource.getLabel("attention_resultats_non_disponibles")); //$NON-NLS-1$

                }
            }
        });
	}

    protected void launchCalculationTasplaq3D() {
        // Same save prompt and launch history line as the standard path; creating the module's
        // dialog hands over the calculation, and no completion line is written here.
        MainFrame.getMainFrame().askSauvegardeAvantCalcul();

        MainFrame.getMainFrame().getCartouchePanel().addHistoryLine(Resource.getLabel("lancement_calcul_avec_module", new String[]{"%m",((InputPanel)getParent().getParent()).getCurrentModule().getName()})); //$NON-NLS-1$ //$NON-NLS-2$
        Tasplaq.MODULE.new TasplaqCalculationDialog();
    }

    protected void launchCalculationGroupiePlus() {
        // Mirrors launchCalculationTasplaq3D for Groupie's plus mode, creating its own calculation
        // dialog instead.
        MainFrame.getMainFrame().askSauvegardeAvantCalcul();

        MainFrame.getMainFrame().getCartouchePanel().addHistoryLine(Resource.getLabel("lancement_calcul_avec_module", new String[]{"%m",((InputPanel)getParent().getParent()).getCurrentModule().getName()})); //$NON-NLS-1$ //$NON-NLS-2$
        Groupie.MODULE.new GroupieCalculationDialog();
    }

    public void programmaticallyShowResults() {
        // Acts only when the results button is enabled as last set by its paint or the
        // constructor. It switches the input panel to tab 0, then loads decoders at once without a
        // wait message; failures are logged and printed, not rethrown.
        if(_jbResultats.isEnabled()){
            MainFrame.getMainFrame().setInputPanelAtTab(0);
            try {
                Decoder[] decoders = ((InputPanel)getParent().getParent()).getCurrentModule().getDecoders(MainFrame.getMainFrame().getProject());
                MainFrame.getMainFrame().setResultPanelFor(decoders, true);
            } catch (Throwable t) {
                Common.getLogger().warn(t.toString());
                t.printStackTrace();
            }
        }
    }

    public M getModule() {
        return module;
    }

    /**
     * Notifies the graphical panel that the displayed page changed
     */
    protected abstract void notifyGraphicalPanel();

    public abstract void updateDataPanel();
    
    public abstract boolean isCorrectlyFilled();

    /**
     * @return message describing what is missing to perform the calculation
     */
    public abstract String getWhatIsNeededTooltip();

    public abstract GraphicsPrintShot<M> getGraphicsPrintShot();

    /**
     * Both class lists are read only by the constructor to seed the visibility map, where a shown
     * class overrides a showable one.
     */
    public abstract Class<? extends FoxtaObject>[] getDefaultShowableClasses();
    public abstract Class<? extends FoxtaObject>[] getDefaultShownClasses();

}
