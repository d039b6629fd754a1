package app.syrator.school.common.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures from the network into ImageViews with Glide.
 */
public class ImageLoaderUtil {

    /**
     * Loads an avatar with rounded corners; the placeholder shows while loading and when the url
     * is empty or fails.
     *
     * @param radius         corner radius in pixels (greater than 0)
     * @param placeholderRes drawable resource of the default avatar
     */
    public static void loadAvatarUrlWithRadius(Activity activity, String url, ImageView imageView, int radius, int placeholderRes) {
        Glide.with(activity)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))
                        .placeholder(placeholderRes)
                        .error(placeholderRes))
                .into(imageView);
    }

    /**
     * Loads a picture as it is.
     *
     * @param placeholderRes drawable resource shown while loading and on failure; 0 for none
     */
    public static void loadNetworkImg(Activity activity, String url, ImageView imageView, int placeholderRes) {
        Glide.with(activity)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(placeholderRes)
                        .error(placeholderRes))
                .into(imageView);
    }
}
