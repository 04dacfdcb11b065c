/*
 * Builds a three-column, read-only table of plate results taken along two parallel cuts: a
 * position column, then one value column per cut. The decoder supplies deflection,
 * settlement/reaction and moment records. prepareValues filters them by each cut's coordinate into
 * points1 and points2 as sorted (position, value) pairs. The four setters change the direction,
 * physical quantity or either cut under lockObject and rebuild both lists at once. The table
 * readers then pick headers, tooltips and formatters from the current direction and quantity under
 * the same lock, and format each value cell as text.
 */
package evrilio.foxta.gui.tablemodel;

import java.awt.geom.Point2D;
import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.file.TasplaqSCIDecoder2;
import evrilio.foxta.file.TasplaqSCIDecoder2.FlecheValue;
import evrilio.foxta.file.TasplaqSCIDecoder2.MomentValue;
import evrilio.foxta.file.TasplaqSCIDecoder2.TassementReactionValue;
import evrilio.foxta.gui.resultpanel.PhysicalQuantity;
import evrilio.foxta.gui.resultpanel.TasplaqResultPanel.CoordinateItem;
import evrilio.foxta.gui.resultpanel.TasplaqResultPanel.Direction;

/**
 * Table model for Tasplaq calculation results.
 * 
 */
public class TasplaqResultTableModel extends ReadOnlyDirectTableModel implements DynamicDirectTableModel {

    /**
     * Source of every record shown; it is never replaced, so setters only refilter its data.
     */
    private final TasplaqSCIDecoder2 decoder;

    /**
     * Selects whether the cuts run along X (records filtered on their Y coordinate) or along Y
     * (filtered on X); any value other than ALONG_X takes the along-Y branches.
     */
    private Direction direction;

    /**
     * Chooses which decoder list and which record field become the value columns, and which
     * header, tooltip and formatter set applies.
     */
    private PhysicalQuantity physicalQuantity;

    /**
     * Cut shown in column 1; its coordinate, and for deflection-based quantities its element
     * index, select the records.
     */
    private CoordinateItem coordinate1;

    private CoordinateItem coordinate2;

    /**
     * Sorted (position, value) pairs for the first cut, rebuilt on every prepareValues call;
     * column 0 also reads its positions from this list.
     */
    private final List2<Point2D> points1;

    /**
     * Same as points1 but for the second cut; it feeds only column 2.
     */
    private final List2<Point2D> points2;

    /**
     * Monitor held by the setters and all table readers, so a reader never sees a half-rebuilt
     * pair of lists.
     */
    private final Object lockObject = new Object();
    
    
    /**
     * Position header for along-X tables; getFormatterFor recognises column 0 by comparing against
     * this text and Y_HEADER.
     */
    private static final String X_HEADER = Resource.getLabel("x_tasplaq");
    private static final String Y_HEADER = Resource.getLabel("y_tasplaq");
    
    /**
     * Position tooltips, placed first in every tooltip array below.
     */
    private static final String X_TOOLTIP = Resource.getLabel("position_x");
    private static final String Y_TOOLTIP = Resource.getLabel("position_y");

    /**
     * Each header array has exactly three entries (position, cut 1, cut 2), which is why
     * getColumnCount returns 3 for every known quantity.
     */
    private static final String[] X_FLECHE_HEADERS = new String[] {
            X_HEADER, 
            Resource.getLabel("coupe_1_m"), 
            Resource.getLabel("coupe_2_m")};
    
    /**
     * Both cut tooltips share one label; getTooltips appends the cut coordinate to tell them
     * apart.
     */
    private static final String[] X_FLECHE_TOOLTIPS = new String[] {
            X_TOOLTIP, 
            Resource.getLabel("fleche_position_x"), 
            Resource.getLabel("fleche_position_x")};

    private static final String[] X_TASSEMENT_HEADERS = new String[] {
            X_HEADER, 
            Resource.getLabel("coupe_1_m"), 
            Resource.getLabel("coupe_2_m")};
    
    private static final String[] X_TASSEMENT_TOOLTIPS = new String[] {
            X_TOOLTIP, 
            Resource.getLabel("tassement_position_x"), 
            Resource.getLabel("tassement_position_x")};

    /**
     * Reaction and surface-support reaction headers use the same cut labels; only their tooltips
     * differ.
     */
    private static final String[] X_REACTION_HEADERS = new String[] {
            X_HEADER, 
            Resource.getLabel("coupe_1_kpa"), 
            Resource.getLabel("coupe_2_kpa")};
    
    private static final String[] X_REACTION_TOOLTIPS = new String[] {
            X_TOOLTIP, 
            Resource.getLabel("reaction_position_x"), 
            Resource.getLabel("reaction_position_x")};

