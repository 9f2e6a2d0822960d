/*
 * Sizes and places a grid of CellLabel cells held as a SpanList of SpanLists. measure runs
 * computeSizes, totalSize and layoutCells in that order, and the last two read the row and column
 * arrays that computeSizes fills, so calling them alone uses the sizes from the previous
 * computeSizes call. Row heights and column widths come from the largest leftSize and rightSize in
 * each row and column. Each cell then gets an origin, a size, label offsets relative to that
 * origin and bounds that reach across the gap to its neighbour. The listsAreColumns flag swaps
 * which index means a row and which a column throughout.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import jclass.chart.JCChart;
import jclass.util.JCString;

/**
 * Lays out label cells in a grid of rows and columns, sizing each row
 * and column after the largest cell it holds.
 */
public class GridLayout extends ChartLayout
{
    /**
     * Per-row maximum of the leftSize and rightSize heights; this is the height each cell in the
     * row is given.
     */
    public int rowHeights[];
    /**
     * Per-row maximum of the measured label height dim only; layoutCells centers side labels
     * vertically against this value, not against rowHeights.
     */
    public int rowLabelHeights[];
    public int columnWidths[];
    /**
     * Widest leftSize and widest rightSize per column, taken from non-spanning cells (from every
     * cell when listsAreColumns is false); computeSizes widens columnWidths to at least their sum
     * plus labelGap.
     */
    public int leftLabelWidths[];
    public int rightLabelWidths[];

    //------------------
    // rendering characteristics
    public int margin   = 2;
    /**
     * Gap between successive entries of an inner list; when listsAreColumns is false those entries
     * run across, so it separates columns, and columnGap, which otherwise separates outer lists,
     * separates rows.
     */
    public int rowGap   = 2;
    public int labelGap = 2;
    public int columnGap= 5;

    public int getMargin() { return margin; }
    public int getRowGap() { return rowGap; }
    public int getLabelGap() { return labelGap; }
    public int getColumnGap() { return columnGap; }

    /**
     * Computes the row and column sizes, places every cell and returns
     * the total size of the grid.
     */
    public Dimension measure(SpanList axes, boolean listsAreColumns, Font aLabelFont)
    {
        computeSizes(axes, listsAreColumns, aLabelFont);
        Dimension size = totalSize(listsAreColumns);
        layoutCells(axes, listsAreColumns);
        return size;
    }

