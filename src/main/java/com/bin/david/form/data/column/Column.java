/*
 * Wraps one column's values indexed by row, keeping the given list itself rather than a copy.
 */
package com.bin.david.form.data.column;

import java.util.List;

/**
 * 表格的一列：按行排列的数据（没有数据的行为 null）
 */
public class Column<T> {
    private final List<T> datas;

    public Column(List<T> datas) {
        this.datas = datas;
    }

    public List<T> getDatas() {
        return datas;
    }
}