    /**
     * Both moment quantities share the same cut labels, so MOMENT_X and MOMENT_Y tables differ
     * only in tooltips and data.
     */
    private static final String[] X_MOMENT_X_HEADERS = new String[] {
            X_HEADER, 
            Resource.getLabel("coupe_1_kn_m_ml"), 
            Resource.getLabel("coupe_2_kn_m_ml")};
    
    private static final String[] X_MOMENT_X_TOOLTIPS = new String[] {
            X_TOOLTIP, 
            Resource.getLabel("moment_x_position_x"), 
            Resource.getLabel("moment_x_position_x")};

    private static final String[] X_MOMENT_Y_HEADERS = new String[] {
            X_HEADER, 
            Resource.getLabel("coupe_1_kn_m_ml"), 
            Resource.getLabel("coupe_2_kn_m_ml")};
     
    private static final String[] X_MOMENT_Y_TOOLTIPS = new String[] {
            X_TOOLTIP, 
            Resource.getLabel("moment_y_position_x"), 
            Resource.getLabel("moment_y_position_x")};
    
    private static final String[] X_REACTION_APPUIS_SURFACIQUES_HEADERS = new String[] {
            X_HEADER, 
            Resource.getLabel("coupe_1_kpa"), 
            Resource.getLabel("coupe_2_kpa")};
    
    private static final String[] X_REACTION_APPUIS_SURFACIQUES_TOOLTIPS = new String[] {
            X_TOOLTIP, 
            Resource.getLabel("reaction_appuis_surfaciques_position_x"), 
            Resource.getLabel("reaction_appuis_surfaciques_position_x")};



    /**
     * Along-Y counterparts of the arrays above, starting with Y_HEADER instead of X_HEADER.
     */
    private static final String[] Y_FLECHE_HEADERS = new String[] {
            Y_HEADER, 
            Resource.getLabel("coupe_1_m"), 
            Resource.getLabel("coupe_2_m")};
    
    private static final String[] Y_FLECHE_TOOLTIPS = new String[] {
            Y_TOOLTIP, 
            Resource.getLabel("fleche_position_y"), 
            Resource.getLabel("fleche_position_y")};

    private static final String[] Y_TASSEMENT_HEADERS = new String[] {
            Y_HEADER, 
            Resource.getLabel("coupe_1_m"), 
            Resource.getLabel("coupe_2_m")};
        
    private static final String[] Y_TASSEMENT_TOOLTIPS = new String[] {
            Y_TOOLTIP, 
            Resource.getLabel("tassement_position_y"), 
            Resource.getLabel("tassement_position_y")};

    private static final String[] Y_REACTION_HEADERS = new String[] {
            Y_HEADER, 
            Resource.getLabel("coupe_1_kpa"), 
            Resource.getLabel("coupe_2_kpa")};
        
    private static final String[] Y_REACTION_TOOLTIPS = new String[] {
            Y_TOOLTIP, 
            Resource.getLabel("reaction_position_y"), 
            Resource.getLabel("reaction_position_y")};

    private static final String[] Y_MOMENT_X_HEADERS = new String[] {
            Y_HEADER, 
            Resource.getLabel("coupe_1_kn_m_ml"), 
            Resource.getLabel("coupe_2_kn_m_ml")};
    
    private static final String[] Y_MOMENT_X_TOOLTIPS = new String[] {
            Y_TOOLTIP, 
            Resource.getLabel("moment_x_position_y"), 
            Resource.getLabel("moment_x_position_y")};

    private static final String[] Y_MOMENT_Y_HEADERS = new String[] {
            Y_HEADER, 
            Resource.getLabel("coupe_1_kn_m_ml"), 
            Resource.getLabel("coupe_2_kn_m_ml")};

    private static final String[] Y_MOMENT_Y_TOOLTIPS = new String[] {
            Y_TOOLTIP, 
            Resource.getLabel("moment_y_position_y"), 
            Resource.getLabel("moment_y_position_y")};


    private static final String[] Y_REACTION_APPUIS_SURFACIQUES_HEADERS = new String[] {
            Y_HEADER, 
            Resource.getLabel("coupe_1_kpa"), 
            Resource.getLabel("coupe_2_kpa")};
    
    private static final String[] Y_REACTION_APPUIS_SURFACIQUES_TOOLTIPS = new String[] {
            Y_TOOLTIP, 
            Resource.getLabel("reaction_appuis_surfaciques_position_y"), 
            Resource.getLabel("reaction_appuis_surfaciques_position_y")};

    
    

