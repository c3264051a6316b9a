package com.bin.david.form.data.format;

import com.bin.david.form.data.style.FontStyle;

/**
 * 表格在测量和绘制时从数据读取的内容
 */
public interface ITableFormat<T> {

    /** 单元格显示的文字，t 可为 null */
    String format(T t);

    /** 把单元格的字体与对齐写入 style（已重置为默认），返回填充色，0 为无填充 */
    int style(T t, FontStyle style);

    /** 列宽(px) */
    int columnWidth(int col);

    /** 行高(px) */
    int rowHeight(int row);
}
