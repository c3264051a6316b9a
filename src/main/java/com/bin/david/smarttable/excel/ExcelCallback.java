/*
 * Reports loaded sheet names, and when a sheet has reached the table.
 */
package com.bin.david.smarttable.excel;

import java.util.List;

public interface ExcelCallback {

    void getSheetListSuc(List<String> sheetNames);

    void getSheetDataSuc();
}
