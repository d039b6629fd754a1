/* Stand-in for ImageEngine (com.zhihu.matisse.engine), which no registry serves: the image loader a picker
   draws its pictures with. */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
