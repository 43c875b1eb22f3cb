/*
 * Backs an expandable list of package titles, each of which opens to a list of detail lines.
 * Groups come from packageTitleList by position, and each group's children are the list stored in
 * packageDetailList under that title string, so the two collections must agree. Row views are
 * inflated once and reused through convertView, and only the text and the expand indicator are set
 * again on each call.
 */
package com.renlevia.infiniti.connect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.infiniti.connect.R;

import java.util.HashMap;
import java.util.List;

/*********************************************************************************
 * Package information Expandable list view adapter class
 ********************************************************************************/
public class PackageExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> packageTitleList;
    /**
     * Keyed by the title text, so two equal titles share one detail list; each title is looked up
     * here for its child count and its child text.
     */
    private HashMap<String, List<String>> packageDetailList;


    public PackageExpandableAdapter(Context context, List<String> packageTitleList, HashMap<String, List<String>> packageDetailList) {
        this.context = context;
        this.packageTitleList = packageTitleList;
        this.packageDetailList = packageDetailList;
    }

    /*******************************************************************************
     * Overridden methods of Base class
     *******************************************************************************/
    @Override
    public int getGroupCount() {
        return packageTitleList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The title at this position must be a key in packageDetailList, because the count is the
        // size of that key's list.
        return packageDetailList.get(packageTitleList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return packageTitleList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return packageDetailList.get(packageTitleList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are plain positions; hasStableIds returns false, so the list does not rely on them
        // surviving data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; an existing convertView is reused as it is, and the title
            // and indicator are set on every call.
            convertView = layoutInflater.inflate(R.layout.package_detail_title, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_pkg_detail_title)).setText((String) getGroup(groupPosition));
        ImageView indicator = convertView.findViewById(R.id.pkg_custom_indicator);

        /**To hide indicator when there is no child*/
        if (getChildrenCount(groupPosition) == 0) {
            // A group with no detail lines gets no indicator.
            indicator.setVisibility(View.INVISIBLE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            // A collapsed group shows the expand-more icon and an expanded one shows the
            // expand-less icon.
            indicator.setImageResource(!isExpanded ? R.drawable.ic_expand_more_black_24dp : R.drawable.ic_expand_less_black_24dp);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final String childText = (String) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.package_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_pkg_item)).setText(childText);

        return convertView;
    }

    /*******************************************************************************
     * boolean - selectable of child in Expandable listview
     *******************************************************************************/
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Detail rows are for display only and cannot be selected.
        return false;
    }
}
