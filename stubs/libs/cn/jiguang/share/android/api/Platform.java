// Stand-in for JShare's Platform: the platform a callback reports on.
package cn.jiguang.share.android.api;

public class Platform {
    private final String name;

    Platform(String name) { this.name = name; }

    public String getName() { return name; }
}
