/*
 * Launches the image, camera, video and audio pickers for results and coordinates the runtime
 * permission checks that gate them. Static fields record the last request (useCamera,
 * isRecordVideo, pendingAction), so a grant reported later can replay the action. The check
 * methods set those fields and call hasPermissions, which opens the picker at once if permission
 * is held, or requests the permission and stops. pickMedia registers a callback on the host
 * activity that forwards denied-permission lists to onPermissionResult. When that list is empty,
 * onPermissionResult opens the image picker or the video upload screen from the activity, then
 * notifies the NoPermissionCallback.
 */
package com.drabetro.cloud.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.broken.activities.BrokeAudioRecordActivity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.entities.AudioEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体文件选择帮助类 - 支持图片视频音频的选择
 */
public class MediaPickHelper {

    public static final int REQUEST_VIDEO = 101;
    public static final int REQUEST_AUDIO = 102;
    public static final int REQUEST_CAMERA = 103;
    public static final int REQUEST_PHOTO = 104;
    private static final int REQUEST_PERMISSION_CODE = 100;

    /**
     * Set to the current milliseconds plus ".jpg" each time the camera is launched; it keeps that
     * value until the next launch.
     */
    public static String cameraImageName;
    public static boolean isRecordVideo;
    /**
     * useCamera and isRecordVideo hold the choice from the last check call, so onPermissionResult
     * can repeat it after a grant.
     */
    public static boolean useCamera;
    // 授权后要执行的操作：0 选择图片，1 上传视频
    public static int pendingAction = 0;

    /**
     * Only sets pendingAction to image picking and registers the permission callback. It neither
     * requests permissions nor opens a picker itself.
     */
    public static void pickImages(final Activity activity, final ArrayList<String> selectList,
                                  final boolean isFromNewsBrokeEdit,
                                  final NoPermissionCallback callback) {
        pendingAction = 0;
        pickMedia(activity, selectList, null, isFromNewsBrokeEdit, callback);
    }

    /**
     * With useCamera it starts the camera with a fresh time-stamped file name for REQUEST_CAMERA;
     * otherwise it opens the image selector for REQUEST_PHOTO.
     */
    public static void openImagePicker(Activity activity, ArrayList<String> selectList, boolean useCamera) {
        if (useCamera) {
            cameraImageName = System.currentTimeMillis() + ".jpg";
            MediaUtils.startCamera(activity, REQUEST_CAMERA, cameraImageName);
        } else {
            ActivityUtils.startSelectImageActivity(activity, selectList, REQUEST_PHOTO);
        }
    }

    public static void pickMedia(final Activity activity, final ArrayList<String> imageSelectList,
                                 final ArrayList<VideoEntity> videoSelectList,
                                 final boolean isFromNewsBrokeEdit,
                                 final NoPermissionCallback callback) {
        // BaseActivity is tested first. An activity that is neither type gets no callback, so
        // onPermissionResult is never reached for it.
        if (activity instanceof BaseActivity) {
            BaseFragmentActivity.PermissionCallback permissionCallback = new BaseFragmentActivity.PermissionCallback() {
                @Override
                public void noPermission(List<String> permission) {
                    onPermissionResult(permission, activity, imageSelectList, videoSelectList, isFromNewsBrokeEdit, callback);
                }
            };
            ((BaseActivity) activity).setPermissionCallback(permissionCallback);
        } else if (activity instanceof BaseFragmentActivity) {
            BaseFragmentActivity.PermissionCallback permissionCallback = new BaseFragmentActivity.PermissionCallback() {
                @Override
                public void noPermission(List<String> permission) {
                    onPermissionResult(permission, activity, imageSelectList, videoSelectList, isFromNewsBrokeEdit, callback);
                }
            };
            ((BaseFragmentActivity) activity).setPermissionCallback(permissionCallback);
        }
    }

    public static void openFragmentImagePicker(Fragment fragment, ArrayList<String> selectList, ArrayList<BrokeMediaIndex> mediaList, boolean useCamera) {
        if (useCamera) {
            cameraImageName = System.currentTimeMillis() + ".jpg";
            MediaUtils.startCamera(fragment, REQUEST_CAMERA, cameraImageName);
        } else {
            ActivityUtils.startSelectImageActivity(fragment, selectList, mediaList, REQUEST_PHOTO);
        }
    }

    public static void onPermissionResult(List<String> noPermission, Activity activity,
                                          ArrayList<String> imageSelectList,
                                          ArrayList<VideoEntity> videoSelectList,
                                          boolean isFromNewsBrokeEdit,
                                          NoPermissionCallback callback) {
        // An empty denied list means every permission was granted. The pending action runs with
        // the static flags, then the callback receives that empty list.
        if (noPermission.size() == 0) {
            if (pendingAction == 0) {
                // This opens from the activity, so the result goes to the activity's
                // onActivityResult even when the request started from a fragment check method.
                openImagePicker(activity, imageSelectList, useCamera);
            } else if (pendingAction == 1) {
                openVideoUploadActivity(activity, videoSelectList, isRecordVideo, isFromNewsBrokeEdit);
            }
            if (callback != null) {
                callback.noPermission(noPermission);
            }
            return;
        }
        // Only the first denied permission is checked. The dialog appears only when Android says
        // no rationale should be shown; otherwise nothing is shown and the callback is not called.
        // Its positive button only dismisses it.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, noPermission.get(0))) {
            ActivityUtils.showPermDialog(activity, R.string.camera_perm_dialog_msg, new DialogUtils.OnAlertDialogListener() {
                @Override
                public void onPositiveClick(Dialog dialog, View v) {
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(Dialog dialog, View v) {
                }
            });
        }
    }

