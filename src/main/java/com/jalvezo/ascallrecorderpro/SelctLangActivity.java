/*
 * Lets the user pick an interface language from a screen of radio buttons, then reports back to
 * the activity that started it. onCreate binds every button and makes the activity their click
 * listener. onClick turns the clicked button into a language code and hands it to setLocale, which
 * stores the code under the preference key "LANGUAGE_ID", applies it to this activity's resources,
 * sets RESULT_OK and finishes. onResume reads the same key back and checks the matching button, so
 * the code strings in onClick and in onResume have to stay in step. onCreate has to run first,
 * since both other methods use the button fields it assigns.
 */
package com.jalvezo.ascallrecorderpro;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;

import java.util.Locale;

public class SelctLangActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * One radio button per selectable language, each null until onCreate assigns it. The suffix of
     * every field equals the code its click stores, except btn_gj, which stores "gu".
     */
    RadioButton btn_en, btn_gj, btn_fr, btn_hi, btn_de, btn_es, btn_pt, btn_ja, btn_ko, btn_ru, btn_cn, btn_nl, btn_it, btn_sv, btn_pl, btn_tr, btn_th, btn_sk
    , btn_nb, btn_lt, btn_id, btn_lv, btn_hu, btn_el, btn_fi, btn_et, btn_da, btn_cs, btn_ca, btn_ro, btn_bg, btn_fil, btn_sr, btn_uk, btn_fa, btn_ar, btn_sl
    , btn_af, btn_ur, btn_cy, btn_ms, btn_to, btn_hr, btn_ig, btn_vi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, because each lookup
        // searches this content view. An id missing from it would return null, and the
        // setOnClickListener call beside it would then throw NullPointerException.
        setContentView(R.layout.activity_selct_lang);
        setTitle(getString(R.string.select_lang));

        // Every button gets this activity as its listener, so all clicks arrive in the single
        // onClick below, which tells the buttons apart by identity.
        btn_en = (RadioButton) findViewById(R.id.btn_en);
        btn_en.setOnClickListener(this);

        btn_gj = (RadioButton) findViewById(R.id.btn_gj);
        btn_gj.setOnClickListener(this);

        btn_hi = (RadioButton) findViewById(R.id.btn_hi);
        btn_hi.setOnClickListener(this);

        btn_fr = (RadioButton) findViewById(R.id.btn_fr);
        btn_fr.setOnClickListener(this);

        btn_de = (RadioButton) findViewById(R.id.btn_de);
        btn_de.setOnClickListener(this);

        btn_es = (RadioButton) findViewById(R.id.btn_es);
        btn_es.setOnClickListener(this);

        btn_pt = (RadioButton) findViewById(R.id.btn_pt);
        btn_pt.setOnClickListener(this);

        btn_ja = (RadioButton) findViewById(R.id.btn_ja);
        btn_ja.setOnClickListener(this);

        btn_ko = (RadioButton) findViewById(R.id.btn_ko);
        btn_ko.setOnClickListener(this);

        btn_ru = (RadioButton) findViewById(R.id.btn_ru);
        btn_ru.setOnClickListener(this);

        btn_cn = (RadioButton) findViewById(R.id.btn_cn);
        btn_cn.setOnClickListener(this);

        btn_nl = (RadioButton) findViewById(R.id.btn_nl);
        btn_nl.setOnClickListener(this);

        btn_it = (RadioButton) findViewById(R.id.btn_it);
        btn_it.setOnClickListener(this);

        btn_sv = (RadioButton) findViewById(R.id.btn_sv);
        btn_sv.setOnClickListener(this);

        btn_pl = (RadioButton) findViewById(R.id.btn_pl);
        btn_pl.setOnClickListener(this);

        btn_tr = (RadioButton) findViewById(R.id.btn_tr);
        btn_tr.setOnClickListener(this);

        btn_th = (RadioButton) findViewById(R.id.btn_th);
        btn_th.setOnClickListener(this);

        btn_vi = (RadioButton) findViewById(R.id.btn_vi);
        btn_vi.setOnClickListener(this);

        btn_sk = (RadioButton) findViewById(R.id.btn_sk);
        btn_sk.setOnClickListener(this);

        btn_nb = (RadioButton) findViewById(R.id.btn_nb);
        btn_nb.setOnClickListener(this);

        btn_lt = (RadioButton) findViewById(R.id.btn_lt);
        btn_lt.setOnClickListener(this);

        btn_id = (RadioButton) findViewById(R.id.btn_id);
        btn_id.setOnClickListener(this);

        btn_lv = (RadioButton) findViewById(R.id.btn_lv);
        btn_lv.setOnClickListener(this);

        btn_hu = (RadioButton) findViewById(R.id.btn_hu);
        btn_hu.setOnClickListener(this);

        btn_el = (RadioButton) findViewById(R.id.btn_el);
        btn_el.setOnClickListener(this);

        btn_fi = (RadioButton) findViewById(R.id.btn_fi);
        btn_fi.setOnClickListener(this);

        btn_et = (RadioButton) findViewById(R.id.btn_et);
        btn_et.setOnClickListener(this);

        btn_da = (RadioButton) findViewById(R.id.btn_da);
        btn_da.setOnClickListener(this);

        btn_cs = (RadioButton) findViewById(R.id.btn_cs);
        btn_cs.setOnClickListener(this);

        btn_ca = (RadioButton) findViewById(R.id.btn_ca);
        btn_ca.setOnClickListener(this);

        btn_ro = (RadioButton) findViewById(R.id.btn_ro);
        btn_ro.setOnClickListener(this);

        btn_bg = (RadioButton) findViewById(R.id.btn_bg);
        btn_bg.setOnClickListener(this);

        btn_fil = (RadioButton) findViewById(R.id.btn_fil);
        btn_fil.setOnClickListener(this);

        btn_sr = (RadioButton) findViewById(R.id.btn_sr);
        btn_sr.setOnClickListener(this);

        btn_uk = (RadioButton) findViewById(R.id.btn_uk);
        btn_uk.setOnClickListener(this);

        btn_fa = (RadioButton) findViewById(R.id.btn_fa);
        btn_fa.setOnClickListener(this);

        btn_ar = (RadioButton) findViewById(R.id.btn_ar);
        btn_ar.setOnClickListener(this);

        btn_sl = (RadioButton) findViewById(R.id.btn_sl);
        btn_sl.setOnClickListener(this);

        btn_af = (RadioButton) findViewById(R.id.btn_af);
        btn_af.setOnClickListener(this);

        btn_ur = (RadioButton) findViewById(R.id.btn_ur);
        btn_ur.setOnClickListener(this);

        btn_cy = (RadioButton) findViewById(R.id.btn_cy);
        btn_cy.setOnClickListener(this);

        btn_ms = (RadioButton) findViewById(R.id.btn_ms);
        btn_ms.setOnClickListener(this);

        btn_to = (RadioButton) findViewById(R.id.btn_to);
        btn_to.setOnClickListener(this);

        btn_hr = (RadioButton) findViewById(R.id.btn_hr);
        btn_hr.setOnClickListener(this);

        btn_ig = (RadioButton) findViewById(R.id.btn_ig);
        btn_ig.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {

        // The clicked view is compared by reference with each field in turn, and the first match
        // picks the code passed to setLocale, so at most one branch runs per click. The branch
        // order differs from the field order, which is harmless because each field appears in
        // exactly one branch.
        if(v == btn_en) {
            setLocale("en");
        }else if(v == btn_gj) {
            // The code stored here is "gu", not the field suffix, and the "gu" case in onResume
            // maps it back to btn_gj. Changing one without the other would leave English checked
            // on the next resume.
            setLocale("gu");
        }else if(v == btn_hi) {
            setLocale("hi");
        }else if(v == btn_de) {
            setLocale("de");
        }else if(v == btn_fr) {
            setLocale("fr");
        }else if(v == btn_es) {
            setLocale("es");
        }else if(v == btn_pt) {
            setLocale("pt");
        }else if(v == btn_ja) {
            setLocale("ja");
        }else if(v == btn_ko) {
            setLocale("ko");
        }else if(v == btn_ru) {
            setLocale("ru");
        }else if(v == btn_cn) {
            setLocale("cn");
        }else if(v == btn_nl) {
            setLocale("nl");
        }else if(v == btn_it) {
            setLocale("it");
        }else if(v == btn_sv) {
            setLocale("sv");
        }else if(v == btn_pl) {
            setLocale("pl");
        }else if(v == btn_tr) {
            setLocale("tr");
        }else if(v == btn_vi) {
            setLocale("vi");
        }else if(v == btn_th) {
            setLocale("th");
        }else if(v == btn_sk) {
            setLocale("sk");
        }else if(v == btn_nb) {
            setLocale("nb");
        }else if(v == btn_lt) {
            setLocale("lt");
        }else if(v == btn_id) {
            setLocale("id");
        }else if(v == btn_lv) {
            setLocale("lv");
        }else if(v == btn_hu) {
            setLocale("hu");
        }else if(v == btn_el) {
            setLocale("el");
        }else if(v == btn_fi) {
            setLocale("fi");
        }else if(v == btn_et) {
            setLocale("et");
        }else if(v == btn_da) {
            setLocale("da");
        }else if(v == btn_cs) {
            setLocale("cs");
        }else if(v == btn_ca) {
            setLocale("ca");
        }else if(v == btn_ro) {
            setLocale("ro");
        }else if(v == btn_bg) {
            setLocale("bg");
        }else if(v == btn_fil) {
            setLocale("fil");
        }else if(v == btn_sr) {
            setLocale("sr");
        }else if(v == btn_uk) {
            setLocale("uk");
        }else if(v == btn_fa) {
            setLocale("fa");
        }else if(v == btn_ar) {
            setLocale("ar");
        }else if(v == btn_sl) {
            setLocale("sl");
        }else if(v == btn_af) {
            setLocale("af");
        }else if(v == btn_ur) {
            setLocale("ur");
        }else if(v == btn_cy) {
            setLocale("cy");
        }else if(v == btn_ms) {
            setLocale("ms");
        }else if(v == btn_to) {
            setLocale("to");
        }else if(v == btn_hr) {
            setLocale("hr");
        }else if(v == btn_ig) {
            setLocale("ig");
        }else{
            // Reached only for a view matched by none of the branches above. The caller sees a
            // cancel and nothing is stored.
            Intent resultIntent = new Intent();
            setResult(RESULT_CANCELED, resultIntent);
            finish();
        }
    }

    /**
     * Takes the code exactly as given, persists it, switches this activity's resources to a Locale
     * built from it, and closes with RESULT_OK. Nothing checks the code against the button list,
     * so onResume can only recognise a code if it has a case for it.
     */
    public void setLocale(String lang) {

        // The choice is persisted before the locale is applied, and onResume in this class reads
        // back this same key.
        SharedPreferencesHelper.getInstance().setString("LANGUAGE_ID", lang);
        // The code is used as a language alone, with no country or variant part. Example: "pt"
        // gives a Locale whose language is "pt" and whose country is not set.
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // The current Configuration is edited in place and then passed back with the existing
        // display metrics, so only the locale changes. Resource lookups made through res after
        // this resolve against the new locale.
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        // The result Intent carries no extras, so the caller learns only that a language was
        // picked. The code itself is kept only in the "LANGUAGE_ID" preference.
        Intent resultIntent = new Intent();
        setResult(RESULT_OK, resultIntent);
        // The screen closes on every pick, including a click on the language that is already
        // checked, which stores and applies the same code again.
        finish();
    }

    @Override
    protected void onResume() {
        // This runs on every return to the foreground, so the checked button is taken from the
        // stored preference each time, not from whatever state the views last held.
        super.onResume();

        // "en" is passed as the fallback value, which matches the English choice made by the
        // default branch below.
        String lang_id = SharedPreferencesHelper.getInstance().getString("LANGUAGE_ID", "en");

        // A String switch compares values with equals, so each label has to match the exact code
        // onClick stores, including letter case. Example: "gu" checks btn_gj, but "GU" falls
        // through to default.
        switch (lang_id) {
            case "en":
                btn_en.setChecked(true);
                break;
            case "gu":
                btn_gj.setChecked(true);
                break;
            case "hi":
                btn_hi.setChecked(true);
                break;
            case "fr":
                btn_fr.setChecked(true);
                break;
            case "de":
                btn_de.setChecked(true);
                break;
            case "es":
                btn_es.setChecked(true);
                break;
            case "pt":
                btn_pt.setChecked(true);
                break;
            case "ja":
                btn_ja.setChecked(true);
                break;
            case "ru":
                btn_ru.setChecked(true);
                break;
            case "nl":
                btn_nl.setChecked(true);
                break;
            case "it":
                btn_it.setChecked(true);
                break;
            case "sv":
                btn_sv.setChecked(true);
                break;
            case "pl":
                btn_pl.setChecked(true);
                break;
            case "tr":
                btn_tr.setChecked(true);
                break;
            case "vi":
                btn_vi.setChecked(true);
                break;
            case "th":
                btn_th.setChecked(true);
                break;
            case "sk":
                btn_sk.setChecked(true);
                break;
            case "nb":
                btn_nb.setChecked(true);
                break;
            case "lt":
                btn_lt.setChecked(true);
                break;
            case "id":
                btn_id.setChecked(true);
                break;
            case "lv":
                btn_lv.setChecked(true);
                break;
            case "hu":
                btn_hu.setChecked(true);
                break;
            case "el":
                btn_el.setChecked(true);
                break;
            case "fi":
                btn_fi.setChecked(true);
                break;
            case "et":
                btn_et.setChecked(true);
                break;
            case "da":
                btn_da.setChecked(true);
                break;
            case "cs":
                btn_cs.setChecked(true);
                break;
            case "ca":
                btn_ca.setChecked(true);
                break;
            case "ro":
                btn_ro.setChecked(true);
                break;
            case "bg":
                btn_bg.setChecked(true);
                break;
            case "fil":
                btn_fil.setChecked(true);
                break;
            case "sr":
                btn_sr.setChecked(true);
                break;
            case "uk":
                btn_uk.setChecked(true);
                break;
            case "fa":
                btn_fa.setChecked(true);
                break;
            case "ar":
                btn_ar.setChecked(true);
                break;
            case "sl":
                btn_sl.setChecked(true);
                break;
            case "af":
                btn_af.setChecked(true);
                break;
            // "ko" and "cn" appear later here than in onClick. Case order has no effect, because
            // String case labels must be distinct and only one of them can match.
            case "ko":
                btn_ko.setChecked(true);
                break;
            case "cn":
                btn_cn.setChecked(true);
                break;
            case "ur":
                btn_ur.setChecked(true);
                break;
            case "cy":
                btn_cy.setChecked(true);
                break;
            case "ms":
                btn_ms.setChecked(true);
                break;
            case "to":
                btn_to.setChecked(true);
                break;
            case "hr":
                btn_hr.setChecked(true);
                break;
            case "ig":
                btn_ig.setChecked(true);
                break;
            // Reached only for a stored code that no button stores. English is then shown as
            // checked, but the stored value is left as it is.
            default:
                btn_en.setChecked(true);
                break;
        }


    }
}
