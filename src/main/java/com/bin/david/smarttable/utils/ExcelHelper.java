/*
 * Static helpers over Apache POI workbooks that read a cell as display text, restyle single cells,
 * build output paths in app storage, make blank 50 by 26 grids, and delete or insert rows and
 * columns. The styling methods leave a cell's current style object alone: most create a new style
 * in the workbook, clone the cell's style into it, copy the font with cpFont, change one attribute
 * and assign the result to the cell. Column insertion runs insertNewColumnBefore, which sizes the
 * sheet with getNumberOfRows and getNrColumns, moves cells right through cloneCell, and rewrites
 * formula text through updateFormula. updateFormula relies on the CELL_REFERENCE pattern and on
 * getReferenceForColumnIndex to turn a shifted column index back into letters. The only mutable
 * shared state is one static path field that the methods here neither read nor write.
 */
package com.bin.david.smarttable.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.POIXMLDocumentPart;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFFormulaEvaluator;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFShape;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTMarker;

public class ExcelHelper {
    private final static String TAG = "ExcelHelper";
    private final static char BASE = 26;
    private final static char A_LETTER = 'A';
    /**
     * Radix of column letters; getReferenceForColumnIndex divides and takes remainders by it.
     */
    private final static char LETTERS_IN_EN_ALFABET = 26;
    private static String innerExcelPath;
    /**
     * Group 1 is an optional "$" before the column, group 2 is one to three capital letters, and
     * group 3 is an optional "$" plus the row digits. The first lookbehind skips text preceded by
     * a letter, digit, "_", ".", "!" or "$", so the A1 in Sheet2!A1 is left alone. The second
     * skips the far end of such a range, like B2 in Sheet2!A1:B2, and uses bounded repeats because
     * Java lookbehind needs a maximum length. The lookahead rejects a following "(", so LOG10( is
     * not read as a reference.
     */
    private final static Pattern CELL_REFERENCE = Pattern.compile("(?<![A-Za-z0-9_.!$])(?<!!\\$?[A-Z]{1,3}\\$?\\d{1,7}:)(\\$?)([A-Z]{1,3})(\\$?\\d+)(?![A-Za-z0-9_(!])");