    /**
     * Starts the audio recorder for REQUEST_AUDIO from the fragment, so the result returns to that
     * fragment. It passes mediaList and the edit flag as extras.
     */
    public static void openAudioRecord(Fragment fragment, List<AudioEntity> list, ArrayList<BrokeMediaIndex> mediaList, boolean isFromNewsBrokeEdit) {
        Intent intent = new Intent(fragment.getActivity(), BrokeAudioRecordActivity.class);
        intent.putExtra("isFromNewsBrokeEdit", isFromNewsBrokeEdit);
        intent.putExtra("mediaList", mediaList);
        fragment.startActivityForResult(intent, REQUEST_AUDIO);
        AnimationUtil.setActivityAnimation(fragment.getActivity(), 0);
    }

    /**
     * Stores useCamera first. If permission is missing, hasPermissions has already sent the
     * request and this method just returns, so the picker opens later only through
     * onPermissionResult.
     */
    public static void checkFragmentCameraPermission(Fragment fragment, ArrayList<String> picList, ArrayList<BrokeMediaIndex> mediaList, boolean useCamera) {
        MediaPickHelper.useCamera = useCamera;
        if (hasPermissions(fragment.getActivity(), new String[]{"android.permission.CAMERA"})) {
            openFragmentImagePicker(fragment, picList, mediaList, useCamera);
        }
    }

    public static void openVideoUpload(Fragment fragment, ArrayList<VideoEntity> list, ArrayList<BrokeMediaIndex> mediaList, boolean isRecord, boolean isFromNewsBrokeEdit) {
        Intent intent = new Intent(fragment.getActivity(), VideoUploadActivity.class);
        intent.putExtra("isRecord", isRecord);
        intent.putExtra("isFromNewsBrokeEdit", isFromNewsBrokeEdit);
        intent.putParcelableArrayListExtra("list", list);
        intent.putExtra("mediaList", mediaList);
        fragment.startActivityForResult(intent, REQUEST_VIDEO);
        AnimationUtil.setActivityAnimation(fragment.getActivity(), 0);
    }

    /**
     * Below Android 6.0 runtime permissions do not exist, so it returns true. Otherwise it
     * collects the ungranted entries; if there are any, it requests them and returns false.
     * Example: with CAMERA ungranted it requests it with code 100 and returns false.
     */
    public static boolean hasPermissions(Activity activity, String[] needPermission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> permissions = new ArrayList<>();
        for (String permission : needPermission) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }
        if (permissions.size() > 0) {
            // The whole needPermission array is requested, not only the missing entries collected
            // above.
            ActivityCompat.requestPermissions(activity, needPermission, REQUEST_PERMISSION_CODE);
            return false;
        }
        return true;
    }

    /**
     * Does not change pendingAction, so a grant that later reaches onPermissionResult runs
     * whichever action was set last; after checkVideoPermission that is video upload.
     */
    public static void checkCameraPermission(Activity activity, ArrayList<String> picList, boolean useCamera) {
        MediaPickHelper.useCamera = useCamera;
        if (hasPermissions(activity, new String[]{"android.permission.CAMERA"})) {
            openImagePicker(activity, picList, useCamera);
        }
    }

    /**
     * pendingAction and isRecordVideo are set before the check, so a grant reported later can
     * repeat the video upload launch.
     */
    public static void checkVideoPermission(Fragment fragment, ArrayList<VideoEntity> list, ArrayList<BrokeMediaIndex> mediaList, boolean isRecord, boolean isFromNewsBrokeEdit) {
        pendingAction = 1;
        isRecordVideo = isRecord;
        if (hasPermissions(fragment.getActivity(), new String[]{"android.permission.CAMERA"})) {
            openVideoUpload(fragment, list, mediaList, isRecord, isFromNewsBrokeEdit);
        }
    }

    /**
     * Activity-based video upload launch. Unlike openVideoUpload, it adds no mediaList extra, and
     * the REQUEST_VIDEO result returns to the activity.
     */
    public static void openVideoUploadActivity(Activity activity, ArrayList<VideoEntity> videoList,
                                               boolean isRecord, boolean isFromNewsBrokeEdit) {
        Intent intent = new Intent(activity, VideoUploadActivity.class);
        intent.putExtra("isRecord", isRecord);
        intent.putExtra("isFromNewsBrokeEdit", isFromNewsBrokeEdit);
        intent.putParcelableArrayListExtra("list", videoList);
        activity.startActivityForResult(intent, REQUEST_VIDEO);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    public interface NoPermissionCallback {
        void noPermission(List<String> permission);
    }
}
