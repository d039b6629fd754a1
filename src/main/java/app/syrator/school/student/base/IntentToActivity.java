/*
 * Builds explicit Intents that open the app's detail, chat and web screens and starts them from
 * the given context. Item screens receive their id under ITEM_ID and the web screen takes WEB_URL
 * and WEB_ID. The two doIntentToPush overloads parse a push JSON string and choose the screen by
 * its data type. The Activity overload opens notices in the web screen, while the Context overload
 * opens the notice detail screen and adds FLAG_ACTIVITY_NEW_TASK so it can start from a
 * non-Activity context.
 */
package app.syrator.school.student.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.syrator.school.common.constant.SystemUtils;
import app.syrator.school.common.entity.AppPushEntity;
import app.syrator.school.common.util.JSONHelper;
import app.syrator.school.student.activity.detail.CommonQQX5WebActivity;
import app.syrator.school.student.activity.detail.NoticDetailAcitvity;
import app.syrator.school.student.activity.detail.RuleDetailAcitvity;
import app.syrator.school.student.activity.im.ImAcitvity;
import app.syrator.school.student.activity.work.WorkApplyAcitvity;

import java.util.Map;

/**
 * 页面跳转
 */
public class IntentToActivity {


    /**
     * 跳转到公告页面
     */
    public static void doIntentToNotic(Activity ctx, String noticId) {
        Intent it = new Intent(ctx, NoticDetailAcitvity.class);
        it.putExtra("ITEM_ID", noticId);
        ctx.startActivity(it);
    }

    /**
     * 跳转到规章制度页面
     */
    public static void doIntentToRule(Activity ctx, String ruleId) {
        Intent it = new Intent(ctx, RuleDetailAcitvity.class);
        it.putExtra("ITEM_ID", ruleId);
        ctx.startActivity(it);
    }

    /**
     * 跳转到IM页面
     */
    public static void doIntentToIM(Activity ctx, String userId) {
        Intent it = new Intent(ctx, ImAcitvity.class);
        it.putExtra("ITEM_ID", userId);
        ctx.startActivity(it);
    }


    /**
     * 跳转到网页
     */
    public static void doIntentToUrl(Activity ctx, String url, Map<String, String> map) {
        // Null and empty urls both stop with the same toast, so the web screen is never opened
        // without an address.
        if (url == null) {
            SystemUtils.showToast(ctx, "服务端异常,参数为空，请稍后再试");
            return;
        }
        if (url.length() == 0) {
            SystemUtils.showToast(ctx, "服务端异常,参数为空，请稍后再试");
            return;
        }

        Intent it = new Intent(ctx, CommonQQX5WebActivity.class);
        it.putExtra("WEB_URL", url);
        // The map is optional and only its WEB_ID entry is read; a map without that key passes a
        // null WEB_ID extra.
        if (map != null) {
            it.putExtra("WEB_ID", map.get("WEB_ID"));
        }
        ctx.startActivity(it);
    }

    public static void doIntentToPush(Activity ctx, String push) {
        AppPushEntity pushEntity = JSONHelper.getObject(push, AppPushEntity.class);
        Intent it = null;
        // The type string selects the target: 待办 opens the approval screen, 通知 the web screen with
        // id and url, 规章制度 the rule detail, and 聊天 the chat screen; any other type leaves the
        // Intent null and nothing starts.
        if (pushEntity.getData().getType().equals("待办")) {
            //走审批流程

            it = new Intent(ctx, WorkApplyAcitvity.class);
            it.putExtra("ITEM_ID", pushEntity.getData().getId());

        } else if (pushEntity.getData().getType().equals("通知")) {
            //走通知页面
            it = new Intent(ctx, CommonQQX5WebActivity.class);
            it.putExtra("WEB_ID", pushEntity.getData().getId());
            it.putExtra("WEB_URL", pushEntity.getData().getUrl());
        } else if (pushEntity.getData().getType().equals("规章制度")) {
            //走规章制度页面
            it = new Intent(ctx, RuleDetailAcitvity.class);
            it.putExtra("ITEM_ID", pushEntity.getData().getId());
        } else if (pushEntity.getData().getType().equals("聊天")) {
            //走聊天
            it = new Intent(ctx, ImAcitvity.class);
            // Chat extras carry the push's userid as id, its id as talk and the session name as
            // name; pic is empty and tag is fixed to "2".
            it.putExtra("id", pushEntity.getData().getUserid());
            it.putExtra("talk", pushEntity.getData().getId());
            it.putExtra("name", pushEntity.getData().getTalksessionName());
            it.putExtra("pic", "");
            it.putExtra("tag", "2");
        }
        if (it == null) {
            return;
        }
        ctx.startActivity(it);

    }


    /**
     * Uses the same type mapping as the Activity overload, except that 通知 opens the notice detail
     * screen by ITEM_ID instead of the web screen.
     */
    public static void doIntentToPush(Context ctx, String push) {
        AppPushEntity pushEntity = JSONHelper.getObject(push, AppPushEntity.class);
        Intent it = null;
        if (pushEntity.getData().getType().equals("待办")) {
            //走审批流程

            it = new Intent(ctx, WorkApplyAcitvity.class);
            it.putExtra("ITEM_ID", pushEntity.getData().getId());

        } else if (pushEntity.getData().getType().equals("通知")) {
            //走通知页面
            it = new Intent(ctx, NoticDetailAcitvity.class);
            it.putExtra("ITEM_ID", pushEntity.getData().getId());
        } else if (pushEntity.getData().getType().equals("规章制度")) {
            //走规章制度页面
            it = new Intent(ctx, RuleDetailAcitvity.class);
            it.putExtra("ITEM_ID", pushEntity.getData().getId());
        } else if (pushEntity.getData().getType().equals("聊天")) {
            //走聊天
            it = new Intent(ctx, ImAcitvity.class);
            it.putExtra("id", pushEntity.getData().getUserid());
            it.putExtra("talk", pushEntity.getData().getId());
            it.putExtra("name", pushEntity.getData().getTalksessionName());
            it.putExtra("pic", "");
            it.putExtra("tag", "2");
        }
        if (it == null) {
            return;
        }

        //必须加下面这句代码 ，如果没有 就会报错：
        //Calling startActivity() from outside of an Activity context requires the FLAG_ACTIVITY_NEW_TASK flag.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(it);

    }
}
