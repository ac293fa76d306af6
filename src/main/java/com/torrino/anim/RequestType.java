/*
 * Request kinds, each tied to a numeric code from 20000 to 20004 that getType returns.
 */
package com.torrino.anim;

public enum RequestType{

    GETSOFTINFO(20000),//获取软件信息
    VERIFTCARD(20001),//验证卡
    QUERTCARD(20002),//查询卡
    TOKENCHECK(20003),//验证token是否有效
    TRIAL(20004);//开启试用

    public  int type;

    private RequestType(int type) {
        this.type=type;
    }

    public int getType() {
        return type;
    }
}
