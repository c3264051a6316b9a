package com.bin.david.smarttable.formula;

import java.util.ArrayList;
import java.util.List;

public class FormulaDataSource {
    private static List<Formula> formulaList;

    /**
     * The same list is returned every time, so changes made by callers persist.
     */
    public static List<Formula> getFormulaList() {
        if (formulaList == null){
            formulaList = new ArrayList<>();
        }
        // If a caller empties the list, the eight presets are added again on the next call.
        if (formulaList.isEmpty()){
            // Each preset ends in "()", so offset 1 fits all of them.
            Formula f1 = new Formula("SUM()",1);
            formulaList.add(f1);
            Formula f2 = new Formula("AVERAGE()",1);
            formulaList.add(f2);
            Formula f3 = new Formula("MAX()",1);
            formulaList.add(f3);
            Formula f4 = new Formula("MIN()",1);
            formulaList.add(f4);
            Formula f5 = new Formula("COUNT()",1);
            formulaList.add(f5);
            Formula f6 = new Formula("SIN()",1);
            formulaList.add(f6);
            Formula f7 = new Formula("COS()",1);
            formulaList.add(f7);
            Formula f8 = new Formula("IF()",1);
            formulaList.add(f8);
        }
        return formulaList;
    }
}
