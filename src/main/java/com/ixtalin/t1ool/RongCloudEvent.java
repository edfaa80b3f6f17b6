/*
 * Connects the RongIM chat SDK to the app's local chat-user table and screens. init creates one
 * instance, which registers itself as the conversation behavior listener and, if RongIM is
 * available, the connection status listener. Incoming messages store the sender's nickname and
 * avatar through NewsDaoUtils; if the message carries no sender info and none is stored, a
 * background task fetches it, caches it in RongContext and broadcasts REFRESH_RYUSER. getUserInfo
 * answers from that same table, onSend drops text containing a configured keyword and shows a tip
 * dialog, a kick by another client raises a JPush local notification, and tapping an image message
 * opens ImageActivity.
 */
package com.ixtalin.t1ool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.ixtalin.t1ool.common.ui.DialogActivity;
import com.ixtalin.t1ool.db.ChatNews;
import com.ixtalin.t1ool.db.NewsDaoUtils;
import com.ixtalin.t1ool.extentions.fx.ImageActivity;
import com.ixtalin.t1ool.model.BabyUserInfo;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.processor.UserProfileProcessor;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * 融云可以监听的事件
 */
public final class RongCloudEvent implements RongIM.ConversationBehaviorListener,
        RongIM.UserInfoProvider, RongIM.GroupInfoProvider,
        RongIMClient.ConnectionStatusListener, RongIMClient.OnReceiveMessageListener,
        RongIM.OnSendMessageListener {

    /**
     * Set once by init; getInstance returns null before that.
     */
    private static RongCloudEvent mRongCloudInstance;
    /**
     * Used for database access, broadcasts and starting activities; since it is a plain Context,
     * activity starts add FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;
    /**
     * Holds the id from the latest getGroupInfo call.
     */
    private String groupId;
    private static final String TAG = RongCloudEvent.class.getSimpleName();
    /**
     * Keyword list loaded lazily from Cookies on the first text send and reloaded while it is
     * empty.
     */
    private String[] keywords;
    /**
     * 初始化 RongCloud.
     *
     * @param context 上下文。
     */
    public static void init(Context context) {

        // Later init calls keep the first instance and its context.
        if (mRongCloudInstance == null) {
            mRongCloudInstance = new RongCloudEvent(context);
        }

    }

    /**
     * 私有构造函数。
     *
     * @param context 上下文
     */
    private RongCloudEvent(Context context) {
        mContext = context;
        initDefaultListener();
    }

    /**
     * 设置会话行为监听器和连接状态监听器。
     */
    private void initDefaultListener() {
        RongIM.setConversationBehaviorListener(this);
        RongIM rongIM = RongIM.getInstance();
        // RongIM.getInstance can be null, in which case the connection listener is not set here
        // and initConnectStatusListener can set it later.
        if (rongIM != null) {
            rongIM.getRongIMClient();
            RongIMClientWrapper.setConnectionStatusListener(this);                    //设置连接状态监听器
        }
    }

    /**
     * 设置连接状态监听器。
     */
    public void initConnectStatusListener(){
        RongIM rongIM = RongIM.getInstance();
        if (rongIM != null) {
            rongIM.getRongIMClient();
            RongIMClientWrapper.setConnectionStatusListener(this);                    //设置连接状态监听器
        }
    }
    /**
     * 获取 RongCloud 实例。
     *
     * @return RongCloud。
     */
    public static RongCloudEvent getInstance() {
        return mRongCloudInstance;
    }

    private void getUserDetail(final String user_id){
        RyAsyncTask(user_id);
    }
    private void RyAsyncTask(final String userId){
        // Runs the profile request off the main thread with params[0] as the context and params[1]
        // as the user id; an exception is logged and yields null, which makes onPostExecute do
        // nothing.
        new AsyncTask<Object,Integer, BabyUserInfo>() {
            @Override
            protected void onPreExecute() {
                Log.i(TAG,"onPreExecute() called");
            }

            @Override
            protected BabyUserInfo doInBackground(Object... params) {
                BabyUserInfo response=null;
                try {
                    response= UserProfileProcessor.getInstance().getUserDetail((Context) params[0],(String) params[1]);
                } catch (Exception e) {
                    Log.i("RyAsyncTask Exception",String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {

            }

            @Override
            protected void onPostExecute(BabyUserInfo result) {
                if(result!=null){
                    UserInfo ry_user=new UserInfo(userId,result.getNick(), Uri.parse(result.getUrl()));
                    // The cache entry and local row are written only when RongContext exists, but
                    // the refresh broadcast below is sent for any non-null result.
                    if (RongContext.getInstance() != null) {
                        RongContext.getInstance().getUserInfoCache().put(userId, ry_user);
                        ChatNews chatNews=new ChatNews();
                        chatNews.setUser_id(""+userId);
                        chatNews.setNick_name(result.getNick());
                        chatNews.setAvatar(result.getUrl());
                        NewsDaoUtils.getInstance(mContext).insertIntoChat(chatNews);
                    }
                    mContext.sendBroadcast(new Intent("REFRESH_RYUSER"));
                }
            }
            @Override
            protected void onCancelled() {
            }
        }.execute(mContext,userId);
    }
    /**
     * Same fetch as RyAsyncTask, but it removes the cached entry before putting the new one,
     * stores the local row even without RongContext, and sends no broadcast.
     */
    private void RyMeAsyncTask(final String userId){
        new AsyncTask<Object,Integer, BabyUserInfo>() {
            @Override
            protected void onPreExecute() {
                Log.i(TAG,"onPreExecute() called");
            }

            @Override
            protected BabyUserInfo doInBackground(Object... params) {
                BabyUserInfo response=null;
                try {
                    response= UserProfileProcessor.getInstance().getUserDetail((Context) params[0],(String) params[1]);
                } catch (Exception e) {
                    Log.i("RyAsyncTask Exception",String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {

            }

            @Override
            protected void onPostExecute(BabyUserInfo result) {
                if(result!=null){
                    RongContext.getInstance().getUserInfoCache().remove(userId);
                    UserInfo ry_user=new UserInfo(userId,result.getNick(), Uri.parse(result.getUrl()));
                    if (RongContext.getInstance() != null) {
                        RongContext.getInstance().getUserInfoCache().put(userId, ry_user);
                    }
                    ChatNews chatNews=new ChatNews();
                    chatNews.setUser_id(""+userId);
                    chatNews.setNick_name(result.getNick());
                    chatNews.setAvatar(result.getUrl());
                    NewsDaoUtils.getInstance(mContext).insertIntoChat(chatNews);
                }
            }
            @Override
            protected void onCancelled() {
            }
        }.execute(mContext,userId);
    }
    @Override
    public boolean onReceived(Message message, int left) {
        Log.i("onReceived","onReceived");
        // Sender id is used only when the message content carries no user info.
        String userid=message.getSenderUserId();
        UserInfo userInfo=message.getContent().getUserInfo();
        // When the content includes sender info, it is saved directly and no network request is
        // made.
        if(userInfo!=null){
            ChatNews chatNews=new ChatNews();
            chatNews.setUser_id(""+userInfo.getUserId());
            chatNews.setNick_name(userInfo.getName());
            // A missing portrait Uri is stored as an empty avatar.
            chatNews.setAvatar(userInfo.getPortraitUri() == null ? "" : userInfo.getPortraitUri().toString());
            NewsDaoUtils.getInstance(mContext).insertIntoChat(chatNews);
        }else {
            // Without sender info, a network fetch starts only for a user not yet in the local
            // table, so repeat senders cost no request.
            ChatNews chatNews=NewsDaoUtils.getInstance(mContext).queryChat(userid);
            if(chatNews==null){
                getUserDetail(userid);
            }
        }
        // Returns false on every path.
        return false;
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        // Only KICKED_OFFLINE_BY_OTHER_CLIENT is handled; other connection states do nothing.
        switch (connectionStatus){
            case KICKED_OFFLINE_BY_OTHER_CLIENT://下线推送
                JPushLocalNotification ln = new JPushLocalNotification();
                ln.setBuilderId(0);
                ln.setContent("下线通知");
                ln.setTitle("便捷平台系统提示");
                ln.setNotificationId(11111111);
                ln.setBroadcastTime(1000);// 表示1000毫秒之后通知栏出现上面设置的通知
                Map<String,Object> map=new HashMap<>();
                map.put("name","jpush");
                map.put("test", "111");
                // The extras map is serialized to a JSON string because setExtras takes text.
                JSONObject json=new JSONObject(map);
                ln.setExtras(json .toString());
                JPushInterface.addLocalNotification(mContext, ln);
                break;
        }
    }

    //从本地获取用户信息
    @Override
    public UserInfo getUserInfo(String userId) {
        // Returns null when the user has no local row; otherwise the stored avatar string is
        // parsed into the portrait Uri.
        ChatNews chatNews= NewsDaoUtils.getInstance(mContext).queryChat(userId);
        UserInfo userInfo=null;
        if(chatNews!=null){
            userInfo=new UserInfo(chatNews.getUser_id(),chatNews.getNick_name(), Uri.parse(chatNews.getAvatar()));
        }
        return userInfo;
    }
    //获取群组信息
    @Override
    public Group getGroupInfo(final String id) {
        // Records the requested id and returns null in all cases.
        groupId = id;
        return null;
    }

    @Override
    public Message onSend(Message message) {

        // Only text messages are screened; any other content type is sent unchanged.
        if(message.getContent() instanceof TextMessage){

            if(keywords == null || keywords.length == 0) {
                // Keywords are separated by single spaces, e.g. "abc de" gives ["abc","de"]; an
                // empty keyword string gives one empty entry, so the list is not reloaded on later
                // sends.
                keywords = Cookies.getKeyword().split(" ");
            }
            TextMessage content = (TextMessage)message.getContent();
            String sendMessage = content.getContent();
            // Example: with keywords ["abc","de"], "say abc" matches "abc", the tip dialog opens
            // with type 1, and the message is dropped.
            if(keywords != null && keywords.length > 0) {//不为空
                for(int i = 0; i < keywords.length; i++) {
                    String wd = keywords[i];
                    // An empty keyword (no keywords saved, or two spaces in a row) matches nothing.
                    if(wd.length() > 0 && sendMessage.contains(wd)) {
                        Intent dialogI = new Intent(mContext, DialogActivity.class);
                        dialogI.putExtra("message", Cookies.getTip());
                        dialogI.putExtra("type", 1);
                        dialogI.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(dialogI);
                        return null;//如果有敏感词，返回消息为null
                    }
                }
            }
        }
        // Reached when nothing matched or the content is not text.
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode errorCode) {
        // Takes no action after sending and returns false.
        return false;
    }

    //点击用户头像事件
    @Override
    public boolean onUserPortraitClick(final Context context,
                                       Conversation.ConversationType conversationType, final UserInfo user) {

        // Portrait taps and long presses get no special handling and return false.
        return false;
    }


    @Override
    public boolean onUserPortraitLongClick(final Context context,
                                           final Conversation.ConversationType conversationType, final UserInfo user) {
        return false;
    }

    //点击消息事件
    @Override
    public boolean onMessageClick(Context context, View view,
                                  final Message message) {
        // Only image and rich-content messages open the image viewer; other content types return
        // false.
        if (message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            String url=null;
            // The local Uri takes priority, and the remote one is used only when no local copy
            // exists.
            if (imageMessage.getLocalUri() == null) {
                url=imageMessage.getRemoteUri().toString();
            } else {
                url=imageMessage.getLocalUri().toString();
            }
            Intent intent = new Intent(mContext, ImageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("image_url",url);
            mContext.startActivity(intent);
        }else if(message.getContent() instanceof RichContentMessage){
            RichContentMessage imageMessage=(RichContentMessage)message.getContent();
            String url = imageMessage.getImgUrl();
            try{
                Intent intent = new Intent(mContext, ImageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("image_url",url);
                mContext.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }
        // Reached for image messages after the viewer starts and for every other content type.
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String link) {
        // Link taps get no special handling and return false.
        return false;
    }
}
