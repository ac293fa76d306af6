package com.velrevex.zxp.utils;

import android.os.Environment;

import com.velrevex.zxp.bean.Chapters;
import com.velrevex.zxp.bean.Picture_txt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.ImageTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

public class HtmlPicParse_txtall {
    /**
     * Used both to decode the chapter bytes into a String and to configure the Parser, so changing
     * it affects both steps.
     */
    private String charset = "gb2312";

    public HtmlPicParse_txtall() {
    }

    /**
     * Expects chap.pictures to hold Picture_txt entries. Returns "" when there is no body, and
     * otherwise the rewritten HTML.
     */
    public String parse(Chapters chap) throws IOException {
        ArrayList<String> list = CheckPath.GetInstance().ReadFilePath();
        String picPath = "";

        // The first configured path gets "pic" appended with no separator added. Without a
        // configured path, "/pic" under external storage is used.
        if (list.size() > 0) {
            picPath = list.get(0) + "pic";
        } else {
            picPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pic";
        }

        String path = "";
        String str;
        // A null body returns before any picture is written to disk.
        if (chap.fileBody == null) {
            return "";
        } else {
            str = new String(chap.fileBody, this.charset);
            // The parser is built over the decoded string before the pictures are saved. The tag
            // scan further down works on this text and is independent of the file writes.
            Parser parser = Parser.createParser(str, this.charset);

            for(int i = 0; i < chap.pictures.size(); ++i) {
                Picture_txt pic = (Picture_txt)chap.pictures.get(i);
                String picFile = pic.path;
                // Maps the stored path to a folder under picPath. For example,
                // "\txt\book\body.files\a.jpg" becomes "/txt/book/body.files/a.jpg", then
                // "_txt_book_body.files_a.jpg", then "/txt/book_body.files_a.jpg", and finally
                // "/txt/book/a.jpg". The brackets and spaces are then stripped.
                picFile = picFile.replaceAll("\\\\", "/");
                picFile = picFile.replace("/", "_");
                picFile = picFile.replace("_txt_", "/txt/");
                picFile = picFile.replace("_body.files_", "/");
                picFile = picFile.replace("【", "");
                picFile = picFile.replace("】", "");
                picFile = picFile.replace(" ", "");
                // Keeps the folder part, "/txt/book" in the example. After the loop this holds the
                // last picture's folder, and every img src is rewritten against that one folder.
                path = picFile.substring(0, picFile.lastIndexOf("/"));
                picFile = picPath + picFile;
                // mkdirs on this path creates the picture's folder together with a ".nomedia"
                // entry as a directory inside it.
                File checkPath = new File(picFile.substring(0, picFile.lastIndexOf("/")) + "/.nomedia");
                if (!checkPath.exists()) {
                    checkPath.mkdirs();
                }

                this.SavePicture(picFile, pic.image);
            }

            NodeList tagList = null;

            try {
                // Only img tags that carry a src attribute are matched.
                NodeFilter filter = new AndFilter(new NodeFilter[]{new TagNameFilter("img"), new HasAttributeFilter("src")});
                tagList = parser.parse(filter);
                if (tagList == null) {
                    return str;
                } else {
                    int i;
                    for(i = 0; i < tagList.size(); ++i) {
                        ImageTag imgTag = (ImageTag)tagList.elementAt(i);
                        String tagStr = imgTag.toHtml();
                        String att = imgTag.getAttribute("src");
                        // Matches SavePicture, which stores ".gif" pictures under a ".jpg" name.
                        if (att.endsWith(".gif")) {
                            att = att.replace(".gif", ".jpg");
                        }

                        att = "file://" + picPath + path + att.replace("body.files/", "/");
                        imgTag.setAttribute("src", att);
                        String newtag = imgTag.toHtml();
                        // A tag without both width= and height= only has its src rewritten.
                        if (!newtag.contains("width=") || !newtag.contains("height=")) {
                            str = str.replace(tagStr, newtag);
                            continue;
                        }
                        // The offset 6 skips "width=". The value runs up to "height=" and is cut
                        // at the first space or CRLF, so "width=800 height=600" yields "800". A
                        // non-numeric value makes parseInt throw NumberFormatException, which
                        // leaves parse uncaught because only ParserException is handled.
                        int startIndex = newtag.indexOf("width=") + 6;
                        String imagepro = newtag.substring(startIndex);
                        int lastIndex = imagepro.indexOf("height=");
                        imagepro = imagepro.substring(0, lastIndex);
                        if (imagepro.contains(" ")) {
                            lastIndex = imagepro.indexOf(" ");
                            imagepro = imagepro.substring(0, lastIndex);
                        }

                        if (imagepro.contains("\r\n")) {
                            lastIndex = imagepro.indexOf("\r\n");
                            imagepro = imagepro.substring(0, lastIndex);
                        }

                        // 宽度超过460的图片按比例缩放到宽460
                        int imagewidth = Integer.parseInt(imagepro);
                        // Scaling only happens for widths above 460. resize is 460 divided by the
                        // original width.
                        double resize = 1.0D;
                        int imageheight = 0;
                        // The two branches parse the height differently, depending on whether the
                        // original tag has an alt attribute.
                        if (!tagStr.contains("alt=")) {
                            // For example, width 800 and height 600 give resize 0.575 and a new
                            // height of (int)(600 * 0.575) = 345.
                            if (imagewidth > 460) {
                                startIndex = newtag.indexOf("height=") + 7;
                                imagepro = newtag.substring(startIndex);
                                lastIndex = imagepro.indexOf("src=");
                                imagepro = imagepro.substring(0, lastIndex);
                                if (imagepro.contains(" ")) {
                                    lastIndex = imagepro.indexOf(" ");
                                    imagepro = imagepro.substring(0, lastIndex);
                                }

                                if (imagepro.contains("\r\n")) {
                                    lastIndex = imagepro.indexOf("\r\n");
                                    imagepro = imagepro.substring(0, lastIndex);
                                }

                                imageheight = Integer.parseInt(imagepro);
                                resize = 460.0D / (double)imagewidth;
                                // Everything from src= onward is kept after a single space, so any
                                // attributes between height and src are dropped.
                                String tail = newtag.substring(newtag.indexOf("height=") + 7);
                                if (tail.contains("src=")) {
                                    tail = " " + tail.substring(tail.indexOf("src="));
                                } else if (tail.contains(" ")) {
                                    tail = tail.substring(tail.indexOf(" "));
                                }
                                // For the example this produces "...width=460 height=345 src=...",
                                // with the text before width= left unchanged.
                                newtag = newtag.substring(0, newtag.indexOf("width=")) + "width=" + 460 + " height=" + (int)((double)imageheight * resize) + tail;
                            }
                        } else if (imagewidth > 460) {
                            // Plain text replacement of the exact "width=800" substring.
                            newtag = newtag.replace("width=" + imagepro, "width=460");
                            startIndex = newtag.indexOf("height=") + 7;
                            imagepro = newtag.substring(startIndex);
                            // The height value ends at "id=" when present, otherwise at "src=".
                            // With neither, only the width change is kept.
                            if (!imagepro.contains("id=")) {
                                if (!imagepro.contains("src=")) {
                                    str = str.replace(tagStr, newtag);
                                    continue;
                                }

                                lastIndex = imagepro.indexOf("src=");
                                imagepro = imagepro.substring(0, lastIndex);
                            } else {
                                lastIndex = imagepro.indexOf("id=");
                                imagepro = imagepro.substring(0, lastIndex);
                            }

                            if (imagepro.contains(" ")) {
                                lastIndex = imagepro.indexOf(" ");
                                imagepro = imagepro.substring(0, lastIndex);
                            }

                            if (imagepro.contains("\r\n")) {
                                lastIndex = imagepro.indexOf("\r\n");
                                imagepro = imagepro.substring(0, lastIndex);
                            }

                            // Quotes are stripped and the value trimmed, so height="600" parses as
                            // 600.
                            if (imagepro.contains("\"")) {
                                imagepro = imagepro.replace("\"", "");
                            }

                            imageheight = Integer.parseInt(imagepro.trim());
                            resize = 460.0D / (double)imagewidth;
                            // The text between the height value and src= is dropped.
                            newtag = newtag.substring(0, newtag.indexOf("width=")) + "width=" + 460 + " height=" + (int)((double)imageheight * resize) + " " + newtag.substring(newtag.indexOf("src="));
                        }

                        // Every occurrence of the original tag text is replaced. If toHtml() does
                        // not reproduce the source text exactly, nothing is replaced.
                        str = str.replace(tagStr, newtag);
                    }
                }

                return str;
            } catch (ParserException parserException) {
                parserException.printStackTrace();
                return str;
            }
        }
    }

    /**
     * A ".gif" name is saved as ".jpg" with the bytes unchanged. Missing parent folders are
     * created, and an existing file is overwritten.
     */
    private void SavePicture(String path, byte[] bb) throws IOException {
        if (path.endsWith(".gif")) {
            path = path.replace(".gif", ".jpg");
        }

        File file = new File(path);
        String getPath = path.substring(0, path.lastIndexOf("/"));
        File getfile = new File(getPath);
        if (!getfile.exists()) {
            getfile.mkdirs();
        }

        if (!file.exists()) {
            file.createNewFile();
        }

        FileOutputStream fops = new FileOutputStream(file);
        fops.write(bb);
        fops.close();
    }
}
