package com.elvotor.contact;

import app.contact.ui.PreferenceClickHandler;
import app.contact.ui.ActionDispatcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.fragment.app.G;
import androidx.fragment.app.a_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import c0.u_2;
import c0.y_2;
import c0.z_2;

import d.N_2;
import d.j_2;

import j.c1;

import java.util.Objects;

public class About extends j_2 {
    public static String text = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427356);
        N_2 actionBar = u();
        Objects.requireNonNull(actionBar);
        actionBar.G(true);
        c1 decorToolbar = (c1) u().h;
        decorToolbar.a((decorToolbar.b & -3) | 2);
        if (savedInstanceState == null) {
            G fragmentManager = v();
            a_2 transaction = new a_2(fragmentManager);
            transaction.e(2131231184, new AboutFragment(), null, 2);
            transaction.d(false);
        }
        m().a(this, new ActionDispatcher(this, 0));
    }

    public static class AboutFragment extends u_2 {
        @Override
        public final void V(String rootKey) {
            int versionCode;
            z_2 manager = this.V;
            if (manager != null) {
                Context context = P();
                manager.e = true;
                y_2 inflater = new y_2(context, manager);
                XmlResourceParser xml = context.getResources().getXml(2131951619);
                PreferenceGroup group;
                try {
                    group = inflater.c(xml);
                } finally {
                    xml.close();
                }
                PreferenceScreen preferenceScreen = (PreferenceScreen) group;
                preferenceScreen.j(manager);
                SharedPreferences.Editor editor = manager.d;
                if (editor != null) {
                    editor.apply();
                }
                manager.e = false;
                if (rootKey != null) {
                    Preference found = preferenceScreen.y(rootKey);
                    if (found instanceof PreferenceScreen) {
                        preferenceScreen = (PreferenceScreen) found;
                    } else {
                        throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
                    }
                }
                PreferenceScreen targetScreen = preferenceScreen;
                z_2 currentManager = this.V;
                PreferenceGroup currentScreen = currentManager.g;
                if (targetScreen != currentScreen) {
                    if (currentScreen != null) {
                        currentScreen.m();
                    }
                    currentManager.g = targetScreen;
                    if (targetScreen != null) {
                        this.X = true;
                        if (this.Y) {
                            Handler handler = this.a0;
                            if (!handler.hasMessages(1)) {
                                handler.obtainMessage(1).sendToTarget();
                            }
                        }
                    }
                }
                // Show the installed version as "v<name> (<code>)"
                StringBuilder sb = new StringBuilder();
                sb.append("v");
                String versionName = null;
                try {
                    PackageInfo packageInfo = O().getPackageManager().getPackageInfo(O().getPackageName(), 0);
                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    versionCode = 0;
                }
                sb.append(String.format("%s (%d)", versionName, Integer.valueOf(versionCode)));
                String versionText = sb.toString();
                z_2 versionManager = this.V;
                Preference versionPref = (versionManager == null || versionManager.g == null) ? null : versionManager.g.y("version");
                if (versionPref != null) {
                    versionPref.u(versionText);
                }
                PreferenceGroup settingGroup = this.V.g;
                Preference settingPref = settingGroup == null ? null : settingGroup.y("setting");
                if (settingPref != null) {
                    settingPref.e_2 = new PreferenceClickHandler(this, 0);
                }
                PreferenceGroup locationGroup = this.V.g;
                Preference locationPref = locationGroup == null ? null : locationGroup.y("location");
                if (locationPref != null) {
                    locationPref.e_2 = new PreferenceClickHandler(this, 1);
                }
                PreferenceGroup messageGroup = this.V.g;
                Preference messagePref = messageGroup == null ? null : messageGroup.y("message");
                if (messagePref != null) {
                    messagePref.e_2 = new PreferenceClickHandler(this, 2);
                }
            } else {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        overridePendingTransition(2130772021, 2130772020);
        finish();
        return true;
    }
}
