package unnamed;

// this follows row,col add/subtract to update cell ranges
//
public class RangeShifter
{
    /**
     * Maps an index after a block of count entries at start moves toward end. Moving back (start
     * > end), the block begins at end. Moving forward, it ends just before end. E.g. start=2,
     * count=2, end=7: 2,3 become 5,6 and 4..6 become 2..4.
     */
    public static int shiftIndex(int position, int start,
                                          int count, int end)
    {
        if (start > end)
        {
            if (position >= end && position < start)
            { position += count; }
            else if (position >= start && position < start + count)
            { position -= start - end; }
        }
        else
        {
            if (position >= start + count && position < end)
            { position -= count; }
            else if (position >= start && position < start + count)
            {
                position += end - start - count;
            }
        }
        return (position);
    }

    /**
     * Swaps index1 and index2; any other index is returned unchanged.
     */
    public static int swapIndex(int index, int index1, int index2)
    {
        if (index == index1)
        { return (index2); }
        else if (index == index2)
        { return (index1); }
        return (index);
    }

    /**
     * direction > 0 inserts delta rows at row; anything else removes delta rows starting at row.
     * E.g. row=3, delta=2: inserting turns 2..4 into 2..6, removing turns 4..8 into 3..6.
     */
    public static void shiftRowSpans(EditorModel editor,
                                              int row,
                                              int delta, int direction)
    {
        if (editor.selection.size() == 0)
        { return; }
        boolean needRebuild = false;
        // make a copy, adjust ranges to be rebuilt
        SpanList newBH = (SpanList)editor.selection.clone();
        // Walks backwards so removeElementAt does not skip the range after a removed one.
        for (int i = newBH.size() - 1; i >= 0; i--)
        {
            Range br = (Range)newBH.elementAt(i);
            int startRow = br.startRow;
            int endRow = br.endRow;
            // Ranges with a MAX_VALUE bound keep both bounds and do not by themselves trigger a
            // rebuild.
            if (startRow == Integer.MAX_VALUE ||
                    endRow == Integer.MAX_VALUE)
            { continue; }
            if (direction > 0)
            {
                // insert : positions at row and after shift down,
                // else no effect
                if (startRow >= row)
                { br.startRow += delta; }
                if (endRow >= row)
                { br.endRow += delta; }
            }
            else
            {
                // remove : positions within row range are removed,
                // those below shift up,
                // those above no effect
                if (startRow >= row && startRow < row + delta &&
                        endRow >= row && endRow < row + delta)
                { newBH.removeElementAt(i); }
                else
                {
                    // a bound inside the removed rows moves to the nearest row the range keeps
                    if (startRow >= row + delta)
                    { br.startRow -= delta; }
                    else if (startRow >= row)
                    { br.startRow = (endRow > startRow) ? row : row - 1; }
                    if (endRow >= row + delta)
                    { br.endRow -= delta; }
                    else if (endRow >= row)
                    { br.endRow = (startRow > endRow) ? row : row - 1; }
                }
            }
            needRebuild = true;
        }
        if (needRebuild)
        {
            // Ranges are rebuilt before the adjusted copy is installed; a copy left empty is not
            // installed.
            SelectionHelper.rebuildRanges(editor);
            if (newBH.size() > 0)
            {
                editor.selection = newBH;
                SelectionHelper.applySelection(editor, null);
            }
        }
    }

    /**
     * Column twin of shiftRowSpans, with the same insert and removal rules applied to columns.
     */
    public static void shiftColSpans(EditorModel editor,
                                              int col,
                                              int delta, int direction)
    {
        if (editor.selection.size() == 0)
        { return; }
        boolean needRebuild = false;
        // make a copy, adjust ranges to be rebuilt
        SpanList newBH = (SpanList)editor.selection.clone();
        for (int i = newBH.size() - 1; i >= 0; i--)
        {
            Range br = (Range)newBH.elementAt(i);
            int startCol = br.startCol;
            int endCol = br.endCol;
            if (startCol == Integer.MAX_VALUE ||
                    endCol == Integer.MAX_VALUE)
            { continue; }
            if (direction > 0)
            {
                // insert : positions at col and after shift right,
                // else no effect
                if (startCol >= col)
                { br.startCol += delta; }
                if (endCol >= col)
                { br.endCol += delta; }
            }
            else
            {
                // remove : positions within col range are removed,
                // those to the right shift left,
                // those to the left no effect
                if (startCol >= col && startCol < col + delta &&
                        endCol >= col && endCol < col + delta)
                { newBH.removeElementAt(i); }
                else
                {
                    // a bound inside the removed columns moves to the nearest column the range keeps
                    if (startCol >= col + delta)
                    { br.startCol -= delta; }
                    else if (startCol >= col)
                    { br.startCol = (endCol > startCol) ? col : col - 1; }
                    if (endCol >= col + delta)
                    { br.endCol -= delta; }
                    else if (endCol >= col)
                    { br.endCol = (startCol > endCol) ? col : col - 1; }
                }
            }
            needRebuild = true;
        }
        if (needRebuild)
        {
            SelectionHelper.rebuildRanges(editor);
            if (newBH.size() > 0)
            {
                editor.selection = newBH;
                SelectionHelper.applySelection(editor, null);
            }
        }
    }

