/*
 * Resolves the consult screen title. It reads the Activity intent extra "consult_title" or the
 * Fragment argument "title", and falls back to the consult string resource when the value is
 * absent or empty.
 */
package app.consult.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.cmstopcloud.librarys.utils.StringUtils;
import com.wondertek.cj_yun.R;

public class ConsultTitleUtils {

    public static String getConsultTitle(Activity context) {
        String defaultTitle = context.getString(R.string.consult);
        if (context.getIntent() == null) {
            return defaultTitle;
        }
        // When StringUtils.isEmpty reports the extra as empty, the resource title is returned.
        // Otherwise the extra is read a second time and returned.
        return StringUtils.isEmpty(context.getIntent().getStringExtra("consult_title")) ? context.getString(R.string.consult) : context.getIntent().getStringExtra("consult_title");
    }

    public static String getConsultTitle(Fragment fragment) {
        String defaultTitle = fragment.getString(R.string.consult);
        if (fragment.getArguments() == null) {
            return defaultTitle;
        }
        return StringUtils.isEmpty(fragment.getArguments().getString("title")) ? fragment.getString(R.string.consult) : fragment.getArguments().getString("title");
    }
}
