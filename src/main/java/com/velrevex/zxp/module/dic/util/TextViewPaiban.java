/*
 * Turns one dictionary entry, written as text with closing tags such as </keyword>, </interpret>
 * and </phrase>, into a styled SpannableString shown in a TextView. SetData picks one of two
 * parser and styler pairs by testing the type string. The parser scans the entry one character at
 * a time, rewrites each tagged piece, appends it to allData.allData and records a DataWord with a
 * type code and its start and end offsets. The styler then walks that list in order and sets
 * color, size and font spans at those offsets, so the offsets must match the appended text
 * exactly. The type string, the fonts, the colors and the marker arrays are instance state that
 * both stages read.
 */
package com.velrevex.zxp.module.dic.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import com.velrevex.zxp.utils.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance is tied to one TextView and one type string for its whole life. Each SetData call
 * parses and styles from scratch and replaces the view's whole text, so it can be called again for
 * each new entry.
 */
public class TextViewPaiban {
    /**
     * Target view; SetData writes the styled text and the movement method into it.
     */
    private TextView tv;
    /**
     * Result of the latest SetData call: the plain text plus the segment list whose offsets index
     * into it.
     */
    private AllData allData;
    /**
     * Fixed at construction and tested with contains() in SetData, in both parsers and in both
     * stylers. A name that holds several of the tested substrings triggers every matching rule,
     * and a null type makes SetData throw on its first check.
     */
    private String type;
    /**
     * Despite the suffix, this holds 18 and TextSize_14 holds 16. Both are passed to
     * AbsoluteSizeSpan with dip=true, so they are density-independent sizes, and the literal 18
     * used in the stylers equals TextSize_16.
     */
    private int TextSize_16 = 18;
    private int TextSize_14 = 16;
    /**
     * Four colors parsed once per instance. Color_yellow marks part-of-speech labels and numbering
     * markers, Color_blue marks bracketed headings and marker lines, Color_black (which holds
     * #887a61) is used for secondary segments, and Color_black_dark for main text.
     */
    private int Color_yellow = Color.parseColor("#ce6920");
    private int Color_blue = Color.parseColor("#4098e3");
    private int Color_black_dark = Color.parseColor("#333333");
    private int Color_black = Color.parseColor("#887a61");
    /**
     * Loaded in the constructor and shared by every typeface span; font_Chinese is the base font
     * of most segments, and font_English is laid over phonetic, bracketed or per-character runs.
     */
    private Typeface font_Chinese, font_English;

    /**
     * Sixteen one-character markers. The stylers compare text characters against
     * xuhao[k].charAt(0), so each entry must stay a single char. The % numbering in the parsers
     * hands them out in order and stops after the sixteenth.
     */
    private String[] xuhao = new String[]{"\u2460", "\u2461", "\u2462", "\u2463", "\u2464", "\u2465", "\u2466", "\u2467", "\u2468", "\u2469", "\u246a", "\u246b", "\u246c", "\u246d", "\u246e", "\u246f",};
    /**
     * Seven markers. The English parser replaces each one with the xuhao entry at the same index,
     * so this array must not grow longer than xuhao, or xuhao[j] would be out of range.
     */
    private String[] xuhao1 = new String[]{"\u3220", "\u3221", "\u3222", "\u3223", "\u3224", "\u3225", "\u3226",};
    /**
     * Seven markers; the parsers put a newline before each, and only the first four get the extra
     * size and color in the English styler.
     */
    private String[] xuhao2 = new String[]{"\u2160", "\u2161", "\u2162", "\u2163", "\u2164", "\u2165", "\u2166",};
    /**
     * Fourteen ASCII markers that the interpret passes push onto a new line. "(1)" cannot match
     * inside "(10)" or "(11)" because the ')' must follow the digit directly.
     */
    private String[] xuhao3 = new String[]{"(1)", "(2)", "(3)", "(4)", "(5)", "(6)", "(7)", "(8)", "(9)", "(10)", "(11)", "(12)", "(13)", "(14)",};
    /**
     * Nine part-of-speech labels. Matching is a plain substring search, so "n." also hits a word
     * that ends in n before a period, and only the last occurrence of each label in a segment is
     * styled.
     */
    private String[] cixing = new String[]{"n.", "abj.", "a.", "v.", "vi.", "vt.", "ad.", "prep.", "adv."};

    /**
     * Loads both typefaces from the app's assets each time an instance is made;
     * Typeface.createFromAsset throws when an asset cannot be loaded, so construction fails in
     * that case.
     */
    public TextViewPaiban(TextView tv, Context context, String type) {
        this.type = type;
        this.tv = tv;
        font_Chinese = Typeface.createFromAsset(context.getAssets(), "segoeui.ttf");
        font_English = Typeface.createFromAsset(context.getAssets(), "LinLibertine_R.ttf");

    }

    /**
     * Only asks the view to redraw; it does not parse or restyle, so changing the content still
     * needs a SetData call.
     */
    public void invalidate() {
        tv.invalidate();
    }

