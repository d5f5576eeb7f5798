/*
 * Lets the user link Dropbox or Google Drive and upload call recordings to the linked service.
 * onCreate wires the three layouts, builds a Google API client and a Dropbox session, and restores
 * a saved Dropbox token pair if one exists. Login opens a popup. Dropbox sign-in is completed in
 * onResume, which stores the tokens. Google sign-in opens DriveActivity and connects the client,
 * and onConnected then records the provider. The shared "drive" preference holds the active
 * provider ("drive", "dropbox" or ""), and logout and sync branch on it.
 */
package com.jalvezo.ascallrecorderpro;

import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvezo.database.CallLog;
import com.jalvezo.database.Database;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;
import com.dropbox.client2.session.TokenPair;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CloudActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Either login_layout or logout_layout is shown at a time, depending on whether a provider is
     * linked; sync_layout starts an upload.
     */
    private LinearLayout login_layout,sync_layout,logout_layout;

    private GoogleApiClient mGoogleApiClient;
    private int RC_SIGN_IN = 0;

    /**
     * Cached copy of the "drive" preference. It is read again before each branch in logOut and
     * onClick, so a stale value here is not relied on.
     */
    private String drive = "";
    private boolean mLoggedIn = false;

    /**
     * Dropbox client. Its session may already hold a restored token pair from buildSession.
     */
    private DropboxAPI<AndroidAuthSession> mApi;

    /**
     * Full Dropbox access, passed to both session constructors in buildSession.
     */
    public static final Session.AccessType ACCESS_TYPE = Session.AccessType.DROPBOX;
    /**
     * Set to true when the popup's Dropbox entry starts authentication; onResume passes it to
     * setLoggedIn after the token exchange.
     */
    private boolean dropboxAuthStarted;
    private List<PhoneCallRecord> mValues;

    /**
     * Root Dropbox folder that every UploadFile in loadAdapter targets.
     */
    private final String DIR = "/";
    /**
     * Kept as a field so the Google button's listener can dismiss the popup it belongs to.
     */
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.onActivityCreateSetTheme(this);

        setContentView(R.layout.activity_cloud);

        // Must run before buildSession, which changes the visibility of login_layout and
        // logout_layout and would hit null views otherwise.
        init();

        drive = SharedPreferencesHelper.getInstance().getString("drive","");

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Create an API client object to manage Google API client connection.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // A session built from stored keys starts already linked, so no new Dropbox authentication
        // is needed after a restart.
        AndroidAuthSession session = buildSession();
        mApi = new DropboxAPI<AndroidAuthSession>(session);

    }

    private void init() {
        sync_layout = (LinearLayout) findViewById(R.id.sync_layout);
        sync_layout.setOnClickListener(this);
        logout_layout = (LinearLayout) findViewById(R.id.logout_layout);
        logout_layout.setOnClickListener(this);
        login_layout = (LinearLayout) findViewById(R.id.login_layout);
        login_layout.setOnClickListener(this);
    }


    /**
     * Builds the session in one of two states. With a stored key and secret it is linked, logout
     * is shown and "dropbox" is recorded as the provider. Without them it is unlinked and login is
     * shown.
     */
    private AndroidAuthSession buildSession() {
        AppKeyPair appKeyPair = new AppKeyPair("YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET");
        AndroidAuthSession session;

        String[] stored = getKeys();
        if (stored != null) {
            AccessTokenPair accessToken = new AccessTokenPair(stored[0], stored[1]);
            session = new AndroidAuthSession(appKeyPair, ACCESS_TYPE, accessToken);
            login_layout.setVisibility(View.GONE);
            logout_layout.setVisibility(View.VISIBLE);

            SharedPreferencesHelper.getInstance().setString("drive","dropbox");
        } else {
            session = new AndroidAuthSession(appKeyPair,ACCESS_TYPE);
            login_layout.setVisibility(View.VISIBLE);
            logout_layout.setVisibility(View.GONE);

        }
        return session;
    }


    /**
     * @return Array of [access_key, access_secret], or null if none stored
     */
    private String[] getKeys() {
        // This file holds only the Dropbox token pair, which is why clearKeys can wipe all of it.
        SharedPreferences prefs = getSharedPreferences("prefsCloud", MODE_PRIVATE);
        String key = prefs.getString("ACCESS_KEY", null);
        String secret = prefs.getString("ACCESS_SECRET", null);
        // Both values must be present. A key without a secret counts as nothing stored.
        if (key != null && secret != null) {
            String[] ret = new String[2];
            ret[0] = key;
            ret[1] = secret;
            return ret;
        } else {
            return null;
        }
    }

    /**
     * Decides which provider to sign out from. An exact or case-different "drive" disconnects
     * Google. Any other value, including "", is treated as Dropbox: the session is unlinked and
     * the stored tokens are wiped. The provider is reset to "" in both cases. Only the Dropbox
     * path switches the layouts back, through clearKeys.
     */
    private void logOut() {

        drive = SharedPreferencesHelper.getInstance().getString("drive","");
        if(drive.equalsIgnoreCase("drive")) {
            if (mGoogleApiClient != null) {
                mGoogleApiClient.disconnect();

            }
        } else {
            mApi.getSession().unlink();
            clearKeys();
        }
        SharedPreferencesHelper.getInstance().setString("drive","");
    }

    /**
     * Clears every entry in "prefsCloud", not just the two token keys. commit() writes
     * synchronously, so getKeys sees nothing stored right after this returns.
     */
    private void clearKeys() {
        SharedPreferences prefs = getSharedPreferences("prefsCloud", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.commit();
        Toast.makeText(this, "Logout success", Toast.LENGTH_SHORT).show();
        login_layout.setVisibility(View.VISIBLE);
        logout_layout.setVisibility(View.GONE);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Drive file-opener result is handled here. Its DriveId's resource id is turned
        // into a Drive web URL and opened with ACTION_VIEW. Every other code, including
        // REQUEST_CODE_RESOLUTION, goes to super.
        switch (requestCode) {
            case REQUEST_CODE_OPENER:
                if (resultCode == RESULT_OK) {
                    mFileId = data.getParcelableExtra("response_drive_id");
                    Log.e("file id",mFileId.getResourceId());
                    String url = "https://drive.google.com/open?id=" + mFileId.getResourceId();

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * false only records the state. true also clears the dropboxAuthStarted flag, so a later
     * resume does not repeat the switch, and shows logout.
     */
    public void setLoggedIn(boolean loggedIn) {
        mLoggedIn = loggedIn;
        if (loggedIn) {
            dropboxAuthStarted = false;
            login_layout.setVisibility(View.GONE);
            logout_layout.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Writes under the same two keys that getKeys reads, so the next buildSession restores this
     * pair.
     */
    private void storeKeys(String key, String secret) {
        // Save the access key for later
        SharedPreferences prefs = getSharedPreferences("prefsCloud", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("ACCESS_KEY", key);
        edit.putString("ACCESS_SECRET", secret);
        edit.commit();

    }


    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        // authenticationSuccessful() is true only when returning from a Dropbox authentication
        // that startAuthentication began.
        AndroidAuthSession session = mApi.getSession();

        if (session.authenticationSuccessful()) {
            try {
                session.finishAuthentication();
                TokenPair tokens = session.getAccessTokenPair();
                storeKeys(tokens.key, tokens.secret);
                // Passing the flag instead of true means the layouts switch only if this activity
                // instance started the authentication.
                setLoggedIn(dropboxAuthStarted);


            } catch (IllegalStateException e) {
                showToast("Couldn't authenticate with Dropbox:" + e.getLocalizedMessage());

            }
        }
        // Called after the token handling, unlike DropboxActivity, which calls it first.
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Compares view identity against the three layouts set up in init.
        if(v == login_layout) {
            if (Utils.isOnline(this)) {
                showPopup();
            }else {
                Utils.showNetworkAlert(this);
            }



        } else if (v == logout_layout ) {
            logOut();
        } else if(v== sync_layout) {
            // Re-read because the provider may have changed since onCreate. "drive" opens
            // DriveActivity. Any other value, including "", uploads to Dropbox through
            // loadAdapter.
            drive = SharedPreferencesHelper.getInstance().getString("drive","");
            if(drive.equalsIgnoreCase("drive")) {
                saveFileToDrive();
            } else {
                loadAdapter();
            }


        }

    }

    private void saveFileToDrive() {
        Toast.makeText(this,"working",Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, DriveActivity.class));
    }

    private void loadAdapterDrive() {
    }

    /**
     * Inflates the provider chooser and shows it centred. The background drawable, together with
     * setOutsideTouchable, lets a touch outside the popup dismiss it.
     */
    private void showPopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_profile,
                (ViewGroup) findViewById(R.id.linearPopup));

        RelativeLayout relativePopup = (RelativeLayout)  layout.findViewById(R.id.RelativePopup);

        popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(relativePopup, Gravity.CENTER, 0, 0);
        System.out.println("popup open2");
        TextView dropbox_text = (TextView) layout.findViewById(R.id.dropbox_text);
        dropbox_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the app for Dropbox authentication; onResume completes it. The popup is
                // not dismissed here.
                mApi.getSession().startAuthentication(CloudActivity.this);
                dropboxAuthStarted = true;
            }
        });

        SignInButton google_text = (SignInButton) layout.findViewById(R.id.google_text);
        google_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the popup and finishes this activity after starting DriveActivity,
                // then connects the client. onConnected is what records "drive" as the provider.
                popupWindow.dismiss();
                Intent intent = new Intent(CloudActivity.this,DriveActivity.class);
                startActivity(intent);
                finish();
                // The client is normally already built in onCreate; this rebuilds it only if it is
                // null.
                if( mGoogleApiClient == null) {
                    mGoogleApiClient = new GoogleApiClient.Builder(CloudActivity.this)
                            .addApi(Drive.API)
                            .addScope(Drive.SCOPE_FILE)
                            .addConnectionCallbacks(CloudActivity.this)
                            .addOnConnectionFailedListener(CloudActivity.this)
                            .build();
                }
                mGoogleApiClient.connect();


            }
        });
    }

    /**
     * Set from the opener's result extra in onActivityResult.
     */
    private DriveId mFileId;
    /**
     * Request code for the connection-failure resolution started in onConnectionFailed.
     */
    private static final int REQUEST_CODE_RESOLUTION = 1;
    private static final int REQUEST_CODE_OPENER = 2;

    public DriveFile file;

    /**
     * Makes one File for each call log's recording path, then starts one UploadFile per file from
     * a new thread, passing the total count to each. With no calls in the database, no upload
     * starts.
     */
    private void loadAdapter() {
        mValues = new ArrayList<PhoneCallRecord>();

        ArrayList<CallLog> allCalls = Database.getInstance(this).getAllCalls();
        final ArrayList<File> files = new ArrayList<>();
        for (CallLog phoneCall : allCalls) {
            files.add(new File(phoneCall.getPathToRecording()));

        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (int j = 0; j < files.size(); j++) {

                    UploadFile upload = new UploadFile(CloudActivity.this, mApi, DIR, files.get(j),files.size());
                    upload.execute();

                }
            }
        };

        new Thread(runnable).start();
    }

    /**
     * If the failure has no resolution, shows Google Play services' error dialog and returns.
     * Otherwise it starts the resolution activity, whose result falls through to super in
     * onActivityResult.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {

        Log.i(TAG, "GoogleApiClient connection failed: " + result.toString());
        if (!result.hasResolution()) {
            // show the localized error dialog.
            GoogleApiAvailability.getInstance().getErrorDialog(this, result.getErrorCode(), 0).show();
            return;
        }
        try {
            result.startResolutionForResult(this, REQUEST_CODE_RESOLUTION);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Exception while starting resolution activity", e);
        }

    }

    /**
     * Records Google Drive as the active provider and shows logout.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        SharedPreferencesHelper.getInstance().setString("drive","drive");
        login_layout.setVisibility(View.GONE);
        logout_layout.setVisibility(View.VISIBLE);

        Toast.makeText(this,"Connected",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "GoogleApiClient connection suspended");
    }



    /**
     * Log tag shared by the Google connection callbacks.
     */
    String TAG = "GoogleApiClient";

/**
 * Disconnects each time the activity stops, so a later connection needs connect() again.
 */
@Override
    protected void onStop() {
        super.onStop();
        if(mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }
}
