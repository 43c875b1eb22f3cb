package com.renlevia.infiniti.connect.fragments;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.connect.shared.commons.util.DateUtils;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.util.ApplicationUtil;
import com.renlevia.infiniti.connect.util.InfinitiApplication;

/**
 * The SXMDialog class used as a common dialog box in the app. The builder class SXMDialog.Builder used create instance of the SXMDialog class.
 */
public class SXMDialog extends DialogFragment implements View.OnClickListener {
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_MESSAGE = "arg_message";
    private static final String ARG_SHOW_BOTH = "arg_show_both";
    private static final String ARG_POSITIVE_TEXT = "arg_positive_btn_text";
    private static final String ARG_NEGATIVE_TEXT = "arg_negative_btn_text";
    private static final String ARG_IS_SCROLLABLE = "arg_is_scrollable";
    private static final String ARG_DISPLAY_SECONDARY_MESSAGE = "arg_display_secondary_message";
    private static final String ARG_SECONDARY_MESSAGE = "arg_secondary_message";
    private String title, message, positiveButtonText, negativeButtonText, secondaryMessage;
    private boolean showBothButtons, isScrollable, displaySecondaryMessage;
    private DialogActionListener dialogActionListener;

    /**
     * @param builder SXMDialog.Builder which require for creating new instance of the SXMDialog class. Will set title, message, showBothButtons, positiveButtonText,
     *                negativeButtonText as a arguments in the SXMDialog class.
     * @return new instance of the SXMDialog.
     */
    private static SXMDialog newInstance(Builder builder) {
        SXMDialog fragment = new SXMDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, builder.title);
        args.putString(ARG_MESSAGE, builder.message);
        args.putBoolean(ARG_SHOW_BOTH, builder.showBothButtons);
        args.putString(ARG_POSITIVE_TEXT, builder.positiveButtonText);
        args.putString(ARG_NEGATIVE_TEXT, builder.negativeButtonText);
        args.putBoolean(ARG_IS_SCROLLABLE, builder.isScrollable);
        args.putBoolean(ARG_DISPLAY_SECONDARY_MESSAGE, builder.displaySecondaryMessage);
        args.putString(ARG_SECONDARY_MESSAGE, builder.secondaryMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments exist. They always do when the instance comes from newInstance, the
        // only place that creates one with its fields filled in.
        title = getArguments().getString(ARG_TITLE);
        message = getArguments().getString(ARG_MESSAGE);
        positiveButtonText = getArguments().getString(ARG_POSITIVE_TEXT);
        negativeButtonText = getArguments().getString(ARG_NEGATIVE_TEXT);
        showBothButtons = getArguments().getBoolean(ARG_SHOW_BOTH);
        isScrollable = getArguments().getBoolean(ARG_IS_SCROLLABLE);
        displaySecondaryMessage = getArguments().getBoolean(ARG_DISPLAY_SECONDARY_MESSAGE);
        secondaryMessage = getArguments().getString(ARG_SECONDARY_MESSAGE);
    }

    public void setDialogActionListener(DialogActionListener dialogActionListener) {
        this.dialogActionListener = dialogActionListener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so clicks handled after detach never call back into the old host.
        dialogActionListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_common, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Show the dialog fragment. If the app is in background. It won't show the dialog.
     *
     * @param transaction : transaction of the current fragment activity.
     * @param tag         : tag for the dialog fragment.
     * @return -1 if the app is in background, otherwise the result of the default show.
     */
    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // Returns -1 and leaves the caller's transaction uncommitted when the app is in the
        // background.
        if (!InfinitiApplication.isAppInForeground())
            return -1;
        return super.show(transaction, tag);
    }

