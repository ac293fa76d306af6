/*
 * The constructor sets an empty flag and date and type 1; remind_time stays 0.
 */
package com.velrevex.zxp.bean;

public class RemindInfo{
	public String remind_flag;
	public String remind_date;
	public int remind_time;
	public int remind_type;
	
	public RemindInfo(){
		remind_flag = "";
		remind_date = "";
		remind_type = 1;
	}

}
