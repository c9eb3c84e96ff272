package com.mitavio.medialib.common.enums;

/**
 * Media types; toString() is the label the client shows.
 */
public enum FileTypeEnum {
    pic("图片"),
    doc("普通文件");

    private final String label;

    FileTypeEnum(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
