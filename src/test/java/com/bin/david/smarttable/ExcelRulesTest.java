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
        String[] letters = {"A", "Z", "AA", "AZ", "BA", "ZZ", "AAA"};
        int[] numbers = {1, 26, 27, 52, 53, 702, 703};
        for (int i = 0; i < numbers.length; i++) assertEquals(letters[i], LetterUtils.ToNumberSystem26(numbers[i]));
        for (String s : new String[]{"12", "-3.5", "+0.25", ".5", "1.2345678E7", "2e-3"}) assertTrue(s, LetterUtils.isNumericE(s));
        for (String s : new String[]{"", "abc", "1.2.3", "E5", "12a", "-", "1E"}) assertFalse(s, LetterUtils.isNumericE(s));
    }

    private static Row sumRow(Workbook wb) {
        Row row = wb.createSheet().createRow(0);
        row.createCell(0).setCellValue(2);
        row.createCell(1).setCellValue(3);
        row.createCell(2).setCellFormula("SUM(A1:B1)");
        return row;
    }

    @Test
    public void formulaCellsShowTheirResultAndFollowAnInsertedColumn() throws Exception {
        try (Workbook xlsx = new XSSFWorkbook(); Workbook xls = new HSSFWorkbook()) {
            Row row = sumRow(xlsx);
            assertEquals("5", ExcelHelper.getCellValue(row.getCell(2)));
            assertEquals("5.0", ExcelHelper.getCellValue(sumRow(xls).getCell(2)));
            row.createCell(3).setCellFormula("A1/B1");
            assertEquals("0.6666666666666666", ExcelHelper.getCellValue(row.getCell(3)));

            ExcelHelper.insertNewColumnBefore(xlsx, 0, 1);
            assertEquals("SUM(A1:C1)", row.getCell(3).getCellFormula());
            assertEquals("5", ExcelHelper.getCellValue(row.getCell(3)));
        }
    }

    @Test
    public void outputNamesUseTheTwentyFourHourClock() {
        Context context = ApplicationProvider.getApplicationContext();
        TimeZone zone = TimeZone.getDefault();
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
