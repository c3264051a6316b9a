/*
 * Implements format by ignoring its argument and always returning "SUM()".
 */
package com.bin.david.smarttable.formula;

public class Sum implements IFormula{

    private static final String sum = "SUM()";

    @Override
    public String format(String formula) {
        return sum;
    }
}
