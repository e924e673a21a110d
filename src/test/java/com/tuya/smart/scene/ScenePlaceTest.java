/*
 * Checks how the city of a weather condition is chosen. newWeatherCondition puts two cities into
 * the cloud, walks from the scene tab through scene creation and the condition subjects to the
 * weather page, and keeps the creation screen in create. One test runs with no location, so both
 * the weather page and the place page raise the permission toast, and then picks a city by hand.
 * The other simulates a location near one city and expects that city on both pages.
 */
package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.syteno.cloud.SceneApis;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.scene.base.activity.ConditionCreateListActivity;
import com.tuya.smart.scene.base.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.base.activity.PlaceChooseActivity;
import com.tuya.smart.scene.base.activity.SceneCreateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The city of a weather condition: a new one gets the city nearest to where the phone is, the place
 * picker offers that city and the country's cities, and the chosen one becomes the condition's
 * place; with no location known the user is asked to allow it, on both pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenePlaceTest {
    @Rule
    public CloudRule cloud = new CloudRule();
    private final SceneTesting app = new SceneTesting(cloud);
    /**
     * Kept from newWeatherCondition so a test can read the scene's condition list after the
     * weather page has closed.
     */
    private SceneCreateActivity create;

    /** A new weather condition of a new scene, on the cities of two places. */
    private ConditionOperateListActivity newWeatherCondition() {
        // Two cities of the country us with ids 1 and 2. Portland at (45.5, -122.7) is the nearer
        // one to the location simulated in the second test.
        cloud.area(SceneApis.class).putCity("us", 1, "Springfield", "Illinois", 39.8, -89.6);
        cloud.area(SceneApis.class).putCity("us", 2, "Portland", "Oregon", 45.5, -122.7);
        WhiteHomeActivity home = app.openSceneTab();
        SceneTesting.addScene(home);
        create = app.next(SceneCreateActivity.class);
        create.findViewById(R.id.fl_add_condition).performClick();
        ConditionCreateListActivity subjects = app.next(ConditionCreateListActivity.class);
        // The subjects are loaded from the cloud; the wait is for all three rows before row 2 is
        // tapped.
        cloud.waitFor(() -> ((ListView) subjects.findViewById(R.id.lv_func_list)).getCount() == 3);
        SceneTesting.clickListRow(subjects, R.id.lv_func_list, 2);
        ConditionOperateListActivity weather = app.next(ConditionOperateListActivity.class);
        // The row tapped at position 2 is the one that later reads as Weather:Rainy in the saved
        // condition.
        SceneTesting.row(weather, SceneTesting.recycler(weather, R.id.rv_func_list), 2).performClick();
        return weather;
    }

    @Test
    public void theChosenCityBecomesTheWeatherConditionsPlace() {
        ConditionOperateListActivity weather = newWeatherCondition();
        // no location is known: the condition has no city yet and the user is asked to allow it
        assertEquals(weather.getString(R.string.location_permission), ShadowToast.getTextOfLatestToast());

        // Cleared so the next toast assertion can only pass on a toast raised by the place page
        // itself.
        ShadowToast.reset();
        weather.findViewById(R.id.fl_location).performClick();
        PlaceChooseActivity places = app.next(PlaceChooseActivity.class);
        RecyclerView cities = SceneTesting.recycler(places, R.id.recycler_city);
        // Both cities put into the cloud have loaded.
        cloud.waitFor(() -> SceneTesting.rows(places, cities, R.id.tv_operate_title).size() == 2);
        // the place page asks for it too and names no current city
        assertEquals(places.getString(R.string.location_permission), ShadowToast.getTextOfLatestToast());
        // No location is simulated, so no current city is named.
        assertEquals("", ((TextView) places.findViewById(R.id.tv_city_location)).getText().toString());
        // Position 1 is Portland, the second city put into the cloud.
        SceneTesting.row(places, cities, 1).performClick();
        // Runs the pending main-thread work and destroys the place page, which finished after the
        // pick, so the weather page has the result before it is read.
        app.settle();
        assertEquals("Portland", ((TextView) weather.findViewById(R.id.tv_city_name)).getText().toString());
        // The toolbar's first item saves the condition and returns to the creation screen; settle
        // then destroys the weather page.
        SceneTesting.menu(weather);
        app.settle();

        // Each condition row joins its title and subtitle with a space.
        assertEquals("[Portland Weather:Rainy]", SceneTesting.rows(create, SceneTesting.recycler(create, R.id.rv_scene_condition),
                R.id.tv_title, R.id.tv_subtitle).toString());
    }

    @Test
    public void aNewWeatherConditionGetsTheCityWhereThePhoneIs() {
        // A network fix at (45.6, -122.6), 0.1 degree from Portland on each axis and far from
        // Springfield at (39.8, -89.6).
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(45.6);
        here.setLongitude(-122.6);
        // Simulated before any page opens, so the location is already known when the weather
        // condition is created.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        ConditionOperateListActivity weather = newWeatherCondition();
        cloud.waitFor(() -> "Portland".equals(((TextView) weather.findViewById(R.id.tv_city_name)).getText().toString()));

        weather.findViewById(R.id.fl_location).performClick();
        PlaceChooseActivity places = app.next(PlaceChooseActivity.class);
        // The place page names the same nearest city as its current location.
        cloud.waitFor(() -> "Portland".equals(((TextView) places.findViewById(R.id.tv_city_location)).getText().toString()));
    }
}
