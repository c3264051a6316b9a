/*
 * Loads a workbook with Apache POI and shows one sheet at a time in a SmartTable of Cell objects.
 * loadSheetList reads the file or asset on an IO thread, stores the workbook and reports the sheet
 * names on the main thread. loadSheetContent then builds columns of cells, merged ranges and a
 * SheetFormat, which reads each cell's text, font, alignment and fill, and the sheet's column and
 * row sizes, whenever the table measures and draws. initTableConfig must run before
 * loadSheetContent, which returns early without a table; clear drops the table, the callback and
 * any pending load.
 */
package com.bin.david.smarttable.excel;

import android.content.Context;
import android.graphics.Paint;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.CellRange;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.ITableFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.utils.DensityUtils;
import com.bin.david.smarttable.utils.DisplayUtil;
import com.bin.david.smarttable.utils.ExcelHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Color;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;

/**
 * 把 POI 工作簿的工作表交给 SmartTable：文字、列宽行高、合并单元格与样式
 */
public class POIExcel2Table {
    /**
     * Chooses between the app's assets and the file system for the path; set it before calling
     * loadSheetList.
     */
    private boolean isAssetsFile;
    private SmartTable<Cell> table;
    private ExcelCallback callback;
    private Workbook workbook;
    private Disposable disposable;

    public void setIsAssetsFile(boolean isAssetsFile) {
        this.isAssetsFile = isAssetsFile;
    }

    public void initTableConfig(Context context, SmartTable<Cell> table) {
        this.table = table;
        // 12 sp is converted to pixels because the config and FontStyle work in pixels.
        table.getConfig().setHeaderTextSize(DensityUtils.sp2px(context, 12));
    }

    public void setCallback(ExcelCallback callback) {
        this.callback = callback;
    }

    public Workbook getWorkbook() {
        return workbook;
    }

    /** 在后台读出工作簿（读入内存，可再写回同一文件），回主线程给出工作表名 */
    public void loadSheetList(Context context, String path) {
        // The application context is used so the background callable does not hold the context
        // that was passed in.
        Context appContext = context.getApplicationContext();
        disposable = Single.fromCallable(() -> {
            Workbook book;
            // A missing file on disk yields a new workbook from ExcelHelper instead of an error.
            // Asset paths skip this check and are always opened.
            if (!isAssetsFile && !new File(path).exists()) {
                book = ExcelHelper.createWorkBook();
            } else {
                // try-with-resources closes the stream once POI has built the workbook, whether or
                // not that succeeded.
                try (InputStream in = isAssetsFile ? appContext.getAssets().open(path) : new FileInputStream(path)) {
                    book = WorkbookFactory.create(in);
                }
            }
            return book;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(book -> {
                    // Stored before the callback, so a loadSheetContent call made from
                    // getSheetListSuc finds it.
                    workbook = book;
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < book.getNumberOfSheets(); i++) {
                        names.add(book.getSheetName(i));
                    }
                    if (callback != null) callback.getSheetListSuc(names);
                }, Throwable::printStackTrace);
    }

    /** 写出后换用从文件读回的工作簿：POI 3.17 写出单元格乱序的行时，旧的单元格对象与文档脱开，之后的修改存不进去 */
    public Workbook reload(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            // Replaces the stored workbook as well as returning it. Tables built earlier keep the
            // old workbook's cells and sheet until loadSheetContent runs again.
            return workbook = WorkbookFactory.create(in);
        }
    }

    public void loadSheetContent(Context context, int sheetIndex) {
        // Does nothing until a workbook has loaded and initTableConfig has set the table.
        if (workbook == null || table == null) return;
        Sheet sheet = workbook.getSheetAt(sheetIndex);
        // The physical row count guards the empty case. Otherwise the count runs to the last row
        // index plus one, so missing rows in between are included; e.g. rows at 0 and 9 give 10.
        int rowCount = sheet.getPhysicalNumberOfRows() == 0 ? 0 : sheet.getLastRowNum() + 1;
        int colCount = 0;
        for (Row row : sheet) {
            // getLastCellNum is already one past the last cell index, and -1 for a row without
            // cells, which max ignores.
            colCount = Math.max(colCount, row.getLastCellNum());
        }
        List<CellRange> ranges = new ArrayList<>();
        for (CellRangeAddress address : sheet.getMergedRegions()) {
            ranges.add(new CellRange(address.getFirstRow(), address.getLastRow(), address.getFirstColumn(), address.getLastColumn()));
            // Merges can reach past the last written row or column, so the grid grows to cover
            // them; without this SmartTable would clamp them.
            rowCount = Math.max(rowCount, address.getLastRow() + 1);
            colCount = Math.max(colCount, address.getLastColumn() + 1);
        }
        List<Column<Cell>> columns = new ArrayList<>();
        for (int c = 0; c < colCount; c++) {
            List<Cell> cells = new ArrayList<>();
            for (int r = 0; r < rowCount; r++) {
                Row row = sheet.getRow(r);
                // Missing rows and cells become null entries, so every column holds exactly
                // rowCount items, the same count TableData receives.
                cells.add(row == null ? null : row.getCell(c));
            }
            columns.add(new Column<>(cells));
        }
        // The format keeps this sheet to read column widths and row heights.
        TableData<Cell> tableData = new TableData<>(columns, rowCount, new SheetFormat(sheet));
        tableData.setUserCellRange(ranges);
        table.setTableData(tableData);
        if (callback != null) callback.getSheetDataSuc();
    }

