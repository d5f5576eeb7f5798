/*
 * Links Dropbox with OAuth2 and uploads every recorded call's file to the Dropbox root. The token
 * is kept in the shared "dropbox_token" preference: onResume either finishes a fresh
 * authentication and stores it, or reapplies a saved one. A sync walks the recording list on a
 * worker thread and runs one Upload task per file. Each successful upload writes its file name to
 * "UPLOAD_NAME", so the next sync resumes after that file. Two switches persist the AUTO_SAVE and
 * WIFI_SAVE flags.
 */
package com.jalvezo.ascallrecorderpro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvezo.database.CallLog;
import com.jalvezo.database.Database;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class DropboxActivity extends AppCompatActivity implements View.OnClickListener {


    private final static String APP_KEY = "YOUR_DROPBOX_APP_KEY";
    private final static String APP_SECRET = "YOUR_DROPBOX_APP_SECRET";
    /**
     * Loaded once in onCreate, so recordings added while this activity lives are not in files.
     */
    ArrayList<CallLog> allCalls;
    private DropboxAPI.UploadRequest mRequest;
    private DropboxAPI<AndroidAuthSession> mDBApi;
    private LinearLayout login_layout ,logout_layout;
    private TextView sync_layout ;
    ProgressBar progress;
    Switch autosync_switch,wifi_switch;
    /**
     * One File per call log, in the order getAllCalls returns. The upload thread walks it by
     * index.
     */
    final ArrayList<File> files = new ArrayList<>();
    /**
     * Reset at the start of each sync. It becomes true when no marker is stored, or right after
     * the marker's file is passed.
     */
    Boolean resumePointReached = false;
    /**
     * True once an upload of the current sync fails; the marker then stays before that file.
     */
    boolean uploadFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.onActivityCreateSetTheme(this);

        setContentView(R.layout.activity_dropbox);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progress = (ProgressBar) findViewById(R.id.progress);

        sync_layout = (TextView) findViewById(R.id.sync_layout);
        sync_layout.setOnClickListener(this);
        logout_layout = (LinearLayout) findViewById(R.id.logout_layout);
        logout_layout.setOnClickListener(this);
        login_layout = (LinearLayout) findViewById(R.id.login_layout);
        login_layout.setOnClickListener(this);

        // Must run before onResume, which reads mDBApi's session.
        initialize_session();

        allCalls = Database.getInstance(this).getAllCalls();

        for (CallLog phoneCall : allCalls) {
            files.add(new File(phoneCall.getPathToRecording()));

        }

        autosync_switch = (Switch)findViewById(R.id.autosync_switch);
        autosync_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persists the choice. onResume sets the switch from the same key, which calls
                // this listener again with the stored value.
                SharedPreferencesHelper.getInstance().setBoolean("AUTO_SAVE",isChecked);
            }
        });
        wifi_switch = (Switch)findViewById(R.id.wifi_switch);
        wifi_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesHelper.getInstance().setBoolean("WIFI_SAVE",isChecked);
            }
        });
        handleEventTrackingAnalytics("cloud page","google");
        handleScreenTrackingAnalytics("googele_cloud");
    }

    /**
     * Sets the tracker's screen name to the category before sending the event, so the event is
     * attributed to that screen.
     */
    private void handleEventTrackingAnalytics(String category,String action) {
        App application = (App) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(category);
        mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
    }

    private void handleScreenTrackingAnalytics(String screenName) {
        App application = (App) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Creates a session without a token. onResume then either finishes authentication or sets a
     * saved OAuth2 token on it.
     */
    protected void initialize_session(){
        AppKeyPair appKeys = new AppKeyPair(APP_KEY, APP_SECRET);
        AndroidAuthSession session = new AndroidAuthSession(appKeys);
        mDBApi = new DropboxAPI<AndroidAuthSession>(session);
    }


    /**
     * Uploads every file from the stored marker onward. For example, with files a, b, c and marker
     * "b": a is skipped, b is skipped but sets the flag, and only c is uploaded. With no marker,
     * all three are uploaded. If the marker matches none of the names, nothing is uploaded.
     */
    public void uploadFiles(View view) {
        resumePointReached = false;
        uploadFailed = false;
        Toast.makeText(getApplicationContext(),"Sync start..",Toast.LENGTH_LONG).show();
        Runnable runnable = new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                for(int j = 0 ; j< files.size();j++){
                    // Read on every pass rather than once, so a marker written by an Upload that
                    // finishes during the loop is seen by later passes.
                    String upload_name = SharedPreferencesHelper.getInstance().getString("UPLOAD_NAME","");
                    if (upload_name.isEmpty()){
                        resumePointReached= true;
                    }
                    if (resumePointReached) {
                        // position is j + 1, so the last file in the list gets position == size,
                        // which is what onPostExecute checks for "Sync success!".
                        new Upload(files.get(j), files.size(), j + 1).execute();
                    }

                    // resume after the last file that was uploaded successfully
                    if (upload_name.equals(files.get(j).getName())){
                        resumePointReached=true;
                    }
                }
            }
        };

        new Thread(runnable).start();

    }


    /**
     * Uploads one file to the Dropbox root under its own name and reports the result back on the
     * UI thread.
     */
    public class Upload extends AsyncTask<String, Void, String> {
        File fileInner;
         int sizeInner;
        int position = 0;

        public Upload(File file, int size,int position) {
            this.fileInner = file;
            this.sizeInner = size;
            this.position = position;
        }
        @Override
        protected void onPreExecute() {
        }
        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(String... params) {
            DropboxAPI.Entry response = null;
            // try-with-resources closes the stream whether putFile succeeds or throws.
            try (FileInputStream inputStream = new FileInputStream(fileInner)) {
                response = mDBApi.putFile("/"+fileInner.getName(), inputStream, fileInner.length(), null, null);
                Log.e("DbExampleLog", "The uploaded file's rev is: " + response.rev);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty string marks failure: an exception, no response, or no revision.
            // onPostExecute relies on this.
            return response == null || response.rev == null ? "" : response.rev;
        }

        @Override
        protected void onPostExecute(String result) {

        // On success the file name becomes the resume marker, unless an earlier file of this sync
        // failed. "Sync success!" appears only when the task at the last position, e.g. 3 of 3,
        // succeeds and none before it failed.
        if (result.isEmpty()) {
            uploadFailed = true;
            Toast.makeText(getApplicationContext(), "Upload failed: " + fileInner.getName(), Toast.LENGTH_LONG).show();
        } else if (!uploadFailed) {
            if (position == sizeInner) {
                Toast.makeText(getApplicationContext(), "Sync success!", Toast.LENGTH_LONG).show();
            }

            SharedPreferencesHelper.getInstance().setString("UPLOAD_NAME",fileInner.getName());
            Log.e("DbExampleLog", "The uploaded file's rev is: "+result);
        }

        }
    }
    @Override
    public void onClick(View v) {
        if(v == login_layout) {
            if (Utils.isOnline(this)) {
                // Leaves the app for Dropbox OAuth2; onResume picks up the result.
                mDBApi.getSession().startOAuth2Authentication(this);
            }else {
                Utils.showNetworkAlert(this);
            }
        } else if (v == logout_layout ) {
            logOut();
        } else if(v == sync_layout) {
            if (Utils.isOnline(this)){
            uploadFiles(v);
            }else {
                Utils.showNetworkAlert(this);
            }
        }

    }

    /**
     * Clears the provider, auto-save and stored token, then shows login and disables sync.
     * Unchecking the switch fires its listener, which writes AUTO_SAVE false again.
     */
    private void logOut() {
        SharedPreferencesHelper.getInstance().setString("drive","");
        SharedPreferencesHelper.getInstance().setBoolean("AUTO_SAVE",false);
        SharedPreferencesHelper.getInstance().setString("dropbox_token","");
        login_layout.setVisibility(View.VISIBLE);
        logout_layout.setVisibility(View.GONE);
        sync_layout.setEnabled(false);
        autosync_switch.setChecked(false);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // True only on return from startOAuth2Authentication. The new token is stored and Dropbox
        // becomes the provider.
        if (mDBApi.getSession().authenticationSuccessful()) {
            try {
                mDBApi.getSession().finishAuthentication();
                String accessToken = mDBApi.getSession().getOAuth2AccessToken();
                SharedPreferencesHelper.getInstance().setString("dropbox_token",accessToken);

                SharedPreferencesHelper.getInstance().setString("drive","dropbox");

                login_layout.setVisibility(View.GONE);
                logout_layout.setVisibility(View.VISIBLE);
                sync_layout.setEnabled(true);
            } catch (IllegalStateException e) {
                Log.i("DbAuthLog", "Error authenticating", e);
            }
        }else {
            // Without a fresh authentication, a non-empty saved token is reused, so the user stays
            // linked across restarts.
            String tok = SharedPreferencesHelper.getInstance().getString("dropbox_token","");
            if (!tok.equalsIgnoreCase("")){
                mDBApi.getSession().setOAuth2AccessToken(tok);
                login_layout.setVisibility(View.GONE);
                logout_layout.setVisibility(View.VISIBLE);
                sync_layout.setEnabled(true);
            }
        }

        Boolean auto_save = SharedPreferencesHelper.getInstance().getBoolean("AUTO_SAVE",false);
        // The switches are only ever set to checked here; a false value leaves whatever state the
        // layout gave them.
        if (auto_save){
            autosync_switch.setChecked(true);
        }

        Boolean wifi_save = SharedPreferencesHelper.getInstance().getBoolean("WIFI_SAVE",false);
        if (wifi_save){
            wifi_switch.setChecked(true);
        }
    }

}
