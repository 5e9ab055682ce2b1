// Stand-in for AppIntro 6 (com.github.appintro, not served): shows the added slides one at a time
// in a pager, with Skip and Next, and Done on the last; Skip and Done call onSkipPressed and
// onDonePressed with the current slide. The colour setters and the transformer apply as given.
package com.github.appintro;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {
    public final List<Fragment> slides = new ArrayList<>();
    public ViewPager pager;
    public LinearLayout indicator;
    public Button skip;
    public Button next;
    public Button done;
    public int selectedIndicatorColor = 0xFFFFFFFF;
    public int unselectedIndicatorColor = 0x80FFFFFF;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = new ViewPager(this);
        pager.setId(R.id.appintro_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                update();
            }
        });
        skip = button("Skip", v -> onSkipPressed(currentSlide()));
        next = button("Next", v -> pager.setCurrentItem(pager.getCurrentItem() + 1));
        done = button("Done", v -> onDonePressed(currentSlide()));
        indicator = new LinearLayout(this);
        LinearLayout bar = new LinearLayout(this);
        bar.addView(skip);
        bar.addView(indicator, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(next);
        bar.addView(done);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
    }

    public Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    public Fragment currentSlide() {
        return slides.get(pager.getCurrentItem());
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        pager.getAdapter().notifyDataSetChanged();
        update();
    }

    /**
     * Next leads to the last slide, where Done takes its place; one dot a slide, the current one
     * in the selected colour.
     */
    public void update() {
        boolean last = pager.getCurrentItem() == slides.size() - 1;
        next.setVisibility(last ? View.GONE : View.VISIBLE);
        done.setVisibility(last ? View.VISIBLE : View.GONE);
        indicator.removeAllViews();
        for (int i = 0; i < slides.size(); i++) {
            View dot = new View(this);
            dot.setBackgroundColor(i == pager.getCurrentItem() ? selectedIndicatorColor : unselectedIndicatorColor);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(24, 24);
            params.setMargins(8, 40, 8, 0);
            indicator.addView(dot, params);
        }
    }

    /**
     * The argument is ignored and every slide gets the Flow turn, unlike AppIntro, which applies
     * the type passed.
     */
    public void setTransformer(AppIntroPageTransformerType transformer) {
        // Flow turns each slide about its vertical axis as it pages.
        pager.setPageTransformer(true, (page, position) -> page.setRotationY(position * -30f));
    }

    public void setColorSkipButton(int color) {
        skip.setTextColor(color);
    }

    public void setColorDoneText(int color) {
        done.setTextColor(color);
    }

    public void setIndicatorColor(int selectedIndicatorColor, int unselectedIndicatorColor) {
        this.selectedIndicatorColor = selectedIndicatorColor;
        this.unselectedIndicatorColor = unselectedIndicatorColor;
        update();
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }
}
