/*
 * A read-only shape of the JSON in the class comment. It has only getters and no setters or
 * constructor, so its private fields can be filled only by something that sets fields directly.
 * Any level missing from the JSON reads as null.
 */
package com.velrevex.zxp.bean;

import java.util.List;

/**
 * 绿色上网网址列表: {"data":{"list":[{"name":..,"url":..}]}}
 */
public class GreenNetInfo2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
