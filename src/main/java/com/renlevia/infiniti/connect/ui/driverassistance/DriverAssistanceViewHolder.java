/*
 * Holds one list row's TextView and reports clicks on the whole row to the shared listener,
 * passing the clicked view and the text the row shows at that moment. Because the text is read
 * when the row is clicked, not when the holder is created, a recycled holder reports whichever
 * item it was last bound to.
 */
package com.renlevia.infiniti.connect.ui.driverassistance;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.ui.OnListItemSelectListener;

public class DriverAssistanceViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = DriverAssistanceViewHolder.class.getName();
    private final OnListItemSelectListener mListener;
    private final TextView mTextView;

    public DriverAssistanceViewHolder(View view, final OnListItemSelectListener listener) {
        super(view);
        mTextView = view.findViewById(R.id.textView);
        mListener = listener;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onListItemSelect(v, mTextView.getText().toString());
            }
        });
    }

    public TextView getTextView() {
        return mTextView;
    }

    @Override
    public String toString() {
        return (String) mTextView.getText();
    }

}
