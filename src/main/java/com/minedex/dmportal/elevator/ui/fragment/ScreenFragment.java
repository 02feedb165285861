/*
 * Inflates the screen layout and binds its ring and man views with ButterKnife. The views get no
 * behaviour here, and the binding made in onCreateView is released in onDestroyView.
 */
package com.minedex.dmportal.elevator.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.minedex.dmportal.R;

/**
 * A plain page with a ring and a figure of a man inside it.
 */
public class ScreenFragment extends Fragment {

    @BindView(R.id.ring_fragment_screen)
    View ringView;
    @BindView(R.id.man_fragment_screen)
    View manView;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen, container, false);
        // The Unbinder is kept so that onDestroyView can release the bound views when the view is
        // torn down while the fragment lives on.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
