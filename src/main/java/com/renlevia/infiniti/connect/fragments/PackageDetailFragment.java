/*
 * Full-screen dialog that lists the service packages for the current vehicle's platform. In
 * onCreate it picks the platform key and display name from the current vehicle, then asks
 * ContentfulPresenter for content, passing this fragment as the presenter's view. The presenter
 * uses getQueryMap and getSpaceId to build the request and delivers a file to onHTMLFileSuccess.
 * That file is parsed as JSON into PackageInformation, turned into package models for the chosen
 * platform, and rendered as expandable cards followed by a disclaimer footer. The other
 * view-contract callbacks do nothing.
 */
package com.renlevia.infiniti.connect.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.gson.Gson;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.adapters.PackageExpandableAdapter;
import com.renlevia.infiniti.connect.commons.util.SetLocaleUtil;
import com.renlevia.infiniti.connect.entities.PackageInformation.PackageInformation;
import com.renlevia.infiniti.connect.entities.PackageInformationModel;
import com.renlevia.infiniti.connect.presenter.ContentfulPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.ContentfulContract;
import com.renlevia.infiniti.connect.util.PackageDetailUtil;
import com.renlevia.infiniti.connect.view.CustomExpandableListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PackageDetailFragment extends DialogFragment implements ContentfulContract.View {

    private final static String MODEL_ALTIMA = "altima";
    private final static String MODEL_LEAF = "leaf";
    private final static String MODEL_QX30 = "qx30";

    private final static String PLATFORM_INFINITI_CONNECT_DISPLAY = "infiniti Connection";
    private final static String PLATFORM_INFINITI_CONNECT = "infinitiConnect";
    private final static String PLATFORM_ALTIMA_ONE = "nissanConnectOne";
    private final static String PLATFORM_NISSAN_AVK_NON_NAVI = "nissanAvkNonNavi";
    private final static String PLATFORM_NISSAN_AVK_NAVI = "nissanAvkNavi";

    /**
     * Key passed to PackageDetailUtil.generatePackages. It is set only by setPlatformByBrand.
     */
    private String platform;
    /**
     * Text inserted into the dialog title and each card subtitle.
     */
    private String platformDisplay;
    /**
     * Filled from the parsed content and shown in the footer. It stays "" if parsing fails.
     */
    private String dislaimer = "";

    public static PackageDetailFragment newInstance() {
        return new PackageDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.InfoDialogStyle);

        ContentfulPresenter contentfulPresenter = new ContentfulPresenter(this);
        // Runs before the request and before onViewCreated, because both the title and the card
        // subtitles format platformDisplay.
        setPlatformByBrand();
        contentfulPresenter.getHTMLData(true, 4);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing happens here because the dialog window is set up by super.onStart. The window is
        // stretched to the full screen with a transparent background, so only the layout's own
        // drawing shows.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (null != window) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_package_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        InstrumentationCallbacks.setOnClickListenerCalled(view.findViewById(R.id.package_info_close), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView tvPackageDetailTitle = view.findViewById(R.id.package_service_title);

        // For example, with platformDisplay "infiniti InTouch" the formatted title is upper-cased
        // to contain "INFINITI INTOUCH".
        tvPackageDetailTitle.setText(String.format(getString(R.string.package_service_title), platformDisplay).toUpperCase());

    }

    @Override
    public void onHTMLFileSuccess(File htmlFile, String title, int requestCode) {
        Gson gson = new Gson();
        PackageInformation packageInformation = null;
        try (FileReader reader = new FileReader(htmlFile)) {
            packageInformation = gson.fromJson(reader, PackageInformation.class);
            // Set before buildPackageCards runs, so the footer shows this disclaimer.
            dislaimer = packageInformation.getDisclaimer();
        } catch (IOException e) {
            Print.printStackTrace(e);
        }

        List<PackageInformationModel> packageList = PackageDetailUtil.generatePackages(packageInformation, platform);
        buildPackageCards(packageList);
    }

    @Override
    public void onHTMLFileFailure(SXMTelematicsError sxmTelematicsError, int requestCode) {

    }

    @Override
    public void onStatusTimeoutError(SXMTelematicsError sxmTelematicsError, String loadingMessage) {

    }

    @Override
    public void showLoading(boolean b) {

    }

    @Override
    public void showLoading(boolean b, String s) {

    }

    @Override
    public LinkedHashMap<String, String> getQueryMap(int requestCode) {
        // LinkedHashMap keeps the parameters in insertion order: content type, access token, then
        // language.
        LinkedHashMap<String, String> layerStringMap = new LinkedHashMap<>();
        layerStringMap.put("content_type", "nissanPlatformPackages");
        layerStringMap.put("access_token", "YOUR_CONTENTFUL_ACCESS_TOKEN");
        // The language is always looked up for country "US", whatever the device locale.
        layerStringMap.put("fields.language", SetLocaleUtil.getLanguageByCountry("US"));

        return layerStringMap;
    }

    @Override
    public String getConversationId() {
        return null;
    }

    @Override
    public String getSpaceId() {
        return "YOUR_CONTENTFUL_SPACE_ID";
    }

    @Override
    public String getServerDate() {
        return null;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }


    /**
     * Cards are appended to the container, never replaced, so each call adds another set. Nothing
     * is built if the view is gone when the result arrives.
     */
    private void buildPackageCards(List<PackageInformationModel> packageList) {
        if (getContext() == null || getView() == null) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup parentLayout = getView().findViewById(R.id.package_detail_container);

        for (final PackageInformationModel packageItem : packageList) {
            // Inflated without a parent; the layout params are supplied later when the card is
            // added to the container.
            final View packageDetailView = inflater.inflate(R.layout.package_detail_card, null);
            final CustomExpandableListView elv = packageDetailView.findViewById(R.id.lv_package_detail);
            final TextView tvPackageName = packageDetailView.findViewById(R.id.tv_package_name);
            final TextView tvPackageSubtitle = packageDetailView.findViewById(R.id.tv_package_subtitle);

            tvPackageName.setText(packageItem.getPackageName());
            tvPackageSubtitle.setText((String.format(getString(R.string.package_info_subtitle), platformDisplay, packageItem.getPackageName())).toUpperCase());

            // Group headers are the detail map's keys, in that map's iteration order, copied into
            // a list for the adapter.
            elv.setAdapter(new PackageExpandableAdapter(getContext(), new ArrayList<>(packageItem.getPackageDetails().keySet()), packageItem.getPackageDetails()));
            // Keep only one group expanded at a time
            elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                // Starts at -1 so the first expansion has no previous group. For example,
                // expanding group 2 and then group 4 collapses 2 and records 4.
                int previousGroup = -1;

                @Override
                public void onGroupExpand(int groupPosition) {
                    if (groupPosition != previousGroup)
                        elv.collapseGroup(previousGroup);
                    previousGroup = groupPosition;
                }
            });

            // Passing getChildCount() as the index appends each card after the existing children,
            // which keeps the list order.
            parentLayout.addView(packageDetailView, parentLayout.getChildCount(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        }
        // The footer is added once per call, after all cards, and shows the disclaimer text.
        View availability = getLayoutInflater().inflate(R.layout.package_info_feature_availability, null);
        TextView tvAvailabilty = availability.findViewById(R.id.package_service_feature_availability);
        tvAvailabilty.setText(dislaimer);
        parentLayout.addView(availability);

    }

    /**
     * Defaults to "infinitiInTouch" and "infiniti InTouch". A model name containing "qx30" in any
     * case changes only the key, leaving the display name. Otherwise a Gen1 vehicle gets the
     * Connect key and display name. For example, "QX30 Sport" gives the key "qx30" with the
     * display "infiniti InTouch".
     */
    private void setPlatformByBrand() {
        platform = "infinitiInTouch";
        platformDisplay = "infiniti InTouch";
        SXMConnectedVehicle currentVehicle = SXMAccount.getInstance().getCurrentVehicle();

        if (currentVehicle.getModelName().toLowerCase().contains("qx30")) {
            platform = MODEL_QX30;
        } else if (currentVehicle.isGen1Vehicle()) {
            platform = PLATFORM_INFINITI_CONNECT;
            platformDisplay = PLATFORM_INFINITI_CONNECT_DISPLAY;
        }
    }
}