    public void clear() {
        // Disposing stops a pending result from being delivered; with the table set to null, later
        // loadSheetContent calls return early.
        if (disposable != null) disposable.dispose();
        callback = null;
        table = null;
    }

    /** 点（磅）换成像素 */
    private static int pointsToPx(float points) {
        // A point is 1/72 inch, so multiplying by dpi/72 gives pixels; e.g. 11 pt at 320 dpi is
        // 48.9, rounded to 49.
        return Math.round(points * DisplayUtil.getYDpi() / 72);
    }

    private int toArgb(Color color, int def) {
        if (color instanceof XSSFColor) {
            byte[] rgb = ((XSSFColor) color).getRGB();
            // Java bytes are signed, so & 0xFF keeps e.g. 0xC8 as 200. Alpha is forced opaque, and
            // a null RGB falls through to the default.
            if (rgb != null) return 0xFF000000 | (rgb[0] & 0xFF) << 16 | (rgb[1] & 0xFF) << 8 | (rgb[2] & 0xFF);
        } else if (color instanceof HSSFColor) {
            short[] triplet = ((HSSFColor) color).getTriplet();
            // Triplet entries are 0 to 255 shorts, so they are shifted in without masking.
            return 0xFF000000 | triplet[0] << 16 | triplet[1] << 8 | triplet[2];
        }
        // Other colour types, and null, return the caller's default.
        return def;
    }

    /**
     * An inner class so it can reach the workbook field and the conversion helpers. One instance
     * is made per displayed sheet, and SmartTable calls it for every visible cell.
     */
    private class SheetFormat implements ITableFormat<Cell> {
        private final Sheet sheet;

        SheetFormat(Sheet sheet) {
            this.sheet = sheet;
        }

        @Override
        public String format(Cell cell) {
            // Missing cells show as an empty string.
            return cell == null ? "" : ExcelHelper.getCellValue(cell);
        }

        @Override
        public int style(Cell cell, FontStyle style) {
            // Missing cells keep the reset style and get no fill.
            if (cell == null) return 0;
            CellStyle cellStyle = cell.getCellStyle();
            // The font is looked up in the current workbook field by the style's font index.
            Font font = workbook.getFontAt(cellStyle.getFontIndex());
            style.setTextSize(pointsToPx(font.getFontHeightInPoints()));
            style.setBold(font.getBold());
            style.setItalic(font.getItalic());
            style.setUnderline(font.getUnderline() != Font.U_NONE);
            style.setStrikeout(font.getStrikeout());
            // XSSF fonts carry their colour directly. Otherwise the workbook is cast to
            // HSSFWorkbook and the font's colour index is looked up in its palette; a null from
            // either path falls back to black in toArgb.
            Color fontColor = font instanceof XSSFFont ? ((XSSFFont) font).getXSSFColor()
                    : ((HSSFWorkbook) workbook).getCustomPalette().getColor(font.getColor());
            style.setTextColor(toArgb(fontColor, android.graphics.Color.BLACK));
            HorizontalAlignment alignment = cellStyle.getAlignmentEnum();
            // Both centred and centre-across-selection centre the text within the cell or merged
            // block.
            if (alignment == HorizontalAlignment.CENTER || alignment == HorizontalAlignment.CENTER_SELECTION) {
                style.setAlign(Paint.Align.CENTER);
            } else if (alignment == HorizontalAlignment.RIGHT
                    || alignment == HorizontalAlignment.GENERAL && cell.getCellTypeEnum() == CellType.NUMERIC) {
                style.setAlign(Paint.Align.RIGHT);
            }
            // With no fill pattern there is no background, whatever colour is stored.
            if (cellStyle.getFillPatternEnum() == FillPatternType.NO_FILL) return 0;
            // A default of 0 means that an unreadable colour gives no fill.
            return toArgb(cellStyle.getFillForegroundColorColor(), 0);
        }

        /**
         * E.g. a width of 2560 units is 10 characters: 70 px at 96 dpi and 140 px at 192 dpi.
         */
        @Override
        public int columnWidth(int col) {
            // 列宽单位为 1/256 个字符宽，一个字符约 7 像素（96 dpi）
            return Math.round(sheet.getColumnWidth(col) / 256f * 7 * DisplayUtil.getYDpi() / 96);
        }

        @Override
        public int rowHeight(int row) {
            Row r = sheet.getRow(row);
            // Missing rows use the sheet's default height; e.g. 15 pt at 160 dpi gives 33 px.
            return pointsToPx(r == null ? sheet.getDefaultRowHeightInPoints() : r.getHeightInPoints());
        }
    }
}
