/*
 * Shares content to social platforms selected by a bit mask in the share info. `showShare` turns
 * `info`'s `shareplatform` mask into a list of platform types through `snsContents`. An empty list
 * reports result 2. A single type is shared to directly. Several types open a dialog that runs the
 * same preparation for the picked type, and closing the dialog reports a cancel. The `info` object
 * is mutated along the way: the Moments flag and, when composition is needed, its image path
 * replaced by a generated poster.
 */
package com.drateno.sdk.share;

import android.app.Activity;

import com.drateno.android.sdk.local.Yodo1ShareLocal;
import com.drateno.android.sdk.view.Yodo1ShareDialog;
import com.drateno.sdk.kit.YLog;
import com.drateno.share.ShareAdapterBase;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import java.util.ArrayList;

public class ShareAdapterDrateno extends ShareAdapterBase {

    @Override
    public String getShareCode() {
        return "Drateno";
    }

    @Override
    public void showShare(final Activity activity, final ChannelShareInfo info, final Yodo1ShareCallback callback) {
        ArrayList<Yodo1SNSType> snsTypes = snsContents(info.getshareplatform());
        // The list is empty when the mask matched none of the known platform bits.
        if (snsTypes == null || snsTypes.size() <= 0) {
            YLog.e("ShareAdapterDrateno , 不支持此类型分享， 请正确设置info内shareplatform的值。 info.getshareplatform() = " + info.getshareplatform());
            if (callback != null) {
                callback.onResult(2, "没有可以用于分享的客户端平台", null);
            }
        } else {
            if (snsTypes.size() == 1) {
                //跳转到指定的分享
                final Yodo1SNSType type = snsTypes.get(0);
                YLog.i("ShareAdapterDrateno, 跳到指定分享 - " + snsTypes.get(0));
                if (type == Yodo1SNSType.Yodo1SNSTypeWeixinMoments) {
                    // Only ever set to true in this class, never cleared, so an `info` reused
                    // after a Moments share keeps the flag.
                    info.setIsShareMoments(true);
                }
                if (info.isNeedCompositeImg()) {
                    // The composed poster's path replaces the original image path in `info`, so a
                    // second call with the same `info` would compose from the poster rather than
                    // the first image.
                    String imgPath = resetShareImagePath(activity, info, type);
                    YLog.i("ShareAdapterDrateno, 分享图片的路径：  - " + imgPath);
                    info.setImgPath(imgPath);
                }
                shareTo(activity, type, info, callback);

            } else {
                //弹出对话框
                YLog.i("ShareAdapterDrateno, 打开分享对话框" + snsTypes.size() + "22222");
                // The anonymous subclass overrides `callShare`, which receives the type the user
                // picked; the dialog is dismissed before sharing starts.
                Yodo1ShareDialog dialog = new Yodo1ShareDialog(activity, snsTypes) {
                    @Override
                    public void callShare(Yodo1SNSType type) {
                        this.dismiss();
                        String imgPath = resetShareImagePath(activity, info, type);
                        YLog.i("ShareAdapterDrateno, 分享图片的路径：  - " + imgPath);
                        if (type == Yodo1SNSType.Yodo1SNSTypeWeixinMoments) {
                            info.setIsShareMoments(true);
                        }
                        if (info.isNeedCompositeImg()) {
                            info.setImgPath(imgPath);
                        }
                        shareTo(activity, type, info, callback);
                    }
                };

                // Closing the dialog without a pick reports result 0 with the message "cancel" and
                // the `None` type.
                dialog.setExitListener(new Yodo1ShareDialog.ShareExitListener() {

                    @Override
                    public void onExit() {
                        if (callback != null) {
                            callback.onResult(0, "cancel", Yodo1SNSType.Yodo1SNSTypeNone);
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Builds a poster image for the given platform from `info`'s image, QR logo, icon name, share
     * URL and QR text, and returns its path.
     */
    private String resetShareImagePath(Activity activity, ChannelShareInfo info, Yodo1SNSType type) {
        return Yodo1ShareLocal.getYodo1Poster(activity, info.getImgPath(), info.getQrShareLogo(),
                info.getIconName(), info.getShareUrl(),
                info.getQrText(), type);
    }


    /**
     * Each platform is added only when all of its bits are present in the mask. For example, a
     * mask holding the Moments and QQ bits yields [Moments, QQ], in the order the checks run,
     * which leads `showShare` to the dialog.
     */
    private ArrayList<Yodo1SNSType> snsContents(int shareIcon) {
        ArrayList<Yodo1SNSType> snsTypes = new ArrayList<Yodo1SNSType>();
        if ((shareIcon & Yodo1SNSType.Yodo1SNSTypeWeixinMoments.getValue()) == Yodo1SNSType.Yodo1SNSTypeWeixinMoments.getValue()) {
            snsTypes.add(Yodo1SNSType.Yodo1SNSTypeWeixinMoments);
        }

        if ((shareIcon & Yodo1SNSType.Yodo1SNSTypeWeixinContacts.getValue()) == Yodo1SNSType.Yodo1SNSTypeWeixinContacts.getValue()) {
            snsTypes.add(Yodo1SNSType.Yodo1SNSTypeWeixinContacts);
        }

        if ((shareIcon & Yodo1SNSType.Yodo1SNSTypeTencentQQ.getValue()) == Yodo1SNSType.Yodo1SNSTypeTencentQQ.getValue()) {
            snsTypes.add(Yodo1SNSType.Yodo1SNSTypeTencentQQ);
        }

        if ((shareIcon & Yodo1SNSType.Yodo1SNSTypeSinaWeibo.getValue()) == Yodo1SNSType.Yodo1SNSTypeSinaWeibo.getValue()) {
            snsTypes.add(Yodo1SNSType.Yodo1SNSTypeSinaWeibo);
        }

        if ((shareIcon & Yodo1SNSType.Yodo1SNSTypeFacebook.getValue()) == Yodo1SNSType.Yodo1SNSTypeFacebook.getValue()) {
            snsTypes.add(Yodo1SNSType.Yodo1SNSTypeFacebook);
        }
        if ((shareIcon & Yodo1SNSType.Yodo1SNSTypeInstagram.getValue()) == Yodo1SNSType.Yodo1SNSTypeInstagram.getValue()) {
            snsTypes.add(Yodo1SNSType.Yodo1SNSTypeInstagram);
        }
        if ((shareIcon & Yodo1SNSType.Yodo1SNSTypeTwitter.getValue()) == Yodo1SNSType.Yodo1SNSTypeTwitter.getValue()) {
            snsTypes.add(Yodo1SNSType.Yodo1SNSTypeTwitter);
        }

        // Checked last, so a mask containing every bit of `All` overrides the individual matches.
        // It is replaced by the full seven-platform list, with Contacts placed before Moments.
        if ((shareIcon & Yodo1SNSType.Yodo1SNSTypeAll.getValue()) == Yodo1SNSType.Yodo1SNSTypeAll.getValue()) {
            snsTypes.clear();
            snsTypes.add(Yodo1SNSType.Yodo1SNSTypeWeixinContacts);
            snsTypes.add(Yodo1SNSType.Yodo1SNSTypeWeixinMoments);
            snsTypes.add(Yodo1SNSType.Yodo1SNSTypeTencentQQ);
            snsTypes.add(Yodo1SNSType.Yodo1SNSTypeSinaWeibo);
            snsTypes.add(Yodo1SNSType.Yodo1SNSTypeFacebook);
            snsTypes.add(Yodo1SNSType.Yodo1SNSTypeInstagram);
            snsTypes.add(Yodo1SNSType.Yodo1SNSTypeTwitter);
        }
        return snsTypes;
    }

}
