/*
 * Supplies what the official-account tests share: the MENU and member JSON that seeds the stub
 * server, and helpers that wait for a fragment, unwrap a list's data adapter, bind a detached row,
 * tap a laid-out row, test a text for spans and sign in. Lookups poll through waitFor because
 * fragments and lists fill asynchronously.
 */
package app.platform;

import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.listener.LoginType;
import com.wondertek.cj_yun.R;

import org.robolectric.Robolectric;

/** The official-account and government-account screens' tests: finding their fragments, lists and signing in. */
public abstract class PlatformScreens extends CmsScreens {

    /**
     * Ends with a comma because it is spliced in at the front of a site JSON object. Channel 11
     * carries submenus of types 12, 13 and 14. The single member, id 7, holds the credentials that
     * signIn types in.
     */
    static final String MENU = "\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1},{\"menuid\":11,\"name\":\"政务\",\"type\":1,\"haschild\":true,"
            + "\"submenu\":[{\"menuid\":111,\"name\":\"公号\",\"type\":12},{\"menuid\":112,\"name\":\"咨询\",\"type\":13},"
            + "{\"menuid\":113,\"name\":\"资讯\",\"type\":14}]}],"
            + "\"members\":[{\"memberid\":7,\"username\":\"zs\",\"password\":\"pw\",\"nickname\":\"张三\"}],";

    /** The shown fragment of exactly this class. */
    static <F extends Fragment> F find(FragmentManager manager, Class<F> type) {
        // A one-element array lets the lambda store the match it finds. The class must match
        // exactly, so a subclass instance is never returned, and a fragment counts only once its
        // view exists.
        Fragment[] found = new Fragment[1];
        waitFor(type.getSimpleName(), () -> (found[0] = manager.getFragments().stream()
                .filter(f -> f.getClass() == type && f.getView() != null).findFirst().orElse(null)) != null);
        return type.cast(found[0]);
    }

    /** The data adapter of a list with header views. */
    static RefreshListenerHost<?> data(RecyclerView list) {
        // Takes the ConcatAdapter's second adapter. The casts throw ClassCastException if the list
        // is arranged any other way.
        return (RefreshListenerHost<?>) ((ConcatAdapter) list.getAdapter()).getAdapters().get(1);
    }

    static RecyclerView.ViewHolder row(RecyclerView.Adapter adapter, RecyclerView parent, int position) {
        // Creates and binds a holder outside the layout, so any position can be rendered whether
        // or not it is on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** Taps the laid-out row of the data position. */
    static void tap(RecyclerView list, int item) {
        // Offsets the data index by the header count; for example, item 0 with one header is
        // position 1. The row is scrolled into view and waited for, because findViewByPosition
        // only sees laid-out rows.
        int position = item + ((RecyclerViewWithHeaderFooter) list).getHeaderViewCount();
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.getLayoutManager().findViewByPosition(position) != null);
        list.getLayoutManager().findViewByPosition(position).performClick();
    }

    static boolean marked(View row, int id) {
        // True when any span overlaps the first two characters. Throws ClassCastException if the
        // text is not Spanned.
        return ((Spanned) ((TextView) row.findViewById(id)).getText()).getSpans(0, 2, Object.class).length > 0;
    }

    /** Signs in as member 7 through the program's login screen, for the job given. */
    static void signIn(LoginType type) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("loginType", type)).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("zs");
        ((EditText) login.findViewById(R.id.login_password)).setText("pw");
        login.findViewById(R.id.login_submit).performClick();
        // The login screen finishing itself is taken as the sign of a successful submit.
        waitFor("signed in", login::isFinishing);
    }
}
