/*
 * Base for fragments that keep one content view for their whole life. createContentView runs only
 * on the first onCreateView; later calls detach the cached view from its old parent and return it
 * again.
 */
package com.sm.werewolf.helper.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected Activity hostActivity;
    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // hostActivity stays null when the context is not an Activity.
        if (context instanceof Activity) {
            this.hostActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass takes part in the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        rootView = createContentView(inflater, container, savedInstanceState);
        return rootView;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Also called by MainActivity when a bottom navigation item is reselected.
     */
    protected abstract void initData();
}
