/*
 * Shrinks oversized images in an HTML string to fit a given width and height. html_image runs
 * three steps, in this order, over the static listImageItems: collect each img tag that has
 * numeric width and height, keep only the tags over the bounds and compute scaled sizes, then
 * build the rewritten tag text. Each call clears the shared list and overwrites processinghtml, so
 * both hold only the latest run.
 */
package com.velrevex.zxp.utils;

import java.util.ArrayList;
import java.util.List;

public class ProgressImage {
    public static String processinghtml;
    public static List<ImageItem> listImageItems = new ArrayList<>();//存储预处理前后的ImageItem

    public static String html_image(String html,int width,int height){

            processinghtml=html;
            /*全部图片处理代码的“主函数”*/
            //读取图片的属性
            getImageAttribute(html);
            //更改图片的属性
            getChangeImageAttribute(width,height);
            //生成新的图片属性
            writeImageAttribute();
            //遍历listImageItems，将新的图片样式，全部替换到processinghtml中
            for(int i=0;i<listImageItems.size();i++)
            {
                // String.replace swaps every identical occurrence, so a tag repeated in the page
                // is rewritten everywhere.
                processinghtml=processinghtml.replace(listImageItems.get(i).oldImageAttribute,listImageItems.get(i).newImageAttribute);
            }
            return processinghtml;

    }

    public static String[] num = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    public static void getImageAttribute(String html){
        listImageItems.clear();
            while(html.contains("<img")){
                ImageItem imageItem =new ImageItem();

                // Takes the first <img up to its first >. If no > follows, indexOf gives -1, the
                // substring is empty, and the loop stops.
                imageItem.oldImageAttribute = html.substring(html.indexOf("<img"));//截取到<img
                imageItem.oldImageAttribute = imageItem.oldImageAttribute.substring(0,imageItem.oldImageAttribute.indexOf(">")+1);//截取到<img .....>
                if(imageItem.oldImageAttribute.isEmpty()) break;
                // Removing the tag from the local copy lets the next pass find the following tag.
                // Identical tags are removed together, so each distinct tag text is collected
                // once.
                html=html.replace(imageItem.oldImageAttribute,"");//截取后的Html，将oldimageattribue去除掉
                listImageItems.add(imageItem);
            }
            for(int i=0;i<listImageItems.size();i++){
                String originhtml=listImageItems.get(i).oldImageAttribute;
                if(originhtml.contains("width=")){//有width属性
                    String widthattr=originhtml.substring(originhtml.indexOf("width="));
                    try {
                        // Width is the text between = and the next space, so width="300" gives
                        // "300", which becomes 300 once the quotes are stripped. No space after
                        // width=, or no height= in the tag, makes substring throw, and the catch
                        // drops the tag.
                        widthattr=widthattr.substring(widthattr.indexOf("=")+1,widthattr.indexOf(" "));
                        String heightattr=originhtml.substring(originhtml.indexOf("height="));
                        if (heightattr.contains(" ")){//判断有无空格
                            heightattr=heightattr.substring(heightattr.indexOf("=")+1,heightattr.indexOf(" "));
                        }
                        else{
                            // With no space after height=, the text before "src" is reduced to its
                            // digits, so height="200"src=... gives 200.
                            char[] heightnum = heightattr.substring(0,heightattr.indexOf("src")).toCharArray();
                            heightattr="";
                            for(int j=0;j<heightnum.length;j++){
                                String charheight=""+heightnum[j];//转换为String
                                for(int k=0;k<num.length;k++){
                                    if(charheight.equals(num[k])){
                                        heightattr=heightattr+charheight;
                                    }
                                }
                            }
                        }
                        if(widthattr.contains("height")){//判断有无height
                            char[] widthnum = widthattr.substring(0,widthattr.indexOf("height")).toCharArray();
                            widthattr="";
                            for(int j=0;j<widthnum.length;j++){
                                String charwidth=""+widthnum[j];//转换为String
                                for(int k=0;k<num.length;k++){
                                    if(charwidth.equals(num[k])){
                                        widthattr=widthattr+charwidth;
                                    }
                                }
                            }
                        }
                        // Values with units such as 300px fail parseInt and are dropped. The i--
                        // keeps the loop from skipping the item that moved into the removed slot.
                        listImageItems.get(i).width=Integer.parseInt(widthattr.replace("\"",""));
                        listImageItems.get(i).height=Integer.parseInt(heightattr.replace("\"",""));

                    }catch (Exception e){
                        listImageItems.remove(i);
                        i--;
                    }
                }
                else{

                    listImageItems.remove(i);//如果没有width属性，这个数据不要存储
                    i--;
                }
            }
    }
    public static void getChangeImageAttribute(int screenwidth,int screenheight){//界面可设置的宽度和高度为参数
        for(int i=0;i<listImageItems.size();i++){

            int oldimgwidth = listImageItems.get(i).width;
            int oldimgheight = listImageItems.get(i).height;

            // Only the larger side is compared with its bound: width for landscape or square
            // images, height for portrait ones. Images within bounds are removed, so they are left
            // untouched in the HTML.
            if(oldimgwidth >= oldimgheight)//判断是不是宽大于高
            {
                if(oldimgwidth>screenwidth){//判断宽度图片宽度是否超过屏幕
                    listImageItems.get(i).width = screenwidth;
                    // The other side keeps the aspect ratio and is truncated, so 1200x800 with
                    // screenwidth 600 gives 600x400.
                    listImageItems.get(i).height = (int)( oldimgheight*((double)screenwidth/oldimgwidth) );
                }
                else{
                    listImageItems.remove(i);//不需要缩放的图片不再处理
                    i--;
                }
            }
            else//判断是不是高大于宽
            {
                if( oldimgheight > screenheight ){//判断高度是否超过屏幕
                    listImageItems.get(i).height = screenheight;
                    listImageItems.get(i).width = (int)( oldimgwidth*((double)screenheight/oldimgheight) );
                }
                else{
                    listImageItems.remove(i);//不需要缩放的图片不再处理
                    i--;
                }
            }

        }
    }
    public static void writeImageAttribute() {

//按照新的宽高生成新的图片属性
        for (int i = 0; i < listImageItems.size(); i++) {

            String oldattr=listImageItems.get(i).oldImageAttribute;
            // Keeps the text before width= and the tail from id=, else from src=, else from just
            // after the first space past height=; everything between is discarded. The new values
            // are written unquoted, so <img width="1200" height="800" src="a.png"> becomes <img
            // width=600 height=400 src="a.png">.
            String widthsubstring=oldattr.substring(0,oldattr.indexOf("width="));
            String heightsubstring=oldattr.substring(oldattr.indexOf("height="));
            String idbeforestr="";
            if(heightsubstring.contains("id=")){
                idbeforestr=heightsubstring.substring(heightsubstring.indexOf("id="));
            }
            else if(heightsubstring.contains("src=")){
                idbeforestr=heightsubstring.substring(heightsubstring.indexOf("src="));
            }
            else{
                idbeforestr=heightsubstring.substring(heightsubstring.indexOf(" ")+1);
            }

            listImageItems.get(i).newImageAttribute = widthsubstring+"width="+listImageItems.get(i).width+" height="+listImageItems.get(i).height+" "+idbeforestr;

        }

    }

}
