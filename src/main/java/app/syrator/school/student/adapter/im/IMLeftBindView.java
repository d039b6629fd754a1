/*
 * Fills one incoming-side chat row. The adapter creates a new instance on each bind, passing the
 * position, the holder and the message, and then calls initView. initView shows only the text
 * content and hides the image, audio and video views. It shows the time label on every tenth
 * position, loads the avatar, and routes a tap on the content area to the shared
 * IMRecyclerCallBack.
 */
package app.syrator.school.student.adapter.im;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.dao.AppImContentDao;
import app.syrator.school.common.util.ImageLoaderUtil;
import app.syrator.school.student.R;

public class IMLeftBindView {
    private Activity activity;
    private int index;
    private AppImContentDao item;
    private IMRecyclerCallBack imRecyclerCallBack;
    private IMRecyclerAdapter.IMLeftViewHolder holder;

    public IMLeftBindView(Activity activity, final int index,
                          final RecyclerView.ViewHolder holder, AppImContentDao item, IMRecyclerCallBack imRecyclerCallBack) {
        this.activity = activity;
        this.index = index;
        this.item = item;
        this.imRecyclerCallBack = imRecyclerCallBack;

        // The cast relies on the adapter building this binder only for IMLeftViewHolder instances;
        // any other holder type would throw ClassCastException here.
        this.holder = (IMRecyclerAdapter.IMLeftViewHolder) holder;

    }

    public void initView() {
        //填充数据
        ///////////////////////////状态为 text 的数据
        holder.app_im_content_tv.setText(item.getContent());
        // Every media view is reset on each bind because holders are recycled, and a reused row
        // could otherwise keep a previous row's visibility.
        holder.app_im_content_tv.setVisibility(View.VISIBLE);
        holder.app_im_content_img.setVisibility(View.GONE);
        holder.app_im_audio_layout.setVisibility(View.GONE);
        holder.app_im_video_img.setVisibility(View.GONE);
        holder.app_im_time_tv.setVisibility(View.GONE);
        // Positions 0, 10 and 20 show the time label, while position 7 keeps it hidden; the text
        // is still set below either way.
        if (index % 10 == 0) {
            holder.app_im_time_tv.setVisibility(View.VISIBLE);
        }
        holder.app_im_time_tv.setText(item.getTime());
        //头像
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, item.getPic(), holder.
                app_im_head_img, 360, R.mipmap.app_defaul_user_head);

        holder.app_im_content_layout.setTag(index);
        holder.app_im_content_layout.setOnClickListener(layoutOnClickListener);

    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both arguments receive the bound position, so whichType carries the same number as
            // position.
            imRecyclerCallBack.onItemClick(index, index);
        }
    };
}
