/*
 * Tests that BXPluginHandler loads native libraries by name and that loading a plugin whose
 * library is absent fails. engineLibrary compiles an empty shared object named lib<name>.so into
 * the first directory on java.library.path, so a load by name finds a file. Only safeJNI,
 * FileSystem and SDL2 are built; RenvaNex is not.
 */
package dorvivia.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.getkeepsafe.relinker.MissingLibraryException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BXPluginHandlerTest {

    /** The engine's libraries are absent: an empty one (gcc) on java.library.path stands for each. */
    private static void engineLibrary(String name) throws Exception {
        // Only the first path entry is used; mkdirs creates it if it is absent.
        File dir = new File(System.getProperty("java.library.path").split(File.pathSeparator)[0]);
        dir.mkdirs();
        // Compiling /dev/null as C gives a library with no symbols. This needs gcc on the PATH.
        Process gcc = new ProcessBuilder("gcc", "-shared", "-fPIC", "-o",
                new File(dir, "lib" + name + ".so").getPath(), "-x", "c", "/dev/null").inheritIO().start();
        assertEquals(0, gcc.waitFor());
    }

    @Test
    public void initAndPluginsLoadTheLibrariesNamed() throws Exception {
        engineLibrary("safeJNI");
        engineLibrary("FileSystem");
        engineLibrary("SDL2");

        BXPluginHandler.Init(RuntimeEnvironment.getApplication());
        BXPluginHandler.LoadPlugin(new FileSystem());
        BXPluginHandler.LoadLibrary("SDL2");

        try {
            // No libRenvaNex.so was built, so ReLinker's MissingLibraryException is expected here.
            BXPluginHandler.LoadPlugin(new RenvaNex());
            fail("a plugin without its library loaded");
        } catch (MissingLibraryException expected) {
        }
    }
}
