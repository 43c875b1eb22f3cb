package com.renlevia.infiniti.connect.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter backed by a plain list of pages. Pages can be added and removed; a removed page
 * reports POSITION_NONE so the pager drops it on notifyDataSetChanged.
 */
@SuppressWarnings("deprecation")
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> mFragmentList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int position = mFragmentList.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    public void addFragment(Fragment fragment) {
        mFragmentList.add(fragment);
    }

    public void removeFragment(Fragment fragment) {
        mFragmentList.remove(fragment);
    }

    public List<Fragment> getmFragmentList() {
        return mFragmentList;
    }
}
