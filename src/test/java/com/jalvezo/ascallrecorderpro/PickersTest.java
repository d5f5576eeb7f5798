/*
 * Robolectric tests of the theme and language pickers. Each pick must return RESULT_OK, finish the
 * picker, and show as checked when the picker is reopened. The picked theme must also be the one
 * the cloud and Dropbox screens apply. Each picked language code, stored under LANGUAGE_ID, must
 * match the locale of the picker's resources.
 */
package com.jalvezo.ascallrecorderpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    private static void assertPickedAndClosed(Activity picker) {
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickedThemeIsCheckedOnReopenAndThemesTheCloudScreens() {
        SelctThemeActivity picker = Robolectric.buildActivity(SelctThemeActivity.class).setup().get();
        // With nothing stored, classic is checked, which matches getTheme's default of 0.
        assertTrue(picker.classic.isChecked());
        picker.windows.performClick();
        assertPickedAndClosed(picker);

        assertTrue(Robolectric.buildActivity(SelctThemeActivity.class).setup().get().windows.isChecked());
        // callGetThemeResId returns the theme the screen set in onCreate, so WindowsTheme shows
        // that Utils.onActivityCreateSetTheme read the stored value 1.
        assertEquals(R.style.WindowsTheme, (int) shadowOf(Robolectric.buildActivity(CloudActivity.class).setup().get()).callGetThemeResId());
        assertEquals(R.style.WindowsTheme, (int) shadowOf(Robolectric.buildActivity(DropboxActivity.class).setup().get()).callGetThemeResId());
    }

    @Test
    public void everyPickedLanguageSetsTheLocaleAndIsCheckedOnReopen() {
        SelctLangActivity first = Robolectric.buildActivity(SelctLangActivity.class).setup().get();
        assertTrue(first.btn_en.isChecked());
        // Every child in the English button's group is treated as a language button, so adding a
        // button to that group extends this test.
        ViewGroup group = (ViewGroup) first.btn_en.getParent();
        for (int i = 0; i < group.getChildCount(); i++) {
            int id = group.getChildAt(i).getId();
            // A new picker is built for each pick because each pick finishes its picker.
            SelctLangActivity picker = Robolectric.buildActivity(SelctLangActivity.class).setup().get();
            picker.findViewById(id).performClick();
            assertPickedAndClosed(picker);
            String code = SharedPreferencesHelper.getInstance().getString("LANGUAGE_ID", "");
            assertEquals(code, picker.getResources().getConfiguration().locale.getLanguage());

            RadioButton reopened = Robolectric.buildActivity(SelctLangActivity.class).setup().get().findViewById(id);
            assertTrue(code + " is not checked on reopen", reopened.isChecked());
        }
    }

    @Test
    public void storedCodeThatNoButtonStoresChecksEnglish() {
        // "xx" matches no button, so English is checked as the fallback.
        SharedPreferencesHelper.getInstance().setString("LANGUAGE_ID", "xx");
        assertTrue(Robolectric.buildActivity(SelctLangActivity.class).setup().get().btn_en.isChecked());
    }
}
