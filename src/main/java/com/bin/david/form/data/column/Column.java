package com.bin.david.form.data.column;

import java.util.List;

/**
 * 表格的一列：列名与按行排列的数据（没有数据的行为 null）
 */
public class Column<T> {
    private final String columnName;
    private final List<T> datas;

    public Column(String columnName, List<T> datas) {
        this.columnName = columnName;
        this.datas = datas;
    }

    public String getColumnName() {
        return columnName;
    }

    public List<T> getDatas() {
        return datas;
    }
}
