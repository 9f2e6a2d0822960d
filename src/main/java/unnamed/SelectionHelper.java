/*
 * Keeps a grid editor's list of selected ranges and repaints only the cells and headers whose
 * selected state changes. addRange, extendRange, normalizeRanges and removeDuplicateRanges change
 * t.selection. rebuildRanges, applySelection and applyAllRanges either pass ranges to
 * SelectionUpdater or invalidate cells directly through selectRangeExcluding and
 * selectCellExcluding. Whole rows and whole columns are stored with Integer.MAX_VALUE as the far
 * end, so many branches test endRow or endCol against it. The public static Range fields are
 * scratch objects shared by every call, and extendRange and hitTest overwrite them.
 */
package unnamed;

import java.util.Vector;

public class SelectionHelper {
    /**
     * extendRange stores the last range here, normalized to lowest start and highest end, before
     * moving its corner.
     */
    public static Range previousRange;
    /**
     * Normalized copy of the last range after extendRange has moved its corner.
     */
    public static Range currentRange;
    /**
     * Set by extendRange to the cells selected both before and after the move, so those cells are
     * not repainted.
     */
    public static Range overlapRange;
    /**
     * hitTest points this at each selection element in turn, so after a call it refers to a
     * selection element rather than the Range created in the static block.
     */
    public static Range hitRange;
    /**
     * hitTest resets this and lets mergedCells.getRegion fill it with the merged region at the
     * tested cell.
     */
    public static Range spanRange;

    static {
        previousRange = new Range();
        currentRange = new Range();
        overlapRange = new Range();
        hitRange = new Range();
        spanRange = new Range();
    }


    /**
     * Appends one range built from (row, col) and passes it to SelectionUpdater. Example:
     * addRange(t, 5, -1) stores rows 5..5 and columns 0..MAX_VALUE, which is all of row 5.
     * addRange(t, -998, -998) clears the list first and then stores the whole grid.
     */
    public static void addRange( EditorModel t, int row, int col )
    {
        // -998 on both coordinates starts a new selection
        if ( row == -998 && col == -998 )
            t.selection.removeAllElements();

        // Anchor and far corner start on the same cell, so an ordinary cell gives a one-cell
        // range.
        int startRow = row;
        int endRow = row;
        int startCol = col;
        int endCol = col;

        // header values select the whole line
        if ( row == -998 || row == -997 || row == -1 )
        {
            startRow = 0;
            endRow = Integer.MAX_VALUE;
        }

        if ( col == -998 || col == -997 || col == -1 )
        {
            startCol = 0;
            endCol = Integer.MAX_VALUE;
        }

        Range range = new Range( startRow, startCol, endRow, endCol );
        t.selection.addElement( range );
        // t must be a GridView at runtime, or this cast throws ClassCastException.
        SelectionUpdater.applySelection( (GridView)t, new CellRange( range ) );
    }

