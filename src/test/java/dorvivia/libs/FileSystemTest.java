/*
 * Tests FileSystem's static helpers with a created Main activity: asset listing by folder, and a
 * save followed by a read.
 */
package dorvivia.libs;

import static org.junit.Assert.assertEquals;

import com.dorvivia.app.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileSystemTest {

    @Test
    public void assetNamesThenSaveAndRead() {
        Robolectric.buildActivity(Main.class).create();

        // "images" is a folder of the framework's own assets, which every app's AssetManager lists.
        assertEquals("android-logo-mask.png#android-logo-shine.png#clock_font.png#progress_font.png",
                FileSystem.GetFileNamesInDir("images"));
        // A folder that does not exist gives the empty string rather than null; names are
        // otherwise joined with '#'.
        assertEquals("", FileSystem.GetFileNamesInDir("no-such-folder"));

        FileSystem.SaveFile("progress.sav", "level=12;coins=340");
        assertEquals("level=12;coins=340", FileSystem.ReadFile("progress.sav"));
        // A file that was never saved also reads back as the empty string.
        assertEquals("", FileSystem.ReadFile("missing.sav"));
    }
}
