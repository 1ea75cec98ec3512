/*
 * Manages the "mine" tab: the profile header from the parent fragment, an unread dot for important
 * news, a follow-sync action and replacing the avatar. The avatar flow is a chain of Android
 * results. A click checks login, then shows a camera/album choice and a permission check. Request
 * 600 (camera) or 601 (album) is sent to uCrop as request 602. The cropped file is then decoded
 * and re-saved on a worker thread. It is uploaded on the UI thread, and the new thumb is stored in
 * the account, posted on EventBus and reported to TaSdk. The fields mediaSource, photoTimestamp
 * and photoUri carry state between these asynchronous steps.
 */
package app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.drabetro.cloud.activities.FiveCollectsNewsActivity;
import com.drabetro.cloud.activities.FiveImportNewsActivity;
import com.drabetro.cloud.activities.MyDetailPropertyActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.ThumbEntity;
import com.drabetro.cloud.helper.PropertySubscribeHelper;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.calbedor.ta.TaSdk;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSUserAccount;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MineFragment extends MyFragment {

    /**
     * Red dot beside the important-news row; it is visible while the push list is marked unread.
     */
    private TextView importantNewsIndicator;
    private View importantNewsLayout;
    /**
     * Progress dialog built once in initView and shown or dismissed by both the upload thread
     * callbacks and the network callbacks.
     */
    private Dialog uploadDialog;
    private int mediaSource = 0; // 0：相机，1：相册
    /**
     * Names both files of one capture: the camera writes <timestamp>.jpg and uCrop writes
     * <timestamp>.png into the image folder. Only the camera option sets it, so an album pick
     * reuses the last value, which is 0 before any camera use.
     */
    private long photoTimestamp; // 拍照的时间戳
    /**
     * Set in onActivityResult for every result and read by uploadCroppedPhoto.
     */
    private Uri photoUri; // 裁剪后图片的URI
    /**
     * Registered with the base fragment in initView; receives the outcome of checkPerms when the
     * permission was not already granted.
     */
    BaseFragment.PermissionCallback permissionCallback = new BaseFragment.PermissionCallback() {
        @Override
        public void noPermission(List<String> failPermissions) {
            // An empty failure list means everything was granted, so the action that checkPerms
            // blocked is replayed, chosen by mediaSource.
            if (failPermissions.size() == 0) {
                if (mediaSource == 1) {
                    MediaUtils.selectImageFromAlbum(MineFragment.this, 601);
                } else {
                    MediaUtils.startCamera(MineFragment.this, 600, photoTimestamp + ".jpg");
                }
            } else {
                // Only when the system will no longer show its own rationale (the user chose
                // "don't ask again") is the app's permission dialog shown.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, failPermissions.get(0))) {
                    ActivityUtils.showPermDialog(currentActivity, R.string.camera_perm_dialog_msg, new DialogUtils.OnAlertDialogListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog, View view) {

                            dialog.dismiss();
                        }

                        @Override
                        public void onPositiveClick(Dialog dialog, View view) {

                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    };
    /**
     * Decodes the cropped image into memory on the calling thread, so the caller may delete the
     * cropped file right after this returns. It then saves a copy under a fresh millisecond name
     * on a worker thread and hands that path to uploadThumb.
     */
    private void uploadCroppedPhoto() {
        // A new name, separate from photoTimestamp, so the uploaded copy does not collide with the
        // cropped .png that onPhotoCropped deletes.
        final String imageName = System.currentTimeMillis() + "";
        Bitmap bitmap = null;
        if (photoUri != null) {
            // try-with-resources closes the stream even if decoding fails. A null or undecodable
            // file leaves bitmap null, which leads to the failure toast below.
            try (InputStream in = currentActivity.getContentResolver().openInputStream(photoUri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            uploadDialog.show();
            final Bitmap photo = bitmap;
            // File writing runs off the main thread. Every view or dialog change is posted back
            // through runOnUiThread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        ImageLoaderUtil.saveBitmapToFile(currentActivity, photo, imageName);
                        // The bitmap is not used after it is saved, so its memory is released
                        // before the upload starts.
                        photo.recycle();
                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Path is built as image folder + imageName + ".png", for example
                                // 1700000000000.png.
                                uploadThumb(AppConfig.IMAGE_FLODER_PATH + imageName + ".png");
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadDialog.dismiss();
                                showToast(R.string.select_photo_fail);
                            }
                        });
                    }
                }
            }.start();
        } else {
            // Reached when photoUri was null or the stream could not be decoded; no dialog was
            // shown, so none is dismissed.
            showToast(R.string.select_photo_fail);
        }
    }


    /**
     * Called from onResume, so returning from the important-news screen or any other screen
     * re-reads the stored flag.
     */
    private void updateImportantNewsIndicator() {
        boolean isRead = SharePreferenceHelper.getPushListReaded(currentActivity);
        importantNewsIndicator.setVisibility(isRead ? View.GONE : View.VISIBLE);

    }

    /**
     * Option 0 opens the camera (request 600), and option 1 opens the album (request 601). Each
     * launch happens right away only if checkPerms reports the permission as held; otherwise
     * permissionCallback replays it later.
     */
    private void showPhotoSourceDialog() {
        DialogUtils.getInstance(this.currentActivity).showAlertDialogOption(getString(R.string.open_camera), getString(R.string.open_gallery), true, new DialogUtils.OnAlertDialogOptionListener() {
            @Override
            public void onClickOption(int position) {
                switch (position) {
                    case 0:
                        mediaSource = 0;
                        // Fixed before the camera starts, because onActivityResult rebuilds the
                        // .jpg and .png paths from this value.
                        photoTimestamp = System.currentTimeMillis();
                        if (checkPerms(new String[]{android.Manifest.permission.CAMERA})) {
                            MediaUtils.startCamera(MineFragment.this, 600, photoTimestamp + ".jpg");
                        }
                        break;
                    case 1:
                        mediaSource = 1;
                        if (checkPerms(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                            MediaUtils.selectImageFromAlbum(MineFragment.this, 601);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 弹出同步确认框，确认后同步关注
     */
    private void showSyncFollowDialog() {
        // Style keys read by showFiveAlertDialog: bold blue confirm button, and a regular grey
        // cancel button and message.
        Bundle bundle = new Bundle();
        bundle.putSerializable("messageBold", false);
        bundle.putSerializable("positiveBold", true);
        bundle.putSerializable("positiveColor", getResources().getColor(R.color.color_3487E5));
        bundle.putSerializable("negativeBold", false);
        bundle.putSerializable("negativeColor", getResources().getColor(R.color.color_666666));
        DialogUtils.getInstance(currentActivity).showFiveAlertDialog(R.string.sync_theme_dialog_message, com.zt.player.R.string.ok, R.string.no, bundle, new DialogUtils.OnAlertDialogListener() {
            @Override
            public void onNegativeClick(Dialog dialog, View view) {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick(Dialog dialog, View view) {
                // Only the confirm button triggers the sync; cancel just closes the dialog.
                dialog.dismiss();
                //同步关注
                PropertySubscribeHelper.syncFollow(currentActivity);
            }
        });
    }

    /**
     * A logged-out user is sent to login instead, and the dialog is not shown.
     */
    private void confirmSyncFollow() {
        if (!AccountUtils.isLogin(currentActivity)) {
            ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
            return;
        }
        showSyncFollowDialog();
    }

    @Override
    protected void initView(View view) {
        // Called first because userLayout, userIconView and logoutButton come from the parent's
        // view setup.
        super.initView(view);
        userLayout.setBackgroundColor(Color.WHITE);
        userIconView.setBackgroundColor(Color.WHITE);
        logoutButton.setTextColor(getResources().getColor(R.color.color_e84827));
        //我的关注
        findView(R.id.my_follow_layout).setOnClickListener(this);

        importantNewsIndicator = findView(R.id.my_important_news_indicator);
        // A 6×6 circle with a red-to-red gradient, which gives a solid red dot.
        importantNewsIndicator.setBackground(ShapeUtils.createCircleGradientDrawable(6, 6, new int[]{Color.RED, Color.RED}, GradientDrawable.Orientation.LEFT_RIGHT));
        importantNewsLayout = findView(R.id.my_important_news);
        importantNewsLayout.setOnClickListener(this);
        TextView importantNewsRight = findView(R.id.my_important_news_right);
        BgTool.setTextColorAndIcon(currentActivity, importantNewsRight, R.string.text_icon_scroll_right);
        // Tapping the avatar replaces the parent's avatar handling: it requires login and then
        // starts the photo-source choice.
        userIconView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtils.isLogin(currentActivity)) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                    return;
                }
                showPhotoSourceDialog();
            }
        });
        TextView syncRight = findView(R.id.my_sync_right);
        BgTool.setTextColorAndIcon(currentActivity, syncRight, R.string.text_icon_scroll_right);
        findView(R.id.my_sync_layout).setOnClickListener(this);
        //上传头像的进度框
        uploadDialog = DialogUtils.getInstance(currentActivity).createProgressDialog(null);
        // Without this registration, a permission granted after the prompt would not start the
        // camera or album.
        setPermissionCallback(permissionCallback);
    }

    /**
     * All three requests lead to 602: camera and album results go into a 1:1 uCrop whose output is
     * photoUri, and the crop result starts the upload. Cancelled or failed results do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //裁剪之后的图片保存路径
        photoUri = Uri.fromFile(new File(AppConfig.IMAGE_FLODER_PATH + photoTimestamp + ".png"));
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 600:
                    Uri uri = Uri.fromFile(new File(AppConfig.IMAGE_FLODER_PATH + photoTimestamp + ".jpg"));
                    MediaUtils.startUCrop(this, 602, uri, photoUri, 1, 1, true);
                    break;
                // For the album, the source is the content Uri returned in the result Intent
                // rather than a file path.
                case 601:
                    uri = data.getData();
                    MediaUtils.startUCrop(this, 602, uri, photoUri, 1, 1, true);
                    break;
                case 602:
                    onPhotoCropped();
                    break;
            }
        }
    }

    /**
     * The base class handles its own ids first; only the three rows below are added here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.my_important_news:
                Intent importantIntent = new Intent(currentActivity, FiveImportNewsActivity.class);
                startActivity(importantIntent);
                AnimationUtil.setActivityAnimation(currentActivity, 0);
                SharePreferenceHelper.setPushListReaded(currentActivity, true);
                // The start date is stored in seconds: 1700000000123 ms becomes 1700000000.
                SharePreferenceHelper.setPushListStartDate(currentActivity, System.currentTimeMillis() / 1000);
                // Hidden at once so the dot does not linger until the next onResume.
                importantNewsIndicator.setVisibility(View.GONE);
                break;
            case R.id.my_follow_layout:
                Intent followIntent = new Intent(currentActivity, MyDetailPropertyActivity.class);
                startActivity(followIntent);
                AnimationUtil.setActivityAnimation(currentActivity, 0);
                break;
            case R.id.my_sync_layout://同步 需要登录状态下才可以进行操作
                confirmSyncFollow();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        updateImportantNewsIndicator();
    }


    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
    }


    /**
     * The cropped .png can be deleted right away because uploadCroppedPhoto has already decoded it
     * into a Bitmap before returning.
     */
    private void onPhotoCropped() {
        uploadCroppedPhoto();
        FileUtlis.deleteFile(AppConfig.IMAGE_FLODER_PATH + photoTimestamp + ".png");
    }

    /**
     * Uses the person drawable as the placeholder while the avatar URL loads or when it fails.
     */
    @Override
    protected DisplayImageOptions getHeadImageOptions() {
        return ImageOptionsUtils.getOptions(R.drawable.person);
    }

    @Override
    protected void showDefaultHead() {
        userIconView.setImageResource(R.drawable.person);
    }

    /**
     * Keeps the parent's logged-out prompt and then replaces the name text with "click to login".
     */
    @Override
    protected void showLoginPrompt() {
        super.showLoginPrompt();
        userNameView.setText(R.string.click_to_login);
    }

    /**
     * Points text is never shown on this tab.
     */
    @Override
    protected void hideIntegral() {
        integralText.setVisibility(View.GONE);
    }

    @Override
    protected void openCollects() {
        startActivityWithAnim(FiveCollectsNewsActivity.class);
    }


    /**
     * 上传头像
     *
     * @param path 头像图片路径
     */
    private void uploadThumb(String path) {
        // Guards against an empty path before any network call; the upload dialog stays open in
        // this case.
        if (StringUtils.isEmpty(path)) {
            showToast(R.string.thumb_isnull);
            return;
        }

        // Uploads the file for the current member id. The response is parsed into ThumbEntity,
        // whose thumb field is the new avatar URL.
        CTMediaCloudRequest.getInstance().uploadAccountThumb(
                AccountUtils.getMemberId(currentActivity), path, ThumbEntity.class,
                new UploadSubscriber<ThumbEntity>() {

                    @Override
                    public void onSuccess(ThumbEntity entity) {

                        // On success, the order is: close the dialog, store the new URL in the
                        // cached account, show it, persist it and notify, then report it to TaSdk.
                        uploadDialog.dismiss();
                        AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
                        accountEntity.setThumb(entity.getThumb());
                        //使用ImageLoader显示网络路径中的头像
                        imageLoader.displayImage(entity.getThumb(), userIconView);
                        updateAccount(accountEntity);
                        reportAccountExtra("thumb", entity.getThumb());
                    }

                    // Progress is not shown beyond the indeterminate dialog.
                    @Override
                    public void onLoading(long total, long loaded) {

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Any upload failure only closes the dialog and shows a generic
                        // request-failed toast; the local avatar is left unchanged.
                        uploadDialog.dismiss();
                        showToast(R.string.requestfail);
                    }


                });
    }


    /**
     * Sends a MODIFY account event carrying one extra key/value, such as thumb → URL, for the
     * logged-in member id.
     */
    private void reportAccountExtra(String key, String value) {
        TRSUserAccount trsUserAccount = new TRSUserAccount(AccountUtils.getMemberId(currentActivity));
        trsUserAccount.addExtra(key, value);

        TaSdk.getListener().onEvent(TRSAccountEventType.MODIFY, trsUserAccount);
    }

    /**
     * Persists the account, then posts a LoginAccountEntity(LOGIN, true) so EventBus subscribers
     * reload user info with the new thumb.
     */
    private void updateAccount(AccountEntity accountEntity) {

        AccountUtils.setAccountEntity(currentActivity, accountEntity);
        EventBus.getDefault().post(new LoginAccountEntity(LoginType.LOGIN, true));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_my;
    }

    /**
     * Icon fonts are disabled for this fragment.
     */
    @Override
    protected boolean isIconFontEnabled() {
        return false;
    }
}
