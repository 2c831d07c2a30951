// Stand-in for JShare's BaseResponseInfo: only the members the app calls.
package cn.jiguang.share.android.model;

public class BaseResponseInfo {
    private final String originData;

    public BaseResponseInfo(String originData) { this.originData = originData; }

    /** The platform's raw JSON answer (for WeChat it holds e.g. "unionid"). */
    public String getOriginData() { return originData; }
}
