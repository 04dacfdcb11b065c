/*
 * Builds the home screen shared by Tasplaq result panels. It has a title row with a back button
 * and the calculation date, a numeric results group, a graphs group and an external assistants
 * group. Most buttons are kept in fields and register the panel itself as their ActionListener, so
 * the subclass's actionPerformed handles them by comparing the event source with these fields. The
 * Tasseldo export button has its own listener: after up to two confirmations it decodes the TSO
 * file into the Tasseldo module and loads that module. The class also supplies a list renderer for
 * PhysicalQuantity values and an Evaluator type that orders and filters result values.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Comparator;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import evrilio.common.Common;
import evrilio.common.GUIFactory;
import evrilio.common.Linker;
import evrilio.common.Resource;
import evrilio.common.Selector;
import evrilio.common.SmartListCellRenderer;
import evrilio.foxta.file.TSODecoder;
import evrilio.foxta.file.TasplaqSCIDecoder2;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.module.Tasseldo;

public abstract class AbstractTasplaqResultPanel extends ResultPanel
{
    /**
     * These buttons are null until createPanelAccueil runs; each call to it replaces them with new
     * instances.
     */
    protected JButton _jbRetourDonnees;
    protected JButton _jbResultatsBruts;
    protected JButton _jbExporter;
    protected JButton _jbCoupes;
    protected JButton _jbNuages2D;
    protected JButton _jbGraphiques3D;
    /**
     * Created only when the panel is a TasplaqResultPanel; otherwise it stays null.
     */
    protected JButton _jbDeshomogeneisation;

    /**
     * Its existence is checked only when the home panel is built, to enable the Tasseldo export
     * button.
     */
    private final File tsoFile;

    protected AbstractTasplaqResultPanel(File tsoFile)
    {
        this.tsoFile = tsoFile;
    }

    protected JPanel createPanelAccueil()
    {
        JLabel jlTitre = new JLabel(Resource.getLabel("affichage_resultats"));
        jlTitre.setFont(new Font("Tahoma", Font.PLAIN, 28));
        jlTitre.setPreferredSize(new Dimension(200, 40));
        jlTitre.setMaximumSize(new Dimension(200, 40));

        // The date label combines a relative age and an absolute date for the Tasplaq results.
        JLabel dateLabel = new JLabel(Resource.getLabel("calcule") + " : " + getResultsTimeAgoString(Tasplaq.MODULE) + " (" + getResultsDateString(Tasplaq.MODULE) + ")");
        dateLabel.setFont(new Font("Tahoma", Font.BOLD, 12));

        _jbRetourDonnees = GUIFactory.createButton("retour_donnees", Images.RETOUR.getIcon(0.2f), null, null);
        _jbRetourDonnees.setPreferredSize(new Dimension(150, 22));
        _jbRetourDonnees.setMaximumSize(new Dimension(150, 22));
        _jbRetourDonnees.addActionListener(this);

        JPanel jpRetourDonnees = new JPanel();
        jpRetourDonnees.add(_jbRetourDonnees);

        JPanel jpTitre = new JPanel(new BorderLayout());
        jpTitre.add(jpRetourDonnees, BorderLayout.EAST);
        jpTitre.add(dateLabel, BorderLayout.CENTER);
        jpTitre.add(jlTitre, BorderLayout.WEST);
        jpTitre.setMaximumSize(new Dimension(2000, 40));
        jpTitre.setPreferredSize(new Dimension(2000, 40));

        _jbResultatsBruts = GUIFactory.createButton("label_resultats_bruts", Images.BRUTS.getIcon(1.0f), "detail_label_resultats_bruts", new Dimension(200, 150));
        _jbResultatsBruts.setVerticalTextPosition(AbstractButton.BOTTOM);
        _jbResultatsBruts.setHorizontalTextPosition(AbstractButton.CENTER);

        _jbExporter = GUIFactory.createButton("label_tableaux_bruts", Images.TABLEAU.getIcon(1.0f), "detail_label_tableaux_bruts", new Dimension(200, 150));
        _jbExporter.setVerticalTextPosition(AbstractButton.BOTTOM);
        _jbExporter.setHorizontalTextPosition(AbstractButton.CENTER);

        JPanel jpNumeriques = new JPanel();
        jpNumeriques.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("resultats_numeriques")));
        jpNumeriques.add(_jbResultatsBruts);
        jpNumeriques.add(_jbExporter);

        _jbResultatsBruts.addActionListener(this);
        _jbExporter.addActionListener(this);

        _jbCoupes = GUIFactory.createButton("label_coupes_tasplaq", Images.COURBES.getIcon(1.0f), "detail_label_coupes_tasplaq", new Dimension(200, 150));
        _jbCoupes.setVerticalTextPosition(AbstractButton.BOTTOM);
        _jbCoupes.setHorizontalTextPosition(AbstractButton.CENTER);

        _jbNuages2D = GUIFactory.createButton("label_nuages_2d", Images.NUAGES2D.getIcon(1.0f), "detail_label_nuages_2d", new Dimension(200, 150));
        _jbNuages2D.setVerticalTextPosition(AbstractButton.BOTTOM);
        _jbNuages2D.setHorizontalTextPosition(AbstractButton.CENTER);

        _jbGraphiques3D = GUIFactory.createButton("label_graphiques_3d", Images.GRAPH3D.getIcon(1.0f), "detail_label_graphiques_3d", new Dimension(200, 150));
        _jbGraphiques3D.setVerticalTextPosition(AbstractButton.BOTTOM);
        _jbGraphiques3D.setHorizontalTextPosition(AbstractButton.CENTER);

        JPanel jpGraphes = new JPanel();
        jpGraphes.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("graphes")));
        jpGraphes.add(_jbCoupes);
        // The 2D cloud and 3D graph buttons are added only when the plate mode can be used in
        // Tasplaq3D; their listeners are still attached below even when the buttons are not shown.
        if ( Tasplaq.MODULE.getPlate().getPlaqueMode().isUsableInTasplaq3D() )
        {
            jpGraphes.add(_jbNuages2D);
            jpGraphes.add(_jbGraphiques3D);
        }

        _jbCoupes.addActionListener(this);
        _jbNuages2D.addActionListener(this);
        _jbGraphiques3D.addActionListener(this);

        JPanel jpAssistant = new JPanel();
        jpAssistant.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("assistants_externes")));

        if ( this instanceof TasplaqResultPanel )
        {
            _jbDeshomogeneisation = GUIFactory.createButton("label_assistant_deshomogeneisation", Images.ASSISTANT_DESHOMOGENEISATION.getIcon(1.0f), "detail_label_assistant_deshomogeneisation", new Dimension(200, 150));
            _jbDeshomogeneisation.setVerticalTextPosition(AbstractButton.BOTTOM);
            _jbDeshomogeneisation.setHorizontalTextPosition(AbstractButton.CENTER);
            _jbDeshomogeneisation.addActionListener(this);
            jpAssistant.add(_jbDeshomogeneisation);
        }

        final JButton tasseldoButton = GUIFactory.createButton("label_exporter_tasseldo", Images.ASSISTANT_GROUPIE.getIcon(1.0f), "detail_label_exporter_tasseldo", new Dimension(200, 150));
        // Enablement is fixed when the panel is built, so a TSO file written afterwards does not
        // enable the button until the panel is rebuilt.
        tasseldoButton.setEnabled(tsoFile.exists());
        tasseldoButton.setVerticalTextPosition(AbstractButton.BOTTOM);
        tasseldoButton.setHorizontalTextPosition(AbstractButton.CENTER);
        tasseldoButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Starts at YES, so when no layer triggers the warning and no Tasseldo module is
                // loaded, the export runs without any dialog.
                int res = JOptionPane.YES_OPTION;

                for ( SoilLayer soilLayer : Tasplaq.MODULE.getTerrain().getSoilLayers() )
                {
                    // Because && binds tighter than ||, a layer warns when its X slope is non-zero
                    // and the plate is usable in Tasplaq or Tasplan, or when its Y slope is
                    // non-zero and the plate is usable in Tasplaq. For example, a plate usable
                    // only in Tasplan with X slope 0 and Y slope 0.3 raises no warning.
                    if ( (Tasplaq.MODULE.getPlate().getPlaqueMode().isUsableInTasplaq() || Tasplaq.MODULE.getPlate().getPlaqueMode().isUsableInTasplan()) && soilLayer.getXSlope() != 0 ||
                            Tasplaq.MODULE.getPlate().getPlaqueMode().isUsableInTasplaq() && soilLayer.getYSlope() != 0 )
                    {
                        res = JOptionPane.showConfirmDialog(MainFrame.getMainFrame(), Resource.getLabel("pendage_non_geres"), Resource.getLabel("infos"), JOptionPane.YES_NO_OPTION);
                        // Stopping at the first matching layer means the slope warning is shown at
                        // most once, however many layers have slopes.
                        break;
                    }
                }

                // The overwrite question is asked only if the slope warning was accepted or never
                // shown; answering No to either dialog cancels the export.
                if ( res == JOptionPane.YES_OPTION && MainFrame.getMainFrame().getProject().isModuleLoaded(Tasseldo.MODULE) )
                {
                    res = JOptionPane.showConfirmDialog(MainFrame.getMainFrame(), Resource.getLabel("tasseldo_existe_deja"), Resource.getLabel("infos"), JOptionPane.YES_NO_OPTION);
                }

                if ( res == JOptionPane.YES_OPTION )
                {
                    try
                    {
                        // Order matters: the file is decoded into Tasseldo.MODULE, then the old
                        // module is removed, and the module is re-added, marked modified and
                        // loaded; a file that can't be opened leaves the project as it was.
                        new TSODecoder(tsoFile);
                        MainFrame.getMainFrame().getProject().removeModule(Tasseldo.MODULE);
                        MainFrame.getMainFrame().getProject().addModule(Tasseldo.MODULE);
                        Tasseldo.MODULE.setAsModified();

                        MainFrame.getMainFrame().loadModule(Tasseldo.MODULE);
                    }
                    catch (Exception ex)
                    {
                        // Any exception from decoding or from the later steps is logged with the
                        // main frame as dialog parent; steps already completed before the failure
                        // are not undone.
                        Common.getLogger().error(ex, MainFrame.getMainFrame());
                    }
                }
            }
        });

        jpAssistant.add(tasseldoButton);

        JPanel jpAccueil = new JPanel();
        jpAccueil.setLayout(new BoxLayout(jpAccueil, BoxLayout.PAGE_AXIS));
        jpAccueil.add(jpTitre);
        jpAccueil.add(jpNumeriques);
        jpAccueil.add(jpGraphes);

        if (jpAssistant != null)
        {
            jpAccueil.add(jpAssistant);
        }

        return jpAccueil;
    }

    /**
     * Lets the wrapped original renderer produce the cell component and replaces only the label
     * text with the converter's string for the value.
     */
    public static class PhysicalQuantityListCellRenderer extends SmartListCellRenderer<PhysicalQuantity>
    {
        private final Linker<PhysicalQuantity, String> converter;

        public PhysicalQuantityListCellRenderer(ListCellRenderer originalCellRenderer, Linker<PhysicalQuantity, String> converter)
        {
            super(originalCellRenderer);

            this.converter = converter;
        }

        @Override
        protected void getListCellComponent(JList list, JLabel label, PhysicalQuantity value, int index, boolean isSelected, boolean cellHasFocus)
        {
            label.setText(converter.link(value));
        }
    }

    /**
     * Combines ordering and filtering in one type, so a single object can both sort result values
     * and decide which ones to keep.
     */
    protected interface Evaluator<T extends TasplaqSCIDecoder2.ResultValue> extends Comparator<T>, Selector<T>
    {
        // nothing to add
    }
}