    /**
     * Moves the far corner of the last range to (row, col) and keeps its start as the anchor. It
     * then invalidates only cells whose selected state changed, limited to the visible window plus
     * the fixed rows and columns. With an empty selection it behaves like addRange.
     */
    public static void extendRange( EditorModel t, int row, int col )
    {
        if ( t.selection.size() == 0 )
        {
            addRange( t, row, col );
            return;
        }

        // Only the last range follows the pointer; earlier ranges in a multi-range selection stay
        // as they are.
        Range last = (Range)t.selection.lastElement();

        int startRow = last.startRow;
        int startCol = last.startCol;
        int endRow = last.endRow;
        int endCol = last.endCol;

        // The snapshot is normalized because dragging up or left leaves start past end.
        previousRange.set(Math.min(startRow, endRow), Math.min(startCol, endCol), Math.max(startRow, endRow), Math.max(startCol, endCol));

        // Header coordinates such as -1 are clamped to 0, so the moved corner stays in the data
        // area.
        int newRow = Math.max( row, 0 );
        int newCol = Math.max( col, 0 );

        // For a whole-row range only the row end moves, and the columns stay full width. If both
        // ends are MAX_VALUE, none of the three branches runs and the range is unchanged.
        if ( endCol == Integer.MAX_VALUE && endRow != Integer.MAX_VALUE )
        {
            endRow = newRow;
        }

        // For a whole-column range only the column end moves.
        if ( endRow == Integer.MAX_VALUE && endCol != Integer.MAX_VALUE )
        {
            endCol = newCol;
        }

        // For an ordinary block both ends move.
        if ( endCol != Integer.MAX_VALUE && endRow != Integer.MAX_VALUE )
        {
            endRow = newRow;
            endCol = newCol;
        }

        ( (Range)t.selection.lastElement() ).set(startRow, startCol, endRow, endCol);
        Range visible;

        // The stored range is already updated. With no visible range, nothing is repainted.
        if ( ( visible = t.getVisibleRange() ) == null )
            return;

        currentRange.set(Math.min(startRow, endRow), Math.min(startCol, endCol), Math.max(startRow, endRow), Math.max(startCol, endCol));
        int visibleTop = visible.startRow;
        int visibleBottom = visible.endRow;
        int visibleLeft = visible.startCol;
        int visibleRight = visible.endCol;

        // part of the old and new selection that lies in the visible area
        int firstRow = Math.max(visibleTop, Math.min(previousRange.startRow, currentRange.startRow));
        int firstCol = Math.max(visibleLeft, Math.min(previousRange.startCol, currentRange.startCol));
        // Example: previous (2,3)-(2,3), current (2,3)-(5,4), visible rows 0..20 and columns 0..10
        // give firstRow 2, lastRow 5, firstCol 3 and lastCol 4.
        int lastRow = Math.min(visibleBottom, Math.max(previousRange.endRow, currentRange.endRow));
        int lastCol = Math.min(visibleRight, Math.max(previousRange.endCol, currentRange.endCol));

        int i;

        // Repaints row headers (column -1) of rows that left a whole-row selection. Fixed rows are
        // walked separately because they can lie outside the visible band.
        if ( previousRange.endCol == Integer.MAX_VALUE )
        {
            for ( i = 0; i < t.fixedRows; ++i )
            {
                if ( previousRange.containsRow(i) && !currentRange.containsRow(i) )
                    t.invalidateCell( i, -1 );
            }

            for ( i = firstRow; i <= lastRow; ++i )
            {
                if ( previousRange.containsRow(i) && !currentRange.containsRow(i) )
                    t.invalidateCell( i, -1 );
            }
        }

        // Same as above for column headers (row -1) of columns that left a whole-column selection.
        if ( previousRange.endRow == Integer.MAX_VALUE )
        {
            for ( i = 0; i < t.fixedColumns; ++i )
            {
                if ( previousRange.containsColumn(i) && !currentRange.containsColumn(i) )
                    t.invalidateCell( -1, i );
            }

            for ( i = firstCol; i <= lastCol; ++i )
            {
                if ( previousRange.containsColumn(i) && !currentRange.containsColumn(i) )
                    t.invalidateCell( -1, i );
            }
        }

        // Bounds of the rows and columns that left the selection. If minRow or minCol is still
        // MAX_VALUE after the loops, none was found.
        int minRow = Integer.MAX_VALUE;
        int maxRow = 0;
        int minCol = Integer.MAX_VALUE;
        int maxCol = 0;

        for ( i = firstRow; i <= lastRow; ++i )
        {
            if ( previousRange.containsRow(i) && !currentRange.containsRow(i) )
            {
                if ( i < minRow )
                    minRow = i;

                if ( i > maxRow )
                    maxRow = i;
            }
        }

        for ( i = firstCol; i <= lastCol; ++i )
        {
            if ( previousRange.containsColumn(i) && !currentRange.containsColumn(i) )
            {
                if ( i < minCol )
                    minCol = i;

                if ( i > maxCol )
                    maxCol = i;
            }
        }

        CellEditorFactory factory;

        // When a factory exists, cells that left the selection are invalidated as blocks. Dropped
        // rows only: those rows across the old column span. Dropped columns only: those columns
        // across the old row span. Both: the corner block plus both strips. Outside the fixed rows
        // and columns, cells are invalidated only through these blocks.
        if ( ( factory = CellEditorFactory.forModel( t, 0 ) ) != null )
        {
            if ( maxRow >= minRow && minCol == Integer.MAX_VALUE )
            {
                factory.invalidate( minRow, previousRange.startCol, maxRow, previousRange.endCol );
            }
            else if ( maxCol >= minCol && minRow == Integer.MAX_VALUE )
            {
                factory.invalidate( previousRange.startRow, minCol, previousRange.endRow, maxCol );
            }
            else if ( maxRow >= minRow && maxCol >= minCol )
            {
                factory.invalidate( minRow, minCol, maxRow, maxCol );
                factory.invalidate( minRow, previousRange.startCol, maxRow, previousRange.endCol );
                factory.invalidate( previousRange.startRow, minCol, previousRange.endRow, maxCol );
            }
        }

        // Fixed-column cells in the union rows that are no longer selected.
        for ( i = firstRow; i <= lastRow; ++i )
        {
            for ( int j = 0; j < t.fixedColumns; ++j )
            {
                if ( previousRange.contains( i, j ) && !currentRange.contains( i, j ) )
                    t.invalidateCell( i, j );
            }
        }

        // Fixed-row cells that are no longer selected, including the corner where fixed rows and
        // fixed columns cross.
        if ( t.fixedRows > 0 )
        {
            for ( i = 0; i < t.fixedRows; ++i )
            {
                for ( int j = firstCol; j <= lastCol; ++j )
                {
                    if ( previousRange.contains( i, j ) && !currentRange.contains( i, j ) )
                        t.invalidateCell( i, j );
                }

                for ( int j = 0; j < t.fixedColumns; ++j )
                {
                    if ( previousRange.contains( i, j ) && !currentRange.contains( i, j ) )
                        t.invalidateCell( i, j );
                }
            }
        }

        // Current range clipped to the union window; newly selected cells can appear only inside
        // this band.
        int newTop = Math.max( firstRow, currentRange.startRow );
        int newBottom = Math.min( lastRow, currentRange.endRow );
        int newLeft = Math.max( firstCol, currentRange.startCol );
        int newRight = Math.min( lastCol, currentRange.endCol );

        // overlapRange is filled only when the old and new ranges intersect.
        if ( previousRange.intersects( currentRange ) )
            previousRange.intersect( currentRange, overlapRange );

        // Row headers of rows newly covered by a whole-row range. The visible loop skips
        // containsRow because newTop..newBottom already lies inside currentRange.
        if ( currentRange.endCol == Integer.MAX_VALUE )
        {
            for ( i = 0; i < t.fixedRows; ++i )
            {
                if ( currentRange.containsRow(i) && ( overlapRange == null || !overlapRange.containsRow(i) ) )
                    t.invalidateCell( i, -1 );
            }

            for ( i = newTop; i <= newBottom; ++i )
            {
                if ( overlapRange == null || !overlapRange.containsRow(i) )
                    t.invalidateCell( i, -1 );
            }
        }

        // Same as above for column headers of a whole-column range.
        if ( currentRange.endRow == Integer.MAX_VALUE )
        {
            for ( i = 0; i < t.fixedColumns; ++i )
            {
                if ( currentRange.containsColumn(i) && ( overlapRange == null || !overlapRange.containsColumn(i) ) )
                    t.invalidateCell( -1, i );
            }

            for ( i = newLeft; i <= newRight; ++i )
            {
                if ( overlapRange == null || !overlapRange.containsColumn(i) )
                    t.invalidateCell( -1, i );
            }
        }

        // Fixed-column and fixed-row cells that became selected and were not in the overlap.
        for ( i = newTop; i <= newBottom; ++i )
        {
            for ( int j = 0; j < t.fixedColumns; ++j )
            {
                if ( currentRange.contains( i, j ) && ( overlapRange == null || !overlapRange.contains( i, j ) ) )
                    t.invalidateCell( i, j );
            }
        }

        if ( t.fixedRows > 0 )
        {
            for ( i = 0; i < t.fixedRows; ++i )
            {
                for ( int j = newLeft; j <= newRight; ++j )
                {
                    if ( currentRange.contains( i, j ) && ( overlapRange == null || !overlapRange.contains( i, j ) ) )
                        t.invalidateCell( i, j );
                }

                for ( int j = 0; j < t.fixedColumns; ++j )
                {
                    if ( currentRange.contains( i, j ) && ( overlapRange == null || !overlapRange.contains( i, j ) ) )
                        t.invalidateCell( i, j );
                }
            }
        }

        // The bounds are reset and recomputed, this time for rows and columns newly selected
        // outside the overlap.
        minRow = Integer.MAX_VALUE;
        maxRow = 0;
        minCol = Integer.MAX_VALUE;
        maxCol = 0;

        for ( i = newTop; i <= newBottom; ++i )
        {
            if ( overlapRange == null || !overlapRange.containsRow(i) )
            {
                if ( i < minRow )
                    minRow = i;

                if ( i > maxRow )
                    maxRow = i;
            }
        }

        for ( i = newLeft; i <= newRight; ++i )
        {
            if ( overlapRange == null || !overlapRange.containsColumn(i) )
            {
                if ( i < minCol )
                    minCol = i;

                if ( i > maxCol )
                    maxCol = i;
            }
        }

        // Same block choice as the removal pass, applied to the newly selected band. The spans in
        // the strip calls come from previousRange.
        if ( factory != null )
        {
            if ( maxRow >= minRow && minCol == Integer.MAX_VALUE )
            {
                factory.invalidate( minRow, previousRange.startCol, maxRow, previousRange.endCol );
            }
            else if ( maxCol >= minCol && minRow == Integer.MAX_VALUE )
            {
                factory.invalidate( previousRange.startRow, minCol, previousRange.endRow, maxCol );
            }
            else if ( maxRow >= minRow && maxCol >= minCol )
            {
                factory.invalidate( minRow, minCol, maxRow, maxCol );
                factory.invalidate( minRow, previousRange.startCol, maxRow, previousRange.endCol );
                factory.invalidate( previousRange.startRow, minCol, previousRange.endRow, maxCol );
            }
        }
    }


