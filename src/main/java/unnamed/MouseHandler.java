/*
 * Moves the editor's cursor in response to a tap and redraws the cell marks it leaves and reaches.
 * processTap picks the target cell from the press point or the current cursor, steps right past an
 * invalid cell and lets move listeners adjust it. It then hands the cell to moveCursor and
 * announces the tap with an InputEvent. moveCursor snaps the target to its span, validates it,
 * notifies listeners, clears the old mark through repaintCursorMark and updates the caret. It then
 * writes cursorRow and cursorCol, the state all three methods share.
 */
package unnamed;

import java.awt.Component;

public class MouseHandler
{
    public static void processTap(EditorModel editor, boolean extendSelection)
    {
        // A cursorRow of -996 ends the tap with no move and no events.
        if (editor.cursorRow == -996)
        { return; }
        int row, col;
        // With cursorRow -999 the target comes from the press coordinates; otherwise the current
        // cursor cell is reused.
        if (editor.cursorRow == -999)
        {
            row = editor.toRow(editor.pressInfo.y);
            col = editor.toCol(editor.pressInfo.x);
        }
        else
        {
            row = editor.cursorRow;
            col = editor.cursorCol;
        }
        if (!editor.isValidCell(row, col))
        {
            // An invalid target is replaced by the cell NavigationHelper finds to its RIGHT; if no
            // such cell exists, the tap ends.
            GridPoint p = NavigationHelper.navigate(editor,
                                                                "RIGHT",
                                                                row, col);
            if (p == null)
            { return; }
            row = p.row;
            col = p.col;
        }
        if (editor.moveListeners != null)
        {
            // Move listeners may rewrite ev.row and ev.col, so the values read back after firing
            // become the target.
            PositionEvent ev =
                new PositionEvent(editor,
                                   -999,
                                   -999,
                                   row, col, null);
            editor.fireEvent(ev);
            row = ev.row;
            col = ev.col;
        }
        if (editor.selectionMode == 0)
        { extendSelection = false; }
        moveCursor(editor, row, col, extendSelection, null);
        // This type 2 event is fired even when moveCursor refused the cell, since its result is
        // ignored.
        if (editor.eventListeners != null)
        { editor.fireEvent(new InputEvent(editor,
                                                       2,
                                                       row, col, null)); }
    }

    /**
     * Does nothing when the editor is selectable or the cell is not visible. For a spanned cell
     * the caret is redrawn over the selected range; otherwise it uses the cell's own range. In a
     * single row or column grid, cursorRow is set to -999 instead and only the cell is repainted.
     */
    public static void repaintCursorMark(EditorModel editor, int row, int col)
    {
        if (editor.isSelectable() || !editor.isCellVisible(row, col))
        { return; }
        if (editor.rowCount > 1 && editor.colCount > 1)
        {
            if (editor.isSpanned(row, col))
            { CaretUpdater.update(editor,
                                     null, row, col, editor.getSelectedRange()); }
            else
            { CaretUpdater.update(editor,
                                     null, row, col,
                                     editor.getCellRange(row, col)); }
        }
        else
        {
            editor.cursorRow = -999;
            editor.repaintCell(row, col);
        }
    }

    /**
     * Returns false with no event or state change when the target is out of bounds or invalid;
     * otherwise true. A cell inside a span is first replaced by the point findSpan writes into pt.
     */
    public static boolean moveCursor(EditorModel editor,
                                          int row, int col,
                                          boolean extendSelection,
                                          String action)
    {
        if (editor.spanIndex.spans.size() > 0)
        {
            GridPoint pt = new GridPoint();
            if (editor.spanIndex.findSpan(row, col,
                                               pt) != -999)
            {
                row = pt.row;
                col = pt.col;
            }
        }
        if (!editor.isInBounds(row, col))
        { return (false); }
        if (!editor.isValidCell(row, col))
        { return (false); }
        // Type 1 is fired for every action except PRESS, a null action included, before the cursor
        // fields change.
        if (action == null ||
                (action != null && !action.equals("PRESS")))
        {
            if (editor.eventListeners != null)
            {
                editor.fireEvent(new InputEvent(editor,
                                                             1,
                                                             row, col,
                                                             action));
            }
        }
        int oldRow = editor.cursorRow;
        int oldCol = editor.cursorCol;
        boolean posChanged = false;
        if (oldRow != row || oldCol != col)
        {
            // The old cell is handled while cursorRow and cursorCol still hold it. A -999 that
            // repaintCursorMark writes into cursorRow is overwritten just below.
            repaintCursorMark(editor, oldRow, oldCol);
            Component editComp = CellEditorFactory.getEditor(editor,row, col);
            if (editComp != null)
            { editComp.requestFocus(); }
            CaretUpdater.update(editor,
                                     null, row, col,
                                     editor.getActiveRange());
            posChanged = true;
        }
        editor.cursorRow = row;
        editor.cursorCol = col;
        // The old cell is repainted only after cursorRow and cursorCol already point at the new
        // cell.
        if (posChanged)
        { editor.repaintCell(oldRow, oldCol); }
        return (true);
    }

}
