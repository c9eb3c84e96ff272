package com.mitavio.medialib.common;

/**
 * A code with its display name; combo boxes show the name.
 */
public class CommonBasicCode {

    private String code;
    private String name;

    public CommonBasicCode(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return name;
    }
}