    /**
     * Empties the selection and passes each saved range, in order, to
     * SelectionUpdater.applySelection. If t is not showing, the list stays empty and only
     * selectionDirty is set. An empty selection returns at once.
     */
    public static void rebuildRanges( EditorModel t )
    {
        if ( t.selection.size() == 0 )
            return;

        // The clone must be taken before clearing so the loop still has the old ranges.
        Vector elements = (SpanList)t.selection.clone();
        t.selection.removeAllElements();

        if ( !t.showing )
        {
            t.selectionDirty = true;
            return;
        }

        for ( int i = 0; i < elements.size(); ++i )
        {
            SelectionUpdater.applySelection( (GridView)t, new CellRange( (Range)elements.elementAt(i) ) );
        }
    }


    /**
     * Returns true when any range selects (row, col). A range counts if it overlaps the merged
     * region there, contains the cell, or is a whole-row or whole-column range matching a header
     * cell. An empty selection gives false.
     */
    public static boolean hitTest(EditorModel t, int row, int col)
    {
        if (t.selection.size() > 0)
        {
            for ( int i = 0; i < t.selection.size(); ++i )
            {
                hitRange = (Range)t.selection.elementAt( i );
                // The -999 reset keeps a region from an earlier call from being reused when
                // getRegion finds none.
                spanRange.set(-999, -999, -999, -999);
                t.mergedCells.getRegion(row, col, spanRange, null);

                if ( spanRange.intersects( hitRange ) )
                    return true;

                if (hitRange.contains(row, col))
                    return true;

                // A row header counts as selected when a whole-row range covers that row; the next
                // test does the same for column headers.
                if ( EditorModel.isRowHeader(row, col) && hitRange.endCol == Integer.MAX_VALUE && hitRange.coversRow(row) )
                    return true;

                if ( EditorModel.isColumnHeader(row, col) && hitRange.endRow == Integer.MAX_VALUE && hitRange.coversColumn(col) )
                    return true;
            }

            return false;
        }
        else
        {
            return false;
        }
    }


