/*
 * Draws random numbers for quiz building from one shared Random: distinct integers in a range, an
 * answer slot from 0 to 3, and four word indexes per question. Randominit must run first, because
 * every other method uses the random field it creates.
 */
package com.velrevex.zxp.tools;

import com.velrevex.zxp.bean.Beidianci_Global;

import java.util.Random;

public class MyRandom {
    Random random ;
    String HLLOG = "===MyRandom===";

    //初始化
    public void Randominit()
    {
        random=new Random(System.currentTimeMillis());//设置随机种子,这样能尽量保证不会相同,但不能保证一定不同
    }
    //抽取指定区间内的NUM个数字放到NumArray数组中
    //Start_Num区间的起始数字 End_Num区间的结束数字 GetNum需要抽取的数字个数 NumArry_Buff 获取产生的数字放到这个数组里
    public int GetRandomArray(int Start_Num,int End_Num,int GetNum,int[] NumArry_Buff)
    {
        int now_sizenum;
        int repeatnum = 0;

        now_sizenum = End_Num - Start_Num;

        // The range runs from Start_Num up to but not including End_Num. Asking for more numbers
        // than it holds returns -1 and leaves the buffer unchanged.
        if(now_sizenum < GetNum) return -1;

        for( int i=0; i<GetNum; ++i ) {
            do {
                // With Start 10 and End 15, the remainder by 5 lies in -4..4 and abs maps it to
                // 0..4, giving 10..14. A value already taken is drawn again.
                repeatnum = Math.abs(random.nextInt() % (now_sizenum)) + Start_Num; //产生随机数字,并且按不插入同类数字的方法拿去有效数字

                if (getrepeat(NumArry_Buff, i, repeatnum) == 0) {
                    NumArry_Buff[i] = repeatnum;
                    break;
                }
            } while (true);
        }
        return 0;
    }

    //判断当前选取的数字是否重复,重复返回1,否则返回0
    int getrepeat(int[] NumArry_Buff, int endpos, int data)
    {
        int pos;

        // Only the first endpos slots are searched, since those are the ones filled so far.
        for( pos = 0; pos < endpos; ++pos ) {
            if(data == NumArry_Buff[pos])
                break;
        }

        if(pos == endpos)
            return 0;

        return 1;
    }
    //获取答案选项的位置--0/1/2/3 四个位置
    public int getAnswerPosition()
    {
        int num = random.nextInt();
        // The sign is dropped after the remainder, so the result is 0, 1, 2 or 3.
        num=Math.abs(num)%4;
        return num;
    }
    //产生题目选项的数字,NUM是几道题
    public void getTiMuChoiceNum(long[] TiMuChoiceNum, int NUM)
    {
        int i;
        for(i=0;i<NUM*4;i++)
        {
            // Fills NUM*4 slots, so the array must hold at least that many. Each value is below
            // Beidianci_Global.dbWordSum.
            TiMuChoiceNum[i] = Math.abs(random.nextLong()%Beidianci_Global.dbWordSum);
        }
    }

}
