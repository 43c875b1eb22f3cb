/*
 * Looks up the question and answer text views once, when the row holder is created, so the adapter
 * can fill each FAQ entry through the two getters without searching the row layout again.
 */
package com.renlevia.infiniti.connect.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.infiniti.connect.R;

/**
 * One FAQ row: the question and its answer.
 */
public class FAQViewHolder extends RecyclerView.ViewHolder {

    private final TextView tvQuestion;
    private final TextView tvAnswer;

    /**
     * Both lookups run on itemView; if the inflated layout lacks either id, the matching getter
     * returns null.
     */
    public FAQViewHolder(View itemView) {
        super(itemView);
        tvQuestion = itemView.findViewById(R.id.tv_faq_question);
        tvAnswer = itemView.findViewById(R.id.tv_faq_answer);
    }

    public TextView getTvQuestion() {
        return tvQuestion;
    }

    public TextView getTvAnswer() {
        return tvAnswer;
    }
}