    /**
     * Display the dialog fragment in the current fragment activity.
     *
     * @param manager is FragmentManager type. from current fragment activity support fragment manager.
     * @param tag     :tag for the dialog fragment.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Returns without showing anything while the app is in the background.
        if (!InfinitiApplication.isAppInForeground()) {
            return;
        }
        super.show(manager, tag);
    }

    private void initView(View view) {
        TextView tvTitle = view.findViewById(R.id.tv_dialog_title);
        View dividerView = view.findViewById(R.id.vw_cell_divider);
        Button positiveButton = view.findViewById(R.id.btn_dialog_positive);
        Button negativeButton = view.findViewById(R.id.btn_dialog_negative);
        NestedScrollView nestedScrollView = view.findViewById(R.id.sv_common_dialog);
        TextView tvSecondaryMessage = view.findViewById(R.id.tv_dialog_secondary_message);
        LinearLayout llDialogIcon = view.findViewById(R.id.layout_dialog_icon);
        // Registers this fragment as the click listener for both buttons; onClick dispatches by
        // view id.
        InstrumentationCallbacks.setOnClickListenerCalled(negativeButton, this);
        InstrumentationCallbacks.setOnClickListenerCalled(positiveButton, this);
        // A null title stays null rather than throwing. A null or empty title hides the view,
        // which covers the Builder's default "".
        tvTitle.setText(title != null ? title.toUpperCase() : null);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        TextView messageText;
        // Only the chosen text view receives the message. In scrollable mode it is the one inside
        // the scroll view, which is made visible. Otherwise the scroll view is hidden.
        if (isScrollable) {
            nestedScrollView.setVisibility(View.VISIBLE);
            messageText = view.findViewById(R.id.tv_sv_dialog_message);
        } else {
            nestedScrollView.setVisibility(View.GONE);
            messageText = view.findViewById(R.id.tv_dialog_message);
        }
        messageText.setText(message);
        // Without the flag, the icon layout and the secondary text keep their layout defaults.
        if (displaySecondaryMessage) {
            llDialogIcon.setVisibility(View.GONE);
            tvSecondaryMessage.setText(secondaryMessage);
            tvSecondaryMessage.setVisibility(View.VISIBLE);
        }

        // An empty or null text falls back to the close label, title-cased.
        if (TextUtils.isEmpty(positiveButtonText)) {
            positiveButton.setText(ApplicationUtil.toTitleCase(getString(R.string.label_close)));
        } else {
            positiveButton.setText(ApplicationUtil.toTitleCase(positiveButtonText));
        }

        if (TextUtils.isEmpty(negativeButtonText)) {
            negativeButton.setText(ApplicationUtil.toTitleCase(getString(R.string.label_close)));
        } else if (negativeButtonText.equalsIgnoreCase(getString(R.string.ok))) {
            negativeButton.setText(getString(R.string.ok).toUpperCase());
        } else {
            negativeButton.setText(ApplicationUtil.toTitleCase(negativeButtonText));
        }

        if (showBothButtons) {
            negativeButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            negativeButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            // Runs after the positive text was chosen above, so in single-button mode any custom
            // positive text is replaced by the upper-cased ok string.
            positiveButton.setText(getString(R.string.ok).toUpperCase());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_positive:
                // Dismisses before notifying. The listener may never have been set or may have
                // been cleared in onDetach, hence the null check.
                dismiss();
                if (dialogActionListener != null) {
                    dialogActionListener.onPositiveButtonClicked();
                }
                break;
            case R.id.btn_dialog_negative:
                dismiss();
                if (dialogActionListener != null) {
                    dialogActionListener.onNegativeButtonClicked();
                }
                break;
        }
    }

    public static class Builder implements Parcelable {
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
        private DialogActionListener dialogActionListener;
        /**
         * Title defaults to "", so a Builder made with only a message shows no title.
         */
        private String title = "", message;
        private boolean showBothButtons;
        private String positiveButtonText;
        private String negativeButtonText;
        private boolean isScrollable;
        private boolean displaySecondaryMessage;
        private String secondaryMessage;
        /**
         * Dialogs can be cancelled unless setCancellable(false) is called.
         */
        private boolean isCancellable = true;

        public Builder() {
            // intentionally left blank
        }

        /**
         * Reads must keep the same order and types as writeToParcel: title, message, two flag
         * bytes, then the two button texts. Scrollable and the secondary-message fields are not in
         * the parcel, so an unparcelled Builder has them false or null. The listener is not in the
         * parcel either.
         */
        protected Builder(Parcel in) {
            title = in.readString();
            message = in.readString();
            showBothButtons = in.readByte() != 0;
            isCancellable = in.readByte() != 0;
            positiveButtonText = in.readString();
            negativeButtonText = in.readString();
        }

        public Builder(String title, @NonNull String message) {
            this.title = title;
            this.message = message;
            this.showBothButtons = false;
        }

        public Builder(String title, @NonNull String message, boolean showBothButtons) {
            this.title = title;
            this.message = message;
            this.showBothButtons = showBothButtons;
        }

