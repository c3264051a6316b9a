/*
 * Supplies one shared, lazily built list of preset formula templates, such as "SUM()", each paired
 * with the index 1.
 */
package com.bin.david.smarttable.formula;

import java.util.ArrayList;
import java.util.List;

public class FormulaDataSource {
    private static List<Formula> formulaList;

    public static List<Formula> getFormulaList() {
        if (formulaList == null){
            formulaList = new ArrayList<>();
        }
        // The presets are added only when the list is empty. If a caller clears the returned list,
        // the eight presets come back on the next call. Items a caller adds to a non-empty list
        // are kept, and no presets are re-added.
        if (formulaList.isEmpty()){
            formulaList.add(new Formula("SUM()",1));
            formulaList.add(new Formula("AVERAGE()",1));
            formulaList.add(new Formula("MAX()",1));
            formulaList.add(new Formula("MIN()",1));
            formulaList.add(new Formula("COUNT()",1));
            formulaList.add(new Formula("SIN()",1));
            formulaList.add(new Formula("COS()",1));
            formulaList.add(new Formula("IF()",1));
        }
        return formulaList;
    }
}