    /**
     * With listsAreColumns true each outer list of axes is a column and its entries are rows; with
     * false the grid is transposed. Lists of lengths 2, 4 and 1 give 3 columns and 4 rows when
     * true, and 4 columns and 3 rows when false.
     */
    public void computeSizes(SpanList axes, boolean listsAreColumns, Font labelFont)
    {
        JCChart chart = getChart();
        int c1Len = axes.size();
        int c2Len = 0;

        /*
         * c1Len is the number of outer lists, c2Len the length of the
         * longest inner list.
         */
        for (int i = 0; i < axes.size(); i++)
        {
            SpanList values1 = (SpanList)axes.elementAt(i);
            c2Len = Math.max(c2Len, values1.size());
        }

        /*
         * Each row and column takes the size of its largest cell.
         */
        rowHeights = new int[listsAreColumns ? c2Len : c1Len];
        for (int i = 0; i<rowHeights.length; ++i) rowHeights[i] = 0;

        rowLabelHeights = new int[listsAreColumns ? c2Len : c1Len];
        for (int i=0; i<rowLabelHeights.length; ++i) rowLabelHeights[i] = 0;

        columnWidths = new int[listsAreColumns ? c1Len : c2Len];
        for (int i=0; i<columnWidths.length; ++i) columnWidths[i] = 0;

        leftLabelWidths = new int[listsAreColumns ? c1Len : c2Len];
        for (int i=0; i<leftLabelWidths.length; ++i) leftLabelWidths[i] = 0;

        rightLabelWidths = new int[listsAreColumns ? c1Len : c2Len];
        for (int i=0; i<rightLabelWidths.length; ++i) rightLabelWidths[i] = 0;

        // find appropriate height of cells in row &  column labels.
        for (int c1 = 0; c1 < c1Len; ++c1)
        {
            SpanList axis2 = (SpanList)axes.elementAt(c1);
            for (int c2 = 0; c2 < axis2.size(); ++c2)
            {
                CellLabel cell = (CellLabel)axis2.elementAt(c2);

                // get the size of the cell
                Dimension dim = null;
                // dim stays null when a String or other label has no rightSize, and
                // rowLabelHeights is then left as it is; a String takes its height from lineHeight
                // rather than from rightSize.
                if (cell.label instanceof JCString)
                {
                    // measure the rich string
                    dim = new Dimension(0,0);
			
                    ((JCString)cell.label).a(chart,labelFont,0,dim);
                    dim.height -= labelInset;
                }
                else if (cell.label instanceof String)
                {
                    if (cell.rightSize != null)
			dim = new Dimension(cell.rightSize.width, lineHeight);
                }
                else
                {
                    if (cell.rightSize != null)
                        dim = new Dimension(cell.rightSize.width, cell.rightSize.height);
                }

                if (listsAreColumns)
                {
                    // A spanning cell fills its whole column, so it raises only columnWidths and
                    // not the left or right label widths; its heights still count toward the row
                    // below.
                    if (isSpanning(cell))
                    {
                        // a spanning cell sets the whole column width
                        if(cell.rightSize != null && columnWidths[c1] < 
                           (cell.rightSize.width))
                            columnWidths[c1] = cell.rightSize.width;
                    }
                    else
                    {
                        if(cell.leftSize != null &&
                           leftLabelWidths[c1] < cell.leftSize.width)
                        {
                            leftLabelWidths[c1] = cell.leftSize.width;
                        }
                        if (cell.rightSize != null &&
                            rightLabelWidths[c1] < cell.rightSize.width)
                            rightLabelWidths[c1] = cell.rightSize.width;
                    }
				
                    if (cell.leftSize != null &&
                        rowHeights[c2] < cell.leftSize.height)
                        rowHeights[c2] = cell.leftSize.height;
				
                    if (cell.rightSize != null &&
                        rowHeights[c2] < cell.rightSize.height)
                        rowHeights[c2] = cell.rightSize.height;
				
                    if (dim != null &&
                        rowLabelHeights[c2] < dim.height)
                        rowLabelHeights[c2] = dim.height;
                }

                // deal with the side labels
                else
                {
                    // In the transposed grid there is no spanning test, so every cell feeds the
                    // left and right label widths of column c2.
                    if(cell.leftSize != null &&
                       rowHeights[c1] < cell.leftSize.height)
                        rowHeights[c1] = cell.leftSize.height;
                    if(cell.rightSize != null &&
                       rowHeights[c1] < cell.rightSize.height)
                        rowHeights[c1] = cell.rightSize.height;

                    if(dim != null &&
                       rowLabelHeights[c1] < dim.height)
                        rowLabelHeights[c1] = dim.height;

                    if(cell.leftSize != null &&
                       leftLabelWidths[c2] < cell.leftSize.width)
                        leftLabelWidths[c2] = cell.leftSize.width;
                    if (cell.rightSize != null &&
                        rightLabelWidths[c2] < cell.rightSize.width)
                        rightLabelWidths[c2] = cell.rightSize.width;
                }
            }
        }

        // Example: left 30 and right 40 with labelGap 2 give 72, so a spanning width of 60 is
        // raised to 72 while one of 80 is kept; if either side is 0 no gap is added.
        for (int i=0;i< columnWidths.length; ++i)
        {
            int cellWidth = leftLabelWidths[i] + rightLabelWidths[i];
            if (leftLabelWidths[i] != 0 && rightLabelWidths[i] != 0)
                cellWidth += getLabelGap();

            if (columnWidths[i] < cellWidth)
                columnWidths[i] = cellWidth;
        }
    }

