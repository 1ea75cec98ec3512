// Stands in for the third-party web sign-in page (com.amigosoft.mylibrary's Fragment `a`): a plain page that shows the
// member code and state it was given, first by its arguments (code, appid, secret, WVS_APP_LOGO_URL, state, siteid),
// then by the last a(code, appId, state, secret, siteId), which it keeps.
package com.amigosoft.mylibrary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class a extends Fragment {

    private String[] login;
    private TextView page;

    /** The member's code, the app's id, the state, the app's secret and the site's id ("" each when signed out). */
    public void a(String code, String appId, String state, String secret, String siteId) {
        login = new String[]{code, appId, state, secret, siteId};
        show();
    }

    /** The last a(...)'s values in its order, or null before one. */
    public String[] getLogin() {
        return login;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        page = new TextView(inflater.getContext());
        show();
        return page;
    }

    private void show() {
        if (page == null) {
            return;
        }
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        String code = login != null ? login[0] : arguments.getString("code");
        String state = login != null ? login[2] : arguments.getString("state");
        page.setText(code == null || code.isEmpty() ? "state " + state : "member " + code + ", state " + state);
    }
}