    /**
     * Parses content into allData, builds the spans and puts the result into the view, then sets
     * LinkMovementMethod. The result replaces whatever text the view held before.
     */
    public void SetData(String content) {
        // Only a type containing "中华成语" takes the parseData_chinese and setSpannableString path.
        // Every other type, including one that names several dictionaries, goes down the English
        // path.
        if (type.contains("中华成语")) {
            allData = parseData_chinese(content);
            if (allData != null) {
                SpannableString spannableString = setSpannableString(allData);
                tv.setText(spannableString);
                // LinkMovementMethod passes touches to any clickable spans in the text and lets
                // the view scroll its content. It is set after setText on every call.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            allData = parseData_english(content);
            if (allData != null) {
                SpannableString spannableString = setSpannableString_english(allData);
                tv.setText(spannableString);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Scans content with a rolling buffer. After each character is appended, the buffer is checked
     * against a chain of closing tags; on a match, the text between the first matching opening tag
     * in the buffer and that closing tag is cut out, rewritten, appended to allData.allData,
     * recorded as a DataWord, and the buffer is cleared. Anything in the buffer before the opening
     * tag, such as wrapper markup or tags not listed, is dropped with the cut, and text after the
     * last recognised closing tag never reaches the output.
     */
    private AllData parseData_english(String content) {
        AllData allData = new AllData();
        List<DataWord> list = new ArrayList<DataWord>();
        StringBuffer stringBuffer = new StringBuffer();
        char[] chars = content.toCharArray();
        int xuhaoNum = 0;
        for (int i = 0; i < chars.length; i++) {
            stringBuffer.append(chars[i]);
            // The cut below assumes the buffer also holds "<keyword>"; indexOf finds the first one
            // after the last reset.
            if (stringBuffer.toString().endsWith("</keyword>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "k";
                // The keyword is followed by six spaces and a newline, so in this layout the next
                // segment starts on its own line.
                dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<keyword>") + "<keyword>".length(), stringBuffer.toString().indexOf("</keyword>")) + "      \n";
                // Offsets are taken just before and just after the append, so [start, end) covers
                // exactly this segment's text. dataSub must not change after it is appended,
                // because the stylers index dataSub with positions relative to start. Example:
                // keyword "go" gives "go      \n", start 0 and end 9; a following type "v." gives
                // "v.\n", start 9 and end 12.
                dataWord.start = allData.allData.toString().length();
                // Swapping "''" for "' " keeps the length the same, so it cannot shift any offset.
                dataWord.dataSub = dataWord.dataSub.replace("''", "' ");
                allData.allData.append(dataWord.dataSub);
                dataWord.end = allData.allData.toString().length();
                list.add(dataWord);
                stringBuffer = new StringBuffer();
            } else if (stringBuffer.toString().endsWith("</type>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "t";
                // The type segment, often a part-of-speech label, gets one trailing newline; the
                // styler later compares the whole dataSub, newline included, with its label list.
                dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<type>") + "<type>".length(), stringBuffer.toString().indexOf("</type>")) + "\n";
                dataWord.start = allData.allData.toString().length();
                allData.allData.append(dataWord.dataSub);
                dataWord.end = allData.allData.toString().length();
                list.add(dataWord);
                stringBuffer = new StringBuffer();
            } else if (stringBuffer.toString().endsWith("</sound>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "so";
                // Sound text has "<<" and ">>" stripped before the emptiness test, so a segment
                // holding only those markers counts as empty.
                dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<sound>") + "<sound>".length(), stringBuffer.toString().indexOf("</sound>"));
                dataWord.dataSub = dataWord.dataSub.replace("<<", "");
                dataWord.dataSub = dataWord.dataSub.replace(">>", "");
                // When the cleaned sound text is empty, nothing is appended and the buffer is not
                // cleared, so its contents stay in front of the next segment and are dropped with
                // that segment's cut.
                if (!dataWord.dataSub.equals("")) {

                    // This bracket test looks at the whole buffer, wrapper text included, not only
                    // at the sound text. With brackets, "[go]" becomes "/go/\n"; without them,
                    // "go" is wrapped the same way.
                    if (stringBuffer.toString().contains("[")) {
                        dataWord.dataSub = dataWord.dataSub.replace("[", "/").replaceAll("]", "/") + "\n";
                    } else {
                        dataWord.dataSub = "/" + dataWord.dataSub + "/\n";
                    }
                    dataWord.start = allData.allData.toString().length();
                    allData.allData.append(dataWord.dataSub);
                    dataWord.end = allData.allData.toString().length();
                    list.add(dataWord);
                    stringBuffer = new StringBuffer();
                }
            } else if (stringBuffer.toString().endsWith("</interpret>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "i";

                // Interpret text is taken one of three ways. For a "汉英四用" type, "\r\n" is put
                // before each "「". Otherwise, if the text holds '#', the segment is retyped "so",
                // '#' turns into '/', '>' is removed and a closing "/" is added, so "#go" becomes
                // "/go/\n". In all other cases the text is kept with a trailing newline.
                if (type.contains("汉英四用")) {
                    dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<interpret>") + "<interpret>".length(), stringBuffer.toString().indexOf("</interpret>")).replaceAll("「", "\r\n「") + "\n";
                } else if (stringBuffer.toString().substring(stringBuffer.toString().indexOf("<interpret>") + "<interpret>".length(), stringBuffer.toString().indexOf("</interpret>")).contains("#")) {
                    dataWord.type = "so";
                    dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<interpret>") + "<interpret>".length(), stringBuffer.toString().indexOf("</interpret>")).replace("#", "/").replace(">", "") + "/\n";
                } else {
                    dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<interpret>") + "<interpret>".length(), stringBuffer.toString().indexOf("</interpret>")) + "\n";
                }
                dataWord.dataSub = dataWord.dataSub.replace("\uff08", "(");
                dataWord.dataSub = dataWord.dataSub.replace("\uff09", ")");

                if (dataWord.dataSub.contains("\u3011")) {
                    xuhaoNum = 0;
                }
                // For these two type names, every xuhao marker gets a newline before it; the
                // "小学生全功能" block below repeats the same pass.
                if (type.contains("小学生全功能") || type.contains("同近反义")) {
                    for (int j = 0; j < xuhao.length; j++) {
                        dataWord.dataSub = dataWord.dataSub.replace(xuhao[j], "\n" + xuhao[j]);
                    }
                }
                // Each xuhao1 marker is swapped for the xuhao marker at the same index, preceded
                // by a newline, so the styler's xuhao coloring later applies to it.
                for (int j = 0; j < xuhao1.length; j++) {
                    dataWord.dataSub = dataWord.dataSub.replace(xuhao1[j], "\n" + xuhao[j]);
                }
                for (int j = 0; j < xuhao2.length; j++) {
                    dataWord.dataSub = dataWord.dataSub.replace(xuhao2[j], "\n" + xuhao2[j]);
                }
                for (int j = 0; j < xuhao3.length; j++) {
                    dataWord.dataSub = dataWord.dataSub.replace(xuhao3[j], "\n" + xuhao3[j]);
                }


                if (!dataWord.dataSub.contains("s;")) {
                    dataWord.dataSub = dataWord.dataSub.replace(";", "\n");
                    dataWord.dataSub = dataWord.dataSub.replace("\uff1b", "\n");
                }
                // Every "% " in the segment becomes the same next marker, and the counter moves up
                // by one per segment, not per occurrence. Example: after two earlier '%' segments
                // since the last reset, "% walk" becomes xuhao[2] followed by "walk". Once all
                // sixteen are used, the whole segment becomes empty and is still recorded, with
                // start equal to end.
                if (dataWord.dataSub.contains("%")) {
                    if (xuhaoNum < xuhao.length) {
                        dataWord.dataSub = dataWord.dataSub.replace("% ", xuhao[xuhaoNum]);
                        xuhaoNum++;
                    } else {
                        dataWord.dataSub = "";
                    }

                }
                // Each '*' opens a new line with "(例句)". This runs after the % numbering, so it
                // does not affect the counter.
                dataWord.dataSub = dataWord.dataSub.replace("*", "\n(例句)");

                // Both labels are pushed onto their own line; the English styler later colors
                // these two-character labels, plus one character on each side, blue.
                dataWord.dataSub = dataWord.dataSub.replace("(同义)", "\n(同义)");

                dataWord.dataSub = dataWord.dataSub.replace("(反义)", "\n(反义)");

                // A newline goes before each of the first six xuhao markers only when '(' directly
                // follows it; for types where the earlier passes already ran, this adds a second
                // line break.
                dataWord.dataSub = dataWord.dataSub.replace("\u2460(", "\n\u2460(");
                dataWord.dataSub = dataWord.dataSub.replace("\u2461(", "\n\u2461(");
                dataWord.dataSub = dataWord.dataSub.replace("\u2462(", "\n\u2462(");
                dataWord.dataSub = dataWord.dataSub.replace("\u2463(", "\n\u2463(");
                dataWord.dataSub = dataWord.dataSub.replace("\u2464(", "\n\u2464(");
                dataWord.dataSub = dataWord.dataSub.replace("\u2465(", "\n\u2465(");
                // Only ';' characters that survived the "s;" test above reach this line.
                dataWord.dataSub = dataWord.dataSub.replace(";", "\uff1b");
                dataWord.dataSub = dataWord.dataSub.replace("\u2605", "\n\u2605");
                dataWord.dataSub = dataWord.dataSub.replace("\u25c6", "\n\u25c6");
                dataWord.dataSub = dataWord.dataSub.replace("\uff1a", "\n");
                dataWord.dataSub = dataWord.dataSub.replace("\u3014", "\uff08");
                dataWord.dataSub = dataWord.dataSub.replace("\u3015", "\uff09");

                // Both bracket mappings run before the "n【" test below, so that test sees the
                // mapped text.
                dataWord.dataSub = dataWord.dataSub.replace("\u300c", "\u3010");
                dataWord.dataSub = dataWord.dataSub.replace("\u300d", "\u3011");

                // In segments containing "n【", a tab between "】" and "(" becomes a line break,
                // which moves the parenthesised text onto the next line.
                if (dataWord.dataSub.contains("n【")) {
                    dataWord.dataSub = dataWord.dataSub.replace("】\t(", "】\n(");
                }

                if (dataWord.dataSub.contains("\u2160")) {
                    dataWord.dataSub = dataWord.dataSub.replace("\u2160", "\n\u2160");
                    dataWord.dataSub = dataWord.dataSub.replace("\u2161", "\n\u2161");
                    dataWord.dataSub = dataWord.dataSub.replace("\u2162", "\n\u2162");
                    dataWord.dataSub = dataWord.dataSub.replace("\u2163", "\n\u2163");
                    dataWord.dataSub = dataWord.dataSub.replace("\u2016", "\n(\u77ed\u8bed)");
                    dataWord.dataSub = dataWord.dataSub.replace("\uff0c", ",");
                    dataWord.dataSub = dataWord.dataSub.replace("\uff0f", "\n(\u77ed\u8bed)");
                }

                //设置小学生序号
                if (type.contains("小学生全功能")) {
                    for (int j = 0; j < xuhao.length; j++) {
                        dataWord.dataSub = dataWord.dataSub.replace(xuhao[j], "\n" + xuhao[j]);
                    }
                    dataWord.dataSub = dataWord.dataSub.replace("(\u82f1)", "\n" + "  \uff08\u82f1\uff09");
                    dataWord.dataSub = dataWord.dataSub.replace("(\u8fd1)", "\n" + "  \uff08\u8fd1\uff09");
                    dataWord.dataSub = dataWord.dataSub.replace("(\u53cd)", "\n" + "  \uff08\u53cd\uff09");
                }

                // Dictionaries whose type contains "英汉词典" also get a line break before each xuhao
                // marker.
                if (type.contains("英汉词典")) {

                    for (int j = 0; j < xuhao.length; j++) {
                        dataWord.dataSub = dataWord.dataSub.replace(xuhao[j], "\n" + xuhao[j]);
                    }
                }
                if (type.contains("汉英四用")) {
                    dataWord.dataSub = dataWord.dataSub.replace("[", "\u3010");
                    dataWord.dataSub = dataWord.dataSub.replace("]", "\u3011");
                }

                dataWord.dataSub = dataWord.dataSub.replace("\u300E", "\u3010");
                dataWord.dataSub = dataWord.dataSub.replace("\u300F", "\u3011");

                dataWord.dataSub = dataWord.dataSub.replace("''", "' ");

                // From here on dataSub is fixed; appending it and taking the offsets on either
                // side keeps the offset rule used by the styler.
                dataWord.start = allData.allData.toString().length();
                allData.allData.append(dataWord.dataSub);
                dataWord.end = allData.allData.toString().length();
                list.add(dataWord);
                stringBuffer = new StringBuffer();
            } else if (stringBuffer.toString().endsWith("</explain>")) {
                // Explain text is used only when its opening tag is in the buffer. Without it,
                // nothing is appended and the buffer keeps growing until the next recognised
                // closing tag.
                if (stringBuffer.toString().contains("<explain>")) {
                    DataWord dataWord = new DataWord();
                    // Explain segments are typed "s", so the English styler gives them the
                    // secondary color and the part-of-speech highlighting. All '%' signs are
                    // removed here rather than numbered.
                    dataWord.type = "s";
                    dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<explain>") + "<explain>".length(), stringBuffer.toString().indexOf("</explain>")) + "\n";
                    for (int j = 0; j < xuhao1.length; j++) {
                        dataWord.dataSub = dataWord.dataSub.replace(xuhao1[j], "\n" + xuhao[j]);
                    }
                    dataWord.dataSub = dataWord.dataSub.replaceAll("§", "【例句】");
                    dataWord.dataSub = dataWord.dataSub.replace("\u3014", "【");
                    dataWord.dataSub = dataWord.dataSub.replace("\u3015", "】");

                    dataWord.dataSub = dataWord.dataSub.replaceAll("%", "");

                    dataWord.dataSub = dataWord.dataSub.replace("''", "' ");

                    dataWord.start = allData.allData.toString().length();
                    allData.allData.append(dataWord.dataSub);
                    dataWord.end = allData.allData.toString().length();
                    list.add(dataWord);
                    stringBuffer = new StringBuffer();
                }
            } else if (stringBuffer.toString().endsWith("</sen-example>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "s";
                // Sentence examples get the same rewriting as explain segments and the same "s"
                // type, but the opening tag is not checked for.
                dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<sen-example>") + "<sen-example>".length(), stringBuffer.toString().indexOf("</sen-example>")) + "\n";
                dataWord.dataSub = dataWord.dataSub.replaceAll("§", "【例句】");
                dataWord.dataSub = dataWord.dataSub.replace("\u3014", "【");
                dataWord.dataSub = dataWord.dataSub.replace("\u3015", "】");
                for (int j = 0; j < xuhao1.length; j++) {
                    dataWord.dataSub = dataWord.dataSub.replace(xuhao1[j], "\n" + xuhao[j]);
                }
                dataWord.dataSub = dataWord.dataSub.replaceAll("%", "");

                dataWord.dataSub = dataWord.dataSub.replace("''", "' ");

                dataWord.start = allData.allData.toString().length();
                allData.allData.append(dataWord.dataSub);
                dataWord.end = allData.allData.toString().length();
                list.add(dataWord);
                stringBuffer = new StringBuffer();
            } else if (stringBuffer.toString().endsWith("</phrase>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "p";
                // Phrase segments are typed "p"; they get the xuhao1 swap, the "§" label and the
                // bracket mapping, but no % handling.
                dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<phrase>") + "<phrase>".length(), stringBuffer.toString().indexOf("</phrase>")) + "\n";

                for (int j = 0; j < xuhao1.length; j++) {
                    dataWord.dataSub = dataWord.dataSub.replace(xuhao1[j], "\n" + xuhao[j]);
                }
                dataWord.dataSub = dataWord.dataSub.replaceAll("§", "【例句】");
                dataWord.dataSub = dataWord.dataSub.replace("\u3014", "【");
                dataWord.dataSub = dataWord.dataSub.replace("\u3015", "】");

                dataWord.dataSub = dataWord.dataSub.replace("''", "' ");

                dataWord.start = allData.allData.toString().length();
                allData.allData.append(dataWord.dataSub);
                dataWord.end = allData.allData.toString().length();
                list.add(dataWord);
                stringBuffer = new StringBuffer();
            } else if (stringBuffer.toString().endsWith("</derivative>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "d";
                // Derivative segments are typed "d". Here the "''" swap comes first, which does
                // not change the result since no later step in this branch produces or removes
                // apostrophes.
                dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<derivative>") + "<derivative>".length(), stringBuffer.toString().indexOf("</derivative>")) + "\n";

                dataWord.dataSub = dataWord.dataSub.replace("''", "' ");
                dataWord.dataSub = dataWord.dataSub.replaceAll("§", "【例句】");
                dataWord.dataSub = dataWord.dataSub.replace("\u3014", "【");
                dataWord.dataSub = dataWord.dataSub.replace("\u3015", "】");
                for (int j = 0; j < xuhao1.length; j++) {
                    dataWord.dataSub = dataWord.dataSub.replace(xuhao1[j], "\n" + xuhao[j]);
                }

                dataWord.start = allData.allData.toString().length();
                allData.allData.append(dataWord.dataSub);
                dataWord.end = allData.allData.toString().length();
                list.add(dataWord);
                stringBuffer = new StringBuffer();
            } else if (stringBuffer.toString().endsWith("</discriminate>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "ds";
                // The start offset is read before dataSub is built; nothing is appended in
                // between, so it equals the value the other branches read just before their
                // append.
                dataWord.start = allData.allData.toString().length();
                dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<discriminate>") + "<discriminate>".length(), stringBuffer.toString().indexOf("</discriminate>")) + "\n";


                for (int j = 0; j < xuhao1.length; j++) {
                    dataWord.dataSub = dataWord.dataSub.replace(xuhao1[j], "\n" + xuhao[j]);
                }
                dataWord.dataSub = dataWord.dataSub.replace("''", "' ");
                allData.allData.append(dataWord.dataSub);
                dataWord.end = allData.allData.toString().length();
                list.add(dataWord);
                stringBuffer = new StringBuffer();
            } else if (stringBuffer.toString().endsWith("</synonym>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "sy";
                // Synonym text is taken as is, apart from the trailing newline; no marker or
                // bracket rewriting is done.
                dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<synonym>") + "<synonym>".length(), stringBuffer.toString().indexOf("</synonym>")) + "\n";

                dataWord.start = allData.allData.toString().length();
                allData.allData.append(dataWord.dataSub);
                dataWord.end = allData.allData.toString().length();
                list.add(dataWord);
                stringBuffer = new StringBuffer();
            } else if (stringBuffer.toString().endsWith("</synonyms>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "syn";
                dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<synonyms>") + "<synonyms>".length(), stringBuffer.toString().indexOf("</synonyms>")) + "\n";

                // replaceAll treats its first argument as a regex, but these single characters
                // have no special meaning there, so it acts like replace.
                dataWord.dataSub = dataWord.dataSub.replaceAll("\u300E", "【");
                dataWord.dataSub = dataWord.dataSub.replaceAll("\u300F", "】");

                dataWord.start = allData.allData.toString().length();
                allData.allData.append(dataWord.dataSub);
                dataWord.end = allData.allData.toString().length();
                list.add(dataWord);
                stringBuffer = new StringBuffer();
            } else if (stringBuffer.toString().endsWith("</opposites>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "opp";
                // Opposites, like synonym segments, are kept as written, with only a trailing
                // newline added.
                dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<opposites>") + "<opposites>".length(), stringBuffer.toString().indexOf("</opposites>")) + "\n";

                dataWord.start = allData.allData.toString().length();
                allData.allData.append(dataWord.dataSub);
                dataWord.end = allData.allData.toString().length();
                list.add(dataWord);
                stringBuffer = new StringBuffer();
            }
        }
        // The list is attached only after the scan. Content without any recognised closing tag
        // yields empty text and an empty list, and the styler then sets no spans.
        allData.list = list;
        return allData;
    }

    /**
     * Same rolling-buffer scan as the English parser, with a different set of tags and rewrites.
     * The keyword stays on the same line as what follows, sound gets a blank line after it, every
     * interpret segment breaks before all marker sets, and several extra tags (sound-co, shape-co,
     * from, struction, usage, interpret-en) become "i" segments. Explain segments are typed "i"
     * here instead of "s".
     */
    private AllData parseData_chinese(String content) {
        AllData allData = new AllData();
        List<DataWord> list = new ArrayList<DataWord>();
        StringBuffer stringBuffer = new StringBuffer();
        char[] chars = content.toCharArray();
        int xuhaoNum = 0;
        for (int i = 0; i < chars.length; i++) {
            stringBuffer.append(chars[i]);
            if (stringBuffer.toString().endsWith("</keyword>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "k";
                // Two spaces and no newline follow the keyword, so the next segment, usually the
                // type or sound, continues on the keyword's line.
                dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<keyword>") + "<keyword>".length(), stringBuffer.toString().indexOf("</keyword>")) + "  ";
                dataWord.start = allData.allData.toString().length();
                dataWord.dataSub = dataWord.dataSub.replace("''", "' ");
                allData.allData.append(dataWord.dataSub);
                dataWord.end = allData.allData.toString().length();
                list.add(dataWord);
                stringBuffer = new StringBuffer();
            } else if (stringBuffer.toString().endsWith("</type>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "t";
                dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<type>") + "<type>".length(), stringBuffer.toString().indexOf("</type>")) + "\n";
                dataWord.start = allData.allData.toString().length();
                allData.allData.append(dataWord.dataSub);
                dataWord.end = allData.allData.toString().length();
                list.add(dataWord);
                stringBuffer = new StringBuffer();
            } else if (stringBuffer.toString().endsWith("</sound>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "so";
                dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<sound>") + "<sound>".length(), stringBuffer.toString().indexOf("</sound>"));
                dataWord.dataSub = dataWord.dataSub.replace("<<", "");
                dataWord.dataSub = dataWord.dataSub.replace(">>", "");
                if (!dataWord.dataSub.equals("")) {
                    if (stringBuffer.toString().contains("[")) {
                        // Sound gets "\n\n", leaving a blank line before the next segment; the
                        // empty-text and bracket rules are the same as in the English parser.
                        dataWord.dataSub = dataWord.dataSub.replace("[", "/").replaceAll("]", "/") + "\n\n";
                    } else {
                        dataWord.dataSub = "/" + dataWord.dataSub + "/\n\n";
                    }
                    dataWord.start = allData.allData.toString().length();
                    allData.allData.append(dataWord.dataSub);
                    dataWord.end = allData.allData.toString().length();
                    list.add(dataWord);
                    stringBuffer = new StringBuffer();
                }
            } else if (stringBuffer.toString().endsWith("</interpret>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "i";
                // The three ways of taking interpret text match the English parser: "\r\n" before
                // "「" for a "汉英四用" type, the '#' form retyped as "so", or the plain text.
                if (type.contains("汉英四用")) {
                    dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<interpret>") + "<interpret>".length(), stringBuffer.toString().indexOf("</interpret>")).replaceAll("「", "\r\n「") + "\n";
                } else if (stringBuffer.toString().substring(stringBuffer.toString().indexOf("<interpret>") + "<interpret>".length(), stringBuffer.toString().indexOf("</interpret>")).contains("#")) {
                    dataWord.type = "so";
                    dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<interpret>") + "<interpret>".length(), stringBuffer.toString().indexOf("</interpret>")).replace("#", "/").replace(">", "") + "/\n";
                } else {
                    dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<interpret>") + "<interpret>".length(), stringBuffer.toString().indexOf("</interpret>")) + "\n";
                }

                // Unlike the English parser, nothing is normalised before these passes. The
                // newline before each xuhao marker applies to every type, and xuhao1 markers keep
                // their own characters instead of becoming xuhao ones.
                if (dataWord.dataSub.contains("\u3011")) {
                    xuhaoNum = 0;
                }
                for (int j = 0; j < xuhao.length; j++) {
                    dataWord.dataSub = dataWord.dataSub.replace(xuhao[j], "\n" + xuhao[j]);
                }

                for (int j = 0; j < xuhao1.length; j++) {
                    dataWord.dataSub = dataWord.dataSub.replace(xuhao1[j], "\n" + xuhao1[j]);
                }
                for (int j = 0; j < xuhao2.length; j++) {
                    dataWord.dataSub = dataWord.dataSub.replace(xuhao2[j], "\n" + xuhao2[j]);
                }
                for (int j = 0; j < xuhao3.length; j++) {
                    dataWord.dataSub = dataWord.dataSub.replace(xuhao3[j], "\n" + xuhao3[j]);
                }

                // Same numbering rule as the English parser: every "% " in the segment becomes the
                // next xuhao marker, and after sixteen the segment is emptied.
                if (dataWord.dataSub.contains("%")) {
                    if (xuhaoNum < xuhao.length) {
                        dataWord.dataSub = dataWord.dataSub.replace("% ", xuhao[xuhaoNum]);
                        xuhaoNum++;
                    } else {
                        dataWord.dataSub = "";
                    }

                }
                // '§' and the two bracket mappings come after numbering; setSpannableString colors
                // a leading bracketed label blue, so "【例句】" at the very start of a segment is
                // highlighted.
                dataWord.dataSub = dataWord.dataSub.replaceAll("§", "【例句】");
                dataWord.dataSub = dataWord.dataSub.replace("\u3014", "【");
                dataWord.dataSub = dataWord.dataSub.replace("\u3015", "】");

                dataWord.dataSub = dataWord.dataSub.replace("\u300E", "【");
                dataWord.dataSub = dataWord.dataSub.replace("\u300F", "】");

                dataWord.dataSub = dataWord.dataSub.replace("''", "' ");

                dataWord.start = allData.allData.toString().length();
                allData.allData.append(dataWord.dataSub);
                dataWord.end = allData.allData.toString().length();
                list.add(dataWord);
                stringBuffer = new StringBuffer();
            } else if (stringBuffer.toString().endsWith("</explain>")) {
                // Explain text is typed "i" here, so setSpannableString styles it as main text:
                // dark color and the larger size.
                if (stringBuffer.toString().contains("<explain>")) {
                    DataWord dataWord = new DataWord();
                    dataWord.type = "i";
                    dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<explain>") + "<explain>".length(), stringBuffer.toString().indexOf("</explain>")) + "\n";
                    dataWord.dataSub = dataWord.dataSub.replaceAll("§", "【例句】");

                    dataWord.dataSub = dataWord.dataSub.replace("\u3014", "【");
                    dataWord.dataSub = dataWord.dataSub.replace("\u3015", "】");


                    dataWord.dataSub = dataWord.dataSub.replaceAll("%", "");

                    dataWord.dataSub = dataWord.dataSub.replace("''", "' ");

                    dataWord.start = allData.allData.toString().length();
                    allData.allData.append(dataWord.dataSub);
                    dataWord.end = allData.allData.toString().length();
                    list.add(dataWord);
                    stringBuffer = new StringBuffer();
                }
            } else if (stringBuffer.toString().endsWith("</sound-co>")) {
                // The sound-co, shape-co, from, struction, usage and interpret-en branches all
                // work the same way: the opening tag must be present, the segment is typed "i",
                // '§' becomes the example label, the brackets are mapped, and all '%' signs are
                // removed.
                if (stringBuffer.toString().contains("<sound-co>")) {
                    DataWord dataWord = new DataWord();
                    dataWord.type = "i";
                    dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<sound-co>") + "<sound-co>".length(), stringBuffer.toString().indexOf("</sound-co>")) + "\n";
                    dataWord.dataSub = dataWord.dataSub.replaceAll("§", "【例句】");
                    dataWord.dataSub = dataWord.dataSub.replace("\u3014", "【");
                    dataWord.dataSub = dataWord.dataSub.replace("\u3015", "】");


                    dataWord.dataSub = dataWord.dataSub.replaceAll("%", "");

                    dataWord.dataSub = dataWord.dataSub.replace("''", "' ");

                    dataWord.start = allData.allData.toString().length();
                    allData.allData.append(dataWord.dataSub);
                    dataWord.end = allData.allData.toString().length();
                    list.add(dataWord);
                    stringBuffer = new StringBuffer();
                }
            } else if (stringBuffer.toString().endsWith("</shape-co>")) {
                if (stringBuffer.toString().contains("<shape-co>")) {
                    DataWord dataWord = new DataWord();
                    dataWord.type = "i";
                    dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<shape-co>") + "<shape-co>".length(), stringBuffer.toString().indexOf("</shape-co>")) + "\n";
                    dataWord.dataSub = dataWord.dataSub.replaceAll("§", "【例句】");
                    dataWord.dataSub = dataWord.dataSub.replace("\u3014", "【");
                    dataWord.dataSub = dataWord.dataSub.replace("\u3015", "】");


                    dataWord.dataSub = dataWord.dataSub.replaceAll("%", "");

                    dataWord.dataSub = dataWord.dataSub.replace("''", "' ");

                    dataWord.start = allData.allData.toString().length();
                    allData.allData.append(dataWord.dataSub);
                    dataWord.end = allData.allData.toString().length();
                    list.add(dataWord);
                    stringBuffer = new StringBuffer();
                }
            } else if (stringBuffer.toString().endsWith("</from>")) {
                if (stringBuffer.toString().contains("<from>")) {
                    DataWord dataWord = new DataWord();
                    dataWord.type = "i";
                    dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<from>") + "<from>".length(), stringBuffer.toString().indexOf("</from>")) + "\n";
                    dataWord.dataSub = dataWord.dataSub.replaceAll("§", "【例句】");
                    dataWord.dataSub = dataWord.dataSub.replace("\u3014", "【");
                    dataWord.dataSub = dataWord.dataSub.replace("\u3015", "】");


                    dataWord.dataSub = dataWord.dataSub.replaceAll("%", "");

                    dataWord.dataSub = dataWord.dataSub.replace("''", "' ");

                    dataWord.start = allData.allData.toString().length();
                    allData.allData.append(dataWord.dataSub);
                    dataWord.end = allData.allData.toString().length();
                    list.add(dataWord);
                    stringBuffer = new StringBuffer();
                }
            } else if (stringBuffer.toString().endsWith("</struction>")) {
                if (stringBuffer.toString().contains("<struction>")) {
                    DataWord dataWord = new DataWord();
                    dataWord.type = "i";
                    dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<struction>") + "<struction>".length(), stringBuffer.toString().indexOf("</struction>")) + "\n";
                    dataWord.dataSub = dataWord.dataSub.replaceAll("§", "【例句】");
                    dataWord.dataSub = dataWord.dataSub.replace("\u3014", "【");
                    dataWord.dataSub = dataWord.dataSub.replace("\u3015", "】");


                    dataWord.dataSub = dataWord.dataSub.replaceAll("%", "");

                    dataWord.dataSub = dataWord.dataSub.replace("''", "' ");

                    dataWord.start = allData.allData.toString().length();
                    allData.allData.append(dataWord.dataSub);
                    dataWord.end = allData.allData.toString().length();
                    list.add(dataWord);
                    stringBuffer = new StringBuffer();
                }
            } else if (stringBuffer.toString().endsWith("</usage>")) {
                if (stringBuffer.toString().contains("<usage>")) {
                    DataWord dataWord = new DataWord();
                    dataWord.type = "i";
                    dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<usage>") + "<usage>".length(), stringBuffer.toString().indexOf("</usage>")) + "\n";
                    dataWord.dataSub = dataWord.dataSub.replaceAll("§", "【例句】");
                    dataWord.dataSub = dataWord.dataSub.replace("\u3014", "【");
                    dataWord.dataSub = dataWord.dataSub.replace("\u3015", "】");


                    dataWord.dataSub = dataWord.dataSub.replaceAll("%", "");

                    dataWord.dataSub = dataWord.dataSub.replace("''", "' ");

                    dataWord.start = allData.allData.toString().length();
                    allData.allData.append(dataWord.dataSub);
                    dataWord.end = allData.allData.toString().length();
                    list.add(dataWord);
                    stringBuffer = new StringBuffer();
                }
            } else if (stringBuffer.toString().endsWith("</interpret-en>")) {
                // A buffer reading "</interpret-en>" never ends with "</interpret>", because "-"
                // follows "interpret", so the two tags never trigger each other's branch.
                if (stringBuffer.toString().contains("<interpret-en>")) {
                    DataWord dataWord = new DataWord();
                    dataWord.type = "i";
                    dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<interpret-en>") + "<interpret-en>".length(), stringBuffer.toString().indexOf("</interpret-en>")) + "\n";
                    dataWord.dataSub = dataWord.dataSub.replaceAll("§", "【例句】");
                    dataWord.dataSub = dataWord.dataSub.replace("\u3014", "【");
                    dataWord.dataSub = dataWord.dataSub.replace("\u3015", "】");


                    dataWord.dataSub = dataWord.dataSub.replaceAll("%", "");

                    dataWord.dataSub = dataWord.dataSub.replace("''", "' ");

                    dataWord.start = allData.allData.toString().length();
                    allData.allData.append(dataWord.dataSub);
                    dataWord.end = allData.allData.toString().length();
                    list.add(dataWord);
                    stringBuffer = new StringBuffer();
                }
            } else if (stringBuffer.toString().endsWith("</sen-example>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "s";
                // Sentence examples are typed "s"; after '%' is removed, each xuhao marker gets a
                // line break before it.
                dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<sen-example>") + "<sen-example>".length(), stringBuffer.toString().indexOf("</sen-example>")) + "\n";
                dataWord.dataSub = dataWord.dataSub.replaceAll("§", "【例句】");
                dataWord.dataSub = dataWord.dataSub.replace("\u3014", "【");
                dataWord.dataSub = dataWord.dataSub.replace("\u3015", "】");

                dataWord.dataSub = dataWord.dataSub.replaceAll("%", "");

                for (int j = 0; j < xuhao.length; j++) {
                    dataWord.dataSub = dataWord.dataSub.replace(xuhao[j], "\n" + xuhao[j]);
                }
                dataWord.dataSub = dataWord.dataSub.replace("''", "' ");

                dataWord.start = allData.allData.toString().length();
                allData.allData.append(dataWord.dataSub);
                dataWord.end = allData.allData.toString().length();
                list.add(dataWord);
                stringBuffer = new StringBuffer();
            } else if (stringBuffer.toString().endsWith("</phrase>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "p";
                // The remaining branches (phrase, derivative, discriminate, synonym, synonyms,
                // opposites) all get the '§' label and the bracket mapping here; in the English
                // parser, synonym and opposites text is kept unchanged.
                dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<phrase>") + "<phrase>".length(), stringBuffer.toString().indexOf("</phrase>")) + "\n";
                dataWord.dataSub = dataWord.dataSub.replaceAll("§", "【例句】");
                dataWord.dataSub = dataWord.dataSub.replace("\u3014", "【");
                dataWord.dataSub = dataWord.dataSub.replace("\u3015", "】");

                dataWord.dataSub = dataWord.dataSub.replace("''", "' ");

                dataWord.start = allData.allData.toString().length();
                allData.allData.append(dataWord.dataSub);
                dataWord.end = allData.allData.toString().length();
                list.add(dataWord);
                stringBuffer = new StringBuffer();
            } else if (stringBuffer.toString().endsWith("</derivative>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "d";
                dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<derivative>") + "<derivative>".length(), stringBuffer.toString().indexOf("</derivative>")) + "\n";
                dataWord.dataSub = dataWord.dataSub.replaceAll("§", "【例句】");
                dataWord.dataSub = dataWord.dataSub.replace("\u3014", "【");
                dataWord.dataSub = dataWord.dataSub.replace("\u3015", "】");
                dataWord.dataSub = dataWord.dataSub.replace("''", "' ");

                dataWord.start = allData.allData.toString().length();
                allData.allData.append(dataWord.dataSub);
                dataWord.end = allData.allData.toString().length();
                list.add(dataWord);
                stringBuffer = new StringBuffer();
            } else if (stringBuffer.toString().endsWith("</discriminate>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "ds";
                dataWord.start = allData.allData.toString().length();
                dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<discriminate>") + "<discriminate>".length(), stringBuffer.toString().indexOf("</discriminate>")) + "\n";
                dataWord.dataSub = dataWord.dataSub.replaceAll("§", "【例句】");
                dataWord.dataSub = dataWord.dataSub.replace("\u3014", "【");
                dataWord.dataSub = dataWord.dataSub.replace("\u3015", "】");
                dataWord.dataSub = dataWord.dataSub.replace("''", "' ");
                allData.allData.append(dataWord.dataSub);
                dataWord.end = allData.allData.toString().length();
                list.add(dataWord);
                stringBuffer = new StringBuffer();
            } else if (stringBuffer.toString().endsWith("</synonym>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "sy";
                dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<synonym>") + "<synonym>".length(), stringBuffer.toString().indexOf("</synonym>")) + "\n";
                dataWord.dataSub = dataWord.dataSub.replaceAll("§", "【例句】");
                dataWord.dataSub = dataWord.dataSub.replace("\u3014", "【");
                dataWord.dataSub = dataWord.dataSub.replace("\u3015", "】");
                dataWord.start = allData.allData.toString().length();
                allData.allData.append(dataWord.dataSub);
                dataWord.end = allData.allData.toString().length();
                list.add(dataWord);
                stringBuffer = new StringBuffer();
            } else if (stringBuffer.toString().endsWith("</synonyms>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "syn";
                dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<synonyms>") + "<synonyms>".length(), stringBuffer.toString().indexOf("</synonyms>")) + "\n";
                dataWord.dataSub = dataWord.dataSub.replaceAll("§", "【例句】");
                dataWord.dataSub = dataWord.dataSub.replace("\u3014", "【");
                dataWord.dataSub = dataWord.dataSub.replace("\u3015", "】");

                dataWord.dataSub = dataWord.dataSub.replaceAll("\u300E", "【");
                dataWord.dataSub = dataWord.dataSub.replaceAll("\u300F", "】");

                dataWord.start = allData.allData.toString().length();
                allData.allData.append(dataWord.dataSub);
                dataWord.end = allData.allData.toString().length();
                list.add(dataWord);
                stringBuffer = new StringBuffer();
            } else if (stringBuffer.toString().endsWith("</opposites>")) {
                DataWord dataWord = new DataWord();
                dataWord.type = "opp";
                dataWord.dataSub = stringBuffer.toString().substring(stringBuffer.toString().indexOf("<opposites>") + "<opposites>".length(), stringBuffer.toString().indexOf("</opposites>")) + "\n";
                dataWord.dataSub = dataWord.dataSub.replaceAll("§", "【例句】");
                dataWord.dataSub = dataWord.dataSub.replace("\u3014", "【");
                dataWord.dataSub = dataWord.dataSub.replace("\u3015", "】");
                dataWord.start = allData.allData.toString().length();
                allData.allData.append(dataWord.dataSub);
                dataWord.end = allData.allData.toString().length();
                list.add(dataWord);
                stringBuffer = new StringBuffer();
            }
        }
        // Same ending as the English parser: the list is attached after the full scan and the same
        // AllData is returned.
        allData.list = list;
        return allData;
    }

    /**
     * Builds the spans for the English path, one segment at a time in list order. Each branch
     * first lays spans over the segment's whole range, then adds narrower spans; a later color or
     * size span on the same characters takes effect over an earlier one, so the order of the
     * passes decides the final look. Segment types with no branch are left unstyled.
     */
    private SpannableString setSpannableString_english(AllData allData) {

        SpannableString spannableString = new SpannableString(allData.allData);
        for (int j = 0; j < allData.list.size(); j++) {
            DataWord dataWord = allData.list.get(j);
            String dataType = dataWord.type;
            if (dataType.equals("k")) {
                // Keyword: 18dip, dark color and font_Chinese across the whole segment, including
                // its trailing spaces and newline.
                spannableString.setSpan(new AbsoluteSizeSpan(TextSize_16, true), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color_black_dark), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new CustomTypefaceSpan("sans-serif", font_Chinese), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            } else if (dataType.equals("t")) {
                spannableString.setSpan(new ForegroundColorSpan(Color_black_dark), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(TextSize_16, true), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The flag 18 is Spannable.SPAN_INCLUSIVE_INCLUSIVE, so this typeface span would
                // also cover text inserted at its edges; the other spans use exclusive bounds.
                spannableString.setSpan(new CustomTypefaceSpan("fontT", font_Chinese), dataWord.start, dataWord.end, 18);
                // This is an exact comparison with the trailing newline included, so "v.\n"
                // qualifies but "v. \n" does not. The list has eight labels and does not include
                // "adv.", which cixing does.
                if (dataWord.dataSub.equals("n.\n") || dataWord.dataSub.equals("abj.\n") || dataWord.dataSub.equals("v.\n") ||
                        dataWord.dataSub.equals("a.\n") || dataWord.dataSub.equals("vi.\n") || dataWord.dataSub.equals("vt.\n") ||
                        dataWord.dataSub.equals("ad.\n") || dataWord.dataSub.equals("prep.\n")) {
                    spannableString.setSpan(new ForegroundColorSpan(Color_yellow), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(18, true), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }


            } else if (dataType.equals("so")) {
                spannableString.setSpan(new ForegroundColorSpan(Color_black_dark), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(TextSize_16, true), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Sound segments, including '#' interpret text retyped "so", get font_English over
                // their whole range.
                spannableString.setSpan(new CustomTypefaceSpan("fontT", font_English), dataWord.start, dataWord.end, 18);
            } else if (dataType.equals("s")) {
                spannableString.setSpan(new ForegroundColorSpan(Color_black), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(TextSize_16, true), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Characters for which CommonFun.isEnglishWord returns true get their own 18dip
                // span; it has the same size as the span across the whole segment.
                char[] c = dataWord.dataSub.toCharArray();
                for (int i = 0; i < c.length; i++) {
                    if (CommonFun.isEnglishWord(c[i])) {
                        spannableString.setSpan(new AbsoluteSizeSpan(TextSize_16, true), dataWord.start + i, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                spannableString.setSpan(new CustomTypefaceSpan("fontT", font_Chinese), dataWord.start, dataWord.end, 18);
                // For each label present, only the last occurrence gets yellow and 18dip. Example:
                // dataSub "vt. walk\n" at start 100 colors offsets 100 to 103 for "vt.".
                for (int k = 0; k < cixing.length; k++) {
                    if (dataWord.dataSub.contains(cixing[k])) {
                        spannableString.setSpan(new ForegroundColorSpan(Color_yellow), dataWord.start + dataWord.dataSub.lastIndexOf(cixing[k]), dataWord.start + dataWord.dataSub.lastIndexOf(cixing[k]) + cixing[k].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(18, true), dataWord.start + dataWord.dataSub.lastIndexOf(cixing[k]), dataWord.start + dataWord.dataSub.lastIndexOf(cixing[k]) + cixing[k].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else if (dataType.equals("i")) {

                // Interpret segments start dark, at 18dip and in font_Chinese; each pass below
                // colors or refonts parts of them.
                spannableString.setSpan(new ForegroundColorSpan(Color_black_dark), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(TextSize_16, true), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new CustomTypefaceSpan("fontI", font_Chinese), dataWord.start, dataWord.end, 18);

                char[] c = dataWord.dataSub.toCharArray();
                // When the segment starts with "n【", it grows a blue span from the start one
                // character at a time until "】". Example: "n【x】go" gets spans of length 1, 2, 3
                // and 4, so "n【x】" ends up blue. Any other first character breaks at once.
                for (int i = 0; i < c.length; i++) {
                    if (c[0] == 'n') {
                        if (c[1] == '【') {
                            spannableString.setSpan(new ForegroundColorSpan(Color_blue), dataWord.start, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (c[i] == '】') {
                                break;
                            }
                        } else {
                            break;
                        }


                    }
                }
                if (type.contains("汉英四用")) {
                    int a = 0;
                    for (int i = 0; i < c.length; i++) {
                        if (c[i] == '\u3014') {
                            a = i;
                        }
                        if (c[i] == '\u3015') {
                            spannableString.setSpan(new CustomTypefaceSpan("fontT", font_English), dataWord.start + a, dataWord.start + i, 18);
                            break;
                        }
                    }
                }


                // For a "英汉双解" type, everything up to and including the first '.' becomes 18dip
                // and yellow. Example: "vt. walk" colors "vt.".
                if (type.contains("英汉双解")) {

                    for (int i = 0; i < c.length; i++) {
                        if (c[i] == '.') {
                            spannableString.setSpan(new AbsoluteSizeSpan(18, true), dataWord.start, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(Color_yellow), dataWord.start, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                        }
                    }

                }

                // A segment that starts with '【' is colored blue one character at a time through
                // the first '】'. Example: "【v】go" colors three characters; a segment starting with
                // anything else is skipped.
                for (int i = 0; i < c.length; i++) {
                    if (c[0] == '【') {
                        spannableString.setSpan(new ForegroundColorSpan(Color_blue), dataWord.start + i, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (c[i] == '】') {
                            break;
                        }
                    } else {
                        break;
                    }
                }

                // Each "[ ... ]" run, both brackets included, is colored blue. Example: "go [gu]"
                // gives a=3 at '[' and i=6 at ']', so offsets start+3 to start+7. Since a is reset
                // to 0, a ']' that has no '[' before it colors from the segment start.
                int a = 0;
                for (int i = 0; i < c.length; i++) {
                    if (c[i] == '[') {
                        a = i;
                    } else if (c[i] == ']') {

                        spannableString.setSpan(new ForegroundColorSpan(Color_blue), dataWord.start + a, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        a = 0;
                    }
                }
                // Same last-occurrence label rule as the "s" branch, applied after the bracket
                // colors so labels inside brackets turn yellow.
                for (int k = 0; k < cixing.length; k++) {
                    if (dataWord.dataSub.contains(cixing[k])) {
                        spannableString.setSpan(new ForegroundColorSpan(Color_yellow), dataWord.start + dataWord.dataSub.lastIndexOf(cixing[k]), dataWord.start + dataWord.dataSub.lastIndexOf(cixing[k]) + cixing[k].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(18, true), dataWord.start + dataWord.dataSub.lastIndexOf(cixing[k]), dataWord.start + dataWord.dataSub.lastIndexOf(cixing[k]) + cixing[k].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }


                // b1 marks a line started by ★ or a Roman numeral; the rest of that line is colored blue
                boolean b1 = false;
                for (int m = 0; m < c.length; m++) {
                    for (int k = 0; k < xuhao.length; k++) {
                        if (c[m] == xuhao[k].charAt(0)) {
                            spannableString.setSpan(new ForegroundColorSpan(Color_yellow), dataWord.start + m, dataWord.start + m + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                    }
                    // The newline check runs before the marker checks, so a marker at the start of
                    // a line can start a new run in the same step.
                    if (c[m] == '\n') {
                        b1 = false;
                    }

                    if (c[m] == '\u2605') {
                        spannableString.setSpan(new ForegroundColorSpan(Color_blue), dataWord.start + m, dataWord.start + m + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        b1 = true;
                    }

                    // These four markers get 18dip and yellow and then start the blue run; the run
                    // span is applied after the yellow span, so the marker itself ends up blue.
                    if (c[m] == '\u2160' || c[m] == '\u2161' || c[m] == '\u2162' || c[m] == '\u2163') {
                        spannableString.setSpan(new AbsoluteSizeSpan(18, true), dataWord.start + m, dataWord.start + m + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(Color_yellow), dataWord.start + m, dataWord.start + m + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        b1 = true;
                    }
                    // Skipping the last index keeps the m + 1 reads in bounds. The last character,
                    // usually the added newline, is never colored by this part of the loop.
                    if (m + 1 < c.length) {
                        if (b1 == true) {
                            spannableString.setSpan(new ForegroundColorSpan(Color_blue), dataWord.start + m, dataWord.start + m + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // Each two-character pair is colored from m - 1 to m + 2, one character on
                        // each side, so the label's surrounding brackets are included. Example:
                        // "(xy)" with the pair at m = 1 colors offsets 0 through 3.
                        if (c[m] == '\u4f8b' && c[m + 1] == '\u53e5') {
                            spannableString.setSpan(new ForegroundColorSpan(Color_blue), dataWord.start + m - 1, dataWord.start + m + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                        if (c[m] == '\u77ed' && c[m + 1] == '\u8bed') {
                            spannableString.setSpan(new ForegroundColorSpan(Color_blue), dataWord.start + m - 1, dataWord.start + m + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                        if (c[m] == '\u540c' && c[m + 1] == '\u4e49') {
                            spannableString.setSpan(new ForegroundColorSpan(Color_blue), dataWord.start + m - 1, dataWord.start + m + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }

                        if (c[m] == '\u53cd' && c[m + 1] == '\u4e49') {
                            spannableString.setSpan(new ForegroundColorSpan(Color_blue), dataWord.start + m - 1, dataWord.start + m + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // A single character at m followed by ')' gets the secondary color from m
                        // - 1 to m + 1, covering an opening bracket, the character and ')'.
                        if (c[m] == '\u5f62' && c[m + 1] == ')') {
                            spannableString.setSpan(new ForegroundColorSpan(Color_black), dataWord.start + m - 1, dataWord.start + m + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (c[m] == '\u52a8' && c[m + 1] == ')') {
                            spannableString.setSpan(new ForegroundColorSpan(Color_black), dataWord.start + m - 1, dataWord.start + m + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (c[m] == '\u719f' && c[m + 1] == ')') {
                            spannableString.setSpan(new ForegroundColorSpan(Color_black), dataWord.start + m - 1, dataWord.start + m + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        if (c[m] == '\u540d' && c[m + 1] == ')') {
                            spannableString.setSpan(new ForegroundColorSpan(Color_black), dataWord.start + m - 1, dataWord.start + m + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }


                        // '(' with one or two characters before ')' is colored with the secondary
                        // color. Example: "(ab)" at m = 5 covers offsets start+5 to start+9. The
                        // bounds checks keep the m + 2 and m + 3 reads inside the array.
                        if (m + 2 < c.length && c[m] == '(' && c[m + 2] == ')') {
                            spannableString.setSpan(new ForegroundColorSpan(Color_black), dataWord.start + m, dataWord.start + m + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (m + 3 < c.length && c[m] == '(' && c[m + 3] == ')') {
                            spannableString.setSpan(new ForegroundColorSpan(Color_black), dataWord.start + m, dataWord.start + m + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // A single character between '【' and '】' is colored blue, together with
                        // both brackets.
                        if (m + 2 < c.length && c[m] == '【' && c[m + 2] == '】') {
                            spannableString.setSpan(new ForegroundColorSpan(Color_blue), dataWord.start + m, dataWord.start + m + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        if (m + 2 < c.length && c[m] == '\uff08' && c[m + 2] == '\uff09') {
                            spannableString.setSpan(new ForegroundColorSpan(Color_black), dataWord.start + m, dataWord.start + m + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        if (m + 2 < c.length && c[m] == '\u3008' && c[m + 2] == '\u3009') {
                            spannableString.setSpan(new ForegroundColorSpan(Color_black), dataWord.start + m, dataWord.start + m + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }


                    }
                }


                if (dataWord.dataSub.contains("\u3011") && type.contains("\u6c49\u82f1\u5927\u8f9e\u5178") && dataWord.dataSub.contains("\u3008")) {
                    int start = dataWord.dataSub.indexOf("\u3011") + 1;
                    int end = dataWord.dataSub.indexOf("\u3008");
                    Log.e("start", "start:" + start);
                    Log.e("end", "end:" + end);
                    Log.e("", dataWord.dataSub);
                    int count = dataWord.dataSub.indexOf("\u3008") - (dataWord.dataSub.indexOf("\u3011") + 1);

                    if (count >= 0) {
                        spannableString.setSpan(new CustomTypefaceSpan("fontPinyin", font_English), dataWord.start + start, dataWord.start + start + count, 18);
                    }
                }

                // For a "汉英四用" type, font_English covers the text between the first '[' and the
                // first ']', both excluded. This assumes the first ']' comes after the first '['.
                if (type.contains("汉英四用") && dataWord.dataSub.contains("[") && dataWord.dataSub.contains("]")) {
                    int start = dataWord.dataSub.indexOf("[") + 1;
                    int end = dataWord.dataSub.indexOf("]");
                    spannableString.setSpan(new CustomTypefaceSpan("fontYinbiao", font_English), dataWord.start + start, dataWord.start + start + (end - start), 18);
                }

            } else if (dataType.equals("p")) {
                // Phrase segments get the secondary color, 16dip and font_Chinese, and each
                // character for which CommonFun.isEnglishWord is true also gets font_English.
                spannableString.setSpan(new ForegroundColorSpan(Color_black), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(TextSize_14, true), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new CustomTypefaceSpan("fontI", font_Chinese), dataWord.start, dataWord.end, 18);
                char[] c = dataWord.dataSub.toCharArray();
                for (int i = 0; i < c.length; i++) {
                    if (CommonFun.isEnglishWord(c[i])) {
                        spannableString.setSpan(new CustomTypefaceSpan("fontPinyin", font_English), dataWord.start + i, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else if (dataType.equals("d")) {
                // Derivative segments are styled the same way as phrase segments.
                spannableString.setSpan(new ForegroundColorSpan(Color_black), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(TextSize_14, true), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new CustomTypefaceSpan("fontI", font_Chinese), dataWord.start, dataWord.end, 18);
                char[] c = dataWord.dataSub.toCharArray();
                for (int i = 0; i < c.length; i++) {
                    if (CommonFun.isEnglishWord(c[i])) {

                        spannableString.setSpan(new CustomTypefaceSpan("fontPinyin", font_English), dataWord.start + i, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else if (dataType.equals("ds")) {
                // Discriminate segments are styled the same way as phrase segments as well.
                spannableString.setSpan(new ForegroundColorSpan(Color_black), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(TextSize_14, true), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new CustomTypefaceSpan("fontI", font_Chinese), dataWord.start, dataWord.end, 18);
                char[] c = dataWord.dataSub.toCharArray();
                for (int i = 0; i < c.length; i++) {
                    if (CommonFun.isEnglishWord(c[i])) {
                        spannableString.setSpan(new CustomTypefaceSpan("fontPinyin", font_English), dataWord.start + i, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }


            } else if (dataType.equals("opp") || dataType.equals("syn") || dataType.equals("sy")) {
                // The three synonym and opposite types share this styling; a leading bracketed
                // label is also colored blue.
                spannableString.setSpan(new ForegroundColorSpan(Color_black), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(TextSize_14, true), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new CustomTypefaceSpan("fontI", font_Chinese), dataWord.start, dataWord.end, 18);
                char[] c = dataWord.dataSub.toCharArray();
                for (int i = 0; i < c.length; i++) {
                    if (CommonFun.isEnglishWord(c[i])) {
                        spannableString.setSpan(new CustomTypefaceSpan("fontPinyin", font_English), dataWord.start + i, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
                // Same leading-bracket rule as for interpret segments: this runs only when the
                // first character is '【' and stops after the first '】'.
                for (int i = 0; i < c.length; i++) {
                    if (c[0] == '【') {
                        spannableString.setSpan(new ForegroundColorSpan(Color_blue), dataWord.start + i, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (c[i] == '】') {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }


        // The finished string still holds the same plain text as allData.allData; only spans were
        // added.
        return spannableString;
    }

    //用于中华等字典
    private SpannableString setSpannableString(AllData allData) {
        // Builds the spans for the path selected by "中华成语". Keyword, type and sound segments get
        // no spans, so they keep the view's own text style, and "syn" segments fall through every
        // branch unstyled.
        SpannableString spannableString = new SpannableString(allData.allData);
        for (int j = 0; j < allData.list.size(); j++) {
            DataWord dataWord = allData.list.get(j);
            String dataType = dataWord.type;
            if (dataType.equals("k")) {

            } else if (dataType.equals("t")) {
            } else if (dataType.equals("so")) {
            } else if (dataType.equals("s")) {
                // Example sentences get the secondary color, 16dip and font_Chinese across the
                // whole segment.
                spannableString.setSpan(new ForegroundColorSpan(Color_black), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(TextSize_14, true), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new CustomTypefaceSpan("fontI", font_Chinese), dataWord.start, dataWord.end, 18);
                char[] c = dataWord.dataSub.toCharArray();
                // If any character passes CommonFun.isEnglishWord, font_English is laid over the
                // whole segment, not only over that character. A new span is added for each such
                // character.
                for (int i = 0; i < c.length; i++) {
                    if (CommonFun.isEnglishWord(c[i])) {
                        spannableString.setSpan(new CustomTypefaceSpan("fontPinyin", font_English), dataWord.start, dataWord.end, 18);
                    }
                }
                // Every xuhao marker character in the segment is colored blue.
                for (int i = 0; i < c.length; i++) {
                    for (int k = 0; k < xuhao.length; k++) {
                        if (c[i] == xuhao[k].charAt(0)) {
                            spannableString.setSpan(new ForegroundColorSpan(Color_blue), dataWord.start + i, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                // A segment that starts with '【' is colored blue through its first '】', so a
                // leading "【例句】" label stands out.
                for (int i = 0; i < c.length; i++) {
                    if (c[0] == '【') {
                        spannableString.setSpan(new ForegroundColorSpan(Color_blue), dataWord.start + i, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (c[i] == '】') {
                            break;
                        }
                    } else {
                        break;
                    }
                }

            } else if (dataType.equals("i")) {
                // Main-text segments, which here include explain and the other tags typed "i", get
                // the dark color, 18dip and font_Chinese.
                spannableString.setSpan(new ForegroundColorSpan(Color_black_dark), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(TextSize_16, true), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new CustomTypefaceSpan("fontI", font_Chinese), dataWord.start, dataWord.end, 18);
                char[] c = dataWord.dataSub.toCharArray();
                for (int i = 0; i < c.length; i++) {
                    if (CommonFun.isEnglishWord(c[i])) {
                        spannableString.setSpan(new CustomTypefaceSpan("fontPinyin", font_English), dataWord.start, dataWord.end, 18);
                    }
                }
                for (int i = 0; i < c.length; i++) {
                    for (int k = 0; k < xuhao.length; k++) {
                        if (c[i] == xuhao[k].charAt(0)) {
                            spannableString.setSpan(new ForegroundColorSpan(Color_blue), dataWord.start + i, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                // '(' followed by one character and ')' is colored blue. The guard needs i + 3 to
                // be inside the segment, so the pattern is skipped when its ')' is the very last
                // character. Example: "(a)\n" at i = 0 matches, with 3 < 4.
                for (int i = 0; i < c.length; i++) {
                    if (i + 3 < c.length && c[i] == '(' && c[i + 2] == ')') {
                        spannableString.setSpan(new ForegroundColorSpan(Color_blue), dataWord.start + i, dataWord.start + i + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                for (int i = 0; i < c.length; i++) {
                    if (c[0] == '【') {
                        spannableString.setSpan(new ForegroundColorSpan(Color_blue), dataWord.start + i, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (c[i] == '】') {
                            break;
                        }
                    } else {
                        break;
                    }
                }

                // Same font rule as the English styler's bracket-to-bracket span, but tested
                // against a different type name. It logs the offsets and text at error level for
                // each match.
                if (dataWord.dataSub.contains("\u3011") && type.contains("\u82f1\u6c49\u5927\u8bcd\u5178") && dataWord.dataSub.contains("\u3008")) {
                    int start = dataWord.dataSub.indexOf("\u3011") + 1;
                    int end = dataWord.dataSub.indexOf("\u3008");
                    Log.e("start", "start:" + start);
                    Log.e("end", "end:" + end);
                    Log.e("", dataWord.dataSub);
                    int count = dataWord.dataSub.indexOf("\u3008") - (dataWord.dataSub.indexOf("\u3011") + 1);

                    if (count >= 0) {
                        spannableString.setSpan(new CustomTypefaceSpan("fontPinyin", font_English), dataWord.start + start, dataWord.start + start + count, 18);
                    }
                }

                // Same rule as in the English styler: for a "汉英四用" type, font_English covers the
                // text between the first '[' and the first ']'.
                if (type.contains("汉英四用") && dataWord.dataSub.contains("[") && dataWord.dataSub.contains("]")) {
                    int start = dataWord.dataSub.indexOf("[") + 1;
                    int end = dataWord.dataSub.indexOf("]");
                    spannableString.setSpan(new CustomTypefaceSpan("fontYinbiao", font_English), dataWord.start + start, dataWord.start + start + (end - start), 18);
                }


            } else if (dataType.equals("p")) {
                // Phrase segments get the secondary color, 16dip, font_English on each qualifying
                // character, and blue on a leading bracketed label.
                spannableString.setSpan(new ForegroundColorSpan(Color_black), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(TextSize_14, true), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new CustomTypefaceSpan("fontI", font_Chinese), dataWord.start, dataWord.end, 18);
                char[] c = dataWord.dataSub.toCharArray();
                for (int i = 0; i < c.length; i++) {
                    if (CommonFun.isEnglishWord(c[i])) {
                        spannableString.setSpan(new CustomTypefaceSpan("fontPinyin", font_English), dataWord.start + i, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                for (int i = 0; i < c.length; i++) {
                    if (c[0] == '【') {
                        spannableString.setSpan(new ForegroundColorSpan(Color_blue), dataWord.start + i, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (c[i] == '】') {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } else if (dataType.equals("d")) {
                // Derivative segments follow the same four steps as phrase segments.
                spannableString.setSpan(new ForegroundColorSpan(Color_black), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(TextSize_14, true), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new CustomTypefaceSpan("fontI", font_Chinese), dataWord.start, dataWord.end, 18);

                char[] c = dataWord.dataSub.toCharArray();
                for (int i = 0; i < c.length; i++) {
                    if (CommonFun.isEnglishWord(c[i])) {

                        spannableString.setSpan(new CustomTypefaceSpan("fontPinyin", font_English), dataWord.start + i, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                for (int i = 0; i < c.length; i++) {
                    if (c[0] == '【') {
                        spannableString.setSpan(new ForegroundColorSpan(Color_blue), dataWord.start + i, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (c[i] == '】') {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } else if (dataType.equals("ds")) {
                // Discriminate segments follow the same four steps as phrase segments as well.
                spannableString.setSpan(new ForegroundColorSpan(Color_black), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(TextSize_14, true), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new CustomTypefaceSpan("fontI", font_Chinese), dataWord.start, dataWord.end, 18);
                char[] c = dataWord.dataSub.toCharArray();
                for (int i = 0; i < c.length; i++) {
                    if (CommonFun.isEnglishWord(c[i])) {
                        spannableString.setSpan(new CustomTypefaceSpan("fontPinyin", font_English), dataWord.start + i, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                for (int i = 0; i < c.length; i++) {
                    if (c[0] == '【') {
                        spannableString.setSpan(new ForegroundColorSpan(Color_blue), dataWord.start + i, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (c[i] == '】') {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } else if (dataType.equals("opp")) {
                // Opposite segments get the same treatment; in this method "syn" segments have no
                // branch and stay unstyled.
                spannableString.setSpan(new ForegroundColorSpan(Color_black), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(TextSize_14, true), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new CustomTypefaceSpan("fontI", font_Chinese), dataWord.start, dataWord.end, 18);
                char[] c = dataWord.dataSub.toCharArray();
                for (int i = 0; i < c.length; i++) {
                    if (CommonFun.isEnglishWord(c[i])) {
                        spannableString.setSpan(new CustomTypefaceSpan("fontPinyin", font_English), dataWord.start + i, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                for (int i = 0; i < c.length; i++) {
                    if (c[0] == '【') {
                        spannableString.setSpan(new ForegroundColorSpan(Color_blue), dataWord.start + i, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (c[i] == '】') {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } else if (dataType.equals("sy")) {
                // Synonym segments use the same treatment as phrase segments.
                spannableString.setSpan(new ForegroundColorSpan(Color_black), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(TextSize_14, true), dataWord.start, dataWord.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new CustomTypefaceSpan("fontI", font_Chinese), dataWord.start, dataWord.end, 18);
                char[] c = dataWord.dataSub.toCharArray();
                for (int i = 0; i < c.length; i++) {
                    if (CommonFun.isEnglishWord(c[i])) {
                        spannableString.setSpan(new CustomTypefaceSpan("fontPinyin", font_English), dataWord.start + i, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                for (int i = 0; i < c.length; i++) {
                    if (c[0] == '【') {
                        spannableString.setSpan(new ForegroundColorSpan(Color_blue), dataWord.start + i, dataWord.start + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (c[i] == '】') {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        // The result keeps allData.allData's text unchanged, so the DataWord offsets stay valid
        // for it.
        return spannableString;
    }


}
