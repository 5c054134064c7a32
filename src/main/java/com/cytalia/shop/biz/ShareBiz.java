/*
 * Shares links and images to WeChat friends, WeChat Moments and Weibo. WeChat shares go through
 * the native WeChat SDK, and Weibo shares go through UMeng. Callers pick a platform by id (1, 2 or
 * 3). A link share gets its thumbnail either from a URL loaded with Glide or, when no URL is
 * given, from a bundled icon chosen by the type string stored on the object. The stored type and
 * result listener are shared state, so each share uses whatever the latest call set, and only
 * UMeng results reach the listener through umShareListener. Every native WeChat request first
 * checks that WeChat is installed, and shows a dialog offering the download page when it is
 * missing.
 */
package com.cytalia.shop.biz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.dialog.EnsureDialog;
import com.cytalia.shop.R;
import com.cytalia.shop.utils.ImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareBiz {
    public static final String TAG = ShareBiz.class.getSimpleName();
    /**
     * Only SHARE_TYPE_LINK is checked by the seven-argument share; any other shareType makes that
     * method do nothing.
     */
    public static final int SHARE_TYPE_LINK = 4;
    public static final int SHARE_TYPE_IMAGE = 5;
    public static final int SHARE_TYPE_TEXT = 6;
    /**
     * SHARE_SAVE equals SHARE_TYPE_LINK (both 4), so the six-argument share, which passes
     * SHARE_SAVE in the shareType position, always takes the link branch.
     */
    public static final int SHARE_SAVE = 4;
    /**
     * Platform ids read by share and shareImg: 1 is WeChat friend, 2 is WeChat Moments and 3 is
     * Weibo, which only link shares handle.
     */
    public static final int SHARE_WX_FRIENDS = 1;
    public static final int SHARE_WX_CIRCLE = 2;
    public static final int SHARE_WB = 3;
    /**
     * Values for type, which picks the fallback thumbnail when no image URL is given.
     */
    public static final String TYPE_INVITE_FRIENDS = "TYPE_INVITE_FRIENDS";
    public static final String TYPE_ACTIVITY_LUCK_DRAW = "TYPE_ACTIVITY_LUCK_DRAW";
    public static final String TYPE_INVITE_DIS = "TYPE_INVITE_DIS";


    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private EnsureDialog ensureDialog;
    private static volatile ShareBiz instance;
    public static final ShareBiz lock = new ShareBiz();
    /**
     * 微信 平台类型
     */
    public static final int PLATFORM_TYPE_WEIXIN_FRIEND = 2;//好友
    public static final int PLATFORM_TYPE_WEIXIN_TIMELINE = 3;//朋友圈
    /**
     * One listener serves the whole object, and a later setListener or listener-taking share
     * replaces it. Native WeChat shares never call it.
     */
    private ShareResultListener listener;
    /**
     * Set by the six-argument share and never reset, so a later share that does not set it reuses
     * the previous type.
     */
    private String type = TYPE_INVITE_FRIENDS;

    public static ShareBiz getInstance() {
        if (instance == null) {
            // The lock is the eagerly built ShareBiz in lock, so getInstance returns a second ShareBiz
            // distinct from it. Fields such as type and listener belong to whichever object is used.
            synchronized (lock) {
                if (instance == null) {
                    instance = new ShareBiz();
                }
            }
        }
        return instance;
    }

    /**
     * Resets type to TYPE_INVITE_FRIENDS first, so the invite-friends icon is the thumbnail when
     * logo is empty.
     */
    public void share(String title, String description, String logo, String webpageUrl, int shareType) {
        share(TYPE_INVITE_FRIENDS, title, description, logo, webpageUrl, shareType);
    }

    /**
     * The caller's shareType is forwarded in the id position, and SHARE_SAVE in the shareType
     * position. For example, shareType 2 becomes id 2 and a WeChat Moments link share. The
     * listener stays as previously set.
     */
    public void share(String type, String title, String description, String logo, String webpageUrl, int shareType) {
        this.type = type;
        share(title, description, logo, webpageUrl, shareType, SHARE_SAVE, null);
    }

    public void share(String title, String description, String imgUrl, String weiXinShareH5Url, int id, int shareType, ShareResultListener listener) {
        // A listener passed here hears this share's UMeng result; null keeps the one set by
        // setListener.
        if (listener != null) this.listener = listener;
        if (SHARE_TYPE_LINK == shareType) {
            // Ids other than 1, 2 and 3 match no case, and nothing is shared.
            switch (id) {
                case SHARE_WX_FRIENDS://微信好友
                    shareWeiXinOriginal(ShareBiz.PLATFORM_TYPE_WEIXIN_FRIEND, title, description, imgUrl, weiXinShareH5Url);
                    break;
                case SHARE_WX_CIRCLE://微信朋友圈
                    shareWeiXinOriginal(ShareBiz.PLATFORM_TYPE_WEIXIN_TIMELINE, title, description, imgUrl, weiXinShareH5Url);
                    break;
                case SHARE_WB://微博
                    shareLink(title, description, imgUrl, weiXinShareH5Url, SHARE_MEDIA.SINA);
                    break;

            }
        }
    }


    /**
     * UMeng  微信 微博
     *
     * @param title           标题
     * @param description     描述
     * @param imgUrl          图片
     * @param weiXinShareH5Url 链接
     * @param platform        平台类型
     */
    private void shareLink(final String title, final String description, final String imgUrl, final String weiXinShareH5Url, SHARE_MEDIA platform) {
        // With no image URL, the thumbnail is a bundled icon chosen by type.
        // TYPE_RECOMMEND_INVITE_FRIENDS has no case here and gets the launcher icon.
        UMImage image;
        if (TextUtils.isEmpty(imgUrl)) {
            switch (type) {
                case TYPE_INVITE_DIS:
                    image = new UMImage(ActivityUtils.getTopActivity(), R.mipmap.icon_share_dis);
                    break;
                case TYPE_INVITE_FRIENDS:
                    image = new UMImage(ActivityUtils.getTopActivity(), R.mipmap.icon_share_friends);
                    break;
                case TYPE_ACTIVITY_LUCK_DRAW:
                    image = new UMImage(ActivityUtils.getTopActivity(), R.mipmap.icon_luck_draw);
                    break;
                default:
                    image = new UMImage(ActivityUtils.getTopActivity(), R.mipmap.ic_launcher);
                    break;
            }
        } else {
            image = new UMImage(ActivityUtils.getTopActivity(), imgUrl);//网络图片
        }
        UMWeb web = new UMWeb(weiXinShareH5Url);
        web.setTitle(title);//标题
        web.setThumb(image);  //自定义缩略图
        web.setDescription(description);//描述


        // UMeng runs the share from the current top activity and reports back through
        // umShareListener.
        new ShareAction(ActivityUtils.getTopActivity()).setPlatform(platform)//传入平台
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Only ids 1 and 2 are handled; any other id, including Weibo's 3, does nothing.
     */
    public void shareImg(String imgUrl, int id) {
        switch (id) {
            case SHARE_WX_FRIENDS:
                shareWeiXinImgOriginal(ShareBiz.PLATFORM_TYPE_WEIXIN_FRIEND, imgUrl);
                break;
            case SHARE_WX_CIRCLE:
                shareWeiXinImgOriginal(ShareBiz.PLATFORM_TYPE_WEIXIN_TIMELINE, imgUrl);
                break;
        }
    }

    /**
     * 分享图片
     *
     * @param imgUrl   图片地址
     * @param platform 平台
     */
    private void shareImg(String imgUrl, SHARE_MEDIA platform) {
        // The same URL serves as both the shared image and its thumbnail.
        UMImage image = new UMImage(ActivityUtils.getTopActivity(), imgUrl);//网络图片

        image.setThumb(new UMImage(ActivityUtils.getTopActivity(), imgUrl));  //自定义缩略图

        new ShareAction(ActivityUtils.getTopActivity()).setPlatform(platform)//传入平台
                .withMedia(image)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Logs each callback and forwards results to listener when one is set. Errors and cancels also
     * show a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d(TAG, "-----------------onStart----------------");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d(TAG, "-----------------onResult----------------" + platform);

            if (listener != null) {
                listener.shareSuccess();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d(TAG, "-----------------onError----------------");
            ToastUtils.show("分享失败");

            if (listener != null) {
                // Passes the throwable's message, which can be null.
                listener.shareError(t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d(TAG, "-----------------onCancel----------------");
            ToastUtils.show("取消分享");

            if (listener != null) {
                listener.shareCancel();
            }
        }
    };

    public void setListener(ShareResultListener listener) {
        this.listener = listener;
    }

    public interface ShareResultListener {
        void shareSuccess();

        void shareError(String msg);
        void shareCancel();
    }

    /**
     * 微信原生 图片跟链接分享好友,朋友圈
     */
    private void shareWeiXinOriginal(final int type, final String title, final String description, final String imgUrl, final String weiXinShareH5Url) {

        // An empty URL shares at once with a bundled icon; otherwise the share waits until Glide
        // delivers the bitmap.
        if (EmptyUtils.isEmpty(imgUrl)) {
            Bitmap bitmap;
            // The int parameter type is the platform, while this.type, the string, selects the
            // fallback icon.
            switch (this.type) {
                case TYPE_INVITE_FRIENDS:
                    bitmap = ImageUtils.getBitmap(R.mipmap.icon_share_friends);
                    break;
                case TYPE_INVITE_DIS:
                    bitmap = ImageUtils.getBitmap(R.mipmap.icon_share_dis);
                    break;
                case TYPE_ACTIVITY_LUCK_DRAW:
                    bitmap = ImageUtils.getBitmap(R.mipmap.icon_luck_draw);
                    break;
                case TYPE_RECOMMEND_INVITE_FRIENDS:
                    bitmap = ImageUtils.getBitmap(R.mipmap.icon_rec_invite);
                    break;
                default:
                    bitmap = ImageUtils.getBitmap(R.mipmap.ic_launcher);
                    break;
            }
            shareWeiXinLinkOriginal(type, title, description, bitmap, weiXinShareH5Url);
        } else {
            // Loads with the application context. Only onResourceReady sends the share, so a
            // failed load sends nothing and shows no message.
            Glide.with(Utils.getApp())
                    .asBitmap()
                    .load(imgUrl)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            shareWeiXinLinkOriginal(type, title, description, resource, weiXinShareH5Url);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        }


    }

    public static final String TYPE_RECOMMEND_INVITE_FRIENDS = "TYPE_RECOMMEND_INVITE_FRIENDS";

    /**
     * 微信原生 分享链接
     */
    private void shareWeiXinLinkOriginal(final int type, String title, String description, Bitmap bitmap, String weiXinShareH5Url) {

        // Each guard shows a toast and returns without sending. A missing WeChat also opens the
        // install dialog through isWXAppInstalled.
        if (!isWXAppInstalled(TencentBiz.getInstance().getWXApi())) {
            ToastUtils.show("未安装应用");
            return;
        }

        if (EmptyUtils.isEmpty(title)) {
            ToastUtils.show("标题不能为空");
            return;
        }

        if (EmptyUtils.isEmpty(description)) {
            ToastUtils.show("描述不能为空");
            return;
        }

        description = Html.fromHtml(description).toString();//去除HTML标签

        WXWebpageObject webpage;
        WXMediaMessage msg;
        SendMessageToWX.Req req;
        try {
            webpage = new WXWebpageObject();
            webpage.webpageUrl = weiXinShareH5Url;
            msg = new WXMediaMessage(webpage);
            msg.title = title;

            //描述
            msg.description = description;
            //缩略图
            if (bitmap == null) {
                // Keeps thumbData from being built from a null bitmap by falling back to the app
                // icon.
                bitmap = ImageUtils.getBitmap(R.mipmap.ic_app);
            }
            // Shrinks the thumbnail with ImageUtils.compressByMaxSize using a limit of 30.0, then
            // JPEG-encodes it into thumbData.
            bitmap = ImageUtils.compressByMaxSize(bitmap, 30.0);
            msg.thumbData = ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG);

            req = new SendMessageToWX.Req();
            // The current time in milliseconds tags the request as its transaction.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;

            // Platform 2 targets a chat session and 3 the Moments timeline. Other values leave
            // scene as the request already had it.
            if (type == PLATFORM_TYPE_WEIXIN_FRIEND) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (type == PLATFORM_TYPE_WEIXIN_TIMELINE) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            // 调用api接口，发送数据到微信
            TencentBiz.getInstance().getWXApi().sendReq(req);
        } catch (Exception e) {
            // Any exception while building or sending is printed, and the share is dropped without
            // a message.
            e.printStackTrace();
        }
    }

    /**
     * 微信原生分享 图片
     *
     * @param type   微信好友，微信朋友圈
     * @param imgUrl 图片地址
     */
    private void shareWeiXinImgOriginal(final int type, String imgUrl) {

        // Downloads the image with Glide first; the bitmap overload runs only once loading
        // succeeds.
        Glide.with(Utils.getApp())
                .asBitmap()
                .load(imgUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        shareWeiXinImgOriginal(type, resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    /**
     * The full bitmap becomes the image payload and a compressed copy becomes its thumbnail. The
     * install check, transaction tag and scene choice match the link share.
     */
    private void shareWeiXinImgOriginal(int type, Bitmap bmp) {

        if (!isWXAppInstalled(TencentBiz.getInstance().getWXApi())) {
            ToastUtils.show("未安装应用");
            return;
        }

        WXImageObject imgObj;
        WXMediaMessage msg;
        SendMessageToWX.Req req;
        try {
            //初始化WXImageObject和WXMediaMessage对象
            imgObj = new WXImageObject(bmp);
            msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            //设置缩略图
            Bitmap thumbBmp = ImageUtils.compressByMaxSize(bmp, 30.0);
            msg.thumbData = ImageUtils.bitmap2Bytes(thumbBmp, Bitmap.CompressFormat.JPEG);

            //构造一个Req
            req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;

            if (type == PLATFORM_TYPE_WEIXIN_FRIEND) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (type == PLATFORM_TYPE_WEIXIN_TIMELINE) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            //调用api接口，发送数据到微信
            TencentBiz.getInstance().getWXApi().sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides answering, shows the install dialog when WeChat is missing, so callers only need to
     * return on false.
     */
    private boolean isWXAppInstalled(IWXAPI api) {
        boolean isInstalled = api.isWXAppInstalled();
        if (!isInstalled) {
            showInstalledWeiXin();
        }
        return isInstalled;
    }

    private void showInstalledWeiXin() {
        // Built on the top activity on each call, replacing any earlier dialog held in
        // ensureDialog.
        ensureDialog = new EnsureDialog(ActivityUtils.getTopActivity()).builder().setTitle("你尚未安装微信客户端,是否去官网下载安装?")
                .setNegativeButton("取消", new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        ensureDialog.dismiss();
                    }
                })
                .setPositiveButton("去安装", new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Opens the WeChat website with a VIEW intent, then closes the dialog.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("http://weixin.qq.com");
                        intent.setData(content_url);
                        ActivityUtils.startActivity(intent);
                        ensureDialog.dismiss();
                    }
                });
        ensureDialog.show();
    }
}