    /**
     * Starts on deflection along Y with the two given cuts and fills both point lists right away,
     * so the table has data before any setter is called.
     */
    public TasplaqResultTableModel(
            final TasplaqSCIDecoder2 decoder, 
            final CoordinateItem coordinate1,
            final CoordinateItem coordinate2) {
       
        super();

        this.decoder = decoder;
        // Default view; setDirection and setPhysicalQuantity can change it later.
        this.direction = Direction.ALONG_Y;
        this.physicalQuantity = PhysicalQuantity.FLECHE;
        this.coordinate1 = coordinate1;
        this.coordinate2 = coordinate2;

        // Created empty here and only cleared and refilled afterwards, so the fields can stay
        // final.
        this.points1 = new SmartList<Point2D>();
        this.points2 = new SmartList<Point2D>();
        
        // Runs outside lockObject because no other thread can reach the object yet during
        // construction.
        prepareValues();
        
    }


    /**
     * Position columns get a two-decimal format whatever the quantity. Value columns get
     * scientific format for deflection and settlement, and one-decimal format for reactions and
     * both moments. Null comes back when the quantity matches none of these.
     */
    @Override
    public Formatter getFormatterFor(String columnName) {
        
        // Column 0 is found by header text, so a value column would be formatted as a position if
        // its label equalled X_HEADER or Y_HEADER.
        if (columnName.equals(X_HEADER) || columnName.equals(Y_HEADER)) {
            return GUIFactory.DECIMAL_FORMATTER_00;
        }

        // Deflection and settlement values are small, so scientific notation keeps them readable.
        if (this.physicalQuantity == PhysicalQuantity.FLECHE) {
            return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
        }

        if (this.physicalQuantity == PhysicalQuantity.TASSEMENT) {
            return GUIFactory.SCIENTIFIC_FORMATTER_00E00;            
        }

        // Reaction, surface-support reaction and both moments all share the one-decimal formatter.
        if  (  (this.physicalQuantity == PhysicalQuantity.REACTION)
            || (this.physicalQuantity == PhysicalQuantity.REACTION_APPUIS_SURFACIQUES) ) {
            return GUIFactory.DECIMAL_FORMATTER_0;
        }

        if (this.physicalQuantity == PhysicalQuantity.MOMENT_X) {
            return GUIFactory.DECIMAL_FORMATTER_0;
        }

        if (this.physicalQuantity == PhysicalQuantity.MOMENT_Y) {            
            return GUIFactory.DECIMAL_FORMATTER_0;
        }
        
        // Reached only when physicalQuantity is null or outside the six handled values.
        return null;
        
    }


    /**
     * Each setter assigns its field and rebuilds both lists inside one lockObject block, so
     * readers see either the old or the new state and never a mix.
     */
    public void setPhysicalQuantity(final PhysicalQuantity physicalQuantity) {
        synchronized (this.lockObject) {
            this.physicalQuantity = physicalQuantity;
            prepareValues();
        }
    }


    /**
     * Switching direction changes which record coordinate is filtered and which becomes the
     * position, so both lists must be rebuilt.
     */
    public void setDirection(final Direction direction) {
        synchronized (this.lockObject) {
            this.direction = direction;
            prepareValues();
        }
    }


    /**
     * Changing cut 1 refilters both lists, although only points1 depends on it.
     */
    public void setCoordinate1(final CoordinateItem coordinate1) {
        synchronized (this.lockObject) {
            this.coordinate1 = coordinate1;
            prepareValues();
        }
    }


    /**
     * Changing cut 2 also rebuilds both lists through prepareValues.
     */
    public void setCoordinate2(final CoordinateItem coordinate2) {
        synchronized (this.lockObject) {
            this.coordinate2 = coordinate2;
            prepareValues();
        }
    }


