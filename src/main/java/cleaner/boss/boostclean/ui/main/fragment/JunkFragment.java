/*
 * Shows how much junk the device holds in four categories and replaces those figures with a
 * cleaned state once the cleaning screen reports success. onCreateView inflates the layout, keeps
 * references to the size labels, brush image and clean button, and wires the button. onViewCreated
 * then fills each label with a megabyte count from FileSystemHelper and writes their sum as the
 * total. Pressing the button opens JunkAnimationActivity with request code 1. onActivityResult
 * zeroes every label, recolours the views with the accent colour and disables the button.
 */
package cleaner.boss.boostclean.ui.main.fragment;

import android.app.Activity;
import android.content.Intent;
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

import cleaner.boss.boostclean.R;
import cleaner.boss.boostclean.ui.junk.JunkAnimationActivity;
import cleaner.boss.boostclean.utils.FileSystemHelper;

public class JunkFragment extends Fragment {
    public static final String TAG = "JunkFragment";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private TextView tvCacheSize;

    private TextView tvTempSize;

    private TextView tvResidualSize;

    private TextView tvJunkSize;

    private TextView tvAllTrashSize;

    private ImageView imageViewRedBrush;

    private Button btnClean;


    private String mParam1;
    private String mParam2;

    /**
     * Set back to null in onDetach so no listener reference outlives the fragment's attachment.
     */
    private OnFragmentInteractionListener mListener;

    public JunkFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment JunkFragment.
     */
    public static JunkFragment newInstance(String param1, String param2) {
        // Passing values through the arguments Bundle rather than fields means they are restored
        // if the system recreates the fragment with the empty constructor.
        JunkFragment fragment = new JunkFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the public constructor and never
        // given a Bundle.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_junk, container, false);
        // The views are kept as fields because both onViewCreated and onActivityResult write to
        // them after this method returns.
        tvAllTrashSize = view.findViewById(R.id.tv_junk_all_size);
        tvCacheSize = view.findViewById(R.id.tv_cache_size);
        tvTempSize = view.findViewById(R.id.tv_temp_size);
        tvResidualSize = view.findViewById(R.id.tv_residual_size);
        tvJunkSize = view.findViewById(R.id.tv_system_junk_size);
        btnClean = view.findViewById(R.id.btn_clean);
        imageViewRedBrush = view.findViewById(R.id.im_brash_red);

        btnClean.setOnClickListener(clickedView -> onCleanBtnClicked());


        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each helper returns an int that is shown as a megabyte figure, so fractions of a
        // megabyte cannot appear here.
        int dataSize = FileSystemHelper.getDataDirectory();
        int downLoadCacheSize = FileSystemHelper.getDownloadCacheDirectory();
        int junkSize = FileSystemHelper.getJunkDirectory();
        int rootSize = FileSystemHelper.getRootDirectory();

        tvCacheSize.setText(String.format("%s %s", Integer.toString(dataSize), getString(R.string.mb)));
        tvTempSize.setText(String.format("%s %s", Integer.toString(downLoadCacheSize), getString(R.string.mb)));
        tvResidualSize.setText(String.format("%s %s", Integer.toString(rootSize), getString(R.string.mb)));
        tvJunkSize.setText(String.format("%s %s", Integer.toString(junkSize), getString(R.string.mb)));
        // The total is the int sum of the four categories; for example 12 + 3 + 5 + 7 gives "27"
        // followed by the localised megabyte label.
        tvAllTrashSize.setText(
                String.format("%s %s", (Integer.toString(dataSize + downLoadCacheSize + junkSize + rootSize)), getString(R.string.mb)));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onCleanBtnClicked() {
        Intent cleanAnimationIntent = new Intent(getContext(), JunkAnimationActivity.class);
        // Request code 1 must match the check in onActivityResult, or the result is ignored.
        startActivityForResult(cleanAnimationIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or otherwise unsuccessful return fails this test and leaves the scanned
        // sizes on screen.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            // Formatting the int 0 through "%s" yields "0" followed by the megabyte label,
            // matching the layout of the scanned values.
            tvCacheSize.setText(String.format("%s %s", 0, getString(R.string.mb)));
            tvCacheSize.setTextColor(getResources().getColor(R.color.colorAccent));
            tvTempSize.setText(String.format("%s %s", 0, getString(R.string.mb)));
            tvTempSize.setTextColor(getResources().getColor(R.color.colorAccent));
            tvResidualSize.setText(String.format("%s %s", 0, getString(R.string.mb)));
            tvResidualSize.setTextColor(getResources().getColor(R.color.colorAccent));
            tvJunkSize.setText(String.format("%s %s", 0, getString(R.string.mb)));
            tvJunkSize.setTextColor(getResources().getColor(R.color.colorAccent));
            // The total label switches from a number to a fixed message, unlike the four category
            // labels.
            tvAllTrashSize.setText(getString(R.string.crystal_clear));
            tvAllTrashSize.setTextColor(getResources().getColor(R.color.colorAccent));
            imageViewRedBrush.setBackgroundTintList(getResources().getColorStateList(R.color.colorAccent));
            btnClean.setText(getString(R.string.cleaned));
            // Disabling the button stops a second clean from being launched while this view
            // exists.
            btnClean.setEnabled(false);

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
