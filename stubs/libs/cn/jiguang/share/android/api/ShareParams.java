// Stand-in for JShare's ShareParams: only the members the app calls, with getters for tests.
package cn.jiguang.share.android.api;

public class ShareParams {
    private String title, text, url, imagePath;
    private int shareType;

    public void setTitle(String s) { title = s; }
    public void setText(String s) { text = s; }
    public void setShareType(int t) { shareType = t; }
    public void setUrl(String s) { url = s; }
    public void setImagePath(String s) { imagePath = s; }

    public String getTitle() { return title; }
    public String getText() { return text; }
    public int getShareType() { return shareType; }
    public String getUrl() { return url; }
    public String getImagePath() { return imagePath; }
}
