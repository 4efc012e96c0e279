/*
 * Checks ChordLibrary against the chord names GuitarActivity offers. Each name must give six
 * sounds that are not all open strings, and every sound's pitch class must belong to the chord's
 * triad. Pitch classes are read back from the raw resource names.
 */
package app.chords;

import android.content.res.Resources;

import com.suyanapps.guitar.R;
import com.telrevan.www.guitar.GuitarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ChordLibraryTest {

    private static final List<String> PITCH_CLASSES =
            Arrays.asList("c", "cs", "d", "ds", "e", "f", "fs", "g", "gs", "a", "as", "b");

    /** Pitch class of a sound named note_<pitch><octave>, e.g. note_fs3 -> 6. */
    private static int pitchClass(Resources res, int soundId) {
        String name = res.getResourceEntryName(soundId);
        assertTrue(name, name.startsWith("note_"));
        // Drops the "note_" prefix and one octave digit: note_fs3 gives "fs", index 6. A name
        // outside the list gives -1, which no triad contains.
        return PITCH_CLASSES.indexOf(name.substring(5, name.length() - 1));
    }

    // Every chord the picker offers sounds six notes of that chord, and not the open strings.
    @Test
    public void everyChordSoundsItsOwnNotesOnSixStrings() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        ChordLibrary library = new ChordLibrary(RuntimeEnvironment.getApplication());
        int[] open = library.getTabs("Default");
        assertEquals(6, open.length);
        assertEquals(R.raw.note_e2, open[0]);
        assertEquals(R.raw.note_e4, open[5]);

        // The activity is only built, not created, so the table must already exist at
        // construction.
        String[][] table = Robolectric.buildActivity(GuitarActivity.class).get().chordTable;
        for (String[] row : table) {
            for (String chord : row) {
                int[] tabs = library.getTabs(chord);
                assertEquals(chord, 6, tabs.length);
                assertFalse(chord, Arrays.equals(open, tabs));
                // The root comes from the first letter, raised by a #: "C#m" gives "cs", which is
                // 1.
                int root = PITCH_CLASSES.indexOf(chord.substring(0, 1).toLowerCase()
                        + (chord.contains("#") ? "s" : ""));
                int third = chord.endsWith("m") ? 3 : 4;
                // For example, C#m: root 1, minor third 4, fifth 8.
                List<Integer> tones = Arrays.asList(root, (root + third) % 12, (root + 7) % 12);
                for (int id : tabs) {
                    assertTrue(chord, tones.contains(pitchClass(res, id)));
                }
            }
        }
    }
}
