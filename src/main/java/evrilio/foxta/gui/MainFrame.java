/*
 * Builds and drives the application's main window, created once through getMainFrame(Manager,
 * File) and then shared through getMainFrame(). The window holds a toolbar with three popup menus,
 * a split pane whose two sides show data input, graphics or results, a module bar and a status
 * panel at the bottom. Opening, creating, saving, reverting and closing a project all pass through
 * setProjectAsOpened or setProjectAsClosed, which update the shared fields project, currentModule
 * and _isProjectOpen and then refresh the enabled actions and the title. Longer operations put a
 * message on the glass pane with setGlassInfo(..., GLASS_DEBUT), run their work later with
 * SwingUtilities.invokeLater, and hide the pane with GLASS_FIN when done or on error. Two
 * background threads run for the life of the process: one refreshes the glass-pane text from the
 * current progress task, the other calls System.gc at a fixed interval.
 */
package evrilio.foxta.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.RadialGradientPaint;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.RepaintManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.VerticalLayout;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import evrilio.common.Common;
import evrilio.common.DialogSouvenirReponse;
import evrilio.common.DllLink;
import evrilio.common.EasterEggException;
import evrilio.common.GUIFactory;
import evrilio.common.LicenseException;
import evrilio.common.List2;
import evrilio.common.LoggedFrame;
import evrilio.common.LoggedThread;
import evrilio.common.MessagedThrowable;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.ThreadWithUserObjects;
import evrilio.common.Tools;
import evrilio.common.VetoException;
import evrilio.common.event.PopupMenuAdapter;
import evrilio.common.model.DirectTableModel;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.file.A01Decoder;
import evrilio.foxta.file.A02Decoder;
import evrilio.foxta.file.A03Decoder;
import evrilio.foxta.file.B01Decoder;
import evrilio.foxta.file.B05Decoder;
import evrilio.foxta.file.B06Decoder;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.DecodingException;
import evrilio.foxta.file.E01Decoder;
import evrilio.foxta.file.E02Decoder;
import evrilio.foxta.file.EXPDecoder;
import evrilio.foxta.file.FDPDecoder;
import evrilio.foxta.file.FDSDecoder;
import evrilio.foxta.file.FXTDecoder;
import evrilio.foxta.file.FondprofSCIDecoder;
import evrilio.foxta.file.FondsupSCIDecoder;
import evrilio.foxta.file.GP01Decoder;
import evrilio.foxta.file.GP02Decoder;
import evrilio.foxta.file.GP03Decoder;
import evrilio.foxta.file.GP04Decoder;
import evrilio.foxta.file.GPIDecoder;
import evrilio.foxta.file.GroupieSCIDecoder;
import evrilio.foxta.file.MINMAXDecoder;
import evrilio.foxta.file.PCFDecoder;
import evrilio.foxta.file.PDEFDecoder;
import evrilio.foxta.file.PiecoefSCIDecoder;
import evrilio.foxta.file.SKFDecoder;
import evrilio.foxta.file.TPIDecoder;
import evrilio.foxta.file.TPLDecoder;
import evrilio.foxta.file.TPTDecoder;
import evrilio.foxta.file.TSNDecoder;
import evrilio.foxta.file.TSODecoder;
import evrilio.foxta.file.TasdisqSCIDecoder;
import evrilio.foxta.file.TasplanSCIDecoder;
import evrilio.foxta.file.TasplaqSCIDecoder2;
import evrilio.foxta.file.Temp01Decoder;
import evrilio.foxta.file.Temp02Decoder;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.PrintElement;
import evrilio.foxta.gui.print.PrintElementFactory;
import evrilio.foxta.gui.print.PrintWizard;
import evrilio.foxta.gui.print.printshot.PrintShotManager;
import evrilio.foxta.gui.resultpanel.EmptyResultPanel;
import evrilio.foxta.gui.resultpanel.FondprofResultPanel;
import evrilio.foxta.gui.resultpanel.FondsupResultPanel;
import evrilio.foxta.gui.resultpanel.GroupiePlusResultPanel;
import evrilio.foxta.gui.resultpanel.GroupieResultPanel;
import evrilio.foxta.gui.resultpanel.PiecoefResultPanel;
import evrilio.foxta.gui.resultpanel.ResultPanel;
import evrilio.foxta.gui.resultpanel.TasdisqResultPanel;
import evrilio.foxta.gui.resultpanel.TasnegResultPanel;
import evrilio.foxta.gui.resultpanel.TaspieResultPanel;
import evrilio.foxta.gui.resultpanel.TasplanResultPanel;
import evrilio.foxta.gui.resultpanel.TasplaqResultPanel;
import evrilio.foxta.gui.resultpanel.TasseldoResultPanel;
import evrilio.foxta.gui.wizard.DatabaseViewer;
import evrilio.foxta.gui.wizard.ModifyProjectWizard;
import evrilio.foxta.gui.wizard.NewProjectWizard;
import evrilio.foxta.gui.wizard.TechnicalSupportWizard;
import evrilio.foxta.metier.AbstractModifiable;
import evrilio.foxta.metier.Constants;
import evrilio.foxta.metier.Manager;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.SynchronizableTerrainable;
import evrilio.foxta.metier.module.Fondprof;
import evrilio.foxta.metier.module.Fondsup;
import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.module.Module;
import evrilio.foxta.metier.module.Piecoef;
import evrilio.foxta.metier.module.Tasneg;
import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.module.Tasseldo;
import evrilio.foxta.metier.module.VariantedModule;
import evrilio.foxta.metier.result.ResultsFactory;

/**
 * The single main window. Code elsewhere reaches it through the static getMainFrame() and the
 * panels it exposes.
 */
@Common.MainFrame
public class MainFrame extends LoggedFrame {
	/**
	 * Version string appended after " v" in the window title and in the start-up and shutdown
	 * history lines.
	 */
	public static final String FOXTA_VERSION = "3.3.3";
	
	/**
	 * Codes accepted by getRepertoire and setRepertoire. Each code selects one of the Manager's
	 * three stored directories. Any other value makes both methods throw IllegalArgumentException.
	 */
	static final int REPERTOIRE_OUVERTURE=0;
	static final int REPERTOIRE_SAUVEGARDE=1;
	static final int REPERTOIRE_TRAVAIL=2;
	
	/**
	 * Codes accepted by setOption. Each code maps to one boolean preference held by the Manager.
	 * Any other value throws IllegalArgumentException.
	 */
	static final int ASSISTANT_NOUVEAU=11;
	static final int CHARGER_DERNIER=12;
	static final int QUESTION_AVANT_CALCUL=13;
	static final int SAUVER_AVANT_CALCUL=14;
	
	/**
	 * Codes accepted by changePanelGauche and changePanelDroit. They select the input panel, the
	 * graphical panel, the current result panel, or a fresh blank JPanel. Any value outside 20 to
	 * 23 is rejected with IllegalArgumentException.
	 */
	public static final int DONNEES=20;
	static final int GRAPH2D=21;
	static final int RESULTATS=22;
	static final int VIERGE=23;
	
	/**
	 * Codes for setGlassInfo. GLASS_DEBUT shows the glass pane and sets its text, and GLASS_FIN
	 * hides it. Any other int only replaces the text, so the two extremes of the int range are
	 * kept for these two actions.
	 */
	public static final int GLASS_DEBUT=Integer.MIN_VALUE;
	public static final int GLASS_FIN=Integer.MAX_VALUE;
	
	private final JButton						jbFichier;
	private final JPopupMenu					jpopFichier;
	private final JMenuItem						jmiNew;
	private final JMenuItem						jmiOpen;
	private final JMenuItem						jmiOpenExample;
	private final RecentMenu					jmOpenRecent;
	private final JMenuItem						jmiRevert;
	private final JMenuItem						jmiClose;
	private final JMenuItem						jmiSave;
	private final JMenuItem						jmiSaveAs;
	private final JMenuItem						jmiPrint;
	private final JMenuItem						jmiExit;
	private final JPopupMenu					jpopOptions;
	private final JButton						jbOptions;
	private final JMenuItem						jmiModifierDonneesProjet;
	private final JMenuItem						jmiDatabase;
	private final JMenuItem						jmiAdvanced;
	private final JMenuItem						jmiCleanPrintShots;
	private final JPopupMenu					jpopHelp;
	private final JButton						jbHelp;
	private final JMenuItem						jmiHelp;
	private final JMenuItem						jmiAbout;
    /**
     * Time in milliseconds at which one of the three popups last closed. Together with
     * lastOpenedMenuIndex (1 for file, 3 for options, 4 for help), it lets the mousePressed
     * handlers ignore a press that has just closed that same menu.
     */
    private long                                lastTimeBecomeInvisible;
    private int                                 lastOpenedMenuIndex;
	
	private final JToolBar						jtbOptions;
	private final JButton						jbNew;
	private final JButton						jbOpen;
	private final JButton						jbSave;
	private final JButton						jbPrint;
	
	private final JSplitPane					jspSplitCentral;
	private final GraphicalPanel				graphicalPanel;
	private final InputPanel					inputPanel;
	/**
	 * The result panel currently in use. It is replaced through setResultPanel. It becomes visible
	 * only when changePanelGauche or changePanelDroit puts it into the split pane, so this field
	 * and the split pane's content can differ.
	 */
	private ResultPanel						resultPanel;
	private final ModuleBar					moduleBar;
	private final CartouchePanel				cartouchePanel;
	
	/**
	 * Green rounded box on the glass pane. It holds _jlGlassInfo, the label whose text
	 * setGlassInfo changes.
	 */
	private final JXPanel						_jpGlass;
	private final JLabel						_jlGlassInfo;
	
	private final Manager						_manager;
	/**
	 * True only between a successful setProjectAsOpened and the next setProjectAsClosed.
	 * activateGUI reads it to enable close, save-as, print and the project options.
	 */
	private boolean							_isProjectOpen = false;
	private Module								currentModule;
	private Project								project;
	
	private final PrintShotManager printShotManager;
    
    
    /**
     * The task whose message the progressTasksDigester thread copies onto the glass pane. It is
     * volatile because that thread reads it without a lock. Writes happen under this frame's
     * monitor, in setProgressTask and in the digester's cleanup.
     */
    private volatile GlassInfoProgressTask  progressTask = null;
	
	/* Le mainFrame, c'est le chef ! Il coordonnera l'action!*/
	private static MainFrame _mainFrame;
	
	
	/**
	 * Creates the frame on the first call; later calls return the same instance and ignore both
	 * arguments. The method is synchronized, so two concurrent first calls cannot build two
	 * frames. fileToLoad, when given, is opened directly.
	 */
	static synchronized MainFrame getMainFrame(Manager manager, File fileToLoad) {
		if(_mainFrame==null) {
			_mainFrame=new MainFrame(manager);
			if(fileToLoad==null) {
				// Without a start-up file, the last project is reopened if that preference is on
				// and the recent list is not empty. Otherwise a ProjectLoader is shown with the
				// recent paths.
				if(manager.isLastProjectLoadedAtStart() && manager.nombreRecents()!=0)
					_mainFrame.ouvrir(new File(manager.getLastProjectOpen()));
				else
					new ProjectLoader(_mainFrame,convertStringArrayToFileArray(manager.getRecentsTab()));
			}	
			else {
			    // A failure while opening the start-up file is logged against the frame rather
			    // than thrown, so the caller still receives the constructed window.
			    try {
			        _mainFrame.ouvrir(fileToLoad);
			    } catch(Throwable t) {
			        Common.getLogger().error(t, _mainFrame);
			    }
			}	
		}
		return _mainFrame;
	}
	
