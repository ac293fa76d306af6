/*
 * A setter-only holder of one download-centre resource: identifiers, display text, per-resolution
 * download entries, a nested category and course, and app metadata. With no getters, the stored
 * values can be read only from inside this class or through reflection. Every value, including
 * sizes, counts and times, is kept as the raw string and is never checked or converted.
 */
package com.velrevex.zxp.bean;

/**
 * A download-centre resource as ParseUtil reads it from the server's JSON.
 */
public class Resource {
    /**
     * The course, category and chapter ids are stored apart from the nested category and course
     * objects, so nothing keeps courseid equal to the id inside course.
     */
    private String id;
    private String courseid;
    private String categoryid;
    private String chapterid;
    private String title;
    private String app;
    /**
     * addtime and status are raw strings; nothing here parses a time or checks a status value.
     */
    private String addtime;
    private String status;
    /**
     * Named classX because class is a reserved word in Java and cannot be a field name.
     */
    private String classX;
    private String grade;
    private String ver;
    private String icon;
    private String des;
    /**
     * There are four parallel groups, one per screen resolution, each with a URL, a name and a
     * size. A resource may fill some groups and leave others null, and choosing among them is left
     * to the caller.
     */
    private String url800x480;
    private String name800x480;
    private String size800x480;
    private String url1024x600;
    private String name1024x600;
    private String size1024x600;
    private String url1280x800;
    private String name1280x800;
    private String size1280x800;
    private String url1920x1080;
    private String name1920x1080;
    private String size1920x1080;
    private String data_url;
    /**
     * The setters keep the passed category and course instances rather than copies, so later
     * changes to those objects show through here.
     */
    private CategoryBean category;
    private CourseBean course;
    /**
     * The fields from appno to uploadurl are more raw strings set the same way. appicon1 to
     * appicon3 are three separate fields, not a list, so a fourth icon would need a new field and
     * setter.
     */
    private String appno;
    private String appurl;
    private String appsize;
    private String appname;
    private String developers;
    private String dowcount;
    private String updatedes;
    private String appicon1;
    private String appicon2;
    private String appicon3;
    private String tagtitle;
    private String uploadurl;

    public void setId(String id) {
        this.id = id;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setClassX(String classX) {
        this.classX = classX;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setUrl800x480(String url800x480) {
        this.url800x480 = url800x480;
    }

    public void setName800x480(String name800x480) {
        this.name800x480 = name800x480;
    }

    public void setSize800x480(String size800x480) {
        this.size800x480 = size800x480;
    }

    public void setUrl1024x600(String url1024x600) {
        this.url1024x600 = url1024x600;
    }

    public void setName1024x600(String name1024x600) {
        this.name1024x600 = name1024x600;
    }

    public void setSize1024x600(String size1024x600) {
        this.size1024x600 = size1024x600;
    }

    public void setUrl1280x800(String url1280x800) {
        this.url1280x800 = url1280x800;
    }

    public void setName1280x800(String name1280x800) {
        this.name1280x800 = name1280x800;
    }

    public void setSize1280x800(String size1280x800) {
        this.size1280x800 = size1280x800;
    }

    public void setUrl1920x1080(String url1920x1080) {
        this.url1920x1080 = url1920x1080;
    }

    public void setName1920x1080(String name1920x1080) {
        this.name1920x1080 = name1920x1080;
    }

    public void setSize1920x1080(String size1920x1080) {
        this.size1920x1080 = size1920x1080;
    }

    public void setData_url(String data_url) {
        this.data_url = data_url;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public void setCourse(CourseBean course) {
        this.course = course;
    }

    public void setAppno(String appno) {
        this.appno = appno;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public void setAppsize(String appsize) {
        this.appsize = appsize;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setDevelopers(String developers) {
        this.developers = developers;
    }

    public void setDowcount(String dowcount) {
        this.dowcount = dowcount;
    }

    public void setUpdatedes(String updatedes) {
        this.updatedes = updatedes;
    }

    public void setAppicon1(String appicon1) {
        this.appicon1 = appicon1;
    }

    public void setAppicon2(String appicon2) {
        this.appicon2 = appicon2;
    }

    public void setAppicon3(String appicon3) {
        this.appicon3 = appicon3;
    }

    public void setTagtitle(String tagtitle) {
        this.tagtitle = tagtitle;
    }

    public void setUploadurl(String uploadurl) {
        this.uploadurl = uploadurl;
    }

    /**
     * A minimal id and name pair. It is static, so it can be created without a Resource instance.
     */
    public static class CategoryBean {
        private String id;
        private String name;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Has the same shape as CategoryBean but is a distinct type, so an instance of one cannot be
     * passed to the other's setter.
     */
    public static class CourseBean {
        private String id;
        private String name;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
