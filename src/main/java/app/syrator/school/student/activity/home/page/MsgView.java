/*
 * Hosts the message tab as two switchable panes, notices and parent, inside one content frame. The
 * layout is inflated on first getView, the notice pane is shown by default, and tapping a tab
 * header swaps which indicator is visible and which pane fills the frame. Both panes are created
 * once in initView and reused on every switch; onDestroy forwards to them.
 */
package app.syrator.school.student.activity.home.page;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import app.syrator.school.student.R;
import app.syrator.school.student.activity.home.page.msg.NoticView;
import app.syrator.school.student.activity.home.page.msg.ParentView;

/**
 * 消息页
 */
public class MsgView {

    private Activity activity;
    private View view;//本地布局
    /**
     * 消息布局
     */
    private FrameLayout app_home_msg_notic_layout, app_home_msg_parent_layout;
    /**
     * view_1 is visible while the notice pane is shown, view_2 while the parent pane is shown.
     */
    private View app_home_msg_view_1, app_home_msg_view_2;
    private FrameLayout app_home_msg_content_layout;

    private NoticView noticView;
    private ParentView parentView;

    public MsgView(Activity activity) {
        this.activity = activity;
    }


    /*事件处理*/
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks from any view other than the two tab headers are ignored.
            switch (v.getId()) {
                case R.id.app_home_msg_notic_layout:
                    app_home_msg_view_1.setVisibility(View.VISIBLE);
                    app_home_msg_view_2.setVisibility(View.GONE);
                    // Clearing first keeps one child in the frame; re-adding a view that still has
                    // a parent would throw IllegalStateException.
                    app_home_msg_content_layout.removeAllViews();
                    app_home_msg_content_layout.addView(noticView.getView());
                    break;
                case R.id.app_home_msg_parent_layout:
                    app_home_msg_view_1.setVisibility(View.GONE);
                    app_home_msg_view_2.setVisibility(View.VISIBLE);
                    app_home_msg_content_layout.removeAllViews();
                    app_home_msg_content_layout.addView(parentView.getView());
                    break;
            }
        }
    };

    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }

    public void initView() {
        view = activity.getLayoutInflater().inflate(R.layout.app_home_msg_layout, null);
        app_home_msg_notic_layout = view.findViewById(R.id.app_home_msg_notic_layout);
        app_home_msg_parent_layout = view.findViewById(R.id.app_home_msg_parent_layout);
        app_home_msg_view_1 = view.findViewById(R.id.app_home_msg_view_1);
        app_home_msg_view_2 = view.findViewById(R.id.app_home_msg_view_2);
        app_home_msg_content_layout = view.findViewById(R.id.app_home_msg_content_layout);
        app_home_msg_notic_layout.setOnClickListener(layoutOnClickListener);
        app_home_msg_parent_layout.setOnClickListener(layoutOnClickListener);
        // Panes exist only after initView, so tab clicks rely on getView having run first.
        noticView = new NoticView(activity);
        parentView = new ParentView(activity);
        app_home_msg_content_layout.removeAllViews();
        app_home_msg_content_layout.addView(noticView.getView());

    }

    public void onDestroy() {
        // The null checks allow onDestroy before getView has ever built the panes.
        if (noticView != null) noticView.onDestroy();
        if (parentView != null) parentView.onDestroy();

    }


}
