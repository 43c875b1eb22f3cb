package com.renlevia.infiniti.connect.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.listeners.OnPoiOptionClickedListener;
import com.renlevia.infiniti.connect.util.Utility;

/**
 * This class is used to create custom view that contain options for poi
 */
public class PoiDetailOptionsView extends LinearLayout implements View.OnClickListener {

    /**
     * Options are numbered 1 to 4 in every method here and in the value passed to the listener.
     */
    private static final String TAG = PoiDetailOptionsView.class.getSimpleName();
    private static final int OPACITY = 80;

    private LinearLayout llOption1;
    private LinearLayout llOption2;
    private LinearLayout llOption3;
    private LinearLayout llOption4;
    private View vwDivider1;
    private View vwDivider2;
    private View vwDivider3;
    private ProgressBar pbOption2;
    private ProgressBar pbOption3;
    private ImageView ivOption2;
    private ImageView ivOption3;
    private ImageView ivOption4;
    private TextView tvTitleOption3;
    private TextView tvTitleOption4;
    private OnPoiOptionClickedListener onPoiOptionClickedListener;
    private boolean isRecents;
    private boolean isFavoriteClickable = true;
    private boolean isSendToCarClickable = true;
    private SXMConnectedVehicle vehicle;

    /**
     * This constructor sets the view programmatically
     *
     * @param context the activity context
     */
    public PoiDetailOptionsView(Context context) {
        super(context);
        init();
    }

