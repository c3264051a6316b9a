/*
 * Pairs a formula template string with an integer index, exposed through getters and setters.
 * FormulaDataSource builds its preset list from these pairs.
 */
package com.bin.david.smarttable.formula;

public class Formula {
    private String baseStr;//准备编辑单元格的内容
    private int reverseIndexCur;//括号的坐标

    /**
     * Leaves baseStr null and reverseIndexCur 0 until the setters are called.
     */
    public Formula() {
    }

    public Formula(String baseStr, int reverseIndexCur) {
        this.baseStr = baseStr;
        this.reverseIndexCur = reverseIndexCur;
    }

    public String getBaseStr() {
        return baseStr;
    }

    public void setBaseStr(String baseStr) {
        this.baseStr = baseStr;
    }

    public int getReverseIndexCur() {
        return reverseIndexCur;
    }

    public void setReverseIndexCur(int reverseIndexCur) {
        this.reverseIndexCur = reverseIndexCur;
    }
}
