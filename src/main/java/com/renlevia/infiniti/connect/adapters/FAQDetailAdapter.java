/*
 * Shows FAQ questions with their answers, replacing each placeholder token in both texts with
 * fixed display text before setting it. The model placeholder is filled from the current vehicle
 * of the shared account each time a row binds.
 */
package com.renlevia.infiniti.connect.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.entities.faqs.Question;
import com.renlevia.infiniti.connect.viewholders.FAQViewHolder;

import java.util.ArrayList;

public class FAQDetailAdapter extends RecyclerView.Adapter<FAQViewHolder> {

    /**
     * Literal tokens searched for in question and answer text; each is swapped for its display
     * value in removePlaceHolders.
     */
    private final static String KEY_PROGRAM = "<<Program>>";
    private final static String KEY_BRAND = "<<Brand>>";
    private final static String KEY_INF_PLUS = "<<InfPremierePlus>>";
    private final static String KEY_SERVICES = "<<InfServices>>";
    private final static String KEY_COUNTRY = "<<CountryApp>>";
    private final static String KEY_LOCATOR = "<<LocatorNumber>>";
    private final static String KEY_PACKAGE = "<<PackageLink>>";
    private final static String KEY_PRIVACY = "<<PrivacyLink>>";
    private final static String KEY_MODEL = "<<Model>>";
    private final static String KEY_PORTAL = "<<OwnerPortal>>";
    /**
     * Kept by reference from the constructor; a null list shows no rows.
     */
    private ArrayList<Question> questions;

    public FAQDetailAdapter(ArrayList<Question> questions) {
        this.questions = questions;
    }

    @Override
    public FAQViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_faq_detail, parent, false);
        return new FAQViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FAQViewHolder holder, int position) {
        // Both the question and the answer text must be non-null, because removePlaceHolders calls
        // replace on them directly.
        holder.getTvQuestion().setText(removePlaceHolders(questions.get(position).getQuestion()));
        holder.getTvAnswer().setText(removePlaceHolders(questions.get(position).getAnswer()));
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    /**
     * Each replace swaps every occurrence of one token, in the order written, and the country
     * token is simply removed. The model lookup needs an account with a current vehicle.
     */
    private String removePlaceHolders(String text) {
        return text.replace(KEY_PROGRAM, "INFINITI InTouch")
                .replace(KEY_BRAND, "INFINITI")
                .replace(KEY_PORTAL, "MyINFINITI Owners Portal")
                .replace(KEY_SERVICES, "InTouch Services")
                .replace(KEY_COUNTRY, "")
                .replace(KEY_LOCATOR, "1-800-555-0100")
                .replace(KEY_PACKAGE, "https://www.owner-portal.example/intouch/system-details")
                .replace(KEY_PRIVACY, "https://www.owner-portal.example/privacy.html")
                .replace(KEY_INF_PLUS, "Premier")
                .replace(KEY_MODEL, SXMAccount.getInstance().getCurrentVehicle().getModelName());
    }
}
