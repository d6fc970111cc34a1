/*
 * Holds one category: its id and name, a nullable Integer parent id, a user string, and flag and
 * keyId ints that the constructor does not set. SerializedName maps the JSON keys category_id,
 * category_name and parent_id onto the camelCase fields.
 */
package com.android.live.bean;

import com.google.gson.annotations.SerializedName;

public class LiveCategoryBean {
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("category_name")
    private String categoryName;
    /**
     * flag and keyId are not set by the constructor, so both start at 0 unless a setter runs or
     * the JSON carries keys with the same names.
     */
    private int flag;
    private int keyId;
    /**
     * It is an Integer and not an int so a missing parent can stay null; getParentId can return
     * null, and unboxing that into an int throws NullPointerException.
     */
    @SerializedName("parent_id")
    private Integer parentId;
    private String user;

    /**
     * The argument order is user, id, name, parent; flag and keyId stay 0.
     */
    public LiveCategoryBean(String user, String categoryId, String categoryName, Integer parentId) {
        this.user = user;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.parentId = parentId;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public int getFlag() {
        return this.flag;
    }

    public int getKeyId() {
        return this.keyId;
    }

    public Integer getParentId() {
        return this.parentId;
    }

    public String getUser() {
        return this.user;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
