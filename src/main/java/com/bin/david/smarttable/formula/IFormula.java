/*
 * Declares one method that maps a formula string to a result string.
 */
package com.bin.david.smarttable.formula;

public interface IFormula {

    public String format(String formula);

}
