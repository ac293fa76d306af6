/*
 * Turns a JSON response into a Resource bean by parsing the text, taking the object under
 * "Result", and copying each known key into the matching setter of Resource or its nested
 * CategoryBean and CourseBean. Every key is read in its own try block, so a key that is absent or
 * that getString rejects leaves only that one property unset while the rest still load. Errors are
 * printed and swallowed, so callers always get a Resource back and must treat unset properties as
 * missing data.
 */
package com.velrevex.zxp.utils;

import com.velrevex.zxp.bean.Resource;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtil {

    /**
     * Returns a new Resource on every call, never null. If the text is not valid JSON or has no
     * "Result" object, the outer catch runs before any setter, and the bean comes back with
     * nothing set.
     */
    public static Resource parseResource2(String resourceJson){


        Resource resource = new Resource();
        try {
            JSONObject jsonObject = new JSONObject(resourceJson);
            // All later keys are read from this inner object, so keys placed next to "Result" at
            // the top level are never read.
            jsonObject = jsonObject.getJSONObject("Result");
            try {
                // getString throws JSONException for a missing key; the catch only prints it, so
                // id keeps whatever default Resource gives it and parsing moves on.
                resource.setId(jsonObject.getString("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setCourseid(jsonObject.getString("courseid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setCategoryid(jsonObject.getString("categoryid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setChapterid(jsonObject.getString("chapterid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setTitle(jsonObject.getString("title"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setApp(jsonObject.getString("app"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setAddtime(jsonObject.getString("addtime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setStatus(jsonObject.getString("status"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // The JSON key "class" is stored through setClassX.
                resource.setClassX(jsonObject.getString("class"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setGrade(jsonObject.getString("grade"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setVer(jsonObject.getString("ver"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setIcon(jsonObject.getString("icon"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Unlike its neighbours, this block catches Exception, so any runtime exception
                // raised while reading or setting "des" is also printed and skipped.
                resource.setDes(jsonObject.getString("des"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Each of the four screen-size groups that follow reads a url, name and size key
                // whose suffix names the resolution, such as "url800x480", "name800x480" and
                // "size800x480". All values are kept as strings, sizes included.
                resource.setUrl800x480(jsonObject.getString("url800x480"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setName800x480(jsonObject.getString("name800x480"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setSize800x480(jsonObject.getString("size800x480"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setUrl1024x600(jsonObject.getString("url1024x600"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setName1024x600(jsonObject.getString("name1024x600"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setSize1024x600(jsonObject.getString("size1024x600"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setUrl1280x800(jsonObject.getString("url1280x800"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setName1280x800(jsonObject.getString("name1280x800"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setSize1280x800(jsonObject.getString("size1280x800"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setUrl1920x1080(jsonObject.getString("url1920x1080"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setName1920x1080(jsonObject.getString("name1920x1080"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setSize1920x1080(jsonObject.getString("size1920x1080"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setData_url(jsonObject.getString("data_url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // getJSONObject throws when "category" is absent or is not an object. That skips
                // the whole block and leaves the category property unset, rather than set to an
                // empty bean.
                JSONObject categoryObject = jsonObject.getJSONObject("category");
                Resource.CategoryBean category = new Resource.CategoryBean();
                // The bean is attached before its fields are read, so if "id" or "name" is missing
                // the category is still set, with that field left unset.
                resource.setCategory(category);
                try {
                    category.setId(categoryObject.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    category.setName(categoryObject.getString("name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // This follows the same pattern as category: the course bean exists only when
                // "course" is an object, and its id and name are filled independently.
                JSONObject courseObject = jsonObject.getJSONObject("course");
                Resource.CourseBean course = new Resource.CourseBean();
                resource.setCourse(course);
                try {
                    course.setId(courseObject.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    course.setName(courseObject.getString("name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The remaining keys are flat string fields of "Result", each guarded on its own like
            // those above.
            try {
                resource.setAppno(jsonObject.getString("appno"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setAppurl(jsonObject.getString("appurl"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setAppsize(jsonObject.getString("appsize"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setAppname(jsonObject.getString("appname"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setDevelopers(jsonObject.getString("developers"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setDowcount(jsonObject.getString("dowcount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setUpdatedes(jsonObject.getString("updatedes"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setAppicon1(jsonObject.getString("appicon1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setAppicon2(jsonObject.getString("appicon2"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setAppicon3(jsonObject.getString("appicon3"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setTagtitle(jsonObject.getString("tagtitle"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resource.setUploadurl(jsonObject.getString("uploadurl"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When the outer catch ran, this bean is empty. Otherwise every inner failure was already
        // absorbed, and it holds every key that could be read.
        return resource;
    }
}
