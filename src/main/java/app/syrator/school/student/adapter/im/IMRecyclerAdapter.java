/*
 * Adapter for a chat message list. getItemViewType reads each message's send_type to pick a left
 * or right row type, and onCreateViewHolder inflates the matching layout. onBindViewHolder then
 * hands the holder to IMLeftBindView or IMRightBindView, which fill it and attach the click
 * handler. Every row reports clicks to the one IMRecyclerCallBack given to the constructor. The
 * message list is the caller's own object, not a copy.
 */
package app.syrator.school.student.adapter.im;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.syrator.school.common.dao.AppImContentDao;
import app.syrator.school.student.R;

import java.util.LinkedList;

public class IMRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; the two
     * values must differ so the switch can tell the sides apart.
     */
    private final int APP_MODEL_IM_LEFT = 100;//Left
    private final int APP_MODEL_IM_RIGHT = 200;//Right

    private final int APP_MODEL_HEAD_MORE = 9000;

    private LayoutInflater mInflater;
    private Activity activity;

    /**
     * Shared with the caller by reference; getItemViewType, onBindViewHolder and getItemCount all
     * index it by position, so any change made outside must be followed by a notify call on this
     * adapter.
     */
    private LinkedList<AppImContentDao> list;
    private IMRecyclerCallBack imRecyclerCallBack;

    public IMRecyclerAdapter(Activity activity, LinkedList<AppImContentDao> list, IMRecyclerCallBack imRecyclerCallBack) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
        this.imRecyclerCallBack = imRecyclerCallBack;
    }

    /**
     * Caches the incoming row's views once at creation so binding doesn't search the view tree
     * again; IMLeftBindView reads these package-private fields directly.
     */
    public static class IMLeftViewHolder extends RecyclerView.ViewHolder {
        ImageView app_im_head_img;

        ImageView app_im_content_img;
        TextView app_im_content_tv;
        FrameLayout app_im_content_layout;

        LinearLayout app_im_audio_layout;
        TextView app_im_audio_time_tv;

        ImageView app_im_video_img;

        TextView app_im_time_tv;

        public IMLeftViewHolder(View itemView) {
            super(itemView);
            app_im_head_img = (ImageView) itemView.findViewById(R.id.app_im_head_img);

            app_im_content_img = (ImageView) itemView.findViewById(R.id.app_im_content_img);
            app_im_content_tv = (TextView) itemView.findViewById(R.id.app_im_content_tv);
            app_im_content_layout = (FrameLayout) itemView.findViewById(R.id.app_im_content_layout);

            app_im_audio_layout = (LinearLayout) itemView.findViewById(R.id.app_im_audio_layout);
            app_im_audio_time_tv = (TextView) itemView.findViewById(R.id.app_im_audio_time_tv);

            app_im_video_img = (ImageView) itemView.findViewById(R.id.app_im_video_img);
            app_im_time_tv = (TextView) itemView.findViewById(R.id.app_im_time_tv);
        }
    }

    /**
     * Same set of views as IMLeftViewHolder, looked up in the outgoing row layout and read by
     * IMRightBindView.
     */
    public static class IMRightViewHolder extends RecyclerView.ViewHolder {
        ImageView app_im_head_img;

        ImageView app_im_content_img;
        TextView app_im_content_tv;

        LinearLayout app_im_audio_layout;
        TextView app_im_audio_time_tv;

        ImageView app_im_video_img;

        TextView app_im_time_tv;

        FrameLayout app_im_content_layout;

        public IMRightViewHolder(View itemView) {
            super(itemView);
            app_im_head_img = (ImageView) itemView.findViewById(R.id.app_im_head_img);

            app_im_content_img = (ImageView) itemView.findViewById(R.id.app_im_content_img);
            app_im_content_tv = (TextView) itemView.findViewById(R.id.app_im_content_tv);
            app_im_content_layout = (FrameLayout) itemView.findViewById(R.id.app_im_content_layout);

            app_im_audio_layout = (LinearLayout) itemView.findViewById(R.id.app_im_audio_layout);
            app_im_audio_time_tv = (TextView) itemView.findViewById(R.id.app_im_audio_time_tv);

            app_im_video_img = (ImageView) itemView.findViewById(R.id.app_im_video_img);
            app_im_time_tv = (TextView) itemView.findViewById(R.id.app_im_time_tv);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case APP_MODEL_IM_LEFT:
                // attachToRoot is false because RecyclerView adds the row to the parent itself;
                // the parent is passed only so the layout params are resolved.
                viewHolder = new IMLeftViewHolder(mInflater.inflate(R.layout.app_im_model_left_items, parent,
                        false));
                break;
            case APP_MODEL_IM_RIGHT:
                viewHolder = new IMRightViewHolder(mInflater.inflate(R.layout.app_im_model_right_items, parent,
                        false));
                break;
            default:
                viewHolder = new IMLeftViewHolder(mInflater.inflate(R.layout.app_im_model_right_items, parent,
                        false));
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The null check comes first so equals is never called on null. Only "send" maps to the
        // right side; "receive", null and any other value map to the left side. For example,
        // "send" gives 200, while "Send" gives 100 because equals is case-sensitive.
        if (list.get(position).getSend_type() == null) {
            return APP_MODEL_IM_LEFT;
        } else if (list.get(position).getSend_type().equals("send")) {
            return APP_MODEL_IM_RIGHT;
        } else if (list.get(position).getSend_type().equals("receive")) {
            return APP_MODEL_IM_LEFT;
        } else {
            return APP_MODEL_IM_LEFT;
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The item is read by the same position that getItemViewType used, so the holder type and
        // the message match.
        AppImContentDao item = list.get(position);

        // Dispatch follows the holder's class; a fresh binder is made on each bind and keeps this
        // position for its click listener.
        if (holder instanceof IMLeftViewHolder) {
            new IMLeftBindView(activity, position, holder, item, imRecyclerCallBack).initView();
        } else if (holder instanceof IMRightViewHolder) {
            new IMRightBindView(activity, position, holder, item, imRecyclerCallBack).initView();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
