/*
 * Shares web pages to WeChat through the Open SDK. Each share creates an IWXAPI and stops with a
 * toast if WeChat is not installed. Otherwise it wraps the URL in a WXWebpageObject inside a
 * WXMediaMessage and sends it as a request to the given scene. The first shareWeb takes any URL
 * and an optional thumbnail and fills in a default title and description. The second shares a
 * fixed page under the stored root URL with the app logo. Thumbnails in the first overload go
 * through bmpToByteArray, which crops to a square and lowers JPEG quality until the data fits in
 * 32768 bytes.
 */
package com.evlanex.YinTongJinRong.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.luck.picture.lib.tools.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evlanex.YinTongJinRong.R;

import java.io.ByteArrayOutputStream;

public class WxShareUtil {
    /**
     * 分享网页
     *
     * @param scene       {@link SendMessageToWX.Req#WXSceneTimeline} {@link SendMessageToWX.Req#WXSceneSession}
     */
    public static void shareWeb(Context context, String url, String title, String description, Bitmap thumb, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtils.s(context, "您还没有安装微信");
            return;
        }
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        // A null or empty title or description falls back to a fixed placeholder string.
        msg.title = TextUtils.isEmpty(title) ? "标题" : title;
        msg.description = TextUtils.isEmpty(description) ? "内容" : description;
        if (thumb != null) {
            msg.thumbData = bmpToByteArray(thumb, false);
        } else {
            // Without a thumbnail, the app logo resource is compressed instead.
            msg.thumbData = bmpToByteArray(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_logo), false);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    public static void shareWeb(Context context, String title, String description, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtils.s(context, "您还没有安装微信");
            return;
        }
        // The root URL is read from Hawk under root_url and is joined by plain concatenation, so
        // it must end with a slash for the path to join correctly.
        String url = Hawk.get("root_url") + "app/html/share.html";
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = description;
        // Here the thumbnail goes through the SDK's setThumbImage instead of bmpToByteArray, and
        // the title and description get no defaults.
        msg.setThumbImage(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_logo));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * 把位图转化为byte数组，逐步降低质量直到不超过32768字节
     *
     * @param needRecycle 是否需要回收
     * @return byte数组
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // Quality drops from 100 by 10 while it is above 10, then by 1: 100, 90, …, 10, 9, …, 1.
        // When it reaches 0 the loop stops and returns the quality-1 result, even if that is still
        // over 32768 bytes.
        int end = 100;
        byte[] result = bmpToByteArray(bmp, end);
        while (result.length > 32768) {
            if (end > 10) {
                end -= 10;
            } else {
                end--;
            }
            if (end <= 0) {
                break;
            }
            result = bmpToByteArray(bmp, end);
        }
        // The bitmap is recycled only after all passes, because each pass draws from bmp again.
        if (needRecycle) {
            bmp.recycle();
        }
        return result;
    }

    /**
     * 带压缩
     *
     * @param size 压缩质量
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, int size) {
        int i;
        int j;
        // The side length is the smaller dimension and drawing starts at the origin, so the
        // top-left square is kept; for example, 300x200 becomes a 200x200 crop.
        if (bmp.getHeight() > bmp.getWidth()) {
            i = bmp.getWidth();
            j = bmp.getWidth();
        } else {
            i = bmp.getHeight();
            j = bmp.getHeight();
        }
        // RGB_565 has no alpha channel, so any transparency in the source is lost.
        Bitmap localBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(localBitmap);

        while (true) {
            localCanvas.drawBitmap(bmp, new Rect(0, 0, i, j), new Rect(0, 0, i, j), null);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            localBitmap.compress(Bitmap.CompressFormat.JPEG, size, output);
            // The working bitmap is recycled right after compression, so each call allocates a new
            // one.
            localBitmap.recycle();
            byte[] result = output.toByteArray();
            try {
                output.close();
            } catch (Exception e) {
                i = bmp.getHeight();
                j = bmp.getHeight();
                continue;
            }
            return result;
        }
    }
}
