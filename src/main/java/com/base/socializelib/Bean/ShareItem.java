package com.base.socializelib.Bean;

/** One platform of the share panel: its type, its title and its icon (URL or path). */
public class ShareItem {
    /**
     * The icon as a URL or path string; nothing in this class decodes it.
     */
    private String bitmap;
    private String textContent;
    private String type;

    public String getBitmap() {
        return bitmap;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
