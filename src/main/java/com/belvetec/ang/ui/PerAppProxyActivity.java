/*
 * Lets the user pick which apps the VPN carries. onCreate copies the saved set into selected and
 * wires the switch, then loads installed apps on a Threads worker and hands the sorted list to the
 * UI thread; rows read apps and selected, and toggle writes each tick to the store at once. Any
 * edit sets changed, which onPause turns into flags for the main screen.
 */
package com.belvetec.ang.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.TempCacheObject;
import cn.com.garvilor.utils.Task;
import cn.com.garvilor.utils.Threads;

import com.tencent.mmkv.MMKV;

import io.github.alrerel.igniterfst.R;
import io.github.alrerel.igniterfst.databinding.ActivityBypassListBinding;
import io.github.alrerel.igniterfst.databinding.ItemRecyclerBypassListBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Per-app proxy: the "pref_per_app_proxy" switch and the apps whose traffic goes through the VPN,
 * kept in the "SETTING" store as a set of package names under "pref_per_app_proxy_set".
 * Any change makes the user page return to the main screen, which restarts a running connection.
 */
public class PerAppProxyActivity extends AppCompatActivity {

    private ActivityBypassListBinding binding;
    private MMKV settingsStorage;
    /**
     * In-memory copy of the saved set; every toggle rewrites the store from it.
     */
    private final Set<String> selected = new HashSet<>();
    /**
     * Filled once on the UI thread after loading, so the list is empty while pbWaiting shows.
     */
    private final List<AppInfo> apps = new ArrayList<>();
    /**
     * Set by any switch or row edit; read and cleared in onPause.
     */
    private boolean changed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBypassListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.title_pref_per_app_proxy);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The same multi-process store V2RayVpnService reads when it builds the tunnel, so edits
        // apply at the tunnel's next setup.
        settingsStorage = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE);
        Set<String> saved = settingsStorage.decodeStringSet("pref_per_app_proxy_set");
        if (saved != null) {
            selected.addAll(saved);
        }
        // Restored before the listener is attached, so loading the saved state does not count as
        // an edit.
        binding.switchPerAppProxy.setChecked(settingsStorage.getBoolean("pref_per_app_proxy", false));
        binding.switchPerAppProxy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingsStorage.encode("pref_per_app_proxy", isChecked);
                changed = true;
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final AppAdapter adapter = new AppAdapter();
        binding.recyclerView.setAdapter(adapter);
        binding.pbWaiting.setVisibility(View.VISIBLE);
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                // loadApps runs on the worker; apps itself is changed only on the UI thread below.
                final List<AppInfo> loaded = loadApps();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        apps.addAll(loaded);
                        adapter.notifyDataSetChanged();
                        binding.pbWaiting.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes the screen; onPause then reports any edits.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before reporting, so a later pause without edits sends nothing again.
        if (changed) {
            changed = false;
            CacheObject.getInstance().putInt("isChangeRoute", 1);
            TempCacheObject.isRefreshUserPage = true;
        }
    }

    /**
     * Installed apps except this one, the ticked ones first, then by name.
     */
    private List<AppInfo> loadApps() {
        PackageManager pm = getPackageManager();
        List<AppInfo> list = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // This app is left out of the list; V2RayVpnService also drops it from the set.
            if (info.packageName.equals(getPackageName())) {
                continue;
            }
            list.add(new AppInfo(String.valueOf(info.loadLabel(pm)), info.packageName, info.loadIcon(pm)));
        }
        // Ticked apps come first, then apps sort case-insensitively by name: with Maps ticked,
        // [camera, Maps, Browser] sorts to [Maps, Browser, camera]. The list is sorted once at
        // load, so later ticks don't move rows.
        Collections.sort(list, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                boolean sa = selected.contains(a.packageName);
                boolean sb = selected.contains(b.packageName);
                if (sa != sb) {
                    return sa ? -1 : 1;
                }
                return a.name.compareToIgnoreCase(b.name);
            }
        });
        return list;
    }

    private void toggle(String packageName) {
        // remove returns false when the name was absent, so a single call unticks a ticked app and
        // ticks an unticked one.
        if (!selected.remove(packageName)) {
            selected.add(packageName);
        }
        // A copy: the store keeps the set it is given.
        settingsStorage.encode("pref_per_app_proxy_set", new HashSet<>(selected));
        changed = true;
    }

    /**
     * Row data read once at load; apps installed or removed afterwards don't show until the screen
     * opens again.
     */
    private static class AppInfo {
        final String name;
        final String packageName;
        final Drawable icon;

        AppInfo(String name, String packageName, Drawable icon) {
            this.name = name;
            this.packageName = packageName;
            this.icon = icon;
        }
    }

    private static class AppHolder extends RecyclerView.ViewHolder {
        final ItemRecyclerBypassListBinding item;

        AppHolder(ItemRecyclerBypassListBinding item) {
            super(item.getRoot());
            this.item = item;
        }
    }

    private class AppAdapter extends RecyclerView.Adapter<AppHolder> {

        @NonNull
        @Override
        public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            return new AppHolder(ItemRecyclerBypassListBinding.inflate(getLayoutInflater(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final AppHolder holder, int position) {
            final AppInfo app = apps.get(position);
            holder.item.icon.setImageDrawable(app.icon);
            holder.item.name.setText(app.name);
            holder.item.packageName.setText(app.packageName);
            // The row handles the click, so the box only shows the state.
            holder.item.checkBox.setClickable(false);
            holder.item.checkBox.setChecked(selected.contains(app.packageName));
            // A new listener on each bind captures this row's app, so a recycled holder never
            // toggles the app it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(app.packageName);
                    // Only this row's box is refreshed; the list order and other rows stay as they
                    // are.
                    holder.item.checkBox.setChecked(selected.contains(app.packageName));
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }
}
