/*
 * Lets the user pick one of three themes from radio buttons, then returns to the activity that
 * started it. A click on a button passes that button's own number (0, 1 or 2) to
 * Utils.changeToTheme and then closes with RESULT_OK. onResume checks the button that matches the
 * number SharedPreferencesHelper.getTheme returns.
 */
package com.jalvezo.ascallrecorderpro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;

public class SelctThemeActivity extends AppCompatActivity implements View.OnClickListener
{

    RadioButton classic, windows, normals;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selct_theme);
        setTitle(getString(R.string.app_name));

        classic = (RadioButton) findViewById(R.id.classic);
        classic.setOnClickListener(this);

        windows = (RadioButton) findViewById(R.id.windows);
        windows.setOnClickListener(this);

        normals = (RadioButton) findViewById(R.id.normals);
        normals.setOnClickListener(this);


    }

    @Override
    public void onClick(View v)
    {
        // The clicked view is matched by reference. The number each button passes is the one that
        // onResume maps back to that same button, so the two have to change together.
        if(v == classic) {
            Utils.changeToTheme(this, 0);
            Intent resultIntent = new Intent();
            setResult(RESULT_OK, resultIntent);
            finish();
        }else if(v == windows) {
            Utils.changeToTheme(this, 1);
            Intent resultIntent = new Intent();
            setResult(RESULT_OK, resultIntent);
            finish();
        }else if(v == normals) {
            Utils.changeToTheme(this, 2);
            Intent resultIntent = new Intent();
            setResult(RESULT_OK, resultIntent);
            finish();
        }else{
            Intent resultIntent = new Intent();
            setResult(RESULT_CANCELED, resultIntent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The theme number is read again on every resume, so the checked button follows the stored
        // value rather than the last click.
        int sTheme=  SharedPreferencesHelper.getInstance().getTheme();

        // Only 1 and 2 have their own cases. 0 and every other value check classic.
        switch (sTheme) {
            case 1:
                windows.setChecked(true);
                break;
            case 2:
                normals.setChecked(true);
                break;
            default:
                classic.setChecked(true);
                break;
        }


    }
}
