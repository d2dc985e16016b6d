/*
 * Base fragment that keeps the Context received in onAttach, calls the onViewReady hook once views
 * exist, and looks up child views by id.
 */
package com.ralviria.foldergallery.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    private Context attachedContext = null;

    @Override
    public Context getContext() {
        // Before onAttach has run, falls back to the framework's context.
        if (attachedContext == null) {
            return super.getContext();
        }
        return attachedContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attachedContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady();
    }

    public abstract void onViewReady();

    /**
     * Only valid while the view exists; getView() is null before onCreateView returns and after
     * the view is destroyed.
     */
    public View findView(@IdRes int id)
    {
        return getView().findViewById(id);
    }
}
