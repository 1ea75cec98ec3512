/*
 * Parses the title as HTML in legacy mode, keeps only the text and trims it; null stays null.
 */
package app.common.base.text;

import android.text.Html;

/**
 * 标题的纯文本（去掉 HTML 标记和实体）
 */
public class TitleFormatter {

    public static String format(String title) {
        return title == null ? null : Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