    /**
     * Removes every earlier range equal to the last one. It walks backward so a removal never
     * shifts indices still to be visited. Example: [A, B, A] becomes [B, A]. Fewer than two
     * ranges: nothing changes.
     */
    public static void removeDuplicateRanges(EditorModel t)
    {
        int size;
        if ( ( size = t.selection.size() ) < 2 )
            return;

        Range last = (Range)t.selection.lastElement();

        for ( int i = size-2; i >= 0; --i )
        {
            if ( last.equals( t.selection.elementAt(i) ) )
                t.selection.removeElementAt(i);
        }
    }

    /**
     * Redirects a merged cell to its anchor (any findAnchor result other than -999), then
     * invalidates it unless an excluded range contains it. Exclusion is tested after the redirect,
     * so a merged area is judged by its anchor cell.
     */
    private static void selectCellExcluding( EditorModel t, int row, int col, Range[] excluded )
    {
        if ( t.mergedCells.regions.size() > 0 )
        {
            GridPoint anchor = new GridPoint();

            if ( t.mergedCells.findAnchor(row, col, anchor) != -999 )
            {
                row = anchor.row;
                col = anchor.col;
            }
        }

        if ( excluded != null )
        {
            for ( int i = 0; i < excluded.length; ++i )
            {
                if ( excluded[i].contains( row, col ) )
                    return;
            }
        }

        t.invalidateCell( row, col );
    }
    