    private synchronized void prepareValues() {
        
        
        // Clearing first stops points from the previous selection mixing with the new ones.
        this.points1.clear();
        this.points2.clear();
        
        // Orders points by their X field, which holds the position along the cut in every branch
        // below.
        final Comparator<Point2D> point2DComparator = new Comparator<Point2D>() {

            @Override
            public int compare(Point2D o1, Point2D o2) {
                // Math.signum turns the difference into -1, 0 or 1 before the int cast, so tiny
                // gaps are not truncated to 0. For example, 0.5 vs 1.25 gives signum(-0.75) =
                // -1.0, which becomes -1.
                return (int) Math.signum(o1.getX() - o2.getX());
            }
            
        };

        // Along X, the cut is a line of constant Y: records are filtered on getY() and their X
        // becomes the position.
        if (this.direction == Direction.ALONG_X) {
            
            // Deflection rows come from FlecheValue records, with W as the value.
            if (this.physicalQuantity == PhysicalQuantity.FLECHE) {

                for (FlecheValue flecheValue : this.decoder.getFlecheValues()) {
                    // Coordinates are compared with ==, so only records whose Y exactly equals the
                    // cut coordinate and whose J equals its element index are kept. For example, a
                    // cut at 2.5 on element 3 keeps only records with y 2.5 and j 3.
                    if (  (flecheValue.getY() == this.coordinate1.getCoordinate())
                       && (flecheValue.getJ() == this.coordinate1.getElementIndex()) ) {
                        this.points1.add(new Point2D.Double(flecheValue.getX(), flecheValue.getW()));
                    }
                }
                
                // Collections.sort is stable, so points with equal positions keep the decoder's
                // order.
                Collections.sort(this.points1, point2DComparator);
                
                for (FlecheValue flecheValue : this.decoder.getFlecheValues()) {
                    if (  (flecheValue.getY() == this.coordinate2.getCoordinate()) 
                       && (flecheValue.getJ() == this.coordinate2.getElementIndex()) ) {
                        this.points2.add(new Point2D.Double(flecheValue.getX(), flecheValue.getW()));
                    }
                }

                Collections.sort(this.points2, point2DComparator);
                
            } 

            // Settlement uses TassementReactionValue records filtered on Y alone, with no element
            // index test, and S as the value.
            if (this.physicalQuantity == PhysicalQuantity.TASSEMENT) {
            
                for (TassementReactionValue tassementReactionValue : this.decoder.getTassementReactionValues()) {
                    if (tassementReactionValue.getY() == this.coordinate1.getCoordinate()) {
                        this.points1.add(new Point2D.Double(tassementReactionValue.getX(), tassementReactionValue.getS()));
                    }
                }
                
                Collections.sort(this.points1, point2DComparator);
                
                for (TassementReactionValue tassementReactionValue : this.decoder.getTassementReactionValues()) {
                    if (tassementReactionValue.getY() == this.coordinate2.getCoordinate()) {
                        this.points2.add(new Point2D.Double(tassementReactionValue.getX(), tassementReactionValue.getS()));
                    }
                }

                Collections.sort(this.points2, point2DComparator);
                
            }
            
            // Same records and filter as settlement, but R as the value.
            if (this.physicalQuantity == PhysicalQuantity.REACTION) {

                for (TassementReactionValue tassementReactionValue : this.decoder.getTassementReactionValues()) {
                    if (tassementReactionValue.getY() == this.coordinate1.getCoordinate()) {
                        this.points1.add(new Point2D.Double(tassementReactionValue.getX(), tassementReactionValue.getR()));
                    }
                }
            
                Collections.sort(this.points1, point2DComparator);
                
                for (TassementReactionValue tassementReactionValue : this.decoder.getTassementReactionValues()) {
                    if (tassementReactionValue.getY() == this.coordinate2.getCoordinate()) {
                        this.points2.add(new Point2D.Double(tassementReactionValue.getX(), tassementReactionValue.getR()));
                    }
                }
                
                Collections.sort(this.points2, point2DComparator);

            }
            
            // Moment records are filtered on Y alone, with Mx as the value; the MOMENT_Y block
            // differs only in using My.
            if (this.physicalQuantity == PhysicalQuantity.MOMENT_X) {

                for (MomentValue valueMoment : this.decoder.getMomentValues()) {
                    if (valueMoment.getY() == this.coordinate1.getCoordinate()) {
                        this.points1.add(new Point2D.Double(valueMoment.getX(), valueMoment.getMx()));
                    }
                }
            
                Collections.sort(this.points1, point2DComparator);

                for (MomentValue valueMoment : this.decoder.getMomentValues()) {
                    if (valueMoment.getY() == this.coordinate2.getCoordinate()) {
                        this.points2.add(new Point2D.Double(valueMoment.getX(), valueMoment.getMx()));
                    }
                }
                
                Collections.sort(this.points2, point2DComparator);

            }          

            if (this.physicalQuantity == PhysicalQuantity.MOMENT_Y) {

                for (MomentValue valueMoment : this.decoder.getMomentValues()) {
                    if (valueMoment.getY() == this.coordinate1.getCoordinate()) {
                        this.points1.add(new Point2D.Double(valueMoment.getX(), valueMoment.getMy()));
                    }
                }
            
                Collections.sort(this.points1, point2DComparator);

                for (MomentValue valueMoment : this.decoder.getMomentValues()) {
                    if  (valueMoment.getY() == this.coordinate2.getCoordinate()) {
                        this.points2.add(new Point2D.Double(valueMoment.getX(), valueMoment.getMy()));
                    }
                }
                
                Collections.sort(this.points2, point2DComparator);

            }      
            
            // Surface-support reaction reuses deflection records and their Y plus J filter, but
            // takes Ras as the value.
            if (this.physicalQuantity == PhysicalQuantity.REACTION_APPUIS_SURFACIQUES) {

                for (FlecheValue flecheValue : this.decoder.getFlecheValues()) {
                    if  (   (flecheValue.getY() == this.coordinate1.getCoordinate()) 
                         && (flecheValue.getJ() == this.coordinate1.getElementIndex())) {
                        this.points1.add(new Point2D.Double(flecheValue.getX(), flecheValue.getRas()));
                    }
                }
                
                Collections.sort(this.points1, point2DComparator);
                
                for (FlecheValue flecheValue : this.decoder.getFlecheValues()) {
                    if  (   (flecheValue.getY() == this.coordinate2.getCoordinate()) 
                         && (flecheValue.getJ() == this.coordinate2.getElementIndex()) ) {
                        this.points2.add(new Point2D.Double(flecheValue.getX(), flecheValue.getRas()));
                    }
                }
                
                Collections.sort(this.points2, point2DComparator);

            }
            
            
        } else {
            
            if (this.physicalQuantity == PhysicalQuantity.FLECHE) {

                for (FlecheValue flecheValue : this.decoder.getFlecheValues()) {
                    if (  (flecheValue.getX() == this.coordinate1.getCoordinate())
                        && (flecheValue.getI() == this.coordinate1.getElementIndex())  ) {
                        this.points1.add(new Point2D.Double(flecheValue.getY(), flecheValue.getW()));
                    }
                }
                
                Collections.sort(this.points1, point2DComparator);
                
                for (FlecheValue flecheValue : this.decoder.getFlecheValues()) {
                    if (  (flecheValue.getX() == this.coordinate2.getCoordinate()) 
                        && (flecheValue.getI() == this.coordinate2.getElementIndex()) ) {
                        this.points2.add(new Point2D.Double(flecheValue.getY(), flecheValue.getW()));
                    }
                }

                Collections.sort(this.points2, point2DComparator);
                
            } 

            // Settlement along Y: filtered on X alone, (y, S) points.
            if (this.physicalQuantity == PhysicalQuantity.TASSEMENT) {
            
                for (TassementReactionValue tassementReactionValue : this.decoder.getTassementReactionValues()) {
                    if (tassementReactionValue.getX() == this.coordinate1.getCoordinate()) {
                        this.points1.add(new Point2D.Double(tassementReactionValue.getY(), tassementReactionValue.getS()));
                    }
                }
                
                Collections.sort(this.points1, point2DComparator);
                
                for (TassementReactionValue tassementReactionValue : this.decoder.getTassementReactionValues()) {
                    if (tassementReactionValue.getX() == this.coordinate2.getCoordinate()) {
                        this.points2.add(new Point2D.Double(tassementReactionValue.getY(), tassementReactionValue.getS()));
                    }
                }

                Collections.sort(this.points2, point2DComparator);
                
            }
            
            // Reaction along Y: same filter as settlement, (y, R) points.
            if (this.physicalQuantity == PhysicalQuantity.REACTION) {

                for (TassementReactionValue tassementReactionValue : this.decoder.getTassementReactionValues()) {
                    if (tassementReactionValue.getX() == this.coordinate1.getCoordinate()) {
                        this.points1.add(new Point2D.Double(tassementReactionValue.getY(), tassementReactionValue.getR()));
                    }
                }
            
                Collections.sort(this.points1, point2DComparator);
                
                for (TassementReactionValue tassementReactionValue : this.decoder.getTassementReactionValues()) {
                    if (tassementReactionValue.getX() == this.coordinate2.getCoordinate()) {
                        this.points2.add(new Point2D.Double(tassementReactionValue.getY(), tassementReactionValue.getR()));
                    }
                }
                
                Collections.sort(this.points2, point2DComparator);

            }
            
            // Moments along Y: filtered on X alone, with Mx here and My in the next block.
            if (this.physicalQuantity == PhysicalQuantity.MOMENT_X) {

                for (MomentValue valueMoment : this.decoder.getMomentValues()) {
                    if (valueMoment.getX() == this.coordinate1.getCoordinate()) {
                        this.points1.add(new Point2D.Double(valueMoment.getY(), valueMoment.getMx()));
                    }
                }
            
                Collections.sort(this.points1, point2DComparator);

                for (MomentValue valueMoment : this.decoder.getMomentValues()) {
                    if (valueMoment.getX() == this.coordinate2.getCoordinate()) {
                        this.points2.add(new Point2D.Double(valueMoment.getY(), valueMoment.getMx()));
                    }
                }
                
                Collections.sort(this.points2, point2DComparator);

            }          

            if (this.physicalQuantity == PhysicalQuantity.MOMENT_Y) {

                for (MomentValue valueMoment : this.decoder.getMomentValues()) {
                    if (valueMoment.getX() == this.coordinate1.getCoordinate()) {
                        this.points1.add(new Point2D.Double(valueMoment.getY(), valueMoment.getMy()));
                    }
                }
            
                Collections.sort(this.points1, point2DComparator);

                for (MomentValue valueMoment : this.decoder.getMomentValues()) {
                    if  (valueMoment.getX() == this.coordinate2.getCoordinate()) {
                        this.points2.add(new Point2D.Double(valueMoment.getY(), valueMoment.getMy()));
                    }
                }
                
                Collections.sort(this.points2, point2DComparator);

            }   
            
            // Surface-support reaction along Y: FlecheValue records filtered on X and I, (y, Ras)
            // points.
            if (this.physicalQuantity == PhysicalQuantity.REACTION_APPUIS_SURFACIQUES) {

                for (FlecheValue flecheValue : this.decoder.getFlecheValues()) {
                    if  (   (flecheValue.getX() == this.coordinate1.getCoordinate()) 
                         && (flecheValue.getI() == this.coordinate1.getElementIndex())) {
                        this.points1.add(new Point2D.Double(flecheValue.getY(), flecheValue.getRas()));
                    }
                }
                
                Collections.sort(this.points1, point2DComparator);
                
                for (FlecheValue flecheValue : this.decoder.getFlecheValues()) {
                    if  (   (flecheValue.getX() == this.coordinate2.getCoordinate()) 
                         && (flecheValue.getI() == this.coordinate2.getElementIndex()) ) {
                        this.points2.add(new Point2D.Double(flecheValue.getY(), flecheValue.getRas()));
                    }
                }
                
                Collections.sort(this.points2, point2DComparator);

            }
            
        }

    }


