/*
 * Shows the share dialog and, when the user picks a target, sends a web page link through the
 * WeChat SDK. showShareView stores the activity and registers handlers on the shared dialog, and
 * each handler calls wxShare with the matching scene. wxShare parses the share JSON and downloads
 * the thumbnail on a new thread. Once the handler receives the bitmap, it builds and sends the
 * message. wxShare reads the stored activity, so showShareView must run first.
 */
package com.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.client.DownloadPicUtil.DownLoadPostHandler;
import com.client.DownloadPicUtil.NetServiceTask;
import com.client.util.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager {

    public static final int WXSceneSession = 0;
    public static final int WXSceneTimeline = 1;
    private Activity activity;
    private static ShareManager shareManager;

    /**
     * Creates one shared instance on the first call and returns that same instance afterwards.
     */
    public static ShareManager getInstance() {
        if (shareManager == null) {
            shareManager = new ShareManager();
        }
        return shareManager;
    }

    /**
     * 分享
     */
    public void showShareView(final String shareInfo, Activity activity) {
        // Kept in a field because the download handler later needs it to read the app id and
        // create the SDK handle.
        this.activity = activity;
        ShowWXShareBottomDialog showBottomDialog = ShowWXShareBottomDialog.getInstance();
        // The dialog is a singleton, so this replaces any listener from an earlier call with one
        // bound to this shareInfo.
        showBottomDialog.setOnShareClick(new ShowWXShareBottomDialog.OnShareClick() {
            @Override
            public void onWxShare() {
                // Session sends the link to a chat; the other button posts it to the timeline.
                wxShare(shareInfo, SendMessageToWX.Req.WXSceneSession);
            }

            @Override
            public void onFShare() {
                wxShare(shareInfo, SendMessageToWX.Req.WXSceneTimeline);
            }
        });
        showBottomDialog.bottomDialog(activity);
    }

    /**
     * 微信分享
     */
    public void wxShare(String shareInfo, final int scene) {
        Log.d("SHLog", "sdk wxshare" + shareInfo);
        final String WX_APPID = Utils.getParamCnfValuebyKey(activity, "param.cnf", "WX_APPID");
        try {
            // optString returns an empty string for absent keys, so a missing field gives an empty
            // title, description, link or image URL instead of an exception.
            JSONObject json = new JSONObject(shareInfo);
            String share_desc = json.optString("desc");
            final String share_img = json.optString("imgUrl");
            String share_title = json.optString("title");
            String share_url = json.optString("link");
            // The message is built here, after the download delivers the bitmap, so the thumbnail
            // data is available when the request is sent.
            DownLoadPostHandler handler = new DownLoadPostHandler() {
                @Override
                public void PostHandler(Bitmap bitmap) {
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APPID, true);
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = share_url;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = share_title;
                    msg.description = share_desc;
                    bitmap = Utils.changeColor(bitmap);
                    msg.thumbData = Utils.bmpToByteArray(bitmap, 32);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction string labels this request, and the SDK returns it in the
                    // matching response.
                    req.transaction = Utils.buildTransaction("webpage");
                    req.message = msg;
                    req.scene = scene;
                    api.sendReq(req);
                }
            };
            //通过网络获取bitmap
            NetServiceTask netServerTask = new NetServiceTask(share_img, handler);
            // The download runs on its own thread so the caller is not blocked; sending happens in
            // the handler.
            new Thread(netServerTask).start();

        } catch (JSONException e) {
            // Malformed JSON is only printed, and nothing is downloaded or sent.
            e.printStackTrace();
        }

    }


}
