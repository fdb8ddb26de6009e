/*
 * One editor segment as exported by buildEditData, which sets either the text or the image path
 * and leaves the other null.
 */
package com.evlezo.app.widget_view.richtextview;

/**
 * 富文本编辑器的一段内容: 文字或图片二者之一
 */
public class EditData {
    private String inputStr;
    private String imagePath;

    public EditData(String inputStr, String imagePath) {
        this.inputStr = inputStr;
        this.imagePath = imagePath;
    }

    public String getInputStr() {
        return inputStr;
    }

    public String getImagePath() {
        return imagePath;
    }
}
