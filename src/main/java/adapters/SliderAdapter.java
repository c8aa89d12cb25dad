/*
 * Pages a list of slides through a ViewPager, with one plain TextView fragment per slide.
 * setSliders swaps the list and the listener together and notifies the pager. getItem hands each
 * new fragment its slide and listener through fields, not arguments, so a fragment the system
 * recreates has neither.
 */
package adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ir.dranovia.dranovia.entity.Slider;

import java.util.ArrayList;
import java.util.List;

/**
 * A page per slide showing its name; a tap reports the slide to the listener.
 */
public class SliderAdapter extends FragmentStatePagerAdapter {

    public interface OnStatusSelectedListener {
        void onStatusSelected(int fixId, String name);
    }

    /**
     * Starts empty, so getCount is zero until setSliders is called.
     */
    private List<Slider> sliders = new ArrayList<>();
    private OnStatusSelectedListener listener;

    public SliderAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setSliders(List<Slider> sliders, OnStatusSelectedListener listener) {
        this.sliders = sliders;
        this.listener = listener;
        // Needed for the pager to ask getCount and getItem again after the list changes.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        SlideFragment fragment = new SlideFragment();
        fragment.slider = sliders.get(position);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public int getCount() {
        return sliders.size();
    }

    public static class SlideFragment extends Fragment {
        Slider slider;
        OnStatusSelectedListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Built in code with no layout, so the page shows only the slide's name.
            TextView view = new TextView(getContext());
            // A page the system restored on its own has no slide until the slides load again.
            if (slider != null) {
                view.setText(slider.getName());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // listener is set together with slider in getItem, so it is present
                        // whenever slider is.
                        listener.onStatusSelected(slider.getFixId(), slider.getName());
                    }
                });
            }
            return view;
        }
    }
}