    /**
     * Invalidates the visible and fixed parts of range, cell by cell, skipping cells inside
     * excludedList. With no visible range it does nothing.
     */
    private static void selectRangeExcluding( EditorModel t, Range range, SpanList excludedList )
    {
        Range visible;

        if ( ( visible = t.getVisibleRange() ) == null )
            return;

        int top = visible.startRow;
        int bottom = visible.endRow;
        int left = visible.startCol;
        int right = visible.endCol;

        Range[] excluded = null;

        // The list is copied to an array once, not looked up per cell.
        if ( excludedList != null && excludedList.size() > 0 )
        {
            excluded = new Range[ excludedList.size() ];
            excludedList.copyInto(excluded);
        }

        // A whole-row range repaints its row headers, fixed rows first and then visible rows.
        if ( range.endCol == Integer.MAX_VALUE )
        {
            for ( int i = 0; i < t.fixedRows; ++i )
            {
                if ( range.coversRow(i) )
                    selectCellExcluding( t, i, -1, excluded );
            }

            for ( int i = top; i <= bottom; ++i )
            {
                if ( range.coversRow(i) )
                    selectCellExcluding( t, i, -1, excluded );
            }
        }

        if ( range.endRow == Integer.MAX_VALUE )
        {
            for ( int i = 0; i < t.fixedColumns; ++i )
            {
                if ( range.coversColumn(i) )
                    selectCellExcluding( t, -1, i, excluded );
            }

            for ( int i = left; i <= right; ++i )
            {
                if ( range.coversColumn(i) )
                    selectCellExcluding( t, -1, i, excluded );
            }
        }

        Range region;
        int j;

        // A range lying on header row -1 repaints the column-header cells it contains.
        if ( range.startRow == -1 && range.endRow == -1 )
        {
            for ( j = left; j <= right; ++j )
            {
                if ( range.contains( -1, j) )
                    selectCellExcluding( t, -1, j, excluded );
            }

            for ( j = 0; j < t.fixedColumns; ++j )
            {
                if ( range.contains( -1, j ) )
                    selectCellExcluding( t, -1, j, excluded );
            }
        }

        // A range lying on header column -1 repaints the row-header cells it contains.
        if ( range.startCol == -1 && range.endCol == -1 )
        {
            for ( j = top; j <= bottom; ++j )
            {
                if ( range.contains(j, -1) )
                    selectCellExcluding( t, j, -1, excluded );
            }

            for ( j = 0; j < t.fixedRows; ++j )
            {
                if ( range.contains(j, -1) )
                    selectCellExcluding( t, j, -1, excluded );
            }
        }

        // Body cells, in visible columns and in fixed columns, for the visible rows and then the
        // fixed rows.
        for ( int i = top; i <= bottom; ++i )
        {
            for ( j = left; j <= right; ++j )
            {
                if ( range.contains( i, j ) )
                    selectCellExcluding( t, i, j, excluded );
            }

            for ( j = 0; j < t.fixedColumns; ++j )
            {
                if ( range.contains( i, j ) )
                    selectCellExcluding( t, i, j, excluded );
            }
        }

        for ( int i = 0; i < t.fixedRows; ++i )
        {
            for ( j = left; j <= right; ++j )
            {
                if ( range.contains( i, j ) )
                    selectCellExcluding( t, i, j, excluded );
            }

            for ( j = 0; j < t.fixedColumns; ++j )
            {
                if ( range.contains( i, j ) )
                    selectCellExcluding( t, i, j, excluded );
            }
        }

        // Each merged region touching range has its anchor repainted even outside the visible
        // window, unless that anchor is hidden.
        for ( j = 0; j < t.mergedCells.regions.size(); ++j )
        {
            region = (Range)t.mergedCells.regions.elementAt(j);

            if ( range.intersects(region) && !t.isHiddenCell( region.startRow, region.startCol ) )
                selectCellExcluding( t, region.startRow, region.startCol, excluded );
        }
    }

