/* Stand-in for CaptureStrategy (com.zhihu.matisse.internal.entity), which no registry serves: where a picture
   taken with the camera would be stored (public or private storage, and the FileProvider authority). */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
