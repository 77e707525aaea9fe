/*
 * Tests FileNames. encodeId must give UTF-8 bytes as URL-safe Base64 without padding, and every
 * file name and URL must follow the active_app_id pref. The twelve values read for one region must
 * not repeat within it or collide with another region's.
 */
package files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.billing.Prefs;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileNamesTest {

    /**
     * Reads twelve names and URLs under whatever active_app_id is currently stored, so the pref
     * must be set before each call.
     */
    private static List<String> names() {
        return List.of(FileNames.getRegionFileName(), FileNames.getSettingsFileName(), FileNames.getBaseFileName(),
                FileNames.getNavigationFileName(), FileNames.getImages204FileName(), FileNames.getImages600FileName(),
                FileNames.getMapFileName(), FileNames.getOfflineFolderName(), FileNames.getGraphUrl(),
                FileNames.getPicturesUrl(), FileNames.getBigPicturesUrl(), FileNames.getFinalUrl());
    }

    @Test
    public void encodedIdIsUrlSafeUnpaddedAndDecodesBack() {
        // Plain Base64 of these bytes is "YT8+YWI=": '+' and '=' must not reach the URL.
        String id = "a?>ab";
        String encoded = FileNames.encodeId(id);
        assertEquals("YT8-YWI", encoded);
        // The URL decoder accepts the missing padding and must give back the original string.
        assertEquals(id, new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8));
    }

    @Test
    public void namesAndUrlsFollowTheActiveRegion() {
        Prefs.putStringPref("active_app_id", "demo");
        String id = FileNames.encodeId("demo");
        assertEquals("http://service.example/calls/GetInfo?id=" + id, FileNames.getRegionFileName());
        assertEquals("https://service.example/calls/GetV4?id=" + id, FileNames.getGraphUrl());
        assertEquals("https://service.example/calls/GetImg204?id=" + id, FileNames.getPicturesUrl());
        assertEquals("https://service.example/calls/GetImg600?id=" + id, FileNames.getBigPicturesUrl());
        assertEquals("https://service.example/calls/GetMapbox?id=" + id, FileNames.getFinalUrl());
        // The database is opened as <databaseName(id)>.sqlite where the download put getBaseFileName().
        assertEquals(FileNames.databaseName("demo") + ".sqlite", FileNames.getBaseFileName());
        List<String> demo = names();

        Prefs.putStringPref("active_app_id", "harbour");
        List<String> harbour = names();
        Set<String> all = new HashSet<>(demo);
        all.addAll(harbour);
        // 12 demo values plus 12 harbour values must make a set of 24, so no value repeats within
        // a region or across the two.
        assertEquals("two regions share a name", demo.size() + harbour.size(), all.size());
        assertFalse(FileNames.databaseName("demo").equals(FileNames.databaseName("harbour")));
    }
}
