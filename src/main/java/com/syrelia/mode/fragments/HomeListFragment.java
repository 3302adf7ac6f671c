/*
 * Shows the cached home content as a vertical RecyclerView list built by HomeRecyclerAdapter,
 * which also receives this fragment's child fragment manager.
 */
package com.syrelia.mode.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.syrelia.mode.R;
import com.syrelia.mode.adapters.HomeRecyclerAdapter;
import com.syrelia.mode.data.models.entities.Home;
import com.syrelia.mode.libs.v1.ui.BaseFragment;

public class HomeListFragment  extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    Home mHomeContent;
    LinearLayoutManager mLayoutManager;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_list;
    }

    @Override
    public void setUp() {
        super.setUp();
        mHomeContent = Home.getCurrentHome();
        // When Home.getCurrentHome() returns null, the RecyclerView gets neither a layout manager
        // nor an adapter and shows nothing.
        if (mHomeContent != null) {
            mLayoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(mLayoutManager);

            HomeRecyclerAdapter recyclerAdapter = new HomeRecyclerAdapter(getContext(), mHomeContent, getChildFragmentManager());
            mRecyclerView.setAdapter(recyclerAdapter);
        }

    }
}
