/*
 * Fills the shared Beidianci_Global.amyWordinfo array with details of the words listed in the
 * user's review table (choice 1) or notebook table (choice 2). Word numbers come from usrsqlite in
 * batches of up to ten, and each batch is looked up in mysqlite and copied in order. Returns -1
 * for any other choice, 0 when the table is empty, and 1 otherwise.
 */
package com.velrevex.zxp.utils;

import android.util.Log;

import com.velrevex.zxp.bean.Beidianci_Global;
import com.velrevex.zxp.bean.wordinfo;

public class DataFromOtheSource {

    static String HLLOG = "===DataFromOtheSource===";
    /**
     * Holds the table's word count from the last call, which also sets the size of amyWordinfo.
     */
    public static int NowWordSumTmp;

    public static int getWordListFromOtherSource(int choiceowner)    //choice owner = 1 ,rem; =2 ,mark
    {
        int j = 0, k = 0;
        int recordnum = 0;
        boolean getcountisexceed = false;

        if (choiceowner != 1 && choiceowner != 2) {
            Log.e(HLLOG, "getWordListFromOtherSource Error Input");
            return -1;
        }

        //first find out the number of words in the review or notebook table
        if(choiceowner == 1){   //rem
            NowWordSumTmp = Beidianci_Global.usrsqlite.getReviewTableCount();
        }
        else{   //mark
            NowWordSumTmp = Beidianci_Global.usrsqlite.getNoteBookTableCount();
        }


        if(NowWordSumTmp == 0){
            return 0;
        }
        else{
            // A new array replaces any earlier one on each non-empty call.
            Beidianci_Global.amyWordinfo = new wordinfo[NowWordSumTmp];
        }
        k=0;

        do{
            int[] wordnolimited =null;
            if(choiceowner == 1){   //rem
                wordnolimited = new int[10];
                recordnum = Beidianci_Global.usrsqlite.getMassRecordFromReviewTable(wordnolimited, 10);
                // A negative count marks the final batch, and its size is the negated value.
                if (recordnum < 0) {
                    recordnum = -recordnum;
                    getcountisexceed = true;
                    Beidianci_Global.usrsqlite.ReviewCursor.close();
                }

                // A batch shorter than ten is also the last. Example: 23 rows give batches of 10,
                // 10 and 3, and the loop ends after the third.
                if (recordnum < 10){
                    getcountisexceed = true;
                    Beidianci_Global.usrsqlite.ReviewCursor.close();
                }

                if (recordnum == 0){
                    return 1;
                }
            }
            else{   //mark
                wordnolimited = new int[10];
                recordnum = Beidianci_Global.usrsqlite.getMassRecordFromNoteBookTable(wordnolimited, 10);
                if (recordnum < 0) {
                    Beidianci_Global.usrsqlite.NoteBookCursor.close();
                    recordnum = -recordnum;
                    getcountisexceed = true;
                }

                if (recordnum < 10){
                    Beidianci_Global.usrsqlite.NoteBookCursor.close();
                    getcountisexceed = true;
                }

                if (recordnum == 0){
                    return 1;
                }
            }


            wordinfo[] tmpwordinfo = new wordinfo[recordnum];
            wordinfo[] recievewordinfo = Beidianci_Global.mysqlite.getMassInfoViaWordNum(wordnolimited, 10);

            for (j=0; j< tmpwordinfo.length;j++) {
//				set item into usrlist
                if(j< recievewordinfo.length && k < Beidianci_Global.amyWordinfo.length){
                    Beidianci_Global.amyWordinfo[k] = recievewordinfo[j];
                }
                k++;
            }

            if(getcountisexceed){
                break;
            }
        }while(true);

        return 1;
    }


}
