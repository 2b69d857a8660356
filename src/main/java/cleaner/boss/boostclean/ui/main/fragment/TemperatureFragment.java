/*
 * Shows a device temperature with a row of user-installed app icons, and switches to a cooled
 * state when the cooling screen reports success. onCreateView binds the temperature labels, cooler
 * image, button and RecyclerView. onViewCreated shows a random value from
 * NumberUtils.randFloat(32, 38) and fills the list with up to seven non-system apps, each given a
 * random 20 to 34 megabyte label. The button starts TemperatureAnimationActivity with request code
 * 1. On RESULT_OK the temperature string it returns is displayed, the views are recoloured and the
 * button is disabled.
 */
package cleaner.boss.boostclean.ui.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cleaner.boss.boostclean.R;
import cleaner.boss.boostclean.adapter.AppItemsAdapter;
import cleaner.boss.boostclean.data.AppList;
import cleaner.boss.boostclean.ui.main.FragmentInteraction;
import cleaner.boss.boostclean.ui.temperature.TemperatureAnimationActivity;
import cleaner.boss.boostclean.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class TemperatureFragment extends Fragment {
    public static final String TAG = "TemperatureFragment";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private TextView tvCooledTempCount;
    private TextView tvCooledLevel;
    private TextView tvCooledInfo;
    private Button btnCooledDown;
    private TextView tvNoOverheating;
    private ImageView imCoolerRed;
    private RecyclerView userInstalledApps;
    private String mParam1;
    private String mParam2;

    /**
     * Cleared in onDetach so the fragment keeps no listener reference after it is detached.
     */
    private FragmentInteraction mListener;

    public TemperatureFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TemperatureFragment.
     */
    public static TemperatureFragment newInstance(String param1, String param2) {
        TemperatureFragment fragment = new TemperatureFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was built without newInstance, leaving both parameters null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_temperature, container, false);
        // Stored as fields because onViewCreated, onActivityResult and setFieldsAfterCooling
        // update these views later.
        tvCooledTempCount = view.findViewById(R.id.tv_temperature);
        tvCooledLevel = view.findViewById(R.id.tv_temperature_level);
        tvCooledInfo = view.findViewById(R.id.tv_temperature_info);
        tvNoOverheating = view.findViewById(R.id.tv_temperature_no_overheat);
        imCoolerRed = view.findViewById(R.id.im_cooler_red);
        btnCooledDown = view.findViewById(R.id.btn_cool);
        btnCooledDown.setOnClickListener(clickedView -> onCoolDownBtnClicked());
        userInstalledApps = view.findViewById(R.id.installed_app_list);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        float temperature = NumberUtils.randFloat(32, 38);
        // "%1.1f" keeps one decimal place and Locale.getDefault picks the separator, so 35.27
        // shows as "35.3 °C", or "35,3 °C" under a German locale.
        tvCooledTempCount.setText(String.format(Locale.getDefault(), "%1.1f °C", temperature));
        // This must run after onCreateView has assigned userInstalledApps.
        initIconsAdapterList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void onCoolDownBtnClicked() {
        Intent temperatureAnimationIntent = new Intent(getContext(), TemperatureAnimationActivity.class);
        // Request code 1 must match the check in onActivityResult.
        startActivityForResult(temperatureAnimationIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The cooling activity returns the new temperature as text under the
            // TemperatureAnimationActivity.Temperature key.
            String temperatureText = data.getStringExtra(TemperatureAnimationActivity.Temperature);
            setFieldsAfterCooling(temperatureText);
            // The app list disappears once cooling has succeeded and is not shown again while this
            // view exists.
            userInstalledApps.setVisibility(View.GONE);
        }
    }

    private void setFieldsAfterCooling(String temperature) {
        // No space is inserted, so the returned text is joined directly to the Celsius suffix.
        tvCooledTempCount.setText(String.format("%s%s", temperature, getString(R.string.celsius)));
        tvCooledTempCount.setTextColor(getResources().getColor(R.color.colorAccent));
        tvCooledLevel.setText(getString(R.string.normal));
        tvCooledLevel.setTextColor(getResources().getColor(R.color.colorAccent));
        tvCooledInfo.setText(getString(R.string.temp_good));
        imCoolerRed.setBackgroundTintList(getResources().getColorStateList(R.color.colorAccent));
        btnCooledDown.setText(getString(R.string.cooled));
        btnCooledDown.setEnabled(false);
        tvNoOverheating.setVisibility(View.VISIBLE);

    }

    private void initIconsAdapterList() {
        // Fixed size lets RecyclerView skip re-measuring itself when adapter contents change.
        userInstalledApps.setHasFixedSize(true);
        // Items are laid out in a single horizontal row, not reversed.
        userInstalledApps.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        AppItemsAdapter adapter = new AppItemsAdapter();
        userInstalledApps.setAdapter(adapter);
        // Data is handed over after the adapter is attached, so the list fills once
        // getInstalledApps has finished scanning packages.
        adapter.setData(getInstalledApps());
    }

    private List<AppList> getInstalledApps() {

        List<AppList> installedApps = new ArrayList<>();
        // Flags 0 asks PackageManager for basic package info only, which is enough to reach
        // applicationInfo for the icon.
        List<PackageInfo> packages = getActivity().getPackageManager().getInstalledPackages(0);
        List<PackageInfo> packageInfos = new ArrayList<>();
        // Only packages without FLAG_SYSTEM are kept, in the order PackageManager returned them.
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (!isSystemPackage(packageInfo)) {
                packageInfos.add(packageInfo);
            }
        }
        // With no user-installed packages the empty list is returned and the RecyclerView stays
        // empty.
        if (packageInfos.size() == 0) {
            return installedApps;
        }
        // Caps the row at seven entries; with 10 user apps 7 are shown, with 3 apps all 3 are
        // shown.
        int max = Math.min(7, packageInfos.size());
        for (int i = 0; i < max; i++) {
            // nextInt(15) returns 0 to 14, so each label reads between 20 and 34 megabytes and
            // differs on every call.
            int mb = new Random().nextInt(15) + 20;
            Drawable drawable = packageInfos.get(i).applicationInfo.loadIcon(getActivity().getPackageManager());
            installedApps.add(new AppList(String.format("%s%s", Integer.toString(mb), getString(R.string.mb)), drawable));

        }

        return installedApps;
    }

    private boolean isSystemPackage(PackageInfo packageInfo) {
        // A non-zero result of the bitwise AND means the FLAG_SYSTEM bit is set.
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
