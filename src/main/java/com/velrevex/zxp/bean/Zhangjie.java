/*
 * Holds one chapter row (id, parent id, name) and its child rows. ItemNodeColumns holds the column
 * names that AnswerSheetSqliteHelper uses to read chapter rows.
 */
package com.velrevex.zxp.bean;

import java.util.List;

public class Zhangjie {
    public int p_id;
    public int p_pid;
    public String p_classname;
    public List<Child> childs;
    public String keben_classname;

    public static class ItemNodeColumns{
        public static String ZHANGJIE_ID="ID";
        public static String ZHANGJIE_PID="pid";
        public static String ZHANGJIE_ClASSNAME="classname";

        public static String KEBEN_NIANJI="nianji";
        public static String KEBEN_XUEKE="xueke";
        /**
         * Same column name as ZHANGJIE_ClASSNAME.
         */
        public static String KEBEN_ClASSNAME="classname";

    }
}
