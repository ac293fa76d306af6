/*
 * Plain data holder that Gson fills from the update-info JSON reply: a status code plus an inner
 * object of string fields describing one downloadable app.
 */
package com.velrevex.lib_wyt_check.update;

public class ApplicationUpdateBean {

    public int code;
    public Application data;
    public class Application {
        public String id;
        public String name;
        public String version;
        public String content;
        public String update_description;
        public String size;
        public String dowcount;
        public String download;
        public String download2;
        public String developer;
        public String icon_img;
        public String screenshots_img;
        public String tagids;
    }
}