    /**
     * Picks the static tooltip array for the direction and quantity. It then returns a new
     * three-entry array whose cut tooltips carry the cut coordinate, leaving the shared static
     * arrays unchanged.
     */
    @Override
    public String[] getTooltips() {
        synchronized (this.lockObject) {
            // This placeholder is always replaced, because each direction branch ends in an else
            // that assigns an array.
            String[] headerTooltips = new String[0];
            // Any quantity not matched explicitly, including null, gets the surface-support
            // reaction tooltips.
            if (this.direction == Direction.ALONG_X) {
                if (this.physicalQuantity == PhysicalQuantity.FLECHE) { 
                    headerTooltips = X_FLECHE_TOOLTIPS;
                } else if (this.physicalQuantity == PhysicalQuantity.TASSEMENT) { 
                    headerTooltips = X_TASSEMENT_TOOLTIPS;
                } else if (this.physicalQuantity == PhysicalQuantity.REACTION) { 
                    headerTooltips = X_REACTION_TOOLTIPS;
                } else if (this.physicalQuantity == PhysicalQuantity.MOMENT_X) { 
                    headerTooltips = X_MOMENT_X_TOOLTIPS;
                } else if (this.physicalQuantity == PhysicalQuantity.MOMENT_Y) { 
                    headerTooltips = X_MOMENT_Y_TOOLTIPS;
                } else { 
                    headerTooltips = X_REACTION_APPUIS_SURFACIQUES_TOOLTIPS;
                }
                // Along X the cuts sit at constant Y, so " Y=" plus the prettified cut value is
                // appended. For example, a cut whose toString is 2.5 yields the cut tooltip
                // followed by " Y=" and Tools.convertToPretty("2.5").
                headerTooltips = new String[] {
                      headerTooltips[0], 
                      headerTooltips[1] + " Y=" + Tools.convertToPretty(this.coordinate1.toString()), 
                      headerTooltips[2] + " Y=" + Tools.convertToPretty(this.coordinate2.toString())};
            } else {
                if (this.physicalQuantity == PhysicalQuantity.FLECHE) { 
                    headerTooltips = Y_FLECHE_TOOLTIPS;
                } else if (this.physicalQuantity == PhysicalQuantity.TASSEMENT) { 
                    headerTooltips = Y_TASSEMENT_TOOLTIPS;
                } else if (this.physicalQuantity == PhysicalQuantity.REACTION) { 
                    headerTooltips = Y_REACTION_TOOLTIPS;
                } else if (this.physicalQuantity == PhysicalQuantity.MOMENT_X) { 
                    headerTooltips = Y_MOMENT_X_TOOLTIPS;
                } else if (this.physicalQuantity == PhysicalQuantity.MOMENT_Y) { 
                    headerTooltips = Y_MOMENT_Y_TOOLTIPS;
                } else { 
                    headerTooltips = Y_REACTION_APPUIS_SURFACIQUES_TOOLTIPS;
                }            
                // Along Y the cuts sit at constant X, so " X=" is appended instead.
                headerTooltips = new String[] {
                      headerTooltips[0], 
                      headerTooltips[1] + " X=" + Tools.convertToPretty(this.coordinate1.toString()), 
                      headerTooltips[2] + " X=" + Tools.convertToPretty(this.coordinate2.toString())};
            }
            
            return headerTooltips;
        }        
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    public int getRowCount() {
        // The count comes from the decoder's getP() (along X) or getN() (along Y) times a
        // per-quantity factor, not from the size of points1 or points2.
        synchronized (this.lockObject) {
            
            if (this.direction == Direction.ALONG_X) {

                if (this.physicalQuantity == PhysicalQuantity.FLECHE) {
                    // Deflection uses three rows per unit of getP(); for example, getP() = 10
                    // gives 30 rows.
                    return this.decoder.getP() * 3;
                } else if (this.physicalQuantity == PhysicalQuantity.TASSEMENT) {
                    // Settlement and reaction use one more row than getP(); getP() = 10 gives 11
                    // rows.
                    return this.decoder.getP() + 1;
                } else  if (this.physicalQuantity == PhysicalQuantity.REACTION) {
                    return this.decoder.getP() + 1;
                } else  if (this.physicalQuantity == PhysicalQuantity.MOMENT_X) {
                    // Both moments use two rows per unit of getP(); getP() = 10 gives 20 rows.
                    return this.decoder.getP() * 2;
                } else  if (this.physicalQuantity == PhysicalQuantity.MOMENT_Y) {
                    return this.decoder.getP() * 2;
                } else  if (this.physicalQuantity == PhysicalQuantity.REACTION_APPUIS_SURFACIQUES) {
                    return this.decoder.getP() * 3;
                } 

            } else {

                // Along Y the same factors apply to getN(): times 3 for deflection and
                // surface-support reaction, plus 1 for settlement and reaction, times 2 for
                // moments.
                if (this.physicalQuantity == PhysicalQuantity.FLECHE) {
                    return this.decoder.getN() * 3;
                } else if (this.physicalQuantity == PhysicalQuantity.TASSEMENT) {
                    return this.decoder.getN() + 1;
                } else if (this.physicalQuantity == PhysicalQuantity.REACTION) {
                    return this.decoder.getN() + 1;
                } else if (this.physicalQuantity == PhysicalQuantity.MOMENT_X) {
                    return this.decoder.getN() * 2;
                } else if (this.physicalQuantity == PhysicalQuantity.MOMENT_Y) {
                    return this.decoder.getN() * 2;
                }  else if (this.physicalQuantity == PhysicalQuantity.REACTION_APPUIS_SURFACIQUES) {
                    return this.decoder.getN() * 3;
                }

            }

            // An unmatched quantity, for example null, yields an empty table.
            return 0;
            
        }
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    public int getColumnCount() {
        // Every header array holds three entries, so any of the six known quantities gives 3 and
        // any other gives 0.
        synchronized (this.lockObject) {        
            if (this.direction == Direction.ALONG_X) {
                if (this.physicalQuantity == PhysicalQuantity.FLECHE) {
                    return X_FLECHE_HEADERS.length;
                } else if (this.physicalQuantity == PhysicalQuantity.TASSEMENT) {
                    return X_TASSEMENT_HEADERS.length;
                } else  if (this.physicalQuantity == PhysicalQuantity.REACTION) {
                    return X_REACTION_HEADERS.length;
                } else  if (this.physicalQuantity == PhysicalQuantity.MOMENT_X) {
                    return X_MOMENT_X_HEADERS.length;
                } else  if (this.physicalQuantity == PhysicalQuantity.MOMENT_Y) {
                    return X_MOMENT_Y_HEADERS.length;
                } else  if (this.physicalQuantity == PhysicalQuantity.REACTION_APPUIS_SURFACIQUES) {
                    return X_REACTION_APPUIS_SURFACIQUES_HEADERS.length;
                } 
            } else {
                if (this.physicalQuantity == PhysicalQuantity.FLECHE) {
                    return Y_FLECHE_HEADERS.length;
                } else if (this.physicalQuantity == PhysicalQuantity.TASSEMENT) {
                    return Y_TASSEMENT_HEADERS.length;
                } else if (this.physicalQuantity == PhysicalQuantity.REACTION) {
                    return Y_REACTION_HEADERS.length;
                } else if (this.physicalQuantity == PhysicalQuantity.MOMENT_X) {
                    return Y_MOMENT_X_HEADERS.length;
                } else if (this.physicalQuantity == PhysicalQuantity.MOMENT_Y) {
                    return Y_MOMENT_Y_HEADERS.length;
                }  else if (this.physicalQuantity == PhysicalQuantity.REACTION_APPUIS_SURFACIQUES) {
                    return Y_REACTION_APPUIS_SURFACIQUES_HEADERS.length;
                }          
            }

            return 0;
            
        }
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getColumnName(final int columnIndex) {
        // Headers are returned only when isValidColumnIndex accepts the index. Otherwise, or for
        // an unknown quantity, null is returned.
        synchronized (this.lockObject) { 
            if (isValidColumnIndex(columnIndex)) {
                if (this.direction == Direction.ALONG_X) {
                    if (this.physicalQuantity == PhysicalQuantity.FLECHE) {
                        return X_FLECHE_HEADERS[columnIndex];
                    } else if (this.physicalQuantity == PhysicalQuantity.TASSEMENT) {
                        return X_TASSEMENT_HEADERS[columnIndex];
                    } else  if (this.physicalQuantity == PhysicalQuantity.REACTION) {
                        return X_REACTION_HEADERS[columnIndex];
                    } else  if (this.physicalQuantity == PhysicalQuantity.MOMENT_X) {
                        return X_MOMENT_X_HEADERS[columnIndex];
                    } else  if (this.physicalQuantity == PhysicalQuantity.MOMENT_Y) {
                        return X_MOMENT_Y_HEADERS[columnIndex];
                    } else  if (this.physicalQuantity == PhysicalQuantity.REACTION_APPUIS_SURFACIQUES) {
                        return X_REACTION_APPUIS_SURFACIQUES_HEADERS[columnIndex];
                    } 
                } else {
                    if (this.physicalQuantity == PhysicalQuantity.FLECHE) {
                        return Y_FLECHE_HEADERS[columnIndex];
                    } else if (this.physicalQuantity == PhysicalQuantity.TASSEMENT) {
                        return Y_TASSEMENT_HEADERS[columnIndex];
                    } else if (this.physicalQuantity == PhysicalQuantity.REACTION) {
                        return Y_REACTION_HEADERS[columnIndex];
                    } else if (this.physicalQuantity == PhysicalQuantity.MOMENT_X) {
                        return Y_MOMENT_X_HEADERS[columnIndex];
                    } else if (this.physicalQuantity == PhysicalQuantity.MOMENT_Y) {
                        return Y_MOMENT_Y_HEADERS[columnIndex];
                    }  else if (this.physicalQuantity == PhysicalQuantity.REACTION_APPUIS_SURFACIQUES) {
                        return Y_REACTION_APPUIS_SURFACIQUES_HEADERS[columnIndex];
                    }          
                }
            }
            return null;
        }
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        // Column 0 is typed Double because getValueAt returns the raw position there. The value
        // columns are typed String because they come back already formatted.
        synchronized (this.lockObject) {           
            if (isValidColumnIndex(columnIndex)) {
                if (columnIndex == 0) {
                    return Double.class;
                } else {
                    return String.class;
                }
            }
            return null;
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        
        // Reads points1 and points2 under the same lock the setters hold, so a concurrent rebuild
        // cannot clear a list mid-read.
        synchronized (this.lockObject) {
           
            if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {

                // The position is always read from points1, even though column 2 takes its values
                // from points2.
                if (columnIndex == 0) {                    
                    return (this.points1.get(rowIndex)).getX();
                } 
                
                // Column 1 formats the first cut's value with the formatter chosen by header and
                // quantity.
                if (columnIndex == 1) {
                    Point2D point = this.points1.get(rowIndex);
                    // For deflection and settlement, an exact zero shows as an empty cell rather
                    // than a formatted 0; for example, 0.0 gives "" while 0.0012 goes through the
                    // scientific formatter.
                    if (  (point.getY() == 0)
                       && (  (this.physicalQuantity == PhysicalQuantity.FLECHE) 
                          || (this.physicalQuantity == PhysicalQuantity.TASSEMENT)) )  
                    {
                        return "";
                    }
                    // The column name is looked up again so getFormatterFor can tell the position
                    // column from the value columns.
                    try {                        
                        return getFormatterFor(getColumnName(columnIndex)).valueToString(
                                point.getY());
                    } catch (ParseException exc) {
                        // A formatting failure shows "#" in the cell instead of propagating the
                        // ParseException.
                        return "#";
                    }
                } 
                
                // Column 2 follows the same rules as column 1 but reads the second cut from
                // points2.
                if (columnIndex == 2) {
                    Point2D point = this.points2.get(rowIndex);
                    if (  (point.getY() == 0) 
                       && (  (this.physicalQuantity == PhysicalQuantity.FLECHE) 
                          || (this.physicalQuantity == PhysicalQuantity.TASSEMENT)) )  
                    {
                        return "";
                    }
                    try {
                        return getFormatterFor(getColumnName(columnIndex)).valueToString(
                                point.getY());
                    } catch (ParseException exc) {
                        return "#";
                    }
                } 

            }

            // Reached for rejected indices and for column numbers above 2.
            return null;
            
        }
        
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getStringForRow(int rowIndex) {
        // Always returns an empty string, whatever the row.
        return "";
    }

    
}