	/**
	 * Maps each recent path string to a File at the same index. An empty array gives an empty
	 * array.
	 */
	private static File[] convertStringArrayToFileArray(String[] recentsTab) {
		File[] filesArray = new File[recentsTab.length];
		for(int i=0; i<filesArray.length; i++)
			filesArray[i]=new File(recentsTab[i]);
		return filesArray;
	}
	
	
	/**
	 * Returns null until the two-argument overload has run once.
	 */
	public static MainFrame getMainFrame() { return _mainFrame; }
	
	
	/**
	 * Builds every widget, wires listeners and the global key dispatcher, forces the module
	 * classes to initialise, shows the window, and then starts the two background threads.
	 * printShotManager is assigned near the end. This is enough because the listeners that use it
	 * only run after the constructor returns.
	 */
	private MainFrame(Manager manager) {
		super();
		this._manager=manager;
        this.lastTimeBecomeInvisible=System.currentTimeMillis();
        this.lastOpenedMenuIndex=0;
        
        // Makes popups heavyweight windows, so the menus are not drawn underneath heavyweight
        // components in the frame.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
		
		// Pixel size of the icons on the toolbar buttons; the menu items use 16.
		final int formatIconeBarreOutils=24;
		
		
		jpopFichier = new JPopupMenu();
        // Keeps the File button pressed-looking while its popup is open. It also stamps the
        // closing time used by the press filter in enablesListeners. The listener refers to
        // jbFichier before that field is assigned, which works because it only runs once the popup
        // is shown.
        jpopFichier.addPopupMenuListener(new PopupMenuAdapter() {
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                MainFrame.this.lastTimeBecomeInvisible=System.currentTimeMillis();
                jbFichier.setSelected(false);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                jbFichier.setSelected(true);
            }
        });
		jbFichier = GUIFactory.createUnderButton(Images.MENU_FICHIER.getIcon(0.5f),"menu_fichier",null);
		// Items built with a Ctrl accelerator can also be fired by the key dispatcher's menu scan
		// below, which only looks at Ctrl accelerators.
		jmiNew = GUIFactory.createMenuItem(jpopFichier,"menu_nouveau",Images.NOUVEAU.getIcon(16),KeyEvent.VK_N,InputEvent.CTRL_MASK);
		jmiOpen = GUIFactory.createMenuItem(jpopFichier,"menu_ouvrir",Images.OUVRIR.getIcon(16),KeyEvent.VK_O,InputEvent.CTRL_MASK);
		jmiOpenExample=GUIFactory.createMenuItem(jpopFichier,"menu_ouvrir_exemple",Images.OUVRIR.getIcon(16));
		jmOpenRecent=new RecentMenu();
		jpopFichier.add(jmOpenRecent);
		jmiRevert=GUIFactory.createMenuItem(jpopFichier,"menu_restaurer",null);
		jmiClose = GUIFactory.createMenuItem(jpopFichier,"menu_fermer",null,KeyEvent.VK_W,InputEvent.CTRL_MASK);
		jpopFichier.addSeparator();
		jmiSave = GUIFactory.createMenuItem(jpopFichier,"menu_enregistrer",Images.SAUVER.getIcon(16),KeyEvent.VK_S,InputEvent.CTRL_MASK);
		jmiSaveAs = GUIFactory.createMenuItem(jpopFichier,"menu_enregistrer_sous",Images.SAUVER.getIcon(16));
		jpopFichier.addSeparator();
		jmiPrint = GUIFactory.createMenuItem(jpopFichier,"menu_imprimer",Images.IMPRIMER.getIcon(16),KeyEvent.VK_P,InputEvent.CTRL_MASK);
		// activateGUI sets this again from _isProjectOpen at the end of construction.
		jmiPrint.setEnabled(false);
		jpopFichier.addSeparator();
		// Alt+F4 is not matched by the key dispatcher, because the dispatcher only compares
		// accelerators that include the Ctrl mask.
		jmiExit = GUIFactory.createMenuItem(jpopFichier,"menu_quitter",null,KeyEvent.VK_F4,InputEvent.ALT_MASK);
		
