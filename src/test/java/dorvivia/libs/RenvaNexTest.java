/*
 * Tests RenvaNex's language handling: it is seeded from the "language" default preference, changed
 * by setDefaultLanguage, and used to look up labels by name with a fallback.
 */
package dorvivia.libs;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorvivia.app.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenvaNexTest {

    @Test
    public void storedLanguageSetGetAndStringsByName() {
        Main main = Robolectric.buildActivity(Main.class).create().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // commit writes synchronously, so Init below reads "es".
        prefs.edit().putString("language", "es").commit();

        RenvaNex.Init();
        assertEquals("es", RenvaNex.getDefaultLanguage());
        assertEquals("Sí", RenvaNex.getStringLanguage("lblyes", "?"));

        RenvaNex.setDefaultLanguage("en_US");
        // "en_US" is stored as "en": the part after the language code is dropped before saving.
        assertEquals("en", prefs.getString("language", null));
        assertEquals("en", RenvaNex.getDefaultLanguage());
        assertEquals("Yes", RenvaNex.getStringLanguage("lblyes", "?"));
        // An unknown label returns the caller's fallback.
        assertEquals("?", RenvaNex.getStringLanguage("lblnosuchlabel", "?"));
    }
}
