/*
 * Defers a fragment's real content until it is visible. onCreateView returns an empty FrameLayout;
 * the first time the visibility hint is true while that root exists, onCreateViewLazy runs once
 * with the state saved in onCreateView. Subclasses fill the root through setContentView and look
 * views up through findViewById.
 */
package com.alnero.yatrans.view.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A fragment whose content is made only when its page is first shown (onCreateViewLazy).
 */
public class LazyFragment extends Fragment {
    private FrameLayout root;
    private Bundle savedState;
    private boolean created;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        savedState = savedInstanceState;
        // Reset for every new view, so a recreated view builds its content again.
        created = false;
        if (getUserVisibleHint()) {
            create();
        }
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before onCreateView has no root yet. It is picked up by the
        // getUserVisibleHint check there instead.
        if (isVisibleToUser && root != null && !created) {
            create();
        }
    }

    private void create() {
        // Set before the callback, so a visibility change raised during onCreateViewLazy cannot
        // build a second time.
        created = true;
        onCreateViewLazy(savedState);
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void setContentView(int layoutResID) {
        // Passing true as attachToRoot adds the inflated views straight into root.
        LayoutInflater.from(getContext()).inflate(layoutResID, root, true);
    }

    protected View findViewById(int id) {
        return root.findViewById(id);
    }
}