    /** 获取单元格的值 */
    public static String getCellValue(Cell cell) {
        // Turns any cell into a string by its stored type. Blank cells fall through to the initial
        // empty string, and formulas are evaluated on the spot with an evaluator built from the
        // cell's own workbook.
        int cellType = cell.getCellType();
        String cellValue = "";
        switch (cellType) {
            case Cell.CELL_TYPE_STRING:
                cellValue = cell.getStringCellValue();
                break;
            case Cell.CELL_TYPE_FORMULA:
                // The formula text is the fallback result; it stays when the cell is neither HSSF
                // nor XSSF or when evaluation throws.
                cellValue = cell.getCellFormula();
                if (cell instanceof HSSFCell) {
                    HSSFCell hssfCell = (HSSFCell) cell;

                    FormulaEvaluator evaluator =
                            hssfCell.getSheet().getWorkbook().getCreationHelper().createFormulaEvaluator();

                    try {
                        // Each getter calls evaluate again, so one cell is evaluated five times.
                        // Only the getter that matches the result type is used below.
                        double numericCellValue = evaluator.evaluate(cell).getNumberValue();
                        String stringCellValue = evaluator.evaluate(cell).getStringValue();
                        byte errorCellValue = evaluator.evaluate(cell).getErrorValue();
                        boolean booleanCellValue = evaluator.evaluate(cell).getBooleanValue();

                        // Debug output goes to standard output, not to the Android log.
                        System.out.println("stringValue:" + stringCellValue);
                        System.out.println("errorValue:" + errorCellValue);
                        System.out.println("booleanValue:" + booleanCellValue);
                        System.out.println("numberValue:" + numericCellValue);

                        // A numeric result keeps the double form here, so 5 is returned as "5.0".
                        // A text or boolean result is returned as it is.
                        cellValue = "" + numericCellValue;
                        CellType resultType = evaluator.evaluate(cell).getCellTypeEnum();
                        if (resultType == CellType.STRING) cellValue = stringCellValue;
                        if (resultType == CellType.BOOLEAN) cellValue = booleanCellValue + "";
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                if (cell instanceof XSSFCell) {
                    XSSFCell xssfCell = (XSSFCell) cell;

                    XSSFFormulaEvaluator evaluator =
                            xssfCell.getSheet().getWorkbook().getCreationHelper().createFormulaEvaluator();

                    try {
                        // Unlike the HSSF branch, this one trims a trailing ".0", so a numeric
                        // result of 5 gives "5".
                        double numericCellValue = evaluator.evaluate(cell).getNumberValue();
                        cellValue = String.valueOf(numericCellValue);
                        String stringCellValue = evaluator.evaluate(cell).getStringValue();
                        byte errorCellValue = evaluator.evaluate(cell).getErrorValue();
                        boolean booleanCellValue = evaluator.evaluate(cell).getBooleanValue();

                        System.out.println("stringValue:" + stringCellValue);
                        System.out.println("errorValue:" + errorCellValue);
                        System.out.println("booleanValue:" + booleanCellValue);
                        System.out.println("numberValue:" + numericCellValue);
                        if (cellValue.endsWith(".0"))
                            cellValue = cellValue.substring(0, cellValue.length() - 2);
                        // A text or boolean result is returned as it is.
                        CellType resultType = evaluator.evaluate(cell).getCellTypeEnum();
                        if (resultType == CellType.STRING) cellValue = stringCellValue;
                        if (resultType == CellType.BOOLEAN) cellValue = booleanCellValue + "";
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                break;
            case Cell.CELL_TYPE_NUMERIC:
                String numericValue = "";
                // Above Integer.MAX_VALUE, the "#" pattern prints no decimals and rounds
                // half-even, so 3000000000.7 becomes "3000000001".
                if (cell.getNumericCellValue() > Integer.MAX_VALUE) {
                    numericValue = new DecimalFormat("#").format(cell.getNumericCellValue());
                } else {
                    // Plain digits, never an exponent: 12345678.0 gives "12345678".
                    numericValue = BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
                }
                // The date test comes after numericValue is built and wins over it. A
                // date-formatted cell gives only the day as yyyy-MM-dd and drops the time.
                if (HSSFDateUtil.isCellDateFormatted(cell)) {
                    Date date = cell.getDateCellValue();
                    if (date != null) {
                        cellValue = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    } else {
                        cellValue = "";
                    }
                } else {
                    // Text that still ends in one to three zero decimals is rounded to a whole
                    // number with the "0" pattern. Other text, such as "2.5", is returned
                    // unchanged.
                    if (numericValue.endsWith(".0") || numericValue.endsWith(".00") || numericValue.endsWith(".000")) {
                        cellValue = new DecimalFormat("0").format(cell.getNumericCellValue());
                    } else cellValue = numericValue;
                }
                break;
            case Cell.CELL_TYPE_BLANK:
                break;
            case Cell.CELL_TYPE_BOOLEAN:
                cellValue = cell.getBooleanCellValue() + "";
                break;
            case Cell.CELL_TYPE_ERROR:
                // An error cell gives a fixed text instead of its error code.
                cellValue = "非法字符";
                break;

            default:
                // Any type code not handled above gives a second fixed text.
                cellValue = "未知类型";
                break;
        }
        return cellValue;
    }

    /**
     * Changes the given font in place. Codes 0 to 4 select grey 40 percent, black, light
     * cornflower blue, yellow and red from the legacy palette, and any other code leaves the font
     * untouched.
     */
    public static void setFontColorTest(int color, Font font) {
        if (color == 0) {
            font.setColor(HSSFColor.GREY_40_PERCENT.index);
            return;
        }
        if (color == 1) {
            font.setColor(HSSFColor.BLACK.index);
            return;
        }
        if (color == 2) {
            font.setColor(HSSFColor.LIGHT_CORNFLOWER_BLUE.index);
            return;
        }
        if (color == 3) {
            font.setColor(HSSFColor.YELLOW.index);
            return;
        }
        if (color == 4) {
            font.setColor(HSSFColor.RED.index);
            return;
        }
    }

    /**
     * Registers a new font in the workbook and copies the source font's attributes into it, so
     * each call grows the workbook's font table. Returns null when either argument is null.
     */
    public static Font cpFont(Font font, Workbook workbook) {
        if (font != null && workbook != null) {
            Font newfont = workbook.createFont();
            newfont.setBold(font.getBold());
            newfont.setCharSet(font.getCharSet());
            newfont.setBold(font.getBold());
            newfont.setColor(font.getColor());
            newfont.setFontHeight(font.getFontHeight());
            newfont.setFontName(font.getFontName());
            newfont.setStrikeout(font.getStrikeout());
            newfont.setUnderline(font.getUnderline());
            // This call comes after setFontHeight, so the final height is the whole-point value
            // from getFontHeightInPoints.
            newfont.setFontHeightInPoints(font.getFontHeightInPoints());
            newfont.setItalic(font.getItalic());
            return newfont;
        }
        return null;
    }

    /**
     * Prefers a public folder on external storage, named after the app's package, when that
     * storage is mounted. If the folder cannot be created, it falls back to a folder under the
     * app's private files directory. Returns null only when that fallback cannot be created
     * either.
     */
    private static String getExcelDir(Context context, String publicExcelDir, String privateExcelDir) {
        String excelDirPath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            excelDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + publicExcelDir + File.separator + context.getPackageName();
            Log.i(TAG, "getExcelDir : excelDirPath = " + excelDirPath);
            File excelDir = new File(excelDirPath);
            // On external storage any existing entry is accepted. The private branch below also
            // requires the entry to be a directory.
            if (excelDir.exists()) {
                return excelDirPath;
            } else {
                boolean success = excelDir.mkdirs();
                if (success) return excelDirPath;
            }
        }

        excelDirPath = context.getFilesDir().getAbsolutePath() + File.separator + privateExcelDir;
        Log.i(TAG, "getExcelDir : excelDirPath = " + excelDirPath);
        File excelDir = new File(excelDirPath);
        if (excelDir.exists() && excelDir.isDirectory()) {
            return excelDirPath;
        } else {
            boolean success = excelDir.mkdirs();
            if (success) return excelDirPath;
            else return null;
        }
    }

    public static String getExcelDir(Context context) {
        // Uses the shared Documents directory for public storage and a private subfolder named
        // "excel".
        return getExcelDir(context, Environment.DIRECTORY_DOCUMENTS, "excel");
    }

    /**
     * excel_version 1 gives .xls and any other value gives .xlsx. The name is the current time to
     * the second, in the pattern yyyyMMdd_HHmmss.
     */
    public static String generateOutExcelPath(Context context, int excel_version) {
        String excelDirPath = getExcelDir(context);
        String simpleName;
        if (excel_version == 1)
            simpleName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis())) + ".xls";
        else
            simpleName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis())) + ".xlsx";
        // The name comes from the current second, so two calls within the same second give the
        // same path.
        String excelFilePath = excelDirPath + File.separator + simpleName;
        return excelFilePath;
    }

    /**
     * Returns 1 for ".xls", 2 for ".xlsx", and 0 for null or anything else. The test is
     * case-sensitive, so "A.XLSX" gives 0. A ".xlsx" name never ends in ".xls", so the order of
     * the tests does not matter.
     */
    public static int isExcel(String path) {
        if (path == null) return 0;
        else if (path.endsWith(".xls")) return 1;
        else if (path.endsWith(".xlsx")) return 2;
        else return 0;
    }

    /**
     * Builds a new XSSF workbook with one sheet of 50 rows and 26 columns (A to Z). All cells
     * share one fresh style.
     */
    public static Workbook createWorkBook() {
        Workbook xssfWorkbook = new XSSFWorkbook();
        Sheet sheet = xssfWorkbook.createSheet();
        CellStyle cellStyle = xssfWorkbook.createCellStyle();
        for (int i = 0; i < 50; i++) {
            Row r = sheet.createRow(i);
            for (int j = 0; j < 26; j++) {
                Cell cell = r.createCell(j);
                // Setting an empty string makes each cell a string cell rather than a blank one.
                cell.setCellValue("");
                cell.setCellStyle(cellStyle);
            }
        }
        return xssfWorkbook;
    }

    /**
     * Adds the same 50 by 26 grid to an existing workbook, but leaves its cells blank. Returns
     * null for a null workbook or when creation throws.
     */
    public static Sheet createSheet(Workbook workbook){
        if(workbook == null) return null;
        try {
            Sheet sheet = workbook.createSheet();
            CellStyle cellStyle = workbook.createCellStyle();
            for (int i = 0; i < 50; i++) {
                Row r = sheet.createRow(i);
                for (int j = 0; j < 26; j++) {
                    Cell cell = r.createCell(j);
                    cell.setCellStyle(cellStyle);
                }
            }
            return sheet;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Toggles bold on a copy of the font made through cpFont; the font passed in is not changed.
     */
    public static Font setFontBold(Font font, Workbook workbook) {
        Font newFont = cpFont(font, workbook);
        newFont.setBold(!newFont.getBold());
        return newFont;
    }

    /**
     * Sets bold to the given value rather than toggling it. Failures are printed and otherwise
     * ignored.
     */
    public static void setFontBold(Cell cell, Workbook workbook, boolean isBold) {
        try {
            CellStyle cellStyle = workbook.createCellStyle();
            cellStyle.cloneStyleFrom(cell.getCellStyle());
            // The clone is assigned first, so the font read below and the style changed at the end
            // both belong to the cell's new style, not to a style other cells may share.
            cell.setCellStyle(cellStyle);
            Font font = null;
            if (cell instanceof HSSFCell) {
                // An HSSF style looks its font up through the workbook, so it needs the workbook;
                // an XSSF style returns its font directly.
                font = cpFont(((HSSFCell) cell).getCellStyle().getFont(workbook), workbook);
                font.setBold(isBold);
            }
			if (cell instanceof XSSFCell) {
				font = cpFont(((XSSFCell) cell).getCellStyle().getFont(), workbook);
                font.setBold(isBold);
            }
            cell.getCellStyle().setFont(font);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Toggles italic on a copied font, leaving the given one as it was.
     */
    public static Font setFontItalic(Font font, Workbook workbook) {
        Font newFont = cpFont(font, workbook);
        newFont.setItalic(!newFont.getItalic());
        return newFont;
    }

    public static void setFontItalic(Cell cell, Workbook workbook, boolean isItalic) {
        try {
            CellStyle cellStyle = workbook.createCellStyle();
            cellStyle.cloneStyleFrom(cell.getCellStyle());
            Font font = null;
            if (cell instanceof XSSFCell) {
                // The font is read from the cell's current style before the clone is assigned.
                font = cpFont(((XSSFCell) cell).getCellStyle().getFont(), workbook);
                font.setItalic(isItalic);
            }
            if (cell instanceof HSSFCell) {
                font = cpFont(((HSSFCell) cell).getCellStyle().getFont(workbook), workbook);
                font.setItalic(isItalic);
            }
            cell.setCellStyle(cellStyle);
            // The cell holds a reference to cellStyle, so setting the font after the assignment
            // still reaches the cell.
            cellStyle.setFont(font);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Toggles strikeout on a copied font, leaving the given one as it was.
     */
    public static Font setFontStrikeout(Font font, Workbook workbook) {
        Font newFont = cpFont(font, workbook);
        newFont.setStrikeout(!newFont.getStrikeout());
        return newFont;
    }

    /**
     * A null cell is ignored; other failures, such as a null workbook, are printed inside the try.
     */
    public static void setFontStrikeout(Cell cell, Workbook workbook, boolean isStrikeout) {
        if (cell == null) return;
        try {
            CellStyle cellStyle = workbook.createCellStyle();
            cellStyle.cloneStyleFrom(cell.getCellStyle());
            if (cell instanceof HSSFCell) {
                Font fn = cpFont(((HSSFCell) cell).getCellStyle().getFont(workbook), workbook);
                fn.setStrikeout(isStrikeout);
                cellStyle.setFont(fn);
            }
            if (cell instanceof XSSFCell) {
                Font fn = cpFont(((XSSFCell) cell).getCellStyle().getFont(), workbook);
                fn.setStrikeout(isStrikeout);
                cellStyle.setFont(fn);
            }
            cell.setCellStyle(cellStyle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * true selects a single underline and false removes it. Each cell type gets a cloned style
     * carrying a copied font.
     */
    public static void setFontUnderline(Cell cell, Workbook workbook, boolean isUnderline) {
        if (cell == null) return;
        try {

            if (cell instanceof HSSFCell) {
                HSSFCell hssfCell = (HSSFCell) cell;
                CellStyle cellStyle = workbook.createCellStyle();
                cellStyle.cloneStyleFrom(cell.getCellStyle());
                Font font = cpFont(hssfCell.getCellStyle().getFont(workbook), workbook);
                font.setUnderline(isUnderline ? Font.U_SINGLE : Font.U_NONE);
                cellStyle.setFont(font);
                cell.setCellStyle(cellStyle);
            }
            if (cell instanceof XSSFCell) {
                XSSFCell xssfCell = (XSSFCell) cell;
                CellStyle cellStyle = workbook.createCellStyle();
                cellStyle.cloneStyleFrom(cell.getCellStyle());
                Font font = cpFont(xssfCell.getCellStyle().getFont(), workbook);
                cellStyle.setFont(font);
                cell.setCellStyle(cellStyle);
                // The underline is set after the style is assigned; this still applies because the
                // style holds the same font object.
                font.setUnderline(isUnderline ? Font.U_SINGLE : Font.U_NONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * size is in points, not in twentieths of a point.
     */
    public static void setFontSize(Cell cell, Workbook workbook, short size) {
        if (cell == null) return;
        try {
            if (cell instanceof HSSFCell) {
                HSSFCell hssfCell = (HSSFCell) cell;
                CellStyle cellStyle = workbook.createCellStyle();
                cellStyle.cloneStyleFrom(hssfCell.getCellStyle());
                Font font = cpFont(hssfCell.getCellStyle().getFont(workbook), workbook);
                font.setFontHeightInPoints(size);
                cellStyle.setFont(font);
                cell.setCellStyle(cellStyle);
            }
            if (cell instanceof XSSFCell) {
                XSSFCell xssfCell = (XSSFCell) cell;
                CellStyle cellStyle = workbook.createCellStyle();
                cellStyle.cloneStyleFrom(xssfCell.getCellStyle());
                Font font = cpFont(xssfCell.getCellStyle().getFont(), workbook);
                font.setFontHeightInPoints(size);
                cellStyle.setFont(font);
                cell.setCellStyle(cellStyle);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * color is a palette index, the same kind of value as HSSFColor.RED.index.
     */
    public static void setFontColor(Cell cell, Workbook workbook, short color) {
        try {

            if (cell instanceof HSSFCell) {
                HSSFCell hssfCell = (HSSFCell) cell;
                CellStyle cellStyle = workbook.createCellStyle();

                cellStyle.cloneStyleFrom(hssfCell.getCellStyle());
                Font font = cpFont(hssfCell.getCellStyle().getFont(workbook), workbook);
                font.setColor(color);
                cellStyle.setFont(font);
                cell.setCellStyle(cellStyle);
            }
            if (cell instanceof XSSFCell) {
                XSSFCell xssfCell = (XSSFCell) cell;
                CellStyle cellStyle = workbook.createCellStyle();
                cellStyle.cloneStyleFrom(xssfCell.getCellStyle());
                Font font = cpFont(xssfCell.getCellStyle().getFont(), workbook);
                font.setColor(color);

                cellStyle.setFont(font);
                cell.setCellStyle(cellStyle);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a new style with the fill colour and leaves the given style untouched. The solid
     * pattern is needed, because without a fill pattern the foreground colour is not drawn.
     */
    public static CellStyle setFillForegroundColor(CellStyle cellStyle, Workbook wb, Short foregroundColor) {
        CellStyle cellStyle1 = wb.createCellStyle();
        cellStyle1.cloneStyleFrom(cellStyle);
        cellStyle1.setFillForegroundColor(foregroundColor);
        cellStyle1.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        return cellStyle1;
    }

    /**
     * Ignores a null cell, otherwise gives it a filled copy of its own style.
     */
    public static void setFillForegroundColor(Cell item, Workbook wb, short foregroundColor) {
        if (item == null) return;
        item.setCellStyle(setFillForegroundColor(item.getCellStyle(), wb, foregroundColor));

    }

    /**
     * Uses the same 0 to 4 colour codes as setFontColorTest, but any other code falls back to red
     * instead of doing nothing.
     */
    public static CellStyle setFillForegroundColorTest(CellStyle cellStyle, Workbook wb, int foregroundColor) {
        if (foregroundColor == 0)//灰色
            return setFillForegroundColor(cellStyle, wb, HSSFColor.GREY_40_PERCENT.index);
        if (foregroundColor == 1)//黑色
            return setFillForegroundColor(cellStyle, wb, HSSFColor.BLACK.index);
        if (foregroundColor == 2)//浅灰蓝
            return setFillForegroundColor(cellStyle, wb, HSSFColor.LIGHT_CORNFLOWER_BLUE.index);
        if (foregroundColor == 3)//黄色
            return setFillForegroundColor(cellStyle, wb, HSSFColor.YELLOW.index);
        if (foregroundColor == 4)//红色
            return setFillForegroundColor(cellStyle, wb, HSSFColor.RED.index);
        return setFillForegroundColor(cellStyle, wb, HSSFColor.RED.index);
    }

    /**
     * Only removes the cell at delColIndex in each row; cells to its right keep their indexes,
     * unlike deleteColumn. Rows are visited by index from 0 up to the last row; missing rows and
     * cells are skipped.
     */
    public static void deleteCol(Workbook workbook, int sheetIndex, int delColIndex) {
        if (workbook == null) return;
        final Sheet sheetOrg = workbook.getSheetAt(sheetIndex);
        if (sheetOrg == null) return;
        int rowTotalCount = sheetOrg.getLastRowNum() + 1;
        for (int i = 0; i < rowTotalCount; i++) {
            Row row = sheetOrg.getRow(i);
            if (row == null) continue;
            Cell cell = row.getCell(delColIndex);
            if (cell != null) row.removeCell(cell);
        }
    }

    /**
     * Moves the rows below up by one, over the removed row; for example, with last row 9 and
     * rowIndex 3, rows 4 to 9 become 3 to 8. When rowIndex is the last row, it is removed
     * directly. A negative index or one past the last row does nothing.
     */
    public static void removeRow(Sheet sheet, int rowIndex) {
        int lastRowNum = sheet.getLastRowNum();
        if (rowIndex >= 0 && rowIndex < lastRowNum)
            sheet.shiftRows(rowIndex + 1, lastRowNum, -1);//将行号为rowIndex+1一直到行号为lastRowNum的单元格全部上移一行，以便删除rowIndex行
        if (rowIndex == lastRowNum) {//如果要删除的行刚好是最后一行，则不用移动单元格
            Row removingRow = sheet.getRow(rowIndex);
            if (removingRow != null)
                sheet.removeRow(removingRow);
        }
    }

    /**
     * In each row, copies the cells right of deletingCol one slot left, then moves the column
     * widths left. The variable named rows ends up holding the largest getLastCellNum over all
     * rows, which is a column count.
     */
    public static void deleteColumn(final Sheet sheet, final int deletingCol) {
        int rows = 0;    //总列数
        for (int rowIndex = 0; rowIndex < sheet.getLastRowNum() + 1; rowIndex++) {
            final Row row = sheet.getRow(rowIndex);
            if (row == null) {
                continue;
            }
            final short lastCellIdx = row.getLastCellNum();
            if (lastCellIdx > rows) {
                rows = lastCellIdx;
            }
            // getLastCellNum is one past the last cell index and is -1 for a row with no cells.
            // Rows that end before deletingCol are skipped.
            if (lastCellIdx >= deletingCol) {    //当前行的列数小于要删除的列数时,无需移动
                // For cells 0 to 4 (last cell number 5) and deletingCol 2: step 3 removes cell 2
                // and copies 3 into 2, step 4 removes 3 and copies 4 into 3, and step 5 removes 4
                // and finds no cell 5. A missing source cell leaves its target slot empty, so gaps
                // move left with the data.
                for (int colIndex = deletingCol + 1; colIndex < lastCellIdx + 1; colIndex++) {
                    //删除要删除列的数据
                    Cell cellForDelete = row.getCell(colIndex - 1);
                    if (cellForDelete != null) {
                        row.removeCell(cellForDelete);
                    }
                    final Cell cell = row.getCell(colIndex);
                    if (cell == null) {
                        continue;
                    }
                    final Cell newCell = row.createCell(colIndex - 1, cell.getCellType());
                    cloneCell(newCell, cell);
                }
            }
        }
        // 删除列之后的列宽左移一列
        for (int i = deletingCol; i < rows; i++) {
            // Each column from deletingCol on takes the width of the column to its right.
            sheet.setColumnWidth(i, sheet.getColumnWidth(i + 1));
        }
    }

    /**
     * Applies the alignment to a cloned style so other cells sharing the old style keep theirs.
     */
    public static void setAlign(HorizontalAlignment align, Cell cell, Workbook workbook) {
        CellStyle cellStyle = workbook.createCellStyle();
        cellStyle.cloneStyleFrom(cell.getCellStyle());
        cellStyle.setAlignment(align);
        cell.setCellStyle(cellStyle);

    }

    /**
     * Counts rows as the last row index plus one, so rows missing in between are included; a last
     * index of 9 gives 10. An index at or past the sheet count throws a RuntimeException.
     */
    public static int getNumberOfRows(int sheetNum, Workbook wb) {
        int numberOfSheets = wb.getNumberOfSheets();
        System.out.println("Found " + numberOfSheets + " sheets.");
        if (sheetNum >= numberOfSheets) {
            throw new RuntimeException("Sheet index " + sheetNum + " invalid, we have " + numberOfSheets + " sheets");
        }
        Sheet sheet = wb.getSheetAt(sheetNum);
        int lastRowNum = sheet.getLastRowNum();
        int numberOfRows = lastRowNum + 1;
        System.out.println("Found " + numberOfRows + " rows.");
        return numberOfRows;
    }

    /**
     * 在指定列前插入一个空白列
     *
     * @param wb 工作簿
     * @param sheetNum 工作表序号
     * @param startColIndex 插入位置的列序号
     */
    public static void insertNewColumnBefore(Workbook wb, int sheetNum, int startColIndex) {
        // Cached formula results are dropped before any cell moves, so no stale value is read
        // during the shift.
        final FormulaEvaluator evaluator = wb.getCreationHelper().createFormulaEvaluator();
        evaluator.clearAllCachedResultValues();
        Sheet sheet = wb.getSheetAt(sheetNum);
        // how much work to do, how much coordinates to change
        int numberOfRows = getNumberOfRows(sheetNum, wb);
        // The column count comes from row 0 alone, so row 0 must exist.
        int nrColumns = getNrColumns(sheetNum, wb); // take some representative row
        System.out.println("Inserting new column at " + startColIndex);
        for (int rowNum = 0; rowNum < numberOfRows; rowNum++) {
            Row row = sheet.getRow(rowNum);
            if (row == null) {
                continue;
            }
            // Runs right to left so each cell is copied one slot right before its own slot is
            // overwritten. It starts one past the last index of row 0 or of this row, whichever is
            // further right, so the last cell moves into a fresh slot.
            for (int colNum = Math.max(nrColumns, row.getLastCellNum()); colNum > startColIndex; colNum--) {
                // The target slot is cleared first, so createCell builds a fresh cell with the
                // source cell's type.
                Cell oldCell = row.getCell(colNum);
                if (oldCell != null) {
                    row.removeCell(oldCell);
                }

                // When the source slot is empty, the target stays empty, so gaps in the row move
                // right with the data.
                Cell lowerCell = row.getCell(colNum - 1);
                if (lowerCell != null) {
                    Cell newCell = row.createCell(colNum, lowerCell.getCellType());
                    cloneCell(newCell, lowerCell);

                    // this is the essence: row number for the cell is same of course
                    if (newCell.getCellType() == Cell.CELL_TYPE_FORMULA) {
                        String formula = newCell.getCellFormula();
                        // ["SUM(D4:D7)", "SUM(C6:O6)"]

                        //needs to be changed to ["SUM(E4:E7)", "SUM(C6:P6)"]
                        String updatedFormula = updateFormula(formula, startColIndex);

                        // References at or right of the insertion column move one column right;
                        // see updateFormula.
                        newCell.setCellFormula(updatedFormula);
                        // notifySetFormula drops the cell's cached result. evaluate only returns a
                        // value, while evaluateFormulaCell also stores the new result in the cell.
                        evaluator.notifySetFormula(newCell);
                        CellValue cellValue = evaluator.evaluate(newCell);
                        evaluator.evaluateFormulaCell(newCell);
                        System.out.println(cellValue);
                    }
                }
            }
            // Formulas left of the insert keep their place, but their references move too.
            for (int colNum = 0; colNum < startColIndex; colNum++) {
                Cell cell = row.getCell(colNum);
                if (cell != null && cell.getCellType() == Cell.CELL_TYPE_FORMULA)
                    cell.setCellFormula(updateFormula(cell.getCellFormula(), startColIndex));
            }
            // The old content of startColIndex is already copied one slot right, so it is replaced
            // by a blank cell.
            Cell cellOfInterest = row.getCell(startColIndex);
            if (cellOfInterest != null) {
                row.removeCell(cellOfInterest);
            }
            // after moving whole columns, insert new empty column
            row.createCell(startColIndex, Cell.CELL_TYPE_BLANK);
        } // end of rows loop

        // Widths move right up to the column count of row 0. For nrColumns 5 and startColIndex 2,
        // column 5 takes 4's width, 4 takes 3's and 3 takes 2's, while column 2 keeps its own.
        for (int i = nrColumns; i > startColIndex; i--) {
            sheet.setColumnWidth(i, sheet.getColumnWidth(i - 1));
        }
        // Recalculates every formula in the workbook so stored results match the rewritten
        // references.
        XSSFFormulaEvaluator.evaluateAllFormulaCells(wb);
    }

    /**
     * Copies the comment, the style object itself (so both cells share one style), and the value
     * by type. A blank source copies only comment and style. Formula text is copied unchanged;
     * callers rewrite its references.
     */
    private static void cloneCell(Cell cNew, Cell cOld) {
        cNew.setCellComment(cOld.getCellComment());
        cNew.setCellStyle(cOld.getCellStyle());
        switch (cOld.getCellType()) {
            case Cell.CELL_TYPE_BOOLEAN: {
                cNew.setCellValue(cOld.getBooleanCellValue());
                break;
            }
            case Cell.CELL_TYPE_NUMERIC: {
                cNew.setCellValue(cOld.getNumericCellValue());
                break;
            }
            case Cell.CELL_TYPE_STRING: {
                cNew.setCellValue(cOld.getStringCellValue());
                break;
            }
            case Cell.CELL_TYPE_ERROR: {
                cNew.setCellErrorValue(cOld.getErrorCellValue());
                break;
            }
            case Cell.CELL_TYPE_FORMULA: {
                cNew.setCellFormula(cOld.getCellFormula());
                break;
            }
        }
    }

    /**
     * Returns row 0's getLastCellNum, which is one past its last cell index, or -1 if the row has
     * no cells. A missing row 0 ends in a NullPointerException.
     */
    public static int getNrColumns(int sheetNum, Workbook wb) {
        Sheet sheet = wb.getSheetAt(sheetNum);
        Row row = sheet.getRow(0);
        short lastCellNum = row.getLastCellNum();
        System.out.println("Found " + lastCellNum + " columns.");
        return lastCellNum;
    }

    public static String updateFormula(String formula, int fromCol) {
        // Each cell reference of this sheet (letters then a row number, not a function name or
        // another sheet's) at column fromCol or right of it moves one column right. For example,
        // fromCol 3 turns "SUM(D4:D7)+C1+F2" into "SUM(E4:E7)+C1+G2".
        Matcher matcher = CELL_REFERENCE.matcher(formula);
        StringBuffer replace = new StringBuffer();
        while (matcher.find()) {
            // Column letters become a 0-based index, so "D" gives 3.
            int col = CellReference.convertColStringToIndex(matcher.group(2));
            // With fromCol 3, "D" (index 3) becomes getReferenceForColumnIndex(4), which is "E",
            // while "C" (index 2) stays.
            String letters = col >= fromCol ? getReferenceForColumnIndex(col + 1) : matcher.group(2);
            // quoteReplacement keeps a "$" in the text from being read as a group reference, so
            // "$D$4" becomes "$E$4".
            matcher.appendReplacement(replace, Matcher.quoteReplacement(matcher.group(1) + letters + matcher.group(3)));
        }
        // Copies the text after the last match, such as a closing parenthesis.
        matcher.appendTail(replace);
        System.out.println("Shifting columns from " + fromCol + " in " + formula + ", result: " + replace);
        return replace.toString();
    }

    /** 获取列代表的字母序号*/
    public static String getReferenceForColumnIndex(int startColumn) {
        // Converts a 0-based column index to letters, one letter per step, least significant
        // first, then reverses them. Negative input returns an empty string.
        StringBuilder sb = new StringBuilder();

        int mod;
        int column = startColumn;
        while (column >= 0) {
            // Zero stands for a leading "A". For 27, the first step adds "B" (27 mod 26 is 1) and
            // leaves 27/26-1 = 0, which adds "A", giving "AB".
            if (column == 0) {
                sb.append(A_LETTER);
                break;
            }
            mod = column % LETTERS_IN_EN_ALFABET;
            char ch = (char) (A_LETTER + mod);
            sb.append(ch);
            // The minus one makes the letters bijective base 26 with no zero digit: 25 gives "Z",
            // 26 gives "AA", 701 gives "ZZ" and 702 gives "AAA".
            column = (column / LETTERS_IN_EN_ALFABET) - 1;
        }
        return sb.reverse().toString();
    }

    /**
     * Visits each drawing related to the sheet, and for each shape reads its top-left anchor row
     * and column and its image bytes. The method returns an empty string.
     */
    public static String getPicture(XSSFSheet sheet) {
        List<POIXMLDocumentPart> list = sheet.getRelations();
        for (POIXMLDocumentPart part : list) {
            if (part instanceof XSSFDrawing) {
                XSSFDrawing drawing = (XSSFDrawing) part;
                List<XSSFShape> shapes = drawing.getShapes();
                for (XSSFShape shape : shapes) {
                    // Every shape is cast to a picture, so any other kind of shape throws a
                    // ClassCastException.
                    XSSFPicture picture = (XSSFPicture) shape;
                    CTMarker ctMarker = picture.getPreferredSize().getFrom();
                    String picName = ctMarker.getRow() + "-" + ctMarker.getCol();
                    picture.getPictureData().getData();
                }
            }
        }
        return "";
    }

    public static int change(int cc) {
        // The high nibble times 16 plus the low nibble equals cc & 255. For 419, (160 >> 4) * 16 +
        // 3 gives 163, and for -1 it gives 255.
        return ((cc & 240) >> 4) * 16 + (cc & 15);
    }
}
