/*
 * Lets the Matisse picker draw its images through Glide: each request is resized to the size the
 * picker passes in, scaled to fit inside it and given high priority.
 */
package app.syrator.school.common.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Loads the image picker's pictures with Glide, resized to fit.
 */
public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Glide.with ties the request to the lifecycle of the context passed in.
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }
}
