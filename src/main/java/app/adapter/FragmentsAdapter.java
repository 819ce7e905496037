package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class FragmentsAdapter extends FragmentStateAdapter {
    /**
     * Kept by reference, not copied; every element must be a Fragment, since createFragment casts it.
     */
    private List fragments;

    public FragmentsAdapter(Fragment fragment, List fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