    /**
     * Repaints the cells that differ between the selection and added. Example: selection rows 1..3
     * and added rows 3..5 repaint rows 1..2, then rows 4..5, and row 3 in neither pass. added is
     * not merged into t.selection here. An empty selection forwards each added range to
     * SelectionUpdater instead.
     */
    public static void applySelection( EditorModel t, SpanList added )
    {
        Object[] addedRanges = null;

        if ( added != null && added.size() > 0 )
            addedRanges = added.getElements();

        if ( t.selection.size() == 0 )
        {
            if ( addedRanges != null )
            {
                for ( int i = 0; i < addedRanges.length; ++i )
                {
                    SelectionUpdater.applySelection( (GridView)t, new CellRange( (Range)addedRanges[i] ) );
                }
            }

            return;
        }

        // While hidden, only the dirty flag is set and nothing is repainted.
        if ( !t.showing )
        {
            t.selectionDirty = true;
            return;
        }

        Range range;

        for ( int i = 0; i < t.selection.size(); ++i )
        {
            range = (Range)t.selection.elementAt(i);
            selectRangeExcluding( t, range, added );
        }

        if ( addedRanges != null )
        {
            for ( int i = 0; i < addedRanges.length; ++i )
            {
                range = (Range)addedRanges[i];
                selectRangeExcluding( t, range, t.selection );
            }
        }
    }

    /**
     * Trims the selection to what the mode allows and replaces t.selection with a new list.
     * Example: selectionType 1 with mode 1 keeps only the first range, widened to columns
     * 0..MAX_VALUE. Any mode other than 0, 1 or 2 keeps every range.
     */
    public static void normalizeRanges(EditorModel t)
    {
        if ( t.selection.size() == 0 )
            return;

        int mode = t.selectionMode;
        int count = t.selection.size();

        // This mapping makes selectionType 1 keep the first range whole instead of collapsing it
        // to one cell.
        if ( t.selectionType == 1 && mode == 1 )
            mode = 2;

        switch (mode)
        {
            case 0:
                t.selection.removeAllElements();
                return;
            // Keeps the first range only, clears everything if it does not start on a data cell,
            // otherwise collapses it to its start cell, then falls through to case 2.
            case 1:
                count = 1;

                Range first = (Range)t.selection.firstElement();

                if ( !EditorModel.isDataCell(first.startRow, first.startCol) )
                {
                    t.selection.removeAllElements();
                    return;
                }

                first.endRow = first.startRow;
                first.endCol = first.startCol;
            case 2:
                count = 1;
        }

        SpanList ranges = new SpanList(count);

        for ( int i = 0; i < count; ++i )
        {
            ranges.addElement( t.selection.elementAt(i) );

            // For selectionType 1, each kept range spans all columns.
            if ( t.selectionType == 1 )
            {
                ( (Range)ranges.lastElement() ).startCol = 0;
                ( (Range)ranges.lastElement() ).endCol = Integer.MAX_VALUE;
            }
        }

        t.selection = ranges;
    }

