/*
 * A plain holder of one catalogue entry, with a getter and setter per field and no validation.
 * Because the fields keep capitalised names, the field System obscures java.lang.System inside
 * this class, so a call like System.out would not compile here. toString joins all nine fields
 * with full-width colons inside App{...}, starting with System, so its output is in a different
 * order from the catalogue line described above.
 */
package com.velrevex.zxp.bean;

/**
 * One entry of the module catalogue: downId：downkey：module：cid：name：packageName：className[：param]
 */
public class App {
    private String System;
    private String DownId;
    private String Downkey;
    private String Module;
    private String Cid;
    private String Name;
    private String PackageName;
    private String ClassName;
    private String Param;

    public String getSystem() {
        return System;
    }

    public void setSystem(String system) {
        System = system;
    }

    public String getDownId() {
        return DownId;
    }

    public void setDownId(String downId) {
        DownId = downId;
    }

    public String getDownkey() {
        return Downkey;
    }

    public void setDownkey(String downkey) {
        Downkey = downkey;
    }

    public String getModule() {
        return Module;
    }

    public void setModule(String module) {
        Module = module;
    }

    public String getCid() {
        return Cid;
    }

    public void setCid(String cid) {
        Cid = cid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getParam() {
        return Param;
    }

    public void setParam(String param) {
        Param = param;
    }

    @Override
    public String toString() {
        // Null fields print as "null", and Param is always printed even when an entry has none.
        return "App{" + System + "：" + DownId + "：" + Downkey + "：" + Module + "：" + Cid + "：" + Name + "："
                + PackageName + "：" + ClassName + "：" + Param + "}";
    }
}
