/*
 * Shows two history lists as tabs: onCreate registers the QiName and JieName fragments, and
 * initView binds them to a ViewPager and TabLayout through MyAdapter. The fragments must be added
 * before initView, because the adapter reads fragmentList by position. The return image and the Up
 * button both close the screen.
 */
package com.talrenix.qmcm;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talrenix.qmcm.history.JieName;
import com.talrenix.qmcm.history.QiName;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {

    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Titles by index, matching the order in which onCreate adds the fragments.
     */
    private String[] strings = {"起名记录", "解名记录"};
    /**
     * Fixed page count; it must equal the sizes of both fragmentList and strings, or getItem or
     * getPageTitle would be called past their ends.
     */
    static final int NUM_ITEMS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setActionBar();
        fragmentList.add(new QiName());
        fragmentList.add(new JieName());
        // Runs after both fragments are added, so the adapter finds them when the tabs are first
        // built.
        initView();

        ImageView returnImage = (ImageView) findViewById(R.id.returnImage);
        returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves like the Up button handled in onOptionsItemSelected: the activity is
                // closed.
                finish();
            }
        });
    }

    private void initView() {
        TabLayout mLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        mLayout.setupWithViewPager(mViewPager);
    }

    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {

            // The same fragment instances are returned on every call; the adapter never creates
            // new ones.
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return strings[position];
        }
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item is the Up arrow enabled in setActionBar; returning true marks the click as
        // handled.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
