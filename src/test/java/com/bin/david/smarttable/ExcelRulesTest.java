/*
 * Runs under Robolectric so that ExcelHelper gets a real Context. Each test builds in-memory POI
 * workbooks, .xlsx through XSSF and .xls through HSSF, often starting from sumRow. It then asserts
 * LetterUtils and ExcelHelper results: printed cell values, column shifts and the formula rewrites
 * they cause, setFontBold, and output paths under a forced time zone.
 */
package com.bin.david.smarttable;

import static org.junit.Assert.*;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import com.bin.david.form.utils.LetterUtils;
import com.bin.david.smarttable.utils.ExcelHelper;
import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the editor's jobs rest on: column letters, what counts as a number, formula results, file names. */
@RunWith(RobolectricTestRunner.class)
public class ExcelRulesTest {

    @Test
    public void columnLettersAndNumericText() {
        // The letters follow bijective base 26, which has no zero digit. 27 is 1×26+1, giving AA;
        // 52 is 1×26+26, giving AZ; and 702 is 26×26+26, giving ZZ.
        String[] letters = {"A", "Z", "AA", "AZ", "BA", "ZZ", "AAA"};
        int[] numbers = {1, 26, 27, 52, 53, 702, 703};
        for (int i = 0; i < numbers.length; i++) assertEquals(letters[i], LetterUtils.ToNumberSystem26(numbers[i]));
        for (String s : new String[]{"12", "-3.5", "+0.25", ".5", "1.2345678E7", "2e-3"}) assertTrue(s, LetterUtils.isNumericE(s));
        for (String s : new String[]{"", "abc", "1.2.3", "E5", "12a", "-", "1E"}) assertFalse(s, LetterUtils.isNumericE(s));
    }

    /**
     * Each call adds a new sheet with A1=2, B1=3 and C1 summing them, so C1 reads 5.
     */
    private static Row sumRow(Workbook wb) {
        Row row = wb.createSheet().createRow(0);
        row.createCell(0).setCellValue(2);
        row.createCell(1).setCellValue(3);
        row.createCell(2).setCellFormula("SUM(A1:B1)");
        return row;
    }

    @Test
    public void cellsShowTheirValueAndFormulasFollowInsertedColumns() throws Exception {
        try (Workbook xlsx = new XSSFWorkbook(); Workbook xls = new HSSFWorkbook()) {
            Row row = sumRow(xlsx);
            assertEquals("5", ExcelHelper.getCellValue(row.getCell(2)));
            // The same sum prints as 5 in the .xlsx workbook but as 5.0 in the .xls workbook.
            assertEquals("5.0", ExcelHelper.getCellValue(sumRow(xls).getCell(2)));
            row.createCell(3).setCellFormula("ABS(A1)/B1");
            assertEquals("0.6666666666666666", ExcelHelper.getCellValue(row.getCell(3)));
            Row other = xls.getSheetAt(0).getRow(0);
            for (Row r : new Row[]{row, other}) {
                r.createCell(4).setCellFormula("IF(A1>1,\"大\",\"小\")");
                assertEquals("大", ExcelHelper.getCellValue(r.getCell(4)));
            }
            other.createCell(5).setCellValue(12345678);
            assertEquals("12345678", ExcelHelper.getCellValue(other.getCell(5)));
            Cell left = row.getSheet().createRow(1).createCell(0);
            left.setCellFormula("B1*2");

            // This inserts before column index 1 of sheet 0, shifting B1 onward one column right.
            // References to B or later move with the cells, so SUM(A1:B1) becomes SUM(A1:C1) and
            // still gives 5.
            ExcelHelper.insertNewColumnBefore(xlsx, 0, 1);
            assertEquals("SUM(A1:C1)", row.getCell(3).getCellFormula());
            assertEquals("5", ExcelHelper.getCellValue(row.getCell(3)));
            assertEquals("ABS(A1)/C1", row.getCell(4).getCellFormula());
            // A2 stays in column A, yet its formula still follows the moved B1.
            assertEquals("C1*2", left.getCellFormula());
            ExcelHelper.insertNewColumnBefore(xlsx, 0, 0);
            assertEquals("SUM(B1:D1)", row.getCell(4).getCellFormula());
            assertEquals("5", ExcelHelper.getCellValue(row.getCell(4)));
        }
    }

    @Test
    public void columnEditsReachEveryRow() throws Exception {
        try (Workbook wb = new XSSFWorkbook()) {
            Row first = sumRow(wb);
            Row longer = first.getSheet().createRow(1);
            // Row 1 has five cells against row 0's three. The checks below need its d and e moved
            // as well, from indexes 3 and 4 to 4 and 5.
            for (int c = 0; c < 5; c++) longer.createCell(c).setCellValue("abcde".substring(c, c + 1));
            first.getSheet().createRow(3).createCell(1).setCellValue("x");

            ExcelHelper.insertNewColumnBefore(wb, 0, 1);
            assertEquals("d", longer.getCell(4).getStringCellValue());
            assertEquals("e", longer.getCell(5).getStringCellValue());
            ExcelHelper.deleteCol(wb, 0, 1);
            assertNull(first.getSheet().getRow(3).getCell(1));
        }
    }

    @Test
    public void boldIsSetNotToggledInOldFiles() throws Exception {
        try (Workbook xls = new HSSFWorkbook()) {
            Cell cell = sumRow(xls).getCell(0);
            // setFontBold is called twice with true, and bold must still be on afterwards, so the
            // flag sets the state rather than toggling it.
            ExcelHelper.setFontBold(cell, xls, true);
            ExcelHelper.setFontBold(cell, xls, true);
            assertTrue(xls.getFontAt(cell.getCellStyle().getFontIndex()).getBold());
        }
    }

    @Test
    public void outputNamesUseTheTwentyFourHourClock() {
        Context context = ApplicationProvider.getApplicationContext();
        TimeZone zone = TimeZone.getDefault();
        // Picks a whole-hour zone in which local time is 21. For example, at 03 UTC the offset is
        // 18, which is above 14, so GMT-06:00 is used.
        int offset = 21 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 14 ? offset - 24 : offset)));
        try {
            String name = new File(ExcelHelper.generateOutExcelPath(context, 2)).getName();
            assertTrue(name, name.matches("\\d{8}_21\\d{4}\\.xlsx"));
            assertTrue(ExcelHelper.generateOutExcelPath(context, 1).endsWith(".xls"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