    /**
     * This constructor sets the view xml wise
     *
     * @param context the activity context
     * @param attrs   the attributes for the view
     */
    public PoiDetailOptionsView(Context context,
                                AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * This method initializes the view and its content
     */
    private void init() {
        Utility.adjustFontScale(getContext(), getResources().getConfiguration());
        View childView = inflate(getContext(), R.layout.view_poi_options, null);
        // Zero width with weight 1 makes the inflated child take all the horizontal space of this
        // layout.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);

        llOption1 = childView.findViewById(R.id.ll_option_1);
        llOption2 = childView.findViewById(R.id.ll_option_2);
        llOption3 = childView.findViewById(R.id.ll_option_3);
        llOption4 = childView.findViewById(R.id.ll_option_4);
        vwDivider1 = childView.findViewById(R.id.poi_divider_1);
        vwDivider2 = childView.findViewById(R.id.poi_divider_2);
        vwDivider3 = childView.findViewById(R.id.poi_divider_3);
        pbOption2 = childView.findViewById(R.id.pb_option_2);
        pbOption3 = childView.findViewById(R.id.pb_option_3);
        ivOption2 = childView.findViewById(R.id.iv_option_2);
        ivOption3 = childView.findViewById(R.id.iv_option_3);
        ivOption4 = childView.findViewById(R.id.iv_option_4);
        tvTitleOption3 = childView.findViewById(R.id.tv_title_option_3);
        tvTitleOption4 = childView.findViewById(R.id.tv_title_option_4);
        InstrumentationCallbacks.setOnClickListenerCalled(llOption1, this);
        InstrumentationCallbacks.setOnClickListenerCalled(llOption2, this);
        InstrumentationCallbacks.setOnClickListenerCalled(llOption3, this);
        InstrumentationCallbacks.setOnClickListenerCalled(llOption4, this);

        // Set initial state of all available options
        llOption1.setVisibility(VISIBLE);
        llOption2.setVisibility(VISIBLE);
        llOption3.setVisibility(VISIBLE);
        llOption4.setVisibility(VISIBLE);
        vwDivider1.setVisibility(VISIBLE);
        vwDivider2.setVisibility(VISIBLE);
        vwDivider3.setVisibility(VISIBLE);

        // Both progress bars start visible. initData either hides them (recents) or hides options
        // 2 and 3 entirely.
        pbOption2.setVisibility(VISIBLE);
        pbOption3.setVisibility(VISIBLE);
        ivOption2.setVisibility(VISIBLE);
        ivOption3.setVisibility(VISIBLE);
        ivOption4.setVisibility(VISIBLE);


        // The current vehicle must be present when the view is built, because hasNavi is called on
        // it without a check.
        vehicle = SXMAccount.getInstance().getCurrentVehicle();
        if (vehicle.hasNavi()) {
            if (SXMAccount.getInstance().getCurrentVehicle().isPZ1A()) {
                tvTitleOption3.setText(getContext().getString(R.string.label_send_to_car));
            } else {
                tvTitleOption3.setText(getContext().getString(R.string.ice_label_send_to_car));
            }
        } else {
            tvTitleOption3.setText(getContext().getString(R.string.label_send_to_maps));
        }
        tvTitleOption4.setText(getContext().getString(R.string.save));

        childView.setLayoutParams(params);
        addView(childView);
    }

    /**
     * This method initializes the poi state based on data type
     *
     * @param listener the custom view click listener
     * @param recents  boolean indicating whether the poi detail is load as recents or search
     */
    public void initData(OnPoiOptionClickedListener listener,
                         boolean recents) {
        // The listener must be set before any option is clicked, since onClick calls it without a
        // null check.
        onPoiOptionClickedListener = listener;
        isRecents = recents;
        // Recents hide option 4 and its divider. Otherwise the favorite and send options and their
        // dividers are hidden.
        if (recents) {
            pbOption2.setVisibility(GONE);
            pbOption3.setVisibility(GONE);
            setPoiItemVisibility(4, GONE);
        } else {
            setPoiItemVisibility(2, GONE);
            setPoiItemVisibility(3, GONE);
        }
    }

    /**
     * This method initializes the item visibility
     *
     * @param item  the integer value that represents a poi item
     *              (1 - DIRECTION; 2 - FAVORITE; 3 - CARS; 4 - SAVED)
     * @param state the visibility state of the given poi item
     */
    public void setPoiItemVisibility(int item,
                                     int state) {
        switch (item) {
        case 1:
            llOption1.setVisibility(state);
            break;
        case 2:
            // Each option from 2 on owns the divider before it, so hiding an option also hides its
            // separator. Option 1 has no divider.
            vwDivider1.setVisibility(state);
            llOption2.setVisibility(state);
            break;
        case 3:
            vwDivider2.setVisibility(state);
            llOption3.setVisibility(state);
            break;
        case 4:
            vwDivider3.setVisibility(state);
            llOption4.setVisibility(state);
            break;
        // Unknown item numbers are ignored.
        default:
            break;
        }
    }

    /**
     * This method hides the progress of the given poi item and updates its selected state
     *
     * @param value    the integer value that represents a poi item
     * @param selected whether the poi item is selected
     */
    public void setPoiItemSelected(int value,
                                   boolean selected) {
        //Hide Progress
        showProgress(value, false);
        // Update the states
        switch (value) {
        // Option 1 has no selected state, but its progress call above is still harmless.
        case 1:
            break;
        case 2:
            ivOption2.setSelected(selected);
            break;
        case 3:
            ivOption3.setSelected(selected);
            // The title switches to the sent label here and is set back below when selected is false.
            tvTitleOption3.setText(vehicle.hasNavi() ? getContext().getString(R.string.sent_to_car) :
                    getContext().getString(R.string.label_sent_to_maps));
            if (selected) {
                // Once sent, the click listener is removed so the option cannot be sent again.
                // Deselecting does not restore it.
                InstrumentationCallbacks.setOnClickListenerCalled(llOption3, null);
            } else if (vehicle.hasNavi()) {
                tvTitleOption3.setText(getContext().getString(vehicle.isPZ1A() ? R.string.label_send_to_car
                        : R.string.ice_label_send_to_car));
            } else {
                tvTitleOption3.setText(getContext().getString(R.string.label_send_to_maps));
            }
            break;
        case 4:
            ivOption4.setSelected(selected);
            tvTitleOption4.setSelected(selected);
            if (selected) {
                // Saved icons are drawn at alpha 80 of 255, and the option stops taking clicks.
                ivOption4.setImageAlpha(OPACITY);
                tvTitleOption4.setText(getContext().getString(R.string.label_saved));
                InstrumentationCallbacks.setOnClickListenerCalled(llOption4, null);
            } else {
                ivOption4.setImageAlpha(255);
                tvTitleOption4.setText(getContext().getString(R.string.save));
                // Unsaving restores this view as listener so the option can be saved again.
                InstrumentationCallbacks.setOnClickListenerCalled(llOption4, this);
            }
            break;
        default:
            break;
        }
    }

    /**
     * This method shows or hides the progress of the given poi item
     *
     * @param item the integer value that represents a poi item
     * @param show whether the progress is shown
     */
    public void showProgress(int item,
                             boolean show) {
        switch (item) {
        case 1:
            break;
        case 2:
            if (show) {
                ivOption2.setVisibility(GONE);
                pbOption2.setVisibility(VISIBLE);
            } else {
                pbOption2.setVisibility(GONE);
                ivOption2.setVisibility(VISIBLE);
                // When the favorite has progress is false enable the favorite button
                isFavoriteClickable = true;
            }
            break;
        case 3:
            if (show) {
                ivOption3.setVisibility(GONE);
                pbOption3.setVisibility(VISIBLE);
                tvTitleOption3.setText(getContext().getString(R.string.label_sending));
            } else {
                pbOption3.setVisibility(GONE);
                ivOption3.setVisibility(VISIBLE);
                //When the sent to car has progress is false enable the sent to car button
                isSendToCarClickable = true;
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ll_option_1:
            onPoiOptionClickedListener.onPoiOptionClicked(1);
            break;
        case R.id.ll_option_2:
            // This is to prevent multiple click on favorite
            if (isFavoriteClickable) {
                onPoiOptionClickedListener.onPoiOptionClicked(2);
            }
            // When the user click favorite disable the favorite button
            isFavoriteClickable = false;
            break;
        case R.id.ll_option_3:
            // This is to prevent multiple click on sent to car
            if (isSendToCarClickable) {
                onPoiOptionClickedListener.onPoiOptionClicked(3);
            }
            // When the user click sent to car disable the sent to car button
            isSendToCarClickable = false;
            break;
        case R.id.ll_option_4:
            // Option 4 has no guard. Every tap reaches the listener until selecting it removes the
            // click listener.
            onPoiOptionClickedListener.onPoiOptionClicked(4);
            break;
        default:
            break;
        }
    }
}