    /**
     * Passes every range to SelectionUpdater in order without clearing the list first. The size is
     * read once before the loop.
     */
    public static void applyAllRanges( EditorModel t )
    {
        Vector ranges = t.selection;
        int size = ranges.size();

        for ( int i = 0; i < size; ++i )
        {
            SelectionUpdater.applySelection( (GridView)t, new CellRange( (Range)ranges.elementAt(i) ) );
        }
    }

    /**
     * x is the column and y the row, the reverse of the EditorModel methods above. When lookup
     * returns anything other than -999, the cell it writes into p is repainted instead of (x, y).
     * When gv.selection.ranges is empty, lookup is skipped.
     */
    private static void selectCell(GridView gv, int x, int y, CellPoint p) {
        if (gv.selection.ranges.size() == 0) {
            gv.repaintCell(x, y);
            return;
        }

        if (gv.selection.lookup(x, y, p) != -999) {
            gv.repaintCell(p.col, p.row);
        } else {
            gv.repaintCell(x, y);
        }
    }

    /**
     * Same pattern as SelectionUpdater: range walks that repaint individual cells and headers.
     */
    public static void applyHeaderSelection(GridView gv, int index) {
        // resolveRows and resolveColumns fill this as output.
        CellRange range = new CellRange();
        int y1, y2;

        // Nothing is repainted while the grid is not visible.
        if (!gv.isVisible()) {
            return;
        }

        // For -998 and -997 the rows come from resolveRows. Any other index is used as a single
        // row after a check against the row count, and the method stops if that check fails.
        if (index == -998 || index == -997) {
            if (!gv.resolveRows(range)) {
                return;
            }
            y1 = range.row1;
            y2 = range.row2;
        } else {
            // Example: index 4 with 10 rows gives y1 = y2 = 4; index 10 returns here.
            if (index < 0 || index >= gv.getRowCount()) {
                return;
            }
            y1 = y2 = index;
        }

        // One CellPoint is reused as the lookup output for every selectCell call.
        CellPoint p = new CellPoint();

        // Repaint the row headers unless the index is -997.
        if (index != -997) {
            for (int i = y1; i <= y2; i++) {
                selectCell(gv, -1, i, p);
            }
            // Index -998 also repaints the frozen row headers.
            if (index == -998) {
                for (int i = 0; i < gv.frozenRowCount; i++) {
                    selectCell(gv, -1, i, p);
                }
            }
        }

        // Columns always come from resolveColumns. If it fails, the row headers already repainted
        // stay repainted and nothing else is done.
        if (!gv.resolveColumns(range)) {
            return;
        }
        int x1 = range.col1;
        int x2 = range.col2;

        for (int i = x1; i <= x2; i++) {
            selectCell(gv, i, -1, p);
        }
        // Frozen column headers are repainted on every call that gets this far.
        for (int i = 0; i < gv.frozenColumnCount; i++) {
            selectCell(gv, i, -1, p);
        }

        // Handle all cells
        for (int i = y1; i <= y2; i++) {
            for (int j = x1; j <= x2; j++) {
                selectCell(gv, j, i, p);
            }
        }

        // Handle cells in the frozen columns, or else in the frozen rows
        if (gv.frozenColumnCount > 0) {
            for (int i = y1; i <= y2; i++) {
                for (int j = 0; j < gv.frozenColumnCount; j++) {
                    selectCell(gv, j, i, p);
                }
            }
        } else if (gv.frozenRowCount > 0) {
            // Frozen-row cells are repainted only for -998 and -997, and only when there are no
            // frozen columns.
            if (index == -998 || index == -997) {
                for (int i = 0; i < gv.frozenRowCount; i++) {
                    for (int j = x1; j <= x2; j++) {
                        selectCell(gv, j, i, p);
                    }
                }
            }
        }
    }
}
