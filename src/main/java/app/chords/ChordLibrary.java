/*
 * Builds two tables once per instance and combines them on each lookup: frets per chord name, and
 * a raw sound per MIDI pitch. getTabs adds each string's open pitch to the chord's fret and looks
 * up the sum, so the sound table must cover every sum a chord can produce.
 */
package app.chords;

import android.content.Context;

import com.suyanapps.guitar.R;

import java.util.HashMap;

/**
 * The sounds of each chord on the six strings. getTabs(name) gives six raw sound ids, index 0 the
 * 6th (lowest) string up to index 5 the 1st string. Each string sounds its open pitch plus the fret
 * of the chord's usual voicing in standard tuning; where that voicing mutes a string, the string
 * plays a chord tone instead.
 */
public class ChordLibrary {

    /** Open strings E2 A2 D3 G3 B3 E4 as MIDI note numbers, 6th string first. */
    private static final int[] OPEN_PITCHES = {40, 45, 50, 55, 59, 64};

    /**
     * Six frets per chord, 6th string first, in the same order as OPEN_PITCHES.
     */
    private final HashMap<String, int[]> frets = new HashMap<>();
    private final HashMap<Integer, Integer> sounds = new HashMap<>();

    public ChordLibrary(Context context) {
        // All zeros gives the six open strings, which are also used for any unknown name.
        frets.put("Default", new int[]{0, 0, 0, 0, 0, 0});
        // For example, C gives 40+0 E2, 45+3 C3, 50+2 E3, 55+0 G3, 59+1 C4 and 64+0 E4.
        frets.put("C", new int[]{0, 3, 2, 0, 1, 0});
        // C# holds its barre at fret 4 on the 6th string too, so the low string sounds G#2, the
        // chord's fifth.
        frets.put("C#", new int[]{4, 4, 6, 6, 6, 4});
        frets.put("Cm", new int[]{3, 3, 5, 5, 4, 3});
        frets.put("C#m", new int[]{4, 4, 6, 6, 5, 4});
        frets.put("D", new int[]{2, 0, 0, 2, 3, 2});
        frets.put("D#", new int[]{6, 6, 8, 8, 8, 6});
        frets.put("Dm", new int[]{1, 0, 0, 2, 3, 1});
        frets.put("D#m", new int[]{6, 6, 8, 8, 7, 6});
        frets.put("E", new int[]{0, 2, 2, 1, 0, 0});
        frets.put("Em", new int[]{0, 2, 2, 0, 0, 0});
        frets.put("F", new int[]{1, 3, 3, 2, 1, 1});
        frets.put("F#", new int[]{2, 4, 4, 3, 2, 2});
        frets.put("Fm", new int[]{1, 3, 3, 1, 1, 1});
        frets.put("F#m", new int[]{2, 4, 4, 2, 2, 2});
        frets.put("G", new int[]{3, 2, 0, 0, 0, 3});
        frets.put("G#", new int[]{4, 6, 6, 5, 4, 4});
        frets.put("Gm", new int[]{3, 5, 5, 3, 3, 3});
        frets.put("G#m", new int[]{4, 6, 6, 4, 4, 4});
        frets.put("A", new int[]{0, 0, 2, 2, 2, 0});
        frets.put("A#", new int[]{1, 1, 3, 3, 3, 1});
        frets.put("Am", new int[]{0, 0, 2, 2, 1, 0});
        frets.put("A#m", new int[]{1, 1, 3, 3, 2, 1});
        frets.put("B", new int[]{2, 2, 4, 4, 4, 2});
        frets.put("Bm", new int[]{2, 2, 4, 4, 3, 2});

        // Keys run from 40 upward; a sum with no entry has no sound.
        sounds.put(40, R.raw.note_e2);
        sounds.put(41, R.raw.note_f2);
        sounds.put(42, R.raw.note_fs2);
        sounds.put(43, R.raw.note_g2);
        sounds.put(44, R.raw.note_gs2);
        sounds.put(45, R.raw.note_a2);
        sounds.put(46, R.raw.note_as2);
        sounds.put(47, R.raw.note_b2);
        sounds.put(48, R.raw.note_c3);
        sounds.put(49, R.raw.note_cs3);
        sounds.put(50, R.raw.note_d3);
        sounds.put(51, R.raw.note_ds3);
        sounds.put(52, R.raw.note_e3);
        sounds.put(53, R.raw.note_f3);
        sounds.put(54, R.raw.note_fs3);
        sounds.put(55, R.raw.note_g3);
        sounds.put(56, R.raw.note_gs3);
        sounds.put(57, R.raw.note_a3);
        sounds.put(58, R.raw.note_as3);
        sounds.put(59, R.raw.note_b3);
        sounds.put(60, R.raw.note_c4);
        sounds.put(61, R.raw.note_cs4);
        sounds.put(62, R.raw.note_d4);
        sounds.put(63, R.raw.note_ds4);
        sounds.put(64, R.raw.note_e4);
        sounds.put(65, R.raw.note_f4);
        sounds.put(66, R.raw.note_fs4);
        sounds.put(67, R.raw.note_g4);
        sounds.put(68, R.raw.note_gs4);
        sounds.put(70, R.raw.note_as4);
    }

    public int[] getTabs(String name) {
        // Names are matched exactly, case included.
        int[] chordFrets = frets.containsKey(name) ? frets.get(name) : frets.get("Default");
        int[] tabs = new int[6];
        for (int i = 0; i < 6; i++) {
            // For example, Am gives 40 E2, 45 A2, 52 E3, 57 A3, 60 C4 and 64 E4. A sum with no
            // entry makes the unboxing throw NullPointerException.
            tabs[i] = sounds.get(OPEN_PITCHES[i] + chordFrets[i]);
        }
        // A new array is made on each call, so callers may change it.
        return tabs;
    }
}
