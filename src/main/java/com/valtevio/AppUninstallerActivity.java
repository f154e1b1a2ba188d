/*
 * Lists installed apps from a local database and lets the user check several to uninstall, change
 * the order, search by name, or open a per-app options dialog. On the first run, a worker thread
 * scans the apps and stores them through AppDB. It then posts to a handler, which sets the
 * "Initialized" preference and loads the list. Later launches load straight from the database in
 * onCreate. Every reload replaces appLists with a new list, so each reload is followed by running
 * the adapter's filter with the current search text, which rebuilds the adapter's filteredData
 * from the new list. Check marks live on the AppInfo objects, and updateSelectedApp totals them
 * for the uninstall button label.
 */
package com.valtevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every button registered in onCreate; list rows and row check
 * buttons use their own anonymous listeners instead.
 */
public class AppUninstallerActivity extends Activity implements
        View.OnClickListener {

    private Button[] orderbyBtns;

    private Button uninstallBtn;

    private CheckBox checkallBtn;

    private ImageButton sortBtn;

    private TextView appNumberText;

    private TextView titleText;

    private TextView splitText;

    private Button searchBtn;

    private EditText searchKeyText;

    /**
     * Active order button as a code from 1 to 3, equal to its index in orderbyBtns plus one;
     * passed to appDB.queryApplication.
     */
    private int orderById = 1;

    /**
     * Either equal to orderById or to orderById + 3; the sort button toggles between the two and
     * any order button resets it.
     */
    private int sortById = 1;

    private ListView appListView;

    /**
     * Full list read from the database; a new list object is assigned on each reload, so the
     * adapter only sees it after a refilter.
     */
    private List<AppInfo> appLists;

    private AppDB appDB;

    private PlayMedia playMedia;

    /**
     * Set when a system uninstall screen is started, so that onResume reloads the list once on
     * return; onResume clears it again.
     */
    private Boolean fromUninstalled;

    private ApplistAdapter applistAdapter;

    // Prefer setting
    private SharedPreferences sharedPrefs;

    // Process Dialog
    private ProgressDialog dialog;

    // Search button status
    private Boolean searchStatus = false;

    // AdMob
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_uninstaller);

        // Init PlayMedia
        playMedia = new PlayMedia(this);

        // Init some functions
        orderbyBtns = new Button[3];
        fromUninstalled = false;

        // Init controller
        appListView = (ListView) findViewById(R.id.appListView);

        orderbyBtns[0] = (Button) findViewById(R.id.orderbyBtn1);
        orderbyBtns[1] = (Button) findViewById(R.id.orderbyBtn2);
        orderbyBtns[2] = (Button) findViewById(R.id.orderbyBtn3);

        uninstallBtn = (Button) findViewById(R.id.uninstallBtn);

        checkallBtn = (CheckBox) findViewById(R.id.checkallBtn);

        sortBtn = (ImageButton) findViewById(R.id.sortBtn);

        appNumberText = (TextView) findViewById(R.id.appNumberText);

        titleText = (TextView) findViewById(R.id.titleText);

        splitText = (TextView) findViewById(R.id.splitText);

        searchBtn = (Button) findViewById(R.id.searchBtn);

        searchKeyText = (EditText) findViewById(R.id.searchKeyText);

        // Activate button_onclick_listener
        checkallBtn.setOnClickListener(this);
        sortBtn.setOnClickListener(this);
        uninstallBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        for (Button orderbyBtn : orderbyBtns) {
            orderbyBtn.setOnClickListener(this);
        }

        // First getting applist
        appDB = new AppDB(this);
        // Stays empty on the first run until the handler reloads, so the adapter is first built
        // around this empty list.
        appLists = new ArrayList<AppInfo>();

        // First using this function
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The flag is written only by the handler after the scan is stored, so a first run that
        // ends before that point scans again on the next launch.
        if (!sharedPrefs.getBoolean("Initialized", false)) {
            initializeAppsList();

        } else {
            getApplist(orderById);
        }

        // Must follow the load above, because the adapter's constructor captures whatever list
        // appLists refers to at this moment.
        applistAdapter = new ApplistAdapter();
        appListView.setAdapter(applistAdapter);

        // Monitor search_key_box changing event
        searchKeyText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            // Each keystroke reruns the filter; an empty string keeps every app, since every name
            // contains the empty string.
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                String inputStr = s.toString();
                applistAdapter.getFilter().filter(inputStr);
            }
        });

        // Click to show open dialog
        appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // Click sound
                playMedia.Play(R.raw.sound05);

                // Get item information
                AppInfo selectedAppInfo = (AppInfo) applistAdapter.getItem(arg2);

                showOpenDialog(selectedAppInfo.getPackageName(),
                        selectedAppInfo.getAppName());
            }
        });

        // Admob
        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

        LinearLayout layout = (LinearLayout) findViewById(R.id.admainLayout);
        layout.addView(adView);

        AdRequest request = new AdRequest();
        adView.loadAd(request);
    }

    /**
     * The chosen item index selects the action in the order of optionItems: 0 uninstall, 1 open, 2
     * rate, 3 share, 4 Play Store search. If the icon lookup fails, the dialog still opens without
     * an icon.
     */
    private void showOpenDialog(final String package_name, final String app_name) {
        final CharSequence[] optionItems = { "Uninstall", "Open", "Rate",
                "Share", "Play Store" };
        Drawable appicon = null;
        try {
            appicon = getPackageManager().getApplicationIcon(package_name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);
        builderDialog
                .setTitle(app_name)
                .setIcon(appicon)
                .setItems(optionItems, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            playMedia.Play(R.raw.sound05);
                            Uri packageURI = Uri
                                    .parse("package:" + package_name);
                            Intent uninstallIntent = new Intent(
                                    Intent.ACTION_DELETE, packageURI);
                            startActivity(uninstallIntent);

                            // Only the uninstall choice asks onResume for a reload; the other
                            // actions leave the stored list untouched.
                            fromUninstalled = true;
                        }
                        if (which == 1) {
                            playMedia.Play(R.raw.sound05);
                            PackageManager pm = getPackageManager();
                            Intent intent = pm
                                    .getLaunchIntentForPackage(package_name);
                            // getLaunchIntentForPackage returns null for a package with no
                            // launchable activity, and then the Open choice does nothing.
                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                        if (which == 2) {
                            // Click sound
                            playMedia.Play(R.raw.sound05);
                            String applink = "market://details?id="
                                    + package_name;
                            Uri uri = Uri.parse(applink);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }
                        if (which == 3) {
                            // Click sound
                            playMedia.Play(R.raw.sound05);
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, app_name);
                            String sharewords = "https://play.google.com/store/apps/details?id="
                                    + package_name;
                            intent.putExtra(Intent.EXTRA_TEXT, sharewords);
                            intent = Intent.createChooser(intent, "Share to");
                            startActivity(intent);
                        }
                        if (which == 4) {
                            // Click sound
                            playMedia.Play(R.raw.sound05);
                            // The name is URI-encoded so that spaces or symbols in it cannot break
                            // the query string.
                            String applink = "market://search?q=" + Uri.encode(app_name);
                            Uri uri = Uri.parse(applink);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }
                    }
                });

        AlertDialog alertDialog = builderDialog.create();
        alertDialog.show();
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then runs the query, the pause, the size
     * update and the database insert on a worker thread. The UI stays responsive, and the handler
     * is signalled only at the end.
     */
    private void initializeAppsList() {
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.first_time));
        dialog.show();

        final AppProvider appProvider = new AppProvider(this);

        new Thread() {
            public void run() {
                appProvider.QueryAppList();
                try {
                    // Fixed three-second pause between the app query and the size update; it
                    // blocks only the worker thread.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                appProvider.updateAppSize();

                appLists = appProvider.GetAppList();

                // A helper of its own, which onDestroy's close of appDB can't cut short
                new AppDB(getApplicationContext()).insertApplist(appLists, true);

                // The empty message carries no data; the handler rereads everything from the
                // database.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // onDestroy dismissed the dialog: the screen closed during the first scan
            if (!dialog.isShowing()) {
                return;
            }
            dialog.dismiss();

            // Committed only after the data is in the database, so later launches can read it
            // directly.
            sharedPrefs.edit().putBoolean("Initialized", true).commit();
            // Reloads in order code 1, matching the default orderById.
            getApplist(1);
            // Refiltering rebinds the adapter to the new appLists that getApplist has just built.
            applistAdapter.getFilter().filter(searchKeyText.getText().toString());
        }
    };
        
    /**
     * Builds a fresh appLists from a cursor ordered by the given code (1 to 6), which resets every
     * check mark. It also updates the count label; for example, 42 rows show "(APP 42)". Columns
     * 0, 1, 3 and 4 are read; column 2 is not.
     */
    private void getApplist(int orderby) {
        appLists = new ArrayList<AppInfo>();
        Cursor cursor = appDB.queryApplication(orderby);
        // An empty cursor skips the loop entirely, leaving an empty list and the label "(APP 0)".
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                AppInfo appinfo = new AppInfo();
                appinfo.setAppName(cursor.getString(0));
                appinfo.setPackageName(cursor.getString(1));
                appinfo.setAppChecked(false);
                appinfo.setAppSize(cursor.getLong(3));
                appinfo.setUpdate(cursor.getLong(4));
                appinfo.setAppSizeStr();
                appinfo.setAppUpdateStr();
                appLists.add(appinfo);
            } while (cursor.moveToNext());
        }

        cursor.close();
        appNumberText.setText("(APP " + appLists.size() + ")");
    }

    /**
     * Dismissing the dialog here is what lets the handler detect, through isShowing, that the
     * screen has gone during the first scan.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }

        appDB.close();
    }

    /**
     * Counts and sums sizes over the full appLists, including checked apps hidden by a search. For
     * example, two checked apps of sizes a and b give "Uninstall(2) " followed by
     * Utility.convertAppSize(a + b).
     */
    private void updateSelectedApp() {
        int selectedAppCount = 0;
        long selectedAppSize = 0;
        for (int i = 0; i < appLists.size(); i++) {
            if (appLists.get(i).getAppChecked()) {
                selectedAppCount++;
                selectedAppSize += appLists.get(i).getAppSize();
            }
        }

        if (selectedAppCount > 0) {
            uninstallBtn.setText("Uninstall(" + selectedAppCount + ") "
                    + Utility.convertAppSize(selectedAppSize));
        } else {
            uninstallBtn.setText("Uninstall");
        }
    }

    /**
     * Every click first plays the click sound; each branch below then tests which view was
     * clicked.
     */
    public void onClick(View v) {
        // play sound
        playMedia.Play(R.raw.click);
        for (int i = 0; i < orderbyBtns.length; i++) {
            if (v.equals(orderbyBtns[i])) {
                for (int j = 0; j < orderbyBtns.length; j++) {
                    orderbyBtns[j].setTextColor(Color.rgb(222, 222, 222));
                }
                // Button index 0..2 becomes order code 1..3, and the sort toggle is reset to the
                // plain order.
                orderById = (i + 1);
                sortById = orderById;
                // The reload clears every check mark, so the uninstall label, the check-all box
                // and the scroll position are reset to match.
                getApplist(orderById);
                applistAdapter.getFilter().filter(searchKeyText.getText().toString());
                orderbyBtns[i].setTextColor(Color.rgb(22, 222, 22));
                updateSelectedApp();
                checkallBtn.setChecked(false);
                appListView.setSelection(0);
            }
        }

        // Starts one system delete screen per checked app, walking from the end of the list.
        // appLists is not changed here; the refresh happens in onResume.
        if (v.equals(uninstallBtn)) {
            for (int i = 0; i < appLists.size(); i++) {
                // Remove from tail
                if (appLists.get(appLists.size() - i - 1).getAppChecked()) {
                    String package_name = appLists.get(appLists.size() - i - 1)
                            .getPackageName();
                    Uri packageURI = Uri.parse("package:" + package_name);
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
                            packageURI);
                    startActivity(uninstallIntent);

                    fromUninstalled = true;
                }
            }
        }

        // The check box has already toggled when this runs, so isChecked gives its new state.
        if (v.equals(checkallBtn)) {
            int selectedApp_number = 0;
            for (int i = 0; i < appLists.size(); i++) {
                if (appLists.get(appLists.size() - i - 1).getAppChecked()) {
                    selectedApp_number++;
                }
            }

            // Partially selected: clear the selection instead of checking all
            if ((selectedApp_number > 0)
                    && (selectedApp_number < appLists.size())
                    && (checkallBtn.isChecked())) {
                checkallBtn.setChecked(!checkallBtn.isChecked());
            }
            // Applies only to the filtered, visible apps; while a search is active, hidden apps
            // keep their marks, and updateSelectedApp still counts them.
            applistAdapter.setChecked(checkallBtn.isChecked());
            applistAdapter.notifyDataSetChanged();
            updateSelectedApp();
        }

        // Toggles the query code between orderById and orderById + 3. For example, with order
        // button 2 active, successive taps query 5, then 2, then 5.
        if (v.equals(sortBtn)) {
            if (sortById == orderById) {
                sortById = orderById + 3;
            } else {
                sortById = sortById - 3;
            }
            getApplist(sortById);
            applistAdapter.getFilter().filter(searchKeyText.getText().toString());
            updateSelectedApp();
            checkallBtn.setChecked(false);
            appListView.setSelection(0);
        }

        // Swaps the title bar for the search box and back again. Closing clears the text, which
        // refilters to the full list through the text watcher.
        if (v.equals(searchBtn)) {
            searchStatus = !searchStatus;
            if (searchStatus) {
                searchBtn.setBackgroundResource(R.drawable.cancel);
                splitText.setVisibility(View.GONE);
                appNumberText.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                searchKeyText.setVisibility(View.VISIBLE);
                searchKeyText.requestFocus();
                // Auto popup keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchKeyText, 0);

            } else {
                searchBtn.setBackgroundResource(R.drawable.search);
                splitText.setVisibility(View.VISIBLE);
                appNumberText.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                searchKeyText.setVisibility(View.GONE);
                searchKeyText.setText("");
                // Hide keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchKeyText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Volume keys adjust the music stream with the system volume UI and are reported as handled.
     * Every other key, back included, goes to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isProcess = true;

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            break;

        case KeyEvent.KEYCODE_VOLUME_UP:
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            break;

        case KeyEvent.KEYCODE_BACK:
            isProcess = super.onKeyDown(keyCode, event);
            break;

        default:
            isProcess = super.onKeyDown(keyCode, event);
            break;
        }

        return isProcess;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after returning from delete screens started by the dialog or by the uninstall
        // button; the reload also drops all check marks.
        if (fromUninstalled) {
            getApplist(orderById);
            applistAdapter.getFilter().filter(searchKeyText.getText().toString());
            updateSelectedApp();
        }

        fromUninstalled = false;
    }
        
    /**
     * Displays filteredData, which starts as the appLists reference captured at construction and
     * is replaced by every filter result. Check marks sit on the shared AppInfo objects, so they
     * survive filtering.
     */
    public class ApplistAdapter extends BaseAdapter {
                
        ItemFilter mFilter = new ItemFilter();

        private List<AppInfo> filteredData = null;

        public ApplistAdapter() {
            filteredData = appLists;
        }

        public int getCount() {
            return filteredData.size();
        }

        /**
         * Marks only the rows currently shown, so a search limits which apps check-all affects.
         */
        public void setChecked(boolean checkedStatus) {
            for (int i = 0; i < filteredData.size(); i++) {
                filteredData.get(i).setAppChecked(checkedStatus);
            }
        }

        public Object getItem(int position) {
            return filteredData.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled row views through the ViewHolder tag. Because a recycled row may show a
         * different position, the check button's tag, image and listener are reset on every call.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;

            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.item_applist, parent, false);
                holder = new ViewHolder();
                holder.app_icon = (ImageView) v.findViewById(R.id.app_icon_iv);
                holder.app_name = (TextView) v.findViewById(R.id.app_name_text);
                holder.app_date = (TextView) v.findViewById(R.id.app_date_text);
                holder.app_size = (TextView) v.findViewById(R.id.app_size_text);
                holder.app_checkbox = (Button) v.findViewById(R.id.app_checkbox);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            Drawable appicon = null;

            try {
                appicon = getPackageManager().getApplicationIcon(
                        filteredData.get(position).getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // A package that cannot be found leaves the icon empty rather than failing the row.
            holder.app_icon.setImageDrawable(appicon);
            holder.app_name.setText(filteredData.get(position).getAppName());
            holder.app_date.setText(filteredData.get(position).getAppUpdateStr());
            holder.app_size.setText(filteredData.get(position).getAppSizeStr());
            // AppCheckedImages index 1 is used for a checked app and index 0 for an unchecked one.
            holder.app_checkbox
                    .setBackgroundResource(Utility.AppCheckedImages[filteredData
                            .get(position).getAppChecked() ? 1 : 0]);
            holder.app_checkbox.setTag(position + "");
            final ViewHolder holder1 = holder;
            holder.app_checkbox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Play click sound
                    playMedia.Play(R.raw.sound03);
                    // The position comes from the tag set in the latest getView, so it indexes
                    // filteredData as it was when the row was bound.
                    int index = Integer.parseInt(v.getTag().toString());
                    filteredData.get(index).setAppChecked(
                            !filteredData.get(index).getAppChecked());
                    holder1.app_checkbox
                            .setBackgroundResource(Utility.AppCheckedImages[filteredData
                                    .get(index).getAppChecked() ? 1 : 0]);

                    // Refreshes the uninstall button's count and size from the full list.
                    updateSelectedApp();
                }
            });

            return v;
        }

        public Filter getFilter() {
            return mFilter;
        }

        /**
         * performFiltering runs on a worker thread, and publishResults delivers the result on the
         * UI thread.
         */
        private class ItemFilter extends Filter {
            protected FilterResults performFiltering(CharSequence arg0) {
                // Case-insensitive substring match on app names over the whole appLists; for
                // example, "cam" keeps an app named "Camera".
                String filterString = arg0.toString().toLowerCase();
                FilterResults results = new FilterResults();

                List<AppInfo> appList_filter = new ArrayList<AppInfo>();

                for (AppInfo appInfo : appLists) {
                    String app_name = appInfo.getAppName().toLowerCase();
                    if (app_name.contains(filterString)) {
                        appList_filter.add(appInfo);
                    }
                }

                results.values = appList_filter;
                results.count = appList_filter.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence arg0, FilterResults arg1) {
                // update filtered data only
                filteredData = (ArrayList<AppInfo>) arg1.values;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds a row's child views so that getView avoids repeated findViewById calls on recycled
     * rows.
     */
    static class ViewHolder {
        ImageView app_icon;

        TextView app_name;

        TextView app_date;

        TextView app_size;

        Button app_checkbox;
    }
}