        public Builder(@NonNull String message) {
            this.message = message;
            this.showBothButtons = false;
        }

        public Builder(@NonNull String message, boolean showBothButtons) {
            this.message = message;
            this.showBothButtons = showBothButtons;
        }

        /**
         * Unlike the fluent setters, this returns nothing and cannot be chained.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(@NonNull String message) {
            this.message = message;
        }

        public void setShowBothButtons(boolean showBothButtons) {
            this.showBothButtons = showBothButtons;
        }

        /**
         * Set positive button text in SXM Dialog
         *
         * @param text :positive button text
         * @return the same object that was used to set the values.
         */
        public SXMDialog.Builder positiveButtonText(String text) {
            this.positiveButtonText = text;
            return this;
        }

        /**
         * Set negative button text in SXM Dialog
         *
         * @param text :negative button text
         * @return the same object that was used to set the values.
         */
        public SXMDialog.Builder negativeButtonText(String text) {
            this.negativeButtonText = text;
            return this;
        }

        /**
         * Set DialogActionListener as a parameter in SXM Dialog
         *
         * @param dialogActionListener : interface provide callback for the positive and negative button click.
         * @return the same object that was used to set the values.
         */
        public SXMDialog.Builder dialogActionListener(DialogActionListener dialogActionListener) {
            this.dialogActionListener = dialogActionListener;
            return this;
        }

        /**
         * Set isScrollable true /false
         *
         * @param isScrollable true/false value give whether the message is scrollable.
         * @return the same object that was used to set the values.
         */
        public SXMDialog.Builder isScrollable(boolean isScrollable) {
            this.isScrollable = isScrollable;
            return this;
        }

        /**
         * Set the dialog is cancellable or not.
         *
         * @param isCancellable true to set the dialog to be cancellable, false otherwise
         * @return the same object that was used to set the values.
         */
        public Builder setCancellable(boolean isCancellable) {
            this.isCancellable = isCancellable;
            return this;
        }

        /**
         * Set the display secondary message in the dialog
         * This will hide the icon layout and make the
         * secondary message text visible
         *
         * @param displaySecondaryMessage true to show secondary message
         */
        public void setDisplaySecondaryMessage(boolean displaySecondaryMessage) {
            this.displaySecondaryMessage = displaySecondaryMessage;
        }

        /**
         * Sets a second message to be displayed in the dialog body.
         *
         * @param secondaryMessage Secondary message string
         */
        public void setSecondaryMessage(String secondaryMessage) {
            this.secondaryMessage = secondaryMessage;
        }

        /**
         * Create a SXMDialog and will be added in active activity supportFragmentManager.
         *
         * @param activity current screen of the active activity.
         * @param tag      active screen tag.
         */
        public void build(FragmentActivity activity, String tag) {
            SXMDialog sxmDialog = SXMDialog.newInstance(this);
            // The listener is held only in a field, not in the arguments. A fragment that the
            // system recreates from its arguments has no listener until setDialogActionListener is
            // called again, which is why onClick checks for null.
            sxmDialog.setDialogActionListener(dialogActionListener);
            // Cancelable is set on the instance and not stored in the arguments, so a recreated
            // dialog falls back to the DialogFragment default.
            sxmDialog.setCancelable(isCancellable);
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(sxmDialog, tag);
            try {
                // Tries to add the dialog right away, even after the activity has saved its state.
                // commitNow throws if the manager is already running transactions, so the catch
                // queues the same transaction to run later instead. Either way the dialog is added
                // without going through show(), so the app-in-foreground check there does not
                // apply here.
                fragmentTransaction.commitNowAllowingStateLoss();
            } catch (Exception e) {
                fragmentTransaction.commitAllowingStateLoss();
            }

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(message);
            dest.writeByte((byte) (showBothButtons ? 1 : 0));
            dest.writeByte((byte) (isCancellable ? 1 : 0));
            dest.writeString(positiveButtonText);
            dest.writeString(negativeButtonText);
        }
    }

    /**
     * Uses the given hour and minute as the initial time. The clock format follows
     * DateUtils.is24HourFormat().
     */
    public static void showTimePickerDialog(Activity currentActivity, TimePickerDialog.OnTimeSetListener dialog, int hour, int minute) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(currentActivity, R.style.TimePickerStyle, dialog, hour, minute, DateUtils.is24HourFormat());
        timePickerDialog.show();
    }
}
