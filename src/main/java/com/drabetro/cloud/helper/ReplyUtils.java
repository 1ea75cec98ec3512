/*
 * Helpers for reply submission: they parse the sensitive-word list from a server error payload,
 * show it in a dialog, and match file entries by path or URL. showReplyError ties the first two
 * together. For a CmsException it parses the payload and shows the dialog. If parsing yields
 * nothing or fails, it falls back to a toast with the wrapped throwable's message. Other errors go
 * straight to a toast.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.R;
import androidx.appcompat.app.AlertDialog;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.ReplySensitiveInfo;
import com.drabetro.ctmediacloud.base.CmsException;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.util.List;

public class ReplyUtils {

    /**
     * Builds a quoted list joined by "、". For info ["a", "", "b"] it returns "\"a\"、\"b\"": the
     * first entry is always quoted, and later empty entries are skipped. Returns null when the
     * bean or its list is missing or empty.
     */
    public static String parseSensitiveWords(String info) throws Exception {
        ReplySensitiveInfo replySensitiveInfo = FastJsonTools.createJsonBean(info, ReplySensitiveInfo.class);
        String words = null;
        if (replySensitiveInfo != null && replySensitiveInfo.getInfo() != null && replySensitiveInfo.getInfo().size() > 0) {
            words = "\"" + replySensitiveInfo.getInfo().get(0) + "\"";
            for (int i = 1; i < replySensitiveInfo.getInfo().size(); i++) {
                if (!TextUtils.isEmpty(replySensitiveInfo.getInfo().get(i))) {
                    words += "、\"" + replySensitiveInfo.getInfo().get(i) + "\"";
                }
            }
        }
        return words;
    }

    public static void showSensitiveWordsDialog(Context context, String sensitiveWords) throws Exception {
        // Throwing on a null or empty word list is what makes showReplyError fall back to a toast
        // instead of showing an empty dialog.
        if(TextUtils.isEmpty(sensitiveWords)){
            throw new Exception();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        // The resource string is a format template, and the quoted word list is substituted into
        // it by String.format.
        String msg = String.format(context.getResources().getString(com.wondertek.cj_yun.R.string.commit_reply_success_but_sensitive_words_notice), sensitiveWords);
        builder.setMessage(msg);
        builder.setPositiveButton(context.getResources().getString(com.wondertek.cj_yun.R.string.i_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public static void showReplyError(Context context, Throwable e) {
        if (e instanceof CmsException) {
            try {
                ReplyUtils.showSensitiveWordsDialog(context,
                        ReplyUtils.parseSensitiveWords(((CmsException) e).getInfo()));
            } catch (Exception exception) {
                exception.printStackTrace();
                // The fallback toast uses the wrapped throwable's message, not the CmsException's
                // own.
                ToastUtils.show(context, ((CmsException) e).getThrowable().getMessage());
            }
        } else {
            ToastUtils.show(context, e.getMessage());
        }
    }

    public static boolean hasFileWithPath(List<FileEntity> files, String path) {
        return hasFileMatch(files, path, false);
    }

    /**
     * An empty or null matchPath counts as a match and returns true, even for a null or empty
     * list. The url flag selects whether each entry's URL or local path is compared, using exact
     * string equality.
     */
    public static boolean hasFileMatch(List<FileEntity> files, String matchPath, boolean url) {
        if (TextUtils.isEmpty(matchPath)) {
            return true;
        }
        if (files == null || files.size() == 0) {
            return false;
        }
        for (int i = 0; i < files.size(); i++) {
            String p = url ? files.get(i).getUrl() : files.get(i).getPath();
            // Entries with no path or URL are skipped rather than compared.
            if (TextUtils.isEmpty(p) || TextUtils.isEmpty(matchPath)) {
                continue;
            }
            if (p.equals(matchPath)) {
                return true;
            }
        }
        return false;
    }
}
