/*
 * Drives a four-tab bottom bar in which each tab has a click area and a separate selected image
 * that is shown to mark it. Building the bar looks up the views, selects the Ship tab at once and
 * reports it to the listener, and only then wires the click handlers. currentItem holds the one
 * visible selected image. A click on another tab hides that image, shows the new one, notifies the
 * listener and updates currentItem, while a click on the current tab does nothing.
 */
package cleaner.boss.boostclean.ui.main;

import android.view.View;
import android.widget.ImageView;

import cleaner.boss.boostclean.R;

public class BottomNavigationBar {

    public enum NavBarItem {
        Ship,
        Battery,
        Temperature,
        Trash
    }


    private ImageView shipImVSelected;
    private ImageView batteryImVSelected;
    private ImageView temperatureImVSelected;
    private ImageView trashImVSelected;
    /**
     * Holds one of the four selected images from construction on; it is compared by identity to
     * detect repeat clicks.
     */
    private ImageView currentItem;
    private View viewShipClickArea;
    private View viewBatteryClickArea;
    private View viewTemperatureClickArea;
    private View viewTrashClickArea;


    private NavigationListener navigationListener;


    public interface NavigationListener {
        void onNavigationInteraction(NavBarItem item);
    }

    /**
     * The listener is stored before initView because initStart calls it during construction, so it
     * must already handle a Ship selection before this constructor returns.
     */
    BottomNavigationBar(View bottomNavBarView, NavigationListener listener) {
        navigationListener = listener;
        initView(bottomNavBarView);


    }

    private void initView(View bottomNavBarView) {
        ImageView shipImV = bottomNavBarView.findViewById(R.id.ic_ship);
        ImageView batteryImV = bottomNavBarView.findViewById(R.id.ic_battery);
        ImageView temperatureImV = bottomNavBarView.findViewById(R.id.ic_temperature);
        ImageView trashImV = bottomNavBarView.findViewById(R.id.ic_trash);
        shipImVSelected = bottomNavBarView.findViewById(R.id.ic_ship_selected);
        batteryImVSelected = bottomNavBarView.findViewById(R.id.ic_battery_selected);
        temperatureImVSelected = bottomNavBarView.findViewById(R.id.ic_temperature_selected);
        trashImVSelected = bottomNavBarView.findViewById(R.id.ic_trash_selected);
        viewShipClickArea = bottomNavBarView.findViewById(R.id.layout_ship_click_area);
        viewBatteryClickArea = bottomNavBarView.findViewById(R.id.layout_battery_click_area);
        viewTemperatureClickArea = bottomNavBarView.findViewById(R.id.layout_temperature_click_area);
        viewTrashClickArea = bottomNavBarView.findViewById(R.id.layout_trash_click_area);

        initStart();
    }

    private void initStart() {
        shipImVSelected.setVisibility(View.VISIBLE);
        navigationListener.onNavigationInteraction(NavBarItem.Ship);
        currentItem = shipImVSelected;
        setItemListeners();
    }

    private void setItemListeners() {

        viewShipClickArea.setOnClickListener(view -> {
            // The identity check makes a second tap on the active tab a no-op, so the listener
            // hears only about real tab changes.
            if (currentItem == shipImVSelected) return;

            setCurrentItemGone();
            shipImVSelected.setVisibility(View.VISIBLE);
            navigationListener.onNavigationInteraction(NavBarItem.Ship);
            currentItem = shipImVSelected;

        });

        viewBatteryClickArea.setOnClickListener(view -> {
            if (currentItem == batteryImVSelected) return;

            setCurrentItemGone();
            batteryImVSelected.setVisibility(View.VISIBLE);
            navigationListener.onNavigationInteraction(NavBarItem.Battery);
            currentItem = batteryImVSelected;

        });

        viewTemperatureClickArea.setOnClickListener(view -> {
            if (currentItem == temperatureImVSelected) return;

            setCurrentItemGone();
            temperatureImVSelected.setVisibility(View.VISIBLE);
            navigationListener.onNavigationInteraction(NavBarItem.Temperature);
            currentItem = temperatureImVSelected;

        });

        viewTrashClickArea.setOnClickListener(view -> {
            if (currentItem == trashImVSelected) return;

            setCurrentItemGone();
            trashImVSelected.setVisibility(View.VISIBLE);
            navigationListener.onNavigationInteraction(NavBarItem.Trash);
            currentItem = trashImVSelected;
        });
    }

    private void setCurrentItemGone() {
        // INVISIBLE rather than GONE keeps the image's space in the layout; the null check covers
        // a call before any item is selected.
        if (currentItem != null) currentItem.setVisibility(View.INVISIBLE);
    }
}