		jpopOptions = new JPopupMenu();
        jpopOptions.addPopupMenuListener(new PopupMenuAdapter() {
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                MainFrame.this.lastTimeBecomeInvisible=System.currentTimeMillis();
                jbOptions.setSelected(false);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                jbOptions.setSelected(true);
            }
        });
		jbOptions = GUIFactory.createUnderButton(Images.MENU_MODULES.getIcon(0.5f),"menu_options",null);
		jmiModifierDonneesProjet = GUIFactory.createMenuItem(jpopOptions,"modifier_donnees_projet");
		jmiDatabase = GUIFactory.createMenuItem(jpopOptions,"base_de_donnees");
		jpopOptions.addSeparator();
		jmiAdvanced = GUIFactory.createMenuItem(jpopOptions,"menu_options_av");
		jpopOptions.addSeparator();
		// Asks for confirmation, then empties the print-shot store. When clear() reports there was
		// nothing to remove, a line is added to the history panel instead.
		jmiCleanPrintShots=new JMenuItem((Resource.getLabel("supprimer_cliches")));
		jmiCleanPrintShots.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String[] buttons={Resource.getLabel("supprimer_bouton"),Resource.getLabel("annuler_bouton")};
				int choice=JOptionPane.showOptionDialog(MainFrame.this,Resource.getLabel("supprimer_cliches_question"),Resource.getLabel("supprimer_cliches"),JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,buttons,buttons[0]);
				// The buttons are passed as options, so YES_OPTION (0) means the first button, the
				// delete label. Cancel or closing the dialog does nothing.
				if(choice==JOptionPane.YES_OPTION && !printShotManager.clear())
					MainFrame.getMainFrame().getCartouchePanel().addHistoryLine(Resource.getLabel("rien_a_liberer"));
			}
		});
		jpopOptions.add(jmiCleanPrintShots);
		
		jpopHelp = new JPopupMenu();
        jpopHelp.addPopupMenuListener(new PopupMenuAdapter() {
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                MainFrame.this.lastTimeBecomeInvisible=System.currentTimeMillis();
                jbHelp.setSelected(false);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                jbHelp.setSelected(true);
            }
        });
		jbHelp = GUIFactory.createUnderButton(Images.MENU_AIDE.getIcon(0.5f),"?",null);
		jmiHelp = GUIFactory.createMenuItem(jpopHelp,"menu_aide");
		jmiHelp.setEnabled(false); // Not implemented
		jmiAbout = GUIFactory.createMenuItem(jpopHelp,"menu_a_propos");
		
		// Non-floating toolbar laid out left to right. It holds the three menu buttons, a
		// separator, then New, Open, Save and Print, followed by a 100-pixel strut.
		jtbOptions = new JToolBar();
		jtbOptions.setFloatable(false);
		jtbOptions.setLayout(new BoxLayout(jtbOptions,BoxLayout.LINE_AXIS));
		jtbOptions.add(jbFichier);
		jtbOptions.add(jbOptions);
		jtbOptions.add(jbHelp);
		jtbOptions.addSeparator();
		jbNew = GUIFactory.createButton(jtbOptions,null, Images.NOUVEAU.getIcon(formatIconeBarreOutils),"tip_btn_nouveau",null);
		jbOpen = GUIFactory.createButton(jtbOptions,null,Images.OUVRIR.getIcon(formatIconeBarreOutils),"tip_btn_ouvrir",null);
		jbSave = GUIFactory.createButton(jtbOptions,null,Images.SAUVER.getIcon(formatIconeBarreOutils),"tip_btn_sauver",null);
		jbPrint = GUIFactory.createButton(jtbOptions,null,Images.IMPRIMER.getIcon(formatIconeBarreOutils),"tip_btn_imprimer",null);
		jtbOptions.add(Box.createHorizontalStrut(100));
		
		_jlGlassInfo=new JXLabel("");
		_jlGlassInfo.setFont(new Font("Verdana",Font.BOLD,10));
		_jlGlassInfo.setBackground(GUIConstants.TRANSPARENT);
		_jlGlassInfo.setHorizontalAlignment(SwingConstants.CENTER);
        _jlGlassInfo.setVerticalAlignment(SwingConstants.CENTER);
        _jpGlass=new JXPanel();
        _jpGlass.setInheritAlpha(false);
        // The radial gradient is centred on the box's top-left corner with radius 300. The pale
        // green holds up to 10% of the radius, blends to full green by 60%, and stays at that
        // green beyond it. A white gloss on the top half is painted over it.
        Point2D center = new Point2D.Float(0f, 0f);
        float radius = 300f;
        float[] dist = {0.1f, 0.6f};
        Color[] colors = {GUIConstants.VERT_PALE,GUIConstants.VERT_FOXTA};
        RadialGradientPaint rgp = new RadialGradientPaint(center, radius, dist, colors);
        MattePainter mp = new MattePainter(rgp);
        GlossPainter gp = new GlossPainter(GUIConstants.BLANC_TRANSPARENT, GlossPainter.GlossPosition.TOP);
        _jpGlass.setBackgroundPainter(new CompoundPainter(mp, gp));
        _jpGlass.setPreferredSize(new Dimension(200,100));
        _jpGlass.setSize(200,100);
        _jpGlass.setBackground(Color.WHITE);
        _jpGlass.setLayout(new BorderLayout());
        _jpGlass.add(_jlGlassInfo,BorderLayout.CENTER);
        // Dark backdrop filling the glass pane. Its FlowLayout centres the box horizontally, and
        // setGlassInfo sets the vertical gap so the box also sits mid-height.
        JPanel jpGris=new JPanel(new FlowLayout());
        jpGris.setBackground(new Color(30,30,30));
        jpGris.add(_jpGlass);
        // With alpha 0.5, the whole glass pane, including the dark backdrop, is drawn
        // half-transparent over the window. setInheritAlpha(false) on the box keeps the box itself
        // from taking that 0.5.
        JXPanel glassPane=new JXPanel();
		glassPane.setAlpha(0.5f);
		glassPane.setOpaque(false);
		glassPane.setLayout(new BorderLayout());
		glassPane.add(jpGris,BorderLayout.CENTER);
		setGlassPane(glassPane);
		((JComponent)getGlassPane()).setOpaque(false);

		
		JPanel panelCentral = new JPanel();
		graphicalPanel = new GraphicalPanel();
		inputPanel = new InputPanel();
		// A result panel exists from the start, so methods that compare or show resultPanel never
		// see null before a module loads.
		setResultPanel( new EmptyResultPanel());
		
		moduleBar = new ModuleBar();
		// Starts with graphics on the left and data input on the right. The result panel takes one
		// of these places later through changePanelGauche or changePanelDroit.
		jspSplitCentral = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,graphicalPanel,inputPanel);
		jspSplitCentral.setDoubleBuffered(true);
		jspSplitCentral.setOneTouchExpandable(true);
		// The left side receives 40% of any extra width when the split pane is resized.
		jspSplitCentral.setResizeWeight(0.4);
		jspSplitCentral.setDividerSize(18);
		panelCentral.setBorder(BorderFactory.createLoweredBevelBorder());
		panelCentral.setLayout(new BorderLayout());
		panelCentral.add(jspSplitCentral,BorderLayout.CENTER);
		// The detailed module bar sits to the right of the split pane and the reduced one at the
		// right end of the toolbar row. switchBar toggles between the two.
		panelCentral.add(moduleBar.BARRE_DETAILLEE,BorderLayout.EAST);
		moduleBar.switchBar();
		getContentPane().add(panelCentral,BorderLayout.CENTER);
		
		JPanel jpOptions = new JPanel(new BorderLayout());
		jpOptions.add(jtbOptions,BorderLayout.CENTER);
		jpOptions.add(moduleBar.BARRE_REDUITE,BorderLayout.EAST);
		
		JPanel jpBoutonsControle = new JPanel(new VerticalLayout());
		jpBoutonsControle.add(jpOptions);
		getContentPane().add(jpBoutonsControle,BorderLayout.NORTH);
		
		cartouchePanel=new CartouchePanel(_manager.getLangue());
		getContentPane().add(cartouchePanel,BorderLayout.SOUTH);

		setTitle(Resource.getLabel("titre_general")+" v"+FOXTA_VERSION);
		setIconImage(Images.FOXTA.getIcon(32).getImage());
		// Centres the 1280x1024 window on the screen and then shifts it by the screen insets. For
		// a 1920x1080 screen with no insets, the location is (320, 28).
		Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
	    Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration());
		setSize(1280,1024);
		setLocation((d.width-getSize().width) / 2+insets.left, (d.height-getSize().height) / 2 + insets.top);
		setMinimumSize(new Dimension(800,600));
		// Closing the window does nothing by itself. The windowClosing listener calls quitter,
		// which can stop the exit when the user cancels closing the project.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		enablesListeners();
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
               quitter();
            }
        });
		// No project exists yet, so this disables save, print, close, revert and the project
		// options.
		activateGUI();
		
		// When Common.LOGGER_ACTIVE is set, the window starts maximised instead of at the
		// 1280x1024 size.
		if(Common.LOGGER_ACTIVE)
		    setExtendedState(Frame.MAXIMIZED_BOTH);
		
		// Global dispatcher, registered with the focus manager, that sees every key press before
		// the focused component does. Returning true consumes the event.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
            
            public boolean dispatchKeyEvent(KeyEvent e) {
                // Only key presses are handled. Releases and typed events pass through untouched.
                if(e.getID()!=KeyEvent.KEY_PRESSED)
                    return false;
                
                // Shortcuts apply only while this frame is the active window, so keys pressed in
                // dialogs are left alone. Ctrl+Alt+Shift+E logs an EasterEggException through the
                // error logger.
                if(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow()==MainFrame.this) {
                	// On accède à l'exception du Easter Egg via les combinaisons de touches clavier : Ctrl+Alt+Shift+E
                	if(e.isControlDown() && e.isAltDown() && e.isShiftDown() && e.getKeyCode()==KeyEvent.VK_E)
                		Common.getLogger().error(new EasterEggException(), MainFrame.this);
                	
                    if(e.isControlDown()) {
                        // Si on est sur la fenêtre des données d'entrée, le raccourci Ctrl-Q lance le calcul
                        if(e.getKeyCode()==KeyEvent.VK_Q) {
                            // Ctrl+Q runs the calculation of the first data panel and consumes the
                            // key even when no project is open. If the call throws, the exception
                            // is swallowed and control falls through to the Ctrl+R check and the
                            // menu scan.
                            try {
                                if(project!=null)
                                    inputPanel.getModuleTabsPanel().getDataPanelAt(0).launchCalculation();
                                return true;
                            } catch(Exception ex) {}
                        }
                        
                        // Si on est sur la fenêtre des données d'entrée, le raccourci Ctrl-R affiche les résultats
                        if(e.getKeyCode()==KeyEvent.VK_R) {
                            // Same pattern as Ctrl+Q, but it shows the results of the first data
                            // panel.
                            try {
                                if(project!=null)
                                    inputPanel.getModuleTabsPanel().getDataPanelAt(0).programmaticallyShowResults();
                                return true;
                            } catch(Exception ex) {}
                        }
                        
                        // Sinon c'est la barre de menus qui est concernée
                        JPopupMenu[] popupMenus={jpopFichier, jpopOptions, jpopHelp};
                        // Looks only at the direct children of each popup, in file, options, help
                        // order. The first enabled item whose accelerator includes Ctrl and has
                        // the pressed key code is clicked, and the key is consumed.
                        for(JPopupMenu popupMenu : popupMenus)
                            for(MenuElement menuElement : popupMenu.getSubElements())
                                if(menuElement instanceof JMenuItem) {
                                    JMenuItem menuItem=(JMenuItem)menuElement;
                                    KeyStroke accelerator=menuItem.getAccelerator();
                                    if(accelerator!=null
                                       && (accelerator.getModifiers() & InputEvent.CTRL_MASK)==InputEvent.CTRL_MASK
                                       && accelerator.getKeyCode()==e.getKeyCode()
                                       && menuItem.isEnabled()) {
                                        menuItem.doClick();
                                        return true;
                                    }
                                }
                    }
                }
                // Unhandled keys go on to normal dispatch.
                return false;
            }
        });
		
		// Accès aux modules (initialisation de leurs classes)
		boolean acces = Tasseldo.MODULE == Tasseldo.MODULE;
		// Reading a static field that is not a compile-time constant makes the JVM initialise its
		// class. The comparisons have no other effect, and acces is never read.
		acces = Tasneg.MODULE == Tasneg.MODULE;
		acces = Taspie.MODULE == Taspie.MODULE;
		acces = Groupie.MODULE == Groupie.MODULE;
		acces = Piecoef.MODULE == Piecoef.MODULE;
		acces = Tasplaq.MODULE == Tasplaq.MODULE;
		acces = Fondsup.MODULE == Fondsup.MODULE;
	    acces = Fondprof.MODULE == Fondprof.MODULE;
		
		// The window is shown before the divider is placed, because JSplitPane ignores a
		// proportional setDividerLocation until the pane has a size.
		setVisible(true);

		jspSplitCentral.setDividerLocation(0.4);
		jspSplitCentral.setContinuousLayout(true);
		
		// After any logged error, the glass pane is hidden so the window does not stay blocked
		// behind a stale message.
		Common.addTaskAfterError(new Runnable() {
            public void run() {
                try {
                    setGlassInfo(null, GLASS_FIN);
                } catch(Throwable t) {}
            }
        });
		
		// Adds a button to error reports that opens the technical-support wizard for the reported
		// throwable. For an OutOfMemoryError the user must first confirm. The button is disabled
		// once the wizard reports success, so one report is sent only once from that dialog.
		Common.addErrorButton(new Common.LoggerProxy.ButtonContext(Resource.getLabel("envoyer_support")+"...",Resource.getLabel("cliquez_pour_envoyer_un_mail"),new Common.LoggerProxy.ButtonContext.ButtonAction() {
            public void run(Common.LoggerProxy.ButtonContext.ButtonAction.ButtonActionContext context) {
                int res=JOptionPane.YES_OPTION;
                if(context.getThrowable() instanceof OutOfMemoryError) {
                    res=JOptionPane.showConfirmDialog(context.getDialog(),Resource.getLabel("erreur_memoire_confirmation"),Resource.getLabel("attention"),JOptionPane.YES_NO_OPTION);
                }
                if(res==JOptionPane.YES_OPTION && new TechnicalSupportWizard(context.getDialog(),context.getThrowable()).isSuccessful())
                    context.getButton().setEnabled(false);
            }
        }));
		
		// Emergency hook that saves the open project. An IOException during this save is ignored.
		Common.setEmergencyTask(new Runnable() {
            public void run() {
                try {
                    if(project!=null)
                        project.save();
                } catch(IOException e) {
                    // Restons sur le silence radio poli
                }
            }
        });
		
		// Daemon-style loop that calls System.gc and then sleeps 30723 ms, until its thread is
		// interrupted.
		new LoggedThread(null, "garbageCleaner") {
		    public void run2() {
		        try {
		            while(true) {
		                System.gc();
		                sleep(30723L);
		            }
		        } catch(InterruptedException e) {
		            // Fin du garbage collector
		        }
		    }
		}.start();
		
		// Every 113 ms, while the glass pane is visible and progressTask is alive, copies the
		// task's message to the label. It then marks the whole frame dirty and paints it from this
		// thread rather than waiting for the event queue. Any exception in one pass is ignored,
		// and the loop only ends on interruption.
		new LoggedThread(null, "progressTasksDigester") {
		    public void run2() {
		        try {
		            while(true) {
		                sleep(113L);
		                try {
    		                if(isGlassPaneVisible() && progressTask!=null && progressTask.isAlive()) {
    		                    setGlassInfo(progressTask.getGlassInfoMessage(),GLASS_DEBUT);
    		                    // Repeint immédiatement toute la fenêtre
                                RepaintManager currentManager = RepaintManager.currentManager(getMainFrame());
                                currentManager.addDirtyRegion(MainFrame.this, 0, 0, getWidth(), getHeight());
                                currentManager.paintDirtyRegions();
                                repaint();
    		                }
                            // The dead-task cleanup uses the frame's monitor, the same lock as
                            // setProgressTask. A task installed between the check and the clear is
                            // therefore not wiped out.
                            synchronized(MainFrame.this) {
                                if(progressTask!=null && !progressTask.isAlive())
                                    progressTask=null;
                            }
		                } catch(Exception e) {
		                    // Rien
		                }
		            }
		        } catch(InterruptedException e) {
		            // Fin du digesteur
		        }
		    }
		}.start();
		
		printShotManager=new PrintShotManager();
		
		cartouchePanel.addHistoryLine(Resource.getLabel("lancement_de_foxta")+" v"+FOXTA_VERSION);
		Common.getLogger().info("MainFrame constructed");
	}
	
	public boolean isGlassPaneVisible() {
		return getGlassPane().isVisible();
	}
	
	/**
	 * Installs the task whose message the digester thread shows. Pass null to stop the refresh.
	 */
	public synchronized void setProgressTask(GlassInfoProgressTask progressTask) {
	    this.progressTask=progressTask;
	}
	
	public PrintShotManager getPrintShotManager() { return printShotManager; }
	
	public CartouchePanel getCartouchePanel() { return cartouchePanel; }
	
	/**
	 * Builds the title in one of four forms. With no project it is the label plus the version.
	 * With a project, its path is added, with "*" when it is modified and not an example file.
	 * With a module, " - " and the module's name and additional name follow, plus the
	 * demonstration label when Launcher has no good license type. Example: path /data/a.fxp,
	 * modified, module M, licensed gives "... v3.3.3 - /data/a.fxp* - M".
	 */
	public void updateTitle() {
		String title;
		if(project==null)
			title=Resource.getLabel("titre_general")+" v"+FOXTA_VERSION;
		else if(currentModule==null)
			title=Resource.getLabel("titre_general")+" v"+FOXTA_VERSION+
				" - "+project.getPath()+(project!=null && project.isModified() && !project.isExampleFile()?"*":"");
		else if(Launcher.getLastGoodLicenseType() != null)
			title=Resource.getLabel("titre_general")+" v"+FOXTA_VERSION+
					" - "+project.getPath()+(project!=null && project.isModified() && !project.isExampleFile()?"*":"")+
					" - "+currentModule.getName()+currentModule.getAdditionalName();
		else
			title=Resource.getLabel("titre_general")+" v"+FOXTA_VERSION+
			" - "+project.getPath()+(project!=null && project.isModified() && !project.isExampleFile()?"*":"")+
			" - "+currentModule.getName()+currentModule.getAdditionalName()+
			" ("+Resource.getLabel("demonstration")+")";
					
		setTitle(title);
	}
	
	/**
	 * Permet de récupérer l'instance courante du composant qui affiche les données d'entrée du module.
	 */
	public InputPanel getInputPanel() {
		return inputPanel;
	}
	

	/**
	 * Returns the curve images of the given type from the shown result panel. If only the empty
	 * panel is present, it first tries ensureResultsAreVisible and reads the images from whatever
	 * panel that leaves. When nothing changed, it returns an empty array instead of null.
	 */
	public BufferedImage[] getResultImages(ResultPanel.ResultType resultType) {
		if (resultPanel != null && !(resultPanel instanceof EmptyResultPanel))
			return resultPanel.getCurveImages(resultType);
		else {
			if(ensureResultsAreVisible())
				return resultPanel.getCurveImages(resultType);
			else
				return new BufferedImage[0];
		}
	}
	
	/**
	 * Returns true when it changed the view, so callers such as imprimer know they can go back
	 * afterwards. It needs a non-null project. When results exist and a real result panel is
	 * already on the right, it returns false. When results exist otherwise, it shows them through
	 * the first data panel. With no results, it moves the result panel to the right if it is not
	 * already there.
	 */
	public boolean ensureResultsAreVisible() {
	    // Si des résultats sont disponibles, on les affiche ; sinon on place le panneau de résultats à droite s'il n'y est pas déjà
        if(project.getCurrentModule().areResultsAvailable(project)){
            if(isADroite(resultPanel) && !(resultPanel instanceof EmptyResultPanel))
                return false;
            inputPanel.getModuleTabsPanel().getDataPanelAt(0).programmaticallyShowResults();
            setVisible(true);
            return true;
        } else {
            if (!isADroite(resultPanel)) {
                changePanelDroit(RESULTATS);
                return true;
            } else
                return false;
        }
    }

    /**
     * Returns the result table of the requested type. If the empty panel is in place but the
     * module has results, it first shows them through the first data panel, which replaces
     * resultPanel, and then reads the new panel. Returns null when no results are available.
     */
    public DirectTableModel getResultTableModel(Object type) {
		if (resultPanel != null && !(resultPanel instanceof EmptyResultPanel))
			return resultPanel.getResultTableModel(type);
		else  {
			if (resultPanel instanceof EmptyResultPanel && project.getCurrentModule().areResultsAvailable(project)) {
				inputPanel.getModuleTabsPanel().getDataPanelAt(0).programmaticallyShowResults();
				setVisible(true);
				return resultPanel.getResultTableModel(type);
			} else 
				return null;
		}
	}
	
	// Returns true if a popup menu is currently opened
	private boolean isPopupMenuOpened() { return jpopFichier.isVisible() || jpopHelp.isVisible() || jpopOptions.isVisible(); }
	
	/**
	 * Wires the three menu buttons and all action listeners. It is called once, from the
	 * constructor.
	 */
	private void enablesListeners() {
		jbFichier.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
                // A press on the same button within 100 ms of a popup closing is taken as the
                // press that closed it, so the menu is not reopened. Example: the menu closes at
                // t=1000 and the same button's press handler runs at t=1030. The difference is 30
                // ms, which is 100 or less, so the menu stays closed.
                if(lastOpenedMenuIndex!=1 || System.currentTimeMillis()-lastTimeBecomeInvisible>100 /* Does not reopen the menu that this same press has just closed */) {
                    lastOpenedMenuIndex=1;
                    jpopFichier.show(jbFichier,0,jbFichier.getHeight());
                }
			}
			// While any menu is open, moving onto another menu button closes the current popup and
			// opens this one, like a regular menu bar.
			public void mouseEntered(MouseEvent e) {
			    if(isPopupMenuOpened() && !jpopFichier.isVisible()) {
			        lastOpenedMenuIndex=1;
	                jpopFichier.show(jbFichier,0,jbFichier.getHeight());
			    }
			}
		});
		
		jbOptions.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
			    if(lastOpenedMenuIndex!=3 || System.currentTimeMillis()-lastTimeBecomeInvisible>100) {
			        lastOpenedMenuIndex=3;
			        jpopOptions.show(jbOptions,0,jbOptions.getHeight());
			    }
			}
            public void mouseEntered(MouseEvent e) {
                if(isPopupMenuOpened() && !jpopOptions.isVisible()) {
                    lastOpenedMenuIndex=3;
                    jpopOptions.show(jbOptions,0,jbOptions.getHeight());
                }
            }
		});
		
		jbHelp.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
			    if(lastOpenedMenuIndex!=4 || System.currentTimeMillis()-lastTimeBecomeInvisible>100) {
			        lastOpenedMenuIndex=4;
			        jpopHelp.show(jbHelp,0,jbHelp.getHeight());
			    }
			}
            public void mouseEntered(MouseEvent e) {
                if(isPopupMenuOpened() && !jpopHelp.isVisible()) {
                    lastOpenedMenuIndex=4;
                    jpopHelp.show(jbHelp,0,jbHelp.getHeight());
                }
            }
		});
		
		/* Boutons d'action */
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {nouveau();}
		};
		jmiNew.addActionListener(actionListener);
		jbNew.addActionListener(actionListener);
		actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {choisirFichierOuvrir();}
		};
		jmiOpen.addActionListener(actionListener);
		jbOpen.addActionListener(actionListener);
		jmiOpenExample.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {ouvrirExemple();}
		});
		jmiRevert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A VetoException only means the user cancelled, so it is swallowed and the
				// project stays as it is.
				try{ revert(); }catch(VetoException ex){}
			}
		});
		jmiClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try{ fermer(); }catch(VetoException ex){}
			}
		});
		// Save from the menu and the toolbar shows the glass pane; askSauvegardeAvantCalcul calls
		// sauver(false) instead.
		actionListener=new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sauver(true);
            }
        };
		jmiSave.addActionListener(actionListener);
		jbSave.addActionListener(actionListener);
		jmiSaveAs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { sauverSous(); }
		});
		actionListener=new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                imprimer();
            }
        };
        jmiPrint.addActionListener(actionListener);
        jbPrint.addActionListener(actionListener);
		jmiExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {quitter();}
		});
		jmiAdvanced.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {optionsAvancees();}
		});
		jmiModifierDonneesProjet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {modifyProjectData();}
        });
		jmiDatabase.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {openDatabase();}
        });
		jmiHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { aide(); }
		});
		jmiAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { aPropos(); }
		});
	}
	
	/**
	 * Recomputes enabled states from project and _isProjectOpen. Save needs a modified project
	 * that is not an example file. Revert needs only a modified project. Close, save-as, print,
	 * project data and advanced options need an open project. The database item stays enabled.
	 */
	private void activateGUI() {
		jbSave.setEnabled(project!=null?project.isModified() && !project.isExampleFile():false);
		jbPrint.setEnabled(_isProjectOpen);
		jmiRevert.setEnabled(project!=null?project.isModified():false);
		jmiClose.setEnabled(_isProjectOpen);
		jmiSave.setEnabled(project!=null?project.isModified() && !project.isExampleFile():false);
		jmiSaveAs.setEnabled(_isProjectOpen);
		jmiPrint.setEnabled(_isProjectOpen);
		jmiModifierDonneesProjet.setEnabled(_isProjectOpen);
		jmiDatabase.setEnabled(true);
		jmiAdvanced.setEnabled(_isProjectOpen);
	}
	
	
	/* Charge le module : recherche de la clé de licence, puis chargement de son interface de saisie */
	public void loadModule(final Module module) {
		// Switches the active module in three stages. Under lockObject it clears selections and
		// print shots and shows the glass pane. A first deferred step logs in with the module's
		// license code and updates the company info and title. A second deferred step builds the
		// module's input tabs, places the panels and resets the result panel. Only the scheduling
		// is serialised by lockObject. The two deferred steps run later on the event thread.
		synchronized(lockObject) {
			// Remembers whether user mode was on, so that only a mode this method switched off is
			// switched back on at the end of the block.
			boolean kingBooleanWasAlreadyDisabled=false;
			if(!AbstractModifiable.isUserCurrentlyTheKing())
				kingBooleanWasAlreadyDisabled=true;
			if(!kingBooleanWasAlreadyDisabled)
				AbstractModifiable.setUserCurrentlyTheKing(false);
			try {
				// Failure to clear selections, for example when no data panel exists yet, is
				// ignored.
				inputPanel.getCurrentDataPanel().clearSelections();
			} catch(Exception e1) {}
			printShotManager.clear();

			setGlassInfo(Resource.getLabel("recherche_de_cle")+" "+module.getName()+"...", GLASS_DEBUT);
	        SwingUtilities.invokeLater(new ThreadWithUserObjects(new Object[] {module}) {
                public void run2() {
                    Module module=getUserObject(Module.class,0);
                    try {
                        // On a LicenseException, Launcher is told no key is available, and the
                        // company info and title are refreshed with whatever license type remains.
                        // That may add the demonstration suffix to the title.
                        DllLink.login(_manager.getDefaultLicenseType(), module.getLicenseCode(_manager.getDefaultLicenseType()));
                        cartouchePanel.updateCompanyInfo(Launcher.getLastGoodLicenseType());
                        updateTitle();
                    } catch(LicenseException e1) {
                        Launcher.setKeyNotAvailable();
                        cartouchePanel.updateCompanyInfo(Launcher.getLastGoodLicenseType());
                        updateTitle();
                    }
                    
                    // Deleting potential old graphics
                    if(currentModule!=null)
                        graphicalPanel.clean();

                    // Graphics of the previous module are cleaned just before this, and only when
                    // a module was already loaded.
                    cartouchePanel.addHistoryLine(Resource.getLabel("ouverture_module",new String[] {"%m",module.getName()}));
                    setGlassInfo(Resource.getLabel("chargement_de")+" "+module.getName()+"...",GLASS_DEBUT);
                    // This second deferred step runs after any events already queued, including
                    // the glass-pane repaint for the loading message set just above.
                    SwingUtilities.invokeLater(new ThreadWithUserObjects(new Object[] {module}) {
                        public void run2() {
                            try {
                                // currentModule changes only here, inside the deferred step, so
                                // code reading getCurrentModule before this runs still sees the
                                // previous module.
                                currentModule=getUserObject(Module.class,0);
                                moduleBar.setSelected(currentModule);
                                inputPanel.loadModule(Constants.getModuleCode(currentModule.getName()));
                                inputPanel.refreshTabs();
                                inputPanel.revalidate();
                                // The data panel is then placed on the side opposite the graphics,
                                // which leaves the third panel type out of the split pane.
                                project.addModule(currentModule);
                                // Placement du panneau de données du côté opposé au graphique :
                                if(getMainFrame().isAGauche(graphicalPanel))
                                    getMainFrame().changePanelDroit(DONNEES);
                                else
                                    getMainFrame().changePanelGauche(DONNEES);
                                // Results of the previous module are dropped. setResultPanelFor
                                // builds a real panel when results are shown.
                                setResultPanel(new EmptyResultPanel());
                                Common.getLogger().info("Le module "+currentModule.getClass().getSimpleName()+" a été activé");
                                setGlassInfo(null,GLASS_FIN);
                                // The project records the module as current only after the input
                                // panel is built. updateGraphics and the module bar then refresh
                                // from that state.
                                project.setCurrentModule(currentModule);
                                updateGraphics();
                                moduleBar.update(project.getModules());
                            } catch(Throwable t) {
                                Common.getLogger().error(t, MainFrame.this);
                            }
                        }
                    });
                }
            });
	        // On rétablit le mode utilisateur s'il était actif au départ
	        if(!kingBooleanWasAlreadyDisabled)
	            AbstractModifiable.setUserCurrentlyTheKing(true); 
		}
	}
	

	/**
	 * Guards loadModule's scheduling section. Field initialisers run before the constructor body,
	 * so the lock is non-null before any method can use it.
	 */
	private final Object lockObject=new Object(); // Pour éviter les accès concurrents
	public Module getCurrentModule() { return currentModule; }
	
	public void setInputPanelAtTab(int onglet) { inputPanel.showTab(onglet); }
	
	
	public GraphicalPanel getGraphicalPanel() { return graphicalPanel; }
	
	/**
	 * Replaces the field only. If the old panel is in the split pane, it stays there until
	 * changePanelGauche or changePanelDroit swaps panels.
	 */
	public void setEmptyResultPanel() {
	    setResultPanel(new EmptyResultPanel());
	}
	
	/* Vérifie que le resultPanel est d'un certain timbre, sinon on le renouvelle */
	public synchronized <T extends ResultPanel> T getResultPanel(Class<T> resultPanelClass) {
	    // If the current panel is not an instance of the requested class, it rebuilds one from the
	    // current module's decoders and moves it to the right. An IOException from the decoders is
	    // logged and the existing panel is returned.
	    System.out.println("getResultPanel("+resultPanelClass.getSimpleName()+") appelé, actuellement resultPanel="+resultPanel.getClass().getSimpleName());
	    if(!resultPanelClass.isInstance(resultPanel)) {
            try {
                System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ on va essayer de renouveler le ResultPanel afin qu'il soit tel que demand\u00e9");
                getMainFrame().setResultPanelFor(currentModule.getDecoders(project), true);
            } catch(IOException e) {
                Common.getLogger().warn(e.toString());
                e.printStackTrace();
            }
        }
        // The cast is unchecked, so a panel of another type after the rebuild only fails where the
        // caller uses it as T.
        return (T)resultPanel;
    }
	
	/**
	 * Every assignment of resultPanel goes through here, and each is printed to standard output.
	 */
	private void setResultPanel(ResultPanel rp) {
	    resultPanel=rp;
	    System.out.println("resultPanel est maintenant "+rp.getClass().getSimpleName());
	}
	
    /**
     * Chooses the result panel from the class of decoders[0], so the array must be non-empty and
     * ordered as each branch expects. Examples: an A01 decoder at index 0 expects A02 and A03 at 1
     * and 2. GP01 expects GP02, GP03, GP04, EXP, SKF and MINMAX at indexes 1 to 6. An unknown
     * decoder is logged as an error and keeps the previous panel. When andShowIt is true, the
     * result panel is then moved to the right side.
     */
    public void setResultPanelFor(Decoder[] decoders,boolean andShowIt) {
        if(decoders[0] instanceof FondsupSCIDecoder)
        	setResultPanel(new FondsupResultPanel((FondsupSCIDecoder)decoders[0]));
        else if(decoders[0] instanceof A01Decoder)
        	setResultPanel(new TasseldoResultPanel((A01Decoder)decoders[0], (A02Decoder)decoders[1], (A03Decoder)decoders[2]));
        else if(decoders[0] instanceof GroupieSCIDecoder)
        	setResultPanel(new GroupieResultPanel((GroupieSCIDecoder)decoders[0]));
        else if(decoders[0] instanceof GP01Decoder)
        	setResultPanel(new GroupiePlusResultPanel((GP01Decoder)decoders[0],(GP02Decoder)decoders[1],(GP03Decoder)decoders[2],(GP04Decoder)decoders[3],(EXPDecoder)decoders[4],(SKFDecoder)decoders[5],(MINMAXDecoder)decoders[6]));
        else if(decoders[0] instanceof TasplaqSCIDecoder2)
        	setResultPanel(new TasplaqResultPanel((TasplaqSCIDecoder2)decoders[0]));
        else if(decoders[0] instanceof TasdisqSCIDecoder)
        	setResultPanel(new TasdisqResultPanel(ResultsFactory.createTassement((TasdisqSCIDecoder)decoders[0]),
									        	  ResultsFactory.createReaction((TasdisqSCIDecoder)decoders[0]),
									        	  ResultsFactory.createFleche((TasdisqSCIDecoder)decoders[0]),
									        	  ResultsFactory.createMomentRadial((TasdisqSCIDecoder)decoders[0]),
									        	  ResultsFactory.createMomentTangentiel((TasdisqSCIDecoder)decoders[0]),
									        	  ResultsFactory.createEffortTranchant((TasdisqSCIDecoder)decoders[0]),
									        	  (TasdisqSCIDecoder)decoders[0]));      
        else if(decoders[0] instanceof TasplanSCIDecoder)
        	setResultPanel(new TasplanResultPanel(ResultsFactory.createTassement((TasplanSCIDecoder)decoders[0]),
											      ResultsFactory.createReaction((TasplanSCIDecoder)decoders[0]),
											      ResultsFactory.createFleche((TasplanSCIDecoder)decoders[0]),
											      ResultsFactory.createMomentX((TasplanSCIDecoder)decoders[0]),
											      ResultsFactory.createEffortTranchant((TasplanSCIDecoder)decoders[0]),
											      (TasplanSCIDecoder)decoders[0]));
        else if(decoders[0] instanceof PiecoefSCIDecoder) {
        	// The buckling load takes the PDEF and Temp02 decoders, and both amplification curves
        	// come from Temp01.
        	PiecoefSCIDecoder decodeurSCIPiecoef=(PiecoefSCIDecoder)decoders[0];
        	Temp01Decoder decodeurTemp01=(Temp01Decoder)decoders[1];
        	Temp02Decoder decodeurTemp02=(Temp02Decoder)decoders[2];
        	PDEFDecoder decodeurPDEF=(PDEFDecoder)decoders[3];

        	setResultPanel(new PiecoefResultPanel(ResultsFactory.createChargeCritiqueFlambement(decodeurPDEF,decodeurTemp02),
											      ResultsFactory.createAmplificationDeplacements(decodeurTemp01),
											      ResultsFactory.createAmplificationMoments(decodeurTemp01),
											      decodeurSCIPiecoef));
        }
        else if(decoders[0] instanceof FondprofSCIDecoder)
            setResultPanel(new FondprofResultPanel((FondprofSCIDecoder)decoders[0]));
        else if(decoders[0] instanceof B01Decoder || decoders[0] instanceof B05Decoder || decoders[0] instanceof B06Decoder) {
        	// For an isolated-pile variant the B06 decoder is at index 1 and the B01 decoder at
        	// index 0, which feeds the loading curve. The slab and embankment variants read B06
        	// from index 0, pass null for B01, and differ only in the settlement curve they build.
        	if(Taspie.MODULE.getCurrentVariant().isTypePieuIsole())
        		setResultPanel(new TaspieResultPanel(ResultsFactory.createTassementImposeSol((B06Decoder)decoders[1]),
							        				 ResultsFactory.createFrottement((B06Decoder)decoders[1]),
							        				 ResultsFactory.createEffort((B06Decoder)decoders[1]),
							        				 ResultsFactory.createContrainte((B06Decoder)decoders[1]),
							        				 ResultsFactory.createCourbeChargement((B01Decoder)decoders[0]),
							        				 ResultsFactory.createSigmaV0((B06Decoder)decoders[1]),
							        				 ResultsFactory.createSigmaVCalc((B06Decoder)decoders[1]),
							        				 ResultsFactory.createSigmaVMax((B06Decoder)decoders[1]),
							        				 ResultsFactory.createEffortPieu((B06Decoder)decoders[1]),
							        				 ResultsFactory.createEffortApporte((B06Decoder)decoders[1]),
							        				 ResultsFactory.createEffortTotal((B06Decoder)decoders[1]),
							        				 (B06Decoder)decoders[1], (B01Decoder)decoders[0]));
        	else if(Taspie.MODULE.getCurrentVariant().isTypeDallage())
        		setResultPanel(new TaspieResultPanel(ResultsFactory.createTassementDallage((B06Decoder)decoders[0]),
							        				 ResultsFactory.createFrottement((B06Decoder)decoders[0]),
							        				 ResultsFactory.createEffort((B06Decoder)decoders[0]),
							        				 ResultsFactory.createContrainte((B06Decoder)decoders[0]),
							        				 ResultsFactory.createSigmaV0((B06Decoder)decoders[0]),
							        				 ResultsFactory.createSigmaVCalc((B06Decoder)decoders[0]),
							        				 ResultsFactory.createSigmaVMax((B06Decoder)decoders[0]),
							        				 ResultsFactory.createEffortPieu((B06Decoder)decoders[0]),
							        				 ResultsFactory.createEffortApporte((B06Decoder)decoders[0]),
							        				 ResultsFactory.createEffortTotal((B06Decoder)decoders[0]),
							        				 (B06Decoder)decoders[0], null));
        	else
        		setResultPanel(new TaspieResultPanel(ResultsFactory.createTassementRemblai((B06Decoder)decoders[0]),
												     ResultsFactory.createFrottement((B06Decoder)decoders[0]),
												     ResultsFactory.createEffort((B06Decoder)decoders[0]),
												     ResultsFactory.createContrainte((B06Decoder)decoders[0]),
												     ResultsFactory.createSigmaV0((B06Decoder)decoders[0]),
												     ResultsFactory.createSigmaVCalc((B06Decoder)decoders[0]),
												     ResultsFactory.createSigmaVMax((B06Decoder)decoders[0]),
												     ResultsFactory.createEffortPieu((B06Decoder)decoders[0]),
												     ResultsFactory.createEffortApporte((B06Decoder)decoders[0]),
												     ResultsFactory.createEffortTotal((B06Decoder)decoders[0]),
												     (B06Decoder)decoders[0], null));
        }
        else if(decoders[0] instanceof E01Decoder) {
        	// Expects the E02 decoder at index 1.
        	setResultPanel(new TasnegResultPanel((E01Decoder)decoders[0],(E02Decoder)decoders[1]));
        }
        else
            Common.getLogger().error(new IllegalStateException("<MainFrame> Décodeur inconnu."), MainFrame.this);
        if(andShowIt)
            changePanelDroit(RESULTATS);
    }
	
	// Remplace le panel gauche par le panel désiré
	public boolean changePanelGauche(int code) {
		// Puts the chosen panel in the left side of the split pane. It returns false without
		// changing anything when the input, graphical or result panel is already on either side,
		// so none of them can show twice. VIERGE is not checked and always installs a new blank
		// panel.
		if(code!=DONNEES && code!=GRAPH2D && code!=RESULTATS && code!=VIERGE)
			throw new IllegalArgumentException(""+code+" is not a valid argument");
		Component left_JSplit = jspSplitCentral.getLeftComponent();
		Component right_JSplit = jspSplitCentral.getRightComponent();
		
		if((code==DONNEES && (left_JSplit==inputPanel || right_JSplit==inputPanel))
				|| (code==GRAPH2D && (left_JSplit==graphicalPanel || right_JSplit==graphicalPanel))
				|| (code==RESULTATS && (left_JSplit==resultPanel || right_JSplit==resultPanel)))
			return false;
		switch(code) {
		case DONNEES: jspSplitCentral.setLeftComponent(inputPanel); break;
		case GRAPH2D: jspSplitCentral.setLeftComponent(graphicalPanel); break;
		case RESULTATS: jspSplitCentral.setLeftComponent(resultPanel); break;
		case VIERGE: jspSplitCentral.setLeftComponent(new JPanel()); break;
		}
		return true;
	}
	
	// Remplace le panel droit par le panel désiré
	public boolean changePanelDroit(int code) {
		if(code!=DONNEES && code!=GRAPH2D && code!=RESULTATS && code!=VIERGE)
			throw new IllegalArgumentException(""+code+" is not a valid argument");
		Component left_JSplit = jspSplitCentral.getLeftComponent();
		Component right_JSplit = jspSplitCentral.getRightComponent();
		
		if((code==DONNEES && (left_JSplit==inputPanel || right_JSplit==inputPanel))
				|| (code==GRAPH2D && (left_JSplit==graphicalPanel || right_JSplit==graphicalPanel))
				|| (code==RESULTATS && (left_JSplit==resultPanel || right_JSplit==resultPanel)))
			return false;
		switch(code) {
		case DONNEES: jspSplitCentral.setRightComponent(inputPanel); break;
		case GRAPH2D: jspSplitCentral.setRightComponent(graphicalPanel); break;
		// Putting the results on the right moves the divider to 0, which collapses the left side
		// so the results take the whole width.
		case RESULTATS: jspSplitCentral.setRightComponent(resultPanel); jspSplitCentral.setDividerLocation(0); break;
		case VIERGE: jspSplitCentral.setRightComponent(new JPanel()); break;
		}
		return true;
	}

	public Project getProject() { return project; }
	
	/**
	 * Marks the freshly loaded project as open. It loads its current module, or its first module
	 * when none is marked. It refreshes the module bar, recent files, graphics and title, and then
	 * clears the modified flag. A project with no module throws VetoException before
	 * _isProjectOpen is set.
	 */
	private void setProjectAsOpened() throws VetoException {
		cartouchePanel.addHistoryLine(Resource.getLabel("ouverture_projet")+" "+project.getName());

		// Module codes are collected first, so that setCustomMode can restrict the module bar to
		// the project's modules.
		int[] codeModules=new int[project.getModulesCount()];
		for(int i=0;i<project.getModulesCount();i++)
			codeModules[i]=Constants.getModuleCode(project.getModule(i).getName());
		if(project.getCurrentModule()!=null)
			loadModule(project.getCurrentModule());
		else if(project.getModulesCount()>0)
			loadModule(project.getModule(0));
		else
			throw new VetoException(Resource.getLabel("projet_sans_module"));
		_isProjectOpen=true;
		activateGUI();
		moduleBar.setVisible(true);
		moduleBar.setCustomMode(codeModules);
		
		// An ArrayIndexOutOfBoundsException while recording the recent file is ignored, so the
		// project still opens.
		try {
			_manager.addRecent(project.getPath());
			updateRecentFiles();
		} catch(ArrayIndexOutOfBoundsException e) { }
		inputPanel.refreshTabs();
		updateGraphics();
		// Clears the modified flag set while the project was being built, so a just-opened project
		// does not show "*" or ask to be saved.
		project.resetModified();
		updateTitle();
	}
	
	/**
	 * Unloads modules and graphics, swaps the result panel out for the data panel on its side, and
	 * installs an empty result panel. It then disables project actions, drops the project
	 * reference and refreshes the view. It requires a non-null project, because the history line
	 * reads its name.
	 */
	private void setProjectAsClosed() {
		inputPanel.unloadModules();
		graphicalPanel.clean();
		printShotManager.clear();
		
		// The data panel takes the result panel's place, so the split pane never keeps a stale
		// result panel after the project closes.
		if(isADroite(resultPanel))
			changePanelDroit(DONNEES);
		else
			changePanelGauche(DONNEES);
		setEmptyResultPanel();
		_isProjectOpen=false;
		activateGUI();
		moduleBar.setVisible(false);
		
		cartouchePanel.addHistoryLine(Resource.getLabel("fermeture_projet")+" "+project.getName());
		// The reference is cleared before updateGraphics, so activateGUI and updateTitle see no
		// project.
		project = null;
		
		updateGraphics();
		cartouchePanel.updateProjectInfo();
		
		System.gc();
	}

	/**
	 * Closes any open project first; a cancel there aborts the whole action. It then builds the
	 * project through the wizard or as a default one, saves it at once and opens it. When the
	 * project asks for the database at creation, its terrain-aware modules and variants are linked
	 * and the database viewer is opened.
	 */
	void nouveau() {
		Common.getLogger().info("Nouveau projet demandé");
		if(project!=null) {
			try{ fermer(); }catch(VetoException ex){ return; } //retour en cas de rejet
		}
		
		//On affiche l'assistant ANP.
		if(_manager.isAssistantNouveauRequired()) {	
			// The wizard returns null when cancelled. The check below then stops after the project
			// info panel is refreshed.
			project=new NewProjectWizard().getProjet();
		} else
			project=Project.createDefaultProject();
		
		cartouchePanel.updateProjectInfo();
		
		if(project==null)
			return;
		
		// A failed first save is reported in a dialog but does not stop the project from opening.
		try {
		    project.save();
		} catch(IOException e) {
			JOptionPane.showMessageDialog(this, Resource.getLabel("impossible_sauver_projet")+"\n"+e.getMessage(), Resource.getLabel("erreur_sauvegarde_projet"), JOptionPane.ERROR_MESSAGE);
		}
		
		try {
			setProjectAsOpened();
			
			// Ajout des données de la base si nécessaire :
			if(project!=null && project.getUseDatabaseAtCreation()) {
				// A module is linked directly when it is terrain-aware itself. Otherwise, for a
				// module with variants, each terrain-aware variant is linked and marked
				// synchronized.
				for(Module module : project.getModules()) {
                    if(module instanceof SynchronizableTerrainable) {
                        project.getDatabase().setTerrainableLinked((SynchronizableTerrainable)module,true);
                        ((SynchronizableTerrainable)module).setDatabaseSynchronized(true);
                    } else if(module instanceof VariantedModule)
                        for(int i=0; i<((VariantedModule)module).getVariantCount(); i++)
                            if(((VariantedModule)module).getVariantAt(i) instanceof SynchronizableTerrainable) {
                                project.getDatabase().setTerrainableLinked((SynchronizableTerrainable)((VariantedModule)module).getVariantAt(i),true);
                                ((SynchronizableTerrainable)((VariantedModule)module).getVariantAt(i)).setDatabaseSynchronized(true);
                            }
                }
                
				openDatabase();
			}
		} catch(VetoException ex) { }

	}
	

	/**
	 * Shows the open dialog with one filter per module file type, the two project formats and a
	 * combined filter, starting in the Manager's open directory. It returns the chosen file after
	 * opening it, or null if the user cancelled.
	 */
	File choisirFichierOuvrir() {
		Common.getLogger().info("Ouvrir projet demandé");
		FoxtaFileFilter[] fileFilters={GUIConstants.TASSELDO_FILE_FILTER,GUIConstants.TASNEG_FILE_FILTER,GUIConstants.TASPIE_FILE_FILTER,GUIConstants.GROUPIE_FILE_FILTER,GUIConstants.PIECOEF_FILE_FILTER,
				                   GUIConstants.TASPLAQ_FILE_FILTER,GUIConstants.TASPOUTRE_FILE_FILTER,GUIConstants.FONDSUP_FILE_FILTER,GUIConstants.FONDPROF_FILE_FILTER,
				                   GUIConstants.FOXTA_V2_FILE_FILTER,GUIConstants.FOXTA_V3_FILE_FILTER};
		FoxtaFileFilter allTypesFileFilter=new AllTypesFileFilter(fileFilters);
		// The combined filter goes last and wraps the individual filters, so any file one of them
		// accepts is accepted by it too.
		fileFilters=Tools.append(fileFilters,allTypesFileFilter);
		File selectedFile=new FileChooser(this, Resource.getLabel("menu_ouvrir"),FileChooser.FileChooserType.OPEN_DIALOG, new File(_manager.getRepertoireOuverture()), fileFilters, GUIConstants.FOXTA_V3_FILE_FILTER, new FoxtaProjectVisualizer()).getSelectedFile();
		if(selectedFile!=null) {
			try {
				String absolutePath=selectedFile.getAbsolutePath();
				// Remembers the parent directory for the next dialog. For example, /data/p.fxp
				// stores /data. A path without a separator makes substring throw, and the
				// exception is ignored.
				_manager.setRepertoireOuverture(absolutePath.substring(0,absolutePath.lastIndexOf(File.separator)));
			} catch(Exception e) { }
			ouvrir(selectedFile);
			return selectedFile;
		}
		return null;
	}
	
	/**
	 * Lets the user pick an example project from the relative directory "Exemples" and opens it.
	 */
	void ouvrirExemple() {
		Common.getLogger().info("Ouvrir exemple demandé");
		FoxtaFileFilter fileFilter = new FoxtaFileFilter() {
			public String getDescription() { return Resource.getLabel("projets_exemples_foxta"); }
			// Directories are always shown so the user can navigate. A file is shown only if it
			// has the .fxp extension, parses as XML, has a root not named "foxta", and has the
			// boolean attribute "exemple" set to true. The attribute defaults to false, and any
			// parse error rejects the file.
			public boolean accept(File f) {
				if(f.isDirectory())
					return true;
				if(f.getName().toLowerCase().endsWith(getExtension().toLowerCase())) {
					try {
						// External general and parameter entities are disabled, so parsing never
						// fetches outside content referenced by the XML.
						SAXBuilder builder=new SAXBuilder();
						builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
						builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						SmartElement rootElement=XMLUtils.convertXMLTree(builder.build(f).getRootElement());
						if(rootElement.getName().equals("foxta"))
							return false;
						return rootElement.getAttributeValue2(XMLExportable.BOOLEAN, "exemple", false);
					} catch(Exception e) {
						return false;
					}
				}
				return false;
			}
			public boolean isExclusive() { return true; }
			public String getExtension() { return ".fxp"; }
		};
		File selectedFile = new FileChooser(this, Resource.getLabel("menu_ouvrir"), FileChooser.FileChooserType.OPEN_DIALOG, new File("Exemples"), new FoxtaFileFilter[] {fileFilter}, fileFilter, new FoxtaProjectVisualizer()).getSelectedFile();
		if(selectedFile!=null)
			ouvrir(selectedFile);
	}
	
	/**
	 * Checks that the file exists and is readable, closes the current project (a cancel aborts),
	 * shows the glass pane, and leaves the actual load to a deferred step chosen by file
	 * extension. The returned value is read before that step runs.
	 */
	boolean ouvrir(File fichier) {
	    Common.getLogger().info("Opening "+fichier.getAbsolutePath()+"...");
		if(!fichier.exists() || !fichier.canRead()) {
		    Common.getLogger().warn("File "+fichier.getAbsolutePath()+" is not openable!");
		    JOptionPane.showMessageDialog(this, Resource.getLabel("fichier_existe_pas"), Resource.getLabel("fichier_inexistant"), JOptionPane.ERROR_MESSAGE);
		    return false;
		}
		
		// Si un projet a déjà été ouvert, on sollicite sa fermeture
		if(_isProjectOpen) {
			try{ fermer(); }catch(VetoException ex){ return false; } //retour en cas de rejet
		}
		
		setGlassInfo(Resource.getLabel("ouverture_en_cours")+"...", GLASS_DEBUT);
		SwingUtilities.invokeLater(new ThreadWithUserObjects(new Object[] {fichier}) {
			public void run2() {
				// User mode is off while the project is built, and it is switched back on at the
				// end of the deferred step on every branch.
				AbstractModifiable.setUserCurrentlyTheKing(false);
				File fichier=getUserObject(File.class,0);
				
				// Branch order matters. A .fxp file is read as an XML project. Files with a
				// module's own extension are checked next, then .tpt, .fdp, .fds, .tsn and .fxt.
				// Any other name is reported as an error.
				if(fichier.getName().toLowerCase().endsWith(".fxp")) {
					// The XML import resolves the reference "fichier" to the file being read.
					ReferenceContainer referencesPackager=new DefaultReferenceContainer();
					referencesPackager.addReference("fichier",fichier);
					try {
						SAXBuilder builder=new SAXBuilder();
						builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
						builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						project=(Project)XMLUtils.importFromXML(Project.class,XMLUtils.convertXMLTree(builder.build(fichier).getRootElement()),referencesPackager);
						setProjectAsOpened();
						cartouchePanel.updateProjectInfo();
						// Rappel à l'utilisateur s'il utilise le nouveau cadre réglementaire des Eurocodes pour du Fondprof :
						if(project.isModuleLoaded(Fondprof.MODULE)) {
							// After opening, if Fondprof is loaded and any of its variants uses
							// the EC7 framework, the user is reminded once unless the project
							// already records that the message was seen. The loop stops at the
							// first matching variant.
							for(int i=0; i<Fondprof.MODULE.getVariantCount(); i++) // On vérifie qu'au moins une des variantes demande le cadre des Eurocodes
								if(Fondprof.MODULE.getVariantAt(i).getCadreCalcul()==Fondprof.CadreCalcul.EC7) {
									if(!project.isAwareOfUseOfOldRegulatoryFrameworkInFondprof()) {
										String choice1=Resource.getLabel("me_le_rappeler_ulterieurement");
										String choice2=Resource.getLabel("ne_plus_afficher_ce_message");
										// The options are passed in the order {choice2, choice1},
										// so a result of 0 is the "do not show again" choice. Only
										// that choice is saved in the project.
										int result=JOptionPane.showOptionDialog(MainFrame.this,Resource.getLabel("fondprof_rappel_nouveau_cadre_eurocode"),Resource.getLabel("avertissement"),JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,null,new Object[] {choice2,choice1},choice1);
										if(result==0) {
											project.setAwareOfUseOfOldRegulatoryFrameworkInFondprof(true);
											updateTitle();
										}
									}
									break;
								}
						}
					} catch(VetoException e) {
					    setGlassInfo(null, GLASS_FIN);
						JOptionPane.showMessageDialog(MainFrame.this, e.getMessage(), Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
						// Each failure path hides the glass pane and resets _isProjectOpen, so the
						// frame stays with no project open.
						_isProjectOpen=false;
					} catch(IOException e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("fichier_existe_pas")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(JDOMException e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("erreur_parsing_XML")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(ReferenceNotFoundException e) {
					    setGlassInfo(null, GLASS_FIN);
					    if(e.referenceClassSpecified())
					        Common.getLogger().error(new MessagedThrowable(Resource.getLabel("reference_non_trouvee")+" (\""+e.getReferenceName()+"\"/"+e.getReferenceClass().getSimpleName()+")",e),MainFrame.this);
					    else
					        Common.getLogger().error(new MessagedThrowable(Resource.getLabel("reference_non_trouvee")+" (\""+e.getReferenceName()+"\")",e),MainFrame.this);
						_isProjectOpen=false;
					} catch(Exception e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("erreur_interne_inconnue"),e),MainFrame.this);
						_isProjectOpen=false;
					}
				} else if(fichier.getName().toLowerCase().endsWith(Groupie.MODULE.getExtension().toLowerCase())) {
					try {
						// The decoder is only constructed. A malformed file fails here with a
						// DecodingException before any project is created.
						new GPIDecoder(fichier);
						project=Project.createEmptyProject();
						project.setTitle(Groupie.MODULE.getCalculationTitle());
						// The new project path replaces the last four characters with .fxp,
						// assuming a dot and a three-letter extension. For example, /data/calc.gpi
						// becomes /data/calc.fxp.
						project.setPath(fichier.getAbsolutePath().substring(0,fichier.getAbsolutePath().length()-4)+".fxp");
						project.addModule(Groupie.MODULE);
						setProjectAsOpened();
						cartouchePanel.updateProjectInfo();
					} catch(DecodingException e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("fichier_mal_forme")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(IOException e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("fichier_existe_pas")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(Exception e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("erreur_interne_inconnue"),e),MainFrame.this);
						_isProjectOpen=false;
					}
				} else if(fichier.getName().toLowerCase().endsWith(Tasplaq.MODULE.getExtension().toLowerCase())) {
					try {
						new TPLDecoder(fichier);
						project=Project.createEmptyProject();
						project.setTitle(Resource.getLabel("titre_projet"));
						project.setPath(fichier.getAbsolutePath().substring(0,fichier.getAbsolutePath().length()-4)+".fxp");
						project.addModule(Tasplaq.MODULE);
						setProjectAsOpened();
						cartouchePanel.updateProjectInfo();
					} catch(DecodingException e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("fichier_mal_forme")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(IOException e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("fichier_existe_pas")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(Exception e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("erreur_interne_inconnue"),e),MainFrame.this);
						_isProjectOpen=false;
					}
				} else if(fichier.getName().toLowerCase().endsWith(Tasseldo.MODULE.getExtension().toLowerCase())) {
					try {
						new TSODecoder(fichier);
						project=Project.createEmptyProject();
						project.setTitle(Resource.getLabel("titre_projet"));
						project.setPath(fichier.getAbsolutePath().substring(0,fichier.getAbsolutePath().length()-4)+".fxp");
						project.addModule(Tasseldo.MODULE);
						setProjectAsOpened();
						cartouchePanel.updateProjectInfo();
					} catch(DecodingException e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("fichier_mal_forme")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(IOException e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("fichier_existe_pas")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(Exception e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("erreur_interne_inconnue"),e),MainFrame.this);
						_isProjectOpen=false;
					}
				} else if(fichier.getName().toLowerCase().endsWith(Piecoef.MODULE.getExtension().toLowerCase())) {
					try {
						new PCFDecoder(fichier);
						project=Project.createEmptyProject();
						project.setTitle(Resource.getLabel("titre_projet"));
						project.setPath(fichier.getAbsolutePath().substring(0, fichier.getAbsolutePath().length()-4)+".fxp");
						project.addModule(Piecoef.MODULE);
						setProjectAsOpened();
						cartouchePanel.updateProjectInfo();
					} catch(VetoException e) {
					    setGlassInfo(null, GLASS_FIN);
						_isProjectOpen=false;
					} catch(DecodingException e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("fichier_mal_forme")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(IOException e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("fichier_existe_pas")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(Exception e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("erreur_interne_inconnue"),e),MainFrame.this);
						_isProjectOpen=false;
					}
				} else if(fichier.getName().toLowerCase().endsWith(Taspie.MODULE.getExtension().toLowerCase())) {
					try {
						new TPIDecoder(fichier);
						project=Project.createEmptyProject();
						project.setTitle(Resource.getLabel("titre_projet"));
						project.setPath(fichier.getAbsolutePath().substring(0,fichier.getAbsolutePath().length()-4)+".fxp");
						project.addModule(Taspie.MODULE);
						setProjectAsOpened();
						cartouchePanel.updateProjectInfo();
					} catch(VetoException e) {
					    setGlassInfo(null, GLASS_FIN);
					    JOptionPane.showMessageDialog(MainFrame.this, e.getMessage()+"\n"+fichier.getAbsolutePath(), Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
						_isProjectOpen=false;
					} catch(DecodingException e) {
					    setGlassInfo(null, GLASS_FIN);
					    Common.getLogger().error(new MessagedThrowable(Resource.getLabel("fichier_mal_forme")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(IOException e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("fichier_existe_pas")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(Exception e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("erreur_interne_inconnue"),e),MainFrame.this);
						_isProjectOpen=false;
					}
				} else if(fichier.getName().toLowerCase().endsWith(".tpt")) {
					try {
						// A .tpt file is opened as a project with the Tasplaq module, the same
						// module as the Tasplaq extension branch.
						new TPTDecoder(fichier);
						project=Project.createEmptyProject();
						project.setTitle(Resource.getLabel("titre_projet"));
						project.setPath(fichier.getAbsolutePath().substring(0,fichier.getAbsolutePath().length()-4)+".fxp");
						project.addModule(Tasplaq.MODULE);
						setProjectAsOpened();
						cartouchePanel.updateProjectInfo();
					} catch(DecodingException e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("fichier_mal_forme")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(IOException e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("fichier_existe_pas")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(Exception e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("erreur_interne_inconnue"),e),MainFrame.this);
						_isProjectOpen=false;
					}
				} else if(fichier.getName().toLowerCase().endsWith(".fdp")) {
					try {
						new FDPDecoder(fichier);
						project=Project.createEmptyProject();
						project.setTitle(Resource.getLabel("titre_projet"));
						project.setPath(fichier.getAbsolutePath().substring(0,fichier.getAbsolutePath().length()-4)+".fxp");
						project.addModule(Fondprof.MODULE);
						setProjectAsOpened();
						cartouchePanel.updateProjectInfo();
					} catch(DecodingException e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("fichier_mal_forme")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(IOException e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("fichier_existe_pas")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(Exception e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("erreur_interne_inconnue"),e),MainFrame.this);
						_isProjectOpen=false;
					}
				} else if(fichier.getName().toLowerCase().endsWith(".fds")) {
					try {
						new FDSDecoder(fichier);
						project=Project.createEmptyProject();
						project.setTitle(Resource.getLabel("titre_projet"));
						project.setPath(fichier.getAbsolutePath().substring(0,fichier.getAbsolutePath().length()-4)+".fxp");
						project.addModule(Fondsup.MODULE);
						setProjectAsOpened();
						cartouchePanel.updateProjectInfo();
					} catch(DecodingException e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("fichier_mal_forme")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(IOException e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("fichier_existe_pas")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(Exception e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("erreur_interne_inconnue"),e),MainFrame.this);
						_isProjectOpen=false;
					}
				} else if(fichier.getName().toLowerCase().endsWith(".tsn")) {
					try {
						new TSNDecoder(fichier);
						project=Project.createEmptyProject();
						project.setTitle(Resource.getLabel("titre_projet"));
						project.setPath(fichier.getAbsolutePath().substring(0,fichier.getAbsolutePath().length()-4)+".fxp");
						project.addModule(Tasneg.MODULE);
						setProjectAsOpened();
						cartouchePanel.updateProjectInfo();
					} catch(VetoException e) {
					    setGlassInfo(null, GLASS_FIN);
						JOptionPane.showMessageDialog(MainFrame.this, e.getMessage()+"\n"+fichier.getAbsolutePath(), Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
						_isProjectOpen=false;
					} catch(DecodingException e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("fichier_mal_forme")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(IOException e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("fichier_existe_pas")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(Exception e) {
					    setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("erreur_interne_inconnue"),e),MainFrame.this);
						_isProjectOpen=false;
					}						
				} else if(fichier.getName().toLowerCase().endsWith(".fxt")) {
					try {
						// The decoder supplies the project name, case number, comments and
						// modules. An empty name falls back to the default title label, and empty
						// case number or comments leave the project's own values.
						FXTDecoder d = new FXTDecoder(fichier);
						project=Project.createEmptyProject();
						if(d.getProjectName().isEmpty())
							project.setTitle(Resource.getLabel("titre_projet"));
						else
							project.setTitle(d.getProjectName());
						if (!d.getCaseNumber().isEmpty())
							project.setBusinessNumber(d.getCaseNumber());
						if (!d.getComments().isEmpty())
							project.setComments(d.getComments());
						project.setPath(fichier.getAbsolutePath().substring(0,fichier.getAbsolutePath().length()-4)+".fxp");
						for (Module m : d.getLoadedModules())
							project.addModule(m);
						setProjectAsOpened();
						cartouchePanel.updateProjectInfo();
					} catch(VetoException e) {
						setGlassInfo(null, GLASS_FIN);
						JOptionPane.showMessageDialog(MainFrame.this, e.getMessage(), Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
						_isProjectOpen=false;
					} catch(DecodingException e) {
						setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("fichier_mal_forme")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(IOException e) {
						setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("fichier_existe_pas")+" : "+fichier.getAbsolutePath(),e),MainFrame.this);
						_isProjectOpen=false;
					} catch(Exception e) {
						setGlassInfo(null, GLASS_FIN);
						Common.getLogger().error(new MessagedThrowable(Resource.getLabel("erreur_interne_inconnue"),e),MainFrame.this);
					}
				} else {
					// A file with an unrecognised extension is reported as an
					// IllegalArgumentException through the error logger.
					setGlassInfo(null, GLASS_FIN);
					Common.getLogger().error(new IllegalArgumentException("Unreadable or bad file : "+fichier), MainFrame.this);
				}
				AbstractModifiable.setUserCurrentlyTheKing(true);
			}
		});
		return _isProjectOpen;
	}
	
	/**
	 * Saves the project in a deferred step, then refreshes graphics and the recent-files menu. A
	 * save failure is shown in a dialog. The glass pane is hidden only when this call showed it;
	 * the flag travels as the step's user object.
	 */
	private void sauver(boolean showGlassPane) {
		Common.getLogger().info("Sauver projet demandé");
		if(showGlassPane)
			setGlassInfo(Resource.getLabel("sauvegarde_en_cours")+"...", GLASS_DEBUT);
		SwingUtilities.invokeLater(new ThreadWithUserObjects(new Object[] {Boolean.valueOf(showGlassPane)}) {
            public void run2() {
                try {
                    try {
                        project.save();
                        updateGraphics();
                    } catch(IOException ex) {
                        JOptionPane.showMessageDialog(MainFrame.this, Resource.getLabel("erreur_survenue")+" :\n"+ex.getMessage(), Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
                    }
                    // The recent-files menu is refreshed even when the save failed.
                    updateRecentFiles();
                    if(((Boolean)getUserObject(0)).booleanValue())
                        setGlassInfo(null,GLASS_FIN);
                } catch(Throwable t) {
                    Common.getLogger().error(t, MainFrame.this);
                }
            }
        });
	}
	
	/**
	 * Asks for a target until the user accepts a path or cancels, adds .fxp when missing, and asks
	 * before overwriting an existing file. It then saves the project there and reloads the module
	 * tabs. It returns the final path, or "" on cancel.
	 */
	public String sauverSous() {
		Common.getLogger().info("Sauver sous demandé");
		String rep = "";
		boolean ok = false;
		while(!ok) {
    		File selectedFile=new FileChooser(this,Resource.getLabel("menu_enregistrer_sous"),FileChooser.FileChooserType.SAVE_DIALOG,new File(_manager.getRepertoireOuverture()),new FoxtaFileFilter[] {GUIConstants.FOXTA_V3_FILE_FILTER},GUIConstants.FOXTA_V3_FILE_FILTER).getSelectedFile();
    		if(selectedFile!=null) {
    		    rep=selectedFile.getAbsolutePath();
        		try {
        			_manager.setRepertoireOuverture(rep.substring(0, rep.lastIndexOf(File.separator)));
        		} catch(Exception e) { }
        		if(!rep.endsWith(".fxp"))
        			rep += ".fxp";
        		if(new File(rep).exists()) {
        			int ecraser = JOptionPane.showConfirmDialog(this, Resource.getLabel("fichier_existe_deja_voulez_vous_ecraser"), Resource.getLabel("menu_enregistrer_sous"), JOptionPane.YES_NO_OPTION);
        			// Refusing the overwrite leaves ok false, so the loop shows the file dialog
        			// again.
        			ok = (ecraser == JOptionPane.YES_OPTION);
        			// Verrue pour effacer les fichiers exposés dans le répertoire correspondant
        			// Ex: Lorsque l'on écrase le fichier D:\TOTO\Myprojet.fxp, il << efface >> tous les fichiers visualisables du type D:\TOTO\MYPROJET\*.*
        			if(ok) {
        				// Before overwriting, every entry directly inside the sibling directory
        				// named after the file in upper case is deleted. For example,
        				// /data/proj.fxp clears /data/PROJ. File.delete fails on non-empty
        				// subdirectories, and the result of each delete is not checked.
        				String absolutePath = rep;
        				absolutePath = absolutePath.substring(0, absolutePath.lastIndexOf(File.separator));
        				absolutePath += File.separator + rep.substring(rep.lastIndexOf(File.separator) + 1, rep.lastIndexOf(".")).toUpperCase();
        				File newDirectory = new File(absolutePath);
        				File[] resultFiles = newDirectory.listFiles();
        				if (resultFiles != null)
            				for (File resultFile : resultFiles)
            					resultFile.delete();
        			}
        		}
        		else
        			ok = true;
            } else {
                // A cancelled dialog ends the loop with an empty path, and nothing is saved.
                ok=true;
                rep="";
            }
		}
		
		if (!rep.isEmpty() && project != null) {
			project.setPath(rep);
			// The project stops counting as an example file once it has a path of its own, so save
			// is allowed afterwards.
			project.resetExampleFile();
			sauver(true);
			getMainFrame().getInputPanel().getModuleTabsPanel().reload();
			try {
				_manager.addRecent(project.getPath());
				updateRecentFiles();
			} catch(ArrayIndexOutOfBoundsException e) { }
			repaint();
		}
		return rep;
	}
	
	/**
	 * The glass pane is shown first, then hidden in the deferred step just before the database
	 * viewer is built.
	 */
	private void openDatabase() {
	    setGlassInfo(Resource.getLabel("ouverture_base_donnees")+"...", GLASS_DEBUT);
	    SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    setGlassInfo(null,GLASS_FIN);
                    new DatabaseViewer();
                } catch(Throwable t) {
                    Common.getLogger().error(t, MainFrame.this);
                }
            }
        });
    }
	
	/**
	 * In a deferred step, shows the results if any exist, builds the data and result print
	 * elements for the current module type, opens the print wizard, and then returns to data input
	 * if the view had to change. An unknown module type hides the glass pane and does nothing
	 * else.
	 */
	private void imprimer() {
		Common.getLogger().info("Imprimer demandé");
		setGlassInfo(Resource.getLabel("preparation_impression")+"...", GLASS_DEBUT);
		SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // Records whether ensureResultsAreVisible changed the view, so that the change
                    // can be undone after printing.
                    boolean returnToDataInput=false;
                    if(currentModule.areResultsAvailable(project)){
                        returnToDataInput=ensureResultsAreVisible();
                    }
                    
                    PrintElement[] donnees=null;
                    PrintElement[] resultats=null;
                    
                    // Detecting data and results :
                    
                    if(currentModule instanceof Taspie) {
                        Taspie taspie=(Taspie)currentModule;
                        donnees=new PrintElement[] {PrintElementFactory.createDonneesTaspie(),PrintElementFactory.createGraphiqueTaspie()};
                        // Raw results are named from a prefix and the one-based variant index. For
                        // example, variant index 0 gives "[TP]-1" with extension ".Bli". Only the
                        // isolated-pile variant adds the loading curve.
                        if(currentModule.areResultsAvailable(project)) {
                            if(taspie.getCurrentVariant().isTypePieuIsole())
                                resultats=new PrintElement[] {PrintElementFactory.createResultatsBruts("[TP]-"+(taspie.getCurrentVariantIndex()+1),".Bli"),PrintElementFactory.createCourbeChargementTaspie(),PrintElementFactory.createCourbesDeplacementFrottementTaspie(),PrintElementFactory.createCourbesAvanceesTaspie(),PrintElementFactory.createDallageMomentDataTaspie()};
                                else
                                    resultats=new PrintElement[] {PrintElementFactory.createResultatsBruts("[TP]-"+(taspie.getCurrentVariantIndex()+1),".Bli"),PrintElementFactory.createCourbesDeplacementFrottementTaspie(),PrintElementFactory.createCourbesAvanceesTaspie(),PrintElementFactory.createDallageMomentDataTaspie()};
                        }
                    } else if(currentModule instanceof Piecoef) {
                        Piecoef piecoef=(Piecoef)currentModule;
                        donnees=new PrintElement[] {PrintElementFactory.createDonneesPiecoef(),PrintElementFactory.createGraphiquePiecoef()};
                        if(currentModule.areResultsAvailable(project)) {
                            // Outside buckling mode, the buckling curves are also printed unless
                            // shear deformations or multiple head loads are on. In buckling mode,
                            // only the raw results and the buckling curves are printed.
                            if(!Piecoef.MODULE.getCurrentVariant().getTypeCalcul().isFlambement()) {
                                if(!Piecoef.MODULE.getCurrentVariant().isShearDeformations() && !Piecoef.MODULE.getCurrentVariant().isMultipleHeadLoads())
                                    resultats=new PrintElement[] {PrintElementFactory.createResultatsBruts("[PC]-"+(piecoef.getCurrentVariantIndex()+1),".resu"),PrintElementFactory.createCourbesPiecoef(),PrintElementFactory.createCourbesFlambementPiecoef()};
                                else
                                    resultats=new PrintElement[] {PrintElementFactory.createResultatsBruts("[PC]-"+(piecoef.getCurrentVariantIndex()+1),".resu"),PrintElementFactory.createCourbesPiecoef()};
                            } else
                                resultats=new PrintElement[] {PrintElementFactory.createResultatsBruts("[PC]-"+(piecoef.getCurrentVariantIndex()+1),".resu"),PrintElementFactory.createCourbesFlambementPiecoef()};
                        }
                    } else if(currentModule instanceof Groupie) {
                        donnees=new PrintElement[] {PrintElementFactory.createDonneesGroupie(),PrintElementFactory.createGraphiqueGroupie()};
                        // Groupie in plus mode prints its tables, three curve sets and the global
                        // stiffness matrix instead of the raw results.
                        if(currentModule.areResultsAvailable(project)) {
                            if(((Groupie)currentModule).isPlusMode())
                                resultats=new PrintElement[] {PrintElementFactory.createTableauChargementDeplacementGroupiePlus(),PrintElementFactory.createTableauEffortsTeteGroupiePlus(),PrintElementFactory.createCourbes1GroupiePlus(),PrintElementFactory.createCourbes2GroupiePlus(),PrintElementFactory.createCourbes3GroupiePlus(),PrintElementFactory.createGlobalStiffnessMatrixGroupiePlus()};
                            else
                                resultats=new PrintElement[] {PrintElementFactory.createResultatsBruts("[GP]",".cli"),PrintElementFactory.createTableauGroupie()};
                        }
                    } else if(currentModule instanceof Tasplaq) {
                        Tasplaq tasplaq=(Tasplaq)currentModule;
                        donnees=new PrintElement[] {PrintElementFactory.createDonneesTasplaq(),PrintElementFactory.createGraphiqueTasplaq()};
                        if(currentModule.areResultsAvailable(project)) {
                            // The isovalue and 3D prints are added only when the plate mode can be
                            // used in 3D.
                            if(tasplaq.getPlate().getPlaqueMode().isUsableInTasplaq3D())
                                resultats=new PrintElement[] {PrintElementFactory.createResultatsBruts("[TQ]",".resu"),PrintElementFactory.createCourbesTasplaq(),PrintElementFactory.createIsovaluesTasplaq(),PrintElementFactory.createGraphique3DTasplaq()};
                            else
                                resultats=new PrintElement[] {PrintElementFactory.createResultatsBruts("[TQ]",".resu"),PrintElementFactory.createCourbesTasplaq()};
                        }
                    } else if(currentModule instanceof Fondsup) {
                        donnees=new PrintElement[] {PrintElementFactory.createDonneesFondsup(),PrintElementFactory.createGraphiqueFondsup()};
                        if(currentModule.areResultsAvailable(project))
                            resultats=new PrintElement[] {PrintElementFactory.createResultatsBruts("[FS]",".resu")};
                    } else if(currentModule instanceof Fondprof) {
                        donnees=new PrintElement[] {PrintElementFactory.createDonneesFondprof(),PrintElementFactory.createGraphiqueFondprof()};
                        if(currentModule.areResultsAvailable(project))
                            resultats=new PrintElement[] {PrintElementFactory.createResultatsBruts("[FP]-"+(((Fondprof)currentModule).getCurrentVariantIndex()+1),".resu"),PrintElementFactory.createCourbesFondprof()};
                    } else if(currentModule instanceof Tasseldo) {
                        donnees=new PrintElement[] {PrintElementFactory.createDonneesTasseldo(),PrintElementFactory.createGraphiqueTasseldo()};
                        if(currentModule.areResultsAvailable(project)) {
                            // The ELASTIC_3D_1D calculation type leaves out the second curve set.
                            if(Tasseldo.MODULE.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D)
                                resultats=new PrintElement[] {PrintElementFactory.createResultatsBruts("[TD]",".ali"),PrintElementFactory.createCourbes1Tasseldo(),PrintElementFactory.createIsovaluesTasseldo()};
                            else
                                resultats=new PrintElement[] {PrintElementFactory.createResultatsBruts("[TD]",".ali"),PrintElementFactory.createCourbes1Tasseldo(),PrintElementFactory.createCourbes2Tasseldo(),PrintElementFactory.createIsovaluesTasseldo()};
                        }
                    } else if(currentModule instanceof Tasneg) {
                        donnees=new PrintElement[] {PrintElementFactory.createDonneesTasneg(),PrintElementFactory.createGraphiqueTasneg()};
                        if(currentModule.areResultsAvailable(project))
                            resultats=new PrintElement[] {PrintElementFactory.createResultatsBruts("[TN]",".Eli"),PrintElementFactory.createCourbes1Tasneg(),PrintElementFactory.createCourbes2Tasneg(),PrintElementFactory.createCourbes3Tasneg()};
                    } else {
                        setGlassInfo(null,GLASS_FIN);
                        return;
                    }
                    
                    setGlassInfo(null,GLASS_FIN);
                    // When a module has no results, resultats stays null, and the wizard receives
                    // only the data elements.
                    new PrintWizard(donnees,resultats);
                    
                    if(returnToDataInput && resultPanel!=null)
                        resultPanel.returnToDataInput();
                } catch(Throwable t) {
                    Common.getLogger().error(t, MainFrame.this);
                }
            }
        });
	}

	/**
	 * Option index 2 is Cancel and, like closing the dialog, throws VetoException, which callers treat as "stay open". An
	 * example file is never offered a save. A failed save also vetoes the close. Calling this with
	 * no project throws a NullPointerException.
	 */
	private void fermer() throws VetoException {
		Common.getLogger().info("Fermer projet demandé");
		int rep;
		Object[] options = {Resource.getLabel("menu_enregistrer"),Resource.getLabel("enregistrer_non"),Resource.getLabel("menu_annuler")};
		// Unmodified projects also skip the dialog and go straight to closing.
		if(project.isExampleFile())
            rep=JOptionPane.NO_OPTION;
        else
            rep = project != null && project.isModified() ? JOptionPane.showOptionDialog(this, Resource.getLabel("enregistrer_question"), Resource.getLabel("fermeture_projet"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]) : JOptionPane.NO_OPTION;
        if(rep==JOptionPane.CANCEL_OPTION || rep==JOptionPane.CLOSED_OPTION)
            throw new VetoException();
        if(rep==JOptionPane.YES_OPTION) {
            try {
                Common.getLogger().info("Le projet est sauvegardé");
                project.save();
            } catch(IOException ex) {
                JOptionPane.showMessageDialog(this, "erreur lors de la sauvegarde. "+ex.getMessage(), "erreur fermeture", JOptionPane.ERROR_MESSAGE, null);
                throw new VetoException();
            }
        }

		setProjectAsClosed();
		// Closing a project also logs out of the license and clears the company info.
		DllLink.logout();
		cartouchePanel.updateCompanyInfo(null);
	}
	
	/**
	 * Reloads the project from its saved file, after confirmation unless it is an example file. It
	 * does nothing without a project, and a refusal throws VetoException.
	 */
	private void revert() throws VetoException {
		Common.getLogger().info("Restauration du projet demandée");
		if(project==null)
			return;
		
		// The path is read before setProjectAsClosed clears project.
		String projectToRevert=project.getPath();
		
		int rep;
        Object[] options = {Resource.getLabel("restaurer"),Resource.getLabel("menu_annuler")};
        if(project.isExampleFile())
            rep=JOptionPane.YES_OPTION;
        else
            rep = JOptionPane.showOptionDialog(this, Resource.getLabel("restaurer_question"), Resource.getLabel("restaurer_projet"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        if(rep!=JOptionPane.YES_OPTION)
            throw new VetoException();
        
		setProjectAsClosed();
		DllLink.logout();
		cartouchePanel.updateCompanyInfo(null);
		
		// Reopening goes through ouvrir, so the reload itself happens in its deferred step.
		ouvrir(new File(projectToRevert));
	}

    /**
     * Returns the directory the Manager stores for the code: working, open or save.
     */
    String getRepertoire(int code) {
		String rep;
		if(code==REPERTOIRE_TRAVAIL)
			rep=_manager.getRepertoireTravail();
		else if(code==REPERTOIRE_OUVERTURE)
			rep=_manager.getRepertoireOuverture();
		else if(code==REPERTOIRE_SAUVEGARDE)
			rep=_manager.getRepertoireSauvegarde();
		else
			throw new IllegalArgumentException(Resource.getLabel("erreur_code_inconnu")+" : "+code);
		return rep;
	}

	void setRepertoire(int code, String rep) throws Exception {
		if(code==REPERTOIRE_TRAVAIL)
			_manager.setRepertoireTravail(rep);
		else if(code==REPERTOIRE_OUVERTURE)
			_manager.setRepertoireOuverture(rep);
		else if(code==REPERTOIRE_SAUVEGARDE)
			_manager.setRepertoireSauvegarde(rep);
		else
			throw new IllegalArgumentException(Resource.getLabel("erreur_code_inconnu")+" : "+code);
	}
	
	void setOption(int code, boolean value) {
		if(code==ASSISTANT_NOUVEAU)
			_manager.setAssistantNouveau(value);
		else if(code==CHARGER_DERNIER)
			_manager.setLastProjectLoadedAtStart(value);
		else if(code==QUESTION_AVANT_CALCUL)
			_manager.setPoserQuestionAvantCalcul(value);
		else if(code==SAUVER_AVANT_CALCUL)
			_manager.setSauverAvantCalcul(value);
		else
			throw new IllegalArgumentException(Resource.getLabel("erreur_code_inconnu")+" : "+code);
	}
	
	/**
	 * Closes any project, then logs out, adds the shutdown history line and exits with status 0. A
	 * cancel while closing the project keeps the application running.
	 */
	private void quitter() {
		Common.getLogger().info("Quitter demandé");
		if(project!=null) {
			try{ fermer(); }catch(VetoException ex){ return; } //retour en cas de rejet
		}
		DllLink.logout();
		cartouchePanel.updateCompanyInfo(null);
		cartouchePanel.addHistoryLine(Resource.getLabel("fermeture_de_foxta")+" v"+FOXTA_VERSION);
		Common.exit(0);
	}
	
	private void modifyProjectData() {
		Common.getLogger().info("Modification des données du projet demandé");
		new ModifyProjectWizard();
	}
	
	private void optionsAvancees() {
		Common.getLogger().info("Options avancées demandé");
		new AdvancedParametersDialog();
	}

	private void aide() {
		Common.getLogger().info("Aide demandé");
	}
	
	private void aPropos() {
		Common.getLogger().info("À propos demandé");
		new AboutDialog(this);
	}
	
	/* Ajoute ou retire les informations situées sur le GlassPane. */
	public void setGlassInfo(String message, int code) {
		if(code==GLASS_DEBUT) {
			// The gap is set only when the pane is about to appear, so the box sits mid-height for
			// the current frame size. For a 1024-pixel-high frame and a 100-pixel box, vgap is 512
			// - 50 = 462.
			if(!isGlassPaneVisible()) {
			    ((FlowLayout)_jpGlass.getParent().getLayout()).setVgap(getHeight()/2-_jpGlass.getHeight()/2);
			    getGlassPane().setVisible(true);
			}
			_jlGlassInfo.setText(message);
		} else if(code==GLASS_FIN)
			getGlassPane().setVisible(false);
		else
		    _jlGlassInfo.setText(message);
	}
	
	/**
	 * Both checks compare by identity with what the split pane holds, so a panel that is not
	 * installed gives false on both.
	 */
	public boolean isADroite(JPanel comp) { return jspSplitCentral.getRightComponent()==comp; }
	
	public boolean isAGauche(JPanel comp) { return jspSplitCentral.getLeftComponent()==comp; }
	
	/* Demande si l'utilisateur veut sauvegarder son travail avant de lancer le calcul */
	public void askSauvegardeAvantCalcul() {
		// When the Manager asks for it, shows the question dialog and stores the answer. A result
		// of 3 saves and stops asking, 5 stops asking without saving, 4 saves and keeps asking,
		// and 6 keeps asking without saving. Other results leave the settings as they were. A save
		// without the glass pane follows whenever saving is enabled.
		if(_manager.isQuestionAvantCalcul()) {
			int rep=DialogSouvenirReponse.showDialog(this,Images.POINT_INTERROGATION.getIcon(1.0f),Resource.getLabel("sauvegarde_avant_calcul"),Resource.getLabel("voulez_vous_sauver"),Resource.getLabel("poser_question"),Resource.getLabel("oui_sauver"),Resource.getLabel("non_ne_pas_sauver"));
			if(rep==3) {
				_manager.setPoserQuestionAvantCalcul(false);
				_manager.setSauverAvantCalcul(true);
			} else if(rep==5) {
				_manager.setPoserQuestionAvantCalcul(false);
				_manager.setSauverAvantCalcul(false);
			} else if(rep==4) {
				_manager.setPoserQuestionAvantCalcul(true);
				_manager.setSauverAvantCalcul(true);
			} else if(rep==6) {
				_manager.setPoserQuestionAvantCalcul(true);
				_manager.setSauverAvantCalcul(false);
			}
		}
		if(_manager.isSauverAvantCalcul())
			sauver(false);
	}
	
	public void updateRecentFiles() {
		// Synchronised on the menu itself, so two concurrent rebuilds of the recent list cannot
		// interleave.
		synchronized(jmOpenRecent) {
			jmOpenRecent.updateFromManager();
		}
	}

	/**
	 * In 3D mode the graphics are rebuilt from the module's objects. Otherwise the 2D view is
	 * updated and repainted. The enabled actions and the title are refreshed in both cases.
	 */
	public void updateGraphics() {
		if(graphicalPanel.isIn3DMode())
			graphicalPanel.restoreFoxtaObjetsFromModule();
		else
		    graphicalPanel.updateAndRepaint(false,false);
		activateGUI();
		updateTitle();
		repaint();
	}

	public Manager getManager() { return _manager; }
	
	/*
	 * Classe interne : sous-menu des projets récents
	 */
	
	private class RecentMenu extends JMenu {
		/**
		 * Disabled placeholder shown only while the recent list is empty. recentMenuItems tracks
		 * the items so that updateFromManager can remove exactly those.
		 */
		private final JMenuItem nothingMenuItem;
		private final List2<RecentMenuItem> recentMenuItems;
		
		/**
		 * Fills the submenu from the Manager's recent paths in the order it returns them, or with
		 * the placeholder if there are none.
		 */
		private RecentMenu() {
			super(Resource.getLabel("menu_ouvrir_recent"));
			nothingMenuItem = new JMenuItem(Resource.getLabel("menu_aucun_fichier"));
			nothingMenuItem.setEnabled(false);
			recentMenuItems=new SmartList<>();
			String[] recents=_manager.getRecentsTab();
			for(int i=0;i<recents.length;i++) {
				recentMenuItems.add(new RecentMenuItem(recents[i]));
				add(recentMenuItems.getLast());
			}
			if(recentMenuItems.isEmpty())
				add(nothingMenuItem);
			
			revalidate();
		}
		
		/**
		 * Removes the placeholder or the current items, depending on which is shown, then rebuilds
		 * the list from the Manager.
		 */
		private void updateFromManager() {
			if(recentMenuItems.isEmpty())
				remove(nothingMenuItem);
			else
				for(RecentMenuItem recentMenuItem : recentMenuItems)
					remove(recentMenuItem);
			recentMenuItems.clear();
			String[] recents=_manager.getRecentsTab();
			for(int i=0;i<recents.length;i++) {
				recentMenuItems.add(new RecentMenuItem(recents[i]));
				add(recentMenuItems.getLast());
			}
			if(recentMenuItems.isEmpty())
				add(nothingMenuItem);
			
			revalidate();
		}
		
		private class RecentMenuItem extends JMenuItem {
			private RecentMenuItem(String file) {
				// A path that is missing or unreadable is still listed, but in HTML
				// strike-through; choosing it then fails in ouvrir's existence check.
				super(new File(file).exists() && new File(file).canRead()?file:"<html><strike>"+file+"</strike></html>");
				addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The item text, which may include the strike-through markup, goes through
						// Tools.convertToPretty before being used as the path to open.
						String file=Tools.convertToPretty(((RecentMenuItem)e.getSource()).getText());
						Common.getLogger().info("Ouvrir projet récent \""+file+"\" demandé");
						ouvrir(new File(file));
					}
				});
			}
		}
	}
	
	/**
	 * Combines the other filters: a file is accepted if any one of them accepts it. With an empty
	 * array it accepts nothing.
	 */
	private static class AllTypesFileFilter extends FoxtaFileFilter {
	    private final FoxtaFileFilter[] fileFilters;
	    
	    private AllTypesFileFilter(FoxtaFileFilter[] fileFilters) {
	        this.fileFilters=fileFilters;
	    }
	    
        public boolean accept(File f) {
            for(FoxtaFileFilter fileFilter : fileFilters)
                if(fileFilter.accept(f))
                    return true;
            return false;
        }

        public String getDescription() {
            return Resource.getLabel("tous_types_ouvrables");
        }

        public boolean isExclusive() { return false; }

        /**
         * The combined filter has no extension of its own and reports itself as not exclusive.
         */
        public String getExtension() {
            return "";
        }
	}
}
