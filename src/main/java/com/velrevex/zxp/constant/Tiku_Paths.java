/*
 * Builds file-system paths for question-bank data. Most path methods end in getpaths(), which
 * takes the first root from CheckPath's list and adds the primary or secondary school folder. That
 * choice depends on TongbutikuActivity.str_intent, so str_intent must be set before any of them is
 * called. The fixed SD-card prefixes are joined once, at class load. GaozhiPath also creates its
 * folder on disk.
 */
package com.velrevex.zxp.constant;

import com.velrevex.zxp.module.tongbutiku.TongbutikuActivity;
import com.velrevex.zxp.utils.CheckPath;

import java.io.File;
import java.util.List;

public class Tiku_Paths {
	public static int SDCARD_KIND_IN = 0; // SD路径前缀
	public static int SDCARD_KIND_OUT = 1;
	public static String [] SDCard_Kind= { "/mnt/sdcard/", "/mnt/exsdcard/" };
	public static String Paths_comname = "waiyutong";
	public static String Paths_module_name = "txt";
	public static String Paths_grade_youjiao = "youjiao";
	public static String Paths_grade_xiaoxue = "小学";
	public static String Paths_grade_zhongxue = "中学";
	public static String type_type = null;

	public static String GetdataPath() {
		return  Paths_comname + "/" ;
	}

	/**
	 * Static fields are set in textual order, so SDCard_Kind and Paths_comname must stay declared
	 * above these finals; placed below, they would still be null here.
	 */
	public static final String DataPathSD = SDCard_Kind[Tiku_Paths.SDCARD_KIND_IN] + GetdataPath();
	public static final String DataPathTF = SDCard_Kind[Tiku_Paths.SDCARD_KIND_OUT] + GetdataPath();  //外置路径 数据存放路径
	public String CurDataPath;// 当前数据的路径
	public static String GetInnerPath() {

		// DataPathSD already ends in "/", so this gives "/mnt/sdcard/waiyutong//中学/".
		return DataPathSD + "/" + Paths_grade_zhongxue + "/";
	}

	public static String GetOuterPath() {

		return DataPathTF +"/"+ Paths_grade_zhongxue + "/";
	}
	
	public static String GetOutpath(){
		return  "/mnt/external_sd/"+"/启明星/中学/考试中心";
	}

	public  static String getpaths(){

		List li=CheckPath.GetInstance().ReadFilePath();
		String path="";
		// With an empty list the root is "", so the result is a relative path such as "中学/同步题库".
		if(li.size() > 0)
			path=(String) li.get(0);
		// Any str_intent that contains "xiaoxue" picks the 小学 folder: root "/x/" gives
		// "/x/小学/同步题库".
		if (TongbutikuActivity.str_intent.contains("xiaoxue")){
			return path+Paths_grade_xiaoxue+"/同步题库";
		}
		else{
			return path+Paths_grade_zhongxue+"/同步题库";

		}
	}
	public static String RootDirectoryOption() { // 根目录（同步题库）
		return getpaths();
	}


	public static String PicCacheDirectory() // 数据入库的图片存储文件夹
	{
		String path_data = RootDirectoryOption()+"/新数据_同步题库";
		
		// Example: root "/x/" gives "/x/中学/同步题库/新数据_同步题库.pic".
		return path_data+ ".pic";

	}

	public static String GaozhiPath() { // 草纸
		String path = Tiku_Paths.RootDirectoryOption() + "/" + "稿纸";
		File file = new File(path);
		// mkdirs also creates missing parent folders; its result is not checked.
		if (!file.exists())
			file.mkdirs();
		return path;
	}

	public static String TypeDirectoryOption(int csize) { // 根据题型取目录
		String path = "";
		// Codes 2 and 4 both map to yuwen. Any other code not listed, such as 1 or 3, returns "".
		switch (csize) {
		case 2:
		case 4:
			path = Tiku_Paths.RootDirectoryOption() + "/" + "yuwen";
			break;
		case 5:	
			path = Tiku_Paths.RootDirectoryOption() + "/" + "shuxue";
			break;
		case 6:
			path = Tiku_Paths.RootDirectoryOption() + "/" + "yingyu";
			break;
		case 7:
			path = Tiku_Paths.RootDirectoryOption() + "/" + "wuli";
			break;
		case 8:
			path = Tiku_Paths.RootDirectoryOption() + "/" + "huaxue";
			break;
		case 9:	
			path = Tiku_Paths.RootDirectoryOption() + "/" + "shengwu";
			break;
		case 10:
			path = Tiku_Paths.RootDirectoryOption() + "/" + "dili";
			break;
		case 11:
			path = Tiku_Paths.RootDirectoryOption() + "/" + "lishi";
			break;
		case 12:	
			path = Tiku_Paths.RootDirectoryOption() + "/" + "zhengzhi";
			break;
		default:
			break;
		}

		return path;
	}

}
