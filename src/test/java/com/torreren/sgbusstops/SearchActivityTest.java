/*
 * Drives the search screen under Robolectric, each test opening a fresh activity and checking the
 * list, the checked radio or the result the screen finishes with. Helpers type text and drain
 * loopers so the adapter's background filter publishes, click rows or buttons, and read back the
 * PlaceType returned under "placeType". Some tests open the screen twice, because the
 * last-searched choice is expected to carry over to a new instance.
 */
package com.torreren.sgbusstops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each job of the search screen, started from the manifest's launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static SearchActivity open(String placeTypeExtra) throws Exception {
        // Resolves the launcher activity from the package manager rather than naming it, so the
        // test follows what the manifest launches; the cast below requires that to be
        // SearchActivity.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.torreren.sgbusstops");
        if (placeTypeExtra != null) {
            intent.putExtra("PLACE_TYPE", placeTypeExtra);
        }
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (SearchActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int checkedRadio(Activity a) {
        return ((RadioGroup) a.findViewById(R.id.searchRadioGroup)).getCheckedRadioButtonId();
    }

    /** Types into the search field and lets the list's background filter publish. */
    private static void type(Activity a, String typed) {
        ((EditText) a.findViewById(R.id.placeTypeSearchView)).setText(typed);
        // The filter computes on a background looper and posts its result to the main one, so
        // background loopers are idled first and the main looper last; the other order would leave
        // the list unfiltered.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> shownLabels(Activity a) {
        ListView list = a.findViewById(R.id.placeTypeListview);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Reads through the ListView, so count and items are the adapter's shown rows, not the
            // full list.
            labels.add(((PlaceType) list.getItemAtPosition(i)).getPlaceValue());
        }
        return labels;
    }

    private static void pickRow(Activity a, int position) {
        shadowOf((ListView) a.findViewById(R.id.placeTypeListview)).performItemClick(position);
    }

    private static void assertResult(Activity a, String key, String value) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        PlaceType place = (PlaceType) shadowOf(a).getResultIntent().getSerializableExtra("placeType");
        assertEquals(key, place.getPlaceKey());
        assertEquals(value, place.getPlaceValue());
    }

    @Test
    public void opensWithAllPlaceTypesAndBusStationChecked() throws Exception {
        SearchActivity a = open(null);
        ListView list = a.findViewById(R.id.placeTypeListview);
        // 97 is the size of the unfiltered list; the first row shows key and label in separate
        // text views.
        assertEquals(97, list.getCount());
        assertEquals("accounting", ((TextView) list.getChildAt(0).findViewById(R.id.placekey)).getText().toString());
        assertEquals("Accounting", ((TextView) list.getChildAt(0).findViewById(R.id.placeValue)).getText().toString());
        assertEquals("Zoo", shownLabels(a).get(96));
        assertEquals(R.id.radioBusstation, checkedRadio(a));
        assertEquals("ATM", text(a, R.id.radioLastSearched));
        // Drawing the window into an off-screen bitmap only checks that rendering does not throw.
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void typingKeepsLabelsContainingTheTrimmedTextIgnoringCase() throws Exception {
        SearchActivity a = open(null);
        // Spaces are trimmed and case ignored, so " Bus " keeps only Bus station.
        type(a, " Bus ");
        assertEquals(Arrays.asList("Bus station"), shownLabels(a));
        type(a, "STORE");
        assertEquals(14, shownLabels(a).size());
        type(a, "car");
        // Matching is by substring, so "car" also keeps Hair care and Veterinary care, in list
        // order.
        assertEquals(Arrays.asList("Car dealer", "Car rental", "Car repair", "Car wash", "Hair care",
                "Veterinary care"), shownLabels(a));
    }

    @Test
    public void filterWithNoMatchIsEmptyAndClearingShowsAllAgain() throws Exception {
        SearchActivity a = open(null);
        type(a, "nowhere");
        assertEquals(0, shownLabels(a).size());
        // Empty text brings back all 97, because filtering restarts from the full list.
        type(a, "");
        assertEquals(97, shownLabels(a).size());
    }

    @Test
    public void pickingAFilteredRowReturnsItAndOffersItAsLastSearched() throws Exception {
        SearchActivity a = open(null);
        type(a, "car");
        // Position 2 of the six filtered rows is Car repair, not the third row of the full list.
        pickRow(a, 2);
        assertResult(a, "car_repair", "Car repair");
        // A fresh screen labels the last-searched radio with the place just picked.
        assertEquals("Car repair", text(open(null), R.id.radioLastSearched));
    }

    @Test
    public void searchButtonReturnsTheTypedKeywords() throws Exception {
        SearchActivity a = open(null);
        ((EditText) a.findViewById(R.id.placeTypeSearchView)).setText("chicken rice");
        a.findViewById(R.id.searchKeywordsButton).performClick();
        // Keywords come back with an empty key and the typed text as label.
        assertResult(a, "", "chicken rice");
    }

    @Test
    public void goButtonReturnsTheCheckedRadiosPlace() throws Exception {
        SearchActivity a = open(null);
        a.findViewById(R.id.searchPlaceButton).performClick();
        assertResult(a, "bus_station", "Bus station");

        a = open(null);
        // With nothing picked in this test, the last-searched radio stands for ATM.
        a.findViewById(R.id.radioLastSearched).performClick();
        a.findViewById(R.id.searchPlaceButton).performClick();
        assertResult(a, "atm", "ATM");
    }

    @Test
    public void callersPlaceTypePreselectsTheMatchingRadio() throws Exception {
        // The uppercase extra BUS_STATION still checks the bus station radio.
        assertEquals(R.id.radioBusstation, checkedRadio(open("BUS_STATION")));

        SearchActivity a = open(null);
        type(a, "museum");
        pickRow(a, 0);
        // Once museum is picked it becomes the last-searched place, so passing museum checks that
        // radio.
        assertEquals(R.id.radioLastSearched, checkedRadio(open("museum")));

        a = open("restaurant");
        // An extra matching neither radio leaves none checked (-1), yet Go still returns the bus
        // station.
        assertEquals(-1, checkedRadio(a));
        a.findViewById(R.id.searchPlaceButton).performClick();
        assertResult(a, "bus_station", "Bus station");
    }
}
