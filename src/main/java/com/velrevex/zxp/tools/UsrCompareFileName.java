/*
 * Orders File objects by the integer value of the first run of digits in each name, so "ch3" sorts
 * before "ch10", where plain string order would put it after. compare casts both arguments to
 * File, extracts each digit run and compares the parsed ints.
 */
package com.velrevex.zxp.tools;

import java.io.File;
import java.util.Comparator;

public class UsrCompareFileName implements Comparator<Object> {

    @Override
    public int compare(Object lhs, Object rhs) {
        return comparefilename(((File)lhs).getName(), ((File)rhs).getName());
    }

    // Returns the first run of digits in the string
    private String GetNumStrFromString(String str){
        int firstnumindex = 0;
        int secnumindex = str.length();
        for(; firstnumindex < str.length(); firstnumindex++) {
            if (Character.isDigit(str.charAt(firstnumindex))) {
                break;
            }
        }
        if (firstnumindex < str.length()){
            for(int j = firstnumindex+1; j < str.length(); j++) {
                if (!Character.isDigit(str.charAt(j))) {
                    secnumindex = j;
                    break;
                }
            }
        }else{
            // Each name compared must contain a digit, because here substring receives -1 and
            // throws.
            firstnumindex = -1;
        }
        return str.substring(firstnumindex, secnumindex);
    }

    private int comparefilename(String key1, String key2) {
        String numonestr = GetNumStrFromString(key1);
        String numtwostr = GetNumStrFromString(key2);
        // A digit run beyond int range makes parseInt throw.
        int numone = Integer.parseInt(numonestr);
        int numtwo = Integer.parseInt(numtwostr);

        if (numone > numtwo) {
            return 1;
        }
        if (numone < numtwo) {
            return -1;
        }
        return 0;
    }

}
