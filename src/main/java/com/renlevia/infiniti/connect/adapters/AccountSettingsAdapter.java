/*
 * Shows a list of setting labels as rows of component_account_settings, one row per string. A tap
 * on a row passes its position and label to AccountSettingClickListener. The adapter keeps the
 * caller's list by reference and never changes it, and a null list counts as zero rows.
 */
package com.renlevia.infiniti.connect.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.listeners.AccountSettingClickListener;
import com.renlevia.infiniti.connect.viewholders.AccountSettingsViewHolder;

import java.util.List;

/**
 * adapter to handle display of items in list of Account settings screen
 */

public class AccountSettingsAdapter extends RecyclerView.Adapter<AccountSettingsViewHolder> {

    private final List<String> accountSettingsMenuList;
    private final AccountSettingClickListener listener;

    /**
     * Constructor to set the values of account settings list and listener
     *
     * @param accountSettingList List to display
     * @param accountsClickListener listener for perform actions from fragment
     */
    public AccountSettingsAdapter(List<String> accountSettingList, AccountSettingClickListener accountsClickListener) {
        this.accountSettingsMenuList = accountSettingList;
        this.listener = accountsClickListener;
    }

    @Override
    public AccountSettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.component_account_settings, parent, false);
        return new AccountSettingsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AccountSettingsViewHolder holder, int position) {

        // Reads the holder's adapter position instead of the position argument, which at bind time
        // is the same row.
        holder.getTvItemName().setText(accountSettingsMenuList.get(holder.getAdapterPosition()));
        InstrumentationCallbacks.setOnClickListenerCalled(holder.getRlContainer(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position and label are looked up again when the row is tapped, so if
                        // rows have moved since binding, the listener gets the row's current
                        // position and text.
                        listener.onSettingClicked(holder.getAdapterPosition(),
                                accountSettingsMenuList.get(holder.getAdapterPosition()));
                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing on size().
        return accountSettingsMenuList == null ? 0 : accountSettingsMenuList.size();
    }

}
