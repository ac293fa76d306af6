/*
 * Turns a chapter's HTML body into HTML that loads its images from local storage. The methods that
 * take a Chapters first write each embedded picture under a cache directory. They then scan the
 * decoded HTML with htmlparser for img tags that have a src, rewrite each src to a file: URL in
 * that directory, and swap the new tag text into the HTML with String.replace. parse and parse3
 * also shrink any tag wider than 500 to width 500, scaling the height in proportion; parse3
 * tolerates missing or non-numeric sizes. The parse2 overloads only rewrite the src.
 */
package com.velrevex.zxp.parse;

import android.os.Environment;

import com.velrevex.zxp.bean.Chapters;
import com.velrevex.zxp.bean.Picture_txt;
import com.velrevex.zxp.constant.Tiku_Paths;
import com.velrevex.zxp.constant.Tongbujiaofu_Paths;
import com.velrevex.zxp.utils.CheckPath;
import com.velrevex.zxp.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.htmlparser.NodeFilter;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.ImageTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

public class HtmlPicParse {

    public String encoding = "utf-8";
    public String charset = "gb2312";


    public HtmlPicParse() {

    }

    /**
     * Returns true when any segment of the path, after backslashes become slashes, is exactly
     * "..", and false for null. For a\..\b.png the segments are a, .. and b.png, so it returns
     * true, while a/..b.png gives false. The parse methods use it to skip writing such pictures to
     * disk.
     */
    private static boolean hasParentSegment(String path) {
        if (path == null) {
            return false;
        }
        for (String part : path.replace('\\', '/').split("/")) {
            if (part.equals("..")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保存html内容的图片到本地，并将图片路径替换为本地路径，宽度大于500的图片按比例缩放
     *
     * @throws IOException
     */
    public String parse(Chapters chapters) throws IOException {
        // A null body gives an empty string, and no picture is saved.
        if (chapters.fileBody == null) {
            return "";
        }
        // The whole body is decoded with charset, and the parser is built over that same string,
        // so the tag text it returns can be found again in html by String.replace.
        String html = new String(chapters.fileBody, charset);
        org.htmlparser.Parser parser = org.htmlparser.Parser.createParser(html, charset);
        //保存图片转换成本地的完整路径(解决不同情况路径)

        Map<String, Picture_txt> pictures_src = new HashMap<String, Picture_txt>();
        // cwz ends up holding the folder prefix of the last picture in the list, and that one
        // prefix is put in front of every img src below.
        String cwz = "";
        try {
            // pictures must not be null: unlike parse2, this loop has no null check, and only
            // ParserException is caught.
            for (int i = 0; i < chapters.pictures.size(); i++) {
                Picture_txt item = chapters.pictures.get(i);
                String path = item.path.replaceAll("\\\\", "/");

                System.out.println("==" + path);

                // cwz is everything up to and including the second-to-last slash: for
                // a/b/img/x.png it is a/b/ and the map key is img/x.png, while for img/x.png it is
                // empty. A path with no slash makes substring(0, -1) throw
                // StringIndexOutOfBoundsException out of parse.
                int beginIndex = path.lastIndexOf("/");
                String str = path.substring(0, beginIndex);
                beginIndex = str.lastIndexOf("/");
                cwz = path.substring(0, beginIndex + 1);
                pictures_src.put(path.replace(cwz, ""), item);

                // The prefix and map entry are recorded before this check, so a skipped picture
                // still sets cwz, but its bytes are not written.
                if (hasParentSegment(path)) {
                    continue;
                }
                // The picture keeps its full relative path below the cache directory. mkdirs on
                // <folder>/.nomedia creates the image's folder, with a directory named .nomedia
                // inside it, before savePicture writes the file.
                String localImgName = Tongbujiaofu_Paths.PicCacheDirectory() + path;
                File file = new File(localImgName.substring(0, localImgName.lastIndexOf("/")) + "/.nomedia");
                if (!file.exists()) {
                    file.mkdirs();
                }
                FileUtil.savePicture(localImgName, item.image);
            }

            // Only img tags that carry a src attribute are returned, and the parser reads the html
            // string as it was before any replacement.
            NodeFilter filter = new AndFilter(new NodeFilter[]{new TagNameFilter("img"), new HasAttributeFilter("src")});
            NodeList nodeList = parser.parse(filter);
            if (nodeList == null) {
                return html;
            }
            int width, height;
            for (int i = 0; i < nodeList.size(); i++) {
                ImageTag imageTag = (ImageTag) nodeList.elementAt(i);

                // imgtag is taken before setAttribute so it still matches the text in html. The
                // replace at the end of the loop swaps every identical occurrence, and if toHtml
                // does not reproduce the source text exactly, the tag is left unchanged.
                String imgtag = imageTag.toHtml();
                String imgUrl = imageTag.getAttribute("src");


                imageTag.setAttribute("src", "file:///" + Tongbujiaofu_Paths.PicCacheDirectory() + cwz + imgUrl);

                String str = imageTag.toHtml();
                String _height = str;
                // Takes the text between the first "width=" and the next "height=", cuts it at the
                // first space or CRLF and strips the quotes. For width="800" height="600" this
                // gives 800. A tag without width= followed by height= gets width 0 and is left
                // unscaled; otherwise the value must be an integer. The NumberFormatException is
                // not caught and propagates out of parse.
                String _width = _height.contains("width=") ? _height.substring(_height.indexOf("width=") + 6) : "";
                _width = _width.contains("height=") ? _width.substring(0, _width.indexOf("height=")) : "";

                if (_width.contains(" ")) {
                    _width = _width.substring(0, _width.indexOf(" "));
                }
                if (_width.contains("\r\n")) {
                    _width = _width.substring(0, _width.indexOf("\r\n"));
                }
                if (_width.contains("\"")) {
                    _width = _width.replace("\"", "");
                }
                width = _width.equals("") ? 0 : Integer.parseInt(_width);


                //宽度大于500时按比例缩放到宽500，有alt=元素时先把原宽度值替换为500
                if(!imgtag.contains("alt=")){
                    if (width > 500){//没有alt=元素，并且width>500
                        // Height is read from after the first height= up to src=, so the tag needs
                        // src= after height=, or substring with -1 throws. For width=800
                        // height=600 the new height is 600 * 500 / 800 = 375, truncated by the int
                        // cast.
                        _height = _height.substring(_height.indexOf("height=") + 7);
                        _height = _height.substring(0, _height.indexOf("src="));

                        if (_height.contains(" ")) {
                            _height = _height.substring(0, _height.indexOf(" "));
                        }
                        if (_height.contains("\r\n")) {
                            _height = _height.substring(0, _height.indexOf("\r\n"));
                        }
                        if (_height.contains("\"")) {
                            _height = _height.replace("\"", "");
                        }

                        height = Integer.parseInt(_height);

                        double a = 500d / width;
                        double b = height;
                        b *= a;
                        // Everything from width= up to src= becomes width=500 height=375 plus a
                        // space, so any other attribute in that span is dropped.
                        str = str.substring(0, str.indexOf("width=")) + "width=500 " + "height=" + (int) b + " " + str.substring(str.indexOf("src="));
                    }
                }else{
                    if (width > 500){//有alt=元素，并且width>500
                        // _width has had its quotes removed, so this finds the digits after
                        // width=. For width="800" the 800 inside the quotes becomes 500 and the
                        // quotes stay.
                        int _wAt = str.indexOf(_width, str.indexOf("width=") + 6);
                        String _h = str.substring(0, _wAt) + "500" + str.substring(_wAt + _width.length());
                        _height = _h.substring(_h.indexOf("height=") + 7);
                        // The height value ends at id= when present, else at src=. With neither,
                        // only the width is replaced and the height keeps its original value.
                        if (_height.contains("id=")) {
                            _height = _height.substring(0, _height.indexOf("id="));
                        } else if (_height.contains("src=")) {
                            _height = _height.substring(0, _height.indexOf("src="));
                        } else {
                            html = html.replace(imgtag, _h);
                            continue;
                        }
                        if (_height.contains(" ")) {
                            _height = _height.substring(0, _height.indexOf(" "));
                        }
                        if (_height.contains("\r\n")) {
                            _height = _height.substring(0, _height.indexOf("\r\n"));
                        }
                        if (_height.contains("\"")) {
                            _height = _height.replace("\"", "");
                        }
                        _height = _height.trim();
                        // Unlike parse3, a non-numeric height here throws NumberFormatException
                        // out of parse.
                        height = Integer.parseInt(_height);


                        double a = 500d / width;
                        double b = height;
                        b *= a;
                        // The tag is rebuilt from _h: the text before width= keeps any earlier
                        // attributes, and everything from src= on follows the new width and
                        // height.
                        str = _h.substring(0, _h.indexOf("width=")) + "width=500 " + "height=" + (int) b + " " + _h.substring(_h.indexOf("src="));
                    }
                }
                html = html.replace(imgtag, str);

            }
        } catch (ParserException e) {
            // On a ParserException the html as rewritten up to that point is returned.
            e.printStackTrace();
        }
        return html;
    }


    /**
     * 保存html内容的图片到本地，并将图片路径替换为本地路径
     *
     * @throws IOException
     */
    public String parse2(Chapters chapters) throws IOException {
        if (chapters.fileBody == null) {
            return "";
        }
        // Unlike parse, the body is decoded as UTF-8 whatever the charset field holds, and a null
        // or empty pictures list only skips the saving step.
        String html = new String(chapters.fileBody, "UTF-8");
        org.htmlparser.Parser parser = org.htmlparser.Parser.createParser(html, "UTF-8");
        //保存图片转换成本地的完整路径(解决不同情况路径)
        if (chapters.pictures != null && chapters.pictures.size() != 0) {
            for (int i = 0; i < chapters.pictures.size(); i++) {

                Picture_txt item = chapters.pictures.get(i);

                if (hasParentSegment(item.img_name)) {
                    continue;
                }
                // Pictures go flat under <Tiku cache>/new_image.files/ by img_name. The .nomedia
                // path below searches for '/', which is the file separator on Android.
                String localImgName = Tiku_Paths.PicCacheDirectory() + File.separator + "new_image.files" + File.separator + item.img_name;
                // .nomedia
                File file = new File(localImgName.substring(0, localImgName.lastIndexOf("/")) + "/.nomedia");
                if (!file.exists()) {
                    file.mkdirs();
                }
                FileUtil.savePicture(localImgName, item.image);

            }
        }
        try {
            NodeFilter filter = new AndFilter(new NodeFilter[]{new TagNameFilter("img"), new HasAttributeFilter("src")});
            NodeList nodeList = parser.parse(filter);
            if (nodeList == null) {
                return html;
            }
            for (int i = 0; i < nodeList.size(); i++) {
                ImageTag imageTag = (ImageTag) nodeList.elementAt(i);

                String imgtag = imageTag.toHtml();
                String imgUrl = imageTag.getAttribute("src");
                String ttadd = "";
                ttadd = "file:///" + Tiku_Paths.PicCacheDirectory() + File.separator + "new_image.files" + File.separator + imgUrl;
                // Every img/ in the whole URL is removed. A src of img/a.png therefore points to
                // new_image.files/a.png, where the loop above saved a picture whose img_name is
                // a.png.
                ttadd = ttadd.replace("img/", "");
                imageTag.setAttribute("src", ttadd);
                html = html.replace(imgtag, imageTag.toHtml());
            }
        } catch (ParserException e) {
            e.printStackTrace();
        }
        return html;
    }


    /**
     * 保存html内容的图片到本地，并将图片路径替换为本地路径，宽度大于500的图片按比例缩放
     *
     * @throws IOException
     */
    public String parse3(Chapters chapters) throws IOException {
        // The base directory is the first path from CheckPath with pic appended directly. When
        // CheckPath returns none, it is the external storage directory plus /pic. It is worked out
        // even when fileBody is null.
        ArrayList<String> Card = CheckPath.GetInstance().ReadFilePath();
        String SDPATH;
        if (Card.size() > 0) {
            SDPATH = Card.get(0) + "pic";
        } else {
            SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "pic";
        }
        if (chapters.fileBody == null) {
            return "";
        }
        String html = new String(chapters.fileBody, charset);
        org.htmlparser.Parser parser = org.htmlparser.Parser.createParser(html, charset);
        //保存图片转换成本地的完整路径(解决不同情况路径)
        Map<String, Picture_txt> pictures_src = new HashMap<String, Picture_txt>();
        String cwz = "";
        // Same prefix and saving rules as parse, but under SDPATH. pictures must not be null, as
        // the loop calls size on it.
        for (int i = 0; i < chapters.pictures.size(); i++) {
            Picture_txt item = chapters.pictures.get(i);
            String path = item.path.replaceAll("\\\\", "/");
            int beginIndex = path.lastIndexOf("/");
            String str = path.substring(0, beginIndex);
            beginIndex = str.lastIndexOf("/");
            cwz = path.substring(0, beginIndex + 1);
            pictures_src.put(path.replace(cwz, ""), item);
            if (hasParentSegment(path)) {
                continue;
            }
            String localImgName = SDPATH + path;
            File file = new File(localImgName.substring(0, localImgName.lastIndexOf("/")) + "/.nomedia");
            if (!file.exists()) {
                file.mkdirs();
            }
            FileUtil.savePicture(localImgName, item.image);
        }
        try {
            NodeFilter filter = new AndFilter(new NodeFilter[]{new TagNameFilter("img"), new HasAttributeFilter("src")});
            NodeList nodeList = parser.parse(filter);
            if (nodeList == null) {
                return html;
            }
            int width, height;
            for (int i = 0; i < nodeList.size(); i++) {
                ImageTag imageTag = (ImageTag) nodeList.elementAt(i);
                String imgtag = imageTag.toHtml();
                String imgUrl = imageTag.getAttribute("src");
                // Only two slashes are written here; the third comes from SDPATH when it is built
                // from the absolute external storage path.
                imageTag.setAttribute("src", "file://" + SDPATH + cwz + imgUrl);
                String str = imageTag.toHtml();
                String _height = str;
                String _width = _height.contains("width=") ? _height.substring(_height.indexOf("width=") + 6) : "";
                _width = _width.contains("height=") ? _width.substring(0, _width.indexOf("height=")) : "";
                if (_width.contains(" ")) {
                    _width = _width.substring(0, _width.indexOf(" "));
                }
                if (_width.contains("\r\n")) {
                    _width = _width.substring(0, _width.indexOf("\r\n"));
                }
                // Unlike parse, an empty or non-numeric width becomes 0, which leaves the tag
                // unscaled, as does a tag without width= followed by height=.
                if (!_width.equals("")) {
                    try {
                        _width = _width.replace("\"", "");
                        width = Integer.parseInt(_width);
                    } catch (Exception e) {
                        width = 0;
                    }
                } else {
                    width = 0;
                }
                if (!imgtag.contains("alt=")) {
                    if (width > 500) {
                        //没有alt=元素，并且width>500
                        if (_height.contains("height=")) {
                            _height = _height.substring(_height.indexOf("height=") + 7);
                        } else {
                            _height = "";
                        }
                        if (_height.contains("src=")) {
                            _height = _height.substring(0, _height.indexOf("src="));
                        }
                        if (_height.contains(" ")) {
                            _height = _height.substring(0, _height.indexOf(" "));
                        }
                        if (_height.contains("\r\n")) {
                            _height = _height.substring(0, _height.indexOf("\r\n"));
                        }
                        if (_height.contains("\"")) {
                            _height = _height.replace("\"", "");
                        }
                        try {
                            height = Integer.parseInt(_height.trim());
                        } catch (Exception e) {
                            height = 0;
                        }
                        double a = 500d / width;
                        double b = height;
                        b *= a;
                        // 保留原标签中height值之后从src=开始的部分
                        String _tail;
                        if (str.contains("height=")) {
                            _tail = str.substring(str.indexOf("height=") + 7);
                        } else {
                            _tail = "";
                        }
                        // With src= after height=, the tail is a space plus everything from src=.
                        // Otherwise it starts at the first space after height=, which drops the
                        // old height value. With no height=, the tail is empty.
                        if (_tail.contains("src=")) {
                            _tail = " " + _tail.substring(_tail.indexOf("src="));
                        } else if (_tail.contains(" ")) {
                            _tail = _tail.substring(_tail.indexOf(" "));
                        }
                        str = (str.contains("width=") ? str.substring(0, str.indexOf("width=")) : "")
                                + "width=500 " + "height=" + (int) b + _tail;
                    }
                } else {
                    if (width > 500) {
                        //有alt=元素，并且width>500
                        int _wAt = str.indexOf(_width, str.indexOf("width=") + 6);
                        String _h = str.substring(0, _wAt) + "500" + str.substring(_wAt + _width.length());
                        if (_h.contains("height=")) {
                            _height = _h.substring(_h.indexOf("height=") + 7);
                        } else {
                            _height = "";
                        }
                        // The height value ends at id=, else at src=. With neither, the tag keeps
                        // only the width change.
                        if (_height.contains("id=")) {
                            _height = _height.substring(0, _height.indexOf("id="));
                        } else if (_height.contains("src=")) {
                            _height = _height.substring(0, _height.indexOf("src="));
                        } else {
                            html = html.replace(imgtag, _h);
                            continue;
                        }
                        if (_height.contains(" ")) {
                            _height = _height.substring(0, _height.indexOf(" "));
                        }
                        if (_height.contains("\r\n")) {
                            _height = _height.substring(0, _height.indexOf("\r\n"));
                        }
                        if (_height.contains("\"")) {
                            _height = _height.replace("\"", "");
                        }
                        _height = _height.trim();
                        try {
                            height = Integer.parseInt(_height);
                        } catch (Exception e) {
                            height = 0;
                        }
                        double a = 500d / width;
                        double b = height;
                        b *= a;
                        // The rebuilt tag is the text before width=, then width=500, the scaled
                        // height and a space, then everything from src= on in _h.
                        if (_h.contains("width=")) {
                            _height = _h.substring(0, _h.indexOf("width="));
                        } else {
                            _height = "";
                        }
                        _height += "width=500 " + "height=" + (int) b + " ";
                        if (_h.contains("height=")) {
                            _height += _h.substring(_h.indexOf("src="));
                        } else {
                            _height += "";
                        }
                        str = _height;
                    }
                }
                // Each edited tag replaces every occurrence of the original tag text in html.
                html = html.replace(imgtag, str);
            }
        } catch (ParserException e) {
            e.printStackTrace();
        }
        return html;
    }

    /**
     * 将html内容中的图片路径替换为本地路径
     *
     * @throws IOException
     */
    public String parse2(String html) throws IOException {
        // Only src values are rewritten. No picture is saved, so the URLs point at files this
        // method does not write.
        if (html == null) {
            return "";
        }
        org.htmlparser.Parser parser = org.htmlparser.Parser.createParser(html, charset);

        try {
            NodeFilter filter = new AndFilter(new NodeFilter[]{new TagNameFilter("img"),
                    new HasAttributeFilter("src")});
            NodeList nodeList = parser.parse(filter);
            if (nodeList == null) {
                return html;
            }
            for (int i = 0; i < nodeList.size(); i++) {
                ImageTag imageTag = (ImageTag) nodeList.elementAt(i);
                String imgtag = imageTag.toHtml();
                String imgUrl = imageTag.getAttribute("src");
                String ttadd = "";
                ttadd = "file:///" + Tongbujiaofu_Paths.PicCacheDirectory() + File.separator + "new_image.files"
                        + File.separator + imgUrl;
                // As in parse2(Chapters), every img/ in the built URL is removed, but the base
                // directory comes from Tongbujiaofu_Paths instead of Tiku_Paths.
                ttadd = ttadd.replace("img/", "");
                imageTag.setAttribute("src", ttadd);
                html = html.replace(imgtag, imageTag.toHtml());
            }
        } catch (ParserException e) {
            e.printStackTrace();
        }
        return html;
    }
}
