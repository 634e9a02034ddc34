/*
 * Shows a searchable list of place types and hands the user's pick back to the calling activity as
 * a serialized PlaceType under the result key "placeType". onCreate reads an optional PLACE_TYPE
 * extra and the last chosen type from default shared preferences, then labels and checks a radio
 * button from them. It also fills a filtering adapter from a fixed key/label table. Typing filters
 * the list, and tapping a row stores that row as the last searched type before returning it.
 * getType returns the typed text, and invokeSearch returns the radio choice; each path ends with
 * setResult(RESULT_OK) and finish.
 */
package com.torreren.sgbusstops;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torreren.sgbusstops.service.SimpleFilterablePlaceTypeServiceAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity {

    /**
     * Full, unfiltered list backing the adapter, built once in onCreate from the key/label table.
     */
    private List<PlaceType> placeTypes;
    SimpleFilterablePlaceTypeServiceAdapter<PlaceType> arrayAdapter;
    /**
     * Type requested by the caller, or "bus" when none is given; it is only used to choose which
     * radio button starts checked.
     */
    String placeType;
    /**
     * Key of the last tapped row, loaded from preferences and overwritten on each row click;
     * invokeSearch returns it when the last-searched radio is checked.
     */
    String lastPlaceType;
    /**
     * Display label paired with lastPlaceType; it is kept in step with it and saved under
     * LAST_PLACE_KEYWORD.
     */
    String lastPlaceTypeKeyword;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Kept so the anonymous click listener can reach the default shared preferences.
        context = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Optional predefined place type passed by the caller
            placeType = (String)extras.getSerializable("PLACE_TYPE");
        }
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // These defaults apply until a row has been tapped and saved at least once.
        lastPlaceType = sharedPref.getString("LAST_PLACE_TYPE", "atm");
        lastPlaceTypeKeyword = sharedPref.getString("LAST_PLACE_KEYWORD", "ATM");

        RadioButton radio = findViewById(R.id.radioLastSearched);
        if (radio != null) {
            // The radio shows the human-readable label, not the key.
            radio.setText(lastPlaceTypeKeyword);
        }

        if (placeType == null) {
            placeType = "bus";
        }
        // Check the corresponding radio button
        RadioGroup group = findViewById(R.id.searchRadioGroup);
        if (placeType != null) {
            // The match ignores case, so "bus_station" or "Bus" selects the bus radio. The else
            // branch lowercases only placeType, so an extra of "ATM" matches the default "atm". If
            // neither matches, the group keeps whatever the layout checks.
            if (placeType.toLowerCase().contains("bus")) {
                group.check(R.id.radioBusstation);
            } else if (placeType.toLowerCase().contains(lastPlaceType)) {
                group.check(R.id.radioLastSearched);
            }
        }

        placeTypes = new ArrayList<>();
        ListView lv = findViewById(R.id.placeTypeListview);
        lv.setTextFilterEnabled(true);
        lv.setFastScrollEnabled(true);

        // Each row is {key, label}; PlaceType takes the key first, and the row order here is the
        // order shown in the list.
        String[][] arr=
                {{"accounting","Accounting"}, { "airport", "Airport" }, { "amusement_park", "Amusement park" }, { "aquarium", "Aquarium" }, { "art_gallery", "Art gallery" }, { "atm", "Atm" }, { "bakery", "Bakery" },
                { "bank", "Bank" }, { "bar", "Bar" }, { "beauty_salon", "Beauty salon" }, { "bicycle_store", "Bicycle store" }, { "book_store", "Book store" }, { "bowling_alley", "Bowling alley" }, { "bus_station", "Bus station" },
                { "cafe", "Cafe" }, { "campground", "Camp ground" }, { "car_dealer", "Car dealer" }, { "car_rental", "Car rental" }, { "car_repair", "Car repair" }, { "car_wash", "Car wash" },
                { "casino", "Casino" }, { "cemetery", "Cemetery" }, { "church", "Church" }, { "city_hall", "City hall" }, { "clothing_store", "Clothing store" }, { "convenience_store", "Convenience store" }, { "courthouse", "Courthouse" },
                 { "dentist", "Dentist" }, { "department_store", "Department store" }, { "doctor", "Doctor" }, { "electrician", "Electrician" }, { "electronics_store", "Electronics store" }, { "embassy", "Embassy" }, { "establishment", "Establishment" },
                { "finance", "Finance" }, { "fire_station", "Fire station" }, { "florist", "Florist" }, { "food", "Food" }, { "funeral_home", "Funeral home" }, { "furniture_store", "Furniture store" }, { "gas_station", "Gas station" }, { "general_contractor", "General contractor" },
                { "grocery_or_supermarket", "Grocery or supermarket" }, { "gym", "Gym" }, { "hair_care", "Hair care" }, { "hardware_store", "Hardware store" }, { "health", "Health" }, { "hindu_temple", "Hindu temple" },
                { "home_goods_store", "Home goods store" }, { "hospital", "Hospital" }, { "insurance_agency", "Insurance agency" }, { "jewelry_store", "Jewellery store" }, { "laundry", "Laundry" }, { "lawyer", "Lawyer" }, { "library", "Library" },
                { "liquor_store", "Liquor store" }, { "local_government_office", "Local government office" }, { "locksmith", "Locksmith" }, { "lodging", "Lodging" }, { "meal_delivery", "Meal delivery" }, { "meal_takeaway", "Meal takeaway" }, { "mosque", "Mosque" },
                 { "movie_rental", "Movie rental" }, { "movie_theater", "Movie theatre" }, { "moving_company", "Moving company" }, { "museum", "Museum" }, { "night_club", "Night club" }, { "painter", "Painter" }, { "park", "Park" }, { "parking", "Parking" },
                { "pet_store", "Pet store" }, { "pharmacy", "Pharmacy" }, { "physiotherapist", "Physiotherapist" }, { "place_of_worship", "Place of worship" }, { "plumber", "Plumber" }, { "police", "Police" }, { "post_office", "Post office" },
                { "real_estate_agency", "Real estate agency" }, { "restaurant", "Restaurant" }, { "roofing_contractor", "Roofing contractor" }, { "rv_park", "Rv_park" }, { "school", "School" }, { "shoe_store", "Shoe store" }, { "shopping_mall", "Shopping mall" },
                { "spa", "Spa" }, { "stadium", "Stadium" }, { "storage", "Storage" }, { "store", "Store" }, { "subway_station", "Subway station" }, { "synagogue", "Synagogue" }, { "taxi_stand", "Taxi stand" }, { "train_station", "Train station" },
                { "transit_station", "Transit station" }, { "travel_agency", "Travel agency" }, { "university", "University"}, { "veterinary_care", "Veterinary care" }, { "zoo", "Zoo"}};
        // Copies every table row into a PlaceType(key, label), with no filtering or sorting.
        for(int i=0; i<arr.length; i++){
            placeTypes.add(new PlaceType(arr[i][0], arr[i][1]));
        }

        arrayAdapter = new SimpleFilterablePlaceTypeServiceAdapter<PlaceType>(
                this, android.R.layout.simple_list_item_1, placeTypes);
        lv.setAdapter(arrayAdapter);

        EditText textView = findViewById(R.id.placeTypeSearchView);
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-filters on every keystroke; the list changes when the adapter's filter
                // publishes its results.
                arrayAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                ListView lv = findViewById(R.id.placeTypeListview);
                // The item is read from the ListView, not from arr, so pos indexes the currently
                // filtered rows. For example, after typing "car", position 0 is the first matching
                // row, not "accounting".
                PlaceType placeType = (PlaceType) lv.getItemAtPosition(pos);
                if (placeType != null){
                    lastPlaceType = placeType.getPlaceKey();
                    lastPlaceTypeKeyword = placeType.getPlaceValue();
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("LAST_PLACE_TYPE", lastPlaceType);
                    editor.putString("LAST_PLACE_KEYWORD", lastPlaceTypeKeyword);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the next onCreate already sees the new pair.
                    editor.apply();
                    Bundle b = new Bundle();
                    // putSerializable requires PlaceType to be Serializable. The caller must read
                    // the result with "placeType", which differs from the incoming "PLACE_TYPE"
                    // extra.
                    b.putSerializable("placeType",placeType);

                    Intent i = new Intent();
                    i.putExtras(b);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // The result is set before finish so the caller receives RESULT_OK with this
                    // intent.
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });
    }

    /**
     * Returns whatever is in the search field as a label with an empty key, without matching it
     * against the table.
     */
    public void getType(View view){
        EditText toTextView = findViewById(R.id.placeTypeSearchView);
        String placeKeyWords = toTextView.getText().toString();
        // Only the label carries the typed text; empty input is not rejected, because
        // getText().toString() yields a String rather than null.
        PlaceType placeType = new PlaceType("", placeKeyWords);
        if (placeKeyWords != null){
            Bundle b = new Bundle();
            b.putSerializable("placeType",placeType);
            Intent i = new Intent();
            i.putExtras(b);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    /**
     * Builds the result from the radio group, starting from the bus_station / "Bus station" pair.
     */
    public void invokeSearch(View view){
        RadioGroup rg = findViewById(R.id.searchRadioGroup);
        int btnID = rg.getCheckedRadioButtonId();
        String placeKeyWords = "Bus station";
        String placeType = "bus_station";
        // Any id other than the two cases, including -1 when nothing is checked, keeps the bus
        // station defaults.
        switch(btnID){

            case R.id.radioBusstation:
                // No code required, default values can be modified here if required.
                break;
            case R.id.radioLastSearched:
                // This uses the pair loaded in onCreate or updated by a row tap in this activity
                // instance.
                placeType = lastPlaceType;
                placeKeyWords = lastPlaceTypeKeyword;
                break;
        }

        // The key and label go in the same order as the table rows, so a "Bus station" result
        // carries key "bus_station".
        PlaceType place = new PlaceType(placeType, placeKeyWords);
        if (placeKeyWords != null){
            Bundle b = new Bundle();
            b.putSerializable("placeType",place);

            Intent i = new Intent();
            i.putExtras(b);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setResult(RESULT_OK, i);
            finish();
        }
    }

}