    public static void shiftCellRows(EditorModel editor,
                                              int row, int delta,
                                              int direction)
    {
        // Cell spans are shifted in place; only the start row decides, and an end of MAX_VALUE is
        // kept as it is.
        if (editor.spanIndex.ranges == null ||
                editor.spanIndex.ranges.size() == 0)
        { return; }
        for (int i = 0; i < editor.spanIndex.ranges.size(); i++)
        {
            Range cr = (Range)editor.spanIndex.ranges.elementAt(i);
            int startRow = cr.startRow;
            int endRow = cr.endRow;
            // A bound of -998 or -997 leaves the range as it is.
            if (startRow == -998 ||
                    startRow == -997 ||
                    endRow == -998 ||
                    endRow == -997)
            { continue; }
            // Insert moves only ranges starting at or after row. Removal marks a start inside the
            // removed rows with -999 and moves later ranges back by delta. Ranges starting before
            // row stay put even if they reach into it.
            if (direction > 0)
            {
                // insert : positions at row and after shift down,
                // else no effect
                if (startRow >= row)
                {
                    cr.startRow += delta;
                    if (cr.endRow != Integer.MAX_VALUE)
                    { cr.endRow += delta; }
                }
            }
            else
            {
                // remove : positions within row range are removed,
                // those below shift up,
                // those above no effect
                if (startRow >= row && startRow < row + delta)
                { cr.startRow = -999; }
                else if (startRow >= row + delta)
                {
                    cr.startRow -= delta;
                    if (cr.endRow != Integer.MAX_VALUE)
                    { cr.endRow -= delta; }
                }
            }
        }
        // Runs on every call that gets past the empty check, even when no range changed.
        editor.spanIndex.rebuild();
    }

    /**
     * Column twin of shiftCellRows, with the same rules applied to start and end columns.
     */
    public static void shiftCellCols(EditorModel editor,
                                              int col, int delta,
                                              int direction)
    {
        if (editor.spanIndex.ranges.size() == 0)
        { return; }
        for (int i = 0; i < editor.spanIndex.ranges.size(); i++)
        {
            Range cr = (Range)editor.spanIndex.ranges.elementAt(i);
            int startCol = cr.startCol;
            int endCol = cr.endCol;
            if (startCol == -998 ||
                    startCol == -997 ||
                    endCol == -998 ||
                    endCol == -997)
            { continue; }
            if (direction > 0)
            {
                // insert : positions at col and after shift right,
                // else no effect
                if (startCol >= col)
                {
                    cr.startCol += delta;
                    if (cr.endCol != Integer.MAX_VALUE)
                    { cr.endCol += delta; }
                }
            }
            else
            {
                // remove : positions within col range are removed,
                // those to the right shift left,
                // those to the left no effect
                if (startCol >= col && startCol < col + delta)
                { cr.startCol = -999; }
                else if (startCol >= col + delta)
                {
                    cr.startCol -= delta;
                    if (cr.endCol != Integer.MAX_VALUE)
                    { cr.endCol -= delta; }
                }
            }
        }
        editor.spanIndex.rebuild();
    }


    public static void shiftRows(EditorModel editor, int row, int delta,
                                          int eventType)
    {
        // eventType 3 means insert; every other value is treated as removal.
        int direction;
        // convert insert/delete to +/-
        if (eventType == 3)
        { direction = 1; }
        else
        { direction = -1; }
        // adjust value cell rows (they belong only to a column and have no
        // reference to their row position)
        for (int i = 0; i < editor.entryLists.size(); i++)
        {
            CellList cl = (CellList)editor.entryLists.elementAt(i);
            EntryOps.shiftColumnEntries(cl, row, delta, direction);
        }
        // Order is column entry lists, then block highlights, then cell spans.
        shiftRowSpans(editor, row, delta, direction);
        shiftCellRows(editor, row, delta, direction);
    }

    public static void shiftCols(EditorModel editor, int col,
                                          int delta, int eventType)
    {
        // eventType 4 means insert; every other value is treated as removal.
        int direction;
        // convert insert/delete to +/-
        if (eventType == 4)
        { direction = 1; }
        else
        { direction = -1; }
        for (int i = 0; i < editor.entryLists.size(); i++)
        {
            CellList cl = (CellList)editor.entryLists.elementAt(i);
            EntryOps.shiftRowEntries(cl, col, delta, direction);
        }
        shiftColSpans(editor, col, delta, direction);
        shiftCellCols(editor, col, delta, direction);
    }
}