    public Dimension totalSize(boolean listsAreColumns)
    {
        Dimension dim = new Dimension(0,0);

        // measure lengths, including margin and gaps
        for (int i=0; i < columnWidths.length; ++i)
        {
            dim.width += columnWidths[i];
        }
        for (int i=0; i<rowHeights.length; ++i)
        {
            dim.height += rowHeights[i];
        }

        if (listsAreColumns)
        {
            // Example with listsAreColumns true, column widths 72 and 50, columnGap 5 and margin
            // 2: width is 122 + 5 + 4 = 131.
            dim.width += (columnWidths.length - 1) * getColumnGap();
            dim.width += 2*getMargin();
            dim.height += (rowHeights.length - 1) * getRowGap();
            dim.height += 2*getMargin();
        }
        else 
        {
            // Transposed, inner entries run across, so rowGap goes between columns and columnGap
            // between rows, matching the steps layoutCells takes.
            dim.width += (columnWidths.length - 1) * getRowGap();
            dim.width += 2*getMargin();
            dim.height += (rowHeights.length - 1) * getColumnGap();
            dim.height += 2*getMargin();
        }
			
        return dim;
    }

	
    public void layoutCells(SpanList axes, boolean listsAreColumns)
    {
        /*
         * Place each cell in order, starting at the margin and advancing
         * by the computed row and column sizes plus the gaps.
         */
        int xStart = getMargin();

        for (int c1=0; c1 < axes.size(); ++c1)
        {
            SpanList axis2 = (SpanList)axes.elementAt(c1);
            // yStart restarts at the margin for each outer list, while xStart carries across outer
            // lists.
            int yStart = getMargin();
            for (int c2=0; c2 < axis2.size(); ++c2)
            {
                CellLabel cell = (CellLabel)axis2.elementAt(c2);

                cell.origin = new Point(listsAreColumns ? xStart : yStart,
                                            listsAreColumns ? yStart : xStart);
                cell.size = new Dimension
                    (listsAreColumns ? columnWidths[c1] : columnWidths[c2], 
                     listsAreColumns ? rowHeights[c2] : rowHeights[c1]);

                // A spanning cell gets only a right label position, centered in the full cell size
                // from offset (0,0); its leftPosition is not set here.
                if (isSpanning(cell))
                {
                    cell.rightPosition = rightLabelPosition(listsAreColumns, cell, 
                                            cell.size, new Point(0,0));
                }
                else
                {
                    cell.leftPosition = leftLabelPosition(listsAreColumns, cell, 
                                               new Dimension(0, listsAreColumns?
                                                             rowLabelHeights[c2] :
                                                             rowLabelHeights[c1]),
                                               new Point(0,0));

                    // The right label starts labelGap past the widest left label of the column, so
                    // right labels line up down a column even when a cell's own left label is
                    // narrower.
                    cell.rightPosition = rightLabelPosition(listsAreColumns, cell, 
                                            new Dimension(0, listsAreColumns? 
                                                          rowLabelHeights[c2] :
                                                          rowLabelHeights[c1]),
                                            new Point(getLabelGap()+
                                                      (listsAreColumns ? leftLabelWidths[c1] :
                                                       leftLabelWidths[c2]),
                                                      0));
                }
                    
                // set up the bounds for the cell as a rect
                cell.bounds = new Rectangle(cell.origin.x, cell.origin.y,
                                       cell.size.width,
                                       cell.size.height);

                // extend the bounds over the gap to the next cell
                if (c2 != axis2.size() - 1)
                {
                    // Along an inner list the next cell lies below when listsAreColumns is true
                    // and to the right otherwise, so rowGap is added to the height or to the width
                    // accordingly.
                    if (listsAreColumns)
			cell.bounds.height += getRowGap();
                    else
			cell.bounds.width += getRowGap();
                }
                if (c1 != axes.size() - 1)
                {
                    if (listsAreColumns)
			cell.bounds.width += getColumnGap();
                    else
			cell.bounds.height += getColumnGap();
                }
                // compute next y position
                yStart += (listsAreColumns ? rowHeights[c2] :
                           columnWidths[c2]) + getRowGap();
            }
            // compute next x position
            xStart += (listsAreColumns ? columnWidths[c1] :
                       rowHeights[c1]) + getColumnGap();
        }
    }

    public Point leftLabelPosition(boolean listsAreColumns, CellLabel cell,
                                   Dimension dim, Point delta)
    {
        // cell.leftSize must be non-null here. With listsAreColumns the label is centered only
        // when it is shorter than the given height, otherwise the delta object itself is returned;
        // in the transposed grid it is always centered against the full cell height.
        if (listsAreColumns)
        {
            if (cell.leftSize.height < dim.height)
            {
                return centerOffset(listsAreColumns, cell.leftSize, 
                                    dim.height, delta);
            }
            return delta;
        }
        else
        {
            return centerOffset(listsAreColumns, cell.leftSize, cell.size.height, delta);
        }
    }

    /**
     * Same rule as leftLabelPosition but on rightSize; for a spanning cell layoutCells passes the
     * whole cell size, so the label centers within the row height.
     */
    public Point rightLabelPosition(boolean listsAreColumns, CellLabel cell,
                                   Dimension dim, Point delta)
    {
        if (listsAreColumns)
        {
            if (cell.rightSize.height < dim.height)
            {
                return centerOffset(listsAreColumns, cell.rightSize, 
                                    dim.height, delta);
            }
            return delta;
        }
        else
        {
            return centerOffset(listsAreColumns, cell.rightSize, cell.size.height, delta);
        }
    }

    public Point centerOffset(boolean listsAreColumns, Dimension dim,
                              int max, Point delta)
    {
        // centers dim vertically in the space below delta
        Point pt = new Point(delta.x, delta.y);
        // The spare space below delta is split and rounded up toward the bottom. Example: max 20,
        // delta.y 0 and height 13 leave 7, so y moves down by ceil(3.5) = 4; with no spare space
        // the copy of delta comes back unchanged.
        if (max - delta.y > dim.height)
        {
            pt.y += (int)Math.ceil(((double)(max - delta.y - dim.height)) / 2);
        }
        return pt;
    }
}
