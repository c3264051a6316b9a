/*
 * Drives the spreadsheet editor in Robolectric the way a user would and checks what its actions
 * leave behind. Each test writes a small workbook with Apache POI into a temporary folder and
 * opens it through an intent. It then taps cells by sending touch events at their rectangles,
 * clicks tool bar views and presses dialog buttons by their text. The checks read the table's
 * formatted text, the POI cells behind the table, or a workbook read back from the path that the
 * save toast reports. `activity` and `table` are replaced by every `start`, so `cell`, `text`,
 * `workbook` and `shownSheet` always refer to the screen started last.
 */
package com.bin.david.smarttable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.bin.david.smarttable.utils.EditorHelper;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.function.Predicate;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The spreadsheet editor's jobs, driven as a user does: taps on the table, the tool bar, dialogs. */
@RunWith(RobolectricTestRunner.class)
public class POIExcelModeActivityTest {
    /**
     * Holds the source workbooks and the unsupported text file; JUnit deletes the folder after
     * each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Set by `start` and by the unsupported-file check; the helpers below read it.
     */
    private POIExcelModeActivity activity;
    private SmartTable<Cell> table;

    /**
     * Runs the tasks queued on the main looper, so work posted by a click or a text change
     * finishes before the next assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A workbook whose rows hold the given values (String or Double). */
    private File book(String name, Object[]... rows) throws Exception {
        // The extension picks the format: a name ending in ".xls" gets an HSSF workbook and any
        // other name, such as "a.xlsx", gets XSSF.
        File file = new File(tmp.getRoot(), name);
        try (Workbook wb = name.endsWith(".xls") ? new HSSFWorkbook() : new XSSFWorkbook();
             FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = wb.createSheet("表一");
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    Object v = rows[r][c];
                    // A null value creates no cell, which leaves a gap in the row; the
                    // missing-cell test relies on this for column 2.
                    if (v == null) continue;
                    // Doubles become numeric cells and Booleans boolean cells; any other value is
                    // cast to String, so another type would throw ClassCastException.
                    if (v instanceof Double) row.createCell(c).setCellValue((Double) v);
                    else if (v instanceof Boolean) row.createCell(c).setCellValue((Boolean) v);
                    else row.createCell(c).setCellValue((String) v);
                }
            }
            // The workbook is written while both resources are still open; the try block then
            // closes the stream and the workbook.
            wb.write(out);
        }
        return file;
    }

    private static Workbook read(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            // WorkbookFactory detects HSSF or XSSF from the content, so `.xls` and `.xlsx` saves
            // read back the same way; callers close the returned workbook.
            return WorkbookFactory.create(in);
        }
    }

    /**
     * An edit launch carries just these two extras; the `.xls` case in the open test starts from a
     * VIEW intent's data Uri instead.
     */
    private Intent edit(File file) {
        return new Intent(app, POIExcelModeActivity.class).putExtra("path", file.getPath())
                .putExtra("mode", POIExcelModeActivity.MODE_EDIT);
    }

    private void start(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(POIExcelModeActivity.class, intent).setup().get();
        table = activity.findViewById(R.id.table);
        // Waiting until the table has data lets every helper below call getTableData() without a
        // null check.
        com.torvato.lib_base.TestSupport.waitUntil(() -> table.getTableData() != null);
    }

    private void startNew() throws Exception {
        // A plain host activity stands in for the caller, so the test follows the intent that
        // EditorHelper.createExcel really starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditorHelper.createExcel(host);
        start(shadowOf(host).getNextStartedActivity());
    }

    private void tap(int row, int col) {
        // Both events use the centre of the cell's rectangle and the same timestamp, so the table
        // sees a tap with no movement that lands inside that cell.
        Rect r = table.getCellRect(row, col);
        long t = SystemClock.uptimeMillis();
        table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        idle();
    }

    private void click(int id) {
        // performClick runs the listener directly; an id missing from the layout fails here with a
        // NullPointerException.
        activity.findViewById(id).performClick();
        idle();
    }

    private void type(String text) {
        // Setting the whole text at once stands in for typing, so the bar's listeners see a single
        // change per call.
        et().setText(text);
        idle();
    }

    private EditText et() {
        return activity.findViewById(R.id.et);
    }

    private Cell cell(int row, int col) {
        return table.getTableData().getData(row, col);
    }

    /** The workbook the editor holds now (a save reads it back from the file). */
    private Workbook workbook() {
        // Reaches the workbook through A1, so it needs a cell at row 0, column 0 of the shown
        // sheet.
        return cell(0, 0).getSheet().getWorkbook();
    }

    /** The name of the sheet the table shows. */
    private String shownSheet() {
        return cell(0, 0).getSheet().getSheetName();
    }

    private String text(int row, int col) {
        TableData<Cell> data = table.getTableData();
        // Goes through the table's own format, so the result is what is drawn: a stored 2.0 reads
        // as "2" and 3.5 as "3.5".
        return data.getFormat().format(data.getData(row, col));
    }

    /** The path of the "已保存至文件：" toast after tapping save. */
    private String save() {
        click(R.id.iv_save);
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast must start with the prefix; everything after it is the saved file's path.
        assertTrue(toast, toast.startsWith("已保存至文件："));
        return toast.substring("已保存至文件：".length());
    }

    private static View find(View root, Predicate<View> test) {
        // Pre-order depth-first search: the root is tested first, then each child subtree in
        // order, and the first match wins.
        if (test.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View withText(View root, String text) {
        // contentEquals compares against any CharSequence, so styled or spanned text still
        // matches.
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** Clicks the view showing text (or its nearest clickable parent). */
    private static void press(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Searching from the decor view covers the dialog's title, message, custom content and
        // buttons.
        return dialog.getWindow().getDecorView();
    }

    /** An item view of a RecyclerView of the screen. */
    private View item(int recyclerId, int position) {
        RecyclerView rv = activity.findViewById(recyclerId);
        // findViewByPosition returns only laid-out items, so the position must be on screen.
        return rv.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void newSpreadsheetTakesTypingAndSaves() throws Exception {
        startNew();
        // A new spreadsheet starts with 50 rows and 26 columns, A through Z.
        assertEquals(50, table.getTableData().getLineSize());
        assertEquals(26, table.getTableData().getColumns().size());
        tap(0, 0);
        type("标题");
        // Each tap selects a cell and moves the bar to it, so the second `type` writes to B3 and
        // leaves A1 as it is.
        tap(2, 1);
        type("42");
        String path = save();
        assertTrue(path, path.endsWith(".xlsx"));
        try (Workbook wb = read(path)) {
            assertEquals("标题", wb.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
            // Typing into a new blank cell stores text: "42" is read back with getStringCellValue,
            // not as a number.
            assertEquals("42", wb.getSheetAt(0).getRow(2).getCell(1).getStringCellValue());
        }
    }

    @Test
    public void opensXlsAndXlsxAsWorkingCopiesAndRefusesOtherFiles() throws Exception {
        File xlsx = book("a.xlsx", new Object[]{"名称", 3.5});
        start(edit(xlsx));
        assertEquals("名称", text(0, 0));
        assertEquals("3.5", text(0, 1));
        String copy = save();
        // The save path differs from the source path, so the editor writes to a working copy and
        // leaves the opened file unchanged.
        assertNotEquals(xlsx.getPath(), copy);
        assertTrue(copy.endsWith(".xlsx"));

        File xls = book("b.xls", new Object[]{"旧表", 2.0});
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(xls), "application/vnd.ms-excel");
        // The package manager resolves a VIEW of an Excel MIME type to this activity, which shows
        // that the manifest declares the filter.
        assertEquals(POIExcelModeActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(view, 0).get(0).activityInfo.name);
        // setClass keeps the data Uri and type, so the file is found through the Uri alone,
        // without the "path" extra.
        start(view.setClass(app, POIExcelModeActivity.class));
        assertEquals("旧表", text(0, 0));
        assertEquals("2", text(0, 1));
        // The copy keeps the source format, so an `.xls` source saves as `.xls`.
        assertTrue(save().endsWith(".xls"));

        // `start` is not used because the table never gets data here; the test checks only the
        // toast and that the activity finishes.
        activity = Robolectric.buildActivity(POIExcelModeActivity.class, edit(tmp.newFile("c.txt"))).setup().get();
        assertEquals("不支持该文件", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectedCellShowsInTheBarAndTypingChangesIt() throws Exception {
        start(edit(book("e.xlsx", new Object[]{"名称", 3.5, true})));
        tap(0, 2);
        assertEquals("true", et().getText().toString());
        // Selecting a cell without typing leaves its type alone, so the boolean stays BOOLEAN even
        // though the bar shows "true".
        assertEquals(CellType.BOOLEAN, cell(0, 2).getCellTypeEnum());
        tap(0, 1);
        assertEquals("3.5", et().getText().toString());
        type("7.25");
        // Typing a number into a numeric cell keeps it NUMERIC and stores 7.25 as a double.
        assertEquals(CellType.NUMERIC, cell(0, 1).getCellTypeEnum());
        assertEquals(7.25, cell(0, 1).getNumericCellValue(), 0);
        tap(0, 0);
        assertEquals("名称", et().getText().toString());
        type("价格");
        // Text typed into a selected cell shows in the table at once, without a save.
        assertEquals("价格", text(0, 0));
    }

    @Test
    public void formulaFromThePresetListSumsTappedCells() throws Exception {
        // A1 holds the text "2", B1 the number 3.0, and C1 an empty string that becomes the
        // formula target.
        start(edit(book("f.xlsx", new Object[]{"2", 3.0, ""})));
        tap(0, 2);
        click(R.id.iv_fx);
        // C1 is tapped first so the formula goes there; the preset list then inserts "SUM()" into
        // the bar.
        press(dialogView(), "SUM()");
        tap(0, 0);
        tap(0, 1);
        // While a formula is being built, each tap adds the tapped cell's reference inside the
        // parentheses, separated by commas.
        assertEquals("SUM(A1,B1)", et().getText().toString());
        click(R.id.iv_confirm);
        assertEquals(CellType.FORMULA, cell(0, 2).getCellTypeEnum());
        // The expected "5" counts A1's text "2" together with B1's 3.0.
        assertEquals("5", text(0, 2));

        tap(0, 2);
        assertEquals("SUM(A1,B1)", et().getText().toString());
        click(R.id.et);
        // "SUM(A1" has no closing parenthesis, so confirming it must bring up the error dialog
        // instead of storing the formula.
        type("SUM(A1");
        click(R.id.iv_confirm);
        assertNotNull(withText(dialogView(), "您输入的公式内容有误"));
    }

    /** The paint a cell's text is drawn with; returns the fill colour drawn under it. */
    private int drawn(int row, int col, Paint paint) {
        FontStyle style = new FontStyle();
        // style() fills the FontStyle from the cell and returns the fill colour, and fillPaint
        // copies the font settings onto the paint.
        int fill = table.getTableData().getFormat().style(cell(row, col), style);
        style.fillPaint(paint);
        return fill;
    }

    @Test
    public void styleToolsChangeTheSelectedCellAndAreSaved() throws Exception {
        start(edit(book("s.xlsx", new Object[]{"甲", "乙"})));
        tap(0, 0);
        // The font style tab holds the four check boxes; the later asserts expect bold, italic,
        // underline and strike-through.
        click(R.id.rb_font_style);
        click(R.id.cb_jc);
        click(R.id.cb_qx);
        click(R.id.cb_xhx);
        click(R.id.cb_scx);
        click(R.id.rb_font_size);
        // Item 3 of the size list must show "9"; press climbs from that text to the clickable row.
        press(item(R.id.rv_font_size, 3), "9");
        click(R.id.rb_align);
        click(R.id.rb_align_right);
        click(R.id.rb_ts);
        item(R.id.rv_ts_color, 3).findViewById(R.id.rr_color).performClick();      // red
        click(R.id.rb_ztys);
        item(R.id.rv_ztys_color, 5).findViewById(R.id.rr_color).performClick();    // orange
        tap(0, 1);
        // B1 gets a white fill, so it serves as the plain cell to compare A1 against.
        click(R.id.image_white);

        Paint a1 = new Paint(), b1 = new Paint();
        // A1's fill is opaque red and B1's is opaque white, matching the two colour picks.
        assertEquals(0xFFFF0000, drawn(0, 0, a1));
        assertEquals(0xFFFFFFFF, drawn(0, 1, b1));
        assertEquals(Typeface.BOLD_ITALIC, a1.getTypeface().getStyle());
        assertTrue(a1.isUnderlineText() && a1.isStrikeThruText());
        assertEquals(Typeface.NORMAL, b1.getTypeface().getStyle());
        assertFalse(b1.isUnderlineText() || b1.isStrikeThruText());
        assertEquals(0xFFFF6600, a1.getColor());
        assertEquals(Paint.Align.RIGHT, a1.getTextAlign());
        // A size of 9 must draw smaller than B1's default size.
        assertTrue(a1.getTextSize() < b1.getTextSize());

        // The style must survive a save: the font index and colours are checked in the file read
        // back, not in the editor's copy.
        try (Workbook wb = read(save())) {
            CellStyle style = wb.getSheetAt(0).getRow(0).getCell(0).getCellStyle();
            Font font = wb.getFontAt(style.getFontIndex());
            assertTrue(font.getBold() && font.getItalic() && font.getStrikeout());
            assertEquals(Font.U_SINGLE, font.getUnderline());
            // Font height is read in points, so the 9 picked in the list is stored as 9 points.
            assertEquals(9, font.getFontHeightInPoints());
            assertEquals(IndexedColors.ORANGE.getIndex(), font.getColor());
            assertEquals(HorizontalAlignment.RIGHT, style.getAlignmentEnum());
            assertEquals(FillPatternType.SOLID_FOREGROUND, style.getFillPatternEnum());
            assertEquals(IndexedColors.RED.getIndex(), style.getFillForegroundColor());
            assertEquals(IndexedColors.WHITE.getIndex(), wb.getSheetAt(0).getRow(0).getCell(1).getCellStyle().getFillForegroundColor());
        }
    }

    @Test
    public void editsAfterTappingAMissingCellReachTheNextSave() throws Exception {
        // Column 2 has no cell: "合计" and 10.0 sit to its left and "备注" to its right.
        start(edit(book("r.xlsx", new Object[]{"合计", 10.0, null, "备注"})));
        tap(0, 2);      // created and saved at once, left of a filled cell
        // The cell that was just created is typed into first, and another cell is edited after it;
        // the save must contain both.
        type("见附表");
        tap(0, 0);
        type("总计");
        try (Workbook wb = read(save())) {
            assertEquals("见附表", wb.getSheetAt(0).getRow(0).getCell(2).getStringCellValue());
            assertEquals("总计", wb.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
        }
    }

    @Test
    public void editsAfterAColumnInsertReachTheNextSave() throws Exception {
        // Builds a single row, A1 and B1.
        start(edit(grid("i.xlsx", 1, 2)));
        // Opens the editing panel, which holds the row, column, merge and size tools.
        click(R.id.rb_bj);
        tap(0, 1);
        // A new empty column goes in left of B1, so B1 moves to column index 2, and A1 typed
        // afterwards must still be saved.
        click(R.id.tv_add_left_col);
        tap(0, 0);
        type("甲");
        try (Workbook wb = read(save())) {
            assertEquals("甲", wb.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
            assertEquals("B1", wb.getSheetAt(0).getRow(0).getCell(2).getStringCellValue());
        }
    }

    private File grid(String name, int rows, int cols) throws Exception {
        Object[][] values = new Object[rows][cols];
        // Each value names its own position, such as r = 1, c = 2 giving "C2"; one letter per
        // column limits this to 26 columns.
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++) values[r][c] = (char) ('A' + c) + "" + (r + 1);
        return book(name, values);
    }

    @Test
    public void rowsAndColumnsAreInsertedAndDeleted() throws Exception {
        // A 3 by 3 grid of A1 to C3 is edited in place so that every step can be checked by where
        // the names end up.
        start(edit(grid("g.xlsx", 3, 3)));
        click(R.id.rb_bj);
        tap(1, 1);
        // Inserts above row 1, so the rows become A1, empty, A2, A3.
        click(R.id.tv_add_top_row);
        assertEquals("", text(1, 0));
        assertEquals("A2", text(2, 0));
        tap(3, 0);
        // Selecting row 3 (A3) and adding below gives five rows with A3 still at index 3.
        click(R.id.tv_add_bottom_row);   // below the last row
        assertEquals(5, table.getTableData().getLineSize());
        assertEquals("A3", text(3, 0));
        tap(0, 1);
        // Inserts left of column 1, so the columns become A, empty, B, C.
        click(R.id.tv_add_left_col);
        assertEquals("", text(0, 1));
        assertEquals("B1", text(0, 2));
        tap(0, 2);
        // Inserts right of B1 at index 2, so the columns become A, B, empty, C, and C1 moves to
        // index 4.
        click(R.id.tv_add_right_col);
        assertEquals("B1", text(0, 2));
        assertEquals("", text(0, 3));
        assertEquals("C1", text(0, 4));
        tap(1, 0);
        // Deletes the empty row at index 1, so A2 moves back to index 1.
        click(R.id.tv_delete_row);
        assertEquals("A2", text(1, 0));
        tap(0, 1);
        // Deletes the empty column at index 1, leaving A, B, empty, C; C3 is then at row 2, column
        // 3.
        click(R.id.tv_delete_col);
        assertEquals("B1", text(0, 1));
        assertEquals("C3", text(2, 3));
    }

    @Test
    public void cellsMergeUnmergeAndResize() throws Exception {
        start(edit(grid("m.xlsx", 2, 2)));
        click(R.id.rb_bj);
        tap(0, 0);
        // In merge mode the next two taps give the corners, A1 and B2, of the range to merge.
        click(R.id.mergeCell);
        tap(0, 0);
        tap(1, 1);
        click(R.id.iv_confirm);
        press(dialogView(), "确定");
        assertNotNull(table.getTableData().getCellRange(1, 1));
        // B2 belongs to the range and is drawn with A1's rectangle; the POI sheet holds one merged
        // region.
        assertEquals(table.getCellRect(0, 0), table.getCellRect(1, 1));
        assertEquals(1, cell(0, 0).getSheet().getNumMergedRegions());

        tap(0, 0);
        // Unmerging from the range's top-left cell clears it both in the table and in the sheet.
        click(R.id.disMergeCell);
        assertNull(table.getTableData().getCellRange(1, 1));
        assertEquals(0, cell(0, 0).getSheet().getNumMergedRegions());

        tap(0, 0);
        int height = table.getCellRect(0, 0).height();
        click(R.id.cellSize);
        ((EditText) dialogView().findViewById(R.id.et_height)).setText("40");
        ((EditText) dialogView().findViewById(R.id.et_width)).setText("20");
        dialogView().findViewById(R.id.tv_confirm).performClick();
        // Height is given in points and width in characters: the width of 20 is stored as 20 * 256
        // = 5120, POI's unit of 1/256 of a character.
        assertEquals(40, cell(0, 0).getRow().getHeightInPoints(), 0);
        assertEquals(20 * 256, cell(0, 0).getSheet().getColumnWidth(0));
        // The taller row shows at once in the drawn cell rectangle.
        assertTrue(table.getCellRect(0, 0).height() > height);

        click(R.id.cellSize);
        ((EditText) dialogView().findViewById(R.id.et_width)).setText("");
        dialogView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("调整失败,请检查输入", ShadowToast.getTextOfLatestToast());
    }

    /** Long-presses the selected sheet tab and picks an action of its popup. */
    private void sheetAction(int position, String action) {
        // A long click on the sheet tab opens a popup; the idle lets it show before its content
        // view is searched.
        item(R.id.recyclerView, position).performLongClick();
        idle();
        press(shadowOf(app).getLatestPopupWindow().getContentView(), action);
    }

    @Test
    public void sheetsAreAddedSwitchedRenamedCopiedAndDeleted() throws Exception {
        start(edit(book("t.xlsx", new Object[]{"x"})));
        click(R.id.iv_new_sheet);
        // Adding a sheet gives the workbook a second sheet, switches the table to it and shows 50
        // blank rows.
        assertEquals(2, workbook().getNumberOfSheets());
        assertEquals(workbook().getSheetName(1), shownSheet());
        assertEquals(50, table.getTableData().getLineSize());

        // Clicking the first tab switches back, so A1 shows "x" again.
        item(R.id.recyclerView, 0).performClick();
        idle();
        assertEquals("x", text(0, 0));
        sheetAction(0, "重命名");
        ((EditText) find(dialogView(), v -> v instanceof EditText)).setText("数据");
        press(dialogView(), "确定");
        assertEquals("数据", workbook().getSheetName(0));
        assertEquals("数据", shownSheet());

        // Copying adds a third sheet and shows it.
        sheetAction(0, "复制");
        assertEquals(3, workbook().getNumberOfSheets());
        assertEquals(workbook().getSheetName(2), shownSheet());
        click(R.id.rb_bj);
        tap(0, 0);
        // The insert goes to the copy, which is now shown: "x" moves to row 1 there while the
        // first sheet's A1 still holds "x".
        click(R.id.tv_add_top_row);     // goes to the copy, the sheet shown
        assertEquals(workbook().getSheetName(2), shownSheet());
        assertEquals("x", text(1, 0));
        assertEquals("x", workbook().getSheetAt(0).getRow(0).getCell(0).getStringCellValue());

        sheetAction(2, "删除");
        assertEquals(2, workbook().getNumberOfSheets());
        // Deleting the shown copy first, then the blank sheet, returns the table to "数据".
        sheetAction(1, "删除");
        assertEquals(1, workbook().getNumberOfSheets());
        assertEquals("数据", shownSheet());
        // The last sheet cannot be deleted; the count stays at 1 and a toast says why.
        sheetAction(0, "删除");
        assertEquals(1, workbook().getNumberOfSheets());
        assertEquals("无法删除最后一个可见工作表", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveShareAndCloseWithOrWithoutSaving() throws Exception {
        start(edit(book("w.xlsx", new Object[]{"v"})));
        String path = save();
        assertTrue(new File(path).isFile());
        // A save sets RESULT_OK with the saved path in the "path" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(path, shadowOf(activity).getResultIntent().getStringExtra("path"));

        click(R.id.iv_more);
        // The share button starts ACTION_SEND with a content Uri from the app's file provider,
        // whose authority is the package name plus ".fileprovider".
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", uri.getAuthority());

        click(R.id.iv_cloese);
        press(dialogView(), "取消");
        // "取消" closes only the dialog and keeps the editor open.
        assertFalse(activity.isFinishing());
        click(R.id.iv_cloese);
        press(dialogView(), "不保存");
        assertTrue(activity.isFinishing());
        // "不保存" finishes the editor and removes the working copy that the earlier save wrote.
        assertFalse(new File(path).exists());

        start(edit(book("w2.xlsx", new Object[]{"v"})));
        click(R.id.iv_cloese);
        ((EditText) find(dialogView(), v -> v instanceof EditText)).setText("月报");
        press(dialogView(), "保存");
        assertTrue(activity.isFinishing());
        String saved = shadowOf(activity).getResultIntent().getStringExtra("path");
        assertTrue(saved, saved.endsWith(File.separator + "月报.xlsx"));
        try (Workbook wb = read(saved)) {
            assertEquals("v", wb.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
        }
    }

    @Test
    public void aFailedSaveIsToldAndTheEditorStaysOpen() throws Exception {
        start(edit(book("y.xlsx", new Object[]{"v"})));
        File copy = new File(save());
        // Putting a directory at the working copy's path makes the next write fail.
        assertTrue(copy.delete() && copy.mkdir());     // the working copy can't be written now
        click(R.id.iv_save);
        assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
        // The toast shadow is cleared so that the close path must produce its own failure toast.
        ShadowToast.reset();
        click(R.id.iv_cloese);
        press(dialogView(), "保存");
        assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
        // A failed save on close keeps the editor open.
        assertFalse(activity.isFinishing());
    }
}
