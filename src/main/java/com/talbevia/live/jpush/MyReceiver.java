/*
 * Handles JPush broadcast intents: it logs their extras and, for custom messages and received
 * notifications, posts its own local notification. onReceive first stores the incoming context in
 * a field, and buildNotification and showNotification read that field, so they work only after
 * onReceive has run. Custom messages post their message text, while received notifications go
 * through parseLiveMessage, which reads the JSON extra and posts the bundle's notification title.
 * Notification ids come from a static counter shared by every instance in the process.
 */
package com.talbevia.live.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.talbevia.live.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.quararen.logger.LogUtil;
import com.galmeto.base.bean.LiveModel;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
@NBSInstrumented
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    public static final int CODE_TEN = 10;
    public static final int CODE_FOUR = 4;
    public static final int CODE_THREE = 3;

    /**
     * Set again at the start of each onReceive, then used by the notification helpers during that
     * same call.
     */
    private Context context;
    /** Each notification posted gets the next id, so one does not replace another. */
    private static int notificationCount;

    /**
     * Every notification uses request code 0 and an identical intent, so they all share one
     * PendingIntent, which FLAG_UPDATE_CURRENT updates in place instead of creating another.
     */
    private Notification buildNotification(String content) {
        Notification.Builder builder = new Notification.Builder(context);

        Intent _intent = new Intent(Intent.ACTION_VIEW);

        _intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The target activity is named by a string, so renaming or moving SplashActivity requires
        // changing this literal as well.
        ComponentName cn = new ComponentName(context, "com.talbevia.live.activity.splash.SplashActivity");
        _intent.setComponent(cn);
        // NEW_TASK is needed because the activity is started from a receiver context rather than
        // from an activity.
        _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, _intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                /*设置通知的标题*/
                .setContentTitle(context.getResources().getString(R.string.app_name))
                /*设置通知的图标*/
                .setSmallIcon(R.mipmap.ic_launcher)
                /*设置通知的内容*/
                .setContentText(content)
                /*设置通知被点击一次是否自动取消*/
                .setAutoCancel(false)
                /*新建通知被创建的意图*/
                .setContentIntent(pendingIntent)
                //设置时间用来在通知栏重新排序
                .setWhen(System.currentTimeMillis());

        // The channel id and its visible name are both the app_name string as resolved in the
        // current locale.
        String CHANNEL_ONE_ID = context.getResources().getString(R.string.app_name);

        //兼容8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            /*创建通知的渠道*/
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_ID, NotificationManager.IMPORTANCE_HIGH);
            // On Android 8.0 and later the channel is created on every build. Creating a channel
            // with an id that already exists does not reset its importance or light settings on
            // the device.
            notificationChannel.enableLights(true);
            //开启指示灯，如果设备有的话。
            notificationChannel.setLightColor(Color.RED);
            //设置指示灯颜色
            notificationChannel.setShowBadge(true);
            //是否显示角标
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            //设置是否应在锁定屏幕上显示此频道的通知
            /*创建通知服务*/
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            /*创建通知渠道*/
            manager.createNotificationChannel(notificationChannel);

            // On Android 8.0 and later a notification with no channel id is not shown, so this
            // line is required there.
            builder.setChannelId(CHANNEL_ONE_ID);
        }

        return builder.build();
    }

    private void showNotification(String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The pre-increment makes the first id 1, then 2, and so on. Because the counter is
        // static, it is shared by every receiver instance and starts again from zero when the
        // process restarts.
        manager.notify(++notificationCount, buildNotification(content));
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Any exception ends handling and is logged, including a null extras bundle reaching
        // describeBundle.
        try {
            Bundle bundle = intent.getExtras();
            LogUtil.d("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + describeBundle(bundle));

            // Each action is matched with the constant on the left, so a null action falls through
            // to the final branch instead of throwing.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtil.d("[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtil.d("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // The custom message text itself becomes the notification's content text.
                showNotification(bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtil.d("[MyReceiver] 接收到推送下来的通知");
                // Reads 0 when the id key is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtil.d("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                // The actual parsing and posting happen in parseLiveMessage; this branch only logs
                // the id.
                parseLiveMessage(bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtil.d("[MyReceiver] 用户点击打开了通知");

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtil.d("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Reads false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtil.e("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtil.d("[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            LogUtil.e("[MyReceiver] onReceive failed for " + intent.getAction() + ": " + e);
        }


    }

    // 打印所有的 intent extra 数据
    private static String describeBundle(Bundle bundle) {
        // Writes one line per key, reading NOTIFICATION_ID as an int and CONNECTION_CHANGE as a
        // boolean. EXTRA is expanded into one line per JSON field: for {"a":"1","b":"2"} it writes
        // "value: [a - 1]" and "value: [b - 2]", both under the EXTRA key. An empty EXTRA is
        // skipped with a warning, and invalid JSON logs an error while the remaining keys are
        // still written.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtil.w("This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = NBSJSONObjectInstrumentation.init(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtil.e("Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    private void parseLiveMessage(Bundle bundle) {
        // The notification title is the text posted in every branch below that posts anything.
        String ms = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");

        // An empty or missing EXTRA posts nothing at all.
        String string = bundle.getString("cn.jpush.android.EXTRA");
        //返回自定义内容
        if (TextUtils.isEmpty(string)) {

        } else {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(string);
                String typer_name = json.optString("title");
                // The JSON "title" field acts as the message type; "pushOrganizeMessage" posts
                // straight away without building a model.
                if (typer_name.equals("pushOrganizeMessage")) {
                    showNotification(ms);
                } else {
                    LiveModel model = new LiveModel();
                    model.setTitle(typer_name);
                    model.setXanchor(json.optString("xanchor"));
                    model.setAdmireCount(json.optInt("admireCount"));
                    model.setCover(json.optString("cover"));
                    model.setAvRoomId(json.optString("avRoomId"));
                    model.setChatRoomId(json.optString("chatRoomId"));
                    model.setWatchCount(json.optString("watchCount"));
                    model.setVip_level(json.optString("vip_level"));
                    model.setLevel(json.optInt("level"));
                    model.setCreateTime(json.optString("createTime"));
                    model.setTimeSpan(json.optInt("timeSpan"));
                    model.setShow(false);
                    model.setSecret(false);

                    // optString returns "" when "host" is absent, and parsing "" throws
                    // JSONException, so the catch below still posts the notification.
                    JSONObject jsonHost = NBSJSONObjectInstrumentation.init(json.optString("host"));
                    LiveModel.HostBean hostBean = new LiveModel.HostBean();
                    hostBean.setUsername(jsonHost.optString("username"));
                    hostBean.setUid(jsonHost.optString("uid"));
                    hostBean.setAvatar(jsonHost.optString("avatar"));

                    model.setHost(hostBean);

                    ArrayList<String> urlList = new ArrayList<>();
                    // steamurl is read as text and parsed again as an array; for ["u1","u2"] the
                    // loop adds "u1" and then "u2".
                    JSONArray jsonArray = NBSJSONArrayInstrumentation.init(json.optString("steamurl"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        urlList.add(jsonArray.get(i).toString());
                    }
                    model.setSteamurl(urlList);

                    ArrayList<LiveModel> liveModelList = new ArrayList<>();
                    liveModelList.add(model);

                    // Posts the same title as the other branches.
                    showNotification(ms);
                }
            } catch (JSONException e) {
                // Malformed EXTRA or nested JSON still results in a notification with the title.
                showNotification(ms);
            }
        }
    }

}
